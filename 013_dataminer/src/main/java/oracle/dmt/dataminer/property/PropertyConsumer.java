package oracle.dmt.dataminer.property;

import oracle.ide.view.View;

/**
 * An editor or view that shows its properties in the Property window.
 */
public interface PropertyConsumer {
    View getConsumerView();

    /**
     * Names the PropertyPageProvider whose page this consumer shows.
     */
    String getPropertyType();

    /**
     * True once the consumer's own view has loaded its data.
     */
    boolean isLoaded();

    /**
     * The state the property page keeps for this consumer while it is not shown.
     */
    Object getCachedPropertyState();

    void setCachedPropertyState(Object state);
}
