/*
 * Returns a new list holding the items a Filter accepts, in their original order, and leaves the
 * input list unchanged.
 */
package oracle.dmt.dataminer.utils;

import java.util.ArrayList;
import java.util.List;

public class CollectionsUtils {
    public interface Filter<E> {
        boolean accept(E input);
    }

    public static <T> List<T> filter(List<T> list, Filter<T> filter) {
        List<T> output = new ArrayList<T>();
        for (T item : list) {
            if (filter.accept(item))
                output.add(item);
        }
        return output;
    }

}
