/*
 * Shows one combo box where the user picks the statistic that replaces missing values of an
 * attribute. The constructor stores the incoming statistic and the numeric type code. It then
 * builds the widgets, applies the localized label and fills the combo. That order matters because
 * initUI replaces the placeholder model made in initComponents. Which statistics are offered and
 * which is preselected depends on whether the type code falls in the numeric group.
 * getSelectedStats reads the final choice back from the combo.
 */
package oracle.dmt.dataminer.workflow.dialog.transformations;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;

import oracle.ide.Context;
import oracle.ide.util.ResourceUtils;

public class MissingValuesStatsPanel extends JPanel {

  /**
   * Statistic to preselect. initUI may replace it with a default that fits the data type, and
   * getSelectedStats overwrites it with the user's choice.
   */
  private String selectedStats;
  private int dataType;

  /**
   * Creates new form MissingValuesStatsPanel
   */
  public MissingValuesStatsPanel(Context ctx, 
                                  String selectedStats, 
                                  int dataType) {
    this.dataType = dataType;

    this.selectedStats = selectedStats;
    this.context = ctx;
    initComponents();

    // Set text for labels, etc. using resource bundle
    initRes();
    initUI();
  }

  /**
   * This method is called from within the constructor to initialize the form.
   */
  private void initComponents() {

    jLabelStats = new JLabel();
    jComboBoxStats = new JComboBox();

    jLabelStats.setText("Statistic:");

    // Placeholder entries only; initUI installs the real list of statistics.
    jComboBoxStats.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
        layout.createParallelGroup(Alignment.LEADING)
        .addGroup(layout.createSequentialGroup()
            .addGap(31, 31, 31)
            .addComponent(jLabelStats, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(ComponentPlacement.UNRELATED)
            .addComponent(jComboBoxStats, GroupLayout.PREFERRED_SIZE, 169, GroupLayout.PREFERRED_SIZE)
            .addContainerGap(31, Short.MAX_VALUE))
        );
    layout.setVerticalGroup(
        layout.createParallelGroup(Alignment.LEADING)
        .addGroup(layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                .addComponent(jLabelStats)
                .addComponent(jComboBoxStats, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addContainerGap(202, Short.MAX_VALUE))
        );
  }

  // Variables declaration - do not modify//GEN-BEGIN:variables
  private JComboBox jComboBoxStats;
  private JLabel jLabelStats;
  private Context context;
  // End of variables declaration//GEN-END:variables


  public void initRes() {
    ResourceUtils.resLabel(jLabelStats,
                           jComboBoxStats,
                           XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_MISSING_VALUES_STATS"));
  }

  @SuppressWarnings({ "unchecked", "rawtypes" })
  public void initUI() {
    String[] items = null;
    // attribute types that use the numeric statistics
    if (dataType == 1 || 
        dataType == 0 || 
        dataType == 3 || 
        dataType == 4 ||
        dataType == 5 ||
        dataType == 6) {
      items = TransformationTypes.getMissValuesNumericStats();
      // Only a missing value or the categorical mode is swapped for the numeric mean, so any other
      // stored numeric statistic is kept; for example, null with type code 4 preselects the mean.
      if (selectedStats == null || 
          selectedStats.equals(TransformationTypes.getTRANSFORMATION_TYPE_MISS_VALUES_CATEGORIC_MODE())) {
        this.selectedStats = TransformationTypes.getTRANSFORMATION_TYPE_MISS_VALUES_NUMERIC_MEAN();
      }
    } else {
      items = TransformationTypes.getMissValuesCategoricStats();
      // Categorical types allow only the mode, so null or any other statistic, such as a numeric
      // mean carried over from a numeric setting, is replaced by it.
      if (selectedStats == null || 
          !selectedStats.equals(TransformationTypes.getTRANSFORMATION_TYPE_MISS_VALUES_CATEGORIC_MODE())) {
        this.selectedStats = TransformationTypes.getTRANSFORMATION_TYPE_MISS_VALUES_CATEGORIC_MODE();
      }
    }

    DefaultComboBoxModel m = new DefaultComboBoxModel(items);
    jComboBoxStats.setModel(m);
    // Selection happens after the new model is installed. Because the combo is not editable, a
    // value absent from the list leaves the selection unchanged.
    jComboBoxStats.setSelectedItem(selectedStats);
  }


  String getSelectedStats() {
    // Re-reads the combo on each call and caches the result, so the field always reflects the
    // latest choice.
    this.selectedStats = jComboBoxStats.getSelectedItem().toString();
    return selectedStats;
  }

}
