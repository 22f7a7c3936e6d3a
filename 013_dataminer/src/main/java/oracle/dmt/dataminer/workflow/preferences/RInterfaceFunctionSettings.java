/*
 * Stores the R interface preferences: whether it is enabled and which function name to use. The
 * values are kept in a hash structure stored under a fixed key in a property storage. The adapter
 * reads and writes that structure directly and applies defaults when an entry is absent. Listeners
 * register on the same structure.
 */
package oracle.dmt.dataminer.workflow.preferences;

import oracle.ide.config.Preferences;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.data.PropertyStorage;
import oracle.javatools.data.StructureChangeListener;

public class RInterfaceFunctionSettings extends HashStructureAdapter {
  private static String _RQEVAL = "rqEval";
  private static final String DATA_KEY = "oracle.dmt.dataminer.workflow.preferences.RInterfaceFunctionSettings";

  /**
   * Package-level shortcut that binds to the global IDE preferences instead of a caller-supplied
   * storage.
   */
  static RInterfaceFunctionSettings getInstance() {
    return getInstance(Preferences.getPreferences());
  }

  private RInterfaceFunctionSettings(HashStructure storage) {
    super(storage);
  }

  /**
   * Each call builds a new adapter over the structure that findOrCreate returns for DATA_KEY. The
   * settings therefore live in that structure, not in the adapter object.
   */
  public static RInterfaceFunctionSettings getInstance(PropertyStorage storage) {
    return new RInterfaceFunctionSettings(findOrCreate(storage, DATA_KEY));
  }

  public void addStructureChangeListener(StructureChangeListener listener) {
    _hash.addStructureChangeListener(listener);
  }

  public void removeStructureChangeListener(StructureChangeListener listener) {
    _hash.removeStructureChangeListener(listener);
  }

  /**
   * When no value has been stored, the interface counts as enabled (true).
   */
  public boolean isRInterfaceEnable() {
    return _hash.getBoolean("RInterfaceEnable", true);
  }

  public void setRInterfaceEnable(boolean enable) {
    _hash.putBoolean("RInterfaceEnable", enable);
  }

  /**
   * When no value has been stored, this returns the _RQEVAL default, "rqEval".
   */
  public String getRInterface() {
    return _hash.getString("RInterface", _RQEVAL);
  }

  public void setRInterface(String value) {
    _hash.putString("RInterface", value);
  }

}
