/*
 * Static helpers over any Iterable: first and subsequent split off the head, size counts or asks a
 * Collection, add copies into a collection, and join builds text. Of these, only first, size and
 * add treat a null iterable as empty.
 */
package oracle.dbtools.common.util;

import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Helpers for {@link Iterable}s.
 */
public abstract class Iterables {

    private Iterables() {
    }

    /**
     * The first element, or null when there is none (or the iterable is null).
     */
    public static <T> T first(Iterable<? extends T> values) {
        if (values == null) {
            return null;
        }
        Iterator<? extends T> i = values.iterator();
        return i.hasNext() ? i.next() : null;
    }

    /**
     * Every element but the first.
     */
    public static <T> Iterable<T> subsequent(final Iterable<T> values) {
        // The first element is skipped again each time iterator() is called, so the view can be
        // walked more than once. For [a, b, c] it yields b and c, and an empty or one-element
        // source yields nothing.
        return () -> {
            final Iterator<T> i = values.iterator();
            if (i.hasNext()) {
                i.next();
            }
            return new Iterator<T>() {
                @Override
                public boolean hasNext() {
                    return i.hasNext();
                }

                @Override
                public T next() {
                    // Checked here so that running past the end is reported as
                    // NoSuchElementException.
                    if (!i.hasNext()) {
                        throw new NoSuchElementException();
                    }
                    return i.next();
                }
            };
        };
    }

    public static int size(Iterable<?> values) {
        if (values == null) {
            return 0;
        }
        // A Collection reports its size directly. Any other iterable is walked once, which costs a
        // full pass.
        if (values instanceof Collection) {
            return ((Collection<?>) values).size();
        }
        int size = 0;
        for (Iterator<?> i = values.iterator(); i.hasNext(); i.next()) {
            size++;
        }
        return size;
    }

    /**
     * Adds every element to the collection; a null iterable adds nothing.
     */
    public static <T> Collection<T> add(Collection<T> target, Iterable<? extends T> values) {
        if (values != null) {
            for (T value : values) {
                target.add(value);
            }
        }
        return target;
    }

    /**
     * The elements as text, separated by the separator.
     */
    public static String join(Iterable<?> values, String separator) {
        StringBuilder b = new StringBuilder();
        // The separator goes before every element but the first, so [1, 2, 3] joined with ", "
        // gives "1, 2, 3", and an empty iterable gives empty text.
        boolean first = true;
        for (Object value : values) {
            if (!first) {
                b.append(separator);
            }
            first = false;
            b.append(value);
        }
        return b.toString();
    }
}
