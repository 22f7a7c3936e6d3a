// Stand-in for the IDE's diagram framework: the plugin adding a diagram's entries to the main menu.
package oracle.diagram.framework.menu;

public interface DiagramMainMenuPlugin {
}
