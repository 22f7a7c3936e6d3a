package oracle.dmt.dataminer.workflow;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;
import oracle.dmt.dataminer.navigator.ProjectFolder;
import oracle.dmt.dataminer.repository.Workflow;
import oracle.dmt.dataminer.repository.WorkflowProject;
import oracle.dmt.dataminer.teditor.graph.GraphLrb;
import oracle.dmt.dataminer.workflow.codegen.CodeGenerator;
import oracle.dmt.dataminer.workflow.codegen.GenerateCode;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.DataProvider;
import oracle.dmt.dataminer.workflow.model.GraphNode;
import oracle.dmt.dataminer.workflow.model.Node;
import oracle.dmt.dataminer.workflow.scheduler.ScheduleWorkflowDialog;
import oracle.dmt.dataminer.workflow.scheduler.SchedulerModel;
import oracle.dmt.dataminer.workflow.xmlschema.GraphNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.MenuFilter;
import oracle.ide.dialogs.ProgressException;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;

public class WorkflowContextMenu implements ContextMenuListener, Controller,
                                            MenuFilter {

    private static final Logger theLogger =
        Logger.getLogger(WorkflowContextMenu.class.getName());

    private enum SchedulerMode { CREATE, EDIT, CANCEL }

    /**
     * Reuses the create path with RERUN_CHILDREN_ONLY, so the schedule reruns only the children.
     */
    private void handleScheduleChildrenAction(Context context,
                                              WorkflowEditor editor) throws Exception {

        handleScheduleCreateActionImp(context, editor, Workflow.ScheduleRunMode.RERUN_CHILDREN_ONLY);
    }

    /**
     * The model carries only the context and the project and workflow ids, with the last two
     * arguments null. The cancel runs through the same progress runnable as create and edit.
     */
    public static void handleScheduleCancelAction(Context context,
                                                  WorkflowEditor editor) throws Exception {
        WorkflowProject p = oracle.dmt.dataminer.navigator.ProjectFolder.getWorkflowProject(context);
        final SchedulerModel model =
               new SchedulerModel(editor.getContext(), p.getId(), new BigDecimal(editor.getWorkflowId()), null, null);
        new StartScheduleWorkflowProgressRunnable(editor, model, SchedulerMode.CANCEL).start(true);
    }

    /**
     * Loads the existing schedules before the edit-mode dialog opens. Changes are applied only
     * when the user closes the dialog with OK.
     */
    public static void handleScheduleEditAction(Context context,
                                       WorkflowEditor editor) throws Exception {
        // Create the Model
        WorkflowProject p = oracle.dmt.dataminer.navigator.ProjectFolder.getWorkflowProject(context);
        final SchedulerModel model =
                       new SchedulerModel(editor.getContext(), p.getId(), new BigDecimal(editor.getWorkflowId()), null, null);
        //Load existing schedules.
        final class Initialization extends ProgressRunnable {
                protected Object doWork() throws Exception {
                    model.loadSchedules();
                    model.load();
                    return null;
                }

                protected void finish(Object o) {
                }
            };
       Initialization initialization = new Initialization();
       initialization.setTitle(WorkflowEditorLrb.get("SCHEDULE_WORKFLOW"));
       initialization.setMessage(WorkflowEditorLrb.get("SCHEDULE_LOAD_SCHEDULE_DESCR"));
       initialization.setCancelable(false);
       // A failed load is only logged. The dialog still opens with whatever the model holds after
       // the failure.
       try {
           initialization.start(true);
       } catch (ProgressException e) {
           theLogger.log(Level.SEVERE, e.getMessage(), e);
       }

       ScheduleWorkflowDialog dialog =
           new ScheduleWorkflowDialog(Ide.getMainWindow(), editor.getContext(), model, true); //Edit mode.
       dialog.setVisible(true);
       if (dialog.isDialogOk()) {
           try {
               new StartScheduleWorkflowProgressRunnable(editor, dialog.getModel(), SchedulerMode.EDIT).start(true);
           }catch (ProgressException e){
               // Only a failure whose message contains ORA-24098 becomes the invalid-email-server
               // dialog and is swallowed. Any other progress failure is logged and rethrown to the
               // caller.
               if (!e.getMessage().contains("ORA-24098")) {
                   theLogger.log(Level.SEVERE, e.getMessage(), e);
                   throw e;
               }else {
                   MessageDialog.error(Ide.getMainWindow(),
                                       WorkflowEditorLrb.get("SCHEDULE_WORKFLOW_EMAIL_SERVER_INVALID"),
                                       WorkflowEditorLrb.get("SCHEDULE_ERROR_TITLE"), null);
               }
           }
       }
    }

    public static void handleGenerateCodeAction(final Context context,
                                                final WorkflowEditor editor, final GenerateCode.CODE_GENERATION_OPTION option) throws Exception {

        // Keeps the result of GenerateCode.run() in a field, so it can be read after the progress
        // runnable's start returns.
        final class GenCodeProcess extends ProgressRunnable {

            GenerateCode _codeGen;
            /**
             * Starts false, so isSuccessful() reports failure if doWork never assigns a result.
             */
            Boolean _success = false;
            GenCodeProcess(GenerateCode n) {
                super();
                _codeGen = n;
            }
            protected Object doWork() throws Exception {
                _success = _codeGen.run();
                return _success;
            }

            public boolean isSuccessful(){
                return _success;
            }

        }

        boolean success;
        Node selectedNode = null;
        try {
            selectedNode = editor.getSelectedDiagramNode();
        }catch (Exception e){
            theLogger.log(Level.SEVERE, e.getMessage(), e);
        }
        if (!selectedNode.validateLineageChain()){
            MessageDialog.error(Ide.getMainWindow(), WorkflowEditorLrb.get("NODES_IN_CODE_GEN_CHAIN_INVALID"),
                                WorkflowEditorLrb.get("NODES_IN_CODE_GEN_ERROR_TITLE"), null);
            return;
        }
        final GenerateCode cgen = new GenerateCode(context, editor.getSelectedDiagramNode(), editor, option);
        // Only the two clipboard options run inside a modal, non-cancelable progress runnable.
        // Every other option calls run() directly on the calling thread.
        if (option.equals(GenerateCode.CODE_GENERATION_OPTION.SQL_SCRIPT_TO_CLIPBOARD) ||
            option.equals(GenerateCode.CODE_GENERATION_OPTION.SQL_TO_CLIPBOARD)) {
            GenCodeProcess r = new GenCodeProcess(cgen);
            r.setTitle(WorkflowEditorLrb.get("GENERATING_CODE"));
            r.setMessage(WorkflowEditorLrb.get("GENERATING_CODE_DESCR"));
            r.setCancelable(false);
            r.start(true);
            success = r.isSuccessful();
        } else {
            success = cgen.run();
        }
        // On failure, the generator's stored exception is shown in full when there is one.
        // Otherwise a generic unexpected-error message is shown.
        if (!success) {
            if (cgen.getException() != null) {
                ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), cgen.getException(),
                                                    WorkflowEditorLrb.get("NODES_IN_CODE_GEN_ERROR_TITLE"),
                                                    WorkflowEditorLrb.get("NODES_IN_CODE_GEN_CHAIN_UNEXPECTED"));
            } else {
                MessageDialog.error(Ide.getMainWindow(), WorkflowEditorLrb.get("NODES_IN_CODE_GEN_CHAIN_UNEXPECTED"),
                                    WorkflowEditorLrb.get("NODES_IN_CODE_GEN_ERROR_TITLE"), null);
            }
        }

    }

    public static void handleGenerateScriptAction(Context context, WorkflowEditor editor,
                                                  CodeGenerator.CODE_GENERATION_OPTION option) throws Exception {
        final CodeGenerator cgen = new CodeGenerator(context, editor.getSelectedDiagramNodes(), editor, option);
        // Each of the three lineage options selects its own invalid-chain message. The script is
        // not generated when validation fails.
        if (!cgen.validateLineageChain()){
            String msg = null;
            if (option.equals(CodeGenerator.CODE_GENERATION_OPTION.NODE_PARENT)){
                msg = WorkflowEditorLrb.get("GENERATE_SCRIPT_PARENT_CHAIN_INVALID");
            }
            if (option.equals(CodeGenerator.CODE_GENERATION_OPTION.NODE_PARENT_CHILDREN)){
                msg = WorkflowEditorLrb.get("GENERATE_SCRIPT_PARENT_CHILDREN_CHAIN_INVALID");
            }
            if (option.equals(CodeGenerator.CODE_GENERATION_OPTION.NODE_ALL_CONNECTED)){
                msg = WorkflowEditorLrb.get("GENERATE_SCRIPT_CONNECTED_CHAIN_INVALID");
            }
            MessageDialog.error(Ide.getMainWindow(), msg,
                                WorkflowEditorLrb.get("NODES_IN_CODE_GEN_ERROR_TITLE"), null);
            return;
        }
        final boolean success = cgen.run();

        if (!success) {
            if (cgen.getException() != null) {
                ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), cgen.getException(),
                                                    WorkflowEditorLrb.get("NODES_IN_SCRIPT_GEN_ERROR_TITLE"),
                                                    WorkflowEditorLrb.get("NODES_IN_CODE_GEN_CHAIN_UNEXPECTED"));
            } else {
                MessageDialog.error(Ide.getMainWindow(), WorkflowEditorLrb.get("NODES_IN_CODE_GEN_CHAIN_UNEXPECTED"),
                                    WorkflowEditorLrb.get("NODES_IN_SCRIPT_GEN_ERROR_TITLE"), null);
            }
        }
    }

    private void handleNodeSpecificViewDataAction(Context context,
                                         WorkflowEditor editor) throws Exception {
        Node selectedNode = editor.getSelectedDiagramNode();
        if (selectedNode == null) {
            return;
        }
        // A null selection does nothing. Any other selection must be an AbstractDataNode, or the
        // cast throws ClassCastException.
        launchNodeSpecificDataViewer((AbstractDataNode)selectedNode, context);
    }

    private void handleViewDataAction(Context context,
                                         WorkflowEditor editor) throws Exception {
        Node selectedNode = editor.getSelectedDiagramNode();
        if (selectedNode == null) {
            return;
        }
        // A null selection does nothing. Any other selection must be an AbstractDataNode, or the
        // cast throws ClassCastException.
        launchDataViewer((AbstractDataNode)selectedNode, context);
    }

    private void handleViewGraphAction(Context context,
                                         WorkflowEditor editor) throws Exception {
        Node selectedNode = editor.getSelectedDiagramNode();
        if (selectedNode == null) {
            return;
        }
        // Only data providers and graph nodes need graph data prepared first. Other nodes open
        // directly, but must still be AbstractNode for the cast below.
        if (selectedNode instanceof DataProvider || selectedNode instanceof GraphNode) {
            if (!initGraphData(selectedNode, context)) {
                return;
            }
        }
        openInGraphEditor((AbstractNode)selectedNode, context);
    }

    /**
     * Returns false when the graph editor must not open. Node data that is not a GraphNodeType
     * skips view preparation and returns true.
     */
    private boolean initGraphData(Node node, Context context) {
        NodeType data = node.getData();
        AbstractNode parent = node.findParentNode();
        // A graph node with no parent node is rejected before any view work, with the missing-data
        // message.
        if (node instanceof GraphNode && parent == null) {
            MessageDialog.error(Ide.getMainWindow(), GraphLrb.get("MISSING_DATA_NODE"),
                                GraphLrb.get("NO_SAMPLE_TITLE"), null);
            return false;
        }
        if (data instanceof GraphNodeType) {
            GraphNodeType gn = (GraphNodeType)data;
            // Order matters here. The optional confirm prompt appears only when no view name
            // exists yet, and declining it cancels opening the graph.
            if ((gn.getViewName() == null) &&
                (!MessageDialog.optionalConfirm("graph_create_view_prompt",
                                                Ide.getMainWindow(),
                                                GraphLrb.get("GRAPH_PROMPT_TO_SAVE"),
                                                GraphLrb.get("GRAPH_PROMPT_TO_SAVE_TITLE"),
                                                null))) {
                return false;
            }
            // A view is built when none exists or the stored one is marked dirty. A missing view
            // reaches this point only after the user confirmed the prompt above.
            if ( (gn.getViewName() == null) || gn.isViewDirty()) {
                GraphNode graphNode = (GraphNode)node;
                try {
                    graphNode.findOrCreateView(context);
                } catch (Exception ex) {
                    // Every failure here returns false, so the graph editor is not opened. SQL
                    // error code 942 gets the invalid-data message and other SQL errors the
                    // generic exception dialog. ViewCreationNotPossibleException returns with no
                    // dialog.
                    if (ex instanceof SQLException) {
                        SQLException se = (SQLException)ex;
                        if (se.getErrorCode() == 942) {
                            MessageDialog.error(Ide.getMainWindow(),
                                                GraphLrb.get("INVALID_DATA"),
                                                GraphLrb.get("NO_SAMPLE_TITLE"),
                                                null);
                        } else {
                            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(),
                                                                ex);
                        }
                    } else if (ex instanceof GraphNode.ViewCreationNotPossibleException) {
                        return false;
                    } else {
                        ExceptionDialog.showExceptionDialog(Ide.getMainWindow(),
                                                            ex);
                    }
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * This flag is static, so one value is shared by every menu and editor in the IDE.
     */
    private static boolean inExtendedPaste = false;
    public static boolean isExtendedPaste() {
        return inExtendedPaste;
    }

    /**
     * This flag is static, so one value is shared by every menu and editor in the IDE.
     */
    private static boolean keepModelNamesUnique = false;
    public static boolean getKeepModelNamesUnique() {
        return keepModelNamesUnique;
    }

}
