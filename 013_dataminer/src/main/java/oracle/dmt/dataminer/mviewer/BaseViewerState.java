/*
 * Holds the shared context for a model viewer. The constructor loads a ModelViewerState for the
 * IDE context and builds a connection manager and SQL data access object from that context. Most
 * is... predicates classify the loaded model by asking its general description. The exceptions are
 * isAnomaly, which checks only the node type, and isPCA/isSVD, which combine the node type with
 * the SVD algorithm flag. The typed getters cast that same model to one model class. Partition
 * changes are written onto the model object itself.
 */
package oracle.dmt.dataminer.mviewer;

import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.core.dal.sql.SqlDataAccessObject;
import oracle.dmt.dataminer.server.model.ModelGeneralDescription;
import oracle.dmt.dataminer.partition.PartitionVO;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.navigator.modelnodes.ANModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.ModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.PCAModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.SVDModelNode;
import oracle.dmt.dataminer.server.model.AssociationRules;
import oracle.dmt.dataminer.server.model.Classification;
import oracle.dmt.dataminer.server.model.Clustering;
import oracle.dmt.dataminer.server.model.FeatureExtraction;
import oracle.dmt.dataminer.server.model.GeneralizedLinearModelC;
import oracle.dmt.dataminer.server.model.GeneralizedLinearModelR;
import oracle.dmt.dataminer.server.model.Model;
import oracle.dmt.dataminer.server.model.NaiveBayes;
import oracle.dmt.dataminer.server.model.Regression;
import oracle.dmt.dataminer.server.model.SingularValueDecomposition;
import oracle.dmt.dataminer.server.model.SupportVectorMachinesC;
import oracle.dmt.dataminer.server.model.SupportVectorMachinesR;
import oracle.dmt.dataminer.workflow.xmlschema.ExplicitSemanticAnalysisModelType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.dmt.dataminer.workflow.xmlschema.NonNegativeMatrixFactorModelType;
import oracle.dmt.dataminer.workflow.xmlschema.PCAModelType;
import oracle.dmt.dataminer.workflow.xmlschema.SVDModelType;
import oracle.ide.Context;
import oracle.ide.help.HelpInfo;

/**
 * This class is responsible for keeping and managing context information for model viewers.
 */
public abstract class BaseViewerState {
  /**
   * IDE context the viewer was opened for; its node alone decides isAnomaly and, with the
   * algorithm flag, isPCA and isSVD.
   */
  protected Context context;
  protected String algorithm;
  /**
   * Source of the model behind every predicate and typed getter below; it is loaded once in the
   * constructor.
   */
  protected ModelViewerState modelViewerState;
  protected ConnectionManager connectionManager;
  protected SqlDataAccessObject dao;

  /**
   * The load must come before any predicate or getter is called, since they all read the model
   * through modelViewerState. The data access object is built on the connection manager found for
   * this context. The null check is an assert, so it only runs when assertions are enabled.
   */
  public BaseViewerState(Context context) {
    assert context != null : "Context cannot be passed into constructor as a null.";
    this.context = context;
    this.modelViewerState = new ModelViewerState(context);
    this.modelViewerState.load();
    this.connectionManager = ConnectionFolder.getConnectionFolder(context);
    dao = new SqlDataAccessObject(connectionManager);
  }

  public ModelViewerState getModelViewerState() {
    return modelViewerState;
  }

  public boolean isAnomaly() {
    // The context node must be a ModelNode, because the cast comes before the type test and would
    // throw ClassCastException otherwise.
    ModelNode node = (ModelNode) context.getNode();
    return node instanceof ANModelNode;
  }

  public boolean isAssociation() {
    return getModelGeneralDescription().isAssociationRulesModel();
  }

  public boolean isClassification() {
    return getModelGeneralDescription().isClassificationModel();
  }

  public boolean isClustering() {
    return getModelGeneralDescription().isClusteringModel();
  }

  public boolean isFeatureExtraction() {
    return getModelGeneralDescription().isFeatureExtractionModel();
  }

  public boolean isExplicitFeatureExtration() {
    return getModelGeneralDescription().isExplicitFeatureExtractionModel();
  }

  public boolean isRegression() {
    return getModelGeneralDescription().isRegressionModel();
  }

  public boolean isNB() {
    return getModelGeneralDescription().isNaiveBayesAlgorithm();
  }

  public boolean isGLM() {
    return getModelGeneralDescription().isGeneralizedLinearModelAlgorithm();
  }

  public boolean isSVM() {
    return getModelGeneralDescription().isSupportVectorMachinesAlgorithm();
  }

  public boolean isDT() {
    return getModelGeneralDescription().isDecisionTreeAlgorithm();
  }

  public boolean isAR() {
    return getModelGeneralDescription().isAPrioriAssociationRulesAlgorithm();
  }

  public boolean isKM() {
    return getModelGeneralDescription().isKmeansAlgorithm();
  }

  public boolean isOC() {
    return getModelGeneralDescription().isOClusterAlgorithm();
  }

  public boolean isEM() {
    return getModelGeneralDescription().isEMAlgorithm();
  }

  public boolean isNMF() {
    return getModelGeneralDescription().isNonnegativeMatrixFactorAlgorithm();
  }

  public boolean isPCA() {
    // PCA and SVD models share the SVD algorithm flag, so the navigator node type is what tells
    // them apart; isSVD below makes the same test with SVDModelNode.
    return ( (getContext().getNode() instanceof PCAModelNode)
             && getModelGeneralDescription().isSingularValueDecompositionAlgorithm() );
  }

  public boolean isSVD() {
    return ( (getContext().getNode() instanceof SVDModelNode)
             && getModelGeneralDescription().isSingularValueDecompositionAlgorithm() );
  }

  public boolean isESA() {
    return getModelGeneralDescription().isExplicitSemanticAnalysisAlgorithm();
  }

  public boolean isAI() {
    return getModelGeneralDescription().isAttributeImportanceModel();
  }

  /**
   * Each call asks modelViewerState for its model again, so the predicates follow whatever model
   * it currently holds.
   */
  private ModelGeneralDescription getModelGeneralDescription() {
    return modelViewerState.getOdmModel().getModelGeneralDescription();
  }

  public Context getContext() {
    return context;
  }

  /**
   * The help topic of the viewer; none here, the viewers with a topic override this.
   */
  public HelpInfo getHelpInfo() {
    return null;
  }

  public String getUserName() {
    return modelViewerState.getUserName();
  }

  public String getModelName() {
    return modelViewerState.getModelName();
  }

  protected Model getModel() {
    return this.modelViewerState.getOdmModel();
  }

  /**
   * Each typed getter casts without checking, so call it only when the matching predicate holds,
   * e.g. getClassification after isClassification, or the cast throws ClassCastException.
   */
  protected Classification getClassification() {
    return (Classification) modelViewerState.getOdmModel();
  }

  protected Regression getRegression() {
    return (Regression) modelViewerState.getOdmModel();
  }

  public Clustering getClustering() {
    return (Clustering) getModelViewerState().getOdmModel();
  }

  protected NaiveBayes getNb() {
    return (NaiveBayes) modelViewerState.getOdmModel();
  }


  protected GeneralizedLinearModelC getGlmC() {
    return (GeneralizedLinearModelC) modelViewerState.getOdmModel();
  }

  protected GeneralizedLinearModelR getGlmR() {
    return (GeneralizedLinearModelR) modelViewerState.getOdmModel();
  }

  protected SupportVectorMachinesC getSvmC() {
    return (SupportVectorMachinesC) modelViewerState.getOdmModel();
  }

  protected SupportVectorMachinesR getSvmR() {
    return (SupportVectorMachinesR) modelViewerState.getOdmModel();
  }

  protected SingularValueDecomposition getSvd() {
    return (SingularValueDecomposition) modelViewerState.getOdmModel();
  }

  protected FeatureExtraction getFeatureExtraction() {
    return (FeatureExtraction) modelViewerState.getOdmModel();
  }

  public AssociationRules getAssociationRules() {
    return (AssociationRules) modelViewerState.getOdmModel();
  }
  /**
   * A null vo is passed on as a null partition id rather than rejected.
   */
  public void setPartitionId(PartitionVO vo) {
    String partitionId=null;
    if(vo!=null){
      partitionId=vo.getPartitionID();
    }
     setPartitionId(partitionId);
  }
  public void setPartitionId(String partitionId) {
    // Stores the id on the model object that getModel and the typed getters return.
    getModel().setPartitionId(partitionId);
  }
  /**
   * Maps feature extraction models to their workflow XML type, testing ESA first and PCA before
   * NMF and SVD. For any other model the assert fires when assertions are enabled; otherwise null
   * is returned.
   */
  public Class<? extends ModelType> getModelTypeClass(){
    Class typeClass=null;
     if(isESA()){
       typeClass=ExplicitSemanticAnalysisModelType.class;
     }else if(isPCA()){
       typeClass=PCAModelType.class;
     }else if(isNMF()){
       typeClass=NonNegativeMatrixFactorModelType.class;
     }else if(isSVD()){
       typeClass=SVDModelType.class;
     }else{
       assert false: "Not Implemented Yet";
     }
     return typeClass;
  }
}
