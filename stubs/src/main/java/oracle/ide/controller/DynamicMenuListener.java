// Stand-in for the IDE host's API: gives menu items that depend on the context.
package oracle.ide.controller;

import javax.swing.JComponent;

import oracle.ide.Context;

public interface DynamicMenuListener {
  JComponent[] gatherDynamicActions(Context context);
}
