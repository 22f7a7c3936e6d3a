/*
 * Holds one condition from the SQL object type named by _SQL_NAME: the attribute, the operator
 * text, a numeric and a string value, and the support and confidence figures. from fills the seven
 * fields from attribute positions 0 to 6, and toDatum returns them in that same order, so the two
 * must change together. The class has no setters and a private constructor, so each condition is
 * read-only once built. DmPredicates builds its list of conditions from this class.
 */
package oracle.dmt.dataminer.generated.server;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;

import oracle.sql.Datum;
import oracle.sql.ORAData;
import oracle.sql.STRUCT;
import oracle.sql.StructDescriptor;

/**
 * A condition of a rule on an attribute.
 * Carries the SQL object type SYS.DM_PREDICATE.
 */
public class DmPredicate implements ORAData {

    public static final String _SQL_NAME = "SYS.DM_PREDICATE";

    private String attributeName;
    private String attributeSubname;
    private String conditionalOperator;
    private BigDecimal attributeNumValue;
    private String attributeStrValue;
    private BigDecimal attributeSupport;
    private BigDecimal attributeConfidence;

    private DmPredicate() {
    }

    /**
     * The object read from the attributes of a value of the SQL type; null for null.
     */
    public static DmPredicate from(Object value) throws SQLException {
        Object[] attributes = SqlValues.attributes(value);
        // A null attribute array gives a null result. DmPredicates keeps it as a null element, and
        // its toDatum later binds it as SQL null.
        if (attributes == null) {
            return null;
        }
        DmPredicate result = new DmPredicate();
        result.attributeName = SqlValues.toStr(SqlValues.at(attributes, 0));
        result.attributeSubname = SqlValues.toStr(SqlValues.at(attributes, 1));
        result.conditionalOperator = SqlValues.toStr(SqlValues.at(attributes, 2));
        result.attributeNumValue = SqlValues.toBigDecimal(SqlValues.at(attributes, 3));
        result.attributeStrValue = SqlValues.toStr(SqlValues.at(attributes, 4));
        result.attributeSupport = SqlValues.toBigDecimal(SqlValues.at(attributes, 5));
        result.attributeConfidence = SqlValues.toBigDecimal(SqlValues.at(attributes, 6));
        return result;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public String getAttributeSubname() {
        return attributeSubname;
    }

    public String getConditionalOperator() {
        return conditionalOperator;
    }

    public BigDecimal getAttributeNumValue() {
        return attributeNumValue;
    }

    public String getAttributeStrValue() {
        return attributeStrValue;
    }

    public BigDecimal getAttributeSupport() {
        return attributeSupport;
    }

    public BigDecimal getAttributeConfidence() {
        return attributeConfidence;
    }

    @Override
    public Datum toDatum(Connection connection) throws SQLException {
        // All seven values are scalars and are passed through unchanged.
        return new STRUCT(new StructDescriptor(_SQL_NAME, null), connection, new Object[] { attributeName, attributeSubname, conditionalOperator, attributeNumValue, attributeStrValue, attributeSupport, attributeConfidence });
    }

}
