/*
 * Binds the two lift tuning choices to their XML schema strings; value() gives the text that is
 * written out, and fromValue() parses it back.
 */
package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for LiftTuneType.
 */
@XmlType(name = "LiftTuneType")
@XmlEnum
public enum LiftTuneType {

    @XmlEnumValue("CumulativeLift")
    CUMULATIVE_LIFT("CumulativeLift"),
    @XmlEnumValue("CumulativePositiveCases")
    CUMULATIVE_POSITIVE_CASES("CumulativePositiveCases");

    private final String value;

    LiftTuneType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Matching is exact and case-sensitive: "CumulativeLift" yields CUMULATIVE_LIFT, while any
     * other string, including null, throws IllegalArgumentException.
     */
    public static LiftTuneType fromValue(String v) {
        for (LiftTuneType c: LiftTuneType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
