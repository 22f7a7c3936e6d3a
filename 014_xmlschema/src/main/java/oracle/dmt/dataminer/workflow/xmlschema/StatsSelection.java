package oracle.dmt.dataminer.workflow.xmlschema;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 		Statistics Selection
 * 			
 * 
 * <p>Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "StatsSelection")
public class StatsSelection {

    /**
     * Every flag is a wrapper Boolean. Null means the attribute was absent, and the getter then
     * supplies that flag's default. Only non-null fields are written, so an unset flag stays unset
     * when the document is read back.
     */
    @XmlAttribute(name = "percentdistinct")
    protected Boolean percentdistinct;
    @XmlAttribute(name = "percentnull")
    protected Boolean percentnull;
    @XmlAttribute(name = "max")
    protected Boolean max;
    @XmlAttribute(name = "min")
    protected Boolean min;
    @XmlAttribute(name = "avg")
    protected Boolean avg;
    @XmlAttribute(name = "std")
    protected Boolean std;
    @XmlAttribute(name = "var")
    protected Boolean var;
    @XmlAttribute(name = "kurtosis")
    protected Boolean kurtosis;
    @XmlAttribute(name = "median")
    protected Boolean median;
    @XmlAttribute(name = "skewness")
    protected Boolean skewness;
    @XmlAttribute(name = "mode")
    protected Boolean mode;
    @XmlAttribute(name = "modesampled")
    protected Boolean modesampled;
    @XmlAttribute(name = "modeall")
    protected Boolean modeall;
    @XmlAttribute(name = "histogram")
    protected Boolean histogram;
    /**
     * Null means absent. getRowcount() then reports 0.
     */
    @XmlAttribute(name = "rowcount")
    protected BigInteger rowcount;

    /**
     * Gets the value of the percentdistinct property.
     * 
     */
    public boolean isPercentdistinct() {
        // Defaults to true when unset. The same applies to percentnull, max, min, avg, std, var,
        // mode, modesampled and histogram.
        if (percentdistinct == null) {
            return true;
        } else {
            return percentdistinct;
        }
    }

    /**
     * Sets the value of the percentdistinct property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPercentdistinct(Boolean value) {
        // Passing null clears the flag. The getter then returns its default again, and the
        // attribute is omitted on output.
        this.percentdistinct = value;
    }

    /**
     * Gets the value of the percentnull property.
     * 
     */
    public boolean isPercentnull() {
        if (percentnull == null) {
            return true;
        } else {
            return percentnull;
        }
    }

    /**
     * Sets the value of the percentnull property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPercentnull(Boolean value) {
        this.percentnull = value;
    }

    /**
     * Gets the value of the max property.
     * 
     */
    public boolean isMax() {
        if (max == null) {
            return true;
        } else {
            return max;
        }
    }

    /**
     * Sets the value of the max property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setMax(Boolean value) {
        this.max = value;
    }

    /**
     * Gets the value of the min property.
     * 
     */
    public boolean isMin() {
        if (min == null) {
            return true;
        } else {
            return min;
        }
    }

    /**
     * Sets the value of the min property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setMin(Boolean value) {
        this.min = value;
    }

    /**
     * Gets the value of the avg property.
     * 
     */
    public boolean isAvg() {
        if (avg == null) {
            return true;
        } else {
            return avg;
        }
    }

    /**
     * Sets the value of the avg property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setAvg(Boolean value) {
        this.avg = value;
    }

    /**
     * Gets the value of the std property.
     * 
     */
    public boolean isStd() {
        if (std == null) {
            return true;
        } else {
            return std;
        }
    }

    /**
     * Sets the value of the std property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setStd(Boolean value) {
        this.std = value;
    }

    /**
     * Gets the value of the var property.
     * 
     */
    public boolean isVar() {
        if (var == null) {
            return true;
        } else {
            return var;
        }
    }

    /**
     * Sets the value of the var property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setVar(Boolean value) {
        this.var = value;
    }

    /**
     * Gets the value of the kurtosis property.
     * 
     */
    public boolean isKurtosis() {
        // Defaults to false when unset, as do median, skewness and modeall. Defaults differ per
        // flag, so keep each getter's value when editing.
        if (kurtosis == null) {
            return false;
        } else {
            return kurtosis;
        }
    }

    /**
     * Sets the value of the kurtosis property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setKurtosis(Boolean value) {
        this.kurtosis = value;
    }

    /**
     * Gets the value of the median property.
     * 
     */
    public boolean isMedian() {
        if (median == null) {
            return false;
        } else {
            return median;
        }
    }

    /**
     * Sets the value of the median property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setMedian(Boolean value) {
        this.median = value;
    }

    /**
     * Gets the value of the skewness property.
     * 
     */
    public boolean isSkewness() {
        if (skewness == null) {
            return false;
        } else {
            return skewness;
        }
    }

    /**
     * Sets the value of the skewness property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setSkewness(Boolean value) {
        this.skewness = value;
    }

    /**
     * Gets the value of the mode property.
     * 
     */
    public boolean isMode() {
        if (mode == null) {
            return true;
        } else {
            return mode;
        }
    }

    /**
     * Sets the value of the mode property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setMode(Boolean value) {
        this.mode = value;
    }

    /**
     * Gets the value of the modesampled property.
     * 
     */
    public boolean isModesampled() {
        if (modesampled == null) {
            return true;
        } else {
            return modesampled;
        }
    }

    /**
     * Sets the value of the modesampled property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setModesampled(Boolean value) {
        this.modesampled = value;
    }

    /**
     * Gets the value of the modeall property.
     * 
     */
    public boolean isModeall() {
        // False when unset, while mode and modesampled default to true.
        if (modeall == null) {
            return false;
        } else {
            return modeall;
        }
    }

    /**
     * Sets the value of the modeall property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setModeall(Boolean value) {
        this.modeall = value;
    }

    /**
     * Gets the value of the histogram property.
     * 
     */
    public boolean isHistogram() {
        if (histogram == null) {
            return true;
        } else {
            return histogram;
        }
    }

    /**
     * Sets the value of the histogram property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setHistogram(Boolean value) {
        this.histogram = value;
    }

    /**
     * Gets the value of the rowcount property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getRowcount() {
        // Absent reads as 0. The getter cannot tell "not given" apart from an explicit 0, and a
        // new BigInteger is returned each time.
        if (rowcount == null) {
            return new BigInteger("0");
        } else {
            return rowcount;
        }
    }

    /**
     * Sets the value of the rowcount property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setRowcount(BigInteger value) {
        // Null clears the value, so getRowcount() falls back to 0 and the attribute is not
        // written.
        this.rowcount = value;
    }

}
