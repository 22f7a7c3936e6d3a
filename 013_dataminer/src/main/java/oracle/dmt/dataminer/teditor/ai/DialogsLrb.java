/*
 * Looks up text and images for the attribute importance viewer. The string constants are keys into
 * the DialogsLrb resource bundle, and each static accessor forwards to one shared instance that
 * loads that bundle through this class's own class loader.
 */
package oracle.dmt.dataminer.teditor.ai;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

public class DialogsLrb extends MessagesBase {

    public static final String AI_EDITOR_TABLE_TITLE = "AI_EDITOR_TABLE_TITLE";
    public static final String AI_EDITOR_TABLE_COL_IMPORTANCE = "AI_EDITOR_TABLE_COL_IMPORTANCE";
    public static final String AI_EDITOR_TABLE_COL_TYPE = "AI_EDITOR_TABLE_COL_TYPE";
    public static final String AI_EDITOR_TARGET_NOT_SPECIFIED = "AI_EDITOR_TARGET_NOT_SPECIFIED";

    public static final String EDITOR_NAME = "EDITOR_NAME";

    public static final String AI_EDITOR_TABLE_COL_NAME = "AI_EDITOR_TABLE_COL_NAME";
    public static final String AI_EDITOR_TABLE_COL_RANK = "AI_EDITOR_TABLE_COL_RANK";
    public static final String AI_EDITOR_TARGET_LABEL = "AI_EDITOR_TARGET_LABEL";
    public static final String AI_EDITOR_TABLE_FAILURE_MESG_TRY_RERUN = "AI_EDITOR_TABLE_FAILURE_MESG_TRY_RERUN";
    public static final String EDITOR__MNEMONIC = "EDITOR__MNEMONIC";
    
    /**
     * Fully qualified bundle name, the same as this class's package and name.
     */
    private static final String BUNDLE_NAME = "oracle.dmt.dataminer.teditor.ai.DialogsLrb";

    /**
     * Created eagerly when the class loads, so the bundle is ready before any static accessor
     * runs; the private constructor keeps this the only instance.
     */
    private static final DialogsLrb INSTANCE = new DialogsLrb();

    private DialogsLrb() {
        super(BUNDLE_NAME, DialogsLrb.class.getClassLoader());
    }

    public static ResourceBundle getBundle() {
        return INSTANCE.getResourceBundle();
    }

    public static String getString(String resName) {
        return INSTANCE.getStringImpl(resName);
    }

    /**
     * Short alias for getString, used by the editor classes for labels, column titles and
     * messages.
     */
    public static String get(String resName) {
        return getString(resName);
    }

    public static Image getImage(String resName) {
        return INSTANCE.getImageImpl(resName);
    }

    public static String format(String resName , Object... args) {
        return INSTANCE.formatImpl(resName, args);
    }

    public static Icon getIcon(String resName) {
        return INSTANCE.getIconImpl(resName);
    }

    public static Integer getInteger(String resName) {
        return INSTANCE.getIntegerImpl(resName);
    }
}
