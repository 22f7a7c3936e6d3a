/*
 * Lets the user pick, from a single-selection table, the model node an apply wizard will use, and
 * stores that choice in the ApplyWizardModel taken from the traversable context. NodesTableModel
 * reads its rows straight from that wizard model's list of available model nodes, so each table
 * row lines up with one list position. A finished selection writes the chosen node back and marks
 * the model dirty. Leaving the page checks that a node was chosen and then runs
 * validateAndWriteToState through a progress task that cannot be cancelled.
 */
package oracle.dmt.dataminer.workflow.dialog.apply;

import java.text.MessageFormat;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.dmt.dataminer.DataminerGUIPanel;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;
import oracle.dmt.dataminer.server.ServerConstants;
import oracle.dmt.dataminer.wizard.group.GroupLrb;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.ModelProvider;
import oracle.ide.Ide;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.ide.panels.TraversableContext;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;

@SuppressWarnings({"PMD.SingularField", "AssignmentToStaticFromInstance"})
public class ApplyNodePage extends ApplyWizardPage implements DataminerGUIPanel {

    // Builds the widgets only. initUI must be called afterwards, once a traversable context is
    // available, because the table model is created there from the wizard model.
    public ApplyNodePage() {
        super();
        initComponents();

        // initialise the resources
        initRes();
    }

    // Single selection mode means at most one row is ever selected, which
    // handleModelSelectionChanged relies on when it reads only the first index.
    public void initUI() {
        // create top-level node table model
        ApplyWizardModel wizModel = getModel(getTraversableContext());
        _models = new NodesTableModel(wizModel);
        tablePanel.setup(_models, DialogsLrb.get("PAGE_NODE_TITLE"), 0);
        tablePanel.getTable()
            .setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tablePanel.getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Events fired while the selection is still changing are ignored, so the wizard
                // model is updated once per finished selection.
                if (e.getValueIsAdjusting()) return;
                handleModelSelectionChanged();
            }
        });
    }

    public void initRes() {
        /* none at the moment */
    }

    private void initComponents() {
        tablePanel = new DataMinerTablePanel();

        tablePanel.setName("tablePanel");

        // The table panel fills the page between default container gaps. It starts at 504 by 366
        // pixels and can grow to Short.MAX_VALUE in both directions.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup().addContainerGap().addComponent(tablePanel, GroupLayout.DEFAULT_SIZE, 504, Short.MAX_VALUE)
                .addContainerGap()));
        layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup().addContainerGap().addComponent(tablePanel, GroupLayout.DEFAULT_SIZE, 366, Short.MAX_VALUE)
                .addContainerGap()));
    }

    // Uses the first selected model row as an index into getAvailModelNodes, the same list
    // NodesTableModel reads, so row 2 selects the third available node. The change is then flagged
    // under the "modelDirty" key.
    private void handleModelSelectionChanged() {
        int[] selectedIndices = tablePanel.getTable().getSelectedRowsInModel();
        // An empty selection, such as after the selection is cleared, leaves the node chosen
        // earlier in place.
        if (selectedIndices.length == 0) return;
        int modelIndex = selectedIndices[0];
        ApplyWizardModel wizModel = getModel(getTraversableContext());
        wizModel.setSelectedModelNode(wizModel.getAvailModelNodes().get(modelIndex));
        setDirty(true, "modelDirty");
    }

    public String getPageDirtyKey() {
        return "nodeDirty";
    }

    // Runs when the page is left. It blocks progress with an error dialog while no node is
    // selected and otherwise defers to validateAndWriteToState.
    protected boolean doValidation(TraversableContext traversableContext) {
        ApplyWizardModel wizModel = getModel(traversableContext);
        // A direction value of 2 skips every check, so the page can be left in that direction even
        // with no node chosen.
        if (traversableContext.getDirection() == 2) return true;

        if (wizModel.getSelectedModelNode() == null) {
            MessageDialog.error(Ide.getMainWindow(), DialogsLrb.get("PAGE_NODE_NO_SELECTION"),
                                DialogsLrb.get("ERROR_TITLE"), null);
            return false;
        }

        return validateAndWriteToState(wizModel);
    }

    // Runs ValidateWriteThread with a progress message and no cancel button, then returns its
    // flag. If starting it throws, the exception is shown in a dialog and the method returns true,
    // the initial value of result.
    public boolean validateAndWriteToState(ApplyWizardModel wizModel) {
        boolean result = true;
        ValidateWriteThread thread = new ValidateWriteThread();
        thread.setMessage(MessageFormat.format(GroupLrb.get("VALIDATING_GROUP_TABLES_DETAILS"), new Object[] { null }));
        thread.setCancelable(false);

        try {
            thread.start(true);
            result = thread.getValidation();
        } catch (Exception ex) {
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ex,
                                                GroupLrb.get("CREATE_GROUP_FAILURE_TITLE"),
                                                GroupLrb.get("CREATE_GROUP_FAILURE_MESG"), null);
        }
        return result;
    }

    // Progress task whose result is the _validated flag. The flag starts as true and doWork sets
    // it to true and returns null, so getValidation reports true after a run.
    @SuppressWarnings("serial")
    private static class ValidateWriteThread extends ProgressRunnable {
        boolean _validated = true;

        public ValidateWriteThread() {
            super();
        }

        public boolean getValidation() {
            return _validated;
        }

        protected Object doWork() throws Exception {
            try {
                _validated = true;
            } catch (Exception ex) {
                _validated = false;
            }
            return null;
        }
    }

    // Read-only view of the wizard model's available nodes, with one row per node and name, mining
    // function and target columns. Each node must be both an AbstractNode and a ModelProvider, or
    // the casts in getValueAt fail.
    private static class NodesTableModel extends SimpleBaseTableModel {

        private ApplyWizardModel _wizModel;

        /**
         * Header texts are looked up once, when the class is initialised, in the order given by
         * the column index constants below.
         */
        public static String[] _columnNames =
            { DialogsLrb.get("PAGE_NODE_NAME_COL"), DialogsLrb.get("PAGE_NODE_FUNCTION_COL"),
              DialogsLrb.get("PAGE_NODE_TARGET_COL") };

        public static final int NAME_COLUMN = 0;
        public static final int FUNCTION_COLUMN = 1;
        public static final int TARGET_COLUMN = 2;
        public static final int COLUMN_COUNT = 3;

        public NodesTableModel(ApplyWizardModel wizardModel) {
            super();
            _wizModel = wizardModel;
            setColumnIdentifiers(_columnNames);
            // The row count is seeded here, but getRowCount is overridden to return the current
            // list size each time it is asked.
            setRowCount(getRowCount());
            setColumnCount(COLUMN_COUNT);
        }

        /**
         * With no wizard model the table has zero rows instead of failing.
         */
        public int getRowCount() {
            return (_wizModel != null) ?
                _wizModel.getAvailModelNodes().size() :
                0;
        }

        /**
         * Returns a String for every valid column. The target column yields null for a node that
         * has no target attribute.
         */
        public Object getValueAt(int row, int column) {
            assert row >= 0 && row < getRowCount() : "row out of bounds!";
            assert column >= 0 && column < getColumnCount() : "column out of bounds";

            String value = null;
            List availModels = _wizModel.getAvailModelNodes();
            Object result = null;

            switch (column) {
            case NAME_COLUMN:
                value = ((AbstractNode) availModels.get(row)).getData().getName();
                break;
            case FUNCTION_COLUMN:
                // The raw value of the supported mining function is turned into its display name
                // by ServerConstants.MiningFunction.getUIFunctionName.
                String function = ((ModelProvider) availModels.get(row)).getMiningFunctionTypeSupported()
                    .value();
                value = ServerConstants.MiningFunction.getUIFunctionName(function);
                break;
            case TARGET_COLUMN:
                ModelProvider modelNode = (ModelProvider) availModels.get(row);
                value = (modelNode.getTargetAttribute() == null) ?
                    null :
                    modelNode.getTargetAttribute().getName();
                break;
            default:
                assert false : "Out of bounds column";
            }

            return value;
        }

    }

    private DataMinerTablePanel tablePanel;
    private NodesTableModel _models;
}
