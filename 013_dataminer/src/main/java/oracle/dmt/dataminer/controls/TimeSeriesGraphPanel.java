/*
 * Shows time-series data from a GraphDataModel as an interactive axis chart that fills the panel,
 * and highlights the series element under the mouse. The model is stored by the constructor or by
 * initGraph(GraphDataModel), and initGraph() then builds a new chart from it: title, date X range,
 * Y range and number format, and one sparse series per model row. The panel listens for mouse and
 * mouse-motion events on both itself and the chart, so the hover handlers act on whichever chart
 * initGraph created last. Chart errors are logged at FINEST and otherwise ignored.
 */
package oracle.dmt.dataminer.controls;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JPanel;

import oracle.charts.Chart;
import oracle.charts.axischart.AxisChartInteractive;
import oracle.charts.types.AxisTitleDesc;
import oracle.charts.types.ChartException;
import oracle.charts.types.NumAxisDesc;
import oracle.charts.types.SeriesDesc;
import oracle.dmt.dataminer.core.model.graph.GraphDataModel;
import oracle.javatools.util.DateComparator;

/**
 * Implements the timeGraphPanel to run as a JComponent within the
 * DMT environment.
 * 
 */
public class TimeSeriesGraphPanel extends JPanel
        implements MouseListener, MouseMotionListener
{
    /** Logger for this class */
    private static final Logger theLogger = Logger.getLogger(TimeSeriesGraphPanel.class.getName());

    /**
     * Replaced on each initGraph() call and null until a model has been given, so the mouse
     * handlers depend on initGraph having run.
     */
    AxisChartInteractive _graph;
    GraphDataModel _dataModel;
    /**
     * Not assigned in this class; getExporter returns whatever this field holds.
     */
    GraphExporter _exporter;

    int Chart_height = 200;
    int Chart_width = 300;
    

    public TimeSeriesGraphPanel(GraphDataModel model)
    {
        super();
        _dataModel = model;
        // With a null model no chart is built, so initGraph(GraphDataModel) must be called before
        // the panel shows anything or takes mouse events.
        if (model != null)
            initGraph();
    }

    public Chart getGraph()
    {
        return _graph;
    }

    public GraphExporter getExporter()
    {
        return _exporter;
    }

    public GraphDataModel getGraphDataModel()
    {
        return _dataModel;
    }

    /**
     * Initializes the graph with the supplied model.
     * 
     * @param vlm -
     *            the model containing the graph parameters and data.
     */
    public void initGraph(GraphDataModel vlm)
    {
        // Swaps in the new model and rebuilds the whole chart from it.
        _dataModel = vlm;
        initGraph();
    }
    
    @Override
    public void mouseDragged(MouseEvent e)
    {
    }

    @Override
    public void mouseReleased(MouseEvent e)
    {
    }

    @Override
    public void mouseClicked(MouseEvent e)
    {
    }

    @Override
    public void mouseEntered(MouseEvent e)
    {
    }

    @Override
    public void mouseExited(MouseEvent e)
    {
        // Highlight and annotation are cleared only when the chart reports that these coordinates
        // left a series element.
        int x = e.getX();
        int y = e.getY();

        try
        {
            // if exit
            if (_graph.getSeriesElementExited(x, y))
            {
                _graph.setSeriesUnHighlight();
                _graph.setSeriesAnnotationRemove();
                // Paints at once through the current Graphics instead of queueing a repaint, so
                // the change shows immediately.
                paint(getGraphics());
            }
        } catch (ChartException ex)
        {
            theLogger.log(Level.FINEST, ex.getMessage());
        }

        
    }

    @Override
    public void mousePressed(MouseEvent e)
    {
        int x = e.getX();
        int y = e.getY();

        SeriesDesc seriesDesc;
        try
        {
            // A press marks the element under the pointer in blue; a ChartException from the
            // lookup is logged and the press has no effect.
            seriesDesc = _graph.getSeriesIndexDesc(x, y);
            int index = seriesDesc.getSeriesIndex();
            String name = seriesDesc.getSeriesName();

            // highlight
            _graph.setSeriesHighlight(name, index, Color.blue);
            paint(getGraphics());
        } catch (ChartException ex)
        {
            theLogger.log(Level.FINEST, ex.getMessage());
        }
    }

    @Override
    public void mouseMoved(MouseEvent e)
    {
        int x = e.getX();
        int y = e.getY();

        try
        {
            // if exit
            if (_graph.getSeriesElementExited(x, y))
            {
                _graph.setSeriesUnHighlight();
                _graph.setSeriesAnnotationRemove();
                paint(getGraphics());
            }

            // if entered series element
            if (_graph.getSeriesElementEntered(x, y))
            {
                SeriesDesc hlDesc = _graph.getSeriesIndexDesc(x, y);
                int index = hlDesc.getSeriesIndex();
                String name = hlDesc.getSeriesName();

                // highlight and annotate
                _graph.setSeriesHighlight(name, index, Color.orange);
                _graph.setSeriesAnnotation(name, index);
                paint(getGraphics());
            }
        } catch (ChartException ex)
        {
            theLogger.log(Level.FINEST, ex.getMessage());
        }

        
    }

   
    
   public void initGraph()
   {
       try
        {
           // These listeners are added on every rebuild, together with those on the new chart
           // below.
           this.addMouseListener(this);
           this.addMouseMotionListener(this);
           _graph = new AxisChartInteractive();

           AxisChartInteractive gr = _graph;

           // size
           gr.setSize(getWidth(), getHeight());
           gr.addMouseListener(this);
           gr.addMouseMotionListener(this);
           
           //colors
           gr.setPlotBackground(Color.WHITE);
           gr.setBackground(Color.WHITE);
                     
           gr.setLocale(Locale.getDefault());
           
           //title
           if(_dataModel.getTitle() != null )
           {
               gr.getTitle().setText(_dataModel.getTitle());
           }
           else
           {
               gr.getTitle().setVisible(false);
           }
           Object[] seriesLabels = _dataModel.getRowLabels();
           Date minx, maxx;
           Double miny = null, maxy = null;
           // The X extents must be Date and the Y extents Double; any other type fails the cast
           // with a ClassCastException, which the ChartException handler does not catch.
           minx = (Date) _dataModel.minX1Value();
           maxx = (Date) _dataModel.maxX1Value();
           miny = (Double) _dataModel.minY1Value();
           // The Y minimum is always applied, but a null maximum leaves the axis top unset.
           if(_dataModel.maxY1Value()!= null )
           {
               maxy = (Double) _dataModel.maxY1Value();
           }
           // Y labels show at least two decimal places, and at most three by NumberFormat's
           // default: 3 shows as 3.00 and 3.14159 as 3.142 in an English locale.
           int decimalPlaces = 2;
           NumberFormat nf = NumberFormat.getInstance();
           nf.setMinimumFractionDigits(decimalPlaces);
          	  //X Axis
           gr.setXSeries(minx, maxx);
          
              	  AxisTitleDesc xTitle = new AxisTitleDesc();
              	  xTitle.setTitle(_dataModel.getX1Title());
               gr.setChartAttributes(1, xTitle);
              
              	  //Y Axis
              	  AxisTitleDesc yTitle = new AxisTitleDesc();
              	  yTitle.setTitle(_dataModel.getY1Title());
               gr.setChartAttributes(2, yTitle);
              
              	  NumAxisDesc yDesc = new NumAxisDesc();
              	  yDesc.setExtentMin(miny.doubleValue());
              	  if(maxy != null ) yDesc.setExtentMax(maxy.doubleValue());
              	  yDesc.setNumberFormat(nf);
               gr.setChartAttributes(yDesc); // Y-number format
           
           
              	    // Rows line up by index k across the data, time points, labels and colours,
              	    // and value i of a row is plotted at date pointmap[k][i], so each time row
              	    // must be at least as long as its data row.
              	    Object [][] allData = _dataModel.getGraphData();
              	    Date[][] pointmap = _dataModel.getTimePoints();
              	    for(int k=0; k< allData.length; k++)
              	    {
              	      		Date[] dateMap = pointmap[k];
                   Double tmp = null;
                   // Keying points by date in a TreeMap hands them to the chart in date order,
                   // whatever order the model uses; if two points share a date, only the later one
                   // is kept.
                   TreeMap yVals = new TreeMap(new DateComparator());
              
              	      		for(int i=0; i < allData[k].length ; i++)
              	      		{
              	      			// A value of -1.0 marks a missing point and is left out, leaving a
              	      			// gap: values [5.0, -1.0, 7.0] at dates d0, d1, d2 become the
              	      			// points (d0, 5.0) and (d2, 7.0).
              	      			if(((Double)(allData[k][i])).doubleValue() == -1.0)
              	      				{
              	      					//skip values
              	      				}
              	      			else	{
              	      				yVals.put(dateMap[i], (Double)allData[k][i]);
              	      			}
              	      		}
              	      		String seriesName = (String) seriesLabels[k];
              	      	   // values() and keySet() run in the same key order, so yValues[l] and
              	      	   // dateValues[l] stay paired.
              	      	   Object[] ks = yVals.values().toArray();
              	      	   double[] yValues = new double[ks.length];
              	      	   for(int l =0; l< ks.length; l++ ){
              	      	       yValues[l] = ((Double)ks[l]).doubleValue();
              	      	   }
              	      	   
              	      	Date[] dateValues = new Date[ks.length];
              	      	   dateValues = (Date[]) yVals.keySet().toArray(dateValues);
              	      	   gr.setYSeriesSparse(seriesName, dateValues, yValues);
              	      	   gr.setSeriesGraphType(seriesName, 1);
               gr.setSeriesColor(seriesName, _dataModel.getRowColors()[k]);
               // Series are kept out of the legend.
               gr.setSeriesInLegend(seriesName, false);          
              	 } // for set data              	    
              
           // removeAll drops the chart from any earlier build, so only the new chart fills the
           // panel.
           removeAll();
           setLayout(new BorderLayout());
           add(_graph, BorderLayout.CENTER);
           gr.invalidate();
        }catch(ChartException e){
                theLogger.log(Level.FINEST, e.getMessage());
        }
   }
}
