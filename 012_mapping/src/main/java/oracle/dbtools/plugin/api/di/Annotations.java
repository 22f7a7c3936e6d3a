package oracle.dbtools.plugin.api.di;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Makes annotation instances in code, for example the qualifier {@code @Named("plsql")} a service is
 * offered under.
 */
public final class Annotations {

    public static final Annotations INSTANCE = new Annotations();

    private Annotations() {
    }

    /**
     * An instance of the annotation type whose {@code value} is the given value and whose other
     * members have their defaults. It is equal to, and hashes as, the annotation written with the
     * same values.
     *
     * @throws IllegalArgumentException when the type has no {@code value} member, or another
     *             member has no default
     */
    public <A extends Annotation> A literal(final Class<A> type, Object value) {
        final Map<String, Object> values = new LinkedHashMap<String, Object>();
        for (Method member : type.getDeclaredMethods()) {
            Object memberValue = "value".equals(member.getName()) ? value : member.getDefaultValue();
            if (memberValue == null) {
                throw new IllegalArgumentException("No value for: " + type.getName() + "." + member.getName());
            }
            values.put(member.getName(), memberValue);
        }
        if (!values.containsKey("value")) {
            throw new IllegalArgumentException(type.getName() + " has no value member");
        }
        InvocationHandler handler = (proxy, method, args) -> {
            String name = method.getName();
            if (name.equals("equals") && args != null && args.length == 1) {
                return equal(type, values, args[0]);
            } else if (name.equals("hashCode") && args == null) {
                return hash(values);
            } else if (name.equals("toString") && args == null) {
                return "@" + type.getName() + values;
            } else if (name.equals("annotationType") && args == null) {
                return type;
            }
            return values.get(name);
        };
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, handler));
    }

    private static boolean equal(Class<?> type, Map<String, Object> values, Object other) throws Exception {
        if (!type.isInstance(other)) {
            return false;
        }
        for (Method member : type.getDeclaredMethods()) {
            member.setAccessible(true);
            Object theirs = member.invoke(other);
            if (!Arrays.deepEquals(new Object[] { values.get(member.getName()) }, new Object[] { theirs })) {
                return false;
            }
        }
        return true;
    }

    /**
     * The hash code {@link Annotation#hashCode()} defines.
     */
    private static int hash(Map<String, Object> values) {
        int hash = 0;
        for (Map.Entry<String, Object> e : values.entrySet()) {
            int valueHash = Arrays.deepHashCode(new Object[] { e.getValue() }) - 31;
            hash += (127 * e.getKey().hashCode()) ^ valueHash;
        }
        return hash;
    }
}
