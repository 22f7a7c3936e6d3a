/*
 * Keeps a workflow node's mining function, target attribute, target values and model list in the
 * ModelNodeType object returned by getData, and exposes them as named properties. setProperty and
 * getProperty dispatch on the public name constants and pass any other name to the superclass. The
 * ALL_EDIT_DATA name carries a list of Property objects whose description selects the field.
 * validate runs a fixed chain of checks that stops at the first failure. The model getters copy
 * selected models into RefModelType entries stamped with this node's id, or return a model's
 * partition expressions.
 */
package oracle.dmt.dataminer.workflow.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.inspect.Property;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.MessageEnumType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAlgorithmType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningFunctionType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelNodeType.Models;
import oracle.dmt.dataminer.workflow.xmlschema.ModelNodeType.Models.Model;
import oracle.dmt.dataminer.workflow.xmlschema.ModelSettingODMType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressionType;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressions;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelType;
import oracle.dmt.dataminer.workflow.xmlschema.TargetValues;
import oracle.ide.Context;
import oracle.javatools.util.Pair;

/**
 * Methods here cast getData() to ModelNodeType, so a subclass must supply data of that type or
 * those casts throw ClassCastException.
 */
public abstract class AbstractModelNode 
extends AbstractNode
implements ModelProvider
{
   /**
    * Used only to record, at FINEST, a use-for-output update naming a model this node does not
    * hold.
    */
   private static final Logger theLogger = Logger.getLogger(AbstractModelNode.class.getName());
  
   /**
    * Property names for setProperty and getProperty. ALL_EDIT_DATA also matches these strings
    * against each Property's description, so changing a value changes both lookups.
    */
   public static final String MINING_FUNCTION_TYPE = "miningFunctionType";
   public static final String TARGET_ATTRIBUTE = "targetAttribute";
   public static final String MODELS = "modelsGroup";
   public static final String TARGET_VALUES = "targetValues";
   public static final String ALL_EDIT_DATA = "allEditData";
   public static final String MODEL_USE_FOR_OUTPUT = "modelUseForOutput";
   
   public AbstractModelNode(String tag, NodeType type, Context context) {
      super(tag, type, context);
   }
      
   /**
    * Sets the mining function and target to null and installs empty Models and TargetValues
    * containers. validate and the model getters then read a container rather than a null.
    */
   protected void initNewInstance(Context context) {
      super.initNewInstance(context);
      ModelNodeType node = (ModelNodeType) this.getData();
      Models  models = new Models();
      TargetValues targetValues = new TargetValues();      
      node.setMiningFunction(null);
      node.setTargetAttribute(null);
      node.setModels(models);
      node.setTargetValues(targetValues);     
   }

   /**
    * Each check runs only if every earlier one passed, so this class adds at most one message. For
    * example, two models with one not VALID gives MODEL_INCOMPLETE_MODELS, and the mining-function
    * and target checks are skipped.
    */
   public boolean validate(boolean isDeep) {
      boolean isValid = super.validate(isDeep);
      ModelNodeType node = (ModelNodeType) this.getData();
      MiningFunctionType miningFunctionType = node.getMiningFunction();
      AttributeType attributeType = node.getTargetAttribute();
      Models models = node.getModels();     
      List modelContainer = models.getModel();

      // check if number of model > 0
      if (!isValid) {
         // base validation failed; it has already reported its own message
      }
      else if (modelContainer.size()>0) {
         isValid = true;
      }
      else {
         isValid = false;
         addMessage("MODEL_NO_MODELS", MessageEnumType.INCOMPLETE);         
      }
      
      // every model must be valid
      if (isValid) {
         for (Iterator iterator = modelContainer.iterator(); iterator.hasNext();) {
            Model model = (Model) iterator.next();
            // One model whose status is not VALID is enough to fail, so the loop stops there.
            if (!model.getStatus().equals(RefModelStatusType.VALID)) {
               isValid = false;
               break;
            }
         }
         if (!isValid) {
            addMessage("MODEL_INCOMPLETE_MODELS",MessageEnumType.INCOMPLETE);
         }
      }

      /* Model node requires a mining function */
      if (isValid) {
         if(miningFunctionType == null) {
            isValid = false;
            addMessage("MODEL_NO_MINING_FUNCTION",MessageEnumType.INCOMPLETE);
         }
         else {
            isValid = true;
         }
      }
      
      if (isValid) {
         // Only classification and regression need a target; any other function passes with a null
         // target attribute.
         if(this.requiresTarget(miningFunctionType)) {
            if(attributeType == null) {
               isValid = false;
               addMessage("MODEL_NO_TARGET",MessageEnumType.INCOMPLETE);
            }
            else {
               isValid = true;
            }
         }
      }
      return isValid;
   }
   
   /**
    * True only for CLASSIFICATION or REGRESSION; any other value, null included, gives false.
    */
   private boolean requiresTarget(MiningFunctionType miningFunctionType){
      
      boolean  requiresTargetAttribute = false;
      if (miningFunctionType == MiningFunctionType.CLASSIFICATION || 
            miningFunctionType == MiningFunctionType.REGRESSION) {
         requiresTargetAttribute = true;
      }
      return requiresTargetAttribute;
   }
   
   /**
    * Matches propName exactly and casts propData to the field's type, so a value of the wrong type
    * throws ClassCastException. Names not handled here go to the superclass.
    */
   public void setProperty(String propName, Object propData) {
      ModelNodeType node = (ModelNodeType) this.getData();
      if(propName.equals(MINING_FUNCTION_TYPE)) {
         node.setMiningFunction((MiningFunctionType) propData);
      }
      else if(propName.equals(TARGET_ATTRIBUTE)) {
         node.setTargetAttribute((AttributeType) propData);
      }
      else if(propName.equals(MODELS)) {          
         Models  models = (Models) propData;
         node.setModels(models);         
         // Replacing the model list, here or in the ALL_EDIT_DATA branch, marks a navigator
         // refresh as pending; setting the other fields does not.
         this.setNavigatorRefreshPending();
      }
      else if(propName.equals(TARGET_VALUES)) {
         node.setTargetValues((TargetValues) propData);
      }
      else if (propName.equals(ALL_EDIT_DATA)) {
         // Each entry's description picks the field it sets. Entries with an unmatched description
         // are ignored, and a later entry for the same field overwrites an earlier one.
         List propertiesData = (List) propData;
         if (propertiesData.isEmpty()) {
            return;
         }
         for (Iterator iterator = propertiesData.iterator(); iterator.hasNext();) {
            Property property = (Property) iterator.next();
            if (property.getDescription().equals(MINING_FUNCTION_TYPE)) {
               node.setMiningFunction((MiningFunctionType) property.getValue());
            } 
            else if (property.getDescription().equals(TARGET_ATTRIBUTE)) {
               node.setTargetAttribute((AttributeType) property.getValue());
            }
            else if (property.getDescription().equals(TARGET_VALUES)) {
               node.setTargetValues((TargetValues) property.getValue());
            }    
            else if (property.getDescription().equals(MODELS)) {
               Models models = (Models) property.getValue();
               node.setModels(models);
               this.setNavigatorRefreshPending();    
            }                          
         }
      }
      else if (propName.equals(MODEL_USE_FOR_OUTPUT)) {  
         // Only an ArrayList is accepted; null or any other List type is ignored without a
         // message.
         if (propData == null || !(propData instanceof ArrayList))  {
            return;
         }
         // Each pair is a model name and its new use-for-output flag. Names not found in this node
         // are logged and skipped, so the remaining pairs are still applied.
         final List<Pair<String, Boolean>> li = (List<Pair<String, Boolean>>) propData;
         for (Pair<String, Boolean> pair : li) {
            final String modelName = pair.getFirst(); 
            final Model modelArg = MetaDataHelper.findModelByName(node, modelName);
            if (modelArg != null) {
               modelArg.setUseForOutput(pair.getSecond());
            }
            else {
               theLogger.log(Level.FINEST, "Unable to find Model to perform update");
            }           
         }
      }
      else {
         super.setProperty(propName, propData);
      }
   }
   
   /**
    * For MODEL_USE_FOR_OUTPUT the incoming pairs supply only model names; their Boolean is ignored
    * and replaced by the flag stored on the model. Every other name goes to getProperty(String).
    */
   public Object getProperty(ComplexProperty property) {  
      // each entry pairs a model name with its use-for-output flag; the result is keyed by schema.name
      if (property.getPropertyName().equals(MODEL_USE_FOR_OUTPUT)) {
         final List<Pair<String, Boolean>> list = new ArrayList<Pair<String, Boolean>>();
         Model model;   
         boolean useForOutput;
         String modelName, groupName;
         for (Pair<String, Boolean> pair : (List<Pair<String, Boolean>>) property.getData()) {
            modelName = pair.getFirst();
            model = MetaDataHelper.findModelByName((ModelNodeType) this.getData(), modelName);
            // Names with no matching model are dropped, so the result can be shorter than the
            // input.
            if (model == null) {
               continue;
            }
            useForOutput = model.isUseForOutput();
            // For a model named CLAS_1 in schema DMUSER the key is DMUSER.CLAS_1.
            groupName = model.getSchema() + "." + model.getName();
            list.add(new Pair<String, Boolean>(groupName, Boolean.valueOf(useForOutput)));
         }
         return list;
      }
      else {
         return this.getProperty(property.getPropertyName());
      }
   }   
   
   /**
    * Mirrors setProperty for the same names and returns the field as it is stored; other names go
    * to the superclass.
    */
   public Object getProperty(String propertyName) {
      ModelNodeType node = (ModelNodeType) this.getData();
      
      if(propertyName.equals(MINING_FUNCTION_TYPE)) {
         return (Object)node.getMiningFunction();
         }
      else if(propertyName.equals(TARGET_ATTRIBUTE)) {
         return (Object)node.getTargetAttribute();
      }
      else if(propertyName.equals(MODELS)){
         Models  models = node.getModels();
         return (Object) models;
      }   
      else if(propertyName.equals(TARGET_VALUES)){
         return (Object) node.getTargetValues();
      } 
      else if (propertyName.equals(ALL_EDIT_DATA)) {
         // Holds three Property objects, for mining function, target attribute and models, each
         // built from its property name and current value; setProperty's ALL_EDIT_DATA branch
         // reads such a list back.
         List propertiesData = new ArrayList();
         Property miningFunctionPropertyData = new Property(MINING_FUNCTION_TYPE, null, node
            .getMiningFunction(), MINING_FUNCTION_TYPE, null);
         Property targetAttributePropertyData = new Property(TARGET_ATTRIBUTE, null, node
            .getTargetAttribute(), TARGET_ATTRIBUTE, null);
         Property modelsPropertyData = new Property(MODELS, null, node
            .getModels(), MODELS, null);
         propertiesData.add(miningFunctionPropertyData);
         propertiesData.add(targetAttributePropertyData);
         propertiesData.add(modelsPropertyData);         
         return propertiesData;
      }
      else {
         return super.getProperty(propertyName);
      }
   }     
   
   /**
    * Same as getOutputModels(true): only models flagged for output.
    */
   public List<RefModelType> getOutputModels() {
      return this.getOutputModels(true);
   }

   /**
    * With forOutput true only models whose use-for-output flag is set are copied; with false every
    * model is. Returns an empty list when the node has no data or no Models container.
    */
   public List<RefModelType> getOutputModels(boolean forOutput) {
      List<RefModelType> modelCol = new ArrayList<RefModelType>();

      ModelNodeType modelNode = (ModelNodeType) this.getData();
      if(modelNode != null) {
         Models models = modelNode.getModels();
         if (models != null) {
            List modelCont = models.getModel();

            for (Iterator iterator = modelCont.iterator(); iterator.hasNext();) {
               Model model = (Model) iterator.next();

               // For example, three models flagged true, false and true give two entries when
               // forOutput is true and three when it is false.
               if ((model.isUseForOutput() && forOutput) || (!forOutput)) {
                  RefModelType mt = new RefModelType();
                  mt.setMiningFunction(model.getMiningFunction());
                  mt.setMiningAlgorithm(model.getMiningAlgorithm());
                  mt.setModelId(model.getModelId());
                  mt.setNodeId(modelNode.getId());
                  mt.setName(model.getName());
                  mt.setSchema(model.getSchema());
                  mt.setStatus(model.getStatus());
                  mt.setUseForOutput(model.isUseForOutput());

                  // A model counts as built only when its status is VALID; any other status gives
                  // false.
                  if (model.getStatus().equals(RefModelStatusType.VALID)){
                     mt.setIsModelBuilt(true);
                  }
                  else {
                     mt.setIsModelBuilt(false);
                  }               
                  modelCol.add(mt);
               }
            }
         }
      }
      return modelCol;
   } 

   /**
    * Builds entries in the same form as getOutputModels, but selects models by a linear SVM kernel
    * setting and ignores the use-for-output flag.
    */
   public List<RefModelType> getSVMLinearModels() {
      List<RefModelType> modelCol = new ArrayList<RefModelType>();

      ModelNodeType modelNode = (ModelNodeType) this.getData();
      if(modelNode != null) {
         Models models = modelNode.getModels();
         if (models != null) {
            List modelCont = models.getModel();

            for (Iterator iterator = modelCont.iterator(); iterator.hasNext();) {
               Model model = (Model) iterator.next();

               if (isSVMLinearModel(model)) {
                  RefModelType mt = new RefModelType();
                  mt.setMiningFunction(model.getMiningFunction());
                  mt.setMiningAlgorithm(model.getMiningAlgorithm());
                  mt.setModelId(model.getModelId());
                  mt.setNodeId(modelNode.getId());
                  mt.setName(model.getName());
                  mt.setSchema(model.getSchema());
                  mt.setStatus(model.getStatus());
                  mt.setUseForOutput(model.isUseForOutput());

                  if (model.getStatus().equals(RefModelStatusType.VALID)) {
                     mt.setIsModelBuilt(true);
                  }
                  else {
                     mt.setIsModelBuilt(false);
                  }
                  modelCol.add(mt);
               }
            }
         }
      }
      return modelCol;
   }


   /**
    * True when a setting named SVMS_KERNEL_FUNCTION has the value SVMS_LINEAR; compareTo returning
    * zero means an exact, case-sensitive match.
    */
   private boolean isSVMLinearModel(Model model) {
      boolean result = false;
      
      for (Iterator i = model.getModelSettingsODM().getModelSettingODM().iterator(); i.hasNext();) {
         ModelSettingODMType oSetting = (ModelSettingODMType) i.next();
 
         if (oSetting.getName().compareTo("SVMS_KERNEL_FUNCTION") == 0) {
            if (oSetting.getValue().compareTo("SVMS_LINEAR") == 0) { 
               result = true;
               break;
            }
         }
      }
      return result;
   }
   
   /**
    * Keeps models that name a diagnostics table or set GLMS_ROW_DIAGNOSTICS to
    * GLMS_ROW_DIAG_ENABLE. MetaDataHelper then builds the entries from the node's mining function,
    * a fixed generalized linear model algorithm, the node id and the connection's schema.
    */
   public List<RefModelType> getGLMRowDiagnosticModels() throws Exception{
      final ModelNodeType modelNode = (ModelNodeType) this.getData();
      final List<Model> modelCont = modelNode.getModels().getModel().stream().filter(model -> {
         final List<ModelSettingODMType> orderedSettings = model.getModelSettingsODM().getModelSettingODM();
         final String tableName = MetaDataHelper.getODMSetting(orderedSettings, "GLMS_DIAGNOSTICS_TABLE_NAME");
         final String altSetting = MetaDataHelper.getODMSetting(orderedSettings, "GLMS_ROW_DIAGNOSTICS");
        return StringUtils.isNotEmpty(tableName)
        || "GLMS_ROW_DIAG_ENABLE".equals(altSetting);
      }).collect(Collectors.toList());
      final MiningFunctionType function = modelNode.getMiningFunction();
      final MiningAlgorithmType algorithm = MiningAlgorithmType.GENERALIZED_LINEAR_MODEL;
      final String id = modelNode.getId();
      final String accname = ConnectionFolder.getUserAccountName(this.getContext());
      // A name StringUtils reports as double-quoted goes through trimDoubleQuotes and keeps its
      // case; any other name is upper-cased, so dmuser becomes DMUSER.
      final String schema = StringUtils.isDoubleQuotedString(accname)? StringUtils.trimDoubleQuotes(accname) : accname.toUpperCase();
      return MetaDataHelper.createRefModelTypeCollection(function, algorithm, modelCont, id, schema);
   }

   /**
    * Returns null when the node has no data or no mining function is set.
    */
   public MiningFunctionType getMiningFunctionTypeSupported() {
      MiningFunctionType miningFunc = null;
      ModelNodeType modelNode = (ModelNodeType) this.getData();
      if(modelNode != null) {
         miningFunc = modelNode.getMiningFunction();
      }        
      return miningFunc;
   }
   
   public AttributeType getTargetAttribute() {
      ModelNodeType modelNode = (ModelNodeType) this.getData();
      return modelNode.getTargetAttribute();
   }   
   
    /**
     * Returns the partition expression list of the first model whose id matches the given model's
     * id. The result is an empty list when no id matches or that model has no partition
     * expressions.
     */
    public List<PartitionExpressionType> getPartitionAttributes(RefModelType model) {
        List<PartitionExpressionType> result = new ArrayList();

        Model tmpModel;
        ModelNodeType modelNode = (ModelNodeType) this.getData();
        for(Iterator i = modelNode.getModels().getModel().iterator(); i.hasNext();) {
            tmpModel = (Model) i.next();
            
            if (tmpModel.getModelId().equals(model.getModelId())) {
                PartitionExpressions partitionExpressions = tmpModel.getPartitionExpressions();
                if (partitionExpressions != null) {
                    result = partitionExpressions.getPartitionExpression();
                }
                
                break;
            }
        }
        
        return result;
    }    
    
 
}
