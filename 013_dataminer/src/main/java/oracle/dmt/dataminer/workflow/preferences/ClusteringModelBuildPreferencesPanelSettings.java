/*
 * Holds three flags choosing which clustering algorithms are built, stored as booleans in a
 * preference structure found or created under a fixed key. Each factory call wraps that structure
 * in a new adapter, from a given storage or the IDE's global preferences, and listener
 * registration is forwarded to it. All three flags read true when never stored.
 */
package oracle.dmt.dataminer.workflow.preferences;

import oracle.ide.config.Preferences;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.data.PropertyStorage;
import oracle.javatools.data.StructureChangeListener;

/**
   * Clustering model build preferences, kept as key-values in a
   * HashStructure that is found or created in the given property storage.
   */
public class ClusteringModelBuildPreferencesPanelSettings extends HashStructureAdapter {
  /**
   * Every adapter reads and writes its entries under this one storage key.
   */
  private static final String DATA_KEY = "oracle.dmt.dataminer.workflow.preferences.ClusteringModelBuildPreferencesPanelSettings";

  // Keys of the algorithm settings
  public static final String KM = "KMeans Model";
  public static final String OC = "OCluster Model";
  public static final String EM = "Expectation Maximization Model";

  /**
   * Package-private entry that works on the IDE-wide preferences.
   */
  static ClusteringModelBuildPreferencesPanelSettings getInstance() {
    return getInstance(Preferences.getPreferences());
  }

  private ClusteringModelBuildPreferencesPanelSettings(HashStructure hash) {
    super(hash);
  }

  public static ClusteringModelBuildPreferencesPanelSettings getInstance(PropertyStorage propertyStorage) {
    return new ClusteringModelBuildPreferencesPanelSettings(findOrCreate(propertyStorage, DATA_KEY));
  }

  @Override
  public void addStructureChangeListener(StructureChangeListener scl) {
    _hash.addStructureChangeListener(scl);
  }

  public void removeStructureChangeListener(StructureChangeListener scl) {
    _hash.removeStructureChangeListener(scl);
  }

  public void setKM(boolean km) {
    _hash.putBoolean(KM, km);
  }

  public boolean isKM() {
    return _hash.getBoolean(KM, true);
  }

  public void setOC(boolean oc) {
    _hash.putBoolean(OC, oc);
  }

  public boolean isOC() {
    return _hash.getBoolean(OC, true);
  }

  public void setEM(boolean em) {
    _hash.putBoolean(EM, em);
  }

  public boolean isEM() {
    return _hash.getBoolean(EM, true);
  }
}
