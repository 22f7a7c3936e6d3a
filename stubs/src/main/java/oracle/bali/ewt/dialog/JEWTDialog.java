// Stand-in for the IDE host's API: a modal dialog with a content panel, an optional header and
// OK/Cancel/Close/Help buttons; OK closes only when no vetoable listener vetoes "closed".
package oracle.bali.ewt.dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import oracle.ide.help.HelpSystem;

public class JEWTDialog extends JDialog {
  public static final int BUTTON_OK = 1;
  public static final int BUTTON_CANCEL = 2;
  public static final int BUTTON_HELP = 4;
  /** A single Close button, of the dialogs that only show something. */
  public static final int BUTTON_CLOSE = 16;
  public static final int BUTTON_DEFAULT = BUTTON_OK | BUTTON_CANCEL;

  private final VetoableChangeSupport vetoes = new VetoableChangeSupport(this);
  private final JPanel center = new JPanel(new BorderLayout());
  private final JPanel north = new JPanel(new BorderLayout());
  private final JPanel customButtons = new JPanel(new FlowLayout(FlowLayout.LEFT));
  private final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
  private final JButton ok = new JButton("OK");
  private final JButton cancel = new JButton("Cancel");
  private final JButton help = new JButton("Help");
  private final JButton close = new JButton("Close");
  private Component content;
  private Dimension maximumInitialSize;
  private boolean result;

  public JEWTDialog(Frame owner, String title, int buttonMask) {
    super(owner, title, true);
    init(buttonMask);
  }

  public JEWTDialog(Dialog owner, String title, int buttonMask) {
    super(owner, title, true);
    init(buttonMask);
  }

  public JEWTDialog(Window owner, String title, int buttonMask) {
    super(owner, title, ModalityType.APPLICATION_MODAL);
    init(buttonMask);
  }

  /** A dialog owned by the window of the parent component. */
  public static JEWTDialog createDialog(Component parent, String title, int buttonMask) {
    Window w = parent == null ? null : parent instanceof Window ? (Window)parent : SwingUtilities.getWindowAncestor(parent);
    return new JEWTDialog(w, title, buttonMask);
  }

  /** True for the vetoable change sent when OK closes the dialog. */
  public static boolean isDialogClosingEvent(PropertyChangeEvent event) {
    return "closed".equals(event.getPropertyName()) && Boolean.TRUE.equals(event.getNewValue());
  }

  private void init(int buttonMask) {
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        dismissDialog(true);
      }
    });
    ok.addActionListener(e -> onOK());
    cancel.addActionListener(e -> dismissDialog(true));
    help.addActionListener(e -> HelpSystem.getHelpSystem().showHelpFor(content));
    close.addActionListener(e -> dismissDialog(true));
    buttons.add(ok);
    buttons.add(cancel);
    buttons.add(close);
    buttons.add(help);
    JPanel south = new JPanel(new BorderLayout());
    south.add(customButtons, BorderLayout.WEST);
    south.add(buttons, BorderLayout.EAST);
    getContentPane().add(north, BorderLayout.NORTH);
    getContentPane().add(center, BorderLayout.CENTER);
    getContentPane().add(south, BorderLayout.SOUTH);
    setButtonMask(buttonMask);
    getRootPane().setDefaultButton(ok);
  }

  private void onOK() {
    try {
      fireVetoableChange("closed", Boolean.FALSE, Boolean.TRUE);
    } catch (PropertyVetoException e) {
      return;
    }
    dismissDialog(false);
  }

  /** Closes the dialog; runDialog then returns !afterCancel. */
  protected void dismissDialog(boolean afterCancel) {
    result = !afterCancel;
    setVisible(false);
    dispose();
  }

  public void closeDialog(boolean afterCancel) {
    dismissDialog(afterCancel);
  }

  /** Shows the dialog and waits; true when it was closed with OK. */
  public boolean runDialog() {
    result = false;
    pack();
    if (maximumInitialSize != null) {
      setSize(Math.min(getWidth(), maximumInitialSize.width), Math.min(getHeight(), maximumInitialSize.height));
    }
    // no larger than the screen, so that its buttons show
    Rectangle screen = getGraphicsConfiguration().getBounds();
    setSize(Math.min(getWidth(), screen.width), Math.min(getHeight(), screen.height));
    setLocationRelativeTo(getOwner());
    setVisible(true);
    return result;
  }

  public void setContent(Component content) {
    if (this.content != null) {
      center.remove(this.content);
    }
    this.content = content;
    center.add(content, BorderLayout.CENTER);
  }

  public Component getContent() {
    return content;
  }

  public void setDialogHeader(JComponent header) {
    north.removeAll();
    if (header != null) {
      north.add(header, BorderLayout.CENTER);
    }
  }

  public void setButtonMask(int mask) {
    ok.setVisible((mask & BUTTON_OK) != 0);
    cancel.setVisible((mask & BUTTON_CANCEL) != 0);
    help.setVisible((mask & BUTTON_HELP) != 0);
    close.setVisible((mask & BUTTON_CLOSE) != 0);
  }

  public void setOKButtonEnabled(boolean enabled) {
    ok.setEnabled(enabled);
  }

  public void setOKButtonText(String text) {
    ok.setText(text);
  }

  public void setCancelButtonText(String text) {
    cancel.setText(text);
  }

  public void addCustomButton(JButton button) {
    customButtons.add(button);
  }

  public void setMaximumInitialSize(Dimension size) {
    maximumInitialSize = size;
  }

  public void setMinimumSize(int width, int height) {
    setMinimumSize(new Dimension(width, height));
  }

  public void addVetoableChangeListener(VetoableChangeListener listener) {
    vetoes.addVetoableChangeListener(listener);
  }

  public void removeVetoableChangeListener(VetoableChangeListener listener) {
    vetoes.removeVetoableChangeListener(listener);
  }

  protected void fireVetoableChange(String name, Object oldValue, Object newValue) throws PropertyVetoException {
    vetoes.fireVetoableChange(name, oldValue, newValue);
  }
}
