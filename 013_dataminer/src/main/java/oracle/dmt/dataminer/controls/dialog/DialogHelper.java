package oracle.dmt.dataminer.controls.dialog;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.exception.DataMinerException;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.utils.ConfigUtils;
import oracle.dmt.dataminer.workflow.dialog.WritablePanel;
import oracle.ide.Ide;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.help.HelpSystem;
import oracle.javatools.dialogs.ExceptionDialog;

/**
 * A generic and utility class for JEWTDialog.<br />
 * Following example show how it works. <br />
 * <br />
 * &nbsp; &nbsp; &nbsp;DialogHelper a; <br />
 * &nbsp; &nbsp; &nbsp;a = new DialogHelper(aDialogDisplayable); <br />
 * &nbsp; &nbsp; &nbsp;a.setDialogOkExecutor(someDialogOkExecutor); // optional <br />
 * &nbsp; &nbsp; &nbsp;a.showAsDialog();
 */
public class DialogHelper {

	private static final Logger LOGGER = Logger.getLogger(DialogHelper.class.getName());

	public static final String CANCELLED = "DIALOG_CANCELLED";

	/**
	 * Data members
	 */
	private DialogDisplayable displayable;
	private DialogOkExecutor executor;
	private Dialogable dialogable;
	private JEWTDialog dialog;
	private JComponent content;

	/**
	 * Constructs dialog helper instance.
	 *
	 * @param displayable
	 */
	public DialogHelper(final DialogDisplayable displayable) {
		this.displayable = displayable;
	}

	/**
	 * Sets dialog OK button logic handler.
	 *
	 * @param executor
	 */
	public void setDialogOkExecutor(DialogOkExecutor executor) {
		this.executor = executor;
	}

	/**
	 * Shows the dialog.
	 *
	 * @return
	 */
	public boolean showAsDialog() {
		// Uses the IDE main window as the owner.
		return showAsDialog(Ide.getMainWindow());
	}

	/**
	 * Shows the dialog attached to specified component.
	 *
	 * @param parentComponent
	 * @return
	 */
	public boolean showAsDialog(Component parentComponent) {

		Component parent = parentComponent != null ? parentComponent : Ide.getMainWindow();
		boolean result = false;

		// Build errors are shown over the caller's parent because the dialog may not exist yet;
		// the method then returns false.
		try {
			buildDialog(parent);
			customizeDialog();
		} catch (final Exception e) {
			unexpectedErrorHandler(e, parent);
			return result;
		}

		// Returns true only when the dialog ends with OK; errors while it runs are reported over
		// the dialog itself.
		try {
			result = invoke();
		} catch (final Exception e) {
			unexpectedErrorHandler(e, dialog);
		}

		return result;
	}

	private void buildDialog(Component parent) {
		// Must come first: it sets dialogable, content and dialog, which the next two steps read.
		createDialog(parent);
		tryAssingOkExecutor();
		setHelpTopic();
	}

	/**
	 * Creates a dialog object. It tries to find the parent if the dialog. If there is not an explicit parent, the main-window
	 * is used.
	 *
	 * @param parentComponent
	 */
	private void createDialog(Component parentComponent) {

		dialogable = this.displayable.asDialog();

		content = dialogable.getContent();
		String title = dialogable.getTitle();

		int buttonMask = dialogable.getButtonMask();

		JEWTDialog jewtDialog = null;

		Component parent = parentComponent;

		// Walks up the window ancestors until a Dialog or Frame owner is found; getWindowAncestor
		// yields null at the top, which ends the loop.
		while (parent != null) {
			if (parent instanceof Dialog) {
				jewtDialog = new CustomJEWTDialog((Dialog) parent, title, buttonMask);
				break; // condition to jump out of loop
			}
			if (parent instanceof Frame) {
				jewtDialog = new CustomJEWTDialog((Frame) parent, title, buttonMask);
				break; // condition to jump out of loop
			}

			parent = SwingUtilities.getWindowAncestor(parent);
		}

		// If a parent was not available, use main window.
		if (jewtDialog == null) {
			// This fallback is a plain JEWTDialog, so the cancel veto and the dispose hook of
			// CustomJEWTDialog do not apply to it.
			jewtDialog = new JEWTDialog(Ide.getMainWindow(), title, buttonMask);
		}

		this.dialog = jewtDialog;

		dialog.setContent(content);

		dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				// CustomJEWTDialog notifies the dialogable from its own dispose.
				if (!(e.getWindow() instanceof CustomJEWTDialog)) {
					dialogable.onWindowClose();
				}
			}
		});

	}

	private void tryAssingOkExecutor() {
		// A dialogable that is itself an executor replaces any executor set through
		// setDialogOkExecutor.
		if (dialogable instanceof DialogOkExecutor) {
			executor = (DialogOkExecutor) dialogable;
		}
	}

	private void setHelpTopic() {
		if (isHelpButtonActive()) {
			String topic = dialogable.getHelpTopic();
			if (!StringUtils.isEmpty(topic)) {
				// The topic is registered on the content component, not on the dialog window.
				HelpSystem.getHelpSystem().registerTopic(content, topic);
			} else {
				LOGGER.log(Level.WARNING, "Help topic is required for the specified button mask");
			}
		}
	}

	private boolean isHelpButtonActive()  {
		int btnMask = dialogable.getButtonMask();
		// bit 4 of the button mask is the help button
		return (btnMask & 4) > 0;
	}

	/**
	 * Customizes dialog specific properties. In case the dialog is associated with OK executor it validates the contents on
	 * OKAction.
	 */
	private void customizeDialog() {
		// Runs before the OK and cancel listener below is attached.
		dialogable.customizeDialogProperties(dialog);

		dialog.addVetoableChangeListener(new VetoableChangeListener() {
			@Override
			public void vetoableChange(PropertyChangeEvent e) throws PropertyVetoException {
				// Returning here also skips the cancel check, so canBeCanceled has no effect
				// without an executor.
				if (executor == null) {
					if (ConfigUtils.isDebugBuild()) {
						LOGGER.log(Level.WARNING, "No Executor defined for this Dialog");
					}
					return;
				}

				// OK arrives as "closed" set to TRUE; cancel arrives as "closed" set to CANCELLED
				// from CustomJEWTDialog.dismissDialog.
				boolean isCommitted = "closed".equals(e.getPropertyName()) && Boolean.TRUE.equals(e.getNewValue());
				boolean isCanceled = "closed".equals(e.getPropertyName()) && CANCELLED.equals(e.getNewValue());

				if (isCommitted) {
					// Any failure vetoes the close, so the dialog stays open with the user's input
					// intact.
					try {
						execute();
					} catch (DialogExecutionException t) {
						// Expected failures go to the dialogable, while any other exception gets
						// the generic exception dialog.
						dialogable.onFailure(t, dialog);
						throw new PropertyVetoException("onOK", e);
					} catch (Exception t) {
						unexpectedErrorHandler(t, dialog);
						throw new PropertyVetoException("onOK", e);
					}
				} else if (isCanceled) {
					// Check if the dialog allows cancel
					if (!dialogable.canBeCanceled()) {
						// Don't allow Canceling the dialog
						throw new PropertyVetoException("onCancel", e);
					}
				}
			}

			private void execute() throws DialogExecutionException {
				try {
					executor.onOK();
				} catch (DataMinerException e) {
					// Keeps the DataMinerException title so onFailure can show it as the message
					// heading.
					throw new DialogExecutionException(e.getTitle(), e.getMessage(), e);
				}
			}

		});

		// A read-only panel gets a disabled OK button, so onOK cannot be triggered from it.
		if (this.content instanceof WritablePanel) {
			WritablePanel content = (WritablePanel) this.content;
			dialog.setOKButtonEnabled(content.isWritable());
		}
	}

	private boolean invoke() {

		if (WizardLauncher.runDialog(dialog)) {
			return true;
		}

		// Any outcome other than OK, including closing the window, counts as cancel.
		dialogable.onCancel();
		return false;
	}

	private void unexpectedErrorHandler(final Exception e, final Component parent) {
		ExceptionDialog.showExceptionDialog(parent, e, CommonLrb.get("ERROR"),
				CommonLrb.get("MSG_EXCEPTION"), null);
	}

	/**
	 * JEWTDialog that lets the cancel be vetoed and notifies the dialogable when it is disposed.
	 *
	 */
	private class CustomJEWTDialog extends JEWTDialog {

		public CustomJEWTDialog(Dialog parentDialog, String title, int btnMask) {
			super(parentDialog, title, btnMask);
		}

		public CustomJEWTDialog(Frame parentFrame, String title, int btnMask) {
			super(parentFrame, title, btnMask);
		}

		/*
		 * On cancel, listeners are asked first and may veto the dismissal.
		 */
		@Override
		protected void dismissDialog(boolean afterCancel) {
			// Only cancel asks the listeners; OK closes go through the normal dismissal and its
			// own "closed" veto.
			if (afterCancel) {
				try {
					super.fireVetoableChange("closed", Boolean.FALSE, CANCELLED);
				} catch (PropertyVetoException e) {
					// A veto leaves the dialog open.
					return; // do not dismiss the dailog
				}
				super.dismissDialog(afterCancel);
			} else {
				super.dismissDialog(afterCancel);
			}
		}

		@Override
		public void dispose() {
			super.dispose(); // Invoke parent class dispose then our custom logic.
			// The dialogable is notified only after the window is released.
			dialogable.onWindowClose();
		}

	}

}
