/*
 * Wraps an OdmrGraph in a Swing panel and drives it from a GraphDataModel. The model supplies
 * labels, data, titles, axis ranges, colors and marker settings, and initGraph copies them onto
 * the graph in one pass, starting with the grid data. refreshGraph later reloads only the data and
 * the series colors. setDepthRadius, updateGraphStyle and setLoadingStyle each change one aspect
 * afterwards. A GraphPopupClickListener on the graph opens the context menu for either this panel
 * or another GraphDataDisplay, and showData turns a graph's labels and cells into table rows in a
 * modal GraphDataDialog. Methods that read _dataModel expect a model to have been set first,
 * through a constructor or initGraph(GraphDataModel).
 */
package oracle.dmt.dataminer.controls;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JPanel;
import javax.swing.JTextArea;

import oracle.dmt.dataminer.core.model.graph.GraphDataModel;
import oracle.dmt.dataminer.dprofiler.DataProfileStatisticsLrb;
import oracle.dmt.dataminer.teditor.graph.GraphDataDialog;
import oracle.dmt.dataminer.teditor.graph.OdmrGraph;
import oracle.dss.dataView.Titles;
import oracle.dss.graph.ExceptionalRiser;
import oracle.dss.graph.Graph;
import oracle.dss.graph.Series;
import oracle.dss.util.DefaultErrorHandler;
import oracle.dss.util.SeriesOutOfRangeException;
import oracle.ide.Ide;

public class GraphPanel
    extends JPanel
    implements GraphDataDisplay
{
    private static final Logger theLogger = Logger.getLogger(GraphPanel.class.getName());

    /**
     * Read-only text area holding the localized loading message; being static, the one instance is
     * shared by every panel that shows it, and the static block below makes it non-editable once,
     * at class load.
     */
    public static final JTextArea LOADING_GRAPH=new JTextArea(ControlsLrb.get("CHART_LOADING"));

    static
    {
        LOADING_GRAPH.setEditable(false);

    }


    /** The graph displaying the data model */
    OdmrGraph _graph;

    /** The data model shown by the graph */
    GraphDataModel _dataModel;


    /*A GraphExport set from outside, used to export the Graph */
    GraphExporter _exporter;



    /** Creates a new instance of GraphPanel */
    public GraphPanel(GraphDataModel dataModel,
                      GraphExporter exporter
                     )
    {
      // Delegates all graph setup to the one-argument constructor, then keeps the exporter that
      // getExporter returns; with the other constructors the exporter stays null.
      this(dataModel);
      _exporter = exporter;
    }

    /** Creates a new instance of GraphPanel */
    public GraphPanel(GraphDataModel dataModel
                     )
    {

        _dataModel = dataModel;
        DefaultErrorHandler defaultErrorHandler = new DefaultErrorHandler();
        defaultErrorHandler.setDebugMode(2);
        _graph = new OdmrGraph(defaultErrorHandler);
        // Context-menu clicks on the graph are routed to this panel as the GraphDataDisplay.
        _graph.addMouseListener(new GraphPopupClickListener(this,_graph));
        _graph.setLocale(Locale.getDefault());
        setLayout(new BorderLayout());
        setAutoscrolls(true);
        add(_graph,BorderLayout.CENTER);
        // Right after add, the graph's parent is this panel, so the graph background takes this
        // panel's current background color.
        if(_graph.getParent() != null)
            _graph.getGraphBackground().setBackground(_graph.getParent().getBackground());

    }
    
    
  /**
   * Same setup as the one-argument constructor, except that the popup listener targets the given
   * dataDisplay instead of this panel, so context-menu actions act on that display; no exporter is
   * set.
   */
  public GraphPanel(GraphDataDisplay dataDisplay,
                    GraphDataModel dataModel
                   )
  {
        _dataModel = dataModel;
        DefaultErrorHandler defaultErrorHandler = new DefaultErrorHandler();
        defaultErrorHandler.setDebugMode(2);
        _graph = new OdmrGraph(defaultErrorHandler);
        _graph.addMouseListener(new GraphPopupClickListener(dataDisplay,_graph));                 
        
        _graph.setLocale(Locale.getDefault());
        setLayout(new BorderLayout());
        setAutoscrolls(true);
        add(_graph,BorderLayout.CENTER);
        if(_graph.getParent() != null)
            _graph.getGraphBackground().setBackground(_graph.getParent().getBackground());        
  }

  /* returns the graph */
    public Graph getGraph()
    {
        return _graph;
    }

    /* returns the graph exporter object */
    public GraphExporter getExporter()
    {
        return _exporter;
    }


  /* returns the graph data model */
    public GraphDataModel getGraphDataModel()
    {
        return _dataModel;
    }

    public void initGraph(GraphDataModel graphData)
    {
        // The model is replaced before rebuilding, so a null argument makes initGraph return
        // without touching the graph.
        _dataModel=graphData;
        initGraph();
      }

    /**
     * Writes the given string as the graph title and paints one series per row label light gray;
     * with no model or no row labels nothing changes. An index the graph rejects is logged, and
     * with assertions enabled it also fails.
     */
    public void setLoadingStyle(String backgroundColor)
    {

      if (_dataModel==null || _dataModel.getRowLabels().length<1)
      {
       return;
      }

      Titles title = _graph.getTitle();

        title.setText(backgroundColor);


      Series series = _graph.getSeries();
      final int length = _dataModel.getRowLabels().length;
      for (int i = 0; i < length; i++)
      {
        try
        {

          series.setColor(Color.lightGray, i);

        }
        catch (SeriesOutOfRangeException e)
        {
            theLogger.log(Level.SEVERE, e.getMessage(),e);
            assert (false) : e;
        }
      }


    }

    public void setDepthRadius()
    {
    // Pushes the model's depth radius onto the graph and calls updateUI so the change is redrawn;
    // _dataModel must be non-null here.
    _graph.setDepthRadius(_dataModel.getDepthRadius());
    _graph.updateUI();

    }

    public void updateGraphStyle()
    {

       // The style name is read from the model on each call, so the current model decides; a null
       // name only resyncs the background.
       String styleName = _dataModel.getStyle();
       this.setGraphStyle(styleName);

     }
    //Calls updateUI afterwards.
    private void setGraphStyle(String styleName)
    {

      // With no style, the graph keeps its current style and only its background is matched to the
      // parent's.
      if (styleName==null)
      {
         if(_graph.getParent() != null)
         {
             _graph.getGraphBackground().setBackground(
                _graph.getParent().getBackground());
         }
         return;
      }


      try
      {

        // Any exception from loading the style path is logged, and the background sync and
        // updateUI that follow are then skipped.
        _graph.setStylePath(styleName);

         if(_graph.getParent() != null)
         _graph.getGraphBackground().setBackground(
          _graph.getParent().getBackground());
          _graph.updateUI();
       }
       catch (Exception e)
       {
          theLogger.log(Level.SEVERE, e.getMessage(),e);
       }

    }

    public void showData(Object dataView){
    	// Only OdmrGraph views carry the labels and data read below; any other object is ignored.
    	if(!(dataView instanceof OdmrGraph)){
    		return;
    	}
    	
    	OdmrGraph odmrGraph=((OdmrGraph) dataView);
    	
    	Object[] rowLabels=odmrGraph.rowLabels;
    	Object[] columnLabels=odmrGraph.columnLabels;
    	// data is indexed [column][row], so data[i][j] pairs columnLabels[i] with rowLabels[j].
    	Object[][] data=odmrGraph.data;
    	String[] grp = null;
    	
    	final GraphDataDialog dlg=
                new GraphDataDialog(Ide.getMainWindow(), true ,"");
    	List<Object[]> dataList = new ArrayList<Object[]>();
    	
    	// One table row per cell: for 2 column labels and 3 row labels the list gets 6 rows,
    	// ordered by column and then by row.
    	for (int i = 0; i < columnLabels.length; i++) {
            for (int j = 0; j < rowLabels.length; j++) {
                
            	Object d = data[i][j];
            	Object[] rd;
            	if (rowLabels.length > 1) {  //Group by exists
            		String title = null;
            		
            		if (odmrGraph.getTitle() != null) {
            			title = odmrGraph.getTitle().getText();
            			// The title is split on the localized histogram "by" text: the part before
            			// it becomes the attribute name and the part after it, if present, the
            			// grouping attribute name; without a title both are empty strings.
            			grp = title.split(DataProfileStatisticsLrb.get("TITLE_HISTOGRAM_BY"));
            		}
            		rd = new Object[5]; //Attribute name, Attribute Value, Grouping attribute name, Grouping attribute Value, Percent
            		if (grp != null)
            			rd[0] = grp[0];
            		else
            			rd[0] = "";
            		rd[1] = columnLabels[i];
            		if (grp != null && grp.length > 1)
            			rd[2] = grp[1];
            		else
            			rd[2] = "";
            		rd[3] = rowLabels[j];
            		rd[4] = data[i][j];
            	} else {
            		rd = new Object[3]; //Attribute name, Attribute Value, Percent
            		// With a single row label the whole title text is the attribute name, so here
            		// the graph must have a title, because getTitle is dereferenced directly.
            		rd[0] = odmrGraph.getTitle().getText();
            		rd[1] = columnLabels[i];
            		rd[2] = data[i][j];
            	}
            	dataList.add(rd);
            }
    	}
        List<String> columnNameList = new ArrayList<String>();
        
        columnNameList.add(DataProfileStatisticsLrb.get("ATTRIBUTE_NAME"));
        columnNameList.add(DataProfileStatisticsLrb.get("ATTRIBUTE_VALUE"));        
        // The header gains the two grouping columns only in the grouped case, matching the 5-cell
        // rows built above; otherwise it has 3 columns.
        if (rowLabels.length > 1) {
        	columnNameList.add(DataProfileStatisticsLrb.get("GROUPING_ATTRIBUTE_NAME"));
        	columnNameList.add(DataProfileStatisticsLrb.get("GROUPING_ATTRIBUTE_VALUE"));
        }
        columnNameList.add(DataProfileStatisticsLrb.get("ATTRIBUTE_PERCENT"));
        dlg.setData(dataList,columnNameList);
        // The dialog was created modal, so this call blocks until the user closes it.
        dlg.setVisible(true);
    }
    
    public void initGraph()
    {

    // With no model the graph is left as it was.
    if (_dataModel==null)
       return;

      // A zero minimum size lets enclosing layouts shrink the panel below the graph's preferred
      // size of 100 by 200.
      setMinimumSize(new Dimension(0, 0));


      // required first, set the data
      _graph.setGridData(_dataModel.getColumnLabels(),
                           _dataModel.getRowLabels(),
                           _dataModel.getGraphData());

       _graph.setMinimumSize(new Dimension(0, 0));
      String titleString = _dataModel.getTitle();

	   _graph.setPreferredSize(new Dimension(100, 200));
       _graph.setDepthRadius(_dataModel.getDepthRadius());
       Integer seriesStart = _dataModel.getLegendSeriesStart();
       // Legend start and count are optional in the model; a null leaves the graph's current value
       // in place.
       if (seriesStart!=null )
       {
          _graph.setLegendSeriesStart(seriesStart.intValue());
       }
       Integer seriesCount = _dataModel.getLegendSeriesCount();
       if (seriesCount!=null )
       {
          _graph.setLegendSeriesCount(seriesCount.intValue());
       }

      _graph.getLegendArea().setVisible(_dataModel.isLegendVisible());

         _graph.setLegendScrollbarPresence(0);
       _graph.getLegendArea().setAutomaticPlacement(0);
       _graph.getLegendArea().setPosition(1);

       _graph.setLineDataLineDisplayed(_dataModel.isLineDataLineDisplayed());


       // Markers follow the same model flag as the data line, so both are switched on or off
       // together here.
       _graph.setMarkerDisplayed(_dataModel .isLineDataLineDisplayed());



       // A null title hides the title area rather than showing empty text.
       if(titleString != null)
       {
        Titles titles = _graph.getTitle();
        titles.setVisible(true);
        titles.setText(_dataModel.getTitle());
       }

       else
       _graph.getTitle().setVisible(false);



      Integer dt = _dataModel.getGraphType();


       if(dt != null)
       {
         _graph.setGraphType(dt.intValue());

         // The scatter data line flag is copied from the model only when the graph type is 61;
         // other types leave it unchanged.
         if (dt.intValue() ==61 )
         _graph.setScatterDataLineDisplayed(_dataModel.isScatterDataLineDisplayed());
       }


       String x1Title = _dataModel.getX1Title();

       // The X1 limits may be any Number and are converted with doubleValue, whereas the Y1 limits
       // below must be Double.
       Number x1Max = (Number)_dataModel.maxX1Value();
       Number x1Min = (Number)_dataModel.minX1Value();

       if(x1Title != null)
       {
          _graph.getX1Title().setText(x1Title);
          _graph.getX1Title().setVisible(true);
       }

       // A null X1 maximum lets the graph pick the axis maximum. Otherwise both limits are fixed,
       // which needs the model's minimum to be non-null as well, since it is unboxed here.
       if (x1Max==null)
       {
          _graph.getX1Axis().setAxisMaxAutoScaled(true);

       }
       else
       {
         _graph.getX1Axis().setAxisMinValue(x1Min.doubleValue());
         _graph.getX1Axis().setAxisMaxValue(x1Max.doubleValue());
         _graph.getX1Axis().setAxisMinAutoScaled(false);
         _graph.getX1Axis().setAxisMaxAutoScaled(false);
       }

       String y1Title = _dataModel.getY1Title();
       Double y1Max = (Double)_dataModel.maxY1Value();
       Double y1Min = (Double)_dataModel.minY1Value();
       if(y1Title != null)
       {
           _graph.getY1Title().setText(y1Title);
           _graph.getY1Title().setVisible(true);
       }

        //hide Y2
        _graph.getY2Axis().setVisible(false);
       if (y1Max==null)
       {

          _graph.getY1Axis().setAxisMaxAutoScaled(true);
       }
       else
       {
         _graph.getY1Axis().setAxisMinValue(y1Min);
         _graph.getY1Axis().setAxisMaxValue(y1Max);

         // Both ends stay fixed only when the limits are at most 10000 apart. For min 0 and max
         // 500 the axis is pinned to 0..500, but for min 0 and max 20000 both ends are
         // auto-scaled, even though the values were set just above.
         if ((y1Max -y1Min) >10000)
           _graph.getY1Axis().setAxisMinAutoScaled(true);
         else
           _graph.getY1Axis().setAxisMinAutoScaled(false);

         if ((y1Max -y1Min) >10000)
           _graph.getY1Axis().setAxisMaxAutoScaled(true);
         else
           _graph.getY1Axis().setAxisMaxAutoScaled(false);

       }

       Color [] gdC = _dataModel.getRowColors();
       Series gdSeries;
       // Colors apply only when there is exactly one color per row label, and each colored series
       // also gets a line width of 2; a null array or any other count keeps the graph's default
       // colors.
       if (gdC != null && gdC.length == _dataModel.getRowLabels().length)
       {
        gdSeries = _graph.getSeries();


        for(int i=0; i<gdC.length;i++)
        {
          try
          {
             gdSeries.setColor(gdC[i], i);
            gdSeries.setLineWidth(2, i);
          }
          catch (SeriesOutOfRangeException e)
           {
            theLogger.log(Level.SEVERE, e.getMessage(),e);
            assert (false) : e;
           }


        }

       }


       // Each marker shape entry must be an Integer and goes to the series with the same index;
       // the model must return a non-null array, since its length is read without a check.
       if (_dataModel.getRowMarkerShapes().length >0)
       {

         for (int i=0; i< _dataModel.getRowMarkerShapes().length; i++)
         {

           try
           {
            Object mType = _dataModel.getRowMarkerShapes()[i];

            _graph.getSeries().setMarkerShape(
            ((Integer)mType).intValue(), i);


           }
           catch (SeriesOutOfRangeException e)
           {
               theLogger.log(Level.SEVERE, e.getMessage(),e);
               assert (false) : e;
           }
         }
       }



      // Marker types follow the same rules as the shapes: one Integer per series index, from a
      // non-null array.
      if ( _dataModel.getRowMarkerTypes().length >0)
      {
       for (int i=0; i<  _dataModel.getRowMarkerTypes().length; i++)
        {

           try
            {
                Object mType =  _dataModel.getRowMarkerTypes()[i];
                _graph.getSeries().setMarkerType(
                ((Integer)mType).intValue(), i);

            }
            catch (SeriesOutOfRangeException e)
            {
                theLogger.log(Level.SEVERE, e.getMessage(),e);
                assert (false) : e;
            }
         }

      }

      // er[i][j] colors a single riser, which is created with j as its first argument and i as its
      // second. Risers the graph cannot create come back null and are skipped.
      Color[][] er = _dataModel.getRowColors2();
      if (er != null)
      {


        for(int i=0; i<er.length;i++)
        {
          for(int j=0; j< er[i].length;j++)
          {

           Color c = er[i][j];
           ExceptionalRiser riser = _graph.createExceptionalRiser(j, i);
           if(riser != null)
           {
            // set the fill type before applying the riser color
            riser.getSFX().setFillType(1);
            riser.setFillColor(c);
           }

          }

        }
      }

     // As the last step the data line is switched off, so the graph ends with data lines hidden
     // whatever isLineDataLineDisplayed returned earlier; the marker setting made from that same
     // flag stays.
     _graph.setLineDataLineDisplayed(false);

    }

    /**
     * Reloads only the grid data and the series colors, under the same one-color-per-row-label
     * rule as initGraph. Titles, axes, markers, legend and line widths stay as initGraph left
     * them, and a null model does nothing.
     */
    public void refreshGraph()
  {

    if (_dataModel==null)
      return;

    _graph.setGridData(_dataModel.getColumnLabels(),
                       _dataModel.getRowLabels(),
                       _dataModel.getGraphData());

    Color [] gdC = _dataModel.getRowColors();
    Series gdSeries;
    if (gdC != null && gdC.length == _dataModel.getRowLabels().length)
    {
     gdSeries = _graph.getSeries();


     for(int i=0; i<gdC.length;i++)
     {
       try
       {
          gdSeries.setColor(gdC[i], i);


       }
       catch (SeriesOutOfRangeException e)
        {
         theLogger.log(Level.SEVERE, e.getMessage(),e);
         assert (false) : e;
        }


     }

    }

  }

}
