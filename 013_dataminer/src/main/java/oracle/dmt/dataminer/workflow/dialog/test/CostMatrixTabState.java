/*
 * Holds the state behind a cost-matrix tuning tab, loading target values the same way as the
 * benefit tab. load() reads the TuneState under "TUNE_STATE", converts its default tuning cost
 * matrix into a CostMatrixInfo grid kept as _cInfo, and builds one CostData per result name in a
 * sorted map that a CostTuneTableModel displays. Cost matrices exist in two forms: CostMatrixType
 * lists of actual, predict and double cost, and CostMatrixInfo grids of BigDecimal values. The two
 * private converters translate between them. setCostMatrixInfo edits the default grid by row or
 * column, while setTuneCostMatrix stores a converted grid in one result's entry and marks it
 * modified.
 */
package oracle.dmt.dataminer.workflow.dialog.test;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.Icon;

import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;
import oracle.dmt.dataminer.controls.CostMatrixInfo;
import oracle.dmt.dataminer.core.model.clas.common.RowColumnValue;
import oracle.dmt.dataminer.repository.ClassTestResult;
import oracle.dmt.dataminer.repository.TestResult;
import oracle.dmt.dataminer.tviewer.SharedTestEditorState;
import oracle.dmt.dataminer.tviewer.TestViewerLrb;
import oracle.dmt.dataminer.workflow.inspect.PropertyLrb;
import oracle.dmt.dataminer.workflow.xmlschema.CostMatrixType;
import oracle.ide.Context;
import oracle.ide.model.Attributes;
import oracle.ide.model.Element;

public class CostMatrixTabState
{
  private SharedTestEditorState _parentTestViewerState;
  private Context _context;
  private List<TestResult> _testResults;
  private List<Object>	 _targetValues;
  private Object _selectedTargetValue;
  private String _selectedTestResult;
    
  /**
   * Default cost grid for the whole tab. It is rebuilt on every load, which discards edits made
   * through setCostMatrixInfo.
   */
  private CostMatrixInfo _cInfo;
  /**
   * Sorted by result name, which sets the row order of the cost table.
   */
  private TreeMap<String, CostData> _costdata; 
  /**
   * Null until the first load completes.
   */
  private CostTuneTableModel     _costTableModel;

  public CostMatrixTabState(SharedTestEditorState testViewerState, Context context)
  {
    super();
    _parentTestViewerState = testViewerState;
    _context = context;
    _targetValues = new ArrayList<Object>();
    _costdata = new TreeMap<String, CostData>();
    _costTableModel = null;
    
    _testResults = _parentTestViewerState.getTestResults();
  }

  /** return instance of SharedTestEditorState */
  public SharedTestEditorState getParentTestViewerState()
  {
    return _parentTestViewerState;
  }

   /** Loads the target values and the tuning cost data. */
  public void load() throws Exception
  {
      // Get the tune properties.
      TuneState tstate = (TuneState) _context.getProperty("TUNE_STATE");

      // reset the target values
      _targetValues.clear();

      // get selected test results
      _testResults = _parentTestViewerState.getTestResults();

     // Each result must be a ClassTestResult; target values are merged by equals in first-seen
     // order.
     for (Iterator iterator = _testResults.iterator(); iterator.hasNext();   /* */)
     {
         TestResult tr = (TestResult) iterator.next();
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
        // Fallback used only when the results gave no target values.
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
    // Reached only if the get(0) above found a value. getDefaultTuningCost must not return null,
    // because the converter reads its item list.
    _cInfo = convertToCostMatrixInfo(tstate.getDefaultTuningCost());
    loadCostData();
    
  }

  /** load cost data */
  private void loadCostData() throws Exception
  {
    TuneState tstate = (TuneState) _context.getProperty("TUNE_STATE");

    // A fresh map drops unselected results along with earlier per-result edits and modified flags.
    _costdata = new TreeMap<String, CostData>();
    // collect the tuning cost of each test result
    for (Iterator iterator = _testResults.iterator(); iterator.hasNext();   /* */)
    {
      TestResult tr = (TestResult) iterator.next();
        String testResultName = tr.getName();

        // Each result's matrix comes from TuneState and is stored as returned.
        CostMatrixType cmt = tstate.getTuningCost(testResultName);
        CostData bd = new CostData(tr.getMiningAlgorithm(), tr.getCreationTime(), cmt);
        _costdata.put(testResultName, bd);
    }
    // The model wraps this same map, so setTuneCostMatrix changes appear in the table.
    _costTableModel = new CostTuneTableModel(tstate,  _costdata);
  }

    /**
     * Starts from a CostMatrixInfo built with _NONE and puts each item's actual, predict and cost
     * into it. BigDecimal.valueOf uses the double's shortest decimal form, so a cost of 0.1 stays
     * 0.1. A null or empty item list returns the starting grid unchanged.
     */
    private CostMatrixInfo convertToCostMatrixInfo(CostMatrixType cmt)
    {
        CostMatrixInfo cmi = new CostMatrixInfo(CostMatrixInfo._NONE);
        List items_list = cmt.getItem();
        if (items_list != null && items_list.size() > 0) 
        {
            Iterator itr = items_list.iterator();
            while(itr.hasNext())
            {
                CostMatrixType.Item item = (CostMatrixType.Item)itr.next();
                cmi.put(item.getActual(), item.getPredict(), BigDecimal.valueOf(item.getCost()));
            }
            
        }
        
        return cmi;
    }
    
    /**
     * Emits one item per grid cell in row-major order, so a 2 by 2 grid yields four items. Row and
     * column keys are cast to String, and a cell with a null value throws NullPointerException.
     */
    private CostMatrixType convertToCostMatrixType(CostMatrixInfo cmi) 
    {
        CostMatrixType cmt = new CostMatrixType();
        List items_list = cmt.getItem();
        
       for (int i = 0; i < cmi.getRowCount(); i++)
        for (int j = 0; j < cmi.geColumnCount(); j++)
        {
           
          RowColumnValue rcv = cmi.getRowColumnValue(i,j);
          
          CostMatrixType.Item item = new CostMatrixType.Item();
          item.setActual((String)rcv._row);
          item.setPredict((String)rcv._col);
          item.setCost(rcv._value.doubleValue());
          
          items_list.add(item);
        }
        
      return cmt;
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
  public CostTuneTableModel getLoadingCostTableModel()
  {
    return new CostTuneTableModel();
  }
  public CostTuneTableModel getCostTuneTableModel()
  {
    return  _costTableModel;
  }
    
  /** Returns the target values to be used for the display. */
  public List<Object> getTargetValues()
  {
    return _targetValues;
  }

  /** Sets the name of the selected test result. */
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
  /** Returns the test result for the selected name */
  public TestResult getSelectedTestResultObj()
  {
      for (Iterator iterator = _testResults.iterator(); iterator.hasNext();)
    {
        TestResult tr = (TestResult) iterator.next();
      if (tr.getName().equals(getSelectedTestResult())) return tr;
    }
    return null;
  }
    /**
     * Tune cost matrix for test result.
     * @param resultName test result name
     * @param cmi cost matix
     */    
 public void setTuneCostMatrix(String resultName, CostMatrixInfo cmi)
    {
      
        CostData bd = _costdata.get(resultName);
        // Replaces the result's matrix with a newly converted one. A name not in the map throws
        // NullPointerException.
        bd.setCostMatrix(convertToCostMatrixType(cmi));
        bd.setModified(true);
        
    }

    /**
     * Get tune cost matrix as cost matrix info for test result
     * @param resultName test result name
     * @return local representation of the cost matrix info
     */
    public CostMatrixInfo getTuneCostMatrixInfo(String resultName)
    {
      // A new grid is built on every call, so edits to the returned grid change nothing stored
      // unless passed back through setTuneCostMatrix.
      return convertToCostMatrixInfo(getTuneCostMatrix(resultName));
     }

      /**
       * Get tune cost matrix for test result
       * @param resultName test result name
       * @return oracle.dmt.dataminer.workflow.xmlschema cost matrix 
       */
    public CostMatrixType getTuneCostMatrix(String resultName)
    {
        CostData bd = _costdata.get(resultName);
        // Returns the stored matrix object itself; an unknown name throws NullPointerException.
        return bd.getCostMatrix();
    }


    /**
     *  Change cost matrix info for rows and columns
     * @param target target class name 
     * @param isTargetActual true for a false-positive cost (the target's column, as predicted),
     *        false for a false-negative one (its row, as actual)
     * @param newCost new cost value
     */

    public void setCostMatrixInfo(String target, boolean isTargetActual, double newCost)
    {
        // new BigDecimal(double) keeps the exact binary value: 0.1 becomes
        // 0.1000000000000000055511151231257827021181583404541015625, unlike the valueOf conversion
        // used when loading.
        if (isTargetActual)
          _cInfo.updateColumn(target, new BigDecimal(newCost));
        else
            _cInfo.updateRow(target, new BigDecimal(newCost));

    }
    
    /**
     * Get cost matrix for all results
     * @return cost matrix info
     */
    public CostMatrixInfo getCostMatrixInfo()
    {
        // Returns the live grid, so callers' edits change the defaults; null before load.
        return _cInfo;
    }

    
    /**
     * Per-result row data: algorithm, creation date, cost matrix and a modified flag. The Element
     * methods return empty or null, except getShortLabel, which returns the set label.
     */
    public static class CostData implements Element
    {
                          
        public CostData(String mining_algorithm, Date creation_date, CostMatrixType costMatrix)
        {
            _algorithm = mining_algorithm;
            _creation_date = creation_date;
            _costMatrix = costMatrix;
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

          public CostMatrixType getCostMatrix()
          {
              return _costMatrix;

          }

          public void setCostMatrix(CostMatrixType w)
          {
              _costMatrix = w;
          }

        public void setModified(boolean b)
        {
            // Only setTuneCostMatrix sets this, always to true.
            _modified = b;
        }
        
        public boolean isModified()
        {
            return _modified;
        }

        private String _algorithm;
        private Date _creation_date;
        private CostMatrixType _costMatrix = null;
        private boolean _modified = false;
        private String _label;

    }
        
    
    /**
     * Four-column table of result name, tune kind, algorithm and creation date, one row per
     * CostData entry.
     */
    public static class CostTuneTableModel extends SimpleBaseTableModel
    {
        
        public static final int RESULT_NAME   = 0;
        public static final int TUNE   = 1;
        public static final int ALGORITHM = 2;
        public static final int CREATION_DATE = 3;

        protected Vector<String> _colNames;
        /**
         * Shares the tab's map instance.
         */
        protected Map<String, CostData> _costdata = null;
        
        private TuneState _tuneState;

        private final String LOADING = TestViewerLrb.get("LOADING");
        private String TUNE_NONE = PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_TUNE_VALUES_NONE");
        private String TUNE_BENEFIT = PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_TUNE_VALUES_BENEFIT");
        private String TUNE_COST = PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_TUNE_VALUES_COST");
        private String TUNE_ROC = PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_TUNE_VALUES_ROC");
        private String TUNE_LIFT = PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_TUNE_VALUES_LIFT");
        private String TUNE_PROFIT = PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_TUNE_VALUES_PROFIT");
        
        public CostTuneTableModel()
        {
            this(null, null);
        }
    
        public CostTuneTableModel(TuneState ts, Map<String, CostData> bd)
        {
            _colNames = new Vector<String>();
            _colNames.add(TestViewerLrb.get("RESULT_NAME"));
            _colNames.add(PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_TUNE"));
            _colNames.add(TestViewerLrb.get("ALGORITHM"));
            _colNames.add(TestViewerLrb.get("CREATION_DATE"));
            setColumnIdentifiers(_colNames);
            _costdata = bd;
            // Null data gives one LOADING placeholder row.
            setRowCount(_costdata == null ? 1 : bd.size());
            setColumnCount(_colNames.size());
            
            _tuneState = ts;
       
        }
        
        public String getColumnName(int column)
        {
            return _colNames.get(column);
        }
      
        public Object getValueAt(int row, int column)
        {
           if (_costdata == null) 
            {
                return (column == RESULT_NAME) ? LOADING : null;
            } 
            else 
            {
            // Rows follow the TreeMap's sorted key order, and the array is rebuilt for every cell.
            Object[] keys = _costdata.keySet().toArray();
            String resultName = (String)keys[row];
            CostData bd = _costdata.get(keys[row]);
            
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
                // Tests tune kinds in a fixed order and returns the first matching label; no match
                // falls through to null.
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
           
            // Also the result for column indexes outside the four defined.
            return null;
        }
        
    }
    
}
