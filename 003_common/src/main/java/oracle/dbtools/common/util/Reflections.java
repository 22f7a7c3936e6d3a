package oracle.dbtools.common.util;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Set;

/**
 * Reflection helpers.
 */
public abstract class Reflections {

    private Reflections() {
    }

    /**
     * The public method of a type, found by name and parameter types.
     *
     * @throws IllegalArgumentException if the type has no such method
     */
    public static Method method(Class<?> type, String name, Class<?>... parameterTypes) {
        try {
            return type.getMethod(name, parameterTypes);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(type.getName() + "." + name + Arrays.toString(parameterTypes), e);
        }
    }

    /**
     * Does {@code actual} have the name and parameter types of {@code expected}? The declaring
     * types are not compared, so {@code Connection.close()} matches {@code Closeable.close()}.
     */
    public static boolean matches(Method expected, Method actual) {
        if (expected == null || actual == null) {
            return expected == actual;
        }
        return expected.getName().equals(actual.getName())
                && Arrays.equals(expected.getParameterTypes(), actual.getParameterTypes());
    }

    /**
     * True for the primitive types, their wrappers, {@link String} and {@link Void}.
     */
    public static boolean isPrimitive(Class<?> type) {
        return type.isPrimitive() || WRAPPERS.contains(type);
    }

    /**
     * The methods a type declares itself, in a stable (name then signature) order.
     */
    public static Iterable<Method> declaredMethods(Class<?> type) {
        Method[] methods = type.getDeclaredMethods();
        Arrays.sort(methods, (a, b) -> a.toString().compareTo(b.toString()));
        return Arrays.asList(methods);
    }

    private static final Set<Class<?>> WRAPPERS = Set.of(Boolean.class, Byte.class, Character.class, Short.class,
            Integer.class, Long.class, Float.class, Double.class, Void.class, String.class);
}
