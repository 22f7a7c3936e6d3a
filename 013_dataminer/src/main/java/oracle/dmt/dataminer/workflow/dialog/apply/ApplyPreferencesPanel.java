/*
 * A preference page for apply operations that shows two choices as combo boxes and saves them as
 * booleans under a fixed key in the preference data. onEntry reads the stored values through
 * ApplyPreferenceSettings and selects the matching localized entry. onExit maps the selected
 * entries back to booleans and writes them. ApplyPreferenceSettings wraps the hash structure found
 * or created under DATA_KEY and offers typed getters and setters, each of which defaults to true
 * when its key is absent. The constructor builds the widgets, attaches resources and fills the
 * combo boxes, in that order.
 */
package oracle.dmt.dataminer.workflow.dialog.apply;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.LayoutStyle.ComponentPlacement;

import oracle.dmt.dataminer.DataMinerPreferenceSettings;
import oracle.ide.config.Preferences;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.PropertyStorage;

@SuppressWarnings("serial")
public class ApplyPreferencesPanel extends DefaultTraversablePanel {
    /**
     * Each starts as true, matching the defaults ApplyPreferenceSettings returns for unset keys.
     * onEntry reassigns _automateSettingModel and _dataColumnsFirst from the stored settings.
     */
    private Boolean _automateSettingModel = true;
    private Boolean _automateSettingData = true;
    private Boolean _dataColumnsFirst = true;

    public ApplyPreferencesPanel() {
        super();
        initComponents();
        initRes();
        initUI();
    }

    /**
     * Besides the visible label text, each label gets an accessible name and a longer accessible
     * description from resources. The page's help ID is set as well.
     */
    public void initRes() {
        // Attach resources
        ResourceUtils.resLabel(jAutoModelLabel, jAutoModelComboBox, DialogsLrb.get("PREF_AUTOMATE_MODEL_SETTING"));
        jAutoModelLabel.getAccessibleContext().setAccessibleName(DialogsLrb.get("PREF_AUTOMATE_MODEL_SETTING"));
        jAutoModelLabel.getAccessibleContext().setAccessibleDescription(DialogsLrb.get("PREF_AUTOMATE_MODEL_SETTING_ADA"));

        ResourceUtils.resLabel(jOutputOrderLabel, jOutputOrderComboBox, DialogsLrb.get("PREF_OUTPUT_ORDER_SETTING"));
        jOutputOrderLabel.getAccessibleContext().setAccessibleName(DialogsLrb.get("PREF_OUTPUT_ORDER_SETTING"));
        jOutputOrderLabel.getAccessibleContext().setAccessibleDescription(DialogsLrb.get("PREF_OUTPUT_ORDER_SETTING_ADA"));

        this.setHelpID("preferences_transforms_apply");
    }

    /**
     * Replaces the placeholder items from initComponents with two localized choices per box.
     * onEntry and onExit compare against these same resource strings, so the three places must
     * stay in step.
     */
    public void initUI() {
        //Combo boxes
        jAutoModelComboBox.setModel(new DefaultComboBoxModel<>(new String[] { DialogsLrb.get("PREF_AUTOMATE_MODEL_SETTING_ON"),
                                                                              DialogsLrb.get("PREF_AUTOMATE_MODEL_SETTING_OFF") }));
        jOutputOrderComboBox.setModel(new DefaultComboBoxModel<>(new String[] { DialogsLrb.get("PREF_OUTPUT_ORDER_SETTING_DATA"),
                                                                                DialogsLrb.get("PREF_OUTPUT_ORDER_SETTING_APPLY") }));
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        jAutoModelLabel = new JLabel();
        jAutoModelComboBox = new JComboBox<>();
        jOutputOrderLabel = new JLabel();
        jOutputOrderComboBox = new JComboBox<>();

        jAutoModelLabel.setLabelFor(jAutoModelComboBox);
        jAutoModelLabel.setText("Automatic Model Specification Options:");
        jAutoModelLabel.setName("jAutoModelLabel");

        // Placeholder items, replaced in initUI, which the constructor calls after this method.
        jAutoModelComboBox.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jAutoModelComboBox.setName("jAutoModelComboBox");

        jOutputOrderLabel.setLabelFor(jOutputOrderComboBox);
        jOutputOrderLabel.setText("Column Output Order Combo Box:");
        jOutputOrderLabel.setName("jOutputOrderLabel");

        jOutputOrderComboBox.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jOutputOrderComboBox.setName("jOutputOrderComboBox");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Labels share one column and combo boxes another. The false flag keeps each column at its
        // preferred width while its members stretch to match it, so both labels and both combos
        // line up. A fixed 64-pixel gap closes the row.
        layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup().addContainerGap()
                          .addGroup(layout.createParallelGroup(Alignment.LEADING, false)
                                        .addComponent(jOutputOrderLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                                                      Short.MAX_VALUE)
                                        .addComponent(jAutoModelLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                                                      Short.MAX_VALUE))
                          .addGap(5, 5, 5)
                          .addGroup(layout.createParallelGroup(Alignment.LEADING, false)
                                        .addComponent(jOutputOrderComboBox, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(jAutoModelComboBox, 0, 135, Short.MAX_VALUE))
                          .addGap(64, 64, 64)));
        // Rows start 20 pixels from the top. A trailing gap of at least 232 pixels keeps them
        // pressed toward the top edge.
        layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup().addGap(20, 20, 20)
                          .addGroup(layout.createParallelGroup(Alignment.BASELINE).addComponent(jAutoModelLabel)
                                        .addComponent(jAutoModelComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                                      GroupLayout.PREFERRED_SIZE))
                          .addPreferredGap(ComponentPlacement.RELATED)
                          .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(jOutputOrderComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                                      GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jOutputOrderLabel))
                          .addContainerGap(232, Short.MAX_VALUE)));
    }// </editor-fold>

    /**
     * Reads the stored values each time the page is shown. A value of true selects the ON or DATA
     * entry, and false selects the OFF or APPLY entry.
     */
    public void onEntry(TraversableContext traversablecontext) {
        ApplyPreferenceSettings coolPrefs = getCoolFeaturePrefs(traversablecontext);

        // Get model setting value
        _automateSettingModel = coolPrefs.getAutomaticSettingModel();
        jAutoModelComboBox.setSelectedItem((_automateSettingModel.booleanValue()) ?
                                           DialogsLrb.get("PREF_AUTOMATE_MODEL_SETTING_ON") :
                                           DialogsLrb.get("PREF_AUTOMATE_MODEL_SETTING_OFF"));

        _dataColumnsFirst = coolPrefs.getDataColumnsFirst();
        jOutputOrderComboBox.setSelectedItem((_dataColumnsFirst.booleanValue()) ?
                                             DialogsLrb.get("PREF_OUTPUT_ORDER_SETTING_DATA") :
                                             DialogsLrb.get("PREF_OUTPUT_ORDER_SETTING_APPLY"));
    }

    /**
     * Writes the values back when the page is left. A value is true only when the selected item
     * equals the ON or DATA resource string, so any other selection stores false.
     */
    public void onExit(TraversableContext traversablecontext) {
        ApplyPreferenceSettings coolPrefs = getCoolFeaturePrefs(traversablecontext);

        // Parse and save model setting value
        coolPrefs.setAutomaticSettingModel(jAutoModelComboBox.getSelectedItem()
                   .equals(DialogsLrb.get("PREF_AUTOMATE_MODEL_SETTING_ON")));
        coolPrefs.setDataColumnsFirst(jOutputOrderComboBox.getSelectedItem()
                   .equals(DialogsLrb.get("PREF_OUTPUT_ORDER_SETTING_DATA")));
    }

    /**
     * Each call builds a new settings wrapper over the context's property storage, so onEntry and
     * onExit share data only through that storage.
     */
    private static ApplyPreferenceSettings getCoolFeaturePrefs(TraversableContext traversableContext) {
        PropertyStorage properties = traversableContext.getPropertyStorage();
        ApplyPreferenceSettings settings = ApplyPreferenceSettings.getInstance(properties);
        return settings;
    }

    /**
     * Typed access to apply preferences kept in one HashStructure. Every getter supplies true as
     * its default, so a fresh store reads as all true.
     */
    public static class ApplyPreferenceSettings extends DataMinerPreferenceSettings {
        /**
         * Key under which the settings structure is kept in the property storage. Values saved
         * under one key are not found under another.
         */
        protected final static String DATA_KEY = "oracle.dmt.dataminer.workflow.ApplyPreferenceSettings";

        /**
         * Returns the ApplyPreferenceSettings instance. It stores
         * preferences in the default preferences location.
         */
        public static
        ApplyPreferenceSettings getInstance() {
            // Uses the IDE's global preferences instead of the storage of a page context.
            return getInstance(Preferences.getPreferences());
        }


        /**
         * Private, so instances come only from the getInstance methods.
         */
        private ApplyPreferenceSettings(HashStructure dataStorage) {
            super(dataStorage);
        }

        /**
         * Returns the ApplyPreferenceSettings instance. It stores
         * preferences in the given properties storage.
         */
        static public ApplyPreferenceSettings getInstance(PropertyStorage properties) {
            // A new wrapper is created on every call. The data itself lives in the structure that
            // findOrCreate returns for DATA_KEY.
            HashStructure data = findOrCreate(properties, DATA_KEY);
            return new ApplyPreferenceSettings(data);
        }

        public void setAutomaticSettingModel(boolean prop) {
            // Stored under "automatic_setting_model". onExit writes it and onEntry reads it back.
            _hash.putBoolean("automatic_setting_model", prop);
        }

        public boolean getAutomaticSettingModel() {
            return _hash.getBoolean("automatic_setting_model", true);
        }

        /**
         * This page's onEntry and onExit touch only automatic_setting_model and
         * data_columns_first. The accessors for automatic_setting_data and order_partitions are
         * not called here.
         */
        public void setAutomaticSettingData(boolean prop) {
            _hash.putBoolean("automatic_setting_data", prop);
        }

        public boolean getAutomaticSettingData() {
            return _hash.getBoolean("automatic_setting_data", true);
        }

        public void setDataColumnsFirst(boolean prop) {
            _hash.putBoolean("data_columns_first", prop);
        }

        public boolean getDataColumnsFirst() {
            return _hash.getBoolean("data_columns_first", true);
        }

        public boolean getOrderPartitions() {
            return _hash.getBoolean("order_partitions", true);
        }

        public void setOrderPartitions(boolean prop) {
            _hash.putBoolean("order_partitions", prop);
        }

    }

    // Variables declaration
    private JComboBox jAutoModelComboBox;
    private JLabel jAutoModelLabel;
    private JComboBox jOutputOrderComboBox;
    private JLabel jOutputOrderLabel;
    // End of variables declaration
}
