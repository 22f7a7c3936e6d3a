/*
 * Pages a SQL query's results into a Swing table model, running each page as a fresh query in a
 * SwingWorker and merging the rows on the event dispatch thread. getSQL builds the query text from
 * the base SQL, the where clause and the ordering. openResultSet adds an OFFSET/FETCH limit based
 * on the rows already loaded, and loadData opens that query under the shared lock. updateUI then
 * reads up to count rows into newRows and appends them to rows. getValueAt calls fetchNext when a
 * row past the loaded end is asked for, so scrolling drives loading, while sortColumn reads
 * synchronously and replaces tableRows outright.
 */
package oracle.dmt.dataminer.teditor.data;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.DataMinerEditor;
import oracle.dmt.dataminer.core.dal.sql.ConnectionProperties;
import oracle.dmt.dataminer.dprofiler.DataProfileStatisticsLrb;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.javatools.ui.BlockingComponent;

/**
 * This is a model for displaying the SQL result set.
 * 
 */

public class ODMrResultSetTableModel12c extends ODMrResultSetTableModelBase {

    private static final Logger LOGGER = Logger.getLogger(ODMrResultSetTableModel12c.class.getName());

    /**
     * Reassigned by each getSharedConnection call; if getting a new connection throws, the
     * previously stored connection is returned instead.
     */
    private Connection sharedConnection;

    /**
     * Set only in vertical display, where each source row becomes this many Name/Value rows;
     * openResultSet divides the loaded row count by it to get the OFFSET, so 30 loaded rows with 3
     * columns give OFFSET 10.
     */
    private int resultColumnCount;

    public ODMrResultSetTableModel12c(DataViewerState state) {
        super(state);
    }

    @Override
    protected void logError(Exception exc) {
        LOGGER.log(Level.SEVERE, exc.getMessage(), exc);
    }

    @Override
    protected Logger getLogger() {
        return LOGGER;
    }

    /**
     * Return the SQL query being executed in this model.
     * 
     * @return the SQL query
     */
    @Override
    public String getSQL() {
        if (sqlCode == null) {
            return null;
        }

        StringBuilder sql = new StringBuilder(sqlCode);

        // A where clause that already starts with "where" (checked after trimming, ignoring case)
        // is appended as is; otherwise " where " is added first, so "x > 1" becomes "<sql> where x
        // > 1".
        if ((whereClause != null) && (whereClause.trim().length() > 0)) {
            if (whereClause.trim().toLowerCase().indexOf("where") != 0) {
                sql.append(" where ");
            }
            sql.append(whereClause);
        }

        // An explicit order-by clause wins; the sort column is used only when no order-by text is
        // set.
        if ((orderByClause != null) && (orderByClause.trim().length() > 0)) {
            if (orderByClause.trim().toLowerCase().indexOf("order by") != 0) {
                sql.append(" order by  ");
            }
            sql.append(orderByClause);
        } else if (sortColumn > 0) {
            // The whole filtered query is wrapped as subquery sub1 so the sort column and
            // direction apply to its complete result.
            sql.insert(0, "select * from (\n");
            sql.append("\n ) sub1 order by ");
            sql.append(getSortColumn());
            sql.append(getSortDirection());
        }
        // The assembled text is passed through sanitizeOracleSQL before it is returned.
        return sanitizeOracleSQL(sql.toString());
    }

    /**
     * Initialize the resultset
     * 
     * @throws SQLException
     */
    private SQLHelper openResultSet() throws SQLException {
        // Each page runs the query again on a new statement. With 100 rows already loaded and
        // 50 rows requested, it appends "OFFSET 100 ROWS FETCH NEXT 50 ROWS ONLY". With no rows loaded,
        // it uses FETCH FIRST instead.
        StringBuilder sql = new StringBuilder(getSQL());

        // With no rows loaded yet, the page starts with FETCH FIRST; otherwise the loaded count,
        // reduced to source rows in vertical display, becomes the OFFSET.
        if ((super.rows != null) && !super.rows.isEmpty()) {
            int curRows = super.rows.size();
            if (verticalDisplay && resultColumnCount > 0) {
                curRows = curRows / resultColumnCount;
            }
            sql.append("\nOFFSET ").append(curRows).append(" ROWS FETCH NEXT ").append(super.count)
                    .append(" ROWS ONLY");
        } else {
            sql.append("\nFETCH FIRST ").append(super.count).append(" ROWS ONLY");
        }

        SQLHelper his = new SQLHelper();
        his.conn = getSharedConnection();
        try {
            his.pstmt = his.conn.prepareStatement(sql.toString());
            // With escape processing off, the driver sends any JDBC escape syntax in the query
            // text unchanged.
            his.pstmt.setEscapeProcessing(false);
            his.rs = his.pstmt.executeQuery();
        } catch (SQLException e) {
            // The partly opened helper is closed before rethrowing, so the caller never receives
            // half-open resources.
            closeResultSet(his);
            throw e;
        }
        return his;
    }

    public boolean open(int rowCount) {
        // Clearing areAllFetched lets fetchNext run even after a previous load reached the end;
        // true is returned at once because the fetch itself is asynchronous.
        areAllFetched = false;
        this.fetchNext(rowCount);
        return true;
    }

    public void prepareForSort() {
        // The current rows are kept through backupRows, and fetching is re-enabled for the sorted
        // query.
        backupRows();
        areAllFetched = false;
    }

    /**
     * Close the resultset and statement
     */

    private void closeResultSet(SQLHelper sqlHis) {
        if (sqlHis != null)
            sqlHis.close();
    }

    public void close() {
        // With both row lists dropped, getValueAt returns null for every cell until rows are
        // loaded again.
        synchronized (lock) {
            super.tableRows = null;
            super.backUpRows = null;
            super.areAllFetched = false;
        }
    }

    public void interruptSorting() {
        close();
    }

    public void fetchAll() {
        if (super.areAllFetched) {
            return;
        }

        // Integer.MAX_VALUE as the count makes updateUI read until the result set is exhausted,
        // and the FETCH clause asks for that many rows.
        this.fetchNext(Integer.MAX_VALUE);
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        if (columnIndex < 0) {
            return null;
        }
        // Falls back to backUpRows while tableRows is null, for example during a sort.
        List<List> rows = (super.tableRows != null) ? super.tableRows : super.backUpRows;
        if (rows != null) {
            boolean isFetchNecessary = false;
            if (!super.isSorting()) {
                // Asking for a row past the loaded end while no fetch runs and no sort is active
                // starts an asynchronous fetch; this call still returns null for that row.
                // Example: with 100 rows loaded, rowIndex 120 calls fetchNext(120 - 99 = 21).
                if ((rowIndex >= rows.size() && (!super.isRunning))) {
                    isFetchNecessary = true;
                }
                if (isFetchNecessary) {
                    fetchNext(rowIndex - (rows.size() - 1));
                }
            }
            if (rowIndex < rows.size()) {
                // Model column 0 is a 1-based row number, so model column n reads list index n-1.
                if (columnIndex == 0) {
                    return rowIndex + 1;
                }
                List row = rows.get(rowIndex);
                if (row != null && row.size() > (columnIndex - 1)) {
                    return row.get(columnIndex - 1);
                }
            }
        }
        return null;
    }

    /**
     * Create the columnNames ArrayList.
     * 
     * @param rs
     *            The resultset to retrieve metadata from.
     * 
     * @throws SQLException
     */
    private void createColumnNamesList(ResultSet rs) throws SQLException {
        ResultSetMetaData rsmd = rs.getMetaData();
        int cc = rsmd.getColumnCount();
        super.columnNames = new ArrayList<String>();
        super.columnNameOccurance = new HashMap<String, Integer>();
        String columnName;
        // Vertical display always shows two VARCHAR columns, Name and Value, with fixed widths 30
        // and 60, whatever the query returns.
        if (verticalDisplay) { // create Name and Value headers
            resultColumnCount = cc;
            this.types = new int[2];
            super.columnSizes = new int[2];
            columnName = translate("Name");
            super.columnNames.add(columnName);
            columnName = translate("Value");
            super.columnNames.add(columnName); // add value column name
            super.columnSizes[0] = 30;
            super.columnSizes[1] = 60; /* circa 60 chars */
            super.types[0] = Types.VARCHAR;
            super.types[1] = Types.VARCHAR;
        } else {
            int i = 0;
            int j = 0;
            int[] types = new int[cc];
            int[] tmpSizes = new int[cc];
            int sizeCounter = 0;
            int sz = 0;
            for (int k=1; k<=cc; k++) {
                boolean isSkipped = false;
                for (int l=0; skipColumns!=null && l<skipColumns.size(); l++) {
                  // Columns are skipped by comparing their names case-insensitively, while the
                  // header text comes from the column label made unique.
                  if (skipColumns.get(l).toUpperCase().equals(rsmd.getColumnName(k).toUpperCase())) {
                    isSkipped = true;
                  }
                }
                if (!isSkipped) {
                  String columnTypeName = rsmd.getColumnTypeName(k);
                  columnName = getUniqueColumnName(rsmd.getColumnLabel(k));
                  super.columnNames.add(columnName);
                  if (super.columnNameToType == null) {
                      super.columnNameToType = new HashMap<String, String>();
                  }
                  super.columnNameToType.put(columnName, columnTypeName);
                  // The shared label measures the header text; each width is the larger of that
                  // pixel width and the column's display size.
                  super.label.setText(columnName);
                  sz = Double.valueOf(super.label.getPreferredSize().getWidth()).intValue();
                  int szDisplay = rsmd.getColumnDisplaySize(k);
                  tmpSizes[sizeCounter] = ((sz) > szDisplay) ? sz : szDisplay;
                  types[sizeCounter] = rsmd.getColumnType(k);
                  sizeCounter++;
                }
            }
            this.types = types;
            // useStandardColumnSize replaces every computed width with standardColumnSize.
            if (super.useStandardColumnSize) {
                for (i = 0; i < tmpSizes.length; i++) {
                    tmpSizes[i] = standardColumnSize;
                }
            }
            super.columnSizes = tmpSizes;
        }
    }

    /**
     * Fetch the rows and add them to the rowData ArrayList Fetching runs inside
     * a SwingWorker thread
     * 
     * @param fetchCount
     *            is the number of rows that need to be fetched.
     */
    private synchronized void fetchNext(int fetchCount) {
        // Once the end of the result is reached, no further query is sent until open,
        // prepareForSort or close clears the flag.
        if (super.areAllFetched) {
            return;
        }

        this.fetchSize = getFetchSize();
        if (super.tableRows == null) {
            super.tableRows = new ArrayList<List>();
        }

        super.rows = super.tableRows;
        // At least one full fetch size is requested: with fetchSize 50, a request for 21 rows
        // reads 50.
        super.count = Math.max(this.fetchSize, fetchCount);
        // newRows collects this fetch only; updateUI appends it to rows when reading ends.
        super.newRows = new ArrayList<List>(this.fetchSize);
        super.error = false;
        super.canceled = false;
        // While running is set, getValueAt starts no further fetch; updateUI clears it.
        super.setRunning(true);
        // The current editor's overlay blocks input while the query runs, but only if that editor
        // is a DataEditor with an overlay panel.
        Editor ed = EditorManager.getEditorManager().getCurrentEditor();
        if (ed != null && ed instanceof DataEditor && ((DataEditor)ed).getOverLayPanel() != null) {
          ((DataEditor)ed).getOverLayPanel().setState(oracle.javatools.ui.BlockingComponent.State.BLOCKED);
        }
        SwingWorker worker = new SwingWorker() {
            SQLHelper sqlHelper = null;

            public Object doInBackground() throws Exception {
                // The query runs off the event dispatch thread; any null or failed helper is dealt
                // with in updateUI.
                sqlHelper = ODMrResultSetTableModel12c.this.loadData();
                return null;
            }

            public void done() {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        // If the viewer is closing, the helper and connection are released and the
                        // table is left untouched.
                        if (ODMrResultSetTableModel12c.this.state.isClosing()) {
                            closeResultSet(sqlHelper);
                            closeConnection();
                            return;
                        }
                        try {
                            ODMrResultSetTableModel12c.this.updateUI(sqlHelper);
                        } finally {
                            if (sqlHelper != null)
                                closeResultSet(sqlHelper);
                        }
                        // Closing may have begun during updateUI, so it is checked again before
                        // unblocking the overlay.
                        if (ODMrResultSetTableModel12c.this.state.isClosing()) {
                            closeConnection();
                            return;
                        }
                        Editor ed = EditorManager.getEditorManager().getCurrentEditor();
                        if (ed != null && ed instanceof DataEditor && ((DataEditor)ed).getOverLayPanel() != null) {
                          ((DataEditor)ed).getOverLayPanel().setState(oracle.javatools.ui.BlockingComponent.State.UNBLOCKED);
                        }
                    }
                });
            }

        };

        worker.execute();
    }

    /**
     * Open the result set for the next block of rows.
     * 
     * @return The helper holding the connection, statement and result set.
     */

    public SQLHelper loadData() {
        // The empty helper created here is what is returned when openResultSet throws, and its
        // result set is never assigned in this method.
        SQLHelper his = new SQLHelper();
        synchronized (lock) {
            try {
                his = openResultSet();
                // A refused lock or a closed connection returns null, which updateUI shows as the
                // one-cell error table.
                if (this.lock(his.conn) == false) {
                    closeResultSet(his);
                    return null;
                }
                if (his.conn.isClosed()) {
                    closeResultSet(his);
                    return null;
                }
                
            } catch (SQLException sqlex) {
                // The message is stored first so the error table built by updateUI can show it.
                if (useExceptionDetail()) {
                    this.setErrorMessage(sqlex.getMessage());
                }
                // These two error codes produce the editor failure message naming tableName; any
                // other SQL error is only logged.
                if (sqlex.getErrorCode() == 40203 || sqlex.getErrorCode() == 942) {
                    String msg = MessageFormat.format(CommonLrb.get("MSG_DATAMINER_EDITOR_FAILURE_MODEL_DOES_NOT_EXIST"), tableName);
                    DataMinerEditor.handleEditorException(context, sqlex, DataProfileStatisticsLrb.get("TABLE_SUMMARY_EDITOR_FAILURE_TITLE"), msg);
                } else {
                    logError(sqlex);
                }
            } finally {
                // unlock runs on every path, including when lock returned false.
                unlock(his.conn);
            }
        }
        return his;
    }

    /**
     * Update the UI with the new list of rows fetched
     * <p>
     * This runs on the event dispatch thread.
     * 
     * @see #fetchNext(int)
     */
    protected Object updateUI(SQLHelper sqlHis) {
        uiUpdated = false;
        // i counts down the rows still to read out of count; count minus i is the number actually
        // read.
        int i = this.count;
        synchronized (lock) {
            try {
                // A null helper, a missing result set or a reported fetch size of 0 ends loading:
                // the table becomes a single error column, and all rows count as fetched.
                if (sqlHis == null || sqlHis.rs == null || sqlHis.rs.getFetchSize() == 0) {
                    this.uiUpdated = true;
                    this.createErrorColumnNamesList();
                    List<Object> row = new ArrayList<Object>();
                    row.add(this.getErrorMessage());
                    super.tableRows.add(row);
                    this.areAllFetched = true;
                    super.setRunning(false);
                    fireTableStructureChanged();
                    return null;
                }
                // The column list is rebuilt from the metadata on every fetch.
                this.createColumnNamesList(sqlHis.rs);
                while ((i > 0) && sqlHis.rs.next()) {
                    // Each source row turns into one row per column, holding the column name and
                    // its value, while i drops only once per source row.
                    if (this.verticalDisplay) { // put values in "Name" column
                        for (int j = 1; j <= sqlHis.rs.getMetaData().getColumnCount(); j++) {
                            List<Object> row = new ArrayList<Object>();
                            row.add(sqlHis.rs.getMetaData().getColumnName(j));
                            cacheObjectInARow(row, j, sqlHis.rs);
                            super.newRows.add(row);
                        }
                    } else { // regular table view
                        ArrayList<Object> rowData = new ArrayList<Object>();
                        for (int j = 1; j <= sqlHis.rs.getMetaData().getColumnCount(); j++) {
                            boolean isSkipped = false;
                            for (int l=0; isSkipped == false && skipColumns!=null && l<skipColumns.size(); l++) {
                              if (skipColumns.get(l).toUpperCase().equals(sqlHis.rs.getMetaData().getColumnName(j).toUpperCase())) {
                                isSkipped = true;
                              }
                            }
                            if (!isSkipped) {
                              cacheObjectInARow(rowData, j, sqlHis.rs);
                            }
                            // Cancellation is checked after each column; the InterruptedException
                            // path adds the backed-up rows back into rows.
                            if (super.canceled) {
                                throw new InterruptedException();
                            }
                        }
                        try {
                            if("PACKAGE BODY".equals(sqlHis.rs.getString("SDEV_LINK_TYPE"))) {
                                String type = "PACKAGE+BODY";
                            }
                        } catch (SQLException e) {
                        }
                        super.newRows.add(rowData);
                    }
                    i--;
                }
            } catch (InterruptedException ie) {
                if (super.backUpRows != null && !super.backUpRows.isEmpty()) {
                    super.rows.addAll(super.backUpRows);
                }
            } catch (Exception exc) {
                error = true;
                logError(exc);
            }
            // Rows read before an interruption or an error are still appended.
            List<List> newRows = super.newRows;
            int rowCount = newRows.size();
            if (rowCount > 0) {
                super.rows.addAll(newRows);
            }
            // Reading fewer rows than the fetch size marks the end: with count 50 and 30 rows
            // read, i is 20 and 50 - 20 = 30 < 50.
            if ((this.count - i) < this.fetchSize || super.areAllFetched) {
                super.areAllFetched = true;
            }
        }
        // Running is cleared and the structure event fired outside the lock.
        super.setRunning(false);
        fireTableStructureChanged();
        Editor ed = EditorManager.getEditorManager().getCurrentEditor();
        if (ed != null && ed instanceof DataEditor && ((DataEditor)ed).getOverLayPanel() != null) {
          ((DataEditor)ed).getOverLayPanel().setState(oracle.javatools.ui.BlockingComponent.State.UNBLOCKED);
        }
        this.uiUpdated = true;
        return null;
    }

    private Connection getSharedConnection() {
        try {
            // A new connection is requested on every call, with the ALTER_SESSION_FIXES and UNIQUE
            // properties.
            sharedConnection = ConnectionFolder.getConnection(context,
                    ConnectionProperties.ALTER_SESSION_FIXES,
                    ConnectionProperties.UNIQUE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sharedConnection;
    }

    
    synchronized void sortColumn(int viewColumn) throws Exception {
    	List<List> tempRows = null;
    	SQLException exception = null;
    	// At most max(50, viewColumn) rows are read, so viewColumn only raises the limit above 50.
    	int limit=Math.max(50, viewColumn);;
    	tempRows = new ArrayList<List>(50);
    	int resultCount = 0;
    	SQLHelper his = new SQLHelper();
    	try {
    		his = openResultSet();
    		// On a refused lock the method returns early, but the finally block still unlocks,
    		// closes and resets the sort state.
    		if (this.lock(his.conn) == false) {
    			return;
    		}
    		while (limit > 0 && his.rs.next()) {
            if (verticalDisplay) { // put values in "Name" column
              for (int j = 1; j <= his.rs.getMetaData().getColumnCount(); j++) {
                List<Object> row = new ArrayList<Object>();
                row.add(his.rs.getMetaData().getColumnName(j));
                cacheObjectInARow(row, j, his.rs);
                tempRows.add(row);
              }
            } else { // regular table view.
              ArrayList<Object> rowData = new ArrayList<Object>();
              for (int j = 1; j <= his.rs.getMetaData().getColumnCount(); j++) {
                boolean isSkipped = false;
                for (int l=0; isSkipped == false && skipColumns!=null && l<skipColumns.size(); l++) {
                  if (skipColumns.get(l).toUpperCase().equals(his.rs.getMetaData().getColumnName(j).toUpperCase())) {
                    isSkipped = true;
                  }
                }
                if (!isSkipped) {
                  cacheObjectInARow(rowData, j, his.rs);
                }
              }
              tempRows.add(rowData);
            }
            limit--;
          }
    	} catch (SQLException e) {
    		// A SQL error is rethrown after cleanup; any other error is logged and leaves an empty
    		// result.
    		exception = e;
    		tempRows.clear();
    	} catch (Exception e){
    		tempRows.clear();
    		logError(e);
    	} finally {
    		unlock(his.conn);
    		closeResultSet(his);
    		// Sorting ends with the sort column reset to -1, and the order-by and where clauses go
    		// back through their setters with null turned into an empty string.
    		setSorting(false);
    		setSortColumn(-1);
    		if (getOrderBy() != null) {
    			setOrderBy(getOrderBy());
    		} else {
    			setOrderBy("");
    		}
    		if (getWhere() != null) {
    			setWhere(getWhere());
    		} else {
    			setWhere("");
    		}
    	}
    	if (exception != null) {
    		throw exception;
    	}
    	resultCount = tempRows.size();
    	synchronized (lock) {
    		// The loaded rows are replaced outright rather than appended, and the backup is
    		// emptied.
    		this.tableRows = new ArrayList<List>();
    		if (resultCount > 0) {
    			this.tableRows.addAll(tempRows);
    		}
    		if (super.backUpRows != null) {
    			super.backUpRows.clear();
    		}
    	}
    	// Fewer than 50 rows read marks the end of the result.
    	if (resultCount < 50 || (super.areAllFetched)) {
    		super.areAllFetched = true;
    	}
    	fireTableDataChanged();
    	fireTableStructureChanged();
    }
    
}
