/*
 * Shows a rename-feature panel for a singular values state in a resizable IDE dialog and returns
 * whether the run succeeded. invoke builds the dialog, then adds a veto listener that runs the
 * panel's OK step when the dialog reports closed=TRUE. A DialogExecutionException from that step
 * is passed to onFailure, with the dialog as parent, before the close is vetoed. Any other
 * exception from building or running the dialog is shown in an exception dialog, and cancel runs
 * whenever the result is false.
 */
package oracle.dmt.dataminer.mviewer.svd;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import javax.swing.JComponent;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.controls.dialog.DialogExecutionException;
import oracle.dmt.dataminer.controls.dialog.DialogableExecutableAdapter;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.help.HelpSystem;
import oracle.javatools.dialogs.ExceptionDialog;

/**
 * Shows a RenameFeaturePanel in a resizable IDE dialog for one feature. Closing the dialog
 * runs the panel's OK step, and a refused name is shown and keeps the dialog open.
 */
public class RenameFeatureDialog
{
	private RenameFeaturePanel               panel;
	protected JEWTDialog                     _dlg;
	protected String                         wizName = "renameFeature";

	protected JEWTDialog buildDialog(Context ctx, SingularValuesState conf, String encodedName)
	{
		panel = buildPanel(ctx, conf, encodedName);
		IdeMainWindow mainWindow = Ide.getMainWindow();
		JEWTDialog retDialog = new JEWTDialog(mainWindow, wizName, 7);
		retDialog.setContent(panel);
		retDialog.setTitle(getDialogTitle(encodedName));

		// register the help topic
		HelpSystem hs = HelpSystem.getHelpSystem();
		hs.registerTopic((JComponent) retDialog.getContent(),
				"renameFeature.htm");
		return retDialog;
	}

	protected String getDialogTitle(String encodedName)
	{
		// Label from the SVD bundle plus ": " and the name, so encodedName FEAT_2 gives the
		// FEATURE_RENAME_FEATURE text followed by ": FEAT_2".
		StringBuilder sb = new StringBuilder(SVDLrb.get("FEATURE_RENAME_FEATURE"));
		sb.append(": ").append(encodedName);
		return sb.toString();
	}

	public boolean invoke(Context ctx, SingularValuesState conf, String encodedName)
	{
		boolean success = false;
		try
		{	
			final JEWTDialog retDialog = buildDialog(ctx, conf, encodedName);
			retDialog.setResizable(true);
			final RenameFeaturePanel panel = (RenameFeaturePanel)retDialog.getContent();
			retDialog.addVetoableChangeListener(new VetoableChangeListener()
			{
				public void vetoableChange(PropertyChangeEvent pe) throws PropertyVetoException
				{
					String propertyName = pe.getPropertyName();
					Object value = pe.getNewValue();
					// A veto cancels the close request, so the user stays in the dialog while
					// the panel refuses the name.
					if ((propertyName.equals("closed")) && (Boolean.TRUE.equals(value)))
					{
						// The cast requires asDialog to return a DialogableExecutableAdapter;
						// anything else throws ClassCastException out of the listener.
						DialogableExecutableAdapter dialogable = (DialogableExecutableAdapter)panel.asDialog();
						try
						{
							dialogable.onOK();
						}
						catch (DialogExecutionException e)
						{
							// onFailure runs before the veto, so the failure is reported while the
							// dialog is still the parent window.
							dialogable.onFailure(e, retDialog);
							throw new PropertyVetoException("panel", pe);
						}
					}
				}
			});
			_dlg = retDialog;
			// True only when WizardLauncher.runDialog reports it; the field is cleared after the
			// try, so the next call starts with no dialog.
			if (_dlg != null) success = WizardLauncher.runDialog(_dlg);
		}
		catch (Exception ex)
		{
			ExceptionDialog.showExceptionDialog(
					Ide.getMainWindow(), ex, SVDLrb.get("FEATURE_ERROR_TITLE"),
					SVDLrb.get("FEATURE_FAILURE_MESG"), null);
		}
		finally {
			// cancel is an empty protected hook here; it runs for a false result and for a caught
			// exception alike.
			if (!success) cancel();
		}
		_dlg = null;
		return success;

	}

	protected void cancel(){}

	protected RenameFeaturePanel buildPanel(Context ctxt, SingularValuesState conf
    , String encodedName){
		// The context handed to buildDialog is not passed on; the panel gets only the state and
		// the name.
		panel  = new RenameFeaturePanel(conf, encodedName);
		return panel;
	}

	public String getCurrentName()
	{
		// The panel field is null until buildPanel has run, so call this only after invoke or
		// buildDialog.
		return panel.getCurrentName();
	}
}
