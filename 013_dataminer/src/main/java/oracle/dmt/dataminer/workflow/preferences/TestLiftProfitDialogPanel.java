/*
 * Shows a small dialog with a frequency count spinner and a choice between the lowest and highest
 * occurring target values, for the lift and profit test settings. The constructor builds and lays
 * out the controls, loads them from the shared classification build settings, and then applies
 * text from PreferencesLrb and groups the radios. doWork copies the choices back into that same
 * settings object and always returns true.
 */
package oracle.dmt.dataminer.workflow.preferences;

import java.awt.Component;
import java.awt.Insets;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;

import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.ide.config.Preferences;
import oracle.ide.util.ResourceUtils;

public class TestLiftProfitDialogPanel extends DialogDisplayer {
  /**
   * This field is initialized before the constructor body runs, so initUI and doWork can both read
   * and write it.
   */
  private ClassificationModelBuildPreferencesPanelSettings _settings =
    ClassificationModelBuildPreferencesPanelSettings.getInstance(Preferences.getPreferences());
  public TestLiftProfitDialogPanel() {
    super(null,null);
    // Order matters: initComponents creates every control that initUI and initRes use, so it must
    // run first.
    initComponents();
    initUI();
    initRes();    
  }
  
  private void initComponents() {

    buttonGroupHighLow = new ButtonGroup();
    jLabelTargetValueCount = new JLabel();
    jRadioLowest = new JRadioButton();
    jRadioHighest = new JRadioButton();
    jFrequencySpinner = new JSpinner();
    jLabelTargetValueCount.setText("Frequency Count:");

    jRadioLowest.setText("Use Lowest Occuring");
    jRadioLowest.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    jRadioLowest.setMargin(new Insets(0, 0, 0, 0));
    jRadioHighest.setText("Use Highest Occuring");
    jRadioHighest.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    jRadioHighest.setMargin(new Insets(0, 0, 0, 0));
    // This model is replaced in initUI by one seeded from the stored count, with the same range of
    // 1 to 100 and step 1.
    jFrequencySpinner.setModel(new SpinnerNumberModel(5, 1, 100, 1));

    GroupLayout layout = new GroupLayout(this);
    setLayout(layout);
    // Horizontally, the label and spinner share one row, and the two radios sit in a column below
    // it, indented by 10 pixels.
    layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(Alignment.LEADING)
    .addGroup(layout.createSequentialGroup().addGap(10, 10, 10).addGroup(layout.createParallelGroup(Alignment.LEADING,
    false).addComponent(jRadioLowest, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jRadioHighest, GroupLayout.PREFERRED_SIZE, 149,
    GroupLayout.PREFERRED_SIZE))).addGroup(layout.createSequentialGroup()
    .addComponent(jLabelTargetValueCount, GroupLayout.PREFERRED_SIZE, 159, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jFrequencySpinner,
    GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE))).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
    // Vertically, the label and spinner align on their text baseline, followed by a 7 pixel gap
    // and then the two radios stacked.
    layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(Alignment.BASELINE).addComponent(jLabelTargetValueCount).addComponent(jFrequencySpinner,
    GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addGap(7, 7, 7).addComponent(jRadioLowest).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jRadioHighest).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
  }

  @Override
  public void initRes() {
    // Keys are the resource strings and values are the controls that show them, so two entries
    // with identical text would share one key and only the last control put would remain.
    HashMap<String, Component> map = new HashMap<String, Component>();
    map.put(PreferencesLrb.get("TEST_LOWEST"), jRadioLowest);
    map.put(PreferencesLrb.get("TEST_HIGHEST"), jRadioHighest);
    // Grouping makes the radios mutually exclusive. It happens here, after initUI has already
    // selected exactly one of them from isTOPN.
    buttonGroupHighLow.add(jRadioLowest);
    buttonGroupHighLow.add(jRadioHighest);
    UIResourceHelper.setComponentText(map);
    
    ResourceUtils.resLabel(jLabelTargetValueCount,jFrequencySpinner, PreferencesLrb.get("TEST_TARGET_COUNT"));
  }

  @Override
  public void initUI() {
    // SpinnerNumberModel throws IllegalArgumentException when its value lies outside its minimum
    // and maximum, so the stored count must be between 1 and 100.
    jFrequencySpinner.setModel(new SpinnerNumberModel(_settings.getNTarget(), 1, 100, 1));
    // Exactly one radio ends up selected: Highest when isTOPN is true, and Lowest otherwise.
    jRadioHighest.setSelected(_settings.isTOPN());
    jRadioLowest.setSelected(!_settings.isTOPN());
  }

  @Override
  public boolean doWork() {
    // TOPN is stored as true only when Highest is selected. With Lowest selected it is stored as
    // false.
    _settings.setTOPN(jRadioHighest.isSelected());
    // The spinner value is an Integer, so its string form parses straight back; for example, a
    // value of 5 becomes "5" and then 5.
    _settings.setNTarget(Integer.parseInt(jFrequencySpinner.getValue().toString()));
    return true;
  }

  @Override
  protected String getDialogTitle() {
    return PreferencesLrb.get("TEST_LIFT_PROFITSETTINGS_DIALOG_TITLE");
  }

  @Override
  protected String getHelpTopic() {
    return null;
  }

  @Override
  protected int getDialogButtonMask() {
    // OK and Cancel buttons
    return 3;
  }
 

  private ButtonGroup buttonGroupHighLow;
  private JLabel jLabelTargetValueCount;
  private JSpinner jFrequencySpinner;
  private JRadioButton jRadioHighest;
  private JRadioButton jRadioLowest;
}
