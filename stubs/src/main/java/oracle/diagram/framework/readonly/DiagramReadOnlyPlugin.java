// Stand-in for the IDE's diagram framework: whether a diagram may be changed.
package oracle.diagram.framework.readonly;

public interface DiagramReadOnlyPlugin {
  boolean isReadOnly();
}
