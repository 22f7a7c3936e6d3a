/*
 * Lists the classification and regression models that the test node's input model nodes mark for
 * output, and lets the user check which ones to test. The constructor fills two parallel lists of
 * candidates and check states before the table is built, and the table model reads both by row
 * index. Changing a check box updates the state list and sets the dirty flag. doWork then copies
 * each checked model into a fresh list, which getSelectedModelsCache returns.
 */
package oracle.dmt.dataminer.workflow.dialog.tests;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.table.TableColumn;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.ModelProvider;
import oracle.dmt.dataminer.workflow.model.TestNode;
import oracle.dmt.dataminer.workflow.xmlschema.MiningFunctionType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressionType;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressions;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelType;
import oracle.dmt.dataminer.workflow.xmlschema.TestModelType;
import oracle.ide.Context;

/**
 * Picks the models a test node tests: every classification or regression model its input
 * model nodes provide for output, with a check box each. The models the node tests already
 * start checked.
 */
public class TestModelPickerPanel extends DialogDisplayer<TestNode> {
    private final TestModelPanel _parent;
    private final boolean _showPartition;
    /**
     * Parallel to _selected: index i of both lists describes the same row. loadModels always adds
     * to the two lists together, so their sizes stay equal.
     */
    private final List<TestModelType.Model> _availableModels = new ArrayList<TestModelType.Model>();
    private final List<Boolean> _selected = new ArrayList<Boolean>();
    /**
     * Empty until doWork runs; doWork replaces the whole list rather than changing it in place.
     */
    private List<TestModelType.Model> _selectedModelsCache = new ArrayList<TestModelType.Model>();
    private boolean _dirty = false;

    public TestModelPickerPanel(Context context, TestModelPanel parent, TestModelType models) {
        // The partition column is shown by default.
        this(context, parent, models, true);
    }

    public TestModelPickerPanel(Context context, TestModelPanel parent, TestModelType models, boolean showPartition) {
        super(context, parent.getData());
        _parent = parent;
        _showPartition = showPartition;
        // The order matters: the table model's row count reads the candidates, and initRes and
        // initUI use the table panel that initComponents creates.
        loadModels(models);
        initComponents();
        initRes();
        initUI();
    }

    /**
     * Builds a candidate for each output model of the input model nodes, the way the test node
     * adds its models in automatic mode.
     */
    private void loadModels(TestModelType models) {
        for (AbstractNode node : getData().findTestModelNodes()) {
            ModelProvider provider = (ModelProvider)node;
            for (RefModelType refModel : provider.getOutputModels()) {
                // A model is skipped unless it is marked for output and its function is
                // classification or regression.
                if (!refModel.isUseForOutput() ||
                    !(MiningFunctionType.CLASSIFICATION.equals(refModel.getMiningFunction()) ||
                      MiningFunctionType.REGRESSION.equals(refModel.getMiningFunction()))) {
                    continue;
                }
                TestModelType.Model model = new TestModelType.Model();
                List<PartitionExpressionType> partitions = provider.getPartitionAttributes(refModel);
                // Partition expressions are set only for a non-empty list, so an unpartitioned
                // model shows an empty partition cell.
                if (partitions != null && !partitions.isEmpty()) {
                    PartitionExpressions expressions = new PartitionExpressions();
                    expressions.getPartitionExpression().addAll(partitions);
                    TestNode.setPartitionExpressions(model, expressions);
                }
                model.setMiningAlgorithm(refModel.getMiningAlgorithm());
                model.setMiningFunction(refModel.getMiningFunction());
                model.setModelId(refModel.getModelId());
                model.setName(refModel.getName());
                model.setNodeId(refModel.getNodeId());
                model.setSchema(refModel.getSchema());
                model.setStatus(refModel.getStatus());
                // Every candidate starts with test status READY, whatever the status of the
                // referenced model.
                model.setTestStatus(ModelStatusType.READY);
                model.setUseForOutput(refModel.isUseForOutput());
                model.setIsModelBuilt(refModel.isIsModelBuilt());
                _availableModels.add(model);
                // A row starts checked only when the node already tests an equal model; with null
                // models every row starts unchecked.
                _selected.add(Boolean.valueOf(models != null && TestNode.doesModelExist(models, model)));
            }
        }
    }

    @Override
    public void initRes() {
        _tablePanel.setTitle(DialogsLrb.get("TEST_MODEL_AVAIL_MODELS"));
    }

    @Override
    public void initUI() {
        ModelsTableModel tableModel = new ModelsTableModel();
        _tablePanel.setup(tableModel, DialogsLrb.get("TEST_MODEL_AVAIL_MODELS"), ModelsTableModel.NAME);
        TableColumn selectColumn = _tablePanel.getTable().getColumnModel().getColumn(ModelsTableModel.SELECT);
        // The check box column is limited to 60 pixels; the other columns share the remaining
        // width.
        selectColumn.setMaxWidth(60);
        if (!_showPartition) {
            // removeColumn hides the column from the view only. Model indices are unchanged, so
            // getValueAt still uses PARTITION for the third model column.
            _tablePanel.getTable().removeColumn(_tablePanel.getTable().getColumnModel().getColumn(ModelsTableModel.PARTITION));
        }
    }

    /**
     * Takes the checked models; the test node checks that they fit together.
     */
    @Override
    public boolean doWork() {
        List<TestModelType.Model> chosen = new ArrayList<TestModelType.Model>();
        for (int i = 0; i < _availableModels.size(); i++) {
            if (_selected.get(i)) {
                // Each checked model is copied, so the caller can change the result without
                // touching the candidates; each run of doWork yields new objects.
                chosen.add((TestModelType.Model)MetaDataHelper.copyMetadataObject(_availableModels.get(i)));
            }
        }
        _selectedModelsCache = chosen;
        // Always accepts; nothing is validated here.
        return true;
    }

    /**
     * The checked models, new objects each time doWork ran.
     */
    public List<TestModelType.Model> getSelectedModelsCache() {
        return _selectedModelsCache;
    }

    /**
     * True once a check box was changed.
     */
    public boolean isDirty() {
        return _dirty;
    }

    @Override
    protected String getDialogTitle() {
        return DialogsLrb.get("TEST_MODEL_DIALOG_TITLE");
    }

    @Override
    protected String getHelpTopic() {
        return "test_models";
    }

    @Override
    protected void customizeDialogProperties(JEWTDialog dialog) {
        super.customizeDialogProperties(dialog);
        // Keeps the dialog at least 850 by 400 so all six columns stay readable.
        dialog.setMinimumSize(new Dimension(850, 400));
    }

    private void initComponents() {
        _tablePanel = new DataMinerTablePanel();
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                  .addGroup(layout.createSequentialGroup().addContainerGap()
                                            .addComponent(_tablePanel, GroupLayout.DEFAULT_SIZE, 800, Short.MAX_VALUE)
                                            .addContainerGap()));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(layout.createSequentialGroup().addContainerGap()
                                          .addComponent(_tablePanel, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
                                          .addContainerGap()));
    }

    /**
     * Null until initComponents creates it in the constructor.
     */
    private DataMinerTablePanel _tablePanel;

    /**
     * A check box column, then the model's name, partition columns, node, function and algorithm.
     */
    private class ModelsTableModel extends SimpleBaseTableModel {
        /**
         * Model column indices, in the same order as the headers passed to setColumnIdentifiers.
         */
        static final int SELECT = 0;
        static final int NAME = 1;
        static final int PARTITION = 2;
        static final int NODE = 3;
        static final int FUNCTION = 4;
        static final int ALGORITHM = 5;

        ModelsTableModel() {
            super();
            setColumnIdentifiers(new Object[] { DialogsLrb.get("TEST_MODEL_SELECT_MODELS"),
                                                DialogsLrb.get("TEST_MODEL_NAME"),
                                                DialogsLrb.get("TEST_MODEL_PARTITION"),
                                                DialogsLrb.get("TEST_MODEL_NODE"),
                                                DialogsLrb.get("TEST_MODEL_FUNCTION"),
                                                DialogsLrb.get("TEST_MODEL_ALGORITHM") });
        }

        @Override
        public int getRowCount() {
            // Guarded because the super constructor could query the row count before the outer
            // fields are ready.
            return (_availableModels != null) ? _availableModels.size() : 0;
        }

        @Override
        public Class getColumnClass(int column) {
            // Declaring the Boolean class makes JTable draw the select column as check boxes.
            return (column == SELECT) ? Boolean.class : String.class;
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            return column == SELECT;
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            // Non-Boolean values are ignored. Any accepted edit sets the dirty flag, even when it
            // restores the previous value.
            if (column == SELECT && value instanceof Boolean) {
                _selected.set(row, (Boolean)value);
                _dirty = true;
                fireTableCellUpdated(row, column);
            }
        }

        @Override
        public Object getValueAt(int row, int column) {
            TestModelType.Model model = _availableModels.get(row);
            switch (column) {
            case SELECT:
                return _selected.get(row);
            case NAME:
                // When the parent panel shows schemas, the name is qualified, for example schema S
                // and model M give "S.M".
                return _parent.isShowSchema() ? model.getSchema() + "." + model.getName() : model.getName();
            case PARTITION:
                if (model.getPartitionExpressions() == null) {
                    return null;
                }
                // Joins the partition attribute names with ", ", so attributes A and B give "A,
                // B".
                StringBuilder sb = new StringBuilder();
                for (PartitionExpressionType expression : model.getPartitionExpressions().getPartitionExpression()) {
                    if (sb.length() > 0) {
                        sb.append(", ");
                    }
                    sb.append(expression.getPartitionAttribute().getName());
                }
                return sb.toString();
            case NODE:
                return getData().getModelNodeName(model.getNodeId());
            case FUNCTION:
                // Any function other than classification is shown as regression. This holds
                // because loadModels admits only those two functions.
                return MiningFunctionType.CLASSIFICATION.equals(model.getMiningFunction()) ?
                       DialogsLrb.get("TEST_NODE_CLASSIFICATION_TYPE") : DialogsLrb.get("TEST_NODE_REGRESSSION_TYPE");
            case ALGORITHM:
                return MetaDataHelper.getAlgorithmName(model.getMiningAlgorithm());
            default:
                return null;
            }
        }
    }
}
