package oracle.dmt.dataminer.utils;

import java.util.List;

import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.workflow.WorkflowUtils;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.javatools.dialogs.MessageDialog;

/**
 *  This is an utility class that can be used to validate the attribute name based on existing
 *  attributes name. This is useful for implementing the validate method in your GUI class.
 */
public class AttributeNameValidator {

    //the maximum length of name for a DB object:
    private final static int MAXIMUM = 30;

    //the maximum length of name for a DB object with expanded object name:
    private final static int MAXIMUM_EX = 128;

    /**
     * This method is used to validate the name of attributes.
     * 
     * @param key the name of the attribute
     * @param attributes - existing attributes, to check for duplicates; alias is checked if specified, otherwise name is used
     * @param context the context used to reach the database connection
     * @param showMessage whether an error message is shown to the user when the name is invalid
     * @return true if the name is valid, otherwise return false.
     */
    public static boolean validateAttributeName(String key,
                                                List<? extends AttributeType> attributes,
                                                Context context,
                                                boolean showMessage) {

        // key must not be null; an empty key skips every check and is accepted.
        boolean isValidName = true;

        // name can be empty so treat the empty name as valid one
        if (key.length() != 0) {
            // check if name is valid non-quoted
            if (!StringUtils.isDoubleQuotedString(key) && !isNameValidNonQuoted(key, showMessage)) {
                // A quoted key skips the unquoted-syntax check and is checked only after its
                // quotes are trimmed.
                return false;
            }

            // get the normalized name (uppercase for non-quoted string and trimmed of quotes for a quoted string)
            String normalizedName = null;

            // Unquoted names are folded to upper case as the database stores them, so "age" and
            // "AGE" collide, while quoted names keep their case.
            if (!StringUtils.isDoubleQuotedString(key)) {
                normalizedName = key.toUpperCase();
            } else {
                normalizedName = StringUtils.trimDoubleQuotes(key);
            }

            // check if this is a valid DB object name
            if (!isNameValid(normalizedName, showMessage)) {
                // The checks stop at the first failure, so at most one error dialog is shown. The
                // length check runs last because it reaches the database through the context.
                return false;
            }

            // check if the name is unique
            if (!isNameUnique(normalizedName, attributes, showMessage)) {
                // Uniqueness compares exact strings, so the name must be normalized before this
                // call.
                return false;
            }

            // check if the length of the name is acceptable in the database
            if (!isNameLengthValidInDB(context, normalizedName, showMessage)) {
                return false;
            }
        }

        return isValidName;
    }

    /**
     * Checks whether data mining attribute name is valid.
     */
    public static boolean isNameValidNonQuoted(String key, boolean showMessage) {
        // The key is taken exactly as typed; only the result of the syntax check decides.
        if (StringUtils.isValidNonQuotedDBObjectName(key)) {
            return true;
        }

        String msg;
        if (showMessage) {
            msg = UtilsLrb.get("NAME_ERROR_NAME_UNQUOTED_INVALID");
            MessageDialog.error(Ide.getMainWindow(), msg, UtilsLrb.get("NAME_ERROR_TITLE"),
                                null);
        }
        return false;
    }

    /**
     * Checks whether data mining attribute name is valid, i.e. whether it is a valid DB object name.
     * A double quoted name is rejected when messages are shown.
     */
    public static boolean isNameValid(String key, boolean showMessage) {
        // With showMessage false, a key that is still quoted is not rejected here and goes on to
        // the DB-name check.
        if (StringUtils.isDoubleQuotedString(key) && showMessage) {
            String msg = UtilsLrb.get("NAME_ERROR_NAME_INVALID");
            MessageDialog.error(Ide.getMainWindow(), msg, UtilsLrb.get("NAME_ERROR_TITLE"),
                                null);

            return false;
        }

        if (WorkflowUtils.validateDBObjectName(key)) {
            return true;

        } else {
            String msg;

            if (showMessage) {
                msg = UtilsLrb.get("NAME_ERROR_NAME_INVALID");
                MessageDialog.error(Ide.getMainWindow(), msg, UtilsLrb.get("NAME_ERROR_TITLE"),
                                    null);
            }

            return false;
        }
    }

    /**
     * Checks whether the length of the data mining attribute name is accepted by the database,
     * taking multibyte characters into account.
     */
    public static boolean isNameLengthValidInDB(Context context, String key,
                                                boolean showMessage) {

        // The limit is counted in database bytes: 30 normally, 128 when expanded object names are
        // on. With two bytes per character, 16 characters take 32 bytes and fail the 30 limit.
        boolean extendedOBJNameActivated =
            SQLHelper.isExpandedObjNameEnabled(context);

        int maxNameLength =
            extendedOBJNameActivated ? MAXIMUM_EX : MAXIMUM;

        // Check and handle the case when the string contains multibyte characters
        boolean isValidName =
            StringUtils.checkStringDBLengthMax(key, ConnectionFolder.getConnectionFolder(context),
                                                   maxNameLength, false);

        if (!isValidName && showMessage) {
            String msg = UtilsLrb.get("NAME_ERROR_NAME_INVALID");
            MessageDialog.error(Ide.getMainWindow(), msg, UtilsLrb.get("NAME_ERROR_TITLE"),
                                null);
        }

        return isValidName;
    }

    /**
     * Checks whether data mining attribute name is unique.
     */
    public static boolean isNameUnique(String key,
                                       List<? extends AttributeType> attributes,
                                       boolean showMessage) {
        // A null list has nothing to clash with, so every name counts as unique.
        if (attributes == null)
            return true;

        // An alias match always rejects the key. A name match rejects it only when that attribute
        // has no alias. For name AGE with alias AGE_YRS, AGE is accepted and AGE_YRS is rejected.
        for (AttributeType attribute : attributes) {
            if (attribute.getAlias() != null &&
                attribute.getAlias().compareTo(key) == 0) {

                String msg;
                if (showMessage) {
                    msg = UtilsLrb.get("NAME_ERROR_NAME_DUPLICATE");
                    MessageDialog.error(Ide.getMainWindow(), msg,
                                        UtilsLrb.get("NAME_ERROR_TITLE"), null);
                }

                return false;
            }

            // getName() must be non-null for every attribute in the list.
            if (attribute.getName().compareTo(key) == 0) {
                // the name only counts when no alias is set
                if (attribute.getAlias() == null ||
                    attribute.getAlias().length() == 0) {
                    if (showMessage) {
                        String msg =
                            UtilsLrb.get("NAME_ERROR_NAME_DUPLICATE");
                        MessageDialog.error(Ide.getMainWindow(), msg,
                                            UtilsLrb.get("NAME_ERROR_TITLE"),
                                            null);
                    }
                    return false;
                }
            }
        }

        return true;
    }

}
