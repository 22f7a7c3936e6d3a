// Stand-in for the IDE host's API: gives the items of a menu distinct mnemonics.
package oracle.ide.util;

import java.awt.Component;
import java.awt.Container;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractButton;

public class MnemonicSolver {
  public MnemonicSolver() {
  }

  /** Sets, on each item without one, the first letter of its text not taken by another item. */
  public void solve(Container menu) {
    Set<Integer> used = new HashSet<Integer>();
    for (Component c : menu.getComponents()) {
      if (c instanceof AbstractButton && ((AbstractButton)c).getMnemonic() != 0) {
        used.add(((AbstractButton)c).getMnemonic());
      }
    }
    for (Component c : menu.getComponents()) {
      if (c instanceof AbstractButton && ((AbstractButton)c).getMnemonic() == 0 && ((AbstractButton)c).getText() != null) {
        for (char ch : ((AbstractButton)c).getText().toUpperCase().toCharArray()) {
          if (Character.isLetterOrDigit(ch) && used.add((int)ch)) {
            ((AbstractButton)c).setMnemonic(ch);
            break;
          }
        }
      }
    }
  }
}
