/*
 * Shows a rename-feature panel for a scree plot state inside a resizable IDE dialog and reports
 * whether the user finished it. invoke builds the dialog through buildDialog, which calls
 * buildPanel and keeps the panel in a field. It then adds a veto listener so that a close reported
 * as closed=TRUE goes through only when the panel's doWork returns true. Errors while building or
 * running the dialog are shown in an exception dialog, and cancel is called whenever the result is
 * not a success.
 */
package oracle.dmt.dataminer.mviewer.pca;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import javax.swing.JComponent;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.help.HelpSystem;
import oracle.javatools.dialogs.ExceptionDialog;

public class RenameFeatureDialog
{
	private RenameFeaturePanel               panel;
	protected JEWTDialog                     _dlg;
	protected String                         wizName = "renameFeature";

	protected JEWTDialog buildDialog(Context ctx, ScreePlotViewerState conf, String encodedName)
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
		// Bundle label plus ": " and the name, so encodedName FEAT_3 gives the
		// FEATURE_RENAME_FEATURE text followed by ": FEAT_3".
		StringBuilder sb = new StringBuilder(ScreePlotLrb.get("FEATURE_RENAME_FEATURE"));
		sb.append(": ").append(encodedName);
		return sb.toString();
	}

	public boolean invoke(Context ctx, ScreePlotViewerState conf, String encodedName)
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
					if ((propertyName.equals("closed")) && (Boolean.TRUE.equals(value)))
					{
						// Throwing the veto rejects the closed=TRUE change whenever doWork returns
						// false, so the panel decides whether the close is accepted.
						if (!panel.doWork()) throw new PropertyVetoException("panel", pe);
					}
				}
			});
			_dlg = retDialog;
			// The result is true only when WizardLauncher.runDialog reports it; any exception
			// leaves success false.
			if (_dlg != null) success = WizardLauncher.runDialog(_dlg);
		}
		catch (Exception ex)
		{
			ExceptionDialog.showExceptionDialog(
					Ide.getMainWindow(), ex, ScreePlotLrb.get("FEATURE_ERROR_TITLE"),
					ScreePlotLrb.get("FEATURE_FAILURE_MESG"), null);
		}
		finally {
			// Runs on a false result and on a caught exception alike; cancel is an empty protected
			// hook here that subclasses can override.
			if (!success) cancel();
		}
		_dlg = null;
		return success;

	}

	protected void cancel(){}

	protected RenameFeaturePanel buildPanel(Context ctxt, ScreePlotViewerState conf
    , String encodedName){
		panel  = new RenameFeaturePanel(ctxt, conf, encodedName);
		return panel;
	}

	/**
	 * Reads the panel field, which is null until buildPanel has run, so call this only after
	 * invoke or buildDialog.
	 */
	public String getCurrentName()
	{
		return panel.getCurrentName();
	}
}
