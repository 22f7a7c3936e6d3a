/*
 * Runs as a progress task that requests equal-width bins for one attribute over the workflow's
 * sample table and keeps the result for getValues. doWork builds an EqualWidth binning spec with
 * automatic bin generation and the settings' bin count. It then passes that spec, together with a
 * select over the sample table, to TransformationStatisticsState.generateDefaultBins. Cancelling
 * only records a flag, which isCanceled reports.
 */
package oracle.dmt.dataminer.teditor.graph;

import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dmt.dataminer.core.model.common.NameValuePair;
import oracle.dmt.dataminer.navigator.BaseTreeNode;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.workflow.dialog.transformations.TransformationStatisticsState;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.BinGeneration;
import oracle.dmt.dataminer.workflow.xmlschema.BinningSettingsType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationType;
import oracle.ide.Context;
import oracle.ide.dialogs.ProgressRunnable;

class NumericalBinningWorker extends ProgressRunnable {

    private boolean _canceled;

    // default bins
    private Vector<NameValuePair> values = null;

    private Context context;

    private AttributeType binnedAttribute;

    private BinningSettingsType binningSettings;

    public static final int DEFAULT_TOPN = 10; // default number of top values to select if unspecified

    public NumericalBinningWorker(Context context, AttributeType binnedAttribute, BinningSettingsType binningSettings) {
        this.context = context;
        this.binnedAttribute = binnedAttribute;
        this.binningSettings = binningSettings;
    }

    /**
     *
     * @return default bins, or null if not generated
     */
    public Vector<NameValuePair> getValues() {
        return this.values;
    }

    /**
     * doWork has three outcomes: null when the workflow has no model, TRUE when bins were
     * generated, and FALSE when generation threw. In the first and last cases values is left as it
     * was.
     */
    @Override
    public Object doWork() throws Exception {
        BaseTreeNode node = (BaseTreeNode) context.getNode();

        // The workflow is found by walking up from the parent of the context's node.
        WorkflowNode rootNodeObj = (WorkflowNode) node.getParent().getAncestor(WorkflowNode.class);
        if (rootNodeObj.getWorkflowModel() == null) {
            return null;
        }
        String sampleTableName = GraphUtils.getSampleTableName(context);
        // Get number of bins and use it for generating default numeric bins
        try {
            TransformationType.Binning genBins = new TransformationType.Binning();
            TransformationType.Binning.EqualWidth ew = new TransformationType.Binning.EqualWidth();
            BinGeneration binGenerationType = new BinGeneration();
            binGenerationType.setAuto(new BinGeneration.Auto());
            // The bin count is taken from the settings as given, and no default is filled in here.
            ew.setBinCount(binningSettings.getNumericBinCount());
            ew.setBinGeneration(binGenerationType);
            genBins.setEqualWidth(ew);
            values = TransformationStatisticsState
                    .generateDefaultBins(ConnectionFolder.getConnectionFolder(context), "select * from "
                            + sampleTableName, binnedAttribute.getName(), binnedAttribute.getDataType(), genBins);
        } catch (Exception e) {
            // Only the top stack frame is used as the log message, with the full exception
            // attached.
            Logger.getLogger(getClass().getName())
                    .log(Level.SEVERE, e.getStackTrace()[0].toString(), e);
            return Boolean.FALSE;
        }
        return Boolean.TRUE;
    }

    protected void finish(Object object) {

    }

    @Override
    protected void doCancel() {
        super.doCancel();
        // The flag is set after the base cancel has run.
        _canceled = true;
    }

    public boolean isCanceled() {
        return _canceled;
    }
}
