/*
 * Gives typed read and write access to the workflow editor preferences, stored as entries of the
 * structure kept under DATA_KEY in a property storage. When a key is unset, the getters fall back
 * to defaults: node assist on, link style 4 and link mode 0. Listeners are registered directly on
 * the underlying structure.
 */
package oracle.dmt.dataminer.workflow.preferences;

import oracle.ide.config.Preferences;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.data.PropertyStorage;
import oracle.javatools.data.StructureChangeListener;

public class WorkflowPreferencesPanelSettings extends HashStructureAdapter {
  private static final String DATA_KEY = "oracle.dmt.dataminer.workflow.preferences.WorkflowPreferencesPanelSettings";

  /**
   * Uses the global IDE preferences rather than a page context's storage.
   */
  public static WorkflowPreferencesPanelSettings getInstance() {
    return getInstance(Preferences.getPreferences());
  }

  private WorkflowPreferencesPanelSettings(HashStructure root) {
    super(root);
  }

  public static WorkflowPreferencesPanelSettings getInstance(PropertyStorage ctx) {
    // Each call creates a new adapter around the structure that findOrCreate returns for DATA_KEY.
    return new WorkflowPreferencesPanelSettings(findOrCreate(ctx, DATA_KEY));
  }

  private static String AUTO_NODE_ASSIST = "autoNodeAssist";
  public static String LINK_LAYOUT_STYLE = "linkLayoutStyle";
  public static String LINK_LAYOUT_MODE = "linkLayoutMode";

  public void setAutoNodeAssist(boolean val) {
    _hash.putBoolean(AUTO_NODE_ASSIST, val);
  }

  public boolean isAutoNodeAssist() {
    // When the key is unset, node assist counts as enabled.
    return _hash.getBoolean(AUTO_NODE_ASSIST, true);
  }

  public void setLinkLayoutStyle(int val) {
    _hash.putInt(LINK_LAYOUT_STYLE, val);
  }

  // Defaults to the straight link style
  public int getLinkLayoutStyle() {
    return _hash.getInt(LINK_LAYOUT_STYLE, 4);
  }

  public void setLinkLayoutMode(int val) {
    _hash.putInt(LINK_LAYOUT_MODE, val);
  }

  public int getLinkLayoutMode() {
    // When the key is unset, the mode reads as 0.
    return _hash.getInt(LINK_LAYOUT_MODE, 0);
  }

  public void addStructureChangeListener(final StructureChangeListener listener) {
    // Registers the listener on the underlying structure rather than on this adapter object.
    _hash.addStructureChangeListener(listener);
  }

  public void removeStructureChangeListener(final StructureChangeListener listener) {
    _hash.removeStructureChangeListener(listener);
  }
}
