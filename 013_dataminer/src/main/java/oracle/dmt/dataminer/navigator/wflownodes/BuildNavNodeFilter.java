/*
 * Lists the models of a workflow build node as child nodes in the navigator. loadChildrenImpl
 * opens the build node and reads its model collection. It passes each model, with a URL path and a
 * schema name, to getChildNode, which maps the model type to a ModelNode class and gets the node
 * through NodeFactory. Children get the filter's owner as parent and share the build node's
 * connection folder, and a model that yields no node is skipped.
 */
package oracle.dmt.dataminer.navigator.wflownodes;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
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
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.xmlschema.AnomalyDetectionModelType;
import oracle.dmt.dataminer.workflow.xmlschema.AprioriModelType;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.CGeneralizedLinearModelType;
import oracle.dmt.dataminer.workflow.xmlschema.CSupportVectorMachineModelType;
import oracle.dmt.dataminer.workflow.xmlschema.DecisionTreeModelType;
import oracle.dmt.dataminer.workflow.xmlschema.ExpectationMaximizationModelType;
import oracle.dmt.dataminer.workflow.xmlschema.ExplicitSemanticAnalysisModelType;
import oracle.dmt.dataminer.workflow.xmlschema.KMeansModelType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.dmt.dataminer.workflow.xmlschema.NaiveBayesModelType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.dmt.dataminer.workflow.xmlschema.NonNegativeMatrixFactorModelType;
import oracle.dmt.dataminer.workflow.xmlschema.OClusterModelType;
import oracle.dmt.dataminer.workflow.xmlschema.PCAModelType;
import oracle.dmt.dataminer.workflow.xmlschema.RGeneralizedLinearModelType;
import oracle.dmt.dataminer.workflow.xmlschema.RModelType;
import oracle.dmt.dataminer.workflow.xmlschema.RSupportVectorMachineModelType;
import oracle.dmt.dataminer.workflow.xmlschema.SVDModelType;
import oracle.ide.explorer.TNode;
import oracle.ide.model.Element;
import oracle.ide.model.NodeFactory;
import oracle.ide.net.URLFactory;

public class BuildNavNodeFilter extends BaseDeferredFilter {
  protected List<Element> loadChildrenImpl(TNode tNode) throws Exception {

    // The tree node's data must be a BuildNavNode, or the cast throws ClassCastException.
    BuildNavNode rawNode = (BuildNavNode)tNode.getData();
    ConnectionFolder connFldr = rawNode.getConnectionFolder();
    List children = new ArrayList();
    // open() runs before getRepositoryData is read; keep that order when changing this method.
    rawNode.open();
    NodeType repositoryData = (NodeType)rawNode.getRepositoryData();
    // Any data other than a BuildNodeType yields an empty child list.
    if (repositoryData instanceof BuildNodeType) {
      String schema;
      Collection<ModelType> models =
        MetaDataHelper.getModelsCollection((BuildNodeType)repositoryData);

      for (ModelType modType : models) {
        // The schema is the connection's user account name with any surrounding double quotes
        // removed; an unquoted name is used unchanged. The value is the same on every pass of the
        // loop.
        String connFldrName = connFldr.getUserAccountName();
        //trim double quotes if there
        if (StringUtils.isDoubleQuotedString(connFldrName))
          schema = StringUtils.trimDoubleQuotes(connFldrName);
        else
          schema = connFldrName;
        // The child path appends the model name to this node's URL path, so path /c/wf/Build1 and
        // model NB_1 give /c/wf/Build1/NB_1.
        BaseTreeNode chNode =
          getChildNode(rawNode.getURL().getPath() + "/" + modType.getName(),
                       modType, schema);
        // getChildNode returns null for a model without a name, and that model is left out of the
        // list.
        if (chNode == null)
          continue;
        // Each child is parented to the filter's owner and gets the same connection folder as the
        // build node.
        chNode.setParent(getOwner());
        chNode.setConnectionFolder(connFldr);
        children.add(chNode);
      }
    }
    return children;
  }

  /**
   * Returns null when data is not a ModelType or the model has no name. Otherwise it builds a URL
   * from the navigator protocol and urlPath, then sets that URL, the schema and the model on the
   * node from NodeFactory.
   */
  public static BaseTreeNode getChildNode(String urlPath, Object data,
                                          String schema) throws Exception {
    BaseTreeNode node = null;

    if (data instanceof ModelType) {
      ModelType modType = (ModelType)data;

      Class<? extends ModelNode> modNodeType = null;

      // Maps each model subtype to its navigator node class. The first matching instanceof wins,
      // so a listed type that extends another must be tested before it.
      if (modType instanceof NaiveBayesModelType)
        modNodeType = NBModelNode.class;
      else if (modType instanceof DecisionTreeModelType)
        modNodeType = DTModelNode.class;
      else if (modType instanceof CGeneralizedLinearModelType)
        modNodeType = GLMCModelNode.class;
      else if (modType instanceof CSupportVectorMachineModelType)
        modNodeType = SVMCModelNode.class;
      else if (modType instanceof AnomalyDetectionModelType)
        modNodeType = ANModelNode.class;
      else if (modType instanceof RGeneralizedLinearModelType)
        modNodeType = GLMRModelNode.class;
      else if (modType instanceof RSupportVectorMachineModelType)
        modNodeType = SVMRModelNode.class;
      else if (modType instanceof KMeansModelType)
        modNodeType = KMModelNode.class;
      else if (modType instanceof OClusterModelType)
        modNodeType = OCModelNode.class;
      else if (modType instanceof ExpectationMaximizationModelType)
        modNodeType = EMClusterModelNode.class;
      else if (modType instanceof AprioriModelType)
        modNodeType = ARModelNode.class;
      else if (modType instanceof NonNegativeMatrixFactorModelType)
        modNodeType = NMFModelNode.class;
      else if (modType instanceof SVDModelType)
        modNodeType = SVDModelNode.class;
      else if (modType instanceof PCAModelType)
        modNodeType = PCAModelNode.class;
      else if (modType instanceof ExplicitSemanticAnalysisModelType)
        modNodeType = ESAModelNode.class;
      else if (modType instanceof RModelType)
        modNodeType = RModelNode.class;

      // A null name gives no node, even when a node class was found.
      String modName = modType.getName();
      if (modName != null) {
        // The URL uses the navigator's own protocol with urlPath as its path, and it is set on the
        // node again after findOrCreate.
        URL modUrl =
          URLFactory.newURL(DMURLFileSystemHelper.getProtocol(), urlPath);
        ModelNode modNode =
          (ModelNode)NodeFactory.findOrCreate(modNodeType, modUrl);
        modNode.setURL(modUrl);
        modNode.setSchema(schema);
        modNode.setRepositoryData(modType);
        node = (BaseTreeNode)modNode;
      }
    }
    return node;
  }
}
