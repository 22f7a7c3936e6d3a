/*
 * Holds a pair of values of any two types, both fixed by the constructor and possibly null.
 */
package oracle.dmt.dataminer.core.model.common.queries;

/**
 * Two values read together from one row.
 */
public class Tuple2<A, B> {

    private final A first;
    private final B second;

    public Tuple2(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public A getFirst() {
        return first;
    }

    public B getSecond() {
        return second;
    }
}
