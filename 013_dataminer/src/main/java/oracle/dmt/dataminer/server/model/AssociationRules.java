/*
 * Reads an association rules model from the database through DAO queries and keeps derived state
 * for the rule and item set views. loadGlobalMetrics merges the global details, the item metrics
 * and the maximum lift into globalMetrics, then derives itemSetStructure and the single-name,
 * single-subname and single-value flags. loadModelSettings reads the aggregates and item id
 * settings. Item set and rule queries use the aggregates and getTransactionCount. For that reason
 * loadGlobalMetrics must have run before loadRules or getRules, because globalMetrics stays null
 * until then. loadItemSets runs both loaders itself.
 */
package oracle.dmt.dataminer.server.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.core.dal.ODMrDAOException;
import oracle.dmt.dataminer.core.dal.Query;
import oracle.dmt.dataminer.core.dal.sql.queries.ar.ap.GetItemGlobalMetricsQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.ar.ap.GetItemSetsQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.ar.ap.GetMaxLiftQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.ar.ap.GetRulesQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.common.build.GetModelSettingsQuery;
import oracle.dmt.dataminer.core.model.ar.ItemSet;
import oracle.dmt.dataminer.core.model.ar.ItemSetStructure;
import oracle.dmt.dataminer.core.model.ar.Rule;
import oracle.dmt.dataminer.core.model.ar.RulesFilterSetting;
import oracle.dmt.dataminer.core.model.common.NameValuePair;
import oracle.dmt.dataminer.server.model.MiningModelSettings;
import oracle.dmt.dataminer.repository.StringUtils;

/**
 * Association Rules model.
 */
@SuppressWarnings("UnusedDeclaration")
public class AssociationRules extends Model {
  // init values for features
  // true - have single item and column name
  private boolean onlyOneColumnNameInModelItems = true;

  /**
   * These defaults hold until loadGlobalMetrics runs on a model whose rule count is above zero.
   */
  private boolean onlyOneSubColumnNameInModelItems = true;
  private boolean onlyOneConstantValueInModelItems = true;
  private boolean noSubNameColumnsInModelItems = false;
  private Integer totalNumberOfSingleOccuringItems = 1000;
  private ItemSetStructure itemSetStructure = ItemSetStructure.NAME;
  /**
   * Null until loadGlobalMetrics runs; the count getters below all read from it.
   */
  private Map<String, Object> globalMetrics;
  /**
   * Null until loadModelSettings runs; after that it is an empty list if the model has no
   * aggregates setting.
   */
  private List<String> aggregates;
  private boolean is2dModel;

  /**
   * Constructor.
   *
   * @param connectionManager ConnectionManager
   * @param userName          userName
   * @param modelName         modelName
   */
  public AssociationRules(ConnectionManager connectionManager, String userName, String modelName) {
    super(connectionManager, userName, modelName);
  }

  public List<ItemSet> loadItemSets(ItemSetsFilterSetting itemSetsFilterSetting) throws ODMrDAOException {
    loadGlobalMetrics();
    loadModelSettings();
    return getItemSets(itemSetsFilterSetting);
  }

  /**
   * It loads some required model settings from the database
   *
   * @throws ODMrDAOException if the settings cannot be read
   */
  private void loadModelSettings() throws ODMrDAOException {
    // Only two settings are requested. Either may be missing from the result, and then findSetting
    // gives null.
    GetModelSettingsQuery query = new GetModelSettingsQuery(connectionManager.getDbVersion()).setOwner(getUserName()).setModel(getModelName()).setSettingsFilter("ASSO_AGGREGATES", "ODMS_ITEM_ID_COLUMN_NAME");
    List<MiningModelSettings> settings = dao.readItems((Query) query);

    MiningModelSettings aggregateSetting = MiningModelSettings.findSetting("ASSO_AGGREGATES", settings);
    MiningModelSettings itemIdSetting = MiningModelSettings.findSetting("ODMS_ITEM_ID_COLUMN_NAME", settings);

    checkAggregatesSetting(aggregateSetting);
    checkItemIdColumn(itemIdSetting);
  }

  /**
   * It checks the aggregate setting and extract, if exist, the aggregates. The aggregates are retrieved in a list.
   *
   * @param aggregateSetting the aggregates setting, may be null
   */
  private void checkAggregatesSetting(MiningModelSettings aggregateSetting) {
    aggregates = new ArrayList<>();
    if (aggregateSetting != null) {
      // The setting is split on commas with no trimming, so "A,B" becomes ["A","B"] and "A, B"
      // becomes ["A"," B"]. The list from Arrays.asList is fixed-size.
      aggregates = Arrays.asList(aggregateSetting.getSettingValue().split(","));
    }
  }

  /**
   * Marks the model as 2D when an item id column is set.
   *
   * @param itemIdSetting the item id column setting
   */
  private void checkItemIdColumn(MiningModelSettings itemIdSetting) {
    // A missing setting or an empty value leaves the model non-2D.
    is2dModel = itemIdSetting != null && StringUtils.isNotEmpty(itemIdSetting.getSettingValue());
  }

  public List<ItemSet> getItemSets(ItemSetsFilterSetting itemSetsFilterSetting) throws ODMrDAOException {
    // The query takes the aggregates and the transaction count, so both loaders must have run
    // first.
    GetItemSetsQuery itemSetsQuery = new GetItemSetsQuery(connectionManager.getDbVersion(), modelDescriptor, itemSetsFilterSetting.getFetchSize(), aggregates, itemSetsFilterSetting.getSortSpecification(), getTransactionCount());
    // The length and support limits are applied only when the filter specification is enabled.
    if (itemSetsFilterSetting.isUseFilterSpecification()) {
      itemSetsQuery.setMaxItemSetLength(itemSetsFilterSetting.getMaxItemSetLength()).setMinSupport(itemSetsFilterSetting.getMinSupport());
    }

    List<ItemSet> itemSets = dao.readItems((Query) itemSetsQuery);

    // Each item set gets the structure worked out by the last loadGlobalMetrics call.
    for (ItemSet itemSet : itemSets) {
      itemSet.setItemSetStructure(itemSetStructure);
    }
    return itemSets;
  }

  public List<Rule> loadRules(RulesFilterSetting rulesFilterSetting) throws ODMrDAOException {
    // Global metrics are not reloaded here, even though getRules reads the transaction count from
    // them.
    loadModelSettings();
    return getRules(rulesFilterSetting);
  }

  public List<Rule> getRules(RulesFilterSetting rulesFilterSetting) throws ODMrDAOException {
    GetRulesQuery query = new GetRulesQuery(connectionManager.getDbVersion(), modelDescriptor, rulesFilterSetting.getFetchSize(), aggregates, getTransactionCount()).setSorting(rulesFilterSetting.getSortSpecs());
    // Without the filter flag the stored filters are ignored and only the sorting applies.
    if (rulesFilterSetting.isFilterEnabled()) {
      query.setFilter(rulesFilterSetting.getFilters());
    }

    return dao.readItems((Query) query);
  }

  /**
   * Calculate global metrics informations about ARUles Model.
   * It runs queries to obtain model details information, item specific metrics, and maximum lift value.
   *
   * @throws ODMrDAOException if a query fails
   */
  public void loadGlobalMetrics() throws ODMrDAOException {
    // getGlobalDetails returns a fresh HashMap, so the puts below can add to it. The item metrics
    // are copied in last, so on a shared key they replace the value already there.
    globalMetrics = getGlobalDetails();
    Map<String, Object> itemGlobalMetrics = getItemGlobalMetrics();
    Number maxLift = getMaxLiftValue();
    globalMetrics.put("MAXIMUM_LIFT_VALUE", maxLift);
    for (Map.Entry<String, Object> entry : itemGlobalMetrics.entrySet()) {
      globalMetrics.put(entry.getKey(), entry.getValue());
    }

    // These casts need the stored values to have these exact types, or a ClassCastException is
    // thrown.
    Integer singleItemsetCount = (Integer) globalMetrics.get("SINGLE_ITEMSET_COUNT");
    Integer attributeSubnameCount = (Integer) globalMetrics.get("ATTRIBUTE_SUBNAME_COUNT");
    String minAttributeName = (String) globalMetrics.get("MIN_ATTRIBUTE_NAME");
    String maxAttributeName = (String) globalMetrics.get("MAX_ATTRIBUTE_NAME");
    String minAttributeSubName = (String) globalMetrics.get("MIN_ATTRIBUTE_SUBNAME");
    String maxAttributeSubName = (String) globalMetrics.get("MAX_ATTRIBUTE_SUBNAME");
    Object minAttriibuteValue = globalMetrics.get("MIN_ATTRIBUTE_VALUE");
    Object maxAttributeValue = globalMetrics.get("MAX_ATTRIBUTE_VALUE");

    // The structure name is built from parts, each ending in an underscore. For example, differing
    // names, a null subname and two non-null values give "NAME_VALUE_". The last underscore is
    // cut, which leaves "NAME_VALUE" for valueOf. valueOf throws IllegalArgumentException if no
    // constant has that name.
    String structure = "";
    // MIN_ATTRIBUTE_NAME must be present, since it is dereferenced without a null check.
    if (!minAttributeName.equals(maxAttributeName)) {
      structure += "NAME_";
    }
    if (minAttributeSubName != null && !minAttributeSubName.equals(maxAttributeSubName)) {
      structure += "SUBNAME_";
    }
    if (minAttriibuteValue != null && maxAttributeValue != null) {
      structure += "VALUE_";
    }

    // If the names match and no part was added, the string is empty and the structure falls back
    // to NAME.
    if (StringUtils.isNotEmpty(structure)) {
      itemSetStructure = ItemSetStructure.valueOf(structure.substring(0, structure.length() - 1));
    } else {
      itemSetStructure = ItemSetStructure.NAME;
    }

    // With no rules, the flags keep their earlier values, which are the field defaults on the
    // first call.
    if (getTotalRulesCount() > 0) {
      onlyOneColumnNameInModelItems = minAttributeName.equals(maxAttributeName);
      if (minAttributeSubName != null) {
        onlyOneSubColumnNameInModelItems = minAttributeSubName.equals(maxAttributeSubName);
      } else {
        onlyOneSubColumnNameInModelItems = true;
      }
      // ATTRIBUTE_SUBNAME_COUNT must be present whenever there are rules.
      noSubNameColumnsInModelItems = attributeSubnameCount.intValue() == 0;
      totalNumberOfSingleOccuringItems = singleItemsetCount;

      if (minAttriibuteValue instanceof Number ||
          minAttriibuteValue instanceof String) {
        // Object.equals compares type as well as value, so an Integer 1 and a Double 1.0 count as
        // different.
        onlyOneConstantValueInModelItems = minAttriibuteValue.equals(maxAttributeValue);
      } else if (minAttriibuteValue == null) {
        onlyOneConstantValueInModelItems = true;
      } else {
        // The assert fires only with assertions enabled; otherwise the flag keeps its earlier
        // value.
        assert false : "Unknown data type for attribute value in model.";
      }
    }
  }

  private Number getMaxLiftValue() throws ODMrDAOException {
    GetMaxLiftQuery query = new GetMaxLiftQuery(connectionManager.getDbVersion(), modelDescriptor);
    // If the query returns no row, the lift is 0.0.
    return (Number) dao.readItem((Query) query).orElse(0.0);
  }

  protected Map<String, Object> getGlobalDetails() throws ODMrDAOException {
    // When a pair name appears more than once, the last pair's value is kept.
    List<NameValuePair> global = GlobalDetails.getModelDetailsGlobal(connectionManager, modelDescriptor);
    Map<String, Object> globalDetails = new HashMap<>();
    for (NameValuePair nameValuePair : global) {
      globalDetails.put(nameValuePair.getName(), nameValuePair.getValue());
    }
    return globalDetails;
  }

  protected Map<String, Object> getItemGlobalMetrics() throws ODMrDAOException {
    GetItemGlobalMetricsQuery query = new GetItemGlobalMetricsQuery(connectionManager.getDbVersion(), modelDescriptor);
    // If the query returns no row, this gives an empty immutable map, and the copy loop in
    // loadGlobalMetrics adds nothing.
    return (Map<String, Object>) dao.readItem((Query) query).orElse(Collections.emptyMap());
  }

  public boolean isOnlyOneColumnNameInModelItems() {
    return onlyOneColumnNameInModelItems;
  }

  public boolean isOnlyOneSubColumnNameInModelItems() {
    return onlyOneSubColumnNameInModelItems;
  }

  public boolean isOnlyOneConstantValueInModelItems() {
    return onlyOneConstantValueInModelItems;
  }

  public boolean isNoSubNameColumnsInModelItems() {
    return noSubNameColumnsInModelItems;
  }

  public Integer getTotalNumberOfSingleOccuringItems() {
    return totalNumberOfSingleOccuringItems;
  }

  public int getTotalRulesCount() {
    // RULE_COUNT must be stored as a Double; intValue truncates, so 12.0 becomes 12.
    return ((Double) globalMetrics.get("RULE_COUNT")).intValue();
  }

  public Double getMaximumLiftValue() {
    return (Double) globalMetrics.get("MAXIMUM_LIFT_VALUE");
  }

  public int getTotalItemsetCount() {
    return ((Double) globalMetrics.get("ITEMSET_COUNT")).intValue();
  }

  public int getTransactionCount() {
    // A missing count counts as 1.0, so the query builders get 1 instead of failing.
    Double transactionCount = (Double) globalMetrics.getOrDefault("TRANSACTION_COUNT", 1D);
    return transactionCount.intValue();
  }

  public List<String> getAggregates() {
    return aggregates;
  }

  public boolean is2dModel() {
    return is2dModel;
  }

  public ItemSetStructure getItemSetStructure() {
    return itemSetStructure;
  }
}
