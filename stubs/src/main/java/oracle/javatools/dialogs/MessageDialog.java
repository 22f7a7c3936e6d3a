// Stand-in for the IDE host's API: message boxes; the optional ones offer "Do not show again" and
// then remember the answer.
package oracle.javatools.dialogs;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public final class MessageDialog {
  private static final MessageDialogPersistence persistence = new MessageDialogPersistence();

  private MessageDialog() {
  }

  public static MessageDialogPersistence getPersistence() {
    return persistence;
  }

  private static Object body(String message) {
    return message != null && message.startsWith("<html>") ? new JLabel(message) : message;
  }

  public static void error(Component parent, String message, String title, String helpTopic) {
    JOptionPane.showMessageDialog(parent, body(message), title, JOptionPane.ERROR_MESSAGE);
  }

  public static void critical(Component parent, String message, String title, String helpTopic) {
    JOptionPane.showMessageDialog(parent, body(message), title, JOptionPane.ERROR_MESSAGE);
  }

  public static void warning(Component parent, String message, String title, String helpTopic) {
    JOptionPane.showMessageDialog(parent, body(message), title, JOptionPane.WARNING_MESSAGE);
  }

  public static void information(Component parent, String message, String title, String helpTopic) {
    JOptionPane.showMessageDialog(parent, body(message), title, JOptionPane.INFORMATION_MESSAGE);
  }

  public static boolean confirm(Component parent, String message, String title, String helpTopic) {
    return confirm(parent, message, title, helpTopic, true);
  }

  /** Yes/No; defaultYes chooses the button that starts focused. */
  public static boolean confirm(Component parent, String message, String title, String helpTopic, boolean defaultYes) {
    Object[] options = { "Yes", "No" };
    int r = JOptionPane.showOptionDialog(parent, body(message), title, JOptionPane.YES_NO_OPTION,
                                         JOptionPane.QUESTION_MESSAGE, null, options, options[defaultYes ? 0 : 1]);
    return r == 0;
  }

  /** Yes/No with the buttons' own texts; true for the first button. */
  public static boolean confirm(Component parent, String message, String title, String helpTopic, boolean defaultYes,
                                String yesText, String noText) {
    Object[] options = { yesText, noText };
    int r = JOptionPane.showOptionDialog(parent, body(message), title, JOptionPane.YES_NO_OPTION,
                                         JOptionPane.QUESTION_MESSAGE, null, options, options[defaultYes ? 0 : 1]);
    return r == 0;
  }

  /** 1 for Yes, 0 for No, -1 for Cancel. */
  public static int confirmOrCancel(Component parent, String message, String title) {
    return confirmOrCancel(parent, message, title, null);
  }

  public static int confirmOrCancel(Component parent, String message, String title, String helpTopic) {
    int r = JOptionPane.showConfirmDialog(parent, body(message), title, JOptionPane.YES_NO_CANCEL_OPTION);
    return r == JOptionPane.YES_OPTION ? 1 : r == JOptionPane.NO_OPTION ? 0 : -1;
  }

  private static JPanel optionalBody(String message, JCheckBox dontAsk) {
    JPanel p = new JPanel(new BorderLayout(0, 8));
    p.add(new JLabel(message != null && !message.startsWith("<html>") ? "<html>" + message.replace("\n", "<br>") + "</html>" : message),
          BorderLayout.CENTER);
    p.add(dontAsk, BorderLayout.SOUTH);
    return p;
  }

  public static void optionalInformation(String key, Component parent, String message, String title, String helpTopic) {
    if (persistence.getConfirmed(key) != null) {
      return;
    }
    JCheckBox dontShow = new JCheckBox("Do not show this message again");
    JOptionPane.showMessageDialog(parent, optionalBody(message, dontShow), title, JOptionPane.INFORMATION_MESSAGE);
    if (dontShow.isSelected()) {
      persistence.setConfirmed(key, true);
    }
  }

  public static boolean optionalConfirm(String key, Component parent, String message, String title, String helpTopic) {
    Boolean remembered = persistence.getConfirmed(key);
    if (remembered != null) {
      return remembered;
    }
    JCheckBox dontAsk = new JCheckBox("Do not ask again");
    boolean yes = JOptionPane.showConfirmDialog(parent, optionalBody(message, dontAsk), title,
                                                JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
    if (dontAsk.isSelected()) {
      persistence.setConfirmed(key, yes);
    }
    return yes;
  }

  /** 1 for Yes, 0 for No, -1 for Cancel; a remembered answer is given without asking. */
  public static int optionalConfirmOrCancel(String key, Component parent, String message, String title, String helpTopic) {
    Boolean remembered = persistence.getConfirmed(key);
    if (remembered != null) {
      return remembered ? 1 : 0;
    }
    JCheckBox dontAsk = new JCheckBox("Do not ask again");
    int r = JOptionPane.showConfirmDialog(parent, optionalBody(message, dontAsk), title, JOptionPane.YES_NO_CANCEL_OPTION);
    int answer = r == JOptionPane.YES_OPTION ? 1 : r == JOptionPane.NO_OPTION ? 0 : -1;
    if (dontAsk.isSelected() && answer >= 0) {
      persistence.setConfirmed(key, answer == 1);
    }
    return answer;
  }
}
