/*
 * Holds the settings used to fetch association rules: lift, confidence and support thresholds, a
 * minimum and maximum rule length, a fetch size, an ordered list of sort specs and a list of item
 * filter sets. The two shorter constructors read the thresholds and fetch size from the preference
 * singletons and start with a single sort on RULE_LIFT descending and no filters. The long
 * constructor takes every value from the caller. Setters range-check their input only when a
 * viewer state was supplied. The conversion methods turn the stored lists into DmItems and
 * OraMiningVarchar2Nt collections.
 */
package oracle.dmt.dataminer.server.model;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Vector;

import oracle.dmt.dataminer.generated.server.DmItem;
import oracle.dmt.dataminer.generated.server.DmItems;
import oracle.dmt.dataminer.generated.server.OraMiningVarchar2Nt;
import oracle.dmt.dataminer.mviewer.ModelViewerPreferenceSettings;
import oracle.dmt.dataminer.mviewer.arrules.ARRulesFilterSettings;
import oracle.dmt.dataminer.mviewer.arrules.ARRulesViewerState;
import oracle.ide.config.Preferences;

public class ARRulesFilterSetting
{
  private Double _minLift;
  private Double _minConfidence;
  private Double _minSupport;
  private int _minRuleLength;
  private int _maxRuleLength;
  private int _fetchSize;

  private Vector<SortSpec> _sortSpecs;

  /**
   * Each set adds only its first item to the converted filters, and its filter action code decides
   * which kind of filter receives it.
   */
  private Vector<FilterItemSet> _filterItems;
  private boolean bUseFilterSpec = false;
  /**
   * Set only by the viewer-state constructor. When it is non-null, the threshold and length
   * setters check their ranges.
   */
  private ARRulesViewerState _viewerState;
  /**
   * Both preference singletons are fetched as field initializers, which run before any constructor
   * body. They are therefore ready when the constructors read their defaults.
   */
  private ModelViewerPreferenceSettings _modelViewerPrefenceSettings =
    ModelViewerPreferenceSettings.getInstance(Preferences.getPreferences());

  private ARRulesFilterSettings _arRulesFilterSettings =
    ARRulesFilterSettings.getInstance(Preferences.getPreferences());

  public ARRulesFilterSetting()
  {
    _fetchSize = _modelViewerPrefenceSettings.getFetchSizeARModel();

    _minLift = _arRulesFilterSettings.getMinimumLift();
    _minConfidence = _arRulesFilterSettings.getMinimumConfidence();
    _minSupport = _arRulesFilterSettings.getMinimumSupport();
    _minRuleLength = _arRulesFilterSettings.getMinimumItems();
    _maxRuleLength = _arRulesFilterSettings.getMaximumItems();

    _sortSpecs = new Vector<SortSpec>();
    // The default ordering is one spec on RULE_LIFT, descending.
    _sortSpecs.add(new SortSpec("RULE_LIFT", SortSpec.SortDirection.DESCENDING, true)); //$NON-NLS-1$

     _filterItems = new Vector<FilterItemSet>();
  }

  /**
   * Uses the same defaults as the no-argument constructor but keeps viewerState, so later setter
   * calls are range-checked.
   */
  public ARRulesFilterSetting(ARRulesViewerState viewerState) throws Exception
  {
    this._viewerState = viewerState;

    _fetchSize = _modelViewerPrefenceSettings.getFetchSizeARModel();

    _minLift = _arRulesFilterSettings.getMinimumLift();
    _minConfidence = _arRulesFilterSettings.getMinimumConfidence();
    _minSupport = _arRulesFilterSettings.getMinimumSupport();
    _minRuleLength = _arRulesFilterSettings.getMinimumItems();
    _maxRuleLength = _arRulesFilterSettings.getMaximumItems();

    _sortSpecs = new Vector<SortSpec>();
    _sortSpecs.add(new SortSpec("RULE_LIFT", SortSpec.SortDirection.DESCENDING, true)); //$NON-NLS-1$

     _filterItems = new Vector<FilterItemSet>();
  }

  public ARRulesFilterSetting(int fetchSize, Double minLift, Double minConfidence, Double minSupprot,
                              int minRuleLength, int maxRuleLength, Vector<SortSpec> sortspecs,
                              Vector<FilterItemSet> filterItems) throws Exception
  {

      // The passed filter items are used; null gives an empty set
      _fetchSize = fetchSize;
      _minLift = minLift;
      _minConfidence = minConfidence;
      _minSupport = minSupprot;
      _minRuleLength = minRuleLength;
      _maxRuleLength = maxRuleLength;

      // sortspecs is stored exactly as given, so null stays null here, unlike filterItems.
      // getSortString and getSortCollection both iterate over this list.
      _sortSpecs = sortspecs;
      _filterItems = filterItems != null ? filterItems : new Vector<FilterItemSet>();
  }

  public void setMinLift(Double minLift) throws Exception
  {
    // With a viewer state, lift must be at least 0.0: for example, -0.5 throws while 0.0 and 3.2
    // are stored. In that case minLift must be non-null, because the comparison unboxes it.
    // Without a viewer state, any value is stored.
    if(_viewerState != null && minLift < 0.0)
      throw new Exception(ModelLrb.get("MINIMUM_LIFT_RANGE_ERROR")); //$NON-NLS-1$
    this._minLift = minLift;
  }

  public Double getMinLift()
  {
    return this._minLift;
  }

  public void setMinConfidence(Double minConfidence) throws Exception
  {
    // With a viewer state, confidence must lie between 0.0 and 1.0 inclusive: 1.0 passes and 1.01
    // throws.
    if(_viewerState != null && (minConfidence < 0.0 || minConfidence > 1.0))
      throw new Exception(ModelLrb.get("MINIMUM_CONFIDENCE_RANGE_ERROR")); //$NON-NLS-1$
    this._minConfidence = minConfidence;
  }

  public Double getMinConfidence()
  {
    return this._minConfidence;
  }

  public void setMinSupport(Double minSupport) throws Exception
  {
    // Applies the same inclusive 0.0 to 1.0 check that confidence uses.
    if(_viewerState != null && (minSupport < 0.0 || minSupport > 1.0))
      throw new Exception(ModelLrb.get("MINIMUM_SUPPORT_RANGE_ERROR")); //$NON-NLS-1$
    this._minSupport = minSupport;
  }

  public Double getMinSupport()
  {
    return this._minSupport;
  }

  public void setMinRuleLength(int minRuleLength) throws Exception
  {
    // Only the lower bound of 1 is checked; the value is not compared with the maximum length.
    if(_viewerState != null && minRuleLength < 1)
      throw new Exception(ModelLrb.get("MINIMUM_ITEMS_RANGE_ERROR")); //$NON-NLS-1$
    this._minRuleLength = minRuleLength;
  }

  public int getMinRuleLength()
  {
    return this._minRuleLength;
  }

  public void setMaxRuleLength(int maxRuleLength) throws Exception
  {
    // The value is checked only against 1, not against the minimum length, so a minimum of 4 with
    // a maximum of 2 is accepted.
    if(_viewerState != null && maxRuleLength < 1)
      throw new Exception(ModelLrb.get("MAXIMUM_ITEMS_RANGE_ERROR")); //$NON-NLS-1$
    this._maxRuleLength = maxRuleLength;
  }

  public int getMaxRuleLength()
  {
    return this._maxRuleLength;
  }

  public int getFetchSize()
  {
    return this._fetchSize;
  }

  public void setFetchSize(int fetchSize)
  {
    this._fetchSize = fetchSize;
  }

  public Vector<SortSpec> getSortSpecification()
  {
    return this._sortSpecs;
  }

  public void setSortSpecification(Vector<SortSpec> sortSpecs)
  {
    this._sortSpecs = sortSpecs;
  }

  public ARRulesViewerState getViewerState()
  {
    return this._viewerState;
  }

  /**
   * Joins the SQL text of every sort spec, whether marked for use or not, and follows each one
   * with a space. For example, specs giving "A" and "B" produce "A B ", with a trailing space.
   */
  public String getSortString()
  {
    Iterator it = this._sortSpecs.iterator();
    SortSpec spec = null;

    StringBuffer buff = new StringBuffer();

    while (it.hasNext())
    {
      spec = (SortSpec) it.next();

      buff.append(spec.getSortSQLString() + " "); //$NON-NLS-1$
    }
    return buff.toString();
  }

  // 1 selects condition item filters
  public DmItems getConditionItemFilters() throws SQLException
  {
    return getDMItemsFilters(1);
  }

  // 2 selects association item filters
  public DmItems getAssociationItemFilters() throws SQLException
  {
    return getDMItemsFilters(2);
  }

  // Collects the sort specs that are marked for use
  private Vector<SortSpec> getIsUsedSortSpecItems()
  {
    Iterator it = this._sortSpecs.iterator();
    Vector<SortSpec> sortSpecs = new Vector<SortSpec>();
    SortSpec spec = null;

    while (it.hasNext())
    {
      spec = (SortSpec) it.next();

      if(spec.isUseIt())
         sortSpecs.add(spec);
   }
   return sortSpecs;
  }

  // Takes the first item of each filter set whose action is 0 (applies to both) or the given action
  private DmItems getDMItemsFilters(int filterAction) throws SQLException
  {
    DmItems sqlFilterItems = new DmItems();

    FilterItemSet filterItem = null;
    Item item = null;
    Vector<DmItem> filter = new Vector<DmItem>();

    Iterator it = this._filterItems.iterator();

    while (it.hasNext())
    {
      filterItem = (FilterItemSet) it.next();

      // Action 0 matches both requests, so a set with action 0 appears in both the condition
      // filters and the association filters. A set with action 2 appears only when filterAction is
      // 2.
      if (filterItem.getFilterAction().intValue() == 0
          || filterItem.getFilterAction().intValue() == filterAction)
      {
          // Only the set's first item is used, so each matching set must hold at least one item;
          // get(0) throws on an empty list.
          item = (Item)(filterItem.getItems().get(0));

          // The numeric value passes through double into new BigDecimal(double), which keeps the
          // exact binary value, so 0.1 becomes 0.1000000000000000055511151231257827.... A null
          // numeric value stays null.
          filter.add(new DmItem(
                              item.getAttribute_name(),
                              item.getAttribute_subname(),
                              item.getAttribute_num_value() != null ? new BigDecimal(item.getAttribute_num_value().doubleValue()) : null,
                              item.getAttribute_str_value()));

      }
    }

    // Even when nothing matches, the result holds a zero-length array.
    sqlFilterItems.setArray(filter.toArray(new DmItem[filter.size()]));

    return sqlFilterItems;
  }

  /**
   * Builds the sort collection from only the specs marked for use, in list order, with a space
   * after each string. If no spec is marked for use, the array is empty.
   */
  public OraMiningVarchar2Nt getSortCollection() throws SQLException
  {
    Vector<SortSpec> sortSpecs = getIsUsedSortSpecItems();
    SortSpec spec = null;
    OraMiningVarchar2Nt sqlSortCol = new OraMiningVarchar2Nt();

    String[] strArray = new String[sortSpecs.size()];

    for (int i=0; i<sortSpecs.size(); i++)
    {
       spec = (SortSpec) sortSpecs.get(i);
       strArray[i] = spec.getSortSQLString() + " ";
    }

    sqlSortCol.setArray(strArray);

    return sqlSortCol;
  }

  public void setFilterItems(Vector<FilterItemSet> filterItems)
  {
     this._filterItems = filterItems;
  }

  public Vector<FilterItemSet> getFilterItems()
  {
    return this._filterItems;
  }

  public void setUseFilterSpecification(boolean bUseFilterSpec)
  {
    this.bUseFilterSpec = bUseFilterSpec;
  }

  public boolean isUseFilterSpecification()
  {
     return this.bUseFilterSpec;
  }

}
