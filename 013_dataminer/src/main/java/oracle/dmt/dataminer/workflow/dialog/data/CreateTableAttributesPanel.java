package oracle.dmt.dataminer.workflow.dialog.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.dmt.dataminer.controls.JSONHelper;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.CreateTableNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.CreateTableNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DBAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.DBColumnType;
import oracle.dmt.dataminer.workflow.xmlschema.JSONColumnsType;
import oracle.ide.Context;

/**
 * Panel to select the attributes from create table node
 */
public class CreateTableAttributesPanel extends DataSourceAttributesPanel
{

    /**
     * Cached DB attributes of the node.
     */
    private DBAttributes cachedDBAttributesObj;
    
    /**
     * Map of the JSON columns from the parent node.
     */
    private Map<String, AttributeType> parentNodeJSONColumnsMap;
    
    /**
     * Construct the panel
     */
    public CreateTableAttributesPanel(Context context, AbstractNode node, List<AttributeType> attributes, Map<String, AttributeType> parentNodeJSONColumnsMap, Map<String, JSONColumnsType.Attribute> thisNodeJSONColumns, boolean isDatabaseVersion12orHigher, DBAttributes cachedDBAttributesObj)
    {
        // The superclass may already have created modifiedJSONColumns, so it is only created below
        // when still null. thisNodeJSONColumns must not be null.
        super(context, node, attributes, null, isDatabaseVersion12orHigher, true);
        this.cachedDBAttributesObj = cachedDBAttributesObj;
        this.parentNodeJSONColumnsMap = parentNodeJSONColumnsMap;
        //Copy thisNodeJSONColumns into modifiedJSONColumns
        Iterator<String> it = thisNodeJSONColumns.keySet().iterator();
        if(modifiedJSONColumns == null)
            modifiedJSONColumns = new HashMap<String, JSONColumnsType.Attribute>();
        while(it.hasNext())
        {
            String colName = it.next();
            // Each entry is copied, so edits made in the panel do not change the caller's map
            // until getModifiedJSONColumns is read.
            modifiedJSONColumns.put(colName, JSONHelper.copyJSONColumnsTypeAttribute(thisNodeJSONColumns.get(colName)));
        }
        // initUI runs last so that the cache and the JSON maps are set before the UI is built.
        initUI();
    }

    /**
     * Get a copy of the json columns from the node
     * @return the copied JSON columns, or null if the node has none
     */
    @Override
    protected JSONColumnsType getJSONColumns()
    {
        // Returns a copy, so changes in the panel never reach the node directly. Returns null when
        // the node has no data or no JSON columns.
        JSONColumnsType jsonColumns = null;
        assert (getData() instanceof CreateTableNode);
        CreateTableNodeType nodeType = (CreateTableNodeType)getData().getData();
        if(nodeType != null && null != nodeType.getJSONColumns())
            jsonColumns = JSONHelper.copyJSONColumnsType(nodeType.getJSONColumns());
        return jsonColumns;
    }

    /**
     * Create the panel
     */
    public CreateTableAttributesPanel(Context context, AbstractNode node, List<AttributeType> attributes, DBAttributes cachedDBAttributesObj)
    {
        // This constructor leaves parentNodeJSONColumnsMap null, so doWork never updates JSON
        // columns for panels built this way.
        super(context, node, attributes, true);
        this.cachedDBAttributesObj = cachedDBAttributesObj;
        initUI();
    }

    /**
     * Get the list of currently selected output attributes
     * @return List<AttributeType>
     */
    @Override
    protected List<AttributeType> getSelectedAttributes()
    {
        // Builds new AttributeType objects from the cached DB columns; key and index are not
        // carried over. cachedDBAttributesObj must not be null.
        List<AttributeType> outList = new ArrayList<AttributeType>();
        List<DBColumnType> inList = cachedDBAttributesObj.getDBAttribute();
        for (int i = 0; i < inList.size(); i++)
        {
            AttributeType attr = new AttributeType();
            attr.setAlias(inList.get(i).getAlias());
            attr.setAnnotation(inList.get(i).getAnnotation());
            attr.setDataType(inList.get(i).getDataType());
            attr.setDataTypeQualifier(inList.get(i).getDataTypeQualifier());
            attr.setName(inList.get(i).getName());
            attr.setStatus(inList.get(i).getStatus());
            outList.add(attr);
        }
        return outList;
    }

    /**
     * Apply the selection to the cached DB attributes and the JSON columns
     */
    @Override
    public boolean doWork()
    {
        // Always true; the selection is applied to the cached objects in place.
        boolean stopWork = true;
        List<DBColumnType> dbList = cachedDBAttributesObj.getDBAttribute();
       
        //Map to keep the selected attributes
        Map<String, AttributeType> selset = new HashMap<String, AttributeType>();
        // Keyed by name. If two selected attributes share a name, the last one wins.
        for(AttributeType type : selectedAttrsCache)
        {
            selset.put(type.getName(), type);
        }
       
        // List to keep the columns that will be removed
        List<DBColumnType> lDelCols = new ArrayList<DBColumnType>();
       
        // Remove the db columns that are not in the selected list
        for(DBColumnType type : dbList)
        {
            if(null == selset.get(type.getName()))
            {
                lDelCols.add(type);
            }
        }
        // Deletions are collected first and removed after the loop, because removing inside the
        // for-each would throw ConcurrentModificationException.
        if(!lDelCols.isEmpty())
            dbList.removeAll(lDelCols);
       
        // Map to keep the db column list
        Map<String, DBColumnType> dbset = new HashMap<String, DBColumnType>();
        // Built after the removal, so it holds only the columns that stay.
        for(DBColumnType type : dbList)
        {
            dbset.put(type.getName(), type);
        }
       
        //Update the cache with any new columns selected
        for(AttributeType type : selectedAttrsCache)
        {
            // New columns start with Key and Index "No". Existing columns only take the new
            // qualifier; their other fields are kept.
            if(null == dbset.get(type.getName()))
            {
                // Not found, create a new column and add it
                DBColumnType newColumn = new DBColumnType();
                newColumn.setAlias(type.getAlias());
                newColumn.setAnnotation(type.getAnnotation());
                newColumn.setDataType(type.getDataType());
                newColumn.setDataTypeQualifier(type.getDataTypeQualifier());
                newColumn.setName(type.getName());
                newColumn.setStatus(type.getStatus());
                newColumn.setKey("No");
                newColumn.setIndex("No");
                dbList.add(newColumn);
            }
            else
            {
                // Found, so update the data type qualifier since it might have been modified
                dbset.get(type.getName()).setDataTypeQualifier(type.getDataTypeQualifier());
            }
        }
       
        //JSON columns are only updated when there are parent JSON columns
        if(parentNodeJSONColumnsMap != null && null != modifiedJSONColumns)
        {
            // Track the JSON columns among the selected attributes that don't come from the parent
            for(AttributeType type : selectedAttrsCache)
            {
                // Parent JSON columns are managed by the parent; only columns added in this node
                // are tracked here.
                if(null != parentNodeJSONColumnsMap.get(type.getName()))
                    continue;//The column is from the parent, we don't need to check anything here.
                //Test for json data type
                boolean isJsonType = DatabaseMetadataUtils.isJSONDataType(type);
                // Only VALID attributes are considered; a null status throws NullPointerException.
                if(type.getStatus().equals(AttributeStatus.VALID))
                {
                    // JSON entries are keyed by alias when there is one, otherwise by name.
                    String typeName = null;
                    if(type.getAlias() != null)
                        typeName = type.getAlias();
                    else
                        typeName = type.getName();
                    // An existing entry is kept as is, so its data guide info survives as long as
                    // the column is still JSON.
                    if(null != modifiedJSONColumns.get(typeName))//The column is found in the cache
                    {
                        //Remove from the cache if it is found but not json data type
                        if(!isJsonType)
                            modifiedJSONColumns.remove(typeName);
                        continue;
                    }
                    else//The column isn't found in the cache and it has a JSON data type, add it
                    {
                        if(isJsonType)
                        {
                            JSONColumnsType.Attribute newAttribute = new JSONColumnsType.Attribute();
                            newAttribute.setName(typeName);
                            newAttribute.setDataGuideInfo(JSONHelper.getDefaultDataGuideInfo());
                            modifiedJSONColumns.put(newAttribute.getName(), newAttribute);
                        }
                    }
                }
            }
            //Remove from the list of JSON columns any columns that are not selected.
            for(AttributeType type : availAttrsCache)
            {
                String typeName = type.getAlias() != null ? type.getAlias() : type.getName();
                if(null != modifiedJSONColumns.get(typeName))
                    modifiedJSONColumns.remove(typeName);
            }
        }
        return stopWork;
    }
}
