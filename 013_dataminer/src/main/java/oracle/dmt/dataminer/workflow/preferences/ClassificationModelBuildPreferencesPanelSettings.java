/*
 * Stores the classification build choices as typed entries in one preference structure. These
 * cover which of four algorithms to generate, how test data is taken, which test results to
 * compute, tuning, top-N and a target count. A factory finds or creates that structure under a
 * fixed key in a property storage and wraps it in a new adapter; the no-argument factory uses the
 * IDE's global preferences. Each getter passes a default to the structure, so a setting that was
 * never stored reads as that default. Listener registration is forwarded to the same structure so
 * callers can watch these entries change.
 */
package oracle.dmt.dataminer.workflow.preferences;

import oracle.ide.config.Preferences;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.data.PropertyStorage;
import oracle.javatools.data.StructureChangeListener;

/**
   * Classification model build preferences, kept as key-values in a
   * HashStructure that is found or created in the given property storage.
   */
public class ClassificationModelBuildPreferencesPanelSettings
  extends HashStructureAdapter {
  /**
   * Name of the nested structure in the property storage; both factories read and write the
   * entries under this one key, so changing it would leave previously stored settings unreachable.
   */
  private static final String DATA_KEY =
    "oracle.dmt.dataminer.workflow.preferences.ClassificationModelBuildPreferencesPanelSettings";

  // Keys of the stored settings
  private static final String DT = "DecisonTree";
  private static final String GLM = "Generalized Linear Model";
  private static final String NB = "Naive Bayes";
  private static final String SVM = "Support Vector Machine";
  private static final String TestSplitPercent = "Test Split Percent";
  private static final String CreateSplitAsTable = "Create Split As Table";
  private static final String ParallelTable = "Parallel Table";
  private static final String AccuracyMetrics = "AccuracyMetrics";
  private static final String ConfusionMatrix = "ConfusionMatrix";
  private static final String ROC = "ROC";
  private static final String Lift = "Lift";
  private static final String Tune = "Tune";
    /**
     * Public so callers can compare the value from getTestDataOption against the three choices
     * below; setTestDataOption stores whatever string it is given without checking it against
     * them.
     */
    public static final String TEST_DATA_OPTION = "TEST_DATA_OPTION";
    public static final String TEST_DATA_OPTION_ALL = "TEST_DATA_OPTION_ALL";
    public static final String TEST_DATA_OPTION_SPLIT = "TEST_DATA_OPTION_SPLIT";
    public static final String TEST_DATA_OPTION_TEST = "TEST_DATA_OPTION_TEST";
  private static final String TOPN = "TOPN";
    private static final String N_TARGET = "N_Target";
    /**
     * Returned by getNTarget when no target count has been stored.
     */
    private static final int N_TARGET_DEFAULT = 5;


  /**
   * Package-private shortcut that works on the IDE-wide preferences instead of a storage handed in
   * by a caller.
   */
  static ClassificationModelBuildPreferencesPanelSettings getInstance() {
    return getInstance(Preferences.getPreferences());
  }

  /**
   * Private, so instances come only from the factories, which supply the structure found under
   * DATA_KEY.
   */
  private ClassificationModelBuildPreferencesPanelSettings(HashStructure hash) {
    super(hash);
  }

  /**
   * Each call returns a new adapter wrapping the structure that findOrCreate returns for DATA_KEY
   * in the given storage.
   */
  public static ClassificationModelBuildPreferencesPanelSettings getInstance(PropertyStorage propertyStorage) {
    return new ClassificationModelBuildPreferencesPanelSettings(findOrCreate(propertyStorage, DATA_KEY));
  }

  /**
   * Forwards to the wrapped structure so the listener is attached to the entries these getters and
   * setters use.
   */
  @Override
  public void addStructureChangeListener(StructureChangeListener scl) {
    _hash.addStructureChangeListener(scl);
  }

  public void removeStructureChangeListener(StructureChangeListener scl) {
    _hash.removeStructureChangeListener(scl);
  }

  public void setDt(boolean dt) {
    _hash.putBoolean(DT, dt);
  }

  /**
   * All four algorithm flags (this one and the GLM, NB and SVM getters below) read true when
   * unset, so a fresh storage generates every algorithm.
   */
  public boolean isDt() {
    return _hash.getBoolean(DT, true);
  }

  public void setGlm(boolean glm) {
    _hash.putBoolean(GLM, glm);
  }

  public boolean isGlm() {
    return _hash.getBoolean(GLM, true);
  }

  public void setNb(boolean nb) {
    _hash.putBoolean(NB, nb);
  }

  public boolean isNb() {
    return _hash.getBoolean(NB, true);
  }

  public void setSvm(boolean svm) {
    _hash.putBoolean(SVM, svm);
  }

  public boolean isSvm() {
    return _hash.getBoolean(SVM, true);
  }

  public void setTestSplitPercent(int percent) {
    _hash.putInt(TestSplitPercent, percent);
  }

  /**
   * Reads 40 when no percentage has been stored.
   */
  public int getTestSplitPercent() {
    return _hash.getInt(TestSplitPercent, 40);
  }
  
  public void setCreateSplitAsTable(boolean split) {
    _hash.putBoolean(CreateSplitAsTable, split);
  }
  
  public boolean createSplitAsTable() {
    return _hash.getBoolean(CreateSplitAsTable, true);
  }
  
  public void setParallelTable(boolean parallel) {
    _hash.putBoolean(ParallelTable, parallel);
  }
  
  public boolean isParallelTable() {
    // Defaults to false, as does isTune; every other boolean here defaults to true.
    return _hash.getBoolean(ParallelTable, false);
  }

  public void setAccuracyMetrics(boolean accuracyMetrics) {
    _hash.putBoolean(AccuracyMetrics, accuracyMetrics);
  }

  /**
   * The four result flags (accuracy metrics, confusion matrix, ROC and lift) all read true when
   * unset.
   */
  public boolean isAccuracyMetrics() {
    return _hash.getBoolean(AccuracyMetrics, true);
  }

  public void setConfusionMatrix(boolean confusionMatrix) {
    _hash.putBoolean(ConfusionMatrix, confusionMatrix);
  }

  public boolean isConfusionMatrix() {
    return _hash.getBoolean(ConfusionMatrix, true);
  }

  public void setROC(boolean roc) {
    _hash.putBoolean(ROC, roc);
  }

  public boolean isROC() {
    return _hash.getBoolean(ROC, true);
  }

  public void setLift(boolean lift) {
    _hash.putBoolean(Lift, lift);
  }

  public boolean isLift() {
    return _hash.getBoolean(Lift, true);
  }

  public void setTune(boolean tune) {
    _hash.putBoolean(Tune, tune);
  }

  public boolean isTune() {
    return _hash.getBoolean(Tune, false);
  }

    public void setTestDataOption(String option) {
        _hash.putString(TEST_DATA_OPTION, option);
    }

    public String getTestDataOption() {
        // With nothing stored, returns TEST_DATA_OPTION_SPLIT, so the split choice is the default.
        return _hash.getString(TEST_DATA_OPTION, TEST_DATA_OPTION_SPLIT);
    }
    
  /**
   * Returns N_TARGET_DEFAULT, 5, when no target count has been stored.
   */
  public int getNTarget() {
      return _hash.getInt(N_TARGET, N_TARGET_DEFAULT);
  }

  public void setNTarget(int n_target) {
      _hash.putLong(N_TARGET, n_target);
  }
    
  public void setTOPN(boolean topn) {
    _hash.putBoolean(TOPN, topn);
  }

  public boolean isTOPN() {
    // Reads true when unset.
    return _hash.getBoolean(TOPN, true);
  }
}
