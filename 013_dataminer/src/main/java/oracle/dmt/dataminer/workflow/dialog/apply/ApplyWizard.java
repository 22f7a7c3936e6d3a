/*
 * Runs the apply wizard, where the user picks a model node, picks models, and sets output options,
 * with all pages sharing one ApplyWizardModel. runWizard builds a finite-state machine from the
 * steps, placing the model page first when only one model node is available. It then opens the
 * wizard over the caller's dialog or frame. On finish, a commit listener generates the output
 * columns in a progress task; on cancel, it sets a flag on the shared model.
 */
package oracle.dmt.dataminer.workflow.dialog.apply;

import java.awt.Component;
import java.awt.Dialog;
import java.util.ArrayList;
import java.util.List;

import oracle.bali.ewt.wizard.WizardDialog;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.wizard.WizardLrb;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.ModelProvider;
import oracle.dmt.dataminer.workflow.xmlschema.ApplyOutputColumnsType;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelType;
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

@SuppressWarnings({"unchecked"})
public class ApplyWizard {
    // State names that link the steps in the FSMBuilder; each state is named as the target of the
    // step before it.
    static final String STATE_NODE = "node";
    static final String STATE_MODEL = "model";
    static final String STATE_OUTPUT = "output";

    static final String KEY_NODE_PAGE_DIRTY = "nodeDirty";
    static final String KEY_MODEL_PAGE_DIRTY = "modelDirty";
    static final String KEY_OUTPUT_PAGE_DIRTY = "outputDirty";


    private Context _context;
    private ApplyWizardModel _wizModel;
    private ApplyModelsPanel _parent;
    private ApplyOutputColumnsType _applyOutputColumns;

    public ApplyWizard() {
    }

    /**
     * Run the Wizard to get the create details once the FSM & namespace is prepared
     */
    public boolean runWizard(Component parent, Context context, ApplyOutputColumnsType applyOutputColumns) {

        _context = context;
        // The caller must pass an ApplyModelsPanel, or this cast throws. The same component also
        // decides the owner of the wizard dialog.
        _parent = (ApplyModelsPanel) parent;
        _applyOutputColumns = applyOutputColumns;
        _wizModel = new ApplyWizardModel(_parent, _context, _applyOutputColumns);


        FSMBuilder fsmb = new FSMBuilder();

        FSM fsm;
        Step s0 = null;


        boolean nodePage = true;
        boolean modelPage = true;
        List availModelNodes = _wizModel.getAvailModelNodes();
        // With exactly one model node, the node page is skipped and that node is selected up
        // front.
        if (availModelNodes.size() == 1) {
            //We only have a single model node to apply, so the Models Node page is skipped.
            nodePage = false;

            //set the selected node
            _wizModel.setSelectedModelNode((AbstractNode) availModelNodes.get(0));

            // if the selected node has only one output model, preselect it.
            List<RefModelType> oModels = ((ModelProvider) availModelNodes.get(0)).getOutputModels();
            List<RefModelType> selModels = new ArrayList<RefModelType>();
            int count = 0;

            // Only models flagged for output are counted. They are preselected only when exactly
            // one is flagged; with two flagged, nothing is preselected.
            for (RefModelType oModel : oModels) {
                if (oModel.isUseForOutput()) {
                    count++;
                    selModels.add(oModel);
                }
            }

            if (count == 1) {
                _wizModel.setSelectedModels(selModels);
            }
        }

        Step s1 = null;
        // modelPage is never cleared in this method, so the model page is part of every run; only
        // the node page is optional.
        if (nodePage) {
            s1 = new Step(DialogsLrb.get("PAGE_NODE_TITLE"), ApplyNodePage.class,
                    "dm_node_html");
            fsmb.newStartState(s1, STATE_MODEL);
        }

        Step s2 = null;
        if (modelPage) {
            s2 = new Step(DialogsLrb.get("PAGE_MODEL_TITLE"), ApplyModelPage.class,
                    "dm_model_html");

            // The model page is reached from the node page when that page exists; otherwise it
            // becomes the start state.
            if (nodePage) {
                fsmb.newState(STATE_MODEL, s2, STATE_OUTPUT);
            } else {
                fsmb.newStartState(s2, STATE_OUTPUT);
            }
        }

        Step s4 = new Step(DialogsLrb.get("PAGE_OUTPUT_TITLE"), ApplySettingsPage.class,
                "dm_output_html");
        // The output settings page ends the flow, and finishing from it fires the commit listener
        // below.
        fsmb.newFinalState(STATE_OUTPUT, s4);

        boolean success = false;
        try {
            fsm = fsmb.getFSM();
            Namespace ns = new Namespace();
            // The wizard gets this namespace, which makes the shared model reachable under the key
            // "wizardModel".
            ns.put("wizardModel", _wizModel);
            FSMWizard wizard = new FSMWizard(fsm, ns);
            // Gives the model a reference back to the wizard it belongs to.
            _wizModel.setWizard(wizard);
            wizard.setWelcomePageAdded(true);
            wizard.setFinishPageAdded(true);
            wizard.setWizardTitle(DialogsLrb.get("APPLY_WIZ_NAME"));
            wizard.updateImage(DataMinerIcons.get(Icons.WIZARD_IMAGE).getImage());
            wizard.setDefaultWizardSize(1);
            WizardDialog wizDlg;
            // The wizard is owned by the nearest enclosing dialog, or by the enclosing frame when
            // there is none, so it opens over the caller.
            Dialog dlg = DialogUtil.getAncestorDialog(parent);
            if (dlg != null) {
                wizDlg = wizard.getDialog(dlg);
            } else {
                wizDlg = wizard.getDialog(DialogUtil.getAncestorFrame(parent));
            }

            //Adding a commit listener to generate the output columns during commit(finish)
            wizard.addCommitListener(new CommitListener() {

                public void checkCommit(ApplyEvent applyEvent) throws TraversalException {
                }


                // Finishing the wizard delegates to commit(), which generates the output columns.
                public void commit(ApplyEvent applyEvent) throws TraversalException {
                    ApplyWizard.this.commit();
                }


                public void rollback(ApplyEvent applyEvent) {
                }


                // Cancel does no rollback here; it only records the cancellation on the shared
                // model.
                public void cancel(ApplyEvent applyEvent) {
                    //We want to use some flag to determine whther wizard was cancelled
                    ApplyWizard.this.getModel().setWizardCancelled(true);
                }
            });

            // Holds the dialog's result. If the FSM is invalid, success stays false and an error
            // dialog is shown instead.
            success = WizardLauncher.runDialog(wizDlg);

        } catch (FSMInvalidException e) {
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e,
                    WizardLrb.get("WIZARD_FAILURE_TITLE"), WizardLrb.get("WIZARD_FAILURE_MSG"));
        }

        return success;
    }

    ApplyWizardModel getModel() {
        return _wizModel;
    }

    private void commit() {

        final ApplyWizardModel wizardModel = getModel();
        // Runs generateOutputColumns on the shared model as a ProgressRunnable task with the title
        // and message set below.
        class CommitThread extends ProgressRunnable {
            @Override
            protected Object doWork() throws Exception {
                return wizardModel.generateOutputColumns();
            }
        }

        CommitThread cthread = new CommitThread();

        cthread.setTitle(DialogsLrb.get("APPLY_WIZ_TITLE"));
        cthread.setMessage(DialogsLrb.get("APPLY_WIZ_GENERATE_OUTPUT"));

        // Failures are shown and then swallowed here, so the listener's commit never throws
        // TraversalException.
        try {
            cthread.start(true);
        } catch (Exception e) {
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e,
                    WizardLrb.get("WIZARD_FAILURE_TITLE"), WizardLrb.get("WIZARD_FAILURE_MSG"));
        }

    }
}
