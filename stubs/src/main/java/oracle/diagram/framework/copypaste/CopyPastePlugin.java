// Stand-in for the IDE's diagram framework: copy and paste of diagram objects.
package oracle.diagram.framework.copypaste;

public interface CopyPastePlugin {
  /** Keeps the selected objects for a later paste. */
  void copy();

  boolean canPaste();

  void paste();
}
