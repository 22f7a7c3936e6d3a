/*
 * A panel holding a spinner for the number of rows to sample, embedded in a parent that is passed
 * in as a ChangeListener. The spinner, named CachePIComponentPanel.NUM_ROWS, notifies that
 * listener on each change. setNumberOfRows installs a bounded number model holding the count, and
 * getNumberOfRows reads it back as a Long.
 */
package oracle.dmt.dataminer.workflow.preferences;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeListener;

import oracle.dmt.dataminer.workflow.inspect.CachePIComponentPanel;

public class CachePIComponentPanelSubPanelSamplingSizeRows extends JPanel
{    
  
  private JSpinner _jSpinnerRows;
  /**
   * The label beside the row spinner. This class sets no text on it.
   */
  private JLabel jLabelSeed; 
  private ChangeListener _parentPI;

  /**
   * Creates new form CachePIComponentPanelSubPanelSamplingSizeRows
   */
  public CachePIComponentPanelSubPanelSamplingSizeRows(ChangeListener parentPI) 
  {
    super();
    // Must be set before initUI, which registers it on the spinner.
    _parentPI = parentPI;
    initComponents();
    initUI();
    this.setOpaque(false);
  }
  

  private void initComponents() 
  {
    _jSpinnerRows = new JSpinner();
    jLabelSeed = new JLabel();
    
    setPreferredSize(new java.awt.Dimension(294, 36));
    
    jLabelSeed.setMaximumSize(new java.awt.Dimension(47, 14));
    jLabelSeed.setMinimumSize(new java.awt.Dimension(47, 14));
    jLabelSeed.setPreferredSize(new java.awt.Dimension( 47,  14));
    
    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);    
    // The layout starts with a fixed 2-pixel lead-in, then the label fixed at 65 pixels wide and
    // the spinner at its preferred width. The trailing gap of at least 194 absorbs extra width.
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING) 
        .addGroup(layout.createSequentialGroup()
          .addGap(2, 2, 2)
          .addComponent(jLabelSeed, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)
          .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
          .addComponent(_jSpinnerRows, GroupLayout.PREFERRED_SIZE, 
             GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addContainerGap(194, Short.MAX_VALUE)
          )
      );
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING) 
      .addGroup(layout.createSequentialGroup()
         .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE) 
          .addComponent(_jSpinnerRows, GroupLayout.PREFERRED_SIZE, 
              GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(jLabelSeed, GroupLayout.PREFERRED_SIZE, 
              GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
           )
        .addContainerGap(16, Short.MAX_VALUE)
       )
     );
  }  
  
  private void initUI()
  {
    _jSpinnerRows.setName(CachePIComponentPanel.NUM_ROWS);
    _jSpinnerRows.addChangeListener(_parentPI);
    
  }
  
  public void setNumberOfRows(Long numberOfRows)
  {
    // Row counts range from 1 to 999999999 in steps of 1000. The initial 2000 is replaced below,
    // so passing 5000 shows 5000, and one step up gives 6000.
    SpinnerModel spinnerModel =
      new SpinnerNumberModel( 2000, 1, 999999999, 1000);
    
    // numberOfRows must be non-null, because intValue is called on it. The value is set before the
    // model is installed on the spinner.
    spinnerModel.setValue(numberOfRows.intValue());
    _jSpinnerRows.setModel(spinnerModel);
    
  }  

  public Long getNumberOfRows()
  {
    // Before setNumberOfRows is called, the spinner's default model yields 0.
    return new Long(((Integer) _jSpinnerRows.getValue()).intValue());
  } 
}
