package oracle.dmt.dataminer.utils;

import java.util.Comparator;
import java.util.regex.Pattern;

/**
 * Comparator used to sort any elements containing any string or numbers 
 * 
 * The Comparator does numeric comparison when both elements are only numbers
 * Otherwise, String comparison (character logical order) is done
 **/
public class LetterNumberComparator implements Comparator<String> {
    
    private static LetterNumberComparator instance;
    
    private LetterNumberComparator() {
    }
    
    public static LetterNumberComparator getComparator() {
        if (instance == null) {
            instance = new LetterNumberComparator();
        }
        return instance;
    }
    
    @Override
    public int compare(String o1, String o2) {
        // Numeric order applies only when both strings are all digits, so "10" sorts after "9".
        // Strings with letters compare character by character. Both arguments must be non-null.
        boolean isNumber = Pattern.matches("\\d+", o1) && Pattern.matches("\\d+", o2);
        if (isNumber) {
            // A digit string beyond int range makes parseInt throw.
            int int1 = Integer.parseInt(o1);
            int int2 = Integer.parseInt(o2);
            return int1 == int2 ? 0 :  (int1 > int2 ? 1 : -1);
        }
        return o1.compareTo(o2);
    }
}
