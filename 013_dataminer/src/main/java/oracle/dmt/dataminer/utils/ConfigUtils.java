/*
 * Checks and actions for setting up, upgrading, migrating or dropping the ODMRSYS repository, and
 * for judging whether client, repository, XML schema and database versions fit together. Most
 * helpers run one SQL query or PL/SQL call through a new SQLHelper and close it in finally or
 * catch. Those given a ConnectionManager fetch the connection themselves; the rest use the
 * caller's. configureConnection drives the user flow: it obtains a SYS connection, runs the checks
 * that a RunMode needs in a fixed order, and hands the work to ConfigurationWorkerDialog. The
 * nested Compatibility class gathers versions and grades them against this class's release tables.
 */
package oracle.dmt.dataminer.utils;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.controls.dialog.DialogHelper;
import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.core.dal.sql.ReusableConnection;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.navigator.DataminerNavigatorLrb;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.workflow.dialog.build.BuildEditorLrb;
import oracle.ide.Context;
import oracle.ide.ExtensionRegistry;
import oracle.ide.Ide;
import oracle.javatools.dialogs.DetailDialog;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.dialogs.MessagePanel;
import oracle.javatools.util.Version;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdeveloper.db.ConnectionException;
import oracle.jdeveloper.db.DatabaseConnections;

/**
 * Utility class
 */
public final class ConfigUtils {

  /**
   * Selects the branch configureConnection takes. GRANTS goes straight to the worker dialog. Both
   * INSTALLSCHEMA values run the install checks and the settings dialog, and only
   * INSTALLSCHEMA_BINARY sets that dialog's binary flag. The UPGRADE_REPOS values and
   * MIGRATE_REPOS share the upgrade checks. DROP_REPOS needs only inactive workflows and a
   * confirmed session warning.
   */
  public static enum RunMode {
    INSTALLSCHEMA_OR, INSTALLSCHEMA_BINARY, GRANTS, UPGRADE_REPOS_OR, UPGRADE_REPOS_BINARY, MIGRATE_REPOS, DROP_REPOS
  }

  /** State of Text and XDB installation.
   * NONE - No TEXT or XDB (or both) options installed  - CTXSYS and XDB user not present
   * TEXT_ONLY - Text  option installed  - CTXSYS user present but XDB user not present
   * XML_DB_ONLY - XML DB option installed - XDB user present but CTXSYS user not present
   * BOTH -  XDB user and CTXSYS user present - Both XDB and Text options installed
   */
  public static enum TextAndXMLDBState {
    /**
     * Produced in two ways: isTextAndXMLDBInstalled reads which of the XDB and CTXSYS users exist,
     * while validateTextAndXMLDB reads DBA_REGISTRY and counts a component only when its status is
     * VALID. configureConnection accepts BOTH silently and asks the user to confirm in every other
     * state.
     */
    NONE, TEXT_ONLY, XML_DB_ONLY, BOTH
  }

  /**
   * Enum used to determine the status of ODMRSYS.
   * LOADED - ODMRSYS present and has been initialized as LOADED
   * NOT_LOADED - ODMRSYS present and has been initialized as NOT_LOADED
   * DETECT_ODMRSYS_PRESENT_BUT_NO_STATUS - ODMRSYS present but status not known
   * UNKNOWN - ODMRSYS not detected and status can not be determined
   */
  public enum ODMRSYS_STATUS {
    /**
     * getODMRSYSRepositoryStatus returns UNKNOWN only when no status row was read and no
     * accessible schema is named ODMRSYS.
     */
    LOADED, NOT_LOADED, DETECT_ODMRSYS_PRESENT_BUT_NO_STATUS, UNKNOWN
  }

  // Set with System Property "sqldev.debug"
  private static boolean DEBUG = Boolean.getBoolean("sqldev.debug");

  /**
   * Container name compared with SYS_CONTEXT('USERENV','CON_NAME') in isCD$ROOTDatabase;
   * configureConnection refuses to install when it matches.
   */
  private static final String CD$ROOT = "CDB$ROOT";
  /**
   * Threshold repository and XML schema version. At or above it, a repository counts as
   * binary-capable in the Compatibility checks. isCompatiblePasteOperation also blocks pasting
   * from a workflow whose schema equals it into a target with an older schema.
   */
  private static final Version INITITAL_BINARY_XML_REPOSITORY_RELEASE_VERSION = new Version("11.2.2.1.1");

  /**
   * XML schema version this client writes. getCurrentXMLSchemaInClient returns it as text, and in
   * doesXMLSchemaSupportMigrationForOR an existing schema equal to it allows migration without
   * further queries.
   */
  private static final Version CURRENT_WF_SCHEMA_IN_CLIENT = new Version("12.2.0.0.1");
  private static final Logger LOGGER = Logger.getLogger(ConfigUtils.class.getName());

  /**
   * Anonymous PL/SQL block run by isKnowledgeBaseFilesAvailble. It creates an Oracle Text policy
   * named from 'ODMR$', the time of day and a random string, asks ctx_doc.policy_themes for themes
   * of a fixed sentence, prints them with dbms_output, then drops the policy. v_del records that
   * the policy exists, so both the normal path and the exception handler drop it. Any runtime
   * error is re-raised as application error -20999 with the backtrace, and that code is what the
   * Java side tests for.
   */
  private static final String KB_FILES_CHECK = "DECLARE\n" + " v_policy VARCHAR2(30);\n" + " rtab ctx_doc.theme_tab;\n"
      + " v_del BOOLEAN := FALSE;\n\n" + "FUNCTION generateUniqueName RETURN VARCHAR2 IS\n"
      + " v_uniqueName VARCHAR2(30);\n" + " BEGIN\n"
      + "   SELECT 'ODMR$'||TO_CHAR(SYSTIMESTAMP,'HH24_MI_SS_FF')||dbms_random.string(NULL, 7) INTO v_uniqueName FROM dual;\n"
      + " RETURN v_uniqueName;\n" + "END;\n\n" + "BEGIN\n" + " v_policy := generateUniqueName;\n"
      + " ctx_ddl.CREATE_POLICY(policy_name => v_policy);\n" + " v_del := TRUE;\n"
      + " ctx_doc.policy_themes(v_policy, 'this is a test for Oracle Text theme generation', rtab);\n"
      + "for i in 1..rtab.count loop\n" + " dbms_output.put_line(rtab(i).theme||':'||rtab(i).weight);\n"
      + "end loop;\n" + "IF (v_del) THEN\n" + " ctx_ddl.DROP_POLICY(policy_name => v_policy);\n" + "END IF;\n"
      + "EXCEPTION WHEN OTHERS THEN\n" + " IF (v_del) THEN\n" + "   ctx_ddl.DROP_POLICY(policy_name => v_policy);\n"
      + " END IF;\n" + " RAISE_APPLICATION_ERROR(-20999, 'Oracle Text Error: '||DBMS_UTILITY.FORMAT_ERROR_BACKTRACE());\n"
      + "END;";

  // Repository version this client is compatible with
  private static final Version KNOWN_RELEASE_COMPATIBLE = new Version("12.2.0.0.6");

  /**
   * Repository versions that initCompatibilityLevel rates NOT_COMPATIBLE_UPGRADABLE, and the table
   * isReleaseWithNoMigration matches after cutting a version to five elements. Matching uses
   * Version.equals, so entries are written in their exact five-element form.
   */
  private static final Version[] KNOWN_RELEASES_REQUIRE_UPGRADE = { new Version("11.2.0.1.9"),
                                                                    new Version("11.2.0.1.10"),
                                                                    new Version("11.2.0.1.11"),
                                                                    new Version("11.2.0.1.12"),
                                                                    new Version("11.2.0.1.13"),
                                                                    new Version("11.2.1.1.1"),
                                                                    new Version("11.2.1.1.2"),
                                                                    new Version("11.2.1.1.3"),
                                                                    new Version("11.2.1.1.4"),
                                                                    new Version("11.2.1.1.5"),
                                                                    new Version("11.2.1.1.6"),
                                                                    new Version("11.2.2.1.1"),
                                                                    new Version("12.1.0.1.1"),
                                                                    new Version("12.1.0.1.2"),
                                                                    new Version("12.1.0.1.3"),
                                                                    new Version("12.1.0.1.4"),
                                                                    new Version("12.1.0.1.5"),
                                                                    new Version("12.1.0.2.1"),
                                                                    new Version("12.1.0.2.2"),
                                                                    new Version("12.1.0.2.3"),
                                                                    new Version("12.1.0.2.4"),
                                                                    new Version("12.1.0.2.5"),
                                                                    new Version("12.1.0.2.6"),
                                                                    new Version("12.2.0.0.0"),
                                                                    new Version("12.2.0.0.1"),
                                                                    new Version("12.2.0.0.2"),
                                                                    new Version("12.2.0.0.3"),
                                                                    new Version("12.2.0.0.4"),
                                                                    new Version("12.2.0.0.5")

  };

  /**
   * Empty, so the loop over it in initCompatibilityLevel finds nothing and that loop never yields
   * NOT_COMPATIBLE_MIGRATABLE. A version added here only takes effect if it is not also in the
   * upgrade table, which is checked first.
   */
  private static final Version[] KNOWN_RELEASES_REQUIRE_MIGRATION = {
  };

  // ALPHA reposioty versions
  private static final Version[] KNOWN_ALPHA_RELEASES = {
      new Version("11.2.0.1.0"), new Version("11.2.0.1.1"), new Version("11.2.0.1.2"), new Version("11.2.0.1.3"),
      new Version("11.2.0.1.4"), new Version("11.2.0.1.5"), new Version("11.2.0.1.6"), new Version("11.2.0.1.7"),
      new Version("11.2.0.1.8") };

  // Values of the REPOSITORY_STATUS property and the repository schema name
  public static final String ODMRSYS_NOT_LOADED = "NOT_LOADED";
  /**
   * Values stored in the REPOSITORY_STATUS property. getODMRSYSRepositoryStatus compares against
   * them, and the same literals appear in the SQL of isODMRSYSLoaded and isODMRSYSNotLoaded.
   */
  public static final String ODMRSYS_LOADED = "LOADED";
  /**
   * Compared ignoring case with the connection user in isValidUserConnection, and exactly with the
   * names from getAccessibleSchemas in getODMRSYSRepositoryStatus.
   */
  public static final String ODMRSYS_SCHEMA_NAME = "ODMRSYS";

  /**
   * Reports the sqldev.debug system property as it was read once, when the class was initialized;
   * later changes to the property are not seen.
   */
  public static boolean isDebugBuild() {
    return DEBUG;
  }

  /**
   * <p>
   * Returns the database version. The database version is read from the metadata
   * connection in the harness (connection node).
   * </p>
   * @param context
   * @return
   *
   */
  public static Version getDatabaseVersion(Context context) {
    // The version comes from the ConnectionFolder found for the context; this method itself runs
    // no SQL.
    Version dbVersion = ConnectionFolder.getConnectionFolder(context).getDbVersion();
    return dbVersion;
  }

  /**
   * Whether the given database version is the release, or with orLater also any later one;
   * a null version is none of them.
   */
  public static boolean isDatabaseVersion(DBVersions release, Version dbVersion, boolean orLater) {
    // A null version returns false in both modes. Otherwise compareTo gives the sign: with
    // dbVersion later than release.get(), cmp is positive, so orLater true returns true and
    // orLater false returns false. Only an equal version satisfies both modes.
    if (dbVersion == null) {
      return false;
    }
    int cmp = dbVersion.compareTo(release.get());
    return orLater ? cmp >= 0 : cmp == 0;
  }

  /**
   * <p>
   * Returns whether the database is compatible to Oracle Data Miner.
   * </p>
   * @param context
   * @return
   *
   */
  public static Boolean isCompatibleDatabase(Context context) {
    // Returns a Boolean rather than a boolean: null means the folder has no database version yet,
    // so callers must tell unknown apart from false.
    Version dbVersion = ConnectionFolder.getConnectionFolder(context).getDbVersion();
    if (dbVersion == null) {
      return null;
    }

    return DbVersionHelper.isDB11204Up(dbVersion);
  }

  /**
   * <p>
   * Returns whether the paste operation is compatible or not. It also shows up
   * err msgs when not compatible.
   * </p>
   */
  public static boolean isCompatiblePasteOperation(Map<VersionInfoType, Version> sourceVersions,
      Map<VersionInfoType, Version> targetVersions) {

    // Both maps are expected to hold DatabaseVersion and XmlSchemaVersion, as getVersionInfo fills
    // them on its normal path; the rules below compare these entries directly.
    Version sourceDbVersion = sourceVersions.get(VersionInfoType.DatabaseVersion);
    Version sourceWfSchemaVersion = sourceVersions.get(VersionInfoType.XmlSchemaVersion);

    Version targetDbVersion = targetVersions.get(VersionInfoType.DatabaseVersion);
    Version targetWfSchemaVersion = targetVersions.get(VersionInfoType.XmlSchemaVersion);

    // check for compatibility
    if (DbVersionHelper.isDB121(sourceDbVersion) && sourceDbVersion.compareTo(targetDbVersion) > 0) {
      // First rule: a source database passing DbVersionHelper.isDB121 may not be pasted into a
      // target whose database version compares lower. A source newer than the target makes
      // compareTo positive, so the error dialog is shown and false is returned.
      MessageDialog.error(Ide.getMainWindow(), UtilsLrb.get("PASTE_FROM_12.1_RESTRICTION"), // message
                                                                                            // category 1
          UtilsLrb.get("PASTE_FROM_12.1_RESTRICTION_TITLE"), // title category 1
          null // help topic id
      );

      return false;
    }

    else if (sourceWfSchemaVersion.compareTo(INITITAL_BINARY_XML_REPOSITORY_RELEASE_VERSION) == 0
        && sourceWfSchemaVersion.compareTo(targetWfSchemaVersion) > 0) {
      // Second rule, checked only when the first passes. A source whose schema version equals
      // INITITAL_BINARY_XML_REPOSITORY_RELEASE_VERSION cannot go to a target with a lower schema
      // version. A source schema above that threshold is not blocked by this rule.
      MessageDialog.error(Ide.getMainWindow(), UtilsLrb.get("PASTE_FROM_3.2_SCHEMA_TO_OLDER"), // message category 2
          UtilsLrb.get("PASTE_FROM_3.2_SCHEMA_TO_OLDER_TITLE"), // title category 2
          null // help topic id
      );

      return false;
    }

    // No other pairing is refused, including pastes into a newer target.
    return true;
  }

  /**
   *
   * @param context - Navigator context
   * @param xmlSchemaVersion - wf version column in Odmr$Repository_Properties
   * @return
   */
  public static boolean isCompatibleXmlSchemaVersion(Context context, Version xmlSchemaVersion) {
    // Current XML schema version installed in DB
    Version schemaVersion = ConnectionFolder.getConnectionFolder(context).getSchemaVersion();

    // Each branch is keyed by the schema version installed in the database and accepts workflow
    // schema versions up to and including it from a fixed list. Comparison uses prefixes of the
    // canonical strings, not Version ordering. For example, installed 12.1.0.1.3 with workflow
    // 12.1.0.1.2 returns true from the 12.1.0.1.3 branch. Installed 12.1.0.1.2 with workflow
    // 12.1.0.1.3 matches no branch and returns false. A workflow version starting 11.2.0.1.9 is
    // accepted whatever is installed.
    if (xmlSchemaVersion.toCanonicalString().startsWith("11.2.0.1.9")) {
      return true;
    } else if (schemaVersion.toCanonicalString().startsWith("11.2.0.1.9")
        && xmlSchemaVersion.toCanonicalString().startsWith("11.2.1.1.1")) {
      return true;
    } else if (schemaVersion.toCanonicalString().startsWith("11.2.1.1.1")
        && (xmlSchemaVersion.toCanonicalString().startsWith("11.2.0.1.9")
            || xmlSchemaVersion.toCanonicalString().startsWith("11.2.1.1.1"))) {
      return true;
    } else if (schemaVersion.toCanonicalString().startsWith("11.2.2.1.1")
        && (xmlSchemaVersion.toCanonicalString().startsWith("11.2.0.1.9")
            || xmlSchemaVersion.toCanonicalString().startsWith("11.2.1.1.1")
            || xmlSchemaVersion.toCanonicalString().startsWith("11.2.2.1.1"))) {
      return true;
    } else if (schemaVersion.toCanonicalString().startsWith("12.1.0.1.1")
        && (xmlSchemaVersion.toCanonicalString().startsWith("11.2.0.1.9")
            || xmlSchemaVersion.toCanonicalString().startsWith("11.2.1.1.1")
            || xmlSchemaVersion.toCanonicalString().startsWith("11.2.2.1.1")
            || xmlSchemaVersion.toCanonicalString().startsWith("12.1.0.1.1"))) {
      return true;
    } else if (schemaVersion.toCanonicalString().startsWith("12.1.0.1.2")
        && (xmlSchemaVersion.toCanonicalString().startsWith("11.2.0.1.9")
            || xmlSchemaVersion.toCanonicalString().startsWith("11.2.1.1.1")
            || xmlSchemaVersion.toCanonicalString().startsWith("11.2.2.1.1")
            || xmlSchemaVersion.toCanonicalString().startsWith("12.1.0.1.1")
            || xmlSchemaVersion.toCanonicalString().startsWith("12.1.0.1.2"))) {
      return true;
    } else if (schemaVersion.toCanonicalString().startsWith("12.1.0.1.3")
        && (xmlSchemaVersion.toCanonicalString().startsWith("11.2.0.1.9")
            || xmlSchemaVersion.toCanonicalString().startsWith("11.2.1.1.1")
            || xmlSchemaVersion.toCanonicalString().startsWith("11.2.2.1.1")
            || xmlSchemaVersion.toCanonicalString().startsWith("12.1.0.1.1")
            || xmlSchemaVersion.toCanonicalString().startsWith("12.1.0.1.2")
            || xmlSchemaVersion.toCanonicalString().startsWith("12.1.0.1.3"))) {
      return true;
    } else if (schemaVersion.toCanonicalString().startsWith("12.1.0.1.4")
        && (xmlSchemaVersion.toCanonicalString().startsWith("11.2.0.1.9")
            || xmlSchemaVersion.toCanonicalString().startsWith("11.2.1.1.1")
            || xmlSchemaVersion.toCanonicalString().startsWith("11.2.2.1.1")
            || xmlSchemaVersion.toCanonicalString().startsWith("12.1.0.1.1")
            || xmlSchemaVersion.toCanonicalString().startsWith("12.1.0.1.2")
            || xmlSchemaVersion.toCanonicalString().startsWith("12.1.0.1.3")
            || xmlSchemaVersion.toCanonicalString().startsWith("12.1.0.1.4"))) {
      return true;
    } else if (schemaVersion.toCanonicalString().startsWith("12.1.0.2.1")
        && (xmlSchemaVersion.toCanonicalString().startsWith("11.2.0.1.9")
        || xmlSchemaVersion.toCanonicalString().startsWith("11.2.1.1.1")
        || xmlSchemaVersion.toCanonicalString().startsWith("11.2.2.1.1")
        || xmlSchemaVersion.toCanonicalString().startsWith("12.1.0.1.1")
        || xmlSchemaVersion.toCanonicalString().startsWith("12.1.0.1.2")
        || xmlSchemaVersion.toCanonicalString().startsWith("12.1.0.1.3")
        || xmlSchemaVersion.toCanonicalString().startsWith("12.1.0.1.4")
        || xmlSchemaVersion.toCanonicalString().startsWith("12.1.0.2.1"))) {
      return true;
    } else if (schemaVersion.toCanonicalString().startsWith("12.1.0.2.2")
        && (xmlSchemaVersion.toCanonicalString().startsWith("11.2.0.1.9")
          || xmlSchemaVersion.toCanonicalString().startsWith("11.2.1.1.1")
          || xmlSchemaVersion.toCanonicalString().startsWith("11.2.2.1.1")
          || xmlSchemaVersion.toCanonicalString().startsWith("12.1.0.1.1")
          || xmlSchemaVersion.toCanonicalString().startsWith("12.1.0.1.2")
          || xmlSchemaVersion.toCanonicalString().startsWith("12.1.0.1.3")
          || xmlSchemaVersion.toCanonicalString().startsWith("12.1.0.1.4")
          || xmlSchemaVersion.toCanonicalString().startsWith("12.1.0.2.1")
          || xmlSchemaVersion.toCanonicalString().startsWith("12.1.0.2.2"))) {
      return true;
    } else if (schemaVersion.toCanonicalString().startsWith("12.1.0.2.3")
        && (xmlSchemaVersion.toCanonicalString().startsWith("11.2.0.1.9")
        || xmlSchemaVersion.toCanonicalString().startsWith("11.2.1.1.1")
        || xmlSchemaVersion.toCanonicalString().startsWith("11.2.2.1.1")
        || xmlSchemaVersion.toCanonicalString().startsWith("12.1.0.1.1")
        || xmlSchemaVersion.toCanonicalString().startsWith("12.1.0.1.2")
        || xmlSchemaVersion.toCanonicalString().startsWith("12.1.0.1.3")
        || xmlSchemaVersion.toCanonicalString().startsWith("12.1.0.1.4")
        || xmlSchemaVersion.toCanonicalString().startsWith("12.1.0.2.1")
        || xmlSchemaVersion.toCanonicalString().startsWith("12.1.0.2.2")
        || xmlSchemaVersion.toCanonicalString().startsWith("12.1.0.2.3")))
    {
      return true;
    } else if (schemaVersion.toCanonicalString().startsWith("12.2.0.0.0")
        && (xmlSchemaVersion.toCanonicalString().startsWith("11.2.0.1.9")
          || xmlSchemaVersion.toCanonicalString().startsWith("11.2.1.1.1")
          || xmlSchemaVersion.toCanonicalString().startsWith("11.2.2.1.1")
          || xmlSchemaVersion.toCanonicalString().startsWith("12.1.0.1.1")
          || xmlSchemaVersion.toCanonicalString().startsWith("12.1.0.1.2")
          || xmlSchemaVersion.toCanonicalString().startsWith("12.1.0.1.3")
          || xmlSchemaVersion.toCanonicalString().startsWith("12.1.0.1.4")
          || xmlSchemaVersion.toCanonicalString().startsWith("12.1.0.2.1")
          || xmlSchemaVersion.toCanonicalString().startsWith("12.1.0.2.2")
          || xmlSchemaVersion.toCanonicalString().startsWith("12.1.0.2.3")
          || xmlSchemaVersion.toCanonicalString().startsWith("12.2.0.0.0")))
    {
      return true;
    } else if (schemaVersion.toCanonicalString().startsWith("12.2.0.0.1")
        && (xmlSchemaVersion.toCanonicalString().startsWith("11.2.0.1.9")
            || xmlSchemaVersion.toCanonicalString().startsWith("11.2.1.1.1")
            || xmlSchemaVersion.toCanonicalString().startsWith("11.2.2.1.1")
            || xmlSchemaVersion.toCanonicalString().startsWith("12.1.0.1.1")
            || xmlSchemaVersion.toCanonicalString().startsWith("12.1.0.1.2")
            || xmlSchemaVersion.toCanonicalString().startsWith("12.1.0.1.3")
            || xmlSchemaVersion.toCanonicalString().startsWith("12.1.0.1.4")
            || xmlSchemaVersion.toCanonicalString().startsWith("12.1.0.2.1")
            || xmlSchemaVersion.toCanonicalString().startsWith("12.1.0.2.2")
            || xmlSchemaVersion.toCanonicalString().startsWith("12.1.0.2.3")
            || xmlSchemaVersion.toCanonicalString().startsWith("12.2.0.0.0")
            || xmlSchemaVersion.toCanonicalString().startsWith("12.2.0.0.1")))
    {
      return true;
    }

    // Reached when the installed schema version has no branch, for example 12.2.0.0.2, or when the
    // workflow version is newer than the installed one.
    return false;
  }

  public static boolean isDataMiningOptionInstalled(ConnectionManager connectionManager) throws SQLException {
    boolean result = false;
    // Reads the Data Mining row of V$OPTION. A missing row, a null value or anything other than
    // TRUE in any letter case leaves the result false.
    String sqlStmt = "select value from v$option where parameter = 'Data Mining'";

    SQLHelper sh = new SQLHelper();
    try {
      // The connection comes from the manager and is assigned to sh.conn along with the statement
      // and result set. sh.close() runs in the finally block even when the query throws, and any
      // SQLException propagates to the caller.
      sh.conn = connectionManager.getConnection();
      sh.pstmt = sh.conn.prepareStatement(sqlStmt);
      sh.rs = sh.pstmt.executeQuery();
      if (sh.rs.next()) {
        String value = sh.rs.getString(1);
        if (null != value && value.equalsIgnoreCase("TRUE")) {
          result = true;
        }
      }

    }

    finally {
      sh.close();
    }

    return result;
  }

  public static boolean isDataMinerSchemaInstalled(Connection conn) throws SQLException {
    boolean result = false;
    // LIKE '%odmr.xsd' matches any registered XML schema whose URL ends in odmr.xsd, whoever owns
    // it. Only the first row is read, and a non-null OWNER is enough.
    String sqlStmt = "select OWNER from ALL_XML_SCHEMAS where SCHEMA_URL like '%odmr.xsd'";

    SQLHelper sh = new SQLHelper();
    try {
      // The caller's connection is not assigned to the helper here, unlike the
      // ConnectionManager-based methods that set sh.conn.
      sh.pstmt = conn.prepareStatement(sqlStmt);
      sh.rs = sh.pstmt.executeQuery();

      if (sh.rs.next()) {
        String owner = sh.rs.getString(1);
        if (null != owner) {
          result = true;
        }
      }

    }

    finally {
      sh.close();
    }

    return result;
  }

  /**
   * Determines if Text (CTXSYS user) and XML DB (XDB user) are installed
   * @param connectionManager
   * @return TextAndXMLDBState describing if Text and/or XDB is/are installed
   * @throws SQLException
   */
  public static TextAndXMLDBState isTextAndXMLDBInstalled(ConnectionManager connectionManager) throws SQLException {
    boolean xdbInstalled = false;
    boolean text = false;
    TextAndXMLDBState textAndXMLDB;

    // Only whether the users exist is checked, not whether the components work;
    // validateTextAndXMLDB reads component status instead.
    String sqlStmt = "select username from ALL_USERS\n" + "where username in ('XDB','CTXSYS')";

    SQLHelper sh = new SQLHelper();
    try {
      sh.conn = connectionManager.getConnection();
      sh.pstmt = sh.conn.prepareStatement(sqlStmt);
      sh.rs = sh.pstmt.executeQuery();

      String username = "";
      // Each returned row sets one flag. With only CTXSYS present, xdbInstalled stays false and
      // text becomes true, giving TEXT_ONLY; an empty result gives NONE.
      while (sh.rs.next()) {
        username = sh.rs.getString(1);
        if ("XDB".equals(username))
          xdbInstalled = true;
        else if ("CTXSYS".equals(username))
          text = true;
      }
      //DetermineTextAndXMLDB values
      if (xdbInstalled && text)
        textAndXMLDB = TextAndXMLDBState.BOTH;
      else if (!xdbInstalled && !text)
        textAndXMLDB = TextAndXMLDBState.NONE;
      else if (xdbInstalled && !text)
        textAndXMLDB = TextAndXMLDBState.XML_DB_ONLY;
      else if (!xdbInstalled && text)
        textAndXMLDB = TextAndXMLDBState.TEXT_ONLY;
      else
        textAndXMLDB = TextAndXMLDBState.NONE;
    }

    finally {
      sh.close();
    }

    return textAndXMLDB;
  }

  /** Determines if Text and the XML DB options have been validated
   * @param conn sysdba connection
   * @return TextAndXMLDBState describing if Text and XDB are valid
   * @throws Exception
   */
  public static TextAndXMLDBState validateTextAndXMLDB(Connection conn) throws Exception {
    boolean xdbValid = false;
    boolean textValid = false;
    TextAndXMLDBState textAndXMLDB;

    // Reads component status from DBA_REGISTRY, which needs a connection allowed to see DBA views,
    // such as the SYS connection configureConnection passes. The CONTEXT component stands for
    // Text.
    String sqlStmt = "SELECT COMP_ID, STATUS FROM DBA_REGISTRY WHERE COMP_ID IN ('XDB','CONTEXT')";

    SQLHelper sh = new SQLHelper();
    try {
      sh.pstmt = conn.prepareStatement(sqlStmt);
      sh.rs = sh.pstmt.executeQuery();

      String comp_id = "";
      String status = "";
      // Status must equal VALID exactly. For example, XDB VALID with CONTEXT INVALID yields
      // XML_DB_ONLY, and a missing CONTEXT row counts the same as an invalid one.
      while (sh.rs.next()) {
        comp_id = sh.rs.getString(1);
        status = sh.rs.getString(2);
        if ("XDB".equals(comp_id) && "VALID".equals(status))
          xdbValid = true;
        else if ("CONTEXT".equals(comp_id) && "VALID".equals(status))
          textValid = true;
      }
      //Determine values of TextAndXMLDB 
      if (xdbValid && textValid)
        textAndXMLDB = TextAndXMLDBState.BOTH;
      else if (!xdbValid && !textValid)
        textAndXMLDB = TextAndXMLDBState.NONE;
      else if (xdbValid && !textValid)
        textAndXMLDB = TextAndXMLDBState.XML_DB_ONLY;
      else if (!xdbValid && textValid)
        textAndXMLDB = TextAndXMLDBState.TEXT_ONLY;
      else
        textAndXMLDB = TextAndXMLDBState.NONE;
    }

    finally {
      sh.close();
    }

    return textAndXMLDB;
  }

  /**
   * Determines if KB files are configured correctly
   * @param conn sysdba connection
   * @return true if KB files are present and ODM KB is available
   * @return false otherwise
   * @throws SQLException
   */
  public static boolean isKnowledgeBaseFilesAvailble(Connection conn) throws SQLException {

    SQLHelper sh = new SQLHelper();
    // The call statement is prepared from KB_FILES_CHECK before the try, so an exception from
    // preparing it goes straight to the caller.
    sh.cstmt = (OracleCallableStatement) conn.prepareCall(KB_FILES_CHECK);
    try {
      sh.cstmt.execute();
    } catch (SQLException e) {
      // The block turns every runtime failure into -20999, which JDBC reports as error code 20999,
      // so that code alone means the Text theme check failed and false is returned. Any other SQL
      // error, such as one raised while the block is compiled, is rethrown.
      if (e.getErrorCode() == 20999) {
        return false;
      } else {
        throw e;
      }
    } finally {
      sh.close();
    }

    // Reaching here means the block ran to its end and dropped its policy.
    return true;
  }

  /**
   * Determines if ODMRUSER Role is present
   * @param conn
   * @return true if ODMRUSER Role is present
   * @throws SQLException
   */
  public static boolean isODMPrivsPresent(Connection conn) throws SQLException {
    boolean result = false;
    // The inner query gathers role names from both columns of role_role_privs and from
    // user_role_privs, keeps only ODMRUSER, and COUNT(DISTINCT CASE ...) collapses them to 0 or 1.
    // A count of 1 means the role appears anywhere in those views.
    String sqlStmt = "SELECT COUNT (DISTINCT (\n" + "  CASE\n" + "    WHEN privilege = 'ODMRUSER' THEN 'ODMRUSER'\n"
        + "    ELSE NULL\n"
        + "  END)) PRIVILEGE FROM (\n          SELECT ROLE AS PRIVILEGE FROM (         select role as ROLE from role_role_privs\n         UNION\n         select granted_role as ROLE from role_role_privs         UNION\n         select granted_role as ROLE from user_role_privs )         ROLES_QUERY \n      WHERE ROLE IN ('ODMRUSER'))";

    SQLHelper sh = new SQLHelper();
    try {
      sh.pstmt = conn.prepareStatement(sqlStmt);
      sh.rs = sh.pstmt.executeQuery();
      if (sh.rs.next()) {
        int found = sh.rs.getInt(1);
        if (found == 1)
          result = true;
      }

    } finally {
      sh.close();
    }
    return result;
  }

  /**
   *        Determines if Specific Execute Permisions on Object(s) granted to ODMRSYS
   *        by SYS userare missing
   * @param connectionManager
   * @return ArrayList<String>, collection of missing permissions if any. 
   * @throws SQLException
   */
  public static ArrayList<String> isODMUserPrivsPresent(ConnectionManager connectionManager) throws SQLException {
    //List of Missing Privileges
    ArrayList<String> missingPrivs = new ArrayList<String>();

    SQLHelper sh = new SQLHelper();
    try {
      // A fixed list of ODMRSYS objects MINUS the (OWNER, TABLE_NAME) pairs in user_tab_privs
      // whose grantor is ODMRSYS; only objects without such a grant remain. Each row becomes
      // OWNER.TABLE_NAME, for example ODMRSYS.APPLY_PROG, and an empty list means none are
      // missing.
      String sqlStmt = "select OWNER, TABLE_NAME from (\n" + "select 'ODMRSYS' OWNER, 'AGGREGATION_PROG' TABLE_NAME from dual\n"
          + "UNION\n" + "select 'ODMRSYS' OWNER, 'ANOMALY_BUILD_PROG' TABLE_NAME from dual\n" + "UNION\n"
          + "select 'ODMRSYS' OWNER, 'APPLYTEXT_PROG' TABLE_NAME from dual\n" + "UNION\n"
          + "select 'ODMRSYS' OWNER, 'APPLY_PROG' TABLE_NAME from dual\n" + "UNION\n"
          + "select 'ODMRSYS' OWNER, 'ASSOC_BUILD_PROG' TABLE_NAME from dual\n" + "UNION\n"
          + "select 'ODMRSYS' OWNER, 'BUILDTEXT_PROG' TABLE_NAME from dual\n" + "UNION\n"
          + "select 'ODMRSYS' OWNER, 'BUILDTEXT_REF_PROG' TABLE_NAME from dual\n" + "UNION\n"
          + "select 'ODMRSYS' OWNER, 'CLASS_BUILD_PROG' TABLE_NAME from dual\n" + "UNION\n"
          + "select 'ODMRSYS' OWNER, 'CLEANUP_PROG' TABLE_NAME from dual\n" + "UNION\n"
          + "select 'ODMRSYS' OWNER, 'CLUST_BUILD_PROG' TABLE_NAME from dual\n" + "UNION\n"
          + "select 'ODMRSYS' OWNER, 'COLUMNFILTER_PROG' TABLE_NAME from dual\n" + "UNION\n"
          + "select 'ODMRSYS' OWNER, 'CREATETABLE_PROG' TABLE_NAME from dual\n" + "UNION\n"
          + "select 'ODMRSYS' OWNER, 'DATAPROFILE_PROG' TABLE_NAME from dual\n" + "UNION\n"
          + "select 'ODMRSYS' OWNER, 'DATASOURCE_PROG' TABLE_NAME from dual\n" + "UNION\n"
          + "select 'ODMRSYS' OWNER, 'FEATURE_BUILD_PROG' TABLE_NAME from dual\n" + "UNION\n"
          + "select 'ODMRSYS' OWNER, 'FILTERDETAILS_PROG' TABLE_NAME from dual\n" + "UNION\n"
          + "select 'ODMRSYS' OWNER, 'JOIN_PROG' TABLE_NAME from dual\n" + "UNION\n"
          + "select 'ODMRSYS' OWNER, 'MODELDETAILS_PROG' TABLE_NAME from dual\n" + "UNION\n"
          + "select 'ODMRSYS' OWNER, 'MODEL_PROG' TABLE_NAME from dual\n" + "UNION\n"
          + "select 'ODMRSYS' OWNER, 'ODMR_ENGINE_TEXT' TABLE_NAME from dual\n" + "UNION\n"
          + "select 'ODMRSYS' OWNER, 'REGRESS_BUILD_PROG' TABLE_NAME from dual\n" + "UNION\n"
          + "select 'ODMRSYS' OWNER, 'ROWFILTER_PROG' TABLE_NAME from dual\n" + "UNION\n"
          + "select 'ODMRSYS' OWNER, 'SAMPLE_PROG' TABLE_NAME from dual\n" + "UNION\n"
          + "select 'ODMRSYS' OWNER, 'START_PROG' TABLE_NAME from dual\n" + "UNION\n"
          + "select 'ODMRSYS' OWNER, 'SUBFLOW_CLEANUP_PROG' TABLE_NAME from dual\n" + "UNION\n"
          + "select 'ODMRSYS' OWNER, 'SUBFLOW_START_PROG' TABLE_NAME from dual\n" + "UNION\n"
          + "select 'ODMRSYS' OWNER, 'TEST_PROG' TABLE_NAME from dual\n" + "UNION\n"
          + "select 'ODMRSYS' OWNER, 'TRANSFORMATIONS_PROG' TABLE_NAME from dual\n" + "UNION\n"
          + "select 'ODMRSYS' OWNER, 'UPDATETABLE_PROG' TABLE_NAME from dual)\n" + "MINUS\n"
          + "select OWNER, TABLE_NAME from user_tab_privs where grantor = 'ODMRSYS'\n";

      sh.conn = connectionManager.getConnection();
      sh.pstmt = sh.conn.prepareStatement(sqlStmt);
      sh.rs = sh.pstmt.executeQuery();
      while (sh.rs.next()) {
        missingPrivs.add(sh.rs.getString("OWNER") + "." + sh.rs.getString("TABLE_NAME"));
      }
    } finally {
      sh.close();
    }
    return missingPrivs;
  }

  public static Boolean isValidUserConnection(String connectionName) throws ConnectionException {
    Boolean valid = true;
    // The stored connection properties are cloned before reading, so this method does not touch
    // the stored set.
    Properties sysProps = (Properties) DatabaseConnections.getInstance().getProperties(connectionName).clone();
    String sysRole = (String) sysProps.get("role");
    String sysUser = (String) sysProps.get("user");

    // Rejects connections with role SYSDBA and those whose user is ODMRSYS, both compared ignoring
    // case; a missing role counts as no role.
    if ((sysRole != null && sysRole.equalsIgnoreCase("SYSDBA")) || sysUser.equalsIgnoreCase(ODMRSYS_SCHEMA_NAME))
      valid = false;
    return valid;
  }

  /*
   * Method that returns the client version object
   */
  public static Version getClientVersion() {
    ExtensionRegistry er = ExtensionRegistry.getExtensionRegistry();
    // Takes the version of the oracle.dmt.dataminer extension from the IDE's extension registry
    // and rebuilds it as a Version from its integer elements.
    int[] vi = er.findExtension("oracle.dmt.dataminer").getVersion().toIntArray();
    return new Version(vi);
  }

  /*
   * Get Repository version set for the client
   */
  public static String getCurrentRepositoryVersion() {
    // Returns KNOWN_RELEASE_COMPATIBLE as text. initCompatibilityLevel rates a repository
    // COMPATIBLE only when its version equals this value.
    return KNOWN_RELEASE_COMPATIBLE.toString();
  }

  /*
   * Get WF_VERSion that is set for the client
   */
  public static String getCurrentXMLSchemaInClient() {
    return CURRENT_WF_SCHEMA_IN_CLIENT.toString();
  }

  /*
   * Returns the Version info about repo, schema and db version
   */
  public static enum VersionInfoType {
    /**
     * Keys of the EnumMap built by getVersionInfo and read by isCompatiblePasteOperation and
     * getConfigCompatibility.
     */
    DatabaseVersion, RepositoryVersion, XmlSchemaVersion
  };

  /*
   * Get The version info about the Database, Repostiory, and WF_VERSION
   */

  public static Map<VersionInfoType, Version> getVersionInfo(Connection con) throws SQLException {

    // Absent entries read back as null, which getConfigCompatibility relies on to detect a
    // repository without a VERSION row.
    Map<VersionInfoType, Version> versions = new EnumMap<VersionInfoType, Version>(VersionInfoType.class);

    SQLHelper sh = new SQLHelper();
    try {

      // The two tables are joined with no join condition, so every PRODUCT_COMPONENT_VERSION row
      // pairs with each VERSION and WF_VERSION property row, and DISTINCT trims repeats. Each row
      // still carries a single property, so the loop fills the map one entry at a time.
      sh.pstmt = con.prepareStatement("SELECT DISTINCT DB.VERSION, ODMR.PROPERTY_STR_VALUE, "
          + "ODMR.PROPERTY_NAME FROM ODMR_REPOSITORY_PROPERTIES ODMR, PRODUCT_COMPONENT_VERSION DB WHERE"
          + " PROPERTY_NAME='VERSION' OR PROPERTY_NAME='WF_VERSION'");
      sh.rs = sh.pstmt.executeQuery();

      while (sh.rs.next()) {

        String db_version = sh.rs.getString(1);
        String ph_value = sh.rs.getString(2);
        String pname = sh.rs.getString(3);

        if ("VERSION".equals(pname)) {
          versions.put(VersionInfoType.RepositoryVersion, new Version(ph_value));
        } else if ("WF_VERSION".equals(pname)) {
          // an empty WF_VERSION falls back to the initial XML schema version
          if (ph_value == null) {
            ph_value = "11.2.0.1.9";
          }
          versions.put(VersionInfoType.XmlSchemaVersion, new Version(ph_value));
        }

        // Only the first row's DB.VERSION is kept; if PRODUCT_COMPONENT_VERSION yields several
        // versions, the others are ignored.
        if (!versions.containsKey(VersionInfoType.DatabaseVersion)) {

          // Database version
          versions.put(VersionInfoType.DatabaseVersion, new Version(db_version));
        }
      }

      // Reached only when the query worked but no WF_VERSION row came back; the same default used
      // for a null value is stored.
      if (!versions.containsKey(VersionInfoType.XmlSchemaVersion))
        versions.put(VersionInfoType.XmlSchemaVersion, new Version("11.2.0.1.9"));
    } catch (SQLException sqlE) {

      // ORA-00942 means the repository properties table cannot be seen, so only DatabaseVersion is
      // filled, read from the connection itself; this cast requires a ReusableConnection.
      // Repository and schema versions stay absent, which getConfigCompatibility turns into
      // REPOSITORY_NOT_INSTALLED_COMPLETELY.
      if (sqlE.getErrorCode() == 942) {
        Version dbVersion = ((ReusableConnection) con).getDatabaseVersion();
        versions.put(ConfigUtils.VersionInfoType.DatabaseVersion, dbVersion);
      } else {
        throw sqlE;
      }
    } finally {
      sh.close();
    }

    return versions;
  }

  public static Boolean isExtendedTypeEnabled(ConnectionManager connectionManager) {
    int result = 0;
    SQLHelper sh = new SQLHelper();
    try {
      sh.conn = connectionManager.getConnection();
      // Calls the ODMR_UTIL function as the connection's user and reads its NUMERIC result: only 1
      // means enabled. An SQLException, for example when the function cannot be reached, is logged
      // at FINEST and also yields false.
      sh.cstmt = (OracleCallableStatement) sh.conn.prepareCall("{? = call ODMR_UTIL.is_extended_type()}");
      sh.cstmt.registerOutParameter(1, Types.NUMERIC);
      sh.cstmt.execute();
      result = sh.cstmt.getInt(1);
    } catch (SQLException sqle) {
      LOGGER.log(Level.FINEST, sqle.getMessage(), sqle);
    } finally {
      sh.close();

    }

    return (result == 1);
  }

  public static Boolean isExpandedObjNameEnabled(ConnectionManager connectionManager) {
    int result = 0;
    SQLHelper sh = new SQLHelper();
    try {
      sh.conn = connectionManager.getConnection();
      // Same pattern as isExtendedTypeEnabled with ODMR_UTIL.is_expanded_obj_name: only a returned
      // 1 gives true, and errors are logged and read as false.
      sh.cstmt = (OracleCallableStatement) sh.conn.prepareCall("{? = call ODMR_UTIL.is_expanded_obj_name()}");
      sh.cstmt.registerOutParameter(1, Types.NUMERIC);
      sh.cstmt.execute();
      result = sh.cstmt.getInt(1);
    } catch (SQLException sqle) {
      LOGGER.log(Level.FINEST, sqle.getMessage(), sqle);
    } finally {
      sh.close();

    }

    return (result == 1);
  }

  /**
   * Method that closes the Connection Folder
   */
  public static void closeConnectionFolder(Context ctx) {
    if (ctx != null) {
      // The context node is assumed to be a ConnectionFolder. A disconnect failure is shown in an
      // exception dialog and not rethrown, and a null context does nothing.
      ConnectionFolder conFolder = (ConnectionFolder) ctx.getNode();
      try {
        conFolder.disconnect();
      }

      catch (Exception ex) {
        ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ex, CommonLrb.get("MSG_EXCEPTION"));
        return;
      }
    }
  }

  public static boolean displayDisconnectSessionWarning(Connection conn) {
    try {
      // Returns true at once when no sessions need disconnecting, so callers proceed without
      // showing a dialog.
      List<DBSessionInfo> sessionsRequiringDisconnectList = getSessionsRequiringDisconnect(conn);
      if (sessionsRequiringDisconnectList.isEmpty()) {
        return true;
      } else {
        StringBuffer buff = new StringBuffer();
        // Builds a colon-separated listing with a header row and one line per session in the
        // header's field order. For example, a session with sid 101, serial 7 and status INACTIVE
        // ends its line with :101:7:INACTIVE.
        buff.append("username:module:program:type:sid:serial:status" + "\n" + "\n");
        for (DBSessionInfo session : sessionsRequiringDisconnectList) {
          buff.append(session.getUserName() + ":" + session.getModule() + ":" + session.getProgram() + ":"
              + session.getType() + ":" + session.getSid() + ":" + session.getSerial() + ":" + session.getStatus()
              + "\n");
        }

        DetailDialog dd = DetailDialog.createDetailDialog(Ide.getMainWindow(),
            UtilsLrb.get("WIZARD_TITLE"), 19);

        MessagePanel messagePanel = new MessagePanel();
        messagePanel.setMessageText(UtilsLrb.get("SESSIONS_MUST_BE_DISCONNECTED"));
        messagePanel.setMessageType(4);
        JTextArea textArea = new JTextArea();
        textArea.setText(buff.toString());
        textArea.setEditable(false);

        JScrollPane scrollPane = new JScrollPane(textArea);
        dd.setContent(messagePanel);
        dd.setDetailContent(scrollPane);
        textArea.setCaretPosition(0);

        dd.setDetailsButtonEnabled(true);
        dd.setButtonTextWhenDetailsShown(UtilsLrb.get("SESSION_DETAILS") + " <<", true);
        dd.setButtonTextWhenDetailsHidden(UtilsLrb.get("SESSION_DETAILS") + " >>", true);
        // Details start expanded, so the session list is visible without pressing the toggle
        // button.
        dd.setDetailVisible(true);

        // The dialog's answer decides whether the caller continues; a cancelled dialog returns
        // false.
        boolean result = dd.runDialog();

        if (result) {
          return true;
        } else {
          return false;
        }
      }
    } catch (Exception e) {
      // Errors from the session query or the dialog are shown to the user, and the method falls
      // through to return false, which configureConnection treats as a decision not to proceed.
      ExceptionHelper.displayException(e);
    }
    return false;
  }

  /**
   * <p>
   * Configure the database connection.
   * </p>
   *
   * @param ctx
   * @param uiInfo
   *
   * @return true if operation is successful;
   */
  public static boolean configureConnection(Context ctx, String uiInfo, RunMode confType) {
    // A non-null context must hold a ConnectionFolder node; any other node type is rejected before
    // a connection is opened.
    if (ctx != null && !(ctx.getNode() instanceof ConnectionFolder)) {
      throw new IllegalArgumentException("Unexpected Node Type");
    }
    boolean result = false;

    Connection sysConn = null;
    ConnectionFolder connFolder = null;
    Properties sysProps = new Properties();
    try {
      connFolder = (ConnectionFolder) ctx.getNode();
      // The folder stays flagged as configuring for the whole run. On every exit, including the
      // early returns below, the finally block clears the flag, closes the SYS connection,
      // refreshes the node and clears sysProps.
      connFolder.setConfiguring(true);
      //get SYS connection
      sysConn = getSysConnection(uiInfo, sysProps);
      // A null connection means getSysConnection has already shown its error, so the method just
      // returns false.
      if (sysConn == null) {
        return result;
      }
      //if grants flow, nothing much to be checked here
      if (confType == RunMode.GRANTS) {
        // Grants need no repository checks. The worker dialog runs with no tablespaces and no
        // conversion, and its result becomes the return value.
        ConfigurationWorkerDialog cwd =
          new ConfigurationWorkerDialog (sysConn, uiInfo, confType, null, null, false, null, ctx);
        result = cwd.getResult();
      } // else, check if compatibale level and tx installed, intermedia installed etc.
        // while reinstalling, if odmr schema is found, throw a waring to check proper backup etc.,
      else if (confType == RunMode.INSTALLSCHEMA_OR || confType == RunMode.INSTALLSCHEMA_BINARY) {
        // installing into the CDB root is not allowed
        try {
          // Install path, in order: refuse CDB$ROOT, confirm before reinstalling over an existing
          // ODMRSYS, confirm if Text or XML DB is not valid, confirm if the Text theme check
          // fails, then collect tablespaces in the settings dialog and run the worker. Each
          // refusal, declined confirmation or error returns false.
          if (isCD$ROOTDatabase(sysConn)) {
            MessageDialog.error(Ide.getMainWindow(), UtilsLrb.get("NOT_ALLOWED_TO_INSTALL_IN_CDROOT"), // message
                // category 1
                UtilsLrb.get("WIZARD_TITLE"), // title category 1
                null // help topic id
                );
            return result;
          }
        }catch(Exception e){
          ExceptionHelper.displayException(e, UtilsLrb.get("WIZARD_TITLE"), UtilsLrb.get("ATTEMPTING_TO_VALIDATE_CDROOT"));
          return result;
        }

          // check if odmrsys schema is present? If present, warn
          if (dbHasSchema(sysConn, "ODMRSYS")) {
            // Declining the confirmation stops the install; accepting continues over the existing
            // schema.
            if (!MessageDialog.confirm(Ide.getMainWindow(),
                DataminerNavigatorLrb.get("REPOSITORY_PRESENT_MSG"),
                DataminerNavigatorLrb.get("REPOSITORY_PRESENT_TITLE"),
                null)) {
              return result;
            }
          }

        try {
          ConfigUtils.TextAndXMLDBState textAndXMLDB = ConfigUtils.validateTextAndXMLDB(sysConn);
          // Anything but BOTH selects a message naming the missing option, and the user may still
          // continue; only a declined confirmation or an exception ends the run.
          if (textAndXMLDB != ConfigUtils.TextAndXMLDBState.BOTH) {
            String errValidationMsg = "";
            switch (textAndXMLDB) {
             case NONE:
              errValidationMsg = DataminerNavigatorLrb.get("NO_TEXT_OR_XMLDB_OPTION");
              break;
             case XML_DB_ONLY:
              errValidationMsg = DataminerNavigatorLrb.get("NO_TEXT_OPTION");
              break;
             case TEXT_ONLY:
              errValidationMsg = DataminerNavigatorLrb.get("NO_XMLDB_OPTION");
              break;
             default:
              errValidationMsg = DataminerNavigatorLrb.get("NO_DATAMINING_OPTION");
              break;
            }
            if(!MessageDialog.confirm(Ide.getMainWindow(),
                      errValidationMsg, DataminerNavigatorLrb.get("CONNECTION_ERROR"), null))
              return result;
          }
        } catch (Exception e) {
          ExceptionHelper.displayException(e, "Unexpected Exception",
              "Attempting to validate Text and XDB installation");
          return result;
        }
        
        try {
          // A false result from the Text theme check only asks the user; an SQLException from it
          // ends the run after the error is shown.
          if ((ConfigUtils.isKnowledgeBaseFilesAvailble(sysConn) == false))
            if(!MessageDialog.confirm(Ide.getMainWindow(),
                      DataminerNavigatorLrb.get("KNOWLEDGE_FILES_MISSING"), DataminerNavigatorLrb.get("KNOWLEDGE_FILES_MISSING_TITTLE"), null))
              return result;
        } catch (SQLException e) {
          ExceptionHelper.displayException(e);
          return result;
        }

        // The last argument asks for binary settings only for INSTALLSCHEMA_BINARY. The worker
        // then uses the dialog's own connection and the default and temporary tablespaces chosen
        // in it.
        ConfigurationSettingsDialog csd =
          new ConfigurationSettingsDialog(sysConn, ctx, ConfigurationSettingsDialog.SettingOption.INSTALL_SETTINGS,
              confType == RunMode.INSTALLSCHEMA_BINARY);
        DialogHelper csdHelper = new DialogHelper(csd);
        result = csdHelper.showAsDialog();
        if (result) {
          ConfigurationWorkerDialog cwd =
            new ConfigurationWorkerDialog(csd.getConnection(), uiInfo, confType,
              csd.getDefaultTablespaceName(), csd.getDefaultTempTablespaceName(), false, null, ctx);
          result = cwd.getResult();
        }
      }

      else if (confType == RunMode.UPGRADE_REPOS_OR ||
          confType == RunMode.UPGRADE_REPOS_BINARY ||
          confType == RunMode.MIGRATE_REPOS) {
        // Upgrade and migration need every workflow chain job disabled; otherwise only the error
        // dialog below is shown and false is returned.
        if (areWorkflowsInactive(sysConn)) {
          try {
            ConfigUtils.TextAndXMLDBState textAndXMLDB = ConfigUtils.validateTextAndXMLDB(sysConn);
            if (textAndXMLDB != ConfigUtils.TextAndXMLDBState.BOTH) {
              String errValidationMsg = "";
              switch (textAndXMLDB) {
               case NONE:
                errValidationMsg = DataminerNavigatorLrb.get("NO_TEXT_OR_XMLDB_OPTION");
                break;
               case XML_DB_ONLY:
                errValidationMsg = DataminerNavigatorLrb.get("NO_TEXT_OPTION");
                break;
               case TEXT_ONLY:
                errValidationMsg = DataminerNavigatorLrb.get("NO_XMLDB_OPTION");
                break;
               default:
                errValidationMsg = DataminerNavigatorLrb.get("NO_DATAMINING_OPTION");
                break;
              }
              if (!MessageDialog.confirm(Ide.getMainWindow(),
                      errValidationMsg, DataminerNavigatorLrb.get("CONNECTION_ERROR"), null))
                return result;
            }
          } catch (Exception e) {
            ExceptionHelper.displayException(e, "Unexpected Exception",
                "Attempting to validate Text and XDB installation");
            return result;
          }
          Compatibility c = null;
          try {
            // Builds the compatibility record from this SYS connection with isMigration true, so
            // workflow storage is read from ALL_XML_TAB_COLS rather than from the repository
            // function.
            c = Compatibility.getConfigCompatibility(sysConn, true);
          } catch (Exception e) {
            ExceptionHelper.displayException(e);
            return result;
          }

          // A missing repository VERSION row leaves the level at
          // REPOSITORY_NOT_INSTALLED_COMPLETELY, and such a repository is not upgraded here.
          if (c.getCompatibilityLevel() == Compatibility.REPOSITORY_NOT_INSTALLED_COMPLETELY) {

            MessageDialog.error(
              Ide.getMainWindow(), UtilsLrb.get("REPOSITORY_NOT_FULLY_INSTALLED"), // message category 1
              UtilsLrb.get("WIZARD_TITLE"), // title category 1
              null // help topic id
            );

            return result;
          } else {
            try {
              // Checks whether the existing XML schema lets the object-relational data move. False
              // stops the run with an error, and an exception from the check is shown and also
              // stops it.
              if (doesXMLSchemaSupportMigrationForOR(sysConn,c) == false) {
                MessageDialog.error(Ide.getMainWindow(), UtilsLrb.get("CAN_NOT_MIGRATE_SCHEMA"), // message category 1
                    UtilsLrb.get("WIZARD_TITLE"), // title category 1
                    null // help topic id
                    );

                return result;
              }
            } catch (Exception e) {
              ExceptionHelper.displayException(e, "Unexpected Exception",
                  "Attempting to determine if xml migration is supported by existing xmlschema and db");
              return result;
            }

            try {
              // result is still false when passed in here. So a compatibility level that fails
              // checkCompatibilityLevel stops the run, whether or not the critical dialog is
              // shown.
              result = isDatabaseCompatibilityLevelAcceptable(ctx, sysConn, c.getDBVersion(), result);
              if (!result) {
                return result;
              }
            } catch (Exception e) {
              ExceptionHelper.displayException(e, "Unexpected Exception",
                  "Attempting to determine what db compatibility level is set to");
              return result;
            }
          }

          // Sessions of ODMRUSER grantees and ODMRSYS are listed first; declining that dialog sets
          // result false without starting the worker.
          if (ConfigUtils.displayDisconnectSessionWarning(sysConn)) {
            // Three worker setups follow. A binary upgrade needing conversion, whose ODMRSYS
            // default tablespace failed doesODMRSYSDefaultTableSpaceSupportBinary, first asks for
            // a new default tablespace. One needing conversion whose tablespace passed runs with
            // the conversion flag and no tablespace. Every other case runs without conversion,
            // including UPGRADE_REPOS_OR and MIGRATE_REPOS.
            if (confType == RunMode.UPGRADE_REPOS_BINARY && c.isORToBinaryConversionRequired() &&
                !c.isODMRSYSDefaultTableSpaceASM()) {
              String defaultTSName = null;
              ConfigurationSettingsDialog csd = null;
              if (c.isORToBinaryConversionRequired() && !c.isODMRSYSDefaultTableSpaceASM()) {
                csd = new ConfigurationSettingsDialog(sysConn, ctx,
                  ConfigurationSettingsDialog.SettingOption.MIGRATION_SETTINGS, true);
                DialogHelper csdHelper = new DialogHelper(csd);
                result = csdHelper.showAsDialog();

                if (result) {
                  // The chosen tablespace is handed to the worker along with the conversion flag;
                  // cancelling the settings dialog returns false.
                  defaultTSName = csd.getDefaultTablespaceName();
                } else {
                  return result;
                }
              } // active odmrsys conversion

              ConfigurationWorkerDialog cwd =
                new ConfigurationWorkerDialog(sysConn, uiInfo, confType, null, null, c.isORToBinaryConversionRequired(),
                  defaultTSName, ctx);
              result = cwd.getResult();
            } else if (confType == RunMode.UPGRADE_REPOS_BINARY && c.isORToBinaryConversionRequired() &&
                c.isODMRSYSDefaultTableSpaceASM()) {
              ConfigurationWorkerDialog cwd =
                new ConfigurationWorkerDialog(sysConn, uiInfo, confType, null, null, c.isORToBinaryConversionRequired(),
                  null, ctx);
              result = cwd.getResult();
            } else {
              ConfigurationWorkerDialog cwd =
                new ConfigurationWorkerDialog(sysConn, uiInfo, confType, null, null, false, null, ctx);
              result = cwd.getResult();
            }
          } else {
            result = false;
          }
        } // workflows are active
        else {
          // ALERT THE USER HERE THAT THEY MUST DEACTIVATE WORKFLOWS FIRST BEFORE
          // INSTALLING SCHEMA
          MessageDialog.error(Ide.getMainWindow(), UtilsLrb.get("WORKFLOWS_ARE_NOT_ALL_INACTIVE"), // message category 1
              UtilsLrb.get("WIZARD_TITLE"), // title category 1
              null // help topic id
              );
        }
      }

      else if (confType == RunMode.DROP_REPOS) {
        // Dropping needs the same two gates as upgrading, no enabled workflow chains and a
        // confirmed session warning, but no version or option checks.
        if (areWorkflowsInactive(sysConn)) {
          if (ConfigUtils.displayDisconnectSessionWarning(sysConn)) {
            ConfigurationWorkerDialog cwd =
              new ConfigurationWorkerDialog(sysConn, uiInfo, confType, null, null, false, null, ctx);
            result = cwd.getResult();
          } else {
            return result;
          }
        } // workflows are active
        else {
          // ALERT THE USER HERE THAT THEY MUST DEACTIVATE ALL ACTIVE WORKFLOWS FIRST
          // BEFORE DROPPING SCHEMA
          MessageDialog.error(Ide.getMainWindow(), UtilsLrb.get("WORKFLOWS_ARE_NOT_ALL_INACTIVE"), // message category 1
              UtilsLrb.get("WIZARD_TITLE"), // title category 1
              null // help topic id
              );
        }
      }
    } finally {
      connFolder.setConfiguring(false);
      SQLHelper.close(sysConn);
      // refresh connection folder node
      connFolder.refreshNode();
      // clear the connection properties
      sysProps.clear();
    }
    return result;
  }

  public static boolean isDatabaseCompatibilityLevelAcceptable(Context ctx, Connection sysConn, Version dbVersion,
      boolean result) throws SQLException {
    // Passing checkCompatibilityLevel returns true. On failure, the critical dialog appears only
    // when the compatible level fails isDB112Up while the database passes isDB11204Up. Any other
    // failure returns the caller's result unchanged, for example false from configureConnection.
    if (Compatibility.checkCompatibilityLevel(ctx, sysConn) == false) {
      if (!DbVersionHelper.isDB112Up(ConfigUtils.getCompatibleLevel(sysConn)) && DbVersionHelper.isDB11204Up(dbVersion)) {
        MessageDialog.critical(Ide.getMainWindow(),
            DataminerNavigatorLrb.get("COMPATIBLE_LEVEL_INSTALLATION_11204_ABOVE"),
            DataminerNavigatorLrb.get("COMPATIBLE_LEVEL_TITLE"),
            null);
        return false;
      }
      return result;
    }
    return true;
  }
  private static Connection getSysConnection(String connection, Properties sysProps) {
    Connection sysConn = null;
    try {
      // Asks ConnectionFolder for a SYSDBA connection as SYS and passes sysProps along;
      // configureConnection clears that object afterwards. Any failure is shown in an exception
      // dialog and null is returned.
      sysConn = ConnectionFolder.getSYSDBAConnection(connection, "SYS", sysProps);
    } catch (Exception e) {
      ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, BuildEditorLrb.get("DATA_USAGE_DIALOG_FAIL_TITLE"),
          BuildEditorLrb.get("DATA_USAGE_DIALOG_FAIL_MSG"), null);
    }
    return sysConn;
  }
  /**
   * Returns true if a schema is present or false otherwise.
   *
   * @param conn               The database connection.
   * @param schemaName The schema to check for.
   *
   * @return True if a schema is present or false otherwise.
   */
  public static boolean dbHasSchema(Connection conn, String schemaName) {

    boolean hasSchema = false;
    // A null connection answers false without querying.
    if (conn == null)
      return hasSchema;

    SQLHelper sh = new SQLHelper();
    try {
      // Exact, case-sensitive match on DBA_USERS.USERNAME, so the name must be given as stored,
      // for example ODMRSYS. Errors such as lacking access to DBA_USERS are swallowed and read as
      // no schema.
      sh.pstmt = conn.prepareStatement("select username from  dba_users where username = ?");
      sh.pstmt.setString(1, schemaName);
      sh.rs = sh.pstmt.executeQuery();

      if (sh.rs.next()) {
        hasSchema = true; // Schema is present
      }

      sh.close();
    } catch (Exception e) {
      // If an exception is thrown the schema is most likely not present.
      sh.close();
    }

    return hasSchema;
  }

  /*
   * Checks if sh table exists and Valid
   */
  public static boolean checkSHTableExistance(final Connection con) {

    int tableCount = 0;
    if (con == null) {
      throw new RuntimeException("Null connection not expected");
    }

    // Counts how many of eleven named SH tables exist in dba_all_tables. The result is true only
    // when all eleven are present; a count of 10 returns false. Errors are logged and leave the
    // count at 0, so they also give false.
    final String query =
        "Select COUNT(*) VALUE from dba_all_tables where OWNER='SH' and Table_Name in ('CUSTOMERS','SALES'," +
            "'CAL_MONTH_SALES_MV','PRODUCTS','SUPPLEMENTARY_DEMOGRAPHICS','COUNTRIES','CHANNELS','COSTS','" +
            "FWEEK_PSCAT_SALES_MV','PROMOTIONS','TIMES')";

    SQLHelper sh = new SQLHelper();
    try {

      sh.pstmt = con.prepareStatement(query);
      sh.rs = sh.pstmt.executeQuery();
      sh.rs.next();
      tableCount = sh.rs.getInt("VALUE");
      sh.close();
    } catch (Exception e) {
      sh.close();
      LOGGER.log(Level.SEVERE, e.getMessage(), e);
    }

    return (11 == tableCount);
  }

  public static ODMRSYS_STATUS getODMRSYSRepositoryStatus(ConnectionManager connectionManager) throws SQLException {
    ODMRSYS_STATUS status = ODMRSYS_STATUS.UNKNOWN;
    boolean loadTableFound = false;
    String sqlStmt = "SELECT PROPERTY_STR_VALUE FROM ODMR_REPOSITORY_PROPERTIES WHERE PROPERTY_NAME = 'REPOSITORY_STATUS'";

    SQLHelper sh = new SQLHelper();
    try {
      sh.conn = connectionManager.getConnection();
      sh.pstmt = sh.conn.prepareStatement(sqlStmt);
      sh.rs = sh.pstmt.executeQuery();
      // One status row decides: LOADED and NOT_LOADED map to their states, and any other value,
      // including null, maps to DETECT_ODMRSYS_PRESENT_BUT_NO_STATUS.
      if (sh.rs.next()) {
        loadTableFound = true;

        if (loadTableFound) {
          String value = sh.rs.getString(1);
          if (ODMRSYS_LOADED.equals(value)) {
            status = ODMRSYS_STATUS.LOADED;
          } else if (ODMRSYS_NOT_LOADED.equals(value)) {
            status = ODMRSYS_STATUS.NOT_LOADED;
          } else {
            status = ODMRSYS_STATUS.DETECT_ODMRSYS_PRESENT_BUT_NO_STATUS;
          }
        }
      }
    } catch (SQLException sqlException) {
      // ORA-00942 means the properties table is not visible. It is swallowed so the schema scan
      // below can still run, while other errors propagate.
      if (942 != sqlException.getErrorCode())
        throw sqlException;
    } finally {
      sh.close();
    }

    // Possible in installation was canceled or dropped
    if (loadTableFound == false) {
      // Without a status row, an accessible schema named ODMRSYS still gives
      // DETECT_ODMRSYS_PRESENT_BUT_NO_STATUS; if none is found the result stays UNKNOWN.
      for (Object s : DatabaseMetadataUtils.getAccessibleSchemas(connectionManager, null)) {
        if (s.equals(ODMRSYS_SCHEMA_NAME)) {
          status = ODMRSYS_STATUS.DETECT_ODMRSYS_PRESENT_BUT_NO_STATUS;
          break;
        }
      }
    }

    return status;
  }

  /**
   * Returns true if the ODMRSYS repository is loaded or false otherwise.
   *
   * @param conn               The database connection.
   *
   * @return True if the ODMRSYS repository is loaded or false otherwise.
   */
  public static boolean isODMRSYSLoaded(Connection conn) {

    boolean isODMRSYSLoaded = false;
    if (conn == null)
      throw new RuntimeException("Null connection not expected");
      //  Following query is valid if repository installation was successful
      //  and can be used to determine if ODM Repository was loaded or not.

    String sqlStmt = "SELECT PROPERTY_STR_VALUE FROM ODMR_REPOSITORY_PROPERTIES WHERE PROPERTY_NAME = 'REPOSITORY_STATUS' AND PROPERTY_STR_VALUE = 'LOADED'";

    SQLHelper sh = new SQLHelper();
    try {
      sh.pstmt = conn.prepareStatement(sqlStmt);
      sh.rs = sh.pstmt.executeQuery();
      // A row exists only when the status is LOADED, so NOT_LOADED, a missing row and any query
      // error all give false.
      if (sh.rs.next()) {
        isODMRSYSLoaded = true;
      }
      sh.close();
    } catch (Exception e) {

      sh.close();
    }

    return isODMRSYSLoaded;
  }

  public static boolean isCD$ROOTDatabase(Connection conn) throws SQLException {
    boolean isCDDatabase = false;

    // Asks the session for its container name; only an exact CDB$ROOT match counts.
    String sqlStmt = "SELECT SYS_CONTEXT ('USERENV', 'CON_NAME') AS NAME FROM DUAL ";

    SQLHelper sh = new SQLHelper();
    String conName = "";
    try {
      sh.pstmt = conn.prepareStatement(sqlStmt);
      sh.rs = sh.pstmt.executeQuery();
      if (sh.rs.next()) {
        conName = sh.rs.getString("NAME");
        if (CD$ROOT.equals(conName)) {
          isCDDatabase = true;
        }
      }
    } catch (SQLException sqle) {
      if (sqle.getErrorCode() == 2003) {
        isCDDatabase = false; // CON_NAME is not a known USERENV parameter, so not a container database
      } else {
        throw sqle;
      }
    } finally {
      sh.close();
    }

    return isCDDatabase;
  }


  public static boolean isEqualTrue(ConnectionManager conManager, String propertyName) {
    boolean result = false;

    String propValue = null;
    // Looks up one repository property by name and upper-cases the value, so TRUE matches in any
    // letter case. A missing row, or an SQLException that is logged, leaves propValue null and
    // gives false.
    String sqlStmt = "SELECT PROPERTY_STR_VALUE FROM ODMR_REPOSITORY_PROPERTIES WHERE PROPERTY_NAME = :1";

    SQLHelper sh = new SQLHelper();
    try {
      sh.conn = conManager.getConnection();
      sh.pstmt = sh.conn.prepareStatement(sqlStmt);
      sh.pstmt.setString(1, propertyName);
       sh.rs = sh.pstmt.executeQuery();
      if (sh.rs.next()) {
        propValue = sh.rs.getString(1);
        propValue = propValue.toUpperCase();
      }
    } catch (SQLException sqle) {
      LOGGER.log(Level.SEVERE, sqle.getMessage(), sqle);
    } finally {
      sh.close();
    }
    result = "TRUE".equals(propValue);
    return result;
  }

  public static boolean isInMemoryTrue(ConnectionManager conManager, String propertyName) {
    boolean result = false;

    String propValue = null;
    String sqlStmt = "SELECT PROPERTY_STR_VALUE FROM ODMR_REPOSITORY_PROPERTIES WHERE PROPERTY_NAME = :1";

    SQLHelper sh = new SQLHelper();
    try {
      // Same lookup as isEqualTrue, but the outcome differs below: a missing row, and equally an
      // SQLException that is logged and leaves propValue null, both give true.
      sh.conn = conManager.getConnection();
      sh.pstmt = sh.conn.prepareStatement(sqlStmt);
      sh.pstmt.setString(1, propertyName);
       sh.rs = sh.pstmt.executeQuery();
      if (sh.rs.next()) {
        propValue = sh.rs.getString(1);
        propValue = propValue.toUpperCase();
      }
    } catch (SQLException sqle) {
      LOGGER.log(Level.SEVERE, sqle.getMessage(), sqle);
    } finally {
      sh.close();
    }

    // A missing property counts as allowed
    if (propValue == null) {
      result = true;
    } else {
      result = "TRUE".equals(propValue);
    }
    return result;
  }

  /**
   * This wrapper and the two other isEqualTrue wrappers give false when the property is missing;
   * only isInMemoryAllowed uses the lookup that defaults to true.
   */
  public static boolean isPARALLEL_QUERY_ON_ALLOWED(ConnectionManager conManager) {
    return isEqualTrue(conManager, "PARALLEL_QUERY_ON_ALLOWED");
  }

  public static boolean isPARALLEL_QUERY_OFF_ALLOWED(ConnectionManager conManager) {
    return isEqualTrue(conManager, "PARALLEL_QUERY_OFF_ALLOWED");
  }

  public static boolean isInMemoryAllowed(ConnectionManager conManager) {
    return isInMemoryTrue(conManager, "IN_MEMORY_ALLOWED");
  }

  public static boolean isWorkflowJobClassAllowed(ConnectionManager conManager) {
    return isEqualTrue(conManager, "WORKFLOW_JOB_CLASS_ALLOWED");
  }

  public static String getDefaultWorkflowJobClass(Connection conn) throws SQLException {
    String defaultWorkflowJobClass = null;

    // Returns the raw WORKFLOW_JOB_CLASS property, or null when the row is absent; errors
    // propagate to the caller.
    String sqlStmt = "SELECT PROPERTY_STR_VALUE FROM ODMR_REPOSITORY_PROPERTIES " +
        "WHERE PROPERTY_NAME='WORKFLOW_JOB_CLASS'";

    SQLHelper sh = new SQLHelper();
    try {
      sh.pstmt = conn.prepareStatement(sqlStmt);

      sh.rs = sh.pstmt.executeQuery();

      if (sh.rs.next()) {
        defaultWorkflowJobClass = sh.rs.getString(1);

      }
    } catch (SQLException sqle) {
      throw sqle;
    } finally {
      sh.close();
    }

    return defaultWorkflowJobClass;
  }

  public static Version getCompatibleLevel(Connection con) {

    String compativbleLevel = "";
    if (con == null) {
      throw new RuntimeException("Null connection not expected");
    }

    // Reads the single VALUE from database_compatible_level. Any error is swallowed and the
    // initial compativbleLevel value goes into the Version instead, so callers get no exception.
    final String query = "select VALUE from database_compatible_level";

    SQLHelper sh = new SQLHelper();
    try {

      sh.pstmt = con.prepareStatement(query);
      sh.rs = sh.pstmt.executeQuery();
      sh.rs.next();
      compativbleLevel = sh.rs.getString("VALUE");
      sh.close();
    } catch (Exception e) {
      sh.close();
    }

    return new Version(compativbleLevel);
  }


  /**
   * Returns true if the ODMRSYS repository is NOT loaded or false otherwise.
   *
   * @param conn               The database connection.
   *
   * @return True if the ODMRSYS repository is NOT loaded or false otherwise.
   */
  public static boolean isODMRSYSNotLoaded(Connection conn) {

    boolean isODMRSYSLoaded = false;
    if (conn == null)
      throw new RuntimeException("Null connection not expected");
      //  Following query is valid if repository installation was successful
      //  and can be used to determine if ODM Repository was loaded or not.
    final String query =
        "SELECT PROPERTY_STR_VALUE FROM ODMR_REPOSITORY_PROPERTIES WHERE PROPERTY_NAME = 'REPOSITORY_STATUS' AND PROPERTY_STR_VALUE = 'NOT_LOADED'";

    SQLHelper sh = new SQLHelper();
    try {
      sh.pstmt = conn.prepareStatement(query);
      sh.rs = sh.pstmt.executeQuery();
      // A row exists only when the status is exactly NOT_LOADED, so LOADED, a missing row or any
      // error give false.
      if (sh.rs.next()) {
        isODMRSYSLoaded = true;
      }
      sh.close();
    } catch (Exception e) {
      // If exception is thrown Repo NOT installed
      // Do nothing and return false
      sh.close();
    }

    return isODMRSYSLoaded;
  }

  /*
   * Returns whether or not it is necessary to install using binary xmltypes
   * (database 11.2.0.4 or later)
   */
  public static boolean isBinaryInstallationRequired(Version dbVersion) {
    // Same test as isCompatibleDatabase, applied to a version the caller supplies.
    return DbVersionHelper.isDB11204Up(dbVersion);
  }

  public static boolean doesODMRSYSDefaultTableSpaceSupportBinary(Connection conn) throws Exception {
    boolean result = true;

    // Two steps: the ODMRSYS default tablespace must use AUTO segment space management, and then
    // isExtentSizeCorrect must pass. An AUTO tablespace on a database whose db_securefile is not
    // ALWAYS returns true. A non-AUTO one returns false without the extent check. Errors from the
    // tablespace lookups propagate.
    String odmrsysDefaultTablespace = getODMRSYSDefaultTableSpace(conn);
    boolean isASM = isTableSpaceASMBased(conn, odmrsysDefaultTablespace, true);
    if (isASM) {
      // Verify if secure file blocks are enabled
      // If secure file blocks are enabled ensure that the initial extent is large enough
      boolean is8kBlockTablespace = isExtentSizeCorrect(conn, odmrsysDefaultTablespace);
      if (is8kBlockTablespace) {
        result = true;
      } else {
        result = false;
      }
    } else {
      result = false;
    }
    return result;
  }

  /*
   * Checks if the workflow column data is stored as binary xml.
   */
  private static boolean isWorkflowDataColumnBinaryStorage(Connection con, boolean isMigration) {

    boolean result = false;
    String queryFromDb = "select odmrsys.odmr_util.is_binary_xml from dual";
    String queryFromTable =
        "select STORAGE_TYPE from ALL_XML_TAB_COLS WHERE TABLE_NAME='ODMR$WORKFLOWS' AND OWNER = 'ODMRSYS'  AND COLUMN_NAME='WORKFLOW_DATA'";

    if (con == null) {
      throw new RuntimeException("Null connection not expected");
    }

    // For migration, the storage type of ODMRSYS.ODMR$WORKFLOWS.WORKFLOW_DATA is read from
    // ALL_XML_TAB_COLS and only BINARY counts. Otherwise the answer comes from
    // odmr_util.is_binary_xml, read with getBoolean. An SQLException is logged at FINE and gives
    // false.
    String query = (isMigration) ? queryFromTable : queryFromDb;

    SQLHelper sh = new SQLHelper();
    try {

      sh.pstmt = con.prepareStatement(query);
      sh.rs = sh.pstmt.executeQuery();
      sh.rs.next();

      if (isMigration) {
        String storageType = sh.rs.getString(1); //--CLOB,BINARY,OBJECT-RELATIONAL
        result = (storageType.compareTo("BINARY") == 0);
      } else {
        result = sh.rs.getBoolean(1);
      }
      sh.close();

    } catch (SQLException sqle) {
      Logger.getLogger(ConfigUtils.class.getName()).log(Level.FINE, sqle.getMessage(), sqle);
    } finally {
      sh.close();
    }

    return result;
  }

  /*
   * When secure files are always used, checks that the initial extent exceeds 14 blocks
   */
  public static boolean isExtentSizeCorrect(Connection con, String tableSpace) {
    final String query = "SELECT block_size, initial_extent FROM dba_tablespaces WHERE tablespace_name = ?";
    // value = ALWAYS or FORCE or PERMITTED or NEVER
    final String detectionForBlocks = "SELECT value FROM v$parameter WHERE name = 'db_securefile'";

    SQLHelper sh = new SQLHelper();

    boolean isSecureFileBlocks = false;
    try {
      sh.pstmt = con.prepareStatement(detectionForBlocks);
      sh.rs = sh.pstmt.executeQuery();

      if (sh.rs.next()) {
        // Only db_securefile equal to ALWAYS triggers the extent check; any other value, a missing
        // row or a failing query leaves the tablespace accepted.
        isSecureFileBlocks = (sh.rs.getString(1).compareTo("ALWAYS") == 0);
      }

    } catch (SQLException sqle) {
      Logger.getLogger(ConfigUtils.class.getName()).log(Level.WARNING, sqle.getMessage(), sqle);
    } finally {
      sh.close();
    }

    // if secure files are not forced, or the tablespace cannot be read,
    // the extent size is treated as correct
    if (isSecureFileBlocks) {

      try {

        sh.pstmt = con.prepareStatement(query);
        sh.pstmt.setString(1, tableSpace);
        sh.rs = sh.pstmt.executeQuery();
        if (sh.rs.next()) {
          int blockSize = sh.rs.getInt(1);
          int initialExtent = sh.rs.getInt(2);
          int secureFileBlockSizeAllowed = 14;

          // The initial extent must be strictly larger than 14 blocks. With an 8192-byte block the
          // limit is 114688 bytes, so an initial extent of 65536 fails and 1048576 passes.
          return (initialExtent > secureFileBlockSizeAllowed * blockSize);
        }

      } catch (SQLException sqle) {
        Logger.getLogger(ConfigUtils.class.getName()).log(Level.WARNING, sqle.getMessage(), sqle);
      } finally {
        sh.close();
      }

    }

    return true;
  }

  /*
  * Get ODMRSYS's default tablespace
  */
  public static String getODMRSYSDefaultTableSpace(Connection con) throws Exception {
    String defaultTableSpace = "";
    if (con == null) {
      throw new RuntimeException("Null connection not expected");
    }

    // Expects the ODMRSYS user to exist; with no row the column read fails and the exception
    // reaches the caller.
    final String query = "select DEFAULT_TABLESPACE from DBA_USERS where username = 'ODMRSYS'";

    SQLHelper sh = new SQLHelper();
    try {

      sh.pstmt = con.prepareStatement(query);
      sh.rs = sh.pstmt.executeQuery();
      sh.rs.next();
      defaultTableSpace = sh.rs.getString("DEFAULT_TABLESPACE");
      sh.close();

    } finally {
      sh.close();
    }

    return defaultTableSpace;
  }

  /*
  * Checks whether the tablespace uses automatic segment space management
  */
  public static boolean isTableSpaceASMBased(Connection con, String tableSpace, boolean isDBAViews) throws Exception {

    boolean isASMBased = false;
    if (con == null) {
      throw new RuntimeException("Null connection not expected");
    }

    // isDBAViews picks dba_tablespaces, which needs DBA access, or user_tablespaces. The
    // tablespace name is bound and only the value AUTO counts. A missing tablespace makes the
    // column read fail and the exception propagates.
    final String query = "SELECT SEGMENT_SPACE_MANAGEMENT FROM"
        + ((isDBAViews) ? " dba_tablespaces " : " user_tablespaces ") + "  WHERE tablespace_name = ?";
    SQLHelper sh = new SQLHelper();
    try {

      sh.pstmt = con.prepareStatement(query);
      sh.pstmt.setString(1, tableSpace);
      sh.rs = sh.pstmt.executeQuery();
      sh.rs.next();

      String res = sh.rs.getString("SEGMENT_SPACE_MANAGEMENT");
      isASMBased = (res.compareTo("AUTO") == 0);
      sh.close();

    } finally {
      sh.close();
    }

    return isASMBased;
  }

  /*
   * Function that determines whether all the workflow chains are inactive
   * all_scheduler_jobs will show events and jobs. Check only jobs
   */
  public static boolean areWorkflowsInactive(Connection con) {
    boolean finished = false;

    if (con == null) {
      throw new IllegalArgumentException("Null connection not expected");
    }

    // Counts enabled CHAIN jobs visible in ALL_SCHEDULER_JOBS whose action starts with
    // ODMR$WFCHAIN; any count above zero means a workflow is still active. Errors other than
    // ORA-00942 leave the answer false.
    final String query =
        "SELECT count(*) WORKFLOWS_NOT_INACTIVE FROM ALL_SCHEDULER_JOBS WHERE JOB_TYPE = 'CHAIN' AND ENABLED='TRUE' " +
            "AND JOB_ACTION like 'ODMR$WFCHAIN%'";

    SQLHelper sh = new SQLHelper();

    try {
      int workflowsNotInactive = 0;
      sh.pstmt = con.prepareStatement(query);
      sh.rs = sh.pstmt.executeQuery();
      sh.rs.next();
      workflowsNotInactive = sh.rs.getInt("WORKFLOWS_NOT_INACTIVE");
      finished = (workflowsNotInactive == 0);
      sh.close();
    } // a missing table or view (ORA-00942) counts as no active workflows
    catch (SQLException sqle) {
      if (sqle.getErrorCode() == 942) {
        finished = true;
      }
      sh.close();
    }

    return finished;
  }

  /*
   * Returns true if the existing XML schema allows migration of the object-relational
   * repository: same schema as the client, a 11.2.0.3+ database, DOM not disabled
   * in the schema, or the maintain DOM patch installed
   */
  public static boolean doesXMLSchemaSupportMigrationForOR(Connection con, Compatibility c) throws Exception {

    boolean isDOMMaintained = true;
    int isPatchApplied = 0;

    if (con == null) {
      throw new RuntimeException("Null connection not expected");
    }

    // Forward compatible client
    if (c.getXmlSchemaVersion().compareTo(CURRENT_WF_SCHEMA_IN_CLIENT) == 0) {
      return true;
    }

    // DB 11.2.0.3 or above can always upgrade
    if (DbVersionHelper.isDB11203Up(c.getDBVersion())) {
      return true;
    }

    // INSTR returns 0 when the serialized ODMRSYS odmr.xsd schema has no maintainDOM="false"
    // attribute. That counts as DOM maintained and allows migration, while a positive position
    // sends the check on to the patch property.
    final String query =
        "SELECT INSTR(XMLSerialize(CONTENT SCHEMA AS CLOB), 'xdb:maintainDOM=\"false\"', 1, 1)  AS MAINTAIN_DOM  \n"
            + "       FROM DBA_XML_SCHEMAS WHERE schema_url = 'http://xmlns.oracle.com/odmr11/odmr.xsd' AND owner = 'ODMRSYS'";
    SQLHelper sh = new SQLHelper();

    try {
      int dom = 0;
      sh.pstmt = con.prepareStatement(query);
      sh.rs = sh.pstmt.executeQuery();
      // With no schema row, the read after next() fails and the exception is rethrown to the
      // caller.
      sh.rs.next();
      dom = sh.rs.getInt("MAINTAIN_DOM");
      isDOMMaintained = (dom == 0);
      sh.close();
    } catch (Exception e) {
      sh.close();
      throw e;
    }

    if (isDOMMaintained) {
      return true;
    }

    // Last chance: the MAINTAIN_DOM_PATCH_INSTALLED property must be exactly TRUE; a missing row
    // or any other value returns false.
    final String queryPatch =
        "SELECT PROPERTY_STR_VALUE AS MAINTAIN_DOM_PATCH FROM ODMRSYS.ODMR$REPOSITORY_PROPERTIES WHERE PROPERTY_NAME = 'MAINTAIN_DOM_PATCH_INSTALLED'";

    SQLHelper sh2 = new SQLHelper();
    try {
      String maintain_dom_patch = null;
      sh2.pstmt = con.prepareStatement(queryPatch);
      sh2.rs = sh2.pstmt.executeQuery();
      if (sh2.rs.next()) {
        maintain_dom_patch = sh2.rs.getString("MAINTAIN_DOM_PATCH");
      }

      if (maintain_dom_patch == null) {
        isPatchApplied = 0;
      } else {
        isPatchApplied = (maintain_dom_patch.compareTo("TRUE") == 0) ? 1 : 0;
      }
      sh2.close();
    } catch (Exception e) {
      sh2.close();
      throw e;
    }

    if (isPatchApplied == 1) {
      return true;
    }

    return false;
  }

  public static boolean setODMRSYSStatus(Connection con, String propStrValue) {

    boolean finished = false;

    if (con == null) {
      return finished;
    }

    SQLHelper sh = new SQLHelper();
    try {
      // Writes REPOSITORY_STATUS, for example to ODMRSYS_LOADED. Success means exactly one row
      // changed, and errors are swallowed as false.
      final String query = "UPDATE ODMRSYS.ODMR$REPOSITORY_PROPERTIES\n" + "   SET PROPERTY_STR_VALUE = ?"
          + "    WHERE PROPERTY_NAME = 'REPOSITORY_STATUS'";

      sh.pstmt = con.prepareStatement(query);
      sh.pstmt.setString(1, propStrValue);
      int rowsUpdated = sh.pstmt.executeUpdate();
      finished = (rowsUpdated == 1);
      sh.close();

    } catch (Exception e) {
      sh.close();
    }

    return finished;
  }

  /*
   * Returns the user sessions of ODMRUSER grantees and ODMRSYS
   */
  public static List<DBSessionInfo> getSessionsRequiringDisconnect(Connection con) throws Exception {
    List<DBSessionInfo> result = new ArrayList<DBSessionInfo>();

    if (con == null) {
      return result;
    }

    // The first branch lists user sessions of ODMRUSER grantees other than SYS and SYSTEM, the
    // second every user session of ODMRSYS, and UNION drops duplicate rows. Reading v$session and
    // dba_role_privs needs a privileged connection.
    final String query = "select v.sid, v.serial#, v.username, v.status, v.program, v.type , v.module from v$session v, dba_role_privs r\n"
        + "where v.type = 'USER'\n" + "AND v.username not in ('SYS', 'sys', 'SYSTEM', 'system')\n"
        + "AND v.username = r.grantee\n" + "AND r.granted_role = 'ODMRUSER'\n" + "UNION \n" +
        "select v.sid, v.serial#, v.username, v.status, v.program, v.type , v.module from v$session v\n" + "where v.type = 'USER'\n"
        + "and v.username = 'ODMRSYS'";

    SQLHelper sh = new SQLHelper();

    try {

      sh.pstmt = con.prepareStatement(query);
      sh.rs = sh.pstmt.executeQuery();

      while (sh.rs.next()) {
        // Columns are read by name, so SERIAL# and the other aliases must match the query exactly.
        DBSessionInfo sessionInfo = new DBSessionInfo(sh.rs.getString("USERNAME"), sh.rs.getString("STATUS"),
            sh.rs.getString("TYPE"), sh.rs.getString("PROGRAM"), sh.rs.getString("MODULE"), sh.rs.getInt("SID"),
            sh.rs.getInt("SERIAL#"));
        result.add(sessionInfo);
      }
      sh.close();

    } catch (Exception e) {
      sh.close();
      throw e;
    }
    return result;
  }

  /**
   *  Set the database status. When status is restricted, only users with dba privs may login.
   * @param con database connection
   * @param restricted restricted(true), unrestricted (false)
   * @return true, operation succeeded. false, operation failed.
   */
  public static boolean setDBRestricted(Connection con, boolean restricted) {

    boolean finished = false;

    if (con == null) {
      return finished;
    }

    SQLHelper sh = new SQLHelper();
    try {

      String query = "";
      if (restricted) {
        query = "alter system enable restricted session";
      } else {
        query = "alter system disable restricted session";
      }

      sh.pstmt = con.prepareStatement(query);
      // ALTER SYSTEM returns no row count, so executeUpdate gives 0 and 0 is taken as success. Any
      // exception, such as a missing ALTER SYSTEM privilege, returns false.
      int rowsUpdated = sh.pstmt.executeUpdate();
      finished = (rowsUpdated == 0);
      sh.close();

    } catch (Exception e) {
      sh.close();
    }

    return finished;
  }

  /*
   * Returns true if the version (first five elements) is one of the
   * known releases that require an upgrade
   */
  public static Boolean isReleaseWithNoMigration(Version xmlSchemaVersion) {
    Boolean result = Boolean.FALSE;

    Version majorVersion = null;

    // Example: 12.1.0.2.3.7 is cut to 12.1.0.2.3, which is in KNOWN_RELEASES_REQUIRE_UPGRADE, so
    // the result is TRUE; 12.2.0.0.6 is not listed and gives FALSE. Versions of five or fewer
    // elements are compared as given.
    int[] fixVer = xmlSchemaVersion.toIntArray();

    // Return version elements 1-5
    if (fixVer.length > 5) {
      fixVer = Arrays.copyOf(fixVer, 5);
      majorVersion = new Version(fixVer);
    } else {
      majorVersion = xmlSchemaVersion;
    }

    for (int u = 0; u < KNOWN_RELEASES_REQUIRE_UPGRADE.length; u++) {
      if (majorVersion.equals(KNOWN_RELEASES_REQUIRE_UPGRADE[u])) {
        result = Boolean.TRUE;
        break;
      }
    }

    return result;
  }


  /*
   * Returns true if the version (first five elements) is one of the
   * known alpha releases
   */
  public static Boolean isAlphaRelease(Version xmlSchemaVersion) {

    Boolean result = Boolean.FALSE;

    Version majorVersion = null;

    // Example: 11.2.0.1.8 is in the alpha table and gives TRUE, while 11.2.0.1.9, first in the
    // upgrade table, gives FALSE.
    int[] fixVer = xmlSchemaVersion.toIntArray();

    // Return version elements 1-5
    if (fixVer.length > 5) {
      fixVer = Arrays.copyOf(fixVer, 5);
      majorVersion = new Version(fixVer);
    } else {
      majorVersion = xmlSchemaVersion;
    }

    for (int u = 0; u < KNOWN_ALPHA_RELEASES.length; u++) {
      if (majorVersion.equals(KNOWN_ALPHA_RELEASES[u])) {
        result = Boolean.TRUE;
        break;
      }
    }

    return result;

  }

  /*
   * Checks if the database supports extended data types
   */
  public static boolean isExtendedDataType(Connection con) {

    //we check this by selecting a string literal longer than 4000 chars
    //if the max_string_size is standard we get ORA-01704
    StringBuilder bld = new StringBuilder(4100);

    bld.append("SELECT '");

    // Builds a literal of 4005 characters, just over 4000, so the statement only parses when
    // longer strings are allowed.
    for (int i = 0; i < 4005; i++) {
      bld.append('a');
    }

    bld.append("' FROM dual");

    SQLHelper sh = new SQLHelper();

    try {

      sh.pstmt = con.prepareStatement(bld.toString());
      sh.pstmt.execute();

    } catch (SQLException e) {
      // Only ORA-01704 means the standard string size. Any other SQLException is ignored and the
      // method still returns true; the statement is executed but its row is never read.
      if (e.getErrorCode() == 1704) {
        return false;
      }
    } finally {
      sh.close();
    }

    return true;
  }


  public static boolean privsForTablespace(ConnectionManager conManager) {
    boolean result = false;

    SQLHelper sh = new SQLHelper();

    String sqlStmt = null;
    try {
      // Any quota row for the user's default tablespace counts as the right to use it. No row, or
      // an error that is logged, gives false, and the quota amount itself is not inspected.
      sqlStmt = "Select * from user_ts_quotas where tablespace_name = (select default_tablespace from user_users)";
      sh.conn = conManager.getConnection();
      sh.pstmt = sh.conn.prepareStatement(sqlStmt);
      sh.pstmt.execute();
      sh.rs = sh.pstmt.getResultSet();
      if (sh.rs.next()) {
        sh.rs.getString("tablespace_name");//mandatory column
        result = true;
      }
    } catch (SQLException e) {
      LOGGER.log(Level.SEVERE, e.getMessage(), e);
    } finally {
      sh.close();
    }

    return result;
  }
  /**
   * Transforms between various DM releases in a cheap way
   */
  public static class Compatibility {
    /**
     * Level codes set by initCompatibilityLevel; each Compatibility holds exactly one of them in
     * compatibilityLevel.
     */
    public static final int COMPATIBLE = 1;
    public static final int NOT_COMPATIBLE_OLD_CLIENT = 2;
    public static final int NOT_COMPATIBLE_UPGRADABLE = 3;
    public static final int NOT_COMPATIBLE_MIGRATABLE = 4;
    public static final int NOT_COMPATIBLE_OVERWRITE = 5;
    public static final int NOT_COMPATIBLE = 6;
    public static final int DB_NOT_COMPATIBLE_XML_SCHEMA_112019 = 7;
    public static final int REPOSITORY_NOT_INSTALLED_COMPLETELY = 8;
    public static final int DB_UPGRADE_DETECTED_MUST_UPGRADE_TO_BINARY_XML = 9;

    private Version clientVersion = null;
    private Version reposVersion = null;
    private Version xmlSchemaVersion = null;
    private Version dbVersion = null;

    private int compatibilityLevel;

    // true when the workflow data must be converted from object-relational
    // storage to binary xml
    private boolean isORToBinaryConversionRequired = false;

    private boolean isWorkflowDataColumnBinary = false;

    private boolean isODMRSYSDefaultTableSpaceASM = false;


    /**
     * Builds the record from the versions held by the context's ConnectionFolder. The workflow
     * storage flag is read through the repository function only when the database passes
     * isDB11204Up and the repository is at or above the binary threshold. The connection for that
     * read is opened here and closed in the finally, and the level is computed last, after the
     * flag is set.
     */
    public static Compatibility getCompatibility(Context ctx) throws Exception {
      Compatibility result = new Compatibility();

      result.clientVersion = ConfigUtils.getClientVersion();
      ConnectionFolder cFolder = ConnectionFolder.getConnectionFolder(ctx);
      result.reposVersion = cFolder.getReposVersion();
      result.xmlSchemaVersion = cFolder.getSchemaVersion();
      result.dbVersion = cFolder.getDbVersion();

      if (DbVersionHelper.isDB11204Up(result.dbVersion)
          && result.reposVersion.compareTo(INITITAL_BINARY_XML_REPOSITORY_RELEASE_VERSION) >= 0) {

        Connection connection = ConnectionFolder.getConnection(ctx);
        try {
          result.isWorkflowDataColumnBinary = isWorkflowDataColumnBinaryStorage(connection, false);

        } finally {
          SQLHelper.close(connection);
        }

      }

      else {
        result.isWorkflowDataColumnBinary = false;
      }

      initCompatibilityLevel(result, result.reposVersion);
      return result;
    }

    /**
     * Builds the record from a live connection via getVersionInfo. Order matters: the level is
     * computed first, and a null repository version returns right after it. Only then are the
     * storage, tablespace and conversion flags filled in. For a repository equal to
     * KNOWN_RELEASE_COMPATIBLE, the level's conversion test therefore runs with
     * isWorkflowDataColumnBinary still false.
     */
    public static Compatibility getConfigCompatibility(Connection con, boolean isMigration) throws Exception {
      Compatibility result = new Compatibility();

      Map<VersionInfoType, Version> dbVersionInfo = ConfigUtils.getVersionInfo(con);
      result.clientVersion = ConfigUtils.getClientVersion();
      result.reposVersion = dbVersionInfo.get(VersionInfoType.RepositoryVersion);
      result.xmlSchemaVersion = dbVersionInfo.get(VersionInfoType.XmlSchemaVersion);
      result.dbVersion = dbVersionInfo.get(VersionInfoType.DatabaseVersion);

      initCompatibilityLevel(result, result.reposVersion);

      if (result.reposVersion == null) {
        return result;
      }

      if (result.reposVersion.compareTo(INITITAL_BINARY_XML_REPOSITORY_RELEASE_VERSION) >= 0) {
        result.isWorkflowDataColumnBinary = isWorkflowDataColumnBinaryStorage(con, isMigration);
      }

      result.isODMRSYSDefaultTableSpaceASM = doesODMRSYSDefaultTableSpaceSupportBinary(con);

      isORtoBinaryMigrationRequired(result);

      return result;
    }

    /*
     * Determines if a conversion to binary xml is required on a 11.2.0.4+ database
     */
    private static boolean isORtoBinaryMigrationRequired(Compatibility _this) throws Exception {
      // Two cases need conversion on a database passing isDB11204Up: a repository below the binary
      // threshold, or one at or above it whose workflow column is not binary. Repository
      // 11.2.1.1.6 on such a database needs conversion; 12.2.0.0.6 with binary workflow data does
      // not.
      _this.isORToBinaryConversionRequired = false;

      if (_this.reposVersion.compareTo(INITITAL_BINARY_XML_REPOSITORY_RELEASE_VERSION) < 0 &&
          DbVersionHelper.isDB11204Up(_this.getDBVersion())) {

        _this.isORToBinaryConversionRequired = true;
      }

      // binary-capable repository whose workflow data is still not stored as binary
      else if (_this.reposVersion.compareTo(INITITAL_BINARY_XML_REPOSITORY_RELEASE_VERSION) >= 0 &&
          DbVersionHelper.isDB11204Up(_this.getDBVersion()) &&
          !_this.isWorkflowDataColumnBinary) {

        _this.isORToBinaryConversionRequired = true;
      }

      return _this.isORToBinaryConversionRequired;
    }

    public static boolean checkCompatibilityLevel(Context ctx, Connection con) throws SQLException {
      Version compLevel = ConfigUtils.getCompatibleLevel(con);
      // Check the compatible level before we let the user proceed...
      final String canonicalCompatLevel = compLevel.toCanonicalString();
      final String canonicalDBLevel = ((ReusableConnection) con).getDatabaseVersion().toCanonicalString();

      return ((canonicalDBLevel.compareTo(canonicalCompatLevel) >= 0)
          && (canonicalCompatLevel.compareTo("11.2") >= 0));
    }

    /**
     *
     * Compute database compatibility level
     */
    private static void initCompatibilityLevel(Compatibility _this, Version reposVersion) throws Exception {

      // No repository version: installation not complete
      if (_this.getReposVersion() == null) {
        _this.compatibilityLevel = REPOSITORY_NOT_INSTALLED_COMPLETELY;
        return;
      }

      // Exact equality with KNOWN_RELEASE_COMPATIBLE gives COMPATIBLE, which two later checks can
      // lower: the 11.2.0.1.9 XML schema case first, then a required binary conversion.
      if (reposVersion.equals(KNOWN_RELEASE_COMPATIBLE)) {
        _this.compatibilityLevel = COMPATIBLE;

        if (detectedDBUpgradeAndXMLSchemaBug(_this)) {
          _this.compatibilityLevel = DB_NOT_COMPATIBLE_XML_SCHEMA_112019;
        } else if (isORtoBinaryMigrationRequired(_this)) {
          _this.compatibilityLevel = DB_UPGRADE_DETECTED_MUST_UPGRADE_TO_BINARY_XML;
        }

        return;
      }

      // Upgradable?
      for (Version v : KNOWN_RELEASES_REQUIRE_UPGRADE) {
        // The tables are tried in the order upgrade, migration, alpha, so a version listed in more
        // than one table gets the first match.
        if (reposVersion.equals(v)) {
          _this.compatibilityLevel = NOT_COMPATIBLE_UPGRADABLE;
          return;
        }
      }

      // Migratable
      for (Version v : KNOWN_RELEASES_REQUIRE_MIGRATION) {
        if (reposVersion.equals(v)) {
          _this.compatibilityLevel = NOT_COMPATIBLE_MIGRATABLE;
          return;
        }
      }

      //Alpha Releases
      for (Version v : KNOWN_ALPHA_RELEASES) {
        if (reposVersion.equals(v)) {
          _this.compatibilityLevel = NOT_COMPATIBLE_OVERWRITE;
          return;
        }
      }


      // A version newer than KNOWN_RELEASE_COMPATIBLE that is in no table means the client is
      // older than the repository. Anything else left, such as an unlisted older version, is
      // NOT_COMPATIBLE.
      if (reposVersion.compareTo(KNOWN_RELEASE_COMPATIBLE) > 0) {
        _this.compatibilityLevel = NOT_COMPATIBLE_OLD_CLIENT;
        return;
      }

      // Too old to upgrade
      _this.compatibilityLevel = NOT_COMPATIBLE;
    }

    private static boolean detectedDBUpgradeAndXMLSchemaBug(Compatibility _this) {
      boolean result = false;
      Version comparedWithXmlSchemaVersion = new Version("11.2.0.1.9");
      // True only when the XML schema version is exactly 11.2.0.1.9 and the database passes
      // neither isDB11201 nor isDB11202; any other schema version gives false.
      if (comparedWithXmlSchemaVersion.equals(_this.getXmlSchemaVersion())) {

        Version dbVersion = _this.getDBVersion();

        if (!DbVersionHelper.isDB11201(dbVersion) && !DbVersionHelper.isDB11202(dbVersion)) {
          result = true;
        } else {
          result = false;
        }

      }
      return result;
    }


    /**
     * <p>Returns the compatibility level</p>
     *
     * @return
     */
    public int getCompatibilityLevel() {
      return compatibilityLevel;
    }

    /**
     * <p>returns the client version</p>
     *
     * @return
     */
    public Version getClientVersion() {
      return this.clientVersion;
    }

    /**
     * <p>Returns the repository version</p>
     *
     * @return
     */
    public Version getReposVersion() {
      return this.reposVersion;
    }

    /**
     * <p>Returns the XML schema version</p>
     *
     * @return
     */
    public Version getXmlSchemaVersion() {
      return this.xmlSchemaVersion;
    }

    /**
     * <p>Returns the database version</p>
     *
     * @return
     */
    public Version getDBVersion() {
      return this.dbVersion;
    }

    /**
     * Set by isORtoBinaryMigrationRequired. A context-built record reaches that method only
     * through initCompatibilityLevel, for a repository equal to KNOWN_RELEASE_COMPATIBLE outside
     * the 11.2.0.1.9 schema case; otherwise the flag stays false.
     */
    public boolean isORToBinaryConversionRequired() {
      return isORToBinaryConversionRequired;
    }

    public boolean isWorkflowDataColumnBinary() {
      return isWorkflowDataColumnBinary;
    }

    /**
     * True when the ODMRSYS default tablespace passed doesODMRSYSDefaultTableSpaceSupportBinary,
     * which also includes the extent check, not only AUTO management. Only getConfigCompatibility
     * sets it.
     */
    public boolean isODMRSYSDefaultTableSpaceASM() {
      return isODMRSYSDefaultTableSpaceASM;
    }

  }

  /**
   * Plain holder for one v$session row as read by getSessionsRequiringDisconnect and printed by
   * displayDisconnectSessionWarning; the constructor sets every field once.
   */
  public static class DBSessionInfo {
    String _userName;
    String _status;
    String _type;
    String _program;
    String _module;



    Integer _sid;
    Integer _serial;

    public DBSessionInfo(String userName, String status, String type, String program, String module, Integer sid,
        Integer serial) {
      super();
      _userName = userName;
      _status = status;
      _type = type;
      _program = program;
      _module = module;
      _sid = sid;
      _serial = serial;
    }

    public String getUserName() {
      return _userName;
    }

    public String getStatus() {
      return _status;
    }

    public String getType() {
      return _type;
    }

    public String getModule() {
      return _module;
    }

    public Integer getSid() {
      return _sid;
    }

    public Integer getSerial() {
      return _serial;
    }

    public String getProgram() {
      return _program;
    }
  }

  /*
   * Returns true if the JSON schema generator java class is installed in ODMRSYS
   */
  public static boolean isJSONSchemaGeneratorInstalled(ConnectionManager conn) {
    SQLHelper sh = new SQLHelper();

    try {
      sh.conn = conn.getConnection();
      // Counts JAVA CLASS objects named odmr/JSONSchemaGenerator owned by ODMRSYS and visible in
      // all_objects. A positive count gives true, while no row or a logged SQLException gives
      // false.
      sh.pstmt = sh.conn.prepareStatement("select count(*) from all_objects where owner="+
        "'ODMRSYS' and object_type='JAVA CLASS' and object_name='odmr/JSONSchemaGenerator'");
      sh.rs = sh.pstmt.executeQuery();
      if (sh.rs.next()) {
        return sh.rs.getInt(1) > 0;
      } else
        return false;
    } catch (SQLException e) {
      Logger.getLogger(ConfigUtils.class.getName()).log(Level.WARNING, e.getMessage(), e);
    } finally {
      sh.close();
    }
    return false;
  }
  
  public static boolean isJVMInstalled(Connection conn) {
      SQLHelper sh = new SQLHelper();

      try {
        // Any VALID registry component whose name contains JAVA counts, since the count is only
        // tested for being positive. Errors are logged at WARNING and give false.
        sh.pstmt = conn.prepareStatement("SELECT COUNT(*) FROM dba_registry WHERE comp_name like '%JAVA%' and status='VALID'");
        sh.rs = sh.pstmt.executeQuery();
        if (sh.rs.next()) {
          return sh.rs.getInt(1) > 0;
        } else
          return false;
      } catch (SQLException e) {
        Logger.getLogger(ConfigUtils.class.getName()).log(Level.WARNING, e.getMessage(), e);
      } finally {
        sh.close();
      }
      return false;
    }

  public static void writeToInstallLog(BufferedOutputStream logStream, String txt) {
    // Appends a newline and writes the text as UTF-8 bytes; write errors are logged, not thrown.
    // The stream is neither flushed nor closed here, so the caller keeps ownership of it.
    txt += "\n";
    try {
      logStream.write(txt.getBytes(Charset.forName("UTF-8")));
    } catch (IOException e) {
      Logger.getLogger(ConfigUtils.class.getName()).log(Level.WARNING, e.getLocalizedMessage(), e);
    }
  }
}
