/*
 * Holds the filter and sort settings for a model comparison view. By default it filters on
 * absolute values over a 0..1 range and sorts by propensity_target. Values come from the
 * no-argument or CompareState constructor, or all from the seven-argument constructor, and readers
 * use the FilterSetting getters. The binary-class helpers compare the selected target against the
 * stored priors with plain equals, so they return null until setTargetValuePriors has been called.
 */
package oracle.dmt.dataminer.server.model;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oracle.dmt.dataminer.core.model.clas.common.FilterSetting;
import oracle.dmt.dataminer.core.model.common.build.AttributeBiCoefficient;
import oracle.dmt.dataminer.core.model.filter.SortDirection;
import oracle.dmt.dataminer.core.model.filter.SortSpec;
import oracle.dmt.dataminer.core.model.filter.WhereSpec;
import oracle.dmt.dataminer.mviewer.ModelViewerPreferenceSettings;
import oracle.dmt.dataminer.mviewer.compare.CompareState;
import oracle.ide.config.Preferences;

public class CompareFilterSetting implements FilterSetting
{
    /**
     * Bounds of the filter range; the setters store any value, including null, with no range
     * check.
     */
    private BigDecimal  _minCoefficient;
    
    private BigDecimal  _maxCoefficient;
    
    /**
     * Filled from getFetchSizeClusteringModel by the no-argument and CompareState constructors.
     */
    private int         _fetchSize;
    
    private boolean     _filterAndSortByAbsolute;
    
    private List<SortSpec>  _sortSpecs;
    
    private List<WhereSpec> _whereSpecs;
    
    private Object          _targetValue;
    
    private Object          _secondTargetValue;
    
    /**
     * Set only by the CompareState constructor and null otherwise.
     */
    private CompareState    _viewerState;
    
    private boolean         bUseFilterSpec = false;
    
    /**
     * Initialized after super() and before the rest of each constructor body, so the constructors
     * can read the fetch size from it.
     */
    private ModelViewerPreferenceSettings _modelViewerPrefenceSettings = ModelViewerPreferenceSettings.getInstance(
                                                                         Preferences.getPreferences());
    
    /**
     * Null until setTargetValuePriors is called; it decides isBinaryClassModel and the
     * non-selected value lookups.
     */
    private List<TargetPriorsPredictionSet> _targetValuePriors;
    
    
    /**
     * Default setting: absolute filtering on, range 0..1, sorted by propensity_target descending,
     * then attribute name/subname and value ascending, with one where spec on
     * attribute_name_subname.
     */
    public CompareFilterSetting()
    {
        super();
        _fetchSize = _modelViewerPrefenceSettings.getFetchSizeClusteringModel();
        _filterAndSortByAbsolute = true;
        _minCoefficient = new BigDecimal(0.0);
        _maxCoefficient = new BigDecimal(1.0);
        _sortSpecs = new ArrayList<>();
        _sortSpecs.add(new SortSpec("propensity_target",
                SortDirection.DESCENDING, true));
        _sortSpecs.add(new SortSpec("attribute_name_subname",
                SortDirection.ASCENDING, true));
        _sortSpecs.add(new SortSpec("attribute_value",
                SortDirection.ASCENDING, true));
        _targetValuePriors = null;
        _whereSpecs = new ArrayList<>();
        _whereSpecs.add(new WhereSpec("attribute_name_subname",
                1, "", 
                false));
    }
    
    
    /**
     * SVM, GLM, anomaly and NB get the same sort keys and 0..1 range, split over two branches. Any
     * other kind fails the assert; with assertions disabled it leaves the sort list empty and both
     * bounds null.
     */
    public CompareFilterSetting( CompareState viewerState )
    {
        super();
        _viewerState = viewerState;
        _fetchSize = _modelViewerPrefenceSettings.getFetchSizeClusteringModel();
        _filterAndSortByAbsolute = true;
        _sortSpecs = new ArrayList<>();
        if ( _viewerState.isSVM() || _viewerState.isGLM() || _viewerState.isAnomaly() )
        {
            _sortSpecs.add(new SortSpec("propensity_target", 
                                        SortDirection.DESCENDING, true));
            _sortSpecs.add(new SortSpec("attribute_name_subname",
                                        SortDirection.ASCENDING, true));
            _sortSpecs.add(new SortSpec("attribute_value",
                                        SortDirection.ASCENDING, true));
            _minCoefficient = new BigDecimal(0.0);
            _maxCoefficient = new BigDecimal(1.0);
        }
        else if (_viewerState.isNB())
        {
            _sortSpecs.add(new SortSpec("propensity_target",
                                        SortDirection.DESCENDING, true));
            _sortSpecs.add(new SortSpec("attribute_name_subname",
                                        SortDirection.ASCENDING, true));
            _sortSpecs.add(new SortSpec("attribute_value",
                                        SortDirection.ASCENDING, true));
            _minCoefficient = new BigDecimal(0.0);
            _maxCoefficient = new BigDecimal(1.0);
        }
        else
        {
            // unsupported model type.
            assert (false) : "Filter Panel does not supported specified model type.";
        }
        
        _targetValuePriors = null;
        _whereSpecs = new ArrayList<>();
        _whereSpecs.add(new WhereSpec("attribute_name_subname",
                1, "", 
                false));
    }
    
    
    /**
     * Stores the caller's values and lists as given, without copying them; _viewerState stays
     * null, and absolute mode comes only from the argument.
     */
    public CompareFilterSetting( int fetchSize, BigDecimal minCoefficient, BigDecimal maxCoefficient,
                                 boolean filterAndSortByAbsolute, List<SortSpec> sortSpecs, 
                                 List<WhereSpec> whereSpecs, String targetValue )
    {
        _fetchSize = fetchSize;
        setMinCoefficient(minCoefficient);
        setMaxCoefficient(maxCoefficient);
        _filterAndSortByAbsolute = filterAndSortByAbsolute;
        _sortSpecs = sortSpecs;
        _whereSpecs = whereSpecs;
        _targetValue = targetValue;
        _targetValuePriors = null;
    }
    
    /**
     * Stores the bound without validation, unlike the NB check in the coefficient filter setting.
     */
    public void setMinCoefficient(BigDecimal minCoefficient)
    {
        _minCoefficient = minCoefficient;
    }
    
    @Override
    public BigDecimal getMinCoefficient()
    {
        return _minCoefficient;
    }
    
    public void setMaxCoefficient(BigDecimal maxCoefficient)
    {
        _maxCoefficient = maxCoefficient;
    }
    
    @Override
    public BigDecimal getMaxCoefficient()
    {
        return _maxCoefficient;
    }
    
    @Override
    public boolean getFilterAndSortByAbsolute()
    {
        return _filterAndSortByAbsolute;
    }
    
    public void setFilterByAbsolute(boolean filterAndSortByAbsolute)
    {
        _filterAndSortByAbsolute = filterAndSortByAbsolute;
    }

    @Override
    public int getFetchSize()
    {
        return _fetchSize;
    }

    public void setFetchSize(int fetchSize)
    {
        _fetchSize = fetchSize;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it alter this setting.
     */
    @Override
    public List<SortSpec> getSortSpecification()
    {
        return _sortSpecs;
    }

    public void setSortSpecification(List<SortSpec> sortSpecs)
    {
        _sortSpecs = sortSpecs;
    }

    @Override
    public List<WhereSpec> getWhereSpecification()
    {
        return _whereSpecs;
    }

    public void setWhereSpecification(List<WhereSpec> whereSpecs)
    {
        _whereSpecs = whereSpecs;
    }

    public void setTargetValue(Object targetValue)
    {
        _targetValue = targetValue;
    }

    @Override
    public Object getTargetValue()
    {
        return _targetValue;
    }

    public void setTargetValuePriors(List<TargetPriorsPredictionSet> targetValuePriors)
    {
        _targetValuePriors = targetValuePriors;
    }
    
    public List<TargetPriorsPredictionSet> getTargetValuePriors()
    {
        return _targetValuePriors;
    }

    /**
     * Uses plain equals for every type, so a numeric target matches only an equal object of the
     * same class: an Integer 1 does not equal a BigDecimal 1. Each non-matching prediction
     * overwrites result, so priors [A, B] with target A return B. A null target throws
     * NullPointerException when the list is non-empty.
     */
    @Override
    public Object getNonSelectedBinaryClassValue()
    {
        if (_targetValuePriors == null)
        {
            return null;
        }
        
        Object result = null; 
        for (TargetPriorsPredictionSet item : _targetValuePriors)
        {
            if (!getTargetValue().equals(item.getPrediction()))
            {
                result = item.getPrediction();
            }
        }
        return result;
    }
    
    /**
     * Same comparison, but it returns the first differing prediction and stops, so priors [A, B,
     * C] with target B give A.
     */
    @Override
    public Object getAnomalyNonSelectedBinaryClassValue()
    {
        if (_targetValuePriors == null)
        {
            return null;
        }
        
        Object result = null; 
        for (TargetPriorsPredictionSet item : _targetValuePriors)
        {
            if (!getTargetValue().equals(item.getPrediction()))
            {
                result = item.getPrediction();
                break;
            }
        }
        return result;
    }

    /**
     * True only for a non-null priors list of exactly two entries.
     */
    @Override
    public boolean isBinaryClassModel()
    {
        if (_targetValuePriors == null)
        {
            return false;
        }
        
        if (_targetValuePriors.size() == 2)
        {
            return true;
        }
        
        return false;
    }
    
    


    public CompareState getViewerState()
    {
        return _viewerState;
    }
    

    public void setSecondTargetValue(Object secondTargetValue)
    {
        _secondTargetValue = secondTargetValue;
    }

    @Override
    public Object getSecondTargetValue()
    {
        return _secondTargetValue;
    }

    public void setUseFilterSpecification(boolean bUseFilterSpec)
    {
        this.bUseFilterSpec = bUseFilterSpec;
    }
    
    @Override
    public boolean isUseFilterSpecification()
    {
        return bUseFilterSpec;
    }

    /**
     * Always returns an immutable empty list, so this setting carries no item filters.
     */
    public List<AttributeBiCoefficient> getItemFilters()
    {
        return Collections.emptyList();
    }
}
