package oracle.dmt.dataminer.workflow.model;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;

import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;
import oracle.dmt.dataminer.workflow.WorkflowUtils;
import oracle.dmt.dataminer.workflow.codegen.CodeGenLrb;
import oracle.dmt.dataminer.workflow.preferences.FeatureExtractionModelBuildPreferencesPanelSettings;
import oracle.dmt.dataminer.workflow.xmlschema.FeatureExtractionBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.MessageEnumType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningFunctionType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.dmt.dataminer.workflow.xmlschema.NonNegativeMatrixFactorModelType;
import oracle.dmt.dataminer.workflow.xmlschema.PCAModelType;
import oracle.dmt.dataminer.workflow.xmlschema.SVDModelType;
import oracle.ide.Context;
import oracle.ide.config.Preferences;
import oracle.javatools.util.Pair;
import oracle.javatools.util.Version;

/**
 * FeatureExtractionBuildNode extends UnsupervisedBuildNode class. The target data type of this node is FeatureExtractionBuildNodeType.
 */
public final class FeatureExtractionBuildNode extends UnsupervisedBuildNode {


    // begin NNMFactor settings
    public static final String FEAT_NUM_FEATURES ="FEAT_NUM_FEATURES";
    /**
     * These names are appended after "DBMS_DATA_MINING." in the generated script, so each must
     * equal a constant in that package.
     */
    public static final String NMFS_CONV_TOLERANCE= "NMFS_CONV_TOLERANCE";
    public static final String NMFS_NUM_ITERATIONS="NMFS_NUM_ITERATIONS";
    public static final String NMFS_RANDOM_SEED ="NMFS_RANDOM_SEED";
    public static final String NMFS_NONNEGATIVE_SCORING="NMFS_NONNEGATIVE_SCORING";
    //end NNMFactor settings

    private static Preferences preferences = Preferences.getPreferences();
    /**
     * Preferences are read once for each node instance, so a node keeps the algorithm choices that
     * were in effect when it was constructed.
     */
    private FeatureExtractionModelBuildPreferencesPanelSettings featureBuildPref = FeatureExtractionModelBuildPreferencesPanelSettings.getInstance(preferences);
    /**
     * FeatureExtractionBuildNode Constructor
     *
     * @param key specifies the node identity
     * @param nodeData specifies the the node data
     * @param aWorkflowContext specifies the workflow context
     */
    public FeatureExtractionBuildNode(String key, NodeType nodeData, Context aWorkflowContext ) {
        super(key,nodeData,aWorkflowContext);
    }


    /**
     * This method is called during node creation in IDE to initialize the build node.
     * The sub models object is added to the data object as a child, and one model is
     * created for each algorithm enabled in the preferences. The model names are
     * resolved to be unique.
     */
    public void initNewInstance(Context context) {
        super.initNewInstance(context);

        FeatureExtractionBuildNodeType buildData = (FeatureExtractionBuildNodeType) getData();
        buildData.setModels( new FeatureExtractionBuildNodeType.Models());

        List<String> algorithms = new ArrayList<String>();

        if (featureBuildPref.isNMF()) {
            algorithms.add("ALGO_NONNEGATIVE_MATRIX_FACTOR");
        }

        if (DbVersionHelper.isDB121Up(dbVersion))
        {
            if (featureBuildPref.isSVD()) {
                algorithms.add("ALGO_SINGULAR_VALUE_DECOMP");

            }

            if (featureBuildPref.isPCA()) {
                algorithms.add("ALGO_PRINCIPAL_COMPONENT_ANALYSIS");
            }
        }

        // This returns one name per entry in algorithms, in the same order, so modelNames.get(i)
        // pairs with algorithms.get(i). If no algorithm is enabled, both lists are empty and no
        // model is created.
        List<String> modelNames = WorkflowUtils.getNewModelNames(context, "FEATURE_EXTRACTION", algorithms);


        ModelType subModel;
        int i = 0;
        subModel = null;

        if (featureBuildPref.isNMF()) {

             // The index i walks modelNames and algorithms in step, so these blocks must test the
             // same flags in the same order as the blocks that filled algorithms. For example,
             // with NMF off and SVD and PCA on, algorithms is [SVD, PCA], so SVD takes index 0 and
             // PCA takes index 1.
             subModel = createNewModel(modelNames.get(i), "",algorithms.get(i));
            i++;

            subModel.setUseForOutput(true);
            // The cast assumes createNewModel returns the model subtype that matches the algorithm
            // name it was given. The SVD and PCA casts below rely on the same rule.
            addNMFModel((NonNegativeMatrixFactorModelType) subModel);

        }

        // This must use the same dbVersion test as the one that built the algorithms list. If the
        // two tests differed, i would read past the end of algorithms or pair a name with the
        // wrong algorithm.
        if (DbVersionHelper.isDB121Up(dbVersion))
        {
            if (featureBuildPref.isSVD()) {

                 subModel = createNewModel(modelNames.get(i), "",algorithms.get(i));
                i++;

                subModel.setUseForOutput(true);

                addSVDModel((SVDModelType) subModel);
            }

            if (featureBuildPref.isPCA()) {

                 subModel = createNewModel(modelNames.get(i), "",algorithms.get(i));
                i++;

                subModel.setUseForOutput(true);
                addPCAModel((PCAModelType) subModel);

            }
        }


        // A new node starts INVALID and only changes state when validate runs, for example after a
        // connection is made.
        buildData.setStatus(NodeStatusType.INVALID);
    }

    /**
     * Creates a new feature extraction model.
     * @param name specifies the model name
     * @param description specifies the model description
     * @param algoName specifies the algorithm name
     * @return a Model object
     */
    public ModelType createNewModel(String name, String description, String algoName){

       // The mining function is always FEATURE_EXTRACTION, whatever algorithm is passed.
       return super.createNewModel(name, description, "FEATURE_EXTRACTION", algoName);

    }

    /**
     * Adds the model to the data.
     * @param model specifies NonNegativeMatrixFactorModelType object
     */
    public void addNMFModel(final NonNegativeMatrixFactorModelType model) {
        FeatureExtractionBuildNodeType buildData = (FeatureExtractionBuildNodeType) getData();
        buildData.getModels().getNonNegativeMatrixFactorModel().add(model);
    }


    /**
     * Adds the model to the data.
     * @param model specifies SVDModelType object
     */
    public void addSVDModel(final SVDModelType model) {
        FeatureExtractionBuildNodeType buildData = (FeatureExtractionBuildNodeType) getData();
        buildData.getModels().getSVDModel().add(model);
    }

    /**
     * Adds the model to the data.
     * @param model specifies PCAModelType object
     */
    public void addPCAModel(final PCAModelType model) {
        FeatureExtractionBuildNodeType buildData = (FeatureExtractionBuildNodeType) getData();
        buildData.getModels().getPCAModel().add(model);
    }

    /**
     * @return String representing the default node name
     */
    public String getDefaultName() {
        return WorkflowEditorLrb.get("DEFAULT_FEAT_BUILD_NODE_NAME");
    }

    /**
     * The method is called when a new connection is made between another node (as the
     * provider) and this node. The method first calls the super class handler, and then
     * explicitly calls validate to perform additional validations required by this node.
     * @param provider specifies the provider node
     */
    public void handleNewConnectionFrom(Node provider) {
        super.handleNewConnectionFrom(provider);
        // Validation runs on this node only; downstream nodes are not revalidated here.
        validate(false);
    }

    /**
     * The method is called when a connection between another node (as the
     * provider) and this node is removed. The method first calls the super class handler,
     * and then calls explicit validate to determine whether the node is ready.
     * @param provider specifies the provider node
     */
    public void handleRemoveConnectionFrom(Node provider) {
        super.handleRemoveConnectionFrom(provider);
        validate(false);
    }

    /**
     * Overrides the UnsupervisedBuildNode validateImpl
     * Validates the node and determine if it is ready to be executed and optionally validates the node's children.
     * The node is invalid if it has no sub build models or if any of the build models is invalid.
     * @param validateChildren flag indicates if node's children need to be validated
     * @param ready boolean flag indicating if to set the build node ready
     * @return boolean to indicate if the node is valid
     */
    protected boolean validateImpl(boolean validateChildren, boolean ready) {
        // The result of super.validate is the starting value; the checks below can only turn it
        // false.
        boolean isValid = super.validate(validateChildren);

        FeatureExtractionBuildNodeType.Models data = ((FeatureExtractionBuildNodeType) getData()).getModels();

        // Check if there are any sub build models
        if (data.getNonNegativeMatrixFactorModel().isEmpty() && data.getSVDModel().isEmpty() && data.getPCAModel().isEmpty()) {
            addMessage("BUILD_MISSING_MODELS", MessageEnumType.INCOMPLETE);
            isValid = false;
        }
        else {

            // The node is marked ready only when at least one model exists, and before the models
            // are checked. A failing model still leaves isValid false, and setState below records
            // that.
            if (ready) {
                setNodeReady();
            }
            // All three lists are checked without short-circuiting, so every invalid model gets to
            // report its messages.
            if (!validateModels(data.getNonNegativeMatrixFactorModel())) isValid = false;
            if (!validateModels(data.getSVDModel())) isValid = false;
            if (!validateModels(data.getPCAModel())) isValid = false;
        }

        // The node's own state is set before its children are validated.
        setState(isValid);

        if (validateChildren) {
            validateChildren();
        }


        return isValid;
    }


    /**
     * Validate this node.
     * @param validateChildren flag indicates if node's children need to be validated
     * @return boolean to indicate if node is valid
     */
    public boolean validate(boolean validateChildren) {
        // Public validation always allows the node to be marked ready.
        return validateImpl( validateChildren, true);
    }

    /**
     * Perform data change operation to append a model collection to the local data, and thereafter set
     * navigatorRefreshPending.
     * Perform data change operation to remove a model collection from the local data, and thereafter set navigatorRefreshPending.
     * Also updates the model statuses for reruns and the use-for-output flags.
     * @param property property name
     * @param value property value
     */
    public void setProperty(final String property, final Object value) {

        final FeatureExtractionBuildNodeType buildType = (FeatureExtractionBuildNodeType)this.getData();
        // If the value is not a List, the call returns without changing anything and without a
        // navigator refresh.
        if (property.equals("modelAdded")) {
            List<ModelType> modelList;
            if (value instanceof List) {
                modelList = (List<ModelType>) value;
            }
            else {
                return;
            }

            // The contains check skips models already present, so adding the same model twice does
            // not create a duplicate.
            for (ModelType model : modelList) {
                if (!MetaDataHelper.getModelsCollectionForType(buildType, model).contains(model))
                    MetaDataHelper.addModel(buildType, model);
            }

            setNavigatorRefreshPending();
        }
        else if (property.equals("modelRemoved")) {
            List<ModelType> modelList;
            if (value instanceof List) {
                modelList = (List<ModelType>) value;
            }
            else {
                return;
            }

            // Only models present in their collection are removed; any others are ignored.
            for (ModelType model : modelList) {
                if (MetaDataHelper.getModelsCollectionForType(buildType, model).contains(model))
                    MetaDataHelper.removeModel(buildType, model);
            }

            setNavigatorRefreshPending();
        }
        else if (property.equals("modelsRerun")) {
            // Rerun and use-for-output updates change model fields only and do not request a
            // navigator refresh.
            Map<String, ModelStatusType> rerunsMap;
            if (value instanceof Map) {
                rerunsMap = (Map<String, ModelStatusType>) value;
            }
            else {
                return;
            }

            Set<Map.Entry<String, ModelStatusType>> rerunsMapSet = rerunsMap.entrySet();
            FeatureExtractionBuildNodeType buildNodeType = (FeatureExtractionBuildNodeType)this.getData();

            for (Map.Entry<String, ModelStatusType> entry : rerunsMapSet) {
                ModelType modelType = MetaDataHelper.findModelById(buildNodeType, entry.getKey());
                modelType.setStatus(entry.getValue());
            }
        }
        else if (property.equals("modelUseForOutput")) {
            List<Pair<String,Boolean>> modelIDUse4OutputPairList;
            // Only an ArrayList is accepted; any other List implementation is ignored silently.
            if (value != null && value instanceof ArrayList) {
                modelIDUse4OutputPairList = (List<Pair<String,Boolean>>) value;
            }
            else {
                return;
            }

            FeatureExtractionBuildNodeType buildNodeType = (FeatureExtractionBuildNodeType)this.getData();

            for (Pair<String,Boolean> pair : modelIDUse4OutputPairList) {
                String modelID = (String) pair.getFirst();
                Boolean use4Output = pair.getSecond();
                ModelType model = MetaDataHelper.findModelById(buildNodeType, modelID);
                model.setUseForOutput(use4Output);
            }
        }
        else {

            super.setProperty(property, value);
        }
    }

    /**
     * Get the property value for the given complex property
     * @param property ComplexProperty object
     * @return the property value
     */
    public Object getProperty(ComplexProperty property) {

        if (property.getPropertyName().equals("modelsRerun")) {
            // Only the keys of the incoming map are used. The returned map holds each model's
            // current status, not the values that were passed in.
            Map<String, Object> rerunsMap = (Map<String, Object>)(property.getData());
            HashMap<String, ModelStatusType> modelIDStatusMap = new HashMap<String, ModelStatusType>(rerunsMap.size());

            Set<String> idKeySet = rerunsMap.keySet();
            Iterator<String>iterator = idKeySet.iterator();
            FeatureExtractionBuildNodeType buildNodeType = (FeatureExtractionBuildNodeType)this.getData();

            while (iterator.hasNext()) {
                String key = iterator.next();
                ModelType model = MetaDataHelper.findModelById(buildNodeType, key);
                modelIDStatusMap.put(key, model.getStatus());
            }
            return modelIDStatusMap;
        } else if (property.getPropertyName().equals("modelUseForOutput")) {
            // The result keeps the order of the requested IDs and reports each model's current
            // use-for-output flag.
            List<Pair<String,Object>> modelIDUse4OutputPairList = (List<Pair<String,Object>>)(property.getData());
            ArrayList<Pair<String, Boolean>> returnList = new ArrayList<Pair<String, Boolean>>();
            for (Pair<String,Object> pair : modelIDUse4OutputPairList) {
                String modelID = (String) pair.getFirst();

                FeatureExtractionBuildNodeType buildNodeType = (FeatureExtractionBuildNodeType)this.getData();
                ModelType model = MetaDataHelper.findModelById(buildNodeType, modelID);
                boolean use4Output = model.isUseForOutput();
                returnList.add(new Pair<String, Boolean>(modelID, use4Output));
            }
            return returnList;
        } else {
            return super.getProperty(property);
        }
    }

    /**
     * Get the property value for the given name
     * @param property property name
     * @return the property value
     */
    public Object getProperty(String property) {
        return super.getProperty(property);
    }

    /**
     * Return the mining functions type supported by this node
     * @return the mining functions type supported by this node
     */
    public MiningFunctionType getMiningFunctionTypeSupported() {
        return MiningFunctionType.FEATURE_EXTRACTION;
    }

    /**
     * Return the mining function type of this node
     * @return the mining function type of this node
     */
    public MiningFunctionType getMiningFunctionType() {
        return MiningFunctionType.FEATURE_EXTRACTION;
    }

    /**
     * @return HelpID associated with this object
     */
    public String getHelpTopic() {
        return "feature_node";
    }

    /**
     * @return Feature Extraction build Node icon
     */
    public URL getNodeIcon() {
        // The resource path comes from the resource bundle. If no resource is found at that path,
        // the class loader returns null.
        return getClass().getClassLoader().getResource(WorkflowEditorLrb.get("WORKFLOW_FEATURE_EXTRACTION_ICON"));
    }

    /**
     * @return Feature Extraction build Node icon
     */
    public Icon getExplorerIcon() {
        return UIResourceHelper.getImageIcon(this.getClass(), WorkflowEditorLrb.get("PALETTE_FEATURE_EXTRACTION_ICON"));
    }

    /**
     * Determine whether the node can be rendered in a dmscript file for the specified database version.
     * @param ctx context object
     * @param sb containing error message (if any)
     * @return boolean to indicate if this node can be rendered in a dmscript file
     */
    public boolean isVersionSupported(Context ctx, StringBuffer sb) {
        // Base class checks run first, and their message, if any, stays in sb.
        if (!super.isVersionSupported(ctx, sb)) return false;

        Version targetVersion = (Version) ctx.getProperty("TARGET_DATABASE_VERSION");
        FeatureExtractionBuildNodeType data = (FeatureExtractionBuildNodeType) getData();

        // Check pca build settings
        if (!DbVersionHelper.isDB121Up(targetVersion)) {
            // PCA is checked before SVD, so when both are present only the PCA message is
            // appended. NMF models have no version limit here.
            if (!data.getModels().getPCAModel().isEmpty()) {
                sb.append(CodeGenLrb.get("VALIDATE_PCA_BUILD_SETTING_NOT_SUPPORTED"));
                return false;
            }
        }

        // Check svd build settings
        if (!DbVersionHelper.isDB121Up(targetVersion)) {
            if (!data.getModels().getSVDModel().isEmpty()) {
                sb.append(CodeGenLrb.get("VALIDATE_SVD_BUILD_SETTING_NOT_SUPPORTED"));
                return false;
            }
        }

        return true;
    }

    /**
     * Generates the algorithm specific build settings code
     * @param model The instance of model which has the settings.
     * @param version DB Version
     * @return the generated text
     */
    protected String generateSpecificModelSettingsCode(ModelType model, Version version) {
        StringBuilder buffer = new StringBuilder();

        if(model instanceof NonNegativeMatrixFactorModelType) {
            NonNegativeMatrixFactorModelType nnmfModel = (NonNegativeMatrixFactorModelType) model;
            if(nnmfModel.getNonNegativeMatrixFactorAlgo().getFEATNUMFEATURES() != null) {
                // Each generated line becomes a PL/SQL call that inserts one row into the build
                // settings table. The setting name is a DBMS_DATA_MINING constant resolved when
                // the script runs, and the value is a literal. For example, a feature count of 5
                // produces: execSQL('INSERT INTO '||v_build_setting||' VALUES
                // ('''||DBMS_DATA_MINING.FEAT_NUM_FEATURES||''', ''5'')'); which runs as VALUES
                // ('<constant value>', '5').
                buffer.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.").append(FEAT_NUM_FEATURES).append("||''', '").append("'"+nnmfModel.getNonNegativeMatrixFactorAlgo().getFEATNUMFEATURES()+"'')'); ").append("\n");
            }
            // Tolerance and iteration count are appended without a null check, so they are always
            // emitted. The feature count and random seed are emitted only when set.
            buffer.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.").append(NMFS_CONV_TOLERANCE).append("||''', '").append("'"+nnmfModel.getNonNegativeMatrixFactorAlgo().getNMFSCONVTOLERANCE()+"'')'); ").append("\n");
            buffer.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.").append(NMFS_NUM_ITERATIONS).append("||''', '").append("'"+nnmfModel.getNonNegativeMatrixFactorAlgo().getNMFSNUMITERATIONS()+"'')'); ").append("\n");
            if(nnmfModel.getNonNegativeMatrixFactorAlgo().getNMFSRANDOMSEED() != null){
              buffer.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.").append(NMFS_RANDOM_SEED).append("||''', '").append("'"+nnmfModel.getNonNegativeMatrixFactorAlgo().getNMFSRANDOMSEED()+"'')'); ").append("\n");
            }

            // Nonnegative scoring is written only for targets of 12.2 and later. For older targets
            // it is omitted even when a value is set.
            if(DbVersionHelper.isDB122Up(version)) {
                if(nnmfModel.getNonNegativeMatrixFactorAlgo().getNMFSNONNEGATIVESCORING() != null)
                    buffer.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.").append(NMFS_NONNEGATIVE_SCORING).append("||''', '").append("'"+nnmfModel.getNonNegativeMatrixFactorAlgo().getNMFSNONNEGATIVESCORING()+"'')'); ").append("\n");
            }

            // Both columns here are DBMS_DATA_MINING constants, so neither the name nor the value
            // is a quoted literal in the generated text.
            buffer.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.").append("ALGO_NAME").append("||''', '''||").append("DBMS_DATA_MINING.").append("ALGO_NONNEGATIVE_MATRIX_FACTOR").append("||''')'); ").append("\n");
        }
        else if (model instanceof PCAModelType) {
            // PCA settings are written under the same SVDS_ keys as SVD. The algorithm name
            // emitted below is ALGO_SINGULAR_VALUE_DECOMP, so a PCA model's script differs from an
            // SVD model's only in its setting values.
            PCAModelType pcaModel = (PCAModelType) model;

            if (pcaModel.getPCAAlgo().getFEATNUMFEATURES() != null) {
                buffer.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.").append(FEAT_NUM_FEATURES).append("||''', '").append("'"+pcaModel.getPCAAlgo().getFEATNUMFEATURES()+"'')'); ").append("\n");
            }

            if (pcaModel.getPCAAlgo().getSVDSSCORINGMODE() != null) {
                buffer.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.").append("SVDS_SCORING_MODE").append("||''', '").append("'"+pcaModel.getPCAAlgo().getSVDSSCORINGMODE()+"'')'); ").append("\n");
            }

            if (pcaModel.getPCAAlgo().getSVDSUMATRIXOUTPUT() != null) {
                buffer.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.").append("SVDS_U_MATRIX_OUTPUT").append("||''', '").append("'"+pcaModel.getPCAAlgo().getSVDSUMATRIXOUTPUT()+"'')'); ").append("\n");
            }

            // Generate = Algorithm Name statement
            buffer.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.").append("ALGO_NAME").append("||''', '''||").append("DBMS_DATA_MINING.").append("ALGO_SINGULAR_VALUE_DECOMP").append("||''')'); ").append("\n");

            // Solver, tolerance, oversampling, power iterations and random seed are emitted only
            // for 12.2 and later. Older targets get ODMS_APPROXIMATE_COMPUTATION instead, so the
            // two groups never appear together.
            if(DbVersionHelper.isDB122Up(version)) {
                if(pcaModel.getPCAAlgo().getSVDSSOLVER() != null) {
                    buffer.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.").append("SVDS_SOLVER").append("||''', '").append("'" + pcaModel.getPCAAlgo().getSVDSSOLVER() + "'')'); ").append("\n");
                }
                if(pcaModel.getPCAAlgo().getSVDSTOLERANCE() != null) {
                    buffer.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.").append("SVDS_TOLERANCE").append("||''', '").append("'" + pcaModel.getPCAAlgo().getSVDSTOLERANCE() + "'')'); ").append("\n");
                }
                if(pcaModel.getPCAAlgo().getSVDSOVERSAMPLING() != null){
                    buffer.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.").append("SVDS_OVER_SAMPLING").append("||''', '").append("'" + pcaModel.getPCAAlgo().getSVDSOVERSAMPLING() + "'')'); ").append("\n");
                }
                if(pcaModel.getPCAAlgo().getSVDSPOWERITERATIONS() != null) {
                    buffer.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.").append("SVDS_POWER_ITERATIONS").append("||''', '").append("'" + pcaModel.getPCAAlgo().getSVDSPOWERITERATIONS() + "'')'); ").append("\n");
                }
                if(pcaModel.getPCAAlgo().getSVDSRANDOMSEED() != null){
                    buffer.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.").append("SVDS_RANDOM_SEED").append("||''', '").append("'" + pcaModel.getPCAAlgo().getSVDSRANDOMSEED() + "'')'); ").append("\n");
                }
            }
            else {
                if(pcaModel.getPCAAlgo().getODMSAPPROXIMATECOMPUTATION() != null) {
                    buffer.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.").append("ODMS_APPROXIMATE_COMPUTATION").append("||''', '").append("'"+pcaModel.getPCAAlgo().getODMSAPPROXIMATECOMPUTATION()+"'')'); ").append("\n");
                }
            }
        }
        else if (model instanceof SVDModelType) {
            SVDModelType svdModel = (SVDModelType) model;

            if (svdModel.getSVDAlgo().getFEATNUMFEATURES() != null) {
                buffer.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.").append(FEAT_NUM_FEATURES).append("||''', '").append("'"+svdModel.getSVDAlgo().getFEATNUMFEATURES()+"'')'); ").append("\n");
            }

            if (svdModel.getSVDAlgo().getSVDSSCORINGMODE() != null) {
                buffer.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.").append("SVDS_SCORING_MODE").append("||''', '").append("'"+svdModel.getSVDAlgo().getSVDSSCORINGMODE()+"'')'); ").append("\n");
            }

            if (svdModel.getSVDAlgo().getSVDSUMATRIXOUTPUT() != null) {
                buffer.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.").append("SVDS_U_MATRIX_OUTPUT").append("||''', '").append("'"+svdModel.getSVDAlgo().getSVDSUMATRIXOUTPUT()+"'')'); ").append("\n");
            }

            // Generate = Algorithm Name statement
            buffer.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.").append("ALGO_NAME").append("||''', '''||").append("DBMS_DATA_MINING.").append("ALGO_SINGULAR_VALUE_DECOMP").append("||''')'); ").append("\n");
            // This version split mirrors the PCA branch; a change to one should be made to both.
            if(DbVersionHelper.isDB122Up(version))
            {
                if(svdModel.getSVDAlgo().getSVDSSOLVER() != null) {
                    buffer.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.").append("SVDS_SOLVER").append("||''', '").append("'" + svdModel.getSVDAlgo().getSVDSSOLVER() + "'')'); ").append("\n");
                }
                if(svdModel.getSVDAlgo().getSVDSTOLERANCE() != null) {
                    buffer.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.").append("SVDS_TOLERANCE").append("||''', '").append("'" + svdModel.getSVDAlgo().getSVDSTOLERANCE() + "'')'); ").append("\n");
                }
                if(svdModel.getSVDAlgo().getSVDSOVERSAMPLING() != null){
                    buffer.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.").append("SVDS_OVER_SAMPLING").append("||''', '").append("'" + svdModel.getSVDAlgo().getSVDSOVERSAMPLING() + "'')'); ").append("\n");
                }
                if(svdModel.getSVDAlgo().getSVDSPOWERITERATIONS() != null) {
                    buffer.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.").append("SVDS_POWER_ITERATIONS").append("||''', '").append("'" + svdModel.getSVDAlgo().getSVDSPOWERITERATIONS() + "'')'); ").append("\n");
                }
                if(svdModel.getSVDAlgo().getSVDSRANDOMSEED() != null){
                    buffer.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.").append("SVDS_RANDOM_SEED").append("||''', '").append("'" + svdModel.getSVDAlgo().getSVDSRANDOMSEED() + "'')'); ").append("\n");
                }
            }
            else
            {
                if(svdModel.getSVDAlgo().getODMSAPPROXIMATECOMPUTATION() != null) {
                    buffer.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.").append("ODMS_APPROXIMATE_COMPUTATION").append("||''', '").append("'"+svdModel.getSVDAlgo().getODMSAPPROXIMATECOMPUTATION()+"'')'); ").append("\n");
                }
            }
        }

        return buffer.toString();
    }

    @Override
    public List<? extends ModelType> getModels() {
        // This is a new list, so adding to or removing from it does not change the node data. If
        // no Models object exists, it is empty.
        List<ModelType> modelList = new ArrayList<ModelType>();
        final FeatureExtractionBuildNodeType.Models models = ((FeatureExtractionBuildNodeType) getData()).getModels();
        if (models != null) {
            // The order here is NMF, PCA, SVD, which differs from the creation order in
            // initNewInstance (NMF, SVD, PCA).
            modelList.addAll(models.getNonNegativeMatrixFactorModel());
            modelList.addAll(models.getPCAModel());
            modelList.addAll(models.getSVDModel());
        }
        return modelList;
    }
}
