package oracle.dmt.dataminer.core.dal.sql.queries;

import java.math.BigDecimal;

import java.util.ArrayList;
import java.util.List;

import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlUtils;
import oracle.dmt.dataminer.core.model.common.build.partition.RulesPartitionFilterData;
import oracle.dmt.dataminer.partition.Rule;

/**
 * The filter rules of the partition lists as SQL: a partition passes a rule when its key column has
 * a value that meets the rule's operator and value.
 */
public final class PartitionRules {

    private PartitionRules() {
    }

    /**
     * Appends " AND (...)" with the complete rules of the filter, all of them or any of them to
     * hold for the partition given by the owner, model and partition name expressions; nothing when
     * there is no such rule.
     */
    public static void append(SqlBuilder sql, RulesPartitionFilterData filterData, String owner, String model,
                              String partitionName) {
        List<Rule> rules = new ArrayList<Rule>();
        if (filterData != null && filterData.getRules() != null) {
            for (Rule rule : filterData.getRules()) {
                if (rule.isComplete()) {
                    rules.add(rule);
                }
            }
        }
        if (rules.isEmpty()) {
            return;
        }
        sql.append(" AND (");
        for (int i = 0; i < rules.size(); i++) {
            Rule rule = rules.get(i);
            boolean text = rule.getPartitionKey().isStringDataType();
            sql.append(i == 0 ? "" : filterData.isMatchAll() ? " AND " : " OR ")
               .append("EXISTS (SELECT 1 FROM ALL_MINING_MODEL_PARTITIONS R WHERE R.OWNER = ").append(owner)
               .append(" AND R.MODEL_NAME = ").append(model).append(" AND R.PARTITION_NAME = ").append(partitionName)
               .append(" AND R.COLUMN_NAME = ").bind(rule.getPartitionKey().getColumnName()).append(" AND ")
               .append(text ? "R.COLUMN_VALUE " : "TO_NUMBER(R.COLUMN_VALUE) ");
            StringBuilder operator = new StringBuilder();
            Rule.addOperatorSQL(operator, rule.getOperator());
            sql.append(operator.toString(), value(rule, text));
            if (operator.indexOf("LIKE") >= 0) {
                sql.append(SqlUtils.LIKE_ESCAPE_CLAUSE);
            }
            sql.append(")");
        }
        sql.append(")");
    }

    /**
     * The value bound for a rule: a number for a numeric key, a LIKE pattern for the text
     * operators, else the text.
     */
    private static Object value(Rule rule, boolean text) {
        if (!text) {
            return new BigDecimal(rule.getValue().trim());
        }
        String escaped = SqlUtils.escapeLike(rule.getValue());
        switch (rule.getOperator()) {
        case CONTAINS:
        case NOT_CONTAINS:
            return "%" + escaped + "%";
        case STARTS:
        case NOT_START:
            return escaped + "%";
        case ENDS:
        case NOT_END:
            return "%" + escaped;
        default:
            return rule.getValue();
        }
    }
}
