/*
 * Backs a model settings viewer. load(PartitionVO) reads one partition's settings from the
 * database through the DAO and the model helpers: its partition keys, the input attribute
 * signature, the target name, text attributes, cost matrix, class weights, target values and
 * association aggregates. Each result is stored as a table model or list, and the view reads them
 * through the getters. Which pieces load depends on the model kind reported by isAR, isAI,
 * isAnomaly, isClassification and isDT. Text features and the general settings tree are filled
 * separately through loadTextFeatures and loadTree, and the last selected signature and text
 * attribute rows are kept here too.
 */
package oracle.dmt.dataminer.mviewer.settings;

import java.math.BigDecimal;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import oracle.dmt.dataminer.controls.CostMatrixDataProvider;
import oracle.dmt.dataminer.controls.ReadOnlyCostMatrixModel;
import oracle.dmt.dataminer.core.dal.ODMrDAOException;
import oracle.dmt.dataminer.core.dal.Query;
import oracle.dmt.dataminer.core.dal.sql.queries.common.build.GetMiningModelAttributesQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.common.build.GetModelSettingsQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.common.build.GetTextFeaturesQuery;
import oracle.dmt.dataminer.controls.CostMatrixInfo;
import oracle.dmt.dataminer.core.model.clas.common.MatrixInfo;
import oracle.dmt.dataminer.server.model.MiningAttributeInfo;
import oracle.dmt.dataminer.server.model.MiningModelSettings;
import oracle.dmt.dataminer.core.model.common.build.ModelDescriptor;
import oracle.dmt.dataminer.core.model.common.build.TextFeature;
import oracle.dmt.dataminer.partition.PartitionVO;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.exception.DataMinerException;
import oracle.dmt.dataminer.mviewer.BaseViewerState;
import oracle.dmt.dataminer.navigator.BaseTreeNode;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.navigator.modelnodes.ANModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.ARModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.DTModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.EMClusterModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.ESAModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.GLMCModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.GLMRModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.KMModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.ModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.NBModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.NMFModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.OCModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.PCAModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.SVDModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.SVMCModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.SVMRModelNode;
import oracle.dmt.dataminer.server.model.MiningModelAttributes;
import oracle.dmt.dataminer.server.model.PartitionModelAttributeInfo;
import oracle.dmt.dataminer.server.model.PartitionModelViewerAttributes;
import oracle.dmt.dataminer.server.model.TargetPriorsPredictionSet;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.dmt.dataminer.workflow.xmlschema.TargetValues;
import oracle.ide.Context;
import oracle.ide.help.HelpInfo;
import oracle.javatools.ui.table.GenericBaseTableModel;

public class SettingsViewerState extends BaseViewerState {
    /**
     * False from the start of load until it finishes without throwing. A failed load leaves it
     * false, which trips the asserts in getWeightsModel and getCostMatrix when assertions are
     * enabled.
     */
    private boolean _loaded;
    private SettingsViewerSignatureTableModel _signatureTableModel;
    /**
     * Created eagerly, unlike the other table models, so loadTempStatusTreeTable and
     * getGeneralTreeTableModel work before any load has run.
     */
    private SettingsViewerGeneralTreeTableModel _treetableModel =
        new SettingsViewerGeneralTreeTableModel();
    private SettingsViewerFeaturesTableModel _featuresTableModel;
    private SettingsViewerTextAttrsTableModel _textAttrsTableModel;
    /**
     * Replaced by every load: the partition's key columns on 12.2 and later databases, otherwise
     * an empty immutable list.
     */
    private List<PartitionModelAttributeInfo> partitionColumns;
    /**
     * Holds a ReadOnlyCostMatrixModel for decision tree models, a SettingsViewerWeightTableModel
     * for other classification models, or null when neither has data.
     */
    private GenericBaseTableModel _weightsModel;
    private SettingsViewerAggregatesTableModel _aggregatesTableModel;
    private List<TextFeature> _textFeatures;
    private MiningAttributeInfo _lastSelectedAttr;
    private MiningAttributeInfo _lastSelectedTextAttr;
    private ReadOnlyCostMatrixModel _costMatrixModel;
    /**
     * Replaced only when the partition has prediction priors, so a partition without any keeps the
     * values from an earlier load.
     */
    private TargetValues _targetValues;

    public SettingsViewerState(Context ctx) {
        super(ctx);
    }

    @Override
    public HelpInfo getHelpInfo() {
        // The cast throws ClassCastException if the context node is not a ModelNode. The first
        // matching instanceof check wins, and any node type not listed gets the placeholder topic.
        ModelNode mNode = (ModelNode)context.getNode();
        String topicID = "Help Topic Not Specified";

        if (mNode instanceof ARModelNode) {
            topicID = "ar_view_settings";
        } else if (mNode instanceof DTModelNode) {
            topicID = "tree_diagram_settings";
        } else if (mNode instanceof GLMCModelNode) {
            topicID = "glmc_settings";
        } else if (mNode instanceof GLMRModelNode) {
            topicID = "glmr_settings_help";
        } else if (mNode instanceof SVMCModelNode) {
            topicID = "svmc_settings";
        } else if (mNode instanceof ANModelNode) {
            topicID = "ad_viewer_settings";
        } else if (mNode instanceof SVMRModelNode) {
            topicID = "svmr_settings";
        } else if (mNode instanceof NMFModelNode) {
            topicID = "nmf_viewer_settings";
        } else if (mNode instanceof NBModelNode) {
            topicID = "nb_viewer_settings";
        } else if (mNode instanceof OCModelNode) {
            topicID = "oc_viewer_settings";
        } else if (mNode instanceof KMModelNode) {
            topicID = "km_viewer_settings";
        } else if (mNode instanceof EMClusterModelNode) {
            topicID = "clus_viewer_settings";
        } else if (mNode instanceof PCAModelNode) {
            topicID = "pca_viewer_settings";
        } else if (mNode instanceof SVDModelNode) {
            topicID = "svd_viewer_settings";
        } else if (mNode instanceof ESAModelNode) {
            topicID = "esa_viewer_settings";
        }

        return new HelpInfo(topicID);
    }

    public void loadTempStatusTreeTable(String msg) {
        _treetableModel.loadTempStatusNode(msg);
    }

    private void loadTargetAttribute() {
        // Reads from _signatureTableModel, so it must run after loadAttributes has built that
        // model.
        modelViewerState.getModelDesc().setTargetAttributeName(_signatureTableModel.getTargetAttributeName());
    }

    private void loadTextAttributes() {
        // Takes the text attributes from the signature model just built, so it depends on the same
        // ordering as loadTargetAttribute.
        List<MiningAttributeInfo> attrsInfo =
            _signatureTableModel.getTextAttributesInfo();
        _textAttrsTableModel = new SettingsViewerTextAttrsTableModel(attrsInfo);
    }

    /**
     * Not called by load; the caller runs it for a partition on its own. Both _textFeatures and
     * _featuresTableModel are replaced with the rows read for the given partition name.
     */
    public void loadTextFeatures(String partitionName) throws ODMrDAOException {
        ModelDescriptor modelDescriptor =
            new ModelDescriptor(getUserName(), getModelName());

        GetTextFeaturesQuery query =
            new GetTextFeaturesQuery(connectionManager.getDbVersion(),
                                     modelDescriptor, partitionName);
        List<TextFeature> features = dao.readItems((Query)query);
        _textFeatures = features;
        _featuresTableModel = new SettingsViewerFeaturesTableModel(features);
    }


    public void load(PartitionVO partitionVO) throws Exception {
        // Order matters here. loadTargetAttribute and loadTextAttributes read the signature model
        // that loadAttributes builds. Any exception leaves _loaded false, while fields set by
        // earlier steps keep their new values.
        _loaded = false;
        loadPartitionKeys(partitionVO.getPartitionID());
        // For association and AI models the signature, target and text attribute steps are
        // skipped; anomaly models skip only the target name.
        if (!isAR() && !isAI()) {
            loadAttributes(new ModelDescriptor(modelViewerState.getUserName(),
                                               modelViewerState.getModelName(),
                                               partitionVO.getPartitionID()));
            if (!isAnomaly()) {
                loadTargetAttribute();
            }
            loadTextAttributes();
        }
        // Anomaly models that pass isClassification still get a cost matrix, but no weights and no
        // target values.
        if (isClassification()) {
            loadCostMatrix(partitionVO.getPartitionID());
            if (!isAnomaly()) {
                loadWeights(partitionVO.getPartitionID());
                loadTargetValues(partitionVO);
            }
        }
        if (isAR()) {
            loadAggregates(modelViewerState.getUserName(), modelViewerState.getModelName());
        }
        _loaded = true;
    }

    public void loadTree(String partitionId) throws ODMrDAOException {
        // Fills the shared tree model for the given partition from the current mining model and
        // connection; it is separate from load.
        _treetableModel.loadTree(modelViewerState.getOdmModel(), connectionManager, partitionId);
    }

    public int getMaxStringLength() {
        return _treetableModel.getMaxStringLength();
    }

    private void loadTargetValues(PartitionVO partitionVO) throws ODMrDAOException {
        // The data type of the first prior decides for the whole list. VARCHAR or CHAR means every
        // prediction is cast to String. Any other type means each prediction is cast to BigDecimal
        // and turned into a double; for example, numeric priors 0 and 1 give a number list of
        // [0.0, 1.0].
        List<TargetPriorsPredictionSet> priors = getClassification().getTargetValuePredictionSet(partitionVO);

        // An empty list leaves _targetValues untouched.
        if (priors.size() > 0){
            boolean isString = priors.get(0).getPredictionDataType() == Types.VARCHAR || priors.get(0).getPredictionDataType() == Types.CHAR;
            ArrayList<String> stringValues = new ArrayList<String>();
            ArrayList<Double> numericValues = new ArrayList<Double>();
            TargetValues values = new TargetValues();
            for(TargetPriorsPredictionSet data : priors){
                if(isString)
                    stringValues.add((String)data.getPrediction());
                else
                    numericValues.add(((BigDecimal)data.getPrediction()).doubleValue());
            }
            if(isString){
                values.getTargetValueString().addAll(stringValues);
            }else{
                values.getTargetValueNumber().addAll(numericValues);
            }
            _targetValues = values;
        }
    }

    private void loadPartitionKeys(String partitionId) throws ODMrDAOException {
        // Partition metadata is queried only on 12.2 and later databases. A null result there is
        // reported as a viewer failure rather than treated as having no partition keys.
        if (DbVersionHelper.isDB122Up(connectionManager.getDbVersion()) ){
            PartitionModelViewerAttributes partitionModelViewerAttributes = 
                PartitionModelViewerAttributes.getPartitionModelViewerAttributes(connectionManager, getUserName(), partitionId, getModelName());

            if (partitionModelViewerAttributes == null) {
            throw new DataMinerException(SettingsLrb.get("MODEL_SETTINGS_VIEWER_FAILURE_TITLE"));
        }

            partitionColumns = partitionModelViewerAttributes.getAttributes();
        } else {
            // Initialize to empty
            partitionColumns = Collections.emptyList();
        }
    }

    private void loadAttributes(ModelDescriptor modelDescriptor) throws ODMrDAOException {
        // Initialize to empty
        List<MiningAttributeType> attrNodes = Collections.emptyList();

        // attrNodes stays empty, and every attribute ends up with data prep off, in three cases:
        // the context node is not a tree node, the workflow has no model by this name, or the
        // model has no mining attributes.
        if (this.context.getNode() instanceof BaseTreeNode) {
            BaseTreeNode node = (BaseTreeNode)this.context.getNode();

            // Finds the workflow that contains this node, starting from its parent, to reach the
            // workflow's model definitions by name.
            WorkflowNode p = (WorkflowNode) node.getParent().getAncestor(WorkflowNode.class);

            ModelType tm = p.getWorkflowModel().getAllMiningModels().get(modelDescriptor.getName());
            if (tm != null) {
                MiningAttributes attrs = tm.getInputMiningData().getMiningAttributes();

                if (attrs != null) {
                    attrNodes = attrs.getMiningAttribute();
                }
            }
        }

        MiningModelAttributes modelAttributes =
            loadMiningModelAttributes(modelDescriptor, attrNodes);
        // An empty attribute list counts as a failed load, so the signature model is never built
        // from zero rows.
        if (modelAttributes.getAttributes().isEmpty()) {
            throw new DataMinerException(SettingsLrb.get("MODEL_SETTINGS_VIEWER_FAILURE_TITLE"));
        } else {
            _signatureTableModel =
                   new SettingsViewerSignatureTableModel(connectionManager.getDbVersion(),
                                                         modelAttributes.getAttributes());
        }
    }

    private MiningModelAttributes loadMiningModelAttributes(ModelDescriptor modelDescriptor,
                                                            List<MiningAttributeType> attrNodes) throws ODMrDAOException {

        GetMiningModelAttributesQuery modelAttributesQuery =
            new GetMiningModelAttributesQuery(connectionManager.getDbVersion(), modelDescriptor);

        final List<MiningAttributeInfo> miningAttributes =
            (List<MiningAttributeInfo>)dao.readItems((Query)modelAttributesQuery);

        // Maps each workflow attribute name to its auto-prep setting. Collectors.toMap throws
        // IllegalStateException when two attributes share a name and NullPointerException on a
        // null auto-prep value.
        Map<String, String> targetNames =
            attrNodes.stream().collect(Collectors.toMap(AttributeType::getName,
                                                         MiningAttributeType::getAutoPrep));
        for (MiningAttributeInfo attr : miningAttributes) {
            // Data prep is on only when the workflow setting is exactly "Yes". Attributes missing
            // from the map look up null, so their data prep is off.
            attr.setDataPrep("Yes".equals(targetNames.get(attr.getAttributeName())));
        }

        MiningModelAttributes miningModelAttributes =
            new MiningModelAttributes(modelDescriptor.getSchema(),
                                      modelDescriptor.getName());
        miningModelAttributes.setAttributes(miningAttributes);

        return miningModelAttributes;
    }

    private void loadCostMatrix(String partitionId) throws ODMrDAOException {
        // Selects the partition on the model object before reading its cost matrix.
        getModel().setPartitionId(partitionId);
        CostMatrixInfo costMatrixInfo = getModel().getModelScoreCostMatrix();

        // The matrix is kept only when it is flagged as present and is non-empty. Otherwise the
        // field is set to null, so a matrix from a previous partition is not shown.
        if (costMatrixInfo.isCostMatrixTrue() && !costMatrixInfo.isEmpty()) {
            CostMatrixDataProvider data = new CostMatrixDataProvider(costMatrixInfo);
            _costMatrixModel = new ReadOnlyCostMatrixModel(data);
        } else {
            _costMatrixModel = null;
        }
    }

    private void loadWeights(String partitionId) throws ODMrDAOException {
        getModel().setPartitionId(partitionId);

        // Decision trees show their cost matrix in the weights slot, read and checked the same way
        // as in loadCostMatrix; other classifiers show class weights.
        if (isDT()) {
            // Build cost matrix info has information about the cost matrix
            CostMatrixInfo costMatrixInfo = getModel().getModelScoreCostMatrix();

            if (costMatrixInfo.isCostMatrixTrue() && !costMatrixInfo.isEmpty()) {
                CostMatrixDataProvider data = new CostMatrixDataProvider(costMatrixInfo);
                _weightsModel = new ReadOnlyCostMatrixModel(data);
            } else {
                _weightsModel = null;
            }
        } else {
            // Class weights of the model
            MatrixInfo info = getMaxtrixInfo(partitionId);

            // Null or empty class weights clear the field instead of building an empty table.
            if (info != null && !info.isEmpty()) {
                _weightsModel = new SettingsViewerWeightTableModel(info);
            } else {
                _weightsModel = null;
            }
        }
    }

    /**
     * Selects the partition, then returns the model's class weights for it.
     */
    private MatrixInfo getMaxtrixInfo(String partitionId) throws ODMrDAOException {
        getModel().setPartitionId(partitionId);
        return getModel().getClassWeights();
    }

    private void loadAggregates(String userName, String modelName) throws ODMrDAOException {
        GetModelSettingsQuery modelQuery =
            new GetModelSettingsQuery(connectionManager.getDbVersion()).setModel(modelName).setOwner(userName).setSettingsFilter("ASSO_AGGREGATES");
        Optional<MiningModelSettings> optionalModel = dao.readItem((Query)modelQuery);
        List<String> aggregates = Collections.emptyList();
        // Without that setting the table gets an empty list. The value is split on commas with no
        // trimming, so "A,B" gives ["A", "B"] and "A, B" gives ["A", " B"]. The list from
        // Arrays.asList has a fixed size.
        if (optionalModel.isPresent()) {
            MiningModelSettings model = optionalModel.get();
            aggregates = Arrays.asList(model.getSettingValue().split(","));    
        }
         
        _aggregatesTableModel = new SettingsViewerAggregatesTableModel(aggregates);
    }

    public SettingsViewerSignatureTableModel getSignatureTableModel() {
        return _signatureTableModel;
    }

    public List<PartitionModelAttributeInfo> getPartitionKeys() {
        return partitionColumns;
    }

    public GenericBaseTableModel getWeightsModel() {
        // The assert runs only with assertions enabled; otherwise a call before load returns null,
        // or whatever an earlier load left.
        assert (_loaded ==
                true) : "Accesing model weights prior to loading.";
        return _weightsModel;
    }

    public ReadOnlyCostMatrixModel getCostMatrix() {
        assert (_loaded ==
                true) : "Accesing model cost benefit info prior to loading.";
        return _costMatrixModel;
    }

    public SettingsViewerGeneralTreeTableModel getGeneralTreeTableModel() {
        return _treetableModel;
    }

    public MiningAttributeInfo getLastSelectedAttribute() {
        return _lastSelectedAttr;
    }

    /**
     * A row of -1 means no selection and clears the choice. Any other row indexes the signature
     * model's source data, so the signature model must exist and the row must be within its
     * bounds.
     */
    public void setLastSelectedAttribute(int row) {
        if (row == -1) {
            _lastSelectedAttr = null;
            return;
        }
        _lastSelectedAttr = _signatureTableModel.getSrcData().get(row);
    }

    public TargetValues getTargetValues() {
        return _targetValues;
    }

    public MiningAttributeInfo getLastSelectedTextAttribute() {
        return _lastSelectedTextAttr;
    }

    public void setLastSelectedTextAttribute(int row) {
        if (row == -1) {
            _lastSelectedTextAttr = null;
            return;
        }
        // Same rule against the text attribute model, which stays null until load or
        // getTextAttrsTableModel creates it.
        _lastSelectedTextAttr = _textAttrsTableModel.getSrcData().get(row);
    }

    public SettingsViewerTextAttrsTableModel getTextAttrsTableModel() {
        // Creates an empty model on first use, so the view can bind before load or for models
        // whose load skips this step. The features and aggregates getters below follow the same
        // pattern.
        if (_textAttrsTableModel == null) {
            _textAttrsTableModel = new SettingsViewerTextAttrsTableModel();
        }
        return _textAttrsTableModel;
    }

    public SettingsViewerFeaturesTableModel getFeaturesTableModel() {
        if (_featuresTableModel == null) {
            _featuresTableModel = new SettingsViewerFeaturesTableModel();
        }
        return _featuresTableModel;
    }

    public SettingsViewerAggregatesTableModel getAggregatesTableModel() {
        if (_aggregatesTableModel == null) {
            _aggregatesTableModel = new SettingsViewerAggregatesTableModel();
        }
        return _aggregatesTableModel;
    }

    public List<TextFeature> getTextFeatures() {
        return _textFeatures;
    }
}
