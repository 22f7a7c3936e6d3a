// Stand-in for the IDE host's API: remembers earlier clipboard contents.
package oracle.javatools.clipboard;

import java.awt.Toolkit;
import java.awt.datatransfer.Transferable;
import java.util.ArrayDeque;
import java.util.Deque;

public final class ClipboardStack {
  private static final int MAX = 20;
  private static final Deque<Transferable> stack = new ArrayDeque<Transferable>();

  private ClipboardStack() {
  }

  /** Keeps the present clipboard content. */
  public static synchronized void pushCurrentClipboard() {
    Transferable t = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
    if (t != null) {
      stack.push(t);
      while (stack.size() > MAX) {
        stack.removeLast();
      }
    }
  }

  public static synchronized Transferable[] getContents() {
    return stack.toArray(new Transferable[0]);
  }
}
