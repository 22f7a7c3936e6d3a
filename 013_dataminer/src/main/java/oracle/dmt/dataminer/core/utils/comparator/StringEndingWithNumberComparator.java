package oracle.dmt.dataminer.core.utils.comparator;

import java.math.BigInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Orders texts such as partition names that end in a number: the part before the trailing digits
 * compares as text and the trailing digits as a number, so "P_9" comes before "P_10". Values
 * compare by their toString; null sorts first.
 */
public class StringEndingWithNumberComparator extends NullComparator<Object> {

    private static final Pattern TRAILING_NUMBER = Pattern.compile("^(.*?)(\\d+)$", Pattern.DOTALL);

    private static final StringEndingWithNumberComparator INSTANCE = new StringEndingWithNumberComparator();

    private StringEndingWithNumberComparator() {
    }

    public static StringEndingWithNumberComparator getComparator() {
        return INSTANCE;
    }

    @Override
    protected int compareImpl(Object o1, Object o2) {
        String s1 = o1.toString();
        String s2 = o2.toString();
        Matcher m1 = TRAILING_NUMBER.matcher(s1);
        Matcher m2 = TRAILING_NUMBER.matcher(s2);
        if (m1.matches() && m2.matches()) {
            int result = m1.group(1).compareTo(m2.group(1));
            if (result != 0) {
                return result;
            }
            result = new BigInteger(m1.group(2)).compareTo(new BigInteger(m2.group(2)));
            if (result != 0) {
                return result;
            }
        }
        return s1.compareTo(s2);
    }
}
