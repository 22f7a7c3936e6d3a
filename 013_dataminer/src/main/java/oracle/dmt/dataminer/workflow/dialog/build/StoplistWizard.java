/*
 * Runs a two-page wizard, a definition page followed by a review page, for building a stoplist. It
 * builds a finite-state machine in which the definition state leads to the review state, which is
 * final. The shared StoplistWizardModel is put in the namespace under "wizardModel", the key both
 * pages read it from. The dialog is parented to the nearest ancestor dialog, or the ancestor frame
 * if there is none. Cancelling marks the model as cancelled, and the launcher's result is returned
 * to the caller.
 */
package oracle.dmt.dataminer.workflow.dialog.build;

import java.awt.Dialog;

import javax.swing.JPanel;

import oracle.bali.ewt.wizard.WizardDialog;
import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.wizard.WizardLrb;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.dialogs.DialogUtil;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.panels.ApplyEvent;
import oracle.ide.panels.CommitListener;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.Namespace;
import oracle.ide.wizard.FSM;
import oracle.ide.wizard.FSMBuilder;
import oracle.ide.wizard.FSMInvalidException;
import oracle.ide.wizard.FSMWizard;
import oracle.ide.wizard.Step;
import oracle.javatools.dialogs.ExceptionDialog;

public class StoplistWizard
{
	// state ids
	static final String STATE_DEFINITION = "Definition";     //NOI18N
	/**
	 * Used both as the start step's next state and as the final state's name, so the two must stay
	 * the same string.
	 */
	static final String STATE_REVIEW	 = "Review";         //NOI18N

	// page keys
	static final String KEY_DEFINITION_PAGE_DIRTY = "definitionDirty"; //NOI18N
	/**
	 * Returned by StoplistReviewPage.getPageDirtyKey.
	 */
	static final String KEY_REVIEW_PAGE_DIRTY	 = "reviewDirty";   //NOI18N

    private Context 			 _context;
	private StoplistWizardModel	 _wizModel;
	private JPanel				 _parent;
    private AbstractBuildNode    _node;
	
	/**
	 * Returns the launcher's result, or false if the state machine cannot be built.
	 */
	public boolean runWizard (JPanel parent, PropertyModel pm, Context context, AbstractBuildNode buildNode, String language) { 

	    _context = context;
		_parent  = parent;
        _node    = buildNode;
		// A new model is created on every run.
		_wizModel= new StoplistWizardModel(_parent, null, _context, buildNode, language);
		
		 FSMBuilder builder = new FSMBuilder();
		 FSM fsm = null;
		 FSMWizard  fsmWiz = null;
		 builder.newStartState(  new Step(DialogsLrb.get("STOPLIST_WIZ_PAGE_DEFINITION"),
           		 				 	  StoplistDefinitionPage.class,
	                                "stoplist_wiz_page_definition_html"),
						         STATE_REVIEW );

		 builder.newFinalState( STATE_REVIEW,  new Step(DialogsLrb.get("STOPLIST_WIZ_PAGE_REVIEW"),
		                                           StoplistReviewPage.class,
		                                           "stoplist_wiz_page_review_html") );
		                                           
		 try {
		    fsm = builder.getFSM();
		    Namespace ns = new Namespace();
		    // The pages find the model under exactly this key; changing it breaks their casts in
		    // initUI and doValidation.
		    ns.put("wizardModel", _wizModel);
		    fsmWiz = new FSMWizard( fsm, ns );
		    _wizModel.setWizard(fsmWiz);
	
		    fsmWiz.setWelcomePageAdded(true);
		    fsmWiz.setFinishPageAdded(true);
		    fsmWiz.setWizardTitle( DialogsLrb.get("STOPLIST_WIZ_TITLE") );
		    fsmWiz.updateImage( DataMinerIcons.get(Icons.WIZARD_IMAGE).getImage());
		    fsmWiz.setDefaultWizardSize(1);
		    WizardDialog wd = null;
	        // The wizard is owned by an enclosing dialog when the parent is inside one, and
	        // otherwise by the enclosing frame.
	        Dialog dlg = DialogUtil.getAncestorDialog(parent);
                    if (dlg != null) {
                            wd = (WizardDialog)fsmWiz.getDialog( dlg );
	        }
	        else {
                    wd = (WizardDialog)fsmWiz.getDialog( DialogUtil.getAncestorFrame(parent) );
                }
	        fsmWiz.addCommitListener(new CommitListener() {
                public void checkCommit(ApplyEvent event) throws TraversalException {}
                public void commit(ApplyEvent event) throws TraversalException
                    {
                        // Finish calls the wizard's private commit method.
                        StoplistWizard.this.commit();
                    }
                public void rollback(ApplyEvent event) {}
                public void cancel(ApplyEvent event)
                {
                    // Cancel only sets a flag on the model; nothing is rolled back here.
                    getModel().setWizardCancelled(true);
                }
        	});	    
	    return  WizardLauncher.runDialog(wd);
		 } catch (FSMInvalidException fsme){
		     // The state machine is reported as invalid in an exception dialog, and the method
		     // falls through to return false.
		     ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), fsme, 
                                          WizardLrb.get("WIZARD_FAILURE_TITLE"), 
                                          WizardLrb.get("WIZARD_FAILURE_MSG"));	    	  
		 }
		 
		 return false;		
	}
    /**
     * Lets the anonymous commit listener reach the model created for the current run.
     */
    StoplistWizardModel
    getModel() {return _wizModel;}
    
    private void commit() {
    }
}
