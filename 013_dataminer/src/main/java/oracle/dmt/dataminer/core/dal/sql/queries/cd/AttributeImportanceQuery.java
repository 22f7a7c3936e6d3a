/*
 * Supplies the name, importance and rank columns, ordered by rank, to ColumnDetailsQuery, which
 * builds the SQL and the output columns from them.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.cd;

import java.util.List;

import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.FilterDetailType;

import oracle.javatools.util.Version;

/**
 * The attribute importance a column filter computed: each attribute with its importance and rank,
 * by rank.
 */
public class AttributeImportanceQuery extends ColumnDetailsQuery {

    /**
     * Each entry is {column, SQL type}, in SELECT and output order.
     */
    private static final String[][] COLUMNS = {
        { "ATTRIBUTE_NAME", VARCHAR2 }, { "IMPORTANCE_VALUE", NUMBER }, { "RANK", NUMBER }
    };

    public AttributeImportanceQuery(FilterDetailType columnType, List<AttributeType> attributes, String source,
                                    Version version) {
        super(columnType, attributes, source, version);
    }

    @Override
    protected String[][] getColumns() {
        return COLUMNS;
    }

    @Override
    protected String getOrderBy() {
        // Sorts by rank ascending, so rank 1 comes first.
        return "\"RANK\"";
    }
}
