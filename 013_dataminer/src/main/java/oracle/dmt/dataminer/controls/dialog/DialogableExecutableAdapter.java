package oracle.dmt.dataminer.controls.dialog;

/**
 * Use this adapter if you want to create a Dialogable that is able to provide logic for handling OK command - OK button has
 * been clicked.<br />
 * Implements the {@link DialogOkExecutor} and extend the {@link DialogableAdapter} class.
 *
 */
public abstract class DialogableExecutableAdapter extends DialogableAdapter implements DialogOkExecutor {

}
