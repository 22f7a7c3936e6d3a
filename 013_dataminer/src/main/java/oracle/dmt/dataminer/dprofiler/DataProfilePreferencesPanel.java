/*
 * Preferences page that edits the two precision levels of DataProfilePanelSettings with spinners.
 * The constructor builds the components, then initRes installs spinner models limited to 0 through
 * 12 and the localized labels; initUI does nothing. When the page is entered, onEntry reads the
 * levels from the context's property storage into the spinners. On exit, onExit writes the spinner
 * values back, so edits are stored only through that path.
 */
package oracle.dmt.dataminer.dprofiler;

import java.awt.Component;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

import oracle.dmt.dataminer.DataminerGUIPanel;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.ResourceUtils;

public class DataProfilePreferencesPanel extends DefaultTraversablePanel 
implements DataminerGUIPanel
{
    /** Creates new form DataProfilePreferencesPanel */
    public DataProfilePreferencesPanel()
    {
        // Order matters: initRes sets models on spinners that initComponents creates, so reversing
        // the calls would reach null fields.
        initComponents();
        initRes();
        initUI();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {

        jPercentageValuesPrecisionLabel = new javax.swing.JLabel();
        jPercentagePrecisionValueSpinner = new javax.swing.JSpinner();
        jNumericalValuesPrecisionLabel = new javax.swing.JLabel();
        jPrecisionGroupDescription = new javax.swing.JLabel();
        jNumericalPrecisionValueSpinner = new javax.swing.JSpinner();

        // initRes later hands resource strings for these labels to ResourceUtils.resLabel.
        jPercentageValuesPrecisionLabel.setText("Percentage Based Values:");

        jNumericalValuesPrecisionLabel.setText("Numerical Values:");

        jPrecisionGroupDescription.setText("Precision Settings:");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally, both labels share a column that prefers 191 pixels and may stretch,
        // indented by 11 pixels; the spinners sit in a 47-pixel column after a related gap and are
        // followed by an 80-pixel gap, while the heading spans up to 334 pixels above them.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(11, 11, 11)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(jNumericalValuesPrecisionLabel, GroupLayout.DEFAULT_SIZE, 191, Short.MAX_VALUE)
                            .addComponent(jPercentageValuesPrecisionLabel, GroupLayout.DEFAULT_SIZE, 191, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(jPercentagePrecisionValueSpinner, GroupLayout.PREFERRED_SIZE, 47, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jNumericalPrecisionValueSpinner, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 47, GroupLayout.PREFERRED_SIZE))
                        .addGap(80, 80, 80))
                    .addComponent(jPrecisionGroupDescription, GroupLayout.DEFAULT_SIZE, 334, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Vertically, the heading comes first, then after an unrelated gap the labels and spinners
        // stack in two parallel columns; the bottom gap prefers 219 pixels and can grow, which
        // keeps the rows at the top.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPrecisionGroupDescription)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jPercentageValuesPrecisionLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jNumericalValuesPrecisionLabel))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jPercentagePrecisionValueSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jNumericalPrecisionValueSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
            .addContainerGap(219, Short.MAX_VALUE))
        );

        // Giving the two labels and two spinners one vertical size keeps each label level with its
        // spinner.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {jNumericalPrecisionValueSpinner, jNumericalValuesPrecisionLabel, jPercentagePrecisionValueSpinner, jPercentageValuesPrecisionLabel});

    }

    private javax.swing.JSpinner jNumericalPrecisionValueSpinner;
    private javax.swing.JLabel jNumericalValuesPrecisionLabel;
    private javax.swing.JSpinner jPercentagePrecisionValueSpinner;
    private javax.swing.JLabel jPercentageValuesPrecisionLabel;
    private javax.swing.JLabel jPrecisionGroupDescription;
    /**
     * Initial spinner values used before onEntry runs; they match the defaults
     * DataProfilePanelSettings returns when nothing is stored.
     */
    private Integer _percentagePrecisionLevel = 4;
    private Integer _numericalPrecisionLevel = 4;

    public void initRes()
    {
        // Each spinner accepts whole values from 0 to 12 in steps of 1, starting at the field's
        // value, which is 4 unless onEntry has already run.
        jPercentagePrecisionValueSpinner.setModel(new SpinnerNumberModel(_percentagePrecisionLevel.intValue(), 0, 12, 1));
        jNumericalPrecisionValueSpinner.setModel(new SpinnerNumberModel(_numericalPrecisionLevel.intValue(), 0, 12, 1));
            
        setHelpID("preferences_explore_data_viewer");
        // The heading label gets no target component; each value label is tied to its own spinner.
        ResourceUtils.resLabel(jPrecisionGroupDescription, null, DataProfileStatisticsLrb.get("PREFERENCES_PRECISION_SETTINGS"));
        ResourceUtils.resLabel(jNumericalValuesPrecisionLabel, jNumericalPrecisionValueSpinner, DataProfileStatisticsLrb.get("PREFERENCES_NUMERICAL"));
        ResourceUtils.resLabel(jPercentageValuesPrecisionLabel, jPercentagePrecisionValueSpinner, DataProfileStatisticsLrb.get("PREFERENCES_PERCENTAGE"));
    }

    public void initUI()
    {        
    }


    public void onEntry(TraversableContext tc)
    {
        // Reads the settings from the property storage that the traversable context supplies, and
        // copies the stored levels into both the fields and the spinners.
        DataProfilePanelSettings coolFeaturePrefs =
            getCoolFeaturePrefs(tc);
            
        // show properties in UI
        _percentagePrecisionLevel = coolFeaturePrefs.getPercentagePrecisionLevel();
        jPercentagePrecisionValueSpinner.setValue(_percentagePrecisionLevel);
        _numericalPrecisionLevel = coolFeaturePrefs.getNumericalPrecisionLevel();
        jNumericalPrecisionValueSpinner.setValue(_numericalPrecisionLevel);
    }

    public void onExit(TraversableContext tc)
    {
        DataProfilePanelSettings coolFeaturePrefs =
            DataProfilePreferencesPanel.getCoolFeaturePrefs(tc);
        // persist properties from UI
        Number np = getNumber(jPercentagePrecisionValueSpinner);
        // A level is written only when its spinner holds a value; the fields are not updated here,
        // only the stored settings.
        if (np != null)
        {
            coolFeaturePrefs.setPercentagePrecisionLevel (np.intValue());
        }
        
        Number nl = getNumber(jNumericalPrecisionValueSpinner);
        if (nl != null)
        {
            coolFeaturePrefs.setNumericalPrecisionLevel (nl.intValue());
        }
    }

    private static DataProfilePanelSettings
    getCoolFeaturePrefs(TraversableContext tc)
    {
        // Returns a fresh wrapper each time; onEntry and onExit both reach the same stored
        // structure through the context's property storage.
        return
            DataProfilePanelSettings.getInstance(tc.getPropertyStorage());
    }

    private Number getNumber(JSpinner jSpinner)
    {
        // Assumes the spinner model holds a Number, as the SpinnerNumberModel installed in initRes
        // does.
        return (Number)jSpinner.getValue();
    }
}
