/*
 * Shows the models of an association build node in a sortable table inside a property inspector
 * panel, with add, remove, duplicate and view buttons in a control bar. The constructor loads the
 * node's model collection into _models and builds the table from it. Edits to the comment, output
 * and name cells, and the add and remove buttons, become property changes on the shared _model
 * proxy, each followed by updateWorkFlow. After an add or remove, resetModelSettingsTable rereads
 * the models on the event thread, and reloadUI rebuilds the table model while keeping the same
 * models selected.
 */
package oracle.dmt.dataminer.workflow.inspect.association;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.xml.datatype.XMLGregorianCalendar;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.controls.CommentTextFieldEditor;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.OutputCellEditor;
import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;
import oracle.dmt.dataminer.controls.renderers.IconCellRenderer;
import oracle.dmt.dataminer.controls.renderers.OutputCellRenderer;
import oracle.dmt.dataminer.utils.comparator.BooleanComparator;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.navigator.modelnodes.ModelNodeUtils;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.utils.TimeUtils;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.dialog.build.BuildEditDialog;
import oracle.dmt.dataminer.workflow.dialog.build.BuildEditorLrb;
import oracle.dmt.dataminer.workflow.dialog.build.BuildNodeTableModel;
import oracle.dmt.dataminer.workflow.dialog.build.ModelNameCellEditor;
import oracle.dmt.dataminer.workflow.dialog.build.NewModelPanel;
import oracle.dmt.dataminer.workflow.inspect.AbstractButtonState;
import oracle.dmt.dataminer.workflow.inspect.GeneralBuildPIPanel;
import oracle.dmt.dataminer.workflow.inspect.Property;
import oracle.dmt.dataminer.workflow.inspect.PropertyLrb;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.model.AssociationBuildNode;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.editor.EditorUtil;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.table.GenericBaseTableModel;
import oracle.javatools.util.Pair;

/**
 * Panel for the model node model page
 */
public class AssociationBuildPIComponentBuildPanel extends GeneralBuildPIPanel implements
		AssociationBuildPIComponentGUI {

	/**
	 * Context, target node and writability are all resolved through
	 * AssociationBuildPIComponentHelper from the property model passed in, so each call reflects
	 * that model's current state.
	 */
	@Override
	public Context getContext(PropertyModel model) {
		return AssociationBuildPIComponentHelper.getContext(model);
	}

	@Override
	public AbstractBuildNode getTargetNode(PropertyModel model) {
		return AssociationBuildPIComponentHelper.getTargetNode(model);
	}

	/**
	 * Repaints one cell; the cast requires the table's installed model to be a
	 * GenericBaseTableModel.
	 */
	@Override
	public void updateCell(int row, int column) {
		((GenericBaseTableModel) getTable().getModel())
				.fireTableCellUpdated(row, column);
	}

	@Override
	protected int getModelNameIdFromPropertyModel() {
		return AssociationBuildNodePropertyModel.MODEL_NAME.index;
	}

	@Override
	protected int getModelsRerunIdFromPropertyModel() {
		return AssociationBuildNodePropertyModel.MODELS_RERUN.index;
	}

	@Override
	protected int getTestsRerunIdFromPropertyModel() {
		return -1; // Association Rules does not have test
	}

	@Override
	public boolean getClearState() {
		return _clearSearchState;
	}

	@Override
	public void setClearState(boolean b) {
		_clearSearchState = b;
	}

	@Override
	public JPanel getGUIComponent() {
		return this;

	}
	// end of AssociationBuildPIComponentGUI implementation

	class ModelsTableModel extends SimpleBaseTableModel implements
			BuildNodeTableModel {

		/**
		 * Header labels in the same order as the column index constants below; initUI also passes
		 * the name and algorithm labels to the table panel setup.
		 */
		private final String[] COLUMN_NAMES = new String[] {
				PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_NAME"),
				PropertyLrb.get("PI_ATTRIBUTES_MODEL_USE_FOR_OUTPUT"),
				PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_BUILD"),
				PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_ALGORITHM"),
				PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_COMMENT") };

		/**
		 * Column indexes into both the model and the column model; setupModelsTable uses them to
		 * attach renderers and editors, which holds only while header reordering stays disabled.
		 */
		private static final int MODEL_NAME = 0;
		private static final int OUTPUT = 1;
		private static final int BUILD = 2;
		private static final int ALGORITHM = 3;
		private static final int COMMENT = 4;

		/**
		 * Rows in model order; every data-vector index used in this file is a model row index,
		 * never a view index.
		 */
		private Vector<ModelType> _srcData;
		private Map<String, ModelType> _srcMap;
		/**
		 * Gates editing of the editable columns; it stays true until initUI or reloadUI calls
		 * setWritable.
		 */
		private boolean _writable = true;

		/**
		 * Copies the element references into a new Vector, so when resetModelSettingsTable clears
		 * _models the rows of the installed table model are not emptied.
		 */
		public ModelsTableModel(List<ModelType> srcData) {
			super();
			_srcData = new Vector<ModelType>(srcData.size());
			_srcData.addAll(srcData);
			_srcMap = new HashMap<String, ModelType>();
			for (ModelType model : srcData) {
				_srcMap.put(model.getName(), model);
			}
			setColumnIdentifiers(COLUMN_NAMES);
			setRowCount(_srcData.size());
			setColumnCount(COLUMN_NAMES.length);
		}

		/**
		 * Returns a new list, so callers cannot change the rows through it.
		 */
		@Override
		public List<ModelType> getDataList() {
			return new ArrayList<ModelType>(_srcData);
		}

		/**
		 * The output column holds Boolean values, so it sorts with BooleanComparator; the other
		 * columns use the default comparator.
		 */
		@Override
		public Comparator getColumnSortComparator(int iColumn) {
			switch (iColumn) {
			case OUTPUT:
				return BooleanComparator.getComparator();
			default:
				return super.getColumnSortComparator(iColumn);
			}
		}

		/**
		 * rowIndex is a model row, so callers must convert view rows first.
		 */
		@Override
		public String getOriginalModelName(int rowIndex) {
			String modelName = null;
			ModelType model = _srcData.get(rowIndex);
			modelName = model.getName();
			return modelName;
		}

		public void setWritable(boolean writable) {
			_writable = writable;
		}

		@Override
		public int getRowCount() {
			return _srcData != null ? _srcData.size() : 0;
		}

		/**
		 * Returns the live backing vector, not a copy; callers read models from it by model row
		 * index.
		 */
		@SuppressWarnings("rawtypes")
		public Vector getDataVector() {
			return _srcData;
		}

		/**
		 * Pairs the model's name with its use-for-output flag for the row.
		 */
		@SuppressWarnings("unchecked")
		public Pair<String, Boolean> getValueAtCheckBoxColumn(int row) {
			assert (row >= 0 && row < getRowCount()) : "row out of bounds!";
			ModelType model = _srcData.get(row);
			return new Pair<String, Boolean>(model.getName(), model.isUseForOutput());
		}

		/**
		 * With no rows every cell is null. The build column shows the formatted creation date, or
		 * _NOT_BUILT when the model has no creation date; a null annotation is shown as "" in the
		 * comment column.
		 */
		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			if (_srcData.isEmpty())
				return null;

			assert (columnIndex >= 0 && columnIndex < getColumnCount()) : "column out of bounds";
			ModelType model = _srcData.get(rowIndex);
			Object value = null;
			XMLGregorianCalendar xmlCal = null;
			String annotation = null;
			switch (columnIndex) {
			case MODEL_NAME:
				value = model.getName();
				break;
			case OUTPUT:
				value = model.isUseForOutput();
				break;
			case BUILD:
				xmlCal = model.getCreationDate();
				if (xmlCal != null) {
					value = TimeUtils.formatDate(xmlCal);
				} else {
					value = _NOT_BUILT;
				}
				break;
			case ALGORITHM:
				value = MetaDataHelper.getAlgorithmName(model);
				break;
			case COMMENT:
				annotation = model.getAnnotation();
				value = annotation != null ? annotation : "";
				break;
			default:
				assert (false) : "Out of bounds column";
				break;
			}
			return value;
		}

		/**
		 * Only the comment, name and output columns can be edited, and only when the panel is
		 * writable; algorithm and build are always read-only.
		 */
		@Override
		public boolean isCellEditable(int row, int column) {
			if (column != COMMENT && column != MODEL_NAME && column != OUTPUT)
				return false;
			return _writable;
		}

		/**
		 * Edits are not stored here. Each one is sent to the outer panel, which changes the node
		 * through _model. An output edit becomes a one-element list pairing the model's id with
		 * the new flag.
		 */
		@Override
		public void setValueAt(Object anObject, int rowIndex, int columnIndex) {
			if (columnIndex == COMMENT) {
				ModelType model = _srcData.get(rowIndex);
				setValue(model, anObject);
				fireTableCellUpdated(rowIndex, columnIndex);
			} else if (columnIndex == MODEL_NAME) {
				renameModel(_srcData, anObject, rowIndex, columnIndex);
			} else if (columnIndex == OUTPUT) {
				ModelType model = _srcData.get(rowIndex);
				Boolean yes = (Boolean) anObject;
				List<Pair<String, Boolean>> newList = new ArrayList<Pair<String, Boolean>>();
				newList.add(new Pair<String, Boolean>(model.getId(), yes));
				setValue(newList);
			}
		}
	}

	/**
	 * The view button is enabled only when the first selected model has been built; see
	 * handleModelSelectionChanged.
	 */
	private JButton _removeBtn;
	private JButton _viewModelBtn;
	private JButton _addBtn;

	/**
	 * Hosts the table that getTable returns, so initComponents must run before any call that reads
	 * the table.
	 */
	private DataMinerTablePanel dataMinerTablePanel;

	/**
	 * With no target node this returns before any component is built, leaving the panel empty.
	 * Otherwise _models must be loaded before initUI, which builds the table model from it.
	 */
	public AssociationBuildPIComponentBuildPanel(PropertyModel model) {

		AbstractBuildNode targetNode = getTargetNode(model);
		if (targetNode == null)
			return;

		_models = MetaDataHelper
				.getModelsCollection((BuildNodeType) targetNode
						.getData());

		initComponents();
		initRes();
		initUI(model);
	}

	/**
	 * The table panel fills the width between container gaps, with a preferred size of 500 by 201
	 * pixels and a 4 pixel top gap, and it can grow in both directions.
	 */
	private void initComponents() {
		dataMinerTablePanel = new DataMinerTablePanel();

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup().addContainerGap().addComponent(
								dataMinerTablePanel, GroupLayout.DEFAULT_SIZE,
								500, Short.MAX_VALUE).addContainerGap()));
		layout.setVerticalGroup(layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup().addGap(4, 4, 4).addComponent(
						dataMinerTablePanel, GroupLayout.DEFAULT_SIZE, 201,
						Short.MAX_VALUE)));
	}

	public void initRes() {
	}

	/**
	 * super.initUI runs first, then the table is filled and its buttons and listeners are
	 * attached.
	 */
	@Override
	public void initUI(PropertyModel model) {

		super.initUI(model);

		AbstractBuildNode targetNode = getTargetNode(model);
		if (targetNode == null)
			return;

		ModelsTableModel tableModel = new ModelsTableModel(_models);
		setupModelsTable(tableModel);
		tableModel.setWritable(isWritable());
		dataMinerTablePanel.setup(tableModel, BuildEditorLrb
				.get("BUILD_MODEL_SETTINGS_LBL"), new String[] {
				tableModel.COLUMN_NAMES[ModelsTableModel.MODEL_NAME],
				tableModel.COLUMN_NAMES[ModelsTableModel.ALGORITHM] }, 0);

		// A double-click opens the viewer under the same rule the view button uses: the first
		// selected model must be COMPLETE, or READY with a creation date.
		getTable().addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() != 2)
					return;

				boolean enable = false;
				ModelsTableModel tableModel = (ModelsTableModel) getTable()
						.getModel();
				if (tableModel.getDataVector().isEmpty())
					return;

				// Selected rows come back as model indexes, so they can be used directly on the
				// data vector even when the table is sorted.
				int[] selected = getTable().getSelectedRowsInModel();
				if (selected.length == 0)
					return;
				ModelType model = (ModelType) tableModel.getDataVector().get(
						selected[0]);
				if (model.getStatus() == ModelStatusType.COMPLETE)
					enable = true;
				else if (model.getStatus() == ModelStatusType.READY) {
					XMLGregorianCalendar cal = model.getCreationDate();
					if (cal != null)
						enable = true;
				}

				if (enable)
					viewModel();
			}
		});

		_viewModelBtn = new JButton(
				DataMinerIcons.get(Icons.PI_ATTR_GROUP_MODEL_VIEW_MODEL_ENA));
		_viewModelBtn.setToolTipText(PropertyLrb
				.get("PI_CLASS_BUILD_GROUP_MODEL_VIEW"));
		_viewModelBtn.setDisabledIcon(DataMinerIcons
				.get(Icons.PI_ATTR_GROUP_MODEL_VIEW_MODEL_DIS));
		// Starts disabled; a selection change turns it on for a built model.
		_viewModelBtn.setEnabled(false);
		_viewModelBtn.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				viewModel();
			}
		});

		_removeBtn = new JButton(OracleIcons.getIcon("delete.png"));
		_removeBtn.setToolTipText(PropertyLrb
				.get("PI_CLASS_BUILD_GROUP_MODEL_REMOVE"));
		// Asks for confirmation first; a declined dialog changes nothing. The selected models are
		// then collected in model order and sent as one removal.
		_removeBtn.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {

				String msg = BuildEditDialog.getModelsDeleteMessage(getTable());
				boolean ans = MessageDialog.confirm(Ide.getMainWindow(), msg,
						BuildEditorLrb.get("REMOVE_MODELS_TITLE"), null, true);
				if (!ans) {
					return;
				}

				int[] rowsToRemove = getTable().getSelectedRowsInModel();
				ModelsTableModel tableModel = (ModelsTableModel) getTable()
						.getModel();
				List<ModelType> modelsToRemove = new ArrayList<ModelType>();
				for (int i = 0; i < rowsToRemove.length; i++) {
					ModelType delModel = (ModelType) tableModel.getDataVector()
							.get(rowsToRemove[i]);
					modelsToRemove.add(delModel);
				}
				// The first name marks the change as a removal, and the second names the opposite
				// change.
				setValue(modelsToRemove, "modelRemoved", "modelAdded");
			}
		});
		// Removing needs a selection, so the button starts disabled.
		_removeBtn.setEnabled(false);


		_addBtn = new JButton(OracleIcons.getIcon("add.png"));
		_addBtn.setToolTipText(PropertyLrb
				.get("PI_CLASS_BUILD_GROUP_MODEL_ADD"));
		_addBtn.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Only association build nodes can take a new model here. A null result from
				// addNewModel adds nothing.
				AbstractBuildNode targetNode = getTargetNode(_model);
				if (!(targetNode instanceof AssociationBuildNode)) {
					return;
				}
				ModelType newModel = NewModelPanel.addNewModel(
						AssociationBuildPIComponentBuildPanel.this,
						(BuildNodeType) targetNode.getData(),
						getContext(_model), targetNode);
				if (newModel != null) {
					List<ModelType> modelsToAdd = new ArrayList<ModelType>();
					modelsToAdd.add(newModel);
					setValue(modelsToAdd, "modelAdded",
							"modelRemoved");
				}
			}
		});
		// Adding needs no selection, so the button depends only on writability.
		_addBtn.setEnabled(isWritable());

		dataMinerTablePanel.addControlBarComponents(_addBtn, _removeBtn,
				_duplicateBtn, _viewModelBtn);
		// Every selection change recomputes which buttons are enabled.
		getTable().getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {

					@Override
					public void valueChanged(ListSelectionEvent e) {
						handleModelSelectionChanged();
					}
				});
		getTable().setFillsViewportHeight(true);
	}

	@Override
	public DataMinerTable getTable() {
		return dataMinerTablePanel.getTable();
	}

	/**
	 * Remembers the selected ModelType objects, installs a new table model built from _models,
	 * then selects again the rows whose model is in the old selection. List.contains compares with
	 * equals. For example, if the models at rows 0 and 2 now sit at rows 1 and 3, rows 1 and 3 are
	 * selected.
	 */
	public void reloadUI(PropertyModel model) {
		_model = (WorkflowNodePropertyProxyModel) model;
		AbstractBuildNode targetNode = getTargetNode(model);
		if (targetNode == null)
			return;

		int[] selected = getTable().getSelectedRowsInModel();
		boolean empty = selected == null || selected.length == 0;
		List<ModelType> selectedModels = null;
		if (!empty) {
			ModelsTableModel tableModel = (ModelsTableModel) getTable()
					.getModel();
			selectedModels = new ArrayList<ModelType>(selected.length);
			for (int i = 0; i < selected.length; i++) {
				selectedModels.add((ModelType) tableModel.getDataVector().get(
						selected[i]));
			}
		}

		ModelsTableModel tableModel = new ModelsTableModel(_models);
		setupModelsTable(tableModel);
		tableModel.setWritable(isWritable());
		if (selectedModels != null) {
			Vector<Integer> indexes = new Vector<Integer>();
			Vector dataVector = tableModel.getDataVector();
			for (int i = 0; i < dataVector.size(); i++) {
				ModelType model1 = (ModelType) dataVector.get(i);
				if (selectedModels.contains(model1)) {
					indexes.add(i);
				}
			}
			if (!indexes.isEmpty()) {
				// setSelectedRowsInModel takes an int[], so the Integer vector is unboxed into
				// one.
				Integer[] integerIndexes = indexes.toArray(new Integer[indexes
						.size()]);
				int[] intIndexes = new int[integerIndexes.length];
				for (int i = 0; i < integerIndexes.length; i++) {
					intIndexes[i] = integerIndexes[i];
				}
				getTable().setSelectedRowsInModel(intIndexes);
			}
		}
	}

	/**
	 * Sorting is on and the selection follows sorts. With zero rows the method returns before any
	 * renderer or editor is attached.
	 */
	private void setupModelsTable(ModelsTableModel tableModel) {
		getTable().setModel(tableModel);
		getTable().setSorted(true);
		getTable().setUpdateSelectionOnSort(true);
		getTable().getTableHeader().setReorderingAllowed(false);
		getTable().sizeTableToContents();
		getTable().setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

		if (tableModel.getRowCount() == 0)
			return;

		// Init column render, editor settings
		IconCellRenderer.IconChooser iconChooser = new IconCellRenderer.IconChooser() {
			public Icon getIconFor(JTable jTable, Object value,
					boolean isSelected, boolean hasFocus, int row, int col) {
				ModelsTableModel tableModel = (ModelsTableModel) jTable
						.getModel();
				// The renderer receives a view row, but the data vector is in model order, so the
				// row is converted before the lookup.
				row = jTable.convertRowIndexToModel(row);
				ModelType model = (ModelType) tableModel.getDataVector().get(
						row);
				return IconCellRenderer.getIconForPIStatus(model.getStatus());
			}
		};
		// The build column gets an icon chosen from the model's status.
		IconCellRenderer statusRender = new IconCellRenderer(iconChooser);
		getTable().getColumnModel().getColumn(ModelsTableModel.BUILD)
				.setCellRenderer(statusRender);

		TableColumn column = getTable().getColumnModel().getColumn(
				ModelsTableModel.OUTPUT);
		// The output column uses its own editor and renderer for the flag.
		column.setCellEditor(new OutputCellEditor());
		column.setCellRenderer(new OutputCellRenderer());

		// Init cell editor for "comment"
		TableColumn comment = getTable().getColumnModel().getColumn(
				ModelsTableModel.COMMENT);
		// The comment column is capped at 200 pixels, and the name column is kept at least 100
		// pixels wide.
		comment.setCellEditor(new CommentTextFieldEditor(
				getContext(_model)));
		comment.setMaxWidth(200);
		TableColumn nameColumn = getTable().getColumnModel().getColumn(
				ModelsTableModel.MODEL_NAME);
		nameColumn.setMinWidth(100);
		// The name editor is given the context, the workflow model and the build node data.
		nameColumn.setCellEditor(new ModelNameCellEditor(
				getContext(_model), getWorkflowModel(),
				(BuildNodeType) getTargetNode(_model).getData()));
	}

	/**
	 * Converts a view row to a model row before reading the data vector.
	 */
	@Override
	protected ModelType getModelType(int row) {
		return (ModelType) ((ModelsTableModel) getTable().getModel())
				.getDataVector()
				.get(getTable().convertRowIndexToModel(row));
	}

	@Override
	public boolean isWritable() {
		return AssociationBuildPIComponentHelper.isWritable(_model);
	}

	private void setEnabled(AbstractButton[] buttons, boolean[] bEnables) {
		boolean isWritable = isWritable();
		// The requested flags are passed with the panel's writability to AbstractButtonState,
		// which sets the final button states.
		new AbstractButtonState(buttons, bEnables).setState(isWritable);
	}

	/**
	 * Stores the comment of the given model
	 */
	private void setValue(ModelType model, Object modeAnnotationValue) {
		// A null annotation is ignored. Otherwise the map from model id to annotation is wrapped
		// as a ComplexProperty under the annotation property index and applied through _model.
		AbstractBuildNode targetNode = getTargetNode(_model);
		if (targetNode == null)
			return;

		if (modeAnnotationValue != null) {
			Map<String, String> annotationMap = new HashMap<String, String>();
			String annotation = (String) modeAnnotationValue;
			annotationMap.put(model.getId(), annotation);

			List<Property> modelProps = new ArrayList<Property>();
			Property ann = new Property(
					String.valueOf(AssociationBuildNodePropertyModel.MODEL_ANNOTATION
							.index), null, new ComplexProperty(
							"modelAnnotation", annotationMap), null, null);
			modelProps.add(ann);

			_model.setValueAt(PropertyLrb
					.get("PI_CLASS_BUILD_GROUP_MODEL_ANNOTATION"), targetNode,
					modelProps);
			updateWorkFlow();
		}
	}

	/**
	 * Sets the property output
	 * 
	 * @param newValues
	 */
	private void setValue(List<Pair<String, Boolean>> newValues) {
		// Wraps the list of (model id, flag) pairs as one ComplexProperty under the use-for-output
		// index and applies it through _model.
		AbstractBuildNode targetNode = getTargetNode(_model);
		if (targetNode == null)
			return;

		List<Property> modelProps = new ArrayList<Property>();
		Property output = new Property(
				String.valueOf(AssociationBuildNodePropertyModel.MODEL_USEFOROUTPUT
						.index), null, new ComplexProperty(
						"modelUseForOutput", newValues), null, null);
		modelProps.add(output);

		_model.setValueAt(PropertyLrb
				.get("PI_CLASS_BUILD_GROUP_MODEL_USEFOR_OUTPUT"), targetNode,
				modelProps);
		updateWorkFlow();
	}

	@Override
	protected void setValue(List<ModelType> modifiedModels, String name, String otherName) {
		// A null or empty list changes nothing. Otherwise one add/remove property carries both
		// names and the models, then the table is rebuilt later on the event thread from the
		// node's updated model collection.
		if (getTargetNode(_model) == null) {
			return;
		}
		if (modifiedModels == null || modifiedModels.isEmpty())
			return;

		_model.setValueAt(
				PropertyLrb
						.get("PI_CLASS_BUILD_GROUP_MODEL_ADDED_REMOVED"),
				getTargetNode(_model), new ComplexProperty(name, otherName,
						modifiedModels),
				AssociationBuildNodePropertyModel.MODEL_ADDED_REMOVED
						.index);

		updateWorkFlow();

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				resetModelSettingsTable(_model);
			}
		});
	}

    /**
     * Every property change in this panel ends with this call.
     */
    protected void updateWorkFlow() {
        super.updateWorkFlowInternal();
    }

	private void handleModelSelectionChanged() {
		// row is the selected-row count. view becomes true only when the first selected model is
		// COMPLETE, or READY with a creation date.
		int row = getTable().getSelectedRowCount();
		boolean view = false;
		if (row > 0) {
			ModelsTableModel tableModel = (ModelsTableModel) getTable()
					.getModel();
			int[] selected = getTable().getSelectedRowsInModel();
			// If the selection has no model rows, the method returns and leaves every button as it
			// was.
			if (selected.length == 0)
				return;
			ModelType model = (ModelType) tableModel.getDataVector().get(
					selected[0]);
			if (model.getStatus() == ModelStatusType.COMPLETE)
				view = true;
			else if (model.getStatus() == ModelStatusType.READY) {
				XMLGregorianCalendar cal = model.getCreationDate();
				if (cal != null)
					view = true;
			}
		}

		_viewModelBtn.setEnabled(view);

		// Remove is requested enabled only when rows are selected; add and duplicate are requested
		// enabled. All three then pass through the writability check in setEnabled.
		setEnabled(new AbstractButton[] { _removeBtn, _addBtn, _duplicateBtn },
				new boolean[] { row > 0, row != -1, true });
	}

	/**
	 * show the build model for viewing
	 */
	private void viewModel() {
		// Requires at least one selected row. The double-click handler checks this, and the view
		// button is enabled only with a selection. Only the first selected model is opened.
		int[] selected = getTable().getSelectedRowsInModel();

		ModelsTableModel tableModel = (ModelsTableModel) getTable().getModel();
		ModelType model = (ModelType) tableModel.getDataVector().get(
				selected[0]);

		Context context = getContext(_model);
		String fmodelName = model.getName();
		String fAssociationBuildNodeName = getTargetNode(_model).getData()
				.getName();

		WorkflowNode workflowNode = (WorkflowNode) context.getNode();
		// The model node is found under the context's workflow node by the build node's name and
		// the model's name, then opened in its default editor.
		EditorUtil.openDefaultEditorInFrame(ModelNodeUtils.findModelNode(workflowNode,
				fAssociationBuildNodeName, fmodelName));
	}
	
	/**
	 * Clearing _models does not empty the installed table, which holds its own copy. The list is
	 * then reread from the node data, and reloadUI rebuilds the table.
	 */
	public void resetModelSettingsTable(PropertyModel model) {
		AbstractBuildNode targetNode = getTargetNode(model);
		if (targetNode == null)
			return;
		_models.clear();
		_models = MetaDataHelper.getModelsCollection((BuildNodeType) targetNode
				.getData());
		reloadUI(model);
	}
}
