/*
 * Shows and edits the output settings of a filter details node: an output type combo box above a
 * table of output columns. Construction resolves the context and node, then init builds the
 * attribute table model, wires the dirty flag and builds the layout, combo box and table. Picking
 * a different output type rebuilds the column list from the source column filter's attribute
 * importance results. In property inspector mode (a property model is present) the change is
 * committed at once through an undoable transaction. In editor mode it only marks the panel dirty
 * until doWork commits it.
 */
package oracle.dmt.dataminer.workflow.dialog.columnFilterDetails;

import java.awt.Dimension;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import oracle.bali.ewt.help.HelpUtils;
import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.controls.CustomPIPopupListener;
import oracle.dmt.dataminer.controls.DBObjectNameEditor;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.controls.TextFieldLimit;
import oracle.dmt.dataminer.controls.renderers.IconCellRenderer;
import oracle.dmt.dataminer.core.model.common.xmlschema.OutputAttributeType;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.utils.ConfigUtils;
import oracle.dmt.dataminer.utils.PIAncestorListener;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.utils.UITools;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.OdmrSDMUndoFilter;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.columnFilterDetails.WorkflowFilterDetailsDataNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.model.ExtractQueryFactory;
import oracle.dmt.dataminer.workflow.model.FilterDetailsDataNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.ColumnFilterNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.FilterDetailsDataNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.FilterDetailsOutputType;
import oracle.ide.Context;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.inspector.PropertyLabel;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.table.GenericTable;

@SuppressWarnings("serial")
public class OutputSettingPanel extends DialogDisplayer<FilterDetailsDataNode> {
    /**
     * Longest column name the output name editor accepts when expanded object names are not
     * enabled; MAX_LENGTH_EX is used when they are.
     */
    private static int MAX_LENGTH = 32;
    private static int MAX_LENGTH_EX = 130;

    private WorkflowFilterDetailsDataNodePropertyProxyModel _propertyModel;

    /**
     * Set whenever the table model fires a change or the output type changes in editor mode;
     * cleared by init and updatePI, and read by doWork to decide whether to commit.
     */
    private boolean _dirty;
    private FilterDetailsOutputType _filterDetailsOutputType;
    private AttributeTableModel _outputColumnsTableModel;
    private List<OutputAttributeType> _currentOutputColumns;
    /**
     * Output type now selected; compared by identity with the combo selection so an unchanged pick
     * does nothing.
     */
    private ColumnDetailsOutputType _currentOutputType;

    private DataMinerTablePanel _dataMinerTablePanel;

    private JComboBox _jOutputTypeCombo;
    private PropertyLabel _jOutputTypeLabel;

    /**
     * Property inspector path: context and node come from the property model, so the superclass
     * gets nulls and the fields are filled before init needs them.
     */
    public OutputSettingPanel(PropertyModel pmodel) {
        super(null, null);
        assert pmodel != null : "PropertyModel for FilterDetailsNode node is null.";
        initComponents();
        _context = getContext(pmodel);
        _data = getTargetNode(pmodel);
        // PIAncestorListener gets this panel when it is added to or removed from a component
        // hierarchy.
        addAncestorListener(new PIAncestorListener(this));
        init(_data, pmodel);
    }

    /**
     * Constructor with param Context and oracle.dmt.dataminer
     * .workflow.model.FilterDetailsDataNode
     * 
     * @param context Context
     * @param node oracle.dmt.dataminer.workflow.model.FilterDetailsDataNode
     */
    public OutputSettingPanel(Context context, FilterDetailsDataNode node) {
        super(context, node);
        assert context != null : "Context must not be null.";
        assert node != null : "FilterDetailsDataNode node must not be null.";

        // No property model is passed, so the panel runs in editor mode and changes wait for
        // doWork.
        init(node, null);
    }

    /**
     * 
     * @param context Context
     * @param node oracle.dmt.dataminer.workflow.model.FilterDetailsDataNode
     * @param pmodel PropertyModel
     */
    public OutputSettingPanel(Context context, FilterDetailsDataNode node, PropertyModel pmodel) {
        super(context, node);
        assert pmodel != null : "PropertyModel for FilterDetailsDataNode node is null.";

        // A property model is passed, so this panel runs in inspector mode and output type changes
        // are written straight to the node.
        setMinimumSize(new Dimension(400, 1000));
        init(this._data, pmodel);
    }

    private void initComponents() {
        this._jOutputTypeLabel = new PropertyLabel();
        this._jOutputTypeCombo = new JComboBox<>();
        this._dataMinerTablePanel = new DataMinerTablePanel();

        this._jOutputTypeLabel.setText("Output:");
        this._jOutputTypeLabel.setPreferredSize(new Dimension(45, 14));

        // Placeholder items only; initComboBoxes replaces this model with the real output types or
        // an empty one.
        this._jOutputTypeCombo.setModel(new DefaultComboBoxModel<>(new String[] { "Full Tree", "Item 1", "Item 2", "Item 3", "Item 4" }));

        GroupLayout groupLayout = new GroupLayout(this);
        setLayout(groupLayout);
        groupLayout.setHorizontalGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(groupLayout
                .createSequentialGroup().addContainerGap()
                .addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(this._dataMinerTablePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(groupLayout.createSequentialGroup().addComponent(this._jOutputTypeLabel, GroupLayout.PREFERRED_SIZE, 66, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this._jOutputTypeCombo, GroupLayout.PREFERRED_SIZE, 142, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 302, Short.MAX_VALUE)))
                .addContainerGap()));

        groupLayout.setVerticalGroup(groupLayout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(groupLayout
                        .createSequentialGroup()
                        .addGap(4, 4, 4)
                        .addGroup(groupLayout
                                .createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(this._jOutputTypeLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(this._jOutputTypeCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(this._dataMinerTablePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addContainerGap()));
    }

    /**
     * Gives null for a null or foreign property model; otherwise the proxy model's selection
     * context.
     */
    private Context getContext(PropertyModel pmodel) {
        if (pmodel == null) {
            return null;
        }

        if (!(pmodel instanceof WorkflowFilterDetailsDataNodePropertyProxyModel)) {
            return null;
        }

        WorkflowFilterDetailsDataNodePropertyProxyModel model = (WorkflowFilterDetailsDataNodePropertyProxyModel) pmodel;

        return model.getSelectionContext();
    }

    private FilterDetailsDataNode getTargetNode(PropertyModel pmodel) {
        if (pmodel == null) {
            return null;
        }

        if (!(pmodel instanceof WorkflowFilterDetailsDataNodePropertyProxyModel)) {
            return null;
        }

        WorkflowFilterDetailsDataNodePropertyProxyModel model = (WorkflowFilterDetailsDataNodePropertyProxyModel) pmodel;
        // Uses only the first selected element. A selected node whose data is not a
        // FilterDetailsDataNodeType yields null.
        WorkflowNodeInspectorElement element = (WorkflowNodeInspectorElement) model.getSelectionContext().getSelection()[0]
                .getData();
        if (element.getNode().getData() instanceof FilterDetailsDataNodeType) {
            return (FilterDetailsDataNode) element.getNode();
        }

        return null;
    }

    /**
     * Order matters: the output type and table model must exist before initUI, which calls
     * setupModelsTable and initComboBoxes on them.
     */
    private void init(FilterDetailsDataNode node, PropertyModel pmodel) {

        if (pmodel != null) {
            assert pmodel instanceof WorkflowFilterDetailsDataNodePropertyProxyModel;
            this._propertyModel = (WorkflowFilterDetailsDataNodePropertyProxyModel) pmodel;
        }

        this._dirty = false;
        assert node.getData() instanceof FilterDetailsDataNodeType;
        // The panel edits the object returned by copyMetadataObject, not the node's own output, so
        // the node only changes when updateNode builds a new output.
        this._filterDetailsOutputType = (FilterDetailsOutputType) MetaDataHelper
                .copyMetadataObject(((FilterDetailsDataNodeType) node.getData()).getFilterDetailsOutput());
        this._outputColumnsTableModel = new AttributeTableModel(getContext(), this._filterDetailsOutputType.getAttributes().getAttribute(), getData(), true, isPIMode());
        this._outputColumnsTableModel.setWritable(isWritable());
        // Any table edit, including renames through the name editor, makes the panel dirty.
        this._outputColumnsTableModel.addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                _dirty = true;
            }
        });

        // Translates the stored type value into the enum; a null result later leaves the combo
        // empty and disabled.
        this._currentOutputType = ColumnDetailsOutputType.getColumnDetailsOutputType(this._filterDetailsOutputType.getType());

        initComponents();
        HelpUtils.setHelpID(this, getHelpTopic());
        initRes();
        initUI();
    }

    public void initUI() {
        setupModelsTable(this._outputColumnsTableModel);
        initComboBoxes();
        // Changes are picked up through the popup listener's updatePropertyModel callback rather
        // than an action listener.
        this._jOutputTypeCombo.addPopupMenuListener(new CustomPIPopupListener() {
            public void updatePropertyModel(Object source) {
                processOutputTypeComboAction();
            }
        });
    }

    public void initRes() {
        ResourceUtils.resLabel(this._jOutputTypeLabel, this._jOutputTypeCombo, DialogsLrb.get("COLUMN_FILTER_DETAILS_GROUP_OUTPUT_TYPE"));
        this._jOutputTypeCombo.getAccessibleContext().setAccessibleDescription(DialogsLrb.get("COLUMN_FILTER_DETAILS_GROUP_OUTPUT_TYPE_ADA"));
        this._jOutputTypeCombo.setToolTipText(DialogsLrb.get("COLUMN_FILTER_DETAILS_GROUP_OUTPUT_TYPE_ADA"));
    }

    /**
     * Rebinds the panel to whatever node the inspector now selects, using the node's own output
     * object, then reloads the combo box and table from it.
     */
    public void updatePI(PropertyModel pmodel) {
        assert pmodel instanceof WorkflowFilterDetailsDataNodePropertyProxyModel;

        WorkflowFilterDetailsDataNodePropertyProxyModel model = (WorkflowFilterDetailsDataNodePropertyProxyModel) pmodel;
        Context newContext = model.getSelectionContext();
        FilterDetailsDataNode newObj = (FilterDetailsDataNode) ((WorkflowNodeInspectorElement) newContext.getSelection()[0]
                .getData()).getNode();
        // No selected node means the panel keeps showing its previous node.
        if (newObj == null) {
            return;
        }
        this._propertyModel = (WorkflowFilterDetailsDataNodePropertyProxyModel) pmodel;
        this._context = newContext;

        this._data = newObj;
        this._dirty = false;
        this._filterDetailsOutputType = ((FilterDetailsDataNodeType) newObj.getData()).getFilterDetailsOutput();
        this._currentOutputType = ColumnDetailsOutputType.getColumnDetailsOutputType(this._filterDetailsOutputType.getType());
        // The table is reloaded from this converted list rather than rebuilt, so its renderer and
        // editor setup stay in place.
        this._currentOutputColumns = OutputAttributeType
                .convertAttributes(this._filterDetailsOutputType.getAttributes());
        refreshUI();
    }

    public void refreshUI() {
        initComboBoxes();
        this._outputColumnsTableModel.reload(this._currentOutputColumns);
    }

    private void initComboBoxes() {
        // Without a known output type nothing can be offered, so the combo is emptied and
        // disabled.
        if (this._currentOutputType != null) {
            boolean isAdSelected = false;
            // The AD selection flag only counts on database 12.2 or later; on older versions the
            // choices are built as if it were false.
            if (DbVersionHelper.isDB122Up(ConfigUtils.getDatabaseVersion(this._context))) {
                isAdSelected = getData().getIsADselected();
            }

            this._jOutputTypeCombo
                    .setModel(new DefaultComboBoxModel<>(ColumnDetailsOutputType.getColumnDetailsOutputType(isAdSelected)));
            this._jOutputTypeCombo.setEnabled(isWritable());
            // Selection comes from the stored type, not _currentOutputType, so a refresh shows
            // what the node's output holds.
            this._jOutputTypeCombo.setSelectedItem(
                                           ColumnDetailsOutputType.getColumnDetailsOutputType(
                                                   this._filterDetailsOutputType.getType()));
        } else {
            this._jOutputTypeCombo.setModel(new DefaultComboBoxModel<>());
            this._jOutputTypeCombo.setEnabled(false);
        }
    }

    private void setupModelsTable(AttributeTableModel model) {
        this._dataMinerTablePanel.setup(model, DialogsLrb.get("COLUMN_FILTER_DETAILS_COLUMN_TABLE_TITLE"), 0,
                true);
        // Sorting, header selection and sizing are applied only when there are rows to show.
        if (model.getRowCount() != 0) {
            this._dataMinerTablePanel.getTable().setColumnHeaderSelectionEnabled(true);
            this._dataMinerTablePanel.getTable().setAutoCreateRowSorter(true);
            this._dataMinerTablePanel.getTable().setRolloverHighlightingEnabled(false);
            this._dataMinerTablePanel.getTable().getTableHeader().setReorderingAllowed(false);
            this._dataMinerTablePanel.getTable().sizeTableToContents();
            this._dataMinerTablePanel.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        }

        IconCellRenderer filterDetailsRenderer = new IconCellRenderer(new IconCellRenderer.IconChooser() {
            public Icon getIconFor(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                assert table instanceof GenericTable;

                GenericTable gtab = (GenericTable) table;
                // Rows may be sorted, so the view row is mapped to the model row before reading
                // the data vector.
                int modelRow = gtab.convertRowIndexToModel(row);
                OutputAttributeType ftr = (OutputAttributeType) ((AttributeTableModel) _dataMinerTablePanel.getTable()
                        .getModel()).getDataVector().get(modelRow);
                // VALID shows the attribute icon, MISSING or INVALID the error icon; any other
                // status draws no icon.
                if (ftr.getStatus() == AttributeStatus.VALID) {
                    return OracleIcons.getIcon("attribute.png");
                } else if ((ftr.getStatus() == AttributeStatus.MISSING) || (ftr.getStatus() == AttributeStatus.INVALID)) {
                    return DataMinerIcons.get(Icons.ERROR_STATUS);
                }
                return null;
            }
        });
        this._dataMinerTablePanel.getTable().getColumnModel().getColumn(0).setCellRenderer(filterDetailsRenderer);
        DBObjectNameEditor objEditor = new DBObjectNameEditor(this._context);

        boolean isSupportedExpandedObjName = SQLHelper.isExpandedObjNameEnabled(this._context);
        // Column 1 edits output names; the document caps input at 130 characters when expanded
        // object names are enabled, else at 32.
        TextFieldLimit filter = new TextFieldLimit(
                isSupportedExpandedObjName ? MAX_LENGTH_EX : MAX_LENGTH);
        objEditor.setDocument(filter);
        this._dataMinerTablePanel.getTable().getColumnModel().getColumn(1).setCellEditor(objEditor);
    }

    /**
     * Runs when the output type popup closes. Reselecting the current type is a no-op, so neither
     * the columns nor the dirty flag change.
     */
    private void processOutputTypeComboAction() {
        ColumnDetailsOutputType selectedOutputType = (ColumnDetailsOutputType) this._jOutputTypeCombo.getSelectedItem();
        if (this._currentOutputType != selectedOutputType) {
            this._currentOutputType = selectedOutputType;
            // The column list must be rebuilt before reload, because reload shows
            // _currentOutputColumns.
            initOutputColumns();
            this._outputColumnsTableModel.reload(this._currentOutputColumns);
            // Inspector mode commits now; editor mode defers to doWork.
            if (isPIMode()) {
                updateNode();
            } else {
                setDirty(true);
            }
        }
    }

    /**
     * Builds a fresh output from the table's attributes and the chosen type, keeping the node's
     * existing auto spec, and applies it as one named undoable step.
     */
    private void updateNode() {
        FilterDetailsDataNode dataNode = getData();
        assert dataNode.getData() instanceof FilterDetailsDataNodeType;
        FilterDetailsDataNodeType nodeType = (FilterDetailsDataNodeType) dataNode.getData();
        FilterDetailsOutputType newOutputType = new FilterDetailsOutputType();

        newOutputType.setAttributes(this._outputColumnsTableModel.generateAttributes());
        newOutputType.setType(ColumnDetailsOutputType.getColumnDetailsOutputType(this._currentOutputType));
        newOutputType.setAutoSpec(nodeType.getFilterDetailsOutput().getAutoSpec());

        // Every begun transaction is closed in the finally block, even when prepareUndo or
        // validate throws.
        CommandProcessor.getInstance().beginTrans(DialogsLrb.get("TRANSACTION_NAME_OUTPUT_TYPE"));
        try {
            OdmrSDMUndoFilter undoFilter = (OdmrSDMUndoFilter) getData().getUndoFilter();
            // Hands the new output to the undo filter under the FilterDetailsSpecification key so
            // the change can be undone, then revalidates the node.
            undoFilter.prepareUndo(getData(), getContext(), "FilterDetailsSpecification",
                    newOutputType);

            getData().validate(true);
        } catch (Exception ex) {
            // Failures are reported to the user in a dialog instead of being thrown to the caller.
            ExceptionDialog.showExceptionDialog(UITools.getParentWindow(this), ex,
                    DialogsLrb.get("ERROR_TITLE"),
                    DialogsLrb.get("ERROR_MODEL_UPDATE_UNEXPECTED"), null);
        } finally {
            CommandProcessor.getInstance().endTrans();
        }
    }

    /**
     * Requires the node's source to hold a ColumnFilterNodeType. The new column list is derived
     * from the chosen type, the node's current attributes and the source's attribute importance
     * output.
     */
    private void initOutputColumns() {
        FilterDetailsDataNode dataNode = getData();
        FilterDetailsDataNodeType nodeType = (FilterDetailsDataNodeType) dataNode.getData();
        ColumnFilterNodeType columnFilterNodeType = (ColumnFilterNodeType) dataNode
                .getSourceNode().getData();

        this._currentOutputColumns = ExtractQueryFactory.getFilterColumnList(
                ColumnDetailsOutputType.getColumnDetailsOutputType(this._currentOutputType),
                nodeType.getFilterDetailsOutput().getAttributes().getAttribute(),
                columnFilterNodeType.getColumnFilterResults()
                        .getAttrImportanceOutput(),
                null);
    }

    /**
     * Returns the output object the panel is editing: the copied one after init, the node's own
     * one after updatePI.
     */
    public FilterDetailsOutputType getFilterDetailsOutputType() {
        return this._filterDetailsOutputType;
    }

    public boolean isDirty() {
        return this._dirty;
    }

    public void setDirty(boolean dirty) {
        this._dirty = dirty;
    }

    private boolean isPIMode() {
        return this._propertyModel != null;
    }

    private boolean isEditorMode() {
        return this._propertyModel == null;
    }

    /**
     * Commits only a dirty panel in editor mode; in inspector mode changes were already committed,
     * and the result is always true.
     */
    public boolean doWork() {
        boolean result = true;

        if ((isDirty()) && (!isPIMode()) && (isEditorMode())) {
            updateNode();
        }

        return result;
    }

    protected String getDialogTitle() {
        return DialogsLrb.get("EDIT_DIALOG_TITLE");
    }

    protected String getHelpTopic() {
        return "edit_column_filter_details";
    }
}
