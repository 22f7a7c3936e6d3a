package oracle.dmt.dataminer.workflow.dialog.jsonQuery;

/**
 * 
 * Callback for custom handling of selection changes.
 *    
 */
public interface JSONAddAggregationSelectionChange {

  /**
   * Invoked after a selection change, for custom handling.
   */
  public void selectionChanged(); 

}
