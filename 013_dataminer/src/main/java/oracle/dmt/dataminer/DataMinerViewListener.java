package oracle.dmt.dataminer;

import java.util.EventListener;

/**
 * Listens to the load status and the property selection of a DataMinerViewGUI.
 */
public interface DataMinerViewListener extends EventListener {
    void viewReady(DataMinerViewEvent event);

    void viewBusy(DataMinerViewEvent event);

    void viewPropertySelectionChange(DataMinerViewEvent event);
}
