/*
 * Gives the feature-compare dialogs access to their localized strings, images, icons and integers.
 * Each key constant's value is its own name. One private instance is tied to the bundle name and
 * this class's loader. Every static accessor passes its key to that instance's matching
 * MessagesBase method.
 */
package oracle.dmt.dataminer.workflow.dialog.featureCompare;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

public class DialogsLrb extends MessagesBase {

        /**
         * Each key constant holds its own name as the lookup string, so renaming the value breaks
         * the lookup in the bundle.
         */
        public static final String EMPTY_COMBO = "EMPTY_COMBO";

        public static final String AUTO_ITEM_ICON_ADA = "AUTO_ITEM_ICON_ADA";

        public static final String MODEL_ATTRIBUTE = "MODEL_ATTRIBUTE";

        public static final String COLUMN = "COLUMN";

        public static final String FEATURE_COMPARE_ADD_INPUT_TAB = "FEATURE_COMPARE_ADD_INPUT_TAB";

        public static final String MODEL_LABEL = "MODEL_LABEL";

        public static final String SELECTED_ATTRIBUTES = "SELECTED_ATTRIBUTES";

        public static final String REMOVE_ITEM_ICON_ADA = "REMOVE_ITEM_ICON_ADA";

        public static final String DIALOG_TITLE = "DIALOG_TITLE";

        public static final String DATA_INPUT_2 = "DATA_INPUT_2";

        public static final String AVAILABLE_ATTRIBUTES = "AVAILABLE_ATTRIBUTES";

        public static final String CASE_ID = "CASE_ID";

        public static final String OUTPUT_TABLE_NAME = "OUTPUT_TABLE_NAME";

        public static final String FEATURE_COMPARE_INPUT_TAB = "FEATURE_COMPARE_INPUT_TAB";

        public static final String EDIT_CUSTOM_VALUE = "EDIT_CUSTOM_VALUE";

        public static final String DATA_INPUT_1 = "DATA_INPUT_1";

        public static final String ADD_ITEM_ICON_ADA = "ADD_ITEM_ICON_ADA";

        public static final String USER_DEFINED = "USER_DEFINED";

        public static final String EDIT_OUTPUT_DATA = "EDIT_OUTPUT_DATA";

        /**
         * The bundle base name equals this class's fully qualified name, so the properties files
         * live on the same package path.
         */
        private static final String BUNDLE_NAME = "oracle.dmt.dataminer.workflow.dialog.featureCompare.DialogsLrb";

        /**
         * Created when the class is initialized; every static method below reads through this one
         * instance.
         */
        private static final DialogsLrb INSTANCE = new DialogsLrb();

        /**
         * The constructor is private, so no other instance can be made and all lookups share the
         * same bundle.
         */
        private DialogsLrb() {
                // The bundle is found through this class's own loader, not the context loader.
                super(BUNDLE_NAME, DialogsLrb.class.getClassLoader());
        }

        public static ResourceBundle getBundle() {
                return INSTANCE.getResourceBundle();
        }

        public static String getString(String key) {
                return INSTANCE.getStringImpl(key);
        }
        
        /**
         * Short alias of getString, matching the get(...) calls used with other bundles such as
         * DynamicNodesLrb.
         */
        public static String get(String key) {
            return getString(key);
        }

        public static Image getImage(String key) {
                return INSTANCE.getImageImpl(key);
        }

        /**
         * The key and the variable arguments go unchanged to formatImpl, which fills the message's
         * placeholders.
         */
        public static String format(String key, Object... args) {
                return INSTANCE.formatImpl(key, args);
        }

        public static Icon getIcon(String key) {
                return INSTANCE.getIconImpl(key);
        }

        /**
         * Reads an integer-valued entry through getIntegerImpl.
         */
        public static Integer getInteger(String key) {
                return INSTANCE.getIntegerImpl(key);
        }

}
