/*
 * Runs a two-page wizard, a definition page followed by a final review page, for setting a
 * stoplist on a build text node. It creates a StoplistWizardModel from the caller's arguments and
 * registers it in the wizard namespace under "wizardModel", where the pages look it up. The dialog
 * is owned by the nearest enclosing dialog of the parent panel, or by its frame when there is
 * none. Cancelling sets a flag on the model, committing does nothing extra, and the method returns
 * the result of running the dialog, or false when the state machine cannot be built.
 */
package oracle.dmt.dataminer.workflow.dialog.buildText;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JPanel;

import oracle.bali.ewt.wizard.WizardDialog;
import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.wizard.WizardLrb;
import oracle.dmt.dataminer.workflow.inspect.buildText.WorkflowBuildTextNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.model.BuildTextNode;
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

//      DESCRIPTION
//        Main wizard for applying stoplists in Text miner build text node dialog.
//
public class StoplistWizard  
{
   /**
    * The definition step is registered as the unnamed start state, and this id is used only to
    * label the review state as its next state.
    */
   static final String STATE_DEFINITION      = "Definition";   // State id for Wizard Page #1 Definition
   static final String STATE_REVIEW          = "Review";       // State id for Wizard Page #2 Review

   static final String KEY_DEFINITION_PAGE_DIRTY      = "definitionDirty";
   /**
    * Returned by StoplistReviewPage.getPageDirtyKey.
    */
   static final String KEY_REVIEW_PAGE_DIRTY          = "reviewDirty";
  
   private WorkflowBuildTextNodePropertyProxyModel _propertyModel;
   private Context                     _context;
   private StoplistWizardModel         _wizModel;
   private JPanel                    _parent;   // Parent GUI Panel
   private BuildTextNode               _node;

   public StoplistWizard()
   {      
   }

   public boolean runWizard(JPanel parent, 
                            PropertyModel prop, 
                            Context context, 
                            BuildTextNode node,
                            String currentValue)
   {
     // The property model must be a WorkflowBuildTextNodePropertyProxyModel, or this cast throws
     // ClassCastException.
     _propertyModel = (WorkflowBuildTextNodePropertyProxyModel)prop;
     _context = context;

     _parent = parent;
     _node = node;
     
     // Create model and wizard
     //
     _wizModel = new StoplistWizardModel(_parent, 
                                         _propertyModel, 
                                         _context, 
                                         node, 
                                         currentValue);

     FSMBuilder builder = new FSMBuilder();
     Object start = null;

     // The start state's next state is STATE_REVIEW, which links the definition page to the review
     // page.
     builder.newStartState(new Step(DialogsLrb.get("STOPLIST_WIZ_PAGE_DEFINITION"),
                                    StoplistDefinitionPage.class,
                                    "stoplist_wiz_page_definition_html"
                                    ), 
                           STATE_REVIEW);

     // The review step is the final state, so the wizard can finish from it.
     builder.newFinalState(STATE_REVIEW, 
                           new Step(DialogsLrb.get("STOPLIST_WIZ_PAGE_REVIEW"),
                                    StoplistReviewPage.class,
                                    "stoplist_wiz_page_review_html"));

     try
     {
       FSM wizardFSM = (FSM)builder.getFSM();
       Namespace namespace = new Namespace();
       namespace.put("wizardModel", _wizModel);
       FSMWizard wizard = new FSMWizard(wizardFSM, namespace);
       // The model keeps a reference to the wizard it belongs to.
       _wizModel.setWizard(wizard);
       
       wizard.setWelcomePageAdded(true);
       wizard.setFinishPageAdded(true);
       wizard.setWizardTitle(DialogsLrb.get("STOPLIST_WIZ_TITLE"));
       
       wizard.updateImage(DataMinerIcons.get(Icons.WIZARD_IMAGE).getImage());
       wizard.setDefaultWizardSize(1);

       WizardDialog dialog;
       // An enclosing dialog is tried first as the owner, falling back to the enclosing frame.
       Dialog ancestorDlg = DialogUtil.getAncestorDialog(parent);
       if (ancestorDlg != null)
         dialog = wizard.getDialog(ancestorDlg);
       else
       {
         Frame frame = DialogUtil.getAncestorFrame(parent);
         dialog = wizard.getDialog(frame);
       }
       
       wizard.addCommitListener(new CommitListener() 
                                      {
                                        public void checkCommit(ApplyEvent evt) throws TraversalException
                                        { 
                                        }
                                
                                        public void commit(ApplyEvent evt) throws TraversalException
                                        {
                                          // Delegates to the private commit method, which has an
                                          // empty body.
                                          StoplistWizard.this.commit();
                                        }
                                
                                        public void rollback(ApplyEvent evt)
                                        {
                                        }
  
                                        public void cancel(ApplyEvent evt) 
                                        {
                                          // Records the cancellation on the model, where other
                                          // code holding the model can check it.
                                          StoplistWizard.this.getModel().setWizardCancelled(true);
                                        }
                                      }
                  );
       
      // Shows the wizard dialog and returns whatever WizardLauncher.runDialog reports.
      return WizardLauncher.runDialog(dialog);
     }
     catch (FSMInvalidException exception)
     {  
       ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), 
                                           exception, 
                                           WizardLrb.get("WIZARD_FAILURE_TITLE"), 
                                           WizardLrb.get("WIZARD_FAILURE_MSG"));  
     }
     // Reached only after an FSMInvalidException has been shown to the user.
     return false;
   }   

  
  /**
   *  Returns the wizard model.
   * 
   *  @return the wizard model
   */
  StoplistWizardModel getModel()
  {
    // Package-private so the anonymous commit listener and other classes in this package can reach
    // the model.
    return _wizModel;
  }
  
  /**
   * Called when the wizard commits; nothing needs to be done here
   */ 
  private void commit()
  {
  }

   
}
