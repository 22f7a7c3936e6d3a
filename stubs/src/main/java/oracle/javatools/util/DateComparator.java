// Stand-in for the IDE host's API: orders dates, nulls first.
package oracle.javatools.util;

import java.util.Comparator;
import java.util.Date;

public class DateComparator implements Comparator<Date> {
  public int compare(Date a, Date b) {
    if (a == null || b == null) {
      return a == b ? 0 : a == null ? -1 : 1;
    }
    return a.compareTo(b);
  }
}
