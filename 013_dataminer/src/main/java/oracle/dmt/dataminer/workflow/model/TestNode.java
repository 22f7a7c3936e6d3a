/*
 * Holds the workflow node that scores classification or regression models against a test data
 * source and generates the PL/SQL that computes their test metrics. Connection rules admit one
 * data provider plus model providers whose mining function and target match. validate() reconciles
 * the stored test-model list with the upstream build nodes, trims stale evaluation results and
 * decides whether partitioned results are generated. It pushes every change through the undo
 * filter as named properties, which setProperty and getProperty read and write. generateCode then
 * fills a node template with input-data SQL and appends one block per test model, built by
 * generateClassTestCode or generateRegressTestCode. Two lookup maps cache node names and results:
 * they are filled lazily and cleared whenever the data behind them is replaced.
 */
package oracle.dmt.dataminer.workflow.model;

import java.math.BigInteger;
import java.net.URL;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;

import oracle.dmt.dataminer.server.model.MiningModelSettings;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.server.model.MiningAlgorithms;
import oracle.dmt.dataminer.server.model.Model;
import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.OdmrSDMUndoFilter;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;
import oracle.dmt.dataminer.workflow.codegen.CodeGenLrb;
import oracle.dmt.dataminer.workflow.codegen.CodeTemplate;
import oracle.dmt.dataminer.workflow.codegen.DatabaseObjectType;
import oracle.dmt.dataminer.workflow.codegen.ParameterizedSourceDefinitions;
import oracle.dmt.dataminer.workflow.dialog.tests.TestPreferencesPanel;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.AutoSpecType;
import oracle.dmt.dataminer.workflow.xmlschema.CaseAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.ClassificationResultType;
import oracle.dmt.dataminer.workflow.xmlschema.ClassificationTestSettingsType;
import oracle.dmt.dataminer.workflow.xmlschema.MessageEnumType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAlgorithmType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningFunctionType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningResultType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressionType;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressions;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelType;
import oracle.dmt.dataminer.workflow.xmlschema.RegressionResultType;
import oracle.dmt.dataminer.workflow.xmlschema.TestModelType;
import oracle.dmt.dataminer.workflow.xmlschema.TestNodeType;
import oracle.ide.Context;
import oracle.javatools.util.Version;

/**
 * Node type placed downstream of one data node and one or more model-building nodes; it consumes
 * both data and models, and its metadata object is a TestNodeType reached through getData().
 */
public final class TestNode extends AbstractNode
    implements ModelConsumer, DataConsumer {
  /**
   * Shared logger, named after AbstractBuildNode's class, used to record the exceptions caught in
   * isVersionSupported, generateCaseIdColumn and generateCode.
   */
  private static final Logger theLogger =
    Logger.getLogger(AbstractBuildNode.class.getName());
   
   /**
    * Property keys understood by setProperty and getProperty; the same strings are passed to the
    * undo filter when metadata changes are recorded, so a renamed key must be renamed in both
    * places.
    */
   public static final String TARGET_ATTRIBUTE="TargetAttribute";
   public static final String CASE_ATTRIBUTES="CaseAttributes";
   public static final String TEST_MODELS="TestModels";
   public static final String AUTO_SETTING="AutoSetting";
   /**
    * TEST_RESULTS names the whole Results object, including stored classification and regression
    * results; the GEN_ keys that follow address its individual Boolean generation flags.
    */
   public static final String TEST_RESULTS = "testResults";
   /**
    * In the generated code a null lift, ROC or residuals flag counts as on, so these flags are
    * three-valued: null, true or false.
    */
   public static final String GEN_ACCURACY_METRICS = "genAccuracyMetrics";
   public static final String GEN_CONFUSION_MATRIX = "genConfusionMatrix";
   public static final String GEN_ROC_CURVE = "genROC";
   public static final String GEN_LIFT_AND_PROFIT = "genLiftProfit";
   public static final String GEN_RESIDUALS = "genResiduals";
   /**
    * Key under which the ClassificationTestSettingsType (top N, bottom N or specific target
    * values) is stored and read.
    */
   public static final String TEST_SETTINGS_CHANGED = "testSettingsChanged";
   
   /**
    * Cache from an upstream model node's metadata id to that node's name. getModelNodeName fills
    * it when empty, and validate, parentNodeNameChanged and setProperty(TEST_MODELS) clear it. If
    * no model nodes are connected it stays empty, so every lookup rebuilds it.
    */
   private Map<String, String> _nodesLookupMap = new HashMap<String, String>();
   /**
    * Cache from model id to its evaluation result, holding classification and regression results
    * together; if both kinds carry the same id, the regression entry wins because it is inserted
    * second.
    */
   private Map<String, MiningResultType> _resultLookupMap = new HashMap<String, MiningResultType>();
   /**
    * Private key for per-model test status changes; its value is a SubNodeProperty pairing a model
    * name with a ModelStatusType.
    */
   private static final String MODEL_STATUS = "modelStatus";
    

    /**
     * All setup is delegated to AbstractNode; defaults for a freshly placed node are applied in
     * initNewInstance.
     */
    public TestNode(String name,NodeType type, Context context){
      super(name,type,context);
    }
  
    /**
     * Gives a newly created node its default metadata: the auto-specification mode comes from the
     * user's test preferences, and every sub-object later code dereferences (test models,
     * settings, case attributes, results) is created so that validate and generateCode never see
     * them missing.
     */
    protected void initNewInstance(Context context) { 
      super.initNewInstance(context);
      
      boolean autoSpec = TestPreferencesPanel.TestPreferenceSettings.getInstance().getAutomaticSetting();
      
      TestNodeType testInfo = (TestNodeType)getData();  
        
      TestModelType testModel = new TestModelType();
      testModel.setAutoSpec(autoSpec? AutoSpecType.YES:AutoSpecType.NO);  
      testModel.setArchive("No");
      testInfo.setTestModels(testModel);
      
      ClassificationTestSettingsType classificationTestSettings = new ClassificationTestSettingsType();
      ClassificationTestSettingsType.TopNTargets topNTargets = new ClassificationTestSettingsType.TopNTargets();
      // Default target selection: the 100 most frequent target values. In generateClassTestCode a
      // TopNTargets value ranks target values by count in descending order and keeps rownum <=
      // this number.
      topNTargets.setValue(BigInteger.valueOf(100));
      classificationTestSettings.setTopNTargets(topNTargets);
      
      testInfo.setTestSettings(classificationTestSettings);
      testInfo.setCaseAttributes(new CaseAttributes()); 
      testInfo.setResults(new TestNodeType.Results());
      // Starts INVALID because a new node has neither a data input nor models; validate sets the
      // real state once links exist.
      testInfo.setStatus(NodeStatusType.INVALID);
    }
    
    /**
     * Rebuilds the name cache from the current ModelProvider parents; it is only called by
     * getModelNodeName when the cache is empty.
     */
    private void initModelNodeLookup() {
        
        _nodesLookupMap.clear();
        
        
        List<AbstractNode> parentNodes = findTestModelNodes();
        for (AbstractNode n:parentNodes){
            _nodesLookupMap.put(n.getMetadataId(), n.getData().getName());
        }
         
    }
    
    /**
     * Indexes every stored classification result and then every regression result by model id for
     * getModelResult.
     */
    private void initResultLookup() {
        _resultLookupMap.clear();
        
        TestNodeType testNode = (TestNodeType)getData();
        
        List<ClassificationResultType> classResults = testNode.getResults().getClassificationResult();
        for (ClassificationResultType r:classResults){
            _resultLookupMap.put(r.getModelId(),r);
        }
        List<RegressionResultType> regResults = testNode.getResults().getRegressionResult();
        for (RegressionResultType r:regResults){
            _resultLookupMap.put(r.getModelId(),r);
        }
         
    }
    /**
     * Display name of a new node, taken from the workflow editor's resource bundle.
     */
    @Override
     public String getDefaultName(){
       return WorkflowEditorLrb.get("DEFAULT_TEST_NODE_NAME");
     }
     
     public boolean areNodesCompatible(Node n){
       // Decides whether a model node may join the models already being tested. n is cast to
       // ModelProvider, so callers must pass only model providers, as isAllowedConnectionFrom
       // does. An empty model list accepts anything. Otherwise the node must supply the same
       // mining function and a target with the same name and data type; for example, stored
       // REGRESSION with target AGE NUMBER rejects a CLASSIFICATION node or one whose target is
       // AGE VARCHAR2.
       TestNodeType testNode = (TestNodeType)getData();
       boolean ret = false;
       ModelProvider buildModelNode = (ModelProvider)n;
       
       if (testNode.getTestModels().getModel().size()==0){
         ret= true;
       }else if ( (testNode.getTestModels().getMiningFunction().equals(buildModelNode.getMiningFunctionTypeSupported())) &&
       (testNode.getTargetAttribute().getName().equals(buildModelNode.getTargetAttribute().getName())) &&
       testNode.getTargetAttribute().getDataType().equals(buildModelNode.getTargetAttribute().getDataType())
     ){
         ret = true;
       } else{
         ret = false;
       }
       return ret;
     }
     //allow connection from models to test node as long as the models match in terms of mining function,
     //target N and T, or if the test node has no models yet
     public boolean isAllowedConnectionFrom(Node n){
        // A refusal from the superclass ends the check first. BuildTextNodeRef is tested before
        // the provider checks, so it is refused even if it also implements DataProvider or
        // ModelProvider.
        boolean ret=false;
        boolean ret1 = super.isAllowedConnectionFrom(n);
        if (ret1==false) return ret1;
        if ( n instanceof BuildTextNodeRef) return false;
        if (n instanceof DataProvider){
          // A data provider is refused when any existing parent is already a DataProvider, which
          // keeps the node at one data input.
          List<AbstractNode> parentNodes = findParentNodes();
          for (AbstractNode p:parentNodes){
            if ( p instanceof DataProvider){
                return false;
            }
            
          }
          return ret1;
        }
        else if (n instanceof ModelProvider){
          ModelProvider mnode = (ModelProvider)n;
          // Only classification and regression providers are considered; any other mining
          // function, and any node that provides neither data nor models, is refused.
          if ( mnode.getMiningFunctionTypeSupported().equals(MiningFunctionType.CLASSIFICATION)  || mnode.getMiningFunctionTypeSupported().equals(MiningFunctionType.REGRESSION) ) {
              ret = areNodesCompatible(n);
              //if there is already an parent build node, N and T need to match
          } else {
            ret = false;
          }
        }else {
          ret =false;
        }
        return ret;
     }
     public void refactorModelReferences(Node buildNode,Map<String,RefModelType> updatedModelsMap, boolean refactorChildren){
        // Renames test-model entries after their build models were renamed. updatedModelsMap is
        // keyed by the old model name; each matching entry takes the new name and model id, and
        // its test status is reset to READY because earlier results belong to the old model.
        OdmrSDMUndoFilter sdmUndoFilter = (OdmrSDMUndoFilter)getUndoFilter();
        TestNodeType testNode = (TestNodeType)getData();
        // The edits are made on a copy, held in the variable named oldValue, so the live metadata
        // changes only when the undo filter applies TEST_MODELS, which also makes the rename
        // undoable.
        TestModelType oldValue = (TestModelType)(MetaDataHelper.copyMetadataObject(testNode.getTestModels()));
        List<TestModelType.Model> models = oldValue.getModel();
        for(TestModelType.Model model:models){
            if (updatedModelsMap.containsKey(model.getName()) ){
              RefModelType refModel = updatedModelsMap.get(model.getName());
              model.setName(refModel.getName());
              model.setModelId(refModel.getModelId());
              model.setTestStatus(ModelStatusType.READY);
            }
        } 
        sdmUndoFilter.prepareUndo(this, getContext(), TestNode.TEST_MODELS, oldValue);
           
     }
    
    
    /*
    Refactor rename of attributes
    
    */
    public void refactorAttributes(Node n,Map<String,AttributeType> updatedAttrMap){
        // Propagates attribute renames or type changes from upstream into the stored case-id and
        // target attributes. updatedAttrMap is keyed by the old attribute name. Only entries whose
        // name or data type differ produce a change, and each change is a fresh copy of the old
        // attribute carrying the new name and type.
        boolean updateNeeded = false;
        Map<String,AttributeType> refactoredAttrNames = new HashMap<String,AttributeType>();
    
        TestNodeType testNode = (TestNodeType)getData();
        AttributeType oldCaseAttrRef = null;
        AttributeType oldTargetRef = null;
        AttributeType newCaseAttr = null;
        AttributeType newTargetAttr = null;
        String  name=null;
        // Only the first case attribute is examined; setProperty(CASE_ATTRIBUTES) keeps the list
        // at one element.
        if (!testNode.getCaseAttributes().getAttribute().isEmpty()){
            oldCaseAttrRef = (AttributeType)testNode.getCaseAttributes().getAttribute().get(0);
            AttributeType newAttr = updatedAttrMap.get(oldCaseAttrRef.getName());
            if (newAttr != null){
                // Example: stored CUST_ID NUMBER with a map entry CUST_ID -> CUSTOMER_ID NUMBER
                // differs by name, so a copy named CUSTOMER_ID is recorded under the key CUST_ID.
                if( (!oldCaseAttrRef.getName().equals(newAttr.getName())) ||
                    (!oldCaseAttrRef.getDataType().equals(newAttr.getDataType()))
                  ) { 
                   name = oldCaseAttrRef.getName();
                   updateNeeded=true;
                   newCaseAttr = (AttributeType)MetaDataHelper.copyMetadataObject(oldCaseAttrRef);
                   newCaseAttr.setName(newAttr.getName());
                   newCaseAttr.setDataType(newAttr.getDataType());
                   refactoredAttrNames.put(name, newCaseAttr);
                } //end if attr different
                
            }
        }
        if (testNode.getTargetAttribute() != null){
            oldTargetRef = testNode.getTargetAttribute();
            AttributeType newAttr = updatedAttrMap.get(oldTargetRef.getName());   
            if(newAttr!= null){
                if((!oldTargetRef.getName().equals(newAttr.getName())) ||
                    (!oldTargetRef.getDataType().equals(newAttr.getDataType())) ){
                   // The target goes through the same comparison; if case id and target share an
                   // old name, the target's copy replaces the case id's copy in
                   // refactoredAttrNames.
                   name = oldTargetRef.getName();
                   updateNeeded=true;
                   newTargetAttr = (AttributeType)MetaDataHelper.copyMetadataObject(oldTargetRef);
                   newTargetAttr.setName(newAttr.getName());
                   newTargetAttr.setDataType(newAttr.getDataType());
                   refactoredAttrNames.put(name, newTargetAttr);
                } //end if attr different
            }
        }
        

        // Nothing is pushed to the undo filter and no child is touched unless at least one
        // attribute really changed.
        if (updateNeeded){
           OdmrSDMUndoFilter sdmUndoFilter = (OdmrSDMUndoFilter)getUndoFilter();
           if (newCaseAttr !=null) 
             sdmUndoFilter.prepareUndo(this, getContext(), TestNode.CASE_ATTRIBUTES, newCaseAttr);
           if (newTargetAttr !=null) 
             sdmUndoFilter.prepareUndo(this, getContext(), TestNode.TARGET_ATTRIBUTE, newTargetAttr);
           
           // Children receive the old-name-to-new-attribute map so they can apply the same renames
           // downstream.
           refactorChildrenAttributes(this, refactoredAttrNames);
 
        }
    
    }
    /**
     * A test node takes several inputs at once: one data node plus any number of model nodes.
     */
    @Override
    public boolean allowMoreThanOneInputNode() {
        return true;
    }
    public void refactor(Node n, boolean refactorChildren){
    
      // only refactor once all incoming links have triggered a refactor
      refactorInvokeCount++;
      OdmrSDMUndoFilter sdmUndoFilter = (OdmrSDMUndoFilter)getUndoFilter();
      List<GeneralLink> links = new ArrayList<GeneralLink>();
        if(n != null) {
          links = n.getModel().findLinksToNode(this);
        }
      if(refactorInvokeCount == links.size() || links.size() == 0) {
        TestNodeType testNode = (TestNodeType)getData();
        
        // The new Results copies only the five generation flags, so pushing it under TEST_RESULTS
        // discards every stored classification and regression result, since they describe models
        // that may have changed.
        TestNodeType.Results results = new TestNodeType.Results();
        results.setGenAccuracyMetrics(testNode.getResults().isGenAccuracyMetrics());
        results.setGenConfusionMatrix(testNode.getResults().isGenConfusionMatrix());
        results.setGenLift(testNode.getResults().isGenLift());
        results.setGenROC(testNode.getResults().isGenROC());
        results.setGenResiduals(testNode.getResults().isGenResiduals());
        sdmUndoFilter.prepareUndo(this, getContext(), TestNode.TEST_RESULTS, results);
        
        // Runs before validate so models left at COMPLETE are set back to READY first.
        setNodeReady();
         
        // validate(false) reconciles the model list before the loop below asks each child to
        // refactor, so children see the updated metadata.
        validate(false);
        List<AbstractNode> requiredChildren = findChildNodes();
        for (AbstractNode c:requiredChildren){
           c.refactor(this, refactorChildren);
        }
      }
    }
     
    /**
     * Only the cached node names depend on a parent's name, so clearing the cache is enough; the
     * next getModelNodeName rebuilds it.
     */
    public void parentNodeNameChanged(Node  parent, String oldParentName) {
     _nodesLookupMap.clear();
    }
     
    /**
     * Reconciles the stored test models with the connected build nodes, prunes evaluation results
     * and recomputes the partition flag. Every change is collected as a ComplexProperty holding
     * new and old data and is applied in one undo-filter call. The result is the superclass
     * verdict, further lowered by invalid models and by validateNode, and it becomes the node
     * state.
     */
    public boolean validate(boolean canModifyChildren) {
    
      boolean ret = super.validate(canModifyChildren);
      _nodesLookupMap.clear();
    
      TestNodeType testNode = (TestNodeType)getData();
      // In auto mode the model list is rebuilt from upstream on every call; otherwise the user's
      // own list is only corrected.
      boolean isAutoModePreferred = AutoSpecType.YES.equals(testNode.getTestModels().getAutoSpec());
      boolean isInValidModelReported = false;
      boolean isUpdated = false;
      // All edits go to this copy; testNode.getTestModels() remains the old data recorded for
      // undo.
      TestModelType updatedTestModelValue = (TestModelType)MetaDataHelper.copyMetadataObject(testNode.getTestModels());
        
      AttributeType newTargetAttr = null;
      boolean isTargetAttributeUpdated = false;
      
      // First pass, in both modes: entries are matched to upstream models by model id and take
      // over the upstream name if it changed. Example: upstream model id M7 renamed from DT_1 to
      // MY_DT renames the test entry with id M7 and marks an update.
      List<AbstractNode> parents = findTestModelNodes();
      for (AbstractNode parent:parents){
        ModelProvider upstreamModelNode =  (ModelProvider)parent;
        List<RefModelType> upstreamModels = upstreamModelNode.getOutputModels();
        for (RefModelType upstreamModelRef:upstreamModels){
          List<TestModelType.Model> testModels = updatedTestModelValue.getModel();
          for (TestModelType.Model testModel:testModels){
            String currentTestModelRef = testModel.getModelId();
            // Entries whose model id was cleared, which are invalid entries, are skipped by the
            // null check.
            if ( (currentTestModelRef != null) && upstreamModelRef.getModelId().equals(currentTestModelRef) ){
              if (testModel.getName().compareTo(upstreamModelRef.getName()) != 0) {
                testModel.setName(upstreamModelRef.getName());
                isUpdated = true;
              }     
            }
          }
        }
      }
        
      if (isAutoModePreferred){
        // The list and its mining function are reset, so mode1Func is null until the first output
        // model below sets it.
        updatedTestModelValue.getModel().clear();
        updatedTestModelValue.setMiningFunction(null);
        MiningFunctionType mode1Func = updatedTestModelValue.getMiningFunction();
        
        Iterator<AbstractNode> itt = parents.iterator();
        while (itt.hasNext() ){
          ModelProvider parentNode = (ModelProvider)itt.next();
          // The reference target is taken from the first parent, even if that parent offers no
          // output models.
          if (newTargetAttr == null){
            newTargetAttr = parentNode.getTargetAttribute();
          }
          List<RefModelType> modelRefs = parentNode.getOutputModels();
          Iterator<RefModelType> itr = modelRefs.iterator();
          while (itr.hasNext()){
            RefModelType refModel = itr.next();
            // Only models flagged for output are tested. The first one fixes the mining function,
            // and later models are kept only if they share it and their node's target matches the
            // reference by name and data type. Example: a first parent with classification on
            // AFFINITY_CARD NUMBER causes a regression model, or one targeting AGE, to be skipped.
            if (refModel.isUseForOutput() ){
              if (mode1Func==null) {
                updatedTestModelValue.setMiningFunction(refModel.getMiningFunction());
                mode1Func = updatedTestModelValue.getMiningFunction();
              }
              if (mode1Func.equals(refModel.getMiningFunction()) &&
                  newTargetAttr.getName().equals(parentNode.getTargetAttribute().getName()) &&
                  newTargetAttr.getDataType().equals(parentNode.getTargetAttribute().getDataType())
              ) {
                TestModelType.Model newTestModel = new TestModelType.Model();
                // add / remove partitioned attribute expressions
                List<PartitionExpressionType> partitionExprsTypeList = parentNode.getPartitionAttributes(refModel);
                // Partition expressions are attached only when the build node reports some, and
                // setPartitionExpressions further requires the first one to name an attribute.
                if ((partitionExprsTypeList != null) && (partitionExprsTypeList.size() > 0)) {
                  PartitionExpressions pe = new PartitionExpressions();
                  pe.getPartitionExpression().addAll(partitionExprsTypeList);
                  TestNode.setPartitionExpressions(newTestModel, pe);
                }
                newTestModel.setMiningAlgorithm(refModel.getMiningAlgorithm());
                newTestModel.setMiningFunction(refModel.getMiningFunction());
                newTestModel.setModelId(refModel.getModelId());
                newTestModel.setName(refModel.getName());
                newTestModel.setNodeId(refModel.getNodeId());
                newTestModel.setSchema(refModel.getSchema());
                newTestModel.setStatus(refModel.getStatus());
                newTestModel.setTestStatus(ModelStatusType.READY);
                newTestModel.setUseForOutput(refModel.isUseForOutput());
                // in auto mode will always propagate incoming models which must have been built
                newTestModel.setIsModelBuilt(refModel.isIsModelBuilt());
                // Each copied entry starts with test status READY, so auto mode discards any
                // earlier completion state of the models it lists.
                updatedTestModelValue.getModel().add(newTestModel);
              }//end if mode 1 func matches
            }//end if is output model
    
          }//end while for each model 
        }//end while
        
        // Auto mode always counts as an update: TEST_MODELS and TARGET_ATTRIBUTE are both pushed
        // and children are validated even if nothing differs.
        isUpdated=true;
        canModifyChildren=true;
        isTargetAttributeUpdated = true;
        
      }else{
          //check parent models, remove old models from test object that are not present in parent (and add
          //it to the new list, otherwise new list)
          List<AbstractNode> existingTestModels = findTestModelNodes();
          // Manual mode, first map: every connected model node by metadata id.
          HashMap<String,AbstractNode> existingTestModelNodesMap = new HashMap<String,AbstractNode>();
          HashMap<String,RefModelType> existingTestModelsMap = new HashMap<String,RefModelType>();
          for (AbstractNode m:existingTestModels){
            ModelProvider mp = (ModelProvider)m;
            AttributeType targetAttr = mp.getTargetAttribute();
            existingTestModelNodesMap.put(m.getMetadataId(),m);
            List<RefModelType> modelRefs = mp.getOutputModels();
            for (RefModelType modelRef:modelRefs){
              if (modelRef.isUseForOutput()){
                // Second map, keyed nodeId.schema.name.algorithm.targetName.targetType for each
                // output model, so a stored entry still matches only if none of these parts
                // changed.
                existingTestModelsMap.put(m.getMetadataId()+"."+modelRef.getSchema()+"."+modelRef.getName()+"."+modelRef.getMiningAlgorithm()+"."+
                targetAttr.getName()+"."+targetAttr.getDataType(),modelRef);
              }
            }
          }
          List<TestModelType.Model> oldTestModels = new ArrayList<TestModelType.Model>();
          // In manual mode the node's own stored target is the reference used when building lookup
          // keys for its entries.
          newTargetAttr = testNode.getTargetAttribute();
          List<TestModelType.Model> existedInTestModels = updatedTestModelValue.getModel();
          for (TestModelType.Model model:existedInTestModels){
            // Only VALID entries are checked here; INVALID entries are handled by the rematch loop
            // further down.
            if (model.getStatus()== RefModelStatusType.VALID) {
                 
                 RefModelType existingRefModel = existingTestModelsMap.get(model.getNodeId()+"."+model.getSchema()+"."+model.getName()+"."+model.getMiningAlgorithm()+"."+
                     newTargetAttr.getName()+"."+newTargetAttr.getDataType());
                  
                 // A VALID entry with no matching upstream model falls into one of two cases. If
                 // its node is still connected, the model was dropped from output or changed, so
                 // the entry is removed. If the node is gone, the entry is kept but marked INVALID
                 // with its node and model ids cleared, which makes the node invalid.
                 if (existingRefModel == null){
                     //models are not there any more, put them in array (for removal)
                     if (existingTestModelNodesMap.get(model.getNodeId()) != null){
                       oldTestModels.add(model);
                       isUpdated = true;
                       canModifyChildren=true;
                     }else{
                       model.setStatus(RefModelStatusType.INVALID);
                       model.setNodeId(null);
                       model.setModelId(null);
                          // Many vanished models produce one TEST_INVAL_MODEL warning per validate
                          // call.
                          if (!isInValidModelReported){
                         addMessage("TEST_INVAL_MODEL", MessageEnumType.WARNING);
                         isInValidModelReported = true;
                          }                      
                          ret = false;
                       isUpdated = true;
                     }
                 }//end if
            }
          }//end for each review mode
          // Entries are removed after the loop, since removing while iterating the same list would
          // fail. If the list ends up empty, the mining function and target are cleared so any
          // compatible model may connect again.
          if (oldTestModels.size() >0 ) {
             updatedTestModelValue.getModel().removeAll(oldTestModels);
             if (updatedTestModelValue.getModel().size() == 0) {
                updatedTestModelValue.setMiningFunction(null);
                newTargetAttr=null;
                isUpdated = true;
                isTargetAttributeUpdated = true;
             }
          }
          //include new ones
          for (TestModelType.Model existing:existedInTestModels){
             // Every node still referenced by an entry is removed from the node map, so whatever
             // remains is a newly connected model node; INVALID entries have null node ids and
             // remove nothing.
             String nodeId = existing.getNodeId();
             if (nodeId != null && existingTestModelNodesMap.get(nodeId)!=null){
               existingTestModelNodesMap.remove(nodeId);
             }
          }
          // Output models of the new nodes are keyed without the node id
          // (schema.name.algorithm.targetName.targetType), so INVALID entries whose node id was
          // cleared can be matched again. Output models of new nodes are not appended to the list
          // here.
          if ( existingTestModelNodesMap.size()>0) {
            //new models, add to referencable models
             
            existingTestModelsMap.clear();
            for (AbstractNode node:existingTestModelNodesMap.values()){
              ModelProvider mp = (ModelProvider)node;
              AttributeType targetAttr = mp.getTargetAttribute();
              List<RefModelType> modelRefs = mp.getOutputModels();
              for (RefModelType modelRef:modelRefs){
                if (modelRef.isUseForOutput()){
                  existingTestModelsMap.put(modelRef.getSchema()+"."+modelRef.getName()+"."+modelRef.getMiningAlgorithm()+"."+
                  targetAttr.getName()+"."+targetAttr.getDataType(),modelRef);
                }
              }
            }
            //look through review to see which is invalid and can be matched back
            for (TestModelType.Model model:existedInTestModels){
              // Rematching needs a target for the key; after every entry has been removed the
              // target is null and nothing is rematched. Example: deleting a build node and
              // connecting another that outputs DMUSER.DT_1 with the same algorithm and target
              // revalidates the entry with the new node and model ids.
              if ( (model.getStatus() == RefModelStatusType.INVALID) && (newTargetAttr != null)){
                 RefModelType existingRefModel =  existingTestModelsMap.get(model.getSchema()+"."+model.getName()+"."+model.getMiningAlgorithm()+"."+
                         newTargetAttr.getName()+"."+newTargetAttr.getDataType());
                 if (existingRefModel != null){
                     model.setStatus(RefModelStatusType.VALID);
                     model.setNodeId(existingRefModel.getNodeId());
                     model.setModelId(existingRefModel.getModelId());
                          isUpdated = true;
                 }
                      
              }
            }//end for each review model
          }//end if new models        
      }//end else 
      
      //compare eval results in current test node metadata, if we may remove the model, keep the eval data
      TestNodeType.Results updatedResults = new TestNodeType.Results();
      
      // The rebuilt Results keeps the generation flags as they are and copies in only the results
      // of models still in the updated list.
      updatedResults.setGenAccuracyMetrics(testNode.getResults().isGenAccuracyMetrics());
      updatedResults.setGenConfusionMatrix(testNode.getResults().isGenConfusionMatrix());
      updatedResults.setGenLift(testNode.getResults().isGenLift());
      updatedResults.setGenROC(testNode.getResults().isGenROC());
      updatedResults.setGenResiduals(testNode.getResults().isGenResiduals());
      
      boolean evaluationResultsChanged = false;
      // Entries with a null model id, which are the invalid ones, keep no results.
      for (TestModelType.Model model:updatedTestModelValue.getModel()){
        if (model.getModelId() != null){
          List<ClassificationResultType> classResults = testNode.getResults().getClassificationResult();
          for (ClassificationResultType r:classResults){
            if (r.getModelId().equals(model.getModelId())){
              updatedResults.getClassificationResult().add(r);
            }
          }
          List<RegressionResultType> regResults = testNode.getResults().getRegressionResult();
          for (RegressionResultType r:regResults){
            if (r.getModelId().equals(model.getModelId())){
              updatedResults.getRegressionResult().add(r);
            }
          }
        }
      }
      // A change is detected by comparing counts; this works because the rebuilt lists only ever
      // drop results, never add or swap them.
      evaluationResultsChanged = (updatedResults.getClassificationResult().size()  != testNode.getResults().getClassificationResult().size());
      evaluationResultsChanged = evaluationResultsChanged ||(updatedResults.getRegressionResult().size()  != testNode.getResults().getRegressionResult().size());
      
      //generate partitions only if a model is partitioned and all partitioned models share the same partition attributes
      boolean partitionedStatus = updatedTestModelValue.isGeneratePartitions();
      // Partitioned output is considered only when at least one model has a non-blank first
      // partition attribute name.
      boolean partitionedAttr = false;
      for (TestModelType.Model model: updatedTestModelValue.getModel()) {
           if (model.getPartitionExpressions() != null 
                   && !model.getPartitionExpressions().getPartitionExpression().isEmpty()
                   && null != model.getPartitionExpressions().getPartitionExpression().get(0) 
                   && null != model.getPartitionExpressions().getPartitionExpression().get(0).getPartitionAttribute()  
                   && !model.getPartitionExpressions().getPartitionExpression().get(0).getPartitionAttribute().getName().trim().isEmpty()) {
               partitionedAttr = true;
               break;
           }
      }
      // The stored flag is overwritten, so it ends true only when some model is partitioned and
      // matchModelPartitions finds that every partitioned model shares the same attribute
      // signature.
      partitionedStatus = false;
      if (partitionedAttr) {
           partitionedStatus = matchModelPartitions(updatedTestModelValue, updatedTestModelValue.getModel());
      }
      // An update is flagged only when the computed value differs from the stored one.
      if (partitionedStatus != updatedTestModelValue.isGeneratePartitions()) {
          updatedTestModelValue.setGeneratePartitions(partitionedStatus);
          isUpdated = true;
      }

      List<ComplexProperty> properties = new ArrayList<ComplexProperty>();
      OdmrSDMUndoFilter sdmUndoFilter = (OdmrSDMUndoFilter)getUndoFilter();
      // In manual mode newTargetAttr may be null after all entries were removed, and pushing it
      // clears the stored target.
      if (isTargetAttributeUpdated){
        ComplexProperty p =new ComplexProperty(TestNode.TARGET_ATTRIBUTE, newTargetAttr);
        p.setOldData(testNode.getTargetAttribute());
        properties.add(p);
      }
      
      if (isUpdated){
         ComplexProperty p =new ComplexProperty(TestNode.TEST_MODELS,updatedTestModelValue);
         p.setOldData(testNode.getTestModels());
         properties.add(p);
      }
      // The new Results replaces the old one only when results were actually dropped, which also
      // clears the result cache through setProperty.
      if (evaluationResultsChanged) {
        ComplexProperty complexProperty = new ComplexProperty(TestNode.TEST_RESULTS, updatedResults);
        complexProperty.setOldData(testNode.getResults());
        properties.add(complexProperty);
      }
      // All collected changes go to the undo filter as one list, so target, models and results
      // change together and are undone together; an empty list is still passed.
      sdmUndoFilter.prepareUndoComplexPropertyList(this, getContext(), properties);

      // validateNode runs only if nothing failed so far, so its warnings do not pile onto an
      // already failed validation.
      if (ret) ret = validateNode();
      
     
      setState(ret);
      
      // Child validation runs when the caller allowed it, or when this call changed the model list
      // in a way children must see.
      if (canModifyChildren)
        validateChildren();
        
      return ret;
    }
    
   /**
    * Sets the partition expressions on the model only if the first expression
    * has a named partition attribute.
    */
    public static void setPartitionExpressions(final TestModelType.Model mm, final PartitionExpressions pes) {
        // Only the first expression is inspected. Example: if its attribute name is only spaces,
        // the expressions are not set and the model keeps whatever it had.
        if (!pes.getPartitionExpression().isEmpty() 
                && null != pes.getPartitionExpression().get(0) 
                && null != pes.getPartitionExpression().get(0).getPartitionAttribute()  
                && !pes.getPartitionExpression().get(0).getPartitionAttribute().getName().trim().isEmpty()) {
            mm.setPartitionExpressions(pes);
        }
    }
    public boolean validateNode(){
        // Checks that need the live graph: a data parent, at least one test model, and a target on
        // every model parent. Every check that fails adds its own warning, except the target
        // check, which stops at the first parent without a target so at most one TEST_NO_TARGET is
        // added.
        boolean ret = true;
        
        TestNodeType testNode = (TestNodeType)getData();
        
        AbstractDataNode parent = findTestDataNode();
        if (parent==null) {
          addMessage("TEST_NO_DATA", MessageEnumType.WARNING);
          ret = false;
        }      
        
        if (testNode.getTestModels().getModel().size()==0){
           addMessage("TEST_NO_MODEL", MessageEnumType.WARNING);
           ret = false;
        }
        List<AbstractNode> requiredkParents = findTestModelNodes();
        
        for (AbstractNode n:requiredkParents){
          ModelProvider modelNode= (ModelProvider)n;
          AttributeType targetAttr = modelNode.getTargetAttribute();
          if (targetAttr == null){
            addMessage("TEST_NO_TARGET", MessageEnumType.WARNING);
            ret = false;
            break;
          }
        } 
        return ret;
        
    }
    public void handleNewConnectionFrom(Node n) {
       // Adding or removing a link can change which models are valid, so the node validates with
       // child validation allowed.
       super.handleNewConnectionFrom(n);
       validate(true);
    }
    
    public void handleRemoveConnectionFrom(Node n) {
       super.handleRemoveConnectionFrom(n);
       validate(true);
    }
    public void setProperty(String name, Object value){
        // Applies a named property value to the metadata; these are the names the undo filter is
        // given, so undo and redo pass through here. Names not handled here go to the superclass.
        TestNodeType testNode = (TestNodeType)getData();

        if (name.equals(this.TARGET_ATTRIBUTE)){
            testNode.setTargetAttribute((AttributeType)value);
        } else if (name.equals(this.CASE_ATTRIBUTES)){
            // The case id is a single attribute: the list is cleared first, so it never holds more
            // than one.
            AttributeType caseAttr = (AttributeType)value;
            testNode.getCaseAttributes().getAttribute().clear();
            testNode.getCaseAttributes().getAttribute().add(caseAttr);
        } else if (name.equals(this.TEST_MODELS)){
            testNode.setTestModels((TestModelType)value);
            // New test models can mean new node ids, so the node-name cache is cleared.
            _nodesLookupMap.clear();
        } else if (name.equals(this.AUTO_SETTING)){
            testNode.getTestModels().setAutoSpec((AutoSpecType)value);
        } else if(name.equals(MODEL_STATUS)) {
            // Per-model status changes carry a SubNodeProperty and are applied by setModelStatus.
            setModelStatus(value);
        } else if (name.equals(this.TEST_RESULTS)){
            testNode.setResults((TestNodeType.Results)value);
            // Replacing the results invalidates the model-id cache.
            _resultLookupMap.clear();
        } else if (name.equals(this.GEN_ACCURACY_METRICS)){
            Boolean newValue = (Boolean)value;
            TestNodeType.Results r = testNode.getResults();
            // A null value is always written, which clears the flag; a non-null value is written
            // only when it differs from the current one.
            if ((newValue == null) || !newValue.equals(r.isGenAccuracyMetrics())) {
              r.setGenAccuracyMetrics(newValue);
            }
        } else if (name.equals(this.GEN_CONFUSION_MATRIX)){
            Boolean newValue = (Boolean)value;
            TestNodeType.Results r = testNode.getResults();
            if ((newValue == null) || !newValue.equals(r.isGenConfusionMatrix())) {
              r.setGenConfusionMatrix(newValue);
            }
        } else if (name.equals(this.GEN_ROC_CURVE)){
            Boolean newValue = (Boolean)value;
            TestNodeType.Results r = testNode.getResults();
            if ((newValue == null) || !newValue.equals(r.isGenROC())) {
              r.setGenROC(newValue);
            }
        } else if (name.equals(this.GEN_LIFT_AND_PROFIT)){
            Boolean newValue = (Boolean)value;
            TestNodeType.Results r = testNode.getResults();
            if ((newValue == null) || !newValue.equals(r.isGenLift())) {
              r.setGenLift(newValue);
            }
        } else if (name.equals(this.GEN_RESIDUALS)){
            Boolean newValue = (Boolean)value;
            TestNodeType.Results r = testNode.getResults();
            if ((newValue == null) || !newValue.equals(r.isGenResiduals())) {
              r.setGenResiduals(newValue);
            }
        } else if(name.equals(TEST_SETTINGS_CHANGED)) {
          // Values that are null or of another type are ignored without error.
          if (value == null || !(value instanceof ClassificationTestSettingsType)) return;
            ClassificationTestSettingsType newValue = (ClassificationTestSettingsType)value;
            testNode.setTestSettings(newValue);
        } else{
            super.setProperty(name,value);
        }

    }
    public Object getProperty(ComplexProperty property) {
        // Per-model status has no single current value, so for MODEL_STATUS the stored old data is
        // returned; AUTO_SETTING is read directly and all other names go through
        // getProperty(String).
        if (property.getPropertyName().equals(MODEL_STATUS)) {
          return property.getOldData();
        }else if (property.getPropertyName().equals(this.AUTO_SETTING)){
          return ((TestNodeType)getData()).getTestModels().getAutoSpec();
        }else 
          return getProperty(property.getPropertyName());
    }
    /**
     * Reads the current value for a property name, mirroring setProperty. Unknown names go to the
     * superclass.
     */
    @Override
    public Object getProperty(String name){
        Object value=null;
        TestNodeType testNode = (TestNodeType)getData();

        if (name.equals(this.TARGET_ATTRIBUTE)){
            value = testNode.getTargetAttribute();
        } else if (name.equals(this.CASE_ATTRIBUTES)){
            // With no case attribute stored, the value is null, meaning no case id was chosen.
            if(testNode.getCaseAttributes().getAttribute().size() > 0) {
              value = testNode.getCaseAttributes().getAttribute().get(0);
            }
        } else if (name.equals(this.TEST_MODELS)){
            value = testNode.getTestModels();
        } else if (name.equals(this.AUTO_SETTING)){
            value = testNode.getTestModels().getAutoSpec();
        } else if (name.equals(this.TEST_RESULTS)){
            value = testNode.getResults();
        } else if (name.equals(GEN_ACCURACY_METRICS)){
            value = testNode.getResults().isGenAccuracyMetrics();
        } else if (name.equals(GEN_CONFUSION_MATRIX)){
            value = testNode.getResults().isGenConfusionMatrix();
        } else if (name.equals(GEN_ROC_CURVE)){
            value = testNode.getResults().isGenROC();
        } else if (name.equals(GEN_LIFT_AND_PROFIT)){
            value = testNode.getResults().isGenLift();
        } else if (name.equals(GEN_RESIDUALS)){
            value = testNode.getResults().isGenResiduals();
        } else if( name.equals(TEST_SETTINGS_CHANGED)) {
          value = testNode.getTestSettings();
      } else{
            value = super.getProperty(name);
        }
        return value;
        
    }   
     /**
      * The icon path is a resource-bundle value resolved through this class's loader; a missing
      * resource gives null.
      */
     @Override
    public URL getNodeIcon(){
       return getClass().getClassLoader().getResource(WorkflowEditorLrb.get("WORKFLOW_TEST_ICON"));
    }
    public Icon getExplorerIcon(){
      return UIResourceHelper.getImageIcon(this.getClass(), WorkflowEditorLrb.get("PALETTE_TEST_ICON"));
    }  
    
    public  AbstractDataNode findTestDataNode(){
      // Returns the first parent that is a DataProvider, cast to AbstractDataNode, or null when no
      // data is connected. validateNode and generateCode rely on this node.
      List<AbstractNode> parents = findParentNodes();
      AbstractDataNode testDataNode = null;
      
      for (AbstractNode parent:parents){
         if (parent instanceof DataProvider){
           testDataNode=(AbstractDataNode)parent;
           break;
         }
      }
      return testDataNode;
    }
    public List<AttributeType> findCaseIds(){
      // Candidate case-id columns: every attribute of every data-provider parent, in parent order
      // and without filtering or de-duplication.
      List<AttributeType> ret = new ArrayList<AttributeType> ();
      List<AbstractNode> parents = findParentNodes();
      
      for (AbstractNode parent:parents){
         if (parent instanceof DataProvider){
          DataProvider dataNode=(DataProvider)parent;
          List<AttributeType> lst = dataNode.getAttributes().getAttribute();
          for(AttributeType a:lst){
            ret.add(a);
          }
         }
      }
      return ret;
    }
    public String getModelNodeName(String metadatId){
        // Fills the cache on first use; returns null for an id that is not a connected model node.
        if (_nodesLookupMap.size()==0){
            initModelNodeLookup();
        }
        return _nodesLookupMap.get(metadatId);
    }
     
    public MiningResultType getModelResult(String modelId){
        // Filled on first use when empty; cleared when the results are replaced.
        if (_resultLookupMap.size()==0){
            initResultLookup();
        }
        return _resultLookupMap.get(modelId);
    } 
     
    /**
     * Returns parents that provide models, in the order findParentNodes gives, which is also the
     * order validate uses for the first-parent target in auto mode.
     */
    public List<AbstractNode> findTestModelNodes(){
         List<AbstractNode> nodes = new ArrayList<AbstractNode>();
         List<AbstractNode> parents = findParentNodes();
         for (AbstractNode parent:parents){
            if (parent instanceof ModelProvider){
              nodes.add(parent);
            }
         }
         return nodes;
    }
     
    public static void removeModel( TestModelType testModelRef, List<TestModelType.Model> models){
        // Removes the given entries, compared with Model's equals; once the list is empty its
        // mining function is cleared. An empty argument changes nothing.
        if (models.size() >0) {
          testModelRef.getModel().removeAll(models);
          if (testModelRef.getModel().size() == 0)
             testModelRef.setMiningFunction(null);
        }
    }
     
    public static boolean addModels2( TestModelType testModelRef, List<TestModelType.Model> models){
        
        boolean ret = true;
        
        if (models.size() >0) {
          if (testModelRef.getModel().size() == 0) {
             testModelRef.setMiningFunction(models.get(0).getMiningFunction());
          }
          Map<String,Boolean> existingModels = new HashMap<String,Boolean>();// There might be a case where 2 different input builds will have same model names.
          for (TestModelType.Model existingModel:testModelRef.getModel()){
                  existingModels.put(existingModel.getSchema()+"."+existingModel.getName(), true);
          }
          for (TestModelType.Model newModel:models){
            if (existingModels.get(newModel.getSchema()+"."+newModel.getName())!=null) {
              newModel.setStatus(RefModelStatusType.INVALID);
              ret = false;
            }
            testModelRef.getModel().add(newModel);
          }
        }
       
        return ret;
    }
    public static boolean doesModelExist(TestModelType testModelRef, RefModelType model){
        // True if any stored entry has the same schema and name as the given model; algorithm and
        // target are not compared.
        boolean ret=false;
        for (TestModelType.Model existingModel:testModelRef.getModel()){
            if ((existingModel.getSchema()+"."+existingModel.getName()).equals(model.getSchema()+"."+model.getName())){
              ret = true;
              break;
            }
        }
        return ret;
    }
       
    public static boolean matchModelPartitions(final TestModelType testModelRef, 
            final List<TestModelType.Model> models){
        // Builds one signature per model from its partition expressions, such as
        // REGION.VARCHAR2|AGE.NUMBER, and returns false at the first signature that differs from
        // the reference. The reference is the first non-empty signature. Models with null
        // expressions are skipped. An empty expression list gives an empty signature that is
        // skipped before a reference exists and counts as a mismatch after one exists. An empty
        // model list returns true.
        boolean ret = true;
        if (models.size()>0) {
          StringBuffer partitionAttrs = new StringBuffer();
          for (TestModelType.Model m:models){
            if (m.getPartitionExpressions() != null) {
                StringBuffer curPartitionAttrs = new StringBuffer();
                List<PartitionExpressionType> partitionExprsTypeList = 
                    m.getPartitionExpressions().getPartitionExpression();
                for (PartitionExpressionType partitionExprsType : partitionExprsTypeList) {
                    if (curPartitionAttrs.length() > 0) {
                        curPartitionAttrs.append("|");
                    }
                    curPartitionAttrs.append(partitionExprsType.getPartitionAttribute().getName() + 
                            "." + partitionExprsType.getPartitionAttribute().getDataType());
                }
                if (partitionAttrs.length() == 0) {
                    partitionAttrs.append(curPartitionAttrs);
                } else if (!partitionAttrs.toString().equals(curPartitionAttrs.toString())) {
                    ret = false;
                    break;
                }
            }
          }
        }
       
        return ret;
    }
    private void setModelStatus(Object value) {
     // Finds the test model whose name equals the SubNodeProperty id and sets its test status to
     // the carried value; only the first match changes, and an unknown name changes nothing.
     SubNodeProperty mp = (SubNodeProperty)value;
     TestNodeType dpNode = (TestNodeType)getData();
     for (TestModelType.Model m:dpNode.getTestModels().getModel()) {
        if (mp.getId().equals(m.getName())) {
        m.setTestStatus((ModelStatusType)mp.getValue());
        break;
        }
     }    
    }
     
    public void setNodeReady() {
      // Each test model whose status is COMPLETE is reset to READY through its own undo entry,
      // with the old status saved as the old data so undo restores COMPLETE.
      super.setNodeReady();
     
      TestNodeType dataNode = (TestNodeType)getData();
      OdmrSDMUndoFilter sdmUndoFilter = (OdmrSDMUndoFilter)getUndoFilter();
      for (TestModelType.Model model:dataNode.getTestModels().getModel()){
       if (model.getTestStatus().equals(ModelStatusType.COMPLETE)) {
            
            ComplexProperty p = new ComplexProperty(MODEL_STATUS,new SubNodeProperty(model.getName(),ModelStatusType.READY));
            p.setOldData(new SubNodeProperty(model.getName(),model.getTestStatus()));
            sdmUndoFilter.prepareUndo(this, getContext(), p);
            
       }
      }
    }
    /**
     * Help topic identifier for this node type.
     */
    public String getHelpTopic(){
      return "test_node";
    }
    
    /**
     * Produces the PL/SQL block that tests one classification model. It loads a template, plain or
     * partitioned, and builds snippets for target selection, lift, ROC and total cost. It fills
     * in-memory options, then replaces the remaining placeholders, including those inside the
     * inserted snippets. Throws if the database lookup for the cost matrix fails.
     */
    private String generateClassTestCode(Context context, ParameterizedSourceDefinitions parmSrcDef, TestModelType.Model model) throws Exception {
      TestNodeType testNode = (TestNodeType)getData();
    
      String newLine = "\n";
      String sqlSnippet;
      String sqlSnippet2;
      ConnectionFolder cf;
      boolean costMatrixFound = false;   
      
      // The target database version is read from the context and decides whether partitioned code
      // is possible.
      Version targetDatabaseVersion = (Version)context.getProperty("TARGET_DATABASE_VERSION");
    
      // The table hint is for CREATE/ALTER TABLE statements and the query hint for SELECT
      // statements; both are spliced into the generated SQL below.
      String tableParallelHint = 
           this.getParallelHint(context, HintType.HINT_TYPE_TABLE, false);
      
      String queryParallelHint= 
            this.getParallelHint(context, HintType.HINT_TYPE_QUERY, true);
            
      //get schema
      String schemaName = model.getSchema();
      // The parameter name is resolved with the model's stored schema, as in
      // generateRegressTestCode.
      String modelName = model.getName();
     
    // get parameter
      String modelNameParm = parmSrcDef.getParmNameWithAmpersand(model.getNodeId(), schemaName, modelName, DatabaseObjectType.MODEL);
      //build test part model           
      boolean partitioned = false;
      // Partitioned code is used only when DbVersionHelper.isDB122Up accepts the target version
      // and validate has enabled partition generation.
      if (DbVersionHelper.isDB122Up(targetDatabaseVersion) && testNode.getTestModels().isGeneratePartitions()) {
          partitioned = true;
      }
      
      //get cost matrix
      String costSetting = "";
      // costSetting keeps its empty value throughout, so <COST_SETTING> is replaced with nothing.
      String testApplyCostOption = "";
      String scoreCriterionType = "";
      if(partitioned) {
           sqlSnippet = "workflow_class_test_part_model.sql";
      } else {
           sqlSnippet = "workflow_class_test_model.sql";
      }
      // The template name is turned into the template's text.
      sqlSnippet = CodeTemplate.getInstance().getTemplate(sqlSnippet);
      cf = ConnectionFolder.getConnectionFolder(context);
      // Queries the database through the connection for a cost matrix stored with the model,
      // looking the model up in its stored schema.
      Model buildModel = new Model(cf, schemaName, modelName);
      // This is a live database query, which is why the method throws Exception.
      costMatrixFound = buildModel.modelCostMatrixExists();
    
      boolean manuallyCreatedCostMatrix = false;
      boolean costsAutomaticallyCreated = false;
      // Both cost flags follow costMatrixFound, so the cost path is chosen exactly when the model
      // has a cost matrix.
      if(costMatrixFound) {
        //found an existing cost matrix
        manuallyCreatedCostMatrix = true;
        costsAutomaticallyCreated = true;
      }
      StringBuffer compCostMatrix = null;
      // With a cost matrix, apply scores by cost and lift ranks by COST; otherwise the plain apply
      // option is used and ranking is by PROBABILITY.
      if(manuallyCreatedCostMatrix || costsAutomaticallyCreated) {
        //test apply code to be used in both manual and auto-generation of costs
        testApplyCostOption = "COST MODEL AUTO USING *";
        scoreCriterionType = "COST";
      } else {
        testApplyCostOption = "USING *";
        scoreCriterionType = "PROBABILITY";
      }
      // compute the total cost from the model cost matrix
      boolean costGenerated = manuallyCreatedCostMatrix || costsAutomaticallyCreated;
      StringBuffer totalCostMatrix = new StringBuffer();
      // With a cost matrix, a total-cost metric is computed from the confusion matrix and the
      // model's cost matrix. The partitioned version loops over the distinct partition names and
      // inserts one COST row per partition. It then adds a row with a NULL partition name holding
      // the sum of those rows. The model name bind value is the <MODEL_NAME_PARAM> placeholder,
      // filled later.
      if(costGenerated){
          if (partitioned) {
              compCostMatrix = new StringBuffer("  v_sql := \n    'SELECT DISTINCT PARTITION_NAME FROM '||v_confusion_matrix_part||' WHERE PARTITION_NAME IS NOT NULL'; \n  EXECUTE IMMEDIATE v_sql BULK COLLECT INTO v_partitions; \n  FOR i IN 1..v_partitions.COUNT LOOP \n    v_sql := \n      'INSERT INTO '||v_test_metric||' (METRIC_NAME, PARTITION_NAME, METRIC_NUM_VALUE) \n      WITH \n      tr_cost AS \n        ( \n          select ACTUAL actual_target_value, PREDICTED predicted_target_value, COST \n          from TABLE(DBMS_DATA_MINING.GET_MODEL_COST_MATRIX(model_name => :1, partition_name => :2)) \n        ), \n      c_m AS \n        ( \n          select * from '||v_confusion_matrix_part||' where partition_name = :3 \n        ), \n      total_actuals AS \n        ( \n          SELECT nvl(a.actual_target_value, b.actual_target_value) actual_target_value, \n            SUM(a.VALUE * b.cost) actuals_cost, \n            SUM(a.VALUE) total_actuals \n          FROM c_m a, tr_cost b \n          WHERE a.actual_target_value(+) = b.actual_target_value \n          AND a.predicted_target_value(+) = b.predicted_target_value \n          GROUP BY nvl(a.actual_target_value, b.actual_target_value) \n        ), \n      total_predicted AS \n        ( \n          SELECT nvl(a.predicted_target_value, b.predicted_target_value) predicted_target_value, \n            SUM(a.VALUE * b.cost) predicted_cost, \n            SUM(a.VALUE) total_predicted \n          FROM c_m a, tr_cost b \n          WHERE a.actual_target_value(+) = b.actual_target_value \n          AND a.predicted_target_value(+) = b.predicted_target_value \n          GROUP BY nvl(a.predicted_target_value, b.predicted_target_value) \n        ), \n      right_predictions AS \n        ( \n          SELECT actual_target_value, \n            VALUE AS correct \n          FROM c_m a \n          WHERE actual_target_value = predicted_target_value \n        ), \n      actuals_total_cost as \n        ( \n          SELECT SUM(a.VALUE * b.cost) actuals_total_cost \n          FROM c_m a, tr_cost b \n          WHERE a.actual_target_value = b.actual_target_value \n          AND a.predicted_target_value = b.predicted_target_value \n        ) \n      SELECT ''COST'', '''||v_partitions(i)||''', NVL(SUM(actuals_cost), 0) \n      FROM total_actuals a, total_predicted p, right_predictions c, actuals_total_cost tc \n      WHERE a.actual_target_value(+) = p.predicted_target_value \n      AND p.predicted_target_value = c.actual_target_value(+)'; \n    EXECUTE IMMEDIATE v_sql USING '<MODEL_NAME_PARAM>', '\"'||v_partitions(i)||'\"', v_partitions(i); \n  END LOOP; \n  v_sql := \n    'INSERT INTO '||v_test_metric||' (METRIC_NAME, PARTITION_NAME, METRIC_NUM_VALUE) \n    SELECT ''COST'', NULL, SUM(METRIC_NUM_VALUE) FROM '||v_test_metric||' \n    WHERE METRIC_NAME = ''COST'' AND PARTITION_NAME IS NOT NULL'; \n  execSQL(v_sql); \n");
          } else {
              compCostMatrix = new StringBuffer("  v_sql := \n    'INSERT INTO '||v_test_metric||' (METRIC_NAME, METRIC_NUM_VALUE) \n    WITH \n    tr_cost AS \n      ( \n        select ACTUAL actual_target_value, PREDICTED predicted_target_value, COST \n        from TABLE(DBMS_DATA_MINING.GET_MODEL_COST_MATRIX(:1)) \n      ), \n    total_actuals AS \n      (SELECT nvl(a.actual_target_value, b.actual_target_value) actual_target_value, \n         SUM(a.VALUE * b.cost) actuals_cost, \n         SUM(a.VALUE) total_actuals \n       FROM '||v_confusion_matrix||' a, \n         tr_cost b \n       WHERE a.actual_target_value(+) = b.actual_target_value \n       AND a.predicted_target_value(+) = b.predicted_target_value \n       GROUP BY nvl(a.actual_target_value, b.actual_target_value)), \n    total_predicted AS \n      (SELECT nvl(a.predicted_target_value, b.predicted_target_value) predicted_target_value, \n         SUM(a.VALUE * b.cost) predicted_cost, \n         SUM(a.VALUE) total_predicted \n       FROM '||v_confusion_matrix||' a, \n         tr_cost b \n       WHERE a.actual_target_value(+) = b.actual_target_value \n       AND a.predicted_target_value(+) = b.predicted_target_value \n       GROUP BY nvl(a.predicted_target_value, b.predicted_target_value)), \n    right_predictions AS \n      (SELECT actual_target_value, \n         VALUE AS correct \n       FROM '||v_confusion_matrix||' \n       WHERE actual_target_value = predicted_target_value), \n    actuals_total_cost as \n      (SELECT SUM(a.VALUE * b.cost) actuals_total_cost \n       FROM '||v_confusion_matrix||' a, \n         tr_cost b \n       WHERE a.actual_target_value = b.actual_target_value \n       AND a.predicted_target_value = b.predicted_target_value) \n    SELECT ''COST'', NVL(SUM(actuals_cost), 0) \n    FROM total_actuals a, \n      total_predicted p, \n      right_predictions c, \n      actuals_total_cost tc \n    WHERE a.actual_target_value(+) = p.predicted_target_value \n      AND p.predicted_target_value = c.actual_target_value(+)'; "+
      newLine
      + "  EXECUTE IMMEDIATE v_sql USING '<MODEL_NAME_PARAM>'; "+newLine);
          }
          totalCostMatrix.append(compCostMatrix.toString());
        }
        
      // proceed if either is true...
      boolean genLiftRequested = testNode.getResults().isGenLift() == null ? true:testNode.getResults().isGenLift();
      // A null lift or ROC flag counts as requested, so the default is to generate both.
      boolean genROCRequested = testNode.getResults().isGenROC() == null ? true:testNode.getResults().isGenROC();

      StringBuffer targetCode = new StringBuffer("");
      StringBuffer liftResultCode = new StringBuffer("");
      StringBuffer rocResultCode = new StringBuffer("");

      if(genLiftRequested || genROCRequested) {
          //either specific targets specified, or need to find different types of targets
          ClassificationTestSettingsType.TopNTargets topNTargets = testNode.getTestSettings().getTopNTargets();
          // When neither top N nor bottom N is set, the specific target list is used and must be
          // present.
          ClassificationTestSettingsType.BottomNTargets bottomNTargets = testNode.getTestSettings().getBottomNTargets();
          
          String queryType = "DESC";
          int numOfTargets = 5;
          int rankWindowTargetCnt = 0;
          
          if(topNTargets == null && bottomNTargets == null) {
              //use specific targets given
              int targetCnt = 0;
              // Specific values are escaped for single quotes and quoted, giving a collection
              // literal such as ODMR_OBJECT_VALUES('YES', 'NO').
              StringBuffer targetValues = new StringBuffer();
              List<ClassificationTestSettingsType.SpecificTargets.TargetValue> specifiedTargets = testNode.getTestSettings().getSpecificTargets().getTargetValue();
              for(Iterator<ClassificationTestSettingsType.SpecificTargets.TargetValue> tIt = specifiedTargets.iterator(); tIt.hasNext(); targetCnt++) {
                  ClassificationTestSettingsType.SpecificTargets.TargetValue target = tIt.next();
                  if(targetCnt > 0) targetValues.append(", ");
                  String s = StringUtils.escapeSingleQuotesForSQL(target.getValue());
                  targetValues.append("'" +s+ "'");
              }
              //extract targets that need to be computed
              targetCode.append("  -- targets for test results \n" +
                                "  v_targets := ODMR_OBJECT_VALUES(" +targetValues.toString()+
                                "); \n");
          } else {
              // Bottom N wins over top N: it ranks target values by count ascending, picking the
              // least frequent values. Example: top N of 100 keeps rows with rownum <= 100 of the
              // descending count ranking.
              if(bottomNTargets != null) {
                  queryType="ASC";
                  numOfTargets = bottomNTargets.getValue().intValue();
              } else {
                  //case for top
                  numOfTargets = topNTargets.getValue().intValue();
              }
              
              rankWindowTargetCnt = numOfTargets;
              String targetSubQuery = "" +
                                  "  -- targets for test results \n" +
                                  "  v_sql := " +
                                  "\n    'SELECT <PARALLEL_HINT> \"'||v_target||'\" as prediction FROM \n" +
                                  "    ( \n" +
                                  "      SELECT \"'||v_target||'\", \n" +
                                  "      RANK() OVER (ORDER BY count(\"'||v_target||'\") "+queryType+") \"Rank\" \n" +
                                  "      FROM '||v_test_data||'  \n" +
                                  "      GROUP BY \"'||v_target||'\" \n" +
                                  "    ) \n" +
                                  "    WHERE rownum <= "+rankWindowTargetCnt +"'; \n"+
                                  "  EXECUTE IMMEDIATE v_sql BULK COLLECT INTO v_targets; \n";
              // The query hint is placed into this subquery right away.
              targetSubQuery = StringUtils.getReplacedString(targetSubQuery, "<PARALLEL_HINT>", queryParallelHint);
              targetCode.append(targetSubQuery);
          }

          //do this part whether lift or ROC
          String lift = "  FOR i IN 1..v_targets.COUNT LOOP \n" +
                        "    -- lift for each target \n" +
                        "    v_lift := generateUniqueName; \n" +
                        "    DBMS_DATA_MINING.COMPUTE_LIFT ( \n" +
                        "      apply_result_table_name   => v_apply_data, \n" +
                        "      target_table_name         => v_test_data, \n" +
                        "      case_id_column_name       => v_caseid, \n" +
                        "      target_column_name        => '\"'||v_target||'\"', \n" +
                        "      lift_table_name           => v_lift, \n" +
                        "      positive_target_value     => v_targets(i), \n" +
                        "      score_column_name         => 'PREDICTION', \n"+
                        "      score_criterion_column_name => '<SCORE_CRITERION>', \n"+
                        "      num_quantiles             => 100, \n"+
                        "      score_criterion_type      => '<SCORE_CRITERION>'); \n";
          // The lift loop runs COMPUTE_LIFT once per chosen target with 100 quantiles, scored by
          // the criterion chosen above. The partitioned variant also computes per-partition lift
          // and copies the overall rows into the partition table with a NULL partition name. It
          // then drops the overall table, so only the partition table is recorded.
          if(partitioned) {
              lift += "    -- partition lift for each target \n" +
                        "    v_lift_part := generateUniqueName; \n" +
                        "    DBMS_DATA_MINING.COMPUTE_LIFT_PART ( \n" +
                        "      apply_result_table_name     => v_apply_data, \n" +
                        "      target_table_name           => v_test_data, \n" +
                        "      case_id_column_name         => v_caseid, \n" +
                        "      target_column_name          => '\"'||v_target||'\"', \n" +
                        "      lift_table_name             => v_lift_part, \n" +
                        "      positive_target_value       => v_targets(i), \n" +
                        "      score_column_name           => 'PREDICTION', \n" +
                        "      score_criterion_column_name => '<SCORE_CRITERION>', \n" +
                        "      num_quantiles               => 100, \n" +
                        "      score_criterion_type        => '<SCORE_CRITERION>', \n" +
                        "      score_partition_column_name => 'PARTITION_NAME'); \n" + 
                        "    execSQL('ALTER TABLE '||v_lift_part||' <TABLE_PARALLEL_HINT>'); \n";
              
              String insText = ""; 
              // The copied column list differs only in the threshold column: COST_THRESHOLD when
              // scoring by cost, PROBABILITY_THRESHOLD otherwise.
              if (costGenerated) {
                  insText = "    execSQL('INSERT INTO '||v_lift_part||' (QUANTILE_NUMBER, COST_THRESHOLD, GAIN_CUMULATIVE, QUANTILE_TOTAL_COUNT, QUANTILE_TARGET_COUNT, PERCENTAGE_RECORDS_CUMULATIVE, LIFT_CUMULATIVE, TARGET_DENSITY_CUMULATIVE, TARGETS_CUMULATIVE, NON_TARGETS_CUMULATIVE, LIFT_QUANTILE, TARGET_DENSITY, PARTITION_NAME) \n            SELECT QUANTILE_NUMBER, COST_THRESHOLD, GAIN_CUMULATIVE, QUANTILE_TOTAL_COUNT, QUANTILE_TARGET_COUNT, PERCENTAGE_RECORDS_CUMULATIVE, LIFT_CUMULATIVE, TARGET_DENSITY_CUMULATIVE, TARGETS_CUMULATIVE, NON_TARGETS_CUMULATIVE, LIFT_QUANTILE, TARGET_DENSITY, NULL FROM '||v_lift); \n";
              } else {
                  insText = "    execSQL('INSERT INTO '||v_lift_part||' (QUANTILE_NUMBER, PROBABILITY_THRESHOLD, GAIN_CUMULATIVE, QUANTILE_TOTAL_COUNT, QUANTILE_TARGET_COUNT, PERCENTAGE_RECORDS_CUMULATIVE, LIFT_CUMULATIVE, TARGET_DENSITY_CUMULATIVE, TARGETS_CUMULATIVE, NON_TARGETS_CUMULATIVE, LIFT_QUANTILE, TARGET_DENSITY, PARTITION_NAME) \n            SELECT QUANTILE_NUMBER, PROBABILITY_THRESHOLD, GAIN_CUMULATIVE, QUANTILE_TOTAL_COUNT, QUANTILE_TARGET_COUNT, PERCENTAGE_RECORDS_CUMULATIVE, LIFT_CUMULATIVE, TARGET_DENSITY_CUMULATIVE, TARGETS_CUMULATIVE, NON_TARGETS_CUMULATIVE, LIFT_QUANTILE, TARGET_DENSITY, NULL FROM '||v_lift); \n";
              }
              lift += insText + "    execSQL('DROP TABLE '||v_lift||' PURGE'); \n";
              lift += "    recordOutput('<WORKFLOW_NODE_ID>', '<WORKFLOW_NODE_NAME>', '<WORKFLOW_NODE_TYPE>', '<BUILD_MODEL_ID>', '<MODEL_NAME_PARAM>', '<BUILD_MODEL_TYPE>', v_lift_part, 'TABLE', v_target||'='||v_targets(i), 'Lift Result'); \n"; 
          } else {
              lift += "    recordOutput('<WORKFLOW_NODE_ID>', '<WORKFLOW_NODE_NAME>', '<WORKFLOW_NODE_TYPE>', '<BUILD_MODEL_ID>', '<MODEL_NAME_PARAM>', '<BUILD_MODEL_TYPE>', v_lift, 'TABLE', v_target||'='||v_targets(i), 'Lift Result'); \n";
          }
          lift += "  END LOOP; \n" +
            "";
          
          // ROC is generated only when there are at most two target values and always scores by
          // probability, even when a cost matrix exists.
          String roc = "  -- roc for each target (only binary target support) \n" +
                       "  IF (v_targets.COUNT <= 2) THEN \n"+
                       "    FOR i IN 1..v_targets.COUNT LOOP \n" +
                       "      v_roc := generateUniqueName; \n" +
                       "      DBMS_DATA_MINING.COMPUTE_ROC ( \n" +
                       "        roc_area_under_curve        => v_area_under_curve, \n" +
                       "        apply_result_table_name     => v_apply_data, \n" +
                       "        target_table_name           => v_test_data, \n" +
                       "        case_id_column_name         => v_caseid, \n" +
                       "        target_column_name          => '\"'||v_target||'\"', \n" +
                       "        roc_table_name              => v_roc, \n" +
                       "        positive_target_value       => v_targets(i), \n"+
                       "        score_column_name           => 'PREDICTION', \n" +
                       "        score_criterion_column_name => 'PROBABILITY'); \n";
                       
          // Partitioned ROC merges overall and per-partition rows the same way as lift. It also
          // builds an area-under-curve table with one row per partition and a NULL-partition row
          // for the overall area. The non-partitioned branch records the overall area as a scalar
          // instead.
          if(partitioned) {
              roc += "    -- partition lift for each target \n" +
                        "      v_roc_part := generateUniqueName; \n" +
                        "      DBMS_DATA_MINING.COMPUTE_ROC_PART ( \n" +
                        "        roc_area_under_curve        => v_area_under_curve_nested, \n" +
                        "        apply_result_table_name     => v_apply_data, \n" +
                        "        target_table_name           => v_test_data, \n" +
                        "        case_id_column_name         => v_caseid, \n" +
                        "        target_column_name          => '\"'||v_target||'\"', \n" +
                        "        roc_table_name              => v_roc_part, \n" +
                        "        positive_target_value       => v_targets(i), \n" +
                        "        score_column_name           => 'PREDICTION', \n" +
                        "        score_criterion_column_name => 'PROBABILITY', \n" +
                        "        score_partition_column_name => 'PARTITION_NAME'); \n" + 
                        "      execSQL('ALTER TABLE '||v_roc_part||' <TABLE_PARALLEL_HINT>'); \n" +
                        "      execSQL('INSERT INTO '||v_roc_part||' (PROBABILITY, TRUE_POSITIVES, FALSE_NEGATIVES, FALSE_POSITIVES, TRUE_NEGATIVES, TRUE_POSITIVE_FRACTION, FALSE_POSITIVE_FRACTION, PARTITION_NAME) \n" +
                        "              SELECT PROBABILITY, TRUE_POSITIVES, FALSE_NEGATIVES, FALSE_POSITIVES, TRUE_NEGATIVES, TRUE_POSITIVE_FRACTION, FALSE_POSITIVE_FRACTION, NULL FROM '||v_roc); \n" +
                        "      execSQL('DROP TABLE '||v_roc||' PURGE'); \n" +
                        "      recordOutput('<WORKFLOW_NODE_ID>', '<WORKFLOW_NODE_NAME>', '<WORKFLOW_NODE_TYPE>', '<BUILD_MODEL_ID>', '<MODEL_NAME_PARAM>', '<BUILD_MODEL_TYPE>', v_roc_part, 'TABLE', v_target||'='||v_targets(i), 'ROC Result'); \n" +
                        "      v_area_under_curve_result := generateUniqueName; \n" +
                        "      execSQL('CREATE TABLE '||v_area_under_curve_result||' (PARTITION_NAME VARCHAR2(128), AREA NUMBER) <TABLE_PARALLEL_HINT>'); \n" +
                        "      EXECUTE IMMEDIATE 'INSERT INTO '||v_area_under_curve_result||' (PARTITION_NAME, AREA) \n" +
                        "                        SELECT t.attribute_name, NVL(t.value, 0) FROM TABLE(:1) t' USING v_area_under_curve_nested; \n" +
                        "      EXECUTE IMMEDIATE 'INSERT INTO '||v_area_under_curve_result||' (PARTITION_NAME, AREA) \n" +
                        "                        SELECT NULL, NVL(:1, 0) FROM DUAL' USING v_area_under_curve; \n" +             
                        "      recordOutput('<WORKFLOW_NODE_ID>', '<WORKFLOW_NODE_NAME>', '<WORKFLOW_NODE_TYPE>', '<BUILD_MODEL_ID>', '<MODEL_NAME_PARAM>', '<BUILD_MODEL_TYPE>', v_area_under_curve_result, 'TABLE', v_target||'='||v_targets(i), 'ROC Area Under Curve'); \n" ;
          } else {
              roc += "      recordOutput('<WORKFLOW_NODE_ID>', '<WORKFLOW_NODE_NAME>', '<WORKFLOW_NODE_TYPE>', '<BUILD_MODEL_ID>', '<MODEL_NAME_PARAM>', '<BUILD_MODEL_TYPE>', v_roc, 'TABLE', v_target||'='||v_targets(i), 'ROC Result'); \n" +
                     "      recordOutput('<WORKFLOW_NODE_ID>', '<WORKFLOW_NODE_NAME>', '<WORKFLOW_NODE_TYPE>', '<BUILD_MODEL_ID>', '<MODEL_NAME_PARAM>', '<BUILD_MODEL_TYPE>', v_area_under_curve, 'SCALAR', v_target||'='||v_targets(i), 'ROC Area Under Curve'); \n" ;
          }
          roc += "    END LOOP; \n" +
                 "  END IF; \n" +
            "";
            
    
      // Snippets that were not requested stay empty, so their placeholders are replaced with
      // nothing.
      if(genLiftRequested) liftResultCode.append(lift);
      if(genROCRequested)  rocResultCode.append(roc);
    }
      
      //***********
      //
      //Fetch inMemory settings
      //
      //****************
      //In-Memory Clause
      boolean isInMemoryNeeded = false;
      // In-memory settings come from the context as strings. The flag is on only if IN_MEMORY_ON
      // parses as true; when off, the compression and priority placeholders are blanked.
      String compressionMethod = "";
      String priorityLevel = "";
      Map<String, String> inMemoryProperties = getInMemorySettings(context);
      //
      // In-Memory flag
      //
      String inmemoryOn = inMemoryProperties.get("IN_MEMORY_ON");
      if(inmemoryOn != null && !inmemoryOn.isEmpty()){
        isInMemoryNeeded = Boolean.parseBoolean(inmemoryOn);
      }
      
       //
       // Compression Method
       //
       compressionMethod = inMemoryProperties.get("COMPRESSION_METHOD");
       
       //
       // Priority Level
       //
       priorityLevel = inMemoryProperties.get("PRIORITY_LEVEL");
       String inMemoryClause = "";
       if(isInMemoryNeeded){
         inMemoryClause = CodeTemplate.updateBodyTemplate(sqlSnippet, "<COMPRESSION_METHOD>", compressionMethod);
         inMemoryClause = CodeTemplate.updateBodyTemplate(inMemoryClause, "<PRIORITY_LEVEL>", priorityLevel);
       } else{
         inMemoryClause = CodeTemplate.updateBodyTemplate(sqlSnippet, "<COMPRESSION_METHOD>", "");
         inMemoryClause = CodeTemplate.updateBodyTemplate(inMemoryClause, "<PRIORITY_LEVEL>", "");
       }
       sqlSnippet = inMemoryClause;          
       // The snippet with in-memory options filled is copied to sqlSnippet2, which receives every
       // later replacement.
       sqlSnippet2 = sqlSnippet;
      
      
      // Order matters: the target, lift, ROC and cost snippets are inserted before the
      // placeholders they contain (<SCORE_CRITERION>, the two hints, <MODEL_NAME_PARAM>,
      // <BUILD_MODEL_ID>, <BUILD_MODEL_TYPE>) are replaced, so those placeholders get filled too.
      // Moving an insertion after these replacements would leave raw placeholders in the output.
      // The workflow node id, name and type placeholders are not replaced here.
      String newTextTest = "<TEST_APPLY_COST_OPTION>";
      String oldText = testApplyCostOption;
    
      sqlSnippet2 = CodeTemplate.updateBodyTemplate(sqlSnippet2, newTextTest, oldText);
      
      // replace <COST_SETTING> with the cost setting
      newTextTest = "<COST_SETTING>";
      oldText = costSetting;
          
      sqlSnippet2 = CodeTemplate.updateBodyTemplate(sqlSnippet2, newTextTest, oldText);
      
      // replace <TEST_TARGET_VALUES> with the target values code
      newTextTest = "<TEST_TARGET_VALUES>";
      oldText = targetCode.toString();
      
      sqlSnippet2 = CodeTemplate.updateBodyTemplate(sqlSnippet2, newTextTest, oldText);
      
      //replace <GEN_LIFT_RESULT> with generate lift code
      // replace <GEN_ROC_RESULT> with generate ROC code
      // replace <COMPUTE_TOTAL_COST> with cost matrix code

      newTextTest = "<GEN_LIFT_RESULT>";
      oldText = liftResultCode.toString();
      
      sqlSnippet2 = CodeTemplate.updateBodyTemplate(sqlSnippet2, newTextTest, oldText);
      
      newTextTest = "<GEN_ROC_RESULT>";
      oldText = rocResultCode.toString();
      
      sqlSnippet2 = CodeTemplate.updateBodyTemplate(sqlSnippet2, newTextTest, oldText);
      
      newTextTest = "<COMPUTE_TOTAL_COST>";
      oldText = totalCostMatrix.toString();
      
      sqlSnippet2 = CodeTemplate.updateBodyTemplate(sqlSnippet2, newTextTest, oldText);

      newTextTest = "<SCORE_CRITERION>";
      oldText = scoreCriterionType;
      
      sqlSnippet2 = CodeTemplate.updateBodyTemplate(sqlSnippet2, newTextTest, oldText);

      newTextTest = "<TABLE_PARALLEL_HINT>";
      sqlSnippet2 = CodeTemplate.updateBodyTemplate(sqlSnippet2, newTextTest, tableParallelHint);
      
      newTextTest = "<PARALLEL_HINT>";
      sqlSnippet2 = CodeTemplate.updateBodyTemplate(sqlSnippet2, newTextTest, queryParallelHint);
      
      // replace <MODEL_NAME_PARAM> with the model name
      newTextTest = "<MODEL_NAME_PARAM>";
      // The model name goes in as the parameter reference from parmSrcDef rather than the literal
      // name, so the generated script can be run against other model names.
      sqlSnippet2 = CodeTemplate.updateBodyTemplate(sqlSnippet2, newTextTest, modelNameParm);
      
      // replace <BUILD_MODEL_ID> with build model id
      newTextTest = "<BUILD_MODEL_ID>";
      sqlSnippet2 = CodeTemplate.updateBodyTemplate(sqlSnippet2, newTextTest, model.getModelId());
      
      // Four classification algorithms map to a build type name; for any other algorithm
      // buildModelType stays null when it is passed on.
      String buildModelType = null;
      if(model.getMiningAlgorithm()==MiningAlgorithmType.DECISION_TREE){
           buildModelType = MiningAlgorithms.DECISION_TREE.toString();
      } else if(model.getMiningAlgorithm()==MiningAlgorithmType.NAIVE_BAYES){
           buildModelType = MiningAlgorithms.NAIVE_BAYES.toString();           
      } else if(model.getMiningAlgorithm()==MiningAlgorithmType.GENERALIZED_LINEAR_MODEL){
           buildModelType = MiningAlgorithms.GENERALIZED_LINEAR_MODEL.toString();
      } else if(model.getMiningAlgorithm()==MiningAlgorithmType.SUPPORT_VECTOR_MACHINES){
           buildModelType = MiningAlgorithms.SUPPORT_VECTOR_MACHINE.toString();
      }
      newTextTest = "<BUILD_MODEL_TYPE>";
      sqlSnippet2 = CodeTemplate.updateBodyTemplate(sqlSnippet2, newTextTest, buildModelType);
      
      return sqlSnippet2;
    }

    /**
     * Produces the PL/SQL block that tests one regression model. Like the classification path, it
     * picks a plain or partitioned template, optionally adds residual-plot code, fills the
     * in-memory options, and then replaces hints, model parameter, model id and build type.
     */
    private String generateRegressTestCode(Context context,ParameterizedSourceDefinitions parmSrcDef, TestModelType.Model model) throws Exception {
   
       TestNodeType testNode = (TestNodeType)getData();  
       Version targetDatabaseVersion = (Version)context.getProperty("TARGET_DATABASE_VERSION");
       
       String modelName = model.getName();
       String schemaName = model.getSchema();
       String tableParallelHint= 
           this.getParallelHint(context, HintType.HINT_TYPE_TABLE, false);
           
       String queryParallelHint= 
           this.getParallelHint(context, HintType.HINT_TYPE_QUERY, true);
       boolean partitioned = false;
       // Partitioned code uses the same condition as the classification path: a version accepted
       // by isDB122Up and partition generation enabled by validate.
       if (DbVersionHelper.isDB122Up(targetDatabaseVersion) && testNode.getTestModels().isGeneratePartitions()) partitioned = true;
      
       String modelNameParm = parmSrcDef.getParmNameWithAmpersand(model.getNodeId(), schemaName, modelName, DatabaseObjectType.MODEL);
           
       String sqlSnippet;
       if(partitioned) {
           sqlSnippet = "workflow_regress_test_part_model.sql";
       } else {
           sqlSnippet = "workflow_regress_test_model.sql";
       }
       sqlSnippet = CodeTemplate.getInstance().getTemplate(sqlSnippet);
      
      String newText = null;
      
      StringBuffer residuals = new StringBuffer("");
      // Residuals are generated when the flag is null or true. Each residual is the actual target
      // minus the prediction, joined on the case id, ordered by prediction, and rows with a null
      // residual are left out.
      if( testNode.getResults().isGenResiduals() == null || testNode.getResults().isGenResiduals() ) {
          String residual = "  -- Residual plot \n" +
                        "  v_residual_plot := generateUniqueName; \n" +
                        "  v_sql :=  'CREATE TABLE '||v_residual_plot||' <TABLE_PARALLEL_HINT> AS \n" +
                        "    SELECT <PARALLEL_HINT> * \n" +
                        "      FROM (SELECT \n" +
                        "            A.'||v_caseid||' CASEID, \n" +
                        "            B.\"'||v_target||'\" TARGET, \n" +
                        "            A.pred PREDICTION, \n" +
                        "            (B.\"'||v_target||'\" - A.pred) RESIDUAL \n" +
                        "              FROM '||v_apply_data||' A, \n" +
                        "                   '||v_test_data||' B \n" +
                        "             WHERE A.'||v_caseid||' = B.'||v_caseid||' \n" +
                        "            ORDER BY A.pred ASC) WHERE RESIDUAL IS NOT NULL'; \n"+
                        "  execSQL(v_sql); \n";
          // The partitioned variant builds a per-partition residual table indexed on
          // PARTITION_NAME and copies the overall rows into it with a NULL partition name. It then
          // drops the overall table, so only one table is recorded.
          if(partitioned) {
              residual += "  \n" +
                        "  -- Partition Residual plot \n" +
                        "  v_residual_plot_part := generateUniqueName; \n" +
                        "  v_sql :=  'CREATE TABLE '||v_residual_plot_part||' <TABLE_PARALLEL_HINT> AS \n" +
                        "    SELECT <PARALLEL_HINT> * \n" +
                        "      FROM (SELECT A.PARTITION_NAME PARTITION_NAME, \n" +
                        "            A.'||v_caseid||' CASEID, \n" +
                        "            B.\"'||v_target||'\" TARGET, \n" +
                        "            A.PRED PREDICTION, \n" +
                        "            (B.\"'||v_target||'\" - A.pred) RESIDUAL \n" +
                        "              FROM '||v_apply_data||' A, \n" +
                        "                   '||v_test_data||' B \n" +
                        "             WHERE A.'||v_caseid||' = B.'||v_caseid||' \n" +
                        "            ORDER BY A.PARTITION_NAME, A.PRED ASC) WHERE RESIDUAL IS NOT NULL'; \n"+
                        "  execSQL(v_sql); \n" +
                        "  v_index := generateUniqueName; \n" +
                        "  execSQL('CREATE INDEX '||v_index||' ON '||v_residual_plot_part||' (PARTITION_NAME) <TABLE_PARALLEL_HINT>'); \n" +
                        "  execSQL('INSERT INTO '||v_residual_plot_part||' (PARTITION_NAME, CASEID, TARGET, PREDICTION, RESIDUAL) \n" +
                        "          SELECT NULL, CASEID, TARGET, PREDICTION, RESIDUAL FROM '||v_residual_plot); \n" +
                        "  execSQL('DROP TABLE '||v_residual_plot||' PURGE'); \n" +
                        "  recordOutput('<WORKFLOW_NODE_ID>', '<WORKFLOW_NODE_NAME>', '<WORKFLOW_NODE_TYPE>', '<BUILD_MODEL_ID>', '<MODEL_NAME_PARAM>', '<BUILD_MODEL_TYPE>', v_residual_plot_part, 'TABLE', NULL, 'Residual Plot'); \n";
          } else {
               residual += "  recordOutput('<WORKFLOW_NODE_ID>', '<WORKFLOW_NODE_NAME>', '<WORKFLOW_NODE_TYPE>', '<BUILD_MODEL_ID>', '<MODEL_NAME_PARAM>', '<BUILD_MODEL_TYPE>', v_residual_plot, 'TABLE', NULL, 'Residual Plot'); \n";
          }
          
          residuals.append(residual);
      }
      //***********
      //Fetch inMemory settings
      //****************
      //In-Memory Clause
      boolean isInMemoryNeeded = false;
      // In-memory handling matches generateClassTestCode: options are filled only when
      // IN_MEMORY_ON parses as true and blanked otherwise.
      String compressionMethod = "";
      String priorityLevel = "";

      Map<String, String> inMemoryProperties = getInMemorySettings(context);
      //
      // In-Memory flag
      //
      String inmemoryOn = inMemoryProperties.get("IN_MEMORY_ON");
      
      if(inmemoryOn != null && !inmemoryOn.isEmpty()){
        isInMemoryNeeded = Boolean.parseBoolean(inmemoryOn);
      }
      
       //
       // Compression Method
       //
       compressionMethod = inMemoryProperties.get("COMPRESSION_METHOD");
       
       //
       // Priority Level
       //
       priorityLevel = inMemoryProperties.get("PRIORITY_LEVEL");
       String inMemoryClause = "";
       if(isInMemoryNeeded){
         inMemoryClause = CodeTemplate.updateBodyTemplate(sqlSnippet, "<COMPRESSION_METHOD>", compressionMethod);
         inMemoryClause = CodeTemplate.updateBodyTemplate(inMemoryClause, "<PRIORITY_LEVEL>", priorityLevel);
       } else{
         inMemoryClause = CodeTemplate.updateBodyTemplate(sqlSnippet, "<COMPRESSION_METHOD>", "");
         inMemoryClause = CodeTemplate.updateBodyTemplate(inMemoryClause, "<PRIORITY_LEVEL>", "");
       }
       sqlSnippet = inMemoryClause;          


     // replace <RESIDUAL_PLOT> with residual plot 
     newText = "<RESIDUAL_PLOT>";
     // The residual snippet is inserted before the hint, model-name and model-id replacements so
     // the placeholders inside it are filled as well.
     sqlSnippet = CodeTemplate.updateBodyTemplate(sqlSnippet, newText, residuals.toString());

     newText = "<TABLE_PARALLEL_HINT>";
     sqlSnippet = CodeTemplate.updateBodyTemplate(sqlSnippet, newText, tableParallelHint);

     newText = "<PARALLEL_HINT>";
     sqlSnippet = CodeTemplate.updateBodyTemplate(sqlSnippet, newText, queryParallelHint);
    
     // replace <MODEL_NAME_PARAM> with the model name
    newText = "<MODEL_NAME_PARAM>";
    sqlSnippet = CodeTemplate.updateBodyTemplate(sqlSnippet, newText, modelNameParm);
    
    // replace <BUILD_MODEL_ID> with build model id
    newText = "<BUILD_MODEL_ID>";
    sqlSnippet = CodeTemplate.updateBodyTemplate(sqlSnippet, newText, model.getModelId());
    
     // Only GLM and SVM map to a build type name here; any other algorithm leaves buildModelType
     // null.
     String buildModelType = null;
     if(model.getMiningAlgorithm()==MiningAlgorithmType.GENERALIZED_LINEAR_MODEL){
           buildModelType = MiningAlgorithms.GENERALIZED_LINEAR_MODEL.toString();
      } else if(model.getMiningAlgorithm()==MiningAlgorithmType.SUPPORT_VECTOR_MACHINES){
           buildModelType = MiningAlgorithms.SUPPORT_VECTOR_MACHINE.toString();
      }
     newText = "<BUILD_MODEL_TYPE>";
     sqlSnippet = CodeTemplate.updateBodyTemplate(sqlSnippet, newText, buildModelType);
      
      return sqlSnippet;
  
    }


     public boolean isVersionSupported(Context context, StringBuffer errMsgs){
      // Checks whether the generated code can run on the target database version and appends a
      // user message to errMsgs when it cannot. Any exception, including failed database lookups,
      // is logged and counts as unsupported.
      try {
          //super class with version checking
          if(!super.isVersionSupported(context, errMsgs)) {
            return false;
          }
        
            
            TestNodeType testNode = (TestNodeType)getData();  
            Version targetDatabaseVersion = (Version)context.getProperty("TARGET_DATABASE_VERSION");
                         
            // On versions that isDB121Up rejects, each GLM test model's settings are read from the
            // database, and any of the listed feature-selection settings makes the node
            // unsupported.
            if (!DbVersionHelper.isDB121Up(targetDatabaseVersion)){
                List<TestModelType.Model> buildList = testNode.getTestModels().getModel();
                for (TestModelType.Model modelRef:buildList){
                    if ( modelRef.getMiningAlgorithm() == MiningAlgorithmType.GENERALIZED_LINEAR_MODEL ){
                        ConnectionFolder cf = ConnectionFolder.getConnectionFolder(context);
                        Model m = new Model(cf, modelRef.getSchema(), modelRef.getName()); 
                        List settings = m.getModelSettings();
                        if ((MiningModelSettings.findSetting("GLMS_FTR_SEL_CRIT", settings) != null) ||
                          (MiningModelSettings.findSetting("GLMS_MAX_FEATURES", settings) != null) ||
                          (MiningModelSettings.findSetting("GLMS_SELECT_BLOCK", settings) != null) ||
                          (MiningModelSettings.findSetting("GLMS_FTR_IDENTIFICATION", settings) != null) ||
                          (MiningModelSettings.findSetting("GLMS_PRUNE_MODEL", settings) != null) ||
                          (MiningModelSettings.findSetting("GLMS_FTR_ACCEPTANCE", settings) != null) ||
                          (MiningModelSettings.findSetting("GLMS_FTR_IDENTIFICATION", settings) != null) ||
                          (MiningModelSettings.findSetting("GLMS_FTR_GENERATION", settings) != null)
                          ){
                            errMsgs.append(CodeGenLrb.get("VALIDATE_GLM_BUILD_SETTING_NOT_SUPPORTED")); 
                            return false;
                        }
                        
                    }
                }  
            }
            
            // Partitioned output needs a version accepted by isDB122Up; without partitions every
            // version that passed the earlier checks is supported.
            if (DbVersionHelper.isDB122Up(targetDatabaseVersion)|| !testNode.getTestModels().isGeneratePartitions()) {
                return true;
            } else {
                Object[] filler = {testNode.getName()};
                errMsgs.append(MessageFormat.format(CodeGenLrb.get("VALIDATE_PARTITION_MODELS_NOT_SUPPORTED"), filler));
                return false;
            }   
      }catch(Exception exp) { 
         theLogger.log(Level.SEVERE, exp.getMessage(), exp);
         return false;
      }
    }
    //create a unique caseId column name
    private String generateCaseIdColumn(Context context) {
        // Produces a case-id column name that does not clash in the database, using the unique
        // temp-name generator with the ODMR$ prefix. A SQLException is logged and rethrown
        // unchecked, which stops code generation.
        String caseid = null;
        try {
            ConnectionFolder cf = ConnectionFolder.getConnectionFolder(context);
            String prefix = "ODMR$";
            caseid = DatabaseMetadataUtils.createUniqueTempTableName(prefix, cf);
        } catch (SQLException ex) {
            theLogger.log(Level.SEVERE, ex.getMessage(), ex);
            throw new IllegalStateException(ex);
        }
        return caseid;
    }
   
    /**
     * Fills the node-level template passed in as sqlSnippet. The template is kept as defaultCode,
     * and the parameter is then reused for the input-data SQL. It fills the case id, the input
     * data, the source node id and the target, then appends one test block per model. Requires a
     * connected data node and a target attribute.
     */
    public String generateCode(Context context,ParameterizedSourceDefinitions parmSrcDef, String sqlSnippet) throws Exception{
       String defaultCode = sqlSnippet;
       String newLine = "\n";
    
       String newText = null;
       String oldText = null;
    
       TestNodeType testNode = (TestNodeType)getData();  
    
       AbstractDataNode node = findTestDataNode();
       String inputData = node.getMetadataId();
    
       String target = testNode.getTargetAttribute().getName();
    
       StringBuffer Sql = new StringBuffer();
   
       String caseId = null;
       boolean isView = true;
       String tableParallelHint = 
           this.getParallelHint(context, HintType.HINT_TYPE_TABLE, false);
          
       String queryParallelHint = 
           this.getParallelHint(context, HintType.HINT_TYPE_QUERY, true);
    
       // Without a user case id the input becomes a new table whose first column is ROWNUM under a
       // generated unique name; with one, the input is a view that selects the source unchanged.
       if ((testNode.getCaseAttributes()==null) || (testNode.getCaseAttributes().getAttribute().isEmpty())) {
           // generate the sql to create the input testing table with case id.
           isView = false;
           // Throws when the unique name cannot be created; the error is also logged.
           caseId = generateCaseIdColumn(context);
           
           // The input node is found from the links into this node: the first link whose source is
           // an AbstractDataNode.
           Sql.setLength(0);
           List<GeneralLink> links = this.getModel().findLinksToNode(this);
           AbstractDataNode inputNode = null;
           AbstractNode adn = null;
           for(GeneralLink l : links){
             adn = (AbstractNode)l.getFrom();
             if( adn instanceof AbstractDataNode){
               inputNode = (AbstractDataNode)adn;
               break;
             }
           }   
           String query = inputNode.getInputSQL();
           String schema = null;
           String viewName = null;
           ConnectionFolder cf;
           StringBuffer storageClauses = new StringBuffer("");
           cf = ConnectionFolder.getConnectionFolder(context);
           try {
               // A temporary view over the input query is created only to read its column types,
               // and the finally block drops it even if reading fails; a failed drop is only
               // logged.
               schema = ConnectionFolder.getUserAccountName(context);
               //get unique view name
               viewName = DatabaseMetadataUtils.createUniqueTempTableName("ODMR$",cf);
               //create view
               DatabaseMetadataUtils.createViewAs(cf, "SELECT * FROM ("+query+")", schema, viewName);
               //fetch created column metadata
               Map<String, DatabaseMetadataUtils.ColumnInfo> colsMap = DatabaseMetadataUtils.getColumnInfo(context, viewName);
               DatabaseMetadataUtils.ColumnInfo tmpCol = null;
               Iterator<DatabaseMetadataUtils.ColumnInfo> itt = colsMap.values().iterator();
               while (itt.hasNext()){
                   tmpCol = itt.next();
                   // Columns that need explicit storage in CREATE TABLE ... AS SELECT get a
                   // clause, joined by a comma and newline. Example: a CLOB column NOTES gives
                   // LOB("NOTES") STORE AS BASICFILE. A NESTED column gets a storage name produced
                   // at run time by generateUniqueName.
                   if ( (tmpCol.getDataType().compareToIgnoreCase("CLOB") == 0 ) || ( tmpCol.getDataType().compareToIgnoreCase("NCLOB") == 0)) {
                     if (storageClauses.length() >0){
                        storageClauses.append(",\n        ");
                     }
                     storageClauses.append("LOB(" + StringUtils.addDoubleQuotes(tmpCol.getColumnName()) + ") STORE AS BASICFILE");
                   } else if (tmpCol.getDataType().contains("NESTED")){
                     if(storageClauses.length() > 0) {
                       storageClauses.append(",\n        ");
                     }
                     storageClauses.append("NESTED TABLE "+ StringUtils.addDoubleQuotes(tmpCol.getColumnName())+" STORE AS \'||generateUniqueName||\'");
                   } else if (tmpCol.getDataType().compareToIgnoreCase("XMLTYPE") == 0){
                     if(storageClauses.length() > 0) {
                       storageClauses.append(",\n        ");
                     }
                     storageClauses.append("XMLTYPE COLUMN "+ StringUtils.addDoubleQuotes(tmpCol.getColumnName())+" STORE AS BASICFILE CLOB");
                     
                   }
               }
           } finally {
               //drop the created view
               try {
                   DatabaseMetadataUtils.dropView(cf, schema, viewName);
               } catch (SQLException ex) {
                   theLogger.log(Level.SEVERE, ex.getMessage(), ex);
               }
           }
    
           // Copies every source row with a ROWNUM case id, compressed, with storage clauses and
           // hints filled in below.
           sqlSnippet = "  \n" +
                     "  v_sql := \n" +
                     "    'CREATE TABLE '||v_input_data||' \n" +
                     "        <STORAGE_CLAUSE> <TABLE_PARALLEL_HINT> COMPRESS \n" +
                     "    AS SELECT <PARALLEL_HINT> * FROM \n" +
                     "    ( \n" +
                     "      SELECT ROWNUM '||v_caseid||', t.*  \n" +
                     "      FROM '||getInputSource('"+inputData+"')||' t \n"+
                     "    )'; \n"+
                     "  execSQL(v_sql); \n";
                    
           newText = "<STORAGE_CLAUSE>";
           sqlSnippet = StringUtils.getReplacedString(sqlSnippet, newText, storageClauses.toString());                    
      } else {
           isView = true;
           // The user's case id is the first, and only, stored case attribute.
           caseId = testNode.getCaseAttributes().getAttribute().get(0).getName();
           sqlSnippet = "  v_sql := \n" +
                     "    'CREATE VIEW '||v_input_data||' AS SELECT <PARALLEL_HINT> * FROM \n" +
                     "    ( \n" +
                     "      SELECT t.* \n" +
                     "      FROM '||getInputSource('"+inputData+"')||' t \n"+
                     "    )'; \n"+
                     "  execSQL(v_sql); \n";
      }
    
    newText = "<TABLE_PARALLEL_HINT>";
    sqlSnippet = StringUtils.getReplacedString(sqlSnippet, newText, tableParallelHint);
    
    newText = "<PARALLEL_HINT>";
    // Hints are replaced before the recordOutput call is appended. That call logs the input object
    // as VIEW or TABLE, matching the branch taken above.
    sqlSnippet = StringUtils.getReplacedString(sqlSnippet, newText, queryParallelHint);
    
    
     // log input data information...
     sqlSnippet += "  recordOutput("+
        "'<WORKFLOW_NODE_ID>', "+
        "'<WORKFLOW_NODE_NAME>', "+
        "'<WORKFLOW_NODE_TYPE>', "+
        "NULL, "+
        "NULL, "+
        "NULL, "+
        "v_input_data, "+
        "'" +((isView) ? "VIEW"  : "TABLE")+"', "+
        "NULL, "+
        "'Input Data'); "+
        newLine; 
    
    // replace <CASEID> with the case id column
    newText = "<CASEID>";
    // <CASEID> becomes either the generated column name or the user's case id column.
    defaultCode = CodeTemplate.updateBodyTemplate(defaultCode, newText, caseId);
    
    newText = "<INPUT_DATA>";
    // The input-data SQL is inserted into the template only after its own hints were replaced,
    // since it is not scanned for them again in this method.
    defaultCode = CodeTemplate.updateBodyTemplate(defaultCode, newText, sqlSnippet);
    
    //
    // replace <SOURCE_NODE_ID> with the unique id for the node
    //
    newText = "<SOURCE_NODE_ID>";
    oldText = inputData;
    defaultCode = CodeTemplate.updateBodyTemplate(defaultCode, newText, oldText);
    
    // replace <TARGET> with target
    newText = "<TARGET>";
    oldText = target;
    defaultCode = CodeTemplate.updateBodyTemplate(defaultCode, newText, oldText);

    String trModelSnippet = null;
    StringBuffer trModelSnippetBuffer = new StringBuffer();
    List<TestModelType.Model> modelList = testNode.getTestModels().getModel();
    // Regression models get the regression block and all other mining functions the classification
    // block; a newline is appended only after regression blocks.
    for (TestModelType.Model model:modelList){
      if (model.getMiningFunction() == MiningFunctionType.REGRESSION) { 
          trModelSnippet = generateRegressTestCode(context, parmSrcDef, model) + newLine;
      }else {
          trModelSnippet = generateClassTestCode(context, parmSrcDef, model) ;
      }
      trModelSnippetBuffer.append(trModelSnippet);
    }
    
    // All model blocks, concatenated in list order, replace the single <TEST_MODELS> placeholder.
    defaultCode = CodeTemplate.updateBodyTemplate(defaultCode, "<TEST_MODELS>", trModelSnippetBuffer.toString());

    return defaultCode;
    }  
}
