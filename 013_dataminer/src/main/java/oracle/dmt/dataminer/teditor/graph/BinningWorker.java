/*
 * Fetches graph bin values for a list of attributes from the workflow's sample table, either on
 * the calling thread or as a progress task. doWork walks the attributes together with the settings
 * entry at the same index, collects names, types and bin counts, and passes them with a select
 * over the sample table to TransformationStatisticsState.generateGraphBins. The resulting map is
 * kept in values, which getValues returns and getDefaultBins hands back to its caller.
 */
package oracle.dmt.dataminer.teditor.graph;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dmt.dataminer.core.model.common.NameValuePair;
import oracle.dmt.dataminer.navigator.BaseTreeNode;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.workflow.dialog.transformations.TransformationStatisticsState;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.BinningSettingsType;
import oracle.ide.Context;
import oracle.ide.dialogs.ProgressRunnable;

/**
 * Calculates graph bins for the given attributes, optionally as a
 * background progress task.
 */
class BinningWorker 
  extends ProgressRunnable {
    
    /**
     * Set by doCancel and only read through isCanceled.
     */
    private boolean _canceled;
    private Map<String, List<NameValuePair>> values;
    private Context context;
    private List<AttributeType> binnedAttributes;
    private List<BinningSettingsType> binningSettings;

    public static final int DEFAULT_TOPN = 10;

    private static Logger LOGGER = Logger.getLogger(BinningWorker.class.getName());

    public BinningWorker(Context context, List<AttributeType> binnedAttributes, 
                         List<BinningSettingsType> binningSettings) {
      this.context = context;
      this.binnedAttributes = binnedAttributes;
      this.binningSettings = binningSettings;
    }

    public Map<String, List<NameValuePair>> getValues() {
            return values;
    }

    public Object doWork() throws Exception {

      // The context node's parent must have a WorkflowNode ancestor; if that workflow has no
      // model, no query runs and values stays null.
      BaseTreeNode parentNode = (BaseTreeNode)context.getNode();
      WorkflowNode workflowNode =
        (WorkflowNode)parentNode.getParent().getAncestor(WorkflowNode.class);
      Object workflowModel = workflowNode.getWorkflowModel();

      if (workflowModel == null) {
        return null;
      }

      String tableName = GraphUtils.getSampleTableName(context);

      try {

        ConnectionFolder cf = ConnectionFolder.getConnectionFolder(context);

        List<String> inNames = new ArrayList<String>();
        List<String> inTypes = new ArrayList<String>();

        List<Integer> binCounts = new ArrayList<Integer>();

        // Attributes and settings must line up by index, and the settings list must be at least as
        // long; a numeric attribute's settings must carry a non-null bin count.
        for (int i = 0; i < binnedAttributes.size(); i++) {

          AttributeType attributeType = binnedAttributes.get(i);

          inNames.add(attributeType.getName());
          inTypes.add(attributeType.getDataType());
          if (GraphUtils.isNumericType(attributeType.getDataType())) {
            binCounts.add(binningSettings.get(i).getNumericBinCount().intValue());
          } else {
            // non-numeric attributes use a fixed bin count
            binCounts.add(Integer.valueOf(1000));
          }

        }

        // The query selects every column of the sample table, and the names, types and counts
        // lists hold one entry per attribute in the same order.
        values =
                TransformationStatisticsState.generateGraphBins(cf, "select * from " + tableName, inNames, inTypes,
                                                                       binCounts, null, null);

      } catch (Exception e) {
              
              // Failures are logged with the first stack frame as the message and reported as
              // FALSE, leaving values as it was, which is null on a new worker.
              LOGGER.log(Level.SEVERE, e.getStackTrace()[0].toString(),e);
              return Boolean.FALSE;
              
      }
      return Boolean.TRUE;
    }

    protected void finish(Object object) {
            
    }
 
    /**
     * Runs the base cancel, then records the flag.
     */
    protected void doCancel() {
            super.doCancel();
            _canceled = true;
    }

    public boolean isCanceled() {
            return _canceled;
    }
    
    /**
     * Either branch builds a fresh worker and returns its values, which can be null when doWork
     * stops early or fails, even though an empty map is created first. Exceptions thrown before
     * the try block in doWork, such as from the workflow lookup, reach the caller in the direct
     * branch.
     */
    public static Map<String, List<NameValuePair>> getDefaultBins(Context context, 
                                                                     List<AttributeType> attributes,
                                                                     List<BinningSettingsType> settings,
                                                                     boolean runInBackground) 
      throws Exception {

             Map result = new HashMap<String, List<NameValuePair>>();

             if (!runInBackground) {

                     BinningWorker work = new BinningWorker(context, attributes, settings);
                     work.doWork();

                     result = work.getValues();

             } else {

                     BinningWorker work = new BinningWorker(context, attributes, settings);
                     work.setTitle("Getting Values");
                     work.setMessage("Getting Distinct Values");
                     // Runs as a progress task that cannot be cancelled; values is read as soon as
                     // start returns.
                     work.setCancelable(false);
                     work.start(true);
      
                     result = work.getValues();
             }
      
             return result;
    }
    
    /**
     * Computes on the calling thread, without a progress task.
     */
    public static Map<String, List<NameValuePair>> getDefaultBins(Context context, 
                                                                     List<AttributeType> attributes,
                                                                     List<BinningSettingsType> settings)
      throws Exception {
        return getDefaultBins(context, attributes, settings, false);
    }
}
