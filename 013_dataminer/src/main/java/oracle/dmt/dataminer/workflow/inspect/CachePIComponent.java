/*
 * Creates a CachePIComponentPanel for the property model when initialized, and on each update
 * passes the new model to that panel's updateUI.
 */
package oracle.dmt.dataminer.workflow.inspect;

import oracle.bali.inspector.PropertyModel;

public class CachePIComponent extends PIComponent {
	
	@Override
	public void onInitialize(PropertyModel propertyModel) {
		_gui = new CachePIComponentPanel(propertyModel);

	}

	@Override
	public void onUpdate(PropertyModel propertyModel) {
		CachePIComponentPanel GUI = (CachePIComponentPanel) this._gui;
		GUI.updateUI(propertyModel);
		
	}

}
