/*
 * Drives a repository install, upgrade, regrant or drop by running an ordered list of SQL scripts
 * and Java-loading steps against one connection, while a progress bar, status labels and a log
 * show how far it has got. Pressing Start calls startConfiguration, which opens the log, has
 * initScripts build _scriptList for runMode and queues item 0 as a background ConfigExecutorTask.
 * Each task's SchemaTaskListener commits when the task finishes, then calls runNextScript, which
 * runs LoadJava items inline and queues the next file script, so the scripts run one after
 * another. The tasks and the panel share the connection, the log stream bos, _currentScriptIndex
 * and the _done, _result and _isCanceling flags. A run ends in setFinalResult or setIsCanceled,
 * which update the widgets on the Swing event thread and close the log.
 */
package oracle.dmt.dataminer.utils;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

import oracle.bali.ewt.help.HelpUtils;
import oracle.dbtools.raptor.backgroundTask.IRaptorTaskRunMode;
import oracle.dbtools.raptor.backgroundTask.Messages;
import oracle.dbtools.raptor.backgroundTask.RaptorTask;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskAdapter;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskEvent;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskManager;
import oracle.dbtools.raptor.newscriptrunner.CommandRegistry;
import oracle.dbtools.raptor.newscriptrunner.ISQLCommand;
import oracle.dbtools.raptor.newscriptrunner.ScriptParser;
import oracle.dbtools.raptor.newscriptrunner.ScriptRunner;
import oracle.dbtools.raptor.newscriptrunner.ScriptRunnerContext;
import oracle.dbtools.raptor.scriptrunner.utils.OutputRedirector;
import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.core.dal.sql.ReusableConnection;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.navigator.net.DMURLFormatHelper;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.runner.RunManager;
import oracle.ide.AddinManager;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.log.LogManager;
import oracle.ide.log.MessagePage;
import oracle.ide.model.NodeFactory;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.util.Version;
import oracle.jdeveloper.db.ConnectionException;
import oracle.jdeveloper.db.DatabaseConnections;

class ConfigurationWorkerPanel extends JPanel {

    private static final Logger theLogger = Logger.getLogger(ConfigurationWorkerPanel.class.getName());

    /**
     * Directory of every .sql file the steps run, built from the oracle.home system property with
     * forward slashes; ConfigExecutorTask.startup splits a script's directory off at the last '/'
     * so it depends on that separator.
     */
    private static String scriptsPath = System.getProperty("oracle.home")+"/dataminer/scripts/";
    private JButton actionButton;
    private JButton closeButton;
    private JLabel detailedStatusLabel;
    private JCheckBox installDataChk;
    private JProgressBar progressBar;
    private JLabel statusLabel;

    /**
     * Chooses which script list initScripts builds and whether initUI offers the demo-data
     * checkbox; it never changes for the life of the panel.
     */
    private ConfigUtils.RunMode runMode;
    /**
     * Task for the script now executing. cancel() forwards to it, and taskFinished sets it to null
     * before chaining, so it is null while a LoadJava step runs between tasks.
     */
    private ConfigExecutorTask currentTask;
    /**
     * Shared by every task, schema query, LoadJava installer and listener; the listener rolls it
     * back or commits it, and closes it when the run ends.
     */
    private Connection connection;
    private String connectionName;
    /**
     * Schema that repository-building scripts run as; the task switches the session's current
     * schema to it whenever the session is on another schema.
     */
    private String reposSchema = "ODMRSYS";
    private String sysAccountName;
    /**
     * Starts true in the constructor; initUI clears it when the checkbox is hidden, the checkbox
     * listener keeps it in step afterwards, and initScripts reads it once when the run starts.
     */
    private boolean installDemoData;
    /**
     * In-memory log shown by ConfigurationLogDialog; it only receives output, through a pipe, when
     * the log file could not be created.
     */
    private BasicDocument logDoc;
    private BasicEditorPane editor;
    /**
     * Path of the log file, or null when creating it failed.
     */
    private String logFileName;
    /**
     * One log stream shared by every script task and LoadJava step of a run; setFinalResult and
     * setIsCanceled flush and close it.
     */
    private BufferedOutputStream bos;
    /**
     * When false, each ConfigExecutorTask.startup replaces bos with a pipe into logDoc instead of
     * the file.
     */
    private boolean logFileInitialized = false;
    private JDialog dialog = null; // top-level dialog
    /**
     * Starts true so taskFinished keeps chaining scripts until a failure path calls
     * setFinalResult(false); taskFinished reads it back through getFinalResult.
     */
    private Boolean _result = true;
    /**
     * Set by setFinalResult and setIsCanceled; once true the action button opens the log and
     * cancel() has no effect.
     */
    private boolean _done      = false;
    private boolean _canceled  = false;
    /**
     * Set by cancel(); beforeRunStatementProcessing reads it before every statement and then asks
     * the running task to cancel.
     */
    private boolean _isCanceling = false;
    private boolean _isRunning = false;
    /**
     * Steps in run order, built once by initScripts before the first script starts.
     */
    private List<ScriptItem> _scriptList;
    //list of scripts to run
    private int _currentScriptIndex;
    /**
     * Passed as argument 1 to checkEnvironment.sql and to instodmrsys.sql, with
     * defaultTempTablespace as argument 2 of the latter.
     */
    private String defaultTablespace;
    private String defaultTempTablespace;
    /**
     * Only upgrade modes read these two; UPGRADE_REPOS_BINARY adds the binary-conversion scripts
     * only when this flag is true, and the tablespace picks which conversion script is used.
     */
    private boolean migrateWorkflowORToBinary = false;
    private String migrationASMTableSpace = null;
    /**
     * Handed to InstallJSONSchemaGen for the LoadJava steps.
     */
    private Context context;
    
    /**
     * Marker in args[0] of a ScriptItem whose path is empty; runNextScript sends such items to
     * runLoadJava instead of a script task, and args[1] holds one of the action names below.
     */
    public final String LOAD_JAVA = "LoadJava";
    public static final String DEPLOY_JSON_PARSER = "DeployJSONParser";
    public static final String UNDEPLOY_JSON_PARSER = "UndeployJSONParser";
    public static final String GRANT_JSON_PARSER = "GrantJSONParser";
    public static final String UPGRADE_JSON_PARSER = "UpgradeJSONParser" ; 

    /**
     * Stores the run settings, then builds the widgets, applies localized texts and wires
     * listeners in that order, since initRes and initUI work on the components initComponents
     * creates. Nothing runs against the database until the user presses Start.
     */
    public ConfigurationWorkerPanel(JDialog dialog, Connection connection, String connectionName, ConfigUtils.RunMode runMode, String defaultTablespace, String defaultTempTablespace, boolean migrateWorkflowORToBinary, String migrationASMTableSpace, String sysAccountName, Context context) {
        this.dialog = dialog;
        this.connection = connection;
        this.connectionName = connectionName;
        this.runMode = runMode;
        this.defaultTablespace = defaultTablespace;
        this.defaultTempTablespace = defaultTempTablespace;
        this.sysAccountName = sysAccountName;
        this.installDemoData = true;
        this.migrateWorkflowORToBinary = migrateWorkflowORToBinary;
        this.migrationASMTableSpace = migrationASMTableSpace;
        this.context = context;
        initComponents();
        initRes();
        initUI();

    }

    /**
     * Replaces the dialog that the Close button hides.
     */
    public void setDialog(JDialog dialog) {
        this.dialog = dialog;
    }

    public boolean isDone() {
        return _done;
    }

    /**
     * Result of the run; true before any failure has been recorded, so it means success only once
     * isDone is true.
     */
    boolean getFinalResult() {
        return _result;
    }


    /**
     * Called each time a script task is queued. The action button is hidden so the run cannot be
     * started twice, and Close stays disabled until setFinalResult or setIsCanceled enables it
     * again.
     */
    private void setIsRunning() {
        _isRunning = true;
        actionButton.setText(UtilsLrb.get("CANCEL"));
        actionButton.setVisible(false);
        statusLabel.setText(UtilsLrb.get("CONFIG_REPOS"));
        closeButton.setEnabled(false);
    }


    private boolean isRunning() {
        return _isRunning;
    }

    private boolean isCanceling() {
        return _isCanceling;
    }


    /**
     * Asks for confirmation, then only sets the canceling flag and asks the current task to
     * cancel; the script stops at its next statement and taskCancelled does the rollback. A call
     * while already canceling only shows a notice, and a call after the run is done returns after
     * the confirm dialog without effect.
     */
    public void cancel() {
        if (isCanceling()) {
            MessageDialog.information(this, UtilsLrb.get("CANCELING_MSG"), UtilsLrb.get("CANCELING_TITLE"), null);
            return;
        }

        if (!MessageDialog.confirm(this, UtilsLrb.get("CANCEL_CONFIRM"), UtilsLrb.get("CANCEL_CONFIRM_TITLE"), null) ) {
            return;
        }

        if (isDone())
        {
            return;
        }
        _isCanceling = true;
        // currentTask is null while a LoadJava step runs or before the first task is queued; the
        // flag alone then stops the next statement that runs.
        if (this.currentTask != null) {
            this.currentTask.requestCancel();
        }

        // Label changes are queued to the Swing event thread, as are the other widget updates in
        // this class, because cancel can come from any caller.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                statusLabel.setText("");
                detailedStatusLabel.setText(UtilsLrb.get("CANCELING_TASK"));
            }
        });
    }


    private boolean isCanceled() {
        return _canceled;
    }


    /**
     * Records the outcome and marks the run done; the widget update is queued for the event
     * thread, the rest runs on the caller's thread. Failure paths in the task, the listener and
     * startConfiguration all call it, and success calls it once after the last item.
     */
    private void setFinalResult(final boolean status) {
        _result = status;
        _done = true;
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                closeButton.setEnabled(true);
                progressBar.setVisible(false);
                installDataChk.setVisible(false);
                actionButton.setText(UtilsLrb.get("SHOW_LOG"));
                actionButton.setVisible(true);
                detailedStatusLabel.setText("");
                if (status == false) {
                    statusLabel.setText(UtilsLrb.get("CONFIG_FAILED"));
                    statusLabel.setIcon(OracleIcons.getIcon("error.png"));
                } else {
                    statusLabel.setText(UtilsLrb.get("CONFIG_SUCCESS"));
                }
            }
        });

        if (status == false) {
            if ( runMode == ConfigUtils.RunMode.INSTALLSCHEMA_OR || runMode == ConfigUtils.RunMode.INSTALLSCHEMA_BINARY
                 || runMode == ConfigUtils.RunMode.DROP_REPOS || runMode == ConfigUtils.RunMode.UPGRADE_REPOS_OR
                 || runMode == ConfigUtils.RunMode.UPGRADE_REPOS_BINARY) {

            }
        } else {
            // On success the RunManager addin is made active for this connection; an error there
            // is only logged, so it cannot turn a finished run into a failure.
            try {
                RunManager runManager = (RunManager)AddinManager.getAddinManager().getAddin(RunManager.class);
                runManager.forceActive(connectionName);
            } catch (Exception e) {
                Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
            }
        }

        // Restricted mode is switched off for both outcomes.
        ConfigUtils.setDBRestricted(connection, false);

        // Closing bos ends the log for this run; an IOException here is logged and does not change
        // the result.
        try {
            bos.flush();
            bos.close();
        } catch (IOException e) {
            theLogger.log(Level.SEVERE, e.getLocalizedMessage(), e);
        }
    }


    /**
     * Cancel counterpart of setFinalResult: records a failed, finished run and shows the canceled
     * text. Unlike setFinalResult it leaves restricted mode alone, which taskCancelled resets
     * itself.
     */
    private void setIsCanceled() {
        _canceled = true;
        _done     = true;
        _result   = false;

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                closeButton.setVisible(true);
                closeButton.setEnabled(true);
                progressBar.setVisible(false);
                statusLabel.setText("");
                detailedStatusLabel.setText(UtilsLrb.get("CONFIG_CANCELED"));
                actionButton.setText(UtilsLrb.get("SHOW_LOG"));
                actionButton.setVisible(true);
            }
        });

        try {
            bos.flush();
            bos.close();
        } catch (IOException e) {
            theLogger.log(Level.SEVERE, e.getLocalizedMessage(), e);
        }

    }



    /**
     * Creates the six widgets with placeholder English texts that initRes and initUI replace, then
     * lays them out with GroupLayout: status label, progress bar, then the detail label and
     * checkbox on the left beside the action and close buttons stacked on the right.
     */
    private void initComponents() {

        progressBar = new JProgressBar();
        actionButton = new JButton();
        statusLabel = new JLabel();
        detailedStatusLabel = new JLabel();
        closeButton = new JButton();
        installDataChk = new JCheckBox();

        setMinimumSize(new Dimension(498, 127));

        actionButton.setText("Start");

        statusLabel.setText("Configuring Repository");

        detailedStatusLabel.setText("Detail Status");

        closeButton.setText("Close");

        installDataChk.setText("Install Demo Data");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(progressBar, GroupLayout.DEFAULT_SIZE, 478, Short.MAX_VALUE)
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(statusLabel, GroupLayout.DEFAULT_SIZE, 367, Short.MAX_VALUE)
                            .addGap(111, 111, 111))
                        .addGroup(layout.createSequentialGroup()
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(detailedStatusLabel, GroupLayout.DEFAULT_SIZE, 415, Short.MAX_VALUE)
                                .addComponent(installDataChk))
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(actionButton, GroupLayout.Alignment.TRAILING)
                                .addComponent(closeButton, GroupLayout.Alignment.TRAILING))))
                    .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(statusLabel)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                    .addComponent(progressBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(actionButton)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 16, Short.MAX_VALUE)
                            .addComponent(closeButton))
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(detailedStatusLabel)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                            .addComponent(installDataChk)
                            .addGap(0, 0, Short.MAX_VALUE)))
                    .addContainerGap())
        );
    }

    /**
     * Pairs each localized text with its component and lets UIResourceHelper apply them, then
     * registers the help topic.
     */
    private void initRes() {

        Map compTextMap = new HashMap();

        compTextMap.put(UtilsLrb.get("LOG_CLOSE"), closeButton);
        compTextMap.put(UtilsLrb.get("INSTALL_START"), actionButton);
        compTextMap.put(UtilsLrb.get("INSTALL_STATUS"), statusLabel);
        compTextMap.put(UtilsLrb.get("INSTALL_DETAIL_STATUS"), detailedStatusLabel);
        compTextMap.put(UtilsLrb.get("INSTALL_SAMPLE_DATA"), installDataChk);

        UIResourceHelper.setComponentText(compTextMap);

        initHelp();
    }

    private void initHelp() {

        HelpUtils.setHelpID( this, "configurationLog" );

    }

    /**
     * Offers the demo-data checkbox only in install and grants modes, and only when
     * instDemoData.sql exists under scriptsPath; in every other case it is hidden and demo data is
     * off.
     */
    private void initUI() {

        installDataChk.setSelected(installDemoData);
        if ( runMode == ConfigUtils.RunMode.INSTALLSCHEMA_OR ||
             runMode == ConfigUtils.RunMode.INSTALLSCHEMA_BINARY ||
             runMode == ConfigUtils.RunMode.GRANTS) {
            if (!isDemoScriptsPresent()) {
                installDemoData = false;
                installDataChk.setVisible(false);
            } else { //wire event handler
                installDataChk.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        JCheckBox cb = (JCheckBox)e.getSource();
                        installDemoData = cb.isSelected();
                    }
                });
            }
        } else {
            installDataChk.setVisible(false);
            installDemoData = false;
        }

        actionButton.setText(UtilsLrb.get("START"));
        // One button serves three states: after the run it opens the log dialog, while running it
        // cancels, and before the run it starts. Installing over an existing ODMRSYS first needs
        // the user's consent, because the install list drops that schema.
        actionButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if(isDone())
                {
                    new ConfigurationLogDialog(ConfigurationWorkerPanel.this,
                                                    editor, logFileName);
                }
                else if(isRunning())
                {
                    cancel();
                }
                else
                {
                    if( ( runMode == ConfigUtils.RunMode.INSTALLSCHEMA_OR ||
                          runMode == ConfigUtils.RunMode.INSTALLSCHEMA_BINARY ) &&
                        ConfigUtils.dbHasSchema( connection , "ODMRSYS") )
                    {
                        if( !displayODMRSYSWillBeDropped() )
                        {
                            return;
                        }
                    }
                    startConfiguration();
                }
            }
        });

        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Only hides the dialog; a run still in progress is not stopped here, which is why
                // setIsRunning disables this button.
                dialog.setVisible(false);
            }
        });

        statusLabel.setText(UtilsLrb.get("PRESS_START"));
        detailedStatusLabel.setText("");

        // The log document and editor exist before any run, so a task's startup can pipe output
        // into them when no log file is available.
        logDoc = new BasicDocument();

        editor = new BasicEditorPane();
        editor.setDocument(logDoc);

    }

    /**
     * Builds _scriptList for runMode and resets the index to 0. The checkbox is locked first so
     * the demo-data choice cannot change after the list is built. Each entry names the script, the
     * schema it runs as, its progress text and its positional arguments.
     */
    private void initScripts() {
        installDataChk.setEnabled(false);
        _scriptList = new ArrayList<ScriptItem>();
        _currentScriptIndex = 0;

        // A failed version query leaves ver null and the exception is ignored; the two version
        // checks below then decide from that null.
        Version ver = null;
        
        try {
            ver = ((ReusableConnection)connection).getDatabaseVersion();
        } catch (SQLException e) { 
        }
       
        // The JSON-parser LoadJava step is added for install and upgrade only when the JVM is
        // installed, is12102upDb is true and is122upDb is false; drop only needs the first two.
        boolean is12102upDb = DbVersionHelper.isDB12102Up(ver);
        boolean is122upDb = DbVersionHelper.isDB122Up(ver); 
        boolean isJVMInstalled = ConfigUtils.isJVMInstalled(connection);
        
        if ( runMode == ConfigUtils.RunMode.INSTALLSCHEMA_OR || runMode == ConfigUtils.RunMode.INSTALLSCHEMA_BINARY) {

//check if ODMRSYS already exists. If it does, drop the schema and install it again.
            boolean odmrsysExists = ConfigUtils.dbHasSchema( connection , "ODMRSYS");

            // For an existing ODMRSYS, sessions are disconnected before and after revoking the
            // ODMRUSER role, then public synonyms, the schema and the repository are dropped, so
            // the install below starts from an empty state.
            if( odmrsysExists )
            {
                _scriptList.add(new ScriptItem(scriptsPath + "disconnectODMRSessions.sql", sysAccountName, UtilsLrb.get("DISCONNECT_ODMRUSER"), new String[]{"DR", "T"}));
                _scriptList.add(new ScriptItem(scriptsPath + "usergrantshelper.sql", sysAccountName, UtilsLrb.get("REVOKE_ODMRUSER_ROLE"),new String[]{"REVOKE", "ODMRUSER"}));
                _scriptList.add(new ScriptItem(scriptsPath + "disconnectODMRSessions.sql", sysAccountName, UtilsLrb.get("DISCONNECT_ODMRUSER"), new String[]{"DR", "T"}));
                _scriptList.add(new ScriptItem(scriptsPath + "dropPublicSynonyms.sql", sysAccountName, UtilsLrb.get("DROPSYNONYMS"), new String[0]));
                _scriptList.add(new ScriptItem(scriptsPath + "dropSchema.sql", sysAccountName, UtilsLrb.get("DROPODMRSYS"), new String[0]));
                _scriptList.add(new ScriptItem(scriptsPath + "dropRepository.sql", sysAccountName, UtilsLrb.get("DROPODMRSYS"), new String[0]));
            }
            else
            {
                //always remove the ODMRUSER Role and DB Objects, 
                //this will remove any leftovers if ODMRSYS was already dropped.
                _scriptList.add(new ScriptItem(scriptsPath + "dropPublicSynonyms.sql", sysAccountName, UtilsLrb.get("DROPSYNONYMS"), new String[0]));
                // Without ODMRSYS, synonyms and the role are still dropped, so leftovers from an
                // earlier drop do not clash with the install.
                _scriptList.add(new ScriptItem(scriptsPath + "dropRole.sql", sysAccountName, UtilsLrb.get("DROPROLE"), new String[0]));
            }

//preliminary environment check
            _scriptList.add(new ScriptItem(scriptsPath + "checkEnvironment.sql", sysAccountName, UtilsLrb.get("CHECK_ENVIROMENT"), new String[]{defaultTablespace}));

//install schema and metadata
            _scriptList.add(new ScriptItem(scriptsPath + "instodmrsys.sql", sysAccountName, UtilsLrb.get("INSTALLODMRSYS"), new String[]{defaultTablespace, defaultTempTablespace}));
            // From here steps alternate between sysAccountName and reposSchema; the task switches
            // the session's schema per script to match runAs.
            _scriptList.add(new ScriptItem(scriptsPath + "instschema_g.sql", reposSchema, UtilsLrb.get("INSTALLSCHEMA"), new String[0]));
            
            // The empty path marks a LoadJava step; runNextScript never opens a file for it.
            if (isJVMInstalled && is12102upDb && !is122upDb)
            { 
                // JVM exists and the database version supports the JSON parser
                _scriptList.add(new ScriptItem( "", reposSchema, UtilsLrb.get("INSTALLING_JAVA_OBJECTS"), new String[]{LOAD_JAVA, DEPLOY_JSON_PARSER}));
            }
            
            _scriptList.add(new ScriptItem(scriptsPath + "instobjects.sql", reposSchema, UtilsLrb.get("INSTALLOBJECTS"), new String[0]));
            _scriptList.add(new ScriptItem(scriptsPath + "displayVersion.sql", sysAccountName, UtilsLrb.get("DROPODMRSYS"), new String[]{""}));
            _scriptList.add(new ScriptItem(scriptsPath + "inststopwords.sql", reposSchema, UtilsLrb.get("INSTALLSTOPWORDS"), new String[0]));
            _scriptList.add(new ScriptItem(scriptsPath + "instmessages.sql", reposSchema, UtilsLrb.get("INSTALLMESSAGES"), new String[0]));
            _scriptList.add(new ScriptItem(scriptsPath + "instpackages.sql", reposSchema, UtilsLrb.get("INSTALLPACKAGES"), new String[0]));
            _scriptList.add(new ScriptItem(scriptsPath + "instsynonyms.sql", reposSchema, UtilsLrb.get("INSTALLSYNONYMS"), new String[0]));
            _scriptList.add(new ScriptItem(scriptsPath + "instscheduler.sql", reposSchema, UtilsLrb.get("INSTALLSCHEDULER"), new String[0]));
            _scriptList.add(new ScriptItem(scriptsPath + "instgrants.sql", reposSchema, UtilsLrb.get("INSTALLGRANTS"), new String[0]));
//validate with expected-schema-version = ALL
            _scriptList.add(new ScriptItem(scriptsPath + "validateODMRSYS.sql", sysAccountName, UtilsLrb.get("VALIDATE_SCHEMA"), new String[]{"ALL"}));
            // The repository is marked LOADED only after validation, and a failing script ends the
            // run before this step, so a partial install is never marked loaded.
            _scriptList.add(new ScriptItem(scriptsPath + "updateRepositoryProperty.sql", sysAccountName, UtilsLrb.get("REPOSITORY_LOADED"), new String[]{"REPOSITORY_STATUS", "LOADED"}));
            // getContextUser resolves the login user of this connection, so the grants go to the
            // user who runs the tool.
            _scriptList.add(new ScriptItem(scriptsPath + "usergrants.sql", sysAccountName, UtilsLrb.get("INSTALLUSERGRANTS"), new String[]{getContextUser(connectionName)}));

//add scripts for installing demo/sample data
            if(isInstallDemoData())
            {
                // With SH present, a notice is shown if its tables are missing but the SH scripts
                // are still queued. Without SH, declining the prompt calls cancel(), which only
                // flags canceling, so the first statement of the first script asks its task to
                // cancel. instDemoData.sql is queued in both cases.
                if(ConfigUtils.dbHasSchema(connection, "SH"))
                {
                    if(!ConfigUtils.checkSHTableExistance(connection))
                    {
                        displaySHTableMissing();
                    }
                    _scriptList.add(new ScriptItem(scriptsPath + "dmshgrants.sql", sysAccountName, UtilsLrb.get("INSTALLDEMOGRANTS"), new String[]{getContextUser(connectionName)}));
                    _scriptList.add(new ScriptItem(scriptsPath + "dropSHDemoData.sql", getContextUser(connectionName), UtilsLrb.get("INSTALLDEMO"), new String[]{getContextUser(connectionName)}));
                    _scriptList.add(new ScriptItem(scriptsPath + "dmsh.sql", getContextUser(connectionName), UtilsLrb.get("INSTALLDEMO"), new String[]{getContextUser(connectionName)}));
                }
                else //cant install sh demo because sh schema is missing;
                {
                    if(!confirmSHMissing())
                    {
                        cancel();
                    }
                }
                _scriptList.add(new ScriptItem(scriptsPath + "instDemoData.sql", getContextUser(connectionName), UtilsLrb.get("INSTALLDEMO"), new String[]{getContextUser(connectionName)}));
            }
        } else if( runMode == ConfigUtils.RunMode.GRANTS ) {
            // Grants mode changes no schema: it regrants the connecting user and repeats the
            // install branch's demo-data handling.
            _scriptList.add(new ScriptItem(scriptsPath + "displayVersion.sql", sysAccountName, UtilsLrb.get("DROPODMRSYS"), new String[]{""}));
            _scriptList.add(new ScriptItem(scriptsPath + "usergrants.sql", sysAccountName, UtilsLrb.get("INSTALLUSERGRANTS"), new String[]{getContextUser(connectionName)}));
            if (isInstallDemoData()) {
                if(ConfigUtils.dbHasSchema(connection, "SH")) {
                    if(!ConfigUtils.checkSHTableExistance(connection)) {
                        displaySHTableMissing();
                    }
                    _scriptList.add(new ScriptItem(scriptsPath + "dmshgrants.sql", sysAccountName, UtilsLrb.get("INSTALLDEMOGRANTS"), new String[]{getContextUser(connectionName)}));
                    _scriptList.add(new ScriptItem(scriptsPath + "dropSHDemoData.sql", getContextUser(connectionName), UtilsLrb.get("INSTALLDEMO"), new String[]{getContextUser(connectionName)}) );
                    _scriptList.add(new ScriptItem(scriptsPath + "dmsh.sql", getContextUser(connectionName), UtilsLrb.get("INSTALLDEMO"), new String[]{getContextUser(connectionName)}) );
                } else { //cant install sh demo because sh schema is missing;
                    if(!confirmSHMissing()) {
                        cancel();
                    }
                }
                _scriptList.add(new ScriptItem(scriptsPath + "instDemoData.sql", getContextUser(connectionName), UtilsLrb.get("INSTALLDEMO"), new String[]{getContextUser(connectionName)}));
            }
        } else if ( runMode == ConfigUtils.RunMode.UPGRADE_REPOS_OR || runMode == ConfigUtils.RunMode.UPGRADE_REPOS_BINARY ) {
           
            // Upgrade first checks that no workflow is active, optionally checks binary XML
            // migration against the ASM tablespace, then backs up user grants and revokes the role
            // between two session disconnects.
            _scriptList.add(new ScriptItem(scriptsPath + "insureWorkflowsInactive.sql", sysAccountName, UtilsLrb.get("ARE_WORKFLOWS_ACTIVE"), new String[0]));

            if (runMode == ConfigUtils.RunMode.UPGRADE_REPOS_BINARY && migrationASMTableSpace != null && migrateWorkflowORToBinary) {
                _scriptList.add(new ScriptItem(scriptsPath + "isBinaryXMLMigrationAllowed.sql",  sysAccountName, UtilsLrb.get("IS_BINARY_XML_SUPPORTED"), new String[]{migrationASMTableSpace}));
            }

            _scriptList.add(new ScriptItem(scriptsPath + "disconnectODMRSessions.sql", sysAccountName, UtilsLrb.get("DISCONNECT_ODMRUSER"), new String[]{"DR", "T"}));

            _scriptList.add(new ScriptItem(scriptsPath + "createusersgrantbackup.sql", sysAccountName, UtilsLrb.get("BACKUP_USER_GRANTS"), new String[0]));
            _scriptList.add(new ScriptItem(scriptsPath + "usergrantshelper.sql", sysAccountName, UtilsLrb.get("REVOKE_ODMRUSER_ROLE"),new String[]{"REVOKE", "ODMRUSER"}));
            
            _scriptList.add(new ScriptItem(scriptsPath + "disconnectODMRSessions.sql", sysAccountName, UtilsLrb.get("DISCONNECT_ODMRUSER"), new String[]{"DR", "T"}));
            // NOT_LOADED stays until the LOADED update near the end, so an upgrade that stops
            // midway leaves the repository marked unloaded.
            _scriptList.add(new ScriptItem(scriptsPath + "updateRepositoryProperty.sql", sysAccountName, UtilsLrb.get("UPDATE_REPOSITORY_STATUS"), new String[]{"REPOSITORY_STATUS", "NOT_LOADED"}));
            
            // Workflows are backed up before any schema change below touches them.
            _scriptList.add(new ScriptItem(scriptsPath + "createxmlworkflowsbackup.sql", reposSchema, UtilsLrb.get("BACKUPWORKFLOWS"), new String[0]));

            // Binary migration uses the tablespace script when a tablespace was given and the
            // in-place script otherwise. UPGRADE_REPOS_BINARY with the flag false adds neither,
            // and UPGRADE_REPOS_OR always adds upgradeORSchema.sql.
            if (runMode == ConfigUtils.RunMode.UPGRADE_REPOS_BINARY && migrateWorkflowORToBinary) {
                if (migrationASMTableSpace != null) {
                    _scriptList.add(new ScriptItem( scriptsPath + "upgradeTablespaceForBinary.sql", sysAccountName , UtilsLrb.get("CONVERT_WORKFLOWS_TO_BINARY"), new String[]{migrationASMTableSpace}));
                } else {
                    _scriptList.add(new ScriptItem( scriptsPath + "upgradeSchemaFromORToBinary.sql", sysAccountName , UtilsLrb.get("CONVERT_WORKFLOWS_TO_BINARY"), new String[0]));
                }
            } else if (runMode == ConfigUtils.RunMode.UPGRADE_REPOS_OR) {
                _scriptList.add(new ScriptItem( scriptsPath + "upgradeORSchema.sql", sysAccountName , UtilsLrb.get("MIGRATING_WORKFLOW_SCHEMA"), new String[0]));
             }
             
            if ( isJVMInstalled && is12102upDb && !is122upDb) {
                _scriptList.add(new ScriptItem( "", reposSchema, UtilsLrb.get("MIGRATING_JAVA_OBJECTS"), new String[]{LOAD_JAVA, UPGRADE_JSON_PARSER}));
            }
            _scriptList.add(new ScriptItem( scriptsPath + "upgradexmlschema.sql", sysAccountName , UtilsLrb.get("MIGRATING_WORKFLOW_SCHEMA"), new String[0]));
            _scriptList.add(new ScriptItem( scriptsPath + "upgradeRepository.sql", reposSchema , UtilsLrb.get("MIGRATING_REPOSITORY_TABLES"), new String[0]));

            _scriptList.add(new ScriptItem(scriptsPath + "inststopwords.sql", reposSchema, UtilsLrb.get("INSTALLSTOPWORDS"), new String[0]));
            _scriptList.add(new ScriptItem(scriptsPath + "instmessages.sql", reposSchema, UtilsLrb.get("INSTALLMESSAGES"), new String[0]));
            _scriptList.add(new ScriptItem(scriptsPath + "instpackages.sql", reposSchema, UtilsLrb.get("INSTALLPACKAGES"), new String[0]));
            _scriptList.add(new ScriptItem(scriptsPath + "instgrants.sql", reposSchema, UtilsLrb.get("INSTALLGRANTS"), new String[0]));
            _scriptList.add(new ScriptItem(scriptsPath + "validateODMRSYS.sql", sysAccountName, UtilsLrb.get("VALIDATE_SCHEMA"), new String[]{"ALL"}));
            // Argument 1 is the repository version this client expects and argument 2 its XML
            // schema version.
            _scriptList.add(new ScriptItem(scriptsPath + "validateVersionUpgrade.sql", reposSchema, UtilsLrb.get("VALIDATE_SCHEMA"), new String[]{ConfigUtils.getCurrentRepositoryVersion(),ConfigUtils.getCurrentXMLSchemaInClient()}));
            
            _scriptList.add(new ScriptItem(scriptsPath + "updateRepositoryProperty.sql", sysAccountName, UtilsLrb.get("REPOSITORY_LOADED"), new String[]{"REPOSITORY_STATUS", "LOADED"}));
            // Restores the grants saved by createusersgrantbackup.sql earlier in the same list.
            _scriptList.add(new ScriptItem(scriptsPath + "usergrantshelper.sql", sysAccountName, UtilsLrb.get("GRANT_ODMRUSER_ROLE"),new String[]{"GRANT", "USE_BACKUP_TABLE"}));
        } else if ( runMode == ConfigUtils.RunMode.DROP_REPOS) {

            // Drop disconnects sessions, disables scheduled workflows and revokes the role,
            // disconnects again, then removes user tables and views, scheduler objects, public
            // synonyms, the Java objects when present, and finally the schema and repository.
            _scriptList.add(new ScriptItem( scriptsPath + "displayVersion.sql", sysAccountName, UtilsLrb.get("DROPODMRSYS"), new String[0]));
            _scriptList.add(new ScriptItem( scriptsPath + "disconnectODMRSessions.sql", sysAccountName, UtilsLrb.get("DISCONNECT_ODMRUSER"), new String[]{"DR","T"}));
            _scriptList.add(new ScriptItem( scriptsPath + "alterscheduledworkflows.sql", sysAccountName, UtilsLrb.get("DISABLE_SCHEDULED_WORKFLOWS"), new String[]{"D"}));
            _scriptList.add(new ScriptItem( scriptsPath + "usergrantshelper.sql", sysAccountName, UtilsLrb.get("REVOKE_ODMRUSER_ROLE"),new String[]{"REVOKE", "ODMRUSER"}));
            
            _scriptList.add(new ScriptItem( scriptsPath + "disconnectODMRSessions.sql", sysAccountName, UtilsLrb.get("DISCONNECT_ODMRUSER"), new String[]{"DR","T"}));

            _scriptList.add(new ScriptItem( scriptsPath + "dropUserTablesViews.sql", sysAccountName, UtilsLrb.get("DROPUSERTABLES"), new String[]{"DR"}));
            _scriptList.add(new ScriptItem( scriptsPath + "dropSchedulerObjects.sql", sysAccountName, UtilsLrb.get("DROPCHAINS"), new String[]{"DR"}));
            _scriptList.add(new ScriptItem( scriptsPath + "dropPublicSynonyms.sql", sysAccountName, UtilsLrb.get("DROPSYNONYMS"), new String[0]));

            if ( isJVMInstalled && is12102upDb ) {
                _scriptList.add(new ScriptItem( "", reposSchema, UtilsLrb.get("DROPPING_JAVA_OBJECTS"), new String[]{LOAD_JAVA, UNDEPLOY_JSON_PARSER}));
            }
            
            _scriptList.add(new ScriptItem( scriptsPath + "dropSchema.sql", sysAccountName, UtilsLrb.get("DROPODMRSYS"), new String[0]));

            _scriptList.add(new ScriptItem( scriptsPath + "dropRepository.sql", sysAccountName, UtilsLrb.get("DROPODMRSYS"), new String[0]));
            _scriptList.add(new ScriptItem( scriptsPath + "dbHasSchema.sql", sysAccountName, UtilsLrb.get("DROPODMRSYS"), new String[0]));
                    
        }
    }

    /**
     * True when instDemoData.sql exists; only the presence of that one file is checked.
     */
    private Boolean isDemoScriptsPresent()
    {
        File instDemoDataScript = new File(scriptsPath+"instDemoData.sql");
        return instDemoDataScript.exists();
    }

    /**
     * Resolves the database user the connection logs in as: PROXY_USER_NAME when IS_PROXY is true,
     * else the user property, then the target user when getTargetUserFromProxyTNSUser finds one. A
     * double-quoted name loses its quotes and keeps its case; any other is upper-cased, e.g.
     * dmuser becomes DMUSER. A ConnectionException is rethrown unchecked.
     */
    private String getContextUser(String connName) {
        String contextUser = null;
        try {
            DatabaseConnections dbConns =   
                DatabaseConnections.getInstance();
            Properties props =
                dbConns.getProperties( connName );
            String userName = "";
            
            if( Boolean.valueOf(props.getProperty("IS_PROXY")) ) {
                userName = props.getProperty("PROXY_USER_NAME");
            } else {
                userName = props.getProperty("user");
            }
            if (StringUtils.getTargetUserFromProxyTNSUser(userName).length() > 0) {
                String targetUser = StringUtils.getTargetUserFromProxyTNSUser(userName);
                if (targetUser.length() > 0) {
                    userName = targetUser;
                }
            }
            
            contextUser = 
                StringUtils.isDoubleQuotedString(userName) ? 
                StringUtils.trimDoubleQuotes(userName) : userName.toUpperCase(); 

            // Only a space after the first character counts, since indexOf must be above 0; e.g.
            // "My User" becomes My User and is then wrapped again as "My User".
            if (contextUser.indexOf(" ") > 0) {
                //if userName contains Spaces, wrap it with double quotes.
                contextUser = StringUtils.addDoubleQuotes(contextUser);
            }

        } catch (ConnectionException e) {
            throw new RuntimeException(e);
        }
        return contextUser;
    }

    private int getCurrentScriptIndex()
    {
        return _currentScriptIndex;
    }

    /**
     * Item at _currentScriptIndex; the listener and progress code read it while that item runs.
     */
    private ScriptItem getCurrentScript()
    {
        return (_scriptList.get(_currentScriptIndex));
    }

    /**
     * True while an item follows the current one: with 3 items it is true at index 1 and false at
     * index 2.
     */
    private boolean haveNextScript()
    {
        return (_currentScriptIndex+1 < _scriptList.size());
    }

    /**
     * Advances the index and starts that item. LoadJava items run here on the calling thread, and
     * on success the method recurses to the following item; a failed one throws
     * CustomInstallStepException. A file script is queued as a task and the method returns once it
     * is queued, and that task's listener continues the chain.
     */
    private boolean runNextScript() throws CustomInstallStepException{
        if (haveNextScript()) {
            ScriptItem item = _scriptList.get(++_currentScriptIndex);
            String[] args = item.getArgs();
            if(args.length >0 && args[0].equals(LOAD_JAVA)) {
                if (!runLoadJava(item)) {
                    throw new CustomInstallStepException();
                }
                return runNextScript();
            }
           return runScript(item);
        } else {
            // Past the last item the index becomes -1 and the method returns false, which
            // taskFinished reads as the whole list having completed.
            _currentScriptIndex = -1;
        }
        return false;
    }

    /**
     * Opens the log in append mode, sets the bar's range to match getUnitsCompleted's scaling of
     * 100 percent times 10000, builds the list and queues item 0 directly through runScript; later
     * items go through runNextScript from the listener. If the log file cannot be created the run
     * goes on with output piped to the editor.
     */
    private void startConfiguration() {
        try {
            logFileName = createLogFile();
            bos = new BufferedOutputStream(new FileOutputStream(logFileName, true));
            logFileInitialized = true;
        } catch (IOException e) {
            theLogger.log(Level.SEVERE, e.getMessage(), e);
            logFileName = null;
            logFileInitialized = false;
        }
        
        progressBar.setMinimum(0);
        progressBar.setMaximum(1000000);

        initScripts();
        if (!runScript(getCurrentScript())) {
            setFinalResult(false);
        }

    }

    /**
     * Names the log after the current time to the minute and tries the IDE user settings
     * directory, falling back to the user home only when createNewFile throws. An existing file of
     * that name is reused, because createNewFile then returns false and the stream appends to it.
     */
    private String createLogFile() throws IOException {

        SimpleDateFormat fmt = new SimpleDateFormat("yy-MM-dd.HHmm");
        Calendar cal = Calendar.getInstance();
        String path = Ide.getUserSettingsDirectory();
        String fileName = "dataminer_" + fmt.format(cal.getTime()) + ".log";
        File f = new File(getLogFilePath(path, fileName));
        try {
            f.createNewFile();
        } catch (IOException e) {
            path = Ide.getTrueUserHomeDirectory();
            f = new File(getLogFilePath(path, fileName));
            f.createNewFile();

        }
        return getLogFilePath(path, fileName);
    }

    /**
     * Adds a separator only when the directory lacks one, so /home/u and /home/u/ both give
     * /home/u/x.log for x.log.
     */
    private String getLogFilePath(String dirPath, String fileName){
        String filePath;
        if (dirPath.endsWith(System.getProperty("file.separator"))){
            filePath = dirPath + fileName;
        }
        else{
            filePath = dirPath + System.getProperty("file.separator") + fileName;
        }
        return filePath;
    }

    /**
     * Runs a JSON parser deploy, upgrade or undeploy step inline on the calling thread, writing
     * start and finish lines into the same log stream the scripts use, and returns the installer's
     * result. The assert on two arguments is checked only when assertions are enabled.
     */
    private boolean runLoadJava(ScriptItem scriptItem){
        //expects, that there are 2 args
        assert( scriptItem.getArgs().length == 2);
        final String uiProgressText = scriptItem.getDescription();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                detailedStatusLabel.setText(uiProgressText);
            }
        });
        theLogger.log(Level.FINER, "--- " + getTimeStamp() + " Running LoadJava");
        ConfigUtils.writeToInstallLog(bos,UtilsLrb.get("LOAD_JAVA_STARTING") + scriptItem.getDescription());
        boolean loadedJava = runJSONParser(scriptItem.getArgs()[1],bos); 
        ConfigUtils.writeToInstallLog(bos,UtilsLrb.get("LOAD_JAVA_FINISHED") + UtilsLrb.get("LOAD_JAVA_RESULT")+loadedJava);
        theLogger.log(Level.FINER, "--- " + getTimeStamp() + (loadedJava ? " Completed LoadJava - success" : " Failed LoadJava!" ));
        return loadedJava;
    }

       /**
        * Builds a new InstallJSONSchemaGen on the shared connection and log stream for each call,
        * and returns doWork's result for the given action.
        */
       private boolean runJSONParser(String action, BufferedOutputStream bos){
        boolean success = false;
        InstallJSONSchemaGen installer = new InstallJSONSchemaGen(connection, context, bos);
        success = installer.doWork(action);
        return success;
  }


    /**
     * Queues scriptItem as a background task and marks the panel running; it returns as soon as
     * the task is added, not when the script ends. The IDE message log page is created if it does
     * not exist yet. Any exception is shown in a dialog and reported as false, which
     * startConfiguration turns into a failed run.
     */
    private boolean runScript(ScriptItem scriptItem)
    {
        boolean started = false;
        try {
            ConfigExecutorTask exeTask =
                new ConfigExecutorTask(scriptItem,
                                       "ODMR Repository Task", IRaptorTaskRunMode.NO_GUI, false, true);
            currentTask = exeTask;
            RaptorTaskManager.getInstance().addTask(exeTask);
            setIsRunning();
            // Make sure the message log page exists
            MessagePage messagePage =
                (MessagePage)LogManager.getLogManager().getMsgPage();
            if(messagePage == null)
            {
                messagePage = new MessagePage();
                LogManager.getLogManager().addPage(messagePage);
            }
            started = true;
        } catch(Exception exc) {
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(),
                                                exc, CommonLrb.get("MSG_EXCEPTION"));
        }
        return started;
    }

    /**
     * True when the user agrees to go on without the SH schema; initScripts cancels the run
     * otherwise.
     */
    private boolean confirmSHMissing()
    {
        return MessageDialog.confirm( this, UtilsLrb.get( "SH_MISSING_MESSAGE"),
                                      UtilsLrb.get("INSTALLDEMO"), null ) ; 
        
    }

    /**
     * Notice keyed by this class name plus the method name, shown when SH exists without its
     * tables.
     */
    private void displaySHTableMissing()
    {
        MessageDialog.optionalInformation( this.getClass().getName() + "displaySHTableMissing",
            this, UtilsLrb.get("SH_TABLES_MISSING_MESSAGE"),
            UtilsLrb.get("SH_TABLES_MISSING_TITLE"), null );
    }

    /**
     * True only when the user confirms that ODMRSYS will be dropped and reinstalled.
     */
    private boolean displayODMRSYSWillBeDropped()
    {
        boolean returnVal = true;

        boolean confirmVal = MessageDialog.confirm( Ide.getMainWindow(),
            UtilsLrb.get("ODMRSYS_TO_BE_DROPPED_CONFIRM"),
            UtilsLrb.get("WIZARD_TITLE"),
            null,
            true );

        if( !confirmVal )
        {
            returnVal = false;
        }

        return returnVal;
    }

    /**
     * Strips any double quotes from schema and then quotes it again, so the name is matched
     * exactly as stored, e.g. ODMRSYS gives current_schema = "ODMRSYS". A null connection makes
     * this a no-op, and SQLHelper.close runs in finally whether or not the statement succeeds.
     */
    private void alterSessionCurrentSchema(String schema) throws Exception
    {
        if( connection == null )
        {
            return;
        }
        if( StringUtils.isDoubleQuotedString(schema) )
        {
            schema = StringUtils.trimDoubleQuotes(schema);
        }
        SQLHelper sqlHlpr = new SQLHelper();
        try {
            sqlHlpr.pstmt = connection.prepareStatement("alter session set current_schema = \"" + schema + "\"");
            sqlHlpr.rs = sqlHlpr.pstmt.executeQuery();
        } finally {
            sqlHlpr.close();
        }
    }

    /**
     * Task for one ScriptItem: startup wires the script, its arguments, the log stream, a context
     * and the connection into the base executor and switches schema. The per-statement hooks
     * update the detail label and progress bar, and the first failed statement ends the run.
     */
    class ConfigExecutorTask extends ScriptExecutorTask {
        private ScriptItem scriptItem;
        private OutputRedirector outRedirector;

        public ConfigExecutorTask(ScriptItem  scriptItem, String name, IRaptorTaskRunMode runMode,
                                  boolean pausable, boolean cancellable) {
            super(name, runMode, pausable, cancellable);
            this.scriptItem = scriptItem;
        }

        @Override
        protected Void doWork(){
            return super.doWork();
        }

        /**
         * Everything here must be set before super.startup, which fills defaults only for what is
         * still unset.
         */
        @Override
        protected void startup() throws ExecutionException {
            try {
                ScriptRunnerContext ctx = null;
                if(!logFileInitialized)
                {
                    // Without a log file, output goes through a pipe to logDoc via an
                    // OutputRedirector thread; bos then points at the pipe, and since
                    // logFileInitialized stays false each later script builds its own pipe.
                    PipedInputStream pis = new PipedInputStream();
                    PipedOutputStream pos = new PipedOutputStream(pis);
                    bos = new BufferedOutputStream(pos);
                    outRedirector = new OutputRedirector(pis, logDoc, editor, ctx);
                    outRedirector.start();
                }
                String scriptPath = scriptItem.getPath();
                File scriptFile = new File(scriptPath);
                // The script is read as UTF-8 and parsed completely by setStmt before the reader
                // closes; a missing file throws into the catch below.
                FileInputStream scriptInputStream = new FileInputStream(scriptFile);
                InputStreamReader reader = new InputStreamReader(scriptInputStream, "UTF-8");

                //Compute script directory by removing the script name from path.
                String scriptDir = scriptPath.substring(0, scriptPath.lastIndexOf("/"));

                ctx = new ScriptRunnerContext();
                ctx.setEcho(true);
                ctx.setVerify(false);
                ctx.setEncoding("UTF-8");
                ScriptRunnerContext.setOutputEncoding("UTF-8");

                ctx.setIsRunScript(true);
                ctx.putProperty("script.runner.using.systemout", Boolean.TRUE);
                
                ctx.node = NodeFactory.findOrCreate(ConnectionFolder.class, DMURLFormatHelper.getURL(connectionName));

                String[] args = scriptItem.getArgs();
                // Arguments become positional substitution variables: {"DR", "T"} gives "1" = DR
                // and "2" = T; an empty array adds none.
                if(args.length != 0){
                    Map map = ctx.getMap();
                    for(int i=0; i<args.length; i++) {
                        map.put(Integer.toString(i+1), args[i]);
                    }
                }

                try {
                    setStmt(reader);
                } finally {
                    reader.close();
                }
                setDirectory(scriptDir);
                setOut(bos);
                // The context is set before setConnection, because setConnection fills the
                // context's current and base connections only when a context is already present.
                setScriptRunnerContext(ctx);
                setConnection(connection);
                setCancellable(true);
                setPausable(false);

                // A new listener per task; when the task finishes it commits and starts the next
                // item.
                SchemaTaskListener taskListener =
                    new SchemaTaskListener("ODMR Repository Task",
                                           getConnection(), false);

                getDescriptor().addListener(taskListener);
                
                
                //Switch to the schema the script has to run as
                if( !getCurrentSchema().equals(scriptItem.getRunAs() ) )
                {                
                    alterSessionCurrentSchema( scriptItem.getRunAs() );
                }
            } catch(Exception exc) {
                ExceptionDialog.showExceptionDialog(Ide.getMainWindow(),
                                                    exc, CommonLrb.get("MSG_EXCEPTION"));
                // No task listener will report the end of this script: the run ends here, failed.
                setFinalResult(false);
                throw new ExecutionException(exc);
            }
            // Runs after the task is configured. The base startup reads m_cmds.length for
            // total_cmd_count, and it substitutes its own context or output stream only when none
            // was set. It is not reached if the setup above threw.
            super.startup();
            theLogger.log(Level.FINER, "--- Starting script: " + scriptItem.getPath());
        }

    /**
     * Reads the session's current schema through sys_context; null for a null connection or when
     * no row comes back.
     */
    private String getCurrentSchema() throws Exception{
            if( connection == null )
            {
                return null;
            }
        
            String theSchema = null;
            SQLHelper sqlHlpr=new SQLHelper();
            try {
                sqlHlpr.pstmt=connection.prepareStatement("select sys_context('USERENV','SESSION_SCHEMA') from dual");
                sqlHlpr.rs = sqlHlpr.pstmt.executeQuery();
                if( sqlHlpr.rs.next() )        
                {
                    theSchema = sqlHlpr.rs.getString(1);
                }
            } finally {
                sqlHlpr.close();
            }
            return theSchema;
        
        }



        /**
         * Runs before each statement: the base resets the error properties and stores the command
         * index, a pending cancel is forwarded to the task, and the detail label gets a text.
         * Spaces are removed and case raised before matching, so create table odmr$workflows (
         * matches CREATETABLEODMR$WORKFLOWS; other statements show the current script's
         * description.
         */
        @Override
        protected void beforeRunStatementProcessing() throws ExecutionException {
            super.beforeRunStatementProcessing();
            final String uiProgressText;

            if(isCanceling() && !isCanceled())
            {
                requestCancel();
            }

            String currentOriginalSql = this.getCurrentStatement().getSQLOrig();
            theLogger.log(Level.FINER, "+++ " + getTimeStamp() + " Next statement: " + currentOriginalSql);

            String searchStr = currentOriginalSql.replaceAll(" ", "").toUpperCase();

            if(searchStr.startsWith("CREATETABLEODMR$WORKFLOWS"))
            {
                uiProgressText = UtilsLrb.get("INSTALLWFSTORE");
            }
            else if(searchStr.startsWith("DROPUSERODMRSYS"))
            {
                uiProgressText = UtilsLrb.get("DROPODMRSYS");
            }
            else
            {
                uiProgressText = getCurrentScript().getDescription();
            }

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    detailedStatusLabel.setText(uiProgressText);
                }
            });
        }

        /**
         * 100 / size is integer division before widening, so 20 scripts give 5 units each. At
         * script index 3 with total_cmd_count 10 and current_cmd_count 4: 5 × 3 = 15, plus 5 / 10
         * × 4 = 2, so 17, times 10000 gives 170000 of the bar's 1,000,000. current_cmd_count is
         * the 0-based index stored before the statement ran.
         */
        private int getUnitsCompleted(){

            float unitsCompleted = 0.0F;
            ScriptRunnerContext ctx = this.getScriptRunnerContext();

            Integer total = (Integer)ctx.getProperty("total_cmd_count");
            Integer current = (Integer)ctx.getProperty("current_cmd_count");
            float scriptProgressUnit = 100 /
                (ConfigurationWorkerPanel.this._scriptList.size());
            unitsCompleted = scriptProgressUnit *
                ConfigurationWorkerPanel.this.getCurrentScriptIndex();
            float scaledCmdProgressUnit =  scriptProgressUnit / total;
            unitsCompleted += (scaledCmdProgressUnit * current);

            int scale = 10000;
            float scaledUnits = unitsCompleted * scale;
            return (Float.valueOf(scaledUnits)).intValue();
        }

        /**
         * A statement that failed, flagged either by EXECUTEFAILED or sqldev.error, ends the run:
         * with an ORA- code isHardFailure accepts it, and without a code the generic failure text
         * is used. setFinalResult(false) comes before the throw so taskFinished sees the failure
         * and rolls back. Otherwise the progress bar moves forward.
         */
        @Override
        protected void afterRunStatementProcessing() throws ExecutionException{
            super.afterRunStatementProcessing();
            ScriptRunnerContext ctx = this.getScriptRunnerContext();
            Object executeFailed = getCurrentStatement().getProperty("EXECUTEFAILED");
            Boolean errorEncountered = (Boolean)ctx.getProperty("sqldev.error");
            String err_message = (String)ctx.getProperty("sqldev.last.err.message");

            String sqlCode = getSQLCode(err_message);
            theLogger.log(Level.FINER, "--- " + getTimeStamp() + " Statement completed");
            if(executeFailed != null || errorEncountered){
                
                if(sqlCode != null && isHardFailure(sqlCode))
                {
                    setFinalResult(false);
                    throw new ExecutionException("SQL command failed", new Exception(err_message));
                }
                else if(sqlCode == null)
                {
                    setFinalResult(false);
                    throw new ExecutionException("SQL command failed", new Exception(UtilsLrb.get("FAILURE_WITHOUT_MESSAGE")));
                }
            }
            final int unitsCompleted = getUnitsCompleted();

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    progressBar.setValue(unitsCompleted);
                    theLogger.log(Level.FINEST, "Scaled units completed: " + unitsCompleted + " out of " + progressBar.getMaximum());
                }
            });

        }

        /**
         * Cuts the first ORA- code out of an error text, e.g. "ORA-00942: table or view does not
         * exist" gives ORA-00942. Returns null for null text, for text without ORA-, or when no
         * colon follows it.
         */
        private String getSQLCode(String sqlException)
        {
            if(sqlException == null)
            {
                return null;
            }
            int indexOf = sqlException.indexOf("ORA-");
            if(indexOf == -1)
            {
                return null;
            }
            String sqlCode = sqlException.substring(indexOf);
            int indexBeforeSpace = sqlCode.indexOf(":");
            if(indexBeforeSpace == -1)
            {
                return null;
            }
            sqlCode = sqlCode.substring(0, indexBeforeSpace);
            return sqlCode;
        }

        /**
         * Returns true for every code, so any failed statement that carries an ORA- code ends the
         * run.
         */
        private boolean isHardFailure(String sqlCode)
        {
            return true;
        }


        @Override
        public void afterLoopProcessing() throws ExecutionException {
            super.afterLoopProcessing();

        }

        @Override
        public void beforeLoopProcessing() throws ExecutionException {
            super.beforeLoopProcessing();

        }

        /**
         * The command is logged after it has run.
         */
        @Override
        protected void run(ISQLCommand cmd) throws IOException {
            super.run(cmd);
            theLogger.log(Level.FINER, "--- Running: " + cmd.getSQLOrig());
        }

        @Override
        protected void cleanup() throws ExecutionException {
            super.cleanup();
            theLogger.log(Level.FINER, "--- Cleanining up");
        }

    }


    @Override
    public void addNotify(){
        super.addNotify();
    }



    /**
     * Attached to each script task; its callbacks turn the end of a task into either the next step
     * or the end of the run, and roll back and close the shared connection on failure or cancel.
     */
    class SchemaTaskListener extends RaptorTaskAdapter {

        private String _taskFullName;
        private Connection _conn;
        private boolean _sendToWorksheet;

        SchemaTaskListener(String taskFullName, Connection connection, Boolean sendToWorksheet) {
            _taskFullName = taskFullName;
            _conn = connection;
            _sendToWorksheet = sendToWorksheet;
        }

        /**
         * Marks the run failed first, then rolls back and closes the connection; an error from
         * either is only logged.
         */
        public void taskFailed(RaptorTaskEvent raptorTaskEvent) {
            try {
                setFinalResult(false);
                _conn.rollback();
                _conn.close();
            } catch (Exception e) {
              theLogger.log(Level.SEVERE, e.getLocalizedMessage(), e);
            }
            theLogger.log(Level.FINER, "--- Task failed");
        }

        /**
         * Records the cancel before rolling back, then turns off restricted mode and closes the
         * connection; errors are only logged.
         */
        public void taskCancelled(RaptorTaskEvent raptorTaskEvent){
            setIsCanceled();
            try {
                _conn.rollback();
                ConfigUtils.setDBRestricted(connection, false);
                _conn.close();
            } catch (Exception e) {
              theLogger.log(Level.SEVERE, e.getLocalizedMessage(), e);
            }
            theLogger.log(Level.FINER, "--- Task cancelled");            
        }

        /**
         * A failure already recorded, e.g. by afterRunStatementProcessing, rolls back and stops
         * the chain. Otherwise the script's work is committed and the next item starts; when none
         * is left the run is marked successful and the connection closed.
         */
        public void taskFinished(RaptorTaskEvent raptorTaskEvent){
            theLogger.log(Level.FINER, "--- Task finished");
            if(!getFinalResult())
            {
                try {
                    _conn.rollback();
                    _conn.close();
                } catch (SQLException e) {
                    theLogger.log(Level.SEVERE, e.getMessage(), e);
                }
                return;
            }
            // A connection found closed marks the run failed, but commit is still attempted; an
            // exception from it also marks failure and stops the chain.
            try {
                if(_conn.isClosed())
                {
                    setFinalResult(false);
                }
                _conn.commit();
            } catch (Exception e) {
                setFinalResult(false);
                return;
            }

            // The finished task is detached and dropped before the next one is queued, so cancel()
            // only ever reaches a task that is still running.
            currentTask.getDescriptor().removeListener(this);
            currentTask = null;
            try {
                if (!runNextScript()) {
                    setFinalResult(true);
                    SQLHelper.close(_conn);
                }
            }
            catch (CustomInstallStepException e) {
                try {
                    _conn.rollback();
                    _conn.close();
                }
                catch (SQLException ex) {
                    theLogger.log(Level.SEVERE, ex.getMessage(), ex);
                }
                setFinalResult(false);
                theLogger.log(Level.SEVERE, e.getMessage(), e);
            }
        }

        @Override
        public void progressChanged(RaptorTaskEvent raptorTaskEvent){
            super.progressChanged(raptorTaskEvent);
        }

        @Override
        public void messageChanged(RaptorTaskEvent raptorTaskEvent){
            super.messageChanged(raptorTaskEvent);
        }

        @Override
        public void stateChanged(RaptorTaskEvent raptorTaskEvent){
            super.stateChanged(raptorTaskEvent);

        }

        @Override
        public void taskPaused(RaptorTaskEvent raptorTaskEvent){
            super.taskPaused(raptorTaskEvent);

        }

        @Override
        public void taskRunning(RaptorTaskEvent raptorTaskEvent){
            super.taskRunning(raptorTaskEvent);

        }

        @Override
        public void taskScheduled(RaptorTaskEvent raptorTaskEvent){
            super.taskScheduled(raptorTaskEvent);

        }
    }

    /**
     * One step of the run: script path (empty for LoadJava steps), the schema to run as, the
     * progress text and the positional arguments. The argument array is stored as passed.
     */
    private static class ScriptItem {
        private String path;
        private String description;
        private String runAs;
        private String[] args;


        ScriptItem( String scriptPath, String runAs, String desc, String[] args ) {
            this.path = scriptPath;
            this.runAs = runAs;
            this.description = desc;
            this.args = args;
        }

        public String getPath(){return this.path;}
        public String getDescription(){return this.description;}
        public String getRunAs(){return this.runAs;}
        public String[] getArgs(){return this.args;}
    }


    public boolean isInstallDemoData() {
        return installDemoData;
    }

    /**
     * Runs one parsed SQL script as a RaptorTask: doWork calls startup, the statement loop, then
     * cleanup, and subclasses hook in before and after each statement and around the loop.
     * Commands come from setStmt; context, output, connection and directory should be set before
     * doWork, since startup and run read them.
     */
    class ScriptExecutorTask extends RaptorTask<Void>{
        private Connection m_connection;      //connection
        private ISQLCommand[] m_cmds;
        private ScriptRunner m_runner;
        private boolean m_interrupted;
        private int m_currentCommand = -1;
        private ScriptRunnerContext m_scriptRunnerContext;
        private BufferedOutputStream m_out;
        private URL m_baseURL;
        private String m_directory;
        Logger m_logger = Logger.getLogger(this.getClass().getName());

        /** Creates a new instance of ScriptExecutorTask */
        public ScriptExecutorTask(String taskName, IRaptorTaskRunMode runMode, boolean pausable,
                                  boolean cancellable)
        {
            // Shows progress by default.
            this(taskName, runMode, pausable, cancellable, true);
        }


        public ScriptExecutorTask(String taskName,
                                  IRaptorTaskRunMode runMode,
                                  boolean pausable,
                                  boolean cancellable,
                                  boolean showProgress)
        {
            super(taskName, showProgress, runMode);

            setMessage(taskName);
            setPausable(pausable);
            setCancellable(cancellable);
        }


        /**
         * Also hands the connection to an existing context, but only for the current or base
         * connection slots that are still empty.
         */
        public void setConnection(Connection connection)
        {
            m_connection = connection;
            if (m_scriptRunnerContext != null &&
                    m_scriptRunnerContext.getCurrentConnection()==null)
            {
                m_scriptRunnerContext.setCurrentConnection(connection);
            }
            if (m_scriptRunnerContext != null &&
                    m_scriptRunnerContext.getBaseConnection() == null)
            {
                m_scriptRunnerContext.setBaseConnection(connection);
            }
        }

        public Connection getConnection()
        {
            return m_connection;
        }

        public String getQuery()
        {
            return "";
        }

        /**
         * Parses the whole script at once with whatever connection is set at that moment; each
         * call replaces the commands.
         */
        public void setStmt(String script)
        {
            ScriptParser parser = new ScriptParser(script, m_connection);
            parser.parse();
            m_cmds = parser.getSqlStatements();
        }


        public void setStmt(InputStream inputStream)
        {
            // Decodes with the platform default charset; the two-argument overload names one.
            setStmt(new InputStreamReader(inputStream));
        }


        public void setStmt(InputStream script, String encoding)
                     throws UnsupportedEncodingException
        {
            setStmt(new InputStreamReader(script, encoding));
        }


        /**
         * Same parsing as the String overload, reading the script from the reader.
         */
        public void setStmt(Reader reader)
        {
            ScriptParser parser = new ScriptParser(reader, m_connection);
            parser.parse();
            m_cmds = parser.getSqlStatements();
        }

        public ScriptRunnerContext getScriptRunnerContext()
        {
            return m_scriptRunnerContext;
        }


        public void setScriptRunnerContext(ScriptRunnerContext scriptRunnerContext)
        {
            m_scriptRunnerContext = scriptRunnerContext;
        }


        public BufferedOutputStream getOut()
        {
            return m_out;
        }


        public void setOut(BufferedOutputStream out)
        {
            m_out = out;
        }

        /**
         * Flushes m_out and closes it when close is true; an IOException is only logged.
         */
        public void flushOut(boolean close)
        {
            try {
                if(close)
                {
                    m_out.flush();
                    m_out.close();
                }
                else
                {
                    m_out.flush();
                }
                
            } catch (IOException e) {
                theLogger.log(Level.SEVERE, e.getLocalizedMessage(), e);
            }
        }

        /**
         * If startup throws, cleanup is skipped because only the inner try has the finally. A
         * thrown ExecutionException is logged and not propagated, so doWork returns null in every
         * case.
         */
        @Override
        protected Void doWork()
        {
            try {
                startup();
                try
                {
                    checkCanProceed();
                    loopThroughAllStatements();
                }
                finally
                {
                    cleanup();
                    this.setMessage(Messages.getString("IRaptorTaskStatus.4")); //$NON-NLS-1$

                }
            } catch (ExecutionException e) {
                theLogger.log(Level.SEVERE, e.getLocalizedMessage(), e);
            }
            return null;
        }


        /**
         * Each pass bumps current_cmd_count, checks the task may proceed, and runs one command
         * between the two hooks; an interrupted thread or an exit requested by the script stops
         * it. Any exception, including the ExecutionException a failed statement raises, is
         * logged, closes m_out and leaves the loop, and afterLoopProcessing still runs.
         */
        protected void loopThroughAllStatements() throws ExecutionException
        {
            beforeLoopProcessing();

            try {
                m_currentCommand = 0;
                while (m_currentCommand < m_cmds.length && !isInterupted())
                {
                    // The count written here is replaced by beforeRunStatementProcessing with the
                    // 0-based index of the command.
                    incrementCMDCount();
                    checkCanProceed();

                    if (!isInterupted())
                    {
                        checkCanProceed();

                        beforeRunStatementProcessing();

                        run(m_cmds[m_currentCommand]);

                        afterRunStatementProcessing();

                        if (m_scriptRunnerContext.getExited())
                        {
                            break;
                        }
                    }
                    
                    m_currentCommand++;
                }
            }
            catch (Exception ex)
            {
               Logger logger = Logger.getLogger(getClass().getName());

               logger.log(Level.WARNING, ex.getStackTrace()[0].toString(), ex);
               
                try {
                    m_out.close();
                } catch (Exception e) {
                    theLogger.log(Level.SEVERE, ex.getLocalizedMessage(), e);
                }
            }

            afterLoopProcessing();
        }

        /**
         * Error properties are reset per statement, so an error reported afterwards belongs to
         * that statement alone.
         */
        protected void beforeRunStatementProcessing() throws ExecutionException
        {
            m_scriptRunnerContext.putProperty("sqldev.error", Boolean.FALSE);
            m_scriptRunnerContext.putProperty("sqldev.last.err.message", null);
            m_scriptRunnerContext.setOutputStreamWrapper(m_out);
            m_scriptRunnerContext.putProperty("current_cmd_count", m_currentCommand);
        }

        protected void afterRunStatementProcessing() throws ExecutionException
        {
            
        }

        /**
         * Null before the loop starts, while the index is still -1.
         */
        protected ISQLCommand getCurrentStatement()
        {
            if (m_cmds != null && m_currentCommand >= 0) return m_cmds[m_currentCommand];
            else return null;
        }


        /**
         * True when the context flags an error for the current statement.
         */
        protected boolean wasErrorEncountered()
        {
            if (m_scriptRunnerContext != null)
            {
                Boolean prop =
                    (Boolean)m_scriptRunnerContext.getProperty("sqldev.error");

                if (prop)
                {
                    return true;
                }
            }
            return false;
        }

        /**
         * Empty text when no statement is current or no error was flagged.
         */
        protected String getStatementErrorMessage()
        {
            if (getCurrentStatement() != null && wasErrorEncountered())
            {
                return (String)m_scriptRunnerContext.getProperty("sqldev.last.err.message");
            }
            else
            {
                return "";
            }
        }


        /**
         * Defaults for anything still unset: a new context, the task's connection as base and
         * current when top-level, and m_out from the context's stream or else System.out.
         * total_cmd_count is the number of parsed commands and feeds getUnitsCompleted.
         */
        protected void startup() throws ExecutionException
        {
            if (m_scriptRunnerContext == null)
            {
                m_scriptRunnerContext = new ScriptRunnerContext();
            }
            
            if (m_scriptRunnerContext.getTopLevel())
            {
                m_scriptRunnerContext.setBaseConnection(m_connection);
                m_scriptRunnerContext.setCurrentConnection(m_connection);
            }
            
            if (m_baseURL != null)
            {
                m_scriptRunnerContext.setLastUrl(m_baseURL);
            }
            
            m_scriptRunnerContext.putProperty("script.runner.base.url", m_baseURL);
            m_scriptRunnerContext.putProperty("total_cmd_count", m_cmds.length);

            if (m_out == null)
            {
                if (m_scriptRunnerContext.getOutputStream() != null)
                {
                    m_out = m_scriptRunnerContext.getOutputStream().getMainStream();

                }
                else
                {
                    m_out = new BufferedOutputStream(System.out);
                }

                m_scriptRunnerContext.putProperty("script.runner.using.systemout",
                                                  Boolean.TRUE);

            }
        }

        /**
         * Commits and closes the connection only when the context is top-level and asks for it to
         * be closed. Flushing m_out is always attempted, and a top-level context is re-initialized
         * according to whether the script exited.
         */
        protected void cleanup() throws ExecutionException
        {
            if (m_scriptRunnerContext.getTopLevel() && m_scriptRunnerContext.getCloseConnection())
            {
                m_scriptRunnerContext.writeDisconnectWarning();
            }

            if (m_scriptRunnerContext.getTopLevel() && m_scriptRunnerContext.getCloseConnection())
            {
                try
                {
                    m_connection.commit();
                }
                catch (SQLException ex)
                {
                    Logger logger = Logger.getLogger(getClass().getName());

                    logger.log(Level.WARNING, ex.getStackTrace()[0].toString(), ex);
                }
                SQLHelper.close(m_connection);
            }

            try
            {
                m_out.flush();
            }
            catch (IOException ex)
            {
                if (!m_interrupted)
                {
                    Logger logger = Logger.getLogger(getClass().getName());

                    logger.log(Level.WARNING, ex.getStackTrace()[0].toString(), ex);
                }
            }

            if (m_scriptRunnerContext.getTopLevel())
            {
                if (m_scriptRunnerContext.getExited())
                {
                    m_scriptRunnerContext.reInitOnExit();
                }
                else
                {
                    m_scriptRunnerContext.reInitNoExit();
                }
            }
        }


        /**
         * The ScriptRunner is created on the first command with the task's connection, stream,
         * context and directory, and reused for the rest.
         */
        protected void run(ISQLCommand cmd) throws IOException
        {
            if (m_runner == null)
            {
                m_runner = new ScriptRunner(m_connection, m_out, m_scriptRunnerContext);
                m_runner.setDirectory(getDirectory());
            }
            m_runner.run(cmd);
        }

        public String getConnectionName()
        {
            return "";
        }

        public void setDirectory(String dir)
        {
            m_directory = dir;
        }

        public String getDirectory()
        {
            return m_directory;
        }

        /**
         * Reads the interrupt flag of the thread running the loop without clearing it.
         */
        boolean isInterupted()
        {
            return Thread.currentThread().isInterrupted();
        }

        @Override
        protected void checkCanProceed() throws ExecutionException {
            super.checkCanProceed();
        }

        private void incrementCMDCount()
        {
            int currentCmdCount = getNotNullCMDCount();
            m_scriptRunnerContext.putProperty("current_cmd_count", currentCmdCount+1);
        }

        /**
         * A missing count is treated as 0, so the first increment stores 1.
         */
        private int getNotNullCMDCount()
        {
            Integer currentCmd = (Integer)m_scriptRunnerContext.getProperty("current_cmd_count");
            if (currentCmd == null)
            {
                currentCmd = 0;
            }
            return currentCmd;
        }

        /**
         * Tells registered script listeners a script is starting on this connection and context.
         */
        public void beforeLoopProcessing() throws ExecutionException
        {
            CommandRegistry.fireBeginScriptListeners(m_connection, getScriptRunnerContext());
        }

        /**
         * Counterpart of beforeLoopProcessing, also reached after the loop caught an exception.
         */
        public void afterLoopProcessing() throws ExecutionException
        {
            CommandRegistry.fireEndScriptListeners(m_connection, getScriptRunnerContext());
        }
    }
    /**
     * Current time-of-day in the medium locale format, used only in log lines.
     */
    String getTimeStamp() {
        return SimpleDateFormat.getTimeInstance(SimpleDateFormat.MEDIUM).format(Calendar.getInstance().getTime());
    }
    /**
     * Raised by runNextScript when a LoadJava step fails; taskFinished catches it and fails the
     * run.
     */
    private static class CustomInstallStepException extends Exception {
        public CustomInstallStepException() {
        }
    }

}
