package oracle.dmt.dataminer.utils;

import java.math.BigInteger;
import java.util.Comparator;
import java.util.regex.Pattern;

/**
 * Comparator used to sort any elements containing any string or numbers 
 * 
 * The Comparator does numeric comparison when both elements are only numbers
 * Elements that are only numbers sort before any other elements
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
        // Strings with letters sort after all-digit strings and compare character by character.
        // Both arguments must be non-null.
        boolean isNumber1 = Pattern.matches("\\d+", o1);
        boolean isNumber2 = Pattern.matches("\\d+", o2);
        boolean isNumber = isNumber1 && isNumber2;
        if (isNumber) {
            // Digit strings of any length are compared by their numeric value.
            return new BigInteger(o1).compareTo(new BigInteger(o2));
        }
        if (isNumber1 != isNumber2) {
            return isNumber1 ? -1 : 1;
        }
        return o1.compareTo(o2);
    }
}
