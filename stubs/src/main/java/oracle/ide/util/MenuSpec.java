// Stand-in for the IDE host's API: the label, mnemonic and icon of a menu entry or editor tab.
package oracle.ide.util;

import javax.swing.Icon;

public class MenuSpec {
  private final String name;
  private final Integer mnemonic;
  private final Icon icon;

  public MenuSpec(String name, Icon icon) {
    this(name, null, icon);
  }

  public MenuSpec(String name, Integer mnemonic, Icon icon) {
    this.name = name;
    this.mnemonic = mnemonic;
    this.icon = icon;
  }

  public String getName() {
    return name;
  }

  public Integer getMnemonic() {
    return mnemonic;
  }

  public Icon getIcon() {
    return icon;
  }
}
