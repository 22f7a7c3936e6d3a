/*
 * Gives the data miner utilities one shared resource bundle of localized text, images, icons and
 * numbers through static methods. A single private instance is created when the class is
 * initialized and holds the bundle name and this class's loader. Every static accessor forwards
 * the key it is given to the matching Impl method inherited from MessagesBase on that instance.
 * The public String constants are the lookup keys that callers pass to getString, format,
 * getImage, getIcon or getInteger instead of writing the key out by hand.
 */
package oracle.dmt.dataminer.utils;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

/**
 * MessagesBase supplies the lookup methods. The private constructor and the static INSTANCE field
 * mean this class creates exactly one object, so every caller of the static methods works against
 * the same bundle state.
 */
public class UtilsLrb extends MessagesBase {

    /**
     * The accessors receive each constant's value as the key, not its field name. For most
     * constants the two match letter for letter, so when adding a key, keep the string and the
     * bundle entry identical.
     */
    public static final String LOG_FILE_MISSING_ERROR = "LOG_FILE_MISSING_ERROR";
    public static final String DEFAULT_TS = "DEFAULT_TS";
    public static final String INSTALLDEMOGRANTS = "INSTALLDEMOGRANTS";
    /**
     * This key contains a dot, which a Java identifier cannot hold, so the field name has an
     * underscore where the key keeps the dot. To change the key, change the string, not the field
     * name.
     */
    public static final String PASTE_FROM_12_1_RESTRICTION = "PASTE_FROM_12.1_RESTRICTION";
    public static final String TS_DIRECTIVE = "TS_DIRECTIVE";
    public static final String DISCONNECT_ODMRUSER = "DISCONNECT_ODMRUSER";
    public static final String SH_TABLES_MISSING_MESSAGE = "SH_TABLES_MISSING_MESSAGE";
    public static final String LOG_SAVE_TO_FILE = "LOG_SAVE_TO_FILE";
    public static final String INSTALLGRANTS = "INSTALLGRANTS";
    public static final String CONFIG_TITLE_GRANTOR = "CONFIG_TITLE_GRANTOR";
    public static final String DROPROLE = "DROPROLE";
    public static final String CANCELING_TASK = "CANCELING_TASK";
    public static final String REPOS_NOT_COMPATIBLE_OR_MIGRATABLE_PROMPT = "REPOS_NOT_COMPATIBLE_OR_MIGRATABLE_PROMPT";
    public static final String GET_USER_ERROR = "GET_USER_ERROR";
    public static final String REVOKE_ODMRUSER_ROLE = "REVOKE_ODMRUSER_ROLE";
    public static final String INSTALLSTOPWORDS = "INSTALLSTOPWORDS";
    public static final String TABLE_SPACE_MIGRATION_INTRO = "TABLE_SPACE_MIGRATION_INTRO";
    public static final String CONFIG_REPOS = "CONFIG_REPOS";
    public static final String CAN_NOT_MIGRATE_SCHEMA = "CAN_NOT_MIGRATE_SCHEMA";
    public static final String LOG_FILE_LABEL = "LOG_FILE_LABEL";
    public static final String INSTALLSCHEMA = "INSTALLSCHEMA";
    public static final String REPOS_NOT_COMPATIBLE_OVERWRITE_PROMPT = "REPOS_NOT_COMPATIBLE_OVERWRITE_PROMPT";
    public static final String REPOS_NOT_COMPATIBLE_MIGRATE_TITLE = "REPOS_NOT_COMPATIBLE_MIGRATE_TITLE";
    public static final String LOG = "LOG";
    public static final String NAME_ERROR_TITLE = "NAME_ERROR_TITLE";
    public static final String DROPUSERTABLES = "DROPUSERTABLES";
    public static final String CLIENT_VERSION = "CLIENT_VERSION";
    public static final String INSTALLSCHEDULER = "INSTALLSCHEDULER";
    public static final String REPOS_NOT_COMPATIBLE_MIGRATE_PROMPT = "REPOS_NOT_COMPATIBLE_MIGRATE_PROMPT";
    public static final String WORKFLOWS_ARE_NOT_ALL_INACTIVE = "WORKFLOWS_ARE_NOT_ALL_INACTIVE";
    public static final String GMT = "GMT";
    public static final String CANCELING_TITLE = "CANCELING_TITLE";
    public static final String NOT_COMPAT_OLD_APP_TITLE = "NOT_COMPAT_OLD_APP_TITLE";
    public static final String SH_TABLES_MISSING_TITLE = "SH_TABLES_MISSING_TITLE";
    /**
     * As with PASTE_FROM_12_1_RESTRICTION, the key keeps its dot while the field name uses an
     * underscore.
     */
    public static final String PASTE_FROM_3_2_SCHEMA_TO_OLDER_TITLE = "PASTE_FROM_3.2_SCHEMA_TO_OLDER_TITLE";
    public static final String CANCEL_CONFIRM_TITLE = "CANCEL_CONFIRM_TITLE";
    public static final String SESSIONS_MUST_BE_DISCONNECTED = "SESSIONS_MUST_BE_DISCONNECTED";
    public static final String COMMENT_ERROR_TITLE = "COMMENT_ERROR_TITLE";
    public static final String DROPPING_JAVA_OBJECTS = "DROPPING_JAVA_OBJECTS";
    public static final String LOG_FILE_EXISTS_TITLE = "LOG_FILE_EXISTS_TITLE";
    public static final String NAME_ERROR_UNEXPECTED_FAILURE_MESG = "NAME_ERROR_UNEXPECTED_FAILURE_MESG";
    public static final String SELECT_TEMP_TABLE_SPACE = "SELECT_TEMP_TABLE_SPACE";
    public static final String NAME_ERROR_NAME_UNQUOTED_INVALID = "NAME_ERROR_NAME_UNQUOTED_INVALID";
    public static final String DISABLE_SCHEDULED_WORKFLOWS = "DISABLE_SCHEDULED_WORKFLOWS";
    public static final String LOAD_JAVA_RESULT = "LOAD_JAVA_RESULT";
    public static final String TABLE_NAME_ERROR_NAME_INVALID = "TABLE_NAME_ERROR_NAME_INVALID";
    public static final String INSTALLODMRSYS = "INSTALLODMRSYS";
    public static final String INSTALL_JAVA_OBJECTS_GRANTS = "INSTALL_JAVA_OBJECTS_GRANTS";
    public static final String MIGRATING_REPOSITORY_TABLES = "MIGRATING_REPOSITORY_TABLES";
    public static final String CONFIG_CANCELED = "CONFIG_CANCELED";
    public static final String INSTALL_STATUS = "INSTALL_STATUS";
    public static final String SH_MISSING_MESSAGE = "SH_MISSING_MESSAGE";
    public static final String INSTALL_START = "INSTALL_START";
    public static final String COMMENT_VALIDATION_TITLE = "COMMENT_VALIDATION_TITLE";
    public static final String DROPODMRSYS = "DROPODMRSYS";
    public static final String EXTENT_SIZE_ERROR_TITLE = "EXTENT_SIZE_ERROR_TITLE";
    public static final String INSTALLUSERGRANTS = "INSTALLUSERGRANTS";
    public static final String BACKUPWORKFLOWS = "BACKUPWORKFLOWS";
    public static final String INSTALLOBJECTS = "INSTALLOBJECTS";
    public static final String LOG_CLOSE = "LOG_CLOSE";
    public static final String SHOW_LOG = "SHOW_LOG";
    public static final String INTRO = "INTRO";
    public static final String LOAD_JAVA_STARTING = "LOAD_JAVA_STARTING";
    public static final String TABLE_NAME_ERROR_TITLE = "TABLE_NAME_ERROR_TITLE";
    public static final String CANCEL = "CANCEL";
    public static final String NOT_COMPAT_OLD_REPOS_TITLE = "NOT_COMPAT_OLD_REPOS_TITLE";
    public static final String REPOS_VERSION_AFTER_MIGRATE = "REPOS_VERSION_AFTER_MIGRATE";
    public static final String COMMENT_ERROR_NAME_TOO_LONG_FOR_DB = "COMMENT_ERROR_NAME_TOO_LONG_FOR_DB";
    public static final String DEFAULT_FILE_NAME = "DEFAULT_FILE_NAME";
    public static final String SELECT_DEFAULT_TABLE_SPACE = "SELECT_DEFAULT_TABLE_SPACE";
    public static final String INSTALLWFSTORE = "INSTALLWFSTORE";
    public static final String DB_VERSION = "DB_VERSION";
    public static final String IS_BINARY_XML_SUPPORTED = "IS_BINARY_XML_SUPPORTED";
    public static final String ODMRSYS_TO_BE_DROPPED_CONFIRM = "ODMRSYS_TO_BE_DROPPED_CONFIRM";
    public static final String CONFIG_TITLE_INSTALLER = "CONFIG_TITLE_INSTALLER";
    public static final String DROPPING_BACKUP_ACCOUNT = "DROPPING_BACKUP_ACCOUNT";
    public static final String DB_UPGRADE_BINARY_STORAGE_MIGRATE_PROMPT = "DB_UPGRADE_BINARY_STORAGE_MIGRATE_PROMPT";
    public static final String WIZARD_TITLE = "WIZARD_TITLE";
    public static final String GRANT_ODMRUSER_ROLE = "GRANT_ODMRUSER_ROLE";
    /**
     * The key keeps its dot here too, so the field name and the string value differ.
     */
    public static final String PASTE_FROM_12_1_RESTRICTION_TITLE = "PASTE_FROM_12.1_RESTRICTION_TITLE";
    public static final String BACKUP_USER_GRANTS = "BACKUP_USER_GRANTS";
    public static final String ARE_WORKFLOWS_ACTIVE = "ARE_WORKFLOWS_ACTIVE";
    public static final String ACCOUNT = "ACCOUNT";
    public static final String LOG_FILE_EXISTS = "LOG_FILE_EXISTS";
    public static final String FAILURE_CREATE_TABLE_SWL = "FAILURE_CREATE_TABLE_SWL";
    public static final String NAME_ERROR_NAME_DUPLICATE = "NAME_ERROR_NAME_DUPLICATE";
    public static final String CONFIG_MIGRATE_REPOS = "CONFIG_MIGRATE_REPOS";
    public static final String EXTENT_SIZE_ERROR_MESSAGE = "EXTENT_SIZE_ERROR_MESSAGE";
    public static final String MIGRATING_JAVA_OBJECTS = "MIGRATING_JAVA_OBJECTS";
    public static final String FAILURE_WITHOUT_MESSAGE = "FAILURE_WITHOUT_MESSAGE";
    public static final String DISPLAY_VERSIONS = "DISPLAY_VERSIONS";
    public static final String NOT_COMPAT_UNKNOWN_REPOS_TITLE = "NOT_COMPAT_UNKNOWN_REPOS_TITLE";
    public static final String CONFIG_FAILED = "CONFIG_FAILED";
    public static final String INSTALL_DETAIL_STATUS = "INSTALL_DETAIL_STATUS";
    public static final String REPOS_NOT_COMPATIBLE_SCHEMA_MIGRATE_PROMPT = "REPOS_NOT_COMPATIBLE_SCHEMA_MIGRATE_PROMPT";
    public static final String COMMENT_ERROR_NAME_TOO_LONG = "COMMENT_ERROR_NAME_TOO_LONG";
    public static final String CANCEL_CONFIRM = "CANCEL_CONFIRM";
    public static final String ATTEMPTING_TO_VALIDATE_CDROOT = "ATTEMPTING_TO_VALIDATE_CDROOT";
    public static final String UPDATE_REPOSITORY_STATUS = "UPDATE_REPOSITORY_STATUS";
    public static final String SESSION_DETAILS = "SESSION_DETAILS";
    public static final String TABLE_NAME_ERROR_NAME_UNQUOTED_INVALID = "TABLE_NAME_ERROR_NAME_UNQUOTED_INVALID";
    public static final String REPOS_NOT_COMPATIBLE_UPGRADE_TITLE = "REPOS_NOT_COMPATIBLE_UPGRADE_TITLE";
    public static final String UPDATE_REPOSITORY_VERSION = "UPDATE_REPOSITORY_VERSION";
    public static final String XML_SCHEMA_NOT_COMPATIBLE_MIGRATE_TITLE = "XML_SCHEMA_NOT_COMPATIBLE_MIGRATE_TITLE";
    /**
     * The key keeps its dots while the field name uses underscores; the accessors receive the
     * dotted form.
     */
    public static final String PASTE_FROM_3_2_SCHEMA_TO_OLDER = "PASTE_FROM_3.2_SCHEMA_TO_OLDER";
    public static final String TABLE_SPACE_MIGRATION_SETTINGS_TITLE = "TABLE_SPACE_MIGRATION_SETTINGS_TITLE";
    public static final String INSTALLING_JAVA_OBJECTS = "INSTALLING_JAVA_OBJECTS";
    public static final String INSTALLDEMO = "INSTALLDEMO";
    public static final String DEFAULT_TEMP_TS = "DEFAULT_TEMP_TS";
    public static final String NOT_COMPAT_OLD_APP = "NOT_COMPAT_OLD_APP";
    public static final String DETECTING_LOCKS = "DETECTING_LOCKS";
    public static final String TABLE_NAME_ERROR_NAME_DUPLICATE = "TABLE_NAME_ERROR_NAME_DUPLICATE";
    public static final String CONFIG_SUCCESS = "CONFIG_SUCCESS";
    public static final String MIGRATING_WORKFLOW_SCHEMA = "MIGRATING_WORKFLOW_SCHEMA";
    public static final String CANCELING_MSG = "CANCELING_MSG";
    public static final String DROPCHAINS = "DROPCHAINS";
    public static final String COMMENT_VALIDATION_DB_BYTES = "COMMENT_VALIDATION_DB_BYTES";
    public static final String SCHEMA11_2_1_1_1TO11_2_2_1_1 = "SCHEMA11_2_1_1_1TO11_2_2_1_1";
    public static final String PRESS_START = "PRESS_START";
    public static final String CONVERT_WORKFLOWS_TO_BINARY = "CONVERT_WORKFLOWS_TO_BINARY";
    public static final String INSTALL_SAMPLE_DATA = "INSTALL_SAMPLE_DATA";
    public static final String CONFIG_SETTINGS_TITLE = "CONFIG_SETTINGS_TITLE";
    public static final String TABLE_SPACE_MIGRATION = "TABLE_SPACE_MIGRATION";
    public static final String CHECK_ENVIROMENT = "CHECK_ENVIROMENT";
    public static final String NOT_ALLOWED_TO_INSTALL_IN_CDROOT = "NOT_ALLOWED_TO_INSTALL_IN_CDROOT";
    public static final String SELECT_TEMP_TABLE_SPACE_TITLE = "SELECT_TEMP_TABLE_SPACE_TITLE";
    public static final String REPOS_VERSION = "REPOS_VERSION";
    public static final String LOAD_JAVA_FINISHED = "LOAD_JAVA_FINISHED";
    public static final String SELECT_DEFAULT_TABLE_SPACE_TITLE = "SELECT_DEFAULT_TABLE_SPACE_TITLE";
    public static final String DROPSYNONYMS = "DROPSYNONYMS";
    public static final String COPYING_TABLES_FROM_BACKUP_ACCOUNT = "COPYING_TABLES_FROM_BACKUP_ACCOUNT";
    public static final String REPOS_NOT_COMPATIBLE_UPGRADE_PROMPT = "REPOS_NOT_COMPATIBLE_UPGRADE_PROMPT";
    public static final String VALIDATE_SCHEMA = "VALIDATE_SCHEMA";
    public static final String UPDATE_SCHEMA_VERSION = "UPDATE_SCHEMA_VERSION";
    public static final String INSTALLPACKAGES = "INSTALLPACKAGES";
    public static final String REPOS_VERSION_AFTER_UPGRADE = "REPOS_VERSION_AFTER_UPGRADE";
    public static final String NAME_ERROR_NAME_INVALID = "NAME_ERROR_NAME_INVALID";
    public static final String INSTALLSYNONYMS = "INSTALLSYNONYMS";
    public static final String XML_SCHEMA_VERSION = "XML_SCHEMA_VERSION";
    public static final String SCHEMA11_2_0_1_9TO11_2_1_1_1 = "SCHEMA11_2_0_1_9TO11_2_1_1_1";
    public static final String REPOSITORY_NOT_FULLY_INSTALLED = "REPOSITORY_NOT_FULLY_INSTALLED";
    public static final String INSTALLMESSAGES = "INSTALLMESSAGES";
    public static final String START = "START";
    public static final String REPOSITORY_LOADED = "REPOSITORY_LOADED";
    public static final String CONFIG_DROP_REPOS = "CONFIG_DROP_REPOS";
    
    /**
     * This base name matches the class's own fully qualified name. Renaming or moving the class
     * does not update it, so the string must be edited along with the class.
     */
    private static final String BUNDLE_NAME =
        "oracle.dmt.dataminer.utils.UtilsLrb"; //$NON-NLS-1$

    /**
     * This object is built during class initialization, so the first call to any static accessor
     * constructs it. If the superclass constructor throws, the class fails to initialize: that
     * first call gets ExceptionInInitializerError and later calls get NoClassDefFoundError.
     */
    private static final UtilsLrb INSTANCE = new UtilsLrb();
    
    private UtilsLrb() {
        // The loader passed is the one that loaded UtilsLrb, so any lookup the superclass makes
        // with it runs against the same classpath as this class.
        super(BUNDLE_NAME, UtilsLrb.class.getClassLoader());
    }

    /**
     * Returns the ResourceBundle held by the shared instance, for code that needs the whole
     * bundle, such as walking its keys, rather than a single value.
     */
    public static ResourceBundle getBundle() {
        return INSTANCE.getResourceBundle();
    }

    /**
     * Passes the key unchanged to the shared instance. What comes back for a key the bundle lacks,
     * or for null, is decided by MessagesBase, not here.
     */
    public static String getString(String key) {
        return INSTANCE.getStringImpl(key);
    }

    /** @see #getString(String) */
    public static String get(String key) {
        // Adds no behavior of its own: get(k) and getString(k) follow the same getStringImpl path,
        // so they can be used interchangeably.
        return getString(key);
    }
    
    /**
     * Looks up an image by key through the shared instance. It returns a java.awt.Image, so
     * callers that need a Swing Icon should call getIcon instead.
     */
    public static Image getImage(String key) {
        return INSTANCE.getImageImpl(key);
    }
    
    /**
     * The varargs arrive as one Object array. For example, format(key) with no extra arguments
     * passes an empty array, and format(key, a, b) passes an array of length two. How placeholders
     * in the text are filled is up to formatImpl.
     */
    public static String format(String key, Object... args) {
        return INSTANCE.formatImpl(key, args);
    }

    /**
     * Performs the same kind of keyed lookup as getImage but returns a javax.swing.Icon, which can
     * be set directly on labels and buttons.
     */
    public static Icon getIcon(String key) {
        return INSTANCE.getIconImpl(key);
    }
    
    /**
     * The final modifier only stops key from being reassigned inside this method. The key goes
     * unchanged to getIntegerImpl, which decides how the bundle value becomes an Integer.
     */
    public static Integer getInteger(final String key) {
        return INSTANCE.getIntegerImpl(key);
    }



}
