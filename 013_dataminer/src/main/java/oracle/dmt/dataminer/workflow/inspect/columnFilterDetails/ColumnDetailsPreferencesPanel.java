/*
 * Shows a preferences page with one checkbox that edits the automatic-setting flag kept in
 * FilterDetailsPreferenceSettings, found through the traversable context's property storage. The
 * constructor first builds the layout, then applies localized text, accessibility text and the
 * help id. onEntry copies the stored flag into the checkbox, and onExit writes the checkbox state
 * back. Both methods reach the settings through getCoolFeaturePrefs, so they work on the same
 * storage the context supplies.
 */
package oracle.dmt.dataminer.workflow.inspect.columnFilterDetails;

import javax.swing.GroupLayout;
import javax.swing.JCheckBox;

import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.ResourceUtils;

public class ColumnDetailsPreferencesPanel extends DefaultTraversablePanel {

    /**
     * Set from storage in onEntry and true until then; onExit reads the checkbox rather than this
     * field.
     */
    private Boolean _automateSetting = true;

    private JCheckBox _jAutomaticSettingCheckBox;

    public ColumnDetailsPreferencesPanel() {
        // initComponents must run before initRes, because initRes dereferences the checkbox that
        // initComponents creates.
        initComponents();
        initRes();
        initUI();
    }

    /**
     * This method is called from within the constructor to initialize the form. 
     */
    private void initComponents() {

        _jAutomaticSettingCheckBox = new JCheckBox();
        // This literal label is replaced by the localized text that initRes applies.
        _jAutomaticSettingCheckBox.setText("Automate Specification Settings");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);

        // The checkbox can grow wider without limit.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup().addContainerGap()
                .addComponent(_jAutomaticSettingCheckBox, GroupLayout.DEFAULT_SIZE, 254, Short.MAX_VALUE).addGap(140, 140, 140)));

        // The checkbox sits 4 pixels below the top, and the trailing container gap takes up any
        // extra height so the checkbox stays pinned there.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup().addGap(4, 4, 4).addComponent(_jAutomaticSettingCheckBox)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
    }

    public void initRes() {


        /* LRB Code for this file */

        ResourceUtils.resButton(_jAutomaticSettingCheckBox,

        ColumnFilterDetailsPIPropertyLrb.get("PREF_AUTOMATE_SETTING"));
        // The accessible name reuses the label key, and the description comes from the separate
        // _ADA key.
        _jAutomaticSettingCheckBox.getAccessibleContext()
                                      .setAccessibleName(ColumnFilterDetailsPIPropertyLrb.get("PREF_AUTOMATE_SETTING"));
        _jAutomaticSettingCheckBox.getAccessibleContext()
                                      .setAccessibleDescription(ColumnFilterDetailsPIPropertyLrb.get("PREF_AUTOMATE_SETTING_ADA"));
        this.setHelpID("preferences_transforms_filter_col_detail");

        /* LRB Code for this file - end */
    }

    public void initUI() {
    }

    public void onEntry(TraversableContext context) {
        // The value is unboxed into setSelected, so the checkbox shows the stored state each time
        // the page is entered.
        _automateSetting = getCoolFeaturePrefs(context).getAutomaticSetting();
        _jAutomaticSettingCheckBox.setSelected(_automateSetting);
    }

    public void onExit(TraversableContext context) {
        FilterDetailsPreferenceSettings coolFeaturePrefs = getCoolFeaturePrefs(context);

        // isSelected returns a primitive that is boxed here, so b holds the checkbox state and the
        // store below goes ahead.
        Boolean b = _jAutomaticSettingCheckBox.isSelected();

        if (b != null) {
            // Writes the state back on every exit, whether or not the user changed the checkbox.
            coolFeaturePrefs.setAutomaticSetting(b);
        }
    }

    private static FilterDetailsPreferenceSettings getCoolFeaturePrefs(TraversableContext context) {
        return FilterDetailsPreferenceSettings.getInstance(context.getPropertyStorage());
    }
}
