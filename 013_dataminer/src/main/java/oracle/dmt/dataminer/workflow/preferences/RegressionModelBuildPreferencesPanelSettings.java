/*
 * Stores the regression build preferences in a HashStructure kept in a PropertyStorage under the
 * fully qualified class name, and gives each option a typed getter and setter. When a key is not
 * set, each getter returns a fixed default: true for GLM, SVM, Accuracy Metrics and Residuals, 40
 * for the split percent, false for the table and parallel options, and the split option for test
 * data. Instances are created only through getInstance, either for a given storage or for the
 * IDE's global Preferences.
 */
package oracle.dmt.dataminer.workflow.preferences;

import oracle.ide.config.Preferences;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.data.PropertyStorage;
import oracle.javatools.data.StructureChangeListener;

public class RegressionModelBuildPreferencesPanelSettings extends HashStructureAdapter
{
  /**
  * A string unique to the Regression Model Build preferences
  */
  private static final String DATA_KEY = "oracle.dmt.dataminer.workflow.preferences.RegressionModelBuildPreferencesPanelSettings";

  /**
  * String constants used to retrieve regression build options
  */

  // Whether to include Generalized Linear model (GLM).
  public static final String GLM = "Generalized Linear Model";
  
  // Whether to include Support Vector Machines (SVM).
  public static final String SVM = "Support Vector Machine";

  // Model accuracy
  public static final String AccuracyMetrics = "AccuracyMetrics";
  
  // Model residuals
  public static final String Residuals = "Residuals";

  // Test data source
  public static final String TEST_DATA_OPTION = "TEST_DATA_OPTION";
  /**
   * These are the three values stored under TEST_DATA_OPTION. The panel compares the stored string
   * with each one using equals.
   */
  public static final String TEST_DATA_OPTION_ALL = "TEST_DATA_OPTION_ALL";
  public static final String TEST_DATA_OPTION_SPLIT = "TEST_DATA_OPTION_SPLIT";
  public static final String TEST_DATA_OPTION_TEST = "TEST_DATA_OPTION_TEST";
  
  // Splitting 
  public static final String TestSplitPercent = "Test Split Percent";
  
  // Split as Table or View
  public static final String CreateSplitAsTable = "Create Split As Table";

  // Whether the split table is created in parallel
  public static final String ParallelTable = "Parallel Table";

  /**
   * Package-private shortcut that reads from the IDE-wide Preferences instead of a context's
   * property storage.
   */
  static RegressionModelBuildPreferencesPanelSettings getInstance()
  {
    return getInstance(Preferences.getPreferences());
  }
  
  /**
   * Private, so every instance comes from getInstance.
   */
  private RegressionModelBuildPreferencesPanelSettings(HashStructure structure)
  {
    super(structure);
  }

  /**
   * findOrCreate looks up the structure under DATA_KEY in the storage, and creates it when it is
   * missing, so the getters then return their defaults.
   */
  public static RegressionModelBuildPreferencesPanelSettings getInstance(PropertyStorage storage)
  {
    return new RegressionModelBuildPreferencesPanelSettings(findOrCreate(storage, DATA_KEY));
  }
  
  /**
   * The listener is registered on the wrapped HashStructure itself, not on this wrapper object.
   */
  public void addStructureChangeListener(StructureChangeListener listener)
  {
    _hash.addStructureChangeListener(listener);
  }

  public void removeStructureChangeListener(StructureChangeListener listener)
  {
    _hash.removeStructureChangeListener(listener);    
  }

  public void setGlm(boolean enable)
  {
      _hash.putBoolean(GLM, enable);
  }

  public boolean isGlm()
  {
      return _hash.getBoolean(GLM, true);  // defaults to true
  }

  public void setSvm(boolean enable)
  {
      _hash.putBoolean(SVM, enable);
  }

  public boolean isSvm()
  {
      return _hash.getBoolean(SVM, true);  // defaults to true
  }
  
  public void setTestSplitPercent(int value)
  {
      _hash.putInt(TestSplitPercent, value);
  }

  public int getTestSplitPercent()
  {
      // The default of 40 is the same as the panel spinner's initial value.
      return _hash.getInt(TestSplitPercent, 40);  // defaults to 40
  }
  
  public void setCreateSplitAsTable(boolean value)
  {
      _hash.putBoolean(CreateSplitAsTable, value);
  }

  public boolean createSplitAsTable()
  {
      // False means a view, so the split is created as a view until a table is chosen and saved.
      return _hash.getBoolean(CreateSplitAsTable, false);  // defaults to false
  }

  public void setParallelTable(boolean enable)
  {
      _hash.putBoolean(ParallelTable, enable);
  }

  public boolean isParallelTable()
  {
      return _hash.getBoolean(ParallelTable, false);  // defaults to false
  }
  
  public void setAccuracyMetrics(boolean value)
  {
      _hash.putBoolean(AccuracyMetrics, value);
  }

  public boolean isAccuracyMetrics()
  {
      return _hash.getBoolean(AccuracyMetrics, true);  // defaults to true
  }
  
  public void setResiduals(boolean value)
  {
      _hash.putBoolean(Residuals, value);
  } 

  public boolean isResiduals()
  {
      return _hash.getBoolean(Residuals, true);  // defaults to true
  }

  public void setTestDataOption(String value)
  {
      _hash.putString(TEST_DATA_OPTION, value);
  }
  
  public String getTestDataOption()
  {
      // With no stored value, the split option is returned, so the panel selects "Use Split Build
      // Data for Testing".
      return _hash.getString(TEST_DATA_OPTION, TEST_DATA_OPTION_SPLIT);
  }  
}
