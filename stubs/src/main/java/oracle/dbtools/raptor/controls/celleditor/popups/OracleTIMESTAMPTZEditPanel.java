// Stand-in for the IDE database tool's grid cell editors: edits a timestamp with time zone as
// yyyy-mm-dd hh:mm:ss[.f] ZONE.
package oracle.dbtools.raptor.controls.celleditor.popups;

import java.sql.Timestamp;
import java.time.ZoneId;

import oracle.sql.TIMESTAMPTZ;

public class OracleTIMESTAMPTZEditPanel extends TextValueEditPanel {
    @Override
    Object parse(String text) {
        int space = text.lastIndexOf(' ');
        if (space < 0) {
            throw new IllegalArgumentException("Not a timestamp with time zone: " + text);
        }
        return new TIMESTAMPTZ(Timestamp.valueOf(text.substring(0, space).trim()).toLocalDateTime()
                .atZone(ZoneId.of(text.substring(space + 1))));
    }
}
