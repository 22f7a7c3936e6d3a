/*
 * Extends the charting library's Graph so callers can read back the labels and cells last given to
 * setGridData, and adds shortcuts for the legend and axis titles. The two Dimension constants give
 * a normal 300 by 300 size and a zoomed 700 by 700 size.
 */
package oracle.dmt.dataminer.teditor.graph;

import java.awt.Dimension;

import oracle.dss.graph.Graph;
import oracle.dss.util.DataSource;
import oracle.dss.util.ErrorHandler;

public class OdmrGraph extends Graph {
  public static final Dimension NORMAL_DIM = new Dimension(300, 300);
  public static final Dimension ZOOMED_DIM = new Dimension(700, 700);

  public Object[] columnLabels;
  public Object[] rowLabels;
  public Object[][] data;

  public OdmrGraph(ErrorHandler handler) {
    super(handler);
  }
  
  public OdmrGraph(DataSource source, int type) {
    super(source, type);
  }
  
  public OdmrGraph(DataSource source) {
    super(source);
  }
  
  public OdmrGraph() {}
  
  /**
   * Keeps references to the three arrays in the public fields before passing them on, and returns
   * the base class's result.
   */
  public boolean  setGridData( Object[] columns, Object[] rows, Object[][]  data) {
    this.columnLabels = columns;
    this.rowLabels = rows;
    this.data = data;
    return super.setGridData(columns, rows, data);
  }
  
  public void showLegend(boolean legendVisible){
    getLegendArea().setVisible(legendVisible);
  }
  
  /**
   * A null title leaves that axis title as it was; the X title is also placed on the O1 title.
   */
  public void setAxisTitles(String xAxisTitle, String yAxisTitle){
      if(xAxisTitle != null) {
          getX1Title().setText(xAxisTitle);
          getX1Title().setVisible(true);
          // repeating on other axis
          getO1Title().setText(xAxisTitle);
          getO1Title().setVisible(true);
      }
      if(yAxisTitle != null) { 
          getY1Title().setText(yAxisTitle);
          getY1Title().setVisible(true);
      }
  }
}
