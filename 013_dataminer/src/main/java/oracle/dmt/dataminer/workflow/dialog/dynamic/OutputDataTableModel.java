/*
 * Read-only table model of supplemental attributes, with a name column and a data-type column.
 * Rows live in _data, filled from the given SupplementalAttributesType at construction and on
 * refresh. The base class row count is kept equal to _data's size so the table asks for the right
 * rows, while getValueAt reads _data rather than the base storage.
 */
package oracle.dmt.dataminer.workflow.dialog.dynamic;

import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;
import oracle.dmt.dataminer.utils.comparator.AttributeTypeComparator;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.SupplementalAttributesType;

public class OutputDataTableModel extends SimpleBaseTableModel {
  
    static final int USAGE_ATTRIBUTE_NAME = 0;
    static final int USAGE_DATA_TYPE = 1;
    
     Vector<AttributeType> _data = new Vector<AttributeType>();
     SupplementalAttributesType _supAttributes;
  
  public OutputDataTableModel(SupplementalAttributesType supAttributes) {
    super();
    _supAttributes = supAttributes;
    
    Vector<String> columnNames = new Vector<String>();
    columnNames.add(DynamicNodesLrb.get("BUILD_DATA_USAGE_ATTRS"));
    columnNames.add(DynamicNodesLrb.get("BUILD_DATA_USAGE_DATA_TYPE"));
    setColumnIdentifiers(columnNames);
        
    fillData();
    
    if (_data.isEmpty()) {
        setRowCount(0);
    } else {
        setRowCount(_data.size());
        setColumnCount(columnNames.size());
    }
   }
       
  /**
   * Each attribute is removed by equals, first occurrence only; the row count is zeroed first and
   * then reset, so the table sees the new size.
   */
  public void removeAttributes(Vector<AttributeType> toBeRemoved) {
      setRowCount(0);
      for (AttributeType remAttr:toBeRemoved) {
          _data.remove(remAttr);
      }
      setRowCount(_data.size());
  }

  private void fillData() {
      for(AttributeType aType:_supAttributes.getAttribute()){
          _data.add(aType);
      }
   }

    @Override
    public Vector getDataVector() {
        return _data;
    }

  @Override
  public boolean isCellEditable(int i, int j) {
      return false;
  }
  
  @Override
  public Object getValueAt(int i, int j) {
    // An index past the end of _data yields an empty AttributeType instead of an exception.
    if (i >= _data.size()) {
      return new AttributeType();
    } else {
      AttributeType attr = _data.get(i);;    
      Object ret = null;
      // Column 0 returns the AttributeType itself, for the name renderer and comparator. Column 1
      // formats character types with their qualifier via getJSONDataType and passes other types
      // through. Any null becomes an empty string.
      if (USAGE_ATTRIBUTE_NAME==j) {
        ret = attr;
      } else if (USAGE_DATA_TYPE==j) {
        String dataType = attr.getDataType();
        String dataTypeQ = attr.getDataTypeQualifier();
        if (DatabaseMetadataUtils.isACharacterOracleDataType(dataType)) {
          ret = DatabaseMetadataUtils.getJSONDataType(dataType, dataTypeQ);
        } else {
          ret = dataType;
        }
      }
      return (ret == null) ? "" : ret;
    }
  }
  
  public AttributeType getRowData(int row) {
    // Reads _data, so the index is taken from the displayed rows.
    return _data.get(row);
  }
   
  public void refresh() {
      setRowCount(0);   
      _data.clear();
      fillData();
      setRowCount(_data.size());
  }
  
   @Override
  public Comparator getColumnSortComparator(int aColumn) {
    
    // Column 0 holds AttributeType objects, so it needs the attribute comparator instead of the
    // default one.
    if (aColumn == USAGE_ATTRIBUTE_NAME) {
      return AttributeTypeComparator.getComparator();
    } else {
      return super.getColumnSortComparator(aColumn);
    }
  }
}
