/*
 * Models a workflow step that writes its upstream data out as a database table or view, keeping
 * the output column list (name, alias, data type, key and index flags, status) in its schema data
 * object. New nodes get defaults in initNewInstance. Validation then reconciles the columns with
 * the parent data provider: it reloads them in auto-spec mode and otherwise marks missing ones.
 * Column and JSON changes go to the undo filter as complex properties, which getProperty and
 * setProperty read and apply by string key. generateSQLExpression builds the aliased SELECT,
 * generateCode fills CREATE TABLE, INDEX, INSERT and ALTER (or CREATE VIEW) placeholders in a code
 * template, and the lineage methods replace the input-source placeholder with this node's table or
 * parameter name.
 */
package oracle.dmt.dataminer.workflow.model;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;

import oracle.dmt.dataminer.controls.JSONHelper;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.utils.AttributeTypeHelper;
import oracle.dmt.dataminer.utils.ConverterHelper;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.OdmrSDMUndoFilter;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;
import oracle.dmt.dataminer.workflow.WorkflowUtils;
import oracle.dmt.dataminer.workflow.codegen.CodeTemplate;
import oracle.dmt.dataminer.workflow.codegen.DatabaseObjectType;
import oracle.dmt.dataminer.workflow.codegen.ParameterizedSourceDefinition;
import oracle.dmt.dataminer.workflow.codegen.ParameterizedSourceDefinitions;
import oracle.dmt.dataminer.workflow.codegen.SQLDefinition;
import oracle.dmt.dataminer.workflow.codegen.SourceDefinition;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.Attributes;
import oracle.dmt.dataminer.workflow.xmlschema.AutoSpecType;
import oracle.dmt.dataminer.workflow.xmlschema.CreateTableNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.CreateTableOptionsType;
import oracle.dmt.dataminer.workflow.xmlschema.DBAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.DBColumnType;
import oracle.dmt.dataminer.workflow.xmlschema.DataGuideInfoType;
import oracle.dmt.dataminer.workflow.xmlschema.DataGuideSettingsType;
import oracle.dmt.dataminer.workflow.xmlschema.DataGuideType;
import oracle.dmt.dataminer.workflow.xmlschema.JSONColumnsType;
import oracle.dmt.dataminer.workflow.xmlschema.MessageEnumType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.ide.Context;

/**
 * This class provides model layer data access functionality for CreateTableNode. It is 
 * paired up with its XMLSchema data model class to implement various 
 * model layer interfaces and action handling used by the node.  
 */
public final class CreateTableNode extends AbstractTransformNode implements DataConsumer
{
    /**
     * Used only to log the failure to get a default output table name in initNewInstance.
     */
    private static final Logger theLogger = Logger.getLogger(CreateTableNode.class.getName());
    /**
     * Longest output table name validate accepts when expanded object names are off; a
     * 31-character name fails with CREATE_TABLE_NAME_TOO_LONG.
     */
    private static final int MAXIMUM = 30 ;
    /**
     * Longest output table name accepted when SQLHelper reports expanded object names enabled; a
     * 129-character name fails with CREATE_TABLE_NAME_TOO_LONG_EX.
     */
    private static final int MAXIMUM_EX = 128 ;

    /**
     * Localized key for the whole DBAttributes column list; it is also the complex property name
     * excecuteInputColumnsTxn records for undo, so getProperty and setProperty must keep handling
     * it.
     */
    public static final String INPUT_COLUMNS = NodeMessagesLrb.get("CREATE_TABLE_INPUT");
    public static final String TABLE_SPEC = NodeMessagesLrb.get("CREATE_TABLE_SPEC");
    /**
     * Key for the CreateTableOptionsType holding compression and logging choices that generateCode
     * passes to the CREATE TABLE builder.
     */
    public static final String CREATE_TABLE_OPTIONS = NodeMessagesLrb.get("CREATE_TABLE_OPTIONS");
    /**
     * These four keys carry a single DBColumnType as value; setProperty finds the stored column
     * with the same name and copies over only the field the key names.
     */
    public static final String ATTR_ALIAS_CHANGED = "attrTableAliasChange";
    public static final String DATA_TYPE_CHANGED = "attrTabldatatypeChange";
    public static final String ATTR_INDEX = "attrIndex";
    public static final String ATTR_KEY = "attrKey";
    /**
     * Keys of the entries inside the map that getProperty(CREATE_TABLE_PROPERTIES) builds and
     * setProperty(CREATE_TABLE_PROPERTIES) reads back.
     */
    public static final String AUTO_SPEC = "autoSpec";
    public static final String IS_TABLE = "isTable";
    public static final String TABLE_NAME = "tableName";
    public static final String CREATE_TABLE_PROPERTIES = "createTableProperties";
    /**
     * Replaces the whole DBAttributes like INPUT_COLUMNS; refactorAttributes records its renamed
     * column list under this key.
     */
    public static final String REFACTOR_DB_COLUMNS = "refactorDbColumns";

    public CreateTableNode(String id, NodeType nodeType, Context context)
    {
        super(id, nodeType, context);
    }

    @Override
    public String getDefaultName() {

        // The default node name is the output table name, which initNewInstance fills from the
        // workflow.
        return ((CreateTableNodeType) getData()).getTableName();
    }

    @Override
    public void initNewInstance(Context context) {

        // The superclass runs first so the data object exists before its fields are set below.
        super.initNewInstance(context);

        CreateTableNodeType cNtype = (CreateTableNodeType) getData();

        // Set a few defaults on node init. 

        // Initialize DBAttributes here to prevent NullPointerException
        DBAttributes dbAttrs = new DBAttributes(); // simply initialize defaults
        List<DBColumnType> dbColumns = dbAttrs.getDBAttribute(); // creates the column list
        cNtype.setDBAttributes(dbAttrs); // set defaults here. 

        cNtype.setTable(true); // default is to CREATE TABLE over CREATE VIEW
        cNtype.getCacheSettings().setUseFullData(false); // default not to use full training data
        // An empty JSON column list lets later code read getJSONColumns().getAttribute() for a new
        // node and get an empty list.
        cNtype.setJSONColumns(new JSONColumnsType());
        DataGuideSettingsType dataguideSettings = new DataGuideSettingsType();
        // Data guides are generated by default within the row and value limits below.
        dataguideSettings.setGenerate(true);
        dataguideSettings.setNumberOfRows(2000L); // Default 2000 rows processed
        dataguideSettings.setNumberOfValues(10000L); // Default 10000 values per column

        cNtype.setDataGuideSettings(dataguideSettings);
        // generateCode still builds its own compression and NOLOGGING defaults if these options
        // are later set to null.
        cNtype.setCreateTableOptions(MetaDataHelper.createDefaultTableOptions());
        
        String sqlExpression = "";
        // The node stays INVALID until validate finds columns and an acceptable table name.
        cNtype.setStatus(NodeStatusType.INVALID);
        try {
        	// On failure the exception is only logged; the node is still created, but no table
        	// name is set here.
        	cNtype.setTableName(WorkflowUtils.getNewOutputTableNameWfid(context));
        }
        catch (Exception e) {
            theLogger.log(Level.SEVERE, e.getMessage(), e);
        }
    }

    @Override
    public Attributes getAttributes() {
        
        // Exposes the columns downstream as plain attributes. Key and index flags are not carried
        // over.
        CreateTableNodeType data = (CreateTableNodeType) getData();
        DBAttributes dbAttributes = data.getDBAttributes();
        List<DBColumnType> dbAttributeList = dbAttributes.getDBAttribute();
        Attributes attributes = new Attributes();
        for (DBColumnType dbAttribute : dbAttributeList) {
            
            AttributeType attribute = new AttributeType();
            // The alias wins over the name, so a column NAME aliased CUST appears downstream as
            // CUST.
            attribute.setName((dbAttribute.getAlias() == null) ? dbAttribute.getName() : dbAttribute.getAlias());
            attribute.setDataType(dbAttribute.getDataType());
            attribute.setDataTypeQualifier(dbAttribute.getDataTypeQualifier());
            attribute.setStatus(dbAttribute.getStatus());
            attributes.getAttribute().add(attribute);
        }

        return attributes;
    }
    
    /**
     * Returns the top level alias. Top level is the first attribute which was renamed.
     * If the attribute didn't change it will return the same alias name.
     * The first attributes Map which is supposed to follow this scenario:
     *  {F2=F20, F25=F2, F5=F25, F50=F5}
     *
     * @param aliasDictionary A Map with alias list.
     * @param jsonAttr The JSON attribute name.
     * 
     * @return The top level aliases for the {@code attribute}
     */
    public static String getJsonAttributeNameFromAlias(Map<String, String> aliasDictionary, String jsonAttr) {
        // Follows a chain of alias mappings to its end. With {F2=F20, F25=F2, F5=F25, F50=F5} and
        // jsonAttr F50, the first lookup gives F5 and removes F50 from the map. The loop then goes
        // F5 to F25, F25 to F2 and F2 to F20, and stops because F20 has no entry, so F20 is
        // returned. A name with no entry, or an empty map, returns jsonAttr unchanged. The loop
        // ends only when a lookup misses.
        String topParent = jsonAttr;
        if (aliasDictionary.isEmpty())
            return topParent;
        String attr = aliasDictionary.get(jsonAttr);
        if (attr != null) {
            // Removes the starting key from the caller's map, so the map passed in is changed by
            // this call.
            aliasDictionary.remove(jsonAttr);
            topParent = attr;
        }
        while (null != attr) {
            attr = aliasDictionary.get(attr);
            if (attr != null)
                topParent = attr;
        }

        return topParent;
    }

        
    /**
     * Returns the data guide for {@code attribute}
     *
     * @param attribute The JSON Column attribute
     * @param numValuesProcessed The number of data processed.
     * 
     * @return {@code DataGuideType} for {@code attribute}
     */
    @Override
    public DataGuideType getJSONAttrDataGuide(AttributeType attribute, Integer numValuesProcessed) {
        // Resolves an alias back to the stored column name, then looks for a finished data guide
        // among the stored JSON column entries, and falls back to the superclass when none is
        // found.
        CreateTableNodeType ntype = (CreateTableNodeType) getData();
        DataGuideType dataGuide = null;
        List<JSONColumnsType.Attribute> attributes = null;
        if (ntype.getJSONColumns() != null) {
            attributes = ntype.getJSONColumns().getAttribute();
        }
        // Treat alias case.  In which case the search name is the alias.
        AttributeType tmpAttribute = null;
        // JSON column entries are stored under the underlying column name, so a displayed alias
        // must be mapped back. Matching ignores case and skips blank aliases. The first match
        // wins, and a temporary copy takes the real name so the stored column is not renamed.
        for (DBColumnType dbColumn : ntype.getDBAttributes().getDBAttribute()){
            if (dbColumn.getAlias() != null && !dbColumn.getAlias().trim().isEmpty()) {
                if(attribute.getName().compareToIgnoreCase(dbColumn.getAlias()) == 0) {
                    tmpAttribute = new AttributeType();
                    AttributeTypeHelper.copyAttribute(tmpAttribute, dbColumn);
                    tmpAttribute.setName(dbColumn.getName());
                    break;
                }
            }
        }
        AttributeType jsonAttribute;
        if (tmpAttribute != null) {
            jsonAttribute = tmpAttribute;
        } else {
            jsonAttribute = attribute;
        }
        
        // Only an entry whose name matches, whose info is present and whose status is COMPLETE or
        // WARNING is used, and the first such entry ends the search.
        if (attributes != null && attributes.size() > 0) {
            for (JSONColumnsType.Attribute attrType : attributes) {
                if (jsonAttribute.getName().compareToIgnoreCase(attrType.getName()) == 0 && attrType.getDataGuideInfo() != null) {
                    if(attrType.getDataGuideInfo().getStatus() == ModelStatusType.COMPLETE || 
                        attrType.getDataGuideInfo().getStatus() == ModelStatusType.WARNING) 
                    {
                        // A custom data guide takes priority over the system one. It is copied so
                        // that callers editing the result do not change the stored guide.
                        if (attrType.getDataGuideInfo().getCustom() != null) {
                            // make a copy
                            dataGuide = (DataGuideType)MetaDataHelper.copyMetadataObject(attrType.getDataGuideInfo().getCustom().getDataGuide());
                            // numValuesProcessed is a local parameter; its new value matters only
                            // if the superclass fallback below still runs.
                            numValuesProcessed = null;
                        } else if (attrType.getDataGuideInfo().getSystem() != null) {
                            DataGuideInfoType dataGuideInfoType = attrType.getDataGuideInfo();
                            dataGuide = dataGuideInfoType.getSystem().getDataGuide();
                            // System info may hold only a reference to a data guide table, in
                            // which case the guide is loaded from that table.
                            if (dataGuide == null) {
                                //get the dataguide from table
                                String dgTableName = dataGuideInfoType.getSystem().getDataGuideTable();
                                dataGuide = MetaDataHelper.getDataGuide(getContext(), dgTableName);
                            }
                            numValuesProcessed = attrType.getDataGuideInfo().getSystem().getNumValuesProcessed().intValue();
                        }
                        break;
                    }
                }
            }
        }
        
        
        // Reached when no stored entry qualified or the stored guide was null; the resolved column
        // name, not the alias, is passed on.
        if(dataGuide == null) {
            dataGuide = super.getJSONAttrDataGuide(jsonAttribute, numValuesProcessed);
        }
        return dataGuide;
    }


    /**
     * Returns the dataguide info for {@code attribute}  This is needed to deal properly with
     * the display to refresh data guides.
     *
     * @param attribute The JSON Column attribute
     * 
     * @return {@code DataGuideInfoType} for {@code attribute}
     */
    @Override
    public DataGuideInfoType getJSONAttrDataGuideInfoType(AttributeType attribute) {
        // Uses the same alias-to-name resolution as getJSONAttrDataGuide so the display and data
        // guide lookups agree on which entry belongs to a column.
        CreateTableNodeType ntype = (CreateTableNodeType) getData();
        List<JSONColumnsType.Attribute> attributes = null;
        if (ntype.getJSONColumns() != null) {
            attributes = ntype.getJSONColumns().getAttribute();
        }
        
        // Treat alias case.  In which case the search name is the alias.
        AttributeType tmpAttribute = null;
        for (DBColumnType dbColumn : ntype.getDBAttributes().getDBAttribute()) {
            if (dbColumn.getAlias() != null && !dbColumn.getAlias().trim().isEmpty()) {
                if(attribute.getName().compareToIgnoreCase(dbColumn.getAlias()) == 0) {
                    tmpAttribute = new AttributeType();
                    AttributeTypeHelper.copyAttribute(tmpAttribute, dbColumn);
                    tmpAttribute.setName(dbColumn.getName());
                    break;
                }
            }
        }
        AttributeType jsonAttribute;
        if (tmpAttribute != null) {
            jsonAttribute = tmpAttribute;
        } else {
            jsonAttribute = attribute;
        }

        DataGuideInfoType dataGuideInfo = null;
        if (attributes != null && attributes.size() > 0) {
            for (JSONColumnsType.Attribute attrType : attributes) {
                // Unlike getJSONAttrDataGuide, the status is not checked here, so pending or
                // failed guide info is returned and the display can offer a refresh. A null info
                // on the matching entry still falls back to the superclass.
                if (jsonAttribute.getName().compareToIgnoreCase(attrType.getName()) == 0) {
                    dataGuideInfo = attrType.getDataGuideInfo();
                    break;
                }
            }
        }
        if (dataGuideInfo == null) {
            dataGuideInfo = super.getJSONAttrDataGuideInfoType(jsonAttribute);
        }
        return dataGuideInfo;
    }

    
    /**
     * Builds the SELECT expression over the input source for the configured columns and aliases.
     */
    @Override
    public String generateSQLExpression()
    {
        // Builds the column list from the stored DB columns. For columns AGE (no alias) and NAME
        // aliased CUST, the text before wrapping is SELECT, a newline, "AGE", a comma and newline,
        // "NAME" AS "CUST", a newline, then FROM {INPUT_SOURCE}, with an inline hint after SELECT
        // when SQLHelper enables it.
        CreateTableNodeType ntype = (CreateTableNodeType) getData();
        DBAttributes dbAttrs = ntype.getDBAttributes();
        StringBuilder colStatement = new StringBuilder();
        colStatement.append("SELECT \n" + (SQLHelper.generateSQLInlineHint(getContext())?"/*+ inline */ ":""));
        if (dbAttrs != null) {
            List<DBColumnType> dbColumns = dbAttrs.getDBAttribute();
            if (dbColumns != null && dbColumns.size() > 0) {
                for (int i = 0; i < dbColumns.size(); i++) {
                    String delimitedWithDoubleQoute = null;
                    // Names are double quoted unless they already are, which keeps their case and
                    // special characters exact in Oracle SQL.
                    if (!StringUtils.isDoubleQuotedString(dbColumns.get(i).getName())) {
                        delimitedWithDoubleQoute = "\"" + dbColumns.get(i).getName()
                                + "\"";
                    } else {
                        delimitedWithDoubleQoute = dbColumns.get(i).getName();
                    }
                    colStatement.append(delimitedWithDoubleQoute);
                    String colAlias = dbColumns.get(i).getAlias();
                    // A null or empty alias adds no AS clause, so the column keeps its source
                    // name.
                    if (colAlias != null && ! colAlias.isEmpty()) {
                        String col_out = colAlias;
                        if (!StringUtils.isDoubleQuotedString(col_out)) {
                            col_out = "\"" + colAlias + "\"";
                        }
                        colStatement.append(" AS ").append(col_out);
                    }
                    // SQL comma for column enumeration and line wrapping
                    if (i < (dbColumns.size() - 1)) {
                        colStatement.append(",\n");
                    }
                    else {
                        colStatement.append("\n");
                    }
                }
            }
        }
        // The placeholder is filled in later by getInternalStackedSQL or getLineageSQLDefinition
        // with the real source.
        colStatement.append(" FROM {INPUT_SOURCE}");
        return wrapExpressionInWithClause(colStatement.toString());
    }
    
    /**
     * Generate the DBMS specific SQL String for the create table or create view statement
     * 
     * @param context contains connection
     * 
     * @param paramterizedSourceDefinitions collection of parameterized source definitions
     * 
     * @param body parameterized template 
     * 
     * @return body template updated with expression to create the table or view
     */
    @Override
    public String generateCode(Context context, ParameterizedSourceDefinitions paramterizedSourceDefinitions, String body){
        
        // Fills the body template for either a table or a view, depending on the stored isTable
        // flag.
        String dbaSchema = null ;
        
        CreateTableNodeType ntype = (CreateTableNodeType) getData();
        String tableName = ntype.getTableName();
        dbaSchema = ConnectionFolder.getUserAccountName(context);
        DatabaseObjectType tableType = ntype.isTable() ? DatabaseObjectType.CREATE_TABLE : DatabaseObjectType.CREATE_VIEW;
        //Add parameterized source definition to map 
        paramterizedSourceDefinitions.addParameterizedSourceDefinition(this, dbaSchema, tableName, tableType );
        
        // Reads column metadata for the output table name and matches each configured column by
        // name, falling back to the alias. When the alias matches, the metadata is given both the
        // source name and the alias, so the generated SQL can map one to the other.
        Map<String, DatabaseMetadataUtils.ColumnInfo> metadataColumns = DatabaseMetadataUtils.getColumnInfo(context, tableName);
        DBAttributes dbAttributes = ntype.getDBAttributes();
        List<DBColumnType> dbColumns = dbAttributes.getDBAttribute();
        List<DatabaseMetadataUtils.ColumnInfo> columnsInfo = new ArrayList<DatabaseMetadataUtils.ColumnInfo> (metadataColumns.size());
        
        for (DBColumnType dbColumn : dbColumns) {
            String key = dbColumn.getKey();
            String index = dbColumn.getIndex();
            DatabaseMetadataUtils.ColumnInfo columnInfo = metadataColumns.get(dbColumn.getName());
            if(columnInfo == null && StringUtils.isNotEmpty(dbColumn.getAlias())){
                columnInfo = metadataColumns.get(dbColumn.getAlias());
                columnInfo.setColumnName(dbColumn.getName());
                columnInfo.setColumnAlias(dbColumn.getAlias());
            }
            // Key and index flags come from the node's columns, not from the database metadata.
            columnInfo.setPrimaryKey(key);
            columnInfo.setIndex(index);
            
            columnsInfo.add(columnInfo);
        }
        
        String parameterizedTableName = paramterizedSourceDefinitions.getParmNameWithAmpersand(this, dbaSchema, tableName, tableType);
        AbstractNode dataProviderNode = findParentNode();
       // Written as a fragment of a quoted SQL string: the closing and reopening single quotes
       // splice a getInputSource call on the parent node's metadata id into the text.
       String selectExpressionTemplate = "SELECT * FROM ' ||getInputSource('" +dataProviderNode.getMetadataId()+"')||'";
       URL sqlResource = null;
       if(ntype.isTable()){
            //CREATE TABLE  statement template
           
           String tableHint = this.getParallelHint(context, AbstractNode.HintType.HINT_TYPE_TABLE, false);
           // Separate parallel hints are taken for the table DDL, the INSERT and the SELECT
           // feeding it.
           String insertHint = this.getParallelHint(context, AbstractNode.HintType.HINT_TYPE_INSERT, true);
           String queryHint = this.getParallelHint(context, AbstractNode.HintType.HINT_TYPE_QUERY, false);
           CreateTableOptionsType createTableOptions = ntype.getCreateTableOptions();
           // With no stored options, the default machine compression and NOLOGGING are used.
           if(createTableOptions == null){
               createTableOptions = new CreateTableOptionsType();
               createTableOptions.setTableCompression(MetaDataHelper.defaultTableCompressionMachine());
               createTableOptions.setLogging("NOLOGGING");
           }

           Map<String, String> cache_opts = getInMemorySettings(context);
           String isInMemory = cache_opts.get("IN_MEMORY_ON");
           // An absent or empty IN_MEMORY_ON setting means off; otherwise Boolean.parseBoolean
           // applies, so only "true" in any letter case turns it on.
           boolean inMemoryOn = (isInMemory== null || isInMemory.isEmpty()) ? false : Boolean.parseBoolean(isInMemory);
           String compressionMethod = cache_opts.get("COMPRESSION_METHOD");
           String priorityLevel = cache_opts.get("PRIORITY_LEVEL");
           // The result map holds the table DDL under CREATE_STATEMENT and the index DDL under
           // CREATE_INDEX.
           Map<String, StringBuilder> sql = SQLHelper.buildCreateTableSQL(context, columnsInfo, parameterizedTableName , 
                   tableHint,
                   createTableOptions.getTableCompression(),
                   createTableOptions.getLogging());
           
           // Only the CREATE statement has its single quotes escaped, since the template embeds it
           // in a SQL string literal; the index SQL is inserted as is.
           body = CodeTemplate.updateBodyTemplate(body, "<CREATE_TABLE_SQL_EXPRESSION>", 
                   StringUtils.escapeSingleQuotesForSQL(sql.get("CREATE_STATEMENT").toString()));
           body = CodeTemplate.updateBodyTemplate(body, "<CREATE_INDEX_SQL_EXPRESSION>", sql.get("CREATE_INDEX").toString());
           //Populate data into table
           body = CodeTemplate.updateBodyTemplate(body, "<INSERT_SQL_EXPRESSION>", 
                   SQLHelper.populateCreatedTableSQL(context, columnsInfo, parameterizedTableName , 
                   selectExpressionTemplate, 
                   dataProviderNode,
                   insertHint,
                   queryHint));
           // The in-memory settings read above are applied as an ALTER TABLE step after the data
           // is loaded.
           body = CodeTemplate.updateBodyTemplate(body, "<ALTER_SQL_EXPRESSION>",
                   SQLHelper.alterTableInMemorySQL(context, parameterizedTableName, 
                   inMemoryOn, compressionMethod, priorityLevel));
           body = CodeTemplate.updateBodyTemplate(body, "<CREATE_TABLE_NAME>", parameterizedTableName);
       }else{
           //CREATE VIEW statement template
           body = CodeTemplate.updateBodyTemplate(body, "<CREATE_VIEW_SQL_EXPRESSION>", 
                  SQLHelper.buildCreateViewSQL(context, columnsInfo, parameterizedTableName, selectExpressionTemplate, getParallelHint(context, AbstractNode.HintType.HINT_TYPE_QUERY, false)));
           body = CodeTemplate.updateBodyTemplate(body, "<CREATE_VIEW_NAME>", parameterizedTableName);
       }

        return body;
    }
    
    
    @Override
    public boolean validate(boolean markComplete)
    {
        // Snapshots the columns and JSON entries, reconciles the columns with the parent, and
        // prunes JSON entries whose column is gone or not VALID. It records old and new state for
        // undo, then checks the columns and table name and sets the node state.
        boolean isValid = super.validate(markComplete);

        CreateTableNodeType ntype = (CreateTableNodeType) getData();
        // Snapshot taken before validateAttributes changes the live columns, so the undo entry can
        // restore the previous list.
        DBAttributes modelTmpAttrs = new DBAttributes();
        List<DBColumnType> tmpColumns = modelTmpAttrs.getDBAttribute();
        if(ntype.getDBAttributes()!=null)
            copyDBColumnType(tmpColumns, ntype.getDBAttributes().getDBAttribute());
        
        
        // Two separate copies are made: one stays as the undo snapshot and the other is pruned
        // below.
        JSONColumnsType jsonColumnsUndo = JSONHelper.copyJSONColumnsType(ntype.getJSONColumns());
        JSONColumnsType jsonColumns = JSONHelper.copyJSONColumnsType(ntype.getJSONColumns());
        // Reloads the columns from the parent in auto-spec mode, or marks absent columns MISSING
        // otherwise.
        validateAttributes();
        // Remove the Invalid attributes from JSONColumns
        DBAttributes dbAttributes = ntype.getDBAttributes();
        Map<String, DBColumnType> dbAttributeMap = new HashMap<String, DBColumnType>();
        // Keyed by column name; if two columns share a name, the later one is kept.
        for (DBColumnType dbAttribute : dbAttributes.getDBAttribute()) {
            //Map with key as attribute name
            dbAttributeMap.put(dbAttribute.getName(), dbAttribute);
        }

        List<JSONColumnsType.Attribute> invalidAttributeList = new ArrayList<>();
        // A JSON entry is dropped when no column has its name or that column's status is anything
        // other than VALID.
        for (JSONColumnsType.Attribute jsonAttribute : jsonColumns.getAttribute()) {
            
            if (null == dbAttributeMap.get(jsonAttribute.getName())) {
                invalidAttributeList.add(jsonAttribute);
            } 
            else {
                DBColumnType curDBAttribute = dbAttributeMap.get(jsonAttribute.getName());
                if (!curDBAttribute.getStatus().equals(AttributeStatus.VALID)) { 
                    invalidAttributeList.add(jsonAttribute);
                }
            }
        }

        if (!invalidAttributeList.isEmpty() && !jsonColumns.getAttribute().isEmpty()) {
            jsonColumns.getAttribute().removeAll(invalidAttributeList);
        }
        // Hands the new columns, pruned JSON entries and SQL regeneration to the undo filter as
        // one change, with the snapshots as the old data.
        excecuteInputColumnsTxn(ntype.getDBAttributes(), modelTmpAttrs, jsonColumns, jsonColumnsUndo);
        
        // False if some columns need to be deleted
        if (null != ntype.getDBAttributes() && null != ntype.getDBAttributes().getDBAttribute() && !ntype.getDBAttributes().getDBAttribute().isEmpty()) {
            if(null != ntype.getDBAttributes() && null != ntype.getDBAttributes().getDBAttribute() && !ntype.getDBAttributes().getDBAttribute().isEmpty()) {
                for (DBColumnType dbAttr : ntype.getDBAttributes().getDBAttribute()) {
                    if (false == dbAttr.getStatus().equals(AttributeStatus.VALID)) {
                        isValid = false;
                        addMessage("DATASRC_INVALID_ATTR", MessageEnumType.WARNING);
                        break;
                    }

                }
            }
        }
        else{
            isValid = false;
            addMessage("CREATE_TABLE_INCOMPLETE", MessageEnumType.INCOMPLETE);
        }
        
        String tableName = ntype.getTableName();
        // An unquoted table name containing a dot, such as SCHEMA.T, is rejected; a double-quoted
        // name skips this check.
        if(!(StringUtils.isDoubleQuotedString(tableName)) && !StringUtils.containsNoDot(tableName)){
            isValid = false;
            addMessage("CREATE_TABLE_INVALID_OUPUT_TABLE_NAME", MessageEnumType.INCOMPLETE);
        }
        
        // The allowed table name length depends on whether expanded object names are enabled
        if (SQLHelper.isExpandedObjNameEnabled(getContext())) {
            if (tableName.length()  > MAXIMUM_EX){
                isValid = false;
                addMessage("CREATE_TABLE_NAME_TOO_LONG_EX", MessageEnumType.INCOMPLETE);
            }
        } 
        else if( tableName.length() > MAXIMUM){
            isValid = false;
            addMessage("CREATE_TABLE_NAME_TOO_LONG", MessageEnumType.INCOMPLETE);
        }

        // Update the node state
        setState(isValid);
        
        // Perform child validation if node is auto spec, which means that the model will be updated
        // during validation process, or when markComplete is set.
        if(isAutoSpec(ntype) || markComplete == true) {
            this.validateChildren();
        }
        
        return isValid;
    }
    
        
        
        
    /**
     * General implementation to support complex and inheritable property reading. In this implementation
     *   Complex properties can be read from the node complex property system such as alias properties
     */
    @Override
    public Object getProperty(String key)
    {
        // Returns live node data for keys this node owns and defers all other keys to the
        // superclass.
        CreateTableNodeType ntype = (CreateTableNodeType) getData();
        Object result;

        //Return input column structure
        if (key.equals(INPUT_COLUMNS))
        {
            result = ntype.getDBAttributes();
        }

        //Return table options
        else if (key.equals(CREATE_TABLE_OPTIONS)) {
            result = ntype.getCreateTableOptions();
        }

        //Return JSON columns
        else if (key.equals("JSONColumnsType")) {
            result =ntype.getJSONColumns();
        }

        //Return JSON Data Guide settings
        else if (key.equals("jsonDataGuideSettings")) {
            result = ntype.getDataGuideSettings();
        }

        else if (key.equals(CREATE_TABLE_PROPERTIES)) {
            // Bundles every setting under the same keys that setProperty(CREATE_TABLE_PROPERTIES)
            // reads back.
            Map<String, Object> createTableProperties = new HashMap<String, Object>();
            createTableProperties.put(AUTO_SPEC, ntype.getAutoSpec());
            createTableProperties.put(IS_TABLE, ntype.isTable());
            createTableProperties.put(TABLE_NAME, ntype.getTableName());
            createTableProperties.put(INPUT_COLUMNS, ntype.getDBAttributes());
            createTableProperties.put(CREATE_TABLE_OPTIONS, ntype.getCreateTableOptions());
            createTableProperties.put("JSONColumnsType", ntype.getJSONColumns());
            createTableProperties.put("jsonDataGuideSettings", ntype.getDataGuideSettings());
            result = createTableProperties;
        }
         else if (key.equals("SQL_EXPRESSION")) {
            // Returns the stored SQL expression; it is not regenerated here.
            result = getSQLExpression();            
        } else if (key.equals(REFACTOR_DB_COLUMNS)) {
            result = ntype.getDBAttributes(); 
        }
        else {
            //Otherwise pass through to superclass
            result = super.getProperty(key);
        }
        return result;
    }

    /**
     * Return the JAXB data value for the given property.  Property is a
     *   complex property with child elements that can be addressed individually to alter the
     *   structure explicitly, or as a whole.  Once the complex property key is resolved,
     *   the base model getProperty is called which can handle basic properties.
     */
    @Override
    public Object getProperty(ComplexProperty complexProperty)
    {
        Object result = null;
        // For complex properties this returns the value to restore, taken from the property's old
        // data rather than the node, except for the three simple settings read directly.
        if (complexProperty.getPropertyName().equals(AUTO_SPEC)) {
            result = ((CreateTableNodeType) getData()).getAutoSpec();
        } else if (complexProperty.getPropertyName().equals(IS_TABLE)) {
            result = ((CreateTableNodeType) getData()).isTable();
        } else if (complexProperty.getPropertyName().equals(TABLE_NAME)) {
            result = ((CreateTableNodeType) getData()).getTableName();
        } else if(complexProperty.getPropertyName().equals(ATTR_ALIAS_CHANGED) || 
                complexProperty.getPropertyName().equals(DATA_TYPE_CHANGED) || 
                complexProperty.getPropertyName().equals(ATTR_INDEX) || 
                complexProperty.getPropertyName().equals(ATTR_KEY)) 
        {
            // A per-column property returns its old-data column only while a stored column with
            // the same name still exists, and null otherwise.
            CreateTableNodeType ntype = (CreateTableNodeType) getData();
            DBColumnType newDbAttribute = (DBColumnType) complexProperty.getOldData();
            boolean found = false;
            for (DBColumnType dbAttribute : ntype.getDBAttributes().getDBAttribute()){
                newDbAttribute = (DBColumnType) complexProperty.getOldData();
                if (dbAttribute.getName().equals(newDbAttribute.getName())) {
                    found = true;
                    break;
                }
            }
            
            result = (found)? newDbAttribute: null ;
        }else if (complexProperty.getPropertyName().equals(INPUT_COLUMNS) ||
                complexProperty.getPropertyName().equals("JSONColumnsType") ||
                complexProperty.getPropertyName().equals(CREATE_TABLE_OPTIONS) || 
                complexProperty.getPropertyName().equals("jsonDataGuideSettings") ||
                complexProperty.getPropertyName().equals(REFACTOR_DB_COLUMNS) ||
                complexProperty.getPropertyName().equals("SQL_EXPRESSION")                
                ) {
            // Whole-object properties return their old data as is.
            result = complexProperty.getOldData();
        }
        else {
            result = super.getProperty(complexProperty);
        }
        return result;
    }
    
    /**
     * Set a property of the node.  Properties not handled here are passed
     *   to the superclass.
     */
    @Override
    public void setProperty(String key, Object value) {
        // The old table name and node name are read before any change, so the renaming rule below
        // compares against values from before this call.
        CreateTableNodeType ntype = (CreateTableNodeType) getData();
        String inputTableName = ntype.getTableName();
        String nodeName = ntype.getName();
        if (key.equals(INPUT_COLUMNS))
        {
            ntype.setDBAttributes((DBAttributes)value);
        }
        else if (key.equals(CREATE_TABLE_OPTIONS)) {
            ntype.setCreateTableOptions((CreateTableOptionsType)value);
        }

        else if (key.equals("JSONColumnsType")) {
            ntype.setJSONColumns((JSONColumnsType)value);
        } else if (key.equals("jsonDataGuideSettings")) {
            ntype.setDataGuideSettings((DataGuideSettingsType)value);
        } else if (key.equals(REFACTOR_DB_COLUMNS)) {
            ntype.setDBAttributes((DBAttributes)value);
        } else if (key.equals(AUTO_SPEC)) {
            ntype.setAutoSpec((AutoSpecType) value);
        } else if (key.equals(IS_TABLE)) {
            ntype.setTable((Boolean) value);
        } else if (key.equals(TABLE_NAME)) {
            String tableName = (String) value;
            ntype.setTableName(tableName);
            // Change the node name only if the old table name and old node name match
            // or the node has no name
            if((inputTableName == null || inputTableName.equals(nodeName))
                    || (nodeName == null ||"".equals(nodeName)) ){
                ntype.setName(tableName);
            }
        } else if(key.equals(ATTR_ALIAS_CHANGED)) {
            
            // Per-column updates match the stored column by name, not by alias; the alias and data
            // type cases stop at the first match.
            List<DBColumnType> tableAttrList = ntype.getDBAttributes().getDBAttribute();
            DBColumnType newTableAttr = (DBColumnType) value;
            for (DBColumnType oldAttribute : tableAttrList) {
            
                if (oldAttribute.getName().equals(newTableAttr.getName())) {
                    String alias = newTableAttr.getAlias();
                    // A blank alias is stored as null, so generateSQLExpression and getAttributes
                    // fall back to the column name.
                    if (alias != null && alias.trim().isEmpty())
                        alias = null;
                    oldAttribute.setAlias(alias);
                    break;
                }
            }
        }else if(key.equals(DATA_TYPE_CHANGED)) {
            
            List<DBColumnType> tableAttrList = ntype.getDBAttributes().getDBAttribute();
            DBColumnType newTableAttr = (DBColumnType) value;
            for (DBColumnType oldAttribute :tableAttrList) {
                
                if (oldAttribute.getName().equals(newTableAttr.getName())) {

                    String datatype = newTableAttr.getDataType();
                    String dataQualifier = newTableAttr.getDataTypeQualifier();
                    oldAttribute.setDataType(datatype);
                    oldAttribute.setDataTypeQualifier(dataQualifier);
                    break;
                }   
            }
        }else if(key.equals(ATTR_KEY) ) {
            
            List<DBColumnType> tableAttrList = ntype.getDBAttributes().getDBAttribute();
            DBColumnType newTableAttr = (DBColumnType) value;
            String primaryKey = newTableAttr.getKey();
            for (DBColumnType oldAttribute :tableAttrList) {
            
                if (oldAttribute.getName().equals(newTableAttr.getName())) {

                    oldAttribute.setKey(primaryKey);
                    // Key and index are exclusive: setting key to Yes sets index to No. Every
                    // column with the matching name is updated.
                    if("Yes".equals(primaryKey)) {
                        oldAttribute.setIndex("No");
                    }
                }
            }
        } else if(key.equals(ATTR_INDEX)) {
            
            List<DBColumnType>  tableAttrList = ntype.getDBAttributes().getDBAttribute();
            DBColumnType newTableAttr = (DBColumnType) value;
            String index = newTableAttr.getIndex();
            for (DBColumnType dbAttribute : tableAttrList) {
            
                if (dbAttribute.getName().equals(newTableAttr.getName())) {

                    dbAttribute.setIndex(index);
                    // The reverse rule: setting index to Yes sets key to No.
                    if("Yes".equals(index)) {
                        dbAttribute.setKey("No");
                    }
                }
            }
        } else if (key.equals(CREATE_TABLE_PROPERTIES)) {
            // Restores every setting from the bundled map. Only the table options are skipped when
            // absent; the other fields are set even if the map holds null for them.
            Map<String, Object> createTableProperties = ConverterHelper.objectToMapStringObject(value);
            ntype.setAutoSpec(( AutoSpecType)createTableProperties.get(AUTO_SPEC));
            ntype.setTable((Boolean)createTableProperties.get(IS_TABLE));
            String tableName = (String) createTableProperties.get(TABLE_NAME);
            ntype.setTableName(tableName);
            if(((inputTableName == null || inputTableName.equals(nodeName))
                    || (nodeName == null ||"".equals(nodeName)) )){
                ntype.setName(tableName);
            }
            ntype.setDBAttributes((DBAttributes)createTableProperties.get(INPUT_COLUMNS));
            ntype.setJSONColumns((JSONColumnsType) createTableProperties.get("JSONColumnsType"));
            ntype.setDataGuideSettings((DataGuideSettingsType)createTableProperties.get("jsonDataGuideSettings"));
            Object createTableOptions = createTableProperties.get(CREATE_TABLE_OPTIONS);
            if(createTableOptions != null){
                ntype.setCreateTableOptions((CreateTableOptionsType)createTableOptions);
            }
        } else if (key.equals("SQL_EXPRESSION")) {
            // The sentinel SQL_EXPRESSION_GENERATE makes the SQL rebuild from the current columns;
            // any other value is stored as the SQL text.
            boolean isSQLExpression = value != null && value.equals("SQL_EXPRESSION_GENERATE");
            if (isSQLExpression) {
                setSQLExpression(generateSQLExpression());
            } else {
                setSQLExpression((String)value);
            }
        }
        else {
            super.setProperty(key, value);
        }
    }
    
    
    @Override
    public void setNodeReady()
    {
        CreateTableNodeType ntype = (CreateTableNodeType) getData();
        // Refreshes the stored SQL from the current columns before the superclass marks the node
        // ready.
        ntype.setSQLExpression(generateSQLExpression());
        super.setNodeReady();
    }
    
    @Override
    public void handleRemoveConnectionFrom(Node node)
    {
        super.handleRemoveConnectionFrom(node);
        // Revalidates so columns from the removed provider are marked MISSING, or reloaded in
        // auto-spec mode.
        validate(false);
    }
    /**
     * we need to handle the case when a new connection is added from 
     * a DataProvider where there are no columns/attributes 
     *
     * @param node The new source data provider node 
     */
    @Override
    public void handleNewConnectionFrom(Node node) {
        super.handleNewConnectionFrom(node);
        CreateTableNodeType ntype = (CreateTableNodeType) getData();
        DBAttributes dbAttrs = ntype.getDBAttributes();
        if (dbAttrs == null) {
            // initialize missing attributes to avoid a null pointer
            dbAttrs = new DBAttributes();
            ntype.setDBAttributes(dbAttrs);
        }
        // Columns are copied only when the node has none, so reconnecting keeps an existing
        // configuration. The empty DBAttributes recorded as old data lets undo return to no
        // columns, and null JSON arguments mean only the columns and SQL are recorded.
        List<DBColumnType> unknownVars = dbAttrs.getDBAttribute();
        // Copy the provider's attributes when the node has no columns yet
        if (unknownVars.isEmpty() && node instanceof DataProvider) {
            DataProvider odmrNode = (DataProvider) node;
            copyAttributes(unknownVars, odmrNode.getAttributes().getAttribute());
            DBAttributes oldDBAttrs = new DBAttributes();
            excecuteInputColumnsTxn(dbAttrs, oldDBAttrs, null, null);
        }
        validate(false);
    }

    /**
     * The provider's non-blank alias becomes the column name, because that is the name the
     * provider exposes downstream. Each copied column starts VALID with key and index set to No,
     * and source order is kept.
     */
    static private  void copyAttributes( List<DBColumnType> target, List<AttributeType> source){
        //Iterate over the source to preserve original attribute order
        for (AttributeType sourceCol: source) {
            DBColumnType dbAttribute = new DBColumnType();
            String   name = (sourceCol.getAlias() != null && !sourceCol.getAlias().trim().isEmpty()) ? sourceCol.getAlias() : sourceCol.getName();
            dbAttribute.setName(name);
            dbAttribute.setDataType(sourceCol.getDataType());
            dbAttribute.setDataTypeQualifier(sourceCol.getDataTypeQualifier());
            dbAttribute.setStatus(AttributeStatus.VALID);
            dbAttribute.setAnnotation(sourceCol.getAnnotation());
            dbAttribute.setIndex("No");
            dbAttribute.setKey("No");

            target.add(dbAttribute);
        }
    }
    
    /**
     * Counts a column as present only when the name matches and both aliases are non-null and
     * equal, so a column with no alias is never reported as included.
     */
    private static boolean isColumnIncluded(List<DBColumnType> target, AttributeType column) {
        boolean bFound = false;
        for (DBColumnType dbAttribute : target) {
            if(dbAttribute.getName().equals(column.getName())) {
                if(dbAttribute.getAlias()!=null && column.getAlias()!=null && dbAttribute.getAlias().equals(column.getAlias())) {
                    bFound = true;
                    break;
                }
            }
        }
        return bFound;
    }
    
    /**
     * we need to handle the case when a new connection is added from
     * any of the data provider node that might have alised columns
     *
     */
    public static void copyAliasedAttributes(List<DBColumnType> target, List<DBColumnType> source) {
        // Each entry is read as an AttributeType and cast back for its status. Entries already in
        // the target with the same name and alias are skipped; the others keep their status but
        // get key and index reset to No.
        for (AttributeType sourceCol : source) {
            if(isColumnIncluded(target, sourceCol))
                continue;
            DBColumnType dbAttribute = new DBColumnType();
            String name = sourceCol.getName();
            dbAttribute.setName(name);
            String alias = sourceCol.getAlias();
            dbAttribute.setAlias(alias);
            dbAttribute.setDataType(sourceCol.getDataType());
            dbAttribute.setDataTypeQualifier(sourceCol.getDataTypeQualifier());
            AttributeStatus status = ((DBColumnType) sourceCol).getStatus();
            dbAttribute.setStatus(status);
            dbAttribute.setAnnotation(sourceCol.getAnnotation());
            dbAttribute.setIndex("No");
            dbAttribute.setKey("No");
            target.add(dbAttribute);
        }
    }
    
    /**
     * Copies every field, including key and index, into new objects so the copies can be changed
     * without affecting the source list; validate uses this for its undo snapshot.
     */
    public static void copyDBColumnType( List<DBColumnType> target, List<DBColumnType> source) {
        for (DBColumnType sourceCol : source) {
            DBColumnType dbAttribute = new DBColumnType();
            String name = sourceCol.getName();
            dbAttribute.setName(name);
            String alias = sourceCol.getAlias();
            dbAttribute.setAlias(alias);

            dbAttribute.setDataType(sourceCol.getDataType());
            dbAttribute.setDataTypeQualifier(sourceCol.getDataTypeQualifier());
            AttributeStatus status = sourceCol.getStatus();
            dbAttribute.setStatus(status);
            dbAttribute.setAnnotation(sourceCol.getAnnotation());
            String index = sourceCol.getIndex();
            dbAttribute.setIndex(index);
            String key = sourceCol.getKey();
            dbAttribute.setKey(key);

            target.add(dbAttribute);
        }
    }
    
    /**
     * Single-column version of copyDBColumnType, used by reloadAttributesFromDataProvider to save
     * state before the list is cleared.
     */
    private static DBColumnType copyColumn(DBColumnType sourceCol) {
        DBColumnType dbAttribute = new DBColumnType();
        String name = sourceCol.getName();
        dbAttribute.setName(name);
        String alias = sourceCol.getAlias();
        dbAttribute.setAlias(alias);
        dbAttribute.setDataType(sourceCol.getDataType());
        dbAttribute.setDataTypeQualifier(sourceCol.getDataTypeQualifier());
        AttributeStatus status = sourceCol.getStatus();
        dbAttribute.setStatus(status);
        dbAttribute.setAnnotation(sourceCol.getAnnotation());
        String index = sourceCol.getIndex();
        dbAttribute.setIndex(index);
        String key = sourceCol.getKey();
        dbAttribute.setKey(key);
        return dbAttribute;
    }

   
    /**
     * Rebuilds the list from the provider while keeping user settings. With A aliased X and key
     * Yes, and a provider now exposing A and B, the list becomes A and B. A gets its key, index,
     * alias and types back, and the INVALID copy of A is skipped because A with alias X is already
     * present. If A were gone, that INVALID copy would be appended so validate flags it. A null
     * provider leaves only the INVALID aliased copies.
     */
    public static void reloadAttributesFromDataProvider(List<DBColumnType> DBAttr, DataProvider odmrNode) {
        
        Attributes dataProvAttributes = (odmrNode!=null)?odmrNode.getAttributes():null;
        List<AttributeType> dpAttrs =(dataProvAttributes!=null)?dataProvAttributes.getAttribute():null;

        // initialize the aliase column
        List<DBColumnType> aliasedColumns = new ArrayList<DBColumnType>();

        // Save the attributes - keyed after name
        Map<String, DBColumnType> attrsMap = new HashMap<String, DBColumnType>();
        for (DBColumnType col: DBAttr){
            DBColumnType savedCol = copyColumn(col);
            // Only aliased columns are kept as INVALID placeholders; an unaliased column the
            // provider no longer exposes simply disappears.
            if(col.getAlias() != null) {
                DBColumnType aliasedCol = copyColumn(col);
                aliasedCol.setStatus(AttributeStatus.INVALID);
                if(!isColumnIncluded(aliasedColumns, aliasedCol))
                    aliasedColumns.add(aliasedCol);
            }
            attrsMap.put(savedCol.getName(), savedCol);
        }
     
        // Clear list for update
        DBAttr.clear();
        
        // Load the attributes from the data provider
        if(dpAttrs!=null)
            copyAttributes(DBAttr, dpAttrs);
        
        //update the keyIndex decorated information
        for (DBColumnType dbAttribute: DBAttr){
            DBColumnType oldVarDB =attrsMap.get(dbAttribute.getName());
            if(oldVarDB!= null) {
                dbAttribute.setKey(oldVarDB.getKey());
                dbAttribute.setIndex(oldVarDB.getIndex());
                dbAttribute.setAlias(oldVarDB.getAlias());
                // The stored data type and qualifier replace the provider's, so a type chosen on
                // this node survives a reload.
                dbAttribute.setDataType(oldVarDB.getDataType());
                dbAttribute.setDataTypeQualifier(oldVarDB.getDataTypeQualifier());
            }
        }
        if(!aliasedColumns.isEmpty())
            copyAliasedAttributes(DBAttr, aliasedColumns);
    }
    
    /**
    * Updates attributes based on the parent data provider: reloads them for auto spec,
    * otherwise marks columns not found in the data provider as missing.
    */
    private void validateAttributes() {
        
        // Assumes the parent node is a DataProvider; a null parent means every column is marked
        // MISSING outside auto-spec mode.
        CreateTableNodeType ntype = (CreateTableNodeType) getData();
        DataProvider odmrNode = (DataProvider)findParentNode();
        if (isAutoSpec(ntype)) {
            reloadAttributesFromDataProvider(ntype.getDBAttributes().getDBAttribute(), odmrNode);
        } else {
            // validate the attributes
            Attributes dataProvAttributes = (odmrNode != null) ? odmrNode.getAttributes() : null;
            List<AttributeType> attrList = (dataProvAttributes != null) ? dataProvAttributes.getAttribute() : null;
            // Save the attributes - keyed after alias or name
            Map<String, AttributeType> attrsMap = new HashMap<String, AttributeType>();
            if (attrList != null) {
                for (AttributeType col: attrList) {
                    // Provider attributes are keyed by alias when non-blank, matching the names
                    // copyAttributes gives the columns.
                    String name = col.getAlias();
                    if (name == null || name.trim().length() <= 0) {
                        name = col.getName();
                    }
                    attrsMap.put(name, col);
                }
            }
            for (DBColumnType col : ntype.getDBAttributes().getDBAttribute()) {
                AttributeType attrType = attrsMap.get(col.getName());
                // Marks MISSING, and a MISSING column that reappears becomes VALID again.
                if (null == attrType) {
                    col.setStatus(AttributeStatus.MISSING);
                } else if (AttributeStatus.MISSING.equals(col.getStatus())) {
                    col.setStatus(AttributeStatus.VALID);
                }
            }
        }
    }
    
    /**
     * We verify if the current data has the Auto Spec property enabled
     * @param ntype the node data
     * @return true if the node is Auto Spec.
     */
    public static boolean isAutoSpec(CreateTableNodeType ntype){
        
        // A null setting means not auto spec.
        AutoSpecType autoSpec =ntype.getAutoSpec();

        if(autoSpec == null){
            return false;
        }
        else{
            // Only the exact, case-sensitive value Yes counts.
            return (0== autoSpec.value().compareTo("Yes"))?true:false;
        }
    }
  

    private void excecuteInputColumnsTxn(DBAttributes newDbAttributes, DBAttributes oldDbAttributes, JSONColumnsType newJSONColumns, JSONColumnsType oldJSONColumns) {
        // Builds one undoable change from the new and old column lists, optional JSON entries and
        // a deferred SQL rebuild.
        OdmrSDMUndoFilter undoManager = (OdmrSDMUndoFilter) getUndoFilter();
        ComplexProperty cp = new ComplexProperty(INPUT_COLUMNS, newDbAttributes);
        cp.setOldData(oldDbAttributes);

        List<ComplexProperty> pList = new ArrayList<ComplexProperty>();
        pList.add(cp);
        // The JSON entry is recorded only when both lists are given and at least one of them is
        // non-empty.
        if ((newJSONColumns != null && oldJSONColumns != null) && (!newJSONColumns.getAttribute().isEmpty() || !oldJSONColumns.getAttribute().isEmpty())) {
            cp = new ComplexProperty("JSONColumnsType", newJSONColumns);
            cp.setOldData(oldJSONColumns);
            pList.add(cp);
        }
        // Add the SQL_EXPRESSION to the undo stack, will be generated only before do/undo or redo
        cp = new ComplexProperty("SQL_EXPRESSION", "SQL_EXPRESSION_GENERATE");
        cp.setOldData(getSQLExpression());
        pList.add(cp);
        undoManager.prepareUndoComplexPropertyList(this, getContext(), pList);
    }


    /**
     * Replaces the input source placeholder in sqlBuf with this node's table name.
     */
    protected void getInternalStackedSQL(AbstractDataNode parentNode, StringBuffer sqlBuf)
    {
        // The whole condition reduces to returning early when the state is FAILURE or INVALID; any
        // other state goes on to the replacement.
        boolean isValidState =  getState().equals(NodeStatusType.COMPLETE) ||
                                 getState().equals(NodeStatusType.READY) || (!getState().equals(NodeStatusType.FAILURE) && !getState().equals(NodeStatusType.INVALID));
        
        if(!isValidState){
            return;
        }
        
        CreateTableNodeType ntype = (CreateTableNodeType) getData();
        String tbleName = ntype.getTableName();

        // Only the first occurrence is replaced. The generic placeholder gets the double-quoted
        // table name, while the node-specific {INPUT_SOURCE:id} form gets the name without quotes.
        if (sqlBuf.indexOf("{INPUT_SOURCE}") > 0 )
        {
            int len = "{INPUT_SOURCE}".length();
            int idx = sqlBuf.indexOf("{INPUT_SOURCE}");
            sqlBuf.replace(idx, idx +len, "(\""+tbleName +"\")");
        }
        else
        {
            String find="{INPUT_SOURCE:<NodeId>}".replace("<NodeId>", ntype.getId());
            if (sqlBuf.indexOf(find) > 0 )
            {
                int len = find.length();
                int idx = sqlBuf.indexOf(find);
                sqlBuf.replace(idx, idx +len, "("+tbleName +")");

            }
        }
        
    }
      
    
    @Override
    public ArrayList<SourceDefinition> getLineageSources()  throws Exception { 
        
        ArrayList<SourceDefinition>  parentSourceList= new ArrayList<SourceDefinition>(); 
        CreateTableNodeType thisDataNode=  (CreateTableNodeType) this.getData();
        // Lists one source, this node's output in the connection's user schema, typed
        // TABLE_OR_VIEW because either kind may be created.
        ConnectionFolder connectionFolder = ConnectionFolder.getConnectionFolder(getContext());
        String dbaSchema = connectionFolder.getUserAccountName();
     
            SourceDefinition srcTbl = new SourceDefinition(this, dbaSchema, thisDataNode.getTableName(), DatabaseObjectType.TABLE_OR_VIEW);
            parentSourceList.add(srcTbl);
        
        return parentSourceList;
    }
    
    /**
     * Get the sql definition object suitable for lineage SQL 
     * @param intrSQLDef sql from parents
     * @return SQL definition with lineage SQL
     * @throws Exception 
     */
    @Override 
    public SQLDefinition getLineageSQLDefinition(AbstractNode parentNode, SQLDefinition intrSQLDef) throws Exception { 
        
        // Lineage SQL needs the node in COMPLETE or WARNING state.
        if(!canGenerateLineageSQL()) { 
            throw new Exception(NodeMessagesLrb.get("CODE_GEN_ERROR_NODE_STATE_INVALID"));
        } 
        
        CreateTableNodeType ntype = (CreateTableNodeType) this.getData();
        
        StringBuilder sb = intrSQLDef.getSql(); 
        
        
        List<?> lineageSrcDef= intrSQLDef.getSourceDefinitionsForNode(this);
        // Uses the parameter name of the first source definition registered for this node.
        String parmName = ((ParameterizedSourceDefinition) lineageSrcDef.get(0)).getParmNameWithAmpersand();
         
        // Replaces the first generic placeholder with the parameter, or the node-specific one when
        // no generic one is found.
        if (sb.indexOf("{INPUT_SOURCE}") > 0)
        {
            int len = "{INPUT_SOURCE}".length();
            int idx = sb.indexOf("{INPUT_SOURCE}");
            sb.replace(idx, idx +len, "(" + parmName + ")");
        } 
        else
        {
            String find="{INPUT_SOURCE:<NodeId>}".replace("<NodeId>", ntype.getId());
            if (sb.indexOf(find) > 0 )
            {
                int len = find.length();
                int idx = sb.indexOf(find);
                sb.replace(idx, idx+len, "("+parmName +")");
            }
        }
        
        
        return intrSQLDef; 
    } 
    
    
    @Override
    public String getHelpTopic() {
        return "createtable_node";
    }
    
    @Override
    public URL getNodeIcon() {
        // Resolves the icon path from the workflow editor resources through this class's loader.
        return this.getClass().getClassLoader().getResource(WorkflowEditorLrb.get("WORKFLOW_CREATE_TABLE_ICON"));
    }
    
    @Override
    public Icon getExplorerIcon() {
        
        return UIResourceHelper.getImageIcon(this.getClass(),WorkflowEditorLrb.get("PALETTE_CREATE_TABLE_ICON") );
    }
    
    
    @Override
    protected boolean canGenerateLineageSQL() { 
        // Only COMPLETE and WARNING nodes can produce lineage SQL.
        boolean isValid = (getData().getStatus()==NodeStatusType.COMPLETE ||
                           getData().getStatus()==NodeStatusType.WARNING);
        
        
        if(!isValid) { 
            return false; 
        } 
        return true; 
    } 
  

    /**
     * When not renaming, checks whether the output table name has to be refactored
     * and records the new table name (and node name, if it matched the table name).
     * @param node renamed Node
     * @param isRename true if this call is a rename
     */
    @Override
    public void refactor(Node node, boolean isRename) {
        // Output table renaming is handled only when this call is not a node rename; the
        // superclass refactor runs in both cases.
        if (!isRename) { 
            WorkflowUtils.getWorkflowModel((WorkflowNode) getContext().getNode());
            CreateTableNodeType ntype = (CreateTableNodeType) getData();
            String oldTableName = ntype.getTableName();
            String newTableName = oldTableName;
            // The node name follows the table name only when the two are equal before the
            // refactor.
            Boolean changeNodeName = getData().getName().equals(newTableName); // if the tableName and nodeName is same we need to change the nodeName also in RefactorTableNode
            //Getting the Refactor Name
            newTableName = getRefactorTableName(newTableName, getContext(), changeNodeName, this);
            // When the table name changes, the node name (if tied) and the table name are recorded
            // as undoable changes, and the old-to-new pair is registered with the workflow model.
            if (!oldTableName.equals(newTableName)) {
                OdmrSDMUndoFilter undoFilter = (OdmrSDMUndoFilter)getUndoFilter();
                if (changeNodeName) {                
                    undoFilter.prepareUndo(this, getContext(), "name", newTableName);
                }
                undoFilter.prepareUndo(this, getContext(), TABLE_NAME, newTableName);
                getModel().addRefactoredTableName(oldTableName, newTableName);
            }
        }
        super.refactor(node, isRename);
    }
    
    /**
     * When an attribute is renamed we have to update the attribute
     * of all the child nodes.
     * @param refactoredNode renamed Node
     * @param attributes Renamed Attributes
     */

    @Override
    public void refactorAttributes(Node refactoredNode, Map<String, AttributeType> attributes) {
        // The attributes map is keyed by the old column name. A column whose name or data type
        // differs is copied under the new name, and its type is also copied in auto-spec mode. For
        // {AGE: attribute named AGE_YRS}, column AGE becomes AGE_YRS and updatedColumns maps AGE
        // to the new copy.
        Map<String, DBColumnType> updatedColumns = new HashMap<String, DBColumnType>();
        DBAttributes newDBAttributes = new DBAttributes();
        List<DBColumnType> dbColumnTypes = newDBAttributes.getDBAttribute();
        CreateTableNodeType data = (CreateTableNodeType) getData();
        // Add the refactored attribute to newDBAttributes
        for (DBColumnType dbColumn : data.getDBAttributes().getDBAttribute()) {
            AttributeType refactoredcolAtt = attributes.get(dbColumn.getName());
            DBColumnType refactoredDBColumnType = (DBColumnType) MetaDataHelper.copyMetadataObject(dbColumn);
            if (refactoredcolAtt != null) {
                if (!dbColumn.getName().equals(refactoredcolAtt.getName())
                    || !dbColumn.getDataType().equals(refactoredcolAtt.getDataType())) {
                    String targetCol = dbColumn.getName();
                    refactoredDBColumnType.setName(refactoredcolAtt.getName());
                    if (isAutoSpec(data)) { // For Automatic specification
                        // update the Data Type too
                        refactoredDBColumnType.setDataType(refactoredcolAtt.getDataType());
                    }
                    updatedColumns.put(targetCol, refactoredDBColumnType);
                }
            }
            // Every column is added in its original order, changed or not, so the recorded list is
            // complete.
            dbColumnTypes.add(refactoredDBColumnType);
        }
        // Nothing is recorded and no child is touched when no column changed; otherwise children
        // are updated using the old-name map.
        if (!updatedColumns.isEmpty()) {
            OdmrSDMUndoFilter undoManager = (OdmrSDMUndoFilter)getUndoFilter();
            undoManager.prepareUndo(this, getContext(), REFACTOR_DB_COLUMNS, newDBAttributes);
            refactorChildrenAttributes(this, updatedColumns); // update the children
        }
    }

}
