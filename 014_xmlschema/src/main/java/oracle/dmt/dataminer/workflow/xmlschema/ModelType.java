package oracle.dmt.dataminer.workflow.xmlschema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * 
 * 				Model
 * 			
 * 
 * <p>Java class for ModelType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ModelType", propOrder = {
    "inputMiningData",
    "messages"
})
@XmlSeeAlso({
    // Registering the subclasses lets a context built from ModelType also read and write them, so
    // an element typed ModelType can come back as one of these. Drop one and that subtype no
    // longer binds through this base.
    AnomalyDetectionModelType.class,
    AprioriModelType.class,
    NonNegativeMatrixFactorModelType.class,
    SuperviseModelType.class,
    ClusteringModelType.class,
    SVDModelType.class,
    PCAModelType.class
})
public class ModelType {

    // propOrder fixes the element order on output: InputMiningData first, then Messages.
    // Attributes are not part of that order.
    @XmlElement(name = "InputMiningData")
    protected InputMiningData inputMiningData;
    @XmlElement(name = "Messages")
    protected ModelType.Messages messages;
    // Id, Name and Status are marked required, but unless a schema is set on the unmarshaller, a
    // missing attribute just leaves the field null.
    @XmlAttribute(name = "Id", required = true)
    protected String id;
    @XmlAttribute(name = "Name", required = true)
    protected String name;
    @XmlAttribute(name = "Status", required = true)
    protected ModelStatusType status;
    // The wrapper Boolean keeps "absent" apart from false. isValid() returns null when the
    // attribute was not in the document.
    @XmlAttribute(name = "Valid")
    protected Boolean valid;
    // Bound as xs:dateTime. Null means no CreationDate attribute was present.
    @XmlAttribute(name = "CreationDate")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar creationDate;
    @XmlAttribute(name = "Annotation")
    protected String annotation;
    // As a primitive it cannot be null. A missing attribute reads as false, and the attribute is
    // always written on output.
    @XmlAttribute(name = "UseForOutput", required = true)
    protected boolean useForOutput;

    /**
     * Gets the value of the inputMiningData property.
     * 
     * @return
     *     possible object is
     *     {@link InputMiningData }
     *     
     */
    public InputMiningData getInputMiningData() {
        return inputMiningData;
    }

    /**
     * Sets the value of the inputMiningData property.
     * 
     * @param value
     *     allowed object is
     *     {@link InputMiningData }
     *     
     */
    public void setInputMiningData(InputMiningData value) {
        this.inputMiningData = value;
    }

    /**
     * Gets the value of the messages property.
     * 
     * @return
     *     possible object is
     *     {@link ModelType.Messages }
     *     
     */
    public ModelType.Messages getMessages() {
        return messages;
    }

    /**
     * Sets the value of the messages property.
     * 
     * @param value
     *     allowed object is
     *     {@link ModelType.Messages }
     *     
     */
    public void setMessages(ModelType.Messages value) {
        this.messages = value;
    }

    /**
     * Gets the value of the id property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setId(String value) {
        this.id = value;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the status property.
     * 
     * @return
     *     possible object is
     *     {@link ModelStatusType }
     *     
     */
    public ModelStatusType getStatus() {
        return status;
    }

    /**
     * Sets the value of the status property.
     * 
     * @param value
     *     allowed object is
     *     {@link ModelStatusType }
     *     
     */
    public void setStatus(ModelStatusType value) {
        this.status = value;
    }

    /**
     * Gets the value of the valid property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isValid() {
        return valid;
    }

    /**
     * Sets the value of the valid property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setValid(Boolean value) {
        this.valid = value;
    }

    /**
     * Gets the value of the creationDate property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getCreationDate() {
        return creationDate;
    }

    /**
     * Sets the value of the creationDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setCreationDate(XMLGregorianCalendar value) {
        this.creationDate = value;
    }

    /**
     * Gets the value of the annotation property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAnnotation() {
        return annotation;
    }

    /**
     * Sets the value of the annotation property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAnnotation(String value) {
        this.annotation = value;
    }

    /**
     * Gets the value of the useForOutput property.
     * 
     */
    public boolean isUseForOutput() {
        return useForOutput;
    }

    /**
     * Sets the value of the useForOutput property.
     * 
     */
    public void setUseForOutput(boolean value) {
        this.useForOutput = value;
    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "message"
    })
    public static class Messages {

        // Holds the repeated Message elements in document order. The field stays null until the
        // getter or the unmarshaller creates it.
        @XmlElement(name = "Message", required = true)
        protected List<MessageType> message;

        /**
         * Gets the value of the message property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the message property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getMessage().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link MessageType }
         * 
         * 
         */
        public List<MessageType> getMessage() {
            // Created on first access, so this getter never returns null. Callers add to the
            // returned list itself, and those changes are marshalled.
            if (message == null) {
                message = new ArrayList<MessageType>();
            }
            return this.message;
        }

    }

}
