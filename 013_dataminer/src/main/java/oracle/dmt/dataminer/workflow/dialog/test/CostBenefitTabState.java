/*
 * Holds the state behind a cost/benefit tuning tab. load() reads the TuneState stored under the
 * "TUNE_STATE" context property and gathers the distinct target values of the selected class test
 * results, falling back to the model's target values and then the input data's. It takes the
 * default benefit weights and builds one BenefitData per result name, held in a sorted map that a
 * BenefitTuneTableModel displays. The weight and cost-matrix methods read _weights and
 * _benefitdata, so load() must have run first. Default weights are edited in place, while
 * setTuneBenefitWeight stores a copy in one result's entry and marks that entry modified.
 */
package oracle.dmt.dataminer.workflow.dialog.test;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.Icon;

import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;
import oracle.dmt.dataminer.repository.ClassTestResult;
import oracle.dmt.dataminer.repository.TestResult;
import oracle.dmt.dataminer.tviewer.SharedTestEditorState;
import oracle.dmt.dataminer.tviewer.TestViewerLrb;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.inspect.PropertyLrb;
import oracle.dmt.dataminer.workflow.xmlschema.CostMatrixType;
import oracle.dmt.dataminer.workflow.xmlschema.WeightsType;
import oracle.ide.Context;
import oracle.ide.model.Attributes;
import oracle.ide.model.Element;

public class CostBenefitTabState
{
  /**
   * Supplies the selected test results and the partitioning flag; load rereads the results from it
   * on every call.
   */
  private SharedTestEditorState _parentTestViewerState;
  private Context               _context;
  /**
   * Taken in the constructor so getSelectedTestResultObj works before load, then refreshed by
   * load; loadBenefitData and getSelectedTestResultObj both iterate it.
   */
  private List<TestResult>      _testResults;
  /**
   * Distinct target values in first-seen order. load may replace the list object with one from
   * TuneState, so a reference obtained before a load can go stale.
   */
  private List<Object>          _targetValues;
  private Object                _selectedTargetValue;
  private String                _selectedTestResult;
    
  /**
   * Default benefit weights shared by the whole tab, from getDefaultTuningBenefit.
   * setBenefitWeight edits it in place and setTuneBenefitWeight copies from it.
   */
  private WeightsType           _weights;
  /**
   * A TreeMap keeps result names sorted, and that order becomes the row order of the benefit
   * table.
   */
  private TreeMap<String, BenefitData> _benefitdata; 
  /**
   * Null until the first load completes.
   */
  private BenefitTuneTableModel     _benefitTableModel;

  public CostBenefitTabState(SharedTestEditorState testViewerState, Context context)
  {
    super();
    _parentTestViewerState = testViewerState;
    _context = context;
    _targetValues = new ArrayList<Object>();
    _benefitdata = new TreeMap<String, BenefitData>();
    _benefitTableModel = null;
    
    _testResults = _parentTestViewerState.getTestResults();
  }

  /** return instance of SharedTestEditorState */
  public SharedTestEditorState getParentTestViewerState()
  {
    return _parentTestViewerState;
  }

  /**
   * The context's "TUNE_STATE" property must hold a TuneState, because getDefaultTuningBenefit is
   * called on it unconditionally.
   */
  public void load() throws Exception
  {
    // Get the tune properties.
    TuneState tstate = (TuneState) _context.getProperty("TUNE_STATE");

    // reset the target values
    _targetValues.clear();

    // get selected test results
    _testResults = _parentTestViewerState.getTestResults();

      // Each result is cast to ClassTestResult, so any other kind fails here. Values are merged by
      // equals: results giving [A,B] and [B,C] produce [A,B,C].
      for (TestResult tr: _testResults)
      {
          List<String> tvalues = ((ClassTestResult)tr).getTargetValues(_parentTestViewerState.isEnabledPartitioning());
          for (String v: tvalues)
          {
            if (!_targetValues.contains(v))
            _targetValues.add(v);
          }
      }

    // if no target values in test result select from model and default
    if (_targetValues == null || _targetValues.size() == 0)
    {
        // Only reached when the results contributed no target values.
        _targetValues = tstate.getModelTargetValues();
    }

    // Also covers getModelTargetValues returning null.
    if (_targetValues == null || _targetValues.size() == 0)
    {
        // if still no target values pick them up from table data source
        _targetValues = tstate.getInputDataTargetValues();
    }

    // Set the selected target to first one in default.
    setSelectedTargetValue(_targetValues.get(0));

    // Reached only if some source gave at least one value, since the get(0) just above throws on
    // an empty list. These weights are the tab-wide defaults, not per result.
    _weights = tstate.getDefaultTuningBenefit();
   // Must follow the refresh of _testResults so the map matches the current selection.
   loadBenefitData();
  }

    /**
     * Entries are keyed by result name and rebuilt from the selected results on each load. The
     * TUNE_STATE context property must be set.
     */
    private void loadBenefitData() throws Exception
  {
    TuneState tstate = (TuneState) _context.getProperty("TUNE_STATE");

    // A fresh map drops results that are no longer selected, and also discards earlier per-result
    // edits and modified flags.
    _benefitdata = new TreeMap<String, BenefitData>();
    for (TestResult tr : _testResults)
    {
      String testResultName = tr.getName();
        // Per-result weights come from TuneState, not from the defaults in _weights.
        WeightsType wt = tstate.getTuningBenefit(testResultName);
      BenefitData bd = new BenefitData(tr.getMiningAlgorithm(), tr.getCreationTime(), wt);
      _benefitdata.put(testResultName, bd);
    }
    // The model wraps this same map, so later setTuneBenefitWeight changes show up in the table.
    _benefitTableModel = new BenefitTuneTableModel(tstate,  _benefitdata);
  }
  

  public void setSelectedTargetValue(Object targetVal)
  {
    _selectedTargetValue = targetVal;
  }
 
  /** Returns the currently selected target value. */
  public Object getSelectedTargetValue()
  {
    return _selectedTargetValue;
  }

  /** Table model shown while the test results are loading. */
  public BenefitTuneTableModel getLoadingBenefitTableModel()
  {
    // A model with no data shows one row reading LOADING.
    return new BenefitTuneTableModel();
  }
  /**
   * Null before the first load.
   */
  public BenefitTuneTableModel getBenefitTuneTableModel()
  {
    return  _benefitTableModel;
  }
    
  /** Returns the target values to be used for the display. */
  public List<Object> getTargetValues()
  {
    return _targetValues;
  }

  /** Sets the test result name of the selected test result. */
  public void setSelectedTestResult(String testResultName)
  {
    _selectedTestResult = testResultName;
  }

  /** Returns the test result name of the selected test result. */
  public String getSelectedTestResult()
  {
    return _selectedTestResult;
  }

  /** Returns the context for the test viewer */
  public Context getContext()
  {
    return _context;
  }
  /** Returns the test result for the selected resultName */
  public TestResult getSelectedTestResultObj()
  {
      // Linear scan by name; returns null when nothing matches, including when no result name has
      // been selected.
      for (TestResult tr : _testResults)
    {
      if (tr.getName().equals(getSelectedTestResult())) return tr;
    }
    return null;
  }

    /**
     * Changes only the first default weight item whose target value equals targetValue; an unknown
     * value is ignored. The double cast views the item list as WeightsType.Item elements. Needs
     * load first, otherwise _weights is null.
     */
    public void setBenefitWeight(String targetValue, double w)
    {
        for (WeightsType.Item item : (List<WeightsType.Item>) (List) _weights.getItem()) 
        {
            if (item.getTargetValue().compareTo(targetValue) == 0) 
            {
                item.setWeight(w);
                break;
            }
        }
    }
    
    public WeightsType getBenefitWeight()
    {
        return _weights;
    }

    /**
     * Stores the MetaDataHelper copy of the current default weights as this result's weights and
     * flags the entry as modified. A name not in the map throws NullPointerException.
     */
    public WeightsType setTuneBenefitWeight(String resultName)
    {
        WeightsType wt = (WeightsType)MetaDataHelper.copyMetadataObject(_weights);
        BenefitData bd = _benefitdata.get(resultName);
        bd.setWeights(wt);
        bd.setModified(true);
        return wt;
    }

    /**
     * Returns the entry's weights object itself; an unknown name throws NullPointerException.
     */
    public WeightsType getTuneBenefitWeight(String resultName)
    {
        BenefitData bd = _benefitdata.get(resultName);
        return bd.getWeights();
    }

    /**
     * Builds a size-by-size matrix over _targetValues in row-major order, actual then predict. The
     * diagonal takes the result's weight for that target and off-diagonal cells cost 0. With
     * targets [A,B] and weights A=2, B=5 the items are (A,A,2), (A,B,0), (B,A,0), (B,B,5).
     */
    public CostMatrixType getTuneCostMatrix(String resultName)
    {
        CostMatrixType cmt = new CostMatrixType();
        BenefitData bd = _benefitdata.get(resultName);
        WeightsType weights = bd.getWeights();
        
        int size = _targetValues.size();
        for (int i = 0; i < size; i++) 
        {
            String actual = _targetValues.get(i).toString();
            for (int j = 0; j < size; j++) 
            {
                String predict = _targetValues.get(j).toString();
                CostMatrixType.Item item = new CostMatrixType.Item();
                item.setActual(actual);
                item.setPredict(predict);
                if (i == j) 
                {
                    // right diagonal
                    found:
                    // use the tune weight of the actual target value, if there is one
                    {
                        // The labelled block lets break found stop at the first matching weight;
                        // if none matches, the diagonal item's cost is never set.
                        Iterator it = weights.getItem().iterator();
                        
                        while (it.hasNext())
                        {
                        oracle.dmt.dataminer.workflow.xmlschema.WeightsType.Item wi = (oracle.dmt.dataminer.workflow.xmlschema.WeightsType.Item) it.next();
                            if (wi.getTargetValue().compareTo(actual) == 0) 
                            {
                                item.setCost(wi.getWeight());
                                break found;
                            }
                        }
                    }
                } 
                else 
                {
                    // wrong diagonal
                item.setCost(0);
                }
                
                // Appended whether or not a weight matched, so the matrix always has size squared
                // items.
                cmt.getItem().add(item);
            }
        }
        

        return cmt;
    }

  /**
   *  Model for Weight Settings.
   */
  public static class WeightSettingsModel extends SimpleBaseTableModel
  {
    private static final int COLUMN_COUNT = 2;
    // the below column constants can also be used as view indices since there is no
    // reordering
    public static final int TARGET_VALUE = 0;
    public static final int BENEFIT_VALUE = 1;
    /**
     * Header strings are looked up once, when the class is initialised.
     */
    private static String[] _benefits_columnNames =
    { oracle.dmt.dataminer.workflow.dialog.model.DialogsLrb.get("COST_BENEFIT_TARGET_TABLE_FIRST_COLUMN"),
      oracle.dmt.dataminer.workflow.dialog.model.DialogsLrb.get("COST_BENEFIT_TARGET_TABLE_SECOND_COLUMN") };

    /**
     * Held by reference, so setValueAt edits the caller's weights directly; passing
     * getBenefitWeight() makes edits change the tab's defaults.
     */
    private WeightsType _weights = null;

    public WeightSettingsModel(WeightsType wt)
    {
      _weights = wt;
      setColumnIdentifiers(_benefits_columnNames);
      setColumnCount(COLUMN_COUNT);
    }

    /**
     * Zero rows when no weights are set.
     */
    public int getRowCount()
    {
      return (_weights != null) ? _weights.getItem().size() : 0;
    }

    public Object getValueAt(int row, int col)
    {
      assert (row >= 0 && row < getRowCount()) : "row out of bounds!";

        // Rows follow the order of the item list.
        WeightsType.Item item = (WeightsType.Item) _weights.getItem().get(row);

     Object result = null;
      switch (col)
      {
        case TARGET_VALUE:
          result = item.getTargetValue();
          break;
        case BENEFIT_VALUE:
          result = item.getWeight();
          break;
        default:
          assert (false) : "Out of bounds column";
      }
      return result;
    }

      /**
       * Reporting Double for the benefit column lets a JTable pick its numeric renderer and
       * editor.
       */
      public Class<?> getColumnClass(int col)
    {
          return  (col == BENEFIT_VALUE) ?   Double.class : String.class;
       
    }

    public boolean isCellEditable(int row, int col)
    {
      return (col == BENEFIT_VALUE);
    }

    /**
     * Only the benefit column is written, and value must be a Double or the cast throws.
     */
    public void setValueAt(Object value, int row, int col)
    {
        WeightsType.Item item = (WeightsType.Item) _weights.getItem().get(row);
     
     switch (col)
      {
        case TARGET_VALUE:
             // nothing
          break;
        case BENEFIT_VALUE:
          item.setWeight(((Double)value).doubleValue());
          break;
          }
    }


  }

    
    /**
     * Per-result row data: algorithm, creation date, weights and a modified flag. The Element
     * methods return empty or null, except getShortLabel, which returns the label given to
     * setLabel.
     */
    public static class BenefitData implements Element
    {
                          
        public BenefitData(String mining_algorithm, Date creation_date, WeightsType weights)
        {
            _algorithm = mining_algorithm;
            _creation_date = creation_date;
            _weights = weights;
        }

        public void setLabel(String label)
        {
            _label = label;
        }
       
        public boolean mayHaveChildren()
        {
            return false;
        }

        public Iterator<Element> getChildren()
        {
            return null;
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
            return _label;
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
                        
        public String getAlgorithm()
        {
            return _algorithm;
        }

        public Date getCreationDate()
        {
            return _creation_date;
        }

          public WeightsType getWeights()
          {
              return _weights;

          }

          public void setWeights(WeightsType w)
          {
              _weights = w;
          }

        /**
         * Set to true by setTuneBenefitWeight; nothing in this class sets it back to false.
         */
        public void setModified(boolean b)
        {
            _modified = b;
        }
        
        public boolean isModified()
        {
            return _modified;
        }

        private String _algorithm;
        private Date _creation_date;
        private WeightsType _weights = null;
        private boolean _modified = false;
        private String _label;

    }
        
    
    /**
     * Four-column table of result name, tune kind, algorithm and creation date, with one row per
     * BenefitData entry.
     */
    public static class BenefitTuneTableModel extends SimpleBaseTableModel
    {
        
        public static final int RESULT_NAME   = 0;
        public static final int TUNE   = 1;
        public static final int ALGORITHM = 2;
        public static final int CREATION_DATE = 3;

        protected Vector<String> _colNames;
        /**
         * The same map instance the tab holds, not a copy.
         */
        protected Map<String, BenefitData> _benefitdata = null;
        
        private TuneState _tuneState;

        private final String LOADING = TestViewerLrb.get("LOADING");
        /**
         * Display labels for each tune kind the TUNE column can show.
         */
        private String TUNE_NONE = PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_TUNE_VALUES_NONE");
        private String TUNE_BENEFIT = PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_TUNE_VALUES_BENEFIT");
        private String TUNE_COST = PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_TUNE_VALUES_COST");
        private String TUNE_ROC = PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_TUNE_VALUES_ROC");
        private String TUNE_LIFT = PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_TUNE_VALUES_LIFT");
        private String TUNE_PROFIT = PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_TUNE_VALUES_PROFIT");
        
        public BenefitTuneTableModel()
        {
            this(null, null);
        }
    
        public BenefitTuneTableModel(TuneState ts, Map<String, BenefitData> bd)
        {
            _colNames = new Vector<String>();
            _colNames.add(TestViewerLrb.get("RESULT_NAME"));
            _colNames.add(PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_TUNE"));
            _colNames.add(TestViewerLrb.get("ALGORITHM"));
            _colNames.add(TestViewerLrb.get("CREATION_DATE"));
            setColumnIdentifiers(_colNames);
            _benefitdata = bd;
            // Null data gives one placeholder row; otherwise there is one row per result.
            setRowCount(_benefitdata == null ? 1 : bd.size());
            setColumnCount(_colNames.size());
            
            _tuneState = ts;
       
        }
        
        public String getColumnName(int column)
        {
            return _colNames.get(column);
        }
      
        public Object getValueAt(int row, int column)
        {
           if (_benefitdata == null) 
            {
                return (column == RESULT_NAME) ? LOADING : null;
            } 
            else 
            {
            // A row index maps to the map's key order, which for a TreeMap is sorted by name. With
            // keys "b" and "a", row 0 is "a". The key array is rebuilt on every cell request.
            Object[] keys = _benefitdata.keySet().toArray();
            String resultName = (String)keys[row];
            BenefitData bd = _benefitdata.get(keys[row]);
            if (column == RESULT_NAME)
            {
                return resultName;
            }
            else if (column == ALGORITHM)
            {
                return bd._algorithm;
            }
            else if (column == CREATION_DATE)
            {
                return bd._creation_date;
            }
            else if (column == TUNE)
            {
                
                // Tune kinds are tested in a fixed order and the first match wins; if none
                // matches, control falls through to return null. Only the no-argument constructor
                // leaves _tuneState null, and it also leaves the data null, so this branch never
                // runs then.
                if (_tuneState.isTuningNone(resultName))
                    return TUNE_NONE;
                else  if (_tuneState.isTuningBenefit(resultName))
                        return TUNE_BENEFIT;
                    else  if (_tuneState.isTuningCost(resultName))
                            return TUNE_COST;
                        else  if (_tuneState.isTuningCustomROC(resultName))
                                return TUNE_ROC;
                            else  if (_tuneState.isTuningCustomLift(resultName))
                                    return TUNE_LIFT;
                                else  if (_tuneState.isTuningCustomProfit(resultName))
                                        return TUNE_PROFIT;
            }
            
            }
            
            // Also returned for unknown column indexes.
            return null;
            
        }
        
    }
          
}
