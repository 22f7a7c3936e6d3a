// Stand-in for the diagram library's model listener (ilog.views.sdm.event).
package ilog.views.sdm.event;

import java.util.EventListener;

public interface SDMModelListener extends EventListener {
  void objectAdded(SDMModelEvent event);

  void objectRemoved(SDMModelEvent event);

  void linkSourceChanged(SDMModelEvent event);

  void linkDestinationChanged(SDMModelEvent event);

  void dataChanged(SDMModelEvent event);

  void adjustmentFinished(SDMModelEvent event);
}
