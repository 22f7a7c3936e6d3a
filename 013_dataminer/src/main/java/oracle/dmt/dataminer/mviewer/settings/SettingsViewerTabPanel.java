/*
 * Builds a tabbed viewer that shows a mining model's settings, signature attributes, and the
 * optional tabs for text features, partition keys, cost matrix, weights, target values and
 * aggregates. The constructor builds every tab once, and load() starts a LoadUI worker. The worker
 * strips the panel back to the summary tab, loads a SettingsViewerState off the event thread, then
 * re-adds only the tabs whose data exists, in a fixed order. That state object holds all the table
 * and tree models the tabs display. It also tracks which signature attribute is selected, so the
 * transformation text area can be rebuilt when the selection or the reverse-expression checkbox
 * changes.
 */
package oracle.dmt.dataminer.mviewer.settings;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultTreeCellRenderer;

import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.DataMinerEditor;
import oracle.dmt.dataminer.DataMinerViewGUI;
import oracle.dmt.dataminer.controls.BaseCostMatrixTable;
import oracle.dmt.dataminer.controls.BaseTreeTable;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.renderers.BooleanIconCellRenderer;
import oracle.dmt.dataminer.core.dal.ODMrDAOException;
import oracle.dmt.dataminer.server.model.MiningAttributeInfo;
import oracle.dmt.dataminer.core.res.CoreCommonLrb;
import oracle.dmt.dataminer.core.utils.StringUtils;
import oracle.dmt.dataminer.exception.DataMinerException;
import oracle.dmt.dataminer.mviewer.ModelViewerPartitionToolbar;
import oracle.dmt.dataminer.navigator.modelnodes.DTModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.GLMCModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.GLMRModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.ModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.NBModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.SVMCModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.SVMRModelNode;
import oracle.dmt.dataminer.utils.ODMrSwingWorker;
import oracle.dmt.dataminer.utils.SimpleSearchListener;
import oracle.dmt.dataminer.workflow.dialog.model.TargetValuesPanel;
import oracle.dmt.dataminer.workflow.xmlschema.TargetValues;
import oracle.ide.Context;
import oracle.ide.controls.JTabbedPane2;
import oracle.ide.editor.Editor;
import oracle.ide.help.HelpInfo;
import oracle.javatools.ui.ComponentWithTitlebar;
import oracle.javatools.ui.ControlBar;
import oracle.javatools.ui.search.SearchField;
import oracle.javatools.ui.table.GenericBaseTableModel;

/**
 * Defines model metadata panel
 *
 */
@SuppressWarnings("serial")
public class SettingsViewerTabPanel extends DataMinerViewGUI {

    /**
     * Holds every model this panel displays and the last selected signature attribute. It is
     * created in the constructor before initUI, because initUI asks it for the general tree table
     * model.
     */
    private SettingsViewerState _state;
    /**
     * Holds the model row of the single selected signature attribute. It is -1 when nothing is
     * selected or when several rows are selected, so the next single selection always differs from
     * it and triggers a refresh.
     */
    private int _lastSelectedIindex = -1;

    /**
     * Summary tree table; it is created in initUI rather than initComponents, so it only exists
     * once initUI has run.
     */
    private SettingsViewerTabPanel.SettingsTreeTable _jSettingsTreeTable;
    /**
     * Signature attributes table; despite the name it is a table component, and its model is
     * swapped in by setupSignatureTable.
     */
    private DataMinerTable _genericTableModelSignature;
    private DataMinerTable genericTableCostMatrix;
    private DataMinerTable genericTableWeights;
    private JLabel jAggregatesLbl;
    private DataMinerTablePanel jAggregatesTablePanel;
    private JPanel jAggregtesPanel;
    private JCheckBox jCheckBox1;
    private JPanel jCostMatrix;
    private TextFeaturesPanel jFeatures;
    private JLabel jLabel2;
    private JLabel jLabelCostMatrix;
    private JLabel jLabelWeifgts;
    private JPanel jModelSettings;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private PartitionKeysPanel jPartitionKeys;
    private JScrollPane jScrollPaneCostMatrix;
    private JScrollPane jScrollPaneSettings;
    private JScrollPane jScrollPaneSignature;
    private JScrollPane jScrollPaneWeights;
    private JScrollPane jScrollPaneXform;
    private JPanel jSignature;
    private ComponentWithTitlebar jSignaturesPanel;
    private JSplitPane jSplitPane1;
    private JTabbedPane jTabbedPane;
    private JTextArea jTextArea1;
    private JPanel jWeights;
    private ModelViewerPartitionToolbar partitionToolbar;
    private TargetValuesPanel jTargetValues;
    private ControlBar signatureControlBar;
    private SearchField signatureSearchField;
    private JPanel topPanel;


    /**
     * Call order matters: initRes and initUI both dereference components that only exist after
     * initComponents.
     */
    public SettingsViewerTabPanel(Editor editor, Context context) {
        super(editor, context);
        _state = new SettingsViewerState(context);
        // Builds and adds every tab; initializeTabs later removes the optional ones before
        // loading.
        initComponents();
        initRes();
        initUI();
    }


    /**
     * Initialize resources
     */
    private void initRes() {
        // Runs after initComponents so these localized texts replace the texts set there.
        jCheckBox1.setText(SettingsLrb.get("SHOW_REVERSEOEXPR"));
        jLabel2.setText(SettingsLrb.get("MODEL_XFORM"));
        jLabelCostMatrix.setText(SettingsLrb.get("COST_MATRIX_TABLE_TITLE"));
        jLabelWeifgts.setText(SettingsLrb.get("MODEL_WEIGHTS"));
    }

    /**
     * Initialize UI
     */
    private void initUI() {
        // Toggling the checkbox rebuilds the transformation text for the current attribute, adding
        // or dropping the reverse expression.
        jCheckBox1.addActionListener(new CheckBoxListener());

        //tree
        _jSettingsTreeTable = new SettingsViewerTabPanel.SettingsTreeTable(_state.getGeneralTreeTableModel());
        // Must follow the assignment above: hideHandles installs its tree UI through the
        // _jSettingsTreeTable field, not through the instance it is called on.
        _jSettingsTreeTable.setRootInvisible();
        _jSettingsTreeTable.hideHandles();
        _jSettingsTreeTable.setShowGrid(true);
        // With AUTO_RESIZE_LAST_COLUMN, getScrollableTracksViewportWidth lets the table stretch
        // when the viewport is wider than the preferred width computed in setupTreeTable.
        _jSettingsTreeTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        jScrollPaneSettings.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        jScrollPaneSettings.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        jScrollPaneSettings.setViewportView(_jSettingsTreeTable);
        // A zero minimum size on the transformation panel lets the split pane divider collapse it
        // completely.
        Dimension dim = new Dimension(0,0);
        jPanel1.setMinimumSize(dim);
        // Overrides the 1.0 set in initComponents: the signature table gets 75% of any extra
        // height and the transformation text gets 25%.
        jSplitPane1.setResizeWeight(0.75);
        // The partition toolbar stays hidden here; this panel never makes it visible again.
        partitionToolbar.setVisible(false);
    }


    @Override
    public void load() {
        // Each call runs a fresh worker, which resets the tabs in beforeExecute before reloading
        // the state.
        new LoadUI().execute();
    }

    /**
     * Initialize tabs
     */
    private void initializeTabs() {
        // Shows a one-row status tree with the loading message until setupTreeTable replaces it.
        setupDummyTreeTable(CommonLrb.get("LOADING"));
        // The summary tab is looked up by component because its index could differ from its
        // original position.
        int index = jTabbedPane.indexOfComponent(jModelSettings);
        jTabbedPane.setTitleAt(index, CoreCommonLrb.get("SUMMARY"));

        // Column 0 of the signature table is searched; the field's prompt comes from the NAME
        // resource.
        signatureSearchField.addSearchListener(new SimpleSearchListener(_genericTableModelSignature, 0));
        // Every optional tab is removed here and re-added by the setup methods in onSuccess only
        // when its data exists. As a result, the final tab order follows the order of those calls,
        // not the order in initComponents.
        jTabbedPane.remove(jCostMatrix);
        jTabbedPane.remove(jWeights);
        jTabbedPane.remove(jSignature);
        jTabbedPane.remove(jFeatures);
        jTabbedPane.remove(jPartitionKeys);
        jTabbedPane.remove(jTargetValues);
        jTabbedPane.remove(jAggregtesPanel);
    }


    /**
     * Adds the weights tab only when the state has a weights model; sorting and column drag are
     * turned off, so rows keep the model order.
     */
    private void setupWeights() {
        GenericBaseTableModel diffTableModel = _state.getWeightsModel();

        if (diffTableModel != null) {
            genericTableWeights.setModel(diffTableModel);
            genericTableWeights.setSorted(false);
            genericTableWeights.getTableHeader().setReorderingAllowed(false);
            jTabbedPane.addTab(SettingsLrb.get("MODEL_WEIGHTS"), jWeights);
        }
    }
    
    
    private void setupTargetValues() {
    	
    	// No tab is added when the state has no target values.
    	TargetValues targetValues = _state.getTargetValues();
    	
    	if (targetValues != null) {
    		  	
        	// If the signature model has no target attribute info, the panel is built with empty
        	// strings for the name and type.
        	MiningAttributeInfo mai = _state.getSignatureTableModel().getTargetAttributeInfo();
        	String targetName = "";
        	String targetType = "";
        	if (mai != null) {
        		targetName = mai.getAttributeName();
        		targetType = mai.getDataType();
        	}

    		// A new panel is created on each load.
    		jTargetValues = new TargetValuesPanel(targetName, targetType, targetValues);
    		jTabbedPane.addTab(SettingsLrb.get("MODEL_TARGET_VALUES"), jTargetValues);
    	}
        	
    }
    
    private void setupAggregatesTab() {
    	
    	// The row count doubles as the number shown in the label; for example, 3 rows format the
    	// NUMBER_OF_AGGREGATES pattern with 3 and add the tab, while 0 rows add nothing.
    	int i = _state.getAggregatesTableModel().getRowCount();
    	if (i > 0) {
    		
    		jAggregatesLbl.setText(MessageFormat.format(SettingsLrb.get("NUMBER_OF_AGGREGATES"), i));
    		jAggregatesTablePanel.setup(_state.getAggregatesTableModel(), null, 0);
    		jTabbedPane.addTab(SettingsLrb.get("AGGREGATES_TAB"), jAggregtesPanel);
    	}
        	
    }

    /**
     * Adds dummy tab
     *
     * @param message string dummy tab's message
     */
    private void setupDummyTreeTable(String message) {
        // Used both for the loading message before the data arrives and for the error message
        // after a failed load.
        _state.loadTempStatusTreeTable(message);
    }

    /**
     * Sets up tree table
     *
     * @throws ODMrDAOException
     */
    private void setupTreeTable() throws ODMrDAOException {
        // Loads the tree for the partition currently chosen in the toolbar.
        _state.loadTree(partitionToolbar.getSelectedPartitionID());

        // The cast holds because the tree table was built in initUI on the state's
        // SettingsViewerGeneralTreeTableModel.
        SettingsViewerGeneralTreeTableModel treeModel = (SettingsViewerGeneralTreeTableModel)_jSettingsTreeTable.getTree().getModel();

        // Longest label length in characters, used to size the table width.
        int stringLengths = _state.getMaxStringLength();

        Dimension dim = _jSettingsTreeTable.getPreferredSize();
        // getGraphics returns null while the panel is not displayable; in that case the preferred
        // size is left unchanged.
        Graphics graph = this.getGraphics();
        if (null != graph) {
            FontMetrics metrics = graph.getFontMetrics(_jSettingsTreeTable.getFont());
            // Uses the width of "W" as the widest-character estimate. For example, a "W" of 11 px
            // with a longest label of 40 characters gives 440 px, and a 16 px line height plus 3
            // across 20 nodes gives 380 px.
            int width = metrics.stringWidth("W") * stringLengths;
            int height = (metrics.getHeight() + 3) * treeModel.getNodeCount();

            dim.width = width;
            dim.height = height;
            _jSettingsTreeTable.setPreferredSize(dim);
        }

        // Expanded after sizing, so every node counted above is visible.
        _jSettingsTreeTable.expandAll(true);
    }

    /**
     * Adds cost matrix to a dedicated tab
     */
    private void setupCostMatrixTable() {
        // The cast below holds because initComponents creates this field as a BaseCostMatrixTable.
        if (_state.getCostMatrix() != null) {
            ((BaseCostMatrixTable)genericTableCostMatrix).setModel(_state.getCostMatrix());
            jTabbedPane.addTab(SettingsLrb.get("MODEL_COST_MATRIX"), jCostMatrix);
        }
    }

    private void setupPartitionKeyTable() {
        // The list is used without a null check; an empty list means the model is not partitioned
        // and no tab is added.
        List pdc = _state.getPartitionKeys();
        if (!pdc.isEmpty()) {
            jPartitionKeys.setData(pdc); 
            // JTabbedPane.add(String, Component) appends a titled tab, the same as addTab.
            jTabbedPane.add(SettingsLrb.get("PARTITION_KEYS_DIALOG_TITLE"), jPartitionKeys);
        }
    }

    private void setupSignatureTable() {
        // With no signature model, the tab stays removed and the selection listener is never
        // attached.
        SettingsViewerSignatureTableModel diffTableModel = _state.getSignatureTableModel();

        if (diffTableModel != null) {
            _genericTableModelSignature.setModel(diffTableModel);
            _genericTableModelSignature.setSorted(true);
            _genericTableModelSignature.setUpdateSelectionOnSort(true);
            _genericTableModelSignature.getTableHeader().setReorderingAllowed(false);
            _genericTableModelSignature.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            TableColumnModel columnModel = _genericTableModelSignature.getColumnModel();
            BooleanIconCellRenderer booleanIconCellRenderer = new BooleanIconCellRenderer();

            // Renderers for columns 4 and 5 are set before column 3 may be removed; doing it after
            // would shift the view indices by one. Column 5 exists only in some models, hence the
            // count check.
            columnModel.getColumn(4).setCellRenderer(booleanIconCellRenderer);
            if (columnModel.getColumnCount() > 5) {
                columnModel.getColumn(5).setCellRenderer(booleanIconCellRenderer);
            }

            // The column object is fetched before deciding, so it can be either removed from the
            // view or given the icon renderer.
            TableColumn tc = columnModel.getColumn(3);
            // The node's class decides the model type that controls column 3.
            ModelNode mNode = (ModelNode)getContext().getNode();
            /* column 3 is only kept for these model types */
            if (!((mNode instanceof DTModelNode) || (mNode instanceof GLMCModelNode) ||
                  (mNode instanceof GLMRModelNode) || (mNode instanceof SVMCModelNode) ||
                  (mNode instanceof SVMRModelNode) || (mNode instanceof NBModelNode))) {
                _genericTableModelSignature.removeColumn(tc);
            } else {
                // For the listed model types, column 3 also shows boolean icons.
                tc.setCellRenderer(booleanIconCellRenderer);
            }

            // The listener keeps the state's selected attribute in step with the table, then
            // refreshes the transformation text.
            _genericTableModelSignature.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
                    @Override
                    public void valueChanged(ListSelectionEvent e) {
                        // Row indices are taken in model terms, so a sorted view still maps to the
                        // right attribute in the state.
                        int index[] = _genericTableModelSignature.getSelectedRowsInModel();
                        // An empty selection resets the state's selection to -1 and rebuilds the
                        // text, which clears the area when the state has no attribute for it.
                        if (0 == index.length) {
                            _lastSelectedIindex = -1;
                            _state.setLastSelectedAttribute(_lastSelectedIindex);
                            setXfrom();
                            return;
                        }

                        // When several rows are selected, _lastSelectedIindex is reset to -1 so
                        // that a later single selection refreshes, and only the notice is shown.
                        if (index.length > 1) {
                            _lastSelectedIindex = -1;
                            jTextArea1.setText(SettingsLrb.get("MULTIPLE_ATTRIBUTE_SELECTION"));
                        } else if (index[0] >= 0 && _lastSelectedIindex != index[0]) {
                            // Repeated events for the same single row are skipped by the
                            // comparison with the last index, so the text is only rebuilt when the
                            // attribute changes.
                            _lastSelectedIindex = index[0];
                            _state.setLastSelectedAttribute(_lastSelectedIindex);
                            setXfrom();
                        }
                    }
                });

            // Sorted ascending on column 0 once the listener is in place, so any selection kept
            // across the sort still updates the text.
            _genericTableModelSignature.setSortColumn(0, true);
            _genericTableModelSignature.setFillsViewportHeight(true);
            _genericTableModelSignature.autoSizeColumnsToFit();
            jTabbedPane.addTab(SettingsLrb.get("MODEL_SIGNATURE_ATTRIBUTES"), jSignature);
        }
    }

    private void setupTextAttrsTable() {
        // Only models with text attribute rows get a features tab.
        if (_state.getTextAttrsTableModel().getRowCount() > 0) {
            // Replaces the panel built in initComponents; the earlier one was already removed by
            // initializeTabs.
            jFeatures = new TextFeaturesPanel();
            jFeatures.setupTextAttrsTable(_state);
            jTabbedPane.addTab(SettingsLrb.get("MODEL_TEXT_ATTRIBUTES"), jFeatures);
        }
    }


    /**
     * Updates Text Area with a selected attribute's transformation data
     */
    private void setXfrom() {
        // Cleared first, so every early return below leaves the area empty.
        jTextArea1.setText("");

        MiningAttributeInfo mai = _state.getLastSelectedAttribute();
        // No selected attribute means nothing to show.
        if (mai == null) {
            return;
        }

        StringBuilder strBld = new StringBuilder();

        StringBuffer expression = mai.getExpression();
        // Without a forward expression nothing is shown, even when a reverse expression exists.
        if ((null == expression) || (0 == expression.length())) {
            return;
        }

        // The result is the title, then a newline, a tab and the expression. With the checkbox
        // ticked and a non-empty reverse expression, a newline, the reverse title, a newline, a
        // tab and the reverse expression follow.
        strBld.append(SettingsLrb.get("MODEL_XFORM_TITLE"));
        strBld.append("\n\t");
        strBld.append(expression);

        if (jCheckBox1.isSelected()) {
            StringBuffer revExprBd = mai.getRevExpression();
            if ((null != revExprBd) && (0 != revExprBd.length())) {
                strBld.append("\n");
                strBld.append(SettingsLrb.get("MODEL_REV_XFORM_TITLE"));
                strBld.append("\n\t");
                strBld.append(revExprBd);
            }
        }

        // Replaces the whole text, so toggling the checkbox never stacks old content.
        jTextArea1.setText(strBld.toString());
    }

    @Override
    public HelpInfo getHelpInfo() {

        // Help topic is supplied by the state.
        return _state.getHelpInfo();
    }

    /**
     * Loads UI in a background thread
     */
    private class LoadUI extends ODMrSwingWorker<Void, Void> {
        /**
         * Passes this panel and overLayPanel to the worker base.
         */
        public LoadUI() {
            super(SettingsViewerTabPanel.this, overLayPanel);
        }

        protected void beforeExecute() {
            // Runs before the background work: it resets tabs and shows the loading tree before
            // setLoading(true) marks the panel busy.
            initializeTabs();
            setLoading(true);
        }

        @Override
        protected Void doInBackground() throws Exception {

            // The node is opened, then the partition toolbar is loaded, and the state is loaded
            // with the toolbar's partition. The state load depends on the toolbar having been
            // loaded first.
            getContext().getNode().ensureOpen();
            partitionToolbar.load(getEditor());
            _state.load(partitionToolbar.getPartitionVO());
            return null;
        }

        protected void onSuccess(Void nothing) throws Exception {
            // An empty mining function aborts with a DataMinerException before any tab is set up,
            // so only the summary tab remains.
            if (StringUtils.isEmpty(_state.getModelViewerState().getOdmModel().getModelGeneralDescription().
                getMiningFunction())) {
                throw new DataMinerException(
                    "ORA-40203");
            }
            // The setup order fixes the tab order after the summary tab: signature, features,
            // partition keys, cost matrix, weights, target values, aggregates.
            setupTreeTable();
            setupSignatureTable();
            setupTextAttrsTable();
            setupPartitionKeyTable();
            setupCostMatrixTable();
            setupWeights();
            setupTargetValues();
            setupAggregatesTab();
            setLoaded(true);
        }

        @Override
        protected void onFailureOnSuccess(Exception e) {
            // Reports the exception through the editor's handler with the viewer's failure title
            // and message.
            DataMinerEditor.handleEditorException(getEditor().getContext(), e,
                                                  SettingsLrb.get("MODEL_SETTINGS_VIEWER_FAILURE_TITLE"),
                                                  SettingsLrb.get("MODEL_SETTINGS_VIEWER_FAILURE_MESG"));
        }

        protected void onFinally() {
            // Clears the loading indicator set in beforeExecute.
            setLoading(false);
        }
        
        protected void onFailure(Throwable e) {
            super.onFailure(e);
            // After the base failure handling, the summary tree shows the settings loading error
            // message instead of the loading message.
            setupDummyTreeTable(SettingsLrb.get("SETTINGS_LOADING_ERROR"));
        }


    }


    private class CheckBoxListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            // Reacts only to events whose source is the reverse-expression checkbox.
            if (e.getSource().equals(jCheckBox1)) {
                setXfrom();
            }
        }
    }

    /**
     * Represents TreeTable for each of tab in Model Metadata panel.
     * <p>
     * SettingsTreeTable is a TreeTable, which knows how to setup tree renderers
     * for the tree cell and hides handles from the tree.
     */
    private class SettingsTreeTable extends BaseTreeTable {
        /**
         * Fonts shared by every render of this table, filled in lazily by CustomCellRenderer on
         * the first folder node.
         */
        private Font _leaffont;
        private Font _folderfont;

        SettingsTreeTable(SettingsViewerGeneralTreeTableModel settingsViewerGeneralTreeTableModel) {
            super(settingsViewerGeneralTreeTableModel);
            // The renderer gets this table so it can store the fonts on it.
            setIconRenderer();
        }

        private void setIconRenderer() {
            getTree().setCellRenderer(new SettingsViewerTabPanel.CustomCellRenderer(this));
        }


        public void hideHandles() {
            // Installing CustomBasicUI removes the lines between tree rows.
            _jSettingsTreeTable.getTree().setUI(new SettingsViewerTabPanel.CustomBasicUI());
        }

        public boolean getScrollableTracksViewportWidth() {
            // Returns true only when auto-resize is on and the parent viewport is wider than the
            // preferred width. For example, a viewport of 800 px against a preferred 440 px
            // stretches the table, while 300 px returns false and the AS_NEEDED scroll bar
            // appears.
            if (autoResizeMode != AUTO_RESIZE_OFF) {
                if (getParent() instanceof JViewport) {
                    return (((JViewport)getParent()).getWidth() >
                            getPreferredSize().width);
                }
            }
            return false;
        }
    }


    /**
     * Custom node renderer.
     */
    private static class CustomCellRenderer extends DefaultTreeCellRenderer {
        /**
         * Owning tree table that holds the cached fonts.
         */
        private SettingsTreeTable _parent;

        private CustomCellRenderer(SettingsTreeTable treeTable) {
            super();
            _parent = treeTable;
        }

        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
                                                      boolean expanded, boolean leaf, int row,
                                                      boolean hasFocus) {
            // The base call sets colors and selection; this renderer returns itself, so every
            // property changed below must be set on each call.
            super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);

            SettingsViewerGeneralTreeTableModel.ModelSettingsNode dNode =
                (SettingsViewerGeneralTreeTableModel.ModelSettingsNode)value;

            // Node labels come from the node itself, not from its toString.
            setText(dNode.getLabel());
            // Clearing the icon on every call removes the default tree folder and leaf icons.
            setIcon(null);

            if (dNode.isFolderNode()) {
                // The first folder render captures the renderer's current font as the leaf font
                // and a bold copy of it as the folder font.
                if (null == _parent._leaffont) {
                    _parent._leaffont = getFont();
                    _parent._folderfont = getFont().deriveFont(Font.BOLD);
                }

                // Because the renderer instance is reused, leaf rows below must reset the font, or
                // the bold font would carry over.
                setFont(_parent._folderfont);
            } else if (dNode.isLeafNode()) {
                setFont(_parent._leaffont);
            }

            // The same component is returned for every row.
            return this;
        }
    }


    private static class CustomBasicUI extends BasicTreeUI {
        /**
         * Empty overrides draw none of the vertical and horizontal connecting lines of
         * BasicTreeUI.
         */
        protected void paintVerticalLine(Graphics g, JComponent c, int x, int top, int bottom) {
        }

        protected void paintHorizontalLine(Graphics g, JComponent c, int y, int left, int right) {
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        // Components are created first, then each tab panel gets a GroupLayout, and the tabs are
        // appended in a fixed order.
        jScrollPaneXform = new JScrollPane();
        _genericTableModelSignature = new DataMinerTable();
        signatureSearchField = new SearchField();
        signatureControlBar = new ControlBar();
        // The search field sits in the control bar shown in the signature panel's title bar.
        signatureControlBar.add(signatureSearchField);
        jTabbedPane = new JTabbedPane2();
        jModelSettings = new JPanel();
        jScrollPaneSettings = new JScrollPane();
        jSignature = new JPanel();
        jSplitPane1 = new JSplitPane();
        jPanel1 = new JPanel();
        jScrollPaneSignature = new JScrollPane();
        jTextArea1 = new JTextArea();
        jLabel2 = new JLabel();
        jCheckBox1 = new JCheckBox();
        jPanel2 = new JPanel();
        jSignaturesPanel = new ComponentWithTitlebar();
        jWeights = new JPanel();
        jLabelWeifgts = new JLabel();
        jScrollPaneWeights = new JScrollPane();
        genericTableWeights = new DataMinerTable();
        jCostMatrix = new JPanel();
        jScrollPaneCostMatrix = new JScrollPane();
        genericTableCostMatrix = new BaseCostMatrixTable();
        jLabelCostMatrix = new JLabel();
        jPartitionKeys = new PartitionKeysPanel();
        jFeatures = new TextFeaturesPanel();
        jAggregtesPanel = new JPanel();
        jAggregatesTablePanel = new DataMinerTablePanel();
        jAggregatesLbl = new JLabel();
        topPanel = new JPanel();
        partitionToolbar = new ModelViewerPartitionToolbar();

        // A one-column model fills the table until setupSignatureTable sets the state's model.
        _genericTableModelSignature.setModel(new DefaultTableModel(
                                                                   new Object [][] {
                {null},

            },
                new String [] {
                "Title 1"
            }
            ));
        // This scroll pane is the content of jSignaturesPanel, not the transformation text.
        jScrollPaneXform.setViewportView(_genericTableModelSignature);

        signatureSearchField.setAutoFind(true);
        signatureSearchField.setDoubleBuffered(false);
        // Empty searches still notify the listener, so clearing the field can reset the table
        // filter.
        signatureSearchField.setNotifyOnEmptySearch(true);
        signatureSearchField.setPreferredSize(new Dimension(160, 21));
        signatureSearchField.setPrompt(CoreCommonLrb.get("NAME"));
        signatureControlBar.setPreferredSize(new Dimension(160, 25));

        // The tabs fill the center of the panel; the partition toolbar panel is added to the north
        // at the end.
        setLayout(new BorderLayout());

        GroupLayout jModelSettingsLayout = new GroupLayout(jModelSettings);
        jModelSettings.setLayout(jModelSettingsLayout);
        jModelSettingsLayout.setHorizontalGroup(
            jModelSettingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jModelSettingsLayout.createSequentialGroup()
                       .addContainerGap()
                       .addComponent(jScrollPaneSettings, GroupLayout.DEFAULT_SIZE, 643, Short.MAX_VALUE)
                       .addContainerGap())
        );
        jModelSettingsLayout.setVerticalGroup(
            jModelSettingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jModelSettingsLayout.createSequentialGroup()
                                                        .addContainerGap()
                                                        .addComponent(jScrollPaneSettings, GroupLayout.DEFAULT_SIZE, 342, Short.MAX_VALUE)
                                                        .addContainerGap())
        );

        // Tab titles set here are later replaced or discarded: the first is renamed by
        // initializeTabs, and the rest are removed and re-added with localized titles.
        jTabbedPane.addTab("Settings", jModelSettings);

        // Initial divider position is 500 px; initUI later changes the resize weight.
        jSplitPane1.setDividerLocation(500);
        jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
        jSplitPane1.setResizeWeight(1.0);
        jSplitPane1.setContinuousLayout(true);
        // One-touch arrows let the user collapse either side of the signature split.
        jSplitPane1.setOneTouchExpandable(true);

        jTextArea1.setEditable(false);
        jTextArea1.setColumns(20);
        jTextArea1.setRows(5);
        // The read-only text area receives the text built by setXfrom.
        jScrollPaneSignature.setViewportView(jTextArea1);

        jLabel2.setText("jLabel2");

        jCheckBox1.setText("jCheckBox1");
        jCheckBox1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                       .addContainerGap()
                       .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                  .addGroup(jPanel1Layout.createSequentialGroup()
                                             .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 166, GroupLayout.PREFERRED_SIZE)
                                             .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 238, Short.MAX_VALUE)
                                             .addComponent(jCheckBox1, GroupLayout.PREFERRED_SIZE, 217, GroupLayout.PREFERRED_SIZE))
                                  .addComponent(jScrollPaneSignature, GroupLayout.Alignment.TRAILING))
                       .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                                        .addContainerGap()
                                                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                                   .addComponent(jLabel2)
                                                                   .addComponent(jCheckBox1))
                                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                        .addComponent(jScrollPaneSignature, GroupLayout.DEFAULT_SIZE, 23, Short.MAX_VALUE)
                                                        .addContainerGap())
        );

        // The bottom half holds the transformation label, the checkbox and the text area.
        jSplitPane1.setBottomComponent(jPanel1);

        // The top half is the signature table under a title bar that carries the search control
        // bar.
        jSignaturesPanel.setComponent(jScrollPaneXform);
        jSignaturesPanel.setControlBar(signatureControlBar);

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jSignaturesPanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 641, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jSignaturesPanel, GroupLayout.DEFAULT_SIZE, 335, Short.MAX_VALUE)
        );

        // Top component set after the bottom, completing the split pane placed in the signature
        // tab.
        jSplitPane1.setTopComponent(jPanel2);

        GroupLayout jSignatureLayout = new GroupLayout(jSignature);
        jSignature.setLayout(jSignatureLayout);
        jSignatureLayout.setHorizontalGroup(
            jSignatureLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jSignatureLayout.createSequentialGroup()
                       .addContainerGap()
                       .addComponent(jSplitPane1)
                       .addContainerGap())
        );
        jSignatureLayout.setVerticalGroup(
            jSignatureLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jSignatureLayout.createSequentialGroup()
                       .addContainerGap()
                       .addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 342, Short.MAX_VALUE)
                       .addContainerGap())
        );

        // The signature tab holds the whole split pane.
        jTabbedPane.addTab("Signature", jSignature);

        jLabelWeifgts.setText("jLabel3");

        genericTableWeights.setModel(new DefaultTableModel(
                                                           new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
                new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
            ));
        jScrollPaneWeights.setViewportView(genericTableWeights);

        GroupLayout jWeightsLayout = new GroupLayout(jWeights);
        jWeights.setLayout(jWeightsLayout);
        jWeightsLayout.setHorizontalGroup(
            jWeightsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jWeightsLayout.createSequentialGroup()
                       .addContainerGap()
                       .addGroup(jWeightsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                  .addComponent(jScrollPaneWeights, GroupLayout.DEFAULT_SIZE, 643, Short.MAX_VALUE)
                                  .addComponent(jLabelWeifgts, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE))
                       .addContainerGap())
        );
        jWeightsLayout.setVerticalGroup(
            jWeightsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jWeightsLayout.createSequentialGroup()
                       .addContainerGap()
                       .addComponent(jLabelWeifgts)
                       .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                       .addComponent(jScrollPaneWeights, GroupLayout.DEFAULT_SIZE, 322, Short.MAX_VALUE)
                       .addContainerGap())
        );

        jTabbedPane.addTab("Weights", jWeights);

        genericTableCostMatrix.setModel(new DefaultTableModel(
                                                              new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
                new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
            ));
        // With auto-resize off, a wide cost matrix scrolls horizontally instead of squeezing its
        // columns.
        genericTableCostMatrix.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        jScrollPaneCostMatrix.setViewportView(genericTableCostMatrix);

        jLabelCostMatrix.setText("jLabel3");

        GroupLayout jCostMatrixLayout = new GroupLayout(jCostMatrix);
        jCostMatrix.setLayout(jCostMatrixLayout);
        jCostMatrixLayout.setHorizontalGroup(
            jCostMatrixLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jCostMatrixLayout.createSequentialGroup()
                       .addContainerGap()
                       .addGroup(jCostMatrixLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                  .addComponent(jScrollPaneCostMatrix, GroupLayout.DEFAULT_SIZE, 643, Short.MAX_VALUE)
                                  .addComponent(jLabelCostMatrix, GroupLayout.PREFERRED_SIZE, 152, GroupLayout.PREFERRED_SIZE))
                       .addContainerGap())
        );
        jCostMatrixLayout.setVerticalGroup(
            jCostMatrixLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jCostMatrixLayout.createSequentialGroup()
                       .addContainerGap()
                       .addComponent(jLabelCostMatrix)
                       .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                       .addComponent(jScrollPaneCostMatrix, GroupLayout.DEFAULT_SIZE, 322, Short.MAX_VALUE)
                       .addContainerGap())
        );

        jTabbedPane.addTab("Cost Matrix", jCostMatrix);

        // These panels are removed by initializeTabs; the features panel is replaced by
        // setupTextAttrsTable when used.
        jTabbedPane.addTab("Partition Keys", jPartitionKeys);

        jTabbedPane.addTab("Features", jFeatures);

        jAggregatesLbl.setText("Number of Aggregates: #");

        GroupLayout jAggregtesPanelLayout = new GroupLayout(jAggregtesPanel);
        jAggregtesPanel.setLayout(jAggregtesPanelLayout);
        jAggregtesPanelLayout.setHorizontalGroup(
            jAggregtesPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jAggregtesPanelLayout.createSequentialGroup()
                       .addContainerGap()
                       .addGroup(jAggregtesPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                  .addComponent(jAggregatesTablePanel, GroupLayout.DEFAULT_SIZE, 643, Short.MAX_VALUE)
                                  .addComponent(jAggregatesLbl, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                       .addContainerGap())
        );
        jAggregtesPanelLayout.setVerticalGroup(
            jAggregtesPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jAggregtesPanelLayout.createSequentialGroup()
                       .addContainerGap()
                       .addComponent(jAggregatesLbl)
                       .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                       .addComponent(jAggregatesTablePanel, GroupLayout.DEFAULT_SIZE, 322, Short.MAX_VALUE)
                       .addContainerGap())
        );

        jTabbedPane.addTab("Aggregates", jAggregtesPanel);

        // Adds the tabbed pane to the center area.
        add(jTabbedPane, BorderLayout.CENTER);

        GroupLayout topPanelLayout = new GroupLayout(topPanel);
        topPanel.setLayout(topPanelLayout);
        topPanelLayout.setHorizontalGroup(
            topPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(topPanelLayout.createSequentialGroup()
                       .addGap(12, 12, 12)
                       .addComponent(partitionToolbar, GroupLayout.DEFAULT_SIZE, 646, Short.MAX_VALUE)
                       .addContainerGap())
        );
        topPanelLayout.setVerticalGroup(
            topPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(partitionToolbar, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
        );

        // The toolbar panel is added even though initUI hides the toolbar inside it.
        add(topPanel, BorderLayout.NORTH);
    }
}
