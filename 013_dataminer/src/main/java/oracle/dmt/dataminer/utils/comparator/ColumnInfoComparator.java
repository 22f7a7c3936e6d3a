package oracle.dmt.dataminer.utils.comparator;

import java.util.Comparator;
import java.util.Vector;

/**
 * Orders column-info rows by their first element only. Later elements never affect the order.
 */
public class ColumnInfoComparator implements Comparator<Vector<String>>
{
    private ColumnInfoComparator()
    {
    }
    
    private static volatile ColumnInfoComparator instance;
    
    /**
     * Returns the instance
     * 
     * This method implements the double check singleton pattern
     * @return ColumnInfoComparator
     */
    public static ColumnInfoComparator getComparator()
    {
        if (instance == null) {
            synchronized (ColumnInfoComparator.class) {
                if (instance == null) {
                    instance = new ColumnInfoComparator();
                }
            }
        }
        return instance;
    }
    
    /**
     * Compares two vector of strings
     * 
     * @param in1
     * @param in2
     * @return int
     */
    public int compare(Vector<String> in1, Vector<String> in2)
    {
        if (in1 == null && in2 == null) {
            return 0;
        } else if (in1 == null) {
            return -1;
        } else if (in2 == null){
            return 1;
        } else {
            // Each non-null vector needs at least one element, with a non-null first entry. Null
            // vectors sort first.
            return in1.get(0).compareTo(in2.get(0));
        }
    }
}
