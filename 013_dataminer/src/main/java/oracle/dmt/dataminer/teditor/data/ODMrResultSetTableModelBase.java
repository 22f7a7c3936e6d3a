package oracle.dmt.dataminer.teditor.data;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;
import oracle.jdbc.OracleResultSet;
import oracle.sql.CHAR;
import oracle.sql.ROWID;
import oracle.xdb.XMLType;

public abstract class ODMrResultSetTableModelBase extends AbstractTableModel {
	
    private static final int STANDARD_COLUMN_SIZE = 200;
		
	protected boolean error;
	protected boolean canceled;
	protected boolean isRunning;
	protected boolean isSorting;	
	protected boolean uiUpdated;
	protected boolean runInThread;
	protected boolean areAllFetched;
	protected boolean verticalDisplay;
	protected boolean useStandardColumnSize;
	protected boolean translatedColumnNames;
	
    /**
     * Set to true when exception details should be shown when displaying
     * an information dialog.
     */
    private boolean outputExceptionDetail;
	
	protected int count;
	protected int fetchSize;
	protected int sortColumn;
	protected int standardColumnSize;
	protected int[] types;
	protected int[] columnSizes;
	
	protected String sqlCode;
	protected String tableName;
	protected String whereClause;
    protected String orderByClause;
	protected String sortDirection;
	private String errorMessage;
	
	protected Context context;
	
	protected final Object lock;
	
	protected DataViewerState state;
	protected Connection connection;
	
	protected List<String> columnNames;
	protected List<List> rows;
	protected List<List> newRows;
	protected List<List> tableRows;
	protected List<List> backUpRows;
	
	/**
	 * Collection of column names to skip.
	 */
	protected final List<String> skipColumns;	
	
	protected volatile ProgressRunnable runner;
	
	protected Map<String,String> columnNameToType;
	protected Map<String,Integer> columnNameOccurance;
	protected Map<String,String> columnsTranslations;
	protected Map<Connection, ReentrantLock> connectionLocks;
	
	/**
	 * Common label that can be used to display messages in the data viewer.
	 */
	protected JLabel label;
	
	protected static final String[] LINK_COLS = 
    { 
        "SDEV_LINK_OWNER",
        "SDEV_LINK_NAME",
        "SDEV_LINK_TYPE"
    };	
	
    /**
     * The default fetch size for the ResultSet	 
     */
    protected static final int FETCH_SIZE = 50;	
	
    protected static final String SORT_A = " asc";
    protected static final String SORT_D = " desc";	
    
    
	/**
	 * Initializes a minimal concrete table model with the given DataViewer state
	 * @param state
	 */
	public ODMrResultSetTableModelBase(DataViewerState state) {
		this.state = state;				
		this.lock = new Object();		
		this.connectionLocks = new HashMap<Connection, ReentrantLock>();
		this.skipColumns = new ArrayList<String>();
		this.label = new JLabel();
		this.translatedColumnNames = true;
		standardColumnSize = STANDARD_COLUMN_SIZE;
		this.errorMessage = DataLrb.get("DATA_VIEWER_FAILURE_MESG");
	}
	

	
	/**
	 * Cleanup resources
	 */
	public abstract void close();
	
	/**
	 * Open resources
	 */
	public abstract boolean open(int fetchSize);
	
	/**
	 * Interrupts a running sort.
	 */
	public abstract void interruptSorting();
	
	/**
	 * Prepares the model for sorting.
	 */
	public abstract void prepareForSort();	
	
	/**
	 * Fetch all data from the result set used to obtain the rows. 
	 */
	public abstract void fetchAll();
	
	/**
	 * Returns whether the UI has been updated.
	 */
	public boolean isUIUpdated() {
		return uiUpdated;
	}
	
	/**
	 * Gets column sizes
	 * @return int[]
	 */
	public int[] getColSizes() {
		return columnSizes;
	}	
	
	/**
	 * Turns on and off the use of the standard column size.
	 * @param useStandardColumnSize
	 */
	public void setUseStandardColumnSize(boolean useStandardColumnSize) {
		this.useStandardColumnSize = useStandardColumnSize;
	}	

	/**
	 * Sets the column width to a fixed standard size.  
	 * @param standardColumnSize
	 */
	public void setStandardColumnSize(int standardColumnSize) {
		this.standardColumnSize = standardColumnSize;
	}
	
	/**
	 * Gets the column width to a fixed standard size.  
	 * @return int
	 */
	public int getStandardColumnSize() {
		return standardColumnSize;
	}
	
	public boolean isUseStandardColumnSize() {
		return useStandardColumnSize;
	}	
	
	/**
	 * Instructs the model to translate the column names.
	 * @param translatedColumnNames
	 */
	public void setTranslatedColNames(boolean translatedColumnNames) {
		this.translatedColumnNames = translatedColumnNames;
	}

	public boolean isTranslatedColumnNames() {
		return translatedColumnNames;
	}	
	
	public void setThreaded(boolean runInThread) {
		this.runInThread = runInThread;	
	}
	
	public boolean isThreaded() {
		return runInThread;
	}
	
	public void setVerticalDisplay(boolean verticalDisplay) {
		this.verticalDisplay = verticalDisplay;
	}
	
	public boolean isVerticalDisplay() {
		return verticalDisplay;
	}
	
	/**
	 * Set initial free-format where clause to be used when the table model opens.
	 */
	public void setWhere(String whereClause) {
		this.whereClause = whereClause;
	}

	/**
	 * @return String
	 */
	public String getWhere() {
		return whereClause;
	}
	
	
	
    /**
     * @return the order by clause
     */
    public String getOrderBy() {
        return orderByClause;
    }

    /**
     * @param orderByClause order by clause.
     */
    public void setOrderBy(String orderByClause) {
        this.orderByClause = orderByClause;
    }	
	
	
	/**
	 * Indicates whether the data viewer is in an error condition.
	 * 
	 * @return true if error occurs
	 */
	public boolean isErrorCondition() {
		return error;
	}
	
	/**
	 * @return true if an operation is currently running
	 */
	public boolean isRunning() {
		return isRunning;
	}
	
	public boolean isSorting() {
		return isSorting;
	}
	/**
	 * Returns the currently used sort mode
	 * @return String
	 */
	public String getSortDirection() {
		return sortDirection;
	}

	/**
	 * Sets the currently used sort mode
	 * @param sortMode
	 */
	public void setSortDirection(String sortMode) {
		this.sortDirection = sortMode;
	}	
	
	/**
	 * Returns the current sort column if any (otherwise returns 0, i.e. no
	 * sort column)
	 * @return int
	 */
	public int getSortColumn() {
		return sortColumn;
	}
	
	/**
	 * Returns the type of a column
	 * @param index
	 * @return int
	 */
	public int getType(int index) {
		if (index < 0) {
			return 0;
		}
		// A null types array or an out-of-range index gives 0.
		return (types != null) && (types.length>index) ? types[index] : 0;
	}
	
	/**
	 * Sets the column types for the table model.
	 */
	public void setTypes(int[] types) {
		this.types = types;
	}
	
	/**
	 * Gets the column count 
	 */
	public int getColumnCount() {
		// Column 0 is the row-number column, so the count is one more than the number of data
		// columns, and it is 1 when there are no names yet.
		return ( columnNames != null ? columnNames.size() : 0 ) + 1;
	}
	
	public abstract String getSQL();
	
	/**
	 * Sets the SQL statement which will be executed by the table model.
	 * @param sql String
	 */
	public void setSql(String sql) {
		this.sqlCode = sql;
		// The first "from" anywhere in the text, in any case, marks the split, and everything
		// after it becomes tableName, so "select a from t where b = 1" gives "t where b = 1". A
		// null sql throws NullPointerException.
		int where = this.sqlCode.toLowerCase().indexOf("from");
		if ( where < 0 ) 
			tableName = "";
		else tableName = this.sqlCode.substring(where + "from".length(),
				this.sqlCode.length()).trim();
	}	
	
	/**
	 * Sets the sort column
	 */
	public void setSortColumn(int column) {
		// Clicking the current sort column while it is ascending switches it to descending.
		// Clicking it in any other direction, or clicking a new column, sorts ascending.
		if ( sortColumn == column) {
			if (SORT_A.equals(sortDirection)) {
				sortDirection = SORT_A.equals(sortDirection) ? SORT_D : SORT_A;
			}
			else {
				sortDirection = SORT_A;
				sortColumn = column;
			}
		}
		else {
			sortDirection = SORT_A;
			sortColumn = column;
		}
		// Any explicit order by is dropped so the column sort takes its place.
		orderByClause = null;
	}	
	
	public Connection getConnection() {
		return connection;
	}	
	
	/**
	 * Sets the connection to be used by the table model.
	 * @param connection
	 * @param context
	 */
	public void setConnection(Connection connection, Context context) {
		this.context = context;
		// Only the first connection is kept. Later calls update just the context until
		// closeConnection clears the field.
		if ( this.connection == null ) {
			this.connection = connection;
		}
	}
	
	/**
	 * Opens the result set.
	 */
	public boolean open() {
		// Uses 50 unless a subclass overrides getFetchSize.
		return open(getFetchSize());
	}
	
	/**
	 * Gets the default fetch size.
	 * @return int
	 */
	protected int getFetchSize() {
		return FETCH_SIZE;
	}
	
	/**
	 * Get the number of rows that have been loaded from the DB at the moment
	 * 
	 * @return int
	 */
	public int getLoadedCount() {
	    int loaded = 0;
	    // tableRows takes precedence, and backUpRows is used only while tableRows is null.
	    if (tableRows != null) {
	        loaded = tableRows.size();
	    } else if (backUpRows != null) {
	        loaded = backUpRows.size();
	    }
		return loaded;
	}
	
	/**
	 * Gets whether all the data from the model was read.
	 */
	public boolean allFetched() {
		return areAllFetched;
	}
	
	/**
	 * Sets the running state and refreshes the editor toolbar.
	 */
	public void setRunning(boolean running) {
		isRunning = running;
		updateEditor();
	}
	
	
	
	public void setSorting(boolean sorting) {
		isSorting = sorting;
		updateEditor();
	}	
	
	private void updateEditor() {
		// The toolbar is updated later on the event dispatch thread, and only when the current
		// editor is a DataEditor.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				Editor editor = EditorManager.getEditorManager().getCurrentEditor();
				if ( (editor != null) && (editor.getContext() != null) &&
					 (editor instanceof DataEditor)) {
			        ((DataEditor)editor).updateToolbar();
				}
			}
		});
	}	
	
	/**
	 * Sets the result set used by the model; does nothing by default.
	 */
	public void setResultSet(ResultSet rs) {
	}
	
    /**
     * Gets the column name, or null if its data type is unsupported or custom.
     * @param index
     * @return String
     */
    public String getRawColumnName(int index) {
        String name = columnNames.get(index);
        String type = columnNameToType.get(name);
        String ret = name;
        try {
            // Returns null for unsupported or custom types, and also after showing a dialog for
            // any exception. The index excludes the row-number column.
            if (!DatabaseMetadataUtils.isDataTypeSupported(type)) {
                ret = null;
            } else if (DatabaseMetadataUtils.isACustomDataType(context, type)) {
                ret = null;
            }
        } catch (Exception e) {
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(),
                                                e,
                                                "Unexpected Exception");
            ret = null;
        }
        return ret;
    }
	
    public String getColumnType(String name) {
        return columnNameToType.get(name);
    }	
	
	/**
	 * Checks if the cell allows editing.
	 * 
	 * @param row the current row
	 * @param column the current column
	 * @return boolean 
	 */	
	public boolean isCellEditorEditable(int row, int column) {
		return false;
	}
	
	/**
	 * Closes the database connections on the model.
	 */	
	public void closeConnection() {
		try {
			// The field is cleared only when the connection was still open. An already closed
			// connection stays referenced, so setConnection will not replace it.
			if ((connection != null) && !connection.isClosed()) {
				SQLHelper.close(connection);
				connection = null;
			}
		} catch (SQLException se) {
			logError(se);
		}
	}	
	
	protected String getSql() {
		return sqlCode;
	}
	
	/**
	 * Each attempt waits up to 500 ms, then asks the user whether to retry. An interrupt is logged
	 * and also leads to the prompt. The method returns false only when the user aborts, and
	 * callers must unlock only after a true result.
	 */
	protected boolean lock(ReentrantLock lock) {
		boolean locked = false;
		while(true) {
			try {
				if (lock.tryLock(500,TimeUnit.MILLISECONDS)) {
					locked = true;
					break;
				}
			} catch (InterruptedException ie) {
				getLogger().log(Level.FINEST, "Interrupted while trying to get a lock");
			}
			if (!MessageDialog.confirm(Ide.getMainWindow(),
					"Connection currrently busy.  Try again?",
					"Connection busy",null,
					false,"Try Again","Abort")) {
				break;
			}
		}
		return locked;
	}
	
	/**
	 * Reports a generic data viewer failure to the user.
	 */	
	public static void handleException() {
		MessageDialog.error(Ide.getMainWindow(),
				DataLrb.get("DATA_VIEWER_FAILURE_MESDAGE"),
				DataLrb.get("DATA_VIEWER_FAILURE_TITLE"), null);
	}	
	
	/**
	 * Reports a data viewer failure to the user with the exception message.
	 */	
	public static void handleExceptionDetailed(Exception exp) {
		MessageDialog.error(Ide.getMainWindow(), exp.getLocalizedMessage(),
				DataLrb.get("DATA_VIEWER_FAILURE_TITLE"), null);
	}	

	/**
	 * Logs the error.
	 * @param se Exception
	 */
	protected abstract void logError(Exception se);	
	
	/**
	 * Returns the logger used by this model.
	 */
	protected abstract Logger getLogger();	
	
	protected String translate(String colName) {
		String ret = colName;
		if ( columnsTranslations != null ) {
			String str = this.columnsTranslations.get(colName);
			ret = str != null ? str : colName;
		}		
		return ret;
	}
	
	/**
	 * Contains special handling code for dealing with repository specific types.
	 * @param tempList List<String> of rows.
	 * @param idx int
	 * @param rset ResultSet
	 * @throws SQLException rethrown exception when SQL error occurs.
	 */
	protected void cacheObjectInARow(List tempList, int idx, ResultSet rset)
			throws SQLException {
		Object obj = null;
		try {
			// Prefers the Oracle-specific object. If that read throws, the value is read again
			// through plain getObject.
			if (rset instanceof OracleResultSet) {
				obj = ((OracleResultSet) rset).getOracleObject(idx);
			} else {
				obj = rset.getObject(idx);
			}

		} catch (SQLException ex) {
			obj = rset.getObject(idx);
		}
		int type = rset.getMetaData().getColumnType(idx); 
		
		// Byte arrays are tested before any column type, so such values are always stored as hex
		// text.
		if ((obj instanceof byte[])) {
			String upperCaseHex = rawToHex((byte[]) obj);
			tempList.add(upperCaseHex);
		} else if ((type == Types.OTHER) && (obj instanceof ROWID)) {
			byte[] s = rset.getString(idx).getBytes();
			ROWID value = new ROWID(s);
			tempList.add(value);
		} else if ((type == Types.TIMESTAMP) && (rset instanceof OracleResultSet)) {
			// DATE columns are reported as TIMESTAMP too and stay DATE values; a TIMESTAMP keeps its
			// fractional seconds.
			Object value = "DATE".equals(rset.getMetaData().getColumnTypeName(idx))
					? ((OracleResultSet) rset).getDATE(idx) : ((OracleResultSet) rset).getTIMESTAMP(idx);
			tempList.add(value);
		} else if ((type == -102) && (rset instanceof OracleResultSet)) {
			oracle.sql.TIMESTAMPLTZ value = ((OracleResultSet) rset)
					.getTIMESTAMPLTZ(idx);
			tempList.add(value);
		} else if ((type == -101) && (rset instanceof OracleResultSet)) {
			oracle.sql.TIMESTAMPTZ value = ((OracleResultSet) rset)
					.getTIMESTAMPTZ(idx);
			tempList.add(value);
		} else if ((type == Types.DATE) && (rset instanceof OracleResultSet)) {
			oracle.sql.DATE value = ((OracleResultSet) rset).getDATE(idx);
			tempList.add(value);
		} else if ((type == Types.CLOB) && (rset instanceof OracleResultSet)) {
			String value = rset.getString(idx);
			tempList.add(value);
		} else if (obj instanceof OracleResultSet) {
			List newRows = new ArrayList();
			try {
				java.sql.ResultSet oracleRSet = (OracleResultSet) obj;
				List<String> newColumnNames = new ArrayList<String>();
				for (int i = 1; i <= oracleRSet.getMetaData().getColumnCount(); i++) {
					newColumnNames.add(oracleRSet.getMetaData()
							.getColumnName(i));
				}
				newRows.add(newColumnNames);
				while (oracleRSet.next()) {
					List<Object> tempRow = new ArrayList<Object>();
					for (int i = 1; i <= oracleRSet.getMetaData()
							.getColumnCount(); i++) {
						cacheObjectInARow(tempRow, i, oracleRSet);
					}
					newRows.add(tempRow);
				}
			} catch (SQLException se) {
				logError(se);
			}
			tempList.add(newRows);
		}
		else if (idx == 1 && (obj instanceof CHAR)) {
			String tmp = obj.toString();
			String repoObjName = StringUtils.trimDoubleQuotes(tmp);
			tempList.add(repoObjName);
		} else if (obj instanceof XMLType) {
			String xmlString = ( (XMLType) obj ).getStringVal();
			tempList.add(xmlString);
		} else {
			tempList.add(obj);
		}
	}	
	
	/**
	 * Converts a raw value to its hex representation.
	 * @param bytes
	 * @return String
	 */
	protected String rawToHex(byte[] bytes) {
		int rawLength = bytes.length;
		StringBuffer retBuf = new StringBuffer();
		for (int i = 0; i < rawLength; i++) {
			// Masking with 0xff stops negative bytes from sign-extending, so -1 becomes 255 and
			// yields "FF". Each byte gives two uppercase digits, high nibble first: {0x0A, 0xFF}
			// gives "0AFF". An empty array gives "".
			int high = bytes[i] & 0xff;
			int low = high >>> 4;
			retBuf.append(nibbleToChar(low));
			retBuf.append(nibbleToChar(high & 0xf));
		}
		return retBuf.toString();
	}
	
	/**
	 * Called by rawToHex to form the hex representation of a nibble.
	 * @param val int
	 * @return char
	 */
	protected char nibbleToChar(int val) {
		// Expects a value from 0 to 15. Values above 15 fall through and return '0'.
		char nibbleVal = '0';
		if (val < 10) {
			nibbleVal = (char) ((int) '0' + val);
		} else if (val == 10) {
			nibbleVal = 'A';
		} else if (val == 11) {
			nibbleVal = 'B';
		} else if (val == 12) {
			nibbleVal = 'C';
		} else if (val == 13) {
			nibbleVal = 'D';
		} else if (val == 14) {
			nibbleVal = 'E';
		} else if (val == 15) {
			nibbleVal = 'F';
		}
		return nibbleVal;
	}	
	
	protected boolean lock(Connection lockCon) {
		return lock(getLock(lockCon));
	}
	
	protected void unlock(Connection lockCon) {
		// ReentrantLock.unlock throws IllegalMonitorStateException if the current thread does not
		// hold the lock, so call this only after lock(Connection) has returned true.
		getLock(lockCon).unlock();
	}
	
	protected ReentrantLock getLock(Connection lockCon) {
		// Creates one lock per connection key on first use and reuses it afterwards.
		if (connectionLocks.get(lockCon) == null) {
			connectionLocks.put(lockCon, new ReentrantLock());
		}
		return connectionLocks.get(lockCon);
	}	

	/**
	 * Sets column translations.
	 * @param columnsTranslations Map of column name to translated column names.
	 */
	public void setColumnsTranslations(Map<String, String> columnsTranslations) {
		this.columnsTranslations = columnsTranslations;
	}

	/**
	 * Sets column sizes
	 * @param columnSizes
	 */
	public void setColSizes(int[] columnSizes) {
		this.columnSizes = columnSizes;
	}	
	
	/**
	 * Gets the column types
	 */
	public int[] getTypes() {
		return this.types;
	}	
	
	/**
	 * Backs up rows so that they can be used on resort.
	 */
	protected void backupRows() {
		// References are copied before tableRows is cleared and set to null, so row counts fall
		// back to backUpRows. A null or empty tableRows leaves any earlier backup in place.
		if (tableRows != null && !tableRows.isEmpty()) {
			backUpRows = null;
			backUpRows = new ArrayList<List>(tableRows.size());
			backUpRows.addAll(tableRows);
			tableRows.clear();
			tableRows = null;
		}
	}	
	
	public Map<String, String> getColumnTranslations() {
		return this.columnsTranslations;
	}

	public void setSkipCols(List<String> skipCols) {
		// The LINK_COLS entries are always skipped. A null list leaves only those.
		skipColumns.clear();
		for (String aSkipCol : LINK_COLS) {
			skipColumns.add(aSkipCol);
		}
		if (skipCols != null) {
			skipColumns.addAll(skipCols);
		}
	}	
	
	protected String getUniqueColumnName(String clmnName) {
		String uniqueName;
		if (columnNames.contains(clmnName)) {
			// The first use of a name keeps the name and records a count of 1. Later duplicates
			// get the count as a suffix, so repeated "X" columns give "X", "X_1", "X_2". Any name
			// already in columnNames must have an entry in columnNameOccurance, or intValue
			// throws.
			int occurance = columnNameOccurance.get(clmnName).intValue();
			columnNameOccurance.put(clmnName, occurance + 1);
			uniqueName = clmnName + '_' + (occurance);
		} else {
			uniqueName = clmnName;
			columnNameOccurance.put(uniqueName, 1);
		}
		return uniqueName;
	}	
	
	public void reorderColumnNamesList(int originalPosition, int targetPosition)
			throws Exception {
		// Vertical display leaves the order unchanged. Positions index columnNames directly,
		// without the row-number column.
		if (!verticalDisplay) {
			if (types != null) {
				reorderArray(types, originalPosition, targetPosition);
			}
			if (columnSizes != null) {
				reorderArray(columnSizes, originalPosition, targetPosition);
			}
			if (columnNames != null) {
				String moveTarget = columnNames.get(originalPosition);
				columnNames.remove(originalPosition);
				columnNames.add(targetPosition, moveTarget);
			}
		}
	}	
	
	protected void reorderArray(int[] arrayToTransform, int originalPosition,
			int targetPosition) {
		// Moves one element and shifts the elements in between by one place, matching List remove
		// followed by add. For [a,b,c,d], moving 3 to 1 gives [a,d,b,c], and moving 1 to 3 gives
		// [a,c,d,b].
		int moveTarget = arrayToTransform[originalPosition];

		if (originalPosition > targetPosition) {
			System.arraycopy(arrayToTransform, targetPosition, arrayToTransform,
					targetPosition + 1, originalPosition - targetPosition);
		} else {
			System.arraycopy(arrayToTransform, originalPosition + 1,
					arrayToTransform, originalPosition, targetPosition
							- originalPosition);
		}
		arrayToTransform[targetPosition] = moveTarget;
	}	
	
	protected void createErrorColumnNamesList() {
		columnNames = new ArrayList<String>();
		columnNameOccurance = new HashMap<String, Integer>();
		// The type and size arrays have one entry each, matching the single column name.
		types = new int[1];
		columnSizes = new int[1];
		columnNames.add(translate("Name"));
		columnSizes[0] = 1500;
		types[0] = Types.VARCHAR;
	}	
	
	/**
	  * Strips off the last occurrence of ; from the SQL text.
	  * 
	  * @param sqlText
	  * @return String 
	  */
	static protected String sanitizeOracleSQL(String sqlText) {
		String ret = sqlText.trim();
		String sqlUpper = ret.toUpperCase();
		// Removes one trailing ';' but keeps it when the text ends with END;. So "select 1 from
		// dual;" loses it, while "begin null; end;" is unchanged, and ";;" loses only the last
		// one.
		if (ret.endsWith(";")&& !sqlUpper.endsWith("END;")) {
			int where = ret.lastIndexOf(";");
			ret = ret.substring(0, where);
		}
		return ret;
	}	
	
	public Class<?> getColumnClass(int columnIndex) {
		// The class is taken from the value in row 0, and a null value gives Object.class.
		final Object obj = getValueAt(0, columnIndex);
		return obj != null ? obj.getClass() : Object.class;
	}	
	
	public String getColumnName(int column) {
		if ( column == 0 ) {
			return DataLrb.get("DATA_VIEWER_ROW_NUMBER");
		}
		// Data columns are shifted by one for the row-number column. When columnNames is null,
		// this returns null only if translation is on; otherwise it throws.
		return !translatedColumnNames ? columnNames.get(column-1) 
				: columnNames != null ? translate(columnNames.get(column-1)) : null;
	}	
	
	 /** 
	  * Get the number of rows.
	  * 
	  * @return int
	  */
    public int getRowCount() {
		int count = 0;
		if (tableRows != null) {
			count = tableRows.size();
		} else if (backUpRows != null) {
			count = backUpRows.size();
		}
		
	    // While rows remain to be fetched, report more rows than are loaded
	    if ((count > 0) && (!areAllFetched)) {
		    // While fetching is unfinished, the count exceeds the loaded rows by the fetch size
		    // plus one. For example, 120 loaded rows with a fetch size of 50 reports 171. An empty
		    // model still reports 0.
		    count = count + getFetchSize() + 1;
	    }
		return count;
		
    }	
	
    /**
     * Indicates if all of the cells are editable in the model.<br>
     * <br>
     * Any cell is editable if the datatype is in an editable state.  
     * 
     * @param rowIndex
     * @param columnIndex
     * @return boolean
     */
    public final boolean isCellEditable(int rowIndex, int columnIndex) {
        // The index is shifted for the row-number column. Column 0 gives getType(-1), which
        // returns 0.
        final int type = getType(columnIndex-1);
		return !ODMrResultSetTableCellEditor.isInPlaceEditingAllowed(type)
				|| ODMrResultSetTableCellEditor.hasExtendedEdit(type);
    }
    
    /**
     * Set the current error message in the condition of an error
     * 
     * @param errorMess
     */
    protected void setErrorMessage(String errorMess) {
        // Null or empty messages are ignored, so the previous message, or the default set in the
        // constructor, is kept.
        if (StringUtils.isNotEmpty(errorMess)) {
            this.errorMessage = errorMess;
        }
    }
    
    /**
     * Get the current error message
     * 
     * @return String
     */
    protected String getErrorMessage() {
        return this.errorMessage;
    }
    
    /**
     * Called when the model wants the exception details included in a popup-up
     */
    protected void outputExceptionDetail() {
        this.outputExceptionDetail = true;
    }

    
    /**
     * @return True if the exception detail should be output to an information dialog
     */
    protected boolean useExceptionDetail() {
        return this.outputExceptionDetail;
    }
    
}
