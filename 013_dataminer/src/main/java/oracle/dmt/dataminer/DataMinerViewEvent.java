package oracle.dmt.dataminer;

import java.util.EventObject;

/**
 * Event of a DataMinerViewGUI. The action names what happened ("VIEW_READY", "VIEW_BUSY",
 * "PROPERTY_SELECTION_EVENT"); the object is the selection it carries, if any.
 */
public class DataMinerViewEvent extends EventObject {
    private final String action;
    private final Object object;

    public DataMinerViewEvent(Object source, String action, Object object) {
        super(source);
        this.action = action;
        this.object = object;
    }

    public String getAction() {
        return action;
    }

    public Object getObject() {
        return object;
    }
}
