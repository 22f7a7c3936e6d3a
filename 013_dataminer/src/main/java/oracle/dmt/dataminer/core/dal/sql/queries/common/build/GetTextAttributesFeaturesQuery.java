/*
 * Groups the text attributes by model, unions one select per model's DM$VX view, and groups the
 * union by column and token to keep the highest document frequency; TextFeatures maps each row.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.common.build;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.dmt.dataminer.core.dal.sql.queries.BoundQuery;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlUtils;
import oracle.dmt.dataminer.core.model.common.build.TextAttribute;
import oracle.dmt.dataminer.core.model.common.build.TextFeature;

import oracle.javatools.util.Version;

/**
 * The text features (tokens) the built models of a build node have for the given text attributes,
 * once per column and token with the highest document frequency among the models; by column and
 * token.
 */
public class GetTextAttributesFeaturesQuery extends BoundQuery<TextFeature> {

    private final List<? extends TextAttribute> textAttributes;

    public GetTextAttributesFeaturesQuery(Version dbVersion, List<? extends TextAttribute> textAttributes) {
        super(new TextFeatures());
        this.textAttributes = textAttributes;
    }

    @Override
    protected void build(SqlBuilder sql) {
        // Each model appears once, in first-seen order, e.g. (M1,A), (M2,B), (M1,C) give M1 with A
        // and C, then M2 with B.
        Map<String, List<String>> attributesByModel = new LinkedHashMap<String, List<String>>();
        for (TextAttribute attribute : textAttributes) {
            if (!attributesByModel.containsKey(attribute.getModelName())) {
                attributesByModel.put(attribute.getModelName(), new ArrayList<String>());
            }
            attributesByModel.get(attribute.getModelName()).add(attribute.getAttributeName());
        }
        sql.append("SELECT COLUMN_NAME, TOKEN, MAX(DOCUMENT_FREQUENCY) DOCUMENT_FREQUENCY FROM (");
        // With no attributes, an empty select keeps the SQL valid with the same three columns and
        // yields no rows.
        if (attributesByModel.isEmpty()) {
            sql.append("SELECT NULL COLUMN_NAME, NULL TOKEN, NULL DOCUMENT_FREQUENCY FROM DUAL WHERE 1 = 0");
        }
        boolean first = true;
        for (Map.Entry<String, List<String>> model : attributesByModel.entrySet()) {
            sql.append(first ? "" : " UNION ALL ")
               .append("SELECT COLUMN_NAME, TOKEN, DOCUMENT_FREQUENCY FROM ")
               .append(SqlUtils.quoteIdentifier("DM$VX" + model.getKey()))
               .append(" WHERE COLUMN_NAME IN (").bindAll(model.getValue()).append(")");
            first = false;
        }
        // MAX merges a token found in several models, e.g. frequencies of 10 in M1 and 7 in M2
        // give 10.
        sql.append(") GROUP BY COLUMN_NAME, TOKEN ORDER BY COLUMN_NAME, TOKEN");
    }
}
