/*
 * Holds the details of one attribute within a cluster component: component and cluster ids, the
 * prior, mean, covariance, a frequency histogram and a graph model for charting. The full
 * constructor sets the ids, attribute name and prior, and the remaining values are filled through
 * setters.
 */
package oracle.dmt.dataminer.mviewer.clustering.component;

import java.util.List;

import oracle.dmt.dataminer.core.model.common.NameValuePair;
import oracle.dmt.dataminer.core.model.graph.GraphDataModel;

public class ClusterComponentModelRow {
  private int componentId;
  private Double priorValue;
  private int clusterId;
  private String attributeName;
  private Double meanValue;
  private Double covarianceValue;
  private GraphDataModel graphDataModel;
  private List<NameValuePair> histogram;
  
    public ClusterComponentModelRow(int componentId, int clusterId, String attrName, 
                                    Double priorProbability) {
      this.componentId = componentId;
      this.clusterId = clusterId;
      this.attributeName = attrName;
      this.priorValue = priorProbability;
    }

    public void setMeanValue(Double mean) {
      this.meanValue = mean;
    }

    public Double getMeanValue() {
      return meanValue;
    }

    public void setCovarianceValue(Double covariance) {
      this.covarianceValue = covariance;
    }

    public Double getCovarianceValue() {
      return covarianceValue;
    }
    
    public void setFrequencyValues(List<NameValuePair> histogram) {
      this.histogram = histogram;
    }

    public List<NameValuePair> getFrequencyValues() {
      return histogram;
    }
    
    /**
     * A null list and an empty list both count as having no frequency data; only a list with at
     * least one pair returns true.
     */
    public boolean isFrequencyAvailable() {
      if(histogram != null && !histogram.isEmpty()) {
        return true;
      } 
      
      return false;
    }
    
    public void setPriorValue(Double priorValue) {
      this.priorValue = priorValue;
    }

    public Double getPriorValue() {
      return priorValue;
    }
    
    public void setGraphDataModel(GraphDataModel dataModel) {
      this.graphDataModel = dataModel;
    }

    public GraphDataModel getGraphDataModel() {
      return graphDataModel;
    }
    
    public void setAttributeName(String attributeName) {
      this.attributeName = attributeName;
    }
    
    public String getAttributeName() {
      return attributeName;
    }

    /**
     * The ids stay at 0 and every other value stays null; only the attribute name is set.
     */
    public ClusterComponentModelRow(String attributeName) {
      this.attributeName = attributeName;
    }

}
