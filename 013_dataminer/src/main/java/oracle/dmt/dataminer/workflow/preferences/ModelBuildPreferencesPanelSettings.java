/*
 * Holds one general build setting, the maximum number of partitions, as an int in a preference
 * structure found or created under a fixed key. The factories wrap that structure in a new
 * adapter, using a given storage or the IDE-wide preferences, and listener registration is
 * forwarded to it.
 */
package oracle.dmt.dataminer.workflow.preferences;

import oracle.ide.config.Preferences;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.data.PropertyStorage;
import oracle.javatools.data.StructureChangeListener;

/**
   * General model build preferences, kept as key-values in a
   * HashStructure that is found or created in the given property storage.
   */
public class ModelBuildPreferencesPanelSettings extends HashStructureAdapter {
  private static final String DATA_KEY = "oracle.dmt.dataminer.workflow.preferences.ModelBuildPreferencesPanelSettings";

  // Default MaxNumPartition
  private static int _MAX_NUM_PARTITION = 1000;

  // Key of the stored setting
  public static final String MaxNumPartition = "MaxNumPartition";

  /**
   * Public, unlike the no-argument factories of the other settings classes, so code outside this
   * package can read the global value.
   */
  public static ModelBuildPreferencesPanelSettings getInstance() {
    return getInstance(Preferences.getPreferences());
  }

  private ModelBuildPreferencesPanelSettings(HashStructure hash) {
    super(hash);
  }

  public static ModelBuildPreferencesPanelSettings getInstance(PropertyStorage propertyStorage) {
    return new ModelBuildPreferencesPanelSettings(findOrCreate(propertyStorage,
                                                               DATA_KEY));
  }

  @Override
  public void addStructureChangeListener(StructureChangeListener scl) {
    _hash.addStructureChangeListener(scl);
  }

  public void removeStructureChangeListener(StructureChangeListener scl) {
    _hash.removeStructureChangeListener(scl);
  }

  public void setMaxNumPartition(int maxNumPartition) {
    _hash.putInt(MaxNumPartition, maxNumPartition);
  }

  public int getMaxNumPartition() {
    // Returns 1000 when no value has been stored.
    return _hash.getInt(MaxNumPartition, _MAX_NUM_PARTITION);
  }
}
