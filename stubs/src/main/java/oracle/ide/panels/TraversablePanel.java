// Stand-in for the IDE host's API: a page of a wizard or of the preferences dialog.
package oracle.ide.panels;

import java.awt.Component;

import oracle.ide.help.HelpInfo;

public interface TraversablePanel {
  /** Loads the page from the context when it is shown. */
  void onEntry(TraversableContext context);

  /** Stores the page into the context when it is left; an exception keeps the user on it. */
  void onExit(TraversableContext context) throws TraversalException;

  Component getComponent();

  HelpInfo getHelpInfo();
}
