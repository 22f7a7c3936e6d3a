/*
 * Gives static access to the Build Text inspector strings and other resources. Each constant is a
 * key whose value is its own name, so callers can refer to keys as symbols rather than literals. A
 * single eager instance is built with the bundle name and this class's class loader. Every static
 * method forwards to the matching Impl method of MessagesBase on that instance, so lookup behavior
 * and handling of missing keys live entirely in the base class.
 */
package oracle.dmt.dataminer.workflow.inspect.buildText;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

public class BuildTextPIPropertyLrb extends MessagesBase {


    // Resource keys
    public static final String PI_BUILDTEXT_NODE_REMOVE_COLUMNS =
        "PI_BUILDTEXT_NODE_REMOVE_COLUMNS";
    /**
     * The SETTINGS_GRID keys cover column headings for a settings grid: column, transform, type,
     * source column and output.
     */
    public static final String PI_BUILDTEXT_SETTINGS_GRID_COLUMN =
        "PI_BUILDTEXT_SETTINGS_GRID_COLUMN";
    public static final String PI_BUILDTEXT_NODE_REMOVE_COLUMNS_DESCRIPTION =
        "PI_BUILDTEXT_NODE_REMOVE_COLUMNS_DESCRIPTION";
    public static final String PI_BUILDTEXT_NODE_GROUP_COLUMNS_SOURCE_COLUMNS_DESCRIPTION =
        "PI_BUILDTEXT_NODE_GROUP_COLUMNS_SOURCE_COLUMNS_DESCRIPTION";
    public static final String PI_BUILDTEXT_NODE_LOADING_STATISTICS_DETAILS =
        "PI_BUILDTEXT_NODE_LOADING_STATISTICS_DETAILS";
    public static final String PI_TABLE_LABEL_COLUMNS =
        "PI_TABLE_LABEL_COLUMNS";
    public static final String BUILDTEXT_LOADING_STATUS =
        "BUILDTEXT_LOADING_STATUS";
    public static final String PI_BUILDTEXT_SETTINGS_GRID_TRANSFORM =
        "PI_BUILDTEXT_SETTINGS_GRID_TRANSFORM";
    /**
     * Used by three properties in BuildTextNodePropertyModel, which is why those three show the
     * same label.
     */
    public static final String PI_BUILDTEXT_NODE_EDIT_TRANSFORMATION_ELEMENT =
    "PI_BUILDTEXT_NODE_EDIT_TRANSFORMATION_ELEMENT";
    public static final String PI_ERROR_MESSAGE_CAN_NOT_LOAD_STATISTICS =
        "PI_ERROR_MESSAGE_CAN_NOT_LOAD_STATISTICS";
    public static final String PI_BUILDTEXT_SETTINGS_OUTPUT_DESCRIPTION =
        "PI_BUILDTEXT_SETTINGS_OUTPUT_DESCRIPTION";
    public static final String SEARCH_CRITERIA_TRANSFORMATION =
        "SEARCH_CRITERIA_TRANSFORMATION";
    /**
     * Supplies the label of the SAMPLE_SETTINGS property.
     */
    public static final String PI_BUILDTEXT_SETTINGS_SAMPLE_SIZE_CHANGED =
        "PI_BUILDTEXT_SETTINGS_SAMPLE_SIZE_CHANGED";
    public static final String PI_BUILDTEXT_NODE_OUTPUT_TRANSFORMATION_ELEMENT =
        "PI_BUILDTEXT_NODE_OUTPUT_TRANSFORMATION_ELEMENT";
    public static final String PI_BUILDTEXT_NODE_EDIT_STOPLIST =
        "PI_BUILDTEXT_NODE_EDIT_STOPLIST";
    public static final String PI_BUILDTEXT_NODE_EDIT_CASEID_DESCRIPTION =
        "PI_BUILDTEXT_NODE_EDIT_CASEID_DESCRIPTION";
    public static final String PI_BUILDTEXT_NODE_LOADING_STATISTICS =
        "PI_BUILDTEXT_NODE_LOADING_STATISTICS";
    public static final String PI_BUILDTEXT_NODE_OUTPUT_TRANSFORMATION_ELEMENT_DESCRIPTION =
        "PI_BUILDTEXT_NODE_OUTPUT_TRANSFORMATION_ELEMENT_DESCRIPTION";
    public static final String PI_BUILDTEXT_NODE_ADD_STOPLIST_DESCRIPTION =
        "PI_BUILDTEXT_NODE_ADD_STOPLIST_DESCRIPTION";
    public static final String PI_BUILDTEXT_SETTINGS_GRID_TYPE =
        "PI_BUILDTEXT_SETTINGS_GRID_TYPE";
    public static final String PI_BUILDTEXT_NODE_ADD_STOPLIST =
        "PI_BUILDTEXT_NODE_ADD_STOPLIST";
    public static final String PI_BUILDTEXT_NODE_ADD_COLUMNS_DESCRIPTION =
        "PI_BUILDTEXT_NODE_ADD_COLUMNS_DESCRIPTION";
    public static final String PI_BUILDTEXT_SETTINGS_GRID_SOURCE_COLUMN =
        "PI_BUILDTEXT_SETTINGS_GRID_SOURCE_COLUMN";
    public static final String PI_BUILDTEXT_NODE_EDIT_CASEID =
        "PI_BUILDTEXT_NODE_EDIT_CASEID";
    public static final String PI_BUILDTEXT_SETTINGS_TEXT_TABLE =
        "PI_BUILDTEXT_SETTINGS_TEXT_TABLE";
    public static final String PI_BUILDTEXT_SETTINGS_SAMPLE_SIZE_CHANGED_DESCRIPTION =
        "PI_BUILDTEXT_SETTINGS_SAMPLE_SIZE_CHANGED_DESCRIPTION";
    public static final String PI_BUILDTEXT_NODE_EDIT_STOPLIST_DESCRIPTION =
        "PI_BUILDTEXT_NODE_EDIT_STOPLIST_DESCRIPTION";
    public static final String PI_BUILDTEXT_SETTINGS_TEXT_TABLE_DESCRIPTION =
        "PI_BUILDTEXT_SETTINGS_TEXT_TABLE_DESCRIPTION";
    public static final String BUILDTEXT_LOADING =
        "BUILDTEXT_LOADING";
    public static final String PI_BUILDTEXT_SETTINGS_GRID_OUTPUT =
        "PI_BUILDTEXT_SETTINGS_GRID_OUTPUT";
    public static final String PI_BUILDTEXT_NODE_GROUP_COLUMNS_SOURCE_COLUMNS =
        "PI_BUILDTEXT_NODE_GROUP_COLUMNS_SOURCE_COLUMNS";
    public static final String PI_BUILDTEXT_NODE_REMOVE_STOPLIST_DESCRIPTION =
        "PI_BUILDTEXT_NODE_REMOVE_STOPLIST_DESCRIPTION";
    public static final String PI_BUILDTEXT_NODE_GROUP_CASEID_DESCRIPTION =
        "PI_BUILDTEXT_NODE_GROUP_CASEID_DESCRIPTION";
    public static final String PI_BUILDTEXT_NODE_EDIT_TRANSFORMATION_ELEMENT_DESCRIPTION =
    "PI_BUILDTEXT_NODE_EDIT_TRANSFORMATION_ELEMENT_DESCRIPTION";
    public static final String PI_BUILDTEXT_NODE_REMOVE_STOPLIST =
        "PI_BUILDTEXT_NODE_REMOVE_STOPLIST";
    /**
     * The SEARCH_CRITERIA keys name the fields a search can filter on: column name, source column
     * and transformation.
     */
    public static final String SEARCH_CRITERIA_COLUMN_NAME =
        "SEARCH_CRITERIA_COLUMN_NAME";
    public static final String PI_BUILDTEXT_NODE_GROUP_CASEID =
        "PI_BUILDTEXT_NODE_GROUP_CASEID";
    public static final String PI_BUILDTEXT_NODE_ADD_COLUMNS =
        "PI_BUILDTEXT_NODE_ADD_COLUMNS";
    public static final String PI_BUILDTEXT_SETTINGS_OUTPUT =
        "PI_BUILDTEXT_SETTINGS_OUTPUT";
    public static final String SEARCH_CRITERIA_SOURCE_COLUMN =
        "SEARCH_CRITERIA_SOURCE_COLUMN";

    // Bundle Name
    private static final String BUNDLE_NAME =
        "oracle.dmt.dataminer.workflow.inspect.buildText.BuildTextPIPropertyLrb";

    /**
     * Created once, during class initialization. The private constructor below means this is the
     * only instance.
     */
    private static final BuildTextPIPropertyLrb INSTANCE = new BuildTextPIPropertyLrb();

    private BuildTextPIPropertyLrb() {
        // Passing this class's own loader means the bundle is found through the loader that loaded
        // this class, not through a caller's or the thread's loader.
        super(BUNDLE_NAME, BuildTextPIPropertyLrb.class.getClassLoader());
    }

    public static ResourceBundle getBundle() {
        return INSTANCE.getResourceBundle();
    }

    public static String getString(String key) {
        return INSTANCE.getStringImpl(key);
    }
    
    /**
     * A short alias for getString. BuildTextNodePropertyModel uses this form for its labels and
     * descriptions.
     */
    public static String get(String key){
      return getString(key);
    }

    public static Image getImage(String key) {
        return INSTANCE.getImageImpl(key);
    }

    /**
     * The varargs parameters are passed through as an array to the base class's formatter for that
     * key's pattern.
     */
    public static String format(String key, Object ... params) {
        return INSTANCE.formatImpl(key, params);
    }

    public static Icon getIcon(String key) {
        return INSTANCE.getIconImpl(key);
    }
    
    /**
     * Returns a boxed Integer, not an int.
     */
    public static Integer getInteger(String key) {
        return INSTANCE.getIntegerImpl(key);
    }    
}
