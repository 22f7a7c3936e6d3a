package oracle.dmt.dataminer.filter;

import java.awt.Component;

/**
 * A page of the Filter window; its GUI is normally a FilterWindowGUI.
 */
public abstract class FilterPage {
    protected FilterPage() {
    }

    public abstract Component getGUI();
}
