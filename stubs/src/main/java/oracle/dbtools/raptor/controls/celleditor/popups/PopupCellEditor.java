// Stand-in for the IDE database tool's grid cell editors: an editor of one cell's value shown in a dialog.
package oracle.dbtools.raptor.controls.celleditor.popups;

import java.sql.Connection;

import javax.swing.JComponent;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.navigator.net.editor.BreakoutEditorListener;

public interface PopupCellEditor {
    JComponent getComponent();

    /** The component that gets the focus first. */
    JComponent getDefaultComponent();

    String getHelpTopicId();

    Object getValue();

    void setValue(Object value);

    boolean isEditable();

    void setEditable(boolean editable);

    boolean isNULL();

    void setConnection(Connection conn);

    /** A message saying what is wrong with the value, or null. */
    String validateValue();

    void setPopupDialog(JEWTDialog dialog);

    void dismissPopupEditor();

    void setBreakoutEditorListener(BreakoutEditorListener listener);

    /** Whether the value went to an editor outside the dialog, which saves it later. */
    boolean editorBrokeout();
}
