package oracle.dbtools.common.util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Builds and converts {@link AssociativeArray}s; keys keep the order they were first added in.
 */
public abstract class AssociativeArrays {

    private AssociativeArrays() {
    }

    public static <K, V> Builder<K, V> builder() {
        return new Builder<K, V>();
    }

    /**
     * The pairs of an array whose keys and values are text, as properties; null values are left
     * out.
     */
    public static Properties asProperties(AssociativeArray<String, String> array) {
        Properties props = new Properties();
        for (String key : array) {
            String value = array.get(key);
            if (value != null) {
                props.setProperty(key, value);
            }
        }
        return props;
    }

    /**
     * Writes each pair on a line of its own, as {@code key=value}.
     */
    public static void dump(AssociativeArray<?, ?> array, Appendable out) throws IOException {
        for (Object key : array) {
            @SuppressWarnings("unchecked")
            Object value = ((AssociativeArray<Object, ?>) array).get(key);
            out.append(String.valueOf(key)).append('=').append(String.valueOf(value)).append('\n');
        }
    }

    /**
     * Collects pairs; {@link #add(Object, Object)} appends a further value to a key already
     * present, so the built array is also a {@link MultiAssociativeArray}.
     */
    public static class Builder<K, V> {

        private final LinkedHashMap<K, List<V>> values = new LinkedHashMap<K, List<V>>();

        public Builder<K, V> add(K key, V value) {
            values.computeIfAbsent(key, k -> new ArrayList<V>()).add(value);
            return this;
        }

        public Builder<K, V> addAll(AssociativeArray<K, V> other) {
            for (K key : other) {
                add(key, other.get(key));
            }
            return this;
        }

        /**
         * The first value added for a key, or null.
         */
        public V get(K key) {
            List<V> list = values.get(key);
            return list == null || list.isEmpty() ? null : list.get(0);
        }

        public MultiAssociativeArray<K, V> build() {
            LinkedHashMap<K, List<V>> copy = new LinkedHashMap<K, List<V>>();
            for (Map.Entry<K, List<V>> e : values.entrySet()) {
                copy.put(e.getKey(), Collections.unmodifiableList(new ArrayList<V>(e.getValue())));
            }
            return new Impl<K, V>(copy);
        }
    }

    private static final class Impl<K, V> implements MultiAssociativeArray<K, V> {

        private final Map<K, List<V>> values;

        Impl(Map<K, List<V>> values) {
            this.values = values;
        }

        @Override
        public Iterator<K> iterator() {
            return Collections.unmodifiableSet(values.keySet()).iterator();
        }

        @Override
        public V get(K key) {
            List<V> list = values.get(key);
            return list == null || list.isEmpty() ? null : list.get(0);
        }

        @Override
        public Iterable<V> values(K key) {
            return values.get(key);
        }

        @Override
        public boolean containsKey(K key) {
            return values.containsKey(key);
        }

        @Override
        public int size() {
            return values.size();
        }

        @Override
        public boolean isEmpty() {
            return values.isEmpty();
        }

        @Override
        public String toString() {
            return values.toString();
        }
    }
}
