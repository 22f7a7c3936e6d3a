package oracle.dmt.dataminer.controls;

/**
 * Value of a check box cell that shows only a checked state.
 */
public class CheckedIconData {
    private final boolean checkedState;

    public CheckedIconData(boolean checkedState) {
        this.checkedState = checkedState;
    }

    public boolean getCheckedState() {
        return checkedState;
    }
}
