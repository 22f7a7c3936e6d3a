package oracle.dbtools.common.reflect;

import java.lang.reflect.Method;

/**
 * One call made on a proxy: the proxy called, the real target the call goes to, the method and
 * its arguments.
 */
public interface MethodInvocation {

    Method method();

    /**
     * The arguments of the call; never null, empty for a method without parameters.
     */
    Object[] parameters();

    Object proxy();

    Object target();

}
