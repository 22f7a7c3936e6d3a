// Stand-in for the IDE host's API: a dialog with a message and a details area that a button shows
// and hides.
package oracle.javatools.dialogs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import oracle.bali.ewt.dialog.JEWTDialog;

public class DetailDialog extends JEWTDialog {
  private final JPanel body = new JPanel(new BorderLayout(0, 8));
  private final JButton detailsButton = new JButton();
  private Component details;
  private String shownText = "Details <<";
  private String hiddenText = "Details >>";

  protected DetailDialog(Window owner, String title, int buttonMask) {
    super(owner, title, buttonMask);
    super.setContent(body);
    detailsButton.addActionListener(e -> setDetailVisible(details != null && !details.isVisible()));
    addCustomButton(detailsButton);
    detailsButton.setEnabled(false);
  }

  public static DetailDialog createDetailDialog(Component parent, String title, int buttonMask) {
    Window w = parent == null ? null : parent instanceof Window ? (Window)parent : SwingUtilities.getWindowAncestor(parent);
    return new DetailDialog(w, title, buttonMask);
  }

  public void setContent(Component content) {
    body.add(content, BorderLayout.NORTH);
  }

  public void setDetailContent(Component content) {
    if (details != null) {
      body.remove(details);
    }
    details = content;
    body.add(content, BorderLayout.CENTER);
    setDetailVisible(false);
  }

  public void setDetailsButtonEnabled(boolean enabled) {
    detailsButton.setEnabled(enabled);
  }

  public void setButtonTextWhenDetailsShown(String text, boolean mnemonic) {
    shownText = text;
    updateButton();
  }

  public void setButtonTextWhenDetailsHidden(String text, boolean mnemonic) {
    hiddenText = text;
    updateButton();
  }

  public void setDetailVisible(boolean visible) {
    if (details != null) {
      details.setVisible(visible);
      updateButton();
      if (isDisplayable()) {
        pack();
      }
    }
  }

  private void updateButton() {
    detailsButton.setText(details != null && details.isVisible() ? shownText : hiddenText);
  }
}
