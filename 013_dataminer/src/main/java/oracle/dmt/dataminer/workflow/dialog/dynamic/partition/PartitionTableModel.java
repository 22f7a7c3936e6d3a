/*
 * Table model for the partitions table. Each row is one PartitionExpressionType held in srcData,
 * shown as name, data type and kind. A row is a plain column when its SQL expression is null and
 * an expression otherwise. Rows hold references to the expression objects of the
 * PartitionExpressions the model is built or refreshed from.
 */
package oracle.dmt.dataminer.workflow.dialog.dynamic.partition;

import java.util.List;

import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressionType;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressions;

public class PartitionTableModel extends ODMrTableModel<PartitionExpressionType> {

    /**
     * Headers in the order given by the NAME, DATA_TYPE and TYPE indices.
     */
    private static final String[] _columnNames = { PartitionLrb.get("PARTITION_TABLE_COLUMN_NAME"),
                                                   PartitionLrb.get("PARTITION_TABLE_COLUMN_DATA_TYPE"),                                                  
                                                   PartitionLrb.get("PARTITION_TABLE_COLUMN_TYPE"),
                                                 };
    /**
     * Localized labels shown in the TYPE column.
     */
    private static String EXPRESSION = PartitionLrb.get("PARTITION_TABLE_COLUMN_TYPE_EXPRESSION");
    private static String COLUMN = PartitionLrb.get("PARTITION_TABLE_COLUMN_TYPE_COLUMN");
    
    public static final int NAME = 0;
    public static final int DATA_TYPE = 1; 
    public static final int TYPE = 2;
 
    public PartitionTableModel(PartitionExpressions pExpressions) {
        List partitionList = pExpressions.getPartitionExpression();
        for(Object o : partitionList) {
            PartitionExpressionType e = (PartitionExpressionType)o;
            srcData.add(e);
        }
        setColumnIdentifiers(_columnNames);
    }    

    /**
     * Both name branches return the attribute name. For character Oracle types the data type
     * column shows DatabaseMetadataUtils.getJSONDataType of the type and its qualifier, and for
     * other types the raw type. Any other column index fails the assertion when assertions are on,
     * and a null result is shown as an empty string.
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {        
       PartitionExpressionType e =srcData.get(rowIndex);
       String sqlExpression = e.getSQLExpression();
       AttributeType a = e.getPartitionAttribute();
       String result = null;
       if(columnIndex == NAME) {
           if(sqlExpression == null) {
             assert(a != null);
             result = a.getName();
           } else {
             result = a.getName();
           }
       } else if(columnIndex == DATA_TYPE) {
           String dataType = a.getDataType();
           String dataTypeQualifier = a.getDataTypeQualifier();
           if (DatabaseMetadataUtils.isACharacterOracleDataType(dataType)) {
               result = DatabaseMetadataUtils.getJSONDataType(dataType, dataTypeQualifier);
            } else {
               result = dataType;
            }        
       } else if(columnIndex == TYPE) {
           if(sqlExpression == null) {
               result = COLUMN; 
           } else {
               result = EXPRESSION;
           }
       } else {
            assert (false) : "Out of bounds column when accessing items";          
       }
       return (result != null) ? result : "";
    }
    
    /**
     * Replaces the rows in the existing model and fires a data change, so a table bound to this
     * model redraws without needing a new model.
     */
    public void RefreshModel(PartitionExpressions pExpressions) {
        
        List partitionList = pExpressions.getPartitionExpression();
        srcData.clear();
        for(Object o : partitionList) {
            PartitionExpressionType e = (PartitionExpressionType)o;
            srcData.add(e);
        }
        fireTableDataChanged();
    }
    
    /**
     * Wraps the rows in a new PartitionExpressions container, keeping the current row order.
     */
    public PartitionExpressions getModel() {
        PartitionExpressions pExpressions = new PartitionExpressions();
        for(int i = 0; i < srcData.size(); i++) {
            PartitionExpressionType e = srcData.get(i);
            pExpressions.getPartitionExpression().add(e);
        }
        return pExpressions;
    }
    
    /**
     * Removes the row and then inserts it, so dest is an index into the shortened list. For
     * example, with rows A, B, C, moveRow2(0, 2) removes A to leave B, C, then inserts at 2,
     * giving B, C, A.
     */
    public void moveRow2(int src, int dest) {        
        PartitionExpressionType e = getSrcData().get(src);
        getSrcData().remove(src);
        getSrcData().add(dest, e);        
        fireTableDataChanged();
    }    
}
