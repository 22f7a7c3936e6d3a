/*
 * Shows a clustering model's global details as a sortable name/value grid beneath a partition
 * toolbar. The constructor builds the state first, then shows only a message panel if the model
 * node no longer exists, skipping layout and table setup. load starts a background worker that
 * fills the toolbar, fetches details for the selected partition through the state object, and on
 * the event thread hands the rows to the shared table model and marks the view loaded.
 */
package oracle.dmt.dataminer.mviewer.clustering.details;

import java.util.List;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import oracle.dmt.dataminer.DataMinerViewGUI;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.core.model.common.NameValuePair;
import oracle.dmt.dataminer.mviewer.ModelMessagePanel;
import oracle.dmt.dataminer.mviewer.ModelViewerLrb;
import oracle.dmt.dataminer.mviewer.ModelViewerPartitionToolbar;
import oracle.dmt.dataminer.navigator.modelnodes.ModelNode;
import oracle.dmt.dataminer.utils.ODMrSwingWorker;
import oracle.ide.Context;
import oracle.ide.editor.Editor;
import oracle.ide.help.HelpInfo;

public class DetailsViewer extends DataMinerViewGUI {
	private DetailsViewerState _state;

	/**
	 * Creates new form DetailsViewer
	 */
	public DetailsViewer(Editor editor, Context context) {
		super(editor, context);

		// State is created before the existence check so getHelpInfo still works when only the
		// message panel is shown.
		_state = new DetailsViewerState(context);
		if (!((ModelNode) context.getNode()).exists()) {
			add(new ModelMessagePanel(ModelViewerLrb.get("MODEL_DOES_NOT_EXIST")));
			return;
		}

		initComponents();
		initUI();
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {

		attributesTablePanel = new DataMinerTablePanel();
		modelViewerPartitionToolbar1 = new ModelViewerPartitionToolbar();

		
		// Placeholder model with no rows and two headers; initUI later sets up the panel with the
		// real details model.
		attributesTablePanel.setModelExample(new DefaultTableModel(new Object[][] {

		}, new String[] { "Name", "Value" }));


		// The toolbar sits at its preferred size above the table, which stretches to fill the
		// remaining width and height.
		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(attributesTablePanel, javax.swing.GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE).addGroup(
				layout.createSequentialGroup().addComponent(modelViewerPartitionToolbar1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addGap(0, 0, Short.MAX_VALUE)));
		layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				javax.swing.GroupLayout.Alignment.TRAILING,
				layout.createSequentialGroup().addComponent(modelViewerPartitionToolbar1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(
						javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(attributesTablePanel, javax.swing.GroupLayout.DEFAULT_SIZE, 284, Short.MAX_VALUE)));
	}

	private DataMinerTablePanel attributesTablePanel;
	private ModelViewerPartitionToolbar modelViewerPartitionToolbar1;

	/**
	 * Requires initComponents to have run, since it uses the table panel; the grid is set up with
	 * the state's table model and sorted on the first column.
	 */
	public void initUI() {
		DataMinerTable targetTableRef = attributesTablePanel.getTable();
		targetTableRef.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		attributesTablePanel.setup(_state.getTableModel(), DetailsLrb.get(DetailsLrb.DETAILS_VIEWER_GRID_TITLE),0);
		targetTableRef.setSortColumn(0, true);
	}


	@Override
	public void load() {
		(new LoadUI()).execute();
	}

	@Override
	public HelpInfo getHelpInfo() {
		return _state.getHelpInfo();
	}

		@SuppressWarnings("synthetic-access")
	  private class LoadUI extends ODMrSwingWorker<List<NameValuePair>, Void> {


			public LoadUI() {
				super(DetailsViewer.this, overLayPanel, attributesTablePanel.getTable());
			}

			@SuppressWarnings("synthetic-access")
			@Override
			protected List<NameValuePair> doInBackground() throws Exception {
				// Runs off the event thread; the toolbar must load its partitions before the
				// selected partition ID is read for the query.
				modelViewerPartitionToolbar1.load(DetailsViewer.this.getEditor());
				return _state.load(modelViewerPartitionToolbar1.getSelectedPartitionID());
			}

			// run on EDT
			@Override
			protected void onSuccess(List<NameValuePair> result) throws Exception {
				// The grid was set up in initUI with this same model, so replacing its source data
				// is what puts the loaded rows on screen.
				_state.getTableModel().setSrcData(result);
				setLoaded(true);
			}

			// run on EDT
			@Override
			protected void onFinally() {
				// Clears the loading flag whether the fetch succeeded or failed.
				setLoading(false);
			}
	  }
	
}
