/*
 * An immutable holder of two values, made through pair(). Equality and hash code follow both
 * values, nulls included, so pairs can serve as map keys.
 */
package oracle.dbtools.common.util;

import java.util.Objects;

/**
 * Two values held together.
 */
public final class Pair<A, B> {

    private final A first;

    private final B second;

    private Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public static <A, B> Pair<A, B> pair(A first, B second) {
        return new Pair<A, B>(first, second);
    }

    public A first() {
        return first;
    }

    public B second() {
        return second;
    }

    @Override
    public boolean equals(Object obj) {
        // The instanceof test also rejects null. Type parameters are erased, so pairs declared
        // with different types but holding equal values are equal.
        if (!(obj instanceof Pair)) {
            return false;
        }
        Pair<?, ?> other = (Pair<?, ?>) obj;
        return Objects.equals(first, other.first) && Objects.equals(second, other.second);
    }

    @Override
    public int hashCode() {
        return Objects.hash(first, second);
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
