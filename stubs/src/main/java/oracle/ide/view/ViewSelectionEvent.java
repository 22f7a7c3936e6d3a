// Stand-in for the IDE host's API: the selection of a view changed.
package oracle.ide.view;

import java.util.EventObject;

import oracle.ide.model.Element;

public class ViewSelectionEvent extends EventObject {
  private final Element[] selection;

  public ViewSelectionEvent(View view, Element[] selection) {
    super(view);
    this.selection = selection;
  }

  public View getView() {
    return (View)getSource();
  }

  public Element[] getSelection() {
    return selection;
  }
}
