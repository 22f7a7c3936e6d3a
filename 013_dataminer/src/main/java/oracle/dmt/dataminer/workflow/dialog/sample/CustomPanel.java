/*
 * Shows and edits the per-value sample counts of a stratified sample node's target column, with a
 * table on top and two bar graphs below comparing the source counts with the sample counts.
 * Construction copies the parent settings panel's sampling settings, builds the Swing components,
 * applies resources, and then fills the table and graphs in initUI. The sample-count map is one
 * TreeMap shared by this panel and its table model, so an edit accepted in the table changes what
 * refreshOutputGraph draws and what doWork saves. Only the CUSTOM stratified type gets an editable
 * count column, an edit button and the Equal, Original and Reset buttons. doWork writes the counts
 * back, either through an undoable node update or by handing the settings to the parent panel.
 */
package oracle.dmt.dataminer.workflow.dialog.sample;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultListSelectionModel;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import oracle.bali.ewt.help.HelpUtils;
import oracle.bali.ewt.text.NumberTextField;
import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.DefaultGraphDataModel;
import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.controls.GraphPanel;
import oracle.dmt.dataminer.controls.GraphicalPreferencesSettings;
import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;
import oracle.dmt.dataminer.controls.renderers.FormatTableCellRenderer;
import oracle.dmt.dataminer.core.model.graph.GraphDataModel;
import oracle.dmt.dataminer.utils.NumericFormat;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.OdmrSDMUndoFilter;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.sample.WorkflowSampleNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.model.SampleNode;
import oracle.dmt.dataminer.workflow.xmlschema.SampleNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.SamplingSettingsType;
import oracle.dmt.dataminer.workflow.xmlschema.StratifiedType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.config.Preferences;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.util.ResourceUtils;
import oracle.ideimpl.inspector.InspectorArb;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;

/**
 * Works either as a property-inspector page, built from a PropertyModel, or as a dialog page for
 * an explicit context and node; isPIMode tells the two apart by whether a property model was kept.
 */
public class CustomPanel extends DialogDisplayer<SampleNode> {


    /**
     * Settings panel that owns the stratified type, row count and percent used for every
     * distribution request, and that receives the settings in dialog mode; it must be set before
     * init runs.
     */
    private SettingsPanel _parent;
    private WorkflowSampleNodePropertyProxyModel _propertyModel;
    /**
     * Row count per target value in the source, keyed by target value in TreeMap key order; it
     * also fixes the table's row order.
     */
    private TreeMap<String, Integer> _sourceStatistic;
    /**
     * Sample count per target value. The table model keeps this same map instance, so counts it
     * accepts appear here without copying.
     */
    private TreeMap<String, Integer> _stratifiedSampledDistribution;
    /**
     * Current table model, replaced by the Equal, Original and Reset buttons; doWork reads its
     * dirty flag.
     */
    private DistribTableModel _models;
    private GraphPanel _graphPanel;
    private GraphPanel _graphPanel2;
    /**
     * Sum of all source counts, computed in initUI and used as the denominator of the sample
     * percentage under the output graph.
     */
    private int _totalRows;
    /**
     * Static, so the icon is shared by every instance; initRes sets it before initUI builds the
     * edit button from it.
     */
    private static Icon _editIcon;
    private JButton _editBtn;
    //SamplingSettingsType
    private SamplingSettingsType _samplingSettings;

    /**
     * Marks settings that must be written even without a table edit: true when no distribution is
     * stored yet, and set by each of the three buttons.
     */
    private boolean _dirty;


    /** Preferences for graph */
    private static Preferences _p = Preferences.getPreferences();
    /**
     * Graph style and depth preferences; init copies them into styleSelection and depthRadius
     * before any graph is built.
     */
    private GraphicalPreferencesSettings graphPanelSettings = GraphicalPreferencesSettings.getInstance(_p);
    private String styleSelection = DefaultGraphDataModel.DEFAULT_GRAPH_STYLE;
    /**
     * Starts at the static default of 50, because static fields are initialised before instance
     * fields even though _DEPTH_RADIUS is declared later; init then replaces it with the
     * preference value.
     */
    private int depthRadius = _DEPTH_RADIUS;
    
    /**
     * Default graph depth radius, used only until init reads the preference.
     */
    private static int _DEPTH_RADIUS = 50; 

    /**
     * Property inspector constructor.
     * @param model
     * @param panel
     */
    public CustomPanel(PropertyModel model, SettingsPanel panel) {
 
        // Nothing is passed to the superclass here; the inspector's context and node are filled in
        // below from the property model instead.
        super(null, null);
        assert (model != null) : "PropertyModel for SampleNode node is null.";
        // Both lookups return null when the model is not a sample-node proxy model, in which case
        // the asserts here do not catch it.
        _context = getContext(model);
        _data = getTargetNode(model);
        _parent = panel;
        // Keeps the property model, which makes isPIMode true and sends doWork through updateNode.
        init(_data, model);
    }

    /**
     * Standard dialog display constructor (edit node).
     *
     * @param context
     * @param data
     * @param panel
     */
    public CustomPanel(Context context, SampleNode data, SettingsPanel panel) {
        // The superclass receives the context and node directly in dialog mode.
        super(context, data);
        assert (context != null) : "Context must not be null.";
        assert (data != null) : "SampleNode node must not be null.";

        _parent = panel;
        // With no property model, doWork hands the edited settings to the parent panel instead of
        // changing the node.
        init(data, null);
    }



    @Override
    public void initRes() {

        // Runs after initComponents, because it labels components that initComponents creates.
        ResourceUtils.resLabel (jColumnLabel,jColumnValueLabel,DialogsLrb.get("SAMPLE_CUSTOM_COLUMN"));
        ResourceUtils.resButton( jEqualButton,DialogsLrb.get("SAMPLE_CUSTOM_BALANCED"));
        ResourceUtils.resButton( jOriginalButton,DialogsLrb.get("SAMPLE_CUSTOM_ORIGINAL"));
        ResourceUtils.resButton( jResetButton,DialogsLrb.get("SAMPLE_CUSTOM_RESET"));
        // Loaded here and not in initUI, because initUI builds the edit button from this icon.
        _editIcon = InspectorArb.getIcon(24);
    }

    @Override
    public void initUI() {
        //set help topic
        HelpUtils.setHelpID(this, getHelpTopic());
        // Reads the private settings copy made in init, so this call depends on init having run
        // first.
        String targetName = _samplingSettings.getMethod().getStratified().getTargetAttr();
        jColumnValueLabel.setText(targetName);
        jColumnValueLabel.setToolTipText( jColumnValueLabel.getText());

        SampleNode node = getData();
        // Per-value source counts come from the node; a null result is turned into an empty map so
        // the table and graph still build.
        _sourceStatistic = node.getStatisticLookupMap();
        // Null when the statistics could not be loaded; shown as a source without statistics.
        if (_sourceStatistic == null) {
            _sourceStatistic = new TreeMap<String, Integer>();
        }

        // Recomputed from scratch for the parent's current stratified type, so the panel never
        // shows counts from an earlier session.
        _stratifiedSampledDistribution = null;


        // Only the custom branch sets this to true, so only CUSTOM gives an editable count column.
        boolean isEditable = false;
        // ORIGINAL passes false and BALANCED passes true, the same flags the Original and Equal
        // buttons use; neither passes stored distributions.
        if (_parent.getStratifiedType() == StratifiedType.ORIGINAL) {
            _stratifiedSampledDistribution =
                node.getStratifiedSampledDistribution(_parent.getNumberOfRows(), _parent.getPercentOfTotal(),
                                                      false, null);
        } else if (_parent.getStratifiedType() == StratifiedType.BALANCED) {
            _stratifiedSampledDistribution =
                node.getStratifiedSampledDistribution(_parent.getNumberOfRows(), _parent.getPercentOfTotal(),
                                                      true, null);
        } else {
            //custom mode
            SamplingSettingsType.Method.Stratified.Distributions distributions =
                _samplingSettings.getMethod().getStratified().getDistributions();
            // Custom mode with nothing stored starts from the same counts as ORIGINAL; otherwise
            // the stored distributions are passed so the saved counts come back.
            if (distributions == null || distributions.getDistribution().size() == 0) {
                //if the node has no stored distribution values, then use the original distribution by default
                _stratifiedSampledDistribution =
                    node.getStratifiedSampledDistribution(_parent.getNumberOfRows(), _parent.getPercentOfTotal(),
                                                          false, null);
            } else {
                //in custom mode, use the stored distribution as default
                _stratifiedSampledDistribution =
                    node.getStratifiedSampledDistribution(_parent.getNumberOfRows(), _parent.getPercentOfTotal(),
                                                          false, distributions);
            }


            isEditable = true;
        }
        // The model gets the same map instance as _stratifiedSampledDistribution, which lets its
        // accepted edits reach the graph and doWork.
        _models = new DistribTableModel(this, _sourceStatistic, _stratifiedSampledDistribution, isEditable);

        // The edit button exists only in custom mode, so _editBtn stays null otherwise and
        // enableControls checks for that.
        if (_parent.getStratifiedType() == StratifiedType.CUSTOM) {
            _editBtn = new JButton(_editIcon);
            _editBtn.setToolTipText(DialogsLrb.get("SAMPLE_CUSTOM_EDIT_SAMPLE_COUNT"));
            _editBtn.setEnabled(false);
            tablePanel.addControlBarComponents(_editBtn);
            // Starts editing the sample-count column of the selected row and moves keyboard focus
            // into the editor's text field, so the user can type at once.
            _editBtn.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // With several rows selected, getSelectedRow gives only the first selected
                        // row.
                        int row = tablePanel.getTable().getSelectedRow();
                        tablePanel.getTable().editCellAt(row, 4);
                        CustomCellEditor customCellEditor =
                            ((CustomCellEditor)tablePanel.getTable().getColumnModel().getColumn(4).getCellEditor());
                        customCellEditor.getComponent().requestFocusInWindow();
                    }
                });

        }
        tablePanel.setup(_models, DialogsLrb.get("SAMPLE_CUSTOM_TABLE"), 0);
        // Several rows can be selected, but the edit button acts on one row at a time.
        tablePanel.getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        tablePanel.getTable().setColumnSelectorAvailable(true);
        tablePanel.getTable().setShowToolTips(true);
        tablePanel.getTable().setUpdateSelectionOnSort(true);
        tablePanel.getTable().setRowSelectionAllowed(true);
        // Sorts by the target-value column ascending.
        tablePanel.getTable().setSortColumn(0, true);

        // Keeps the edit button's enabled state in step with the table selection.
        tablePanel.getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
                @Override
                public void valueChanged(ListSelectionEvent e) {
                    DefaultListSelectionModel lsm = (DefaultListSelectionModel)e.getSource();
                    // Skips the interim events fired while a selection is still being dragged and
                    // waits for the final one.
                    if (lsm != null && lsm.getValueIsAdjusting()) {
                        return;
                    }
                    enableControls();
                }
            });
        //set the column render
        TableCellRenderer cellRenderer = FormatTableCellRenderer.getDataExploreNumericRenderer();
        // Columns 2 and 3 hold the Double ratios from the model's getValueAt, so both get the
        // numeric formatter.
        tablePanel.getTable().getColumnModel().getColumn(2).setCellRenderer(cellRenderer);
        tablePanel.getTable().getColumnModel().getColumn(3).setCellRenderer(cellRenderer);
        if (_parent.getStratifiedType() == StratifiedType.CUSTOM) {
            //set the cell editor
            TableCellEditor cellEditor = new CustomCellEditor();
            tablePanel.getTable().getColumnModel().getColumn(4).setCellEditor(cellEditor);
            // Later model replacements keep the existing columns with their renderers and editor.
            tablePanel.getTable().setAutoCreateColumnsFromModel(false);
        }


        //create graph panel
        jSourcePanel.removeAll();
        // Drops the designer layout and its placeholder gaps so the graph fills the centre and the
        // total label sits below it.
        jSourcePanel.setLayout(new BorderLayout(0, 0));
        GraphDataModel graphDataModel = new DefaultGraphDataModel(null,
                                                                  Integer.valueOf(17), null, null,
                                                                  null);
        graphDataModel.setDepthRadius(depthRadius);
        graphDataModel.setStyleSelection(styleSelection);

        // One category per target value, each with one data cell, all in a single row labelled as
        // column values.
        Object[] columnLabels =  new Object[_sourceStatistic.size()];
        Object[] condition = null;
        Object[] tolerance = null;
        graphDataModel.clear();
        graphDataModel.setGraphType(17);
        String title =  null;
        // The title and row label are set only inside the loop, so with an empty statistics map
        // the graph has neither.
        Object[][] data =  new Object[_sourceStatistic.size()][1];;
        Object[] rowLabels = new Object[1];;
        int i = 0;
        double maxValue =0;
        _totalRows=0;
        // Iterates in TreeMap key order, so bars appear in the same order as the table rows.
        Set<Entry<String, Integer>> keySet = _sourceStatistic.entrySet();
        for (Entry<String, Integer> entry : keySet) {
            columnLabels[i]=entry.getKey();
            Integer v= entry.getValue();
            if(v.doubleValue()>maxValue) {
                    maxValue = v.doubleValue();
                }
            rowLabels[0]=DialogsLrb.get("SAMPLE_SETTING_GRAPH_COLUMN_VALUES");
            data[i][0] = v;
            title=DialogsLrb.get("SAMPLE_SETTING_GRAPH_SOURCE");
            graphDataModel.setTitle(title);
            i ++;
            // Example: counts A=30 and B=10 give _totalRows 40 and a Y-axis maximum of 30.
            _totalRows=_totalRows + v.intValue();
        }
        graphDataModel.addRowLabels(rowLabels);
        graphDataModel.addColumnLabels(columnLabels);
        graphDataModel.addGraphData(data);
        // The largest count sets the top of the Y axis.
        graphDataModel.setY1(DialogsLrb.get("SAMPLE_SETTING_GRAPH_COUNT"), maxValue);
        _graphPanel = new GraphPanel(graphDataModel);
        _graphPanel.initGraph();
        jSourcePanel.add(_graphPanel, BorderLayout.CENTER);
        

        JPanel routerPanel = new JPanel();
        routerPanel.add(new JLabel(DialogsLrb.get("SAMPLE_TOTAL_ROWS")+_totalRows));
        jSourcePanel.add(routerPanel, BorderLayout.SOUTH);

        // Redraws the source panel after its children were replaced.
        jSourcePanel.updateUI();
        // Must come after the loop above, because the output label divides by _totalRows; with a
        // zero total the percentage stays 0.
        refreshOutputGraph();
        enableControls();

    }

    /**
     * Called after setup and again on each completed selection change.
     */
    private void enableControls() {
        int selCount = tablePanel.getTable().getSelectedRowCount();
        if (_editBtn != null) {
            // The edit button is usable only when at least one row is selected.
            _editBtn.setEnabled(selCount > 0 ? true : false);
        }
        // The Equal, Original and Reset buttons are shown only for the CUSTOM stratified type.
        jEqualButton.setVisible(_parent.getStratifiedType() == StratifiedType.CUSTOM);
        jOriginalButton.setVisible(_parent.getStratifiedType() == StratifiedType.CUSTOM);
        jResetButton.setVisible(_parent.getStratifiedType() == StratifiedType.CUSTOM);
    }

    /**
     * True only when built from a property model.
     */
    private boolean isPIMode() {
        return (_propertyModel == null) ? false : true;
    }


    /**
     * Order matters: the settings copy must exist before initUI reads it, and initComponents must
     * create the widgets before initRes and initUI use them.
     */
    private void init(SampleNode data, PropertyModel propertyModel) {


        // Null in dialog mode; a property model of another type would throw a ClassCastException
        // here.
        _propertyModel = (WorkflowSampleNodePropertyProxyModel)propertyModel;
        //work on a copy of the parent's sampling settings
        _samplingSettings =
                    (SamplingSettingsType)MetaDataHelper.copyMetadataObject(_parent.getSamplingSettings());
        SamplingSettingsType.Method.Stratified.Distributions distributions =
            _samplingSettings.getMethod().getStratified().getDistributions();
        // With no stored distribution, the panel starts dirty, so pressing OK saves the default
        // counts even without edits.
        _dirty = distributions == null || distributions.getDistribution().size() == 0;
        // Graph style and depth come from the preferences, replacing the field defaults before
        // initUI builds the graphs.
        styleSelection = graphPanelSettings.getGraphStyle();
        depthRadius = graphPanelSettings.getRadiusDepthValue();

        initComponents();
        initRes();
        initUI();
    }


    /**
     * Takes a PropertyModel, so it is a different overload from the no-argument getContext used in
     * updateNode.
     */
    private Context getContext(PropertyModel propertyModel) {
        //check the property model
        if (propertyModel == null) {
            return null;
        }
        //check for the right type
        if (!(propertyModel instanceof WorkflowSampleNodePropertyProxyModel)) {
            return null;
        }
        //cast this in so it is easier
        WorkflowSampleNodePropertyProxyModel sampleProps =
            (WorkflowSampleNodePropertyProxyModel)propertyModel;
        Context ctx = sampleProps.getSelectionContext();

        return ctx;
    }

    /**
     * Returns null for a null model, for a model of another type, or when the selected node's data
     * is not a SampleNodeType.
     */
    private SampleNode getTargetNode(PropertyModel propertyModel) {
        SampleNode node = null;
        //check the property model
        if (propertyModel == null) {
            return node;
        }
        //check for the right type
        if (!(propertyModel instanceof WorkflowSampleNodePropertyProxyModel)) {
            return node;
        }
        //cast this in so it is easier
        WorkflowSampleNodePropertyProxyModel sampleProps =
            (WorkflowSampleNodePropertyProxyModel)propertyModel;
        Context ctx = sampleProps.getSelectionContext();
        //get the target node
        WorkflowNodeInspectorElement wnie = (WorkflowNodeInspectorElement)ctx.getSelection()[0].getData();
        // The node is cast to SampleNode only when its data is sample-node metadata.
        if (wnie.getNode().getData() instanceof SampleNodeType) {
            node = (SampleNode)wnie.getNode();
        }
        return node;
    }


    /**
     * Writes the edited sampling settings into the node inside a command transaction, so the
     * change can be undone as one step.
     */
    private void updateNode() {
        OdmrSDMUndoFilter undoFilter = null;
        try {
            // Make undoable
            CommandProcessor.getInstance().beginTrans(DialogsLrb.get("SAMPLE_NODE_EDIT_TRANSACTION_NAME"));
            // Record metadata changes into the document (undo)
            SampleNode node = getData();
            // The node's current settings become the old value of the complex property, for undo.
            SampleNodeType data = (SampleNodeType)node.getData();
            //save the complex properties
            List properties = new ArrayList<>();
            // The new value is the panel's edited copy, under the property name
            // "SamplingSettings".
            properties.add(new ComplexProperty("SamplingSettings", _samplingSettings));
            ((ComplexProperty)properties.get(0)).setOldData(data.getSamplingSettings());

            //store the 'Old' properties defined in the complex properties
            undoFilter = (OdmrSDMUndoFilter)node.getUndoFilter();

            // The undo filter records the old and new values for the node, using the context from
            // the superclass.
            undoFilter.prepareUndoComplexPropertyList(node, getContext(), properties);
            // Update the shadow metadata from the in-memory copy and validate the content
            node.validate(true);
        } catch (Exception ex) {
            // Any failure during the write is shown in an error dialog with the exception, and the
            // transaction is aborted.
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ex,
                                                DialogsLrb.get("ERROR_TITLE"),
                                                DialogsLrb.get("SAMPLE_NODE_EDIT_ERROR_MESG"),
                                                        null);
            CommandProcessor.getInstance().abortTrans();
            return;
        } finally {
            // endTrans runs in the finally block, so it also runs after the catch block returns.
            CommandProcessor.getInstance().endTrans();
        }
    }

    /**
     * Reports only the panel's own flag; doWork also checks the table model's flag.
     */
    public boolean isDirty() {
        return _dirty;
    }

    /**
     * Lets callers force or clear a save in doWork.
     */
    public void setDirty(boolean dirty) {
        this._dirty = dirty;
    }

    /**
     * Rebuilds the output graph from the current sample counts; both the table model and the three
     * buttons call it after changing counts.
     */
    public void refreshOutputGraph() {
        //refresh the graph with the new strategy
        jOutputPanel.removeAll();
        jOutputPanel.setLayout(new BorderLayout(0, 0));
        
        jOutputPanel.removeAll();
        jOutputPanel.setLayout(new java.awt.BorderLayout());
        GraphDataModel graphDataModel = new DefaultGraphDataModel(null,
                 Integer.valueOf(17), null, null,
                 null);
        graphDataModel.setDepthRadius(depthRadius);
        graphDataModel.setStyleSelection(styleSelection);

        // Sized from the sample map, which can hold different keys from the source map.
        Object[] columnLabels =  new Object[_stratifiedSampledDistribution.size()];
        Object[] condition = null;
        Object[] tolerance = null;
        graphDataModel.clear();
        graphDataModel.setGraphType(17);

        Object[][] data =  new Object[_stratifiedSampledDistribution.size()][1];;
        Object[] rowLabels = new Object[1];;
        
        int i = 0;
        // Running sum of sample counts, used for the total and the percentage label.
        int samples=0;
        String title ="";
        double maxValue = 0;
        // Key order matches the source graph and the table rows.
        Set<Entry<String, Integer>> keySet = _stratifiedSampledDistribution.entrySet();
        for (Entry<String, Integer> entry : keySet) {
            columnLabels[i]=entry.getKey();
            Integer v= entry.getValue();
            if(v.doubleValue()>maxValue) {
                    maxValue = v.doubleValue();
                }
            rowLabels[0]=DialogsLrb.get("SAMPLE_SETTING_GRAPH_COLUMN_VALUES");
            data[i][0] = v;
            i ++;
            title=DialogsLrb.get("SAMPLE_SETTING_GRAPH_OUTPUT");
            graphDataModel.setTitle(title);
            // Example: sample counts A=15 and B=5 give samples 20.
            samples=samples+v.intValue();
        }
        
        graphDataModel.addRowLabels(rowLabels);
        graphDataModel.addColumnLabels(columnLabels);
        graphDataModel.addGraphData(data);

        graphDataModel.setY1(DialogsLrb.get("SAMPLE_SETTING_GRAPH_COUNT"), maxValue);
        
        _graphPanel2 = new GraphPanel(graphDataModel);
        _graphPanel2.initGraph();
        jOutputPanel.add(_graphPanel2, BorderLayout.CENTER);
        JPanel routerPanel = new JPanel();
        // The percentage is measured against the source total from initUI and not against the
        // sample total.
        double percent=0.0;
        // A zero source total leaves the percentage at 0 instead of dividing by zero.
        if(_totalRows>0) {
                percent = (double)samples/_totalRows;
            }
        // Example: 20 samples out of 40 source rows gives a ratio of 0.5, shown times 100 with two
        // decimals.
        routerPanel.add(new JLabel(DialogsLrb.get("SAMPLE_TOTAL_SAMPLE")+samples + " ("+ NumericFormat.format(percent*100, true, 2)+DialogsLrb.get("SAMPLE_PERCENT_OF_ORIGINAL")+")"));
        jOutputPanel.add(routerPanel, BorderLayout.SOUTH);

        jOutputPanel.updateUI();

    }
    
    
    /**
     * Rebuilds the distributions from the current sample map only when the panel or its current
     * table model is dirty; otherwise the settings are left as they are. It returns true on every
     * path shown.
     */
    @Override
    public boolean doWork() {

       
        boolean isSuccess = true;
        if (isDirty()||_models.isDirty()) {
            //update sampling settings
            SamplingSettingsType.Method.Stratified.Distributions distributions =
                new SamplingSettingsType.Method.Stratified.Distributions();
            // Each map entry becomes one distribution, holding a target value and its sample
            // count, in key order.
            Set<Entry<String, Integer>> keySet = _stratifiedSampledDistribution.entrySet();
            for (Entry<String, Integer> entry : keySet) {
                String targetValue = entry.getKey();
                Integer count = entry.getValue();
                SamplingSettingsType.Method.Stratified.Distributions.Distribution distribution =
                    new SamplingSettingsType.Method.Stratified.Distributions.Distribution();
                distribution.setTargetValue(targetValue);
                // Counts are stored as BigInteger values, built from the int value of each count.
                distribution.setCount(BigInteger.valueOf(count.intValue()));
                distributions.getDistribution().add(distribution);
            }
            // Replaces any stored distributions on the settings copy, not merely adding to them.
            _samplingSettings.getMethod().getStratified().setDistributions(distributions);
            // In the inspector the node is changed now through an undoable transaction; in a
            // dialog the parent panel takes the settings and is marked dirty.
            if (isPIMode()) {
                //modify node
                updateNode();
            } else {
                // In dialog mode without a parent, the rebuilt settings stay only on this panel's
                // copy.
                if (_parent != null) {
                    _parent.setSamplingSettings(_samplingSettings);
                    _parent.setDirty(true);
                }
            }
        }
        return isSuccess;
    }


    @Override
    protected String getDialogTitle() {
        return DialogsLrb.get("SAMPLE_CUSTOM_DIALOG");
    }

    /**
     * Help topic key, also attached to the panel in initUI.
     */
    @Override
    protected String getHelpTopic() {
        return "sample_custom";
    }

    /**
     * Builds the layout: a vertical split with the column label, buttons and table on top, and a
     * horizontal split below for the source and output graphs.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // <editor-fold  defaultstate="collapsed" desc=" Generated Code ">
        jSplitPane1 = new JSplitPane();
        jPanel1 = new JPanel();
        jColumnLabel = new JLabel();
        jColumnValueLabel = new JLabel();
        jEqualButton = new JButton();
        jOriginalButton = new JButton();
        jResetButton = new JButton();
        tablePanel = new DataMinerTablePanel();
        jPanel2 = new JPanel();
        jSplitPane2 = new JSplitPane();
        jSourcePanel = new JPanel();
        jOutputPanel = new JPanel();

        // Preferred size of the whole panel.
        setPreferredSize(new Dimension(650, 400));
        jSplitPane1.setBorder(null);
        // The top area starts 200 pixels high, and a resize weight of 0.5 shares extra height
        // evenly between the two halves.
        jSplitPane1.setDividerLocation(200);
        jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
        jSplitPane1.setResizeWeight(0.5);
        jSplitPane1.setName("jSplitPane1"); // NOI18N
        jSplitPane1.setOneTouchExpandable(true);

        jPanel1.setName("jPanel1"); // NOI18N

        // Placeholder texts; initRes and initUI replace them with resource strings and the target
        // column name.
        jColumnLabel.setText("Column:");
        jColumnLabel.setName("jColumnLabel"); // NOI18N

        jColumnValueLabel.setText("CLASS");
        jColumnValueLabel.setName("jColumnValueLabel"); // NOI18N

        jEqualButton.setText("Equal");
        jEqualButton.setName("jEqualButton"); // NOI18N
        jEqualButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    jEqualButtonActionPerformed(evt);
                }
            });

        jOriginalButton.setText("Original");
        jOriginalButton.setName("jOriginalButton"); // NOI18N
        jOriginalButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    jOriginalButtonActionPerformed(evt);
                }
            });

        jResetButton.setText("Reset");
        jResetButton.setName("jResetButton"); // NOI18N
        jResetButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    jResetButtonActionPerformed(evt);
                }
            });

        tablePanel.setName("tablePanel"); // NOI18N

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The buttons are right-aligned in one row above the table, and the table stretches to the
        // panel width.
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup().addContainerGap().addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup().addGap(0, 0, Short.MAX_VALUE).addComponent(jEqualButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jOriginalButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jResetButton)).addGroup(jPanel1Layout.createSequentialGroup().addComponent(jColumnLabel).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jColumnValueLabel, GroupLayout.PREFERRED_SIZE, 585, GroupLayout.PREFERRED_SIZE)).addComponent(tablePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap()));
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup().addContainerGap().addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jColumnLabel).addComponent(jColumnValueLabel)).addGap(15, 15, 15).addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jResetButton).addComponent(jOriginalButton).addComponent(jEqualButton)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(tablePanel, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE).addContainerGap()));

        jSplitPane1.setTopComponent(jPanel1);

        jPanel2.setName("jPanel2"); // NOI18N

        jSplitPane2.setBorder(null);
        // The graphs split 325 pixels each at first, with a zero-size divider, so the user cannot
        // drag it.
        jSplitPane2.setDividerLocation(325);
        jSplitPane2.setDividerSize(0);
        jSplitPane2.setResizeWeight(0.5);
        jSplitPane2.setName("jSplitPane2"); // NOI18N

        jSourcePanel.setName("jSourcePanel"); // NOI18N

        GroupLayout jSourcePanelLayout = new GroupLayout(jSourcePanel);
        jSourcePanel.setLayout(jSourcePanelLayout);
        // These placeholder gaps are removed when initUI and refreshOutputGraph give the graph
        // panels a BorderLayout.
        jSourcePanelLayout.setHorizontalGroup(jSourcePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 325, Short.MAX_VALUE));
        jSourcePanelLayout.setVerticalGroup(jSourcePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 195, Short.MAX_VALUE));

        jSplitPane2.setLeftComponent(jSourcePanel);

        jOutputPanel.setName("jOutputPanel"); // NOI18N

        GroupLayout jOutputPanelLayout = new GroupLayout(jOutputPanel);
        jOutputPanel.setLayout(jOutputPanelLayout);
        jOutputPanelLayout.setHorizontalGroup(jOutputPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 325, Short.MAX_VALUE));
        jOutputPanelLayout.setVerticalGroup(jOutputPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 195, Short.MAX_VALUE));

        jSplitPane2.setRightComponent(jOutputPanel);

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jSplitPane2));
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jSplitPane2));

        jSplitPane1.setRightComponent(jPanel2);

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jSplitPane1));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jSplitPane1));
    }// </editor-fold>//GEN-END:initComponents
  
    /**
     * Replaces the counts with the same balanced request the BALANCED type uses, and gives the
     * table an editable model for them.
     */
    private void jEqualButtonActionPerformed(ActionEvent evt) {
        // equal percentage
        _stratifiedSampledDistribution =
            getData().getStratifiedSampledDistribution(_parent.getNumberOfRows(),
                                                                     _parent.getPercentOfTotal(), true, null);
        // A new model holding a new map; any unsaved cell edits in the old model are discarded.
        _models = new DistribTableModel(this, _sourceStatistic, _stratifiedSampledDistribution, true);
        // Columns are not rebuilt from the new model in custom mode, so the count editor and
        // renderers stay in place.
        tablePanel.getTable().setModel(_models);
        refreshOutputGraph();
        // Set because the new model starts clean, and doWork would otherwise skip saving these
        // counts.
        _dirty = true;
    }

    /**
     * Same as the Equal button, but asks for the original (non-balanced) distribution.
     */
    private void jOriginalButtonActionPerformed(ActionEvent evt) {
        _stratifiedSampledDistribution =
            getData().getStratifiedSampledDistribution(_parent.getNumberOfRows(),
                                                                     _parent.getPercentOfTotal(), false, null);
        _models = new DistribTableModel(this, _sourceStatistic, _stratifiedSampledDistribution, true);
        tablePanel.getTable().setModel(_models);
        refreshOutputGraph();
        _dirty = true;
    }

    /**
     * Goes back to the counts stored in the settings copy, or to the original distribution if
     * nothing is stored.
     */
    private void jResetButtonActionPerformed(ActionEvent evt) {
        SampleNode node = getData();
        SamplingSettingsType.Method.Stratified.Distributions distributions =
            _samplingSettings.getMethod().getStratified().getDistributions();
        // Reads the panel's copy, which doWork may already have overwritten, so Reset returns to
        // the last saved counts.
        if (distributions == null || distributions.getDistribution().size() == 0) {
            //if the node has no stored distribution values, then use the original distribution by default
            _stratifiedSampledDistribution =
                node.getStratifiedSampledDistribution(_parent.getNumberOfRows(), _parent.getPercentOfTotal(), false,
                                                      null);
        } else {
            //in custom mode, use the stored distribution as default
            _stratifiedSampledDistribution =
                node.getStratifiedSampledDistribution(_parent.getNumberOfRows(), _parent.getPercentOfTotal(), false,
                                                      distributions);
        }

        // As with the other buttons, the model is editable and the panel becomes dirty.
        _models = new DistribTableModel(this, _sourceStatistic, _stratifiedSampledDistribution, true);
        tablePanel.getTable().setModel(_models);
        refreshOutputGraph();
        _dirty = true;

    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel jColumnLabel;
    private JLabel jColumnValueLabel;
    private JButton jEqualButton;
    private JButton jOriginalButton;
    private JPanel jOutputPanel;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JButton jResetButton;
    private JPanel jSourcePanel;
    private JSplitPane jSplitPane1;
    private JSplitPane jSplitPane2;
    private DataMinerTablePanel tablePanel;
    // End of variables declaration//GEN-END:variables


    private class CustomCellEditor extends AbstractCellEditor implements TableCellEditor {


        /**
         * Integer, unsigned text field shared by every edit in the count column.
         */
        private NumberTextField _textField = new NumberTextField();
        private String _targetValue;

        /**
         * Typing Enter in the field fires its action and ends editing, so the table reads
         * getCellEditorValue and passes it to the model's setValueAt.
         */
        public CustomCellEditor() {
            _textField.setDataType(Integer.class);
            _textField.setSigned(false);
            _textField.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // commit the edit when the user confirms the value
                        CustomCellEditor.this.fireEditingStopped();

                    }
                });
        }

        /**
         * Loads the current count into the field; a null cell value opens an empty field.
         */
        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
                                                              int column) {
            if (value != null) {
                //prepare to edit cell
                _targetValue = (String)_sourceStatistic.keySet().toArray()[row];
                // The count column's class is Integer, so the cell value is cast to Integer.
                Integer d = (Integer)value;

                _textField.setNumber(d);
            } else {
                _textField.setText("");

            }
            return _textField;
        }

        /**
         * Returns the typed number as an Integer to the table.
         */
        @Override
        public Object getCellEditorValue() {
            //get the value after edited.
            return _textField.getNumber().intValue();
        }

        /**
         * Exposed so the edit button can move focus into the editor.
         */
        public NumberTextField getComponent() {
            return _textField;
        }

    }

    /**
     * Five-column table model: target value, source count, source share, sample share and sample
     * count, with one row per key of the source map.
     */
    private static class DistribTableModel extends SimpleBaseTableModel {

        /**
         * Static, so the resource strings are read once when the class loads.
         */
        public static String[] _columnNames =
        { DialogsLrb.get("SAMPLE_CUSTOM_STRATIFY_VALUE"),
          DialogsLrb.get("SAMPLE_CUSTOM_TOTAL_COUNT"),
          DialogsLrb.get("SAMPLE_CUSTOM_ORGINAL_DISTRIBUTION"),
          DialogsLrb.get("SAMPLE_CUSTOM_SAMPLE_DISTRIBUTION"),
          DialogsLrb.get("SAMPLE_CUSTOM_SAMPLE_COUNT") };

        public static final int STRATIFY_VALUE = 0;
        public static final int TOTAL_COUNT = 1;
        public static final int ORGINAL_DISTRIBUTION = 2;
        public static final int SAMPLE_DISTRIBUTION = 3;
        public static final int SAMPLE_COUNT = 4;
        public static final int COLUMN_COUNT = 5;
        private CustomPanel _parent;
        /**
         * True only for CUSTOM mode and for models made by the three buttons.
         */
        private boolean _isEditable = false;
        private TreeMap<String, Integer> _originalStatistics;
        /**
         * Same map instance as the panel's sample distribution; setValueAt writes into it
         * directly.
         */
        private TreeMap<String, Integer> _sampleStatistics;
        /**
         * Cached totals used as the denominators in getValueAt; setValueAt keeps the sample total
         * up to date.
         */
        private int _originalTotal;
        private int _sampleTotal;
        
        private boolean _isDirty =false;


        public DistribTableModel(CustomPanel parent, TreeMap<String, Integer> originalStatistics,
                                 TreeMap<String, Integer> sampleStatistics, boolean isEditable) {
            super();
            _parent = parent;
            _isEditable = isEditable;
            _originalStatistics = originalStatistics;
            _sampleStatistics = sampleStatistics;
            // Sums every source count once, at construction.
            Iterator iterator = _originalStatistics.values().iterator();
            _originalTotal = 0;
            while (iterator.hasNext()) {
                _originalTotal += (Integer)iterator.next();
            }
            iterator = _sampleStatistics.values().iterator();
            _sampleTotal = 0;
            while (iterator.hasNext()) {
                _sampleTotal += (Integer)iterator.next();
            }

            // init the table
            // set column names
            setColumnIdentifiers(_columnNames);
            // set rows
            setRowCount(getRowCount());
            // Five columns, matching the column-index constants.
            setColumnCount(COLUMN_COUNT);
        }

        /**
         * One row per source target value, or none when the source map is null.
         */
        @Override
        public int getRowCount() {
            int rowCount = 0;
            rowCount = (_originalStatistics != null) ? _originalStatistics.size() : 0;
            return rowCount;
        }

        /**
         * Declared classes let the table pick numeric renderers and sort counts and ratios as
         * numbers.
         */
        @Override
        public Class<?> getColumnClass(int columnIndex) {
            switch (columnIndex) {
            case 0:
                return String.class;
            //Number of items.
            case 1:
                return Integer.class;
            //Distribution of original table.
            case 2:
                return Double.class;
            //Distribution of the result.
            case 3:
                return Double.class;
                //result of specification.
            case 4:
                return Integer.class;
            }
            return String.class;
        }

        /**
         * Only the sample-count column is ever editable, and only in an editable model.
         */
        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            if (_isEditable) {
                //only the specification number is editable
                if (columnIndex == 4) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Row i is the i-th key of the source map in TreeMap order; the sample columns are read
         * from the sample map by that same key.
         */
        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            assert (rowIndex >= 0 && rowIndex < getRowCount()) : "row out of bounds!";
            assert (columnIndex >= 0 && columnIndex < getColumnCount()) : "column out of bounds";
            // Built on every call, so the key-to-row mapping always follows the current source
            // map.
            Object[] keyArray = _originalStatistics.keySet().toArray();
            Object v = null;
            switch (columnIndex) {
            case STRATIFY_VALUE:
                v = keyArray[rowIndex];
                break;
            case TOTAL_COUNT:
                v = _originalStatistics.get(keyArray[rowIndex]);
                break;
            case ORGINAL_DISTRIBUTION:
                // Example: source counts A=30 and B=10 give a total of 40, so A shows 0.75; a zero
                // total shows 0.0 for every row.
                if (_originalTotal == 0) {
                    v = 0.0;
                } else {
                    v = (_originalStatistics.get(keyArray[rowIndex])) / (double)_originalTotal;
                }
                break;
            case SAMPLE_DISTRIBUTION:
                // The sample share uses the sample total, so it follows edits after
                // refreshSampleTotal runs.
                if (_sampleTotal == 0) {
                    v = 0.0;
                } else {
                    v = (_sampleStatistics.get(keyArray[rowIndex])) / (double)_sampleTotal;
                }
                break;
            case SAMPLE_COUNT:
                v = _sampleStatistics.get(keyArray[rowIndex]);
                break;
            default:
                assert (false) : "Out of bounds column";
            }
            return v;
        }


        /**
         * Re-sums the sample map after an edit, so the sample-share column uses the new total.
         */
        private void refreshSampleTotal() {
            Iterator iterator = _sampleStatistics.values().iterator();
            _sampleTotal = 0;
            while (iterator.hasNext()) {
                _sampleTotal += (Integer)iterator.next();
            }
        }

        /**
         * Accepts a new sample count only if it does not exceed the source count for that value; a
         * rejected value shows an error and leaves the map unchanged.
         */
        @Override
        public void setValueAt(Object value, int row, int col) {
            if (col == 4) {
                // sample count
                Object[] keyArray = _sampleStatistics.keySet().toArray();

                // Here the row is looked up among the sample map's keys.
                String v = (String)keyArray[row];
                Integer oldCount = _originalStatistics.get(v);
                // Example: a source count of 40 rejects 50 and accepts 30.
                if ((Integer)value > oldCount) {
                    MessageDialog.error(Ide.getMainWindow(),
                                        DialogsLrb.get("SAMPLE_CUSTOM_SAMPLE_COUNT_INVALID"),
                                        DialogsLrb.get("ERROR_TITLE"), null);
                    return;

                } else {
                    // Writes into the panel's shared map, so the output graph and doWork see the
                    // new count.
                    _sampleStatistics.put((String)keyArray[row], (Integer)value);
                    refreshSampleTotal();
                    // Setting the same model again makes the table reload all rows; in custom mode
                    // the columns are kept, so the editor survives.
                    _parent.tablePanel.getTable().setModel(this);
                    // Redraws the output bars and the sample total and percentage.
                    _parent.refreshOutputGraph();
                    // Marks that a table edit happened, which makes doWork write the counts.
                    _isDirty = true;

                }

            }
        }
        
        /**
         * Becomes true after the first accepted edit and is never cleared; a button-created model
         * starts clean.
         */
        public boolean isDirty() {
           return _isDirty;
        }

    }

}
