package oracle.dmt.dataminer.core.utils.comparator;

/**
 * Orders values by their natural order (compareTo); null sorts first.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class ComparableComparator extends NullComparator<Comparable> {

    @Override
    protected int compareImpl(Comparable o1, Comparable o2) {
        return o1.compareTo(o2);
    }
}
