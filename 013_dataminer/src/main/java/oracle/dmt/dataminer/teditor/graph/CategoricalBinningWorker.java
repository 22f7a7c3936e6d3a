/*
 * Fetches the distinct values of a categorical attribute by running top-N binning over the
 * workflow's sample table. getDefaultBins builds a worker, runs doWork either directly on the
 * calling thread or through the progress runner's start, and then reads the values field that
 * doWork filled. The field stays null if doWork returns early or hits an exception.
 */
package oracle.dmt.dataminer.teditor.graph;

import java.math.BigInteger;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dmt.dataminer.core.model.common.NameValuePair;
import oracle.dmt.dataminer.navigator.BaseTreeNode;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.workflow.dialog.transformations.TransformationStatisticsState;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationType;
import oracle.ide.Context;
import oracle.ide.dialogs.ProgressRunnable;

class CategoricalBinningWorker extends ProgressRunnable
{
    private boolean _canceled;
    /**
     * Stays null until generateDefaultBins returns inside doWork.
     */
    private Vector<NameValuePair> values = null;
    private Context context;
    private AttributeType binnedAttribute;

    public CategoricalBinningWorker(Context context,
                                    AttributeType binnedAttribute)
    {
        super();
        this.context = context;
        this.binnedAttribute = binnedAttribute;
    }
    
    /**
     * Gets the values of the topN bins for the categorical attribute
     */
    public Vector<NameValuePair> getValues()
    {
        return values;
    }


    /**
     * Returns null without any query when the workflow node has no model, TRUE once values is set,
     * and FALSE when binning throws. The exception is logged and not rethrown, so a caller learns
     * of failure only from the return value or a null getValues.
     */
    public Object doWork() throws Exception
    {
        if (GraphUtils.getWorkflowNavNode((BaseTreeNode)context.getNode()).getWorkflowModel() == null)
        {
            return null;
        }
        String sampleTableName = GraphUtils.getSampleTableName(context);
        try
        {
            TransformationType.Binning binning = new TransformationType.Binning();
            TransformationType.Binning.TopN topN = new TransformationType.Binning.TopN();
            // Asks for up to 1000 top-N bins; this binning spec is what generateDefaultBins
            // applies to the sample-table query for the attribute's name and data type.
            topN.setBinCount(BigInteger.valueOf(1000L));
            binning.setTopN(topN);
            values = TransformationStatisticsState.generateDefaultBins(ConnectionFolder.getConnectionFolder(context), 
                "select * from " + sampleTableName, 
                binnedAttribute.getName(), 
                binnedAttribute.getDataType(), binning);
        }
        catch (Exception e)
        {
            Logger.getLogger(this.getClass().getName()).log(Level.SEVERE, e.getStackTrace()[0].toString(), e);
            return Boolean.FALSE;
        }

        return Boolean.TRUE;
    }

    protected void doCancel()
    {
        super.doCancel();
        _canceled = true;        
    }

    public boolean isCanceled()
    {
        return _canceled;
    }

    /**
     * With showProgress false the work runs on the caller's thread and doWork's Boolean result is
     * dropped. Otherwise it runs through start(true) with a title, a message and cancel turned
     * off. Both branches then overwrite the empty vector with getValues, so the caller gets null,
     * not an empty vector, when doWork returned early or failed.
     */
    public static Vector<NameValuePair> getDefaultBins(Context context, AttributeType binnedAttribute, boolean showProgress) throws Exception
    {
        Vector<NameValuePair> topNValues = new Vector<NameValuePair>();
        if (!showProgress)
        {
            CategoricalBinningWorker worker = new CategoricalBinningWorker(context, binnedAttribute);
            worker.doWork();
            topNValues = worker.getValues();
        }
        else
        {
            CategoricalBinningWorker worker = new CategoricalBinningWorker(context, binnedAttribute);
            worker.setTitle("Getting Values");  //NOTRANS
            worker.setMessage("Getting Distinct Values");  //NOTRANS
            worker.setCancelable(false);
            worker.start(true);
            topNValues = worker.getValues();
        }
        return topNValues;
    }
        
    public static final int DEFAULT_TOPN = 10;
}
