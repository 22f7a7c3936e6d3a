/*
 * Describes a table by keeping its schema, name and synonym flag in an owned TableType, with a
 * separate type string, synonym target name and schema, and an optional column map keyed by
 * string. The four-argument constructor sets the synonym flag by comparing the type with a
 * localized synonym label. The TableType-copying constructor leaves the type and the column map
 * null. Equality and hash code use only schema, name and type. Columns and synonym target fields
 * play no part in them. toString gives "schema.name", or a localized prompt when either part is
 * null.
 */
package oracle.dmt.dataminer.common.vo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.workflow.model.NodeMessagesLrb;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.TableType;

/**
 * VO describing a workflow data source table.
 */
public class TableVO {

    /**
     * Shown by toString in place of "schema.name" whenever the schema or the name is still null.
     */
    private static final String TABLE_PROMPT = NodeMessagesLrb.get("DATASRC_SELECT_TABLE");

    /**
     * Created with the object, so the setters never meet a null holder. getTableType returns this
     * same instance, so changes made through it show here too.
     */
    private TableType tableType = new TableType();
    private String type;
    private String synonymName;
    private String synonymSchema;
    /**
     * Stays null after the two-argument, three-argument (schema, name, type) and TableType
     * constructors. getColumnList needs it non-null.
     */
    private Map<String, AttributeType> columns;

    public TableVO(String schema, String name) {
        this(schema, name, null, null);
    }

    public TableVO(String schema, String name, String type) {
        this(schema, name, type, null);
    }

    public TableVO(String schema, String name, Map<String, AttributeType> columnVOMap) {
        this(schema, name, null, columnVOMap);
    }

    /**
     * The synonym flag is true only when the type equals the localized COMMON_SYNONYM_UP text. A
     * null type gives false.
     */
    public TableVO(String schema, String name, String type, Map<String, AttributeType> columnVOMap) {
        this.tableType.setSchema(schema);
        this.tableType.setName(name);
        this.tableType.setSynonym(CommonLrb.get("COMMON_SYNONYM_UP").equals(type));
        this.type = type;
        this.columns = columnVOMap;
    }

    /**
     * Only schema, name and synonym flag are copied into this object's own TableType, so later
     * changes to the argument do not show here.
     */
    public TableVO(TableType tableType) {
        this.tableType.setSchema(tableType.getSchema());
        this.tableType.setName(tableType.getName());
        this.tableType.setSynonym(tableType.isSynonym());
    }

    public String getSchema() {
        return tableType.getSchema();
    }

    public void setSchema(String schema) {
        this.tableType.setSchema(schema);
    }

    public String getName() {
        return tableType.getName();
    }

    public void setName(String name) {
        this.tableType.setName(name);
    }

    /**
     * Turns a null flag into FALSE, so callers can unbox the result without a null check.
     */
    public Boolean isSynonym() {
        Boolean isSynonym = tableType.isSynonym();
        return isSynonym != null ? isSynonym : Boolean.FALSE;
    }

    public void setSynonym(Boolean synonym) {
        this.tableType.setSynonym(synonym);
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setSynonymName(String synonymName) {
        this.synonymName = synonymName;
    }

    public String getSynonymName() {
        return synonymName;
    }

    public void setSynonymSchema(String synonymSchema) {
        this.synonymSchema = synonymSchema;
    }

    public String getSynonymSchema() {
        return synonymSchema;
    }

    public TableType getTableType() {
        return tableType;
    }

    /**
     * Unlike toString there is no null check, so a missing schema yields text such as "null.EMP".
     */
    public String getFullName() {
        return tableType.getSchema() + "." + tableType.getName();
    }

    /**
     * Builds a new list in the map's iteration order. Adding to or removing from the list leaves
     * the map unchanged.
     */
    public List<AttributeType> getColumnList() {
        Collection<AttributeType> columnCollection = columns.values();
        List<AttributeType> columnList = new ArrayList<AttributeType>(columnCollection.size());
        columnList.addAll(columnCollection);
        return columnList;
    }

    public Map<String, AttributeType> getColumns() {
        return columns;
    }

    public void setColumns(Map<String, AttributeType> columns) {
        this.columns = columns;
    }

    /**
     * Each field pair matches when both are null or both are equal strings. Two objects for
     * "S"."T" with the same type but different columns or synonym names are equal.
     */
    @Override
    public boolean equals(Object obj) {
        boolean objEquality = false;
        if (obj instanceof TableVO) {
            objEquality = true;
            TableVO tableVO = (TableVO)obj;
            objEquality = (tableVO.getSchema() == null && tableType.getSchema() == null ||
                           tableVO.getSchema() != null && tableVO.getSchema().equals(tableType.getSchema()));
            objEquality = objEquality &&
                          (tableVO.getName() == null && tableType.getName() == null ||
                           tableVO.getName() != null && tableVO.getName().equals(tableType.getName()));
            objEquality = objEquality &&
                          (tableVO.type == null && type == null || tableVO.type != null && tableVO.type.equals(type));
        }
        return objEquality;
    }

    @Override
    public int hashCode() {
        // Sums the hash codes of the same three fields equals uses, with null counting as 0, so
        // equal objects get equal hashes.
        return 7 + (tableType.getSchema() != null ? tableType.getSchema().hashCode() : 0) +
               (tableType.getName() != null ? tableType.getName().hashCode() : 0) +
               (type != null ? type.hashCode() : 0);
    }

    @Override
    public String toString() {
        if (tableType.getSchema() != null && tableType.getName() != null) {
            return tableType.getSchema() + "." + tableType.getName();
        } else {
            return TABLE_PROMPT;
        }
    }

}
