/*
 * Dialog that edits a BinningSettingsType in place: whether values are drawn raw or as equal-width
 * bins, how many bins, and whether a nulls bin is shown. The constructor builds the layout in
 * initComponents, then initUI swaps in localized texts, loads the settings into the controls and
 * wires the buttons. OK checks the bin count and writes the choice back into the same settings
 * object the caller passed, so the caller reads the result from it. The show-nulls checkbox is
 * bound to shared GraphPreferences instead, picking the group-by or the plain flag by
 * isGroupBySettings.
 */
package oracle.dmt.dataminer.teditor.graph;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.LayoutStyle;

import oracle.bali.ewt.text.NumberTextField;
import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.workflow.xmlschema.BinningSettingsType;
import oracle.dmt.dataminer.workflow.xmlschema.BinningType;
import oracle.ide.Context;
import oracle.ide.help.HelpInfo;
import oracle.ide.help.HelpSystem;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.MessageDialog;

class BinningSettingsDialog
  extends AbstractDialog
{
    /**
     * The caller's own object; OK writes into it directly rather than into a copy.
     */
    private BinningSettingsType binningSettings;
    private boolean dialogOk;
    /**
     * Picks which of the two show-nulls preferences the checkbox reads and writes.
     */
    private boolean isGroupBySettings;
    private Context context;
    /**
     * Used when the settings hold no numeric bin count; it is parsed into an Integer for the text
     * field.
     */
    private static String DEFAULT_BIN_COUNT = "10";

    List<String> model = new ArrayList<String>();
    List<String> selected = new ArrayList<String>();
    
    /** Creates the binning settings dialog */
    public BinningSettingsDialog(Dialog parent, Context context, boolean modal, BinningSettingsType settings, boolean isGroupBySettings)
    {
        super(parent, modal);
        this.context  = context;
        this.binningSettings = settings;
        this.dialogOk = false;
        this.isGroupBySettings = isGroupBySettings;
        initComponents();
        // Positioned after initComponents has packed the dialog, so centering uses its final size.
        setLocationRelativeTo(parent);
      
        // Must follow initComponents, since it sets texts, values and listeners on the components
        // created there.
        initUI();

    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {

    // Layout built by a form designer; the English texts set below are replaced with localized
    // ones in initUI.
    btnGroup = new javax.swing.ButtonGroup();
    btnCancel = new javax.swing.JButton();
    btnOk = new javax.swing.JButton();
    containerPanel = new javax.swing.JPanel();
    rdoRawValues = new javax.swing.JRadioButton();
    lblTitle = new javax.swing.JLabel();
    rdoAutoBin = new javax.swing.JRadioButton();
    lblBinCount = new javax.swing.JLabel();
    btnShowNulls = new javax.swing.JCheckBox();
    txtBinCount = new oracle.bali.ewt.text.NumberTextField();
    btnHelp = new javax.swing.JButton();

    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

    btnCancel.setText("Cancel");

    btnOk.setText("OK");

    // Both radio buttons share btnGroup, so selecting one deselects the other.
    btnGroup.add(rdoRawValues);
    rdoRawValues.setText("Raw Values (as is)");

    lblTitle.setText("Display As:");

    btnGroup.add(rdoAutoBin);
    rdoAutoBin.setText("Binned Automatically");

    lblBinCount.setLabelFor(txtBinCount);
    lblBinCount.setText("Bins:");

    btnShowNulls.setText("Show Nulls");

    // The inner panel stacks the title, both radio buttons, the bin count row and the checkbox,
    // with the last two indented 21 pixels.
    javax.swing.GroupLayout containerPanelLayout = new javax.swing.GroupLayout(containerPanel);
    containerPanel.setLayout(containerPanelLayout);
    containerPanelLayout.setHorizontalGroup(
      containerPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addComponent(lblTitle, javax.swing.GroupLayout.DEFAULT_SIZE, 336, Short.MAX_VALUE)
      .addComponent(rdoRawValues, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
      .addComponent(rdoAutoBin, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
      .addGroup(containerPanelLayout.createSequentialGroup()
        .addGap(21, 21, 21)
        .addGroup(containerPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
          .addComponent(btnShowNulls, javax.swing.GroupLayout.PREFERRED_SIZE, 106, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addGroup(containerPanelLayout.createSequentialGroup()
            .addComponent(lblBinCount)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(txtBinCount, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );
    containerPanelLayout.setVerticalGroup(
      containerPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(containerPanelLayout.createSequentialGroup()
        .addComponent(lblTitle)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(rdoRawValues)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(rdoAutoBin)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(containerPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(lblBinCount)
          .addComponent(txtBinCount, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(btnShowNulls)
        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );

    btnHelp.setText("Help");

    // The content pane puts the panel above a button row with Help at the left and OK and Cancel
    // pushed to the right by a stretching gap.
    javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
    getContentPane().setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addComponent(containerPanel, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
            .addComponent(btnHelp)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(btnOk)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
            .addComponent(btnCancel)))
        .addContainerGap())
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
        .addContainerGap()
        .addComponent(containerPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(btnCancel)
          .addComponent(btnOk)
          .addComponent(btnHelp))
        .addContainerGap())
    );

    pack();
  }// </editor-fold>//GEN-END:initComponents

    private void initUI() {
      setTitle(GraphLrb.get("NUM_SETTINGS_TITLE"));

      lblTitle.setText(GraphLrb.get("NUM_SETTINGS_LABEL_DISPLAY_AS"));
      rdoRawValues.setText(GraphLrb.get("NUM_SETTINGS_RAW_VALUES"));
      rdoAutoBin.setText(GraphLrb.get("NUM_SETTINGS_AUTO_BIN"));
      ResourceUtils.resLabel(lblBinCount, txtBinCount, GraphLrb.get("NUM_SETTINGS_NUM_BINS"));
      btnShowNulls.setText(GraphLrb.get("NUM_SETTINGS_SHOW_NULLS"));

      BinningSettingsType settings = binningSettings;

      // Only EQUAL_WIDTH selects automatic binning; any other kind, such as NONE, is shown as raw
      // values.
      if (settings.getBinningKind().equals(BinningType.EQUAL_WIDTH)) {
          this.rdoAutoBin.setSelected(true);
      } else  {
          this.rdoRawValues.setSelected(true);
      }
    
      // The field accepts whole numbers without a sign, formatted for the dialog's locale.
      txtBinCount.setDataType(Integer.class);
      txtBinCount.setSigned(false);
      txtBinCount.setLocale(this.getLocale());
      txtBinCount.setToolTipText(""); 
      // A null count, as OK leaves it after choosing raw values, falls back to 10; otherwise the
      // BigInteger's text is parsed into an Integer, which throws NumberFormatException for values
      // beyond int range.
      String numericBinCount = 
          (settings.getNumericBinCount() == null) ?  DEFAULT_BIN_COUNT :
                              settings.getNumericBinCount().toString();
      txtBinCount.setNumber(Integer.valueOf(numericBinCount));

      // The buttons call the overridden handlers below, which call AbstractDialog's versions and
      // then hide the dialog.
      btnCancel.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(java.awt.event.ActionEvent evt) {
              btnCancelActionPerformed();
          }
      });
      
      btnOk.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(java.awt.event.ActionEvent evt) {
              btnOkActionPerformed();
          }
      });


      btnHelp.setText(CommonLrb.get("HELP"));
      btnHelp.addActionListener(new java.awt.event.ActionListener() {
        @Override
        public void actionPerformed(ActionEvent evt) {
          // Opens the help topic registered under this dialog's help id.
          HelpSystem.getHelpSystem().showHelp(
                  new HelpInfo("graph_node_binning_settings", 0));
          
        }
      });



      // The same preferences singleton is handed to the query builders, so the checkbox state
      // reaches the graph queries instead of binningSettings.
      GraphPreferences pref = GraphPreferences.getInstance();
      
      final boolean showNullsInitState = (isGroupBySettings ?
                                          pref.isShowGroupByNullsBin() : 
                                          pref.isShowNullsBin());

      btnShowNulls.setSelected(showNullsInitState);
      // The preference is written as soon as the box is toggled, so the change stays even if the
      // dialog is then cancelled.
      btnShowNulls.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            JCheckBox source = (JCheckBox) e.getSource();      
            boolean showNulls = source.isSelected();
            if (isGroupBySettings) {
                pref.setShowGroupByNullsBin(showNulls);
            } else {
                pref.setShowNullsBin(showNulls);
            }
        }
        
      });
    }

    @Override
    protected void btnCancelActionPerformed() {
        // Runs the base handler first, then hides without writing anything to binningSettings.
        super.btnCancelActionPerformed();
        setVisible(false);
    }

    @Override
    protected void btnOkActionPerformed() {
 
      dialogOk = true;

      BinningSettingsType settings = binningSettings;

      // A null number is treated as 0, so it fails the check below.
      Integer binsValue = (Integer)txtBinCount.getNumber();
      int bins = (binsValue == null) ? 0 : binsValue;

      // At least 2 bins are required even when raw values are chosen: 1 or 0 shows an error and
      // returns with the dialog still open and the settings unchanged, while 2 passes.
      if (bins < 2) {
        MessageDialog.error(this,
                            GraphLrb.get("NUM_SETTINGS_INVALID_BIN_COUNT_MSG"),
                            GraphLrb.get("NUM_SETTINGS_INVALID_BIN_COUNT_TITLE"), null);
        return;
      }

      // Auto binning turns binning on as EQUAL_WIDTH with the entered count and drops any custom
      // bins.
      if (rdoAutoBin.isSelected()) {

        settings.setBinningEnabled(true); 
        settings.setBinningKind(BinningType.EQUAL_WIDTH);
        settings.setNumericBinCount(BigInteger.valueOf(bins));
        settings.setCustomBinning(null);

      } else {

          // Raw values clear the count and custom bins and set the kind to NONE, so the dialog
          // shows the default 10 the next time it opens.
          settings.setCustomBinning(null);
          settings.setNumericBinCount(null);
          settings.setBinningEnabled(false);
          settings.setBinningKind(BinningType.NONE);

      }
      
      // The base OK handler runs only after the settings are written, then the dialog hides.
      super.btnOkActionPerformed();
      setVisible(false);
    }

    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnCancel;
    private javax.swing.ButtonGroup btnGroup;
    private javax.swing.JButton btnHelp;
    private javax.swing.JButton btnOk;
    private javax.swing.JCheckBox btnShowNulls;
    private javax.swing.JPanel containerPanel;
    private javax.swing.JLabel lblBinCount;
    private javax.swing.JLabel lblTitle;
    private javax.swing.JRadioButton rdoAutoBin;
    private javax.swing.JRadioButton rdoRawValues;
    private oracle.bali.ewt.text.NumberTextField txtBinCount;
    // End of variables declaration//GEN-END:variables

}
