/*
 * Gives the runner package one access point for its localized resources. Every public constant is
 * a lookup key whose value matches its own name, and the static methods pass such a key to a
 * single shared instance, which reads from the bundle named after this class through this class's
 * loader. The panel in this package, for example, gets its control text from AUTO_DISPLAY_CONN,
 * MAX_AGE_TITLE_LABEL and MAX_AGE_TIME_MEASURE, and uses JOB_WINDOW_OVERRIDE_MSG as a
 * MessageFormat pattern. Nothing needs to be set up before any method is called, because the
 * instance is built when the class is initialized.
 */
package oracle.dmt.dataminer.runner;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

/**
 * MessagesBase supplies getResourceBundle and the ...Impl lookups that every static method below
 * forwards to; this class adds only the keys, the bundle name and the forwarding.
 */
public class RunManagerLrb  extends MessagesBase {

 /**
  * Lookups go by the string value, not by the constant name, so a new entry needs both a constant
  * here and a key spelled exactly like its value in the bundle.
  */
 public static final String VIEW_NO_INFO = "VIEW_NO_INFO"; 
 public static final String TABLE_COL_EVENT = "TABLE_COL_EVENT"; 
 public static final String TABLE_COL_NODE = "TABLE_COL_NODE"; 
 public static final String WORKFLOW_NOT_RUNNING = "WORKFLOW_NOT_RUNNING"; 
 public static final String RUN_COL_TIME = "RUN_COL_TIME"; 
 public static final String OPEN_WORKFLOW = "OPEN_WORKFLOW"; 
 public static final String WORKFLOW_SCHEDULE_WILL_BE_CANCELED = "WORKFLOW_SCHEDULE_WILL_BE_CANCELED"; 
 public static final String WORKFLOW_REFRESH_INPUT_DATA_DEFINITION_TITLE = "WORKFLOW_REFRESH_INPUT_DATA_DEFINITION_TITLE"; 
 public static final String JOB_UI_CANCEL_FAIL_DESCR = "JOB_UI_CANCEL_FAIL_DESCR"; 
 public static final String NEXT_RUN_TIME = "NEXT_RUN_TIME"; 
 public static final String OPEN_OPEN = "OPEN_OPEN"; 
 public static final String CLOSE_VIEWER = "CLOSE_VIEWER"; 
 public static final String JOB_FAILED = "JOB_FAILED"; 
 public static final String EVENT_VIEWER_MESSAGE_HEADER = "EVENT_VIEWER_MESSAGE_HEADER"; 
 public static final String PROMPT_PWD = "PROMPT_PWD"; 
 public static final String STOP_WORKFLOW = "STOP_WORKFLOW"; 
 public static final String EVENT_LOG_TITLE = "EVENT_LOG_TITLE"; 
 public static final String JOB_SUCCESS = "JOB_SUCCESS"; 
 public static final String JOB_UI_INIT_FAIL_DESCR = "JOB_UI_INIT_FAIL_DESCR"; 
 public static final String WORKFLOW_REFRESH_SQL_QUERY_TYPE = "WORKFLOW_REFRESH_SQL_QUERY_TYPE"; 
 public static final String REFRESH_TIP = "REFRESH_TIP"; 
 public static final String OPEN_ERROR = "OPEN_ERROR"; 
 public static final String SORT_BY_TIME = "SORT_BY_TIME"; 
 public static final String TABLE_COL_TIME = "TABLE_COL_TIME"; 
 public static final String NOTHING_TO_MONITOR = "NOTHING_TO_MONITOR"; 
 public static final String CANCEL_WORKFLOW_DESCR = "CANCEL_WORKFLOW_DESCR"; 
 public static final String JOB_WINDOW_OVERRIDE_MSG = "JOB_WINDOW_OVERRIDE_MSG"; 
 public static final String FAILED_TO_LOAD_SCHEDULE = "FAILED_TO_LOAD_SCHEDULE"; 
 public static final String NOT_AUTHENITCATED = "NOT_AUTHENITCATED"; 
 public static final String WORKFLOW_RUNNING_DESCR = "WORKFLOW_RUNNING_DESCR"; 
 public static final String PROMPT_PWD_INSTRUCTIONS = "PROMPT_PWD_INSTRUCTIONS"; 
 public static final String NOT_MONITORED = "NOT_MONITORED"; 
 public static final String VIEW_TOO_MANY_SELECTED = "VIEW_TOO_MANY_SELECTED"; 
 public static final String WORKFLOW_REFRESH_ERROR_MSG = "WORKFLOW_REFRESH_ERROR_MSG"; 
 public static final String VIEW_NO_SELECTION = "VIEW_NO_SELECTION"; 
 public static final String STATUS_UNEXPECTED = "STATUS_UNEXPECTED"; 
 public static final String CANCEL_WORKFLOW = "CANCEL_WORKFLOW"; 
 public static final String STATUS_CANCELLED = "STATUS_CANCELLED"; 
 public static final String FILTER_NODE = "FILTER_NODE"; 
 public static final String EDIT_SCHEDULE = "EDIT_SCHEDULE"; 
 public static final String PROMPT_USERNAME = "PROMPT_USERNAME"; 
 public static final String NO_LOG_ENTRIES_TEXT = "NO_LOG_ENTRIES_TEXT"; 
 public static final String CONNECT_FAIL_TITLE = "CONNECT_FAIL_TITLE"; 
 public static final String AUTHENTICATE_TIP = "AUTHENTICATE_TIP"; 
 public static final String SHOW_WARNINGS_TIP = "SHOW_WARNINGS_TIP"; 
 public static final String WORKFLOW_SCHEDULE_CANCEL_WARNING_TITLE = "WORKFLOW_SCHEDULE_CANCEL_WARNING_TITLE"; 
 public static final String MAX_AGE_TIME_MEASURE = "MAX_AGE_TIME_MEASURE"; 
 public static final String TABLE_COL_SUBNODE = "TABLE_COL_SUBNODE"; 
 public static final String RUN_COL_WF = "RUN_COL_WF"; 
 public static final String MINIMUM_VALUE_ERROR = "MINIMUM_VALUE_ERROR"; 
 public static final String TABLE_COL_MESSAGE = "TABLE_COL_MESSAGE"; 
 public static final String TASKS_WINDOW_TITLE = "TASKS_WINDOW_TITLE"; 
 public static final String WORKFLOW_REFRESH_PROCESSING = "WORKFLOW_REFRESH_PROCESSING"; 
 public static final String CONNECT_FAIL = "CONNECT_FAIL"; 
 public static final String NO_JOBS_MSG = "NO_JOBS_MSG"; 
 public static final String VIEW_LOG = "VIEW_LOG"; 
 public static final String NO_SCHEDULED_JOBS = "NO_SCHEDULED_JOBS"; 
 public static final String RUN_COL_STATUS = "RUN_COL_STATUS"; 
 public static final String CONNECTION_PRIVILEGED = "CONNECTION_PRIVILEGED"; 
 public static final String MENU_SHOW_COMMAND = "MENU_SHOW_COMMAND"; 
 public static final String JOB_UI_CANCEL_FAIL = "JOB_UI_CANCEL_FAIL"; 
 public static final String SHOW_ERRORS_TIP = "SHOW_ERRORS_TIP"; 
 public static final String RUN_COL_PROJ = "RUN_COL_PROJ"; 
 public static final String CONNECTION_CONNECTED = "CONNECTION_CONNECTED"; 
 public static final String CONNECTION_NOT_AUTH = "CONNECTION_NOT_AUTH"; 
 public static final String STATUS_STOPPING = "STATUS_STOPPING"; 
 public static final String EVENT_VIEWER_DETAIL_HEADER = "EVENT_VIEWER_DETAIL_HEADER"; 
 public static final String CONNECTION_LACKS_REPOS = "CONNECTION_LACKS_REPOS"; 
 public static final String WORKFLOW_REFRESH_DATA_SOURCE_TYPE = "WORKFLOW_REFRESH_DATA_SOURCE_TYPE"; 
 public static final String MAX_AGE_TITLE_LABEL = "MAX_AGE_TITLE_LABEL"; 
 public static final String CANCEL_SCHEDULE = "CANCEL_SCHEDULE"; 
 public static final String OPEN_LOCATING = "OPEN_LOCATING"; 
 public static final String STATUS_INITIALIZING = "STATUS_INITIALIZING"; 
 public static final String CONNECTION_FAILED = "CONNECTION_FAILED"; 
 public static final String OPEN_OPENING = "OPEN_OPENING"; 
 public static final String WORKFLOW_SOME_NOT_RUNNING_DESCR = "WORKFLOW_SOME_NOT_RUNNING_DESCR"; 
 public static final String TOOLBAR_TITLE = "TOOLBAR_TITLE"; 
 public static final String SCHEDULE_WINDOW_TITLE = "SCHEDULE_WINDOW_TITLE"; 
 public static final String TABLE_COL_DURATION = "TABLE_COL_DURATION"; 
 public static final String SHOW_INFO_TIP = "SHOW_INFO_TIP"; 
 public static final String CONNECTION_LACKS_PRIVS = "CONNECTION_LACKS_PRIVS"; 
 public static final String RUN_MGR_PREFS = "RUN_MGR_PREFS"; 
 public static final String GETTING_EVENT_LOG_DESCRIPTION = "GETTING_EVENT_LOG_DESCRIPTION"; 
 public static final String CONNECTION_TOOLTIP = "CONNECTION_TOOLTIP"; 
 public static final String WORKFLOW_WILL_BE_CANCELED = "WORKFLOW_WILL_BE_CANCELED"; 
 public static final String TABLE_COL_JOB = "TABLE_COL_JOB"; 
 public static final String WORKFLOW_REFRESH_INPUT_DATA_DEFINITION_MSG = "WORKFLOW_REFRESH_INPUT_DATA_DEFINITION_MSG"; 
 public static final String WORKFLOW_CANCEL_WARNING_TITLE = "WORKFLOW_CANCEL_WARNING_TITLE"; 
 public static final String FILTER_ANY = "FILTER_ANY"; 
 public static final String FILTER_NODE_EXACT = "FILTER_NODE_EXACT"; 
 public static final String AUTO_DISPLAY_CONN = "AUTO_DISPLAY_CONN"; 
 public static final String GETTING_EVENT_LOG_TITLE = "GETTING_EVENT_LOG_TITLE"; 
 public static final String WORKFLOW_NOT_RUNNING_DESCR = "WORKFLOW_NOT_RUNNING_DESCR"; 
 public static final String WORKFLOW_RUNNING = "WORKFLOW_RUNNING"; 
 public static final String STATUS_SCHEDULED = "STATUS_SCHEDULED"; 
 public static final String JOB_UI_INIT_FAIL = "JOB_UI_INIT_FAIL";

    /**
     * Base name handed to the superclass. It is this class's own fully qualified name, so moving
     * or renaming the class without changing this string leaves the lookups aimed at the old name.
     */
    private static final String BUNDLE_NAME = "oracle.dmt.dataminer.runner.RunManagerLrb";
    /**
     * Built eagerly during class initialization, so it exists before any static method runs, and
     * the JVM's class initialization guarantees it is created only once without extra locking.
     */
    private static final RunManagerLrb INSTANCE = new RunManagerLrb();

    /**
     * Private so that INSTANCE stays the only instance. Passing this class's loader makes the
     * bundle resolve through the loader that loaded this class.
     */
    private RunManagerLrb() {
        super(BUNDLE_NAME, RunManagerLrb.class.getClassLoader());
    }

    /**
     * Hands out the shared instance's ResourceBundle for callers that must work with the bundle
     * itself rather than with a single key.
     */
    public static ResourceBundle getBundle() {
        return INSTANCE.getResourceBundle();
    }

    public static String getString(String key) {
        return INSTANCE.getStringImpl(key);
    }

    /**
     * Alias that only calls getString, so both names give the same text for the same key; the
     * preferences panel uses this form.
     */
    public static String get(String key) {
        return getString(key);
    }

    /**
     * Like getString, this method and getIcon and getInteger resolve the key through the shared
     * instance; only the type of resource returned differs.
     */
    public static Image getImage(String key) {
        return INSTANCE.getImageImpl(key);
    }

    /**
     * Forwards the key and the unchanged varargs array to formatImpl. The preferences panel does
     * not call this; it passes the result of get() to MessageFormat.format itself, so changing how
     * this method formats arguments leaves that message as it is.
     */
    public static String format(String key, Object... args) {
        return INSTANCE.formatImpl(key, args);
    }

    public static Icon getIcon(String key) {
        return INSTANCE.getIconImpl(key);
    }

    public static Integer getInteger(String key) {
        return INSTANCE.getIntegerImpl(key);
    }
}
