// Stand-in for the IDE host's API: runs a task on its own thread while a dialog shows its progress;
// the task calls setDoneStatus when it ends.
package oracle.ide.dialogs;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.awt.Window;
import java.util.concurrent.CountDownLatch;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class ProgressBar {
  private final JDialog dialog;
  private final Runnable task;
  private final boolean modal;
  private final JLabel message = new JLabel(" ");
  private final JLabel note = new JLabel(" ");
  private final JProgressBar bar = new JProgressBar();
  private final JButton cancel = new JButton("Cancel");
  private final CountDownLatch done = new CountDownLatch(1);
  private volatile boolean cancelled;

  public ProgressBar(Window parent, String title, Runnable task, boolean modal) {
    this.task = task;
    this.modal = modal;
    dialog = new JDialog(parent, title, modal ? JDialog.ModalityType.APPLICATION_MODAL : JDialog.ModalityType.MODELESS);
    JPanel p = new JPanel(new BorderLayout(0, 6));
    p.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    p.add(message, BorderLayout.NORTH);
    p.add(bar, BorderLayout.CENTER);
    p.add(note, BorderLayout.SOUTH);
    JPanel south = new JPanel();
    south.add(cancel);
    cancel.addActionListener(e -> cancelled = true);
    cancel.setVisible(false);
    dialog.getContentPane().add(p, BorderLayout.CENTER);
    dialog.getContentPane().add(south, BorderLayout.SOUTH);
    dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
  }

  public void setCancelable(boolean cancelable) {
    cancel.setVisible(cancelable);
  }

  public boolean hasUserCancelled() {
    return cancelled;
  }

  public void start(String messageText, String noteText) {
    bar.setIndeterminate(true);
    begin(messageText, noteText);
  }

  public void start(String messageText, String noteText, int min, int max, int delay) {
    bar.setMinimum(min);
    bar.setMaximum(max);
    begin(messageText, noteText);
  }

  private void begin(String messageText, String noteText) {
    message.setText(messageText);
    note.setText(noteText);
    Thread worker = new Thread(() -> {
      try {
        task.run();
      } finally {
        setDoneStatus();
      }
    }, "ProgressBar task");
    worker.start();
    Runnable show = () -> {
      if (done.getCount() > 0) {
        dialog.pack();
        dialog.setLocationRelativeTo(dialog.getOwner());
        dialog.setVisible(true);
      }
    };
    if (SwingUtilities.isEventDispatchThread()) {
      show.run();
    } else {
      SwingUtilities.invokeLater(show);
    }
  }

  public void updateProgress(String messageText, String noteText) {
    SwingUtilities.invokeLater(() -> {
      message.setText(messageText);
      note.setText(noteText);
    });
  }

  public void updateProgress(int value) {
    SwingUtilities.invokeLater(() -> bar.setValue(value));
  }

  public void setDoneStatus() {
    done.countDown();
    SwingUtilities.invokeLater(() -> {
      dialog.setVisible(false);
      dialog.dispose();
    });
  }

  public boolean isDone() {
    return done.getCount() == 0;
  }

  /** Waits for the task; on the event thread other events go on meanwhile. */
  public void waitUntilDone() {
    if (done.getCount() == 0) {
      return;
    }
    if (EventQueue.isDispatchThread()) {
      final SecondaryLoop loop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
      new Thread(() -> {
        awaitQuietly();
        loop.exit();
      }, "ProgressBar wait").start();
      loop.enter();
    } else {
      awaitQuietly();
    }
  }

  private void awaitQuietly() {
    try {
      done.await();
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }

  boolean isModal() {
    return modal;
  }
}
