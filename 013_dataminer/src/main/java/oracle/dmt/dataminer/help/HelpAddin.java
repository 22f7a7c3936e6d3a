/*
 * Opens the start_datamining help topic when the IDE fires the command named
 * dataminer.helpWhyDataMining, and keeps that command enabled; both handleEvent and update act
 * only on that command id and return false for any other.
 */
package oracle.dmt.dataminer.help;

import oracle.ide.Addin;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.help.HelpInfo;
import oracle.ide.help.HelpSystem;
import oracle.javatools.dialogs.ExceptionDialog;

/**
 * The Help Addin.
 *
 * The main class used to handle help related commands.
 */
public class HelpAddin implements Controller, Addin {
  public static final int VIEW_START_DATAMINING =
    Ide.findOrCreateCmdID("dataminer.helpWhyDataMining");

  public HelpAddin() {
    super();
  }

  /**
   * Handle help related commands.
   */
  public boolean handleEvent(IdeAction ideAction, Context ctx) {
    boolean handled = false;
    int cmd = ideAction.getCommandId();
    try {
      // The helpInfo second argument is passed as 0, and a successful showHelp marks the command
      // as handled.
      if (cmd == VIEW_START_DATAMINING) {
        HelpSystem hs = HelpSystem.getHelpSystem();
        hs.showHelp(new HelpInfo("start_datamining", 0));
        handled = true;
      }
    } catch (Exception e) {
      ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e,
                                          HelpLrb.get(HelpLrb.HELP_FAILURE_TITLE),
                                          HelpLrb.get(HelpLrb.HELP_FAILURE_MESSAGE),
                                          null);
      handled = true;
    }
    return handled;
  }

  public boolean update(IdeAction ideAction, Context ctx) {
    boolean updated = false;
    if (ideAction.getCommandId() == VIEW_START_DATAMINING) {
      ideAction.setEnabled(true);
      updated = true;
    }
    return updated;
  }

  public void initialize() {
    // This method is required by the interface but not used in this class
  }
}
