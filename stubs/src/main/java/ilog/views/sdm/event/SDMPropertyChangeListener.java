// Stand-in for the diagram library's property change listener (ilog.views.sdm.event).
package ilog.views.sdm.event;

import java.util.EventListener;

public interface SDMPropertyChangeListener extends EventListener {
  void propertyChanged(SDMPropertyChangeEvent event);
}
