/*
 * Gives each Property window GUI a list of PropertyListeners and a way to fire PropertyEvents to
 * them. Also supplies empty DataMinerViewListener callbacks that subclasses override where needed.
 * Subclasses still implement the PropertyImplementer setup, unload and load-state methods.
 */
package oracle.dmt.dataminer.property;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPanel;

import oracle.dmt.dataminer.DataMinerViewEvent;
import oracle.dmt.dataminer.DataMinerViewListener;
import oracle.dmt.dataminer.DataminerGUIPanel;

/**
 * Base of the GUIs shown in the Property window. The window listens to the events the GUI fires.
 */
public abstract class PropertyWindowGUI extends JPanel implements PropertyImplementer, DataminerGUIPanel, DataMinerViewListener {
    /**
     * The list is copy-on-write, so firing iterates a snapshot and a listener may add or remove
     * listeners inside selectionEvent without a ConcurrentModificationException.
     */
    private final List<PropertyListener> _listeners = new CopyOnWriteArrayList<PropertyListener>();

    protected PropertyWindowGUI() {
    }

    public void addPropertyListener(PropertyListener listener) {
        _listeners.add(listener);
    }

    public void removePropertyListener(PropertyListener listener) {
        _listeners.remove(listener);
    }

    /**
     * Listeners are called on the caller's thread, in the order they were added; an exception
     * thrown by one skips the rest.
     */
    protected void firePropertyEvent(PropertyEvent event) {
        for (PropertyListener listener : _listeners) {
            listener.selectionEvent(event);
        }
    }

    public void viewReady(DataMinerViewEvent event) {
    }

    public void viewBusy(DataMinerViewEvent event) {
    }

    public void viewPropertySelectionChange(DataMinerViewEvent event) {
    }
}
