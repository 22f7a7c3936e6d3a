package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for DataNodeType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DataNodeType", propOrder = { "cacheSettings", "sqlExpression" })
@XmlSeeAlso({ CreateTableNodeType.class, DataSourceNodeType.class, UpdateTableNodeType.class, GraphNodeType.class,
              TransformsNodeType.class })
public class DataNodeType extends NodeType {

    // XmlSeeAlso lets a context built from this class also bind the five node types it names.
    // CacheSettings is required by the schema, yet it may be null after reading input that lacks
    // it.
    @XmlElement(name = "CacheSettings", required = true)
    protected CacheSettings cacheSettings;
    // This is optional. It is null when the element is absent, and a null value is not written
    // out.
    @XmlElement(name = "SQLExpression")
    protected String sqlExpression;

    /**
     * Gets the value of the cacheSettings property.
     * 
     * @return
     *     possible object is
     *     {@link CacheSettings }
     *     
     */
    public CacheSettings getCacheSettings() {
        return cacheSettings;
    }

    /**
     * Sets the value of the cacheSettings property.
     * 
     * @param value
     *     allowed object is
     *     {@link CacheSettings }
     *     
     */
    public void setCacheSettings(CacheSettings value) {
        this.cacheSettings = value;
    }

    /**
     * Gets the value of the sqlExpression property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSQLExpression() {
        return sqlExpression;
    }

    /**
     * Sets the value of the sqlExpression property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSQLExpression(String value) {
        this.sqlExpression = value;
    }

}
