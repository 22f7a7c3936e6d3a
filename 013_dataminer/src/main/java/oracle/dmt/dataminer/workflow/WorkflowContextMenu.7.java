package oracle.dmt.dataminer.workflow;
import ilog.views.sdm.IlvSDMEngine;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import javax.swing.SwingUtilities;

import oracle.diagram.core.context.DiagramContext;
import oracle.diagram.core.context.DiagramView;
import oracle.diagram.framework.action.Actions;
import oracle.diagram.framework.copypaste.CopyPastePlugin;
import oracle.diagram.framework.publish.PublishPlugin;
import oracle.diagram.sdm.context.SDMDiagramContextUtil;
import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.DataMinerDiagramEditor;
import oracle.dmt.dataminer.controls.dialog.DialogHelper;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.repository.Workflow;
import oracle.dmt.dataminer.utils.ConfigUtils;
import oracle.dmt.dataminer.workflow.codegen.CodeGenerator;
import oracle.dmt.dataminer.workflow.codegen.GenerateCode;
import oracle.dmt.dataminer.workflow.dialog.PasteExtendedDialog;
import oracle.dmt.dataminer.workflow.dialog.ShowMessagesDialog;
import oracle.dmt.dataminer.workflow.inmemoryparallelquery.WorkflowInMemoryParallelQueryEditor;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.Node;
import oracle.dmt.dataminer.workflow.model.TestNode;
import oracle.dmt.dataminer.workflow.parallelquery.WorkflowParallelQueryEditor;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuFilter;
import oracle.ide.inspector.InspectorManager;
import oracle.ide.view.View;
import oracle.javatools.dialogs.ExceptionDialog;

/**
 * Handles context menu and toolbar commands for a workflow editor: it routes
 * each command id to the matching edit, run, schedule, code generation, view
 * or connect handler and reports errors in a dialog.
 */
public class WorkflowContextMenu implements ContextMenuListener, Controller, MenuFilter {

    /**
     * Each id is found or created under its string name. Renaming a string changes which command
     * id this class matches.
     */
    public static final int PRIMARY_EDIT_ACTION_ID =
        Ide.findOrCreateCmdID("EditNodeAction");
    public static final int SECONDARY_EDIT_ACTION_ID =
        Ide.findOrCreateCmdID("EditNodeActionSecondary");
    
    public static final int GENERATE_APPLY_CHAIN_ID =
        Ide.findOrCreateCmdID("GenerateApplyChain");
    public static final int SWAP_BUILD_TEST_DATA_ID =
        Ide.findOrCreateCmdID("SwapDataAction");

    public static final int VALIDATE_ACTION_ID =
        Ide.findOrCreateCmdID("ValidateParentsNodeAction");
    public static final int RUN_ACTION_ID =
        Ide.findOrCreateCmdID("RunNodeAction");
    
    public static final int RUN_FORCE_CHILDREN_ACTION_ID =
        Ide.findOrCreateCmdID("RunForceChildrenNodeAction");
    public static final int RUN_FORCE_SELECTED_ACTION_ID =
        Ide.findOrCreateCmdID("RunForceSelectedNodeAction");
    public static final int RUN_FORCE_SELECTED_AND_CHILDREN_ACTION_ID =
        Ide.findOrCreateCmdID("RunForceSelectedAndChildrenNodeAction");
    public static final int RUN_FORCE_PARENTS_ACTION_ID =
        Ide.findOrCreateCmdID("RunForceParentsNodeAction");

    public static final int SCHEDULE_CANCEL_ACTION_ID =
        Ide.findOrCreateCmdID("ScheduleCancelAction");
    public static final int SCHEDULE_EDIT_ACTION_ID =
        Ide.findOrCreateCmdID("ScheduleEditAction");
    public static final int SCHEDULE_CREATE_ACTION_ID =
        Ide.findOrCreateCmdID("ScheduleCreateAction");
    
    public static final int SCHEDULE_ALL_ACTION_ID =
        Ide.findOrCreateCmdID("ScheduleAllNodeAction");
    public static final int SCHEDULE_SELECTED_ACTION_ID =
        Ide.findOrCreateCmdID("ScheduleSelectedNodeAction");
    public static final int SCHEDULE_SELECTED_AND_PARENTS_ACTION_ID =
      Ide.findOrCreateCmdID("ScheduleSelectedAndParentNodeAction");
    public static final int SCHEDULE_SELECTED_AND_CHILDREN_ACTION_ID =
        Ide.findOrCreateCmdID("ScheduleSelectedAndChildrenNodeAction");
    public static final int SCHEDULE_CHILDREN_ONLY_ACTION_ID =
        Ide.findOrCreateCmdID("ScheduleChildrenNodeAction");
        
    public static final int VIEW_DATA_ACTION_ID =
        Ide.findOrCreateCmdID("ViewDataAction");
    public static final int VIEW_DATA_ACTION2_ID =
        Ide.findOrCreateCmdID("ViewDataAction2");
    
    public static final int VIEW_ERROR_STATUS_ID =
        Ide.findOrCreateCmdID("ViewErrorStatus");
    public static final int VIEW_VALIDATIONS_ID =
        Ide.findOrCreateCmdID("ViewValidations");

    public static final int COMPARE_TEST_ID =
        Ide.findOrCreateCmdID("CompareTest");
    
    public static final int COPY_SQL_TO_CLIPBOARD_ACTION_ID =
        Ide.findOrCreateCmdID("CopySQLToClipboardAction");
    public static final int COPY_SQL_TO_FILE_ACTION_ID =
        Ide.findOrCreateCmdID("CopySQLToFileAction");

    public static final int COPY_PLSQL_TO_CLIPBOARD_ACTION_ID =
        Ide.findOrCreateCmdID("CopyPLSQLToClipboardAction");                          
    public static final int COPY_PLSQL_TO_FILE_ACTION_ID =
        Ide.findOrCreateCmdID("CopyPLSQLToFileAction");


    public static final int GEN_SQL_SCRIPT_NODE_PARENT_ACTION_ID = 
      Ide.findOrCreateCmdID("GenSQLScriptNodeParentAction");
    public static final int GEN_SQL_SCRIPT_NODE_PARENT_CHILDREN_ACTION_ID = 
      Ide.findOrCreateCmdID("GenSQLScriptNodeParentChildrenAction"); 
    public static final int GEN_SQL_SCRIPT_NODE_ALL_CONNECTED_ACTION_ID = 
      Ide.findOrCreateCmdID("GenSQLScriptNodeAllConnectedAction");


    public static final int CONNECT_ACTION_ID =
        Ide.findOrCreateCmdID("dataminer.ConnectAction");
    
    public static final int GO_TO_PROPERTY_ID =
        Ide.findOrCreateCmdID("dataminer.GoToPropertyInspector");
        
    public static final int COPY_IMAGE_ID =
        Ide.findOrCreateCmdID("copyImage");
    public static final int SAVE_IMAGE_ID =
        Ide.findOrCreateCmdID("saveImage");
    
    public static final int WORKFLOW_PARALLEL_QUERY_ID =
        Ide.findOrCreateCmdID("workflowParallelQueryEditor");
    
    /**
     * Shared across all instances. handleEvent clears it for every command and sets it only for
     * the extended paste.
     */
    private static boolean inExtendedPaste = false;
    
    @Override
    public boolean handleEvent(IdeAction cmd, Context context) {
        // The flag is static, so it is shared by every workflow editor. It is cleared at the start
        // of every command and set only in the extended paste branch, so it stays true only from
        // that paste until the next command comes through here.
        inExtendedPaste = false;
        
        View view = context.getView();
        // Returning false for any other view leaves the command to other controllers, so this
        // listener never consumes actions outside a workflow editor.
        if (!(view instanceof WorkflowEditor)) {
            return false;
        }
        WorkflowEditor editor = (WorkflowEditor)view;

        List<AbstractNode> selectedList = new ArrayList<AbstractNode>();
        // The view has already passed the WorkflowEditor check, and it is cast to DiagramView
        // here. A workflow editor that is not a DiagramView would throw here, before any command
        // is matched.
        IlvSDMEngine sdmEngine = SDMDiagramContextUtil.getSDMEngine(((DiagramView)view).getActiveManagerView());
        // Without an engine there is no selection to act on. The command is still consumed, so no
        // other controller handles it for this view.
        if (sdmEngine == null) {
          return true;
        }
        // Only AbstractNode selections are kept. Links and other selected diagram objects are
        // dropped, so every later size and index check counts nodes only.
        for (Enumeration<Object> selecteds = sdmEngine.getSelectedObjects(); selecteds.hasMoreElements();) {
          Object object = selecteds.nextElement();
          if (object instanceof AbstractNode) {
            selectedList.add((AbstractNode)object);
          }
        }
        
        // Handle the command
        if (cmd.getCommandId() == COPY_IMAGE_ID) {
          // The image copy is deferred with invokeLater, so it runs after the current event
          // finishes and not inside the command dispatch.
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              DataMinerDiagramEditor.CopyEditorToClipboard(((DiagramView)view).getActiveManagerView());
            }
          });
          return true;
        } else if (cmd.getCommandId() == SAVE_IMAGE_ID) {
          DiagramContext diagramContext = DiagramContext.getDiagramContext(((DiagramView)view).getActiveManagerView());
          PublishPlugin plugin = (PublishPlugin)diagramContext.getPlugin(PublishPlugin.class);
          plugin.publish();
          return true;
        } 
        else if (cmd.getCommandId() == WORKFLOW_PARALLEL_QUERY_ID) {
          // Query or InMemory?
          String dbVersion = ConfigUtils.getDatabaseVersion(context);
          // When DbVersionHelper.isDB12102Up accepts the connection's database version, the
          // in-memory editor opens; for any other version the parallel query editor opens. Both
          // get the node selection, which may be empty.
          if (DbVersionHelper.isDB12102Up(dbVersion)) {
            new WorkflowInMemoryParallelQueryEditor(context, selectedList).showAsDialog();
          }
          else {
            new WorkflowParallelQueryEditor(context, selectedList).showAsDialog();
          }

          return true;
        }
        else if (cmd.getCommandId() == 78) {
           // Paste after asking for the extended paste options
           DiagramContext dContext = DiagramContext.getDiagramContext(((DiagramView)view).getActiveManagerView());
           // Set before the dialog opens, so the flag is already true while the options are chosen
           // and the paste runs. If the dialog is cancelled, it stays true until the next command
           // clears it.
           inExtendedPaste = true;
           PasteExtendedDialog dialog = new PasteExtendedDialog();
           DialogHelper dialogHelper = new DialogHelper(dialog);
           if (dialogHelper.showAsDialog()) {
             // The uniqueness choice is stored before paste() is called, so the paste sees the
             // option picked in this dialog. A cancelled dialog leaves the earlier value
             // unchanged.
             keepModelNamesUnique = dialog.getKeepModelNamesUnique();
             final CopyPastePlugin copyPastePlugin = (CopyPastePlugin)dContext.getPlugin(CopyPastePlugin.class);
             // Without a copy/paste plugin nothing is pasted, but the command is still consumed.
             if (copyPastePlugin != null) {
               copyPastePlugin.paste();
             }
           }
            return true;
          }
        else if ((cmd.getCommandId() == PRIMARY_EDIT_ACTION_ID) ||
                 (cmd.equals(IdeAction.find(Actions.CMD_EDIT_PROPERTIES)))) {
            // Both this menu's own edit id and the framework's edit-properties action reach this
            // branch, so both open the same primary editor.
            try {
              handlePrimaryEdit(context, editor);
            } catch (Exception e) {
              // Each guarded handler reports its exception in a dialog and still returns true. A
              // failed command is therefore consumed and not passed on to another controller.
              ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, CommonLrb.get("MSG_EXCEPTION"));
            }
            return true;
        } else if (cmd.getCommandId() == SECONDARY_EDIT_ACTION_ID) {
            try {
              handleSecondaryEdit(context, editor);
            } catch (Exception e) {
              ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, CommonLrb.get("MSG_EXCEPTION"));
            }
            return true;
        } else if (cmd.getCommandId() == SWAP_BUILD_TEST_DATA_ID) {
            try {
              handleSwapTestData(editor);
            } catch (Exception e) {
              ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, CommonLrb.get("MSG_EXCEPTION"));
            }
            return true;
        } else if (cmd.getCommandId() == VIEW_ERROR_STATUS_ID) {
            // Exactly one node shows that node's log, and no selection passes null. Two or more
            // selected nodes show nothing, but the command is still consumed.
            if (selectedList.size() == 1) {
              editor.displayEventLogForNode(context, (Node)selectedList.get(0));
            } else if (selectedList.size() == 0) {
              editor.displayEventLogForNode(context, null);
            }
            return true;
        } else if (cmd.getCommandId() == VIEW_VALIDATIONS_ID) {
          Node selected = (Node)selectedList.get(0);
          ShowMessagesDialog dlg = new ShowMessagesDialog(selected);
          DialogHelper helper = new DialogHelper(dlg);
          helper.showAsDialog();
          return true;
        } else if (cmd.getCommandId() == GENERATE_APPLY_CHAIN_ID) {
            // The apply chain is generated only when at least one node is selected. The editor
            // reads the selection itself, so this list is used only for that check.
            if (selectedList.size() > 0) {
              try {
                editor.handleGenerateApplyChain();
              } catch (Exception e) {
                ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, CommonLrb.get("MSG_EXCEPTION"));
              }
            }
            return true;
        } else if (cmd.getCommandId() == COMPARE_TEST_ID) {
          // Only the first selected node decides which comparison loads. A build node and a test
          // node each pick their own loader; any other node type does nothing.
          if (selectedList.get(0) instanceof AbstractBuildNode) {
              new LoadClassCompare(view).execute();
          } else if (selectedList.get(0) instanceof TestNode) {
            new LoadClassCompareContext(view).execute();
          }
          
          return true;
        } else if (cmd.getCommandId() == VALIDATE_ACTION_ID) {
            try {
              // Validation goes through the same run handler as the run commands, with VALIDATE as
              // the run mode.
              handleRunAction(editor, null, true, Workflow.RunMode.VALIDATE);
            } catch (Exception e) {
              ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, CommonLrb.get("MSG_EXCEPTION"));
            }
            return true;
        } else if (cmd.getCommandId() == RUN_ACTION_ID) {
          try {
            // The boolean separates a plain run (false) from a forced run of the selected nodes
            // (true, below). Otherwise both use the same handler.
            handleRunAction(editor, false);
          } catch (Exception e) {
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, CommonLrb.get("MSG_EXCEPTION"));
          }
          return true;
        } else if (cmd.getCommandId() == REFRESH_INPUT_DATA_DEFINITION) {
            handleRefreshInputDataDefinition(editor);
          }
          else if (cmd.getCommandId() == RUN_FORCE_SELECTED_ACTION_ID) {
            try {
              handleRunAction(editor, true);
            } catch (Exception e) {
              ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, CommonLrb.get("MSG_EXCEPTION"));
            }
            return true;
        } else if (cmd.getCommandId() == RUN_FORCE_CHILDREN_ACTION_ID) {
            try {
              handleForceRunChildrenAction(editor);
            } catch (Exception e) {
              ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, CommonLrb.get("MSG_EXCEPTION"));
            }
            return true;
        } else if (cmd.getCommandId() == RUN_FORCE_SELECTED_AND_CHILDREN_ACTION_ID) {
            try {
              handleForceRunSelectedAndChildrenAction(editor);
            } catch (Exception e) {
              ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, CommonLrb.get("MSG_EXCEPTION"));
            }
            return true;
        } else if (cmd.getCommandId() == RUN_FORCE_PARENTS_ACTION_ID) {
            try {
              handleForceRunParentsAction(editor);
            } catch (Exception e) {
              ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, CommonLrb.get("MSG_EXCEPTION"));
            }
            return true;
        } else if ((cmd.getCommandId() == SCHEDULE_CREATE_ACTION_ID) || 
                   (cmd.getCommandId() == SCHEDULE_ALL_ACTION_ID)) {
            try {
              handleScheduleAllAction(context, editor);
            } catch (Exception e) {
              ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, CommonLrb.get("MSG_EXCEPTION"));
            }
            return true;
        } else if (cmd.getCommandId() == SCHEDULE_SELECTED_ACTION_ID) {
            try {
              handleScheduleSelectedAction(context, editor);
            } catch (Exception e) {
              ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, CommonLrb.get("MSG_EXCEPTION"));
            }
            return true;
        } else if (cmd.getCommandId() == SCHEDULE_SELECTED_AND_PARENTS_ACTION_ID) {
            try {
              handleScheduleSelectedAndParentsAction(context, editor);
            } catch (Exception e) {
              ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, CommonLrb.get("MSG_EXCEPTION"));
            }
            return true;
        } else if (cmd.getCommandId() == SCHEDULE_SELECTED_AND_CHILDREN_ACTION_ID) {
            try {
              handleScheduleSelectedAndChildrenAction(context, editor);
            } catch (Exception e) {
              ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, CommonLrb.get("MSG_EXCEPTION"));
            }
            return true;
        } else if (cmd.getCommandId() == SCHEDULE_CHILDREN_ONLY_ACTION_ID) {
            try {
              handleScheduleChildrenAction(context, editor);
            } catch (Exception e) {
              ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, CommonLrb.get("MSG_EXCEPTION"));
            }
            return true;
        } else if (cmd.getCommandId() == SCHEDULE_CANCEL_ACTION_ID) {
            try {
              handleScheduleCancelAction(context, editor);
            } catch (Exception e) {
              ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, CommonLrb.get("MSG_EXCEPTION"));
            }
            return true;
        } else if (cmd.getCommandId() == SCHEDULE_EDIT_ACTION_ID) {
            try {
              handleScheduleEditAction(context, editor);
            } catch (Exception e) {
              ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, CommonLrb.get("MSG_EXCEPTION"));
            }
            return true;
        } else if (cmd.getCommandId() == GEN_SQL_SCRIPT_NODE_PARENT_ACTION_ID) {
            try {
              // The three script commands differ only in the CodeGenerator option, which sets how
              // much of the graph around the selection goes into the script.
              handleGenerateScriptAction(context, editor, 
                CodeGenerator.CODE_GENERATION_OPTION.NODE_PARENT);
            } catch (Exception e) {
              ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, CommonLrb.get("MSG_EXCEPTION"));
            }
            return true;
        } else if (cmd.getCommandId() == GEN_SQL_SCRIPT_NODE_PARENT_CHILDREN_ACTION_ID) {
            try {
              handleGenerateScriptAction(context, editor, 
                CodeGenerator.CODE_GENERATION_OPTION.NODE_PARENT_CHILDREN);
            } catch (Exception e) {
              ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, CommonLrb.get("MSG_EXCEPTION"));
            }
            return true;
        } else if (cmd.getCommandId() == GEN_SQL_SCRIPT_NODE_ALL_CONNECTED_ACTION_ID) {  
            try {
              handleGenerateScriptAction(context, editor, 
                CodeGenerator.CODE_GENERATION_OPTION.NODE_ALL_CONNECTED);
            } catch (Exception e) {
              ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, CommonLrb.get("MSG_EXCEPTION"));
            }
            return true;
        } else if (cmd.getCommandId() == COPY_SQL_TO_CLIPBOARD_ACTION_ID) {
            try {
              // The four copy commands differ only in the GenerateCode option: SQL or SQL script,
              // written to the clipboard or to a file.
              handleGenerateCodeAction(context, editor, 
                  GenerateCode.CODE_GENERATION_OPTION.SQL_TO_CLIPBOARD);
            } catch (Exception e) {
              ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, CommonLrb.get("MSG_EXCEPTION"));
            }
            return true;
        } else if (cmd.getCommandId() == COPY_SQL_TO_FILE_ACTION_ID) {
            try {
              handleGenerateCodeAction(context, editor, 
                  GenerateCode.CODE_GENERATION_OPTION.SQL_TO_FILE);
            } catch (Exception e) {
              ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, CommonLrb.get("MSG_EXCEPTION"));
            }
            return true;
        } else if (cmd.getCommandId() == COPY_PLSQL_TO_CLIPBOARD_ACTION_ID) {
            try {
              handleGenerateCodeAction(context, editor, 
                  GenerateCode.CODE_GENERATION_OPTION.SQL_SCRIPT_TO_CLIPBOARD);
            } catch (Exception e) {
              ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, CommonLrb.get("MSG_EXCEPTION"));
            }
            return true;
        } else if (cmd.getCommandId() == COPY_PLSQL_TO_FILE_ACTION_ID) {
            try {
              handleGenerateCodeAction(context, editor, 
                  GenerateCode.CODE_GENERATION_OPTION.SQL_SCRIPT_TO_FILE);
            } catch (Exception e) {
              ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, CommonLrb.get("MSG_EXCEPTION"));
            }
            return true;
        } else if (cmd.getCommandId() == VIEW_DATA_ACTION_ID) {
            try {
              handleViewDataAction(context, editor);
            } catch (Exception e) {
              ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, CommonLrb.get("MSG_EXCEPTION"));
            }
            return true;             
        } else if (cmd.getCommandId() == VIEW_DATA_ACTION2_ID) {
            try {
              handleNodeSpecificViewDataAction(context, editor);
            } catch (Exception e) {
              ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, CommonLrb.get("MSG_EXCEPTION"));
            }
            return true; 
        } else if (cmd.getCommandId() == CONNECT_ACTION_ID) {
            // Unlike the handlers around it, this call has no try block, so its exceptions reach
            // the caller instead of the error dialog.
            handleConnectAction(context, editor);
            return true;           
        } else if (cmd.getCommandId() == 22) {
          // This id is routed to handleSelectAll together with the command itself.
          handleSelectAll(cmd, context);
          return true;
        } else if ((cmd.getCommandId() == 20) || 
                   (cmd.getCommandId() == 17)) {
            // Both ids share one confirmation. Returning false hands the command on so the normal
            // delete still runs; returning true stops it.
            if (confirmDelete(editor)) {
              // Let the event propagate so the delete goes ahead
              return false;
            } else {
              // User cancelled the delete
              return true;
            }         
        } else if (cmd.getCommandId() == GO_TO_PROPERTY_ID) {
            final InspectorManager inspectorManager = InspectorManager.getInspectorManager();
            // With no inspector manager the command does nothing, but it is still consumed.
            if (inspectorManager != null) {
              inspectorManager.showLastView(null);
            }
            return true;           
        }
        // Ids not matched above return false, so other controllers can still handle them for this
        // editor.
        return false;
    }

  }
