package oracle.dmt.dataminer.utils.comparator;

import java.util.Comparator;

import oracle.dmt.dataminer.controls.TextIcon;
import oracle.javatools.util.Pair;

public class PairComparator implements Comparator<Pair>
{
    private PairComparator() {
    }
    
    private static volatile PairComparator instance;
    
    /**
     * Returns the instance
     * 
     * This method implements the double check singleton pattern
     * @return PairComparator
     */
    public static PairComparator getComparator() {
        if (instance == null) {
            synchronized (PairComparator.class) {
                if (instance == null)
                    instance = new PairComparator();
           }
       }
       return instance;
    }
    
    /**
     * Compares two Pair objets
     * 
     * If both are TextIcon it compares the text.
     * Otherwise compares the toString equivalent
     * @param in1
     * @param in2
     * @return int
     */
    public int compare(Pair in1, Pair in2)
    {

        int rc;
        // Null pairs sort before any pair.
        if (in1 == null && in2 == null) return 0;
        if (in1 == null) return -1;
        if (in2 == null) return 1;
        final Object first = in1.getFirst();
        final Object second = in2.getFirst();
        // Text is compared only when both first elements are TextIcon. A mixed or non-TextIcon
        // pair falls back to the whole Pair's toString, not just the first element.
        if (first instanceof TextIcon && second instanceof TextIcon) {
            rc = ((TextIcon)first).getText().compareTo(((TextIcon)second).getText());
        } else {
            rc = in1.toString().compareTo(in2.toString());
        }
        return rc;
    }
}
