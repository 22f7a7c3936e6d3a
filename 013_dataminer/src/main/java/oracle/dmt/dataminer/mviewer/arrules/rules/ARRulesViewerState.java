/*
 * Holds the state behind the association rules viewer. The constructor fetches the association
 * rules model and builds one shared filter setting with lift, confidence and items-in-rule
 * filters, plus the fetch size from preferences. load sets the partition, loads global metrics and
 * then the rules, while query only sets the partition and fetches rules. Both paths first copy
 * preference values into the shared filter setting and afterwards attach the model's item set
 * structure to every returned rule. The rule list stays null until load or query has run, so
 * getRulesData, aggregates and hasAggregates depend on one of them being called first.
 */
package oracle.dmt.dataminer.mviewer.arrules.rules;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oracle.dmt.dataminer.core.dal.ODMrDAOException;
import oracle.dmt.dataminer.core.model.ar.Rule;
import oracle.dmt.dataminer.core.model.ar.RulesFilterSetting;
import oracle.dmt.dataminer.core.model.ar.filter.FilterOn;
import oracle.dmt.dataminer.core.model.ar.filter.FilterRule;
import oracle.dmt.dataminer.core.model.common.build.ModelDescriptor;
import oracle.dmt.dataminer.mviewer.BaseViewerState;
import oracle.dmt.dataminer.mviewer.ModelViewerPreferenceSettings;
import oracle.dmt.dataminer.mviewer.arrules.ARPreferences;
import oracle.dmt.dataminer.server.model.AssociationRules;
import oracle.ide.Context;
import oracle.ide.help.HelpInfo;
import oracle.javatools.util.Version;

/**
 * Manages the state of the association Rules Viewer.
 * 
 *
 */

public class ARRulesViewerState extends BaseViewerState {
	/**
	 * Result of the latest load or query, replaced on each call; null before the first one.
	 */
	private List<Rule> reloadedData;
	private RulesFilterSetting filterSetting;
	private AssociationRules arModel;
	
	public ARRulesViewerState(Context context) {
		super(context);
		
		arModel = getAssociationRules();
		// The filter setting is built once here and reused, with its values refreshed from
		// preferences before every fetch.
		initFilterSetting();
	}
	

	/**
	 * Initializes the filter setting with default filter dimensions.
	 */
	private void initFilterSetting() {
		
		// The database version decides whether the lift and confidence filters get an upper bound
		// as well as a lower one (see FilterRuleFactory).
		Version dbVersion = connectionManager.getDbVersion();
		filterSetting = new RulesFilterSetting();
		List<FilterRule> rulesDimensions = new ArrayList<>(4);
		
		rulesDimensions.add(FilterRuleFactory.getNewMetricFilterRule(FilterOn.LIFT, dbVersion));
		rulesDimensions.add(FilterRuleFactory.getNewMetricFilterRule(FilterOn.CONFIDENCE, dbVersion));
		rulesDimensions.add(FilterRuleFactory.getNewMetricFilterRule(FilterOn.ITEMS_IN_RULE, dbVersion));
		
		filterSetting.setFilters(rulesDimensions);
		// The fetch size is read once, at construction; later preference changes to it do not
		// reach this setting.
		filterSetting.setFetchSize(ModelViewerPreferenceSettings.getInstance().getFetchSizeARModel());
	}

	public RulesFilterSetting getFilterSetting() {
		return filterSetting;
	}

	

	public List<Rule> getRulesData() {
		return reloadedData;
	}
	
	public List<String> aggregates() {
		List<String> aggregates = Collections.emptyList();
		// The first rule's aggregate names stand for the whole result; an empty result yields an
		// empty list and hasAggregates returns false.
		if (!reloadedData.isEmpty()) {
			aggregates = reloadedData.get(0).getAggregateNames();
		}
		return aggregates;
	}
	
	public boolean hasAggregates() {
		return aggregates().size() > 0;
	}
	

	public ARRulesViewerState load(String partitionId) throws ODMrDAOException {
		// The partition is set first so that the global metrics and the rules are both read for
		// the same partition.
		arModel.setPartitionId(partitionId);
		arModel.loadGlobalMetrics();
		loadRules();
		
		return this;
	}
	
	private void loadRules() throws ODMrDAOException {
		// Copies the current preference filter values into filterSetting so the fetch uses what
		// the user last set.
		ARPreferences.getInstance().updateRulesFilterValuesFromSettings(filterSetting);
		reloadedData = arModel.loadRules(filterSetting);
		updateItemSetStructure();
	}


	/**
	 * Unlike load, this does not reload global metrics; it only refetches rules for the partition
	 * with the current filters.
	 */
	public void query(String partitionId) throws ODMrDAOException {
		ARPreferences.getInstance().updateRulesFilterValuesFromSettings(filterSetting);
		arModel.setPartitionId(partitionId);
		reloadedData = arModel.getRules(filterSetting);
		updateItemSetStructure();
	}
	
	private void updateItemSetStructure() {
		// Every rule receives the same item set structure object from the model.
		for (Rule rule : reloadedData) {
			rule.setItemSetStructure(arModel.getItemSetStructure());
		}
	}


	public HelpInfo getHelpInfo() {		
		return new HelpInfo("ar_rules_help");
	}
	
	
	/**
	 * Delegates the call to the {@link AssociationRules} instance.
	 * @return
	 */
	public int getTotalRulesCount() {
		return arModel.getTotalRulesCount();
	}
	
	/**
	 * Delegates the call to the {@link AssociationRules} instance.
	 * @return
	 */
	public Double getMaximumLiftValue() {
		return arModel.getMaximumLiftValue();
	}
	
	/**
	 * Delegates the call to the {@link AssociationRules} instance.
	 * @return
	 */
	public boolean isOnlyOneColumnNameInModelItems() {
		return arModel.isOnlyOneColumnNameInModelItems();
	}
	
	/**
	 * Delegates the call to the {@link AssociationRules} instance.
	 * @return
	 */
	public boolean isOnlyOneConstantValueInModelItems() {
		return arModel.isOnlyOneConstantValueInModelItems();
	}
	
	/**
	 * Delegates the call to the {@link AssociationRules} instance.
	 * @return
	 */
	public boolean isNoSubNameColumnsInModelItems() {
		return arModel.isNoSubNameColumnsInModelItems();
	}
	
	/**
	 * Delegates the call to the {@link AssociationRules} instance.
	 * @return
	 */
	public Integer getTotalNumberOfSingleOccuringItems() {
		return arModel.getTotalNumberOfSingleOccuringItems();
	}
	
	public Version getDatabaseVersion() {
		return connectionManager.getDbVersion();
	}


	/**
	 * Combines the viewer's user and model names with the given partition id.
	 */
	public ModelDescriptor getModelDescriptor(String partitionId) {
		return new ModelDescriptor(getUserName(), getModelName(), partitionId);
	}

}
