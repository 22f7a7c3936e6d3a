package oracle.dmt.dataminer.workflow.model;

import oracle.dmt.dataminer.repository.WorkflowJob;
import oracle.dmt.dataminer.repository.WorkflowJobNode;

/**
 * Gives the diagram the run state of the nodes while a job of the workflow is monitored. The
 * editor hands each job event to setWorkflowJob; the nodes read their state with getNodeState.
 */
public class WorkflowRunStateAdapter {

    public static final String RUNNING = "RUNNING";
    public static final String NOT_RUNNING = "NotRunning";

    private WorkflowJob job;

    public WorkflowRunStateAdapter() {
    }

    public void setWorkflowJob(WorkflowJob job) {
        this.job = job;
    }

    public WorkflowJob getWorkflowJob() {
        return job;
    }

    /**
     * Returns "RUNNING" for a node the job is running, "NotRunning" for the other nodes while the
     * job runs, and null when no job is running: the node then shows its own status.
     */
    public String getNodeState(String nodeId) {
        if (job == null || job.getState() == null || !job.isRunning()) {
            return null;
        }
        WorkflowJobNode node = job.getNode(nodeId);
        if (node != null && RUNNING.equals(node.getState())) {
            return RUNNING;
        }
        return NOT_RUNNING;
    }
}
