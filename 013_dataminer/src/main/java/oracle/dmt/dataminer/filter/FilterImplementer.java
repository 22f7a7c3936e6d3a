package oracle.dmt.dataminer.filter;

import oracle.ide.view.View;

/**
 * A filter page GUI that loads itself for the consumer view and unloads when the view changes.
 */
public interface FilterImplementer {
    void setupUI(View consumerView) throws Exception;

    void unloadUI() throws Exception;

    boolean isLoaded();
}
