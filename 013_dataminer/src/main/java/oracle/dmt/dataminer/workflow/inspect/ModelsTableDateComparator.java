/*
 * Orders objects with nulls first and two Date values chronologically. Any other pair, including a
 * Date against a non-Date, is compared by its toString results.
 */
package oracle.dmt.dataminer.workflow.inspect;

import java.util.Comparator;
import java.util.Date;

public class ModelsTableDateComparator implements java.util.Comparator {
    public ModelsTableDateComparator() {
    }
    
    public int compare(Object o1, Object o2) {
        if(o1==null && o2==null) {
            return 0;
        } else if(o1==null) {
            return -1;
        } else if(o2==null) {
            return 1;
        } else if(o1 instanceof Date && o2 instanceof Date) {
            return ((Date)o1).compareTo((Date)o2);
        } else {
            return (o1.toString()).compareTo(o2.toString());
        }
    }
}
