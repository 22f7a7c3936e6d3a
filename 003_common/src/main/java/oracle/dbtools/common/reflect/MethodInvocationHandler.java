/*
 * Dynamic-proxy handler that sends each call through a MethodInvocationDecorator. The decorator's
 * before may replace the invocation. The possibly replaced method is then invoked reflectively on
 * the possibly replaced target with the possibly replaced parameters, and after may replace the
 * result. Target and decorator are fixed at construction and shared by every call on the proxy.
 */
package oracle.dbtools.common.reflect;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MethodInvocationHandler implements InvocationHandler {

    private final MethodInvocationDecorator decorator;

    private final Object                    target;

    public MethodInvocationHandler(Object target,
            MethodInvocationDecorator decorator) {
        this.target = target;
        this.decorator = decorator;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args)
            throws Throwable {
        MethodInvocation original = new MethodInvocationImpl(proxy, target,
                method, args);
        // pre-invocation hook
        MethodInvocation modifiedInvocation = decorator.before(original);
        try {
            Object result = modifiedInvocation.method().invoke(
                    modifiedInvocation.target(),
                    modifiedInvocation.parameters());
            // post-invocation hook
            Object modifiedResult = decorator.after(result, modifiedInvocation);
            return modifiedResult;
        } catch (InvocationTargetException e) {
            // An exception thrown by the target arrives wrapped. Its cause is tested against the
            // exceptions declared by the method the proxy was called with. If one matches, the
            // decorator receives the cause; otherwise it receives the whole wrapper.
            Throwable t = e.getCause();
            for (Class<?> ex : method.getExceptionTypes()) {
                if (ex.isAssignableFrom(t.getClass())) {
                    // post-invocation error hook
                    throw decorator.onException(t, modifiedInvocation);
                }
            }
            // post-invocation error hook
            throw decorator.onException(e, modifiedInvocation);
        }
    }

}
