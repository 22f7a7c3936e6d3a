package oracle.dmt.dataminer.property;

import java.util.EventListener;

/**
 * Receives the events of the property pages.
 */
public interface PropertyListener extends EventListener {
    void selectionEvent(PropertyEvent event);
}
