/*
 * Builds a preferences page of seven check boxes that choose which aggregate and average columns
 * the association-rules viewer shows by default. The constructor first creates the widgets and
 * lays them out, then replaces their placeholder English text with bundle strings from ARRulesLrb.
 * When the page is shown, onEntry copies the flags held by ARPreferences.getInstance() into the
 * boxes; when the page is left, onExit writes the box states back. That shared preferences object
 * is the only state that outlives the panel, and the TraversableContext passed in is never read.
 */
package oracle.dmt.dataminer.mviewer.arrules;

import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.LayoutStyle;

import oracle.dmt.dataminer.DataminerGUIPanel;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.ResourceUtils;

public class ARPreferencesPanel extends DefaultTraversablePanel implements DataminerGUIPanel {
  /**
   * The order matters: initRes dereferences the widget fields, so calling it before initComponents
   * would throw a NullPointerException.
   */
  public ARPreferencesPanel() {
    initComponents();
    initRes();
  }

  /**
   * Does nothing, because the constructor has already built and labelled every widget.
   */
  @Override
  public void initUI() {
  }

  /**
   * Every component is created before either layout group refers to it, and the text set here is
   * only a placeholder that initRes overwrites.
   */
  private void initComponents() {
    this.jLabelEditor = new JLabel();
    this.jLabelColumns = new JLabel();
    this.jCheckBoxRule = new JCheckBox();
    this.jCheckBoxAntecedent = new JCheckBox();
    this.jCheckBoxConsequent = new JCheckBox();
    this.jCheckBoxItemsetAntecedent = new JCheckBox();
    this.jCheckBoxItemsetConsequent = new JCheckBox();
    this.jSeparator = new JSeparator();
    this.jCheckBoxAverage = new JCheckBox();
    this.jCheckBoxMetricDetails = new JCheckBox();

    // This title is the only label given its own font.
    this.jLabelEditor.setFont(new Font("Tahoma", Font.BOLD, 11));
    this.jLabelEditor.setText("Rules Editor");

    this.jLabelColumns.setText("Columns to be displayed by default");

    this.jCheckBoxRule.setText("Aggregate for Rule");

    this.jCheckBoxAntecedent.setText("Aggregate for Antecedent");

    this.jCheckBoxConsequent.setText("Aggregate for Consequent");

    this.jCheckBoxItemsetAntecedent.setText("Aggregate for Itemset Antecedent");

    this.jCheckBoxItemsetConsequent.setText("Aggregate for Itemset Consequent");

    this.jCheckBoxAverage.setText("Show Average (This will double the columns selected)");

    this.jCheckBoxMetricDetails.setText("Show Average on Metric Details");

    // GroupLayout needs each component in both the horizontal and the vertical group, or it throws
    // IllegalStateException when the panel is laid out, so a new widget must be added to both.
    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    // Horizontally, the five aggregate boxes sit 10 px to the right of the two labels and the
    // average box is also indented 10 px, while the metric-details box starts flush left. The
    // 0-to-Short.MAX_VALUE gaps let the group stretch with the panel, and the average row keeps a
    // preferred 99 px gap on its right.
    layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                              .addGroup(layout.createSequentialGroup().addContainerGap()
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                  .addGroup(layout.createSequentialGroup()
                                                            .addComponent(this.jCheckBoxMetricDetails).addGap(0, 0,
                                                                    Short.MAX_VALUE))
                                                  .addGroup(layout.createSequentialGroup().addGap(10, 10,
                                                                      10).addComponent(this.jCheckBoxAverage)
                                                            .addContainerGap(99, Short.MAX_VALUE))
                                                  .addGroup(layout.createSequentialGroup().addGroup(layout
                                                            .createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.jSeparator).addGroup(layout
                                                            .createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                            .addComponent(this.jLabelEditor).addComponent(this.jLabelColumns).addGroup(layout
                                                            .createSequentialGroup().addGap(10, 10,
                                                10).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.jCheckBoxAntecedent).addComponent(this.jCheckBoxRule).addComponent(this.jCheckBoxConsequent).addComponent(this.jCheckBoxItemsetAntecedent).addComponent(this.jCheckBoxItemsetConsequent)))).addGap(0, 0,
                          Short.MAX_VALUE))).addContainerGap()))));

    // Vertically, the components run top to bottom in this order. RELATED gaps follow the labels
    // and UNRELATED gaps sit between the aggregate boxes. The separator is fixed at 10 px tall,
    // and a fixed 18 px gap comes before the metric-details box. The last container gap grows up
    // to Short.MAX_VALUE, so any extra height ends up below the controls.
    layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup().addContainerGap().addComponent(this.jLabelEditor)
                                      .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.jLabelColumns)
                                      .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.jCheckBoxRule)
                                      .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(this.jCheckBoxAntecedent)
                                      .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(this.jCheckBoxConsequent)
                                      .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(this.jCheckBoxItemsetAntecedent)
                                      .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(this.jCheckBoxItemsetConsequent)
                                      .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.jSeparator, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                                      .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.jCheckBoxAverage)
                                      .addGap(18, 18, 18).addComponent(this.jCheckBoxMetricDetails).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
  }

  @Override
  public void initRes() {
    // This must run after initComponents, because each call replaces a placeholder text with the
    // bundle string for the matching key.
    ResourceUtils.resLabel(this.jLabelEditor, null, ARRulesLrb.get("AR_PREFERENCES_TITLE"));
    ResourceUtils.resLabel(this.jLabelColumns, null, ARRulesLrb.get("AR_PREFERENCES_DISPLAYED_DEFAULT"));
    ResourceUtils.resButton(this.jCheckBoxRule, ARRulesLrb.get("AR_PREFERENCES_SHOW_AGGREGATE_RULE"));
    ResourceUtils.resButton(this.jCheckBoxAntecedent, ARRulesLrb.get("AR_PREFERENCES_SHOW_AGGREGATE_ANTECEDENT"));
    ResourceUtils.resButton(this.jCheckBoxConsequent, ARRulesLrb.get("AR_PREFERENCES_SHOW_AGGREGATE_CONSEQUENT"));
    ResourceUtils.resButton(this.jCheckBoxItemsetAntecedent,
                            ARRulesLrb.get("AR_PREFERENCES_SHOW_AGGREGATE_ITEMSET_ANTECEDENT"));
    ResourceUtils.resButton(this.jCheckBoxItemsetConsequent,
                            ARRulesLrb.get("AR_PREFERENCES_SHOW_AGGREGATE_ITEMSET_CONSEQUENT"));
    ResourceUtils.resButton(this.jCheckBoxAverage, ARRulesLrb.get("AR_PREFERENCES_SHOW_AVERAGE"));
    ResourceUtils.resButton(this.jCheckBoxMetricDetails, ARRulesLrb.get("AR_PREFERENCES_SHOW_AVERAGE_METRIC_DETAILS"));
    // Ties this page to the help topic opened from the preferences dialog.
    this.setHelpID("preferences_ar_model_viewer");
  }

  /**
   * Runs each time the page is shown, so the boxes reflect the current preference values even if
   * those changed since the last visit.
   */
  @Override
  public void onEntry(TraversableContext traversableContext) {
    ARPreferences coolFeaturePrefs = getCoolFeaturePrefs(traversableContext);
    this.jCheckBoxRule.setSelected(coolFeaturePrefs.getShowRuleColumn());
    this.jCheckBoxAntecedent.setSelected(coolFeaturePrefs.getShowAntecedentColumn());
    this.jCheckBoxConsequent.setSelected(coolFeaturePrefs.getShowConsequentColumn());
    this.jCheckBoxItemsetAntecedent.setSelected(coolFeaturePrefs.getShowItemsetAntecedentColumn());
    this.jCheckBoxItemsetConsequent.setSelected(coolFeaturePrefs.getShowItemsetConsequentColumn());
    this.jCheckBoxAverage.setSelected(coolFeaturePrefs.getShowAverageColumn());
    this.jCheckBoxMetricDetails.setSelected(coolFeaturePrefs.getShowAverageMetricDetailsColumn());
  }

  /**
   * Mirrors onEntry box for box. A new preference needs a line here, a line in onEntry, and a
   * label in initRes, or its state would not round-trip.
   */
  @Override
  public void onExit(TraversableContext traversableContext) {
    ARPreferences coolFeaturePrefs = getCoolFeaturePrefs(traversableContext);
    coolFeaturePrefs.setShowRuleColumn(this.jCheckBoxRule.isSelected());
    coolFeaturePrefs.setShowAntecedentColumn(this.jCheckBoxAntecedent.isSelected());
    coolFeaturePrefs.setShowConsequentColumn(this.jCheckBoxConsequent.isSelected());
    coolFeaturePrefs.setShowItemsetAntecedentColumn(this.jCheckBoxItemsetAntecedent.isSelected());
    coolFeaturePrefs.setShowItemsetConsequentColumn(this.jCheckBoxItemsetConsequent.isSelected());
    coolFeaturePrefs.setShowAverageColumn(this.jCheckBoxAverage.isSelected());
    coolFeaturePrefs.setShowAverageMetricDetailsColumn(this.jCheckBoxMetricDetails.isSelected());
  }

  /**
   * Ignores its argument and returns ARPreferences.getInstance(), so onEntry and onExit read and
   * write the same object.
   */
  private static ARPreferences getCoolFeaturePrefs(TraversableContext traversableContext) {
    return ARPreferences.getInstance();
  }

  /**
   * Every widget field is assigned once in initComponents and is read afterwards by initRes,
   * onEntry and onExit.
   */
  private JLabel jLabelEditor;
  private JLabel jLabelColumns;
  private JCheckBox jCheckBoxRule;
  private JCheckBox jCheckBoxAntecedent;
  private JCheckBox jCheckBoxConsequent;
  private JCheckBox jCheckBoxItemsetAntecedent;
  private JCheckBox jCheckBoxItemsetConsequent;
  private JSeparator jSeparator;
  private JCheckBox jCheckBoxAverage;
  private JCheckBox jCheckBoxMetricDetails;
}
