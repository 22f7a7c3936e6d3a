/*
 * Keeps the proxy, target, method and arguments of one call in final fields set once by the
 * constructor.
 */
package oracle.dbtools.common.reflect;

import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * The invocation as {@link MethodInvocationHandler} records it.
 */
public class MethodInvocationImpl implements MethodInvocation {

    private final Method method;

    private final Object[] parameters;

    private final Object proxy;

    private final Object target;

    public MethodInvocationImpl(Object proxy, Object target, Method method, Object[] parameters) {
        this.proxy = proxy;
        this.target = target;
        this.method = method;
        // a proxy passes null for a call without arguments
        this.parameters = parameters == null ? new Object[0] : parameters;
    }

    @Override
    public Method method() {
        return method;
    }

    @Override
    public Object[] parameters() {
        // Returns the held array itself, not a copy, so element changes by a caller show in later
        // calls and in toString.
        return parameters;
    }

    @Override
    public Object proxy() {
        return proxy;
    }

    @Override
    public Object target() {
        return target;
    }

    @Override
    public String toString() {
        // Prints the declaring class, the method name and the arguments, e.g.
        // java.util.List.get[0] for get(0) called through List.
        return method.getDeclaringClass().getName() + "." + method.getName() + Arrays.toString(parameters);
    }
}
