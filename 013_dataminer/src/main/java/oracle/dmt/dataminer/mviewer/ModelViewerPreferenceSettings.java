/*
 * Typed access to the model viewer's preferences: two decimal-precision levels and three row fetch
 * sizes, each stored as an int under its own key in a HashStructure found or created under
 * DATA_KEY. The static getInstance methods wrap that structure in a new settings object, and each
 * getter supplies its own default when no value has been stored yet.
 */
package oracle.dmt.dataminer.mviewer;

import oracle.dmt.dataminer.DataMinerPreferenceSettings;
import oracle.ide.config.Preferences;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.PropertyStorage;

/**
 * Model Viewer preference settings
 */
public class ModelViewerPreferenceSettings extends DataMinerPreferenceSettings {
    /**
     * Key under which findOrCreate locates this group's HashStructure inside the given
     * PropertyStorage.
     */
    protected static final String DATA_KEY =
        "oracle.dmt.dataminer.mviewer.ModelViewerPreferenceSettings";
    public static final String NUMERIC_PRECISION_LEVEL =
        "numerical_precision_level";
    public static final String PERCENTAGE_PRECISION_LEVEL =
        "percentage_precision_level";
    public static final String FETCH_SIZE_AR_MODEL = "fetch_size_ar_model";
    public static final String FETCH_SIZE_CLUSTERING_MODEL =
        "fetch_size_clustering_model";
    public static final String FETCH_SIZE_OTHER_MODELS =
        "fetch_size_other_models";

    /**
     * Reads from the IDE-wide preferences; the panel instead passes the dialog context's storage
     * to the other overload.
     */
    public static ModelViewerPreferenceSettings getInstance() {
        return getInstance(Preferences.getPreferences());
    }

    private ModelViewerPreferenceSettings(HashStructure hash) {
        super(hash);
    }

    public static ModelViewerPreferenceSettings
        getInstance(PropertyStorage data) {
        // Each call builds a fresh wrapper, but wrappers over the same storage read and write the
        // structure found under DATA_KEY.
        return new ModelViewerPreferenceSettings(findOrCreate(data, DATA_KEY));
    }

    public void setPercentagePrecisionLevel(int value) {
        _hash.putInt(PERCENTAGE_PRECISION_LEVEL, value);
    }

    public int getPercentagePrecisionLevel() {
        // Returns 4 when the key holds no value.
        return _hash.getInt(PERCENTAGE_PRECISION_LEVEL, 4);
    }

    public void setNumericalPrecisionLevel(int value) {
        _hash.putInt(NUMERIC_PRECISION_LEVEL, value);
    }

    public int getNumericalPrecisionLevel() {
        return _hash.getInt(NUMERIC_PRECISION_LEVEL, 8);
    }

    public void setFetchSizeARModel(int value) {
        _hash.putInt(FETCH_SIZE_AR_MODEL, value);
    }

    public int getFetchSizeARModel() {
        return _hash.getInt(FETCH_SIZE_AR_MODEL, 1000);
    }

    public void setFetchSizeClusteringModel(int value) {
        _hash.putInt(FETCH_SIZE_CLUSTERING_MODEL, value);
    }

    public int getFetchSizeClusteringModel() {
        // Clustering defaults to 20 rows, far below the 1000 used for association rules and other
        // models.
        return _hash.getInt(FETCH_SIZE_CLUSTERING_MODEL, 20);
    }

    public void setFetchSizeOtherModels(int value) {
        _hash.putInt(FETCH_SIZE_OTHER_MODELS, value);
    }

    public int getFetchSizeOtherModels() {
        return _hash.getInt(FETCH_SIZE_OTHER_MODELS, 1000);
    }
}
