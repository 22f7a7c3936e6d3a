// Stand-in for the IDE host's API: anything shown in a tree or held as the selection.
package oracle.ide.model;

import java.util.Iterator;

import javax.swing.Icon;

public interface Element {
  boolean mayHaveChildren();

  Iterator<Element> getChildren();

  Attributes getAttributes();

  Object getData();

  String getShortLabel();

  String getLongLabel();

  Icon getIcon();

  String getToolTipText();

  /**
   * A plain element knows no parent: it is its own only ancestor. Tree nodes walk up.
   */
  default Element getAncestor(Class cls) {
    return cls.isInstance(this) ? this : null;
  }
}
