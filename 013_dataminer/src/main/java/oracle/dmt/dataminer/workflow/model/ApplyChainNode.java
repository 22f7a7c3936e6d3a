package oracle.dmt.dataminer.workflow.model;

/**
 * Nodes implementing this can be prepared as the start of an apply chain.
 */
public interface ApplyChainNode {
    /**
   * Prepares the node for use as a start node of an apply chain,
   * copying settings that were not generated during validation.
   */
  public void refactorForApply();

}
