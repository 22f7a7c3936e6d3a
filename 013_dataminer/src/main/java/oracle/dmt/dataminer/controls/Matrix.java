/*
 * Stores a sparse two-dimensional table of BigDecimal values as a sorted map of row keys to sorted
 * maps of column keys, so the keys must be mutually Comparable. Two position maps turn integer
 * indexes into keys for the index-based getters and setters. The row map is rebuilt from all row
 * keys whenever a row is added. The column map is rebuilt from whichever single row last had a
 * column written through addCol. Key-based methods (addValue, updateRow, updateColumn) work on the
 * nested maps directly. Index-based methods return null or do nothing when a position has no key.
 */
package oracle.dmt.dataminer.controls;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import oracle.dmt.dataminer.core.model.clas.common.RowColumnValue;

public class Matrix {

    /**
     * Position to row key, in ascending key order, so index 0 is the smallest row key.
     */
    private Map<Integer, Object>                   rowMap = new Hashtable<Integer, Object>();
    /**
     * Position to column key, taken only from the row most recently passed to addCol. Rows with
     * other column sets share this one index.
     */
    private Map<Integer, Object>                   colMap = new Hashtable<Integer, Object>();
    /**
     * Row key mapped to that row's column-key-to-value map, both sorted by natural key order.
     */
    private Map<Object, TreeMap<Object, BigDecimal>> matrixMap    = new TreeMap<Object, TreeMap<Object, BigDecimal>>();


    /**
     * Protected, so only this package and subclasses create instances.
     */
    protected Matrix() { }

    public boolean isEmpty() {
        return matrixMap.isEmpty();
    }

    /**
     * Translates the row index, then the column index. Returns null if either has no key or the
     * row is absent. If the row lacks that column, a RowColumnValue is still returned with a null
     * value.
     */
    protected RowColumnValue getRowColumnValue(int row, int col) {
        Object rowKey = rowMap.get(row);
        if (null == rowKey) {
            return null;
        }

        TreeMap<Object, BigDecimal> rows = matrixMap.get(rowKey);
        if (null == rows) {
            return null;
        }
        Object colKey = colMap.get(col);
        if (null == colKey) {
            return null;
        }
        BigDecimal value = rows.get(colKey);
        return new RowColumnValue(rowKey, colKey, value);
    }

    protected BigDecimal getValue(int row, int col) {
        Object rowKey = rowMap.get(row);
        if (null == rowKey) {
            return null;
        }

        TreeMap<Object, BigDecimal> rows = matrixMap.get(rowKey);
        if (null == rows) {
            return null;
        }
        Object colKey = colMap.get(col);
        if (null == colKey) {
            return null;
        }
        BigDecimal value = rows.get(colKey);

        return value;
    }

    /**
     * Only overwrites cells whose positions already map to keys. Unknown indexes are ignored
     * silently. Going through addCol also rebuilds the column index from this row.
     */
    protected void setValue(int row, int col, BigDecimal value) {

        Object rowKey = rowMap.get(row);
        if (null == rowKey) {
            return;
        }

        TreeMap<Object, BigDecimal> rows = matrixMap.get(rowKey);
        if (null == rows) {
            return;
        }
        Object colKey = colMap.get(col);
        if (null == colKey) {
            return;
        }
        addCol(colKey, rows, value);

    }


    /**
     * Creates the row on first use. On an empty matrix, addValue("A","B",v) leaves rowMap as
     * {0:"A"} and colMap as {0:"B"}.
     */
    protected void addValue(Object row, Object col, BigDecimal value) {

        TreeMap<Object, BigDecimal> rows = matrixMap.get(row);
        if (null == rows) {

            rows = new TreeMap<Object, BigDecimal>();
            addRow(row, rows);
        }

        addCol(col, rows, value);

    }

    /**
     * Deep copy. Each value is rebuilt from its toString, keeping its scale. The local rowMap
     * shadows the field, but addRow still fills the field. colMap ends up built from the last
     * copied row, which has the largest key.
     */
    protected Matrix(Matrix source) {
        Set<Entry<Object, TreeMap<Object, BigDecimal>>> rows = source.matrixMap.entrySet();
        Iterator<Entry<Object, TreeMap<Object, BigDecimal>>> iter1 = rows.iterator();
        while (iter1.hasNext()) {
            Entry<Object, TreeMap<Object, BigDecimal>> rowEntry = iter1.next();
            Object rowKey = rowEntry.getKey();
            TreeMap<Object, BigDecimal> rowMap = rowEntry.getValue();
            TreeMap<Object, BigDecimal> copyrowMap = new TreeMap<Object, BigDecimal>();
            addRow(rowKey, copyrowMap);
            Set<Entry<Object, BigDecimal>> cols = rowMap.entrySet();
            Iterator<Entry<Object, BigDecimal>> iter2 = cols.iterator();
            while (iter2.hasNext()) {
                Entry<Object, BigDecimal> colEntry = iter2.next();
                Object colKey = colEntry.getKey();
                BigDecimal value = colEntry.getValue();
                BigDecimal cpValue = new BigDecimal(value.toString());
                addCol(colKey, copyrowMap, cpValue);
            }

        }
    }

    /**
     * An overload, not Object.equals. Checks row counts first. Then every row in compareTo must
     * exist here with the same size and equal values. BigDecimal.equals counts scale, so 1.0 and
     * 1.00 differ.
     */
    protected boolean equals(Matrix compareTo) {
        if (null == compareTo) {
            return false;
        }

        //	check size
        int size = matrixMap.size();
        int cpToSize = compareTo.matrixMap.size();
        if (size != cpToSize) {
            return false;
        }
        boolean ret = true;
        Set<Entry<Object, TreeMap<Object, BigDecimal>>> rows = compareTo.matrixMap.entrySet();
        Iterator<Entry<Object, TreeMap<Object, BigDecimal>>> iter1 = rows.iterator();
        while (iter1.hasNext()) {
            if (!ret) {
                break;
            }
            Entry<Object, TreeMap<Object, BigDecimal>> rowEntry = iter1.next();
            Object rowKey = rowEntry.getKey();
            TreeMap<Object, BigDecimal> rowMap = rowEntry.getValue();

            TreeMap<Object, BigDecimal> thisRowMap = matrixMap.get(rowKey);
            if (null == thisRowMap || thisRowMap.size() != rowMap.size()) {
                ret = false;
                break;
            }
            Set<Entry<Object, BigDecimal>> cols = rowMap.entrySet();
            Iterator<Entry<Object, BigDecimal>> iter2 = cols.iterator();
            while (iter2.hasNext()) {

                Entry<Object, BigDecimal> colEntry = iter2.next();
                Object colKey = colEntry.getKey();
                BigDecimal value = colEntry.getValue();

                BigDecimal thisvalue = thisRowMap.get(colKey);

                if (null == thisvalue) {
                    ret = false;
                    break;
                }
                //	check value
                if (!value.equals(thisvalue)) {
                    ret = false;
                    break;
                }
            }
        }

        return ret;
    }


    /**
     * Each insert rebuilds the whole row index, so adding n rows costs O(n²) in total.
     */
    protected void addRow(Object rowKey, TreeMap<Object, BigDecimal> RowMapItem) {
        matrixMap.put(rowKey, RowMapItem);
        rebuildRowIndexes();
    }

    /**
     * Numbers keys in TreeMap order. Rows added as "B" then "A" give {0:"A", 1:"B"}.
     */
    protected void rebuildRowIndexes() {
        rowMap.clear();

        int i = 0;

        Set<Object> keys = matrixMap.keySet();
        Iterator<Object> iter = keys.iterator();
        while (iter.hasNext()) {
            Object key = iter.next();
            rowMap.put(i++, key);
        }
    }

    /**
     * Rebuilds the shared column index from this row alone, replacing positions derived from any
     * other row.
     */
    protected void addCol(Object ColKey, TreeMap<Object, BigDecimal> RowMapItem, BigDecimal value) {
        RowMapItem.put(ColKey, value);
        rebuildColumnIndexes(RowMapItem);
    }

    protected void rebuildColumnIndexes(TreeMap<Object, BigDecimal> rowItem) {
        colMap.clear();

        int i = 0;

        Set<Object> keys = rowItem.keySet();
        Iterator<Object> iter = keys.iterator();
        while (iter.hasNext()) {
            Object key = iter.next();
            colMap.put(i++, key);
        }


    }

    /**
     * Returns null when empty. toArray into a String array throws ArrayStoreException if any row
     * key is not a String.
     */
    protected Object[] getRowKeys() {
        if (null == matrixMap) {
            return null;
        }
        if (matrixMap.isEmpty()) {
            return null;
        }

        int size = matrixMap.size();
        String[] result = new String[size];
        Set<Object> keys = matrixMap.keySet();
        result = keys.<String>toArray(result);
        return result;
    }

    /**
     * Counts come from the index maps. The column count is that of the row last written through
     * addCol, not the largest row.
     */
    protected int getRowCount() {
        return rowMap.size();
    }

    protected int geColumnCount() {
        return colMap.size();
    }

    protected void clear() {
        matrixMap.clear();
        rowMap.clear();
        colMap.clear();
    }

    /**
     * One inner Vector per row in row-key order, with values in column-key order. A row missing
     * some columns yields a shorter vector, so positions need not line up across rows.
     */
    protected Vector<Vector<BigDecimal>> toVector() {
        if (null == matrixMap) {
            return null;
        }
        Collection<TreeMap<Object, BigDecimal>> rowVec = matrixMap.values();
        if (null == rowVec) {
            return null;
        }

        Vector<Vector<BigDecimal>> toValueVector = new Vector<Vector<BigDecimal>>();
        for (TreeMap<Object, BigDecimal> row : rowVec) {

            Collection<BigDecimal> values = row.values();
            Vector<BigDecimal> valuesVec = new Vector<BigDecimal>(values);

            toValueVector.add(toValueVector.size(), valuesVec);
        }

        return toValueVector;
    }


    /**
     * Writes value into this column for every row except the one whose key equals the column, the
     * diagonal. Rows without the column gain it. colMap is not rebuilt. With rows A, B, C,
     * updateColumn("B", 5) sets A[B] and C[B] only.
     */
    protected void updateColumn(Object column, BigDecimal value) {

        if (null == matrixMap) {
            return;
        }
        Set<Object> keys = matrixMap.keySet();
        for (Object key : keys) {
            //	skip self cost
            if (key.equals(column)) {
                continue;
            }
            //	get RowMapItem
            TreeMap<Object, BigDecimal> rowMapitem = matrixMap.get(key);
            rowMapitem.put(column, value);
        }

    }

    /**
     * Only columns that already exist in the row change, and the diagonal cell is skipped. Each
     * write goes through addCol, so colMap is rebuilt from this row. Replacing a value for an
     * existing key is not a structural change, so the key iteration can continue.
     */
    protected void updateRow(Object row, BigDecimal value) {

        if (null == matrixMap) {
            return;
        }

        TreeMap<Object, BigDecimal> rowMapitem = matrixMap.get(row);
        if (null == rowMapitem) {
            return;
        }

        Set<Object> keys = rowMapitem.keySet();
        for (Object key : keys) {
            //	skip self cost
            if (row.equals(key)) {
                continue;
            }
            addCol(key, rowMapitem, value);
        }
    }


}
