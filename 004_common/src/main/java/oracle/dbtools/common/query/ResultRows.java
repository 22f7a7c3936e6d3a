/*
 * Makes ResultRow values and renders sequences of them as text. Row keeps an unmodifiable view of
 * the caller's column list but a copy of the values, so several rows may share one column list
 * while each holds its own values.
 */
package oracle.dbtools.common.query;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Makes and renders {@link ResultRow}s.
 */
public abstract class ResultRows {

    private ResultRows() {
    }

    public static ResultRow row(List<String> columns, List<Object> values) {
        return new Row(columns, values);
    }

    /**
     * The rows as text: the values of a row separated by commas, one row a line.
     */
    public static String string(Iterator<ResultRow> rows) {
        StringBuilder b = new StringBuilder();
        while (rows.hasNext()) {
            ResultRow row = rows.next();
            // A newline goes before every row but the first, so there is no trailing newline; rows
            // [1, a] and [2, b] give "1, a\n2, b", and no rows give "".
            if (b.length() > 0) {
                b.append('\n');
            }
            for (int i = 0; i < row.size(); i++) {
                if (i > 0) {
                    b.append(", ");
                }
                b.append(row.get(i));
            }
        }
        return b.toString();
    }

    private static final class Row implements ResultRow {
        private final List<String> columns;
        private final List<Object> values;

        Row(List<String> columns, List<Object> values) {
            // This is a view, not a copy: later changes to the caller's column list show through
            // every row sharing it.
            this.columns = Collections.unmodifiableList(columns);
            this.values = Collections.unmodifiableList(new ArrayList<Object>(values));
        }

        @Override
        public List<String> columns() {
            return columns;
        }

        @Override
        public Object get(String column) {
            // The search is linear, and the first match wins among labels differing only in case.
            // A null name matches nothing, so it yields null.
            for (int i = 0; i < columns.size(); i++) {
                if (columns.get(i).equalsIgnoreCase(column)) {
                    return values.get(i);
                }
            }
            return null;
        }

        @Override
        public Object get(int index) {
            // An index outside 0 to size()-1 throws IndexOutOfBoundsException from the list.
            return values.get(index);
        }

        @Override
        public int size() {
            return values.size();
        }

        @Override
        public String toString() {
            StringBuilder b = new StringBuilder("{");
            for (int i = 0; i < columns.size(); i++) {
                if (i > 0) {
                    b.append(", ");
                }
                b.append(columns.get(i)).append('=').append(values.get(i));
            }
            return b.append('}').toString();
        }
    }
}
