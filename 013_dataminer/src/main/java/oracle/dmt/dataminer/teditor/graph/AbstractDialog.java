package oracle.dmt.dataminer.teditor.graph;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import oracle.dmt.dataminer.CommonLrb;

/**
 * Abstract dialog class designed to be used in place of JDialog.
 *
 * This class makes sure that pressing ENTER and ESCAPE when the dialog
 * has focus will trigger the OK and Cancel actions.
 */
public abstract class AbstractDialog extends JDialog {
    /**
     * Registered with the global KeyboardFocusManager in init and again whenever the dialog is
     * activated. Removed by the OK and Cancel actions and when the dialog is closed from the title bar.
     */
    private KeyEventDispatcher keyDispatcher = null;

    public AbstractDialog(Frame parent, boolean modal) {
        super(parent, modal);
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        // Closing from the title bar hides the dialog and removes the key dispatcher. It does not
        // run the Cancel action.
        this.addWindowListener(new WindowAdapter() {
                    public void windowClosing(WindowEvent evt)
                    {
                        AbstractDialog.this.setVisible(false);
                        removeKeyEventDispatcher();
                    }

                    public void windowActivated(WindowEvent evt)
                    {
                        removeKeyEventDispatcher();
                        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(keyDispatcher);
                    }
                });
        init();
    }

    public AbstractDialog(Dialog parent, boolean modal) {
        super(parent, modal);
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        this.addWindowListener(new WindowAdapter() {
                    public void windowClosing(WindowEvent evt)
                    {
                        AbstractDialog.this.setVisible(false);
                        removeKeyEventDispatcher();
                    }

                    public void windowActivated(WindowEvent evt)
                    {
                        removeKeyEventDispatcher();
                        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(keyDispatcher);
                    }
                });
        init();
    }

    private void init()
    {
        // Each input map entry and its action map entry must use the same key string. Both take it
        // from CommonLrb, so they stay in step.
        JRootPane rp = getRootPane();

        // Use Enter key to trigger OK button action
        rp.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,
                                                                                     0), 
                                                                  CommonLrb.get("OK"));
        rp.getActionMap().put(CommonLrb.get("OK"), new AbstractAction() {
                    public void actionPerformed(ActionEvent e) 
                    {
                        btnOkActionPerformed();
                    }
                });

        // Use Escape key to trigger Cancel button action
        rp.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,
                                                                                     0), 
                                                                  CommonLrb.get("CANCEL"));
        rp.getActionMap().put(CommonLrb.get("CANCEL"), new AbstractAction() {
                    public void actionPerformed(ActionEvent e) 
                    {
                        btnCancelActionPerformed();
                    }
                });

        final AbstractDialog ad = this;
        // Register a key event dispatcher in order to capture
        // ENTER/ESCAPE key strokes while this dialog is the active window
        keyDispatcher = new KeyEventDispatcher() {
            public boolean dispatchKeyEvent(KeyEvent e) 
            {
                // The dispatcher receives key events for every window, so it acts only while this
                // dialog is the active window.
                if (KeyboardFocusManager.getCurrentKeyboardFocusManager().
                    getActiveWindow() != ad) 
                    return false;

                boolean retVal = false;

                // Only KEY_PRESSED for Enter or Escape is handled. Returning true consumes the
                // event, so the focused component and the root pane bindings do not also get it.
                // Every other event passes on with false.
                if (e.getID() == KeyEvent.KEY_PRESSED) {
                    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                        btnOkActionPerformed();
                        retVal = true;
                    } else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                        btnCancelActionPerformed();
                        retVal = true;
                    }
                }

                return retVal;
            }
        };

        KeyboardFocusManager km = KeyboardFocusManager.getCurrentKeyboardFocusManager();

        km.addKeyEventDispatcher(keyDispatcher);
    }

    /**
     * Removing a dispatcher that is not registered is a no-op, so calling this more than once is
     * harmless.
     */
    public void removeKeyEventDispatcher()
    {
        KeyboardFocusManager km = KeyboardFocusManager.getCurrentKeyboardFocusManager();

        km.removeKeyEventDispatcher(keyDispatcher);
    }

    /**
     * Overrides must call super once the dialog is really done. Until super is called, the
     * dispatcher stays registered and keeps catching Enter and Escape.
     */
    protected void btnOkActionPerformed()
    {
        removeKeyEventDispatcher();
    }

    protected void btnCancelActionPerformed()
    {
        removeKeyEventDispatcher();
    }
}
