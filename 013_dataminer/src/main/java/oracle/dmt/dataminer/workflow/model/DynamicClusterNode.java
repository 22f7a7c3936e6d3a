/*
 * Models a workflow node that applies clustering prediction functions to the rows of a connected
 * data provider and turns its settings into SQL. Creating the node fills in default settings, four
 * default output columns and a cluster count of 10. Connecting a data provider copies or
 * reconciles its input attributes and revalidates the node. The settings then drive two things:
 * getAttributes, which reports the node's output columns and their database types, and
 * generateSQLExpressions, which fills a SELECT template with one prediction function call per
 * output column. Dialogs read and write the settings as whole objects through getProperty and
 * setProperty.
 */
package oracle.dmt.dataminer.workflow.model;

import java.math.BigInteger;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

import oracle.dmt.dataminer.server.ServerConstants;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;
import oracle.dmt.dataminer.workflow.dialog.dynamic.DynamicApplyHelper;
import oracle.dmt.dataminer.workflow.dialog.dynamic.PredictionFunctionsHelper;
import oracle.dmt.dataminer.workflow.dialog.dynamic.cluster.ColumnGeneratorHelper;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.Attributes;
import oracle.dmt.dataminer.workflow.xmlschema.AutoSpecType;
import oracle.dmt.dataminer.workflow.xmlschema.CaseAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.ClusterIdType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicApplyOutputColumnType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicClusterNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicNodeBaseSettingsType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.NodeStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressions;
import oracle.dmt.dataminer.workflow.xmlschema.SupplementalAttributesType;
import oracle.ide.Context;

/**
 * Stores the cluster count as the name of the ClusterIdType column, so every SQL generator below
 * reads that string and some parse it as an integer.
 */
public class DynamicClusterNode extends DynamicNode 
{
   
  //query template
  private String CLUSTER_TEMPLATE = null;
  
  /**
   * Property key for the whole base settings plus the cluster id. getProperty and setProperty
   * exchange these as a map with the keys "DynamicNodeBaseSettingsType" and "ClusterIdType".
   */
  public static final String CLUSTER_NODE_INPUT_COLUMNS = "CLUSTER_NODE_INPUT_COLUMNS";
  
  /**
   * Property key whose value is the ClusterIdType object itself, not a plain number.
   */
  public static final String NUMBER_OF_CLUSTERS = "NUMBER_OF_CLUSTERS";
  
  /**
   * Default cluster count, stored as the string "10" in the cluster id column name when a node is
   * created.
   */
  public static final int INITIAL_CLUSTERS = 10;
  
  /**
   * Bundles the input, supplemental, case and partition settings with the cluster id so they
   * travel together as one value through updateAllColumnsTxn and the ALL_COLUMNS property.
   */
  private static class DynamicClusterHelper extends DynamicHelper
  {
    ClusterIdType clusterId;
    
    /**
     * Gives an empty helper with a fresh ClusterIdType, used where a blank state is passed to
     * updateAllColumnsTxn.
     */
    DynamicClusterHelper()
    {
      clusterId = new ClusterIdType();
    }
    
    /**
     * Keeps the passed objects as they are, so the helper refers to the node's own settings when
     * built from getData.
     */
    DynamicClusterHelper(MiningAttributes newInputAttributes, 
                         SupplementalAttributesType newSupplAttributes,
                         CaseAttributes newCaseAttributes,
                         PartitionExpressions newPartExpressions,
                         ClusterIdType clusterId)
    {
      super(newInputAttributes, newSupplAttributes, newCaseAttributes, newPartExpressions);
      this.clusterId = clusterId;
    }
  }
  
  public DynamicClusterNode(String name, NodeType modelType, Context context)
  {
    super(name, modelType, context);
    CLUSTER_TEMPLATE = "SELECT " + (SQLHelper.generateSQLInlineHint(context) ? "/*+ inline */" : "") + "<SUPPLEMENTAL_DATA>\n" + "<DYNAMIC_CLUSTER_CODE>" + "FROM " + "{INPUT_SOURCE}" + "\n";    
  }
  
  public DynamicNodeBaseSettingsType getDynamicNodeBaseSettingsType()
  {
    return ((DynamicClusterNodeType)getData()).getDynamicNodeBaseSettings();
  }
  
  public String getDefaultName()
  {
        return WorkflowEditorLrb.get("DEFAULT_DYNAMIC_CLUSTER_NODE_NAME");
  }

  public URL getNodeIcon() 
  {
    String iconResource = WorkflowEditorLrb.get("WORKFLOW_DYNAMIC_CLUSTER_NODE_ICON");
    return getClass().getClassLoader().getResource(iconResource);
  }
  
  public Icon getExplorerIcon() 
  {
    String iconResource = WorkflowEditorLrb.get("PALETTE_DYNAMIC_CLUSTER_NODE_ICON");
    return UIResourceHelper.getImageIcon(getClass(), iconResource);
  }
  
  public void initNewInstance(Context context)
  {
    // The superclass runs first so that getData returns the node's data object before it is cast
    // and filled here.
    super.initNewInstance(context);
    DynamicClusterNodeType data = (DynamicClusterNodeType) getData();
    DynamicNodeBaseSettingsType  dynamicNodeBaseSettingsType = initDynamicNodeBaseSettingsType();
    data.setDynamicNodeBaseSettings(dynamicNodeBaseSettingsType);
        
    // The default output columns are added only after the new settings object is attached, so they
    // end up in the settings the node keeps.
    dynamicNodeBaseSettingsType.getDynamicApplyOutputColumns().getDynamicApplyOutputColumn().addAll(generateDefaultPredictionOutputs());
    
    ClusterIdType clusterIdType = new ClusterIdType();
    ClusterIdType.Column clusterIdTypeColumn = new ClusterIdType.Column();
    // The count goes in as a column name, for example "10", which generateClusterSQL later puts
    // into <CLUSTERS_NUMBER>.
    clusterIdTypeColumn.setName(String.valueOf(INITIAL_CLUSTERS));
    // add initial count of clusters for apply setting details
    clusterIdType.setColumn(clusterIdTypeColumn);
    data.setClusterId(clusterIdType);
    // set default caching setting and node status
    data.getCacheSettings().setUseFullData(false);
    // A new node starts INVALID and stays so until a connection or validate call sets its state.
    data.setStatus(NodeStatusType.INVALID);
  }
  
  private List<DynamicApplyOutputColumnType> generateDefaultPredictionOutputs()
  {
    // Gives, in order, a cluster id, cluster probability, cluster details and cluster distance
    // column, each named by the node's name generator; the null arguments leave the probability
    // and distance without a specific cluster.
    List<DynamicApplyOutputColumnType> result = new ArrayList<DynamicApplyOutputColumnType>();
    result.add(ColumnGeneratorHelper.generateDefaultClusterIdOutput(getNameGenerator(), true));
    result.add(ColumnGeneratorHelper.generateDefaultClusterProbabilityOutput(getNameGenerator(), null, true));
    result.add(ColumnGeneratorHelper.generateDefaultClusterDetailsOutput(getNameGenerator(), true));
    result.add(ColumnGeneratorHelper.generateDefaultClusterDistanceOutput(getNameGenerator(), null, true));
    
    return result;
  }
  
  public void handleRemoveConnectionFrom(Node startNode)
  {
    super.handleRemoveConnectionFrom(startNode);
    // Revalidates this node and, with false, not its children after the superclass has dropped the
    // link.
    validate(false);
  }
  
  public void handleNewConnectionFrom(Node startNode)
  {
    // Inputs that are not DataProvider instances are ignored, and the superclass is not told of
    // them either.
    if (false == startNode instanceof DataProvider)
      return;
    
    super.handleNewConnectionFrom(startNode);
    
    DataProvider dataProvider = (DataProvider)startNode;
    List<AttributeType> dataProviderAttributes = dataProvider.getAttributes().getAttribute();
    
    DynamicClusterNodeType dynModel = (DynamicClusterNodeType)getData();
    DynamicNodeBaseSettingsType  dynamicNodeBaseSettingsType = getDynamicNodeBaseSettingsType();
    MiningAttributes newInputAttributes = dynamicNodeBaseSettingsType.getMiningAttributes();
    List<MiningAttributeType> newInputAttrList = newInputAttributes.getMiningAttribute();
    
    SupplementalAttributesType newSupplAttributes = dynamicNodeBaseSettingsType.getSupplementalAttributes();
    newSupplAttributes.getAttribute();
    
    CaseAttributes newCaseAttributes = dynamicNodeBaseSettingsType.getCaseAttributes();
    newCaseAttributes.getAttribute();
    
    PartitionExpressions newPartExpressions = dynamicNodeBaseSettingsType.getPartitionExpressions();
    newPartExpressions.getPartitionExpression();
    
    // A node with no inputs yet takes all of the provider's attributes with auto spec set to YES
    // and then runs a full validate over itself and its children.
    if (newInputAttrList.isEmpty()) {
      newInputAttributes.setAutoSpec(AutoSpecType.YES);
      copyAttributes(newInputAttrList, dataProviderAttributes);
      updateAllColumnsTxn(new DynamicClusterHelper(newInputAttributes, newSupplAttributes, newCaseAttributes, newPartExpressions, dynModel.getClusterId()), new DynamicClusterHelper());
      validate(true);
    } else {
      // With inputs already present, the current settings are the old values and
      // copyPreviousStateCommon builds the new ones, so the edit is recorded as a change from one
      // state to the other.
      DynamicClusterHelper       oldValues = new DynamicClusterHelper(newInputAttributes, newSupplAttributes, newCaseAttributes, newPartExpressions, dynModel.getClusterId());
      DynamicClusterHelper       newValues = copyPreviousState(newInputAttributes, newSupplAttributes, newCaseAttributes, newPartExpressions, dynModel.getClusterId());
      updateStatusFromDataProvider();
      updateAllColumnsTxn(oldValues, newValues);
      
      // Only the lighter validateSimple runs here, still asking for the children to be checked.
      validateSimple(true);
    }
    
  }
  
  private DynamicClusterHelper copyPreviousState(MiningAttributes newInputAttributes, 
                                                 SupplementalAttributesType newSupplAttributes,
                                                 CaseAttributes newCaseAttributes,
                                                 PartitionExpressions newPartExpressions,
                                                 ClusterIdType clusterIdType)
  {
    // The shared superclass logic builds the four settings; the cluster id is passed through
    // unchanged, so reconciling inputs never alters the cluster count.
    DynamicHelper helper = copyPreviousStateCommon(newInputAttributes, newSupplAttributes, newCaseAttributes, newPartExpressions);
    return new DynamicClusterHelper(helper.newInputAttributes, helper.newSupplAttributes, helper.newCaseAttributes, helper.newPartExpressions, clusterIdType);
  }
  
  public boolean validate(boolean flagValidateChildren) 
  {
    super.validate(flagValidateChildren);
    // Nested VARCHAR types are converted according to whether the database allows extended types,
    // before the settings are read below.
    boolean isEnableExtendedTypes = SQLHelper.isExtendedTypeEnabled(getContext());
    convertNestedVarcharTypes(isEnableExtendedTypes);
    
    DynamicClusterNodeType dynModel = (DynamicClusterNodeType)getData();
    DynamicNodeBaseSettingsType  dynamicNodeBaseSettingsType = getDynamicNodeBaseSettingsType();
    MiningAttributes newInputAttributes = dynamicNodeBaseSettingsType.getMiningAttributes();
    
    SupplementalAttributesType newSupplAttributes = dynamicNodeBaseSettingsType.getSupplementalAttributes();
    
    CaseAttributes newCaseAttributes = dynamicNodeBaseSettingsType.getCaseAttributes();
    
    PartitionExpressions newPartExpressions = dynamicNodeBaseSettingsType.getPartitionExpressions();
    
    // Rebuilds the settings from the current provider state and applies them as a change from the
    // current values, so a validate call can also update the columns.
    DynamicClusterHelper       newValues        = copyPreviousState(newInputAttributes, newSupplAttributes, newCaseAttributes, newPartExpressions, dynModel.getClusterId());

    updateStatusFromDataProvider();      
    updateAllColumnsTxn(new DynamicClusterHelper(newInputAttributes, newSupplAttributes, newCaseAttributes, newPartExpressions, dynModel.getClusterId()), newValues);    
    
    // The result of performValidation sets the node state and is returned, whether or not the
    // children are then checked.
    boolean validationStatus = performValidation();
    setState(validationStatus);
    if (flagValidateChildren) 
    {
      validateChildren();
    }
    
    return validationStatus;
  }
  
  public void setSQLPredictionExpression(String sqlExpression)
  {
    DynamicNodeBaseSettingsType dynamicNodeBaseSettings = ((DynamicClusterNodeType)getData()).getDynamicNodeBaseSettings();
    dynamicNodeBaseSettings.setSQLPredictionExpression(sqlExpression);
  }
  
  public String getHelpTopic()
  {
    return "dynamic_cluster_node";
  }

  /*
   * This method returns database column types of the output columns.
   * If an output column has no known type, method returns "UNKNOWN".
   */
  public Attributes getAttributes()
  {
    // The legacy flag is found lazily by asking the database once; until then it is null, and the
    // type choices below need it.
    if (null == _isEnableLegacyApplyOutputTypes)
        detectDBVersion();
        
    Attributes result = new Attributes();
    
    // Supplemental pass-through columns come first, in their stored order, ahead of the prediction
    // outputs.
    if ((null != getDynamicNodeBaseSettingsType().getSupplementalAttributes()) &&
        (false == getDynamicNodeBaseSettingsType().getSupplementalAttributes().getAttribute().isEmpty())) 
    {
      result.getAttribute().addAll(getDynamicNodeBaseSettingsType().getSupplementalAttributes().getAttribute());
    }
    
    if ((null != getDynamicNodeBaseSettingsType().getDynamicApplyOutputColumns()) &&
        (null != getDynamicNodeBaseSettingsType().getDynamicApplyOutputColumns().getDynamicApplyOutputColumn()))
    {
      List<DynamicApplyOutputColumnType> outputColumnList = getDynamicNodeBaseSettingsType().getDynamicApplyOutputColumns().getDynamicApplyOutputColumn();
      for (DynamicApplyOutputColumnType outputColumn : outputColumnList)
      {
        String attributeName = null;
        String attributeDataType = null;
        
        // Only the first non-null kind in this chain is used for a column. A column of none of
        // these kinds is still added, with a null name and type "UNKNOWN".
        if (null != outputColumn.getClusterId()) 
        {
          attributeName = outputColumn.getClusterId().getColumn().getName();
          attributeDataType = "NUMBER";
        } 
        else if (null != outputColumn.getClusterProbability())
        {
          attributeName = outputColumn.getClusterProbability().getColumn().getName();
          // With legacy output types the probability is NUMBER, otherwise BINARY_DOUBLE; cluster
          // distance below follows the same rule.
          attributeDataType = _isEnableLegacyApplyOutputTypes ? "NUMBER" 
                                                              : "BINARY_DOUBLE";
        } 
        else if (null != outputColumn.getClusterDetails()) 
        {
          attributeName = outputColumn.getClusterDetails().getColumn().getName();
          attributeDataType = "XMLTYPE";
        } 
        else if (null != outputColumn.getClusterDistance()) 
        {
          attributeName = outputColumn.getClusterDistance().getColumn().getName();
          attributeDataType = _isEnableLegacyApplyOutputTypes ? "NUMBER" 
                                                              : "BINARY_DOUBLE";
        } 
        else if (null != outputColumn.getClusterSet()) 
        {
          attributeName = outputColumn.getClusterSet().getColumn().getName();
          // Cluster set columns have one of two named collection types, picked by the same legacy
          // flag.
          attributeDataType = _isEnableLegacyApplyOutputTypes ? "ODMR_CLUSTER_SET_NUM" : "ODMR_CLUSTER_SET_NUMPD";
        }
        
        AttributeType attribute = new AttributeType();
        attribute.setName(attributeName);
        attribute.setDataType(null != attributeDataType ? attributeDataType : "UNKNOWN");
        attribute.setStatus(AttributeStatus.VALID);
        result.getAttribute().add(attribute);
      }
    }
    
    return result;
  }  
  
  public String generateSQLExpression()
  {
     // Only the client form is returned; the server form built alongside it is discarded here.
     return generateSQLExpressions().get("CLIENT_SQL_EXPRESSION");
  }
  public Map<String, String> generateSQLExpressions()
  {
    DynamicClusterNodeType data = (DynamicClusterNodeType)getData();
    DynamicNodeBaseSettingsType  base = getDynamicNodeBaseSettingsType();
    
    StringBuilder listInputs = new StringBuilder();
    List<MiningAttributeType> miningAttributes = base.getMiningAttributes().getMiningAttribute();
    List<AttributeType> caseIdAttributes = base.getCaseAttributes().getAttribute();
    List parExprAttributes = base.getPartitionExpressions().getPartitionExpression();
    
    // nN counts line breaks in the input list, so a break is added each time the list passes the
    // next multiple of 500 characters.
    int nN = 1;
    for (MiningAttributeType attr: miningAttributes)
    {
      boolean flagInput = false;
      
      // Case id and partition columns are left out of the input list even when they are marked as
      // inputs.
      if (isCaseIdAttribute(attr, caseIdAttributes))
        ;//skip this attribute because it is case column
      else if (isPartitionAttribute(attr, parExprAttributes))
        ;//skip this attribute because it is partition column
      else
        flagInput = "Yes".equals(attr.getInput());
      
      if (flagInput) 
      {
        if (listInputs.length() > 0)
          listInputs.append(", ");
        // Names are put in double quotes, for example "AGE", "INCOME", so they are used as
        // written, case and all.
        listInputs.append("\"").append(attr.getName()).append("\"");
         // Example: when an append brings the list past 500 characters a newline follows and nN
         // becomes 2, and the next break comes only past 1000 characters.
         if (listInputs.length() > nN * 500) {
             listInputs.append("\n");
             nN++;
         }
      }
    }
    listInputs.append("\n");
    
    // The client and server forms start from the same template with the supplemental code filled
    // in and differ only in the cluster code put in below.
    String clientSQLTemplate = generateSupplementalCode(CLUSTER_TEMPLATE);
    String serverSQLTemplate = clientSQLTemplate;
    
    Map<String, StringBuilder> clusterSQLExpressionsMap = generateClusterSQL(data.getClusterId());
    
    clientSQLTemplate = StringUtils.getReplacedString(clientSQLTemplate, "<DYNAMIC_CLUSTER_CODE>", clusterSQLExpressionsMap.get("CLIENT_SQL_EXPRESSION").toString());
    // The template holds no <INPUT_LIST> marker itself, so this only matters where an earlier
    // substitution brought one in.
    clientSQLTemplate = StringUtils.getReplacedString(clientSQLTemplate, "<INPUT_LIST>", listInputs.toString());
    
    serverSQLTemplate = StringUtils.getReplacedString(serverSQLTemplate, "<DYNAMIC_CLUSTER_CODE>", clusterSQLExpressionsMap.get("SERVER_SQL_EXPRESSION").toString());
    serverSQLTemplate = StringUtils.getReplacedString(serverSQLTemplate, "<INPUT_LIST>", listInputs.toString());
    
    // Each form is wrapped in a WITH clause separately, after all markers have been replaced.
    clientSQLTemplate = wrapExpressionInWithClause(clientSQLTemplate);
    serverSQLTemplate = wrapExpressionInWithClause(serverSQLTemplate);
    
    Map<String, String> clusterResultExpressions = new HashMap<String, String>();
    clusterResultExpressions.put("CLIENT_SQL_EXPRESSION", clientSQLTemplate);
    clusterResultExpressions.put("SERVER_SQL_EXPRESSION", serverSQLTemplate);
    
    return clusterResultExpressions;
  }
   
  private Map<String, StringBuilder> generateClusterSQL(ClusterIdType clusterIdType)
  {
    StringBuilder clientSQLExpression = new StringBuilder();
    StringBuilder serverSQLExpression = new StringBuilder();
    
    // One function call is made per output column, in stored order, and joined with commas into
    // the <DYNAMIC_CLUSTER_CODE> text.
    List<DynamicApplyOutputColumnType> dynamicApplyOutputColumn = getDynamicNodeBaseSettingsType().getDynamicApplyOutputColumns().getDynamicApplyOutputColumn();
    for (DynamicApplyOutputColumnType applyOutputColumnType : dynamicApplyOutputColumn)
    {
      PredictionFunctionsHelper.Parameters predictionFunctionsParameters = DynamicApplyHelper.getPredictionFunctionParameters(applyOutputColumnType, null, null, null);
      // The generated call has a marker for its argument list, which is filled in below according
      // to the kind of output.
      String clientFunExpression = predictionFunctionsParameters.generateCode(this);
      String serverFunExpression = clientFunExpression;
      // The cluster id marker is filled only when there is a cluster id; the other kinds pass
      // clusterIdType to helpers that read its column name.
      if (predictionFunctionsParameters instanceof PredictionFunctionsHelper.ClusterId && clusterIdType != null)
      {
        // Client and server strings receive the same replacements here, so the two results of this
        // method are the same text.
        clientFunExpression = StringUtils.getReplacedString(clientFunExpression, "<CLUSTERS_NUMBER>", clusterIdType.getColumn().getName());
        serverFunExpression = StringUtils.getReplacedString(serverFunExpression, "<CLUSTERS_NUMBER>", clusterIdType.getColumn().getName());
      }
      else if (predictionFunctionsParameters instanceof PredictionFunctionsHelper.ClusterProbability)
      {
        String clusterProbabilityExpression = generateClusterProbability((PredictionFunctionsHelper.ClusterProbability)predictionFunctionsParameters, clusterIdType);
        clientFunExpression = StringUtils.getReplacedString(clientFunExpression, "<CLUSTERS_PROBABILITY>", clusterProbabilityExpression);
        serverFunExpression = StringUtils.getReplacedString(serverFunExpression, "<CLUSTERS_PROBABILITY>", clusterProbabilityExpression);
      }
      else if (predictionFunctionsParameters instanceof PredictionFunctionsHelper.ClusterSet)
      {
        String clusterSetStr = generateClusterSet((PredictionFunctionsHelper.ClusterSet)predictionFunctionsParameters, clusterIdType);
        clientFunExpression = StringUtils.getReplacedString(clientFunExpression, "<CLUSTER_SET>", clusterSetStr);
        serverFunExpression = StringUtils.getReplacedString(serverFunExpression, "<CLUSTER_SET>", clusterSetStr);
      }
      else if (predictionFunctionsParameters instanceof PredictionFunctionsHelper.ClusterDistance)
      {
        String clusterDistanceExpression = generateClusterDistance((PredictionFunctionsHelper.ClusterDistance)predictionFunctionsParameters, clusterIdType);
        clientFunExpression = StringUtils.getReplacedString(clientFunExpression, "<CLUSTERS_DISTANCE>", clusterDistanceExpression);
        serverFunExpression = StringUtils.getReplacedString(serverFunExpression, "<CLUSTERS_DISTANCE>", clusterDistanceExpression);
      } 
      else if (predictionFunctionsParameters instanceof PredictionFunctionsHelper.ClusterDetails)
      {
        String clusterDetailsExpression = generateClusterDetails((PredictionFunctionsHelper.ClusterDetails)predictionFunctionsParameters, clusterIdType);
        clientFunExpression = StringUtils.getReplacedString(clientFunExpression, "<CLUSTERS_DETAILS>", clusterDetailsExpression);
        serverFunExpression = StringUtils.getReplacedString(serverFunExpression, "<CLUSTERS_DETAILS>", clusterDetailsExpression);
      }
      
      // A comma goes in before every call but the first, so an empty list of output columns gives
      // empty expressions.
      if (clientSQLExpression.length() > 0)
      {
        clientSQLExpression.append(",");
      }
      if (serverSQLExpression.length() > 0)
      {
        serverSQLExpression.append(",");
      }
      clientSQLExpression.append(clientFunExpression);
      serverSQLExpression.append(serverFunExpression);
    }
    // The map's keys match those generateSQLExpressions reads.
    Map<String, StringBuilder> clusterResultExpressions = new HashMap<String, StringBuilder>();
    clusterResultExpressions.put("CLIENT_SQL_EXPRESSION", clientSQLExpression);
    clusterResultExpressions.put("SERVER_SQL_EXPRESSION", serverSQLExpression);
    
    return clusterResultExpressions;
  }
  
  private String generateClusterDetails(PredictionFunctionsHelper.ClusterDetails cltrDetails, ClusterIdType clusterIdType)
  {
    StringBuilder clusterDetailsExpression = new StringBuilder();
    
    // The cluster count always comes first in the arguments.
    String clustersNumber = clusterIdType.getColumn().getName();
    clusterDetailsExpression.append(clustersNumber);
    
    if (null != cltrDetails) 
    {
      Object selectedTarget = cltrDetails.getSelectedTarget();
      if (null != selectedTarget) 
      {
        // A selected cluster is added only when it is a number no larger than the cluster count;
        // with count "10", target 3 and top N 5 the result is "10, 3, 5".
        if (selectedTarget instanceof Number && ((Integer)selectedTarget).intValue() <= Integer.parseInt(clustersNumber)) 
        {
          clusterDetailsExpression.append(", " + selectedTarget.toString());
        }
        else if (cltrDetails.isUseTopN())
        {
          // When top N is used and the target is out of range or not a number, NULL holds its
          // place so that top N stays the third argument.
          clusterDetailsExpression.append(", NULL");
        }
        if (cltrDetails.isUseTopN()) {
          clusterDetailsExpression.append(", " + cltrDetails.getTopN().toString());
        }
      } 
      else if (cltrDetails.isUseTopN()) 
      {
        // With no target and top N 5 this gives "10, NULL, 5".
        clusterDetailsExpression.append(", NULL, " + cltrDetails.getTopN().toString());
      }
    }
    
    if (null != cltrDetails.getSort()) 
    {
      // A sort setting adds a space and its algorithm keyword after the argument list, not after a
      // comma.
      clusterDetailsExpression.append(" " + ServerConstants.ApplyPredictionDetailsSort.toAlgorithm(cltrDetails.getSort()));
    }
    return clusterDetailsExpression.toString();
  }
  
  private String generateClusterDistance(PredictionFunctionsHelper.ClusterDistance clusterDistance, ClusterIdType clusterIdType)
  {
    StringBuilder result = new StringBuilder();
    // The result is the cluster count, then the cluster id when it is a number no larger than the
    // count, for example "10, 4"; with id 12 and count 10 only "10" remains.
    String clusterNumberStr = clusterIdType.getColumn().getName();
    result.append(clusterNumberStr);
    
    if (null != clusterDistance) 
    {
      Object clusterid = clusterDistance.getClusterId();
      if (null != clusterid && clusterid instanceof Number && ((Integer)clusterid).intValue() <= Integer.parseInt(clusterNumberStr)) 
      {
        result.append(", " + clusterid.toString());
      }
    }
    
    return result.toString();
  }
  
  private String generateClusterSet(PredictionFunctionsHelper.ClusterSet clusterSet, ClusterIdType clusterIdType)
  {
    StringBuilder result = new StringBuilder();
    String clusterNumberStr = clusterIdType.getColumn().getName();
    result.append(clusterNumberStr);
    
    if (null != clusterSet) 
    {
      if (clusterSet.isUseTopN()) 
      {
        BigInteger topn = clusterSet.getTopN();
        // Top N is written only when it differs from PredictionFunctionsHelper.TOPN_VALUE, so the
        // default count is left out.
        if (false == topn.equals(PredictionFunctionsHelper.TOPN_VALUE)) 
        {
          result.append(", " + topn.toString());
        }
        
        if (clusterSet.isUseCutOff()) 
        {
          // A cutoff after a default top N needs a null to keep its position; with cutoff 0.2 this
          // gives "10, null, 0.2".
          if (topn.equals(PredictionFunctionsHelper.TOPN_VALUE)) 
          {
            result.append(", null");
          }
          result.append(", " + clusterSet.getCutOff().toString());
        }
      } 
      else if (clusterSet.isUseCutOff()) 
      {
        // With a cutoff but no top N the result also has a null in the top N place, such as "10,
        // null, 0.2"; with top N 3 and no cutoff it is "10, 3".
        result.append(", null, " + clusterSet.getCutOff().toString());
      }
    }
    return result.toString();
  }
  
  private String generateClusterProbability(PredictionFunctionsHelper.ClusterProbability clusterProbability, ClusterIdType clusterIdType)
  {
    StringBuilder result = new StringBuilder();
    
    // Same argument rule as for distance: the count, then a cluster id that is a number no larger
    // than the count.
    String clusterNumberStr = clusterIdType.getColumn().getName();
    result.append(clusterNumberStr);
    
    if (null != clusterProbability) 
    {
      Object clusterid = clusterProbability.getClusterId();
      if (null != clusterid && clusterid instanceof Number && ((Integer)clusterid).intValue() <= Integer.parseInt(clusterNumberStr)) 
      {
        result.append(", " + clusterid.toString());
      }
    }
    return result.toString();
  }
  
  public void refactorForApply()
  {
    // nothing to do for Clustering during refactoring for apply node
  }
  
  public Object getProperty(ComplexProperty complexProperty)
  {
    // For these two properties the complex property's old data is returned as it stands instead of
    // being read from the node.
    if (complexProperty.getPropertyName().equals(CLUSTER_NODE_INPUT_COLUMNS) || complexProperty.getPropertyName().equals(ALL_COLUMNS))
      return complexProperty.getOldData();
    
    return super.getProperty(complexProperty);
  }
  
  public Object getProperty(String propertyName)
  {
    Object data = null;
    DynamicClusterNodeType dynModel = (DynamicClusterNodeType)getData();
    if (propertyName.equals(CLUSTER_NODE_INPUT_COLUMNS))
    {
      // The map keys here must match those setProperty reads back for the same property.
      Map<String, Object> dataMap = new HashMap<String, Object>();
      dataMap.put("DynamicNodeBaseSettingsType", dynModel.getDynamicNodeBaseSettings());
      dataMap.put("ClusterIdType", dynModel.getClusterId());
      data = dataMap;
    }
    else if (propertyName.equals(NUMBER_OF_CLUSTERS))
    {
      data = dynModel.getClusterId();
    } 
    else if (propertyName.equals(ALL_COLUMNS))
    {
      DynamicNodeBaseSettingsType  dynamicNodeBaseSettings = dynModel.getDynamicNodeBaseSettings();
      // The helper wraps the node's current settings objects as they are, the same form
      // setProperty expects for ALL_COLUMNS.
      data = new DynamicClusterHelper(dynamicNodeBaseSettings.getMiningAttributes(), dynamicNodeBaseSettings.getSupplementalAttributes(), dynamicNodeBaseSettings.getCaseAttributes(), dynamicNodeBaseSettings.getPartitionExpressions(), dynModel.getClusterId());
    } 
    else
    {
      data = super.getProperty(propertyName);
    }
    
    return data;  
  }
  
  public void setProperty(String propertyName, Object propertyData)
  {
    DynamicClusterNodeType dynModel = (DynamicClusterNodeType) getData();
    if (propertyName.equals(CLUSTER_NODE_INPUT_COLUMNS))
    {
      // Expects the map produced by getProperty for this key; the settings and cluster id are
      // replaced whole, not merged.
      Map<String, Object> dataMap = (Map<String, Object>)propertyData;
      DynamicNodeBaseSettingsType dynamicNodeBaseSettingsType = (DynamicNodeBaseSettingsType)dataMap.get("DynamicNodeBaseSettingsType");
      ClusterIdType clusterIdType = (ClusterIdType)dataMap.get("ClusterIdType");
      dynModel.setDynamicNodeBaseSettings(dynamicNodeBaseSettingsType);
      dynModel.setClusterId(clusterIdType);
    } 
    else if (propertyName.equals(ALL_COLUMNS))
    {
      DynamicNodeBaseSettingsType  dynamicNodeBaseSettings = dynModel.getDynamicNodeBaseSettings();
      // The value must be a DynamicClusterHelper; the four settings and the cluster id each
      // replace the node's current ones, while the output columns in the settings stay as they
      // are.
      DynamicClusterHelper newValues = (DynamicClusterHelper)propertyData;
      dynamicNodeBaseSettings.setMiningAttributes(newValues.newInputAttributes);
      dynamicNodeBaseSettings.setSupplementalAttributes(newValues.newSupplAttributes);
      dynamicNodeBaseSettings.setCaseAttributes(newValues.newCaseAttributes);
      dynamicNodeBaseSettings.setPartitionExpressions(newValues.newPartExpressions);
      dynModel.setClusterId(newValues.clusterId);
    } 
    else if (propertyName.equals(NUMBER_OF_CLUSTERS))
    {
      // Replacing the ClusterIdType changes the cluster count used by all later SQL generation.
      dynModel.setClusterId((ClusterIdType)propertyData);
    } 
    else
    {
      super.setProperty(propertyName, propertyData);
    }
  }
  
}
