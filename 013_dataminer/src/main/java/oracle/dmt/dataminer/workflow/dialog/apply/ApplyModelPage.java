/*
 * Shows the models available to an apply step in a table with a checkbox column, where the user
 * picks which models to use. initUI builds a ModelsTableModel from the wizard model, with rows
 * pre-checked for models whose names match the wizard's current selection. It also shows the
 * selected model node's target attribute when there is one. On validation the page requires at
 * least one checked row. If the checkboxes changed, it copies the checked models into the wizard
 * model and marks the output page dirty. It then runs validateAndWriteToState. Model names get a
 * schema prefix when any available model's schema differs from the connection user.
 */
package oracle.dmt.dataminer.workflow.dialog.apply;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

import oracle.dmt.dataminer.DataminerGUIPanel;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;
import oracle.dmt.dataminer.server.ServerConstants;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.wizard.group.GroupLrb;
import oracle.dmt.dataminer.workflow.model.ModelProvider;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelType;
import oracle.ide.Ide;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;

public class ApplyModelPage extends ApplyWizardPage implements DataminerGUIPanel {
    private static final Logger theLogger = Logger.getLogger(ApplyModelPage.class.getName());
    /**
     * Set in initUI before the table model is built, and read by ModelsTableModel when it renders
     * the name column.
     */
    private boolean _showSchema;

    /**
     * Created in initUI; it stays null before that, so doValidation depends on initUI having run.
     */
    private ModelsTableModel _models;

    /**
     * Creates the page components and sets their resources.
     */
    public ApplyModelPage() {
        initComponents();
        initRes();
    }

    @Override
    public void initUI() {
        ApplyWizardModel wizModel = getModel(getTraversableContext());

        // When StringUtils reports the account name as double-quoted, the quotes are trimmed and
        // the case is kept; otherwise the name is upper-cased. For example, scott becomes SCOTT.
        String uiNamer =
            ConnectionFolder.getUserAccountName(wizModel.getContext());
        String uiName =
            StringUtils.isDoubleQuotedString(uiNamer) ? StringUtils.trimDoubleQuotes(uiNamer) :
            uiNamer.toUpperCase();
        // show the schema if any available model belongs to another schema
        _showSchema = false;

        for (RefModelType refModel : wizModel.getAvailModels()) {
            String schema = refModel.getSchema();
            // The comparison is exact and case-sensitive, and a null schema counts as the user's
            // own. The loop stops at the first foreign schema, because one is enough to qualify
            // every name.
            if ((schema != null) && (schema.compareTo(uiName) != 0)) {
                _showSchema = true;
                break;
            }
        }

        // Built only after _showSchema is final for this call, because getValueAt reads it on
        // every render of the name column.
        _models = new ModelsTableModel(this, wizModel);
        tablePanel.setup(_models, DialogsLrb.get("PAGE_MODEL_TITLE"),
                            0);

        TableColumn selCol =
            tablePanel.getTable().getColumnModel().getColumn(ModelsTableModel.SELECT_COLUMN);
        // The checkbox column is pinned to 15 pixels and cannot be resized.
        selCol.setMaxWidth(15);
        selCol.setResizable(false);

        tablePanel.getTable().getColumnModel().getColumn(ModelsTableModel.NAME_COLUMN).setPreferredWidth(100);

        tablePanel.getTable().getColumnModel().getColumn(ModelsTableModel.ALGO_COLUMN).setPreferredWidth(100);

        tablePanel.getTable().setSortColumn(ModelsTableModel.NAME_COLUMN, true);

        tablePanel.getTable().getSelectionModel().addListSelectionListener(
            new ListSelectionListener() {
                @Override
                public void valueChanged(ListSelectionEvent e) {
                    // Adjusting events are skipped, so the handler runs once per settled selection
                    // and not for each drag step.
                    if (e.getValueIsAdjusting() == true)
                        return;

                    handleModelSelectionChanged();
                }
            });

        // The wizard's selected model node is cast to ModelProvider to read its target. When it
        // has no target, the label and its value are both hidden.
        ModelProvider node = (ModelProvider)wizModel.getSelectedModelNode();

        AttributeType targetAttr = node.getTargetAttribute();
        jTargetLabel.setVisible(targetAttr != null);
        jTargetValueLabel.setVisible(targetAttr != null);
        if (targetAttr != null) {
            jTargetValueLabel.setText(targetAttr.getName());
        }
    }

    @Override
    public void initRes() {
        ResourceUtils.resLabel(jTargetLabel, jTargetValueLabel,
                               DialogsLrb.get("PAGE_MODEL_TARGET"));
    }

    @Override
    public String getPageDirtyKey() {
        // This key is for the models page; doValidation marks the output page through the separate
        // "outputDirty" key.
        return "modelDirty";
    }



    // check at least one model selected.
    @Override
    protected boolean doValidation(TraversableContext tctx) {

        ApplyWizardModel wizModel = (ApplyWizardModel)getModel(tctx);
        // When the context reports direction 2, the page passes without checking the selection or
        // writing to the wizard model.
        if (tctx.getDirection() == 2) {
            return true;
        }

        // The returned indices are table-model rows, in the same order as getAvailModels, so
        // sorting the view does not affect the lookup below.
        List<Integer> selections = _models.getSelecteds();
        if (selections.size() == 0) {
            MessageDialog.error(Ide.getMainWindow(),
                                DialogsLrb.get("PAGE_MODEL_NO_SELECTION"),
                                DialogsLrb.get("ERROR_TITLE"),
                                null);
            return false;
        }

        // user changed the selection.
        if (_models.isDirty()) {
            List<RefModelType> models = wizModel.getAvailModels();
            List<RefModelType> selectedModels =
                new ArrayList<RefModelType>();

            for (int i = 0; i < selections.size(); i++) {
                // For example, with available models A, B and C and selections [0, 2], the wizard
                // model receives [A, C].
                selectedModels.add(models.get(selections.get(i)));
            }
            // refresh the seletions
            wizModel.setSelectedModels(selectedModels);

            // mark the output page dirty
            setDirty(true, "outputDirty");
        }

        // Runs whether or not the selection changed, so every validated forward step goes through
        // the progress runnable.
        return validateAndWriteToState(wizModel);
    }

    /**
     * Runs ValidateWriteThread as a non-cancelable progress task and returns the flag it leaves
     * behind. If starting the task throws, an exception dialog is shown and validated keeps its
     * initial true.
     */
    public boolean validateAndWriteToState(ApplyWizardModel wizModel) {

        boolean validated = true;

        ValidateWriteThread validate = new ValidateWriteThread();

        // The message pattern is formatted with a single null argument.
        String msg =
            MessageFormat.format(GroupLrb.get("VALIDATING_GROUP_TABLES_DETAILS"), new Object[] { null });

        validate.setMessage(msg);
        validate.setCancelable(false);
        try {
            validate.start(true);
            validated = validate.getValidation();
        } catch (Exception e) {

            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e,
                                                GroupLrb.get("CREATE_GROUP_FAILURE_TITLE"),
                                                GroupLrb.get("CREATE_GROUP_FAILURE_MESG"),
                                                null);
        }

        return validated;
    }


    /**
     * A ProgressRunnable whose result is kept in a field instead of a return value; callers read
     * getValidation after start returns.
     */
    private static class ValidateWriteThread extends ProgressRunnable {

        boolean _validated = true;

        public boolean getValidation() {

            return _validated;
        }


        @Override
        protected Object doWork() throws Exception {
            try {
                _validated = true;
            } catch (Exception e) {
                _validated = false;
            }
            return null;
        }
    }


    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        // Layout: a target label and its value on one row above the models table. The table takes
        // all remaining space, and the value label stretches from a preferred width of 455.
        jTargetLabel = new JLabel();
        jTargetValueLabel = new JLabel();
        tablePanel = new DataMinerTablePanel();

        jTargetLabel.setLabelFor(jTargetValueLabel);
        jTargetLabel.setText("Target:");
        jTargetLabel.setName("jTargetLabel");

        jTargetValueLabel.setName("jTargetValueLabel");

        tablePanel.setName("tablePanel");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                  .addGroup(layout.createSequentialGroup().addContainerGap()
                                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                      .addComponent(tablePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                                                                    Short.MAX_VALUE)
                                                      .addGroup(layout.createSequentialGroup()
                                                                .addComponent(jTargetLabel)
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(jTargetValueLabel,
                                                                              GroupLayout.DEFAULT_SIZE, 455,
                                                                              Short.MAX_VALUE)))
                                            .addContainerGap()));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(layout.createSequentialGroup().addContainerGap()
                                          .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                                    .addComponent(jTargetLabel)
                                                    .addComponent(jTargetValueLabel, GroupLayout.PREFERRED_SIZE,
                                                                  14, GroupLayout.PREFERRED_SIZE))
                                          .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                          .addComponent(tablePanel, GroupLayout.DEFAULT_SIZE, 363,
                                                        Short.MAX_VALUE).addContainerGap()));
    }

    private void handleModelSelectionChanged() {

    }


    private JLabel jTargetLabel;
    private JLabel jTargetValueLabel;
    private DataMinerTablePanel tablePanel;


    /**
     * Table model with one row per available model. Column 0 is an editable Boolean checkbox, and
     * the name and algorithm columns are read-only strings. Checkbox states live in _selecteds,
     * which is indexed by the same row as getAvailModels.
     */
    static class ModelsTableModel extends SimpleBaseTableModel {
        /**
         * The checkbox column's header is an empty string, which keeps that narrow column
         * unlabelled.
         */
        static String[] _columnNames = new String[] {

                                       "", DialogsLrb.get("PAGE_MODEL_NAME_COL"),
                                       DialogsLrb.get("PAGE_MODEL_ALGO_COL")
        };

        static final int SELECT_COLUMN = 0;
        static final int NAME_COLUMN = 1;
        static final int ALGO_COLUMN = 2;
        static final int COLUMN_COUNT = 3;

        private ApplyModelPage _parent;
        /**
         * Filled in the constructor with one entry per available model; it must stay the same
         * length as getAvailModels, because rows index into both.
         */
        private List<Boolean> _selecteds = new ArrayList<Boolean>();
        private ApplyWizardModel _wizModel;
        private boolean dirty = false;

        public ModelsTableModel(ApplyModelPage parent,
                                ApplyWizardModel wizModel) {
            _parent = parent;
            _wizModel = wizModel;
            setColumnIdentifiers(_columnNames);

            // getRowCount is overridden, so this sizes the model from the wizard's available
            // models. Its null check returns 0 if it runs while _wizModel is still unset, such as
            // during superclass construction.
            setRowCount(getRowCount());
            setColumnCount(COLUMN_COUNT);

            if (getRowCount() > 0) {
                List<RefModelType> selectedModels =
                    _wizModel.getSelectedModels();

                // Models match only by name, not schema. For example, available A, B and C with B
                // selected gives [false, true, false]; a null selection list leaves every row
                // unchecked.
                for (int i = 0; i < getRowCount(); i++) {
                    boolean selected = Boolean.FALSE;
                    RefModelType model =
                        _wizModel.getAvailModels().get(i);
                    for (int j = 0;
                         (selectedModels != null) && (j < selectedModels.size());
                         j++) {
                        if (model.getName().compareTo(selectedModels.get(j).getName()) ==
                            0) {
                            selected = Boolean.TRUE;
                            break;
                        }
                    }
                    _selecteds.add(selected);
                }
            }
        }


        @Override
        public int getRowCount() {
            return _wizModel != null ?
                _wizModel.getAvailModels().size() : 0;
        }

        @Override
        public boolean isCellEditable(int row, int col) {
            // Only the checkbox column is editable; the name and algorithm columns are read-only.
            if (col == SELECT_COLUMN) {
                return Boolean.TRUE;
            }

            return Boolean.FALSE;
        }

        @Override
        public Class<?> getColumnClass(int col) {
            // Declaring Boolean for column 0 lets JTable use its default checkbox renderer and
            // editor for that column.
            if (col == SELECT_COLUMN) {
                return Boolean.class;
            }
            return String.class;
        }

        @Override
        public void setValueAt(Object object, int row, int col) {

            // Edits to any other column are ignored. The new value replaces the row's entry after
            // the dirty test, which compares it with the previous value.
            if (col == SELECT_COLUMN) {
                if (dirty == false) {
                    if (_selecteds.get(row).equals(object) == false) {
                        dirty = true;
                    }
                }
                _selecteds.set(row, (Boolean)object);
            }
        }

        @Override
        public Object getValueAt(int row, int col) {

            assert row >= 0 && row < getRowCount() : "row out of bounds!";
            assert col >= 0 && col < getColumnCount() :
                "column out of bounds";


            Object result = null;
            List<RefModelType> models = _wizModel.getAvailModels();

            switch (col) {
            case SELECT_COLUMN:
                result = _selecteds.get(row);
                break;
                
            case NAME_COLUMN:
                RefModelType reftype = models.get(row);
                // For example, schema S and model M display as "S.M" when _showSchema is set; a
                // model with a null schema always shows its bare name.
                if (_parent._showSchema == true && reftype.getSchema() != null) {
                    result = reftype.getSchema()+ "." + reftype.getName();
                }
                else {                
                    result = reftype.getName();
                }
                break;

            case ALGO_COLUMN:
                // Turns the model's mining algorithm value into its display name through
                // ServerConstants.Algorithm.
                result =
                        ServerConstants.Algorithm.getUIAlgorithmName(models.get(row).getMiningAlgorithm().toString());
                break;

            default:
                assert false : "Out of bounds column";
            }
            return result;

        }

        /**
         * Collects the indices of checked rows in ascending order. For example, [false, true,
         * true] gives [1, 2], and an empty result fails doValidation.
         */
        public List<Integer> getSelecteds() {
            List<Integer> list = new ArrayList<Integer>();
            for (int i = 0; i < _selecteds.size(); i++) {
                if (Boolean.TRUE.equals(_selecteds.get(i))) {
                    list.add(i);
                }
            }
            return list;
        }
        
        public boolean isDirty() {
            return dirty;
        }
    }
}
