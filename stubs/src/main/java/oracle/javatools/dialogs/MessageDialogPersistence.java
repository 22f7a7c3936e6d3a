// Stand-in for the IDE host's API: the answers remembered for optional message dialogs.
package oracle.javatools.dialogs;

import oracle.ide.config.Preferences;
import oracle.javatools.data.HashStructure;

public class MessageDialogPersistence {
  private static final String KEY = "oracle.javatools.dialogs.MessageDialogPersistence";

  private HashStructure hash() {
    return Preferences.getPreferences().getProperties().getOrCreateHashStructure(KEY);
  }

  /** The remembered answer of the dialog, or null when none is remembered. */
  public Boolean getConfirmed(String key) {
    Object v = hash().getObject(key);
    return v instanceof Boolean ? (Boolean)v : null;
  }

  public void setConfirmed(String key, boolean confirmed) {
    hash().putBoolean(key, confirmed);
  }

  public void clear(String key) {
    hash().remove(key);
  }
}
