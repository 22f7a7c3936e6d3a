/*
 * Holds the details table model and loads a model's global details for one partition, using the
 * inherited user name, model name and connection manager. The table model starts with an empty
 * list until the viewer passes loaded rows to it.
 */
package oracle.dmt.dataminer.mviewer.clustering.details;

import java.util.ArrayList;
import java.util.List;

import oracle.dmt.dataminer.core.dal.ODMrDAOException;
import oracle.dmt.dataminer.core.model.common.NameValuePair;
import oracle.dmt.dataminer.core.model.common.build.ModelDescriptor;
import oracle.dmt.dataminer.mviewer.BaseViewerState;
import oracle.dmt.dataminer.server.model.GlobalDetails;
import oracle.ide.Context;
import oracle.ide.help.HelpInfo;

public class DetailsViewerState extends BaseViewerState {
	
	private DetailsTableModel _tableModel = new DetailsTableModel(new ArrayList<NameValuePair>());
	private List<NameValuePair> _settings;
	
	public DetailsViewerState(Context context) {
		super(context);
	}

	public HelpInfo getHelpInfo() {
		return new HelpInfo("em_model_view_details");
	}
	
	/**
	 * Builds a descriptor from the user name, model name and given partition ID, then queries the
	 * global details; DAO failures propagate to the caller.
	 */
	public List<NameValuePair> load(String partitionID) throws ODMrDAOException {
		ModelDescriptor modelDesc = new ModelDescriptor(this.getUserName(),
				this.getModelName(),
				partitionID);
		return GlobalDetails.getModelDetailsGlobal(this.connectionManager, modelDesc);
	}
	
	public void setTableModel(DetailsTableModel tableModel){
		this._tableModel = tableModel;
	}
	public DetailsTableModel getTableModel(){
		return this._tableModel;
	}
}
