/*
 * Builds the preferences page for transform nodes, which holds a description and a single checkbox
 * that controls whether a cache sample table is generated. onEntry copies the stored flag into the
 * checkbox, and onExit writes the checkbox state back. Both go through
 * TransformPreferenceSettings, a typed wrapper over the structure kept under its DATA_KEY in the
 * context's property storage.
 */
package oracle.dmt.dataminer.workflow.preferences;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;

import oracle.bali.share.nls.StringUtils;
import oracle.dmt.dataminer.DataMinerPreferenceSettings;
import oracle.dmt.dataminer.DataminerGUIPanel;
import oracle.ide.config.Preferences;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.PropertyStorage;

public class TransformNodeSettings extends DefaultTraversablePanel implements DataminerGUIPanel {

  public TransformNodeSettings() {
    initComponents();
    initRes();
    initUI();
  }

  private void initComponents() {
    jLabel1 = new JLabel();
    _descriptionLabel = new JLabel();
    _jGenerateCacheCheckBox = new JCheckBox();
    jLabel1.setText("jLabel1");

    _jGenerateCacheCheckBox.setText("Generate Cache Sample Table to Optimize Viewing");

    GroupLayout layout = new GroupLayout(this);
    setLayout(layout);
    // The checkbox and the description label share one leading-aligned column that starts at 364
    // pixels wide and can stretch, with a fixed 26 pixel gap on the right.
    layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(Alignment.TRAILING).addComponent(_jGenerateCacheCheckBox,
    Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 364, Short.MAX_VALUE).addComponent(_descriptionLabel, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 364, Short.MAX_VALUE)).addGap(26,
    26, 26)));
    // The description label is held at 21 pixels high, and the bottom gap of at least 238 pixels
    // absorbs any spare height.
    layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(_descriptionLabel,
    GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(_jGenerateCacheCheckBox).addContainerGap(238,
    Short.MAX_VALUE)));
  }
    
  @Override
  public void initRes() {
    _descriptionLabel.setText(PreferencesLrb.get("TRANSFORM_NODE_PREFERENCES"));
    // The same resource text is used twice. resButton receives it as is, while the accessible name
    // and description get this copy with the mnemonic marker stripped.
    String genCache=StringUtils.stripMnemonic(PreferencesLrb.get("TRANSFORM_NODE_GEN_CACHE"));
    ResourceUtils.resButton(_jGenerateCacheCheckBox, PreferencesLrb.get("TRANSFORM_NODE_GEN_CACHE"));
    
    _jGenerateCacheCheckBox.getAccessibleContext().setAccessibleName(genCache);
    _jGenerateCacheCheckBox.getAccessibleContext().setAccessibleDescription(genCache);
    
    // Links the page to its help topic.
    setHelpID("data_miner_prefs_nodes_transforms");
    
  }

  public void initUI() {

  }

  public void onEntry(TraversableContext ctx) {
    // Builds a fresh settings wrapper over the storage of the given context, then shows its flag.
    TransformPreferenceSettings sobj = getCoolFeaturePrefs(ctx);
    _jGenerateCacheCheckBox.setSelected(sobj.getGenerateCache());
  }
   
  private static TransformPreferenceSettings getCoolFeaturePrefs(TraversableContext ctx) {
    return TransformPreferenceSettings.getInstance(ctx.getPropertyStorage());
  }

  public void onExit(TraversableContext ctx) {
    TransformPreferenceSettings sobj = getCoolFeaturePrefs(ctx);
    // Writes into the storage of the context passed in, which is the same source onEntry reads
    // from when both receive the same context.
    sobj.setGenerateCache(_jGenerateCacheCheckBox.isSelected());

  }

  
  private javax.swing.JLabel _descriptionLabel;  
  private JCheckBox _jGenerateCacheCheckBox;
  private JLabel jLabel1;

  
  /**
   * The state lives in the _hash field inherited from DataMinerPreferenceSettings, not in this
   * wrapper, so every value read or written goes through that structure.
   */
  public static class TransformPreferenceSettings extends 
    DataMinerPreferenceSettings { 
    protected static final String DATA_KEY = 
    "oracle.dmt.dataminer.workflow.TransformPreferenceSettings"; 
    /**
     * Reads from the global IDE preferences instead of a page context's storage.
     */
    public static TransformPreferenceSettings getInstance() { 
        return getInstance(Preferences.getPreferences()); 
      } 
      private TransformPreferenceSettings(HashStructure root) { 
        super(root); 
      } 
      public static TransformPreferenceSettings 
        getInstance(PropertyStorage ctx) { 
        // Each call creates a new wrapper around the structure that findOrCreate returns for
        // DATA_KEY.
        return new TransformPreferenceSettings(findOrCreate(ctx, 
                                                            DATA_KEY)); 
      } 
      
      private static final String GENERATE_CACHE = "generate_cache";
      
      public void setGenerateCache(boolean val) { 
        _hash.putBoolean(GENERATE_CACHE, val); 
      } 
      public boolean getGenerateCache() { 
        // Returns false when the key has never been stored.
        return _hash.getBoolean(GENERATE_CACHE, false); 
      } 
      
      
          
    }

  
}
