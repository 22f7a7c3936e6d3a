/*
 * Hosts the single-cluster model viewer, with a filter panel at the top and a cluster viewer in
 * the centre. Both panels share one SingleClusterViewerState built from the editor context. This
 * panel listens to that state, and every state change re-applies the filter panel. The load,
 * reload and prepareReload methods each load the filter panel first and then the viewer. If the
 * context's model node does not exist, only a message panel is added, and the state and child
 * panels are not created.
 */
package oracle.dmt.dataminer.mviewer.clustering;

import java.awt.BorderLayout;

import oracle.dmt.dataminer.DataMinerViewGUI;
import oracle.dmt.dataminer.mviewer.ModelMessagePanel;
import oracle.dmt.dataminer.mviewer.ModelViewerLrb;
import oracle.dmt.dataminer.navigator.modelnodes.ModelNode;
import oracle.dmt.dataminer.server.model.ClusteringFilterSetting;
import oracle.ide.Context;
import oracle.ide.editor.Editor;
import oracle.ide.help.HelpInfo;
import oracle.javatools.ui.BlockingComponent;

public class SingleClusterMainPanel extends DataMinerViewGUI implements StateChangeListener {
  SingleClusterViewer _clusterViewerPanel;
  ClusterFilterPanel _singleClusterViewerFilterPanel;
  SingleClusterViewerState _state;


  public ClusterFilterPanel getSingleClusterViewerFilterPanel() {
    return _singleClusterViewerFilterPanel;
  }



  public SingleClusterMainPanel(Editor editor, Context context ) {
      super(editor,context);
      // The context node is cast to ModelNode. The state and child panels are built only when the
      // model exists.
      ModelNode modelNode = (ModelNode)context.getNode();
      if(!modelNode.exists()){
        this.add(new ModelMessagePanel(ModelViewerLrb.get("MODEL_DOES_NOT_EXIST")));
      } else{
      _state = new SingleClusterViewerState(context);
      initComponents();
    }
  }

  public void initComponents() {

    this.setLayout(new BorderLayout());
    // The filter panel is built before the viewer, and both receive the same state object, so
    // filter settings and viewer content come from one source.
    _singleClusterViewerFilterPanel =  new ClusterFilterPanel(this, _state);
    _clusterViewerPanel = new SingleClusterViewer(this.getEditor(), this, _state);
    this.add(_singleClusterViewerFilterPanel, BorderLayout.NORTH);
    this.add(_clusterViewerPanel, BorderLayout.CENTER);
    // This panel registers as a listener only after both child panels exist, because stateChanged
    // calls into the filter panel.
    _state.addStateChangeListener(this);
  }
  
  /**
   * Sets the blocking component for this panel and the cluster viewer panel
   * @param blockingComponent the blocking component for this panel
   */
  @Override
  public void setBlockingComponent(BlockingComponent blockingComponent) {
    super.setBlockingComponent(blockingComponent);
    // The viewer is null when the model did not exist, so the blocking component is only forwarded
    // to a viewer that was built.
    if (null != _clusterViewerPanel) {
      _clusterViewerPanel.setBlockingComponent(blockingComponent);
    }
  }

  @Override
  public void stateChanged() {
    _singleClusterViewerFilterPanel.executeAppy();
  }

  protected void updateLoaded(boolean loaded) {

    setLoaded(loaded);

  }

  protected void updateLoading(boolean loading) {

    // The loading flag goes to the filter panel as well as this panel, so both show the same
    // loading state.
    _singleClusterViewerFilterPanel.setLoading(loading);
    setLoading(loading);

  }

  public void setFilterState( ClusteringFilterSetting f, boolean updateFromFilterPanel) {
    // The setting and the updateFromFilterPanel flag pass straight through to the viewer.
    _clusterViewerPanel.setFilterState(f, updateFromFilterPanel); 
  }

  public void setFilterPanelInitialState( ClusteringFilterSetting f) {
    _singleClusterViewerFilterPanel.setupUI(f);
  }

  @Override
  public HelpInfo getHelpInfo() {
    return _clusterViewerPanel.getHelpInfo();
  }

  @Override
  public void reload() {
    _singleClusterViewerFilterPanel.load();
    // A reload is always treated as coming from a refresh action. prepareReload instead lets its
    // caller choose that flag.
    _clusterViewerPanel.prepareReload(true);
  }
  void prepareReload(boolean isFromRefreshAction) {
    _singleClusterViewerFilterPanel.load();
    _clusterViewerPanel.prepareReload(isFromRefreshAction);
   }
  @Override
  public void load() {
    _singleClusterViewerFilterPanel.load();
    _clusterViewerPanel.load();
   }
  void updateClusterIDs() {
    // Only the filter panel's cluster combo is rebuilt; the viewer is left unchanged.
    _singleClusterViewerFilterPanel.setupClusterCombo();
  }
}
