// Stand-in for the IDE database tool's data types: INTERVAL YEAR TO MONTH; a value (an oracle.sql
// INTERVALYM or a Period) has the components years and months.
package oracle.dbtools.raptor.datatypes.oracle.sql;

import java.math.BigDecimal;
import java.time.Period;
import java.util.LinkedHashMap;
import java.util.Map;

import oracle.dbtools.raptor.datatypes.DataType;
import oracle.dbtools.raptor.datatypes.DataValue;
import oracle.dbtools.raptor.datatypes.NamedValue;
import oracle.dbtools.raptor.datatypes.StringType;
import oracle.dbtools.raptor.datatypes.StructureType;
import oracle.dbtools.raptor.datatypes.TypeMetadata;

public class INTERVALYM extends DataType {
    private static final NUMBER COMPONENT = new NUMBER();

    public INTERVALYM() {
        super(new TypeMetadata("SYS", "INTERVAL YEAR TO MONTH"));
    }

    @Override
    public StructureType getStructureType() {
        return StructureType.SCALAR;
    }

    @Override
    public NamedValue<DataType> getComponentType(String name) {
        return "years".equals(name) || "months".equals(name) ? new NamedValue<DataType>(name, COMPONENT) : null;
    }

    @Override
    protected Map<String, DataValue> components(Object value) {
        Period p = period(value).normalized();
        Map<String, DataValue> result = new LinkedHashMap<String, DataValue>();
        result.put("years", COMPONENT.getDataValue(BigDecimal.valueOf(p.getYears())));
        result.put("months", COMPONENT.getDataValue(BigDecimal.valueOf(p.getMonths())));
        return result;
    }

    @Override
    protected String text(Object value, StringType stringType) {
        return value instanceof oracle.sql.INTERVALYM ? ((oracle.sql.INTERVALYM) value).stringValue()
                : period(value).toString();
    }

    private static Period period(Object value) {
        return value instanceof oracle.sql.INTERVALYM ? (Period) ((oracle.sql.INTERVALYM) value).toJdbc() : (Period) value;
    }
}
