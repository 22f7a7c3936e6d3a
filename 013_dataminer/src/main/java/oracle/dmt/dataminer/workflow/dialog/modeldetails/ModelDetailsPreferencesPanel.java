/*
 * Preferences page with one check box for the automate-specification setting of model details. The
 * constructor builds the layout first, then applies localized text, accessibility data and the
 * help topic. When the page is entered the box shows the stored value, and when it is left the box
 * state is written back. Both steps reach the same ModelDetailsPreferenceSettings through the
 * traversable context's property storage.
 */
package oracle.dmt.dataminer.workflow.dialog.modeldetails;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JCheckBox;

import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.ResourceUtils;

public class ModelDetailsPreferencesPanel extends DefaultTraversablePanel {
    /**
     * Holds the value last read in onEntry; it starts as true until the page is first entered.
     */
    private Boolean _automateSetting  = true;
    
    private JCheckBox _jAutomaticSettingCheckBox;
    
    /**
     * Creates new form ModelDetailsPreferencesPanel
     */
    public ModelDetailsPreferencesPanel() {
        // Must run first, because initRes dereferences the check box created here.
        initComponents();
        initRes();
        initUI();
    }
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        _jAutomaticSettingCheckBox = new JCheckBox();
        _jAutomaticSettingCheckBox.setText("Automate Specification Settings");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The check box gets a preferred width of 254 and may grow, followed by a fixed 140-pixel
        // gap on the right.
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(_jAutomaticSettingCheckBox, GroupLayout.DEFAULT_SIZE, 254, Short.MAX_VALUE)
                    .addGap(140, 140, 140))
        );
        // A fixed 17-pixel top gap places the box near the top, and the stretchable bottom gap
        // absorbs any extra height.
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGap(17, 17, 17)
                    .addComponent(_jAutomaticSettingCheckBox)
                    .addContainerGap(260, Short.MAX_VALUE))
        );
    }

    /**
     * Initializes accessible elements of the panel
     */
    public void initRes() {
        ResourceUtils.resButton(_jAutomaticSettingCheckBox, 
                                ModelDetailsLrb.get("PREF_AUTOMATE_SETTING"));


        _jAutomaticSettingCheckBox.getAccessibleContext().setAccessibleName(ModelDetailsLrb.get("PREF_AUTOMATE_SETTING"));
        _jAutomaticSettingCheckBox.getAccessibleContext().setAccessibleDescription(ModelDetailsLrb.get("PREF_AUTOMATE_SETTING_ADA"));


        // Links this page to the preferences_model_details help topic.
        setHelpID("preferences_model_details");
    }    
    
    /**
     * Called when the panel is loaded. 
     */
    public void initUI() {
    }
    
    @Override
    public void onEntry(TraversableContext tc) {
        _automateSetting = getCoolFeaturePrefs(tc).getAutomaticSetting();
        _jAutomaticSettingCheckBox.setSelected(_automateSetting);
    }

    @Override
    public void onExit(TraversableContext tc) {
        // Writes the box state into the stored settings when the page is left, using the same
        // storage that onEntry read from.
        ModelDetailsPreferenceSettings prefs = getCoolFeaturePrefs(tc);
        Boolean theBool = _jAutomaticSettingCheckBox.isSelected();

        if (theBool!=null) {
            prefs.setAutomaticSetting(theBool);
        }
    }

    private static ModelDetailsPreferenceSettings getCoolFeaturePrefs(TraversableContext tc) {
        return  ModelDetailsPreferenceSettings.getInstance(tc.getPropertyStorage());
    }
}
