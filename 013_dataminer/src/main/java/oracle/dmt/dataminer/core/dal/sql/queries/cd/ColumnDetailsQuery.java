package oracle.dmt.dataminer.core.dal.sql.queries.cd;

import java.util.ArrayList;
import java.util.List;

import oracle.dmt.dataminer.core.dal.sql.utils.SqlUtils;
import oracle.dmt.dataminer.core.model.common.xmlschema.OutputAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.FilterDetailType;

import oracle.javatools.util.Version;

/**
 * The output of a filter details node: the chosen columns of one result of a column filter node,
 * each under its alias when it has one.
 */
public abstract class ColumnDetailsQuery {

    protected static final String VARCHAR2 = "VARCHAR2";
    protected static final String NUMBER = "NUMBER";

    protected final FilterDetailType columnType;
    protected final List<AttributeType> attributes;
    protected final String source;
    protected final Version version;

    /**
     * @param attributes  the output columns; none selects every column of the result
     * @param source      the table (or SQL text) the column filter wrote the result to
     */
    protected ColumnDetailsQuery(FilterDetailType columnType, List<AttributeType> attributes, String source,
                                 Version version) {
        this.columnType = columnType;
        this.attributes = attributes;
        this.source = source;
        this.version = version;
    }

    /**
     * The {column, SQL type} pairs of the result, in order.
     */
    protected abstract String[][] getColumns();

    /**
     * The order of the rows, e.g. "RANK".
     */
    protected abstract String getOrderBy();

    public String getSQLCommand() {
        StringBuilder sql = new StringBuilder("SELECT ");
        if (attributes == null || attributes.isEmpty()) {
            String[][] columns = getColumns();
            for (int i = 0; i < columns.length; i++) {
                sql.append(i > 0 ? ", " : "").append(SqlUtils.quoteIdentifier(columns[i][0]));
            }
        } else {
            for (int i = 0; i < attributes.size(); i++) {
                AttributeType attribute = attributes.get(i);
                sql.append(i > 0 ? ", " : "").append(SqlUtils.quoteIdentifier(attribute.getName()));
                if (attribute.getAlias() != null && !attribute.getAlias().isEmpty()) {
                    sql.append(" ").append(SqlUtils.quoteIdentifier(attribute.getAlias()));
                }
            }
        }
        sql.append(" FROM ").append(source).append(" ORDER BY ").append(getOrderBy());
        return sql.toString();
    }

    public List<OutputAttributeType> getOutputColumnList() {
        List<OutputAttributeType> list = new ArrayList<OutputAttributeType>();
        for (String[] column : getColumns()) {
            AttributeType attribute = new AttributeType();
            attribute.setName(column[0]);
            attribute.setDataType(column[1]);
            attribute.setStatus(AttributeStatus.VALID);
            list.add(new OutputAttributeType(attribute));
        }
        return list;
    }
}
