/*
 * Filters ALL_MINING_MODELS to the given owner and name pairs, keeps those that have a cost
 * matrix, and sorts them by owner and name. The Mapper gives each of them a MiningModelSettings
 * carrying the same fixed setting name, value and type. How the cost matrix is detected depends on
 * the database version.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.clas.common;

import java.sql.ResultSet;

import java.util.List;

import oracle.dmt.dataminer.core.dal.sql.SqlMapper;
import oracle.dmt.dataminer.core.dal.sql.queries.BoundQuery;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.server.model.MiningModelSettings;

import oracle.javatools.util.Version;

/**
 * Which of the given models (owners and names pair up by index) hold a scoring cost matrix: one
 * setting of the given name, value and type per such model.
 */
public class GetModelsWithCostMatrixQuery extends BoundQuery<MiningModelSettings> {

    private final Version dbVersion;
    private final List<String> owners;
    private final List<String> modelNames;

    public GetModelsWithCostMatrixQuery(Version dbVersion, String settingType, String settingValue,
                                        String settingName, List<String> owners, List<String> modelNames) {
        // The constructor takes type, value, name while the Mapper takes name, value, type; the
        // argument order here lines them up.
        super(new Mapper(settingName, settingValue, settingType));
        this.dbVersion = dbVersion;
        this.owners = owners;
        this.modelNames = modelNames;
    }

    @Override
    protected void build(SqlBuilder sql) {
        sql.append("SELECT M.OWNER, M.MODEL_NAME FROM ALL_MINING_MODELS M WHERE (");
        // With no models, the condition becomes 1 = 0, which keeps the parenthesised WHERE valid
        // and returns no rows.
        if (modelNames.isEmpty()) {
            sql.append("1 = 0");
        }
        for (int i = 0; i < modelNames.size(); i++) {
            // owners.get(i) pairs with modelNames.get(i), so owners needs at least as many entries
            // as modelNames.
            sql.append(i > 0 ? " OR " : "").append("(M.OWNER = ").bind(owners.get(i))
               .append(" AND M.MODEL_NAME = ").bind(modelNames.get(i)).append(")");
        }
        // When DbVersionHelper.isDB122Up holds, the check looks for the model's DM$VC view in
        // ALL_VIEWS. Otherwise it calls GET_MODEL_COST_MATRIX on the quoted owner and model name,
        // and keeps the model if that call returns any row.
        if (DbVersionHelper.isDB122Up(dbVersion)) {
            sql.append(") AND EXISTS (SELECT 1 FROM ALL_VIEWS V WHERE V.OWNER = M.OWNER AND ")
               .append("V.VIEW_NAME = 'DM$VC' || M.MODEL_NAME)");
        } else {
            sql.append(") AND EXISTS (SELECT 1 FROM TABLE(DBMS_DATA_MINING.GET_MODEL_COST_MATRIX(")
               .append("'\"' || M.OWNER || '\".\"' || M.MODEL_NAME || '\"')))");
        }
        sql.append(" ORDER BY M.OWNER, M.MODEL_NAME");
    }

    private static class Mapper extends SqlMapper<MiningModelSettings> {
        private final String settingName;
        private final String settingValue;
        private final String settingType;

        Mapper(String settingName, String settingValue, String settingType) {
            this.settingName = settingName;
            this.settingValue = settingValue;
            this.settingType = settingType;
        }

        @Override
        public MiningModelSettings map(ResultSet resultSet) throws Exception {
            return new MiningModelSettings(resultSet.getString("OWNER"), resultSet.getString("MODEL_NAME"), settingName,
                                           settingValue, settingType);
        }
    }
}
