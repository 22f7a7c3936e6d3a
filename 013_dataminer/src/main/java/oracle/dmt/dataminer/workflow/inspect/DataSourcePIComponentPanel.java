/*
 * Shows and edits the attribute list of a data source workflow node inside the property inspector.
 * The constructor deep-copies the node's attributes into _data and builds the widgets. initUI then
 * wires the wizard button, the attributes table and the refresh, edit and remove buttons. updateUI
 * later re-reads the node and rebuilds the table while keeping the selection, scroll position and
 * column widths. User changes (alias or data type edits, removals, refreshes) are each sent to the
 * proxy model's setValueAt as one list holding an attributes change and a request to regenerate
 * the node's SQL expression. Button states follow isWritable, and edit and remove are turned off
 * when the node includes all available attributes.
 */
package oracle.dmt.dataminer.workflow.inspect;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.PreferencesLrb;
import oracle.dmt.dataminer.common.model.AttrTableModel;
import oracle.dmt.dataminer.controls.DBObjectNameEditor;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.JSONDataTypeCellEditor;
import oracle.dmt.dataminer.controls.JSONJComboBox;
import oracle.dmt.dataminer.controls.JSONTableCellRenderer;
import oracle.dmt.dataminer.controls.dialog.DialogHelper;
import oracle.dmt.dataminer.controls.renderers.AttributeTypeCellRenderer;
import oracle.dmt.dataminer.core.model.ds.Table;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.runner.RunManagerLrb;
import oracle.dmt.dataminer.utils.AttributeNameValidator;
import oracle.dmt.dataminer.utils.AttributeTypeHelper;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.dialog.data.DataDialogsLrb;
import oracle.dmt.dataminer.workflow.dialog.data.DataSourceAttributesDialog;
import oracle.dmt.dataminer.workflow.dialog.data.DataSourceWizard;
import oracle.dmt.dataminer.workflow.model.DataSourceNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.Attributes;
import oracle.dmt.dataminer.workflow.xmlschema.DataSourceNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.dmt.dataminer.workflow.xmlschema.TableType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.util.ResourceUtils;
import oracle.ideimpl.inspector.InspectorArb;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;

/**
 * Implements ActionListener so the JSON data type combo box built in setataTypeRenderer can
 * register this panel as its listener; the panel's own actionPerformed body is empty.
 */
public class DataSourcePIComponentPanel extends PIComponentPanel implements
		ActionListener {
	private static final Logger theLogger = Logger
			.getLogger(DataSourcePIComponentPanel.class.getName());

	/**
	 * Header order must match the NAME, ALIAS and DATA_TYPE indices 0, 1 and 2 in
	 * AttributesTableModel; the texts are resolved once, when the class loads.
	 */
	private static final String[] COLUMN_NAMES = new String[] {
			PropertyLrb
					.get("PI_ATTRIBUTES_GROUP_ATTRIBUTE_NAME_COLUMN"),
			PropertyLrb
					.get("PI_ATTRIBUTES_GROUP_ATTRIBUTE_ALIAS_COLUMN"),
			PropertyLrb
					.get("PI_ATTRIBUTES_GROUP_ATTRIBUTE_DATA_TYPE_COLUMN") };

	/**
	 * Panel-owned deep copies of the node's attributes. updateTable clears and refills this same
	 * list, and refresh changes the statuses of these copies before sending them on.
	 */
	private List<AttributeType> _data = new ArrayList<AttributeType>();

	private JButton _refreshBtn;
	private JButton _editBtn;
	private JButton _removeBtn;
	/**
	 * Static, so the icons are loaded once in initRes and shared by every panel instance.
	 */
	private static Icon _refreshIcon;
	private static Icon _editIcon;

	// Private data
	private WorkflowDataSourceNodePropertyProxyModel _model;
	/**
	 * True when the connection's database version passes DbVersionHelper.isDB12102Up; it decides
	 * whether column 2 gets the JSON renderer and editor and it takes part in the setValueAt
	 * column guard.
	 */
	private boolean _isDatabaseVersion12andUp = false;
	 /**
	  * Read in the constructor and again in updateUI; its include-all-available-attributes flag
	  * drives the extra label and disables edit and remove.
	  */
	 private DataSourceNodeType ddsNodeData;
	/**
	 * Remembered so setupItemsTable can detach the previous handler before adding a new one, so
	 * repeated setups do not stack handlers on the same selection model.
	 */
	private SelectedItemSelectionHandler _selectionHandler;

	/** Creates the data source property inspector panel */
	public DataSourcePIComponentPanel(PropertyModel model) {
		super(model);

		// With no data source target node the constructor returns here, before any child component
		// is created.
		DataSourceNode targetNode = (DataSourceNode) getTargetNode(model,
				DataSourceNodeType.class);
		if (targetNode == null) {
			return;
		}

		 // Must be set before initRes, which reads its include-all flag.
		 ddsNodeData = (DataSourceNodeType)targetNode.getData();
		 

		List<AttributeType> attrs = ddsNodeData.getAttributes().getAttribute();

		// The version comes from the connection folder found through the model's context and is
		// fixed for the panel's lifetime; updateUI does not recompute it.
		_isDatabaseVersion12andUp = DbVersionHelper.isDB12102Up(ConnectionFolder
				.getConnectionFolder(getContext(model)).getDbVersion());

		// Each attribute is copied into a fresh AttributeType, so later status changes made by
		// refresh touch only the panel's copies, not the node's list.
		List<AttributeType> deepCopy = new ArrayList<AttributeType>();
		Iterator<AttributeType> it = attrs.iterator();
		while (it.hasNext()) {
			AttributeType origAttr = it.next();

			AttributeType copyAttr = new AttributeType();
			AttributeTypeHelper.copyAttribute(copyAttr, origAttr);

			deepCopy.add(copyAttr);
		}

		_data.addAll(deepCopy);

		// Order matters: initComponents creates the widgets, initRes needs jLabelTable and
		// ddsNodeData, and initUI needs tablePanel and creates the three control-bar buttons.
		initComponents();
		initRes();
		initUI(model);
	}

	private void initComponents() {
		this.jLabelTable = new JLabel();
		this.jTextFieldTable = new JTextField();
		this.jButtonEditor = new JButton();
		this.tablePanel = new DataMinerTablePanel();
		this.lblIncludeAllAvailableColumns = new JLabel();
		// Default inspector size of 520 by 200 pixels.
		this.setPreferredSize(new Dimension(520, 200));
		this.jLabelTable.setText("Source Table:");
		this.jTextFieldTable.setEditable(false);
		this.jButtonEditor.setText("...");
		this.lblIncludeAllAvailableColumns.setText("Datasource includes all available columns");
		// Horizontally, the 75-pixel label, a column holding the text field (at least 386 wide)
		// above the include-all label, and the 27-pixel "..." button sit in one row, with the
		// table spanning the full width below.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// A component given Short.MAX_VALUE as its maximum grows with the panel.
		layout.setHorizontalGroup(layout
				.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
						layout
								.createSequentialGroup()
								.addContainerGap()
								.addGroup(
										layout
												.createParallelGroup(
														GroupLayout.Alignment.LEADING)
												.addComponent(this.tablePanel,
														GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
												.addGroup(
														layout
																.createSequentialGroup()
																.addComponent(
																		this.jLabelTable,
																		GroupLayout.PREFERRED_SIZE, 75,
																		GroupLayout.PREFERRED_SIZE)
																.addPreferredGap(
																		LayoutStyle.ComponentPlacement.RELATED)
																.addGroup(
																		layout
																				.createParallelGroup(
																						GroupLayout.Alignment.LEADING)
																				.addComponent(this.lblIncludeAllAvailableColumns,
																						GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
																				.addComponent(
																						this.jTextFieldTable,
																						GroupLayout.DEFAULT_SIZE,
																						386,
																						Short.MAX_VALUE))
																.addPreferredGap(
																		LayoutStyle.ComponentPlacement.RELATED)
																.addComponent(
																		this.jButtonEditor,
																		GroupLayout.PREFERRED_SIZE, 27,
																		GroupLayout.PREFERRED_SIZE)))
								.addContainerGap()));
		// Vertically, the label, button and text field share a baseline row, then the include-all
		// label, then the table, which starts at 129 pixels and takes all extra height.
		layout.setVerticalGroup(layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				layout
						.createSequentialGroup()
						.addContainerGap()
						.addGroup(
								layout
										.createParallelGroup(
												GroupLayout.Alignment.BASELINE)
										.addComponent(this.jLabelTable)
										.addComponent(this.jButtonEditor)
										.addComponent(this.jTextFieldTable, GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(
								LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(this.lblIncludeAllAvailableColumns)
						.addPreferredGap(
								LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(this.tablePanel, GroupLayout.DEFAULT_SIZE, 129, Short.MAX_VALUE)
						.addContainerGap()));
	}

	/**
	 * Replaces the placeholder label text with the resource string, loads the icons on first use,
	 * and decides whether the include-all label is shown.
	 */
	public void initRes() {
		ResourceUtils.resLabel(jLabelTable, jTextFieldTable, PropertyLrb
				.get("PI_ATTRIBUTES_GROUP_SOURCE_TABLE"));

		// Both icons are assigned together, so checking the edit icon alone tells whether loading
		// already happened.
		if (_editIcon == null) {
			_editIcon = InspectorArb.getIcon(24);
			_refreshIcon = OracleIcons.getIcon("refresh.png");
		}
		
		// Hidden first so the label shows only when the Boolean flag is non-null and true; a null
		// flag counts as false.
		this.lblIncludeAllAvailableColumns.setVisible(false);
		if(ddsNodeData.isIncludeAllAvailableAttributes()!=null && ddsNodeData.isIncludeAllAvailableAttributes())
		{
			this.lblIncludeAllAvailableColumns.setText(PropertyLrb.get("PI_DATA_SOURCE_NODE_INCLUDE_ALL_AVAILABLE_COLUMNS"));
			this.lblIncludeAllAvailableColumns.setVisible(true);
		}
	}

	// Inspector UI initializer
	public void initUI(final PropertyModel model) {
		// Unchecked cast: unlike updateUI, this method assumes the proxy model type and throws
		// ClassCastException otherwise.
		_model = (WorkflowDataSourceNodePropertyProxyModel) model;

		// The source table shown comes from the node of the first selected inspector element in
		// the context, not from ddsNodeData.
		WorkflowNodeInspectorElement incoreInspector = (WorkflowNodeInspectorElement) getContext(model)
				.getSelection()[0].getData();

		NodeType nodeType = incoreInspector.getNode().getData();

		if (nodeType instanceof DataSourceNodeType) {
			DataSourceNodeType dataSrcNodeType = (DataSourceNodeType) nodeType;

			Table table = new Table(dataSrcNodeType.getSourceTable().getSchema(),
					dataSrcNodeType.getSourceTable().getName());
			jTextFieldTable.setText(table.toString());
			jTextFieldTable.setToolTipText(table.toString());

			// Moving the caret to 0 makes a long schema.table name show its start instead of its
			// end.
			jTextFieldTable.setCaretPosition(0);
		}

		// Writability is read once here; updateUI and the selection handler recompute it later.
		boolean editMode = isWritable();

		// The target node is looked up when the button is clicked, so the wizard always works on
		// the node the model currently points at.
		jButtonEditor.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				try {
					Context cxt = getContext(model);

					DataSourceNode targetNode = (DataSourceNode) getTargetNode(
							model, DataSourceNodeType.class);

					DataSourceWizard wizard = new DataSourceWizard();
					wizard.runWizard(Ide.getMainWindow(), cxt, targetNode);
				} catch (Exception e) {
					// Exceptions from the wizard are logged as warnings with their stack trace,
					// and shown to the user.
					theLogger.log(Level.WARNING, e.getMessage(), e);
					ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, DataDialogsLrb.get("DATA_SOURCE_FAILURE_TITLE"),
							DataDialogsLrb.get("DATA_SOURCE_FAILURE_MSG"));
				}
			}
		});

		// AttributesTableModel copies _data again, so cell edits change only the table's rows
		// until they are fired through the proxy model.
		AttributesTableModel attrsModel = new AttributesTableModel(_data);
		attrsModel.setWritable(editMode);
		setupItemsTable(attrsModel);
		// Must run before the setEnabled calls below, because it creates _refreshBtn, _editBtn and
		// _removeBtn.
		installItemFilterActions();

		jButtonEditor.setEnabled(editMode);
		_editBtn.setEnabled(editMode);
		_removeBtn.setEnabled(editMode);
		_refreshBtn.setEnabled(editMode);
		
		// When all available attributes are included, edit and remove are forced off even in edit
		// mode; refresh keeps its writable state.
		if(ddsNodeData.isIncludeAllAvailableAttributes()!=null && ddsNodeData.isIncludeAllAvailableAttributes())
		{
			_editBtn.setEnabled(false);
			_removeBtn.setEnabled(false);
		}
		
		
		// The double click works whatever the writable state, since launchEdit does not check it.
		tablePanel.getTable().addMouseListener(new MouseAdapter() {
			// Double click opens the attributes dialog
			public void mouseClicked(MouseEvent event) {
				if (event.getClickCount() == 2) {
					launchEdit();
				}
			}
		});

		// Done last so the JSON renderer and editor replace whatever setupItemsTable installed on
		// the data type column.
		setataTypeRenderer();
	}

	/**
	 * Opens the attributes dialog with the underlying-table check on. When showAsDialog returns
	 * false and the dialog reports an error, the user is asked to confirm. Yes runs the wizard
	 * with setTableExists(false) to create the table, and No reopens the dialog with the check
	 * turned off.
	 */
	private void launchEdit() {
		Context cxt = getContext(_model);

		DataSourceNode targetNode = (DataSourceNode) getTargetNode(_model,
				DataSourceNodeType.class);

		DataSourceAttributesDialog dlg = new DataSourceAttributesDialog(cxt,
				targetNode);

		DialogHelper dialogHelper = new DialogHelper(dlg);

		dlg.setCheckForUnderlyingTable(true);

 		boolean dismissed = dialogHelper
				.showAsDialog(DataSourcePIComponentPanel.this);

		if (!dismissed && null != dlg.getErrorMessage()) {

			boolean createTable = MessageDialog.confirm(Ide.getMainWindow(),
					dlg.getErrorMessage(), DataDialogsLrb
							.get("TABLE_CHOOSER_FAILURE_TITLE"),
					null);

			if (createTable) {
				DataSourceWizard wizard = new DataSourceWizard();
				wizard.setTableExists(false);

				wizard.runWizard(Ide.getMainWindow(), cxt, targetNode);
			} else {
				DataSourceAttributesDialog dlg2 = new DataSourceAttributesDialog(
						cxt, targetNode);
				dlg2.setCheckForUnderlyingTable(false);
				DialogHelper dialogHelper2 = new DialogHelper(
						 dlg2);

				dialogHelper2
						.showAsDialog(DataSourcePIComponentPanel.this);
			}
		}
	}

	// Inspector UI updater
	public void updateUI(PropertyModel model) {
		// Other model types are ignored, as is a model without a data source target node.
		if (false == model instanceof WorkflowDataSourceNodePropertyProxyModel) {
			return;
		}

		_model = (WorkflowDataSourceNodePropertyProxyModel) model;

		DataSourceNode targetNode = (DataSourceNode) getTargetNode(model,
				DataSourceNodeType.class);
		if (targetNode == null) {
			return;
		}

		// Refreshed so the include-all check below reflects the node's current state.
		ddsNodeData = (DataSourceNodeType)targetNode.getData();
		 

		WorkflowNodeInspectorElement incoreInspector = (WorkflowNodeInspectorElement) getContext(model)
				.getSelection()[0].getData();

		NodeType nodeType = incoreInspector.getNode().getData();

		if (nodeType instanceof DataSourceNodeType) {
			DataSourceNodeType dataSrcNodeType = (DataSourceNodeType) nodeType;

			Table table = new Table(dataSrcNodeType.getSourceTable().getSchema(),
					dataSrcNodeType.getSourceTable().getName());
			jTextFieldTable.setText(table.toString());
		}

		// The table is rebuilt from the node first, then button states are reset from isWritable
		// and finally narrowed by the include-all flag.
		updateTable(targetNode);
		boolean editMode = isWritable();
		_editBtn.setEnabled(editMode);
		_refreshBtn.setEnabled(editMode);
		_removeBtn.setEnabled(editMode);
		   // Remove is enabled here from writability alone; the selection handler narrows it to a
		   // non-empty selection on the next selection change.
		   this.lblIncludeAllAvailableColumns.setVisible(false);
		if(ddsNodeData.isIncludeAllAvailableAttributes()!=null && ddsNodeData.isIncludeAllAvailableAttributes())
		{
			this.lblIncludeAllAvailableColumns.setText(PropertyLrb.get("PI_DATA_SOURCE_NODE_INCLUDE_ALL_AVAILABLE_COLUMNS"));
			this.lblIncludeAllAvailableColumns.setVisible(true);
			
			_removeBtn.setEnabled(false);
			_editBtn.setEnabled(false);
		}
	}

	/**
	 * Rebuilds the table model from the node's current attributes while carrying over the
	 * selection (matched by attribute name), the visible rectangle and the column widths.
	 */
	@SuppressWarnings("unchecked")
	private void updateTable(DataSourceNode targetNode) {
		// Save the selected rows
		int[] reInds = tablePanel.getTable().getSelectedRowsInModel();
		// Keyed by attribute name, so rows sharing a name collapse into one entry and every row
		// with that name is selected again afterwards.
		Map selectedAttrMap = null;

		if (reInds != null && reInds.length > 0) {
			AttributesTableModel model = (AttributesTableModel) tablePanel
					.getTable().getModel();

			selectedAttrMap = new HashMap(reInds.length);

			for (int i = 0; i < reInds.length; i++) {
				AttributeType attrInfo = model.getSrcData().get(
						reInds[i]);

				selectedAttrMap.put(attrInfo.getName(), attrInfo);
			}
		}

		// Captured before the model is replaced, because setupItemsTable resets the table view.
		Rectangle avisibleRect = tablePanel.getTable().getVisibleRect();

		Object state = null;

		// Save the width of the columns
		TableColumnModel columnModel = tablePanel.getTable().getColumnModel();
		int nColsCount = columnModel.getColumnCount();

		int[] colWidthArr = new int[nColsCount];

		for (int i = 0; i < nColsCount; i++) {
			colWidthArr[i] = columnModel.getColumn(i).getPreferredWidth();
		}

		// The attributes are read from the node passed in, not from ddsNodeData.
		List<AttributeType> attrs = ((DataSourceNodeType) targetNode.getData())
				.getAttributes().getAttribute();

		// The same _data list object is cleared and refilled, so nothing else holding it needs a
		// new reference.
		_data.clear();

		List<AttributeType> deepCopy = new ArrayList<AttributeType>();
		Iterator<AttributeType> it = attrs.iterator();
		while (it.hasNext()) {
			AttributeType origAttr = it.next();

			AttributeType copyAttr = new AttributeType();
			AttributeTypeHelper.copyAttribute(copyAttr, origAttr);

			deepCopy.add(copyAttr);
		}

		_data.addAll(deepCopy);

		AttributesTableModel model = new AttributesTableModel(_data);
		model.setWritable(isWritable());

		setupItemsTable(model);

		// For example, with A and C selected and the refreshed rows A, B, C, the loop finds
		// indices 0 and 2 and selects them as model rows.
		if (selectedAttrMap != null) {
			List<Integer> selectedAttrInds = new ArrayList<Integer>();

			List rows = model.getSrcData();

			for (int index = 0; index < rows.size(); index++) {
				AttributeType attrInfo = (AttributeType) rows.get(index);

				Object mapEntry = selectedAttrMap.get(attrInfo.getName());
				if (null != mapEntry) {
					selectedAttrInds.add(index);
				}
			}

			if (!selectedAttrInds.isEmpty()) {
				Integer ararr[] = selectedAttrInds
						.toArray(new Integer[selectedAttrInds.size()]);

				int[] selARr = new int[ararr.length];
				for (int i = 0; i < ararr.length; i++) {
					selARr[i] = ararr[i].intValue();
				}

				tablePanel.getTable().setSelectedRowsInModel(selARr);
			}
		}

		// Scrolling is skipped for an empty table.
		if (!_data.isEmpty()) {
			// scroll to the previous rectangle
			tablePanel.getTable().scrollRectToVisible(avisibleRect);
		}

		columnModel = tablePanel.getTable().getColumnModel();
		int nCurrColsCount = columnModel.getColumnCount();

		// Widths are restored only when the column count is unchanged, for example 3 before and 3
		// after; otherwise the new columns keep their default widths.
		if (nColsCount == nCurrColsCount) {
			for (int i = 0; i < nCurrColsCount; i++) {
				columnModel.getColumn(i).setPreferredWidth(colWidthArr[i]);
			}
		}

		// Needed again because setupItemsTable has just installed a new model and renderers.
		setataTypeRenderer();
	}

	private void setataTypeRenderer() {
		if (this._isDatabaseVersion12andUp) {
			TableColumn dataTypeCol = this.tablePanel.getTable().getColumnModel().getColumn(2);

			TableCellRenderer plainRenderer = new JSONTableCellRenderer();
			dataTypeCol.setCellRenderer(plainRenderer);
			JSONJComboBox dataTypeBox = new JSONJComboBox();
			dataTypeBox.addActionListener(this);
			dataTypeCol.setCellEditor(new JSONDataTypeCellEditor(dataTypeBox));

		}
	}

	/**
	 * Installs the model in tablePanel, then replaces the selection handler, then sets the name
	 * renderer and the alias editor.
	 */
	private void setupItemsTable(AttributesTableModel model) {

		tablePanel.setup(model, PreferencesLrb.get("PI_ATTRUBUTES_GROUP_TITLE"),
				0, true);
		tablePanel.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

		// The old handler is removed first so one setup never leaves two handlers on the same
		// selection model.
		if (_selectionHandler != null)
			tablePanel.getTable().getSelectionModel().removeListSelectionListener(_selectionHandler);
		_selectionHandler = new SelectedItemSelectionHandler();
		tablePanel.getTable().getSelectionModel()
				.addListSelectionListener(_selectionHandler);

		// With no rows the method stops after attaching the handler, so the name renderer and the
		// alias editor are not installed.
		if (model.getRowCount() == 0) {
			return;
		}

		TableColumn column = tablePanel.getTable().getColumnModel().getColumn(
				0);

		TableCellRenderer plainRenderer = new AttributeTypeCellRenderer();
		column.setCellRenderer(plainRenderer);

		DBObjectNameEditor dbObjectEditor = new DBObjectNameEditor(
				getContext(_model));

		// Alias cells use DBObjectNameEditor, built from the current model's context.
		column = tablePanel.getTable().getColumnModel().getColumn(1);
		column.setCellEditor(dbObjectEditor);
	}

	public void actionPerformed(ActionEvent arg0) {

	}
  
	/**
	 * Creates the refresh, edit and remove buttons with their listeners and adds them to the
	 * table's control bar.
	 */
	private void installItemFilterActions() {
		_refreshBtn = new JButton(_refreshIcon);
		String REFRESH_TXT = RunManagerLrb.get("REFRESH_TIP");
		_refreshBtn.setToolTipText(REFRESH_TXT);
		_refreshBtn.getAccessibleContext().setAccessibleName(REFRESH_TXT);

		// Refresh compares _data with the attributes now available in the source table, updates
		// their statuses or offers to recreate a missing table, and fires the result.
		_refreshBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {

				WorkflowNodeInspectorElement incoreInspector = (WorkflowNodeInspectorElement) getContext(_model)
						.getSelection()[0].getData();

				NodeType nodeType = incoreInspector.getNode().getData();
				if (nodeType instanceof DataSourceNodeType) {
					
					{						
						// A copy of _data taken before any status changes, attached later as the
						// old value of the attributes change.
						final Attributes oldValue = new Attributes();
						List<AttributeType> attrsList = oldValue.getAttribute();

						for (AttributeType attrType : _data) {

							AttributeType attrCopy = new AttributeType();
							AttributeTypeHelper.copyAttribute(attrCopy,
									attrType);

							attrsList.add(attrCopy);
						}
						
						DataSourceNode targetNode = (DataSourceNode) getTargetNode(
								_model, DataSourceNodeType.class);
						DataSourceNodeType dsType = (DataSourceNodeType) nodeType;

						// Available columns keyed by name; a null or empty map is handled as a
						// dropped source table.
						Map<String, AttributeType>  newAttrInfoMap = getAvailableAttributes(dsType);
								
						
						// Example: _data holds AGE and INCOME and the map holds only AGE, so
						// INCOME becomes MISSING and AGE takes the status of the map's AGE entry.
						if (null != newAttrInfoMap && !newAttrInfoMap.isEmpty()) {
							Iterator<AttributeType> it = _data.iterator();
							while (it.hasNext()) {
								AttributeType attrInfo = it.next();

								AttributeType refreshedAttrInfo = newAttrInfoMap
										.get(attrInfo.getName());
								if (null == refreshedAttrInfo) {
									attrInfo.setStatus(AttributeStatus.MISSING);
								} else {
									attrInfo
											.setStatus(refreshedAttrInfo
													.getStatus());
								}
							}
						} else {// The source datasource table was dropped.
										// Present user with message to
										// recreate...at least this table.
							TableType tableType = dsType.getSourceTable();

							String schemaName = tableType.getSchema();
							String tableName = tableType.getName();

							String theMessage = MessageFormat
									.format(
											DataDialogsLrb
													.get("TABLE_VALIDATION_ERROR_MISSING"),
											schemaName + "." + tableName);

							// If the user agrees and the wizard returns true, the handler returns
							// without firing; in every other case all attributes are marked
							// MISSING and the change is fired.
							boolean createTable = MessageDialog.confirm(Ide
									.getMainWindow(), theMessage,
									DataDialogsLrb
											.get("TABLE_CHOOSER_FAILURE_TITLE"),
									null);

							if (createTable) {
								DataSourceWizard wizard = new DataSourceWizard();
								wizard.setTableExists(false);
								if (wizard.runWizard(Ide.getMainWindow(),
										getContext(_model), targetNode))
								{
									return;
								}
							}
							Iterator<AttributeType> it = _data.iterator();
							while (it.hasNext()) {
								AttributeType attrInfo = it.next();

								attrInfo.setStatus(AttributeStatus.MISSING);
							}
						}

						final Attributes newValue = new Attributes();

					 
						// The new value holds the _data objects themselves, while the old value
						// holds the copies made above.
						newValue.getAttribute().addAll(_data);

						List<Property> listToFire = new ArrayList<Property>();

						ComplexProperty compoundProperty = new ComplexProperty(
								"dataSourceAttributes",
								newValue);
						compoundProperty.setOldData(oldValue);

						// The property key is the DATA_SOURCE_TABLE_CONTENTS index written as a
						// string, which ties the change to that node property.
						listToFire.add(new Property(
								String.valueOf(DataSourceNodePropertyModel.DATA_SOURCE_TABLE_CONTENTS
										.index), null, compoundProperty,
								null, null));

						// Now create the SQL statement used in build
						ComplexProperty compoundProperty2 = new ComplexProperty(
								"SQL_EXPRESSION",
								"SQL_EXPRESSION_GENERATE");
						// The old data keeps the current SQL expression, and the new value asks
						// for it to be generated again.
						compoundProperty2.setOldData(targetNode.getSQLExpression());
						listToFire
								.add(new Property(
										String.valueOf(DataSourceNodePropertyModel.SQL_EXPRESSION
												.index), null,
										compoundProperty2, null, null));

						// Both properties go in one setValueAt call, together with a descriptive
						// label for the change.
						_model.setValueAt(PropertyLrb
								.get("PI_DATA_SOURCE_NODE_ATTRIBUTES_REFRESHED"),
								targetNode, listToFire);		
					
					}

				}
			}
		});

		_editBtn = new JButton(_editIcon);
		String editTT = InspectorArb.getString(25);
		_editBtn.setToolTipText(editTT);
		_editBtn.getAccessibleContext().setAccessibleName(
				InspectorArb.getString(23));
		// Same action as a double click in the table.
		_editBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				launchEdit();
			}
		});

		_removeBtn = new JButton(OracleIcons.getIcon("delete.png"));
		_removeBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Indices are model rows, so they can index the table model's srcData directly
				// even when the view is sorted.
				int[] inds = tablePanel.getTable().getSelectedRowsInModel();

				// Nothing is fired when no row is selected.
				if (inds.length > 0) {
					AttributesTableModel attrsModel = (AttributesTableModel) tablePanel
							.getTable().getModel();

					// The removed items are the table model's copies, not the node's own attribute
					// objects.
					List removedList = new ArrayList();
					for (int i = 0; i < inds.length; i++) {
						Object obj = attrsModel.getSrcData().get(inds[i]);

						removedList.add((AttributeType) obj);
					}

					DataSourceNode targetNode = (DataSourceNode) getTargetNode(
							_model, DataSourceNodeType.class);

					List<Property> listToFire = new ArrayList<Property>();

					// The change carries the removed list, along with the property names used for
					// removing and adding table contents.
					ComplexProperty compoundProperty = new ComplexProperty(
							"dataSourceTableContentRemoved",
							"dataSourceTableContentAdded",
							removedList);

					listToFire.add(new Property(
							String.valueOf(DataSourceNodePropertyModel.DATA_SOURCE_TABLE_CONTENTS
									.index), null, compoundProperty, null,
							null));

					// Now create the SQL statement used in build
					ComplexProperty compoundProperty2 = new ComplexProperty(
							"SQL_EXPRESSION",
							"SQL_EXPRESSION_GENERATE");
					compoundProperty2.setOldData(targetNode.getSQLExpression());
					listToFire
							.add(new Property(
									String.valueOf(DataSourceNodePropertyModel.SQL_EXPRESSION
											.index), null,
									compoundProperty2, null, null));

					_model.setValueAt(
							PropertyLrb
									.get("PI_DATA_SOURCE_NODE_ATTRIBUTES_REMOVED"),
							targetNode, listToFire);
				}
			}
		});

		// Initial remove state: disabled unless some row is already selected and the panel is
		// writable.
		ListSelectionModel lsm = tablePanel.getTable().getSelectionModel();
		boolean deleteEnabled = !lsm.isSelectionEmpty() && isWritable();
		_removeBtn.setEnabled(deleteEnabled);

		// Add the buttons to the control bar
		tablePanel.addControlBarComponents(_refreshBtn, _editBtn, _removeBtn);

	}

	/**
	 * Recomputes writability on every selection event; remove also needs a non-empty selection,
	 * while edit and refresh follow writability alone.
	 */
	class SelectedItemSelectionHandler implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent evt) {
			ListSelectionModel lsm = (ListSelectionModel) evt.getSource();
			boolean editMode = isWritable();
			_removeBtn.setEnabled(!lsm.isSelectionEmpty() && editMode);
			_editBtn.setEnabled(editMode);
			_refreshBtn.setEnabled(editMode);
		}
	}

	/**
	 * Builds a Table from the node's source table and delegates to the Table overload of
	 * getAvailableAttributes.
	 */
	protected Map<String, AttributeType> getAvailableAttributes(final DataSourceNodeType nodeData){
		TableType tableType = nodeData.getSourceTable();
	
		return getAvailableAttributes(new Table(tableType));
	}
	


	/**
	 * Table model over copies of the panel's attributes. Reads come from srcData, while accepted
	 * edits are fired as property changes built against the node's own attribute list.
	 */
	class AttributesTableModel extends AttrTableModel<AttributeType> {

		// Constants
		private static final int NAME = 0;
		private static final int ALIAS = 1;
		private static final int DATA_TYPE = 2;

		// Private data
		private boolean writable;

		/**
		 * Each row is copied with MetaDataHelper.copyMetadataObject; writable starts true and
		 * callers set it afterwards.
		 */
		private AttributesTableModel(List<AttributeType> inList) {
			super(COLUMN_NAMES, null);

			// Create a copy of the in list for the table model's private use.
			srcData = new ArrayList<AttributeType>(inList.size());

			for (AttributeType field : inList) {
				AttributeType newField = (AttributeType) MetaDataHelper
						.copyMetadataObject(field);

				srcData.add(newField);
			}

			writable = true;
		}

		@Override
		public void setValueAt(Object aObj, int row, int col) {
			// Only the alias and data type columns can be changed.
			if ((col != ALIAS) && (_isDatabaseVersion12andUp)
					&& (col != DATA_TYPE)) {
				return;
			}

			// Without a target node or with no rows there is nothing to match the edit against, so
			// the call returns.
			DataSourceNode targetNode = (DataSourceNode) getTargetNode(_model,
					DataSourceNodeType.class);
			if (targetNode == null) {
				return;
			}

			if (srcData.isEmpty()) {
				return;
			}

			AttributeType attr_type = srcData.get(row);

			// All other rows, against which the alias validator checks the new name.
			Vector<AttributeType> attrsNames = new Vector();

			attrsNames.addAll(srcData);
			attrsNames.remove(attr_type);

			AttributeType origAttr = null;
			AttributeType copyAttr = null;

			if (col == DATA_TYPE) {
				// A supported JSON type string is mapped to its underlying database type with the
				// qualifier "JSON"; any other type gets a null qualifier, clearing an earlier one.
				String dataType = ((String) aObj).trim();
				String dataTypeQualifier = null;
				boolean isJSONType = DatabaseMetadataUtils
						.isJSONTypeSupported(dataType);
				if (isJSONType) {
					dataType = DatabaseMetadataUtils
							.getDataTypeCorresponsingToJSONType(dataType);
					dataTypeQualifier = "JSON"; 
				}

				List<AttributeType> attrs = ((DataSourceNodeType) targetNode
						.getData()).getAttributes().getAttribute();

				Iterator<AttributeType> it = attrs.iterator();
				while (it.hasNext()) {
					AttributeType field = it.next();

					// The node attribute is matched by name only; both the old and the new value
					// are copies, so the node's object is not changed here.
					if (field.getName().equals(attr_type.getName())) {
						origAttr = (AttributeType) MetaDataHelper
								.copyMetadataObject(field);
						copyAttr = (AttributeType) MetaDataHelper
								.copyMetadataObject(field);
						copyAttr.setDataType(dataType);
						copyAttr.setDataTypeQualifier(dataTypeQualifier);
						break;
					}
				}
			}

			else if (col == ALIAS) {
				String oldName = attr_type.getName();
				String newName = null;
				String oldAlias = attr_type.getAlias();

				if (aObj != null) {
					newName = ((String) aObj).trim();
				}

				// When the new alias is double-quoted, the old one is quoted too, so the equality
				// check below compares the same form.
				if (oldAlias != null && StringUtils.isDoubleQuotedString(newName) ) {
					oldAlias = StringUtils.addDoubleQuotes(oldAlias);
				}

				if (newName.length() != 0) {
					/*
					 * Return without change if the new alias equals the old
					 * alias or is not a valid attribute name.
					 */
					if (!StringUtils.isDoubleQuotedString(newName)) {
						// Unquoted aliases are uppercased, so typing age gives AGE; quoted aliases
						// keep their case.
						newName = newName.toUpperCase();
					}
					if (oldAlias != null && oldAlias.compareTo(newName) == 0) {
						return;
					}

					if (!AttributeNameValidator.validateAttributeName(newName,
							attrsNames, getContext(_model), true)) {
						return;
					}
				} else if (oldAlias != null && oldAlias.length() != 0) {
					/*
					 * The cell value is cleared. Return without change if the
					 * original name is not valid among the other attributes.
					 */

					if (!AttributeNameValidator.validateAttributeName(oldName,
							attrsNames, getContext(_model), true)) {
						return;
					}
				}

				if (oldAlias != null && oldAlias.compareTo(newName) == 0) {
					return;
				}
				

				// Quotes are stripped before storing, so "Age" is stored as Age; the row in
				// srcData is updated at once.
				newName = StringUtils.trimDoubleQuotes(newName);
				attr_type.setAlias(newName);

				List<AttributeType> attrs = ((DataSourceNodeType) targetNode
						.getData()).getAttributes().getAttribute();

				Iterator<AttributeType> it = attrs.iterator();
				while (it.hasNext()) {
					AttributeType field = it.next();

					// For alias changes, the node attribute must match both name and data type.
					if (field.getName().equals(attr_type.getName())
							&& field.getDataType().equals(
									attr_type.getDataType())) {
						origAttr = (AttributeType) MetaDataHelper
								.copyMetadataObject(field);
						copyAttr = (AttributeType) MetaDataHelper
								.copyMetadataObject(field);
						copyAttr.setAlias(newName);
						break;
					}
				}
			}

			List<Property> listToFire = new ArrayList<Property>();

			// With no matching node attribute, nothing is fired.
			if (null != copyAttr) {

				ComplexProperty compoundProperty = new ComplexProperty(
						"dataSourceTableAliasChange",
						copyAttr);
				compoundProperty.setOldData(origAttr);

				listToFire
						.add(new Property(
								String.valueOf(DataSourceNodePropertyModel.DATA_SOURCE_TABLE_ALIAS_CHANGED
										.index), null, compoundProperty,
								null, null));

				ComplexProperty compoundProperty2 = new ComplexProperty(
						"SQL_EXPRESSION",
						"SQL_EXPRESSION_GENERATE");
				compoundProperty2.setOldData(targetNode.getSQLExpression());

				listToFire
						.add(new Property(
								String.valueOf(DataSourceNodePropertyModel.SQL_EXPRESSION
										.index), null, compoundProperty2,
								null, null));

				_model
						.setValueAt(
								PropertyLrb
										.get("PI_CLASS_BUILD_GROUP_BUILD_DS_CONTENT_ALIAS"),
								targetNode, listToFire);
			}
		}

		/**
		 * The name column returns the AttributeType itself for AttributeTypeCellRenderer to draw;
		 * any null value is shown as an empty string.
		 */
		@Override
		public Object getValueAt(int row, int col) {
			assert (col >= 0 && col < getColumnCount()) : "column out of bounds!";
			assert (row >= 0 && row < getRowCount()) : "row out of bounds!";

			AttributeType aType = srcData.get(row);

			Object value = null;

			switch (col) {
			case NAME:
				value = aType;
				break;

			case ALIAS:
				value = aType.getAlias();
				break;

			case DATA_TYPE:
				value = getDataType(aType);
				break;

			default:
				assert (false) : "Out of bounds column when accessing items";
				break;

			}

			return (value != null) ? value : "";
		}

		@SuppressWarnings("unchecked")
		/**
		 * Given an array of row indices, remove those rows from the model.
		 */
		public void removeSelectedRows(final int[] rowIndices) {
	 
			Vector<AttributeType> vecToRemove = new Vector<AttributeType>();
			Object o = null;

			for (int i = 0; i < rowIndices.length; i++) {
				vecToRemove.add(srcData.get(rowIndices[i]));
			}

			// Remove the selected rows
			srcData.removeAll(vecToRemove);

			setRowCount(srcData.size());
			fireTableDataChanged();

		}

		public void setWritable(boolean writable) {
			this.writable = writable;
		}

		/**
		 * The name column is never editable; a data type cell is editable only when its shown
		 * value is a String that passes the character-type or JSON-type check, and writable is
		 * true.
		 */
		@Override
		public boolean isCellEditable(int row, int col) {
			// Alias cells follow the writable flag. Data type cells are editable only when
			// writable and the shown type is a character type or a supported JSON type.
			if (col == ALIAS) {
				return writable;
			}
			if (col == DATA_TYPE && writable) {
				Object value = this.getValueAt(row, col);
				if (value instanceof String) {
					value = ((String) value);
					if (DatabaseMetadataUtils.isACharacterOracleDataType(value
							.toString())
							|| DatabaseMetadataUtils.isJSONTypeSupported(value
									.toString())) {
						return true;
					}
				}
			}

			return false;
		}
	}

	// Private data
	private JButton jButtonEditor;
	private JLabel jLabelTable;
	private JTextField jTextFieldTable;
	private JLabel lblIncludeAllAvailableColumns;
	private DataMinerTablePanel tablePanel;

	// End of variables declaration

}
