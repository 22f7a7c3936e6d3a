package oracle.dmt.dataminer.controls;

import java.awt.Component;
import java.awt.Dialog;

import javax.swing.JPanel;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.Ide;
import oracle.javatools.util.SwingUtils;

/**
 * 
 *	Ensure a dialog is always created with the parent window/dialog associated with the control
 *	otherwise the control will assume the visual attributes of the main ide frame
 */
public abstract class AbstractDialogDisplayable <P extends JPanel> implements DialogDisplayable {

	protected P panel;	
	private Component parentWindow;
	
	
	/**
	 * The owner is the dialog enclosing comp if there is one, else the IDE main window. It is
	 * recorded so that getParentDialogOrFrame later returns this same owner.
	 */
	public JEWTDialog createDialog (Component comp, P jp, String dialogTitle, int closeOption) {
			
		JEWTDialog dlg = null;		
		panel = jp;
		if (comp != null) { 
			Dialog ancestorDialog = SwingUtils.getAncestorDialog(comp);
			if (ancestorDialog != null) {
				parentWindow = ancestorDialog;
				dlg = new JEWTDialog (ancestorDialog, dialogTitle ,closeOption);	
			}
		}
	
		// if no parent dialog or window could be determined
		// fall back to just using the main window
		if (dlg == null) {
			parentWindow = Ide.getMainWindow();
			dlg = new JEWTDialog (Ide.getMainWindow(), dialogTitle ,closeOption);
		}
	
		dlg.setContent(panel);	
		
		return dlg;
	}
	
	public JEWTDialog createDialog (Component comp, P jp, String dialogTitle) {		
		return createDialog(comp,jp,dialogTitle, 7);
	}


	public P getPanel() {
		return panel;
	}
	
	/**
	 * Returns the owner chosen by the last createDialog call, or the main window if createDialog
	 * has not run yet.
	 */
	public Component getParentDialogOrFrame() {
		if (parentWindow != null) {
			return parentWindow;
		}
		return Ide.getMainWindow();
	}
}
