package oracle.dmt.dataminer;

/**
 * A panel of the extension: it loads its texts in initRes and sets up its components in initUI.
 */
public interface DataminerGUIPanel {
    void initRes();

    void initUI();
}
