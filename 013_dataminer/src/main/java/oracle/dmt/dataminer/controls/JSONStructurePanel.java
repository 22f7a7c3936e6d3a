/*
 * Shows the structure of a JSON data guide as a tree table inside a titled container, with an
 * optional search field on its control bar. Construction builds the layout, then initUI creates
 * the tree and starts a background SwingWorker load. Each worker fills the shared dataGuideInfo
 * list of path to (name, type) pairs from a provider, from a metadata table, or from the data
 * guide stored on the edited column. Its done() step, back on the event thread, sizes and expands
 * the tree and notifies the registered JSONDataGuideObserver. Selection, unnest and filter events
 * from the tree model arrive through the listener interfaces and are turned into maps keyed by
 * element path, which are handed to methods that are empty here.
 */
package oracle.dmt.dataminer.controls;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTree;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import oracle.dmt.dataminer.core.model.common.NameValuePair;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.workflow.dialog.AbstractPanel;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.DataGuideProvider;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.DataGuideGenEnumType;
import oracle.dmt.dataminer.workflow.xmlschema.DataGuideInfoType;
import oracle.dmt.dataminer.workflow.xmlschema.DataGuideType;
import oracle.dmt.dataminer.workflow.xmlschema.JSONAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.JSONColumnsType;
import oracle.dmt.dataminer.workflow.xmlschema.JSONFilterType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelStatusType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.ui.ComponentWithTitlebar;
import oracle.javatools.ui.ControlBar;
import oracle.javatools.ui.checktree.TriStateNode;
import oracle.javatools.ui.search.SearchField;

/**
 * Panel showing the structure of a JSON data guide in a tree table.
 */
public class JSONStructurePanel extends AbstractPanel<AbstractDataNode> implements JSONSelectionChangeListener, JSONStructureUnnestObserver, JSONStructureFilterObserver
{
    /**
     * Resource texts are looked up once, when the class loads, and shared by every instance.
     */
    protected static String JSON_SCHEMA_TITLE = ControlsLrb.get("JSON_GUIDE_STRUCTURE_PANEL_TITLE");
    /**
     * Flattened data guide. Each entry maps an item path to a nested pair of (name after the last
     * dot, item type). Workers replace or refill it, and done(), updateTreeWithNewDataGuide and
     * the tree model read it.
     */
    protected List<NameValuePair> dataGuideInfo;

    protected static String titleTemplate = ControlsLrb.get("JSON_QUERY_AGGREGATION_ADD_GTROUP_BY_INCLUDED_TITLE");

    /**
     * Outcome of the latest worker run. doInBackground writes these, and done() on the event
     * thread reads them to choose between refreshing the tree and showing the error dialog.
     */
    protected Exception _ex = null;
    protected boolean _success = false;
    protected AttributeType selJSONAttribute;
    protected DataGuideProvider dataGuideProvider;
    /**
     * The first constructor and reload2 fill this list form. The second constructor fills the
     * single editedJSONColumn instead, which LoadUIData, LoadUIImport and
     * updateTreeWithNewDataGuide depend on.
     */
    protected List<JSONAttributeType> editedJSONColumns;
    protected List<JSONAttributeType> previousJSONColumns;
    protected JSONColumnsType.Attribute editedJSONColumn;
    protected JScrollPane jsonScrollPane;
    protected JSONStructureTreeTable jsonTree;
    protected JSONDataGuideObserver dataGuideObserver;
    protected boolean showSearchControl = false;
    protected JSONSearchListener listener;
    protected boolean withFiltersOnly = false;
    protected boolean selectedAttrsOnly = false;
    protected List<JSONFilterType.FilterElement> filters;


    public JSONStructureTreeTable getJsonTree() {
        return jsonTree;
    }

    /**
     * Order matters: the fields must be set before initUI, because initUI calls reload(), which
     * reads selJSONAttribute and starts a load at once.
     */
    public JSONStructurePanel(Context context, AbstractDataNode node, AttributeType attribute, List<JSONAttributeType> editedJSONColumns,
                              List<JSONAttributeType> previousJSONColumns, List<JSONFilterType.FilterElement> filters,
                              DataGuideProvider provider, boolean showSearchControl) {
        super(context, node);
        this.selJSONAttribute = attribute;
        this.editedJSONColumns = editedJSONColumns;
        this.previousJSONColumns = previousJSONColumns;
        this.filters = filters;
        this.dataGuideProvider = provider;
        this.showSearchControl = showSearchControl;

        initComponents();
        initRes();
        initUI();
    }

    /**
     * reload() goes through LoadUIData and reads editedJSONColumn, so this constructor is the one
     * that supplies what a data-column load needs.
     */
    public JSONStructurePanel(Context context, AbstractDataNode node,
                              AttributeType jsonAttribute, JSONColumnsType.Attribute editedJSONColumn, boolean showSearchControl) {
        super(context, node);
        this.selJSONAttribute = jsonAttribute;
        this.editedJSONColumn = editedJSONColumn;
        this.showSearchControl = showSearchControl;

        initComponents();
        initRes();
        initUI();
    }

    /**
     * Creates the container, title label and control bar. The container fills the panel both ways,
     * with a preferred size of 452 by 427 and no maximum. The placeholder title is replaced later
     * by setPanelTitle.
     */
    private void initComponents() {
        searchField = new SearchField();
        controlBar = new ControlBar();
        titleLabel = new JLabel();
        jSeparator = new JSeparator();
        containerPanel = new ComponentWithTitlebar();

        searchField.setPreferredSize(new Dimension(150, 21));
        controlBar.setMaximumSize(new Dimension(550, 21));

        titleLabel.setText("Title");
        containerPanel.setControlBar(controlBar);
        containerPanel.setLabel(titleLabel);

        final GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout
                .setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(containerPanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 452, Short.MAX_VALUE));
        layout
                .setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(containerPanel, GroupLayout.DEFAULT_SIZE, 427, Short.MAX_VALUE));
    }

    @Override
    public void initUI() {
        jsonScrollPane = new JScrollPane();

        this.createJSONTree();

        jsonScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        jsonScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        jsonScrollPane.setViewportView(jsonTree);

        //add container panel for renaming title
        containerPanel.setComponent(jsonScrollPane);

        //put search field on control bar
        this.setupControlBar();

        this.setPanelTitle();

        // The root is hidden here and shown again by the worker through showTree, while done()
        // hides it again when no entries were loaded.
        jsonTree.setRootInvisible();
        jsonTree.getTree().setRootVisible(false);
        jsonTree.setShowGrid(false);
        this.setPreferredColumnWidth();

        this.reload();

        JSONStructureDefaultTreeTableModel jsonJsonTreeTableModel = ((JSONStructureDefaultTreeTableModel)jsonTree.getTreeModel());
        jsonJsonTreeTableModel.registerStructureUnnestObserver(this);
        jsonJsonTreeTableModel.registerStructureFilterObserver(this);
        jsonJsonTreeTableModel.addJSONSelectionChangeListener(this);
    }

    /**
     * Empty here. It is called after a successful load and on every selection change.
     */
    protected void updatePanelTitle() {
    }

    /**
     * The search field starts disabled and is enabled only by a successful LoadUI.done(), so a
     * search cannot run against an empty tree.
     */
    protected void setupControlBar() {
        if (showSearchControl) {
            listener = new JSONSearchListener(this);
            searchField.addSearchListener(listener);
            controlBar.add(searchField);
            searchField.setEnabled(false);
        }
        else {
            searchField.setVisible(false);
        }
    }

    protected void setPanelTitle(){
        titleLabel.setText(JSON_SCHEMA_TITLE);
    }

    protected void setPreferredColumnWidth() {
    }

    public void importDataGuide(String dataguideTable) {
    }

    /**
     * Does nothing when no JSON attribute is selected. Otherwise it disables the components until
     * done() enables them again, and loads from the data guide held on editedJSONColumn.
     */
    public void reload() {
        if (selJSONAttribute != null) {
            enableComponents(false);
            LoadUI loadUI = new LoadUIData();
            loadUI.execute();
        }
    }

    /**
     * Reads the data guide from the named table and stores it on editedJSONColumn as a custom
     * guide. No selJSONAttribute check is made here.
     */
    public void reload(String dataguideTable) {
        LoadUI loadUI = new LoadUIImport(dataguideTable);
        loadUI.execute();
    }

    /**
     * Replaces the panel state with the given values and shows the supplied data guide without
     * asking the provider. When jsonAttribute is null the state is still replaced, but no load is
     * started.
     */
    public void reload2(AttributeType jsonAttribute, List<JSONAttributeType> editedJSONcolumns, DataGuideType dataGuideType,
                        List<JSONAttributeType> previousJSONcolumns, List<JSONFilterType.FilterElement> filters, boolean withFiltersOnly, boolean selectedAttrsOnly) {
        this.selJSONAttribute = jsonAttribute;
        this.editedJSONColumns = editedJSONcolumns;
        this.previousJSONColumns = previousJSONcolumns;
        this.filters = filters;
        this.withFiltersOnly = withFiltersOnly;
        this.selectedAttrsOnly = selectedAttrsOnly;
        if (selJSONAttribute != null) {
            LoadUI loadUI = new LoadUI(dataGuideType);
            loadUI.execute();
        }
    }

    protected void createJSONTree() {
        jsonTree = new JSONStructureTreeTable();
    }

    @Override
    public void initRes() {
    }

    /**
     * Fixed limits returned by overridable methods. Nothing in this class reads them.
     */
    protected int getMaxNumberOfDocuments() {
        return 2000;
    }

    protected int getMaxNumberOfValuesPerDocument() {
        return 10000;
    }

    public int updateTreeSize(){
        return updateTreeSize(null);
    }

    /**
     * Rebuilds the tree model from the current dataGuideInfo, the column lists, the filters and
     * the optional search text. A null search text means no search filter.
     */
    protected JSONStructureDefaultTreeTableModel loadJSONPanel(String searchText) {
        JSONStructureDefaultTreeTableModel jsonJsonTreeTableModel = (JSONStructureDefaultTreeTableModel)jsonTree.getTreeModel();

        jsonJsonTreeTableModel.loadJSONPanel(selJSONAttribute, dataGuideInfo, this.editedJSONColumns, this.previousJSONColumns, this.filters, searchText, withFiltersOnly, selectedAttrsOnly);
        return jsonJsonTreeTableModel;
    }

    /**
     * Reloads the model, then derives the preferred size. The width is the width of "W" times the
     * longest string, but never below the current width. For example, a 9 px "W" and 40 characters
     * give 360, so a current width of 400 is kept. The height is (font height + 3) times the node
     * count, so 16 px and 50 nodes give 950. With no Graphics, because the panel is not yet
     * displayable, the size is left unchanged. Components are enabled in either case.
     */
    public int updateTreeSize(String searchText) {
        JSONStructureDefaultTreeTableModel jsonJsonTreeTableModel = this.loadJSONPanel(searchText);

        int maxStrLength = jsonJsonTreeTableModel.getMaxStrLength();

        Dimension treeDimension = jsonTree.getPreferredSize();

        Graphics graphics = this.getGraphics();

        if(graphics != null) {
            FontMetrics fm = graphics.getFontMetrics(jsonTree.getFont());
            int preferredWidth = fm.stringWidth("W") * maxStrLength;

            int preferredHeight = (fm.getHeight() + 3) * jsonJsonTreeTableModel.getNodeCount();

            treeDimension.width = Math.max(preferredWidth, treeDimension.width);
            treeDimension.height = preferredHeight;

            jsonTree.setPreferredSize(treeDimension);
        }

        enableComponents(true);

        return treeDimension.width;
    }

    // Clear the data guide tree
    public void clearTree() {

        ((JSONStructureDefaultTreeTableModel)jsonTree.getTreeModel()).clearTree();
        if (null!=jsonTree.getTree()) {
            jsonTree.getTree().setRootVisible(false);
            jsonTree.getTree().setShowsRootHandles(false);
            jsonTree.getTree().updateUI();
        }
        enableComponents(false);
    }

    /**
     * Rebuilds dataGuideInfo at once, on the calling thread, from editedJSONColumn's custom data
     * guide. It requires dataGuideInfo to be non-null already, so a load must have run before it.
     * With no custom guide the list stays empty and the root is hidden. The observer gets a null
     * text.
     */
    public void updateTreeWithNewDataGuide() {
        this.dataGuideInfo.clear();
        DataGuideInfoType dataGuideInfo = this.editedJSONColumn.getDataGuideInfo();
        if (null != dataGuideInfo.getCustom()) {
            for (DataGuideType.Item pairItem : dataGuideInfo.getCustom().getDataGuide().getItem()) {

                String itemPath = pairItem.getPath();
                String itemType = pairItem.getType();

                String itemName = null;
                // The name is the text after the last dot without the path's final character. For
                // example, "$.a.bc" gives "b". A path with no dot gives a null name.
                int idx = itemPath.lastIndexOf(".");
                if (idx != -1) {
                    itemName = itemPath.substring(idx + 1, itemPath.length() - 1);
                }

                NameValuePair datatype = new NameValuePair(itemName, itemType);
                NameValuePair pair = new NameValuePair(itemPath, datatype);
                this.dataGuideInfo.add(pair);
            }
        }

        updateTreeSize();

        if ((null == this.dataGuideInfo) || this.dataGuideInfo.isEmpty()) {
            jsonTree.getTree().setRootVisible(false);
        }

        jsonTree.expandAll(true);
        String text = null;
        if (this.dataGuideObserver != null) {
            this.dataGuideObserver.dataGuideAvailable(this.dataGuideInfo, text);
        }

    }

    /**
     * Empty hook. It is called with false before and during loads, and with true once the tree is
     * sized.
     */
    protected void enableComponents(boolean enabled) {
    }

    /**
     * Runs a load off the event thread. doInBackground fills dataGuideInfo and records the outcome
     * in the panel's _success and _ex fields. done() then updates the tree on the event thread. It
     * always returns TRUE, so failures are reported only through those fields.
     */
    protected class LoadUI extends SwingWorker<Boolean, Void> {

        protected String result = JSONElement.EMPTY_STRING;
        protected DataGuideType dataGuide;
        private Integer numOfValues;
        private boolean loadDataGuide;

        /**
         * The caller supplies the guide, so the provider is never asked.
         */
        LoadUI(DataGuideType dataGuide) {
            this.dataGuide = dataGuide;
            this.loadDataGuide = false;
            this.numOfValues = 0;
        }

        /**
         * Asks the provider for the guide in doInBackground. The subclasses use this constructor
         * implicitly but override doInBackground, so they never reach the provider call.
         */
        LoadUI() {
            this.loadDataGuide = true;
            this.numOfValues = 0;
        }

        protected void showTree() {
            jsonTree.getTree().setRootVisible(true);
        }

        @Override
        protected Boolean doInBackground() throws Exception {
            Boolean returnValue = Boolean.TRUE;
            // The root is made visible before loading, so any partial model can be shown.
            showTree();

            try {
                // compute data guide
                if(loadDataGuide) {
                    // numOfValues is always 0 here, and it is passed straight to the provider.
                    dataGuide =
                        dataGuideProvider.getJSONAttrDataGuide(selJSONAttribute, numOfValues);
                }

                // A new list is created on every run, so done() and the observer see only this
                // run's entries.
                dataGuideInfo = new ArrayList<NameValuePair>();
                if (dataGuide==null) {
                    dataGuideInfo.clear();
                    // A missing guide becomes the failure dialog in done(), with an empty list, so
                    // the root is hidden as well.
                    throw new Exception(ControlsLrb.get("JSON_GUIDE_MISSING_MESSAGE"));
                }
                else {
                    for (DataGuideType.Item pairItem : dataGuide.getItem()) {

                        String itemPath = pairItem.getPath();
                        String itemType = pairItem.getType();

                        String itemName = null;
                        int idx = itemPath.lastIndexOf(".");
                        if (idx != -1) {
                            itemName = itemPath.substring(idx + 1, itemPath.length() - 1);
                        }

                        NameValuePair datatype = new NameValuePair(itemName, itemType);
                        NameValuePair pair = new NameValuePair(itemPath, datatype);
                        dataGuideInfo.add(pair);
                    }
                }

                _success = true;

            }
            catch (Exception ex) {

                _ex = ex;
                _success = false;
            }

            return returnValue;
        }


        @Override
        protected void done() {

            if (null != dataGuideInfo && !dataGuideInfo.isEmpty()) {

                if (selJSONAttribute != null) {

                    JSONElement root = (JSONElement) jsonTree.getTree().getModel().getRoot();
                    root.setRootValue(selJSONAttribute.getAlias()!=null ? selJSONAttribute.getAlias() : selJSONAttribute.getName());
                    root.setNodeState(TriStateNode.NodeState.NO);
                }
            }
            else {
                jsonTree.getTree().setRootVisible(false);
            }

            enableComponents(true);

            // Both flags are checked, because a successful run leaves any error from a previous
            // run in _ex. Only the failure branch clears _ex.
            if (_success && _ex == null) {

                updateTreeSize();

                jsonTree.expandAll(true);

                if (dataGuideObserver != null) {
                    dataGuideObserver.dataGuideAvailable(dataGuideInfo, result);
                }
                searchField.setEnabled(true);
                updatePanelTitle();
                updateUI();
            }
            else {

                ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), _ex, ControlsLrb.get("JSON_GUIDE_LOADING_FAILURE_TITLE"),
                        ControlsLrb.get("JSON_GUIDE_LOADING_FAILURE_MESSAGE"), null);
                // Cleared so the next load does not report this error again.
                _ex = null;
            }
        }
    }

    /**
     * Loads a guide by table name. DatabaseMetadataUtils fills a new dataGuideInfo list, and the
     * returned guide is wrapped as a complete custom guide with generation OFF. That guide
     * replaces editedJSONColumn's data guide info, which requires editedJSONColumn to be set. A
     * null table name still counts as success, leaving dataGuideInfo as it was.
     */
    protected class LoadUIImport extends LoadUI {

        String dataguideTable;

        protected LoadUIImport(String dataguide) {
            dataguideTable = dataguide;
        }


        @Override
        protected Boolean doInBackground() throws Exception {

            Boolean returnValue = Boolean.TRUE;

            showTree();

            try {
                if (null != dataguideTable) {

                    // Get the DataGuideType from the dictionary
                    dataGuideInfo = new ArrayList<NameValuePair>();

                    DataGuideType dgType = DatabaseMetadataUtils.loadDataGuide(getContext(), dataGuideInfo, dataguideTable);

                    DataGuideInfoType dataGuideInfo = new DataGuideInfoType();
                    DataGuideInfoType.Custom customDataGuide = new DataGuideInfoType.Custom();
                    customDataGuide.setDataGuide(dgType);
                    dataGuideInfo.setCustom(customDataGuide);
                    dataGuideInfo.setStatus(ModelStatusType.COMPLETE);
                    dataGuideInfo.setGenerate(DataGuideGenEnumType.OFF);

                    editedJSONColumn.setDataGuideInfo(dataGuideInfo);
                }
                _success = true;
            } catch (Exception ex) {

                _ex = ex;
                _success = false;
            }

            return returnValue;
        }

    }

    /**
     * Loads from what editedJSONColumn already holds. A system guide takes priority over a custom
     * one.
     */
    protected class LoadUIData extends LoadUI {

        protected LoadUIData() {
        }


        @Override
        protected Boolean doInBackground() throws Exception {

            Boolean returnValue = Boolean.TRUE;

            showTree();

            try {
                DataGuideInfoType dataGuideInfo = editedJSONColumn.getDataGuideInfo();
                if(null != dataGuideInfo) {
                    if(null !=  dataGuideInfo.getSystem()) {
                        String dataguideTable =  dataGuideInfo.getSystem().getDataGuideTable();
                        JSONStructurePanel.this.dataGuideInfo = new ArrayList<NameValuePair>();
                        // The system guide is read from its table only once, then cached on the
                        // system info so later reloads convert the stored items instead.
                        if (null ==  dataGuideInfo.getSystem().getDataGuide() && null != dataguideTable) {
                            DataGuideType dgType = DatabaseMetadataUtils.loadDataGuide(getContext(), JSONStructurePanel.this.dataGuideInfo, dataguideTable);
                            dataGuideInfo.getSystem().setDataGuide(dgType);
                        }
                        else if (null !=  dataGuideInfo.getSystem().getDataGuide()) {
                            // Same conversion as in LoadUI: each item becomes path to (name,
                            // type).
                            for (DataGuideType.Item pairItem : dataGuideInfo.getSystem().getDataGuide().getItem()) {

                                String itemPath = pairItem.getPath();
                                String itemType = pairItem.getType();

                                String itemName = null;
                                int idx = itemPath.lastIndexOf(".");
                                if (idx != -1) {
                                    itemName = itemPath.substring(idx + 1, itemPath.length() - 1);
                                }

                                NameValuePair datatype = new NameValuePair(itemName, itemType);
                                NameValuePair pair = new NameValuePair(itemPath, datatype);
                                JSONStructurePanel.this.dataGuideInfo.add(pair);
                            }
                        }
                    }
                    else if (null !=  dataGuideInfo.getCustom() && null !=  dataGuideInfo.getCustom().getDataGuide()) {
                        JSONStructurePanel.this.dataGuideInfo = new ArrayList<NameValuePair>();
                        for (DataGuideType.Item pairItem : dataGuideInfo.getCustom().getDataGuide().getItem()) {

                            String itemPath = pairItem.getPath();
                            String itemType = pairItem.getType();

                            String itemName = null;
                            int idx = itemPath.lastIndexOf(".");
                            if (idx != -1) {
                                itemName = itemPath.substring(idx + 1, itemPath.length() - 1);
                            }

                            NameValuePair datatype = new NameValuePair(itemName, itemType);
                            NameValuePair pair = new NameValuePair(itemPath, datatype);
                            JSONStructurePanel.this.dataGuideInfo.add(pair);
                        }
                    }
                }
                else {
                    // Reached only when the column has no data guide info. With assertions
                    // disabled the run still sets _success.
                    assert false: "Incorrect invocation: Data guide has to be available!";
                }
                _success = true;
            } catch (Exception ex) {

                _ex = ex;
                _success = false;
            }

            return returnValue;
        }

    }

    /**
     * Both selection callbacks only refresh the title. The changed maps are not used here.
     */
    @Override
    public void jsonAttrSelectionChanged(Map<String,Boolean> jsonAttrs) {
        // Update title of panel.
        updatePanelTitle();
    }

    @Override
    public void jsonAttrSelectionChanged2(Map<JSONElement, Boolean> jsonElementMap) {
        // Update title of panel.
        updatePanelTitle();
    }

    /**
     * Empty here. It receives the path to unnested-flag map built by processUnnestEvent.
     */
    @Override
    public void jsonAttrUnnestedChanged(Map<String,Boolean> unnestedJSONattrs) {
    }

    /**
     * Empty here. It receives a single-entry map from treeNodeFilterChanged.
     */
    public void jsonAttrFilterChanged(Map<String,JSONFilterObject> filteredJSONattrs) {
    }

    @Override
    public void treeNodeFilterChanged(JSONElement node, JSONFilterObject filter) {

        Map<String, JSONFilterObject> filteredJSONattrs = new HashMap<String, JSONFilterObject>();
        String path = ((JSONStructureDefaultTreeTableModel)jsonTree.getTreeModel()).getJSONElementPathByID(node.getElementID());
        filteredJSONattrs.put(path, filter);
        jsonAttrFilterChanged(filteredJSONattrs);
    }


    public void registerDataGuideObserver(JSONDataGuideObserver dataGuideObserver) {
        this.dataGuideObserver = dataGuideObserver;
    }

    public void setComboSelectionFromPeer(String selectedItem) {
    }

    public void resetMenuSelection() {
    }

    public void savePreviousMenuSelectionFromPeer(JCheckBoxMenuItem menuItem) {
    }

    public void setMenuSelectionFromPeer(JCheckBoxMenuItem menuItem) {
    }

    @Override
    public void treeNodeUnnested(JSONElement node, boolean isNodeUnnested){
        // refresh the UI, keeping the current row selection
        int[] selectedRows = jsonTree.getSelectedRows();
        
        updateUI();
        // restore the previous selection
        for (int i = 0; i < selectedRows.length; i++) {
            jsonTree.getSelectionModel().addSelectionInterval(selectedRows[i], selectedRows[i]);
        }
        
        final CustomRunnable customRunnable = new CustomRunnable(node, isNodeUnnested);
        // process the unnest event later on the event dispatch thread
        SwingUtilities.invokeLater(customRunnable);        
    }
    
    /**
     * Carries the node and its flag to processUnnestEvent on a later pass of the event thread.
     */
    class CustomRunnable implements Runnable{
        JSONElement last;
        boolean unnested;
        CustomRunnable(JSONElement last, boolean unnested){
            this.last = last;
            this.unnested = unnested;
        }
        @Override
        public void run() {
            processUnnestEvent(last, unnested);
            return;
       }     
    }

    /**
     * The root is ignored. Only a node whose data column is "ARRAY" gives results: its own path
     * and unnested flag, plus those of its direct children that are also arrays. Deeper levels are
     * not collected. For a non-array node nothing is forwarded.
     */
    public void processUnnestEvent(JSONElement lastReturnedJSONNode, boolean isNodeUnnested){
        // don't respond to unnesting event for root node
        if (((TreeNode)jsonTree.getTree().getModel().getRoot()).equals(lastReturnedJSONNode)) return;

        Map<String, Boolean> unnestedJSONattrs = new HashMap<String, Boolean>();
        JSONStructureDefaultTreeTableModel jsonJsonTreeTableModel = (JSONStructureDefaultTreeTableModel)jsonTree.getTreeModel();

	int childCount = lastReturnedJSONNode.getChildCount(); 
        JSONElement unnestedNode = lastReturnedJSONNode;
        // collect the unnested state of the array node and its direct array children
        if (unnestedNode.getValue(JSONElement.JSON_DATA_COLUMN).equals("ARRAY")) {
            unnestedJSONattrs.put(jsonJsonTreeTableModel.getJSONElementPathByID(unnestedNode.getElementID()), (Boolean)unnestedNode.getValue(JSONElement.JSON_UNNESTED_COLUMN));
                if (childCount > 0) {
                    for (int i = 0; i < childCount; i++) {
                        JSONElement childNode = (JSONElement)lastReturnedJSONNode.getChildAt(i);
                        if (childNode.getValue(JSONElement.JSON_DATA_COLUMN).equals("ARRAY")) {
                            unnestedJSONattrs.put(jsonJsonTreeTableModel.getJSONElementPathByID(childNode.getElementID()), (Boolean)childNode.getValue(JSONElement.JSON_UNNESTED_COLUMN));
                        }
                    }
             }
         }  
        if (!unnestedJSONattrs.isEmpty()) {
            jsonAttrUnnestedChanged(unnestedJSONattrs);
        }
    }

    /**
     * @param node
     * @return the TreePath to the node
     */
    public TreePath findNodePath(TreeNode node) {        
        JTree tree = jsonTree.getTree();
        TreeNode root = (TreeNode)tree.getModel().getRoot();
        return findNodePath(tree, new TreePath(root), node);
    }

    /**
     * @param path
     * @param node
     * @return the TreePath to the node
     */
    public TreePath findNodePath(JTree tree, TreePath path, TreeNode node) {
        TreePath result = null;
        TreeNode root = (TreeNode)path.getLastPathComponent();
        if (root.getChildCount() >= 0) {
            for (Enumeration e = root.children(); e.hasMoreElements();) {
                TreeNode n = (TreeNode)e.nextElement();
                TreePath newPath = path.pathByAddingChild(n);
                if (node.equals(n)) {
                    result = newPath;
                    break;
                }
                result = findNodePath(tree, newPath, node);
                // Found a match
                if (result != null) {
                    break;
                }
            }
        }
        return result;
    }


    /**
     * Created in initComponents, so they are set before any other method runs.
     */
    protected ComponentWithTitlebar containerPanel;
    protected ControlBar controlBar;
    protected JSeparator jSeparator;
    protected SearchField searchField;
    protected JLabel titleLabel;
}
