/*
 * Supplies the three dependency columns and an order by strongest dependency to
 * ColumnDetailsQuery, which builds the SELECT and the output column list from them.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.cd;

import java.util.List;

import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.FilterDetailType;

import oracle.javatools.util.Version;

/**
 * The attribute dependencies a column filter computed: each pair of attributes with their
 * dependency, strongest first.
 */
public class AttributeDependenciesQuery extends ColumnDetailsQuery {

    /**
     * Each entry is {column, SQL type}. The entries set the default SELECT order and the declared
     * output columns.
     */
    private static final String[][] COLUMNS = {
        { "ATTRIBUTE_NAME1", VARCHAR2 }, { "ATTRIBUTE_NAME2", VARCHAR2 }, { "DEPENDENCY", NUMBER }
    };

    public AttributeDependenciesQuery(FilterDetailType columnType, List<AttributeType> attributes, String source,
                                      Version version) {
        super(columnType, attributes, source, version);
    }

    @Override
    protected String[][] getColumns() {
        return COLUMNS;
    }

    @Override
    protected String getOrderBy() {
        // The name is quoted to match the quoteIdentifier form the SELECT list uses.
        return "\"DEPENDENCY\" DESC";
    }
}
