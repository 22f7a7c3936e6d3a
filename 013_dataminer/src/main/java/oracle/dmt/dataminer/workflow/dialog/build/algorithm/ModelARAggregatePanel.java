/*
 * Edits the aggregate attribute list (the "ASSO_AGGREGATES" setting) of an association build
 * node's first Apriori model through a one-column table. Loading runs in a background worker that
 * builds a CommonSettingDataObject for that model and stores it in the shared state map. When
 * loading succeeds, the table is filled from the map's first entry, and the add and remove buttons
 * are enabled only when the node has an item ID. The add button offers the build data's numeric
 * attributes in a shuttle dialog, leaving out case attributes and the item ID, and the chosen list
 * replaces the table. In property-inspector mode, each remove click and each confirmed add is
 * written back at once to every state-map entry; in dialog mode, only the dirty flag records the
 * change.
 */
package oracle.dmt.dataminer.workflow.dialog.build.algorithm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.controls.DataMinerShuttlePanel;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.dialog.DialogHelper;
import oracle.dmt.dataminer.controls.models.SingleColumnTableModel;
import oracle.dmt.dataminer.core.res.CoreCommonLrb;
import oracle.dmt.dataminer.core.utils.StringUtils;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.utils.ODMrSwingWorker;
import oracle.dmt.dataminer.utils.PIAncestorListener;
import oracle.dmt.dataminer.workflow.inspect.PropertyLrb;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.DataProvider;
import oracle.dmt.dataminer.workflow.model.DataSourceNode;
import oracle.dmt.dataminer.workflow.model.SampleNode;
import oracle.dmt.dataminer.workflow.xmlschema.ASSOAGGREGATES;
import oracle.dmt.dataminer.workflow.xmlschema.AprioriModelType;
import oracle.dmt.dataminer.workflow.xmlschema.AssociationBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.Attributes;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.icons.OracleIcons;

public class ModelARAggregatePanel extends JPanel
{

	private static final Logger theLogger = Logger.getLogger(ModelARAggregatePanel.class.getName());

	/**
	 * Both buttons stay null until the first initUI call. initUI uses that null state to decide
	 * whether to create the buttons, and enableControls is guarded by bInitialized so it never
	 * touches them before then.
	 */
	private JButton _remIncAntecedentBtn;

	private JButton _addIncAntecedentBtn;

	private AbstractBuildNode node;

	private Context _context;

	/**
	 * Map supplied by the caller and keyed by Apriori model id. createStateMap adds to it, initUI
	 * reads only its first entry, and processItemChanged writes to every entry.
	 */
	private Map<String, CommonSettingDataObject> stateMap;

	/**
	 * In property-inspector mode this is the node's own data object from node.getData(). In dialog
	 * mode it is whatever copy the caller passed in. It is cast to AssociationBuildNodeType
	 * wherever models or the item ID are read.
	 */
	private BuildNodeType nodeDataCopy;

	private SingleColumnTableModel<String> tableModel;

	/**
	 * Set to true by add and remove actions. This class never clears it, so resetting it is left
	 * to callers through setDirty.
	 */
	private boolean dirty;

	private boolean bInitialized;

	/**
	 * True for the PropertyModel constructor and after reload; false for the dialog constructor.
	 * Only in property-inspector mode do table edits trigger processItemChanged.
	 */
	private boolean bPIMode = true;
	
	private DataMinerTablePanel aggregationTablePanel;
	private JLabel lblHeader;
	
	
	/**
	 * Property-inspector constructor. The node and context are taken from the model's current
	 * selection, and the null layout passed to super is replaced by the GroupLayout that
	 * initComponents installs.
	 */
	public ModelARAggregatePanel(PropertyModel model, Map<String, CommonSettingDataObject> stateMap)
	{
		super(null);
		this.stateMap = stateMap;
		this._context = getContext(model);
		this.node = getTargetNode(model);
		nodeDataCopy = (BuildNodeType) node.getData();
		tableModel = new SingleColumnTableModel<String>(CoreCommonLrb.get("ITEM"));
		addAncestorListener(new PIAncestorListener(this));
		initComponents();
		launchLoading(false);
	}

	/**
	 * Dialog constructor. Node, data copy and context come from the caller, and bPIMode is
	 * cleared, so table edits only mark the panel dirty instead of being applied immediately.
	 */
	public ModelARAggregatePanel(AbstractBuildNode node, BuildNodeType nodeDataCopy, Context context,
			Map<String, CommonSettingDataObject> stateMap)
	{
		super();
		this.bPIMode = false;
		this.node = node;
		this._context = context;
		this.stateMap = stateMap;
		this.nodeDataCopy = nodeDataCopy;
		tableModel = new SingleColumnTableModel<String>(CoreCommonLrb.get("ITEM"));
		initComponents();
		launchLoading(false);
	}

	public void setStateMap(Map<String, CommonSettingDataObject> stateMap)
	{
		this.stateMap = stateMap;
	}

	/**
	 * Re-targets an existing panel at a newly selected node and switches it to property-inspector
	 * mode. The table model and any already-created buttons are reused, and initUI refills the
	 * table.
	 */
	public void reload(PropertyModel model)
	{
		bPIMode = true;
		_context = getContext(model);
		node = getTargetNode(model);
		nodeDataCopy = (BuildNodeType) node.getData();
		launchLoading(true);
	}

	/**
	 * The header text and table model are set on the calling thread before the worker starts. The
	 * worker's onSuccess then fills this same tableModel instance.
	 */
	private void launchLoading(boolean reload)
	{
		this.initUIComponents();
		aggregationTablePanel.getTable().setModel(tableModel);
		new LoadUI(reload).execute();
	}

	/**
	 * Only the first selected element is examined. The result is null for a null or non-proxy
	 * model, and for a node whose data is not a BuildNodeType.
	 */
	private AbstractBuildNode getTargetNode(PropertyModel model)
	{
		if (model == null)
			return null;

		if (!(model instanceof WorkflowNodePropertyProxyModel))
			return null;

		WorkflowNodePropertyProxyModel proxyModel = (WorkflowNodePropertyProxyModel) model;

		WorkflowNodeInspectorElement element = (WorkflowNodeInspectorElement) proxyModel.getSelectionContext()
				.getSelection()[0].getData();

		if (element.getNode().getData() instanceof BuildNodeType)
			return (AbstractBuildNode) element.getNode();

		return null;
	}

	private Context getContext(PropertyModel model)
	{
		if (model == null)
			return null;

		if (!(model instanceof WorkflowNodePropertyProxyModel)) {
			return null;
		}

		WorkflowNodePropertyProxyModel proxyModel = (WorkflowNodePropertyProxyModel) model;

		return proxyModel.getSelectionContext();

	}

	public void initUIComponents()
	{
		// Replaces the placeholder "Aggregates" text that the generated layout code puts on the
		// label.
		lblHeader.setText(AlgSettingsLrb.get("ASSO_FILTER_AGGREGATION_TEXT"));
	}

	/**
	 * Pushes the current table rows into every state-map entry. Each entry gets its own new
	 * ASSOAGGREGATES holding one VALID attribute per row name. An empty table sets the value to
	 * null instead of an empty aggregate. Example: rows [X, Y] and two map entries produce two
	 * aggregate objects, each with attributes X and Y.
	 */
	public void processItemChanged()
	{
		List<String> rowItems = this.getItemsFromTable(this.getAggregationTablePanel().getTable());

		for (Map.Entry<String, CommonSettingDataObject> entry : stateMap.entrySet()) {
			CommonSettingDataObject dataObject = entry.getValue();

			if (rowItems.size() > 0) {
				ASSOAGGREGATES agg = new ASSOAGGREGATES();

				for (String rowItem : rowItems) {
					AttributeType attribute = new AttributeType();
					attribute.setName(rowItem);
					attribute.setDataType("");
					attribute.setStatus(AttributeStatus.VALID);
					agg.getAttribute().add(attribute);
				}

				dataObject.setValue("ASSO_AGGREGATES", agg);
			} else {
				dataObject.setValue("ASSO_AGGREGATES", null);
			}

			// The filter flag is turned off before finish and apply, so each entry is committed
			// with only the new aggregate value flagged for application.
			dataObject.setApplyFilter(false);
			dataObject.finish();
			dataObject.apply();
		}

	}

	/**
	 * Runs on the worker thread. Only the first Apriori model is wrapped. If there are no models,
	 * the method returns and leaves stateMap untouched, so initUI later finds no entry and shows
	 * an empty table.
	 */
	private void createStateMap()
	{
		AbstractDataNode buildDataNode = this.node.findBuildDataNode(this.node.getModel());
		List<? extends ModelType> models = ((AssociationBuildNodeType) this.nodeDataCopy).getModels().getAprioriModel();

		if (models == null || models.size() < 1) //No models
			return;

		AssociationBuildNodeType nodeData = (AssociationBuildNodeType) nodeDataCopy;
		CommonSettingDataObject dataElement = new CommonSettingDataObject(this._context, null, models.get(0),
				nodeData, buildDataNode, this.getLocale());

		try {
			dataElement.loadSettingsForPI();
			dataElement.setLoaded(true);
			// The entry is stored under the model id, so loading again for the same model replaces
			// the earlier entry instead of adding a second one.
			stateMap.put(((AprioriModelType) models.get(0)).getId(), dataElement);
		} catch (Exception ex) {
			// A loading failure is shown to the user here rather than thrown, so the worker still
			// reaches onSuccess and initUI runs with whatever the map holds.
			ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ex, "Error", ex.getMessage(), null);
		}
	}

	/*
	 * Read out and link algorithm setting with the data model
	 */
	private class LoadUI extends ODMrSwingWorker<Void, Void>
	{
		private boolean reload = false;

		/**
		 * The panel and its table are handed to the worker base class together with the reload
		 * flag, which is passed on to initUI.
		 */
		public LoadUI(boolean reload)
		{
			super(ModelARAggregatePanel.this, null, ModelARAggregatePanel.this.aggregationTablePanel.getTable());
			this.reload = reload;
		}

		@Override
		protected Void doInBackground() throws Exception
		{
			createStateMap();
			return null;
		}

		@Override
		protected void onSuccess(Void result) throws Exception
		{
			initUI(reload);

			AttributeType itemID = ((AssociationBuildNodeType) nodeDataCopy).getItemID();

			// Without an item ID on the association node, both buttons are disabled; the table is
			// still filled.
			enableControls((itemID != null));

		}

		@Override
		protected void onFailureOnSuccess(Exception ex)
		{
			// Exceptions thrown inside onSuccess are only logged at SEVERE level and are not shown
			// to the user.
			theLogger.log(Level.SEVERE, ex.getMessage(), ex);
		}
	}

	/**
	 * Returns a new list, so callers can change it without altering the table model's source data.
	 */
	public List<String> getItemsFromTable(DataMinerTable grid)
	{
		SingleColumnTableModel<String> gridModel = (SingleColumnTableModel<String>) grid.getModel();
		return new ArrayList<String>(gridModel.getSrcData());
	}

	/**
	 * Selected values are collected first and then removed one by one by looking up each value's
	 * current index. Removing by the original indexes would hit the wrong rows as earlier removals
	 * shift the rest. Example: rows [A, B, C, D] with rows 1 and 3 selected gives [B, D]; removing
	 * B leaves [A, C, D], and D is then found at index 2.
	 */
	public void removeSelectedRowsFromTable(DataMinerTable grid)
	{
		if (grid.getSelectedRowCount() > 0) {
			SingleColumnTableModel<String> gridModel = (SingleColumnTableModel<String>) grid.getModel();
			int[] rows = grid.getSelectedRowsInModel();
			List<String> data = new ArrayList<String>();
			for (int i = 0; i < rows.length; i++) {
				data.add(gridModel.getSrcData().get(rows[i]));
			}
			for (int i = 0; i < data.size(); i++) {
				gridModel.removeRow(gridModel.getSrcData().indexOf(data.get(i)));
			}
			this.setDirty(true);
		}
	}

	/**
	 * Appends each attribute name of the aggregate stored under the key. A null data object or a
	 * missing aggregate leaves the model unchanged.
	 */
	private void fillTableModelFromState(CommonSettingDataObject obje, SingleColumnTableModel<String> model, String key)
	{
		if (obje == null)
			return;

		ASSOAGGREGATES agg = (ASSOAGGREGATES) obje.getModelSettingObjectValue(key);
		if (agg != null) {
			List<AttributeType> attributes = agg.getAttribute();
			if (attributes != null) {
				for (AttributeType attribute : attributes) {
					model.addRow(attribute.getName());
				}
			}
		}
	}

	public void setDirty(boolean dirty)
	{
		this.dirty = dirty;
	}

	public boolean isDirty()
	{
		return this.dirty;
	}

	/**
	 * Only the first entry in the state map's iteration order is shown. An empty map leaves obj
	 * null, so the table ends up empty.
	 */
	public void initUI(boolean reload)
	{
		CommonSettingDataObject obj = null;
		Iterator<Map.Entry<String, CommonSettingDataObject>> it = stateMap.entrySet().iterator();
		if (it.hasNext()) {
			Map.Entry<String, CommonSettingDataObject> pairs = it.next();
			obj = pairs.getValue();
		}

		// Buttons are created and added to the control bar only on the first load to end (a reload
		// may end before it); creating them again would add a second pair.
		if (_addIncAntecedentBtn == null) {
			_remIncAntecedentBtn = new JButton(OracleIcons.getIcon("delete.png"));
			_remIncAntecedentBtn.setToolTipText(PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_REMOVE"));
			_remIncAntecedentBtn.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent actionEvent)
				{
					removeSelectedRowsFromTable(ModelARAggregatePanel.this.aggregationTablePanel.getTable());
					if (bPIMode) {
						processItemChanged();
					}
				}
			});

			_addIncAntecedentBtn = new JButton(OracleIcons.getIcon("add.png"));
			_addIncAntecedentBtn.setToolTipText(PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_ADD"));
			_addIncAntecedentBtn.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e)
				{
					// Builds both shuttle lists from the build data's attributes. Only
					// DataSourceNode, SampleNode and DataProvider inputs contribute; any other
					// input gives two empty lists.
					String shuttleTitle = AlgSettingsLrb.get("ASSO_FILTER_AGGREGATE_SHUTTLE_TITLE");
					String shuttleHelp = AlgSettingsLrb.get("ASSO_FILTER_AGGREGATE_SHUTTLE_HELP");
					AbstractDataNode buildDataNode = node
							.findBuildDataNode(node.getModel());

					SingleColumnTableModel<String> availableTableModel = new SingleColumnTableModel<String>(
							CoreCommonLrb.get("ITEM"));
					SingleColumnTableModel<String> selectedTableModel = new SingleColumnTableModel<String>(
							CoreCommonLrb.get("ITEM"));

					if (buildDataNode instanceof DataSourceNode || buildDataNode instanceof SampleNode || buildDataNode instanceof DataProvider) {

						Attributes attributes = null;
						if (buildDataNode instanceof DataSourceNode) {
							attributes = ((DataSourceNode) buildDataNode).getAttributes();
						} else if (buildDataNode instanceof SampleNode) {
							attributes = ((SampleNode) buildDataNode).getAttributes();
						} else {
							attributes = ((DataProvider) buildDataNode).getAttributes();
						}

						for (AttributeType attr : attributes.getAttribute()) {
							// Only numeric or binary numeric attributes are listed. The alias,
							// when it is non-empty, is the displayed and stored name.
							if (DatabaseMetadataUtils.isNumericType(attr.getDataType())
									|| DatabaseMetadataUtils.isBinaryNumericType(attr.getDataType())) {
								String attributeName = attr.getName();
								if (StringUtils.isNotEmpty(attr.getAlias())) {
									attributeName = attr.getAlias();
								}
								DataMinerTable table = ModelARAggregatePanel.this.aggregationTablePanel.getTable();

								boolean isSelected = false;

								// An attribute already in the table starts on the selected side.
								// Table entries that match none of these attributes appear on
								// neither side, so they are not in the list that replaces the
								// table on OK.
								for (int index = 0; index < table.getModel().getRowCount(); index++) {
									if (table.getModel().getValueAt(index, 0).equals(attributeName)) {
										selectedTableModel.addRow(attributeName);
										isSelected = true;
										break;
									}
								}

								if (!isSelected) {
									if (isValidItem(attributeName)) {
										availableTableModel.addRow(attributeName);

									}
								}
							}
						}
					}

					DataMinerShuttlePanel.ShuttleData available = new DataMinerShuttlePanel.ShuttleData(
							CoreCommonLrb.get("AVAILABLE"), availableTableModel);

					DataMinerShuttlePanel.ShuttleData selected = new DataMinerShuttlePanel.ShuttleData(
							CoreCommonLrb.get("SELECTED"), selectedTableModel);

					DataMinerShuttlePanel shuttlePanel = new DataMinerShuttlePanel(shuttleTitle, shuttleHelp,
							available, selected);

					DialogHelper dlgHelper = new DialogHelper(shuttlePanel);
					// Cancelling the dialog changes nothing. On OK, the shuttle's selection
					// becomes the table's entire source data, the panel is marked dirty, and in
					// property-inspector mode the change is applied at once.
					if (dlgHelper.showAsDialog(ModelARAggregatePanel.this)) {
						List<String> selectedList = shuttlePanel.getSelected();
						tableModel.setSrcData(selectedList);
						ModelARAggregatePanel.this.setDirty(true);
						ModelARAggregatePanel.this.aggregationTablePanel.setup(tableModel,
								AlgSettingsLrb.get("ASSO_FILTER_AGGREGATE"), 0);
						if (bPIMode) {
							processItemChanged();
						}
					}
				}
			});
			aggregationTablePanel.addControlBarComponents(this._addIncAntecedentBtn, this._remIncAntecedentBtn);
		}

		// The source data is reset before filling, so a reload does not append rows to the ones
		// already shown.
		tableModel.setSrcData(new ArrayList<String>());
		fillTableModelFromState(obj, tableModel, "ASSO_AGGREGATES");
		aggregationTablePanel.setup(tableModel, AlgSettingsLrb.get("ASSO_FILTER_AGGREGATE"), 0);
		// Set only after the buttons exist; enableControls depends on this flag.
		bInitialized = true;
	}

	/**
	 * Rejects a name equal to any case attribute or to the item ID attribute, comparing each by
	 * its alias when the alias is present and by its name otherwise.
	 */
	private boolean isValidItem(String item)
	{
		// item cannot be present in case attribute or in item id system node
		if (nodeDataCopy.getCaseAttributes() != null) {
			for (AttributeType caseattr : nodeDataCopy.getCaseAttributes().getAttribute()) {
				String attributeName = caseattr.getName();
				if (caseattr.getAlias() != null) {
					attributeName = caseattr.getAlias();
				}
				if (attributeName.equals(item)) {
					return false;
				}
			}
		}

		AssociationBuildNodeType data = (AssociationBuildNodeType) nodeDataCopy;
		if (data.getItemID() != null) {

			AttributeType itemAttr = data.getItemID();
			String attributeName = itemAttr.getName();

			if (itemAttr.getAlias() != null) {
				attributeName = itemAttr.getAlias();
			}

			if (attributeName.equals(item)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Has no effect until initUI has run, because the buttons do not exist before then.
	 */
	public void enableControls(boolean flag)
	{
		if (bInitialized) {
			_addIncAntecedentBtn.setEnabled(flag);
			_remIncAntecedentBtn.setEnabled(flag);
		}
	}

	/**
	 * @return the aggregationTablePanel
	 */
	public DataMinerTablePanel getAggregationTablePanel() {
		return aggregationTablePanel;
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is always regenerated by
	 * the Form Editor.
	 */
	@SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        lblHeader = new JLabel();
        aggregationTablePanel = new DataMinerTablePanel();

        lblHeader.setText("Aggregates");

        // The header has a fixed preferred width. The table panel starts at its default size and
        // may grow without limit in both directions.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(lblHeader, GroupLayout.PREFERRED_SIZE, 722, GroupLayout.PREFERRED_SIZE)
                    .addComponent(aggregationTablePanel, GroupLayout.DEFAULT_SIZE, 744, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(lblHeader)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(aggregationTablePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents
}
