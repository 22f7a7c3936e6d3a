// Stand-in for the IDE database tool's grid cell editors: the panel a popup cell editor shows. This host has
// no editor outside the dialog, so a value never breaks out of it.
package oracle.dbtools.raptor.controls.celleditor.popups;

import javax.swing.JPanel;

import oracle.dbtools.raptor.navigator.net.editor.BreakoutEditorListener;

public abstract class AbstractPopupCellEditor extends JPanel implements PopupCellEditor {
    private BreakoutEditorListener breakoutListener;

    public String getHelpTopicId() {
        return null;
    }

    public void setBreakoutEditorListener(BreakoutEditorListener listener) {
        this.breakoutListener = listener;
    }

    public boolean editorBrokeout() {
        return false;
    }

    /** Ends the edit: the breakout listener is let go. */
    public void dismissPopupEditor() {
        breakoutListener = null;
    }
}
