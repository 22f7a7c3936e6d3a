// Stand-in for the IDE database tool's data types: NUMBER; its text is the plain decimal form.
package oracle.dbtools.raptor.datatypes.oracle.sql;

import java.math.BigDecimal;
import java.sql.SQLException;

import oracle.dbtools.raptor.datatypes.DataType;
import oracle.dbtools.raptor.datatypes.StringType;
import oracle.dbtools.raptor.datatypes.StructureType;
import oracle.dbtools.raptor.datatypes.TypeMetadata;

public class NUMBER extends DataType implements NumericDatum {
    public NUMBER() {
        super(new TypeMetadata("SYS", "NUMBER"));
    }

    @Override
    public StructureType getStructureType() {
        return StructureType.SCALAR;
    }

    @Override
    protected String text(Object value, StringType stringType) {
        try {
            BigDecimal number = value instanceof oracle.sql.NUMBER ? ((oracle.sql.NUMBER) value).bigDecimalValue()
                    : value instanceof BigDecimal ? (BigDecimal) value : new BigDecimal(value.toString());
            return number.toPlainString();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
