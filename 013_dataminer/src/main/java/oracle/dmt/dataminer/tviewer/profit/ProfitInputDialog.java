/*
 * Lets the user edit profit settings held in a ProfitTabState, and writes them into that state
 * only when they validate. invoke needs a non-null state. buildDialog creates a ProfitInputPanel
 * from the state's context and the state itself. A vetoable listener then runs
 * validateAndWriteToState when the dialog is about to close. On a ValidationException it shows an
 * error box with the exception's message and title, then vetoes the close so the user can correct
 * the input. invoke returns the dialog's result and calls the empty cancel hook on any false
 * result. getHeaderImage turns the warning icon into an image.
 */
package oracle.dmt.dataminer.tviewer.profit;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;

import oracle.bali.ewt.dialog.DialogHeader;
import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.ValidationException;
import oracle.dmt.dataminer.tviewer.TestViewerLrb;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.util.Assert;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;

public class ProfitInputDialog {

    private static final Logger theLogger =
        Logger.getLogger(ProfitInputDialog.class.getName());

    private static final String _WIZARD_NAME = 
        TestViewerLrb.get("PROFIT_INPUT_DIALOG");
    private static final String _DIALOG_TITLE = 
        TestViewerLrb.get("PROFIT_INPUT_DIALOG");
    
    // = P U B L I C   A P I =
    public ProfitInputDialog(ProfitTabState state) { 
        // The same state object is shared by the panel and the close listener, and it is changed
        // in place when the input validates.
        _state = state;
    }
    
    private ProfitTabState _state;

    protected JEWTDialog _dlg;

    protected JEWTDialog buildDialog() {
        ProfitInputPanel panel = buildPanel();
        IdeMainWindow mainWindow = Ide.getMainWindow();
        JEWTDialog dlg = new JEWTDialog(mainWindow, _WIZARD_NAME, 
                                        7);
        dlg.setContent(panel);
        dlg.setTitle(getDialogTitle());
        DialogHeader header = new DialogHeader();
        // The header is set without a subtitle.
        dlg.setDialogHeader(header);
        return dlg;
    }

    protected String getDialogTitle() {
        return _DIALOG_TITLE;
    }

    /**
     * Showing the dialog.
     * @return <code>true</code> if the wizard was finished (i.e. the user
     *         clicked on the button <i>Finish</i>), <code>false</code> otherwise.
     */
    public boolean invoke() {
        boolean retVal = false;

        if (_state != null) {
            try {
                JEWTDialog dlg = buildDialog();
                
                dlg.setResizable(true);
                // The cast relies on buildPanel's result being the dialog content, so overrides of
                // either method must keep that type.
                final ProfitInputPanel panel = 
                    (ProfitInputPanel)dlg.getContent();
                // Ensure Close May Be Vetoed
                dlg.addVetoableChangeListener(new VetoableChangeListener() {
                    public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException {
                        String propertyName = evt.getPropertyName();
                        Object newValue = evt.getNewValue();
                        if (propertyName.equals("closed")) {                        
                            if (Boolean.TRUE.equals(newValue)) {
                                try {
                                    // Writes into the caller's own state object, so the caller
                                    // sees the new values once invoke returns true.
                                    panel.validateAndWriteToState(_state);
                                } catch (ValidationException ex){
                                    // Uses _dlg as the parent of the error box. The field is
                                    // assigned before runDialog, so it is already set whenever
                                    // this listener runs.
                                    MessageDialog
                                        .error(_dlg, 
                                               ex.getLocalizedMessage(),
                                               ex.getDialogTitle(),
                                               null);
                                    // The veto keeps the dialog open with the user's input intact.
                                    throw new PropertyVetoException("panel", evt);  // Cancel                                                                        
                                }
                            }
                        }
                    }
                });                
                // Must happen before runDialog, because the close listener reads _dlg as the
                // parent of its error message.
                this._dlg = dlg;
                if (dlg != null) {
                    retVal = WizardLauncher.runDialog(dlg);
                }
            } catch (Exception e) {
                theLogger.log(Level.SEVERE, e.getMessage(), e);
            }
            finally {
                if (!retVal)
                    cancel();
            }
        } else {
            // A null state means no dialog is built. invoke returns false without calling cancel.
            Assert.println("Failed to create a valid BaliWizardState for wizard " + this); //  NOI18N
        }
        return retVal;
    }

    protected void cancel(){
        
    }

    /**
     * Building the content panel for the wizard.
     * May be overridden to change the content panel.
     */
    protected ProfitInputPanel buildPanel() {
        return new ProfitInputPanel(_state.getContext(), _state);
    }

    protected Image getHeaderImage() {
        Icon icon = OracleIcons.getIcon("warning.png"); // no-bidi
        // The image matches the icon's size, and the ARGB type keeps the icon's transparent
        // pixels.
        BufferedImage img = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(),
                                              BufferedImage.TYPE_INT_ARGB);
        Graphics g = img.createGraphics();
        // The icon is painted at the origin with no component, and the graphics context is
        // disposed right after drawing.
        icon.paintIcon(null, g, 0, 0);
        g.dispose();
        return img;
    }

}
