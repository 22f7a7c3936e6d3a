// Stand-in for the IDE's diagram framework: an inspectable of a diagram inspector element laid out by the inspector's default layout.
package oracle.diagram.framework.inspector;

public class InspectorElementLayoutInspectable extends InspectorElementInspectable {
  public InspectorElementLayoutInspectable() {
  }
}
