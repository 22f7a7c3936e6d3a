// Stand-in for the IDE host's API: an inspectable that offers its own edit dialog.
package oracle.ide.inspector;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.Icon;

public interface Inspectable2 extends Inspectable {
  boolean hasCustomDialog();

  void showCustomDialog(Component parent);

  Icon getCustomDialogIcon();

  String getCustomDialogToolTipText();

  Action[] getLinkActions();
}
