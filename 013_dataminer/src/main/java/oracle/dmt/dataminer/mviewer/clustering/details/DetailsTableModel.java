/*
 * Presents a list of name/value pairs as a two-column table, translating setting names and values
 * for display and formatting doubles as numbers or percentages. Column headers are looked up from
 * the details bundle once, when the class loads, and rows are read from the list passed in through
 * srcData.
 */
package oracle.dmt.dataminer.mviewer.clustering.details;

import java.text.NumberFormat;
import java.util.List;

import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.dmt.dataminer.core.model.common.NameValuePair;
import oracle.dmt.dataminer.server.model.MiningModelSettings;
import oracle.dmt.dataminer.utils.Formats;

public class DetailsTableModel extends ODMrTableModel<NameValuePair>{
    /**
     * Column indexes used by getValueAt; any other index trips the assertion in the default
     * branch.
     */
    public static final int SETTING_NAME = 0;
    public static final int SETTING_VALUE = 1;
    private NumberFormat numericFormat;
    private NumberFormat percentageFormat = Formats.ModelViewer.getPercentage();
    
    private static String[] _columnNames = {
        DetailsLrb.get(DetailsLrb.DETAILS_NAME),
        DetailsLrb.get(DetailsLrb.DETAILS_VALUE) };
    
    public DetailsTableModel(List<NameValuePair> list){
        super(_columnNames, list);
        this.numericFormat = Formats.ModelViewer.getNumeric();
    }
    

    @Override
    public Object getValueAt(int rowIndex,
                             int columnIndex) {
        assert columnIndex >= 0 && columnIndex < getColumnCount(): "column out of bounds!";
        assert rowIndex >= 0 && rowIndex < getRowCount(): "row out of bounds!";
        NameValuePair pair = srcData.get(rowIndex);
        Object o = null;
        switch (columnIndex) {
        case SETTING_NAME:
            o = pair.getName();
            // Uses the translated name when one exists, otherwise keeps the raw name.
            String s = MiningModelSettings.translateModelSettingsName(o.toString());
            if (s != null)
                o = s;
            break;
        case SETTING_VALUE:
            o = pair.getValue();
            if (o instanceof Double) {
                // The log-likelihood improvement is treated as a fraction and scaled to a percent,
                // so 0.0525 is formatted as 5.25 and then a '%' is appended.
                if (pair.getName().equals("EMCS_LOGLIKE_IMPROVEMENT"))     
                    o = percentageFormat.format(((Double) o).doubleValue() * 100) + '%';
                else if (pair.getName().equals(DetailsLrb.LOGLIKELIHOOD))
                   o = numericFormat.format(((Double) o).doubleValue());
                else
                   o = numericFormat.format(((Double) o).doubleValue());
            }
            else if (o != null) {
                // Non-double values go through the setting-value translation and keep the original
                // value when no translation is found.
                s = MiningModelSettings.translateModelSettingsValue(o.toString());
                if (s != null)
                    o = s;
            }
            break;   
        default:
          assert(false) : "Out of bounds column when accessing model attributes";
          break;
        }
        // Null cells show the literal text NULL instead of an empty cell.
        if ( o == null )
            return "NULL";
        else
            return o;
    }
}
