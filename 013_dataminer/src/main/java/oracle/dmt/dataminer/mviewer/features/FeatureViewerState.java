package oracle.dmt.dataminer.mviewer.features;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.swing.SortOrder;

import oracle.dmt.dataminer.core.dal.ODMrDAOException;
import oracle.dmt.dataminer.core.model.common.build.ColumnFilter;
import oracle.dmt.dataminer.core.model.common.build.ColumnFilter.Match;
import oracle.dmt.dataminer.core.model.fe.common.FeatureCoefficient;
import oracle.dmt.dataminer.core.model.fe.common.FeatureItemSet;
import oracle.dmt.dataminer.core.model.filter.SortDirection;
import oracle.dmt.dataminer.core.model.filter.SortSpec;
import oracle.dmt.dataminer.core.model.filter.SortType;
import oracle.dmt.dataminer.core.utils.comparator.TagComparator;
import oracle.dmt.dataminer.mviewer.BaseViewerState;
import oracle.dmt.dataminer.mviewer.coefficients.ESACoefViewerTableModel;
import oracle.dmt.dataminer.server.model.FeatureExtraction;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributeType;
import oracle.ide.Context;
import oracle.javatools.util.Version;

/**
 * ESA related model containing all information that should be preserved. The
 * information of the state of the ESA viewer, its table models, panel settings
 * ect. It also keeps references to the ESA feature table models which are
 * preserved as long as the associated viewer is not closed.
 * <p/>
 * The availableAttributes field contains all
 * the attribute names that the current selected partition contains.
 * <p/>
 * The inputAttributes field contains the input attributes with
 * their metadata information.
 * <p/>
 *
 */
public class FeatureViewerState extends BaseViewerState {

  private static final String COEFFICIENT = "COEFFICIENT";

  /**
   * Both predicates compare against the upper-cased column name, so they only match the spec
   * created from "coefficient" in addESASortingSpecifications.
   */
  private static final Predicate<SortSpec> IS_NOT_COEFFICIENT_SPEC = s -> !COEFFICIENT.equals(s.getAttributeName());
  private static final Predicate<SortSpec> IS_COEFFICIENT_SPEC = s -> COEFFICIENT.equals(s.getAttributeName());

  /* default values */
  private final static int DEFAULT_ITEM_FETCH_SIZE = 20;
  private final static int DEFAULT_COEFFICIENT_FETCH_SIZE = 100;
  private final static int DEFAULT_FEATURE_FETCH_SIZE = 2000;

  /**
   * A single settings object is held statically, so every value written to it is shared by all
   * instances of this viewer state.
   */
  private final static ESAFeatureViewerSettings FEATURE_SETTINGS = ESAFeatureViewerSettings.getInstance();

  /**
   * The item aggregation fetch size.
   */
  private int itemsFetchSize;

  /**
   * The fetch size for the features generation.
   */
  private int featuresFetchSize;

  /**
   * The fetch size for the coefficients.
   */
  private int coefficientsFetchSize;

  /**
   * The filter match type of the table.
   */
  private Match matchType;

  /**
   * The available attributes
   */
  private List<String> availableAttributes;

  /**
   * The sorting specifications of the coefficient columns.
   */
  private List<SortSpec> sortingSpecs;
  /**
   * The current selected feature item sets of the UI.
   */
  private FeatureItemSet selectedFeatureItemSet;

  private FeatureExtraction featureExtractionModel;
  /**
   * The input attributes of this ESA build.
   */
  private List<MiningAttributeType> inputAttributes;

  /**
   * The coefficients table model.
   */
  private ESACoefViewerTableModel coefficientTableModel;

  /**
   * The itemSet features model table.
   */
  private ESAFeatureItemsTableModel featureItemsTableModel;

  /**
   * The filter table.
   */
  private ESAFeatureFilterTableModel featureFilterTableModel;

  /**
   * Constructor.
   *
   */
  public FeatureViewerState(Context context) {
    super(context);
    objectsInitialization();
    // Only ESA builds get sort specs; otherwise sortingSpecs stays empty and prepareSortPolicy has
    // nothing to adjust.
    if (isESA()) {
      addESASortingSpecifications();
    }
    featureExtractionModel = getFeatureExtraction();
  }

  private void objectsInitialization() {
    matchType = Match.ALL;
    /* sets the default values */
    itemsFetchSize = DEFAULT_ITEM_FETCH_SIZE;
    featuresFetchSize = DEFAULT_FEATURE_FETCH_SIZE;
    coefficientsFetchSize = DEFAULT_COEFFICIENT_FETCH_SIZE;
    inputAttributes = new ArrayList<>();
    availableAttributes = new ArrayList<>();
    sortingSpecs = new ArrayList<>();
    coefficientTableModel = new ESACoefViewerTableModel();
    featureItemsTableModel = new ESAFeatureItemsTableModel();
    featureFilterTableModel = new ESAFeatureFilterTableModel();
  }

  private void addESASortingSpecifications() {
    // The order sets sort priority: coefficient first, then name, subname and value as
    // tie-breakers. Names are upper-cased so the COEFFICIENT predicates recognise the first spec.
    sortingSpecs.add(new SortSpec("coefficient".toUpperCase(), SortDirection.DESCENDING, true));
    sortingSpecs.add(new SortSpec("attribute_name".toUpperCase(), SortDirection.ASCENDING, true));
    sortingSpecs.add(new SortSpec("attribute_subname".toUpperCase(), SortDirection.ASCENDING, true));
    sortingSpecs.add(new SortSpec("attribute_value".toUpperCase(), SortDirection.ASCENDING, true));
  }

  /**
   * This reads straight from the model and does not update the inputAttributes field.
   */
  public List<MiningAttributeType> getInputAttributesFromDB() throws ODMrDAOException {
    return featureExtractionModel.getMiningAttributeTypes();
  }

  /**
   * Loads the data of the given partition.
   *
   * @param partitionName the current selected partition.
   * @throws ODMrDAOException if an error occurred when retrieving the
   *          partition data
   */
  public void loadPartitionData(String partitionName) throws ODMrDAOException {
    // The partition is set before the queries below run.
    setPartitionId(partitionName);

    /* read the feature item sets */
    loadPartitionFeatureItemSets();

    /* get the available attribute names */
    loadAvailableAttributes();
  }

  /**
   * Loads the itemset features.
   *
   * @throws ODMrDAOException if an error occurred when retrieving the
   *          feature item sets
   */
  public void loadPartitionFeatureItemSets() throws ODMrDAOException {
    List<FeatureItemSet> models = queryFeatureItemSets();
    featureItemsTableModel.addRows(models);
  }

  /**
   * Loads the available attributes.
   *
   * @throws ODMrDAOException if an error occurred when retrieving the
   *          attributes
   */
  public void loadAvailableAttributes() throws ODMrDAOException {
    // This replaces the list reference, so a list obtained earlier from getAvailableAttributeNames
    // is not updated.
    availableAttributes = queryAvailableAttributes();
  }

  /**
   * Queries the feature item sets matching the current filters.
   *
   * @return the list of feature models.
   * @throws ODMrDAOException if an error occurred when retrieving the
   *          feature item sets
   */
  private List<FeatureItemSet> queryFeatureItemSets() throws ODMrDAOException {
    Class esaClass = getModelTypeClass();
    // The item aggregation size comes from the shared settings, not from the itemsFetchSize field.
    return featureExtractionModel.getFeatureItemSets(esaClass, featureFilterTableModel.getSrcData(), matchType, getFeatureSortDirection(), featuresFetchSize,
        FEATURE_SETTINGS.getItemAggregationFetchSize());
  }

  /**
   * Returns the available attribute names.
   *
   * @return the available attribute names.
   */
  private List<String> queryAvailableAttributes() throws ODMrDAOException {
    Class esaClass = getModelTypeClass();
    return featureExtractionModel.getAvailableAttributes(esaClass);
  }

  /**
   * Loads the feature coefficients.
   *
   * @throws ODMrDAOException if an error occurred when retrieving the
   *           coefficients
   */
  public void loadSelectedFeatureCoefficients() throws ODMrDAOException {

    // With no selection the coefficient table is left as it is, not cleared.
    if (selectedFeatureItemSet == null) {
      return;
    }

    // This must run before fetching, because both coefficient queries receive sortingSpecs.
    prepareSortPolicy();
    // Filters on the feature id column are dropped, since the coefficients are already limited to
    // one featureId.
    List<ColumnFilter> attributeFilters = getAttributeFiltersOnly();

    List<FeatureCoefficient> featureCoefficients;
    String featureId = selectedFeatureItemSet.getFeatureId();
    // With the setting on and attribute filters present, only matching rows are fetched and all
    // are flagged. Otherwise up to coefficientsFetchSize rows are fetched and the matching ones
    // are flagged on the client.
    if (retrieveFilteredCoefficientsOnly() && !attributeFilters.isEmpty()) {
      featureCoefficients = getPrefilteredFeatureCoefficients(featureId, attributeFilters);
      setCoefficientsFiltered(featureCoefficients);
    } else {
      featureCoefficients = getFeatureCoefficients(featureId);
      highlightMatchingCoefficients(featureCoefficients, attributeFilters);
    }

    // The list is re-sorted locally with the stored type and direction, whatever order the query
    // returned.
    Collections.sort(featureCoefficients, new TagComparator(getCoefficientSortType(), getCoefficientSortDirection()));

    // Clearing first means each load replaces the previous feature's rows instead of appending.
    coefficientTableModel.clear();
    coefficientTableModel.addRows(featureCoefficients);
  }

  private void prepareSortPolicy() {
    enableAllSortingSpecifications();

    SortType coefficientSortType = getCoefficientSortType();
    SortDirection coefficientSortDirection = getCoefficientSortDirection();
    
    // Only NUMERICAL sorts by coefficient; any other type falls back to alphabetical.
    switch (coefficientSortType) {
      case NUMERICAL:
        prepareNumericalSorting(coefficientSortDirection);
        break;
      default:
        prepareAlphabeticalSorting(coefficientSortDirection);
    }
  }

  /**
   * Enables all sortable columns
   */
  private void enableAllSortingSpecifications() {
    // Alphabetical sorting switches the coefficient spec off, so every call re-enables all specs
    // first. Without this, a later numerical sort would still skip the coefficient.
    sortingSpecs.forEach(spec -> spec.setUseIt(true));
  }

  /**
   * Coefficient values follow the chosen direction, and the name columns break ties in ascending
   * order.
   */
  private void prepareNumericalSorting(SortDirection sortDirection) {
    setDirectionToFilteredSpecs(IS_COEFFICIENT_SPEC, sortDirection);
    setDirectionToFilteredSpecs(IS_NOT_COEFFICIENT_SPEC, SortDirection.ASCENDING);
  }

  /**
   * Sets the given sortDirection to each SortSpec element if it match the
   * given predicate
   *
   * @param predicate the predicate to match
   * @param sortDirection the desired sort direction
   */
  private void setDirectionToFilteredSpecs(Predicate<SortSpec> predicate, SortDirection sortDirection) {
    sortingSpecs.stream().filter(predicate).forEach(s -> s.setSortDirection(sortDirection));
  }

  /**
   * The coefficient spec is disabled, so only the name columns order the rows, all in the chosen
   * direction.
   */
  private void prepareAlphabeticalSorting(SortDirection sortDirection) {
    setDirectionToFilteredSpecs(IS_NOT_COEFFICIENT_SPEC, sortDirection);
    disableFilteredSpecifications(IS_COEFFICIENT_SPEC);
  }

  /**
   * Disables the filtered sort spec elements
   *
   * @param predicate the filter
   */
  private void disableFilteredSpecifications(Predicate<SortSpec> predicate) {
    sortingSpecs.stream().filter(predicate).forEach(s -> s.setUseIt(false));
  }

  private List<ColumnFilter> getAttributeFiltersOnly() {
    List<ColumnFilter> filters = featureFilterTableModel.getSrcData();
    return removeFeatureIdFilters(filters);
  }

  private List<ColumnFilter> removeFeatureIdFilters(List<ColumnFilter> filters) {
    // A filter is dropped when its target column name equals the FEATURE_ID_TAG resource text.
    return filters.stream()
        .filter(columnFilter -> !FeatureLrb.get("FEATURE_ID_TAG").equals(columnFilter.getTargetColumn().getColumnName()))
        .collect(Collectors.toList());
  }

  public boolean retrieveFilteredCoefficientsOnly() {
    return FEATURE_SETTINGS.areCoefficientsFiltered();
  }

  private List<FeatureCoefficient> getPrefilteredFeatureCoefficients(String featureId, List<ColumnFilter> filters)
      throws ODMrDAOException {

    return featureExtractionModel
        .getFeatureCoefficients(getModelTypeClass(), filters, sortingSpecs, matchType, coefficientsFetchSize, featureId);
  }

  /**
   * Unlike setCoefficientsFiltered(boolean), this flags the given rows and does not touch the
   * stored setting.
   */
  private void setCoefficientsFiltered(List<FeatureCoefficient> featureCoefficients) {
    featureCoefficients.forEach(coefficient -> coefficient.setFiltered(true));
  }

  private List<FeatureCoefficient> getFeatureCoefficients(String featureId) throws ODMrDAOException {
    return featureExtractionModel.getFeatureCoefficients(getModelTypeClass(), 
        sortingSpecs, coefficientsFetchSize, featureId);
  }

  private void highlightMatchingCoefficients(List<FeatureCoefficient> featureCoefficients, List<ColumnFilter> filters) {
    // With no filters, no row is flagged.
    if (!filters.isEmpty()) {
      List<FeatureCoefficient> coefficientToHighligh = getCoefficientsToHighlight(featureCoefficients, filters);
      setCoefficientsFiltered(coefficientToHighligh);
    }
  }

  private List<FeatureCoefficient> getCoefficientsToHighlight(List<FeatureCoefficient> coefficients, List<ColumnFilter> filters) {
    List<FeatureCoefficient> highlightCoefficients;
    Map<String, List<ColumnFilter>> filtersMap = groupFiltersByName(filters);
    // When every filter targets one column, each coefficient is tested against all filters,
    // whatever its attribute name.
    if (filtersMap.size() == 1) {
      highlightCoefficients = coefficients.stream()
          .filter(coefficient -> coefficientMatchesFilters(coefficient, filters)).collect(Collectors.toList());
    } else {
      // With several columns, a coefficient is tested only against the filters for its own
      // attribute name. Names with no filter are never highlighted. For example, with filters on A
      // and B, a row for A checks A's filters only and a row for C is skipped.
      highlightCoefficients =
          coefficients
              .stream()
              .filter(coefficient -> {
                if (!filtersMap.containsKey(coefficient.getAttributeName())) {
                  return false;
                }
                return coefficientMatchesFilters(coefficient, filtersMap.get(coefficient.getAttributeName()));
              }).collect(Collectors.toList());
    }
    return highlightCoefficients;
  }

  private Map<String, List<ColumnFilter>> groupFiltersByName(List<ColumnFilter> filters) {
    return filters.stream().collect(Collectors.groupingBy(cf -> cf.getTargetColumn().getColumnName()));
  }
  
  /**
   * The database version and model class are read on every call, which is once per coefficient
   * tested.
   */
  private boolean coefficientMatchesFilters(FeatureCoefficient coefficient, List<ColumnFilter> filters){
    Version dbVersion = connectionManager.getDbVersion();
    Class modelTypeClass = getModelTypeClass();
    
    switch(matchType){
      case ALL:
        return filters.stream().allMatch(coefficient.getColumnFilterPredicate(dbVersion, modelTypeClass));
      case ANY:
        return filters.stream().anyMatch(coefficient.getColumnFilterPredicate(dbVersion, modelTypeClass));
      case NONE:
        return filters.stream().noneMatch(coefficient.getColumnFilterPredicate(dbVersion, modelTypeClass));
      // Any other match type counts every coefficient as matching.
      default:
        return true;
    }
  }

  /**
   * Sets the input attributes
   *
   * @param inputAttributes the inputs to set
   */
  public void setInputAttributes(List<MiningAttributeType> inputAttributes) {
    // A null list is ignored and the previous list is kept.
    if (inputAttributes != null) {
      this.inputAttributes = inputAttributes;
    }
  }

  /**
   * Gets the input attributes of this viewer target element.
   *
   * @return the list of input attributes.
   */
  public List<MiningAttributeType> getInputAttributes() {
    return inputAttributes;
  }

  /**
   * Returns the coefficient table model.
   *
   * @return the coefficient table model.
   */
  public ESACoefViewerTableModel getCoefficientTableModel() {
    return coefficientTableModel;
  }

  /**
   * Returns the feature item set table model.
   *
   * @return the feature item set table model.
   */
  public ESAFeatureItemsTableModel getFeatureItemsTableModel() {
    return featureItemsTableModel;
  }

  /**
   * Returns the feature filter table model.
   *
   * @return the feature filter table model.
   */
  public ESAFeatureFilterTableModel getFeatureFilterTableModel() {
    return featureFilterTableModel;
  }

  /**
   * Sets the selected feature.
   *
   * @param selectedFeatureItemSet the current selected feature on the viewer.
   */
  public void setSelectedFeature(FeatureItemSet selectedFeatureItemSet) {
    this.selectedFeatureItemSet = selectedFeatureItemSet;
  }

  /**
   * Gets the current selected feature.
   *
   * @return the current selected feature in the viewer.
   */
  public FeatureItemSet getSelectedFeature() {
    return selectedFeatureItemSet;
  }

  /**
   * @return the database version
   */
  public Version getDbVersion() {
    return connectionManager.getDbVersion();
  }

  /**
   * @param filtered true if the coefficientsFiltered must be saved, false
   * otherwise.
   */
  public void setCoefficientsFiltered(boolean filtered) {
    // This changes the shared setting that chooses between prefiltered fetching and client-side
    // highlighting.
    FEATURE_SETTINGS.setCoefficientsFiltered(filtered);
  }

  /**
   * @return the item aggregation fetch size
   */
  public int getItemFetchSize() {
    return FEATURE_SETTINGS.getItemAggregationFetchSize();
  }

  /**
   * @param itemsFetchSize the item aggregation fetch size to set
   */
  public void setItemFetchSize(int itemsFetchSize) {
    // This writes to the shared settings, which queryFeatureItemSets reads; the itemsFetchSize
    // field is not changed.
    FEATURE_SETTINGS.setItemAggregationFetchSize(itemsFetchSize);
  }

  /**
   * @param featuresFetchSize the featuresFetchSize to set
   */
  public void setFeatureFetchSize(int featuresFetchSize) {
    // This takes effect at the next feature item set query.
    this.featuresFetchSize = featuresFetchSize;
  }

  /**
   * @param coefficientsFetchSize the coefficientsFetchSize to set
   */
  public void setCoefficientFetchSize(int coefficientsFetchSize) {
    // This takes effect at the next coefficient load.
    this.coefficientsFetchSize = coefficientsFetchSize;
  }

  /**
   * Sets the coefficient sort direction.
   *
   * @param sortDirection the coefficient sort direction.
   */
  public void setCoefficientSortDirection(SortDirection sortDirection) {
    /* 0 is stored for ascending, 1 for descending */
    switch (sortDirection) {
      // Any direction other than ASCENDING is stored as 1, which the getter reads back as
      // DESCENDING.
      case ASCENDING:
        FEATURE_SETTINGS.setCoefficientSortDirection(0);
        break;
      default:
        FEATURE_SETTINGS.setCoefficientSortDirection(1);
        break;
    }
  }

  /**
   * Gets the coefficient sort direction
   *
   * @return the sort direction of the coefficients table.
   */
  public SortDirection getCoefficientSortDirection() {
    SortDirection direction;

    // Any stored value other than 0, including unexpected ones, reads as DESCENDING.
    switch (FEATURE_SETTINGS.getCoefficientSortDirection()) {
      case 0:
        direction = SortDirection.ASCENDING;
        break;
      default:
        direction = SortDirection.DESCENDING;
    }

    return direction;
  }

  /**
   * Sets the coefficient sort type
   *
   * @param sortType the coefficient sort type.
   */
  public void setCoefficientSortType(SortType sortType) {
    /* 0 is stored for alphabetical, 1 for numerical */
    switch (sortType) {
      // Any type other than ALPHABETICAL is stored as 1 and reads back as NUMERICAL.
      case ALPHABETICAL:
        FEATURE_SETTINGS.setCoefficientSortType(0);
        break;
      default:
        FEATURE_SETTINGS.setCoefficientSortType(1);
        break;
    }
  }

  /**
   * Gets the coefficient sort type
   *
   * @return the sort type of the coefficients table.
   */
  public SortType getCoefficientSortType() {
    SortType type;
    // Any stored value other than 0 reads as NUMERICAL.
    switch (FEATURE_SETTINGS.getCoefficientSortType()) {
      case 0:
        type = SortType.ALPHABETICAL;
        break;
      default:
        type = SortType.NUMERICAL;
    }

    return type;
  }

  /**
   * Sets the feature sort direction.
   *
   * @param sortDirection the feature sort direction.
   */
  public void setFeatureSortDirection(SortOrder sortDirection) {
    // Both ASCENDING and UNSORTED are stored as 0, so UNSORTED reads back as ASCENDING.
    switch (sortDirection) {
      case DESCENDING:
        FEATURE_SETTINGS.setFeatureSortDirection(1);
        break;
      default:
        FEATURE_SETTINGS.setFeatureSortDirection(0);
    }
  }

  /**
   * Gets the feature sort direction.
   *
   * @return the feature sort direction.
   */
  public SortOrder getFeatureSortDirection() {
    SortOrder direction;

    // Any stored value other than 0 reads as DESCENDING.
    switch (FEATURE_SETTINGS.getFeatureSortDirection()) {
      case 0:
        direction = SortOrder.ASCENDING;
        break;
      default:
        direction = SortOrder.DESCENDING;
    }

    return direction;
  }

  /**
   * Sets the filter match type.
   *
   * @param matchType the value to set.
   */
  public void setFilterMatchType(Match matchType) {
    // A null match type is ignored, so matchType is never null; it starts as ALL.
    if (matchType != null) {
      this.matchType = matchType;
    }
  }

  /**
   * Gets the available attribute names.
   *
   * @return the available attribute names.
   */
  public List<String> getAvailableAttributeNames() {
    return availableAttributes;
  }
}
