// Stand-in for the IDE's diagram framework: the default main menu plugin (the host's main menu already holds the edit actions).
package oracle.diagram.framework.menu;

public class DefaultDiagramMainMenuPlugin implements DiagramMainMenuPlugin {
  private static final DefaultDiagramMainMenuPlugin INSTANCE = new DefaultDiagramMainMenuPlugin();

  protected DefaultDiagramMainMenuPlugin() {
  }

  public static DefaultDiagramMainMenuPlugin getInstance() {
    return INSTANCE;
  }
}
