/*
 * Holds the values shown for one component of a clustering model: its id, the cluster it belongs
 * to, an optional prior, and maps keyed by string for means, covariances and frequency lists. It
 * has no logic of its own, and callers fill it through the setters and read it back through the
 * getters.
 */
package oracle.dmt.dataminer.mviewer.clustering.component;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.dmt.dataminer.core.model.common.NameValuePair;

public class ClusterComponentData {
  private int componentId;
  private Double priorValue;
  private int clusterId;

  /**
   * Each map starts empty, so a getter returns an empty map rather than null until a setter
   * replaces it. Setters keep the caller's map itself, so later changes to that map show up here.
   */
  Map<String,Double> meanValues = new HashMap<String,Double>();
  Map<String,Double> covarianceValues = new HashMap<String,Double>();
  Map<String,List<NameValuePair>> frequencyValues =
    new HashMap<String,List<NameValuePair>>();

  public ClusterComponentData(int componentID) {
    this.componentId = componentID;
  }

  public void setClusterId(int clusterId) {
    this.clusterId = clusterId;
  }

  public int getClusterId() {
    return clusterId;
  }

  public void setMeanValues(Map<String,Double> meanValues) {
    this.meanValues = meanValues;
  }

  public Map<String,Double> getMeanValues() {
    return meanValues;
  }

  public void setCovarianceValues(Map<String,Double> covariances) {
    this.covarianceValues = covariances;
  }

  public Map<String,Double> getCovarianceValues() {
    return covarianceValues;
  }

  public void setFrequencyValues(Map<String,List<NameValuePair>> frequencyValues) {
    this.frequencyValues = frequencyValues;
  }

  public Map<String,List<NameValuePair>> getFrequencyValues() {
    return frequencyValues;
  }

  public void setPriorValue(Double priorValue) {
    this.priorValue = priorValue;
  }

  public Double getPriorValue() {
    return priorValue;
  }
}
