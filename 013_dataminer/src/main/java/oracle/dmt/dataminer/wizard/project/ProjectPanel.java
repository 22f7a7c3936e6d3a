/*
 * Builds the Swing panel behind the create-project and edit-project dialogs: a name field, and a
 * comment area that scrolls. A ProjectModel is built from the IDE context when the panel is
 * constructed, and initUI fills the fields from it. When the user presses OK, asDialog hands
 * control to validateAndWriteToState. That method runs ValidateWriteThread as a ProgressRunnable,
 * which validates the trimmed input and writes it to the shared model. In create mode it then
 * hangs a new ProjectFolder under the owning ConnectionFolder in the navigator tree and selects
 * it.
 */
package oracle.dmt.dataminer.wizard.project;

import java.awt.Dimension;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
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
import oracle.dmt.dataminer.navigator.ConnectionFolderFilter;
import oracle.dmt.dataminer.navigator.ProjectFolder;
import oracle.dmt.dataminer.repository.WorkflowProject;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.ide.Context;
import oracle.ide.dialogs.ProgressException;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TreeExplorer;
import oracle.ide.navigator.NavigatorWindow;
import oracle.ide.util.ResourceUtils;

public class ProjectPanel extends JPanel implements DataminerGUIPanel,
                                                    DialogDisplayable {
    private Context context;
    private ProjectModel state;
    /**
     * In edit mode the name row is hidden, the name is not validated and no tree node is added;
     * only the comment can change.
     */
    private boolean editMode = false; // by default this is create mode.

    /**
     * buildState runs while editMode still holds its default of false, so this constructor builds
     * the model through the create branch and then takes edit mode from that model.
     */
    public ProjectPanel(Context context) {
        this.context = context;
        // Inject state from context
        this.state = this.buildState();
        this.editMode = this.state.isProjectModelEditMode();
        // initComponents must run first because initRes and initUI use the components it creates;
        // initRes must come before initUI, since its setDocument calls drop any text already in
        // the fields.
        initComponents();
        initRes();
        initUI();
    }

    /**
     * editMode is set before buildState so that a true value sends buildState down the edit
     * branch, which reads the first selected node's repository data.
     */
    public ProjectPanel(Context context, boolean editMode) {
        this.context = context;
        this.editMode = editMode;
        // Inject state from context
        this.state = this.buildState();
        initComponents();
        initRes();
        initUI();
    }

    private void initComponents() {

        _jNameLabel = new JLabel();
        _jName = new JTextField();
        _jCommentLabel = new JLabel();
        jScrollPane1 = new JScrollPane();
        _jComment = new JTextArea();

        setMinimumSize(new Dimension(100, 100));
        _jNameLabel.setDisplayedMnemonic('N');
        _jNameLabel.setLabelFor(_jName);
        _jNameLabel.setText("Name:");
        _jCommentLabel.setDisplayedMnemonic('C');
        _jCommentLabel.setLabelFor(_jComment);
        _jCommentLabel.setText("Comment:");
        _jComment.setColumns(20);
        _jComment.setRows(3);
        _jComment.setLineWrap(true);
        jScrollPane1.setViewportView(_jComment);
        // initRes later replaces this description, and the one on the name field, with resource
        // strings.
        _jComment.getAccessibleContext().setAccessibleDescription("Project comment");

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // The addComponent sizes are (min, pref, max). With a Short.MAX_VALUE maximum, the name
        // field and comment pane start 347 wide and stretch
        // horizontally.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(_jCommentLabel).addComponent(_jNameLabel, GroupLayout.DEFAULT_SIZE, 49, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 347, Short.MAX_VALUE).addComponent(_jName, GroupLayout.DEFAULT_SIZE, 347, Short.MAX_VALUE))));

        // The name row keeps its preferred height (PREFERRED_SIZE), while the comment pane
        // starts at 74 high and takes any extra vertical space.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(_jNameLabel).addComponent(_jName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(_jCommentLabel).addContainerGap(60, Short.MAX_VALUE)).addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 74, Short.MAX_VALUE))));
        _jName.getAccessibleContext().setAccessibleDescription("Project name");
    }

    public void initUI() {
        // The name field stays filled even while hidden, because doWork reads it back and writes
        // it to the model in both modes.
        if (editMode) {
                _jNameLabel.setVisible(false);
                _jName.setVisible(false);
        }
        else {
                _jNameLabel.setVisible(true);
                _jName.setVisible(true);
        }
        _jName.setText(state.getName());
        // A null stored comment shows as an empty area, so doWork always reads back a non-null
        // string.
        if (state.getComment() == null) {
            _jComment.setText("");
        } else {
            _jComment.setText(state.getComment());
        }
    }

    public void initRes() {

        ResourceUtils.resLabel(_jNameLabel, _jName,
                               ProjectLrb.get("CREATE_PROJECT_NAME"));
        _jNameLabel.getAccessibleContext().setAccessibleDescription(ProjectLrb.get("CREATE_PROJECT_NAME_ADA"));
        _jNameLabel.getAccessibleContext().setAccessibleName(ProjectLrb.get("CREATE_PROJECT_NAME"));
        _jName.getAccessibleContext().setAccessibleDescription(ProjectLrb.get("CREATE_PROJECT_NAME_ADA"));
        _jName.getAccessibleContext().setAccessibleName(ProjectLrb.get("CREATE_PROJECT_NAME"));
        // The name gets a TextFieldLimit built with 30, and the comment one built with 4000; each
        // new document starts empty, which is why initUI must set the text afterwards.
        _jName.setDocument(new TextFieldLimit(30));
        ResourceUtils.resLabel(_jCommentLabel, _jComment,
                               ProjectLrb.get("CREATE_PROJECT_COMMENT"));
        _jCommentLabel.getAccessibleContext().setAccessibleDescription(ProjectLrb.get("CREATE_PROJECT_COMMENT_ADA"));
        _jCommentLabel.getAccessibleContext().setAccessibleName(ProjectLrb.get("CREATE_PROJECT_COMMENT"));
        _jComment.getAccessibleContext().setAccessibleDescription(ProjectLrb.get("CREATE_PROJECT_COMMENT_ADA"));
        _jComment.getAccessibleContext().setAccessibleName(ProjectLrb.get("CREATE_PROJECT_COMMENT"));
        _jComment.setDocument(new TextFieldLimit(4000));
    }


    /**
     * Runs the worker and then checks its results in order: failed validation, then in create mode
     * a null project, each raising DataMinerException with the mode's failure title. A
     * ProgressException is rethrown as a RuntimeException that carries the mode's failure message
     * and the original cause.
     */
    public void validateAndWriteToState() {
        int attemptNbr = 0;
        try {
            // Note that ProgressRunnable takes care of putting up the progress indicator.

            String failureTitle =  editMode? ProjectLrb.get("EDIT_PROJECT_FAILURE_TITLE"):
                                            ProjectLrb.get("CREATE_PROJECT_FAILURE_TITLE");
            String progressTitle = editMode? ProjectLrb.get("WIZARD_EDITING_PROJECT_TITLE"):
                                           ProjectLrb.get("WIZARD_CREATING_PROJECT_TITLE");
            String progressMessage = editMode? ProjectLrb.get("WIZARD_EDITING_PROJECT_MESG"):
                                                ProjectLrb.get("WIZARD_CREATING_PROJECT_MESG");

            ValidateWriteThread mtThread = new ValidateWriteThread();
            mtThread.setTitle(progressTitle);
            mtThread.setMessage(progressMessage);
            mtThread.setCancelable(false);

            // The results are read as soon as start returns, so this code relies on start(true)
            // having finished doWork by then.
            mtThread.start(true);

            boolean validated = mtThread.getValidation();
            if (!validated) {
                throw new DataMinerException(failureTitle,
                                             ProjectLrb.get("ERR_PROJECT_VALIDATION"));
            }
            WorkflowProject projectObj =
                mtThread.getProjectObj();
            // Edit mode ends here: the existing tree node already holds the project, so only a
            // newly created project needs a node.
            if (!editMode) {
                if (projectObj == null) {
                    throw new DataMinerException(failureTitle,
                                                 ProjectLrb.get("ERR_PROJECT_IS_NULL"));
                }
                // The context element must be a BaseTreeNode and the view a NavigatorWindow, or
                // these casts throw ClassCastException.
                BaseTreeNode element = (BaseTreeNode)context.getElement();
                TNode node =
                    findConnectionFolder(((NavigatorWindow)(Object)context.getView()).getTreeExplorer(),
                                         element, context);

                ProjectFolder folder = createProjectNode(node, projectObj);
                addProjectNode(context, node, folder);
            }

        } catch (ProgressException e) {
            String failureMessage =  editMode? ProjectLrb.get("EDIT_PROJECT_FAILURE_MESG"):
                                               ProjectLrb.get("CREATE_PROJECT_FAILURE_MESG");
            throw new RuntimeException(failureMessage, e.getCause());
        }

    }

    /**
     * The folder key is the connection folder's URL path, a slash and the project name: path
     * "/conn" and name "P1" give "/conn/P1". Its repository data, id and parent are then taken
     * from the new project and the connection node.
     */
    private ProjectFolder createProjectNode(TNode node,
                                            WorkflowProject project) {
        ProjectFolder projectFolder =
            ConnectionFolderFilter.getProjectFolder(((ConnectionFolder)node.getData()).getURL().getPath() +
                                                    "/" +
                                                    project.getName(), true);

        projectFolder.setRepositoryData(project);
        projectFolder.setId(project.getId());

        projectFolder.setParent(node);

        return projectFolder;
    }

    // finds the connection folder based on the given context
    private TNode findConnectionFolder(TreeExplorer explorer,
                                       BaseTreeNode node, Context context) {

        // Find the connection folder tnode
        TNode connFolderTNode = null;
        Object object = null;

        // A selected connection folder is looked up under its own parent. A selected project is
        // found from the tree root and then walked up to its connection folder. For any other
        // node, the search walks up from the node's parent.
        if (node instanceof ConnectionFolder) {                     
            connFolderTNode =
                    explorer.searchTNode(node, node.getParent(), context);
        } else if (node instanceof ProjectFolder) {
            TNode nodeTNode =  explorer.searchTNode(node, explorer.getRoot(), context);
            connFolderTNode =
                    nodeTNode.getAncestorTNode(ConnectionFolder.class, false);
            assert (connFolderTNode != null) :
            "Did not find TNode for ConnectionFolder!";            
        } else {
             connFolderTNode =
                    node.getParent().getAncestorTNode(ConnectionFolder.class, false);
        }     

        // This runs before the TNode is returned, so it happens before addProjectNode adds the new
        // project folder under it.
        BaseDeferredFilter.getChildTreeNodes(connFolderTNode);
        return connFolderTNode;
    }

    private void addProjectNode(Context context, TNode node,
                                ProjectFolder folder) {
        // The node's data must be a ConnectionFolder; the new folder is added to it, markDirty is
        // called with false, and the folder is then selected in the tree.
        ConnectionFolder data = (ConnectionFolder)node.getData();

        data.add(folder, true);
        data.markDirty(false);
        folder.selectInTree(context);
    }

    private ProjectModel buildState() {
        ProjectModel model = null;
        BaseTreeNode object = null;
        if (editMode) {        
            // Only the first selected node is used, and its repository data must be a
            // WorkflowProject.
            WorkflowProject repositoryData =
                (WorkflowProject)((BaseTreeNode)this.context.getSelection()[0]).getRepositoryData();
            assert (repositoryData != null) : "Project repository object is null.";
            try {
                model = new ProjectModel(this.context, repositoryData);
            } catch (Exception e) {
                // A failure to load the model for editing is wrapped with a resource message so
                // the panel is never built without state.
                throw new RuntimeException(ProjectLrb.get("ERR_PROJECT_MODEL_CREATE"),
                                           e);
            }
        } else {
            model = new ProjectModel(this.context);
        }
        return model;
    }

    /**
     * validateAndWriteToState declares no checked exceptions, so DataMinerException is unchecked.
     * It and any RuntimeException pass out of onOK as they are, without being wrapped in
     * DialogExecutionException.
     */
    public Dialogable asDialog() {
        return new DialogableExecutableAdapter() {
                @Override
                public void onOK() throws DialogExecutionException {
                    validateAndWriteToState();
                }

                @Override
                public String getTitle() {
                    return editMode? ProjectLrb.get("EDIT_PROJECT_DIALOG_TITLE"):
                                           ProjectLrb.get("CREATE_PROJECT_DIALOG_TITLE");
                }

                @Override
                public String getHelpTopic() {
                    // The help topic ids follow the mode, like the title and header text.
                    return editMode? "project_properties": "project_create";
                }

                @Override
                public JComponent getContent() {
                    return ProjectPanel.this;
                }

                @Override
                public void customizeDialogProperties(JEWTDialog dialog) {
                    super.customizeDialogProperties(dialog);

                    DialogHeader dh = new DialogHeader();
                    // The header image is the same in both modes; only the description changes
                    // with the mode.
                    dh.setHeaderImage(DataMinerIcons.get(Icons.CREATE_WORKFLOW_DIALOG).getImage());
                    dh.setHeaderDescription(getHeaderDescription());
                    dialog.setDialogHeader(dh);
                }
                private String getHeaderDescription() {
                    return editMode? ProjectLrb.get("EDIT_PROJECT_DESCRIPTION") :
                                     ProjectLrb.get("CREATE_PROJECT_DESCRIPTION");
                }
            };
    }

    // Custom ProgressRunnable implementation
    private class ValidateWriteThread extends ProgressRunnable {


        /**
         * validated only ever changes from true to false, and _projectObj stays null unless both
         * checks pass.
         */
        private boolean validated = true;
        private WorkflowProject _projectObj = null;

        private String projectName;
        private String projectComment;

        public ValidateWriteThread() {
            super();
        }

        public boolean getValidation() {
            return validated;
        }

        public WorkflowProject getProjectObj() {
            return _projectObj;
        }

        /**
         * Reads both fields, trims them, validates them against the connection folder from the
         * context, and on success writes them into the model and keeps the project that finish
         * returns. The name check runs only in create mode. The comment check runs only when the
         * comment differs from the stored one, and is skipped once the name has failed. The
         * Boolean result repeats the validated flag.
         */
        protected Object doWork() throws Exception {

            boolean isEditMode = false;
            boolean commentUnChanged = false;


           projectName = _jName.getText();

           projectName = projectName.trim();
    
           projectComment = _jComment.getText().trim();


            if (ProjectPanel.this.editMode) {
                isEditMode = true;
                // The comparison uses the trimmed text: a stored "Sales" and a typed " Sales "
                // count as unchanged, so the comment check is skipped. A null stored comment never
                // equals the text, so the comment is then always checked.
                if (projectComment.equals(state.getComment())) {
                    commentUnChanged = true;
                }
            }
            // Fetch the connection folder
            ConnectionFolder connectionFolder =
                ConnectionFolder.getConnectionFolder(context);

            // Name is only validated when creating a project
            if (!isEditMode && (!ProjectModel.validateProjectName(connectionFolder,
                                                     projectName))) {
                validated = false;
            }

            if (validated) { // only if name passes
                // Comment is only validated when it changed

                 if (!commentUnChanged && (!ProjectModel.validateProjectComment(connectionFolder,
                                                             projectComment))) {
                    validated = false;
                }
            }
            // The model is written only when every check that ran passed; otherwise the state
            // stays untouched and validateAndWriteToState reports the failure.
            if (validated) {
    // Only write to state if both name and comment pass

            state.setName(getProjectName());

            state.setComment(projectComment);

            _projectObj = state.finish();
            }

            return validated;
        }




        public String getProjectName() {
            return projectName;
        }

    }

    /**
     * These components are created in initComponents; in edit mode the name field is hidden but
     * still supplies the name that doWork writes back.
     */
    private JLabel _jNameLabel;
    private JTextField _jName;
    private JLabel _jCommentLabel;
    private JTextArea _jComment;
    private JScrollPane jScrollPane1;
 
}
