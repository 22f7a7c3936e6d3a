package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/*
 <complexType name="GeneralizedLinearAlgoType">
 <complexContent>
 <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 <sequence>
 <element name="GLMS_CONF_LEVEL" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0" />
 <element name="GLMS_DIAGNOSTICS_TABLE_NAME" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0" />
 <element name="GLMS_REFERENCE_CLASS_NAME" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0" />
 <element name="GLMS_RIDGE_REGRESSION" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0" />
 <element name="GLMS_RIDGE_VALUE" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0" />
 <element name="GLMS_VIF_FOR_RIDGE" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0" />
 <element name="ODMS_MISSING_VALUE_TREATMENT" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0" />
 <element name="ODMS_ROW_WEIGHT_COLUMN_NAME" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0" />
 <element name="GLMS_FTR_SEL_CRIT" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0" />
 <element name="GLMS_MAX_FEATURES" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0" />
 <element name="GLMS_SELECT_BLOCK" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0" />
 <element name="GLMS_PRUNE_MODEL" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0" />
 <element name="GLMS_FTR_ACCEPTANCE" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0" />
 <element name="GLMS_FTR_GENERATION" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0" />
 <element name="GLMS_FTR_SELECTION" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0" />
 <element name="GLMS_FTR_GEN_METHOD" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0" />
 <element name="ODMS_APPROXIMATE_COMPUTATION" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0" />
 <element name="GLMS_FTR_IDENTIFICATION" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0" />
 </sequence>
 </restriction>
 </complexContent>
 </complexType>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GeneralizedLinearAlgoType", propOrder = {
    "glmsconflevel",
    "glmsdiagnosticstablename",
    "glmsreferenceclassname",
    "glmsridgeregression",
    "glmsridgevalue",
    "glmsvifforridge",
    "odmsmissingvaluetreatment",
    "odmsrowweightcolumnname",
    "glmsftrselcrit",
    "glmsmaxfeatures",
    "glmsselectblock",
    "glmsprunemodel",
    "glmsftracceptance",
    "glmsftrgeneration",
    "glmsftrselection",
    "glmsftrgenmethod",
    "odmsapproximatecomputation",
    "glmsftridentification",
    "glmsbatchrows",
    "glmsconvtolerance",
    "glmsnumiterations",
    "glmsrowdiagnostics",
    "glmssolver",
    "glmssparsesolver"
})
@XmlSeeAlso({
  // Listing the two subclasses puts them in the same JAXB context, so an element declared as this
  // type can carry either subclass through xsi:type and be read back as that subclass.
  CGeneralizedLinearAlgoType.class,
  RGeneralizedLinearAlgoType.class
})
public class GeneralizedLinearAlgoType
{

  // Each field maps to an upper-case element named after its setting key, while propOrder lists
  // the lower-case field names; any mismatch between propOrder and the fields makes JAXBContext
  // creation fail. This one is a Double, so that unset (null) leaves the element out. When the
  // element is absent on read, or on a freshly built object, the field holds null and the getter
  // gives 0.95, because defaultValue applies only to an element that is present but empty.
  @XmlElement(name = "GLMS_CONF_LEVEL", defaultValue = "0.95")
  protected Double glmsconflevel;
  @XmlElement(name = "GLMS_DIAGNOSTICS_TABLE_NAME")
  protected String glmsdiagnosticstablename;
  @XmlElement(name = "GLMS_REFERENCE_CLASS_NAME")
  protected String glmsreferenceclassname;
  // Switch-like settings such as ridge regression and the feature flags are free strings. No value
  // set is checked here, so any text is written as given.
  @XmlElement(name = "GLMS_RIDGE_REGRESSION")
  protected String glmsridgeregression;
  // A Double, so that unset (null, element omitted) stays distinct from 0.0.
  @XmlElement(name = "GLMS_RIDGE_VALUE")
  protected Double glmsridgevalue;
  @XmlElement(name = "GLMS_VIF_FOR_RIDGE")
  protected String glmsvifforridge;
  // The ODMS_ elements sit among the GLMS_ ones; their place in propOrder, not their prefix,
  // decides where they appear in the sequence.
  @XmlElement(name = "ODMS_MISSING_VALUE_TREATMENT")
  protected String odmsmissingvaluetreatment;
  @XmlElement(name = "ODMS_ROW_WEIGHT_COLUMN_NAME")
  protected String odmsrowweightcolumnname;
  @XmlElement(name = "GLMS_FTR_SEL_CRIT")
  protected String glmsftrselcrit;
  // An Integer for the same reason: null leaves the element out. Unboxing the getter result
  // without a null check throws NullPointerException.
  @XmlElement(name = "GLMS_MAX_FEATURES")
  protected Integer glmsmaxfeatures;
  @XmlElement(name = "GLMS_SELECT_BLOCK")
  protected String glmsselectblock;
  @XmlElement(name = "GLMS_PRUNE_MODEL")
  protected String glmsprunemodel;
  @XmlElement(name = "GLMS_FTR_ACCEPTANCE")
  protected String glmsftracceptance;
  @XmlElement(name = "GLMS_FTR_GENERATION")
  protected String glmsftrgeneration;
  @XmlElement(name = "GLMS_FTR_SELECTION")
  protected String glmsftrselection;
  @XmlElement(name = "GLMS_FTR_GEN_METHOD")
  protected String glmsftrgenmethod;
  @XmlElement(name = "ODMS_APPROXIMATE_COMPUTATION")
  protected String odmsapproximatecomputation;
  @XmlElement(name = "GLMS_FTR_IDENTIFICATION")
  protected String glmsftridentification;
  @XmlElement(name = "GLMS_BATCH_ROWS")
  protected Double glmsbatchrows;
  @XmlElement(name = "GLMS_CONV_TOLERANCE")
  protected Double glmsconvtolerance;
  @XmlElement(name = "GLMS_NUM_ITERATIONS")
  protected Double glmsnumiterations;
  @XmlElement(name = "GLMS_ROW_DIAGNOSTICS")
  protected String glmsrowdiagnostics;
  @XmlElement(name = "GLMS_SOLVER")
  protected String glmssolver;
  @XmlElement(name = "GLMS_SPARSE_SOLVER")
  protected String glmssparsesolver;

  /**
   * Gets the value of the glmsconflevel property.
   *
   */
  public double getGLMSCONFLEVEL()
  {
    // Returns 0.95 when neither the XML nor a setter supplied a value.
    return glmsconflevel == null ? 0.95 : glmsconflevel;
  }

  /**
   * Sets the value of the glmsconflevel property.
   *
   */
  public void setGLMSCONFLEVEL(double value)
  {
    this.glmsconflevel = value;
  }

  /**
   * Gets the value of the glmsdiagnosticstablename property.
   *
   * @return possible object is {@link String }
   *
   */
  public String getGLMSDIAGNOSTICSTABLENAME()
  {
    return glmsdiagnosticstablename;
  }

  /**
   * Sets the value of the glmsdiagnosticstablename property.
   *
   * @param value allowed object is {@link String }
   *
   */
  public void setGLMSDIAGNOSTICSTABLENAME(String value)
  {
    this.glmsdiagnosticstablename = value;
  }

  /**
   * Gets the value of the glmsreferenceclassname property.
   *
   * @return possible object is {@link String }
   *
   */
  public String getGLMSREFERENCECLASSNAME()
  {
    return glmsreferenceclassname;
  }

  /**
   * Sets the value of the glmsreferenceclassname property.
   *
   * @param value allowed object is {@link String }
   *
   */
  public void setGLMSREFERENCECLASSNAME(String value)
  {
    this.glmsreferenceclassname = value;
  }

  /**
   * Gets the value of the glmsridgeregression property.
   *
   * @return possible object is {@link String }
   *
   */
  public String getGLMSRIDGEREGRESSION()
  {
    return glmsridgeregression;
  }

  /**
   * Sets the value of the glmsridgeregression property.
   *
   * @param value allowed object is {@link String }
   *
   */
  public void setGLMSRIDGEREGRESSION(String value)
  {
    this.glmsridgeregression = value;
  }

  /**
   * Gets the value of the glmsridgevalue property.
   *
   * @return possible object is {@link Double }
   *
   */
  public Double getGLMSRIDGEVALUE()
  {
    // May return null when the element was absent.
    return glmsridgevalue;
  }

  /**
   * Sets the value of the glmsridgevalue property.
   *
   * @param value allowed object is {@link Double }
   *
   */
  public void setGLMSRIDGEVALUE(Double value)
  {
    this.glmsridgevalue = value;
  }

  /**
   * Gets the value of the glmsvifforridge property.
   *
   * @return possible object is {@link String }
   *
   */
  public String getGLMSVIFFORRIDGE()
  {
    return glmsvifforridge;
  }

  /**
   * Sets the value of the glmsvifforridge property.
   *
   * @param value allowed object is {@link String }
   *
   */
  public void setGLMSVIFFORRIDGE(String value)
  {
    this.glmsvifforridge = value;
  }

  /**
   * Gets the value of the odmsmissingvaluetreatment property.
   *
   * @return possible object is {@link String }
   *
   */
  public String getODMSMISSINGVALUETREATMENT()
  {
    return odmsmissingvaluetreatment;
  }

  /**
   * Sets the value of the odmsmissingvaluetreatment property.
   *
   * @param value allowed object is {@link String }
   *
   */
  public void setODMSMISSINGVALUETREATMENT(String value)
  {
    this.odmsmissingvaluetreatment = value;
  }

  /**
   * Gets the value of the odmsrowweightcolumnname property.
   *
   * @return possible object is {@link String }
   *
   */
  public String getODMSROWWEIGHTCOLUMNNAME()
  {
    return odmsrowweightcolumnname;
  }

  /**
   * Sets the value of the odmsrowweightcolumnname property.
   *
   * @param value allowed object is {@link String }
   *
   */
  public void setODMSROWWEIGHTCOLUMNNAME(String value)
  {
    this.odmsrowweightcolumnname = value;
  }

  /**
   * Gets the value of the glmsftrselcrit property.
   *
   * @return possible object is {@link String }
   *
   */
  public String getGLMSFTRSELCRIT()
  {
    return glmsftrselcrit;
  }

  /**
   * Sets the value of the glmsftrselcrit property.
   *
   * @param value allowed object is {@link String }
   *
   */
  public void setGLMSFTRSELCRIT(String value)
  {
    this.glmsftrselcrit = value;
  }

  /**
   * Gets the value of the glmsmaxfeatures property.
   *
   * @return possible object is {@link Integer }
   *
   */
  public Integer getGLMSMAXFEATURES()
  {
    return glmsmaxfeatures;
  }

  /**
   * Sets the value of the glmsmaxfeatures property.
   *
   * @param value allowed object is {@link Integer }
   *
   */
  public void setGLMSMAXFEATURES(Integer value)
  {
    this.glmsmaxfeatures = value;
  }

  /**
   * Gets the value of the glmsselectblock property.
   *
   * @return possible object is {@link String }
   *
   */
  public String getGLMSSELECTBLOCK()
  {
    return glmsselectblock;
  }

  /**
   * Sets the value of the glmsselectblock property.
   *
   * @param value allowed object is {@link String }
   *
   */
  public void setGLMSSELECTBLOCK(String value)
  {
    this.glmsselectblock = value;
  }

  /**
   * Gets the value of the glmsprunemodel property.
   *
   * @return possible object is {@link String }
   *
   */
  public String getGLMSPRUNEMODEL()
  {
    return glmsprunemodel;
  }

  /**
   * Sets the value of the glmsprunemodel property.
   *
   * @param value allowed object is {@link String }
   *
   */
  public void setGLMSPRUNEMODEL(String value)
  {
    this.glmsprunemodel = value;
  }

  /**
   * Gets the value of the glmsftracceptance property.
   *
   * @return possible object is {@link String }
   *
   */
  public String getGLMSFTRACCEPTANCE()
  {
    return glmsftracceptance;
  }

  /**
   * Sets the value of the glmsftracceptance property.
   *
   * @param value allowed object is {@link String }
   *
   */
  public void setGLMSFTRACCEPTANCE(String value)
  {
    this.glmsftracceptance = value;
  }

  /**
   * Gets the value of the glmsftrgeneration property.
   *
   * @return possible object is {@link String }
   *
   */
  public String getGLMSFTRGENERATION()
  {
    return glmsftrgeneration;
  }

  /**
   * Sets the value of the glmsftrgeneration property.
   *
   * @param value allowed object is {@link String }
   *
   */
  public void setGLMSFTRGENERATION(String value)
  {
    this.glmsftrgeneration = value;
  }

  /**
   * Gets the value of the glmsftrselection property.
   *
   * @return possible object is {@link String }
   *
   */
  public String getGLMSFTRSELECTION()
  {
    return glmsftrselection;
  }

  /**
   * Sets the value of the glmsftrselection property.
   *
   * @param value allowed object is {@link String }
   *
   */
  public void setGLMSFTRSELECTION(String value)
  {
    this.glmsftrselection = value;
  }

  /**
   * Gets the value of the glmsftrgenmethod property.
   *
   * @return possible object is {@link String }
   *
   */
  public String getGLMSFTRGENMETHOD()
  {
    return glmsftrgenmethod;
  }

  /**
   * Sets the value of the glmsftrgenmethod property.
   *
   * @param value allowed object is {@link String }
   *
   */
  public void setGLMSFTRGENMETHOD(String value)
  {
    this.glmsftrgenmethod = value;
  }

  /**
   * Gets the value of the odmsapproximatecomputation property.
   *
   * @return possible object is {@link String }
   *
   */
  public String getODMSAPPROXIMATECOMPUTATION()
  {
    return odmsapproximatecomputation;
  }

  /**
   * Sets the value of the odmsapproximatecomputation property.
   *
   * @param value allowed object is {@link String }
   *
   */
  public void setODMSAPPROXIMATECOMPUTATION(String value)
  {
    this.odmsapproximatecomputation = value;
  }

  /**
   * Gets the value of the glmsftridentification property.
   *
   * @return possible object is {@link String }
   *
   */
  public String getGLMSFTRIDENTIFICATION()
  {
    return glmsftridentification;
  }

  /**
   * Sets the value of the glmsftridentification property.
   *
   * @param value allowed object is {@link String }
   *
   */
  public void setGLMSFTRIDENTIFICATION(String value)
  {
    this.glmsftridentification = value;
  }

  /**
   * Gets the value of the glmsbatchrows property.
   * 
   * @return possible object is {@link Double }
   */
  public Double getGLMSBATCHROWS()
  {
    return glmsbatchrows;
  }

  /**
   * Sets the value of the glmsbatchrows property.
   * 
   * @param value allowed object is {@link Double }
   */
  public void setGLMSBATCHROWS(Double value)
  {
    this.glmsbatchrows = value;
  }

  /**
   * Gets the value of the glmsconvtolerance property.
   * 
   * @return possible object is {@link Double }
   */
  public Double getGLMSCONVTOLERANCE()
  {
    return glmsconvtolerance;
  }

  /**
   * Sets the value of the glmsconvtolerance property.
   * 
   * @param value allowed object is {@link Double }
   */
  public void setGLMSCONVTOLERANCE(Double value)
  {
    this.glmsconvtolerance = value;
  }

  /**
   * Gets the value of the glmsnumiterations property.
   * 
   * @return possible object is {@link Double }
   */
  public Double getGLMSNUMITERATIONS()
  {
    return glmsnumiterations;
  }

  /**
   * Sets the value of the glmsnumiterations property.
   * 
   * @param value allowed object is {@link Double }
   */
  public void setGLMSNUMITERATIONS(Double value)
  {
    this.glmsnumiterations = value;
  }

  /**
   * Gets the value of the glmsrowdiagnostics property.
   * 
   * @return possible object is {@link String }
   */
  public String getGLMSROWDIAGNOSTICS()
  {
    return glmsrowdiagnostics;
  }

  /**
   * Sets the value of the glmsrowdiagnostics property.
   * 
   * @param value allowed object is {@link String }
   */
  public void setGLMSROWDIAGNOSTICS(String value)
  {
    this.glmsrowdiagnostics = value;
  }

  /**
   * Gets the value of the glmssolver property.
   * 
   * @return possible object is {@link String }
   */
  public String getGLMSSOLVER()
  {
    return glmssolver;
  }

  /**
   * Sets the value of the glmssolver property.
   * 
   * @param value allowed object is {@link String }
   */
  public void setGLMSSOLVER(String value)
  {
    this.glmssolver = value;
  }

  /**
   * Gets the value of the glmssparsesolver property.
   * 
   * @return possible object is {@link String }
   */
  public String getGLMSSPARSESOLVER()
  {
    return glmssparsesolver;
  }

  /**
   * Sets the value of the glmssparsesolver property.
   * 
   * @param value allowed object is {@link String }
   */
  public void setGLMSSPARSESOLVER(String value)
  {
    this.glmssparsesolver = value;
  }

}
