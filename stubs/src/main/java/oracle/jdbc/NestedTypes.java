// Stand-in helper of the database driver: the database's nested-table and object types that the
// mining engine's table functions give (the elements of a model's itemsets, rules, attribute sets,
// centroids, histograms, children, split predicates and conditionals), with their fields' names
// and types, and which columns hold them. H2 holds such a column as an ARRAY of ROW values (an
// object column as a one-element ARRAY) without field names; the driver reads a field by casting
// the element to its type here (see OracleStatements.nestedTables).
package oracle.jdbc;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.h2.value.Value;
import org.h2.value.ValueArray;
import org.h2.value.ValueDecfloat;
import org.h2.value.ValueDouble;
import org.h2.value.ValueInteger;
import org.h2.value.ValueNull;
import org.h2.value.ValueRow;
import org.h2.value.ValueVarchar;

public final class NestedTypes {

    /** Each element type's fields in order: name, then H2 type (another entry's name is an ARRAY of it). */
    private static final Map<String, String[]> TYPES = Map.of(
        "DM_ITEM", new String[] { "ATTRIBUTE_NAME", "VARCHAR", "ATTRIBUTE_SUBNAME", "VARCHAR",
            "ATTRIBUTE_NUM_VALUE", "DECFLOAT", "ATTRIBUTE_STR_VALUE", "VARCHAR" },
        "DM_PREDICATE", new String[] { "ATTRIBUTE_NAME", "VARCHAR", "ATTRIBUTE_SUBNAME", "VARCHAR",
            "CONDITIONAL_OPERATOR", "VARCHAR", "ATTRIBUTE_NUM_VALUE", "DECFLOAT", "ATTRIBUTE_STR_VALUE", "VARCHAR",
            "ATTRIBUTE_SUPPORT", "DOUBLE PRECISION", "ATTRIBUTE_CONFIDENCE", "DOUBLE PRECISION" },
        "DM_CHILD", new String[] { "ID", "INTEGER" },
        "DM_CENTROID", new String[] { "ATTRIBUTE_NAME", "VARCHAR", "ATTRIBUTE_SUBNAME", "VARCHAR",
            "MEAN", "DOUBLE PRECISION", "MODE_VALUE", "VARCHAR", "VARIANCE", "DOUBLE PRECISION" },
        "DM_HISTOGRAM_BIN", new String[] { "ATTRIBUTE_NAME", "VARCHAR", "ATTRIBUTE_SUBNAME", "VARCHAR",
            "BIN_ID", "INTEGER", "LOWER_BOUND", "DOUBLE PRECISION", "UPPER_BOUND", "DOUBLE PRECISION",
            "LABEL", "VARCHAR", "COUNT", "DOUBLE PRECISION" },
        "DM_RULE", new String[] { "RULE_ID", "INTEGER", "ANTECEDENT", "DM_PREDICATE", "CONSEQUENT", "DM_PREDICATE",
            "RULE_SUPPORT", "DOUBLE PRECISION", "RULE_CONFIDENCE", "DOUBLE PRECISION", "RULE_LIFT", "DOUBLE PRECISION",
            "ANTECEDENT_SUPPORT", "DOUBLE PRECISION", "CONSEQUENT_SUPPORT", "DOUBLE PRECISION",
            "NUMBER_OF_ITEMS", "INTEGER" },
        "DM_SVM_ATTRIBUTE", new String[] { "ATTRIBUTE_NAME", "VARCHAR", "ATTRIBUTE_SUBNAME", "VARCHAR",
            "ATTRIBUTE_VALUE", "VARCHAR", "COEFFICIENT", "DOUBLE PRECISION" },
        "DM_NMF_ATTRIBUTE", new String[] { "ATTRIBUTE_NAME", "VARCHAR", "ATTRIBUTE_SUBNAME", "VARCHAR",
            "ATTRIBUTE_VALUE", "VARCHAR", "COEFFICIENT", "DOUBLE PRECISION" },
        "DM_CONDITIONAL", new String[] { "ATTRIBUTE_NAME", "VARCHAR", "ATTRIBUTE_SUBNAME", "VARCHAR",
            "ATTRIBUTE_STR_VALUE", "VARCHAR", "ATTRIBUTE_NUM_VALUE", "DECFLOAT",
            "CONDITIONAL_PROBABILITY", "DOUBLE PRECISION" });

    /**
     * The element type of each nested column, by its name or by OBJECT.COLUMN where an object
     * column holds it (the longer one is taken first); ANTECEDENT_SET and CONSEQUENT_SET are the
     * association viewer's names for a rule's sides.
     */
    private static final Map<String, String> COLUMNS = Map.ofEntries(
        Map.entry("ITEMS", "DM_ITEM"), Map.entry("ANTECEDENT", "DM_ITEM"), Map.entry("CONSEQUENT", "DM_ITEM"),
        Map.entry("ANTECEDENT_SET", "DM_ITEM"), Map.entry("CONSEQUENT_SET", "DM_ITEM"),
        Map.entry("RULE.ANTECEDENT", "DM_PREDICATE"), Map.entry("RULE.CONSEQUENT", "DM_PREDICATE"),
        Map.entry("SPLIT_PREDICATE", "DM_PREDICATE"), Map.entry("CHILD", "DM_CHILD"),
        Map.entry("CENTROID", "DM_CENTROID"), Map.entry("HISTOGRAM", "DM_HISTOGRAM_BIN"),
        Map.entry("ATTRIBUTE_SET", "DM_SVM_ATTRIBUTE"), Map.entry("CONDITIONALS", "DM_CONDITIONAL"));

    /** The object columns (one-element arrays) and their types. */
    private static final Map<String, String> OBJECTS = Map.of("RULE", "DM_RULE");

    /**
     * The parameters, in order, of the table functions called with named arguments: such a call
     * passes every parameter by place, NULL for one not given (the routine's default).
     */
    private static final Map<String, List<String>> ROUTINES = Map.of(
        "DBMS_DATA_MINING.GET_MODEL_DETAILS_KM", List.of("MODEL_NAME", "CLUSTER_ID", "ATTRIBUTE", "CENTROID",
            "HISTOGRAM", "RULES", "ATTRIBUTE_SUBNAME", "TOPN_ATTRIBUTES", "PARTITION_NAME"),
        "DBMS_DATA_MINING.GET_MODEL_DETAILS_EM", List.of("MODEL_NAME", "CLUSTER_ID", "ATTRIBUTE", "CENTROID",
            "HISTOGRAM", "RULES", "ATTRIBUTE_SUBNAME", "TOPN_ATTRIBUTES", "PARTITION_NAME"),
        "DBMS_DATA_MINING.GET_MODEL_DETAILS_OC", List.of("MODEL_NAME", "CLUSTER_ID", "ATTRIBUTE", "CENTROID",
            "HISTOGRAM", "RULES", "ATTRIBUTE_SUBNAME", "PARTITION_NAME"));

    private NestedTypes() {
    }

    /** The element type of the nested column at the end of the path (A.B.C), or null. */
    static String ofColumn(String path) {
        String[] names = path.toUpperCase(Locale.ROOT).split("\\.");
        String last = names[names.length - 1];
        return names.length > 1 && COLUMNS.containsKey(names[names.length - 2] + "." + last)
            ? COLUMNS.get(names[names.length - 2] + "." + last) : COLUMNS.get(last);
    }

    /** The type of the object column of the name, or null. */
    static String ofObject(String name) {
        return OBJECTS.get(name.toUpperCase(Locale.ROOT));
    }

    /** The parameter names of the routine (SCHEMA.NAME), in order, or null when it is not listed. */
    static List<String> parameters(String routine) {
        return ROUTINES.get(routine.toUpperCase(Locale.ROOT));
    }

    /** The type's field names and H2 types, in order. */
    static String[] fields(String type) {
        return TYPES.get(type);
    }

    /** The H2 type of the element type: ROW(NAME TYPE, ...), a nested field as ROW(...) ARRAY. */
    static String rowType(String type) {
        String[] f = TYPES.get(type);
        StringBuilder out = new StringBuilder("ROW(");
        for (int i = 0; i < f.length; i += 2) {
            out.append(i > 0 ? ", " : "").append(f[i]).append(' ')
               .append(TYPES.containsKey(f[i + 1]) ? rowType(f[i + 1]) + " ARRAY" : f[i + 1]);
        }
        return out.append(')').toString();
    }

    /**
     * An element of the type as a table function gives it in a nested column: its fields' values in
     * order (texts, numbers, and for a nested field an array of such elements), each made the
     * field's exact type (a DECFLOAT keeps a number's scale, which NUMERIC would drop); a nested
     * column is an Object[] of these, an object column a one-element one.
     */
    public static Value row(String type, Object... values) {
        String[] f = TYPES.get(type);
        if (f == null || values.length * 2 != f.length) {
            throw new IllegalArgumentException("not a " + type + ": " + values.length + " values");
        }
        Value[] out = new Value[values.length];
        for (int i = 0; i < values.length; i++) {
            Object v = values[i];
            String t = f[2 * i + 1];
            if (v == null) {
                out[i] = ValueNull.INSTANCE;
            } else if (TYPES.containsKey(t)) {
                Object[] e = (Object[]) v;
                Value[] elements = new Value[e.length];
                for (int j = 0; j < e.length; j++) {
                    elements[j] = (Value) e[j];
                }
                out[i] = ValueArray.get(elements, null);
            } else if (t.equals("VARCHAR")) {
                out[i] = ValueVarchar.get(v.toString());
            } else if (t.equals("INTEGER")) {
                out[i] = ValueInteger.get(((Number) v).intValue());
            } else if (t.equals("DECFLOAT")) {
                out[i] = ValueDecfloat.get(v instanceof BigDecimal ? (BigDecimal) v : new BigDecimal(v.toString()));
            } else {
                out[i] = ValueDouble.get(((Number) v).doubleValue());
            }
        }
        return ValueRow.get(out);
    }
}
