/*
 * Static helpers that show an exception dialog over the IDE main window, either with the shared
 * localized title or with a title and message from the caller; the private constructor blocks
 * instances.
 */
package oracle.dmt.dataminer.utils;

import oracle.dmt.dataminer.CommonLrb;
import oracle.ide.Ide;
import oracle.javatools.dialogs.ExceptionDialog;

/**
 * Shows exceptions in an {@link ExceptionDialog} over the IDE main window
 */
public class ExceptionHelper {
    private ExceptionHelper() {

    }

    public final static void displayException(Exception e) {
        ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, CommonLrb.get("MSG_EXCEPTION"));
    }

    public final static void displayException(Exception e, String dialogTitle, String message) {
        ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, dialogTitle, message);
    }
}
