package oracle.dmt.dataminer.core.dal;

import java.util.List;
import java.util.Optional;

/**
 * Reads items through queries.
 */
public interface DataAccessObject {

    /**
     * Returns one item per row, in the order the query returns them; an empty list when there is
     * none.
     */
    <T> List<T> readItems(Query<T> query) throws ODMrDAOException;

    /**
     * Like {@link #readItems(Query)}, but starts at row startRow (the first row is 1; 0 also means
     * the first) and returns at most maxRows items.
     */
    <T> List<T> readItems(Query<T> query, int startRow, int maxRows) throws ODMrDAOException;

    /**
     * Returns the item made from the first row, or an empty Optional when the query returns no row.
     * A query whose item sums up all rows reads them while making it.
     */
    <T> Optional<T> readItem(Query<T> query) throws ODMrDAOException;
}
