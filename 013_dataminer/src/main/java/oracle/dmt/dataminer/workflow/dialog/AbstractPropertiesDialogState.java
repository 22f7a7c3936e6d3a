package oracle.dmt.dataminer.workflow.dialog;

import java.awt.Component;

import oracle.dmt.dataminer.ValidationException;
import oracle.ide.Context;

/**
 * The state object a workflow node properties dialog shares with its panels.
 *
 * The dialog loads it, the panels fill it from their input, and the dialog
 * validates and persists it (see AbstractPropertiesDialog.processUserInput).
 */
public interface AbstractPropertiesDialogState {
    /**
     * Loads the state from the node; called off the event thread.
     */
    void load() throws Exception;

    /**
     * Forgets the input gathered by a previous attempt before the panels process theirs.
     */
    void clear();

    /**
     * Tells whether the user changed anything.
     */
    boolean isModified() throws ValidationException;

    /**
     * Checks the new user input.
     */
    void validate() throws ValidationException;

    /**
     * Persists the new state.
     */
    void finish() throws Exception;

    /**
     * Asks the user to confirm the changes; false cancels them.
     */
    boolean confirm(Component c);

    /**
     * The object the dialog edits.
     */
    Object getUserObject();

    /**
     * The context of the node the dialog edits.
     */
    Context getContext();
}
