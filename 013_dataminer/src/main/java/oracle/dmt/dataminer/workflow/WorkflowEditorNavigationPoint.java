package oracle.dmt.dataminer.workflow;

import oracle.dmt.dataminer.DataminerNavigationPoint;

/**
 * Navigation point of the workflow editor: navigating back to it reopens the workflow's editor.
 */
public class WorkflowEditorNavigationPoint extends DataminerNavigationPoint {
    public WorkflowEditorNavigationPoint() {
    }
}
