/*
 * Hosts the association-rules viewer for one model node. When the model exists, it first looks up
 * whether the model is partitioned and then builds a filter panel across the top and a vertical
 * split of the rules table over a rule detail viewer. Most public methods forward to the rules
 * viewer or the filter panel, so they rely on the constructor having reached initComponents. When
 * the model is missing, only a message panel is added and the child panels stay null.
 */
package oracle.dmt.dataminer.mviewer.arrules;

import java.awt.BorderLayout;
import java.awt.Insets;

import javax.swing.JSplitPane;
import javax.swing.border.EmptyBorder;

import oracle.dmt.dataminer.DataMinerViewGUI;
import oracle.dmt.dataminer.mviewer.ModelMessagePanel;
import oracle.dmt.dataminer.mviewer.ModelViewerLrb;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.navigator.modelnodes.AbstractModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.ModelNode;
import oracle.dmt.dataminer.partition.PartitionVO;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.server.model.ARRulesFilterSetting;
import oracle.ide.Context;
import oracle.ide.editor.Editor;
import oracle.ide.help.HelpInfo;
import oracle.ide.model.Node;
import oracle.javatools.ui.BlockingComponent;

public class ARRulesMainPanel extends DataMinerViewGUI {
    ARRulesViewer _rulesViewerPanel;
    ARRulesDetailViewer _rulesDetailViewerPanel;
    ARRulesFilterPanel _rulesViewerFilterPanel;
    private BlockingComponent overLayPanel = null;
    private boolean modelPartitioned = false;
    /**
     * Handed to the partition lookup in the constructor together with the model's owner and name;
     * it starts out as two empty strings.
     */
    private PartitionVO pvo = new PartitionVO("","");
    
    public PartitionVO getPartitionVO() {
        return pvo;
    }

    public boolean isModelParitioned() {
        return modelPartitioned;
    }

    public ARRulesFilterPanel getCoefCompareFilterPanel() {
        return _rulesViewerFilterPanel;
    }

    /**
     * Keeps the overlay and passes the same component to both the rules viewer and the filter
     * panel, so either can block input with it.
     */
    public void setBlockingComponent(BlockingComponent obj) {
        overLayPanel = obj;
        _rulesViewerPanel.setBlockingComponent(obj);
        _rulesViewerFilterPanel.setBlockingComponent(obj);
    }

    public ARRulesMainPanel(Editor editor, Context context) throws Exception {
        super(editor, context);
        Node asset = context.getNode();
        // The cast assumes the context node is a ModelNode; any other node type fails here with a
        // ClassCastException.
        if (!((ModelNode) asset).isModelExists()) {
            this.add(new ModelMessagePanel(ModelViewerLrb.get("MODEL_DOES_NOT_EXIST")));
        } else {
            AbstractModelNode node = (AbstractModelNode) asset;
            String userName = node.getOdmModel().getUserName();
            String modelName = node.getOdmModel().getModelName();
            // Runs before initComponents, so the partition flag and pvo are already set when the
            // child panels are built with this panel as their owner.
            modelPartitioned = DatabaseMetadataUtils.isModelPartitioned(ConnectionFolder.getConnectionFolder(getContext()), userName, modelName,pvo);
            initComponents(); 
            initRes();
            initUI();
        }
    }

    public void initComponents() throws Exception {
        BorderLayout layout = new BorderLayout();
        layout.setHgap(0);
        layout.setVgap(0);
        this.setLayout(layout);
        _rulesViewerFilterPanel = new ARRulesFilterPanel(this,getContext());
        // The detail viewer is created first because the rules viewer takes it as a constructor
        // argument.
        _rulesDetailViewerPanel = new ARRulesDetailViewer();
        _rulesViewerPanel = new ARRulesViewer(this,getContext(),_rulesDetailViewerPanel);        
        //  split the rules table above the rule detail viewer
        JSplitPane rulesPanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT, _rulesViewerPanel, _rulesDetailViewerPanel);
        // One-touch buttons let the user collapse either the rules table or the detail viewer
        // completely.
        rulesPanel.setOneTouchExpandable(true);
        //  all weight goes to the top component
        rulesPanel.setResizeWeight(1.0);
        rulesPanel.setBorder(new EmptyBorder(new Insets(0,0,0,0)));

        this.add(_rulesViewerFilterPanel,BorderLayout.PAGE_START);
        this.add(rulesPanel,BorderLayout.CENTER);    
    }
    protected void updateLoaded(boolean b) {
        setLoaded(b);
    }

    /**
     * The filter panel gets the same loading flag as this panel so both show the same state.
     */
    protected void updateLoading(boolean b) {
        setLoading(b);
        _rulesViewerFilterPanel.setLoading(b);
    }

    @Override
    public void initRes() { }
    
    @Override
    public void initUI() { }
    
    /**
     * Only the rules viewer is asked to prepare a reload; the filter panel is left as it is.
     */
    public void reload() {
        _rulesViewerPanel.prepareReload();     
    }
    
    public ARRulesViewerState getARRulesViewerState() {
        return _rulesViewerPanel.getState();
    }
    
    public void setFilterState(ARRulesFilterSetting ruleFilterSetting ) {
        _rulesViewerPanel.setFilterState(ruleFilterSetting);
    }
    
    public void setFilterPanelInitialState(ARRulesFilterSetting ruleFilterSetting) {
        _rulesViewerFilterPanel.setupUI(ruleFilterSetting);
    }
    
    public Object getCachedFilterState() {
        return _rulesViewerPanel.getCachedFilterState();
    }
    
    public void setCachedFilterState(ARRulesFilterSetting setting) {
        _rulesViewerPanel.setCachedFilterState(setting);
    }
    
    public HelpInfo getHelpInfo() {
        return _rulesViewerPanel.getHelpInfo();
    }    
}
