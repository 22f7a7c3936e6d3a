/*
 * Builds and caches the table models for a performance-matrix tab, one set per classification test
 * result: a per-target summary of totals, percentages and costs, a confusion-matrix grid, and the
 * matching performance metric. load and loadPartitioned each replace all four maps with new ones.
 * They then walk the parent state's test results in order, pairing each result with the metric at
 * the same list position. For each result they query its confusion matrix table for summary
 * statistics and then for cell counts. When all results are done, they build a comparison model
 * over every summary. The getters read those maps, which stay null until a load has run. The name
 * and id lists are created once in the constructor, and each load appends to them.
 */
package oracle.dmt.dataminer.tviewer.matrix;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.core.dal.ODMrDAOException;
import oracle.dmt.dataminer.core.dal.Query;
import oracle.dmt.dataminer.core.dal.sql.SqlDataAccessObject;
import oracle.dmt.dataminer.core.dal.sql.queries.clas.common.GetCostMatrixCountQuery;
import oracle.dmt.dataminer.core.model.common.build.ModelDescriptor;
import oracle.dmt.dataminer.core.model.common.build.partition.CompareMode;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.repository.ClassTestResult;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.repository.TestResult;
import oracle.dmt.dataminer.tviewer.SharedTestEditorState;
import oracle.dmt.dataminer.tviewer.performance.CPerformanceTabState;
import oracle.dmt.dataminer.tviewer.performance.PerformanceMetric;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.javatools.ui.table.GenericBaseTableModel;

public class PMatrixTabState {

	private static final Logger theLogger = Logger.getLogger(PMatrixTabState.class.getName());
	
	/**
	 * Indices into the nine-list data array built by both loaders; each list holds one entry per
	 * target row in query order (ascending target value), so the n-th entry of every list belongs
	 * to the n-th target in IX_TARGET_VALUES.
	 */
	public static final int IX_TARGET_VALUES           = 0;
	public static final int IX_TOTAL_ACTUALS           = 1;
	public static final int IX_TOTAL_PREDICTED         = 2;
	public static final int IX_ACTUAL_COST             = 3;
	public static final int IX_PREDICTED_COST          = 4;
	public static final int IX_CORRECT_PERC_ACTUAL     = 5;
	public static final int IX_CORRECT_PERC_PREDICTED  = 6;
	public static final int IX_ACTUAL_PERC_COST        = 7;
	public static final int IX_CORRECT_PREDICTED       = 8;
	
	/**
	 * Starts false; switchCurrentPivotMode flips it.
	 */
	private boolean currentPivotMode ;
	private SharedTestEditorState parentTestViewerState;
	/**
	 * Keyed by test result id and replaced with a fresh map at the start of each load or
	 * loadPartitioned.
	 */
	private Map<BigDecimal, PMatrixTableModel> matricesMap;
	private Map<BigDecimal, PMatrixSummaryTableModel> matrixSummaryMap;
	/**
	 * Same summary models as matrixSummaryMap but keyed by the result's toString(), the text also
	 * used as the model name in the cost queries; createPMatrixTargetCompareModel looks summaries
	 * up by the selected names through this map.
	 */
	private Map<String, PMatrixSummaryTableModel> matrixSummaryMapByName;
	private Map<BigDecimal, PerformanceMetric> metricsMap;
	
	private PMatrixCompareTableModel compareSummaryModel;
	
	
	/**
	 * Parallel to testResultIds: both are appended in the same step, after a result's confusion
	 * matrix model is stored, so index n in each describes the same result.
	 */
	private List<String> testResultNames; 
	private List<BigDecimal> testResultIds; 
	
	
	/**
	 * Names of results chosen for per-target comparison; the setter stores the caller's list as
	 * given.
	 */
	private List<String> currentSelectedTestResults;
	
	private ConnectionManager connManager;
	private SqlDataAccessObject dao;
	
	
	/**
	 * @param parentTestViewerState
	 */
	public PMatrixTabState(SharedTestEditorState parentTestViewerState) {
		super();
		this.parentTestViewerState = parentTestViewerState;
		this.testResultNames = new ArrayList<String>();
		this.testResultIds = new ArrayList<BigDecimal>();
		
		this.currentSelectedTestResults = new ArrayList<String>();
		// The connection manager comes from the parent state's context; the DAO built on it runs
		// the cost-matrix count query, and the raw JDBC steps in the loaders take connections from
		// the same manager.
		this.connManager=ConnectionFolder.getConnectionFolder(getParentTestViewerState().getContext());
		this.dao=new SqlDataAccessObject(connManager);
	}

	
	  /**
	 * @param currentSelectedTestResults the currentSelectedTestResults to set
	 */
	public void setCurrentSelectedTestResults(List<String> currentSelectedTestResults) {
		this.currentSelectedTestResults = currentSelectedTestResults;
	}
	
    /**
	 * @return the currentSelectedTestResults
	 */
	public List<String> getCurrentSelectedTestResults() {
		return currentSelectedTestResults;
	}
	
	/**
	 * @param id the test result id
	 * @return the performance metric of the test result
	 */
	public PerformanceMetric getPerformanceMetric(BigDecimal id) {
		// Returns null for an id that the last load did not cover; before any load the map itself
		// is null, so the call throws NullPointerException.
		return this.metricsMap.get(id);
	}
	
	/**
	 * Like the other id lookups, valid only after load or loadPartitioned has filled the maps.
	 */
	public PMatrixTableModel getPerformanceMatrixModel(BigDecimal id) {
		return this.matricesMap.get(id);
	}

	public PMatrixSummaryTableModel getPerformanceMatrixSummaryModel(BigDecimal id) {
		return this.matrixSummaryMap.get(id);
	}
	
	public void switchCurrentPivotMode() {
		currentPivotMode = !currentPivotMode;
	}
	
	/**
	 * @return the parentTestViewerState
	 */
	public SharedTestEditorState getParentTestViewerState() {
		return parentTestViewerState;
	}
	
	/**
	 * @return the testResultNames
	 */
	public List<String> getTestResultNames() {
		return testResultNames;
	}

	/**
	 * @return the testResultIds
	 */
	public List<BigDecimal> getTestResultIds() {
		return testResultIds;
	}

	/**
	 * Loads every test result without partition filtering; SQL failures are logged and rethrown as
	 * SQLException, and a failure part way leaves the maps holding only the results finished
	 * before it.
	 */
	public synchronized void load(CompareMode mode) throws SQLException, ODMrDAOException {
		int totPredictions = 0;
		int pos = 0;
		// Performance Metrics are also pre-loaded.
		this.matricesMap = new HashMap<BigDecimal, PMatrixTableModel>();
		this.matrixSummaryMap = new HashMap<BigDecimal, PMatrixSummaryTableModel>();
		this.matrixSummaryMapByName = new HashMap<String, PMatrixSummaryTableModel>();
		this.metricsMap = new HashMap<BigDecimal, PerformanceMetric>();
		
		List<PerformanceMetric> performanceMetrics = this.parentTestViewerState.getPerformanceMetrics();
		// When the parent has no metrics yet, a temporary CPerformanceTabState loads them with an
		// empty name array; the list is then re-read from the parent, so this relies on that load
		// storing it there.
		if (performanceMetrics == null) {
			CPerformanceTabState cPerformanceTabState = new CPerformanceTabState(this.parentTestViewerState);
			cPerformanceTabState.load(new String[] {}, mode);
			performanceMetrics = this.parentTestViewerState.getPerformanceMetrics();
		}
		
		try {
			int i = 0;
			for(TestResult trx : this.parentTestViewerState.getTestResults()) {
				// Reset per result so each grid gets its own cell total.
				totPredictions = 0;
				BigDecimal trxId = trx.getId();
				// Metrics are matched to results by position, so the parent's metric list must
				// follow the same order as its test results and be at least as long, or get throws
				// IndexOutOfBoundsException.
				PerformanceMetric performanceMetric = performanceMetrics.get(i++);
				// Performance Metric Matrix Table
				ClassTestResult tr = (ClassTestResult)trx;
				String mat = tr.getConfusionMatrixTable();

				this.metricsMap.put(trxId, performanceMetric);

				// Slots stay null unless the summary query returns at least one row; the array is
				// passed on to both models as is.
				List<Object>[] data = new List[9];
				// The model counts as having a cost matrix when the count query returns more than
				// zero; an empty result counts as zero.
				boolean hasCostMatrix = dao.readItem(new GetCostMatrixCountQuery(this.connManager.getDbVersion(),
						new ModelDescriptor(null, trx.toString()))).orElse(0) > 0;
				SQLHelper cdb = new SQLHelper();
				// MessageFormat replaces every {0} with the confusion matrix table name; it also
				// treats single quotes as escapes, so a quoted SQL literal added to these
				// templates would be altered.
				String query = MessageFormat.format(
						hasCostMatrix ? PMATRIX_SUMMARY_STAT_WITH_COST : PMATRIX_SUMMARY_STAT_WITHOUT_COST, mat);
				
				// Totals over all target rows, handed to the summary model; for example two rows
				// with total_actuals 40 and 60 and correct_predicted 30 and 50 give totActuals 100
				// and totRights 80.
				Double totActuals = 0.0;
				Double totRights = 0.0;
				Double totCosts = 0.0;
				
				try {
					cdb.conn = this.connManager.getConnection();
					cdb.pstmt = cdb.conn.prepareStatement(query);
					// Only the cost template has a placeholder: the model name passed to
					// GET_MODEL_COST_MATRIX.
					if (hasCostMatrix) {
						cdb.pstmt.setString(1, trx.toString());
					}
					cdb.rs = cdb.pstmt.executeQuery();
					boolean first = true;
					while(cdb.rs.next()) {
						// Lists are created on the first row only, so an empty result leaves every
						// data slot null rather than empty.
						if(first) {
							data[IX_TARGET_VALUES] = new ArrayList<Object>();
							data[IX_TOTAL_ACTUALS] = new ArrayList<Object>();
							data[IX_TOTAL_PREDICTED] = new ArrayList<Object>();
							data[IX_ACTUAL_COST] = new ArrayList<Object>();
							data[IX_PREDICTED_COST] = new ArrayList<Object>();
							data[IX_CORRECT_PERC_ACTUAL] = new ArrayList<Object>();
							data[IX_CORRECT_PERC_PREDICTED] = new ArrayList<Object>();
							data[IX_ACTUAL_PERC_COST] = new ArrayList<Object>();
							data[IX_CORRECT_PREDICTED] = new ArrayList<Object>();
							first = false;
						}
						
						data[IX_TARGET_VALUES].add(cdb.rs.getObject("target_value"));
						// getDouble returns 0 for SQL NULL, so without a cost matrix the null
						// predicted_cost column leaves totCosts at 0.
						totActuals += cdb.rs.getDouble("total_actuals");
						totRights += cdb.rs.getDouble("correct_predicted");
						totCosts += cdb.rs.getDouble("predicted_cost");
						
						data[IX_TOTAL_ACTUALS].add(cdb.rs.getObject("total_actuals"));
						data[IX_TOTAL_PREDICTED].add(cdb.rs.getObject("total_predicted"));
						data[IX_ACTUAL_COST].add(cdb.rs.getObject("actuals_cost"));
						data[IX_PREDICTED_COST].add(cdb.rs.getObject("predicted_cost"));
						data[IX_CORRECT_PERC_ACTUAL].add(cdb.rs.getObject("correct_perc_actual"));
						data[IX_CORRECT_PERC_PREDICTED].add(cdb.rs.getObject("correct_perc_predicted"));
						data[IX_ACTUAL_PERC_COST].add(cdb.rs.getObject("actuals_perc_cost"));
						data[IX_CORRECT_PREDICTED].add(cdb.rs.getObject("correct_predicted"));
					}
				}
				catch(SQLException ex) {
					theLogger.log(Level.SEVERE, ex.getMessage(), ex);
					throw ex;
				}
				finally {
					cdb.close();
				}

				// The summary is stored under both the id and the name so id lookups and
				// name-based target comparison see the same object.
				PMatrixSummaryTableModel matrixModel =
						new PMatrixSummaryTableModel(trx.toString(), data, totActuals, totRights, totCosts);
				this.matrixSummaryMap.put(trx.getId(), matrixModel);
				this.matrixSummaryMapByName.put(trx.toString(), matrixModel);
				
				
				
				// The table name is concatenated into the SQL; the query yields one row per
				// actual/predicted pair.
				String query2 = "Select ACTUAL_TARGET_VALUE, PREDICTED_TARGET_VALUE, VALUE from " + mat + " order by ACTUAL_TARGET_VALUE ASC, PREDICTED_TARGET_VALUE ASC";				
				
				Map<TargetPair, BigDecimal> cells = new HashMap<TargetPair, BigDecimal>();
				try {
					// The same helper is reused: conn, pstmt and rs are reassigned here after the
					// previous finally closed them.
					cdb.conn = this.connManager.getConnection();
					cdb.pstmt = cdb.conn.prepareStatement(query2);
					cdb.rs = cdb.pstmt.executeQuery();
					while(cdb.rs.next()) {
						Object actualTarget = cdb.rs.getObject("ACTUAL_TARGET_VALUE");
						Object predictedTarget = cdb.rs.getObject("PREDICTED_TARGET_VALUE");
						BigDecimal decValue =  cdb.rs.getBigDecimal("VALUE");
						// Sums all cell counts, truncating any fraction; cells 30, 10, 10 and 50
						// give 100. VALUE must not be SQL NULL here, since getBigDecimal would
						// return null and intValue would throw.
						totPredictions += decValue.intValue();
						TargetPair pair = new TargetPair(actualTarget, predictedTarget);
						// A later row with an equal pair replaces the earlier value in the map.
						cells.put(pair, decValue);
					}
					PMatrixDataProvider dataProvider = new PMatrixDataProvider(cells, data, totPredictions);
					PMatrixTableModel tableModel = new PMatrixTableModel(dataProvider);
					this.matricesMap.put(trx.getId(), tableModel);
					testResultNames.add(trx.getName());
					testResultIds.add(trx.getId());
				}
				catch(SQLException ex) {
					theLogger.log(Level.SEVERE, ex.getMessage(), ex);
					throw ex;
				}
				finally {
					cdb.close();
				}
			}
		}
		catch(SQLException ex) {
			theLogger.log(Level.SEVERE, ex.getMessage(), ex);
			throw ex;
		}
		// Built only after every result loaded, over the id-keyed summaries.
		this.compareSummaryModel = new PMatrixCompareTableModel(this.matrixSummaryMap);
	}

	/**
	 * Same flow as load, but each query is narrowed to the parent's selected partition through a
	 * <partition_clause> placeholder, and SQL failures are wrapped in ODMrDAOException.
	 */
	public synchronized void loadPartitioned(CompareMode mode) throws ODMrDAOException {
		int totPredictions = 0;
		int pos = 0;
		// Performance Metrics are also pre-loaded.
		this.matricesMap = new HashMap<BigDecimal, PMatrixTableModel>();
		this.matrixSummaryMap = new HashMap<BigDecimal, PMatrixSummaryTableModel>();
		this.matrixSummaryMapByName = new HashMap<String, PMatrixSummaryTableModel>();
		this.metricsMap = new HashMap<BigDecimal, PerformanceMetric>();
		
		List<PerformanceMetric> performanceMetrics = this.parentTestViewerState.getPerformanceMetrics();
		if (performanceMetrics == null) {
			CPerformanceTabState cPerformanceTabState = new CPerformanceTabState(this.parentTestViewerState);
			cPerformanceTabState.load(new String[] {}, mode);
			performanceMetrics = this.parentTestViewerState.getPerformanceMetrics();
		}
		
		// One helper serves every query for every result; each step reassigns its fields and
		// closes them in finally.
		SQLHelper cdb = new SQLHelper();
		try {
			int i = 0;
			// Null when no partition is selected; that case also forces the cost path that runs
			// separate queries after the summary query.
			String partitionName = this.parentTestViewerState.getSelectedPartition();
			
			for(TestResult trx : this.parentTestViewerState.getTestResults()) {
				totPredictions = 0;
				
				ClassTestResult tr = (ClassTestResult)trx;
				String mat = tr.getConfusionMatrixTable();

				this.metricsMap.put(trx.getId(), performanceMetrics.get(i++));

				List<Object>[] data = new List[9];
				// Unlike load, the model name is upper-cased and the partition name is passed to
				// the count query.
				boolean hasCostMatrix = dao
						.readItem(new GetCostMatrixCountQuery(this.connManager.getDbVersion(), new ModelDescriptor(null,
								trx.toString().toUpperCase(), partitionName)))
						.orElse(0) > 0;
				// Three cases: a partition and a cost matrix use the full cost template; a
				// partition without a cost matrix, or no partition at all, use the no-cost
				// template, and costs for the no-partition cost case are filled in afterwards.
				String query = null;
				if(partitionName != null) {
					if(hasCostMatrix) {
						query = PMATRIX_SUMMARY_STAT_WITH_COST_PARTITIONED;
					}
					else {
						query = PMATRIX_SUMMARY_STAT_WITHOUT_COST_PARTITIONED;
					}
				}
				else {
					query = PMATRIX_SUMMARY_STAT_WITHOUT_COST_PARTITIONED;
				}
				// The partition clause is substituted first, then the table name, by plain string
				// replacement rather than MessageFormat.
				query = SharedTestEditorState.setPartitionClause(query, partitionName);
				query = StringUtils.getReplacedString(query, "<perfomance_matrix_table>", mat);
				
				Double totActuals = 0.0;
				Double totRights = 0.0;
				Double totCosts = 0.0;
				
				try {
					cdb.conn = this.connManager.getConnection();
					cdb.pstmt = cdb.conn.prepareStatement(query);
					int j=1;
					// Only the cost template has placeholders: the model name as given, then the
					// partition name wrapped in double quotes.
					if(partitionName!=null &&  hasCostMatrix) {
						cdb.pstmt.setString(j++, trx.toString());
						cdb.pstmt.setString(j, "\"" + partitionName + "\"");
					}
					cdb.rs = cdb.pstmt.executeQuery();
					boolean first = true;
					
					while(cdb.rs.next()) {
						if(first) {
							data[IX_TARGET_VALUES] = new ArrayList<Object>();
							data[IX_TOTAL_ACTUALS] = new ArrayList<Object>();
							data[IX_TOTAL_PREDICTED] = new ArrayList<Object>();
							data[IX_ACTUAL_COST] = new ArrayList<Object>();
							data[IX_PREDICTED_COST] = new ArrayList<Object>();
							data[IX_CORRECT_PERC_ACTUAL] = new ArrayList<Object>();
							data[IX_CORRECT_PERC_PREDICTED] = new ArrayList<Object>();
							data[IX_ACTUAL_PERC_COST] = new ArrayList<Object>();
							data[IX_CORRECT_PREDICTED] = new ArrayList<Object>();
							first = false;
						}
						
						data[IX_TARGET_VALUES].add(cdb.rs.getObject("target_value"));
						totActuals += cdb.rs.getDouble("total_actuals");
						totRights += cdb.rs.getDouble("correct_predicted");
						
						data[IX_TOTAL_ACTUALS].add(cdb.rs.getObject("total_actuals"));
						data[IX_TOTAL_PREDICTED].add(cdb.rs.getObject("total_predicted"));
						
						
						// True in every case but no partition with a cost matrix; there the cost
						// lists are left empty here and filled per target below. With the no-cost
						// template these columns are SQL NULL, so null entries are added and
						// totCosts stays 0.
						if(  partitionName != null || !hasCostMatrix) {
							data[IX_ACTUAL_COST].add(cdb.rs.getObject("actuals_cost"));
							data[IX_PREDICTED_COST].add(cdb.rs.getObject("predicted_cost"));
							data[IX_ACTUAL_PERC_COST].add(cdb.rs.getObject("actuals_perc_cost"));
							totCosts += cdb.rs.getDouble("predicted_cost");
						}
						
						data[IX_CORRECT_PERC_ACTUAL].add(cdb.rs.getObject("correct_perc_actual"));
						data[IX_CORRECT_PERC_PREDICTED].add(cdb.rs.getObject("correct_perc_predicted"));
						data[IX_CORRECT_PREDICTED].add(cdb.rs.getObject("correct_predicted"));
					}
					
				}
				catch(SQLException ex) {
					theLogger.log(Level.SEVERE, ex.getMessage(), ex);
					throw new ODMrDAOException(ex);
				}
				finally {
					cdb.close();
				}

				
				// The cost lists are matched to the summary rows by target_value. A target with
				// no row in a cost query gets a cost of 0.
				if(partitionName == null && hasCostMatrix) {
						// Both cost queries read the model's DM$VC view, with the upper-cased
						// model name put in for <MODEL>, and count only cells whose actual and
						// predicted values differ; for example 5 rows of actual A predicted B at
						// cost 2 add 10 to B's predicted cost.
						try {
							String PREDICTED_COST_Q = PMATRIX_SUMMARY_STAT_WITH_COST_PARTITIONED_PREDICTED;
							String ACTUALS_COST_Q = PMATRIX_SUMMARY_STAT_WITH_COST_PARTITIONED_ACTUAL;
							ACTUALS_COST_Q = StringUtils.getReplacedString(ACTUALS_COST_Q, "<MODEL>", trx.toString().toUpperCase());
							ACTUALS_COST_Q = StringUtils.getReplacedString(ACTUALS_COST_Q, "<perfomance_matrix_table>", mat);
							
							cdb.conn = this.connManager.getConnection();
							cdb.pstmt = cdb.conn.prepareStatement(ACTUALS_COST_Q);
							cdb.rs = cdb.pstmt.executeQuery();
							
							Map<Object, Object> actualCosts = new HashMap<Object, Object>();
							Map<Object, Object> actualPercCosts = new HashMap<Object, Object>();
							while(cdb.rs.next()) {
								Object target = cdb.rs.getObject("target_value");
								actualCosts.put(target, cdb.rs.getObject("actuals_cost"));
								actualPercCosts.put(target, cdb.rs.getObject("actuals_perc_cost"));
							}
							
							PREDICTED_COST_Q = StringUtils.getReplacedString(PREDICTED_COST_Q, "<MODEL>", trx.toString().toUpperCase());
							PREDICTED_COST_Q = StringUtils.getReplacedString(PREDICTED_COST_Q, "<perfomance_matrix_table>", mat);
							// The first result set and statement are closed before the second
							// query is prepared on the same connection.
							cdb.rs.close();
							cdb.pstmt.close();
							cdb.pstmt = cdb.conn.prepareStatement(PREDICTED_COST_Q);
							cdb.rs = cdb.pstmt.executeQuery();
							Map<Object, Object> predictedCosts = new HashMap<Object, Object>();
							while(cdb.rs.next()) {
								predictedCosts.put(cdb.rs.getObject("target_value"), cdb.rs.getObject("predicted_cost"));
								// totCosts sums predicted cost over every predicted target
								// returned, including targets with no row in the summary lists.
								totCosts += cdb.rs.getDouble("predicted_cost");
							}
							// The lists exist only if the summary query returned a row; when they
							// do, the three cost lists are still empty here, so appending in
							// target order keeps them aligned by position.
							if(data[IX_TARGET_VALUES] != null) {
								for(Object target : data[IX_TARGET_VALUES]) {
									// For targets [A, B] with an actual cost only for A, say 10,
									// the list becomes [10, 0].
									data[IX_ACTUAL_COST].add(actualCosts.getOrDefault(target, BigDecimal.ZERO));
									data[IX_ACTUAL_PERC_COST].add(actualPercCosts.getOrDefault(target, BigDecimal.ZERO));
									data[IX_PREDICTED_COST].add(predictedCosts.getOrDefault(target, BigDecimal.ZERO));
								}
							}
						}
						catch(SQLException ex) {
							theLogger.log(Level.SEVERE, ex.getMessage(), ex);
							throw new ODMrDAOException(ex);
						}
						finally {
							cdb.close();
						}
				}
				
				
				PMatrixSummaryTableModel matrixModel =
						new PMatrixSummaryTableModel(trx.toString(), data, totActuals, totRights, totCosts);
				this.matrixSummaryMap.put(trx.getId(), matrixModel);
				this.matrixSummaryMapByName.put(trx.toString(), matrixModel);
				
				
				String query2 = CONFUSION_MATRIX_PARTITIONED;
				query2 = SharedTestEditorState.setPartitionClause(query2, partitionName);
				query2 = StringUtils.getReplacedString(query2, "<perfomance_matrix_table>", mat);
			
				Map<TargetPair, BigDecimal> cells = new HashMap<TargetPair, BigDecimal>();
				try {
					cdb.conn = this.connManager.getConnection();
					cdb.pstmt = cdb.conn.prepareStatement(query2);
					cdb.rs = cdb.pstmt.executeQuery();
					while(cdb.rs.next()) {
						Object actualTarget = cdb.rs.getObject("ACTUAL_TARGET_VALUE");
						Object predictedTarget = cdb.rs.getObject("PREDICTED_TARGET_VALUE");
						BigDecimal decValue =  cdb.rs.getBigDecimal("VALUE");
						totPredictions += decValue.intValue();
						TargetPair pair = new TargetPair(actualTarget, predictedTarget);
						cells.put(pair, decValue);
					}
					PMatrixDataProvider dataProvider = new PMatrixDataProvider(cells, data, totPredictions);
					PMatrixTableModel tableModel = new PMatrixTableModel(dataProvider);
					this.matricesMap.put(trx.getId(), tableModel);
					testResultNames.add(trx.getName());
					testResultIds.add(trx.getId());
				}
				catch(SQLException ex) {
					theLogger.log(Level.SEVERE, ex.getMessage(), ex);
					throw new ODMrDAOException(ex);
				}
				finally {
					cdb.close();
				}
			}
		}
		catch(ODMrDAOException ex) {
			theLogger.log(Level.SEVERE, ex.getMessage(), ex);
			throw ex;
		}
		this.compareSummaryModel = new PMatrixCompareTableModel(this.matrixSummaryMap);
	}
	
	/**
	 * Null until a load has completed.
	 */
	public GenericBaseTableModel getCompareSummaryModel() {
		return this.compareSummaryModel;
	}


	/**
	 * A new model on each call, built from the current selection and the name-keyed summaries;
	 * targetIndex picks the target row to compare.
	 */
	public PMatrixTargetCompareTableModel createPMatrixTargetCompareModel(int targetIndex) {
		return new PMatrixTargetCompareTableModel(getCurrentSelectedTestResults(), targetIndex, this.matrixSummaryMapByName);
	}
	
	/**
	 * Per-target statistics from the confusion matrix table named by {0}: counts as actual, counts
	 * as predicted and correct counts. The outer joins keep each actual target even if it is never
	 * predicted or never right, and nvl turns missing values into 0; correct 30 of 40 actuals
	 * gives correct_perc_actual 75. Only values that occur as an actual target get a row, and the
	 * three cost columns are NULL.
	 */
	private static final String PMATRIX_SUMMARY_STAT_WITHOUT_COST = new StringBuffer("WITH total_actuals AS ")
			.append("  (SELECT actual_target_value, ")
			.append("     SUM(VALUE) total_actuals ")
			.append("   FROM {0} ")
			.append("   GROUP BY actual_target_value), ")
			.append("  total_predicted AS ")
			.append("  (SELECT predicted_target_value, ")
			.append("     SUM(VALUE) total_predicted ")
			.append("   FROM {0} ")
			.append("   GROUP BY predicted_target_value), ")
			.append("  right_predictions AS ")
			.append("  (SELECT actual_target_value, ")
			.append("     VALUE AS correct ")
			.append("   FROM {0} ")
			.append("   WHERE actual_target_value = predicted_target_value) ")
			.append("SELECT a.actual_target_value target_value, ")
			.append("  total_actuals, ")
			.append("  nvl(total_predicted, 0) total_predicted, ")
			.append("  null as actuals_cost, ")
			.append("  null as predicted_cost, ")
			.append("  nvl((correct / total_actuals) * 100, 0) correct_perc_actual, ")
			.append("  nvl((correct / total_predicted) * 100, 0) correct_perc_predicted, ")
			.append("  null as actuals_perc_cost , ")
			.append("  nvl(correct, 0) correct_predicted ")
			.append("FROM total_actuals a, total_predicted p, right_predictions c  ")
			.append("WHERE a.actual_target_value = p.predicted_target_value(+) AND a.actual_target_value = c.actual_target_value(+) ")
			.append("ORDER BY a.actual_target_value asc")
			.toString();
	
	/**
	 * Cost version of the summary: tr_cost reads the cost matrix returned by GET_MODEL_COST_MATRIX
	 * for the bound model name, and per-target costs sum count times cost. actuals_perc_cost is a
	 * target's share of the total cost; an actuals_cost of 10 out of 40 gives 25, and GREATEST
	 * keeps the divisor at least 0.0001 when the total is 0.
	 */
	private static final String PMATRIX_SUMMARY_STAT_WITH_COST = new StringBuffer(" WITH tr_cost AS ")
			.append("  (    select ACTUAL actual_target_value, PREDICTED predicted_target_value, COST ")
			.append("  from TABLE(DBMS_DATA_MINING.GET_MODEL_COST_MATRIX(?)) ")
			.append("  ), ")
			.append("  total_actuals AS ")
			.append("  (SELECT nvl(a.actual_target_value,    b.actual_target_value) actual_target_value, ")
			.append("     SUM(a.VALUE * b.cost) actuals_cost, ")
			.append("     SUM(a.VALUE) total_actuals ")
			.append("   FROM {0} a, ")
			.append("     tr_cost b ")
			.append("   WHERE a.actual_target_value(+) = b.actual_target_value ")
			.append("   AND a.predicted_target_value(+) = b.predicted_target_value ")
			.append("   GROUP BY nvl(a.actual_target_value,    b.actual_target_value)), ")
			.append("  total_predicted AS ")
			.append("  (SELECT nvl(a.predicted_target_value,    b.predicted_target_value) predicted_target_value, ")
			.append("     SUM(a.VALUE * b.cost) predicted_cost, ")
			.append("     SUM(a.VALUE) total_predicted ")
			.append("   FROM {0} a, ")
			.append("     tr_cost b ")
			.append("   WHERE a.actual_target_value(+) = b.actual_target_value ")
			.append("   AND a.predicted_target_value(+) = b.predicted_target_value ")
			.append("   GROUP BY nvl(a.predicted_target_value,    b.predicted_target_value)), ")
			.append("  right_predictions AS ")
			.append("  (SELECT actual_target_value, ")
			.append("     VALUE AS correct ")
			.append("   FROM {0} ")
			.append("   WHERE actual_target_value = predicted_target_value), ")
			.append("  actuals_total_cost as ")
			.append("  (SELECT SUM(a.VALUE * b.cost) actuals_total_cost ")
			.append("   FROM {0} a, ")
			.append("     tr_cost b ")
			.append("   WHERE a.actual_target_value = b.actual_target_value ")
			.append("   AND a.predicted_target_value = b.predicted_target_value) ")
			.append("SELECT a.actual_target_value target_value, ")
			.append("  nvl(total_actuals, 0) total_actuals, ")
			.append("  nvl(total_predicted, 0) total_predicted, ")
			.append("  nvl(actuals_cost, 0) actuals_cost, ")
			.append("  nvl(predicted_cost, 0) predicted_cost, ")
			.append("  nvl((correct / total_actuals) * 100, 0) correct_perc_actual, ")
			.append("  nvl((correct / total_predicted) * 100, 0) correct_perc_predicted, ")
			.append("  nvl((actuals_cost / GREATEST(0.0001, tc.actuals_total_cost)) * 100, 0) actuals_perc_cost, ")
			.append("  nvl(correct, 0) correct_predicted ")
			.append("FROM total_actuals a, ")
			.append("  total_predicted p, ")
			.append("  right_predictions c, ")
			.append("  actuals_total_cost tc ")
			.append("WHERE a.actual_target_value = p.predicted_target_value(+) AND a.actual_target_value = c.actual_target_value(+) ")
			.append("ORDER BY a.actual_target_value ASC")
			.toString();
	/**
	 * Placeholder tokens that appear in the templates below.
	 */
	private static final String perfomance_matrix_table ="<perfomance_matrix_table>";
	private static final String model ="<MODEL>";
	/**
	 * Per actual target, sums cost times count over cells whose actual and predicted values
	 * differ, joining the cost view on actual target and partition name with no partition filter.
	 * Each target's cost is also given as a percent of the summed total.
	 */
	private static final String  PMATRIX_SUMMARY_STAT_WITH_COST_PARTITIONED_ACTUAL = "with costMatrix as (   select PARTITION_NAME, ACTUAL_TARGET_VALUE, COST   from DM$VC<MODEL>  where ACTUAL_TARGET_VALUE != PREDICTED_TARGET_VALUE ), actuals_cost as (   SELECT c.ACTUAL_TARGET_VALUE TARGET_VALUE,   SUM(w.cost*c.value) actuals_cost   from costMatrix w, <perfomance_matrix_table> c   WHERE w.ACTUAL_TARGET_VALUE=c.ACTUAL_TARGET_VALUE   AND w.PARTITION_NAME       = c.PARTITION_NAME   AND c.ACTUAL_TARGET_VALUE != c.PREDICTED_TARGET_VALUE   GROUP BY c.ACTUAL_TARGET_VALUE   ORDER BY c.ACTUAL_TARGET_VALUE ASC ), actuals_total_cost as (   SELECT SUM(a.actuals_cost) actuals_total_cost   from actuals_cost a ) select a.target_value,   NVL(a.actuals_cost, 0) actuals_cost,   NVL((a.actuals_cost / GREATEST(0.0001, tc.actuals_total_cost)) * 100, 0) actuals_perc_cost from actuals_cost a, actuals_total_cost tc";
	/**
	 * Per predicted target, sums cost times count over cells whose actual and predicted values
	 * differ, joining the cost view on predicted target and partition name; loadPartitioned adds
	 * these sums into totCosts.
	 */
	private static final String  PMATRIX_SUMMARY_STAT_WITH_COST_PARTITIONED_PREDICTED = "with costMatrix as (   select PARTITION_NAME, PREDICTED_TARGET_VALUE, COST   from DM$VC<MODEL>  where ACTUAL_TARGET_VALUE != PREDICTED_TARGET_VALUE ) select c.PREDICTED_TARGET_VALUE TARGET_VALUE, sum(w.cost*c.value) predicted_cost from costMatrix w, <perfomance_matrix_table> c where w.PREDICTED_TARGET_VALUE=c.PREDICTED_TARGET_VALUE and w.PARTITION_NAME = c.PARTITION_NAME and c.ACTUAL_TARGET_VALUE != c.PREDICTED_TARGET_VALUE group by c.PREDICTED_TARGET_VALUE ORDER BY c.PREDICTED_TARGET_VALUE asc";
	/**
	 * Same shape as PMATRIX_SUMMARY_STAT_WITH_COST, but partition_data first narrows the table
	 * through <partition_clause>. The cost function takes the named model_name and partition_name
	 * parameters, which loadPartitioned binds in that order.
	 */
	private static final String PMATRIX_SUMMARY_STAT_WITH_COST_PARTITIONED = "WITH   partition_data AS ( SELECT * FROM <perfomance_matrix_table> WHERE <partition_clause> ),\n"
			+ "  tr_cost AS (\n" + "     SELECT ACTUAL actual_target_value, PREDICTED predicted_target_value, COST \n"
			+ "     FROM TABLE(DBMS_DATA_MINING.GET_MODEL_COST_MATRIX(model_name => ?, partition_name => ?)) ),\n"
			+ "  total_actuals AS (\n" + "     SELECT nvl(a.actual_target_value, b.actual_target_value) actual_target_value, \n"
			+ "     SUM(a.VALUE * b.cost) actuals_cost, SUM(a.VALUE) total_actuals  \n"
			+ "     FROM partition_data a, tr_cost b \n" + "     WHERE a.actual_target_value(+) = b.actual_target_value \n"
			+ "     AND a.predicted_target_value(+) = b.predicted_target_value \n"
			+ "     GROUP BY nvl(a.actual_target_value, b.actual_target_value)),\n"
			+ "  total_predicted AS (\n" + "     SELECT nvl(a.predicted_target_value, b.predicted_target_value) predicted_target_value, \n"
			+ "     SUM(a.VALUE * b.cost) predicted_cost, \n" + "     SUM(a.VALUE) total_predicted \n"
			+ "     FROM partition_data a, tr_cost b \n" + "     WHERE a.actual_target_value(+) = b.actual_target_value \n"
			+ "     AND a.predicted_target_value(+) = b.predicted_target_value \n"
			+ "     GROUP BY nvl(a.predicted_target_value, b.predicted_target_value)), \n"
			+ "  right_predictions AS (\n" + "     SELECT actual_target_value, VALUE AS correct FROM partition_data \n"
			+ "     WHERE actual_target_value = predicted_target_value), \n" + "  actuals_total_cost as( \n"
			+ "     SELECT SUM(a.VALUE * b.cost) actuals_total_cost \n" + "     FROM partition_data a, tr_cost b \n"
			+ "     WHERE a.actual_target_value = b.actual_target_value \n"
			+ "     AND a.predicted_target_value = b.predicted_target_value) \nSELECT a.actual_target_value target_value, \n"
			+ "  nvl(total_actuals, 0) total_actuals, \n" + "  nvl(total_predicted, 0) total_predicted, \n"
			+ "  nvl(actuals_cost, 0) actuals_cost, \n" + "  nvl(predicted_cost, 0) predicted_cost, \n"
			+ "  nvl((correct / total_actuals) * 100, 0) correct_perc_actual, \n"
			+ "  nvl((correct / total_predicted) * 100, 0) correct_perc_predicted, \n"
			+ "  nvl((actuals_cost / GREATEST(0.0001, tc.actuals_total_cost)) * 100, 0) actuals_perc_cost, \n"
			+ "  nvl(correct, 0) correct_predicted \n" + "FROM total_actuals a, \n" + "  total_predicted p, \n" + "  right_predictions c, \n"
			+ "  actuals_total_cost tc \n"
			+ "WHERE a.actual_target_value = p.predicted_target_value(+) AND \n      a.actual_target_value = c.actual_target_value(+) ORDER BY a.actual_target_value ASC";

	
	/**
	 * Partition-filtered counterpart of PMATRIX_SUMMARY_STAT_WITHOUT_COST: same counts and
	 * percentages, with the three cost columns NULL.
	 */
	private static final String PMATRIX_SUMMARY_STAT_WITHOUT_COST_PARTITIONED = "WITH \n" + "  partition_data AS ( SELECT * FROM <perfomance_matrix_table> WHERE <partition_clause> ),\n"
			+ "  total_actuals AS (    SELECT actual_target_value,  SUM(VALUE) total_actuals \n"
			+ "    FROM partition_data \n" + "    GROUP BY actual_target_value), \n" + "  total_predicted AS( \n"
			+ "    SELECT predicted_target_value, SUM(VALUE) total_predicted  \n" + "    FROM partition_data \n"
			+ "    GROUP BY predicted_target_value), \n" + "  right_predictions AS (  \n"
			+ "    SELECT actual_target_value, VALUE AS correct \n" + "    FROM partition_data \n"
			+ "    WHERE actual_target_value = predicted_target_value) \n"
			+ "SELECT a.actual_target_value target_value, \n" + "  total_actuals, \n"
			+ "  nvl(total_predicted, 0) total_predicted, \n" + "  null as actuals_cost, \n" + "  null as predicted_cost, \n"
			+ "  nvl((correct / total_actuals) * 100, 0) correct_perc_actual, \n"
			+ "  nvl((correct / total_predicted) * 100, 0) correct_perc_predicted, \n"
			+ "  null as actuals_perc_cost , \n" + "  nvl(correct, 0) correct_predicted \n"
			+ "FROM total_actuals a, total_predicted p, right_predictions c  \n"
			+ "WHERE a.actual_target_value = p.predicted_target_value(+) AND a.actual_target_value = c.actual_target_value(+) \n"
			+ "ORDER BY a.actual_target_value asc";
	
	/**
	 * Cell query for loadPartitioned: one row per actual/predicted pair in the filtered table,
	 * ordered by actual and then predicted value.
	 */
	private static final String CONFUSION_MATRIX_PARTITIONED = "SELECT ACTUAL_TARGET_VALUE, PREDICTED_TARGET_VALUE, VALUE from <perfomance_matrix_table>\n"
			+ "WHERE <partition_clause>\n"
			+ "ORDER BY ACTUAL_TARGET_VALUE ASC, PREDICTED_TARGET_VALUE ASC";
	


}
