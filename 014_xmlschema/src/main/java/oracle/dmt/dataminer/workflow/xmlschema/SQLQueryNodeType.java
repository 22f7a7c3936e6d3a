package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SQLQueryNodeType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SQLQueryNodeType", propOrder = {
    "sqlQueryOutputColumns"
})
public class SQLQueryNodeType extends TransformsNodeType {

    @XmlElement(name = "SQLQueryOutputColumns")
    protected SQLQueryOutputColumnsType sqlQueryOutputColumns;
    @XmlAttribute(name = "GenerateView")
    protected Boolean generateView;
    @XmlAttribute(name = "HasWithClause")
    protected Boolean hasWithClause;
    @XmlAttribute(name = "IncludeAllAvailableAttributes")
    protected Boolean includeAllAvailableAttributes;
    @XmlAttribute(name = "SQLQueryExpression")
    protected String sqlQueryExpression;
    @XmlAttribute(name = "ViewName")
    protected String viewName;

    /**
     * Gets the value of the sqlQueryOutputColumns property.
     * 
     * @return possible object is {@link SQLQueryOutputColumnsType }
     */
    public SQLQueryOutputColumnsType getSQLQueryOutputColumns() {
        return sqlQueryOutputColumns;
    }

    /**
     * Sets the value of the sqlQueryOutputColumns property.
     * 
     * @param value allowed object is {@link SQLQueryOutputColumnsType }
     */
    public void setSQLQueryOutputColumns(SQLQueryOutputColumnsType value) {
        this.sqlQueryOutputColumns = value;
    }

    /**
     * Gets the value of the generateView property.
     * 
     * @return possible object is {@link Boolean }
     */
    public Boolean isGenerateView() {
        return generateView;
    }

    /**
     * Sets the value of the generateView property.
     * 
     * @param value allowed object is {@link Boolean }
     */
    public void setGenerateView(Boolean value) {
        this.generateView = value;
    }

    /**
     * Gets the value of the hasWithClause property.
     * 
     * @return possible object is {@link Boolean }
     */
    public Boolean isHasWithClause() {
        return hasWithClause;
    }

    /**
     * Sets the value of the hasWithClause property.
     * 
     * @param value allowed object is {@link Boolean }
     */
    public void setHasWithClause(Boolean value) {
        this.hasWithClause = value;
    }

    /**
     * Gets the value of the includeAllAvailableAttributes property.
     * 
     * @return possible object is {@link Boolean }
     */
    public Boolean isIncludeAllAvailableAttributes() {
        return includeAllAvailableAttributes;
    }

    /**
     * Sets the value of the includeAllAvailableAttributes property.
     * 
     * @param value allowed object is {@link Boolean }
     */
    public void setIncludeAllAvailableAttributes(Boolean value) {
        this.includeAllAvailableAttributes = value;
    }

    /**
     * Gets the value of the sqlQueryExpression property.
     * 
     * @return possible object is {@link String }
     */
    public String getSQLQueryExpression() {
        return sqlQueryExpression;
    }

    /**
     * Sets the value of the sqlQueryExpression property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setSQLQueryExpression(String value) {
        this.sqlQueryExpression = value;
    }

    /**
     * Gets the value of the viewName property.
     * 
     * @return possible object is {@link String }
     */
    public String getViewName() {
        return viewName;
    }

    /**
     * Sets the value of the viewName property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setViewName(String value) {
        this.viewName = value;
    }

}
