/*
 * Represents one rule from the SQL object type named by _SQL_NAME: an id, an antecedent and a
 * consequent as lists of DmPredicate conditions, five numeric measures and an item count. from
 * decodes positions 0 to 8 and hands positions 1 and 2 to DmPredicates.from. toDatum converts
 * those two lists back through their own toDatum and passes the other values unchanged. DmCluster
 * reads its rule through this class. The constructor is private, so rules come only from from.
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
 * A rule of a model: antecedent, consequent and metrics.
 * Carries the SQL object type SYS.DM_RULE.
 */
public class DmRule implements ORAData {

    public static final String _SQL_NAME = "SYS.DM_RULE";

    private Integer ruleId;
    private DmPredicates antecedent;
    private DmPredicates consequent;
    private BigDecimal ruleSupport;
    private BigDecimal ruleConfidence;
    private BigDecimal ruleLift;
    private BigDecimal antecedentSupport;
    private BigDecimal consequentSupport;
    private Integer numberOfItems;

    private DmRule() {
    }

    /**
     * The object read from the attributes of a value of the SQL type; null for null.
     */
    public static DmRule from(Object value) throws SQLException {
        Object[] attributes = SqlValues.attributes(value);
        // Null attributes give a null rule, which DmCluster keeps in its rule field.
        if (attributes == null) {
            return null;
        }
        DmRule result = new DmRule();
        result.ruleId = SqlValues.toInteger(SqlValues.at(attributes, 0));
        // Each side is decoded as its own list of conditions, and either may come back null.
        result.antecedent = DmPredicates.from(SqlValues.at(attributes, 1));
        result.consequent = DmPredicates.from(SqlValues.at(attributes, 2));
        result.ruleSupport = SqlValues.toBigDecimal(SqlValues.at(attributes, 3));
        result.ruleConfidence = SqlValues.toBigDecimal(SqlValues.at(attributes, 4));
        result.ruleLift = SqlValues.toBigDecimal(SqlValues.at(attributes, 5));
        result.antecedentSupport = SqlValues.toBigDecimal(SqlValues.at(attributes, 6));
        result.consequentSupport = SqlValues.toBigDecimal(SqlValues.at(attributes, 7));
        // The item count, like the id, is read as an Integer, while the measures stay BigDecimal.
        result.numberOfItems = SqlValues.toInteger(SqlValues.at(attributes, 8));
        return result;
    }

    public Integer getRuleId() {
        return ruleId;
    }

    public DmPredicates getAntecedent() {
        return antecedent;
    }

    public DmPredicates getConsequent() {
        return consequent;
    }

    public BigDecimal getRuleSupport() {
        return ruleSupport;
    }

    public BigDecimal getRuleConfidence() {
        return ruleConfidence;
    }

    public BigDecimal getRuleLift() {
        return ruleLift;
    }

    public BigDecimal getAntecedentSupport() {
        return antecedentSupport;
    }

    public BigDecimal getConsequentSupport() {
        return consequentSupport;
    }

    public Integer getNumberOfItems() {
        return numberOfItems;
    }

    @Override
    public Datum toDatum(Connection connection) throws SQLException {
        // A null antecedent or consequent is bound as SQL null. The nine entries keep the order
        // read in from.
        return new STRUCT(new StructDescriptor(_SQL_NAME, null), connection, new Object[] { ruleId, antecedent == null ? null : antecedent.toDatum(connection), consequent == null ? null : consequent.toDatum(connection), ruleSupport, ruleConfidence, ruleLift, antecedentSupport, consequentSupport, numberOfItems });
    }

}
