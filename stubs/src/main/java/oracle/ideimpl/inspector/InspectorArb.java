// Stand-in for the IDE host's API: the inspector's numbered texts and icons. No resource bundle
// ships here, so a text is its key and an icon shows the number.
package oracle.ideimpl.inspector;

import javax.swing.Icon;

import oracle.javatools.icons.OracleIcons;

public final class InspectorArb {
  private InspectorArb() {
  }

  public static String getString(int id) {
    return "InspectorArb." + id;
  }

  public static Icon getIcon(int id) {
    return OracleIcons.getIcon("#" + id);
  }
}
