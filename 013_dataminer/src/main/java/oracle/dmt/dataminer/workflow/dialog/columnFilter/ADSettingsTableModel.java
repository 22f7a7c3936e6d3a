package oracle.dmt.dataminer.workflow.dialog.columnFilter;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.dmt.dataminer.utils.comparator.AttributeTypeComparator;

/**
 * This class represents a TableModel for editing the attribute dependency
 * settings; the output column is backed by the shared attribute output map
 */
class ADSettingsTableModel extends ODMrTableModel<ADSettingsTableEntry>
{
    /**
     * Titles must stay in the same order as the index constants ATTRIBUTE to INCLUDED below, since
     * both the header and the cell lookups use those indices.
     */
    private static final String columns[] =
    {
        DialogsLrb.get("COLUMN_FILTER_COLUMN_TABLE_TITLE"),
        DialogsLrb.get("COLUMN_FILTER_COLUMN_IMPORTANCE"),
        DialogsLrb.get("DEPENDENCY_WEIGHTED"),
        DialogsLrb.get("DEPENDENCY"),
        DialogsLrb.get("COLUMN_FILTER_COLUMN_OUTPUT")
    };
    
    /**
     * Keyed by attribute name and shared with the caller, so ticking the Output column writes
     * straight into the caller's map rather than into the row entry.
     */
    Map<String, Boolean> allAttrsOutput;        //needed for "check" column
    
    static final int ATTRIBUTE = 0;
    static final int IMPORTANCE = 1;
    static final int WEIGHTED_DEPENDENCY = 2;
    static final int DEPENDENCY = 3;
    static final int INCLUDED = 4;
    
    public ADSettingsTableModel(List<ADSettingsTableEntry> attrs, Map<String, Boolean> allAttrsOutput)
    {
        super(columns, attrs);

        this.allAttrsOutput = allAttrsOutput;
    }
            
    /**
     * This method returns Object that represents a specific cell in the table
     * @param rowIndex      The row to look for
     * @param columnIndex   The column to look for
     * @return  The object that represents that cell
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        Object value = null;
        
        ADSettingsTableEntry entry = srcData.get(rowIndex);
        
        switch(columnIndex)
        {
            case ATTRIBUTE:
                value = entry.getAttribute();
                break;
            case IMPORTANCE:
                value = entry.getImportance();
                break;
            case WEIGHTED_DEPENDENCY:
                value = entry.getWeightedDependency();
                break;
            case DEPENDENCY:
                value = entry.getDependency();
                break;
            case INCLUDED:
                // Yields null when the attribute's name has no entry in the map.
                value = allAttrsOutput.get(entry.getAttribute().getName());
                break;
            default:
                assert (false) : "Out of bounds column";
        }
        
        return value;
    }
    
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        // Only the Output column is editable, which is why setValueAt handles only INCLUDED.
        return columnIndex == INCLUDED;
    }

    /**
     * This method allows a table cell from being edited
     * @param value         The value to set
     * @param rowIndex      The row to set
     * @param columnIndex   The column to set
     */
    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex)
    {
        ADSettingsTableEntry entry = srcData.get(rowIndex);
        switch (columnIndex) 
        {
            case INCLUDED:
                // The value must be a Boolean. It is stored by attribute name, so rows that share
                // a name share one flag.
                allAttrsOutput.put(entry.getAttribute().getName(), (Boolean)value);
                this.fireTableCellUpdated(rowIndex, columnIndex);
                break;
            default:
                assert(false) : "Invalid index";
        }
    }

    @Override
    public String getStringValueAt(int row, int column)
    {
        ADSettingsTableEntry entry = srcData.get(row);
        String result = "";
        
        switch (column)
        {
            case ATTRIBUTE:
                result = entry.getAttribute().getName();
                break;
            case IMPORTANCE:
                result = Double.toString(entry.getImportance());
                break;
            case WEIGHTED_DEPENDENCY:
                result = Double.toString(entry.getWeightedDependency());
                break;
            case DEPENDENCY:
                result = Double.toString(entry.getDependency());
                break;
            case INCLUDED:
                result = Boolean.toString(allAttrsOutput.get(entry.getAttribute().getName()));
                break;
            default:
                assert (false) : "Out of bounds column";
        }
        
        return result;        
    }
    
    @Override
    public Comparator getColumnSortComparator(int column)
    {
        switch (column) {
        case ATTRIBUTE:
            // The attribute column sorts with the attribute type comparator. All other columns use
            // the default ordering.
            return AttributeTypeComparator.getComparator();
        default:
            return super.getColumnSortComparator(column);
        }
    }
}
