package oracle.dmt.dataminer.workflow.xmlschema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for StoplistType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StoplistType", propOrder = {
    "stopTokens"
})
public class StoplistType {

    @XmlElement(name = "StopTokens")
    protected StoplistType.StopTokens stopTokens;
    @XmlAttribute(name = "DBName")
    protected String dbName;
    @XmlAttribute(name = "Id")
    protected String id;
    @XmlAttribute(name = "Language")
    protected String language;
    @XmlAttribute(name = "Name")
    protected String name;
    @XmlAttribute(name = "Type")
    protected String type;

    /**
     * Gets the value of the stopTokens property.
     * 
     * @return possible object is {@link StoplistType.StopTokens }
     */
    public StoplistType.StopTokens getStopTokens() {
        return stopTokens;
    }

    /**
     * Sets the value of the stopTokens property.
     * 
     * @param value allowed object is {@link StoplistType.StopTokens }
     */
    public void setStopTokens(StoplistType.StopTokens value) {
        this.stopTokens = value;
    }

    /**
     * Gets the value of the dbName property.
     * 
     * @return possible object is {@link String }
     */
    public String getDBName() {
        return dbName;
    }

    /**
     * Sets the value of the dbName property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setDBName(String value) {
        this.dbName = value;
    }

    /**
     * Gets the value of the id property.
     * 
     * @return possible object is {@link String }
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setId(String value) {
        this.id = value;
    }

    /**
     * Gets the value of the language property.
     * 
     * @return possible object is {@link String }
     */
    public String getLanguage() {
        return language;
    }

    /**
     * Sets the value of the language property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setLanguage(String value) {
        this.language = value;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return possible object is {@link String }
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return possible object is {@link String }
     */
    public String getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setType(String value) {
        this.type = value;
    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "token"
    })
    public static class StopTokens {

        @XmlElement(name = "Token")
        protected List<StoplistType.StopTokens.Token> token;

        /**
         * Gets the value of the token property.
         * <p>
         * This accessor method returns a reference to the live list, not a snapshot.
         * For example, to add a new item, do as follows:
         * <pre>
         *    getToken().add(newItem);
         * </pre>
         * <p>
         * Objects of the following type(s) are allowed in the list {@link StoplistType.StopTokens.Token }
         */
        public List<StoplistType.StopTokens.Token> getToken() {
            if (token == null) {
                token = new ArrayList<StoplistType.StopTokens.Token>();
            }
            return this.token;
        }

        /**
         * <p>Java class for anonymous complex type.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Token {

            @XmlAttribute(name = "Item")
            protected String item;
            @XmlAttribute(name = "Language")
            protected String language;
            @XmlAttribute(name = "Type")
            protected String type;

            /**
             * Gets the value of the item property.
             * 
             * @return possible object is {@link String }
             */
            public String getItem() {
                return item;
            }

            /**
             * Sets the value of the item property.
             * 
             * @param value allowed object is {@link String }
             */
            public void setItem(String value) {
                this.item = value;
            }

            /**
             * Gets the value of the language property.
             * 
             * @return possible object is {@link String }
             */
            public String getLanguage() {
                return language;
            }

            /**
             * Sets the value of the language property.
             * 
             * @param value allowed object is {@link String }
             */
            public void setLanguage(String value) {
                this.language = value;
            }

            /**
             * Gets the value of the type property.
             * 
             * @return possible object is {@link String }
             */
            public String getType() {
                return type;
            }

            /**
             * Sets the value of the type property.
             * 
             * @param value allowed object is {@link String }
             */
            public void setType(String value) {
                this.type = value;
            }

        }

    }

}
