package oracle.dmt.dataminer.utils;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Connection;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

import oracle.ide.Context;
import oracle.ide.Ide;

/**
 * Modal dialog that hosts a ConfigurationWorkerPanel for installing, granting,
 * dropping or upgrading the repository, depending on the run mode.
 */
public class ConfigurationWorkerDialog extends JDialog {

  /**
   * Whether the panel's run ended in success, taken once the dialog is hidden.
   */
  public boolean getResult() {
    return success;
  }
    
  /** 
   * param runMode   This runMode sets the dialog title and is passed on to the 
   *                 worker panel.
   */
  public ConfigurationWorkerDialog(           Connection  conn, 
                                              String      connName, 
                                   ConfigUtils.RunMode  runMode, 
                                              String      userName,
                                              String      password,
                                             boolean      migrateWorkflowORToBinary,
                                              String      migrationASMTableSpace,
                                           Context       context) {
    
    // Modal to the IDE main window, so setVisible(true) at the end blocks. The constructor returns
    // only after the dialog is hidden, and getResult is read after that.
    super(Ide.getMainWindow(), true);
    
    ConfigUtils.closeConnectionFolder(context);

    this.conn = conn;
    this.connName = connName;
    
    // The account is assumed to be SYS.
    sysAccountName = "SYS";
    
    this.runMode = runMode;
    this.context = context;
    this.migrateWorkflowORToBinary = migrateWorkflowORToBinary;
    this.migrationASMTableSpace = migrationASMTableSpace;
    
    success = false;

    // handle the title related to runMode.
    if ((runMode == ConfigUtils.RunMode.INSTALLSCHEMA_OR) ||
        (runMode == ConfigUtils.RunMode.INSTALLSCHEMA_BINARY)) {
      this.setTitle(UtilsLrb.get("CONFIG_TITLE_INSTALLER"));    
    }
    else if (runMode == ConfigUtils.RunMode.GRANTS) {
      this.setTitle(UtilsLrb.get("CONFIG_TITLE_GRANTOR"));    
    }
    else if (runMode == ConfigUtils.RunMode.DROP_REPOS) {
      this.setTitle(UtilsLrb.get("CONFIG_DROP_REPOS"));    
    }
    else if ((runMode == ConfigUtils.RunMode.UPGRADE_REPOS_OR) || 
             (runMode == ConfigUtils.RunMode.UPGRADE_REPOS_BINARY)){
      this.setTitle(UtilsLrb.get("CONFIG_MIGRATE_REPOS"));    
    }
    
    // Closing from the window frame is ignored while work runs; the listener below hides the
    // dialog only once the panel reports it is done.
    this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    this.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent windowEvent) {
        // The dialog only closes once the processing is done.
        if (dialogPanel.isDone()) {
          ConfigurationWorkerDialog.this.setVisible(false);
        }
      }
    });
    
    // Created after the listener is registered. That listener can only fire once the dialog is
    // visible, by which time dialogPanel is set.
    dialogPanel = new ConfigurationWorkerPanel(
      this, 
      conn, 
      connName, 
      runMode, 
      userName, 
      password, 
      migrateWorkflowORToBinary,
      migrationASMTableSpace,
      sysAccountName, 
      context);

    getContentPane().add(dialogPanel);
    pack();

    this.setLocationRelativeTo(Ide.getMainWindow());
    this.setVisible(true);
    success = dialogPanel.getFinalResult();
  }

  private Connection conn;
  private String connName;
  /**
   * Static, so it is shared by all instances; every constructor writes the same value.
   */
  private static String sysAccountName;

  private boolean migrateWorkflowORToBinary = false;
  private String migrationASMTableSpace = null;
  
  private ConfigurationWorkerPanel dialogPanel = null;
  private ConfigUtils.RunMode runMode;
  private Context context;
  
  private boolean success;
}
