package oracle.dmt.dataminer.controls;

import java.awt.Color;

import javax.swing.table.TableModel;

import oracle.dmt.dataminer.controls.renderers.LegendCellRenderer;

/**
 * This is a simple extension of the NiceTable using the LegendCellRenderer to display
 * colors in the first column.  There is an inner class LegendColumn that describes each
 * row of a TableModel to set colors and text.
 */
public class LegendsNiceTable extends NiceTable2 {
  /**
   * Constructor
   */
  public LegendsNiceTable() {
    super();
  }

  /**
   * Constructor with model
   * @param dm
   */
  public LegendsNiceTable(TableModel dm) {
    super(dm);
    //we want the first column to use the legend renderer
    if (dm != null && getColumnModel().getColumnCount()>1) {
      getColumnModel().getColumn(0).setCellRenderer(new LegendCellRenderer());
    }
  }

  /**
   * Overridden to add the first column to use the LegendCellRenderer.
   * @param dataModel
   */
  @Override
  public void setModel(TableModel dataModel) {
    super.setModel(dataModel);
    // The renderer is put back after every model change; a null model or one with fewer than two
    // columns is left alone.
    if (dataModel != null && getColumnModel().getColumnCount()>1) {
      getColumnModel().getColumn(0).setCellRenderer(new LegendCellRenderer());
    }
  }


  /**
   * Inner class LegendColumn contains a Color and text to displayed
   */
  public static class LegendColumn {
    /**
     * Set only in the constructor, so a LegendColumn never changes after it is built.
     */
    private Color _legendColor;
    private String _legendText;

    /**
     * Constructor
     * @param legendColor
     * @param text
     */
    public LegendColumn(Color legendColor, String text) {
      _legendColor = legendColor;
      _legendText = text;
    }

    /**
     * Get the color
     * @return
     */
    public Color getLegendColor() {
      return _legendColor;
    }

    /**
     * Get the text
     * @return
     */
    public String getLegendText() {
      return _legendText;
    }
  }
}
