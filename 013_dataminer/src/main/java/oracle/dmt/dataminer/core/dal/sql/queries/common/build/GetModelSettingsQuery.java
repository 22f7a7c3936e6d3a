/*
 * Collects optional filters through chained setters and turns each one that is set into an AND
 * condition when build runs; Mapper makes one MiningModelSettings per row. The filters combine, so
 * an owner, a model and a list of models can all narrow the same query.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.common.build;

import java.sql.ResultSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.dmt.dataminer.core.dal.sql.SqlMapper;
import oracle.dmt.dataminer.core.dal.sql.queries.BoundQuery;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;
import oracle.dmt.dataminer.server.model.MiningModelSettings;

import oracle.javatools.util.Version;

/**
 * The settings of mining models from ALL_MINING_MODEL_SETTINGS, ordered by owner, model and
 * setting name. Every filter set narrows the rows; none set reads the settings of all models.
 */
public class GetModelSettingsQuery extends BoundQuery<MiningModelSettings> {

    private String owner;
    private String model;
    private List<String> models;
    private boolean qualifiedModels;
    private List<String> settingNames;

    public GetModelSettingsQuery(Version dbVersion) {
        super(new Mapper());
    }

    public GetModelSettingsQuery setOwner(String owner) {
        this.owner = owner;
        return this;
    }

    public GetModelSettingsQuery setModel(String model) {
        this.model = model;
        return this;
    }

    /**
     * Only these models; with qualified models each name is "OWNER"."MODEL" in the form of a SQL
     * string literal's text (a single quote doubled).
     */
    public GetModelSettingsQuery setModels(List<String> models) {
        this.models = models;
        return this;
    }

    /**
     * Matters only when a non-empty model list is set.
     */
    public GetModelSettingsQuery setQualifiedModels(boolean qualifiedModels) {
        this.qualifiedModels = qualifiedModels;
        return this;
    }

    public GetModelSettingsQuery setSettingsFilter(String... settingNames) {
        return setSettingsFilter(Arrays.asList(settingNames));
    }

    public GetModelSettingsQuery setSettingsFilter(List<String> settingNames) {
        this.settingNames = settingNames;
        return this;
    }

    @Override
    protected void build(SqlBuilder sql) {
        // The always-true WHERE 1 = 1 lets every optional condition below begin with AND.
        sql.append("SELECT OWNER, MODEL_NAME, SETTING_NAME, SETTING_VALUE, SETTING_TYPE ")
           .append("FROM ALL_MINING_MODEL_SETTINGS WHERE 1 = 1");
        if (owner != null) {
            sql.append(" AND OWNER = ").bind(owner);
        }
        if (model != null) {
            sql.append(" AND MODEL_NAME = ").bind(model);
        }
        if (models != null) {
            // An empty model list matches nothing, while a null list sets no filter at all.
            if (models.isEmpty()) {
                sql.append(" AND 1 = 0");
            } else if (qualifiedModels) {
                List<String> names = new ArrayList<String>();
                for (String name : models) {
                    // Undoes the doubled quotes so the bound values match the text built below,
                    // e.g. "O''X"."M1" becomes "O'X"."M1".
                    names.add(name.replace("''", "'"));
                }
                // Rebuilds each row's quoted qualified name for the comparison, e.g. owner DM and
                // model M1 give "DM"."M1".
                sql.append(" AND '\"' || OWNER || '\".\"' || MODEL_NAME || '\"' IN (").bindAll(names).append(")");
            } else {
                // Plain names match in any schema unless an owner is set.
                sql.append(" AND MODEL_NAME IN (").bindAll(models).append(")");
            }
        }
        if (settingNames != null) {
            // An empty list of setting names matches no setting, so no row is read.
            if (settingNames.isEmpty()) {
                sql.append(" AND 1 = 0");
            } else {
                sql.append(" AND SETTING_NAME IN (").bindAll(settingNames).append(")");
            }
        }
        // This order keeps each model's settings together.
        sql.append(" ORDER BY OWNER, MODEL_NAME, SETTING_NAME");
    }

    private static class Mapper extends SqlMapper<MiningModelSettings> {
        @Override
        public MiningModelSettings map(ResultSet resultSet) throws Exception {
            return new MiningModelSettings(resultSet.getString("OWNER"), resultSet.getString("MODEL_NAME"),
                                           resultSet.getString("SETTING_NAME"), resultSet.getString("SETTING_VALUE"),
                                           resultSet.getString("SETTING_TYPE"));
        }
    }
}
