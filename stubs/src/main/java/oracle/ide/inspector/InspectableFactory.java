// Stand-in for the IDE host's API: makes the inspectable of a context.
package oracle.ide.inspector;

import oracle.ide.Context;

public interface InspectableFactory {
  /** The inspectable, or null when this factory has none for the context. */
  Inspectable getInspectable(Context context);
}
