/*
 * Holds one centroid as five Java fields, read from the SQL object type named by _SQL_NAME through
 * from and written back through toDatum. from maps attribute positions 0 to 4 onto the fields in
 * declaration order, and toDatum rebuilds the struct from the same fields in the same order, so a
 * value that is read and then bound keeps its layout. The constructor is private, so instances
 * come only from from.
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
 * The centroid of a cluster for one attribute.
 * Carries the SQL object type SYS.DM_CENTROID.
 */
public class DmCentroid implements ORAData {

    public static final String _SQL_NAME = "SYS.DM_CENTROID";

    private String attributeName;
    private String attributeSubname;
    private BigDecimal mean;
    private String modeValue;
    private BigDecimal variance;

    private DmCentroid() {
    }

    /**
     * The object read from the attributes of a value of the SQL type; null for null.
     */
    public static DmCentroid from(Object value) throws SQLException {
        Object[] attributes = SqlValues.attributes(value);
        // When SqlValues.attributes gives null, no object is built and null is returned, and
        // callers must check for it.
        if (attributes == null) {
            return null;
        }
        DmCentroid result = new DmCentroid();
        result.attributeName = SqlValues.toStr(SqlValues.at(attributes, 0));
        result.attributeSubname = SqlValues.toStr(SqlValues.at(attributes, 1));
        result.mean = SqlValues.toBigDecimal(SqlValues.at(attributes, 2));
        result.modeValue = SqlValues.toStr(SqlValues.at(attributes, 3));
        result.variance = SqlValues.toBigDecimal(SqlValues.at(attributes, 4));
        return result;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public String getAttributeSubname() {
        return attributeSubname;
    }

    public BigDecimal getMean() {
        return mean;
    }

    public String getModeValue() {
        return modeValue;
    }

    public BigDecimal getVariance() {
        return variance;
    }

    @Override
    public Datum toDatum(Connection connection) throws SQLException {
        // This array's order must match the indices read in from. Swapping two entries would bind
        // values to the wrong struct attributes.
        return new STRUCT(new StructDescriptor(_SQL_NAME, null), connection, new Object[] { attributeName, attributeSubname, mean, modeValue, variance });
    }

}
