// Stand-in for the IDE host's API: a preferred layout is set up or activated.
package oracle.ide.layout;

import java.util.EventObject;

public class PreferredLayoutEvent extends EventObject {
  public PreferredLayoutEvent(Layout layout) {
    super(layout);
  }

  public Layout getLayout() {
    return (Layout)getSource();
  }
}
