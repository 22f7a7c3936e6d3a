package oracle.dmt.dataminer.core.model.clas.common;

import java.math.BigDecimal;

/**
 * One cell of a matrix keyed by target values: its row key, its column key and its value.
 */
public class RowColumnValue {

    public final Object _row;
    public final Object _col;
    public final BigDecimal _value;

    public RowColumnValue(Object row, Object col, BigDecimal value) {
        _row = row;
        _col = col;
        _value = value;
    }
}
