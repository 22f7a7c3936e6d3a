/*
 * Holds the filter and sort settings for a coefficient viewer: a coefficient range, fetch size,
 * absolute-value flag, ordered sort specs, where specs and the selected target values. The default
 * and boolean constructors fill fixed defaults, the CoefViewerState constructor picks them by
 * model kind, and the seven-argument constructor takes every value from the caller. Readers use
 * the FilterSetting getters. The binary-class helpers compare the selected target against the
 * stored target priors, so they return null until setTargetValuePriors is called, and then also
 * need a target value set.
 */
package oracle.dmt.dataminer.server.model;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import oracle.dmt.dataminer.core.model.clas.common.FilterSetting;
import oracle.dmt.dataminer.core.model.common.build.AttributeBiCoefficient;
import oracle.dmt.dataminer.core.model.filter.SortDirection;
import oracle.dmt.dataminer.core.model.filter.SortSpec;
import oracle.dmt.dataminer.core.model.filter.WhereSpec;
import oracle.dmt.dataminer.mviewer.ModelViewerPreferenceSettings;
import oracle.dmt.dataminer.mviewer.coefficients.CoefViewerState;
import oracle.ide.config.Preferences;

public class CoefficientFilterSetting implements FilterSetting
{
    /**
     * Upper end of the NB probability range. setMinCoefficient and setMaxCoefficient reject values
     * outside NB_MIN_PROBABILITY..NB_MAX_PROBABILITY when the viewer state is NB, and the NB
     * constructor branch uses both as its default range.
     */
    public static final double  NB_MAX_PROBABILITY = 100.0;
    
    public static final double  NB_MIN_PROBABILITY = 0.0;
    
    public static final double  NB_PROBABILITY_STEP = 1.0;
    
    public static final double  COEFFICIENT_STEP = 0.01;
    
    /**
     * Lower and upper bounds of the filter range; the NB range checks in the setters apply only
     * when _viewerState is set.
     */
    private BigDecimal  _minCoefficient;
    
    private BigDecimal  _maxCoefficient;
    
    /**
     * Every constructor except the seven-argument one fills this from getFetchSizeOtherModels in
     * the viewer preferences.
     */
    private int         _fetchSize;
    
    private boolean     _filterAndSortByAbsolute;
    
    private List<SortSpec>  _sortSpecs;
    
    private List<WhereSpec> _whereSpecs;
    
    /**
     * Compared against each prior's prediction by the binary-class helpers; kept as Object because
     * the branches there handle Integer, Float, Double and any other type.
     */
    private Object          _targetValue;
    
    private Object          _secondTargetValue;
    
    /**
     * Set only by the CoefViewerState constructor and null otherwise, which also turns off the NB
     * range checks in the setters.
     */
    private CoefViewerState  _viewerState;
    
    private boolean          bUseFilterSpec = false;
    
    private List<AttributeBiCoefficient> _itemFilters;
    
    /**
     * Instance field initializers run after super() and before the rest of each constructor body,
     * so this is ready when the constructors read the fetch size from it.
     */
    private ModelViewerPreferenceSettings   _modelViewerPrefenceSettings = ModelViewerPreferenceSettings.getInstance(
                                                                        Preferences.getPreferences());
    
    /**
     * One entry per target class; null until setTargetValuePriors is called, and
     * isBinaryClassModel is true only when it holds exactly two entries.
     */
    private List<TargetPriorsPredictionSet> _targetValuePriors;
    
    
    /**
     * Default setting: range -1..1, sorted by std_coefficient descending, then attribute
     * name/subname and attribute value ascending, with one where spec on attribute_name_subname.
     */
    public CoefficientFilterSetting()
    {
        super();
        _fetchSize = _modelViewerPrefenceSettings.getFetchSizeOtherModels();
        _minCoefficient = new BigDecimal(-1.0);
        _maxCoefficient = new BigDecimal(1.0);
        _filterAndSortByAbsolute = false;
        _sortSpecs = new ArrayList<>();
        _sortSpecs.add(new SortSpec("std_coefficient",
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
     * Like the default constructor, except that the first sort key is coefficient instead of
     * std_coefficient and the attribute_value key is added only when bInitNoCoefficient is true,
     * so false leaves two sort keys.
     */
    public CoefficientFilterSetting( boolean bInitNoCoefficient )
    {
        super();
        _fetchSize = _modelViewerPrefenceSettings.getFetchSizeOtherModels();
        _minCoefficient = new BigDecimal(-1.0);
        _maxCoefficient = new BigDecimal(1.0);
        _filterAndSortByAbsolute = false;
        _sortSpecs = new ArrayList<>();
        _sortSpecs.add(new SortSpec("coefficient", 
                             SortDirection.DESCENDING, true));
        _sortSpecs.add(new SortSpec("attribute_name_subname",
                             SortDirection.ASCENDING, true));
        if ( bInitNoCoefficient )
            _sortSpecs.add(new SortSpec("attribute_value",
                                        SortDirection.ASCENDING, true));
        _targetValuePriors = null;
        _whereSpecs = new ArrayList<>();
        _whereSpecs.add(new WhereSpec("attribute_name_subname", 
                                      1, "", false));
    }
    
    /**
     * Chooses sort keys and range from the model kind; the checks run in order, so a state
     * reporting several kinds takes the first matching branch, with SVM winning over GLM for
     * example.
     */
    public CoefficientFilterSetting( CoefViewerState viewerState )
    {
        super();
        _viewerState = viewerState;
        _fetchSize = _modelViewerPrefenceSettings.getFetchSizeOtherModels();
        _filterAndSortByAbsolute = false;
        _sortSpecs = new ArrayList<>();
        // SVM and anomaly models: range -1..1, sorted first by coefficient.
        if ( _viewerState.isSVM() || _viewerState.isAnomaly() )
        {
            _sortSpecs.add(new SortSpec("coefficient",
                                        SortDirection.DESCENDING, true));
            _sortSpecs.add(new SortSpec("attribute_name_subname",
                                        SortDirection.ASCENDING, true));
            _sortSpecs.add(new SortSpec("attribute_value",
                                        SortDirection.ASCENDING, true));
            _minCoefficient = new BigDecimal(-1.0);
            _maxCoefficient = new BigDecimal(1.0);
        }
        else if (_viewerState.isGLM())
        {
            // GLM sorts by std_coefficient and gets the widest range, -1000..1000; its
            // attribute_value spec passes false as the third argument where the other branches
            // pass true.
            _sortSpecs.add(new SortSpec("std_coefficient",  
                                        SortDirection.DESCENDING, true));
            _sortSpecs.add(new SortSpec("attribute_name_subname",
                                        SortDirection.ASCENDING, true));
            _sortSpecs.add(new SortSpec("attribute_value",
                                        SortDirection.ASCENDING, false));
            _minCoefficient = new BigDecimal(-1000.0);
            _maxCoefficient = new BigDecimal(1000.0);
        }
        else if (_viewerState.isNB())
        {
            // NB filters on probability, so the range is the full 0..100 scale bounded by the NB
            // constants.
            _sortSpecs.add(new SortSpec("probability", 
                                        SortDirection.DESCENDING, true));
            _sortSpecs.add(new SortSpec("attribute_name_subname",
                                        SortDirection.ASCENDING, true));
            _sortSpecs.add(new SortSpec("attribute_value",
                                        SortDirection.ASCENDING, true));
            _minCoefficient = new BigDecimal(NB_MIN_PROBABILITY);
            _maxCoefficient = new BigDecimal(NB_MAX_PROBABILITY);
        }
        else if (_viewerState.isNMF())
        {
            _sortSpecs.add(new SortSpec("coefficient",
                                        SortDirection.DESCENDING, true));
            _sortSpecs.add(new SortSpec("attribute_name_subname",
                                        SortDirection.ASCENDING, true));
            _sortSpecs.add(new SortSpec("attribute_value",
                                        SortDirection.ASCENDING, true));
            _minCoefficient = new BigDecimal(0.0);
            _maxCoefficient = new BigDecimal(1.0);
        }
        else if (_viewerState.isESA())
        {
            // ESA uses upper-case column names and sorts by attribute name and subname separately,
            // giving four sort keys instead of three.
            _sortSpecs.add(new SortSpec("coefficient".toUpperCase(), 
                                        SortDirection.DESCENDING, true));
            _sortSpecs.add(new SortSpec("attribute_name".toUpperCase(),
                                        SortDirection.ASCENDING, true));
            _sortSpecs.add(new SortSpec("attribute_subname".toUpperCase(),
                                        SortDirection.ASCENDING, true));
            _sortSpecs.add(new SortSpec("attribute_value".toUpperCase(),
                                        SortDirection.ASCENDING, true));
            _minCoefficient = new BigDecimal(0.0);
            _maxCoefficient = new BigDecimal(1.0);
        }
        else if (_viewerState.isSVD() || _viewerState.isPCA())
        {
            // SVD and PCA sort on value and then attribute name/subname only, two keys in all.
            _sortSpecs.add(new SortSpec("value",
                                        SortDirection.DESCENDING, true));
            _sortSpecs.add(new SortSpec("attribute_name_subname",
                                        SortDirection.ASCENDING, true));
            _minCoefficient = new BigDecimal(0.0);
            _maxCoefficient = new BigDecimal(1.0);
        }
        else
        {
            // unsupported model type.
            assert (false) : "Filter Panel does not supported specified model type.";
        }
        
        // When assertions are disabled, an unsupported model kind arrives here with an empty sort
        // list and null coefficient bounds.
        _targetValuePriors = null;
        _whereSpecs = new ArrayList<>();
        _whereSpecs.add(new WhereSpec("attribute_name_subname",
                1, "", false));
    }
    
    
    /**
     * Takes every value from the caller and stores the lists as given, without copying them.
     * _viewerState is still null here, so the setter calls below never apply the NB range check.
     */
    public CoefficientFilterSetting( int fetchSize, BigDecimal minCoefficient, BigDecimal maxCoefficient,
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
     * Validates only when the viewer state is NB. A value below 0 or above 100 throws
     * IllegalArgumentException with the message looked up under MINIMUM_COEFFICIENT_RANGE_ERROR
     * and keeps the old bound; under NB, a null argument fails with NullPointerException on
     * doubleValue(). Other model kinds accept any value, including null.
     */
    public void setMinCoefficient(BigDecimal minCoefficient)
    {
        if ( _viewerState != null && _viewerState.isNB()
          && (  (minCoefficient.doubleValue() < NB_MIN_PROBABILITY) 
              ||(minCoefficient.doubleValue() > NB_MAX_PROBABILITY)) )
        {
            throw new IllegalArgumentException(ModelLrb.get("MINIMUM_COEFFICIENT_RANGE_ERROR"));
        }
        _minCoefficient = minCoefficient;
    }
    
    @Override
    public BigDecimal getMinCoefficient()
    {
        return _minCoefficient;
    }
    
    /**
     * Same NB-only range check as setMinCoefficient; the maximum is not compared with the minimum,
     * so a maximum below it is stored as given.
     */
    public void setMaxCoefficient(BigDecimal maxCoefficient)
    {
        if ( _viewerState != null && _viewerState.isNB()
          && (  (maxCoefficient.doubleValue() < NB_MIN_PROBABILITY)
              ||(maxCoefficient.doubleValue() > NB_MAX_PROBABILITY)) )
        {
            throw new IllegalArgumentException(ModelLrb.get("MAXIMUM_COEFFICIENT_RANGE_ERROR"));
        }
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
    
    /**
     * Sets the single flag that getFilterAndSortByAbsolute returns.
     */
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
     * Returns the stored list itself, so a caller that adds or reorders specs changes this setting
     * directly.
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
     * Finds the class value other than the selected target among the priors. Each non-matching
     * prediction overwrites result, so the last one in list order wins: with priors [A, B] and
     * target A, A matches and B is returned. It returns null when no priors are set, when the list
     * is empty, or when every prediction matches.
     */
    @Override
    public Object getNonSelectedBinaryClassValue()
    {
        if (_targetValuePriors == null)
        {
            return null;
        }
        
        Object result = null;
        Object targetValue = getTargetValue();
        for (TargetPriorsPredictionSet item : _targetValuePriors)
        {
            Object predictionValue = item.getPrediction();
            // Numeric target values are compared to the prediction as BigDecimal.
            if (targetValue instanceof Integer)
            {
                // new BigDecimal(int) has scale 0, and BigDecimal.equals also compares scale, so
                // target 1 matches a prediction of 1 but not one of 1.0; a prediction that is not
                // a BigDecimal never matches.
                BigDecimal bd = new BigDecimal(((Integer)targetValue).intValue());
                if (!bd.equals(item.getPrediction()))
                {
                    result = item.getPrediction();
                }
            }
            else if (targetValue instanceof Float)
            {
                // The decimal string form is used, so 0.1f becomes 0.1, and a BigDecimal
                // prediction is compared by value, ignoring scale.
                BigDecimal bd = new BigDecimal(((Float)targetValue).toString());
                if (!(predictionValue instanceof BigDecimal && bd.compareTo((BigDecimal)predictionValue) == 0))
                {
                    result = item.getPrediction();
                }
            }
            else if (targetValue instanceof Double)
            {
                // BigDecimal.valueOf uses the double's shortest decimal string, so 0.1 becomes 0.1
                // rather than its binary expansion; compareTo then ignores scale, as in the Float
                // branch.
                BigDecimal bd = BigDecimal.valueOf(((Double)targetValue).doubleValue());
                if (!(predictionValue instanceof BigDecimal && bd.compareTo((BigDecimal)predictionValue) == 0))
                {
                    result = item.getPrediction();
                }
            }
            else
            {
                // Other types, such as String, use their own equals. A null target value throws
                // NullPointerException here, because null fails every instanceof test above.
                if (!targetValue.equals(predictionValue))
                {
                    result = item.getPrediction();
                }
            }
        }
        return result;
    }
    
    /**
     * Uses plain equals for every type and stops at the first prediction that differs from the
     * target, so priors [A, B, C] with target B give A. A null target throws NullPointerException
     * once the priors list is non-empty.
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
     * True only for a non-null priors list of exactly two entries; null or any other size gives
     * false.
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
    
    public CoefViewerState getViewerState()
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

    /**
     * Stores the flag reported by isUseFilterSpecification; it starts false and no constructor
     * changes it.
     */
    public void setUseFilterSpecification(boolean bUseFilterSpec)
    {
        this.bUseFilterSpec = bUseFilterSpec;
    }
    
    @Override
    public boolean isUseFilterSpecification()
    {
        return bUseFilterSpec;
    }

    public List<AttributeBiCoefficient> getItemFilters()
    {
        return _itemFilters;
    }
}
