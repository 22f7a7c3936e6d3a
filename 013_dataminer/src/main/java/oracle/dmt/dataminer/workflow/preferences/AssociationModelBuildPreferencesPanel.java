/*
 * Shows one numeric preference, the maximum distinct count for item values in association model
 * builds, and moves it between the field and the stored settings. The constructor creates the
 * label and field, applies the localized text and help ID, then sets the field up for unsigned
 * Integer input. onEntry loads the stored value from the context's property storage into the
 * field, and onExit writes the field's number back. Each of them goes through a settings wrapper
 * obtained from that same storage.
 */
package oracle.dmt.dataminer.workflow.preferences;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import oracle.bali.ewt.text.NumberTextField;
import oracle.dmt.dataminer.DataminerGUIPanel;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.ResourceUtils;

public class AssociationModelBuildPreferencesPanel extends DefaultTraversablePanel implements DataminerGUIPanel 
{
  private JLabel jMaxDistinctItemValueLabel;
  /**
   * Declared as a JTextField but created as a NumberTextField. initUI, onEntry and onExit all cast
   * it back, so the declared type and the created type must stay in step.
   */
  private JTextField jMaxDistinctItemValueTextField;


  public AssociationModelBuildPreferencesPanel()
  {
    super();
    // initComponents must run first, because initRes and initUI both use the label and field it
    // creates.
    initComponents();
    initRes();
    initUI();
  }

  private void initComponents()
  {
    jMaxDistinctItemValueLabel = new JLabel();
    jMaxDistinctItemValueTextField = new NumberTextField();

    // This literal text is followed by the localized string that initRes passes to
    // ResourceUtils.resLabel.
    jMaxDistinctItemValueLabel.setText("Max Distinct Count for Item Value:");
    jMaxDistinctItemValueLabel.setName("jMaxDistinctItemValueLabel");
    jMaxDistinctItemValueTextField.setName("jMaxDistinctItemValueTextField");

    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    
    // The field's minimum, preferred and maximum width are all 120, so it never stretches. The
    // trailing gap of at least 101 takes up any extra width.
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING) 
          .addGroup(layout.createSequentialGroup()
            .addContainerGap()
            .addComponent(jMaxDistinctItemValueLabel)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jMaxDistinctItemValueTextField, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
            .addContainerGap(101, Short.MAX_VALUE)
           )
        );
    // The trailing gap of at least 269 takes the remaining height, which keeps the single
    // baseline-aligned row at the top.
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING) 
          .addGroup(layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE) 
                .addComponent(jMaxDistinctItemValueLabel)
                .addComponent(jMaxDistinctItemValueTextField, GroupLayout.PREFERRED_SIZE, 
                    GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
             )
             .addContainerGap(269, Short.MAX_VALUE)
            )
          );
    
  }
  
  public void initUI()
  {  
    jMaxDistinctItemValueLabel.setOpaque(true);

    // The cast relies on initComponents having created a NumberTextField.
    NumberTextField num = (NumberTextField) jMaxDistinctItemValueTextField;
    num.setDataType(Integer.class);
    num.setSigned(false);
    num.setLocale(getLocale());
    this.jMaxDistinctItemValueTextField.setToolTipText(PreferencesLrb.get("MAX_ITEM_VALUE_COUNT_TOOLTIP"));
  }
    
  /**
  * Initializes the internationalized resources
  */
  public void initRes()
  {
    ResourceUtils.resLabel(jMaxDistinctItemValueLabel, jMaxDistinctItemValueTextField, PreferencesLrb.get("MAX_COUNT_ITEM_VALUE"));
    setHelpID("preferences_build_association");
  }



  /**
   * Initialize panel when the panel go from not visible to visible state
   *
   * @param ctx the traversableContext which stores the parameters
   */
  public void onEntry( TraversableContext ctx )
  {
    // The storage comes from the context rather than the global preferences. When nothing is
    // stored, the field shows the default of 10.
    AssociationModelBuildPreferencesPanelSettings prefs = getCoolFeaturePrefs(ctx);
    NumberTextField num = (NumberTextField)jMaxDistinctItemValueTextField;
    num.setNumber(prefs.getMaxDistinctItemValue());
  }

   /**
    * Perform some action when the panel go from visible to not visible state
    *
    * @param ctx the traversableContext which stores the parameters
    */
   public void onExit( TraversableContext ctx )
   {
     AssociationModelBuildPreferencesPanelSettings prefs = getCoolFeaturePrefs(ctx);
     // The field's Number is stored as an int, and onEntry reads it back the next time the panel
     // is shown.
     prefs.setMaxDistinctItemValue(((NumberTextField) jMaxDistinctItemValueTextField).getNumber().intValue());
  }
   
   /**
    * Each call builds a new settings wrapper over the context's storage.
    */
   private static AssociationModelBuildPreferencesPanelSettings getCoolFeaturePrefs(TraversableContext traversableContext) 
   {
     return AssociationModelBuildPreferencesPanelSettings.getInstance(traversableContext.getPropertyStorage());     
   }

}
