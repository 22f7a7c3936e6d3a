// Stand-in for the IDE database tool's code snippets panel: a toolbar over the list of snippets; a double
// click inserts the chosen one.
package oracle.dbtools.raptor.snippet;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

public class SnippetPanel extends JPanel implements MouseListener {
    private final String category;
    private final JToolBar toolbar = new JToolBar();
    private final DefaultListModel<Snippet> model = new DefaultListModel<>();
    protected JList<Snippet> _snippets;

    /** A panel of the snippets of a category, or of all snippets for null. */
    public SnippetPanel(String category) {
        super(new BorderLayout());
        this.category = category;
    }

    /** Builds the panel. */
    protected void init() {
        _snippets = new JList<>(model);
        _snippets.addMouseListener(this);
        toolbar.setFloatable(false);
        add(toolbar, BorderLayout.NORTH);
        add(new JScrollPane(_snippets), BorderLayout.CENTER);
        reload();
        SnippetController.getInstance().watch(() -> SwingUtilities.invokeLater(this::reload));
    }

    private void reload() {
        model.clear();
        for (Snippet s : SnippetController.getInstance().getSnippets(category)) {
            model.addElement(s);
        }
    }

    public JToolBar getToolbar() {
        return toolbar;
    }

    /** Inserts the chosen snippet where the panel's owner wants it; the owner says how. */
    protected void insertSelectedSnippet() {
    }

    public void mouseClicked(MouseEvent event) {
        if (event.getClickCount() == 2) {
            insertSelectedSnippet();
        }
    }

    public void mousePressed(MouseEvent event) {
    }

    public void mouseReleased(MouseEvent event) {
    }

    public void mouseEntered(MouseEvent event) {
    }

    public void mouseExited(MouseEvent event) {
    }
}
