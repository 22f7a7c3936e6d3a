/*
 * Lists the nine reason codes that a heuristic result records for an attribute, each stored in XML
 * as its constant name.
 */
package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for HeuristicReasonEnumType.
 */
@XmlType(name = "HeuristicReasonEnumType")
@XmlEnum
public enum HeuristicReasonEnumType {

    INPUT_NONE,
    INPUT_SOME,
    NUM_TO_CAT_MINING_TYPE,
    CHAR_TO_TEXT_MINING_TYPE,
    NULL_LIMIT,
    CONSTANT_LIMIT,
    CAT_UNIQUE_COUNT_LIMIT,
    CAT_UNIQUE_PERCENT_LIMIT,
    DATA_TYPE_NOT_SUPPORT;

    public String value() {
        return name();
    }

    /**
     * Unknown or differently cased text throws IllegalArgumentException.
     */
    public static HeuristicReasonEnumType fromValue(String v) {
        return valueOf(v);
    }

}
