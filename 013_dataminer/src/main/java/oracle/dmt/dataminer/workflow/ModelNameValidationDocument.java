package oracle.dmt.dataminer.workflow;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import oracle.dmt.dataminer.repository.StringUtils;

/**
 * This class provides validation for data model entity names. The same validation as database naming
 * rules is enforced. Multibyte characters are allowed.
 */
public class ModelNameValidationDocument extends PlainDocument {
    private boolean forceUpper;
    private int limit;

    /**
     * Constructor.
     * 
     * @param iMaxChars
     *            Maximum number of characters allowed.
     */
    public ModelNameValidationDocument(int iMaxChars) {
        super();
        limit = iMaxChars;
        forceUpper = false;
    }

    public ModelNameValidationDocument(int iMaxChars, boolean forceUpper) {
        this(iMaxChars);
        this.forceUpper = forceUpper;
    }

    /**
     * This method verifies the length of the new document and strips characters that are not valid
     * in a database name.
     * 
     * @param offs
     *            the starting offset >= 0 of the text to insert
     * @param str
     *            the string to insert, non-null
     * @param a
     *            attributes to add, specifies styled text or null for plain text
     */
    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
        // Upper-casing happens before the length check, so the limit applies to the converted
        // text. toUpperCase can lengthen a string, for example "ß" becomes "SS".
        if (forceUpper) {
            str = str.toUpperCase();
        }

        // The limit is checked against the input before stripping. An insert that would exceed it
        // is dropped entirely, with no beep and no partial insert. For example, with limit 30 and
        // length 28, a 3-character insert adds nothing even if stripping would leave 2 characters.
        if ((getLength() + str.length()) <= limit) {
            // Do NOT use StringUtils.isValidDBName
            // Let them type and process the input
            String sb = stripInvalidChars(offs, str);
            // Always beep if any characters have been removed
            if (str.length() != sb.length()) {
                Toolkit.getDefaultToolkit().beep();
            }
            super.insertString(offs, sb, a);
        }
    }

    /**
     * Removes invalid database name characters. Removes the first character if it is not a letter.
     * Removes any character that is not valid in a database name.
     * 
     * @param offs
     * @param strInput
     * @return String from which invalid characters have been stripped.
     */
    private String stripInvalidChars(int offs, String strInput) {
        StringBuilder sb = new StringBuilder();
        char charCurrent;
        char charSpace = 0x20;

        for (int i = 0; i < strInput.length(); i++) {
            charCurrent = strInput.charAt(i);
            // Multibyte characters are not validated and are kept
            // TODO: I18N Validation of input of multibyte characters
            if (!StringUtils.isMultibyteChar(charCurrent)) {
                // The must-start-with-a-letter rule applies only to inserts at offset 0, and only
                // until the first character is kept. Leading non-letters are dropped, so "1_ab"
                // typed at offset 0 becomes "ab".
                if (sb.length() == 0 && offs == 0) {
                    if (Character.isLetter(charCurrent)) {
                        sb.append(charCurrent);
                    }
                } else if (StringUtils.isValidDBNameCharacter(charCurrent)) {
                    sb.append(charCurrent);
                }
            } else {
                sb.append(charCurrent);
            }

        }
        return sb.toString();
    }
}
