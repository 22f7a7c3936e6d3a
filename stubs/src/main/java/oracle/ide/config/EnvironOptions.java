// Stand-in for the IDE host's API: the environment options of the preferences.
package oracle.ide.config;

import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.data.PropertyStorage;

public class EnvironOptions extends HashStructureAdapter {
  public static final String DATA_KEY = "environment-options";
  /** 0: the platform's line separator, 1: CR LF, 2: LF, 3: CR. */
  public static final String LINE_TERMINATOR = "lineTerminator";

  protected EnvironOptions(HashStructure hash) {
    super(hash);
  }

  public static EnvironOptions getInstance(PropertyStorage storage) {
    return new EnvironOptions(findOrCreate(storage, DATA_KEY));
  }

  public int getLineTerminator() {
    return _hash.getInt(LINE_TERMINATOR, 0);
  }

  public void setLineTerminator(int terminator) {
    _hash.putInt(LINE_TERMINATOR, terminator);
  }
}
