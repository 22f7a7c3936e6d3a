/*
 * Holds the values for one attribute line of the cluster details table: a name with an optional
 * sub-name, a histogram, the graph model drawn in the histogram column, and the confidence,
 * support, mode, mean and variance figures.
 */
package oracle.dmt.dataminer.mviewer.clustering;

import oracle.dmt.dataminer.generated.server.DmHistograms;
import oracle.dmt.dataminer.core.model.graph.GraphDataModel;

/**
* One row of the cluster details table.
*/
public class ClusterDetailsModelRow {

    /**
     * Together with _subName forms the key ClusterDetailsModel uses to look rows up by attribute.
     */
    private String _name;
    private String _subName;

    private DmHistograms _histogram;

    private Double _mean;
    private String _mode;
    private Double _confidence;

    private Double _support;
    private Double _variance;
    
    private GraphDataModel _graphDataModel;

    public ClusterDetailsModelRow(){
        
    }

    /**
     * Status rows, such as the loading or failure message, set only the name; every other field
     * stays null, which the table shows as blank cells.
     */
    public ClusterDetailsModelRow(String loadingText){
        _name = loadingText;
    }

    /**
     * The argument order is confidence, support, mean, mode, whereas the table shows mode before
     * mean, so callers must follow the parameters, not the columns.
     */
    public ClusterDetailsModelRow(
            String name,
            String subName,
            DmHistograms histogram,
            Double confidence,
            Double support,
            Double mean,
            String mode,
            Double variance) {
        _name = name;
        _subName = subName;
        _histogram = histogram;
        _confidence = confidence;
        _mean = mean;
        _mode = mode;
        _support = support;
        _variance = variance;
    }

    public void setName( String name ) {
        _name = name;
    }

    public String getName() {
        return _name;
    }

    public void setSubName( String name ) {
        _subName = name;
    }

    public String getSubName() {
        return _subName;
    }
    
    /**
     * Joins name and sub-name with a dot, e.g. COLOR and RED give COLOR.RED; with a null sub-name
     * the name is returned alone, so AGE stays AGE.
     */
    public String getFullAttributeName(){
        String fullName;
        if(_subName != null){
            fullName =  _name + "." + _subName;
        }else{
            fullName = _name;
        }
        
        return fullName;
    }

    public void setConfidence( Double confidence ) {
        _confidence = confidence;
    }

    public Double getConfidence() {
        return _confidence;
    }

    public void setSupport( Double support ) {
        _support = support;
    }

    public Double getSupport() {
        return _support;
    }

    public void setVariance( Double variance ) {
        _variance = variance;
    }

    public Double getVariance() {
        return _variance;
    }

    public void setMean( Double mean ) {
        _mean = mean;
    }

    public Double getMean() {
        return _mean;
    }

    public void setMode( String mode ) {
        _mode = mode;
    }

    public String getMode() {
        return _mode;
    }

    public void setHistogram( DmHistograms histogram ) {
        _histogram = histogram;
    }

    public DmHistograms getHistogram() {
        return _histogram;
    }
    
    public void setGraphDataModel(GraphDataModel model){
        _graphDataModel = model;        
    }
    
    public GraphDataModel getGraphDataModel(){
        return _graphDataModel;
    }
}
