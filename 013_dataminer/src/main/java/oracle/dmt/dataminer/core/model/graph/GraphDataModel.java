package oracle.dmt.dataminer.core.model.graph;

import java.awt.Color;
import java.util.Date;

/**
 * The data of a graph: its type, title and style, the labels of its rows (series) and columns
 * (groups), the values, the colors and markers of the series, and the axis titles and bounds.
 */
public interface GraphDataModel {

    Integer getGraphType();

    void setGraphType(Integer graphType);

    String getTitle();

    void setTitle(String title);

    String getStyle();

    void setStyleSelection(String styleSelection);

    Object[] getColumnLabels();

    void addColumnLabels(Object[] columnLabels);

    Object[] getRowLabels();

    void addRowLabels(Object[] rowLabels);

    Object[] getRowMarkerShapes();

    Object[] getRowMarkerTypes();

    void addRowMarkerTypes(Object[] rowMarkerTypes);

    Object[][] getGraphData();

    void addGraphData(Object[][] graphData);

    Date[][] getTimePoints();

    Color[] getRowColors();

    void addRowColors(Color[] colors);

    Color[][] getRowColors2();

    void addRowColors2(Color[][] rowColors2);

    String getX1Title();

    String getY1Title();

    Object minX1Value();

    Object maxX1Value();

    Object minY1Value();

    Object maxY1Value();

    /**
     * Sets the title and the upper bound of the x axis.
     */
    void setX1(String title, Object upper);

    /**
     * Sets the title and the upper bound of the y axis.
     */
    void setY1(String title, Object upper);

    boolean isScatterDataLineDisplayed();

    boolean isLineDataLineDisplayed();

    void setLineDataLineDisplayed(boolean lineDataLineDisplayed);

    boolean isLegendVisible();

    void setLegendVisible(boolean visible);

    Integer getLegendSeriesCount();

    void setLegendSeriesCount(Integer legendSeriesCount);

    Integer getLegendSeriesStart();

    Integer getDepthRadius();

    void setDepthRadius(Integer depthRadius);

    /**
     * Removes all labels, values, colors and markers.
     */
    void clear();
}
