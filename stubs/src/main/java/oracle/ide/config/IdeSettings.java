// Stand-in for the IDE host's API: the settings of the IDE and its preferences dialog.
package oracle.ide.config;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Window;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversablePanel;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.Namespace;
import oracle.javatools.dialogs.MessageDialog;

public class IdeSettings {
  private final Map<String, Object> data = new LinkedHashMap<String, Object>();
  private final Map<String, Class<? extends TraversablePanel>> panels =
    new LinkedHashMap<String, Class<? extends TraversablePanel>>();

  public IdeSettings() {
    data.put(EnvironOptions.DATA_KEY, EnvironOptions.getInstance(Preferences.getPreferences()));
  }

  public Object getData(String key) {
    return data.get(key);
  }

  public void putData(String key, Object value) {
    data.put(key, value);
  }

  /** Adds a page to the preferences dialog under the label. */
  public void addPanel(String label, Class<? extends TraversablePanel> panelClass) {
    panels.put(label, panelClass);
  }

  /**
   * Shows the preferences dialog with the pages whose labels are given (all pages when none are
   * given); OK commits each page through onExit.
   */
  public boolean showDialog(Window parent, String[] categories) {
    final List<String> labels = new ArrayList<String>();
    final List<TraversablePanel> pages = new ArrayList<TraversablePanel>();
    final TraversableContext tc = new TraversableContext(new Namespace(), TraversableContext.FORWARD_TRAVERSAL);
    tc.setPropertyStorage(Preferences.getPreferences());
    final CardLayout cards = new CardLayout();
    final JPanel content = new JPanel(cards);
    for (Map.Entry<String, Class<? extends TraversablePanel>> e : panels.entrySet()) {
      if (categories != null && categories.length > 0 && !java.util.Arrays.asList(categories).contains(e.getKey())) {
        continue;
      }
      try {
        TraversablePanel page = e.getValue().getDeclaredConstructor().newInstance();
        page.onEntry(tc);
        labels.add(e.getKey());
        pages.add(page);
        content.add(page.getComponent(), e.getKey());
      } catch (ReflectiveOperationException ex) {
        throw new IllegalStateException(ex);
      }
    }
    final JList<String> list = new JList<String>(labels.toArray(new String[0]));
    list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    list.addListSelectionListener(e -> {
      if (list.getSelectedValue() != null) {
        cards.show(content, list.getSelectedValue());
      }
    });
    if (!labels.isEmpty()) {
      list.setSelectedIndex(0);
    }
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(list), content), BorderLayout.CENTER);
    JEWTDialog dialog = JEWTDialog.createDialog(parent, "Preferences", JEWTDialog.BUTTON_DEFAULT);
    dialog.setContent(panel);
    while (dialog.runDialog()) {
      try {
        for (TraversablePanel page : pages) {
          page.onExit(tc);
        }
        return true;
      } catch (TraversalException ex) {
        MessageDialog.error(dialog, ex.getMessage(), "Preferences", null);
      }
    }
    return false;
  }
}
