/*
 * Builds the one-field panel of the workflow dialog and carries out its OK action. The constructor
 * creates a WorkflowDialogState, whose default name fills the text field, and copies its edit flag
 * once. On OK, create mode validates the trimmed name and has the state create the repository
 * workflow. It then builds a WorkflowNode under the project's tree node and adds, selects and
 * opens it. Edit mode instead runs ValidateWriteThread as a non-cancelable progress task.
 */
package oracle.dmt.dataminer.wizard.workflow;

import java.awt.Dimension;
import java.sql.SQLException;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import oracle.bali.ewt.dialog.DialogHeader;
import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.DataminerGUIPanel;
import oracle.dmt.dataminer.controls.TextFieldLimit;
import oracle.dmt.dataminer.controls.dialog.DialogDisplayable;
import oracle.dmt.dataminer.controls.dialog.DialogExecutionException;
import oracle.dmt.dataminer.controls.dialog.Dialogable;
import oracle.dmt.dataminer.controls.dialog.DialogableExecutableAdapter;
import oracle.dmt.dataminer.exception.DataMinerException;
import oracle.dmt.dataminer.navigator.BaseDeferredFilter;
import oracle.dmt.dataminer.navigator.BaseTreeNode;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.navigator.ProjectFolder;
import oracle.dmt.dataminer.navigator.ProjectFolderFilter;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.repository.Workflow;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.workflow.WorkflowUtils;
import oracle.ide.Context;
import oracle.ide.dialogs.ProgressException;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TreeExplorer;
import oracle.ide.navigator.NavigatorWindow;
import oracle.ide.util.ResourceUtils;

public class WorkflowPanel extends JPanel implements DataminerGUIPanel, DialogDisplayable
{
  private Context context;
  private WorkflowDialogState state; 
  /**
   * Copied from the state at construction and never reread, so it fixes which branch
   * validateAndWriteToState and ValidateWriteThread take.
   */
  private boolean editMode;
  private JTextField _jName;
  private JLabel _jNameLabel;

  public WorkflowPanel(Context context)
  {
    super();

    this.context = context;

    state = new WorkflowDialogState(context);

    //  If user has selected Edit, it's edit mode. Otherwise it's create mode.
    editMode = state.isWorkflowModelEditMode();
    // Order matters: initRes replaces the text field's document with a 30-character limited one,
    // and initUI then writes the default name into that document; setting the text first would
    // lose it when the document is swapped.
    initComponents();
    initRes();
    initUI();
  }

  private void initComponents()
  {
    _jNameLabel = new JLabel();
    _jName     = new JTextField();

    setMinimumSize(new Dimension(330, 50));
    setPreferredSize(new Dimension(330, 50));

    _jNameLabel.setDisplayedMnemonic('N');
    _jNameLabel.setLabelFor(_jName);
    _jNameLabel.setText("Name:");

    GroupLayout layout = new GroupLayout(this); 
    
    setLayout(layout);

    // Horizontally the label is held at 50 pixels while the field starts at 300 and absorbs any
    // extra width; vertically both share a baseline and the field keeps its preferred height.
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addContainerGap()
        .addComponent(_jNameLabel, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(_jName, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
        .addContainerGap()
      )
    );
        
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(_jNameLabel)
          .addComponent(_jName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        )
        .addContainerGap()
      )
    );

    _jName.getAccessibleContext().setAccessibleDescription("Project name");
 }

  @Override                       
  public void initUI()
  {
    _jName.setText(state.getName());
  }

  @Override                       
  public void initRes()
  {
    ResourceUtils.resLabel(_jNameLabel, _jName, WorkflowLrb.get(WorkflowLrb.CREATE_WORKFLOW_NAME));
    _jNameLabel.getAccessibleContext().setAccessibleDescription(WorkflowLrb.get(WorkflowLrb.CREATE_WORKFLOW_NAME_ADA));
    _jNameLabel.getAccessibleContext().setAccessibleName(WorkflowLrb.get(WorkflowLrb.CREATE_WORKFLOW_NAME));
    _jName.getAccessibleContext().setAccessibleDescription(WorkflowLrb.get(WorkflowLrb.CREATE_WORKFLOW_NAME_ADA));
    _jName.getAccessibleContext().setAccessibleName(WorkflowLrb.get(WorkflowLrb.CREATE_WORKFLOW_NAME));
    // Caps the name at 30 characters; because the document is replaced, any text set before this
    // call is discarded.
    _jName.setDocument(new TextFieldLimit(30));

  }                                    

  public void validateAndWriteToState()
  {                                        
    Workflow workflow = null;
    String failureTitle;
    boolean createMode = false;

    if( editMode == true ) 
    {
      failureTitle = WorkflowLrb.get(WorkflowLrb.EDIT_WORKFLOW_FAILURE_TITLE);
    }
    else
    {        
      failureTitle        = WorkflowLrb.get(WorkflowLrb.CREATE_WORKFLOW_FAILURE_TITLE);
      createMode = true;
    } 

    try
    {
      ValidateWriteThread vw = new ValidateWriteThread();
      String workflowName;

      if( createMode == true )
      {
        // Create mode works on the calling thread; the name is trimmed, so " Flow A " is validated
        // and stored as "Flow A".
        workflowName = _jName.getText().trim();

        //  Validate entered name
        if(!WorkflowUtils.validateWorkflowName(ConnectionFolder.getConnectionFolder(context), workflowName, context))
        {              
          // This exception is neither caught here nor declared, so DataMinerException is unchecked
          // and reaches the caller carrying the failure title.
          throw new DataMinerException(failureTitle, WorkflowLrb.get(WorkflowLrb.ERROR_MSG_INVALID_NAME));
        } 

        state.setName(workflowName);

        workflow = state.finish();
      }
      else
      {
        vw.setTitle(WorkflowLrb.get(WorkflowLrb.WIZARD_EDITING_WORKFLOW_TITLE));
        vw.setMessage(WorkflowLrb.get(WorkflowLrb.WIZARD_EDITING_WORKFLOW_MESG));
        vw.setCancelable(false);

        // Runs doWork as a progress task with cancelling disabled just above; its validation flag
        // and workflow are read right after start returns.
        vw.start(true);                                                        
                                                           
        if( vw.getValidation() == false )
        {                                             
          throw new DataMinerException(failureTitle, WorkflowLrb.get(WorkflowLrb.ERROR_MSG_VALIDATION_ERROR));
        }        

        workflow = vw.getWorkflowObj();
      }

      if( createMode == true )
      { 
        // A null workflow means finishCreate got no id back; without this check the node creation
        // below would dereference it.
        if( workflow == null )
        {
          throw new DataMinerException(failureTitle, WorkflowLrb.get(WorkflowLrb.ERROR_MSG_NULL_OBJ));
        }        

        // The parent tree node comes from the context's view and selected element, which must be a
        // NavigatorWindow and a BaseTreeNode or these casts fail.
        TNode parentTNode = findProjectFolder(((NavigatorWindow) context.getView()).getTreeExplorer(),                                  
                              (BaseTreeNode) context.getElement(),                                                     
                              context);

        WorkflowNode workflowNode = createWorkflowNode(parentTNode, workflow);           
                                         
        //  Insert the newly created workflow node into the tree.
        addWorkflowNode(context, workflowNode);
      }                                  
            
    }
    catch(SQLException se)
    {
      throw new RuntimeException(se.getMessage(), se);
    }
    catch (ProgressException pe)
    {                                        
      // Progress failures get a localized, mode-specific message and keep only the underlying
      // cause, not the ProgressException itself.
      String msg = editMode
        ? WorkflowLrb.get(WorkflowLrb.EDIT_WORKFLOW_FAILURE_MESG)
        : WorkflowLrb.get(WorkflowLrb.CREATE_WORKFLOW_FAILURE_MESG);

      throw new RuntimeException(msg, pe.getCause());
    }

  }

  private WorkflowNode createWorkflowNode(TNode parent, Workflow workflow)
  {              
    // The node path is the project folder's URL path plus the workflow name, e.g. a path ending
    // /Proj1 and name Flow A give /Proj1/Flow A; the parent's data must be a ProjectFolder or the
    // cast fails.
    WorkflowNode workflowNode = ProjectFolderFilter.getWorkflowNode(((ProjectFolder)parent.getData()).getURL().getPath() + "/" + workflow.getName(), true);
    workflowNode.setRepositoryData(workflow);
    workflowNode.setId(workflow.getId());
    workflowNode.setParent(parent);                         

    return workflowNode;
  }

  private TNode findProjectFolder(TreeExplorer explorer,
                                  BaseTreeNode folder,                                          
                                  Context context)
  {
    TNode projectNode = null;

    // Three cases by selected element: a connection folder is searched for from its own parent, a
    // project folder from the explorer root with its nearest ProjectFolder ancestor node taken,
    // and anything else uses its parent directly.
    if(!(folder instanceof ConnectionFolder))
    {
      if(folder instanceof ProjectFolder)
      {
        projectNode = explorer.searchTNode(folder, explorer.getRoot(), context).getAncestorTNode(ProjectFolder.class, false);

        assert projectNode != null : "Did not find TNode for ConnectionFolder!";
      }
      else
      {
        projectNode = folder.getParent();
      }
    }
    else
    {
      projectNode = explorer.searchTNode(folder, folder.getParent(), context);
    }                                       

    // Asks for the child tree nodes of the found node before returning it; the result of this call
    // is not used.
    BaseDeferredFilter.getChildTreeNodes(projectNode);                                      
    
    return projectNode;                                   

  }

  private void addWorkflowNode(Context aContext, WorkflowNode workflowNode)
  {
    // The node is added to the project folder taken from the context, not to the TNode found
    // earlier; markDirty(false) is then called and the node is selected and opened.
    ProjectFolder projectFolder = ProjectFolder.getProjectFolder(aContext);

    projectFolder.add(workflowNode, true);
    projectFolder.markDirty(false);
    workflowNode.selectAndOpen(aContext);
  }                                 

  @Override
  public Dialogable asDialog()
  {             
    return new DialogableExecutableAdapter()
    {
      @Override
      public void onOK() throws DialogExecutionException
      {
        // validateAndWriteToState declares no exceptions, so its failures propagate from here as
        // unchecked exceptions.
        validateAndWriteToState();
      }

      @Override
      public String getTitle()
      {
        return WorkflowLrb.get(WorkflowLrb.CREATE_WORKFLOW_DIALOG_TITLE);
      }

      @Override
      public String getHelpTopic()
      {           
        return "workflows.htm";
      }

      @Override
      public JComponent getContent()
      {               
        return WorkflowPanel.this;
      }

      @Override
      public void customizeDialogProperties(JEWTDialog dialog)
      {
        // Superclass setup runs first, then a header with the create-workflow image and
        // description is installed.
        super.customizeDialogProperties(dialog);
        DialogHeader header = new DialogHeader();

        header.setHeaderImage(DataMinerIcons.get(Icons.CREATE_WORKFLOW_DIALOG).getImage());
        header.setHeaderDescription(WorkflowLrb.get(WorkflowLrb.CREATE_WORKFLOW_DESCRIPTION));

        dialog.setDialogHeader(header);
      }
    };
  }

    
  class ValidateWriteThread extends ProgressRunnable
  {        
    /**
     * Starts true, so the flag reads as valid until doWork finds an invalid name.
     */
    private boolean validated = true;
    private Workflow _workflowObj;
    private String workflowName;
 
    public boolean getValidation() 
    { 
      return( validated );
    }   

    public Workflow getWorkflowObj() 
    { 
      return( _workflowObj );
    }   

    @Override
    protected Object doWork() throws Exception
    {
      boolean unchanged = false;
                                           
      workflowName = _jName.getText();
      workflowName = workflowName.trim();               

      // if edit dialog, see if workkflow name has changed.
      if( editMode && state.getName().equals(workflowName))
      {
        // Reached only in edit mode when the trimmed text equals the state's current name, e.g. "
        // Flow A " against Flow A; validation is then skipped.
        unchanged = true;
      }

      if( (unchanged == false) && 
           (WorkflowUtils.validateWorkflowName(ConnectionFolder.getConnectionFolder(context), workflowName, context) == false) )
      {               
        validated = false;
      }

      // Returning early leaves _workflowObj null and the state's name untouched.
      if( validated == false ) return( validated );

      //  Write the new workflow name to the WorkflowDialogState object.
                                                   
      state.setName(getProjectName());                                              
                                               
      //  Finish the workflow state object and get the resulting Workflow object

      _workflowObj = state.finish();         

      return( validated );
    }        

    /**
     * Returns the trimmed name set by doWork, or null before doWork has run.
     */
    public String getProjectName() {                                 
      return workflowName;
    }

  }
}
