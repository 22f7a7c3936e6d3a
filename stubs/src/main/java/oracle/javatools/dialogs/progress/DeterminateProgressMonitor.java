// Stand-in for the IDE host's API: a window showing the progress of work between a minimum and a
// maximum, with a note and a Cancel button.
package oracle.javatools.dialogs.progress;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class DeterminateProgressMonitor {
  /** The panel of the monitor. */
  public static class ProgressPanel extends JPanel {
    private final JLabel message = new JLabel();
    private final JLabel note = new JLabel();
    private final JProgressBar bar = new JProgressBar();

    ProgressPanel(String messageText, String noteText) {
      super(new BorderLayout(0, 6));
      setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
      message.setText(messageText);
      note.setText(noteText);
      add(message, BorderLayout.NORTH);
      add(bar, BorderLayout.CENTER);
      add(note, BorderLayout.SOUTH);
    }

    public void setMessage(String text) {
      SwingUtilities.invokeLater(() -> message.setText(text));
    }

    public void setNote(String text) {
      SwingUtilities.invokeLater(() -> note.setText(text));
    }
  }

  private final JDialog dialog;
  private final ProgressPanel panel;
  private volatile boolean cancelled;

  public DeterminateProgressMonitor(Component parent, String title, String note, String message) {
    Window owner = parent == null ? null : parent instanceof Window ? (Window)parent : SwingUtilities.getWindowAncestor(parent);
    dialog = new JDialog(owner, title);
    panel = new ProgressPanel(message, note);
    JButton cancel = new JButton("Cancel");
    cancel.addActionListener(e -> cancelled = true);
    JPanel south = new JPanel();
    south.add(cancel);
    dialog.getContentPane().add(panel, BorderLayout.CENTER);
    dialog.getContentPane().add(south, BorderLayout.SOUTH);
  }

  public ProgressPanel getPanel() {
    return panel;
  }

  public void setMinimum(int min) {
    SwingUtilities.invokeLater(() -> panel.bar.setMinimum(min));
  }

  public void setMaximum(int max) {
    SwingUtilities.invokeLater(() -> panel.bar.setMaximum(max));
  }

  public void setProgress(int value) {
    SwingUtilities.invokeLater(() -> panel.bar.setValue(value));
  }

  public void start() {
    SwingUtilities.invokeLater(() -> {
      dialog.pack();
      dialog.setLocationRelativeTo(dialog.getOwner());
      dialog.setVisible(true);
    });
  }

  public void close() {
    SwingUtilities.invokeLater(dialog::dispose);
  }

  public boolean isCanceled() {
    return cancelled;
  }

  public boolean isCancelled() {
    return cancelled;
  }
}
