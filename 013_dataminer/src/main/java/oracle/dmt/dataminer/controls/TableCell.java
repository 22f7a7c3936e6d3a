package oracle.dmt.dataminer.controls;

import java.math.BigDecimal;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import oracle.dmt.dataminer.server.Compatibles;

/*
 * Cell in tree table
 * 
 */
public class TableCell
{
    public enum TableCellType
    {
        TABLE_NAME,
        COLUMN_NAME
    }

    // Member variables   
    private TableCell _parentTableCell;
    private BigDecimal _valueId;
    private String[]  _splitValues;
    private String    _value;
    private TableCellType _type;
    private String    _valueType;
    
    /** Map of data types and where columns are of that type in
     * the table. */
    private Map<String, Set<String>> _dataTypeColsMap = null;

    // Constructors    
    public TableCell(BigDecimal valueId, String prefix, String name)
    {
        _valueId = valueId;
        // This also sets the type to TABLE_NAME and builds the display value from prefix and name.
        setSplitValues(prefix, name);
    }

    public TableCell(String value, TableCellType type)
    {
        _value = value;
        _type = type;
    }

    /**
     * Create a TableCell for a list of columns.
     * @param parent
     * @param valueId
     * @param value
     * @param valueType
     * @param type
     */
    public TableCell(TableCell parent,
                     BigDecimal valueId,
                     String value,
                     String valueType,
                     TableCellType type)
    {
        super();
        _parentTableCell = parent;
        _valueId = valueId;
        _value = value;
        _valueType = valueType;
        _type = type;
    }

    // Mutators
    public void setValue(String value)
    {
        _value = value;
    }
    
    public Map<String,Set<String>> getDataTypeColsMap()
    {
        return _dataTypeColsMap;
    }
    
    /**
     * Sets the map of types to columns.
     * @param map Map of types to columns.
     */
    public void setDataTypeColsMap(Map<String, Set<String>> map)
    {
        _dataTypeColsMap = map;
    }

    /**
     * With a null prefix the value is just the name. Otherwise it is prefix + "." + name, e.g.
     * ("SCOTT", "EMP") gives "SCOTT.EMP". The type is always reset to TABLE_NAME, and the existing
     * array is reused.
     */
    public void setSplitValues(String prefix, String name)
    {
        if (_splitValues == null)
        {
            _splitValues = new String[2];
        }

        _splitValues[0] = prefix;
        _splitValues[1] = name;
        if (prefix == null)
            _value = name;
        else
            _value = prefix + "." + name;
        _type = TableCellType.TABLE_NAME;
    }

        
    // Accessors
    public String[] getSplitValues()
    {
        // Returns the internal array, not a copy. It is null for cells built by the other
        // constructors unless setSplitValues was called.
        return _splitValues;
    }
    
    public String getValue()
    {
        return _value;
    }

    public BigDecimal getValueId()
    {
        return _valueId;
    }

    public TableCellType getType()
    {
        return _type;
    }

    /*
 * Get the "valueType" of this TableCell
 * 
 * @return   the value type
 * 
 */
    public String getValueType()
    {
        return _valueType;
    }

    /*
 * Get the parent TableCell of this TableCell
 * 
 * @return   parent TableCell
 * 
 */
    public TableCell getParentTableCell()
    {
        return _parentTableCell;
    }

    /*
  * String representation of this object is the value of this object 
  */
    @Override
    public String toString()
    {
        // Can be null when no value was ever set.
        return _value;
    }

    /**
     * Returns the names of columns that are compatible with the type.
     * @param type Data type.
     * @return All compatible columns with the type.
     */
    public Set<String> getCompatibleColumns(String type)
    {
        // Stays null, not an empty set, when no map is set or no compatible type has columns.
        // Callers must check for null.
        Set<String> compatibleColumns = null;

        if (_dataTypeColsMap != null)
        {
            // Find all columns for the data types compatible with the given type.
            for (Object compType : Compatibles.COLUMN_DATA_TYPES.get(type))
            {
                Set<String> newColumns = _dataTypeColsMap.get(compType);

                if (newColumns != null)
                {
                    // The first match is copied into a new sorted TreeSet, so the later addAll
                    // calls never modify the sets held in the map.
                    if (compatibleColumns == null)
                        compatibleColumns = new TreeSet<String>(newColumns);
                    else
                        compatibleColumns.addAll(newColumns);
                }

            }
        }

        return compatibleColumns;
    }
}
