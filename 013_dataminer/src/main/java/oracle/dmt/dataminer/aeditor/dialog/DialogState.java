package oracle.dmt.dataminer.aeditor.dialog;

import java.awt.Component;

import oracle.dmt.dataminer.ValidationException;

/**
 * The data a BaseTraversableDialog edits. load() reads it (on a worker thread) before the panel is
 * filled; on OK the dialog asks confirm(), calls clear(), lets the panel write its input, and when
 * isModified() calls validate() and finish().
 */
public abstract class DialogState
{
    private final Object _userObject;

    protected DialogState( Object userObject )
    {
        _userObject = userObject;
    }

    /**
     * The object the dialog was opened for.
     */
    public Object getUserObject()
    {
        return _userObject;
    }

    public abstract void load() throws Exception;

    /**
     * Asks the user, when needed, whether to go on; false keeps the dialog open. By default no
     * question is asked.
     */
    public boolean confirm( Component parent )
    {
        return true;
    }

    /**
     * Resets what the panel writes on each attempt to close, such as a validation error.
     */
    public abstract void clear();

    public abstract boolean isModified();

    public abstract void validate() throws ValidationException;

    /**
     * Stores the edited data.
     */
    public abstract void finish() throws Exception;
}
