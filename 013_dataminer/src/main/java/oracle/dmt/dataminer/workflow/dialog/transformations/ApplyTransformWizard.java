/*
 * Runs the two-page Apply Transformation wizard and, once it closes, exposes the transformed
 * column lists and the statistics choice held in its model. runWizard stores its arguments in the
 * fields, builds the model through initWizardModel and assembles the state machine and dialog
 * inside a task run under a cancelable progress bar. After the bar finishes, a commit listener is
 * attached that closes the model and calls commit on Finish, or flags cancellation on Cancel. Only
 * then is the dialog shown, modally. The getters all read _wizModel, which is assigned only during
 * runWizard, so they must be called after it.
 */
package oracle.dmt.dataminer.workflow.dialog.transformations;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.bali.ewt.wizard.WizardDialog;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.TransformationNode;
import oracle.dmt.dataminer.workflow.xmlschema.MapTransformedSource;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationSourceAttribute;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.dialogs.DialogUtil;
import oracle.ide.dialogs.ProgressBar;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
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

public class ApplyTransformWizard
{

  /**
   * Used only by runWizard to log any exception raised while building or showing the wizard.
   */
  private static final Logger theLogger = Logger.getLogger(ApplyTransformWizard.class.getName());

  // IDE context
  protected   Context                          _context;

  // Wizard Model
  protected   ApplyTransformWizardModel             _wizModel;

  // Wizard parent component
  protected   Component                   _parent;

  // Transformation node
  protected   TransformationNode            _node;

  // Transformation node's parent data node
  protected   AbstractDataNode              _parentNode;

  // Transformation node type
  protected   TransformationNodeType          _nodeType;

  /**
   * Assigned in runWizard before the task is started, because the task's run method calls
   * setDoneStatus on this field when it ends.
   */
  private   ProgressBar                   progressBar;
    
  /**
   * Holds whichever editor is current at the moment the wizard dialog is about to be shown.
   */
  private   Editor                        _editor;

  private List<TransformationSourceAttribute> _selectedSourceColumns;

  /**
   * Passed through to the model, and forces isGeneratStats to return false whatever the model
   * says.
   */
  private boolean isPI = false;

  public ApplyTransformWizard()
  {
    super();
  }
  
  public ApplyTransformWizard(boolean isPI)
  {
    super();
    this.isPI = isPI;
  }
  
  /**
   * Package-private so the anonymous commit listener in runWizard can reach the model through the
   * outer instance.
   */
  ApplyTransformWizardModel getModel()
  {
    return _wizModel;
  }

  /**
   * Delegates to the model, so the list reflects the column edits made on the wizard pages.
   */
  public List <MapTransformedSource> getEditedXformedColumns()
  {
    return _wizModel.getEditedXformedColumns();
  }


  public List <MapTransformedSource> getNonEditedXformedColumns()
  {
    return _wizModel.getNonEditedXformedColumns();
  }


  public List <MapTransformedSource> getAllXformedColumns()
  {
    return _wizModel.getAllXformedColumns();
  }


  /**
   * True only when isPI is false, the model's checkbox is visible and the model asks for
   * statistics on finish; for example, a PI wizard whose checkbox was ticked still yields false.
   */
  public boolean isGeneratStats()
  {
    if (isPI) return false;
      
    if (!_wizModel.isCheckBoxVisible())
    {
      return false;
    }

    return _wizModel.isGenerateStatsOnFinish();
  }


  protected String getWizardTitle()
  {
    return XformDialogsLrb.get("APPLY_TRANSFORMATION_WIZARD_NAME");
  }


  /**
   * Reads the fields that the wizard task assigns just beforehand, so it must not run before those
   * assignments; subclasses can override it to supply another model.
   */
  protected void initWizardModel()
  {
    assert (_nodeType instanceof TransformationNodeType);
    _wizModel = new ApplyTransformWizardModel( _parent, _context, _node,
                                          _nodeType, _parentNode, _selectedSourceColumns, isPI);
  }

  // State names
  protected static final String STATE_TRANSFORM = "transforms";
  protected static final String STATE_COLUMNS = "columns";

    // Page model keys
    protected static final String KEY_TABLE_PAGE_DIRTY = "tableDirty";
    public static final String KEY_COLUMNS_PAGE_DIRTY = "columnsDirty";

  /**
   * Returns false if the user cancels the progress bar or any exception escapes; otherwise returns
   * the result of WizardLauncher.runDialog for the shown dialog.
   */
  public boolean runWizard(Component parent, final Context context,
                           final TransformationNode node,
                           final AbstractDataNode parentNode,
                           final TransformationNodeType nodeType,
                           final List<TransformationSourceAttribute> selectedSourceColumns)
  {
    try
    {
        // Local class so the wizard and its dialog, built while the progress bar runs, can be
        // fetched afterwards through its getters.
        class CreateWizardTask implements Runnable
        {
            private WizardDialog wd;
            private FSMWizard wizard;
            
            public FSMWizard getWizard() {
                return wizard;
            }
            
            public WizardDialog getWizardDialog() {
                return wd;
            }
            
            public void run() {
                // store the wizard inputs
                _context = context;
                _parent = parent;
                _node = node;
                _parentNode = parentNode;
                _nodeType = nodeType;
                _selectedSourceColumns = selectedSourceColumns;
                
                initWizardModel();
                
                FSMBuilder builder = new FSMBuilder();
                Step step;
                
                // This one step-one page backs both the start state and STATE_TRANSFORM, and each
                // names STATE_COLUMNS as the next state.
                step = new Step(XformDialogsLrb.get("APPLY_TRANSFORMATION_WIZARD_STEP_ONE"),
                                ApplyTransformWizardStepOne.class,
                                "dm_apply_transform_choose_transfrom_step_html");
                builder.newStartState(step, STATE_COLUMNS);
                
                builder.newState(STATE_TRANSFORM, step, STATE_COLUMNS);
                
                // The columns page is the final state, so Finish is offered from it.
                builder.newFinalState(
                                      STATE_COLUMNS,
                                      new Step(XformDialogsLrb.get("APPLY_TRANSFORMATION_WIZARD_STEP_TWO"),
                                               ApplyTransformWizardStepTwo.class,
                                               "dm_apply_transform_choose_columns_step_html")
                                      );
                
                try
                {
                    FSM fsm = builder.getFSM();
                    
                    // The model is placed in the wizard's namespace under the key wizardModel, and
                    // the same instance is handed back to the model with setWizard.
                    Namespace namespace = new Namespace();
                    namespace.put("wizardModel", _wizModel);
                    wizard = new FSMWizard(fsm, namespace);
                    
                    _wizModel.setWizard(wizard);
                    wizard.setWelcomePageAdded(false);
                    wizard.setFinishPageAdded(false);


                    wizard.setWizardTitle(getWizardTitle());
                    Image image =
                    DataMinerIcons.get(Icons.WIZARD_IMAGE).getImage();
                    wizard.updateImage(image);
                    wizard.setDefaultWizardSize(1);
                    // The dialog is parented to an enclosing dialog when the parent component has
                    // one, and to the enclosing frame otherwise.
                    Dialog ancestor = DialogUtil.getAncestorDialog(parent);
                    if (ancestor != null)
                    {
                        wd = wizard.getDialog(ancestor);
                    }
                    else
                    {
                        Frame frame = DialogUtil.getAncestorFrame(parent);
                        wd = wizard.getDialog(frame);
                    }
                    wd.setMinimumSize(new Dimension(700, 700));
                    
                }
                catch (FSMInvalidException e)
                {
                  ExceptionDialog.showExceptionDialog(Ide.getMainWindow(),
                        e,
                        XformDialogsLrb.get("APPLY_TRANSFORMATION_WIZARD_FAILURE_TITLE"),
                        XformDialogsLrb.get("APPLY_TRANSFORMATION_WIZARD_FAILURE_MSG"));
                }
                
                // Marks the progress bar done, which releases waitUntilDone in runWizard.
                progressBar.setDoneStatus();
            }
        }
        
      // Create new wizard
      CreateWizardTask wizTask = new CreateWizardTask();
        // The last constructor argument is true and the bar is then made cancelable, so the user
        // can abandon wizard setup while it runs.
        progressBar = new ProgressBar(Ide.getMainWindow(), "", wizTask, true);
        progressBar.setCancelable(true);
        progressBar.start(XformDialogsLrb.get("INIT_WIZARD_MSG"), "");
        progressBar.waitUntilDone();
        
        // A cancelled setup returns before any listener is attached or the dialog is shown.
        if (progressBar.hasUserCancelled())
            return false;
        
        
        WizardDialog wizDlg = wizTask.getWizardDialog();
        
        wizTask.getWizard().addCommitListener(new CommitListener ()
                                                     {
              public void checkCommit(ApplyEvent e)
                  throws TraversalException
              {
              }
              // On Finish the model is closed first, then commit checks whether result columns
              // still have to be prepared.
              public void commit(ApplyEvent e)
                  throws TraversalException
              {
                    
                    ApplyTransformWizard.this.getModel().close();
                    ApplyTransformWizard.this.commit();
                    
              }
              public void rollback(ApplyEvent e)
              {
              }
              // Flags the model as cancelled before closing it, so model code that checks the flag
              // can see that the user backed out.
              public void cancel(ApplyEvent e)
              {
                  ApplyTransformWizard.this.getModel().setWizardCancelled(true);
                    ApplyTransformWizard.this.getModel().close();
              }
                                                     }
                                                     );
        
        _editor =
            EditorManager.getEditorManager().getCurrentEditor();
    return WizardLauncher.runDialog(wizDlg);
    }
    catch (Exception e)
    {
      theLogger.log(Level.SEVERE, e.getMessage(), e);
        return false;
    }
  }


  /**
   * When the wizard finishes with no transformed columns collected, the model is asked to prepare
   * the result column list with a null argument.
   */
  protected void commit()
  {
    if (_wizModel.getAllXformedColumns().isEmpty())
      _wizModel.prepareResultColumnsList(null);
  }

}
