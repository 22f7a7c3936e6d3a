/*
 * Base panel of the Legend window's pages: it keeps its LegendListeners and passes each
 * LegendEvent it fires to them. It also gives empty handlers for the three view events, so a
 * subclass overrides only the ones it needs.
 */
package oracle.dmt.dataminer.legend;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPanel;

import oracle.dmt.dataminer.DataMinerViewEvent;
import oracle.dmt.dataminer.DataMinerViewListener;
import oracle.dmt.dataminer.DataminerGUIPanel;

/**
 * Base of the GUIs shown in the Legend window. The window listens to the events the GUI fires.
 */
public abstract class LegendWindowGUI extends JPanel implements LegendImplementer, DataminerGUIPanel, DataMinerViewListener {
    /**
     * A copy-on-write list, so a listener may be added or removed while an event is being fired;
     * the running loop still sees the old list. Adding one listener twice makes it hear each event
     * twice.
     */
    private final List<LegendListener> _listeners = new CopyOnWriteArrayList<LegendListener>();

    protected LegendWindowGUI() {
    }

    public void addLegendListener(LegendListener listener) {
        _listeners.add(listener);
    }

    public void removeLegendListener(LegendListener listener) {
        _listeners.remove(listener);
    }

    /**
     * Listeners are called in the order they were added, on the caller's thread.
     */
    protected void fireLegendEvent(LegendEvent event) {
        for (LegendListener listener : _listeners) {
            listener.addEvent(event);
        }
    }

    public void viewReady(DataMinerViewEvent event) {
    }

    public void viewBusy(DataMinerViewEvent event) {
    }

    public void viewPropertySelectionChange(DataMinerViewEvent event) {
    }
}
