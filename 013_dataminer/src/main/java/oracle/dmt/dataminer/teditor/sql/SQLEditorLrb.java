/*
 * A singleton for the SQL editor's localized resources. The private constructor binds the bundle
 * name to this class's loader, and every static method forwards to the single INSTANCE. The string
 * constants are the bundle keys that callers pass to get.
 */
package oracle.dmt.dataminer.teditor.sql;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

public class SQLEditorLrb extends MessagesBase {
    public static final String SQL_VIEWER_TEXT_AREA_TITLE = "SQL_VIEWER_TEXT_AREA_TITLE";
    public static final String EDITOR_PANEL_MNEMONIC = "EDITOR_PANEL_MNEMONIC";
    public static final String EDITOR_NAME = "EDITOR_NAME";
    public static final String SQL_VIEWER_FAILURE_TITLE = "SQL_VIEWER_FAILURE_TITLE";
    public static final String SQL_VIEWER_FAILURE_MESG = "SQL_VIEWER_FAILURE_MESG";
    private static final String BUNDLE_NAME = "oracle.dmt.dataminer.teditor.sql.SQLEditorLrb";
    /**
     * This is created once at class initialization, before any static lookup can run.
     */
    private static final SQLEditorLrb INSTANCE = new SQLEditorLrb();

    private SQLEditorLrb() {
        // The bundle is resolved through this class's own class loader, under the same name as
        // BUNDLE_NAME.
        super("oracle.dmt.dataminer.teditor.sql.SQLEditorLrb", SQLEditorLrb.class.getClassLoader());
    }

    public static ResourceBundle getBundle() {
        return INSTANCE.getResourceBundle();
    }

    public static String getString(String key) {
        return INSTANCE.getStringImpl(key);
    }

    /**
     * get is a short alias for getString, so get and getString return the same result.
     */
    public static String get(String key) {
        return getString(key);
    }

    public static Image getImage(String key) {
        return INSTANCE.getImageImpl(key);
    }

    public static String format(String key, Object... args) {
        return INSTANCE.formatImpl(key, args);
    }

    public static Icon getIcon(String key) {
        return INSTANCE.getIconImpl(key);
    }

    public static Integer getInteger(String key) {
        return INSTANCE.getIntegerImpl(key);
    }
}
