/*
 * Provides a preferences page with two on/off settings for automating join key and data columns,
 * plus the nested settings class that stores them. Each setting is a combo box holding a localized
 * on string and off string, so the flag is carried by which string is selected. onEntry reads both
 * flags from the settings bound to the dialog's property storage and selects the matching strings;
 * onExit writes back true for each combo showing its on string. JoinPreferenceSettings keeps the
 * flags in a HashStructure under a fixed key, each defaulting to true.
 */
package oracle.dmt.dataminer.workflow.dialog.join;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;

import oracle.bali.share.nls.StringUtils;
import oracle.dmt.dataminer.DataMinerPreferenceSettings;
import oracle.ide.config.Preferences;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.PropertyStorage;

public class JoinPreferencesPanel extends DefaultTraversablePanel {
    
    private JComboBox jAutoDataComboBox;
    private JLabel jAutoDataLabel;
    private JComboBox jAutoKeyComboBox;
    private JLabel jAutoKeyLabel;
    
    /**
     * Start true to match the stored defaults and are refreshed in onEntry; onExit reads the combo
     * boxes, not these fields.
     */
    private Boolean _automateSettingKey;
    private Boolean _automateSettingData;
    
    public JoinPreferencesPanel() {
        _automateSettingKey = true;
        _automateSettingData = true;
        
        // Order matters: initComponents creates the labels and combo boxes that initRes and initUI
        // then configure, so calling either first would reach null fields.
        initComponents();
        initRes();
        initUI();
    }
    
    public void initRes() {
        // The bundled text, with its mnemonic stripped, goes to resLabel together with the combo
        // box; the accessible name and description use the strings as the bundle returns them.
        ResourceUtils.resLabel(jAutoKeyLabel, jAutoKeyComboBox, 
                               StringUtils.stripMnemonic(DialogsLrb.get("PREF_AUTOMATE_KEY_SETTING")));
        jAutoKeyLabel.getAccessibleContext().setAccessibleName(DialogsLrb.get("PREF_AUTOMATE_KEY_SETTING"));
        jAutoKeyLabel.getAccessibleContext().setAccessibleDescription(DialogsLrb.get("PREF_AUTOMATE_KEY_SETTING_ADA"));
        
        ResourceUtils.resLabel(jAutoDataLabel, jAutoDataComboBox, 
                               StringUtils.stripMnemonic(DialogsLrb.get("PREF_AUTOMATE_DATA_SETTING")));
        jAutoDataLabel.getAccessibleContext().setAccessibleName(DialogsLrb.get("PREF_AUTOMATE_DATA_SETTING"));
        jAutoDataLabel.getAccessibleContext().setAccessibleDescription(DialogsLrb.get("PREF_AUTOMATE_DATA_SETTING_ADA"));
        
        setHelpID("preferences_transforms_join");
    }
    
    public void initUI() {
        // Replaces the placeholder items from initComponents with the on string first and the off
        // string second; onEntry and onExit compare against lookups of these same keys, so items
        // and comparisons must keep using matching keys.
        jAutoKeyComboBox.setModel(new DefaultComboBoxModel(new String[] { DialogsLrb.get("PREF_AUTOMATE_KEY_SETTING_ON"), 
                                                                          DialogsLrb.get("PREF_AUTOMATE_KEY_SETTING_OFF") }));
        jAutoDataComboBox.setModel(new DefaultComboBoxModel(new String[] { DialogsLrb.get("PREF_AUTOMATE_DATA_SETTING_ON"), 
                                                                           DialogsLrb.get("PREF_AUTOMATE_DATA_SETTING_OFF") }));
    }

    private void initComponents() {
        jAutoKeyLabel = new JLabel();
        jAutoKeyComboBox = new JComboBox();
        jAutoDataLabel = new JLabel();
        jAutoDataComboBox = new JComboBox();

        // Design-time text and placeholder items; initRes and initUI set the bundled labels and
        // the real on/off items afterwards.
        jAutoKeyLabel.setText("Automatic Key Column Deletion:");
        jAutoKeyLabel.setName("jAutoKeyLabel");

        jAutoKeyComboBox.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jAutoKeyComboBox.setName("jAutoKeyComboBox");

        jAutoDataLabel.setText("Automatic Data Column Option:");
        jAutoDataLabel.setName("jAutoDataLabel");

        jAutoDataComboBox.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jAutoDataComboBox.setName("jAutoDataComboBox");

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Horizontal layout: a label column, a fixed 5-pixel gap, then a combo column. Passing
        // false makes each column non-resizable at its preferred width, and the Short.MAX_VALUE
        // maximums let both labels, and both combos, stretch to their column's width so they line
        // up. The combos may shrink to 0 and the key combo prefers 132; the trailing gap of at
        // least 100 absorbs any extra width.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, 
                                                                                                                                                                                           false).addComponent(jAutoDataLabel, GroupLayout.DEFAULT_SIZE, 
                                                                                                                                                                                                               GroupLayout.DEFAULT_SIZE, 
                                                                                                                                                                                                               Short.MAX_VALUE).addComponent(jAutoKeyLabel, 
                                                                                                                                                                                                                                   GroupLayout.DEFAULT_SIZE, 
                                                                                                                                                                                                                                   GroupLayout.DEFAULT_SIZE, 
                                                                                                                                                                                                                                   Short.MAX_VALUE)).addGap(5,
                                                                                                                                                                                                                                                                                                                                                 5, 
                                                                                                                                                                                                                                                                                                                                                 5).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, 
                                                                                                                                                                                                                                                                                                                                                                                        false).addComponent(jAutoDataComboBox, 
                                                                                                                                                                                                                                                                                                                                                                                                            0, 
                                                                                                                                                                                                                                                                                                                                                                                                            GroupLayout.DEFAULT_SIZE, 
                                                                                                                                                                                                                                                                                                                                                                                                            Short.MAX_VALUE).addComponent(jAutoKeyComboBox, 
                                                                                                                                                                                                                                                                                                                                                                                                                                0, 
                                                                                                                                                                                                                                                                                                                                                                                                                                132, 
                                                                                                                                                                                                                                                                                                                                                                                                                                Short.MAX_VALUE)).addContainerGap(100, 
                                                                                                                                                                                                                                                                                                                                                                                                                                                        Short.MAX_VALUE)));

        // Vertical layout: each label and its combo share a baseline row. The combos keep their
        // natural, preferred height. The trailing gap of at least 243 takes up
        // the extra height.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jAutoKeyLabel).addComponent(jAutoKeyComboBox, 
                                                                                                                                                                                                                                                    GroupLayout.PREFERRED_SIZE, 
                                                                                                                                                                                                                                                    GroupLayout.DEFAULT_SIZE, 
                                                                                                                                                                                                                                                    GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jAutoDataComboBox, 
                                                                                                                                                                                                                                                                                                                                                                                         GroupLayout.PREFERRED_SIZE, 
                                                                                                                                                                                                                                                                                                                                                                                         GroupLayout.DEFAULT_SIZE, 
                                                                                                                                                                                                                                                                                                                                                                                         GroupLayout.PREFERRED_SIZE).addComponent(jAutoDataLabel)).addContainerGap(243, Short.MAX_VALUE)));


    }
    
    /**
     * Reads through the dialog's property storage rather than the global preferences, so the page
     * shows what that dialog is editing. Example: a stored automatic_setting_key of false selects
     * the key combo's off string.
     */
    public void onEntry(TraversableContext env) {
        JoinPreferenceSettings settings = getCoolFeaturePrefs(env);
        _automateSettingKey = settings.getAutomaticSettingKey();
        // The ternary yields the exact bundle string that initUI placed in the combo, so
        // setSelectedItem finds a matching item.
        jAutoKeyComboBox.setSelectedItem(_automateSettingKey ? DialogsLrb.get("PREF_AUTOMATE_KEY_SETTING_ON") : 
                                         DialogsLrb.get("PREF_AUTOMATE_KEY_SETTING_OFF"));
        _automateSettingData = settings.getAutomaticSettingData();
        jAutoDataComboBox.setSelectedItem(_automateSettingData ? DialogsLrb.get("PREF_AUTOMATE_DATA_SETTING_ON") : 
                                          DialogsLrb.get("PREF_AUTOMATE_DATA_SETTING_OFF"));
    }

    /**
     * Turns each selection back into a boolean by equality with the on string: the on string gives
     * true, the off string or any other item gives false. Writes go to settings over the same
     * property storage that onEntry read.
     */
    public void onExit(TraversableContext env) {
        JoinPreferenceSettings settings = getCoolFeaturePrefs(env);
        settings.setAutomaticSettingKey(jAutoKeyComboBox.getSelectedItem().equals(DialogsLrb.get("PREF_AUTOMATE_KEY_SETTING_ON")));
        settings.setAutomaticSettingData(jAutoDataComboBox.getSelectedItem().equals(DialogsLrb.get("PREF_AUTOMATE_DATA_SETTING_ON")));
    }

    /**
     * Builds a new JoinPreferenceSettings wrapper over the storage on every call; no instance is
     * cached here.
     */
    private static JoinPreferenceSettings getCoolFeaturePrefs(TraversableContext env) {
        return JoinPreferenceSettings.getInstance(env.getPropertyStorage());
    }
    
    /**
     * Typed access to the two join flags, held in a HashStructure that findOrCreate returns for
     * DATA_KEY inside a property storage.
     */
    public static class JoinPreferenceSettings extends DataMinerPreferenceSettings {

        /**
         * Name of the stored structure; changing it sends lookups to a different structure from
         * the one earlier values were saved under.
         */
        protected static final String DATA_KEY = "oracle.dmt.dataminer.workflow.JoinPreferenceSettings";
        
        /**
         * For callers outside a preferences dialog: reads the IDE's global Preferences storage.
         */
        public static JoinPreferenceSettings getInstance() {
            return getInstance(Preferences.getPreferences());            
        }
        
        /**
         * Private, so instances come only from the getInstance factories.
         */
        private JoinPreferenceSettings(HashStructure store) {
            super(store);
        }
        
        
        public static JoinPreferenceSettings getInstance(PropertyStorage propertyStorage) {
            HashStructure store = DataMinerPreferenceSettings.findOrCreate(propertyStorage, DATA_KEY);
            return new JoinPreferenceSettings(store);
        }
        
        /**
         * The strings automatic_setting_key and automatic_setting_data name the stored values;
         * each getter must use the same string as its setter.
         */
        public void setAutomaticSettingKey(boolean automaticSetting) {
            _hash.putBoolean("automatic_setting_key", automaticSetting);
        }
        
        /**
         * Returns true when nothing is stored, which matches the panel's initial field values.
         */
        public boolean getAutomaticSettingKey() {
            return _hash.getBoolean("automatic_setting_key", true);
        }
        
        public void setAutomaticSettingData(boolean automaticSetting) {
            _hash.putBoolean("automatic_setting_data", automaticSetting);
        }
        
        /**
         * Same rule as the key flag: true unless false was stored under automatic_setting_data.
         */
        public boolean getAutomaticSettingData() {
            return _hash.getBoolean("automatic_setting_data", true);
        }
    }
}
