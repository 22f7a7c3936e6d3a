// Stand-in for the IDE database tool's grid cell editors: edits a day-to-second interval as +D HH:MM:SS[.F].
package oracle.dbtools.raptor.controls.celleditor.popups;

import oracle.sql.INTERVALDS;

public class OracleINTERVALDSEditPanel extends TextValueEditPanel {
    @Override
    Object parse(String text) {
        return new INTERVALDS(text);
    }
}
