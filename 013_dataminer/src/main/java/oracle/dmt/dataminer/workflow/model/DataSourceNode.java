/*
 * Models a workflow node that reads columns from one database table or view. All of its state
 * lives in the DataSourceNodeType held as the node's data: the source table, its column list with
 * optional aliases, JSON column data guides and data guide settings. Editors change that state
 * through string-keyed getProperty and setProperty calls, and undo-style reads go through the
 * ComplexProperty variant. validate checks the table and columns, flags duplicate output names,
 * and refreshes the stored SQL only when all checks pass. generateSQLExpression and generateCode
 * both build a select with aliases over the table, the latter with a parameterized schema placed
 * into a code template.
 */
package oracle.dmt.dataminer.workflow.model;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.Icon;

import oracle.dmt.dataminer.core.model.ds.Table;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.utils.AttributeTypeHelper;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;
import oracle.dmt.dataminer.workflow.codegen.CodeTemplate;
import oracle.dmt.dataminer.workflow.codegen.DatabaseObjectType;
import oracle.dmt.dataminer.workflow.codegen.ParameterizedSourceDefinitions;
import oracle.dmt.dataminer.workflow.codegen.SourceDefinition;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.Attributes;
import oracle.dmt.dataminer.workflow.xmlschema.DataGuideInfoType;
import oracle.dmt.dataminer.workflow.xmlschema.DataGuideSettingsType;
import oracle.dmt.dataminer.workflow.xmlschema.DataGuideType;
import oracle.dmt.dataminer.workflow.xmlschema.DataSourceNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.JSONColumnsType;
import oracle.dmt.dataminer.workflow.xmlschema.MessageEnumType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.dmt.dataminer.workflow.xmlschema.TableType;
import oracle.ide.Context;

/*
 * This is the datasource node class for the model.
 */
public final class DataSourceNode extends AbstractDataNode {
    
    //an attribute alias on this data source has changed
    public static final String DATA_SOURCE_TABLE_ALIAS_CHANGED = "dataSourceTableAliasChange";

    public static final String DATA_SOURCE_TABLE_CONTENTS_CHANGED =
        "dataSourceTableContentChanged"; // this is used for the source table of a node when it changes (name of table or # columns)
    public static final String DATA_SOURCE_TABLE_CONTENTS_REMOVED =
        "dataSourceTableContentRemoved"; // this is used for the source table of a node when a column(s) is removed
    public static final String DATA_SOURCE_TABLE_CONTENTS_ADDED =
        "dataSourceTableContentAdded"; // this is used for the source table of a node when a column is added

    /**
     * Key for reading or replacing the whole Attributes block (the node's column list) through
     * getProperty and setProperty.
     */
    public static final String DATA_SOURCE_ATTRIBUTES = "dataSourceAttributes";

    /*
    @param name The initial name for this node
    @param nodeNode The XML data that initializes the node if it exists
     */
    public DataSourceNode(String name, NodeType nodeNode, Context modelContext) {
        // The class declares no fields; everything it reads and writes is the data object kept by
        // the base class.
        super(name, nodeNode, modelContext);
    }

    /**
     * Returns the value of the named property.
     * @param propertyName  Name of the property
     */
    @Override
    public Object getProperty(String propertyName) {
        // Every branch relies on the node's data always being a DataSourceNodeType; any other type
        // fails this cast.
        DataSourceNodeType node = (DataSourceNodeType)getData();
        Object value = null;
        if(propertyName.equals("dataSourceTable")) {
                TableType t = node.getSourceTable();
                // Gives a Table with only schema and name and no columns, unlike the
                // ComplexProperty variant below.
                value = new Table(t.getSchema() ,t.getName()); 
        } else if (propertyName.equals(DATA_SOURCE_ATTRIBUTES)){ 
            value = node.getAttributes();
        } else if(propertyName.equals("SQL_EXPRESSION")) { 
            // Returns the stored expression as is; it is refreshed in validate and by the
            // SQL_EXPRESSION_GENERATE request, not here.
            value = getSQLExpression();
        } else if (propertyName.equals("jsonDataGuideSettings")) {
            value = node.getDataGuideSettings();
        } else if (propertyName.equals("JSONColumnsType")) {
            value = node.getJSONColumns();
        } else {
            value = super.getProperty(propertyName);
        }
        return value;
    }

/**
 * Returns the value of a complex property.
 * @param prop
 */
    @Override
    public Object getProperty(ComplexProperty prop) {
        // Most branches return the old data carried by the ComplexProperty instead of the node's
        // current state; only the table and alias cases read the node.
        DataSourceNodeType node = (DataSourceNodeType)getData();

        if(prop.getPropertyName().equals("dataSourceTable")) {
            //return the current table together with the node's attributes
            TableType t = node.getSourceTable();
            // Keyed by column name, so if two columns share a name the later one replaces the
            // earlier in the map.
            Map newAtts = new HashMap();
            for(AttributeType a : (List<AttributeType>)node.getAttributes().getAttribute()) {
                newAtts.put(a.getName(), a);
            }
            return new Table(t.getSchema(), t.getName(), newAtts);                
        } else if (prop.getPropertyName().equals(DATA_SOURCE_ATTRIBUTES)){
            return prop.getOldData(); //Attributes
        } else if(prop.getPropertyName().equals("JSONColumnsType")) { 
            return prop.getOldData(); //JSONColumnsType
        } else if(prop.getPropertyName().equals(DATA_SOURCE_TABLE_ALIAS_CHANGED)) {
            // Used as a 0/1 flag for whether the column named in the old data still exists.
            int found = 0;
            List<AttributeType> l = node.getAttributes().getAttribute();
            AttributeType oAtt = (AttributeType)prop.getOldData();
            for(AttributeType a : l) {
                // Matches on the column name only; aliases play no part, so a column whose alias
                // changed still matches.
                if(a.getName().equals(oAtt.getName())) {//key properties have not changed
                    found = 1;
                    break;
                }
            }
            // For example, old data for column AGE is returned only while AGE is still in the
            // list; once AGE is removed the result is null.
            return found == 1 ? oAtt : null;
        } else if(prop.getPropertyName().equals("SQL_EXPRESSION"))   {
            return prop.getOldData(); //SQL expression STRING
        } else if(prop.getPropertyName().equals("INCLUDE_ALL_COLUMNS"))   {
            return prop.getOldData(); //Boolean
        }
        //handle common properties if needed
        return super.getProperty(prop);
    }


    /**
     * Sets the named property. For the source table this replaces the table
     * and all of its columns.
     */    

    @Override
    public void setProperty(String propName, Object value) {
        // Each branch casts value to the type its key expects; a value of another type fails with
        // a ClassCastException.
        DataSourceNodeType node = (DataSourceNodeType)getData();

        if(propName.equals("dataSourceTable")) {
            Table t = (Table)value;
            TableType tt = node.getSourceTable();
            // Name, schema and synonym flag are copied first, then the column list is cleared and
            // refilled from the new table, so aliases on the old list are lost unless the new
            // columns carry them.
            tt.setName(t.getName());
            tt.setSchema(t.getSchema());
            tt.setSynonym(t.isSynonym());
            List<AttributeType> l= t.getColumnList();
            node.getAttributes().getAttribute().clear();
            node.getAttributes().getAttribute().addAll(l);
            setNavigatorRefreshPending();        
        } 
        else if(propName.equals(DATA_SOURCE_TABLE_ALIAS_CHANGED)) {
            // Finds the column with the same name and copies the edited alias, data type and
            // qualifier onto it, stopping at the first match.
            List<AttributeType> l= node.getAttributes().getAttribute();                    
            AttributeType cc = (AttributeType)value;
            for(AttributeType a : l) {                       
                if(a.getName().equals(cc.getName())){
                   String alias = cc.getAlias();
                   // A blank alias is stored as null so later null checks treat it as no alias;
                   // for example "  " becomes null and the column is selected under its own name.
                   if (alias!=null && alias.trim().isEmpty()) alias = null;
                   a.setAlias(alias);
                   // INVALID can come from the duplicate-name check; it is reset here and the next
                   // validate runs that check again.
                   if (AttributeStatus.INVALID.equals(a.getStatus())) a.setStatus(AttributeStatus.VALID);
                   String newDataType=cc.getDataType();
                   String newDataTypeQualifier=cc.getDataTypeQualifier();
                   a.setDataType(newDataType);
                   a.setDataTypeQualifier(newDataTypeQualifier);
                   break;
                }            
            }
            // Children are told of the change through a one-entry map keyed by column name, even
            // when no matching column was found above.
            Map newAtts = new HashMap();
            newAtts.put(cc.getName(), cc);
            refactorChildrenAttributes(this, newAtts);
        } 
        else if(propName.equals(DATA_SOURCE_TABLE_CONTENTS_REMOVED)) {            
            // Each removed attribute is matched by name against the node's list, and the node's
            // own instance is what gets removed.
            List<AttributeType> r = (List)value;
            List<AttributeType> l= node.getAttributes().getAttribute();
            AttributeType found = null;
            for(AttributeType a1 : r) {
                for(AttributeType a2 : l) {
                    if(a2.getName().equals(a1.getName())) {
                        found = a2;
                        break;
                    }
                }
                 if(found != null) {
                     l.remove(found);
                 }
                
            }
        }
        else if(propName.equals(DATA_SOURCE_TABLE_CONTENTS_ADDED)) {            
            List<AttributeType> l= node.getAttributes().getAttribute();
            List<AttributeType> n = (List)value;
            for(AttributeType a : n) {
                // Duplicates are skipped through List.contains, which uses AttributeType.equals
                // rather than the name comparison used by the other branches.
                if(false == l.contains(a)) {
                    l.add(a);
                }
            }
        }
        else if(propName.equals(DATA_SOURCE_ATTRIBUTES)) { 
            node.setAttributes((Attributes)value);  
        } 
        else if(propName.equals("jsonDataGuideSettings")) {
            node.setDataGuideSettings((DataGuideSettingsType) value);
        }
        else if (propName.equals("JSONColumnsType")) {
            node.setJSONColumns((JSONColumnsType) value);
        }
        else if(propName.equals("SQL_EXPRESSION")) {
            // The marker string SQL_EXPRESSION_GENERATE asks for a fresh expression built from the
            // current columns; any other value, null included, is stored as given.
            if (value!=null&&value.equals("SQL_EXPRESSION_GENERATE"))
                setSQLExpression(generateSQLExpression());
            else
                setSQLExpression((String)value);
        } 
        else if (propName.equals("INCLUDE_ALL_COLUMNS")) {
            node.setIncludeAllAvailableAttributes((Boolean) value);
        }
        else {
            super.setProperty(propName, value);
        }

    }


    @Override
    public boolean validate(boolean recursive) {
        // Starts from the base result; each check below can only turn it false, and every failing
        // check adds its own message rather than stopping at the first.
        boolean valid = super.validate(recursive);

        List<AttributeType> l= ((DataSourceNodeType)getData()).getAttributes().getAttribute();
        boolean invalidAttrFound = false;
        // Stops at the first column that is not VALID, so one warning is added no matter how many
        // columns are bad.
        for(AttributeType a : l) {
            if(!a.getStatus().equals(AttributeStatus.VALID)) {
                valid = false;
                invalidAttrFound = true;
                break;
            }      
        }
        if (invalidAttrFound) {
            addMessage("DATASRC_INVALID_ATTR",  MessageEnumType.WARNING);
        }
        if(l.size() == 0) {
            valid = false;
            addMessage("DATASRC_NO_ATTR",  MessageEnumType.INCOMPLETE);
        }
        TableType tt= ((DataSourceNodeType)getData()).getSourceTable();
        // A fresh node from initNewInstance has null name and schema, so it lands here until a
        // table is chosen.
        if(tt.getName() == null || tt.getSchema() == null) {
            valid = false;
            addMessage("DATASRC_NO_TABLE",  MessageEnumType.INCOMPLETE);
        }
        // This runs after the status loop above, so columns it marks INVALID raise
        // DATASRC_INVALID_ATTR only on the next validate.
        if (areAttributeNamesDuplicates(l))
        {
            valid = false;
            addMessage("DATASRC_DUPLICATE_ATTR_NAMES", MessageEnumType.INCOMPLETE);
        }
        // When invalid, the previously stored expression is left unchanged.
        if(valid)
            ((DataSourceNodeType)getData()).setSQLExpression(generateSQLExpression());
        
        // This node's state is set before its children are validated.
        setState(valid);
        if(recursive) {
            validateChildren();
        }

        return valid;
    }

 
    /**                                                                      
     * Returns whether attribute names are duplicated, taking into account the alias
     */
    protected boolean areAttributeNamesDuplicates(List<AttributeType> attributes) {
        // Two passes: first the names of unaliased columns are collected, then each alias is
        // checked against everything collected so far. With columns A and B aliased A, pass one
        // holds [A] and pass two flags B. Only the later occurrence is marked INVALID, and
        // matching is case-sensitive.
        boolean bDuplicates = false;
        Vector cols = new Vector();
        for (AttributeType a : attributes ) {
            if ( a.getAlias() == null ) {
                if ( cols.contains(a.getName()) ) {
                    bDuplicates = true;
                    a.setStatus(AttributeStatus.INVALID);
                } else 
                    cols.add(a.getName()); 
            }
        } 
        for(AttributeType a : attributes) {
            if ( a.getAlias() != null  ) {
                if ( cols.contains(a.getAlias()) ) {
                    bDuplicates = true;
                    a.setStatus(AttributeStatus.INVALID);
                } else
                    cols.add(a.getAlias());
            }
         }
        return bDuplicates;
    }
    
    @Override
    public void initNewInstance(Context modelContext) {
        // The new node starts with no table (null schema and name), empty column and JSON lists,
        // and data guide settings of generate true with 2000 rows and 10000 values. Its status is
        // INVALID until validate passes.
        super.initNewInstance(modelContext);
        DataSourceNodeType node = (DataSourceNodeType)getData();
        TableType t = new TableType();
        t.setName(null);
        t.setSchema(null);
        node.setSourceTable(t);
        node.setAttributes(new Attributes());
        node.setJSONColumns(new JSONColumnsType());
        DataGuideSettingsType dgsType = new DataGuideSettingsType();
        dgsType.setGenerate(true);
        dgsType.setNumberOfRows(2000L);
        dgsType.setNumberOfValues(10000L);
        node.setDataGuideSettings(dgsType);
        node.setStatus(NodeStatusType.INVALID);
    }

    @Override
    public boolean isAllowedConnectionFrom(Node node) {
        // Always refuses incoming connections, so the two connection handlers below throw if they
        // are ever reached.
        return false;
    }

    @Override
    public String getDefaultName() {
        return WorkflowEditorLrb.get("DEFAULT_DATASOURCE_NODE_NAME");
    }

    /*
    This will be called if another node is accepting an input connection
    from this node.
     */
    @Override
    public void handleNewConnectionFrom(Node node) {
        throw new RuntimeException("This is not allowed");
    }

    /*
    This will be called when an input connection from another node to this node
    is removed.
     */
    @Override
    public void handleRemoveConnectionFrom(Node node) {
        throw new RuntimeException("This is not allowed");
    }
  
    /**
     * Function that generates the SQL expression for this node
     */
    @Override
    public String generateSQLExpression() {
        // attrNames and aliases are parallel arrays: index i describes the same column in both,
        // and a null alias entry stands for a column with no alias.
        DataSourceNodeType data = (DataSourceNodeType)getData();
        TableType sourceTable = data.getSourceTable();                  
        List<AttributeType> attrs = (List<AttributeType>)data.getAttributes().getAttribute();
        String[] attrNames = new String[attrs.size()];
        String[] aliases = new String[attrs.size()];
        String[] sourceTables = new String[1];
        sourceTables[0]= SQLHelper.delimitTable(sourceTable.getSchema(), sourceTable.getName());                       
        for (int i=0; i<attrs.size(); i++) {
            AttributeType a = attrs.get(i);
            attrNames[i] = SQLHelper.delimit(a.getName(), sourceTable.getName());                    
            // The alias is wrapped in double quotes so SQL treats it as a quoted identifier.
            aliases[i] = a.getAlias() == null ? null: "\"" +a.getAlias()+"\"";
        }        
        // The simple alias query over the single delimited table is passed through the base
        // class's with-clause wrapper before it is returned.
        return wrapExpressionInWithClause(SQLHelper.buildSimpleAliasQuery (
            getContext(), attrNames, aliases, sourceTables, null));
    }


   /*
   This will return the SQL code for this node
    */
    @Override
    public String generateCode(Context modelContext, ParameterizedSourceDefinitions pdefs,
        String customTableName) throws Exception {

        // Registers the table as a parameterized source before getParmNameWithAmpersand is asked
        // for its parameter name with the same schema, name and type.
        DataSourceNodeType node = (DataSourceNodeType)getData();
        TableType sourceTable = node.getSourceTable();                   
        pdefs.addParameterizedSourceDefinition(this, node.getSourceTable().getSchema(),         
            node.getSourceTable().getName(), DatabaseObjectType.TABLE_OR_VIEW);                       

        List<AttributeType> attrs = (List<AttributeType>)node.getAttributes().getAttribute();                
        String[] attrNames = new String[attrs.size()];
        String[] aliases = new String[attrs.size()];
        String replacedSchema=pdefs.getParmNameWithAmpersand(this, node.getSourceTable().getSchema(), 
          node.getSourceTable().getName(), DatabaseObjectType.TABLE_OR_VIEW);
        String[] sourceTables = new String[1];
        // The parameter name is joined to the double-quoted table name with one space, and the
        // result takes the place of the literal schema used in generateSQLExpression.
        sourceTables[0]= replacedSchema + " "+StringUtils.addDoubleQuotes(sourceTable.getName());
        for (int i=0; i<sourceTables.length; i++)
            sourceTables[i] = StringUtils.escapeSingleQuotesForSQL(sourceTables[i]);
        // Single quotes in column, table and alias names are escaped through StringUtils before
        // the text goes into the template.
        for (int i=0; i<attrs.size(); i++) {
            AttributeType a = attrs.get(i);
            attrNames[i] = SQLHelper.delimit(StringUtils.escapeSingleQuotesForSQL(a.getName()), 
                StringUtils.escapeSingleQuotesForSQL(sourceTable.getName()));
            aliases[i] = a.getAlias() == null ? null: "\"" +StringUtils.escapeSingleQuotesForSQL(a.getAlias())+"\"";
        }

        // customTableName is used as the template text, and its <SQL_EXPRESSION> and
        // <PARALLEL_HINT> placeholders are filled in turn.
        String s = customTableName;
        s = CodeTemplate.updateBodyTemplate(s, "<SQL_EXPRESSION>", SQLHelper.buildSimpleAliasQuery (
            getContext(), attrNames, aliases, sourceTables, null));
        s = CodeTemplate.updateBodyTemplate(s, "<PARALLEL_HINT>", 
            getParallelHint(modelContext, AbstractNode.HintType.HINT_TYPE_QUERY, true));       
        return s;
    }

    @Override
    public Attributes getAttributes() {
        // Builds new attribute objects that name each output column by its alias when one is set
        // and non-blank, or else by its own name. For example, CUST_ID with alias ID comes out as
        // ID. The alias itself is not copied, and no columns gives an empty block.
        Attributes attrs = new Attributes();
        List<AttributeType> l = ((DataSourceNodeType)getData()).getAttributes().getAttribute();
        if(l != null && l.size() > 0) {
            for(AttributeType a : l) {
                AttributeType add = new AttributeType();
                add.setName((a.getAlias() == null || a.getAlias().trim().isEmpty()) ? a.getName() : a.getAlias());
                add.setDataType(a.getDataType());
                add.setDataTypeQualifier(a.getDataTypeQualifier());
                add.setStatus(a.getStatus());
                add.setAnnotation(a.getAnnotation());
                attrs.getAttribute().add(add);
            }
        }
        return attrs;
    }

    /**
     * jsonAttr may carry an output name, so it is first mapped back to the underlying column
     * through a case-insensitive alias match and then looked up by name among the JSON columns.
     * Null is returned when nothing matches.
     */
    @Override
    public DataGuideType getJSONAttrDataGuide(AttributeType jsonAttr, Integer customNumVals) {
        DataGuideType theDataGuide = null;
        DataSourceNodeType dsNode = (DataSourceNodeType)getData();
        List<JSONColumnsType.Attribute> theAttrs = null;
        if (dsNode.getJSONColumns()!=null)
            theAttrs= dsNode.getJSONColumns().getAttribute();
        List<AttributeType> dbatt = (List<AttributeType>)dsNode.getAttributes().getAttribute();
        AttributeType foundAlias = null;
        for(AttributeType a : dbatt)
        {
           if ((a.getAlias()!=null)&& (!a.getAlias().trim().isEmpty()))           
                if (jsonAttr.getName().compareToIgnoreCase(a.getAlias()) == 0)
                {
                    // A copy of the aliased column is made and renamed to its real column name, so
                    // the stored column is left untouched.
                    foundAlias=new AttributeType();
                    AttributeTypeHelper.copyAttribute(foundAlias,a);
                    foundAlias.setName(a.getName());
                    break;          
                }
         }
        AttributeType theAttr = foundAlias!=null?foundAlias:jsonAttr;
        if (theAttrs!=null && theAttrs.size()>0)
         for(JSONColumnsType.Attribute a : theAttrs)
        {
          // A name match whose data guide status is neither COMPLETE nor WARNING is passed over,
          // and the search goes on to later entries.
          if (theAttr.getName().compareToIgnoreCase(a.getName()) == 0)
          {
                 //return the first dataguide
              if ((a.getDataGuideInfo().getStatus() == ModelStatusType.COMPLETE) || (a.getDataGuideInfo().getStatus() == ModelStatusType.WARNING))
              {  
                  // A custom data guide takes precedence over the system one.
                  if (a.getDataGuideInfo().getCustom()!=null)
                  {
                     theDataGuide = (DataGuideType)MetaDataHelper.copyMetadataObject(a.getDataGuideInfo().getCustom().getDataGuide());
                  }
                  else if (a.getDataGuideInfo().getSystem()!=null)
                  {
                      theDataGuide = a.getDataGuideInfo().getSystem().getDataGuide(); 
                      // When the system entry holds no data guide inline, it is loaded by the
                      // table name stored in the entry.
                      if(null == theDataGuide){
                           String tableName = a.getDataGuideInfo().getSystem().getDataGuideTable();
                           theDataGuide = MetaDataHelper.getDataGuide(getContext(), tableName);
                       }                      
                      customNumVals = Integer.valueOf(a.getDataGuideInfo().getSystem().getNumValuesProcessed().intValue());
                  }
                  break;
              }
            }
       }
    return theDataGuide;
    }


    @Override
    public DataGuideInfoType getJSONAttrDataGuideInfoType(AttributeType jsonAttr) {
        // Uses the same alias-to-name mapping as getJSONAttrDataGuide, but returns the info of the
        // first name match whatever its status, or null when none matches.
        DataGuideInfoType theDataGuideInfoType = null;
        DataSourceNodeType dsNode = (DataSourceNodeType)getData();
        List<JSONColumnsType.Attribute> theAttrs = null;
        if (dsNode.getJSONColumns()!=null)
            theAttrs= dsNode.getJSONColumns().getAttribute();
        List<AttributeType> dbatt = (List<AttributeType>)dsNode.getAttributes().getAttribute();
        AttributeType foundAlias = null;
        for(AttributeType a : dbatt)
        {
           if ((a.getAlias()!=null)&& (!a.getAlias().trim().isEmpty()))           
                if (jsonAttr.getName().compareToIgnoreCase(a.getAlias()) == 0)
                {
                    foundAlias=new AttributeType();
                    AttributeTypeHelper.copyAttribute(foundAlias,a);
                    foundAlias.setName(a.getName());
                    break;          
                }
         }
        AttributeType theAttr = foundAlias!=null?foundAlias:jsonAttr;
        if (theAttrs!=null && theAttrs.size()>0)
         for(JSONColumnsType.Attribute a : theAttrs)
        {
          if (theAttr.getName().compareToIgnoreCase(a.getName()) == 0)
          {
              theDataGuideInfoType = a.getDataGuideInfo();
              break;
          }
        }
     return theDataGuideInfoType;   
     }


    @Override
    public String getHelpTopic() {
        // Help topic identifier for this node type.
        return "datasource_node";
    }

    @Override
    public URL getNodeIcon() {
        // ClassLoader.getResource returns null when the resource path from WorkflowEditorLrb is
        // not found.
        URL srcURL = this.getClass().
            getClassLoader().getResource(WorkflowEditorLrb.get("WORKFLOW_DATA_SOURCE_SVG"));
        return srcURL;
    }

    @Override
    public Icon getExplorerIcon() {
        return UIResourceHelper.getImageIcon(this.getClass(),WorkflowEditorLrb.get("PALETTE_DATA_SOURCE_ICON"));
    }
    
    /**
   * Returns the source definitions
   * @return ArrayList a list of parameterized source definitions
   */
    @Override
    public ArrayList<SourceDefinition> getLineageSources() {
        // Always exactly one source, the node's table typed TABLE_OR_VIEW, the same object
        // generateCode registers as a parameterized source.
        ArrayList<SourceDefinition> sources = new ArrayList<SourceDefinition>();
        DataSourceNodeType data = (DataSourceNodeType)getData();
        sources.add(new SourceDefinition(this,
         data.getSourceTable().getSchema(), data.getSourceTable().getName(), DatabaseObjectType.TABLE_OR_VIEW));

        return sources;
    }

}
