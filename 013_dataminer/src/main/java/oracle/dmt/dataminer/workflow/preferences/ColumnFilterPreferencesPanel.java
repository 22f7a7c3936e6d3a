/*
 * A Swing preferences page for the column filter settings: data quality limits, attribute
 * importance cut-offs, sampling technique and sample size. The constructor builds the widgets,
 * applies resource text and wires listeners. onEntry copies values from a
 * ColumnFilterPreferenceSettings view into the widgets, and onExit writes the widget state back
 * through the same view. That view stores each setting under a fixed key in a HashStructure, found
 * or created under one data key of the context's PropertyStorage. While the page is open, checkbox
 * handlers keep parent and child options consistent, and enableControls recomputes which widgets
 * are enabled.
 */
package oracle.dmt.dataminer.workflow.preferences;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;

import oracle.dmt.dataminer.DataMinerPreferenceSettings;
import oracle.dmt.dataminer.DataminerGUIPanel;
import oracle.dmt.dataminer.server.ServerConstants;
import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.dmt.dataminer.workflow.dialog.columnFilter.DialogsLrb;
import oracle.ide.config.Preferences;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.PropertyStorage;

/**
 * The panel holds no copy of the settings between calls. Each onEntry and onExit builds a fresh
 * settings view over the context's storage, so the Swing widgets are the only state kept in
 * between.
 */
public class ColumnFilterPreferencesPanel extends DefaultTraversablePanel implements DataminerGUIPanel
{
  /**
   * The order matters. initComponents must create the widgets before initRes puts them into the
   * text map and replaces the combo model, and before initUI attaches listeners to them.
   */
  public ColumnFilterPreferencesPanel() {
    initComponents();
    initRes();
    initUI();
  }

  /**
   * Sets the help topic, replaces the built-in English labels with resource-bundle text, and fills
   * the sampling-type combo.
   */
  public void initRes() {
    this.setHelpID("preferences_transforms_filter_col");
    // Each key is the localized text and each value is the component that should show it. Two
    // entries resolving to the same text would collapse into one map entry, and one component
    // would keep its built-in label.
    Map<String, JComponent> texts = new HashMap<String, JComponent>();
    texts.put( DialogsLrb.get( "COLUMN_FILTER_SETTING_DATA_QUALITY" ), jDataQualityCheckBox );
    texts.put( DialogsLrb.get( "COLUMN_FILTER_SETTING_NULL_PERCENT" ), jNullPercentCheckBox );
    texts.put( DialogsLrb.get( "COLUMN_FILTER_SETTING_UNIQUE_PERCENT" ), jUniquePercentCheckBox );
    texts.put( DialogsLrb.get( "COLUMN_FILTER_SETTING_CONSTANT_PERCENT" ), jConstantPercentCheckBox );
    texts.put( DialogsLrb.get( "COLUMN_FILTER_SETTING_ATTR_IMPORTANCE" ), jAttrImportanceCheckBox );
    texts.put( DialogsLrb.get( "COLUMN_FILTER_SETTING_ATTR_DEPENDENCY" ), jAttrDependencyCheckBox );
    texts.put( DialogsLrb.get( "COLUMN_FILTER_SETTING_AI_CUT_OFF" ), jImportanceCheckBox );
    texts.put( DialogsLrb.get( "COLUMN_FILTER_SETTING_AI_TOPN" ), jTopNCheckBox );
    texts.put( DialogsLrb.get( "COLUMN_FILTER_SETTING_SAMPLING" ), jSamplingCheckBox );
    texts.put( DialogsLrb.get( "COLUMN_FILTER_SETTING_SAMPLING_TECHNIQUE" ), jSamplingTypeLabel );
    texts.put( DialogsLrb.get( "COLUMN_FILTER_SETTING_STRATIFIED_CUTOFF" ), jStratifiedCutoffLabel );
    texts.put( DialogsLrb.get( "SAMPLING_SYSTEM" ), systemSamplingRadioButton );
    texts.put( DialogsLrb.get( "SAMPLING_USER" ), userSamplingRadioButton );
    // This is also where the two radio buttons get real captions; initComponents only gives them
    // generic texts.
    UIResourceHelper.setComponentText( texts );

    // The combo shows human-readable labels, while the stored value is the schema form. toHuman is
    // applied here and in onEntry, and toSchema in onExit and in
    // jSamplingTypeComboBoxActionPerformed, so a saved "System" round-trips through its display
    // label.
    jSamplingTypeComboBox.setModel( new DefaultComboBoxModel<String>( new String[] { ServerConstants.SamplingType.toHuman( "System" ),
      ServerConstants.SamplingType.toHuman( "Random" ),
      ServerConstants.SamplingType.toHuman( "Stratified" ) } ) );
  }

  /**
   * Runs after initRes, so the listeners and the button group attach to fully configured widgets.
   */
  public void initUI() {
    // The two automatic-option checkboxes stay hidden, but onEntry and onExit still read and write
    // their values. Their stored settings are preserved, just not editable here.
    jAutoFilterCheckBox.setVisible( false );
    jAutoRemoveCheckBox.setVisible( false );
    systemSamplingRadioButton.addActionListener( new SystemSamplingListener() );
    userSamplingRadioButton.addActionListener( new UserSamplingListener() );
    jSamplingCheckBox.addActionListener( new SamplingCheckBoxListener() );
    // Grouping makes the two sampling radio buttons mutually exclusive. Selecting one deselects
    // the other, without any code in the listeners.
    ButtonGroup buttonGroup = new ButtonGroup();
    buttonGroup.add( systemSamplingRadioButton );
    buttonGroup.add( userSamplingRadioButton );
  }

  /**
   * Derives every enabled flag from the current checkbox and radio selections without changing any
   * selection. Both onEntry and the checkbox handlers call it after adjusting selections, so it
   * must see the final selection state.
   */
  private void enableControls() {
    boolean qualityEnabled = jDataQualityCheckBox.isSelected();
    boolean attrImportEnabled = jAttrImportanceCheckBox.isSelected();

    // The three data-quality sub-options can be toggled only while Data Quality is checked.
    jNullPercentCheckBox.setEnabled( qualityEnabled );
    jUniquePercentCheckBox.setEnabled( qualityEnabled );
    jConstantPercentCheckBox.setEnabled( qualityEnabled );
    // A threshold spinner needs both its parent and its own checkbox. For example, if Data Quality
    // is on and % Nulls is off, the null spinner stays disabled.
    jNullPercentSpinner.setEnabled( qualityEnabled && jNullPercentCheckBox.isSelected() );
    jUniquePercentSpinner.setEnabled( qualityEnabled && jUniquePercentCheckBox.isSelected() );
    jConstantPercentSpinner.setEnabled( qualityEnabled && jConstantPercentCheckBox.isSelected() );

    // The same two-level rule applies to the attribute-importance group: Importance Cutoff and Top
    // N depend on Attribute Importance, and their spinners also depend on their own boxes.
    jImportanceCheckBox.setEnabled( attrImportEnabled );
    jTopNCheckBox.setEnabled( attrImportEnabled );

    jImportanceSpinner.setEnabled( attrImportEnabled && jImportanceCheckBox.isSelected() );
    jTopNSpinner.setEnabled( attrImportEnabled && jTopNCheckBox.isSelected() );
    // The sampling technique combo and the stratified cutoff spinner follow the Attribute
    // Importance box, not the Sampling box.
    jSamplingTypeComboBox.setEnabled(  attrImportEnabled );
    jStratifiedCutoffSpinner.setEnabled(  attrImportEnabled );
    jSampleSizeSpinner.setEnabled( jSamplingCheckBox.isSelected() );

    // Attribute Dependency is also gated by Attribute Importance, which overrides the
    // setEnabled(false) from initComponents.
    jAttrDependencyCheckBox.setEnabled( jAttrImportanceCheckBox.isSelected() );

    // Both sampling radio buttons follow the Sampling checkbox. SamplingCheckBoxListener repeats
    // this rule for clicks on that box.
    systemSamplingRadioButton.setEnabled( jSamplingCheckBox.isSelected() );
    userSamplingRadioButton.setEnabled( jSamplingCheckBox.isSelected() );
    // This is the last assignment to the sample-size spinner in this method, so it decides the
    // result. The spinner is enabled only when Sampling is checked and the user-defined radio
    // button is selected.
    jSampleSizeSpinner.setEnabled( jSamplingCheckBox.isSelected() && userSamplingRadioButton.isSelected() );
  }

  /**
   * Loads the stored settings into the widgets, using each getter's default when a key has never
   * been written. Because setSelected fires no ActionEvent, none of the checkbox handlers run
   * during this load. The enabled state is therefore computed explicitly at the end.
   */
  @Override
  public void onEntry( TraversableContext traversableContext ) {
    // Returns a view over the context's storage, creating the data node on first use so the
    // getters can fall back to defaults.
    ColumnFilterPreferenceSettings scs = getCoolFeaturePrefs( traversableContext );
    jAutoFilterCheckBox.setSelected( scs.getAutomaticFilter() );
    jAutoRemoveCheckBox.setSelected( scs.getAutomaticRemoveAttrs() );
    jNullPercentCheckBox.setSelected( scs.getUseNullsPercent() );
    jNullPercentSpinner.setValue( scs.getNullsPercentValue() );
    jUniquePercentCheckBox.setSelected( scs.getUseUniquePercent() );
    jUniquePercentSpinner.setValue( scs.getUniquePercentValue() );
    jConstantPercentCheckBox.setSelected( scs.getUseConstantPercent() );
    jConstantPercentSpinner.setValue( scs.getConstantPercentValue() );
    jImportanceCheckBox.setSelected( scs.getUseCuttoff() );
    jImportanceSpinner.setValue( scs.getCutOffValue() );
    jTopNCheckBox.setSelected( scs.getUseTopN() );
    jTopNSpinner.setValue( scs.getTopNValue() );
    // The stored schema value is converted to its display label. A value that matches no combo
    // item leaves the current selection in place.
    jSamplingTypeComboBox.setSelectedItem( ServerConstants.SamplingType.toHuman( scs.getSamplingType() ) );
    jStratifiedCutoffSpinner.setValue( scs.getStratifiedCutoff() );
    jSamplingCheckBox.setSelected( scs.getUseSampling() );
    jSampleSizeSpinner.setValue( scs.getSamplingNumberOfRows() );

    // Order matters. Inside a ButtonGroup, passing false does not clear a selected button, so only
    // a true value changes the selection. If both stored flags are true, the system button, set
    // last, ends up selected. With defaults (user false, system true), the system button is
    // selected.
    userSamplingRadioButton.setSelected( scs.getUserSampling() );
    systemSamplingRadioButton.setSelected(scs.getSystemSampling());

    // The parent boxes are set after their children. Since setSelected does not trigger
    // jDataQualityCheckBoxActionPerformed or jAttrImportanceCheckBoxActionPerformed, the stored
    // child states are not overwritten by the parent's value.
    jDataQualityCheckBox.setSelected( scs.getUseDataQuality() );
    // The box is loaded through getUse122AttrImportance, which defaults to true.
    // getUseOriginalAttrImportance reads the same key but defaults to false.
    jAttrImportanceCheckBox.setSelected( scs.getUse122AttrImportance() );
    jAttrDependencyCheckBox.setSelected( scs.getUseAttrDependency() );
    // Must come after every selection above, because it reads all of them.
    enableControls();
    // Called directly so the stratified cutoff row's visibility matches the loaded sampling type
    // even if the combo selection did not change. The handler never reads its event argument, so
    // null is acceptable.
    jSamplingTypeComboBoxActionPerformed( null );
  }

  /**
   * Writes every widget back to storage, including hidden and disabled ones, so a disabled option
   * keeps its last value instead of being cleared.
   */
  @Override
  public void onExit( TraversableContext traversableContext ) {
    ColumnFilterPreferenceSettings scs = getCoolFeaturePrefs( traversableContext );
    scs.setAutomaticFilter( jAutoFilterCheckBox.isSelected() );
    scs.setAutomaticRemoveAttrs( jAutoRemoveCheckBox.isSelected() );
    scs.setUseNullsPercent( jNullPercentCheckBox.isSelected() );
    // The casts rely on the spinner models. The three percent spinners and the importance spinner
    // use double models, so their values are Double. The Top N, stratified cutoff and sample-size
    // spinners use int models, so their values are Integer. Changing a model's number type would
    // make these casts throw.
    scs.setNullsPercentValue( ( Double ) jNullPercentSpinner.getValue() );
    scs.setUseUniquePercent( jUniquePercentCheckBox.isSelected() );
    scs.setUniquePercentValue( ( Double ) jUniquePercentSpinner.getValue() );
    scs.setUseConstantPercent( jConstantPercentCheckBox.isSelected() );
    scs.setConstantPercentValue( ( Double ) jConstantPercentSpinner.getValue() );
    scs.setUseCuttoff( jImportanceCheckBox.isSelected() );
    scs.setCutOffValue( ( Double ) jImportanceSpinner.getValue() );
    scs.setUseTopN( jTopNCheckBox.isSelected() );
    scs.setTopNValue( ( Integer ) jTopNSpinner.getValue() );
    // The display label is converted back to its schema form, the form that getSamplingType
    // returns and onEntry expects.
    scs.setSamplingType( ServerConstants.SamplingType.toSchema( jSamplingTypeComboBox.getSelectedItem().toString() ) );
    scs.setStratifiedCutoff( ( Integer ) jStratifiedCutoffSpinner.getValue() );
    scs.setUseSampling( jSamplingCheckBox.isSelected() );
    // Both radio flags are stored separately, so onEntry can restore whichever one is selected.
    scs.setSystemSampling( systemSamplingRadioButton.isSelected() );
    scs.setUserSampling( userSamplingRadioButton.isSelected() );
    scs.setSamplingNumberOfRows( ( Integer ) jSampleSizeSpinner.getValue() );
    scs.setUseDataQuality( jDataQualityCheckBox.isSelected() );
    // Writes the single attribute-importance key that both getUse122AttrImportance and
    // getUseOriginalAttrImportance read.
    scs.setUseAttrImportance( jAttrImportanceCheckBox.isSelected() );
    scs.setUseAttrDependency( jAttrDependencyCheckBox.isSelected() );
  }

  /**
   * Helper shared by onEntry and onExit, so both always address the same node of the context's
   * storage.
   */
  private static ColumnFilterPreferenceSettings getCoolFeaturePrefs( TraversableContext traversableContext ) {
    return ColumnFilterPreferenceSettings.getInstance( traversableContext.getPropertyStorage() );
  }

  /**
   * A typed view over one HashStructure node. Each getter returns the stored value or a fixed
   * default when the key is absent. Each setter writes the key, and each remove method deletes it
   * so the default applies again.
   */
  public static class ColumnFilterPreferenceSettings extends DataMinerPreferenceSettings
  {
    /**
     * The name of the child node in the parent storage that holds all of these keys. Renaming it
     * would make previously saved settings invisible, so every getter would fall back to its
     * default.
     */
    private static final String DATA_KEY = "oracle.dmt.dataminer.workflow.ColumnFilterPreferenceSettings";
    private static final String USER_SAMPLING_KEY = "userSampling";
    private static final String SYSTEM_SAMPLING_KEY = "systemSampling";
    /**
     * This is the default value for SamplingType, not a key name. It is the same schema value that
     * jSamplingTypeComboBoxActionPerformed compares against.
     */
    private static final String SAMPLING_TYPE = "System";
    private static final String USE_ATTRIBUTE_IMPORTANCE_KEY = "UseAttributeImportance";
    private static final String AUTOMATIC_FILTER_KEY = "AutomaticFilter";
    private static final String AUTOMATIC_REMOVE_ATTRIBUTES_KEY = "AutomaticRemoveAttributes";
    private static final String USE_DATA_QUALITY_KEY = "UseDataQuality";
    private static final String USE_ATTRIBUTE_DEPENDENCY_KEY = "UseAttributeDependency";
    private static final String USE_NULLS_PERCENT_KEY = "UseNullsPercent";
    private static final String USE_UNIQUE_PERCENT_KEY = "UseUniquePercent";
    private static final String USE_CONSTANT_PERCENT_KEY = "UseConstantPercent";
    private static final String USE_CUTTOFF_KEY = "UseCuttoff";
    private static final String USE_TOPN_KEY = "UseTopN";
    private static final String SAMPLING_TYPE_KEY = "SamplingType";
    private static final String STRATIFIED_CUTOFF_KEY = "StratifiedCutoff";

    private static final String USE_SAMPLING_KEY = "UseSampling";
    private static final String SAMPLING_NUMBER_OF_ROWS_KEY = "SamplingNumberOfRows";
    private static final String NULLS_PERCENT_KEY = "NullsPercent";
    private static final String UNIQUE_PERCENT_KEY = "UniquePercent";
    private static final String CONSTANT_PERCENT_KEY = "ConstantPercent";
    private static final String CUT_OFF_KEY = "CutOff";
    private static final String TOPN_KEY = "TopN";

    /**
     * Defaults returned by the getters when a key has never been written. With an empty store, the
     * page opens with Data Quality, its three thresholds, Attribute Importance, Cutoff, Top N and
     * Sampling all checked.
     */
    private static final boolean _AUTO_FILTER = false;
    private static final boolean _AUTO_REMOVE_ATTRS = true;
    private static final boolean _USE_DATA_QUALITY = true;
    /**
     * The 122 and original importance defaults differ on purpose: they describe the same stored
     * key and matter only when that key is absent.
     */
    private static final boolean _USE_122_ATTR_IMPORTANCE = true;
    private static final boolean _USE_ORIGINAL_ATTR_IMPORTANCE = false;
    private static final boolean _USE_ATTR_DEPENDENCY = false;
    private static final boolean _USE_NULLS_PERCENT = true;
    private static final boolean _USE_UNIQUE_PERCENT = true;
    private static final boolean _USE_CONSTANT_PERCENT = true;
    private static final boolean _USE_CUT_OFF = true;
    private static final boolean _USE_TOP_N = true;

    private static final boolean _USE_SAMPLING = true;

    /**
     * The percent defaults are on the 0–100 scale used by the three percent spinners. The cut-off
     * default of 0.0 lies within the importance spinner's range of 0 to 1.
     */
    private static final double _NULLS_PERCENT = 95.;
    private static final double _UNIQUE_PERCENT = 95.;
    private static final double _CONSTANT_PERCENT = 95.;
    private static final double _CUT_OFF = 0.;
    private static final int _TOP_N = 100;
    private static final int _STRATIFIED_CUTOFF = 10;

    /**
     * The default row count overrides the sample-size spinner's initial value of 2000 as soon as
     * onEntry runs.
     */
    private static final int _NUMBER_OF_ROWS = 10000;

    /**
     * Uses the global preference store instead of a panel context, for callers outside the
     * preferences dialog.
     */
    public static ColumnFilterPreferenceSettings getInstance() {
      return getInstance( Preferences.getPreferences() );
    }

    /**
     * Private, so instances are only created through getInstance, which supplies the
     * found-or-created node.
     */
    private ColumnFilterPreferenceSettings( HashStructure hashStructure ) {
      super(hashStructure);
    }

    /**
     * Each call returns a new wrapper over the same underlying node. Two instances from the same
     * parent therefore see each other's writes.
     */
    public static ColumnFilterPreferenceSettings getInstance( PropertyStorage parent ) {
      return new ColumnFilterPreferenceSettings(findOrCreate(parent, DATA_KEY));
    }

    public void setAutomaticFilter( boolean value ) {
      // The literal here matches AUTOMATIC_FILTER_KEY but does not use it. Renaming the constant
      // alone would split reads and writes across two keys.
      this._hash.putBoolean("AutomaticFilter", value);
    }

    public boolean getAutomaticFilter(){
      // Reads through the same literal as the setter and defaults to false when the key is absent.
      return this._hash.getBoolean("AutomaticFilter", _AUTO_FILTER);
    }

    public void setAutomaticRemoveAttrs( boolean value ) {
      // Like the automatic-filter methods, this setter uses a literal equal to
      // AUTOMATIC_REMOVE_ATTRIBUTES_KEY, while the getter below uses the constant. The two must
      // stay equal.
      this._hash.putBoolean("AutomaticRemoveAttributes", value);
    }

    public boolean getAutomaticRemoveAttrs(){
      return this._hash.getBoolean( AUTOMATIC_REMOVE_ATTRIBUTES_KEY, _AUTO_REMOVE_ATTRS );
    }

    public boolean getUseDataQuality(){
      // The literal equals USE_DATA_QUALITY_KEY, and the setter below uses the same text.
      return this._hash.getBoolean("UseDataQuality", _USE_DATA_QUALITY);
    }

    public void setUseDataQuality( boolean value ) {
      this._hash.putBoolean("UseDataQuality", value);
    }

    /**
     * Returns the stored flag, or true when the key is absent.
     */
    public boolean getUse122AttrImportance(){
      return this._hash.getBoolean( USE_ATTRIBUTE_IMPORTANCE_KEY, _USE_122_ATTR_IMPORTANCE);
    }

    /**
     * Same key as getUse122AttrImportance, but this returns false when the key is absent. Once a
     * value has been saved, both methods return the same result.
     */
    public boolean getUseOriginalAttrImportance() {
      return this._hash.getBoolean( USE_ATTRIBUTE_IMPORTANCE_KEY, _USE_ORIGINAL_ATTR_IMPORTANCE );
    }

    /**
     * A single setter serves both attribute-importance getters.
     */
    public void setUseAttrImportance( boolean value ) {
      this._hash.putBoolean( USE_ATTRIBUTE_IMPORTANCE_KEY, value);
    }

    public boolean getUseAttrDependency() {
      return this._hash.getBoolean( USE_ATTRIBUTE_DEPENDENCY_KEY, _USE_ATTR_DEPENDENCY );
    }

    public void setUseAttrDependency( boolean value ) {
      this._hash.putBoolean( USE_ATTRIBUTE_DEPENDENCY_KEY, value );
    }

    public boolean getUseNullsPercent() {
      return this._hash.getBoolean( USE_NULLS_PERCENT_KEY, _USE_NULLS_PERCENT );
    }

    public void setUseNullsPercent( boolean value ) {
      this._hash.putBoolean( USE_NULLS_PERCENT_KEY, value );
    }

    public boolean getUseUniquePercent() {
      return this._hash.getBoolean( USE_UNIQUE_PERCENT_KEY, _USE_UNIQUE_PERCENT );
    }

    public void setUseUniquePercent( boolean value ) {
      this._hash.putBoolean( USE_UNIQUE_PERCENT_KEY, value );
    }

    public boolean getUseConstantPercent() {
      return this._hash.getBoolean( USE_CONSTANT_PERCENT_KEY, _USE_CONSTANT_PERCENT );
    }

    public void setUseConstantPercent( boolean value ) {
      this._hash.putBoolean( USE_CONSTANT_PERCENT_KEY, value );
    }


    public boolean getUseCuttoff() {
      return this._hash.getBoolean( USE_CUTTOFF_KEY, _USE_CUT_OFF );
    }

    public void setUseCuttoff( boolean value ) {
      this._hash.putBoolean( USE_CUTTOFF_KEY, value );
    }

    public boolean getUseTopN() {
      return this._hash.getBoolean( USE_TOPN_KEY, _USE_TOP_N );
    }

    public void setUseTopN( boolean value ) {
      this._hash.putBoolean( USE_TOPN_KEY, value );
    }

    /**
     * Returns the schema form. When nothing is stored, it returns "System".
     */
    public String getSamplingType(){
      return this._hash.getString( SAMPLING_TYPE_KEY, SAMPLING_TYPE );
    }

    public void setSamplingType( String value ) {
      this._hash.putString( SAMPLING_TYPE_KEY, value );
    }

    /**
     * Unlike the other numeric settings, this one has no remove method, so once written it cannot
     * be reset to 10 through this class.
     */
    public int getStratifiedCutoff(){
      return this._hash.getInt( STRATIFIED_CUTOFF_KEY, _STRATIFIED_CUTOFF );
    }

    public void setStratifiedCutoff( int value ) {
      this._hash.putInt( STRATIFIED_CUTOFF_KEY, value );
    }

    public boolean getUseSampling() {
      return this._hash.getBoolean( USE_SAMPLING_KEY, _USE_SAMPLING );
    }
    public void setUseSampling( boolean value ) {
      this._hash.putBoolean( USE_SAMPLING_KEY, value );
    }
    /**
     * Defaults to 10000 rows. For example, after removeSamplingNumberOfRows, this returns 10000
     * again.
     */
    public int getSamplingNumberOfRows() {
      return this._hash.getInt( SAMPLING_NUMBER_OF_ROWS_KEY, _NUMBER_OF_ROWS );
    }

    public void setSamplingNumberOfRows( int value ) {
      this._hash.putInt( SAMPLING_NUMBER_OF_ROWS_KEY, value );
    }

    /**
     * Deleting the key rather than writing a value lets the getter's default take effect on the
     * next read.
     */
    public void removeSamplingNumberOfRows() {
      this._hash.remove( SAMPLING_NUMBER_OF_ROWS_KEY );
    }

    public double getNullsPercentValue() {
      return this._hash.getDouble( NULLS_PERCENT_KEY, _NULLS_PERCENT );
    }

    public void setNullsPercentValue( double value ) {
      this._hash.putDouble( NULLS_PERCENT_KEY, value );
    }

    /**
     * The remove methods for the percent, cut-off and Top N values work the same way: the next
     * getter call returns 95.0, 95.0, 95.0, 0.0 or 100 respectively.
     */
    public void removeNullsPercentValue() {
      this._hash.remove( NULLS_PERCENT_KEY );
    }

    public double getUniquePercentValue() {
      return this._hash.getDouble( UNIQUE_PERCENT_KEY, _UNIQUE_PERCENT );
    }

    public void setUniquePercentValue( double value ) {
      this._hash.putDouble( UNIQUE_PERCENT_KEY, value );
    }

    public void removeUniquePercentValue() {
      this._hash.remove( UNIQUE_PERCENT_KEY );
    }

    public double getConstantPercentValue() {
      return this._hash.getDouble( CONSTANT_PERCENT_KEY, _CONSTANT_PERCENT );
    }

    public void setConstantPercentValue( double value ) {
      this._hash.putDouble( CONSTANT_PERCENT_KEY, value );
    }

    public void removeConstantPercentValue() {
      this._hash.remove( CONSTANT_PERCENT_KEY );
    }

    public double getCutOffValue() {
      return this._hash.getDouble( CUT_OFF_KEY, _CUT_OFF );
    }

    public void setCutOffValue(double value) {
      this._hash.putDouble( CUT_OFF_KEY, value );
    }

    public void removeCutOffValue() {
      this._hash.remove( CUT_OFF_KEY );
    }

    public int getTopNValue() {
      return this._hash.getInt( TOPN_KEY, _TOP_N );
    }

    public void setTopNValue( int value ) {
      this._hash.putInt( TOPN_KEY, value );
    }

    public void removeTopNValue() {
      this._hash.remove( TOPN_KEY );
    }


    /**
     * The user and system sampling flags are independent keys. This class does not enforce that
     * only one is true; the panel's button group does that on screen.
     */
    public void setUserSampling( boolean value ) {
      this._hash.putBoolean( USER_SAMPLING_KEY, value );
    }

    /**
     * Defaults to false, while the system flag defaults to true, so a fresh store selects system
     * sampling.
     */
    public boolean getUserSampling(){
      return this._hash.getBoolean(USER_SAMPLING_KEY, false);
    }

    public void removeUserSampling() {
      this._hash.remove( USER_SAMPLING_KEY );
    }

    public void setSystemSampling( boolean value ) {
      this._hash.putBoolean( SYSTEM_SAMPLING_KEY, value );
    }

    /**
     * Returns true when the key is absent.
     */
    public boolean getSystemSampling(){
      return this._hash.getBoolean(SYSTEM_SAMPLING_KEY, true);
    }

    public void removeSystemSampling() {
      this._hash.remove( SYSTEM_SAMPLING_KEY );
    }
  }

  /**
   * Creates every widget with fixed English texts and spinner models, wires the checkbox and combo
   * handlers, and lays everything out with a GroupLayout. initRes later replaces the texts and the
   * combo model.
   */
  private void initComponents() {
    jStratifiedCutoffLabel = new JLabel();
    jSamplingTypeComboBox = new JComboBox<String>();
    jSamplingTypeLabel = new JLabel();
    jAutoFilterCheckBox = new JCheckBox();
    jAutoRemoveCheckBox = new JCheckBox();
    jDataQualityCheckBox = new JCheckBox();
    jNullPercentCheckBox = new JCheckBox();
    jNullPercentSpinner = new JSpinner();
    jUniquePercentCheckBox = new JCheckBox();
    jUniquePercentSpinner = new JSpinner();
    jConstantPercentCheckBox = new JCheckBox();
    jConstantPercentSpinner = new JSpinner();
    jAttrImportanceCheckBox = new JCheckBox();
    jImportanceCheckBox = new JCheckBox();
    jImportanceSpinner = new JSpinner();
    jTopNCheckBox = new JCheckBox();
    jTopNSpinner = new JSpinner();
    jSamplingCheckBox = new JCheckBox();
    jSampleSizeSpinner = new JSpinner();
    jStratifiedCutoffSpinner = new JSpinner();
    jAttrDependencyCheckBox = new JCheckBox();
    systemSamplingRadioButton = new JRadioButton();
    userSamplingRadioButton = new JRadioButton();

    // These texts are replaced by resource text in initRes; setName gives each widget a stable
    // identifier.
    jStratifiedCutoffLabel.setText("Stratified Cutoff");
    jStratifiedCutoffLabel.setName("jStratifiedCutoffLabel");

    jSamplingTypeComboBox.setName("jSamplingTypeComboBox");
    // This listener stays attached when initRes replaces the model, so later selection changes
    // still update the stratified cutoff row.
    jSamplingTypeComboBox.addActionListener(new ActionListener() {
      public void actionPerformed( ActionEvent e) {
        jSamplingTypeComboBoxActionPerformed(e);
      }
    });

    jSamplingTypeLabel.setText("Sampling Technique:");
    jSamplingTypeLabel.setName("jSamplingTypeLabel");

    jAutoFilterCheckBox.setText("Automatic Filterings");
    jAutoFilterCheckBox.setName("jAutoFilterCheckBox");
    jAutoFilterCheckBox.setOpaque(false);

    jAutoRemoveCheckBox.setText("Remove Missing Input Automatically");
    jAutoRemoveCheckBox.setName("jAutoRemoveCheckBox");
    jAutoRemoveCheckBox.setOpaque(false);

    jDataQualityCheckBox.setText("Data Quality");
    jDataQualityCheckBox.setName("jDataQualityCheckBox");
    jDataQualityCheckBox.addActionListener(new ActionListener() {
      public void actionPerformed( ActionEvent e) {
        jDataQualityCheckBoxActionPerformed(e);
      }
    });

    jNullPercentCheckBox.setText("% Nulls less than or equal");
    jNullPercentCheckBox.setName("jNullPercentCheckBox");
    jNullPercentCheckBox.addActionListener(new ActionListener() {
      public void actionPerformed( ActionEvent e) {
        jNullPercentCheckBoxActionPerformed(e);
      }
    });

    // The percent spinners use double models from 0 to 100 in steps of 5. Their Double values are
    // what onExit casts.
    jNullPercentSpinner.setModel(new SpinnerNumberModel(95.0, 0.0, 100.0, 5.0));
    jNullPercentSpinner.setName("jNullPercentSpinner");

    jUniquePercentCheckBox.setText("% Unique less than or equal");
    jUniquePercentCheckBox.setName("jUniquePercentCheckBox");
    jUniquePercentCheckBox.addActionListener(new ActionListener() {
      public void actionPerformed( ActionEvent e) {
        jUniquePercentCheckBoxActionPerformed(e);
      }
    });

    jUniquePercentSpinner.setModel(new SpinnerNumberModel(95.0, 0.0, 100.0, 5.0));
    jUniquePercentSpinner.setName("jUniquePercentSpinner");

    jConstantPercentCheckBox.setText("% Constant less than or equal");
    jConstantPercentCheckBox.setName("jConstantPercentCheckBox");
    jConstantPercentCheckBox.addActionListener(new ActionListener() {
      public void actionPerformed( ActionEvent e) {
        jConstantPercentCheckBoxActionPerformed(e);
      }
    });

    jConstantPercentSpinner.setModel(new SpinnerNumberModel(95.0, 0.0, 100.0, 5.0));
    jConstantPercentSpinner.setName("jConstantPercentSpinner");

    jAttrImportanceCheckBox.setText("Attribute Importance");
    jAttrImportanceCheckBox.setName("jAttrImportanceCheckBox");
    jAttrImportanceCheckBox.addActionListener(new ActionListener() {
      public void actionPerformed( ActionEvent e) {
        jAttrImportanceCheckBoxActionPerformed(e);
      }
    });

    jImportanceCheckBox.setText("Importance Cutoff");
    jImportanceCheckBox.setName("jImportanceCheckBox");
    jImportanceCheckBox.addActionListener(new ActionListener() {
      public void actionPerformed( ActionEvent e) {
        jImportanceCheckBoxActionPerformed(e);
      }
    });

    // The importance cut-off uses the range 0 to 1 in steps of 0.1, a different scale from the
    // percent spinners.
    jImportanceSpinner.setModel(new SpinnerNumberModel(0.1, 0.0, 1.0, 0.1));
    jImportanceSpinner.setName("jImportanceSpinner");

    jTopNCheckBox.setText("Top N");
    jTopNCheckBox.setName("jTopNCheckBox");
    jTopNCheckBox.addActionListener(new ActionListener() {
      public void actionPerformed( ActionEvent e) {
        jTopNCheckBoxActionPerformed(e);
      }
    });

    // Top N has a minimum of 1 and no maximum. Its Integer value is read in onExit.
    jTopNSpinner.setModel(new SpinnerNumberModel(10, 1, null, 1));
    jTopNSpinner.setName("jTopNSpinner");

    jSamplingCheckBox.setText("Sampling");
    jSamplingCheckBox.setName("jSamplingCheckBox");

    // The sample size has a minimum of 1 and no upper bound. Each arrow click moves it by 1000.
    jSampleSizeSpinner.setModel(new SpinnerNumberModel(2000, 1, null, 1000));
    jSampleSizeSpinner.setName("jSampleSizeSpinner");

    // The stratified cutoff has neither a minimum nor a maximum, so any int, including zero or a
    // negative value, can be entered and stored.
    jStratifiedCutoffSpinner.setModel(new SpinnerNumberModel(10,  null, null, 1));
    jStratifiedCutoffSpinner.setName("jStratifiedCutoffSpinner");

    jAttrDependencyCheckBox.setText("Attribute Dependency");
    // Starts disabled. The first enableControls call, in onEntry, sets its real state from
    // Attribute Importance.
    jAttrDependencyCheckBox.setEnabled(false);
    jAttrDependencyCheckBox.setName("jAttrDependencyCheckBox");
    jAttrDependencyCheckBox.setOpaque(false);

    // The radio captions are generic here; initRes supplies the displayed text through the text
    // map.
    systemSamplingRadioButton.setText("jRadioButton1");
    systemSamplingRadioButton.setName("systemSamplingRadioButton");

    userSamplingRadioButton.setText("jRadioButton2");
    userSamplingRadioButton.setName("userSamplingRadioButton");

    // The horizontal axis has two tiers. Group checkboxes sit at the left margin, and sub-options
    // are indented by a 21-pixel gap, with each checkbox 184 wide and each spinner 170 wide. The
    // sampling-type and stratified rows right-align their labels and push their 170-wide controls
    // to the far edge.
    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    // Passing false to the indented parallel group keeps its children at their preferred widths
    // instead of stretching them to the group width.
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(jAutoFilterCheckBox, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jSamplingCheckBox, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(layout.createSequentialGroup()
                                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(jAutoRemoveCheckBox, GroupLayout.PREFERRED_SIZE, 242, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(jDataQualityCheckBox, GroupLayout.PREFERRED_SIZE, 170, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(jAttrImportanceCheckBox, GroupLayout.PREFERRED_SIZE, 169, GroupLayout.PREFERRED_SIZE)
                                                        .addGroup(layout.createSequentialGroup()
                                                                    .addGap(21, 21, 21)
                                                                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                                                .addGroup(layout.createSequentialGroup()
                                                                                            .addComponent(jImportanceCheckBox, GroupLayout.PREFERRED_SIZE, 184, GroupLayout.PREFERRED_SIZE)
                                                                                            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                                                            .addComponent(jImportanceSpinner, GroupLayout.PREFERRED_SIZE, 170, GroupLayout.PREFERRED_SIZE))
                                                                                .addComponent(systemSamplingRadioButton)
                                                                                .addGroup(layout.createSequentialGroup()
                                                                                            .addComponent(userSamplingRadioButton)
                                                                                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                                            .addComponent(jSampleSizeSpinner, GroupLayout.PREFERRED_SIZE, 170, GroupLayout.PREFERRED_SIZE))
                                                                                .addGroup(layout.createSequentialGroup()
                                                                                            .addComponent(jUniquePercentCheckBox, GroupLayout.PREFERRED_SIZE, 184, GroupLayout.PREFERRED_SIZE)
                                                                                            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                                                            .addComponent(jUniquePercentSpinner, GroupLayout.PREFERRED_SIZE, 170, GroupLayout.PREFERRED_SIZE))
                                                                                .addGroup(layout.createSequentialGroup()
                                                                                            .addComponent(jConstantPercentCheckBox, GroupLayout.PREFERRED_SIZE, 184, GroupLayout.PREFERRED_SIZE)
                                                                                            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                                                            .addComponent(jConstantPercentSpinner, GroupLayout.PREFERRED_SIZE, 170, GroupLayout.PREFERRED_SIZE))
                                                                                .addGroup(layout.createSequentialGroup()
                                                                                            .addComponent(jNullPercentCheckBox, GroupLayout.PREFERRED_SIZE, 184, GroupLayout.PREFERRED_SIZE)
                                                                                            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                                                            .addComponent(jNullPercentSpinner, GroupLayout.PREFERRED_SIZE, 170, GroupLayout.PREFERRED_SIZE))
                                                                                .addGroup(layout.createSequentialGroup()
                                                                                            .addComponent(jTopNCheckBox, GroupLayout.PREFERRED_SIZE, 184, GroupLayout.PREFERRED_SIZE)
                                                                                            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                                                            .addComponent(jTopNSpinner, GroupLayout.PREFERRED_SIZE, 170, GroupLayout.PREFERRED_SIZE))))
                                                        .addComponent(jAttrDependencyCheckBox)
                                                        .addGroup(layout.createSequentialGroup()
                                                                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                                                                .addComponent(jSamplingTypeLabel)
                                                                                .addComponent(jStratifiedCutoffLabel))
                                                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                                .addComponent(jSamplingTypeComboBox, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 170, GroupLayout.PREFERRED_SIZE)
                                                                                .addComponent(jStratifiedCutoffSpinner, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 170, GroupLayout.PREFERRED_SIZE))))
                                .addGap(0, 0, Short.MAX_VALUE)))
                    .addContainerGap())
    );
    // The vertical axis stacks the rows top to bottom in this order: the automatic options, the
    // data quality block, the attribute-importance block, sampling type, stratified cutoff, then
    // the sampling block. Baseline groups keep each checkbox aligned with its spinner on the same
    // text line.
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jAutoFilterCheckBox)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(jAutoRemoveCheckBox)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(jDataQualityCheckBox)
                    .addGap(4, 4, 4)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jNullPercentCheckBox)
                                .addComponent(jNullPercentSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jUniquePercentCheckBox)
                                .addComponent(jUniquePercentSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jConstantPercentCheckBox)
                                .addComponent(jConstantPercentSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                    .addComponent(jAttrImportanceCheckBox)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jImportanceCheckBox)
                                .addComponent(jImportanceSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jTopNCheckBox)
                                .addComponent(jTopNSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(jAttrDependencyCheckBox)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jSamplingTypeLabel)
                                .addComponent(jSamplingTypeComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jStratifiedCutoffLabel)
                                .addComponent(jStratifiedCutoffSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                    .addComponent(jSamplingCheckBox)
                    .addGap(6, 6, 6)
                    .addComponent(systemSamplingRadioButton)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(userSamplingRadioButton)
                                .addComponent(jSampleSizeSpinner))
                    .addContainerGap(12, Short.MAX_VALUE))
    );
  }

  /**
   * Checking or unchecking Data Quality forces all three sub-options to the same state. For
   * example, checking it after all three were cleared selects null, unique and constant again and
   * enables their spinners.
   */
  private void jDataQualityCheckBoxActionPerformed(ActionEvent e) {
    this.jNullPercentCheckBox.setSelected(this.jDataQualityCheckBox.isSelected());
    this.jUniquePercentCheckBox.setSelected(this.jDataQualityCheckBox.isSelected());
    this.jConstantPercentCheckBox.setSelected(this.jDataQualityCheckBox.isSelected());
    enableControls();
  }

  /**
   * Attribute Importance pushes its state to Importance Cutoff, Top N and Attribute Dependency
   * alike.
   */
  private void jAttrImportanceCheckBoxActionPerformed(ActionEvent e) {
    this.jImportanceCheckBox.setSelected(this.jAttrImportanceCheckBox.isSelected());
    this.jTopNCheckBox.setSelected(this.jAttrImportanceCheckBox.isSelected());
    this.jAttrDependencyCheckBox.setSelected(this.jAttrImportanceCheckBox.isSelected());
    enableControls();
  }

  /**
   * When the last of the three data-quality sub-options is cleared, the parent is cleared too. For
   * example, with only % Nulls checked, unchecking it also unchecks Data Quality. Checking a
   * sub-option never re-checks the parent, but the sub-options are disabled whenever the parent is
   * off.
   */
  private void jNullPercentCheckBoxActionPerformed(ActionEvent e) {
    if(!this.jNullPercentCheckBox.isSelected() && !this.jUniquePercentCheckBox.isSelected() && !this.jConstantPercentCheckBox.isSelected()) {
      this.jDataQualityCheckBox.setSelected(false);
    }
    enableControls();
  }

  /**
   * Same rule as the null-percent handler; any of the three boxes can be the last one cleared.
   */
  private void jUniquePercentCheckBoxActionPerformed(ActionEvent e) {
    if(!this.jNullPercentCheckBox.isSelected() && !this.jUniquePercentCheckBox.isSelected() && !this.jConstantPercentCheckBox.isSelected()) {
      this.jDataQualityCheckBox.setSelected(false);
    }
    enableControls();
  }

  /**
   * Same rule again for the constant-percent box.
   */
  private void jConstantPercentCheckBoxActionPerformed(ActionEvent e) {
    if(!this.jNullPercentCheckBox.isSelected() && !this.jUniquePercentCheckBox.isSelected() && !this.jConstantPercentCheckBox.isSelected()) {
      this.jDataQualityCheckBox.setSelected(false);
    }
    enableControls();
  }

  /**
   * Attribute Importance is cleared only when both Cutoff and Top N are unchecked. Attribute
   * Dependency is not part of this check.
   */
  private void jImportanceCheckBoxActionPerformed(ActionEvent e) {
    if(!this.jImportanceCheckBox.isSelected() && !this.jTopNCheckBox.isSelected()) {
      this.jAttrImportanceCheckBox.setSelected(false);
    }
    enableControls();
  }

  /**
   * Mirrors the importance-cutoff handler, so clearing whichever of the two boxes is unchecked
   * last clears the parent.
   */
  private void jTopNCheckBoxActionPerformed(ActionEvent e) {
    if(!this.jImportanceCheckBox.isSelected() && !this.jTopNCheckBox.isSelected()) {
      this.jAttrImportanceCheckBox.setSelected(false);
    }
    enableControls();
  }

  /**
   * Ignores its event, which is why onEntry can pass null. It reads the current combo label and
   * converts it to schema form before comparing.
   */
  private void jSamplingTypeComboBoxActionPerformed(ActionEvent e) {
    String samplingType = this.jSamplingTypeComboBox.getSelectedItem().toString();
    boolean enabled = false;

    // The stratified cutoff label and spinner are shown only when the selection maps to "System"
    // and are hidden for every other technique. The spinner's stored value is kept either way,
    // since onExit still saves it.
    if("System".equals( ServerConstants.SamplingType.toSchema( samplingType ) ))
      enabled = true;

    this.jStratifiedCutoffLabel.setVisible(enabled);
    this.jStratifiedCutoffSpinner.setVisible(enabled);
  }

  /**
   * Fires only when the user selects the system button, and then disables the row-count spinner.
   * It does not call enableControls.
   */
  private class SystemSamplingListener
    implements ActionListener
  {
    @Override
    public void actionPerformed( ActionEvent e )
    {
      jSampleSizeSpinner.setEnabled(false);
    }
  }

  /**
   * Fires only when the user selects the user button. The radio is enabled only while Sampling is
   * checked, so this agrees with the rule in enableControls.
   */
  private class UserSamplingListener
    implements ActionListener
  {
    @Override
    public void actionPerformed( ActionEvent e )
    {
      jSampleSizeSpinner.setEnabled(true);
    }
  }

  /**
   * Applies the sampling rules from enableControls, and only those, when the Sampling box is
   * clicked.
   */
  private class SamplingCheckBoxListener
    implements ActionListener
  {
    @Override
    public void actionPerformed( ActionEvent e )
    {
      systemSamplingRadioButton.setEnabled(jSamplingCheckBox.isSelected());
      userSamplingRadioButton.setEnabled(jSamplingCheckBox.isSelected());
      // The sample-size spinner is enabled only when Sampling is checked and the user-defined
      // button is selected. For example, unchecking Sampling disables it even if the user button
      // stays selected.
      jSampleSizeSpinner.setEnabled(jSamplingCheckBox.isSelected() && userSamplingRadioButton.isSelected());
    }
  }

  /**
   * Every widget is created in initComponents. Any field used by initRes, initUI or a listener
   * must be assigned there first.
   */
  private JLabel jStratifiedCutoffLabel;
  /**
   * This is a raw JComboBox. Items are read through getSelectedItem().toString(), so any element
   * type with a matching toString would work.
   */
  private JComboBox jSamplingTypeComboBox;
  private JLabel jSamplingTypeLabel;
  private JCheckBox jAutoFilterCheckBox;
  private JCheckBox jAutoRemoveCheckBox;
  private JCheckBox jDataQualityCheckBox;
  private JCheckBox jNullPercentCheckBox;
  private JSpinner jNullPercentSpinner;
  private JCheckBox jUniquePercentCheckBox;
  private JSpinner jUniquePercentSpinner;
  private JCheckBox jConstantPercentCheckBox;
  private JSpinner jConstantPercentSpinner;
  private JCheckBox jAttrImportanceCheckBox;
  private JCheckBox jImportanceCheckBox;
  private JSpinner jImportanceSpinner;
  private JCheckBox jTopNCheckBox;
  private JSpinner jTopNSpinner;
  private JCheckBox jSamplingCheckBox;
  private JSpinner jSampleSizeSpinner;
  private JSpinner jStratifiedCutoffSpinner;
  private JCheckBox jAttrDependencyCheckBox;
  private JRadioButton systemSamplingRadioButton;
  private JRadioButton userSamplingRadioButton;
}
