// Stand-in for the IDE database tool's grid cell editors: edits a year-to-month interval as +Y-M.
package oracle.dbtools.raptor.controls.celleditor.popups;

import oracle.sql.INTERVALYM;

public class OracleINTERVALYMEditPanel extends TextValueEditPanel {
    @Override
    Object parse(String text) {
        return new INTERVALYM(text);
    }
}
