// Stand-in for the diagram library's model event (ilog.views.sdm.event).
package ilog.views.sdm.event;

import ilog.views.sdm.IlvSDMModel;

import java.util.EventObject;

public class SDMModelEvent extends EventObject {
  private final Object object;

  public SDMModelEvent(IlvSDMModel model, Object object) {
    super(model);
    this.object = object;
  }

  public IlvSDMModel getModel() {
    return (IlvSDMModel) getSource();
  }

  /** The object added, removed or changed; null when the whole model changed. */
  public Object getObject() {
    return object;
  }
}
