/*
 * Table model that shows association rules, one rule per row. It has nine fixed columns, or ten on
 * a 12.2 or later database where reverse confidence is added, followed by eight columns for each
 * aggregate name. getValueAt maps each fixed column to a rule getter, scales fractional metrics to
 * percentages and shows the string "NULL" for missing values. It decodes aggregate columns from
 * their offset past the fixed columns. Numeric metric columns sort with a number comparator.
 */
package oracle.dmt.dataminer.mviewer.arrules.rules;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.dmt.dataminer.core.model.ar.Rule;
import oracle.dmt.dataminer.core.model.ar.RuleAggregateData;
import oracle.dmt.dataminer.core.res.CoreCommonLrb;
import oracle.dmt.dataminer.utils.comparator.NumberComparator;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.core.utils.res.ARLrb;
import oracle.javatools.util.Version;

public class ARRulesViewerTableModel extends ODMrTableModel<Rule> {

	static final String[] COLUMN_NAMES = { CoreCommonLrb.get("ID"), // RULE_ID = 0
			ARLrb.get("ANTECEDENT"), // ANTECEDENT = 1
			ARLrb.get("CONSEQUENT"), // CONSEQUENT = 2
			ARLrb.get("LIFT"), // LIFT = 3
			ARLrb.get("CONFIDENCE_PERCENT"), // CONFIDENCE = 4
			ARLrb.get("SUPPORT_PERCENT"), // SUPPORT = 5
			ARLrb.get("ITEMS_IN_RULE"), // NUMBER_OF_ITEMS = 6
			ARLrb.get("ANTECENT_SUPPORT_PERCENT"), // ANTECEDENT_SUPPPORT = 7
			ARLrb.get("CONSEQUENT_SUPPORT_PERCENT") // CONSEQUENT_SUPPORT = 8
	};

	/**
	 * Same as COLUMN_NAMES with reverse confidence appended as column 9, used on 12.2 and later.
	 */
	static final String[] COLUMN_NAMES_12_2 = { CoreCommonLrb.get("ID"), // RULE_ID = 0
			ARLrb.get("ANTECEDENT"), // ANTECEDENT = 1
			ARLrb.get("CONSEQUENT"), // CONSEQUENT = 2
			ARLrb.get("LIFT"), // LIFT = 3
			ARLrb.get("CONFIDENCE_PERCENT"), // CONFIDENCE = 4
			ARLrb.get("SUPPORT_PERCENT"), // SUPPORT = 5
			ARLrb.get("ITEMS_IN_RULE"), // NUMBER_OF_ITEMS = 6
			ARLrb.get("ANTECENT_SUPPORT_PERCENT"), // ANTECEDENT_SUPPPORT = 7
			ARLrb.get("CONSEQUENT_SUPPORT_PERCENT"), // CONSEQUENT_SUPPORT= 8
			ARLrb.get("REV_CONFIDENCE") // REVERSE_CONFIDENCE = 9
	};

	static final int RULE_ID = 0;
	static final int ANTECEDENT = 1;
	static final int CONSEQUENT = 2;
	static final int LIFT = 3;
	static final int CONFIDENCE = 4;
	static final int SUPPORT = 5;
	static final int NUMBER_OF_ITEMS = 6;
	static final int ANTECEDENT_SUPPPORT = 7;
	static final int CONSEQUENT_SUPPORT = 8;
	static final int REVERSE_CONFIDENCE = 9;
	
	/**
	 * Eight columns per aggregate, matching the eight addColumn calls in setAggregateColumns and
	 * the divisor and modulus in getValueAt.
	 */
	static final int AGGREGATES_INFO_LENGTH = 8;

	private List<String> aggregates = Collections.emptyList();
	/**
	 * Number of fixed columns, 9 or 10, which is also the index of the first aggregate column.
	 */
	private int lastColumnIndex;

	public ARRulesViewerTableModel(Version dbVersion) {
		if (DbVersionHelper.isDB122Up(dbVersion)) {
			setColumnIdentifiers(COLUMN_NAMES_12_2);
		} else {
			setColumnIdentifiers(COLUMN_NAMES);
		}
		

		// Captured before any aggregate columns are added, so it counts only the fixed columns.
		lastColumnIndex = this.getColumnCount();
	}

	public ARRulesViewerTableModel(Version dbVersion, List<String> aggregates) {
		this(dbVersion);
		// Must be assigned before setAggregateColumns, which iterates this list; names are later
		// looked up by position in getValueAt.
		this.aggregates = aggregates;
		setAggregateColumns();
	}

	private void setAggregateColumns() {

		for (String aggregateName : aggregates) {
			
			//see indeces below ! if order is changed this might be affected !
			addColumn(MessageFormat.format(ARLrb.get("AGGREGATE_FOR_RULE"), aggregateName));
			// The order of these eight calls must match cases 0 to 7 in getAggregateColumnData, or
			// values land under the wrong headers.
			addColumn(MessageFormat.format(ARLrb.get("AGGREGATE_FOR_ANTECEDENT"), aggregateName));
			addColumn(MessageFormat.format(ARLrb.get("AGGREGATE_FOR_CONSEQUENT"), aggregateName));
			addColumn(MessageFormat.format(ARLrb.get("AGGREGATE_FOR_ANTECEDENT_ITEMSET"), aggregateName));
			addColumn(MessageFormat.format(ARLrb.get("AGGREGATE_FOR_CONSEQUENT_ITEMSET"), aggregateName));
			addColumn(MessageFormat.format(ARLrb.get("AGGREGATE_FOR_RULE_AVG"), aggregateName));
			addColumn(MessageFormat.format(ARLrb.get("AGGREGATE_FOR_ANTECEDENT_AVG"), aggregateName));
			addColumn(MessageFormat.format(ARLrb.get("AGGREGATE_FOR_CONSEQUENT_AVG"), aggregateName));
		}
	}

	@Override
	public Object getValueAt(int row, int column) {
		assert ((column >= 0) && (column < getColumnCount())) : "column out of bounds!";
		assert ((row >= 0) && (row < getRowCount())) : "row out of bounds!";

		Rule r = srcData.get(row);
		Object val = null;

		switch (column) {
		case RULE_ID:
			val = r.getId();
			break;
		case ANTECEDENT:
			val = r.getFullAntecedent();
			break;
		case CONSEQUENT:
			val = r.getFullConsequent();
			break;
		case LIFT:
			val = r.getLift();
			break;
		case CONFIDENCE:
			if (r.getConfidence() != null) {
				// Fractions become percentages, e.g. a confidence of 0.25 is shown as 25.0; a null
				// stays null and is later shown as "NULL".
				val = (r.getConfidence()) * 100;
			}
			break;
		case SUPPORT:
			if (r.getSupport() != null) {
				val = (r.getSupport()) * 100;
			}
			break;
		case NUMBER_OF_ITEMS:
			val = r.getNumberOfItems();
			break;
		case ANTECEDENT_SUPPPORT:
			if (r.getAntecedentSupport() != null) {
				val = (r.getAntecedentSupport()) * 100;
			}
			break;
		case CONSEQUENT_SUPPORT:
			if (r.getConsequentSupport() != null) {
				val = (r.getConsequentSupport()) * 100;
			}
			break;
		case REVERSE_CONFIDENCE:
			// lastColumnIndex exceeds 9 only with the ten 12.2 columns; otherwise column 9 falls
			// through to the aggregate decoding below.
			if (lastColumnIndex > REVERSE_CONFIDENCE) {
				if (r.getReverseConfidence() != null) {
					val = (r.getReverseConfidence()) * 100;
				}
				break;
			}
			// Before 12.2 column 9 is the first aggregate column, handled below.
		default:
			// Example before 12.2: lastColumnIndex is 9, so column 19 gives (19-9)/8 = 1, the
			// second aggregate, and (19-9)%8 = 2, its consequent value; on 12.2 column 10 maps to
			// aggregate 0, index 0.
			int aggrIndex = (column - lastColumnIndex) / 8; // this offset will determine which aggregate to take
			int aggrDataIndex = (column - lastColumnIndex) % 8; //index is valid only if column order remain unchanged (see the order of columns inserted in setAggregateColumns
			val = getAggregateColumnData(aggrDataIndex, r.getAggregateData(aggregates.get(aggrIndex)));
			break;
		}

		// Missing values are shown as the string "NULL" rather than left empty.
		return val == null ? "NULL" : val;
	}

	private Double getAggregateColumnData(int index, RuleAggregateData aggregateData) {
		// The 0.0 default is returned only for an index outside 0 to 7 when assertions are
		// disabled.
		Double result = 0.0;
		switch (index) {
		case 0:
			result = aggregateData.getRule();
			break;
		case 1:
			result = aggregateData.getAntecedentRule();
			break;
		case 2:
			result = aggregateData.getConsequentRule();
			break;
		case 3:
			result = aggregateData.getAntecedentItemset();
			break;
		case 4:
			result = aggregateData.getConsequentItemset();
			break;
		case 5:
			result = aggregateData.getRuleAvg();
			break;
		case 6:
			result = aggregateData.getAntecedentRuleAvg();
			break;
		case 7:
			result = aggregateData.getConsequentRuleAvg();
			break;
		default:
			assert false : "Invalid option";
			break;
		}
		return result;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Comparator getColumnSortComparator(int col) {
		// Column 9 gets the number comparator in both layouts; before 12.2 it holds the first
		// aggregate's rule value, which is also a Double or "NULL".
		switch (col) {
		case LIFT:
		case CONFIDENCE:
		case SUPPORT:
		case NUMBER_OF_ITEMS:
		case ANTECEDENT_SUPPPORT:
		case CONSEQUENT_SUPPORT:
		case REVERSE_CONFIDENCE:
			return NumberComparator.getComparator();
		default:
			return super.getColumnSortComparator(col);
		}
	}

	int getLastColumnIndex() {
		return lastColumnIndex;
	}

}
