package oracle.dmt.dataminer.workflow.inspect.aggregate;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

/**
 * Message bundle for the aggregation inspector. Each key constant's value equals its name, so a
 * constant can be passed straight to get.
 */
public class AggregationPIPropertyLrb extends MessagesBase{

    public static final String PI_AGGREGATION_NODE_GROUP_COLUMNS_AUTO_REMOVE_DESCRIPTION="PI_AGGREGATION_NODE_GROUP_COLUMNS_AUTO_REMOVE_DESCRIPTION";
    public static final String PI_AGGREGATION_NODE_EDIT_AGGREGATION_ELEMENT="PI_AGGREGATION_NODE_EDIT_AGGREGATION_ELEMENT";
    public static final String PI_AGGREGATION_NODE_MAIN_GROUP_BY="PI_AGGREGATION_NODE_MAIN_GROUP_BY";
    public static final String PI_AGGREGATION_REMOVE_COLUMNS_TOOLTIP="PI_AGGREGATION_REMOVE_COLUMNS_TOOLTIP";
    public static final String PI_AGGREGATION_NODE_GROUP_COLUMNS_UPDATE_TARGET_COLUMNS="PI_AGGREGATION_NODE_GROUP_COLUMNS_UPDATE_TARGET_COLUMNS";
    public static final String PI_AGGREGATION_NODE_GROUP_COLUMNS_UPDATE_TARGET_COLUMNS_DESCRIPTION="PI_AGGREGATION_NODE_GROUP_COLUMNS_UPDATE_TARGET_COLUMNS_DESCRIPTION";
    public static final String PI_AGGREGATION_NODE_GROUP_COLUMNS_AUTO_REMOVE="PI_AGGREGATION_NODE_GROUP_COLUMNS_AUTO_REMOVE";
    public static final String PI_AGGREGATION_NODE_GROUP_COLUMNS_REMOVE_ELEMENT="PI_AGGREGATION_NODE_GROUP_COLUMNS_REMOVE_ELEMENT";
    public static final String PI_AGGREGATION_NODE_GROUP_COLUMNS_ADD_ELEMENT="PI_AGGREGATION_NODE_GROUP_COLUMNS_ADD_ELEMENT";
    public static final String PI_AGGREGATION_NODE_MAIN_GROUP_BY_DESCRIPTION="PI_AGGREGATION_NODE_MAIN_GROUP_BY_DESCRIPTION";

    

    /**
     * This name must match the bundle's resource path, which is looked up through this class's
     * class loader.
     */
    private static final String BUNDLE_NAME = "oracle.dmt.dataminer.workflow.inspect.aggregate.AggregationPIPropertyLrb"; //$NON-NLS-1$

    /**
     * The single instance of this bundle.
     */
    private static final AggregationPIPropertyLrb INSTANCE = new AggregationPIPropertyLrb();

    /**
     * The constructor is private so that INSTANCE is the only object, and every static method
     * delegates to it.
     */
    private AggregationPIPropertyLrb() {
        super(BUNDLE_NAME, AggregationPIPropertyLrb.class.getClassLoader());
    }

    public static ResourceBundle getBundle() {
        return INSTANCE.getResourceBundle();
    }


    /**
     * The lookup, including what comes back for a missing key, is left to MessagesBase.
     */
    public static String getString(String key) {
        return INSTANCE.getStringImpl(key);
    }       

    /**
    * Returns string translated to current client locale language.
    * An alias for getString(key)
    * @param key
    */
   public static String get(String key) {
       return getString(key);
   }       

    /**
     * @param key
     * @return Image
     */
    public static Image getImage(String key) {
       return INSTANCE.getImageImpl(key);
    }

    /**
     * Returns an array of object formatted according to the format string
     * found at the given key in the LRB.
     *
     * @param key the key of the message in the LRB file
     * @param arguments the OBJECT array of arguments
     * @return the string constructed from the pattern and arguments
     */
    public static String format(String key, Object ... arguments) {
        // The arguments fill the placeholders in the pattern stored under the key.
        return INSTANCE.formatImpl(key, arguments);
    }

    /**
     * Gets an Icon identified by the given key from the LRB.
     *
     * @param key the key in the LRB properties file
     * @return the translated Icon if available, null otherwise
     */
    public static Icon getIcon(String key) {
        return INSTANCE.getIconImpl(key);
    }


    /**
     * Returns an int object when it is possible
     * to convert string reprentation into int.
     * @param key
     * @return Integer
     */
    public static Integer getInteger(final String key) {
       return INSTANCE.getIntegerImpl(key);
    }

}
