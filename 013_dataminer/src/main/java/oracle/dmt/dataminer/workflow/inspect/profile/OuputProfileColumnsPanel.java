/*
 * Shows and edits the output of a data profile node: a text field holds the statistics table name,
 * and a read-only table lists the profiled output attributes. The constructor builds the layout
 * and applies resource labels, then initUI loads the node's data; updateUI later reloads the lists
 * and the name from a new property model. A typed name goes through TableNameInputVerifier, which
 * checks it for emptiness, syntax and uniqueness, then either reverts the field or commits the
 * name through setTableName inside a command transaction. CustomTableNameValidator runs that
 * verifier when Enter is released and restores the focus-gain name when the data loss check on
 * focus loss reports a problem.
 */
package oracle.dmt.dataminer.workflow.inspect.profile;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.Collator;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.PreferencesLrb;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.TextFieldLimit;
import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.dmt.dataminer.controls.renderers.IconCellRenderer;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.teditor.graph.GraphLrb;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.utils.TableNameValidator;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.dialog.data.DataDialogsLrb;
import oracle.dmt.dataminer.workflow.inspect.PIComponentPanel;
import oracle.dmt.dataminer.workflow.inspect.PropertyLrb;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.table.TablePIPropertyLrb;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.DataProfileNode;
import oracle.dmt.dataminer.workflow.model.Node;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.Attributes;
import oracle.dmt.dataminer.workflow.xmlschema.DataNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DataProfileNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;

/**
 * This class implements a panel used for data profile node output - columns statistics dialog.
 */
public class OuputProfileColumnsPanel extends PIComponentPanel {
    /**
     * Constructor
     *
     * @param model model
     */
    public OuputProfileColumnsPanel(PropertyModel model) {
        super(model);

        // initComponents must run first, because initRes and initUI both use the label, field and
        // table panel it creates.
        initComponents();
        initRes();
        initUI(model);
    }

    /**
     * Initialize components (auto generated method).<br>
     */
    private void initComponents() {
        jLabelName = new JLabel();
        jTextFieldName = new JTextField();
        tablePanel = new DataMinerTablePanel();

        jLabelName.setText("Name:"); // NOI18N

        // Horizontally, the table stretches across the full width, and the name row has a fixed
        // 40-pixel label and a 192-pixel field followed by a gap that takes the spare width.
        // Vertically, a 4-pixel top gap comes first, then the baseline-aligned name row, then the
        // table, which takes the remaining height.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(tablePanel, GroupLayout.DEFAULT_SIZE, 448, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabelName, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jTextFieldName, GroupLayout.PREFERRED_SIZE, 192, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(4, 4, 4)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelName, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jTextFieldName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(tablePanel, GroupLayout.DEFAULT_SIZE, 254, Short.MAX_VALUE)
                .addContainerGap())
        );
    }

    /**
     * Initialize components with resource strings (auto generated).
     */
    public void initRes() {
        ResourceUtils.resLabel(jLabelName, jTextFieldName, ProfileGroupPIPropertyLrb.get("PI_PROFILE_OUTPUT_TABLE_NAME"));
    }

    public void initUI(PropertyModel model) {
        _model = (WorkflowDataProfileNodePropertyProxyModel) model;
        _targetNode = (AbstractDataNode) getTargetNode(_model);

        DataNodeType targetData = (DataNodeType) _targetNode.getData();
        // When the node data is not profile data, the method returns before the field gets its
        // length limit, verifier or listeners, and no table model is installed.
        if (false == targetData instanceof DataProfileNodeType) {
            return;
        }

        DataProfileNodeType data = (DataProfileNodeType) targetData;
        String tableName = data.getStatisticTable().getName();

        boolean isExtended = SQLHelper.isExpandedObjNameEnabled(getContext(_model));

        // With expanded object names the field accepts up to 130 characters, and otherwise up to
        // 32. Each cap is two above the matching limit that validateTableName checks.
        jTextFieldName.setDocument(new TextFieldLimit(isExtended ?
                                                      MAX_LENGTH_EX :
                                                      MAX_LENGTH));
        TableNameInputVerifier verifier =
            new TableNameInputVerifier(jTextFieldName, getContext(_model));
        jTextFieldName.setInputVerifier(verifier);

        // if DB object name is invalid, put in double quotes
        if (!StringUtils.isValidNonQuotedDBObjectName(tableName)) {
            tableName = StringUtils.addDoubleQuotes(tableName);
        }

        jTextFieldName.setText(tableName);

        // Add the focus and key listener
        CustomTableNameValidator validator =
            new CustomTableNameValidator(verifier, getContext(_model));
        jTextFieldName.addFocusListener(validator);
        jTextFieldName.addKeyListener(validator);

        // Every output attribute is indexed by name, and a name appears in the allowed list only
        // when its default mining type is Numerical or Categorical. With duplicate names, the map
        // keeps the last attribute but each one is still checked.
        List<AttributeType> allAttribs = getOutputAttributes();
        if (allAttribs != null) {
            _allAttributes.addAll(allAttribs);
            for (AttributeType attribute : allAttribs) {
                _allAttributesMap.put(attribute.getName(), attribute);

                // only numerical and categorical attributes are allowed
                String type = DatabaseMetadataUtils.getDefaultMiningType(attribute.getDataType());
                if (type.equals("Numerical") ||
                    type.equals("Categorical")) {
                    _allowedAttributes.add(attribute.getName());
                }
            }
        }

        // The attributes for the table come from the same DataProfileOutput attribute list that
        // getOutputAttributes reads. A null or empty list leaves the table with no rows.
        Attributes col = data.getDataProfileOutput().getAttributes();

        if (col != null) {
            List<AttributeType> results = col.getAttribute();
            if (results != null && false == results.isEmpty()) {
                _profiledAttributes.addAll(results);
            }
        }

        // The allowed names are sorted with a locale-aware collator, so their order follows the
        // default locale rather than raw character codes.
        Collator collator = Collator.getInstance();
        Collections.sort(_allowedAttributes, collator);

        // The table model wraps _profiledAttributes, which the status icon renderer also reads.
        setupItemsTable(new AttributesTableModel(_profiledAttributes));
        setWritableControls();
    }

    /**
     * Passes the panel's writable state to the table model, and disables the name field when the
     * panel is read-only.
     */
    private void setWritableControls() {
        boolean writable = isWritable();

        ((AttributesTableModel) tablePanel.getTable().getModel()).setWritable(writable);

        jTextFieldName.setEnabled(writable);
    }

    /**
     * Models of other types are ignored. The length limit, verifier and listeners installed by
     * initUI stay in place, and only the data, table and name are refreshed.
     */
    public void updateUI(PropertyModel model) {
        if (false == model instanceof WorkflowDataProfileNodePropertyProxyModel) {
            return;
        }

        _model = (WorkflowDataProfileNodePropertyProxyModel) model;

        _targetNode = (AbstractDataNode) getTargetNode(_model);
        NodeType targetData = _targetNode.getData();

        if (false == targetData instanceof DataProfileNodeType) {
            return;
        }

        DataProfileNodeType data = (DataProfileNodeType) targetData;

        // reinitialize the attribute lists
        _allAttributes.clear();
        _allAttributesMap.clear();
        _allowedAttributes.clear();

        List<AttributeType> allAttribs = getOutputAttributes();
        if (allAttribs != null) {
            _allAttributes.addAll(allAttribs);
            for (AttributeType attribute : allAttribs) {
                _allAttributesMap.put(attribute.getName(), attribute);

                // only numerical and categorical attributes are allowed
                String type = DatabaseMetadataUtils.getDefaultMiningType(attribute.getDataType());
                if (type.equals("Numerical") ||
                    type.equals("Categorical")) {
                    _allowedAttributes.add(attribute.getName());
                }
            }
        }

        // A fresh table model is built over the refilled list, so the old model is not reused.
        _profiledAttributes.clear();
        Attributes col = data.getDataProfileOutput().getAttributes();

        if (col != null) {
            List<AttributeType> results = col.getAttribute();
            if (results != null && false == results.isEmpty()) {
                _profiledAttributes.addAll(results);
            }
        }

        setupItemsTable(new AttributesTableModel(_profiledAttributes));

        String tableName = data.getStatisticTable().getName();

        // if DB object name is invalid, put in double quotes
        if (!StringUtils.isValidNonQuotedDBObjectName(tableName)) {
            tableName = StringUtils.addDoubleQuotes(tableName);
        }

        jTextFieldName.setText(tableName);
        // Unlike initUI, the refresh also runs the length and dot checks, so a stored name that
        // breaks them is flagged with a warning border straight away.
        validateTableName(tableName);
        setWritableControls();
    }

    private void setupItemsTable(final AttributesTableModel model) {
        // Column 0 holds attribute names, and its renderer picks each icon from the cell value and
        // the current _profiledAttributes list.
        tablePanel.setup(model, PreferencesLrb.get("PI_ATTRUBUTES_GROUP_TITLE"), 0, true);
        tablePanel.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

        IconCellRenderer renderer =
            new IconCellRenderer(new IconCellRenderer.IconChooser() {

                @Override
                public Icon getIconFor(JTable table, Object value, boolean isSelected,
                                       boolean cellHasFocus, int row, int column) {
                    return IconCellRenderer.getIconForAttrStatus(_profiledAttributes, value);
                }
            });

        tablePanel.getTable().getColumnModel().getColumn(0).setCellRenderer(renderer);
    }

    /**
     * Checks the name with its quotes removed. With expanded names only the 128-character limit
     * applies. Otherwise the limit is 30 characters, and an unquoted name may not contain a dot.
     * For example, ABC.DEF is flagged while "ABC.DEF" is accepted, and a 31-character name is
     * flagged only when expanded names are off. A failure adds a warning border and tooltip, and a
     * pass restores the normal border.
     */
    private void validateTableName(String name) {
        String errorMessage = null;
        String cleanName = StringUtils.trimDoubleQuotes(name);
        boolean isExtended = SQLHelper.isExpandedObjNameEnabled(getContext(_model));

        if (isExtended) {
            if (cleanName.length() > MAXIMUM_EX) {
                errorMessage =
                        TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_NAME_TOO_LONG_EX_ERROR");
            }
        } else {
            if (cleanName.length() > MAXIMUM) {
                errorMessage =
                        TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_NAME_TOO_LONG_ERROR");
            } else if (!StringUtils.isDoubleQuotedString(name) &&
                !StringUtils.containsNoDot(cleanName)) {
                errorMessage =
                        TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_TABLE_NAME_ERROR");
            }
        }

        if (errorMessage != null) {
            List issue = openIssue(errorMessage);
            addWarningBorderAndTooltip(jTextFieldName, issue);
        } else {
            restoreBorder(jTextFieldName);
        }
    }

    /**
     * A two-column view of the attributes, showing name and data type. Every cell is read-only,
     * and a null value is shown as an empty string.
     */
    private static class AttributesTableModel extends ODMrTableModel<AttributeType> {

        private AttributesTableModel(List<AttributeType> data)  {
            super(_columnNames, data);
        }

        public void setWritable(boolean writable) {
            _writable = writable;
        }

        @Override
        public Object getValueAt(int row, int column) {
            // These bounds checks run only when assertions are enabled.
            assert (column >= 0 && column < getColumnCount()) : "column out of bounds!";
            assert (row >= 0 && row < getRowCount()) : "row out of bounds!";

            AttributeType attr = srcData.get(row);

            String str = null;
            switch (column) {
            case NAME:
                str = attr.getName();
                break;
            case DATA_TYPE:
                str = attr.getDataType();
                break;
            default:
                // When assertions are off, a column index past 1 yields an empty string.
                assert (false) : "Out of bounds column when accessing items";
            }
            if (str == null)
                str = "";

            return str;
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }

        private static final int NAME = 0;
        private static final int DATA_TYPE = 1;
        /**
         * The header order must match the NAME and DATA_TYPE indices used in getValueAt.
         */
        private static String[] _columnNames =
        new String[] {
            PropertyLrb.get("PI_ATTRIBUTES_GROUP_ATTRIBUTE_NAME_COLUMN"),
            PropertyLrb.get("PI_ATTRIBUTES_GROUP_ATTRIBUTE_DATA_TYPE_COLUMN") };

        private boolean _writable = true;
    }

    /**
     * Returns null when the node has no data, no profile output or no attributes. Otherwise it
     * returns the list that getAttribute gives.
     */
    protected List<AttributeType> getOutputAttributes() {
        List<AttributeType> allAttribs = null;

        Attributes attribs = null;

        DataProfileNodeType dataProfileNodeType =
            (DataProfileNodeType) ((DataProfileNode) getNode(_model)).getData();

        if (dataProfileNodeType != null && null != dataProfileNodeType.getDataProfileOutput())
            attribs = dataProfileNodeType.getDataProfileOutput().getAttributes();
        if (attribs != null)
            allAttribs = attribs.getAttribute();

        return allAttribs;
    }

    /**
     * Returns null when there is no target node or the target is not an AbstractDataNode.
     */
    private AbstractDataNode getNode(PropertyModel model) {
        Node target = getTargetNode(model);

        if ((target != null) && (target instanceof AbstractDataNode)) {
            return (AbstractDataNode) target;
        }

        return null;
    }

    /**
     * Swing calls verify when focus tries to leave the field, and CustomTableNameValidator also
     * calls it when Enter is released. A false result keeps focus in the field and reverts its
     * text.
     */
    class TableNameInputVerifier extends InputVerifier {

        public TableNameInputVerifier(JTextField textField, Context context) {
            super();

            _textField = textField;
            _context = context;
        }

        @Override
        public boolean verify(JComponent comp) {
            boolean ret = true;
            if (comp instanceof JTextField) {
                // Get the current value
                DataProfileNodeType data =
                    (DataProfileNodeType) ((DataProfileNode) getTargetNode(_model,
                                                                           DataProfileNodeType.class)).getData();
                // The stored name is read again on every call. It is both the baseline for the
                // uniqueness check and the value the field falls back to.
                _currentValue = data.getStatisticTable().getName();

                // Trim the value
                String value = ((JTextField) comp).getText().trim();

                // If its empty stop the dialog from closing and issue warning
                if (value.length() == 0) {
                    MessageDialog.error(Ide.getMainWindow(),
                                        TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_NAME_MISSING"),
                                        TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_SPEC_ERROR_TITLE"),
                                        null);
                    ret = false;
                }

                // coerce to upper case if table name is not double quoted
                if (ret && !StringUtils.isDoubleQuotedString(value))
                    value = value.toUpperCase();

                // Validate the table name
                if (ret) {
                    if (!TableNameValidator.validateTableName(value, null, _context, true)) {
                        ret = false;
                    }
                }

                // Check if the name is in use
                try {
                    // The uniqueness lookup runs only when the name differs from the stored one.
                    // For example, typing my_stats over a stored MY_STATS compares equal and skips
                    // the lookup. If the name is already in use, confirming the dialog accepts it
                    // anyway. Any exception during the check shows an error dialog and rejects the
                    // name.
                    if (ret && _currentValue != null &&
                        _currentValue.compareTo(value) != 0 &&
                        !TableNameValidator.isTableNameUnique(_context, value)) {
                        String path =
                            MessageFormat.format(DataDialogsLrb.get("TABLE_VALIDATION_ERROR_IN_USE"),
                                                 value);
                        if (!MessageDialog.confirm(Ide.getMainWindow(), path,
                                                   DataDialogsLrb.get("TABLE_VALIDATION_ERROR_TITLE"),
                                                   null)) {
                            ret = false;
                        }
                    }
                } catch (Exception ex) {
                    ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ex,
                                                        DataDialogsLrb.get("TABLE_VALIDATION_ERROR_TITLE"),
                                                        DataDialogsLrb.get("TABLE_VALIDATION_ERROR_SYSTEM_ERROR"),
                                                        null);
                    ret = false;
                }

                // If not valid revert to the previous value
                if (!ret) {
                    // The revert is queued on the event thread, so it runs after verify has
                    // returned.
                    SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                _textField.setText(_currentValue);
                            }
                        });
                }
                // Set the new value
                else {
                    setTableName(value);
                }
            }

            return ret;
        }

        JTextField _textField;
        String _currentValue;
        Context _context;
    }

    /**
     * Commits a name to the node. A null or blank name is ignored, and so is a name whose
     * quote-trimmed form equals the stored name. Otherwise the quote-trimmed form is stored.
     */
    private void setTableName(final String name) {

        if (name == null || name.trim().length() == 0) {
            return;
        }

        DataProfileNode targetNode =
            (DataProfileNode) getTargetNode(_model, DataProfileNodeType.class);
        DataProfileNodeType data = (DataProfileNodeType) targetNode.getData();

        final String currName = data.getStatisticTable().getName();

        if ((currName != null) &&
            (currName.trim().length() > 0) &&
            currName.equals(StringUtils.trimDoubleQuotes(name))) {
            return; // no change
        }

        final String modifiedName = StringUtils.trimDoubleQuotes(name);

        // The first selected element is taken to be the inspected node, which is re-validated
        // after the change.
        final WorkflowNodeInspectorElement nodeInspected =
            (WorkflowNodeInspectorElement) getContext(_model).getSelection()[0].getData();
        ComplexProperty prop =
            new ComplexProperty("tableName", modifiedName);
        // endTrans is in the finally block, so the transaction is closed even when setValueAt or
        // validate throws. Such exceptions are shown in a dialog and not rethrown.
        CommandProcessor.getInstance().beginTrans(TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_SPEC_TABLE_NAME_TXN"));
        try {
            _model.setValueAt(TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_SPEC_TABLE_NAME"),
                              targetNode, prop, DataProfileNodePropertyModel.TABLE_NAME.index);
            // Make sure the node is valid
            nodeInspected.validate(true);

        } catch (Exception ex) {
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ex,
                                                TablePIPropertyLrb.get("PI_CREATE_TABLE_SYSTEM_ERROR_TITLE"),
                                                TablePIPropertyLrb.get("PI_CREATE_TABLE_SYSTEM_ERROR_MESG"),
                                                null);
        } finally {
            CommandProcessor.getInstance().endTrans();
        }
    }

    /**
     * Listens to the name field for focus and key events, and routes Enter through the shared
     * verifier.
     */
    class CustomTableNameValidator extends KeyAdapter implements FocusListener {

        public CustomTableNameValidator(TableNameInputVerifier tableNameVerifier,
                                        Context context) {
            _context = context;
            _verifier = tableNameVerifier;
        }

        Context _context;
        /**
         * busy stops a nested validateName call from starting another verify while one is still
         * running.
         */
        boolean busy = false;
        TableNameInputVerifier _verifier;
        String oldName = "";

        private void validateName() {
            if (busy) {
                return;
            }
            try {
                busy = true;
                _verifier.verify(jTextFieldName);
            } finally {
                busy = false;
            }
        }

        @Override
        public void focusGained(FocusEvent e) {
            // Remembers the text at focus gain so that focusLost can restore it.
            oldName = jTextFieldName.getText();
        }

        @Override
        public void focusLost(FocusEvent e) {
            // Revert to the previous name if the data loss check reports a problem
            if (StringUtils.checkDataLossWithMsg(_context, jTextFieldName.getText(),
                                                 GraphLrb.get("VALIDATION_ISSUES_TITLE"), true)) {
                jTextFieldName.setText(oldName);
                setTableName(oldName);
            }
        }

        @Override
        public void keyReleased(KeyEvent e) {
            // Only the Enter key triggers validation, and other keys pass through.
            if (e.getKeyChar() == '\n') {
                validateName();
            }
        }
    }

    /**
     * MAX_LENGTH and MAX_LENGTH_EX cap what the field accepts, while MAXIMUM and MAXIMUM_EX are
     * the limits validateTableName checks against the quote-trimmed name.
     */
    private static final int MAX_LENGTH = 32;
    private static final int MAX_LENGTH_EX = 130;
    private static final int MAXIMUM = 30;
    private static final int MAXIMUM_EX = 128;

    private JLabel jLabelName;
    private JTextField jTextFieldName;
    private DataMinerTablePanel tablePanel;

    /**
     * Shared between the table model and the icon renderer, and refilled in place by updateUI.
     */
    private List<AttributeType> _profiledAttributes = new ArrayList<AttributeType>();

    private List<AttributeType> _allAttributes = new ArrayList<AttributeType>();
    private HashMap<String, AttributeType> _allAttributesMap = new HashMap<String, AttributeType>();
    /**
     * Sorted names of the attributes whose mining type is Numerical or Categorical.
     */
    private List<String> _allowedAttributes = new ArrayList<String>();

    private AbstractDataNode _targetNode;
}
