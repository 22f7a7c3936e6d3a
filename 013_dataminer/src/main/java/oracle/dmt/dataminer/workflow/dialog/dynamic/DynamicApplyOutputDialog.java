/*
 * Keeps a dialog title and an optional prediction node for an APPLY output dialog, and exposes the
 * output panel and the column that panel produced. It also loads a node's target values behind a
 * progress dialog. The panel field is protected and read by both getters, so it must be assigned
 * before either one is used. getAllTargetValues runs the node's own target-value query as a
 * ProgressRunnable and only logs a ProgressException.
 */
package oracle.dmt.dataminer.workflow.dialog.dynamic;

import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dmt.dataminer.workflow.dialog.dynamic.prediction.PredictionLrb;
import oracle.dmt.dataminer.workflow.model.DynamicPredictionNode;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicApplyOutputColumnType;
import oracle.ide.Context;
import oracle.ide.dialogs.ProgressException;
import oracle.ide.dialogs.ProgressRunnable;

/**
 * Class implements the DynamicApplyOutputDialog class that creates a dialog so that the user can
 * set output for APPLY node.
 */
public class DynamicApplyOutputDialog {
  
  private static final Logger theLogger = 
      Logger.getLogger (DynamicApplyOutputDialog.class.getName ());
  protected DynamicApplyOutputPanel _panel;
  private String title;
  private DynamicPredictionNode predictionNode;
  
  public DynamicApplyOutputDialog(String title, DynamicPredictionNode predictionNode) {
    super();
    this.title = title;
    this.predictionNode = predictionNode;
  }
  /**
   * Leaves the prediction node null; only the title is kept.
   */
  public DynamicApplyOutputDialog(String title) {
      super();
      this.title = title;
    }
  
  public DynamicApplyOutputPanel getPanel()
  {
    return _panel;
  }
  
  /**
   * Returns the DynamicApplyOutputColumnType instance that represents the APPLY output column that was
   * produced from the dialog.
   * 
   * @return
   */
  public DynamicApplyOutputColumnType getApplyOutputColumn()
  {
    // Delegates to the panel, so _panel must have been set before this is called.
    return _panel.getApplyOutputColumn();
  }

  public void getAllTargetValues(Context context, DynamicPredictionNode dynamicPredNode)
  {
      // Local runnable that holds the node whose getAllTargetValues call runs as the progress
      // task.
      class GetTargetValues extends ProgressRunnable 
      {
        DynamicPredictionNode dynamicPredNode;
        Context context;
        
        GetTargetValues(Context context, DynamicPredictionNode dynamicPredNode) {
          this.dynamicPredNode = dynamicPredNode;
          this.context = context;
         }
       
        @Override
        protected Object doWork() throws Exception 
        {
            return dynamicPredNode.getAllTargetValues();
        }
      }

      GetTargetValues getTargetValues 
          = new GetTargetValues(context, dynamicPredNode);
      getTargetValues.setTitle(PredictionLrb.get("LOAD_AVAIL_ATTRS"));
      getTargetValues.setMessage(PredictionLrb.get("LOAD_AVAIL_ATTRS_DESCR"));
      // The user cannot abort the query, so the progress dialog stays until doWork returns or
      // throws.
      getTargetValues.setCancelable(false); // not cancellable
      try
      {
          // start(true) runs the task; this method returns void, so the object that doWork returns
          // is not passed back to the caller.
          getTargetValues.start(true);
      }
      catch(ProgressException e)
      {
          // Failures are only logged, and the caller gets no exception or other signal.
          theLogger.log(Level.SEVERE, e.getMessage(), e);
      }
  }

}
