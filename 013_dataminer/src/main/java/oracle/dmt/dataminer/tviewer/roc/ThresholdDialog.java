/*
 * Opens a dialog for editing a custom threshold held in a ROCTabPanelState and writes the edits
 * into that state when they pass validation. invoke builds the dialog: buildPanel supplies a
 * ThresholdPanel bound to the same state, and the title and header text come from resource
 * strings. It then adds a vetoable listener that validates the panel when the dialog is about to
 * close. invoke returns the result of WizardLauncher.runDialog, and cancel runs whenever that
 * result is false.
 */
package oracle.dmt.dataminer.tviewer.roc;

import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.bali.ewt.dialog.DialogHeader;
import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.tviewer.TestViewerLrb;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.util.Assert;
import oracle.javatools.icons.OracleIcons;

public class ThresholdDialog
{
    private static final Logger theLogger =
        Logger.getLogger(ThresholdDialog.class.getName());
    private static final String _WIZARD_NAME =
        TestViewerLrb.get("CUSTOM_THRESHOLD_DIALOG");
    private static final String _DIALOG_TITLE =
        TestViewerLrb.get("CUSTOM_THRESHOLD_DIALOG");
    private static final String _DIALOG_HEADER =
        TestViewerLrb.get("CUSTOM_THRESHOLD_DIALOG_HEADER");

    protected JEWTDialog _dlg;
    private ROCTabPanelState _state;

    public ThresholdDialog(ROCTabPanelState state)
    {
        _state = state;
    }

    protected JEWTDialog buildDialog()
    {

        ThresholdPanel panel = buildPanel();
        IdeMainWindow win = Ide.getMainWindow();
        JEWTDialog dlg =
            new JEWTDialog(win, _WIZARD_NAME, 7);
        dlg.setContent(panel);
        dlg.setTitle(getDialogTitle());

        DialogHeader header = new DialogHeader();
        header.setHeaderDescription(getHeaderDescription());
        dlg.setDialogHeader(header);

        return dlg;
    }

    protected String getDialogTitle()
    {
        return _DIALOG_TITLE;
    }

    protected String getHeaderDescription()
    {
        return _DIALOG_HEADER;
    }

    public boolean invoke()
    {
        boolean result = false;
        // A null state leaves no panel to build, so nothing is shown, cancel is not called and
        // false is returned.
        if (_state != null)
        {
            try
            {
                JEWTDialog dlg = buildDialog();
                dlg.setResizable(true);

                // The cast relies on buildDialog setting the buildPanel result as the content; an
                // override that sets other content throws ClassCastException here, which the catch
                // below logs.
                final ThresholdPanel panel =
                    (ThresholdPanel)dlg.getContent();
                dlg.addVetoableChangeListener(new VetoableChangeListener()
                {
                    public void
                        vetoableChange(PropertyChangeEvent ev) throws PropertyVetoException
                    {
                        String propertyName = ev.getPropertyName();
                        Object newValue = ev.getNewValue();

                        // Only a change of the closed property to TRUE is checked; other property
                        // changes pass through without validation.
                        if (propertyName.equals("closed") &&
                            Boolean.TRUE.equals(newValue))
                        {
                            // validateAndWriteToState both checks the input and copies it into
                            // _state, so the state is written here at close time and only for
                            // valid input.
                            if (!panel.validateAndWriteToState(_state))
                            {
                                // Throwing vetoes the change to closed, so invalid input keeps the
                                // dialog open and the user can correct it.
                                throw new PropertyVetoException("panel", ev);
                            }
                        }
                    }
                });

                _dlg = dlg;
                if (_dlg != null)
                {
                    result = WizardLauncher.runDialog(_dlg);
                }
            }
            catch (Exception e)
            {
                // A failure is logged and swallowed; result stays false, so cancel runs in the
                // finally block.
                theLogger.log(Level.SEVERE, e.getMessage(), e);
            }
            finally
            {
                if (!result)
                    cancel();
            }
        }
        else
            Assert.println("Failed to create a valid BaliWizardState for wizard " +
                this);

        return result;
    }

    /**
     * Called from invoke's finally block whenever the result is false; empty here, left for
     * subclasses to fill.
     */
    protected void cancel()
    {

    }

    protected ThresholdPanel buildPanel()
    {
        return new ThresholdPanel(_state);
    }

    /**
       * Returns the header image for this wizard.
       */
    protected Image getHeaderImage()
    {
        return (Image)OracleIcons.getIcon("warning.png");
    }
}
