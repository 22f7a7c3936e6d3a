/*
 * Manages database access for one IDE connection node, handing out either its single shared
 * session or a new unique session per request. getConnection, under the instance lock, gives the
 * shared session to one caller at a time and marks it taken until releaseConnection sees the
 * shared wrapper again. UNIQUE requests, and any request while the shared session is taken, get
 * their own session, which releaseConnection closes. Requested ALTER SESSION changes are applied
 * at hand-out and, for the shared session, undone at release using the separators saved when it
 * was opened. checkConnection runs database, repository and privilege checks before the node
 * counts as usable.
 */
package oracle.dmt.dataminer.navigator;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

import oracle.dbtools.connections.db.DatabaseProvider;
import oracle.dbtools.connections.db.DatabaseProviderHelper;
import oracle.dbtools.raptor.utils.ConnectionCanceledException;
import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.core.dal.sql.ConnectionProperties;
import oracle.dmt.dataminer.core.dal.sql.ReusableConnection;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.navigator.net.DMURLFormatHelper;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.utils.ConfigUtils;
import oracle.dmt.dataminer.utils.DataMinerConnections;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.utils.UtilsLrb;
import oracle.dmt.dataminer.workflow.dialog.apply.DialogsLrb;
import oracle.i18n.text.OraDecimalFormatSymbols;
import oracle.i18n.util.OraLocaleInfo;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.UpdateMessage;
import oracle.javatools.db.DBException;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.util.Version;
import oracle.jdeveloper.db.ConnectionException;
import oracle.jdeveloper.db.DatabaseConnections;

/**
 * ConnectionFolder represents JDev connections.
 */
@SuppressWarnings("nls")
public class ConnectionFolder extends BaseTreeNode implements ConnectionManager {
    private static final Logger theLogger = Logger.getLogger(ConnectionFolder.class.getName());
    
    /**
     * In debug builds, releaseConnection logs the releasing stack trace when the shared session
     * was held longer than this many milliseconds. For example, a hold of 3500 ms is logged and a
     * hold of exactly 3000 ms is not.
     */
    private static final int SHARED_CONN_USE_CUTOFF = 3000; // miliseconds     
    
    /*
     * Holds a reference to all instances of this class.
     */
    private static final Set<ConnectionFolder> instancesSet = 
        new HashSet<ConnectionFolder>();
   
    // The decimal and grouping separators to be set for alter session commands, when necessary.
    private static final char DECIMAL_SEPARATOR = '.'; // the '.' character
    /**
     * Together the two characters form the value '.,' (decimal first, grouping second) that the
     * ALTER SESSION commands assign to NLS_NUMERIC_CHARACTERS. isNumericFormatChangeRequired
     * compares the default locale against the same pair.
     */
    private static final char GROUPING_SEPARATOR = ','; // the ',' character
    
    /*
     * ALTER SESSION commands applied for ConnectionProperties.ALTER_SESSION_FIXES, and the
     * matching reset commands, for 11.2.0.3 and later databases and for older ones.
     */
    private static final String[] ALTER_SESSION_FIXES_11_2_0_3_UP =
        new String[] {"ALTER SESSION set " + "NLS_NUMERIC_CHARACTERS = \"" + DECIMAL_SEPARATOR + GROUPING_SEPARATOR +
                      "\" " // no trailing ';'
        };

    /**
     * Reset commands line up by position with the ALTER commands for the same database range. The
     * NLS_NUMERIC_CHARACTERS entry stops after '= ' on purpose, because
     * resetConnectionAlterSessionFixes appends the session's saved separators before running it.
     */
    private static final String[] RESET_SESSION_FIXES_11_2_0_3_UP =
        new String[] {"ALTER SESSION set NLS_NUMERIC_CHARACTERS = " // no trailing ';'
        };
    
    /**
     * This command set is for databases older than 11.2.0.3. Besides the separators, it sets an
     * optimizer parameter to false, which RESET_SESSION_FIXES sets back to true.
     * getConnectionAlterSessionFixes exposes this list.
     */
    private static final String[] ALTER_SESSION_FIXES =
        new String[] {"ALTER SESSION set \"_optimizer_reuse_cost_annotations\" = false",
                      "ALTER SESSION set " + "NLS_NUMERIC_CHARACTERS = \"" + DECIMAL_SEPARATOR + GROUPING_SEPARATOR +
                      "\" " // no trailing ';'
        };

    /**
     * Here the NLS reset sits at index 1, after the optimizer reset.
     * resetConnectionAlterSessionFixes depends on that position when it picks which command to
     * complete with the saved separators.
     */
    private static final String[] RESET_SESSION_FIXES =
        new String[] {"ALTER SESSION set \"_optimizer_reuse_cost_annotations\" = true",
                      "ALTER SESSION set NLS_NUMERIC_CHARACTERS = " // no trailing ';'
        };

    /**
     * The maximum time in milliseconds that a unique connection owned by
     * a connection folder was used.
     */
    private long maxUniqueConnUseTime;

    
    /**
     * The maximum time in milliseconds that the shared connection in a
     * connection folder was used. 
     */
    private long maxSharedConnUseTime;
    
    
    /**
     * The number of unique connections opened by the connection folder.
     * The count is incremented by one for each unique connection created.  The
     * count is decremented by one for each unique connection closed.
     */
    private long uniqueConnectionOpened;
    

    /**
     * The number of times the shared connection in a connection folder was used.
     */
    private long shareConnectionUseCount;
    
    
    /**
     * The accumulated time the shared connection in a connection folder was
     * used measured in milliseconds.
     */
    private long cumulativeSharedConnUseTime;

    
    /**
     * The accumulated time the unique connections in a connection folder were 
     * used measured in milliseconds.
     */
    private long cumulativeUniqueConnUseTime;
    
    
    /**
     * The number of unique connections created by the connection folder.
     */
    private long uniqueConnectionCreatedCount;
    
    /**
     * While true, getSharedConnection refuses to open a new shared session and throws instead. An
     * already open shared session is still reused, and unique connections are unaffected.
     */
    private boolean isConfiguring;
    
    /**
     * Value is false when shared connection exists and is being used currently
     * in the connection folder.
     */
    private boolean isSharedConnAvailable;
    
    
    /**
     * The default NLS_NUMERIC_CHARACTERS setting obtained from the database
     * through query:
     * select parameter, value from NLS_SESSION_PARAMETERS where parameter =
     * 'NLS_NUMERIC_CHARACTERS'.
     * The NLS_NUMERIC_CHARACTERS setting is needed to reset the session after
     * the ALTER SESSION fixes changed the numeric characters.  The corresponding
     * reset statement is obtained by concatenating the settings to the
     * "ALTER SESSION set NLS_NUMERIC_CHARACTERS = " string as in the following example
     *
     *    String resetStatement = "ALTER SESSION set NLS_NUMERIC_CHARACTERS = " +
     *       defaultNlsNumericChar;
     */
    private String defaultNlsNumericChar;
    
    /**
     * Caches the session user name, quoted if needed, for getUserAccountName. It is filled on
     * first request and is not cleared by closeConnection.
     */
    private String userName;
    
    /**
     * Holds the result of a successful checkConnection; a true value short-circuits later checks.
     * closeConnection sets it back to false, so the full checks run again after a reconnect.
     */
    private Boolean connectionIsValid;
    

    /**
     * This is the single physical session shared among callers, and a non-null value means the
     * node shows as connected. getSharedConnection opens it lazily and only closeConnection
     * discards it.
     */
    private Connection sharedConnection;

    /**
     * A shared Connection wrapper created as needed.
     * The same wrapper is reused on each getConnection call.
     * Contrast with unique connection wrappers, which are new
     * on each call.
     */
    private ReusableConnection sharedWrapper;
    
    /**
     * The three Boolean caches use null to mean not yet computed. closeConnection clears
     * extendedTypeEnabled and legacyApplyOutputTypesEnabled so they are recomputed against the
     * next session.
     */
    private Boolean extendedTypeEnabled;
    private Boolean expandedObjNameEnabled;
    private Boolean legacyApplyOutputTypesEnabled;
    
    /**
     * Lazily filled by getVersionInfo and cleared by closeConnection. getDbVersion,
     * getSchemaVersion and getReposVersion each pick one entry from it.
     */
    private Map<ConfigUtils.VersionInfoType, Version> connectionVersionInformation;


    public ConnectionFolder() {
        // Until a shared session is opened, the separators to restore are the fixed '.' and ','
        // pair. getSharedConnection replaces this with the quoted value the database reports for
        // the session.
        defaultNlsNumericChar = DECIMAL_SEPARATOR + "" + GROUPING_SEPARATOR;

        // Registration is what lets shutdown find this folder and write its usage statistics.
        instancesSet.add(this);
        // A new folder has no shared session yet, but marking it available lets the first
        // getConnection call claim it, and getSharedConnection then opens it.
        isSharedConnAvailable = true;
        connectionIsValid = false;
    }

    /**
     * Always deletable; the removal itself is done by the static delete method.
     */
    @Override
    public boolean isDeleteable() {
        return true;
    }

    public void setConfiguring(boolean isConfiguring) {
        this.isConfiguring = isConfiguring;
    }

    public boolean isConfiguring() {
        return isConfiguring;
    }

    /**
     * Reuses an existing shared connection or opens a new one if necessary.
     * Throws a runtime exception if we are in a configuring state.
     * @see  getUniqueConnection
     * @param  connectionProperties  changes to connection state expected by client
     * @return re-usable connection
     * @throws SQLException  connection opening problem
     */
    private ReusableConnection getSharedConnection(ConnectionProperties [] connectionProperties) throws SQLException {
        // A shared session that exists and is still open is reused. The existing wrapper is handed
        // the same session and this caller's properties instead of being replaced, so every holder
        // gets the same wrapper object, which releaseConnection recognises by identity.
        if (sharedConnection != null && !sharedConnection.isClosed()) {
            // re-use shared connection
            sharedWrapper.reuseConnection(sharedConnection, connectionProperties);
        }
        else {
            // getConnection has already marked the shared session as taken, so every exit here
            // that fails to provide it sets the flag back to true. Without that, every later
            // request would fall through to unique connections.
            if (isConfiguring()) {
                isSharedConnAvailable = true;
                throw new RuntimeException("Shared connection use is not allowed during configuration");
            }
            try {
                // The open runs under the lock held by getConnection, so two callers cannot both
                // open a shared session. The separators read next are wrapped in double quotes,
                // e.g. a session reporting ., is stored as ".," ready to append to the reset
                // command.
                sharedConnection = DataMinerConnections.createPrivateConnection(this.getConnectionName());
                
                /* Remember the session's numeric characters so they can be restored after
                 * the ALTER SESSION fixes.
                 */
                this.defaultNlsNumericChar =
                    "\"" + getCurrentNumericNLSSettingsFromDB(sharedConnection) + "\"";
                sharedWrapper = new ReusableConnection(sharedConnection, this, connectionProperties);
            } catch (SQLException sqle) {
                // A failed setup query leaves a half-initialised session. closeConnection drops it
                // so the next request starts over with a fresh open.
                isSharedConnAvailable = true;
                closeConnection();
                throw sqle;
            } catch (ConnectionException ce) {
               // Opening failures arrive wrapped. An underlying SQLException is rethrown unchanged
               // so callers see the database error; any other cause becomes an unchecked
               // exception.
               isSharedConnAvailable = true;
               
               // Throw the original cause.
               if (ce.getCause() instanceof SQLException) {
                   throw (SQLException) ce.getCause();
               } else {
                   throw new RuntimeException(ce);
               }
            }
        }

        return sharedWrapper;
    }

    /**
     * Queries the version map once over a connection taken through getConnection, which may be the
     * shared session, and closes that connection in finally so it goes back under getConnection's
     * close contract. Later calls return the cached map until closeConnection clears it.
     */
    public Map<ConfigUtils.VersionInfoType, Version> getVersionInfo() throws SQLException {
        if (connectionVersionInformation == null) {
            Connection conn = null;
            try {
                conn = getConnection();
                connectionVersionInformation = ConfigUtils.getVersionInfo(conn);
            }
            finally {
                SQLHelper.close(conn);
            }
        }
        return connectionVersionInformation;
    }
    
    
    /**
     * Asked once and cached. The ConfigUtils lookup receives this folder rather than a connection,
     * so it may obtain its own connection.
     */
    public boolean isExtendedTypeEnabled() {
        if (extendedTypeEnabled == null) {
            extendedTypeEnabled = ConfigUtils.isExtendedTypeEnabled(this);
        }
        
        return extendedTypeEnabled;
    }

    public boolean isExpandedObjNameEnabled() {
        if (expandedObjNameEnabled == null) {
            expandedObjNameEnabled = ConfigUtils.isExpandedObjNameEnabled(this);
        }
        
        return expandedObjNameEnabled;
    }


    /**
     * Databases older than 12.1 always get TRUE without consulting the context; for 12.1 and later
     * the database metadata decides. The answer stays cached until closeConnection clears it. The
     * getDbVersion call may open a connection on first use to load the version map.
     */
    public boolean isEnableLegacyApplyOutputTypes(Context context) {
        if (legacyApplyOutputTypesEnabled == null) {
            if (DbVersionHelper.isDB121Up(getDbVersion())) {
                legacyApplyOutputTypesEnabled = DatabaseMetadataUtils.isEnableLegacyApplyOutputTypes(context);
            } else {
                legacyApplyOutputTypesEnabled = Boolean.TRUE;
            }
        }
               
        return legacyApplyOutputTypesEnabled;
    }
    /**
     * Returns the user account name associated with this connection.
     * The account name is in a format useable in Oracle SQL.
     * @return  account name
     */
    public String getUserAccountName() {
        if (this.userName == null) {
            this.userName = getUserNameFromDB();
        }
        return userName;
    }

    /**
     * Runs a one-row query for the session user over getConnection. The finally block releases the
     * connection, statement and result set. SQL failures become unchecked exceptions.
     */
    protected String getUserNameFromDB() {
        SQLHelper sqlHelper = new SQLHelper();
        String userName = null;

        try {
            String sql = "select SYS_CONTEXT ('USERENV', 'SESSION_USER') as USER_NAME from dual";
            // This may be the shared session; sqlHelper.close hands it back.
            sqlHelper.conn = getConnection();
            sqlHelper.stmt = sqlHelper.conn.createStatement();
            sqlHelper.rs = sqlHelper.stmt.executeQuery(sql);

            if (sqlHelper.rs.next()) {
                userName = sqlHelper.rs.getString("USER_NAME");
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        } finally {
            sqlHelper.close();
        }

        // If the username was not in quotes and not all caps, double-quote in case it contains mixed
        // case
        if ((!StringUtils.isDoubleQuotedString(userName)) && (!userName.equals(userName.toUpperCase()))) {
            // The name is made usable in SQL text: an unquoted name that differs from its
            // upper-case form is wrapped in double quotes. For example, MyUser becomes "MyUser",
            // while ANALYST or an already quoted name is kept as is.
            userName = StringUtils.addDoubleQuotes(userName);
        }

        return userName;
    }

    /**
     * All three version getters follow one pattern: load the cached map if needed, then pick one
     * entry. On a SQL failure they show an error dialog and return null, so callers must be ready
     * for a null version.
     */
    @Override
    public Version getDbVersion() {
        
        try {
            getVersionInfo();
            return connectionVersionInformation.get(ConfigUtils.VersionInfoType.DatabaseVersion); 
        } catch (SQLException e) {
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e);
            return null;
        }
        

    }

    public Version getSchemaVersion() {
        
        try {
            getVersionInfo();
            return connectionVersionInformation.get(ConfigUtils.VersionInfoType.XmlSchemaVersion); 
        } catch (SQLException e) {
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e);
            return null;
        }
    }

    public Version getReposVersion() {
        
        try {
            getVersionInfo();
            return connectionVersionInformation.get(ConfigUtils.VersionInfoType.RepositoryVersion); 
        } catch (SQLException e) {
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e);
            return null;
        }
    }


    /**
     * Opens a new  connection to the named IDE connection.
     * @param connectionLabel IDE connection name
     * @param connMgr  connection manager object or null
     * @param connectionProperties  changes to connection state expected by client
     * @return  connection wrapper
     */
    private static ReusableConnection getUniqueConnection(String connectionLabel, ConnectionManager connMgr, ConnectionProperties [] connectionProperties) {
        // Always opens a brand-new physical session and logs the elapsed time at FINEST. An
        // opening failure is shown to the user and becomes a null return instead of an exception;
        // getConnection then turns that null into an SQLException.
        long startTime = System.currentTimeMillis();
        ReusableConnection conn = null;
        try {
            Connection newConn = DataMinerConnections.createPrivateConnection(connectionLabel);
            theLogger.log(Level.FINEST, "Time required to obtain unique connection in milliseconds: "
                                        + (System.currentTimeMillis() - startTime));
            // connMgr is stored in the wrapper. The instance getConnection passes this folder,
            // while the static getConnection(String, ...) passes null.
            conn = new ReusableConnection(newConn, connMgr, connectionProperties);
        } catch (ConnectionException ce) {
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ce,
                                                DialogsLrb.get("ERROR_TITLE"), CommonLrb.get("MSG_EXCEPTION"),
                                                null);
        }

        return conn;
    }

    /**
     * Checks if the decimal separator is <b>.</b> and grouping separator is <b>,</b>.
     *
     * @return true if the locale uses other separators
     */
    public static boolean isNumericFormatChangeRequired() {
        // The initial true is always overwritten by the comparison below. Example: a default
        // locale whose decimal separator is ',' gives true, while one using '.' and ',' gives
        // false, meaning no change to the fixed pair is needed.
        boolean changeRequired = true;

        int startTryCount = 0;
        Locale locale = null;
        locale = Locale.getDefault();
        OraLocaleInfo localeInfo = OraLocaleInfo.getInstance(locale);
        OraDecimalFormatSymbols symbols = new OraDecimalFormatSymbols(localeInfo);
        if ((symbols.getDecimalSeparator() != DECIMAL_SEPARATOR) ||
            (symbols.getGroupingSeparator() != GROUPING_SEPARATOR)) {
            changeRequired = true;
        } else {
            changeRequired = false;
        }

        return changeRequired;
    }

    /**
     * Returns the decimal and grouping separators of the default locale.
     */
    public static String getNumericFormatForLocale() {
        String numFormat;

        Locale locale = Locale.getDefault();

        OraLocaleInfo localeInfo = OraLocaleInfo.getInstance(locale);
        OraDecimalFormatSymbols symbols = new OraDecimalFormatSymbols(localeInfo);
        // The result is two characters, decimal then grouping; for example, '.,' for a locale
        // matching the constants. This is the form setConnectionLocaleNumberFormat takes.
        numFormat = symbols.getDecimalSeparator() + "" + symbols.getGroupingSeparator();

        return numFormat;
    }

    /**
     *  Returns the current nls_numeric_character setting from the database.
     * @param conn Connection
     * @return String - nls_numeric_character setting that is used in the current session
     */
    private static String getCurrentNumericNLSSettingsFromDB(Connection conn) throws SQLException {

        // Reads NLS_NUMERIC_CHARACTERS for the current session and returns null if the view yields
        // no row. The helper is given only the statement and result set; the connection still
        // belongs to the caller.
        SQLHelper sqlHelper = new SQLHelper();
        String nlsNumericSeparators = null;

        try {
            sqlHelper.pstmt =
                    conn.prepareStatement("select parameter, value from NLS_SESSION_PARAMETERS \n" +
                                          "where parameter = 'NLS_NUMERIC_CHARACTERS'");
            sqlHelper.rs = sqlHelper.pstmt.executeQuery();

            if (sqlHelper.rs.next()) {
                nlsNumericSeparators = sqlHelper.rs.getString("value");
            }

        } finally {
            sqlHelper.close();
        }
        return nlsNumericSeparators;
    }
     
    /**
     *  Sets the nls_numeric_character setting of the connection's session.
     * @param conn Connection
     * @param numberFormat decimal and grouping separators to use
     * @throws SQLException
     */
    public static void setConnectionLocaleNumberFormat(Connection conn, String numberFormat) throws SQLException {
        // The separators are placed between double quotes in the statement. For example,
        // numberFormat ",." yields alter session set NLS_NUMERIC_CHARACTERS=",.".
        SQLHelper sqlHelper = new SQLHelper();
        try {
            sqlHelper.pstmt = conn.prepareStatement("alter session set " + "NLS_NUMERIC_CHARACTERS=" + 
                                                    "\"" + numberFormat + "\"");
            sqlHelper.pstmt.execute();
        } finally {
            sqlHelper.close();
        }
    }

    /**
     * Executes ALTER_SESSION_FIXES against the specified connection.
     * 
     * @param conn Connection to which the ALTER_SESSION_FIXES will be executed against.
     * @throws SQLException
     */
    private static void setConnectionAlterSessionFixes(ReusableConnection conn) throws SQLException {
        SQLHelper sqlHelper = new SQLHelper();
        
        final String[] ALTER_SESSION_FIXES_TMP;
        
        try {
            if (DbVersionHelper.isDB11203Up(conn.getDatabaseVersion()))
                ALTER_SESSION_FIXES_TMP = ALTER_SESSION_FIXES_11_2_0_3_UP;
            else
                ALTER_SESSION_FIXES_TMP = ALTER_SESSION_FIXES;

            for (int i=0; i < ALTER_SESSION_FIXES_TMP.length; i++) {
                sqlHelper.pstmt = conn.prepareStatement(ALTER_SESSION_FIXES_TMP[i]);
                sqlHelper.pstmt.execute();
            }
        } finally {
            sqlHelper.close();
        }
    }

    /**
     * Executes RESET_SESSION_FIXES against the specified connection.
     * 
     * @param conn Connection to which the RESET_SESSION_FIXES will be executed against.
     * @throws SQLException
     */
    private void resetConnectionAlterSessionFixes(ReusableConnection conn) throws SQLException {
        SQLHelper sqlHelper = new SQLHelper();
        
        final String[] RESET_SESSION_FIXES_TMP;
        int specialCmdIndex = 1; // Index of the NLS_NUMERIC_CHARACTERS reset command, which needs the saved setting.
        
        // Unlike the apply step, the version here comes from the folder's cached version map, not
        // from the wrapper.
        boolean is11203Up = DbVersionHelper.isDB11203Up(getDbVersion());
        
        if (is11203Up) {
            RESET_SESSION_FIXES_TMP = RESET_SESSION_FIXES_11_2_0_3_UP;
            specialCmdIndex = 0;
        }
        else
            RESET_SESSION_FIXES_TMP = RESET_SESSION_FIXES;
        
        try {
            for (int i=0; i < RESET_SESSION_FIXES_TMP.length; i++) {
                String alterCmd = RESET_SESSION_FIXES_TMP[i];

                /*
                 * Modify the ALTER SESSION command if necessary
                 */
                if (i == specialCmdIndex) {
                    /* Append the NLS numeric characters saved for this connection. */
                    alterCmd = alterCmd + conn.getDefaultNlsNumericCharacters();
                }
                
                // Example: with saved separators ".," the NLS command runs as ALTER SESSION set
                // NLS_NUMERIC_CHARACTERS = ".,", while the optimizer reset runs unchanged.
                sqlHelper.pstmt = conn.prepareStatement(alterCmd);
                sqlHelper.pstmt.execute();
            }
        } finally {
            sqlHelper.close();
        }
    }

    /**
     * Returns a list of ALTER SESSION commands that are executed to fix session
     * settings.
     *
     * @return list of fixup commands
     */
    public static String [] getConnectionAlterSessionFixes() {
        return ALTER_SESSION_FIXES;
    }

    /**
     * Opens a session as the given user with the SYSDBA role, starting from a copy of the named
     * connection's settings, and wraps it with no manager and no properties. On failure the user
     * sees an authentication message for error 1017, or a general dialog for anything else, and
     * null is returned. A cancelled prompt also returns null, with no dialog.
     */
    public static Connection getSYSDBAConnection(String connName, String selectedConnectionLabel,
                                                 Properties connectionProps) {
        Connection conn = null;
        
        try {
           conn = getConnectionAs(connName, selectedConnectionLabel, "SYSDBA", connectionProps);
           return new ReusableConnection(conn, null, null);
        } catch (ConnectionException ex) {

            if (ex.getCause() instanceof SQLException
                && ((SQLException) ex.getCause()).getErrorCode() == 1017) {
                MessageDialog.critical(Ide.getMainWindow(), DataminerNavigatorLrb.get("AUTHENTICATION_FAIL_MSG"),
                                       DataminerNavigatorLrb.get("AUTHENTICATION_FAIL_TITLE"),
                                       null);
            } else {
                ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ex, "Failed to connect to database.");
            }
            return null;
        } catch (ConnectionCanceledException e) {
            return null;
        }

    }


    private static Connection getConnectionAs(String baseName, String newConnName, String role, 
                                              Properties connectionProps) throws ConnectionException, ConnectionCanceledException {

        // Clones the stored settings so the edits below leave the saved IDE connection untouched.
        // Proxy and password entries are removed and saving a password is turned off, so the
        // session is made as newConnName in the given role without the base connection's
        // credentials.
        Properties props =
            (Properties) DatabaseConnections.getInstance().getProperties(baseName).clone();
        props.remove("IS_PROXY");
        props.remove("PROXY_USER_PASSWORD");
        props.remove("PROXY_TYPE");
        props.remove("PROXY_USER_NAME");
        props.put("user", newConnName);
        props.remove("password");
        props.put("role", role);
        props.put("SavePassword", "false");
        props.put("NoPasswordConnection", "true");
        props.remove("ConnName");
        props.remove("UnsharedWorksheetOriginalConnectionName");
        
        
        // Only keys with non-null string values are passed to the provider builder.
        DatabaseProvider.Builder builder = DatabaseProvider.builder(null);
        Set<String> keyset = props.stringPropertyNames();
        for (Iterator<String> i = keyset.iterator(); i.hasNext();) {
            String key = i.next();
            String value = props.getProperty(key);
            if (value != null) {
                builder.property(key, value);
            }
        }
        DatabaseProvider dbProvider = builder.build();

        Connection connection = null;
        boolean noConnectionCreated = true;
        try {
            // Loops until a session opens. A cancelled prompt ends the loop by exception. Error
            // 1017 or 28150 shows an authentication dialog and tries again, and any other SQL
            // error tries again without a dialog.
            while (noConnectionCreated) {
                try {
                    // prepare props to not pass a password
                    props.remove("password");
                    
                    connection = dbProvider.getConnection();
                    
                    noConnectionCreated = false;
                    // A copy of the final settings goes into the caller's map, so connectionProps
                    // must not be null.
                    connectionProps.putAll((Properties)props.clone());
                } catch (ConnectionCanceledException e) {
                    throw e;
                }catch (SQLException ex) {
                    int err = ex.getErrorCode();
                    if (err == 1017 || err == 28150) {
                        MessageDialog.critical(Ide.getMainWindow(), ex.getMessage(),
                                               "Authentication Failure", null);
                    } else {
                        continue;
                    }
                }
            }
        } finally {
            /*
             * Clear any password stored by the password prompter, for successful and
             * unsuccessful connection attempts alike.
             */
            DatabaseProviderHelper.getPasswordPrompter().disconnect(props);
        }

        return connection;
    }

    public String getUserAccountNameFromConnectionProperties() throws ConnectionException, DBException {
        // Works from the stored connection settings, not the database. A quoted user name loses
        // its quotes and keeps its case, and an unquoted one is upper-cased; for example, analyst
        // becomes ANALYST and "Analyst" becomes Analyst. The settings must contain a user entry.
        Properties props = DatabaseConnections.getInstance().getProperties(this.getLabel());
        String userName = props.getProperty("user");
        String finalName = null;
        if (StringUtils.isDoubleQuotedString(userName)) {
            finalName = StringUtils.trimDoubleQuotes(userName);
        } else {
            finalName = userName.toUpperCase();
        }
        assert (finalName != null) : "Username of a connection cannot be null";
        return finalName;
    }

    @Override
    public Icon getIcon() {
        // Only the shared session decides the icon; unique connections in use leave the node shown
        // as not connected.
        if (sharedConnection == null)
            return OracleIcons.getIcon("database.png");
        else
            return OracleIcons.getIcon("dbconn.png");
    }

    public boolean isConnected() {
        return sharedConnection != null;
    }

    public static ConnectionFolder getConnectionFolder(Context context) {
        // Resolves the folder that owns the context: the context node, or else the first selected
        // element. No node, or a Connections node, ends in an exception rather than a null return.
        // Any other node that is not itself a folder must be a DataMinerNode, which reports its
        // own folder.
        Node node = (Node) context.getNode();

        if (node == null) {
            Element [] elys = context.getSelection();
            assert (elys != null) : "Selection is null";
            // An empty selection leaves node null, which ends in the exception below.
            if (elys.length != 0) {
                Element ely = elys[0];
                node = (Node) ely;
            }
        }

        DataMinerNode nodeObj = (DataMinerNode) node;
        ConnectionFolder connFolder = null;
        if (node == null) {
            connFolder = null;
        } else if (node instanceof Connections) {
            connFolder = null;
        } else if (node instanceof ConnectionFolder) {
            connFolder = (ConnectionFolder) node;
        } else {
            connFolder = nodeObj.getConnectionFolder();
        }

        if (connFolder == null) {
            final String errorMsg =
                "Expected state: could not find the connection folder that is a parent of the context";
            throw new RuntimeException(errorMsg);
        }

        return connFolder;
    }


    /**
     * Closes the IDE's private connection for this label and then the shared session, and clears
     * the caches tied to that session so they are recomputed. Errors are only logged. The finally
     * block always drops the reference, so isConnected turns false and the next shared request
     * opens a new session.
     */
    protected void closeConnection() {
        if (sharedConnection != null) {
            try {
                DataMinerConnections.closePrivateConnection(getLabel());
                connectionIsValid = false;
                connectionVersionInformation = null;
                extendedTypeEnabled = null;
                legacyApplyOutputTypesEnabled = null;
                sharedConnection.close();
            } catch (Exception exception) {
                theLogger.log(Level.SEVERE, exception.getMessage(), exception);
            } finally {
                sharedConnection = null;
            }
        }
    }



    /**
     * Returns the connection name corresponding to this node.
     *
     * Applies only to nodes of type ConnectionFolder.
     *
     * @return the connection name
     */
    public String getConnectionName() {
        return getLabel();
    }

    /**
     * Removes the nodes from the Navigator and their corresponding Connections from Preferences.
     * <p>
     * Closes any connection if already opened.
     *
     * @param nodes the ConnectionFolder nodes to remove
     * @throws ConnectionException 
     * @throws InterruptedException 
     * @throws InvocationTargetException 
     */
    public static void delete(Element [] nodes) throws ConnectionException, InterruptedException,
                                                       InvocationTargetException {
        // For each folder, the IDE connection definition is removed and the shared session closed
        // on the calling thread, then the navigator tree is updated synchronously on the Swing
        // event thread. Because invokeAndWait cannot be called from the event thread itself, this
        // method must run off it. Every element must be a ConnectionFolder.
        DatabaseConnections connections = DatabaseConnections.getInstance();
        final Connections connsFolder = Connections.getInstance();

        for (final Element node : nodes) {
            final ConnectionFolder connFolder = (ConnectionFolder) node;
            String connectionName = connFolder.getConnectionName();
            connections.removeConnection(connectionName);
            connFolder.closeConnection();

            SwingUtilities.invokeAndWait(new Runnable() {
                @Override
                public void run() {
                    // Children close their own subtrees first; then the folder is removed,
                    // listeners are told of the removal, and the parent is marked not dirty.
                    Iterator dataMinerNodesIterator = connFolder.getChildren();
                    while(dataMinerNodesIterator.hasNext()) {
                        DataMinerNode child = (DataMinerNode) dataMinerNodesIterator.next();
                        child.closeChildren();
                    }
                    connsFolder.remove(connFolder, true);
                    UpdateMessage.fireChildRemoved(connsFolder, connFolder);

                    connsFolder.markDirty(false);
                }
            });
        }
    }


    /**
     * Disconnects from the database.
     */        
    public void disconnect() {
        // Nothing happens unless a shared session exists.
        if (isConnected()) {
            closeNode();
        }
    }

    public void setConnectionValidated (Boolean valid) {
        connectionIsValid = valid;  
    }
    
    public Boolean isConnectionValidated() {
        return connectionIsValid;
    }

    /**
     * The compatibility check has three outcomes: null rejects without a dialog, false rejects
     * with a dialog, and true accepts.
     */
    public boolean checkDatabase() throws SQLException {
        Context cntx = Context.newIdeContext(this);
        Boolean compatible = ConfigUtils.isCompatibleDatabase(cntx);
        if (compatible == null)
            return false;
        else if (!compatible) {
            MessageDialog.critical(Ide.getMainWindow(), 
                                   DataminerNavigatorLrb.get("INCOMPATIBLE_DB"),
                                   DataminerNavigatorLrb.get("CONNECTION_ERROR"), null);
            return false;
        }
        return true;
    }

    public boolean checkConnection() throws ConnectionException, SQLException {
        
            // A folder already validated passes without repeating any database work.
            if (isConnectionValidated())
                return true;

            // Runs an ordered chain of checks, each able to stop with false: user kind, database
            // compatibility, Text and XML DB options, repository status, repository compatibility,
            // then privileges. Every branch that starts a configuration also returns false,
            // because configureConnection only queues the work on the Swing event thread. Only a
            // run that passes every check records the folder as validated and returns true.
            if (!ConfigUtils.isValidUserConnection(getLabel())) {
                
                MessageDialog.critical(Ide.getMainWindow(), 
                                             DataminerNavigatorLrb.get("SYSDBA_CONN_NOT_ALLOWED"), 
                                             DataminerNavigatorLrb.get("SYSDBA_CONN_NOT_ALLOWED_TITLE"),
                                             null);
                    return false;
                    
            }
            
            if (this.checkDatabase() == false) {
                    return false;
            }
            
            boolean db122Up = false;
            
            final ConfigUtils.TextAndXMLDBState textAndXMLDBInstalled = ConfigUtils.isTextAndXMLDBInstalled(this);
            // Both options must be installed; each missing combination maps to its own message.
            if (textAndXMLDBInstalled != ConfigUtils.TextAndXMLDBState.BOTH) {
                String msg = "";
                String errTitle = DataminerNavigatorLrb.get("CONNECTION_ERROR");
                
                switch(textAndXMLDBInstalled) {
                    case NONE:
                        msg = DataminerNavigatorLrb.get("NO_TEXT_OR_XMLDB_OPTION");
                        break;
                    case XML_DB_ONLY:
                        msg = DataminerNavigatorLrb.get("NO_TEXT_OPTION");
                        break;
                    case TEXT_ONLY:
                        msg = DataminerNavigatorLrb.get("NO_XMLDB_OPTION");
                        break;
                    default:
                        msg = DataminerNavigatorLrb.get("NO_DATAMINING_OPTION");
                        break;
                }
                MessageDialog.critical(Ide.getMainWindow(), msg, errTitle, "textOrXMLDBAreMissing");
                return false;
            }
            else {
                
                Version tmpVer = getDbVersion();
                
                // A canonical version starting with 13 only raises an optional warning, and the
                // checks continue.
                if (tmpVer.toCanonicalString().startsWith("13")) {
                   
                    String inst12warn = DataminerNavigatorLrb.get("NOT_CERTIFIED_ON_DB");
                    
                    String warn = DataminerNavigatorLrb.get("CONNECTION_WARNING");
                    
                    MessageDialog.optionalInformation("dbCompatibilityWarningId", Ide.getMainWindow(), inst12warn, 
                                                      warn, null);
                }
            }

            ConfigUtils.ODMRSYS_STATUS odmrsysRepositoryStatus = ConfigUtils.getODMRSYSRepositoryStatus(this);
            // Any repository status other than LOADED ends this call with false. After the user
            // confirms, an install is queued only if tablespace privileges exist and the database
            // compatibility level is accepted.
            if (!odmrsysRepositoryStatus.equals(ConfigUtils.ODMRSYS_STATUS.LOADED)) {
                            
                    String msg = "";
                    if (odmrsysRepositoryStatus.equals(ConfigUtils.ODMRSYS_STATUS.UNKNOWN)) {
                            msg = DataminerNavigatorLrb.get("REPOSITORY_MISSING_MSG");
                    }
                    else if (odmrsysRepositoryStatus.equals(ConfigUtils.ODMRSYS_STATUS.NOT_LOADED) || 
                                       odmrsysRepositoryStatus.equals(ConfigUtils.ODMRSYS_STATUS.DETECT_ODMRSYS_PRESENT_BUT_NO_STATUS)) {
                            msg = DataminerNavigatorLrb.get("REPOSITORY_NOT_LOADED_MSG");
                    }

                    // Declining the prompt stops here, with nothing queued.
                    if (!MessageDialog.confirm(Ide.getMainWindow(), msg, DataminerNavigatorLrb.get("REPOSITORY_MISSING_TITLE"), null))
                        return false;
                    
                    if (!ConfigUtils.privsForTablespace(this)) {
                        msg = DataminerNavigatorLrb.get("TABLESPACE_MISSING_PRIVS");
                        MessageDialog.critical(Ide.getMainWindow(), msg, 
                                                     DataminerNavigatorLrb.get("TABLESPACE_MISSING_PRIVS_TITTLE"), null);
                    }
                    else {                        
                        // This connection is used only for the compatibility-level check and is
                        // closed in finally before the install is queued.
                        Connection conn = null;                        
                        try {
                            conn = this.getConnection();
                            if (!ConfigUtils.isDatabaseCompatibilityLevelAcceptable(Context.newIdeContext(this), conn, this.getDbVersion(), true)) {                            
                                return false;
                            }
                        } finally {
                            SQLHelper.close(conn);
                        }                        
                            configureConnection(Context.newIdeContext(this), 
                                                this.getShortLabel(), ConfigUtils.isBinaryInstallationRequired(this.getDbVersion()) ?
                                                ConfigUtils.RunMode.INSTALLSCHEMA_BINARY : ConfigUtils.RunMode.INSTALLSCHEMA_OR);       
                            return false;        
                    }
                    return false;              
            } 

            ConfigUtils.Compatibility compat;
            
            Connection conn = null;            

            try {
                // Any failure while computing compatibility is shown to the user and ends the
                // check.
                compat = ConfigUtils.Compatibility.getCompatibility(Context.newIdeContext(this));
            }
            catch (Exception e) {
                    ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, CommonLrb.get("MSG_EXCEPTION"));
                    return false;
            }
            
            int retCode = compat.getCompatibilityLevel();  
                                     
            try {
                conn = this.getConnection();
                // Codes 1 and 9 without ODM privileges go to account granting instead of the
                // repository branches below, and the connection is closed before delegating.
                if (!ConfigUtils.isODMPrivsPresent(conn) && (retCode == 1 ||
                    retCode == 9)){
                    SQLHelper.close(conn);
                    
                    return setupForUserAccountGranting();
                    
                }
            } finally {
                SQLHelper.close(conn);                
            }

            // Compatibility level 1 means the repository is compatible.
            if (retCode != 1) {
                // Each remaining code shows the client and repository versions, plus database or
                // XML schema versions where relevant, and asks the user. Code 2 refuses outright;
                // 5 and 6 offer an install; 3, 9 and 7 offer an upgrade; 4 only asks and returns
                // false. Codes not listed fall through to the privilege checks.
                final String VERSION_CLIENT = UtilsLrb.get("CLIENT_VERSION");
                final String VERSION_REPOS = UtilsLrb.get("REPOS_VERSION");
                final String VERSION_DB = UtilsLrb.get("DB_VERSION");                
                    
                if (retCode == 2) {
                    String upgradeJDev = UtilsLrb.get("NOT_COMPAT_OLD_APP") + VERSION_CLIENT + compat.getClientVersion().toString() + "\n"+
                    VERSION_REPOS + compat.getReposVersion().toString() + "\n";
                    MessageDialog.critical(Ide.getMainWindow(), upgradeJDev, UtilsLrb.get("NOT_COMPAT_OLD_APP_TITLE"), null);
                    return false;
                }
                else if (retCode == 5) {
                    String overwriteRepos = UtilsLrb.get("REPOS_NOT_COMPATIBLE_OVERWRITE_PROMPT") + VERSION_CLIENT + compat.getClientVersion().toString() + "\n"+
                                            VERSION_REPOS + compat.getReposVersion().toString() + "\n";
                    
                    if (!MessageDialog.confirm(Ide.getMainWindow(), overwriteRepos,  UtilsLrb.get("NOT_COMPAT_OLD_REPOS_TITLE"), null))
                        return false;
                    else {                                                                      
                        // Binary or OR run mode follows ConfigUtils.isBinaryInstallationRequired
                        // for the database version reported by the compatibility check.
                        configureConnection(Context.newIdeContext(this), 
                                            this.getShortLabel(),
                                            ConfigUtils.isBinaryInstallationRequired(compat.getDBVersion()) ?
                                            ConfigUtils.RunMode.INSTALLSCHEMA_BINARY : ConfigUtils.RunMode.INSTALLSCHEMA_OR);
                        return false;
                    }
                }
                else if (retCode == 3 || 
                         retCode == 9) {
                    String upgradeRepos = "";
                    if (retCode == 9) {
                        upgradeRepos = UtilsLrb.get("DB_UPGRADE_BINARY_STORAGE_MIGRATE_PROMPT") + VERSION_CLIENT + compat.getClientVersion().toString() + "\n"+
                            VERSION_REPOS + compat.getReposVersion().toString() + "\n"+
                            VERSION_DB + compat.getDBVersion().toString();
                    }
                    else {
                        upgradeRepos = UtilsLrb.get("REPOS_NOT_COMPATIBLE_UPGRADE_PROMPT") + VERSION_CLIENT + compat.getClientVersion().toString() + "\n"+
                                       VERSION_REPOS + compat.getReposVersion().toString() + "\n" + UtilsLrb.get("REPOS_VERSION_AFTER_UPGRADE") + ConfigUtils.getCurrentRepositoryVersion();
                    }
                    
                    if (!MessageDialog.confirm(Ide.getMainWindow(), upgradeRepos, UtilsLrb.get("REPOS_NOT_COMPATIBLE_UPGRADE_TITLE"), "UpgradeRepository"))
                        return false;
                    else {                       
                        configureConnection(Context.newIdeContext(this), 
                                            this.getShortLabel(),
                                            ConfigUtils.isBinaryInstallationRequired(compat.getDBVersion()) ?
                                            ConfigUtils.RunMode.UPGRADE_REPOS_BINARY : ConfigUtils.RunMode.UPGRADE_REPOS_OR);
                        return false;
                    }
                }
                else if (retCode == 4) {
                    String migrateRepos = UtilsLrb.get("REPOS_NOT_COMPATIBLE_MIGRATE_PROMPT") + VERSION_CLIENT + compat.getClientVersion().toString() + "\n"+ VERSION_REPOS + 
                                          compat.getReposVersion().toString() + "\n" + UtilsLrb.get("REPOS_VERSION_AFTER_MIGRATE") + ConfigUtils.getCurrentRepositoryVersion();
                    if (!MessageDialog.confirm(Ide.getMainWindow(), migrateRepos, UtilsLrb.get("REPOS_NOT_COMPATIBLE_MIGRATE_TITLE"), null))
                        return false;
                    else {
                        return false;
                    }      
                }
                else if (retCode == 6) {
                    String repCompOrMigrPrompt = UtilsLrb.get("REPOS_NOT_COMPATIBLE_OR_MIGRATABLE_PROMPT") + VERSION_CLIENT + compat.getClientVersion().toString() + "\n"+
                                                 VERSION_REPOS + compat.getReposVersion().toString() + "\n";
                    if (!MessageDialog.confirm(Ide.getMainWindow(), repCompOrMigrPrompt, 
                                               UtilsLrb.get("NOT_COMPAT_UNKNOWN_REPOS_TITLE"), null))
                        return false;
                    else {
                            configureConnection(Context.newIdeContext(this), 
                                                this.getShortLabel(),
                                                ConfigUtils.isBinaryInstallationRequired(compat.getDBVersion()) ?
                                                ConfigUtils.RunMode.INSTALLSCHEMA_BINARY : ConfigUtils.RunMode.INSTALLSCHEMA_OR);
                            return false;          
                    }
                    
                }
                else if (retCode == 7) {
                    
                    String XML_SCHEMA_VERSION = UtilsLrb.get("XML_SCHEMA_VERSION");
                    String genCompatPrompt = UtilsLrb.get("REPOS_NOT_COMPATIBLE_SCHEMA_MIGRATE_PROMPT") + VERSION_CLIENT + compat.getClientVersion().toString() + "\n"+
                                             VERSION_REPOS + compat.getReposVersion().toString() + "\n" + VERSION_DB + compat.getDBVersion().toString() + "\n" +
                                             XML_SCHEMA_VERSION + compat.getXmlSchemaVersion().toString() + "\n";                    
                    
                    if (!MessageDialog.confirm(Ide.getMainWindow(), genCompatPrompt, UtilsLrb.get("XML_SCHEMA_NOT_COMPATIBLE_MIGRATE_TITLE"), null))
                        return false;
                    else {
                        configureConnection(Context.newIdeContext(this), 
                                            this.getShortLabel(),
                                            ConfigUtils.isBinaryInstallationRequired(compat.getDBVersion())? 
                                                                                     ConfigUtils.RunMode.UPGRADE_REPOS_BINARY : ConfigUtils.RunMode.UPGRADE_REPOS_OR);
                        return false;
                    }                    
                }
            }

            Version version = this.getDbVersion();

            // A non-empty list names missing user grants. They are logged at FINEST, and the user
            // may queue a GRANTS configuration, which again returns false.
            List privs = ConfigUtils.isODMUserPrivsPresent(this);
            
            if (!privs.isEmpty()) {
                StringBuilder privsList = new StringBuilder();
                for (Iterator i = privs.iterator(); i.hasNext(); ) {
                  String priv = (String) i.next();
                  privsList.append(priv + "\n");

                }
                // The guard skips the log call's string concatenation when FINEST is off.
                if (theLogger.isLoggable(Level.FINEST))            
                    theLogger.log(Level.FINEST, "Missing DataMiner Grants:\n" + privsList);
                String msg = DataminerNavigatorLrb.get("GRANTS_DIRECT_USER_MISSING_MSG");
                if (!MessageDialog.confirm(Ide.getMainWindow(), msg, DataminerNavigatorLrb.get("GRANTS_MISSING_TITLE"), null)) {
                    return false;
                }
                else {                                            
                    configureConnection(Context.newIdeContext(this), 
                                        this.getShortLabel(), ConfigUtils.RunMode.GRANTS);
                    return false;
                }

            }
            
            db122Up = DbVersionHelper.isDB122Up(version);    
            
            boolean db12102Up = DbVersionHelper.isDB12102Up(version);  
            
            boolean jsonSchemaInstalled = ConfigUtils.isJSONSchemaGeneratorInstalled(this);
            
            if (db12102Up && !db122Up && !jsonSchemaInstalled) {
                theLogger.log(Level.FINEST, "Missing Data Miner Repository Support for generating JSON Schema");
                String inst121warn = DataminerNavigatorLrb.get("JSON_SCHEMA_GEN_NOT_INSTALLED");
                
                String warn = DataminerNavigatorLrb.get("CONNECTION_WARNING");
                
                MessageDialog.optionalInformation("odmrMissingJSONSchemaWarningId", Ide.getMainWindow(), inst121warn, warn, null);
                
            }
            
            setConnectionValidated(true);
            return true;        
            
    }
    
    /**
     * Without tablespace privileges the user is told and nothing is queued; otherwise a confirmed
     * prompt queues a GRANTS configuration. Both outcomes return false, so checkConnection never
     * validates on this path.
     */
    private boolean setupForUserAccountGranting() {
        String msg;
    
        if (!ConfigUtils.privsForTablespace(this)) {
            msg = DataminerNavigatorLrb.get("TABLESPACE_MISSING_PRIVS");
            MessageDialog.critical(Ide.getMainWindow(), msg, 
                                                     DataminerNavigatorLrb.get("TABLESPACE_MISSING_PRIVS_TITTLE"), null);  
            return false;
        }
        else {
            msg = DataminerNavigatorLrb.get("GRANTS_MISSING_MSG");
            if (!MessageDialog.confirm(Ide.getMainWindow(), msg, DataminerNavigatorLrb.get("GRANTS_MISSING_TITLE"), null))
                return false;
            else {                        
                configureConnection(Context.newIdeContext(this), 
                                    this.getShortLabel(), ConfigUtils.RunMode.GRANTS);
                    return false;
            }
        }
    }
     
    
    public String getQualifiedConnectionName() {
        // Takes the connection name from this node's URL rather than its label, then qualifies it.
        return DataMinerConnections.getQualifiedName(DMURLFormatHelper.getConnectionName(this.getURL()));        
    }
    
    
    
    private void configureConnection(final Context context, final String connName, final ConfigUtils.RunMode runMode) {
            // Queued with invokeLater, so the configuration runs after the current event finishes.
            // Callers cannot wait for its result, which is why they return false.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    ConfigUtils.configureConnection(context, connName, runMode);
                }
            });
    }
    
    @Override
	protected void closeImpl() throws IOException {
		// Closing the node releases the shared session and clears its caches.
		closeConnection();
	}

    /**
     * Obtains a "unique" connection.
     * From the GUI, it is faster to use a "shared" connection if one happens to be available.
     * @param connectionName Name of the connection returned by ConnectionFolder.getConnectionName()
     * @return Connection
     */
    public final static Connection getConnection(String connectionName) {
        // An empty property list means no ALTER SESSION commands are run.
        return getConnection(connectionName, new ConnectionProperties[0]);
    }

    /**
     * Obtains a "unique" connection and applies the given connection properties to it.
     * From the GUI, it is faster to use a "shared" connection if one happens to be available.
     * 
     * @param connectionName Name of the connection returned by ConnectionFolder.getConnectionName()
     * @return Connection
     */
    public final static Connection getConnection(String connectionName,
                                                 ConnectionProperties ... connectionProperties) {
        // Bypasses any folder: the session is always new and its wrapper has no manager. The
        // properties reach both the wrapper constructor and setConnectionProperties.
        Connection conn = getUniqueConnection(connectionName, null, connectionProperties);
        setConnectionProperties ((ReusableConnection)conn, connectionProperties);
        return conn;
    }

    /**
     * Gets a connection, shared if available, from the connection folder of
     * the selected node.  The connection's use is exclusive to the caller.  The caller
     * must close this connection at some later point.
     * @param context
     * @return Connection
     */
    public final static Connection getConnection(Context context) throws SQLException {
        // getConnectionFolder throws rather than returning null, so the assertion only restates
        // that.
        ConnectionFolder connFolder = ConnectionFolder.getConnectionFolder(context);
        assert (connFolder != null) : "ConnectionFolder object cannot be null";
        return connFolder.getConnection();
    }
    
    public final static Connection getConnection(Context context, ConnectionProperties ... connectionProperties) throws SQLException {
        ConnectionFolder connFolder = ConnectionFolder.getConnectionFolder(context);
        assert (connFolder != null) : "ConnectionFolder object cannot be null";        
        return connFolder.getConnection(connectionProperties);
    }

    /**
     * The name comes from the folder's cache, which queries the database on first use.
     */
    public static String getUserAccountName(Context context) {
        String userName = null;
        ConnectionFolder connFolder = ConnectionFolder.getConnectionFolder(context);
        assert (connFolder != null) : "Unable to get connection information.";
        userName = connFolder.getUserAccountName();
        return userName;
    }

    public static String getConnectionName (Context context) {
        ConnectionFolder connFolder = ConnectionFolder.getConnectionFolder(context);
        assert (connFolder != null) : "ConnectionFolder object cannot be null";
        return connFolder.getConnectionName();
    }
    

    @Override
    public Connection getConnection() throws SQLException {
        // Requests no properties, so the shared session is used whenever it is free.
        return getConnection(new ConnectionProperties[0]);
    }
        
    /**
     * Calling this method indicates intent to use this connection exclusively
     * until it is closed.
     * A caller must -always- call Connection.close() when done.  While the shared connection
     * wrapped by the connection object is "closed", this is merely returning the shared connection
     * to this class.
     * @return Connection
     * @see ReusableConnection
     */
    @Override
    public synchronized Connection getConnection(ConnectionProperties... connectionProperties) throws SQLException {
        boolean sharedConnRequired = false;
        boolean unsharedConnRequired = false;
        final Object[] params;
        
        // A single UNIQUE entry forces a separate session even when the shared one is free.
        for (final ConnectionProperties cp : connectionProperties) {
            if (cp == ConnectionProperties.UNIQUE) {
                unsharedConnRequired = true;
                break;
            }
        }
        // The shared session is claimed entirely under the instance lock, so at most one caller
        // holds it. The flag stays false until releaseConnection sees the shared wrapper again.
        if (isSharedConnAvailable && !unsharedConnRequired) {
                sharedConnRequired = true;
                isSharedConnAvailable = false;
                shareConnectionUseCount++;
                
                // params feeds the FINEST message: connection kind, shared uses, unique creations,
                // and unique sessions now open.
                params = new Object[]{"Shared", shareConnectionUseCount, uniqueConnectionCreatedCount, uniqueConnectionOpened};
        }
        else {
            // Counted before opening; the open count is taken back below if the open fails.
            uniqueConnectionCreatedCount++;
            uniqueConnectionOpened++;
            
            params = new Object[] {"Unique", shareConnectionUseCount, uniqueConnectionCreatedCount, uniqueConnectionOpened};
        }
        
        theLogger.log(Level.FINEST, "Connection obtained [{0}] Shared: {1} Unique: {2} Unique Opened: {3}", params);
        
        // Debug builds also log who requested the connection, using the full current stack.
        if (ConfigUtils.isDebugBuild()) {
            StringBuilder builder = new StringBuilder(params[0].toString());
            builder.append(" connection obtained by: \n");
            final StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            
            for (StackTraceElement element : stackTrace) {
                builder.append(element.toString());
                builder.append("\n");
            }
            theLogger.log(Level.FINEST, builder.toString());
        }
     
        // A failure on the shared path throws from getSharedConnection, while the unique path
        // signals failure with null.
        ReusableConnection conn =
            sharedConnRequired ? getSharedConnection(connectionProperties) 
                               : getUniqueConnection(this.getLabel(), this, connectionProperties);
        // Example: uniqueConnectionOpened at 2 rises to 3 above, the open fails, and it returns to
        // 2 before the exception. uniqueConnectionCreatedCount keeps counting the failed attempt.
        if (conn == null) {
            uniqueConnectionOpened--;
            throw new SQLException("Unable to open a connection for " + this.getLabel());
        }
        
        // The ALTER SESSION commands run on every hand-out, even for a reused shared session,
        // because releaseConnection undoes them when the shared session comes back.
        setConnectionProperties(conn, connectionProperties);
        // Each wrapper carries the separators that the reset step must restore.
        conn.setDefaultNlsNumericCharacters(defaultNlsNumericChar);
        
        return conn;
    }

    /**
     * Only ALTER_SESSION_FIXES changes the session; other entries, such as UNIQUE, were already
     * acted on. A failure is reported in a dialog and the connection is still returned.
     */
    private static void setConnectionProperties(ReusableConnection conn, ConnectionProperties[] connectionProperties) {
        for (ConnectionProperties cp : connectionProperties) {
            switch (cp) {
            case ALTER_SESSION_FIXES:
                try {
                    setConnectionAlterSessionFixes(conn);
                } catch (SQLException sqle) {
                    ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), sqle, DialogsLrb.get("ERROR_TITLE"),
                                                        CommonLrb.get("MSG_EXCEPTION"), null);
                }
                break;
            default:
                // Nothing
            }
        }
    }
        
    /**
     * Mirrors setConnectionProperties with the reset commands. releaseConnection calls it only for
     * the still-open shared session, since unique sessions are closed instead.
     */
    private void resetConnectionProperties(ReusableConnection conn, ConnectionProperties[] connectionProperties) {
        for (ConnectionProperties cp : connectionProperties) {
            switch (cp) {
            case ALTER_SESSION_FIXES:
                try {
                    resetConnectionAlterSessionFixes(conn);
                } catch (SQLException sqle) {
                    ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), sqle, DialogsLrb.get("ERROR_TITLE"),
                                                        CommonLrb.get("MSG_EXCEPTION"), null);
                }
                break;
                
            default:
                // Nothing
            }
        }
    }
    
    public synchronized void releaseConnection(ReusableConnection con) {
        // Elapsed time is measured from the wrapper's start time. For example, a wrapper started
        // at 10000 and released at 13500 gives 3500 ms, which is over the 3000 ms cutoff.
        long timeSpent = System.currentTimeMillis() - con.getStartTime();
        boolean isShared = false;
         
        // The shared wrapper is recognised by identity, even after closeConnection. Only a shared
        // connection still open has its session fixes reset, and it stays open for the next caller.
        if (con == sharedWrapper) {
            isShared = true;
          // Restore the session settings changed for this use of the shared connection
            if (con.getConnection() == sharedConnection) {
                resetConnectionProperties(con, con.getConnectionProperties());
            }
          
            // Maximum and total hold times feed getConnectionStatistics.
            if (timeSpent > maxSharedConnUseTime) {
                maxSharedConnUseTime = timeSpent; 
                
            }
            cumulativeSharedConnUseTime = cumulativeSharedConnUseTime + timeSpent;
            // Marking the shared session free lets the next getConnection claim it instead of
            // opening a unique one.
            isSharedConnAvailable = true;      
        }
        else {
            if (timeSpent > maxUniqueConnUseTime) {
                maxUniqueConnUseTime = timeSpent;
            }
            cumulativeUniqueConnUseTime = cumulativeUniqueConnUseTime + timeSpent;
            // One fewer unique session is open; the created count is never reduced.
            uniqueConnectionOpened--;
        }
        
        if (isShared) {
            if (ConfigUtils.isDebugBuild() && (timeSpent > SHARED_CONN_USE_CUTOFF)) {
                StringBuilder builder = new StringBuilder();
                builder.append("Shared conn used more than ").append(SHARED_CONN_USE_CUTOFF).append(" miliseconds at: ");
                final StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
                
                for (StackTraceElement element : stackTrace) {
                    builder.append(element.toString());
                    builder.append("\n");
                }
                theLogger.finest(builder.toString());
            }
           // The shared session goes back without being closed so the next caller can reuse it.
           return;
        }
        else {
           // Close the unique connection
           SQLHelper.close(con.getConnection());
        }
    }
    
    /**
     * In debug builds only, appends a timestamped block to a log file whose path is the
     * ide.system.dir property value followed by the file name. try-with-resources closes the
     * writer, and write errors are only logged.
     */
    public void writeStatistics() {
        if (ConfigUtils.isDebugBuild()) {
            String debugLogFile = System.getProperty("ide.system.dir") + "DataMinerConnections.log" ;
            File file = new File(debugLogFile);
            try (FileWriter fstream = new FileWriter(file, true)) {
                fstream.write("[" + new Date().toString() + "] on " + this.getConnectionName());
                fstream.write(System.lineSeparator());
                fstream.write(getConnectionStatistics());    
                fstream.write(System.lineSeparator());
                fstream.write(System.lineSeparator());   
            } catch (IOException e) { 
                theLogger.log(Level.SEVERE, e.getMessage(), e); 
            }       
        } 
    }
    
    private String getConnectionStatistics() {
        // Averages divide as double, so a zero count gives NaN rather than an exception. For
        // example, a folder that never used the shared session reports NaN for that average.
        return "Shared Connection Used Count = " + shareConnectionUseCount + ", " +
               "Max Shared Connection Use Time = " + maxSharedConnUseTime + ", " +
               "Average Shared Connection Use Time = " + ((double)cumulativeSharedConnUseTime/shareConnectionUseCount) + ", " +
               "Unique Connection Creation Count = " + uniqueConnectionCreatedCount + ", " +
               "Max Unique Connection Use Time = " + maxUniqueConnUseTime + ", " + 
               "Average Unique Connection Use Time = " + ((double)cumulativeUniqueConnUseTime/uniqueConnectionCreatedCount);
    }
    
    public static void shutdown() {
        // Writes statistics for every folder registered by the constructor.
        for (ConnectionFolder cm : instancesSet) {
            cm.writeStatistics();
        }
    }
}
