/*
 * Holds three flags choosing which feature extraction algorithms are built, kept as booleans in a
 * preference structure found or created under a fixed key in a property storage. Each factory call
 * wraps that structure in a new adapter, and listener calls are forwarded to it. Unset flags read
 * NMF and PCA as true and SVD as false.
 */
package oracle.dmt.dataminer.workflow.preferences;

import oracle.ide.config.Preferences;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.data.PropertyStorage;
import oracle.javatools.data.StructureChangeListener;

/**
   * Feature extraction model build preferences, kept as key-values in a
   * HashStructure that is found or created in the given property storage.
   */
public class FeatureExtractionModelBuildPreferencesPanelSettings
  extends HashStructureAdapter {
  /**
   * Every adapter reads and writes its entries under this one storage key.
   */
  private static final String DATA_KEY =
    "oracle.dmt.dataminer.workflow.preferences.FeatureExtractionModelBuildPreferencesPanelSettings";

  // Keys of the algorithm settings
  private static final String NMF = "NMF Model";
  private static final String SVD = "SVD Model";
  private static final String PCA = "PCA Model";

  /**
   * Package-private entry that works on the IDE-wide preferences.
   */
  static FeatureExtractionModelBuildPreferencesPanelSettings getInstance() {
    return getInstance(Preferences.getPreferences());
  }

  private FeatureExtractionModelBuildPreferencesPanelSettings(HashStructure hash) {
    super(hash);
  }

  public static FeatureExtractionModelBuildPreferencesPanelSettings getInstance(PropertyStorage propertyStorage) {
    return new FeatureExtractionModelBuildPreferencesPanelSettings(findOrCreate(propertyStorage,
                                                                                DATA_KEY));
  }

  @Override
  public void addStructureChangeListener(StructureChangeListener scl) {
    _hash.addStructureChangeListener(scl);
  }

  public void removeStructureChangeListener(StructureChangeListener scl) {
    _hash.removeStructureChangeListener(scl);
  }

  public void setNMF(boolean nmf) {
    _hash.putBoolean(NMF, nmf);
  }

  public boolean isNMF() {
    return _hash.getBoolean(NMF, true);
  }

  public void setSVD(boolean svd) {
    _hash.putBoolean(SVD, svd);
  }

  public boolean isSVD() {
    // The only flag in this class that defaults to false, so SVD starts unchecked on a fresh
    // storage.
    return _hash.getBoolean(SVD, false);
  }
  
  public void setPCA(boolean pca) {
    _hash.putBoolean(PCA, pca);
  }

  public boolean isPCA() {
    return _hash.getBoolean(PCA, true);
  }
}
