/*
 * Pages rows from a SQL query into a Swing table model, loading a batch in the background each
 * time more rows are needed. fetchNext resets the batch state and starts a FetchWorker, whose
 * background step (loadData) opens the result set on first use. Its success step (updateUI) reads
 * up to count records into newRows, appends them to rows and fires a structure change. The result
 * set and statement stay open between batches so each batch resumes the same cursor, until
 * prepareForSort, close or interruptSorting discards them. Shared state such as rows, count and
 * areAllFetched is guarded by lock or by the synchronized fetchNext.
 */
package oracle.dmt.dataminer.teditor.data;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.DataMinerEditor;
import oracle.dmt.dataminer.dprofiler.DataProfileStatisticsLrb;
import oracle.dmt.dataminer.utils.ODMrSwingWorker;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;

public class ODMrResultSetTableModel extends ODMrResultSetTableModelBase {
    private static final Logger LOGGER = Logger.getLogger(ODMrResultSetTableModel.class.getName());
    /**
     * Captured once, when the model is built, so the overlay panel a worker uses belongs to
     * whichever editor was current at that moment.
     */
    private Editor editor = EditorManager.getEditorManager().getCurrentEditor();
    private ResultSet resultSet;
    private PreparedStatement statement;

    public ODMrResultSetTableModel(DataViewerState s) {
        super(s);
    }

    protected void logError(Exception e) {
        LOGGER.log(Level.SEVERE, e.getMessage(), e);
    }

    protected Logger getLogger() {
        return LOGGER;
    }

    /**
     * Returns null when sqlCode is null; otherwise appends the filter and then the ordering, and
     * passes the result through sanitizeOracleSQL.
     */
    public String getSQL() {
        String sql = null;		
        if (sqlCode == null) {
            sql = null;
        } else {
         StringBuilder sb = new StringBuilder(sqlCode);

        if ((whereClause != null) && (whereClause.trim().length() > 0)) {
            // The keyword is added only when the clause does not already start with it, so both "a
            // = 1" and "WHERE a = 1" are accepted.
            if (whereClause.trim().toLowerCase().indexOf("where") != 0) {
                sb.append(" where ");
            }
            sb.append(whereClause);
        }

        if ((orderByClause != null) && (orderByClause.trim().length() > 0)) {
            if (orderByClause.trim().toLowerCase().indexOf("order by") != 0) {
                sb.append(" order by  ");
            }
            sb.append(orderByClause);
        } else if (sortColumn > 0) {
            sb.insert(0, "select * from (\n");
            sb.append("\n ) sub1 order by ");
            sb.append(getSortColumn());
            sb.append(getSortDirection());
        }
        
         sql = sanitizeOracleSQL(sb.toString());
        }
        return sql;
    }

    /**
     * On an execute failure the statement is closed and cleared before the exception is rethrown,
     * so no half-open statement is left in the field.
     */
    private ResultSet openResultSet() throws SQLException {
        String sql = getSQL();

        this.statement = getConnection().prepareStatement(sql);

        // With JDBC escape processing off, brace escape sequences in the query text go to the
        // driver unchanged.
        this.statement.setEscapeProcessing(false); 

        ResultSet r;
        try {
            r = this.statement.executeQuery();
        } catch (SQLException e) {
            this.statement.close();
            this.statement = null;
            throw e;
        }

        return r;
    }

    /**
     * Only clears the fetched-all flag and starts the first asynchronous batch; the result is
     * always true, whether or not loading later succeeds.
     */
    public boolean open(int limit) {
        this.areAllFetched = false;

        fetchNext(limit);

        return true;
    }

    /**
     * Leaves the statement open. close reads it from the result set before calling this method,
     * because this method nulls resultSet.
     */
    private void cleanUp() {
        synchronized (this.lock) {
            this.tableRows = null;
            this.backUpRows = null;
            this.areAllFetched = false;
            try {
                if (resultSet != null) {
                    resultSet.close();
                }
                resultSet = null;
            } catch (Exception e) {
                logError(e);
            }
        }
    }

    /**
     * Keeps the current rows as a backup, which getValueAt shows while tableRows is null, and
     * closes the cursor. The next loadData then reopens it with the SQL that getSQL builds for the
     * new sort. The statement is closed only when a result set was open.
     */
    public void prepareForSort() {
        backupRows();

        areAllFetched = false;


        if (resultSet != null) {
            try {
                resultSet.close();
                resultSet = null;
            } catch (Exception e) {
                logError(e);
            }
            try {
                if (statement != null) {
                    statement.close();
                }
                statement = null;
            } catch (Exception e) {
                logError(e);
            }
        }
    }

    public void close() {
        if (resultSet != null) {
            try {
                // Fetched before cleanUp because cleanUp nulls resultSet, after which the
                // statement could no longer be reached through it.
                Statement s = resultSet.getStatement();

                cleanUp();

                if (s != null) {
                    s.close();
                }
                statement = null;
            } catch (Exception e) {
                logError(e);
            }
        }

    }

    /**
     * Cancels the running query so a long sort stops on the server, then releases the cursor and
     * rows through close.
     */
    public void interruptSorting() {
        try {
            if (isSorting()) {
                statement.cancel();
            }
        } catch (Exception e) {
            logError(e);
        }

        close();
    }

    public void fetchAll() {
        if (areAllFetched) {
            return;
        }
        fetchNext(Integer.MAX_VALUE);
    }

    /**
     * Column 0 is a 1-based row number, and model column n maps to list index n-1. For example,
     * getValueAt(4, 0) returns 5, and getValueAt(4, 3) returns element 2 of row 4.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        if (columnIndex < 0) {
            return null;
        }

        // tableRows is null after cleanUp, and then any backup made by prepareForSort is shown
        // instead.
        List talbeDataRows = tableRows != null ? tableRows : backUpRows;

        if (talbeDataRows != null) {
            boolean fetch = false;

            if (!isSorting()) {
                if ((rowIndex >= talbeDataRows.size()) &&
                    (!isRunning)) {
                    fetch = true;
                }

                if (fetch) {
                    // Requests enough rows to reach rowIndex. With 50 rows loaded and rowIndex 60
                    // the limit is 11, and fetchNext raises it to at least the fetch size. The
                    // rows arrive later through the worker, so this call can still return null.
                    fetchNext(rowIndex -
                              (talbeDataRows.size() - 1));
                }
            }

            if (rowIndex < talbeDataRows.size()) {
                if (columnIndex == 0) {
                    return rowIndex + 1;
                }

                List<?> row = (List<?>) talbeDataRows.get(rowIndex);
                if ((row != null) && (row.size() > columnIndex - 1)) {
                    return row.get(columnIndex - 1);
                }
            }
        }

        return null;
    }

    /**
     * Rebuilds names, types and sizes from the current result set metadata. Columns named in
     * skipColumns are left out, matched without regard to case.
     */
    private void createColumnNamesList() throws SQLException {
        ResultSetMetaData rsmd = resultSet.getMetaData();
        int numberOfColomns = rsmd.getColumnCount();
        int j = 0;
        
        columnNames = new ArrayList<String>();
        columnNameOccurance = new HashMap<String, Integer>();
        // Vertical display always has two text columns: one for the source column name and one for
        // its value.
        if(verticalDisplay){
            types = new int[2];
            columnSizes = new int[2];
            columnNames.add(translate("Name"));
            columnNames.add(translate("Value"));
            columnSizes[0] = 30;
            columnSizes[1] = 60;
            types[0] = Types.VARCHAR;
            types[1] = Types.VARCHAR;
        }else{
        int actualColCount = 0;
        // The arrays are sized to all columns, so each skipped column leaves a zero entry at the
        // end. For example, with 5 columns and 1 skipped, entry 4 stays 0.
        int[] localTypes = new int[numberOfColomns];
        int[] localSizes = new int[numberOfColomns];

        int standardColWidth = 0;

        for (int i1 = 1; i1 <= numberOfColomns; i1++) {

            boolean isSkip = false;

            for (int s = 0;
                 (skipColumns != null) && (s < skipColumns.size());
                 ++s) {
                if (skipColumns.get(s).toUpperCase().equals(rsmd.getColumnName(i1).toUpperCase()))
                    isSkip = true;
            }
            if (!isSkip) {
                String colType = rsmd.getColumnTypeName(i1);


                String columnName =getUniqueColumnName(rsmd.getColumnLabel(i1));

                columnNames.add(columnName);

                if (columnNameToType == null) {
                    columnNameToType = new HashMap<String, String>();
                }
                columnNameToType.put(columnName, colType);


                label.setText(columnName);

                Double d = label.getPreferredSize().getWidth();

                int width = d.intValue();

                int columnSize = rsmd.getColumnDisplaySize(i1);

                // The width is the larger of the header label's pixel width and the column's
                // declared display size.
                localSizes[actualColCount] = (width > columnSize) ? width : columnSize;


                int columnType = rsmd.getColumnType(i1);

                // SQLXML columns are handled as CLOB
                if(columnType == Types.SQLXML)
                {
                    columnType = Types.CLOB;
                }
                localTypes[actualColCount] = columnType;


                actualColCount++;
            }
        }

        types = localTypes;

        // Overwrites every entry, including the trailing ones left by skipped columns.
        if (useStandardColumnSize) {
            for (int i = 0; i < localSizes.length; i++) {
                localSizes[i] = standardColumnSize;
            }
        }

        columnSizes = localSizes;
        }
    }

    /**
     * Synchronized so two requests cannot reset the batch state at the same time. rows is set as
     * an alias of tableRows, so the rows updateUI appends land directly in the visible list.
     */
    private synchronized void fetchNext(int limit) {
        if (areAllFetched)
            return;

        fetchSize = getFetchSize();

        if (tableRows == null) {
            tableRows = new ArrayList();
        }
        rows = tableRows;

        // The batch reads at least one full fetch size, even for a small limit.
        count = Math.max(fetchSize, limit);

        newRows = new ArrayList<>(fetchSize);

        error = false;
        canceled = false;

        setRunning(true);
        new ODMrResultSetTableModel.FetchWorker().execute();
    }

    /**
     * Under lock, the result set is opened only when none exists, so later batches continue the
     * same cursor. The finally block calls unlock on every exit, including the early returns.
     */
    public void loadData() {
        synchronized (this.lock) {
            try {
                if (!lock(getConnection())) {
                    return;
                }
                if (getConnection().isClosed()) {
                    return;
                }

                if (this.resultSet == null) {                 
                    this.resultSet = openResultSet();
                } 

            } catch (SQLException e) {
                    if (useExceptionDetail()) {
                        this.setErrorMessage(e.getMessage());
                    }

                    // These two error codes are reported to the editor with the does-not-exist
                    // message naming tableName. Any other SQL error is only logged.
                    if ((e.getErrorCode() == 40203) || (e.getErrorCode()==942)) {
                        String tableNotFound =
                            MessageFormat.format(CommonLrb.get("MSG_DATAMINER_EDITOR_FAILURE_MODEL_DOES_NOT_EXIST"),
                                                 this.tableName);
                        DataMinerEditor.handleEditorException(context, e,
                                                              DataProfileStatisticsLrb.get("TABLE_SUMMARY_EDITOR_FAILURE_TITLE"),
                                                              tableNotFound);
                    } else {
                        logError(e);
                    }                                       
            } finally {
                unlock(getConnection());
            }
        }
    }

    /**
     * Reads the batch and publishes it. A null result set, or one whose fetch size is 0, is shown
     * as a single error row under error columns and marked as fully fetched.
     */
    protected Object updateUI() {

        this.uiUpdated = false;

        // A local copy, so that decrementing it leaves the requested batch size in the field
        // unchanged.
        int count = this.count;

        synchronized (this.lock) {
            int i;
            try {
                if ((this.resultSet == null) ||
                    (this.resultSet.getFetchSize() == 0)) {
                    this.uiUpdated = true;
                    createErrorColumnNamesList();
                    List error = new ArrayList();
                    error.add(getErrorMessage());
                    tableRows.add(error);

                    this.areAllFetched = true;
                    setRunning(false);
                    fireTableStructureChanged();
                    return null;
                }
                
                this.createColumnNamesList();

                while ((count > 0) && (this.resultSet.next())) {
                    // Each record becomes one row per column, holding the name and then the value,
                    // but counts as one record against count.
                    if(this.verticalDisplay){
                        for (i = 1; i <= resultSet.getMetaData().getColumnCount(); ++i) {
                            List row = new ArrayList();
                            row.add(this.resultSet.getMetaData().getColumnName(i));
                            cacheObjectInARow(row, i, this.resultSet);
                            this.newRows.add(row);
                        }
                        count--;
                    
                    }else{
                    
                    List row = new ArrayList();

                    for (i = 1; i <= resultSet.getMetaData().getColumnCount(); ++i) {

                        boolean isSkip = false;

                        // Stops scanning the skip list at the first match, then tests canceled
                        // after each column so a cancel takes effect mid-record.
                        for (int s = 0;
                             (!isSkip) && (skipColumns != null) &&
                             (s < skipColumns.size()); ++s) {
                            if (skipColumns.get(s).toUpperCase().equals(resultSet.getMetaData().getColumnName(i).toUpperCase()))
                                isSkip = true;
                        }
                        if (!isSkip) {
                            cacheObjectInARow(row, i, this.resultSet);
                        }
                        if (canceled) {
                            throw new InterruptedException();
                        }
                    }
                    try{
                        if("PACKAGE BODY".equals(this.resultSet.getString("SDEV_LINK_TYPE")))
                        {
                            String s = "PACKAGE+BODY";
                        }                        
                    }catch(SQLException sqle)
                    {
                        //Ignore all         
                    }

                    this.newRows.add(row);
                    count--;
                    }
                }

            } catch (InterruptedException e) {
                this.newRows.clear();
                if ((this.backUpRows != null) && (!this.backUpRows.isEmpty())) {

                    this.rows.addAll(this.backUpRows);
                }

            } catch (Exception e) {

                logError(e);
                this.error = true;
            }

            List newRows = this.newRows;
            int size = newRows.size();

            if (size > 0) {
                this.rows.addAll(newRows);
            }

            // A batch shorter than the fetch size means the cursor is exhausted. For example, with
            // fetchSize 100, reading 37 rows ends paging.
            if ((size < this.fetchSize) || (this.areAllFetched)) {

                this.areAllFetched = true;
            }
        }

        setRunning(false);
        fireTableStructureChanged();
        this.uiUpdated = true;
        
        return null;
    }

    
    /**
     * A result set supplied here is used as is, because loadData opens one only when this field is
     * null.
     */
    public void setResultSet(ResultSet rs){
        this.resultSet = rs;
    }
    /**
     * Runs loadData in the background and then updateUI on success. A closing state closes the
     * connection instead of updating, or after the update.
     */
    private class FetchWorker extends ODMrSwingWorker<Void,Void> {

        private FetchWorker() {
            // Passes the overlay panel only when the captured editor is a DataEditor, otherwise
            // null.
            super(null, (editor instanceof DataEditor) ? ((DataEditor) editor).getOverLayPanel():null);
        }
        
        protected void onSuccess(Void arg0) throws Exception {
            if (state.isClosing()) {
                closeConnection();
                return;
            }

            updateUI();

            if (state.isClosing()) {
                closeConnection();
            }
        }

        @Override
        protected Void doInBackground() throws Exception {
            loadData();
            return null;
        }
        
    }
}
