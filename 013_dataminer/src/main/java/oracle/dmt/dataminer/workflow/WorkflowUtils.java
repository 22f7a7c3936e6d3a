/*
 * Provides the static helpers that the workflow diagram editor uses to generate names, validate
 * input and rewrite references. The helpers reach the workflow model behind a diagram engine,
 * build unique names for mining models and output tables, and validate workflow, node and model
 * names and comments. They also rewrite model and table references in pasted nodes and move
 * keyboard focus. Name generation builds candidates such as PREFIX_index_workflowId and raises the
 * index until no known name matches. Known names come from open editors on the same connection,
 * from database queries made through the context's ConnectionFolder, and from lists the caller
 * passes in. Work that touches the database usually runs in a local ProgressRunnable Worker:
 * settings go in before start(true), and the result is read from the worker right after start
 * returns.
 */
package oracle.dmt.dataminer.workflow;

import ilog.views.IlvManagerView;
import ilog.views.IlvPoint;
import ilog.views.sdm.IlvSDMEngine;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.FocusTraversalPolicy;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

import oracle.diagram.sdm.context.SDMDiagramContextUtil;
import oracle.diagram.sdm.undo.SDMUndoFilter;
import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.server.ServerConstants;
import oracle.dmt.dataminer.generated.server.OdmrObjectNames;
import oracle.dmt.dataminer.core.model.generated.server.OdmrWorkflow;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.navigator.DataminerNavigatorLrb;
import oracle.dmt.dataminer.navigator.NodeNameValidator;
import oracle.dmt.dataminer.navigator.ProjectFolder;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.navigator.net.DMURLFormatHelper;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.repository.Model;
import oracle.dmt.dataminer.repository.RepositoryLrb;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.repository.Workflow;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.wizard.workflow.WorkflowLrb;
import oracle.dmt.dataminer.workflow.dialog.build.BuildEditorLrb;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.ModelConsumer;
import oracle.dmt.dataminer.workflow.model.ModelNode;
import oracle.dmt.dataminer.workflow.model.UpdateTableNode;
import oracle.dmt.dataminer.workflow.model.WorkflowModel;
import oracle.dmt.dataminer.workflow.xmlschema.AnomalyDetectionBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.AssociationBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ClassificationBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ClusteringBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.FeatureExtractionBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.MessageType;
import oracle.dmt.dataminer.workflow.xmlschema.Messages;
import oracle.dmt.dataminer.workflow.xmlschema.ModelNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.RBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelType;
import oracle.dmt.dataminer.workflow.xmlschema.RegressionBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.TableType;
import oracle.dmt.dataminer.workflow.xmlschema.UpdateTableNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.WorkflowProcess;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.dialogs.ProgressException;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.Node;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;

/**
 * Holds only static members; the logger and the output-table prefix below are the only state the
 * methods share.
 */
public class WorkflowUtils {
   private static final Logger theLogger =
      Logger.getLogger(WorkflowUtils.class.getName());

   /**
    * Length cap passed to generateName for output table names when expanded object names are off;
    * MAXIMUM_EX replaces it when they are on.
    */
   private static final int MAXIMUM = 30;

   // Maximum name length used when expanded object names are enabled.
   private static final int MAXIMUM_EX = 128;

   /**
    * Return the workflow model associated with the specified node.
    **/
   public static WorkflowModel getWorkflowModel(WorkflowNode node) {
      // The engine's model must be an SDMUndoFilter, or the cast throws ClassCastException; the
      // workflow model is the model that filter wraps, obtained through getFilteredModel.
      IlvSDMEngine engine = node.getEngine();
      return getFilteredModel((SDMUndoFilter)engine.getModel());
   }

   /**
    * Same lookup as the WorkflowNode overload, for callers that already hold the diagram engine.
    */
   public static WorkflowModel getWorkflowModel(IlvSDMEngine engine) {
      return getFilteredModel((SDMUndoFilter)engine.getModel());
   }

   /**
    * Finds the graphic drawn for the node in the engine attached to the view and returns the
    * centre of that graphic, mapped through the view's transformer into view coordinates.
    */
   public static IlvPoint getViewPoint(AbstractNode node, IlvManagerView view) {
      return SDMDiagramContextUtil.getSDMEngine(view).getGraphic(node, true).getCenter(view.getTransformer());
   }

   /**
    * Returns the diagram engine's current selection in enumeration order; when the context node is
    * not a WorkflowNode, the list is empty rather than null.
    */
   public static List<Object> getSelectedObjects(Context context) {
      List list = new ArrayList<Object>();
      Node node = context.getNode();
      if (node instanceof WorkflowNode) {
         Enumeration en = ((WorkflowNode)node).getEngine().getSelectedObjects();
         while (en.hasMoreElements()) {
            list.add(en.nextElement());
         }
      }
      return list;
   }

   /**
    * Every getWorkflowModel overload routes through this cast, so the filtered model must be a
    * WorkflowModel.
    */
   public static WorkflowModel getFilteredModel(SDMUndoFilter undoFilter) {
      return (WorkflowModel)undoFilter.getFilteredModel();
   }

   /**
    * Maps the five known statuses to localized labels; a null status or any other value yields the
    * literal, untranslated text "unknown".
    */
   public static String getTranslatedNodeStatus(NodeStatusType status) {
      String translatedValue = "unknown";
      if (status == null)
         return translatedValue;

      if (status.equals(NodeStatusType.READY))
         translatedValue = WorkflowEditorLrb.get("NODE_STATUS_READY");
      else if (status.equals(NodeStatusType.COMPLETE))
         translatedValue = WorkflowEditorLrb.get("NODE_STATUS_COMPLETE");
      else if (status.equals(NodeStatusType.FAILURE))
         translatedValue = WorkflowEditorLrb.get("NODE_STATUS_FAILURE");
      else if (status.equals(NodeStatusType.WARNING))
         translatedValue = WorkflowEditorLrb.get("NODE_STATUS_WARNING");
      else if (status.equals(NodeStatusType.INVALID))
         translatedValue =
               WorkflowEditorLrb.get("NODE_STATUS_INVALID");

      return translatedValue;
   }

   /**
    * Carries the result of getModelPrefixInfo: the name prefix and the first index to try. Callers
    * increment modelStartingIndex in place while searching for a free name.
    */
   private static class ModelNameGeneratingInfo {
      String prefix;
      int modelStartingIndex;
   }

   /**
    * Chooses a prefix from the mining function and algorithm and counts the matching models
    * already in the workflow's XML nodes. The first index to try is that count plus one. For
    * example, two decision tree models across the classification build nodes give prefix CLAS_DT
    * and start index 3. An unrecognized mining function gives an empty prefix and index 1.
    */
   private static ModelNameGeneratingInfo getModelPrefixInfo(WorkflowProcess.Nodes nodes, String miningFunction,
                                                             String algorithm) {
      ModelNameGeneratingInfo info = new ModelNameGeneratingInfo();
      List modelTypes = null;
      //check if algorithm is R
      if ("ALGO_R_USER_DEFINED".equals(algorithm)) {
         // For user-defined R algorithms, the count covers the R models of every R build node,
         // whatever mining function is asked for.
         modelTypes = new ArrayList();
         for (RBuildNodeType rBuildNodeType :
              ((List<RBuildNodeType>)nodes.getRBuild())) {
            modelTypes.addAll(rBuildNodeType.getModels().getRModel());
         }
         // Only these four functions are expected for R algorithms; any other value trips the
         // assertion when assertions are enabled, and otherwise leaves the prefix unassigned.
         switch (miningFunction) {
         case "CLASSIFICATION":
            info.prefix = "R_CLAS";
            break;

         case "REGRESSION":
            info.prefix = "R_REGR";
            break;

         case "CLUSTERING":
            info.prefix = "R_CLUS";
            break;

         case "FEATURE_EXTRACTION":
            info.prefix = "R_FE";
            break;

         default:
            assert false;
         }
      } else {
         if (miningFunction.equals("CLASSIFICATION")) {
            // Each function's finder returns only the model lists of its own build node type,
            // filtered by algorithm where that finder checks it.
            modelTypes = findAlgorithmSpecificClassificationModels(nodes, algorithm);
            if (ServerConstants.Algorithm.isDT(algorithm)) {
               info.prefix = "CLAS_DT";
            } else if (ServerConstants.Algorithm.isSVM(algorithm)) {
               info.prefix = "CLAS_SVM";
            } else if (ServerConstants.Algorithm.isGLM(algorithm)) {
               info.prefix = "CLAS_GLM";
            } else if (ServerConstants.Algorithm.isNB(algorithm)) {
               info.prefix = "CLAS_NB";
            }
         } else if (miningFunction.equals("REGRESSION")) {
            modelTypes = findAlgorithmSpecificRegressionModels(nodes, algorithm);
            if (ServerConstants.Algorithm.isSVM(algorithm)) {
               info.prefix = "REGR_SVM";
            } else if (ServerConstants.Algorithm.isGLM(algorithm)) {
               info.prefix = "REGR_GLM";
            }
         } else if (miningFunction.equals("CLUSTERING")) {
            modelTypes = findAlgorithmSpecificClusteringModels(nodes, algorithm);
            if (ServerConstants.Algorithm.isKM(algorithm)) {
               info.prefix = "CLUS_KM";
            } else if (ServerConstants.Algorithm.isOC(algorithm)) {
               info.prefix = "CLUS_OC";
            } else if (ServerConstants.Algorithm.isEM(algorithm)) {
               info.prefix = "CLUS_EM";
            }
         } else if (miningFunction.equals("FEATURE_EXTRACTION")) {
            // For feature extraction, the count always comes from the NMF model lists, whichever
            // of the listed algorithms chose the prefix.
            modelTypes = findAlgorithmSpecificNMFModels(nodes, algorithm);
            if (ServerConstants.Algorithm.isSVD(algorithm)) {
               info.prefix = "FEAT_SVD";
            } else if (ServerConstants.Algorithm.isPCA(algorithm)) {
               info.prefix = "FEAT_PCA";
            } else if (ServerConstants.Algorithm.isNMF(algorithm)) {
               info.prefix = "FEAT_NMF";
            }
            else if (ServerConstants.Algorithm.isNMF(algorithm)) {
               info.prefix = "FEAT_NMF";
            } else if (ServerConstants.Algorithm.isESA(algorithm)) {
               info.prefix = "FEAT_ESA";
            }
         } else if (miningFunction.equals("ANOMALY_DETECTION")) {
            // The prefix is fixed here regardless of the algorithm passed in.
            modelTypes = findAlgorithmSpecificAnomalyModels(nodes, algorithm);
            info.prefix = "ANOM_SVM";
         } else if (miningFunction.equals("ASSOCIATION")) {
            // As with anomaly detection, the association prefix does not depend on the algorithm.
            modelTypes = findAlgorithmSpecificARModels(nodes, algorithm);
            info.prefix = "ASSOC_AP";
         } else {
            // No finder runs for an unknown function, so modelTypes stays null and the start index
            // below becomes 1.
            info.prefix = "";
         }
      }
      // start after the number of existing models of this kind
      info.modelStartingIndex = 0;
      // Start index is the number of existing models plus one, or 1 when there are none; for
      // example, one existing model gives 2.
      if (modelTypes != null) {
         if (modelTypes != null && !modelTypes.isEmpty()) {
            info.modelStartingIndex = modelTypes.size() + 1;
         } else {
            info.modelStartingIndex = 1;
         }
      } else {
         info.modelStartingIndex = 1;
      }
      return info;
   }

   /**
    * Proposes a model name PREFIX_index_wfid that is not yet taken. It first steps the index past
    * the given in-memory names; when the caller passes null, it uses the names of all open
    * workflows on the same connection. It then hands the index to checkCreatedModelName, which
    * also skips database model names. The result may be null when that progress run fails.
    */
   public static String getNewModelNameWfid(Context ctx,
                                            Collection<String> knownInMemoryModelNames, String miningFunction,
                                            String algorithm) throws Exception {
      // The context node must be a WorkflowNode whose repository data is a Workflow, or the casts
      // throw.
      WorkflowNode workflowNode = (WorkflowNode)ctx.getNode();
      WorkflowProcess.Nodes nodes =
         ((Workflow)workflowNode.getRepositoryData()).getWorkflowProcess().getNodes();
      BigDecimal wfId = ((Workflow)(workflowNode.getRepositoryData())).getId();
      assert wfId != null;
      // BigDecimal.intValue drops any fraction and keeps only the low 32 bits; that value becomes
      // the last name segment.
      int wfid = wfId.intValue();
      ModelNameGeneratingInfo info =
         getModelPrefixInfo(nodes, miningFunction, algorithm);

      // Example: prefix CLAS_DT, start index 3 and workflow id 42 give CLAS_DT_3_42; if that name
      // is known, CLAS_DT_4_42 is tried next.
      String modelName = info.prefix + "_" + info.modelStartingIndex + "_" + wfid;
      if (knownInMemoryModelNames != null) {
         while (knownInMemoryModelNames.contains(modelName)) {
            info.modelStartingIndex++;
            modelName = info.prefix + "_" + info.modelStartingIndex + "_" + wfid;
         }
      } else {
         // The fetched names are also stored in the parameter, so checkCreatedModelName checks
         // against the same collection.
         Collection<String> wfInMemoryModelNames = knownInMemoryModelNames =
            getAllInMemoryModelNames(ctx);
         while (wfInMemoryModelNames.contains(modelName)) {
            info.modelStartingIndex++;
            modelName = info.prefix + "_" + info.modelStartingIndex + "_" + wfid;
         }
      }
      // Only the advanced index carries over; checkCreatedModelName composes the name again from
      // prefix, index and workflow id.
      return checkCreatedModelName(ctx, info.prefix, info.modelStartingIndex,
                                   wfid, knownInMemoryModelNames);
   }

   /**
    * Returns the suggested name, or a generated variant of it that is not yet known.
    * @param ctx
    * @param suggestedName
    * @param nodeNames
    * @param MARKED_FOR_DELETE
    */
   private static String getRenamedModelNamesWfid(Context ctx,
                                                  String suggestedName,
                                                  List<String> nodeNames,
                                                  List<String> MARKED_FOR_DELETE) throws Exception {
      // Returns suggestedName unchanged when no known name matches it; otherwise it asks
      // generateName for numbered variants, with a 25-character cap.
      WorkflowNode workflowNode = (WorkflowNode)ctx.getNode();
      BigDecimal wfId = ((Workflow)(workflowNode.getRepositoryData())).getId();
      assert wfId != null;
      int wfid = wfId.intValue();
      String modelName = suggestedName;
      boolean distinct = false;
      int counter = 0;
      WorkflowModel wfModel = getWorkflowModel(workflowNode);
      // Keys of the current workflow model's mining model map, that is, the model names this
      // workflow already uses.
      Set dupList = wfModel.getAllMiningModels().keySet();
      // getAllInMemoryModelNames returns a new ArrayList, so remove below touches only this local
      // copy and drops just one occurrence.
      Collection<String> wfInMemoryModelNames = getAllInMemoryModelNames(ctx);
      // Unless the workflow model reports suggestedName as a duplicate build model name, one
      // in-memory occurrence is removed so the name does not block itself. The other sources added
      // below can still contain it.
      if (!wfModel.isDuplicateBuildModelName(suggestedName))
         wfInMemoryModelNames.remove(suggestedName);

      // Duplicates in this combined list do no harm, since it is only searched with contains.
      List<String> wfAllKnowNames = new ArrayList<>();
      wfAllKnowNames.addAll(wfInMemoryModelNames);
      wfAllKnowNames.addAll(dupList);
      wfAllKnowNames.addAll(nodeNames);
      // refactorModels passes the names already given in its batch as nodeNames and the database
      // model names as the last list; addAll throws NullPointerException if either list is null.
      wfAllKnowNames.addAll(MARKED_FOR_DELETE);

      // shorten long names before generating variants
      if (modelName.length() >= 22) {
         // Names of 22 characters or more lose their last three characters as the base for
         // variants; the first check below still uses the full name.
         suggestedName = suggestedName.substring(0, modelName.length() - 3);
      }

      // The counter restarts at 1 for every call. Example: CLAS_DT_3_42 is known, so
      // generateName("CLAS_DT_3_42", 1, 42, 25) gives CLAS_DT_1_42. If that is taken too,
      // CLAS_DT_2_42 follows, and so on.
      while (!distinct) {
         if (wfAllKnowNames.contains(modelName)) {
            counter++;
            modelName =
                  generateName(suggestedName, counter, wfid, 25);
         } else
            distinct = true;
      }

      return modelName;
   }

   /**
    * Returns a new model name in the prefix_index_wfid format that is not yet known.
    * @param ctx
    * @param miningFunction
    * @param algorithm
    * @param nodeNames
    * @param MARKED_FOR_DELETE further model names to avoid
    */
   private static String getNewModelNamesWfid(Context ctx,
                                              String miningFunction,
                                              String algorithm,
                                              List<String> nodeNames,
                                              List<String> MARKED_FOR_DELETE) throws Exception {
      WorkflowNode workflowNode = (WorkflowNode)ctx.getNode();
      BigDecimal wfId = ((Workflow)(workflowNode.getRepositoryData())).getId();
      assert wfId != null;
      int wfid = wfId.intValue();
      // Prefix and start index come from the workflow's persisted XML nodes, as in
      // getNewModelNameWfid.
      ModelNameGeneratingInfo info =
         getModelPrefixInfo(((Workflow)workflowNode.getRepositoryData()).getWorkflowProcess().getNodes(),
                            miningFunction, algorithm);
      Collection<String> wfInMemoryModelNames =
         getAllInMemoryModelNames(ctx);
      // A HashSet merges the delete-marked names, the node names and the in-memory names of open
      // workflows on the same connection, for fast lookups.
      Set dupList = new HashSet();
      dupList.addAll(MARKED_FOR_DELETE);
      dupList.addAll(nodeNames);
      dupList.addAll(wfInMemoryModelNames);
      // Same layout as composeModelName. For example, prefix REGR_GLM, index 1 and workflow id 7
      // give REGR_GLM_1_7; the loop pre-increments the index until the name is not in the set.
      String suggestedName =
         String.format("%s_%d_%d", info.prefix, info.modelStartingIndex, wfid);
      while (dupList.contains(suggestedName)) {
         suggestedName =
               String.format("%s_%d_%d", info.prefix, ++info.modelStartingIndex, wfid);
      }
      return suggestedName;
   }

   /**
    * Starting from modelIndex, finds the first index whose composed name is neither a database
    * model name nor in wfInMemoryModelNames. The search runs in a modal, non-cancelable progress
    * worker. Returns null when the worker reports cancellation or start throws ProgressException,
    * which is logged.
    */
   public static String checkCreatedModelName(final Context ctx,
                                              final String prefix,
                                              final int modelIndex,
                                              final int wfId,
                                              final Collection<String> wfInMemoryModelNames) {
      // Local worker: _modelIndex is seeded by the enclosing method before start, and doWork
      // stores the chosen name in _modelName for getModelName.
      class Worker extends ProgressRunnable {
         private boolean _canceled;
         private String _modelName;
         private int _modelIndex;

         public String getModelName() {
            return _modelName;
         }

         Worker() {
            super();
         }

         protected Object doWork() throws Exception {
            try {
               ConnectionFolder connectionFolder =
                  ConnectionFolder.getConnectionFolder(ctx);
               Collection<String> known = new ArrayList<String>();
               _modelName =
                     composeModelName(prefix, _modelIndex, wfId);
               while (known.contains(_modelName))
                  _modelName =
                        composeModelName(prefix, ++_modelIndex, wfId);
               // Database model names for the context's connection are fetched once per call.
               List<String> modelNames = Model.getAllModelNames(connectionFolder);
               _modelName =
                     composeModelName(prefix, _modelIndex, wfId);
               // Raises the index until the name clashes with neither the database list nor the
               // caller's in-memory names.
               while (modelNames.contains(_modelName) || wfInMemoryModelNames.contains(_modelName))
                  _modelName =
                        composeModelName(prefix, ++_modelIndex, wfId);

               _modelName =
                     composeModelName(prefix, _modelIndex, wfId);
               while (wfInMemoryModelNames.contains(_modelName))
                  _modelName =
                        composeModelName(prefix, ++_modelIndex, wfId);
            } catch (Exception e) {
               theLogger.log(Level.SEVERE, e.getMessage(), e);
               // Logged and rethrown, so the failure propagates out of doWork instead of producing
               // a name.
               throw e;
            }
            return _modelName;
         }

         protected void finish(Object obj) {
         }

         /**
          * Records cancellation so the caller ignores the result; setCancelable(false) below
          * disables cancelling from the dialog.
          */
         protected void doCancel() {
            super.doCancel();
            _canceled = true;
         }

         public boolean isCanceled() {
            return _canceled;
         }

      }
      Worker worker = new Worker();
      // Must be set before start, because doWork reads _modelIndex when composing the first name.
      worker._modelIndex = modelIndex;
      worker.setTitle(BuildEditorLrb.get("CREATE_NODE"));
      worker.setMessage(BuildEditorLrb.get("CREATE_NODE_DESCR"));
      worker.setCancelable(false);
      String modelName = null;
      try {
         // The result is read immediately after start returns.
         worker.start(true);
         if (!worker.isCanceled())
            modelName = worker.getModelName();
      } catch (ProgressException e) {
         theLogger.log(Level.SEVERE, e.getMessage(), e);
      }
      return modelName;
   }

   /**
    * Example: prefix CLAS_DT, index 3 and workflow id 42 give CLAS_DT_3_42.
    */
   private static String composeModelName(String prefix,
                                          int index,
                                          int wfId) {
      return prefix + "_" + index + "_" + wfId;
   }

   /**
    * Returns tableName if no table or view of that name exists for the current user. Otherwise it
    * returns tableName_1, tableName_2 and so on; each suffix is added to the original base, so the
    * suffixes never pile up. Example: if SALES and SALES_1 exist, the result is SALES_2. A null or
    * empty name, a name over 30 characters, or a result over 30 characters throws Exception.
    */
   public static String getNewTableName(Context ctx,
                                        String tableName) throws Exception {
      String newTableName = null;
      if (tableName == null) {
         tableName = "";
      }
      int len = tableName.length();
      if (len > 30) {
         throw new Exception("Unable to create table/view name. Prefix length greater than 30");
      } else if (len == 0) {
         throw new Exception("Unable to create table/view name. Prefix length equal 0");
      }
      ConnectionFolder connectionFolder =
         ConnectionFolder.getConnectionFolder(ctx);
      // Unlike the output-table methods below, the account name is passed on without quote
      // trimming or upper-casing.
      String currentUser = connectionFolder.getUserAccountName();
      boolean exists = true;
      int counterPart = 1;
      String suggestedName = tableName;
      while (exists) {
         boolean dataSourceExists =
            DatabaseMetadataUtils.dataSourceExists(connectionFolder,
                                                   currentUser, suggestedName);
         if (dataSourceExists) {
            suggestedName =
                  tableName + "_" + counterPart;
            counterPart = counterPart + 1;
         } else {
            newTableName = suggestedName;
            exists = false;
         }
      }

      // A base of 29 or 30 characters passes the first check but fails here once a suffix like _1
      // is added.
      if (newTableName.length() > 30)
         throw new Exception("Unable to generate a name under 30 characters.");

      return newTableName;
   }

   /**
    * The algorithm argument is not consulted; the list holds the Apriori models of every
    * association build node.
    */
   private static List<ModelType> findAlgorithmSpecificARModels(WorkflowProcess.Nodes nodes,
                                                                String algorithm) {
      List<AssociationBuildNodeType> associationBuild =
         nodes.getAssociationBuild();
      List<ModelType> modelTypes = new ArrayList<ModelType>();
      for (AssociationBuildNodeType buildNodeType : associationBuild) {
         modelTypes.addAll(buildNodeType.getModels().getAprioriModel());
      }
      return modelTypes;
   }

   /**
    * The algorithm argument is not consulted; the list holds the anomaly detection models of every
    * anomaly detection build node.
    */
   private static List<ModelType> findAlgorithmSpecificAnomalyModels(WorkflowProcess.Nodes nodes,
                                                                     String algorithm) {
      List<AnomalyDetectionBuildNodeType> anomalyDetectionBuild =
         nodes.getAnomalyDetectionBuild();
      List<ModelType> modelTypes = new ArrayList<ModelType>();
      for (AnomalyDetectionBuildNodeType buildNodeType : anomalyDetectionBuild) {
         modelTypes.addAll(buildNodeType.getModels().getAnomalyDetectionModel());
      }
      return modelTypes;
   }

   /**
    * Collects only the NMF model lists of every feature extraction build node; the algorithm
    * argument is not consulted.
    */
   private static List<ModelType> findAlgorithmSpecificNMFModels(WorkflowProcess.Nodes nodes,
                                                                 String algorithm) {
      List<FeatureExtractionBuildNodeType> featureExtractionBuild =
         nodes.getFeatureExtractionBuild();
      List<ModelType> modelTypes = new ArrayList<ModelType>();
      for (FeatureExtractionBuildNodeType buildNodeType : featureExtractionBuild) {
         modelTypes.addAll(buildNodeType.getModels().getNonNegativeMatrixFactorModel());
      }
      return modelTypes;
   }

   /**
    * Adds k-Means or O-Cluster model lists by algorithm; any other clustering algorithm adds
    * nothing, so the count is zero and naming starts at index 1.
    */
   private static List<ModelType> findAlgorithmSpecificClusteringModels(WorkflowProcess.Nodes nodes,
                                                                        String algorithm) {
      List<ClusteringBuildNodeType> clusteringBuild =
         nodes.getClusteringBuild();
      List<ModelType> modelTypes = new ArrayList<ModelType>();
      for (ClusteringBuildNodeType buildNodeType : clusteringBuild) {
         ClusteringBuildNodeType.Models models = buildNodeType.getModels();
         if (ServerConstants.Algorithm.isKM(algorithm)) {
            modelTypes.addAll(models.getKMeansModel());
         } else if (ServerConstants.Algorithm.isOC(algorithm)) {
            modelTypes.addAll(models.getOClusterModel());
         }
      }
      return modelTypes;
   }

   /**
    * Adds only the regression SVM or GLM model lists; other algorithms give an empty list.
    */
   private static List<ModelType> findAlgorithmSpecificRegressionModels(WorkflowProcess.Nodes nodes,
                                                                        String algorithm) {
      List<RegressionBuildNodeType> regressionBuild =
         nodes.getRegressionBuild();
      List<ModelType> modelTypes = new ArrayList<ModelType>();
      for (RegressionBuildNodeType buildNodeType : regressionBuild) {
         RegressionBuildNodeType.Models models = buildNodeType.getModels();
         if (ServerConstants.Algorithm.isSVM(algorithm)) {
            modelTypes.addAll(models.getRSupportVectorMachineModel());
         } else if (ServerConstants.Algorithm.isGLM(algorithm)) {
            modelTypes.addAll(models.getRGeneralizedLinearModel());
         }
      }
      return modelTypes;
   }

   /**
    * Adds the classification model list matching the algorithm (decision tree, SVM, GLM or naive
    * Bayes); other algorithms give an empty list.
    */
   private static List<ModelType> findAlgorithmSpecificClassificationModels(WorkflowProcess.Nodes nodes,
                                                                            String algorithm) {
      List<ClassificationBuildNodeType> classificationBuild =
         nodes.getClassificationBuild();
      List<ModelType> modelTypes = new ArrayList<ModelType>();
      for (ClassificationBuildNodeType buildNodeType : classificationBuild) {
         ClassificationBuildNodeType.Models models =
            buildNodeType.getModels();
         if (ServerConstants.Algorithm.isDT(algorithm)) {
            modelTypes.addAll(models.getDecisionTreeModel());
         } else if (ServerConstants.Algorithm.isSVM(algorithm)) {
            modelTypes.addAll(models.getCSupportVectorMachineModel());
         } else if (ServerConstants.Algorithm.isGLM(algorithm)) {
            modelTypes.addAll(models.getCGeneralizedLinearModel());
         } else if (ServerConstants.Algorithm.isNB(algorithm)) {
            modelTypes.addAll(models.getNaiveBayesModel());
         }
      }
      return modelTypes;
   }

   /**
    * This method creates a map of model names to be assigned to the output ports
    * based on the specified model names, so that models have unique names.
    */
   public static Map<String, RefModelType> refactorModels(Context ctx,
                                                          List<RefModelType> modelNames,
                                                          WorkflowModel wfModel,
                                                          boolean keepNames) {
      // Delegates with an empty delete list, so only database names, names in open workflows and
      // names given in this batch are avoided.
      final List<ModelType> MARKED_FOR_DELETE = new ArrayList<ModelType>();
      return refactorModels(ctx, modelNames, MARKED_FOR_DELETE, wfModel,
                            keepNames);
   }

   /**
    * This method creates a map of unique model names, keyed by the original names.
    * Model names are refactored when the keepNames parameter is false.
    * @param modelTypesTemplated list of RefModelTypes that hold the original model names
    * @param MARKED_FOR_DELETE model types whose names are to be avoided
    * @param wfModel WorkflowModel that supplies new model ids and records refactored names
    * @param keepNames true if the original names should be kept, otherwise false
    */
   public static Map<String, RefModelType> refactorModels(final Context ctx,
                                                          final List<RefModelType> modelTypesTemplated,
                                                          final List<ModelType> MARKED_FOR_DELETE,
                                                          final WorkflowModel wfModel,
                                                          final boolean keepNames) {
      // doWork gives each RefModelType a fresh model id from wfModel. When keepNames is false, it
      // also renames the model through getRenamedModelNamesWfid. The passed objects are changed in
      // place and mapped by their original names.
      class Worker extends ProgressRunnable {
         private boolean _canceled;

         private Map<String, RefModelType> _renamedModels =
            new HashMap<String, RefModelType>();

         public Map<String, RefModelType> getModels() {
            return this._renamedModels;
         }

         public Object doWork() throws Exception {
            // Collects the names to avoid: first the delete-marked names, then each new name as it
            // is given, so two entries in one batch cannot get the same name.
            List<String> models = new ArrayList<String>();
            List<String> allModelNames = null;
            if (!keepNames) {
               ConnectionFolder connectionFolder =
                  ConnectionFolder.getConnectionFolder(ctx);

               List<String> modelsMarkedForDelete =
                  new ArrayList<String>();
               Iterator it = MARKED_FOR_DELETE.iterator();
               while (it.hasNext()) {
                  ModelType modelType = (ModelType)it.next();
                  modelsMarkedForDelete.add(modelType.getName());
               }
               models.addAll(modelsMarkedForDelete);
               // Database model names are fetched only when renaming; with keepNames true the list
               // stays null and is never used.
               allModelNames = Model.getAllModelNames(connectionFolder);
            }
            for (RefModelType refModelType : modelTypesTemplated) {
               // The original name is maintained
               String originalName = refModelType.getName();
               // A new id is assigned even when the original name is kept.
               refModelType.setModelId(wfModel.getNextNewIdString());
               if (!keepNames) {
                  String newName =
                     getRenamedModelNamesWfid(ctx, originalName, models,
                                              allModelNames);
                  refModelType.setName(newName);
                  // A rename is recorded in the workflow model only when the name actually changed
                  // and the model is in refactoring mode.
                  if (!newName.equals(originalName) &&
                      wfModel.isRefactoring()) {
                     wfModel.addRefactoredModelName(originalName, newName);
                  }
                  models.add(newName);
               }
               // HashMap.put replaces the value, so a later entry sharing an original name
               // replaces the earlier one in the map, although both objects were changed.
               _renamedModels.put(originalName, refModelType);
            }
            return this._renamedModels;
         }

         protected void doCancel() {
            super.doCancel();
            this._canceled = true;
         }

         public boolean isCanceled() {
            return this._canceled;
         }

      }
      Worker worker = new Worker();
      worker.setTitle(BuildEditorLrb.get("CREATE_NODE"));
      worker.setMessage(BuildEditorLrb.get("CREATE_NODE_DESCR"));
      worker.setCancelable(false);
      Map<String, RefModelType> _renamedModels = null;
      try {
         // On the event dispatch thread the work runs under the progress dialog; on any other
         // thread doWork runs directly on the calling thread.
         if (SwingUtilities.isEventDispatchThread()) {
            worker.start(true);
         } else {
            worker.doWork();
         }
         if (!worker.isCanceled())
            _renamedModels = worker.getModels();
      } catch (Exception e) {
         // Any failure is shown in an exception dialog over the main window, and the method
         // returns null.
         ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e,
                                             CommonLrb.get("MSG_EXCEPTION"));
      }
      return _renamedModels;
   }

   /**
    * Runs after nodes are copied, using the workflow model's original-to-new name maps for tables
    * and models. For update-table nodes whose target table was renamed, it prepares undo data for
    * the table properties. For model nodes, it renames output model references and the copied
    * model entries. When an entry changed, it registers undo for the model group and has every
    * child node update its references.
    */
   public static void refactorPostProcess(WorkflowModel wfModel,
                                          Collection<Object> copied) {
      Map<String,
          String> refactoredTables = wfModel.getRefactoredTableNames();     // <originalname,newName>
      Map<String,
          String> refactoredModels = wfModel.getRefactoredModelNames();     // <originalname,newName>
      for (Object obj : copied) {
         // refactor tables that are set to the new table name
         if (obj instanceof UpdateTableNode) {
            UpdateTableNode updateTable = ((UpdateTableNode)obj);
            UpdateTableNodeType uta =
               (UpdateTableNodeType)updateTable.getData();
            // Only nodes whose current target table name appears as a key in the refactored-table
            // map are processed.
            TableType currentTableType = uta.getUpdateTargetTable();
            String copyTableName =
               refactoredTables.get(currentTableType.getName());
            // only tables that are being refactored
            if (copyTableName != null) {
               // generate undo data and allows undo of copy
               TableType oldTable =
                  (TableType)MetaDataHelper.copyMetadataObject(currentTableType);
               // The copy carries the new name, and the workflow model derives a distinct name
               // from it. prepareUndo receives both under the targetTable key, as a map from the
               // copied table to that distinct name.
               oldTable.setName(copyTableName);
               String uniqueCopyName =
                  wfModel.generateNextDistinctName(copyTableName);
               Map<TableType, String> previousData =
                  new HashMap<TableType, String>();
               previousData.put(oldTable, uniqueCopyName);
               Map<String, Object> undoData =
                  new HashMap<String, Object>();
               undoData.put("targetTable", previousData);
               ((OdmrSDMUndoFilter)updateTable.getUndoFilter()).prepareUndo(updateTable,
                                                                            updateTable.getContext(),
                                                                            UpdateTableNode.UPDATE_TABLE_PROPERTIES,
                                                                            undoData);
            }
         } else if (obj instanceof ModelNode) {
            ModelNode modelNode = (ModelNode)obj;
            // A copy of the node data is edited, so the renames below are applied to the Models
            // object passed to prepareUndo rather than to the node's own data.
            ModelNodeType copiedData =
               (ModelNodeType)MetaDataHelper.copyMetadataObject(modelNode.getData());
            Map<String, RefModelType> inputModels = new HashMap<>();
            // check if any output model names are being refactored
            for (RefModelType refModelType : modelNode.getOutputModels(false)) {
               String copyFromModelName = refModelType.getName();
               String copyModelName =
                  refactoredModels.get(copyFromModelName);
               if (copyModelName != null) {
                  refModelType.setName(copyModelName);
               }
               inputModels.put(copyFromModelName, refModelType);
            }

            // Children are notified only when an entry in the copied model list was renamed, even
            // if output references changed above.
            boolean needAdjust = false;
            ModelNodeType.Models models =
               copiedData.getModels();
            for (ModelNodeType.Models.Model model :
                 models.getModel()) {
               String copyFromModelName = model.getName();
               String copyModelName =
                  refactoredModels.get(copyFromModelName);
               if (copyModelName != null) {
                  model.setName(copyModelName);
                  needAdjust = true;
               }
            }
            if (needAdjust) {
               ((OdmrSDMUndoFilter)modelNode.getUndoFilter()).prepareUndo(modelNode,
                                                                                     modelNode.getContext(),
                                                                                     "modelsGroup",
                                                                                     models);
               // Model-consuming children first remap their model references through inputModels;
               // after that, every child, consumer or not, refactors against the model node.
               for (AbstractNode child : modelNode.findChildNodes()) {
                  if (child instanceof ModelConsumer) {
                     ((ModelConsumer)child).refactorModelReferences((oracle.dmt.dataminer.workflow.model.Node)obj,
                                                                    inputModels,
                                                                    false);
                  }
                  child.refactor(modelNode, false);
               }
            }
         }
      }
   }

   /**
    * Returns one proposed model name per algorithm, in list order, for the given mining function.
    * Each name is computed separately against database and in-memory model names; names produced
    * earlier in the loop are not added to those lists. On progress failure the list is empty
    * rather than null.
    */
   public static List<String> getNewModelNames(final Context ctx,
                                               final String miningFunction,
                                               final List<String> algorithms) {
      class Worker extends ProgressRunnable {
         private boolean _canceled;
         private List<String> _modelNames = new ArrayList<String>();


         public List<String> getModelName() {
            return _modelNames;
         }

         Worker() {
            super();
         }

         protected Object doWork() throws Exception {
            try {
               ConnectionFolder connectionFolder =
                  ConnectionFolder.getConnectionFolder(ctx);
               java.util.List<String> MARKED_FOR_DELETE =
                  new ArrayList<String>();
               // Database model names, fetched once and passed with the empty delete list to
               // getNewModelNamesWfid, which merges both into one set, so their argument order has
               // no effect.
               List<String> nodeNames =
                  Model.getAllModelNames(connectionFolder);

               for (String algorithm : algorithms) {
                  String modelName =
                     getNewModelNamesWfid(ctx, miningFunction, algorithm,
                                          MARKED_FOR_DELETE, nodeNames);
                  _modelNames.add(modelName);
               }
            } catch (Exception e) {
               theLogger.log(Level.SEVERE, e.getMessage(), e);
               throw e;
            }
            return _modelNames;
         }

         protected void finish(Object obj) {
         }

         protected void doCancel() {
            super.doCancel();
            _canceled = true;
         }

         public boolean isCanceled() {
            return _canceled;
         }

      }
      Worker worker = new Worker();
      worker.setTitle(BuildEditorLrb.get("CREATE_NODE"));
      worker.setMessage(BuildEditorLrb.get("CREATE_NODE_DESCR"));
      worker.setCancelable(false);
      // Starts as an empty list, so a failure or cancellation returns an empty list instead of
      // null.
      List<String> modelNames = new ArrayList<String>();
      try {
         worker.start(true);
         if (!worker.isCanceled())
            modelNames = worker.getModelName();
      } catch (ProgressException e) {
         theLogger.log(Level.SEVERE, e.getMessage(), e);
      }
      return modelNames;
   }


   /**
    * Calls the repository's workflow-table routine through a one-element output array and returns
    * the first element's names. Arrays.asList makes a fixed-size list, so callers cannot add or
    * remove. The connection is closed in finally whether or not the call succeeds.
    */
   static public Collection<String> getUserWorkflowTableNames(ConnectionManager manager) throws SQLException {
      final Connection cn = manager.getConnection();
      try {
         final OdmrWorkflow workflow = new OdmrWorkflow(cn);
         final OdmrObjectNames[] names = new OdmrObjectNames[1];
         workflow.wfGetAllTables(names);
         return Arrays.asList(names[0].getArray());
      } catch(final SQLException sqle) {
         throw sqle;
      } finally {
         SQLHelper.close(cn);
      }
   }

   static protected final String ODMR_USER_WORKFLOW_MODELS = "ODMR_USER_WORKFLOW_MODELS";
   static protected final String MODEL_NAME = "NAME";

   /**
    * Same routine pattern as getUserWorkflowTableNames, but for model names, and copied into a
    * modifiable ArrayList.
    */
   static public List<String> getUserWorkflowModelNames(ConnectionManager manager) throws SQLException {
      final Connection connection = manager.getConnection();
      try {
         final OdmrWorkflow workflow = new OdmrWorkflow(connection);
         final OdmrObjectNames[] out_obj_names = new OdmrObjectNames[1];
         workflow.wfGetAllModels(out_obj_names);
         final String[] names = out_obj_names[0].getArray();
         final List<String> names_ = new ArrayList<String>();
         names_.addAll(Arrays.asList(names));
         return names_;
      }catch(final SQLException sqle){
         throw sqle;
      } finally {
         SQLHelper.close(connection);
      }
   }

   /**
    * Checks a user-entered model name in three steps. A clash with the current workflow's model
    * names is a hard error: the dialog shows it and the method returns false. A clash with any
    * open workflow or with a database model asks for confirmation and returns the user's answer.
    * Returns true when nothing clashes, and false when the progress run fails.
    */
   public static boolean validateUserModelName(final Context ctx,
                                               final String userProvidedModelName,
                                               final Component uiComponent,
                                               final Collection<String> wfCurrentDocumentModelNames,
                                               final Collection<String> allOpenDocumentsModelNames) {
      class Worker extends ProgressRunnable {
         protected boolean isValid = true;
         protected String errorText;

         @Override
         protected Object doWork() throws Exception {

            try {

               // This check needs no database access and returns before the connection is used.
               if (wfCurrentDocumentModelNames.contains(userProvidedModelName)) {
                  errorText =
                        BuildEditorLrb.get("MODEL_NAME_IN_USE_WFCUR");
                  isValid = false;
                  return isValid;
               }

               ConnectionFolder connectionFolder =
                  ConnectionFolder.getConnectionFolder(ctx);
               List<String> wfAllInMemoryModelNames =
                  new ArrayList<String>(allOpenDocumentsModelNames);
               List<String> MARKED_FOR_DELETE = new ArrayList<String>();
               wfAllInMemoryModelNames.addAll(MARKED_FOR_DELETE);
               if (wfAllInMemoryModelNames.contains(userProvidedModelName)) {
                  errorText =
                        BuildEditorLrb.get("MODEL_NAME_IN_USE_WFANY");
                  isValid = false;
                  return isValid;
               }
               // Database model names are fetched only after both in-memory checks pass.
               List<String> modelNames =
                  Model.getAllModelNames(connectionFolder);
               if (modelNames.contains(userProvidedModelName)) {
                  errorText =
                        BuildEditorLrb.get("MODEL_NAME_IN_USE_PHYS");
                  isValid = false;
                  return isValid;
               }
            } catch (Exception e) {
               theLogger.log(Level.SEVERE, e.getMessage(), e);
               throw e;
            }
            return isValid;
         }
      }

      Worker worker = new Worker();
      worker.setTitle(BuildEditorLrb.get("VALIDATE_MODEL_NAME"));
      worker.setMessage(BuildEditorLrb.get("VALIDATE_MODEL_NAME_DESCR"));
      worker.setCancelable(true);
      boolean result = true;
      try {
         worker.start(true);
         // isValid and errorText are fields of the worker, read here after start returns.
         if (!worker.isValid) {
            Component parentComp =
               (uiComponent != null) ? uiComponent : Ide.getMainWindow();
            // The hard-error case is recognized by comparing the message with the same resource
            // string that doWork set.
            if (worker.errorText.equals(BuildEditorLrb.get("MODEL_NAME_IN_USE_WFCUR"))) {
               MessageDialog.error(parentComp, worker.errorText,
                                   BuildEditorLrb.get("MODEL_NAME_ERROR_TITLE"),
                                   null);
               result = false;
            } else {
               // confirm returns the user's choice, so a name used by another open workflow or by
               // a database model can still be accepted.
               result =
                     MessageDialog.confirm(parentComp, worker.errorText,
                                           BuildEditorLrb.get("MODEL_NAME_ERROR_TITLE"),
                                           null);
            }
         }
      } catch (ProgressException e) {
         // A failed progress run counts as an invalid name.
         theLogger.log(Level.SEVERE, e.getMessage(), e);
         result = false;
      }
      return result;
   }

   /**
    * Returns false if any other AbstractNode in the model has exactly this name. The comparison is
    * case-sensitive, and the node itself is skipped by reference; a null node means every node is
    * compared.
    */
   public static boolean validateNodeName(AbstractNode nodeToValidate,
                                          String userProvidedNodeName,
                                          WorkflowModel wfModel) {
      boolean result = true;
      for (Object o : wfModel.getObjectsCollection()) {
         if (o instanceof AbstractNode &&
             ((AbstractNode)o).getData().getName().equals(userProvidedNodeName) &&
             nodeToValidate != o) {
            result = false;
            break;
         }
      }
      return result;
   }

   /**
    * Runs the checks in this order and shows only the first failure in an error dialog: empty
    * name, over 30 characters, slash, not unique in the project, database length limit, disallowed
    * characters. Any exception is logged and gives false with no dialog; a null wfName ends up
    * here through the NullPointerException from length().
    */
   public static boolean validateWorkflowName(ConnectionManager repository,
                                              String wfName,
                                              Context context) {
      boolean result = true;
      String errorMsg = "";

      try {
         // The project folder is resolved before any check; if the lookup throws, the catch below
         // returns false.
         final ProjectFolder project =
            ProjectFolder.getProjectFolder(context);

         //Check name not empty
         if (wfName.length() == 0) {
            result = false;
            errorMsg = WorkflowLrb.get("WORKFLOW_NAME_EMPTY");
            MessageDialog.error(Ide.getMainWindow(), errorMsg,
                                WorkflowLrb.get("CREATE_WORKFLOW_ERROR_NAME"),
                                null);

         } else if (!WorkflowUtils.validateWorkflowNameLength(wfName)) {
            result = false;
            errorMsg =
                  MessageFormat.format(WorkflowLrb.get("WORKFLOW_NAME_TOO_LONG"),
                                       Integer.toString(30));
            MessageDialog.error(Ide.getMainWindow(), errorMsg,
                                WorkflowLrb.get("CREATE_WORKFLOW_ERROR_NAME"),
                                null);

         } else if (!WorkflowUtils.validateWorkflowNameHasNoSlash(wfName)) {
            result = false;
            errorMsg = WorkflowLrb.get("WORKFLOW_NAME_CONTAINS_SLASH");
            MessageDialog.error(Ide.getMainWindow(), errorMsg,
                                WorkflowLrb.get("CREATE_WORKFLOW_ERROR_NAME"),
                                null);

         }
         //Check name is unique within the project
         else if (!WorkflowUtils.validateWorkflowNameUnique(repository, wfName,
                                                            project.getId())) {
            result = false;
            errorMsg = WorkflowLrb.get("WORKFLOW_NAME_NOT_UNIQUE");
            MessageDialog.error(Ide.getMainWindow(), errorMsg,
                                WorkflowLrb.get("CREATE_WORKFLOW_ERROR_NAME"),
                                null);
         }
         else if (!WorkflowUtils.validateWorkflowNameLengthAtDB(repository,
                                                                wfName)) {
            // Uses the same too-long message as the character check; this branch is reached when
            // the name has at most 30 characters but fails the database-side length check.
            result = false;
            errorMsg =
                  MessageFormat.format(WorkflowLrb.get("WORKFLOW_NAME_TOO_LONG"),
                                       Integer.toString(30));
            MessageDialog.error(Ide.getMainWindow(), errorMsg,
                                WorkflowLrb.get("CREATE_WORKFLOW_ERROR_NAME"),
                                null);
         }
         // Check that the name contains no disallowed characters
         else if (!NodeNameValidator.validate(wfName)) {
            result = false;
            errorMsg =
                  DataminerNavigatorLrb.get("INVALID_WORKFLOW_NAME");
            MessageDialog.error(Ide.getMainWindow(), errorMsg,
                                WorkflowLrb.get("CREATE_WORKFLOW_ERROR_NAME"),
                                null);
         }

      } catch (Exception e) {
         theLogger.log(Level.SEVERE, e.getMessage(), e);
         result = false;
      }


      return result;
   }

   // Validates that the name is 30 characters or less.
   public static boolean validateWorkflowNameLength(String name) {
      // Boundary: 30 characters pass, 31 fail.
      if (name.length() > 30)
         return false;
      return true;
   }

   /**
    * A slash at any position fails, including the first or last character.
    */
   public static boolean validateWorkflowNameHasNoSlash(String name) {
      int slashIndex = name.indexOf("/");
      if (slashIndex == -1) {
         return true;
      } else {
         return false;
      }
   }

   /**
    * Delegates the database-side length check with a limit of 30.
    */
   public static boolean validateWorkflowNameLengthAtDB(ConnectionManager repository,
                                                        String name) {
      return StringUtils.checkStringDBLengthMax(name, repository, 30,
                                                true);
   }

   /**
    * Uniqueness is an exact, case-sensitive List.contains against the workflow names of the given
    * project; the query can throw SQLException.
    */
   public static boolean validateWorkflowNameUnique(ConnectionManager repository,
                                                    String name,
                                                    BigDecimal projectId) throws SQLException {
      final List wfNames =
         Workflow.getWorkflowNames(repository, projectId);
      assert wfNames != null : "Unexpected null pointer for project list.";
      if (!wfNames.contains(name)) {
         return true;
      } else {
         return false;
      }
   }

   /**
    * Performs validation on the comment string.
    * The comment may be at most 4000 characters long and must fit
    * within the database length limit.
    * @param repository The database connection manager.
    * @param userComment A string comment, which must not be null.
    * @return <i>true</i> if valid, <i>false</i> if invalid.
    */
   public static boolean validateWorkflowComment(ConnectionManager repository,
                                                 String userComment) {
      // The database length check runs only after the 4000-character check passes; each failure
      // shows its own error dialog over the main window.
      boolean result = true;
      String errorMsg = "";

      //Check length of comment
      if (!WorkflowUtils.validateCommentLength(userComment)) {
         result = false;
         errorMsg =
               MessageFormat.format(RepositoryLrb.get("COMMENT_TOO_LONG"),
                                    Integer.toString(4000));
         MessageDialog.error(Ide.getMainWindow(), errorMsg,
                             RepositoryLrb.get("CREATE_WORKFLOW_ERROR_COMMENT"),
                             null);
      } else {
         if (!WorkflowUtils.validateCommentLengthAtDB(repository, userComment)) {
            result = false;
            errorMsg =
                  MessageFormat.format(RepositoryLrb.get("COMMENT_TOO_LONG_BYTES"),
                                       Integer.toString(4000));
            MessageDialog.error(Ide.getMainWindow(), errorMsg,
                                RepositoryLrb.get("CREATE_WORKFLOW_ERROR_COMMENT"),
                                null);
         }
      }
      return result;
   }

   /**
    * Tests for the comment being a max of 4000 characters.
    * @param comment The comment String, which must not be null.
    * @return <i>true</i> if valid, <i>false</i> if invalid.
    */
   public static boolean validateCommentLength(String comment) {
      // Boundary: 4000 characters pass, 4001 fail; a null comment throws NullPointerException.
      if (comment.length() > 4000)
         return false;
      return true;
   }

   /**
    * Delegates the database-side comment length check with a limit of 4000.
    */
   public static boolean validateCommentLengthAtDB(ConnectionManager repository,
                                                   String comment) {
      return StringUtils.checkStringDBLengthMaxLong(comment, repository, 4000);
   }

   /**
    * Checks for a valid Database object name.
    * If the name starts and ends with double quotes it is a valid
    *    case sensitive string.
    *
    * @param scrubbed - the string
    * @return the truth as to whether the string is valid.
    * 
    */
   public static final boolean validateDBObjectName(String scrubbed) {
      // Null or blank input is rejected first. A double-quoted name has its quotes trimmed, and
      // the rest must be non-empty, contain no double quotes and not be a reserved word; the
      // reserved-word check applies to quoted names too.
      if (scrubbed == null)
         return false;
      if (scrubbed.trim().length() == 0)
         return false;

      if (StringUtils.isDoubleQuotedString(scrubbed))
         scrubbed = StringUtils.trimDoubleQuotes(scrubbed);

      if ((scrubbed.length() > 0) &&
          StringUtils.containsNoDoubleQuotes(scrubbed) &&
          !StringUtils.isDBReservedWord(scrubbed))
         return true;
      return false;
   }

   /**
    * Returns true only when both arguments are Messages whose lists match pairwise, in order, on
    * display value, error detail and id. Any other pair of arguments, including two nulls, gives
    * false. Two null or two empty lists count as equal.
    */
   public static boolean areEqual(Object d1,
                                  Object d2) {
      if ((d1 instanceof Messages) && (d2 instanceof Messages)) {
         Messages m1 = (Messages)d1;
         Messages m2 = (Messages)d2;
         List msgs1 = m1.getMessage();
         List msgs2 = m2.getMessage();
         if (msgs1 == null && msgs2 == null)
            return true;
         if (msgs1.size() == 0 && msgs2.size() == 0)
            return true;
         // Lists of different sizes fall through and return false.
         if (msgs1.size() == msgs2.size()) {
            boolean different = false;
            for (int i = 0; i < msgs1.size(); i++) {
               MessageType msg1 = (MessageType)msgs1.get(i);
               MessageType msg2 = (MessageType)msgs2.get(i);
               if (!(areEqual(msg1.getDisplayValue(),
                            msg2.getDisplayValue()) &&
                   areEqual(msg1.getErrorDetail(),
                            msg2.getErrorDetail()) &&
                   areEqual(msg1.getId(), msg2.getId()))) {
                  different = true;
                  break;
               }
            }
            return !different;
         }
      }
      return false;
   }

   /**
    * Null-safe string equality: two nulls are equal, and one null is never equal to a non-null
    * string.
    */
   public static boolean areEqual(String s1,
                                  String s2) {
      if (s1 == null && s2 == null)
         return true;
      else if (s1 != null && s2 != null && s1.equals(s2))
         return true;
      else
         return false;
   }

   /**
    * Prefix for generated output table names; parseTableIndex and parseWFId use it as the marker
    * for names this class generated.
    */
   private static String _tableNamePrefix = "OUTPUT_";


   /**
    * Generates OUTPUT_index_wfid inside a modal progress worker. The first index is the workflow's
    * output table count plus one; for example, two output tables and workflow id 42 give
    * OUTPUT_3_42. The index rises past known table names, and then the database is asked whether a
    * data source with that name exists. Names over 30 characters throw, and a failed progress run
    * is rethrown as an Exception wrapping its cause.
    */
   public static String getNewOutputTableNameWfid(final Context ctx) throws Exception {

      class Worker extends ProgressRunnable {
         private boolean _canceled;
         String _tableName;

         public String getTableName() {
            return this._tableName;
         }

         protected Object doWork() throws Exception {
            WorkflowNode workflowNode = (WorkflowNode)ctx.getNode();
            BigDecimal wfId =
               ((Workflow)(workflowNode.getRepositoryData())).getId();
            assert wfId != null;
            int wfid = wfId.intValue();
            int tableIndex =
               1 + getWorkflowModel(workflowNode).getAllOutputTableNames().size();
            _tableName =
                  _tableNamePrefix + tableIndex + "_" + wfid;

            ConnectionFolder connectionFolder =
               ConnectionFolder.getConnectionFolder(ctx);
            // A quoted account name keeps its case with the quotes removed; an unquoted one is
            // upper-cased, matching how the database stores unquoted identifiers.
            String currentUser =
               ConnectionFolder.getUserAccountName(ctx);
            if (StringUtils.isDoubleQuotedString(currentUser))
               currentUser =
                     StringUtils.trimDoubleQuotes(currentUser);
            else
               currentUser = currentUser.toUpperCase();
            // The variable is true when the name is free: the loop ends once dataSourceExists
            // reports false, and known names are fetched again on each pass.
            boolean exists = false;
            while (!exists) {
               Collection<String> knownTableNames =
                  getAllKnownTableNames(connectionFolder, ctx);
               while (knownTableNames.contains(_tableName)) {
                  _tableName =
                        _tableNamePrefix + ++tableIndex + "_" + wfid;
               }
               // With prefix OUTPUT_ and a short workflow id this fires only when index and id
               // together exceed the remaining characters.
               if (_tableName.length() > 30)
                  throw new Exception("Unable to generate a name under 30 characters.");
               exists =
                     !DatabaseMetadataUtils.dataSourceExists(connectionFolder,
                                                             currentUser,
                                                             _tableName);
            }
            return _tableName;
         }

         protected void finish(Object obj) {
         }

         protected void doCancel() {
            super.doCancel();
            this._canceled = true;
         }

         public boolean isCanceled() {
            return this._canceled;
         }

      }
      Worker worker = new Worker();
      worker.setTitle(BuildEditorLrb.get("CREATE_NODE"));
      worker.setMessage(BuildEditorLrb.get("CREATE_NODE_DESCR"));
      worker.setCancelable(false);
      String tableName = null;
      try {
         worker.start(true);
         if (!worker.isCanceled())
            tableName = worker.getTableName();
      } catch (ProgressException e) {
         // The ProgressException's cause is wrapped in a plain Exception, so callers see the
         // underlying failure.
         throw new Exception(e.getCause());
      }
      return tableName;
   }


   /**
    * Returns an output table name based on the given name that is not yet in use.
    *
    * @param newName
    * @param ctx
    */
   public static String getNewOutputTableNameWfidRefactor(String newName,
                                                          final Context ctx) throws Exception {
      // Same as the four-argument form without checking node names, so node may be null.
      return getNewOutputTableNameWfidRefactor(newName, ctx, false, null);
   }

   /**
    * Return the next new output table name based on the given name.
    *
    * @param origName The input name.
    * @param ctx The context.
    * @param checkNodeName Checks the node list if the name exists.
    * @param node the associated node.
    */
   public static String getNewOutputTableNameWfidRefactor(String origName,
                                                          final Context ctx,
                                                          boolean checkNodeName,
                                                          AbstractNode node) throws Exception {
      String newName = origName;
      WorkflowNode workflowNode = (WorkflowNode)ctx.getNode();
      BigDecimal wfIdBI =
         ((Workflow)(workflowNode.getRepositoryData())).getId();
      assert wfIdBI != null;
      int wfId = wfIdBI.intValue();
      ConnectionFolder connectionFolder =
         ConnectionFolder.getConnectionFolder(ctx);

      // Expanded object names raise the cap passed to generateName from 30 to 128 characters.
      boolean expandedEnabled =
         SQLHelper.isExpandedObjNameEnabled(ctx);

      Collection<String> knownTableNames =
         getAllKnownTableNames(connectionFolder, ctx);
      WorkflowModel wfModel = getWorkflowModel(workflowNode);
      List<String> knownOutputTableNames = wfModel.getAllOutputTableNames();
      // Starts at the highest index among this workflow's OUTPUT_ table names whose workflow id
      // matches, and at least 1. For example, OUTPUT_2_42, OUTPUT_5_42 and OUTPUT_7_9 with
      // workflow id 42 give 5.
      int tableIndex = 1;
      for (String knownOutputTableName : knownOutputTableNames) {
         if (parseWFId(knownOutputTableName) == wfId) {
            tableIndex =
                  Math.max(tableIndex, parseTableIndex(knownOutputTableName));
         }
      }


      String currentUser = connectionFolder.getUserAccountName();
      if (StringUtils.isDoubleQuotedString(currentUser))
         currentUser = StringUtils.trimDoubleQuotes(currentUser);
      else
         currentUser = currentUser.toUpperCase();
      boolean exists = false;
      boolean nodeNameInUse = false;
      // The inner loop produces variants while the name clashes with known tables, the workflow's
      // output tables or, when checkNodeName is set, another node's name. The outer loop ends once
      // the database reports no data source of that name for the user.
      while (!exists) {
         nodeNameInUse =
               (knownTableNames.contains(newName)) || (knownOutputTableNames.contains(newName));
         if (checkNodeName)
            nodeNameInUse =
                  nodeNameInUse || !validateNodeName(node, newName, wfModel);
         while (nodeNameInUse) {
            // tableIndex is post-incremented. Example: OUTPUT_5_42 with index 5 regenerates
            // OUTPUT_5_42, still taken, so the next pass gives OUTPUT_6_42. A name like SCORES2
            // becomes SCORES5, with its trailing digits replaced.
            newName =
                  generateName(newName, tableIndex++, wfId,
                               expandedEnabled ? MAXIMUM_EX : MAXIMUM);
            nodeNameInUse =
                  (knownTableNames.contains(newName)) || (knownOutputTableNames.contains(newName));
            if (checkNodeName)
               nodeNameInUse =
                     nodeNameInUse || !validateNodeName(node, newName, wfModel);
         }
         exists =
               !DatabaseMetadataUtils.dataSourceExists(connectionFolder,
                                                       currentUser, newName);
      }
      return newName;
   }


   /**
    * If the name ends in _number_number, the two numeric segments are replaced by _theIndex_wfid,
    * and the base is trimmed until the result fits within MAXIMUM. Otherwise trailing digits are
    * replaced by theIndex, or it is appended, with no length check. Integer.decode treats a
    * leading 0 as octal, so a segment like 08 fails and the simple branch is used.
    */
   private static String generateName(String prefix,
                                      int theIndex,
                                      int wfid,
                                      final int MAXIMUM) throws Exception {
      String suggestedName = prefix;
      // The last underscore, followed by the one before it; the text between them is taken as an
      // old index and the text after the last as a workflow id.
      int secondLastUnderscorePosition =
         prefix.lastIndexOf("_");
      int thirdLastUnderscorePosition =
         suggestedName.lastIndexOf("_", secondLastUnderscorePosition - 1);
      boolean isAdvanced = false;
      if (thirdLastUnderscorePosition != -1 &&
          secondLastUnderscorePosition != -1 &&
          thirdLastUnderscorePosition != secondLastUnderscorePosition) {
         int secondUnderscore =
            suggestedName.indexOf("_", thirdLastUnderscorePosition + 1);
         if (secondUnderscore == secondLastUnderscorePosition) {
            int oldColumnIndex = -1;
            int mostProbablyWfId = -1;
            String oldColumnIndexPart =
               suggestedName.substring(thirdLastUnderscorePosition + 1,
                                       secondLastUnderscorePosition);
            try {
               oldColumnIndex = Integer.decode(oldColumnIndexPart);
            } catch (NumberFormatException nfe) {
               theLogger.log(Level.FINEST, nfe.getLocalizedMessage(), nfe);
            }
            String wfIdPart =
               suggestedName.substring(secondLastUnderscorePosition + 1);
            try {
               mostProbablyWfId = Integer.decode(wfIdPart);
            } catch (NumberFormatException nfe) {
               theLogger.log(Level.FINEST, nfe.getLocalizedMessage(), nfe);
            }
            // Both segments must decode; -1 is the failure marker, so a segment that decodes to -1
            // also falls back to the simple branch.
            if (oldColumnIndex != -1 && mostProbablyWfId != -1) {
               isAdvanced = true;
            }
         }
      }

      String result;

      if (isAdvanced) {
         String newName =
            suggestedName.substring(0, thirdLastUnderscorePosition);
         result = newName + "_" + theIndex + "_" + wfid;
         // Example with MAXIMUM 25: VERY_LONG_CLASSIFIER_MODEL_3_42 with index 1 first gives
         // VERY_LONG_CLASSIFIER_MODEL_1_42, which has 31 characters. The base is cut one character
         // at a time to VERY_LONG_CLASSIFIER, giving 25 characters; if the base becomes empty, an
         // exception is thrown.
         if (result.length() > MAXIMUM) {
            String basename = newName;
            // shorten the base name until the name with its suffix fits
            while (result.length() > MAXIMUM) {
               basename =
                     basename.substring(0, basename.length() - 1);
               result =
                     basename + "_" + theIndex + "_" + wfid;
               if (basename.length() == 0) {
                  // the suffix alone does not fit within the limit
                  throw new Exception("Unable to generate a name under 30 characters.");
               }
            }
         }
      } else {
         // Example: RUN12 with index 3 becomes RUN3; MODEL with index 3 becomes MODEL3.
         int lastPossibleIndexOfNumber =
            getLastNumberIndex(suggestedName);
         if (lastPossibleIndexOfNumber == -1) {
            suggestedName = suggestedName + theIndex;
         } else {
            suggestedName =
                  suggestedName.substring(0, lastPossibleIndexOfNumber) +
                  theIndex;
         }
         result = suggestedName;
      }
      return result;
   }

   /**
    * Return the index where the trailing number of a String starts.
    * Return -1 if the String does not end with a digit.
    * e.g. for "FILLER123AB345" it would return 11, the index of the first digit of "345".
    * For "FILLER" it would return -1 as result.
    *
    * @param value The input String.
    * @return The index where the trailing number of the input String starts.
    */
   private static int getLastNumberIndex(String value) {
      // Walks back from the end while each single character decodes as an integer and returns the
      // position of the last one that did. An empty string gives -1, and an all-digit string such
      // as 123 gives 0.
      int currIndex = value.length() - 1;
      if (currIndex == -1)
         return -1;
      int lastPossibleNumberIndex = -1;
      boolean isNumeric = true;
      while (isNumeric && currIndex >= 0) {
         String currHead = "" + value.charAt(currIndex);
         try {
            Integer.decode(currHead);
            lastPossibleNumberIndex =
                  currIndex;

            currIndex--;
         } catch (NumberFormatException nfe) {
            isNumeric = false;
         }
      }
      return lastPossibleNumberIndex;
   }

   /**
    * Reads the text between the prefix length and the last underscore, for example 3 from
    * OUTPUT_3_42. Returns -1 when the prefix is absent or the text is not an integer, logging the
    * parse failure.
    */
   private static int parseTableIndex(String tableName) {
      int tableIndex = -1;
      if (null != tableName && -1 != tableName.indexOf(_tableNamePrefix)) {
         int lastUnderscore = tableName.lastIndexOf("_");
         if (-1 != lastUnderscore) {
            String tableIndexStr =
               tableName.substring(_tableNamePrefix.length(), lastUnderscore);
            try {
               tableIndex = Integer.parseInt(tableIndexStr);
            } catch (Exception e) {
               theLogger.log(Level.SEVERE, e.getLocalizedMessage(), e);
            }
         }
      }
      return tableIndex;
   }

   /**
    * Reads the text after the last underscore, for example 42 from OUTPUT_3_42; returns -1 when
    * the prefix is absent or the text is not an integer.
    */
   private static int parseWFId(String tableName) {
      int wfId = -1;
      if (null != tableName && -1 != tableName.indexOf(_tableNamePrefix)) {
         int lastUnderscore = tableName.lastIndexOf("_");
         if (-1 != lastUnderscore) {
            String wfIdStr =
               tableName.substring(lastUnderscore + 1, tableName.length());
            try {
               wfId = Integer.parseInt(wfIdStr);
            } catch (Exception e) {
               theLogger.log(Level.SEVERE, e.getLocalizedMessage(), e);
            }
         }
      }
      return wfId;
   }

   /**
    * Gathers mining model names from every open workflow editor whose node URL is on the same
    * connection as the context node. The result is a new ArrayList, so names shared by several
    * open workflows appear more than once, and the current workflow is included when it is open.
    */
   public static Collection<String> getAllInMemoryModelNames(Context ctx) {
      List<String> collection = new ArrayList<String>();
      Collection<WorkflowEditor> openWorkflowEditors =
         getOpenWorkflowEditors();
      for (WorkflowEditor we : openWorkflowEditors) {
         Context weCtx = we.getContext();
         Node weNode = weCtx.getNode();
         WorkflowNode wfNode = we.getWorkflowNode();
         WorkflowModel wfModel = wfNode.getWorkflowModel();
         // Scopes must match otherwise models/tables collide across different repositories
         if (DMURLFormatHelper.isSameConnection(weNode.getURL(),
                                                ctx.getNode().getURL())) {
            collection.addAll(wfModel.getAllMiningModels().keySet());
         }
      }

      return collection;
   }


   /**
    * Same scan as getAllInMemoryModelNames, collecting each matching workflow's output table names
    * instead.
    */
   public static Collection<String> getAllInMemoryTableNames(Context ctx) {
      List<String> collection = new ArrayList<String>();
      Collection<WorkflowEditor> openWorkflowEditors =
         getOpenWorkflowEditors();
      for (WorkflowEditor we : openWorkflowEditors) {
         Context weCtx = we.getContext();
         WorkflowNode wfNode = we.getWorkflowNode();
         WorkflowModel wfModel = wfNode.getWorkflowModel();
         Node weNode = weCtx.getNode();
         // Scopes must match otherwise models/tables collide across different repositories
         if (DMURLFormatHelper.isSameConnection(weNode.getURL(),
                                                ctx.getNode().getURL())) {
            List<String> allKnownTableNames = wfModel.getAllOutputTableNames();
            collection.addAll(allKnownTableNames);
         }
      }

      return collection;
   }

   /**
    * Reads the editor list on the event dispatch thread: directly when already on it, otherwise
    * through invokeAndWait, which blocks the caller until run completes. If that call throws, the
    * error is logged and an empty list is returned; otherwise non-workflow editors are filtered
    * out.
    */
   private static Collection<WorkflowEditor> getOpenWorkflowEditors() {
      EditorManager em = EditorManager.getEditorManager();
      List list = null;
      if (!EventQueue.isDispatchThread()) {
         class GetEditors implements Runnable {

            private List openEditors;

            public List getOpenEditors() {
               return openEditors;
            }


            public void run() {
               openEditors = em.getAllEditors();
            }

         }
         GetEditors ge = new GetEditors();
         try {
            SwingUtilities.invokeAndWait(ge);
         } catch (Exception e) {
            theLogger.log(Level.SEVERE, e.getMessage(), e);
            return new ArrayList<WorkflowEditor>();
         }
         list = ge.getOpenEditors();
      } else {
         list = em.getAllEditors();
      }
      List<WorkflowEditor> openWorkflowEditors =
         new ArrayList<WorkflowEditor>();
      for (Object open : list) {
         if (open instanceof WorkflowEditor)
            openWorkflowEditors.add((WorkflowEditor)open);
      }
      return openWorkflowEditors;
   }

   /**
    * Combines the user's database tables and views with the output table names of open workflows
    * on the same connection; the list may contain duplicates.
    */
   public static Collection<String> getAllKnownTableNames(ConnectionManager connectionFolder,
                                                          Context ctx) throws SQLException {
      List<String> allKnownTableNames = new ArrayList<String>();
      Collection<String> userTablesAndViews =
         DatabaseMetadataUtils.getUserTablesAndViews(connectionFolder);
      allKnownTableNames.addAll(userTablesAndViews);
      allKnownTableNames.addAll(getAllInMemoryTableNames(ctx));
      return allKnownTableNames;
   }


   /**
    * A TreeSet removes duplicates and sorts the workflow's mining model names together with the
    * build node's model names when a build node is given.
    */
   public static Collection<String> getInMemoryModelNames(WorkflowModel wfModel,
                                                          BuildNodeType buildNode) {
      Set<String> modelNames = new TreeSet<String>();
      modelNames.addAll(wfModel.getAllMiningModels().keySet());
      if (buildNode != null) {
         modelNames.addAll(MetaDataHelper.getModelNames(buildNode));

      }
      return modelNames;
   }


   /**
    * Purpose: Request focus to the best component within the specified
    * component.
    *
    * @return the component that focus was requested for, or null
    */
   public static Component compositeRequestFocus(Component viewComponent) {
      // For a focus cycle root, focus goes to its policy's default component. Otherwise, it goes
      // to the component that follows this container in its ancestor root's cycle, but only if
      // that component lies inside the container. If neither applies, the component itself is used
      // when focusable. Returns the component asked for focus, or null; requestFocusInWindow does
      // not guarantee focus is gained.
      if (viewComponent instanceof Container) {
         final Container container = (Container)viewComponent;
         if (container.isFocusCycleRoot()) {
            FocusTraversalPolicy policy =
               container.getFocusTraversalPolicy();
            Component comp =
               policy.getDefaultComponent(container);
            if (comp != null) {
               comp.requestFocusInWindow();
               return comp;
            }
         }

         Container root = container.getFocusCycleRootAncestor();
         if (root != null) {
            FocusTraversalPolicy policy =
               root.getFocusTraversalPolicy();
            Component comp =
               policy.getComponentAfter(root, container);

            // The descendant check prevents focus from moving to a component outside this
            // container when the traversal order leaves it.
            if (comp != null &&
                SwingUtilities.isDescendingFrom(comp, container)) {
               comp.requestFocusInWindow();
               return comp;
            }
         }
      }
      if (viewComponent.isFocusable()) {
         viewComponent.requestFocusInWindow();
         return viewComponent;
      }

      return null;
   }
}
