/*
 * Converts one histogram bar in both directions between Java and its SQL object type. The from
 * method rebuilds a bar by attribute position from a value the database returns, and toDatum
 * builds the value to bind. OdmrHistograms calls from for each element of a collection it reads.
 * No setters exist, so a bar does not change once from returns it.
 */
package oracle.dmt.dataminer.core.model.generated.server;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;

import oracle.dmt.dataminer.generated.server.SqlValues;
import oracle.sql.Datum;
import oracle.sql.ORAData;
import oracle.sql.STRUCT;
import oracle.sql.StructDescriptor;

/**
 * One bar of a data profile histogram.
 * Carries the SQL object type ODMRSYS.ODMR_HISTOGRAM_POINT.
 */
public class OdmrHistogramPoint implements ORAData {

    public static final String _SQL_NAME = "ODMRSYS.ODMR_HISTOGRAM_POINT";

    private String attributeName;
    private String attributeValue;
    private String groupingAttributeName;
    private String groupingAttributeValue;
    private BigDecimal attributePercent;

    /**
     * The constructor is private so that instances come only from from, which fills every field.
     */
    private OdmrHistogramPoint() {
    }

    /**
     * The object read from the attributes of a value of the SQL type; null for null.
     */
    public static OdmrHistogramPoint from(Object value) throws SQLException {
        // When there are no attributes, from returns null instead of a bar with empty fields, and
        // the caller stores that null in its array slot.
        Object[] attributes = SqlValues.attributes(value);
        if (attributes == null) {
            return null;
        }
        OdmrHistogramPoint result = new OdmrHistogramPoint();
        // Positions 0 to 4 follow the order that toDatum writes, so a bar reads back as it was
        // written. Reordering one side without the other swaps fields.
        result.attributeName = SqlValues.toStr(SqlValues.at(attributes, 0));
        result.attributeValue = SqlValues.toStr(SqlValues.at(attributes, 1));
        result.groupingAttributeName = SqlValues.toStr(SqlValues.at(attributes, 2));
        result.groupingAttributeValue = SqlValues.toStr(SqlValues.at(attributes, 3));
        result.attributePercent = SqlValues.toBigDecimal(SqlValues.at(attributes, 4));
        return result;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public String getAttributeValue() {
        return attributeValue;
    }

    public String getGroupingAttributeName() {
        return groupingAttributeName;
    }

    public String getGroupingAttributeValue() {
        return groupingAttributeValue;
    }

    public BigDecimal getAttributePercent() {
        return attributePercent;
    }

    @Override
    public Datum toDatum(Connection connection) throws SQLException {
        return new STRUCT(new StructDescriptor(_SQL_NAME, null), connection, new Object[] { attributeName, attributeValue, groupingAttributeName, groupingAttributeValue, attributePercent });
    }

}
