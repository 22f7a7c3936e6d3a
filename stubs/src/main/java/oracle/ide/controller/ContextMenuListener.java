// Stand-in for the IDE host's API: fills a context menu before it shows.
package oracle.ide.controller;

import oracle.ide.Context;

public interface ContextMenuListener {
  void menuWillShow(ContextMenu menu);

  void menuWillHide(ContextMenu menu);

  /** The double-click action of the context; true when handled. */
  boolean handleDefaultAction(Context context);
}
