/*
 * Gives typed access to transformation preference flags kept in a named HashStructure inside IDE
 * property storage. getInstance finds or creates the structure under DATA_KEY and wraps it. Each
 * getter reads a boolean key with a default, and each setter writes back into the same hash, so
 * wrappers over the same storage see the same values.
 */
package oracle.dmt.dataminer.controls;

import oracle.ide.config.Preferences;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.data.PropertyStorage;

public class TransformationPreferencesSettings extends HashStructureAdapter
{
    private static final String DATA_KEY = "oracle.dmt.dataminer.controls.TransformationPreferencesSettings";
    private static final String UPDATE_STATS_WHEN_FINISHED = "update_stats_when_finished";
    private static final String GENERATE_STATS_ON_FINISH = "generate_stats_on_finish";

    /**
     * Package-private shortcut that uses the global IDE preferences.
     */
    static TransformationPreferencesSettings getInstance()
    {
        return getInstance( Preferences.getPreferences() );
    }
    
    /**
     * Private, so instances come only from getInstance, which always supplies a found or created
     * structure.
     */
    private TransformationPreferencesSettings(HashStructure hash)
    {
        super(hash);
    }
    
    public static TransformationPreferencesSettings getInstance( PropertyStorage propertyStorage )
    {
        return new TransformationPreferencesSettings(findOrCreate(propertyStorage, DATA_KEY));
    }

    public void setUpdateWhenFinished( boolean updateWhenFinished )
    {
        _hash.putBoolean( UPDATE_STATS_WHEN_FINISHED, updateWhenFinished );
    }
    
    
    public boolean isUpdateWhenFinished()
    {
        // A flag that was never set reads as false here and in isGenerateStatsOnFinish; only
        // show_nulls defaults to true.
        return _hash.getBoolean( UPDATE_STATS_WHEN_FINISHED, false );

    }
    
    public void setGenerateStatsOnFinish( boolean generateStatsOnFinish )
    {
        _hash.putBoolean( GENERATE_STATS_ON_FINISH, generateStatsOnFinish );
    }
    
    
    public boolean isGenerateStatsOnFinish()
    {
        return _hash.getBoolean( GENERATE_STATS_ON_FINISH, false );
        
    }
    
    public boolean isShowNulls()
    {
        return _hash.getBoolean("show_nulls", true);
    }
    
    public void setShowNulls(boolean isShowNulls)
    {
        _hash.putBoolean("show_nulls", isShowNulls);
    }
    
}
