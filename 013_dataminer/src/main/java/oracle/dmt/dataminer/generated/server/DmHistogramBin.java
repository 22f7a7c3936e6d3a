/*
 * Carries one histogram bin from the SQL object type named by _SQL_NAME: the attribute it belongs
 * to, its bin number, its numeric bounds, its label and its count. from fills the seven fields
 * from attribute positions 0 to 6, and toDatum writes them back in that same order, so the two
 * methods must change together if an attribute is added or moved. There are no setters and the
 * constructor is private, so a bin is fixed once it is read.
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
 * One bin of the histogram of an attribute.
 * Carries the SQL object type SYS.DM_HISTOGRAM_BIN.
 */
public class DmHistogramBin implements ORAData {

    public static final String _SQL_NAME = "SYS.DM_HISTOGRAM_BIN";

    private String attributeName;
    private String attributeSubname;
    private BigDecimal binId;
    private BigDecimal lowerBound;
    private BigDecimal upperBound;
    private String label;
    private BigDecimal count;

    private DmHistogramBin() {
    }

    /**
     * The object read from the attributes of a value of the SQL type; null for null.
     */
    public static DmHistogramBin from(Object value) throws SQLException {
        Object[] attributes = SqlValues.attributes(value);
        // If SqlValues.attributes returns null, from returns null, and DmHistograms stores that
        // null as an element.
        if (attributes == null) {
            return null;
        }
        DmHistogramBin result = new DmHistogramBin();
        result.attributeName = SqlValues.toStr(SqlValues.at(attributes, 0));
        result.attributeSubname = SqlValues.toStr(SqlValues.at(attributes, 1));
        result.binId = SqlValues.toBigDecimal(SqlValues.at(attributes, 2));
        result.lowerBound = SqlValues.toBigDecimal(SqlValues.at(attributes, 3));
        result.upperBound = SqlValues.toBigDecimal(SqlValues.at(attributes, 4));
        result.label = SqlValues.toStr(SqlValues.at(attributes, 5));
        result.count = SqlValues.toBigDecimal(SqlValues.at(attributes, 6));
        return result;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public String getAttributeSubname() {
        return attributeSubname;
    }

    public BigDecimal getBinId() {
        return binId;
    }

    public BigDecimal getLowerBound() {
        return lowerBound;
    }

    public BigDecimal getUpperBound() {
        return upperBound;
    }

    public String getLabel() {
        return label;
    }

    public BigDecimal getCount() {
        return count;
    }

    @Override
    public Datum toDatum(Connection connection) throws SQLException {
        // The seven values go out in the order read by from. Each is passed as read, with no
        // nested conversion.
        return new STRUCT(new StructDescriptor(_SQL_NAME, null), connection, new Object[] { attributeName, attributeSubname, binId, lowerBound, upperBound, label, count });
    }

}
