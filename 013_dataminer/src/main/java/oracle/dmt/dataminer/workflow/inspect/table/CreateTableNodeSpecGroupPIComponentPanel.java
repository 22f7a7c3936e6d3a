/*
 * Shows and edits the output name and the table-or-view choice of a create-table workflow node in
 * the property inspector, and writes changes back through the property model. The constructor
 * builds the widgets, applies resource texts, then loads the node's data and attaches listeners. A
 * typed name is checked by an input verifier when focus leaves the field or Enter is pressed, and
 * only a name that passes is stored, inside one command transaction. Switching to view also clears
 * key and index on every input column and asks for the SQL expression to be regenerated. A length
 * and dot check marks the field with a warning border without blocking input.
 */
package oracle.dmt.dataminer.workflow.inspect.table;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.controls.TextFieldLimit;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.utils.TableNameValidator;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.WorkflowEditor;
import oracle.dmt.dataminer.workflow.dialog.data.DataDialogsLrb;
import oracle.dmt.dataminer.workflow.inspect.PIComponentPanel;
import oracle.dmt.dataminer.workflow.inspect.Property;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodeInspectorElement;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.CreateTableNode;
import oracle.dmt.dataminer.workflow.model.NodeMessagesLrb;
import oracle.dmt.dataminer.workflow.xmlschema.CreateTableNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DBAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.DBColumnType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.editor.EditorManager;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;

/**
 * A panel for setting the name and the type (table or view) of the output table.
 */
public class CreateTableNodeSpecGroupPIComponentPanel extends PIComponentPanel implements ActionListener {
    /**
     * Character limit of the text field's document, two more than MAXIMUM so that a MAXIMUM-length
     * name plus its two surrounding double quotes still fits.
     */
    private static final int MAX_LENGTH = 32;
    /**
     * Field limit used when expanded object names are enabled, two more than MAXIMUM_EX for the
     * same reason.
     */
    private static final int MAX_LENGTH_EX = 130;
    /**
     * Longest name, quotes excluded, that validateTableName accepts without a warning in standard
     * mode; a 31-character name gets the too-long warning.
     */
    private static final int MAXIMUM = 30;
    /**
     * Longest unquoted name allowed without a warning when expanded object names are enabled.
     */
    private static final int MAXIMUM_EX = 128;
    
    /**
     * Node whose data fills the panel; reset by both initUI and updateUI from the current model.
     */
    private AbstractDataNode _targetNode;


    private ButtonGroup buttonGroup1;
    private JLabel jLabelName;
    private JLabel jLabelType;
    private JRadioButton jRadioButtonTable;
    private JRadioButton jRadioButtonView;
    private JTextField jTextFieldName;
    
    /**
     * Constructor.
     * @param model PropertyModel.
     */
    public CreateTableNodeSpecGroupPIComponentPanel(PropertyModel model) {
        // The three init calls must run in this order: initRes and initUI use widgets that only
        // exist once initComponents has run.
        super(model);
        initComponents();
        initRes();
        initUI(model);
    }

    private void initComponents() {
        buttonGroup1 = new ButtonGroup();
        jLabelName = new JLabel();
        jTextFieldName = new JTextField();
        jRadioButtonTable = new JRadioButton();
        jRadioButtonView = new JRadioButton();
        jLabelType = new JLabel();

        // Placeholder texts; initRes replaces them with resource strings.
        jLabelName.setText("Name:");

        jRadioButtonTable.setText("Table");

        jRadioButtonView.setText("View");

        jLabelType.setText("Type:");

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLabelType, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabelName, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 39, Short.MAX_VALUE))
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jRadioButtonTable)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jRadioButtonView))
                    .addComponent(jTextFieldName, GroupLayout.PREFERRED_SIZE, 185, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(136, Short.MAX_VALUE))
        );

        // Gives the Table and View buttons the same width.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jRadioButtonTable, jRadioButtonView});

        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(4, 4, 4)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelName, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jTextFieldName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelType)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jRadioButtonTable)
                        .addComponent(jRadioButtonView)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }
    
    public void initRes() {
        //OUTPUT TABLE
        ResourceUtils.resLabel(jLabelName, jTextFieldName, TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_SPEC_NAME"));
        
        // TABLE TYPE
        jLabelType.setText(TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_SPEC_TYPE"));
        // Resource texts replace the placeholders set in initComponents.
        jRadioButtonTable.setText(TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_SPEC_TABLE"));
        jRadioButtonView.setText(TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_SPEC_VIEW"));
        // Non-opaque so the buttons show the panel background.
        jRadioButtonTable.setOpaque(false);
        jRadioButtonView.setOpaque(false);
        // Putting both buttons in one group makes them exclusive, which lets actionPerformed read
        // the result from the Table button alone.
        buttonGroup1.add(jRadioButtonTable);
        buttonGroup1.add(jRadioButtonView);
    }
    
    public void initUI(PropertyModel model) {
        
        // Narrows the stored model; a model of any other type fails here with a
        // ClassCastException, unlike updateUI, which ignores it.
        this._model = (WorkflowCreateTableNodePropertyProxyModel)model;
         
        _targetNode = (AbstractDataNode) getTargetNode(_model);
        NodeType nodeType = _targetNode.getData();      
        // For data that is not a create-table node, the panel keeps its defaults: no length limit,
        // verifier or listeners are installed.
        if( false == (nodeType instanceof CreateTableNodeType)) {
            return;
        }

        // fill data
        CreateTableNodeType tableNodeType = (CreateTableNodeType)nodeType;
        
        // table type 
        boolean isTable = tableNodeType.isTable();
        // Both buttons are set explicitly so exactly one is selected from the node's flag.
        jRadioButtonTable.setSelected(isTable);
        jRadioButtonView.setSelected(!isTable);
        
        // name
        String tableName = tableNodeType.getTableName();
        boolean isEnableExpandedObjLen = SQLHelper.isExpandedObjNameEnabled(getContext(_model));
        // The limited document must be installed before setText below, because replacing the
        // document afterwards would discard the text.
        jTextFieldName.setDocument(new TextFieldLimit(isEnableExpandedObjLen ? (MAX_LENGTH_EX): MAX_LENGTH));
        // The same verifier runs on focus transfer through setInputVerifier and on Enter through
        // the key listener below.
        TableNameInputVerifier inputVerifier = new TableNameInputVerifier(jTextFieldName, getContext((_model)));
        jTextFieldName.setInputVerifier(inputVerifier);
        
        // A stored name that fails the non-quoted check is shown wrapped in double quotes, so the
        // field shows it in quoted form.
        if( false == StringUtils.isValidNonQuotedDBObjectName(tableName)) {
            // not a valid non-quoted name, add double quotes
            tableName = StringUtils.addDoubleQuotes(tableName);
        }
        jTextFieldName.setText(tableName);

        // Read-only state is applied before listeners exist, so enabling and disabling fires
        // nothing.
        setControlsWritable();

        // add listener
        jRadioButtonTable.addActionListener(this);
        // Listeners are attached only here; updateUI reloads data but attaches none, so repeated
        // selection changes do not stack listeners.
        jRadioButtonView.addActionListener(this);
                       
        CustomTableNameValidator validator = new CustomTableNameValidator(inputVerifier);
        jTextFieldName.addFocusListener(validator);
        jTextFieldName.addKeyListener(validator);
        
        // Marks the initial name with a warning border if it breaks the length or dot rules.
        validateTableName(tableName);
    }
     
    /**
     * Set control readonly status
     */
    private void setControlsWritable() {
        // All three inputs follow the single writable flag together.
        boolean isWritable = isWritable();
        this.jRadioButtonTable.setEnabled(isWritable);
        this.jRadioButtonView.setEnabled(isWritable);
        this.jTextFieldName.setEnabled(isWritable);
    }

    /**
     * Runs the verifier when Enter is released in the name field; focus changes are already
     * covered by the input verifier, so both focus methods stay empty.
     */
    class CustomTableNameValidator extends KeyAdapter implements FocusListener {
        boolean busy = false;
        TableNameInputVerifier _verifier;

        public CustomTableNameValidator(TableNameInputVerifier verifier) {
            _verifier = verifier;
        }

        private void validateName() {
            // The busy flag stops a nested call while verify is still running, for instance while
            // one of its modal dialogs is open.
            if (busy) {
                return;
            }
            try {
                busy = true;
                _verifier.verify( jTextFieldName);
            } finally {
                busy = false;
            }
        }

        public void focusGained(final FocusEvent event) {
        }

        public void focusLost(final FocusEvent event) {
        }

        public void keyReleased(final KeyEvent keyEvent) {
            char ch = keyEvent.getKeyChar();
            if (ch == '\n') {
                validateName();
            }
        }
    }

    /**
     * Checks a typed name against the node's stored name, the workflow's node names and the
     * database, then either stores it or puts back the last stored name.
     */
    class TableNameInputVerifier extends InputVerifier {
        JTextField _textField;

        /**
         * Reloaded from the node at the start of each verify and used to restore the text after a
         * rejection.
         */
        String _currentValue; // validated name
                              // (as opposed to invalid name typed by user)
        Context _context;

        public TableNameInputVerifier(JTextField field, Context context) {
            super();
            _textField = field;
            _context = context;
        }

        /**
         * Returns false for a rejected name, which under the standard InputVerifier contract keeps
         * focus in the field.
         */
        public boolean verify(final JComponent component) {
            boolean ok = true;
            if (component instanceof JTextField) {
                // Remember old value before the change
                _currentValue =
                        ((CreateTableNodeType)
                                (((CreateTableNode)getTargetNode(_model, CreateTableNodeType.class)).getData())
                        ).getTableName();

                JTextField textField = (JTextField) component;
                // Leading and trailing spaces are ignored before any check.
                String name = textField.getText().trim();

                // An empty name shows an error and marks the result failed, but the steps below
                // still run, so a blank field ends in restoring the stored name.
                if (name.length() == 0) {
                    String title = TablePIPropertyLrb
                        .get("PI_CREATE_TABLE_NODE_GROUP_SPEC_ERROR_TITLE");
                    String message = TablePIPropertyLrb
                    .get("PI_CREATE_TABLE_NODE_GROUP_NAME_MISSING");

                    MessageDialog.error(Ide.getMainWindow(), message, title,
                            null);
                    ok = false;
                }

                // When the data-loss check reports a problem the method returns false at once,
                // without restoring the text or storing anything.
                if (StringUtils.checkDataLossWithMsg(_context, name,
                        NodeMessagesLrb.get("ERROR_TITLE"), true)) {
                    return false;
                }

                // need add double quote to treat the name as same or not
                if( StringUtils.isDoubleQuotedString(name)) {
                    // must a double quoted name
                    _currentValue = StringUtils.addDoubleQuotes(_currentValue);
                }

                       
                // need convert all characters to uppercase except double quoted
                if( ok && !StringUtils.isDoubleQuotedString(name)) {
                    // not double quoted string, need convert to upper case
                    name = name.toUpperCase();
                }
                           
                try {
                    // All checks run only when the name differs from the stored one; a null stored
                    // name also skips them.
                    if (_currentValue != null
                            && _currentValue.compareTo(name) != 0) {
                        // Can't use the same name as another table in the
                        // workflow
                        String nameNonQuote =
                                StringUtils.trimDoubleQuotes(name);
                        // Duplicate node names are compared without quotes, so "ABC" and ABC
                        // collide.
                        if (ok && isDuplicateName(nameNonQuote)) {
                            MessageDialog
                                    .error(
                                            Ide.getMainWindow(),
                                            TablePIPropertyLrb
                                                    .get("PI_CREATE_TABLE_NOT_UNIQUE_MSG"),
                                            TablePIPropertyLrb
                                                    .get("PI_CREATE_TABLE_SYSTEM_ERROR_TITLE"),
                                            null);

                            ok = false;
                        }

                        // Syntax check of the name against the connection; a failure marks the
                        // result failed without a dialog of its own here.
                        if( ok && !TableNameValidator
                                .validateTableName(name, null, _context, true)) {
                            ok = false;
                        }

                        // A name already in use in the database only asks for confirmation;
                        // confirming keeps the name, declining rejects it.
                        if (ok
                                && !TableNameValidator.isTableNameUnique(
                                        _context, name)) {
                            String msg =
                                    MessageFormat
                                            .format(
                                                    DataDialogsLrb
                                                            .get("TABLE_VALIDATION_ERROR_IN_USE"),
                                                    name);
                            if (!MessageDialog
                                    .confirm(Ide.getMainWindow(), msg,
                                            DataDialogsLrb
                                                    .get("TABLE_VALIDATION_ERROR_TITLE"),
                                            null)) {
                                ok = false;
                            }
                        }
                    }
                } catch (Exception e) {
                    ExceptionDialog
                            .showExceptionDialog(Ide.getMainWindow(), e,
                                    DataDialogsLrb
                                            .get("TABLE_VALIDATION_ERROR_TITLE"),
                                    DataDialogsLrb
                                            .get("TABLE_VALIDATION_ERROR_SYSTEM_ERROR"),
                                    null);
                    ok = false;
                }

                // The restore is deferred to the event thread, after the current event, and puts
                // back the stored name, quoted if the entry was quoted.
                if (!ok) {
                    // restore the last validated name later on the event thread
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            _textField.setText(_currentValue);
                        }
                    });
                } else {
                    // A passing name goes to setTableName, which ignores it if it matches the
                    // stored name.
                    setTableName(name);
                }
            }
            return ok;
        }
    }

    /**
     * Stores a new table name on the node, without surrounding quotes, as one named command
     * transaction.
     */
    private void setTableName(final String name) {
        // Blank names are never stored.
        if (name == null || name.trim().length() == 0) {
            return;
        }

        CreateTableNode targetNode = (CreateTableNode)getTargetNode(_model, CreateTableNodeType.class);
        String oldTableName = ((CreateTableNodeType)(targetNode.getData())).getTableName();
        if (oldTableName != null && oldTableName.trim().length()>0) {
            // The comparison drops quotes from the new name only, matching how names are stored,
            // so re-entering the same name causes no model change.
            if (oldTableName.equals(StringUtils.trimDoubleQuotes(name))) {
                // same value, don't set property.
                return;
            }
        }

        String tableNameWithoutDoubleQuote = StringUtils.trimDoubleQuotes(name);
        
        // Requires a non-empty selection in the context whose first element carries a
        // WorkflowNodeInspectorElement; it is revalidated after the update.
        WorkflowNodeInspectorElement inspectorElt = (WorkflowNodeInspectorElement)getContext(_model).getSelection()[0].getData();

        ComplexProperty p = new ComplexProperty(
                "tableName", tableNameWithoutDoubleQuote);

        CommandProcessor commandProcessor = CommandProcessor.getInstance();
        // Opens a named transaction so the property change is recorded as one step; endTrans in
        // finally closes it even when setValueAt or validate throws.
        commandProcessor.beginTrans(TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_SPEC_TABLE_NAME_TXN"));
        try{
            _model.setValueAt(TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_SPEC_TABLE_NAME"),
                    targetNode, p, CreateTableNodePropertyModel.TABLE_NAME.index);
            inspectorElt.validate(true);
        } catch (Exception e) {
            // Failures are shown in a dialog and not rethrown, so the field can keep a name the
            // model did not accept.
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e,
                    TablePIPropertyLrb.get("PI_CREATE_TABLE_SYSTEM_ERROR_TITLE"),
                    TablePIPropertyLrb.get("PI_CREATE_TABLE_SYSTEM_ERROR_MESG"), null);
         } finally {
            commandProcessor.endTrans();
         }
    }

    /**
     * Notify associated model of modification
     * @param evt
     */
    public void actionPerformed(ActionEvent evt) {
        // Builds a list of property changes for the clicked button and applies them in one
        // setValueAt call.
        ComplexProperty p = null;
        String labelResName = null;
        if (evt.getSource().equals(jRadioButtonTable)) {
            // Both branches read the Table button because the button group keeps the two
            // exclusive: clicking View yields isTable false.
            boolean isTable = this.jRadioButtonTable.isSelected();
            p = new ComplexProperty(
                    "isTable", Boolean.valueOf(isTable));
            // The button's label becomes the name passed to the model with the change.
            labelResName = TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_SPEC_TABLE");
        } else if (evt.getSource().equals(jRadioButtonView)) {
            boolean isTable = this.jRadioButtonTable.isSelected();
            p = new ComplexProperty(
                    "isTable", Boolean.valueOf(isTable));
            labelResName = TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_SPEC_VIEW");
        }

        if (p != null) {
            List<Property> attrs = new ArrayList<Property>();
            // The isTable change is always first in the list, keyed by the IS_TABLE index as a
            // string.
            attrs.add(new Property(String
                    .valueOf(CreateTableNodePropertyModel.IS_TABLE.index),
                    null, p, null, null));

            CreateTableNode targetNode = (CreateTableNode)getTargetNode(_model, CreateTableNodeType.class);

            // when the type changes to view, reset key and index of the input
            // columns and regenerate the SQL expression
            if( p.getData() != null &&
                ( p.getData() instanceof Boolean) && 
                false == ( (Boolean)p.getData()).booleanValue()) {            
                
                DBAttributes dbAttributes = ((CreateTableNodeType)(targetNode.getData())).getDBAttributes();
                
                // With no attribute object or an empty column list, only the isTable change is
                // applied.
                if( dbAttributes != null) {               
                    List<DBColumnType> lstDBColumns =  dbAttributes.getDBAttribute();
                    if( lstDBColumns != null && 
                        false == lstDBColumns.isEmpty()) {
                                    
                        DBAttributes newDBAttributes = new DBAttributes();
                        List<DBColumnType> lstNewDBColumns = newDBAttributes.getDBAttribute();
                        
                        // store the old input column list to undo
                        DBAttributes oldDBAttributes = new DBAttributes();
                        List<DBColumnType> lstOldDBColumns = oldDBAttributes.getDBAttribute();
                                
                        // Each column is copied twice: the new copy has key and index set to "No",
                        // the old copy keeps every field and serves as the old data of the change.
                        for(int i = 0; i < lstDBColumns.size(); i++) {
                            DBColumnType copyDBColumn = new DBColumnType();
                            copyDBColumn.setAlias(( lstDBColumns.get(i)).getAlias());
                            copyDBColumn.setAnnotation(( lstDBColumns.get(i)).getAnnotation());
                            copyDBColumn.setDataType(( lstDBColumns.get(i)).getDataType());
                            copyDBColumn.setName(( lstDBColumns.get(i)).getName());
                            copyDBColumn.setStatus(( lstDBColumns.get(i)).getStatus());
                                    
                            // A view cannot carry key or index settings, so every column loses
                            // them.
                            copyDBColumn.setKey("No");
                            copyDBColumn.setIndex("No");
                                    
                            lstNewDBColumns.add( copyDBColumn);
                            
                            DBColumnType copyOldDBColumn = new DBColumnType();
                            copyOldDBColumn.setAlias(( lstDBColumns.get(i)).getAlias());
                            copyOldDBColumn.setAnnotation(( lstDBColumns.get(i)).getAnnotation());
                            copyOldDBColumn.setDataType(( lstDBColumns.get(i)).getDataType());
                            copyOldDBColumn.setName(( lstDBColumns.get(i)).getName());
                            copyOldDBColumn.setStatus(( lstDBColumns.get(i)).getStatus());
                            copyOldDBColumn.setKey(( lstDBColumns.get(i)).getKey());
                            copyOldDBColumn.setIndex(( lstDBColumns.get(i)).getIndex());
                            
                            lstOldDBColumns.add( copyOldDBColumn);
                        }
                                                
                        // the SQL expression is regenerated;
                        // here use complex property to pass information to model

                        ComplexProperty pInputColumns = new ComplexProperty(
                                              CreateTableNode.INPUT_COLUMNS, newDBAttributes);
                        // Keeping the full old column list with the change lets the model put the
                        // previous key and index values back.
                        pInputColumns.setOldData( oldDBAttributes);
                        attrs.add(new Property(String
                                      .valueOf(CreateTableNodePropertyModel.INPUT_COLUMNS.index),
                                      null, pInputColumns, null, null));
                                         
                        // The marker value asks the model to regenerate the SQL expression; the
                        // current expression is kept as old data next to it.
                        ComplexProperty pSqlExpression = new ComplexProperty(
                                              "SQL_EXPRESSION", 
                                              "SQL_EXPRESSION_GENERATE");
                        pSqlExpression.setOldData( targetNode.getSQLExpression());
                        attrs.add(new Property(String
                                      .valueOf(CreateTableNodePropertyModel.SQL_EXPRESSION.index),
                                      null, pSqlExpression, null, null));
                                
                    }
                }
            }
                        
            // The flag, the columns and the SQL request are applied together, so they change as
            // one edit.
            _model.setValueAt(labelResName, targetNode, attrs);
        }
    }
    
    /**
     * Update detail panel if the selection changes
     */
    public void updateUI(PropertyModel model) {
        
        // Models of any other type leave the panel unchanged.
        if( false == ( model instanceof WorkflowCreateTableNodePropertyProxyModel)) {
            return;
        }
        
        this._model = (WorkflowCreateTableNodePropertyProxyModel)model;
        
        _targetNode = (AbstractDataNode)getTargetNode(_model);

        NodeType nodeType = _targetNode.getData();
        // As in initUI, data that is not a create-table node leaves the fields as they are.
        if( false == ( nodeType instanceof CreateTableNodeType)) {
            return;
        }
                   
        // fill data
        CreateTableNodeType tableNodeType = (CreateTableNodeType)nodeType;
        
        // table type 
        boolean isTable = tableNodeType.isTable();
        jRadioButtonTable.setSelected(isTable);
        jRadioButtonView.setSelected(!isTable);

        // name
        String tableName = tableNodeType.getTableName();
        // Same quoting rule as initUI, so the field always shows the name in the same form.
        if( false == StringUtils.isValidNonQuotedDBObjectName(tableName)) {
            // not a valid non-quoted name, add double quotes
            tableName = StringUtils.addDoubleQuotes(tableName);
        }
             


        // The document limit set in initUI is kept; this only replaces the text.
        jTextFieldName.setText(tableName);


        // need validate the name
        validateTableName(tableName);
        
      
        // Writable state is refreshed because the newly selected node may differ in it.
        setControlsWritable();
        
    }


    /**
     * Shows a warning border and tooltip on the name field instead of rejecting input; a name
     * without problems gets its normal border back.
     */
    private void validateTableName(String tableName) {
        String warningMessage =  null;
        // Lengths are measured without quotes, so "ABC" counts as three characters.
        String removeQuotedTableName=StringUtils.trimDoubleQuotes(tableName);
        
        boolean isEnableExpandedObjLen = SQLHelper.isExpandedObjNameEnabled(getContext(_model));
        // With expanded names enabled only the longer length limit is checked; the dot rule below
        // applies only in standard mode.
        if( isEnableExpandedObjLen) {
            if( removeQuotedTableName.length() > MAXIMUM_EX) {
                warningMessage =  TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_NAME_TOO_LONG_EX_ERROR");   
            }
        } else if( removeQuotedTableName.length() > MAXIMUM) {
            warningMessage =  TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_NAME_TOO_LONG_ERROR");
        } else if(( false == StringUtils.isDoubleQuotedString( tableName))&&
                  ( false == StringUtils.containsNoDot(removeQuotedTableName))) {
            warningMessage = TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_TABLE_NAME_ERROR");
        }
        
        if( warningMessage != null) {
            // The warning text is wrapped as an issue list for the border and tooltip helper.
            List issues = openIssue(warningMessage);
            addWarningBorderAndTooltip(this.jTextFieldName, issues);            
        } else {
            restoreBorder(this.jTextFieldName);
        }
        
    }

    /**
     * duplicate name check
     * @param name
     * @return true if its is duplicate name, else false
     */
    private boolean isDuplicateName(String name) {
        boolean isDupName = false;
        // Only a workflow editor can report node names; with any other current editor, or none,
        // the name never counts as a duplicate.
        if (EditorManager.getEditorManager().getCurrentEditor() instanceof WorkflowEditor) {
            WorkflowEditor editor =
                (WorkflowEditor) EditorManager.getEditorManager().getCurrentEditor();
            // The editor decides whether a node with this name already exists in the workflow.
            isDupName = editor.doesNodeNameAlreadyExist(name);
        }
        return isDupName;
    }
    
   }
