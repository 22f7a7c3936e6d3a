// Stand-in for the IDE database tool's code snippets: keeps the snippets and lets the user add some.
package oracle.dbtools.raptor.snippet;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;

public class SnippetController {
    private static final SnippetController INSTANCE = new SnippetController();

    private final List<Snippet> snippets = new CopyOnWriteArrayList<>();
    private final List<Runnable> watchers = new CopyOnWriteArrayList<>();

    public static SnippetController getInstance() {
        return INSTANCE;
    }

    public void addSnippet(Snippet snippet) {
        snippets.add(snippet);
        for (Runnable w : watchers) {
            w.run();
        }
    }

    /** The snippets of a category, or all of them for null. */
    public List<Snippet> getSnippets(String category) {
        List<Snippet> result = new ArrayList<>();
        for (Snippet s : snippets) {
            if (category == null || category.equals(s.getCategory())) {
                result.add(s);
            }
        }
        return result;
    }

    void watch(Runnable watcher) {
        watchers.add(watcher);
    }

    /** Puts a button on the toolbar that adds a snippet the user writes. */
    public void installToolbar(JToolBar toolbar) {
        JButton add = new JButton("Add Snippet");
        add.addActionListener(e -> {
            String name = JOptionPane.showInputDialog(toolbar, "Snippet name");
            if (name == null || name.isEmpty()) {
                return;
            }
            JTextArea code = new JTextArea(8, 40);
            if (JOptionPane.showConfirmDialog(toolbar, code, name, JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
                addSnippet(new Snippet(null, name, code.getText()));
            }
        });
        toolbar.add(add);
    }
}
