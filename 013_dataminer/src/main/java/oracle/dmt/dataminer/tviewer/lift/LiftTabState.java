/*
 * Loads per-quantile lift results for each classification test result and the selected target
 * value, caches them, and turns them into a table model and a line-graph model. load picks a
 * target value, then runs the data loader and the graph builder in that order; refreshLiftData
 * repeats only those last two steps. Both loaders fill _liftdata, a cache keyed by target value
 * and then by test result name. Every cached list starts with a summary entry, followed by
 * per-quantile entries padded up to quantile 100. The table models read the selected quantile from
 * this outer state. The graph builder reads the cached lists, the positive and row counts and the
 * display option to draw one line per result plus threshold, random and ideal lines.
 */
package oracle.dmt.dataminer.tviewer.lift;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.Icon;

import oracle.dmt.dataminer.controls.DefaultGraphDataModel;
import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;
import oracle.dmt.dataminer.core.dal.ODMrDAOException;
import oracle.dmt.dataminer.core.dal.sql.mapping.clas.common.GetLiftResultsMapper;
import oracle.dmt.dataminer.core.dal.sql.queries.clas.common.GetConfusionMatrixResultsQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.clas.common.GetLiftResultsQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.clas.common.GetSchemaFromPMatrixTableQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.clas.common.GetTargetDataTypeQuery;
import oracle.dmt.dataminer.core.model.clas.common.LiftInfo;
import oracle.dmt.dataminer.core.model.common.build.partition.CompareMode;
import oracle.dmt.dataminer.repository.ClassTestResult;
import oracle.dmt.dataminer.repository.TestResult;
import oracle.dmt.dataminer.tviewer.BaseTestViewerState;
import oracle.dmt.dataminer.tviewer.SharedTestEditorState;
import oracle.dmt.dataminer.tviewer.TestViewerLrb;
import oracle.dmt.dataminer.workflow.dialog.test.TuneState;
import oracle.dmt.dataminer.workflow.inspect.PropertyLrb;
import oracle.ide.model.Attributes;
import oracle.ide.model.Element;

/**
 * Relies on inherited state: the test result list, target value list, data access object,
 * connection manager, context and parent state used below all come from the superclass chain.
 */
public class LiftTabState
  extends BaseTestViewerState
{
  /**
   * The graph code compares _selectedDisplayOption against the first key, so any value other than
   * DISPLAY_OPTION_CUMULATIVE_POSITIVE_CASES draws the lift view.
   */
  public static final String DISPLAY_OPTION_CUMULATIVE_POSITIVE_CASES = "DISPLAY_OPTION_CUMULATIVE_POSITIVE_CASES";
  public static final String DISPLAY_OPTION_CUMULATIVE_LIFT = "DISPLAY_OPTION_CUMULATIVE_LIFT";
  /**
   * Cache of lift lists: the outer key is the target value and the inner key is a test result's
   * toString(). Entries are only added, except that the partitioned loader clears the whole cache
   * when the selected partition changes. Switching target values back and forth therefore reuses
   * earlier queries.
   */
  private Map<String, Map<String, List<LiftInfo>>> _liftdata = new HashMap();
  private String _selectedDisplayOption = "DISPLAY_OPTION_CUMULATIVE_POSITIVE_CASES";
  /**
   * Used directly as an index into each lift list, where index 0 is the summary entry, so the
   * default 20 selects the twentieth entry after the summary. It also sets the x position of the
   * threshold line.
   */
  private int _selectedQuantileValue = 20;
  /**
   * Only stored and returned by its accessors in this class.
   */
  private double _customThresholdValue;
  /**
   * Replaced by each data load and null until the first one; the column-index getters below
   * delegate to it.
   */
  private LiftTableModel _liftTableModel;
  private DefaultGraphDataModel _liftGraphModel = new DefaultGraphDataModel(null, Integer.valueOf(61), null, null, null);
  /**
   * Column of the graph data array that holds the threshold line. loadLiftGraph records it so
   * refreshCustomThresholdData can rewrite just that series.
   */
  private int _thresholdSeries;
  /**
   * Upper bound of the y axis in lift view. It is set from total rows divided by positive targets,
   * or from the summary entry's cumulative target value when that is larger.
   */
  private double _maxCumLift;
  /**
   * Largest lift list size across results, counting the summary entry; the x axis runs to this
   * value minus one.
   */
  private int _maxQuantileCnt;
  /**
   * Read from the confusion-matrix query, where element 0 gives positive targets and element 1
   * gives total rows. Both stay 0 when the query returns nothing.
   */
  private int _numPosTargets;
  private int _totNumRows;
  /**
   * Partition whose data currently fills _liftdata; only the partitioned loader uses it, to know
   * when to drop the cache.
   */
  private String _cachedPartition;
  
  public LiftTabState(SharedTestEditorState parentState)
  {
    super(parentState);
  }
  
  /**
   * The column-index getters pass through to the current table model, whose layout depends on
   * whether it was built partitioned. They need a completed load, because the model is null before
   * one.
   */
  public int getRESULT_NAME()
  {
    return this._liftTableModel.getRESULT_NAME();
  }
  
  /**
   * Casts the model, so it is only valid when the last load found a TUNE_STATE property and built
   * the tune variant.
   */
  public int getTUNE()
  {
    return ((LiftTuneTableModel)this._liftTableModel).getTUNE();
  }
  
  public int getLIFT_CUMULATIVE()
  {
    return this._liftTableModel.getLIFT_CUMULATIVE();
  }
  
  public int getGAIN_CUMULATIVE()
  {
    return this._liftTableModel.getGAIN_CUMULATIVE();
  }
  
  public int getPERCENTAGE_RECORDS_CUMULATIVE()
  {
    return this._liftTableModel.getPERCENTAGE_RECORDS_CUMULATIVE();
  }
  
  public int getTARGET_DENSITY_CUMULATIVE()
  {
    return this._liftTableModel.getTARGET_DENSITY_CUMULATIVE();
  }
  
  public int getALGORITHM()
  {
    return this._liftTableModel.getALGORITHM();
  }
  
  public int getBUILD_ROWS()
  {
    return this._liftTableModel.getBUILD_ROWS();
  }
  
  public int getTEST_ROWS()
  {
    return this._liftTableModel.getTEST_ROWS();
  }
  
  public int getCREATION_DATE()
  {
    return this._liftTableModel.getCREATION_DATE();
  }
  
  /**
   * Element adapter around a LiftInfo so a quantile row can sit in an IDE element view. It never
   * has children and has no attributes, data or icon. It shows only the label given through
   * setLabel, as its short label.
   */
  public static class LiftData
    extends LiftInfo
    implements Element
  {
    private String _label;
    
    public LiftData(LiftInfo li)
    {
      super(li);
    }
    
    public LiftData(Integer quantile)
    {
      super(quantile);
    }
    
    public LiftData(Integer quantile, Double quantileTargetCnt, Double cumTargetCnt, Integer maxGainQuantile, Double maxLiftQuantile, Double gainCum, Double liftCum, Double maxGainCum, Double maxLiftCum, Double percentRecordsCum, Double targetDensityCum, Double cumTargetDensity, String algorithm, Date creationDate, Integer testRows)
    {
      super(quantile, quantileTargetCnt, cumTargetCnt, maxGainQuantile, maxLiftQuantile, gainCum, liftCum, maxGainCum, maxLiftCum, percentRecordsCum, targetDensityCum, cumTargetDensity, algorithm, creationDate, testRows);
    }
    
    public void setLabel(String label)
    {
      this._label = label;
    }
    
    public boolean mayHaveChildren()
    {
      return false;
    }
    
    public Iterator<Element> getChildren()
    {
      return Collections.emptyIterator();
    }
    
    public Attributes getAttributes()
    {
      return null;
    }
    
    public Object getData()
    {
      return null;
    }
    
    /**
     * Null until setLabel is called.
     */
    public String getShortLabel()
    {
      return this._label;
    }
    
    public String getLongLabel()
    {
      return "";
    }
    
    public Icon getIcon()
    {
      return null;
    }
    
    public String getToolTipText()
    {
      return "";
    }
    
    public String toString()
    {
      return "";
    }
  }
  
  /**
   * Table model that adds a Tune column right after the result name, which shifts every later
   * column by one. When fetching values it maps each of its own indices back to the base model's
   * index for the same column.
   */
  public class LiftTuneTableModel
    extends LiftTabState.LiftTableModel
  {
    /**
     * Indices come from this class's own running counter, in declaration order: RESULT_NAME 0,
     * TUNE 1, LIFT_CUMULATIVE 2 through ALGORITHM 6. These initializers run only after the base
     * constructor has finished its own column setup.
     */
    private int _start = 0;
    private int RESULT_NAME = this._start++;
    private int TUNE = this._start++;
    private int LIFT_CUMULATIVE = this._start++;
    private int GAIN_CUMULATIVE = this._start++;
    private int PERCENTAGE_RECORDS_CUMULATIVE = this._start++;
    private int TARGET_DENSITY_CUMULATIVE = this._start++;
    private int ALGORITHM = this._start++;
    /**
     * Assigned only in createColumns. In the non-partitioned layout BUILD_ROWS and TEST_ROWS keep
     * 0. getValueAt tests RESULT_NAME, also 0, before them, so column 0 still returns the name.
     */
    private int BUILD_ROWS;
    private int TEST_ROWS;
    private int CREATION_DATE;
    private TuneState _tuneState;
    
    public int getRESULT_NAME()
    {
      return this.RESULT_NAME;
    }
    
    public int getTUNE()
    {
      return this.TUNE;
    }
    
    public int getLIFT_CUMULATIVE()
    {
      return this.LIFT_CUMULATIVE;
    }
    
    public int getGAIN_CUMULATIVE()
    {
      return this.GAIN_CUMULATIVE;
    }
    
    public int getPERCENTAGE_RECORDS_CUMULATIVE()
    {
      return this.PERCENTAGE_RECORDS_CUMULATIVE;
    }
    
    public int getTARGET_DENSITY_CUMULATIVE()
    {
      return this.TARGET_DENSITY_CUMULATIVE;
    }
    
    public int getALGORITHM()
    {
      return this.ALGORITHM;
    }
    
    public int getBUILD_ROWS()
    {
      return this.BUILD_ROWS;
    }
    
    public int getTEST_ROWS()
    {
      return this.TEST_ROWS;
    }
    
    public int getCREATION_DATE()
    {
      return this.CREATION_DATE;
    }
    
    /**
     * Localized labels shown in the Tune column, one for each tuning kind that getValueAt asks
     * TuneState about.
     */
    private String TUNE_NONE = PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_TUNE_VALUES_NONE");
    private String TUNE_BENEFIT = PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_TUNE_VALUES_BENEFIT");
    private String TUNE_COST = PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_TUNE_VALUES_COST");
    private String TUNE_ROC = PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_TUNE_VALUES_ROC");
    private String TUNE_LIFT = PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_TUNE_VALUES_LIFT");
    private String TUNE_PROFIT = PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_TUNE_VALUES_PROFIT");
    
    /**
     * Rebuilds the column names for the tune layout and continues the index counter from 7.
     * Partitioned gives BUILD_ROWS 7, TEST_ROWS 8 and CREATION_DATE 9, with ten names. Otherwise
     * CREATION_DATE is 7, with eight names. The names must be added in the same order as the
     * indices.
     */
    protected void createColumns(boolean partitioned)
    {
      if (partitioned)
      {
        this._colNames = new Vector();
        this._colNames.add(TestViewerLrb.get("RESULT_NAME"));
        this._colNames.add(PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_TUNE"));
        this._colNames.add(TestViewerLrb.get("LIFT_CUMULATIVE"));
        this._colNames.add(TestViewerLrb.get("GAIN_CUMULATIVE"));
        this._colNames.add(TestViewerLrb.get("PERCENTAGE_RECORDS_CUMULATIVE"));
        this._colNames.add(TestViewerLrb.get("TARGET_DENSITY_CUMULATIVE"));
        this._colNames.add(TestViewerLrb.get("ALGORITHM"));
        this._colNames.add(TestViewerLrb.get("BUILD_ROWS"));
        this._colNames.add(TestViewerLrb.get("TEST_ROWS"));
        this._colNames.add(TestViewerLrb.get("CREATION_DATE"));
        this.BUILD_ROWS = (this._start++);
        this.TEST_ROWS = (this._start++);
      }
      else
      {
        this._colNames = new Vector();
        this._colNames.add(TestViewerLrb.get("RESULT_NAME"));
        this._colNames.add(PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_TUNE"));
        this._colNames.add(TestViewerLrb.get("LIFT_CUMULATIVE"));
        this._colNames.add(TestViewerLrb.get("GAIN_CUMULATIVE"));
        this._colNames.add(TestViewerLrb.get("PERCENTAGE_RECORDS_CUMULATIVE"));
        this._colNames.add(TestViewerLrb.get("TARGET_DENSITY_CUMULATIVE"));
        this._colNames.add(TestViewerLrb.get("ALGORITHM"));
        this._colNames.add(TestViewerLrb.get("CREATION_DATE"));
      }
      this.CREATION_DATE = this._start;
    }
    
    /**
     * The base constructor has already built base columns and set one row per result. This
     * constructor then replaces the column names with the tune layout, so the row count carries
     * over while the columns are reset.
     */
    public LiftTuneTableModel(TuneState tuneState, Map<String, List<LiftInfo>> liftData, boolean partitioned)
    {
      super(liftData, partitioned);
      
      this._tuneState = tuneState;
      createColumns(partitioned);
      setColumnIdentifiers(this._colNames);
      setColumnCount(this._colNames.size());
    }
    
    public String getColumnName(int col)
    {
      return this._colNames.get(col);
    }
    
    /**
     * Each tune index is translated to the base model's index for the same column and delegated.
     * Lift values therefore still come from the selected quantile entry of each result's list.
     */
    public Object getValueAt(int row, int col)
    {
      if (col == this.RESULT_NAME) {
        return super.getValueAt(row, super.RESULT_NAME);
      }
      if (col == this.GAIN_CUMULATIVE) {
        return super.getValueAt(row, super.GAIN_CUMULATIVE);
      }
      if (col == this.PERCENTAGE_RECORDS_CUMULATIVE) {
        return super.getValueAt(row, super.PERCENTAGE_RECORDS_CUMULATIVE);
      }
      if (col == this.LIFT_CUMULATIVE) {
        return super.getValueAt(row, super.LIFT_CUMULATIVE);
      }
      if (col == this.TARGET_DENSITY_CUMULATIVE) {
        return super.getValueAt(row, super.TARGET_DENSITY_CUMULATIVE);
      }
      if (col == this.ALGORITHM) {
        return super.getValueAt(row, super.ALGORITHM);
      }
      if (col == this.CREATION_DATE) {
        return super.getValueAt(row, super.CREATION_DATE);
      }
      // Finds the row's result name by its position in the key set, the same order the base model
      // uses for rows. It reports the first tuning kind TuneState matches; if none match, it falls
      // through to null.
      if (col == this.TUNE)
      {
        if (this._liftData == null) {
          return null;
        }
        String resultName = (String)this._liftData.keySet().toArray()[row];
        if (this._tuneState.isTuningNone(resultName)) {
          return this.TUNE_NONE;
        }
        if (this._tuneState.isTuningBenefit(resultName)) {
          return this.TUNE_BENEFIT;
        }
        if (this._tuneState.isTuningCost(resultName)) {
          return this.TUNE_COST;
        }
        if (this._tuneState.isTuningCustomROC(resultName)) {
          return this.TUNE_ROC;
        }
        if (this._tuneState.isTuningCustomLift(resultName)) {
          return this.TUNE_LIFT;
        }
        if (this._tuneState.isTuningCustomProfit(resultName)) {
          return this.TUNE_PROFIT;
        }
      }
      else
      {
        // Build and test row counts are shown blank in the tune layout.
        if (col == this.BUILD_ROWS) {
          return "";
        }
        if (col == this.TEST_ROWS) {
          return "";
        }
      }
      return null;
    }
  }
  
  /**
   * Table model with one row per test result, in the key order of the map it is given. The loaders
   * pass a TreeMap, so rows come sorted by result name. Each row shows lift measures at the
   * quantile selected in the enclosing state.
   */
  public class LiftTableModel
    extends SimpleBaseTableModel
  {
    /**
     * The running counter gives RESULT_NAME 0 through ALGORITHM 5; createColumns continues from 6.
     */
    private int _start = 0;
    private int RESULT_NAME = this._start++;
    private int LIFT_CUMULATIVE = this._start++;
    private int GAIN_CUMULATIVE = this._start++;
    private int PERCENTAGE_RECORDS_CUMULATIVE = this._start++;
    private int TARGET_DENSITY_CUMULATIVE = this._start++;
    private int ALGORITHM = this._start++;
    /**
     * Set only in createColumns. In the non-partitioned layout BUILD_ROWS and TEST_ROWS stay 0.
     * getValueAt tests RESULT_NAME first, so column 0 still returns the name.
     */
    private int BUILD_ROWS;
    private int TEST_ROWS;
    private int CREATION_DATE;
    protected Vector<String> _colNames;
    /**
     * Maps result name to lift list, each list having its summary entry at index 0; null for the
     * loading placeholder.
     */
    protected Map<String, List<LiftInfo>> _liftData;
    
    /**
     * Private, but the enclosing LiftTabState may still call them because both classes are nested
     * in it.
     */
    private int getRESULT_NAME()
    {
      return this.RESULT_NAME;
    }
    
    private int getLIFT_CUMULATIVE()
    {
      return this.LIFT_CUMULATIVE;
    }
    
    private int getGAIN_CUMULATIVE()
    {
      return this.GAIN_CUMULATIVE;
    }
    
    private int getPERCENTAGE_RECORDS_CUMULATIVE()
    {
      return this.PERCENTAGE_RECORDS_CUMULATIVE;
    }
    
    private int getTARGET_DENSITY_CUMULATIVE()
    {
      return this.TARGET_DENSITY_CUMULATIVE;
    }
    
    private int getALGORITHM()
    {
      return this.ALGORITHM;
    }
    
    private int getBUILD_ROWS()
    {
      return this.BUILD_ROWS;
    }
    
    private int getTEST_ROWS()
    {
      return this.TEST_ROWS;
    }
    
    private int getCREATION_DATE()
    {
      return this.CREATION_DATE;
    }
    
    /**
     * Placeholder text shown in column 0 while no data is attached.
     */
    private final String LOADING = TestViewerLrb.get("LOADING");
    
    /**
     * Placeholder model with no data: one row and the non-partitioned columns, whose first cell
     * reads the loading text.
     */
    public LiftTableModel()
    {
      this(null, false);
    }
    
    /**
     * Builds the column names and finishes the index numbering. Partitioned gives BUILD_ROWS 6,
     * TEST_ROWS 7 and CREATION_DATE 8, with nine names. Otherwise CREATION_DATE is 6, with seven
     * names. Being private, this method is the one the base constructor runs, even for the tune
     * subclass.
     */
    private void createColumns(boolean partitioned)
    {
      if (partitioned)
      {
        this._colNames = new Vector();
        this._colNames.add(TestViewerLrb.get("RESULT_NAME"));
        this._colNames.add(TestViewerLrb.get("LIFT_CUMULATIVE"));
        this._colNames.add(TestViewerLrb.get("GAIN_CUMULATIVE"));
        this._colNames.add(TestViewerLrb.get("PERCENTAGE_RECORDS_CUMULATIVE"));
        this._colNames.add(TestViewerLrb.get("TARGET_DENSITY_CUMULATIVE"));
        this._colNames.add(TestViewerLrb.get("ALGORITHM"));
        this._colNames.add(TestViewerLrb.get("BUILD_ROWS"));
        this._colNames.add(TestViewerLrb.get("TEST_ROWS"));
        this._colNames.add(TestViewerLrb.get("CREATION_DATE"));
        this.BUILD_ROWS = (this._start++);
        this.TEST_ROWS = (this._start++);
      }
      else
      {
        this._colNames = new Vector();
        this._colNames.add(TestViewerLrb.get("RESULT_NAME"));
        this._colNames.add(TestViewerLrb.get("LIFT_CUMULATIVE"));
        this._colNames.add(TestViewerLrb.get("GAIN_CUMULATIVE"));
        this._colNames.add(TestViewerLrb.get("PERCENTAGE_RECORDS_CUMULATIVE"));
        this._colNames.add(TestViewerLrb.get("TARGET_DENSITY_CUMULATIVE"));
        this._colNames.add(TestViewerLrb.get("ALGORITHM"));
        this._colNames.add(TestViewerLrb.get("CREATION_DATE"));
      }
      this.CREATION_DATE = this._start;
    }
    
    /**
     * A null map still gets one row so the loading text has somewhere to appear; otherwise there
     * is one row per result.
     */
    public LiftTableModel(Map<String, List<LiftInfo>> liftData, boolean partitioned)
    {
      this._liftData = liftData;
      
      createColumns(partitioned);
      
      setColumnIdentifiers(this._colNames);
      setRowCount(this._liftData == null ? 1 : liftData.size());
      setColumnCount(this._colNames.size());
    }
    
    public String getColumnName(int col)
    {
      return this._colNames.get(col);
    }
    
    public Object getValueAt(int row, int col)
    {
      if (this._liftData == null)
      {
        if (col == 0) {
          return this.LOADING;
        }
        return null;
      }
      // Rows map to keys by position in the key set's array, which is rebuilt on each call, so row
      // must be below the map size.
      Object[] keys = this._liftData.keySet().toArray();
      List<LiftInfo> liftList = (List)this._liftData.get(keys[row]);
      
      // The quantile from the enclosing state doubles as the list index. When the read quantiles
      // are numbered from 1 with no gaps, the padded list has 101 entries and index q holds
      // quantile q.
      int quantile = LiftTabState.this._selectedQuantileValue;
      if (col == this.RESULT_NAME) {
        return keys[row];
      }
      // Gain is scaled to a percentage, so 0.45 becomes 45.0; a null gain shows 0.
      if (col == this.GAIN_CUMULATIVE) {
        return Double.valueOf(liftList.get(quantile).getGainCum() != null ? liftList.get(quantile).getGainCum().doubleValue() * 100.0D : 0.0D);
      }
      if (col == this.PERCENTAGE_RECORDS_CUMULATIVE) {
        return liftList.get(quantile).getPercentRecordsCum();
      }
      if (col == this.LIFT_CUMULATIVE) {
        return liftList.get(quantile).getLiftCum();
      }
      if (col == this.TARGET_DENSITY_CUMULATIVE) {
        return liftList.get(quantile).getTargetDensityCum();
      }
      if (col == this.ALGORITHM) {
        return liftList.get(quantile).getAlgorithm();
      }
      if (col == this.CREATION_DATE) {
        return liftList.get(quantile).getCreation_date();
      }
      if (col == this.BUILD_ROWS) {
        return liftList.get(quantile).getBuildRows();
      }
      if (col == this.TEST_ROWS) {
        return liftList.get(quantile).getTestRows();
      }
      // Any index outside the known columns returns this literal.
      return "Undefined";
    }
  }
  
  /**
   * Full reload: resets the display option, gathers target values, picks a default one, then loads
   * data and rebuilds the graph. It needs at least one test result and at least one gathered
   * target value, since both lists are read at index 0.
   */
  public void load(CompareMode compareMode)
    throws ODMrDAOException
  {
    boolean partitioned = CompareMode.isPartitioned(compareMode);
    
    this.targetValues.clear();
    this.testResults = this.parentState.getTestResults();
    
    setSelectedDisplayOption("DISPLAY_OPTION_CUMULATIVE_POSITIVE_CASES");
    // Collects distinct target values in first-seen order across all results; the contains check
    // keeps duplicates out.
    for (TestResult result : this.testResults) {
      for (String tv : ((ClassTestResult)result).getTargetValues(partitioned)) {
        if (!this.targetValues.contains(tv)) {
          this.targetValues.add(tv);
        }
      }
    }
    String targetValue = null;
    // Prefers the first result's least target value, scoped to the selected partition when
    // partitioned.
    if (partitioned) {
      targetValue = ((ClassTestResult)this.testResults.get(0)).getLeastTargetValue(true, this.parentState.getSelectedPartition());
    } else {
      targetValue = ((ClassTestResult)this.testResults.get(0)).getLeastTargetValue(false, null);
    }
    // Falls back to the first gathered value when no least value exists or it is not among the
    // gathered values.
    if ((targetValue == null) || (!this.targetValues.contains(targetValue))) {
      targetValue = this.targetValues.get(0);
    }
    setSelectedTargetValue(targetValue);
    
    // Data must be loaded before the graph, because the graph builder reads the cache for the
    // selected target value.
    loadLiftData(compareMode);
    loadLiftGraph();
  }
  
  /**
   * Reloads for the current target value without resetting it or the display option. Cached lists
   * are reused, so only result entries missing from the cache are queried.
   */
  public void refreshLiftData(CompareMode compareMode)
    throws ODMrDAOException
  {
    loadLiftData(compareMode);
    loadLiftGraph();
  }
  
  private void loadLiftData(CompareMode compareMode)
    throws ODMrDAOException
  {
    if (CompareMode.isPartitioned(compareMode)) {
      loadLiftDataPartitioned(compareMode);
    } else {
      loadLiftDataNonPartitioned(compareMode);
    }
  }
  
  /**
   * Fills the cache for the current target value with one lift list per classification result,
   * then builds the table model from those lists. Non-classification results, and results with no
   * lift table for the target, are skipped.
   */
  private void loadLiftDataNonPartitioned(CompareMode compareMode)
    throws ODMrDAOException
  {
    double gainCum = 0.0D;
    double maxGainCum = 0.0D;
    double liftCum = 0.0D;
    double maxLiftCum = 0.0D;
    double cumTargetCnt = 0.0D;
    int maxGainQuantile = 0;
    int maxLiftQuantile = 0;
    int idealQuantile = 0;
    
    Map<String, List<LiftInfo>> selLiftData = new TreeMap();
    
    String performanceMatrixTable = this.testResults.get(0).getPerformanceMatrixTable();
    String confusionMatrixTable = ((ClassTestResult)this.testResults.get(0)).getConfusionMatrixTable();
    
    // Schema defaults to the empty string and target data type to VARCHAR2 when the lookups return
    // nothing; both feed the confusion-matrix query.
    String schemaName = (String)this.dao.readItem(new GetSchemaFromPMatrixTableQuery(performanceMatrixTable)).orElse("");
    
    String targetDataType = (String)this.dao.readItem(new GetTargetDataTypeQuery(schemaName, performanceMatrixTable)).orElse("VARCHAR2");
    
    Integer[] confusionMatrixValues = (Integer[])this.dao.readItem(new GetConfusionMatrixResultsQuery(this.connManager.getDbVersion(), compareMode, confusionMatrixTable, targetDataType, getSelectedTargetValue())).orElse(new Integer[] { Integer.valueOf(0), Integer.valueOf(0) });
    
    this._numPosTargets = confusionMatrixValues[0].intValue();
    this._totNumRows = confusionMatrixValues[1].intValue();
    
    for (TestResult result : this.testResults)
    {
      ClassTestResult clResult = (result instanceof ClassTestResult) ? (ClassTestResult)result : null;
      if (clResult == null) {
        continue;
      }
      String liftResultTable = clResult.geLiftResultTable(getSelectedTargetValue(), false);
      if (liftResultTable == null) {
        continue;
      }
      String testResultName = result.toString();
      // Creates the per-target map on first use, so later results for the same target share it.
      Map<String, List<LiftInfo>> liftData = (Map)this._liftdata.get(getSelectedTargetValue());
      if (liftData == null)
      {
        liftData = new HashMap();
        this._liftdata.put(getSelectedTargetValue(), liftData);
      }
      List<LiftInfo> liftCalcs = (List)liftData.get(testResultName);
      // Only results not yet cached are queried and processed; a cached list is reused untouched.
      if (liftCalcs == null)
      {
        // The mapper receives the algorithm, creation time and test row count, so the rows it
        // builds carry them for the table columns.
        GetLiftResultsMapper getLiftResultsMapper = new GetLiftResultsMapper(result.getMiningAlgorithm(), result.getCreationTime(), clResult.getTestRows(false, null));
        
        liftCalcs = (List)this.dao.readItems(new GetLiftResultsQuery(this.connManager.getDbVersion(), getLiftResultsMapper, compareMode, liftResultTable));
        
        // Running totals are reset for each result, since the variables declared above are shared
        // across results.
        int totQuantileNum = 0;
        cumTargetCnt = 0.0D;
        idealQuantile = 0;
        maxGainCum = 0.0D;
        maxLiftCum = 0.0D;
        maxGainQuantile = 0;
        maxLiftQuantile = 0;
        LiftInfo liftInfo = null;
        for (LiftInfo liftResult : liftCalcs)
        {
          totQuantileNum = liftResult.getQuantile();
          
          cumTargetCnt += liftResult.getQuantileTargetCnt();
          // The ideal quantile is the first quantile whose running target count reaches the
          // positive count, or the one before it if the count overshoots. Example: 50 positives
          // with counts 20, 20, 20 give 20, 40, 60, so quantile 3 overshoots and the ideal is 2.
          // Counts 25, 25 hit 50 exactly at quantile 2.
          if (idealQuantile == 0) {
            if (cumTargetCnt > this._numPosTargets)
            {
              if (totQuantileNum > 0) {
                idealQuantile = totQuantileNum - 1;
              }
            }
            else if (cumTargetCnt == this._numPosTargets) {
              idealQuantile = totQuantileNum;
            }
          }
          // The copy serves as the template for the padding below; the query rows themselves stay
          // in the list as read.
          liftInfo = new LiftInfo(liftResult);
          liftInfo.setQuantile(totQuantileNum);
          
          gainCum = liftResult.getGainCum();
          // The strict comparison keeps the earliest quantile when several share the maximum gain;
          // lift below works the same way.
          if (maxGainCum < gainCum)
          {
            maxGainCum = gainCum;
            maxGainQuantile = totQuantileNum;
          }
          liftCum = liftResult.getLiftCum();
          if (maxLiftCum < liftCum)
          {
            maxLiftCum = liftCum;
            maxLiftQuantile = totQuantileNum;
          }
        }
        // pad up to 100 quantiles with copies of the last quantile read
        while (totQuantileNum < 100)
        {
          // Example: if the last row read is quantile 90, ten copies numbered 91 to 100 are
          // appended. With no rows read, bare entries numbered 1 to 100 are added instead.
          totQuantileNum++;
          LiftInfo padInfo = liftInfo != null ? new LiftInfo(liftInfo) : new LiftInfo(Integer.valueOf(totQuantileNum));
          padInfo.setQuantile(totQuantileNum);
          liftCalcs.add(padInfo);
        }
        // Summary entry carrying the final quantile number, the quantiles and values of maximum
        // gain and lift, and the lift found at index 1 before the insertion below. Most other
        // measures are zero or null.
        liftInfo = new LiftInfo(Integer.valueOf(totQuantileNum), 
          Double.valueOf(0.0D), Double.valueOf(0.0D), Integer.valueOf(maxGainQuantile), Double.valueOf(maxLiftQuantile), Double.valueOf(0.0D), 
          liftCalcs.get(1).getLiftCum(), Double.valueOf(maxGainCum), Double.valueOf(maxLiftCum), Double.valueOf(0.0D), Double.valueOf(0.0D), Double.valueOf(0.0D), null, null, null);
        
        // Kept at least 1, so an ideal quantile that was never found (still 0) becomes 1.
        liftInfo.setIdealQuantile(Math.max(1, idealQuantile));
        // Inserting at index 0 shifts every quantile row up by one, which is why the table and
        // graph treat index 0 as the summary.
        liftCalcs.add(0, liftInfo);
        
        liftData.put(testResultName, liftCalcs);
      }
      selLiftData.put(testResultName, (List)liftData.get(testResultName));
    }
    // A TUNE_STATE property in the context selects the tune variant, which adds a Tune column.
    TuneState tuneState = (TuneState)this.context.getProperty("TUNE_STATE");
    if (tuneState == null) {
      this._liftTableModel = new LiftTableModel(selLiftData, false);
    } else {
      this._liftTableModel = new LiftTuneTableModel(tuneState, selLiftData, false);
    }
  }
  
  /**
   * Partitioned counterpart of the non-partitioned loader. Every query is scoped to the selected
   * partition, test rows are counted per partition, and each quantile row also gets a build row
   * count.
   */
  private void loadLiftDataPartitioned(CompareMode compareMode)
    throws ODMrDAOException
  {
    double gainCum = 0.0D;
    double maxGainCum = 0.0D;
    double liftCum = 0.0D;
    double maxLiftCum = 0.0D;
    double cumTargetCnt = 0.0D;
    int maxGainQuantile = 0;
    int maxLiftQuantile = 0;
    int idealQuantile = 0;
    
    Map<String, List<LiftInfo>> selLiftData = new TreeMap();
    
    String performanceMatrixTable = this.testResults.get(0).getPerformanceMatrixTable();
    String confusionMatrixTable = ((ClassTestResult)this.testResults.get(0)).getConfusionMatrixTable();
    
    String sel_partition = this.parentState.getSelectedPartition();
    // Changing partitions drops every cached list, because the cache keys do not include the
    // partition. Objects.equals also treats two nulls as the same partition.
    if (!Objects.equals(sel_partition, this._cachedPartition))
    {
      this._liftdata.clear();
      this._cachedPartition = sel_partition;
    }
    
    String schemaName = (String)this.dao.readItem(new GetSchemaFromPMatrixTableQuery(performanceMatrixTable)).orElse("");
    
    String targetDataType = (String)this.dao.readItem(new GetTargetDataTypeQuery(schemaName, performanceMatrixTable)).orElse("VARCHAR2");
    
    GetConfusionMatrixResultsQuery getConfusionMatrixResultsQuery = new GetConfusionMatrixResultsQuery(this.connManager.getDbVersion(), compareMode, confusionMatrixTable, targetDataType, getSelectedTargetValue());
    getConfusionMatrixResultsQuery.setPartitionId(sel_partition);
    
    Integer[] confusionMatrixValues = (Integer[])this.dao.readItem(getConfusionMatrixResultsQuery).orElse(new Integer[] { Integer.valueOf(0), Integer.valueOf(0) });
    
    this._numPosTargets = confusionMatrixValues[0].intValue();
    this._totNumRows = confusionMatrixValues[1].intValue();
    
    // Build row counts for the partition, looked up below by result name; a missing entry sets 0.
    Map<?, Integer> buildRowsatPartition = this.parentState.getBuildRowsCount(sel_partition, CompareMode.isPartitioned(compareMode));
    for (TestResult result : this.testResults)
    {
      ClassTestResult clResult = (result instanceof ClassTestResult) ? (ClassTestResult)result : null;
      if (clResult == null) {
        continue;
      }
      Integer testRows = clResult.getTestRows(true, sel_partition);
      
      String liftResultTable = clResult.geLiftResultTable(getSelectedTargetValue(), true);
      if (liftResultTable == null) {
        continue;
      }
      String testResultName = result.toString();
      Map<String, List<LiftInfo>> liftData = (Map)this._liftdata.get(getSelectedTargetValue());
      if (liftData == null)
      {
        liftData = new HashMap();
        this._liftdata.put(getSelectedTargetValue(), liftData);
      }
      List<LiftInfo> liftCalcs = (List)liftData.get(testResultName);
      if (liftCalcs == null)
      {
        GetLiftResultsMapper getLiftResultsMapper = new GetLiftResultsMapper(result.getMiningAlgorithm(), result.getCreationTime(), testRows);
        
        GetLiftResultsQuery getLiftResultsQuery = new GetLiftResultsQuery(this.connManager.getDbVersion(), getLiftResultsMapper, compareMode, liftResultTable);
        getLiftResultsQuery.setPartitionId(sel_partition);
        
        liftCalcs = (List)this.dao.readItems(getLiftResultsQuery);
        cumTargetCnt = 0.0D;
        idealQuantile = 0;
        maxGainCum = 0.0D;
        maxLiftCum = 0.0D;
        maxGainQuantile = 0;
        maxLiftQuantile = 0;
        
        int totQuantileNum = 0;
        LiftInfo liftInfo = null;
        for (LiftInfo liftResult : liftCalcs)
        {
          totQuantileNum = liftResult.getQuantile();
          
          cumTargetCnt += liftResult.getQuantileTargetCnt();
          if (idealQuantile == 0) {
            if (cumTargetCnt > this._numPosTargets)
            {
              if (totQuantileNum > 0) {
                idealQuantile = totQuantileNum - 1;
              }
            }
            else if (cumTargetCnt == this._numPosTargets) {
              idealQuantile = totQuantileNum;
            }
          }
          // Unlike the non-partitioned loader, this modifies the query rows in place, so the
          // cached rows carry the build row count.
          liftInfo = liftResult;
          liftInfo.setQuantile(totQuantileNum);
          
          Integer buildRows = buildRowsatPartition.get(result.getName());
          liftInfo.setBuildRows(buildRows != null ? buildRows.intValue() : 0);
          
          gainCum = liftResult.getGainCum();
          if (maxGainCum < gainCum)
          {
            maxGainCum = gainCum;
            maxGainQuantile = totQuantileNum;
          }
          liftCum = liftResult.getLiftCum();
          if (maxLiftCum < liftCum)
          {
            maxLiftCum = liftCum;
            maxLiftQuantile = totQuantileNum;
          }
        }
        // pad up to 100 quantiles with copies of the last quantile read
        while (totQuantileNum < 100)
        {
          totQuantileNum++;
          LiftInfo padInfo = liftInfo != null ? new LiftInfo(liftInfo) : new LiftInfo(Integer.valueOf(totQuantileNum));
          
          padInfo.setQuantile(totQuantileNum);
          liftCalcs.add(padInfo);
        }
        liftInfo = new LiftInfo(Integer.valueOf(totQuantileNum), 
          Double.valueOf(0.0D), Double.valueOf(0.0D), Integer.valueOf(maxGainQuantile), Double.valueOf(maxLiftQuantile), Double.valueOf(0.0D), 
          liftCalcs.get(1).getLiftCum(), Double.valueOf(maxGainCum), Double.valueOf(maxLiftCum), Double.valueOf(0.0D), Double.valueOf(0.0D), Double.valueOf(0.0D), null, null, null);
        
        liftInfo.setIdealQuantile(Math.max(1, idealQuantile));
        liftCalcs.add(0, liftInfo);
        
        liftData.put(testResultName, liftCalcs);
      }
      selLiftData.put(testResultName, (List)liftData.get(testResultName));
    }
    // Same model choice as the non-partitioned path, but with the partitioned column layout.
    TuneState tuneState = (TuneState)this.context.getProperty("TUNE_STATE");
    if (tuneState == null) {
      this._liftTableModel = new LiftTableModel(selLiftData, true);
    } else {
      this._liftTableModel = new LiftTuneTableModel(tuneState, selLiftData, true);
    }
  }
  
  /**
   * Rebuilds the graph model from the cache for the selected target value: one series per cached
   * result, then the threshold, random and ideal series, in that order. Colors are added in the
   * same order so each line gets its own color.
   */
  private void loadLiftGraph()
  {
    // A missing cached map becomes an empty one, so only the three reference series are drawn.
    Map<String, List<LiftInfo>> liftData = (Map)this._liftdata.get(getSelectedTargetValue());
    if (liftData == null) {
      liftData = new HashMap();
    }
    List<Color> liftLineColors = new ArrayList();
    
    this._liftGraphModel.clear();
    
    this._maxCumLift = 0.0D;
    this._maxQuantileCnt = 0;
    int ptSeq = 0;
    int liftResultCnt = 0;
    // Smallest ideal quantile over all drawn results; it places the corner of the ideal line.
    int tmpIdealQuantile = Integer.MAX_VALUE;
    for (TestResult result : this.testResults)
    {
      List<LiftInfo> lift = (List)liftData.get(result.toString());
      if (lift == null) {
        continue;
      }
      int quantileCnt = lift.size();
      if (this._maxQuantileCnt < quantileCnt) {
        this._maxQuantileCnt = quantileCnt;
      }
      tmpIdealQuantile = Math.min(tmpIdealQuantile, lift.get(0).getIdealQuantile().intValue());
      liftResultCnt++;
    }
    // Each column is a series and its rows hold alternating x and y values, so a 101-entry list
    // fills 202 rows. At least 8 rows are kept because the ideal line in lift view writes four
    // points. The three extra columns hold the reference series.
    Object[][] lineData = new Object[Math.max(this._maxQuantileCnt * 2, 8)][liftResultCnt + 3];
    
    Object[] labels = new Object[liftResultCnt + 3];
    Object[] mShapes = new Object[liftResultCnt + 3];
    for (TestResult result : this.testResults)
    {
      String testResultName = result.toString();
      List<LiftInfo> liftValues = (List)liftData.get(testResultName);
      if (liftValues == null) {
        continue;
      }
      int dataIdx = 0;
      // Plots every entry, including index 0, at x equal to its list index, with gain or lift as y
      // depending on the display option.
      for (int quantileIdx = 0; quantileIdx < liftValues.size(); quantileIdx++)
      {
        lineData[(dataIdx++)][ptSeq] = Double.valueOf(quantileIdx);
        if (this._selectedDisplayOption.equals("DISPLAY_OPTION_CUMULATIVE_POSITIVE_CASES"))
        {
          lineData[(dataIdx++)][ptSeq] = liftValues.get(quantileIdx).getGainCum();
        }
        else
        {
          lineData[(dataIdx++)][ptSeq] = liftValues.get(quantileIdx).getLiftCum();
          // In lift view the y-axis bound is total rows over positive targets, so 1000 rows and
          // 100 positives give 10.
          this._maxCumLift = ((double)this._totNumRows / this._numPosTargets);
        }
      }
      // The summary entry's cumulative target value raises the bound if it is larger.
      if (liftValues.get(0).getTargetCum() > this._maxCumLift) {
        this._maxCumLift = liftValues.get(0).getTargetCum();
      }
      labels[ptSeq] = ("Lift: " + testResultName);
      
      mShapes[ptSeq] = Integer.valueOf(0);

      ptSeq++;
      
      Object color = this.parentState.getTestResultGraphColor(testResultName);
      liftLineColors.add((Color)color);
    }
    int dataIdx = 0;
    double x1 = 0.0D;
    double x2 = 0.0D;
    double y1 = 0.0D;
    double y2 = 0.0D;
    // The threshold is a vertical line at the selected quantile spanning the full y range of the
    // current view.
    x1 = x2 = Double.valueOf(this._selectedQuantileValue).doubleValue();
    if (this._selectedDisplayOption.equals("DISPLAY_OPTION_CUMULATIVE_POSITIVE_CASES"))
    {
      y1 = 0.0D;
      y2 = 1.0D;
    }
    else
    {
      y1 = 0.0D;
      y2 = this._maxCumLift;
    }
    lineData[(dataIdx++)][ptSeq] = Double.valueOf(x1);
    lineData[(dataIdx++)][ptSeq] = Double.valueOf(y1);
    lineData[(dataIdx++)][ptSeq] = Double.valueOf(x2);
    lineData[(dataIdx++)][ptSeq] = Double.valueOf(y2);
    
    labels[ptSeq] = TestViewerLrb.get("LIFT_GRAPH_DATA_THRESHOLD");
    
    mShapes[ptSeq] = Integer.valueOf(0);
    // Remembered so refreshCustomThresholdData can move this line without rebuilding the graph.
    this._thresholdSeries = ptSeq;
    
    ptSeq++;
    
    dataIdx = 0;
    x1 = 0.0D;
    x2 = 0.0D;
    y1 = 0.0D;
    y2 = 0.0D;
    x1 = Double.valueOf(0.0D).doubleValue();
    // Random line: in gain view it is a diagonal from (0, 0) to (last index, 1); in lift view it
    // is a flat line at lift 1.
    x2 = Double.valueOf(this._maxQuantileCnt - 1).doubleValue();
    if (this._selectedDisplayOption.equals("DISPLAY_OPTION_CUMULATIVE_POSITIVE_CASES"))
    {
      y1 = 0.0D;
      y2 = 1.0D;
    }
    else
    {
      y1 = 1.0D;
      y2 = 1.0D;
    }
    lineData[(dataIdx++)][ptSeq] = Double.valueOf(x1);
    lineData[(dataIdx++)][ptSeq] = Double.valueOf(y1);
    lineData[(dataIdx++)][ptSeq] = Double.valueOf(x2);
    lineData[(dataIdx++)][ptSeq] = Double.valueOf(y2);
    
    labels[ptSeq] = TestViewerLrb.get("LIFT_GRAPH_DATA_RANDOM");
    
    mShapes[ptSeq] = Integer.valueOf(0);
    
    ptSeq++;
    
    dataIdx = 0;
    x1 = 0.0D;
    x2 = 0.0D;
    y1 = 0.0D;
    y2 = 0.0D;
    
    boolean allempty = true;
    for (TestResult result : this.testResults) {
      if (liftData.get(result.toString()) != null)
      {
        allempty = false;
        break;
      }
    }
    // Ideal line in gain view: rises from (0, 0) to (ideal quantile, 1), then stays at 1 to the
    // last index.
    if (this._selectedDisplayOption.equals("DISPLAY_OPTION_CUMULATIVE_POSITIVE_CASES"))
    {
      lineData[(dataIdx++)][ptSeq] = Double.valueOf(0.0D);
      lineData[(dataIdx++)][ptSeq] = Double.valueOf(0.0D);
      lineData[(dataIdx++)][ptSeq] = Double.valueOf(tmpIdealQuantile);
      
      lineData[(dataIdx++)][ptSeq] = Double.valueOf(1.0D);
      lineData[(dataIdx++)][ptSeq] = Double.valueOf(this._maxQuantileCnt - 1);
      
      lineData[(dataIdx++)][ptSeq] = Double.valueOf(1.0D);
    }
    else
    {
      // Ideal line in lift view: flat at total rows over positives until the ideal quantile, then
      // drops to 1 and stays there to the last index. With 1000 rows and 100 positives the plateau
      // is 10.
      lineData[(dataIdx++)][ptSeq] = Double.valueOf(0.0D);
      lineData[(dataIdx++)][ptSeq] = Double.valueOf((double)this._totNumRows / this._numPosTargets);
      lineData[(dataIdx++)][ptSeq] = Double.valueOf(tmpIdealQuantile);
      
      lineData[(dataIdx++)][ptSeq] = Double.valueOf((double)this._totNumRows / this._numPosTargets);
      lineData[(dataIdx++)][ptSeq] = Double.valueOf(tmpIdealQuantile);
      
      lineData[(dataIdx++)][ptSeq] = Double.valueOf(1.0D);
      lineData[(dataIdx++)][ptSeq] = Double.valueOf(this._maxQuantileCnt - 1);
      
      lineData[(dataIdx++)][ptSeq] = Double.valueOf(1.0D);
    }
    labels[ptSeq] = TestViewerLrb.get("LIFT_GRAPH_DATA_IDEAL");
    
    mShapes[ptSeq] = Integer.valueOf(0);
    
    this._liftGraphModel.addRowLabels(labels);
    this._liftGraphModel.addRowMarkerShapes(mShapes);
    this._liftGraphModel.addGraphData(lineData);
    
    this._liftGraphModel.setLegendVisible(true);
    // The legend lists only the three reference series, which follow the per-result series.
    this._liftGraphModel.setLegendSeriesStart(liftResultCnt);
    this._liftGraphModel.setLegendSeriesCount(3);
    
    // Blank column labels, two for each entry of the longest list.
    Object[] colLabels = new Object[this._maxQuantileCnt * 2];
    for (int idx = 0; idx < colLabels.length; idx++) {
      colLabels[idx] = "";
    }
    this._liftGraphModel.addColumnLabels(colLabels);

    // Reference colors are appended after the per-result colors to match the series order.
    liftLineColors.add(SharedTestEditorState.LIFT_QUANTILE_LINE);
    liftLineColors.add(SharedTestEditorState.LIFT_RANDOM_LINE);
    liftLineColors.add(SharedTestEditorState.LIFT_IDEAL_LINE);
    this._liftGraphModel.addRowColors(liftLineColors.toArray(new Color[liftLineColors.size()]));
    
    // The x axis ends at the last list index. The y axis spans 0 to 1 for gain, or 0 to the
    // computed lift bound.
    this._liftGraphModel.setX1(TestViewerLrb.get("QUANTILE"), Integer.valueOf(this._maxQuantileCnt - 1));
    if (this._selectedDisplayOption.equals("DISPLAY_OPTION_CUMULATIVE_POSITIVE_CASES")) {
      this._liftGraphModel.setY1(TestViewerLrb.get("CUMULATIVE_POSITIVE_CASES"), Double.valueOf(0.0D), Double.valueOf(1.0D));
    } else {
      this._liftGraphModel.setY1(TestViewerLrb.get("CUMULATIVE_LIFT"), Double.valueOf(0.0D), Double.valueOf(this._maxCumLift));
    }
  }
  
  /**
   * Moves the threshold line to the current selected quantile by rewriting the four cells of its
   * series in the existing data and adding that data back. It needs loadLiftGraph to have run
   * first, since it reuses _thresholdSeries and _maxCumLift from that build.
   */
  public void refreshCustomThresholdData()
  {
    // Fetched before clearing so the same array can be edited and added back.
    Object[][] lineData = this._liftGraphModel.getGraphData();
    
    this._liftGraphModel.clearGraphData();
    
    int dataIdx = 0;
    double x1 = 0.0D;
    double x2 = 0.0D;
    double y1 = 0.0D;
    double y2 = 0.0D;
    
    x1 = x2 = Double.valueOf(getSelectedQuantileValue()).doubleValue();
    if ("DISPLAY_OPTION_CUMULATIVE_POSITIVE_CASES".equals(this._selectedDisplayOption))
    {
      y1 = 0.0D;
      y2 = 1.0D;
    }
    else
    {
      y1 = 0.0D;
      y2 = this._maxCumLift;
    }
    lineData[0][this._thresholdSeries] = Double.valueOf(x1);
    lineData[1][this._thresholdSeries] = Double.valueOf(y1);
    lineData[2][this._thresholdSeries] = Double.valueOf(x2);
    lineData[3][this._thresholdSeries] = Double.valueOf(y2);
    
    this._liftGraphModel.addGraphData(lineData);
  }
  
  /**
   * Null for a target value that has not been loaded yet.
   */
  public Map<String, List<LiftInfo>> getLiftData()
  {
    return (Map)this._liftdata.get(getSelectedTargetValue());
  }
  
  /**
   * Returns a fresh placeholder model on each call, showing the loading text until real data
   * arrives.
   */
  public LiftTableModel getLoadingLiftTableModel()
  {
    return new LiftTableModel();
  }
  
  public LiftTableModel getLiftTableModel()
  {
    return this._liftTableModel;
  }
  
  public DefaultGraphDataModel getLiftGraphModel()
  {
    return this._liftGraphModel;
  }
  
  /**
   * Matches on toString(), the same name used as the cache and table key; returns null when
   * nothing matches.
   */
  public TestResult getSelectedTestResultObj()
  {
    for (TestResult result : this.testResults) {
      if (result.toString().equals(getSelectedTestResult())) {
        return result;
      }
    }
    return null;
  }
  
  /**
   * The graph reflects a new option only after the next loadLiftGraph, reached through load or
   * refreshLiftData.
   */
  public void setSelectedDisplayOption(String displayOption)
  {
    this._selectedDisplayOption = displayOption;
  }
  
  public String getSelectedDisplayOption()
  {
    return this._selectedDisplayOption;
  }
  
  /**
   * The table reads this value on every cell fetch. The graph's threshold line moves only after
   * refreshCustomThresholdData or a reload.
   */
  public void setSelectedQuantileValue(int quantileValue)
  {
    this._selectedQuantileValue = quantileValue;
  }
  
  public int getSelectedQuantileValue()
  {
    return this._selectedQuantileValue;
  }
  
  public void setCustomThresholdValue(double customThresholdValue)
  {
    this._customThresholdValue = customThresholdValue;
  }
  
  public double getCustomThresholdValue()
  {
    return this._customThresholdValue;
  }
  
  public double getMaxCumLift()
  {
    return this._maxCumLift;
  }
  
  public int getMaxQuantileCnt()
  {
    return this._maxQuantileCnt;
  }
}
