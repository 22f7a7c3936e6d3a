// Stand-in for the IDE host's API: a wizard dialog that walks through the states of an FSM with
// Back, Next, Finish and Cancel; its pages share the namespace.
package oracle.ide.wizard;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Image;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import oracle.bali.ewt.dialog.DialogHeader;
import oracle.bali.ewt.validate.ValidationMessagePane;
import oracle.bali.ewt.wizard.WizardDialog;
import oracle.ide.help.HelpInfo;
import oracle.ide.help.HelpSystem;
import oracle.ide.panels.ApplyEvent;
import oracle.ide.panels.CommitListener;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversablePanel;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.Namespace;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;

/**
 * Walks the FSM's states in a Swing dialog: build assembles the dialog and shows START, each page
 * is created once per state from its Step and cached, and a page that cannot be created appears as
 * a label with the error. Next pushes the current state onto history before showing the next
 * state, and Back pops it. Leaving a TraversablePanel runs onExit: a refusal blocks a forward
 * move, with a message if there is one, but is ignored going back. Finish runs checkCommit on
 * every listener, then commit on every listener; a TraversalException or RuntimeException rolls
 * all of them back and keeps the dialog open. Button states are reset on each page, and pages can
 * change them through their context's callbacks.
 */
public class FSMWizard {
  private static final Logger LOG = Logger.getLogger(FSMWizard.class.getName());
  private static final Dimension[] SIZES = { new Dimension(640, 480), new Dimension(760, 560), new Dimension(900, 680) };

  private final FSM fsm;
  private final Namespace namespace;
  private final List<CommitListener> commitListeners = new ArrayList<CommitListener>();
  private final List<JButton> customButtons = new ArrayList<JButton>();
  private final Map<String, Object> pages = new HashMap<String, Object>();
  private final Deque<String> history = new ArrayDeque<String>();
  private final CardLayout cards = new CardLayout();
  private final JPanel center = new JPanel(cards);
  private final DialogHeader header = new DialogHeader();
  private final JButton back = new JButton("< Back");
  private final JButton next = new JButton("Next >");
  private final JButton finish = new JButton("Finish");
  private final JButton cancel = new JButton("Cancel");
  private final JButton help = new JButton("Help");
  private String title = "";
  private Image image;
  private int size = 1;
  private boolean mustFinish;
  private boolean welcomePage;
  private boolean finishPage;
  private String current;
  private WizardDialog dialog;
  private final JPanel south = new JPanel(new BorderLayout());
  private ValidationMessagePane validationPane;

  public FSMWizard(FSM fsm, Namespace namespace) {
    this.fsm = fsm;
    this.namespace = namespace == null ? new Namespace() : namespace;
  }

  public void setWizardTitle(String title) {
    this.title = title;
  }

  public void updateImage(Image image) {
    this.image = image;
    header.setHeaderImage(image);
  }

  public void setDefaultWizardSize(int size) {
    this.size = Math.max(0, Math.min(SIZES.length - 1, size));
  }

  /** With true, Finish is offered in the final state only. */
  public void setMustFinish(boolean mustFinish) {
    this.mustFinish = mustFinish;
  }

  /** The stand-in shows no separate welcome page. */
  public void setWelcomePageAdded(boolean added) {
    welcomePage = added;
  }

  /** The stand-in shows no separate summary page. */
  public void setFinishPageAdded(boolean added) {
    finishPage = added;
  }

  /** Shows the pane below the page; null takes it away. */
  public void setValidationMessagePane(ValidationMessagePane pane) {
    if (validationPane != null) {
      south.remove(validationPane);
    }
    validationPane = pane;
    if (pane != null) {
      south.add(pane, BorderLayout.NORTH);
    }
    south.revalidate();
    south.repaint();
  }

  public void addCustomButton(JButton button) {
    customButtons.add(button);
  }

  public void addCommitListener(CommitListener listener) {
    commitListeners.add(listener);
  }

  public Namespace getNamespace() {
    return namespace;
  }

  public WizardDialog getDialog(Frame owner) {
    return build(new WizardDialog(owner, title));
  }

  public WizardDialog getDialog(Dialog owner) {
    return build(new WizardDialog(owner, title));
  }

  private void cancelled() {
    ApplyEvent event = new ApplyEvent(this);
    for (CommitListener l : commitListeners) {
      l.cancel(event);
    }
  }

  private WizardDialog build(WizardDialog d) {
    dialog = d;
    d.setCancelHook(this::cancelled);
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    for (JButton b : customButtons) {
      buttons.add(b);
    }
    buttons.add(help);
    buttons.add(back);
    buttons.add(next);
    buttons.add(finish);
    buttons.add(cancel);
    back.addActionListener(e -> back());
    next.addActionListener(e -> next());
    finish.addActionListener(e -> finish());
    cancel.addActionListener(e -> dialog.finish(false));
    help.addActionListener(e -> {
      Step step = fsm.getStep(current);
      if (step != null && step.getHelpTopic() != null) {
        HelpSystem.getHelpSystem().showHelp(new HelpInfo(step.getHelpTopic()));
      }
    });
    JPanel content = new JPanel(new BorderLayout());
    content.add(header, BorderLayout.NORTH);
    content.add(center, BorderLayout.CENTER);
    south.add(buttons, BorderLayout.SOUTH);
    content.add(south, BorderLayout.SOUTH);
    d.setContent(content);
    d.setPreferredSize(SIZES[size]);
    d.setResizable(true);
    show(FSM.START, TraversableContext.FORWARD_TRAVERSAL);
    return d;
  }

  private TraversableContext context(int direction) {
    TraversableContext tc = new TraversableContext(namespace, direction);
    tc.setWizardCallbacks((b, n, f) -> {
      back.setEnabled(b);
      next.setEnabled(n);
      finish.setEnabled(f);
    });
    return tc;
  }

  private Object page(String state) {
    Object page = pages.get(state);
    if (page == null) {
      try {
        page = fsm.getStep(state).createPage();
      } catch (ReflectiveOperationException e) {
        LOG.log(Level.SEVERE, "Cannot create the page of " + state, e);
        page = new JLabel(String.valueOf(e.getCause() != null ? e.getCause() : e));
      }
      pages.put(state, page);
      Component c = page instanceof TraversablePanel ? ((TraversablePanel)page).getComponent() : (Component)page;
      center.add(c, state);
    }
    return page;
  }

  private void show(String state, int direction) {
    current = state;
    Object page = page(state);
    back.setEnabled(!history.isEmpty());
    next.setEnabled(!fsm.isFinal(state));
    finish.setEnabled(fsm.isFinal(state) || !mustFinish);
    if (page instanceof TraversablePanel) {
      ((TraversablePanel)page).onEntry(context(direction));
    }
    Step step = fsm.getStep(state);
    header.setHeaderDescription(step.getTitle());
    cards.show(center, state);
    if (dialog != null) {
      dialog.setTitle(title + " - " + step.getTitle());
    }
  }

  /** Leaves the current page; false when it refuses. */
  private boolean leave(int direction) {
    Object page = pages.get(current);
    if (page instanceof TraversablePanel) {
      try {
        ((TraversablePanel)page).onExit(context(direction));
      } catch (TraversalException e) {
        if (direction == TraversableContext.FORWARD_TRAVERSAL) {
          if (e.getMessage() != null) {
            MessageDialog.error(dialog, e.getMessage(), title, null);
          }
          return false;
        }
      }
    }
    return true;
  }

  private void next() {
    if (!fsm.isFinal(current) && leave(TraversableContext.FORWARD_TRAVERSAL)) {
      history.push(current);
      show(fsm.getNextState(current), TraversableContext.FORWARD_TRAVERSAL);
    }
  }

  private void back() {
    if (!history.isEmpty() && leave(TraversableContext.BACKWARD_TRAVERSAL)) {
      show(history.pop(), TraversableContext.BACKWARD_TRAVERSAL);
    }
  }

  private void finish() {
    if (!leave(TraversableContext.FORWARD_TRAVERSAL)) {
      return;
    }
    ApplyEvent event = new ApplyEvent(this);
    try {
      for (CommitListener l : commitListeners) {
        l.checkCommit(event);
      }
      for (CommitListener l : commitListeners) {
        l.commit(event);
      }
    } catch (TraversalException e) {
      for (CommitListener l : commitListeners) {
        l.rollback(event);
      }
      MessageDialog.error(dialog, e.getMessage(), title, null);
      return;
    } catch (RuntimeException e) {
      for (CommitListener l : commitListeners) {
        l.rollback(event);
      }
      ExceptionDialog.showExceptionDialog(dialog, e, title);
      return;
    }
    dialog.finish(true);
  }
}
