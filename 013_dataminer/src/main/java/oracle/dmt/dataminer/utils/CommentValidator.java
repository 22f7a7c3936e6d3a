package oracle.dmt.dataminer.utils;

import java.text.MessageFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.dialogs.ProgressException;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.javatools.dialogs.MessageDialog;

/**
 *  This is an utility class that can be used to validate comment for data mining objects based on
 *  DB limit for the comments. This is useful for implementing the validate method in your GUI class.
 */
public class CommentValidator {
    private static final Logger theLogger = Logger.getLogger(CommentValidator.class.getName());
    /**
     * The limit is checked first in characters and then, for multibyte text, in database bytes.
     */
    private static int MAX_LENGTH = 4000;

    /**
     * This method is used to validate the comments of data mining objects based on length. 
     * 
     * @param comment the comment of the data mining object
     * @param context the context for the validation
     * @param showMessage a {@code boolean} value indicating whether message should be shown to the user when there is an invalid comment length
     * @return true if the comment length is valid, otherwise return false
     */
    public static boolean validateComment(String comment, Context context,
                                          boolean showMessage) {
        String msg = null;

        //we only validate if the comment is not null
        if (comment == null) {
            // Only null skips validation; an empty comment passes the length checks.
            return true;
        }

        if (comment.length() > MAX_LENGTH) {
            if (showMessage) {
                msg =
                        MessageFormat.format(UtilsLrb.get("COMMENT_ERROR_NAME_TOO_LONG"),
                                             MAX_LENGTH);
                MessageDialog.error(Ide.getMainWindow(), msg, UtilsLrb.get("COMMENT_ERROR_TITLE"),
                                    null);
            }
            return false;
        }

        //for multibyte characters
        if (StringUtils.hasMultibyteCharactes(comment)) {
            // Only multibyte text can fit in 4000 characters yet exceed 4000 bytes, so only it
            // pays for a database check. For example, 2500 two-byte characters take 5000 bytes.
            if (!isCommentLengthValidInDB(comment, context, false)) {
                // The inner check runs without a dialog, so only this one is shown.
                if (showMessage) {
                    msg =
                            MessageFormat.format(UtilsLrb.get("COMMENT_ERROR_NAME_TOO_LONG_FOR_DB"),
                                         MAX_LENGTH);
                    MessageDialog.error(Ide.getMainWindow(), msg,
                                        UtilsLrb.get("COMMENT_ERROR_TITLE"), null);
                }
                return false;
            }
        }

        return true;
    }

    /**
     * This method is used to validate the length of a comment in the DB.
     * This executes the actual validation code and is run by the progress worker
     * of {@link #isCommentLengthValidInDB(String, Context, boolean)}.
     * 
     * @param comment the comment of the data mining object
     * @param context the context for the validation
     * @param showMessage a {@code boolean} value indicating whether message should be shown to the user when there is an invalid comment length
     * @return true if the comment length is valid, otherwise return false.
     */
    private static boolean executeCommentLengthValidInDB(String comment,
                                                         Context context,
                                                         boolean showMessage) {
        // Check and handle the case when the string contains multibyte characters
        boolean isValidName =
            StringUtils.checkStringDBLengthMax(comment, ConnectionFolder.getConnectionFolder(context),
                                               MAX_LENGTH, true);

        if (!isValidName && showMessage) {
            String msg = UtilsLrb.get("NAME_ERROR_NAME_INVALID");
            MessageDialog.error(Ide.getMainWindow(), msg, UtilsLrb.get("NAME_ERROR_TITLE"),
                                null);
        }

        // true for this flag asks the byte check to handle comment text rather than an object
        // name.
        return isValidName;
    }


    /**
     * Check whether the comment length is valid in the DB.  The check
     * ensures that the database limit for the comment is not breached.  
     * 
     * @param comment the comment of the data mining object
     * @param context the context for the validation
     * @param displayError a {@code boolean} value indicating whether an error message should be shown to the user when there is an invalid length
     * @return {@code true} if the comment length is valid in the DB, otherwise return {@code false}
     */
    public static boolean isCommentLengthValidInDB(final String comment,
                                                   final Context context,
                                                   final boolean displayError) {
        // Runs the database check under a cancellable progress dialog. isValid starts false, so if
        // doWork never assigns it, the comment is rejected.
        class Worker extends ProgressRunnable {
            protected boolean isValid = false;
            protected Object doWork() throws Exception {
                // Check and handle the case when the string contains multibyte characters
                isValid =
                        executeCommentLengthValidInDB(comment, context,
                                                      displayError);
                return isValid;
            }
        }

        Worker runnable = new Worker();
        runnable.setTitle(UtilsLrb.get("COMMENT_VALIDATION_TITLE"));
        runnable.setMessage(UtilsLrb.get("COMMENT_VALIDATION_DB_BYTES"));
        runnable.setCancelable(true);
        try {
            runnable.start(true);
        } catch (ProgressException pEx) {
            // The exception is logged, not rethrown, and the caller gets whatever isValid holds,
            // false if unset.
            theLogger.log(Level.SEVERE, pEx.getMessage(), pEx);
        }
        
        return runnable.isValid;
    }
}
