package oracle.dmt.dataminer.property;

import java.awt.Component;

/**
 * A page of the Property window; its GUI is normally a PropertyWindowGUI.
 */
public abstract class PropertyPage {
    protected PropertyPage() {
    }

    public abstract Component getGUI();
}
