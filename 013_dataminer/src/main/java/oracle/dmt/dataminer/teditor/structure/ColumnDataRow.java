/*
 * Holds one table column's name, data type, type qualifier, length, precision, scale and column id
 * as a mutable bean whose fields may each be null. The static generateAttributeTypes turns a list
 * of these rows into AttributeType entries, carrying over only the name, data type and qualifier.
 */
package oracle.dmt.dataminer.teditor.structure;

import java.util.ArrayList;
import java.util.List;

import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;

/**
 * Holds the name, data type, size and position of a table column.
 */
public class ColumnDataRow {
	
	/**
	 * Every field uses a wrapper or String type, so an unset value is null rather than zero.
	 */
	private String _name;
    private String _dataType;
    private String _dataTypeQualifier;
    private Integer _length;
    private Integer _precision;
    private Integer _scale;
    private Integer _column_id;
    
    /**
     * Leaves every field null; callers fill them in afterwards through the setters.
     */
    public ColumnDataRow() {}
    
    public ColumnDataRow(String _name, String _dataType, String dataTypeQualifier, Integer _length,
			Integer _precision, Integer _scale, Integer column_id) {
		this._name = _name;
		this._dataType = _dataType;
        this._dataTypeQualifier = dataTypeQualifier;
		this._length = _length;
		this._precision = _precision;
		this._scale = _scale;
        this._column_id = column_id;
	}
    
    /**
     * Creates a row without a data type qualifier.
     */
    public ColumnDataRow(String name, String dataType, Integer length,
			Integer precision, Integer scale, Integer column_id) {
		// The qualifier stays null here, so generateAttributeTypes later copies a null qualifier
		// for rows built this way.
		this._name = name;
		this._dataType = dataType;
		this._length = length;
		this._precision = precision;
		this._scale = scale;
        this._column_id = column_id;
	}
    
    /**
     * Creates a list of AttributeType, given a list of this class instances
     */
    public static ArrayList<AttributeType> generateAttributeTypes(List<ColumnDataRow> attrs){
    	// One entry is produced per input row, in input order; an empty list yields an empty
    	// result, while a null list or null element throws NullPointerException in the loop.
    	ArrayList<AttributeType> attributes = new ArrayList<AttributeType>();
    	for(ColumnDataRow attr: attrs){
    		AttributeType attType = new AttributeType();
    		attType.setDataType(attr.getDataType());
    		attType.setName(attr.getName());
    		// Status is set to VALID for every row regardless of its contents; length, precision,
    		// scale and column id are not copied.
    		attType.setStatus(AttributeStatus.VALID);
    		attType.setDataTypeQualifier(attr.getDataTypeQualifier());
    		attributes.add(attType);
    	}
    	return attributes;
    }

    public void setName(String _name) {
        this._name = _name;
    }

    public String getName() {
        return _name;
    }

    public void setDataType(String _datatype) {
        this._dataType = _datatype;
    }

    public String getDataType() {
        return _dataType;
    }

    public void setDataTypeQualifier(String dataTypeQualifier) {
        this._dataTypeQualifier = dataTypeQualifier;
    }

    public String getDataTypeQualifier() {
        return _dataTypeQualifier;
    }

    public void setLength(Integer _length) {
        this._length = _length;
    }

    public Integer getLength() {
        return _length;
    }

    public void setPrecision(Integer _precision) {
        this._precision = _precision;
    }

    public Integer getPrecision() {
        return _precision;
    }

    public void setScale(Integer _scale) {
        this._scale = _scale;
    }

    public Integer getScale() {
        return _scale;
    }

    public void setColumn_id(Integer _column_id) {
        this._column_id = _column_id;
    }

    public Integer getColumn_id() {
        return _column_id;
    }

    /**
     * Same as getColumn_id.
     */
    public Integer getColumnId() {
        return _column_id;
    }
}
