/*
 * Builds one row with GroupLayout: the combo box on the left and the label on the right. The panel
 * only creates, lays out and exposes the two components. Their contents, text and listeners come
 * from the code that holds the panel, through the two getters.
 */
package oracle.dmt.dataminer.teditor.graph;

import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

/**
 * The group-by row of the multi-series graph settings: the attribute to group by, and the label
 * that opens the binning settings of that attribute. The owner fills the combo and sets the
 * label's text.
 */
class GroupByPanel extends JPanel
{
  private JComboBox cmbGroupByAttribute;
  private JLabel editSettingsLbl;

  public GroupByPanel()
  {
    cmbGroupByAttribute = new JComboBox();
    editSettingsLbl = new JLabel();

    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    // Horizontally, the combo may shrink to 0, prefers 309 pixels and can grow without bound. The
    // label takes its default size and can also grow. A related gap separates them, and 8 pixels
    // close the right edge.
    layout.setHorizontalGroup(layout.createSequentialGroup().
                              addContainerGap().
                              addComponent(cmbGroupByAttribute, 0, 309, Short.MAX_VALUE).
                              addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
                              addComponent(editSettingsLbl, GroupLayout.DEFAULT_SIZE,
                                           GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).
                              addGap(8, 8, 8));
    // The combo and label share a baseline. The combo is held at its preferred height, so a taller
    // panel does not stretch it.
    layout.setVerticalGroup(layout.createSequentialGroup().
                            addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
                            addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).
                                     addComponent(cmbGroupByAttribute, GroupLayout.PREFERRED_SIZE,
                                                  GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).
                                     addComponent(editSettingsLbl)));
  }

  /**
   * Each call returns the same instance that is laid out, so changes made through it show in the
   * panel.
   */
  public JComboBox getCmbGroupByAttribute()
  {
    return cmbGroupByAttribute;
  }

  public JLabel getEditSettingsLbl()
  {
    return editSettingsLbl;
  }
}
