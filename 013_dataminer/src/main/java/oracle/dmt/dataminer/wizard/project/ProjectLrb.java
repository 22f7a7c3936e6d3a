package oracle.dmt.dataminer.wizard.project;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

/**
 * The LRB for Project-related stuff
 *
 */
public class ProjectLrb extends MessagesBase
{
    /**
     * Every key constant's value equals its name, and the bundle must hold an entry for each.
     * ProjectModel also looks up "PROJECT_NAME_EMPTY" by literal, so that value must not change
     * apart from the constant.
     */
    public static final java.lang.String WIZARD_CREATING_PROJECT_MESG = "WIZARD_CREATING_PROJECT_MESG";
    public static final java.lang.String CREATE_PROJECT_COMMENT_ADA = "CREATE_PROJECT_COMMENT_ADA";
    /**
     * ProjectModel formats this key and the other *_TOO_LONG keys with one argument, the limit: 30
     * for names and 4000 for comments. Their entries are therefore expected to use placeholder
     * {0}.
     */
    public static final java.lang.String PROJECT_NAME_TOO_LONG_BYTES = "PROJECT_NAME_TOO_LONG_BYTES";
    public static final java.lang.String CREATE_PROJECT_FAILURE_MESG = "CREATE_PROJECT_FAILURE_MESG";
    public static final java.lang.String EDIT_PROJECT_DESCRIPTION = "EDIT_PROJECT_DESCRIPTION";
    public static final java.lang.String COMMENT_TOO_LONG = "COMMENT_TOO_LONG";
    public static final java.lang.String CREATE_PROJECT_NAME_ADA = "CREATE_PROJECT_NAME_ADA";
    public static final java.lang.String WIZARD_EDITING_PROJECT_MESG = "WIZARD_EDITING_PROJECT_MESG";
    public static final java.lang.String RETRIEVING_PROJECT = "RETRIEVING_PROJECT";
    public static final java.lang.String WIZARD_EDITING_PROJECT_TITLE = "WIZARD_EDITING_PROJECT_TITLE";
    public static final java.lang.String PROJECT_NAME_TOO_LONG = "PROJECT_NAME_TOO_LONG";
    public static final java.lang.String EDIT_PROJECT_FAILURE_MESG = "EDIT_PROJECT_FAILURE_MESG";
    public static final java.lang.String CREATE_PROJECT_NAME = "CREATE_PROJECT_NAME";
    public static final java.lang.String COMMENT_TOO_LONG_BYTES = "COMMENT_TOO_LONG_BYTES";
    public static final java.lang.String ERR_PROJECT_IS_NULL = "ERR_PROJECT_IS_NULL";
    public static final java.lang.String PROJECT_NAME_NOT_UNIQUE = "PROJECT_NAME_NOT_UNIQUE";
    public static final java.lang.String CREATE_PROJECT_DIALOG_TITLE = "CREATE_PROJECT_DIALOG_TITLE";
    public static final java.lang.String RETRIEVING_PROJECT_DETAILS = "RETRIEVING_PROJECT_DETAILS";
    public static final java.lang.String CREATE_PROJECT_ERROR_COMMENT = "CREATE_PROJECT_ERROR_COMMENT";
    public static final java.lang.String CREATE_PROJECT_COMMENT = "CREATE_PROJECT_COMMENT";
    /**
     * The base name from which ProjectModel asks the database for a unique default project name.
     */
    public static final java.lang.String PROJECT_DEFAULT_NAME = "PROJECT_DEFAULT_NAME";
    public static final java.lang.String CREATE_PROJECT_DESCRIPTION = "CREATE_PROJECT_DESCRIPTION";
    public static final java.lang.String EDIT_PROJECT_DIALOG_TITLE = "EDIT_PROJECT_DIALOG_TITLE";
    public static final java.lang.String ERR_PROJECT_VALIDATION = "ERR_PROJECT_VALIDATION";
    public static final java.lang.String CREATE_PROJECT_ERROR_NAME = "CREATE_PROJECT_ERROR_NAME";
    public static final java.lang.String WIZARD_CREATING_PROJECT_TITLE = "WIZARD_CREATING_PROJECT_TITLE";
    public static final java.lang.String ERR_PROJECT_MODEL_CREATE = "ERR_PROJECT_MODEL_CREATE";
    public static final java.lang.String EDIT_PROJECT_FAILURE_TITLE = "EDIT_PROJECT_FAILURE_TITLE";
    public static final java.lang.String CREATE_PROJECT_FAILURE_TITLE = "CREATE_PROJECT_FAILURE_TITLE";
    public static final java.lang.String PROJECT_NAME_CONTAINS_SLASH = "PROJECT_NAME_CONTAINS_SLASH";
    /**
     * Looked up by string literal in ProjectModel as well as through this constant.
     */
    public static final java.lang.String PROJECT_NAME_EMPTY = "PROJECT_NAME_EMPTY";


    // implementation details - not part of official API

    private static final String BUNDLE_NAME = "oracle.dmt.dataminer.wizard.project.ProjectLrb";
    /**
     * Eager singleton created during class initialisation, which happens once, so the static
     * methods need no synchronisation.
     */
    private static final ProjectLrb INSTANCE = new ProjectLrb();

    /**
     * Creates a new instance of ProjectLrb
     */
    private ProjectLrb()
    {
        // The bundle named by BUNDLE_NAME is looked up with this class's loader.
        super(BUNDLE_NAME, ProjectLrb.class.getClassLoader());
    }

    /**
     * Returns the underlying resource bundle.
     *
     * @return resource bundle
     */
    public static ResourceBundle getBundle()
    {
        return INSTANCE.getResourceBundle();
    }

    /**
     * Looks up the given key and of expects the value to be a string.
     * @param key the key to look up
     * @return resource string
     */
    public static String getString(final String key)
    {
        return INSTANCE.getStringImpl(key);
    }

    /**
     * Shorter alias for getString()
     * @param key the key to look up
     * @return resource string
     * @see #getString
     */
    public static String get(final String key)
    {
        // Alias of getString.
        return getString(key);
    }

    /**
     * Looks up the given key and of expects the value to be an image.
     * @param key the key to look up (e.g. "MY_ICON").
     * @return image resource
     */
    public static Image getImage(final String key)
    {
        return INSTANCE.getImageImpl(key);
    }

    /**
     * Looks up the given key and formats it with the
     * given arguments.
     * @param key the key to look up
     * @param args format arguments
     * @return formatted string
     */
    public static String format(final String key, final Object... args)
    {
        // Used where a message takes arguments. args are substituted into the pattern stored under
        // key.
        return INSTANCE.formatImpl(key, args);
    }

    /**
     * Looks up the given key and of expects the value to be an icon.
     * @param key the key to look up
     * @return icon resource
     */
    public static Icon getIcon(final String key)
    {
        return INSTANCE.getIconImpl(key);
    }

    /**
     * Looks up the given key and parses it to an integer.
     * @param key the key to look up
     * @return resource intepreted as an integer
     */
    public static Integer getInteger(final String key)
    {
        return INSTANCE.getIntegerImpl(key);
    }
}
