/*
 * Hosts the diagram editor for one data-mining workflow. getEditorContent takes the workflow's
 * write lock and job on a session connection. openImpl then builds the model, lays out links and
 * installs listeners, and reload repeats the lock, model and toolbar work through a SwingWorker.
 * Run-manager callbacks push job state into the model's run-state adapter and into the toolbar
 * plugin, whose buttons run, stop, schedule, unlock and refresh the workflow. Shared fields such
 * as isScheduled, lockOwner, monitoredJob and overLayPanel tie these paths together, and a
 * blocking overlay covers the diagram while it is saving, stopping or loading.
 */
package oracle.dmt.dataminer.workflow;

import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvManager;
import ilog.views.IlvManagerView;
import ilog.views.graphlayout.IlvGraphLayoutException;
import ilog.views.graphlayout.link.IlvLinkLayout;
import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.event.SDMModelEvent;
import ilog.views.sdm.event.SDMModelListener;
import ilog.views.sdm.event.SDMPropertyChangeEvent;
import ilog.views.sdm.event.SDMPropertyChangeListener;
import ilog.views.sdm.model.IlvSDMNode;

import java.awt.Component;
import java.awt.Container;
import java.awt.Desktop;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import oracle.diagram.core.context.DiagramContext;
import oracle.diagram.core.editor.Diagram;
import oracle.diagram.core.editor.EditorScrollManagerView;
import oracle.diagram.framework.menu.DefaultDiagramMainMenuPlugin;
import oracle.diagram.framework.menu.DiagramMainMenuPlugin;
import oracle.diagram.framework.readonly.DefaultDiagramReadOnlyPlugin;
import oracle.diagram.framework.readonly.DiagramReadOnlyPlugin;
import oracle.diagram.framework.toolbar.DefaultDiagramToolbarPlugin;
import oracle.diagram.framework.toolbar.ToolbarPlugin;
import oracle.diagram.sdm.context.SDMDiagramContextUtil;
import oracle.diagram.sdm.undo.SDMUndoFilter;
import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.DataMinerDiagramEditor;
import oracle.dmt.dataminer.controls.dialog.DialogHelper;
import oracle.dmt.dataminer.core.dal.sql.ConnectionProperties;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.navigator.BaseDeferredFilter;
import oracle.dmt.dataminer.navigator.BaseTreeNode;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.navigator.ProjectFolder;
import oracle.dmt.dataminer.navigator.TestResultNode;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.navigator.net.DMURLFileSystemHelper;
import oracle.dmt.dataminer.navigator.wflownodes.GraphNavNode;
import oracle.dmt.dataminer.repository.ClassTestResult;
import oracle.dmt.dataminer.repository.EventLog;
import oracle.dmt.dataminer.repository.RegressTestResult;
import oracle.dmt.dataminer.repository.Workflow;
import oracle.dmt.dataminer.repository.WorkflowJob;
import oracle.dmt.dataminer.repository.WorkflowProject;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.runner.EventLogPanel;
import oracle.dmt.dataminer.runner.RunManager;
import oracle.dmt.dataminer.runner.RunManagerEvent;
import oracle.dmt.dataminer.runner.RunManagerLrb;
import oracle.dmt.dataminer.teditor.graph.GraphEditor;
import oracle.dmt.dataminer.tviewer.TestCompareNode;
import oracle.dmt.dataminer.utils.ConfigUtils;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.workflow.dialog.ShowMessagesDialog;
import oracle.dmt.dataminer.workflow.inmemoryparallelquery.WorkflowInMemoryParallelQueryEditor;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.GeneralLink;
import oracle.dmt.dataminer.workflow.model.WorkflowModel;
import oracle.dmt.dataminer.workflow.model.WorkflowRunStateAdapter;
import oracle.dmt.dataminer.workflow.parallelquery.WorkflowParallelQueryEditor;
import oracle.dmt.dataminer.workflow.preferences.WorkflowPreferencesPanelSettings;
import oracle.dmt.dataminer.workflow.scheduler.SchedulerModel;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ClassificationBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ClassificationResultType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningResultType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.dmt.dataminer.workflow.xmlschema.RegressionBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.RegressionResultType;
import oracle.dmt.dataminer.workflow.xmlschema.TestNodeType;
import oracle.ide.AddinManager;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.ActionMenuToolButton;
import oracle.ide.controls.ToolButton;
import oracle.ide.controls.Toolbar;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ide.editor.OpenAbortedException;
import oracle.ide.explorer.TNode;
import oracle.ide.help.HelpInfo;
import oracle.ide.help.HelpSystem;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.UpdateMessage;
import oracle.ide.net.URLFactory;
import oracle.ide.view.View;
import oracle.javatools.data.ChangeInfo;
import oracle.javatools.data.StructureChangeEvent;
import oracle.javatools.data.StructureChangeListener;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.BlockingComponent;
import oracle.javatools.ui.HyperlinkButton;
import oracle.jdeveloper.db.ConnectionException;

/**
 * The main diagram editor for workflows.
 */
public class WorkflowEditor extends DataMinerDiagramEditor {

  /**
   * Failures that are not shown to the user in a dialog are written here at SEVERE level with
   * their stack trace.
   */
  private static final Logger theLogger =
    Logger.getLogger(WorkflowEditor.class.getName());
  /**
   * Set by the first connection-lost dialog and cleared by connectionReestablished. Further
   * connectionLost events while it is set show no dialog, so a lasting outage produces one error
   * message.
   */
  private boolean connectionLossDetected = false;
  /**
   * Set by jobsListenerInitialized and reset when monitoring stops. isJobsListenerInitialized
   * therefore reports false between stopping and the next registration callback.
   */
  private boolean jobsListenerInitialized = false;
  /**
   * Created with the editor rather than in createToolbarImpl, so updateParallelToolBarLink can set
   * its text whenever the model changes. Clicking it opens one of two parallel-query dialogs,
   * depending on the database version.
   */
  private HyperlinkButton parallelLinkButton = new HyperlinkButton();
  /**
   * Link layout style and mode that doLayout applies. openImpl loads them from preferences and the
   * preference listener overwrites them, so they must be set before the first layout.
   */
  int layoutStyle;
  int layoutMode;
  /**
   * True from the moment the user confirms a stop. While it is true, updateEditorToolbar keeps the
   * stop button disabled even though the job still counts as active.
   */
  private boolean stopOperationInProcess = false;
  /**
   * True only when the workflow is read-only and the run manager lists a scheduled job for it. It
   * picks the lock icon and tooltip, hides refresh, and makes the lock button cancel the schedule
   * instead of unlocking.
   */
  private boolean isScheduled = false;
  /**
   * Created lazily over the diagram's parent container and null until then, so every user tests
   * for null before changing its state.
   */
  private BlockingComponent overLayPanel = null;

    public BlockingComponent getOverLayPanel() {
        return overLayPanel;
    }

    /**
     * Only replaces the reference: the given overlay is not added to any container, and
     * createOverLayPanel will not build another one while this is non-null.
     */
    public void setOverLayPanel(BlockingComponent overlayPanel) {
        this.overLayPanel = overlayPanel;
    }


  public WorkflowEditor() {
    // Each editor gets its own WorkflowDiagram. The preferred layout base name is a fixed string
    // shared by all workflow editors.
    super(new WorkflowDiagram());
    setPreferredLayoutBaseName("Workflow Editor");
  }

  /** Overridden so that the Workflow Editor's custom menu will be used */
  public ContextMenu getContextMenu() {
    // Keeps the inherited menu and adds the workflow menu filter on top of it, so
    // workflow-specific items are filtered into the base items.
    ContextMenu contextMenu = super.getContextMenu();
    contextMenu.addMenuFilter(WorkflowContextMenu.getInstance());
    return contextMenu;
  }

  /** Overridden so that the Workflow Editor's custom menu will be used */
  public ContextMenuListener getContextMenuListener() {
    // Returns the same singleton that filters the menu, so building the menu and handling its
    // events go through one object.
    return WorkflowContextMenu.getInstance();
  }
    
    
    /**
     * Builds the overlay once. It wraps the diagram's scroll view, is added to that view's parent
     * container, and starts unblocked with the saving message; validate lays out the container so
     * the overlay gets a size. The view argument is not read, and the GUI must already be an
     * EditorScrollManagerView that has a parent.
     */
    public void createOverLayPanel (View view) {
        
        EditorScrollManagerView diagram = ((EditorScrollManagerView) this.getGUI());
        Container c = diagram.getParent();
        if (this.overLayPanel == null) {
            overLayPanel = new BlockingComponent(diagram);
            
            c.add(overLayPanel.getBlockingComponent());
            overLayPanel.setState(BlockingComponent.State.UNBLOCKED);
            overLayPanel.setMessage(BlockingComponent.Message.SAVING);
            c.validate();
        }
        
    }
    
    /**
     * Blocks the diagram with the given message, creating the overlay first if needed. Calling
     * update with the editor's Graphics paints the container at once instead of queuing a repaint.
     * When the editor has no Graphics yet, because it is not displayed, the immediate paint is
     * skipped.
     */
    public void displayOverLayPanel (View view, BlockingComponent.Message overlayMessage) {
        
        if (this.overLayPanel == null) {
            
            this.createOverLayPanel(view);
        }
        this.overLayPanel.setState(BlockingComponent.State.BLOCKED);
        this.overLayPanel.setMessage(overlayMessage);
        
        Component editor = this.getGUI();
        Container c = ((EditorScrollManagerView) editor).getParent();
        if (editor.getGraphics() != null) {
            c.update(editor.getGraphics());
        }
    }
    
    /**
     * Only unblocks the overlay; it stays in the container for the next use. Does nothing when no
     * overlay has been created.
     */
    public void hideOverLayPanel() {
        if (this.overLayPanel != null) {
            
            this.overLayPanel.setState(BlockingComponent.State.UNBLOCKED);
        }
        
    }

    /**
     * Blocks or unblocks every open workflow editor showing the workflow in the given context.
     * Each WorkflowEditor whose workflow id matches the node's id gets the message when enabled is
     * true and is unblocked otherwise. A context whose node is not a WorkflowNode changes nothing.
     */
    public static void setEnabledWFEditorOverLayPanel (BlockingComponent.Message overlayMessage, boolean enabled, Context workflowNodeContext) {
        WorkflowEditor wsEditor = null;
        EditorManager manager = EditorManager.getEditorManager();
        Node node = workflowNodeContext.getNode();
        if (node != null && node instanceof WorkflowNode) {
            WorkflowNode wfNode = (WorkflowNode) node;
            // getAllEditors is cast through a raw List to iterate it as editors. Each element is
            // still tested with instanceof before the cast to WorkflowEditor.
            List<Editor> diagrams = (List) manager.getAllEditors();
            for (Editor diagram : diagrams) {
                if (diagram instanceof WorkflowEditor) {
                    wsEditor = (WorkflowEditor) diagram;
                    String workflowId = wsEditor.getWorkflowId();
                    // Ids are compared as text, the editor's id against the node id's toString, so
                    // a match needs the same textual form.
                    if (workflowId.equals(wfNode.getId().toString())) {
                        if (enabled) {
                            // The view passed here is not read by displayOverLayPanel's creation
                            // path; the overlay always attaches to the editor's own GUI.
                            wsEditor.displayOverLayPanel(diagram.getViewWithoutDecoration(), overlayMessage);
                        } else {
                            wsEditor.hideOverLayPanel();
                        }
                    }
                }
            } 
            
        
        }
    }    

  @Override
  public void refresh() {
     refresh(false);
  }
  /**
   * Refreshes the base diagram first. Then, for the active editor or when forced, a dirty workflow
   * is reloaded only after the user confirms, a read-only one is reloaded without asking, and a
   * clean writable one is left as it is. forceOveride is also passed to reload, where it makes the
   * write lock be taken again. Exceptions are shown in a dialog, not thrown.
   */
  public void refresh(boolean forceOveride) {

    // check for unsaved workflow and get the user's permission 
    // before refreshing the model
    try {
        // The base refresh runs even for an inactive editor, before the activation check returns
        // early.
        super.refresh();
        
        // only refresh the active editor unless forced
        if (!isActivated() && forceOveride == false) {
            return;
        }
        
        WorkflowNode workflowNode = (WorkflowNode) getContext().getNode();
                
        if (workflowNode.isDirty()) {
            
            String title = WorkflowEditorLrb.get("WORKFLOW_REFRESH_TITLE");
            String fmt = WorkflowEditorLrb.get("WORKFLOW_REFRESH_MSG");
            // The message format's first placeholder receives the workflow's short label.
            Object[] params = {workflowNode.getShortLabel()};
            String msg = MessageFormat.format(fmt, params);
            
            boolean retVal =
                MessageDialog.confirm(Ide.getMainWindow(), msg, title,
                                      null);            
            if (retVal == true) {
                reload(workflowNode, workflowNode.getWorkflowModel(), forceOveride);
            } else {
                // Declining sets the inherited cancel flag and leaves the unsaved model untouched.
                this.setCancelRefresh(true);
            }
        } else if (workflowNode.isReadOnly()) {
            reload(workflowNode, workflowNode.getWorkflowModel(), forceOveride);
        }
    } catch (Exception e) {
        ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e,
                                            CommonLrb.get("MSG_EXCEPTION"));
    }
      
      
  }
  
  /**
   * Picks a help topic from the selection. Exactly one selected workflow node gives that node's
   * own topic. No node, several nodes, or no engine fall back to the general editor topic. Links
   * and other non-node objects are not counted, so one node plus a link still counts as one node.
   */
  public HelpInfo getHelpInfo() {
    IlvSDMEngine engine =
      SDMDiagramContextUtil.getSDMEngine(getActiveManagerView());

    List<AbstractNode> selectedNodes = new ArrayList<AbstractNode>();

    String id = "workflow_diagram_editor";
    if (engine != null) {
      Enumeration e = engine.getSelectedObjects();
      while (e.hasMoreElements()) {
        Object obj = e.nextElement();
        if (obj instanceof AbstractNode)
          selectedNodes.add((AbstractNode)obj);
      }

      if (selectedNodes.size() == 1)
        id = selectedNodes.get(0).getHelpTopic();
    }

    HelpInfo info = new HelpInfo(id);

    return info;

  }
  
  /**
   * Pages opened in the system browser by the forum and product-information entries of the help
   * menu.
   */
  static final String prodForumLink = "https://forum.example/data-mining";
  static final String prodInfoLink =
      "http://info.example/analytics/index.html";
  /**
   * Topic shown by the workflow help entry; getHelpInfo uses the same string as its fallback.
   */
  static final String mainHelpTopic = "workflow_diagram_editor";

  /** Controller for the toolbar help buttons
   */
  private static class ToolbarHelpButtonController implements Controller {
    /**
     * For the forum and product-information commands it opens the matching page in the default
     * browser through java.awt.Desktop. For the workflow help command it shows the main topic in
     * the IDE help system. These three commands return true so the IDE treats them as handled, and
     * every other command returns false. A browser failure, such as a platform without Desktop
     * support, is shown in an exception dialog and the command still counts as handled.
     */
    public boolean handleEvent(IdeAction action, Context context) {

      if (action.getCommandId() == HELP_OTN_CMDID ||
          action.getCommandId() == HELP_PRODINFO_CMDID) {
        try {
          String link = null;
          if (action.getCommandId() == HELP_OTN_CMDID) {
            link = prodForumLink;
          } else if (action.getCommandId() == HELP_PRODINFO_CMDID) {
            link = prodInfoLink;
          } else {
            throw new RuntimeException();
          }
          Desktop.getDesktop().browse(new java.net.URI(link));
        } catch (Exception e) {
          ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e);
        }
        return true;
      } else if (action.getCommandId() == HELP_WORKFLOW_CMDID) {
        HelpInfo info = new HelpInfo(mainHelpTopic);
        HelpSystem.getHelpSystem().showHelp(info);
        return true;
      }

      return false;
    }

    /**
     * Returns true for the forum and workflow help commands. Every other command, product
     * information included, gets false.
     */
    public boolean update(IdeAction action, Context context) {
      if (action.getCommandId() == HELP_OTN_CMDID) {
        return true;
      } else if (action.getCommandId() == HELP_WORKFLOW_CMDID) {
        return true;
      }

      return false;
    }
  }

  /**
   * One instance serves the help actions of every editor; the controller has no fields of its own.
   */
  static ToolbarHelpButtonController toolbarHelpController = new ToolbarHelpButtonController();

  /**
   * Command ids are looked up by name once, when the class loads. The toolbar actions below are
   * fetched with these ids.
   */
  private static int STOP_CMDID =
      Ide.findOrCreateCmdID("oracle.dataminer.stop");
  private static int RUN_CMDID =
      Ide.findOrCreateCmdID("RunNodeAction");
  private static int REFRESH_CMDID =
      Ide.findOrCreateCmdID("refreshDocument");
  private static int HELP_WORKFLOW_CMDID =
      Ide.findOrCreateCmdID("helpWithWorkflows");
  private static int HELP_OTN_CMDID = Ide.findOrCreateCmdID("helpOnOTN");
  private static int HELP_PRODINFO_CMDID =
      Ide.findOrCreateCmdID("helpProductInfo");

  /**
   * Attaches a run-state adapter to the model and registers this editor with the run manager;
   * stopJobMonitoring undoes both.
   */
  public void startJobMonitoring() {
    updateJobMonitoringState(true);
  }

  public void stopJobMonitoring() {
    updateJobMonitoringState(false);
  }
  
  /**
   * Asks the run manager for this workflow's job on the editor's connection, passing forceCreate
   * through. Callers that pass false, such as isRunningOrQueued, test the result for null.
   */
  public WorkflowJob getJob(boolean forceCreate) {
    WorkflowJob retVal = null;
      
    RunManager manager =
      (RunManager)AddinManager.getAddinManager().getAddin(RunManager.class);
    ConnectionFolder folder = ConnectionFolder.getConnectionFolder(getContext());
    WorkflowNode wfNode = (WorkflowNode)getContext().getNode();
    Workflow workflow = (Workflow)wfNode.getRepositoryData();
    retVal = manager.getJob(folder.getConnectionName(), 
            workflow.getId(), 
            forceCreate);
      
    return retVal;
  }
    
  /**
   * Turns the job state into a display label. Only RUNNING and QUEUED have labels; any other
   * state, or a null job, gives an empty string.
   */
  private String getJobStateString (WorkflowJob workflowJob) {
      
      String retVal = "";
      
      if (workflowJob != null) {
          String state = workflowJob.getState();

          if (state.equals("RUNNING")) {
              retVal = WorkflowEditorLrb.get("RUNNING");
          } else if (state.equals("QUEUED")) {
              retVal = WorkflowEditorLrb.get("QUEUED");
          }          
      }
      
      return retVal;
  }
      
   
    /**
     * Looks the job up without creating one, so an editor with no known job reports false.
     */
    public boolean isRunningOrQueued () {
        
        boolean retVal = false;
                
        WorkflowJob workflowJob = this.getJob(false);
        if (workflowJob != null) {
            retVal = isRunningOrQueued(workflowJob);
        }
        
        return retVal;
    }

    /**
     * Only the RUNNING and QUEUED states count as active. Any other state gives false, and so does
     * a null job.
     */
    public boolean isRunningOrQueued (WorkflowJob workflowJob) {
        
        if (workflowJob == null) {
            
            return false;
        }
        
        boolean retVal = false;
        String state = workflowJob.getState();

        if (state.equals("RUNNING") || state.equals("QUEUED")) {
            
            retVal = true;
        }
        
        return retVal;
    }
  
    public boolean isScheduled() {
        
        return isScheduled;
    }

  /**
   * Both directions first resolve the run manager, connection name and workflow id from the
   * editor's context, so the context must hold a WorkflowNode inside a connection folder. Starting
   * installs an adapter, registers this editor for this workflow's jobs, and forces monitoring
   * active on the connection. Stopping removes the adapter and the listener and clears the
   * initialized flag. Failures are only logged.
   */
  private void updateJobMonitoringState(boolean startMonitoring) {
    RunManager manager = null;

    manager = (RunManager)AddinManager.getAddinManager().getAddin(RunManager.class);

    ConnectionFolder folder =
        ConnectionFolder.getConnectionFolder(getContext());
    WorkflowNode wfNode = (WorkflowNode)getContext().getNode();
    Workflow workflow = (Workflow)wfNode.getRepositoryData();

    try {
      WorkflowModel model = wfNode.getWorkflowModel();
      if (startMonitoring == true) {
        // Each start installs a new adapter, so job state from an earlier monitoring period is not
        // carried into the model.
        model.setRunStateAdapter(new WorkflowRunStateAdapter());
        manager.addListener(this, folder.getConnectionName(), workflow.getId());
        manager.forceActive(folder.getConnectionName());
      } else {
        model.unsetRunStateAdapter();
        manager.removeListener(this, folder.getConnectionName());
        // Cleared here so isJobsListenerInitialized reports false until the next registration
        // calls jobsListenerInitialized.
        this.jobsListenerInitialized = false;
      }
    } catch (Exception e) {
        theLogger.log (Level.SEVERE, e.getMessage(), e);
    }
  }

  /**
   * Adds the main-menu, toolbar and read-only plugins after the base plugins. The toolbar plugin
   * registered here is the one that reload and handleRunManagerEvent fetch by ToolbarPlugin.class
   * and cast to OdmrToolbarPlugin.
   */
  protected void installEditorPlugins(Diagram diagram) {
    super.installEditorPlugins(diagram);

    final DiagramContext diagramContext = diagram.getDiagramContext();

    diagramContext.addPlugin(DiagramMainMenuPlugin.class,
                             DefaultDiagramMainMenuPlugin.getInstance());
    diagramContext.addPlugin(ToolbarPlugin.class,
                             new OdmrToolbarPlugin(diagramContext));
    diagramContext.addPlugin(DiagramReadOnlyPlugin.class,
                             new OdmrReadOnlyPlugin(diagramContext));
  }


  /**
   * Ties the diagram's writability to the repository workflow: checkWritableDiagram returns false
   * whenever the workflow is read-only, so its diagram cannot be edited.
   */
  class OdmrReadOnlyPlugin extends DefaultDiagramReadOnlyPlugin {

    public OdmrReadOnlyPlugin(DiagramContext context) {
      super(context);
    }

    protected boolean checkWritableDiagram() {
      WorkflowNode wfNode = (WorkflowNode)WorkflowEditor.this.getDiagram().getContext().getNode();
      Workflow workflow = (Workflow)wfNode.getRepositoryData();
      return !workflow.isReadOnly();
    }
  }
    
    /**
     * Builds the workflow toolbar and keeps references to its controls, so that
     * updateEditorToolbar can enable, show and relabel them as the job and lock state change. The
     * actions are looked up by command id when the plugin is created.
     */
    public class OdmrToolbarPlugin extends DefaultDiagramToolbarPlugin {
    
        private IdeAction doStopAction = IdeAction.get(STOP_CMDID);
        private IdeAction doRunAction = IdeAction.get(RUN_CMDID);
        private IdeAction doForceSelected =
            IdeAction.get(WorkflowContextMenu.RUN_FORCE_SELECTED_ACTION_ID);
        private IdeAction doForceChildren =
            IdeAction.get(WorkflowContextMenu.RUN_FORCE_CHILDREN_ACTION_ID);
        private IdeAction doForceSelectedChildren =
            IdeAction.get(WorkflowContextMenu.RUN_FORCE_SELECTED_AND_CHILDREN_ACTION_ID);
        private IdeAction doForceParents =
            IdeAction.get(WorkflowContextMenu.RUN_FORCE_PARENTS_ACTION_ID);
        private IdeAction doScheduleCancel =
            IdeAction.get(WorkflowContextMenu.SCHEDULE_CANCEL_ACTION_ID);
        private IdeAction doScheduleEdit =
                    IdeAction.get(WorkflowContextMenu.SCHEDULE_EDIT_ACTION_ID);
        private IdeAction doScheduleCreate =
             IdeAction.get(WorkflowContextMenu.SCHEDULE_CREATE_ACTION_ID);
        private IdeAction doScheduleAll =IdeAction.get(WorkflowContextMenu.SCHEDULE_ALL_ACTION_ID);
        private IdeAction doScheduleSelected =IdeAction.get(WorkflowContextMenu.SCHEDULE_SELECTED_ACTION_ID);
        private IdeAction doScheduleSelectedAndParents = IdeAction.get(WorkflowContextMenu.SCHEDULE_SELECTED_AND_PARENTS_ACTION_ID);
        private IdeAction doScheduleSelectedAndChildren =IdeAction.get(WorkflowContextMenu.SCHEDULE_SELECTED_AND_CHILDREN_ACTION_ID);
        private IdeAction doScheduleChildren =IdeAction.get(WorkflowContextMenu.SCHEDULE_CHILDREN_ONLY_ACTION_ID);
        private IdeAction refreshAction = IdeAction.get(REFRESH_CMDID);
        private IdeAction helpWorkflowAction =
            IdeAction.get(HELP_WORKFLOW_CMDID);
        private IdeAction helpOTNAction = IdeAction.get(HELP_OTN_CMDID);
        private IdeAction helpProdInfoAction =
            IdeAction.get(HELP_PRODINFO_CMDID);
        private Toolbar toolbar = null;
        private ToolButton doStop;
        private JButton lock;
        private HyperlinkButton schedulerLock;
        private ToolButton refresh;
        private JLabel running;
        private ActionMenuToolButton runMenu;
        private ActionMenuToolButton helpMenu;
        private ActionMenuToolButton scheduleMenu;
        private JButton refreshWFDataDefinitionMenu;

        public OdmrToolbarPlugin(DiagramContext diagramContext) {
            super(diagramContext);
        }

        /**
         * Recomputes control states from the read-only flag, the job and the live selection. Run
         * needs write access, a runnable selection, no active job, lock ownership and a valid run
         * chain. The data-definition refresh needs write access, no active job and lock ownership.
         * Stop is visible only while a job is active, and stays disabled once a stop is in
         * process.
         */
        public void updateEditorToolbar(boolean hasRunnableSelection,
                                    WorkflowJob runningJob) {
            // runMenu is assigned in createToolbarImpl, so a null means the controls do not exist
            // yet and there is nothing to update.
            if (runMenu == null) return; // not installed yet, ignore

            WorkflowNode workflowNode =
                (WorkflowNode)WorkflowEditor.this.getContext().getNode();
            boolean readOnly = workflowNode.isReadOnly();
            boolean running = isRunningOrQueued(runningJob);
            // Starts true, so an empty selection leaves Run governed by the other conditions
            // alone.
            boolean validationsRunChain = true;
              try {
                  Iterator<oracle.dmt.dataminer.workflow.model.Node> selectedNodes = getSelectedDiagramNodes().iterator();
                  while (selectedNodes.hasNext()) {
                      // Any selected workflow node makes the selection runnable, overriding a
                      // false argument.
                      hasRunnableSelection = true;
                      oracle.dmt.dataminer.workflow.model.Node node = selectedNodes.next();
                      // The first node that fails validation stops the loop. For example, with
                      // node A valid and node B invalid both selected, the flag ends false and Run
                      // is disabled.
                      validationsRunChain = node.validateRunChain(false);
                      if (!validationsRunChain) {
                          break;
                      }
                  }
                    } catch (Exception e) {
                        theLogger.log (Level.SEVERE, e.getLocalizedMessage(), e);
                  }
            runMenu.setEnabled(!readOnly && hasRunnableSelection && !running && isLockOwner() && validationsRunChain);
            refreshWFDataDefinitionMenu.setEnabled(!readOnly && !running && isLockOwner());
            if (isStopOperationInProcess()) {
                doStop.setEnabled(false);
            } else {
                doStop.setEnabled(running);
            }
            doStop.setVisible(running);
            this.running.setVisible(running);

            // Label text and icon follow the job state, switching between the running and queued
            // variants.
            if (running) {
                this.running.setText(getJobStateString (runningJob));
                if (runningJob != null) {
                   String state = runningJob.getState();

                   if (state.equals("RUNNING")) {
                       this.running.setIcon(DataMinerIcons.get(Icons.RUNNING));
                   } else if (state.equals("QUEUED")) {
                       this.running.setIcon(DataMinerIcons.get(Icons.QUEUED));
                   }
                }

            }
            // The lock button shows only for a read-only workflow with no active job, and its icon
            // and tooltip tell a scheduled lock from an ordinary one. Refresh is also hidden while
            // the workflow is scheduled.
            lock.setVisible(readOnly && !running);
            lock.setIcon(isScheduled ? DataMinerIcons.get(Icons.WORKFLOW_LOCKED_SCHEDULED_ICON) : OracleIcons.getIcon("listLockIcon.png"));
            lock.setToolTipText(isScheduled ? WorkflowEditorLrb.get("LOCKED_SCHEDULED_TOOLTIP") : WorkflowEditorLrb.get("LOCKED_TOOLTIP"));
            refresh.setVisible(readOnly && !running && !isScheduled);
        }

        /**
         * Builds the base toolbar, then adds help, event log, run, stop, schedule, data-definition
         * refresh, refresh, lock, scheduler-lock, the running label and the parallel-query link,
         * in that order. The view passed in is cast to WorkflowEditor by the stop handler, so it
         * must be the editor itself. Failing to read the workflow node aborts creation with a
         * RuntimeException.
         */
        protected Toolbar createToolbarImpl(final View vie) {
            WorkflowNode wfNode;
            try {
                wfNode =
                        (WorkflowNode)WorkflowEditor.this.getDiagram().getContext().getNode();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }

            toolbar = super.createToolbarImpl(vie);


            // The help button's main action is workflow help. Its menu lists that action plus the
            // forum and product-information actions, and each of the three is routed to the shared
            // help controller.
            helpOTNAction.setName(WorkflowEditorLrb.get("HELP_VISIT_OTN"));
            helpProdInfoAction.setName(WorkflowEditorLrb.get("HELP_PRODINFO"));
            helpWorkflowAction.setName(WorkflowEditorLrb.get("HELP_WORKFLOW"));
            helpMenu = new ActionMenuToolButton(helpWorkflowAction);
            helpMenu.setMenuActions(new Action[] { helpWorkflowAction, helpOTNAction, helpProdInfoAction });
            helpMenu.setIcon(OracleIcons.getIcon("help.png"));
            helpOTNAction.addController(toolbarHelpController);
            helpProdInfoAction.addController(toolbarHelpController);
            helpWorkflowAction.addController(toolbarHelpController);

            JButton logButton = new JButton();
            logButton.setIcon(OracleIcons.getIcon("log.png"));
            logButton.setToolTipText(WorkflowEditorLrb.get("SHOW_EVENT_LOG"));
            // Shows the event log for the single selected node. When zero or several nodes are
            // selected, getSelectedDiagramNode returns null and the log covers the whole workflow.
            logButton.addActionListener(new java.awt.event.ActionListener() {
                @Override
                  public void actionPerformed(java.awt.event.ActionEvent e) {
                    try {
                        oracle.dmt.dataminer.workflow.model.Node modelNode = getSelectedDiagramNode();
                        displayEventLogForNode(WorkflowEditor.this.getContext(), modelNode);
                    } catch (Exception ex) {
                        theLogger.log (Level.SEVERE, ex.getMessage(), ex);
                    }
                      }   
            });

        doStop = new ToolButton(doStopAction);
        doStop.setIcon(OracleIcons.getIcon("terminate.png"));
        doStop.setToolTipText(WorkflowEditorLrb.get("STOP_WORKFLOW"));

            // After the user confirms, it marks a stop in process, blocks the diagram with the
            // stopping message, and asks the run manager to stop the job. Without a monitored job
            // it builds a bare job carrying only the workflow id, so a stop can still be
            // requested. Failures are logged.
            doStop.addActionListener(new java.awt.event.ActionListener() {
                @Override
                  public void actionPerformed(java.awt.event.ActionEvent e) {
                    try {
                        boolean confirm =
                            MessageDialog.confirm(Ide.getMainWindow(), RunManagerLrb.get("WORKFLOW_WILL_BE_CANCELED"),
                                                          RunManagerLrb.get("WORKFLOW_CANCEL_WARNING_TITLE"), null);
                        if (confirm == true) {
                            // Set before the stop request so that the next toolbar update keeps
                            // the stop button disabled.
                            setStopOperationInProcess (true);
                            WorkflowJob mj = ((WorkflowEditor)vie).getMonitoredJob();
                            List<WorkflowJob> jobs = new ArrayList<WorkflowJob>();
                            if (mj != null) {
                                jobs.add(mj);
                                ((WorkflowEditor)vie.getContext().getView()).displayOverLayPanel(vie, BlockingComponent.Message.STOPPING);
                                RunManager.stopWorkflow(jobs, ConnectionFolder.getConnectionName(WorkflowEditor.this.getContext()));
                            } else {
                                WorkflowJob sj = new WorkflowJob();
                                sj.setWorkflowId(((WorkflowEditor) vie).getWorkflow().getId());
                                jobs.add(sj);

                                if (vie.getContext().getView() instanceof WorkflowEditor) {
                                    WorkflowEditor wsEditor = (WorkflowEditor) vie.getContext().getView();
                                    displayOverLayPanel(vie, BlockingComponent.Message.STOPPING);
                                }                            

                                RunManager.stopWorkflow(jobs, ConnectionFolder.getConnectionName(WorkflowEditor.this.getContext()));
                            }

                        }
                    } catch (Exception ee) {
                        theLogger.log (Level.SEVERE, ee.getMessage(), ee);
                    }                    
                  }
            });
        // Disabled until updateEditorToolbar sees an active job.
        doStop.setEnabled(false);

            // The Run button's main action runs the selection. Its popup also holds a force-run
            // submenu with four variants: selected, selected and children, parents, and children.
            runMenu = new ActionMenuToolButton(doRunAction);
            runMenu.setMenuActions(new Action[] { doRunAction  });
            runMenu.setIcon(OracleIcons.getIcon("run.png"));
            runMenu.setToolTipText(WorkflowEditorLrb.get("RUN_SELECTED"));

            JMenu runForceMenu = new JMenu(WorkflowEditorLrb.get("RUN_FORCE_RUN"));
            runForceMenu.add(doForceSelected);
            runForceMenu.add(doForceSelectedChildren);
            runForceMenu.add(doForceParents);
            runForceMenu.add(doForceChildren);
            runMenu.getPopup().add(runForceMenu);
            
            refreshWFDataDefinitionMenu = new JButton();
            refreshWFDataDefinitionMenu.setIcon(OracleIcons.getIcon("refreshdatabase.png"));
            refreshWFDataDefinitionMenu.setToolTipText(WorkflowEditorLrb.get("REFRESH_WF_DATA_DEFINITION"));
            // After the user confirms, RefreshWFInputDefinition processes the workflow's nodes in
            // this editor's context, with false and null as its other arguments.
            refreshWFDataDefinitionMenu.addActionListener(new java.awt.event.ActionListener() {
            @Override
              public void actionPerformed(java.awt.event.ActionEvent e) {
                boolean confirm =
                    MessageDialog.confirm(Ide.getMainWindow(), RunManagerLrb.get("WORKFLOW_REFRESH_INPUT_DATA_DEFINITION_MSG"),
                                                  RunManagerLrb.get("WORKFLOW_REFRESH_INPUT_DATA_DEFINITION_TITLE"), null);
                if (confirm == true) {
                    Workflow workflow = (Workflow)((WorkflowNode)WorkflowEditor.this.getContext().getNode()).getRepositoryData();
                    RefreshWFInputDefinition refreshInputDefn = new RefreshWFInputDefinition();
                    refreshInputDefn.processNodes(false, WorkflowEditor.this.getContext(), null);
                }
            }
            });

            // The schedule button's main action creates a schedule. Its popup gets edit and cancel
            // entries, plus a create submenu inserted at the top offering all, selected, selected
            // and parents, selected and children, and children only.
            doScheduleCancel.setName(WorkflowEditorLrb.get("SCHEDULE_CANCEL"));
            doScheduleEdit.setName(WorkflowEditorLrb.get("SCHEDULE_EDIT"));
            scheduleMenu = new ActionMenuToolButton(doScheduleCreate);
            scheduleMenu.setMenuActions(new Action[] { doScheduleEdit, doScheduleCancel });
            scheduleMenu.setIcon(DataMinerIcons.get(Icons.QUEUED));
            scheduleMenu.setToolTipText(WorkflowEditorLrb.get("WORKFLOW_SCHEDULE"));

            JMenu scheduleCreateMenu = new JMenu(WorkflowEditorLrb.get("SCHEDULE_CREATE"));
            scheduleCreateMenu.add(doScheduleAll);
            scheduleCreateMenu.add(doScheduleSelected);
            scheduleCreateMenu.add(doScheduleSelectedAndParents);
            scheduleCreateMenu.add(doScheduleSelectedAndChildren);
            scheduleCreateMenu.add(doScheduleChildren);
            scheduleMenu.getPopup().insert(scheduleCreateMenu,0);

            refresh = new ToolButton(refreshAction);
            refresh.setIcon(OracleIcons.getIcon("refresh.png"));
            // The label starts with the running icon and text; updateEditorToolbar later switches
            // them to match the job.
            running = new JLabel(DataMinerIcons.get(Icons.RUNNING));
            running.setText(WorkflowEditorLrb.get("RUNNING"));

            boolean readOnly = wfNode.isReadOnly();
            lock = new JButton();
            lock.setIcon(isScheduled ? DataMinerIcons.get(Icons.WORKFLOW_LOCKED_SCHEDULED_ICON) :OracleIcons.getIcon("listLockIcon.png"));
            lock.setToolTipText(isScheduled ? WorkflowEditorLrb.get("LOCKED_SCHEDULED_TOOLTIP") : WorkflowEditorLrb.get("LOCKED_TOOLTIP"));
            lock.setText(WorkflowEditorLrb.get("LOCKED"));

            schedulerLock = new HyperlinkButton();
            schedulerLock.setText(WorkflowEditorLrb.get("SCHEDULERLOCKED"));
            schedulerLock.setAlwaysUnderlined(true);

            // Visibility before any job event: the lock shows for a read-only workflow, refresh
            // for a read-only unscheduled one, and the scheduler lock stays hidden.
            lock.setVisible(readOnly);
            schedulerLock.setVisible(false);
            refresh.setVisible(readOnly && !isScheduled);
            // The running label shows only if the model already has a run-state adapter, meaning
            // job monitoring started before this toolbar was built.
            boolean hasRunState = wfNode.getWorkflowModel().getRunStateAdapter() != null;
            running.setVisible(hasRunState);

            // Reloads without forcing, so the write lock is not taken again. Only the read-only
            // flag, job, model and toolbar are refreshed.
            refresh.addActionListener(new java.awt.event.ActionListener() {
            @Override
              public void actionPerformed(java.awt.event.ActionEvent e) {
                try {
                    reload(wfNode, wfNode.getWorkflowModel(),false);
                } catch (Exception ex) {
                    ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ex,
                                                        CommonLrb.get("MSG_EXCEPTION"));
                }
            }
            });
            // For a scheduled workflow, after the user confirms, unlock cancels the schedule and
            // this editor becomes lock owner without a reload. Otherwise it unlocks and reloads
            // with force true, since isScheduled is false in that branch, which takes the write
            // lock again and rechecks the schedule. An SQLException thrown by unlock lands in the
            // exception dialog.
            lock.addActionListener(new java.awt.event.ActionListener() {
            @Override
              public void actionPerformed(java.awt.event.ActionEvent e) {
                try {
                    if (isScheduled) {
                        boolean confirm = MessageDialog.confirm(Ide.getMainWindow(), RunManagerLrb.get("WORKFLOW_SCHEDULE_WILL_BE_CANCELED"),
                            RunManagerLrb.get("WORKFLOW_SCHEDULE_CANCEL_WARNING_TITLE"), null);
                        if (confirm != true) return;
                        unlock (wfNode, ConnectionFolder.getConnectionName(WorkflowEditor.this.getContext()));
                        setLockOwner(true);
                    } else {
                        unlock (wfNode, ConnectionFolder.getConnectionName(WorkflowEditor.this.getContext()));
                        reload(wfNode, wfNode.getWorkflowModel(),!isScheduled);
                    }
                } catch (Exception ex) {
                    ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ex,
                                                        CommonLrb.get("MSG_EXCEPTION"));
                }
            }
            });

            // Opens the schedule editor for this workflow in the editor's context.
            schedulerLock.addActionListener (new java.awt.event.ActionListener() {
            @Override
              public void actionPerformed(java.awt.event.ActionEvent e) {
                try {
                        WorkflowContextMenu.handleScheduleEditAction(WorkflowEditor.this.getContext(), WorkflowEditor.this);
                } catch (Exception ex) {
                    ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ex,
                                                        CommonLrb.get("MSG_EXCEPTION"));
                }

            }
            });
      // A database version passing isDB12102Up gets the in-memory parallel query dialog; an older
      // one gets the plain parallel query dialog. Both open on this editor's context.
      parallelLinkButton.addActionListener(new java.awt.event.ActionListener() {
              @Override
              public void actionPerformed(java.awt.event.ActionEvent ae) {
                  boolean dateTypeOfParallel = DbVersionHelper.isDB12102Up(ConfigUtils.getDatabaseVersion(WorkflowEditor.this.getContext()));
                  if (dateTypeOfParallel) {
                      WorkflowInMemoryParallelQueryEditor workflowParallelQueryEditor =
                          new WorkflowInMemoryParallelQueryEditor(WorkflowEditor.this.getContext(), null);
                      workflowParallelQueryEditor.showAsDialog();
                  } else {
                      WorkflowParallelQueryEditor workflowParallelQueryEditor =
          new WorkflowParallelQueryEditor(WorkflowEditor.this.getContext(), null);
                      workflowParallelQueryEditor.showAsDialog();
                  }
                  
              }
      });


            // Fillers space the control groups, and the glue before the parallel link takes the
            // spare width, so the link sits at the right end.
            toolbar.addFiller();

            toolbar.addFiller();
            toolbar.add(helpMenu);

            toolbar.addSeparator();
            toolbar.add(logButton);
            toolbar.addFiller();
            toolbar.add(runMenu);
            toolbar.add(doStop);
            toolbar.addFiller();
            toolbar.add(scheduleMenu);
            toolbar.addFiller();
            toolbar.add(refreshWFDataDefinitionMenu);
            toolbar.addFiller();

            toolbar.addFiller();
            toolbar.addFiller();
            toolbar.addFiller();
            toolbar.add(refresh);
            toolbar.add(lock);
            toolbar.add(schedulerLock);
            toolbar.add(running);
            toolbar.add(Box.createHorizontalGlue());
            toolbar.add(parallelLinkButton);
            // Sets the link text once now; after this, the model listener updates it only when
            // nodes are added or removed.
            updateParallelToolBarLink();
            return toolbar;
    }
        }
        
    /** Sets the parallel link text */

    private void setParallelLinkText(String text) {

	if (parallelLinkButton != null)
	    parallelLinkButton.setText(text); 
    }

  /**
   * Delegates to ApplyChainGenerator with this editor and its diagram; any exception passes to the
   * caller.
   */
  public void handleGenerateApplyChain() throws Exception {
      ApplyChainGenerator generator = new ApplyChainGenerator(this, this.getDiagram());
      generator.generateApplyChain();
  }    
  
  /**
   * Returns a new list of the open editors that are WorkflowEditors; changing the list does not
   * affect the editor manager.
   */
  public static Collection<WorkflowEditor> getOpenEditors() {
    List<WorkflowEditor> result = new ArrayList<WorkflowEditor>();

    EditorManager manager = EditorManager.getEditorManager();

    List<Editor> editors = (List) manager.getAllEditors();

    for (Editor next : editors) {
      if (next instanceof WorkflowEditor) {
        result.add((WorkflowEditor)next);
      }
    }

    return result;
  }
  /**
   * Assumes the context node is a WorkflowNode whose repository data is a Workflow; any other node
   * fails with a ClassCastException.
   */
  public Workflow getWorkflow() {
    return (Workflow)((WorkflowNode)getContext().getNode()).getRepositoryData();
  }

    /**
     * Unblocks the overlay and detaches the preference listener before the base close, so
     * preference changes no longer relayout this diagram. The session connection opened by
     * getEditorContent is closed last.
     */
    @Override
    public void closeImpl(boolean userCancellable) {
        this.hideOverLayPanel();
        if (prefsListener != null) {
            WorkflowPreferencesPanelSettings.getInstance().removeStructureChangeListener(prefsListener);
            prefsListener = null;
        }
        super.closeImpl(userCancellable);
        WorkflowNode wfNode = (WorkflowNode)getContext().getNode();
        wfNode.closeSessionConnection();
    }
    
    /**
     * Parses the id as a BigDecimal and looks it up in the run manager's scheduled-job map for
     * this connection; a present entry means scheduled. SQL, connection and monitoring failures
     * are logged and give false. A non-numeric id throws NumberFormatException from the BigDecimal
     * constructor.
     */
    private Boolean getScheduledState(String _workflowId) {
        
        BigDecimal workflowId = null;
        Boolean retVal = false;

        workflowId = new BigDecimal(_workflowId);

        String connFolderName = ConnectionFolder.getConnectionName(getContext());
        
        try {
            retVal = RunManager.getScheduledJobs(connFolderName).get(workflowId) != null;
        } catch (SQLException ex) {
            theLogger.log (Level.SEVERE, ex.getMessage(), ex);
        } catch (ConnectionException ex) {
            theLogger.log (Level.SEVERE, ex.getMessage(), ex);
        } catch (RunManager.UnmonitorableConnectionException ex) {
            theLogger.log (Level.SEVERE, ex.getMessage(), ex);
        }
        
        return retVal;        
    }
    
    protected String getEditorNotInitializedMessage() {
        return WorkflowEditorLrb.get("LOAD_WORKFLOW_DESCR");
    }

    /**
     * Holds a failure from getEditorContent so that openImpl, which runs later, can report it and
     * abort. Null means loading succeeded.
     */
    private Exception getContentException;
    /**
     * Preference listener registered in openImpl. closeImpl removes it and resets the field to
     * null, so a second close skips the removal.
     */
    private StructureChangeListener prefsListener = null;
        
    @Override
    protected void getEditorContent(Context context) {
        super.getEditorContent(context);
        WorkflowNode wfNode = (WorkflowNode)getContext().getNode();
        // Synchronizing on the node's load object keeps two loads of the same node from setting
        // its connection and lock at once.
        synchronized (wfNode.loadSyncObject) {
          try {
            Workflow workflow = (Workflow)wfNode.getRepositoryData();
            if (wfNode.getSessionConnection() == null) {
            wfNode.setSessionConnection(ConnectionFolder.getConnection(getContext(),
                                                                   ConnectionProperties.UNIQUE));
            }
            Timestamp timeLastSaved =  wfNode.getLastSavedOn();
            // loadWriteLock takes the stored timestamp and returns the one to keep, so the node
            // carries the latest saved time forward.
            timeLastSaved = workflow.loadWriteLock(wfNode.getSessionConnection(), timeLastSaved);
            wfNode.setLastSavedOn(timeLastSaved);
            // Only a read-only workflow is checked for a schedule; a writable one is recorded as
            // not scheduled.
            isScheduled = workflow.isReadOnly() ? getScheduledState(getWorkflowId()) : false;
            // Fetched with forceCreate set; openImpl reads it to decide whether the workflow's job
            // is active.
            wfJob = this.getJob(true);
            getContentException = null;
          } catch (Exception e) {
              getContentException = e;
          } finally {
            wfNode.setLoading(false);
         }
        }
        
        return;
    }
    /**
     * Job fetched while loading and read by openImpl; the reload worker keeps its own copy.
     */
    private WorkflowJob wfJob;

    @Override
    public void openImpl(boolean startingUp)
      throws OpenAbortedException {
        super.openImpl(startingUp);
        if (!startingUp) {
            return;
        }
        
        WorkflowNode wfNode = (WorkflowNode)getContext().getNode();
        if (getContentException != null) {
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), getContentException,
                                                WorkflowEditorLrb.get("FAILED_ERROR_TITLE"),
                                                WorkflowEditorLrb.get("FAILED_OPEN_WORKFLOW"), null);
            abortOpen(wfNode, getContentException);
            return;
        }
         
        try {
            Workflow workflow = (Workflow)wfNode.getRepositoryData();

            IlvSDMEngine engine = wfNode.getEngine();
            
            engine.setMetadataEnabled (false);
            
            // The engine's model is the undo filter wrapping the workflow model. The inner model
            // is loaded through the filter, and the wrapper is set back on the engine so the
            // engine sees the loaded content.
            SDMUndoFilter undoAndSplineWrapperModel =  (SDMUndoFilter)engine.getModel();
            WorkflowModel wfModel = WorkflowUtils.getFilteredModel(undoAndSplineWrapperModel);
            wfModel.load(workflow.getWorkflowProcess(), getContext());
            

            engine.setModel(undoAndSplineWrapperModel);
            
            wfNode.setWorkflowModel(wfModel);
            wfNode.setReadOnly(workflow.isReadOnly());
            setPropertyChangeListener(engine, wfModel);

            final WorkflowPreferencesPanelSettings prefs = WorkflowPreferencesPanelSettings.getInstance();
            layoutStyle = prefs.getLinkLayoutStyle();
            layoutMode = prefs.getLinkLayoutMode();
            
            doLayout(engine);
            // Cleared after loading and layout, so a freshly opened workflow starts unmodified.
            wfNode.markDirty(false);
            boolean running = isRunningOrQueued(wfJob);            
            if (wfNode.isReadOnly()) {
                
                String title = WorkflowEditorLrb.get("WORKFLOW_OPEN_READ_ONLY_TITLE");
                String msg = WorkflowEditorLrb.get("WORKFLOW_OPEN_READ_ONLY_MSG");
                            
                MessageDialog.information(Ide.getMainWindow(), msg, title,
                                            null);
                // Inside the read-only branch this test is always true, so monitoring starts for
                // every read-only workflow, running or not.
                if (running || wfNode.isReadOnly()) {
                    this.startJobMonitoring();
                }
            }
            
            // Relayouts links only when the link style or mode changes; other preference changes
            // are ignored. Style takes the event's new value, while mode is read back from the
            // preferences object. Both update the editor fields that doLayout reads.
            prefs.addStructureChangeListener(prefsListener = new StructureChangeListener() {
                @Override
                  public void structureValuesChanged(StructureChangeEvent evt) {
                int layoutStyle;
                int layoutMode;
                IlvSDMEngine engine = null;
                boolean relayoutLinks = false;
                engine = wfNode.getEngine();
                
                final ChangeInfo[] changes = evt.getChangeDetails();
                for (int idx = 0; idx < changes.length; idx++) {
                    ChangeInfo change = changes[idx];
                    if (change.getPropertyName().equals(WorkflowPreferencesPanelSettings.LINK_LAYOUT_STYLE)) {
                        layoutStyle = change.getNewValueAsInt();
                        WorkflowEditor.this.layoutStyle = layoutStyle;
                        relayoutLinks = true;
                        continue;
                    }                    
                    if (change.getPropertyName().equals(WorkflowPreferencesPanelSettings.LINK_LAYOUT_MODE)) {
                        layoutMode = prefs.getLinkLayoutMode();
                        WorkflowEditor.this.layoutMode = layoutMode;
                        relayoutLinks = true;
                        continue;
                    }
                    
                }
                if (relayoutLinks) {
                    doLayout(engine);
                }
            }
          });
        } catch (Exception ex) {
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ex,
                                                WorkflowEditorLrb.get("FAILED_ERROR_TITLE"),
                                                WorkflowEditorLrb.get("FAILED_OPEN_WORKFLOW"), null);
            abortOpen(wfNode, ex);
        } finally {
            // Runs after success or failure alike: only a writable workflow makes this editor the
            // lock owner.
            setLockOwner (!wfNode.isReadOnly());
        }
        
    }
    
  /**
   * Pushes the workflow's read-only flag to every open graph editor under this workflow, so their
   * containers follow the lock.
   */
  private void updateGraphEditors() {
    List<Editor> editors = findAllGraphEditors();
    boolean readOnly = getContext().getNode().isReadOnly();
    for (Editor editor : editors) {
      GraphEditor graphEditor = (GraphEditor)editor;
      graphEditor.updateGraphContainers(readOnly);
    }
  }

  /**
   * Finds this workflow's tree node by a breadth-first search from the node's parent, then
   * collects every open editor for its graph children. Each child's data is cast to BaseTreeNode,
   * and only GraphNavNode children count.
   */
  private List<Editor> findAllGraphEditors() {
    List<Editor> result = new ArrayList<Editor>();

    WorkflowNode wfNode = (WorkflowNode)getContext().getNode();
    TNode parent = wfNode.getParent();

    TNode wfTreeNode = parent.getOwner().searchTNodeBreadthFirst(wfNode, parent);
    Enumeration treeNodes = BaseDeferredFilter.getChildTreeNodes(wfTreeNode);
    while (treeNodes.hasMoreElements()) {
      TNode node = (TNode)treeNodes.nextElement();
      BaseTreeNode btn = (BaseTreeNode)node.getData();
      if (btn instanceof GraphNavNode) {
        Context ctx = Context.newIdeContext(btn);
        EditorManager manager = EditorManager.getEditorManager();

        List<Editor> editors = manager.findEditors(ctx);
        result.addAll(editors);
      }
    }

    return result;
  }

  /**
   * Installs a new link layout, built from the current layoutMode and layoutStyle, on the engine's
   * link renderer and runs it once. Auto layout lets it rerun as the graph changes, and spline
   * routing stays off. A layout failure is shown in a dialog, not thrown.
   */
  private void doLayout(IlvSDMEngine engine) {
      IlvLinkLayout linkLayout = new IlvLinkLayout ();
      linkLayout.setLayoutMode (this.layoutMode);
      linkLayout.setGlobalLinkStyle(this.layoutStyle);
      linkLayout.setAutoLayout(true);
      linkLayout.setSplineRoutingEnabled(false);

      try {
          engine.getLinkLayoutRenderer().setGraphLayout (linkLayout);
          linkLayout.performLayout();
      } catch (IlvGraphLayoutException e) {
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e,
                                                CommonLrb.get("MSG_EXCEPTION"));        
      }
  }

  /**
   * Counts workflow nodes (nc), nodes with parallel query enabled (pqc) and, on newer databases,
   * nodes with in-memory columnar enabled (ipqc). It then sets the link to off, on-all or
   * on-selected. For example, 4 nodes with pqc 4 and ipqc 2 show on-selected on a newer database
   * but on-all on an older one. An empty workflow has nc and pqc 0, so it shows off.
   */
  public void updateParallelToolBarLink () {

    Enumeration nodes = ((WorkflowNode) getContext().getNode()).getWorkflowModel().getObjects();
    int nc = 0;
    int pqc = 0;
    int ipqc = 0;

    boolean dateTypeOfParallel = DbVersionHelper.isDB12102Up(ConfigUtils.getDatabaseVersion(getContext()));

    while (nodes.hasMoreElements()) {

      Object node = nodes.nextElement();

      if (node instanceof AbstractNode) {
        nc++;

	    AbstractNode aNode = (AbstractNode) node;
	    // A node counts only when its parallelism settings exist and are enabled; missing settings
	    // count as off.
	    if ((aNode.getData().getParallelism() != null) && (aNode.getData().getParallelism().isEnable()))
          pqc++;
        if (dateTypeOfParallel) {     
            if (aNode.getData().getInMemoryColumnar() != null && aNode.getData().getInMemoryColumnar().isEnable()){
                ipqc++;
            }
        }    
      }
    }

    if (dateTypeOfParallel) {
           if (pqc == 0 && ipqc == 0) {
                this.setParallelLinkText(WorkflowEditorLrb.get("IN_MEMORY_ARALLEL_QUERY_OFF"));
            } else if (pqc == nc && ipqc == nc){
                this.setParallelLinkText(WorkflowEditorLrb.get("IN_MEMORY_PARALLEL_QUERY_ON_ALL"));
            } else {
                this.setParallelLinkText(WorkflowEditorLrb.get("IN_MEMORY_PARALLEL_QUERY_ON_SELECTED"));
        }        
    } else {
	    if (pqc == 0) {
	      this.setParallelLinkText(WorkflowEditorLrb.get("PARALLEL_QUERY_OFF"));
	    } else if (pqc == nc) {
	      this.setParallelLinkText(WorkflowEditorLrb.get("PARALLEL_QUERY_ON_ALL"));
	    } else {
	      this.setParallelLinkText(WorkflowEditorLrb.get("PARALLEL_QUERY_ON_SELECTED"));
	    } 
    }
  } 

    
    /**
     * Queues the close on the Swing event thread, so it returns before the editor is actually
     * closed.
     */
    public void closeEditor() {
        
        SwingUtilities.invokeLater(new Runnable(){
             public void run() {
                 EditorManager manager = EditorManager.getEditorManager();
                 manager.closeEditors(Collections.singletonList((Editor)WorkflowEditor.this));    
             }}
        );
    }
    /**
     * Listener added by setPropertyChangeListener and removed by unsetPropertyChangeListener;
     * removal works only with this same instance.
     */
    private ModelListener sdmListener = null;

    /**
     * Registers the engine as a property listener on each workflow node in the model, then one new
     * ModelListener for the model's property and structure events.
     */
    private void setPropertyChangeListener(IlvSDMEngine engine,
                                           WorkflowModel wfModel) {
        Enumeration nodes = wfModel.getObjects();
        while (nodes.hasMoreElements()) {
            Object node = nodes.nextElement();
            if (node instanceof AbstractNode ) {
                ((AbstractNode)node).addPropertyChangeListener(engine);
            }
        }
        sdmListener = new ModelListener();
        wfModel.addSDMPropertyChangeListener(sdmListener);
        wfModel.addSDMModelListener(sdmListener);
    }
    
    /**
     * Reverses setPropertyChangeListener on the given model. reload calls it on the old model
     * before swapping in a new one, so the old model stops notifying this editor.
     */
    private void unsetPropertyChangeListener(IlvSDMEngine engine,
                                             WorkflowModel wfModel) {
        Enumeration nodes = wfModel.getObjects();
        while (nodes.hasMoreElements()) {
            Object node = nodes.nextElement();
            if (node instanceof AbstractNode ) {
                ((AbstractNode)node).removePropertyChangeListener(engine);
            }
        }
        wfModel.removeSDMPropertyChangeListener(sdmListener);
        wfModel.removeSDMModelListener(sdmListener);
        sdmListener = null;
    }

    public boolean isStopOperationInProcess() {
        return stopOperationInProcess;
    }

    public void setStopOperationInProcess(boolean startStopOperation) {
        this.stopOperationInProcess = startStopOperation;
    }

    /**
     * Listens to the active workflow model. A show_errors change opens diagnostics for the node,
     * and adding or removing nodes refreshes the parallel-query link; the other events are
     * ignored.
     */
    public class ModelListener implements SDMPropertyChangeListener, SDMModelListener {
        
        public ModelListener() {
        }
        
        public void propertyChanged(SDMPropertyChangeEvent evt) {
            String action = evt.getPropertyName();
            Object objectChanged = evt.getObject();

            // Only the show_errors property is handled. For nodes that neither failed nor warned,
            // displayValidations opens a dialog only when the status is INVALID, so any other
            // status shows nothing.
            if ("show_errors".equals(action)) {
                try {
                    if (objectChanged instanceof AbstractNode) {
                        // failed or warned nodes show the event log, others their validation messages
                        NodeType data = ((oracle.dmt.dataminer.workflow.model.Node)objectChanged).getData();
                        if (data.getStatus().equals(NodeStatusType.FAILURE)
                                || data.getStatus().equals(NodeStatusType.WARNING)) {
                            displayEventLogForNode(getContext(), (oracle.dmt.dataminer.workflow.model.Node)objectChanged);
                        } else {
                            displayValidations( (oracle.dmt.dataminer.workflow.model.Node)objectChanged);
                            
                        }
                    }
                } catch (Exception e) {
                    ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e,
                                                        CommonLrb.get("MSG_EXCEPTION"));
                }
            }
        }
        
        public void dataChanged(SDMModelEvent evt) {
             
             
        }
        
        public void linkSourceChanged(SDMModelEvent evt) {

        }
        
        public void linkDestinationChanged(SDMModelEvent evt) {

        }
        
         /**
          * Adding or removing a node changes the counts behind the parallel-query link text.
          */
         public void objectAdded(SDMModelEvent evt) {
                 updateParallelToolBarLink();
         }


        public void adjustmentFinished(final SDMModelEvent evt) {

        }
        
        public void objectRemoved(SDMModelEvent evt) {
                 updateParallelToolBarLink();
        }

    }
    
    /**
     * Shows the node's validation messages in a dialog only when its status is INVALID; any other
     * status does nothing.
     */
    public void displayValidations (oracle.dmt.dataminer.workflow.model.Node modelNode) throws Exception {
        if (modelNode.getData().getStatus().equals(NodeStatusType.INVALID)) {
            ShowMessagesDialog logDlg =
                new ShowMessagesDialog(modelNode);
            DialogHelper dialogHelper = new DialogHelper(logDlg);
            dialogHelper.showAsDialog();
        }
    }
    
    /**
     * Builds an event-log filter for the context's project and workflow. When a node is given, the
     * filter is narrowed to that node's name and id; with a null node the entry wraps null and
     * covers the whole workflow. The panel opens in a dialog for the context's connection.
     */
    public void displayEventLogForNode (Context context, oracle.dmt.dataminer.workflow.model.Node modelNode) {
        
        WorkflowNode wfNode = (WorkflowNode)context.getNode();
        WorkflowProject project = ProjectFolder.getWorkflowProject(context);
        String connName = ConnectionFolder.getConnectionName(context);

        EventLog.EntryInfo entryInfo = null;
        if (modelNode != null) {
            EventLog.Entry entry = new EventLog.Entry();
            entry.setNodeName(modelNode.getData().getName());
            entryInfo = new EventLog.EntryInfo(entry);
            entryInfo.setNodeId(modelNode.getData().getId());                        
        } else {
            entryInfo = new EventLog.EntryInfo(null);
        }

        entryInfo.setProjectId(project.getId());
        entryInfo.setProjectName(project.getName());
        entryInfo.setWorkflowId(wfNode.getId());
        entryInfo.setWorkflowName(wfNode.getLabel());

        EventLogPanel panel = 
            new EventLogPanel(connName, 
            project.getId(),
            wfNode.getId(), entryInfo, true);
        DialogHelper dialogHelper = new DialogHelper(panel);
        dialogHelper.showAsDialog();
        
    }
    
    /**
     * Reloads the workflow off the event thread. It saves the selected node ids and blocks the
     * overlay. The background step retakes the lock if forced and updates the read-only flag,
     * graph editors, job and lock ownership. done then rebuilds the model from the repository on
     * the event thread, restores the selection, updates monitoring and the toolbar, and unblocks
     * the overlay.
     */
    private void reload(final WorkflowNode wfNode, final WorkflowModel wfModel, boolean force) throws Exception {
    
        // The selection is saved as node ids because the rebuilt model holds new node objects;
        // setSelectedDiagramObjectIds matches them by id.
        final Map selectedNodeIds = getSelectedDiagramObjectIds();
          
        if (this.overLayPanel != null) {
            this.overLayPanel.setState(BlockingComponent.State.BLOCKED);
        }
        

        class ReloadWorker extends SwingWorker {

            /**
             * Read when the worker is constructed, on the calling thread, so both the background
             * and done steps use the same Workflow.
             */
            private final Workflow wf =
                (Workflow)wfNode.getRepositoryData();
            private WorkflowJob wfJob;

            public WorkflowJob getWorkflowJob() {

                return this.wfJob;
            }

            protected Object doInBackground() throws Exception {
                // Holds the node's repository read lock while the lock state, read-only flag and
                // job are updated.
                synchronized (wfNode.getRepositoryDataReadLock()) {
                    // Only a forced reload takes the write lock again and rechecks the schedule;
                    // otherwise the workflow's current read-only state is used.
                    if (force) {
                        Timestamp timeLastSaved =  wfNode.getLastSavedOn();
                        timeLastSaved = wf.loadWriteLock(wfNode.getSessionConnection(), timeLastSaved);
                        wfNode.setLastSavedOn(timeLastSaved);
                        isScheduled = wf.isReadOnly() ? getScheduledState(getWorkflowId()) : false;
                        
                    }            
                    wfNode.setReadOnly(wf.isReadOnly());
                    updateGraphEditors();
                    wfJob = getJob(true);
                    setLockOwner (!wfNode.isReadOnly());
                    return Boolean.TRUE;
                }
            }

            /**
             * Runs on the event thread after the background step. A background failure is shown
             * but does not stop the rebuild. The rebuild puts a new WorkflowModel loaded from the
             * repository into the existing undo filter and moves the listeners from the old model
             * to the new one. Rebuild errors are only logged.
             */
            protected void done() {
                try {
                    get();
                } catch (Exception ex) {
                    ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ex,
                                                        CommonLrb.get("MSG_EXCEPTION"));
                }
                try {
                    IlvSDMEngine engine = wfNode.getEngine();
                    unsetPropertyChangeListener(engine, wfModel);
                    SDMUndoFilter undoAndSplineWrapperModel =
                        (SDMUndoFilter)engine.getModel();
                    // A new model replaces the one passed in, so later code must read the node's
                    // model, not wfModel.
                    WorkflowModel _wfModel = new WorkflowModel();
                    _wfModel.load(this.wf.getWorkflowProcess(), getContext());
                    undoAndSplineWrapperModel.setFilteredModel(_wfModel);
                    engine.setModel(undoAndSplineWrapperModel);
    
                    wfNode.setWorkflowModel(_wfModel);
                    
                    wfNode.markDirty(false);
                    
                    // Tells IDE listeners that the node's structure changed, so views that show it
                    // can update.
                    UpdateMessage.fireStructureChanged(getContext().getNode());
                    
                    setPropertyChangeListener(engine, _wfModel);
                    
                    setSelectedDiagramObjectIds(selectedNodeIds);

                    EditorManager editorManager = EditorManager.getEditorManager();
                    // Flags this editor to the user when another editor is current.
                    if (WorkflowEditor.this != editorManager.getCurrentEditor()) {
                        editorManager.requestAttention(WorkflowEditor.this, true);
                    }
                    
                            
                } catch (Exception ex) {
                    theLogger.log(Level.SEVERE, ex.getMessage(), ex);
                }

                WorkflowJob wfJob = getWorkflowJob();
                boolean running = isRunningOrQueued(wfJob);
                
                if (wfNode.isReadOnly()) {
                    // A forced reload that still finds the workflow read-only shows the
                    // unable-to-unlock message. Monitoring then starts for any read-only workflow,
                    // since the inner test is always true in this branch.
                    if (force) {
                    
                        String title = WorkflowEditorLrb.get("WORKFLOW_OPEN_READ_ONLY_TITLE");
                        String msg = 
                                WorkflowEditorLrb.get("WORKFLOW_UNABLE_TO_UNLOCK");
                        

                        MessageDialog.information(Ide.getMainWindow(), msg, title,
                                                      null);
                    }
                    if (running || wfNode.isReadOnly()) {
                        startJobMonitoring();
                    }
                } else {
                    WorkflowEditor.this.setLockOwner (true);
                }

                // update the ui
                OdmrToolbarPlugin toolbarPlugin =
                (OdmrToolbarPlugin)WorkflowEditor.this.getDiagram().getDiagramContext().getPlugin(ToolbarPlugin.class);
                // The plugin is fetched fresh and may be absent, in which case the update is
                // skipped. Passing false lets updateEditorToolbar judge from the live selection.
                if (toolbarPlugin != null)
                toolbarPlugin.updateEditorToolbar( false, wfJob);
                    
                if (WorkflowEditor.this.overLayPanel != null) {
                
                    WorkflowEditor.this.overLayPanel.setState(BlockingComponent.State.UNBLOCKED);                
                }
            }
        }
        
        ReloadWorker worker = new ReloadWorker();
        worker.execute();
    }
    
    
    /**
     * Runs UnlockWorkflow as a non-cancelable progress task. A scheduled workflow has its schedule
     * cancelled on the node's session connection and is marked writable in memory. Any other
     * workflow is unlocked on a new unique connection that is closed afterwards. After start
     * returns, a recorded SQLException is rethrown to the caller; other failures only make doWork
     * return false.
     */
    private void unlock(final WorkflowNode wfNode, String connectionName) throws Exception {
        
        class UnlockWorkflow extends ProgressRunnable {
            String _connectionName;
            WorkflowNode wfNode;
            SQLException failure = null;
            
            public UnlockWorkflow(WorkflowNode wfNode, String connectionName) {
                this.wfNode = wfNode;
                _connectionName = connectionName;

            }

            protected Object doWork() throws Exception {

                Connection conn = null;
                boolean success = false;
                SQLException e = null;
                // Checks the schedule afresh from the run manager rather than trusting the
                // isScheduled field.
                boolean scheduled = getScheduledState(WorkflowEditor.this.getWorkflowId());
                try {
                    try {
                        Workflow workflow = (Workflow)wfNode.getRepositoryData();
                        if (scheduled) {                            
                            SchedulerModel model = 
                                new SchedulerModel(WorkflowEditor.this.getContext(), null, workflow.getId(), null, null);
                           
                            model.cancelSchedule(wfNode.getSessionConnection());
                            workflow.setReadOnly(false);
                        } else {
                            conn =
                                ConnectionFolder.getConnection(WorkflowEditor.this.getContext(), ConnectionProperties.UNIQUE);
                            workflow.unlock(conn);
                        }
                    } catch (SQLException ee) {
                        e = ee;
                        failure = ee;
                    }

                    if (e == null) {
                        success = true;
                    }
                } catch (Exception ee) {
                    success = false;
                } finally {
                    // Closes the connection opened on the unscheduled path; on the scheduled path
                    // conn stays null.
                    SQLHelper.close(conn);
                }

                return success;
            }
        }


        

        UnlockWorkflow worker = 
            new UnlockWorkflow (wfNode, connectionName);
        worker.setTitle(WorkflowEditorLrb.get("LOCKING_WORKFLOW"));
        worker.setMessage(WorkflowEditorLrb.get("LOCKING_WORKFLOW_DESCR")); 
        worker.setCancelable(false);
        worker.start(true);
        if (worker.failure != null) {
            throw worker.failure;
        }
      
    }

    /**
     * True when this editor holds the workflow's write lock. It is set from the read-only flag
     * after open and reload, and it gates the run and data-definition refresh buttons.
     */
    private Boolean lockOwner = false;
    public void setLockOwner (boolean isLockOwner) {
        
        this.lockOwner = isLockOwner;
    }
    
    public Boolean isLockOwner() {
        return this.lockOwner;
    }
    
    /**
     * Returns the workflow editor for the context only when exactly one editor is open for it and
     * that editor is a WorkflowEditor. No editors, several editors, or a different editor type
     * give null.
     */
    public static WorkflowEditor findWorkflowEditor(Context context) {
        
        WorkflowEditor workflowEditor = null;
        List editors = EditorManager.getEditorManager().findEditors(context);
        if (editors.size() == 1 && editors.get(0) instanceof WorkflowEditor) {
            
            workflowEditor = (WorkflowEditor) editors.get(0);
        }
        
        return workflowEditor;                
    }
    
    
    /**
     * Last job reported by jobAdded or jobChanged, and cleared by jobRemoved and jobFinished. When
     * set, the stop button stops this job.
     */
    private WorkflowJob monitoredJob = null;
    
    public WorkflowJob getMonitoredJob() {
        return monitoredJob;
    }
  
    /**
     * The success argument is not read; any call marks the listener as initialized.
     */
    public void jobsListenerInitialized(Boolean successfull) {
        
        this.jobsListenerInitialized = true;
    }
    
    public boolean isJobsListenerInitialized() {
        return this.jobsListenerInitialized;
    }

    /**
     * Each job event refreshes the model and toolbar through handleRunManagerEvent, then records
     * the job as the stop target.
     */
    public void jobAdded(RunManagerEvent evt) {
      handleRunManagerEvent(evt);
      monitoredJob = evt.getJob();
    }

  public void jobChanged(RunManagerEvent evt) {
        handleRunManagerEvent(evt);
        monitoredJob = evt.getJob();
  }

  /**
   * A removed job is no longer a stop target.
   */
  public void jobRemoved(RunManagerEvent evt) {
      handleRunManagerEvent(evt);
      monitoredJob = null;
  }

  /**
   * Reacts only while the workflow's job is running or queued. The dialog runs later on the event
   * thread and checks connectionLossDetected there, so several events before reconnection produce
   * a single error naming the workflow's URL path.
   */
  public void connectionLost(RunManagerEvent evt) {

    if (isRunningOrQueued(getJob(false))) {
     
      SwingUtilities.invokeLater(new Runnable() {

        public void run() {

          if (connectionLossDetected)
            return;

          connectionLossDetected = true;

          URL wfURL = WorkflowEditor.this.getWorkflowNode().getURL();
          Object[] args = { wfURL.getPath() };
          String fmt = WorkflowEditorLrb.get("CONNECTION_LOST");
          String msg = MessageFormat.format(fmt, args);
          String title = WorkflowEditorLrb.get("CONNECTION_LOST_TITLE");

          MessageDialog.error(Ide.getMainWindow(), msg, title, null);                        
        }
      });
    }
  }

  public void connectionReestablished(RunManagerEvent evt) {
    
    // reset the flag to allow the dialog to be displayed again
    connectionLossDetected = false;
  }

  /**
   * Clears the monitored job and, while the editor still has a context, stops monitoring, prepares
   * the overlay and reloads. A scheduled workflow is reloaded with force, so the write lock and
   * schedule are checked again. Any failure shows an inconsistent-state dialog.
   */
  public void jobFinished(RunManagerEvent evt) {
    monitoredJob = null;
    if (getContext() == null) return;
    WorkflowNode wfNode = (WorkflowNode) getContext().getNode();
      try {
          stopJobMonitoring();
          WorkflowModel wfModel = WorkflowUtils.getWorkflowModel (wfNode);
          // A newly created overlay starts unblocked with the saving message, and reload then
          // blocks it with that message. Only an existing overlay shows the loading message.
          if (this.overLayPanel == null) {
              
              this.createOverLayPanel(this.getContext().getView());
          } else {
            this.overLayPanel.setState(BlockingComponent.State.BLOCKED);
            this.overLayPanel.setMessage(BlockingComponent.Message.LOADING);
              
          }
          boolean forceOveride = false;
          if (this.isScheduled == true) {
              
              forceOveride = true;
          }
          
          this.reload(wfNode, wfModel,forceOveride);
      } catch (Exception ex) {
          ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ex, "Application Error", "Inconsistent state - finished job detected, but unable to reload the editor.", null);          
      }
  }
    
  /**
   * Marks the workflow scheduled or not; the lock and refresh controls pick up the change on the
   * next toolbar update.
   */
  public void setScheduleInEffect (boolean value) {
      
      this.isScheduled = value;
  }

  /**
   * Applies a job event to this editor. The job goes into the model's run-state adapter, and the
   * model fires a data change so nodes redraw. The dirty mark is then cleared, the earlier
   * selection restored and the toolbar updated. A job for another workflow shows an error dialog,
   * but processing continues. Events that arrive after the editor lost its context are ignored.
   */
  private void handleRunManagerEvent(RunManagerEvent evt) {

    WorkflowJob job = evt.getJob();

    Context ctx = getContext();
    if (ctx == null)
      return;
    
    // The selection is captured before the model notification and re-applied after it.
    Collection<IlvSDMNode> selection = this.getSelectedDiagramObjects();
    WorkflowNode wfNode = (WorkflowNode) ctx.getNode();
    WorkflowModel wfModel = WorkflowUtils.getWorkflowModel (wfNode);

    if (!job.getWorkflowId().equals(wfNode.getId())) {
      ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), new Exception ("Inconsistent state - handleRunManagerEvent should not be notified of job that are not relevant to other workflows."), "Application Error", "Inconsistent state - handleRunManagerEvent should not be notified of job that are not relevant to other workflows.", null);
    }

    WorkflowRunStateAdapter adapter = wfModel.getRunStateAdapter();
    if (adapter != null)
      adapter.setWorkflowJob(job);
    wfModel.fireDataChanged(null);

    wfNode.markDirty(false);

    setSelectedDiagramObjects( selection);
      
    OdmrToolbarPlugin toolbarPlugin =
      (OdmrToolbarPlugin)getDiagram().getDiagramContext().getPlugin(ToolbarPlugin.class);
    // Unlike reload, this path does not test the plugin for null before updating the toolbar.
    toolbarPlugin.updateEditorToolbar(false, job);

  }

  /**
   * Returns a node only when exactly one workflow node is selected; zero or several give null.
   */
  public oracle.dmt.dataminer.workflow.model.Node getSelectedDiagramNode() {
    
    List<oracle.dmt.dataminer.workflow.model.Node> nodes = getSelectedDiagramNodes();
    if (nodes.size() == 1) {
      return nodes.get(0);
    }

    return null;    
  }

  /**
   * Collects the selected workflow nodes and skips links. Without a manager view or an engine the
   * list is empty.
   */
  public List<oracle.dmt.dataminer.workflow.model.Node> getSelectedDiagramNodes() {

    List<oracle.dmt.dataminer.workflow.model.Node> selection = new ArrayList<oracle.dmt.dataminer.workflow.model.Node>();

    Diagram diagram = getDiagram();

    DiagramContext context = diagram.getDiagramContext();

    IlvManagerView view = context.getManagerView();

    if (view == null)
      return selection;

    IlvSDMEngine engine =
      SDMDiagramContextUtil.getSDMEngine(view);

    if (engine == null)
      return selection;

    Enumeration e = engine.getSelectedObjects();

    while (e.hasMoreElements()) {
      Object object = e.nextElement();
      if (object instanceof AbstractNode) {
        AbstractNode node = (AbstractNode)object;
        selection.add(node);
      }
    }
    
    return selection;    
  }

  /**
   * Works like getSelectedDiagramNodes but walks every object in the engine, not just the
   * selection.
   */
  public List<oracle.dmt.dataminer.workflow.model.Node> getAllDiagramNodes() {

    List<oracle.dmt.dataminer.workflow.model.Node> allNodes = new ArrayList<oracle.dmt.dataminer.workflow.model.Node>();

    Diagram diagram = getDiagram();

    DiagramContext context = diagram.getDiagramContext();

    IlvManagerView view = context.getManagerView();

    if (view == null)
      return allNodes;

    IlvSDMEngine engine =
      SDMDiagramContextUtil.getSDMEngine(view);

    if (engine == null)
      return allNodes;

    Enumeration e = engine.getAllObjects();

    while (e.hasMoreElements()) {
      Object object = e.nextElement();
      if (object instanceof AbstractNode) {
        AbstractNode node = (AbstractNode)object;
        allNodes.add(node);
      }
    }

    return allNodes;
  }

  /**
   * Collects selected objects of any SDM node type, links included, so setSelectedDiagramObjects
   * can reselect them later.
   */
  public Collection<IlvSDMNode> getSelectedDiagramObjects() {

    List<IlvSDMNode> selection = new ArrayList<IlvSDMNode>();

    Diagram diagram = getDiagram();

    DiagramContext context = diagram.getDiagramContext();

    IlvManagerView view = context.getManagerView();

    if (view == null)
      return selection;

    IlvSDMEngine engine = SDMDiagramContextUtil.getSDMEngine(view);

    if (engine == null)
      return selection;

    Enumeration e = engine.getSelectedObjects();

    while (e.hasMoreElements()) {
      Object object = e.nextElement();
      if (object instanceof IlvSDMNode) {
        selection.add((IlvSDMNode)object);
      }
    }

    return selection;

  }

  /**
   * Maps each selected node's id to itself, using the map as a set; duplicate ids collapse into
   * one entry.
   */
  public Map<String, String> getSelectedDiagramObjectIds() throws Exception {

    Map<String, String> nodeIds = new HashMap();
      
    Diagram diagram = getDiagram();

    DiagramContext context = diagram.getDiagramContext();

    IlvManagerView view = context.getManagerView();

    if (view == null)
      return nodeIds;

    IlvSDMEngine engine = SDMDiagramContextUtil.getSDMEngine(view);

    if (engine == null)
      return nodeIds;

    Enumeration e = engine.getSelectedObjects();

    while (e.hasMoreElements()) {
      Object object = e.nextElement();
      if (object instanceof AbstractNode) {
        AbstractNode node = (AbstractNode)object;
        String id = node.getData().getId();
        nodeIds.put(id, id);
      }
    }

    return nodeIds;
  }

  /**
   * Appends by default, but because the current selection is cleared first, the result holds just
   * the given nodes.
   */
  public void setSelectedDiagramObjects(Collection<IlvSDMNode> nodes) {
    setSelectedDiagramObjects(nodes, true);
  }
  
  /**
   * Deselects everything currently selected, then selects the given objects, passing
   * appendSelection to the engine.
   */
  public void setSelectedDiagramObjects(Collection<IlvSDMNode> nodes, boolean appendSelection) {

    Diagram diagram = getDiagram();

    DiagramContext context = diagram.getDiagramContext();

    IlvManagerView view = context.getManagerView();

    if (view == null)
      return;

    IlvSDMEngine engine = SDMDiagramContextUtil.getSDMEngine(view);

    if (engine == null)
      return;

    Enumeration e = engine.getSelectedObjects();

    while (e.hasMoreElements()) {
      Object object = e.nextElement();
      // have to clear the selection
      engine.setSelected(object, false);
    }

    engine.setSelected(nodes.toArray(), appendSelection);

  }

  /**
   * Clears the selection, then reselects every node whose id is a key of the map. Matching by id
   * finds the new objects of a rebuilt model, and ids with no matching node are skipped.
   */
  public void setSelectedDiagramObjectIds(Map<String, String> nodeIds) throws Exception{
      
    
    Diagram diagram = getDiagram();

    DiagramContext context = diagram.getDiagramContext();

    IlvManagerView view = context.getManagerView();

    if (view == null)
      return;

    IlvSDMEngine engine = SDMDiagramContextUtil.getSDMEngine(view);

    if (engine == null)
      return;

    Enumeration e = engine.getSelectedObjects();

    while (e.hasMoreElements()) {
      Object object = e.nextElement();
      // have to clear the selection
      engine.setSelected(object, false);
    }

    List<IlvSDMNode> selection = new ArrayList<IlvSDMNode>();
    Enumeration e1 = engine.getAllObjects();
    while (e1.hasMoreElements()) {
        IlvSDMNode node = (IlvSDMNode)e1.nextElement();
        if (node instanceof AbstractNode) {
            String id = ((AbstractNode)node).getData().getId();
            if (nodeIds.containsKey(id)) {
                selection.add(node);
            }
        }
    }

    engine.setSelected(selection.toArray(), true);

  } 
    
  /**
   * Returns the selected link only when exactly one object is selected in the manager and the
   * engine maps it to a GeneralLink. Zero objects, several objects, or a selected node give null.
   * The engine comes from the workflow node, not the view.
   */
  public GeneralLink getSelectedDiagramLink() throws Exception {

    Diagram diagram = getDiagram();

    DiagramContext context = diagram.getDiagramContext();

    IlvManagerView view = context.getManagerView();

    if (view == null)
      return null;

    IlvManager manager = view.getManager();

    IlvSDMEngine engine = ((WorkflowNode)diagram.getContext().getNode()).getEngine();
      
    IlvGraphicEnumeration e = manager.getSelectedObjects();
    if (manager.getSelectedObjectsCount() > 1 ||
        manager.getSelectedObjectsCount() == 0) {
        return null;
    }

    Object object = e.nextElement();
    // The manager holds graphic objects; the engine turns the selected graphic back into its model
    // object.
    object = engine.getObject(object);
    if (object instanceof GeneralLink) {
      return (GeneralLink)object;
    } else {
      return null;
    }
  }
    
    /**
     * Replaces the engine's whole selection with the one given node.
     */
    public void setSelected(IlvSDMEngine engine,
                                oracle.dmt.dataminer.workflow.model.Node newNode) {
        Enumeration enumeration = engine.getSelectedObjects();
        while (enumeration.hasMoreElements()) {
          engine.setSelected(enumeration.nextElement(), false);
        }
        engine.setSelected(newNode, true);
    }

  public WorkflowNode getWorkflowNode() {
    return (WorkflowNode)getDiagram().getContext().getNode();
    
  } 

  /**
   * Finds or creates a result node at the workflow path plus Result/ and the test name, under the
   * data-miner URL protocol, and fills it with a classification result. For a workflow path /c/p/w
   * and test T the path is /c/p/w/Result/T, so reusing a test name reuses the node. A null from
   * the factory is returned unchanged.
   */
  public static TestResultNode createClassTestResultNode(Context context,
                                         WorkflowNode workflowNode,
                                         String workflowName,
                                         String testName,
                                         ClassificationBuildNodeType buildNode,
                                         ClassificationResultType resultNode)
    throws Exception {

    TestResultNode node = null;
      
    ConnectionFolder folder = workflowNode.getConnectionFolder();

    URL testURL = URLFactory.newURL(DMURLFileSystemHelper.getProtocol(), 
            workflowNode.getURL().getPath() + "/" + "Result/" + testName);

    node = (TestResultNode)NodeFactory.findOrCreate(TestResultNode.class, testURL);

    if (node != null) {

      ClassTestResult result =
        new ClassTestResult(context, buildNode, resultNode);
    
      node.setRepositoryData(result);
      node.setURL(testURL);
      node.setResultName(testName);
      node.setUserName(workflowName);
      node.setContext(context);
      node.setConnectionFolder(folder);
    }

    return node;
  }

  /**
   * Compare node at the workflow path plus Compare/ and the build node's name, holding one
   * classification result per result type, each paired with the build node. The URL depends only
   * on the name, so a test node of the same name maps to the same compare node.
   */
  public static TestCompareNode createClassTestCompareNode(Context context,
                                         WorkflowNode workflowNode,
                                         BuildNodeType buildNode,
                                         List<? extends MiningResultType> resultNodes)
    throws Exception {

    TestCompareNode node = null;
      
    ConnectionFolder folder = workflowNode.getConnectionFolder();

    URL testURL = URLFactory.newURL(DMURLFileSystemHelper.getProtocol(), 
            workflowNode.getURL().getPath() + "/" + "Compare/" + buildNode.getName());

    node = (TestCompareNode)NodeFactory.findOrCreate(TestCompareNode.class, testURL);

    if (node != null) {

      ArrayList results = new ArrayList();
      for (MiningResultType res : resultNodes)
        results.add(new ClassTestResult(context, buildNode, res));

      node.setTestResults(results);
      node.setURL(testURL);
      node.setContext(context);
      node.setConnectionFolder(folder);
        
    }

    return node;

  }

  /**
   * Same as the build-node overload, but it pairs each result with the test node and names the URL
   * after that node.
   */
  public static TestCompareNode createClassTestCompareNode(Context context,
                                         WorkflowNode workflowNode,
                                         TestNodeType testNode,
                                         List<? extends MiningResultType> resultNodes)
    throws Exception {

    TestCompareNode node = null;
      
    ConnectionFolder folder = workflowNode.getConnectionFolder();

    URL testURL = URLFactory.newURL(DMURLFileSystemHelper.getProtocol(), 
            workflowNode.getURL().getPath() + "/" + "Compare/" + testNode.getName());    

    node = (TestCompareNode)NodeFactory.findOrCreate(TestCompareNode.class, testURL);

    if (node != null) {

      ArrayList results = new ArrayList();
      for (MiningResultType res : resultNodes)
        results.add(new ClassTestResult(context, testNode, res));

      node.setTestResults(results);
      node.setURL(testURL);
      node.setContext(context);
      node.setConnectionFolder(folder);
        
    }

    return node;

  }

  /**
   * Regression counterpart of createClassTestResultNode: the same URL under Result/, filled with a
   * regression result.
   */
  public static TestResultNode createRegressTestResultNode(Context context,
                                         WorkflowNode workflowNode,
                                         String workflowName,
                                         String testName,
                                         RegressionBuildNodeType buildNode,
                                         RegressionResultType resultNode)
    throws Exception {

    TestResultNode node = null;
      
    ConnectionFolder folder = workflowNode.getConnectionFolder();

    URL testURL = URLFactory.newURL(DMURLFileSystemHelper.getProtocol(), 
            workflowNode.getURL().getPath() + "/" + "Result/" + testName);    

    node = (TestResultNode)NodeFactory.findOrCreate(TestResultNode.class, testURL);

    if (node != null) {

      RegressTestResult result =
        new RegressTestResult(context, buildNode, resultNode);
    
      node.setRepositoryData(result);
      node.setURL(testURL);
      node.setResultName(testName);
      node.setUserName(workflowName);
      node.setContext(context);
      node.setConnectionFolder(folder);
    }

    return node;
  }

  /**
   * Regression counterpart of the build-node compare overload; each result becomes a
   * RegressTestResult paired with the build node.
   */
  public static TestCompareNode createRegressTestCompareNode(Context context,
                                         WorkflowNode workflowNode,
                                         BuildNodeType buildNode,
                                         List<? extends MiningResultType> resultNodes)
    throws Exception {

    TestCompareNode node = null;
      
    ConnectionFolder folder = workflowNode.getConnectionFolder();

    URL testURL = URLFactory.newURL(DMURLFileSystemHelper.getProtocol(), 
            workflowNode.getURL().getPath() + "/" + "Compare/" + buildNode.getName());

    node = (TestCompareNode)NodeFactory.findOrCreate(TestCompareNode.class, testURL);

    if (node != null) {

      ArrayList results = new ArrayList();
      for (MiningResultType res : resultNodes)
        results.add(new RegressTestResult(context, buildNode, res));

      node.setTestResults(results);
      node.setURL(testURL);
      node.setContext(context);
      node.setConnectionFolder(folder);
        
    }

    return node;

  }

  /**
   * Regression counterpart of the test-node compare overload; each result is paired with the test
   * node.
   */
  public static TestCompareNode createRegressTestCompareNode(Context context,
                                         WorkflowNode workflowNode,
                                         TestNodeType testNode,
                                         List<? extends MiningResultType> resultNodes)
    throws Exception {

    TestCompareNode node = null;
      
    ConnectionFolder folder = workflowNode.getConnectionFolder();

    URL testURL = URLFactory.newURL(DMURLFileSystemHelper.getProtocol(), 
            workflowNode.getURL().getPath() + "/" + "Compare/" + testNode.getName());    

    node = (TestCompareNode)NodeFactory.findOrCreate(TestCompareNode.class, testURL);

    if (node != null) {

      ArrayList results = new ArrayList();
      for (MiningResultType res : resultNodes)
        results.add(new RegressTestResult(context, testNode, res));

      node.setTestResults(results);
      node.setURL(testURL);
      node.setContext(context);
      node.setConnectionFolder(folder);
        
    }

    return node;

  }
    
  /**
   * Delegates the name check to the workflow's model; a failure to obtain the model is logged.
   */
  public boolean doesNodeNameAlreadyExist (String nodeName) {
      WorkflowModel wfModel = null;
      WorkflowNode wfNode = (WorkflowNode)getContext().getNode();
      try {
          wfModel = WorkflowUtils.getWorkflowModel (wfNode);
      } catch (Exception e) {
          theLogger.log (Level.SEVERE, e.getMessage(), e);
      }
    return wfModel.doesNodeNameAlreadyExist(nodeName);
  }

    /**
     * Reads the odmr_max_lock_retry system property, or 20 when it is unset. A non-integer value
     * throws NumberFormatException on every call.
     */
    public static int getMaxLockRetry() {
        return Integer.parseInt(System.getProperty("odmr_max_lock_retry", "20"));
    }
    
    /**
     * Reads odmr_lock_retry_interval, or 1000 when it is unset. The property is parsed anew on
     * each call, so a change takes effect at once.
     */
    public static int getLockRetryInterval() {
        return Integer.parseInt(System.getProperty("odmr_lock_retry_interval", "1000"));
    }

    /**
     * Reads odmr_max_start_retry, or 100 when it is unset, with the same parsing rules as the lock
     * settings.
     */
    public static int getMaxStartWorkflowRetry() {
        return Integer.parseInt(System.getProperty("odmr_max_start_retry", "100"));
    }
    
    /**
     * Reads odmr_start_retry_interval, or 500 when it is unset, parsed anew on each call.
     */
    public static int getStartWorkflowRetryInterval() {
        return Integer.parseInt(System.getProperty("odmr_start_retry_interval", "500"));
    }    

}
