package oracle.dmt.dataminer;

import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;

/**
 * Base of the extension's preference settings: a typed view of the HashStructure that holds them.
 */
public abstract class DataMinerPreferenceSettings extends HashStructureAdapter {
    protected DataMinerPreferenceSettings(HashStructure hash) {
        super(hash);
    }
}
