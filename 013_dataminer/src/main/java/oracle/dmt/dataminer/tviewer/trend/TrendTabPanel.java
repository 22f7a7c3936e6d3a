/*
 * Shows a trend view of tests: a measure combo box above a vertical split with time-series graphs
 * on top and a performance table below. The constructor builds placeholder components, then
 * initRes creates the localized measure items and column names, and initUI shows a loading graph
 * and starts a LoadUI worker. The worker loads the CTrendTabState from the connection folder in
 * the background, and its done() installs the table model, renderers and graphs on the event
 * thread. Changing the combo selection rebuilds the graph area and hides the table columns of the
 * other measures. Legend events start a reload, and any that arrive during a load are folded into
 * one follow-up load.
 */
package oracle.dmt.dataminer.tviewer.trend;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;

import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.DataMinerEditor;
import oracle.dmt.dataminer.DataMinerViewGUI;
import oracle.dmt.dataminer.controls.GraphPanel;
import oracle.dmt.dataminer.controls.NiceTable2;
import oracle.dmt.dataminer.controls.TimeSeriesGraphPanel;
import oracle.dmt.dataminer.controls.renderers.FormatterCellRenderer;
import oracle.dmt.dataminer.legend.LegendEvent;
import oracle.dmt.dataminer.legend.LegendListener;
import oracle.dmt.dataminer.legend.LegendManager;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.tviewer.TestTrendNode;
import oracle.dmt.dataminer.tviewer.TestViewerLrb;
import oracle.ide.Context;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.ui.table.GenericTable;

public class TrendTabPanel extends DataMinerViewGUI {
  /**
   * Created only when the node has at least one test; otherwise it stays null and the combo
   * listener skips reloading.
   */
  CTrendTabState _perfTrendTabState;
  /**
   * Measure shown now; set to prediction confidence in initRes and then by the combo listener.
   */
  TrendTabPanel.MeasureItem _selectedMeasureItem;
  /**
   * The four measure items are kept so their display names can double as table column headers and
   * one can be preselected.
   */
  TrendTabPanel.MeasureItem _predictionConfidenceMeasureItem;
  TrendTabPanel.MeasureItem _avgAccuracyMeasureItem;
  TrendTabPanel.MeasureItem _overallAccuracyMeasureItem;
  TrendTabPanel.MeasureItem _costMeasureItem;
  Context _context;
  /**
   * Worker currently loading, or null when no load is running; setLegendState uses this to decide
   * whether to start a load or defer it.
   */
  private TrendTabPanel.LoadUI _loadUI = null;
  /**
   * Set when a legend event arrives during a load; done() clears it and starts a single follow-up
   * load, however many events arrived.
   */
  private boolean _reloadPending = false;
  /**
   * Column indices used elsewhere follow this order: 0 name, 1 creation date, 2 model name, 3
   * algorithm, 4 predictive confidence, 5 overall accuracy, 6 average accuracy, 7 cost.
   */
  private String[] _columnNames = null;
  private JComboBox jCB_Measure;
  private JLabel jLB_Measure;
  private JPanel jPNL_Graph;
  private GenericTable jPerfTable;
  private JSplitPane jSPLPane;
  private JScrollPane jSP_Table;

  /**
   * The init order matters: initRes fills the combo created by initComponents, and initUI selects
   * the item that initRes chose.
   */
  public TrendTabPanel( TrendEditor trendEditor, Context context ) {
    super( trendEditor, context );
    // The context node must be a TestTrendNode, or this cast throws.
    TestTrendNode testTrendNode = (TestTrendNode) context.getNode();

    if ( testTrendNode.getTests() != null && testTrendNode.getTests().size() > 0 ) {
      this._perfTrendTabState =
        new CTrendTabState( testTrendNode.getTests(), testTrendNode.getTestGraphColors(), null, null );
    }

    this._context = context;
    initComponents();
    initRes();
    initUI();
  }

  /**
   * The combo items and table model set here are placeholders; initRes and LoadUI.done replace
   * them.
   */
  private void initComponents() {
    this.jLB_Measure = new JLabel();
    this.jCB_Measure = new JComboBox();
    this.jSPLPane = new JSplitPane();
    this.jSP_Table = new JScrollPane();
    this.jPerfTable = new NiceTable2();
    this.jPNL_Graph = new JPanel();
    this.jLB_Measure.setText( "Measure:" );
    this.jCB_Measure.setModel( new DefaultComboBoxModel( new String[] { "Item 1", "Item 2", "Item 3", "Item 4" } ) );
    this.jSPLPane.setDividerLocation( 400 );
    // With a vertical split the "left" component is the top graph and the "right" component is
    // the bottom table.
    this.jSPLPane.setOrientation( JSplitPane.VERTICAL_SPLIT );
    this.jSPLPane.setOneTouchExpandable( true );
    this.jSPLPane.setPreferredSize( new Dimension( 3, 4 ) );
    this.jPerfTable.setModel( new DefaultTableModel( new Object[][] { { null, null, null, null },
                                                                      { null, null, null, null },
                                                                      { null, null, null, null },
                                                                      { null, null, null, null } },
                                                     new String[] { "Title 1", "Title 2", "Title 3", "Title 4" } ) );
    this.jSP_Table.setViewportView( this.jPerfTable );
    this.jSPLPane.setRightComponent( this.jSP_Table );
    this.jPNL_Graph.setMinimumSize( new Dimension( 100, 100 ) );
    this.jPNL_Graph.setLayout( new BorderLayout() );
    this.jSPLPane.setLeftComponent( this.jPNL_Graph );
    GroupLayout layout = new GroupLayout( this );
    setLayout( layout );
    // The split pane grows both ways, while the label and combo keep their preferred widths.
    layout.setHorizontalGroup( layout.createParallelGroup( GroupLayout.Alignment.LEADING ).addGroup( GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addContainerGap().addGroup( layout.createParallelGroup( GroupLayout.Alignment.TRAILING ).addComponent( this.jSPLPane, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 574, Short.MAX_VALUE ).addGroup( GroupLayout.Alignment.LEADING, layout.createSequentialGroup().addComponent( this.jLB_Measure, GroupLayout.PREFERRED_SIZE, 45, GroupLayout.PREFERRED_SIZE ).addPreferredGap( LayoutStyle.ComponentPlacement.RELATED ).addComponent( this.jCB_Measure, GroupLayout.PREFERRED_SIZE, 133, GroupLayout.PREFERRED_SIZE ) ) ).addContainerGap() ) );

    // The label and combo share a baseline row, and the split pane takes the rest of the height.
    layout.setVerticalGroup( layout.createParallelGroup( GroupLayout.Alignment.LEADING ).addGroup( layout.createSequentialGroup().addContainerGap().addGroup( layout.createParallelGroup( GroupLayout.Alignment.BASELINE ).addComponent( this.jLB_Measure ).addComponent( this.jCB_Measure ) ).addPreferredGap( LayoutStyle.ComponentPlacement.RELATED ).addComponent( this.jSPLPane, GroupLayout.DEFAULT_SIZE, 493, Short.MAX_VALUE ).addContainerGap() ) );
  }

  public void initRes() {
    ResourceUtils.resLabel( this.jLB_Measure, this.jCB_Measure, CommonLrb.get( "COMMON_MEASURE" ) + ":" );
    // Drops the placeholder items before the real measures are added.
    this.jCB_Measure.removeAllItems();
    this._predictionConfidenceMeasureItem =
        new TrendTabPanel.MeasureItem( CTrendTabState.Measure.PREDICTIVE_CONFIDENCE, TestViewerLrb.get( "PREDICTIVE_CONFIDENCE" ) );
    this._avgAccuracyMeasureItem =
        new TrendTabPanel.MeasureItem( CTrendTabState.Measure.AVG_ACCURACY, TestViewerLrb.get( "AVG_ACCURACY" ) );
    this._overallAccuracyMeasureItem =
        new TrendTabPanel.MeasureItem( CTrendTabState.Measure.OVERALL_ACCURACY, TestViewerLrb.get( "OVERALL_ACCURACY" ) );
    this._costMeasureItem = new TrendTabPanel.MeasureItem( CTrendTabState.Measure.COST, TestViewerLrb.get( "COST" ) );
    this.jCB_Measure.addItem( this._predictionConfidenceMeasureItem );
    this.jCB_Measure.addItem( this._avgAccuracyMeasureItem );
    this.jCB_Measure.addItem( this._overallAccuracyMeasureItem );
    this.jCB_Measure.addItem( this._costMeasureItem );
    // Only the four real measures get columns; the multiple-selection item added below has none.
    this._columnNames =
        new String[] { CommonLrb.get("COMMON_NAME"), TestViewerLrb.get("CREATION_DATE"),
        TestViewerLrb.get("MODEL_NAME"), TestViewerLrb.get("ALGORITHM"),
        this._predictionConfidenceMeasureItem._displayName,
        this._overallAccuracyMeasureItem._displayName,
        this._avgAccuracyMeasureItem._displayName,
        this._costMeasureItem._displayName };

    this.jCB_Measure.addItem( new TrendTabPanel.MeasureItem( CTrendTabState.Measure.MULTIPLE_SELECTION,
                                                              TestViewerLrb.get("MULTIPLE_SELECTION") ) );
    this._selectedMeasureItem = this._predictionConfidenceMeasureItem;
  }

  public void initUI() {
    // Loading stays on until the finally block of LoadUI.done clears it.
    setLoading( true );
    // The listener is attached only afterwards, so this selection does not trigger a reload before
    // the state is loaded.
    this.jCB_Measure.setSelectedItem( this._selectedMeasureItem );
    // The table stays hidden until done() has installed the loaded model.
    this.jSP_Table.setVisible( false );
    this.jCB_Measure.addActionListener( new ActionListener() {
      public void actionPerformed( ActionEvent e ) {
        TrendTabPanel.this._selectedMeasureItem =
            ( ( TrendTabPanel.MeasureItem ) TrendTabPanel.this.jCB_Measure.getSelectedItem() );
        if ( TrendTabPanel.this._perfTrendTabState != null )
          TrendTabPanel.this.reloadGraphPanel();
      }
    } );
    registerWithLegendDockable();

    TrendTabPanel.LoadUI loadUI = new TrendTabPanel.LoadUI();
    // Placeholder graph; reloadGraphPanel removes it when it rebuilds the panel.
    this.jPNL_Graph.add( GraphPanel.LOADING_GRAPH );
    // Stored before execute so a legend event arriving during the load is deferred rather than
    // starting a second worker.
    this._loadUI = loadUI;
    loadUI.execute();
  }

  private void registerWithLegendDockable() {
    LegendManager.getLegendManager().getLegendWindow().addLegendListener( new TestLegendListener(), getEditor() );
  }

  /**
   * Needs a loaded _perfTrendTabState; it replaces every graph in the graph panel and resets the
   * table's hidden columns and sort for the selected measure.
   */
  private void reloadGraphPanel() {
    this.jPerfTable.setDefaultRenderer( Double.class, new FormatterCellRenderer() );
    this.jPerfTable.setDefaultRenderer( Date.class, new FormatterCellRenderer() );

    // Multiple selection lays graphs out on a 2 by 2 grid; the cost graph is added only when the
    // state has a cost model, so the grid may hold three graphs.
    if ( CTrendTabState.Measure.MULTIPLE_SELECTION.equals( this._selectedMeasureItem._measure ) ) {
      this.jPerfTable.setHiddenColumns( new int[0] );
      this.jPerfTable.setSortColumn( 1, false );
      this.jPNL_Graph.removeAll();
      this.jPNL_Graph.setLayout( new GridLayout( 2, 2 ) );
      this.jPNL_Graph.add( new TimeSeriesGraphPanel( this._perfTrendTabState.getGraphDataModel( CTrendTabState.Measure.PREDICTIVE_CONFIDENCE ) ) );
      this.jPNL_Graph.add( new TimeSeriesGraphPanel( this._perfTrendTabState.getGraphDataModel( CTrendTabState.Measure.OVERALL_ACCURACY ) ) );
      this.jPNL_Graph.add( new TimeSeriesGraphPanel(this._perfTrendTabState.getGraphDataModel(CTrendTabState.Measure.AVG_ACCURACY)));
      if(this._perfTrendTabState.getGraphDataModel(CTrendTabState.Measure.COST) != null)
        this.jPNL_Graph.add( new TimeSeriesGraphPanel(this._perfTrendTabState.getGraphDataModel(CTrendTabState.Measure.COST)));
      this.jPNL_Graph.updateUI();
      // In this mode only model name and algorithm are hidden, so all four measure columns show.
      this.jPerfTable.setHiddenColumns( new int[] { 2, 3 } );
      this.jPerfTable.setSortColumn( 1, true );
    } else {
      this.jPNL_Graph.removeAll();
      this.jPNL_Graph.setLayout( new BorderLayout() );
      // A single measure gets one graph filling the whole panel.
      this.jPNL_Graph.add( new TimeSeriesGraphPanel( this._perfTrendTabState.getGraphDataModel( this._selectedMeasureItem._measure ) ), "Center" );
      this.jPNL_Graph.updateUI();
      // For example, predictive confidence leaves columns 0, 1 and 4 visible: name, creation date
      // and its own measure.
      if ( CTrendTabState.Measure.PREDICTIVE_CONFIDENCE.equals( this._selectedMeasureItem._measure ) )
        this.jPerfTable.setHiddenColumns( new int[] { 2, 3, 5, 6, 7 } );
      else if ( CTrendTabState.Measure.OVERALL_ACCURACY.equals( this._selectedMeasureItem._measure ) )
        this.jPerfTable.setHiddenColumns( new int[] { 2, 3, 4, 6, 7 } );
      else if ( CTrendTabState.Measure.AVG_ACCURACY.equals( this._selectedMeasureItem._measure ) )
        this.jPerfTable.setHiddenColumns( new int[] { 2, 3, 4, 5, 7 } );
      else if ( CTrendTabState.Measure.COST.equals( this._selectedMeasureItem._measure ) )
        this.jPerfTable.setHiddenColumns(new int[]{2, 3, 4, 5, 6});
      else this.jPerfTable.setHiddenColumns( new int[] { 2, 3 } );
      // Sorts on column 1, the creation date, matching the time axis of the graphs.
      this.jPerfTable.setSortColumn( 1, true );
    }
  }

  /**
   * The event itself is not read; any legend change reloads the whole state.
   */
  public void setLegendState( LegendEvent event ) {
    if ( this._loadUI != null ) {
      this._reloadPending = true;
    } else {
      this._loadUI = new TrendTabPanel.LoadUI();
      this._loadUI.execute();
    }
    repaint();
  }

  /**
   * Receives legend window events registered for this panel's editor and turns each into a reload.
   */
  private class TestLegendListener implements LegendListener {
    private TestLegendListener() {}

    public void addEvent( LegendEvent legendEvent ) {
      TrendTabPanel.this.setLegendState( legendEvent );
    }
  }

  /**
   * Combo entry pairing a measure with its localized label; toString supplies the text the combo
   * shows.
   */
  private static class MeasureItem {
    CTrendTabState.Measure _measure;
    String _displayName;

    public MeasureItem( CTrendTabState.Measure measure, String displayName ) {
      this._measure = measure;
      this._displayName = displayName;
    }

    public String toString() {
      return this._displayName;
    }

    /**
     * Equality rests on the measure alone, so two items with the same measure and different labels
     * match in the combo.
     */
    public boolean equals( Object object ) {
      if ( object instanceof TrendTabPanel.MeasureItem ) {
        return this._measure.equals( ( ( TrendTabPanel.MeasureItem ) object )._measure );
      }
      return false;
    }

    public int hashCode() {
      int hash = 7;
      // The hash comes only from _measure, consistent with equals; a null measure gives 53 * 7 =
      // 371.
      hash = 53 * hash + ( this._measure != null ? this._measure.hashCode() : 0 );
      return hash;
    }
  }

  /**
   * Loads the trend state in doInBackground, then prepares the table and installs the graph in
   * done().
   */
  private class LoadUI extends SwingWorker {
    /**
     * Set in doInBackground and read in done(); the exception is stored rather than thrown so
     * done() can report it.
     */
    Exception _ex = null;
    boolean _success = false;

    public LoadUI() {
    }

    /**
     * Runs off the event thread and only loads state; all Swing work waits for done().
     */
    protected Object doInBackground() throws Exception {
      try {
        ConnectionFolder connectionFolder = ConnectionFolder.getConnectionFolder( TrendTabPanel.this._context );
        TrendTabPanel.this._perfTrendTabState.load( connectionFolder );
        this._success = true;
      } catch ( Exception ex ) {
        this._ex = ex;
        this._success = false;
      }
      // done() reaches the state through the outer field, not through get(), so this return value
      // is not read there.
      return TrendTabPanel.this._perfTrendTabState;
    }

    /**
     * Runs on the event thread after doInBackground, whether the load succeeded or failed.
     */
    protected void done() {
      super.done();
      try {
        if ( ( this._success ) && ( this._ex == null ) ) {
          // Replaces the model's headers with the localized names built in initRes.
          TrendTabPanel.this._perfTrendTabState.getPerformanceTableModel().setColumnIdentifiers( TrendTabPanel.this._columnNames );
          TrendTabPanel.this.jPerfTable.setModel( TrendTabPanel.this._perfTrendTabState.getPerformanceTableModel() );
          TrendTabPanel.this.jPerfTable.setSorted( true );
          TrendTabPanel.this.jPerfTable.setSortColumn( 1, true );
          // Formatter renderers go on the creation date column and the four measure columns 4 to
          // 7.
          TrendTabPanel.this.jPerfTable.getColumnModel().getColumn( 1 ).setCellRenderer( new FormatterCellRenderer() );

          TrendTabPanel.this.jPerfTable.getColumnModel().getColumn( 4 ).setCellRenderer( new FormatterCellRenderer() );
          TrendTabPanel.this.jPerfTable.getColumnModel().getColumn( 5 ).setCellRenderer( new FormatterCellRenderer() );
          TrendTabPanel.this.jPerfTable.getColumnModel().getColumn( 6 ).setCellRenderer( new FormatterCellRenderer() );

          TrendTabPanel.this.jPerfTable.getColumnModel().getColumn( 7 ).setCellRenderer( new FormatterCellRenderer() );

          TrendTabPanel.this.jPerfTable.setDefaultRenderer( Double.class, new FormatterCellRenderer() );
          TrendTabPanel.this.jPerfTable.setDefaultRenderer( Date.class, new FormatterCellRenderer() );
          // Matches the default prediction confidence view; reloadGraphPanel then resets the
          // hidden columns for whatever measure is selected.
          TrendTabPanel.this.jPerfTable.setHiddenColumns( new int[] { 2, 3, 5, 6, 7 } );
          TrendTabPanel.this.reloadGraphPanel();
          TrendTabPanel.this.jSP_Table.setVisible( true );
          TrendTabPanel.this.jPNL_Graph.updateUI();
          // The divider moves to 80 percent only once the table is visible, and a resize weight of
          // 1.0 gives any extra height to the graphs.
          TrendTabPanel.this.jSPLPane.setDividerLocation( 0.8D );
          TrendTabPanel.this.jSPLPane.setResizeWeight( 1.0D );
          TrendTabPanel.this.setLoaded( true );
        }
      } catch ( Exception e ) {
        // Failures while building the UI are reported through the finally block, like load
        // failures.
        this._ex = e;
      } finally {
        if ( this._ex != null) {
          DataMinerEditor.handleEditorException( TrendTabPanel.this.getEditor().getContext(), this._ex, TestViewerLrb.get("TEST_VIEWER_FAILURE_TITLE"), TestViewerLrb.get("TEST_VIEWER_FAILURE_MESG") );
        }
        // Clearing _loadUI before the pending check makes setLegendState start a new worker
        // instead of deferring again.
        TrendTabPanel.this.setLoading( false );
        TrendTabPanel.this._loadUI = null;
        if ( TrendTabPanel.this._reloadPending ) {
          TrendTabPanel.this._reloadPending = false;
          TrendTabPanel.this.setLegendState( null );
        }
      }
    }
  }
}
