/*
 * Builds a two-tab editor for a data profile node, with one tab for choosing input attributes and
 * one for choosing statistics. The constructor stores the attributes it is given, lays out an
 * empty tabbed pane, and then fills the tabs in initUI. doWork checks both tabs in order and
 * merges their results into one property list. It then applies that list to the node inside a
 * single command-processor transaction, so the edit is undone as one step. Any exception aborts
 * the transaction and makes doWork return false.
 */
package oracle.dmt.dataminer.workflow.dialog.data;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JTabbedPane;

import oracle.dmt.dataminer.workflow.OdmrSDMUndoFilter;
import oracle.dmt.dataminer.workflow.dialog.AbstractPanel;
import oracle.dmt.dataminer.workflow.inspect.Property;
import oracle.dmt.dataminer.workflow.model.DataProfileNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.DataProfileNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.StatsSelection;
import oracle.ide.Context;
import oracle.ide.controller.CommandProcessor;

public class DataProfileMainPanel extends AbstractPanel<DataProfileNode>
  implements DataConsumerPanel {
    
    private static final String INPUT_TAB_NAME = DataDialogsLrb.get("DATA_EXPLORE_INPUT_TAB");
    private static final String DATA_EXPLORE_STATS_TAB  = DataDialogsLrb.get("DATA_EXPLORE_STATS_TAB");

    private DataProfileAttributesPanel profilePanel;
    private StatisticsSelectionPanel statsPanel;
    /**
     * Attributes handed to the profile tab; assigned before initUI runs so the tab receives them.
     */
    private List<AttributeType> availableAttrs;

    public DataProfileMainPanel(Context ctx,
                                DataProfileNode data,
                                List<AttributeType> availableAttrs) {
        super(ctx, data);
        this.availableAttrs = availableAttrs;
        // Order matters: initComponents creates jProfileTabbedPane, and initUI adds tabs to it, so
        // initUI cannot run first.
        initComponents();
        initRes();
        initUI();
    }

    private JTabbedPane jProfileTabbedPane;
  
    private void initComponents() {

        jProfileTabbedPane = new JTabbedPane();

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        
        // The tabbed pane fills the panel in both directions, with a preferred size of 649 by 427
        // pixels and no upper limit.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jProfileTabbedPane, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 649, Short.MAX_VALUE)
        );
        
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jProfileTabbedPane, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 427, Short.MAX_VALUE)
        );
    }
    
    @Override
    public void initRes() {
       
    }

    @Override
    public void initUI() {
        profilePanel = new DataProfileAttributesPanel(getContext(), getData(), availableAttrs);
        jProfileTabbedPane.addTab(INPUT_TAB_NAME, profilePanel);

        // Reads the saved statistics choice from the node's underlying model; a node with none yet
        // gets the default selection, so the tab always has something to show.
        StatsSelection statsSel =
            ((DataProfileNodeType)getData().getData()).getStatsSelection();

        if (statsSel == null) {
            statsSel = StatisticsSelectionObject.createDefaultStatsSelection();
        }
        statsPanel = new StatisticsSelectionPanel(getContext(), statsSel);
        jProfileTabbedPane.addTab(DATA_EXPLORE_STATS_TAB, statsPanel);
    }
  
    @Override
    public boolean doWork() {
        // ask each panel to do their work
        boolean ok = profilePanel.doWork();
        // The statistics tab is checked only if the profile tab succeeds; on the first failure
        // nothing is written and false is returned.
        if (ok) {
            ok = statsPanel.doWork();
            if (ok) {
                // combine results into list of properties
                StatsSelection stats = statsPanel.getResults();
                // The profile tab's property list becomes the combined list, and the statistics
                // selection is appended to it as one more property.
                List propsList = profilePanel.getResults();
                propsList.add(new Property(DataProfileNode.STATS_SELECTION, null, stats, 
                                           null, null));
                                           
                DataProfileNode data = getData();
                try {
                    // Setting READY, recording the undoable property changes and validating all
                    // happen within one transaction named DATAPROFILE_INPUT.
                    CommandProcessor.getInstance().beginTrans(DataProfileNode.DATAPROFILE_INPUT);
                    data.setState(NodeStatusType.READY);
                    ((OdmrSDMUndoFilter)getData().getUndoFilter()).prepareUndoPropertyList(data, 
                                                                                           getContext(), 
                                                                                           propsList);
                    data.validate(true);
                    CommandProcessor.getInstance().endTrans();
                }
                catch (Exception ex) {
                    // On any failure the transaction is aborted, which discards whatever part of
                    // it had already been applied.
                    Logger.getLogger(getClass().getName()).log(Level.WARNING, ex.getMessage(), ex);
                    CommandProcessor.getInstance().abortTrans();
                    ok = false;
                }
            }
        }
        return ok;
    }
}
