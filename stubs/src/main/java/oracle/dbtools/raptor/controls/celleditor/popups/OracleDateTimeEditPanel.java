// Stand-in for the IDE database tool's grid cell editors: edits a date or timestamp as yyyy-mm-dd hh:mm:ss[.f].
package oracle.dbtools.raptor.controls.celleditor.popups;

import java.sql.Timestamp;

import oracle.sql.DATE;

public class OracleDateTimeEditPanel extends TextValueEditPanel {
    private Object original;

    @Override
    public void setValue(Object value) {
        original = value;
        super.setValue(value);
    }

    @Override
    Object parse(String text) {
        Timestamp ts = Timestamp.valueOf(text.length() == 10 ? text + " 00:00:00" : text);
        if (original instanceof DATE) {
            return new DATE(ts);
        } else if (original instanceof java.sql.Date) {
            return new java.sql.Date(ts.getTime());
        }
        return ts;
    }
}
