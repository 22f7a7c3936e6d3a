/*
 * Fetches summary metrics for an association rules model and derives flags that describe how
 * varied its items are. The constructor stores the context, model, user name and model name.
 * loadGlobalMetrics asks the model for a map of named metrics, copies the counts and maxima, and
 * compares the minimum and maximum attribute names, subnames and values to decide whether the
 * items share one column, one subname or one constant value. Until loadGlobalMetrics has run, the
 * getters return the field defaults: the flags as initialised, zero counts and null maxima.
 */
package oracle.dmt.dataminer.mviewer.arrules;

import java.util.Map;

import oracle.dmt.dataminer.server.model.AssociationRules;
import oracle.ide.Context;

public class ARGlobalMetrics {
  private AssociationRules _model = null;
  private String _modelName;
  private String _userName;
  private Context _context;
  
  private int _total_rules_count;
  private int _total_itemset_count;
  private Double _maximum_lift_value;
  private Double _maximum_support_value;


  
  /**
   * These defaults describe a single column, subname and value; they survive a load only when the
   * model has no rules, because the flags are recomputed only for a non-zero rule count.
   */
  private boolean onlyOneColumnNameInModelItems = true;
  private boolean onlyOneSubColumnNameInModelItems = true;
  private boolean onlyOneConstantValueInModelItems = true;
  private boolean noSubNameColumnsInModelItems = false;
  /**
   * Keeps 1000 when the rule count is zero; otherwise loadGlobalMetrics replaces it with the map's
   * SINGLE_ITEMSET_COUNT entry.
   */
  private Integer totalNumberOfSingleOccuringItems = 1000;


  
  public ARGlobalMetrics(Context ctx, AssociationRules odmModel, String userName, String modelName) {
      assert(ctx != null):"Context must not be null";
      assert(odmModel != null):"Model must not be null";
      assert(userName != null):"UserName must not be null";
      assert(modelName != null):"ModelName must not be null";
    _context = ctx;
    _model = odmModel;
    _userName = userName;
    _modelName = modelName;
  }
  
 
  /***
   * Populates miscellaneous metrics that are associated with a model and that
   * are loaded lazily (only as required).
   * 
   * @throws Exception
   */
  public void loadGlobalMetrics(String jndiName) throws Exception {
    Map globs = _model.getGlobalMetrics(_context, _userName, _modelName, jndiName);
    // The two counts are unboxed, so a missing TOTAL_RULES_COUNT or TOTAL_ITEMSET_COUNT entry
    // throws NullPointerException; the maxima stay boxed and may be null.
    _total_rules_count =   ((Integer) globs.get("TOTAL_RULES_COUNT")).intValue();
    _maximum_lift_value =        ((Double) globs.get("MAXIMUM_LIFT_VALUE"));
    _maximum_support_value =     ((Double) globs.get("MAXIMUM_SUPPORT_VALUE"));
    _total_itemset_count =          ((Integer) globs.get("TOTAL_ITEMSET_COUNT")).intValue();
    Integer single_itemset_count     =      ((Integer) globs.get("SINGLE_ITEMSET_COUNT"));
    Integer attr_subname_count     =      ((Integer) globs.get("ATTRIBUTE_SUBNAME_COUNT"));
    String  min_attr_name =                 (String)  globs.get("MIN_ATTRIBUTE_NAME");
    String  max_attr_name =                 (String)  globs.get("MAX_ATTRIBUTE_NAME");
    String  min_attr_subname =                 (String)  globs.get("MIN_ATTRIBUTE_SUBNAME");
    String  max_attr_subname =                 (String)  globs.get("MAX_ATTRIBUTE_SUBNAME");
    Object  min_attr_value =              globs.get("MIN_ATTRIBUTE_VALUE");
    Object  max_attr_value =              globs.get("MAX_ATTRIBUTE_VALUE");

    // With zero rules every derived flag keeps its current value. Otherwise equal extremes mean a
    // single distinct value: a minimum and maximum name of AGE and AGE gives one column, while AGE
    // and INCOME gives several.
    if (_total_rules_count != 0) {
      if (min_attr_name.compareTo(max_attr_name) == 0)
        this.onlyOneColumnNameInModelItems = true;
      else
        this.onlyOneColumnNameInModelItems = false;


      // A null minimum subname counts as one subname and skips the comparison that would otherwise
      // fail on null.
      if (min_attr_subname != null) {
        if (min_attr_subname.compareTo(max_attr_subname) == 0)
          this.onlyOneSubColumnNameInModelItems = true;
        else
          this.onlyOneSubColumnNameInModelItems = false;
      } else
        this.onlyOneSubColumnNameInModelItems = true;
      
      if (attr_subname_count.intValue() == 0)
         this.noSubNameColumnsInModelItems = true;
      else
        this.noSubNameColumnsInModelItems = false;

      totalNumberOfSingleOccuringItems = single_itemset_count;


      // Values are compared by type. Numbers use equals, so an Integer 1 and a Double 1.0 count as
      // different; a null minimum counts as one value; strings use compareTo; any other type
      // raises an Exception.
      if (min_attr_value instanceof Number) {
        if (min_attr_value.equals(max_attr_value))
          this.onlyOneConstantValueInModelItems = true;
        else
          this.onlyOneConstantValueInModelItems = false;
      } else if (min_attr_value == null)
        this.onlyOneConstantValueInModelItems = true;
      else if (min_attr_value instanceof String) {
        if (((String) min_attr_value).compareTo(((String) max_attr_value)) == 0)
          this.onlyOneConstantValueInModelItems = true;
        else
          this.onlyOneConstantValueInModelItems = false;
      } else
        throw new Exception("Unknown data type for attribute value in model.");
    }
  }
  
  public boolean isOnlyOneColumnNameInModelItems() {
    return onlyOneColumnNameInModelItems;
  }


  public boolean isOnlyOneSubColumnNameInModelItems() {
    return onlyOneSubColumnNameInModelItems;
  }


  public boolean isOnlyOneConstantValueInModelItems() {
    return onlyOneConstantValueInModelItems;
  }
  public boolean isNoSubNameColumnsInModelItems(){
    return  noSubNameColumnsInModelItems;
  }

  public Integer getTotalNumberOfSingleOccuringItems() {
    return totalNumberOfSingleOccuringItems;
  }

  public int getTotal_rules_count() {
    return _total_rules_count;
  }

  public Double getMaximum_lift_value() {
    return _maximum_lift_value;
  }

  public Double getMaximum_support_value() {
    return _maximum_support_value;
  }

  public int getTotal_itemset_count() {
    return _total_itemset_count;
  }

}
