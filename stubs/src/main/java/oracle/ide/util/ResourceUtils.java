// Stand-in for the IDE host's API: sets the texts of labels and buttons; an '&' marks the
// mnemonic.
package oracle.ide.util;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JSpinner;

import oracle.bali.share.nls.StringUtils;

public final class ResourceUtils {
  private ResourceUtils() {
  }

  public static void resLabel(JLabel label, Component labelFor, String text) {
    label.setText(StringUtils.stripMnemonic(text));
    int key = StringUtils.getMnemonicKeyCode(text);
    if (key != 0) {
      label.setDisplayedMnemonic(key);
    }
    if (labelFor != null) {
      label.setLabelFor(labelFor);
    }
  }

  public static void resButton(AbstractButton button, String text) {
    button.setText(StringUtils.stripMnemonic(text));
    int key = StringUtils.getMnemonicKeyCode(text);
    if (key != 0) {
      button.setMnemonic(key);
    }
  }

  public static void resSpinner(JLabel label, JSpinner spinner, String text) {
    resLabel(label, spinner == null ? null : spinner.getEditor(), text);
  }
}
