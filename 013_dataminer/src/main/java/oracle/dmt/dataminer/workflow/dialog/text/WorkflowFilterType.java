/*
 * Filter choices for the node table, each carrying a localized label that toString returns. A
 * static map keyed by that label lets fromString turn a displayed label back into its constant.
 * Unknown text returns null.
 */
package oracle.dmt.dataminer.workflow.dialog.text;

import java.util.HashMap;
import java.util.Map;

public enum WorkflowFilterType {
  CURRENT_WORKFLOW(TextDialogLrb.get(TextDialogLrb.WORKFLOW_FILTER_CURRENT)),
  ALL_WORKFLOWS(TextDialogLrb.get(TextDialogLrb.WORKFLOW_FILTER_ALL));
  
  private final String translation;
  WorkflowFilterType(String workflow) {
    translation = workflow;
  }
  private static final Map<String, WorkflowFilterType> stringToEnum  = new HashMap<String, WorkflowFilterType>();
    static{
        for(WorkflowFilterType wf : values()){
            stringToEnum.put(wf.toString(), wf);
        }
    }
    public static WorkflowFilterType fromString(String symbol){
        return stringToEnum.get(symbol);
    }
  
  @Override
  public String toString(){
    return translation;
  }
}
