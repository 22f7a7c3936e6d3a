/*
 * Holds the options for a clustering attribute-detail lookup: fetch size, confidence bounds, sort
 * order, item filters, cluster id and whether the filter is used. The no-argument constructor
 * fills defaults from the model viewer preferences and a fixed three-key sort, while the other
 * takes caller values. Setters and getters store and return the given objects themselves, so a
 * list changed by the caller after being set changes this setting too.
 */
package oracle.dmt.dataminer.server.model;

import java.util.List;
import java.util.Vector;

import oracle.dmt.dataminer.core.model.common.build.AttributeBiCoefficient;
import oracle.dmt.dataminer.core.model.filter.SortDirection;
import oracle.dmt.dataminer.core.model.filter.SortSpec;
import oracle.dmt.dataminer.mviewer.ModelViewerPreferenceSettings;
import oracle.ide.config.Preferences;

public class ClusteringFilterSetting {
    private Double _minConfidence;
    private Double _maxConfidence;
    private int _fetchSize;
    private List<SortSpec> _sortSpecs;
    /**
     * Starts null in both constructors until setClusterId is called.
     */
    private Integer _clusterId;

    /**
     * Whether the filter specification is to be used.
     */
    private boolean bUseFilterSpec = false;

    /**
     * Starts null; the setter accepts a Vector and keeps that same object.
     */
    private List<AttributeBiCoefficient> _itemFilters;

    /**
     * A field initializer, so it runs before either constructor body; the default constructor
     * relies on this to read the fetch size.
     */
    private ModelViewerPreferenceSettings _modelViewerPrefenceSettings =
        ModelViewerPreferenceSettings.getInstance(Preferences.getPreferences());

    /* Confidence bounds, in percent. */
    public static final double MAX_CONFIDENCE = 100.0;
    /**
     * The default constructor starts with the full 0 to 100 range.
     */
    public static final double MIN_CONFIDENCE = 0.0;
    public static final double CONFIDENCE_STEP = 1.0;

    public ClusteringFilterSetting() {
        _fetchSize = _modelViewerPrefenceSettings.getFetchSizeClusteringModel();
        _minConfidence = MIN_CONFIDENCE;
        _maxConfidence = MAX_CONFIDENCE;

        _sortSpecs = new Vector<SortSpec>();
        // Three sort keys are added in list order: confidence and support descending, then name
        // and subname ascending.
        _sortSpecs.add(new SortSpec("attribute_confidence", SortDirection.DESCENDING, true));

        _sortSpecs.add(new SortSpec("attribute_support", SortDirection.DESCENDING, true));
        _sortSpecs.add(new SortSpec("attribute_name_subname", SortDirection.ASCENDING, true));
    }

    /**
     * Keeps the Vector passed in rather than a copy and does not compare minConfidence with
     * maxConfidence; item filters and cluster id stay null.
     */
    public ClusteringFilterSetting(int fetchSize, Double minConfidence,
                                   Double maxConfidence, Vector<SortSpec> sortSpecs) throws Exception {
        _fetchSize = fetchSize;
        _minConfidence = minConfidence;

        _maxConfidence = maxConfidence;

        _sortSpecs = sortSpecs;
    }

    public int getFetchSize() {
        return _fetchSize;
    }

    public void setFetchSize(int fetchSize) {
        _fetchSize = fetchSize;
    }

    public List<SortSpec> getSortSpecification() {
        return _sortSpecs;
    }

    public void setSortSpecification(List<SortSpec> sortSpecs) {
        _sortSpecs = sortSpecs;
    }

    public void setUseFilterSpecification(boolean isUse) {
        bUseFilterSpec = isUse;
    }

    public boolean isUseFilterSpecification() {
        return bUseFilterSpec;
    }

    public void setItemFilters(Vector<AttributeBiCoefficient> itemFilters) {
        _itemFilters = itemFilters;
    }

    public List<AttributeBiCoefficient> getItemFilters() {
        return _itemFilters;
    }

    public void setMinConfidence(Double minConfidence) {
        _minConfidence = minConfidence;
    }


    public Double getMinConfidence() {
        return _minConfidence;
    }

    public void setMaxConfidence(Double maxConfidence) {
        _maxConfidence = maxConfidence;
    }

    public Double getMaxConfidence() {
        return _maxConfidence;
    }

    public void setClusterId(Integer clusterId) {
        _clusterId = clusterId;
    }

    public Integer getClusterId() {
        return _clusterId;
    }

}
