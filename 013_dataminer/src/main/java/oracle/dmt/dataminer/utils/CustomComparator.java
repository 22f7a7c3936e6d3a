/*
 * Orders arbitrary objects for sorting: nulls come first, values whose string forms both parse as
 * doubles compare numerically, and anything else compares by string order. getComparator hands out
 * one lazily created shared instance.
 */
package oracle.dmt.dataminer.utils;

import java.util.Comparator;

public class CustomComparator implements java.util.Comparator{
    private CustomComparator() {}
    
    private static CustomComparator _sComparator;
    public static Comparator getComparator(){
        if(_sComparator == null){
            _sComparator = new CustomComparator();
        }
        return _sComparator;
    }
    
    public int compare(Object o1, Object o2) {
        // A null sorts before any non-null value, and two nulls are equal.
        if(o1==null || o2==null) {
            if(o1==o2) {
                return 0;
            } else if(o1==null) {
                return -1;
            } else {
                return 1;
            }
        } else {
            int result = 0;
            Double n1 = null;
            Double n2 = null;
            String s1 = o1.toString();
            String s2 = o2.toString();
            try {
                n1 = Double.parseDouble(s1);
                n2 = Double.parseDouble(s2);
                
                // For "10" and "9", d is 1.0, so the result is 1, whereas string order would put
                // "10" first.
                double d = n1.doubleValue() - n2.doubleValue();
                if(d < 0){
                    result = -1;
                }else if( d > 0){
                    result = 1;
                }
            }
            catch(Exception e) {
              // Not both numeric: fall back to string order
              result = s1.compareTo(s2);
            }
            return result;
        }
    }    
}
