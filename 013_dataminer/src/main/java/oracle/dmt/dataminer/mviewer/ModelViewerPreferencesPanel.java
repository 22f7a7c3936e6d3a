/*
 * A preferences page that lets the user edit the five model viewer settings through spinners, two
 * for decimal precision and three for fetch sizes. The constructor builds and lays out the
 * widgets, then initRes applies localized text, accessibility strings, spinner ranges and the help
 * topic. When the page is shown, onEntry loads each value from ModelViewerPreferenceSettings over
 * the context's property storage into its spinner. When the page is left, onExit reads every
 * spinner back and writes it into that same storage. The Integer fields only cache what onEntry
 * loaded and seed the spinner models before the first onEntry.
 */
package oracle.dmt.dataminer.mviewer;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;

import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.data.PropertyStorage;

public class ModelViewerPreferencesPanel extends DefaultTraversablePanel {
    /**
     * Seeds for the spinner models built in initRes. onEntry overwrites them with the stored
     * values, so these numbers only show if a spinner is drawn before the page is entered.
     */
    private Integer _percentagePrecisionLevel = 4;
    /**
     * Starts at 4, while the settings getter falls back to 8. The stored or defaulted value
     * replaces this in onEntry.
     */
    private Integer _numericalPrecisionLevel = 4;
    /**
     * Must lie within the fetch-size spinner range of 1 to Integer.MAX_VALUE, or constructing the
     * SpinnerNumberModel in initRes throws IllegalArgumentException.
     */
    private Integer _fetchSizeARModel = 10000;
    private Integer _fetchSizeOtherModels = 10000;
    /**
     * Seed for the clustering spinner; 100 is within its minimum of 1.
     */
    private Integer _fetchSizeClusteringModel = 100;
    /**
     * Each spinner is paired with the label beside it. initComponents creates them, initRes gives
     * the spinners number models, and onEntry and onExit move values through them.
     */
    private JSpinner jFetchSizeARValueSpinner;
    private JSpinner jFetchSizeClusteringValueSpinner;
    private JLabel jFetchSizeForARLabel;
    private JLabel jFetchSizeForClusteringLabel;
    private JLabel jFetchSizeForOthersLabel;
    private JSpinner jFetchSizeForOthersValueSpinner;
    private JLabel jFetchSizeGroupDescription;
    private JSpinner jNumericalPrecisionValueSpinner;
    private JLabel jNumericalValuesPrecisionLabel;
    private JSpinner jPercentagePrecisionValueSpinner;
    private JLabel jPercentageValuesPrecisionLabel;
    private JLabel jPrecisionGroupDescription;

    /**
     * The order is required: initRes and the layout dereference components that initComponents
     * creates, so swapping the calls would throw NullPointerException.
     */
    public ModelViewerPreferencesPanel() {
        super();
        initComponents();
        initRes();
        initUI();
    }

    /**
     * Creates every label and spinner, gives the labels provisional English text, and arranges
     * everything with a GroupLayout in two sections: precision first, then fetch sizes.
     */
    private void initComponents() {
        // All components are instantiated before any text or layout call touches them; GroupLayout
        // needs each added component to exist.
        jPercentageValuesPrecisionLabel = new JLabel();
        jPercentagePrecisionValueSpinner = new JSpinner();
        jPrecisionGroupDescription = new JLabel();
        jNumericalValuesPrecisionLabel = new JLabel();
        jNumericalPrecisionValueSpinner = new JSpinner();
        jFetchSizeGroupDescription = new JLabel();
        jFetchSizeForARLabel = new JLabel();
        jFetchSizeARValueSpinner = new JSpinner();
        jFetchSizeForOthersLabel = new JLabel();
        jFetchSizeForOthersValueSpinner = new JSpinner();
        jFetchSizeForClusteringLabel = new JLabel();
        jFetchSizeClusteringValueSpinner = new JSpinner();
        // Placeholder captions only; initRes immediately replaces each with a localized string, so
        // edits here do not show at runtime.
        jPercentageValuesPrecisionLabel.setText("Percentage Based Values:");
        jPrecisionGroupDescription.setText("Precision Settings:");
        jNumericalValuesPrecisionLabel.setText("Numerical Values:");
        jFetchSizeGroupDescription.setText("Fetch Size Settings:");
        jFetchSizeForARLabel.setText("Association Rules Model:");
        jFetchSizeForOthersLabel.setText("All Other Models:");
        jFetchSizeForClusteringLabel.setText("Clustering Model:");
        // The layout manages this panel itself, so every component added through the groups
        // becomes a child of the panel.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Horizontally: a 10-pixel left gap, a column of all five row labels that share one width,
        // a related gap, then a column of spinners, and a fixed 64-pixel right margin. The
        // fetch-size spinners stretch with a preferred width of 128. The two precision spinners
        // stay 47 wide and are pushed to the trailing edge by a flexible gap. The two section
        // headings sit alone in their own rows, indented 12 pixels.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGap(10,
                                                                                                                                            10,
                                                                                                                                            10).
                                                                                                   addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING,
                                                                                                                                                                                                                          false).addComponent(jNumericalValuesPrecisionLabel,
                                                                                                                                                                                                                                              GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                              GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                              Short.MAX_VALUE).addComponent(jPercentageValuesPrecisionLabel,
                                                                                                                                                                                                                                                                            GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                                                            195,
                                                                                                                                                                                                                                                                            Short.MAX_VALUE)).
                                                                                                             addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING,
                                                                                                                                                 false).addComponent(jFetchSizeForOthersLabel,
                                                                                                                                                                     GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                     GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                     Short.MAX_VALUE).
                                                                                                                     addComponent(jFetchSizeForClusteringLabel,
                                                                                                                                  GroupLayout.DEFAULT_SIZE,
                                                                                                                                  GroupLayout.DEFAULT_SIZE,
                                                                                                                                  Short.MAX_VALUE).
                                                                                                                     addComponent(jFetchSizeForARLabel,
                                                                                                                                  GroupLayout.DEFAULT_SIZE,
                                                                                                                                  148,
                                                                                                                                  Short.MAX_VALUE))).
                                                                                                   addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
                                                                                                   addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jFetchSizeARValueSpinner,
                                                                                                                                                                                   GroupLayout.Alignment.TRAILING,
                                                                                                                                                                                   GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                   128,
                                                                                                                                                                                   Short.MAX_VALUE).
                                                                                                            addComponent(jFetchSizeClusteringValueSpinner,
                                                                                                                         GroupLayout.Alignment.TRAILING,
                                                                                                                         GroupLayout.DEFAULT_SIZE,
                                                                                                                         128,
                                                                                                                         Short.MAX_VALUE).
                                                                                                            addComponent(jFetchSizeForOthersValueSpinner,
                                                                                                                         GroupLayout.Alignment.TRAILING,
                                                                                                                         GroupLayout.DEFAULT_SIZE,
                                                                                                                         128,
                                                                                                                         Short.MAX_VALUE).
                                                                                                            addGroup(GroupLayout.Alignment.TRAILING,
                                                                                                                     layout.createSequentialGroup().
                                                                                                                     addPreferredGap(LayoutStyle.ComponentPlacement.RELATED,
                                                                                                                                     GroupLayout.DEFAULT_SIZE,
                                                                                                                                     Short.MAX_VALUE).
                                                                                                                     addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jNumericalPrecisionValueSpinner,
                                                                                                                                                                                                     GroupLayout.Alignment.TRAILING,
                                                                                                                                                                                                     GroupLayout.PREFERRED_SIZE,
                                                                                                                                                                                                     47,
                                                                                                                                                                                                     GroupLayout.PREFERRED_SIZE).
                                                                                                                              addComponent(jPercentagePrecisionValueSpinner,
                                                                                                                                           GroupLayout.Alignment.TRAILING,
                                                                                                                                           GroupLayout.PREFERRED_SIZE,
                                                                                                                                           47,
                                                                                                                                           GroupLayout.PREFERRED_SIZE)))).
                                                                                                   addGap(64,
                                                                                                          64,
                                                                                                          64)).addGroup(layout.createSequentialGroup().
                                                                                                                        addGap(12,
                                                                                                                               12,
                                                                                                                               12).addComponent(jFetchSizeGroupDescription,
                                                                                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                                                                                240,
                                                                                                                                                Short.MAX_VALUE).
                                                                                                        addContainerGap(150,
                                                                                                                        Short.MAX_VALUE)).
                       addGroup(layout.createSequentialGroup().addGap(12,
                                                                      12,
                                                                      12).addComponent(jPrecisionGroupDescription,
                                                                                       GroupLayout.DEFAULT_SIZE,
                                                                                       366,
                                                                                       Short.MAX_VALUE).
                                addContainerGap(24, Short.MAX_VALUE)));
        // Vertically: precision heading, then the two precision labels stacked beside the two
        // stacked spinners, with the two stacks centered against each other rather than row by
        // row. Next come an 18-pixel gap, the fetch heading, and three baseline-aligned label and
        // spinner rows for association rules, clustering and other models. A stretchable bottom
        // gap with a preferred size of 117 follows.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(jPrecisionGroupDescription).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER).addGroup(layout.createSequentialGroup().addComponent(jPercentageValuesPrecisionLabel).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jNumericalValuesPrecisionLabel)).addGroup(layout.createSequentialGroup().addComponent(jPercentagePrecisionValueSpinner,
                                                                                                                                                                                                                                                                                                                                                                                                                                     GroupLayout.PREFERRED_SIZE,
                                                                                                                                                                                                                                                                                                                                                                                                                                     GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                                                                                                                                                                                                                     GroupLayout.PREFERRED_SIZE).
                                                                                                                                                                                                                                                                                                                                                            addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
                                                                                                                                                                                                                                                                                                                                                            addComponent(jNumericalPrecisionValueSpinner,
                                                                                                                                                                                                                                                                                                                                                                         GroupLayout.PREFERRED_SIZE,
                                                                                                                                                                                                                                                                                                                                                                         GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                                                                                                                                                         GroupLayout.PREFERRED_SIZE))).
                       addGap(18,
                              18,
                              18).addComponent(jFetchSizeGroupDescription).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jFetchSizeForARLabel).addComponent(jFetchSizeARValueSpinner,
                                                                                                                                                                                                                                                                                                                                                                    GroupLayout.PREFERRED_SIZE,
                                                                                                                                                                                                                                                                                                                                                                    GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                                                                                                                                                    GroupLayout.PREFERRED_SIZE)).
                       addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jFetchSizeClusteringValueSpinner,
                                                                                                                                                              GroupLayout.PREFERRED_SIZE,
                                                                                                                                                              GroupLayout.DEFAULT_SIZE,
                                                                                                                                                              GroupLayout.PREFERRED_SIZE).
                                                        addComponent(jFetchSizeForClusteringLabel)).
                       addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jFetchSizeForOthersValueSpinner,
                                                                                                                                                              GroupLayout.PREFERRED_SIZE,
                                                                                                                                                              GroupLayout.DEFAULT_SIZE,
                                                                                                                                                              GroupLayout.PREFERRED_SIZE).
                                                        addComponent(jFetchSizeForOthersLabel)).addContainerGap(117,
                                                                                                                Short.MAX_VALUE)));
    }


    /**
     * Runs from the constructor after initComponents. It replaces captions with ModelViewerLrb
     * strings, sets accessible names and descriptions, installs bounded number models on all five
     * spinners, and sets the help topic. It must not run before initComponents, because every
     * component it touches would still be null.
     */
    public void initRes() {
        // The heading's visible text and its accessible name come from the same key; the
        // accessible description comes from the matching key with the _ADA suffix.
        jPrecisionGroupDescription.setText(ModelViewerLrb.get("MODEL_VIEWER_PREF_PRECISION_SETTING"));
        jPrecisionGroupDescription.getAccessibleContext().setAccessibleName(ModelViewerLrb.get("MODEL_VIEWER_PREF_PRECISION_SETTING"));
        jPrecisionGroupDescription.getAccessibleContext().setAccessibleDescription(ModelViewerLrb.get("MODEL_VIEWER_PREF_PRECISION_SETTING_ADA"));
        // ResourceUtils.resSpinner receives the label, its spinner and the localized caption
        // together, so the caption is applied as a label and spinner pair.
        ResourceUtils.resSpinner(jPercentageValuesPrecisionLabel,
                                 jPercentagePrecisionValueSpinner,
                                 ModelViewerLrb.get("MODEL_VIEWER_PREF_PRECISION_PERCENTAGE_SETTING"));
        // The accessible name repeats the caption key; the _ADA key carries the longer description
        // for assistive technology.
        jPercentageValuesPrecisionLabel.getAccessibleContext().setAccessibleName(ModelViewerLrb.get("MODEL_VIEWER_PREF_PRECISION_PERCENTAGE_SETTING"));
        jPercentageValuesPrecisionLabel.getAccessibleContext().setAccessibleDescription(ModelViewerLrb.get("MODEL_VIEWER_PREF_PRECISION_PERCENTAGE_SETTING_ADA"));
        ResourceUtils.resSpinner(jNumericalValuesPrecisionLabel,
                                 jNumericalPrecisionValueSpinner,
                                 ModelViewerLrb.get("MODEL_VIEWER_PREF_PRECISION_NUMERICAL_SETTING"));
        jNumericalValuesPrecisionLabel.getAccessibleContext().setAccessibleName(ModelViewerLrb.get("MODEL_VIEWER_PREF_PRECISION_NUMERICAL_SETTING"));
        jNumericalValuesPrecisionLabel.getAccessibleContext().setAccessibleDescription(ModelViewerLrb.get("MODEL_VIEWER_PREF_PRECISION_NUMERICAL_SETTING_ADA"));
        // Percentage precision is limited to 0 through 12 in steps of 1. The starting value is the
        // cached field, 4 here, which the constructor checks against those bounds.
        jPercentagePrecisionValueSpinner.setModel(new SpinnerNumberModel(_percentagePrecisionLevel.intValue(),
                                                                         0,
                                                                         12,
                                                                         1));
        // Numerical precision uses the same 0 to 12 range and step as percentage precision.
        jNumericalPrecisionValueSpinner.setModel(new SpinnerNumberModel(_numericalPrecisionLevel.intValue(),
                                                                        0,
                                                                        12,
                                                                        1));
        // The fetch-size heading follows the same pattern as the precision heading: visible text
        // and accessible name share one key, and the description uses the _ADA key.
        jFetchSizeGroupDescription.setText(ModelViewerLrb.get("MODEL_VIEWER_PREF_FETCH_SIZE_SETTING"));
        jFetchSizeGroupDescription.getAccessibleContext().setAccessibleName(ModelViewerLrb.get("MODEL_VIEWER_PREF_FETCH_SIZE_SETTING"));
        jFetchSizeGroupDescription.getAccessibleContext().setAccessibleDescription(ModelViewerLrb.get("MODEL_VIEWER_PREF_FETCH_SIZE_SETTING_ADA"));
        ResourceUtils.resSpinner(jFetchSizeForARLabel,
                                 jFetchSizeARValueSpinner,
                                 ModelViewerLrb.get("MODEL_VIEWER_PREF_FETCH_SIZE_AR_SETTING"));
        jFetchSizeForARLabel.getAccessibleContext().setAccessibleName(ModelViewerLrb.get("MODEL_VIEWER_PREF_FETCH_SIZE_AR_SETTING"));
        jFetchSizeForARLabel.getAccessibleContext().setAccessibleDescription(ModelViewerLrb.get("MODEL_VIEWER_PREF_FETCH_SIZE_AR_SETTING_ADA"));
        ResourceUtils.resSpinner(jFetchSizeForClusteringLabel,
                                 jFetchSizeClusteringValueSpinner,
                                 ModelViewerLrb.get("MODEL_VIEWER_PREF_FETCH_SIZE_CLUSTERING_SETTING"));
        jFetchSizeForClusteringLabel.getAccessibleContext().setAccessibleName(ModelViewerLrb.get("MODEL_VIEWER_PREF_FETCH_SIZE_CLUSTERING_SETTING"));
        jFetchSizeForClusteringLabel.getAccessibleContext().setAccessibleDescription(ModelViewerLrb.get("MODEL_VIEWER_PREF_FETCH_SIZE_CLUSTERING_SETTING_ADA"));
        ResourceUtils.resSpinner(jFetchSizeForOthersLabel,
                                 jFetchSizeForOthersValueSpinner,
                                 ModelViewerLrb.get("MODEL_VIEWER_PREF_FETCH_SIZE_OTHER_MODELS_SETTING"));
        jFetchSizeForOthersLabel.getAccessibleContext().setAccessibleName(ModelViewerLrb.get("MODEL_VIEWER_PREF_FETCH_SIZE_OTHER_MODELS_SETTING"));
        jFetchSizeForOthersLabel.getAccessibleContext().setAccessibleDescription(ModelViewerLrb.get("MODEL_VIEWER_PREF_FETCH_SIZE_OTHER_MODELS_SETTING_ADA"));
        // Fetch sizes run from 1 to Integer.MAX_VALUE in steps of 100, so a fetch size of 0 or
        // less cannot be reached by the arrows. For example, from 1000 the up arrow gives 1100.
        jFetchSizeARValueSpinner.setModel(new SpinnerNumberModel(_fetchSizeARModel.intValue(),
                                                                 1,
                                                                 Integer.MAX_VALUE,
                                                                 100));
        // The step of 100 applies even to small values. For example, from the stored default of
        // 20, up gives 120. Down would give -80, which is below the minimum of 1, so
        // SpinnerNumberModel returns no previous value and the spinner stays at 20.
        jFetchSizeClusteringValueSpinner.setModel(new SpinnerNumberModel(_fetchSizeClusteringModel.intValue(),
                                                                         1,
                                                                         Integer.MAX_VALUE,
                                                                         100));
        // The other-models spinner uses the same 1 to Integer.MAX_VALUE range and step of 100.
        jFetchSizeForOthersValueSpinner.setModel(new SpinnerNumberModel(_fetchSizeOtherModels.intValue(),
                                                                        1,
                                                                        Integer.MAX_VALUE,
                                                                        100));
        // Associates this page with the help topic preferences_model_viewer through the inherited
        // setHelpID.
        setHelpID("preferences_model_viewer");
    }


    /**
     * Called last by the constructor and currently does nothing; any UI setup added here runs
     * after components, layout and models exist.
     */
    public void initUI() {
    }

    /**
     * Reads a spinner's current value as a Number. This relies on initRes having installed a
     * SpinnerNumberModel on that spinner, which makes getValue return a Number.
     */
    private Number getNumber(JSpinner spinner) {
        return ((Number)spinner.getValue());
    }

    /**
     * Fills every spinner from the stored settings when the page becomes active. For each setting
     * it first updates the cached Integer field, then pushes that value into the spinner, so the
     * field and the spinner agree afterwards.
     */
    public void onEntry(TraversableContext ctx) {
        // Settings come from the context's property storage, the same storage onExit writes to, so
        // values round-trip through one place.
        ModelViewerPreferenceSettings pref = getCoolFeaturePrefs(ctx);
        // The int returned by the getter is autoboxed into the Integer field. With nothing stored,
        // this yields 4, the getter's default.
        _percentagePrecisionLevel = pref.getPercentagePrecisionLevel();
        // Passing an Integer keeps the spinner value the same Number type the SpinnerNumberModel
        // started with.
        jPercentagePrecisionValueSpinner.setValue(_percentagePrecisionLevel);
        // With nothing stored, the numerical precision getter returns 8, which replaces the
        // field's initial 4.
        _numericalPrecisionLevel = pref.getNumericalPrecisionLevel();
        jNumericalPrecisionValueSpinner.setValue(_numericalPrecisionLevel);
        // Nothing stored yields 1000 from the getter, replacing the initial 10000 before the user
        // sees the spinner.
        _fetchSizeARModel = pref.getFetchSizeARModel();
        jFetchSizeARValueSpinner.setValue(_fetchSizeARModel);
        // The clustering getter's default of 20 replaces the initial 100 here.
        _fetchSizeClusteringModel = pref.getFetchSizeClusteringModel();
        jFetchSizeClusteringValueSpinner.setValue(_fetchSizeClusteringModel);
        _fetchSizeOtherModels = pref.getFetchSizeOtherModels();
        jFetchSizeForOthersValueSpinner.setValue(_fetchSizeOtherModels);
    }


    /**
     * Writes each spinner's current value back into the settings when the user leaves the page.
     * Only the spinners are read; the cached Integer fields are not consulted or updated, so they
     * keep whatever onEntry loaded.
     */
    public void onExit(TraversableContext ctx) {
        // This obtains a new settings wrapper over the same context storage that onEntry read
        // from.
        ModelViewerPreferenceSettings pref = getCoolFeaturePrefs(ctx);
        // A setting is written only when the spinner reports a non-null value; otherwise the
        // previously stored value is left as it was.
        Number number = getNumber(jPercentagePrecisionValueSpinner);
        if (number != null) {
            // intValue narrows the Number to int. For example, if the user stepped percentage
            // precision to 6, the key percentage_precision_level now holds 6, and the next
            // getPercentagePrecisionLevel returns 6 instead of 4.
            pref.setPercentagePrecisionLevel(number.intValue());
        }
        number = getNumber(jNumericalPrecisionValueSpinner);
        if (number != null) {
            pref.setNumericalPrecisionLevel(number.intValue());
        }
        // Fetch sizes are written the same way; each value lies between 1 and Integer.MAX_VALUE
        // because of the spinner model bounds.
        number = getNumber(jFetchSizeARValueSpinner);
        if (number != null) {
            pref.setFetchSizeARModel(number.intValue());
        }
        number = getNumber(jFetchSizeClusteringValueSpinner);
        if (number != null) {
            pref.setFetchSizeClusteringModel(number.intValue());
        }
        number = getNumber(jFetchSizeForOthersValueSpinner);
        if (number != null) {
            pref.setFetchSizeOtherModels(number.intValue());
        }
    }

    /**
     * Wraps the dialog's property storage rather than the global preferences, so onEntry and
     * onExit read and write the storage supplied by the TraversableContext.
     */
    private static ModelViewerPreferenceSettings
        getCoolFeaturePrefs(TraversableContext context) {
        // The context must supply property storage; the result is passed directly to
        // ModelViewerPreferenceSettings.getInstance.
        PropertyStorage store = context.getPropertyStorage();
        return ModelViewerPreferenceSettings.getInstance(store);
    }
}
