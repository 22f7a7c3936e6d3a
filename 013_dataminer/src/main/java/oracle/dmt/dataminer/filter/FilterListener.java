package oracle.dmt.dataminer.filter;

import java.util.EventListener;

/**
 * Receives the events of the filter pages.
 */
public interface FilterListener extends EventListener {
    void applyEvent(FilterEvent event);
}
