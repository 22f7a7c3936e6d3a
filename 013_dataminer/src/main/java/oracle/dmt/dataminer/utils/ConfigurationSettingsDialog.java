/*
 * Builds a dialog panel that asks for a default permanent tablespace and, when installing, a
 * temporary tablespace, and keeps the chosen names for the caller to read. The adapter from
 * asDialog creates the panel in getContent. Its initUI queries DBA_TABLESPACES over the stored
 * connection and splits the rows into permanent and temporary lists. It preselects a default in
 * each list, or else puts a localized directive entry first. Combo listeners write the picks into
 * the outer fields that the getters return; on OK, doWork checks those fields and, when requireASM
 * is set, the extent size, and throws DataMinerException with a localized title and message on the
 * first failed check.
 */
package oracle.dmt.dataminer.utils;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.ewt.help.HelpUtils;
import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.controls.dialog.DialogDisplayable;
import oracle.dmt.dataminer.controls.dialog.DialogExecutionException;
import oracle.dmt.dataminer.controls.dialog.Dialogable;
import oracle.dmt.dataminer.controls.dialog.DialogableExecutableAdapter;
import oracle.dmt.dataminer.exception.DataMinerException;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;

/*****************************************************************************************
 * Dialog which will display the settings for the installation or migration.  Here all 
 * we are doing is collecting a default tablespace (and, for installation, a temporary 
 * tablespace) from the user via a combo list.  
 *****************************************************************************************/
public class ConfigurationSettingsDialog implements DialogDisplayable {

  /**
   * Stores the inputs only; no query runs until getContent builds the panel, so a connection that
   * is unusable by then fails inside initUI rather than here. Both selections start null, which
   * doWork treats as nothing chosen.
   */
  public ConfigurationSettingsDialog(Connection conn, Context context, SettingOption settingOption, boolean requireASM) {
    this.context = context;

    defaultTablespace = null;
    defaultTempTablespace = null;
    this.settingOption = settingOption;
    this.requireASM = requireASM;
    this.conn = conn;
  }

  /**
   * Null until initUI preselects a default or the user picks a real tablespace, so read it after
   * the dialog has closed.
   */
  public final String getDefaultTablespaceName() {
    return this.defaultTablespace;
  }
    
  /**
   * Follows the same rule as the default name; in migration mode it is set only if a temporary
   * default was found, because the temporary combo is hidden there.
   */
  public final String getDefaultTempTablespaceName() {
    return this.defaultTempTablespace;
  }

  /****************************************************************************/
  class ConfigurationSettingsPanel extends JPanel {
    /**
     * initComponents must run first, because initRes writes localized text into the labels it
     * creates; initUI is left to the caller, so the database is queried only when the dialog asks
     * for content.
     */
    public ConfigurationSettingsPanel() {
      initComponents();
      initRes();
    }


    private void initComponents() {
      defaultTsLabel = new JLabel();
      accountLabel = new JLabel();
      accountValueLabel = new JLabel();
      introLabel = new JLabel();
      tempValueCombo = new JComboBox();
      defaultValueCombo = new JComboBox();
      tempTsLabel = new JLabel();

      defaultTsLabel.setText("Default Tablespace:");

      accountLabel.setText("Repository Account:");

      // The account name is fixed here; initRes replaces the text of the other labels but not this
      // one.
      accountValueLabel.setText("ODMRSYS");

      introLabel.setText("The repository installer will create an account using these settings:");

      // initUI replaces both combo models with tablespace lists; these initial items remain only
      // when that query fails.
      tempValueCombo.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

      defaultValueCombo.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
      
      tempTsLabel.setText("Temporary Tablespace:");

      // Horizontal layout: a column with the three captions sits beside a column with the two
      // combos and the account value, all below the full-width intro label; the right column grows
      // from a preferred 279 pixels.
      GroupLayout layout = new GroupLayout(this);
      this.setLayout(layout);
      layout.setHorizontalGroup(
        layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 400, Short.MAX_VALUE).addGroup(
        GroupLayout.Alignment.TRAILING,
        layout.createSequentialGroup().addGroup(
        layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(defaultTsLabel, GroupLayout.PREFERRED_SIZE, 140,
                                                                               GroupLayout.PREFERRED_SIZE).addComponent(accountLabel,
                                                                                                                        GroupLayout.PREFERRED_SIZE,
                                                                                                                        140,
                                                                                                                        GroupLayout.PREFERRED_SIZE).addComponent(tempTsLabel)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(tempValueCombo,
                                                                                                                                                                                                                                                                                                                    0,
                                                                                                                                                                                                                                                                                                                    279,
                                                                                                                                                                                                                                                                                                                    Short.MAX_VALUE).addComponent(defaultValueCombo,
                                                                                                                                                                                                                                                                                                                                                  0,
                                                                                                                                                                                                                                                                                                                                                  279,
                                                                                                                                                                                                                                                                                                                                                  Short.MAX_VALUE).addComponent(accountValueLabel,
                                                                                                                                                                                                                                                                                                                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                                                                                                                                                                279,
                                                                                                                                                                                                                                                                                                                                                                                Short.MAX_VALUE))).addComponent(introLabel, GroupLayout.DEFAULT_SIZE, 400,
                                                                                                                                                                                                                                                                                                                                                                                                Short.MAX_VALUE));
      // Vertical layout: the intro, then a fixed 22-pixel gap, then one baseline-aligned row each
      // for account, default tablespace and temporary tablespace.
      layout.setVerticalGroup(
        layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 113, Short.MAX_VALUE).addGroup(layout.createSequentialGroup().addComponent(introLabel).addGap(22,
                                                                                                                                                     22,
                                                                                                                                                     22).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(accountLabel).addComponent(accountValueLabel,
                                                                                                                                                                                                                                                            GroupLayout.PREFERRED_SIZE,
                                                                                                                                                                                                                                                            14,
                                                                                                                                                                                                                                                            GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(defaultTsLabel).addComponent(defaultValueCombo,
                                                                                                                                                                                                                                                                                                                                                                                        GroupLayout.PREFERRED_SIZE,
                                                                                                                                                                                                                                                                                                                                                                                        20,
                                                                                                                                                                                                                                                                                                                                                                                        GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(tempTsLabel).addComponent(tempValueCombo,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                   GroupLayout.PREFERRED_SIZE,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                   GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                   GroupLayout.PREFERRED_SIZE)).addContainerGap(GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                Short.MAX_VALUE)));
    }

    public void initRes() {

      // Keys are the display text and values are the labels that receive it, so two labels given
      // identical text would share one key and only the later one would be kept.
      HashMap labelMap = new HashMap();
      
      // Install and migration differ only in the intro and the default-tablespace caption; the
      // account and temporary captions are shared.
      labelMap.put((settingOption == SettingOption.INSTALL_SETTINGS) ? UtilsLrb.get("INTRO") : UtilsLrb.get("TABLE_SPACE_MIGRATION_INTRO"), introLabel);
      labelMap.put(UtilsLrb.get("ACCOUNT"), accountLabel);
      labelMap.put((settingOption == SettingOption.INSTALL_SETTINGS) ? UtilsLrb.get("DEFAULT_TS") : UtilsLrb.get("TABLE_SPACE_MIGRATION"), defaultTsLabel);
      labelMap.put(UtilsLrb.get("DEFAULT_TEMP_TS"), tempTsLabel);
    
      UIResourceHelper.setComponentText(labelMap);
      // The help id follows the setting option, while getHelpTopic in asDialog returns one topic
      // for both options.
      HelpUtils.setHelpID(this, (settingOption == SettingOption.INSTALL_SETTINGS) ?
                              "repositoryAccountSettings" : "migrationAccountSettings");
    }

    /**
     * Fills both combos from the database and wires their listeners. The defaults are looked up
     * before the directive entries are added, because the directive has a null type, and
     * isTemporary on it would throw NullPointerException.
     */
    public void initUI() {
      List<TableSpace> nameList = null;
      List<TableSpace> permTSList = null;
      List<TableSpace> temporaryTSList = null;
      
      try {
        // A failure in the query or in the filtering goes to the catch below, which shows the
        // error and schedules the dialog to close.
        nameList = getNameSpaces(conn);
        permTSList = getPermanentSpaces(nameList);
        temporaryTSList = getTempSpaces(nameList);
      } catch (Exception e) {
        ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, CommonLrb.get("MSG_EXCEPTION"));
        // The panel is built before it is placed in its dialog, so the dialog is closed once shown.
        SwingUtilities.invokeLater(new Runnable() {
          @Override
          public void run() {
            JEWTDialog parent = UITools.getParentDialog(ConfigurationSettingsPanel.this);
            parent.closeDialog(true);
          }
        });
        return;
      }
      
      // Example: permanent names [USERS, TBS_1, DATA] give TBS_1, while [DATA] gives null, so the
      // directive is added.
      TableSpace defaultTBS = getDefaultTableSpace(permTSList);
    
      // add the directive entry at the top if no default table space was found. 
      if (defaultTBS == null){
        // The directive entry has a null type and mgmt; the listeners look only at its name.
        permTSList.add(0, new TableSpace(UtilsLrb.get("TS_DIRECTIVE"), null, null));
      }
      
      // The list holds only TEMPORARY rows, so this returns its first element, or null when the
      // list is empty.
      TableSpace defaultTempTBS = getDefaultTempTableSpace(temporaryTSList);
      
      if (defaultTempTBS == null) {
        temporaryTSList.add(0, new TableSpace(UtilsLrb.get("TS_DIRECTIVE"), null, null));
      }
      
      TableSpace[] permSpaces = permTSList.toArray(new TableSpace[permTSList.size()]);
  
      // TableSpace.toString returns the name, so the combo shows tablespace names directly.
      defaultValueCombo.setModel(new DefaultComboBoxModel(permSpaces));
      
      // Without a default, the combo opens on the directive at index 0, and defaultTablespace
      // stays null until the user picks a real entry.
      if (defaultTBS != null) {
        defaultValueCombo.setSelectedItem(defaultTBS);
        defaultTablespace = defaultTBS.getName();        
      }
  
      // The listener is added after the preselection, so setSelectedItem does not fire it; the
      // field is set directly above instead.
      defaultValueCombo.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent evt) {
          JComboBox item = (JComboBox)evt.getSource();
          TableSpace ts = (TableSpace)item.getSelectedItem();
        
          // The directive is recognised by its localized text. It can only sit at index 0, where
          // it was inserted. Picking it chooses nothing; a real pick removes it.
          if (ts.getName().equals(UtilsLrb.get("TS_DIRECTIVE"))){
            return;
          }
          // Example: with [directive, USERS, DATA], picking DATA removes index 0, leaving [USERS,
          // DATA], and records DATA. Later picks find no directive at index 0 and only record the
          // name.
          if (((TableSpace)item.getItemAt(0)).getName().equals(UtilsLrb.get("TS_DIRECTIVE"))){
            DefaultComboBoxModel model = (DefaultComboBoxModel)item.getModel();
            model.removeElementAt(0);
          }
 
          // ts was read before the removal, so removing the directive does not change which name
          // is recorded.
          defaultTablespace = ts.getName();
        }
      });
      
      // Repeats the steps of the permanent combo, writing to defaultTempTablespace instead.
      TableSpace[] tempspaces = temporaryTSList.toArray(new TableSpace[0]);
      tempValueCombo.setModel(new DefaultComboBoxModel(tempspaces));
      if (defaultTempTBS != null) {
        tempValueCombo.setSelectedItem(defaultTempTBS);
        defaultTempTablespace = defaultTempTBS.getName();
      }
      tempValueCombo.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent evt) {
          JComboBox item = (JComboBox)evt.getSource();
          TableSpace ts = (TableSpace)item.getSelectedItem();
          // Picking the directive leaves defaultTempTablespace unchanged.
          if (ts.getName().equals(UtilsLrb.get("TS_DIRECTIVE"))){
            return;
          }
          if (((TableSpace)item.getItemAt(0)).getName().equals(UtilsLrb.get("TS_DIRECTIVE"))){
            DefaultComboBoxModel model = (DefaultComboBoxModel)item.getModel();
            model.removeElementAt(0);
          }
 
          defaultTempTablespace = ts.getName();
        }
      });
      
      // The temporary tablespace can only be chosen when installing.
      if (settingOption != SettingOption.INSTALL_SETTINGS) {
        // The combo is hidden, not removed, so a temporary default found above is still recorded;
        // doWork skips the temporary check in this mode.
        tempValueCombo.setVisible(false);
        tempTsLabel.setVisible(false);
      }
    }
    
    /**
     * Runs on OK and checks in order: a default tablespace is chosen, then, when installing, a
     * temporary one, then, with requireASM, the extent size of the default. The first failing
     * check focuses its combo and throws.
     */
    public void doWork() {

      // check if we have all we need to continue
      if ((defaultTablespace == null)) {
        defaultValueCombo.requestFocus(true);
        throw new DataMinerException(UtilsLrb.get("SELECT_DEFAULT_TABLE_SPACE_TITLE"), 
                                     UtilsLrb.get("SELECT_DEFAULT_TABLE_SPACE"));
      }

      if ((defaultTempTablespace == null) && 
          (settingOption == SettingOption.INSTALL_SETTINGS)) {
        tempValueCombo.requestFocus(true);
        throw new DataMinerException(UtilsLrb.get("SELECT_TEMP_TABLE_SPACE_TITLE"), 
                                     UtilsLrb.get("SELECT_TEMP_TABLE_SPACE"));
      }

      // Only the default tablespace is checked here; in this mode getPermanentSpaces has already
      // limited the list to AUTO segment space management.
      if (requireASM) {
        // Check if the extent size of the user-supplied table space is correct.
        if (! ConfigUtils.isExtentSizeCorrect(conn, defaultTablespace)) {
          defaultValueCombo.requestFocus(true);
          throw new DataMinerException(UtilsLrb.get("EXTENT_SIZE_ERROR_TITLE"), 
                                       UtilsLrb.get("EXTENT_SIZE_ERROR_MESSAGE"));
        }
      }
    }
    
    /**
     * Created in initComponents and shared with initRes, initUI and doWork.
     */
    JLabel defaultTsLabel;
    JLabel accountLabel;
    JLabel accountValueLabel;
    JLabel introLabel;
    JComboBox tempValueCombo;
    JComboBox defaultValueCombo;
    JLabel tempTsLabel;
  }
  
  /*****************************************************************************/
  public Connection getConnection() {
    // Returns the connection given to the constructor; nothing in this class closes it.
    return this.conn;
  }

  /*****************************************************************************/
  private TableSpace getDefaultTempTableSpace(List<TableSpace> tsList) {
    // Returns the first TEMPORARY entry in list order, or null for an empty list.
    for (TableSpace ts : tsList) {
      if (ts.isTemporary()) {
        return ts;
      }
    }
                                             
    return null;
  }

  /*****************************************************************************/
  private TableSpace getDefaultTableSpace(List<TableSpace> tsList) {
    // Collects the preferred names that are not DMUSER or TBS_1, which by isDefault can only be
    // USERS.
    List<TableSpace> list = new ArrayList<TableSpace>();
    for (TableSpace ts : tsList) {
      if (ts.isDefault()) {
        // DMUSER or TBS_1 is returned at once, even when a USERS entry came earlier in the list.
        if (ts.isDMUSER()) { 
          return ts;
        }
        else {
          list.add(ts);
        }
      }
    }
    
    // Falls back to the first USERS entry in query order.
    if (!list.isEmpty()) {
      return list.get(0);
    }
    
    return null;
  }

  /*****************************************************************************/
  private List<TableSpace> getTempSpaces(List<TableSpace> tsList) {
    // Keeps the rows whose CONTENTS equals TEMPORARY, in query order.
    List<TableSpace> list = new ArrayList<TableSpace>();
    for (TableSpace ts : tsList) {
      if (ts.getType().equals(TableSpace.TYPE_TEMPORARY)) {
        list.add(ts);
      }
    }
    
    return list;
  }

  /*****************************************************************************/
  private List<TableSpace> getPermanentSpaces(List<TableSpace> tsList) throws Exception {
    // With requireASM, only PERMANENT tablespaces with AUTO segment space management are offered;
    // otherwise every PERMANENT one is.
    List<TableSpace> list = new ArrayList<TableSpace>();
    for (TableSpace ts : tsList) {
      if (requireASM) {
        if (ts.getType().equals(TableSpace.TYPE_PERMANENT) && ts.getMgmt().equals(TableSpace.MGMT_AUTO)) {
          list.add(ts);
        }
      }
      else {
        if (ts.getType().equals(TableSpace.TYPE_PERMANENT)) {
          list.add(ts);
        }
      }
    }
    
    return list;
  }

  /*****************************************************************************/
  private List<TableSpace> getNameSpaces(Connection conn) throws SQLException {
    // Reads every tablespace except SYSTEM, SYSAUX and those with UNDO contents; the query has no
    // ORDER BY, so the row order, and with it which USERS or temporary entry comes first, depends
    // on the database.
    List<TableSpace> nameList = new ArrayList<TableSpace>();
    SQLHelper sqlHelper = new SQLHelper();
    
    try {
      sqlHelper.pstmt =
          conn.prepareStatement("select " + "TABLESPACE_NAME, " + 
                                "CONTENTS, " + 
                                "SEGMENT_SPACE_MANAGEMENT " + 
                                "from DBA_TABLESPACES " + 
                                "where TABLESPACE_NAME not in ('SYSTEM', 'SYSAUX') " + 
                                "and CONTENTS not in ('UNDO')");
      
      // Columns are read by the name constants at the end of the class, which must match the
      // select list above.
      sqlHelper.rs = sqlHelper.pstmt.executeQuery();
      while (sqlHelper.rs.next()) {
        String tablespaceName = sqlHelper.rs.getString(TABLESPACE_NAME);
        String contents = sqlHelper.rs.getString(CONTENTS);
        String mgmt = sqlHelper.rs.getString(SEGMENT_SPACE_MANAGEMENT);
        nameList.add(new TableSpace(tablespaceName, contents, mgmt));
      }
      
    } finally {
      // Runs whether or not the query fails, so a SQLException still reaches initUI after the
      // cleanup.
      sqlHelper.close();
    }

    return nameList;
  }
  
  /*****************************************************************************/
  private static class TableSpace {
    /**
     * name holds TABLESPACE_NAME or the directive text, while type and mgmt hold CONTENTS and
     * SEGMENT_SPACE_MANAGEMENT and are null for the directive.
     */
    private String name;
    private String type;
    private String mgmt;
    
    TableSpace(String name, String type, String mgmt) {
      this.name = name;
      this.type = type;
      this.mgmt = mgmt;
    }
    
    public final String getName() {
      return name;
    }
    
    public final String getType() {
      return type;
    }
    
    public final String getMgmt() {
      return mgmt;
    }

    public boolean isTemporary() {
      return type.equals(TYPE_TEMPORARY);
    }
    
    /**
     * True for DMUSER and TBS_1, which take priority in getDefaultTableSpace.
     */
    public boolean isDMUSER() {
      return name.equals(DMUSER) || name.equals(TBS_1);
    }
    
    /**
     * True for DMUSER, TBS_1 and USERS; no other name is a default candidate.
     */
    public boolean isDefault() {
      if (name.equals(DMUSER) || name.equals(TBS_1)) {
        return true;
      }
      if (name.equals(USERS)) {
        return true;
      }
      
      return false;
    }
    
    @Override
    public final String toString() {
      // The combo boxes render entries through this method, so each row shows the tablespace name.
      return this.name;
    }
    
    /**
     * Names are compared with equals, so case must match exactly.
     */
    public static final String DMUSER = "DMUSER";
    public static final String TBS_1 = "TBS_1";
    public static final String USERS = "USERS";
    public static final String TYPE_TEMPORARY = "TEMPORARY";
    public static final String TYPE_PERMANENT = "PERMANENT";
    public static final String MGMT_AUTO = "AUTO";    
  }
  
  /**
   * getContent must run before onOK, because it creates the panel that onOK calls through content.
   */
  @Override
  public Dialogable asDialog() {
    return new DialogableExecutableAdapter() {
      
      // Set by getContent; each call builds a new panel and queries the database again.
      private ConfigurationSettingsPanel content; 
        @Override
      public void onOK() throws DialogExecutionException {
        content.doWork();
      }
      

      @Override
      public String  getTitle() {
        // The title follows the setting option, in the same way as the intro text.
        return (settingOption == SettingOption.INSTALL_SETTINGS) ? UtilsLrb.get("CONFIG_SETTINGS_TITLE") : UtilsLrb.get("TABLE_SPACE_MIGRATION_SETTINGS_TITLE");
      }

      @Override
      public String getHelpTopic() {
        return "dm_install_odmrsys";
      }
      
      @Override
      public JComponent getContent() {
        content = new ConfigurationSettingsPanel();
        content.initUI();
        
        return content;
      }
      
      @Override
      public void customizeDialogProperties(JEWTDialog dialog) {
        super.customizeDialogProperties(dialog);
        
        // Sets a preferred size of 500 by 250 pixels after the adapter's own customization has
        // run.
        dialog.setPreferredSize(new Dimension(500, 250));
      }
      
      @Override
      public void onFailure(DialogExecutionException ex, JEWTDialog dialog) {
        // Shows the exception's message and title in an error message dialog.
        MessageDialog.error(dialog, ex.getMessage(), ex.getTitle(),  null);
      }
    };
  }
  
  /**
   * Column labels passed to ResultSet.getString in getNameSpaces.
   */
  public static final String TABLESPACE_NAME = "TABLESPACE_NAME";
  public static final String CONTENTS = "CONTENTS";
  public static final String SEGMENT_SPACE_MANAGEMENT = "SEGMENT_SPACE_MANAGEMENT";
  
  private Connection conn; 
  private Context context;
  /**
   * Written by initUI and the combo listeners, and read by doWork and the getters.
   */
  private String defaultTablespace;
  private String defaultTempTablespace;
  /**
   * Controls both the AUTO filter in getPermanentSpaces and the extent-size check in doWork.
   */
  private boolean requireASM;
  private SettingOption settingOption;
  
  /**
   * INSTALL_SETTINGS shows the temporary combo and requires a choice there; any other value hides
   * it and skips that check.
   */
  public enum SettingOption {
    INSTALL_SETTINGS,
    MIGRATION_SETTINGS
  }
  
}
