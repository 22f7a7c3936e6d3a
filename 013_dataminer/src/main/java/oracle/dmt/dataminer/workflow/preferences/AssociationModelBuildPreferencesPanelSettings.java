/*
 * Gives typed access to the association build preference, which is kept as an int under the key
 * MaxDistinctItemValue. It lives in the HashStructure that findOrCreate returns for DATA_KEY.
 * Every getInstance call wraps that structure in a new adapter. The no-argument form uses the
 * global Preferences, and the other form uses any PropertyStorage passed in.
 */
package oracle.dmt.dataminer.workflow.preferences;

import oracle.ide.config.Preferences;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.data.PropertyStorage;
import oracle.javatools.data.StructureChangeListener;

public class AssociationModelBuildPreferencesPanelSettings extends HashStructureAdapter
{
  private static final String DATA_KEY ="oracle.dmt.dataminer." +
    "workflow.preferences.AssociationModelBuildPreferencesPanelSettings";

  /**
   * getMaxDistinctItemValue returns this value while the key holds no value.
   */
  private static int _MAX_COUNT_ITEM_VALUE = 10;
  
  public static final String MaxDistinctItemValue = "MaxDistinctItemValue";
  
  static AssociationModelBuildPreferencesPanelSettings getInstance() {
    return getInstance(Preferences.getPreferences());
    }

  /**
   * The constructor is private, so instances come only from getInstance.
   */
  private AssociationModelBuildPreferencesPanelSettings(HashStructure plugin)
  {
    super(plugin);
    }

  public static AssociationModelBuildPreferencesPanelSettings 
                                  getInstance(PropertyStorage preferences) {
    return new AssociationModelBuildPreferencesPanelSettings(findOrCreate(preferences,
                                                                       DATA_KEY));
  }

  public void addStructureChangeListener(StructureChangeListener listener)
  {
    _hash.addStructureChangeListener(listener);
  }

  public void removeStructureChangeListener(StructureChangeListener listener)
  {
    _hash.removeStructureChangeListener(listener);
  }

  public void setMaxDistinctItemValue(int cnt)
  {
    _hash.putInt(AssociationModelBuildPreferencesPanelSettings.MaxDistinctItemValue, cnt);
  }
  /**
   * Returns 10 until setMaxDistinctItemValue has stored a value.
   */
  public int getMaxDistinctItemValue()
  {
      return _hash.getInt(AssociationModelBuildPreferencesPanelSettings.MaxDistinctItemValue, 
           _MAX_COUNT_ITEM_VALUE);
  }

}
