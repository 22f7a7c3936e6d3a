package oracle.dmt.dataminer.controls;

import oracle.bali.inspector.PropertyModel;
import oracle.javatools.status.Issue;

/**
 * A validation issue of a property inspector panel: the message, and the property model whose
 * input raised it.
 */
public class ODMrValidationIssue extends Issue {
    private final PropertyModel model;

    public ODMrValidationIssue(PropertyModel model, String message) {
        super(message);
        this.model = model;
    }

    public PropertyModel getModel() {
        return model;
    }
}
