// Stand-in for the IDE host's API: the log window; its pages are tabs in the bottom panel.
package oracle.ide.log;

import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

import oracle.ide.Ide;

public class LogManager {
  private static final LogManager instance = new LogManager();
  private MessagePage messagePage;

  public static LogManager getLogManager() {
    return instance;
  }

  /** The message page added, or null. */
  public synchronized MessagePage getMsgPage() {
    return messagePage;
  }

  public synchronized void addPage(MessagePage page) {
    if (messagePage == null) {
      messagePage = page;
    }
    JTabbedPane area = Ide.getMainWindow().getDockArea(SwingConstants.BOTTOM);
    if (area.indexOfComponent(page) < 0) {
      area.addTab(page.getTitle(), page);
    }
  }
}
