package oracle.dmt.dataminer.filter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPanel;

import oracle.dmt.dataminer.DataminerGUIPanel;

/**
 * Base of the GUIs shown in the Filter window. The window listens to the events the GUI fires.
 */
public abstract class FilterWindowGUI extends JPanel implements FilterImplementer, DataminerGUIPanel {
    private final List<FilterListener> _listeners = new CopyOnWriteArrayList<FilterListener>();

    protected FilterWindowGUI() {
    }

    public void addFilterListener(FilterListener listener) {
        _listeners.add(listener);
    }

    public void removeFilterListener(FilterListener listener) {
        _listeners.remove(listener);
    }

    protected void fireFilterEvent(FilterEvent event) {
        for (FilterListener listener : _listeners) {
            listener.applyEvent(event);
        }
    }
}
