/*
 * Holds the workflow node that builds explicit semantic analysis feature-extraction models and
 * keeps their settings in the node's data object. initNewInstance seeds one model marked for
 * output. setProperty picks a branch by property name to change algorithm settings, add or remove
 * models, set model statuses or set output flags, and getProperty reads the current statuses and
 * flags back for the same keys. The connection handlers revalidate the node, and
 * generateSpecificModelSettingsCode turns each model's settings into PL/SQL statements.
 */
package oracle.dmt.dataminer.workflow.model;

import java.math.BigInteger;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;
import oracle.dmt.dataminer.workflow.WorkflowUtils;
import oracle.dmt.dataminer.workflow.inspect.Property;
import oracle.dmt.dataminer.workflow.xmlschema.ExplicitFeatureExtractionBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ExplicitSemanticAnalysisAlgoType;
import oracle.dmt.dataminer.workflow.xmlschema.ExplicitSemanticAnalysisModelType;
import oracle.dmt.dataminer.workflow.xmlschema.MessageEnumType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningFunctionType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.ide.Context;
import oracle.javatools.util.Pair;
import oracle.javatools.util.Version;

public class ExplicitFeatureExtractionBuildNode extends UnsupervisedBuildNode {

  /**
   * Property key for algorithm settings: the value is a list of Property objects, and the id of
   * the first one names the model they all apply to.
   */
  private final static String SETTINGS = "settings";

  public ExplicitFeatureExtractionBuildNode(String iId, NodeType data, Context ctx) {
    super(iId, data, ctx);
  }
  
  /**
   * Create new feature extraction model
   * 
   * @param modelName
   * @param description
   * @param modelType algorithm name of the model
   * @return the new model
   */
  public ModelType createNewModel(String modelName, String description, String modelType) {
    // Fixes the mining function to FEATURE_EXTRACTION, so callers choose only the name,
    // description and algorithm.
    return super.createNewModel(modelName, description,
      "FEATURE_EXTRACTION", modelType);
  }

  @Override
  public void initNewInstance(Context ctx) {
    super.initNewInstance(ctx);
    // Assumes the node data is an ExplicitFeatureExtractionBuildNodeType; any other type throws
    // ClassCastException.
    ExplicitFeatureExtractionBuildNodeType dataObj = (ExplicitFeatureExtractionBuildNodeType)getData();

    //Create and initialize the model collection structure.
    dataObj.setModels(new ExplicitFeatureExtractionBuildNodeType.Models());
    List<String> modelType = new ArrayList<String>();
    modelType.add("ALGO_EXPLICIT_SEMANTIC_ANALYS");
    // Asks for new names for a one-element algorithm list; only the first returned name is used.
    List modelNames = WorkflowUtils.getNewModelNames(ctx, "FEATURE_EXTRACTION", modelType);
    ExplicitSemanticAnalysisModelType model = (ExplicitSemanticAnalysisModelType)createNewModel((String)modelNames.get(0), "", modelType.get(0));
    // The seeded model is the one whose output the node uses by default.
    model.setUseForOutput(true);

    dataObj.getModels().getExplicitSemanticAnalysisModel().add(model);

    // The node starts INVALID; validateImpl later decides the state through setState.
    dataObj.setStatus(NodeStatusType.INVALID);

  }

  @Override
  public void setProperty(String propertyName, Object value) {
   ExplicitFeatureExtractionBuildNodeType dataObj = (ExplicitFeatureExtractionBuildNodeType)this.getData();
   if(propertyName.equals(SETTINGS))
   {
     List<ExplicitSemanticAnalysisModelType> models = dataObj.getModels().getExplicitSemanticAnalysisModel();
     // A null, non-List or empty value is ignored with no error.
     if(value == null || !(value instanceof List))
     return;
     List<Property> params = (List<Property>)value;
     if(params.isEmpty())
     return;
     Property firstProperty = params.get((0));
     // Every parameter in the list goes to the model with this id, whatever ids the later
     // properties carry.
     String modelId = firstProperty.getId();
     for(ExplicitSemanticAnalysisModelType model : models){
       if(model.getId().equals(modelId))
       {
         for(Property param:params)
         {
          ExplicitSemanticAnalysisAlgoType algo = model.getExplicitSemanticAnalysisAlgo();
          // If the model has no algorithm object, each parameter is skipped, so none of the
          // settings change.
          if(algo == null){
            continue;
            
          }
          // Settings are matched by the Property description, not by its id; the value must
          // already be a BigInteger (or a Double for the threshold), or the cast throws.
          if(param.getDescription().equals("ESAS_TOPN_FEATURES")){
            algo.setESASTOPNFEATURES((BigInteger)param.getValue());
          }
          if(param.getDescription().equals("ESAS_MIN_ITEMS")){
            algo.setESASMINITEMS((BigInteger)param.getValue());
          }
          if(param.getDescription().equals("ESAS_VALUE_THRESHOLD")){
            algo.setESASVALUETHRESHOLD((Double)param.getValue());
          } 
        }
        // Stops after the first model with a matching id; if no model matches, the call changes
        // nothing.
        return;
       }
    }
  }
  //For model Management Only - Adding, Removing and Editing Models
  else if (propertyName.equals("modelAdded")) {
    //The passed in value is a list of models which have to be added to the NodeType subclass.
    List<ModelType> models;
    if (value instanceof List) {
      // Any value that is not a List is ignored.
      models = (List<ModelType>)value;
    } else
      return;
    for (ModelType modelType : models) {
      //Make sure we have not already added it before.
      if (!MetaDataHelper.getModelsCollectionForType(dataObj, modelType).contains(modelType)) {
        MetaDataHelper.addModel(dataObj, modelType);
      }
    }
    //Set flag to that nodes model requires to be refreshed
    setNavigatorRefreshPending();
  } else if (propertyName.equals("modelRemoved")) {
    //The passed in value is a list of models which have to be removed from the NodeType subclass.
    List<ModelType> models;
    if (value instanceof List) {
      models = (List<ModelType>)value;
    } else
      return;
    // Models not in their type's collection are skipped, so removing one twice does nothing.
    for (ModelType modelType : models) {
      //Make sure we have the model
      if (MetaDataHelper.getModelsCollectionForType(dataObj, modelType).contains(modelType)) {
        MetaDataHelper.removeModel(dataObj, modelType);
      }
    }
    //Set flag to that nodes model requires to be refreshed
    setNavigatorRefreshPending();
  } else if (propertyName.equals("modelsRerun")) {
    //only the status is being set for the models.
    Map<String, ModelStatusType> modelStatusMap;
    if (value instanceof Map) {
      // Each map key must be the id of a model in this node; the lookup result is used without a
      // null check.
      modelStatusMap = (Map<String, ModelStatusType>)value;
    } else
      return;
    ExplicitFeatureExtractionBuildNodeType node = (ExplicitFeatureExtractionBuildNodeType)getData();
    for (Map.Entry<String, ModelStatusType> entry : modelStatusMap.entrySet()) {
      ModelType model = MetaDataHelper.findModelById(node, entry.getKey());
      model.setStatus(entry.getValue());
    }
  } else if (propertyName.equals("modelUseForOutput")) {
    // Only an ArrayList is accepted; other List types are ignored.
    if (value == null || !(value instanceof ArrayList)) {
      return;
    }

    List l = (List)value;
    ExplicitFeatureExtractionBuildNodeType node = (ExplicitFeatureExtractionBuildNodeType)getData();
    for (int i = 0; i < l.size(); i++) {
      // Each element is a Pair of model id and Boolean output flag.
      Pair pair = (Pair)l.get(i);
      ModelType model = MetaDataHelper.findModelById(node, (String)pair.getFirst());
      model.setUseForOutput((Boolean)pair.getSecond());
    }
  } else
    super.setProperty(propertyName, value);
    
}
@SuppressWarnings("unchecked")
  @Override
  public Object getProperty(ComplexProperty property) {
    // Returns a new map with the same model ids as keys, each mapped to that model's current
    // status, so it has the same shape as the map setProperty takes for modelsRerun.
    if (property.getPropertyName().equals("modelsRerun")) {

              Map oldModels = (Map)property.getData();
              Map newModels = new HashMap(oldModels.size());
              Iterator iter = oldModels.keySet().iterator();
              ExplicitFeatureExtractionBuildNodeType node = (ExplicitFeatureExtractionBuildNodeType)getData();

              while(iter.hasNext()) {
                      String name = (String)iter.next();
                      ModelType model = MetaDataHelper.findModelById(node, name);
                      newModels.put(name, model.getStatus());
              }
              return newModels;
      }else if (property.getPropertyName().equals("modelUseForOutput")) {
      // Reads a list of Pairs like the one setProperty takes for modelUseForOutput and returns new
      // Pairs with the same ids and each model's current flag.
      List oldModels = (List)property.getData();
      List newModels = new ArrayList();

      for (int i = 0; i < oldModels.size(); i++) {
        Pair pair = (Pair)oldModels.get(i);
       
        String modelName = (String)pair.getFirst();
        ModelType model = MetaDataHelper.findModelById((ExplicitFeatureExtractionBuildNodeType)getData(), modelName);
        boolean useForOutput = model.isUseForOutput();
        newModels.add(new Pair(modelName, useForOutput));
      }

      return newModels;

    }
    return super.getProperty(property);
  }

  @Override
  public Object getProperty(String propertyName) {
    
    // Adds nothing here; every plain property name goes to the superclass.
    return super.getProperty(propertyName);
  }



  @Override
  public String getDefaultName() {
      return WorkflowEditorLrb.get("DEFAULT_EFE_BUILD_NODE_NAME");
  }
  
  @Override
  public MiningFunctionType getMiningFunctionType() {
    return MiningFunctionType.FEATURE_EXTRACTION;
  }
  
  @Override
  public MiningFunctionType getMiningFunctionTypeSupported() {
    return MiningFunctionType.FEATURE_EXTRACTION;
  }
  
  @Override
  public void handleNewConnectionFrom(Node fromNode) {
      super.handleNewConnectionFrom(fromNode);
      // Revalidates after the input changes; passing false skips validateChildren.
      validate(false);
  }

  @Override
  public void handleRemoveConnectionFrom(Node fromNode) {
      super.handleRemoveConnectionFrom(fromNode);
      validate(false);
  }
  
  @Override
  public boolean validate(boolean init) {
      // Validation here always runs with refresh on, so a node with models is marked ready.
      return validateImpl(init, true);
  }
  
  @Override
  protected boolean validateImpl(boolean init, boolean refresh) {
      // Runs the superclass checks first; the checks below can only turn the result to false.
      boolean isValid = super.validate(init);
      
      ExplicitFeatureExtractionBuildNodeType dataObject =
         (ExplicitFeatureExtractionBuildNodeType)getData();
      
      ExplicitFeatureExtractionBuildNodeType.Models models = dataObject.getModels();
      // A node without models gets an INCOMPLETE message and skips the model and attribute checks.
      if(models.getExplicitSemanticAnalysisModel().isEmpty()) {
          addMessage("BUILD_MISSING_MODELS",
                     MessageEnumType.INCOMPLETE);
          isValid = false;
      } else {
          // setNodeReady runs only when refresh is on and at least one model exists, and before
          // the models themselves are checked.
          if (refresh)
              setNodeReady();
          if(!validateModels(models.getExplicitSemanticAnalysisModel())) {
              isValid = false;
          }
          // With no case attributes the node is invalid, and no message is added for it.
          if(((ExplicitFeatureExtractionBuildNodeType)getData()).getCaseAttributes().getAttribute().isEmpty())
            isValid = false;
          
      }
      
      // The node state is stored from the combined result; children are revalidated only on init.
      setState(isValid); 
      if(init)
          validateChildren();
      
      return isValid;
  }
  @Override
  public URL getNodeIcon() {
      // The icon path comes from the resource bundle and is found through this class's class
      // loader; a missing resource gives null.
      return this.getClass().getClassLoader().getResource(WorkflowEditorLrb.get("WORKFLOW_EXPLICIT_FEATURE_EXTRACTION_ICON"));

  }
  
  @Override
  public String getHelpTopic() {
      return "esa_node";
  }
  
 

  @Override
  public Icon getExplorerIcon()
  {
      return UIResourceHelper.getImageIcon(this.getClass(),
                                       WorkflowEditorLrb.get("PALETTE_EXPLICIT_FEATURE_EXTRACTION_ICON"));
  }
  
  @Override
  protected String generateSpecificModelSettingsCode(ModelType modelToGen, Version versionToGen) 
  {
    StringBuilder sb = new StringBuilder();
    // Models of any other type produce an empty string.
    if(modelToGen instanceof ExplicitSemanticAnalysisModelType)
    {
      ExplicitSemanticAnalysisModelType eModel = (ExplicitSemanticAnalysisModelType)modelToGen; 
      // Example: with a top-N value of 1000 this line becomes execSQL('INSERT INTO
      // '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.ESAS_TOPN_FEATURES||''', ''1000'')');
      // the doubled quotes make the generated SQL hold quoted literals. The Java value is pasted
      // in as text, so a null setting prints as null.
      sb.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||" + "DBMS_DATA_MINING." + "ESAS_TOPN_FEATURES" + "||''', ''"  + eModel.getExplicitSemanticAnalysisAlgo().getESASTOPNFEATURES() + "'')'); \n");
      sb.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||" + "DBMS_DATA_MINING." + "ESAS_MIN_ITEMS" + "||''', ''"  + eModel.getExplicitSemanticAnalysisAlgo().getESASMINITEMS() + "'')'); \n");
      sb.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||" + "DBMS_DATA_MINING." + "ESAS_VALUE_THRESHOLD" + "||''', ''"  + eModel.getExplicitSemanticAnalysisAlgo().getESASVALUETHRESHOLD() + "'')'); \n");
      // The algorithm name row always uses the ESA constant from DBMS_DATA_MINING, not a value
      // stored on the model.
      sb.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||" + "DBMS_DATA_MINING." + "ALGO_NAME" + "||''', '''||DBMS_DATA_MINING.ALGO_EXPLICIT_SEMANTIC_ANALYS||''')'); \n");
    }
    
    return sb.toString();
  }

  @Override
  public List<? extends ModelType> getModels() {
     // Builds a new list on each call; if the Models collection is null the list is empty.
     List<ModelType> models = new ArrayList();
     
     ExplicitFeatureExtractionBuildNodeType.Models eModels = ((ExplicitFeatureExtractionBuildNodeType)getData()).getModels();
     if(eModels != null) {
        models.addAll(eModels.getExplicitSemanticAnalysisModel());
     }
     
     return models;
  }
}
