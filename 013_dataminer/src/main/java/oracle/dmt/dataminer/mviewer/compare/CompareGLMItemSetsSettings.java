package oracle.dmt.dataminer.mviewer.compare;

import oracle.dmt.dataminer.DataMinerPreferenceSettings;
import oracle.ide.config.Preferences;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.PropertyStorage;

/**
 * The class is used to get and put preference settings for GLM sort items
 *
 * @see DataMinerPreferenceSettings
 */

public class CompareGLMItemSetsSettings extends DataMinerPreferenceSettings {
  /**
   * Each model type's settings class uses its own DATA_KEY node, so the GLM values stay apart from
   * the NB and SVM ones even though all three use the same sort key name.
   */
  private static final String DATA_KEY = 
    "oracle.dmt.dataminer.mviewer.compare.CompareGLMItemSetsSettings";

  // get and set the key value of preference for sort by
  private static final String ABSOLUTE_VALUE_KEY = "Sort_by_Absolute_Value";
  // get and set the key value of preference for fetch size
  private static final String FETCH_SIZE_VALUE_KEY = 
    "Fetch_Size_Value_GLM_Compare";

  /**
   * The constructor for initializing the object
   *
   * @param hash the structure for holding the specific set of values
   */
  public CompareGLMItemSetsSettings(HashStructure hash) {
    super(hash);

  }

  /**
   * The method is used to return the default instance.
   *
   * @return the object
   */
  public static CompareGLMItemSetsSettings getInstance() {
    return CompareGLMItemSetsSettings.getInstance(Preferences.getPreferences());
  }

  /**
   * The method is used to get the instance of this preference object from the
   * given storage.
   *
   * @param storage the storage to use
   *
   * @return the object
   */
  public static CompareGLMItemSetsSettings getInstance(PropertyStorage storage) {

    // Every call builds a new wrapper around the structure stored under DATA_KEY. Instances made
    // from the same storage therefore read and write the same values.
    return new CompareGLMItemSetsSettings(findOrCreate(storage, DATA_KEY));

  }


  /**
   * The method is used to set the sort by value
   *
   * @param absoluteValue the value to store
   */
  public void setSortByAbsoluteValue(boolean absoluteValue) {
    _hash.putBoolean(ABSOLUTE_VALUE_KEY, absoluteValue);
  }

  /**
   * The method is used to set the fetch value
   *
   * @param sortbyFetchValue the value to store
   */
  public void setFetchSizeValue(int sortbyFetchValue) {
    // Any int is stored as given, with no range check here.
    _hash.putInt(FETCH_SIZE_VALUE_KEY, sortbyFetchValue);
  }

  /**
   * The method is used to get the sort by value
   *
   * @return the sort by value
   */
  public boolean getSortByAbsoluteValue() {
    // Until a choice is stored, sorting is by absolute value.
    return _hash.getBoolean(ABSOLUTE_VALUE_KEY, true);
  }

  /**
   * getFetchSizeValue
   *
   * @return the fetch size value
   */
  public int getFetchSizeValue() {
   
    // With no stored value, 1000 is returned.
    return _hash.getInt(FETCH_SIZE_VALUE_KEY, 1000); 
  }

}
