/*
 * Builds a preferences page where the user picks how cached data is sampled: a type (random with a
 * seed, or top N) and a size (a row count or a percent). Each choice is a combo box that switches
 * a CardLayout panel holding the matching sub-panel. onEntry loads stored settings into the
 * widgets. stateChanged records slider and spinner edits into fields. onExit writes the current
 * selections back to the same PropertyStorage. The shared _bAdjusting flag keeps the type combo's
 * listener from acting while code, rather than the user, changes the selection.
 */
package oracle.dmt.dataminer.workflow.preferences;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigInteger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.dmt.dataminer.workflow.inspect.CachePIComponentPanelSamplingTypeTopN;
import oracle.dmt.dataminer.workflow.inspect.CachePIComponentPanelSubPanelSamplingSizePercent;
import oracle.dmt.dataminer.workflow.inspect.PropertyLrb;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.data.PropertyStorage;

/**
 * It passes itself to the sub-panel constructors in initLayout, and change events that reach
 * stateChanged update the cached seed, row count and percent.
 */
public class SamplingPanel extends DefaultTraversablePanel implements ChangeListener{

  /**
   * The init steps must run in this order. initLayout casts the CardLayout that initComponents
   * installs, and initUI replaces the placeholder combo models and attaches listeners only after
   * the cards exist.
   */
  public SamplingPanel() {
    super();
    
    initComponents();
    initRes();
    initLayout();
    initUI();
  }

  private void initComponents() {
    jLblSampling = new JLabel();
    jCmbSampling = new JComboBox<String>();
    jPanelSamplingType = new JPanel();
    jLblSize = new JLabel();
    jCmbSize = new JComboBox<String>();
    jPanelSamplingSize = new JPanel();

    jLblSampling.setText("Sampling Type:");

    // These entries are placeholders; initUI swaps in the localized sampling type names, and
    // jCmbSize gets the same treatment.
    jCmbSampling.setModel(new DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

    jPanelSamplingType.setLayout(new CardLayout());

    jLblSize.setText("Sampling Size:");

    jCmbSize.setModel(new DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

    jPanelSamplingSize.setLayout(new CardLayout());

    // The layout has two rows, each a label and combo followed by its card panel. The combos start
    // 19 pixels in and the card panels 37 pixels in.
    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(layout.createSequentialGroup()
          .addGap(37, 37, 37)
          .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanelSamplingSize, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 294, GroupLayout.PREFERRED_SIZE)
            .addComponent(jPanelSamplingType, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 293, GroupLayout.PREFERRED_SIZE))
          .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        .addGroup(layout.createSequentialGroup()
          .addGap(19, 19, 19)
          .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
            .addGroup(layout.createSequentialGroup()
              .addComponent(jLblSize)
              .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
              .addComponent(jCmbSize, GroupLayout.PREFERRED_SIZE, 221, GroupLayout.PREFERRED_SIZE))
            .addGroup(layout.createSequentialGroup()
              .addComponent(jLblSampling)
              .addGap(18, 18, 18)
              .addComponent(jCmbSampling, GroupLayout.PREFERRED_SIZE, 216, GroupLayout.PREFERRED_SIZE)))
          .addContainerGap())
    );

    // Linking gives both combos the larger preferred width (221 against 216, so 221) and both card
    // panels 294.
    layout.linkSize(SwingConstants.HORIZONTAL, new Component[] { jCmbSampling, jCmbSize });
    layout.linkSize(SwingConstants.HORIZONTAL, new Component[] { jPanelSamplingSize, jPanelSamplingType });

    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(layout.createSequentialGroup()
          .addContainerGap()
          .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(jLblSampling)
            .addComponent(jCmbSampling, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
          .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
          .addComponent(jPanelSamplingType, GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE)
          .addGap(11, 11, 11)
          .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(jLblSize)
            .addComponent(jCmbSize, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
          .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
          .addComponent(jPanelSamplingSize, GroupLayout.PREFERRED_SIZE, 58, GroupLayout.PREFERRED_SIZE)
          .addContainerGap(110, Short.MAX_VALUE))
    );

    // Vertically the type card asks for 48 and the size card for 58; once linked, both become 58
    // tall.
    layout.linkSize(SwingConstants.VERTICAL, new Component[] { jPanelSamplingSize, jPanelSamplingType });
  }

  private JComboBox jCmbSampling;
  private JComboBox jCmbSize;
  private JLabel jLblSampling;
  private JLabel jLblSize;
  private JPanel jPanelSamplingSize;
  private JPanel jPanelSamplingType;
  
  /**
   * These localized names serve as combo entries, as CardLayout card keys and as spinner component
   * names matched in stateChanged, so the four values must stay distinct.
   */
  private static final String RANDOM = PropertyLrb.get("PI_ATTRIBUTES_CACHE_GROUP_SAMPLING_TYPE_RANDOM");
  private static final String TOP_N = PropertyLrb.get("PI_ATTRIBUTES_CACHE_GROUP_SAMPLING_TYPE_TOPN");
  private static final String[] SAMPLING_TYPE = {RANDOM, TOP_N};
  private static final String NUM_ROWS = PropertyLrb.get("PI_ATTRIBUTES_CACHE_GROUP_SAMPLE_SIZE_NUMROWS");
  private static final String PERCENT = PropertyLrb.get("PI_ATTRIBUTES_CACHE_GROUP_SAMPLE_SIZE_PERCENT");
  private static final String[] SAMPLING_SIZE = {NUM_ROWS, PERCENT};
  /**
   * These are working copies loaded in onEntry. Spinner events also refresh _seed and _numberRows,
   * and slider events refresh _samplingPercent.
   */
  private boolean _isRandom;
  private int _seed;
  private boolean _isPercent;
  private long _numberRows;
  private double _samplingPercent;
  
  /**
   * True while code sets the type combo, so that combo's listener skips setRandomSampling and
   * setTopN.
   */
  private boolean _bAdjusting;
  private CardLayout _samplingTypeLayout;
  private CachePIComponentPanelSamplingTypeRandom jPanelSamplingTypeRandom;
  private CachePIComponentPanelSamplingTypeTopN jPanelSamplingTypeTopN;
  private CardLayout _samplingSizeLayout;
  private CachePIComponentPanelSubPanelSamplingSizeRows jPanelSamplingSizeRows;
  private CachePIComponentPanelSubPanelSamplingSizePercent jPanelSamplingSizePercent;
  
  public void initRes() {
    ResourceUtils.resLabel(jLblSampling, jCmbSampling, PropertyLrb.get("PI_ATTRIBUTES_CACHE_GROUP_SAMPLING_TYPE"));
    ResourceUtils.resLabel(jLblSize, jCmbSize, PropertyLrb.get("PI_ATTRIBUTES_CACHE_GROUP_SAMPLE_SIZE"));
    this.setHelpID("preferences_transforms_sampling");
  }
  
  public void initUI() {
    jCmbSize.setModel(new DefaultComboBoxModel<String>(SAMPLING_SIZE));
    jLblSize.setLabelFor(jCmbSize);
    jCmbSize.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        String selectedItem = (String)jCmbSize.getSelectedItem();
        // Choosing an entry only switches the size card; onExit decides what gets stored from
        // whichever entry is selected then.
        if (selectedItem.equals(NUM_ROWS))
          showSamplingSizeCard(NUM_ROWS);
        else if (selectedItem.equals(PERCENT))
          showSamplingSizeCard(PERCENT);
      }
    });
    
    jCmbSampling.setModel(new DefaultComboBoxModel<String>(SAMPLING_TYPE));
    jLblSampling.setLabelFor(jCmbSampling);
    jCmbSampling.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Ignores selection changes made by onEntry, or by setRandomSampling and setTopN
        // themselves.
        if (_bAdjusting) {
          return;
        }
        
        String selectedItem = (String)jCmbSampling.getSelectedItem();
        if (selectedItem.equals(RANDOM)) {
          setRandomSampling();
        }
        else if (selectedItem.equals(TOP_N)) {
          setTopN();
        }
      }
    });
  }
  
  private void initLayout() {
    // Sampling Type card
    jPanelSamplingType.setOpaque(false);
    // The CardLayout installed in initComponents is kept so later show calls can switch cards by
    // key.
    _samplingTypeLayout = (CardLayout)jPanelSamplingType.getLayout();
    
    jPanelSamplingTypeRandom = new CachePIComponentPanelSamplingTypeRandom(this);
    jPanelSamplingTypeRandom.setOpaque(false);
    jPanelSamplingTypeTopN = new CachePIComponentPanelSamplingTypeTopN();
    jPanelSamplingTypeTopN.setOpaque(false);
    
    // The card keys are the same strings as the combo entries, so a selected item can be passed
    // straight to show.
    jPanelSamplingType.add(jPanelSamplingTypeRandom, RANDOM);
    jPanelSamplingType.add(jPanelSamplingTypeTopN, TOP_N);

    // Sampling Size card
    jPanelSamplingSize.setOpaque(false);
    _samplingSizeLayout = (CardLayout)jPanelSamplingSize.getLayout();;
    
    jPanelSamplingSizeRows = new CachePIComponentPanelSubPanelSamplingSizeRows(this);
    jPanelSamplingSizePercent = new CachePIComponentPanelSubPanelSamplingSizePercent(this);

    jPanelSamplingSize.add(jPanelSamplingSizeRows, NUM_ROWS);
    jPanelSamplingSize.add(jPanelSamplingSizePercent, PERCENT);

  }
  
  // "Sampling Type Random" selected 
  private void setRandomSampling() {
    // Pushes the last known seed into the random panel before that panel is shown. The seed comes
    // from onEntry or from the last spinner event named RANDOM.
    _bAdjusting = true;
    jPanelSamplingTypeRandom.setRandomValue(BigInteger.valueOf(_seed));
    showSamplingTypeCard(RANDOM);
    _bAdjusting = false;
  }
  
  // "Sampling Type Top N" selected
  private void setTopN() {
    _bAdjusting = true;
    showSamplingTypeCard(TOP_N);
    _bAdjusting = false;
  }
  
  private void showSamplingTypeCard(String card) {
    _samplingTypeLayout.show(jPanelSamplingType, card);
    // The type panel stays visible only for the random card; choosing top N hides the whole panel.
    jPanelSamplingType.setVisible(card.equals(RANDOM));
  }
  
  private void showSamplingSizeCard(String card) {
    _samplingSizeLayout.show(jPanelSamplingSize, card);
  }
  
  ///////////////////////////////////////////////////////////////////////////////
  // ChangeListener
  ///////////////////////////////////////////////////////////////////////////////
  public void stateChanged(ChangeEvent e) {
    Object source = e.getSource();
    // Slider events carry the percent. Values sent while the slider is still being dragged are
    // skipped, so dragging from 10 to 40 stores only 40.
    if (source instanceof JSlider) {
      JSlider slider = (JSlider)source;
      if (slider.getValueIsAdjusting()) {
        return;
      }
      
      _samplingPercent = slider.getValue();
    }
    else if (source instanceof JSpinner) {
      JSpinner spinner = (JSpinner)source;
      // Spinners are told apart by component name: NUM_ROWS carries the row count and RANDOM
      // carries the seed. Any other name is ignored.
      if (spinner.getName().equals(NUM_ROWS))
        _numberRows = ((Integer)spinner.getValue()).intValue();
      else if (spinner.getName().equals(RANDOM))
        _seed = ((Integer)spinner.getValue()).intValue();
    }
  }
  
  ///////////////////////////////////////////////////////////////////////////////
  // TraversablePanel
  ///////////////////////////////////////////////////////////////////////////////
  @Override
  public void onEntry(TraversableContext traversableContext) {
    // Get preferences settings
    CacheSettingsPanelSettings pset = getCoolFeaturePrefs(traversableContext);
    
    // Initialize sampling settings
    _bAdjusting = true;
    // _bAdjusting is raised just before this, so setSelectedItem below does not re-enter
    // setRandomSampling through the type listener; it is cleared at the end.
    _isRandom = pset.isRandom();
    _seed = pset.getSeed();
    if (_isRandom) {
      // The seed is pushed here explicitly because the guarded listener will not do it.
      jPanelSamplingTypeRandom.setRandomValue(BigInteger.valueOf(_seed));
      jCmbSampling.setSelectedItem(RANDOM);
      showSamplingTypeCard(RANDOM);
    }
    else {
      jCmbSampling.setSelectedItem(TOP_N);
      showSamplingTypeCard(TOP_N);
    }
    
    _isPercent = pset.isPercent();
    _numberRows = pset.getNumberOfRows();
    _samplingPercent = pset.getPercentValue();
    // Both size sub-panels are filled whatever the mode, so switching cards later still shows the
    // stored value.
    jPanelSamplingSizePercent.setPercent(_samplingPercent);
    jPanelSamplingSizeRows.setNumberOfRows(_numberRows);
    
    if (_isPercent) {
      // The explicit show call keeps the card in line with the selection even if the combo's
      // listener does not fire.
      jCmbSize.setSelectedItem(PERCENT);
      showSamplingSizeCard(PERCENT);
    }
    else {
      jCmbSize.setSelectedItem(NUM_ROWS);
      showSamplingSizeCard(NUM_ROWS);
    }
    
    _bAdjusting = false;
  }

  /**
   * Reads values from the sub-panels rather than from the cached fields, so the stored settings
   * match what the widgets show at exit.
   */
  @Override
  public void onExit(TraversableContext traversableContext) {
    // Get preferences settings
    CacheSettingsPanelSettings pset = getCoolFeaturePrefs(traversableContext);
    
    // Set sampling type and seed
    String selectedItem = (String)jCmbSampling.getSelectedItem();
    // Calling equalsIgnoreCase on the constant tolerates a null selection, which falls through to
    // top N.
    if (RANDOM.equalsIgnoreCase(selectedItem)) {
      pset.setRandom(true);
      // intValue keeps only the low 32 bits of the BigInteger seed.
      pset.setSeed(jPanelSamplingTypeRandom.getSeed().intValue());
    }
    else {
      pset.setRandom(false);
      // Choosing top N removes the seed, so the stored settings keep only values for the active
      // mode; the size branches below do the same for rows and percent.
      pset.removeSeed();
    }
    
    // Set sampling size (rows or percent)
    selectedItem = (String)jCmbSize.getSelectedItem();
    if (selectedItem.equals(PERCENT)) {
      pset.setPercentValue(jPanelSamplingSizePercent.getValue());
      pset.removeNumberOfRows();
      pset.setPercent(true);
    }
    else {
      pset.setNumberOfRows(jPanelSamplingSizeRows.getNumberOfRows().intValue());
      pset.removePercentValue();
      pset.setPercent(false);
    }
  }
  
  /**
   * onEntry and onExit both call this, so they read and write the settings held in the same
   * context's PropertyStorage.
   */
  private static CacheSettingsPanelSettings getCoolFeaturePrefs(TraversableContext traversableContext) {
    PropertyStorage cfg = traversableContext.getPropertyStorage();
    return CacheSettingsPanelSettings.getInstance(cfg);
  }
}
