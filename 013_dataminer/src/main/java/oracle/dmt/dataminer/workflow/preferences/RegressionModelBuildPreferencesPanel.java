/*
 * Builds the Swing panel for regression model build preferences: automatic GLM and SVM generation,
 * the Accuracy Metrics and Residuals test results, and where test data comes from (all build data,
 * a split of it, or a test data source), plus split percent, table or view, and a parallel option.
 * The constructor creates and lays out the controls, sets their texts from PreferencesLrb, and
 * then sets which controls are enabled. onEntry copies values from the settings object in the
 * context's property storage into the controls, and onExit writes them back. The radio buttons and
 * the table/view combo box all call enableControls, so the split options are enabled only when the
 * split radio is selected.
 */
package oracle.dmt.dataminer.workflow.preferences;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

import oracle.dmt.dataminer.DataminerGUIPanel;
import oracle.dmt.dataminer.server.ServerConstants.SplitDataFormat;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.ResourceUtils;

/**
 * Preferences page that is both a traversable IDE panel and a DataminerGUIPanel. Its state lives
 * only in its controls between onEntry and onExit.
 */
public class RegressionModelBuildPreferencesPanel extends DefaultTraversablePanel 
                                                  implements DataminerGUIPanel 
{
    /**
     * Creates the regression model build preferences panel
     */
    public RegressionModelBuildPreferencesPanel() 
    {
        //
        // Initialize the components
        //

        initComponents();
        
        //
        // and resources
        //
        
        initRes();
            
        //
        // and UI
        //
        
        initUI();
    }

    //-------------------------------------------------------------------------
    // Layout stuff
    //-------------------------------------------------------------------------
    
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        // Every component is created before any is configured, because the listeners and the
        // layout below refer to several of them at once.
        buttonGroup = new javax.swing.ButtonGroup();
        jLabel = new JLabel();
        jChkGLM = new JCheckBox();
        jChkSVM = new JCheckBox();
        jTestResultsLabel = new JLabel();
        jAccuracyMetricsCheckBox = new JCheckBox();
        jResidualsCheckBox = new JCheckBox();
        jTestDataLabel = new JLabel();
        jRadioAllData = new JRadioButton();
        jRadioSplit = new JRadioButton();
        jSplitTestPercentLabel = new JLabel();
        jCreateSplitAsLabel = new JLabel();
        jTestDataPercentSpinner = new JSpinner();
        jSplitTableViewComboBox = new JComboBox();
        jChkParallel = new JCheckBox();
        jRadioTest = new JRadioButton();

        // The English texts set here last only until initRes runs, since initRes sets each of
        // these components' text again from PreferencesLrb.
        jLabel.setText("Automatic Model Generation");

        jChkGLM.setText("GLM");

        jChkSVM.setText("SVM");

        jTestResultsLabel.setText("Test Results");

        jAccuracyMetricsCheckBox.setText("Accuracy Metrics");
        // A non-opaque check box paints no background of its own, so the panel's background shows
        // through behind it.
        jAccuracyMetricsCheckBox.setOpaque(false);

        jResidualsCheckBox.setText("Residuals");
        jResidualsCheckBox.setOpaque(false);

        jTestDataLabel.setText("Test Data");

        // Adding all three radio buttons to one ButtonGroup lets at most one be selected, which
        // the nested ternary in onExit depends on to pick a single option.
        buttonGroup.add(jRadioAllData);
        jRadioAllData.setText("Use All Mining Build Data for Testing");
        // With the border and margin set to zero, the button's x position comes only from the
        // layout gaps, so its text lines up with the labels above it.
        jRadioAllData.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioAllData.setMargin(new Insets(0, 0, 0, 0));
        // Selecting any test data radio button recomputes which of the split controls are enabled.
        jRadioAllData.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jRadioAllDataActionPerformed(evt);
            }
        });

        buttonGroup.add(jRadioSplit);
        jRadioSplit.setText("Use Split Build Data for Testing");
        jRadioSplit.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioSplit.setMargin(new Insets(0, 0, 0, 0));
        jRadioSplit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jRadioSplitActionPerformed(evt);
            }
        });

        jSplitTestPercentLabel.setText("Split for Test (%):");

        jCreateSplitAsLabel.setText("Create Split as:");

        // The spinner starts at 40 with a range of 0 to 100 and a step of 10, so one arrow click
        // from 40 gives 50. Its values are Integers, which onExit relies on when it casts
        // getValue().
        jTestDataPercentSpinner.setModel(new SpinnerNumberModel(40, 0, 100, 10));

        // This model is replaced in onEntry by one built from SplitDataFormat.toHuman, so these
        // two raw strings are shown only before the first onEntry.
        jSplitTableViewComboBox.setModel(new DefaultComboBoxModel(new String[] { "Table", "View" }));
        // Switching between table and view changes whether the Parallel check box is enabled, so
        // the enabled state is recomputed here too.
        jSplitTableViewComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jSplitTableViewComboBoxActionPerformed(evt);
            }
        });
        
        jChkParallel.setText("Parallel");

        buttonGroup.add(jRadioTest);
        jRadioTest.setText("Use Test Data Source for Testing");
        jRadioTest.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioTest.setMargin(new Insets(0, 0, 0, 0));                
        jRadioTest.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jRadioTestActionPerformed(evt);
            }
        });
        
        // GroupLayout positions components on the horizontal and vertical axes separately. Each
        // component must be added to both groups below, or the layout fails at run time.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // There are three horizontal blocks, each indented 12 from its heading. The split percent
        // and create-as rows are indented a further 17 under the radio buttons. Both of their
        // labels are fixed at 93 pixels, so the spinner and the combo box start at the same x.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jTestDataLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(layout.createSequentialGroup()
                                .addGap(12, 12, 12)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addGroup(layout.createSequentialGroup()
                                            .addGap(17, 17, 17)
                                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                .addGroup(layout.createSequentialGroup()                                                    
                                                    .addComponent(jCreateSplitAsLabel, GroupLayout.PREFERRED_SIZE, 93, GroupLayout.PREFERRED_SIZE)
                                                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                    .addComponent(jSplitTableViewComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                                .addGroup(layout.createSequentialGroup()
                                                    .addComponent(jSplitTestPercentLabel, GroupLayout.PREFERRED_SIZE, 93, GroupLayout.PREFERRED_SIZE)
                                                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                    .addComponent(jTestDataPercentSpinner, GroupLayout.PREFERRED_SIZE, 47, GroupLayout.PREFERRED_SIZE)
                                                )                                                
                                                )                                                
                                            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                            .addComponent(jChkParallel, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE)
                                            .addGap(0, 0, Short.MAX_VALUE)
                                    )                                
                                    .addComponent(jRadioAllData, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(jRadioSplit, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(jRadioTest, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    )
                                )
                            )
                        )
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jTestResultsLabel, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, Short.MAX_VALUE)
                            )
                            .addGroup(layout.createSequentialGroup()
                                .addGap(12, 12, 12)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jResidualsCheckBox, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(jAccuracyMetricsCheckBox, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                )
                            )
                        )
                    )
                    .addGroup(layout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(layout.createSequentialGroup()
                                .addGap(12, 12, 12)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)                                
                                    .addComponent(jChkSVM, GroupLayout.PREFERRED_SIZE, 205, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jChkGLM, GroupLayout.PREFERRED_SIZE, 205, GroupLayout.PREFERRED_SIZE)
                                )
                                .addGap(0, 0, Short.MAX_VALUE)
                            )                                
                        )
                    )
                )
                .addContainerGap()
            )
            
        );
        // Links the widths of GLM and SVM so both check boxes take the wider one's width.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jChkGLM, jChkSVM});
        // Stacks everything top to bottom in this order: GLM and SVM, then the test results, then
        // the test data options. The BASELINE groups keep each label on the same text baseline as
        // its spinner or combo box, and keep Parallel on the create-as row.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel)
                .addGap(7, 7, 7)
                .addComponent(jChkGLM)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jChkSVM)
                .addGap(15, 15, 15)
                .addComponent(jTestResultsLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jAccuracyMetricsCheckBox)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jResidualsCheckBox)
                .addGap(18, 18, 18)
                .addComponent(jTestDataLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jRadioAllData)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jRadioSplit)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jSplitTestPercentLabel)
                    .addComponent(jTestDataPercentSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                )
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jCreateSplitAsLabel)
                    .addComponent(jSplitTableViewComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jChkParallel)
                )
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jRadioTest)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            )
        );
        // Also links their heights, so the two check boxes stay the same size on both axes.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {jChkGLM, jChkSVM});
    }// </editor-fold>      

    /**
     * All four handlers ignore the event and only recompute the enabled state. The radio and combo
     * box listeners therefore share the same rule in enableControls.
     */
    private void jRadioAllDataActionPerformed(ActionEvent evt)
    {
        enableControls();
    }    
    private void jRadioSplitActionPerformed(ActionEvent evt)
    {
        enableControls();
    }    
    private void jRadioTestActionPerformed(ActionEvent evt)
    {
        enableControls();
    }    
    private void jSplitTableViewComboBoxActionPerformed(ActionEvent evt)
    {
        enableControls();
    }    
    /**
     * Runs last in the constructor. At that point no radio button is selected yet, so split is
     * false and the spinner, combo box and Parallel all start disabled until onEntry triggers a
     * new check.
     */
    public void initUI()
    {
        jLabel.setOpaque(true);

        enableControls();
    }
    
    /**
     * Every visible text comes from PreferencesLrb. The spinner and combo box texts are set
     * through ResourceUtils together with the control each label belongs to. The help ID ties this
     * page to its help topic.
     */
    public void initRes()
    {
        jChkGLM.setText(PreferencesLrb.get("GENERAL_LINEAR_CHECK"));
        jChkSVM.setText(PreferencesLrb.get("SUPPORT_VECTOR_CHECK"));
        jLabel.setText(PreferencesLrb.get("AUTO_MODEL_GENERATION"));
        jTestResultsLabel.setText(PreferencesLrb.get("TEST_RESULTS"));
        jAccuracyMetricsCheckBox.setText(PreferencesLrb.get("TEST_ACCURACY_METRICS"));
        jResidualsCheckBox.setText(PreferencesLrb.get("TEST_RESIDUALS"));
        jTestDataLabel.setText(PreferencesLrb.get("TEST_DATA"));
        jRadioAllData.setText(PreferencesLrb.get("TEST_ALL_BUILD_DATA"));
        jRadioSplit.setText(PreferencesLrb.get("TEST_SPLIT_BUILD_DATA"));
        jRadioTest.setText(PreferencesLrb.get("TEST_TEST_DATA"));
        jChkParallel.setText(PreferencesLrb.get("SPLIT_DATA_TABLE_PARALLEL_OPTION"));
        
        ResourceUtils.resSpinner(jSplitTestPercentLabel, 
                                 jTestDataPercentSpinner, 
                                 PreferencesLrb.get("SPLIT_TEST_DATA_PERCENT"));
        
        ResourceUtils.resLabel(jCreateSplitAsLabel, 
                               jSplitTableViewComboBox, 
                               PreferencesLrb.get("CREATE_SPLIT_AS_TABLE_VIEW"));

        setHelpID("preferences_build_regression");
    }

    /**
     * The spinner and combo box follow the split radio directly. Parallel also needs the selected
     * format to map to a table. For example, split with "View" enables the spinner and combo box
     * but not Parallel. Disabling Parallel leaves its selected state as it is, and onExit saves
     * that state.
     */
    private void enableControls()
    {
        boolean split = jRadioSplit.isSelected();
        
        jTestDataPercentSpinner.setEnabled(split);
        jSplitTableViewComboBox.setEnabled(split);
        // The cast holds because both combo box models in this file contain only Strings.
        String jSplitTableViewItem = (String)jSplitTableViewComboBox.getSelectedItem();
        // Parallel creation only applies when the split is stored as a table
        jChkParallel.setEnabled(split && SplitDataFormat.isTable(SplitDataFormat.toSchema(jSplitTableViewItem)));        
    }
    
    /**
     * Every field is assigned in initComponents, which the constructor calls first, so these
     * fields are non-null in all other methods.
     */
    private javax.swing.ButtonGroup buttonGroup;
    private JCheckBox jAccuracyMetricsCheckBox;
    private JCheckBox jChkGLM;
    private JCheckBox jChkParallel;
    private JCheckBox jChkSVM;
    private JLabel jCreateSplitAsLabel;
    private JLabel jLabel;
    private JRadioButton jRadioAllData;
    private JRadioButton jRadioSplit;
    private JRadioButton jRadioTest;
    private JCheckBox jResidualsCheckBox;
    private JComboBox jSplitTableViewComboBox;
    private JLabel jSplitTestPercentLabel;
    private JLabel jTestDataLabel;
    private JSpinner jTestDataPercentSpinner;
    private JLabel jTestResultsLabel;

    /**
     * setSelected on a radio button fires no ActionEvent, but setSelectedItem on the combo box
     * does notify its ActionListeners. The combo box is updated after the radio buttons, so the
     * enabled state is recomputed from the radio buttons loaded here.
     */
    public void onEntry(TraversableContext context)
    {
        RegressionModelBuildPreferencesPanelSettings coolFeaturePrefs = getCoolFeaturePrefs(context);
        jChkGLM.setSelected(coolFeaturePrefs.isGlm());
        jChkSVM.setSelected(coolFeaturePrefs.isSvm());
        jAccuracyMetricsCheckBox.setSelected(coolFeaturePrefs.isAccuracyMetrics());
        jResidualsCheckBox.setSelected(coolFeaturePrefs.isResiduals());        
        // Each radio button is selected only if the stored option equals its constant. When
        // nothing is stored, getTestDataOption returns the split option, so the split radio is
        // selected.
        jRadioAllData.setSelected(coolFeaturePrefs.getTestDataOption().equals(RegressionModelBuildPreferencesPanelSettings.TEST_DATA_OPTION_ALL));
        jRadioSplit.setSelected(coolFeaturePrefs.getTestDataOption().equals(RegressionModelBuildPreferencesPanelSettings.TEST_DATA_OPTION_SPLIT));
        jRadioTest.setSelected(coolFeaturePrefs.getTestDataOption().equals(RegressionModelBuildPreferencesPanelSettings.TEST_DATA_OPTION_TEST));
        
        // The stored int is boxed to an Integer, which matches the Integer values of the spinner's
        // model.
        jTestDataPercentSpinner.setValue(coolFeaturePrefs.getTestSplitPercent());        
        // The model is rebuilt with the toHuman texts, and the next line selects an item through
        // the same toHuman mapping so that it matches an entry in this model.
        jSplitTableViewComboBox.setModel(new DefaultComboBoxModel(new String[] { SplitDataFormat.toHuman("Table"), 
                                                                                 SplitDataFormat.toHuman("View")}));        
        // A stored true selects the "Table" text and false selects "View". With no stored value,
        // createSplitAsTable returns false, so "View" is shown.
        jSplitTableViewComboBox.setSelectedItem(SplitDataFormat.toHuman(coolFeaturePrefs.createSplitAsTable()?"Table":"View"));
        // Parallel is restored even when enableControls has left it disabled.
        jChkParallel.setSelected(coolFeaturePrefs.isParallelTable());
    }

    /**
     * Writes every control back into the same settings structure that onEntry read from, so values
     * entered and not changed come back unchanged.
     */
    public void onExit(TraversableContext context)
    {
        RegressionModelBuildPreferencesPanelSettings coolFeaturePrefs = getCoolFeaturePrefs(context);
        coolFeaturePrefs.setGlm(jChkGLM.isSelected());
        coolFeaturePrefs.setSvm(jChkSVM.isSelected());
        coolFeaturePrefs.setAccuracyMetrics(jAccuracyMetricsCheckBox.isSelected());
        coolFeaturePrefs.setResiduals(jResidualsCheckBox.isSelected());
        // All maps to ALL, Split maps to SPLIT, and anything else maps to TEST. If no radio button
        // is selected, TEST_DATA_OPTION_TEST is saved.
        coolFeaturePrefs.setTestDataOption(jRadioAllData.isSelected()?RegressionModelBuildPreferencesPanelSettings.TEST_DATA_OPTION_ALL:
                                                             jRadioSplit.isSelected()?RegressionModelBuildPreferencesPanelSettings.TEST_DATA_OPTION_SPLIT:
                                                                                      RegressionModelBuildPreferencesPanelSettings.TEST_DATA_OPTION_TEST);
        // Relies on the spinner's Integer values. The Integer is unboxed into
        // setTestSplitPercent's int parameter.
        coolFeaturePrefs.setTestSplitPercent((Integer)jTestDataPercentSpinner.getValue());
        // Undoes the toHuman mapping used in onEntry: the shown text goes through toSchema, and
        // isTable turns it into the stored boolean.
        coolFeaturePrefs.setCreateSplitAsTable(SplitDataFormat.isTable(SplitDataFormat.toSchema((String)jSplitTableViewComboBox.getSelectedItem())));
        coolFeaturePrefs.setParallelTable(jChkParallel.isSelected());        
    }

    /**
     * Each call makes a new settings wrapper over the structure that findOrCreate returns for the
     * context's property storage under that class's key.
     */
    private static RegressionModelBuildPreferencesPanelSettings getCoolFeaturePrefs(TraversableContext context)
    {
        return RegressionModelBuildPreferencesPanelSettings.getInstance(context.getPropertyStorage());
    }
}
