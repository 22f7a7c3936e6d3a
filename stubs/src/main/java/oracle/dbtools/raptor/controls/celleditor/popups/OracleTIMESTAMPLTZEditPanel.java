// Stand-in for the IDE database tool's grid cell editors: edits a timestamp with local time zone as
// yyyy-mm-dd hh:mm:ss[.f].
package oracle.dbtools.raptor.controls.celleditor.popups;

import java.sql.Timestamp;

import oracle.sql.TIMESTAMPLTZ;

public class OracleTIMESTAMPLTZEditPanel extends TextValueEditPanel {
    @Override
    Object parse(String text) {
        return new TIMESTAMPLTZ(Timestamp.valueOf(text));
    }
}
