package oracle.dmt.dataminer.workflow.model;

import java.sql.ResultSetMetaData;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.server.model.Model;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.xmlschema.ApplyOutputColumnsType;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAlgorithmType;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelType;
import oracle.dmt.dataminer.workflow.xmlschema.SupplementalAttributesType;
import oracle.ide.Context;

/**
 * Apply node. Its static helpers add model output columns and supplemental attributes from parent
 * nodes, and read a model's target values, cluster ids and feature ids from the database.
 */
public class ApplyNode extends AbstractTransformNode implements ModelConsumer, DataConsumer {
  private static final Logger theLogger = Logger.getLogger(ApplyNode.class.getName());

  /**
   * Adds output columns for each model of nodetree that is flagged for output and has no columns
   * yet. Nothing happens when nodetree is not a ModelProvider. A failed model makes the result
   * false but does not stop the remaining models.
   */
  public static boolean addModels(ApplyNode node, Node nodetree, ApplyOutputColumnsType outputcols,
                                  ApplyOutputColumnNameGenerator namegen) {
    boolean retvalue = true;

    // One generator serves every model added in this call.
    ApplyOutputColumnNameGenerator nameGen = null;
    if (namegen == null) {
      nameGen = new ApplyOutputColumnNameGenerator(node.getContext(), outputcols);
    } else {
      nameGen = namegen;
    }
    if (nodetree instanceof ModelProvider) {
      ModelProvider provider = (ModelProvider)nodetree;
      List<RefModelType> refModels = (List<RefModelType>)provider.getOutputModels();
      List<ApplyOutputColumnsType.OutputColumn> outputcColumnList =
        (List<ApplyOutputColumnsType.OutputColumn>)outputcols.getOutputColumn();

      // models that already have output columns, keyed by node id, schema and name
      HashMap<String, Boolean> refModelsInOutput = new HashMap<String, Boolean>();
      for (ApplyOutputColumnsType.OutputColumn outcol : outputcColumnList) {
        // The key joins node id, schema and model name with dots, e.g. "N1", "DMUSER", "M1" gives
        // "N1.DMUSER.M1". The lookup below must build the key the same way.
        refModelsInOutput.put(outcol.getModel().getNodeId() + "." + outcol.getModel().getSchema() + "." +
                              outcol.getModel().getName(), Boolean.TRUE);
      }
      for (RefModelType refModel : refModels) {
        if (refModel.isUseForOutput()) {
          // Only presence matters. A model that already has at least one output column is skipped
          // as a whole, so calling this again adds no duplicate columns.
          Boolean v = refModelsInOutput.get(refModel.getNodeId() + "." + refModel.getSchema() + "." + refModel.getName());
          if (v == null) {
            if (!addModel(node, outputcols, refModel, nameGen)) {
              retvalue = false;
            }
          }

        }
      }
    }
    return retvalue;
  }

  /**
   * Runs the per-provider overload for each parent of node. The result is false if any parent
   * reported a failure.
   */
  public static boolean addModels(ApplyNode node, ApplyOutputColumnsType outputcols,
                                  ApplyOutputColumnNameGenerator namegen) {
    boolean retvalue = true;
    ApplyOutputColumnNameGenerator nameGen = null;
    if (namegen == null) {
      nameGen = new ApplyOutputColumnNameGenerator(node.getContext(), outputcols);
    } else {
      nameGen = namegen;
    }
    List<AbstractNode> parentNodes = node.findParentNodes();
    for (AbstractNode ancestor : parentNodes) {
      if (!addModels(node, ancestor, outputcols, namegen)) {
        retvalue = false;
      }
    }
    return retvalue;
  }

  /**
   *  Adds supplemental attributes to the supplemental attributes list if there is
   *  no attribute with the same name included.
   *  @param attrList Supplemental Attributes list
   *  @param node The attributes of this node are added if it is a data provider.
   *  @return Number of added attributes
   */
  public static int addSupplAttrs(SupplementalAttributesType attrList, Node node) {
    int cAddedAttrs = 0;
    if (node instanceof DataProvider) {
      DataProvider provider = (DataProvider)node;
      List<AttributeType> sources = (List<AttributeType>)provider.getAttributes().getAttribute();
      List<AttributeType> targets = (List<AttributeType>)attrList.getAttribute();
      for (AttributeType source : sources) {
        boolean found = false;
        for (AttributeType target : targets) {
          // Names are compared exactly and case-sensitively.
          if (source.getName().compareTo(target.getName()) == 0) {
            found = true;
            break;
          }
        }
        if (!found) {
          attrList.getAttribute().add((AttributeType)MetaDataHelper.copyMetadataObject(source));
          cAddedAttrs++;

        }
      }
    }
    return cAddedAttrs;
  }

  /**
   * Gathers attributes from every parent that is a data provider. Names already in attrList are
   * skipped, so the first parent with a given name supplies that attribute. Returns the total
   * number added.
   */
  public static int addSupplAttrs(SupplementalAttributesType attrList, ApplyNode node) {
    int cAddedAttrs = 0;
    List<AbstractNode> parentNode = node.findParentNodes();
    for (AbstractNode ancestor : parentNode) {
      if (ancestor instanceof DataProvider) {
        cAddedAttrs = cAddedAttrs + addSupplAttrs(attrList, ancestor);
      }
    }
    return cAddedAttrs;
  }


  /**
   * Returns the model's distinct target values in sorted order, as BigDecimal, String or
   * java.sql.Date depending on the column type. Errors are logged, not thrown, and the values read
   * up to that point are returned.
   */
  public static Vector<Object> getPredictionValues(Context context, String owner, String modelname) {
    SQLHelper mySQL = new SQLHelper();
    Vector<Object> retValue = new Vector<Object>();
    String query = "";
    // newer databases read the target values from the model's DM$VT view
    if (DbVersionHelper.isDB12102Up(ConnectionFolder.getConnectionFolder(context).getDbVersion())) {
      // The alias "prediction" gives both queries the same column label, so one read loop serves
      // either database version.
      query =
          "select distinct(target_value) as prediction from " +
          Model.getCombinedUserNameModelName(owner, "DM$VT" + modelname, true) +
          " order by prediction";
    } else {
      query =
          "select prediction from table(prediction_set( " + Model.getCombinedUserNameModelName(owner, modelname, true) +
          "  using)) order by prediction";
    }
    try {
      mySQL.conn = ConnectionFolder.getConnection(context);
      mySQL.pstmt = mySQL.conn.prepareStatement(query);
      mySQL.rs = mySQL.pstmt.executeQuery();
      ResultSetMetaData meta = mySQL.rs.getMetaData();
      int targetAttributeDatatype = meta.getColumnType(1);
      String targetAttributeDatatypeName = meta.getColumnTypeName(1);
      while (mySQL.rs.next()) {
        Object value = null;
        // BINARY_DOUBLE and BINARY_FLOAT are matched by type name as well, so they are read as
        // BigDecimal like the other numeric types.
        if (DatabaseMetadataUtils.isSQLDataTypeNumeric(targetAttributeDatatype) ||
            targetAttributeDatatypeName.compareToIgnoreCase("BINARY_DOUBLE") == 0 ||
            targetAttributeDatatypeName.compareToIgnoreCase("BINARY_FLOAT") == 0) {
          value = mySQL.rs.getBigDecimal("prediction");
        } else if (DatabaseMetadataUtils.isSQLDataTypeString(targetAttributeDatatype)) {
          value = mySQL.rs.getString("prediction");
        } else if (DatabaseMetadataUtils.isSQLDataTypeDate(targetAttributeDatatype)) {
          value = mySQL.rs.getDate("prediction");
        } else {
          // The column type is the same for every row, so this throws on the first row. The
          // exception is logged and the method returns an empty list.
          throw new Exception("Unexpected target data type. Expected either a number, string or date.");
        }
        retValue.add(value);
      }
    } catch (Exception q) {
      theLogger.log(Level.SEVERE, q.getMessage(), q);
    } finally {
      // Runs whether the query succeeded or failed.
      mySQL.close();
    }
    return retValue;
  }

  /**
   * Returns the model's cluster ids in sorted order. Only number or string types are accepted.
   * Errors are logged and the values read so far are returned.
   */
  public static Vector<Object> getClusterIds(Context context, String owner, String modelname) {
    SQLHelper mySQL = new SQLHelper();
    Vector<Object> retValue = new Vector<Object>();
    String query =
      "select cluster_id from table(CLUSTER_SET( " + Model.getCombinedUserNameModelName(owner, modelname, true) +
      "  using)) order by cluster_id";
    try {
      mySQL.conn = ConnectionFolder.getConnection(context);
      mySQL.pstmt = mySQL.conn.prepareStatement(query);
      mySQL.rs = mySQL.pstmt.executeQuery();
      ResultSetMetaData meta = mySQL.rs.getMetaData();
      int targetAttributeDatatype = meta.getColumnType(1);
      String targetAttributeDatatypeName = meta.getColumnTypeName(1);
      while (mySQL.rs.next()) {
        Object value = null;
        if (DatabaseMetadataUtils.isSQLDataTypeNumeric(targetAttributeDatatype) ||
            targetAttributeDatatypeName.compareToIgnoreCase("BINARY_DOUBLE") == 0 ||
            targetAttributeDatatypeName.compareToIgnoreCase("BINARY_FLOAT") == 0) {
          value = mySQL.rs.getBigDecimal("cluster_id");
        } else if (DatabaseMetadataUtils.isSQLDataTypeString(targetAttributeDatatype)) {
          value = mySQL.rs.getString("cluster_id");
        } else {
          throw new Exception("Unexpected cluster id data type. Expected either a number or string.");
        }
        retValue.add(value);
      }
    } catch (Exception q) {
      theLogger.log(Level.SEVERE, q.getMessage(), q);
    } finally {
      mySQL.close();
    }
    return retValue;
  }

  /**
   * Returns the model's feature ids in sorted order. The DM$VG view is used only for SVD and PCA
   * models on newer databases. Every other case queries FEATURE_SET. Errors are logged and the
   * values read so far are returned.
   */
  public static Vector<Object> getFeatureIds(Context context, RefModelType refModel) {
    SQLHelper mySQL = new SQLHelper();
    Vector<Object> retValue = new Vector<Object>();
    String query = "";
    String owner = refModel.getSchema();
    String modelname = refModel.getName();


    // on newer databases SVD and PCA models read their feature ids from the model's DM$VG view
    if ( DbVersionHelper.isDB12102Up(ConnectionFolder.getConnectionFolder(context).getDbVersion()) &&
       ( refModel.getMiningAlgorithm() == MiningAlgorithmType.SINGULAR_VALUE_DECOMP
           || refModel.getMiningAlgorithm() == MiningAlgorithmType.PRINCIPAL_COMPONENT_ANALYSIS
        )
        ) {
      // numeric_value is aliased to feature_id so the read loop below uses the same label as the
      // FEATURE_SET query.
      query =
          "select distinct(numeric_value) as feature_id from " +
          Model.getCombinedUserNameModelName(owner, "DM$VG" + modelname, true) +
          " order by feature_id";
    } else {
      query =
          "select feature_id from table(FEATURE_SET( " + Model.getCombinedUserNameModelName(owner, modelname, true) +
          " using)) order by feature_id";
    }
    try {
      mySQL.conn = ConnectionFolder.getConnection(context);
      mySQL.pstmt = mySQL.conn.prepareStatement(query);
      mySQL.rs = mySQL.pstmt.executeQuery();
      ResultSetMetaData meta = mySQL.rs.getMetaData();
      int targetAttributeDatatype = meta.getColumnType(1);
      String targetAttributeDatatypeName = meta.getColumnTypeName(1);
      while (mySQL.rs.next()) {
        Object value = null;
        if (DatabaseMetadataUtils.isSQLDataTypeNumeric(targetAttributeDatatype) ||
            targetAttributeDatatypeName.compareToIgnoreCase("BINARY_DOUBLE") == 0 ||
            targetAttributeDatatypeName.compareToIgnoreCase("BINARY_FLOAT") == 0) {
          value = mySQL.rs.getBigDecimal("feature_id");
        } else if (DatabaseMetadataUtils.isSQLDataTypeString(targetAttributeDatatype)) {
          value = mySQL.rs.getString("feature_id");
        } else {
          throw new Exception("Unexpected feature id data type. Expected either a number or string.");
        }
        retValue.add(value);
      }
    } catch (Exception q) {
      theLogger.log(Level.SEVERE, q.getMessage(), q);
    } finally {
      mySQL.close();
    }
    return retValue;
  }

  /**
   * Returns the column name of the first function element set on outCol, checked in this order.
   * Returns null if none is set.
   */
  public static String getPredictionFunctionOutput(ApplyOutputColumnsType.OutputColumn outCol) {
    String retValue = null;
    if (outCol.getPrediction() != null) {
      retValue = outCol.getPrediction().getColumn().getName();
    } else if (outCol.getPredictionBounds() != null) {
      // A bounds column without a name falls back to its lower bound, then its upper bound.
      retValue = outCol.getPredictionBounds().getColumn().getName();
      if (retValue == null)
        retValue = outCol.getPredictionBounds().getColumn().getLowerBound();
      if (retValue == null)
        retValue = outCol.getPredictionBounds().getColumn().getUpperBound();
    } else if (outCol.getPredictionCost() != null) {
      retValue = outCol.getPredictionCost().getColumn().getName();
    } else if (outCol.getPredictionDetails() != null) {
      retValue = outCol.getPredictionDetails().getColumn().getName();
    } else if (outCol.getPredictionProbability() != null) {
      retValue = outCol.getPredictionProbability().getColumn().getName();
    } else if (outCol.getPredictionSet() != null) {
      retValue = outCol.getPredictionSet().getColumn().getName();
    } else if (outCol.getClusterId() != null) {
      retValue = outCol.getClusterId().getColumn().getName();
    } else if (outCol.getClusterProbability() != null) {
      retValue = outCol.getClusterProbability().getColumn().getName();
    } else if (outCol.getClusterSet() != null) {
      retValue = outCol.getClusterSet().getColumn().getName();
    } else if (outCol.getClusterDetails() != null) {
      retValue = outCol.getClusterDetails().getColumn().getName();
    } else if (outCol.getClusterDistance() != null) {
      retValue = outCol.getClusterDistance().getColumn().getName();
    } else if (outCol.getFeatureId() != null) {
      retValue = outCol.getFeatureId().getColumn().getName();
    } else if (outCol.getFeatureValue() != null) {
      retValue = outCol.getFeatureValue().getColumn().getName();
    } else if (outCol.getFeatureSet() != null) {
      retValue = outCol.getFeatureSet().getColumn().getName();
    } else if (outCol.getFeatureDetails() != null) {
      retValue = outCol.getFeatureDetails().getColumn().getName();
    } else if (outCol.getPartitionName() != null) {
      retValue = outCol.getPartitionName().getColumn().getName();
    }

    return retValue;
  }

  /**
   * The checks follow the same order as getPredictionFunctionOutput, so both methods describe the
   * same element of outCol. Returns null if no element is set.
   */
  public static String getPredictionFunction(ApplyOutputColumnsType.OutputColumn outCol) {
    String retValue = null;
    if (outCol.getPrediction() != null) {
      retValue = "PREDICTION";
    } else if (outCol.getPredictionBounds() != null) {
      // With both bounds set the result is PREDICTION_BOUNDS. With only one set it is the matching
      // LOWER or UPPER variant. With neither set the result stays null.
      if (outCol.getPredictionBounds().getColumn().getLowerBound() != null &&
          outCol.getPredictionBounds().getColumn().getUpperBound() != null) {
        retValue = "PREDICTION_BOUNDS";
      } else if (outCol.getPredictionBounds().getColumn().getLowerBound() != null) {
        retValue = "PREDICTION_BOUNDS_LOWER";
      } else if (outCol.getPredictionBounds().getColumn().getUpperBound() != null) {
        retValue = "PREDICTION_BOUNDS_UPPER";
      }
    } else if (outCol.getPredictionCost() != null) {
      retValue = "PREDICTION_COST";
    } else if (outCol.getPredictionDetails() != null) {
      retValue = "PREDICTION_DETAILS";
    } else if (outCol.getPredictionProbability() != null) {
      retValue = "PREDICTION_PROBABILITY";
    } else if (outCol.getPredictionSet() != null) {
      retValue = "PREDICTION_SET";
    } else if (outCol.getClusterId() != null) {
      retValue = "CLUSTER_ID";
    } else if (outCol.getClusterProbability() != null) {
      retValue = "CLUSTER_PROBABILITY";
    } else if (outCol.getClusterSet() != null) {
      retValue = "CLUSTER_SET";
    } else if (outCol.getClusterDetails() != null) {
      retValue = "CLUSTER_DETAILS";
    } else if (outCol.getClusterDistance() != null) {
      retValue = "CLUSTER_DISTANCE";
    } else if (outCol.getFeatureId() != null) {
      retValue = "FEATURE_ID";
    } else if (outCol.getFeatureValue() != null) {
      retValue = "FEATURE_VALUE";
    } else if (outCol.getFeatureSet() != null) {
      retValue = "FEATURE_SET";
    } else if (outCol.getFeatureDetails() != null) {
      retValue = "FEATURE_DETAILS";
    } else if (outCol.getPartitionName() != null) {
      retValue = "PARTITION_NAME";
    }
    return retValue;
  }

}
