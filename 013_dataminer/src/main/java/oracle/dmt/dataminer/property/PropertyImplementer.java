package oracle.dmt.dataminer.property;

import oracle.ide.view.View;

/**
 * A property page GUI that loads itself for the consumer view and unloads when the view changes.
 */
public interface PropertyImplementer {
    void setupUI(View consumerView) throws Exception;

    void unloadUI() throws Exception;

    boolean isLoaded();
}
