package oracle.dmt.dataminer.workflow.model;

/**
 * Names of the sample settings properties of the nodes that sample their input. Each names one
 * kind of change to the node's sample settings; the value set is the whole sample settings object.
 */
public interface SampleSettingsProperties {
    public static final String SAMPLE_SETTINGS_PERCENT = "sampleSettingsPercent";
    public static final String SAMPLE_SETTINGS_NUMBER_OF_ROWS = "sampleSettingsNumberOfRows";
    public static final String SAMPLE_SETTINGS_SEED = "sampleSettingsSeed";
    public static final String SAMPLE_SETTINGS_TARGET = "sampleSettingsTarget";
    public static final String SAMPLE_SETTINGS_RANDOM = "sampleSettingsRandom";
    public static final String SAMPLE_SETTINGS_STRATIFIED = "sampleSettingsStratified";
    public static final String SAMPLE_SETTINGS_TOPN = "sampleSettingsTopN";
}
