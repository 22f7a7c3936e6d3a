/*
 * Carries one item, made of an attribute name and subname with a numeric or a string value, to and
 * from the SQL object type named by _SQL_NAME. Unlike the other types here, it has a public
 * constructor, so code can build items itself, for instance to fill a DmItems through setArray
 * before binding it. from reads positions 0 to 3 into that constructor, and toDatum writes the
 * four fields back in the same order.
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
 * An item of an association model.
 * Carries the SQL object type SYS.DM_ITEM.
 */
public class DmItem implements ORAData {

    public static final String _SQL_NAME = "SYS.DM_ITEM";

    private String attributeName;
    private String attributeSubname;
    private BigDecimal attributeNumValue;
    private String attributeStrValue;

    /**
     * Stores the arguments as given. No value is checked, so both the numeric and the string value
     * may be null.
     */
    public DmItem(String attributeName, String attributeSubname, BigDecimal attributeNumValue, String attributeStrValue) {
        this.attributeName = attributeName;
        this.attributeSubname = attributeSubname;
        this.attributeNumValue = attributeNumValue;
        this.attributeStrValue = attributeStrValue;
    }

    /**
     * The object read from the attributes of a value of the SQL type; null for null.
     */
    public static DmItem from(Object value) throws SQLException {
        Object[] attributes = SqlValues.attributes(value);
        if (attributes == null) {
            return null;
        }
        return new DmItem(SqlValues.toStr(SqlValues.at(attributes, 0)),
                          SqlValues.toStr(SqlValues.at(attributes, 1)),
                          SqlValues.toBigDecimal(SqlValues.at(attributes, 2)),
                          SqlValues.toStr(SqlValues.at(attributes, 3)));
    }

    public String getAttributeName() {
        return attributeName;
    }

    public String getAttributeSubname() {
        return attributeSubname;
    }

    public BigDecimal getAttributeNumValue() {
        return attributeNumValue;
    }

    public String getAttributeStrValue() {
        return attributeStrValue;
    }

    @Override
    public Datum toDatum(Connection connection) throws SQLException {
        return new STRUCT(new StructDescriptor(_SQL_NAME, null), connection, new Object[] { attributeName, attributeSubname, attributeNumValue, attributeStrValue });
    }

}
