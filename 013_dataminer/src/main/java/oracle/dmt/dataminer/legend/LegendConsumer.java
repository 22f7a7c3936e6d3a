package oracle.dmt.dataminer.legend;

import oracle.ide.view.View;

/**
 * An editor or view that shows its legend in the Legend window.
 */
public interface LegendConsumer {
    View getConsumerView();

    /**
     * Names the LegendPageProvider whose page this consumer shows.
     */
    String getLegendType();

    /**
     * True once the consumer's own view has loaded its data.
     */
    boolean isLoaded();

    /**
     * The state the legend page keeps for this consumer while it is not shown.
     */
    Object getCachedLegendState();

    void setCachedLegendState(Object state);
}
