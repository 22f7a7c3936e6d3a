/*
 * Runs a two-page wizard that collects the settings for SQL script generation. runWizard creates a
 * GenerateSQLScriptWizardModel, which computes default values, and places it in a Namespace under
 * "wizardModel" so each page can read and update it. The FSM starts at the target database page
 * and moves to the final script directory page. A commit listener forwards commit to an empty
 * local method and cancel to the model's cancelled flag. The dialog is owned by the nearest
 * enclosing dialog of the parent panel, or by its frame if there is none.
 */
package oracle.dmt.dataminer.workflow.codegen;

import java.awt.Dialog;

import javax.swing.JPanel;

import oracle.bali.ewt.wizard.WizardDialog;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.wizard.WizardLrb;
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

public class GenerateSQLScriptWizard
{
  /**
   * The state and dirty-key names match the literals used below and in the target directory page's
   * getPageDirtyKey.
   */
  static final String STATE_TARGET_DB = "TargetDB";
  static final String STATE_SCRIPT_DIR = "ScriptDir";
  static final String KEY_TARGETDB_PAGE_DIRTY = "TargetDBDirty";
  static final String KEY_SCRIPTDIR_PAGE_DIRTY = "ScriptDirDirty";
  private Context _context;
  private GenerateSQLScriptWizardModel _wizModel;
  private JPanel _parent;
  private CodeGenerator _codeGen;

  public boolean runWizard(JPanel parent, Context context, CodeGenerator codeGen)
  {
    this._context = context;
    this._parent = parent;
    this._codeGen = codeGen;
    // The model constructor already chooses the default base directory and a script directory name
    // that does not exist yet.
    this._wizModel = new GenerateSQLScriptWizardModel(parent, context, codeGen);

    FSMBuilder fsmBuilder = new FSMBuilder();

    // The start step shows GenerateSQLScriptTargetDBPage, and its transition target "ScriptDir"
    // must equal the name given to the final state below.
    fsmBuilder.newStartState(new Step(CodeGenLrb.get("GENERATE_SCRIPT_WIZ_PAGE_TARGET_DB_VER"), GenerateSQLScriptTargetDBPage.class, "generate_script_wiz_page_target_db_html"), "ScriptDir");

    fsmBuilder.newFinalState("ScriptDir", new Step(CodeGenLrb.get("GENERATE_SCRIPT_WIZ_PAGE_SCRIPT_DIR"), GenerateSQLScriptTargetDirPage.class, "generate_script_wiz_page_script_dir_html"));
    try
    {
      FSM fsm = fsmBuilder.getFSM();

      Namespace namespace = new Namespace();
      namespace.put("wizardModel", this._wizModel);

      FSMWizard wizard = new FSMWizard(fsm, namespace);

      this._wizModel.setWizard(wizard);
      wizard.setWizardTitle(CodeGenLrb.get("GENERATE_SCRIPT_WIZ_TITLE"));
      wizard.updateImage(DataMinerIcons.get(Icons.WIZARD_IMAGE).getImage());
      wizard.setDefaultWizardSize(1);

      WizardDialog wizardDialog = null;
      // Prefers an enclosing dialog as owner so the wizard stacks above it, and falls back to the
      // enclosing frame.
      Dialog dialog = DialogUtil.getAncestorDialog(parent);
      if (dialog != null)
        wizardDialog = wizard.getDialog(dialog);
      else {
        wizardDialog = wizard.getDialog(DialogUtil.getAncestorFrame(parent));
      }

      wizard.addCommitListener(new CommitListener()
      {
        public void checkCommit(ApplyEvent evt) throws TraversalException
        {
        }

        public void commit(ApplyEvent evt) throws TraversalException {
          GenerateSQLScriptWizard.this.commit();
        }

        public void rollback(ApplyEvent evt) {
        }

        public void cancel(ApplyEvent evt) {
          // Cancelling sets the model's cancelled flag, which fires a "wizardCancelled" property
          // change.
          GenerateSQLScriptWizard.this.getModel().setWizardCancelled(true);
        }
      });
      // The result of running the dialog is what runWizard returns to its caller.
      return WizardLauncher.runDialog(wizardDialog);
    }
    catch (FSMInvalidException fsmie) {
      // If the FSM cannot be built, an error dialog is shown and runWizard still returns true.
      ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), fsmie, WizardLrb.get("WIZARD_FAILURE_TITLE"), WizardLrb.get("WIZARD_FAILURE_MSG"));
    }return true;
  }

  GenerateSQLScriptWizardModel getModel()
  {
    return this._wizModel;
  }

  private void commit()
  {
  }
}
