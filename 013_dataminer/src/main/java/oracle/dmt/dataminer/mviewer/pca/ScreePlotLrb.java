/*
 * Gives static access to the localized strings, images, icons and integers for the PCA scree plot
 * viewer. Each public constant is a resource key equal to its own name; the values table model,
 * the rename panel and the editor addin pass these keys to get. One private instance, created when
 * the class loads, opens the properties bundle named after this class in this package through this
 * class's class loader. Every static accessor delegates to the MessagesBase implementation on that
 * instance.
 */
package oracle.dmt.dataminer.mviewer.pca;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

/**
 * This class provides access to the localized messages for the ScreePlot
 * viewer management.
 */
public class ScreePlotLrb extends MessagesBase
{
    /** FEATURE_ERROR_TITLE */
    public static final String FEATURE_ERROR_TITLE = "FEATURE_ERROR_TITLE";
    
    /** SINGULAR_VALUE_COLUMN */
    public static final String SINGULAR_VALUE_COLUMN = "SINGULAR_VALUE_COLUMN";

    /** FEATURE_RENAME_TO_LABEL_ADA */
    public static final String FEATURE_RENAME_TO_LABEL_ADA = "FEATURE_RENAME_TO_LABEL_ADA";

    /** SCREE_PLOT_PCT_CUM_VARIANCE */
    public static final String SCREE_PLOT_PCT_CUM_VARIANCE = "SCREE_PLOT_PCT_CUM_VARIANCE";

    /** FEATURE_NAME_ALEADY_USED */
    public static final String FEATURE_NAME_ALEADY_USED = "FEATURE_NAME_ALEADY_USED";
    
    /** FEATURE_RENAME_FAILURE_TITLE */
    public static final String FEATURE_RENAME_FAILURE_TITLE = "FEATURE_RENAME_FAILURE_TITLE";
    
    /** FEATURE_RENAME_NO_PRIVILEGE_MESG */
    public static final String FEATURE_RENAME_NO_PRIVILEGE_MESG = "FEATURE_RENAME_NO_PRIVILEGE_MESG";
    
    /** SCREE_PLOT_DATA_IS_NOTAVAILABLE */
    public static final String SCREE_PLOT_DATA_IS_NOTAVAILABLE = "SCREE_PLOT_DATA_IS_NOTAVAILABLE";
    
    /** SUGGESTED_CUTOFF_VALUE_LABEL */
    public static final String SUGGESTED_CUTOFF_VALUE_LABEL = "SUGGESTED_CUTOFF_VALUE_LABEL";
    
    /** RENAME_FEATURE_BUTTON_TOOL_TIP */
    public static final String RENAME_FEATURE_BUTTON_TOOL_TIP = "RENAME_FEATURE_BUTTON_TOOL_TIP";
    
    /** NUMBER_OF_FEATURES_LABEL_ADA */
    public static final String NUMBER_OF_FEATURES_LABEL_ADA = "NUMBER_OF_FEATURES_LABEL_ADA";
    
    /** NUMBER_OF_FEATURES_LABEL */
    public static final String NUMBER_OF_FEATURES_LABEL = "NUMBER_OF_FEATURES_LABEL";
    
    /** VARIANCE_COLUMN */
    public static final String VARIANCE_COLUMN = "VARIANCE_COLUMN";
    
    /** SUGGESTED_CUTOFF_VALUE_LABEL_ADA */
    public static final String SUGGESTED_CUTOFF_VALUE_LABEL_ADA = "SUGGESTED_CUTOFF_VALUE_LABEL_ADA";
    
    /** SCREE_PLOT_FAILURE_MESG */
    public static final String SCREE_PLOT_FAILURE_MESG = "SCREE_PLOT_FAILURE_MESG";
    
    /** FEATURE_RENAME_TO_LABEL */
    public static final String FEATURE_RENAME_TO_LABEL = "FEATURE_RENAME_TO_LABEL";
    
    /** FEATURE_NAME_EMPTY */
    public static final String FEATURE_NAME_EMPTY = "FEATURE_NAME_EMPTY";
    
    /** FEATURE_RENAME_FEATURE */
    public static final String FEATURE_RENAME_FEATURE = "FEATURE_RENAME_FEATURE";
    
    /** FEATURE_RENAME_FAILURE_MESG */
    public static final String FEATURE_RENAME_FAILURE_MESG = "FEATURE_RENAME_FAILURE_MESG";
    
    /** SCREE_PLOT_VARIANCE */
    public static final String SCREE_PLOT_VARIANCE = "SCREE_PLOT_VARIANCE";
    
    /** SCREE_PLOT_FAILURE_TITLE */
    public static final String SCREE_PLOT_FAILURE_TITLE = "SCREE_PLOT_FAILURE_TITLE";
    
    /** FEATURE_FAILURE_MESG */
    public static final String FEATURE_FAILURE_MESG = "FEATURE_FAILURE_MESG";
    
    /** FEATURE_ID_COLUMN */
    public static final String FEATURE_ID_COLUMN = "FEATURE_ID_COLUMN";
    
    /** CUM_PCT_VARIANCE_COLUMN */
    public static final String CUM_PCT_VARIANCE_COLUMN = "CUM_PCT_VARIANCE_COLUMN";
    
    /** FEATURE_NAME_TOO_LONG */
    public static final String FEATURE_NAME_TOO_LONG = "FEATURE_NAME_TOO_LONG";
    
    /** SCREE_PLOT_LOADING_MESG */
    public static final String SCREE_PLOT_LOADING_MESG = "SCREE_PLOT_LOADING_MESG";
    
    /** DETAIL_PANEL_NAME */
    public static final String DETAIL_PANEL_NAME = "DETAIL_PANEL_NAME";

    /** RENAME_FEATURE_BUTTON */
    public static final String RENAME_FEATURE_BUTTON = "RENAME_FEATURE_BUTTON";
    
    /** the name of the properties file that is local to this package */
    private static final String BUNDLE_NAME = "oracle.dmt.dataminer.mviewer.pca" + "." +
                                              ScreePlotLrb.class.getSimpleName();

    /**
     * Built in the static initializer so the bundle is loaded before the first lookup. The private
     * constructor keeps this the only instance.
     */
    private static final ScreePlotLrb INSTANCE = new ScreePlotLrb();

    /**
     * BUNDLE_NAME resolves to "oracle.dmt.dataminer.mviewer.pca" plus "." plus "ScreePlotLrb", so
     * the properties file must sit under that name next to this class.
     */
    private ScreePlotLrb()
    {
        super(ScreePlotLrb.BUNDLE_NAME, ScreePlotLrb.class.getClassLoader());
    }

    /**
     * Returns the bundle held by the single instance, for callers that need lookups beyond the
     * typed accessors.
     */
    public static ResourceBundle getBundle()
    {
        return INSTANCE.getResourceBundle();
    }

    /**
     * String lookup is delegated to getStringImpl; what a missing key yields is decided there.
     */
    public static String getString(String key)
    {
        return INSTANCE.getStringImpl(key);
    }

    /**
     * Same as getString. The table headers, rename dialog messages and menu label are all read
     * through this shorter name.
     */
    public static String get(String key)
    {
        return getString(key);
    }
    
    /**
     * Reads an image stored under key in the same bundle.
     */
    public static Image getImage(String key)
    {
        return INSTANCE.getImageImpl(key);
    }

    /**
     * Passes the varargs array unchanged to formatImpl, which fills it into the message stored
     * under key.
     */
    public static String format(String key, Object... args)
    {
        return INSTANCE.formatImpl(key, args);
    }

    /**
     * Reads an icon stored under key in the same bundle.
     */
    public static Icon getIcon(String key)
    {
        return INSTANCE.getIconImpl(key);
    }

    /**
     * Reads an integer stored under key in the same bundle.
     */
    public static Integer getInteger(String key)
    {
        return INSTANCE.getIntegerImpl(key);
    }

}
