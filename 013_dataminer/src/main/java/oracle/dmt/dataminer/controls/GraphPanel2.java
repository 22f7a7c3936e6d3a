/*
 * Builds an interactive axis chart from a GraphDataModel and reacts to mouse movement over it. The
 * constructor only stores the model and the display that context-menu actions target. initGraph
 * then creates a new AxisChartInteractive, makes this panel a mouse listener of both itself and
 * the chart, loads each model row as an x/y series, adds four one-point extra series, and puts the
 * chart into the panel. Moving the mouse clears the highlight and annotation of a series the
 * pointer leaves and highlights and annotates one it enters; a press highlights the series under
 * the pointer in blue. Every chart error is logged at FINEST and otherwise ignored, and getGraph
 * returns null until initGraph has run.
 */
package oracle.dmt.dataminer.controls;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JMenuItem;
import javax.swing.JPanel;

import oracle.charts.Chart;
import oracle.charts.axischart.AxisChartInteractive;
import oracle.charts.types.AxisTitleDesc;
import oracle.charts.types.ChartException;
import oracle.charts.types.LineDesc;
import oracle.charts.types.MarkerDesc;
import oracle.charts.types.NumAxisDesc;
import oracle.charts.types.SeriesDesc;
import oracle.dmt.dataminer.core.model.graph.GraphDataModel;
import oracle.dmt.dataminer.tviewer.TestViewerLrb;

/*
 * An interactive axis chart that highlights the series under the mouse
 */

public class GraphPanel2
   extends JPanel
   implements MouseListener, MouseMotionListener
{

   private static final Logger theLogger = Logger.getLogger(GraphPanel2.class.getName());
   /**
   * the graph data model object
   */
   protected GraphDataModel _dataModel;

   /**
   * the graph object
   */

   protected AxisChartInteractive _graph;

   /* A GraphExport set from outside, used to export the Graph */
   protected GraphExporter _exporter;
   
   protected int Chart_height = 200;
   protected int Chart_width = 300;

   private JMenuItem viewData;
   private JMenuItem saveImageAs;
   private JMenuItem copyImage;
   /**
    * Display handed to the popup listener in initGraph; context-menu actions act on it rather than
    * on this panel.
    */
   private GraphDataDisplay _targetGraphDataDisplay;
   

   /** Creates a new instance of GraphPanel2 */
   public GraphPanel2(GraphDataDisplay sourceGraphDataDisplay,
                      GraphDataModel dataModel)
   {

      // No chart exists yet; the chart and its mouse listeners are created only by initGraph.
      _dataModel = dataModel;
      setMinimumSize(new Dimension(0, 0));
      _targetGraphDataDisplay = sourceGraphDataDisplay;
   }

   public Chart getGraph()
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
      // Swaps in a new model and rebuilds from scratch; initGraph has no null check, so the model
      // must be non-null.
      _dataModel = graphData;
      initGraph();
    }

    public void mouseDragged(MouseEvent e)  
    {
    }

    public void mouseReleased(MouseEvent e)
    {
    }

    public void mouseClicked(MouseEvent e)
    { 
    }

    public void mouseEntered(MouseEvent e)
    { 
    }

    public void mouseExited(MouseEvent e)  
    {
        // When the chart reports that the pointer left a series element at the exit position, the
        // highlight and annotation are cleared and the chart is repainted.
        int x = e.getX();
        int y = e.getY();
        try{
            if (_graph.getSeriesElementExited(x,y)) {
                _graph.setSeriesUnHighlight();
                _graph.setSeriesAnnotationRemove();     
                _graph.repaint();
            }
        }catch (ChartException ce) {
            theLogger.log(Level.FINEST, ce.getMessage());
        }       
    }

    public void mousePressed(MouseEvent e)
    {
        int x = e.getX();
        int y = e.getY();
        try{
            // Highlights in blue whatever series the chart finds at the press point, whatever the
            // hover state; a failed lookup is logged at FINEST and nothing changes.
            SeriesDesc seriesDesc = _graph.getSeriesIndexDesc( x, y);
            int seriesIndex = seriesDesc.getSeriesIndex();
            String seriesName = seriesDesc.getSeriesName();
            _graph.setSeriesHighlight(seriesName, seriesIndex, Color.blue);
            _graph.repaint(); 
        }catch (ChartException ce) {
            theLogger.log(Level.FINEST, ce.getMessage());
        }
    }

    public void mouseMoved(MouseEvent e)  
    {
        //Remove the highlight from a series the mouse left,
        //then highlight and annotate the series the mouse entered
          
        int x = e.getX();
        int y = e.getY();
        try{
            // The exit check runs before the entry check, so when the pointer moves straight from
            // one series to another, the old highlight is cleared before the new one is drawn in
            // orange.
            if (_graph.getSeriesElementExited(x, y)) {  
                _graph.setSeriesUnHighlight();
                _graph.setSeriesAnnotationRemove(); 
                _graph.repaint();
            }
            if (_graph.getSeriesElementEntered(x,y)) {
                SeriesDesc seriesDesc = _graph.getSeriesIndexDesc( x, y);
                int seriesIndex = seriesDesc.getSeriesIndex();
                String seriesName = seriesDesc.getSeriesName(); 
                _graph.setSeriesHighlight(seriesName, seriesIndex, Color.orange);
                _graph.setSeriesAnnotation(seriesName,seriesIndex);
                _graph.repaint();
            }
        }catch (ChartException ce) {
            theLogger.log(Level.FINEST, ce.getMessage());
        }
    }
        
   public void initGraph()
   {
           
       try{
            // The panel and the new chart both send their mouse events here, so the highlight
            // handlers run whichever of the two components receives the event.
            this.addMouseListener(this);
            this.addMouseMotionListener(this);
          _graph = new AxisChartInteractive();
          _graph.addMouseListener(new GraphPopupClickListener(_targetGraphDataDisplay, _graph));
          _graph.setMinimumSize(new Dimension(0, 0));
          // The chart starts at the panel's current size; the BorderLayout set at the end sizes it
          // afterwards.
          _graph.setSize(this.getWidth(), this.getHeight()); 
          _graph.addMouseListener(this);
          _graph.addMouseMotionListener(this);  
          _graph.setPlotBackground(Color.WHITE);
          _graph.setBackground(Color.WHITE);
              
          _graph.setLocale(Locale.getDefault());
          
          if (_dataModel.getTitle()!=null) {
                _graph.getTitle().setText(_dataModel.getTitle()); 
          } else {
                _graph.getTitle().setVisible(false);
          }
              
          _dataModel.getGraphType();
           
          // The minimums stay 0, so the X range runs from 0 to the model's X1 maximum and the Y
          // extent from 0 to its Y1 maximum; both maxima must be non-null Double values.
          double maxX=0;
          double maxY=0;
          double minX=0;
          double minY=0;
          Object [] rowLabels = _dataModel.getRowLabels();
          Object [][] data = _dataModel.getGraphData();
           
          maxX = ((Double)_dataModel.maxX1Value()).doubleValue();
          maxY = ((Double)_dataModel.maxY1Value()).doubleValue();

          // Axis labels use the default locale's number format with at least two decimals, so 0.5
          // is shown as 0.50 in an English locale.
          NumberFormat numfmt = NumberFormat.getInstance();
          numfmt.setMinimumFractionDigits(2);
           
          _graph.setXSeries(minX, maxX, numfmt);

          AxisTitleDesc atd = new AxisTitleDesc();
          atd.setTitle(_dataModel.getX1Title());
          _graph.setChartAttributes(1, atd);
          
          AxisTitleDesc atd1 = new AxisTitleDesc();
          atd1.setTitle(_dataModel.getY1Title());
          _graph.setChartAttributes(2, atd1);
          
          NumAxisDesc numaxisdesc = new NumAxisDesc();       
          numaxisdesc.setExtentMin(minY);
          numaxisdesc.setExtentMax(maxY);   
          numaxisdesc.setNumberFormat(numfmt);
          _graph.setChartAttributes(numaxisdesc);
  
           double YY[]=null;
           double X[]=null; 
           for (int i=0; i<data.length; i++) {
               // A row of n values yields n/2 points: {0.0, 0.1, 0.5, 0.7} gives X {0.0, 0.5} and
               // Y {0.1, 0.7}. Every value must be a Double.
               X = new double [data[i].length/2];
               YY = new double [data[i].length/2];

               int ii=0;
               int jj=0;
               // values alternate between x and y
               for (int j=0; j<data[i].length; j++) {
                    double val = ((Double)data[i][j]).doubleValue();
                    if ((j % 2) == 0) {
                        X[ii++]=val;        
                    } else {
                        YY[jj++]=val;                   
                    }
               }
               
               String seriesName=(String)rowLabels[i];
               // A row of exactly two values is a single point, drawn with graph type 0 and the
               // row's Integer marker shape at scale 1.5. Longer rows use graph type 1, width 2
               // and the row's color. Neither kind appears in the legend.
               if (data[i].length == 2) {
                  _graph.setYSeries( seriesName, X, YY);
                  _graph.setSeriesGraphType( seriesName, 0);
                  Object mType =  _dataModel.getRowMarkerShapes()[i];
                  LineDesc ld = new LineDesc( );
                  ld.setMarkerType(((Integer)mType).intValue());
                  ld.setMarkerScale(1.5);
                  _graph.setSeriesGraphic(seriesName,ld);
                  _graph.setSeriesInLegend(seriesName, false);  
               }
               else {
                  _graph.setYSeries( seriesName, X, YY);
                  _graph.setSeriesGraphType( seriesName, 1);
                  _graph.setSeriesWidth( seriesName, 2);
                  _graph.setSeriesColor( seriesName, _dataModel.getRowColors()[i]);
                  _graph.setSeriesInLegend( seriesName, false);
               }
           } 
            
           // Four extra series are named by the localized labels with the text from the last colon
           // on removed. Each holds one point at (0, 0), drawn white with marker scale 0, and they
           // take marker types 1, 2, 4 and 3 in that order.
           int aInt = 4;
           double HighlightValues[]=new double [aInt];             
           double HighlightX[]=new double [aInt]; 
           String FormulaNames[]=new String []{                                        
                    stripString(TestViewerLrb.get("ROC_GRAPH_DATA_MAX_OVERALL_ACC"),":"),
                    stripString(TestViewerLrb.get("ROC_GRAPH_DATA_MAX_AVG_ACC"),":"),
                    stripString(TestViewerLrb.get("ROC_GRAPH_DATA_CUSTOM_ACC"),":"),
                    stripString(TestViewerLrb.get("ROC_GRAPH_DATA_MODEL_ACC"),":")};
                    
           final int markerType[] = new int[] {1, 2, 4, 3};
                                                 
           ////Maximum overall accuracy                
           HighlightX[0] = 0;
           HighlightValues[0] = 0;
           
           ////Maximum average class accuracy                
           HighlightX[1] = 0;
           HighlightValues[1] = 0;
                      
           ////Custom Accuracy                
           HighlightX[2] = 0;
           HighlightValues[2] = 0;
           
           ////Model Accuracy                
           HighlightX[3] = 0;
           HighlightValues[3] = 0;                                                                       
            
           for(int i=0; i<aInt; i++) {
              String seriesName=FormulaNames[i];
              _graph.setYSeries( seriesName, HighlightX, HighlightValues);
              _graph.setSeriesGraphType( seriesName, 0);
              MarkerDesc ld = new MarkerDesc( );
              ld.setMarkerType(markerType[i]);
              ld.setMarkerScale(0);
              _graph.setSeriesGraphic(seriesName, ld);   
              _graph.setSeriesColor( seriesName, Color.WHITE);
           }
           
           // Removing the previous content first means a repeated initGraph replaces the old chart
           // instead of adding a second one.
           removeAll();
           this.setLayout(new BorderLayout());
           this.add(_graph,BorderLayout.CENTER);
           _graph.invalidate();
         }catch (ChartException e) {
            theLogger.log(Level.FINEST, e.getMessage());
        }
      
   }
   
   /**
    * Returns the text before the last aDelim, e.g. "Accuracy:" gives "Accuracy". Without aDelim
    * the text is returned whole.
    */
   private static String stripString(String aValue, String aDelim) {
        int endOfValueIdx = aValue.lastIndexOf(aDelim);
        return endOfValueIdx < 0 ? aValue : aValue.substring(0, endOfValueIdx);
     }

}
