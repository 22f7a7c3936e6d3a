package oracle.dmt.dataminer.runner;

import java.util.EventObject;

import oracle.dmt.dataminer.repository.WorkflowJob;

/**
 * Event a RunItem sends to its RunManagerListeners: the job added, changed, finished or removed
 * (null for connection events), and for a lost connection the exception that reported it.
 */
public class RunManagerEvent extends EventObject {
  private final WorkflowJob _job;
  private Exception _exceptionInfo;

  public RunManagerEvent(RunItem source, WorkflowJob job) {
    super(source);
    _job = job;
  }

  /**
   * The RunItem of the connection whose jobs changed.
   */
  public RunItem getSource() {
    return (RunItem)super.getSource();
  }

  public WorkflowJob getJob() {
    return _job;
  }

  public Exception getExceptionInfo() {
    return _exceptionInfo;
  }

  public void setExceptionInfo(Exception exceptionInfo) {
    _exceptionInfo = exceptionInfo;
  }
}
