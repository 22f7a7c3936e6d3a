package oracle.dmt.dataminer.core.dal.sql.queries.fe.common;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlUtils;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlUtils.LikeMode;
import oracle.dmt.dataminer.core.model.common.build.ColumnFilter;
import oracle.dmt.dataminer.mviewer.features.FeatureLrb;

/**
 * The column filters of the feature viewer as SQL conditions over a {@link FeatureSource}. A
 * filter on an attribute matches an item of that attribute whose text passes the operator; the
 * filter on the feature id column matches the feature's name.
 */
final class FeatureFilters {

    private FeatureFilters() {
    }

    /**
     * The filters that can run: a column, an operator and, but for EXIST, a value.
     */
    static List<ColumnFilter> complete(List<ColumnFilter> filters) {
        List<ColumnFilter> complete = new ArrayList<ColumnFilter>();
        if (filters != null) {
            for (ColumnFilter filter : filters) {
                if (filter.isComplete()) {
                    complete.add(filter);
                }
            }
        }
        return complete;
    }

    static boolean isFeatureIdFilter(ColumnFilter filter) {
        return FeatureLrb.get("FEATURE_ID_TAG").equals(filter.getTargetColumn().getColumnName());
    }

    /**
     * Appends the condition an item (alias.) must meet for an attribute filter.
     */
    static void appendItemCondition(SqlBuilder sql, String alias, ColumnFilter filter) {
        sql.append("(").append(alias).append("ATTRIBUTE_NAME = ").bind(filter.getTargetColumn().getColumnName());
        if (filter.getOperator() != ColumnFilter.Operator.EXIST) {
            sql.append(" AND ");
            appendOperator(sql, FeatureSource.ITEM_TEXT.replace("ATTRIBUTE_", alias + "ATTRIBUTE_"), filter);
        }
        sql.append(")");
    }

    /**
     * Appends "expression operator value" for the filter's operator.
     */
    static void appendOperator(SqlBuilder sql, String expression, ColumnFilter filter) {
        switch (filter.getOperator()) {
        case EXIST:
            sql.append(expression).append(" IS NOT NULL");
            break;
        case STARTS:
        case CONTAINS:
            LikeMode mode = filter.getOperator() == ColumnFilter.Operator.STARTS ? LikeMode.STARTS : LikeMode.CONTAINS;
            sql.append(expression).append(" LIKE ").bind(SqlUtils.toLikePattern(filter.getValue(), mode))
               .append(SqlUtils.LIKE_ESCAPE_CLAUSE);
            break;
        default:
            sql.append(expression).append(" = ").bind(filter.getValue());
        }
    }

    /**
     * Appends the condition an item row meets: for ANY one filter on its attribute holds, for ALL
     * every filter on its attribute, for NONE no filter holds.
     */
    static void appendItemMatch(SqlBuilder sql, List<ColumnFilter> filters, ColumnFilter.Match match) {
        if (match == ColumnFilter.Match.ALL) {
            Map<String, List<ColumnFilter>> byColumn = new LinkedHashMap<String, List<ColumnFilter>>();
            for (ColumnFilter filter : filters) {
                String column = filter.getTargetColumn().getColumnName();
                if (!byColumn.containsKey(column)) {
                    byColumn.put(column, new ArrayList<ColumnFilter>());
                }
                byColumn.get(column).add(filter);
            }
            sql.append("(");
            boolean firstColumn = true;
            for (List<ColumnFilter> columnFilters : byColumn.values()) {
                sql.append(firstColumn ? "(" : " OR (");
                for (int i = 0; i < columnFilters.size(); i++) {
                    sql.append(i > 0 ? " AND " : "");
                    appendItemCondition(sql, "", columnFilters.get(i));
                }
                sql.append(")");
                firstColumn = false;
            }
            sql.append(")");
        } else {
            sql.append(match == ColumnFilter.Match.NONE ? "NOT (" : "(");
            for (int i = 0; i < filters.size(); i++) {
                sql.append(i > 0 ? " OR " : "");
                appendItemCondition(sql, "", filters.get(i));
            }
            sql.append(")");
        }
    }
}
