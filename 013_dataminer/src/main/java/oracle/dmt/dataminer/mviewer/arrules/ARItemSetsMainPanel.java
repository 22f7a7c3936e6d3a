/*
 * Top-level itemsets view: a filter panel sits above a vertical split that holds the itemsets
 * viewer and the detail viewer. The constructor first checks that the model still exists and shows
 * only a message panel if it does not. For an existing model it asks whether the model is
 * partitioned, passing pvo along, and then builds the child panels. Filter state, reload requests,
 * help and loading state are passed on to the child panels rather than handled here.
 */
package oracle.dmt.dataminer.mviewer.arrules;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.sql.SQLException;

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
import oracle.dmt.dataminer.server.model.ItemSetsFilterSetting;
import oracle.ide.Context;
import oracle.ide.editor.Editor;
import oracle.ide.help.HelpInfo;
import oracle.ide.model.Node;
import oracle.javatools.ui.BlockingComponent;

public class ARItemSetsMainPanel extends DataMinerViewGUI {
  
  ARItemSetsViewer _itemSetsViewerPanel;
  
  ARItemSetsDetailViewer _itemSetsDetailViewerPanel;
  
  ARItemSetsFilterPanel _itemSetsViewerFilterPanel;
  
  private BlockingComponent overLayPanel = null;
  
  //Partitions ARE supported for models.
  private boolean modelPartitioned  = false;
  /**
   * Passed to DatabaseMetadataUtils.isModelPartitioned in the constructor; it keeps its empty
   * initial values when the model no longer exists.
   */
  private PartitionVO pvo           = new PartitionVO("","");
  
  
  public PartitionVO getPartitionVO(){
    return pvo;
  }
  
  
  public boolean isModelParitioned(){
      return  modelPartitioned;
  }
  
  /**
   * Gives the same overlay to the viewer and the filter panel, so either one can block or unblock
   * the whole view.
   */
  public void setBlockingComponent(BlockingComponent overLayPanel){
    this.overLayPanel = overLayPanel;
   _itemSetsViewerPanel.setBlockingComponent(overLayPanel);
   _itemSetsViewerFilterPanel.setBlockingComponent(overLayPanel);
  }
  
  public ARItemSetsMainPanel(Editor editor,Context ctx) throws SQLException{
    super(editor,ctx); 	
    Node model = ctx.getNode();
    // The node is cast to ModelNode without a type check, so the context node must be a model
    // node. For a missing model, only the message panel is added and no child panels are built.
    if(!((ModelNode) model).isModelExists()){
      ModelMessagePanel messagePanel = new ModelMessagePanel(ModelViewerLrb.get("MODEL_DOES_NOT_EXIST"));
      add(messagePanel);
      return;
    }
    AbstractModelNode modelNode = (AbstractModelNode) model;
    String userName = modelNode.getOdmModel().getUserName();
    String modelName = modelNode.getOdmModel().getModelName();
    this.modelPartitioned = DatabaseMetadataUtils.isModelPartitioned(ConnectionFolder.getConnectionFolder(getContext()),userName,modelName,pvo);
    initComponents();
    initRes();
    initUI();
  }

  public void initComponents(){   	
    BorderLayout layout = new BorderLayout();
    layout.setHgap(0);
    layout.setVgap(0);
    this.setLayout(layout);
    // The detail viewer is created before the itemsets viewer because the itemsets viewer takes it
    // as a constructor argument.
    _itemSetsViewerFilterPanel = new ARItemSetsFilterPanel(this,getContext());
    _itemSetsDetailViewerPanel = new ARItemSetsDetailViewer();
    _itemSetsViewerPanel= new ARItemSetsViewer(this,getContext(),_itemSetsDetailViewerPanel);
    final JSplitPane splpan = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
      _itemSetsViewerPanel, _itemSetsDetailViewerPanel);
    splpan.setOneTouchExpandable(true);
    // A resize weight of 1 gives all extra height to the itemsets viewer and keeps the detail pane
    // at its own size.
    splpan.setResizeWeight(1);
    splpan.setBorder(new EmptyBorder(new Insets(0, 0, 0, 0)));
    add(_itemSetsViewerFilterPanel,BorderLayout.PAGE_START);
    add(splpan,BorderLayout.CENTER);   
  }
  
  public void reload(){
    // Only the itemsets viewer is asked to reload; the filter panel is left as it is.
    _itemSetsViewerPanel.prepareReload();
  }
    
  protected void updateLoaded(boolean newVal){
    setLoaded(newVal);
  }
  
  /**
   * Keeps the filter panel's loading flag in step with this panel's flag.
   */
  protected void updateLoading(boolean newVal){
    setLoading(newVal);
   _itemSetsViewerFilterPanel.setLoading(newVal);
  }

  public void initRes(){
  }
  
  public void initUI(){
  }
  
  public void setFilterState(ItemSetsFilterSetting filterSetting){
    _itemSetsViewerPanel.setFilterState(filterSetting);
  }
  
  public void setFilterPanelInitialState(ItemSetsFilterSetting filterState) {
    _itemSetsViewerFilterPanel.setupUI(filterState);
  }
  
  public Object getCachedFilterState(){
    return _itemSetsViewerPanel.getCachedFilterState();
  }
  
  public void setCachedFilterState(ItemSetsFilterSetting filterSetting){
    _itemSetsViewerPanel.setCachedFilterState(filterSetting);
  }
  
  public HelpInfo getHelpInfo() {
     return _itemSetsViewerPanel.getHelpInfo();
  }
}
