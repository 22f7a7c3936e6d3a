package oracle.dmt.dataminer.controls;

import oracle.ide.util.TriStateBoolean;

/**
 * Value of a check box cell: the row's data object and its check box state. Subclasses give the
 * label through toString.
 */
public class CheckedItemData {
    private final Object data;
    private TriStateBoolean checkBoxState = TriStateBoolean.FALSE;
    private boolean armed;
    private boolean pressed;

    public CheckedItemData(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public TriStateBoolean getCheckBoxState() {
        return checkBoxState;
    }

    public void setCheckBoxState(TriStateBoolean checkBoxState) {
        this.checkBoxState = checkBoxState;
    }

    /**
     * True while a mouse press on the check box is in progress.
     */
    public boolean isArmed() {
        return armed;
    }

    public void setArmed(boolean armed) {
        this.armed = armed;
    }

    public boolean isPressed() {
        return pressed;
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }
}
