/*
 * Shows a component's frequency list in a sortable, gridded table inside a titled frame. The
 * constructor builds the layout first and then the table, whose model comes from the shared viewer
 * state. setupTable can be called again later to load whatever model the state holds at that time,
 * and clearTable empties the current one.
 */
package oracle.dmt.dataminer.mviewer.clustering.component;

import java.awt.Dimension;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import oracle.dmt.dataminer.DataminerGUIPanel;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.ide.Context;
import oracle.javatools.ui.ComponentWithTitlebar;

public class ClusterComponentDataTabPanel extends JPanel implements DataminerGUIPanel {
    private Context _context;
    private ClusterComponentViewerState _state;

    public ClusterComponentDataTabPanel(ClusterComponentViewerState clusterState, Context ctx) {
        _context = ctx;
        _state = clusterState;
        initComponents();
        initRes();
        initUI();
    }

    /**
     * Must run before initUI, which puts the scroll pane into the titled frame created here.
     */
    private void initComponents() {
        jComponentWithTitlebar = new ComponentWithTitlebar();
        
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The frame has a preferred size of 400 by 300 and can grow without limit. The empty gaps
        // in the same parallel groups add no minimum and repeat that preferred size.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 400, Short.MAX_VALUE)
            .addGap(0, 400, Short.MAX_VALUE)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jComponentWithTitlebar, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 300, Short.MAX_VALUE)
            .addGap(0, 300, Short.MAX_VALUE)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jComponentWithTitlebar, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE))
        );
    }

    @Override
    public void initRes() {
    }

    @Override
    public void initUI() {
        // Fills the viewport height so the table covers the whole visible area even when it has
        // only a few rows.
        _jFrequencyTable = new DataMinerTable();
        jScrollPane1 = new JScrollPane(_jFrequencyTable);
        
        _jFrequencyTable.setFillsViewportHeight(true);
        _jFrequencyTable.setShowGrid(true);
        
        jComponentWithTitlebar.setComponent(jScrollPane1);
        jComponentWithTitlebar.setPreferredSize(new Dimension(400, 400));

        // Relies on _state, which the constructor assigns before it calls initUI.
        setupTable();
    }


  /**
   * Assumes the table still holds a ClusterComponentDataTableModel; any other model makes this
   * cast throw ClassCastException.
   */
  public void clearTable() {
    ((ClusterComponentDataTableModel)_jFrequencyTable.getModel()).clear();
  }
  
  public void setupTable() {
    // Takes the model the state holds now, so calling this again after the state changes shows the
    // new rows.
    _jFrequencyTable.setModel(_state.getTableDataModel());
    _jFrequencyTable.setSorted(true);
    _jFrequencyTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

    // fire a change event
    _jFrequencyTable.invalidate();
    // updateUI reinstalls the table's look-and-feel delegate, which repaints it with the new model
    // and settings.
    _jFrequencyTable.updateUI();
  }

  // Variables declaration - do not modify                     
    private JScrollPane jScrollPane1;
    private DataMinerTable _jFrequencyTable;
    private ComponentWithTitlebar<JComponent> jComponentWithTitlebar;
    // End of variables declaration                   
}
