// Stand-in for the IDE host's API: a button drawn as a link (as oracle.javatools.ui.HyperlinkButton).
package oracle.javatools.controls;

import javax.swing.Action;

public class HyperlinkButton extends oracle.javatools.ui.HyperlinkButton {
  public HyperlinkButton() {
  }

  public HyperlinkButton(String text) {
    super(text);
  }

  public HyperlinkButton(Action action) {
    super(action);
  }
}
