package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CreateTableNodeType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CreateTableNodeType", propOrder = { "dbAttributes", "jsonColumns", "dataGuideSettings", "createTableOptions" })
public class CreateTableNodeType extends DataNodeType {

    // DBAttributes is required by the schema, while JSONColumns and DataGuideSettings are optional
    // and null when absent. propOrder writes them in that order.
    @XmlElement(name = "DBAttributes", required = true)
    protected DBAttributes dbAttributes;
    @XmlElement(name = "JSONColumns")
    protected JSONColumnsType jsonColumns;
    @XmlElement(name = "DataGuideSettings")
    protected DataGuideSettingsType dataGuideSettings;
    @XmlElement(name = "CreateTableOptions")
    protected CreateTableOptionsType createTableOptions;
    // Although marked required, this is still null after reading input without the attribute
    // unless schema validation is on.
    @XmlAttribute(name = "TableName", required = true)
    protected String tableName;
    // As a primitive boolean, a missing Table attribute reads as false and cannot be told apart
    // from Table="false".
    @XmlAttribute(name = "Table", required = true)
    protected boolean table;
    @XmlAttribute(name = "AutoSpec")
    protected AutoSpecType autoSpec;

    /**
     * Gets the value of the dbAttributes property.
     * 
     * @return
     *     possible object is
     *     {@link DBAttributes }
     *     
     */
    public DBAttributes getDBAttributes() {
        return dbAttributes;
    }

    /**
     * Sets the value of the dbAttributes property.
     * 
     * @param value
     *     allowed object is
     *     {@link DBAttributes }
     *     
     */
    public void setDBAttributes(DBAttributes value) {
        this.dbAttributes = value;
    }

    /**
     * Gets the value of the jsonColumns property.
     * 
     * @return
     *     possible object is
     *     {@link JSONColumnsType }
     *     
     */
    public JSONColumnsType getJSONColumns() {
        return jsonColumns;
    }

    /**
     * Sets the value of the jsonColumns property.
     * 
     * @param value
     *     allowed object is
     *     {@link JSONColumnsType }
     *     
     */
    public void setJSONColumns(JSONColumnsType value) {
        this.jsonColumns = value;
    }

    /**
     * Gets the value of the dataGuideSettings property.
     * 
     * @return
     *     possible object is
     *     {@link DataGuideSettingsType }
     *     
     */
    public DataGuideSettingsType getDataGuideSettings() {
        return dataGuideSettings;
    }

    /**
     * Sets the value of the dataGuideSettings property.
     * 
     * @param value
     *     allowed object is
     *     {@link DataGuideSettingsType }
     *     
     */
    public void setDataGuideSettings(DataGuideSettingsType value) {
        this.dataGuideSettings = value;
    }

    /**
     * Gets the value of the tableName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTableName() {
        return tableName;
    }

    /**
     * Sets the value of the tableName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTableName(String value) {
        this.tableName = value;
    }

    /**
     * Gets the value of the table property.
     * 
     */
    public boolean isTable() {
        return table;
    }

    /**
     * Sets the value of the table property.
     * 
     */
    public void setTable(boolean value) {
        this.table = value;
    }

    /**
     * Gets the value of the autoSpec property.
     * 
     * @return
     *     possible object is
     *     {@link AutoSpecType }
     *     
     */
    public AutoSpecType getAutoSpec() {
        // An absent AutoSpec attribute is reported as YES, but the field itself stays null.
        // Because JAXB bypasses this getter with field access, a document read without AutoSpec is
        // written back without it. Only code that calls getAutoSpec() sees the default.
        if (autoSpec == null) {
            return AutoSpecType.YES;
        } else {
            return autoSpec;
        }
    }

    /**
     * Sets the value of the autoSpec property.
     * 
     * @param value
     *     allowed object is
     *     {@link AutoSpecType }
     *     
     */
    public void setAutoSpec(AutoSpecType value) {
        this.autoSpec = value;
    }

    /**
     * Gets the value of the createTableOptions property.
     * 
     * @return possible object is {@link CreateTableOptionsType }
     */
    public CreateTableOptionsType getCreateTableOptions() {
        return createTableOptions;
    }

    /**
     * Sets the value of the createTableOptions property.
     * 
     * @param value allowed object is {@link CreateTableOptionsType }
     */
    public void setCreateTableOptions(CreateTableOptionsType value) {
        this.createTableOptions = value;
    }

}
