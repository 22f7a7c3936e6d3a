/*
 * Turns values read over JDBC from an Oracle database into strings for display, plus a few related
 * helper values. The main stringValue checks the runtime class of the value. LOBs get a tag or
 * cut-off text, dates, timestamps and numbers go through NLS or numeric formatters, and XML is
 * unescaped. Collections of known ODMr and SYS.DM element types are written as SET_NAME(TYPE(a,b),
 * TYPE(c,d)). A second stringValue splits an Array into a header list plus one list per element,
 * and the first method prints a List of that shape as {<COL=value,...>,}. Other helpers decide
 * whether a cell may be copied, give SQL text for empty LOB columns, map JDBC type codes to
 * OracleTypes field names through a lazily built cache, and pretty-print XML.
 */
package oracle.dmt.dataminer.teditor.data;

import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.dmt.dataminer.utils.NumericFormat;
import oracle.dmt.dataminer.dprofiler.DataProfilePanelSettings;
import oracle.dmt.dataminer.utils.Formats;
import oracle.ide.config.Preferences;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleTypes;
import oracle.sql.BFILE;
import oracle.sql.DATE;
import oracle.sql.Datum;
import oracle.sql.NUMBER;
import oracle.sql.OPAQUE;
import oracle.sql.STRUCT;
import oracle.xdb.XMLType;

import org.w3c.dom.Document;
import org.w3c.dom.ls.DOMImplementationLS;
import org.w3c.dom.ls.LSOutput;
import org.w3c.dom.ls.LSSerializer;
import org.xml.sax.InputSource;

/**
 * This class is a Helper for string values as the value.toString is usually not informative.
 */
public class ODMrDataTypesUtil {
	private static final Logger LOGGER = Logger.getLogger(ODMrDataTypesUtil.class.getName());

	/**
	 * Maps each OracleTypes field value to its field name. It stays null until the first
	 * getJdbcTypeName call builds it. It is volatile so the double-checked locking in that method
	 * publishes a fully filled map.
	 */
	private static volatile Map<Integer, String> dataTypesMap;

	/**
	 * Element type names compared against Array.getBaseTypeName and STRUCT.getSQLTypeName. Each
	 * one is paired with the collection name that stringValue prints for it.
	 */
	private static final String SYS_DM_NESTED_NUMERICAL = "SYS.DM_NESTED_NUMERICAL";
	private static final String SYS_DM_NESTED_NUMERICALS = "SYS.DM_NESTED_NUMERICALS";
	private static final String SYS_DM_NESTED_CATEGORICAL = "SYS.DM_NESTED_CATEGORICAL";
	private static final String SYS_DM_NESTED_CATEGORICALS = "SYS.DM_NESTED_CATEGORICALS";
	private static final String SYS_DM_NESTED_BINARY_DOUBLE = "SYS.SYS_DM_NESTED_BINARY_DOUBLE";
	private static final String SYS_DM_NESTED_BINARY_DOUBLES = "SYS.SYS_DM_NESTED_BINARY_DOUBLES";
	private static final String SYS_DM_NESTED_BINARY_FLOAT = "SYS.SYS_DM_NESTED_BINARY_FLOAT";
	private static final String SYS_DM_NESTED_BINARY_FLOATS = "SYS.SYS_DM_NESTED_BINARY_FLOATS";

    /**
     * Element names carry the ODMRSYS schema prefix, while the matching set names do not.
     */
    private static final String ODMR_PREDICTION_NUM = "ODMRSYS.ODMR_PREDICTION_NUM";
    private static final String ODMR_PREDICTION_SET_NUM = "ODMR_PREDICTION_SET_NUM";
    private static final String ODMR_FEATURE_NUM = "ODMRSYS.ODMR_FEATURE_NUM";
    private static final String ODMR_FEATURE_SET_NUM = "ODMR_FEATURE_SET_NUM";
    private static final String ODMR_CLUSTER_NUM = "ODMRSYS.ODMR_CLUSTER_NUM";
    private static final String ODMR_CLUSTER_SET_NUM = "ODMR_CLUSTER_SET_NUM";

    private static final String ODMR_PREDICTION_NUM_COST = "ODMRSYS.ODMR_PREDICTION_NUM_COST";
    private static final String ODMR_PREDICTION_SET_NUM_COST = "ODMR_PREDICTION_SET_NUM_COST";
    private static final String ODMR_PREDICTION_CAT_COST = "ODMRSYS.ODMR_PREDICTION_CAT_COST";
    private static final String ODMR_PREDICTION_SET_CAT_COST = "ODMR_PREDICTION_SET_CAT_COST";
    private static final String ODMR_PREDICTION_CAT = "ODMRSYS.ODMR_PREDICTION_CAT";
    private static final String ODMR_PREDICTION_SET_CAT = "ODMR_PREDICTION_SET_CAT";
    private static final String ODMR_FEATURE_CAT = "ODMRSYS.ODMR_FEATURE_CAT";
    private static final String ODMR_FEATURE_SET_CAT = "ODMR_FEATURE_SET_CAT";
    private static final String ODMR_CLUSTER_CAT = "ODMRSYS.ODMR_CLUSTER_CAT";
    private static final String ODMR_CLUSTER_SET_CAT = "ODMR_CLUSTER_SET_CAT";

    private static final String ODMR_PREDICTION_NUM_COSTF = "ODMRSYS.ODMR_PREDICTION_NUM_COSTF";
    private static final String ODMR_PREDICTION_NUM_COSTD = "ODMRSYS.ODMR_PREDICTION_NUM_COSTD";
    private static final String ODMR_PREDICTION_NUM_COSTN = "ODMRSYS.ODMR_PREDICTION_NUM_COSTN";
    private static final String ODMR_PREDICTION_SET_NUM_COSTF = "ODMR_PREDICTION_SET_NUM_COSTF";
    private static final String ODMR_PREDICTION_SET_NUM_COSTD = "ODMR_PREDICTION_SET_NUM_COSTD";
    private static final String ODMR_PREDICTION_SET_NUM_COSTN = "ODMR_PREDICTION_SET_NUM_COSTN";

    private static final String ODMR_PREDICTION_NUM_F = "ODMRSYS.ODMR_PREDICTION_NUM_F";
    private static final String ODMR_PREDICTION_NUM_D = "ODMRSYS.ODMR_PREDICTION_NUM_D";
    private static final String ODMR_PREDICTION_NUM_N = "ODMRSYS.ODMR_PREDICTION_NUM_N";
    private static final String ODMR_PREDICTION_SET_NUM_F = "ODMR_PREDICTION_SET_NUM_F";
    private static final String ODMR_PREDICTION_SET_NUM_D = "ODMR_PREDICTION_SET_NUM_D";
    private static final String ODMR_PREDICTION_SET_NUM_N = "ODMR_PREDICTION_SET_NUM_N";

    private static final String ODMR_PREDICTION_CAT_COSTPD = "ODMRSYS.ODMR_PREDICTION_CAT_COSTPD";
    private static final String ODMR_PREDICTION_SET_CAT_COSTPD = "ODMR_PREDICTION_SET_CAT_COSTPD";

    private static final String ODMR_PREDICTION_CATPD = "ODMRSYS.ODMR_PREDICTION_CATPD";
    private static final String ODMR_PREDICTION_SET_CATPD = "ODMR_PREDICTION_SET_CATPD";

    private static final String ODMR_FEATURE_NUMVD = "ODMRSYS.ODMR_FEATURE_NUMVD";
    private static final String ODMR_FEATURE_SET_NUMVD = "ODMR_FEATURE_SET_NUMVD";
    private static final String ODMR_FEATURE_CATVD = "ODMRSYS.ODMR_FEATURE_CATVD";
    private static final String ODMR_FEATURE_SET_CATVD = "ODMR_FEATURE_SET_CATVD";

    private static final String ODMR_CLUSTER_NUMPD = "ODMRSYS.ODMR_CLUSTER_NUMPD";
    private static final String ODMR_CLUSTER_SET_NUMPD = "ODMR_CLUSTER_SET_NUMPD";
    private static final String ODMR_CLUSTER_CATPD = "ODMRSYS.ODMR_CLUSTER_CATPD";
    private static final String ODMR_CLUSTER_SET_CATPD = "ODMR_CLUSTER_SET_CATPD";

    /**
     * The histogram element names are printed as they are, not as ODMR_HISTOGRAMS or
     * ODMR_HISTOGRAMS_EX.
     */
    private static final String ODMR_HISTOGRAM_POINT = "ODMRSYS.ODMR_HISTOGRAM_POINT";
    private static final String ODMR_HISTOGRAM_POINT_EX = "ODMRSYS.ODMR_HISTOGRAM_POINT_EX";
    private static final String ODMR_HISTOGRAMS = "ODMR_HISTOGRAMS";
    private static final String ODMR_HISTOGRAMS_EX = "ODMR_HISTOGRAMS_EX";

	/**
	 * Same as {@link #stringValue(Object, Connection, int)} with a maximal CLOB length of 4000.
	 */
	public static String stringValue(final Object data, final Connection conn) {
		return stringValue(data, conn, 4000);
	}

	/**
	 * To extract the String representing the given data. In case the data cannot be translated to string, it will be
	 * parsed according to the data type.<br>
	 * The I18N settings are handled.
	 *
	 * @param data to be parsed
	 * @param conn to get the I18N settings from. CAN BE NULL
	 * @param length the maximal length of the String to return (for CLOB)
	 * @return the String, or null for null data
	 */
	public static String stringValue(final Object data, final Connection conn, final int length) {
		// In case of a NULL value
		if (data == null) {
			return null;
		}

		// val stays null when a branch's database call throws SQLException. The last line then
		// returns an empty string instead of null, so only a null input gives a null result.
		StringBuilder val = null;
		// this is missing CHAR, STRING, VARCHAR2 etc
		// in case of String the toString
		// will normally work
		if (data instanceof Clob) {
			try {
				// JDBC LOB positions start at 1, so this reads at most length characters from the
				// start. For example, with length 4000, a 6000-character CLOB shows its first 4000
				// characters followed by "...".
				val = new StringBuilder(Translate.translate("(CLOB) ")); //$NON-NLS-1$
				val.append(((Clob) data).getSubString(1, length));
				if ((int) ((Clob) data).length() > length) {
					val.append("...");
				}
			} catch (SQLException e) {
				LOGGER.log(Level.SEVERE,e.getLocalizedMessage(), e);
			}
		} else if (data instanceof Blob) {
			// BLOB and BFILE contents are never read here. Only a type tag is shown.
			val = new StringBuilder(Translate.translate("(BLOB)")); //$NON-NLS-1$
		} else if (data instanceof oracle.sql.RAW) {
			// only the string basing on Hex can have
			// some meaning
			val = new StringBuilder((String) NLSUtils.getValue(conn, data));
		} else if (data instanceof oracle.sql.BFILE) {
			val = new StringBuilder(Translate.translate("(BFILE)")); //$NON-NLS-1$
		} else if (data instanceof oracle.sql.TIMESTAMPTZ || data instanceof oracle.sql.TIMESTAMPLTZ
				|| data instanceof oracle.sql.TIMESTAMP || data instanceof oracle.sql.INTERVALYM
				|| data instanceof oracle.sql.INTERVALDS) {
			// in case of oracle.sql... those
			// look good
			val = new StringBuilder((String) oracle.dbtools.raptor.utils.NLSUtils.getValue(conn, data));
		} else if (data instanceof Timestamp) {
			val = new StringBuilder((String) oracle.dbtools.raptor.utils.NLSUtils.getValue(conn, data));
		} else if (data instanceof oracle.sql.DATE) {
			try {
				// If the external formatter throws NullPointerException, the DATE is rendered from
				// its raw bytes by DATE.toString instead.
				val = new StringBuilder((String) oracle.dbtools.raptor.utils.NLSUtils.getValue(conn, data));
			} catch (NullPointerException e) {
				val = new StringBuilder(oracle.sql.DATE.toString(((oracle.sql.DATE) data).toBytes()));
			}
		} else if (data instanceof java.sql.Date) {
			val = new StringBuilder(oracle.dbtools.raptor.utils.NLSUtils.format(conn, data));
		} else if (data instanceof oracle.sql.NUMBER) {
			// In case of a number
			final oracle.sql.NUMBER num = (oracle.sql.NUMBER) data;
			// The precision level is read from the IDE preferences on every call, so a changed
			// setting applies to the next value formatted.
			final DataProfilePanelSettings settings = DataProfilePanelSettings.getInstance(Preferences.getPreferences());
			final int digits = settings.getNumericalPrecisionLevel();
			val = new StringBuilder(NumericFormat.format(num.doubleValue(), true, digits));
		} else if (data instanceof BigDecimal) {
			// BigDecimal
			final BigDecimal v = (BigDecimal) data;
			// Unlike NUMBER, a BigDecimal goes through double and the shared data-explore numeric
			// format, so digits beyond double precision do not appear.
			val = new StringBuilder(Formats.DataExplore.getNumeric().format(v.doubleValue()));
		} else if (data instanceof oracle.xdb.XMLType) {
			// handle XML data
			try {
				// Entity references in the XML text are turned back into characters, so &lt; shows
				// as <.
				String xml = ((XMLType) data).getStringVal();
				val = new StringBuilder(convertXMLSpecialsChars(xml));
			} catch (SQLException e) {
				LOGGER.log(Level.SEVERE,e.getMessage(),e);
			}
		} else if (data instanceof OPAQUE) {
			try {
				// An OPAQUE value shows only its SQL type name. The exception is SYS.XMLTYPE,
				// whose XML text replaces the name; that text is not unescaped.
				val = new StringBuilder(((OPAQUE) data).getSQLTypeName().trim());
				if ("SYS.XMLTYPE".equals(val.toString()))
					val = new StringBuilder(XMLType.createXML((OPAQUE) data).getStringVal());
			} catch (SQLException e) {
				LOGGER.log(Level.SEVERE,e.getMessage(),e);
			}

		} else if (data instanceof STRUCT) {
			try {
				// A single STRUCT shows only its trimmed type name. The Array branch below relies
				// on this to learn an element's type.
				val = new StringBuilder(((STRUCT) data).getSQLTypeName().trim());
			} catch (SQLException e) {
				LOGGER.log(Level.SEVERE,e.getMessage(),e);
			}

		} else if (data instanceof Array) {
			try {
				// ODMr data types
				String baseType = ((Array) data).getBaseTypeName();
				// Each recognised element type is replaced by its collection name and an opening
				// parenthesis. The two histogram types keep their own element name. Any other base
				// type returns the localized not-displayable text at once, without reading the
				// elements.
				if (baseType.equals(SYS_DM_NESTED_NUMERICAL)) {
					val = new StringBuilder(SYS_DM_NESTED_NUMERICALS);
					val.append("(");
				} else if (baseType.equals(SYS_DM_NESTED_CATEGORICAL)) {
					val = new StringBuilder(SYS_DM_NESTED_CATEGORICALS);
					val.append("(");
				} else if (baseType.equals(SYS_DM_NESTED_BINARY_DOUBLE)) {
					val = new StringBuilder(SYS_DM_NESTED_BINARY_DOUBLES);
					val.append("(");
				} else if (baseType.equals(SYS_DM_NESTED_BINARY_FLOAT)) {
					val = new StringBuilder(SYS_DM_NESTED_BINARY_FLOATS);
					val.append("(");
				} else if (baseType.equals(ODMR_PREDICTION_NUM)) {
					val = new StringBuilder(ODMR_PREDICTION_SET_NUM);
					val.append("(");
				} else if (baseType.equals(ODMR_FEATURE_NUM)) {
					val = new StringBuilder(ODMR_FEATURE_SET_NUM);
					val.append("(");
				} else if (baseType.equals(ODMR_CLUSTER_NUM)) {
					val = new StringBuilder(ODMR_CLUSTER_SET_NUM);
					val.append("(");
				} else if (baseType.equals(ODMR_PREDICTION_NUM_COST)) {
					val = new StringBuilder(ODMR_PREDICTION_SET_NUM_COST);
					val.append("(");
				} else if (baseType.equals(ODMR_PREDICTION_CAT_COST)) {
					val = new StringBuilder(ODMR_PREDICTION_SET_CAT_COST);
					val.append("(");
				} else if (baseType.equals(ODMR_PREDICTION_CAT)) {
					val = new StringBuilder(ODMR_PREDICTION_SET_CAT);
					val.append("(");
				} else if (baseType.equals(ODMR_FEATURE_CAT)) {
					val = new StringBuilder(ODMR_FEATURE_SET_CAT);
					val.append("(");
				} else if (baseType.equals(ODMR_CLUSTER_CAT)) {
					val = new StringBuilder(ODMR_CLUSTER_SET_CAT);
					val.append("(");
				} else if (baseType.equals(ODMR_PREDICTION_NUM_COSTF)) {
					val = new StringBuilder(ODMR_PREDICTION_SET_NUM_COSTF);
					val.append("(");
				} else if (baseType.equals(ODMR_PREDICTION_NUM_COSTD)) {
					val = new StringBuilder(ODMR_PREDICTION_SET_NUM_COSTD);
					val.append("(");
				} else if (baseType.equals(ODMR_PREDICTION_NUM_COSTN)) {
					val = new StringBuilder(ODMR_PREDICTION_SET_NUM_COSTN);
					val.append("(");
				} else if (baseType.equals(ODMR_PREDICTION_NUM_F)) {
					val = new StringBuilder(ODMR_PREDICTION_SET_NUM_F);
					val.append("(");
				} else if (baseType.equals(ODMR_PREDICTION_NUM_D)) {
					val = new StringBuilder(ODMR_PREDICTION_SET_NUM_D);
					val.append("(");
				} else if (baseType.equals(ODMR_PREDICTION_NUM_N)) {
					val = new StringBuilder(ODMR_PREDICTION_SET_NUM_N);
					val.append("(");
				} else if (baseType.equals(ODMR_PREDICTION_CAT_COSTPD)) {
					val = new StringBuilder(ODMR_PREDICTION_SET_CAT_COSTPD);
					val.append("(");
				} else if (baseType.equals(ODMR_PREDICTION_CATPD)) {
					val = new StringBuilder(ODMR_PREDICTION_SET_CATPD);
					val.append("(");
				} else if (baseType.equals(ODMR_FEATURE_NUMVD)) {
					val = new StringBuilder(ODMR_FEATURE_SET_NUMVD);
					val.append("(");
				} else if (baseType.equals(ODMR_FEATURE_CATVD)) {
					val = new StringBuilder(ODMR_FEATURE_SET_CATVD);
					val.append("(");
				} else if (baseType.equals(ODMR_CLUSTER_NUMPD)) {
					val = new StringBuilder(ODMR_CLUSTER_SET_NUMPD);
					val.append("(");
				} else if (baseType.equals(ODMR_CLUSTER_CATPD)) {
					val = new StringBuilder(ODMR_CLUSTER_SET_CATPD);
					val.append("(");
				} else if (baseType.equals(ODMR_HISTOGRAM_POINT)) {
					val = new StringBuilder(ODMR_HISTOGRAM_POINT);
					val.append("(");
				} else if (baseType.equals(ODMR_HISTOGRAM_POINT_EX)) {
					val = new StringBuilder(ODMR_HISTOGRAM_POINT_EX);
					val.append("(");
				} else {
					// Other exotic types which would be hard
					// to present
					if (data == null) {
						return "";
					}
					return DataLrb.get("DATA_VIEWER_COLUMN_NOT_DISPLAYABLE");
				}

				// The elements are fetched so the first one can reveal the element type. An empty
				// collection closes at once, e.g. "ODMR_PREDICTION_SET_NUM()".
				Object[] arrays=(Object[])((Array) data).getArray();
				if (arrays.length == 0) {
					val.append(")");
				} else {
					// For a STRUCT element, the recursive call returns its SQL type name. That
					// name is then checked against the same list of element types.
					String arrayType = stringValue(arrays[0], conn);
					if (arrayType.equals(SYS_DM_NESTED_NUMERICAL)|| arrayType.equals(SYS_DM_NESTED_CATEGORICAL)
					|| arrayType.equals(SYS_DM_NESTED_BINARY_DOUBLE)
						|| arrayType.equals(SYS_DM_NESTED_BINARY_FLOAT) || arrayType.equals(ODMR_PREDICTION_NUM)
						|| arrayType.equals(ODMR_FEATURE_NUM) || arrayType.equals(ODMR_PREDICTION_CAT_COST)
						|| arrayType.equals(ODMR_PREDICTION_CAT) || arrayType.equals(ODMR_FEATURE_CAT)
						|| arrayType.equals(ODMR_CLUSTER_CAT) || arrayType.equals(ODMR_PREDICTION_NUM_COST)
						|| arrayType.equals(ODMR_CLUSTER_NUM) || arrayType.equals(ODMR_PREDICTION_NUM_COSTF)
						|| arrayType.equals(ODMR_PREDICTION_NUM_COSTD) || arrayType.equals(ODMR_PREDICTION_NUM_COSTN)
						|| arrayType.equals(ODMR_PREDICTION_NUM_F) || arrayType.equals(ODMR_PREDICTION_NUM_D)
						|| arrayType.equals(ODMR_PREDICTION_NUM_N) || arrayType.equals(ODMR_PREDICTION_CAT_COSTPD)
						|| arrayType.equals(ODMR_PREDICTION_CATPD) || arrayType.equals(ODMR_FEATURE_NUMVD)
						|| arrayType.equals(ODMR_FEATURE_CATVD) || arrayType.equals(ODMR_CLUSTER_NUMPD)
						|| arrayType.equals(ODMR_CLUSTER_CATPD) || arrayType.equals(ODMR_HISTOGRAM_POINT)
						|| arrayType.equals(ODMR_HISTOGRAM_POINT_EX)) {
						Object obj = ((Array) data).getArray();
						if (obj instanceof Object[]) {
							Object[] structs = (Object[])obj;
							StringBuilder sb = new StringBuilder(val.toString());
							// Worked example: two ODMRSYS.ODMR_PREDICTION_NUM structs with
							// attributes (1, 0.8) and (2, null) give
							// "ODMR_PREDICTION_SET_NUM(ODMRSYS.ODMR_PREDICTION_NUM(1,0.8),
							// ODMRSYS.ODMR_PREDICTION_NUM(2,))".
							for (int i = 0; i < structs.length; i++) {
								StringBuilder sb_struct = new StringBuilder(arrayType);
								Object[] attributes = ((STRUCT) structs[i]).getAttributes();
								sb_struct.append("(");
								for (int j = 0; j < attributes.length; j++) {
									if (j > 0) {
										sb_struct.append(",");
									}
									// Attributes use plain toString, not stringValue, so no NLS or
									// precision formatting is applied. A null attribute leaves an
									// empty slot between commas.
									sb_struct.append(attributes[j] != null ? attributes[j].toString() : "");
								}
								sb_struct.append(")");
								if (i > 0)
									sb.append(", ");
								sb.append(sb_struct);
							}

							sb.append(")");
							val = sb;
						}
					}
				}
			} catch (SQLException e) {
				// When the failure happens after the prefix is built, val holds only that prefix,
				// such as "ODMR_CLUSTER_SET_CAT(". When it happens before, val is still null.
				LOGGER.log(Level.SEVERE,e.getMessage(),e);
			}
		} else if (data instanceof java.util.List<?>) {
			// The first list holds the column names, each following list one row
			// written as <NAME=value,...>
			val = new StringBuilder("{");
			List<Object> list = (List<Object> )data;
			int i=0;
			// cl is the header list, indexed by each value's position within a row. The i>0 test
			// skips element 0, so the header itself is never printed as a row.
			List<Object> cl = (List<Object>) list.get(0);
			for(Object object : list) {
				if(i>0) {
					val.append("<");
					int j=0;
					for(Object childObject : (List<Object>) object) {
						val.append(cl.get(j));
						val.append("=");
						// Values are converted recursively with the default 4000-character CLOB
						// limit. Example: [[A,B],[1,x]] gives {<A=1,B=x>,}.
						val.append(stringValue(childObject, conn));
						val.append(",");
						j++;
					}
					// Removes the comma written after the row's last value before the row is
					// closed.
					val.delete(val.length()-1, val.length());
					val.append(">,");
				}
				i++;
			}
			val.append("}");

		} else if(data instanceof Datum && !(data instanceof oracle.sql.INTERVALDS)) {
			try {
				// Any other Oracle Datum uses its own stringValue text. On SQLException, val stays
				// null and an empty string is returned.
				val = new StringBuilder(((oracle.sql.Datum) data).stringValue());
			} catch (SQLException e) {
				LOGGER.log(Level.SEVERE,e.getMessage(),e);
			}
		} else {
			// in all other cases using the regular
			// toString
			val = new StringBuilder(data.toString());
		}
		return val == null ? "" : val.toString();
	}

	/**
	 * To extract the List<List<?>> representing the given array. The first list holds the column names (or the base
	 * type name for an empty array), each following list holds the values of one element.
	 *
	 * @param data to be parsed
	 * @param conn not used
	 * @return a non-null List
	 */

	public static List<List<?>> stringValue(Array data, final Connection conn){
		// The result's first list is a header and each later list is one element. A list in this
		// shape can be printed by the List branch of stringValue(Object, Connection).
		List<List<?>> result = new LinkedList<List<?>>();
		List<Object> header = new LinkedList<Object>();
		try {
			// A null or empty element array yields a result with only a one-entry header holding
			// the collection's base type name.
			Object[] structs=(Object[])(data.getArray());
			if(structs == null || structs.length == 0) {
				header.add(data.getBaseTypeName());
				result.add(header);
			}
			else {
				if(structs[0] instanceof STRUCT) {
					// Column names come from the first element's descriptor. JDBC column indexes
					// start at 1, so header entry i holds column i+1.
					ResultSetMetaData rsmd = ((STRUCT) structs[0]).getDescriptor().getMetaData();
					for (int i = 0; i < rsmd.getColumnCount(); i++) {
						header.add(rsmd.getColumnName(i + 1));
					}
					result.add(header);
					for (int i = 0; i < structs.length; i++) {
						// Each row keeps the raw attribute objects in attribute order. They are
						// not converted to strings here.
						Object[] objects = ((STRUCT) structs[i]).getAttributes();
						List<Object> list = new LinkedList<Object>();
						for (int j = 0; j < objects.length; j++) {
							list.add(objects[j]);
						}
						result.add(list);
					}
				}
				else {
					// Non-STRUCT elements, such as plain numbers, get the single header "ARRAY"
					// and one single-value row each. For example, an array [5, 7] gives
					// [[ARRAY],[5],[7]].
					header.add("ARRAY");
					result.add(header);
					for (int i = 0; i < structs.length; i++) {
						List<Object> list = new LinkedList<Object>();
						list.add(structs[i]);
						result.add(list);
					}
				}

			}

		} catch (SQLException e) {
			// On SQLException, whatever lists were built so far are returned, possibly none at
			// all.
			LOGGER.log(Level.SEVERE,e.getLocalizedMessage(), e);
		}
		return result;
	}

	/**
	 * In case of empty data it is needed to return an object that would be acceptable for the extended data type for
	 * the database.<br>
	 * For Blob empty_blob() is used, for Bfile bfilename()
	 *
	 * @param data used to check for a data type
	 * @param jdbcSqlType the SQL JDBC type
	 * @return can be "NULL" the value to be used instead
	 */
	public static String getEmptyExtendedType(final Object data, final int jdbcSqlType) {
		// Either the value's class or the JDBC code picks the branch, so a null value with type
		// BLOB still gets empty_blob(). BLOB is checked before BFILE. The result is SQL expression
		// text, not a Java value.
		if (data instanceof Blob || jdbcSqlType == Types.BLOB) {
			return "empty_blob()";
		} else if (data instanceof BFILE || jdbcSqlType == OracleTypes.BFILE) {
			return "bfilename(' ',' ')";
		} else {
			return "NULL";
		}
	}

	/**
	 * Translates a JDBC type into the name of the matching {@link OracleTypes} field.<br>
	 * The names are collected reflectively and cached in {@link #dataTypesMap}
	 *
	 * @param jdbcSqlType is about to be translated into a String
	 * @return the translated jdbcSqlType or null
	 */
	public static String getJdbcTypeName(final int jdbcSqlType) {
		// dataTypesMap is assigned only after the local map is complete, so a thread that sees it
		// non-null sees every entry. Each public OracleTypes field is read as a static value. When
		// two fields share a code, the later put wins, and getFields has no fixed order, so the
		// name returned for a shared code can differ. An unknown code returns null.
		if (dataTypesMap == null) {
			synchronized (ODMrDataTypesUtil.class) {
				if (dataTypesMap == null) {
					final Map<Integer, String> map = new HashMap<Integer, String>();
					Field[] fields = OracleTypes.class.getFields();
					for (int i = 0; i < fields.length; i++) {
						try {
							final String name = fields[i].getName();
							final Integer integer = (Integer) fields[i].get(null);
							map.put(integer, name);
						} catch (IllegalAccessException e) {
							LOGGER.log(Level.SEVERE,e.getLocalizedMessage(),e);
						}
					}
					dataTypesMap = map;
				}
			}
		}
		return dataTypesMap.get(jdbcSqlType);
	}

	public static void main(final String[] args) {
	}

	/**
	 * @param data to test duplication for
	 * @param type the SQL type of the data
	 */
	public static boolean canDuplicate(final Object data, final int type) {
		// Returns false for STRUCT, RAW and the binary types, and BLOB, judged by the value's
		// class or by the type code. Every other case returns true, including null data with any
		// other type.
		boolean ret = true;

		if (data instanceof oracle.sql.STRUCT || type == Types.STRUCT) {
			ret = false;
		} else if (data instanceof oracle.sql.RAW || type == Types.BINARY || type == Types.LONGVARBINARY
				|| type == Types.VARBINARY) {
			ret = false;
		} else if(data instanceof Blob || type==Types.BLOB) {
			//to avoid Insert or Copy for BLOB
			ret = false;
		}

		return ret;
	}

	/**
	 * Returns a copy of a cell value. For a CLOB, this is its whole content as a String, not cut
	 * at 4000 characters like stringValue. For other values that can be copied, it is the display
	 * string from stringValue. A null value of type CLOB gives an empty string, and values that
	 * cannot be copied give null.
	 */
	public static Object getDuplicate(final Object data, final Connection conn, final int type) throws SQLException {
		if (canDuplicate(data, type)) {
			if (data instanceof Clob || type == Types.CLOB) {
				if(data != null && !"".equals(data))
					return ((Clob)data).getSubString(1,(int) ((Clob)data).length());
				else
					return "";
			}  else {
				return stringValue(data, conn);
			}
		} else {
			return null;
		}
	}

		/**
		 * Re-indents an XML string using the DOM Level 3 Load and Save serializer. Whitespace
		 * between tags is removed first so the serializer's own indentation is not mixed with old
		 * line breaks. For example, "<a>\n  <b/>\n</a>" becomes "<a><b/></a>" before parsing.
		 */
		public static String prettyPrintWithDOM3LS(String input) throws Exception {

			input = input.replaceAll(">\\s+<", "><").trim();
			InputSource src = new InputSource(new StringReader(input));

			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// keep the parser from resolving external entities
			factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			Document document = factory.newDocumentBuilder().parse(src);

			// The assert runs only when assertions are enabled. Otherwise, a missing LS 3.0
			// feature shows up as a NullPointerException at createLSOutput.
			DOMImplementationLS impl = (DOMImplementationLS) document.getImplementation().getFeature("LS", "3.0");

			assert impl != null : "No DOM 3 LS supported in " + document.getClass().getName();

			LSOutput lsOutput = impl.createLSOutput();
			lsOutput.setEncoding("UTF-8");

			LSSerializer domSerializer = impl.createLSSerializer();
			String PRETTY_PRINT = "format-pretty-print";
			// If the serializer cannot pretty-print, a RuntimeException is thrown instead of
			// returning unformatted text. The XML declaration is switched off, and entity
			// references in the output are turned back into plain characters.
			if (domSerializer.getDomConfig().canSetParameter(PRETTY_PRINT, true)) {
				domSerializer.getDomConfig().setParameter(PRETTY_PRINT, true);
				domSerializer.getDomConfig().setParameter("xml-declaration", false);
				StringWriter stringWriter = new StringWriter();
				lsOutput.setCharacterStream(stringWriter);
				domSerializer.write(document, lsOutput);
				return convertXMLSpecialsChars(stringWriter.toString());
			} else {
				throw new RuntimeException("DOMConfiguration 'format-pretty-print' parameter isn't settable.");
			}

		}


	/**
	 * Example: "x &lt; 5 &amp;&amp; y" becomes "x < 5 && y". The replaceAll patterns are regular
	 * expressions, but none of them contains a special character, so each one matches literally.
	 */
	public static String convertXMLSpecialsChars(final String str) {
		// &amp; is replaced last, so "&amp;lt;" ends up as "&lt;", not "<".
		return str.replaceAll("&lt;", "<").replaceAll("&gt;", ">")
				.replaceAll("&quot;", "\"").replaceAll("&apos;", "'").replaceAll("&amp;", "&");
	}

	/**
	 * Twelve collection names, each also matched by stringValue's Array branch.
	 */
	private static final String[] ODMR_12_1_APPLY_TYPES_SUPPORTED = new String[]{ODMR_PREDICTION_SET_NUM_COSTF, ODMR_PREDICTION_SET_NUM_COSTD, ODMR_PREDICTION_SET_NUM_COSTN,
																				 ODMR_PREDICTION_SET_NUM_F, ODMR_PREDICTION_SET_NUM_D,ODMR_PREDICTION_SET_NUM_N,
			                                                                     ODMR_PREDICTION_SET_CAT_COSTPD, ODMR_PREDICTION_SET_CATPD, ODMR_FEATURE_SET_NUMVD,
			                                                                      ODMR_FEATURE_SET_CATVD, ODMR_CLUSTER_SET_NUMPD,ODMR_CLUSTER_SET_CATPD};

	/**
	 * This returns the same array object on every call, so a caller that writes into it changes it
	 * for all later callers.
	 */
	public static String[] getApply_12_1_Types() {
		return ODMR_12_1_APPLY_TYPES_SUPPORTED;
	}

	/**
	 * The histogram collection names, without the ODMRSYS prefix. stringValue prints histogram
	 * elements under their element names, not these.
	 */
	private static final String[] ODMR_MISC_TYPES_SUPPORTED = new String[]{ODMR_HISTOGRAMS, ODMR_HISTOGRAMS_EX};

	public static String[] getODMr_Misc_Types() {
		return ODMR_MISC_TYPES_SUPPORTED;
	}


	/**
	 * To format SQL oracle types (TIMESTAMP, NUMBER) for display.
	 *
	 */
	private static class NLSUtils {

	    /**
	     * This single formatter is shared by every date and timestamp helper below. DateFormat is
	     * not synchronized, so formatting from several threads at once needs outside locking. The
	     * locale is fixed when the class is loaded.
	     */
	    private final static DateFormat SDF = SimpleDateFormat.getDateTimeInstance(DateFormat.SHORT,
	            DateFormat.SHORT, Locale.getDefault());

		/**
		 * Formats the given value as a String. Date, timestamp and number values are only formatted when a
		 * connection is given.
		 *
		 * @param con_unused the connection, can be null
		 * @param obj the value
		 * @return the value as a simple String, or null for null
		 */
		public static Object getValue(final Connection con_unused, final Object obj) {
			// The connection is only tested for null. Timestamps, DATEs, java.sql.Date, NUMBER and
			// BigDecimal are formatted only when it is non-null. Otherwise they fall through to
			// Datum.stringValue or, for the non-Datum types, to toString. The whole CLOB is read
			// here, with no length limit, and an OPAQUE value gives its type name.
			if(obj == null) {
				return obj;
			}
			String result = "";
			try {
				if (obj instanceof Clob) {
					result = ((Clob) obj).getSubString(1, (int) ((Clob) obj).length());
				} else if (obj instanceof OPAQUE) {
					result = ((OPAQUE) obj).getSQLTypeName().trim();
				} else if (obj instanceof oracle.sql.TIMESTAMP && con_unused != null) {
					result = formatTIMESTAMP((oracle.sql.TIMESTAMP) obj);
				} else if (obj instanceof oracle.sql.TIMESTAMPTZ && con_unused != null) {
					result = formatTIMESTAMPTZ((oracle.sql.TIMESTAMPTZ) obj);
				} else if (obj instanceof oracle.sql.TIMESTAMPLTZ && con_unused != null) {
					result = formatTIMESTAMPLTZ((oracle.sql.TIMESTAMPLTZ) obj);
				} else if (obj instanceof oracle.sql.DATE && con_unused != null) {
					result = formatDate((oracle.sql.DATE) obj);
				} else if (obj instanceof java.sql.Date && con_unused != null) {
					result = formatDate(new oracle.sql.DATE((java.sql.Date) obj));
				}else if (obj instanceof NUMBER && con_unused != null) {
					result = formatNUMBER(con_unused, (NUMBER) obj);
				}else if (obj instanceof BigDecimal && con_unused != null) {
					result = formatBigDecimal(con_unused, (BigDecimal) obj);
				}
				// INTERVALDS is handled before the generic Datum case
				else if (obj instanceof oracle.sql.INTERVALDS && con_unused != null) {
					result = obj.toString();
				} else if (obj instanceof Datum) {
					result = ((Datum)obj).stringValue();
				} else {
					result = obj.toString();
				}
			} catch (Exception e) {
				// Any exception from the branches above is logged, and result keeps its initial
				// empty string.
				LOGGER.log(Level.SEVERE,e.getMessage(), e);
			}

			return result;

		}
		/**
		 * Both paths return number.toPlainString(). Because 46 is the character code of '.',
		 * numFormat equals decPoint and the replace is never applied. Example: a BigDecimal of
		 * 1.2E+3 gives "1200".
		 */
		public static String formatBigDecimal(Connection con, BigDecimal number)  {
            char decPoint = ' ';
			final String result = number.toPlainString();

			if(result.indexOf('.') != -1 && con instanceof OracleConnection) {
			        final int numFormat = 46;
			        decPoint = '.';
			        final String oracleResult =number.toPlainString();
			        return(numFormat == decPoint) ? oracleResult : oracleResult.replace('.', (char)numFormat);
			} else {
				return result;
			}
		}

		/**
		 * Numbers whose stringValue has a decimal point are rebuilt from
		 * bigDecimalValue().toPlainString(), which never uses exponent notation. Numbers without a
		 * point, and any value whose conversion throws SQLException, keep the stringValue text.
		 * The replace branch is skipped for the same reason as in formatBigDecimal.
		 */
		public static String formatNUMBER(Connection con, NUMBER number)  {
            char decPoint = ' ';
            String result = number.stringValue();
			if(result.indexOf('.') != -1) {

				final int numFormat = 46;
				decPoint = '.';
				String oracleResult;

				try {
					oracleResult = number.bigDecimalValue().toPlainString();
					return(numFormat == decPoint) ? oracleResult : oracleResult.replace('.', (char)numFormat);

				} catch (SQLException e) {
					LOGGER.log(Level.SEVERE,e.getMessage(),e);
				}

			}
			return result;
		}

		/**
		 * Converts the DATE to a java.sql.Date and formats it with the shared SHORT date and time
		 * pattern.
		 */
		public static String formatDate(DATE date) {
		    return SDF.format(date.dateValue());
		}
		/**
		 * If formatting fails, the exception's message becomes the returned text, so the cell
		 * shows the error instead of a value.
		 */
		private static String formatTIMESTAMP(oracle.sql.TIMESTAMP ts) {
			String result = "";
			try {
				result = SDF.format(ts.dateValue());
			} catch (Exception e) {
				result = e.getLocalizedMessage();
			}
			return result;
		}

		/**
		 * The zone stored in the value is not shown. The shared pattern prints the converted Date
		 * in the formatter's time zone.
		 */
		private static String formatTIMESTAMPTZ(oracle.sql.TIMESTAMPTZ tstz) {
			String result = "";
			try {
				result = SDF.format(tstz.dateValue());
			} catch (Exception e) {
				result = e.getLocalizedMessage();
			}
			return result;
		}

		private static String formatTIMESTAMPLTZ(oracle.sql.TIMESTAMPLTZ ltstz) {
			String result = "";
			try {
				result = SDF.format(ltstz.dateValue());
			} catch (Exception e) {
				result = e.getLocalizedMessage();
			}
			return result;
		}
	}

	/**
	 * For hard coded text no real translation is done, only every _ is replaced by a blank.
	 *
	 */
	private static class Translate {
		/**
		 * None of the labels passed in from this class contains an underscore, so they come back
		 * unchanged. A null argument gives null.
		 */
		public static String translate(final String value2Translate) {
			if (value2Translate == null)
				return null;

			return value2Translate.replace('_', ' ');
		}

	}
}
