// Stand-in for the database driver's number value.
package oracle.sql;

import java.math.BigDecimal;
import java.sql.SQLException;

public class NUMBER extends Datum {
    private final BigDecimal value;

    public NUMBER(BigDecimal value) {
        this.value = value;
    }

    @Override
    public Object toJdbc() {
        return value;
    }

    public BigDecimal bigDecimalValue() throws SQLException {
        return value;
    }

    public double doubleValue() {
        return value.doubleValue();
    }

    @Override
    public String stringValue() {
        return value.stripTrailingZeros().toPlainString();
    }
}
