/*
 * Gives static access to the navigator's localized strings, images, icons and integers. A single
 * private instance backs every static helper, and each helper passes its key unchanged to the
 * matching inherited Impl method. That instance is built eagerly from a bundle whose name equals
 * this class's fully qualified name. Each public constant holds its own name as its value, so
 * callers may pass either the constant or the same literal.
 */
package oracle.dmt.dataminer.navigator;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

public class DataminerNavigatorLrb extends MessagesBase {
    ///////   Messages
    public static final String INVALID_PROJECT_NAME = "INVALID_PROJECT_NAME";
    /**
     * Lookups match a key by its string value, not by the field name, so each value must stay
     * character-for-character equal to its bundle entry; renaming a field alone does not change
     * which entry it resolves.
     */
    public static final String RENAME_NODE_WORKFLOW = "RENAME_NODE_WORKFLOW";
    /**
     * This key and DELETE_CONNS_CONFIRMATION_DESCRIPTION are distinct entries, and each resolves
     * independently of the other.
     */
    public static final String DELETE_CONN_CONFIRMATION_DESCRIPTION = "DELETE_CONN_CONFIRMATION_DESCRIPTION";
    public static final String COMPATIBLE_LEVEL_TITLE = "COMPATIBLE_LEVEL_TITLE";
    public static final String WORKFLOW_IMPORT_EMPTY_FILE = "WORKFLOW_IMPORT_EMPTY_FILE";
    public static final String RENAME_NODE_TITLE = "RENAME_NODE_TITLE";
    public static final String RENAME_TO_LABEL_ADA = "RENAME_TO_LABEL_ADA";
    public static final String RENAME_PROJECT_NAME_NOT_CHANGED = "RENAME_PROJECT_NAME_NOT_CHANGED";
    public static final String KNOWLEDGE_FILES_MISSING_TITTLE = "KNOWLEDGE_FILES_MISSING_TITTLE";
    public static final String DELETING_PREPARE = "DELETING_PREPARE";
    public static final String REPOSITORY_PRESENT_TITLE = "REPOSITORY_PRESENT_TITLE";
    public static final String INCOMPATIBLE_DB = "INCOMPATIBLE_DB";
    /**
     * The digits are part of the key literal and are matched like any other characters.
     */
    public static final String COMPATIBLE_LEVEL_INSTALLATION_11204_ABOVE = "COMPATIBLE_LEVEL_INSTALLATION_11204_ABOVE";
    public static final String TABLESPACE_MISSING_PRIVS_TITTLE = "TABLESPACE_MISSING_PRIVS_TITTLE";
    public static final String DELETE_NODES_FAILURE_TITLE = "DELETE_NODES_FAILURE_TITLE";
    public static final String INVALID_CONNECTION_NAME = "INVALID_CONNECTION_NAME";
    public static final String CONNECTION_ERROR = "CONNECTION_ERROR";
    public static final String DELETE_NODES_CONFIRMATION_DESCRIPTION = "DELETE_NODES_CONFIRMATION_DESCRIPTION";
    public static final String GRANTS_MISSING_MSG = "GRANTS_MISSING_MSG";
    public static final String REPOSITORY_PRESENT_MSG = "REPOSITORY_PRESENT_MSG";
    public static final String REPOSITORY_NOT_LOADED_MSG = "REPOSITORY_NOT_LOADED_MSG";
    public static final String WORKFLOW_EXPORT_FILE_OVERWRITE = "WORKFLOW_EXPORT_FILE_OVERWRITE";
    public static final String AUTHENTICATION_FAIL_TITLE = "AUTHENTICATION_FAIL_TITLE";
    public static final String WORKFLOW_IMPORT_FILE_NOT_EXIST = "WORKFLOW_IMPORT_FILE_NOT_EXIST";
    public static final String DELETING_WORKFLOW = "DELETING_WORKFLOW";
    public static final String CONNECTION_WARNING = "CONNECTION_WARNING";
    /**
     * DataminerNavigatorWindow.getTabName looks this key up by the literal "NAVIGATOR_TITLE"
     * rather than through this constant, so the two must stay equal for the tab title to resolve.
     */
    public static final String NAVIGATOR_TITLE = "NAVIGATOR_TITLE";
    public static final String ROOT_FOLDER_TIP = "ROOT_FOLDER_TIP";
    public static final String WORKFLOW_REPOS_OBJ_RELOADED_UNLOCKED = "WORKFLOW_REPOS_OBJ_RELOADED_UNLOCKED";
    public static final String DELETE_PROJECT_CONFIRMATION_DESCRIPTION = "DELETE_PROJECT_CONFIRMATION_DESCRIPTION";
    public static final String NOT_CERTIFIED_ON_DB = "NOT_CERTIFIED_ON_DB";
    public static final String NAV_LOADING = "NAV_LOADING";
    /**
     * Keys ending in _ADA are entries separate from their unsuffixed counterparts, for example
     * RENAME_TO_LABEL_ADA alongside RENAME_TO_LABEL, and each is looked up on its own.
     */
    public static final String DELETE_NODES_DEPENDENT_LIST_ADA = "DELETE_NODES_DEPENDENT_LIST_ADA";
    public static final String WORKFLOW_IMPORT_TITLE = "WORKFLOW_IMPORT_TITLE";
    public static final String DELETE_WFS_CONFIRMATION_DESCRIPTON = "DELETE_WFS_CONFIRMATION_DESCRIPTON";
    public static final String NAV_GETTING_CONNECTIONS_DESCR = "NAV_GETTING_CONNECTIONS_DESCR";
    public static final String INVALID_WFNODE_NAME_TITLE = "INVALID_WFNODE_NAME_TITLE";
    public static final String NO_XMLDB_OPTION = "NO_XMLDB_OPTION";
    public static final String DELETE_PROJECTS_CONFIRMATION_DESCRIPTION = "DELETE_PROJECTS_CONFIRMATION_DESCRIPTION";
    public static final String NAV_GETTING_CONNECTIONS = "NAV_GETTING_CONNECTIONS";
    public static final String WORKFLOW_EXPORT_EMPTY_FILE = "WORKFLOW_EXPORT_EMPTY_FILE";
    public static final String WORKFLOW_REPOS_OBJ_RELOADED = "WORKFLOW_REPOS_OBJ_RELOADED";
    public static final String DELETING_OBJECTS_DESCRIPTION = "DELETING_OBJECTS_DESCRIPTION";
    public static final String RENAME_WORKFLOW_READ_ONLY = "RENAME_WORKFLOW_READ_ONLY";
    public static final String DELETE_NODES_DELETION_SELECTION_LIST_ADA = "DELETE_NODES_DELETION_SELECTION_LIST_ADA";
    public static final String RENAME_WORKFLOW_ERROR_NAME = "RENAME_WORKFLOW_ERROR_NAME";
    public static final String DELETING_CONNECTIONS = "DELETING_CONNECTIONS";
    public static final String DELETE_LOCK_TITLE = "DELETE_LOCK_TITLE";
    public static final String RENAME_PROJECT_ERROR_NAME = "RENAME_PROJECT_ERROR_NAME";
    public static final String ROOT_FOLDER_LABEL = "ROOT_FOLDER_LABEL";
    public static final String JSON_SCHEMA_GEN_NOT_INSTALLED = "JSON_SCHEMA_GEN_NOT_INSTALLED";
    public static final String SYSDBA_CONN_NOT_ALLOWED_TITLE = "SYSDBA_CONN_NOT_ALLOWED_TITLE";
    public static final String DELETE_NODES_CONFIRMATION_TITLE = "DELETE_NODES_CONFIRMATION_TITLE";
    public static final String NO_DATAMINING_OPTION = "NO_DATAMINING_OPTION";
    public static final String RENAME_TO_LABEL = "RENAME_TO_LABEL";
    public static final String DELETING_CONNECTION = "DELETING_CONNECTION";
    public static final String GRANTS_DIRECT_USER_MISSING_MSG = "GRANTS_DIRECT_USER_MISSING_MSG";
    public static final String DELETE_WF_CONFIRMATION_DESCRIPTON = "DELETE_WF_CONFIRMATION_DESCRIPTON";
    public static final String DELETE_PROJECT_LOCK_MANY = "DELETE_PROJECT_LOCK_MANY";
    public static final String SYSDBA_CONN_NOT_ALLOWED = "SYSDBA_CONN_NOT_ALLOWED";
    public static final String TABLESPACE_MISSING_PRIVS = "TABLESPACE_MISSING_PRIVS";
    public static final String WORKFLOW_EXPORT_TITLE = "WORKFLOW_EXPORT_TITLE";
    public static final String DELETING_PROJECTS = "DELETING_PROJECTS";
    public static final String REPOSITORY_MISSING_TITLE = "REPOSITORY_MISSING_TITLE";
    public static final String WORKFLOW_IMPORT_INVALID_WORKFLOW_FILE = "WORKFLOW_IMPORT_INVALID_WORKFLOW_FILE";
    public static final String DELETING_PROJECT = "DELETING_PROJECT";
    public static final String NO_TEXT_OPTION = "NO_TEXT_OPTION";
    public static final String WORKFLOW_REPOS_OBJ_RELOADED_LOCKED = "WORKFLOW_REPOS_OBJ_RELOADED_LOCKED";
    public static final String RENAME_NODE_PROJECT = "RENAME_NODE_PROJECT";
    public static final String DELETE_PROJECT_LOCK_ONE = "DELETE_PROJECT_LOCK_ONE";
    /**
     * Titles and message bodies are separate keys, as with AUTHENTICATION_FAIL_TITLE and this key,
     * so a caller that needs both looks up each one separately.
     */
    public static final String AUTHENTICATION_FAIL_MSG = "AUTHENTICATION_FAIL_MSG";
    public static final String REPOSITORY_MISSING_MSG = "REPOSITORY_MISSING_MSG";
    public static final String INVALID_WORKFLOW_NAME = "INVALID_WORKFLOW_NAME";
    public static final String DELETING_OBJECTS_TITLE = "DELETING_OBJECTS_TITLE";
    public static final String DELETE_IMPOSSIBLE_TITLE = "DELETE_IMPOSSIBLE_TITLE";
    public static final String RENAME_NODE_FAILURE_MESG = "RENAME_NODE_FAILURE_MESG";
    public static final String RENAME_WORKFLOW_NAME_NOT_CHANGED = "RENAME_WORKFLOW_NAME_NOT_CHANGED";
    public static final String CANNOT_SAVE_LOCKED = "CANNOT_SAVE_LOCKED";
    public static final String DELETE_LOCK_ONE = "DELETE_LOCK_ONE";
    public static final String RENAME_NODE_FAILURE_TITLE = "RENAME_NODE_FAILURE_TITLE";
    public static final String KNOWLEDGE_FILES_MISSING = "KNOWLEDGE_FILES_MISSING";
    public static final String WORKFLOW_EXPORT_COMPLETE = "WORKFLOW_EXPORT_COMPLETE";
    public static final String DELETE_NODES_FAILURE_INUSE = "DELETE_NODES_FAILURE_INUSE";
    public static final String DELETE_NODES_OPT_WARNING_TITLE = "DELETE_NODES_OPT_WARNING_TITLE";
    public static final String DELETE_CONNS_CONFIRMATION_DESCRIPTION = "DELETE_CONNS_CONFIRMATION_DESCRIPTION";
    public static final String WORKFLOW_IMPORT_INVALID_CONFIRM = "WORKFLOW_IMPORT_INVALID_CONFIRM";
    public static final String WORKFLOW_EXPORT_ERROR_TITLE = "WORKFLOW_EXPORT_ERROR_TITLE";
    public static final String DELETE_IMPOSSIBLE = "DELETE_IMPOSSIBLE";
    public static final String NO_TEXT_OR_XMLDB_OPTION = "NO_TEXT_OR_XMLDB_OPTION";
    public static final String EXTENDED_DATATYPE_ON_ERROR = "EXTENDED_DATATYPE_ON_ERROR";
    public static final String DELETE_NODES_OPT_WARNING = "DELETE_NODES_OPT_WARNING";
    public static final String GRANTS_MISSING_TITLE = "GRANTS_MISSING_TITLE";
    public static final String INVALID_WFNODE_NAME = "INVALID_WFNODE_NAME";
    public static final String DELETE_LOCK_MANY = "DELETE_LOCK_MANY";
    public static final String DELETING_WORKFLOWS = "DELETING_WORKFLOWS";
    /**
     * To add a key, add a field whose value equals the bundle entry's key exactly, in the same
     * form as the fields above.
     */
    public static final String CONNECTION_FAILED_TEXT = "CONNECTION_FAILED_TEXT";

    /**
     * Equals this class's fully qualified name, so the base class is asked for a bundle named
     * after this class in the same package.
     */
    private static final String BUNDLE_NAME = "oracle.dmt.dataminer.navigator.DataminerNavigatorLrb";
    /**
     * Created during class initialization; because the constructor is private this is the only
     * instance, and class-initialization locking makes it visible to every thread before any
     * static helper uses it.
     */
    private static final DataminerNavigatorLrb INSTANCE = new DataminerNavigatorLrb();

    private DataminerNavigatorLrb() {
        // Hands the base class this class's own class loader together with the bundle name.
        super(BUNDLE_NAME, DataminerNavigatorLrb.class.getClassLoader());
    }

    /**
     * Returns the bundle held by the shared instance, for callers that need the whole bundle
     * rather than one resolved value.
     */
    public static ResourceBundle getBundle() {
        return INSTANCE.getResourceBundle();
    }
    
    /**
     * Resolves the key through the shared instance and returns whatever the inherited
     * getStringImpl yields, unchanged.
     */
    public static String getString(String key) {
        return INSTANCE.getStringImpl(key);
    }
    
    /**
     * Alias for getString with identical behaviour; DataminerNavigatorWindow calls this form.
     */
    public static String get(String key) {
        return getString(key);
    }

    /**
     * Delegates to getImageImpl on the shared instance with the key unchanged.
     */
    public static Image getImage(String key) {
        return INSTANCE.getImageImpl(key);
    }

    /**
     * With no params, Java passes an empty Object array, so format(key) hands formatImpl a
     * zero-length array, while format(key, a, b) hands it a two-element array in that order.
     */
    public static String format(String key, Object... params) {
        return INSTANCE.formatImpl(key, params);
    }

    /**
     * Delegates to getIconImpl on the shared instance with the key unchanged.
     */
    public static Icon getIcon(String key) {
        return INSTANCE.getIconImpl(key);
    }

    /**
     * The result is boxed, so unboxing it into an int throws NullPointerException if
     * getIntegerImpl returns null.
     */
    public static Integer getInteger(String key) {
        return INSTANCE.getIntegerImpl(key);
    }

}
