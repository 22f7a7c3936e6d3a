/*
 * Renders numeric table cells with a formatter that the constructor chooses once, from a
 * FormatType and the model viewer's precision settings. The settings object comes from static
 * fields that are set when the class loads. The precision values are read in the constructor, so
 * each renderer keeps the precision that was set when it was made. setValue then formats Double,
 * Integer and BigDecimal values and shows any other value through toString.
 */
package oracle.dmt.dataminer.controls.renderers;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.table.DefaultTableCellRenderer;

import oracle.dmt.dataminer.mviewer.ModelViewerPreferenceSettings;
import oracle.dmt.dataminer.utils.NumericFormat;
import oracle.ide.config.Preferences;

public class NumberCellRenderer extends DefaultTableCellRenderer
{
  private static final Preferences p = Preferences.getPreferences();
  private static final ModelViewerPreferenceSettings prefenceSettings = ModelViewerPreferenceSettings.getInstance(p);
  private NumberFormat formatter;
  private FormatType formatType;
  
  public NumberCellRenderer()
  {
    this(FormatType.NUMERICAL);
  }
  
  public NumberCellRenderer(FormatType fType)
  {
    super();
    formatType=fType;
    switch (formatType) {
    case NUMERICAL:
      formatter = NumericFormat.getInstance(true,prefenceSettings.getNumericalPrecisionLevel(),0,0);        
      formatter.setMaximumFractionDigits(prefenceSettings.getNumericalPrecisionLevel()); 
      break;
    case PERCENTAGE:
      formatter = NumericFormat.getInstance(true,prefenceSettings.getPercentagePrecisionLevel(),0,0);        
      formatter.setMaximumFractionDigits(prefenceSettings.getPercentagePrecisionLevel()); 
      break;
    case SCIENTIFIC:
      // Builds one required digit, a point, one optional digit for each percentage precision
      // level, and an exponent. Level 2 gives 0.##E0, which shows 1500 as 1.5E3.
      StringBuilder pattern = new StringBuilder("0.");      
      for (int i=0; i<prefenceSettings.getPercentagePrecisionLevel(); i++) pattern.append("#");
      pattern.append("E0");
      formatter = new DecimalFormat(pattern.toString());
      break;
    }
    
    // Requires at least one integer digit, so 0.5 prints as 0.5 and not as .5.
    formatter.setMinimumIntegerDigits(1);
  }
    
   
  @Override
  protected void setValue(Object object)
  {
    if (object==null)
    {
      super.setValue("");
    }    
    else if (object instanceof Double)
    {
      super.setValue(formatter.format(((Double)object).doubleValue()));
    }
    else if (object instanceof Integer)
    {
      super.setValue(formatter.format(((Integer)object).intValue()));
    }
    else if (object instanceof BigDecimal)
    {
      super.setValue(formatter.format(((BigDecimal)object).doubleValue()));
    }
    else
    {
      super.setValue(object.toString());
    }    
  }

  public enum FormatType
  {
    PERCENTAGE, NUMERICAL, SCIENTIFIC;
  }

}
