/*
 * Expands a test node in the navigator tree into one model node per tested model recorded in the
 * node's repository data. loadChildrenImpl opens the test node, reads its test models and passes
 * each model to getChildNode. getChildNode picks a ModelNode subclass from the model's mining
 * algorithm, or from the algorithm and mining function for GLM and SVM. It then finds or creates
 * that node at a URL built from the parent path and the model name. Models without a name yield
 * null and are skipped; each kept child gets the filter's owner as parent and the test node's
 * connection folder.
 */
package oracle.dmt.dataminer.navigator.wflownodes;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import oracle.dmt.dataminer.navigator.BaseDeferredFilter;
import oracle.dmt.dataminer.navigator.BaseTreeNode;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.navigator.modelnodes.ANModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.DTModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.GLMCModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.GLMRModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.ModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.NBModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.RModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.SVMCModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.SVMRModelNode;
import oracle.dmt.dataminer.navigator.net.DMURLFileSystemHelper;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAlgorithmType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningFunctionType;
import oracle.dmt.dataminer.workflow.xmlschema.TestModelType;
import oracle.dmt.dataminer.workflow.xmlschema.TestNodeType;
import oracle.ide.explorer.TNode;
import oracle.ide.model.Element;
import oracle.ide.model.NodeFactory;
import oracle.ide.net.URLFactory;

public class TestNavNodeFilter extends BaseDeferredFilter {
  /**
   * Joins the test node's URL path and a model name with a slash, so path "/ws/test1" and model
   * "M1" give "/ws/test1/M1".
   */
  private static final String MODEL_PATH_FORMAT = "%s/%s";

  /**
   * Builds child nodes of a DataMiner node in a navigator tree.
   * 
   * @param dnode
   *          a reference to a DataMiner node.
   */
  @Override
  protected List<Element> loadChildrenImpl(final TNode dnode) throws Exception {
    final TestNavNode testNavNode = (TestNavNode)dnode.getData();
    final ConnectionFolder connectionFolder = testNavNode.getConnectionFolder();
    final List<Element> childNodes = new ArrayList<Element>();

    testNavNode.open();

    // The repository data of a test node is expected to be a TestNodeType; another type would fail
    // this cast with a ClassCastException.
    final List<TestModelType.Model> models = ((TestNodeType) testNavNode.getRepositoryData()).getTestModels().getModel();
    BaseTreeNode child = null;
    for (final TestModelType.Model testModel : models) {
      child = getChildNode(String.format(MODEL_PATH_FORMAT, testNavNode.getURL().getPath(), testModel.getName()),
          testModel);
      // A null child means the model had no name, so it gets no tree entry.
      if (child == null) {
        continue;
      }

      // Children hang under this filter's owner, not under the test node's data object.
      child.setParent(getOwner());
      child.setConnectionFolder(connectionFolder);
      childNodes.add(child);
    }

    return childNodes;
  }

  /**
   * Creates class instance describing a model being tested.
   * 
   * @param path
   *          - path of the model node URL
   * @param testModel
   *          - tested model
   * 
   * @return the new BaseTreeNode class instance, or null if the model has no name
   */
  public static BaseTreeNode getChildNode(final String path, final TestModelType.Model testModel) throws Exception {
    final MiningAlgorithmType type = testModel.getMiningAlgorithm();
    Class<? extends ModelNode> clazz = null;
    switch (type) {
    case NAIVE_BAYES:
      clazz = NBModelNode.class;
      break;
    case DECISION_TREE:
      clazz = DTModelNode.class;
      break;
    case GENERALIZED_LINEAR_MODEL:
      if (MiningFunctionType.CLASSIFICATION.equals(testModel.getMiningFunction())) {
        clazz = GLMCModelNode.class;
      } else if (MiningFunctionType.REGRESSION.equals(testModel.getMiningFunction())) {
        clazz = GLMRModelNode.class;
      }
      break;
    case SUPPORT_VECTOR_MACHINES:
      // SVM maps to three node classes: classification and regression each get their own class,
      // and anomaly detection uses ANModelNode.
      if (MiningFunctionType.CLASSIFICATION.equals(testModel.getMiningFunction())) {
        clazz = SVMCModelNode.class;
      } else if (MiningFunctionType.REGRESSION.equals(testModel.getMiningFunction())) {
        clazz = SVMRModelNode.class;
      } else if (MiningFunctionType.ANOMALY_DETECTION.equals(testModel.getMiningFunction())) {
        clazz = ANModelNode.class;
      }
      break;
    case R_EXTENSIBLE:
      clazz = RModelNode.class;
      break;
    default:
      // should never get here
      assert false : "Invalid Option";
      break;
    }

    final String name = testModel.getName();
    final String schema = testModel.getSchema();
    BaseTreeNode model = null;

    // Only a named model gets a node; the name is also the last segment of the path the caller
    // built.
    if (name != null) {
      final URL url = URLFactory.newURL(DMURLFileSystemHelper.getProtocol(), path);
      // Reuses a node already registered for this URL, or creates one of the chosen class.
      final ModelNode node = (ModelNode) NodeFactory.findOrCreate(clazz, url);
      // URL, schema and repository data are set on every call, so a reused node picks up the
      // current test model.
      node.setURL(url);
      node.setSchema(schema);
      node.setRepositoryData(testModel);
      model = (BaseTreeNode) node;
    }

    return model;
  }
}
