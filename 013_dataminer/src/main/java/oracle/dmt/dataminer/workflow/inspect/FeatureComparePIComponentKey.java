/*
 * Inspector component that creates a FeatureCompareInputPanel from the property model on
 * initialize and refreshes that same panel on update.
 */
package oracle.dmt.dataminer.workflow.inspect;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.workflow.dialog.featureCompare.FeatureCompareInputPanel;

public class FeatureComparePIComponentKey extends PIComponent
{
  public FeatureComparePIComponentKey( ) {
    super();
  }
  
  public void onInitialize( PropertyModel model ) {
    _gui = new FeatureCompareInputPanel( model );
  }

  /**
   * Relies on onInitialize having set _gui to a FeatureCompareInputPanel first; otherwise the cast
   * or call fails.
   */
  public void onUpdate( PropertyModel model ) {
    ((FeatureCompareInputPanel)_gui).updatePI( model );
    
  }
}
