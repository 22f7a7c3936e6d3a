/*
 * Tabbed view for one cluster component. The chart tab is always present, while callers add or
 * remove the frequency data tab and the projections tab. Helper methods fill the chart area either
 * with graphs or with a single centered message. initialize must be called before any other
 * method, since it builds the panels they use. The selected tab index is kept in a static field,
 * so the last choice carries over to the next pane that is initialized.
 */
package oracle.dmt.dataminer.mviewer.clustering.component;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridLayout;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.dmt.dataminer.controls.GraphPanel;
import oracle.ide.Context;

public class ClusterComponentDetailPane extends JTabbedPane implements
  ChangeListener {
  /**
   * Static and updated on every selection change, so all panes share it. initialize clamps it to
   * the current tab count; for example, a stored 2 becomes 0 when only the chart tab exists.
   */
  private static int index = 0;

  private ClusterComponentDataTabPanel _jData;
  private static String _chart_tab =
      ComponentLrb.get("CLUSTER_COMPONENT_DATA_TAB");
  private static String _projections_tab = ComponentLrb.get("CLUSTER_COMPONENT_PROJ_TAB");


  public void initialize(ClusterComponentViewerState state, Context context) {
    _jGraphPanel = new JPanel();
    _jGraphPanel.setLayout(new BorderLayout());
    _jGraphPanel.setPreferredSize(new Dimension(300, 300));

    _jGraphMainPanel = new JPanel();
    _jGraphMainPanel.setLayout(new BorderLayout());
    _jGraphMainPanel.setPreferredSize(new Dimension(300, 300));
    _jGraphMainPanel.add(_jGraphPanel, BorderLayout.CENTER);
        // Both tab panels read their table models from the same state object, but only the chart
        // tab is added here; showDataTab and showProjectionsTab add the other two.
        _jProjections = new ClusterComponentProjections(state, context);
        _jData = new ClusterComponentDataTabPanel(state, context);
    addTab(ComponentLrb.get("CLUSTER_COMPONENT_CHART_TAB"), null,
           _jGraphMainPanel,
           ComponentLrb.get("CLUSTER_COMPONENT_CHART_TAB_TIP"));
        if ((index < 0) || (index >= this.getTabCount()))
          index = (getTabCount() - 1);

        this.setSelectedIndex(index);
        addChangeListener(this);
    }

    public void stateChanged(ChangeEvent e) {
        index = getSelectedIndex();
    }
  /**
   * This method is called to create a JPanel with a single line of text centered horizontally.
   * @param message  The message text.
   */
  public void createMessagePanel(String message) {
      // Whatever graphs were showing are replaced by the message.
      _jGraphPanel.removeAll();
      _jGraphPanel.setLayout(new BorderLayout());
  
      JPanel pan = new JPanel();
      pan.setLayout(new BoxLayout(pan, BoxLayout.LINE_AXIS));
      JLabel label = new JLabel(message);
      Font defaultFont = label.getFont();
      // Doubles the label's font size, so a 12-point default becomes 24 points.
      Font font = defaultFont.deriveFont(defaultFont.getSize() * 2.0f);
      label.setFont(font);

      // The fallback of 400 is used when the panel has no graphics context yet, for example before
      // it is first shown.
      int width = 400;
      if (_jGraphPanel.getGraphics() != null) {
        FontMetrics fm = _jGraphPanel.getGraphics().getFontMetrics(font);
        width = fm.stringWidth(message);
      }

      // A left strut of half the free width centers the text: a 600-pixel panel with a 200-pixel
      // message gives a 200-pixel strut.
      pan.add(Box.createHorizontalStrut((_jGraphPanel.getSize().width-width)/2));

      pan.add(label);
      _jGraphPanel.add(pan);
      _jGraphPanel.updateUI();
  }

  /**
   * This method is called to layout the graphics specified in the panels array.
   * @param numberGraphs  The number of graphs that are to be laid out.
   * @param panels  The list of panels to layout.
   */
  public void layoutCharts(int numberGraphs, GraphPanel[] panels)
  {
      _jGraphPanel.removeAll();
      // A single graph fills the panel. Larger counts go into a grid with three columns when the
      // count divides by three and two columns otherwise: 6 graphs give 2 rows of 3, 4 give 2 rows
      // of 2, and 5 give 3 rows of 2 with one cell empty.
      if (numberGraphs == 1) {
          _jGraphPanel.setLayout(new BorderLayout());
          _jGraphPanel.add(panels[0], BorderLayout.CENTER);
      }
      else {
          if ((numberGraphs % 3) == 0) { // line up every three on a line
            _jGraphPanel.setLayout(new GridLayout(0, 3));
          }
          else
            _jGraphPanel.setLayout(new GridLayout(0, 2));
      }
      // panels must hold at least numberGraphs entries. In the single-graph case this adds
      // panels[0] again to the center slot it already holds.
      for (int i = 0 ; i < numberGraphs ; i++) {
          GraphPanel graphPanel = panels[i];
          _jGraphPanel.add(graphPanel);
      }
      _jGraphPanel.updateUI();
      _jGraphMainPanel.updateUI();
  }
  public void updateProjections() {
    _jProjections.setupTable();
  }

  public void showProjections() {
    // This local variable hides the static tab index. The table is refreshed only when the
    // projections tab is found after the first position.
    int index = indexOfTab(_projections_tab);
    if(index > 0) {
      _jProjections.setupTable();
    }
  }

  public void showFrequency() {
    int index = indexOfTab(_chart_tab);
    if(index > 0) {
      _jData.setupTable();
    }
  }

  /**
   * Clears the data table's rows and the graphs but leaves the tabs themselves in place.
   */
  public void reset() {
    _jData.clearTable();
    _jGraphPanel.removeAll();
    _jGraphPanel.invalidate();
  }

  public void showDataTab(boolean disp) {
    if (disp) {
      // Always inserts at position 1, directly after the chart tab.
      insertTab(_chart_tab, null, _jData,
                ComponentLrb.get("CLUSTER_COMPONENT_DATA_TAB_TIP"), 1);
    } else {
      int index = indexOfTab(_chart_tab);
      if(index > 0) {
        removeTabAt(index);
      }
    }
  }

  public void showProjectionsTab(boolean disp) {
    if(disp) {
      // Appended at the end, so it follows the data tab when that tab is present.
      addTab(_projections_tab , null, _jProjections,
             ComponentLrb.get("CLUSTER_COMPONENT_PROJ_TAB_TIP"));
    } else {
      int index = indexOfTab(_projections_tab);
      if(index > 0) {
        removeTabAt(index);
      }
    }
  }

   /* Following are the GUI Components definiditon */

  private JPanel _jGraphMainPanel;

  private javax.swing.JPanel _jGraphPanel;
  private ClusterComponentProjections _jProjections;
}
