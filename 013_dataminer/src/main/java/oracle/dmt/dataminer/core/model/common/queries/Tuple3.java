/*
 * Holds three values of any types, fixed by the constructor; there is no equals or hashCode, so
 * two tuples compare by identity.
 */
package oracle.dmt.dataminer.core.model.common.queries;

/**
 * Three values read together from one row.
 */
public class Tuple3<A, B, C> {

    private final A first;
    private final B second;
    private final C third;

    public Tuple3(A first, B second, C third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public A getFirst() {
        return first;
    }

    public B getSecond() {
        return second;
    }

    public C getThird() {
        return third;
    }
}
