/*
 * Shows a panel where the user names an imported workflow and chooses whether conflicting model
 * and output table names are renamed or kept. When the user confirms, doWork calls
 * validateAndWriteToState, which runs validation and the import inside a local ProgressRunnable.
 * That runnable writes the trimmed name and the rename choice into the shared WorkflowDialogState
 * and calls its finish to get a Workflow. On success the panel finds the target folder in the
 * navigator tree from the context's selected element, builds a WorkflowNode for the workflow, then
 * adds, selects and opens it.
 */
package oracle.dmt.dataminer.workflow.workflowImport;

import java.net.URL;

import java.sql.SQLException;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import oracle.bali.ewt.dialog.DialogHeader;
import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.controls.TextFieldLimit;
import oracle.dmt.dataminer.navigator.BaseDeferredFilter;
import oracle.dmt.dataminer.navigator.BaseTreeNode;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.navigator.ProjectFolder;
import oracle.dmt.dataminer.navigator.ProjectFolderFilter;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.repository.Workflow;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.utils.UITools;
import oracle.dmt.dataminer.workflow.WorkflowUtils;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TreeExplorer;
import oracle.ide.model.NodeFactory;
import oracle.ide.navigator.NavigatorWindow;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;

import org.xml.sax.SAXException;

/**
 * JEWTDialog Panel for entering name of workflow to import. 
 */
public class WorkflowPanel extends DialogDisplayer<AbstractNode>
{
    /**
     * Built in the constructor from the context and the default name; it supplies the field's
     * starting text and later receives the user's choices before finish runs.
     */
    private WorkflowDialogState _state;
  	private ButtonGroup buttonGroup;
    private JRadioButton jKeepOptionBtn;
    private JTextField jName;
    private JLabel jNameLabel;
    private JLabel jOptionLabel;
    private JRadioButton jRenameOptionBtn;

  /**
   * Method to construct WorkflowPanel.
   * @param context active context.
   * @param name default name value.
   */
    public WorkflowPanel(Context context, String name)
    {
        super(context, null);
        // The order matters: initializeFromState, reached through initUI, reads _state, and
        // initRes and initUI both use the widgets that initComponents creates.
        _state = new WorkflowDialogState(context, name);
        initComponents();
        initRes();
        initUI();
    }

    /**
     * Method to initialize the dialog components.
     */
    private void initComponents()
    {
      buttonGroup = new ButtonGroup();
      jNameLabel = new JLabel();
      jName = new JTextField();
      jOptionLabel = new JLabel();
      jRenameOptionBtn = new JRadioButton();
      jKeepOptionBtn = new JRadioButton();

      jNameLabel.setDisplayedMnemonic('N');
      jNameLabel.setText("Workflow Name:");

      // initRes later replaces this literal with a localized string.
      jOptionLabel.setText("Object Name Management Options");

      jRenameOptionBtn.setText("Rename Model and Output Table names if necessary");

      jKeepOptionBtn.setText("Keep Existing Model and Output table names even if conflict exists");

      // The name label and text field share one baseline row, and the option label sits below
      // them; the two radio buttons are stacked and indented 10 pixels under it.
      GroupLayout layout = new GroupLayout(this);
      setLayout(layout);
      layout.setHorizontalGroup(
        layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addComponent(jNameLabel, GroupLayout.DEFAULT_SIZE, 84, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jName, GroupLayout.PREFERRED_SIZE, 292, GroupLayout.PREFERRED_SIZE)).addComponent(jOptionLabel).addGroup(layout.createSequentialGroup().addGap(10, 10, 10).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jKeepOptionBtn).addComponent(jRenameOptionBtn)))).addContainerGap()));
      layout.setVerticalGroup(
        layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jNameLabel).addComponent(jName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jOptionLabel).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jRenameOptionBtn).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jKeepOptionBtn).addContainerGap()));
    }

  /**
   * Initialize components with default values.
   */
    @Override
  public void initUI()
  {
    // Grouping makes the two options mutually exclusive, and selecting rename here makes renaming
    // the default unless the user picks keep.
    buttonGroup.add(jRenameOptionBtn);
    buttonGroup.add(jKeepOptionBtn);
    jRenameOptionBtn.setSelected(true);
    initializeFromState();
  }

  /**
   * Initialize i18n resources for the dialog.
   */
  @Override
  public void initRes()
  {
    ResourceUtils.resLabel(jNameLabel, jName, WorkflowLrb.get("CREATE_WORKFLOW_NAME"));
      jNameLabel.getAccessibleContext().setAccessibleDescription(WorkflowLrb.get("CREATE_WORKFLOW_NAME_ADA"));
      jNameLabel.getAccessibleContext().setAccessibleName(WorkflowLrb.get("CREATE_WORKFLOW_NAME"));
      jName.getAccessibleContext().setAccessibleDescription(WorkflowLrb.get("CREATE_WORKFLOW_NAME_ADA"));
      jName.getAccessibleContext().setAccessibleName(WorkflowLrb.get("CREATE_WORKFLOW_NAME"));
      // This runs before initUI, so the default name from the state is written into the new
      // document rather than into one that gets discarded.
      jName.setDocument(new TextFieldLimit(30));
      jOptionLabel.setText(WorkflowLrb.get("CREATE_WORKFLOW_OPTION"));
      ResourceUtils.resButton(jRenameOptionBtn, WorkflowLrb.get("CREATE_WORKFLOW_RENAME_OPTION"));
      jRenameOptionBtn.getAccessibleContext().setAccessibleDescription(WorkflowLrb.get("CREATE_WORKFLOW_RENAME_OPTION_ADA"));
      jRenameOptionBtn.getAccessibleContext().setAccessibleName(WorkflowLrb.get("CREATE_WORKFLOW_RENAME_OPTION"));
      ResourceUtils.resButton(jKeepOptionBtn, WorkflowLrb.get("CREATE_WORKFLOW_KEEP_OPTION"));
      jKeepOptionBtn.getAccessibleContext().setAccessibleDescription(WorkflowLrb.get("CREATE_WORKFLOW_KEEP_OPTION_ADA"));
      jKeepOptionBtn.getAccessibleContext().setAccessibleName(WorkflowLrb.get("CREATE_WORKFLOW_KEEP_OPTION"));
  }

  /**
   * Validates the input and writes the workflow to the dialog state.
   */
  public boolean validateAndWriteToState()
  {
    // This stays false whenever an exception reaches the outer catch before the runnable's result
    // has been read.
    boolean result = false;
    try
    {
      class ValidateWriteThread
        extends ProgressRunnable
      {
          /**
           * This starts true and becomes false on any failed check or caught exception; doWork
           * returns it and the caller reads it through getValidation.
           */
          boolean     validated    = true;
          private Workflow _workflowObj = null;
          private String workflowName;

          public boolean getValidation()
        {
          return validated;
        }

          public Workflow getWorkflowObj()
        {
          return _workflowObj;
        }
        
        @Override
          protected Object doWork()
          throws Exception
        {
            int checkCounter = 0;
          try
          {
            // Get Workflow Name
            workflowName = jName.getText();
            // Surrounding spaces are dropped, so " wf1 " is validated and stored as "wf1".
            workflowName = workflowName.trim();
            // Check Workflow Name
            if(checkCounter==0 && !WorkflowUtils.validateWorkflowName(ConnectionFolder.getConnectionFolder(_context), workflowName, _context))
            {
                validated = false;
            }
              
            // Prevent further processing if Workflow Name
            // check failed
            if (validated == false)
              return validated;
          } catch ( Exception e )
          {
              // A failure in the name check is reported here, and setting validated to false skips
              // the second block, so the state is never written.
              ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), 
                    e, WorkflowLrb.get("CREATE_WORKFLOW_FAILURE_TITLE"), WorkflowLrb.get("CREATE_WORKFLOW_FAILURE_MESG"), null);
              validated = false;
          }
          
          try
          {
            if (validated)
            {
                // getProjectName returns the trimmed name, so the state receives exactly the text
                // that was validated.
                _state.setName(getProjectName());
                _state.setRenameObjects(jRenameOptionBtn.isSelected());
                // When finish returns null, the parent dialog is closed at once. validated stays
                // true, but the caller sees the null workflow and returns false.
                _workflowObj = _state.finish();
        
                if (_workflowObj==null)
                  UITools.getParentDialog(WorkflowPanel.this).closeDialog(true);
            }
          }
              catch ( SAXException  sxe ) {
                ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), 
                     sxe, WorkflowLrb.get("CREATE_WORKFLOW_FAILURE_TITLE"), WorkflowLrb.get("CREATE_WORKFLOW_FAILURE_MESG"), null);
                  validated = false;  
              }
              catch ( WorkflowImportException  wme ) {
                  // This failure is marked without showing a dialog here.
                  validated = false;  
              }
          catch ( SQLException  sqe ) {
              // A SQLException with this exact vendor code shows the localized charset message;
              // any other code gets the generic exception dialog.
              if (sqe.getErrorCode() == 17155)
                  MessageDialog.error(Ide.getMainWindow(), 
                    WorkflowLrb.get("CREATE_WORKFLOW_CHARSET_ERROR"), 
                    WorkflowLrb.get("CREATE_WORKFLOW_FAILURE_TITLE"), null);
              else
                  ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), 
                     sqe, WorkflowLrb.get("CREATE_WORKFLOW_FAILURE_TITLE"), WorkflowLrb.get("CREATE_WORKFLOW_FAILURE_MESG"), null); 
              validated = false;
          }
          catch ( Exception e )
          {
              // Only an exception whose message is exactly INVALID_WORKFLOW_XML gets the
              // invalid-document message; every other exception gets the generic dialog.
              if ( "INVALID_WORKFLOW_XML".equals(e.getMessage() ) )
                  MessageDialog.error(Ide.getMainWindow(), 
                                      WorkflowLrb.get("WORKFLOW_INVALID_DOC"), 
                                      WorkflowLrb.get("CREATE_WORKFLOW_FAILURE_TITLE"), null);
              else
                  ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), 
                      e, WorkflowLrb.get("CREATE_WORKFLOW_FAILURE_TITLE"), WorkflowLrb.get("CREATE_WORKFLOW_FAILURE_MESG"), null);
            validated = false;
          }
          
          
          return validated;
        }

          public String getProjectName()
        {
          return workflowName;
        }
      }


      ValidateWriteThread thread = new ValidateWriteThread();

      thread.setTitle(WorkflowLrb.get("WIZARD_CREATING_WORKFLOW_TITLE"));
      thread.setMessage(WorkflowLrb.get("WIZARD_CREATING_WORKFLOW_MESG"));
      // Cancelling is disabled, so doWork is not cut short partway through writing to the state.
      thread.setCancelable(false);
      thread.start(true);
      // The result is read from the runnable after start returns.
      result = thread.getValidation();

      // There are two failure exits: the validation flag is false, or finish returned no workflow,
      // in which case the dialog was already closed inside the runnable.
      if(result == false)
          return result;
        
      Workflow workflowObj = thread.getWorkflowObj();
      
      if (workflowObj==null)
        return false;

      // Creates the navigator node for the new workflow.
      BaseTreeNode btNode =(BaseTreeNode)_context.getElement();
      // The view is cast to NavigatorWindow. If this step or any later tree step throws, the outer
      // catch shows the error, but result is already true, so the method still returns true.
      TreeExplorer te = (((NavigatorWindow)_context.getView()).getTreeExplorer());
      TNode root = findProjectFolder(te,btNode,_context);
      WorkflowNode wfolder = createWorkflowNode(root, workflowObj);
      addWorkflowNode(_context, wfolder);
    } catch ( Exception e ) 
    {
        ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), 
        e, WorkflowLrb.get("CREATE_WORKFLOW_FAILURE_TITLE"), WorkflowLrb.get("CREATE_WORKFLOW_FAILURE_MESG"), null);
    }

    return result;
  }
  
  /**
   * Initializes name field from dialog state.
   */
  public void initializeFromState()
  {
    jName.setText(_state.getName());
  }

  /**
   * Creates the WorkflowNode in the Navigator tree.
   * @param node project folder tree node.
   * @param workflow imported workflow.
   * @return the new workflow node.
   */
  private WorkflowNode createWorkflowNode( TNode node, Workflow workflow)
  {
    // The found tree node's data must be a ProjectFolder, otherwise the cast throws.
    ProjectFolder projectNode = (ProjectFolder)node.getData();
    URL       url          = projectNode.getURL();
    String    urlPath       = url.getPath();
     
    // Build the workflow path
    urlPath = urlPath + "/" + workflow.getName();
     
    // Get a new node for the path
    WorkflowNode workflowNode = ProjectFolderFilter.getWorkflowNode(urlPath, true);
     
    // add the workflow to the node.
    workflowNode.setRepositoryData(workflow);
    // The repository id and the parent TNode are copied onto the node so it is linked to the right
    // workflow and sits under the found folder.
    workflowNode.setId(workflow.getId());
    workflowNode.setParent(node);
    return workflowNode;
  }

  /**
   * Finds the project folder TNode from the current context.
   * @param explorer navigator tree explorer.
   * @param node selected navigator node.
   * @param context active context.
   * @return the project folder tree node.
   */
  private TNode findProjectFolder( TreeExplorer explorer, BaseTreeNode node, Context context)
  {
    TNode selectedFolder = null;
    TNode projectFolder = null;
    TNode explorerNode = null;
    
    // For a connection selection, the connection's own TNode is searched for below the node's
    // parent and returned as-is.
    if(node instanceof ConnectionFolder)
    {
        ConnectionFolder connectionNode = (ConnectionFolder)node;
        explorerNode = explorer.searchTNode(connectionNode, node.getParent(),context);
        selectedFolder = explorerNode;
    } else if(node instanceof ProjectFolder)
    {
        ProjectFolder projectNode = (ProjectFolder)node;
        TNode rootTNode = explorer.getRoot();
     
        // For a project selection, the search starts from the tree root, and the result is then
        // replaced by the nearest ProjectFolder ancestor TNode.
        explorerNode = explorer.searchTNode(projectNode, rootTNode, context);
        projectFolder = explorerNode.getAncestorTNode(ProjectFolder.class, false);
        assert (projectFolder != null) : "Did not find TNode for ConnectionFolder!";
        selectedFolder = projectFolder;
    }
    else
    {
        // For any other selection, such as a workflow inside a project, the node's parent is used
        // directly.
        TNode parent = node.getParent();
        selectedFolder = parent;
    }
    
    // Make sure the folder's children are loaded
    BaseDeferredFilter.getChildTreeNodes(selectedFolder);
    return selectedFolder;
  }

  /**
   * Updates the navigator window and active context view.
   * @param context active context.
   * @param workflowNode node to add.
   */
  private void addWorkflowNode(Context context, WorkflowNode workflowNode )
  {
    // Adds the workflow node to the project folder and opens it.
    ProjectFolder folder = (ProjectFolder) NodeFactory.find( WorkflowDialogState.getRoot( _context));
    folder.add( workflowNode, true);
    // This runs right after the add, so the folder is not left marked as having unsaved changes.
    folder.markDirty( false );  
    workflowNode.selectAndOpen(context);
  }

  /**
   * Returns the i18n dialog title.
   * @return the dialog title.
   */
  @Override
  protected String getDialogTitle()
  {
    // The title comes from the same resource bundle as the other dialog strings.
    return WorkflowLrb.get("CREATE_WORKFLOW_DIALOG_TITLE");
  }

  /**
   * Returns the help topic.
   * @return the help topic id.
   */
  @Override 
  protected String getHelpTopic()
  {   
    // The help topic is a fixed page name, not a resource key.
    return "workflowImport.htm";
  }   

  /**
   * Customize the dialog properties, changes header icon.
   * @param dialog dialog to customize.
   */
  @Override 
  protected void
  customizeDialogProperties(JEWTDialog dialog)
  {
    // The base dialog setup runs first, and the header built below then replaces the dialog header
    // with the workflow icon and description.
    super.customizeDialogProperties(dialog);
    
    DialogHeader headerComponent = new DialogHeader();
    headerComponent.setHeaderImage(
      DataMinerIcons.get(Icons.CREATE_WORKFLOW_DIALOG).getImage());
    headerComponent.
      setHeaderDescription(WorkflowLrb.get("CREATE_WORKFLOW_DESCRIPTION"));
    dialog.setDialogHeader(headerComponent);
  }
  
  /**
   * Workflow import logic invoked.
   */
    @Override
    protected boolean doWork()
    {

        // The boolean returned here decides whether the dialog's confirm step succeeds; false is
        // returned when validation fails or no workflow was produced.
        return validateAndWriteToState();
  }


}
