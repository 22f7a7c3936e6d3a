/*
 * Presents a two-table shuttle chooser for the attributes a data source node passes on: the left
 * table lists available attributes, the right lists selected ones, and four buttons or a double
 * click move rows between them. It runs in wizard mode (no-argument constructor, lists taken from
 * the DataSourceWizardModel found in the traversable context) or node mode (lists built from the
 * node's own attributes and checked against the available set). When the database version flag is
 * set, JSON columns get their own cell editor, a data guide edit button and a status line, and
 * per-column edits collect in modifiedJSONColumns. doValidation hands the selection and JSON
 * entries to the wizard model, while doWork compares the panel's state with the node and writes
 * every changed property inside one undoable command transaction.
 */
package oracle.dmt.dataminer.workflow.dialog.data;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

import oracle.dmt.dataminer.DataminerGUIPanel;
import oracle.dmt.dataminer.common.model.AttrTableModel;
import oracle.dmt.dataminer.common.model.JSONAttrTableModel;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.JSONDataTypeCellEditor;
import oracle.dmt.dataminer.controls.JSONHelper;
import oracle.dmt.dataminer.controls.JSONJComboBox;
import oracle.dmt.dataminer.controls.JSONTableCellRenderer;
import oracle.dmt.dataminer.controls.dialog.DialogHelper;
import oracle.dmt.dataminer.controls.renderers.AttributeTypeCellRenderer;
import oracle.dmt.dataminer.core.model.ds.Table;
import oracle.dmt.dataminer.utils.comparator.AttributeTypeComparator;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.utils.AttributeTypeHelper;
import oracle.dmt.dataminer.utils.UITools;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.OdmrSDMUndoFilter;
import oracle.dmt.dataminer.workflow.dialog.WritablePanel;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.DataGuideProvider;
import oracle.dmt.dataminer.workflow.model.DataSourceNode;
import oracle.dmt.dataminer.workflow.model.NodeMessagesLrb;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.Attributes;
import oracle.dmt.dataminer.workflow.xmlschema.DataGuideInfoType;
import oracle.dmt.dataminer.workflow.xmlschema.DataGuideSettingsType;
import oracle.dmt.dataminer.workflow.xmlschema.DataSourceNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.JSONColumnsType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.dialogs.MessageDialogPersistence;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.table.GenericTable;

/**
 * Both initialisation paths end in initUI, which fills the two tables from availAttrsCache and
 * selectedAttrsCache; later steps such as doValidation and doWork read those same lists as the
 * current state.
 */
public class DataSourceAttributesPanel extends DataSourceWizardPage
    implements DataminerGUIPanel, DataConsumerPanel, ActionListener, WritablePanel
{
    /**
     * Used only by doWork, to record the exception that aborted the transaction.
     */
    private static final Logger theLogger = Logger.getLogger(DataSourceAttributesPanel.class.getName());

    /**
     * Every attribute the panel knows of. In node mode it starts with the very objects passed to
     * the constructor; addInvalidAttributes then appends selected attributes whose names are
     * absent. initializeTables scans it for JSON columns.
     */
    protected List<AttributeType> availAttrsTotal;

    /**
     * Backs the available table; in node mode selected attributes are removed from it. doWork
     * checks it for leftover JSON columns, and doValidation empties it on Back.
     */
    protected List<AttributeType> availAttrsCache;
    /**
     * Name-to-attribute index over the available attributes, used by initUINonWizard to decide
     * whether each selected attribute still exists.
     */
    protected Map<String, AttributeType> availAttrsCacheMap;
    /**
     * Backs the selected table; doValidation and doWork treat its contents as the user's final
     * choice.
     */
    protected List<AttributeType> selectedAttrsCache;

    /**
     * Null in wizard mode until pageSelected takes the context from the wizard model.
     */
    private Context _context;
    /**
     * Only the constructors assign this, so it stays null for the wizard-mode instance.
     */
    private AbstractNode _node;

    /**
     * Set only by the no-argument constructor; it picks initUIWizard over initUINonWizard and
     * decides where the data guide code looks up the node.
     */
    private boolean _wizardMode = false;
    /**
     * Controls whether the data source label, text field and change button are shown; it is
     * applied both in setShowChangeDs and at the end of initUI.
     */
    private boolean showChangeDS = false;

    /**
     * Created at most once, in setupSelectedTable, and only when the version flag is set; it stays
     * null otherwise, which is why callers test it before use.
     */
    private JButton editBtn;

    /**
     * Gates every JSON feature: the cell renderer and editor, the include-all checkbox, the edit
     * button and the data guide status line.
     */
    private boolean _isDatabaseVersion12andUp = false;

    /**
     * Only later reads see the new value; a table that initUI already set up is not reconfigured.
     * initUIWizard overwrites it from the wizard model.
     */
    public void setIsDatabaseVersion12andUp(boolean ver) {
        this._isDatabaseVersion12andUp = ver;
    }

    /**
     * Makes sure pageSelected registers its listener on the wizard's JSON settings button only
     * once, however often the page is shown.
     */
    public boolean isPageInitialized = false;
    // shows the data guide status of the selected JSON column; stays hidden otherwise
    private JLabel statusLabel;
    /**
     * Names (alias if set, else name) of JSON columns, built in initializeTables. The list goes to
     * the JSON table model and decides the mutable flag that editDataGuide gives the dialog.
     */
    protected List<String> nonMutableJSONColumns;
    /**
     * Plain column names, not aliases, compared in initializeTables; null is allowed and means no
     * column is listed.
     */
    private List<String> isJSONConstraintColumns;
    /**
     * Per-column data guide entries keyed by alias or name, created lazily by editDataGuide. In
     * doValidation and doWork its entries replace defaults that share a key, and doWork counts any
     * entry at all as a change.
     */
    protected Map<String, JSONColumnsType.Attribute> modifiedJSONColumns;
    private JButton jsonSettingBtn;
    /**
     * Null until a JSON settings dialog is confirmed or opened; it is then seeded from the node's
     * settings or JSONHelper defaults and kept across later openings.
     */
    private DataGuideSettingsType dataGuideSettings;
    /**
     * Rebuilt from scratch in both doValidation and doWork, so nothing carries over between runs.
     */
    private Map<String, JSONColumnsType.Attribute> allJSONColumns;
    /**
     * Set true by any click on the include-all checkbox, even one that restores the first value;
     * no shown code resets it, so doWork then always records a change.
     */
    private boolean includeAllAttsDirty;

    /**
     * Node-mode constructor with no JSON constraint columns and the version flag off;
     * skipPanelInit leaves initUI to the caller.
     */
    public DataSourceAttributesPanel(Context context,
                                     AbstractNode node,
                                     List<AttributeType> availableAttributes,
                                     boolean skipPanelInit){
        this(context, node, availableAttributes, null, false, skipPanelInit);
    }

    /**
     * Node-mode constructor that builds the full UI at once, with the version flag off.
     */
    public DataSourceAttributesPanel(Context context,
                                     AbstractNode node,
                                     List<AttributeType> availableAttributes){
        this(context, node, availableAttributes, null, false, false);
    }

    /**
     * Main node-mode constructor; availableAttributes must not be null and isJSONConstraintColumns
     * may be.
     */
    public DataSourceAttributesPanel(Context context,
                                     AbstractNode node,
                                     List<AttributeType> availableAttributes,
                                     List<String> isJSONConstraintColumns, boolean isDatabaseVersion12andUp,
                                     boolean skipUIInit) {
        this._isDatabaseVersion12andUp = isDatabaseVersion12andUp;
        this.isJSONConstraintColumns = isJSONConstraintColumns;
        // Checked only when assertions are enabled; without them a null list fails at the loop
        // below with a NullPointerException.
        assert availableAttributes != null : "Available attribute collection must not be null";
        this.availAttrsCache = new ArrayList<AttributeType>();
        this.availAttrsCacheMap = new HashMap<String, AttributeType>();
        // Each attribute goes through MetaDataHelper.copyMetadataObject, and the results, not the
        // passed objects, fill the cache list and the name map, so later status edits act on the
        // results.
        for(AttributeType at : availableAttributes){
            AttributeType new_at = (AttributeType) MetaDataHelper.copyMetadataObject(at);
            this.availAttrsCache.add(new_at);
            this.availAttrsCacheMap.put(new_at.getName(), new_at);
        }
        // Unlike the cache, this list holds the passed objects themselves.
        this.availAttrsTotal = new ArrayList<AttributeType>();
        this.availAttrsTotal.addAll(availableAttributes);
        this.selectedAttrsCache = new ArrayList<AttributeType>();

        this._context = context;
        this._node = node;

        // The order matters: initRes labels widgets that initComponents creates and builds
        // statusLabel, and initUI then adds statusLabel to statusPanel and fills the tables.
        initComponents();
        initRes();
        // With the flag set, the caller must run initUI later or the tables stay empty.
        if (!skipUIInit) {
            initUI();
        }
    }

    /**
     * Wizard-mode constructor: all lists start empty and initUI is not called here; initUIWizard
     * fills them later from the wizard model.
     */
    public DataSourceAttributesPanel() {
        this.availAttrsCache = new ArrayList<AttributeType>();
        this.availAttrsCacheMap = new HashMap<String, AttributeType>();
        this.availAttrsTotal = new ArrayList<AttributeType>();
        this.selectedAttrsCache = new ArrayList<AttributeType>();
        this._context = null;
        this._node = null;
        this._wizardMode = true;
        initComponents();
        initRes();
    }

    /**
     * Creates every widget and lays them out: a data source row on top, the include-all checkbox,
     * then available table, shuttle button column and selected table, with the status panel under
     * the selected table.
     */
    private void initComponents() {
        this.jSelectBtn = new JButton();
        this.jSelectAllBtn = new JButton();
        this.jRemoveBtn = new JButton();
        this.jRemoveAllBtn = new JButton();
        this.availAttrsPanel = new DataMinerTablePanel();
        this.selAttrsPanel = new DataMinerTablePanel();

        this.jChangeDsBtn = new JButton();
        this.jChangeDsLbl = new JLabel();
        this.jTableTxt = new JTextField();
        this.statusPanel = new JPanel();
        this.chkIncludeAllAvailableAtts = new JCheckBox();


        // The arrow texts act only as placeholders; initUI clears them on first set-up and
        // initIcons has already given the buttons icons.
        this.jSelectBtn.setText(">");

        this.jSelectAllBtn.setText(">>");

        this.jRemoveBtn.setText("<");

        this.jRemoveAllBtn.setText("<<");

        this.jChangeDsBtn.setText("...");

        this.jChangeDsLbl.setText("Data Source");

        // Display only; the user changes the source through the change button, not by typing.
        this.jTableTxt.setEnabled(false);

        this.statusPanel.setBorder(new BevelBorder(BevelBorder.LOWERED));
        this.statusPanel.setLayout(new BoxLayout(statusPanel, BoxLayout.X_AXIS));

        // Its state is read by both selection listeners, by doValidation and by doWork; initUI
        // shows it only when the version flag is set.
        this.chkIncludeAllAvailableAtts.setLabel("Include all available attributes");


        // Horizontally the available table and the selected column stretch, each with a preferred
        // width of 282, while the button column keeps its width; the checkbox sits on its own row.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addGap(5, 5, 5)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(layout.createSequentialGroup()
                                                .addComponent(this.availAttrsPanel, GroupLayout.DEFAULT_SIZE, 282, Short.MAX_VALUE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                        .addComponent(this.jSelectBtn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(this.jSelectAllBtn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(this.jRemoveBtn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(this.jRemoveAllBtn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(statusPanel, GroupLayout.DEFAULT_SIZE, 282, Short.MAX_VALUE)
                                                        .addComponent(this.selAttrsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                                        .addGroup(layout.createSequentialGroup()
                                                .addComponent(this.jChangeDsLbl)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(this.jTableTxt)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addComponent(this.jChangeDsBtn)))
                                .addGap(5, 5, 5))
                        .addGroup(layout.createSequentialGroup()
                                .addComponent(chkIncludeAllAvailableAtts, GroupLayout.PREFERRED_SIZE, 287, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, Short.MAX_VALUE))
        );
        // Vertically the shuttle buttons start 92 pixels below the data source row, the tables
        // share the stretching height, and the status panel sits at the bottom with a 15 pixel
        // margin.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(this.jChangeDsBtn)
                                        .addComponent(this.jChangeDsLbl)
                                        .addComponent(this.jTableTxt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(layout.createSequentialGroup()
                                                .addGap(92, 92, 92)
                                                .addComponent(this.jSelectBtn)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(this.jSelectAllBtn)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(this.jRemoveBtn)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(this.jRemoveAllBtn)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                        .addGroup(layout.createSequentialGroup()
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(chkIncludeAllAvailableAtts)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                .addComponent(this.selAttrsPanel, GroupLayout.DEFAULT_SIZE, 369, Short.MAX_VALUE)
                                                                .addComponent(this.availAttrsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                )
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)))
                                .addComponent(statusPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(15, 15, 15))
        );
    }

    /**
     * Sets the resource texts and, when the node holds a DataSourceNodeType, shows its source
     * table as schema and name through Table.toString.
     */
    public void initRes() {
        ResourceUtils.resLabel(this.jChangeDsLbl, this.jTableTxt, DataDialogsLrb.get("DATA_SOURCE_LABEL"));
        ResourceUtils.resButton(this.jChangeDsBtn, DataDialogsLrb.get("EDIT_SOURCE_BTN"));

        if (this._node != null && this._node.getData() instanceof DataSourceNodeType) {
            DataSourceNodeType dsn = (DataSourceNodeType)_node.getData();
            Table srcTable = new Table(dsn.getSourceTable().getSchema(), dsn.getSourceTable().getName());
            this.jTableTxt.setText(srcTable.toString());
            this.jTableTxt.setToolTipText(srcTable.toString());
            // Moves the caret to the start so a long name shows its beginning.
            this.jTableTxt.setCaretPosition(0);
        }
        initIcons();
        // The status label starts hidden and empty; enableEditButton shows it only when one JSON
        // row is selected.
        statusLabel = new JLabel("");
        statusLabel.setVisible(false);
    }

    /**
     * Precondition: jsonBtn must not be null, since the last line calls setVisible on the stored
     * field whatever the null check found. The button is shown only when the version flag is set.
     */
    void setJsonButton(JButton jsonBtn) {
        jsonSettingBtn = jsonBtn;
        boolean visible = false;
        if (jsonSettingBtn != null) {
            if (_isDatabaseVersion12andUp) {
                visible = true;
            }
        }
        this.jsonSettingBtn.setVisible(visible);
    }

    /**
     * Icons replace the arrow texts, which initUI clears on first set-up.
     */
    private void initIcons() {
        this.jSelectBtn.setIcon(OracleIcons.getIcon("shuttle_right.png"));
        this.jSelectAllBtn.setIcon(OracleIcons.getIcon("shuttle_rightall.png"));
        this.jRemoveBtn.setIcon(OracleIcons.getIcon("shuttle_left.png"));
        this.jRemoveAllBtn.setIcon(OracleIcons.getIcon("shuttle_leftall.png"));
    }

    /**
     * Node mode only: it casts getData() to AbstractDataNode and its data to DataSourceNodeType,
     * so with the null node of wizard mode it fails.
     */
    protected List<AttributeType> getSelectedAttributes(){
        return ((DataSourceNodeType)((AbstractDataNode)getData()).getData()).getAttributes().getAttribute();
    }

    /**
     * Builds selectedAttrsCache from the node's attributes, fixes each status against the
     * available set, then adds missing ones to availAttrsTotal and takes selected ones out of the
     * available list.
     */
    public void initUINonWizard(){
        List<AttributeType> selectedAttrs = getSelectedAttributes();
        // The list that getSelectedAttributes returns is sorted in place, so this reorders
        // whatever list the node's getAttribute() hands back.
        Collections.sort(selectedAttrs, AttributeTypeComparator.getComparator());
        // With no available attributes the name map is empty too, so the lookup below marks every
        // attribute MISSING either way.
        boolean ignoreValidation = availAttrsCache.isEmpty();
        for(AttributeType at : selectedAttrs){
            AttributeType new_at = (AttributeType) MetaDataHelper.copyMetadataObject(at);
            if(ignoreValidation){
                // in this case it is likely this is the first time we open this dialog, so the validation check
                // cannot be done - available attrs are empty
                new_at.setStatus(AttributeStatus.MISSING);
            }
            // if available attrs are loaded in the cache, validate them. If the attribute is absent, mark it with
            // "missing" status. If it was marked previously as "missing", but now it is available, change it
            // to "valid". If it is valid, leave it "valid".
            if(null == this.availAttrsCacheMap.get(new_at.getName())){
                // Example: a selected AGE absent from the map becomes MISSING; a selected AGE that
                // was MISSING and is present again becomes VALID; an INVALID one that is present
                // keeps INVALID.
                new_at.setStatus(AttributeStatus.MISSING);
            } else {
                if(new_at.getStatus().equals(AttributeStatus.MISSING)){
                    new_at.setStatus(AttributeStatus.VALID);
                }
            }
            this.selectedAttrsCache.add(new_at);
        }
        // Must follow the loop, since it reads the finished selectedAttrsCache.
        addInvalidAttributes();
        // Matching is by name and data type, so a selected attribute whose type changed leaves its
        // new-typed twin in the available list.
        removeSelectedAttrs(availAttrsCache, selectedAttrsCache);
        if (_node != null && _node.getData() instanceof DataSourceNodeType) {
            DataSourceNodeType dsn = (DataSourceNodeType)_node.getData();
            // A null flag on the node means unchecked.
            if (dsn.isIncludeAllAvailableAttributes() != null) {
                chkIncludeAllAvailableAtts.setSelected(dsn.isIncludeAllAvailableAttributes());
            } else {
                chkIncludeAllAvailableAtts.setSelected(false);
            }
        }
    }
    
    /**
     * Takes the flag and both lists from the wizard model; the cache fields then refer to the
     * model's own list objects, so later moves and clears act on them.
     */
    public void initUIWizard(){
        DataSourceWizardModel model = getModel(getTraversableContext());
        this._isDatabaseVersion12andUp = model.isDatabaseVersion12andUp();
        this.availAttrsCache = model.getAvailableColumns();
        // Fills the name map from availAttrsTotal as it stood before this call, which is empty the
        // first time after the no-argument constructor; only then is availAttrsTotal refilled.
        for(AttributeType at : availAttrsTotal){
            this.availAttrsCacheMap.put(at.getName(), at);
        }
        availAttrsTotal.clear();
        availAttrsTotal.addAll(availAttrsCache);
        this.selectedAttrsCache = model.getSelectedColumns();
        addInvalidAttributes();
        chkIncludeAllAvailableAtts.setSelected(model.isIncludeAllAvailableAttributes());
    }

    // calling this method makes sense in both wizard and non-wizard mode, if the node that is set configured is
    // still producing all attrs that are available at expand. In this case, we add all the attrs that are part of the
    // selected attributes collection, but not part of the available attrs collection
    private void addInvalidAttributes() {
        // Example: total {A, B} and selected {B, C} leave total {A, B, C}. Putting each added name
        // into the map means a name repeated in the selection is appended only once.
        Map<String,AttributeType> availAttrsTotalMap = new HashMap<String,AttributeType>(availAttrsTotal.size());
        for(AttributeType aa : availAttrsTotal){
            availAttrsTotalMap.put(aa.getName(), aa);
        }
        for(AttributeType at : selectedAttrsCache){
            if(null == availAttrsTotalMap.get(at.getName())){
                availAttrsTotal.add(at);
                availAttrsTotalMap.put(at.getName(), at);
            }
        }
    }

    /**
     * Returns the field itself, null until editDataGuide has run once.
     */
    public Map<String, JSONColumnsType.Attribute> getModifiedJSONColumns() {
        return this.modifiedJSONColumns;
    }

    /**
     * The enable argument is ANDed with each button's own condition: select needs a selected
     * available row, select-all any available row, remove a selected row on the right, remove-all
     * any row on the right.
     */
    protected void enableShuttleButtons(boolean enable){
        int selectedRows[] = this.selAttrsPanel.getTable().getSelectedRows();
        boolean hasSelectedRows = this.selAttrsPanel.getTable().getRowCount() > 0;
        int availRows[] = this.availAttrsPanel.getTable().getSelectedRows();
        boolean hasAvailRows = this.availAttrsPanel.getTable().getRowCount() > 0;
        boolean hasSelection = (selectedRows != null && selectedRows.length > 0);
        boolean hasAvailSelection = (availRows != null && availRows.length > 0);
        this.jSelectBtn.setEnabled(hasAvailSelection && enable);
        this.jRemoveAllBtn.setEnabled(hasSelectedRows && enable);
        this.jRemoveBtn.setEnabled(hasSelection && enable);
        this.jSelectAllBtn.setEnabled(hasAvailRows && enable);
    }

    /**
     * Loads data for the current mode, then builds widgets. Listeners and button texts are set up
     * only while isUiInitialized() reports false; otherwise only the tables are rebuilt from the
     * current lists.
     */
    public void initUI() {
        if (_wizardMode) {
            initUIWizard();
        } else {
            initUINonWizard();
        }
        // The label goes into the status panel on each call, and the panel starts hidden until a
        // JSON row is selected.
        statusPanel.add(statusLabel);
        statusPanel.setVisible(false);

        if(!isUiInitialized()){
            this.jSelectBtn.setText("");
            this.jSelectAllBtn.setText("");
            this.jRemoveBtn.setText("");
            this.jRemoveAllBtn.setText("");
            this.jSelectBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    moveItems(availAttrsPanel.getTable(),
                            selAttrsPanel.getTable(), false);
                }
            });
            this.jSelectAllBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    moveItems(availAttrsPanel.getTable(),
                            selAttrsPanel.getTable(), true);
                }
            });
            this.jRemoveBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Ends any open edit in the data type column first, so the edited value is
                    // committed before its row leaves the table.
                    stopCellEditing(selAttrsPanel);
                    moveItems(selAttrsPanel.getTable(),
                            availAttrsPanel.getTable(), false);
                }
            });
            this.jRemoveAllBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    moveItems(selAttrsPanel.getTable(),
                            availAttrsPanel.getTable(), true);
                }
            });
            // The tables must exist before enableShuttleButtons reads their row counts.
            initializeTables();
            enableShuttleButtons(true);

            availAttrsPanel.getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
                 public void valueChanged(ListSelectionEvent e) {
                     // True when at least one available row is selected, despite the variable
                     // name.
                     boolean emptySelection = !((ListSelectionModel)e.getSource()).isSelectionEmpty();
                     jSelectBtn.setEnabled(emptySelection && !isAutoSpec());
                     boolean hasRows = availAttrsPanel.getTable().getRowCount() > 0;
                     jSelectAllBtn.setEnabled(hasRows && !isAutoSpec());
                 }
            });
            availAttrsPanel.getTable().addMouseListener(new MouseAdapter() {
               public void mouseClicked(MouseEvent e) {
                   if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e) && !isAutoSpec()) {
                         moveItems(availAttrsPanel.getTable(),
                           selAttrsPanel.getTable(), false);
                   }
               }
            });

            selAttrsPanel.getTable().addMouseListener(new MouseAdapter() {
               public void mouseClicked(MouseEvent e) {
                   // While include-all is checked (or columns are selected automatically) the
                   // selected list must keep every attribute, so double-click removal is ignored.
                   if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e) && !chkIncludeAllAvailableAtts.isSelected() && !isAutoSpec()) {
                         moveItems(selAttrsPanel.getTable(),
                           availAttrsPanel.getTable(), false);
                   }
               }
            });
            // Besides the remove buttons, a selection change refreshes the edit button and the
            // data guide status line when the version flag is set.
            selAttrsPanel.getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
                 public void valueChanged(ListSelectionEvent e) {
                     if (_isDatabaseVersion12andUp) {
                         enableEditButton();
                     }
                     boolean emptySelection = !((ListSelectionModel)e.getSource()).isSelectionEmpty();
                     // With include-all checked or automatic column selection on, both remove
                     // buttons stay disabled whatever the selection.
                     if (!chkIncludeAllAvailableAtts.isSelected() && !isAutoSpec()) {
                         jRemoveBtn.setEnabled(emptySelection);
                         boolean hasRows = selAttrsPanel.getTable().getRowCount() > 0;
                         jRemoveAllBtn.setEnabled(hasRows);
                     } else {
                         jRemoveBtn.setEnabled(false);
                         jRemoveAllBtn.setEnabled(false);
                     }
                 }
            });

            // Closes the dialog holding this panel before starting the data source wizard for the
            // same node, so the two are not open together.
            jChangeDsBtn.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    UITools.getParentDialog(DataSourceAttributesPanel.this).closeDialog(true);
                    new DataSourceWizard().runWizard(Ide.getMainWindow(),
                                                     DataSourceAttributesPanel.this._context,
                                                     (AbstractDataNode) _node);
                }
            });
        } else {
            initializeTables();
        }
        // The change button also needs isWritable, which reads _context, so a context must be
        // present by now.
        this.jChangeDsBtn.setVisible(this.showChangeDS && isWritable());
        this.jChangeDsLbl.setVisible(this.showChangeDS);
        this.jTableTxt.setVisible(this.showChangeDS);
        if (_isDatabaseVersion12andUp) {
            // Column 1 of the selected table, the data type column, gets the JSON renderer and a
            // combo editor; the combo's events reach this panel's actionPerformed, which refreshes
            // the edit button.
            TableColumn selColumn = this.selAttrsPanel.getTable().getColumnModel().getColumn(1);
            selColumn.setCellRenderer(new JSONTableCellRenderer());

            JSONJComboBox combo = new JSONJComboBox();
            combo.addActionListener(this);
            selColumn.setCellEditor(new JSONDataTypeCellEditor(combo));
            chkIncludeAllAvailableAtts.setVisible(true);
            chkIncludeAllAvailableAtts.addActionListener(new IncludeAllAvailableAttsListener());
            // A box that loads as checked, from the node or the wizard model, moves every
            // available attribute over at once and disables all four shuttle buttons.
            if (chkIncludeAllAvailableAtts.isSelected()) {
                moveAllAvailableAttsToSelectedAtts(true);
            }
        } else {
            chkIncludeAllAvailableAtts.setVisible(false);
        }
     }

    /**
     * Example: true moves all available rows to the right and disables the four buttons; false
     * moves nothing back and only enables the four buttons again.
     */
    private void moveAllAvailableAttsToSelectedAtts(boolean isAllSelected) {
        if (isAllSelected) {
            moveItems(availAttrsPanel.getTable(),
                    selAttrsPanel.getTable(), true);
        }
        jSelectBtn.setEnabled(!isAllSelected);
        jSelectAllBtn.setEnabled(!isAllSelected);
        jRemoveBtn.setEnabled(!isAllSelected);
        jRemoveAllBtn.setEnabled(!isAllSelected);
    }

    /**
     * Always false here, so the listener checks that call it pass; a subclass can override it to
     * block manual moves.
     */
    protected boolean isAutoSpec(){
        return false;
    }

    /**
     * Precondition: the column 1 editor is a DefaultCellEditor or null; any other editor type
     * fails the cast.
     */
    private void stopCellEditing(DataMinerTablePanel panel) {
        DefaultCellEditor dce = (DefaultCellEditor)panel.getTable().getColumnModel().getColumn(1).getCellEditor();
        if(null != dce){
            dce.stopCellEditing();
        }
    }
    
    /**
     * Removes in place every attribute whose type is neither supported nor JSON; removeAll works
     * by equals, so any equal entry elsewhere in the list goes as well.
     */
    private void removeInvalidDataTypes(List<AttributeType> atts) {
        List<AttributeType> invalidDataTypeAtts = new ArrayList<AttributeType>() ;
        for(AttributeType at : atts){
            if(DatabaseMetadataUtils.isDataTypeSupported(at.getDataType())
                    || DatabaseMetadataUtils.isJSONDataType(at)){
                continue;
            }
            invalidDataTypeAtts.add(at);
        }
        atts.removeAll(invalidDataTypeAtts);
    }

    /**
     * Filters and installs the available table, then builds the selected table, choosing the
     * JSON-aware model and the list of non-mutable JSON names when the version flag is set.
     */
    private void initializeTables() {

        this.removeInvalidDataTypes(availAttrsCache);
        setupAvailableTable(new AttrTableModel<AttributeType>(availAttrsCache));
        if (_isDatabaseVersion12andUp) {
            if (_wizardMode) {
                // In wizard mode the JSON column names come straight from the wizard model instead
                // of being computed below.
                nonMutableJSONColumns = getModel(getTraversableContext()).getJsonColumns();
            } else {
                nonMutableJSONColumns = new ArrayList<String>();
                JSONColumnsType currentJSONColTypes = getJSONColumns();
                for (AttributeType at : this.availAttrsTotal) {
                    // JSON entries are keyed by alias when one is set, else by name, matching the
                    // keys of modifiedJSONColumns.
                    String attName = (at.getAlias() != null) ? at.getAlias() : at.getName();
                    if (!DatabaseMetadataUtils.isJSONDataType(at)) {
                        continue;
                    }
                    // Columns in the constraint list are always added, checked by plain name but
                    // stored under the alias-or-name key.
                    if (isJSONConstraintColumns != null && isJSONConstraintColumns.contains(at.getName())) {
                        nonMutableJSONColumns.add(attName);
                    } else if (currentJSONColTypes != null && !currentJSONColTypes.getAttribute().isEmpty() && JSONHelper.findJSONColumn(currentJSONColTypes, at) != null) {
                        // columns already kept in the node's JSON settings stay mutable
                        continue;
                    } else if (null == modifiedJSONColumns || (null != modifiedJSONColumns && null == modifiedJSONColumns.get(attName))) {
                        // Example: a JSON column CUST, not constrained and absent from the node's
                        // settings, is added unless modifiedJSONColumns already holds an entry
                        // under CUST.
                        nonMutableJSONColumns.add(attName);
                    }
                }
            }
            // The JSON model receives the names just collected; the plain model used otherwise
            // needs none.
            JSONAttrTableModel jsonTestModel = new JSONAttrTableModel<AttributeType>(selectedAttrsCache, nonMutableJSONColumns);
            setupSelectedTable((AttrTableModel)jsonTestModel);
        } else {
            setupSelectedTable(new AttrTableModel<AttributeType>(selectedAttrsCache));
        }
    }
    
    /**
     * Node mode only: it returns a copy made by JSONHelper.copyJSONColumnsType, or null when the
     * node holds no data or no JSON columns.
     */
    protected JSONColumnsType getJSONColumns() {
        assert _node instanceof DataSourceNode;
        JSONColumnsType currentJSONColTypes = null;
        DataSourceNodeType dsdt = (DataSourceNodeType)_node.getData();
        if (dsdt != null && null != dsdt.getJSONColumns()) {
            currentJSONColTypes = JSONHelper.copyJSONColumnsType(dsdt.getJSONColumns());
        }
        return currentJSONColTypes;
    }

    /**
     * Installs the selected table's model and, on the first call with the version flag set, the
     * edit button, which starts disabled until enableEditButton finds one JSON row selected.
     */
    private void setupSelectedTable(AttrTableModel selectedAttrModel) {
        selAttrsPanel.setup(selectedAttrModel, DataDialogsLrb.get("SELECTED_LABEL"),
                            0);
        selAttrsPanel.getTable().setSortColumn(0, true);
        if (_isDatabaseVersion12andUp && editBtn == null) {
            editBtn = new JButton();
            editBtn.setIcon(OracleIcons.getIcon("edit.png"));
            editBtn.setToolTipText(DataDialogsLrb.get("EDIT_DATA_GUIDE_TOOLTIP"));

            if (editBtn != null) {
                editBtn.setEnabled(false);
            }

            editBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    editDataGuide();
                }
            });
            selAttrsPanel.addControlBarComponents(editBtn);
        }
        // With no rows there is nothing to remove, so remove-all starts disabled.
        if (selAttrsPanel.getTable().getRowCount() == 0) {
            this.jRemoveAllBtn.setEnabled(false);
        }
        selAttrsPanel.getTable().getColumnModel().getColumn(0).setCellRenderer(new AttributeTypeCellRenderer());
    }

    /**
     * Set when exactly one JSON row is selected and read by isDataGuideAvailable and
     * editDataGuide; a later non-JSON selection leaves the old value in place.
     */
    protected AttributeType selJSONAttribute;
    /**
     * The edit button and status line apply only when exactly one row is selected and that row's
     * attribute has a JSON type; any other selection, including several rows, hides the status
     * panel.
     */
    private void enableEditButton() {
        boolean editable = false;
        int selRows[] = this.selAttrsPanel.getTable().getSelectedRowsInModel();
        if (selRows != null && selRows.length == 1) {
            // Despite its name this holds a model row index, already converted from the view order
            // by getSelectedRowsInModel.
            int col = selRows[0];
            AttrTableModel tm = (AttrTableModel)this.selAttrsPanel.getTable().getModel();
            if (tm != null) {
                List<AttributeType> data = tm.getSrcData();
                if (data != null) {
                    AttributeType attribute = data.get(col);
                    if (DatabaseMetadataUtils.isJSONDataType(attribute)) {
                        selJSONAttribute = attribute;
                        // The status text comes from the node when it is a DataGuideProvider,
                        // otherwise the not-generated constant.
                        String dataGuideAvailable = isDataGuideAvailable();
                        statusLabel.setText(dataGuideAvailable);
                        statusLabel.setVisible(true);
                        statusPanel.setVisible(true);
                        editable = true;
                    } else {
                        statusLabel.setText("");
                        statusPanel.setVisible(false);
                    }
                }
            }
        } else {
            statusLabel.setText("");
            statusPanel.setVisible(false);
        }
        // Without the version flag the button is never created, so only the flagged path touches
        // it.
        if (_isDatabaseVersion12andUp && editBtn != null) {
            editBtn.setEnabled(editable);
        }
    }
    
    /**
     * Chooses the node by mode and asks JSONHelper for the selected column's data guide status; a
     * null answer, or a node that is not a DataGuideProvider, gives JSON_DATA_GUIDE_NOT_GENERATED.
     */
    private String isDataGuideAvailable() {
        AbstractNode node;
        if (_wizardMode) {
            node = getModel(getTraversableContext()).getNode();
        } else {
            node = _node;
        }
        String dataGuideAvailable = null;
        if (node instanceof DataGuideProvider) {
            DataGuideProvider dgp = (DataGuideProvider)node;
            dataGuideAvailable = JSONHelper.isDataGuideAvailable(dgp, selJSONAttribute);
        }
        dataGuideAvailable = (dataGuideAvailable != null) ? dataGuideAvailable : JSONHelper.JSON_DATA_GUIDE_NOT_GENERATED;

        return dataGuideAvailable;
    }

    /**
     * Opens the data guide dialog for selJSONAttribute. The entry for that column is seeded, if
     * none exists, from the node's data guide info or the default, and stored before the dialog
     * opens, so even a cancel leaves an entry that later makes doWork record a change.
     */
    private void editDataGuide() {
        AbstractNode node;
        if (_wizardMode) {
            node = getModel(getTraversableContext()).getNode();
        } else {
            node = this._node;
        }
        assert node instanceof DataGuideProvider;
        JSONColumnsType.Attribute modifiedJSONAttribute = null;
        String selJSONName = (selJSONAttribute.getAlias() != null) ? selJSONAttribute.getAlias() : selJSONAttribute.getName();
        if (this.modifiedJSONColumns != null) {
            modifiedJSONAttribute = modifiedJSONColumns.get(selJSONName);
        }
        if (modifiedJSONAttribute == null) {
            // When the node has no data guide info for the column, the null result is replaced by
            // JSONHelper's default.
            DataGuideInfoType dgi = (DataGuideInfoType)MetaDataHelper.copyMetadataObject(((DataGuideProvider)node).getJSONAttrDataGuideInfoType(selJSONAttribute));
            if (null == dgi) {
                dgi = JSONHelper.getDefaultDataGuideInfo();
            }
            modifiedJSONAttribute = new JSONColumnsType.Attribute();
            modifiedJSONAttribute.setName(selJSONName);
            modifiedJSONAttribute.setDataGuideInfo(dgi);
            if (this.modifiedJSONColumns == null) {
                this.modifiedJSONColumns = new HashMap<String, JSONColumnsType.Attribute>();
            }
            this.modifiedJSONColumns.put(modifiedJSONAttribute.getName(), modifiedJSONAttribute);
        }
        // True when the selected column's name or alias appears in nonMutableJSONColumns; the
        // value goes to the dialog as its third argument.
        boolean mutableJSON = false;
        for (String s : nonMutableJSONColumns) {
            if (s.equals(selJSONAttribute.getName()) || s.equals(selJSONAttribute.getAlias())) {
                mutableJSON = true;
                break;
            }
        }
        EditDataGuideDialog dialog = new EditDataGuideDialog(_context, (AbstractDataNode)node);
        dialog.setSelJSONAttribute(selJSONAttribute, modifiedJSONAttribute, mutableJSON);
        DialogHelper dialogHelper = new DialogHelper(dialog);
        // Read before the dialog opens, so this status stays unless the dialog returns a column
        // whose custom data guide has at least one item.
        String dataGuideAvailable = isDataGuideAvailable();
        // On confirm the dialog's copy replaces the entry under the same alias-or-name key; a
        // cancel leaves the seeded entry from above.
        if (dialogHelper.showAsDialog(this)) {
            JSONColumnsType.Attribute attr = dialog.getCopyJSONAttributeMetadata();
            if (attr != null) {
                if (this.modifiedJSONColumns == null) {
                    this.modifiedJSONColumns = new HashMap<String, JSONColumnsType.Attribute>();
                }
                this.modifiedJSONColumns.put(selJSONName, attr);
                // Each link of the chain is tested for null before the item list, so a column
                // without custom guide items keeps the earlier status.
                if (null != attr.getDataGuideInfo() && null != attr.getDataGuideInfo().getCustom()
                        && null != attr.getDataGuideInfo().getCustom().getDataGuide() &&
                        !attr.getDataGuideInfo().getCustom().getDataGuide().getItem().isEmpty()) {
                    dataGuideAvailable = DataDialogsLrb.get("USER_DEFINED_DATA_GUIDE");
                }
            }
        }
        statusLabel.setText(dataGuideAvailable);
    }

    /**
     * Installs the available table sorted on its first column; with no rows, select-all starts
     * disabled.
     */
    private void setupAvailableTable(AttrTableModel availableAttrModel) {
        availAttrsPanel.setup(availableAttrModel, DataDialogsLrb.get("AVAILABLE_LABEL"),
                              0);
        availAttrsPanel.getTable().setSortColumn(0, true);
        if(availAttrsPanel.getTable().getRowCount() == 0){
            this.jSelectAllBtn.setEnabled(false);
        }
        availAttrsPanel.getTable().getColumnModel().getColumn(0).setCellRenderer(new AttributeTypeCellRenderer());
    }

    /**
     * Moves selected rows, or every row when all is true, between the two table models, then
     * selects the moved items in the destination and refreshes the bulk buttons and the edit
     * button.
     */
    private void moveItems(GenericTable srcTable, GenericTable destTable,
                           boolean all) {
        // Model indices keep the lookup correct while the view is sorted.
        int selRows[] = srcTable.getSelectedRowsInModel();
        List<AttributeType> srcData = ((AttrTableModel)srcTable.getModel()).getSrcData();
        List<AttributeType> elemsToMove = new ArrayList<AttributeType>();

        // Objects are collected before any removal so that the indices still point at the intended
        // rows.
        if(!all){
            for (int i = 0; i < selRows.length; i++) {
            elemsToMove.add(srcData.get(selRows[i]));
            }
        } else {
            for(int i=0; i<srcData.size(); i++){
                elemsToMove.add(srcData.get(i));
            }
        }

        ((AttrTableModel)srcTable.getModel()).removeRows(elemsToMove);
        ((AttrTableModel)destTable.getModel()).addRows(elemsToMove);
        // Example: moving A and C into a destination holding B gives new indices from indexOf,
        // after which both moved rows are selected; the selection listeners then update the
        // single-item buttons.
        List<AttributeType> destData = ((AttrTableModel)destTable.getModel()).getSrcData();
        int[] newSelRows = new int[elemsToMove.size()];
        for (int i=0; i<elemsToMove.size(); i++) {
            int indx = destData.indexOf(elemsToMove.get(i));
            // Checked only with assertions enabled; without them a -1 would go on to
            // setSelectedRowsInModel.
            assert indx != -1 :
                "Unexpected state - added item should be present and must have an index";
            newSelRows[i] = indx;
        }

        destTable.setSelectedRowsInModel(newSelRows);
        if (_isDatabaseVersion12andUp) {
            enableEditButton();
        }

        // Both bulk buttons follow the row counts after the move, whichever direction the move
        // went.
        boolean selectedAttrsNonEmpty = this.selAttrsPanel.getTable().getRowCount() != 0;
        this.jRemoveAllBtn.setEnabled(selectedAttrsNonEmpty);

        boolean allAttrsNonEmpty = this.availAttrsPanel.getTable().getRowCount() != 0;
        this.jSelectAllBtn.setEnabled(allAttrsNonEmpty);
    }

    /**
     * Removes from availableAttrs, in place, each attribute that a selected one matches by name
     * and data type. Example: selected AGE NUMBER removes available AGE NUMBER but leaves AGE
     * VARCHAR2. When the selection repeats a name, the last one is used.
     */
    private void removeSelectedAttrs(List<AttributeType> availableAttrs, List<AttributeType> selectedAttrs) {
        Map<String, AttributeType> dummySelectedAttrMap = new HashMap<String, AttributeType>();
        for(AttributeType at : selectedAttrs){
            dummySelectedAttrMap.put(at.getName(), at);
        }

        Iterator<AttributeType> availIter = availableAttrs.iterator();
        while(availIter.hasNext()){
            AttributeType at = availIter.next();
            AttributeType dummy = dummySelectedAttrMap.get(at.getName());
            if(null == dummy           // no such attr selected
                    || !dummy.getName().equals(at.getName())  // unlikely, but ensure we do not compare different attrs
              ){
                continue;
            }
            if(dummy.getDataType().equals(at.getDataType())){
                availIter.remove();
            } else {
                // the data types differ: the attribute stays in the available list
                if(DatabaseMetadataUtils.isJSONDataType(dummy) && dummy.getDataType().equals(at.getDataType())){
                    availIter.remove();
                }
            }
        }
    }

    public String getPageDirtyKey() {
        return "columnsDirty";
    }

    /**
     * Back clears all three caches so the page reloads its lists when shown again. Next or Finish
     * rejects an empty selection or any INVALID attribute, then sends the JSON column entries and
     * the include-all flag to the wizard model.
     */
    protected boolean doValidation(TraversableContext tContext) {
        boolean valid = true;
        if(tContext.getDirection() == 2){
            //validation while wizard Back is clicked
            this.selectedAttrsCache.clear();
            // In wizard mode these fields hold the list objects that initUIWizard took from the
            // model's getters, so clear() empties those objects themselves.
            this.availAttrsCache.clear();
            this.availAttrsCacheMap.clear();
        } else {
            //validation while wizard Next/Finish clicked
            this.allJSONColumns = null;
            if(this.selectedAttrsCache.isEmpty()){
                MessageDialog.error(Ide.getMainWindow(),
                        DataDialogsLrb.get("COLUMN_CHOOSER_ERROR_MSG_NO_COLUMNS"),
                        DataDialogsLrb.get("COLUMN_CHOOSER_FAILURE_TITLE"), null);
                return false;
            }
            // The first INVALID attribute stops validation; MISSING attributes pass.
            for(AttributeType at : selectedAttrsCache){
                if(at.getStatus().equals(AttributeStatus.INVALID)){
                    MessageDialog.error(Ide.getMainWindow(),
                        DataDialogsLrb.get("COLUMN_CHOOSER_ERROR_MSG_INVALID_COLUMNS"),
                        DataDialogsLrb.get("COLUMN_CHOOSER_FAILURE_TITLE"), null);
                    return false;
                }
                // Every selected JSON column gets a default entry under its alias-or-name key,
                // which a matching user edit may replace below.
                if (DatabaseMetadataUtils.isJSONDataType(at)) {
                    JSONColumnsType.Attribute jsAttr = new JSONColumnsType.Attribute();
                    jsAttr.setName((at.getAlias() != null) ? at.getAlias() : at.getName());
                    DataGuideInfoType dgi = JSONHelper.getDefaultDataGuideInfo();
                    jsAttr.setDataGuideInfo(dgi);
                    if (this.allJSONColumns == null) {
                        allJSONColumns = new HashMap<String, JSONColumnsType.Attribute>();
                    }
                    allJSONColumns.put(jsAttr.getName(), jsAttr);
                }
            }
            DataSourceWizardModel model =
                    (DataSourceWizardModel)tContext.get("wizardModel");
            // Entries from modifiedJSONColumns replace the default entries above that have the
            // same key. The model always takes the result, null when no JSON column results.
            if (modifiedJSONColumns != null) {
                if (allJSONColumns == null) {
                    allJSONColumns = new HashMap<String, JSONColumnsType.Attribute>();
                }
                for (String key : modifiedJSONColumns.keySet()) {
                    JSONColumnsType.Attribute attribute = modifiedJSONColumns.get(key);
                    allJSONColumns.put(key, attribute);
                }
            }
            // The model takes the map even when it is null.
            model.setModifiedJSONColumns(allJSONColumns);
            model.setIncludeAllAvailableAttributes(chkIncludeAllAvailableAtts.isSelected());
        }
        return valid;
    }

    /**
     * The data the panel edits; in wizard mode it returns null, since _node is never assigned
     * there.
     */
    public AbstractNode getData() {
        return this._node;
    }

    public Context getContext() {
        return this._context;
    }

    /**
     * Applies the visibility at once and stores the flag so a later initUI applies it again.
     */
    public void setShowChangeDs(boolean showChangeDs) {
        this.showChangeDS = showChangeDs;
        this.jChangeDsBtn.setVisible(this.showChangeDS && isWritable());
        this.jChangeDsLbl.setVisible(this.showChangeDS);
        this.jTableTxt.setVisible(this.showChangeDS);
    }

    /**
     * Shows an optional confirm dialog under the persistence key; a stored FALSE answer is first
     * switched to true. Only a return of 1 counts as consent, and the caller treats anything else
     * as cancel.
     */
    private static boolean discardJSONSettingsWarning() {
        MessageDialogPersistence persistence =
                MessageDialog.getPersistence();
        Boolean confirmed = persistence.getConfirmed("warnDiscardJSONSettings");
        if (Boolean.FALSE.equals(confirmed)) 
            persistence.setConfirmed("warnDiscardJSONSettings", true);
        int i = MessageDialog.optionalConfirmOrCancel("warnDiscardJSONSettings", 
                           Ide.getMainWindow(), 
                           DataDialogsLrb.get("DISCARD_JSON_SETTINGS_WARNING"), 
                           DataDialogsLrb.get("DISCARD_JSON_OPT_WARNING_TITLE"),
                           null);
        boolean proceed = 1 == i;
        return proceed;
    }

    /**
     * Node mode only: after the optional JSON warning it decides whether anything changed, and if
     * so writes attributes, JSON columns, data guide settings, SQL expression and the include-all
     * flag as one undoable transaction. Returns false on a declined warning or a failed
     * transaction.
     */
    @SuppressWarnings("unchecked")
    public boolean doWork() {
        // The warning applies only when some attribute left on the available side has a JSON type;
        // declining returns false before any state is compared or written.
        if (!this.availAttrsCache.isEmpty()) {
            boolean jsonDeleteWarning = false;
            for (AttributeType at : availAttrsCache) {
                if (DatabaseMetadataUtils.isJSONDataType(at)) {
                    jsonDeleteWarning = true;
                    break;
                }
            }
            if (jsonDeleteWarning) {
                if (!discardJSONSettingsWarning()) {
                    return false;
                }
            }
        }
        boolean success = true;

        boolean attrsDirty = false;
        boolean jsonPropDirty = false;
        boolean jsonColumnsDirty = false;
        boolean needsUndo = false;

            DataSourceNode oldNode = (DataSourceNode)getData();
            // A node without attributes compares as null against the selection.
            attrsDirty = !AttributeTypeHelper.areEqual(oldNode.getAttributes() != null ?
                                                       oldNode.getAttributes().getAttribute() : null,
                                                       this.selectedAttrsCache);
            // Data guide settings count as dirty when the panel holds settings that the node
            // lacks or that differ from the node's.
            if (this.dataGuideSettings != null) {
                DataGuideSettingsType nodeSettings = ((DataSourceNodeType)_node.getData()).getDataGuideSettings();
                jsonPropDirty = nodeSettings == null || !(JSONHelper.equalDataGuideSettings(nodeSettings,
                                                        this.dataGuideSettings));
            }
            // Any entry at all counts, even one equal to what the node already stores.
            jsonColumnsDirty = (this.modifiedJSONColumns != null && !this.modifiedJSONColumns.isEmpty());
            
        needsUndo = attrsDirty || jsonPropDirty || jsonColumnsDirty || includeAllAttsDirty;
        
        if(needsUndo){
            // The node receives new AttributeType objects filled by copyAttribute, so later edits
            // in the panel do not reach the attributes recorded here.
            Attributes selectedAttrsContainer = new Attributes();
            List<AttributeType> selectedAttrList = selectedAttrsContainer.getAttribute();
            if (this.selectedAttrsCache != null && !this.selectedAttrsCache.isEmpty()) {
                for(AttributeType at  : this.selectedAttrsCache){
                    AttributeType clone = new AttributeType();
                    AttributeTypeHelper.copyAttribute(clone, at);
                    selectedAttrList.add(clone);
                }
            }
            try{
                // Everything up to endTrans runs inside one command transaction; any exception
                // aborts it and doWork returns false.
                CommandProcessor.getInstance().beginTrans(NodeMessagesLrb.get("DATASRC_INPUT"));
                List<ComplexProperty> prop_list = new ArrayList<ComplexProperty>();
                ComplexProperty co = new ComplexProperty("dataSourceAttributes", selectedAttrsContainer);
                co.setOldData(oldNode.getAttributes());
                prop_list.add(co);
                JSONColumnsType collJSONColTypes = ((DataSourceNodeType)oldNode.getData()).getJSONColumns();
                Map<String, JSONColumnsType.Attribute> currentMap = new HashMap<String, JSONColumnsType.Attribute>();
                if (collJSONColTypes != null) {
                    for (JSONColumnsType.Attribute attr : (List<JSONColumnsType.Attribute>) (List) collJSONColTypes.getAttribute()) {
                        currentMap.put(attr.getName(), attr);
                    }
                }
                // Only VALID attributes contribute, so MISSING or INVALID JSON columns drop out of
                // the new JSON column list. A column keeps the node's entry under its
                // alias-or-name key, or gets a default.
                allJSONColumns = new HashMap<String, JSONColumnsType.Attribute>();
                for (AttributeType at : selectedAttrsCache) {
                    if (at.getStatus().equals(AttributeStatus.VALID)) {
                        if (DatabaseMetadataUtils.isJSONDataType(at)) {
                            JSONColumnsType.Attribute currentAttr = currentMap.get((at.getAlias() != null) ? at.getAlias() : at.getName());
                            JSONColumnsType.Attribute jsAttr = null;
                            if (currentAttr == null) {
                                jsAttr = new JSONColumnsType.Attribute();
                                jsAttr.setName((at.getAlias() != null) ? at.getAlias() : at.getName());
                                DataGuideInfoType dgi = JSONHelper.getDefaultDataGuideInfo();
                                jsAttr.setDataGuideInfo(dgi);
                            } else {
                                jsAttr = currentAttr;
                            }
                            allJSONColumns.put(jsAttr.getName(), jsAttr);
                        } else {
                            // this attribute is not included in json columns, so remove from currentMap
                            JSONColumnsType.Attribute currentAttr = currentMap.get((at.getAlias() != null) ? at.getAlias() : at.getName());
                            if (null != currentAttr) {
                                currentMap.remove(currentAttr);
                            }
                        }
                    }
                }
                // Edits made through the data guide dialog replace same-keyed entries built above.
                if (modifiedJSONColumns != null) {
                    for (String key : modifiedJSONColumns.keySet()) {
                        JSONColumnsType.Attribute attribute = modifiedJSONColumns.get(key);
                        allJSONColumns.put(key, attribute);
                    }
                }

                // The new list follows the key-set order of a HashMap, which is unspecified, not
                // the order of the selection.
                JSONColumnsType dummyColTypes = new JSONColumnsType();
                Set<String> keys = allJSONColumns.keySet();
                for (String key : keys) {
                    JSONColumnsType.Attribute attr = allJSONColumns.get(key);
                    dummyColTypes.getAttribute().add(attr);
                }
                ComplexProperty jsonCol = new ComplexProperty("JSONColumnsType", dummyColTypes);
                jsonCol.setOldData(collJSONColTypes);
                prop_list.add(jsonCol);

                // When no settings dialog has been opened the new value handed over is null, with
                // the node's current settings recorded as the old value.
                ComplexProperty jsonProp = new ComplexProperty("jsonDataGuideSettings", dataGuideSettings);
                jsonProp.setOldData(((DataSourceNodeType)_node.getData()).getDataGuideSettings());
                prop_list.add(jsonProp);

                // The new value is the literal marker string, while the old value is the node's
                // current SQL expression.
                ComplexProperty oc = new ComplexProperty("SQL_EXPRESSION", "SQL_EXPRESSION_GENERATE");
                oc.setOldData(oldNode.getSQLExpression());
                prop_list.add(oc);

                Object val=oldNode.getData();
                // The include-all property is recorded only when the node's data is a
                // DataSourceNodeType.
                if(val instanceof DataSourceNodeType) {
                    DataSourceNodeType dsnAtts= (DataSourceNodeType)val;

                    ComplexProperty includeAllAtts = new ComplexProperty("INCLUDE_ALL_COLUMNS",
                                                                           chkIncludeAllAvailableAtts.isSelected());
                    includeAllAtts.setOldData(dsnAtts.isIncludeAllAvailableAttributes());
                    prop_list.add(includeAllAtts);
                }
                ((OdmrSDMUndoFilter)getData().getUndoFilter()).prepareUndoComplexPropertyList
                        (oldNode, getContext(), prop_list);

                // Runs inside the transaction, so an exception here aborts the whole change set as
                // well.
                oldNode.validate(true);

                CommandProcessor.getInstance().endTrans();
            } catch (Exception ex){
                theLogger.log(Level.SEVERE, ex.getMessage(), ex);
                // The transaction is aborted, so none of the prepared properties stays applied.
                CommandProcessor.getInstance().abortTrans();
                success = false;
            }
        }

        return success;
    }

    /**
     * Fills _context from the wizard model when the panel was built without one, then shows the
     * wizard's JSON settings button according to the version flag and, the first time only,
     * attaches a listener to it.
     */
    protected void pageSelected(TraversableContext traversableContext) {
        final DataSourceWizardModel wizModel = (DataSourceWizardModel)traversableContext.get("wizardModel");
        if (_context == null) {
            _context = wizModel.getContext();
        }
        super.pageSelected(traversableContext);
        JButton actionBtn = wizModel.getJsonSettingBtn();
        if (actionBtn != null) {
            actionBtn.setVisible(this._isDatabaseVersion12andUp);
            if (!isPageInitialized) {
                isPageInitialized = true;
                actionBtn.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // Settings are seeded from the wizard node or defaults only when the panel
                        // holds none, so later openings continue from the last confirmed settings;
                        // a confirm stores them in both the panel and the model.
                        DataSourceNodeType dsdt = (DataSourceNodeType)wizModel.getNode().getData();
                        if (dataGuideSettings == null) {
                            dataGuideSettings = dsdt.getDataGuideSettings();
                            if (null == dataGuideSettings) {
                                dataGuideSettings = JSONHelper.initDataGuideSettings();
                            }
                        }
                        JSONParsingSettingsPanel dialog = new JSONParsingSettingsPanel(_context, dataGuideSettings);
                        if (dialog.showAsDialog(DataSourceAttributesPanel.this)) {
                            dataGuideSettings = dialog.getDataGuideSettings();
                            wizModel.setDataGuideSettings(dataGuideSettings);
                        }
                    }
                });

            }

        }
    }

    /**
     * Serves both the JSON settings button, recognised by its text (buttons with any other text
     * are ignored), and the data type combo, whose changes refresh the edit button. Here confirmed
     * settings stay in the panel field alone, for doWork to compare.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() instanceof JButton) {
            if (!((JButton)e.getSource()).getText().equals(DataSourceAttributesDialog.JSON_SETTINGS_TEXT)) {
                return;
            }
            // Node mode only, since it reads _node's data.
            DataSourceNodeType dsdt = (DataSourceNodeType)_node.getData();
            if (dataGuideSettings == null) {
                dataGuideSettings = dsdt.getDataGuideSettings();
                if (null == dataGuideSettings) {
                    dataGuideSettings = JSONHelper.initDataGuideSettings();
                }
            }
            JSONParsingSettingsPanel dialog = new JSONParsingSettingsPanel(_context, dataGuideSettings);
            if (dialog.showAsDialog(this)) {
                dataGuideSettings = dialog.getDataGuideSettings();
            }
        } else if (e.getSource() instanceof JSONJComboBox) {
            enableEditButton();
        }
    }

    /**
     * The JSON settings button belongs to the wizard model and is shared, so it is hidden whenever
     * this page is left.
     */
    protected void pageDeselected(TraversableContext traversableContext) throws TraversalException {
        super.pageDeselected(traversableContext);
        JButton actionBtn = ((DataSourceWizardModel)traversableContext.get("wizardModel")).getJsonSettingBtn();
        if (actionBtn != null)
            actionBtn.setVisible(false);
    }

    /**
     * Checks whether the workflow node of the context is writable.
     * @return false if the context node is a read-only workflow node, true otherwise.
     */
    public boolean isWritable() {
        boolean writable = true;
        // Requires _context to be non-null, since its node is read directly.
        if (this._context.getNode() instanceof WorkflowNode) {
            if (((WorkflowNode)this._context.getNode()).isReadOnly()) {
                writable = false;
            }
        }
        return writable;
    }

    private JButton jSelectBtn;

    private JButton jSelectAllBtn;

    private JButton jRemoveBtn;

    private JButton jRemoveAllBtn;

    private DataMinerTablePanel availAttrsPanel;

    private DataMinerTablePanel selAttrsPanel;

    private JButton jChangeDsBtn;

    private JLabel jChangeDsLbl;

    private JTextField jTableTxt;
    /**
     * Visible only with the version flag set; its state is read by the selection listeners,
     * doValidation and doWork.
     */
    private JCheckBox chkIncludeAllAvailableAtts;

    /**
     * Holds statusLabel; hidden unless exactly one JSON row is selected on the right.
     */
    private JPanel statusPanel;

    /**
     * Marks the include-all flag as changed and applies the new state: checking moves everything
     * to the selected side and disables the shuttle buttons, while unchecking only enables them
     * again and moves nothing back.
     */
    private class IncludeAllAvailableAttsListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            includeAllAttsDirty = true;
            boolean isAllSelected = chkIncludeAllAvailableAtts.isSelected();
            moveAllAvailableAttsToSelectedAtts(isAllSelected);
        }

    }
}
