package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ParallelismType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ParallelismType", propOrder = {
    "custom",
    "systemDetermined"
})
public class ParallelismType {

    @XmlElement(name = "Custom")
    protected ParallelismType.Custom custom;
    @XmlElement(name = "SystemDetermined")
    protected ParallelismType.SystemDetermined systemDetermined;
    @XmlAttribute(name = "Enable")
    protected boolean enable;

    /**
     * Gets the value of the custom property.
     * 
     * @return possible object is {@link ParallelismType.Custom }
     */
    public ParallelismType.Custom getCustom() {
        return custom;
    }

    /**
     * Sets the value of the custom property.
     * 
     * @param value allowed object is {@link ParallelismType.Custom }
     */
    public void setCustom(ParallelismType.Custom value) {
        this.custom = value;
    }

    /**
     * Gets the value of the systemDetermined property.
     * 
     * @return possible object is {@link ParallelismType.SystemDetermined }
     */
    public ParallelismType.SystemDetermined getSystemDetermined() {
        return systemDetermined;
    }

    /**
     * Sets the value of the systemDetermined property.
     * 
     * @param value allowed object is {@link ParallelismType.SystemDetermined }
     */
    public void setSystemDetermined(ParallelismType.SystemDetermined value) {
        this.systemDetermined = value;
    }

    /**
     * Gets the value of the enable property.
     */
    public boolean isEnable() {
        return enable;
    }

    /**
     * Sets the value of the enable property.
     */
    public void setEnable(boolean value) {
        this.enable = value;
    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Custom {

        @XmlAttribute(name = "Degree", required = true)
        protected long degree;

        /**
         * Gets the value of the degree property.
         */
        public long getDegree() {
            return degree;
        }

        /**
         * Sets the value of the degree property.
         */
        public void setDegree(long value) {
            this.degree = value;
        }

    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class SystemDetermined {


    }

}
