package oracle.dmt.dataminer.workflow.dialog.columnFilterDetails;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import oracle.dmt.dataminer.utils.comparator.ToStringComparator;
import oracle.dmt.dataminer.workflow.xmlschema.FilterDetailType;

/**
 * Enumeration of the output type options for the column filter details dialog.
 */
public enum ColumnDetailsOutputType {
    // AI specific
    ATTRIBUTE_IMPORTANCE(DialogsLrb.get("COLUMN_FILTER_DETAILS_OUTPUT_TYPE_AI")),
    // ATTRIBUTE_DEPENDENCIES specific
    ATTRIBUTE_DEPENDENCIES(DialogsLrb.get("COLUMN_FILTER_DETAILS_OUTPUT_TYPE_AD"));

    private final String translation;

    /**
     * Keyed by the localized label, so fromString only matches text as it was read from the bundle
     * at class initialization.
     */
    private static final Map<String, ColumnDetailsOutputType> stringToEnum =
        new HashMap<String, ColumnDetailsOutputType>();

    static {

        // Initialize map from translation to Enum constant
        for (ColumnDetailsOutputType oot : values()) {
            // Filled in a static block because enum constructors may not touch static fields, and
            // the constants already exist when this runs. If two constants had the same
            // translation they would share one key, and the later one in declaration order would
            // win.
            stringToEnum.put(oot.toString(), oot);
        }
    }

    /**
     * Constructs a ColumnDetailsOutputType.
     * @param translation of the enum used for the UI
     */
    private ColumnDetailsOutputType(String translation) {
        this.translation = translation;

    }

    /**
     * Maps a String to the enum value it represents.
     * @param translation to convert to an Enum
     * @return correct Enum
     */
    public static ColumnDetailsOutputType fromString(String translation) {
        // Returns null for a null or unknown label.
        return stringToEnum.get(translation);
    }

    /**
     * Returns the string representation of the ColumnDetailsOutputType used in UI components.
     * @return the string representation of the ColumnDetailsOutputType.
     */
    @Override
    public String toString() {
        return translation;
    }


    /**
     * Gets the ColumnDetailsOutputType matching a FilterDetailType
     * @return the ColumnDetailsOutputType matching a FilterDetailType
     * @param type the FilterDetailType to convert
     */
    public static ColumnDetailsOutputType getColumnDetailsOutputType(FilterDetailType type) {
        // A null or unmatched type yields null. equals is called on the constant, so a null
        // argument does not throw.
        ColumnDetailsOutputType odmrOutputType = null;
        
        if(FilterDetailType.ATTRIBUTE_IMPORTANCE.equals(type)){
            odmrOutputType = ATTRIBUTE_IMPORTANCE;
        }else if(FilterDetailType.ATTRIBUTE_DEPENDENCIES.equals(type)){
            odmrOutputType = ATTRIBUTE_DEPENDENCIES;   
        }
        return odmrOutputType;
    }      
    
    /**
     * Gets the FilterDetailType matching a ColumnDetailsOutputType
     * @return the FilterDetailType matching a ColumnDetailsOutputType
     * @param outputType the ColumnDetailsOutputType to convert
     */
    public static FilterDetailType getColumnDetailsOutputType(ColumnDetailsOutputType outputType) {
        FilterDetailType odmrOutputType = null;
        
        if(ATTRIBUTE_IMPORTANCE.equals(outputType)){
            odmrOutputType = FilterDetailType.ATTRIBUTE_IMPORTANCE;
        }else if(ATTRIBUTE_DEPENDENCIES.equals(outputType)){
            odmrOutputType = FilterDetailType.ATTRIBUTE_DEPENDENCIES;   
        }
        return odmrOutputType;
    }
    
    /**
     * Gets a list of valid column details output type(s) for UI components.
     * @param addAdItem whether to include the attribute dependencies type
     * @return a list of valid column details output type(s) for UI components.
     */
    public static Vector<ColumnDetailsOutputType> getColumnDetailsOutputType(boolean addAdItem) {
        Vector<ColumnDetailsOutputType> outputTypes = new Vector<ColumnDetailsOutputType>();
        outputTypes.add(ATTRIBUTE_IMPORTANCE);
        if (addAdItem){
            outputTypes.add(ATTRIBUTE_DEPENDENCIES);        
        }
        // Sorted by label, so the order follows the locale, and ATTRIBUTE_IMPORTANCE is not
        // guaranteed to come first.
        Collections.sort(outputTypes, ToStringComparator.<ColumnDetailsOutputType>getComparator());
        return outputTypes;
    }

}
