/*
 * Gives typed views of untyped objects through unchecked casts. Generic type arguments are erased,
 * so only the outer collection type is checked here; an element of the wrong type throws
 * ClassCastException later, when it is read. A null argument comes back as null.
 */
package oracle.dmt.dataminer.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oracle.dmt.dataminer.core.model.common.NameValuePair;
import oracle.javatools.util.Pair;

/**
 * Helper class to avoid the "unchecked cast" Java compiler warning for
 * untyped data structures.
 **/
public class ConverterHelper {
    /**
     * No copy is made; the caller gets the same list object back.
     */
    @SuppressWarnings("unchecked")
    public static List<String> objectToStringList(Object o) {
        return (List<String>)o;
    }
    
    @SuppressWarnings("unchecked")
    public static ArrayList<NameValuePair> objectToNameValuePairList(Object o) {
        return (ArrayList<NameValuePair>)o;
    }
    
    @SuppressWarnings("unchecked")
    public static ArrayList<Pair<String, Boolean>> objectToPairList(Object o) {
        return (ArrayList<Pair<String, Boolean>>)o;
    }
    
    @SuppressWarnings("unchecked")
    public static Map<String, Boolean> objectToMapStringBoolean(Object o) {
        return (Map<String, Boolean>)o;
    }
    
    @SuppressWarnings("unchecked")
    public static Map<String, Object> objectToMapStringObject(Object o) {
        return (Map<String, Object>)o;
    }
}
