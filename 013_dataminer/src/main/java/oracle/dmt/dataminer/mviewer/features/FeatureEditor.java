package oracle.dmt.dataminer.mviewer.features;

import oracle.dmt.dataminer.DataMinerViewGUI;
import oracle.dmt.dataminer.mviewer.AbstractModelEditor;

public class FeatureEditor extends AbstractModelEditor
{
	public FeatureEditor()
	{
		super();
	}

	/**
	 * Returns a new instance of the view of the current model.
	 * @see oracle.dmt.dataminer.mviewer.AbstractModelEditor#getViewer()
	 */
	@Override
	protected DataMinerViewGUI getViewer()
	{
		// Each call builds a new panel.
		return new FeatureViewerMainPanel( this, getContext() );
	}

	@Override
	public void refresh()
	{
		super.refresh();
		// The base refresh runs first, and then the view reloads its data.
		_gui.load();
	}
}
