/*
 * Shows a dialog panel where the user picks an R function as the model details function and
 * defines that function's output columns (name, type, and for VARCHAR2 a length). The constructor
 * builds a working DetailFunction, either copied from an existing one or blank, and hands its
 * output column list to the table model. The superclass hooks fill the function combo:
 * afterSuccess adds the listeners and reselects any saved function, and afterFailure shows a
 * disabled placeholder. Listeners write the chosen function name into the working object and
 * revalidate the columns as rows change. addDetailFunction opens the panel as a dialog and returns
 * the working object only when the dialog is confirmed.
 */
package oracle.dmt.dataminer.workflow.dialog.build.extensible.r;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import oracle.dmt.dataminer.controls.BoundedNumberTextField;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.NumberCellEditor;
import oracle.dmt.dataminer.controls.dialog.DialogHelper;
import oracle.dmt.dataminer.core.model.extensible.r.RFunction;
import oracle.dmt.dataminer.core.utils.StringUtils;
import oracle.dmt.dataminer.workflow.dialog.build.BuildEditorLrb;
import oracle.dmt.dataminer.workflow.xmlschema.MiningDataType;
import oracle.dmt.dataminer.workflow.xmlschema.RModelType;
import oracle.ide.Context;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.icons.OracleIcons;

/**
 * This panel is responsible for populating the DetailsFunction part of a R model.
 * It presents a list of available functions to the user to select a Details function from
 * and lets the user define the output columns of that function.
 */
public class DetailsFunctionSelectionPanel extends FunctionSelectionPanel {

    /**
     * Cap for output column names, enforced by the name cell's SizeLimitedUTF8Document. Multi-byte
     * characters are rejected outright, so 30 bytes allows 30 characters.
     */
    private static final int COLUMN_NAME_BYTE_LIMIT = 30;
    /**
     * Bounds for the length column's BoundedNumberTextField, so a VARCHAR2 length can be typed
     * only within 1..4000.
     */
    private static final int MAX_VARCHAR2 = 4000;
    private static final int MIN_VARCHAR2 = 1;
    // This is not a true VO but merely a container which is populated from the
    // existing function as well as by the user, in order to persist a previously
    // chosen Details function as well as validate user responses
    private RModelType.DetailFunction function = new RModelType.DetailFunction();
    /**
     * Set by validateColumns. While true, the error label is shown and the Add column button is
     * disabled.
     */
    private boolean hasError;
    /**
     * Holds the functions listed in the combo. afterFailure replaces it with a model holding only
     * DEFAULT_OPTION.
     */
    private DefaultComboBoxModel<RFunction> functionModel;
    private DetailOutputTableModel tableModel;
    /**
     * The column list of the working function's Output. It is passed to the table model through
     * setSrcData, and validateForm and the table listener read it for the same rows the model
     * shows.
     */
    private List<RModelType.DetailFunction.Output.Column> outputColumns;
    private JButton addColumn;
    private JButton deleteColumn;
    private JLabel errorLabel;
    private JCheckBox includeAllSchemasCheckBox;
    private JComboBox<RFunction> jDetailsChoice;
    private JTextArea jDetailsDefinition;
    private JLabel jDetailsDefinitionLabel;
    private JLabel jDetailsFunctionLabel;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private DataMinerTablePanel outputColumnsTable;

    /**
     * Order matters: both branches set outputColumns before the table model receives it, and
     * determineUseOtherSchemas runs before initUI, which sets the schema checkbox from
     * isUsingOtherSchemas.
     */
    public DetailsFunctionSelectionPanel(Context context, RModelType.DetailFunction function) {
        super(context);
        // A non-null function is copied, so the caller's object is not touched while the user
        // edits. A null function gets an empty Output.
        if (function != null) {
            // clone the metadata object from the existing function
            cloneBuildFunctions(function, this.function);
        } else {
            // create a blank metadata object to capture user output
            // we often deal with the list of output columns elsewhere,
            // so please note the fact we do keep a reference to the
            // list of output columns elsewhere as well
            this.function.setOutput(new RModelType.DetailFunction.Output());
            outputColumns = this.function.getOutput().getColumn();
        }
        tableModel = new DetailOutputTableModel();
        tableModel.setSrcData(outputColumns);
        // we determine if other schemas are searched by looking at the details function
        determineUseOtherSchemas(this.function.getPrimaryFunction());
        initComponents();
        initRes();
        initUI();
    }

    /**
     * Builds fresh Column objects and copies each one's name, type and length, so setters called
     * on the copies never change the candidate's columns. A candidate with no Output still gets an
     * empty Output, never null.
     */
    private void cloneBuildFunctions(RModelType.DetailFunction candidate, RModelType.DetailFunction details) {
        details.setPrimaryFunction(candidate.getPrimaryFunction());
        RModelType.DetailFunction.Output newOutput = new RModelType.DetailFunction.Output();
        // Assigns the outputColumns field as a side effect, which is how the constructor's copy
        // branch initializes it.
        outputColumns = newOutput.getColumn();
        if (candidate.getOutput() != null) {
            candidate.getOutput().getColumn().forEach(column -> {
                RModelType.DetailFunction.Output.Column cloneColumn = new RModelType.DetailFunction.Output.Column();
                cloneColumn.setName(column.getName());
                cloneColumn.setType(column.getType());
                cloneColumn.setLength(column.getLength());
                outputColumns.add(cloneColumn);
            });
        }
        details.setOutput(newOutput);
    }

    //CHECKSTYLE:OFF
    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    private void initComponents() {

        jDetailsFunctionLabel = new JLabel();
        jDetailsChoice = new JComboBox<>();
        jDetailsDefinitionLabel = new JLabel();
        jScrollPane1 = new JScrollPane();
        jDetailsDefinition = new JTextArea();
        outputColumnsTable = new DataMinerTablePanel();
        jPanel1 = new JPanel();
        errorLabel = new JLabel();
        includeAllSchemasCheckBox = new JCheckBox();

        // Caps the panel width at 400 pixels while leaving its height unbounded.
        setMaximumSize(new Dimension(400, Short.MAX_VALUE));

        jDetailsFunctionLabel.setText("Model Details Function:");

        jDetailsDefinitionLabel.setText("Function Definition:");

        jDetailsDefinition.setColumns(20);
        jDetailsDefinition.setRows(5);
        jScrollPane1.setViewportView(jDetailsDefinition);

        jPanel1.setMinimumSize(new Dimension(0, 20));
        jPanel1.setPreferredSize(new Dimension(139, 18));

        errorLabel.setText("Incomplete Column Definition");

        // The small inner panel holds only the error label, right-aligned and filling the row
        // height.
        GroupLayout errorPanelLayout = new GroupLayout(jPanel1);
        jPanel1.setLayout(errorPanelLayout);
        errorPanelLayout.setHorizontalGroup(
            errorPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, errorPanelLayout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(errorLabel))
        );

        errorPanelLayout.setVerticalGroup(
            errorPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(errorLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        includeAllSchemasCheckBox.setText("Include Other Schemas");

        // Stacks, top to bottom: the function label with the schema checkbox, the combo, the
        // definition label, the definition area, the output table, and the error row.
        GroupLayout panelLayout = new GroupLayout(this);
        this.setLayout(panelLayout);
        panelLayout.setHorizontalGroup(
            panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(panelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, 414, Short.MAX_VALUE)
                    .addComponent(outputColumnsTable, GroupLayout.DEFAULT_SIZE, 414, Short.MAX_VALUE)
                    .addGroup(panelLayout.createSequentialGroup()
                        .addGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jDetailsDefinitionLabel)
                            .addComponent(jDetailsChoice, GroupLayout.PREFERRED_SIZE, 300, GroupLayout.PREFERRED_SIZE))
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(panelLayout.createSequentialGroup()
                        .addComponent(jDetailsFunctionLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(includeAllSchemasCheckBox))
                    .addComponent(jScrollPane1))
                .addContainerGap())
        );
        panelLayout.setVerticalGroup(
            panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(panelLayout.createSequentialGroup()
                .addGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(panelLayout.createSequentialGroup().addGap(25, 25, 25).addComponent(jDetailsFunctionLabel))
                    .addGroup(panelLayout.createSequentialGroup().addContainerGap().addComponent(includeAllSchemasCheckBox)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jDetailsChoice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jDetailsDefinitionLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 144, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(outputColumnsTable, GroupLayout.PREFERRED_SIZE, 157, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
    }

    @Override
    protected void initializeComponents() {
        // Reruns the generated form setup, which creates new instances of every component field.
        initComponents();
    }

    @Override
    protected void initRes() {
        // Replaces the placeholder texts set in initComponents with resource strings. The error
        // label also gets a warning icon.
        ResourceUtils.resLabel(jDetailsFunctionLabel, jDetailsChoice, BuildEditorLrb.get("R_DETAILS_FUNCTION"));
        ResourceUtils.resLabel(jDetailsDefinitionLabel, jDetailsDefinition, BuildEditorLrb.get("R_FUNCTION_DEFINITION"));
        ResourceUtils.resButton(includeAllSchemasCheckBox, BuildEditorLrb.get("R_FUNCTIONS_ALL_SCHEMAS"));
        ResourceUtils.resLabel(errorLabel, null, BuildEditorLrb.get("R_INCOMPLETE_OUTPUT_DEFINITION"));
        errorLabel.setIcon(OracleIcons.getIcon("warning.png"));
    }

    @Override
    protected void initUI() {
        // setupToolBar must run after the table setup, because it creates the buttons that
        // validateColumns enables or disables.
        setupFunctionSelectionControls();
        setupOutputSignatureTable();
        setupToolBar();
        // we must determine whether the all schemas choice should be selected,
        // based on the previously chosen details function
        includeAllSchemasCheckBox.setSelected(isUsingOtherSchemas());
    }

    private void setupFunctionSelectionControls() {
        functionModel = new DefaultComboBoxModel<>();
        jDetailsChoice.setModel(functionModel);
        jDetailsChoice.setRenderer(new QualifiedFunctionRenderer());
        // Read-only. Its text is filled by the base FunctionChangeListener from the selected
        // function.
        jDetailsDefinition.setEditable(false);
    }

    private void setupOutputSignatureTable() {
        // Outputs its view and model rows in the same order, since the row sorter is removed
        // below. The add and delete listeners depend on this when they index getSrcData with view
        // row numbers.
        outputColumnsTable.setup(tableModel, BuildEditorLrb.get("R_OUTPUT_COLUMNS"), -1);
        outputColumnsTable.removeSearchField();
        DataMinerTable table = outputColumnsTable.getTable();
        table.autoSizeColumnsToFit();
        table.setRowSorter(null);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        table.setNoEntryInstructionText(BuildEditorLrb.get("R_NO_OUTPUT_MSG"));
        setupTableCellEditors(table);
    }

    private void setupTableCellEditors(DataMinerTable table) {
        TableColumnModel model = table.getColumnModel();
        // Columns are in this order: 0 is the name, 1 is the type and 2 is the length.
        TableColumn nameColumn = model.getColumn(0);
        JTextField textField = new JTextField();
        // The name editor's document rejects over-long or multi-byte input rather than truncating
        // it.
        textField.setDocument(new SizeLimitedUTF8Document(COLUMN_NAME_BYTE_LIMIT));
        TableCellEditor editor = new DefaultCellEditor(textField);
        nameColumn.setCellEditor(editor);
        model.getColumn(1).setCellEditor(new TypeCellEditor(true));
        TableColumn lengthColumn = model.getColumn(2);
        BoundedNumberTextField field = new BoundedNumberTextField(MIN_VARCHAR2, MAX_VARCHAR2);
        lengthColumn.setCellEditor(new NumberCellEditor(null, field));
    }

    private void setupToolBar() {
        addColumn = new JButton();
        addColumn.setIcon(OracleIcons.getIcon("add.png"));
        // Add column starts disabled until a function is chosen. For an existing definition whose
        // columns are all complete, validateColumns below re-enables it at once.
        addColumn.setEnabled(false);
        deleteColumn = new JButton();
        deleteColumn.setIcon(OracleIcons.getIcon("delete.png"));
        // get the original model state, if any, and determine if the user has any user
        // output column defined and be able to validate them
        if (outputColumns.isEmpty()) {
            deleteColumn.setEnabled(false);
        } else {
            validateColumns();
        }
        outputColumnsTable.addControlBarComponents(addColumn, deleteColumn);
        // In the empty-list branch this hides the error label, since hasError is still false.
        errorLabel.setVisible(hasError);
    }

    private void addActionListeners() {
        // Listeners are attached only after populateComboModels has filled the combo, so filling
        // it is not handled as a user selection. They are attached before the saved selection is
        // restored, so that restore does pass through DetailsFunctionChangeListener.
        tableModel.addTableModelListener(new OutputSignatureTableModelListener());
        jDetailsChoice.addActionListener(new DetailsFunctionChangeListener(functionModel, jDetailsDefinition));
        addColumn.addActionListener(new NewOutputColumnListener());
        deleteColumn.addActionListener(new DeleteOutputColumnListener());
        includeAllSchemasCheckBox.addActionListener(new DetailsFunctionAllSchemaListener());
    }

    @Override
    protected void afterSuccess() {
        populateComboModels(functionModel);
        // Captures the saved name before any listener can update the working function.
        String primaryFunction = function.getPrimaryFunction();
        addActionListeners();
        setSelectedFunctionsFromMetaData(primaryFunction);
    }

    private void setSelectedFunctionsFromMetaData(String defaultDetailFunction) {
        // A null or empty saved name leaves the combo on whatever selection populating it
        // produced.
        if (StringUtils.isNotEmpty(defaultDetailFunction)) {
            setSelectedFunction(functionModel, defaultDetailFunction);
        }
    }

    @Override
    protected void afterReloadSuccess() {
        populateComboModels(functionModel);
        // Clears the base class's reloading flag before the saved selection is restored into the
        // refilled combo.
        isReloading = false;
        // resetting the previously selected functions (if any)
        setSelectedFunctionsFromMetaData(function.getPrimaryFunction());
    }

    @Override
    protected String getWindowTitle() {
        return BuildEditorLrb.get("R_DETAILS_FUNCTION");
    }

    @Override
    protected String getWindowHelpTopic() {
        return "r_details_function";
    }

    @Override
    protected boolean validateForm() {
        // Without a chosen function the form is invalid, whatever the columns hold.
        if (StringUtils.isEmpty(function.getPrimaryFunction())) {
            return false;
        }
        // The form also fails when there are no output columns or when any column is incomplete,
        // because hasIncompleteColumn returns true on an incomplete column.
        return outputColumns.isEmpty() ? false : !hasIncompleteColumn(outputColumns);
    }

    @Override
    protected String getValidationErrorMessage() {
        return BuildEditorLrb.get("R_INVALID_DETAIL_FUNCTION");
    }

    @Override
    protected void cleanUp() {
        // After this call getDetailFunction returns null.
        function.setOutput(null);
        function = null;
    }

    private void validateColumns() {
        List<RModelType.DetailFunction.Output.Column> model = tableModel.getSrcData();
        // An empty list is not flagged here, because the error label only marks incomplete rows.
        // Emptiness is rejected by validateForm instead.
        if (model.isEmpty()) {
            hasError = false;
        } else {
            hasError = hasIncompleteColumn(model);
        }
        errorLabel.setVisible(hasError);
        // While any row is incomplete no new row can be added. For example, after adding a blank
        // row the button stays off until that row has a name and a type.
        addColumn.setEnabled(!hasError);
    }

    private RModelType.DetailFunction getDetailFunction() {
        return function;
    }

    // returns true when any column definition is incomplete
    private boolean hasIncompleteColumn(List<RModelType.DetailFunction.Output.Column> model) {
        return model.stream().anyMatch(x -> {
            // Every row needs a non-empty name and a type. The length is checked only for
            // VARCHAR2, and must be non-null and not below zero. For example, "X" with VARCHAR2
            // and a null length is incomplete, while "X" with NUMBER and a null length is
            // complete.
            boolean invalid = StringUtils.isEmpty(x.getName()) || x.getType() == null;
            if (MiningDataType.VARCHAR_2.equals(x.getType())) {
                invalid = invalid || x.getLength() == null || x.getLength().compareTo(BigInteger.ZERO) < 0;
            }
            return invalid;
        });
    }

    /**
     * Entry point for callers. It returns an empty Optional when the dialog is not confirmed, and
     * otherwise the panel's edited working copy.
     */
    static public Optional<RModelType.DetailFunction> addDetailFunction(Context context,
        RModelType.DetailFunction detailFunction) {
        RModelType.DetailFunction function = null;
        DetailsFunctionSelectionPanel panel = new DetailsFunctionSelectionPanel(context, detailFunction);
        // Starts the function list loading through the superclass before the dialog is shown.
        panel.load();
        if (new DialogHelper(panel).showAsDialog()) {
            function = panel.getDetailFunction();
        }
        return Optional.ofNullable(function);
    }

    @Override
    protected void afterFailure() {
        // On failure the combo shows only the placeholder and is disabled, so no function can be
        // picked.
        functionModel = new DefaultComboBoxModel<>();
        functionModel.addElement(DEFAULT_OPTION);
        jDetailsChoice.setModel(functionModel);
        jDetailsChoice.setEnabled(false);
    }


    //CHECKSTYLE:ON

    /**
     * This listener keeps the chosen details function in the metadata and enables
     * the Add column button once the user has made a first selection.
     */
    private class DetailsFunctionChangeListener extends FunctionChangeListener {

        private DetailsFunctionChangeListener(DefaultComboBoxModel<RFunction> functionModel, final JTextArea definition) {
            super(functionModel, definition);
        }

        @Override
        protected void updateMetaData(String qualifiedFunction) {
            // Each selection change stores the selected function's qualified name as the primary
            // function.
            function.setPrimaryFunction(qualifiedFunction);
        }

        @Override
        protected void afterFirstUserSelection() {
            super.afterFirstUserSelection();
            // enable the ADD_COLUMN if the user makes a choice or actively changes
            // the selection
            addColumn.setEnabled(true);
        }
    }

    private class NewOutputColumnListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            RModelType.DetailFunction.Output.Column column = new RModelType.DetailFunction.Output.Column();
            // The new column has no name and no type, so hasIncompleteColumn counts it as
            // incomplete until the user fills it in.
            tableModel.addRow(column);
            // the table model's notification of its listeners will not
            // cause the JTable component to adjust its view
            int row = tableModel.getRowCount() - 1;
            DataMinerTable table = outputColumnsTable.getTable();
            table.setRowSelectionInterval(row, row);
            table.editCellAt(row, 0);
            // After editCellAt starts editing column 0, the editor component is the name text
            // field, which gets focus so the user can type at once.
            table.getEditorComponent().requestFocus();
        }
    }

    private class DeleteOutputColumnListener implements ActionListener {

        private DataMinerTable table;

        private DeleteOutputColumnListener() {
            table = outputColumnsTable.getTable();
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Drops any active cell editor without committing its value, before rows are removed.
            table.removeEditor();
            deleteRows(getRowsToDelete());
        }

        /**
         * Uses the row being edited if there is one; otherwise it uses the selected rows, which
         * may be none.
         */
        private final int[] getRowsToDelete() {
            int[] rows = new int[0];
            int editingRow = table.getEditingRow();
            if (editingRow >= 0) {
                rows = new int[] { editingRow };
            } else {
                rows = table.getSelectedRows();
            }
            return rows;
        }

        private final void deleteRows(int[] rowIndexes) {
            // Collects the row objects first and removes by object, so deleting several rows does
            // not shift indexes mid-loop. For example, for rows 1 and 3, both objects are captured
            // before either is removed.
            List<RModelType.DetailFunction.Output.Column> deleteRows = new ArrayList<>(rowIndexes.length);
            for (int rowToDelete : rowIndexes) {
                deleteRows.add(tableModel.getSrcData().get(rowToDelete));
            }
            tableModel.removeRows(deleteRows);
        }
    }

    private class OutputSignatureTableModelListener implements TableModelListener {

        @Override
        public void tableChanged(TableModelEvent e) {
            // Runs on every model event, so Delete is enabled exactly when at least one column
            // exists.
            deleteColumn.setEnabled(!outputColumns.isEmpty());
            // When a type cell changes, any text other than the VARCHAR2 value counts as NUMBER,
            // and NUMBER clears that row's length. For example, switching row 0 from VARCHAR2 to
            // NUMBER sets its length cell to null.
            if (e.getColumn() == 1) {
                int firstRow = e.getFirstRow();
                String typeString = (String) tableModel.getValueAt(firstRow, 1);
                MiningDataType type = MiningDataType.VARCHAR_2.value().equals(typeString) ?
                    MiningDataType.VARCHAR_2 : MiningDataType.NUMBER;
                if (MiningDataType.NUMBER.equals(type)) {
                    tableModel.setValueAt(null, firstRow, 2);
                }
            }
            int eventType = e.getType();
            // Only updates and inserts trigger revalidation of the error label and the Add button.
            if (eventType == TableModelEvent.UPDATE || eventType == TableModelEvent.INSERT) {
                validateColumns();
            }
        }
    }

    private class DetailsFunctionAllSchemaListener extends QueryAllSchemasListener {

        @Override
        protected void updateMetaData() {
            // After the schema scope changes, stores the qualified name of the combo's current
            // selection as the primary function again.
            String qualifiedName = ((RFunction) functionModel.getSelectedItem()).getQualifiedName();
            function.setPrimaryFunction(qualifiedName);
        }
    }

    /**
     * Document for the name cell editor. It refuses whole insertions that are too long or contain
     * multi-byte characters.
     */
    private class SizeLimitedUTF8Document extends PlainDocument {

        private int maxLength;

        public SizeLimitedUTF8Document(int maxLength) {
            this.maxLength = maxLength;
        }

        @Override
        public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
            if (StringUtils.isNotEmpty(str)) {
                // test the length of the result string after the insertion (assuming ASCII length = 1)
                if (getLength() + str.length() > maxLength || StringUtils.hasMultiByteCharacters(str)) {
                    // The whole insertion is refused rather than truncated. For example, with a
                    // limit of 30 and 28 characters present, pasting "abc" gives 31, which is over
                    // 30, so it beeps and inserts nothing.
                    Toolkit.getDefaultToolkit().beep();
                    return;
                }
            }
            // Null or empty strings skip the checks and go straight to the default insertion.
            super.insertString(offs, str, a);
        }
    }
}
