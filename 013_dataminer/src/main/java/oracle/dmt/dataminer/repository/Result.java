/*
 * Holds a mining result's attributes in a string-keyed sorted map. The map is filled either from a
 * database row by loadResultObject() or by subclasses from workflow XML. The typed getters fetch a
 * key and cast its value, so a value of the wrong type under a key makes that getter throw
 * ClassCastException. An absent key yields null. A static helper tests list membership by id,
 * parent id and name.
 */
package oracle.dmt.dataminer.repository;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TreeMap;

import javax.xml.datatype.XMLGregorianCalendar;

public class Result extends RepositoryObject {
    public static final String RESULT_NAME = "RESULT_NAME";
    public static final String RESULT_TYPE = "RESULT_TYPE";
    public static final String MINING_FUNCTION = "MINING_FUNCTION";
    public static final String MINING_ALGORITHM = "MINING_ALGORITHM";
    public static final String CREATION_TIME = "CREATION_TIME";
    public static final String USER_MINING_MODEL_ATTRIBUTES = "USER_MINING_MODEL_ATTRIBUTES";
    public static final String ATTRIBUTE_NAME = "ATTRIBUTE_NAME";
    public static final String DATA_TYPE = "DATA_TYPE";
    public static final String COLUMN_ALIAS_NAME = "COLUMN_ALIAS_NAME";
    public static final String MODEL_NAME = "MODEL_NAME";
    public static final String MODEL_ID = "MODEL_ID";
    public static final String TARGET = "TARGET";
    public static final String MODEL_SCHEMA = "MODEL_SCHEMA";
    /**
     * With natural String ordering, a null key throws NullPointerException. Values may be of any
     * type, so the cast in each getter is what enforces it.
     */
    protected TreeMap<String, Object> _data = new TreeMap();

    public Result(String name, BigDecimal id, BigDecimal parentId) {
        super(name, id, parentId);
    }

    /**
     * Every listed column label must exist in the current row, or getString and getTimestamp throw
     * SQLException. CREATION_TIME is stored as a Timestamp, which is one of the two types
     * getCreationTime() accepts.
     */
    protected void loadResultObject(ResultSet rs) throws SQLException {
        this._data.put("MODEL_NAME", rs.getString("MODEL_NAME"));
        this._data.put("RESULT_NAME", rs.getString("RESULT_NAME"));
        this._data.put("RESULT_TYPE", rs.getString("RESULT_TYPE"));
        this._data.put("MINING_FUNCTION", rs.getString("MINING_FUNCTION"));
        this._data.put("MINING_ALGORITHM", rs.getString("MINING_ALGORITHM"));
        this._data.put("CREATION_TIME", rs.getTimestamp("CREATION_TIME"));
        this._data.put("ATTRIBUTE_NAME", rs.getString("ATTRIBUTE_NAME"));
        this._data.put("DATA_TYPE", rs.getString("DATA_TYPE"));
    }

    /**
     * Overwrites any existing value under the key and does no type check.
     */
    public void setValue(String key, Object value) {
        this._data.put(key, value);
    }

    public Object getValue(String key) {
        return this._data.get(key);
    }

    public String getModelName() {
        return (String)this._data.get("MODEL_NAME");
    }

    public String getModelSchema() {
        return (String)this._data.get("MODEL_SCHEMA");
    }

    public String getModelId() {
        return (String)this._data.get("MODEL_ID");
    }

    public String getResultName() {
        return (String)this._data.get("RESULT_NAME");
    }

    public String getMiningFunction() {
        return (String)this._data.get("MINING_FUNCTION");
    }

    public String getMiningAlgorithm() {
        return (String)this._data.get("MINING_ALGORITHM");
    }

    public Date getCreationTime() {
        // Expects a Timestamp or an XMLGregorianCalendar under CREATION_TIME; any other type here
        // throws ClassCastException.
        Object value = this._data.get("CREATION_TIME");
        if(value instanceof Timestamp) {
            // Wraps the same millisecond value in a java.sql.Date.
            return new java.sql.Date(((Timestamp)value).getTime());
        }
        XMLGregorianCalendar cal = (XMLGregorianCalendar)value;
        if(cal != null) {
            Date date = cal.toGregorianCalendar().getTime();
            return new java.sql.Date(date.getTime());
        } else {
            return null;
        }
    }

    /**
     * Expects a String shaped like "dd-MMM-yy hh.mm.ss.fffffffff AM +hh:mm". The fraction is cut
     * to the dot plus three digits and the colon is removed from the offset, giving "dd-MMM-yy
     * hh.mm.ss.fff AM +hhmm".
     */
    public Date getCreationTimeOLD() {
        // Works only when CREATION_TIME holds a String. A null value throws NullPointerException
        // at lastIndexOf.
        String dateString = (String)this._data.get("CREATION_TIME");
        // The offset part of the expected format contains no dot, so the last dot is the one
        // before the fractional seconds.
        int lastDotIndex = dateString.lastIndexOf(".");
        String firstPortion = dateString.substring(0, lastDotIndex);
        // Keeps the dot and three digits. This throws StringIndexOutOfBoundsException if fewer
        // than three characters follow the dot.
        String fractionPortion = dateString.substring(lastDotIndex, lastDotIndex + 4);
        String secondsPortion = dateString.substring(lastDotIndex);
        // Starts at the first space after the fraction, which leaves " AM +hh:mm" before the colon
        // is removed.
        String timeZoneTime = secondsPortion.substring(secondsPortion.indexOf(" "));
        timeZoneTime = timeZoneTime.replace(":", "");
        dateString = firstPortion + fractionPortion + timeZoneTime;
        // Parsing with a ParsePosition returns null on failure instead of throwing ParseException.
        return (new SimpleDateFormat("dd-MMM-yy hh.mm.ss.SS a Z")).parse(dateString, new ParsePosition(0));
    }

    public Timestamp getCreationTimestamp() {
        return null;
    }

    public String getColumnName() {
        return (String)this._data.get("ATTRIBUTE_NAME");
    }

    public String getDataType() {
        return (String)this._data.get("DATA_TYPE");
    }

    public String toString() {
        return this.getResultName();
    }

    public String getResultType() {
        return (String)this._data.get("RESULT_TYPE");
    }

    public static synchronized StringBuffer buildSQLQuery(BigDecimal parentId) {
        StringBuffer sql = new StringBuffer();
        return sql;
    }

    /**
     * Returns false for a null or empty list. Ids are compared with BigDecimal.equals, which is
     * scale-sensitive, so 1.0 and 1.00 do not match. A null id, parent id or name on a list
     * element, or a null name on result, throws NullPointerException.
     */
    public static boolean contains(ArrayList<Result> list, Result result) {
        if(list != null && !list.isEmpty()) {
            for(int i = 0; i < list.size(); ++i) {
                Result compareObject = list.get(i);
                if(compareObject.getId().equals(result.getId()) && compareObject.getParentId().equals(result.getParentId()) && 0 == compareObject.getName().compareTo(result.getName())) {
                    return true;
                }
            }
        }

        return false;
    }
}
