/*
 * Shows and edits how an update-table node fills each column of its target table, as a four-column
 * grid with one row per target column: the source attribute it is updated with, the column name,
 * the column's data type and the source's data type. initUI copies the node's target-source pairs
 * into _targetColumns, wraps them in GeneralAttributesTableModel and gives the first column a
 * combo editor built from the parent data provider's attributes. Every change goes back through
 * _model.setValueAt as a ComplexProperty, and most changes also ask for the SQL expression to be
 * regenerated. These changes come from toggling auto specification, refreshing statuses against
 * the target table, the edit dialog, or picking a source in a cell. updateUI rebuilds the grid
 * from the node while keeping the selected rows, the scroll position and the column widths. The
 * constructor must run initComponents, initRes and initUI in that order, because initUI uses the
 * checkbox and icons the first two create.
 */
package oracle.dmt.dataminer.workflow.inspect.table;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.PreferencesLrb;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.dialog.DialogHelper;
import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.dmt.dataminer.core.model.ds.Table;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.runner.RunManagerLrb;
import oracle.dmt.dataminer.utils.AttributeTypeHelper;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.dialog.data.DataDialogsLrb;
import oracle.dmt.dataminer.workflow.dialog.data.UpdateTableEditAttributesDialog;
import oracle.dmt.dataminer.workflow.inspect.DataSourceNodePropertyModel;
import oracle.dmt.dataminer.workflow.inspect.PIComponentPanel;
import oracle.dmt.dataminer.workflow.inspect.Property;
import oracle.dmt.dataminer.workflow.inspect.PropertyLrb;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.DataProvider;
import oracle.dmt.dataminer.workflow.model.UpdateTableNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.AutoSpecType;
import oracle.dmt.dataminer.workflow.xmlschema.MapTargetSourceType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.dmt.dataminer.workflow.xmlschema.UpdateTableAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.UpdateTableColumnType;
import oracle.dmt.dataminer.workflow.xmlschema.UpdateTableNodeType;
import oracle.ideimpl.inspector.InspectorArb;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.ComponentWithTitlebar;
import oracle.javatools.ui.ControlBar;

public class UpdateTableNodeColumnsGroupPIComponentPanel extends PIComponentPanel 
{
    /**
     * Header order must match the index constants below: update-with at 0, name at 1, data type at
     * 2, update-with data type at 3.
     */
    private static final String[] COLUMN_NAMES = 
    {
        TablePIPropertyLrb.get("PI_UPDATE_TABLE_NODE_GROUP_COLUMNS_UPDATE_WITH_COLUMN"), 
        TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_COLUMNS_ATTRIBUTE_NAME_COLUMN"), 
        TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_COLUMNS_ATTRIBUTE_TYPE_COLUMN"),
        TablePIPropertyLrb.get("PI_UPDATE_TABLE_NODE_GROUP_COLUMNS_UPDATE_WITH_TYPE_COLUMN")
    };

    private static final int NAME = 1; // Target column; shows the alias when one is set
    private static final int DATA_TYPE = 2;
    /**
     * The only column that isCellEditable can report as editable, and the only one setValueAt acts
     * on.
     */
    private static final int UPDATE_WITH = 0;
    private static final int UPDATE_WITH_DATA_TYPE = 3;
    
    private JButton _refreshBtn;
    /**
     * Icons are static, so they are loaded once by the first panel's initRes and shared by every
     * later panel.
     */
    private static Icon _refreshIcon;

    private JButton _editBtn;
    private static Icon _editIcon;
    
    private DataMinerTable _jAttributesTable = new DataMinerTable();
    /**
     * Working list of target-source pairs read from the node; the renderers scan it for status
     * icons, and updateUI clears and refills it in place.
     */
    private List<MapTargetSourceType> _targetColumns = new ArrayList<MapTargetSourceType>();
    private ComponentWithTitlebar<JComponent> jAttributesComponent;
    private JCheckBox jChkBoxAuto;
    /**
     * Target column names that must be filled, looked up by name when dialog results come back; it
     * stays empty unless the node names a target schema and table.
     */
    private Map<String, String> requiredColumns = new HashMap<String, String>();
    /**
     * Node being inspected; set in initUI and replaced on each updateUI, and read by the inner
     * model, editor and renderers.
     */
    private AbstractDataNode _targetNode;
    
    /**
     * initRes must follow initComponents because it sets text on the checkbox created there.
     * initUI comes last because it builds buttons from the icons initRes loads.
     */
    public UpdateTableNodeColumnsGroupPIComponentPanel(PropertyModel model) 
    {
        super(model);
        initComponents();
        initRes();
        initUI(model);
    }
        
    /**
     * Lays out the auto-specification checkbox above the titled attributes area; only the
     * attributes area grows, vertically from a 270 pixel preferred height.
     */
    private void initComponents() 
    {
        jChkBoxAuto = new JCheckBox();
        jAttributesComponent = new ComponentWithTitlebar<JComponent>();

        // Placeholder text; initRes replaces it with the localized label.
        jChkBoxAuto.setText("Auto specification");

        final GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jAttributesComponent, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jChkBoxAuto, GroupLayout.PREFERRED_SIZE, 300, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 68, Short.MAX_VALUE)
                        )
                    )
                .addContainerGap()
                )
            );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(4, 4, 4)
                .addComponent(jChkBoxAuto)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jAttributesComponent, GroupLayout.DEFAULT_SIZE, 270, Short.MAX_VALUE)
                )
            );
    }
    
    public void initRes() 
    {
        jChkBoxAuto.setText(TablePIPropertyLrb.get("PI_UPDATE_TABLE_NODE_GROUP_COLUMNS_AUTO"));
        jChkBoxAuto.setOpaque(false);

        // Both icons are assigned together, so checking only _editIcon is enough to know whether
        // loading has happened.
        if (null == _editIcon) 
        {
            _editIcon = InspectorArb.getIcon(24);
            _refreshIcon = OracleIcons.getIcon("refresh.png");
        }
    }

    /**
     * Assumes the model is a WorkflowUpdateTableNodePropertyProxyModel and the node data is
     * UpdateTableNodeType; unlike updateUI there is no instanceof check, so another model type
     * fails at the cast.
     */
    public void initUI(PropertyModel model) 
    {
        _model = (WorkflowUpdateTableNodePropertyProxyModel) model;
        
        _targetNode = (AbstractDataNode) getTargetNode(_model);
        NodeType type = _targetNode.getData();
        assert (type instanceof UpdateTableNodeType);
        UpdateTableNodeType node = (UpdateTableNodeType) type;
        
        boolean isAutoSpec = UpdateTableNode.isAutoSpec(node);
        jChkBoxAuto.setSelected(isAutoSpec);        
        boolean isWritable = isWritable();    
        // A read-only node leaves the checkbox visible but disabled.
        jChkBoxAuto.setEnabled(isWritable);
        jChkBoxAuto.addActionListener
            (    new ActionListener() 
                {
                    public void actionPerformed(ActionEvent actionEvent)
                    {
                        // Turning auto specification on needs confirmation. Turning it off is
                        // applied straight away.
                        boolean selected = jChkBoxAuto.isSelected();
                        if (!selected)
                        {
                            // do not bother the user
                        }
                        else
                        {
                            // confirm the change                    
                            String message = DataDialogsLrb.get("DATA_PROFILE_ALL_COLUMNS_SELECTED_CONFIRM");
                            String title = DataDialogsLrb.get("DATA_PROFILE_ALL_COLUMNS_SELECTED");
                            if (!MessageDialog.confirm(UpdateTableNodeColumnsGroupPIComponentPanel.this, title, message, null))
                            {
                                // A declined confirmation puts the box back to unchecked and
                                // returns before any property reaches the node.
                                jChkBoxAuto.setSelected(false);
                                return;
                            }
                        }
                        
                        // User confirmed the change 
                        // Get the new value
                        String value = selected? "Yes": "No";
                        
                        // The checkbox state maps to "Yes" or "No" and is converted with
                        // AutoSpecType.fromValue into the autoSpec property.
                        ComplexProperty prop = new ComplexProperty("autoSpec", AutoSpecType.fromValue(value));
                        String name = TablePIPropertyLrb.get("PI_UPDATE_TABLE_NODE_GROUP_COLUMNS_AUTO");
                        
                        // pass new and old values using composite property instuction
                        List<Property> propList = new ArrayList<Property>();                
                        // Properties are keyed by the string form of the property-model index; the
                        // auto-spec entry carries no old data.
                        propList.add(new Property(String.valueOf(UpdateTableNodePropertyModel.AUTO_SPEC.index), null, prop, null, null));
                
                        // regenerate the sql expression as well
                        ComplexProperty sqlExpression = new ComplexProperty("SQL_EXPRESSION", "SQL_EXPRESSION_GENERATE");
                        AbstractDataNode node = (AbstractDataNode) getTargetNode(_model);
                        // The current expression is stored as old data next to the regenerate
                        // request, so the change keeps what was there before.
                        sqlExpression.setOldData(node.getSQLExpression());
                        propList.add(new Property(String.valueOf(UpdateTableNodePropertyModel.SQL_EXPRESSION.index), null, sqlExpression, null, null));                        
                        
                        // Both properties go to the model in one setValueAt call, named after the
                        // checkbox label.
                        _model.setValueAt(name, node, propList);            
                    }
                } 
            );
        
        // Initialize the list of target columns
        List<MapTargetSourceType> targetColumnsFromTable = node.getUpdateTableAttributes().getUpdateTableItemType();
        if (null != targetColumnsFromTable && !targetColumnsFromTable.isEmpty()) 
        {
            // Left empty when the node has no pairs, so the grid then shows no rows.
            UpdateTableNode.copyAttributes(_targetColumns, targetColumnsFromTable);
        }
        // Needed later to mark columns that are required to populate target table
        if (null != node && null != node.getUpdateTargetTable() && null != node.getUpdateTargetTable().getSchema() 
                                                                && null != node.getUpdateTargetTable().getName())
        {
            // Schema and table names have single quotes escaped for SQL before the required-column
            // lookup uses them.
            requiredColumns = UpdateTableNode.getRequiredColumns(getContext(_model), 
                StringUtils.escapeSingleQuotesForSQL(node.getUpdateTargetTable().getSchema()), 
                StringUtils.escapeSingleQuotesForSQL(node.getUpdateTargetTable().getName()));
        }            
        
        // At this point, _targetColumns is initialized with 'source column-target column' pairs from the node
        // If the source column is empty, the MapTargetSourceType simply contains target column
        GeneralAttributesTableModel itemModel = new GeneralAttributesTableModel(_targetColumns);
        itemModel.setWritable(isWritable);
        
        // Choices for the update-with combo, in order: the empty attribute that stands for "none",
        // the parent's attributes, then sources already mapped but no longer offered by the
        // parent.
        final List<AttributeType> attributes1 = new ArrayList<AttributeType>();
        
        // Add empty attribute type to signify none 
        attributes1.add(UpdateTableNode.getEmptyAttributeType());
        
        AbstractNode parentNode = _targetNode.findParentNode();
        if (null != parentNode)
        {        
            // The parent is expected to be a DataProvider; with no parent only the empty entry and
            // the mapped sources remain.
            assert(parentNode instanceof DataProvider);
            DataProvider parent = (DataProvider)parentNode;       
            attributes1.addAll(parent.getAttributes().getAttribute());        
        }

        // Add the source attributes of the target columns that are not listed yet
        Map<String,AttributeType> hash = new HashMap<String,AttributeType>();
        // Index of the names already offered; when two attributes share a name, the later one
        // wins, which is harmless because only presence is checked.
        for (AttributeType item : attributes1)
        {
            hash.put(item.getName(), item);
        }
        // Example: parent offers A and B, the node maps one column from C, so the choices become
        // empty, A, B, C; a mapping whose source name is null adds nothing.
        for (MapTargetSourceType item : targetColumnsFromTable)
        {
            AttributeType sourceType = item.getValue();
            String name = sourceType.getName();
            if (null == name || null != hash.get(name))
            {
                // The name is null or 
                // The name is already there - no need to add twice
                continue;
            }
            attributes1.add(sourceType);
        }

        // Installs the model, sorting, renderers and the combo editor before the table is wrapped
        // in its scroll pane.
        setupItemsTable(itemModel, attributes1);        
        JScrollPane itemsScrollPane = new JScrollPane(_jAttributesTable);
        jAttributesComponent.setComponent(itemsScrollPane);
        jAttributesComponent.setLabel(new JLabel(PreferencesLrb.get("PI_ATTRUBUTES_GROUP_TITLE")));
        _jAttributesTable.setFillsViewportHeight(true);
        
        ControlBar controlBar = new ControlBar();
        
        _refreshBtn = new JButton(_refreshIcon);
        String refreshBtnToolTip = RunManagerLrb.get("REFRESH_TIP");
        _refreshBtn.setToolTipText(refreshBtnToolTip);
        _refreshBtn.getAccessibleContext().setAccessibleName(refreshBtnToolTip);
        // Refresh rechecks every mapped target column against the target table as it is now and
        // records the result as one property change.
        _refreshBtn.addActionListener(new ActionListener() 
        {
            @Override
            public void actionPerformed(ActionEvent e) 
            {
                NodeType type = _targetNode.getData();
                assert (type instanceof UpdateTableNodeType);
                UpdateTableNodeType node = (UpdateTableNodeType) type;
                
                // Initialize old value
                UpdateTableAttributes oldValue = new UpdateTableAttributes();
                List<MapTargetSourceType> oldTargetColumnsFromTable = oldValue.getUpdateTableItemType();            
                // Old and new values are filled from _targetColumns through separate
                // copyAttributes calls; only the new list then has its statuses changed.
                UpdateTableNode.copyAttributes(oldTargetColumnsFromTable, _targetColumns);
                
                // Initialize new value
                UpdateTableAttributes newValue = new UpdateTableAttributes();
                List<MapTargetSourceType> newTargetColumnsFromTable = newValue.getUpdateTableItemType();
                UpdateTableNode.copyAttributes(newTargetColumnsFromTable, _targetColumns);

                // Perform update of the status
                Map<String,AttributeType> targetAttributes = getTargetAttributes(node);
                // When the target table gives back no attributes at all, every mapped column is
                // marked MISSING in the else branch.
                if (null != targetAttributes && !targetAttributes.isEmpty())
                {
                    for (MapTargetSourceType targetSourceAttributeType : newTargetColumnsFromTable)
                    {
                        // Target columns are matched by name; a column the table no longer has
                        // becomes MISSING, any other takes the table's current status.
                        AttributeType targetAttribute = targetAttributes.get(targetSourceAttributeType.getKey().getName());
                        if (null == targetAttribute)
                        {
                            // Target does not have this attribute anymore, mark it as MISSING
                            targetSourceAttributeType.getKey().setStatus(AttributeStatus.MISSING);
                        }
                        else
                        {
                            // Otherwise reflect the status of target in source
                            targetSourceAttributeType.getKey().setStatus(targetAttribute.getStatus());
                        }
                    }
                }
                else
                {
                    for (MapTargetSourceType targetSourceAttributeType : newTargetColumnsFromTable)
                    {
                        targetSourceAttributeType.getKey().setStatus(AttributeStatus.MISSING);
                    }
                }
                        
                List<Property> propList = new ArrayList<Property>();
                
                // Handle the Attributes property itself
                ComplexProperty newProperty = new ComplexProperty("targetColumns", newValue);
                newProperty.setOldData(oldValue);
                // The new mapping travels with the old one as its old data, keyed by the
                // DATA_SOURCE_TABLE_CONTENTS index.
                propList.add(new Property(String.valueOf(DataSourceNodePropertyModel.DATA_SOURCE_TABLE_CONTENTS.index), 
                    null, newProperty, null, null));
                
                // Need to recalculate the sql expression as well
                ComplexProperty sqlExpression = new ComplexProperty("SQL_EXPRESSION", "SQL_EXPRESSION_GENERATE");
                sqlExpression.setOldData(_targetNode.getSQLExpression());
                propList.add(new Property(String.valueOf(DataSourceNodePropertyModel.SQL_EXPRESSION.index), 
                    null, sqlExpression, null, null));

                // Both changes are applied together under the "attributes refreshed" label.
                _model.setValueAt(PropertyLrb.get("PI_DATA_SOURCE_NODE_ATTRIBUTES_REFRESHED"), _targetNode, propList);
            }
        });
        
        controlBar.add(_refreshBtn);
        
        _editBtn = new JButton(_editIcon);
        String editBtnToolTip = InspectorArb.getString(25);
        _editBtn.setToolTipText(editBtnToolTip);
        // Editing needs a writable node with at least one mapped column; updateUI reapplies the
        // same rule after each rebuild.
        _editBtn.setEnabled(isWritable && !targetColumnsFromTable.isEmpty());
        _editBtn.getAccessibleContext().setAccessibleName(InspectorArb.getString(23));
        _editBtn.addActionListener(new ActionListener() 
        {
            @Override
            public void actionPerformed(ActionEvent e) 
            {
                updateTableEditAttributes();
            }
        });
        
        controlBar.add(_editBtn);
        
        jAttributesComponent.setControlBar(controlBar);
        
        // A double-click (click count exactly 2) anywhere on the grid opens the same dialog as the
        // edit button.
        _jAttributesTable.addMouseListener(new MouseAdapter() 
        {
            @Override
            public void mouseClicked(MouseEvent e) 
            {
                int clickCount = e.getClickCount();
                if (2 == clickCount)
                {
                    updateTableEditAttributes();
                }
            }
        });         
    }
    
    /**
     * Opens the edit attributes dialog and applies its result to the node
     */
    private void updateTableEditAttributes() 
    {
        // Runs the edit dialog and, if the user confirms, replaces the node's whole mapping with
        // the dialog's result and asks for the SQL expression to be regenerated.
        UpdateTableNode node = (UpdateTableNode)_targetNode;
        UpdateTableEditAttributesDialog dialog = new UpdateTableEditAttributesDialog(getContext(_model), node);
        DialogHelper helper = new DialogHelper(dialog);
        // A false result means the dialog was cancelled, and nothing is sent to the model.
        boolean result = helper.showAsDialog(UpdateTableNodeColumnsGroupPIComponentPanel.this);
        if (result)
        {
            NodeType type = _targetNode.getData();
            assert (type instanceof UpdateTableNodeType);
            UpdateTableNodeType updateTableNode = (UpdateTableNodeType) type;
            // Old data comes from the node's stored mapping, not from _targetColumns, so it
            // matches what the node holds at this moment.
            List<MapTargetSourceType> targetColumnsFromTable = updateTableNode.getUpdateTableAttributes().getUpdateTableItemType();            

            UpdateTableAttributes oldValue = new UpdateTableAttributes();
            List<MapTargetSourceType> oldTargetColumnsFromTable = oldValue.getUpdateTableItemType();
            UpdateTableNode.copyAttributes(oldTargetColumnsFromTable, targetColumnsFromTable);

            UpdateTableAttributes newValue = new UpdateTableAttributes();
            List<MapTargetSourceType> newTargetColumnsFromTable = newValue.getUpdateTableItemType();
            List<MapTargetSourceType> targetColumnsFromDialog = dialog.getResultTargetSourceType();

            // check if this column is required
            for (MapTargetSourceType targetItem : targetColumnsFromDialog)
            {            
                // Each dialog row whose target name is in requiredColumns is flagged required; for
                // example, if the lookup returned ID, the row for ID gets the flag. The flag is
                // only ever set here, never cleared.
                UpdateTableColumnType targetColumn = targetItem.getKey();
                String name = targetColumn.getName();
                String nameFound = requiredColumns.get(name);
                if (null != nameFound)
                {
                    targetColumn.setRequiredColumn(true);
                }
            }

            // Copy into the new value
            UpdateTableNode.copyAttributes(newTargetColumnsFromTable, targetColumnsFromDialog);

            // really update
            ComplexProperty newProperty = new ComplexProperty("targetColumns", newValue);
            // The replaced mapping rides along as old data of the targetColumns property.
            newProperty.setOldData(oldValue);

            List<Property> propList = new ArrayList<Property>();
            propList.add(new Property(String.valueOf(UpdateTableNodePropertyModel.TARGET_COLUMNS.index), 
                null, newProperty, null, null));        

            // update expression as well
            ComplexProperty sqlExpression = new ComplexProperty("SQL_EXPRESSION", "SQL_EXPRESSION_GENERATE");

            AbstractDataNode node2 = (AbstractDataNode) getTargetNode(_model);
            sqlExpression.setOldData(node2.getSQLExpression());
            propList.add(new Property(String.valueOf(UpdateTableNodePropertyModel.SQL_EXPRESSION.index), 
                null, sqlExpression, null, null));
            // Both the mapping and the SQL regeneration request are sent in one call under the
            // UPDATE_TABLE_INPUT name.
            _model.setValueAt(UpdateTableNode.UPDATE_TABLE_INPUT, node2, propList);
        }
    }    
    
    // Returns attributes of the target table associated with the node. Used for refresh button
    protected Map<String,AttributeType> getTargetAttributes(UpdateTableNodeType node)
    {
        // Wraps the node's target-table reference in a Table and returns the attributes
        // getAvailableAttributes finds for it, keyed by column name.
        Table table = new Table(node.getUpdateTargetTable());
        return getAvailableAttributes(table);
    }
    
    /**
     * Other model types are ignored. For this node's model, the checkbox, _targetColumns and the
     * grid are reloaded from the node, and the visible state is saved first and restored
     * afterwards.
     */
    public void updateUI(PropertyModel model) 
    {
        if (false == model instanceof WorkflowUpdateTableNodePropertyProxyModel)
        {
            return;
        }
        
        _model = (WorkflowUpdateTableNodePropertyProxyModel) model;
        _targetNode = (AbstractDataNode) getTargetNode(_model);
        
        NodeType type = _targetNode.getData();
        assert (type instanceof UpdateTableNodeType);
        UpdateTableNodeType node = (UpdateTableNodeType) type;
        boolean isAutoSpec = UpdateTableNode.isAutoSpec(node);
        jChkBoxAuto.setSelected(isAutoSpec);
        
        // The shared list is cleared first so that rows removed from the node disappear; it is
        // refilled only when the node has pairs.
        _targetColumns.clear();
        List<MapTargetSourceType> targetColumnsFromTable = node.getUpdateTableAttributes().getUpdateTableItemType();            
        if (null != targetColumnsFromTable && !targetColumnsFromTable.isEmpty()) 
        {
            UpdateTableNode.copyAttributes(_targetColumns, targetColumnsFromTable);
        }

        // retain selection if possible: 
        // store current selected rows in model terms 
        int[] selRowsInModel = _jAttributesTable.getSelectedRowsInModel();
        // Selection is remembered by target column name, because row indices change once the model
        // is replaced.
        Map<String,MapTargetSourceType> selectedItemsMap = null;
        if (null != selRowsInModel && selRowsInModel.length > 0)
        {
            GeneralAttributesTableModel itemsModel = (GeneralAttributesTableModel) _jAttributesTable.getModel();
            selectedItemsMap = new HashMap<String,MapTargetSourceType>(selRowsInModel.length);
            for (int i = 0; i < selRowsInModel.length; i++)
            {
                // Model row indices are read against the old model's data, before setupItemsTable
                // swaps it out.
                MapTargetSourceType item = itemsModel.getSrcData().get(selRowsInModel[i]);
                selectedItemsMap.put(item.getKey().getName(), item);
            }
        }

        // Save the visible rectangle.
        Rectangle rect = _jAttributesTable.getVisibleRect();

        GeneralAttributesTableModel model1 = null;
        
        {
          // Save current column widths by storing each columns 
          // preferred widht in an array.  
          TableColumnModel columnModel = _jAttributesTable.getColumnModel();
          int numColumns = columnModel.getColumnCount();
          // Widths are saved before the new model is installed, because installing a model on a
          // JTable can rebuild its column model with default widths.
          int[] widthsOld = new int[numColumns];
          for (int i = 0; i < numColumns; ++i) 
          {
              TableColumn column = columnModel.getColumn(i);
              widthsOld[i] = column.getPreferredWidth();
          }


          // Same construction as in initUI: a new model over _targetColumns, and the same combo
          // choices built from the empty entry, the parent's attributes and sources mapped but not
          // offered.
          model1 = new GeneralAttributesTableModel(_targetColumns);
          model1.setWritable(isWritable());
          
          final List<AttributeType> attributes1 = new ArrayList<AttributeType>();
          
          // Add empty attribute type to signify none 
          attributes1.add(UpdateTableNode.getEmptyAttributeType());
          
          AbstractNode parentNode = _targetNode.findParentNode();
          if (null != parentNode)
          {        
              assert(parentNode instanceof DataProvider);
              DataProvider parent = (DataProvider)parentNode;       
              attributes1.addAll(parent.getAttributes().getAttribute());        
          }

          // Add the source attributes of the target columns that are not listed yet
          Map<String,AttributeType> hash = new HashMap<String,AttributeType>();
          for (AttributeType item : attributes1)
          {
              hash.put(item.getName(), item);
          }
          for (MapTargetSourceType item : targetColumnsFromTable)
          {
              AttributeType sourceType = item.getValue();

              String name = sourceType.getName();
              if (null == name || null != hash.get(name))
              {
                  // The name is null or 
                  // The name is already there - no need to add twice
                  continue;
              }
              attributes1.add(sourceType);
          }

        
          // Installs the new model, editor and renderers.
          setupItemsTable(model1, attributes1);

          // restore selection
          if (null != selectedItemsMap)
          {   
              // check which items are in selection map and add those rows to selected rows collections
              Vector<Integer> tmp = new Vector<Integer>();
              // Example: before the rebuild ID and NAME were selected; if the new data holds ID at
              // 0 and NAME at 3, rows 0 and 3 are selected again, and names now gone are dropped.
              List<MapTargetSourceType> data = model1.getSrcData();
              for (int i = 0; i < data.size(); i++)
              {
                  if (null != selectedItemsMap.get(data.get(i).getKey().getName()))
                  {
                      tmp.add(i);
                  }
              }
              
              if (!tmp.isEmpty())
              {
                  // Converts the collected Integer indices into the int array
                  // setSelectedRowsInModel expects.
                  Integer[] tmpArr = tmp.toArray(new Integer[tmp.size()]);
                  int[] selRowsInModel2 = new int[tmpArr.length];
                  for (int i = 0; i < tmpArr.length; i++)
                  {
                      selRowsInModel2[i] = tmpArr[i];
                  }

                  _jAttributesTable.setSelectedRowsInModel(selRowsInModel2);
              }
          }
      
          // Scrolls back to the rectangle saved before the rebuild.
          _jAttributesTable.scrollRectToVisible(rect);
          TableColumnModel newColumnModel = _jAttributesTable.getColumnModel(); 

          // Restore the column widths
          int numColumns1 = newColumnModel.getColumnCount();
          // Saved widths go back column by column only when the column count is unchanged;
          // otherwise the new columns keep their defaults.
          if (numColumns == numColumns1)
          {
              for (int i = 0; i < numColumns1; ++i) 
              {
                  TableColumn column = newColumnModel.getColumn(i);
                  column.setPreferredWidth(widthsOld[i]);
              }
          }
        }

        // Same rule as initUI: writable and at least one mapped column.
        _editBtn.setEnabled(isWritable() && !targetColumnsFromTable.isEmpty());        
    }
    
    /**
     * Applies the model, sorts by the name column, puts status icons on the name and update-with
     * columns, and attaches a combo editor to update-with. The editor's starting items come from
     * the given attribute names, but each edit replaces them with a per-row list.
     */
    private void setupItemsTable(GeneralAttributesTableModel itemsModel,
                                 List<AttributeType> target) 
    {
        _jAttributesTable.setModel(itemsModel);
        _jAttributesTable.setSorted(true);
        _jAttributesTable.setSortColumn(1, true);
        _jAttributesTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        _jAttributesTable.getColumnModel().getColumn(NAME).setCellRenderer(new CustomCellRenderer());        
        
        TableColumn update_with_col = _jAttributesTable.getColumnModel().getColumn(UPDATE_WITH);
        JComboBox updateWithCombo = new JComboBox();        
        // A name may be null here; the items are only a starting list until
        // getTableCellEditorComponent replaces the combo's model.
        Vector<String> items = new Vector(target.size());
        for(AttributeType item:target)
        {
            items.add(item.getName());       
        }
        updateWithCombo.setModel(new DefaultComboBoxModel(new Vector(items)));
        update_with_col.setCellEditor(new CustomComboCellEditor(updateWithCombo));
        update_with_col.setCellRenderer(new CustomCellRenderer());        
    }
    
    /**
     * Combo editor for the update-with cell that offers, for each row, only the sources the target
     * column can take.
     */
    private class CustomComboCellEditor 
      extends DefaultCellEditor
    {
        public CustomComboCellEditor(JComboBox comboBox) 
        {
            super(comboBox);
        }
        
        @Override
        public Component getTableCellEditorComponent(JTable table,
                                                     Object value,
                                                     boolean isSelected,
                                                     int row,
                                                     int column)         
        {
            // The superclass fills the combo with the cell's current value before the item list is
            // rebuilt below.
            Component tableCellEditorComponent = super.getTableCellEditorComponent(table, value, isSelected, row, column);
            assert(tableCellEditorComponent instanceof JComboBox);
            
            List<AttributeType> source = null;
            // This path expects the parent to be an AbstractDataNode; with no parent, only the
            // empty entry and the current source are offered.
            AbstractNode parentNode = _targetNode.findParentNode();
            if (null != parentNode)
            {        
                assert(parentNode instanceof AbstractDataNode);
                AbstractDataNode parent = (AbstractDataNode)parentNode;       
                source = parent.getAttributes().getAttribute();
            }
                        
            // calculate a list of items suitable for this target column
            GeneralAttributesTableModel aModel = (GeneralAttributesTableModel) _jAttributesTable.getModel();
            // The table is sorted, so the view row is mapped to its model row before srcData is
            // indexed.
            row = _jAttributesTable.convertRowIndexToModel(row);   
            MapTargetSourceType item = aModel.getSrcData().get(row);
            UpdateTableColumnType entry = item.getKey();
            AttributeType attribute = item.getValue();
            String dataType = entry.getDataType();            
            
            List<AttributeType> appropriateItems = new ArrayList<AttributeType>();

            // Add empty attribute type to signify none
            appropriateItems.add(UpdateTableNode.getEmptyAttributeType());

            // Add source attributes matching criteria
            if (null != source)
            {
                for (AttributeType si : source)
                {
                    // A source qualifies if its data type equals the target column's, or if
                    // canDataBeImplicitlyConverted allows the source type into the target type;
                    // for example, a NUMBER target keeps NUMBER sources and takes others only when
                    // that check allows them.
                    if (si.getDataType().equals(dataType))
                    {
                        appropriateItems.add(si);
                    }
                    else if (DatabaseMetadataUtils.canDataBeImplicitlyConverted(si.getDataType(), dataType))
                    {
                        // If the data types are NOT the same, implicit conversion can be used
                        appropriateItems.add(si);
                    }
                }
            }

            Vector<String> items = new Vector(appropriateItems.size());
            // The current source is added to the end unless it is already offered. Two blank names
            // count as a match, so an unmapped row does not get a second empty entry. A source
            // dropped from the parent still shows as the current choice.
            boolean shouldAddCurrent = true;
            for(AttributeType feature : appropriateItems)
            {
                String modelName = feature.getName();
                items.add(feature.getName());
                if ((null == attribute.getName() || attribute.getName().trim().isEmpty()) &&
                    (null == modelName || modelName.trim().isEmpty()))
                {
                    // both names are empty
                    shouldAddCurrent = false;
                }
                else if (null != attribute.getName() && null != modelName && modelName.equals(attribute.getName()))
                {
                    // both names are NOT empty and they are equal
                    shouldAddCurrent = false;
                }
            }

            if (shouldAddCurrent)
            {
                items.add(attribute.getName());
            }
            
            // Names are sorted before use, so the list order does not follow the parent's
            // attribute order.
            Collections.sort(items);
             
            DefaultComboBoxModel model = new DefaultComboBoxModel(new Vector(items)); 
            
            JComboBox box = (JComboBox) tableCellEditorComponent;
            // A new IconListRenderer is set on every edit, so each entry's icon reflects the
            // current row.
            box.setRenderer(new IconListRenderer());
            box.setModel(model);
            // The combo opens with the row's current source selected.
            box.setSelectedItem(attribute.getName());
            
            return tableCellEditorComponent;
        }
        
    }
    
    /**
     * Draws each combo entry with an icon for its status. A null entry is drawn as "required" or
     * "none", depending on the row being edited.
     */
    class IconListRenderer 
      extends DefaultListCellRenderer 
    {
        public Component getListCellRendererComponent(
                                             JList list,
                                             Object value,
                                             int index,
                                  boolean isSelected,
                                  boolean cellHasFocus)
        {
            JLabel label = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            boolean iconNeeded = true;
            boolean isIconForValid = true;

            // The selected table row is the one being edited
            int rowIndex = _jAttributesTable.getSelectedRow();
            // The selected table row is taken as the row being edited; with no selection, required
            // stays false.
            boolean required = false;
            if (-1 != rowIndex)
            {
                GeneralAttributesTableModel model = (GeneralAttributesTableModel) _jAttributesTable.getModel();
                rowIndex = _jAttributesTable.convertRowIndexToModel(rowIndex);   
                MapTargetSourceType item = model.getSrcData().get(rowIndex);
                required = item.getKey().isRequiredColumn();
            }

            // Prepare to display icon
            for(MapTargetSourceType feature : _targetColumns)
            {
                // Reset on each pass so that only the entry whose name matches decides the icon.
                isIconForValid = true;
                // The null check sits inside the loop, so a null entry is drawn as none or
                // required only when _targetColumns has entries.
                if (null == value)
                {
                    iconNeeded = false;
                    break;
                }

                String featureName = feature.getValue().getName();
                // An entry that is used as a source in some mapping gets a warning icon when that
                // mapping's source status is not VALID; unused entries keep the attribute icon.
                if ((null != featureName && !featureName.trim().isEmpty()) && 
                   (value.toString().equals(feature.getValue().getName()))) 
                {
                    if (0 != feature.getValue().getStatus().compareTo(AttributeStatus.VALID))
                    {
                        isIconForValid = false;
                        break;
                    }
                }
            } 

            // Reached only for a null entry: a required row shows the incomplete icon and the
            // "required" text, any other row the "none" text.
            if (!iconNeeded)
            {
                if (required)
                {
                    label.setIcon(OracleIcons.getIcon("incompletestatus.png"));
                    label.setText((TablePIPropertyLrb.get("PI_UPDATE_TABLE_NODE_GROUP_COLUMNS_REQUIRED")));
                }
                else
                {
                    label.setIcon(null);
                    label.setText((TablePIPropertyLrb.get("PI_UPDATE_TABLE_NODE_GROUP_COLUMNS_NONE")));
                }
            }
            else
            {
                label.setIcon(isIconForValid? OracleIcons.getIcon("attribute.png") : OracleIcons.getIcon("warning.png"));
            }

            return label;
        }
    }
    
    // Items table model into which we PUT what we get from data provider adorned with 
    // status of each attribute
    private class GeneralAttributesTableModel 
      extends ODMrTableModel<MapTargetSourceType>
    {   
        /**
         * Defaults to true; the panel sets it from isWritable when it builds each model.
         */
        private boolean _writable = true;
        
        private GeneralAttributesTableModel(List<MapTargetSourceType> targetColumnsFromTable)
        {
            // The model keeps its own list holding the same entries, so clearing _targetColumns in
            // updateUI does not empty a model that is still shown.
            super(COLUMN_NAMES, new ArrayList(targetColumnsFromTable));
        }
        
        public void setWritable(boolean flag) {
            _writable = flag;
        }
        
        @Override
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) 
        {
            // Only the update-with column accepts edits; others and calls with no node are
            // ignored.
            if (null == _targetNode || columnIndex != UPDATE_WITH)
            {
                return;
            }
            
            NodeType type = _targetNode.getData();
            assert (type instanceof UpdateTableNodeType);            
            UpdateTableNodeType node = (UpdateTableNodeType) type;
            
            boolean isAutoSpec = UpdateTableNode.isAutoSpec(node);
            // While auto specification is on, the mapping is fixed and edits are dropped.
            if (isAutoSpec)
            {
                return;
            }
            
            assert (columnIndex >= 0 && columnIndex < getColumnCount()) : "column out of bounds!";
            assert (rowIndex >= 0 && rowIndex < getRowCount()) : "row out of bounds!";

            // if value is null, set attribute to empty attribute type
            List<AttributeType> parentAttributes = new ArrayList<AttributeType>();
            AbstractNode parentNode = _targetNode.findParentNode();
            if (null != parentNode)
            {        
                assert(parentNode instanceof AbstractDataNode);
                AbstractDataNode parentStep = (AbstractDataNode)parentNode;       
                parentAttributes.addAll(parentStep.getAttributes().getAttribute());        
            }
            
            // JTable passes model indices here, so rowIndex addresses srcData directly even when
            // the view is sorted.
            MapTargetSourceType oldEntry = srcData.get(rowIndex);

            // do not manipulate with values assigned to model - 
            MapTargetSourceType newEntry = new MapTargetSourceType();
            UpdateTableColumnType newKey = new UpdateTableColumnType();
            
            // Retain required flag
            newKey.setRequiredColumn(oldEntry.getKey().isRequiredColumn());
            
            AttributeTypeHelper.copyAttribute(newKey, oldEntry.getKey());
            newEntry.setKey(newKey);

            AttributeType modifAttribute = null;
            // A chosen name must match a parent attribute whose status is VALID; the first match
            // is copied. If none matches, modifAttribute stays null and the edit is dropped, for
            // example when the name belongs to an INVALID parent attribute.
            if (null != aValue)
            {
                for (AttributeType feature : parentAttributes)
                {
                    if (null != feature.getName() && feature.getName().equals(aValue.toString()) && 
                        feature.getStatus().equals(AttributeStatus.VALID))
                    {
                        modifAttribute = new AttributeType();
                        AttributeTypeHelper.copyAttribute(modifAttribute, feature);
                        break;
                    }
                }
            }
            else
            {
                // A null choice maps the column to the empty attribute and marks the target column
                // VALID.
                modifAttribute = UpdateTableNode.getEmptyAttributeType();
                newKey.setStatus(AttributeStatus.VALID);
            }
            
            // do not manipulate with source attribute - instead create copy and use it
            // to modif node
            if (null == modifAttribute)
            {
                return;
            }
            
            newEntry.setValue(modifAttribute);
            
            // The row's current entry is never changed in place; the new entry and the old one
            // travel together as one updateWith property.
            ComplexProperty modifTarget = new ComplexProperty("updateWith", newEntry);
            modifTarget.setOldData(oldEntry);
            // Sent under the UPDATE_WITH index; the displayed grid changes only when the node's
            // change comes back through updateUI.
            _model.setValueAt(PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_DS_CONTENT_ALIAS"), 
                                                       _targetNode, modifTarget, 
                                                      UpdateTableNodePropertyModel.UPDATE_WITH.index);
            return;
        }
        
        @Override
        public Object getValueAt(int rowIndex, int columnIndex) 
        {
            // Each column is taken from the pair: update-with from the source, name and data type
            // from the target column, and update-with data type from the source.
            assert (columnIndex >= 0 && columnIndex < getColumnCount()) : "column out of bounds!";

            String value = null;
            
            // An empty model answers "" for any row instead of indexing into an empty list.
            if (srcData.isEmpty())
            {
                return "";
            }
            
            MapTargetSourceType item = srcData.get(rowIndex);
            AttributeType featureTmp = null;
            String propertyName = null;
            String valueString = null; 
            
            switch (columnIndex) 
            {
                case DATA_TYPE:
                    {
                        value = item.getKey().getDataType();
                        String valueQualifier = item.getKey().getDataTypeQualifier();
                        // Character types are shown through getJSONDataType together with their
                        // qualifier; other types are shown as stored.
                        if (DatabaseMetadataUtils.isACharacterOracleDataType(value))
                        {
                            value = DatabaseMetadataUtils.getJSONDataType(value, valueQualifier);
                        }
                        break;
                    }
                case NAME:
                    {
                        // An alias, when set, is shown in place of the column name.
                        value = (null != item.getKey().getAlias())? item.getKey().getAlias(): 
                                                                   item.getKey().getName();
                        break;
                    } 
                case UPDATE_WITH_DATA_TYPE:
                {
                    featureTmp = item.getValue();
                    if (null != featureTmp)
                    {
                        value = featureTmp.getDataType();
                        String valueQualifier = featureTmp.getDataTypeQualifier();
                        if (DatabaseMetadataUtils.isACharacterOracleDataType(value))
                        {
                            value = DatabaseMetadataUtils.getJSONDataType(value, valueQualifier);
                        }
                    }
                    break;
                }
                case UPDATE_WITH:
                    featureTmp = item.getValue();
                    
                    // A missing source, or one without a name, shows as an empty cell.
                    if (null == featureTmp || null == featureTmp.getName())
                    {
                        value = null;
                    }
                    else
                    {
                        value = featureTmp.getName();
                    }
                    break;
                    
                default:
                    assert (false) : "Out of bounds column when accessing items";
                    break;
            }
            
            // Null results become "", so the renderers can call toString on every cell value.
            return (null != value)? value: "";            
        }    
        
        @Override
        public Class getColumnClass(int i) 
        {
            // Reports String for the update-with column so the table treats the chosen source name
            // as text; other columns use the base class's answer.
            if (i == 0)
            {
                return String.class;
            }
            return super.getColumnClass(i);
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) 
        {
            // Only update-with can be edited, only when auto specification is off and the model is
            // writable.
            if (columnIndex == UPDATE_WITH)
            {
                NodeType type = _targetNode.getData();
                assert (type instanceof UpdateTableNodeType);            
                UpdateTableNodeType node = (UpdateTableNodeType) type;
                
                boolean isAutoSpec = UpdateTableNode.isAutoSpec(node);
                if (isAutoSpec)
                {
                    return false;
                }
                return _writable;
            }
            return false;
        }
    }
    
    /**
     * Decorates the name and update-with cells with a status icon, or with the "required" marker
     * for required columns that have no source yet.
     */
    private class CustomCellRenderer 
          extends DefaultTableCellRenderer
    {
        @Override
        public Component getTableCellRendererComponent(JTable table, 
                                                        Object value, 
                                                        boolean isSelected, 
                                                        boolean hasFocus, 
                                                        int row, int column)
        {
            Component comp = super.getTableCellRendererComponent(table, value,
                        isSelected, hasFocus, row, column);
            
            Icon icon = null;
            // Looks for the pair this cell belongs to. Name cells match on the target column name,
            // so a row showing its alias finds no match and falls through to the row-status
            // branch.
            for (MapTargetSourceType feature : _targetColumns)
            {
                // target column
                if (column == NAME)
                {
                    if (!feature.getKey().getName().equals(value.toString()))
                    {
                        continue;
                    }
                    
                    icon = (0 == feature.getKey().getStatus().compareTo(AttributeStatus.VALID))? 
                        OracleIcons.getIcon("attribute.png"): OracleIcons.getIcon("warning.png");
                    break;
                }
                else if (column == UPDATE_WITH)
                {
                    // source column
                    if (feature.getValue().getName() == null || 
                        feature.getValue().getName().trim().isEmpty() ||
                        feature.getValue().getStatus() == null)
                    {
                        // Pairs with a blank source name or no status can never give a source
                        // icon.
                        continue;
                    }
                    
                    // The first pair whose source name equals the cell text decides the icon:
                    // attribute when VALID, warning otherwise.
                    if (feature.getValue().getName().equals(value.toString()))
                    {
                        icon = (0 == feature.getValue().getStatus().compareTo(AttributeStatus.VALID))?
                            OracleIcons.getIcon("attribute.png") : OracleIcons.getIcon("warning.png");    
                        break;
                    }
                }
            }
            
            // A matched pair's icon wins; otherwise the row's own target column decides.
            if (null != icon)
            {
                ((DefaultTableCellRenderer) comp).setIcon(icon);
            }
            else
            {
                // Check if required
                // The view row has to be converted to the model row before looking up the item
                GeneralAttributesTableModel model = (GeneralAttributesTableModel) _jAttributesTable.getModel();
                // The renderer receives view rows, so the row is converted before srcData is
                // indexed.
                row = _jAttributesTable.convertRowIndexToModel(row);                   
                MapTargetSourceType item = model.getSrcData().get(row);
                UpdateTableColumnType column1 = item.getKey();                
                // In the update-with column, a required target column with a VALID status and no
                // matched icon shows the "required" text in place of the cell value.
                if (column == UPDATE_WITH && column1.isRequiredColumn() && column1.getStatus().equals(AttributeStatus.VALID))
                {
                    ((DefaultTableCellRenderer) comp).setIcon(OracleIcons.getIcon("incompletestatus.png"));
                    ((JLabel) comp).setText((TablePIPropertyLrb.get("PI_UPDATE_TABLE_NODE_GROUP_COLUMNS_REQUIRED")));
                }
                else
                {
                    // A blank cell gets no icon. Any other text gets the target column's status
                    // icon: attribute when VALID, warning otherwise.
                    if (value.toString().trim().isEmpty())
                    {
                        ((DefaultTableCellRenderer) comp).setIcon(null);
                    }
                    else
                    {
                        icon = (column1.getStatus().equals(AttributeStatus.VALID))? OracleIcons.getIcon("attribute.png") : OracleIcons.getIcon("warning.png");    
                        ((DefaultTableCellRenderer) comp).setIcon(icon);
                    }
                }
            }
            
            return comp;
        }
    }    
}
