// Stand-in for the IDE database tool's SQL highlighting: marks the SQL and PL/SQL key words of an editor's
// text, and marks them again whenever the text changes.
package oracle.dbtools.raptor.phighlight;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;

import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.EditorPlugin;

/**
 * Highlights SQL and PL/SQL key words, matched as whole words in any case, in the installed editor
 * pane. Each insert or removal schedules a full re-highlight on the event thread, which drops
 * every earlier highlight before adding new ones. deinstall stops this.
 */
public class HighlightEditorPlugin implements EditorPlugin {
    private static final Pattern KEY_WORDS = Pattern.compile("(?i)\\b(SELECT|FROM|WHERE|AND|OR|NOT|IN|IS|NULL|LIKE"
            + "|BETWEEN|CASE|WHEN|THEN|ELSE|END|AS|ON|JOIN|INNER|OUTER|LEFT|RIGHT|FULL|GROUP|BY|ORDER|HAVING"
            + "|UNION|ALL|DISTINCT|INSERT|INTO|VALUES|UPDATE|SET|DELETE|CREATE|DROP|ALTER|TABLE|VIEW|WITH"
            + "|OVER|PARTITION|BEGIN|DECLARE|IF|LOOP|RETURN|FUNCTION|PROCEDURE|EXISTS|ASC|DESC)\\b");

    private final DefaultHighlighter.DefaultHighlightPainter painter =
            new DefaultHighlighter.DefaultHighlightPainter(new Color(220, 230, 255));
    private final List<Object> tags = new ArrayList<>();
    private BasicEditorPane pane;
    private DocumentListener listener;

    public void install(BasicEditorPane editor) {
        this.pane = editor;
        listener = new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                SwingUtilities.invokeLater(HighlightEditorPlugin.this::highlight);
            }

            public void removeUpdate(DocumentEvent e) {
                SwingUtilities.invokeLater(HighlightEditorPlugin.this::highlight);
            }

            public void changedUpdate(DocumentEvent e) {
            }
        };
        editor.getDocument().addDocumentListener(listener);
        highlight();
    }

    public void deinstall(BasicEditorPane editor) {
        editor.getDocument().removeDocumentListener(listener);
        clear();
        pane = null;
    }

    private void clear() {
        for (Object tag : tags) {
            pane.getHighlighter().removeHighlight(tag);
        }
        tags.clear();
    }

    private void highlight() {
        if (pane == null) {
            return;
        }
        clear();
        Matcher m = KEY_WORDS.matcher(pane.getText());
        while (m.find()) {
            try {
                tags.add(pane.getHighlighter().addHighlight(m.start(), m.end(), painter));
            } catch (BadLocationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
