/*
 * Turns a list of model-detail name/value pairs into a two-column table. Setting names and values
 * are translated to display text, and Double values are formatted.
 */
package oracle.dmt.dataminer.mviewer.svd.details;

import java.text.NumberFormat;
import java.util.List;

import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.dmt.dataminer.core.model.common.NameValuePair;
import oracle.dmt.dataminer.server.model.MiningModelSettings;
import oracle.dmt.dataminer.utils.Formats;

public class DetailsTableModel extends ODMrTableModel<NameValuePair> {
    public static final int SETTING_NAME = 0;
    public static final int SETTING_VALUE = 1;
    
    /**
     * The model viewer's numeric format, applied only to Double values.
     */
    private NumberFormat numericFormat = Formats.ModelViewer.getNumeric();

    /**
     * The column headers are looked up once, when the class is loaded.
     */
    private static String[] _columnNames = new String[] { 
        DetailsLrb.get("DETAILS_NAME"),
        DetailsLrb.get("DETAILS_VALUE")
    };

    /**
     * Table model listing the name/value pairs of the model details.
     * 
     * @param data
     */
    public DetailsTableModel(List<NameValuePair> data) {
        super(_columnNames, data);
    }

    // The name=value pairs are translated from internal value to
    // display value.
    public Object getValueAt(int row, int col) {
        assert (col >= 0 && col < this.getColumnCount()) : "column out of bounds!";
        assert (row >= 0 && row < this.getRowCount()) : "row out of bounds!";

        NameValuePair nvp = srcData.get(row);
        Object result = null;

        switch (col) {
        case SETTING_NAME: {
            result = nvp.getName();
            // Names must be non-null because toString is called on them; when no translation
            // exists, the raw name is shown.
            String translated_name = MiningModelSettings.translateModelSettingsName(result.toString());
            if(translated_name != null)
                result = translated_name;
            break;
        }
        case SETTING_VALUE: {
            result = nvp.getValue();
            // Doubles are formatted. Other non-null values are shown translated when a
            // translation exists, otherwise as is.
            if(result instanceof Double)
                result = numericFormat.format(((Double)result).doubleValue());
            else if (result != null)
            {
                String translated_value = MiningModelSettings.translateModelSettingsValue(result.toString());
                if(translated_value != null)
                    result = translated_value;
            }
            break;
        }
        default: {
            assert (false) : "Out of bounds column when accessing model attributes";
        }
        }
        // A null value is shown as the text NULL rather than as an empty cell.
        return (result == null) ? "NULL" : result;
    }
}
