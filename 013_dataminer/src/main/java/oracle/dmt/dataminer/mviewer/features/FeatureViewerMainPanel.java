/*
 * Builds the feature extraction viewer from a filter panel above a coefficients tag-cloud panel,
 * both sharing one FeatureViewerState. load starts a background worker that loads the partition
 * toolbar, the input attributes and the partition's data. It then enables the filters. Running the
 * filter query reloads only the partition data and clears the cloud. Selecting a new feature row,
 * or using the refresh action, stores the feature in the state and runs a coefficient query that
 * redraws the tag cloud.
 */
package oracle.dmt.dataminer.mviewer.features;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.JSplitPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.dmt.dataminer.DataMinerViewGUI;
import oracle.dmt.dataminer.core.dal.ODMrDAOException;
import oracle.dmt.dataminer.navigator.modelnodes.AbstractModelNode;
import oracle.dmt.dataminer.utils.ODMrSwingWorker;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.ide.Context;
import oracle.ide.editor.Editor;

/**
 * Renders a Feature Extraction model with an interactive Tag Cloud
 * 
 */
public class FeatureViewerMainPanel extends DataMinerViewGUI {
 
  private JSplitPane splitPane;
  /**
   * The same state object is handed to both panels, so data loaded by the workers here is what the
   * panels render.
   */
  private FeatureViewerState state; // JavaBean
  private FeatureFilterPanel filterPanel;
  private FeatureCoefficientsPanel coefficientsPanel;

  public FeatureViewerMainPanel(Editor editor, Context context) {
    super(editor, context);

    //init JavaBean
    this.state = new FeatureViewerState(context);

    initComponents();
    addListeners();
  }

  private void initComponents() {
    this.setLayout(new BorderLayout());

    //Panels
    this.filterPanel = new FeatureFilterPanel(this.state, this.getEditor());
    this.coefficientsPanel = new FeatureCoefficientsPanel(this.state);
    // The filter panel sits above the coefficients panel, and the divider starts 400 pixels from
    // the top.
    this.splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, this.filterPanel, this.coefficientsPanel);
    this.splitPane.setOneTouchExpandable(true);
    this.splitPane.setDividerLocation(400);
    this.add(this.splitPane, BorderLayout.CENTER);
  }

  private void addListeners() {
    // The listeners are wired only after initComponents, because they need both panels to exist.
    this.filterPanel.addQueryListener(new FeatureQueryListener());
    this.filterPanel.addPropertyChangeListener(new TagCloudFilterListener());
    this.filterPanel.addListSelectionListenerToFeatureGrid(new FeatureSelectionListener());
    this.coefficientsPanel.addRefreshAction(new CoefficientQueryListener());
  }
  
  @Override
  public void load() {
    // Each call starts a fresh worker, since a SwingWorker can run only once.
    new LoadWorker().execute();
  }
  
  private class LoadWorker extends ODMrSwingWorker<Void, Void> {
  
    public LoadWorker() {
      super(FeatureViewerMainPanel.this, overLayPanel, filterPanel.getFilterTable(), filterPanel.getResultTable());
      // The tag cloud is cleared in the constructor, so on the calling thread before the
      // background work begins.
      coefficientsPanel.clearTagCloud();
    }
    
    @Override
    protected Void doInBackground() throws Exception {
      // The steps run in a fixed order. The toolbar is loaded first so that getPartitionId reads
      // its current partition. The attributes are then stored, and the rendering queries receive
      // the same partition id whose data is then loaded.
      filterPanel.loadPartitionToolbar();
      loadInputAttributesIntoState();
      String partitionId = filterPanel.getPartitionId();
      filterPanel.updateRenderingQueriesPartitionId(partitionId);
      state.loadPartitionData(partitionId);
      return null;
    }
    
    /**
     * Loads all the input attribute info into the state from the repository meta-data
     * or, failing that, from the database
     * 
     * @throws ODMrDAOException
     */
    private void loadInputAttributesIntoState() throws ODMrDAOException {
      // This is a raw List because the two sources are assigned to one variable.
      List malist;
      // The context node's data is cast to AbstractModelNode to reach its repository data.
      Object repModel = ((AbstractModelNode) getContext().getNode().getData()).getRepositoryData();
      // Anything that is not a ModelType, including null, falls back to reading the attributes
      // from the database.
      if (repModel instanceof ModelType) {
        malist  = getInputAttributesFromMetaData((ModelType) repModel); 
      } else {
        malist = state.getInputAttributesFromDB();
      }
      state.setInputAttributes(malist);
    }
    
    /**
     * Get the input attributes from the Repository meta-data
     */
    private List<MiningAttributeType> getInputAttributesFromMetaData(ModelType modelType) {
      return modelType.getInputMiningData().getMiningAttributes().getMiningAttribute();
    }

    @Override
    protected void onSuccess(Void result) throws Exception {
      // Filters are enabled only here, after the load has finished.
      filterPanel.enableFilters();
      filterPanel.afterLoad();
    }
  }
  
  private class FeatureQueryWorker extends ODMrSwingWorker<Void, Void> {

    /**
     * This worker covers only the result table and reloads partition data alone, without reloading
     * the toolbar or the attributes.
     */
    private FeatureQueryWorker() {
      super(FeatureViewerMainPanel.this, overLayPanel, filterPanel.getResultTable());
    }
 
    @Override
    protected Void doInBackground() throws Exception {
      String partitionId = filterPanel.getPartitionId();
      state.loadPartitionData(partitionId);
      return null;
    }
 
    @Override
    protected void onSuccess(Void result) throws Exception {
      filterPanel.afterLoad();
      // The cloud is cleared because it was drawn for a feature from the previous result.
      coefficientsPanel.clearTagCloud();
    }
  }

  /**
   * Execute the coefficient query
   * @see #fireCoefficientQueryWorker
   */
  private class CoefficientQueryWorker extends ODMrSwingWorker<Void, Void> {

    private CoefficientQueryWorker() {
      // This worker is tied to the coefficients table rather than the filter panel's tables.
      super(FeatureViewerMainPanel.this, overLayPanel, coefficientsPanel.getCoefficientsTable());
    }

    @Override
    protected Void doInBackground() throws Exception {
      // The coefficients are loaded for whatever feature is currently set in the state.
      state.loadSelectedFeatureCoefficients();
      return null;
    }

    @Override
    protected void onSuccess(Void result) throws Exception {
      // The cloud is cleared before drawing so the new coefficients do not stack on the old ones.
      coefficientsPanel.clearTagCloud();
      coefficientsPanel.drawTagCloud();
    }
  }

  private void fireCoefficientQueryWorker() {
    new CoefficientQueryWorker().execute();
  }
  
  /**
   * Fire the Feature Query when the filter query is run
   */
  private class FeatureQueryListener implements ActionListener {
      
    @Override
    public void actionPerformed(ActionEvent e) {
      new FeatureQueryWorker().execute();
    }
  }
  
  /**
   * Fire the Coefficient Query when the refresh action is triggered
   */
  private class CoefficientQueryListener implements ActionListener {
      
    @Override
    public void actionPerformed(ActionEvent e) {
      fireCoefficientQueryWorker();
    }
  }
  
  /**
   * Enable the Tag Cloud Filter when the value is changed
   */
  private class TagCloudFilterListener implements PropertyChangeListener {

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
      // No property name is checked here, so the new value of every property change the filter
      // panel fires is read as the on/off flag.
      Boolean enable = (Boolean) evt.getNewValue();
      coefficientsPanel.enableTagCloudFilter(enable);
    }
  }

  /**
   * Executes the coefficient query when a row is selected
   */
  private class FeatureSelectionListener implements ListSelectionListener {

    @Override
    public void valueChanged(ListSelectionEvent e) {
      if (e.getValueIsAdjusting()) return;//ignore intermediate events
      //only fire a query for a new feature
      
      if (filterPanel.getSelectedFeature() != null && !filterPanel.getSelectedFeature().equals(state.getSelectedFeature())) {
        // The state is updated before the worker starts, because the worker loads coefficients for
        // the state's selected feature.
        state.setSelectedFeature(filterPanel.getSelectedFeature());
        fireCoefficientQueryWorker();
      }
    }
  }
}
