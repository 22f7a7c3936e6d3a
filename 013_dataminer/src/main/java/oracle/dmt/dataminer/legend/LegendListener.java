package oracle.dmt.dataminer.legend;

import java.util.EventListener;

/**
 * Receives the events of the legend pages.
 */
public interface LegendListener extends EventListener {
    void addEvent(LegendEvent event);
}
