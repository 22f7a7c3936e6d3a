package oracle.dmt.dataminer.wizard.project;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.navigator.DataminerNavigatorLrb;
import oracle.dmt.dataminer.navigator.NodeNameValidator;
import oracle.dmt.dataminer.repository.WorkflowProject;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.dialogs.ProgressException;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.javatools.dialogs.MessageDialog;

/**
 * Backs the create and edit project wizard. It holds the name and comment and writes them to the
 * database in finish(). Which constructor is used fixes the mode for the model's lifetime.
 */
public class ProjectModel {

    /**
     * Logger instance for debugging.
     */
    private static final Logger theLogger = Logger.getLogger(ProjectModel.class.getName());

    /***********************************************************************
     * ATTRIBUTES SECTION
     ***********************************************************************/
    /** This instance reference holds the context used by the Model */
    private Context _context;

    /** This instance reference holds the current name of this Project */
    private String _name;

    /** This instance reference holds the current comment of this Project */
    private String _comment;

    /** This booolean flag indicates if this is EDIT or CREATE mode. */
    private boolean _editMode = false;
    
    /** This instance reference holds the opional reference to the projectState */
    private WorkflowProject _projectState = null;

    /***********************************************************************
     * CONSTRUCTOR SECTION
     ***********************************************************************/
    /**
     * Default constructor, default values are loaded.
     *
     * @param in this instance reference holds the Context used by this Model
     */
    public ProjectModel(Context in) {
        super();
        _context = in;
        _editMode = false; //since we are creating a new project
        // loadDefaults reads _context to build the default name, so _context must be set first.
        loadDefaults();
    }

    /**
     * Constructor for controlling the project being edited.
     *
     * When the Project has not yet been loaded from DB; this
     * is seen by the project's isLoaded() returning false. In that case
     * send the call to load the data.
     *
     * @param in this instance reference holds the Context used by this Model
     * @param projectState is the instance to serve as the base for the name and comment
     * @throws Exception of anything happens - called methods should cause the user to see an error
     */
    public ProjectModel(Context in, WorkflowProject projectState) throws Exception {
        super();
        _context = in;
        _editMode = true; //since we are editing existing project
        // _projectState must be set before loadProject, which reads it.
        _projectState = projectState;
        //Load from state:
        loadProject();
    }

    /**
     * Loads data from the passed in instance of a project, if passing a cached instance, then there is no need to fetch
     * from db. This function is called only when in EDIT mode.
     * 
     * @throws Exception
     *             of anything happens - called methods should cause the user to see an error
     */

    private void loadProject() throws Exception {

        // This "Field" has not been loaded, do it now;
        if (!_projectState.isLoaded()) {
            // Fetched only when not yet loaded, so an already loaded project skips the database
            // round trip.
            loadProjectStateFromDB(); //gets the properties
        }

        // Name and comment are copied into this model. Edits to them stay here until finish().
        _name = _projectState.getName();
        _comment = _projectState.getComment();

    }

    /**
     * Used to load the properties of the project from the DB.
     * 
     * @throws Exception
     *             if anything goes wrong with the load
     */

    private void loadProjectStateFromDB() throws Exception {

        // The database load runs inside a ProgressRunnable with title and message from ProjectLrb.
        // Cancel is disabled, so the user cannot stop it.
        class Loader extends ProgressRunnable {
            @Override
            protected Object doWork() throws Exception {
                WorkflowProject retval = null;
                final ConnectionFolder conn = ConnectionFolder.getConnectionFolder(_context);
                _projectState.load(conn);
                retval = _projectState;
                return retval;
            }
        }
        Loader progressRunnable = new Loader();

        progressRunnable.setTitle(ProjectLrb.get(ProjectLrb.RETRIEVING_PROJECT));
        progressRunnable.setMessage(ProjectLrb.get(ProjectLrb.RETRIEVING_PROJECT_DETAILS));
        progressRunnable.setCancelable(false);

        try {
            progressRunnable.start(true);
            //Do nothing if the runnable returns okay.
        } catch (ProgressException ex) {
            //Log and re-throw the exception
            theLogger.log(Level.SEVERE, ex.getMessage(), ex);

            // The ProgressException is logged and then rethrown, so the edit-mode constructor
            // fails and the caller sees the error.
            throw ex;
        }

    }

    /***********************************************************************
     * PUBLIC METHODS SECTION
     ***********************************************************************/

    /**
     * Method used to control the calling code to be able to act slightly differently depending on whether we are
     * editing an existing project or creating a brand new project
     * 
     * @return true if editing an existing project
     */

    public boolean isProjectModelEditMode() {
        return _editMode;
    }

    /**
     * Method used to perform the validation of the current Project comment
     * 
     * @param in
     *            is the comment to be validated
     * @return true if the comment is valid and usable
     */
    public static boolean validateProjectComment(final ConnectionManager connMgr, String in) {
        boolean retval = true;
        String message = "";

        // Checks run in order and stop at the first failure, each showing one error dialog.
        // Character length is checked first, then length in bytes at the database. Both messages
        // quote the limit 4000.
        if (!WorkflowProject.validateCommentLength(in)) {
            retval = false;
            message =
                    MessageFormat.format(ProjectLrb.get(ProjectLrb.COMMENT_TOO_LONG), Integer.toString(4000));
            MessageDialog.error(Ide.getMainWindow(), message,
                                ProjectLrb.get(ProjectLrb.CREATE_PROJECT_ERROR_COMMENT), null);
        } else if (!WorkflowProject.validateCommentLengthAtDB(connMgr, in)) {
            retval = false;
            message =
                    MessageFormat.format(ProjectLrb.get(ProjectLrb.COMMENT_TOO_LONG_BYTES), Integer.toString(4000));
            MessageDialog.error(Ide.getMainWindow(), message, ProjectLrb.get(ProjectLrb.CREATE_PROJECT_ERROR_COMMENT),
                                null);
        }

        return retval;
    }

    /**
     * Method used to perform the validation of a proposed project name
     * 
     * @param in
     *            is the proposed project name
     * @return true if the passed in name is a valid project name
     */
    public static boolean validateProjectName(final ConnectionManager connMgr, String in) {
        boolean retval = true;
        String message = "";
        try {
            // Checks run in order, and only the first failing one shows a dialog: empty, length
            // (limit 30), slash, uniqueness in the database, byte length at the database, then
            // NodeNameValidator.
            if (in.length() == 0) {
                retval = false;
                message = ProjectLrb.get("PROJECT_NAME_EMPTY");
                MessageDialog.error(Ide.getMainWindow(), message, ProjectLrb.get(ProjectLrb.CREATE_PROJECT_ERROR_NAME),
                                    null);
            } else if (!WorkflowProject.validateProjectNameLength(in)) {
                retval = false;
                message =
                        MessageFormat.format(ProjectLrb.get(ProjectLrb.PROJECT_NAME_TOO_LONG), Integer.toString(30));
                MessageDialog.error(Ide.getMainWindow(), message, ProjectLrb.get(ProjectLrb.CREATE_PROJECT_ERROR_NAME),
                                    null);
            } else if (!WorkflowProject.validateProjectNameHasNoSlash(in)) {
                retval = false;
                message = ProjectLrb.get(ProjectLrb.PROJECT_NAME_CONTAINS_SLASH);
                MessageDialog.error(Ide.getMainWindow(), message, ProjectLrb.get(ProjectLrb.CREATE_PROJECT_ERROR_NAME),
                                    null);
            } else if (!WorkflowProject.validateProjectNameUnique(connMgr, in)) {
                retval = false;
                message = ProjectLrb.get(ProjectLrb.PROJECT_NAME_NOT_UNIQUE);
                MessageDialog.error(Ide.getMainWindow(), message, ProjectLrb.get(ProjectLrb.CREATE_PROJECT_ERROR_NAME),
                                    null);
            } else if (!WorkflowProject.validateProjectNameLengthAtDB(connMgr, in)) {
                retval = false;
                message =
                        MessageFormat.format(ProjectLrb.get(ProjectLrb.PROJECT_NAME_TOO_LONG_BYTES), Integer.toString(30));
                MessageDialog.error(Ide.getMainWindow(), message, ProjectLrb.get(ProjectLrb.CREATE_PROJECT_ERROR_NAME),
                                    null);
            } else if (!NodeNameValidator.validate(in)) {
                retval = false;
                message = DataminerNavigatorLrb.get("INVALID_PROJECT_NAME");
                MessageDialog.error(Ide.getMainWindow(), message, ProjectLrb.get(ProjectLrb.CREATE_PROJECT_ERROR_NAME),
                                    null);
            }
        } catch (Exception e) {
            // The exception is logged, not propagated. The name is treated as invalid because
            // its checks could not complete.
            retval = false;
            theLogger.log(Level.SEVERE, e.getMessage(), e);
        }

        return retval;
    }

    /**
     * Creates the new project in the DB.
     *
     * @return the created project, or null if no id was returned
     * @throws java.sql.SQLException propagated
     */
    private WorkflowProject finishCreate() throws SQLException {

        WorkflowProject result = null;

        //Call the server side utility to perform the Project write against DB
        final ConnectionFolder conn = ConnectionFolder.getConnectionFolder(_context);
        // The id comes back from the database. A null id means no project object is built and null
        // is returned.
        BigDecimal id = WorkflowProject.createProject(conn, getName(), getComment());
        if (id != null) {
            result = new WorkflowProject(getName(), id, null);
        }

        return result;
    }

    /**
     * Saves a changed comment of the edited project to the DB and unloads the project.
     * 
     * @return the edited project
     * @throws java.sql.SQLException
     *             propagated
     */
    private WorkflowProject finishEdit() throws SQLException {
        try {
            final ConnectionFolder conn = ConnectionFolder.getConnectionFolder(_context);
            // The comment is written only when it differs, first to the database and then to the
            // in-memory project. A failed database write therefore leaves the in-memory comment
            // unchanged.
            if (!_projectState.getComment().equals(_comment)) {
                _projectState.setComment(conn, _comment);
                _projectState.setComment(_comment);
            }
        } finally {
            try {
                // unload runs whether or not the write succeeded. Its own failure is only logged,
                // so a SQLException from the write still propagates.
                _projectState.unload();
            } catch (Exception e) {
                theLogger.log(Level.SEVERE, e.getMessage(), e);
            }
        }
        return _projectState;
    }
    
    public WorkflowProject finish() throws SQLException {    
        WorkflowProject retval = null;
        // Create mode returns a new project or null. Edit mode returns the same project passed to
        // the constructor.
        if (!_editMode) {
            retval = finishCreate();
        } else {
            retval = finishEdit();
        }
        return retval;
    }

    /***********************************************************************
     * PRIVATE METHODS
     ***********************************************************************/

    /** Sets the properties to the defaults. */
    private void loadDefaults() {
        _name = loadDefaultName();
        // A new project starts with an empty comment.
        _comment = "";
    }

    /**
     * Used to load the default name.
     * 
     * @return Name to use in the model if one is not set
     */
    private String loadDefaultName() {
        String defaultName = ProjectLrb.get(ProjectLrb.PROJECT_DEFAULT_NAME);
        String retval = "";
        try {
            final ConnectionFolder conn = ConnectionFolder.getConnectionFolder(_context);
            // Asks the database for a unique name based on the localized default. On SQLException
            // the name stays empty.
            retval = WorkflowProject.createUniqueProjectName(conn, defaultName);
        } catch (SQLException e) {
            theLogger.log(Level.SEVERE, e.getMessage(), e);
        }

        return retval;
    }

    //-----------------------------------------------------------------------
    //  ACCESSOR AND MUTATOR METHODS
    //-----------------------------------------------------------------------

    /**
     * @return Returns the name for the new Project that is being created.
     */
    public String getName() {
        return _name;
    }

    /**
     * @param name the name to set for the Project that is being created.
     */
    public void setName(String name) {
        _name = name;
    }

    /**
     * @return the comment for the new Project that is being created.
     */
    public String getComment() {
        // A null comment reads back as empty, so finishCreate never passes null.
        return _comment == null ? "" : _comment; //treat null as emty string
    }

    /**
     * @param comment the comment to set for the new Project that is being created.
     */
    public void setComment(String comment) {
        _comment = comment;
    }

    /**
     * @return the _context
     */
    public Context getContext() {
        return _context;
    }

}
