// Stand-in for the IDE database tool's grid cell editors: opens the popup editor of a cell.
package oracle.dbtools.raptor.controls.celleditor.popups;

public interface PopupCellEditorHandler {
    void handlePopupEdit(PopupCellEditor editor);
}
