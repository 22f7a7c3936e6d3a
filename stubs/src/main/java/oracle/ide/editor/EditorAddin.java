// Stand-in for the IDE host's API: tells the EditorManager which editor class opens which
// elements and how strongly.
package oracle.ide.editor;

import oracle.ide.Addin;
import oracle.ide.model.Element;
import oracle.ide.util.MenuSpec;

public abstract class EditorAddin implements Addin {
  public void initialize() {
  }

  public abstract Class getEditorClass();

  /** How well the editor suits the element; NaN when it does not apply. */
  public float getEditorWeight(Element element) {
    return Float.NaN;
  }

  public boolean isDefault() {
    return false;
  }

  public boolean isDuplicable() {
    return false;
  }

  public boolean restoreAtStartup() {
    return false;
  }

  /** The label (and icon) of the editor's tab, or null. */
  public MenuSpec getMenuSpecification() {
    return null;
  }
}
