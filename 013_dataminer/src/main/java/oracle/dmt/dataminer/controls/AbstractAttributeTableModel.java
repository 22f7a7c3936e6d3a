/*
 * Keeps a table of output attributes in its own vector of OutputAttributeType rows and serves them
 * as three string columns: name, alias and data type. Row count, cell values and the data vector
 * are all read from that vector rather than from DefaultTableModel's own storage, so each mutator
 * edits the vector and then fires a change event. Rows can be compared with a reference list by
 * name and data type, to flag, drop or report matches. The alias column is the only editable one,
 * and an accepted edit is either handed to the subclass's updateAlias or announced with a table
 * event, depending on the piMode flag.
 */
package oracle.dmt.dataminer.controls;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import oracle.dmt.dataminer.core.model.common.xmlschema.OutputAttributeType;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.utils.AttributeNameValidator;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.Attributes;
import oracle.ide.Context;
import oracle.javatools.ui.table.GenericTableModel;

/**
 * Abstract model for attribute tables. 
 */
public abstract class AbstractAttributeTableModel extends DefaultTableModel implements GenericTableModel 
{
    /**
     * Backing rows of the table; each row index used by the accessors below is an index into this
     * vector.
     */
    private Vector<OutputAttributeType> _srcData = new Vector<OutputAttributeType>();
    /**
     * The alias edit in setValueAt is ignored while this is null.
     */
    private AbstractNode _nodeData = null;
    private Context _context = null;
    /**
     * Cleared through setWritable; isCellEditable returns it for the alias column when alias
     * updates are allowed.
     */
    private boolean _writable = true;
	/**
	 * When true, an accepted alias change calls updateAlias instead of firing a table event.
	 */
	private boolean _piMode = false;
	   
    private static String[] _columnNames = { ControlsLrb.get("ATTRIBUTE_NAME_COLUMN"), 
                                             ControlsLrb.get("ATTRIBUTE_ALIAS_COLUMN"), 
                                             ControlsLrb.get("ATTRIBUTE_DATA_TYPE_COLUMN") };
    
    /**
     * Column indices; they follow the order of _columnNames, and COLUMN_COUNT is the number of
     * entries in that array.
     */
    public final static int ATTRIBUTE_NAME_COLUMN = 0;
    public final static int ATTRIBUTE_ALIAS_COLUMN = 1;
    public final static int ATTRIBUTE_DATA_TYPE_COLUMN = 2;
    public final static int COLUMN_COUNT = 3;

    /**
     * Together with _writable, decides whether the alias column can be edited.
     */
    private boolean _allowAliasUpdate = false;

    
    public AbstractAttributeTableModel()
    {
    	setColumnIdentifiers(_columnNames);
        setRowCount(_srcData.size());
        setColumnCount(COLUMN_COUNT);
    }

    public AbstractAttributeTableModel(Context context, 
                                       List<AttributeType> attrList, 
                                       AbstractNode nodeData, 
                                       boolean allowAliasUpdate,
                                       boolean piMode) 
    {
        // Each incoming AttributeType is wrapped in a new OutputAttributeType marked as included;
        // the two constructors with this argument list only set fields in a different order, and
        // wrapping reads none of them.
        addAttributeTypes(true, attrList);
        _context = context;
        _nodeData = nodeData;
        _allowAliasUpdate = allowAliasUpdate;
		_piMode = piMode;
        setColumnIdentifiers(_columnNames);
        setRowCount(_srcData.size());
        setColumnCount(COLUMN_COUNT);
    }


    public AbstractAttributeTableModel(Context context, 
                                       AbstractNode nodeData, 
                                       List<AttributeType> attrList, 
                                       boolean allowAliasUpdate,
                                       boolean piMode) 
    {
        _context = context;
        _nodeData = nodeData;
        _allowAliasUpdate = allowAliasUpdate;
		_piMode = piMode;
        addAttributeTypes(true, attrList);
        setColumnIdentifiers(_columnNames);
        setRowCount(_srcData.size());
        setColumnCount(COLUMN_COUNT);
    }
    
    public AbstractAttributeTableModel(Context context, 
                                       List<OutputAttributeType> outAttrList, 
                                       AbstractNode nodeData, 
                                       String defaultName, 
                                       boolean allowAliasUpdate,
                                       boolean piMode) 
    {
        _nodeData = nodeData;
        // Output attributes are added as they are, without wrapping, so these row objects are the
        // caller's own instances.
        _srcData.addAll(outAttrList);
        _allowAliasUpdate = allowAliasUpdate;
        _context = context;
		_piMode = piMode;
        setColumnIdentifiers(_columnNames);
        setRowCount(_srcData.size());
        setColumnCount(COLUMN_COUNT);
    }

    public void setWritable(boolean writable)
    {
        _writable = writable;
    }

    /**
     * Replaces every row with the given list and fires a data change; getRowCount reads the
     * vector, so no row count needs to be set.
     */
    public void reload(List<OutputAttributeType> attrList)
    {
        _srcData.clear();
        _srcData.addAll(attrList);
        fireTableDataChanged();
    }
    
    /**
     * Wraps each AttributeType in a new OutputAttributeType, appends it in list order, and sets
     * its included flag to the given value.
     */
    private void addAttributeTypes(boolean isIncluded, List<AttributeType> attrList)
    {
        for (AttributeType oType : attrList)
        {
            OutputAttributeType oAttrType = new OutputAttributeType(oType);
            oAttrType.setIncluded(isIncluded);
            _srcData.add(oAttrType);
        }
    }
    
    /**
     * This method validates the table with the reference list passed.
     * It marks all the columns whose data type matches the one in 
     * the reference list as invalid and all others as valid.
     * @param refEntityAttributes
     */
    public void refreshAttributeStatus(Vector<OutputAttributeType> refEntityAttributes)
    {

        // Transfer the values of Reference entity to the Map.
        Map<String, OutputAttributeType> inputMap = new HashMap<String, OutputAttributeType>();
        // If two reference attributes share a name, the later one replaces the earlier in the map.
        for (OutputAttributeType oaType : refEntityAttributes)
        {
            inputMap.put(oaType.getName(), oaType);
        }
        
        // Attributes matching the reference entity are marked invalid
        for (OutputAttributeType oaType : _srcData)
        {
            // A row becomes INVALID only when the reference has an attribute of the same name and
            // the same data type; a name missing from the reference, or a different data type,
            // leaves it VALID.
            if(doColumnsMatch(inputMap.get(oaType.getName()), oaType))
            {
                oaType.setStatus(AttributeStatus.INVALID);
            }
            else
            {
                oaType.setStatus(AttributeStatus.VALID);
            }
        }
    }

    public int getColumnAlignment(int column)
    {
        return SwingConstants.LEFT;
    }
    
    public boolean canHide(int column)
    {
        boolean shouldHide = true;

        return shouldHide;
    }

    /**
     * Deletes each row whose name and data type both appear in the reference list. For example,
     * rows A NUMBER and B VARCHAR2 against a reference of A NUMBER and B NUMBER keep only B.
     */
    public void removeDuplicateRowsBasedOnMatch(Vector<OutputAttributeType> refEntityAttributes)
    {
        Map<String, OutputAttributeType> inputMap = new HashMap<String, OutputAttributeType>();
        for (OutputAttributeType oaType : refEntityAttributes)
        {
            inputMap.put(oaType.getName(), oaType);
        }

        // Removal goes through the iterator so the vector can shrink while it is walked without a
        // ConcurrentModificationException.
        Iterator<OutputAttributeType> oatItr = _srcData.iterator();
        while(oatItr.hasNext()) // For each row of the table
        {
            OutputAttributeType oaType = oatItr.next();
            if(doColumnsMatch(inputMap.get(oaType.getName()), oaType))
            {
            	oatItr.remove();
            }
        }
        setRowCount(_srcData.size());
        fireTableDataChanged();
    }

    /**
     * Finds the rows missing based on the columns of the input Entity.
     * It checks if the columns in the input entities are already there in 
     * the table, if not, the missing columns are returned.
     * @param inputEntityAttributes
     * @return - Missing columns of the table
     */
    public Vector<OutputAttributeType> createMissingRowsBasedOnMatch(Vector<OutputAttributeType> inputEntityAttributes)
    {
        // Map to hold the values of the current table.
        Map<String, OutputAttributeType> currentTabMap = new HashMap<String, OutputAttributeType>();
        
        // Store all the missing columns in this vector.
        Vector<OutputAttributeType> missingRows = new Vector<OutputAttributeType>();
        
        // Transfer the values of current table to the Map.
        for (OutputAttributeType oaType : _srcData)
        {
            // Keyed by name, so among table rows with the same name only the last one is used for
            // matching.
            currentTabMap.put(oaType.getName(), oaType);
        }

        // Check if all the values of inout entity are present in the current table
        // If they are not there, add to missing rows.
        for (OutputAttributeType oaType : inputEntityAttributes)
        {
            // An input attribute counts as missing when no row has its name or the row's data type
            // differs. For example, input C DATE against a table holding C VARCHAR2 is returned.
            // The table itself is not changed.
            if(!doColumnsMatch(oaType, currentTabMap.get(oaType.getName())))
            {
                missingRows.add(oaType);
            }
        }
        return missingRows;
    }

    /**
     * This is an helper method to check if both columns exist and have the same data type.
     * This method will be used throughout the class to do the matching of one table from
     * other.
     * @param oType1
     * @param oType2
     * @return - Does the column from Entity1 and Entity2 match?
     */
    private boolean doColumnsMatch(OutputAttributeType oType1, OutputAttributeType oType2)
    {
        // Returns false when either side is null, so a name absent from either map never counts as
        // a match; data types are compared with equals, which is case sensitive.
        boolean matches = false;
        
        if ((oType1 != null && oType2 != null)
            && (oType1.getDataType().equals(oType2.getDataType())))
        {
            matches = true;
        }
        return matches;        
    }
        
    public int getRowCount()
    {
        // The null check covers a call made before field initializers run, as happens if the
        // DefaultTableModel constructor calls getRowCount; in that case the method returns 0.
        return _srcData != null ? _srcData.size() : 0;
    }
    
    // make the data vector to be same as _srcData
    public Vector getDataVector()
    {        
        // Exposes the backing rows themselves, so anything the caller adds or removes through this
        // vector changes the table directly.
        return _srcData;
    }

    public Class<?> getColumnClass(int columnIndex)
    {
        // Every column is reported as String, which matches the values getValueAt returns.
        return String.class;
    }

    public Object getValueAt(int row, int column)
    {
        assert(row >= 0 && row < getRowCount())         : "row out of bounds!";
        assert(column >= 0 && column < getColumnCount()): "column out of bounds";
        
        OutputAttributeType oType = _srcData.get(row);
        
        String value = null;
        switch (column)
        {
            case ATTRIBUTE_NAME_COLUMN:
                value = oType.getName();
                break;
            case ATTRIBUTE_ALIAS_COLUMN:
                // The alias may be null when none has been set.
                value = oType.getAlias();
                break;
            case ATTRIBUTE_DATA_TYPE_COLUMN:
                value = oType.getDataType();
                break;
            default:
                assert(false)   :"Out of bounds column";   
        }
        return value;
    }
    
    /**
     * Builds an Attributes element from the AttributeType of each row, in row order; rows are
     * added whatever their included flag or status.
     */
    public Attributes generateAttributes() {
        Attributes attributes = new Attributes();
        List<AttributeType> attrList = attributes.getAttribute();
        
        for (OutputAttributeType oat : _srcData)
        {
           attrList.add(oat.getAttributeType());
        } 
        return attributes;
    }
    
    public void setValueAt(Object value, int row, int column)
    {
        // Only the alias column accepts edits; any other column is ignored.
        if (column != ATTRIBUTE_ALIAS_COLUMN)
        {
            return;
        }
        
        if (_nodeData == null)
        {
            return;
        }

        // A null value is treated as an empty alias, which clears the stored alias below.
        String trimmedAlias = "";
        if (value != null)
        {
            trimmedAlias = ((String)value).trim();
        }
        
        OutputAttributeType oaType = _srcData.get(row);
        String oldAlias = oaType.getAlias();
               
        // When the new text is double quoted, the old alias is quoted too, so that comparing the
        // same name in quoted and unquoted form finds no change. For example, old Foo and input
        // "Foo" compare as equal and nothing is set.
        if (oldAlias != null && StringUtils.isDoubleQuotedString(trimmedAlias))
        {
            oldAlias = StringUtils.addDoubleQuotes(oldAlias);
        }
        
        if (trimmedAlias.length() != 0)
        {
        	// Unquoted aliases are upper-cased before comparison and validation, so input foo over
        	// an old alias FOO is no change, while over Foo it is a new alias FOO.
        	if (!StringUtils.isDoubleQuotedString(trimmedAlias))
        		trimmedAlias = trimmedAlias.toUpperCase();
        	
        	if (oldAlias == null || oldAlias.compareTo(trimmedAlias) != 0)
        	{
        		// A changed, non-empty alias must pass the name validator against all current
        		// rows; if it fails, the edit is dropped without any change.
        		if (!AttributeNameValidator.validateAttributeName(trimmedAlias, 
        				(List) _srcData, _context, true))
        		{
        			return;
        		}
        	}
        }

        // An empty alias skips validation and is stored whenever it differs from the old one.
        if (oldAlias == null || oldAlias.compareTo(trimmedAlias) != 0)
        {
            // Surrounding double quotes are stripped before storing, so quoting only affects the
            // case and comparison steps above.
            oaType.setAlias(StringUtils.trimDoubleQuotes(trimmedAlias));
            // update the original node
            if (_piMode)
            	updateAlias();
            else
            	fireTableDataChanged();
        }
    }

    /**
     * Called after an alias has changed in piMode, in place of the table event fired otherwise.
     */
    protected abstract void updateAlias();

    /**
     * The indices in rows point into duplicateRows, not into this table; each referenced element
     * is removed from the table through Vector.remove(Object), which removes the first equal row.
     */
    public void removeDuplicateRows(Vector<OutputAttributeType> duplicateRows, int[] rows)
    {
        OutputAttributeType oType = null;
        
        for (int i = 0; i < rows.length; i++)
        {
            oType = duplicateRows.elementAt(rows[i]);
            _srcData.remove(oType);
        }
        
        // notify the model
        setRowCount(_srcData.size());
        fireTableDataChanged();
    }
    
    /**
     * Editable only for the alias column, and only when alias updates are allowed and the model is
     * writable.
     */
    public boolean isCellEditable(int row, int column)
    {
        if ((column == ATTRIBUTE_ALIAS_COLUMN)
            &&(_allowAliasUpdate == true))
        {
            return _writable;
        }
        return false;
    }

    /**
     * Appends the elements of allAttribues at the given indices, in index order, without checking
     * whether they are already in the table.
     */
    public void addSelection(Vector<OutputAttributeType> allAttribues, int[] selectedIndices)
    {
        OutputAttributeType oType = null;
        
        for (int i = 0; i < selectedIndices.length; i++)
        {
            oType = allAttribues.elementAt(selectedIndices[i]);
            
            this._srcData.add(oType);
        }
        
        // notify the model
        setRowCount(_srcData.size());
        fireTableDataChanged();
    }

    public void removeSelectedRows(int[] selectedRows)
    {
        // Rows are collected first and then removed together, because removing by index one at a
        // time would shift the later indices.
        Vector<OutputAttributeType> selectedVector = new Vector<OutputAttributeType>();
        OutputAttributeType oType = null;
        
        for (int i = 0; i < selectedRows.length; i++)
        {
            oType = _srcData.elementAt(selectedRows[i]);
            selectedVector.add(oType);
        }
        
        // removeAll removes every row equal to any collected element, including equal rows that
        // were not selected.
        this._srcData.removeAll(selectedVector);
        
        // notify the model
        setRowCount(_srcData.size());
        fireTableDataChanged();
    }

	/**
	 * The argument is a row index; the result is true only when that row's status is INVALID, as
	 * set by refreshAttributeStatus.
	 */
	public boolean isColumnInvalid(int row) {
		OutputAttributeType oat = _srcData.get(row);
        if ( oat.getStatus().equals( AttributeStatus.INVALID)) {
          return true;
        }
	    return false;
	}

	public String getInvalidMessage(int row) {
		return "";
	}

	public AbstractNode getData()
	{
		return _nodeData;
	}

	public Context getContext()
	{
		return _context;
	}
	
	
}
