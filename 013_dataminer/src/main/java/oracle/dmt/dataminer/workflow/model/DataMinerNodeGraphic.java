package oracle.dmt.dataminer.workflow.model;

import ilog.views.graphic.composite.IlvCompositeGraphic;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * The graphic of a workflow node in the diagram. Its parameters show properties of the node; a
 * change the user makes to a parameter in the diagram is reported to the parameter change
 * listeners (the node), which apply it to the model.
 */
public abstract class DataMinerNodeGraphic extends IlvCompositeGraphic {
    private final PropertyChangeSupport parameterListeners = new PropertyChangeSupport(this);

    public DataMinerNodeGraphic() {
    }

    public void addParameterChangeListener(PropertyChangeListener listener) {
        parameterListeners.removePropertyChangeListener(listener);
        parameterListeners.addPropertyChangeListener(listener);
    }

    public void removeParameterChangeListener(PropertyChangeListener listener) {
        parameterListeners.removePropertyChangeListener(listener);
    }

    /**
     * Tells the listeners that the user changed the node property through the graphic.
     */
    protected void fireParameterChange(String property, Object oldValue, Object newValue) {
        parameterListeners.firePropertyChange(property, oldValue, newValue);
    }
}
