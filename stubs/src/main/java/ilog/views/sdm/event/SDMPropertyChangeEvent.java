// Stand-in for the diagram library's property change event (ilog.views.sdm.event).
package ilog.views.sdm.event;

import ilog.views.sdm.IlvSDMModel;

import java.util.EventObject;

public class SDMPropertyChangeEvent extends EventObject {
  private final Object object;
  private final String propertyName;
  private final Object oldValue;
  private final Object newValue;

  public SDMPropertyChangeEvent(IlvSDMModel model, Object object, String propertyName, Object oldValue,
                                Object newValue) {
    super(model);
    this.object = object;
    this.propertyName = propertyName;
    this.oldValue = oldValue;
    this.newValue = newValue;
  }

  public IlvSDMModel getModel() {
    return (IlvSDMModel) getSource();
  }

  public Object getObject() {
    return object;
  }

  public String getPropertyName() {
    return propertyName;
  }

  public Object getOldValue() {
    return oldValue;
  }

  public Object getNewValue() {
    return newValue;
  }
}
