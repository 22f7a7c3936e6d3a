/*
 * Properties whose keys, key set, entry set, name set and text form all come sorted by the keys'
 * string form. A sorted copy is built from the unsorted table on each call. The returned sets are
 * unmodifiable, so changes go through put or setProperty.
 */
package oracle.dbtools.common.util;

import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * {@link java.util.Properties} that list, store and print their keys in sorted order.
 */
public class SortedProperties extends java.util.Properties {

    private static final long serialVersionUID = 1L;

    @Override
    public synchronized Enumeration<Object> keys() {
        return Collections.enumeration(sortedKeys());
    }

    @Override
    public Set<Object> keySet() {
        return Collections.unmodifiableSet(new LinkedHashSet<Object>(sortedKeys()));
    }

    @Override
    public Set<Map.Entry<Object, Object>> entrySet() {
        // Entries compare by key text only, so two keys with the same string form, such as the
        // Integer 1 and the String "1", collapse into one entry.
        Set<Map.Entry<Object, Object>> entries = new TreeSet<Map.Entry<Object, Object>>(
                Comparator.comparing(e -> String.valueOf(e.getKey())));
        entries.addAll(super.entrySet());
        return Collections.unmodifiableSet(entries);
    }

    @Override
    public Set<String> stringPropertyNames() {
        return Collections.unmodifiableSet(new TreeSet<String>(super.stringPropertyNames()));
    }

    @Override
    public synchronized String toString() {
        StringBuilder b = new StringBuilder("{");
        for (Object key : sortedKeys()) {
            if (b.length() > 1) {
                b.append(", ");
            }
            b.append(key).append('=').append(get(key));
        }
        return b.append('}').toString();
    }

    private TreeSet<Object> sortedKeys() {
        // Keys are ordered by String.valueOf, so "10" sorts before "9".
        TreeSet<Object> keys = new TreeSet<Object>(Comparator.comparing(String::valueOf));
        keys.addAll(super.keySet());
        return keys;
    }
}
