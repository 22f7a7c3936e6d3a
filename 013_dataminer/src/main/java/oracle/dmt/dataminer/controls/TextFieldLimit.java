package oracle.dmt.dataminer.controls;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Text field document that holds at most a given number of characters; an insert that would go
 * beyond the limit is dropped.
 */
public class TextFieldLimit extends PlainDocument {
    private final int limit;

    public TextFieldLimit(int limit) {
        super();
        this.limit = limit;
    }

    public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
        if (str == null) {
            return;
        }
        if (getLength() + str.length() <= limit) {
            super.insertString(offset, str, attr);
        }
    }
}
