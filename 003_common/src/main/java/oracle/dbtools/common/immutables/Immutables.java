/*
 * Hands out shared factories for immutable lists, sets, maps and multi maps, and the read only
 * wrappers they return. Builders gather entries in mutable collections, and build copies them into
 * a new backing collection. That collection is wrapped in a view whose base class rejects every
 * mutator, so later builder calls never change a collection already built.
 */
package oracle.dbtools.common.immutables;

import java.util.AbstractList;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import oracle.dbtools.common.util.Ordering;

/**
 * Factories of the immutable collections.
 */
public abstract class Immutables {

    /**
     * Only static factories are offered, so the class is never instantiated.
     */
    private Immutables() {
    }

    public static Lists lists() {
        return LISTS;
    }

    public static Sets sets() {
        return SETS;
    }

    public static Maps maps() {
        return MAPS;
    }

    public static MultiMaps multiMaps() {
        return MULTI_MAPS;
    }

    public static final class Lists {
        /**
         * Wraps the shared empty list, so size is zero and get throws IndexOutOfBoundsException
         * for any index.
         */
        public <E> ImmutableList<E> empty() {
            return list(Collections.<E>emptyList());
        }

        public <E> ImmutableList<E> copyOf(Iterable<? extends E> elements) {
            // Copies into a fresh list, keeping duplicates and nulls in iteration order, so later
            // changes to the source are not seen.
            List<E> copy = new ArrayList<E>();
            for (E e : elements) {
                copy.add(e);
            }
            return list(copy);
        }
    }

    public static final class Sets {
        public <E> ImmutableSet.Builder<E> builder() {
            return new SetBuilder<E>();
        }

        public <E> ImmutableSet<E> copyOf(Collection<? extends E> elements) {
            // The LinkedHashSet copy drops duplicates and keeps each element's first position, so
            // [b, a, b] becomes [b, a].
            return set(new LinkedHashSet<E>(elements));
        }
    }

    public static final class Maps {
        public <K, V> ImmutableMap.Builder<K, V> builder() {
            return new MapBuilder<K, V>();
        }
    }

    public static final class MultiMaps {
        public <K, V> ImmutableMultiMap.Builder<K, V> builder() {
            return new MultiMapBuilder<K, V>();
        }
    }

    /**
     * Wraps without copying; every caller here passes a newly built list or the shared empty one.
     */
    static <E> ImmutableList<E> list(final List<E> elements) {
        return new ListImpl<E>(elements);
    }

    static <E> ImmutableSet<E> set(final Set<E> elements) {
        return new SetImpl<E>(elements);
    }

    /**
     * Only get and size are overridden, so the inherited add, set and remove throw
     * UnsupportedOperationException, and iteration and equals run on these two methods.
     */
    private static final class ListImpl<E> extends AbstractList<E> implements ImmutableList<E> {
        private final List<E> elements;

        ListImpl(List<E> elements) {
            this.elements = elements;
        }

        @Override
        public E get(int index) {
            return elements.get(index);
        }

        @Override
        public int size() {
            return elements.size();
        }
    }

    private static final class SetImpl<E> extends AbstractSet<E> implements ImmutableSet<E> {
        private final Set<E> elements;

        SetImpl(Set<E> elements) {
            this.elements = elements;
        }

        @Override
        public Iterator<E> iterator() {
            // Iterating through an unmodifiable view makes Iterator.remove throw, which also
            // blocks the inherited removeAll, retainAll and clear that remove through the
            // iterator.
            return Collections.unmodifiableSet(elements).iterator();
        }

        @Override
        public int size() {
            return elements.size();
        }

        @Override
        public boolean contains(Object o) {
            return elements.contains(o);
        }
    }

    /**
     * The inherited put throws UnsupportedOperationException, and the inherited remove and clear
     * go through entrySet's iterator, which rejects removal.
     */
    private static final class MapImpl<K, V> extends AbstractMap<K, V> implements ImmutableMap<K, V> {
        private final Map<K, V> map;

        MapImpl(Map<K, V> map) {
            this.map = map;
        }

        @Override
        public V get(Object key) {
            return map.get(key);
        }

        @Override
        public boolean containsKey(Object key) {
            return map.containsKey(key);
        }

        @Override
        public ImmutableSet<Map.Entry<K, V>> entrySet() {
            // A new set of SimpleImmutableEntry copies is built on each call, so Entry.setValue
            // throws and no change reaches the backing map.
            Set<Map.Entry<K, V>> entries = new LinkedHashSet<Map.Entry<K, V>>();
            for (Map.Entry<K, V> e : map.entrySet()) {
                entries.add(new AbstractMap.SimpleImmutableEntry<K, V>(e));
            }
            return set(entries);
        }

        @Override
        public ImmutableSet<K> keySet() {
            return set(map.keySet());
        }

        @Override
        public ImmutableCollection<V> values() {
            return list(new ArrayList<V>(map.values()));
        }
    }

    private static final class SetBuilder<E> implements ImmutableSet.Builder<E> {
        private final List<E> elements = new ArrayList<E>();
        private Ordering ordering = Ordering.INSERTION;
        private Comparator<? super E> comparator;

        @Override
        public ImmutableSet.Builder<E> add(E element) {
            elements.add(element);
            return this;
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> ImmutableSet.Builder<T> ordering(Ordering ordering) {
            this.ordering = ordering;
            return (ImmutableSet.Builder<T>) this;
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> ImmutableSet.Builder<T> comparator(Comparator<? super T> comparator) {
            this.comparator = (Comparator<? super E>) comparator;
            // Setting a comparator also forces sorted order; a later ordering call with another
            // value makes build ignore the comparator.
            this.ordering = Ordering.SORTED;
            return (ImmutableSet.Builder<T>) this;
        }

        @Override
        public ImmutableSet<E> build() {
            // With SORTED and no comparator, TreeSet uses natural ordering, so elements must be
            // Comparable; elements the comparator ranks equal keep only the first added, e.g. a
            // case insensitive order keeps A from [A, a].
            Set<E> set = ordering == Ordering.SORTED ? new TreeSet<E>(comparator) : new LinkedHashSet<E>();
            set.addAll(elements);
            return set(set);
        }
    }

    private static final class MapBuilder<K, V> implements ImmutableMap.Builder<K, V> {
        private final LinkedHashMap<K, V> map = new LinkedHashMap<K, V>();

        @Override
        public ImmutableMap.Builder<K, V> add(K key, V value) {
            // Putting an existing key replaces its value but keeps its first position, so
            // add(a,1), add(b,2), add(a,3) builds {a=3, b=2}.
            map.put(key, value);
            return this;
        }

        @Override
        public ImmutableMap<K, V> build() {
            return new MapImpl<K, V>(new LinkedHashMap<K, V>(map));
        }
    }

    private static final class MultiMapBuilder<K, V> implements ImmutableMultiMap.Builder<K, V> {
        /**
         * Not final because ordering swaps in a map of another kind; every method is synchronized
         * so swaps and adds act on one consistent map.
         */
        private Map<K, List<V>> map = new LinkedHashMap<K, List<V>>();

        @Override
        public synchronized ImmutableMultiMap.Builder<K, V> add(K key, V value) {
            // A key's values keep the order they were added, duplicates included: add(a,1),
            // add(a,1) gives a=[1, 1].
            map.computeIfAbsent(key, k -> new ArrayList<V>()).add(value);
            return this;
        }

        @Override
        public synchronized boolean containsKey(K key) {
            return map.containsKey(key);
        }

        @Override
        public synchronized void clear() {
            map.clear();
        }

        @Override
        @SuppressWarnings("unchecked")
        public synchronized <K2, V2> ImmutableMultiMap.Builder<K2, V2> ordering(Ordering ordering) {
            // SORTED uses the keys' natural ordering, NONE a hash map with no defined order, any
            // other value insertion order; the pairs already added move into the new map.
            Map<K, List<V>> ordered = ordering == Ordering.SORTED ? new TreeMap<K, List<V>>()
                    : ordering == Ordering.NONE ? new java.util.HashMap<K, List<V>>()
                            : new LinkedHashMap<K, List<V>>();
            ordered.putAll(map);
            map = ordered;
            return (ImmutableMultiMap.Builder<K2, V2>) this;
        }

        @Override
        public synchronized ImmutableMultiMap<K, V> build() {
            // Each value list is copied, so a later clear or add leaves built maps untouched; the
            // key order is the builder map's order at build time.
            Map<K, ImmutableList<V>> copy = new LinkedHashMap<K, ImmutableList<V>>();
            for (Map.Entry<K, List<V>> e : map.entrySet()) {
                copy.put(e.getKey(), list(new ArrayList<V>(e.getValue())));
            }
            return new MultiMapImpl<K, V>(copy);
        }
    }

    private static final class MultiMapImpl<K, V> implements ImmutableMultiMap<K, V> {
        private final Map<K, ImmutableList<V>> map;

        MultiMapImpl(Map<K, ImmutableList<V>> map) {
            this.map = map;
        }

        @Override
        public boolean containsKey(K key) {
            return map.containsKey(key);
        }

        @Override
        public ImmutableCollection<V> values(K key) {
            // An absent key gives null, not an empty collection; a present key has at least one
            // value, since only add creates keys.
            return map.get(key);
        }

        @Override
        public ImmutableCollection<Map.Entry<K, V>> entries() {
            // Flattens to one entry per value in key order: {a=[1, 2], b=[3]} gives (a,1), (a,2),
            // (b,3); a new list is built on each call.
            List<Map.Entry<K, V>> entries = new ArrayList<Map.Entry<K, V>>();
            for (Map.Entry<K, ImmutableList<V>> e : map.entrySet()) {
                for (V v : e.getValue()) {
                    entries.add(new AbstractMap.SimpleImmutableEntry<K, V>(e.getKey(), v));
                }
            }
            return list(entries);
        }

        @Override
        public ImmutableSet<K> keySet() {
            return set(map.keySet());
        }

        @Override
        public boolean isEmpty() {
            return map.isEmpty();
        }

        @Override
        public String toString() {
            return map.toString();
        }
    }

    /**
     * Declared after the methods but set during class initialization, before any accessor can run.
     */
    private static final Lists LISTS = new Lists();
    private static final Sets SETS = new Sets();
    private static final Maps MAPS = new Maps();
    private static final MultiMaps MULTI_MAPS = new MultiMaps();
}
