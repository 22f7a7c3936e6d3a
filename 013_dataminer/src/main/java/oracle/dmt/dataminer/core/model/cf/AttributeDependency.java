/*
 * Immutable record pairing two attribute names with a BigDecimal dependency value, set once in the
 * constructor and only read afterwards.
 */
package oracle.dmt.dataminer.core.model.cf;

import java.math.BigDecimal;

/**
 * How much one attribute depends on another.
 */
public class AttributeDependency {

    private final String attributeName1;
    private final String attributeName2;
    private final BigDecimal dependency;

    /**
     * No argument is checked, so any of the three values may be null.
     */
    public AttributeDependency(String attributeName1, String attributeName2, BigDecimal dependency) {
        this.attributeName1 = attributeName1;
        this.attributeName2 = attributeName2;
        this.dependency = dependency;
    }

    public String getAttributeName1() {
        return attributeName1;
    }

    public String getAttributeName2() {
        return attributeName2;
    }

    public BigDecimal getDependency() {
        return dependency;
    }
}
