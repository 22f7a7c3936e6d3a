/*
 * Lists the models referenced by a model node as navigator children. loadChildrenImpl builds a URL
 * path for each model and qualifies the name with its schema when that schema differs from the
 * connection's user account. getChildNode picks a ModelNode class from the model's mining
 * algorithm and, for some algorithms, its mining function. Each resulting node carries the model's
 * own schema and is parented to the filter's owner.
 */
package oracle.dmt.dataminer.navigator.wflownodes;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import oracle.dmt.dataminer.navigator.BaseDeferredFilter;
import oracle.dmt.dataminer.navigator.BaseTreeNode;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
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
import oracle.dmt.dataminer.navigator.modelnodes.RModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.SVDModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.SVMCModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.SVMRModelNode;
import oracle.dmt.dataminer.navigator.net.DMURLFileSystemHelper;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAlgorithmType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningFunctionType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelNodeType.Models.Model;
import oracle.ide.explorer.TNode;
import oracle.ide.model.Element;
import oracle.ide.model.NodeFactory;
import oracle.ide.net.URLFactory;

public class ModelRefNavNodeFilter extends BaseDeferredFilter {
  /**
   * Path format for a model in the connection's own schema: parent path, slash, model name.
   */
  private static final String CURRENT_SCHEMA_FORMAT = "%s/%s";
  /**
   * Path format for a model in another schema: parent path, slash, schema, dot, model name.
   */
  private static final String ANOTHER_SCHEMA_FORMAT = "%s/%s.%s";
  
  protected List<Element> loadChildrenImpl(TNode tNode) throws Exception {
    // The data must be a ModelRefNavNode whose repository data is a ModelNodeType, or the casts
    // throw ClassCastException.
    ModelRefNavNode refNavNode = (ModelRefNavNode)tNode.getData();
    ConnectionFolder connFldr = refNavNode.getConnectionFolder();
    refNavNode.open();    

    List<Model> modelCollection = ((ModelNodeType)refNavNode.getRepositoryData()).getModels().getModel();
    List children = new ArrayList(); 
    String connFldrName = connFldr.getUserAccountName();
    String child;
    for(ModelNodeType.Models.Model model:modelCollection){
      // An exact, case-sensitive match of the account name against the model's schema. With parent
      // path /c/Ref, account DMUSER and model M1, schema DMUSER gives /c/Ref/M1 and schema OTHER
      // gives /c/Ref/OTHER.M1.
      if(connFldrName.equals(model.getSchema())){
        child = String.format(CURRENT_SCHEMA_FORMAT, refNavNode.getURL().getPath(), model.getName());
      }else{
        child = String.format(ANOTHER_SCHEMA_FORMAT, refNavNode.getURL().getPath(), model.getSchema(), model.getName());
      }
      // A null result, from a model without a name, is skipped.
      BaseTreeNode chNode = getChildNode(child, model);
      if(chNode == null){
        continue;
      }
      chNode.setParent(getOwner());
      chNode.setConnectionFolder(connFldr);
      children.add(chNode);
    }

    return children;
  }
  
  /**
   * Returns null when the model has no name. Otherwise it gets the node from NodeFactory with a
   * URL made from the navigator protocol and urlPath, then sets the model's schema and the model
   * itself as repository data.
   */
  public static BaseTreeNode getChildNode(String urlPath, Model data) throws Exception {
    Class<? extends ModelNode> modNodeType = null;
    MiningAlgorithmType algoType = data.getMiningAlgorithm();
    
    // A null algorithm makes the switch throw NullPointerException before any node is built.
    switch(algoType){
      case NAIVE_BAYES:
        modNodeType = NBModelNode.class;
        break;
      case DECISION_TREE:
        modNodeType = DTModelNode.class;
        break;
      case GENERALIZED_LINEAR_MODEL:
        // GLM splits by function into classification or regression; any other function leaves the
        // class unset.
        if(MiningFunctionType.CLASSIFICATION.equals(data.getMiningFunction())){
          modNodeType = GLMCModelNode.class;
        }else if(MiningFunctionType.REGRESSION.equals(data.getMiningFunction())){
          modNodeType = GLMRModelNode.class;
        }
        break;
      case SUPPORT_VECTOR_MACHINES:
        // SVM covers three functions: classification, regression and anomaly detection, the last
        // mapped to ANModelNode.
        if(MiningFunctionType.CLASSIFICATION.equals(data.getMiningFunction())){
          modNodeType = SVMCModelNode.class;
        }else if(MiningFunctionType.REGRESSION.equals(data.getMiningFunction())){
          modNodeType = SVMRModelNode.class;
        }else if(MiningFunctionType.ANOMALY_DETECTION.equals(data.getMiningFunction())){
          modNodeType = ANModelNode.class;
        }
        break;
      case KMEANS:
        modNodeType = KMModelNode.class;
        break;
      case O_CLUSTER:
        modNodeType = OCModelNode.class;
        break;
      case EXPECTATION_MAXIMIZATION:
        modNodeType = EMClusterModelNode.class;
        break;
      case NONNEGATIVE_MATRIX_FACTOR:
        modNodeType = NMFModelNode.class;
        break;
      case SINGULAR_VALUE_DECOMP:
        modNodeType = SVDModelNode.class;
        break;
      case PRINCIPAL_COMPONENT_ANALYSIS:
        modNodeType = PCAModelNode.class;
        break;
      case APRIORI_ASSOCIATION_RULES:
        modNodeType = ARModelNode.class;
        break;
      case EXPLICIT_SEMANTIC_ANALYSIS:
        modNodeType = ESAModelNode.class;
        break;
      case R_EXTENSIBLE:
        modNodeType = RModelNode.class;
        break;
      default:
          // The assertion fires only when assertions are enabled; otherwise the class stays null
          // and execution continues.
          assert(false) : "Unrecognized Algorithm Type";
        break;
    }
    
    // Get the Model Name & schema
    String modName = data.getName();
    // The schema comes from the model record, not the connection, so a model from another schema
    // keeps its own.
    String schema = data.getSchema();
    
    BaseTreeNode node = null;
    
    if (modName != null) {
      URL modUrl =
          URLFactory.newURL(DMURLFileSystemHelper.getProtocol(), urlPath);
      ModelNode modNode =
          (ModelNode)NodeFactory.findOrCreate(modNodeType, modUrl);
      modNode.setURL(modUrl);
      modNode.setSchema(schema);
      modNode.setRepositoryData(data);
      node = (BaseTreeNode)modNode;
    }
    return node;
  }
}
