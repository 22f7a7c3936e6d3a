package oracle.dmt.dataminer.utils.comparator;

import java.util.Comparator;
import java.util.Map;

public class NameValuePairComparator implements Comparator<String>
{
    private Map<String, Integer> map;
    
    private NameValuePairComparator(Map<String, Integer> in)
    {
        map = in;
    }
    
    /**
     * Cached for one map at a time. A call with a different map instance replaces it.
     */
    private static volatile NameValuePairComparator instance;
    
    /**
     * Returns the instance.
     * 
     * This method implements the double check singleton pattern
     * But since the map can change from call to call, it creates
     * a new object whenever a different map is passed in.
     * @return NameValuePairComparator
     */
    public static NameValuePairComparator getComparator(Map<String, Integer> in)
    {
        // The map is checked by identity, so an equal but distinct map still builds a new
        // comparator. A comparator returned earlier keeps its own map.
        if (instance == null || 
            instance.map != in) {
            synchronized (NameValuePairComparator.class) {
                if (instance == null ||
                    instance.map != in) {
                    instance = new NameValuePairComparator(in);
                }
            }
        }
        return instance;
    }
    
    /**
     * Compares the order of two strings base on the map
     * 
     * @param in1
     * @param in2
     * @return int
     */
    public int compare(String in1, String in2)
    {
        if (in1 == null && in2 == null) {
            return 0;
        } else if (in1 == null) {
            return -1;
        } else if (in2 == null){
            return 1;
        } else {
            // Both strings must be keys of the map with non-null values. The mapped integers give
            // the order, e.g. {"b"=1, "a"=2} puts "b" before "a".
            return map.get(in1).compareTo(map.get(in2));
        }
    }
}
