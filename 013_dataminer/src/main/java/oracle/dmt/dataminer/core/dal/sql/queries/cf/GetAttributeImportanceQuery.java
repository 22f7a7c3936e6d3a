/*
 * Reads the importance output table of a column filter into Statistics objects, one for each
 * attribute, ordered by rank. The target attribute's row is left out when a target name is known.
 * The mapper looks up each data type by attribute name in the caller's map and does not read it
 * from the table.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.cf;

import java.sql.ResultSet;

import java.util.Map;

import oracle.dmt.dataminer.core.dal.sql.SqlMapper;
import oracle.dmt.dataminer.core.dal.sql.queries.BoundQuery;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;
import oracle.dmt.dataminer.core.model.cf.Statistics;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;

import oracle.javatools.util.Version;

/**
 * The importance and rank of each attribute in a column filter's importance output, by rank; the
 * target attribute is left out. Each attribute's data type comes from the given lookup.
 */
public class GetAttributeImportanceQuery extends BoundQuery<Statistics> {

    private final String tableName;
    private final AttributeType targetAttribute;

    public GetAttributeImportanceQuery(Version dbVersion, String tableName, AttributeType targetAttribute,
                                       Map<String, String> attributeTypes) {
        super(new Mapper(attributeTypes));
        this.tableName = tableName;
        this.targetAttribute = targetAttribute;
    }

    @Override
    protected void build(SqlBuilder sql) {
        // The table name is appended as text because identifiers cannot be bind variables. Only
        // the target name is bound.
        sql.append("SELECT ATTRIBUTE_NAME, IMPORTANCE_VALUE, RANK FROM ").append(tableName);
        // With no target, or a target without a name, every row is returned.
        if (targetAttribute != null && targetAttribute.getName() != null) {
            sql.append(" WHERE ATTRIBUTE_NAME <> ").bind(targetAttribute.getName());
        }
        // ATTRIBUTE_NAME breaks ties, so attributes of equal rank come out alphabetically.
        sql.append(" ORDER BY RANK, ATTRIBUTE_NAME");
    }

    private static class Mapper extends SqlMapper<Statistics> {
        private final Map<String, String> attributeTypes;

        Mapper(Map<String, String> attributeTypes) {
            this.attributeTypes = attributeTypes;
        }

        @Override
        public Statistics map(ResultSet resultSet) throws Exception {
            String name = resultSet.getString("ATTRIBUTE_NAME");
            Statistics statistics = new Statistics();
            statistics.setName(name);
            // The lookup uses the exact name, and a name missing from the map gives a null type.
            statistics.setType(attributeTypes.get(name));
            statistics.setImportance(resultSet.getDouble("IMPORTANCE_VALUE"));
            statistics.setRank(resultSet.getInt("RANK"));
            return statistics;
        }
    }
}
