// Stand-in for the database driver's time zone region table: numbers the Java zone regions.
package oracle.sql;

import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class ZONEIDMAP {
    private static final List<String> REGIONS = new ArrayList<>(new TreeSet<>(ZoneId.getAvailableZoneIds()));

    /** The region named by id, or null for an unknown id. */
    public static String getRegion(int id) {
        return id >= 1 && id <= REGIONS.size() ? REGIONS.get(id - 1) : null;
    }

    /** The id of a region name, or -1 when the name is no region. */
    public static int getID(String region) {
        int i = REGIONS.indexOf(region);
        return i < 0 ? -1 : i + 1;
    }
}
