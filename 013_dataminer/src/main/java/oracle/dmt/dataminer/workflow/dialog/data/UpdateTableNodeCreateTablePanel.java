/*
 * Lets the user define a new database table for an update-table workflow node and creates it when
 * the dialog is confirmed. The constructor copies the parent data node's attributes.
 * initComponents then builds the layout, initRes sets the texts and the name length limit, and
 * initUI fills the working column list and wires the buttons and the storage link. dbAttributes is
 * the shared state: the table model is built over its list, and the renderer, the edit dialog, the
 * remove button and doWork all read or change it. doWork validates the name, turns the columns
 * into parallel arrays and passes them, with the in-memory, storage and hint settings, to
 * ODMR_UTIL.CREATE_TABLE_EXTERNAL2.
 */
package oracle.dmt.dataminer.workflow.dialog.data;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Array;
import java.sql.SQLException;
import java.sql.Types;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;

import oracle.dmt.dataminer.PreferencesLrb;
import oracle.dmt.dataminer.controls.DBObjectNameEditor;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.TextFieldLimit;
import oracle.dmt.dataminer.controls.dialog.DialogExecutionException;
import oracle.dmt.dataminer.controls.dialog.DialogHelper;
import oracle.dmt.dataminer.controls.dialog.DialogOkExecutor;
import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.core.dal.sql.ConnectionProperties;
import oracle.dmt.dataminer.core.model.ds.Table;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.utils.AttributeNameValidator;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.utils.TableNameValidator;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.WorkflowUtils;
import oracle.dmt.dataminer.workflow.inspect.table.TablePIPropertyLrb;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.UpdateTableNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.CreateTableOptionsType;
import oracle.dmt.dataminer.workflow.xmlschema.DBAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.DBColumnType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.util.ResourceUtils;
import oracle.ideimpl.inspector.InspectorArb;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.ComponentWithTitlebar;
import oracle.javatools.ui.ControlBar;
import oracle.javatools.ui.table.GenericTable;
import oracle.javatools.util.Version;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;

/**
 * Holds the working column list, the storage options and the name field; doWork is the only step
 * that talks to the database to create the table.
 */
public class UpdateTableNodeCreateTablePanel extends
    DataConsumerAttributesBase<UpdateTableNode> {
    /** Logger */
    private static final Logger theLogger =
        Logger.getLogger(UpdateTableNodeCreateTablePanel.class.getName());
    /**
     * Attributes of the parent data node as retrieved in the constructor; initUI reads them once
     * to seed dbAttributes, so later edits in this panel never touch this list.
     */
    private Vector<AttributeType> allDataProviderAttributes = new Vector<AttributeType>();

    /**
     * Both buttons are created in installItemFilterActions and stay null until initUI runs; the
     * selection handler reads _removeBtn.
     */
    private JButton _removeBtn;
    private JButton _editBtn;
    /**
     * Working column list for the new table: alias, key and index edits change its entries, the
     * remove button takes rows out of it, and doWork builds the create call from exactly what is
     * left here.
     */
    private DBAttributes dbAttributes = new DBAttributes();
    /**
     * Set by doWork once the name passes validation and the column list is non-empty; null before
     * that, and it is already set before the database call runs, so it stays set even if that call
     * fails.
     */
    private Table tablePropertyValue;

    /**
     * Repaints after each cell write so that side effects of the model's setValueAt, such as
     * clearing index when key is ticked, show at once in the other cells of the row.
     */
    private static class GenericTableTooltipCustom extends DataMinerTable {
        @Override
        public void setValueAt(Object aValue, int row, int column) {
            super.setValueAt(aValue, row, column);
            repaint();
        }
    }

    private GenericTable _jAttributesTable = new GenericTableTooltipCustom();

    /**
     * Limits for the name field, chosen in initRes from SQLHelper.isExpandedObjNameEnabled: when
     * that returns true the field allows up to 130 characters, otherwise 32.
     */
    private static int MAX_LENGTH = 32; //name length limit
    private static int MAX_LENGTH_EX = 130; //name length limit when expanded object names are enabled
    /**
     * Headers in the same order as the column constants below; TableAttributes installs them on
     * the model.
     */
    private String[] _columnNames_table = new String[] {
                                   TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_COLUMNS_ATTRIBUTE_NAME_COLUMN"),
                                   TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_COLUMNS_ATTRIBUTE_TYPE_COLUMN"),
                                   TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_COLUMNS_ATTRIBUTE_KEY_COLUMN"),
                                   TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_COLUMNS_ATTRIBUTE_INDEX_COLUMN"),
                                   TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_COLUMNS_ATTRIBUTE_ALIAS_COLUMN")
                               };
    /**
     * Model column indices; ALIAS_TABLE must match both the alias header's position and the column
     * that setupItemsTable gives the DBObjectNameEditor.
     */
    private static final int NAME = 0;
    private static final int DATA_TYPE = 1;
    private static final int ISKEY = 2;
    private static final int ISINDEX = 3;
    private static final int ALIAS_TABLE = 4;

    protected CreateTableOptionsType cachedTableOptions;
    /**
     * Storage options that doWork sends as the table compression and logging arguments; they start
     * at the defaults and are replaced only when the storage dialog is confirmed with OK.
     */
    protected CreateTableOptionsType newTableOptions =
        MetaDataHelper.createDefaultTableOptions();

    /**
     * Represents the original table name so that the "check for out-of-usage"
     * operation will work.
     */
    private String _originalTableName;
    private ComponentWithTitlebar<JComponent> jAttributesComponent;
    private JLabel jLabelName;
    private JLabel jStorageSettings;
    private JTextField jTextFieldName;
    /** Creates new form UpdateTableNodeCreateTablePanel */
    public UpdateTableNodeCreateTablePanel(Context context,
                                           UpdateTableNode data) {
        // Attributes are gathered before the widgets exist, because initUI, called last, turns
        // them into table rows.
        super(context, data);
        // The cast below relies on the parent being a data node.
        AbstractNode parentNode = data.findParentNode();
        assert parentNode instanceof AbstractDataNode;
        // getAvailableAttributes() may return null.
        List<oracle.dmt.dataminer.workflow.xmlschema.AttributeType> retrievedAttributes =
            getAvailableAttributes((AbstractDataNode)parentNode);
        if (retrievedAttributes != null) {
            allDataProviderAttributes.addAll(retrievedAttributes);
        }
        // Order matters: initRes needs the widgets from initComponents, and initUI needs _editIcon
        // from initRes as well as both.
        initComponents();
        initRes();
        initUI();
    }

    /**
     * Builds the name row, the storage link and the titled attributes area with GroupLayout; the
     * storage label's text set here is replaced in initRes.
     */
    private void initComponents() {
        jAttributesComponent = new ComponentWithTitlebar();
        jLabelName = new JLabel();
        jTextFieldName = new JTextField();
        jStorageSettings = new JLabel();

        jLabelName.setText("Name:");

        jStorageSettings.setText("<html><u><bold>Storage Settings</u></bold></html>");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally, the attributes area stretches to the full width (preferred 404). The name
        // label is followed by an 18-pixel gap and a 185-pixel field, and the storage link is 242
        // pixels wide.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).
                                      addGroup(layout.createSequentialGroup().addContainerGap().
                                               addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jAttributesComponent, GroupLayout.DEFAULT_SIZE, 404, Short.MAX_VALUE).
                                                        addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).
                                                                                                             addGroup(layout.createSequentialGroup().addComponent(jLabelName).addGap(18, 18, 18).
                                                                                                                      addComponent(jTextFieldName,
                                                                                                                                   GroupLayout.PREFERRED_SIZE,
                                                                                                                                   185,
                                                                                                                                   GroupLayout.PREFERRED_SIZE)).
                                                                                                             addComponent(jStorageSettings,
                                                                                                                          GroupLayout.PREFERRED_SIZE,
                                                                                                                          242,
                                                                                                                          GroupLayout.PREFERRED_SIZE)).addGap(0,
                                                                                                                                                              0,
                                                                                                                                                              Short.MAX_VALUE))).addContainerGap()));
        // Vertically, the name row is aligned on its baseline, followed by an unrelated gap, the
        // storage link and a 9-pixel gap; the attributes area then takes the remaining height
        // (preferred 224).
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).
                                    addGroup(layout.createSequentialGroup().addContainerGap().
                                             addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabelName).
                                                      addComponent(jTextFieldName,
                                                                   GroupLayout.PREFERRED_SIZE,
                                                                   GroupLayout.DEFAULT_SIZE,
                                                                   GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(jStorageSettings,
                                                                                                                                                                     GroupLayout.PREFERRED_SIZE,
                                                                                                                                                                     GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                     GroupLayout.PREFERRED_SIZE).addGap(9,
                                                                                                                                                                                                        9,
                                                                                                                                                                                                        9).addComponent(jAttributesComponent,
                                                                                                                                                                                                                        GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                        224,
                                                                                                                                                                                                                        Short.MAX_VALUE).addContainerGap()));
    }

    /**
     * Table model over DBColumnType rows with name, data type, key, index and alias columns; only
     * alias, key and index accept edits, and subclasses say where the alias column is.
     */
    @SuppressWarnings("serial")
    private abstract class GeneralAttributesTableModel extends
        ODMrTableModel<DBColumnType> {
        private GeneralAttributesTableModel(List<DBColumnType> srcData) {
            super(srcData);
        }

        protected abstract int getAliasColumn();

        /**
         * {@inheritDoc} Allows editing of the alias, key and index columns.
         *
         * @see #getValueAt(int, int)
         */
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            // sets value for ISKEY and ISINDEX, if both set to true clear the other one
            if ((columnIndex == getAliasColumn()) || (columnIndex == ISINDEX) ||
                (columnIndex == ISKEY)) {
                // Only the alias, key and index columns store anything; writes to the other
                // columns are ignored.
                DBColumnType attType = srcData.get(rowIndex);
                if (columnIndex == getAliasColumn()) {
                    // Copy of the rows without the edited one, so the validator checks the new
                    // name against the other columns only and not against the row itself.
                    List<DBColumnType> attributes = new Vector<DBColumnType>();
                    attributes.addAll(srcData);
                    attributes.remove(attType);

                    String newAliasQ = null;
                    String oldAliasQ = attType.getAlias();

                    String oldNameQ = attType.getName();
                    if (aValue != null) {
                        newAliasQ = ((String)aValue).trim();
                    }
                    // When the new alias is quoted, the stored old alias is quoted too so that
                    // both are compared in the same form; for example, old ABC and new "ABC"
                    // become "ABC" and "ABC", which counts as no change.
                    if (oldAliasQ != null &&
                        StringUtils.isDoubleQuotedString(newAliasQ)) {
                        oldAliasQ =
                                StringUtils.addDoubleQuotes(oldAliasQ);
                    }
                    // A non-empty unquoted alias is upper-cased, as unquoted identifiers are in
                    // the database: " age " trims to "age" and becomes AGE. The edit is dropped
                    // when it equals the old alias or fails validation.
                    if (newAliasQ.length() != 0) {
                        // validate the new alias.
                        if (!StringUtils.isDoubleQuotedString(newAliasQ)) {
                            newAliasQ =
                                    newAliasQ.toUpperCase();
                        }
                        // ensure we're not making any changes
                        if (oldAliasQ != null &&
                            oldAliasQ.compareTo(newAliasQ) == 0) {
                            return;
                        }
                        if (!AttributeNameValidator.validateAttributeName(newAliasQ,
                                                                          attributes,
                                                                          _context,
                                                                          true)) {
                            return;
                        }
                    } else if (oldAliasQ != null &&
                               oldAliasQ.length() != 0) { // changing from non-blank alias to a blank alias
                        // validate the attribute name against the other attributes
                        if ((!AttributeNameValidator.validateAttributeName(oldNameQ,
                                                                           attributes,
                                                                           _context,
                                                                           true))) {
                            return;
                        }
                    }

                    // Also covers the blank case: an alias that was empty and stays empty leaves
                    // the row untouched.
                    if (oldAliasQ != null &&
                        (oldAliasQ.compareTo(newAliasQ) == 0)) {
                        return;
                    }
                    // The alias is stored without surrounding quotes; doWork adds quotes again
                    // when it builds the call.
                    attType.setAlias(StringUtils.trimDoubleQuotes(newAliasQ));
                } else if (columnIndex == ISKEY) {
                    // The checkbox Boolean is stored as the strings "Yes" or "No", which
                    // getValueAt and doWork compare against "Yes".
                    attType.setKey(aValue.equals(Boolean.valueOf(true)) ?
                                   "Yes" : "No");
                    // a column cannot be both key and index
                    if (aValue.equals(true) && attType.getIndex().equals("Yes"))
                        attType.setIndex("No");
                } else if (columnIndex == ISINDEX) {
                    attType.setIndex(aValue.equals(Boolean.valueOf(true)) ?
                                     "Yes" : "No");
                    // a column cannot be both index and key
                    if (aValue.equals(true) && attType.getKey().equals("Yes"))
                        attType.setKey("No");
                }
            }
        }

        /**
         * Key and index come back as Booleans and the other columns as text. Character data types
         * are shown through DatabaseMetadataUtils.getJSONDataType with their qualifier; any other
         * type shows its bare name.
         */
        public Object getValueAt(int rowIndex, int columnIndex) {

            assert columnIndex >= 0 && columnIndex <
                getColumnCount() : "column out of bounds!";
            assert rowIndex >= 0 && rowIndex <
                getRowCount() : "row out of bounds!";

            Object value = null;
            DBColumnType attType = srcData.get(rowIndex);
            if (columnIndex == NAME)
                value = attType.getName();
            else if (columnIndex == getAliasColumn())
                value = attType.getAlias();
            else if (columnIndex == DATA_TYPE) {
                String aType = attType.getDataType();
                String aTQualifier = attType.getDataTypeQualifier();
                if(DatabaseMetadataUtils.isACharacterOracleDataType(aType))
                  value = DatabaseMetadataUtils.getJSONDataType(aType, aTQualifier);
                else
                  value = aType;
            } else if (columnIndex == ISINDEX)
                value = "Yes".equals(attType.getIndex());
            else if (columnIndex == ISKEY)
                value = "Yes".equals(attType.getKey());
            else
                assert false : "Out of bounds column when accessing items";
            // Null turns into an empty string, which matters because CustomCellRenderer calls
            // toString on the name value.
            return value != null ? value : "";
        }

        /**
         * Alias, index and key are editable; every other column is read-only.
         */
        public boolean isCellEditable(int row, int column) {
            boolean val = false;
            if (column == getAliasColumn())
                return true;
            else if (column == ISINDEX)
                return true;
            else if (column == ISKEY)
                return true;
            return val;
        }
    }

  /**
   * Binds the generic model to this panel's five headers, with the alias in column 4.
   */
  @SuppressWarnings("serial")
  private class TableAttributes extends GeneralAttributesTableModel {

    TableAttributes(List<DBColumnType> items) {
      super(items);
      setColumnIdentifiers(_columnNames_table);
    }

    protected int getAliasColumn() {
      return ALIAS_TABLE;
    }
  }

  /**
   * Name-column renderer: a cell gets the attribute icon only if a row in dbAttributes with
   * exactly that name has status VALID; otherwise it gets the warning icon. Each painted cell
   * scans the whole list.
   */
  private class CustomCellRenderer extends DefaultTableCellRenderer {
    public Component getTableCellRendererComponent(JTable table, Object value,
        boolean isSelected, boolean hasFocus, int row, int column) {

      Component cell =
          super.getTableCellRendererComponent(table, value, isSelected,
              hasFocus, row, column);
      boolean isValid = false;
      for (AttributeType at : dbAttributes.getDBAttribute()) {
        if (at.getName().equals(value.toString())) {
          if ((0 == at.getStatus().compareTo(AttributeStatus.VALID))) {
            isValid = true;
            break;
          }
        }
      }

      if (isValid) {
        setIcon(OracleIcons.getIcon("attribute.png"));
      } else {
        setIcon(OracleIcons.getIcon("warning.png"));
      }

      return cell;
    }
  }

    /**
     * Static, so it is shared by every instance; initRes loads it only when it is still null.
     */
    private static Icon _editIcon = null;

    /**
     * The table is sorted on the name column, so view rows differ from model rows; this is why the
     * remove action asks for model indices. Selecting rows toggles the remove button through the
     * handler added here.
     */
    private void setupItemsTable(GeneralAttributesTableModel tableModel) {
        _jAttributesTable.setModel(tableModel);
        _jAttributesTable.setSorted(true);
        _jAttributesTable.setSortColumn(NAME, true);
        _jAttributesTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        SelectedItemSelectionHandler selectionHandler =
            new SelectedItemSelectionHandler();
        _jAttributesTable.getSelectionModel().addListSelectionListener(selectionHandler);
        _jAttributesTable.getColumnModel().getColumn(NAME).setCellRenderer(new CustomCellRenderer());

        // support editing the alias column
        DBObjectNameEditor metColEditor = new DBObjectNameEditor(_context);
        _jAttributesTable.getColumnModel().getColumn(ALIAS_TABLE).setCellEditor(metColEditor);

    }

    /**
     * The length-limited document is installed before initUI writes the default name into the
     * field, so that name is also held to the limit.
     */
    public void initRes() {
        ResourceUtils.resLabel(jLabelName, jTextFieldName,
                               TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_SPEC_NAME"));
        if (_editIcon == null) {
            _editIcon = InspectorArb.getIcon(24);
        }

        boolean islongObjNameEnabled =
            SQLHelper.isExpandedObjNameEnabled(_context);
        // set the max length of the name field depending on whether expanded object names are enabled
        this.jTextFieldName.setDocument(new TextFieldLimit(islongObjNameEnabled ?
                                                           MAX_LENGTH_EX :
                                                           MAX_LENGTH));
        jStorageSettings.setText(DataDialogsLrb.get("CREATE_TABLE_STORAGE_SETTINGS_LABEL"));
        jStorageSettings.setForeground(Color.blue);
    }

    /**
     * Copies each provider attribute into a fresh DBColumnType, so edits here never change the
     * parent's attribute objects. Attributes that are not DBColumnType start as neither key nor
     * index.
     */
    @Override
    public void initUI() {
        for (AttributeType dataProviderAttribute : allDataProviderAttributes) {
            DBColumnType att = new DBColumnType();
            att.setAlias(dataProviderAttribute.getAlias());
            att.setAnnotation(dataProviderAttribute.getAnnotation());
            att.setDataType(dataProviderAttribute.getDataType());
            att.setDataTypeQualifier(dataProviderAttribute.getDataTypeQualifier());
            att.setName(dataProviderAttribute.getName());
            att.setStatus(dataProviderAttribute.getStatus());
            if(dataProviderAttribute instanceof  DBColumnType)
                {
                    att.setKey(((DBColumnType)dataProviderAttribute).getKey());
                    att.setIndex(((DBColumnType)dataProviderAttribute).getIndex());
                }
            else
                {
                    att.setKey("No");
                    att.setIndex("No");
                }
            dbAttributes.getDBAttribute().add(att);
        }

        // The model is built over dbAttributes' list, which ties table rows to the same list that
        // doWork reads.
        setupItemsTable(new TableAttributes(dbAttributes.getDBAttribute()));
        JScrollPane attJSP =
            new JScrollPane(_jAttributesTable); //table in scroll pane
               jAttributesComponent.setComponent(attJSP);
        jAttributesComponent.setLabel(new JLabel(PreferencesLrb.get("PI_ATTRUBUTES_GROUP_TITLE")));
        ControlBar controlbar = new ControlBar(); //add bar with button function
        installItemFilterActions(controlbar);
        // Both buttons start enabled; from the first selection change on, the handler keeps the
        // remove button in step with the selection.
        _editBtn.setEnabled(true);
        _removeBtn.setEnabled(true);
        jAttributesComponent.setControlBar(controlbar);
        _jAttributesTable.setFillsViewportHeight(true);
        // The default table name comes from WorkflowUtils.getNewOutputTableNameWfid. If that
        // throws, the error is logged and the name stays null, which also turns off doWork's
        // in-use check for any name.
        try {
            _originalTableName =
                    WorkflowUtils.getNewOutputTableNameWfid(getContext());
        } catch (Exception ex) {
            theLogger.log(Level.SEVERE, ex.getMessage(), ex);
            _originalTableName = null;
        }
        jTextFieldName.setText(_originalTableName);
        // Clicking the storage link opens the storage settings dialog on a copy of the current
        // options.
        jStorageSettings.addMouseListener(new MouseAdapter() {

                    @Override
                    public void mouseClicked(MouseEvent e) {
                        String title = DataDialogsLrb.get("STORAGE_SETTINGS_DIALOG_TITLE");
                        // The dialog starts from a copy of newTableOptions, which it edits in
                        // place. newTableOptions is replaced only when the user presses OK, so
                        // cancelling keeps the previous options.
                        final CreateTableStorageSettingsPanel p =
                            new CreateTableStorageSettingsPanel(title,
                                (CreateTableOptionsType)MetaDataHelper.copyMetadataObject(newTableOptions));

                        DialogHelper helper = new DialogHelper(p);
                        helper.setDialogOkExecutor(new DialogOkExecutor() {
                                                       @Override
                                                       public void onOK() throws
                                                           DialogExecutionException {
                                                           // Replaces the options object only on OK, with the
                                                           // object the dialog returns.
                                                           newTableOptions =
                                                               p.getTableOptions();
                                                       }
                                                   });
                        helper.showAsDialog(UpdateTableNodeCreateTablePanel.this);
                    }
                });
    }

    @Override
    protected String getDialogTitle() {
        return DataDialogsLrb.get("UPDATE_NEW_DIALOG_TITLE");
    }

    @Override
    protected String getHelpTopic() {
        return "createtable_node_edit";
    }


    /**
     * Builds the edit and remove buttons and adds them to the titlebar's control bar in that
     * order.
     */
    private void installItemFilterActions(ControlBar controlbar) {
        //Prepare edit update
        {
            _editBtn = new JButton(_editIcon);
            String btnToolTip = InspectorArb.getString(25);
            _editBtn.setToolTipText(btnToolTip);
            _editBtn.getAccessibleContext().setAccessibleName(InspectorArb.getString(23));
            _editBtn.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        // The edit dialog receives dbAttributes itself, so whatever it changes
                        // shows up in the table after the refresh below. Nothing happens when the
                        // parent is not a data node.
                        UpdateTableNode dataNode = getData();
                        AbstractNode parentNode = dataNode.findParentNode();
                        if (parentNode instanceof AbstractDataNode) {
                            UpdateTableCreateNewTableAttributesDialog attributesEditor =
                                new UpdateTableCreateNewTableAttributesDialog(_context,
                                                                              dataNode,
                                                                              (AbstractDataNode)parentNode,
                                                                              dbAttributes);
                            if ((new DialogHelper(attributesEditor)).showAsDialog(UpdateTableNodeCreateTablePanel.this)) {
                                // Refresh the overview table
                                ((GeneralAttributesTableModel)_jAttributesTable.getModel()).fireTableDataChanged();
                            }
                        }
                    }
                });
            controlbar.add(_editBtn);
        }
        //Prepare remove attribute
        {
            _removeBtn = new JButton(OracleIcons.getIcon("delete.png"));
            _removeBtn.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        // Model indices, because the table is sorted and view positions would
                        // point at the wrong rows.
                        int[] selectedRows =
                            _jAttributesTable.getSelectedRowsInModel();
                        if (selectedRows.length > 0) {
                            GeneralAttributesTableModel tableModel =
                                (GeneralAttributesTableModel)_jAttributesTable.getModel();
                            List<DBColumnType> attsToRemove =
                                new ArrayList<DBColumnType>();
                            for (int i = 0;
                                 i < selectedRows.length; i++) {
                                DBColumnType dm =
                                    tableModel.getSrcData().get(selectedRows[i]);
                                // Only rows still present in dbAttributes are collected; all of
                                // them are removed in one removeAll and the table is refreshed
                                // once.
                                if (dbAttributes.getDBAttribute().contains(dm))
                                    attsToRemove.add(dm);
                            }
                            if (!attsToRemove.isEmpty()) {
                                dbAttributes.getDBAttribute().removeAll(attsToRemove);
                                tableModel.fireTableDataChanged();
                            }
                        }
                    }
                });
            controlbar.add(_removeBtn);
        }

    }

    /**
     * Keeps the remove button enabled only while at least one row is selected.
     */
    class SelectedItemSelectionHandler implements ListSelectionListener {

        public void valueChanged(ListSelectionEvent e) {
            ListSelectionModel lsm = (ListSelectionModel)e.getSource();
            _removeBtn.setEnabled(!lsm.isSelectionEmpty());
        }
    }

 
    /**
     * Checks the name, asks before reusing a name that is already taken, then creates the table
     * through the database procedure. It returns false when a check fails, the user declines, the
     * column list is empty or the call throws a SQLException.
     */
    @Override
    public boolean doWork() {
        boolean valid = true;

        /**
         * Check if name is empty
         */
        String toValidateTableName = jTextFieldName.getText().trim();
        if (toValidateTableName.length() == 0) {
            MessageDialog.error(this,
                                TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_NAME_MISSING"),
                                TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_SPEC_ERROR_TITLE"),
                                null);
            return false;
        }

        // Uses the same folding as aliases: my_tab becomes MY_TAB, while "my_tab" keeps its case
        // and its quotes for the validator.
        if (!StringUtils.isDoubleQuotedString(toValidateTableName)) {
            toValidateTableName = toValidateTableName.toUpperCase();
        }
boolean warnForDataLoss = true;
        if (!TableNameValidator.validateTableName(toValidateTableName, null,
                                                  _context, warnForDataLoss)) {
            return false;
        }

        // Check for data loss if character set name was found that does not match the db character set.
        if (StringUtils.checkDataLossWithMsg(_context, toValidateTableName,
                                             DataDialogsLrb.get("TABLE_VALIDATION_ERROR_TITLE")))
            return false;

        // The in-use check is skipped when the name equals the suggested default or when no
        // default could be obtained; a taken name only needs the user's confirmation to go ahead.
        String validTableNameNoDblQuotes =
            StringUtils.trimDoubleQuotes(toValidateTableName);
        if (_originalTableName != null &&
            !_originalTableName.equals(validTableNameNoDblQuotes) &&
            !TableNameValidator.isTableNameUnique(_context,
                                                  validTableNameNoDblQuotes)) {
            // The name is already in use; let the user decide whether to continue
            String msg =
                MessageFormat.format(DataDialogsLrb.get("TABLE_VALIDATION_ERROR_IN_USE"),
                                     validTableNameNoDblQuotes);
            boolean ok =
                MessageDialog.confirm(Ide.getMainWindow(), msg, DataDialogsLrb.get("TABLE_VALIDATION_ERROR_TITLE"),
                                      null);
            if (!ok) {
                return false;
            }
        }
        // The schema name is folded like the table name: a quoted account name loses its quotes,
        // any other is upper-cased.
        String connUserAccountName =
            ConnectionFolder.getUserAccountName(_context);
        String schemaName =
            StringUtils.isDoubleQuotedString(connUserAccountName) ?
            StringUtils.trimDoubleQuotes(connUserAccountName) :
            connUserAccountName.toUpperCase();

        Map<String, DBColumnType> columnMap =
            new HashMap<String, DBColumnType>();
        // An empty column list stops here with false, before any database work.
        if (dbAttributes.getDBAttribute().isEmpty())
            return false;
        List<String> keyColumns = new ArrayList<String>();
        List<String> indexColumns = new ArrayList<String>();
        // Parallel arrays: entry i of names, dataTypes and aliases describe the same column.
        String[] names = new String[dbAttributes.getDBAttribute().size()];
        String[] dataTypes =
            new String[dbAttributes.getDBAttribute().size()];
        String[] aliases = new String[dbAttributes.getDBAttribute().size()];
        int i = 0;
        for (DBColumnType attribute : dbAttributes.getDBAttribute()) {
            columnMap.put(attribute.getName(), attribute);
            dataTypes[i] = attribute.getDataType();
            // Names and aliases are always quoted so that the procedure gets exact-case
            // identifiers. A blank alias falls back to the name: column AGE with no alias gives
            // "AGE" in both arrays, and with alias YRS gives "AGE" and "YRS".
            String name = '"' + attribute.getName() + '"';
            String alias =
                '"' + ((attribute.getAlias() != null) && (!attribute.getAlias().isEmpty()) ?
                       attribute.getAlias() : attribute.getName()) + '"';
            names[i] = name;
            aliases[i++] = alias;
            // The key and index lists hold the quoted aliases, that is the new table's column
            // names, not the source names.
            if ("Yes".equals(attribute.getKey())) {
                keyColumns.add(alias);
            }
            if ("Yes".equals(attribute.getIndex())) {
                indexColumns.add(alias);
            }
        }

        // The description uses the unquoted table name and the column map keyed by source column
        // name.
        tablePropertyValue =
                new Table(schemaName, validTableNameNoDblQuotes, columnMap);


        String inputSQL;
        UpdateTableNode dataNode = getData();
        AbstractNode parentNode = dataNode.findParentNode();
        assert parentNode instanceof AbstractDataNode;
        // The data to insert is the parent's input SQL, passed unchanged to the procedure.
        inputSQL = ((AbstractDataNode)parentNode).getInputSQL();

        int createTableResult = -1;
        // The database version of the connection folder is also stored on the context under
        // TARGET_DATABASE_VERSION.
        Version dbVersion =
            ((ConnectionManager)ConnectionFolder.getConnectionFolder(_context)).getDbVersion();
        _context.setProperty("TARGET_DATABASE_VERSION", dbVersion);

        Map<String, String> inMemorySttings =
            dataNode.getInMemorySettings(_context);
        
         String tableCompression;

         String inDBOn = inMemorySttings.get("IN_MEMORY_ON");
         // In-memory defaults to "TRUE" when the setting is missing or empty; the compression
         // method and priority are passed as they are found, possibly null.
         if (inDBOn == null || inDBOn.isEmpty())
             inDBOn = "TRUE";

         String compressMethod = inMemorySttings.get("COMPRESSION_METHOD");
         String priorityLevel = inMemorySttings.get("PRIORITY_LEVEL");
         String hints = dataNode.getParallelHint(_context, AbstractNode.HintType.HINT_TYPE_TABLE, false);
         
         String noLogging;
         // Only the text before NOLOGGING is kept: a hint of "PARALLEL NOLOGGING" becomes
         // "PARALLEL ".
         int loggingIndex = hints.indexOf("NOLOGGING");
         // Remove NOLOGGING from the hint; logging is taken from the table options
         if (-1 != loggingIndex) {
             hints = hints.substring(0, loggingIndex);
         }
     
        // Compression and logging come from the storage dialog's options, not from the node.
        tableCompression=newTableOptions.getTableCompression();
        noLogging=newTableOptions.getLogging();
        
        // The finally block calls helper.close on success and on failure alike.
        SQLHelper helper = new SQLHelper();
        try {
            Array columnNames, columnAliases, valueDTypes, keys, indexes;
            helper.conn =
                    ConnectionFolder.getConnection(_context, ConnectionProperties.ALTER_SESSION_FIXES);
            OracleConnection oc = (OracleConnection)(helper.conn);
            // Identifier lists go into ODMR_OBJECT_NAMES collections, while the data types go into
            // ODMR_OBJECT_VALUES.
            columnNames =
                    oc.createOracleArray("ODMR_OBJECT_NAMES",
                                         names);
            columnAliases =
                    oc.createOracleArray("ODMR_OBJECT_NAMES",
                                         aliases);
            valueDTypes =
                    oc.createOracleArray("ODMR_OBJECT_VALUES",
                                         dataTypes);
            keys =
                    oc.createOracleArray("ODMR_OBJECT_NAMES",
                                         keyColumns.toArray(new String[keyColumns.size()]));
            indexes =
                    oc.createOracleArray("ODMR_OBJECT_NAMES",
                                         indexColumns.toArray(new String[indexColumns.size()]));
            // Binding order must match the procedure: 1 is the numeric result, 2 the quoted table
            // name, 3 keys, 4 indexes, 5 names, 6 aliases, 7 types, 8 input SQL, 9 to 11 in-memory
            // settings, 12 compression, 13 logging and 14 hints.
            int index = 1;
            helper.cstmt =
                    (OracleCallableStatement)helper.conn.prepareCall("{? = call ODMR_UTIL.CREATE_TABLE_EXTERNAL2(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)}");
            helper.cstmt.registerOutParameter(index++, Types.NUMERIC);
            helper.cstmt.setString(index++,
                                   '"' + validTableNameNoDblQuotes + '"');
            helper.cstmt.setArray(index++, keys);
            helper.cstmt.setArray(index++, indexes);
            helper.cstmt.setArray(index++, columnNames);
            helper.cstmt.setArray(index++, columnAliases);
            helper.cstmt.setArray(index++, valueDTypes);
            helper.cstmt.setString(index++, inputSQL);
            helper.cstmt.setString(index++, inDBOn);
            helper.cstmt.setString(index++, compressMethod);
            helper.cstmt.setString(index++, priorityLevel);
            helper.cstmt.setString(index++, tableCompression);
            helper.cstmt.setString(index++, noLogging);
            helper.cstmt.setString(index, hints);
            helper.cstmt.execute();
            // Reads the numeric result from the out parameter at position 1.
            createTableResult = helper.cstmt.getInt(1);

        } catch (SQLException ex) {
            // A SQL failure is shown in an exception dialog over the main window, and doWork then
            // returns false.
            String title = DataDialogsLrb.get("DIALOG_CREATE_TABLE_FAIL_TITLE");
            String desc = DataDialogsLrb.get("DIALOG_CREATE_TABLE_FAIL_MSG");
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ex,
                                                title, desc, null);
            valid = false;
        } finally {
            helper.close();
        }

        return valid;
    }

    /**
     * Null until doWork has built the description.
     */
    public Table getTablePropertyValue() {
        return tablePropertyValue;
    }

}
