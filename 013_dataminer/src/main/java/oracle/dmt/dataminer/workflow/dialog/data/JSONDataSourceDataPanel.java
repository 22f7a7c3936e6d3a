/*
 * Shows a JSON column's data guide as a searchable two-column table of path and type, with a
 * control bar holding a generation drop-down menu, a remove button and an export button.
 * Data-guide work goes through a registered JSONDataGuideObserver: editDataGuide imports, switches
 * generation mode or resets the menu through it, and the observer relays combo and menu selections
 * to a peer panel. The table starts with a placeholder model, and setLoadingStatus shows a loading
 * row. dataGuideAvailable then either loads the real rows or clears the loading state. Which
 * controls are enabled depends on read-only mode and on whether the edited column holds a
 * removable guide.
 */
package oracle.dmt.dataminer.workflow.dialog.data;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

import oracle.dmt.dataminer.controls.ControlsLrb;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.JSONDataGuideObserver;
import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;
import oracle.dmt.dataminer.core.model.common.NameValuePair;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.utils.SimpleSearchListener;
import oracle.dmt.dataminer.workflow.dialog.AbstractPanel;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.xmlschema.DataGuideGenEnumType;
import oracle.dmt.dataminer.workflow.xmlschema.DataGuideInfoType;
import oracle.dmt.dataminer.workflow.xmlschema.JSONColumnsType;
import oracle.ide.Context;
import oracle.ide.controls.DropDownMenuButton;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.search.SearchCategory;
import oracle.javatools.ui.search.SearchMatcher;

/**
 * The JSON Data Guide Panel
 *
 */
public class JSONDataSourceDataPanel extends AbstractPanel<AbstractDataNode> implements JSONImportDataGuide
{
    private JLabel jlblWhiteSpace;
    private DropDownMenuButton menuDatataGuideGen;
    private JButton removeBtn;
    private JButton exportBtn;
    protected JSONDataGuideObserver dataGuideObserver;
    /**
     * The column whose DataGuideInfo is read to decide enabling and is updated with each accepted
     * generation mode.
     */
    protected JSONColumnsType.Attribute editedJSONColumn;
    protected static String LOADING = DataDialogsLrb.get("DATA_SOURCE_JSON_DATA_PANEL_LOADING");
    /**
     * The header order must match PATH_INDEX and DATA_TYPE_INDEX, because the filter and the
     * column widths use those indexes.
     */
    protected static String[] _colNames =
        { DataDialogsLrb.get("DATA_SOURCE_JSON_DATA_PANEL_PATH"), DataDialogsLrb.get("DATA_SOURCE_JSON_DATA_PANEL_TYPE")
        };

    protected static final int PATH_INDEX = 0;
    protected static final int DATA_TYPE_INDEX = 1;

    /**
     * While this is true, editDataGuide returns immediately. The remove action sets it only for
     * the length of its setComboSelection call.
     */
    private boolean peerInvocation = false;
    private boolean readOnlyMode = false;
    /**
     * Stays null until dataGuideAvailable delivers rows. initUI uses it to choose between the
     * placeholder table and the real one.
     */
    private List<NameValuePair> dataGuideInfo;
    /**
     * The last generation menu item the panel accepted; resetMenuSelection reselects it after a
     * cancelled or refused change.
     */
    private JCheckBoxMenuItem previousMenuSelectedItem;
    /**
     * True only while setMenuSelectionFromPeer applies a peer's item to the menu; isBusy reports
     * this window.
     */
    private boolean busy = false;
    private DataMinerTablePanel dataMinerTablePanel;

    /**
     * The call order matters. initComponents creates the table panel, and createComponents creates
     * the menu and buttons. Both must exist before initRes and initUI use them. The previous
     * selection is read last, because the menu is populated inside initUI.
     */
    public JSONDataSourceDataPanel(Context context, AbstractDataNode node,
                                        JSONColumnsType.Attribute editedJSONColumn, boolean readOnlyMode)
    {
        super(context, node);
        this.readOnlyMode = readOnlyMode;
        this.editedJSONColumn = editedJSONColumn;
        initComponents();
        createComponents();
        initRes();
        initUI();
        previousMenuSelectedItem = EditDataGuidePanel.getMenuItemSelection(menuDatataGuideGen);
    }

    /**
     * A single table panel fills the whole layout, starting at 453 by 409 and stretching without
     * an upper limit.
     */
    private void initComponents()
    {
        dataMinerTablePanel = new DataMinerTablePanel();
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(dataMinerTablePanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 453, Short.MAX_VALUE));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(dataMinerTablePanel, GroupLayout.DEFAULT_SIZE, 409, Short.MAX_VALUE));
    }

    /**
     * When no data guide is present, a placeholder model with one row and no grid is installed and
     * the controls are disabled.
     */
    public void initUI()
    {
        setupControlBar();
        if(dataGuideInfo == null)
        {
            dataMinerTablePanel.getTable().setShowHorizontalLines(false);
            dataMinerTablePanel.getTable().setShowGrid(false);
            dataMinerTablePanel.getTable().setModel(new DataGuideTableModel());
            enableComponents(false);
        }
        else
        {
            loadDataGuideTable();
        }
        configureSearchField();
    }

    /**
     * Adds two categories, path and type, and preselects path.
     */
    private void configureSearchField()
    {
        dataMinerTablePanel.getSearchField().setPrompt(DataDialogsLrb.get("JSON_DATA_GUDE_SEARCH_CATEGORY_PROMPT"));
        final SearchCategory pathCategory = new SearchCategory(DataDialogsLrb.get("JSON_DATA_GUDE_SEARCH_CATEGORY_PATH"));
        dataMinerTablePanel.getSearchField().addCategory(pathCategory);
        dataMinerTablePanel.getSearchField().addCategory(new SearchCategory(DataDialogsLrb.get("JSON_DATA_GUDE_SEARCH_CATEGORY_TYPE")));
        dataMinerTablePanel.getSearchField().setSelectedCategory(pathCategory);

        // Reads the selected category label on every row test, so changing the category refilters
        // without rebuilding the filter.
        RowFilter<DataGuideTableModel, Integer>  searchFilter = new RowFilter<DataGuideTableModel, Integer>()
        {
            @Override
                public boolean include(Entry<? extends DataGuideTableModel, ? extends Integer> entry)
                {
                    int colIndex = -1;
                    String selectedCat = dataMinerTablePanel.getSearchField().getSelectedCategory().getLabel();

                    // The category is chosen by comparing its label with the same resource strings
                    // used to create it. An unrecognised label falls back to the path column.
                    if(selectedCat.equals(DataDialogsLrb.get("JSON_DATA_GUDE_SEARCH_CATEGORY_PATH")))
                    {
                        colIndex = PATH_INDEX;
                    }
                    else
                    if(selectedCat.equals(DataDialogsLrb.get("JSON_DATA_GUDE_SEARCH_CATEGORY_TYPE")))
                    {
                        colIndex = DATA_TYPE_INDEX;
                    }
                    else
                    {
                        //default to path
                        colIndex = PATH_INDEX;
                    }

                    String searchText = dataMinerTablePanel.getSearchField().getText();
                    // A new matcher is built for each row from the current field text, so a row is
                    // kept whenever its chosen column contains that text as a substring.
                    SearchMatcher searchMatcher = SearchMatcher.getSubstringMatcher(searchText, true);

                    boolean matchPath = false;

                    Integer rowIndex = entry.getIdentifier();
                    String colValue = "";
                    NameValuePair rowValue =  entry.getModel().getRowData(rowIndex);
                    switch(colIndex)
                    {
                        case PATH_INDEX:
                            colValue = rowValue.getName();
                            break;
                        case DATA_TYPE_INDEX:
                            // The type is not stored directly. It is the value of a nested
                            // NameValuePair held as the row's value, and it is cast to String.
                            colValue = (String)((NameValuePair)rowValue.getValue()).getValue();
                            break;
                        default:
                            colValue =  rowValue.getName();
                            break;
                    }

                    matchPath = searchMatcher.matches(colValue);
                    boolean selected = matchPath;


                    return selected;
                }
        };

        // The listener applies searchFilter to the table whenever the search field changes.
        dataMinerTablePanel.getSearchField().addSearchListener(new SimpleSearchListener(dataMinerTablePanel.getTable(), searchFilter, PATH_INDEX));
    }

    public void registerDataGuideObserver(JSONDataGuideObserver dataGuideObserver)
    {
        this.dataGuideObserver = dataGuideObserver;
    }


    public void savePreviousMenuSelectionFromPeer(JCheckBoxMenuItem item)
    {
        previousMenuSelectedItem = item;
    }

    /**
     * Forwards the selection to the peer through the observer; without a registered observer
     * nothing happens.
     */
    @Override
    public void setPeerMenuSelection(JCheckBoxMenuItem item)
    {
        if (dataGuideObserver != null)
        dataGuideObserver.setPeerMenuSelection(this,item);
    }

    public void setMenuSelectionFromPeer(JCheckBoxMenuItem item)
    {
        setBusy(true);
        EditDataGuidePanel.setMenuItemSelection(menuDatataGuideGen, item);
        setBusy(false);
    }

    /**
     * Requires previousMenuSelectedItem to be set, which the constructor does once the menu is
     * populated.
     */
    public void resetMenuSelection()
    {
        previousMenuSelectedItem.setSelected(true);
    }

    /**
     * Dispatches on the menu item's action command. An accepted change sets selectionChanged so
     * the new item is remembered. A cancelled dialog or a refused overwrite makes the observer
     * reset the menu. dataGuideObserver must be registered before any menu event arrives.
     */
    public void editDataGuide(ActionEvent event)
    {
        if (peerInvocation)
        {
            return;
        }

        boolean selectionChanged = false;

        String actionCmd = event.getActionCommand();
        //
        // Import from DataGuide
        //
        if (actionCmd.equals(EditDataGuidePanel.import_from_workflow))
        {
            // A modal dialog picks the table whose guide is imported. After a successful import,
            // generation is switched to off across the peer panels.
            ImportDataGuidePanel panel = new ImportDataGuidePanel(this.getContext(), this.getData());
            if (panel.showAsDialog(this))
            {
                String tableId = panel.getDataGuideTableName();
                dataGuideObserver.importDataGuide(tableId);
                setComboSelection(EditDataGuidePanel.off_data_gen);

                // selection changed, save the previous selection for future change
                selectionChanged = true;
            }
            else
            {
                // reset the combo
                dataGuideObserver.resetMenu();
            }
        }
        else if (actionCmd.equals(EditDataGuidePanel.import_from_file))
        {
            // Importing from a file also forces generation off. A false result means the user
            // cancelled, so the menu is reset.
            if (dataGuideObserver.importDataGuideFromFile())
            {
                setComboSelection(EditDataGuidePanel.off_data_gen);

                // selection changed, save the previous selection for future change
                selectionChanged = true;
            }
            else // user cancels
            {
                // reset the combo
                dataGuideObserver.resetMenu();
            }
        }
        else if (actionCmd.equals(EditDataGuidePanel.default_data_gen))
        {
            // isCustom is read before overwriteCustom runs, so the tree refresh below depends on
            // whether a custom guide existed before the switch.
            boolean isCustom = EditDataGuidePanel.isCustom(editedJSONColumn.getDataGuideInfo());

            if (!EditDataGuidePanel.overwriteCustom(editedJSONColumn.getDataGuideInfo(), DataGuideGenEnumType.DEFAULT))
            {
                // reset the combo
                dataGuideObserver.resetMenu();
            }
            else
            {
                // Switching away from a custom guide means the observer rebuilds the JSON
                // structure tree and the panel is redrawn.
                if (isCustom)
                {
                    dataGuideObserver.updateJsonStructureTree();
                    updateUI();
                }

                setComboSelection(EditDataGuidePanel.default_data_gen);
                editedJSONColumn.getDataGuideInfo().setGenerate(DataGuideGenEnumType.DEFAULT);

                // selection changed, save the previous selection for future change
                selectionChanged = true;
            }
        }
        else if (actionCmd.equals(EditDataGuidePanel.off_data_gen))
        {
             // Turning generation off only changes the stored flag. It asks for no confirmation
             // and does not update the peer combo.
             editedJSONColumn.getDataGuideInfo().setGenerate(DataGuideGenEnumType.OFF);

             // selection changed, save the previous selection for future change
             selectionChanged = true;
        }
        else if (actionCmd.equals(EditDataGuidePanel.on_data_gen))
        {
             boolean isCustom = EditDataGuidePanel.isCustom(editedJSONColumn.getDataGuideInfo());

             // The same confirmation flow as the default branch, but it stores ON and selects the
             // on item in the peer.
             if (!EditDataGuidePanel.overwriteCustom(editedJSONColumn.getDataGuideInfo(),DataGuideGenEnumType.ON))
             {
                 // reset the combo
                 dataGuideObserver.resetMenu();
             }
             else
             {
                 if (isCustom)
                 {
                     dataGuideObserver.updateJsonStructureTree();
                     updateUI();
                 }

                 setComboSelection(EditDataGuidePanel.on_data_gen);
                 editedJSONColumn.getDataGuideInfo().setGenerate(DataGuideGenEnumType.ON);

                 // selection changed, save the previous selection for future change
                 selectionChanged = true;
             }
        }

        // The item is re-read from the menu, so later resets return to whatever the menu now
        // shows.
        if (selectionChanged)
        {
            previousMenuSelectedItem = EditDataGuidePanel.getMenuItemSelection(menuDatataGuideGen);
        }
    }

    @Override
    public void setBusy(boolean busy)
    {
        this.busy = busy;
    }

    @Override
    public boolean isBusy()
    {
        return busy;
    }

    /**
     * Swaps the table to a single loading row and disables the controls. The cast holds because
     * both initUI paths install a DataGuideTableModel.
     */
    public void setLoadingStatus()
    {
        dataMinerTablePanel.getTable().setShowHorizontalLines(false);
        dataMinerTablePanel.getTable().setShowGrid(false);
        ((DataGuideTableModel)dataMinerTablePanel.getTable().getModel()).setLoadingStatus();
        enableComponents(false);
    }

    /**
     * Leaves one empty row in place of the loading text and re-enables controls unless the panel
     * is read-only.
     */
    public void clearLoadingStatus()
    {
        ((DataGuideTableModel)dataMinerTablePanel.getTable().getModel()).clearLoadingStatus();
        enableComponents(!readOnlyMode);
    }

    private void createComponents()
    {
        jlblWhiteSpace = new JLabel("          ");

        menuDatataGuideGen = new DropDownMenuButton();

        menuDatataGuideGen.setIcon(
                    DataMinerIcons.get(Icons.GENERATE_DATA_GUIDE));
        menuDatataGuideGen.setToolTipText(ControlsLrb.get("JSON_DATA_GUIDE_GENERATION_LABEL"));
        // The menu stays disabled until enableComponents turns it on.
        menuDatataGuideGen.setEnabled(false);

        removeBtn = new JButton();
        exportBtn = new JButton();
    }


    /**
     * Installs a new model holding copies of dataGuideInfo's rows, enables sorting and the column
     * selector, and gives the path column more room than the type column (200 vs 90).
     */
    public void loadDataGuideTable()
    {
        dataMinerTablePanel.getTable().setFillsViewportHeight(true);
        dataMinerTablePanel.getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        dataMinerTablePanel.getTable().setShowGrid(true);

        dataMinerTablePanel.getTable().setShowHorizontalLines(true);
        dataMinerTablePanel.getTable().setShowVerticalLines(true);
        dataMinerTablePanel.getTable().setFixedColumns(0);

        DataGuideTableModel dataGuideInfoModel = new DataGuideTableModel(dataGuideInfo);
        dataMinerTablePanel.getTable().setModel(dataGuideInfoModel);
        dataMinerTablePanel.getTable().setSorted(true);
        
        dataMinerTablePanel.getTable().setColumnSelectorAvailable(true);
        
        dataMinerTablePanel.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

        TableColumnModel tableColModel = dataMinerTablePanel.getTable().getFullColumnModel();
        tableColModel.getColumn(PATH_INDEX).setPreferredWidth(200);
        tableColModel.getColumn(DATA_TYPE_INDEX).setPreferredWidth(90);

        dataMinerTablePanel.getTable().getSelectionModel().addListSelectionListener(
            new ListSelectionListener() {
                public void valueChanged(final ListSelectionEvent e)
                {
                }
            });

        //enable panel as dataguide is available
        enableComponents(true);
    }

    public void initRes()
    {
        removeBtn.setIcon(OracleIcons.getIcon("delete.png"));
        removeBtn.setToolTipText(ControlsLrb.get("JSON_TOOLBAR_REMOVE_DATA_GUIDE_TOOLTIP"));

        exportBtn.setIcon(OracleIcons.getIcon("export.png"));
        exportBtn.setToolTipText(ControlsLrb.get("JSON_TOOLBAR_EXPORT_DATA_GUIDE_TOOLTIP"));
    }


    /**
     * A null list means no guide was produced, so the loading row is replaced by an empty row
     * instead of a table.
     */
    public void dataGuideAvailable(List<NameValuePair> dataGuideInfo)
    {
        this.dataGuideInfo = dataGuideInfo;
        if(null != dataGuideInfo)
        {
            loadDataGuideTable();
        }
        else
        {
            clearLoadingStatus();
        }


    }

    /**
     * Only clears peerInvocation so later menu events are handled again; the passed selection is
     * not applied here.
     */
    public void setComboSelectionFromPeer(String comboSelection)
    {
        peerInvocation = false;
    }


    /**
     * The observer applies the selection to the peer panel, so it must be registered first.
     */
    public void setComboSelection(String comboSelection)
    {
        dataGuideObserver.setPeerComboSelection(this,comboSelection);
    }

    public void setupControlBar()
    {
	// Builds the generation menu before it is added to the control bar.
	setUpDataGenerationCombo();

        // Remove starts disabled until enableComponents evaluates the guide.
        removeBtn.setEnabled(false);
        dataMinerTablePanel.addControlBarComponents(jlblWhiteSpace,menuDatataGuideGen, removeBtn, exportBtn);
        // Removing a guide sets generation back to ON, then tells the peer to select the on item.
        // peerInvocation stays true during that call so this panel's editDataGuide ignores the
        // resulting events.
        removeBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                dataGuideObserver.removeDataGuide();

                editedJSONColumn.getDataGuideInfo().setGenerate(DataGuideGenEnumType.ON);

                peerInvocation = true;
                setComboSelection(EditDataGuidePanel.on_data_gen);
                peerInvocation = false;
            }
        });

        exportBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Passes the current row list, which is null if no guide has arrived.
                dataGuideObserver.exportDataGuide(dataGuideInfo);
            }
        });
    }


    /**
     * In read-only mode, export and search follow enable and remove is always off. When editable,
     * export, remove and search follow enable and need a removable guide. The generation menu
     * follows enable in both modes.
     */
    protected void enableComponents(boolean enable)
    {
        if(readOnlyMode)
        {
            exportBtn.setEnabled(enable);
            removeBtn.setEnabled(false);
            dataMinerTablePanel.getSearchField().setEnabled(enable);
        }
        else
        {
            boolean enableRemove = enableRemoveButton();
            exportBtn.setEnabled(enable && enableRemove);
            removeBtn.setEnabled(enable && enableRemove);
            dataMinerTablePanel.getSearchField().setEnabled(enable && enableRemove);
        }
        menuDatataGuideGen.setEnabled(enable);
    }


    /**
     * Returns true only for an editable panel whose column holds a custom or system guide and has
     * no messages. For example, a system guide with one message yields false, so export, remove
     * and search stay disabled.
     */
    private boolean enableRemoveButton()
    {
        if(readOnlyMode)
        {
            return false;
        }
        DataGuideInfoType dataGuideInfo = editedJSONColumn.getDataGuideInfo();

        if(dataGuideInfo == null)
        {
            return false;
        }

        if(null == dataGuideInfo.getCustom() && null == dataGuideInfo.getSystem())
        {
            return false;
        }

        return dataGuideInfo.getMessages() == null || dataGuideInfo.getMessages().getMessage().isEmpty();
    }

    /**
     * Delegates menu setup to EditDataGuidePanel, passing this panel as the handler for its
     * selections.
     */
    private void setUpDataGenerationCombo()
    {
        EditDataGuidePanel.setUpDataGenerationControl(menuDatataGuideGen, editedJSONColumn, this);
    }

    /**
     * A null dataGuideInfoData marks the placeholder or loading state, in which column 0 shows
     * LOADING. Otherwise the model holds its own list of row copies.
     */
    class DataGuideTableModel extends SimpleBaseTableModel
    {
        private List<NameValuePair> dataGuideInfoData;


        /**
         * One unnamed column and one row, with no list, so the only cell displays LOADING.
         */
        DataGuideTableModel()
        {
            setColumnIdentifiers(new String[] { "" });
            setRowCount(1);
        }

        public NameValuePair  getRowData(int rowIndex)
        {
            if(dataGuideInfoData != null)
            {
                return  dataGuideInfoData.get(rowIndex);
            }
            
            return null; 
        }


        /**
         * Dropping the list puts getValueAt back into loading mode. The structure event is needed
         * because the column set shrinks to one.
         */
        public void setLoadingStatus()
        {
            if(dataGuideInfoData != null)
            {
                dataGuideInfoData.clear();
            }
            dataGuideInfoData = null;
            setColumnIdentifiers(new String[] { "" });
            setRowCount(1);

            fireTableStructureChanged();
        }

        /**
         * Adds one row whose name and nested pair are empty, so both columns read as empty strings
         * instead of LOADING. The row count itself is left unchanged.
         */
        public void clearLoadingStatus()
        {
            if(dataGuideInfoData != null)
            {
                dataGuideInfoData.clear();
            }
            else
            {
                dataGuideInfoData = new ArrayList<NameValuePair>();
            }
            dataGuideInfoData.add(new NameValuePair("", new NameValuePair("", "")));

            fireTableStructureChanged();
        }



        /**
         * Each row is a new pair holding the source name and the same value object. Clearing this
         * list later leaves the caller's list intact, but the nested type pairs are shared.
         */
        DataGuideTableModel(List<NameValuePair> srcDataGuideInfoData)
        {
            setColumnIdentifiers(_colNames);

            int len = srcDataGuideInfoData != null ? srcDataGuideInfoData.size() : 1;
            setRowCount(len);
            dataGuideInfoData = new ArrayList<NameValuePair>();

            for(NameValuePair row: srcDataGuideInfoData)
            {
                 NameValuePair copy = new NameValuePair(row.getName(), row.getValue());

                 dataGuideInfoData.add(copy);
            }

        }


        /**
         * Headers always come from _colNames, whatever identifiers were set.
         */
        @Override
        public String getColumnName(int column)
        {
            return _colNames[column];
        }


        /**
         * Column 0 returns the row name; any other column returns the nested pair's value. For a
         * row ("$.a", ("x", "string")), column 1 yields "string".
         */
        @Override
        public Object getValueAt(int row, int column)
        {
            if(dataGuideInfoData == null)
            {
                if(column == 0)
                {
                    return LOADING;
                }

                return null;
            }
            else
            {
                NameValuePair rowData =  dataGuideInfoData.get(row);

                if(column == 0)
                {
                    return rowData.getName();
                }
                else
                {
                    return ((NameValuePair)rowData.getValue()).getValue();
                }
            }
        }
    }
}
