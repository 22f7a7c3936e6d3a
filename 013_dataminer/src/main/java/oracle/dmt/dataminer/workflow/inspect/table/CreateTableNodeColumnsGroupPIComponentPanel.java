/*
 * Shows and edits the list of columns that a create-table workflow node will write, in a
 * property-inspector panel with an auto-selection check box, an edit button, a remove button and a
 * sortable table. The table model has five columns for a table target and three for a view target
 * (name, data type, alias). It reads its rows from a copy of the node's DB attributes. Every edit
 * (check box, removal, alias, key, index or data type change) is sent to the proxy property model
 * through setValueAt as ComplexProperty values that carry both the new and the old data. When the
 * model changes, updateUI reloads the node and rebuilds the table. The JSON columns of the parent
 * node are cached per refresh and decide which data-type cells can be edited.
 */
package oracle.dmt.dataminer.workflow.inspect.table;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.PreferencesLrb;
import oracle.dmt.dataminer.controls.DBObjectNameEditor;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.JSONDataTypeCellEditor;
import oracle.dmt.dataminer.controls.JSONHelper;
import oracle.dmt.dataminer.controls.JSONJComboBox;
import oracle.dmt.dataminer.controls.JSONTableCellRenderer;
import oracle.dmt.dataminer.controls.dialog.DialogHelper;
import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;
import oracle.dmt.dataminer.controls.renderers.IconCellRenderer;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.utils.AttributeNameValidator;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.dialog.data.DataDialogsLrb;
import oracle.dmt.dataminer.workflow.inspect.PIComponentPanel;
import oracle.dmt.dataminer.workflow.inspect.Property;
import oracle.dmt.dataminer.workflow.inspect.PropertyLrb;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.CreateTableNode;
import oracle.dmt.dataminer.workflow.model.DataProvider;
import oracle.dmt.dataminer.workflow.model.Node;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.AutoSpecType;
import oracle.dmt.dataminer.workflow.xmlschema.CreateTableNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DBAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.DBColumnType;
import oracle.dmt.dataminer.workflow.xmlschema.JSONColumnsType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.ide.Context;
import oracle.ideimpl.inspector.InspectorArb;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.ComponentWithTitlebar;
import oracle.javatools.ui.ControlBar;

/**
 * View layer Implementation of the Create Table Property Inspector
 */
public class CreateTableNodeColumnsGroupPIComponentPanel extends PIComponentPanel {
  // Common to both
  private static final int COLUMN_COUNT_TABLE = 5;
  /**
   * Model column indices for a table target. The view model keeps NAME and DATA_TYPE at the same
   * positions and drops the key and index columns.
   */
  private static final int NAME = 0;
  private static final int DATA_TYPE = 1;
  private static final int ISKEY = 2;
  private static final int ISINDEX = 3;
  private static final int ALIAS_TABLE = 4;
  // For view - skip key/index columns
  private static final int COLUMN_COUNT_VIEW = 3;
  /**
   * In the view model, the alias sits at index 2, which is the same value as ISKEY. The model
   * methods therefore test getAliasColumn() before ISKEY.
   */
  private static final int ALIAS_VIEW = 2;
  /**
   * Header labels in model-column order. The position of each label must match the index constants
   * above, because setColumnIdentifiers assigns them by position.
   */
  private String[] _columnNames_table =
    { TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_COLUMNS_ATTRIBUTE_NAME_COLUMN"),
      TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_COLUMNS_ATTRIBUTE_TYPE_COLUMN"),
      TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_COLUMNS_ATTRIBUTE_KEY_COLUMN"),
      TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_COLUMNS_ATTRIBUTE_INDEX_COLUMN"),
      TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_COLUMNS_ATTRIBUTE_ALIAS_COLUMN")
    };

  private String[] _columnNames_view =
    { TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_COLUMNS_ATTRIBUTE_NAME_COLUMN"),
      TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_COLUMNS_ATTRIBUTE_TYPE_COLUMN"),
      TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_COLUMNS_ATTRIBUTE_ALIAS_COLUMN")
    };

  /**
   * The one table instance for the panel. updateTable swaps its model instead of creating a new
   * table, so the scroll pane and listeners stay attached.
   */
  private DataMinerTable _jAttributesTable = new DataMinerTable();

  /**
   * Working list of the node's input columns. initUI and updateUI refill it from the node data,
   * the remove button deletes from it, and the NAME-column icon renderer reads it. The table
   * models copy it, so changing it does not change the rows already shown.
   */
  private List<DBColumnType> _selectedDBColumns = new ArrayList<DBColumnType>();
  private AbstractDataNode _targetNode;

  private JButton _removeBtn;
  private JButton _editBtn;
  
  /**
   * Static, so the icon is loaded once by the first panel's initRes and then shared by every
   * instance.
   */
  private static Icon _editIcon;

  /**
   * Set once in initUI from the connection's database version. It gates the JSON renderer and
   * editor on the data-type column and is passed to the edit dialog.
   */
  private boolean _isDatabaseVersion12andUp = false;
  /**
   * Map and list of parent JSON columns keyed by alias-or-name, filled by getParentJSONColumns.
   * Both are null together or non-null together.
   */
  private Map<String, AttributeType> parentNodeJSONColumnsMap;
  private List<String> jsonParentNodeColumns;

  private ComponentWithTitlebar<JComponent> jAttributesComponent;
  private JCheckBox jChkBoxAuto;
  /**
   * Kept as one instance so that setupItemsTable can remove it before adding it, which keeps each
   * rebuild from registering a duplicate listener.
   */
  private final SelectedItemSelectionHandler _selectionHandler = new SelectedItemSelectionHandler();

  /**
   * Wraps the list in a new Vector, because the table model constructors take a Vector. Each model
   * then copies it once more into its own _srcData.
   */
  private static Vector<DBColumnType> toVector(List<DBColumnType> dbAttributes)
  {
    return new Vector<DBColumnType>(dbAttributes);
  }

  /**
   * Constructor
   * @param model CreateTableNode property model
   */
  public CreateTableNodeColumnsGroupPIComponentPanel(PropertyModel model) {
    // The three steps must run in this order. initComponents creates the check box and titled
    // container, initRes sets the text and loads the icon that installItemFilterActions needs, and
    // initUI builds the buttons and the table.
    super(model);

    // initComponents sets the check box text to a literal, and initRes replaces it right
    // afterwards with the resource string.
    initComponents();
    initRes();
    initUI(model);
  }

  private void initComponents() {
    // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
    jChkBoxAuto = new JCheckBox();
    jAttributesComponent = new ComponentWithTitlebar();

    //---- jChkBoxAuto ----
    jChkBoxAuto.setText("Auto Input Columns Selection");

    // The check box stays at its preferred 245-pixel width with a stretchable gap after it, while
    // the titled attributes container grows in both directions to fill the panel.
    GroupLayout layout = new GroupLayout(this);
    setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(layout.createSequentialGroup()
          .addContainerGap()
          .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jAttributesComponent, GroupLayout.DEFAULT_SIZE, 372, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
              .addComponent(jChkBoxAuto, GroupLayout.PREFERRED_SIZE, 245, GroupLayout.PREFERRED_SIZE)
              .addGap(0, 0, Short.MAX_VALUE)))
          .addContainerGap())
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(layout.createSequentialGroup()
          .addGap(4, 4, 4)
          .addComponent(jChkBoxAuto)
          .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
          .addComponent(jAttributesComponent, GroupLayout.DEFAULT_SIZE, 271, Short.MAX_VALUE))
    );
    // JFormDesigner - End of component initialization  //GEN-END:initComponents
  }


  /**
   * The icon is loaded only while _editIcon is still null, so later panels reuse the loaded one.
   */
  public void initRes() {
    jChkBoxAuto.setText(TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_COLUMNS_AUTO"));
    jChkBoxAuto.setOpaque(false);
    
    if (_editIcon == null) {
      _editIcon = InspectorArb.getIcon(24);
    }
  }


  /**
   * Binds the panel to the model, reads the node's auto flag and columns, installs the check-box
   * listener, builds the table, and then creates the edit and remove buttons. The cast to the
   * proxy model means any other PropertyModel type fails here, unlike updateUI, which ignores
   * other types.
   */
  public void initUI(final PropertyModel model)
  {
    _model = (WorkflowCreateTableNodePropertyProxyModel)model;
    _targetNode = (AbstractDataNode)getTargetNode(_model);
    NodeType td = _targetNode.getData();
    assert td instanceof CreateTableNodeType;

    // Looks up the connection folder from the model context and reads its database version once.
    // The panel does not re-check the version later.
    _isDatabaseVersion12andUp =
        DbVersionHelper.isDB12102Up(ConnectionFolder.getConnectionFolder(getContext(this._model)).getDbVersion());
    
    // get previous node JSON column, if any
    getParentJSONColumns();

    CreateTableNodeType ctd = (CreateTableNodeType)td;

    boolean bAutoSpec = CreateTableNode.isAutoSpec(ctd);

    jChkBoxAuto.setSelected(bAutoSpec);
    // The listener uses _editBtn and _removeBtn, which installItemFilterActions creates later in
    // this method. That is fine because the listener runs only on a later user click.
    jChkBoxAuto.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
          boolean bAutoSpec = jChkBoxAuto.isSelected();

          // Confirm whether to really set AUTO
          if (bAutoSpec)
          {
            // Switching auto on asks for confirmation first. If the user declines, the box is
            // unticked again and nothing is sent to the model. Switching auto off needs no
            // confirmation.
            if (!MessageDialog.confirm
                (CreateTableNodeColumnsGroupPIComponentPanel.this,
                 DataDialogsLrb.get("DATA_PROFILE_ALL_COLUMNS_SELECTED"),
                 DataDialogsLrb.get("DATA_PROFILE_ALL_COLUMNS_SELECTED_CONFIRM"),
                 null))
            {
              jChkBoxAuto.setSelected(false);    
              return;
            }
          }
          
          // Column edit/delete should be disabled when auto input columns selection
          _editBtn.setEnabled(!bAutoSpec);
          _removeBtn.setEnabled(!bAutoSpec);

          CreateTableNode createTableNode = (CreateTableNode)getTargetNode(_model, CreateTableNodeType.class);
          CreateTableNodeType createTableNodeType = (CreateTableNodeType)createTableNode.getData();

          // Combine AutoSpec and InputColumns as one property to update
          ComplexProperty inputColumnAttrs = null;
          // Only when auto is turned on does the change replace INPUT_COLUMNS, with every column
          // the parent data provider reloads. Turning auto off sends only the flag and the SQL
          // regeneration, so the current column list stays as it is.
          if(bAutoSpec)
          { // Automatic use all input columns from previous node
            // Compute all available input columns first
            AbstractNode pnode = getNode(_model).findParentNode();
            DataProvider dproNode = null;
            // With no parent node, dproNode stays null and the new input column list goes out
            // empty.
            if(null != pnode)
            {
              assert pnode instanceof DataProvider;
              dproNode = (DataProvider)pnode;
            }

            DBAttributes dbAttributes = new DBAttributes();
            List<DBColumnType> nodeAttrs = dbAttributes.getDBAttribute();
            if(null != dproNode)
            {
              CreateTableNode.reloadAttributesFromDataProvider(nodeAttrs,
                                                               dproNode);
            }
            inputColumnAttrs = new ComplexProperty(CreateTableNode.INPUT_COLUMNS, dbAttributes);
            
            // Set old data also to undo/redo, etc
            DBAttributes existingAttributes = new DBAttributes();
            // The current node columns are copied into a separate DBAttributes object as the old
            // value, so the change can be reversed later.
            List<DBColumnType> existingInputColumns = existingAttributes.getDBAttribute();
            if(null != createTableNodeType.getDBAttributes() && null != createTableNodeType.getDBAttributes().getDBAttribute())
            {
              CreateTableNode.copyDBColumnType(existingInputColumns, createTableNodeType.getDBAttributes().getDBAttribute());
            }
            inputColumnAttrs.setOldData(existingAttributes);
          }

          List<Property> properties = new ArrayList<Property>();
          // Auto spec is stored as the enum value for "Yes" or "No", not as a boolean.
          ComplexProperty autoSpec = new ComplexProperty("autoSpec", bAutoSpec ? AutoSpecType.fromValue("Yes") : AutoSpecType.fromValue("No"));
          Property propertyAutoSpec = new Property(String.valueOf(CreateTableNodePropertyModel.AUTO_SPEC.index), null, autoSpec, null, null);
          properties.add(propertyAutoSpec);
          
          if(null != inputColumnAttrs)
          {
            Property propInputCols = new Property(String.valueOf(CreateTableNodePropertyModel.INPUT_COLUMNS.index), null, inputColumnAttrs, null, null);
            properties.add(propInputCols);
          }
          // Add the SQL expression regeneration for AUTO_SPEC and INPUT_COLUMNS change
          ComplexProperty sqlExpression = new ComplexProperty("SQL_EXPRESSION", "SQL_EXPRESSION_GENERATE");
          // The value "SQL_EXPRESSION_GENERATE" is sent as the new SQL expression, and the node's
          // current expression is kept as the old data. The remove handler sends the same pair.
          sqlExpression.setOldData(createTableNode.getSQLExpression());
          Property propertySqlExpression = new Property(String.valueOf(CreateTableNodePropertyModel.SQL_EXPRESSION.index), null, sqlExpression, null, null);
          properties.add(propertySqlExpression);

          // The flag, the optional column list and the SQL regeneration all go through one
          // setValueAt call under the check box's label, instead of three separate calls.
          _model.setValueAt(TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_COLUMNS_AUTO"), 
                            createTableNode, properties);
        }
      });

    // Set up the results table
    DBAttributes dbAttributes = ctd.getDBAttributes();
    // If the node has no attributes object, or the list is null or empty, _selectedDBColumns stays
    // empty and the table starts with no rows.
    if(null != dbAttributes)
    {
      List<DBColumnType> attributes = dbAttributes.getDBAttribute();
      if(null != attributes && !attributes.isEmpty())
      {
        _selectedDBColumns.addAll(attributes);
      }
    }

    GeneralAttributesTableModel sdm = null;
    // The node's table-or-view setting picks the model. That fixes the column count at five or
    // three and sets where the alias column is.
    if(ctd.isTable())
    {
      sdm = new TableAttributes(toVector(_selectedDBColumns));
    }
    else
    {
      sdm = new ViewAttributes(toVector(_selectedDBColumns));
    }
    // The writable flag must be set on the model before it is installed, because isCellEditable
    // reads it for the alias, data-type, key and index cells.
    sdm.setWritable(isWritable());
    setupItemsTable(sdm);

    JScrollPane jPane = new JScrollPane(_jAttributesTable);
    jAttributesComponent.setComponent(jPane);
    jAttributesComponent.setLabel(new JLabel(PreferencesLrb.get("PI_ATTRUBUTES_GROUP_TITLE")));
    final ControlBar controlBar = new ControlBar();
    // Creates _editBtn and _removeBtn. The enable calls just below depend on this having run.
    installItemFilterActions(controlBar);

    _editBtn.setEnabled(!bAutoSpec);
    _removeBtn.setEnabled(!bAutoSpec);

    jAttributesComponent.setControlBar(controlBar);

    _jAttributesTable.setFillsViewportHeight(true);
    // A double click opens the same dialog as the edit button, but only when auto selection is
    // off, because auto-selected columns cannot be edited.
    _jAttributesTable.addMouseListener(new MouseAdapter() {
        public void mouseClicked(MouseEvent evt) {
          if (2 == evt.getClickCount())
          {
            if (!jChkBoxAuto.isSelected())  // editable attributes
              launchEdit();
          }
        }
      });

    // Runs last so that a read-only model overrides the auto-based button states set above.
    setWritableControls();
  }


  /**
   * Opens the column dialog only when the parent is an AbstractDataNode, and otherwise does
   * nothing. The dialog gets the target node, the parent, the cached parent JSON column map and
   * the version flag. updateWorkFlow runs only if the dialog closes with a positive result.
   */
  private void launchEdit() {
    AbstractNode pNode = _targetNode.findParentNode();

    if (pNode instanceof AbstractDataNode) {
      Context ctx = getContext(_model);
      CreateTableAttributesDialog n2 =
        new CreateTableAttributesDialog(ctx, (CreateTableNode)_targetNode, (AbstractDataNode)pNode,
                                        this.getParentJSONColumns(), _isDatabaseVersion12andUp);
      DialogHelper dlg = new DialogHelper(n2);
      if (dlg.showAsDialog(this)) {
        updateWorkFlow();
      }
    }
  }


  /**
   * Build the edit and remove column buttons and add them to the control bar.
   * @param controlBar the control bar receiving the buttons
   */
  private void installItemFilterActions(final ControlBar controlBar) {
    // The edit button gets its icon, tooltip and accessible name from the inspector resources and
    // opens the same dialog as a double click. The remove button sends the reduced column list to
    // the model.
    _editBtn = new JButton(_editIcon);
    String toolTip = InspectorArb.getString(25);
    _editBtn.setToolTipText(toolTip);

    _editBtn.getAccessibleContext().setAccessibleName(InspectorArb.getString(23));

    _editBtn.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          launchEdit();
        }
      });

    controlBar.add(_editBtn);

    _removeBtn = new JButton(OracleIcons.getIcon("delete.png"));
    _removeBtn.setToolTipText(TablePIPropertyLrb.get("PI_CREATE_TABLE_COLUMNS_DELETE_TOOLTIP"));
    _removeBtn.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          // Selected rows are read as model indices, so they index the model's data vector
          // directly even when the table is sorted.
          int[] sels = _jAttributesTable.getSelectedRowsInModel();
          if (sels.length > 0) {
            GeneralAttributesTableModel sdm =
              (GeneralAttributesTableModel)_jAttributesTable.getModel();

            for (int i = 0; i < sels.length; i++) {
              // Each selected row object is removed from the working list only if the list
              // contains it. A row that is not in the list is skipped without error.
              DBColumnType adt = (DBColumnType)sdm.getDataVector().get(sels[i]);
              if(_selectedDBColumns.contains(adt))
              {
                _selectedDBColumns.remove(adt);
              }
            }
            // fill in DBColumnType to update
            DBAttributes dbAttributes = new DBAttributes();
            // The columns that are left are copied into a fresh DBAttributes object as the new
            // INPUT_COLUMNS value. _selectedDBColumns itself is not handed to the model.
            List<DBColumnType> updatedInputCols = dbAttributes.getDBAttribute();
            CreateTableNode.copyDBColumnType(updatedInputCols, _selectedDBColumns);

            ComplexProperty inputColumnAttrs = new ComplexProperty(CreateTableNode.INPUT_COLUMNS, dbAttributes);

            CreateTableNode createTableNode = (CreateTableNode)getTargetNode(_model, CreateTableNodeType.class);
            CreateTableNodeType createTableNodeType = (CreateTableNodeType)createTableNode.getData();
            // Set old data also to undo/redo, etc
            DBAttributes existingAttributes = new DBAttributes();
            // The old value is a copy of the node's current attributes, built the same way as in
            // the auto-spec listener.
            List<DBColumnType> existingInputColumns = existingAttributes.getDBAttribute();
            if(null != createTableNodeType.getDBAttributes() && null != createTableNodeType.getDBAttributes().getDBAttribute())
            {
              CreateTableNode.copyDBColumnType(existingInputColumns, createTableNodeType.getDBAttributes().getDBAttribute());
            }
            inputColumnAttrs.setOldData(existingAttributes);

            List<Property> properties = new ArrayList<Property>();
            Property propInputCols = new Property(String.valueOf(CreateTableNodePropertyModel.INPUT_COLUMNS.index), null, inputColumnAttrs, null, null);
            properties.add(propInputCols);

            // Add the SQL expression regeneration for INPUT_COLUMNS change,
            // so can remove it from select clause
            Property propertySqlExpression = null;
            // SQL regeneration is added so that the removed columns also drop out of the generated
            // select clause.
            ComplexProperty sqlExpression = new ComplexProperty("SQL_EXPRESSION", "SQL_EXPRESSION_GENERATE");
            sqlExpression.setOldData(createTableNode.getSQLExpression());
            propertySqlExpression = new Property(String.valueOf(CreateTableNodePropertyModel.SQL_EXPRESSION.index), null, sqlExpression, null, null);
            properties.add(propertySqlExpression);

            // The column list and the SQL regeneration go to the model together in one call, under
            // the remove-columns label.
            _model.setValueAt(TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_REMOVE_COLUMNS"), createTableNode, properties);
          }
        }
      });

    controlBar.add(_removeBtn);
  }


  /**
   * Clear parent JSON columns. In case an update occurs, you will need to
   * clear, reinitialize.
   */
  private void clearParentJSONColumns() {
    // The list is cleared without its own null check. That relies on the rule that the list is
    // non-null whenever the map is, because getParentJSONColumns creates both at once. After this
    // call, the next getParentJSONColumns rebuilds both.
    if(null != parentNodeJSONColumnsMap) {
      this.parentNodeJSONColumnsMap.clear();
      this.parentNodeJSONColumnsMap = null;
      
      this.jsonParentNodeColumns.clear();
      this.jsonParentNodeColumns = null;
    }
  }

  /**
   * Returns the cached map if there is one. Otherwise it reloads the parent provider's columns and
   * keeps the JSON-typed ones that are not already among this node's JSON columns. When the parent
   * yields no columns, the map stays null, so the next call tries again and callers must accept a
   * null result.
   */
  private Map<String, AttributeType> getParentJSONColumns() {
    if(null != parentNodeJSONColumnsMap){
      return this.parentNodeJSONColumnsMap;
    }
    // get the previous node JSON columns
    List<DBColumnType> parentColumns = null;
    AbstractNode pnode = this.getNode(_model).findParentNode();
    DataProvider dproNode = null;
    if (null != pnode) {
      assert pnode instanceof DataProvider;
      dproNode = (DataProvider) pnode;
    }
    DBAttributes parentAttributes = new DBAttributes();
    parentColumns = parentAttributes.getDBAttribute();
  
    if (null != dproNode) {
        CreateTableNode.reloadAttributesFromDataProvider(parentColumns, dproNode);
    }
    
    // Process the parent columns
    if(false == parentColumns.isEmpty()) {
      // The map and the list are created together, and this is the only place where they are
      // assigned non-null values.
      parentNodeJSONColumnsMap = new HashMap<String, AttributeType>();
      jsonParentNodeColumns = new ArrayList<String>();
      JSONColumnsType jsonColumns = this.getMutableJSONColumns();
      // A parent column is kept when it has a JSON data type and this node has no JSON column
      // list, or the list is empty, or the list does not contain it. For example, a parent JSON
      // column already listed in the node's JSON columns is left out.
      for(AttributeType col: parentColumns) {
        // if has a JSON_XXX data type qualifier, then add
        if(DatabaseMetadataUtils.isJSONDataType(col) && 
          (null == jsonColumns || jsonColumns.getAttribute().isEmpty() ||
           !jsonColumns.getAttribute().contains(col))) {
           // alias or name
           String colName = (null != col.getAlias() ? col.getAlias() : col.getName());
           // The key is the alias if one is set, otherwise the name. isCellEditable builds the
           // same key when it checks whether a row came from the parent.
           jsonParentNodeColumns.add(colName);
           parentNodeJSONColumnsMap.put(colName, col);
        }
      }
    }
    
    return this.parentNodeJSONColumnsMap;
  }

  
  /**
   * Returns a copy of the target node's JSON columns, or null if it has none.
   */
  protected JSONColumnsType getMutableJSONColumns() {
    // Reads the target node's data, which must be a CreateTableNodeType. The inner block only
    // limits the scope of td.
    CreateTableNodeType ctd = null;
    {
      NodeType td = _targetNode.getData();
      assert td instanceof CreateTableNodeType;
      ctd = (CreateTableNodeType)td;
    }

    JSONColumnsType jtd = null;
    if (null != ctd && null != ctd.getJSONColumns()) {
      jtd = JSONHelper.copyJSONColumnsType(ctd.getJSONColumns());
    }

    return jtd;
  }

  
  /**
   * Refreshes the panel after a model change. It drops and reloads the cached parent JSON columns,
   * syncs the check box and buttons with the node's auto flag, refills the working column list,
   * and rebuilds the table with its selection, scroll position and widths kept.
   */
  public void updateUI(PropertyModel model)
  {
    if (!(model instanceof WorkflowCreateTableNodePropertyProxyModel))
    {
      return;
    }

    // The model and target node are rebound on every refresh, so the later lookups in the table
    // models use the current node.
    _model = (WorkflowCreateTableNodePropertyProxyModel)model;
    _targetNode = (AbstractDataNode)getTargetNode(_model);

    // clear the previous node JSON columns
    this.clearParentJSONColumns();
    // get previous node JSON columns
    this.getParentJSONColumns();
    NodeType td = _targetNode.getData();
    assert td instanceof CreateTableNodeType;

    CreateTableNodeType createTableNode = (CreateTableNodeType)td;

    boolean bAutoSpec = CreateTableNode.isAutoSpec(createTableNode);
    jChkBoxAuto.setSelected(bAutoSpec);
    _editBtn.setEnabled(!bAutoSpec);
    _removeBtn.setEnabled(!bAutoSpec);

    // The working list is emptied before it is refilled, so rows removed from the node do not stay
    // behind.
    _selectedDBColumns.clear();
    DBAttributes dbAttributes = createTableNode.getDBAttributes();
    if(null != dbAttributes)
    {
      List<DBColumnType> attributes = dbAttributes.getDBAttribute();
      if(null != attributes && !attributes.isEmpty())
      {
        _selectedDBColumns.addAll(attributes);
      }
    }

    // Rebuild the table from the current _selectedDBColumns
    updateTable(createTableNode.isTable());

    setWritableControls();
  }

  
  /**
   * Set the DataType Cell Editor and Cell Renderer
   */
  private void setataTypeRenderer() {
    // only if 12.1.0.2 and up
    if(this._isDatabaseVersion12andUp) {
      TableColumn col = this._jAttributesTable.getColumnModel().getColumn(DATA_TYPE);
      // set the renderer and editor
      col.setCellRenderer(new JSONTableCellRenderer());
      JSONJComboBox combobox = new JSONJComboBox();
      col.setCellEditor(new JSONDataTypeCellEditor(combobox));
    }
  }

  
  private void setWritableControls()
  {
    // The check box follows only the writable flag. Edit and remove also need auto selection to be
    // off, so in a read-only model all three are disabled.
    boolean bWritable = isWritable();
    
    jChkBoxAuto.setEnabled(bWritable);
    // Edit and remove are disabled in auto mode, and the selection handler may change remove
    // later.
    boolean bAutoSpec = jChkBoxAuto.isSelected();
    // Disable Edit in case autospec
    _editBtn.setEnabled(bWritable && !bAutoSpec);
    _removeBtn.setEnabled(bWritable && !bAutoSpec);
  }


  /**
   * Rebuilds the table model from _selectedDBColumns and restores what the user had. Selected rows
   * are remembered by column name, and the visible rectangle and the preferred widths are kept.
   * The widths are restored only if the column count stays the same.
   */
  private void updateTable(boolean bTable) {
    // Save the before selections for update
    int[] sels = _jAttributesTable.getSelectedRowsInModel();
    Map<String, DBColumnType> selected = null;
    if (sels != null && sels.length > 0) {
      GeneralAttributesTableModel sdm = (GeneralAttributesTableModel)_jAttributesTable.getModel();
      selected = new HashMap<String, DBColumnType>(sels.length);
      for (int i = 0; i < sels.length; i++) {
        DBColumnType adt = (DBColumnType)sdm.getDataVector().get(sels[i]);
        selected.put(adt.getName(), adt);
      }
    }

    // Get current scroll location
    Rectangle rect = _jAttributesTable.getVisibleRect();
    Integer nVertLoc = null;
    
    // Widths are recorded by column position before setupItemsTable replaces the model and its
    // column set.
    TableColumnModel columnModel = _jAttributesTable.getColumnModel();
    int nColumnCountBefore = columnModel.getColumnCount();
    int[] columnWidthsBefore = new int[nColumnCountBefore];
    for(int i = 0; i < nColumnCountBefore; i++)
    {
      columnWidthsBefore[i] = columnModel.getColumn(i).getPreferredWidth();    
    }

    GeneralAttributesTableModel sdm = null;
    
    // bTable comes from the node data, so a switch between table and view changes the model type
    // here, with five or three columns.
    if(bTable)
    {
      sdm = new TableAttributes(toVector(_selectedDBColumns));
    }
    else
    {
      sdm = new ViewAttributes(toVector(_selectedDBColumns));
    }
    sdm.setWritable(isWritable());

    // Installing the new model resets the selection, which is why the selection was saved above
    // and is reapplied below.
    setupItemsTable(sdm);

    // Reinstall the checked items
    if (selected != null) {
      // Each row whose name was selected before is selected again. Rows matching by name but
      // holding new data still count, and names that no longer exist are ignored.
      Vector<Integer> selections = new Vector<Integer>();
      Vector rows = sdm.getDataVector();
      Integer[] vals = null;
      for (int i = 0; i < rows.size(); i++) {
        DBColumnType adt = (DBColumnType)rows.get(i);
        if (null !=selected.get(adt.getName()))
        selections.add(i);
      }
      
      if(!selections.isEmpty()) {
        vals = selections.toArray(new Integer[selections.size()]);
        int[] mvals = new int[vals.length];
        for (int i = 0; i < vals.length; i++)
          mvals[i] = vals[i].intValue();
        _jAttributesTable.setSelectedRowsInModel(mvals);      
      }
    }
    
    // Restore appropriate scroll position
    _jAttributesTable.scrollRectToVisible(rect);
    
    // Restore the column previous widths
    TableColumnModel columnModelAfter = _jAttributesTable.getColumnModel();
    int nColumnCountAfter = columnModelAfter.getColumnCount();
    // If the column count changes, for example from five table columns to three view columns, the
    // default widths stay, because the old positions no longer line up.
    if(nColumnCountBefore == nColumnCountAfter)
    {
      for(int i = 0; i < nColumnCountAfter; i++)
      {
        TableColumn col = columnModelAfter.getColumn(i);
        col.setPreferredWidth(columnWidthsBefore[i]);    
      }
    }
  }


  /**
   * Shared model for both layouts. Reads come from a private copy of the rows. Writes do not
   * change that copy: each accepted cell edit becomes a ComplexProperty sent to the proxy model,
   * and the rows are updated when the panel rebuilds the table.
   */
  private abstract class GeneralAttributesTableModel extends SimpleBaseTableModel {
    protected Vector<DBColumnType> _srcData;
    private boolean _writable = true;
    
    protected abstract int getAliasColumn();

    GeneralAttributesTableModel(Vector<DBColumnType> srcData) {
      // Copies the incoming vector, so later changes to _selectedDBColumns do not reach the rows
      // of this model.
      _srcData = new Vector<DBColumnType>(srcData.size());
      _srcData.addAll(srcData);
      setRowCount(_srcData.size());
    }


    /**
     * Derives the row count from the copied data, which keeps a null _srcData at zero rows.
     */
    public int getRowCount() {
      return (_srcData != null) ? _srcData.size() : 0;
    }

    
    public void setWritable(boolean b)
    {
      _writable = b;
    }
    
    
    /**
     * Returns the internal vector itself. Callers index it with model row numbers to get the
     * DBColumnType behind a row.
     */
    public Vector getDataVector() {
      return _srcData;
    }
    

    /**
     * Only the alias, key, index and data-type columns are handled, and other columns are ignored.
     * Each handled branch finds the node attribute whose name and data type match the edited row,
     * builds the new and old values with copyMetadataObject, and sends them with the matching
     * property index.
     */
    public void setValueAt(Object aValue, int row, int column) {
      CreateTableNode ctNode = (CreateTableNode)getTargetNode(_model, CreateTableNodeType.class);
      if (ctNode == null)
        return;

      // NAME edits, and columns that do not exist in the view model, stop here before any lookup.
      if ((column != getAliasColumn()) && 
          (column != ISINDEX) &&
          (column != ISKEY) &&
          (column != DATA_TYPE)) {
        return;
      }
        
      // get updated column 
      DBColumnType colFromModify = _srcData.get(row);
      
      // The node's attribute list is searched, not _srcData, so the value sent to the model is
      // based on the node's current definition.
      DBAttributes dbAttributes = ((CreateTableNodeType)ctNode.getData()).getDBAttributes();
      List<DBColumnType> allAttributes = dbAttributes.getDBAttribute();
      
      // The other-columns list leaves out the edited row so the validator does not treat the
      // column's own name as a clash.
      if (column == getAliasColumn()) {
        // Now validate for attribute alias naming
        Vector<DBColumnType> dbAllColumns = new Vector<DBColumnType>();
        dbAllColumns.addAll(_srcData);
        dbAllColumns.remove(colFromModify);
        String colNewAlias = null;
        String origName = colFromModify.getAlias();
        String colName = colFromModify.getName();
         
        // Surrounding spaces are trimmed from the typed alias before any comparison.
        if(null != aValue) {
          colNewAlias = ((String)aValue).trim();
        }
        
        // if old alias is a quoted string
        if(null != origName && StringUtils.isDoubleQuotedString(colNewAlias)) {
          // If the new alias is in double quotes, the old alias is quoted too so the two can be
          // compared in the same form. For example, old alias CustId and new value "CustId"
          // compare as equal, so no change is sent.
          origName = StringUtils.addDoubleQuotes(origName);
        }
        
        // A non-empty alias that is not quoted is uppercased, so typing " cust_id " becomes
        // CUST_ID and matches an existing CUST_ID. An empty alias that replaces a non-empty one is
        // allowed only if the plain column name passes validation against the other columns,
        // because the name then becomes visible.
        if(colNewAlias.length()!= 0)
        {
          if(!StringUtils.isDoubleQuotedString(colNewAlias)) {
            colNewAlias = colNewAlias.toUpperCase();
          }

          // IF SAME VALUE DO NOTHING
          if(null != origName)
          {
            // An unchanged alias returns here, before validation can show a dialog.
            if(origName.compareTo(colNewAlias) == 0)
            {
              return;    
            }
          }

          // VALIDATE ALIAS
          if(!AttributeNameValidator.validateAttributeName(colNewAlias, dbAllColumns,
                                                           getContext(_model), true))
          {
            return;    
          }
        }
        else if(null != origName && origName.length() != 0)
        {
          // VALIDATE NAME, can't use empty Alias
          if(!AttributeNameValidator.validateAttributeName(colName, dbAllColumns, getContext(_model), true))
          {
            return;    
          }
        }
   
        if(null != origName)
        {
          if (origName.compareTo(colNewAlias) == 0)
            return;    
        }
   
        // The alias is stored without its surrounding double quotes.
        String unquotedColNewAlias = StringUtils.trimDoubleQuotes(colNewAlias);
        // Find the appropriate DBColumnType in definition to update
        DBColumnType updatedAttr = null;
        DBColumnType oldAttr = null;
        // Stops at the first attribute that matches both name and data type. If none matches, no
        // change is sent.
        for(DBColumnType attr: allAttributes)
        {
          String attrName = attr.getName();
          if(attrName.equals(colFromModify.getName()) && attr.getDataType().equals(colFromModify.getDataType()))
          {
            updatedAttr = (DBColumnType)MetaDataHelper.copyMetadataObject(attr);
            oldAttr = (DBColumnType)MetaDataHelper.copyMetadataObject(attr);
            updatedAttr.setAlias(unquotedColNewAlias);
            break;
          }
        }
        
        // The change goes to the model as an "attrTableAliasChange" property with the old
        // attribute as undo data, under the ATTR_ALIAS_CHANGED index.
        if(null != updatedAttr)
        {
          ComplexProperty alias =  new ComplexProperty("attrTableAliasChange", updatedAttr);
          alias.setOldData(oldAttr);
          // Fire the alias change on the model
          _model.setValueAt(PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_DS_CONTENT_ALIAS"), ctNode, alias, CreateTableNodePropertyModel.ATTR_ALIAS_CHANGED.index);
        }
      }
      else if (column == ISKEY) {
        // The Boolean cell value becomes the string "Yes" or "No", because the key flag is stored
        // that way in the attribute.
        DBColumnType updatedAttr = null;
        DBColumnType oldAttr = null;
        for(DBColumnType attr: allAttributes)
        {
          String attrName = attr.getName();
          if(attrName.equals(colFromModify.getName()) && attr.getDataType().equals(colFromModify.getDataType()))
          {
            updatedAttr = (DBColumnType)MetaDataHelper.copyMetadataObject(attr);
            oldAttr = (DBColumnType)MetaDataHelper.copyMetadataObject(attr);
            updatedAttr.setKey((aValue.equals(Boolean.valueOf(true)) ? 
                                  "Yes" : "No"));
          }
        }
        
        if(null != updatedAttr)
        {
          ComplexProperty attrKey = new ComplexProperty("attrKey", updatedAttr);
          attrKey.setOldData(oldAttr);
          _model.setValueAt(TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_COLUMNS_ATTRIBUTE_KEY_COLUMN_CHANGED"), 
                            ctNode, attrKey, CreateTableNodePropertyModel.ATTR_KEY.index);
        }
      }
      else if (column == ISINDEX) {
        // Works the same way as the key branch, but sets the index flag and sends it under
        // ATTR_INDEX.
        DBColumnType updatedAttr = null;
        DBColumnType oldAttr = null;
        for(DBColumnType attr: allAttributes)
        {
          String attrName = attr.getName();
          if(attrName.equals(colFromModify.getName()) && attr.getDataType().equals(colFromModify.getDataType()))
          {
            updatedAttr = (DBColumnType)MetaDataHelper.copyMetadataObject(attr);
            oldAttr = (DBColumnType)MetaDataHelper.copyMetadataObject(attr);
            updatedAttr.setIndex((aValue.equals(Boolean.valueOf(true)) ? 
                                   "Yes" : "No"));
          }
        }
        
        if(null != updatedAttr)
        {
          ComplexProperty attrIndex = new ComplexProperty("attrIndex", updatedAttr);
          attrIndex.setOldData(oldAttr);
          _model.setValueAt(TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_COLUMNS_ATTRIBUTE_INDEX_COLUMN_CHANGED"), 
                            ctNode, attrIndex, CreateTableNodePropertyModel.ATTR_INDEX.index);
        }
      } else if(column == DATA_TYPE) {
        // based on the selected DataType
        String colNewDataType = ((String)aValue).trim();
        // A supported JSON type name is split into its underlying database type plus the qualifier
        // "JSON". Any other value keeps the typed type and gets a null qualifier, which removes an
        // earlier JSON qualifier.
        String colNewDataTypeQualifier = null;
        if(DatabaseMetadataUtils.isJSONTypeSupported(colNewDataType)) {
          colNewDataType = DatabaseMetadataUtils.getDataTypeCorresponsingToJSONType(colNewDataType);
          colNewDataTypeQualifier = "JSON";
        }
        // Find the appropriate DBColumnType in definition to update
        DBColumnType updatedAttr = null;
        DBColumnType oldAttr = null;
        // The match uses the row's current data type, before the change, so the row that is found
        // is the one being edited.
        for(DBColumnType attr: allAttributes) {
          String attrName = attr.getName();
          if(attrName.equals(colFromModify.getName()) && attr.getDataType().equals(colFromModify.getDataType())) {
            updatedAttr = (DBColumnType)MetaDataHelper.copyMetadataObject(attr);
            oldAttr = (DBColumnType)MetaDataHelper.copyMetadataObject(attr);
            // update dataType and dataTypeQualifier
            updatedAttr.setDataType(colNewDataType);
            updatedAttr.setDataTypeQualifier(colNewDataTypeQualifier);
            break;
          }
        }
        
        if(null != updatedAttr) {
          // The new data type and qualifier are sent together under DATA_TYPE_CHANGED, with the
          // unchanged copy as the old value.
          ComplexProperty alias =  new ComplexProperty("attrTabldatatypeChange", updatedAttr);
          alias.setOldData(oldAttr);
          // Fire the data type change on the model
          _model.setValueAt(PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_DS_CONTENT_DATATYPE"), ctNode, alias, CreateTableNodePropertyModel.DATA_TYPE_CHANGED.index);
        }
      }
    }


    /**
     * Maps a model cell to display data. It returns the name, the alias, a display data type, or a
     * Boolean for the key and index flags. Null values are shown as empty strings.
     */
    public Object getValueAt(int row, int column) {
      assert (column >= 0 && column <getColumnCount()):
        "column out of bounds!";
      
      // An empty model returns "" for every cell instead of reading row 0.
      if (_srcData.isEmpty())
        return "";

      DBColumnType data = _srcData.get(row);

      Object val = null;
      // The alias test comes before the key test, so in the view model, where both are index 2,
      // column 2 shows the alias.
      if (column == NAME)
        val = data.getName();
      else if (column == getAliasColumn())
        val = data.getAlias();
      else if(column == DATA_TYPE) {
        String dataType = data.getDataType();
        String dataTypeQualifier = data.getDataTypeQualifier();
        // For character database types, the shown type comes from getJSONDataType with the stored
        // qualifier, so a JSON-qualified character column can show as its JSON type. Other types
        // are shown as stored.
        if(DatabaseMetadataUtils.isACharacterOracleDataType(dataType)) {
          val = DatabaseMetadataUtils.getJSONDataType(dataType, dataTypeQualifier);
        } else {
          val = dataType;
        }
      }
      else if (column == ISINDEX) {
        // Key and index show as Boolean values only for a table target whose flag is set. For a
        // view, or when the flag is unset, the cell is an empty string instead of a check box
        // value.
        boolean isTable = isTable();

        String index = data.getIndex();
        if(index != null && isTable) {
          val = Boolean.valueOf("Yes".equals(index));
        } else
          val = "";
      }
      else if (column == ISKEY) {
        boolean isTable = isTable();
        
        String key = data.getKey();
        if(key != null && isTable) {
          val = Boolean.valueOf("Yes".equals(key));
        } else
          val = "";
      }
      else {
        assert false : "Out of bounds column when accessing items";
      }


      if (val == null)
        return "";
      
      return val;
    }


    /**
     * Alias cells follow the writable flag. Data-type cells are editable only for character or
     * JSON-type values that did not come from the parent's JSON columns. Key and index cells need
     * auto off, a data type allowed as a table key, a writable model and a table target.
     */
    public boolean isCellEditable(int row, int column) {
      if (column == getAliasColumn()) {
        return _writable;
      }
      
      // The check uses the displayed value from getValueAt, so a JSON-qualified column is tested
      // by its shown JSON type name.
      if(column == DATA_TYPE && _writable) {
        Object val = this.getValueAt(row, column);
        if(val instanceof String) {
          String dataTypeVal = (String) val;
          // If a JSON Character type or jsonType data type then enable the combobox
          if(DatabaseMetadataUtils.isACharacterOracleDataType(dataTypeVal.toString()) || 
             DatabaseMetadataUtils.isJSONTypeSupported(dataTypeVal.toString())) {
            // JSON columns coming from the parent node are not editable
            if (null != jsonParentNodeColumns && !jsonParentNodeColumns.isEmpty()) {
              // A row is matched against the parent JSON list by alias-or-name, the same key
              // getParentJSONColumns uses. A match makes the cell read-only. When the list is null
              // or empty, every qualifying row is editable.
              DBColumnType col = _srcData.get(row);
              String colName = (null != col.getAlias() ? col.getAlias() : col.getName());
              boolean jsonColumnExists = false;
              
              // if JSON column
              for (String s: jsonParentNodeColumns) {
                if (s.equals(colName)) {
                  jsonColumnExists = true;
                  break;
                }
              }
              // if jsonColumnExists is false, then return true
              return !jsonColumnExists;
            }
            
            return true;
          }
        }
      }
      
      // This branch can be reached only in the table model. In the view model, index 2 was already
      // handled as the alias, and index 3 does not exist.
      if ((column == ISINDEX) || (column == ISKEY)) {
        if(jChkBoxAuto.isSelected())
        {
          return false; // autospec
        }
        // See if type supports key
        boolean keySupported = DatabaseMetadataUtils.isTypeSupportedAsTableKey(_srcData.get(row).getDataType());
        // The check uses the stored data type, not the displayed JSON name, to decide whether the
        // column can be a key or index.
        if(!keySupported)
        {
          return false;
        }

        // Even when the model is writable, these cells are editable only for a table target, which
        // is read again from the node on each call.
        if (_writable)
          return isTable();
        return false;
      }

      return false;
    }
  }


  /**
   * Five-column model for a table target, with the alias in the last column.
   */
  private class TableAttributes extends GeneralAttributesTableModel 
  {
    TableAttributes(Vector<DBColumnType> srcData) {
      super(srcData);

      // Construct the actual model for the table display
      setColumnIdentifiers(_columnNames_table);
      
      setColumnCount(COLUMN_COUNT_TABLE);
    }
    
    protected int getAliasColumn()
    {
      return ALIAS_TABLE;
    }
  }


  /**
   * Three-column model for a view target. There are no key or index columns, and the alias takes
   * index 2.
   */
  private class ViewAttributes extends GeneralAttributesTableModel 
  {
    ViewAttributes(Vector<DBColumnType> srcData) {
      super(srcData);

      // Construct the actual model for the table display
      setColumnIdentifiers(_columnNames_view);
      
      setColumnCount(COLUMN_COUNT_VIEW);
    }

    protected int getAliasColumn()
    {
      return ALIAS_VIEW;
    }
  }


  /**
   * Looks up the node through the model on each call, so a table-or-view change made elsewhere
   * takes effect without rebuilding the model.
   */
  private boolean isTable()
  {
    CreateTableNode targetNode = (CreateTableNode)getTargetNode(_model, CreateTableNodeType.class);
    
    CreateTableNodeType ctd = (CreateTableNodeType)targetNode.getData();
    return (ctd.isTable()); 
  }



  /**
   * Keeps the remove button off whenever auto selection is on or no row is selected. It runs on
   * each selection change in the table.
   */
  class SelectedItemSelectionHandler implements ListSelectionListener {
     public void valueChanged(ListSelectionEvent e) {
       ListSelectionModel lm = (ListSelectionModel)e.getSource();
       _removeBtn.setEnabled(!jChkBoxAuto.isSelected() && !lm.isSelectionEmpty());
     }
  }


  /**
   * Installs a model and sets up everything tied to its columns. It sorts by name in ascending
   * order, re-attaches the selection handler, and installs the status icon renderer on NAME, the
   * name editor on the alias column, and the data-type renderer.
   */
  private void setupItemsTable(final GeneralAttributesTableModel sdm) {

    _jAttributesTable.setModel(sdm);

    _jAttributesTable.setSorted(true);
    _jAttributesTable.setSortColumn(NAME, true);  // ascending by default
    
    // setModel may leave the same selection model in place, so the handler is removed before it is
    // added to keep it registered only once.
    _jAttributesTable.getSelectionModel().removeListSelectionListener(_selectionHandler);
    _jAttributesTable.getSelectionModel().addListSelectionListener(_selectionHandler);

    // Icon column for item attribute status
    IconCellRenderer iconRenderer = new IconCellRenderer(new IconCellRenderer.IconChooser()
    {
      // The icon for each name cell is chosen from the cell value and the working column list, so
      // changes to _selectedDBColumns show up in the icons on the next repaint.
      public Icon getIconFor(JTable table, Object value, boolean isSelected,
                             boolean hasFocus, int row, int column)
      {
        return IconCellRenderer.getIconForAttrStatus(_selectedDBColumns, value);
      }
    });
 
    // Column renderers and editors belong to the column model, which is built again for each new
    // model, so they are set again every time.
    _jAttributesTable.getColumnModel().getColumn(NAME).setCellRenderer(iconRenderer);
    
    DBObjectNameEditor dboCE = new DBObjectNameEditor(getContext(_model));
    // The alias editor is placed at the model's own alias index, which is 4 for a table and 2 for
    // a view.
    _jAttributesTable.getColumnModel().getColumn(sdm.getAliasColumn()).setCellEditor(dboCE);
    // setDataTypeRenderer
    this.setataTypeRenderer();    
  }


  /**
   * Returns the target node only when it is an AbstractDataNode, and otherwise null. Callers here
   * call findParentNode on the result without a null check.
   */
  private AbstractDataNode getNode(final PropertyModel model) {
    Node node = getTargetNode(model);

    if ((node != null) && (node instanceof AbstractDataNode))
      return (AbstractDataNode)node;

    return null;
  }
}
