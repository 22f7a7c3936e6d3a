package oracle.dmt.dataminer.legend;

import oracle.ide.view.View;

/**
 * A legend page GUI that loads itself for the consumer view and unloads when the view changes.
 */
public interface LegendImplementer {
    void setupUI(View consumerView) throws Exception;

    void unloadUI() throws Exception;

    boolean isLoaded();
}
