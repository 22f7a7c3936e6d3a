package oracle.dmt.dataminer.controls.renderers;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.plaf.metal.MetalProgressBarUI;
import javax.swing.table.TableCellRenderer;

/**
 * This class renders bars with positive and negative fill to
 * indicate values in a <code>JTable</code>.
 *
 *
 */
public class HistogramBarRenderer
  extends JComponent
  implements TableCellRenderer
{
  private Color positiveColor;
  private Color negativeColor;
  private Border unselectedBorder;
  private Border selectedBorder;
  private boolean bordered;

  private JProgressBar bar;

  private NumberFormat labelFormat;

  private boolean showLabel;
  private double maximumValue;

  /**
   * A maximumValue greater than 0 and a non-null labelFormat are checked only by assertions.
   */
  public HistogramBarRenderer(double maximumValue, boolean showLabel, NumberFormat labelFormat)
  {
    super();

    assert maximumValue > 0 : "Bar maximum value must be greater than 0";
    assert labelFormat != null : "NumberFormat can not be null.";

    this.maximumValue = maximumValue;
    this.showLabel = showLabel;
    this.labelFormat = labelFormat;
    this.positiveColor = new Color(195, 212, 232);
    this.negativeColor = new Color(232, 72, 0);
    this.bordered = true;

    bar = new JProgressBar();

    // Sets the bar's painting to the Metal progress bar UI whatever the installed look and feel.
    MetalProgressBarUI ui = (MetalProgressBarUI) MetalProgressBarUI.createUI(this);
    bar.setUI(ui);
    bar.setMinimum(0);
    bar.setStringPainted(true);

    setLayout(new BorderLayout());
    add(BorderLayout.CENTER, bar);
  }

  /**
   * Returns the component that renders the bar.
   * 
   * @param table The table the component is rendered for.
   * @param value The value to render.
   * @param isSelected Whether the table cell is selected.
   * @param hasFocus Whether the table cell has focus.
   * @param row The row in the table.
   * @param column The column in the table.
   *
   * @return The progress bar in charge of rendering the value.
   */
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    // Non-Number values render an empty bar, and their label formats 0.
    int progress = 0;
    Number realValue = 0.0d;

    if(value instanceof Number)
    {
      realValue = (Number)value;
      // The bar shows the magnitude as a truncated percentage of maximumValue. With a maximum of
      // 8, -3 gives 37. Values above the maximum exceed 100 and the bar clamps them to full.
      progress = (int)(Math.abs(realValue.doubleValue()) / maximumValue * 100.0d);
    }

    // The maximum is fixed at 100 because progress is already a percentage.
    bar.setMaximum(100);
    bar.setValue(progress);
    bar.setBackground(Color.white);
    bar.setBorderPainted(false);

    if(showLabel)
    {
      // The label shows the raw value, not the percentage.
      String text = "" + labelFormat.format(realValue.doubleValue());
      bar.setString(text);
      bar.setToolTipText(text);
    }

    if(bordered)
    {
      setBorder(getBorder(table, isSelected));
    }

    if(isSelected)
    {
      bar.setBackground(table.getSelectionBackground());
    }
    else
    {
      bar.setBackground(table.getBackground());
    }

    // Only the sign picks the colour, and zero counts as positive.
    if (realValue.doubleValue() < 0.0d)
    {
      bar.setForeground(negativeColor);
    }
    else
    {
      bar.setForeground(positiveColor);
    }

    return this;
  }

  private Border getBorder(JTable table, boolean isSelected)
  {
    return isSelected ? getSelectedBorder(table) : getUnselectedBorder(table);
  }

  private Border getSelectedBorder(JTable table)
  {
    // Created once with the table colour at first use. A later change to the table's selection
    // colour is not picked up.
    if(selectedBorder == null)
    {
      selectedBorder = BorderFactory.createMatteBorder(2, 5, 2, 5, table.getSelectionBackground());
    }

    return selectedBorder;
  }

  private Border getUnselectedBorder(JTable table)
  {
    // Cached like the selected border, with the table background at first use.
    if(unselectedBorder == null)
    {
      unselectedBorder = BorderFactory.createMatteBorder(2, 5, 2, 5, table.getBackground());
    }

    return unselectedBorder;
  }

  public String getText()
  {
    return bar.getString();
  }

  /**
   * Sets whether the bars should have a border. Default is <code>true</code>.
   *
   * @param bordered <code>true</code> to show a border around the bars.
   */
  public void setBordered(boolean bordered)
  {
    this.bordered = bordered;
  }

  /**
   * Sets the color used to paint positive values.
   *
   * @param color The color to paint positive values.
   */
  public void setPositiveColor(Color color)
  {
    assert color != null : "Color must not be null";

    this.positiveColor = color;
  }

  /**
   * Sets the color used to paint negative values.
   *
   * @param color The color to paint negative values.
   */
  public void setNegativeColor(Color color)
  {
    assert color != null : "Color must not be null";

    this.negativeColor = color;
  }

  /**
   * Sets the value used to calculate the percentage of 
   * a bar to render.
   *
   * @param maximumValue The maximum value to calculate 
   * the size of a bar.
   */
  public void setMaximumValue(double maximumValue)
  {
    // Non-positive values are ignored so the division in rendering keeps a positive divisor.
    if(maximumValue <= 0.0d)
    {
      return;
    }

    this.maximumValue = maximumValue;
  }

  /**
   * Sets whether the ratio number should be shown
   * on the bar.
   *
   * @param showLabel <code>true</code> if a label should be shown.
   */
  public void setShowLabel(boolean showLabel)
  {
    assert !showLabel || labelFormat != null : "Can not set show label to true if NumberFormat is null.";

    this.showLabel = showLabel;
  }

  /**
   * Sets the component used to format the number 
   * passed to the renderer. 
   *
   * @param labelFormat The <code>NumberFormat</code> in charge of
   * converting number ratios into a string. It can't be 
   * <code>null</code>
   */
  public void setLabelFormat(NumberFormat labelFormat)
  {
    assert labelFormat != null : "NumberFormat must not be null";

    this.labelFormat = labelFormat;
  }
}
