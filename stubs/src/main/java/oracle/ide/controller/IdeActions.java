// Stand-in for the IDE host's API: the host's own actions.
package oracle.ide.controller;

public final class IdeActions {
  static final int FILE_CLOSE_CMD_ID = 10;

  private IdeActions() {
  }

  public static IdeAction getFileCloseAction() {
    return IdeAction.find(FILE_CLOSE_CMD_ID);
  }
}
