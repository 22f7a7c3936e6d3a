// Stand-in for the IDE's diagram framework: publishing a diagram as an image.
package oracle.diagram.framework.publish;

public interface PublishPlugin {
  /** Asks for a file and writes the diagram to it as an image. */
  void publish();
}
