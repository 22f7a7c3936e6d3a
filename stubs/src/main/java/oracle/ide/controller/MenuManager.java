// Stand-in for the IDE host's API: finds the main menu bar's menus by name.
package oracle.ide.controller;

import javax.swing.JMenu;

import oracle.ide.Ide;

public final class MenuManager {
  private MenuManager() {
  }

  public static JMenu getJMenu(String name) {
    return Ide.getMenubar().getMenu(name);
  }
}
