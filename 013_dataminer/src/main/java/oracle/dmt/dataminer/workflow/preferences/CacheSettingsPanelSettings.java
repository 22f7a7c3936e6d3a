package oracle.dmt.dataminer.workflow.preferences;

import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.data.PropertyStorage;

/**
 * Typed view over the sampling preferences the cache and sample settings of new nodes start from:
 * random or top N sampling with its seed, and a sample size given as a number of rows or as a
 * percent. Every getter falls back to a default until a value is stored.
 */
public class CacheSettingsPanelSettings extends HashStructureAdapter {
    private static final String DATA_KEY =
        "oracle.dmt.dataminer.workflow.preferences.CacheSettingsPanelSettings";

    public static final String random = "random";
    public static final String seed = "seed";
    public static final String percent = "percent";
    public static final String numberOfRows = "numberOfRows";
    public static final String percentValue = "percentValue";

    private CacheSettingsPanelSettings(HashStructure hash) {
        super(hash);
    }

    public static CacheSettingsPanelSettings getInstance(PropertyStorage propertyStorage) {
        return new CacheSettingsPanelSettings(findOrCreate(propertyStorage, DATA_KEY));
    }

    /**
     * Random sampling (true) or the top N rows (false).
     */
    public boolean isRandom() {
        return _hash.getBoolean(random, true);
    }

    public void setRandom(boolean value) {
        _hash.putBoolean(random, value);
    }

    public int getSeed() {
        return _hash.getInt(seed, 12345);
    }

    public void setSeed(int value) {
        _hash.putInt(seed, value);
    }

    public void removeSeed() {
        _hash.remove(seed);
    }

    /**
     * The sample size is a percent (true) or a number of rows (false).
     */
    public boolean isPercent() {
        return _hash.getBoolean(percent, false);
    }

    public void setPercent(boolean value) {
        _hash.putBoolean(percent, value);
    }

    public int getNumberOfRows() {
        return _hash.getInt(numberOfRows, 2000);
    }

    public void setNumberOfRows(int value) {
        _hash.putInt(numberOfRows, value);
    }

    public void removeNumberOfRows() {
        _hash.remove(numberOfRows);
    }

    public double getPercentValue() {
        return _hash.getDouble(percentValue, 60.0);
    }

    public void setPercentValue(double value) {
        _hash.putDouble(percentValue, value);
    }

    public void removePercentValue() {
        _hash.remove(percentValue);
    }
}
