/*
 * Plain holder for one projection entry: a feature name, an attribute name, subname and value as
 * text, and a numeric coefficient. The one-argument constructor sets only the subname and the
 * no-argument one sets nothing. Every other field stays null until its setter is called.
 */
package oracle.dmt.dataminer.mviewer.clustering.component;

public class ClusterComponentProjectionItem {
  private String featureName;
  private String attributName;
  private String attributeSubname;
  private String attributeValue;
  private Double coefficient;
  
  public ClusterComponentProjectionItem(String attrSubName) {
    this.attributeSubname = attrSubName;
  }

    public ClusterComponentProjectionItem() {
    
  }

  public void setFeatureName(String featureName) {
    this.featureName = featureName;
  }

  public String getFeatureName() {
    return featureName;
  }

  public void setAttributName(String attributName) {
    this.attributName = attributName;
  }

  public String getAttributName() {
    return attributName;
  }

  public void setAttributeSubname(String attributSubName) {
    this.attributeSubname = attributSubName;
  }

  public String getAttributeSubname() {
    return attributeSubname;
  }

  public void setAttributeValue(String attrValueAsText) {
    this.attributeValue = attrValueAsText;
  }

  public String getAttributeValue() {
    return attributeValue;
  }

  public void setCoefficient(Double coeficient) {
    this.coefficient = coeficient;
  }

  public Double getCoefficient() {
    return coefficient;
  }
}
