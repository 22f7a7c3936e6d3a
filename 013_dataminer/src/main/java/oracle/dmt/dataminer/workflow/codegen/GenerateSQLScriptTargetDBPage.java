/*
 * Wizard page where the user picks the database release that SQL is generated for. initUI reads
 * the shared wizard model from the traversable context, fills the combo box with the known
 * releases and preselects one from the connection's version. Each combo selection runs validate,
 * which asks the model's code generator for nodes the chosen release cannot handle and lists them
 * in the message area. doValidation repeats that check when moving forward and writes the accepted
 * version back into the wizard model, so initUI must run before either check.
 */
package oracle.dmt.dataminer.workflow.codegen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import oracle.dmt.dataminer.DataminerGUIPanel;
import oracle.dmt.dataminer.wizard.AbstractWizardPage;
import oracle.ide.controls.JMultiLineLabel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.util.Version;

/**
 * Wizard panel to decide target database version for which SQL code should be generated.
 * 
 * By default, use connection database version.
 */
public class GenerateSQLScriptTargetDBPage extends AbstractWizardPage implements DataminerGUIPanel
{
  /**
   * Wizard state shared between pages; reset from the "wizardModel" context entry in initUI and
   * validate.
   */
  private GenerateSQLScriptWizardModel _wizModel;
  /**
   * Release currently selected in the combo box, or the connection's release right after initUI.
   */
  private Version _dbVersion;

  /**
   * Database releases that we know.
   */
  private static final Version DATABASE_RELEASES[] =
  { new Version("11.2.0.1.0"), 
    new Version("11.2.0.2.0"), 
    new Version("11.2.0.3.0"), 
    new Version("11.2.0.4.0"), 
    new Version("12.1.0.1.0"), 
    new Version("12.1.0.2.0"),
    new Version("12.2.0.0.0")
  };
  
  /**
   * The layout is built before resource labels are applied, because initRes needs both the label
   * and the combo box to exist.
   */
  public GenerateSQLScriptTargetDBPage()
  {
    initComponents();
    initRes();
  }

  public void initRes()
  {
    ResourceUtils.resLabel(this.jTargetDBVerLabel, this.jTargetDBVerComboBox, 
                           CodeGenLrb.get("TARGET_DB_PAGE_VER"));
  }

  /**
   * Replaces the designer's placeholder strings with Version objects, so later casts of the
   * selected item to Version succeed.
   */
  public void initUI()
  {
    _wizModel = (GenerateSQLScriptWizardModel)this.getTraversableContext().get("wizardModel");
    
    this.jTargetDBVerComboBox.setModel(new DefaultComboBoxModel(DATABASE_RELEASES));
    
    // Use connection database version as default
    _dbVersion = this._wizModel.getDbVersion();    
    // Walks down from the newest release to the first one not above the connection's version; for
    // a connection at 12.1.0.1.5 it passes 12.2.0.0.0 and 12.1.0.2.0 and stops at 12.1.0.1.0.
    int i = DATABASE_RELEASES.length - 1;
    while (i >= 0 && (_dbVersion.compareTo(DATABASE_RELEASES[i]) < 0))
      i--;
    this.jTargetDBVerComboBox.setSelectedItem(DATABASE_RELEASES[i]);
    
    updateWizardButtons();
  }

  public String getPageDirtyKey()
  {
    return "TargetDBDirty";
  }

  /**
   * Returns false when any node is unsupported for the version, and shows one line per node as
   * default name, node name and reason; on success it clears the message.
   */
  private boolean validate(Version version)
  {
    _wizModel = (GenerateSQLScriptWizardModel)this.getTraversableContext().get("wizardModel");

    ArrayList <CodeGenerator.UnsupportedNode> unsupportedNodes = 
      _wizModel.getCodeGen().getUnsupportedNodesForDBVersion(version);
    if (!unsupportedNodes.isEmpty())
    {
      StringBuilder details = new StringBuilder("\n\n");
      for (CodeGenerator.UnsupportedNode node:unsupportedNodes)
      {
        details.append(node.getNode().getDefaultName() + ": " + node.getNode().getData().getName() 
                            + " ("+ node.getReason() + ")").append("\n");
      }
      String msgStr = MessageFormat.format(CodeGenLrb.get("TARGET_DB_PAGE_UNSUPPORTED_NODES"), 
                                           details.toString());
      _jDescription.setText(msgStr);
      // Adding the label to the viewport makes it the scroll pane's view, so the updated text is
      // displayed.
      this.jScrollPaneMessage.getViewport().add(_jDescription);     
      return false;
    }
    
    _jDescription.setText("");
    this.jScrollPaneMessage.getViewport().add(_jDescription);     
    return true;
  }
  
  /**
   * Checks only on forward moves; the version is stored in the wizard model only after it passes
   * validation, so a rejected choice never reaches the model.
   */
  protected boolean doValidation(TraversableContext context)
  {
  
    // direction 2: moving backward, no validation needed
    if (context.getDirection() == 2)
      return true;

    // Reads the combo box rather than _dbVersion so the check uses the final selection.
    _dbVersion = (Version)this.jTargetDBVerComboBox.getSelectedItem();
    if (!validate(_dbVersion))
      return false;
     
    _wizModel.setDbVersion(_dbVersion);   
    return true;
  }

  // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
  private void initComponents()
  {
    // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
    jTargetDBVerLabel = new JLabel();
    jTargetDBVerComboBox = new JComboBox();
    jScrollPaneMessage = new JScrollPane();

    //---- jTargetDBVerLabel ----
    jTargetDBVerLabel.setText("Target Database Version:");

    //---- jTargetDBVerComboBox ----
    jTargetDBVerComboBox.setModel(new DefaultComboBoxModel(new String[] {
      "11.2.0.1.0",
      "11.2.0.2.0",
      "11.2.0.3.0",
      "11.2.0.4.0",
      "12.1.0.0.0"
    }));
    // Revalidates on each selection change so the unsupported-node message updates before the user
    // tries to continue.
    jTargetDBVerComboBox.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e) {
        jTargetDBVerComboBoxActionPerformed(e);
      }
    });

    //======== jScrollPaneMessage ========
    {
      // Both scroll bars are disabled, so the message area relies on the layout's 240-pixel
      // minimum height and vertical growth.
      jScrollPaneMessage.setBorder(null);
      jScrollPaneMessage.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
      jScrollPaneMessage.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
    }

    GroupLayout layout = new GroupLayout(this);
    setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(layout.createSequentialGroup()
          .addContainerGap()
          .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
              .addComponent(jTargetDBVerLabel, GroupLayout.PREFERRED_SIZE, 185, GroupLayout.PREFERRED_SIZE)
              .addGap(18, 18, 18)
              .addComponent(jTargetDBVerComboBox, 0, 9, Short.MAX_VALUE)
              .addGap(162, 162, 162))
            .addComponent(jScrollPaneMessage, GroupLayout.DEFAULT_SIZE, 498, Short.MAX_VALUE))
          .addContainerGap())
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(layout.createSequentialGroup()
          .addContainerGap()
          .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(jTargetDBVerLabel)
            .addComponent(jTargetDBVerComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
          .addGap(18, 18, 18)
          .addComponent(jScrollPaneMessage, GroupLayout.DEFAULT_SIZE, 240, Short.MAX_VALUE)
          .addContainerGap())
    );
  }

  /**
   * Result is ignored here; only the message text is refreshed, and doValidation does the
   * blocking.
   */
  private void jTargetDBVerComboBoxActionPerformed(ActionEvent e)
  {
    _dbVersion = (Version)this.jTargetDBVerComboBox.getSelectedItem();
    validate(_dbVersion);
  }

  private JLabel jTargetDBVerLabel;
  private JComboBox jTargetDBVerComboBox;
  private JScrollPane jScrollPaneMessage;

  /**
   * Shared message label, cleared or filled by validate and reinstalled in the scroll pane each
   * time.
   */
  private JMultiLineLabel _jDescription = new JMultiLineLabel();
}
