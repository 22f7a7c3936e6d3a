/*
 * Column-selection panel for a create-table node. It reads the current columns and JSON column
 * settings from the node's CreateTableNodeType, and doWork writes the edited selection back.
 * getSelectedAttributes turns the stored DB columns into AttributeType entries for the panel.
 * doWork goes the other way: it walks selectedAttrsCache, builds new DBColumnType entries, and
 * builds a JSONColumnsType that holds data guide settings for JSON columns. The column, SQL
 * expression and JSON changes are handed to the undo filter inside one CommandProcessor
 * transaction, which is aborted if any step throws.
 */
package oracle.dmt.dataminer.workflow.inspect.table;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dmt.dataminer.controls.JSONHelper;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.OdmrSDMUndoFilter;
import oracle.dmt.dataminer.workflow.dialog.data.DataSourceAttributesPanel;
import oracle.dmt.dataminer.workflow.model.CreateTableNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.CreateTableNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DBAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.DBColumnType;
import oracle.dmt.dataminer.workflow.xmlschema.JSONColumnsType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeStatusType;
import oracle.ide.Context;
import oracle.ide.controller.CommandProcessor;

public class CreateTableAttributesPanel extends DataSourceAttributesPanel {

  private static final Logger theLogger = Logger.getLogger(CreateTableAttributesPanel.class.getName());
  private Map<String, AttributeType> parentNodeJSONColumnsMap = null;
  
  public CreateTableAttributesPanel(Context context, CreateTableNode createTableNode, List<AttributeType> availableAttributes, 
                                    Map<String, AttributeType> parentNodeJSONColumnsMap, boolean isDatabaseVersion12andUp) {
    // The fourth superclass argument is null and the last is false. The JSON column map is kept
    // here because doWork needs it.
    super(context, createTableNode, availableAttributes, null, isDatabaseVersion12andUp, false);
    this.parentNodeJSONColumnsMap = parentNodeJSONColumnsMap;
  }

  /**
   * Returns the result of JSONHelper.copyJSONColumnsType on the node's JSON columns. It returns
   * null when the data is not a CreateTableNode, its node type is null, or it has no JSON columns.
   */
  protected JSONColumnsType getJSONColumns() {
    JSONColumnsType jsonColumns = null;
    if (this.getData() instanceof CreateTableNode) {
      CreateTableNodeType createTableNodeType = (CreateTableNodeType)this.getData().getData();
      if (    ( null != createTableNodeType ) 
           && ( null != createTableNodeType.getJSONColumns() ) ) {
        jsonColumns = JSONHelper.copyJSONColumnsType(createTableNodeType.getJSONColumns());
      }
    }
    return jsonColumns;
  }
  
   /**
    * Converts each stored DB column, in order, into an AttributeType with the same alias,
    * annotation, data type, qualifier, name and status; key and index are not carried over. This
    * assumes the node data and its DBAttributes are non-null.
    */
   protected List<AttributeType> getSelectedAttributes() {
    List<AttributeType> sa = new ArrayList<AttributeType>();
    AttributeType attrType = null;
    CreateTableNodeType ctnType = (CreateTableNodeType)this.getData().getData();
    List<DBColumnType> dbColumns = ctnType.getDBAttributes().getDBAttribute();
    for (int i=0;i<dbColumns.size();++i) { 
      attrType = new AttributeType();
      attrType.setAlias(dbColumns.get(i).getAlias());
      attrType.setAnnotation(dbColumns.get(i).getAnnotation());
      attrType.setDataType(dbColumns.get(i).getDataType());
      attrType.setDataTypeQualifier(dbColumns.get(i).getDataTypeQualifier());
      attrType.setName(dbColumns.get(i).getName());
      attrType.setStatus(dbColumns.get(i).getStatus());
      sa.add(attrType);
    }
    return sa;
  }
   
    /**
     * Returns true when the transaction completed, and false when any step inside it threw.
     */
    public boolean doWork() {
    boolean bReturn = true;
    CreateTableNode node = (CreateTableNode)this.getData();
    CreateTableNodeType ctnt = (CreateTableNodeType)node.getData();
    
    // These are the node's current JSON settings. They are indexed by name below and kept as the
    // old value of the JSON undo entry.
    JSONColumnsType parentJSONColumnsType = ctnt.getJSONColumns();
    
    Map<String, JSONColumnsType.Attribute> parentJSONAttributes = new HashMap<String, JSONColumnsType.Attribute>();
    if (parentJSONColumnsType != null) {
      List <JSONColumnsType.Attribute> parentJSONAttributeList = parentJSONColumnsType.getAttribute();
      for (JSONColumnsType.Attribute att : parentJSONAttributeList) {
        parentJSONAttributes.put(att.getName(), att);
      }
    }
    
    Map <String, JSONColumnsType.Attribute> selectedJSONAttributes = new HashMap<String, JSONColumnsType.Attribute>();
    
    DBAttributes newOutputAttributes = new DBAttributes();
    List<DBColumnType> attrs = newOutputAttributes.getDBAttribute(); 

    for (int i=0;i<selectedAttrsCache.size();++i) {
      DBColumnType dbColumnType = new DBColumnType();

      String aliasName = selectedAttrsCache.get(i).getAlias();

      dbColumnType.setAlias(aliasName);

      String attributeName = selectedAttrsCache.get(i).getName();      

      dbColumnType.setName(attributeName);

      dbColumnType.setAnnotation(selectedAttrsCache.get(i).getAnnotation());
      
      String dataType = selectedAttrsCache.get(i).getDataType();
      
      if (DatabaseMetadataUtils.isJSONDataType(selectedAttrsCache.get(i))) {
        
        // JSON settings are looked up by alias when one is set, otherwise by name. For example, a
        // column NAME with alias DOC is looked up as DOC.
        String attName = aliasName != null ? aliasName : attributeName;
        JSONColumnsType.Attribute jcta = parentJSONAttributes.get(attName);
        // A default data guide entry is made only when neither this node nor the parent map has
        // settings for the column. Existing entries of this node are not put into
        // selectedJSONAttributes here, so they end up in the result only if getModifiedJSONColumns
        // returns them.
        if (    ( null == jcta ) 
             && ( null == parentNodeJSONColumnsMap.get(attName) ) ) {
          JSONColumnsType.Attribute attribute = new JSONColumnsType.Attribute();
          attribute.setName(attName);
          attribute.setDataGuideInfo(JSONHelper.getDefaultDataGuideInfo());
          selectedJSONAttributes.put(attribute.getName(), attribute);
        }
      }

      String dataTypeQualifier = selectedAttrsCache.get(i).getDataTypeQualifier();
      dbColumnType.setDataTypeQualifier(dataTypeQualifier);
     
      dbColumnType.setDataType(dataType);
      
      dbColumnType.setStatus(selectedAttrsCache.get(i).getStatus());

      // Every rebuilt column starts with key and index set to No, whatever the stored column had.
      dbColumnType.setKey("No");
      dbColumnType.setIndex("No");

      attrs.add(dbColumnType);
    }
    
    // These entries are put in after the defaults, so one with the same name replaces the default
    // entry.
    Map<String, JSONColumnsType.Attribute> newlyAddedJSONAttributes = getModifiedJSONColumns();
    if ( newlyAddedJSONAttributes != null ) {
      for (String key: newlyAddedJSONAttributes.keySet()){
        selectedJSONAttributes.put(key, newlyAddedJSONAttributes.get(key));
      }
    }
      
    JSONColumnsType updatedJSONColumns = new JSONColumnsType();
    if ( selectedJSONAttributes != null && !selectedJSONAttributes.isEmpty() ) {
      for (String jsonColumn: selectedJSONAttributes.keySet()){
        JSONColumnsType.Attribute nextJSONAttribute = selectedJSONAttributes.get(jsonColumn);
        // Each kept entry is marked READY before it is stored. This needs a non-null data guide
        // info, which the defaults built above always have.
        nextJSONAttribute.getDataGuideInfo().setStatus(ModelStatusType.READY);
        updatedJSONColumns.getAttribute().add(nextJSONAttribute);
      }
    }
    
    try {    
      // Everything up to endTrans forms one transaction; if anything throws, the catch calls
      // abortTrans to end it.
      CommandProcessor.getInstance().beginTrans(TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_ADD_COLUMNS"));

      node.setState(NodeStatusType.READY);
      
      // Each ComplexProperty pairs a property name with its new value, and setOldData records the
      // value that goes back on undo.
      List<ComplexProperty> undoChanges = new ArrayList<ComplexProperty>();
      // attributes      
      ComplexProperty cp1 = new ComplexProperty(CreateTableNode.INPUT_COLUMNS, newOutputAttributes);
      cp1.setOldData(ctnt.getDBAttributes());
      undoChanges.add(cp1);    
      
      // The new value is the literal SQL_EXPRESSION_GENERATE, and the node's current SQL
      // expression is recorded as the old value.
      ComplexProperty cp2 = new ComplexProperty("SQL_EXPRESSION", "SQL_EXPRESSION_GENERATE");
      cp2.setOldData(node.getSQLExpression());
      undoChanges.add(cp2);
      
      
      ComplexProperty cp3 = new ComplexProperty("JSONColumnsType", updatedJSONColumns);
      cp3.setOldData(parentJSONColumnsType);
      undoChanges.add(cp3);
      
      OdmrSDMUndoFilter undoFilter = (OdmrSDMUndoFilter)this.getData().getUndoFilter();
      // The three entries (columns, SQL expression, JSON settings) are handed to the node's undo
      // filter in list order.
      undoFilter.prepareUndoComplexPropertyList(node, this.getContext(), undoChanges);
      
      // Validation runs inside the transaction, so an exception here also leads to abortTrans and
      // a false result.
      node.validate(true);

      CommandProcessor.getInstance().endTrans();
    }
    catch (Exception e) {
      theLogger.log(Level.SEVERE, e.getMessage(), e);
      CommandProcessor.getInstance().abortTrans();
      bReturn = false;
    }

    return bReturn;
  } 
}
