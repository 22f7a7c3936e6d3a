/*
 * Builds a two-page Build Text transform wizard around a fresh TransformWizardModel and shows it
 * as a dialog over the build text panel. runWizard creates the model, wires it into the wizard's
 * namespace, and returns the dialog's result. On commit, the model's updateNode runs inside a
 * progress runnable. On cancel, the model is flagged as cancelled. getModel returns null until
 * runWizard has been called.
 */
package oracle.dmt.dataminer.workflow.dialog.buildText;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.List;

import oracle.bali.ewt.wizard.WizardDialog;
import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.wizard.WizardLrb;
import oracle.dmt.dataminer.workflow.inspect.buildText.WorkflowBuildTextNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.model.BuildTextNode;
import oracle.dmt.dataminer.workflow.xmlschema.TextNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationSourceAttribute;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.dialogs.DialogUtil;
import oracle.ide.dialogs.ProgressRunnable;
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

/**
 * Build Text transform wizard.
 */
public class TransformWizard
{
  /**
   * Constructor.
   *
   */
  public TransformWizard()
  {
  }

  /**
   * Runs (opens) the dialog with the Build Text Transform wizard. 
   * 
   * @param parent          Build text panel, parent of this dialog.
   * @param propertyModel   PropertyModel of the node.
   * @param context         Context.
   * @param node            BuildText node.
   * @param textNodeType    Build Text node's type.
   * @param selectedAttributes List of selected attributes.
   * @return <code>true</code> if the Build Text Transform wizard completes successfully
   */
  public boolean runWizard(BuildTextPanel parent,
                           PropertyModel propertyModel, Context context, BuildTextNode node,
                           TextNodeType textNodeType, List<TransformationSourceAttribute> selectedAttributes)
  {
    
    // The cast requires a WorkflowBuildTextNodePropertyProxyModel (or null); any other
    // PropertyModel throws ClassCastException before the wizard is built.
    _propertyModel = (WorkflowBuildTextNodePropertyProxyModel) propertyModel;
    _context = context;
    _parent = parent;
    _node = node;
    _textNodeType = textNodeType;
    
    // Each call replaces the previous model, so getModel and commit always work on the model of
    // the latest run.
    _wizModel = new TransformWizardModel(_parent, _propertyModel, _context, node, _textNodeType, selectedAttributes);
    
    FSMBuilder fsmb = new FSMBuilder();

    // The start step names STATE_NEWCOLUMN as its next state, and the final state is registered
    // under that same name, so the flow is exactly transform settings followed by new columns.
    fsmb.newStartState(new Step(DialogsLrb.get("TRANSFORM_WIZ_PAGE_TRANSFORM"), TextTransColumnSettingPage.class, "transform_wiz_page_transform_html"),
        STATE_NEWCOLUMN);
     fsmb.newFinalState(STATE_NEWCOLUMN, new Step(DialogsLrb.get("TRANSFORM_WIZ_PAGE_NEWCOLUMNS"),  TextTransColumnOutputPage.class, "transform_wiz_page_newcolumns_html"));
 
     try {
      FSM fsm = fsmb.getFSM();

      //put the model into the namespace
      Namespace ns = new Namespace();
      // The model is placed in the namespace handed to the wizard under the key wizardModel; any
      // page that reads it must use the same key.
      ns.put("wizardModel", _wizModel);

      FSMWizard wizard = new FSMWizard(fsm, ns);
      // The model keeps a reference to its own wizard, so this must follow the wizard's
      // construction.
      _wizModel.setWizard(wizard);
      wizard.setWelcomePageAdded(true);
      wizard.setFinishPageAdded(true);
      wizard.setWizardTitle(DialogsLrb.get("TRANSFORM_WIZ_TITLE"));
      wizard.updateImage(DataMinerIcons.get(Icons.WIZARD_IMAGE).getImage());
      wizard.setDefaultWizardSize(1);

      WizardDialog dialog = null;

      // A parent dialog is preferred so the wizard sits over it; only when there is none does the
      // wizard fall back to the enclosing frame.
      Dialog ancestor = DialogUtil.getAncestorDialog(parent);
      if (ancestor != null)
        dialog = wizard.getDialog(ancestor);
      else {
        Frame ancestorFrame = DialogUtil.getAncestorFrame(parent);
        dialog = wizard.getDialog(ancestorFrame);
      }

      // Only commit and cancel act: commit applies the model to the node, and cancel marks the
      // model as cancelled; the check and rollback hooks do nothing.
      wizard.addCommitListener(new CommitListener() {
        public void checkCommit(ApplyEvent applyEvent) throws TraversalException {
        }

        public void commit(ApplyEvent applyEvent) throws TraversalException {
            TransformWizard.this.commit();
        }

        public void rollback(ApplyEvent applyEvent) {
        }

        public void cancel(ApplyEvent applyEvent) {
            TransformWizard.this.getModel().setWizardCancelled(true);
        }
      });
      
      // The launcher's result is returned directly; the false at the end is reached only when
      // building the state machine fails.
      return WizardLauncher.runDialog(dialog);
     
    } catch (FSMInvalidException e) {
      // An invalid state machine is reported in an exception dialog instead of being propagated,
      // and the method then returns false.
      ExceptionDialog.showExceptionDialog(Ide.getMainWindow(),
                                         e,
                                         WizardLrb.get("WIZARD_FAILURE_TITLE"),
                                         WizardLrb.get("WIZARD_FAILURE_MSG"));
    }

    return false;
  }

  /** 
   * Returns the wizard model.
   * 
   * @return The wizard model. 
   */
  TransformWizardModel getModel() 
  { 
    return _wizModel;
  }

  private void commit()
  {
    final TransformWizardModel wizardModel = getModel();
    // The local class captures wizardModel, which is read once so doWork uses the model current
    // when commit was invoked.
    class CommitThread extends ProgressRunnable
    {
      protected Object doWork() throws Exception
      {
        wizardModel.updateNode();
        // The returned value is not inspected by commit.
        return true;
      }      
    }
    
    CommitThread runnable = new CommitThread();

    runnable.setTitle(DialogsLrb.get("TRANSFORM_WIZ_TITLE"));
    runnable.setMessage(DialogsLrb.get("TRANSFORM_WIZ_APPLY_TRANSFORMS"));
    
    try 
    {
      // Any exception raised while starting the runnable is reported here and not rethrown, so the
      // commit callback itself never throws.
      runnable.start(true);
      
    } catch (Exception e) {
      ExceptionDialog.showExceptionDialog(Ide.getMainWindow(),
                                         e,
                                         WizardLrb.get("WIZARD_FAILURE_TITLE"),
                                         WizardLrb.get("WIZARD_FAILURE_MSG"));
    }
  }

  /**
   * The state names are the keys the FSM builder uses to link the two steps.
   */
  static final String STATE_TRANSFORM   = "Transform";
  static final String STATE_NEWCOLUMN  = "NewColumn";

  static final String KEY_TRANSFORM_PAGE_DIRTY  = "TransformDirty";
  static final String KEY_NEWCOLUMN_PAGE_DIRTY  = "NewColumnDirty";

  
  private WorkflowBuildTextNodePropertyProxyModel _propertyModel;
  private Context                    _context;
  private TransformWizardModel       _wizModel;
  private BuildTextPanel                   _parent = null;

  private BuildTextNode                  _node = null;
  private TextNodeType                 _textNodeType = null;
}
