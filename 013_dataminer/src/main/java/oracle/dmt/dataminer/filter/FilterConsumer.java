package oracle.dmt.dataminer.filter;

import oracle.ide.view.View;

/**
 * An editor or view that shows its filter in the Filter window.
 */
public interface FilterConsumer {
    View getConsumerView();

    /**
     * Names the FilterPageProvider whose page this consumer shows.
     */
    String getFilterType();
}
