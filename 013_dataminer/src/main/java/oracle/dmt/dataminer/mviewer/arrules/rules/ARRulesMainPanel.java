/*
 * Builds the association-rules view for the model in the IDE context and runs its background work.
 * One ARRulesViewerState is shared by the filter panel and the rules viewer. A load fetches
 * partitions and rules and rebuilds the table, while the filter's query action only re-queries the
 * state for the selected partition and refreshes the rows. Both workers clear the two panels
 * before they start and update them only on success. Expanding or collapsing the filter toggles
 * whether the split divider can be moved.
 */
package oracle.dmt.dataminer.mviewer.arrules.rules;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JSplitPane;

import oracle.dmt.dataminer.DataMinerViewGUI;
import oracle.dmt.dataminer.mviewer.ModelMessagePanel;
import oracle.dmt.dataminer.mviewer.ModelViewerLrb;
import oracle.dmt.dataminer.navigator.modelnodes.ModelNode;
import oracle.dmt.dataminer.utils.ODMrSwingWorker;
import oracle.ide.Context;
import oracle.ide.editor.Editor;
import oracle.ide.help.HelpInfo;

/**
 * The panel uses several subcomponents to display the rules in the model. 
 * 
 * <br>
 * <br> 
 * A split pane holds the filter panel (@see ARRulesFilterPanel) on top
 * and the rules viewer (@see ARRulesViewer) below it.
 */
@SuppressWarnings("serial")
public class ARRulesMainPanel extends DataMinerViewGUI {

  private ARRulesViewerState state;

  private ARRulesViewer rulesViewerPanel;
  private ARRulesFilterPanel rulesFilterPanel;
  private JSplitPane splitPanel;

  public ARRulesMainPanel(Editor editor, Context ctx) {
    super(editor, ctx);
    ModelNode node = (ModelNode)ctx.getNode();
    // Only an existing model gets a state object and the filter and viewer panels; otherwise the
    // panel shows just a message and construction stops here.
    if (!node.exists()) {
      add(new ModelMessagePanel(ModelViewerLrb.get("MODEL_DOES_NOT_EXIST")));
      return;
    } else {
      state = new ARRulesViewerState(ctx);
    }
    initComponents();
    initUI();
  }

  private void initComponents() {
    setLayout(new BorderLayout());
    // Both subpanels receive the same state object, so what the filter selects is what the viewer
    // displays.
    rulesFilterPanel = new ARRulesFilterPanel(getEditor(), state);
    rulesViewerPanel = new ARRulesViewer(state);

    splitPanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT, rulesFilterPanel, rulesViewerPanel);
    add(splitPanel, BorderLayout.CENTER);
    // The divider can be dragged only while the filter is expanded;
    // FilterSplitPropertyChangeListener keeps this in step afterwards.
    splitPanel.setEnabled(rulesFilterPanel.isFilterExpanded());
  }

  private void initUI() {
    rulesFilterPanel.addActionListener(new QueryButtonActionListener());
    rulesFilterPanel.addFilterPropertyChangeListener(new FilterSplitPropertyChangeListener());
  }

  @Override
  public HelpInfo getHelpInfo() {
    return new HelpInfo("ar_view_rules");
  }

  @Override
  public void load() {
    new LoadUI().execute();
  }

  private void query() {
    new QueryWorker().execute();
  }

  private void checkFilterExpanded(boolean newValue) {
    splitPanel.setEnabled(newValue);
    // Re-applies the preferred sizes so the divider moves to fit the filter after it expands or
    // collapses.
    splitPanel.resetToPreferredSizes();
  }

  private class QueryButtonActionListener implements ActionListener {
    public void actionPerformed(ActionEvent ev) {
      query();
    }
  }

  private class FilterSplitPropertyChangeListener implements PropertyChangeListener {

    public void propertyChange(PropertyChangeEvent evt) {
      // The property's new value is the filter's expanded flag as a Boolean.
      checkFilterExpanded((java.lang.Boolean)evt.getNewValue());
    }
  }

  // Loads the partitions and the rules in the background
  private class LoadUI extends ODMrSwingWorker<Void, Void> {

    private LoadUI() {
      super(ARRulesMainPanel.this, overLayPanel, rulesViewerPanel.getRulesTable());
    }

    @Override
    protected void beforeExecute() {
      rulesFilterPanel.beforeLoad();
      rulesViewerPanel.beforeLoad();
    }

    @Override
    protected Void doInBackground() throws Exception {
      // The partition toolbar is loaded first, because the selected partition ID it yields is what
      // state.load uses.
      rulesFilterPanel.loadPartitionToobar();
      state.load(rulesFilterPanel.getSelectedPartitionID());
      return null;
    }

    @Override
    protected void onSuccess(Void result) throws Exception {
      // The viewer rebuilds its table model, renderers and hidden columns from the freshly loaded
      // state before the filter panel finishes its own load.
      rulesViewerPanel.afterLoad();
      rulesFilterPanel.afterLoad();
    }
  }

  private class QueryWorker extends ODMrSwingWorker<Void, Void> {

    private QueryWorker() {
      super(ARRulesMainPanel.this, overLayPanel, rulesViewerPanel.getRulesTable());
    }

    @Override
    protected void beforeExecute() {
      rulesFilterPanel.beforeLoad();
      rulesViewerPanel.beforeLoad();
    }

    @Override
    protected Void doInBackground() throws Exception {
      // A query reuses the partitions already loaded and only refreshes the state's rules for the
      // currently selected partition.
      state.query(rulesFilterPanel.getSelectedPartitionID());
      return null;
    }

    @Override
    protected void onSuccess(Void result) throws Exception {
      // Only the row counts and table data are refreshed; the columns and renderers set during the
      // last load are kept.
      rulesViewerPanel.afterQuery();
    }
  }
}
