package oracle.dmt.dataminer.workflow.dialog.tests;

import javax.swing.GroupLayout;
import javax.swing.JCheckBox;

import oracle.dmt.dataminer.DataMinerPreferenceSettings;
import oracle.ide.config.Preferences;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.PropertyStorage;

/**
 * This is the panel which provides the UI to edit the User preferences
 * for tests.
 */
public class TestPreferencesPanel extends DefaultTraversablePanel {
    
    public TestPreferencesPanel() 
    {
        // initComponents must come first, because initRes configures the checkbox it creates.
        initComponents();
        initRes();
        initUI();
    }

    /**
     * {@inheritDoc}
     */
    public void initRes() 
    {
        // The bundle label is applied here, after the literal text set in initComponents.
        ResourceUtils.resButton(_jAutomaticSettingCheckBox, DialogsLrb.get(DialogsLrb.TEST_AUTOMATE_SETTING));
        _jAutomaticSettingCheckBox.getAccessibleContext().setAccessibleName(DialogsLrb.get(DialogsLrb.TEST_AUTOMATE_SETTING));
        _jAutomaticSettingCheckBox.getAccessibleContext().setAccessibleDescription(DialogsLrb.get(DialogsLrb.TEST_AUTOMATE_SETTING_ADA));
        setHelpID("preferences_test");       
    }

    /**
     * Perform additional UI initialization.
     */
    public void initUI() 
    {
    
    }

    private void initComponents() 
    {
        _jAutomaticSettingCheckBox = new JCheckBox();

        _jAutomaticSettingCheckBox.setText("Automate Specification Settings");
        _jAutomaticSettingCheckBox.setName("_jAutomaticSettingCheckBox");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 400, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup().addContainerGap()
                .addComponent(_jAutomaticSettingCheckBox, GroupLayout.DEFAULT_SIZE, 254, Short.MAX_VALUE)
                .addGap(140, 140, 140)
            )
        );
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 300, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup().addGap(17, 17, 17)
                .addComponent(_jAutomaticSettingCheckBox)
                .addContainerGap(260, Short.MAX_VALUE)
            )
        );


    }
    
    /**
     * The entry point of this panel.
     * This method loads the preference settings
     * and shows them in the UI.
     * @param ctx
     */
    public void onEntry(TraversableContext ctx) 
    {        
        // Reloads the stored value on every entry; if nothing has been stored, the default is
        // true.
        _automateSetting = getCoolFeaturePrefs( ctx ).getAutomaticSetting();
        _jAutomaticSettingCheckBox.setSelected(_automateSetting);
    }

    /**
     * Exit point for this panel.
     * This saves the UI values as preferences
     * @param ctx
     */
    public void onExit(TraversableContext ctx) 
    {
        // The checkbox state is written to the context's storage only when the panel is left.
        TestPreferenceSettings coolPrefs =
            getCoolFeaturePrefs( ctx );
        
        Boolean autoSetting = _jAutomaticSettingCheckBox.isSelected();
        if( autoSetting != null )
          coolPrefs.setAutomaticSetting( autoSetting );
    }

    /**
     * Reads from the traversable context's storage rather than the global preferences.
     */
    private static TestPreferenceSettings getCoolFeaturePrefs(TraversableContext context)
    {
        return TestPreferenceSettings.getInstance( context.getPropertyStorage() );
    }

    /**
     * This class stores the user preferences.
     */
    public static class TestPreferenceSettings extends DataMinerPreferenceSettings {
        
        /**
         * Same settings, read from the global IDE preferences.
         */
        public static TestPreferenceSettings getInstance()
        {
          return getInstance( Preferences.getPreferences() );
        }
        
        private TestPreferenceSettings (HashStructure hash)
        {
            super( hash );
        }

        /**
         * Returns an instance of <code>TestPreferenceSettings</code> off of the 
         * provided <code>PropertyStorage</code>.  
         * @param prefs the storage
         * @return the prefs
         */
        public static TestPreferenceSettings getInstance(PropertyStorage prefs)
        {
            // Each call builds a new wrapper over the structure found or created under DATA_KEY.
            HashStructure props = findOrCreate(prefs, DATA_KEY);
            return new TestPreferenceSettings(props);
        }
        
        /**
         * Set the selected automatic setting value.
         * @param autoSetting  selected user preference for automatic 
         * setting of analytics.
         */
        public void setAutomaticSetting( boolean autoSetting )
        {
            // The key must match the one read in getAutomaticSetting.
            _hash.putBoolean( "automatic_setting", autoSetting );
        }
        
        /**
         * return the assign automatic setting preference value.
         * This is used to determine if the automatic setting of analytics is checked.
         * @return <true> if automatic setting is required
         */
        public boolean getAutomaticSetting()
        {
            // Defaults to true when the value was never saved.
            return _hash.getBoolean( "automatic_setting", true);
        }
        
        // Variable declaration
        protected static final String DATA_KEY =
        "oracle.dmt.dataminer.workflow.TestPreferenceSettings";
        
        
    }

    /**
     * Starts as true and is overwritten in onEntry; onExit reads the checkbox, not this field.
     */
    private Boolean _automateSetting = true;
    // Variables declaration
    private JCheckBox _jAutomaticSettingCheckBox;
    
}
