/*
 * Builds the editor page where a user picks the JSON source column of a query node, browses that
 * column's data guide as a tree, and chooses which JSON paths become output attributes and which
 * carry filters. The constructor copies the parent editor's saved attributes and filters into two
 * maps keyed by JSON path. initComponents, initRes and initUI must then run in that order, because
 * the later steps configure widgets the first creates. Column picks, view changes and tree edits
 * update those maps, rebuild the parent's lists from the map values and mark them dirty. reload
 * fetches the data guide and repopulates both tabs.
 */
package oracle.dmt.dataminer.workflow.dialog.jsonQuery;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.tree.TreePath;

import oracle.bali.ewt.help.HelpUtils;
import oracle.dmt.dataminer.controls.ControlsLrb;
import oracle.dmt.dataminer.controls.DataMinerCombBox;
import oracle.dmt.dataminer.controls.JSONElement;
import oracle.dmt.dataminer.controls.JSONFilterCellEditor;
import oracle.dmt.dataminer.controls.JSONFilterObject;
import oracle.dmt.dataminer.controls.JSONQueryStructureTreeTable;
import oracle.dmt.dataminer.controls.JSONSearchListener;
import oracle.dmt.dataminer.controls.JSONStructureDefaultTreeTableModel;
import oracle.dmt.dataminer.controls.JSONStructurePanel;
import oracle.dmt.dataminer.controls.dialog.DialogHelper;
import oracle.dmt.dataminer.server.ServerConstants;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.utils.ConfigUtils;
import oracle.dmt.dataminer.workflow.dialog.AbstractPanel;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.DataGuideProvider;
import oracle.dmt.dataminer.workflow.model.DataProvider;
import oracle.dmt.dataminer.workflow.model.JSONQueryNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.DataGuideType;
import oracle.dmt.dataminer.workflow.xmlschema.JSONAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.JSONAttributesType;
import oracle.dmt.dataminer.workflow.xmlschema.JSONFilterType;
import oracle.dmt.dataminer.workflow.xmlschema.JSONFilterType.FilterElement;
import oracle.dmt.dataminer.workflow.xmlschema.JSONQueryNodeType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.dialogs.MessageDialogPersistence;
import oracle.javatools.icons.OracleIcons;

/**
 * Acts as a NameChangeListener so that renamed output columns reach the saved JSON attributes and
 * filters; of the three callbacks, only jsonColNameChanged changes anything.
 */
public class JSONPanel extends AbstractPanel<JSONQueryNode> implements NameChangeListener {
    private JSONStructurePanel2 _JSONStructurePanel2;
    private JSONDataPanel _JSONDataPanel;
    private JSONQueryEditorPanel _parent;
    /**
     * Combo box entry now in use. It is compared by identity with SELECT_A_COLUMN and with the
     * combo box selection, so it must be the same instance that was placed in the combo box model.
     */
    private UserObject _curJSONCol = null;
    /**
     * Set by the view combo box listener. When this flag or _selectedAttrsOnly is true, reload
     * passes both flags to reload2 and passes no collected attributes.
     */
    private boolean _withFiltersOnly = false;
    private boolean _selectedAttrsOnly = false;
    /**
     * Derived from the database version in the constructor. It decides whether the filter settings
     * button and label, the filter view choices, the filter column width and the filter toolbar
     * buttons exist. Those buttons are only created when it is true, so code that touches them
     * checks it first.
     */
    boolean _filterSupport = false;
    
    /**
     * Working copy of the selected JSON attributes, keyed by path, so a path appears at most once.
     * After each change the parent's attribute list is cleared and refilled from these values, in
     * HashMap order rather than the order of selection.
     */
    private Map<String, JSONAttributeType> _JSONAttributesMap = new HashMap<String, JSONAttributeType> ();
    /**
     * Working copy of the filters, keyed by the path of each filter's JSON attribute, and written
     * back to the parent the same way as the attribute map.
     */
    private Map<String, JSONFilterType.FilterElement> _JSONFiltersMap = new HashMap<String, JSONFilterType.FilterElement>();

    /**
     * Placeholder entry with INVALID status, shown first in the combo box when no source column
     * has been saved. Each constructor rebuilds it, and it is compared by identity wherever it is
     * tested.
     */
    private static UserObject SELECT_A_COLUMN;
    /**
     * JSON path that the selection and unnest handlers skip, so it is never stored as an
     * attribute.
     */
    private static String JSON_STARTING_ARRAY = "$.\"[*]\"";

    public JSONPanel(Context context, JSONQueryEditorPanel parent) {
        super(context, parent.getData());
        // Only checked when assertions are enabled; the context has already been handed to the
        // superclass by this point.
        assert context != null : "Context must not be null.";
        this._parent = parent;

        // The placeholder's label is the localized prompt text, and its INVALID status sets it
        // apart from real columns.
        AttributeType invalidAttr = new AttributeType();
        invalidAttr.setName(DialogsLrb.get("JSON_QUERY_SOURCE_SELECT_COLUMN"));
        invalidAttr.setStatus(AttributeStatus.INVALID);
        SELECT_A_COLUMN = new UserObject(invalidAttr);
        // Seeds the attribute map from the saved attributes. A later entry with a path already
        // seen replaces the earlier one.
        JSONAttributesType att = this._parent.getJSONAttributes();
        if (att != null) {
            List<JSONAttributeType> attrs = att.getJSONAttribute();
            for (JSONAttributeType jAtt :attrs) 
               this._JSONAttributesMap.put(jAtt.getPath(), jAtt);
        }
          
       // Must be computed before initUI runs, because the structure panel built there and the
       // filter button setup both read it.
       _filterSupport = DbVersionHelper.isDB122Up(ConfigUtils.getDatabaseVersion(context));
       JSONFilterType filters = this._parent.getJSONFilters();
       if (filters != null) {
           List<JSONFilterType.FilterElement> fes = filters.getFilterElement();
           for (JSONFilterType.FilterElement fe: fes) 
               this._JSONFiltersMap.put(fe.getJSONAttribute().getPath(), fe);            
        }

        // Widgets are created first, then given localized text, then wired to data; reversing the
        // order would dereference null widget fields.
        this.initComponents();
        this.initRes();
        this.initUI();
    }

    @Override
    public void initRes() {
        jColumnLabel.setText(DialogsLrb.get("JSON_QUERY_SOURCE_JSON_DATA_COL"));
        // Links the label to the combo box so that the label's mnemonic and accessible name refer
        // to it.
        jColumnLabel.setLabelFor(jColumnComboBox);
        jStatusIconLabel.setIcon(OracleIcons.getIcon("warning.png"));
        jStatusIconLabel.setToolTipText(DialogsLrb.get("JSON_QUERY_SOURCE_COLUMN_INVALID_TIP"));
        // Clears the placeholder text set in initComponents so that only the warning icon shows.
        jStatusIconLabel.setText("");
        infoMsg.setText(DialogsLrb.get("JSON_QUERY_MISSING_DATA_GUIDE_MESSAGE"));
        infoMsg.setIcon(OracleIcons.getIcon("warning.png"));
    }

    @Override
    public void initUI() {
        HelpUtils.setHelpID(this, this.getHelpTopic());
        // With filter support the button becomes an icon-only edit button and the label shows the
        // current match and apply-by settings. Otherwise both stay hidden and the filter settings
        // can't be opened from this page.
        if (_filterSupport) {
            jButtonFilterSettings.setText("");
            jButtonFilterSettings.setIcon(OracleIcons.getIcon("edit.png"));
            jButtonFilterSettings.setToolTipText(DialogsLrb.get("JSON_QUERY_SOURCE_FILTER_SETTINGS"));
            setFilterSettingsLabel();
        }
        else {
            jButtonFilterSettings.setVisible(false);
            jLabelFilterSettings.setVisible(false);            
        }
        
        infoMsg.setVerticalTextPosition(SwingConstants.TOP);
        Border emptyBorder = BorderFactory.createEmptyBorder(1, 1, 1, 1);
        infoMsg.setBorder(emptyBorder);
        // The info panel stays hidden until reload finds no data guide for the column.
        jInfoPanel.setVisible(false);
        jInfoPanel.setMaximumSize(new Dimension(100, 50));
        Border etchedBorder = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);
        jInfoPanel.setBorder(etchedBorder);
        jInfoPanel.setLayout(new BorderLayout());
        // infoMsg fills the BorderLayout centre, so the panel's size limits how much of the
        // message is visible.
        jInfoPanel.add(this.infoMsg);

        JSONQueryNode jSONQueryNode = this._parent.getData();
        // The parent node is used as a data guide source here and as a column source below, so it
        // has to implement both interfaces.
        DataGuideProvider dataGuideProvider = (DataGuideProvider) jSONQueryNode.findParentNode();

        /* Source Tab */
        this._JSONStructurePanel2 = new JSONStructurePanel2(super._context, jSONQueryNode, null, null, null, null, dataGuideProvider);
        this.jTabbedPane.add(SOURCE_TAB, this._JSONStructurePanel2);

        /* Data Tab */
        this._JSONDataPanel = new JSONDataPanel(super._context, this._parent);
        // The structure tab is added before the data tab, so it is the first tab.
        this.jTabbedPane.add(DATA_TAB, this._JSONDataPanel);

        /* load JSON data source column combobox */
        AttributeType jsonSourceAttr = this._parent.getJSONSourceColumn();

        // A null reference casts without error, which is why this result is null-checked before
        // its columns are read.
        DataProvider processedDataProvider = (DataProvider) jSONQueryNode.findParentNode();
        Vector vCol = new Vector();
        if (processedDataProvider != null) {
            List<AttributeType> attrs = processedDataProvider.getAttributes().getAttribute();
            for (AttributeType attr : attrs) {
                // only include supported dbDataType columns
                String JSONdbDataType = DatabaseMetadataUtils.getJSONDataType(attr.getDataType(), attr.getDataTypeQualifier());
                if (DatabaseMetadataUtils.isJSONTypeSupported(JSONdbDataType)) {
                    UserObject o = new UserObject(attr);
                    vCol.addElement(o);
                    // The saved column is matched by name ignoring case, so a saved "doc" selects
                    // a column named "DOC". A match hides the warning icon.
                    if (jsonSourceAttr != null && jsonSourceAttr.getName() != null
                            && jsonSourceAttr.getName().compareToIgnoreCase(attr.getName()) == 0) {
                        this._curJSONCol = o;
                        this.jStatusIconLabel.setVisible(false);
                    }
                }
            }
        }
        // With no matching column there are two cases. A saved name that no longer exists is shown
        // as a new INVALID entry at the end of the list, keeping the user's old choice visible.
        // With no saved name, the placeholder goes in at index 0 and is selected.
        if (this._curJSONCol == null) {
            // not specified yet or jsonSourceAttr has been renamed
            if (jsonSourceAttr != null && jsonSourceAttr.getName() != null) {
                // jsonSourceAttr is invalid after renaming
                AttributeType invalidAttr = new AttributeType();
                invalidAttr.setName(jsonSourceAttr.getName());
                invalidAttr.setDataType(jsonSourceAttr.getDataType());
                invalidAttr.setStatus(AttributeStatus.INVALID);
                UserObject ro = new UserObject(invalidAttr);
                this._curJSONCol = ro;
                vCol.addElement(ro);
            } else {
                this._curJSONCol = this.SELECT_A_COLUMN;
                vCol.add(0, this.SELECT_A_COLUMN);
            }
            this.jStatusIconLabel.setVisible(true);
        }

        // The model must be set before the selection. If setSelectedItem fires the action
        // listener, curr equals _curJSONCol, so at most the placeholder is removed.
        this.jColumnComboBox.setModel(new DefaultComboBoxModel<UserObject>(vCol));
        this.jColumnComboBox.setSelectedItem(this._curJSONCol);

        // reload runs for a matched column and also for a stale INVALID entry, whose data guide
        // lookup then decides whether the warning panel shows.
        if (this._curJSONCol != this.SELECT_A_COLUMN) {
            this.reload();
        }
    }
    
    /**
     * Converts the stored match and use-by settings to display text and formats both into the
     * label beside the settings button.
     */
    private void setFilterSettingsLabel() {
        JSONFilterType filters = this._parent.getJSONFilters();
        String filterMatch = ServerConstants.JSONFilterMatchSetting.toHuman(filters.getMatch());
        String applyBy = ServerConstants.JSONFilterApplySetting.toHuman(filters.getUseBy());
        String filterSettingsLbl = MessageFormat.format(DialogsLrb.get("JSON_QUERY_SOURCE_FILTER_SETTINGS_LBL"), new Object[] {
          filterMatch, applyBy });

        jLabelFilterSettings.setText(filterSettingsLbl);
    }

    /**
     * Creates the widgets with placeholder texts that initRes and initUI replace, wires the two
     * action listeners, and lays out the page.
     */
    private void initComponents() {
        this.jColumnLabel = new JLabel();
        this.jColumnComboBox = new DataMinerCombBox();
        this.jStatusIconLabel = new JLabel();
        this.jLabelFilterSettings = new JLabel();
        this.jButtonFilterSettings = new JButton();
        this.jTabbedPane = new JTabbedPane();
        this.jInfoPanel = new JPanel();

        this.jColumnLabel.setText("Column:");
        this.jColumnLabel.setName("jColumnLabel");

        this.jColumnComboBox.setName("jColumnComboBox");
        // Routes combo box selections to jColumnComboBoxActionPerformed, which also runs when code
        // calls setSelectedItem.
        this.jColumnComboBox.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        JSONPanel.this.jColumnComboBoxActionPerformed(evt);
                    }
                });

        this.jStatusIconLabel.setText("warnIcon");
        this.jStatusIconLabel.setVerticalAlignment(SwingConstants.BOTTOM);
        this.jStatusIconLabel.setName("jStatusIconLabel");
        this.jStatusIconLabel.setVerticalTextPosition(SwingConstants.BOTTOM);

        // The filter settings text lines up against the button.
        this.jLabelFilterSettings.setHorizontalAlignment(SwingConstants.TRAILING);
        this.jLabelFilterSettings.setText("jLabel1");
        this.jLabelFilterSettings.setName("jLabelFilterSettings");

        this.jButtonFilterSettings.setText("jButton1");
        // Equal minimum, maximum and preferred sizes keep the icon button at 21 by 21 pixels
        // whatever the layout does.
        this.jButtonFilterSettings.setMaximumSize(new Dimension(21, 21));
        this.jButtonFilterSettings.setMinimumSize(new Dimension(21, 21));
        this.jButtonFilterSettings.setName("jButtonFilterSettings");
        this.jButtonFilterSettings.setPreferredSize(new Dimension(21, 21));
        this.jButtonFilterSettings.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        JSONPanel.this.jButtonFilterSettingsActionPerformed(evt);
                    }
                });

        this.jTabbedPane.setName("jTabbedPane");

        this.jInfoPanel.setName("jInfoPanel");
        // Zero preferred width lets the layout stretch the info panel across the page instead of
        // sizing it to its text.
        this.jInfoPanel.setPreferredSize(new Dimension(0, 30));
        this.jInfoPanel.setLayout(new BorderLayout());

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // The tabbed pane, filter label and info panel stretch, while the column
        // label and combo box keep fixed widths.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.jTabbedPane, GroupLayout.DEFAULT_SIZE, 785, Short.MAX_VALUE).addGroup(layout.createSequentialGroup().addComponent(this.jColumnLabel, GroupLayout.PREFERRED_SIZE, 53, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.jColumnComboBox, GroupLayout.PREFERRED_SIZE, 228, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.jStatusIconLabel).addGap(18, 18, 18).addComponent(this.jLabelFilterSettings, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.jButtonFilterSettings, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addComponent(this.jInfoPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap()));

        // The column row and the filter row share one baseline row. Below come an 18 pixel gap,
        // the tabbed pane (preferred height 424, free to grow) and the info panel at its preferred
        // height.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.jColumnLabel).addComponent(this.jColumnComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(this.jStatusIconLabel)).addGroup(GroupLayout.Alignment.TRAILING, layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.jButtonFilterSettings, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(this.jLabelFilterSettings))).addGap(18, 18, 18).addComponent(this.jTabbedPane, GroupLayout.DEFAULT_SIZE, 424, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.jInfoPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap()));
    }

    /**
     * Ignores the placeholder. Any real choice removes the placeholder from the list, so the user
     * can't select it again. A column different from the current one is saved to the parent, the
     * maps are rebuilt from whatever lists the parent then returns, and the tree is reloaded and
     * marked dirty.
     */
    private void jColumnComboBoxActionPerformed(ActionEvent evt) {
        UserObject curr = (UserObject) this.jColumnComboBox.getSelectedItem();
        if (curr != this.SELECT_A_COLUMN) {
            // removeItem leaves the list unchanged when the placeholder has already gone.
            this.jColumnComboBox.removeItem(this.SELECT_A_COLUMN);

            if (this._curJSONCol != curr) {
                this._parent.setJSONSourceColumn(curr.getAttr());
                this._curJSONCol = curr;

                /* reset JSONQueryAttributes and JSONQueryFilters after column changed */
                JSONAttributesType att = this._parent.getJSONAttributes();
                // Both maps are emptied before refilling, so paths from the previous column don't
                // linger when the parent's lists no longer hold them.
                this._JSONAttributesMap.clear();
                this._JSONFiltersMap.clear();
                if (att != null) {
                    List<JSONAttributeType> attrs = att.getJSONAttribute();
                    for (JSONAttributeType jAtt : attrs)  
                        this._JSONAttributesMap.put(jAtt.getPath(), jAtt);
                }
                JSONFilterType filters = this._parent.getJSONFilters();
                if (filters != null) {
                    List<JSONFilterType.FilterElement> fes = filters.getFilterElement();
                    for (JSONFilterType.FilterElement fe: fes) 
                        this._JSONFiltersMap.put(fe.getJSONAttribute().getPath(), fe);            
                 }

                // The null check skips reloading and dirty marking when this runs before initUI
                // has created the structure panel.
                if (this._JSONStructurePanel2 != null) {
                    if (this._curJSONCol != this.SELECT_A_COLUMN) this.reload();
                    this._parent.setJSONDirty(true);
                }
            }
        }
    }
    /**
     * Opens the filter settings dialog on the parent editor's data. The label is refreshed once
     * showAsDialog returns, so any change to the match or apply-by settings appears at once.
     */
    private void jButtonFilterSettingsActionPerformed(ActionEvent evt) {
        FilterSettingsPanel fsp = new FilterSettingsPanel(this._parent);
        DialogHelper evm = new DialogHelper(fsp);
        evm.showAsDialog(this);
        setFilterSettingsLabel();

    }

    private DataMinerCombBox jColumnComboBox;
    private JLabel jColumnLabel;
    private JPanel jInfoPanel;
    private JLabel jStatusIconLabel;
    private JTabbedPane jTabbedPane;
    private JButton jButtonFilterSettings;
    private JLabel jLabelFilterSettings;

    /**
     * Created as a field initializer, so it exists before the constructor body calls initRes and
     * initUI, which set its text and place it in jInfoPanel.
     */
    private JLabel infoMsg = new JLabel();

    /**
     * Both tab titles are resolved once, when the class is loaded, not per panel.
     */
    private static String SOURCE_TAB = DialogsLrb.get("JSON_QUERY_SOURCE_STRUCTURE_TAB");
    private static String DATA_TAB = DialogsLrb.get("JSON_QUERY_SOURCE_DATA_TAB");

    /**
     * Topic id registered with HelpUtils in initUI.
     */
    protected String getHelpTopic() {
        return "json_attributes";
    }

    // load data guide from meta info (JSONQueryAttribute list) if provided
    private DataGuideType generateDataGuideFromMeta(AttributeType col) {
        DataGuideType dg = null;

        JSONQueryNodeType jData = (JSONQueryNodeType) this._parent.getData().getData();
        JSONAttributesType JSONQueryAttributes = jData.getJSONAttributes();
        // check if column is the same
        if (JSONQueryAttributes.getSource() != null && JSONQueryAttributes.getSource().compareTo(col.getName()) == 0) {
            dg = new DataGuideType();
            List<JSONAttributeType> JSONQueryAttrs = JSONQueryAttributes.getJSONAttribute();
            for (JSONAttributeType attr : JSONQueryAttrs) {
                DataGuideType.Item item = new DataGuideType.Item();
                item.setPath(attr.getPath());
                item.setType(attr.getDataType());
                dg.getItem().add(item);
            }
        }
        return dg;
    }
    
    /**
     * Returns the node data's saved attribute list, or a new empty list when no attribute section
     * exists, so callers never get null.
     */
    private List<JSONAttributeType> collectJSONAttributes() {
        List<JSONAttributeType> attrs = new ArrayList<JSONAttributeType>();
        JSONQueryNodeType jData = (JSONQueryNodeType) this._parent.getData().getData();
        if (null != jData.getJSONAttributes())
            attrs = jData.getJSONAttributes().getJSONAttribute();

        return attrs;

    }
    //
    // event processing
    //

    // NameChangeListener interface method
    public void relColNameChanged(String oldName, String newName) {
        //JSONQueryAttributes and JSONQueryFilters do not reference any column list, skip
    }

    /**
     * Renames the DB name only where both the path equals jsonViewName and the DB name equals
     * oldName, first in the attributes and then in each filter's attribute. For example, path
     * "$.name" with DB name NAME becomes FULL_NAME for oldName NAME and newName FULL_NAME, while a
     * matching path with a different DB name is left alone.
     */
    public void jsonColNameChanged(String jsonViewName, String oldName, String newName) {
        /* update JSONQueryAttributes and JSONQueryFilters */
        JSONAttributesType att = this._parent.getJSONAttributes();
        if (att != null) {
            List<JSONAttributeType> attrs = att.getJSONAttribute();
            for (JSONAttributeType jAtt : attrs)
                if (jAtt.getPath().compareTo(jsonViewName) == 0) {
                    if (jAtt.getDBName().compareTo(oldName) == 0)
                        jAtt.setDBName(newName);
                }
        }
        JSONFilterType filters = this._parent.getJSONFilters();
        if (filters != null) {
            List<JSONFilterType.FilterElement> fes = filters.getFilterElement();
            for (JSONFilterType.FilterElement fe: fes) {
                JSONAttributeType jAtt = fe.getJSONAttribute();
                if (jAtt.getPath().compareTo(jsonViewName) == 0) {
                    if (jAtt.getDBName().compareTo(oldName) == 0)
                        jAtt.setDBName(newName);
                }
            }              
        }
    }

    // NameChangeListener interface method
    public void aggColNameChanged(String jsonViewName, String oldName, List<String> JSONAttrNames,
                                  String newName, String newDbName) {
        //no aggregate attributes, skip
    }

    // reload JSON Tree
    private void reload() {
        _JSONStructurePanel2.getJsonTree().getTree().setRootVisible(true);
        DataGuideType dg = null;
        try {
            dg = this._parent.getDataGuide();
            // Both tabs are cleared before any population, so a column with no usable guide leaves
            // them empty instead of showing the previous column.
            _JSONStructurePanel2.clearTree();
            this._JSONDataPanel.clear();

            if (dg == null) {
                /* no dataGuide, display message */
                // check if same column and addidtion attribute exists in metadata section
                if (this._parent.getJSONSourceColumn() != null)
                    dg = this.generateDataGuideFromMeta(this._parent.getJSONSourceColumn());
                this.jStatusIconLabel.setVisible(true);
                this.jInfoPanel.setVisible(true);
                if (dg != null) {
                    // set loading status on the tree model
                    JSONStructureDefaultTreeTableModel treeModel =
                        (JSONStructureDefaultTreeTableModel) _JSONStructurePanel2.getJsonTree().getTree().getModel();
                    // The loading status is set on the model before reload2 fills the nodes.
                    treeModel.setLoadingStatus();

                    // call super class to populate nodes
                    _JSONStructurePanel2.reload2(this._curJSONCol.getAttr(), null, dg, collectJSONAttributes(),
                                                null, false, false);
                }
            } else {
                // dataGuide exists, set it
                this.jInfoPanel.setVisible(false);
                this.jStatusIconLabel.setVisible(false);
                if (dg != null) {
                    // set loading status on the tree model
                    JSONStructureDefaultTreeTableModel treeModel =
                        (JSONStructureDefaultTreeTableModel) _JSONStructurePanel2.getJsonTree().getTree().getModel();
                    treeModel.setLoadingStatus();

                    // call super class to populate nodes
                    if (this._withFiltersOnly || this._selectedAttrsOnly) {
                        _JSONStructurePanel2.reload2(this._curJSONCol.getAttr(),
                                                this._parent.getJSONAttributes().getJSONAttribute(), dg, null,
                                                this._parent.getJSONFilters().getFilterElement(),
                                                this._withFiltersOnly, this._selectedAttrsOnly);
                    } else {
                        _JSONStructurePanel2.reload2(this._curJSONCol.getAttr(),
                                                this._parent.getJSONAttributes().getJSONAttribute(), dg, collectJSONAttributes(),
                                                this._parent.getJSONFilters().getFilterElement(), false, false);
                    }

                    // The data tab is reloaded only when a real data guide exists, not for a guide
                    // built from metadata.
                    this._JSONDataPanel.reload();
                }
            }
            // Runs after population so that the counts in the title match the new tree and the
            // attribute map.
            this._JSONStructurePanel2.updatePanelTitle();
        } catch (Exception ex) {
            // be careful and make sure that no exception propagates out of this
            this.jStatusIconLabel.setVisible(true);
            MessageDialog.error(this, ex.toString(), DialogsLrb.get("WARNING_TITLE"), null);
        }
    }

    //
    // inner classes
    //

    private class JSONStructurePanel2 extends JSONStructurePanel implements JSONAddAggregationSelectionChange {
        /**
         * Control bar widgets. The filter label and the edit, copy, paste and clear buttons are
         * only created when filters are supported.
         */
        private JLabel jViewLabel;
        private JComboBox<String> jViewComboBox;
        private JButton jSelectButton;
        private JButton jDeselectButton;
        private JLabel jFilterLabel;
        private JButton jEditButton;
        private JButton jCopyButton;
        private JButton jPasteButton;
        private JButton jClearButton;
        private JSeparator jSeparator;
        /**
         * Filter taken by the last successful copy. It stays set across later copies and enables
         * paste until this panel is discarded.
         */
        private JSONFilterObject copyFilter=null;

        public JSONStructurePanel2(Context ctxt, AbstractDataNode dataNode, AttributeType jsonCol,
                                   List<JSONAttributeType> jsonAttrs,
                                   List<JSONAttributeType> jsonAttributes,
                                   List<JSONFilterType.FilterElement> jsonFilterElms,
                                   DataGuideProvider dataGuideProvider) {
            // The trailing true is passed straight to JSONStructurePanel; the page's own arguments
            // here are the node and its data guide provider.
            super(ctxt, dataNode, jsonCol, jsonAttrs, jsonAttributes, jsonFilterElms, dataGuideProvider, true);
        }

        @Override
        protected void setPreferredColumnWidth() {
            // Only the last column absorbs resizing. The data and unnest columns are pinned to 80
            // and 60 pixels by equal minimum and maximum widths, and the filter column gets a
            // preferred width only when it exists.
            this.jsonTree.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
            // JSON: json_attributes
            this.jsonTree.getColumnModel().getColumn(JSONElement.JSON_ATTRIBUTE_COLUMN).setPreferredWidth(200);
            // JSON: json_types
            this.jsonTree.getColumnModel().getColumn(JSONElement.JSON_DATA_COLUMN).setMinWidth(80);
            this.jsonTree.getColumnModel().getColumn(JSONElement.JSON_DATA_COLUMN).setMaxWidth(80);
            // JSON: json_unnest
            this.jsonTree.getColumnModel().getColumn(JSONElement.JSON_UNNESTED_COLUMN).setMinWidth(60);
            this.jsonTree.getColumnModel().getColumn(JSONElement.JSON_UNNESTED_COLUMN).setMaxWidth(60);
            if (_filterSupport)
                 // JSON: json_filters
                this.jsonTree.getColumnModel().getColumn(JSONElement.JSON_FILTER_COLUMN).setPreferredWidth(200);
        }

        @Override
        protected void setPanelTitle() {
            this.titleLabel.setText(ControlsLrb.get("JSON_GUIDE_STRUCTURE_PANEL_TITLE"));
        }

        /**
         * Shown after a paste skipped nodes whose data type differs from the copied filter. A
         * stored FALSE for the key is first switched to true, then the message is shown through
         * the optional information dialog under that same key.
         */
        private void discardJSONFilterPasteWarning() {
            MessageDialogPersistence p = MessageDialog.getPersistence();
            Boolean confirmed = p.getConfirmed("warnDiscardJSONFilterPaste");
            if (Boolean.FALSE.equals(confirmed))
                p.setConfirmed("warnDiscardJSONFilterPaste", true);
            String msg = DialogsLrb.get("JSON_QUERY_SOURCE_JSON_FILTER_PASTE_WARNING");
            MessageDialog.optionalInformation("warnDiscardJSONFilterPaste", Ide.getMainWindow(), msg, DialogsLrb.get("WARNING_TITLE"), null);
        }

        /**
         * Fills the control bar with the view selector and the include and exclude buttons. When
         * filters are supported it adds the filter edit, copy, paste and clear buttons. It ends
         * with the search field.
         */
        @Override
        protected void setupControlBar() {
            this.jViewLabel = new JLabel();
            this.jViewComboBox = new JComboBox();
            this.jSelectButton = new JButton();
            this.jDeselectButton = new JButton();
            this.jSeparator = new JSeparator(SwingConstants.VERTICAL);

            // These localized strings are both the combo box items and the values the view
            // listener compares against with equals.
            final String viewAll = DialogsLrb.get("JSON_QUERY_SOURCE_JSON_VIEW_ALL");
            final String VIEW_SELECTED = DialogsLrb.get("JSON_QUERY_SOURCE_JSON_VIEW_SELECTED");
            final String VIEW_FILTERS  = DialogsLrb.get("JSON_QUERY_SOURCE_JSON_VIEW_FILTERS");
            final String VIEW_SELECTED_AND_FILTERS  = DialogsLrb.get("JSON_QUERY_SOURCE_JSON_VIEW_SELECTED_AND_FILTERS");

            // Include and exclude stay disabled until selectionChanged sees selected rows.
            this.jSelectButton.setEnabled(false);
            this.jDeselectButton.setEnabled(false);

            this.jViewLabel.setText(DialogsLrb.get("JSON_QUERY_SOURCE_JSON_VIEW"));
            this.jViewLabel.setLabelFor(this.jViewComboBox);
            
            Vector vView = new Vector();
            vView.add(viewAll);
            vView.add(VIEW_SELECTED);
            // The two filter views are offered only with filter support, so the list has two or
            // four entries, in this order.
            if (_filterSupport) {
                vView.add(VIEW_FILTERS);
                vView.add(VIEW_SELECTED_AND_FILTERS);
            }
            this.jViewComboBox.setModel(new DefaultComboBoxModel(vView));
            this.jViewComboBox.setSelectedItem(viewAll);
            this.jViewComboBox.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                            String currView = (String) JSONStructurePanel2.this.jViewComboBox.getSelectedItem();
                            // Each view maps to two flags. Selected and filters sets both true,
                            // filters sets only _withFiltersOnly, selected sets only
                            // _selectedAttrsOnly, and all clears both. A full reload then rebuilds
                            // the tree for the new view.
                            JSONPanel.this._withFiltersOnly = (currView.equals(VIEW_FILTERS) || currView.equals(VIEW_SELECTED_AND_FILTERS)) ? true : false;
                            JSONPanel.this._selectedAttrsOnly = (currView.equals(VIEW_SELECTED) || currView.equals(VIEW_SELECTED_AND_FILTERS)) ? true : false;
                            JSONPanel.this.reload();
                        }
                    });
            this.jSelectButton.setIcon(OracleIcons.getIcon("messageAsync.png"));
            this.jSelectButton.setToolTipText(DialogsLrb
                                              .get("JSON_QUERY_SOURCE_JSON_INCLUDE_ATTRS_TOOLTIP"));
            this.jSelectButton.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                            // Marks the selected tree rows as included attributes, which reaches
                            // jsonAttrSelectionChanged with the changed paths.
                            JSONStructurePanel2.this.jsonTree.selectNodes(true);
                        }
                    });
            this.jDeselectButton.setIcon(DataMinerIcons.get(Icons.ATTR_IGNORE));
            this.jDeselectButton.setToolTipText(DialogsLrb
                                                .get("JSON_QUERY_SOURCE_JSON_EXCLUDE_ATTRS_TOOLTIP"));
            this.jDeselectButton.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                            JSONStructurePanel2.this.jsonTree.selectNodes(false);
                        }
                    });

            this.controlBar.add(this.jViewLabel);
            this.controlBar.add(this.jViewComboBox);
            this.controlBar.add(this.jSelectButton);
            this.controlBar.add(this.jDeselectButton);
            this.controlBar.add(this.jSeparator);

            if (_filterSupport) {
                this.jFilterLabel = new JLabel();
                this.jEditButton = new JButton();
                this.jCopyButton = new JButton();
                this.jPasteButton = new JButton();
                this.jClearButton = new JButton();
                
                // All filter buttons start disabled, and selectionChanged enables them according
                // to the selected rows.
                this.jEditButton.setEnabled(false);
                this.jCopyButton.setEnabled(false);
                this.jPasteButton.setEnabled(false);
                this.jClearButton.setEnabled(false);
            
                this.controlBar.add(this.jFilterLabel);
                this.controlBar.add(this.jEditButton);
                this.controlBar.add(this.jCopyButton);
                this.controlBar.add(this.jPasteButton);
                this.controlBar.add(this.jClearButton);
            
              this.jFilterLabel.setText(DialogsLrb.get("JSON_QUERY_SOURCE_JSON_FILTER"));
              this.jEditButton.setIcon(OracleIcons.getIcon("edit.png"));
              this.jEditButton.setToolTipText(DialogsLrb.get("JSON_QUERY_SOURCE_JSON_FILTER_EDIT_TOOLTIP"));
              this.jEditButton.addActionListener(new ActionListener() {
                          public void actionPerformed(ActionEvent evt) {
                              // Acts on the first selected row only. Editing of its filter cell
                              // starts, then the returned editor, which must be a
                              // JSONFilterCellEditor, is activated.
                              int[] selRows = JSONStructurePanel2.this.jsonTree.getSelectedRows();
                              if (selRows == null || selRows.length == 0) 
                                  return;

                              JSONStructurePanel2.this.jsonTree.editCellAt(selRows[0], JSONElement.JSON_FILTER_COLUMN);
                              JSONFilterCellEditor currEditor = 
                                  (JSONFilterCellEditor)JSONStructurePanel2.this.jsonTree.getCellEditor(selRows[0], JSONElement.JSON_FILTER_COLUMN);
                              currEditor.activate();
                          }
                      });
                this.jCopyButton.setIcon(OracleIcons.getIcon("copy.png"));
                this.jCopyButton.setToolTipText(DialogsLrb.get("JSON_QUERY_SOURCE_JSON_FILTER_COPY_TOOLTIP"));
                this.jCopyButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        // Copies from the first selected row only. The row's tree path gives the
                        // node, the model maps its element id to a JSON path, and a copy is made
                        // only when that path has a filter in the map. Paste is enabled whenever
                        // some copy exists, so copying from an unfiltered row keeps an earlier
                        // copy pasteable.
                        int[] selRows = JSONStructurePanel2.this.jsonTree.getSelectedRows();
                        if (selRows == null || selRows.length == 0) 
                          return;

                        boolean copied = false;
                        TreePath selTreePath = JSONStructurePanel2.this.jsonTree.getTree().getPathForRow(selRows[0]);
                        if (selTreePath == null) 
                            return;

                        JSONElement node = (JSONElement)selTreePath.getLastPathComponent();
                        JSONStructureDefaultTreeTableModel jsonModel = (JSONStructureDefaultTreeTableModel)JSONStructurePanel2.this.getJsonTree().getTreeModel();
                        String JSONPath = jsonModel.getJSONElementPathByID(node.getElementID());
                        if (JSONPath == null) 
                            return;

                        FilterElement fe = JSONPanel.this._JSONFiltersMap.get(JSONPath);
                        if (fe != null) {
                            copied = true;
                            JSONFilterObject clone = (JSONFilterObject)node.getValue(JSONElement.JSON_FILTER_COLUMN);
                              // A new JSONFilterObject is built from the node's data type,
                              // operator and conditions, kept apart from the cell's own object.
                              JSONStructurePanel2.this.copyFilter = 
                                  new JSONFilterObject(clone.getDataType(), clone.getOperator(), clone.getConditions());                                        
                        }

                        JSONStructurePanel2.this.jPasteButton.setEnabled(JSONStructurePanel2.this.copyFilter!=null);
                    }
                });
                
                this.jPasteButton.setIcon(OracleIcons.getIcon("paste.png"));
                this.jPasteButton.setToolTipText(DialogsLrb.get("JSON_QUERY_SOURCE_JSON_FILTER_PASTE_TOOLTIP"));
                this.jPasteButton.addActionListener(new ActionListener() {
                          public void actionPerformed(ActionEvent evt) {
                              // Applies the copied filter to every selected row whose data type
                              // matches it. An existing filter gets the copied operator and
                              // conditions, while a row without one gets a new filter element.
                              // Pasting a NUMBER filter onto one NUMBER row and one STRING row
                              // fills the first, skips the second and shows the warning.
                              int[] selRows = JSONStructurePanel2.this.jsonTree.getSelectedRows();
                              if (selRows == null || selRows.length == 0) 
                                  return;
                              boolean pasted = false;
                              boolean discarded = false;
                              TreePath selTreePath = null;
                              JSONElement node = null;
                              JSONStructureDefaultTreeTableModel jsonModel = (JSONStructureDefaultTreeTableModel)JSONStructurePanel2.this.getJsonTree().getTreeModel();
                              List<TreePath> treePaths = new ArrayList<TreePath>();
                              for (int i=0; i<selRows.length; i++) {
                                 selTreePath = JSONStructurePanel2.this.jsonTree.getTree().getPathForRow(selRows[i]);
                                  if (selTreePath == null) continue;

                                  node = (JSONElement)selTreePath.getLastPathComponent();
                                  String JSONPath = jsonModel.getJSONElementPathByID(node.getElementID());
                                  if (JSONPath == null) continue;

                                  FilterElement fe = JSONPanel.this._JSONFiltersMap.get(JSONPath);
                                  if (fe != null) {
                                     // Match is checked against the type stored in the existing
                                     // filter's attribute; on a mismatch the row is left unchanged
                                     // and counted as discarded.
                                     if (JSONStructurePanel2.this.copyFilter.getDataType().equals(fe.getJSONAttribute().getDataType())) {
                                          node.setValue(new JSONFilterObject(JSONStructurePanel2.this.copyFilter.getDataType(), JSONStructurePanel2.this.copyFilter.getOperator(), JSONStructurePanel2.this.copyFilter.getConditions()), JSONElement.JSON_FILTER_COLUMN);
                                          fe.setOperator(JSONStructurePanel2.this.copyFilter.getOperator());
                                          fe.setConditions(JSONStructurePanel2.this.copyFilter.getConditions());
                                          treePaths.add(selTreePath);
                                          JSONStructurePanel2.this.jsonTree.addRowSelectionInterval(i,i);
                                          pasted = true;
                                      } else {
                                          discarded = true;
                                      }
                                  } else {
                                    // Without a filter, the node's own data column decides whether
                                    // the copied filter fits.
                                    String dType = (String)node.getValue(JSONElement.JSON_DATA_COLUMN);
                                    if (JSONStructurePanel2.this.copyFilter.getDataType().equals(dType)) {
                                       node.setValue(new JSONFilterObject(JSONStructurePanel2.this.copyFilter.getDataType(), JSONStructurePanel2.this.copyFilter.getOperator(), JSONStructurePanel2.this.copyFilter.getConditions()), JSONElement.JSON_FILTER_COLUMN);
                                       fe = new FilterElement();
                                       JSONAttributeType a = new JSONAttributeType();
                                        a.setPath(JSONPath);
                                        a.setDataType((String)node.getValue(JSONElement.JSON_DATA_COLUMN));
                                        // ARRAY nodes are marked for unnesting, matching what the
                                        // selection and filter handlers do for new attributes.
                                        if (a.getDataType().compareToIgnoreCase("ARRAY")==0) {
                                            a.setUnnest(Boolean.TRUE);
                                        }
                                        // DB data type and DB name are taken as shown in the
                                        // node's columns, not converted or generated as in
                                        // jsonAttrSelectionChanged.
                                        a.setDBDataType((String)node.getValue(JSONElement.JSON_DB_DATA_COLUMN));
                                        a.setDBName((String)node.getValue(JSONElement.JSON_DB_ATTRIBUTE_COLUMN));
                                        a.setStatus(AttributeStatus.VALID);
                                        fe.setJSONAttribute(a);
                                        fe.setOperator(JSONStructurePanel2.this.copyFilter.getOperator());
                                        fe.setConditions(JSONStructurePanel2.this.copyFilter.getConditions());

                                        JSONPanel.this._JSONFiltersMap.put(JSONPath, fe);
                                        treePaths.add(selTreePath);
                                        JSONStructurePanel2.this.jsonTree.addRowSelectionInterval(i,i);
                                        pasted = true;
                                    } else 
                                        discarded = true;
                                }
                              }
                              if (pasted) {
                                  /* update JSONQueryFilters */
                                  JSONPanel.this._parent.getJSONFilters().getFilterElement().clear();
                                  JSONPanel.this._parent.getJSONFilters().getFilterElement().addAll(JSONPanel.this._JSONFiltersMap.values());
                                  JSONPanel.this._parent.setJSONFilterDirty(true);
                               }
                               // The selection is reset to exactly the rows that received the
                               // filter.
                               if (!treePaths.isEmpty()) {
                                    JSONStructurePanel2.this.jsonTree.getTree().clearSelection();
                                    JSONStructurePanel2.this.jsonTree.getTree().setSelectionPaths(treePaths.toArray(new TreePath[0]));
                               }                               
                               if (discarded)
                                   discardJSONFilterPasteWarning();
                               // Repaints the tree table so that the new filter cells appear.
                               JSONStructurePanel2.this.jsonTree.updateUI();
                          }
                      });
              
                this.jClearButton.setIcon(OracleIcons.getIcon("clear.png"));
                this.jClearButton.setToolTipText(DialogsLrb.get("JSON_QUERY_SOURCE_JSON_FILTER_CLEAR_TOOLTIP"));
                this.jClearButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                      JSONStructurePanel2.this.removeFilter();
                        }
                    });
                  
            }
            // The search listener gets this panel, and the search field is added last, after any
            // filter buttons, and enabled.
            listener = new JSONSearchListener(JSONStructurePanel2.this);
            JSONStructurePanel2.this.searchField.addSearchListener(listener);
            JSONStructurePanel2.this.controlBar.add(JSONStructurePanel2.this.searchField);
            this.searchField.setEnabled(true);

        }

        /**
         * Removes the filters of every selected row whose path is in the filter map and empties
         * those cells. The parent's filter list is rebuilt and marked dirty only when something
         * was removed. Clear is then disabled, since no selected row keeps a filter.
         */
        private void removeFilter() {
            int[] selRows = jsonTree.getSelectedRows();
            if (selRows == null || selRows.length == 0) 
                return;

            boolean removed = false;
            TreePath selTreePath = null;
            JSONElement node = null;
            for (int i=0; i<selRows.length; i++) {
                selTreePath = jsonTree.getTree().getPathForRow(selRows[i]);
                if (selTreePath == null) continue;
                node = (JSONElement)selTreePath.getLastPathComponent();
                String JSONPath = ((JSONStructureDefaultTreeTableModel)getJsonTree().getTreeModel()).getJSONElementPathByID(node.getElementID());
                if (JSONPath == null) continue;

                FilterElement fe = JSONPanel.this._JSONFiltersMap.get(JSONPath);
                if (fe != null) {
                    JSONPanel.this._JSONFiltersMap.remove(JSONPath);
                    node.setValue(null, JSONElement.JSON_FILTER_COLUMN);
                    removed = true;
                }
            }
            if (removed) {
                /* update JSONQueryFilters */
                JSONPanel.this._parent.getJSONFilters().getFilterElement().clear();
                JSONPanel.this._parent.getJSONFilters().getFilterElement().addAll(JSONPanel.this._JSONFiltersMap.values());
                JSONPanel.this._parent.setJSONFilterDirty(true);
            }
            jsonTree.updateUI();
            this.jClearButton.setEnabled(false);
        }
        
        @Override
        // use JSONQueryStructureTreeTable as the JSON tree
        protected void createJSONTree() {
            /* Create the tree table and add the selection listener to it */
            this.jsonTree = new JSONQueryStructureTreeTable(this.getContext(), _filterSupport);
            this.jsonTree.setMultiSelectionMode();
            ((JSONQueryStructureTreeTable) this.jsonTree).addSelectionChangeListener(this);
        }

        //
        // JSONAddAggregationSelectionChange interface method
        //
        public void selectionChanged() {
            int[] selRows = this.jsonTree.getSelectedRows();
            if (null == selRows || 0 == selRows.length) {
               if (_filterSupport) {
                 this.jEditButton.setEnabled(false);
                 this.jClearButton.setEnabled(false);
                 this.jCopyButton.setEnabled(false);
                 this.jPasteButton.setEnabled(false);
               }
               return;
            }

            // enable/disable buttons
            this.jSelectButton.setEnabled(selRows.length > 0);
            this.jDeselectButton.setEnabled(selRows.length > 0);
            boolean hasFilter = false;
            boolean hasPredicate = false;
            TreePath selTreePath = null;
            for (int i=0; i<selRows.length; i++) {
                selTreePath = this.jsonTree.getTree().getPathForRow(selRows[i]);
                if (selTreePath == null) continue;
                JSONElement node = (JSONElement)selTreePath.getLastPathComponent();
                String JSONPath = ((JSONStructureDefaultTreeTableModel)getJsonTree().getTreeModel()).getJSONElementPathByID(node.getElementID());
                if (JSONPath == null) continue;
                // Only nodes whose data type supports predicates can count as filtered, so a
                // condition on any other type doesn't enable clear or copy.
                if (DatabaseMetadataUtils.isJSONPredicateSupported(node.getDataType())) {
                   hasPredicate = true;
                   if (node.getFilterConditions() != null && !node.getFilterConditions().isEmpty()) {
                       hasFilter = true;
                   }
                }
            }
            if (_filterSupport) {
                this.jClearButton.setEnabled(hasFilter);
                this.jCopyButton.setEnabled(selRows.length==1 && hasFilter);
                this.jEditButton.setEnabled(selRows.length==1 && hasPredicate);
            }
        }

        /**
         * Formats the title with the number of selected attributes and the number of tree nodes
         * minus the root. Six nodes with two selected attributes give the arguments 2 and 5. A
         * tree holding only the root gives an empty title.
         */
        protected void updatePanelTitle() {
            List<JSONAttributeType> selAtts = new ArrayList<JSONAttributeType> (JSONPanel.this._JSONAttributesMap.values());
            String title = "";
            int len= ((JSONStructureDefaultTreeTableModel) this.jsonTree.getTreeModel()).getNodeCount();
            /* tree has nodes besides the root */
            if (1 < len) {
                int selLen = 0;
                if(selAtts!=null)
                    selLen+=selAtts.size();
                Object[] msgArgs = new Object[] { selLen, len - 1 };
                title = MessageFormat.format(this.titleTemplate, msgArgs);
            }
            this.titleLabel.setText(title);

        }

        @Override
        // JSONAddAggregationSelectionChange interface method
        public void jsonAttrSelectionChanged(Map<String,Boolean> changedAttrs) {
            if (changedAttrs.isEmpty()) return;
            JSONStructureDefaultTreeTableModel treeModel = (JSONStructureDefaultTreeTableModel)this.getJsonTree().getTreeModel();
            JSONElement node = null;
            boolean changed = false;
            for (String path: changedAttrs.keySet()) {
                if (path.compareTo(JSON_STARTING_ARRAY) == 0) continue;

                int idx = path.lastIndexOf('.') ;
                if (idx > 0) {
                    JSONAttributeType a = JSONPanel.this._JSONAttributesMap.get(path);
                    if (Boolean.TRUE.equals(changedAttrs.get(path))) {
                        // An already selected path keeps its existing attribute, including its DB
                        // name.
                        if (a != null) continue;

                        a = new JSONAttributeType();
                        a.setPath(path);

                        // The segment after the last dot goes through trimDoubleQuotes, then is
                        // uppercased and stripped of whitespace, so a segment returned as "first
                        // name" becomes "FIRSTNAME" before the name generator sees it together
                        // with the path.
                        String suggestedName = StringUtils.trimDoubleQuotes(path.substring(idx+1,
                                                                          path.length())).
                                                                          toUpperCase().replaceAll("\\s+", "");
                        node = treeModel.getNodeByPath(path);
                        a.setDataType((String)node.getValue(JSONElement.JSON_DATA_COLUMN));
                        if (a.getDataType().compareToIgnoreCase("ARRAY")==0) {
                            a.setUnnest(Boolean.TRUE);
                        }
                        // The DB data type is derived from the node's JSON type; ARRAY nodes are
                        // also marked for unnesting just above.
                        a.setDBDataType(DatabaseMetadataUtils.convertJSONAttrType((String)node.getValue(JSONElement.JSON_DATA_COLUMN)));
                        a.setDBName(JSONPanel.this._parent.getNameGenerator().GenerateName(suggestedName,a.getPath()));
                        a.setStatus(AttributeStatus.VALID);

                        JSONPanel.this._JSONAttributesMap.put(path, a);
                        changed = true;
                    } else {
                        // Deselecting a path that was never selected changes nothing.
                        if (a == null) continue;

                        JSONPanel.this._JSONAttributesMap.remove(path);
                        changed = true;
                    }
                }
            }
            if (changed) {
                /* update JSONQueryAttributes */
                JSONPanel.this._parent.getJSONAttributes().getJSONAttribute().clear();
                JSONPanel.this._parent.getJSONAttributes().getJSONAttribute().addAll(JSONPanel.this._JSONAttributesMap.values());
                JSONPanel.this._parent.setJSONDirty(true);
            }
            super.jsonAttrSelectionChanged(changedAttrs);
        }

        @Override
        // JSONAddAggregationSelectionChange interface method
        public void jsonAttrUnnestedChanged(Map<String,Boolean> changedAttrs) {
            if (changedAttrs.isEmpty()) return;
            boolean changed = false;
            for (String path: changedAttrs.keySet()) {
                if (path.compareTo(JSON_STARTING_ARRAY) == 0) continue;

                int idx = path.lastIndexOf('.') ;
                if (idx > 0) {
                    JSONAttributeType a = JSONPanel.this._JSONAttributesMap.get(path);
                    if (a != null) {
                        if (Boolean.TRUE.equals(changedAttrs.get(path))) {
                            a.setUnnest(Boolean.TRUE);
                            a.setDBDataType(DatabaseMetadataUtils.convertJSONAttrType(a.getDataType()));
                            changed = true;
                        } else {
                            a.setUnnest(Boolean.FALSE);
                            a.setDBDataType("VARCHAR2");
                            changed = true;
                        }
                    }
                }
            }
            if (changed) {
                /* update JSONQueryAttributes */
                JSONPanel.this._parent.getJSONAttributes().getJSONAttribute().clear();
                JSONPanel.this._parent.getJSONAttributes().getJSONAttribute().addAll(JSONPanel.this._JSONAttributesMap.values());
                JSONPanel.this._parent.setJSONDirty(true);
            }
        }

        // JSONAddAggregationSelectionChange interface method
        public void jsonAttrFilterChanged(Map<String,JSONFilterObject> filterObjs) {
            if (filterObjs.isEmpty()) return;
            JSONElement node = null;
            JSONStructureDefaultTreeTableModel treeModel = (JSONStructureDefaultTreeTableModel)this.getJsonTree().getTreeModel();
            boolean changed = false;
            for (String path: filterObjs.keySet()) {
                int idx = path.lastIndexOf('.') ;        
                FilterElement fe = JSONPanel.this._JSONFiltersMap.get(path);
                if (filterObjs.get(path) != null && filterObjs.get(path).getConditions() != null && !filterObjs.get(path).getConditions().isEmpty()) {
                    if (fe == null) {
                        fe = new FilterElement();
                        JSONAttributeType a = new JSONAttributeType();
                        a.setPath(path);

                        String suggestedName = StringUtils.trimDoubleQuotes(path.substring(idx+1,
                                                                          path.length())).
                                                                          toUpperCase().replaceAll("\\s+", "");
                        // The node is looked up by path to read its JSON type, from which the
                        // attribute's data type and DB data type are taken.
                        node = treeModel.getNodeByPath(path);
                        a.setDataType((String)node.getValue(JSONElement.JSON_DATA_COLUMN));
                        if (a.getDataType().compareToIgnoreCase("ARRAY")==0) {
                            a.setUnnest(Boolean.TRUE);
                        }
                        a.setDBDataType(DatabaseMetadataUtils.convertJSONAttrType((String)node.getValue(JSONElement.JSON_DATA_COLUMN)));
                        a.setDBName(JSONPanel.this._parent.getNameGenerator().GenerateName(suggestedName,a.getPath()));
                        a.setStatus(AttributeStatus.VALID);

                        fe.setJSONAttribute(a);
                        JSONPanel.this._JSONFiltersMap.put(path, fe);
                    }
                    fe.setOperator(filterObjs.get(path).getOperator());
                    fe.setConditions(filterObjs.get(path).getConditions());
                    changed = true;
                } else {
                    if (fe != null) {
                        JSONPanel.this._JSONFiltersMap.remove(path);
                        changed = true;
                    }
                }
            }
            // The parent's filter list is replaced by the map values and marked dirty only after
            // an add, update or removal.
            if (changed) {
                // update JSONQueryFilters
                JSONPanel.this._parent.getJSONFilters().getFilterElement().clear();
                JSONPanel.this._parent.getJSONFilters().getFilterElement().addAll(JSONPanel.this._JSONFiltersMap.values());
                JSONPanel.this._parent.setJSONFilterDirty(true);
            }
        }
    }

    // inner class
    private class UserObject {
        /**
         * Wraps a column attribute so the combo box can show it. Without an equals override, the
         * selection is matched by identity.
         */
        private AttributeType attr;

        public UserObject(AttributeType attr) {
            this.attr = attr;
        }

        /**
         * The combo box label is the attribute's name, so the placeholder shows its localized
         * prompt.
         */
        public String toString() {
            return this.attr.getName();
        }

        public AttributeType getAttr() {
            return this.attr;
        }
    }
}
