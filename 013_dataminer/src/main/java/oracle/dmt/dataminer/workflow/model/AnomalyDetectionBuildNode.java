/*
 * Drives a workflow node that builds anomaly-detection models, keeping its settings in an
 * AnomalyDetectionBuildNodeType held as the node data. A new node starts with one model using the
 * ALGO_SUPPORT_VECTOR_MACHINES algorithm, marked for output, and the node status is INVALID.
 * Editors write settings with setProperty and read them back with getProperty; both use the same
 * property names and find models by id. Validation fails when the node has no models, and code
 * generation turns each model's non-null SVM settings into PL/SQL INSERT statements. The node can
 * also list the models in the connection schema that use a linear kernel.
 */
package oracle.dmt.dataminer.workflow.model;

import java.math.BigInteger;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;

import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;
import oracle.dmt.dataminer.workflow.WorkflowUtils;
import oracle.dmt.dataminer.workflow.inspect.Property;
import oracle.dmt.dataminer.workflow.xmlschema.AnomalyDetectionAlgoType;
import oracle.dmt.dataminer.workflow.xmlschema.AnomalyDetectionBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.AnomalyDetectionModelType;
import oracle.dmt.dataminer.workflow.xmlschema.MessageEnumType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningFunctionType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelType;
import oracle.ide.Context;
import oracle.javatools.util.Pair;
import oracle.javatools.util.Version;

/**
 * Controller class  which interacts with Model AnomalyDetectionBuildNodeType.
 */
public final class AnomalyDetectionBuildNode extends UnsupervisedBuildNode {

    /**
     * Property name that setProperty and getProperty handle as a list of Property objects, each
     * carrying one SVM setting for one model.
     */
    public final static String SVMSETTINGS = "svmSettings";

    /**
     * Setting keys are compared with Property.getDescription() in setProperty and with propName in
     * getOldPropertyValue; the Property id carries the model id, not the setting key.
     */
    public final static String SVMS_KERNEL_FUNCTION = "SVMS_KERNEL_FUNCTION";
    public final static String SVMS_CONV_TOLERANCE = "SVMS_CONV_TOLERANCE";
    public final static String SVMS_COMPLEXITY_FACTOR = "SVMS_COMPLEXITY_FACTOR";
    public final static String SVMS_ACTIVE_LEARNING = "SVMS_ACTIVE_LEARNING";
    public final static String SVMS_STD_DEV = "SVMS_STD_DEV";
    public final static String SVMS_KERNEL_CACHE_SIZE = "SVMS_KERNEL_CACHE_SIZE";
    public final static String SVMS_OUTLIER_RATE = "SVMS_OUTLIER_RATE";

    public AnomalyDetectionBuildNode(String name, NodeType node, Context context) {
        super(name, node, context);
    }

    @Override
    public void initNewInstance(Context context) {
        // The superclass runs first, and the cast below expects the node data to be an
        // AnomalyDetectionBuildNodeType.
        super.initNewInstance(context);
        //if we get here we can assume a NodeType of AnomalyDetectionBuildNodeType
        AnomalyDetectionBuildNodeType data = (AnomalyDetectionBuildNodeType)getData();
        //setup pre-defined algorithm type
        data.setModels(new AnomalyDetectionBuildNodeType.Models());
        // Only one algorithm code is requested, so the first generated name belongs with
        // models.get(0).
        List<String> models = new ArrayList<String>();
        models.add("ALGO_SUPPORT_VECTOR_MACHINES"); // one class SVM
        List<String> newNames = WorkflowUtils.getNewModelNames(context, "ANOMALY_DETECTION", models);
        //add SVM OneClass model
        int x = 0;
        // Arguments are evaluated left to right, so newNames.get(0) is read before models.get(x++)
        // also reads index 0; x then becomes 1 but is not used again. The model gets an empty
        // description.
        AnomalyDetectionModelType model = (AnomalyDetectionModelType)createNewAnomalyModel(newNames.get(x), "", models.get(x++));
        model.setUseForOutput(true);
        // Models was set just above, so addSVMOModel has a collection to append to.
        addSVMOModel(model);
        // The new node is marked INVALID, so it stays that way until a later validation changes
        // its state.
        data.setStatus(NodeStatusType.INVALID);
    }

    /**
     * Appends without a duplicate check, and expects the Models container to be set already, as
     * initNewInstance does.
     */
    public void addSVMOModel(AnomalyDetectionModelType model) {
        //if we get here we can assume a NodeType of AnomalyDetectionBuildNodeType
        ((AnomalyDetectionBuildNodeType)getData()).getModels().getAnomalyDetectionModel().add(model);

    }

    /**
     * Delegates to the shared model factory with the mining function fixed to "ANOMALY_DETECTION".
     */
    public ModelType createNewAnomalyModel(String name, String description, String algorithm) {
        return super.createNewModel(name, description, "ANOMALY_DETECTION", algorithm);
    }

    @Override
    public String getDefaultName() {
        return WorkflowEditorLrb.get("DEFAULT_ANOM_BUILD_NODE_NAME");
    }

    @Override
    public void handleNewConnectionFrom(Node node) {
        // The node is revalidated after the superclass has recorded the new input; callFromPlan is
        // false, so child nodes are not revalidated.
        super.handleNewConnectionFrom(node);
        validate(false);
    }

    @Override
    public void handleRemoveConnectionFrom(Node node) {
        // Same revalidation as for a new connection, so removing the input can turn the node
        // invalid.
        super.handleRemoveConnectionFrom(node);
        validate(false);
    }

    /**
     * Starts from the superclass result, and the checks below can only turn it false. With no
     * models, an INCOMPLETE message is added. Otherwise the node may be marked ready, and each
     * model is checked by validateModels. setState records the final result, and a plan-driven
     * call then also revalidates the children.
     */
    @Override
    protected boolean validateImpl(boolean callFromPlan, boolean reportReady) {        
        boolean ok = super.validate(callFromPlan);

        //if we get here we can assume a NodeType of AnomalyDetectionBuildNodeType
        AnomalyDetectionBuildNodeType buildNode = (AnomalyDetectionBuildNodeType)getData();

        // missing models
        if (buildNode.getModels().getAnomalyDetectionModel().isEmpty()) {
            addMessage("BUILD_MISSING_MODELS", oracle.dmt.dataminer.workflow.xmlschema.MessageEnumType.INCOMPLETE);
            ok = false;
        } 
        else {
            if (reportReady) {
                // Runs before validateModels, so the node is reported ready even if a model then
                // fails its check.
                setNodeReady();
            }

            if (!validateModels(buildNode.getModels().getAnomalyDetectionModel())) {
                ok = false;
            }
        }

        setState(ok);
        if (callFromPlan) {
            validateChildren();
        }
        return ok;
    }

    @Override
    public boolean validate(boolean callFromPlan) {
        // Public validation always asks validateImpl to report readiness.
        return validateImpl(callFromPlan, true);
    } 

    @Override
    public void setProperty(String name, Object value) {

        //if we get here we can assume a NodeType of AnomalyDetectionBuildNodeType
        AnomalyDetectionBuildNodeType buildNode = (AnomalyDetectionBuildNodeType)getData();

        // Expects a non-empty list of Property objects. The first element's id picks the model,
        // and every element's description names the setting to write. Example: [Property(id "M1",
        // description SVMS_OUTLIER_RATE, value 0.05)] sets the outlier rate of model M1 to 0.05.
        if (name.equals(SVMSETTINGS)) {
            //SVM O Settings
            AnomalyDetectionBuildNodeType node = buildNode;
            List<AnomalyDetectionModelType> models = node.getModels().getAnomalyDetectionModel();
            // A null value, a non-list value or an empty list returns without changing anything.
            if (value == null || !(value instanceof List<?>))
                return; // unrecoverable error
            if (((List<?>)value).isEmpty())
                return; // unrecoverable error

            //get id
            String id = ((Property)((List<?>)value).get(0)).getId();
            // The do-while loop walks the models until an id matches. If the end is reached first,
            // including when there are no models, the method returns and nothing is written.
            Iterator<AnomalyDetectionModelType> models_iter = models.iterator();
            AnomalyDetectionModelType temp_model;

            //find correct model
            do {

                if (!models_iter.hasNext())
                    return; // unrecoverable error 
                temp_model = models_iter.next();

            } while (!temp_model.getId().equals(id));

            // Settings are written straight into the matched model's algorithm object.
            AnomalyDetectionAlgoType anomaly = temp_model.getAnomalyDetectionAlgo();

            //set values
            Iterator<Property> iter = ((List<Property>)value).iterator();
            // Descriptions that match no key are skipped. Each value is cast to the setter's type:
            // String for kernel function and active learning, Double for tolerance, complexity,
            // std dev and outlier rate. A value of another type throws ClassCastException.
            while (iter.hasNext()) {
                Property current_prop = iter.next();
                if (current_prop.getDescription().equals(SVMS_KERNEL_FUNCTION))
                    anomaly.setSVMSKERNELFUNCTION((String)current_prop.getValue());
                else if (current_prop.getDescription().equals(SVMS_CONV_TOLERANCE))
                    anomaly.setSVMSCONVTOLERANCE((Double)current_prop.getValue());
                else if (current_prop.getDescription().equals(SVMS_COMPLEXITY_FACTOR))
                    anomaly.setSVMSCOMPLEXITYFACTOR((Double)current_prop.getValue());
                else if (current_prop.getDescription().equals(SVMS_ACTIVE_LEARNING))
                    anomaly.setSVMSACTIVELEARNING((String)current_prop.getValue());
                else if (current_prop.getDescription().equals(SVMS_STD_DEV))
                    anomaly.setSVMSSTDDEV((Double)current_prop.getValue());
                else if (current_prop.getDescription().equals(SVMS_KERNEL_CACHE_SIZE)) {
                    // Any value whose toString is an integer is accepted, so Integer 50 and "50"
                    // both store BigInteger 50. A null value clears the setting, and a non-integer
                    // string throws NumberFormatException.
                    Object kcValue = current_prop.getValue();
                    if (kcValue == null)
                        anomaly.setSVMSKERNELCACHESIZE(null); // no setting
                    else
                        anomaly.setSVMSKERNELCACHESIZE(new BigInteger(kcValue.toString()));
                } else if (current_prop.getDescription().equals(SVMS_OUTLIER_RATE))
                    anomaly.setSVMSOUTLIERRATE((Double)current_prop.getValue());
            }
        } else if (name.equals("modelAdded")) {
            // Each ModelType in the list is added only if its type's collection does not already
            // hold it, so adding a model that is already there changes nothing.
            if (!(value instanceof List<?>))
                return;
            Iterator<ModelType> newModels = ((List<ModelType>)value).iterator();
            while (newModels.hasNext()) {
                ModelType newModel = newModels.next();
                if (!MetaDataHelper.getModelsCollectionForType(buildNode, newModel).contains(newModel)) {
                    MetaDataHelper.addModel(buildNode, newModel);
                }
            }
            // The navigator refresh is flagged even when no model was actually added.
            super.setNavigatorRefreshPending();
        } else if (name.equals("modelRemoved")) {
            // Works like modelAdded in reverse: only models that are present are removed, and the
            // rest are skipped.
            if (!(value instanceof List<?>))
                return;
            Iterator<ModelType> rmModels = ((List<ModelType>)value).iterator();
            while (rmModels.hasNext()) {
                ModelType newModel = rmModels.next();
                if (MetaDataHelper.getModelsCollectionForType(buildNode, newModel).contains(newModel)) {
                    MetaDataHelper.removeModel(buildNode, newModel);
                }
            }
            super.setNavigatorRefreshPending();
        } else if (name.equals("modelsRerun")) {
            // The map goes from model id to the new ModelStatusType; each id is looked up on this
            // node and its status replaced.
            if (!(value instanceof Map<?, ?>))
                return;
            AnomalyDetectionBuildNodeType node = (AnomalyDetectionBuildNodeType)this.getData();
            Set<?> rerunModels = ((Map<?, ?>)value).entrySet();
            for (Iterator<?> iter = rerunModels.iterator(); iter.hasNext();) {
                Map.Entry<String, ModelStatusType> entry = (Map.Entry<String, ModelStatusType>)iter.next();
                ModelType model = MetaDataHelper.findModelById(node, entry.getKey());
                model.setStatus(entry.getValue());
            }
        } else if (name.equals("modelUseForOutput")) {
            // Only a concrete ArrayList of (model id, flag) pairs is accepted; any other List type
            // returns without effect.
            if (value == null || !(value instanceof ArrayList<?>))
                return;
            List<Pair<String, Boolean>> useForOutput = (List<Pair<String, Boolean>>)value;
            AnomalyDetectionBuildNodeType node = (AnomalyDetectionBuildNodeType)this.getData();
            for (Iterator<Pair<String, Boolean>> iter = useForOutput.iterator(); iter.hasNext();) {
                Pair<String, Boolean> rec = iter.next();
                ModelType model = MetaDataHelper.findModelById(node, rec.getFirst());
                model.setUseForOutput(rec.getSecond());
            }
        } else {
            super.setProperty(name, value);
        }
    }

    @Override
    public Object getProperty(ComplexProperty complex) {
        // Returns a result shaped like the request, filled with the values stored on the node; the
        // request only tells which models and settings to read.
        if (complex.getPropertyName().equals(SVMSETTINGS)) // SVM OCLASS settings
        {
            List in = (List)complex.getData();
            List<Property> out = new ArrayList<Property>(in.size());
            Iterator<Property> iter = ((List<Property>)in).iterator();
            while (iter.hasNext()) {
                Property prop = iter.next();
                // For each requested Property, the id is the model id and the description is the
                // setting key; both are copied to the result along with the stored value.
                Object value = getOldPropertyValue(prop.getId(), prop.getDescription());
                out.add(new Property(prop.getId(), null, value, prop.getDescription(), null));
            }
            return out;
        } else if (complex.getPropertyName().equals("modelsRerun")) {
            // Only the keys (model ids) of the request map are used; its values are ignored and
            // replaced by each model's current status.
            Map in = (Map)complex.getData();
            Map<String, ModelStatusType> out = new HashMap<String, ModelStatusType>(in.size());
            AnomalyDetectionBuildNodeType node = (AnomalyDetectionBuildNodeType)this.getData();
            for (Iterator iter = in.keySet().iterator(); iter.hasNext();) {
                String id = (String)iter.next();
                out.put(id, (MetaDataHelper.findModelById(node, id)).getStatus());
            }
            return out;
        } else if (complex.getPropertyName().equals("modelUseForOutput")) {
            // Only the ids in the request pairs are used; each flag is replaced by the model's
            // stored useForOutput value.
            List<Pair<String, Boolean>> in = (List<Pair<String, Boolean>>)complex.getData();
            List<Pair<String, Boolean>> out = new ArrayList<Pair<String, Boolean>>();
            for (Iterator<Pair<String, Boolean>> iter = in.iterator(); iter.hasNext();) {
                Pair<String, Boolean> rec = iter.next();
                String id = rec.getFirst();
                boolean useForOutput = MetaDataHelper.findModelById((AnomalyDetectionBuildNodeType)this.getData(), id).isUseForOutput();
                out.add(new Pair<String, Boolean>(id, useForOutput));
            }
            return out;
        } else {
            return super.getProperty(complex);
        }
    }

    /**
     * Returns null when no model has the id, when the model is not an AnomalyDetectionModelType,
     * or when propName matches no setting key.
     */
    private Object getOldPropertyValue(String modelId, String propName) {
        ModelType searchModel = null;
        searchModel = MetaDataHelper.findModelById((AnomalyDetectionBuildNodeType)getData(), modelId);
        if (searchModel == null)
            return null; // unrecoverable error
        if (searchModel instanceof AnomalyDetectionModelType) {
            AnomalyDetectionAlgoType anomaly = ((AnomalyDetectionModelType)searchModel).getAnomalyDetectionAlgo();
            if (propName.equals(SVMS_KERNEL_FUNCTION))
                return anomaly.getSVMSKERNELFUNCTION();
            else if (propName.equals(SVMS_CONV_TOLERANCE))
                return anomaly.getSVMSCONVTOLERANCE();
            else if (propName.equals(SVMS_COMPLEXITY_FACTOR))
                return anomaly.getSVMSCOMPLEXITYFACTOR();
            else if (propName.equals(SVMS_ACTIVE_LEARNING))
                return anomaly.getSVMSACTIVELEARNING();
            else if (propName.equals(SVMS_STD_DEV))
                return anomaly.getSVMSSTDDEV();
            else if (propName.equals(SVMS_KERNEL_CACHE_SIZE))
                return anomaly.getSVMSKERNELCACHESIZE();
            else if (propName.equals(SVMS_OUTLIER_RATE))
                return anomaly.getSVMSOUTLIERRATE();
        } 
        return null; // unrecoverable error

    }

    @Override
    public Object getProperty(String name) {
        return super.getProperty(name);

    }

    @Override
    public MiningFunctionType getMiningFunctionTypeSupported() {
        // The supported function and the node's own function are both anomaly detection.
        return MiningFunctionType.ANOMALY_DETECTION;
    }

    @Override
    public MiningFunctionType getMiningFunctionType() {
        return MiningFunctionType.ANOMALY_DETECTION;
    }

    /*
   *  Get the list of SVM models with a linear kernel in the same schema
   */
    @Override
    public List<RefModelType> getSVMLinearModels() throws Exception{
        // Builds reference entries for all of this node's models, then keeps those whose model
        // uses the exact kernel "SVMS_LINEAR" and whose name and schema match the model and the
        // connection schema.
        List<RefModelType> linearModels = new ArrayList<RefModelType>();

        AnomalyDetectionBuildNodeType buildNode = (AnomalyDetectionBuildNodeType) this.getData();
        String myNodeId = buildNode.getId();
        List<? extends ModelType> modelLst = buildNode.getModels().getAnomalyDetectionModel();
        MiningFunctionType miningFuncType = MiningFunctionType.ANOMALY_DETECTION;


        // A double-quoted account name loses its quotes and keeps its case; otherwise it is
        // upper-cased. Example: dmuser becomes DMUSER, while "MixedCase" in quotes becomes
        // MixedCase.
        String schema;

        // The schema of the connection
        String cxnSchema = oracle.dmt.dataminer.navigator.ConnectionFolder.getUserAccountName(this.getContext());

        // Check if the schema is double quoted string
        if(StringUtils.isDoubleQuotedString(cxnSchema))
            schema = StringUtils.trimDoubleQuotes(cxnSchema);
        else // use the schemaname case insensitive
            schema = cxnSchema.toUpperCase();


        // The reference collection covers every model of the node, whatever its kernel; the loop
        // below filters it.
        List<RefModelType> refModelLst =
            MetaDataHelper.createRefModelTypeCollection(miningFuncType,
                                                        modelLst,
                                                        myNodeId,
                                                        schema);  


        Iterator<? extends ModelType> modelsIter = modelLst.iterator();
        while(modelsIter.hasNext()) {
            AnomalyDetectionModelType amdt = (AnomalyDetectionModelType) modelsIter.next();
            String kernel = amdt.getAnomalyDetectionAlgo().getSVMSKERNELFUNCTION();
            // compareTo(...) == 0 is an exact, case-sensitive match, and models with no kernel set
            // are skipped.
            if (kernel != null && kernel.compareTo("SVMS_LINEAR") == 0) {
                Iterator<RefModelType> refModelIter = refModelLst.iterator();
                while(refModelIter.hasNext()) {
                    RefModelType refModel = refModelIter.next();
                    // The schema is compared with the normalized name computed above, so both
                    // sides use the same case rules.
                    if(refModel.getName().compareTo(amdt.getName()) == 0 && 
                        refModel.getSchema().compareTo(schema) == 0) {
                        linearModels.add(refModel);
                    }
                }
            }
        }

        return linearModels;
    }

    /**
     * Get the help topic for this node.
     */
    @Override
    public String getHelpTopic() {
        return "anomaly_node";
    }

    /**
     * Get the icon used when showing the node on the graph
     */
    @Override
    public URL getNodeIcon() {
        // The icon path comes from the resource bundle and is resolved through the class loader,
        // which returns null if no resource is found.
        return getClass().getClassLoader().getResource(WorkflowEditorLrb.get("WORKFLOW_ANOMALY_DETECTION_ICON"));
    }

    @Override
    public Icon getExplorerIcon() {
        return UIResourceHelper.getImageIcon(getClass(), WorkflowEditorLrb.get("PALETTE_ANOMALY_DETECTION_ICON"));
    }

    @Override
    protected String generateSpecificModelSettingsCode(ModelType model, 
                                                       Version version) {
        // Models that are not AnomalyDetectionModelType produce an empty string. Each optional
        // setting is emitted only when it is non-null. Example: kernel SVMS_LINEAR yields an
        // INSERT of DBMS_DATA_MINING.SVMS_KERNEL_FUNCTION with value SVMS_LINEAR into the table
        // named by v_build_setting.
        StringBuilder sb = new StringBuilder();
        if (model instanceof AnomalyDetectionModelType) {
            AnomalyDetectionModelType amdt = (AnomalyDetectionModelType) model;

            if (amdt.getAnomalyDetectionAlgo().getSVMSACTIVELEARNING() != null)
                sb.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.SVMS_ACTIVE_LEARNING||''', ''").append(amdt.getAnomalyDetectionAlgo().getSVMSACTIVELEARNING()).append("'')'); \n");

            if (amdt.getAnomalyDetectionAlgo().getSVMSCOMPLEXITYFACTOR() != null)
                sb.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.SVMS_COMPLEXITY_FACTOR||''', ''").append(amdt.getAnomalyDetectionAlgo().getSVMSCOMPLEXITYFACTOR()).append("'')'); \n");

            // Convergence tolerance is the one setting written without a null check.
            sb.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.SVMS_CONV_TOLERANCE||''', ''").append(amdt.getAnomalyDetectionAlgo().getSVMSCONVTOLERANCE()).append("'')'); \n");

            if (amdt.getAnomalyDetectionAlgo().getSVMSKERNELCACHESIZE() != null)
                sb.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.SVMS_KERNEL_CACHE_SIZE||''', ''").append(amdt.getAnomalyDetectionAlgo().getSVMSKERNELCACHESIZE()).append("'')'); \n");

            if (amdt.getAnomalyDetectionAlgo().getSVMSKERNELFUNCTION() != null)
                sb.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.SVMS_KERNEL_FUNCTION||''', ''").append(amdt.getAnomalyDetectionAlgo().getSVMSKERNELFUNCTION()).append("'')'); \n");

            if (amdt.getAnomalyDetectionAlgo().getSVMSOUTLIERRATE() != null)
                sb.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.SVMS_OUTLIER_RATE||''', ''").append(amdt.getAnomalyDetectionAlgo().getSVMSOUTLIERRATE()).append("'')'); \n");

            if (amdt.getAnomalyDetectionAlgo().getSVMSSTDDEV() != null)
                sb.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.SVMS_STD_DEV||''', ''").append(amdt.getAnomalyDetectionAlgo().getSVMSSTDDEV()).append("'')'); \n");


            // The algorithm-name row is always added last and always names support vector
            // machines.
            sb.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.ALGO_NAME||''', '''||DBMS_DATA_MINING.ALGO_SUPPORT_VECTOR_MACHINES||''')'); \n");
        }
        return sb.toString();
    }

    @Override
    protected String getCodeGenerationMiningFunction() {
        // Generated code passes the classification mining function, even though the node reports
        // ANOMALY_DETECTION elsewhere; the algorithm row above selects SVM.
        return "DBMS_DATA_MINING.CLASSIFICATION";
    }
    @Override
    public List<? extends ModelType> getModels() {
        // Returns a new list, so adding to or removing from it leaves the node's data unchanged;
        // it is empty when no Models container is set.
        List<ModelType> models = new ArrayList<ModelType>();
        AnomalyDetectionBuildNodeType.Models buildModels = ((AnomalyDetectionBuildNodeType)getData()).getModels();
        if (buildModels != null) {
            models.addAll(buildModels.getAnomalyDetectionModel());
        }
        return models;
    }


}
