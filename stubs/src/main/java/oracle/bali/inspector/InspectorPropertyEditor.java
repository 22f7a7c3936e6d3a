// Stand-in for the IDE host's API: a property editor of the inspector, with inline editing and
// actions.
package oracle.bali.inspector;

import java.awt.Component;
import java.beans.PropertyEditorSupport;
import java.util.ArrayList;
import java.util.List;

public abstract class InspectorPropertyEditor extends PropertyEditorSupport {
  public boolean hasInlineEditor() {
    return false;
  }

  public List<ActionGroup> getActionGroups() {
    return new ArrayList<ActionGroup>();
  }

  public boolean hasActionGroups() {
    return false;
  }

  /** Takes the value from the inline editor component. */
  public void applyValueFrom(Component editorHost) {
  }

  public CustomEditorAction customEditorAction() {
    return null;
  }
}
