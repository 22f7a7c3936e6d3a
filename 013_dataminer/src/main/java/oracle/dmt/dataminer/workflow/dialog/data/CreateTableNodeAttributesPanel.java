/*
 * Provides the editor panel for a create-table node, where the user sets the output name, chooses
 * table or view, turns automatic input column selection on or off, edits each column's key, index,
 * alias and data type, and opens storage and JSON data guide settings. The constructor reads the
 * parent node's attributes and notes its JSON columns, then builds the widgets, applies resource
 * texts, and finally loads the node's state in initUI. That state lives in cachedDBAttributesObj,
 * whose list is wrapped directly by the table or view model. Cell edits, removals, the attributes
 * dialog and auto refresh all change that one list. doWork validates the name, gathers every
 * setting into a property map and applies it to the node inside one command transaction.
 */
package oracle.dmt.dataminer.workflow.dialog.data;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.PreferencesLrb;
import oracle.dmt.dataminer.controls.DBObjectNameEditor;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.JSONDataTypeCellEditor;
import oracle.dmt.dataminer.controls.JSONHelper;
import oracle.dmt.dataminer.controls.JSONJComboBox;
import oracle.dmt.dataminer.controls.JSONTableCellRenderer;
import oracle.dmt.dataminer.controls.TextFieldLimit;
import oracle.dmt.dataminer.controls.dialog.DialogExecutionException;
import oracle.dmt.dataminer.controls.dialog.DialogHelper;
import oracle.dmt.dataminer.controls.dialog.DialogOkExecutor;
import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.dmt.dataminer.controls.renderers.IconCellRenderer;
import oracle.dmt.dataminer.core.utils.ObjectUtils;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.utils.AttributeNameValidator;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.utils.TableNameValidator;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.OdmrSDMUndoFilter;
import oracle.dmt.dataminer.workflow.dialog.AbstractPanel;
import oracle.dmt.dataminer.workflow.inspect.Property;
import oracle.dmt.dataminer.workflow.inspect.PropertyLrb;
import oracle.dmt.dataminer.workflow.inspect.table.TablePIPropertyLrb;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.CreateTableNode;
import oracle.dmt.dataminer.workflow.model.DataGuideProvider;
import oracle.dmt.dataminer.workflow.model.NodeMessagesLrb;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.AutoSpecType;
import oracle.dmt.dataminer.workflow.xmlschema.CreateTableNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.CreateTableOptionsType;
import oracle.dmt.dataminer.workflow.xmlschema.DBAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.DBColumnType;
import oracle.dmt.dataminer.workflow.xmlschema.DataGuideInfoType;
import oracle.dmt.dataminer.workflow.xmlschema.DataGuideSettingsType;
import oracle.dmt.dataminer.workflow.xmlschema.JSONColumnsType;
import oracle.dmt.dataminer.workflow.xmlschema.JSONColumnsType.Attribute;
import oracle.dmt.dataminer.workflow.xmlschema.NodeStatusType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.util.ResourceUtils;
import oracle.ideimpl.inspector.InspectorArb;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.ComponentWithTitlebar;
import oracle.javatools.ui.ControlBar;
import oracle.javatools.ui.table.GenericTable;
import oracle.javatools.util.Version;

/**
 * Also serves as the ActionListener for both type radio buttons, the JSON type combo boxes and the
 * JSON settings button; actionPerformed tells them apart by event source.
 */
public class CreateTableNodeAttributesPanel extends DataConsumerAttributesBase<CreateTableNode>
    implements ActionListener
{
  /**
   * Limit on characters typed into the name field when expanded object names are off; initRes
   * picks between this and MAX_LENGTH_EX.
   */
  private static int MAX_LENGTH = 32;
  private static int MAX_LENGTH_EX = 130;
  /**
   * Receives SEVERE records with stack traces when the edit button or doWork throws; neither
   * failure is shown to the user here.
   */
  private final static Logger theLogger = Logger.getLogger(AbstractPanel.class.getName());
  /**
   * Attributes available from the parent node, filled once in the constructor; they feed the auto
   * selection refresh and the set of parent JSON columns.
   */
  private List<AttributeType> dataProviderAttributes = new ArrayList<AttributeType>();

  private JButton _removeBtn;
  private JButton _editBtn;
  private JButton jsonSettingBtn;

  /**
   * Working list of this node's input columns. Table models wrap its list directly, so cell edits,
   * removals and refreshes all land here. doWork then hands these same objects to the node.
   */
  private DBAttributes cachedDBAttributesObj = new DBAttributes();
  /**
   * Name as loaded, double quoted when not a valid unquoted name; doWork skips uniqueness and
   * validation when the entered name still matches it.
   */
  private String _originalTableName;
  /**
   * Static, so it is loaded once by the first panel's initRes and shared by every later instance.
   */
  private static Icon _editIcon;
  /**
   * Stays null until the JSON settings button is first pressed; doWork passes it as
   * jsonDataGuideSettings even when null.
   */
  private DataGuideSettingsType dataGuideSettings;

  /**
   * Column indices: the table model orders them name, type, key, index, alias; the view model uses
   * name, type, alias.
   */
  private static final int NAME = 0;
  private static final int DATA_TYPE = 1;
  private static final int ISKEY = 2;
  private static final int ISINDEX = 3;
  private static final int ALIAS_TABLE = 4;
  /**
   * Equals ISKEY, so in the view model column 2 is both values; setValueAt, getValueAt and
   * isCellEditable all test the alias column first, so the alias branch wins there.
   */
  private static final int ALIAS_VIEW = 2;

  /**
   * Header order must match NAME, DATA_TYPE, ISKEY, ISINDEX and ALIAS_TABLE, because the models
   * index cells by these constants.
   */
  private static final String[] COLUMN_NAMES_TABLE =
  {
       TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_COLUMNS_ATTRIBUTE_NAME_COLUMN"),
      TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_COLUMNS_ATTRIBUTE_TYPE_COLUMN"),
      TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_COLUMNS_ATTRIBUTE_KEY_COLUMN"),
      TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_COLUMNS_ATTRIBUTE_INDEX_COLUMN"),
      TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_COLUMNS_ATTRIBUTE_ALIAS_COLUMN")};
  private static final String[] COLUMN_NAMES_VIEW =
  {
       TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_COLUMNS_ATTRIBUTE_NAME_COLUMN"),
      TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_COLUMNS_ATTRIBUTE_TYPE_COLUMN"),
      TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_COLUMNS_ATTRIBUTE_ALIAS_COLUMN")};
  /**
   * Custom table that repaints itself after each cell edit so linked cells, such as key and index
   * clearing each other, redraw at once.
   */
  private GenericTable _jAttributesTable = new GenericTableTooltipCustom();
  /**
   * Kept so setupItemsTable can detach the old listener before attaching a new one; otherwise each
   * model swap would add another listener.
   */
  private SelectedItemSelectionHandler _selectionHandler;
  /**
   * Set once in the constructor; it gates the JSON type renderer and editor, the JSON settings
   * button, the data guide edit path and the JSON columns written by doWork.
   */
  private boolean _isDatabaseVersion12andUp = false;
  /**
   * Output names (alias, else name) of parent JSON columns not already listed in this node's JSON
   * columns; isCellEditable locks the data type of these columns.
   */
  private List<String> jsonParentNodeColumns = new ArrayList<String>();
  /**
   * The same parent JSON columns keyed by output name, looked up by doWork, editDataGuide and the
   * attributes dialog.
   */
  private Map<String, AttributeType> parentNodeJSONColumnsMap = new HashMap<String, AttributeType>();
  /**
   * This node's JSON column entries keyed by name, plus entries returned by the attributes and
   * data guide dialogs; doWork writes out every entry.
   */
  protected Map<String, Attribute> thisNodeJSONColumnsMap = new HashMap<String, Attribute>();
  /**
   * Created lazily; holds the JSON column entries edited during this dialog session, which
   * editDataGuide prefers over the node's stored data guide info.
   */
  protected Map<String, Attribute> modifiedJSONColumns;
  /**
   * Options as loaded from the node; newTableOptions is set only when the storage dialog closes
   * with OK, and doWork compares the two.
   */
  protected CreateTableOptionsType cachedTableOptions;
  protected CreateTableOptionsType newTableOptions;

  public CreateTableNodeAttributesPanel(Context context, CreateTableNode node)
  {
    // Order matters: parent attributes must be loaded before getParentJSONColumns reads them, and
    // the widgets must exist before initRes and initUI configure them.
    super(context, node);
    Version dbVersion = ConnectionFolder.getConnectionFolder(context).getDbVersion();
    // DbVersionHelper.isDB12102Up on the connection's version decides whether any JSON support is
    // offered in this panel.
    _isDatabaseVersion12andUp = DbVersionHelper.isDB12102Up(dbVersion);
    AbstractNode parentNode = node.findParentNode();
    if (parentNode != null)
    {
      // The assert runs only with assertions enabled; without them a parent of another type fails
      // on the cast instead.
      assert parentNode instanceof AbstractDataNode;
      List<AttributeType> parentNodeAttr = getAvailableAttributes((AbstractDataNode)parentNode);
      if (parentNodeAttr != null)
        dataProviderAttributes.addAll(parentNodeAttr);
    }
    // Must follow the loop above, since it scans dataProviderAttributes; with no parent both JSON
    // collections stay empty.
    getParentJSONColumns();
    initComponents();
    initRes();
    initUI();
  }

  @SuppressWarnings("unchecked")
  private void initComponents()
  {
    jAttributesComponent = new ComponentWithTitlebar();
    jLabelName = new JLabel();
    jTextFieldName = new JTextField();
    jLabelType = new JLabel();
    jRadioButtonTable = new JRadioButton();
    jRadioButtonView = new JRadioButton();
    jChkBoxAuto = new JCheckBox();
    jStatusBar = new JLabel();
    jStorageSettings = new JLabel();

    jLabelName.setText("Name:");

    jLabelType.setText("Type:");

    jRadioButtonTable.setText("Table");

    jRadioButtonView.setText("View");

    jChkBoxAuto.setText("Auto Input Columns Selection");

    // Replaced in initRes by the resource label, which is then colored blue and made clickable in
    // initUI.
    jStorageSettings.setText("<html><u><bold>Storage Settings</u></bold></html>");

    // Rows from top: name field, table radio with storage link, view radio, auto checkbox, the
    // attributes component that absorbs extra height, then the status bar.
    GroupLayout layout = new GroupLayout(this);
    setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(jStatusBar, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addComponent(jAttributesComponent, GroupLayout.DEFAULT_SIZE, 556, Short.MAX_VALUE)
          .addComponent(jChkBoxAuto, GroupLayout.PREFERRED_SIZE, 287, GroupLayout.PREFERRED_SIZE)
          .addGroup(layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(jLabelName)
              .addComponent(jLabelType, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE))
            .addGap(18, 18, 18)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(jRadioButtonView)
              .addComponent(jTextFieldName, GroupLayout.PREFERRED_SIZE, 185, GroupLayout.PREFERRED_SIZE)
              .addGroup(layout.createSequentialGroup()
                .addComponent(jRadioButtonTable)
                .addGap(30, 30, 30)
                .addComponent(jStorageSettings, GroupLayout.PREFERRED_SIZE, 139, GroupLayout.PREFERRED_SIZE)))))
        .addContainerGap())
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabelName)
          .addComponent(jTextFieldName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addGroup(layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
              .addComponent(jLabelType)
              .addComponent(jRadioButtonTable)
              .addComponent(jStorageSettings, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGap(24, 24, 24))
          .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
            .addComponent(jRadioButtonView)
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)))
        .addComponent(jChkBoxAuto)
        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
        .addComponent(jAttributesComponent, GroupLayout.DEFAULT_SIZE, 225, Short.MAX_VALUE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jStatusBar, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE))
    );
  }

  /**
   * Field initializers run before the constructor body, so the group exists when initRes adds the
   * radio buttons, making them mutually exclusive.
   */
  private ButtonGroup buttonGroup = new ButtonGroup();

  public void initRes()
  {

    // resLabel ties each label to its field and applies the resource text, including any mnemonic
    // it defines.
    ResourceUtils.resLabel(jLabelName, jTextFieldName,
                           TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_SPEC_NAME"));
    ResourceUtils.resLabel(jLabelType, null,
                           TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_SPEC_TYPE"));
    ResourceUtils.resButton(jRadioButtonTable,
                            TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_SPEC_TABLE"));
    ResourceUtils.resButton(jRadioButtonView,
                            TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_SPEC_VIEW"));
    ResourceUtils.resButton(jChkBoxAuto,
                            TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_COLUMNS_AUTO"));

    jChkBoxAuto.setOpaque(false);
    jRadioButtonTable.setOpaque(false);
    jRadioButtonView.setOpaque(false);
    buttonGroup.add(jRadioButtonTable);
    buttonGroup.add(jRadioButtonView);
    boolean expandedObjNameEnabled = SQLHelper.isExpandedObjNameEnabled(_context);
    // TextFieldLimit blocks typing past the cap: 130 characters when expanded object names are
    // enabled for the connection, otherwise 32.
    jTextFieldName.setDocument(new TextFieldLimit(expandedObjNameEnabled ? MAX_LENGTH_EX : MAX_LENGTH));

    // Only the first panel fetches the icon; later panels reuse the static value.
    if (_editIcon == null)
    {
      _editIcon = InspectorArb.getIcon(24);
    }
    jStatusBar.setText("");
    // Hidden until updateStatusBar shows it for a selected JSON column; clearing the text later
    // does not hide it again.
    jStatusBar.setVisible(false);

    this.jStorageSettings.setText(DataDialogsLrb.get("CREATE_TABLE_STORAGE_SETTINGS_LABEL"));
    // Blue text plus the click handler added in initUI make this label behave as a link.
    this.jStorageSettings.setForeground(Color.blue);
  }

  private JLabel jLabelName;
  private JTextField jTextFieldName;
  private JLabel jLabelType;
  private JRadioButton jRadioButtonTable;
  private JRadioButton jRadioButtonView;
  private JLabel jStatusBar;
  private ComponentWithTitlebar<JComponent> jAttributesComponent;
  private JLabel jStorageSettings;
  private JCheckBox jChkBoxAuto;

  public void initUI()
  {
    // Loads the node into the widgets. The edit and remove buttons referenced by the checkbox
    // listener are created later by installItemFilterActions; that works because the listener runs
    // only on user clicks.
    CreateTableNodeType ctType = (CreateTableNodeType)getData().getData();
    cachedTableOptions = ctType.getCreateTableOptions();

    // if there are json columns then cache them
    if (null != ctType.getJSONColumns() && !ctType.getJSONColumns().getAttribute().isEmpty())
    {
      for (Attribute column : ctType.getJSONColumns().getAttribute())
      {
        thisNodeJSONColumnsMap.put(column.getName(), JSONHelper.copyJSONColumnsTypeAttribute(column));
      }
    }
    // Auto selection is on only when the node's value is exactly "Yes".
    boolean autoSpecSelected = (0 == ctType.getAutoSpec().value().compareTo("Yes"));
    jChkBoxAuto.setSelected(autoSpecSelected);
    jChkBoxAuto.addActionListener(new ActionListener() 
    {
      public void actionPerformed(ActionEvent event) 
      {
        // Checking disables edit and remove and locks the JSON type editor, then rebuilds the list
        // from the parent; unchecking keeps the current list and only re-enables editing.
        boolean checked = jChkBoxAuto.isSelected();
        _editBtn.setEnabled(!checked);
        _removeBtn.setEnabled(!checked);
        // Column 1 carries a JSONDataTypeCellEditor only after setComboBoxRenderer ran on a
        // 12-and-up database; otherwise the editor may be null, hence the check.
        JSONDataTypeCellEditor pp = (JSONDataTypeCellEditor)_jAttributesTable.getColumnModel().getColumn(1).getCellEditor();
        if (pp != null)
        {
          pp.setEnable(!checked);
        }
        if(checked)
        {
          // Auto Input Column Selection is checked-on, process this
          refreshAttributesFromDS();
          // The new model follows the current radio choice so the alias column index matches the
          // model's layout.
          GeneralAttributesTableModel items = jRadioButtonTable.isSelected() ? new TableAttributes(cachedDBAttributesObj.getDBAttribute())
              : new ViewAttributes(cachedDBAttributesObj.getDBAttribute());
          setupItemsTable(items);
        }
        // Needed because the editor's editable flag is fixed when it is built, so toggling the
        // checkbox must build a fresh editor.
        setComboBoxRenderer();
      }
    });

    //copy the input columns
    DBAttributes cols = ctType.getDBAttributes();
    if(cols != null)
    {
      List<DBColumnType> cachedAttrs = cols.getDBAttribute();
      if(cachedAttrs != null && !cachedAttrs.isEmpty())
      {
        for (DBColumnType attr: cachedAttrs)
        {
          DBColumnType colType = new DBColumnType();
          colType.setAlias(attr.getAlias());
          colType.setAnnotation(attr.getAnnotation());
          colType.setDataType(attr.getDataType());
          colType.setDataTypeQualifier(attr.getDataTypeQualifier());
          colType.setName(attr.getName());
          colType.setStatus(attr.getStatus());
          colType.setKey(attr.getKey());
          colType.setIndex(attr.getIndex());
          cachedDBAttributesObj.getDBAttribute().add(colType);
        }
      }
    }

    if(autoSpecSelected)
    {
      // With auto selection on, the list is brought in line with the parent's current columns
      // before display.
      refreshAttributesFromDS();
    }
    GeneralAttributesTableModel items = ctType.isTable() ? new TableAttributes(cachedDBAttributesObj.getDBAttribute()) : new ViewAttributes(cachedDBAttributesObj.getDBAttribute());
    final boolean isTable = ctType.isTable();
    // Radio selection must be set before setupItemsTable, which reads it to pick the alias column
    // for the name editor.
    jRadioButtonTable.setSelected(isTable);
    jRadioButtonView.setSelected(!isTable);
    // Storage settings apply only to tables, so the link is hidden for views here and in
    // actionPerformed.
    jStorageSettings.setVisible(isTable);
    setupItemsTable(items);
    JScrollPane scrollpane = new JScrollPane(_jAttributesTable);
    _jAttributesTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
    jAttributesComponent.setComponent(scrollpane);
    jAttributesComponent.setLabel(new JLabel(PreferencesLrb.get("PI_ATTRUBUTES_GROUP_TITLE")));
    ControlBar toolbar = new ControlBar();
    // Creates _editBtn and _removeBtn; it must run before their enabled state is set just below.
    installItemFilterActions(toolbar);
    _editBtn.setEnabled(!autoSpecSelected);
    _removeBtn.setEnabled(!autoSpecSelected);
    jAttributesComponent.setControlBar(toolbar);
    _jAttributesTable.setFillsViewportHeight(true);
    _originalTableName = ctType.getTableName();
    // A name that is not a valid unquoted identifier is shown in double quotes, the form doWork
    // expects when it compares against the entered text.
    if(!StringUtils.isValidNonQuotedDBObjectName(_originalTableName))
    {
      _originalTableName = StringUtils.addDoubleQuotes(_originalTableName);
    }

    jTextFieldName.setText(_originalTableName);

    // Switching table and view rebuilds the model through actionPerformed.
    jRadioButtonTable.addActionListener(this);
    jRadioButtonView.addActionListener(this);

    setComboBoxRenderer();

    // Clicking the storage link opens the storage settings dialog.
    this.jStorageSettings.addMouseListener(new MouseAdapter()
    {
    @Override
      public void mouseClicked(MouseEvent mouseEvent)
      {
      String dialogTitle = DataDialogsLrb.get("STORAGE_SETTINGS_DIALOG_TITLE");
      // Each open starts from a copy of the options loaded with the node, not from an earlier OK
      // in this dialog. Only OK updates newTableOptions.
      final CreateTableStorageSettingsPanel storageSettingsPanel = new CreateTableStorageSettingsPanel(dialogTitle, (CreateTableOptionsType)MetaDataHelper.copyMetadataObject(cachedTableOptions));
      DialogHelper dialog = new DialogHelper(storageSettingsPanel);
      dialog.setDialogOkExecutor(new DialogOkExecutor()
      {
        @Override
        public void onOK() throws DialogExecutionException
        {
          newTableOptions = storageSettingsPanel.getTableOptions();
        }
      });
      dialog.showAsDialog(CreateTableNodeAttributesPanel.this);
      }
      });
  }

  /**
   * @param jsonSettingBtn the jsonSettingBtn to set
   */
  void setJsonButton(JButton jsonSettingBtn)
  {
    this.jsonSettingBtn = jsonSettingBtn;
    // The button is shown only on a 12-and-up database; this is called from
    // customizeDialogProperties.
    boolean isEnabled = false;
    if (this.jsonSettingBtn != null && _isDatabaseVersion12andUp)
    {
      isEnabled = true;
    }
    jsonSettingBtn.setVisible(isEnabled);
  }

  /**
   * On a 12-and-up database, installs a JSON-aware renderer and a combo editor on the type column;
   * below that the column keeps the table's defaults. The panel listens to the combo so a type
   * choice refreshes the status bar.
   */
  private void setComboBoxRenderer()
  {
    TableColumn attrColumn = _jAttributesTable.getColumnModel().getColumn(1);
    if (_isDatabaseVersion12andUp)
    {
      JSONTableCellRenderer tcr = new JSONTableCellRenderer();
      attrColumn.setCellRenderer(tcr);
      JSONJComboBox pp = new JSONJComboBox();
      pp.addActionListener(this);
      boolean isEditable = !jChkBoxAuto.isSelected();
      JSONDataTypeCellEditor jDmrCMBCellEditor2 = new JSONDataTypeCellEditor(pp, isEditable);
      attrColumn.setCellEditor(jDmrCMBCellEditor2);
    }
  }
  @Override
  public void paintComponent(Graphics g)
  {
    super.paintComponent(g);
    GeneralAttributesTableModel model = (GeneralAttributesTableModel)_jAttributesTable.getModel();
    int prefNameColumnWidth = 100;
    int prefTypeColumnWidth = 80;
    if (g != null)
    {
      FontMetrics fm = g.getFontMetrics(_jAttributesTable.getFont());
      int nameLen = model.getMaxNameLength();
      int typeLen = model.getMaxTypeLength();
      if (nameLen > 0)
      {
        nameLen = Math.min(60, nameLen);
        prefNameColumnWidth = fm.stringWidth("W") * nameLen;
      }
      if (typeLen > 0)
      {
        prefTypeColumnWidth = fm.stringWidth("W") * typeLen;
      }
    }
    _jAttributesTable.getColumnModel().getColumn(0).setPreferredWidth(prefNameColumnWidth);
    _jAttributesTable.getColumnModel().getColumn(1).setPreferredWidth(prefTypeColumnWidth);
  }

  @SuppressWarnings("unchecked")
  public void actionPerformed(ActionEvent ae)
  {
    if (ae.getSource().equals(jRadioButtonTable) || ae.getSource().equals(jRadioButtonView))
    {
      boolean isTable = jRadioButtonTable.isSelected();
      jStorageSettings.setVisible(isTable);
      reloadAttributes(isTable);
    }
    else if (ae.getSource() instanceof JSONJComboBox)
    {
      updateStatusBar();
    }
    else if (ae.getSource() instanceof JButton)
    {
       String label = ((JButton)ae.getSource()).getText();
       // Any other button whose text differs from DataSourceAttributesDialog.JSON_SETTINGS_TEXT is
       // ignored.
       if (!label.equals(DataSourceAttributesDialog.JSON_SETTINGS_TEXT))
       {
         return;
       }
       CreateTableNodeType ctType = (CreateTableNodeType)getData().getData();
       // getting the JSON settings if present, if not then use defaults
       if (dataGuideSettings == null)
       {
         dataGuideSettings = ctType.getDataGuideSettings();
         if (null == dataGuideSettings )
         {
           dataGuideSettings = JSONHelper.initDataGuideSettings();
         }
       }
       final JSONParsingSettingsPanel jsonAttributesPanel = new JSONParsingSettingsPanel(_context, dataGuideSettings);
       // Returns true only for OK; Cancel leaves dataGuideSettings unchanged.
       boolean okPressed = jsonAttributesPanel.showAsDialog(this);
       if (okPressed)
       {
         dataGuideSettings = jsonAttributesPanel.getDataGuideSettings();
       }

    }

  }

  /**
   * Rebuilds the model for table or view and restores the user's selection by column name, since
   * the sorted view and the new model need not agree on row positions.
   */
  private void reloadAttributes(boolean isTable)
  {
    //remember selected attributes on reload
    int[] rowsInModel = _jAttributesTable.getSelectedRowsInModel();
    Map<String, DBColumnType> selected = null;
    if (rowsInModel != null && rowsInModel.length > 0)
    {
      GeneralAttributesTableModel tableModel = (GeneralAttributesTableModel)_jAttributesTable.getModel();
      selected = new HashMap<String, DBColumnType>(rowsInModel.length);

      for (int i=0; i < rowsInModel.length; i++)
      {

        DBColumnType attr = tableModel.getSrcData().get(rowsInModel[i]);
        selected.put(attr.getName(), attr);
      }
    }


    //update the view for table/view
    GeneralAttributesTableModel items = isTable ? new TableAttributes(cachedDBAttributesObj.getDBAttribute())
        : new ViewAttributes(cachedDBAttributesObj.getDBAttribute());
    setupItemsTable(items);

    setComboBoxRenderer();

    //now set the preserved selection back to the table
    if (selected != null)
    {
      List<Integer> rowIndices = new ArrayList<Integer>();
      List<DBColumnType> colList = items.getSrcData();
      for (int i = 0; i < colList.size(); i++)
      {
        DBColumnType attr = colList.get(i);
        if (null != selected.get(attr.getName()))
          rowIndices.add(new Integer(i));
      }

      if (!rowIndices.isEmpty())
      {
        Integer[] rowArr = rowIndices.toArray(new Integer[rowIndices.size()]);
        int newSelIndices[] = new int[rowArr.length];
        for (int i = 0; i < rowArr.length; i++)
        {
          // Unboxes each Integer into the primitive array setSelectedRowsInModel expects.
          newSelIndices[i] = (int)rowArr[i];
        }
        _jAttributesTable.setSelectedRowsInModel(newSelIndices);
      }

    }
  }


  /**
   * Returns the node's JSON columns as produced by JSONHelper.copyJSONColumnsTypeAttribute's
   * companion copyJSONColumnsType, or null when the node has none.
   */
  protected JSONColumnsType getMutableJSONColumns()
  {
    JSONColumnsType jsonColumns = null;
    CreateTableNodeType ctType = (CreateTableNodeType)getData().getData();
    if (ctType != null && null != ctType.getJSONColumns())
    {
        jsonColumns = JSONHelper.copyJSONColumnsType(ctType.getJSONColumns());
    }
    return jsonColumns;
  }  

  /**
   * Collects parent attributes of JSON type that the node's JSON column list does not already
   * contain. It runs once from the constructor; the map is reset but the list is not, so a second
   * call would add duplicates to the list.
   */
  private void getParentJSONColumns()
  {
    // initialize
    parentNodeJSONColumnsMap = new HashMap<String, AttributeType>();
    // JSON columns stored on this node
    JSONColumnsType parentJSONColumns = getMutableJSONColumns();
    // columns provided by the parent node
    for (AttributeType dbColumnType : dataProviderAttributes)
      if (DatabaseMetadataUtils.isJSONDataType(dbColumnType))
      {
        if (null == parentJSONColumns 
             || parentJSONColumns.getAttribute().isEmpty()
               || !parentJSONColumns.getAttribute().contains(dbColumnType))
        {
          // Keyed by the output name: the alias when set, else the column name.
          String columnName = (dbColumnType.getAlias() != null) ? dbColumnType.getAlias() : dbColumnType.getName();
          jsonParentNodeColumns.add(columnName);
          parentNodeJSONColumnsMap.put(columnName, dbColumnType);
        }
      }
  }

  /**
   * Creates the toolbar's edit and remove buttons with their handlers.
   */
  private void installItemFilterActions(ControlBar toolbar)
  {

    // edit attributes
    _editBtn = new JButton(_editIcon);
    String editLabel = InspectorArb.getString(25);
    _editBtn.setToolTipText(editLabel);
    _editBtn.getAccessibleContext().setAccessibleName(InspectorArb.getString(23));
    _editBtn.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        try
        {
          // On a 12-and-up database with exactly one selected row of JSON type, the data guide
          // editor opens instead of the attributes dialog.
          if (_isDatabaseVersion12andUp)
          {
            //first - check if json type selected, then do the special case
            int[] selRows = _jAttributesTable.getSelectedRowsInModel();
            if (selRows.length == 1)
            {
              DBColumnType thisNodeAttrToEdit = null;
              // get selected column
              GeneralAttributesTableModel model = (GeneralAttributesTableModel)_jAttributesTable.getModel();

              // With the length check above this loop visits exactly one row.
              for (int i = 0; i < selRows.length; i++)
              {
                DBColumnType col = model.getSrcData().get(selRows[i]);
                if (DatabaseMetadataUtils.isJSONDataType(col))
                {
                  thisNodeAttrToEdit = col;
                  break;
                }
              }
              if (thisNodeAttrToEdit != null)
              {
                editDataGuide(thisNodeAttrToEdit);
                return;
              }
            }
          }
          CreateTableNode ctNode = getData();
          AbstractNode parentNode = ctNode.findParentNode();
          // Without a data node parent the edit button does nothing.
          if (parentNode instanceof AbstractDataNode)
          {

            // Receives the same cached list object the table models wrap, along with both JSON
            // maps.
            CreateTableAttributesDialog ctAttrDlg = new CreateTableAttributesDialog(_context, ctNode, (AbstractDataNode)parentNode,
                                                                                    cachedDBAttributesObj, _isDatabaseVersion12andUp,
                                                                                    parentNodeJSONColumnsMap, thisNodeJSONColumnsMap);
            DialogHelper dialog = new DialogHelper(ctAttrDlg);
            if (dialog.showAsDialog(CreateTableNodeAttributesPanel.this))
            {
              // After OK, each changed JSON entry is written into both maps, so doWork and later
              // data guide edits see it.
              Map<String, Attribute> modifiedMap = ctAttrDlg.getModifiedJSONColumns();
              Iterator iter = modifiedMap.keySet().iterator();
              while (iter.hasNext())
              {
                String key = (String)iter.next();
                thisNodeJSONColumnsMap.put(key, modifiedMap.get(key));
                if (modifiedJSONColumns == null)
                {
                  modifiedJSONColumns = new HashMap<String, Attribute>();
                }
                modifiedJSONColumns.put(key, modifiedMap.get(key));
              }
              GeneralAttributesTableModel model = (GeneralAttributesTableModel)_jAttributesTable.getModel();
              // Refreshes the view in case the dialog changed the shared list.
              model.fireTableDataChanged();
            }
          }
        }
        catch (Exception ex)
        {
          theLogger.log(Level.SEVERE, ex.getMessage(), ex);
        }
      }
    });
    toolbar.add(_editBtn);

    // remove attributes
    _removeBtn = new JButton(OracleIcons.getIcon("delete.png"));
    _removeBtn.setToolTipText(DataDialogsLrb.get("ATTRIBUTES_TOOLBAR_REMOVE_TOOLTIP"));
    _removeBtn.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // Rows are gathered first and removed together, because removing one at a time would shift
        // the model indices of later selected rows.
        int[] selRows = _jAttributesTable.getSelectedRowsInModel();
        if (selRows.length > 0)
        {
          GeneralAttributesTableModel model = (GeneralAttributesTableModel)_jAttributesTable.getModel();
          List<DBColumnType> selected = new ArrayList<DBColumnType>();
          for (int i = 0; i < selRows.length; i++)
          {
            DBColumnType col = model.getSrcData().get(selRows[i]);

            //first check if column served from createtable's cached input col - otherwise don't allow to delete anything
            List<DBColumnType> actualColList = cachedDBAttributesObj.getDBAttribute();
            // Only columns still present in the cached list are removed; contains matches by
            // equals.
            if (actualColList.contains(col))
              selected.add(col);
          }

          if (!selected.isEmpty())
          {
            cachedDBAttributesObj.getDBAttribute().removeAll(selected);
            model.fireTableDataChanged();
          }
        }
      }
    });
    toolbar.add(_removeBtn);
  }

  /**
   * Installs a model, sorted on the name column, with a fresh selection listener, a status icon on
   * the name column and a name editor on the alias column. Callers must set the radio button
   * first, since it picks column 4 or 2 for the alias editor.
   */
  private void setupItemsTable(GeneralAttributesTableModel model)
  {
    _jAttributesTable.setModel(model);
    _jAttributesTable.setSorted(true);
    _jAttributesTable.setSortColumn(NAME, true);
    if (_selectionHandler != null)
      _jAttributesTable.getSelectionModel().removeListSelectionListener(_selectionHandler);
    _selectionHandler = new SelectedItemSelectionHandler();
    _jAttributesTable.getSelectionModel().addListSelectionListener(_selectionHandler);

    // Set renderer for icons in the first column
    TableCellRenderer customRenderer = new IconCellRenderer(new IconCellRenderer.IconChooser()
    {
      public Icon getIconFor(JTable table, Object value, boolean selected, boolean hasFocus, int row, int col)
      {
        // The icon is chosen from the cell value and the attribute statuses in the cached list.
        return IconCellRenderer.getIconForAttrStatus(cachedDBAttributesObj.getDBAttribute(), value);
      }
    });

    _jAttributesTable.getColumnModel().getColumn(NAME).setCellRenderer(customRenderer);

    DBObjectNameEditor dboNameEditor = new DBObjectNameEditor(_context);

    TableColumn column = null;
    if(jRadioButtonTable.isSelected())
      column =_jAttributesTable.getColumnModel().getColumn(ALIAS_TABLE);
    else
      column =_jAttributesTable.getColumnModel().getColumn(ALIAS_VIEW);
    column.setCellEditor(dboNameEditor);

  }

  /**
   * Shows data guide status only when exactly one row is selected and it is of JSON type; every
   * other case clears the text, and the warning icon appears only for the not-generated text.
   */
  private void updateStatusBar()
  {
    String text = "";

    int[] selectedRows = _jAttributesTable.getSelectedRowsInModel();
    if (selectedRows != null && selectedRows.length == 1)
    {
      int row = selectedRows[0];
      GeneralAttributesTableModel model = (GeneralAttributesTableModel)_jAttributesTable.getModel();
      if (model != null)
      {
        List ds = model.getSrcData();
        if (ds != null)
        {
          // The row is a model index, so it indexes getSrcData directly.
          AttributeType clm = (AttributeType)ds.get(row);
          // Currently, StatusBar information appears only for
          // the JSON Data Type. If there are any other information
          // is to be displayed for other data types, then we can add
          // the code here.
          if (DatabaseMetadataUtils.isJSONDataType(clm))
          {
            text = isDataGuideAvailable(clm);
            jStatusBar.setText(text);
            jStatusBar.setVisible(true);
          }
          else
          {
            text = "";
            jStatusBar.setText(text);
          }
        }
      }
    }
    else
    {
      text = "";
      jStatusBar.setText(text);
    }
    if (showWarningIcon(jStatusBar.getText()))
    {
      jStatusBar.setIcon(OracleIcons.getIcon("warning.png"));
    }
    else
    {
      jStatusBar.setIcon(null);
    }
  }

  private boolean showWarningIcon(String s)
  {
    // Exact string match against the not-generated constant decides the warning icon.
    return s.equals(JSONHelper.JSON_DATA_GUIDE_NOT_GENERATED);
  }

  /**
   * Returns the data guide status text for the column, or
   * JSONHelper.JSON_DATA_GUIDE_NOT_GENERATED if none is available.
   */
  private String isDataGuideAvailable(AttributeType clm)
  {
    CreateTableNode ctNode = getData();
    String value = null;
    // Status is asked for only when the node is a DataGuideProvider; otherwise the not-generated
    // text is returned.
    if (ctNode instanceof DataGuideProvider)
    {
      value = JSONHelper.isDataGuideAvailable(ctNode, clm);
    }
    value = (value != null) ? value : JSONHelper.JSON_DATA_GUIDE_NOT_GENERATED;
    return value;
  }
  /**
   * Rebuilds the cached list to follow the parent's attributes, in the parent's order. Columns
   * found by name keep their key, index, alias and type edits, and a MISSING status takes the
   * parent's status. New parent columns are added with key and index "No", and columns the parent
   * no longer provides are dropped. Example: cached A, B and parent B, C give B (kept) then C
   * (new).
   */
  private void refreshAttributesFromDS()
  {
    List<DBColumnType> list = new ArrayList<DBColumnType>();

    Map<String, DBColumnType> nameToDBColumnTypeMap = new HashMap<String, DBColumnType>();
    for (DBColumnType attr: (List<DBColumnType>)cachedDBAttributesObj.getDBAttribute())
      nameToDBColumnTypeMap.put(attr.getName(), attr);

    if (dataProviderAttributes != null)
    {
      for (AttributeType dsColumn : dataProviderAttributes)
      {
        DBColumnType col = nameToDBColumnTypeMap.get(dsColumn.getName());
        if (null != col)
        {
          // If status goes to MISSING, refresh that to indicate properly
          if (col.getStatus().equals(AttributeStatus.MISSING))
            col.setStatus(dsColumn.getStatus());

          list.add(col);
        }
        else
        {
          col = new DBColumnType();
          col.setAlias(dsColumn.getAlias());
          col.setAnnotation(dsColumn.getAnnotation());
          col.setDataType(dsColumn.getDataType());
          col.setDataTypeQualifier(dsColumn.getDataTypeQualifier());
          col.setName(dsColumn.getName());
          col.setStatus(dsColumn.getStatus());
          col.setKey("No");
          col.setIndex("No");

          list.add(col);
        }
      }

      // Clearing and refilling the same list object, rather than replacing it, keeps the models
      // that wrap it in step.
      if(!cachedDBAttributesObj.getDBAttribute().isEmpty())
        cachedDBAttributesObj.getDBAttribute().clear();

      cachedDBAttributesObj.getDBAttribute().addAll(list);
    }

  }

  // ---------- AbstractPanel methods

  @Override
  protected String getDialogTitle()
  {
    return DataDialogsLrb.get("CREATE_TABLE_DIALOG_TITLE");
  }

  @Override
  protected String getHelpTopic()
  {
    // Help topic id passed to the dialog framework.
    return "createtable_node_edit";
  }

  @Override
  protected void customizeDialogProperties(JEWTDialog dlg)
  {
    super.customizeDialogProperties(dlg);
    // actionPerformed handles this button only when its text equals
    // DataSourceAttributesDialog.JSON_SETTINGS_TEXT; setJsonButton hides it below a 12-and-up
    // database.
    JButton btn = new JButton(DataDialogsLrb.get("DATA_SOURCE_WZD_JSON_SETTINGS_BUTTON"));
    this.setJsonButton(btn);
    btn.addActionListener(this);
    dlg.addCustomButton(btn);
  }

  /**
   * Shared cell logic for both layouts; subclasses give only the alias column index. The list
   * passed in is held, not copied.
   */
  private abstract class GeneralAttributesTableModel extends ODMrTableModel<DBColumnType>
  {

    private GeneralAttributesTableModel(String[] colNames, List<DBColumnType> list)
    {
      super(colNames, list);
      // Lengths are measured once here, so edits after construction do not change the widths
      // paintComponent uses until a new model is built.
      calulateMaxLength();
    }

    protected abstract int getAliasColumn();
    /**
     * Keyed by the name and type header texts from COLUMN_NAMES_VIEW, which both layouts share.
     */
    protected Map<String, Integer> maxLength = new HashMap<String, Integer>();

    //prepare the maxlength map for name and type column
    private void calulateMaxLength()
    {
      int maxNameLength = -1;
      int maxTypeLength = -1;
      for (int i = 0; i < srcData.size(); i++)
      {
        DBColumnType attr = srcData.get(i);
        String clmName = attr.getName();
        if (clmName.length() > maxNameLength)
          maxNameLength = clmName.length();

        String clmType = attr.getDataType();
        if (clmType.length() > maxTypeLength)
          maxTypeLength = clmType.length();

      }
      maxLength.put(COLUMN_NAMES_VIEW[NAME], maxNameLength);
      maxLength.put(COLUMN_NAMES_VIEW[DATA_TYPE], maxTypeLength);
    }

    //get maximum length of the name possible
    public int getMaxNameLength()
    {
      Integer len = maxLength.get(COLUMN_NAMES_VIEW[NAME]);
      return (len != null) ? len.intValue() : 0;
    }

    //get maximum length of the type possible
    public int getMaxTypeLength()
    {
      Integer len = maxLength.get(COLUMN_NAMES_VIEW[DATA_TYPE]);
      return (len != null) ? len.intValue() : 0;
    }

    /**
     * Only alias, index, key and type cells store edits; a failed alias validation returns without
     * changing anything.
     */
    public void setValueAt(Object value, int row, int column)
    {
      if((column == getAliasColumn()) || (column == ISINDEX) || (column == ISKEY) || (column == DATA_TYPE))
      {
        DBColumnType attr = srcData.get(row);
        if (column == getAliasColumn())
        {
          // The row itself is left out so its own current alias or name does not count as a
          // duplicate.
          Vector<DBColumnType> copyDataVec = new Vector<DBColumnType>();
          copyDataVec.addAll(srcData);
          copyDataVec.remove(attr); //remove self from dup checking
          String aliasStr = null;
          String currentStr = attr.getAlias();
          String clmName = attr.getName();
          if(value != null)
          {
            aliasStr = ((String)value).trim();
          }

          // When the new alias is quoted, the current one is quoted too so the comparison below
          // matches like forms: stored Cust and typed "Cust" become equal and nothing changes.
          if((currentStr != null && StringUtils.isDoubleQuotedString(aliasStr)))
          {
            currentStr = StringUtils.addDoubleQuotes(currentStr);
          }
          if (aliasStr.length() != 0)
          {
            // Unquoted aliases are upper-cased, so typing cust_id stores CUST_ID, while "Cust"
            // keeps its case and is stored as Cust without quotes.
            if (!StringUtils.isDoubleQuotedString(aliasStr))
              aliasStr = aliasStr.toUpperCase(); //double quoted aliases keep their case
            if(!AttributeNameValidator.validateAttributeName(aliasStr, copyDataVec, _context, true))
              return;
          }
          else
          {
            // Okay to have no alias, but not the same as the attr name
            if (currentStr != null && currentStr.length() != 0)
            {
              // Clearing an alias is allowed only if the column's own name passes the same check
              // against the other columns.
              if (!AttributeNameValidator.validateAttributeName(clmName, copyDataVec, _context, true))
                return;
            }
          }
          // if old and new same, just return
          if (null != currentStr && currentStr.compareTo(aliasStr)==0)
            return;

          // Quotes are stripped before storing, and an empty result is stored as null, meaning no
          // alias.
          String newAliasStr = StringUtils.trimDoubleQuotes(aliasStr);
          if("".equals(newAliasStr))
            newAliasStr = null;
          attr.setAlias(newAliasStr);
        }
        else if (column == ISKEY)
        {
          // store a string
          attr.setKey(value.equals(Boolean.valueOf(true)) ? "Yes" : "No");
          // only one of index or key may be set
          if(value.equals(true) && attr.getIndex().equals("Yes"))
          {
            attr.setIndex("No");
          }
        }
        else if (column == ISINDEX)
        {
          // store a string
          attr.setIndex(value.equals(Boolean.valueOf(true)) ? "Yes" : "No");
          // only one of index or key may be set
          if(value.equals(true) && attr.getKey().equals("Yes"))
          {
            attr.setKey("No");
          }
        }
        else if (column == DATA_TYPE)
        {
          DBColumnType clm = srcData.get(row);
          String newType  = value.toString();
          // A JSON choice is stored as its underlying database type with qualifier "JSON"; any
          // other choice clears the qualifier.
          if (DatabaseMetadataUtils.isJSONTypeSupported(newType))
          {
            newType = DatabaseMetadataUtils.getDataTypeCorresponsingToJSONType(newType);
            clm.setDataTypeQualifier("JSON");
          }
          else
          {
            clm.setDataTypeQualifier(null);
          }
          clm.setDataType(newType);
        }
      }
    }

    public Object getValueAt(int row, int column)
    {
      // An empty list yields "" for every cell, which also makes getColumnClass report String.
      if(srcData.isEmpty())
        return "";

      DBColumnType attr = srcData.get(row);
      Object retVal = null;

      if (column == 0)  // field name
      {
        retVal = attr.getName();
      }
      else if(column == getAliasColumn())
      {
        retVal = attr.getAlias();
      }
      else if (column == 1)
      {
        String clmType = attr.getDataType();
        String clmQualifier = attr.getDataTypeQualifier();
        // Character columns with a qualifier get a two-item combo; the JSON label comes first when
        // the column counts as JSON type, so the first item reflects the current choice.
        if (null != clmQualifier && DatabaseMetadataUtils.isACharacterOracleDataType(clmType))
        {
          clmQualifier = DatabaseMetadataUtils.getJSONDataType(clmType, clmQualifier);
          //return this for type column
          JComboBox<String> clmTypeCombo;
          if (DatabaseMetadataUtils.isJSONDataType(attr))
          {
            clmTypeCombo = new JComboBox<String>( new String[]{clmQualifier, clmType});
          }
          else
          {
            clmTypeCombo = new JComboBox<String>( new String[]{clmType, clmQualifier});
          }
          return clmTypeCombo;
        }
        else
        {
          retVal = clmType;
        }
      }
      else if(column == ISKEY)
      {
        boolean isTable = jRadioButtonTable.isSelected();

        String val = attr.getKey();
        if (val != null)
        {
          // Views always show false for key and index whatever the stored value.
          retVal = (isTable) ? ("Yes".equals(val)) : Boolean.FALSE;
        }
        else // default
          retVal = Boolean.FALSE;
      }
      else if (column == ISINDEX)
      {
        boolean isTable = jRadioButtonTable.isSelected();
        String val = attr.getIndex();
        if (val != null)
        {
          retVal = (isTable) ? ("Yes".equals(val)) : Boolean.FALSE;
        }
        else // default
          retVal = Boolean.FALSE;
      }
      else
        assert false: "Out of bounds column when accessing items";

      return (retVal != null) ? retVal : "";
    }

    /**
     * The type column is Object so combo values render; others take the class of row 0's value, so
     * key and index appear as Boolean checkboxes.
     */
    public Class getColumnClass(int c)
    {
      if (DATA_TYPE == c)
      {
        return Object.class;
      }
      return getValueAt(0, c).getClass();
    }

    /**
     * Alias cells are always editable. Key and index cells are locked in auto mode and for views.
     * A JSON column's index needs a BLOB, CLOB or VARCHAR2 base type; other cells need a type
     * allowed as a table key. Type cells open only for character or JSON types not locked as
     * parent JSON columns.
     */
    public boolean isCellEditable(int row, int column)
    {
      if (column == getAliasColumn())
        return true;
      else if(column == ISINDEX  || column == ISKEY)
      {
        // with auto input column selection, key and index can't be set
        if(jChkBoxAuto.isSelected())
          return false;
        boolean retVal = false;
        DBColumnType attr = srcData.get(row);
        if(column == ISINDEX && "JSON".equals(attr.getDataTypeQualifier()))
        {
          if("BLOB".equals(attr.getDataType())
             || "CLOB".equals(attr.getDataType())
             || "VARCHAR2".equals(attr.getDataType()))
          {
            retVal = true;
          }
        }
        else
        {
          retVal = DatabaseMetadataUtils.isTypeSupportedAsTableKey(attr.getDataType());
        }
        if(!retVal)
          return retVal;
        return jRadioButtonTable.isSelected();
      }
      else if (column == DATA_TYPE)
      {
        DBColumnType attr = srcData.get(row);
        String name = attr.getAlias() != null ? attr.getAlias() : attr.getName();
        // Reads the first combo item, which is the JSON label for JSON columns, to decide
        // editability.
        Object type = getValueAt(row, column);
        boolean isEditable = false;
        if (type instanceof JComboBox<?> || type instanceof String)
        {
          String clmType = null;
          if (type instanceof JComboBox<?>)
          {
            clmType = ((JComboBox<?>)type).getSelectedItem().toString();
          }
          else
          {
            clmType = type.toString();
          }
          if (DatabaseMetadataUtils.isACharacterOracleDataType(clmType) || DatabaseMetadataUtils.isJSONTypeSupported(clmType))
          {
            isEditable = true;
            // Parent JSON columns are matched by output name, the alias when set, else the name.
            if (null != jsonParentNodeColumns && !jsonParentNodeColumns.isEmpty())
            {
              for (String parentJSONDClm : jsonParentNodeColumns)
              {
                if(parentJSONDClm.equals(name))
                {
                  // clicked column from parent was marked as JSON element
                  isEditable = false;
                  break;
                }
              }
            }
          }
        }
        return isEditable;
      }
      return false;
    }
  }

  private class TableAttributes extends GeneralAttributesTableModel
  {

    TableAttributes(List<DBColumnType> list)
    {
      super(COLUMN_NAMES_TABLE, list);
    }

    protected int getAliasColumn()
    {
      // Same as ALIAS_TABLE, the fifth header.
      return 4;
    }

  }

  private class ViewAttributes extends GeneralAttributesTableModel
  {
    ViewAttributes(List<DBColumnType> list)
    {
      super(COLUMN_NAMES_VIEW, list);
    }

    protected int getAliasColumn()
    {
      // Same as ALIAS_VIEW, the third header.
      return 2;
    }
  }

  class SelectedItemSelectionHandler implements ListSelectionListener
  {
    public void valueChanged(ListSelectionEvent e)
    {
      ListSelectionModel selectionModel = (ListSelectionModel)e.getSource();
      // Remove is enabled only with a selection and auto selection off; the edit button is not
      // changed here.
      _removeBtn.setEnabled(!jChkBoxAuto.isSelected() && !selectionModel.isSelectionEmpty());
      updateStatusBar();
    }
  }

  private static class GenericTableTooltipCustom extends DataMinerTable
  {
    public GenericTableTooltipCustom()
    {
      super();
    }

    /**
     * Repainting the whole table after each edit redraws cells whose values depend on the edited
     * one.
     */
    public void setValueAt(Object aValue, int row, int column)
    {
      super.setValueAt(aValue, row, column);
      repaint();
    }
  }

  //Check if two CreateTableTypes are same
  protected boolean areEqual(CreateTableOptionsType ctOpOld, CreateTableOptionsType ctOpNew)
  {
    boolean retVal = true;
    if (ObjectUtils.areBothNull(ctOpOld, ctOpNew))
    {
      return true;
    }
    if (ObjectUtils.isAnyNull(ctOpOld, ctOpNew))
    {
      //one is null or another one is not null
      return false;
    }

    //if both have compression then check for other settings
    if ((ctOpOld.getTableCompression() != null && ctOpNew.getTableCompression() == null) ||
        (ctOpNew.getTableCompression() != null && ctOpOld.getTableCompression() == null) )
    {
      return false;
    }
    else if(ctOpOld.getTableCompression() != null && ctOpNew.getTableCompression() != null)
    {
      if (!ctOpOld.getTableCompression().equals(ctOpNew.getTableCompression()))
      {
        return false;
      }

      if ((null != ctOpOld.getLogging() && null != ctOpNew.getLogging()))
      {
        return ctOpOld.getLogging().equals(ctOpNew.getLogging());
      }
      else if (null == ctOpOld.getLogging() && null == ctOpNew.getLogging())
      {
        return true;
      }
      else
      {
        return false;
      }
    }
    return retVal;
  }

  public boolean doWork()
  {
    boolean success = true;
    // Trimmed first, so an all-blank name counts as missing.
    String tName = jTextFieldName.getText().trim();
    if (tName.length() == 0)
    {
      MessageDialog.error(this, TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_NAME_MISSING"),
                          TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_SPEC_ERROR_TITLE"), null);
      return false;
    }
    //if not quoted then convert to upper case
    if(!StringUtils.isDoubleQuotedString(tName))
    {
      // Unquoted names are upper-cased, as the database folds them; quoted names keep their case.
      tName = tName.toUpperCase();
    }

    if (StringUtils.checkDataLossWithMsg(_context, tName, PropertyLrb.get("PI_COMMON_GROUP_NODE_SETTING_ERROR_TITLE")))
    {
      return false;
    }

    // An unchanged name skips both checks: original MY_TAB and typed my_tab become MY_TAB and
    // match.
    if (!_originalTableName.equals(tName))
    {
      // Validate the Table name uniqueness
      if (false == TableNameValidator.isTableNameUnique(_context, tName))
      {
        // name already in use, ask for confirmation
        String errorMessage = "";
        errorMessage = MessageFormat.format(DataDialogsLrb.get("TABLE_VALIDATION_ERROR_IN_USE"), tName);
        String errorTitle = DataDialogsLrb.get("TABLE_VALIDATION_ERROR_TITLE");
        // A name already in use is not fatal; the user may confirm and keep it.
        if (!MessageDialog.confirm(Ide.getMainWindow(), errorMessage, errorTitle, null))
        {
          return false;
        }
      }
      //does basic checking and then check for db rule based validation too
      if(!TableNameValidator.validateTableName(tName, null, _context, true))
        return false;
    }


    // The stored table name never carries the surrounding quotes.
    String newTablName = StringUtils.trimDoubleQuotes(tName);

    CreateTableNode theNode = getData();

    Map<String, Object> propertyMap = new HashMap<String, Object>();

    propertyMap.put("autoSpec", AutoSpecType.fromValue(jChkBoxAuto.isSelected()?"Yes":"No"));
    propertyMap.put("isTable", Boolean.valueOf(jRadioButtonTable.isSelected()));
    propertyMap.put("tableName", newTablName);
    propertyMap.put("jsonDataGuideSettings", dataGuideSettings);
    // Starts from every entry in thisNodeJSONColumnsMap. Each VALID JSON column found in neither
    // map is added with default data guide info under its output name. A VALID non-JSON column
    // that has an entry loses it. Columns with other statuses leave the list as it is.
    if (_isDatabaseVersion12andUp)
    {
      JSONColumnsType newJSONColumns = new JSONColumnsType();
      // merging both the orginalset (this node set) and what changed now merged 
      if (!thisNodeJSONColumnsMap.isEmpty())
      {
        Iterator iter = thisNodeJSONColumnsMap.keySet().iterator();
        while (iter.hasNext())
        {
          String key = (String)iter.next();
          Attribute thisNodeColumn = thisNodeJSONColumnsMap.get(key);
          newJSONColumns.getAttribute().add(thisNodeColumn);
        }
      }
      for (DBColumnType dbColumn : (List<DBColumnType>)cachedDBAttributesObj.getDBAttribute())
      {
        if (dbColumn.getStatus().equals(AttributeStatus.VALID))
        {
          if (DatabaseMetadataUtils.isJSONDataType(dbColumn))
          {
            String columnName = (dbColumn.getAlias() != null) ? dbColumn.getAlias() : dbColumn.getName();
            Attribute thisNodeColumn = thisNodeJSONColumnsMap.get(columnName);
            AttributeType parentNodeColumn = parentNodeJSONColumnsMap.get(columnName);
            if(null != thisNodeColumn || null != parentNodeColumn)
              continue;

            Attribute newColumnFromParent = new Attribute();
            newColumnFromParent.setName(columnName);
            DataGuideInfoType defaultDG = JSONHelper.getDefaultDataGuideInfo();
            newColumnFromParent.setDataGuideInfo(defaultDG);
            newJSONColumns.getAttribute().add(newColumnFromParent);

          }
          else
          {
            String columnName = (dbColumn.getAlias() != null) ? dbColumn.getAlias() : dbColumn.getName();
            Attribute existingColumn = thisNodeJSONColumnsMap.get(columnName);
            if (null != existingColumn)
            {
              // The removed object is the same instance added above, so List.remove finds it.
              newJSONColumns.getAttribute().remove(existingColumn);
            }
          }
        }
      }
      propertyMap.put("JSONColumnsType", newJSONColumns);
    }
    // A new container holding the same column objects the table edited.
    DBAttributes dbAttrObj = new DBAttributes();
    List<DBColumnType> dbAttributes = dbAttrObj.getDBAttribute();
    for (DBColumnType cachedColumn : (List<DBColumnType>)cachedDBAttributesObj.getDBAttribute())
    {
      dbAttributes.add(cachedColumn);
    }

    propertyMap.put(CreateTableNode.INPUT_COLUMNS, dbAttrObj);
    // Options are put in the map only when areEqual finds them different from those loaded with
    // the node.
    if (!areEqual(newTableOptions, cachedTableOptions))
    {
      propertyMap.put(CreateTableNode.CREATE_TABLE_OPTIONS, newTableOptions);
    }
    try
    {
      CommandProcessor cp = CommandProcessor.getInstance();
      // All property changes, the state reset and validation run inside one transaction, aborted
      // as a whole if any step throws.
      cp.beginTrans(NodeMessagesLrb.get("CREATE_TABLE_PROPERTIES"));
      // Reset the node to READY
      theNode.setState(NodeStatusType.READY);

      List<Property> propertyList = new ArrayList<Property>();
      String nodeName = "createTableProperties";
      Property property = new Property(nodeName, null, propertyMap, null, null);

      propertyList.add(property);
      // A second property asks for the SQL expression to be generated again.
      property = new Property("SQL_EXPRESSION", null, "SQL_EXPRESSION_GENERATE", null, null);
      propertyList.add(property);

      ((OdmrSDMUndoFilter)getData().getUndoFilter()).prepareUndoPropertyList(theNode, getContext(), propertyList);

      theNode.validate(true);
      // Done with properties change
      cp.endTrans();

    }
    catch (Exception e)
    {
      theLogger.log(Level.SEVERE, e.getMessage(), e);
      // The transaction is aborted and false tells the caller the changes were not applied.
      CommandProcessor.getInstance().abortTrans();
      success = false;
    }

    return success;
  }
  /**
   * Opens the data guide editor for one JSON column and records what it returns. The status bar is
   * updated whether the dialog ends with OK or Cancel.
   */
  private void editDataGuide(AttributeType attributeType)
  {
    CreateTableNode ctNode = getData();

    //update JSONColumnsAttribute in node
    Attribute attributeDG = null;
    // Edits already made in this dialog take precedence. Otherwise a copy of the node's data guide
    // info is used, or defaults. Entries are looked up and registered under the column name, not the
    // alias, as the node's own data guide lookup keys them.
    String columnName = attributeType.getName();
    if (modifiedJSONColumns != null)
      attributeDG = modifiedJSONColumns.get(columnName);

    if (attributeDG == null)
    {
      // The node's info is read through MetaDataHelper.copyMetadataObject; defaults are used when
      // the node has none.
      DataGuideInfoType origDGInfo = (DataGuideInfoType)MetaDataHelper.copyMetadataObject(((DataGuideProvider)ctNode).getJSONAttrDataGuideInfoType(attributeType));
      if (null == origDGInfo)
      {
        origDGInfo = JSONHelper.getDefaultDataGuideInfo();
      }
      attributeDG = new Attribute();
      attributeDG.setName(attributeType.getName());
      attributeDG.setDataGuideInfo(origDGInfo);
      if (modifiedJSONColumns == null)
      {
        modifiedJSONColumns = new HashMap<String, Attribute>();
      }
      modifiedJSONColumns.put(attributeDG.getName(), attributeDG);
    }

    // isTop turns false when the node's JSON columns list an entry matching the column's name or
    // alias.
    boolean isTop = true;

    // if the JSON column is coming from parent node - do no support json selector - just use the existing one
    if( (parentNodeJSONColumnsMap.get(attributeType.getName()) == null || parentNodeJSONColumnsMap.get(attributeType.getAlias()) == null) )
    {
      JSONColumnsType jsonCols = getMutableJSONColumns();
      if (jsonCols != null)
      {
        for (Attribute attr: jsonCols.getAttribute())
        {
          if( (attr.getName().equals(attributeType.getName()) || attr.getName().equals(attributeType.getAlias())))
          {
            isTop = false;
            break;
          }
        }
      }
    }

    EditDataGuideDialog dataGuideDialog = new EditDataGuideDialog(_context, ctNode);
    dataGuideDialog.setSelJSONAttribute(attributeType, attributeDG, isTop);
    DialogHelper dialog = new DialogHelper(dataGuideDialog);
    // Taken before the dialog opens, so Cancel leaves the status bar showing the current status.
    String dgModel = isDataGuideAvailable(attributeType);
    if (dialog.showAsDialog(this))
    {
      Attribute fromDlg = dataGuideDialog.getCopyJSONAttributeMetadata();
      if (fromDlg != null)
      {
        thisNodeJSONColumnsMap.put(fromDlg.getName(), fromDlg);
        if (modifiedJSONColumns == null)
        {
          modifiedJSONColumns = new HashMap<String, Attribute>();
        }
        modifiedJSONColumns.put(fromDlg.getName(), fromDlg);
        // A custom data guide with at least one item changes the status text to the user-defined
        // label.
        if (null != fromDlg.getDataGuideInfo() && null != fromDlg.getDataGuideInfo().getCustom() && null != fromDlg.getDataGuideInfo().getCustom().getDataGuide() && !fromDlg.getDataGuideInfo().getCustom().getDataGuide().getItem().isEmpty()  )
        {
          dgModel = DataDialogsLrb.get("USER_DEFINED_DATA_GUIDE");
        }
      }
    }
    jStatusBar.setText(dgModel);
    // Same warning icon rule as updateStatusBar.
    if (showWarningIcon(jStatusBar.getText()))
    {
      jStatusBar.setIcon(OracleIcons.getIcon("warning.png"));
    }
    else
    {
      jStatusBar.setIcon(null);
    }

  }





}
