/*
 * Table model with one row per partition key attribute of a partitioned model, showing its name,
 * data type, whether it comes from a column or an expression, and its value. Rows live in srcData,
 * inherited from ODMrTableModel, and column headers are localized when the class loads. getValueAt
 * maps each column constant to an attribute getter, while getExpression and getRevExpression
 * expose a row's expression text directly.
 */
package oracle.dmt.dataminer.mviewer.partition;

import java.util.List;

import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.dmt.dataminer.core.res.CoreCommonLrb;
import oracle.dmt.dataminer.mviewer.settings.SettingsLrb;
import oracle.dmt.dataminer.server.model.PartitionModelAttributeInfo;

public class SettingsPartitionModelTableModel extends ODMrTableModel<PartitionModelAttributeInfo>
{
    /**
     * These indexes must follow the order of the COLUMNS headers below.
     */
    public static final int PARTITION_KEY_NAME = 0;

    public static final int DATA_TYPE = 1;

    public static final int PARTITION_KEY_SOURCE = 2;

    public static final int PARTITION_KEY_VALUE = 3;

    public static final String[] COLUMNS = {
            CoreCommonLrb.get("NAME"),
            CoreCommonLrb.get("DATA_TYPE"),
            CoreCommonLrb.get("SOURCE"),
            CoreCommonLrb.get("VALUE")
    };

    public SettingsPartitionModelTableModel()
    {
        super(SettingsPartitionModelTableModel.COLUMNS);
    }

    public SettingsPartitionModelTableModel(List<PartitionModelAttributeInfo> m)
    {
        super(SettingsPartitionModelTableModel.COLUMNS, m);
    }

    public StringBuilder getExpression(int index)
    {
        return this.srcData.get(index).getExpression();
    }

    public String getRevExpression(int index)
    {
        return this.srcData.get(index).getRevExpression();
    }
    
    public Object getValueAt(int row, int column) 
    {
        assert (column >= 0 && column < getColumnCount()) : "column out of bounds!";
        assert (row >= 0 && row < getRowCount()) : "row out of bounds!";

        PartitionModelAttributeInfo entry = srcData.get(row);
        String value = null;

        switch (column)
        {
            case PARTITION_KEY_NAME:
                value = entry.getPartitionKeyName();
                break;
                
            case DATA_TYPE:
                value = entry.getDataType();
                break;
                
            case PARTITION_KEY_SOURCE:
                // A blank expression, after trimming, means the key is a plain column, so the
                // source cell shows the localized COLUMN text. Any other text shows the partition
                // expression label. getExpression must return non-null here, or toString throws.
                if("".equals(entry.getExpression().toString().trim()))
                    value = CoreCommonLrb.get("COLUMN");
                else
                    value = SettingsLrb.get("PARTITION_EXPRESSION");
                break;
                
            case PARTITION_KEY_VALUE:
                value = entry.getPartitionKeyValue();
                break;
                
            // With assertions disabled, an unknown column leaves value null and the cell shows
            // "NULL".
            default:
                assert (false) : "Out of bounds column when accessing model attributes";
        }

        // A null value appears as the literal text "NULL", so the table never receives a null
        // cell; for example, a missing partition key value displays NULL.
        return (value == null) ? "NULL" : value;
    }
}
