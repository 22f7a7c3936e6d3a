/*
 * SwingWorker that loads graph models for a source attribute and, when one is given, its
 * transformed attribute, then fills caller-supplied host panels with graphs and a statistics
 * panel. doInBackground fills localGraphModel, with [0] for the source and [1] for the transformed
 * column, from the shared TransformationStatisticsState, and records any exception. done turns the
 * models into GraphPanels and lays them out, wrapping two graphs in a RefreshGraphJPanel. The
 * statistics panel is created on the first successful done only. Later refreshes call updateGraph
 * or updateGraphModel, which replace model [1] and call done directly to rebuild just the graphs.
 */
package oracle.dmt.dataminer.workflow.dialog.transformations;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingWorker;

import oracle.dmt.dataminer.controls.GraphPanel;
import oracle.dmt.dataminer.core.model.graph.GraphDataModel;
import oracle.dmt.dataminer.dprofiler.DataProfileStatisticsData;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationOutputAttribute;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationSourceAttribute;
import oracle.dss.graph.Graph;

/**
 * SwingWorker to load source and transformed graphs
 * will create GraphPanel for the
 * transformed attribute and its source (if any)
 */
public class TransformationLoadGraphPanel extends SwingWorker
{
  private static final Logger theLogger = Logger.getLogger(TransformationLoadGraphPanel.class.getName());

    private GraphPanel[] _graphPanel;
    private JPanel _jGraphPanel;
    private JPanel _jStatsPanel;
    private TransformationStatisticPanel _statsPanel;
    /**
     * Together with _success, set in doInBackground; done renders only when the load succeeded and
     * no exception was stored.
     */
    private Exception _ex;
    private boolean _success = false;
    // first element is always the source column
  private GraphDataModel[] localGraphModel;
  private String sourceAttribute;
  private String xformedAttribute;
  /**
   * 1 when only a source is shown and 2 when a transformed attribute is given; the
   * updateGraphModel methods also raise it to 2.
   */
  private int panelCount = 1;
  private TransformationStatisticsState _state;
  private JPanel _parentPanel;
  /**
   * Created by done whenever two graphs are shown; peerRefresButtonState uses it to reach the
   * graph-side refresh button.
   */
  private RefreshGraphJPanel _panelWithRefreshButton=null;
  
  
  /**
   * True for custom transformations; arrangeGraphs then shows only the transformed graph.
   */
  private boolean noSource = false;
  private String customOutputName;
  
  private TransformationOutputAttribute xformed;
  private TransformationSourceAttribute srcColumn;

  public TransformationLoadGraphPanel(TransformationStatisticsState state, JPanel parent, JPanel jGraphPanel,
      JPanel jStatsPanel, String _sourceAttribute, String _xformedAttribute)
  {
      _parentPanel=parent;
      _state=state;
    sourceAttribute = _sourceAttribute;
    xformedAttribute = _xformedAttribute;
    _jGraphPanel = jGraphPanel;
    _jStatsPanel = jStatsPanel;
    // May be null, in which case setupColumnXAxis skips x-axis tuning.
    srcColumn=_state.findTransformationSourceColumn(_sourceAttribute);

    if (_xformedAttribute != null)
    {
      // has two panels
      panelCount = 2;
    }
    
    // transformed column
    xformed=_state.findTransformedColumn(_xformedAttribute);
    // The null check comes first, so xformed is dereferenced only when a transformed attribute was
    // given.
    if (_xformedAttribute != null && TransformationTypes.isCustomXform(xformed.getTransformationElementType()) )
    {
        noSource = true;
    }
  }
  
  public void setLoadingFinished(boolean loadingFinished){
  }
  
  /**
   * An attributes panel always writes refreshed statistics back, an add/edit panel follows its own
   * setting, and any other parent never does; RefreshStatsProgressRunnable reads this.
   */
  boolean isUpdateStatistics(){
      if(_parentPanel instanceof TransformationNodeAttributesPanel){
         return true;
      }
      else if(_parentPanel instanceof AddEditTransformsPanelWithStats){
          return ((AddEditTransformsPanelWithStats)_parentPanel).isUpdateWhenFinished();
      }
      return false;
  }
 
  boolean isAddEditDialog(){
      if(_parentPanel instanceof AddEditTransformsPanelWithStats){
          return true;
      }
      return false;
  }
  
   void updateGraphModel(GraphDataModel model){
       // If only the source was loaded, the array has length 1. For example, [src] grows to [src,
       // model] and panelCount becomes 2, so done builds two graph panels.
       if(localGraphModel.length==2){
           localGraphModel[1]=model;
       }
       else{
          panelCount=2;
          GraphDataModel[] model2=new GraphDataModel[this.panelCount];
          GraphDataModel orig=localGraphModel[0];
          localGraphModel=model2;
          localGraphModel[0]=orig;
          localGraphModel[1]=model;
       }
       // done runs on the calling thread rather than through execute; because _statsPanel already
       // exists after a first successful load, only the graphs are rebuilt.
       done(); 
   } 
   
   void updateGraphModel(Map <String, GraphDataModel> models){
       // The model is looked up by quoted name; a missing key stores null, which is shown as a
       // no-data panel.
       GraphDataModel model=models.get(TransformationStatisticsState.getQuotedName(xformedAttribute));
       if(localGraphModel.length==2){
           localGraphModel[1]=model;
       }
       else{
          panelCount=2;
          GraphDataModel[] model2=new GraphDataModel[this.panelCount];
          GraphDataModel orig=localGraphModel[0];
          localGraphModel=model2;
          localGraphModel[0]=orig;
          localGraphModel[1]=model;
       }
       done();  
   }
   
   /**
    * Keeps the two refresh buttons in step: a call from the statistics panel updates the
    * graph-side button, and any other caller updates the statistics panel's button.
    */
   void peerRefresButtonState(JPanel item){
       if(item instanceof TransformationStatisticPanel){
           if(_panelWithRefreshButton!=null){
               _panelWithRefreshButton.updateRefresButtonStateFromPeer();
           }
       }
       else{
           if(_statsPanel!=null){
               _statsPanel.updateRefresButtonStateFromPeer();
           }
       }
   }
   
  void updateGraph(DataProfileStatisticsData statsData, GraphDataModel grafDate) {

    // update the graphdata model and re-done
    assert(localGraphModel.length ==2);
    // Unlike updateGraphModel this does not grow the array, so it needs a two-slot model array and
    // an existing _statsPanel.
    localGraphModel[1]=grafDate;
    _statsPanel.updateTableModel(statsData);
    done();
  }

  private void arrangeGraphs(JPanel jGraphPanel)
  {
    // With no source, one column shows the last graph. For example, with panelCount 2 and
    // _graphPanel[1] null, the no-data panel appears instead.
    if (noSource)
    {
      // remove the source column when update button is clicked.
      jGraphPanel.setLayout(new GridLayout(0, 1));
      if (panelCount == 1 || _graphPanel[panelCount - 1] == null)
      {
        jGraphPanel.add(createNoDataPanel());
      }
      else
      {
        jGraphPanel.add(_graphPanel[panelCount - 1]);
      }
    }
    else
    {
      // One column per panel, and any slot without a graph is filled with a no-data panel.
      jGraphPanel.setLayout(new GridLayout(0, panelCount));

      for (int i = 0; i < panelCount; i++)
      {
        if (_graphPanel[i] != null)
        {
          jGraphPanel.add(_graphPanel[i]);
        }
        else
        {
          jGraphPanel.add(createNoDataPanel());
        }
      }
    }
    jGraphPanel.updateUI();
  }

  public static void addLoadingPanel(JPanel container)
  {
    container.removeAll();
    // createDescriptionPanel pads the label on the left by half the container width minus 5.
    container.add(createDescriptionPanel(container, XformDialogsLrb.get("ADD_TRANSFORMATION_LOADING"), 5));
    container.updateUI();
  }

  public static void addNoDataPanel(JPanel container)
  {
    container.removeAll();
    container.add(createNoDataPanel());
    container.updateUI();
  }

  /**
   * To save time from creating same panel again and again
   * do a static creation
   */
  private static JPanel _noShowPanel = null;
  public static void addNoShowPanel(JPanel container)
  {
    container.removeAll();
    // Built once from the first container's graphics and width, then reused for every later
    // container.
    if (_noShowPanel == null)
    {
      String label = XformDialogsLrb.get("ADD_TRANSFORMATION_MULTIPLE_ITEMS_SELECTED");
      Graphics g = container.getGraphics();
      Font f = new JLabel().getFont();

      // Measured at double the default label size to match the font that createDescriptionPanel
      // sets on the label.
      FontMetrics fm = g.getFontMetrics(f.deriveFont(f.getSize() * 2.0F));
      int strLen = fm.stringWidth(label);
      _noShowPanel = createDescriptionPanel(container, label, strLen);
    }
    container.add(_noShowPanel);
    container.updateUI();
  }

  private static JPanel createDescriptionPanel(JPanel container, String l, int labelLen)
  {
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
    JLabel jl = new JLabel(l);

    Font f = jl.getFont();
    jl.setFont(f.deriveFont(f.getSize() * 2.0F));

    // Centers the label. For example, a 600-pixel container and a 200-pixel label give a
    // (600-200)/2 = 200-pixel strut.
    panel.add(Box.createHorizontalStrut((container.getSize().width - labelLen) / 2));
    panel.add(jl);

    return panel;
  }

  private static JPanel createNoDataPanel()
  {
    String l = XformDialogsLrb.get("ADD_TRANSFORMATION_NO_DATA");
    // Blank labels in the outer columns of the three-column grid place the message in the middle
    // third.
    JPanel panel = new JPanel(new GridLayout(0, 3));
    JLabel jl = new JLabel(l);

    Font f = jl.getFont();
    jl.setFont(f.deriveFont(f.getSize() * 2.0F));

    panel.add(new JLabel(""));
    panel.add(jl);
    panel.add(new JLabel(""));

    return panel;
  }

  public void setNoSource(boolean bNoSource)
  {
      noSource = bNoSource;
  }

  public void setCustomOutputName(String OutputName){
      customOutputName=OutputName;
  }

  /**
   * doInBackground would create two models
   * [0] for source column
   * [1] for transformation result
   */
  @Override
  protected Object doInBackground() throws Exception
  {
    try
    {
      // Sized by panelCount, so slot [1] exists only when a transformed attribute was given.
      localGraphModel = new GraphDataModel[panelCount];

      localGraphModel[0] = _state.createDetailedGraphModel(sourceAttribute);
      
      if (xformedAttribute != null)
      {
          localGraphModel[1] = _state.createDetailedGraphModel(xformedAttribute);
      }

      _success = true;
    }
    catch (Exception ex)
    {
      _ex = ex;
      _success = false;
      theLogger.log(Level.SEVERE,ex.getMessage(),ex);
    }

    // Returns the worker itself; done reads the loaded models and status from fields, not from
    // this value.
    return this;
  }

  /*
   * Build the graph panels from the loaded models and, on first load, the statistics panel.
   */
  protected void done()
  {
      super.done();
    // On failure nothing is rebuilt and any previous graphs stay in place.
    if (_success && _ex == null)
    {
      _graphPanel = new GraphPanel[panelCount];

      for (int i = 0; i < panelCount; i++)
      {
        if (localGraphModel[i] != null)
        {
          _graphPanel[i] = new GraphPanel(localGraphModel[i]);

          // Depth radius must be set before initGraph, and the style before updateGraphStyle, for
          // the graph to pick them up.
          localGraphModel[i].setDepthRadius(_state.getDepthRadius());
          _graphPanel[i].initGraph();

          localGraphModel[i].setStyleSelection(_state.getStyleSelection());
          _graphPanel[i].updateGraphStyle();
        }
        else
        {
          _graphPanel[i] = null;
        }

        // Also called for empty slots; setupColumnXAxis checks the model before touching the
        // graph.
        setupColumnXAxis(i);
      }

      _jGraphPanel.removeAll();
      
      if(panelCount>1){
        // A new RefreshGraphJPanel is created on every done with two graphs, and both graphs go
        // into its host panel.
        _panelWithRefreshButton=new RefreshGraphJPanel(this, _state, xformedAttribute);
        arrangeGraphs(_panelWithRefreshButton.getJHostPanel());
        // host panel will only have two elements, and just display.
        _jGraphPanel.setLayout(new GridLayout(0, 1));  
        _jGraphPanel.add(_panelWithRefreshButton);
      }
      else
      {
          arrangeGraphs(_jGraphPanel);
      }
      _jGraphPanel.updateUI();

      // second panel for codes table
      if(_statsPanel!=null){
          // called from refresh button, only need to update the graph panel, return.
          return;
      }
      // Reached only on the first successful done; refresh calls returned above once this panel
      // existed.
      _statsPanel = new TransformationStatisticPanel(this, _state, sourceAttribute, xformedAttribute, noSource, customOutputName);

      _jStatsPanel.removeAll();
      _jStatsPanel.setLayout(new GridLayout(0, 1));
      _jStatsPanel.add(_statsPanel);
      _jStatsPanel.updateUI();
    }
    this.setLoadingFinished(false);
    
  }
  
  private void setupColumnXAxis(int i)
  {
    if(srcColumn==null){
        return;
    }
    String type = srcColumn.getDataType();

    // The source column's type also drives the transformed graph. Date or timestamp axes with more
    // than 3 labels get auto-layout and 90-degree label rotation.
    if ((DatabaseMetadataUtils.isTimestampDerived(type) || type.equals("DATE")) && null != localGraphModel[i] && localGraphModel[i].getColumnLabels().length > 3)
    {
      Graph gr = _graphPanel[i].getGraph();
      gr.doAutoLayout(2);
      gr.getO1TickLabel().setTextRotation(90);
    }
  }
}
