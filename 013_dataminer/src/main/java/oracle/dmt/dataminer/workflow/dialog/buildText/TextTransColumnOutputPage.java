package oracle.dmt.dataminer.workflow.dialog.buildText;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.table.TableColumn;

import oracle.dmt.dataminer.DataminerGUIPanel;
import oracle.dmt.dataminer.controls.DBObjectNameEditor;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.TextFieldLimit;
import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.utils.AttributeNameValidator;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.wizard.AbstractWizardPage;
import oracle.dmt.dataminer.wizard.group.GroupLrb;
import oracle.dmt.dataminer.workflow.xmlschema.MapTextTransformedSourceType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationSourceAttribute;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;

/**
 *
 * UI for name output columns for Text Transform
 */
public class TextTransColumnOutputPage extends AbstractWizardPage implements
        DataminerGUIPanel {
    public TextTransColumnOutputPage() {
        // initComponents must run first, because initRes sets the text of the button it creates.
        initComponents();
        initRes();
    }

    public void initRes() {
        ResourceUtils.resButton(jRevertButton,
                                DialogsLrb.get("TRANSFORM_WIZ_REVERT_ORG_NAMES"));
    }

    public void initUI() {
        // Every later use of _wizModel, including doValidation, depends on initUI having run
        // first.
        _wizModel =
                (TransformWizardModel)getTraversableContext().get("wizardModel");

        // The description pane stays in the layout but is hidden. GroupLayout by default gives
        // invisible components no space.
        jDescScrollPane.setVisible(false);

        _model = new OutputTableModel();

        // The attributes must be set before setup below, because the setters fire no table event.
        if (_wizModel.isEdit())
            _model.setEditAttributes(_wizModel.getEditAttributes());
        else
            _model.setNewAttributes(_wizModel.getNewAttributes());

        columnNameTablePanel.setup(_model,
                                   DialogsLrb.get("STOPLIST_STOPLIST_TABLE_TITLE"),
                                   0,
                                   true);

        columnNameTablePanel.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        columnNameTablePanel.getTable().setColumnSelectorAvailable(true);
        columnNameTablePanel.getTable().setShowToolTips(true);
        columnNameTablePanel.getTable().setUpdateSelectionOnSort(true);
        columnNameTablePanel.getTable().setRowSelectionAllowed(true);

        // Set column editor
        TableColumn valueCol =
            columnNameTablePanel.getTable().getColumnModel().getColumn(OUTPUT_NEW);
        DBObjectNameEditor columnEditor =
            new DBObjectNameEditor(_wizModel.getContext());
        boolean flag = SQLHelper.isExpandedObjNameEnabled(_wizModel.getContext());
        // The cell editor caps typed input at 130 characters when expanded object names are
        // enabled, otherwise at 32. The database length check in validateOutputName still applies
        // on commit.
        columnEditor.setDocument(new TextFieldLimit(flag ?
                                                    MAX_LENGTH_EX : MAX_LENGTH));
        valueCol.setCellEditor(columnEditor);

        // If creating a new table then remove the orignal output column
        if (!_wizModel.isEdit()) {
            // View and model indexes still agree here because no column has been removed or moved
            // yet. The model keeps index 1 for this column after removal, so getValueAt and
            // isCellEditable still use OUTPUT_NEW.
            TableColumn originalCol =
                columnNameTablePanel.getTable().getColumnModel().getColumn(OUTPUT_ORIGINAL);
            columnNameTablePanel.getTable().removeColumn(originalCol);

            // Disable reverting to original output names in new mode
            jRevertButton.setVisible(false);
        }

        // Sizing runs after the optional column removal, so widths fit only the visible columns.
        columnNameTablePanel.getTable().autoSizeColumnsToFit();

    }

    /**
   * Set the output names back to the original value.  Only valid when
   * in edit mode
   */
    private void revertToOriginalOutputNames() {

        // The revert button is hidden in new mode, so this runs only for edit attributes.
        List<TransformationSourceAttribute> attrs = _wizModel.getEditAttributes();

        // Aliases are changed on the list directly rather than through setValueAt, so no
        // validation runs. The table must be told afterwards that its data changed.
        for (TransformationSourceAttribute attr: attrs) {
            attr.setAlias(attr.getName());
        }

        _model.fireTableDataChanged();
    }

    public String getPageDirtyKey() {
        return "NewColumnDirty";
    }

    protected boolean doValidation(TraversableContext traversableContext) {

        // Direction 2 returns true without validating or writing. Every other direction goes
        // through validateAndWriteToState.
        if (traversableContext.getDirection() == 2)
        {
            // No need to perform this when coming back to this dialog
            return true;
        }
        else
        {
            return validateAndWriteToState(_wizModel);
        }
    }

    /**
   * Before committing the data, verify the model does not have conflicting names
   */
    public boolean validateAndWriteToState(TransformWizardModel model) {

        boolean validNew = true;

        ValidateWriteThread thread = new ValidateWriteThread(model);

        // Set the waiting message appropriate for the action
        Object[] arg = { null };
        thread.setMessage(MessageFormat.format(GroupLrb.get("VALIDATING_GROUP_TABLES_DETAILS"),
                                               arg));
        thread.setCancelable(false);

        try {
            thread.start(true);
            // The result is read after start returns. It keeps its initial true value if doWork
            // never changes it.
            validNew = thread.getValidation();
        } catch (Exception e) {
            // Set a generic error.  Let the user try again.
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e,
                                                GroupLrb.get("CREATE_GROUP_FAILURE_TITLE"),
                                                GroupLrb.get("CREATE_GROUP_FAILURE_MESG"),
                                                null);
        }

        return validNew;
    }

    // ==============================================
    // Private Inner Classes
    // ==============================================
    private static class ValidateWriteThread extends ProgressRunnable {

        private TransformWizardModel _model;

        /**
         * Starts true, so a run that never assigns it reports success.
         */
        boolean _validated = true;
        private boolean _canceled = false;
        private boolean _forceUpdate = false;

        /**
         *
         * @param model
         */
        public ValidateWriteThread(TransformWizardModel model) {
            _model = model;
        }

        /** Whether the write is forced even if the last check didn't
     * pass.
     */
        public boolean getForceUpdate() {
            return _forceUpdate;
        }

        public void setForceUpdate(boolean fUpdate) {
            _forceUpdate = fUpdate;
        }

        public boolean getValidation() {
            return _validated;
        }

        /**
         * The result is stored in _validated and read by the page through getValidation. The
         * returned object is unused, since finish does nothing with it.
         */
        protected Object doWork() throws Exception {
            try {
                _validated = true;
            } catch (Exception e) {
                _validated = false;
            }
            return null;
        }

        protected void finish(Object work) {

        }

        /*
         * If the user cancels then keep a notion that this happened. We don't
         * want to proceed
         */
        @Override protected void doCancel() {
            super.doCancel();
            _canceled = true;
        }

        public boolean isCanceled() {
            return _canceled;
        }
    }

    private void initComponents() {
        jDescScrollPane = new JScrollPane();
        jRevertButton = new JButton();
        columnNameTablePanel = new DataMinerTablePanel();
        jDescScrollPane.setBorder(null);
        // This literal text is replaced by the resource string in initRes.
        jRevertButton.setText("Revert to Original Names");
        jRevertButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    jRevertButtonActionPerformed(evt);
                }
            });
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Short.MAX_VALUE lets the leading gap grow without bound, which pushes the
        // revert button to the right edge.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                  .addGroup(layout.createSequentialGroup()
                                            .addContainerGap(237, Short.MAX_VALUE)
                                            .addComponent(jRevertButton)
                                            .addContainerGap())
                                  .addGroup(layout.createSequentialGroup()
                                            .addContainerGap()
                                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                      .addGroup(layout.createSequentialGroup()
                                                                .addComponent(columnNameTablePanel,
                                                                              GroupLayout.DEFAULT_SIZE,
                                                                              GroupLayout.DEFAULT_SIZE,
                                                                              Short.MAX_VALUE)
                                                                .addContainerGap())
                                                      .addGroup(layout.createSequentialGroup()
                                                                .addComponent(jDescScrollPane,
                                                                              GroupLayout.DEFAULT_SIZE,
                                                                              374,
                                                                              Short.MAX_VALUE)
                                                                .addGap(16,
                                                                        16,
                                                                        16)))));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(layout.createSequentialGroup()
                                          .addContainerGap()
                                          .addComponent(jDescScrollPane,
                                                        GroupLayout.PREFERRED_SIZE,
                                                        36,
                                                        GroupLayout.PREFERRED_SIZE)
                                          .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                          .addComponent(jRevertButton)
                                          .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                          .addComponent(columnNameTablePanel,
                                                        GroupLayout.PREFERRED_SIZE,
                                                        GroupLayout.DEFAULT_SIZE,
                                                        GroupLayout.PREFERRED_SIZE)
                                          .addContainerGap(GroupLayout.DEFAULT_SIZE,
                                                           Short.MAX_VALUE)));
    }

    private void jRevertButtonActionPerformed(ActionEvent evt) {
        revertToOriginalOutputNames();
    }

    private TransformWizardModel _wizModel;
    private OutputTableModel _model;

    // For validating length of entered label
    private static int MAX_LENGTH = 32;
    private static int MAX_LENGTH_EX = 130;

    // Model used to display/edit the output columns
    private class OutputTableModel extends SimpleBaseTableModel {

        public OutputTableModel() {
            // _isEdit is still null here, so getRowCount returns 0 and the table starts empty.
            // Rows appear only after one of the setters runs and the panel is set up.
            super.setColumnIdentifiers(_outputColumnNames);
            super.setRowCount(getRowCount());
        }

        // Set the list of attributes being manipulated on to the UI
        // e.g. editing a specific text transformations outputs
        public void setEditAttributes(List<TransformationSourceAttribute> attrs) {
            _editAttributes = attrs;
            _isEdit = Boolean.TRUE;
        }

        // Set the list of attributes being manipulated on to the UI
        // e.g. creating a new actions outputs not part of a specific
        // transformation
        public void setNewAttributes(List<MapTextTransformedSourceType> attrs) {
            _newAttributes = attrs;
            _isEdit = Boolean.FALSE;
        }


        public int getRowCount() {
            if (_isEdit == null)
                return 0;

            // The row count follows whichever list was set last. Setting a list does not notify
            // listeners.
            return (_isEdit.booleanValue()) ? _editAttributes.size() : _newAttributes.size();
        }


        /**
         * The column index is a model index. Hiding the original column in new mode does not shift
         * it.
         */
        public boolean isCellEditable(int iRow, int iColumn) {

            // Only the new name column is editable
            if (iColumn == OUTPUT_NEW)
            {
                return true;
            }
            else
                return false;

        } // isCellEditable


        public Object getValueAt(int iRow, int iColumn) {
            assert (iRow >= 0 && iRow < getRowCount()) : "row out of bounds!";
            assert (iColumn >= 0 && iColumn < getColumnCount()) :
            "column out of bounds";

            // No data yet
            if (getRowCount() == 0)
                return "Loading...";

            String value = null;

            switch (iColumn) {
                case OUTPUT_SOURCE:
                    // This is reached only when getRowCount is above zero, which requires _isEdit
                    // to be non-null. The auto-unboxing here therefore cannot meet a null.
                    if (_isEdit)
                        value = _editAttributes.get(iRow).getName();
                    else
                        value = _newAttributes.get(iRow).getKey().getSource();

                    break;
                case OUTPUT_ORIGINAL:
                    if (_isEdit)
                        value = _editAttributes.get(iRow).getName();
                    else
                        value = null;
                    break;

                case OUTPUT_NEW:
                    if (_isEdit)
                        value = _editAttributes.get(iRow).getAlias();
                    else
                        value = _newAttributes.get(iRow).getKey().getName();

                    break;
                default:
                    assert false : "Out of bounds column";
            }

            return value;
        } /*end getValueAt */

        // Only save the edits for the new column name.  Since these
        // are editable in the UI we'll need to populate the data model
        // edits directly.
        public void setValueAt(Object value, int iRow, int iColumn) {
            assert (iRow >= 0 && iRow < getRowCount()) : "row out of bounds!";
            assert (iColumn >= 0 && iColumn < getColumnCount()) :
            "column out of bounds";

            switch (iColumn) {
                case OUTPUT_NEW:

                    // Get the current new name.  This is either the alias({new} value)
                    // or the output name if {new} was not previously set
                    String oldName = null;
                    String inputVal = null;

                    if (_isEdit)
                        oldName = _editAttributes.get(iRow).getAlias();
                    else
                        oldName = _newAttributes.get(iRow).getKey().getName();

                    if (value != null)
                        inputVal = ((String)value).trim();

                    // The model stores names without quotes, so when the entry is quoted the old
                    // name is wrapped in quotes too. Then re-confirming an unchanged quoted name
                    // compares equal and is not treated as a rename.
                    if (oldName != null) {
                        // Want to make sure the old name is double quoted when doing the
                        // comparison to determine if the user changed the name.  This is
                        // done because on first edit (with the cell-editor) the tooltip
                        // returns the name of the column without double quotes even if the
                        // column is defined as case-sensitive.  If the user makes no changes
                        // and goes out of focus then the old value was not case-sensitive
                        // compared to the new one (double quotes were stripped) and thus the
                        // name is changed.
                        if (StringUtils.isDoubleQuotedString(inputVal))
                            oldName = StringUtils.addDoubleQuotes(oldName);
                    }

                    // An empty entry skips uppercasing and every validation check. It is then
                    // saved as the new name unless the old name is also empty.
                    if (inputVal.length() != 0)
                    {
                        // The new value does not look anything like a case sensitive name
                        // in double quotes then convert it to uppercase.
                        if (!StringUtils.isDoubleQuotedString(inputVal))
                            inputVal = inputVal.toUpperCase();

                        // Check if the new name value entered is valid DB object name
                        if (!validateOutputName(iRow,
                                                inputVal,
                                                _wizModel.getContext(),
                                                true))
                            return;
                    }

                    // If the old name and new name are the same then return
                    // there is nothing to do
                    if (oldName != null && oldName.compareTo(inputVal) == 0)
                        return;

                    // Save off the value in the model (remove the double
                    //  quotes from the input value before saving as the
                    // model save outside the double quotes
                    String safeVal =
                        StringUtils.trimDoubleQuotes(inputVal);


                    // See what we are in edit or new mode
                    if (_isEdit)
                        _editAttributes.get(iRow).setAlias(safeVal);
                    else
                        _newAttributes.get(iRow).getKey().setName(safeVal);

                    break;

                default:
                    assert false : "Invalid option";
            }

        }

        // Return true if the name specified is a valid DB object name
        // Return false if not valid
        // oldName - forcing the input string to be upper case so we are ensuring
        //           tht we do not end up with down cased names in the model
        private boolean validateOutputName(int iRow,
                                           String inputName,
                                           Context ctx,
                                           boolean oldName) {

            boolean retval = true;

            if (inputName.length() != 0)
            {
                // Make sure it is a valid db name.  If it is case sensitive
                // then make it valid by the CS rules, otherwise treat it
                // as if it is uppercase
                if (!StringUtils.isDoubleQuotedString(inputName) &&
                    !AttributeNameValidator.isNameValidNonQuoted(inputName,
                                                                 oldName))
                    return false;

                // Force to uppercase only if it does not look like a
                // case sensitive name
                String checkName =
                    (!StringUtils.isDoubleQuotedString(inputName)) ? inputName.toUpperCase() :
                    StringUtils.trimDoubleQuotes(inputName);

                if (!AttributeNameValidator.isNameValid(checkName, oldName))
                    return false;

                // Make sure it is a unique name in the list
                if (!isNameUnique(iRow, checkName))
                    return false;


                // Look at the db length to see if the new name fits.
                if (!AttributeNameValidator.isNameLengthValidInDB(ctx,
                                                                  checkName,
                                                                  false))
                {
                    MessageDialog.error(Ide.getMainWindow(),
                                        DialogsLrb.get("ADD_BUILDTEXT_DIALOG_ERROR_NAME_LONG"),
                                        DialogsLrb.get("ERROR_TITLE"),
                                        null);
                    return false;
                }
            }

            return retval;

        } /* validateOutputName */

        // Make sure the name entered is unique
        // Return true if unique, else false
        private boolean isNameUnique(int iRow, String inputStr) {

            String newOutputName = null;
            Object currItem = null;

            if (_isEdit)
                currItem = _editAttributes.get(iRow);
            else
                currItem = _newAttributes.get(iRow).getKey();

            for (MapTextTransformedSourceType item:
                (List<MapTextTransformedSourceType>) (List) _wizModel.getTransformedAttributes().getMapTextTransformedSource()) {

                // Skip the currently selected item.  We dont want it
                // to come up as a duplicate name
                if (currItem == item.getKey())
                    continue;

                // Edit mode compares against aliases and new mode against names. This matches the
                // field setValueAt writes in each mode.
                if (_isEdit)
                    newOutputName = item.getKey().getAlias();
                else
                    newOutputName = item.getKey().getName();


                // The match is exact and case-sensitive. The stored names have no quotes, and
                // checkName has its quotes stripped, so both sides use the same form.
                if (newOutputName != null &&
                    newOutputName.compareTo(inputStr) == 0) {
                    MessageDialog.error(Ide.getMainWindow(),
                                        DialogsLrb.get("ADD_BUILDTEXT_DIALOG_ERROR_DUPLICATE_NAME"),
                                        DialogsLrb.get("ERROR_TITLE"),
                                        null);
                    return false;
                }
            }

            return true;
        }

        private Boolean _isEdit = null;
        private List<TransformationSourceAttribute> _editAttributes;
        private List<MapTextTransformedSourceType> _newAttributes;
    }

    // Column headers and helper constants for indexes into the output name columns
    private String[] _outputColumnNames =
    { DialogsLrb.get("TRANSFORM_WIZ_OUTPUT_SOURCE"),
      DialogsLrb.get("TRANSFORM_WIZ_OUTPUT_ORIGINAL"),
      DialogsLrb.get("TRANSFORM_WIZ_OUTPUT_NEW") };

    /**
     * These are model column indexes, used both by the table model and for view lookups made
     * before any column is removed.
     */
    private static final int OUTPUT_SOURCE = 0;
    private static final int OUTPUT_ORIGINAL = 1;
    private static final int OUTPUT_NEW = 2;

    private JScrollPane jDescScrollPane;
    private JButton jRevertButton;
    private DataMinerTablePanel columnNameTablePanel;
}
