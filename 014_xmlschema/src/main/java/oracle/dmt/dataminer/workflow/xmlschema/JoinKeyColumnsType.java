package oracle.dmt.dataminer.workflow.xmlschema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for JoinKeyColumnsType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "JoinKeyColumnsType", propOrder = {
    "joinColumn"
})
public class JoinKeyColumnsType {

    @XmlElement(name = "JoinColumn")
    protected List<JoinKeyColumnsType.JoinColumn> joinColumn;
    @XmlAttribute(name = "AutoSpec")
    protected AutoSpecType autoSpec;

    /**
     * Gets the value of the joinColumn property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot.
     * For example, to add a new item, do as follows:
     * <pre>
     *    getJoinColumn().add(newItem);
     * </pre>
     * <p>
     * Objects of the following type(s) are allowed in the list {@link JoinKeyColumnsType.JoinColumn }
     */
    public List<JoinKeyColumnsType.JoinColumn> getJoinColumn() {
        if (joinColumn == null) {
            joinColumn = new ArrayList<JoinKeyColumnsType.JoinColumn>();
        }
        return this.joinColumn;
    }

    /**
     * Gets the value of the autoSpec property.
     * 
     * @return possible object is {@link AutoSpecType }
     */
    public AutoSpecType getAutoSpec() {
        return autoSpec;
    }

    /**
     * Sets the value of the autoSpec property.
     * 
     * @param value allowed object is {@link AutoSpecType }
     */
    public void setAutoSpec(AutoSpecType value) {
        this.autoSpec = value;
    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "leftColumn",
        "rightColumn"
    })
    public static class JoinColumn {

        @XmlElement(name = "LeftColumn", required = true)
        protected RefDBColumnType leftColumn;
        @XmlElement(name = "RightColumn", required = true)
        protected RefDBColumnType rightColumn;
        @XmlAttribute(name = "Type", required = true)
        protected JoinType type;

        /**
         * Gets the value of the leftColumn property.
         * 
         * @return possible object is {@link RefDBColumnType }
         */
        public RefDBColumnType getLeftColumn() {
            return leftColumn;
        }

        /**
         * Sets the value of the leftColumn property.
         * 
         * @param value allowed object is {@link RefDBColumnType }
         */
        public void setLeftColumn(RefDBColumnType value) {
            this.leftColumn = value;
        }

        /**
         * Gets the value of the rightColumn property.
         * 
         * @return possible object is {@link RefDBColumnType }
         */
        public RefDBColumnType getRightColumn() {
            return rightColumn;
        }

        /**
         * Sets the value of the rightColumn property.
         * 
         * @param value allowed object is {@link RefDBColumnType }
         */
        public void setRightColumn(RefDBColumnType value) {
            this.rightColumn = value;
        }

        /**
         * Gets the value of the type property.
         * 
         * @return possible object is {@link JoinType }
         */
        public JoinType getType() {
            return type;
        }

        /**
         * Sets the value of the type property.
         * 
         * @param value allowed object is {@link JoinType }
         */
        public void setType(JoinType value) {
            this.type = value;
        }

    }

}
