package oracle.dmt.dataminer.workflow.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import oracle.dmt.dataminer.controls.dialog.DialogDisplayable;
import oracle.dmt.dataminer.controls.dialog.DialogExecutionException;
import oracle.dmt.dataminer.controls.dialog.Dialogable;
import oracle.dmt.dataminer.controls.dialog.DialogableExecutableAdapter;
import oracle.dmt.dataminer.utils.UIResourceHelper;

/**
 * Dialog asking for the extended paste options of models.
 * 
 */
public class PasteExtendedDialog implements DialogDisplayable {
  private boolean keepModelNamesUnique = false;

  public PasteExtendedDialog() {
    super();
  }

  /**
   * Tells whether pasted model names are to be kept unique.
   * 
   * @return true if pasted model names will be unique.
   */
  public boolean getKeepModelNamesUnique() {
    return this.keepModelNamesUnique;
  }

  /**
   * Creates the dialog to determine extended paste options.
   * 
   * @return the main panel of the extended paste dialog.
   */
  @Override
  public Dialogable asDialog() {
    return new DialogableExecutableAdapter() {
      // Assigned only in getContent, so onOK relies on getContent having run first; otherwise
      // content is null.
      private PasteExtendedPanel content;

      @Override
      public void onOK() throws DialogExecutionException {
        // The choice is copied to the outer field only on OK, so cancelling keeps the previous
        // value.
        content.doWork();
      }

      @Override
      public String getTitle() {
        return WorkflowDialogLrb.get("EXT_PASTE_TITLE");
      }

      @Override
      public String getHelpTopic() {
        return "pasteExtended";
      }

      @Override
      public JComponent getContent() {
        // A new panel is built on every call and initialized from the outer field, so reopening
        // the dialog shows the last confirmed choice.
        content = new PasteExtendedPanel();
        return content;
      }
    };

  }

  /**
   * Inner class contents of the extended paste dialog.
   * 
   */
  private class PasteExtendedPanel extends JPanel {

    public PasteExtendedPanel() {
      super();
      initComponents();
      // initRes and initUI use the components, so they must run after initComponents creates them.
      initRes();
      initUI();
    }

    private JCheckBox chkKeepNamesUnique;
    private JLabel lblExplanation;

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents()  {
    	
    	chkKeepNamesUnique = new javax.swing.JCheckBox();
        lblExplanation = new javax.swing.JLabel();

        // This text and the label text below are overwritten by the resource strings in initRes.
        chkKeepNamesUnique.setText("Keep Model Names Unique");
        chkKeepNamesUnique
                .addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent evt) {
                            chkKeepNamesUniqueActionPerformed(evt);
                        }
                });

        lblExplanation.setText("Model names are recommended to have unique names.");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(chkKeepNamesUnique)
                .addContainerGap(261, Short.MAX_VALUE))
            .addComponent(lblExplanation, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 418, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(lblExplanation)
                .addGap(12, 12, 12)
                .addComponent(chkKeepNamesUnique)
                .addContainerGap(37, Short.MAX_VALUE))
        );
    }


    /**
     * Handles checking/unchecking of the dialog's check box; does nothing.
     * @param evt The event containing information
     * about the cause for this event handler being invoked.
     */
    private void chkKeepNamesUniqueActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /**
     * Get the globalized resources for the dialog controls of this dialog.
     */
    public void initRes() {
      Map labelMap = new HashMap();

      // Keys are the display texts and values the components to receive them. The html wrapper
      // lets the explanation label wrap across lines.
      labelMap.put(
          "<html>" + WorkflowDialogLrb.get("EXT_PASTE_MSG")
              + "</html>", lblExplanation);
      labelMap.put(WorkflowDialogLrb.get("EXT_PASTE_CHK_LABEL"),
          chkKeepNamesUnique);

      UIResourceHelper.setComponentText(labelMap);
    }

    /**
     * Initializes the check box from the current setting.
     */
    public void initUI() {
      this.chkKeepNamesUnique.setSelected(keepModelNamesUnique);
    }

    /**
     * Sets members local to the containing instance to be those supplied by the
     * instance and equivalent to the according field values in the dialog.
     */
    public void doWork() {
      keepModelNamesUnique = chkKeepNamesUnique.isSelected();
    }

  }

}
