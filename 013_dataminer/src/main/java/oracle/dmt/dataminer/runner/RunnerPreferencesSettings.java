/*
 * Stores the job list's preferences as typed entries in one HashStructure, found or created under
 * a fixed key in a given property storage. Each getter returns the stored value or, when nothing
 * was stored, its matching default constant. The setters write straight into that structure, so
 * several adapters over one storage see each other's changes.
 */
package oracle.dmt.dataminer.runner;

import oracle.ide.config.Preferences;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.data.PropertyStorage;

public class RunnerPreferencesSettings extends HashStructureAdapter {

    private static final String DATA_KEY = "oracle.dmt.dataminer.runner.RunnerPreferencesSettings";
    
    // preference keys
    protected static final String SHOW_ERRORS = "showErrors";
    /**
     * These strings are the stored entry names; renaming one leaves earlier saved values under the
     * old name, and the getter falls back to its default.
     */
    protected static final String SHOW_WARNINGS = "showWarnings";
    protected static final String SHOW_INFO = "showInfo";
    protected static final String MAX_JOB_AGE = "maxJobAge";
    protected static final String AUTO_SELECT_CONNECTION = "autoSelectConnection";
    protected static final String INITIAL_CONNECTION_NAME  = "initialConnectionName";

    // preference defaults
    protected static final boolean SHOW_ERRORS_DEFAULT = true;
    protected static final boolean SHOW_WARNINGS_DEFAULT = false;
    protected static final boolean SHOW_INFO_DEFAULT = false;
    /**
     * Returned by getMaxJobAge when no age has been stored, so a fresh setup shows 24 in the
     * panel.
     */
    protected static final int DEFAULT_MAX_JOB_AGE = 24;
    protected static final boolean DEFAULT_AUTO_SELECT_CONNECTION = true;

    /**
     * Returns the RunnerPreferencesSettings object for the current Preferences.
     */
    public static RunnerPreferencesSettings getInstance(){
        // Uses the IDE-wide preferences, while the preferences panel goes through its traversal
        // context's storage.
        return getInstance(Preferences.getPreferences());
    }


    /**
     * Private constructor.
     */
    private RunnerPreferencesSettings(HashStructure data) {
        super(data);
    }

    /**
     * Provides a RunnerPreferencesSettings instance.
     * @param storage The PropertyStorage from which the RunnerPreferencesSettings is obtained.
     * @return A RunnerPreferencesSettings instance. 
     */
    static public RunnerPreferencesSettings getInstance(PropertyStorage storage) {
        // A new adapter is returned on every call, but all adapters for one storage share the
        // structure stored under DATA_KEY.
        HashStructure data = findOrCreate(storage, DATA_KEY);
        return new RunnerPreferencesSettings(data);
    }

    public void setShowErrors(boolean flag){
      _hash.putBoolean(SHOW_ERRORS, flag);
    }

    public boolean isShowErrors(){
      return _hash.getBoolean(SHOW_ERRORS, SHOW_ERRORS_DEFAULT);
    }

    public void setShowWarnings(boolean flag){
      _hash.putBoolean(SHOW_WARNINGS, flag);
    }

    public boolean isShowWarnings(){
      return _hash.getBoolean(SHOW_WARNINGS, SHOW_WARNINGS_DEFAULT);
    }

    public void setShowInfo(boolean flag){
      _hash.putBoolean(SHOW_INFO, flag);
    }

    public boolean isShowInfo(){
      return _hash.getBoolean(SHOW_INFO, SHOW_INFO_DEFAULT);
    }

    /**
     * Writes under MAX_JOB_AGE, the entry getMaxJobAge reads back; the panel calls this only with
     * ages from 1 to 10000.
     */
    public void setMaxJobAgeName(int flag){
      _hash.putInt(MAX_JOB_AGE, flag);
    }

    public int getMaxJobAge(){
      return _hash.getInt(MAX_JOB_AGE, DEFAULT_MAX_JOB_AGE);
    }

    public void setDefaultConnectionName(String connectionName){
       _hash.putString(INITIAL_CONNECTION_NAME, connectionName);
    }

    /**
     * Unlike the other getters, this one supplies no default value.
     */
    public String getDefaultConnectionName(){
       return _hash.getString(INITIAL_CONNECTION_NAME);
    }
    
    public void setAutoSelectConnection(boolean flag) {
        _hash.putBoolean(AUTO_SELECT_CONNECTION, flag);
    }

    public boolean getAutoSelectConnection() {
        return _hash.getBoolean(AUTO_SELECT_CONNECTION, DEFAULT_AUTO_SELECT_CONNECTION);
    }
    
}
