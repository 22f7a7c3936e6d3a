/*
 * Shows Build Text nodes from the current workflow or from all workflows in a filterable, sorted
 * table, and copies the text settings of the node the user confirms into the referencing node
 * being edited. Either constructor sets _context, _data and _nodeType, then init builds the table
 * model, the components, the resource labels and the UI, in that order. initUI wires the workflow
 * combo box and the search field and starts a background LoadUI that fills the table model. Search
 * events install a TableRowSorter carrying the row filter. On confirm, doWork validates the
 * selection, takes the node from memory or fetches it with LoadNode, then writes it through
 * copyTextNodeAttrs and setReferenceNode.
 */
package oracle.dmt.dataminer.workflow.dialog.text;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingWorker;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableRowSorter;

import oracle.bali.ewt.help.HelpUtils;
import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.dialog.build.BuildTextRowDetail;
import oracle.dmt.dataminer.workflow.dialog.buildText.DialogsLrb;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.text.WorkflowTextNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.model.BuildTextNodeRef;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.BuildTextNodeRefType;
import oracle.dmt.dataminer.workflow.xmlschema.BuildTextNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeReference;
import oracle.dmt.dataminer.workflow.xmlschema.NodeStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.StoplistType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationSourceAttribute;
import oracle.dmt.dataminer.workflow.xmlschema.TransformedAttributesType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.ui.ControlBar;
import oracle.javatools.ui.search.SearchCategory;
import oracle.javatools.ui.search.SearchEvent;
import oracle.javatools.ui.search.SearchField;
import oracle.javatools.ui.search.SearchListener;
import oracle.javatools.ui.search.SearchMatcher;
import oracle.javatools.ui.table.GenericTable;

/**
 * Table displays the text nodes of the workflows and lets the user pick one as reference
 */
public class SelectNodePanel extends DialogDisplayer<BuildTextNodeRef> implements SearchListener {

	/**
	 * Set only when the panel is opened from a property sheet; otherwise it stays null.
	 */
	private WorkflowTextNodePropertyProxyModel _propertyModel;
	private boolean _dirty = false;
	private SelectNodeTableModel _tableModel;

	private GenericTable _nodeTable = new DataMinerTable();
	/**
	 * Built once in setupRowFilter and attached to the sorter by configureSorting, so it filters
	 * nothing until the first search event installs a sorter.
	 */
	RowFilter<SelectNodeTableModel, Integer> _rowfilter;

	private SearchField _searchField;
	private String _searchText;

	/**
	 * Node-name category, which is the one selected when the search field is first shown.
	 */
	private SearchCategory _defaultSearchCategory = new SearchCategory(TextDialogLrb
			.get("SELECT_NODE_COLUMN_NODE_NAME"));
	private SearchCategory _searchCategory = _defaultSearchCategory;

	/**
	 * Decides which nodes LoadUI loads, and in doWork whether the chosen node can be used as is or
	 * must be fetched first.
	 */
	private WorkflowFilterType _currentWorkflowFilterType = WorkflowFilterType.CURRENT_WORKFLOW; 
	/**
	 * Target whose case attributes, stoplists, source attributes, transformed attributes and node
	 * reference are overwritten when the user confirms.
	 */
	private BuildTextNodeRefType _nodeType;
	
 	/**
	 * select node dialog
	 */
	public SelectNodePanel(Context context, BuildTextNodeRef data, BuildTextNodeRefType node) {
		super(context, data);
		this._nodeType = node;
		// Passes the _data set by the base constructor; a null property model leaves
		// _propertyModel null.
		init(_data, _nodeType, null); 
	}

	/**
	 * select node dialog invoked from property sheets
	 */
	public SelectNodePanel(Context context, PropertyModel propertymodel) {
		// The base is built with nulls, then _context and _data are set by hand before init runs,
		// because initSettings builds the table model from both. On this path the confirmed node
		// is copied into the inspected node's own data.
		super(null, null);
		// Checked only when assertions are enabled; getTargetNode still returns null for a null or
		// non-text model, which leaves _data and _nodeType null.
		assert (propertymodel != null) : "PropertyModel for node is null.";
		this._context = context;
		this._data = getTargetNode(propertymodel);
		this._nodeType = (this._data != null) ? (BuildTextNodeRefType) this._data.getData() : null;
		init(_data, null, propertymodel); 
	}

	private oracle.javatools.ui.ComponentWithTitlebar<JComponent> jAvailableNodesComponent;
	private JComboBox jWorkflowComboBox;
	private JLabel jWorkflowComboLabel;

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {

		jWorkflowComboLabel = new JLabel();
		jWorkflowComboBox = new JComboBox();
		jAvailableNodesComponent = new oracle.javatools.ui.ComponentWithTitlebar();

		jWorkflowComboLabel.setText("Show:");

		// Placeholder items; initComboBox replaces this model with the workflow filter values
		// before the panel is shown.
		jWorkflowComboBox.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);

		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup().addContainerGap().addGroup(
						layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(
								jAvailableNodesComponent, GroupLayout.DEFAULT_SIZE, 587, Short.MAX_VALUE).addGroup(
								layout.createSequentialGroup().addComponent(jWorkflowComboLabel,
										GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE).addPreferredGap(
										LayoutStyle.ComponentPlacement.RELATED).addComponent(jWorkflowComboBox,
										GroupLayout.PREFERRED_SIZE, 137, GroupLayout.PREFERRED_SIZE))).addContainerGap()));
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup().addContainerGap().addGroup(
						layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jWorkflowComboLabel)
								.addComponent(jWorkflowComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(jAvailableNodesComponent, GroupLayout.DEFAULT_SIZE, 339, Short.MAX_VALUE)
								.addContainerGap()));

	}

	/**
	 * propertymodel != null - invoked from property sheet, otherwise null
	 */
	private void init(BuildTextNodeRef data, BuildTextNodeRefType node, PropertyModel propertymodel) {
		this._propertyModel = (WorkflowTextNodePropertyProxyModel) propertymodel;
		this._dirty = false;

		// Order matters: the table model must exist before initUI hands it to the table, and the
		// components must exist before initRes and initUI label and wire them.
		initSettings(data);
		initComponents();
		initRes();
		initUI();
	}

	private void initSettings(BuildTextNodeRef data) {
		// Builds from this._data rather than the parameter; both constructors make the two the
		// same object.
		this._tableModel = new SelectNodeTableModel(_context, this._data);
	}

	public void initRes() {

		ResourceUtils.resLabel(jWorkflowComboLabel, jWorkflowComboBox, TextDialogLrb.get("SHOW_WORKFLOW_LABEL"));
		jWorkflowComboLabel.getAccessibleContext().setAccessibleDescription(
				TextDialogLrb.get("SHOW_WORKFLOW_LABEL_ADA"));
	}

	public void initUI() {
		// add help id
		HelpUtils.setHelpID(this, getHelpTopic());

		initComboBox();

		JScrollPane scrollPane = new JScrollPane(_nodeTable);
		jAvailableNodesComponent.setComponent(scrollPane);
		// The table model is still empty here and is filled later by the background load started
		// at the end of this method.
		_nodeTable.setModel(_tableModel);

		setupTable();

		ControlBar controlBar = new ControlBar();
		jAvailableNodesComponent.setControlBar(controlBar);
		jAvailableNodesComponent.setLabel(new JLabel(TextDialogLrb.get("BUILD_TEXT_NODES")));

		initTitleBar(controlBar);

		_nodeTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				DefaultListSelectionModel model = (DefaultListSelectionModel) e.getSource();
				if (model != null && model.getValueIsAdjusting()) {
					return;
				}
			}
		});

		// Must run before any search event, because configureSorting reads _rowfilter.
		setupRowFilter();

		// Loads asynchronously, so the method returns before any rows are present.
		loadTable();

	}

	/**
	 * get text node
	 */
	private BuildTextNodeRef getTargetNode(PropertyModel propertymodel) {
		BuildTextNodeRef targetNode = null;

		if (propertymodel == null)
			return targetNode;

		if (!(propertymodel instanceof WorkflowTextNodePropertyProxyModel))
			return targetNode;

		WorkflowTextNodePropertyProxyModel textNodePropertyProxyModel = (WorkflowTextNodePropertyProxyModel) propertymodel;
        // Reads only the first selected element of the inspector selection and casts it without
        // checking its type.
        WorkflowNodeInspectorElement inspectedNode = (WorkflowNodeInspectorElement) textNodePropertyProxyModel
        		.getSelectionContext().getSelection()[0].getData();
        // Nodes whose data is not a BuildTextNodeRefType yield null, so nothing is copied into
        // them.
        if (!(inspectedNode.getNode().getData() instanceof BuildTextNodeRefType)) {
               return targetNode;
        } else {
        	BuildTextNodeRef buildTextnode = (BuildTextNodeRef)inspectedNode.getNode();
		     targetNode = buildTextnode;
		}
		return targetNode;
	}

	private void setupTable() {
		// Single selection keeps doWork's one-row lookup unambiguous.
		this._nodeTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

	}

	private void setupRowFilter() {
		this._rowfilter = new RowFilter<SelectNodeTableModel, Integer>() {
			public boolean include(javax.swing.RowFilter.Entry<? extends SelectNodeTableModel, ? extends Integer> entry) {
				SelectNodeTableModel model = entry.getModel();
				int row = entry.getIdentifier();
				BuildTextRowDetail buildTextNode = model.getRowDetailAt(row);

				// Reads the live field text instead of _searchText, so blank or whitespace-only
				// text lets every row through.
				String str = _searchField.getText();
				boolean included = true;
				if (str != null && str.trim().length() > 0) {
					SearchMatcher matcher = SearchMatcher.getSubstringMatcher(str, true);
					String name = "";
					// The column searched is chosen by comparing the category label with the
					// localized column titles; a label that matches none leaves name empty.
					if (_searchCategory.getLabel().equals(TextDialogLrb.get("SELECT_NODE_COLUMN_PROJ_NAME"))) {
						name = buildTextNode.getProjectName();
					} else if (_searchCategory.getLabel().equals(TextDialogLrb.get("SELECT_NODE_COLUMN_WK_NAME"))) {
						name = buildTextNode.getWorkflowName();
					} else if (_searchCategory.getLabel().equals(TextDialogLrb.get("SELECT_NODE_COLUMN_NODE_NAME"))) {
						name = buildTextNode.getNodeName();
					}

					// Substring match on the chosen column, built with a true flag; for example
					// the text "doc" matches a node named "my_docs".
					included = matcher.matches(name);
				}
				return included;
			}
		};
	}

	private void initTitleBar(ControlBar controlBar) {
		this._searchField = new SearchField(SearchField.Style.FILTER);
		this._searchField.setPreferredSize(new Dimension(200, 10));

		// Node name first, then workflow name, then project name; the labels must be the same
		// strings the row filter compares against.
		SearchCategory[] categories = new SearchCategory[3];
		categories[0] = _defaultSearchCategory;
		categories[1] = new SearchCategory(TextDialogLrb.get("SELECT_NODE_COLUMN_WK_NAME"));
		categories[2] = new SearchCategory(TextDialogLrb.get("SELECT_NODE_COLUMN_PROJ_NAME"));

		for (SearchCategory category : categories) {
			this._searchField.addCategory(category);
		}

		// Restores the category last chosen by the user, initially the node-name one.
		this._searchField.setSelectedCategory(this._searchCategory);
		controlBar.add(this._searchField);
		// This panel reacts to search text and category changes through searchPerformed and
		// searchCategoryChanged.
		this._searchField.addSearchListener(this);
	}

	public void searchPerformed(SearchEvent searchEvent) {
		// An event without a category keeps the previously chosen one, unlike
		// searchCategoryChanged, which always overwrites it.
		if (searchEvent.getSearchCategory() != null) {
			this._searchCategory = searchEvent.getSearchCategory();
		}
		this._searchText = searchEvent.getSearchText();
		configureSorting();
		this._nodeTable.scrollToSelection();

	}

	public void searchCategoryChanged(SearchEvent searchEvent) {
		this._searchCategory = searchEvent.getSearchCategory();
		this._searchText = searchEvent.getSearchText();
		configureSorting();
		this._nodeTable.scrollToSelection();
	}

	public void configureSorting() {
		// Reuses the table's existing sorter when there is one, so the sort keys are set only
		// once.
		TableRowSorter<SelectNodeTableModel> sorter = (TableRowSorter<SelectNodeTableModel>) this._nodeTable
				.getRowSorter();
		if (sorter == null) {
			sorter = new TableRowSorter<SelectNodeTableModel>(this._tableModel);
			List<RowSorter.SortKey> sortKeys = new ArrayList<RowSorter.SortKey>();

			// Rows are ordered by column 1, then column 2, then column 0, all ascending.
			sortKeys.add(new RowSorter.SortKey(1, SortOrder.ASCENDING));
			sortKeys.add(new RowSorter.SortKey(2, SortOrder.ASCENDING));
			sortKeys.add(new RowSorter.SortKey(0, SortOrder.ASCENDING));
			sorter.setSortKeys(sortKeys);
			// Re-sorts rows when the model changes, such as after a reload for another workflow
			// filter.
			sorter.setSortsOnUpdates(true);
		}

		// Reattaching the filter to the sorter makes it re-run the filter with the current search
		// text.
		sorter.setRowFilter(this._rowfilter);
		this._nodeTable.setRowSorter(sorter);
	}

	private void initComboBox() {
		// The initial selection is set before the listener is added, so it does not trigger an
		// extra load.
		jWorkflowComboBox.setModel(new DefaultComboBoxModel(WorkflowFilterType.values()));
		jWorkflowComboBox.setSelectedItem(_currentWorkflowFilterType);

		jWorkflowComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Reloads only when the selection actually changes; picking the same entry again
				// does nothing.
				if (_currentWorkflowFilterType != (WorkflowFilterType) jWorkflowComboBox.getSelectedItem()) {
					_currentWorkflowFilterType = (WorkflowFilterType) jWorkflowComboBox.getSelectedItem();
					loadTable();
				}
			}
		});
	}

	private void loadTable() {
		LoadUI worker = new LoadUI();
		worker.execute();
	}

	public boolean doWork() {

		// Rejects confirmation with an error dialog when no row is selected; returning false keeps
		// the dialog open.
		if (this._nodeTable.getSelectedRowsInModel().length == 0) {
			MessageDialog.error(Ide.getMainWindow(), TextDialogLrb.get("SELECT_NODE_ERR_NO_NODE_SELECTED"),
					DialogsLrb.get("ERROR_TITLE"), null);
			return false;
		}

		// Model index rather than view index, because sorting and filtering change the view order.
		int selectedRow = this._nodeTable.getSelectedRowInModel();
		int selectedRowInModel = selectedRow;
		BuildTextRowDetail buildTextNode = ((SelectNodeTableModel) this._nodeTable.getModel())
				.getSelectedReferenceObject(selectedRowInModel);

		// Nodes with status FAILURE, INVALID or READY are refused; any other status is accepted.
		if (buildTextNode.getStatus() == NodeStatusType.FAILURE || buildTextNode.getStatus() == NodeStatusType.INVALID
				|| buildTextNode.getStatus() == NodeStatusType.READY) {

			MessageDialog.error(Ide.getMainWindow(), TextDialogLrb.get("SELECT_NODE_ERR_ONLY_COMPLETED_NODES"),
					DialogsLrb.get("ERROR_TITLE"), null);

			return false;

		}

		// A node of the current workflow is already available in the table model, so it is copied
		// without a server round trip.
		if (this._currentWorkflowFilterType == WorkflowFilterType.CURRENT_WORKFLOW
				|| this._tableModel.isCurrrentWorkflow(buildTextNode.getWorkflowId())) {

			BuildTextNodeType node1 = ((SelectNodeTableModel) _nodeTable.getModel()).getSelectedRowNodeObject(selectedRowInModel);
			copyTextNodeAttrs(node1);
			setReferenceNode(((SelectNodeTableModel) this._nodeTable.getModel()).getSelectedReferenceObject(selectedRowInModel));

		} else if (this._currentWorkflowFilterType == WorkflowFilterType.ALL_WORKFLOWS) {
			// A node from another workflow is fetched from the server under a progress dialog
			// before it can be copied.
			LoadNode worker = new LoadNode(buildTextNode);
			worker.setTitle(TextDialogLrb.get("RETRIEVING_NODE_CONTENTS_TITLE"));
			worker.setMessage(TextDialogLrb.get("RETRIEVING_NODE_CONTENTS_MESSAGE"));

			try {
				// Errors thrown by start itself are shown here; errors inside doWork are recorded
				// by LoadNode and reported below.
				worker.start(true);
			} catch (Exception e) {
				ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, DialogsLrb.get("ERROR_TITLE"), DialogsLrb
						.get("BUILDTEXT_NODE_EDIT_ERROR_MESG"), null);
			}

			// Cancel is checked before success, so cancelling closes nothing and shows no error.
			if (worker.isCanceled()) {
				return false;
			}

			// An unsuccessful load with no recorded exception, such as the server returning
			// something other than a BuildTextNodeType, fails silently.
			if (!worker.isSuccessful()) {
				if (worker.getException() != null) {
					ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), worker.getException(), DialogsLrb
							.get("ERROR_TITLE"), DialogsLrb.get("BUILDTEXT_NODE_EDIT_ERROR_MESG"), null);
				}
				return false;
			} 

			// Copy and reference update happen only after a successful fetch, so a failed load
			// leaves _nodeType unchanged.
			copyTextNodeAttrs(worker.getBuildTextNodeType());
			setReferenceNode(((SelectNodeTableModel) this._nodeTable.getModel()).getSelectedReferenceObject(selectedRowInModel));
		}

		return true;
	}

	private void copyTextNodeAttrs(BuildTextNodeType sourceTextNodeModel) {
		// Requires _nodeType to be non-null; each list is cleared before the source items are
		// added, so the target ends up with exactly the source's items.
		BuildTextNodeRefType targetTextNodeRefModel = this._nodeType;

		// copy case attributes
		targetTextNodeRefModel.getCaseAttributes().getAttribute().clear();
		for (int i = 0; i < sourceTextNodeModel.getCaseAttributes().getAttribute().size(); i++) {
			// Each item is passed through MetaDataHelper.copyMetadataObject before it is added to
			// the target.
			AttributeType attributeType = (AttributeType) MetaDataHelper.copyMetadataObject(sourceTextNodeModel
					.getCaseAttributes().getAttribute().get(i));
			targetTextNodeRefModel.getCaseAttributes().getAttribute().add(attributeType);
		}

		// copy stoplists
		targetTextNodeRefModel.getStoplists().getStoplist().clear();
		for (int i = 0; i < sourceTextNodeModel.getStoplists().getStoplist().size(); i++) {
			StoplistType stp = (StoplistType) MetaDataHelper.copyMetadataObject(sourceTextNodeModel.getStoplists()
					.getStoplist().get(i));
			targetTextNodeRefModel.getStoplists().getStoplist().add(stp);

		}

		// copy source attributes
		targetTextNodeRefModel.getTransformationSourceAttributes().getTransformationSourceAttributeType().clear();
		for (int i = 0; i < sourceTextNodeModel.getTransformationSourceAttributes()
				.getTransformationSourceAttributeType().size(); i++) {
			TransformationSourceAttribute textSourceAtributeType = (TransformationSourceAttribute) MetaDataHelper
					.copyMetadataObject(sourceTextNodeModel.getTransformationSourceAttributes()
							.getTransformationSourceAttributeType().get(i));
			targetTextNodeRefModel.getTransformationSourceAttributes().getTransformationSourceAttributeType().add(
					textSourceAtributeType);

		}

		// copy transformed attributes
		targetTextNodeRefModel.getTransformedAttributes().getMapTextTransformedSource().clear();
		// Unlike the lists above, the whole transformed-attributes object is replaced, so clearing
		// the old map first only affects the discarded object.
		targetTextNodeRefModel.setTransformedAttributes((TransformedAttributesType) MetaDataHelper
				.copyMetadataObject(sourceTextNodeModel.getTransformedAttributes()));
	}

	private void setReferenceNode(BuildTextRowDetail row) {
		BuildTextNodeRefType targetNodeReference = this._nodeType;
		NodeReference nodeReference = targetNodeReference.getNodeReference();
		// Reuses an existing reference object and overwrites every field, or creates a new one on
		// first selection.
		nodeReference = (nodeReference == null) ? new NodeReference() : nodeReference;

		// The ids are converted through longValue, so each must fit in a long.
		nodeReference.setNodeId(BigInteger.valueOf(row.getNodeId().longValue()));
		nodeReference.setNodeName(row.getNodeName());
		nodeReference.setProjectId(BigInteger.valueOf(row.getProjectId().longValue()));
		nodeReference.setProjectName(row.getProjectName());
		nodeReference.setWorkflowId(BigInteger.valueOf(row.getWorkflowId().longValue()));
		nodeReference.setWorkflowName(row.getWorkflowName());

		targetNodeReference.setNodeReference(nodeReference);
		// The referencing node is marked COMPLETE once it holds copied settings.
		targetNodeReference.setStatus(NodeStatusType.COMPLETE);
	}

	/**
	 * Fills the table model off the event thread and reports the outcome in done, which runs on
	 * the event thread.
	 */
	private class LoadUI extends SwingWorker {
		private Exception _ex = null;
		private boolean _success = false;

		public LoadUI() {
		}

		@Override
		protected Object doInBackground() throws Exception {
			// Every exception is caught and recorded, so done decides whether an error is shown.
			try {
				_tableModel.load(_currentWorkflowFilterType);
				_success = true;
			} catch (Exception ex) {
				_ex = ex;
				_success = false;
			}
			return null;
		}

		@Override
		protected void done() {
			super.done();
			try {
				// Shows an error if the load did not finish or recorded an exception.
				if (!_success || _ex != null) {
					ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), _ex, DialogsLrb.get("ERROR_TITLE"), DialogsLrb
							.get("BUILDTEXT_NODE_EDIT_ERROR_MESG"), null);
				} else {
					// Re-applies single-selection mode after a successful load.
					setupTable();
				}
			} catch (Exception ex) {
				ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ex, DialogsLrb.get("ERROR_TITLE"), DialogsLrb
						.get("BUILDTEXT_NODE_EDIT_ERROR_MESG"), null);

			}

		}
	}

	/**
	 * Fetches one node's full definition for doWork; results and cancellation are read back
	 * through its accessors after start returns.
	 */
	private class LoadNode extends ProgressRunnable {
		private boolean _canceled = false;

		private Exception _ex = null;
		private Boolean _success = false;
		private BuildTextRowDetail _row;
		private BuildTextNodeType _node = null;

		public LoadNode(BuildTextRowDetail row) {
			this._row = row;
		}

		public BuildTextNodeType getBuildTextNodeType() {
			return this._node;
		}

		/**
		 * Boxed Boolean, unboxed by doWork's negation; _success starts as false, so it is never
		 * null.
		 */
		public Boolean isSuccessful() {
			return this._success;
		}

		@Override
		public Object doWork() {

			try {
				// Any result that is not a BuildTextNodeType becomes null and marks the load as
				// unsuccessful without recording an exception.
				Object asyncRetValue = SelectNodeTableModel.loadNodeFromServer(_row, _context);
				this._node = (asyncRetValue instanceof BuildTextNodeType) ? (BuildTextNodeType) asyncRetValue : null;
				this._success = (this._node != null);
			} catch (Exception ex) {
				_ex = ex;
				_success = false;
			}
			return _node;
		}

		public Exception getException() {
			return _ex;
		}

		@Override
		protected void doCancel() {
			super.doCancel();
			// Recorded after the base cancellation so doWork can tell a cancel from a failure.
			_canceled = true;
		}

		public boolean isCanceled() {
			return _canceled;
		}

		
	}

	@Override
	protected String getDialogTitle() {
		return TextDialogLrb.get("SELECT_NODE_DIALOG_TITLE");
	}

	@Override
	protected String getHelpTopic() {
		// Help topic id, also attached to the panel in initUI.
		return "select_build_text_node";
	}

}
