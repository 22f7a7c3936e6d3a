/*
 * Models one predicate of a mining rule (attribute name and optional subname, a comparison
 * operator, a numeric or string value, plus support and confidence) and renders it as text.
 * Instances come from the field constructor, the empty default constructor or a DmPredicate, and
 * createPredicatesFromDmPredicates turns a whole DmPredicates collection into an ordered Vector.
 * getFullAttributeName picks which name parts appear, getValue chooses between the numeric and
 * string value, and getFullPredicate combines them under a RuleContentOption. RuleRowData joins
 * these strings into rule antecedents and consequents.
 */
package oracle.dmt.dataminer.server.model;

import java.sql.SQLException;
import java.util.Vector;

import oracle.dmt.dataminer.generated.server.DmPredicate;
import oracle.dmt.dataminer.generated.server.DmPredicates;
import oracle.dmt.dataminer.utils.NumericFormat;

/**
 * The conditions separating Data Mining results
 */
public class PredicateRowData {
    /**
     * Selects what getFullAttributeName returns: the name alone, the name joined to a non-blank
     * subname with a dot, or the subname alone.
     */
    public enum NameContent {
        NC_NAME_ONLY, NC_NAME_SUBNAME_ONLY, NC_SUBNAME_ONLY
    }

    private String _attribute_name;
    private String _attribute_subname;
    private String _conditional_operator;
    private Double _attribute_num_value;
    private String _attribute_str_value;
    private Double _attribute_support;
    private Double _attribute_confidence;

    /**
     * Every field starts as an empty string or 0.0 rather than null. As a result, getValue on such
     * an instance returns the formatted zero even after a string value is set, until the numeric
     * value is set to null.
     */
    public PredicateRowData() {
        super();
        this._attribute_name = "";
        this._attribute_subname = "";
        this._conditional_operator = "";
        this._attribute_num_value = 0.0;
        this._attribute_str_value = "";
        this._attribute_support = 0.0;
        this._attribute_confidence = 0.0;
    }

    public PredicateRowData(String attribute_name, String attribute_subname,
                            String conditional_operator,
                            Double attribute_num_value,
                            String attribute_str_value,
                            Double attribute_support,
                            Double attribute_confidence) {
        super();
        this._attribute_name = attribute_name;
        this._attribute_subname = attribute_subname;
        this._conditional_operator = conditional_operator;
        this._attribute_num_value = attribute_num_value;
        this._attribute_str_value = attribute_str_value;
        this._attribute_support = attribute_support;
        this._attribute_confidence = attribute_confidence;
    }

    /**
     * Copies each column of the database predicate, keeping nulls as nulls and converting the
     * numeric, support and confidence values to Double with doubleValue. Both subname branches
     * store the getter's result, so an absent subname stays null. An SQLException from any getter
     * propagates and no object is built.
     */
    public PredicateRowData(DmPredicate dmPredicate) throws SQLException {
        _attribute_name = dmPredicate.getAttributeName();
        if (dmPredicate.getAttributeSubname() != null)
            _attribute_subname = dmPredicate.getAttributeSubname();
        else
            _attribute_subname = null;

        _conditional_operator = dmPredicate.getConditionalOperator();

        if (dmPredicate.getAttributeNumValue() != null)
            _attribute_num_value =
                    dmPredicate.getAttributeNumValue().doubleValue();
        else
            _attribute_num_value = null;

        if (dmPredicate.getAttributeStrValue() != null)
            _attribute_str_value = dmPredicate.getAttributeStrValue();
        else
            _attribute_str_value = null;

        if (dmPredicate.getAttributeSupport() != null)
            _attribute_support = dmPredicate.getAttributeSupport().doubleValue();
        else
            _attribute_support = null;

        if (dmPredicate.getAttributeConfidence() != null)
            _attribute_confidence =
                    dmPredicate.getAttributeConfidence().doubleValue();
        else
            _attribute_confidence = null;
    }

    /**
     * Walks indices 0 through length() minus one, so the Vector keeps the database order. An empty
     * collection yields an empty Vector, and an SQLException from any element aborts the whole
     * conversion.
     */
    public static Vector<PredicateRowData> createPredicatesFromDmPredicates(DmPredicates preds) throws SQLException {
        Vector<PredicateRowData> vec = new Vector<>();
        for (int i = 0; i < preds.length(); i++) {
            DmPredicate elm = preds.getElement(i);
            PredicateRowData presRD = new PredicateRowData(elm);
            vec.add(presRD);
        }
        return vec;

    }

    public void setAttribute_name(String attribute_name) {
        this._attribute_name = attribute_name;
    }

    public String getAttribute_name() {
        return _attribute_name;
    }

    public void setAttribute_subname(String attribute_subname) {
        this._attribute_subname = attribute_subname;
    }

    public String getAttribute_subname() {
        return _attribute_subname;
    }

    public void setConditional_operator(String conditional_operator) {
        this._conditional_operator = conditional_operator;
    }

    public String getConditional_operator() {
        return _conditional_operator;
    }

    public void setAttribute_num_value(Double attribute_num_value) {
        this._attribute_num_value = attribute_num_value;
    }

    public Double getAttribute_num_value() {
        return _attribute_num_value;
    }

    public void setAttribute_str_value(String attribute_str_value) {
        this._attribute_str_value = attribute_str_value;
    }

    public String getAttribute_str_value() {
        return _attribute_str_value;
    }

    public void setAttribute_support(Double attribute_support) {
        this._attribute_support = attribute_support;
    }

    public Double getAttribute_support() {
        return _attribute_support;
    }

    public void setAttribute_confidence(Double attribute_confidence) {
        this._attribute_confidence = attribute_confidence;
    }

    public Double getAttribute_confidence() {
        return _attribute_confidence;
    }

    /*
    * With attribute, the name and subname are combined as name.subname
    * @returns String The full attribute name with combined subname and name
    * depending on NC_NAME_ONLY, NC_NAME_SUBNAME_ONLY and NC_SUBNAME_ONLY option
    */
    public String getFullAttributeName() {
        return getFullAttributeName(NameContent.NC_NAME_SUBNAME_ONLY);
    }

    /**
     * Example with name ADDR: subname CITY gives ADDR.CITY under NC_NAME_SUBNAME_ONLY and CITY
     * under NC_SUBNAME_ONLY. A null or whitespace-only subname gives plain ADDR under
     * NC_NAME_SUBNAME_ONLY. NC_SUBNAME_ONLY returns an empty string for a null subname and the
     * blank subname unchanged otherwise. A null option throws NullPointerException at the switch.
     */
    public String getFullAttributeName(NameContent option) {
        String strLen = "";

        switch (option) {
            case NC_NAME_ONLY:
                strLen = _attribute_name;
                break;
            case NC_NAME_SUBNAME_ONLY:
                strLen = _attribute_name;
                if (_attribute_subname != null &&
                    _attribute_subname.trim().length() != 0) {
                    strLen = _attribute_name + "." + _attribute_subname;
                }

                break;
            case NC_SUBNAME_ONLY:
                if (_attribute_subname != null)
                    strLen = _attribute_subname;
                break;
            default:
                strLen = "";
                break;
        }
        return strLen;

    }

    /*
    * the formatted numeric value if there is one, otherwise the string value
    */
    public String getValue() {

        // The numeric value takes precedence whenever it is non-null; the string value, possibly
        // null, is returned only when the numeric one is null. Appending the empty string turns
        // the formatter's result into a String.
        if (_attribute_num_value != null) {
            return NumericFormat.format(_attribute_num_value.doubleValue(),
                                        true,
                                        8) +
                    "";
        }
        return _attribute_str_value;
    }

    /**
     * Puts a space between the name and the operator but none between the operator and the value.
     * For example, name COLOR, operator = and string value RED yield COLOR =RED. An option
     * matching none of the four cases yields an empty string, and a null option throws
     * NullPointerException.
     */
    public String getFullPredicate(RuleContentOption option) {
        String strLen = "";
        switch (option) {
            case NAME_SUBNAME_VALUE:
                strLen +=
                        getFullAttributeName(NameContent.NC_NAME_SUBNAME_ONLY) +
                        " " + _conditional_operator + getValue();
                break;
            case NAME_SUBNAME:
                strLen +=
                        getFullAttributeName(NameContent.NC_NAME_SUBNAME_ONLY);
                break;
            case SUBNAME:
                strLen += getFullAttributeName(NameContent.NC_SUBNAME_ONLY);
                break;

            case SUBNAME_VALUE:
                strLen +=
                        getFullAttributeName(NameContent.NC_SUBNAME_ONLY) + " " +
                        _conditional_operator + getValue();
                break;
        }
        return strLen;

    }

    public String getFullPredicate() {
        return getFullPredicate(RuleContentOption.NAME_SUBNAME_VALUE);
    }
}
