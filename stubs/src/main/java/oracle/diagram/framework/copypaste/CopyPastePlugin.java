// Stand-in for the IDE's diagram framework: copy and paste of diagram objects.
package oracle.diagram.framework.copypaste;

public interface CopyPastePlugin {
  boolean canPaste();

  void paste();
}
