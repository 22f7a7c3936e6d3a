/*
 * Lets the user choose the table an update-table workflow node writes into, map each of that
 * table's columns to an attribute of the parent node, and set the automatic-mapping and
 * drop-existing flags. The constructor builds the widgets and applies localized texts. initUI then
 * loads the node's saved state together with the column info that getAvailableUpdateNodeColumnInfo
 * collected beforehand. Browse and New replace the target through setUpdateTable, which rebuilds
 * _targetColumns, _allColumns and the table model, while the edit button passes a cloned node
 * through a separate dialog. doWork writes everything back as one undoable property change, and
 * cleanUp drops tables created through New unless OK kept one of them as the target. The renderers
 * and the combo editor read _targetColumns to pick icons and to offer source attributes whose
 * types fit.
 */
package oracle.dmt.dataminer.workflow.dialog.data;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ComboBoxModel;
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
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import oracle.dmt.dataminer.PreferencesLrb;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.controls.dialog.DialogHelper;
import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.dmt.dataminer.teditor.structure.ColumnDataRow;
import oracle.dmt.dataminer.core.model.ds.Table;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.teditor.structure.StructureViewState;
import oracle.dmt.dataminer.utils.AttributeTypeHelper;
import oracle.dmt.dataminer.workflow.OdmrSDMUndoFilter;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;
import oracle.dmt.dataminer.workflow.WorkflowUtils;
import oracle.dmt.dataminer.workflow.inspect.Property;
import oracle.dmt.dataminer.workflow.inspect.table.TablePIPropertyLrb;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.UpdateTableNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.AutoSpecType;
import oracle.dmt.dataminer.workflow.xmlschema.DBColumnType;
import oracle.dmt.dataminer.workflow.xmlschema.MapTargetSourceType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.TableType;
import oracle.dmt.dataminer.workflow.xmlschema.UpdateTableAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.UpdateTableColumnType;
import oracle.dmt.dataminer.workflow.xmlschema.UpdateTableNodeType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.dialogs.ProgressException;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.ide.util.ResourceUtils;
import oracle.ideimpl.inspector.InspectorArb;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.ComponentWithTitlebar;
import oracle.javatools.ui.ControlBar;
import oracle.javatools.util.SwingUtils;

/**
 * Dialog body for one UpdateTableNode: getData() returns that node, and _context/getContext()
 * supply the IDE context used for database access and for child dialogs.
 */
public class UpdateTableNodeAttributesPanel extends DialogDisplayer<UpdateTableNode> {

  private final static Logger theLogger =
    Logger.getLogger(UpdateTableNodeAttributesPanel.class.getName());

  //Column Headers
  static private final String[] _columnNames =
  { TablePIPropertyLrb.get("PI_UPDATE_TABLE_NODE_GROUP_COLUMNS_UPDATE_WITH_COLUMN"), // 0
    TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_COLUMNS_ATTRIBUTE_NAME_COLUMN"), // 1
    TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_COLUMNS_ATTRIBUTE_TYPE_COLUMN"), // 2
    TablePIPropertyLrb.get("PI_UPDATE_TABLE_NODE_GROUP_COLUMNS_UPDATE_WITH_TYPE_COLUMN") };

  /**
   * Single attribute table for the panel's whole life; setupItemsTable and setupItemsTable2
   * replace its model and editors whenever the target columns change.
   */
  private DataMinerTable _jAttributesTable = new DataMinerTable();

  /**
   * Column indices into _columnNames, which is ordered UPDATE_WITH (0), NAME (1), DATA_TYPE (2),
   * UPDATE_WITH_DATA_TYPE (3); the model, renderers and editor all address columns through these
   * values.
   */
  private final static int NAME = 1;
  private final static int UPDATE_WITH = 0;
  private static final int UPDATE_WITH_DATA_TYPE = 3;
  private final static int DATA_TYPE = 2;
  /**
   * Held per panel instance. setUpdateTable sets it and doWork reads it.
   */
  private String _newUniqueName;
  /**
   * Static, so it is loaded on the first initRes call and shared by every later panel instance.
   */
  private static Icon _editIcon;
  /**
   * Target table currently picked in this dialog. initUI takes it from the node, setUpdateTable
   * replaces it, cleanUp compares its schema.name against created tables, and doWork uses it as
   * the key of the rename entry.
   */
  private TableType _targetTable;
  /**
   * Rows shown in the attribute table, one per target column, each pairing the column (key) with
   * the mapped source attribute (value); doWork saves this list, and the renderers scan it for
   * icons.
   */
  private List<MapTargetSourceType> _targetColumns =
    new ArrayList<MapTargetSourceType>();
  /**
   * Every column of the current target table, handed to the edit dialog as its original data;
   * initUI points it at the list held in _info when the node has a complete target name.
   */
  private List<MapTargetSourceType> _allColumns =
    new ArrayList<MapTargetSourceType>();

  /**
   * Tables created with the New button, keyed by "schema.name"; cleanUp drops the entries that are
   * not kept as the final target.
   */
  private Map<String, TableType> createdTables =
    new HashMap<String, TableType>();

  /**
   * Column-name lookup where only a non-null entry matters: a hit marks that target column as
   * required.
   */
  private Map<String, String> requiredColumns = new HashMap<String, String>();
  /**
   * Column info loaded before the panel is built; initUI reads its available attributes and
   * required columns.
   */
  private UpdateNodeColumnInfo _info;
  private JButton _editBtn;

  /**
   * Creates new form UpdateTableNodeAttributesPanel
   * @param context -- UI Context
   * @param node -- Update Table node
   * @param info -- available target columns and required columns
   */
  public UpdateTableNodeAttributesPanel(Context context,
          UpdateTableNode node, UpdateNodeColumnInfo info) {
    // The order matters: initComponents creates the widgets that initRes and initUI touch, and
    // _info must be set before initUI reads it.
    super(context, node);
    _info = info;
    initComponents();
    initRes();
    initUI();
  }

  /**
   * This method is called from within the constructor to
   * initialize the form.
   * WARNING: Do NOT modify this code. The content of this method is
   * always regenerated by the Form Editor.
   */
  @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">
  private void initComponents() {

    // Creates the widgets with fixed English texts; initRes overwrites those texts with
    // resource-bundle strings right after.
    jChkBoxAuto = new JCheckBox();
    jLabelName = new JLabel();
    jLabelTableName = new JLabel();
    jCheckBoxDropExisting = new JCheckBox();
    jButtonBrowse = new JButton();
    jButtonNew = new JButton();
    jAttributesComponent = new ComponentWithTitlebar();

    jLabelName.setText("Name:");

    jLabelTableName.setText("Table name");

    jCheckBoxDropExisting.setSelected(true);
    jCheckBoxDropExisting.setText("Drop Existing");

    jButtonBrowse.setText("Browse");

    jButtonNew.setText("New");

    jAttributesComponent.setMinimumSize(new Dimension(500, 1000));

    // Top row holds the name label, the table-name label, Browse and New, followed by the two
    // check boxes stacked and then the attributes component, which takes the remaining height.
    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addComponent(jLabelName, GroupLayout.PREFERRED_SIZE, 62, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jLabelTableName, GroupLayout.DEFAULT_SIZE, 316, Short.MAX_VALUE).addGap(18, 18, 18).addComponent(jButtonBrowse).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jButtonNew)).addComponent(jAttributesComponent, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 542, Short.MAX_VALUE).addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false).addComponent(jChkBoxAuto, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jCheckBoxDropExisting, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 242, GroupLayout.PREFERRED_SIZE))).addContainerGap()));

    // Gives both check boxes the same width so they line up under each other.
    layout.linkSize(SwingConstants.HORIZONTAL, new Component[] { jCheckBoxDropExisting, jChkBoxAuto });

    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabelName, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE).addComponent(jLabelTableName, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE).addComponent(jButtonNew).addComponent(jButtonBrowse)).addGap(7, 7, 7).addComponent(jChkBoxAuto).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jCheckBoxDropExisting).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jAttributesComponent, GroupLayout.PREFERRED_SIZE, 225, Short.MAX_VALUE).addContainerGap()));

    layout.linkSize(SwingConstants.VERTICAL, new Component[] { jLabelName, jLabelTableName });

  }

  /**
   * Applies localized texts to the labels, buttons and check boxes, and loads the shared edit icon
   * once.
   */
  public void initRes() {
    ResourceUtils.resLabel(jLabelName, jLabelTableName, TablePIPropertyLrb.
      get("PI_CREATE_TABLE_NODE_GROUP_SPEC_NAME"));
    ResourceUtils.resButton(jButtonBrowse, TablePIPropertyLrb.
      get("PI_UPDATE_TABLE_NODE_GROUP_COLUMNS_BUTTON_BROWSE"));
    ResourceUtils.resButton(jButtonNew,
                            TablePIPropertyLrb.get("PI_UPDATE_TABLE_NODE_GROUP_COLUMNS_BUTTON_NEW"));
    ResourceUtils.resButton(jChkBoxAuto,
                            TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_COLUMNS_AUTO"));
    ResourceUtils.resButton(jCheckBoxDropExisting,
                            TablePIPropertyLrb.get("PI_UPDATE_TABLE_NODE_GROUP_SPEC_DROP_EXISTING"));
    jChkBoxAuto.setOpaque(false);
    // The icon is static, so later instances skip the lookup.
    if (null == _editIcon){
      _editIcon = InspectorArb.getIcon(24);  
    }
  }

  /**
   * Drops the tables created from this dialog; when OK was pressed
   * the table chosen as target is kept
   */
  protected void cleanUp(boolean buttonCancelClicked) {
    // Nothing was created through New, so there is nothing to drop.
    if (createdTables.isEmpty()) {
      return;
    }

    // On OK the created table that is now the target is removed from the map so it survives; the
    // match ignores case on "schema.name". The break right after the remove matters, because
    // continuing to iterate the key set of a HashMap that was modified during iteration would
    // throw ConcurrentModificationException.
    if (!buttonCancelClicked) {
      //keep table if OK button pressed
      for (Iterator iter = createdTables.keySet().iterator();
           iter.hasNext(); ) {
        String key = (String)iter.next();
        if (0 ==
            (_targetTable.getSchema() + "." + _targetTable.getName()).compareToIgnoreCase(key)) {
          createdTables.remove(key);
          break;
        } else {
          continue;
        }
      }
    }
    // Checked again because the only created table may have been the kept target, leaving nothing
    // to drop.
    if (createdTables.isEmpty()) {
      return;
    }
    //removing any newly created tables
    try {
      ConnectionFolder conFold =
        ConnectionFolder.getConnectionFolder(_context);
      for (TableType tt : createdTables.values()) {
        DatabaseMetadataUtils.dropTable(conFold, tt.getSchema(), tt.getName());
      }
    } catch (SQLException e) {
      theLogger.log(Level.SEVERE, e.getMessage(), e);
    }

  }

  /**
   * Initializing the UI according to the selected Update Table Node
   */
  public void initUI() {
    // Reads the node's saved target table, mapping, auto flag and drop flag, fills the table, and
    // wires the Browse, New, auto and edit actions.
    UpdateTableNode utNode = this.getData();
    UpdateTableNodeType data = (UpdateTableNodeType)utNode.getData();
    _targetTable = data.getUpdateTargetTable();
    // Stays empty unless the saved target has both a schema and a name; only in that case are
    // requiredColumns and _allColumns taken from _info, otherwise they keep their empty defaults.
    String sTableName = "";
    if (null != data.getUpdateTargetTable() &&
        null != data.getUpdateTargetTable().getName() &&
        null != data.getUpdateTargetTable().getSchema()) {
      sTableName =
          data.getUpdateTargetTable().getSchema() + "." + data.getUpdateTargetTable().getName();
      // From here _allColumns and _info.availAttrs are the same list object, so clearing one
      // empties the other.
      requiredColumns = _info.requiredColumns;
      _allColumns = _info.availAttrs;
    }
    boolean isTargetTableExists = false;
    if (null != sTableName && !sTableName.isEmpty()) {
      try {
        // Looks the table up in the database; when it exists the name is shown without the warning
        // icon.
        isTargetTableExists =
            DatabaseMetadataUtils.dataSourceExists(ConnectionFolder.getConnectionFolder(_context),
                                                   data.getUpdateTargetTable().getSchema(),
                                                   data.getUpdateTargetTable().getName());
        if (isTargetTableExists) {
          this.setTableName(sTableName);
          jLabelName.setIcon(null);
        }
      } catch (SQLException e) {
        theLogger.log(Level.SEVERE, e.getMessage(), e);
      }
    }
    // A target that is missing, or whose lookup failed, still shows its saved name (or the "empty"
    // text when no name was saved), with a warning icon.
    if (!isTargetTableExists) {
      if (null != sTableName && !sTableName.isEmpty()) {
        this.setTableName(sTableName);
      } else {
        this.setTableName(TablePIPropertyLrb.get("UPDATE_TABLE_NODE_NAME_EMPTY"));
      }
      jLabelName.setIcon(OracleIcons.getIcon("warning.png"));
    }
    // The node's saved column mapping, used both to seed _targetColumns and to extend the
    // source-attribute list below.
    List<MapTargetSourceType> attrs =
      data.getUpdateTableAttributes().getUpdateTableItemType();
    if (null != attrs && !attrs.isEmpty()) {
      UpdateTableNode.copyAttributes(_targetColumns, attrs);
      // When the column load found no columns (for example the target table no longer exists),
      // every saved row is marked INVALID and so is drawn with a warning icon.
      if (_info.availAttrs.isEmpty()) {
      //No columns of the target table found => all columns are marked invalid
        for (MapTargetSourceType mt : _targetColumns) {
          mt.getKey().setStatus(AttributeStatus.INVALID);
        }
      }
    }
    GeneralAttributesTableModel dsItemsTableModel =
      new GeneralAttributesTableModel(_targetColumns);
    // Combo choices start with the empty attribute, meaning "not mapped", followed by every
    // attribute of the parent data node when there is one.
    List<AttributeType> sourceAttrs = new ArrayList<AttributeType>();
    sourceAttrs.add(UpdateTableNode.getEmptyAttributeType());
    AbstractNode parent = utNode.findParentNode();
    if (null != parent) {
      assert parent instanceof AbstractDataNode;
      AbstractDataNode parentNode = (AbstractDataNode)parent;
      sourceAttrs.addAll(parentNode.getAttributes().getAttribute());
    }
    /**
     * Add any attributes of selected Target Table
     * that are not exists in Source Tables
     */
    Map<String, AttributeType> existingAttrs =
      new HashMap<String, AttributeType>();
    Iterator<AttributeType> iter = sourceAttrs.iterator();
    while (iter.hasNext()) {
      AttributeType at = iter.next();
      existingAttrs.put(at.getName(), at);
    }
    Iterator<MapTargetSourceType> iter2 = attrs.iterator();
    while (iter2.hasNext()) {
      MapTargetSourceType at = iter2.next();
      AttributeType attr = at.getValue();
      String attrName = attr.getName();
      if (null != attrName) {
        AttributeType existingAttr = existingAttrs.get(attrName);
        if (null == existingAttr) {
          sourceAttrs.add(attr);
        }
      }
    }
    /* Setting the Props table */
    setupItemsTable(dsItemsTableModel, sourceAttrs);

    JScrollPane scrollPane = new JScrollPane(_jAttributesTable);
    
    // Automatic mode is on only when the saved auto spec value is exactly "Yes".
    boolean isAutomaticAttribute = (0 == (data.getAutoSpec().value().compareTo("Yes")));
    jChkBoxAuto.setSelected(isAutomaticAttribute);
    // Toggling automatic mode revalidates the current rows against the parent with the new flag,
    // then fires a data change so the rows and icons redraw.
    jChkBoxAuto.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          UpdateTableNode utNode = getData();
          AbstractNode parent = utNode.findParentNode();
          utNode.validateAttributes(_targetColumns, parent, jChkBoxAuto.
            isSelected());
          AbstractTableModel attrsTableModel =
            (AbstractTableModel)_jAttributesTable.getModel();
          attrsTableModel.fireTableDataChanged();
          _jAttributesTable.repaint();
        }
      });
    this.jAttributesComponent.setComponent(scrollPane);
    this.jAttributesComponent.setLabel(new JLabel(PreferencesLrb.get("PI_ATTRUBUTES_GROUP_TITLE")));
    _jAttributesTable.setFillsViewportHeight(true);
    boolean isDropExisting = data.isDropExisting();
    jCheckBoxDropExisting.setSelected(isDropExisting);
    // Browse runs the table wizard; only a true result replaces the target through setUpdateTable,
    // and any exception is logged so the dialog stays open.
    jButtonBrowse.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          try {
            UpdateTableNode utNode = getData();
            Context ctxt = getContext();
            UpdateTableWizard utWizard = new UpdateTableWizard();
            if (utWizard.runWizard(SwingUtils.getAncestorDialog(UpdateTableNodeAttributesPanel.this), ctxt,
                                   utNode))
              setUpdateTable(utWizard.getTablePropertyValue());
          } catch (Exception ex) {
            theLogger.log(Level.SEVERE, ex.getMessage(), ex);
          }
        }
      });
    // New needs a parent node, since the new table is derived from it; without a parent the button
    // stays disabled.
    jButtonNew.setEnabled(null != parent);
    jButtonNew.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          try {
            final UpdateTableNode utNode = getData();
            AbstractNode parent = utNode.findParentNode();
            assert null != parent;
            assert parent instanceof AbstractDataNode;
            NodeStatusType parentStatus = parent.getData().getStatus();
            // The parent node must have status COMPLETE; otherwise an information message is shown
            // and no table is created.
            if (!parentStatus.equals(NodeStatusType.COMPLETE)) {
              MessageDialog.information(Ide.getMainWindow(),
                                        DataDialogsLrb.get("UPDATE_TABLE_RUN_PARENT_NODE"),
                                        DataDialogsLrb.get("UPDATE_TABLE_VALIDATION_TITLE"),
                                        null);

              return;
            }
            UpdateTableNodeCreateTablePanel ctp =
              new UpdateTableNodeCreateTablePanel(getContext(),utNode);
            boolean isOK = ctp.showAsDialog(UpdateTableNodeAttributesPanel.this);
            // After OK the new table becomes the target and is recorded under "schema.name", so
            // cleanUp can drop it on cancel or if another target is chosen before OK.
            if (isOK){
              setUpdateTable(ctp.getTablePropertyValue());
              TableType tt = new TableType();
              tt.setName(ctp.getTablePropertyValue().getName());
              tt.setSchema(ctp.getTablePropertyValue().getSchema());
              createdTables.put(ctp.getTablePropertyValue().getSchema() + "." +
                                ctp.getTablePropertyValue().getName(), tt);
            }
          } catch (Exception ex) {
            theLogger.log(Level.SEVERE, ex.getMessage(), ex);
          }
        }
      });

    // Enabled only when the saved mapping has rows; setUpdateTable updates it for each new target.
    _editBtn = new JButton(_editIcon);
    _editBtn.setEnabled(!attrs.isEmpty());

    String s = InspectorArb.getString(25);
    _editBtn.setToolTipText(s);
    _editBtn.getAccessibleContext().setAccessibleName(InspectorArb.getString(23));

    // The edit dialog works on a clone of the node's data, so the real node changes only when
    // doWork runs.
    _editBtn.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          try {
            UpdateTableNode updateTableNode = getData();
            UpdateTableNodeType utNodeType =
              (UpdateTableNodeType)updateTableNode.getData();
            UpdateTableNodeType clonedUT =
              AttributeTypeHelper.cloneUpdateTableNodeType(utNodeType);
            UpdateTableNode updTablNode =
              new UpdateTableNode(updateTableNode.getTag(), clonedUT,
                                  getContext());

            UpdateTableEditAttributesDialog editAttrsDlg =
              new UpdateTableEditAttributesDialog(_context, updTablNode);
            final DialogHelper dh = new DialogHelper(editAttrsDlg);
            // The full column list of the current target lets the edit dialog offer columns that
            // were removed from the mapping.
            editAttrsDlg.setOriginalData(_allColumns);
            //Sync the cloned node with the current target table and columns
            clonedUT.setUpdateTargetTable(_targetTable);
            UpdateTableAttributes copyOfTahlAtrrs =
              new UpdateTableAttributes();
            UpdateTableNode.copyAttributes(copyOfTahlAtrrs.getUpdateTableItemType(),
                                           _targetColumns);
            clonedUT.setUpdateTableAttributes(copyOfTahlAtrrs
            );
            // On OK the returned rows replace _targetColumns, and any row whose column name is in
            // requiredColumns is flagged required again before the copy.
            if (dh.showAsDialog(UpdateTableNodeAttributesPanel.this)) {
              _targetColumns.clear();
              List<MapTargetSourceType> returnedTargetColumns =
                editAttrsDlg.getResultTargetSourceType();
              //Mark the required columns in the returned target columns
              for (MapTargetSourceType mt : returnedTargetColumns) {
                if(null != requiredColumns.get(mt.getKey().
                getName())){
                  mt.getKey().setRequiredColumn(true);
                }
              }
              UpdateTableNode.copyAttributes(_targetColumns,
                                             returnedTargetColumns);
              // Reuses the names currently held by the UPDATE_WITH combo box; the cast to
              // DefaultComboBoxModel holds because both setup methods and the editor install only
              // that model type.
              CustomComboCellEditor customComboCellEditor =
                (CustomComboCellEditor)_jAttributesTable.getColumnModel().getColumn(UPDATE_WITH).getCellEditor();
              JComboBox comboBox =
                (JComboBox)customComboCellEditor.getComponent();
              DefaultComboBoxModel defaultComboBoxModel =
                (DefaultComboBoxModel)comboBox.getModel();
              Vector<String> attrsNames =
                new Vector<String>(defaultComboBoxModel.getSize());
              for (int i = 0; i < defaultComboBoxModel.getSize(); i++) {
                String namesArray = (String)defaultComboBoxModel.getElementAt(i);
                attrsNames.add(namesArray);
              }
              GeneralAttributesTableModel dsItemsTableModel =
                new GeneralAttributesTableModel(_targetColumns);
              setupItemsTable2(dsItemsTableModel, attrsNames);
            }
          } catch (Exception ex) {
            theLogger.log(Level.SEVERE, ex.getMessage(), ex);
          }
        }
      });

    // The edit button sits in the titlebar of the attributes component rather than in the main
    // layout.
    ControlBar controlBar = new ControlBar();
    controlBar.add(_editBtn);
    this.jAttributesComponent.setControlBar(controlBar);

  }

  /**
   * True when there is no target or it lacks a name or a schema, so that the first pick is always
   * treated as a new table.
   */
  private boolean isTargetTypeEmpty() {
    return null == _targetTable || null == _targetTable.getName() ||
           null == _targetTable.getSchema();
  }

  /**
   * Makes newTable the target: it updates the label, creates a fresh TableType and distinct name
   * when the table differs, rebuilds the rows from the table's columns, revalidates them against
   * the parent, and refreshes the table model and edit button.
   */
  private void setUpdateTable(final oracle.dmt.dataminer.core.model.ds.Table newTable) {
    assert null != newTable;
    // Stays empty when the new table lacks a name or a schema, which leads to the warning state at
    // the end.
    String sTableName = "";
    if (null != newTable && null != newTable.getName() &&
        null != newTable.getSchema()) {
      sTableName = newTable.getSchema() + "." + newTable.getName();
    }
    this.setTableName(sTableName);
    // A different table, or none before, gets a fresh TableType and a distinct name from the
    // workflow model. Reselecting the same schema and name keeps _newUniqueName as it was, so
    // doWork sends a rename only if an earlier pick in this dialog set one.
    if (isTargetTypeEmpty() ||
        !_targetTable.getName().equals(newTable.getName()) ||
        !_targetTable.getSchema().equals(newTable.getSchema())) {
      _targetTable = new TableType();
      _targetTable.setName(newTable.getName());
      _targetTable.setSchema(newTable.getSchema());
      try {
        _newUniqueName =
            WorkflowUtils.getWorkflowModel((WorkflowNode)_context.getNode()).generateNextDistinctName(_targetTable.getName());
      } catch (Exception e) {
        _newUniqueName = null;
        theLogger.log(Level.SEVERE, e.getMessage(), e);
      }

    }
    UpdateTableNode utNode = this.getData();
    // _targetColumns and _allColumns are cleared; both are then rebuilt for the new table.
    _targetColumns.clear();
    _allColumns.clear();

    // Each column becomes one row. UpdateTableColumnType columns are used as they are, while
    // DBColumnType columns are copied into a new UpdateTableColumnType and marked required when
    // their index or key flag is "Yes"; other types get no key.
    List<AttributeType> attrs = newTable.getColumnList();
    assert null != attrs;
    List<MapTargetSourceType> mtsList =
      new ArrayList<MapTargetSourceType>(attrs.size());
    Iterator<AttributeType> iter = attrs.iterator();
    while (iter.hasNext()) {
      AttributeType at = iter.next();
      MapTargetSourceType mts = new MapTargetSourceType();
      if (at instanceof UpdateTableColumnType) {
        mts.setKey((UpdateTableColumnType)at);
      } else {
        if (at instanceof DBColumnType) {
          UpdateTableColumnType utct = new UpdateTableColumnType();
          AttributeTypeHelper.copyAttribute(utct, at);
          utct.setRequiredColumn("Yes".equals(((DBColumnType)at).getIndex()) ||
                                 "Yes".equals(((DBColumnType)at).getKey()));
          mts.setKey(utct);
        }
      }
      // requiredColumns still holds the lookup loaded for the node's saved target when the dialog
      // opened, and a name hit there also marks the row required.
      if(!requiredColumns.isEmpty() && 
         null != requiredColumns.get(at.getName())){
             mts.getKey().setRequiredColumn(true);
      }
      // Every new row starts unmapped, with the empty attribute as its value.
      mts.setValue(UpdateTableNode.getEmptyAttributeType());
      mtsList.add(mts
      );
    }

    if (null != mtsList && !mtsList.isEmpty()) {
      UpdateTableNode.copyAttributes(_targetColumns, mtsList);
    }

    // Same choice list as in initUI: the empty attribute first, then the parent's attributes; 30
    // is only the initial capacity.
    List<AttributeType> sourceAttrs = new ArrayList<AttributeType>(30);
    sourceAttrs.add(UpdateTableNode.getEmptyAttributeType());
    AbstractNode parent = utNode.findParentNode();
    if (null != parent) {
      assert parent instanceof AbstractDataNode;
      AbstractDataNode parentNode = (AbstractDataNode)parent;
      sourceAttrs.addAll(parentNode.getAttributes().getAttribute());
      // Validation runs only when a parent exists and uses the current auto flag, so in automatic
      // mode the rows can come back already mapped.
      utNode.validateAttributes(_targetColumns, parent,
                                jChkBoxAuto.isSelected());
    }
    //Set all attributes to All Attributes
    UpdateTableNode.copyAttributes(_allColumns, _targetColumns);
    GeneralAttributesTableModel dsItemsTableModel =
      new GeneralAttributesTableModel(_targetColumns);
    setupItemsTable(dsItemsTableModel, sourceAttrs);
    // With a column-less table there is nothing to edit, so the button is disabled.
    this._editBtn.setEnabled(!mtsList.isEmpty());
    if (null != sTableName && !sTableName.isEmpty()) {
      jLabelName.setIcon(null);
    } else {
      this.setTableName(TablePIPropertyLrb.get("UPDATE_TABLE_NODE_NAME_EMPTY"));
      jLabelName.setIcon(OracleIcons.getIcon("warning.png"));
    }
  }

  /**
   * Installs the row model with sorting, puts the icon renderer on NAME and UPDATE_WITH, and gives
   * UPDATE_WITH a combo editor seeded with the names of attrsNames; the editor rebuilds that list
   * for each edit anyway.
   */
  private void setupItemsTable(GeneralAttributesTableModel dsItemsTableModel,
                               List<AttributeType> attrsNames) {
    _jAttributesTable.setModel(dsItemsTableModel);
    _jAttributesTable.setSorted(true);
    _jAttributesTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

    CustomCellRenderer cellRenderer = new CustomCellRenderer();
    _jAttributesTable.getColumnModel().getColumn(NAME)
                     .setCellRenderer(cellRenderer);
    TableColumn updateWithColumn =
      _jAttributesTable.getColumnModel().getColumn(UPDATE_WITH);
    JComboBox comboBox = new JComboBox();
    Vector<String> attrsNamesV = new Vector<String>(attrsNames.size());
    for (Iterator iter = attrsNames.iterator(); iter.hasNext(); ) {
      AttributeType at = (AttributeType)iter.next();
      attrsNamesV.add(at.getName());
    }

    // The names are copied into a new Vector before the model is built.
    ComboBoxModel aModel = new DefaultComboBoxModel(new Vector(attrsNamesV));

    comboBox.setModel(aModel);
    CustomComboCellEditor customComboCellEditor =
      new CustomComboCellEditor(comboBox);
    updateWithColumn.setCellEditor(customComboCellEditor);
    updateWithColumn.setCellRenderer(cellRenderer);

  }

  /**
   * Same as setupItemsTable, except the combo names are already strings and the table is
   * explicitly sorted by the NAME column; it is used after the edit dialog.
   */
  private void setupItemsTable2(GeneralAttributesTableModel dsItemsTableModel,
                                Vector<String> attrsNamesV) {
    _jAttributesTable.setModel(dsItemsTableModel);
    //set Sort according to NAME column
    _jAttributesTable.setSorted(true);
    _jAttributesTable.setSortColumn(NAME, true);
    _jAttributesTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

    CustomCellRenderer cellRenderer = new CustomCellRenderer();
    _jAttributesTable.getColumnModel().getColumn(NAME)
                     .setCellRenderer(cellRenderer);
    TableColumn updateWithColumn =
      _jAttributesTable.getColumnModel().getColumn(UPDATE_WITH);
    JComboBox comboBox = new JComboBox();
    ComboBoxModel aModel = new DefaultComboBoxModel(attrsNamesV);
    comboBox.setModel(aModel);
    CustomComboCellEditor customComboCellEditor =
      new CustomComboCellEditor(comboBox);
    updateWithColumn.setCellEditor(customComboCellEditor);
    updateWithColumn.setCellRenderer(cellRenderer);

  }

  @Override
  public boolean doWork() {
    boolean bSuccess = true;
    Map<String, Object> properties = new HashMap<String, Object>();
    // The auto spec is stored as "Yes" or "No", matching the comparison in initUI.
    properties.put("autoSpec",
                   (jChkBoxAuto.isSelected()) ? AutoSpecType.fromValue("Yes") :
                   AutoSpecType.fromValue("No"));
    properties.put("dropExisting",
                   jCheckBoxDropExisting.isSelected());
    // A distinct name exists only after a different table was picked in this dialog; a data-loss
    // check that reports a problem aborts before any change, and otherwise the rename is sent as a
    // map from the target table to that name.
    if (null != _newUniqueName) {
      if (StringUtils.checkDataLossWithMsg(this.getContext(), _newUniqueName,
                                           DataDialogsLrb.get("DIALOG_FAIL_TITLE"))) {
        return false;
      }
      Map<TableType, String> tableNameChangeProperty =
        new HashMap<TableType, String>();
      tableNameChangeProperty.put(_targetTable, _newUniqueName);
      properties.put("targetTable",
                     tableNameChangeProperty);
    }


    // The rows are copied so that later edits in this panel do not alter the property value being
    // applied.
    UpdateTableAttributes copyOfTahlAtrrs = new UpdateTableAttributes();
    UpdateTableNode.copyAttributes(copyOfTahlAtrrs.getUpdateTableItemType(),
                                   _targetColumns);
    properties.put("targetColumns",
                   copyOfTahlAtrrs);
    UpdateTableNode utNode = this.getData();

    CommandProcessor cp = CommandProcessor.getInstance();
    // Both properties are applied in one transaction, which the finally block always ends, even
    // after a failure.
    cp.beginTrans(DataDialogsLrb.get("TABLE_CHOOSER_TRANSACTION_NAME"));
    try {

      List<Property> props = new ArrayList<Property>();
      props.add(new Property(UpdateTableNode.UPDATE_TABLE_PROPERTIES, null,
                             properties, null, null));
      // Second property sets SQL_EXPRESSION to SQL_EXPRESSION_GENERATE for the node.
      props.add(new Property("SQL_EXPRESSION", null,
                             "SQL_EXPRESSION_GENERATE", null,
                             null));

      OdmrSDMUndoFilter undoFilter =
        (OdmrSDMUndoFilter)utNode.getUndoFilter();
      // The undo filter records and applies the property list so the change can be undone;
      // validate2 then revalidates the node.
      undoFilter.prepareUndoPropertyList(utNode, this._context, props);
      utNode.validate2(true);

    } catch (Exception e) {
      // After an error here the method skips cleanUp(false) and returns false.
      bSuccess = false;
      ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e,
                                          DataDialogsLrb.get("DATA_SOURCE_FAILURE_TITLE"),
                                          DataDialogsLrb.get("DATA_SOURCE_FAILURE_MSG"),
                                          null);
    } finally {
      cp.endTrans();
    }
    // On success the kept target survives, and any other tables created through New are dropped.
    if (bSuccess) {
      cleanUp(false);
    }
    return bSuccess;
  }

  /**
   * Loads the saved target table's columns and required-column lookup under a progress runner that
   * cannot be cancelled. The lists are read after start returns; a ProgressException is logged,
   * and the result then keeps its empty lists.
   */
  public static UpdateNodeColumnInfo getAvailableUpdateNodeColumnInfo(final Context context,
                                                                      final UpdateTableNode utNode) {
    final UpdateNodeColumnInfo result = new UpdateNodeColumnInfo();

    class GetAttrs extends ProgressRunnable {
      List<MapTargetSourceType> availAttrs =
        new ArrayList<MapTargetSourceType>();
      Map<String, String> requiredColumns = new HashMap<String, String>();

      @Override
      protected Object doWork() throws Exception {
        UpdateTableNodeType utNodeType = (UpdateTableNodeType)utNode.getData();
        Boolean isOK = true;
        /*
         * Pull out the required column
         */
        requiredColumns = UpdateTableNode.getRequiredColumns(context
                                                             , StringUtils.
          escapeSingleQuotesForSQL(utNodeType.getUpdateTargetTable().
        getSchema())
        , StringUtils.
         escapeSingleQuotesForSQL(utNodeType.getUpdateTargetTable().
        getName()));

        // Reads the target table's column rows through StructureViewState for the same schema and
        // name.
        StructureViewState dataDesigner =
          new StructureViewState(context, false);
        dataDesigner.setTableName(utNodeType.getUpdateTargetTable().getSchema(),
                                  utNodeType.getUpdateTargetTable().getName());
        try {
          List<ColumnDataRow> updateTargetTabelColumns =
            dataDesigner.load();
          for (ColumnDataRow updateTargetTabelColumn :
               updateTargetTabelColumns) {
            // Each column becomes a VALID row whose alias equals its name, marked required on a
            // lookup hit and left unmapped with the empty attribute.
            UpdateTableColumnType at = new UpdateTableColumnType();
            at.setName(updateTargetTabelColumn.getName());
            at.setDataType(updateTargetTabelColumn.getDataType());
            at.setStatus(AttributeStatus.VALID);
            at.setAlias(updateTargetTabelColumn.getName());
            MapTargetSourceType mts = new MapTargetSourceType();
            mts.setKey(at);
            if(!requiredColumns.isEmpty() && 
               null != requiredColumns.get(at.getName())){
             mts.getKey().setRequiredColumn(true);
             }
            mts.setValue(UpdateTableNode.getEmptyAttributeType());
            availAttrs.add(mts);
          }
          // Validates the rows with automatic mode on whenever a parent exists, so the loaded rows
          // already carry the auto-mapping result.
          AbstractNode parent = utNode.findParentNode();
          if (null != parent) {
            utNode.validateAttributes(availAttrs, parent, true);
          }
        } catch (Exception ex) {
          theLogger.log(Level.SEVERE, ex.getMessage(), ex);
          isOK = false;
        }
        return isOK;
      }

      public List<MapTargetSourceType> getAvailAttrs() {
        return availAttrs;
      }
      
      public Map<String, String> getRequiredColumns() {
        return requiredColumns;
      }

    }
    GetAttrs runner_ = new GetAttrs();
    runner_.setTitle(WorkflowEditorLrb.get("LOAD_AVAIL_ATTRS"));
    runner_.setMessage(WorkflowEditorLrb.get("LOAD_AVAIL_ATTRS_DESCR"));
    runner_.setCancelable(false);
    try {
      runner_.start(true);
      result.requiredColumns = runner_.getRequiredColumns();
      result.availAttrs = runner_.getAvailAttrs();
    } catch (ProgressException e) {
      theLogger.log(Level.SEVERE, e.getMessage(), e);
    }
    return result;
  }


  /**
   * Table model over a list of target/source pairs with the four headers of _columnNames; only the
   * UPDATE_WITH column accepts edits.
   */
  private class GeneralAttributesTableModel extends
    ODMrTableModel<MapTargetSourceType> {
    private GeneralAttributesTableModel(List<MapTargetSourceType> srcData_) {
      super(_columnNames, srcData_);
    }

    /**
     * Only column 0 is applied, and only when automatic mode is off. A non-blank value is matched
     * by name against the parent's attributes, and the first VALID match becomes the row's source;
     * if nothing matches, the row is left unchanged. A blank or null value unmaps the row and sets
     * its key back to VALID.
     */
    public void setValueAt(Object value, int row, int col) {
      UpdateTableNode utNode = getData();
      if (null != utNode && col == 0) {
      if (jChkBoxAuto.isSelected())
        return;
        assert(col >= 0 && col < getColumnCount()) : "column out of bounds!";
        assert(row >= 0 && row < getRowCount()) : "row out of bounds!";
        List<AttributeType> sourceAttrs = new ArrayList<AttributeType>();
        AbstractNode parent = utNode.findParentNode();
        if (null != parent) {
          assert parent instanceof AbstractDataNode;
          AbstractDataNode parentNode = (AbstractDataNode)parent;
          sourceAttrs.addAll(parentNode.getAttributes().getAttribute());
        }
        MapTargetSourceType targetSourceEntry =
          srcData.get(row);
        if (value != null && !value.toString().trim().isEmpty()) {
          for (Iterator it = sourceAttrs.iterator(); it.hasNext(); ) {
            AttributeType at = (AttributeType)it.next();
            if (at.getName().equals(value.toString()) &&
                at.getStatus().equals(AttributeStatus.VALID)) {
              targetSourceEntry.setValue(at);
              _jAttributesTable.repaint();
              break;
            }
          }
        } else {
          targetSourceEntry.setValue(UpdateTableNode.getEmptyAttributeType());
          targetSourceEntry.getKey().setStatus(AttributeStatus.VALID);
          _jAttributesTable.repaint();
        }
      }
    }

    /**
     * Every column is rendered as text: NAME shows the alias, or the name when there is no alias;
     * both type columns pass character types through getJSONDataType with their qualifier and show
     * other types as they are; null becomes "".
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
      assert(columnIndex >= 0 && columnIndex < getColumnCount()) :
      "column out of bounds!";
      // An empty list answers "" for any row, which keeps getColumnClass(0, c) from failing on an
      // empty table.
      if (srcData.isEmpty()) {
        return "";
      }
      MapTargetSourceType targetSourceEntry =
        srcData.get(rowIndex);
      String itemOut = null;
      if (columnIndex == NAME) {
        itemOut =
            (targetSourceEntry.getKey().getAlias() != null) ? targetSourceEntry.getKey().getAlias() :
            targetSourceEntry.getKey().getName();
      } else if (columnIndex == DATA_TYPE) {
        String srcDataType = targetSourceEntry.getKey().getDataType();
        String srcQualifier =
          targetSourceEntry.getKey().getDataTypeQualifier();
        if (DatabaseMetadataUtils.isACharacterOracleDataType(srcDataType)) {
          itemOut =
              DatabaseMetadataUtils.getJSONDataType(srcDataType, srcQualifier);
        } else
          itemOut = srcDataType;
      } else if (columnIndex == UPDATE_WITH) {
        AttributeType at = targetSourceEntry.getValue();
        itemOut = ((null == at) || (null == at.getName())) ? null : at.getName();
      }
      else if (columnIndex == UPDATE_WITH_DATA_TYPE) {
        AttributeType at = targetSourceEntry.getValue();
        if (at != null) {
          String srcDataType = at.getDataType();
          String srcQualifier =
            at.getDataTypeQualifier();
          if (DatabaseMetadataUtils.isACharacterOracleDataType(srcDataType)) {
            itemOut =
                DatabaseMetadataUtils.getJSONDataType(srcDataType, srcQualifier);
          } else
            itemOut = srcDataType;
        }
      }
      else {
        //Should not reach this code - we are out of bounds
        assert(false) : "Out of bounds column when accessing items";
      }
      //If the item to be returned is null, then return empty string instead
      return (itemOut != null) ? itemOut : "";
    }

    /**
     * getValueAt always returns a String, so every column reports String.class here.
     */
    public Class getColumnClass(int c) {
      if (c == 0) {
        return String.class;
      } else
        return getValueAt(0, c).getClass();

    }

    /**
     * Mirrors setValueAt: column 0 is editable unless automatic mode is on, and every other column
     * is read-only.
     */
    public boolean isCellEditable(int row, int col) {
      //only the update-with column is editable, and only when not automatic
      if (col == 0) {
      if (jChkBoxAuto.isSelected())
        return false;
        return true;
      }
      return false;
    }
  }

  /**
   * Combo editor for UPDATE_WITH that rebuilds its choices for the row being edited.
   */
  private class CustomComboCellEditor extends DefaultCellEditor {

    public CustomComboCellEditor(JComboBox jComboBox) {
      super(jComboBox);
    }

    /**
     * Offers the empty entry plus the parent attributes whose data type equals the target column's
     * type or can be implicitly converted to it. For example, for a NUMBER column, a NUMBER
     * attribute AGE is always offered, while a VARCHAR2 attribute appears only if the conversion
     * check allows it.
     */
    public Component getTableCellEditorComponent(JTable table, Object value,
                                                 boolean isSelected, int row,
                                                 int column) {
      Component comboBoxCompenent =
        super.getTableCellEditorComponent(table, value, isSelected, row, column);

      assert comboBoxCompenent instanceof JComboBox;
      List<AttributeType> sourceAttrs = new ArrayList<AttributeType>();
      UpdateTableNode utNode = getData();
      AbstractNode parent = utNode.findParentNode();
      if (null != parent) {
        assert parent instanceof AbstractDataNode;
        AbstractDataNode parentNode = (AbstractDataNode)parent;
        sourceAttrs = parentNode.getAttributes().getAttribute();
      }


      List<AttributeType> srcItems = sourceAttrs;
      GeneralAttributesTableModel dsItemsTblModel =
        (GeneralAttributesTableModel)_jAttributesTable.getModel();
      // The table is sorted, so the view row must be mapped to the model row before it indexes the
      // source list.
      int modelIndex = _jAttributesTable.convertRowIndexToModel(row);
      MapTargetSourceType targetSourceEntry =
        dsItemsTblModel.getSrcData().get(modelIndex);
      UpdateTableColumnType updateTableColumntType = targetSourceEntry.getKey();
      AttributeType valueAt = targetSourceEntry.getValue();
      String itemDataType = updateTableColumntType.getDataType();
      List<AttributeType> items = new ArrayList<AttributeType>();
      items.add(UpdateTableNode.getEmptyAttributeType());
      for (Iterator it = srcItems.iterator(); it.hasNext(); ) {
        AttributeType srcAttr = (AttributeType)it.next();
        if (srcAttr.getDataType().equals(itemDataType))
          items.add(srcAttr);
        else {
          if (DatabaseMetadataUtils.canDataBeImplicitlyConverted(srcAttr.getDataType(),
                                                                 itemDataType)) {
            items.add(srcAttr);
          }
        }
      }
      Vector<String> attrsNamesV = new Vector<String>(items.size());
      // The current mapping's name is appended when none of the offered names equals it (both
      // blank counts as equal), so a mapping to a vanished or incompatible attribute remains
      // selectable.
      boolean isValueAdded = true;
      for (Iterator iter = items.iterator(); iter.hasNext(); ) {
        AttributeType at = (AttributeType)iter.next();
        String attrStr = at.getName();
        attrsNamesV.add(at.getName());
        if((valueAt.getName() == null || valueAt.getName().trim().isEmpty()) &&
        	        (attrStr == null || attrStr.trim().isEmpty())){
        	        isValueAdded = false; 
        	      }else if(valueAt.getName() != null && attrStr != null){
                            if(attrStr.equals(valueAt.getName())){
                              isValueAdded = false; 
                            }                            
                          }
      }
      if (isValueAdded){
        attrsNamesV.add(valueAt.getName());
      }
      // Names are sorted alphabetically, and the current mapping is then preselected.
      Collections.sort(attrsNamesV);
      ComboBoxModel aModel =
        new DefaultComboBoxModel(new Vector(attrsNamesV));
      JComboBox jComboBox = (JComboBox)comboBoxCompenent;
      IconListRenderer iconListRenderer = new IconListRenderer();
      jComboBox.setRenderer(iconListRenderer);
      jComboBox.setModel(aModel);
      jComboBox.setSelectedItem(valueAt.getName());
      return comboBoxCompenent;
    }

  }

  /**
   * ListCellRenderer class that will show icons
   */
  class IconListRenderer extends DefaultListCellRenderer {
    /**
     * Chooses the icon and text for each combo entry from the currently selected table row and the
     * rows in _targetColumns.
     */
    public Component getListCellRendererComponent(JList list, Object value,
                                                  int index,
                                                  boolean isSelected,
                                                  boolean cellHasFocus) {

      JLabel renderer =
        (JLabel)super.getListCellRendererComponent(list, 
                                                   value,
                                                   index, isSelected, cellHasFocus);
   boolean existsAvailable = true;
   boolean statusVALID = true;
   boolean required = false;
   // The required flag comes from the selected table row, which is the row being edited, after
   // mapping it to its model index.
   int row = _jAttributesTable.getSelectedRow();
   if (-1 != row) {              
              GeneralAttributesTableModel dsItemsTblModel =
                (GeneralAttributesTableModel)_jAttributesTable.getModel();
              int modelIndex = _jAttributesTable.convertRowIndexToModel(row);
              MapTargetSourceType targetSourceEntry =
                dsItemsTblModel.getSrcData().get(modelIndex);
              required = targetSourceEntry.getKey().isRequiredColumn();
   }
              // A null entry ends the scan with existsAvailable false; otherwise rows with a blank
              // mapping are skipped, and the first row mapped to this entry whose source status is
              // not VALID turns the icon into a warning.
              for (MapTargetSourceType mt : _targetColumns) {
                statusVALID = true;
                if(value == null) {                 
                  existsAvailable = false;
                  break;                  
                   }
                else{
                  String sValue = mt.getValue().getName();
                if(sValue == null || sValue.trim().isEmpty()){
                   continue;
                  }
                if (value.toString().equals(mt.getValue().getName()))
                  if (0 !=
                      mt.getValue().getStatus().compareTo(AttributeStatus.VALID)) {
                    statusVALID = false;
                    existsAvailable = true;
                    break;
                  }
                }
              }
         
                // The null entry reads as "required" with the incomplete icon for a required
                // column, and as "none" without an icon otherwise; every other entry gets the
                // attribute icon, or the warning icon when flagged above.
                if(false == existsAvailable){
                  if(required){
                    renderer.setIcon(OracleIcons.getIcon("incompletestatus.png"));
                    renderer.setText(TablePIPropertyLrb.get("PI_UPDATE_TABLE_NODE_GROUP_COLUMNS_REQUIRED"));
                   }else{
                    renderer.setIcon(null);
                    renderer.setText(TablePIPropertyLrb.get("PI_UPDATE_TABLE_NODE_GROUP_COLUMNS_NONE"));
                   } 
                } else {
                  renderer.setIcon((statusVALID) ? OracleIcons.getIcon("attribute.png") :
                                                         OracleIcons.getIcon("warning.png"));
                }
      
      return renderer;
    }
  }

  /**
   * DefaultTableCellRenderer that will show icons in the NAME and UPDATE_WITH columns
   */
  private class CustomCellRenderer extends DefaultTableCellRenderer{
  
    public CustomCellRenderer() {
      super();
    }
  
    /**
     * First searches _targetColumns. In NAME cells it matches the key name to the cell text and
     * uses the key's status; in UPDATE_WITH cells it matches the mapped source name and uses the
     * source's status. Without a match it falls back to the cell's own model row. Every path sets
     * an icon, because this one renderer instance draws all cells and would otherwise keep the
     * last icon.
     */
    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus, int row,
                                                   int column) {
      JLabel renderer =
        (JLabel)super.getTableCellRendererComponent(table, value,
                                                    isSelected, hasFocus,
                                                    row, column);
      try {
        String sTypeValue = null;
        Icon iconV = null;
        for (MapTargetSourceType mt : _targetColumns) {
        if (column == NAME) {                        
            if(mt.getKey().getName().equals(value.toString())){
              iconV = (0 == mt.getKey().getStatus().compareTo(AttributeStatus.VALID)) ?
                                OracleIcons.getIcon("attribute.png"):
                                OracleIcons.getIcon("warning.png");
              break;  
            }
          } else if(column == UPDATE_WITH){
            // Rows without a mapped source, and null cells, are skipped so that an empty mapping
            // cannot match a blank cell.
            if (mt == null || mt.getValue() == null || (value == null)){
                    continue;
            }else{
              try {
                String sTypeValueMT = mt.getValue().getName();
                if((sTypeValueMT == null) || sTypeValueMT.trim().isEmpty() || 
                (mt.getValue().getStatus() == null || mt.getValue() == null)){
                  continue;
                }
                sTypeValue = value.toString();
                if(sTypeValueMT.equals(sTypeValue) ){
                  iconV = (0 == mt.getValue().getStatus().compareTo(AttributeStatus.VALID)) ?
                                    OracleIcons.getIcon("attribute.png"):
                                    OracleIcons.getIcon("warning.png");
                  break;  
                }
              } catch (Exception ex) {
                theLogger.log(Level.SEVERE, ex.getMessage(), ex);
              }
            }
          }  
        }
        if(iconV != null){
          setIcon(iconV);
        }else{
        //Set the icon according to its status
        GeneralAttributesTableModel dsItemsTblModel =
          (GeneralAttributesTableModel)_jAttributesTable.getModel();
        int modelIndex = _jAttributesTable.convertRowIndexToModel(row);
        MapTargetSourceType targetSourceEntry =
          dsItemsTblModel.getSrcData().get(modelIndex);
        UpdateTableColumnType updateTableColumntType =
          targetSourceEntry.getKey();
        AttributeStatus status =
              updateTableColumntType.getStatus();
          // Fallback: a required, VALID column shows the incomplete icon and the "required" text
          // in place of its value; otherwise blank cells get no icon, and other cells get the
          // attribute or warning icon by key status.
          if(updateTableColumntType.isRequiredColumn() && (status.equals(AttributeStatus.VALID))){
            setIcon(OracleIcons.getIcon("incompletestatus.png"));
            renderer.setText(TablePIPropertyLrb.get("PI_UPDATE_TABLE_NODE_GROUP_COLUMNS_REQUIRED"));
          }else{
            if(value == null ||  value.toString().trim().isEmpty()){
              iconV = null;
              setIcon(iconV);
            }else{
              setIcon((AttributeStatus.VALID == status) ?
                      OracleIcons.getIcon("attribute.png") :
                      OracleIcons.getIcon("warning.png"));
            }
          }  
        }
      } catch (Exception ex) {
        theLogger.log(Level.SEVERE, ex.getMessage(), ex);
      }
      return renderer;
    }
  
  }

  /**
   * Carries the loaded target columns and required-column lookup from
   * getAvailableUpdateNodeColumnInfo into the constructor; both default to empty.
   */
  public static class UpdateNodeColumnInfo {
    List<MapTargetSourceType> availAttrs = new ArrayList<MapTargetSourceType>();
    Map<String, String> requiredColumns = new HashMap<String, String>();
  }

  /**
   * The label shows an abbreviated form of the name, while the tooltip keeps the full text.
   */
  private void setTableName(String pName) {
    String formatedText = StringUtils.getAbbreviatedText(pName);
    jLabelTableName.setText(formatedText);
    jLabelTableName.setToolTipText(pName);
  }

  protected String getDialogTitle() {
    return DataDialogsLrb.get("UPDATE_TABLE_DIALOG_TITLE");
  }

  /**
   * @return the help topic id
   */
  protected String getHelpTopic() {
    return "updatetable_node_edit";
  }

  /**
   * Cancel drops every table created through New, including one picked as target, since
   * cleanUp(true) keeps none.
   */
  protected void doCancel() {
    cleanUp(true);
  }

  // Variables declaration - do not modify
  private JButton jButtonBrowse;
  private JButton jButtonNew;
  private JCheckBox jCheckBoxDropExisting;
  private ComponentWithTitlebar<JComponent> jAttributesComponent;
  private JCheckBox jChkBoxAuto;
  private JLabel jLabelName;
  private JLabel jLabelTableName;
  // End of variables declaration//GEN-END:variables

}
