// Stand-in for the IDE database tool's data types: INTERVAL DAY TO SECOND; a value (an oracle.sql
// INTERVALDS or a Duration) has the components days, hours, minutes and seconds.
package oracle.dbtools.raptor.datatypes.oracle.sql;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import oracle.dbtools.raptor.datatypes.DataType;
import oracle.dbtools.raptor.datatypes.DataValue;
import oracle.dbtools.raptor.datatypes.NamedValue;
import oracle.dbtools.raptor.datatypes.StringType;
import oracle.dbtools.raptor.datatypes.StructureType;
import oracle.dbtools.raptor.datatypes.TypeMetadata;

public class INTERVALDS extends DataType {
    private static final NUMBER COMPONENT = new NUMBER();
    private static final String[] NAMES = { "days", "hours", "minutes", "seconds" };

    public INTERVALDS() {
        super(new TypeMetadata("SYS", "INTERVAL DAY TO SECOND"));
    }

    @Override
    public StructureType getStructureType() {
        return StructureType.SCALAR;
    }

    @Override
    public NamedValue<DataType> getComponentType(String name) {
        for (String n : NAMES) {
            if (n.equals(name)) {
                return new NamedValue<DataType>(name, COMPONENT);
            }
        }
        return null;
    }

    @Override
    protected Map<String, DataValue> components(Object value) {
        Duration d = duration(value);
        Map<String, DataValue> result = new LinkedHashMap<String, DataValue>();
        result.put("days", COMPONENT.getDataValue(BigDecimal.valueOf(d.toDays())));
        result.put("hours", COMPONENT.getDataValue(BigDecimal.valueOf(d.toHoursPart())));
        result.put("minutes", COMPONENT.getDataValue(BigDecimal.valueOf(d.toMinutesPart())));
        result.put("seconds", COMPONENT.getDataValue(BigDecimal.valueOf(d.toSecondsPart())
                .add(BigDecimal.valueOf(d.toNanosPart(), 9)).stripTrailingZeros()));
        return result;
    }

    @Override
    protected String text(Object value, StringType stringType) {
        return value instanceof oracle.sql.INTERVALDS ? ((oracle.sql.INTERVALDS) value).stringValue()
                : duration(value).toString();
    }

    private static Duration duration(Object value) {
        return value instanceof oracle.sql.INTERVALDS ? ((oracle.sql.INTERVALDS) value).durationValue() : (Duration) value;
    }
}
