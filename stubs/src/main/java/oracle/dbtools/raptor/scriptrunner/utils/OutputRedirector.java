// Stand-in for the IDE database tool's script output pane feed: copies a script's output stream into a
// document, line by line, and keeps the end in view.
package oracle.dbtools.raptor.scriptrunner.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;

import oracle.dbtools.raptor.newscriptrunner.ScriptRunnerContext;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;

/**
 * A daemon thread reads the stream as UTF-8 lines and queues each line, with a newline added, to
 * be appended on the event thread. The caret follows the end only while the pane shows that
 * document.
 */
public class OutputRedirector extends Thread {
    private final InputStream in;
    private final BasicDocument document;
    private final BasicEditorPane pane;

    public OutputRedirector(InputStream in, BasicDocument document, BasicEditorPane pane, ScriptRunnerContext ctx) {
        super("OutputRedirector");
        setDaemon(true);
        this.in = in;
        this.document = document;
        this.pane = pane;
    }

    @Override
    public void run() {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String text = line + "\n";
                SwingUtilities.invokeLater(() -> append(text));
            }
        } catch (IOException e) {
            // the writing end closed: the output is over
            Logger.getLogger(OutputRedirector.class.getName()).log(Level.FINE, e.getMessage(), e);
        }
    }

    private void append(String text) {
        try {
            document.insertString(document.getLength(), text, null);
            if (pane != null && pane.getDocument() == document) {
                pane.setCaretPosition(document.getLength());
            }
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
    }
}
