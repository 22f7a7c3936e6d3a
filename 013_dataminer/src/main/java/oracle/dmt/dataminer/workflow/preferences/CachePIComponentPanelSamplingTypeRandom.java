/*
 * A panel holding a labeled spinner for the random sampling seed, embedded in a parent that is
 * passed in as a ChangeListener. The constructor attaches that listener to the spinner, which is
 * named CachePIComponentPanel.RANDOM, so seed edits notify the parent. setRandomValue installs a
 * bounded number model holding the seed, and getSeed reads it back as a Long.
 */
package oracle.dmt.dataminer.workflow.preferences;

import java.math.BigInteger;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeListener;

import oracle.dmt.dataminer.workflow.inspect.CachePIComponentPanel;
import oracle.dmt.dataminer.workflow.inspect.PropertyLrb;
import oracle.ide.util.ResourceUtils;

public class CachePIComponentPanelSamplingTypeRandom extends JPanel
{ 
  private JLabel jLabelSeed;
  private JSpinner jSpinnerSeed; 
  private ChangeListener _parentPI;  
  
  /**
   * Creates new form CachePIComponentPanelSamplingTypeRandom
   */
  public CachePIComponentPanelSamplingTypeRandom(ChangeListener parentPI) 
  {
    super();    
    // Must be set before initUI, which registers it on the spinner.
    _parentPI = parentPI;
    initComponents();
    initRes();
    initUI();
    this.setOpaque(false);
  }
  
  
  private void initComponents() 
  {    
    jLabelSeed = new JLabel();
    jSpinnerSeed = new JSpinner();
    
    setPreferredSize(new java.awt.Dimension(294, 36));
    
    jLabelSeed.setText("Seed:");    
    jLabelSeed.setMaximumSize(new java.awt.Dimension(47, 14));
    jLabelSeed.setMinimumSize(new java.awt.Dimension(47, 14));
    jLabelSeed.setPreferredSize(new java.awt.Dimension(47, 14));
    
    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    
    // The label is fixed at 65 pixels wide, overriding the 47 set above. The spinner keeps its
    // preferred width, and a trailing gap of at least 196 absorbs extra space.
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING) 
       .addGroup(layout.createSequentialGroup()
         .addComponent(jLabelSeed, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)
         .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
         .addComponent(jSpinnerSeed, GroupLayout.PREFERRED_SIZE, 
             GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
         .addContainerGap(196, Short.MAX_VALUE)
        )
      );
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING) 
        .addGroup(layout.createSequentialGroup()
           .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE) 
             .addComponent(jLabelSeed, GroupLayout.PREFERRED_SIZE, 
                 GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
             .addComponent(jSpinnerSeed, GroupLayout.PREFERRED_SIZE, 
                 GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            )
           .addContainerGap(16, Short.MAX_VALUE)
         )
        );
  }  
 
  private void initUI()
  {
    jSpinnerSeed.setName(CachePIComponentPanel.RANDOM);
    // The listener is registered on the spinner rather than on its model, so it stays attached
    // when setRandomValue swaps models.
    jSpinnerSeed.addChangeListener(_parentPI);
  }
  
/**
  * Initializes the internationalized resources
  */
  public void initRes()
  {
    ResourceUtils.resSpinner(jLabelSeed, jSpinnerSeed, PropertyLrb.get("PI_ATTRIBUTES_CACHE_GROUP_SAMPLING_SEED"));
  } 
  
     
  public void setRandomValue(BigInteger randomVal)
  {
    // The seed range is 0 to 9999999 with a step of 100. The initial 12345 is replaced by
    // randomVal, so a BigInteger of 42 shows 42.
    SpinnerModel spinnerModel = new SpinnerNumberModel(12345, 0, 9999999, 100);
    // The value is set before setModel, while the spinner is not yet listening to this model. As a
    // result it does not reach the parent listener as a change.
    spinnerModel.setValue(randomVal.intValue());
    jSpinnerSeed.setModel(spinnerModel);
  }
  
  public Long getSeed()
  {
    // The cast holds because the model's values are Integers. Before setRandomValue is called, the
    // spinner's default model yields 0.
    return new Long(((Integer) jSpinnerSeed.getValue()).intValue());
  }
  
}
