package oracle.dmt.dataminer.controls;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

import oracle.ide.Context;

/**
 * Cell editor of a comment column: a text field that takes at most COMMENT_MAX_LENGTH
 * characters, the length of a repository comment.
 */
public class CommentTextFieldEditor extends DefaultCellEditor
{
    public static final int COMMENT_MAX_LENGTH = 4000;

    public CommentTextFieldEditor(Context context)
    {
        super(new JTextField());
        ((JTextField)getComponent()).setDocument(new TextFieldLimit(COMMENT_MAX_LENGTH));
    }
}
