package oracle.dmt.dataminer.legend;

import java.util.EventObject;

import oracle.ide.view.View;

/**
 * An event of a legend page. The target is the consumer view it concerns (null for all), the
 * action names what happened.
 */
public class LegendEvent extends EventObject {
    private final View _target;
    private final String _action;

    public LegendEvent(Object source, View target, String action) {
        super(source);
        _target = target;
        _action = action;
    }

    public View getTarget() {
        return _target;
    }

    public String getAction() {
        return _action;
    }
}
