package oracle.dbtools.common.reflect;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.LinkedHashSet;
import java.util.Set;

import oracle.dbtools.common.util.Reflections;

/**
 * Decorator that wraps returned objects in further proxies so that calls on them are traced too.
 * The other hooks only delegate to the wrapped decorator.
 */
public class MethodInvocationTracer extends MethodInvocationDecorator {

    private final MethodInvocationDecorator decorator;

    private final Class<?>[]                tracedTypes;

    public MethodInvocationTracer(MethodInvocationDecorator decorator,
            Class<?>... tracedTypes) {
        this.decorator = decorator;
        this.tracedTypes = tracedTypes;
    }

    @Override
    public Object after(Object result, MethodInvocation invocation) {

        // The declared return type, not the result's runtime class, is the cast target in trace,
        // so the proxy must implement it.
        Class<?> type = invocation.method().getReturnType();
        // Deal with the situation where we change some behavior on-the-fly.
        // In this case, we have taken the liberty to implement equals such as
        // to answer true when some object, invocation.parameters()[0], is the
        // same instance as the proxy object,
        // invocation.proxy(). Hence, in such cases, we coerce return false to
        // true.
        if (isEqualsOnSelf(invocation)) {
            // The target's equals receives the proxy rather than itself, so without this
            // x.equals(x) on a traced object could answer false.
            result = Boolean.TRUE;
        }
        // wrap the result, if not null, primitive wrapper, or already wrapped
        // (handled by shouldTrace)
        Object traced = trace(result, type);

        // delegate any remaining post-invocation behavior
        return decorator.after(traced, invocation);
    }

    @Override
    public MethodInvocation before(MethodInvocation invocation) {
        return decorator.before(invocation);
    }

    @Override
    public Throwable onException(Throwable e, MethodInvocation invocation) {
        return decorator.onException(e, invocation);
    }

    private Class<?>[] superInterfaces(Class<?> type) {
        // The LinkedHashSet drops interfaces repeated along the hierarchy, because
        // Proxy.newProxyInstance rejects duplicates. Only interfaces named by the class and its
        // superclasses are collected.
        Set<Class<?>> interfaces = new LinkedHashSet<Class<?>>();
        Class<?> current = type;
        while (current != null) {
            for (Class<?> iface : current.getInterfaces()) {
                interfaces.add(iface);
            }
            current = current.getSuperclass();
            // Object declares no interfaces, so the walk stops there.
            if (current == Object.class) {
                current = null; // force termination of outer loop
            }
        }
        return interfaces.toArray(new Class<?>[interfaces.size()]);
    }

    public <T> T trace(Object target, Class<?> type) {
        Object result = null;
        if (target != null && shouldTrace(target)) {
            // The handler gets this tracer as its decorator, so results of calls on the proxy are
            // traced in turn. The interfaces must be visible to the context class loader.
            result = type.cast(Proxy.newProxyInstance(Thread.currentThread()
                    .getContextClassLoader(),
                    superInterfaces(target.getClass()),
                    new MethodInvocationHandler(target, this)));
        } else {
            result = target;
        }
        @SuppressWarnings("unchecked")
        T value = (T) result;
        return value;
    }

    /**
     * Skips objects already proxied by a MethodInvocationHandler. Also skips classes with no
     * interfaces, since a proxy could not represent them.
     */
    protected boolean shouldTrace(Object target) {
        // isTraced catches check for already traced
        return !isTraced(target)
                && superInterfaces(target.getClass()).length > 0
                && !Reflections.isPrimitive(target.getClass())
                && isTracedType(target.getClass());
    }

    /**
     * Predicate returns {@code true} for invocations of {@code equals} where
     * invocation.parameters()[0] is the same instance as
     * invocation.proxy(), otherwise returns {@code false}.
     */
    private boolean isEqualsOnSelf(MethodInvocation invocation) {
        if (Reflections.matches(EQUALS, invocation.method())) {
            Object arg = invocation.parameters()[0];
            Object self = invocation.proxy();
            return self == arg;
        }
        return false;
    }

    private boolean isTraced(Object target) {

        if (target != null && target instanceof Proxy) {
            Object invocationHandler = Proxy.getInvocationHandler(target);
            if (invocationHandler instanceof MethodInvocationHandler) {
                return true;
            }
        }

        return false;
    }

    private boolean isTracedType(Class<? extends Object> type) {
        // An empty tracedTypes means every type is traced.
        if (tracedTypes.length == 0) {
            return true;
        }
        for (Class<?> traceType : tracedTypes) {
            if (traceType.isAssignableFrom(type)) {
                return true;
            }
        }
        return false;
    }

    private static final Method EQUALS = Reflections.method(Object.class,
                                               "equals", Object.class);

}
