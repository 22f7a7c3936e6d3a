// Stand-in for the IDE's diagram framework: the plugin making a diagram editor's toolbar.
package oracle.diagram.framework.toolbar;

import oracle.ide.controls.Toolbar;
import oracle.ide.view.View;

public interface ToolbarPlugin {
  /** Makes the toolbar for the view; getToolbar returns it afterwards. */
  void createToolbar(View view);

  /** The toolbar made by createToolbar, or null before. */
  Toolbar getToolbar();
}
