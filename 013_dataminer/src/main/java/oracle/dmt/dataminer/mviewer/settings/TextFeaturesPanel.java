/*
 * Shows a sortable table of text attributes above a features table in a vertical split, and
 * reloads the features whenever a single attribute row becomes selected. setupTextAttrsTable must
 * run before any selection or loadFeatures call, because it stores the SettingsViewerState that
 * the listener and the workers read. A selection change records the chosen row in the state and
 * starts a LoadFeatures worker. The worker fills the state's features model in doInBackground
 * while holding a lock, then in onSuccess installs that model in the features panel with a
 * row-count title. Only the most recently started worker does either step, so a quick run of
 * selections ends up showing the last one.
 */
package oracle.dmt.dataminer.mviewer.settings;

import java.text.MessageFormat;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.utils.ODMrSwingWorker;

public class TextFeaturesPanel extends JPanel {
    
  private DataMinerTable _genericTableModelAttributes;        
  private JPanel jAttributesPanel;
  private JScrollPane jScrollPane;
  private JSplitPane jSplitPane;
  private DataMinerTablePanel featuresPanel;  
  private SettingsViewerState state;
  /**
   * Model row of the attribute whose features were last requested, or -1 when nothing is selected;
   * it lets repeated events for the same row skip a reload.
   */
  private int _lastSelectedIindex = -1;             
  /** The most recently started features load; older loads skip their work and display. */
  private volatile LoadFeatures _currentLoad;
  /** Keeps feature loads into the state's shared model from running at the same time. */
  private final Object _loadLock = new Object();

  /**
   * Creates new form TextFeaturesPanel
   */
  public TextFeaturesPanel() {
      initComponents();
  }
    
  /**
   * Binds the attributes table to the state's text-attribute model, sorted on the first column
   * with multi-row selection, and wires selection changes to feature loading.
   */
  public void setupTextAttrsTable(SettingsViewerState state) {
    this.state = state;   
    final SettingsViewerTextAttrsTableModel attributesModel = state.getTextAttrsTableModel();        
    
    _genericTableModelAttributes.setModel(attributesModel);            
    _genericTableModelAttributes.setSorted(true);
    _genericTableModelAttributes.setUpdateSelectionOnSort(true);
    _genericTableModelAttributes.getTableHeader().setReorderingAllowed(false);
    _genericTableModelAttributes.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    _genericTableModelAttributes.setSortColumn(0, true);

    ListSelectionListener lsl = new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent e) {
            // The selection is read as model rows, and that is the index handed to the state.
            int selRows[] = _genericTableModelAttributes.getSelectedRowsInModel();
            // Clearing the selection resets the index to -1 in both places, but the features table
            // keeps whatever it last showed.
            if (0 == selRows.length) { // nothing selected                
                _lastSelectedIindex = -1;
                state.setLastSelectedTextAttribute(_lastSelectedIindex);
                return;
            }            
            // With two or more rows selected nothing changes: the previous index and the features
            // shown stay as they were.
            if (selRows.length > 1) // one at time is supported                
                return;
            int selIndex = selRows[0];            
            if (selIndex < 0)
                return;
            // Same row as before, e.g. a second event that still reports row 3, starts no second
            // load.
            if (_lastSelectedIindex == selIndex)
                return;
            _lastSelectedIindex = selIndex;
            state.setLastSelectedTextAttribute(_lastSelectedIindex);
            loadFeatures();                
        } // end valueChanged             
    };
    _genericTableModelAttributes.getSelectionModel().addListSelectionListener(lsl);
                
    // The features table starts with a fresh, separate model until the first load succeeds.
    SettingsViewerFeaturesTableModel model = new SettingsViewerFeaturesTableModel();
    featuresPanel.getTable().setModel(model);                   
  }
  
  /**
   * Load the feature components
   */
  public void loadFeatures() {
    // Reads the attribute through the state, so a row must already have been recorded with
    // setLastSelectedTextAttribute.
    final String text_attr_name = state.getLastSelectedTextAttribute().getAttributeName();
    // Each call starts its own worker; only the latest one loads and shows its features.
    final LoadFeatures loadFeatures = new LoadFeatures(text_attr_name);
    // The worker is published before execute so that its own check against _currentLoad passes
    // unless a later call replaces it; volatile makes the newest value visible to the background
    // thread.
    _currentLoad = loadFeatures;
    loadFeatures.execute();
  }

  /**
   * This method is called from within the constructor to initialize the form.
   */
  @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {

    jSplitPane = new JSplitPane();
    jAttributesPanel = new JPanel();
    jScrollPane = new JScrollPane();
    _genericTableModelAttributes = new DataMinerTable();
    featuresPanel = new DataMinerTablePanel();

    jSplitPane.setDividerLocation(200);
    jSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
    // A resize weight of 0.5 shares extra height evenly between the attributes and features
    // halves.
    jSplitPane.setResizeWeight(0.5);
    jSplitPane.setContinuousLayout(true);
    jSplitPane.setOneTouchExpandable(true);

    // Placeholder model with column headers, replaced by the state's model in setupTextAttrsTable.
    _genericTableModelAttributes.setModel(new DefaultTableModel(new Object[][]{}, new String[]{"Name", "Data Type", "Mining Type"}));
    jScrollPane.setViewportView(_genericTableModelAttributes);

    GroupLayout jAttributesPanelLayout = new GroupLayout(jAttributesPanel);
    jAttributesPanel.setLayout(jAttributesPanelLayout);
    jAttributesPanelLayout.setHorizontalGroup(
      jAttributesPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jAttributesPanelLayout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jScrollPane, GroupLayout.DEFAULT_SIZE, 625, Short.MAX_VALUE)
                    .addContainerGap())
    );
    jAttributesPanelLayout.setVerticalGroup(
      jAttributesPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(GroupLayout.Alignment.TRAILING, jAttributesPanelLayout.createSequentialGroup()
                  .addContainerGap()
                  .addComponent(jScrollPane, GroupLayout.DEFAULT_SIZE, 168, Short.MAX_VALUE)
                  .addGap(20, 20, 20))
    );

    jSplitPane.setLeftComponent(jAttributesPanel);

    featuresPanel.setModelExample(new DefaultTableModel(new Object[][]{}, new String[]{"Feature", "Type", "Document Frecuency"}));

    jSplitPane.setRightComponent(featuresPanel);

    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addComponent(jSplitPane, GroupLayout.Alignment.TRAILING)
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addComponent(jSplitPane, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 461, Short.MAX_VALUE)
    );
  }// </editor-fold>//GEN-END:initComponents
    
  /**
   * Background load of the features for one attribute name, which skips both its load and its
   * display once a newer load has become current.
   */
  private class LoadFeatures extends ODMrSwingWorker<Void, Void> {
    private String _attribute;
    
    public LoadFeatures(String attributeName) {
      super(TextFeaturesPanel.this, null, featuresPanel.getTable());
      this._attribute = attributeName;
    }

    @Override
    protected Void doInBackground() throws Exception {
      // Holding the lock across the check and the load keeps two workers from filling the shared
      // features model at once; a worker that went stale while waiting returns without loading.
      synchronized (_loadLock) {
        if (this != _currentLoad)
          return null;
        TextFeaturesPanel.this.state.loadTextFeatures(_attribute);
      }
      return null;
    }

    @Override
    protected void onSuccess(Void result) throws Exception {
      // A newer load has started since this one, so it leaves the display to that load.
      if (this != _currentLoad)
        return;
      final SettingsViewerFeaturesTableModel model = TextFeaturesPanel.this.state.getFeaturesTableModel();      
      
      // Setup is given a title formatted with a count of 0, which the real count replaces once the
      // model is installed.
      featuresPanel.setup(model, MessageFormat.format(SettingsLrb.get("FEATURE_ROW_COUNT"), 0), 0);

      // These table settings are applied again after setup on each successful load.
      featuresPanel.getTable().setUpdateSelectionOnSort(true);
      featuresPanel.getTable().getTableHeader().setReorderingAllowed(false);
      featuresPanel.getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      
      // The title shows the loaded row count, e.g. a model with 25 rows formats FEATURE_ROW_COUNT
      // with 25.
      String countTitle = MessageFormat.format(SettingsLrb.get("FEATURE_ROW_COUNT"), model.getRowCount());
      featuresPanel.setTitle(countTitle);     
    }
  }
}
