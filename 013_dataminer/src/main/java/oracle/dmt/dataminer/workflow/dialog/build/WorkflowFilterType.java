/*
 * Two workflow filter choices, each holding localized display text, which toString returns.
 */
package oracle.dmt.dataminer.workflow.dialog.build;

import java.util.HashMap;
import java.util.Map;

import oracle.dmt.dataminer.workflow.dialog.text.TextDialogLrb;

public enum WorkflowFilterType {
    CURRENT_WORKFLOW(TextDialogLrb.get("WORKFLOW_FILTER_CURRENT")),
    ALL_WORKFLOWS(TextDialogLrb.get("WORKFLOW_FILTER_ALL"));

    private final String translation;
    /**
     * Keyed by toString, which is the translated text, so fromString expects a displayed label and
     * returns null for any other string.
     */
    private static final Map<String, WorkflowFilterType> stringToEnum = new HashMap<String, WorkflowFilterType>();

    static {
        for (WorkflowFilterType type: values()) {
            stringToEnum.put(type.toString(), type);
        }
    }

    WorkflowFilterType(String translation) {
        this.translation = translation;
    }

    public static WorkflowFilterType fromString(String value) {
        return stringToEnum.get(value);
    }

    @Override
    public String toString() {
        return translation;
    }
}
