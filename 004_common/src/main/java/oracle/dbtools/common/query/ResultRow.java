package oracle.dbtools.common.query;

import java.util.List;

/**
 * One row of a query's result: its values by column name or position.
 */
public interface ResultRow {

    /**
     * The names of the columns, in order.
     */
    List<String> columns();

    /**
     * The value of a column by its name (compared ignoring case), or null.
     */
    Object get(String column);

    /**
     * The value of a column by its position, from 0.
     */
    Object get(int index);

    int size();

}
