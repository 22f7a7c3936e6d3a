/*
 * Points the inherited show-navigator handling at the data miner navigator by returning the shared
 * DataminerNavigatorManager singleton.
 */
package oracle.dmt.dataminer.navigator;

import oracle.ideri.navigator.DefaultNavigatorManager;
import oracle.ideri.navigator.ShowNavigatorController;

public class DataminerNavigatorViewController extends ShowNavigatorController {
    public DataminerNavigatorViewController() {
    }

    protected DefaultNavigatorManager getNavigatorManager() {
        return DataminerNavigatorManager.getInstance();
    }
}
