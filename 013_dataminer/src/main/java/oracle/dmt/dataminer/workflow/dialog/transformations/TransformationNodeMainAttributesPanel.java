/*
 * Builds the property editor for a transformation node as two tabs: a transformation tab and a
 * statistics selection tab. The transformation tab gets its panel class from whether the node has
 * a named input statistic table, and the statistics tab starts from the node's stored selection or
 * a default. Graph and refresh requests are passed on only when the post-run panel class is in
 * use. On OK, doWork checks both tabs and then, inside one CommandProcessor transaction, hands the
 * property changes to the node's undo filter and validates the node. If anything fails, the SQL
 * expression is restored and an error dialog is shown.
 */
package oracle.dmt.dataminer.workflow.dialog.transformations;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.JTabbedPane;

import oracle.dmt.dataminer.core.model.graph.GraphDataModel;
import oracle.dmt.dataminer.utils.AttributeTypeHelper;
import oracle.dmt.dataminer.workflow.OdmrSDMUndoFilter;
import oracle.dmt.dataminer.workflow.dialog.AbstractPanel;
import oracle.dmt.dataminer.workflow.dialog.data.DataConsumerPanel;
import oracle.dmt.dataminer.workflow.dialog.data.DataDialogsLrb;
import oracle.dmt.dataminer.workflow.dialog.data.StatisticsSelectionObject;
import oracle.dmt.dataminer.workflow.dialog.data.StatisticsSelectionPanel;
import oracle.dmt.dataminer.workflow.inspect.Property;
import oracle.dmt.dataminer.workflow.model.TransformationNode;
import oracle.dmt.dataminer.workflow.xmlschema.ResultType;
import oracle.dmt.dataminer.workflow.xmlschema.StatsSelection;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationNodeType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.help.HelpSystem;
import oracle.javatools.dialogs.ExceptionDialog;

/**
 * Transformation node properties panel with transformation and statistics tabs.
 */
public class TransformationNodeMainAttributesPanel extends AbstractPanel<TransformationNode> implements DataConsumerPanel {
    private final static String TRANSFORMATION_TAB_NAME = XformDialogsLrb.get("MAIN_TRANSFORMATION_DIALOG_TRANSFORMATION_TAB");
    private final static String DATA_EXPLORE_STATS_TAB = DataDialogsLrb.get("DATA_EXPLORE_STATS_TAB");

    /**
     * Set once in initUI to one of two panel classes, and stays null before that; doWork and the
     * forwarding methods depend on it.
     */
    private TransformationNodeAttributesBasePanel transformationPanel;
    /**
     * Created in initUI from the node's statistics selection; doWork reads the edited result back
     * through getResults.
     */
    private StatisticsSelectionPanel statsPanel;
    /**
     * Passed unchanged to whichever transformation sub-panel initUI creates.
     */
    private TransformSettingsEditorDialog parentDlg;

    private javax.swing.JTabbedPane jProfileTabbedPane;
    
    /** Creates new properties dialog panel */
    public TransformationNodeMainAttributesPanel(TransformSettingsEditorDialog parentDlg, Context context, TransformationNode node) {
        super(context, node);
        this.parentDlg = parentDlg;
        // initComponents must run before initUI, because initUI adds its tabs to the tabbed pane
        // created there; initRes runs again inside initUI.
        initComponents();
        initRes();
        initUI();
    }
     
    /**
     * Draws the graphical user interface components of this panel.
     */
    private void initComponents() {
            jProfileTabbedPane = new JTabbedPane();
        // The tabbed pane fills the panel both ways, with a preferred size of 513 by 427, and
        // grows up to Short.MAX_VALUE.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                  .addComponent(jProfileTabbedPane, GroupLayout.Alignment.TRAILING, 
                                GroupLayout.DEFAULT_SIZE, 513, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                  .addComponent(jProfileTabbedPane, GroupLayout.Alignment.TRAILING, 
                                GroupLayout.DEFAULT_SIZE, 427, Short.MAX_VALUE)
        );
    }

    /** Registers the help topic. */
    @Override
    public void initRes() {
        HelpSystem hs = HelpSystem.getHelpSystem();
        hs.registerTopic(this, "edit_transform_settings");
    }

    /** Builds the transformation and statistics tabs. */
    @Override
    public void initUI() {
        TransformationNode transformationNode = getData();                
        // The cast assumes the node's data object is a TransformationNodeType.
        TransformationNodeType transformationNodeType = (TransformationNodeType)transformationNode.getData();
        
        StatsSelection statsSelection = transformationNodeType.getStatsSelection();
        if (statsSelection == null) {
            // With no stored selection, the statistics tab starts from a default one, so
            // statsPanel never gets null.
            statsSelection = StatisticsSelectionObject.createDefaultStatsSelection();
        }
        
        // A named input statistic table means the node has been executed; pick the panel accordingly
        ResultType inputTableResult = transformationNodeType.getInputStatisticTable();
        // The node counts as executed only when the result exists and has a non-null name; for
        // example, a result whose name is null still gets the pre-run panel.
        boolean isNodeExecuted = null != inputTableResult && null != inputTableResult.getName() ? true : false;
        
        initRes();
        
        if(isNodeExecuted){
            transformationPanel = new TransformationNodeAttributesPanel(parentDlg ,getContext(), transformationNode);
        }
        else {
            transformationPanel = new TransformationNodeAttributesPanelPreRun(parentDlg, getContext(), transformationNode);
        }
        
        jProfileTabbedPane.addTab(TRANSFORMATION_TAB_NAME, transformationPanel);
        // Statistics edits stay inside this panel until doWork collects them.
        statsPanel = new StatisticsSelectionPanel(getContext(), statsSelection);
        jProfileTabbedPane.addTab(DATA_EXPLORE_STATS_TAB, statsPanel);
    }
    
    // update refres button state
    void updateResfresButtonState(){
        // A TransformationNodeAttributesPanelPreRun ignores this call and the updateGraph calls
        // below; only the post-run class acts on them.
        if(transformationPanel instanceof TransformationNodeAttributesPanel){
            ((TransformationNodeAttributesPanel)transformationPanel).updateResfresButtonState();
        }
    }
    
    void updateGraph(GraphDataModel graphDataModel){
        if(transformationPanel instanceof TransformationNodeAttributesPanel){
            ((TransformationNodeAttributesPanel)transformationPanel).updateGraph(graphDataModel);
        }
          
    }
    
    
    void updateGraph(Map<String,GraphDataModel> graphDataModelMap){
        if(transformationPanel instanceof TransformationNodeAttributesPanel){
            ((TransformationNodeAttributesPanel)transformationPanel).updateGraph(graphDataModelMap);
        }
        
    }
    
    void updateGraphNoData(){
        if(transformationPanel instanceof TransformationNodeAttributesPanel){
            ((TransformationNodeAttributesPanel)transformationPanel).updateGraphNoData();
        }
    }
    /** <code>OK</code> button pressed validate values. */
    @Override
    public boolean doWork() {                
        // The transformation tab is checked first; if it fails, the statistics tab is never
        // checked and nothing is changed.
        if (!transformationPanel.doWork()) {
            return false;
        }
        
        if (!statsPanel.doWork()) {
            return false;
        }
        
        TransformationNode transformationNode = getData();
        TransformationNodeType transformationNodeType = (TransformationNodeType)transformationNode.getData();
        
        // The node's own type still holds the values before editing, while the sub-panel's cached
        // copy holds the edited ones, so the two can be compared.
        TransformationNodeType transformationNodeTypePanel = transformationPanel.getCachedTransformationNodeType();

        // True only when the two lists have the same size and AttributeTypeHelper.areEqualSrcLists
        // returns true; a size mismatch leaves it false, and the SQL expression is then cleared.
        boolean hasSourcesChanges = false;
        List oldList = transformationNodeType.getTransformationSourceAttributes().getTransformationSourceAttributeType();
        List newList = transformationNodeTypePanel.getTransformationSourceAttributes().getTransformationSourceAttributeType();
        if(oldList.size() == newList.size()) {
            hasSourcesChanges = AttributeTypeHelper.areEqualSrcLists(oldList,newList);
        }

        StatsSelection statsSelection = statsPanel.getResults();
        List<Property> props = new ArrayList<>();
        // The property list starts with the edited statistics selection and is then passed to the
        // undo filter as one unit.
        props.add((new Property(TransformationNode.STATS_SELECTION, null, statsSelection, null, null)));
        
        // Begin transaction
        CommandProcessor.getInstance().beginTrans(XformDialogsLrb.get("XFROM_NODE_PROPERTIES_TRANSACTION_NAME"));
        
        // Saved before the try so the catch block can put the expression back if it was cleared.
        String savedSqlExpression = transformationNodeType.getSQLExpression();
        try {
            // Source attributes differ: drop the stored SQL expression
            if(!hasSourcesChanges) {
                transformationNodeType.setSQLExpression(null);
            }

            // Update GUI of modified element.
            props.add((new Property("allXfomNodeColumns", null, AttributeTypeHelper.getAllColumns(transformationNodeTypePanel), null, null)));
            // The marker string SQL_EXPRESSION_GENERATE is stored as the new value of the
            // SQL_EXPRESSION property, not an actual expression.
            props.add((new Property("SQL_EXPRESSION", null, "SQL_EXPRESSION_GENERATE", null, null)));
            
            ((OdmrSDMUndoFilter)transformationNode.getUndoFilter()).prepareUndoPropertyList(transformationNode, _context, props);
            
            // Any exception from building the undo list or from this validation goes to the catch
            // block below.
            transformationNode.validate(true);
            
        } catch (Exception exc) {
            // Restore the SQL expression cleared above
            if(!hasSourcesChanges) {
                // The restore mirrors the clear condition, so an expression that was never cleared
                // is left alone.
                transformationNodeType.setSQLExpression(savedSqlExpression);
            }
            
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), exc, XformDialogsLrb.get("XFROM_NODE_PROPERTIES_DIALOG_FAILURE_TITLE"), XformDialogsLrb.get("XFROM_NODE_PROPERTIES_DIALOG_FAILURE_MSG"), null);
            // The dialog stays open because the panel reports failure; the finally block still
            // ends the transaction.
            return false;
        } finally {
            // End transaction
            CommandProcessor.getInstance().endTrans();
        }
        // Reached only after every change has been sent through the undo filter and the node has
        // validated.
        return true;
    }
}
