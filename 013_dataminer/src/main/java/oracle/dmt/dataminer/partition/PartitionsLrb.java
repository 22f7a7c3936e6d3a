/*
 * Gives static access to the localized strings, images, icons and integers of one resource bundle
 * for the partition panels. A single PartitionsLrb, created when the class loads, holds the bundle
 * named by BUNDLE_NAME, loaded through this class's class loader. Every static method delegates to
 * the matching ...Impl method of that instance. The constants list the bundle keys, each equal to
 * its own name, so callers can pass a constant instead of a literal string and resolve the same
 * entry.
 */
package oracle.dmt.dataminer.partition;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

/**
 * Resource Bundle for partition related classes.
 *
 */

public class PartitionsLrb extends MessagesBase
{

    /**
     * The fully qualified bundle name; it must match where the properties file sits on the class
     * path.
     */
    private static final String BUNDLE_NAME = "oracle.dmt.dataminer.partition.PartitionsLrb";					//$NON-NLS-1$
	/**
	 * Created eagerly, so the bundle is set up the first time any member of this class is used.
	 */
	private static final PartitionsLrb INSTANCE = new PartitionsLrb();

	/**
	 * Private so that INSTANCE stays the only instance.
	 */
	private PartitionsLrb()
	{
		super(BUNDLE_NAME, PartitionsLrb.class.getClassLoader());
	}

    public static ResourceBundle getBundle()
	{
        return INSTANCE.getResourceBundle();
    }

	public static String getString(String aKey)
	{
		return INSTANCE.getStringImpl(aKey);
	}

	/**
	 * Short alias for getString, used by the partition panels.
	 */
	public static String get(String aKey)
	{
		return getString(aKey);
	}

	public static Image getImage(String aKey)
	{
		return INSTANCE.getImageImpl(aKey);
	}

	/**
	 * Reads the pattern stored under aKey and fills it with aArgs through the base class's
	 * formatImpl.
	 */
	public static String format(String aKey, Object... aArgs)
	{
		return INSTANCE.formatImpl(aKey, aArgs);
	}

	public static Icon getIcon(String aKey)
	{
		return INSTANCE.getIconImpl(aKey);
	}

	public static Integer getInteger(String aKey)
	{
		return INSTANCE.getIntegerImpl(aKey);
	}

    /**
     * Key constants; each value is the same as its name, so for example PARTITIONS_TABLE_TITLE and
     * the literal used with get in the chooser panel refer to the same bundle entry.
     */
    public static final String TOOLBAR_COMPARE_LEVEL			     = "TOOLBAR_COMPARE_LEVEL"; //$NON-NLS-1$
    public static final String TOOLBAR_COMPARE_MODEL			     = "TOOLBAR_COMPARE_MODEL"; //$NON-NLS-1$
    public static final String TOOLBAR_COMPARE_PARTITION             = "TOOLBAR_COMPARE_PARTITION"; //$NON-NLS-1$
    public static final String FILTER_MATCH_ANY		                 = "FILTER_MATCH_ANY"; //$NON-NLS-1$
    public static final String FILTER_MATCH_ALL		                 = "FILTER_MATCH_ALL"; //$NON-NLS-1$
    public static final String FILTER_ERROR		                     = "FILTER_ERROR"; //$NON-NLS-1$
    public static final String FILTER_TITLE                          = "FILTER_TITLE"; //$NON-NLS-1$
    public static final String FILTER_SORTING_TITLE                  = "FILTER_SORTING_TITLE"; //$NON-NLS-1$
    public static final String FILTER_COL_ACTION                     = "FILTER_COL_ACTION"; //$NON-NLS-1$
    public static final String FILTER_COL_OPERATOR                   = "FILTER_COL_OPERATOR"; //$NON-NLS-1$
    public static final String FILTER_COL_ACTION_ADD                 = "FILTER_COL_ACTION_ADD"; //$NON-NLS-1$
    public static final String FILTER_COL_ACTION_REMOVE              = "FILTER_COL_ACTION_REMOVE"; //$NON-NLS-1$
    public static final String FILTER_COL_PARTITION_KEY              = "FILTER_COL_PARTITION_KEY"; //$NON-NLS-1$
    public static final String FILTER_COL_VALUE                      = "FILTER_COL_VALUE"; //$NON-NLS-1$
    public static final String SORTING_TITLE                         = "SORTING_TITLE"; //$NON-NLS-1$
    public static final String FILTER_NONE                           = "FILTER_NONE"; //$NON-NLS-1$
    public static final String FILTER_COLAPSED_ACTIVE				 = "FILTER_COLAPSED_ACTIVE"; //$NON-NLS-1$
    public static final String FILTER_SORTING_COLAPSED_ACTIVE		 = "FILTER_SORTING_COLAPSED_ACTIVE"; //$NON-NLS-1$
    public static final String FILTER_COLAPSED_ERROR		         = "FILTER_COLAPSED_ERROR"; //$NON-NLS-1$
    public static final String FILTER_VALIDATION_NUMBER		         = "FILTER_VALIDATION_NUMBER"; //$NON-NLS-1$
    public static final String PARTITIONS_TABLE_COL_ID               = "PARTITIONS_TABLE_COL_ID"; //$NON-NLS-1$
    public static final String PARTITIONS_TABLE_COL_NAME             = "PARTITIONS_TABLE_COL_NAME"; //$NON-NLS-1$
    public static final String PARTITIONS_TABLE_TITLE                = "PARTITIONS_TABLE_TITLE"; //$NON-NLS-1$
    public static final String FILTER_FETCH_SIZE                     = "FILTER_FETCH_SIZE"; //$NON-NLS-1$
    public static final String VALUE_SELECTOR_VALUE                  = "VALUE_SELECTOR_VALUE"; //$NON-NLS-1$
    public static final String VALUE_SELECTOR_CONTAINS               = "VALUE_SELECTOR_CONTAINS"; //$NON-NLS-1$
    public static final String VALUE_SELECTOR_STARTS                 = "VALUE_SELECTOR_STARTS"; //$NON-NLS-1$
    public static final String VALUE_SELECTOR_NO_MATCH               = "VALUE_SELECTOR_NO_MATCH"; //$NON-NLS-1$
    public static final String FILTER_DIALOG_TITLE                   = "FILTER_DIALOG_TITLE"; //$NON-NLS-1$
    public static final String PARTITION_DETAILS_TITLE               = "PARTITION_DETAILS_TITLE"; //$NON-NLS-1$
}
