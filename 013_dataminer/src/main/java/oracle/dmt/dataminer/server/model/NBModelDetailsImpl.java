/*
 * Reads Naive Bayes model details through DBMS_DATA_MINING.GET_MODEL_DETAILS_NB and turns the
 * result rows into CoefficientRowData for display. Each public method picks one of the SQL
 * templates below, then binds the combined model name, the optional partition id and the row
 * limit, runs the query and maps each row. A non-empty partition id selects the template whose
 * GET_MODEL_DETAILS_NB call takes :partitionId. For probabilities, the Java type of the target
 * value selects the numeric or string template. Propensity queries compare two target values whose
 * literals are written into the SQL text, and the count methods return totals so callers can page
 * against a full result. Each call gets its own connection into a local SQLHelper and closes it in
 * a finally block, so calls share no state.
 */
package oracle.dmt.dataminer.server.model;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.jdbc.OraclePreparedStatement;

/**
 * Holds no instance fields; every method works only on its arguments, the constant SQL templates
 * and a local SQLHelper.
 */
public class NBModelDetailsImpl
  implements NBModelDetails
  
{
	private static final Logger LOGGER = Logger.getLogger(NBModelDetailsImpl.class.getName());
	

  /**
   * Top-N conditional probabilities for one string target value. The innermost UNION joins each
   * conditional row of the matching target to one '<PRIOR>' row that carries the target's prior
   * probability and the literal text 'NULL' as its value. A conditional's name is shown as
   * name.subname when a subname exists, and UNION also drops exact duplicate rows. The ORDER BY
   * sits one level below the rownum filter because Oracle assigns rownum before ordering at the
   * same level, so this nesting is what keeps the highest probabilities. Binds: model_param,
   * target_value_param, rownum_param.
   */
  private static final String _NB_MODEL_DETAILS_CAT_TARGET = 
    "SELECT * FROM (\n" 
    + "SELECT * FROM (\n" 
    + "SELECT \"attribute_name_subname\", \"attribute_name\", \"attribute_value\", \"probability\" from (" + "SELECT CASE WHEN C.attribute_subname IS NOT NULL THEN\n" 
    + "\t               C.attribute_name || '.' ||  C.attribute_subname\n" 
    + "\t          ELSE C.attribute_name\n" 
    + "\t     END \"attribute_name_subname\",\n" 
    + "\t     NVL(C.attribute_str_value, C.attribute_num_value) \"attribute_value\",\n" 
    + "\t     C.attribute_name \"attribute_name\",\n" 
    + "\t     C.conditional_probability \"probability\"\n" 
    + "FROM TABLE(DBMS_DATA_MINING.GET_MODEL_DETAILS_NB(:model_param)) T,\n" 
    + "\t     TABLE(T.conditionals) C\n" 
    + "WHERE T.target_attribute_str_value = :target_value_param \n" 
    + "UNION\n" 
    + "SELECT '<PRIOR>' \"attribute_name_subname\",\n" 
    + "       '<PRIOR>' \"attribute_name\",\n" 
    + "\t    'NULL' \"attribute_value\",\n" 
    + "       T.prior_probability \"probability\"\n" 
    + "FROM TABLE(DBMS_DATA_MINING.GET_MODEL_DETAILS_NB(:model_param)) T\n" 
    + "WHERE T.target_attribute_str_value = :target_value_param \n" 
    + ") \n" 
    + ") order by \"probability\" DESC NULLS LAST ,\"attribute_name_subname\" ASC ,\"attribute_value\" ASC \n" 
    + ") WHERE rownum <= :rownum_param \n" ; 
	
	
	/**
	 * Same as the string-target query, with :partitionId passed as the second argument of
	 * GET_MODEL_DETAILS_NB in both branches of the UNION, so only that partition's details are
	 * read.
	 */
	private static final String  _NB_MODEL_DETAILS_CAT_TARGET_PARTITION=
    "SELECT * FROM (\n"+
    "SELECT * FROM (\n"+
    "SELECT \"attribute_name_subname\", \"attribute_name\", \"attribute_value\", \"probability\" from ("+
    "SELECT CASE WHEN C.attribute_subname IS NOT NULL THEN\n"+
    "\t               C.attribute_name || '.' ||  C.attribute_subname\n"+
    "\t          ELSE C.attribute_name\n"+
    "\t     END \"attribute_name_subname\",\n"+
    "\t     NVL(C.attribute_str_value, C.attribute_num_value) \"attribute_value\",\n"+
    "\t     C.attribute_name \"attribute_name\",\n"+
    "\t     C.conditional_probability \"probability\"\n"+
    "FROM TABLE(DBMS_DATA_MINING.GET_MODEL_DETAILS_NB(:model_param, :partitionId)) T,\n"+
    "\t     TABLE(T.conditionals) C\n"+
    "WHERE T.target_attribute_str_value = :target_value_param \n"+
    "UNION\n"+
    "SELECT '<PRIOR>' \"attribute_name_subname\",\n"+
    "       '<PRIOR>' \"attribute_name\",\n"+
    "     'NULL' \"attribute_value\",\n"+
    "       T.prior_probability \"probability\"\n"+
    "FROM TABLE(DBMS_DATA_MINING.GET_MODEL_DETAILS_NB(:model_param,:partitionId)) T\n"+
    "WHERE T.target_attribute_str_value = :target_value_param \n"+
    ") \n"+
    ") order by \"probability\" DESC NULLS LAST ,\"attribute_name_subname\" ASC ,\"attribute_value\" ASC \n"+
    ") WHERE rownum <= :rownum_param \n" ;

  /**
   * Same shape as the string-target query but matches target_attribute_num_value, so the target
   * value has to be bound as a number.
   */
  private static final String _NB_MODEL_DETAILS_NUM_TARGET = 
    "SELECT * FROM (\n" 
    + "SELECT * FROM (\n" 
    + "SELECT \"attribute_name_subname\", \"attribute_name\", \"attribute_value\", \"probability\" from (" 
    + "SELECT CASE WHEN C.attribute_subname IS NOT NULL THEN\n" 
    + "\t               C.attribute_name || '.' ||  C.attribute_subname\n" 
    + "\t          ELSE C.attribute_name\n" 
    + "\t     END \"attribute_name_subname\",\n" 
    + "\t     NVL(C.attribute_str_value, C.attribute_num_value) \"attribute_value\",\n" 
    + "\t     C.attribute_name \"attribute_name\",\n" 
    + "\t     C.conditional_probability \"probability\"\n" 
    + "FROM TABLE(DBMS_DATA_MINING.GET_MODEL_DETAILS_NB(:model_param)) T,\n" 
    + "\t     TABLE(T.conditionals) C\n" 
    + "WHERE T.target_attribute_num_value = :target_value_param \n" 
    + "UNION\n" 
    + "SELECT '<PRIOR>' \"attribute_name_subname\",\n" 
    + "       '<PRIOR>' \"attribute_name\",\n" 
    + "       'NULL' \"attribute_value\",\n" 
    + "       T.prior_probability \"probability\"\n" 
    + "FROM TABLE(DBMS_DATA_MINING.GET_MODEL_DETAILS_NB(:model_param)) T\n" 
    + "WHERE T.target_attribute_num_value = :target_value_param \n" 
    + ") \n" 
    + ") order by \"probability\" DESC NULLS LAST ,\"attribute_name_subname\" ASC ,\"attribute_value\" ASC \n" 
    + ") WHERE rownum <= :rownum_param \n" ;
  
  /**
   * Numeric-target query limited to one partition; the caller binds partitionId in addition to the
   * other three names.
   */
  private static final String _NB_MODEL_DETAILS_NUM_TARGET_PARTITION =
    "SELECT * FROM (\n"+
    "SELECT * FROM (\n"+
    "SELECT \"attribute_name_subname\", \"attribute_name\", \"attribute_value\", \"probability\" from ("+
    "SELECT CASE WHEN C.attribute_subname IS NOT NULL THEN\n"+
    "\t               C.attribute_name || '.' ||  C.attribute_subname\n"+
    "\t          ELSE C.attribute_name\n"+
    "\t     END \"attribute_name_subname\",\n"+
    "\t     NVL(C.attribute_str_value, C.attribute_num_value) \"attribute_value\",\n"+
    "\t     C.attribute_name \"attribute_name\",\n"+
    "\t     C.conditional_probability \"probability\"\n"+
    "FROM TABLE(DBMS_DATA_MINING.GET_MODEL_DETAILS_NB(:model_param, :partitionId)) T,\n"+
    "\t     TABLE(T.conditionals) C\n"+
    "WHERE T.target_attribute_num_value = :target_value_param \n"+
    "UNION\n"+
    "SELECT '<PRIOR>' \"attribute_name_subname\",\n"+
    "       '<PRIOR>' \"attribute_name\",\n"+
    "       'NULL' \"attribute_value\",\n"+
    "       T.prior_probability \"probability\"\n"+
    "FROM TABLE(DBMS_DATA_MINING.GET_MODEL_DETAILS_NB(:model_param, :partitionId)) T\n"+
    "WHERE T.target_attribute_num_value = :target_value_param \n"+
    ") \n"+
    ") order by \"probability\" DESC NULLS LAST ,\"attribute_name_subname\" ASC ,\"attribute_value\" ASC \n"+
    ") WHERE rownum <= :rownum_param \n" ;
  
  /**
   * Ranks attribute values by how strongly they lean towards one of two target values. For every
   * target, prior times conditional probability is divided by its sum over all targets for the
   * same attribute value. PIVOT then keeps only the two chosen targets as c1 and c2, with a
   * missing side read as 0. V = (c1 - c2) / (c1 + c2): c1 = 0.6 and c2 = 0.2 give 0.5, shown as
   * propensity_target_one, while no c1 and c2 = 0.3 give -1, shown as 1 under
   * propensity_target_two. Rows with neither target are dropped; ordering is by abs(V), cut at
   * rownum_param.
   */
  private static final String _NB_MODEL_COMPARE_PROPENSITIES =
     "SELECT * FROM (\n"+
     "SELECT * FROM (\n"+
     "SELECT \"attribute_name_subname\", \"attribute_value\", \n"+
     "\tCASE\n"+
     "\t  WHEN V > 0 THEN V\n"+
     "\t  ELSE null\n"+
     "\tEND \"propensity_target_one\",\n"+
     "\tCASE\n"+
     "\t  WHEN V < 0 THEN abs(V)\n"+
     "\t  ELSE null\n"+
     "\tEND \"propensity_target_two\",\n"+
     "\tabs(V) \"propensity_target\" \n"+
     "\tFROM (\n"+
     "\tSELECT \"attribute_name_subname\", \"attribute_value\", (nvl(c1, 0)-nvl(c2, 0))/(nvl(c1, 0)+nvl(c2, 0)) V FROM (\n"+
     "\tSELECT * FROM (\n"+
     "\t  SELECT target_attribute_value, \"attribute_name_subname\", \"attribute_value\", agg_attribute_value_prob\n"+
     "\t   FROM (\n"+
     "\t     SELECT /*+ NO_MERGE(P) */ target_attribute_value, \"attribute_name_subname\", \"attribute_value\",\n"+
     "\t       (attribute_value_prob / SUM(attribute_value_prob) over(PARTITION BY \"attribute_name_subname\", \"attribute_value\")) agg_attribute_value_prob\n"+
     "\t        FROM (\n"+
     "\t          SELECT \n"+
     "\t             nvl(to_char(target_attribute_num_value), target_attribute_str_value)  target_attribute_value,\n"+
     "\t             prior_probability * s.conditional_probability                         attribute_value_prob,\n"+
     "\t             NVL2(s.attribute_subname, s.attribute_name || '.' || s.attribute_subname, s.attribute_name) \"attribute_name_subname\",\n"+
     "\t             nvl(to_char(s.attribute_num_value), s.attribute_str_value)            \"attribute_value\"\n"+
     "\t          FROM TABLE(DBMS_DATA_MINING.GET_MODEL_DETAILS_NB(:model_param)) t, TABLE(t.conditionals) s\n"+
     "\t        ) P \n"+
     "\t      ) \n"+
     "\t   order by \"attribute_name_subname\", target_attribute_value \n"+
     "\t  ) \n"+
     "\t)\n"+
     "\tPIVOT (max(agg_attribute_value_prob) for target_attribute_value IN (<target_value_param_1> c1, <target_value_param_2> c2 )\n"+
     "\t) where c1 is not null or c2 is not null \n"+
     "    ) )\t order by \"propensity_target\"  DESC NULLS LAST ,\"attribute_name_subname\"  ASC ,\"attribute_value\"  ASC \n"+
     "\t  ) WHERE rownum <= :rownum_param \n" ;        
     
  /**
   * Partition variant of the propensity query; only the GET_MODEL_DETAILS_NB call differs, taking
   * :partitionId as its second argument.
   */
  private static final String _NB_MODEL_COMPARE_PROPENSITIES_PARTITION =
   "SELECT * FROM (\n"+
   "SELECT * FROM (\n"+
   "SELECT \"attribute_name_subname\", \"attribute_value\", \n"+
   "\tCASE\n"+
   "\t  WHEN V > 0 THEN V\n"+
   "\t  ELSE null\n"+
   "\tEND \"propensity_target_one\",\n"+
   "\tCASE\n"+
   "\t  WHEN V < 0 THEN abs(V)\n"+
   "\t  ELSE null\n"+
   "\tEND \"propensity_target_two\",\n"+
   "\tabs(V) \"propensity_target\" \n"+
   "\tFROM (\n"+
   "\tSELECT \"attribute_name_subname\", \"attribute_value\", (nvl(c1, 0)-nvl(c2, 0))/(nvl(c1, 0)+nvl(c2, 0)) V FROM (\n"+
   "\tSELECT * FROM (\n"+
   "\t  SELECT target_attribute_value, \"attribute_name_subname\", \"attribute_value\", agg_attribute_value_prob\n"+
   "\t   FROM (\n"+
   "\t     SELECT /*+ NO_MERGE(P) */ target_attribute_value, \"attribute_name_subname\", \"attribute_value\",\n"+
   "\t       (attribute_value_prob / SUM(attribute_value_prob) over(PARTITION BY \"attribute_name_subname\", \"attribute_value\")) agg_attribute_value_prob\n"+
   "\t        FROM (\n"+
   "\t          SELECT \n"+
   "\t             nvl(to_char(target_attribute_num_value), target_attribute_str_value)  target_attribute_value,\n"+
   "\t             prior_probability * s.conditional_probability                         attribute_value_prob,\n"+
   "\t             NVL2(s.attribute_subname, s.attribute_name || '.' || s.attribute_subname, s.attribute_name) \"attribute_name_subname\",\n"+
   "\t             nvl(to_char(s.attribute_num_value), s.attribute_str_value)            \"attribute_value\"\n"+
   "\t          FROM TABLE(DBMS_DATA_MINING.GET_MODEL_DETAILS_NB(:model_param, :partitionId)) t, TABLE(t.conditionals) s\n"+
   "\t        ) P \n"+
   "\t      ) \n"+
   "\t   order by \"attribute_name_subname\", target_attribute_value \n"+
   "\t  ) \n"+
   "\t)\n"+
   "\tPIVOT (max(agg_attribute_value_prob) for target_attribute_value IN (<target_value_param_1> c1, <target_value_param_2> c2 )\n"+
   "\t) where c1 is not null or c2 is not null \n"+
   "    ) )\t order by \"propensity_target\"  DESC NULLS LAST ,\"attribute_name_subname\"  ASC ,\"attribute_value\"  ASC \n"+
   "\t  ) WHERE rownum <= :rownum_param \n" ; 
     
     
  /**
   * Counts the rows the propensity query would return before its rownum cut, so it has no
   * rownum_param to bind. Its inner text, including both target placeholders, must stay in step
   * with the propensity query for the count to match the rows the caller pages through.
   */
  private static final String _NB_MODEL_COMPARE_PROPENSITIES_TOTAL_COUNT =
     "SELECT COUNT(*) TOTAL_PROPENSITIES FROM (\n"+
     "SELECT * FROM (\n"+
     "SELECT \"attribute_name_subname\", \"attribute_value\", \n"+
     "\tCASE\n"+
     "\t  WHEN V > 0 THEN V\n"+
     "\t  ELSE null\n"+
     "\tEND \"propensity_target_one\",\n"+
     "\tCASE\n"+
     "\t  WHEN V < 0 THEN abs(V)\n"+
     "\t  ELSE null\n"+
     "\tEND \"propensity_target_two\",\n"+
     "\tabs(V) \"propensity_target\" \n"+
     "\tFROM (\n"+
     "\tSELECT \"attribute_name_subname\", \"attribute_value\", (nvl(c1, 0)-nvl(c2, 0))/(nvl(c1, 0)+nvl(c2, 0)) V FROM (\n"+
     "\tSELECT * FROM (\n"+
     "\t  SELECT target_attribute_value, \"attribute_name_subname\", \"attribute_value\", agg_attribute_value_prob\n"+
     "\t   FROM (\n"+
     "\t     SELECT /*+ NO_MERGE(P) */ target_attribute_value, \"attribute_name_subname\", \"attribute_value\",\n"+
     "\t       (attribute_value_prob / SUM(attribute_value_prob) over(PARTITION BY \"attribute_name_subname\", \"attribute_value\")) agg_attribute_value_prob\n"+
     "\t        FROM (\n"+
     "\t          SELECT \n"+
     "\t             nvl(to_char(target_attribute_num_value), target_attribute_str_value)  target_attribute_value,\n"+
     "\t             prior_probability * s.conditional_probability                         attribute_value_prob,\n"+
     "\t             NVL2(s.attribute_subname, s.attribute_name || '.' || s.attribute_subname, s.attribute_name) \"attribute_name_subname\",\n"+
     "\t             nvl(to_char(s.attribute_num_value), s.attribute_str_value)            \"attribute_value\"\n"+
     "\t          FROM TABLE(DBMS_DATA_MINING.GET_MODEL_DETAILS_NB(:model_param)) t, TABLE(t.conditionals) s\n"+
     "\t        ) P \n"+
     "\t      ) \n"+
     "\t   order by \"attribute_name_subname\", target_attribute_value \n"+
     "\t  ) \n"+
     "\t)\n"+
     "\tPIVOT (max(agg_attribute_value_prob) for target_attribute_value IN (<target_value_param_1> c1, <target_value_param_2> c2 )\n"+
     "\t) where c1 is not null or c2 is not null \n"+
     "    ) )\t order by \"propensity_target\"  DESC NULLS LAST ,\"attribute_name_subname\"  ASC ,\"attribute_value\"  ASC \n"+
     "\t  ) \n" ;      
     
     
  /**
   * Partition variant of the propensity count; binds only model_param and partitionId.
   */
  private static final String _NB_MODEL_COMPARE_PROPENSITIES_TOTAL_COUNT_PARTITION =
   "SELECT COUNT(*) TOTAL_PROPENSITIES FROM (\n"+
   "SELECT * FROM (\n"+
   "SELECT \"attribute_name_subname\", \"attribute_value\", \n"+
   "\tCASE\n"+
   "\t  WHEN V > 0 THEN V\n"+
   "\t  ELSE null\n"+
   "\tEND \"propensity_target_one\",\n"+
   "\tCASE\n"+
   "\t  WHEN V < 0 THEN abs(V)\n"+
   "\t  ELSE null\n"+
   "\tEND \"propensity_target_two\",\n"+
   "\tabs(V) \"propensity_target\" \n"+
   "\tFROM (\n"+
   "\tSELECT \"attribute_name_subname\", \"attribute_value\", (nvl(c1, 0)-nvl(c2, 0))/(nvl(c1, 0)+nvl(c2, 0)) V FROM (\n"+
   "\tSELECT * FROM (\n"+
   "\t  SELECT target_attribute_value, \"attribute_name_subname\", \"attribute_value\", agg_attribute_value_prob\n"+
   "\t   FROM (\n"+
   "\t     SELECT /*+ NO_MERGE(P) */ target_attribute_value, \"attribute_name_subname\", \"attribute_value\",\n"+
   "\t       (attribute_value_prob / SUM(attribute_value_prob) over(PARTITION BY \"attribute_name_subname\", \"attribute_value\")) agg_attribute_value_prob\n"+
   "\t        FROM (\n"+
   "\t          SELECT \n"+
   "\t             nvl(to_char(target_attribute_num_value), target_attribute_str_value)  target_attribute_value,\n"+
   "\t             prior_probability * s.conditional_probability                         attribute_value_prob,\n"+
   "\t             NVL2(s.attribute_subname, s.attribute_name || '.' || s.attribute_subname, s.attribute_name) \"attribute_name_subname\",\n"+
   "\t             nvl(to_char(s.attribute_num_value), s.attribute_str_value)            \"attribute_value\"\n"+
   "\t          FROM TABLE(DBMS_DATA_MINING.GET_MODEL_DETAILS_NB(:model_param, :partitionId)) t, TABLE(t.conditionals) s\n"+
   "\t        ) P \n"+
   "\t      ) \n"+
   "\t   order by \"attribute_name_subname\", target_attribute_value \n"+
   "\t  ) \n"+
   "\t)\n"+
   "\tPIVOT (max(agg_attribute_value_prob) for target_attribute_value IN (<target_value_param_1> c1, <target_value_param_2> c2 )\n"+
   "\t) where c1 is not null or c2 is not null \n"+
   "    ) )\t order by \"propensity_target\"  DESC NULLS LAST ,\"attribute_name_subname\"  ASC ,\"attribute_value\"  ASC \n"+
   "\t  ) \n" ;
  
  /**
   * Counts conditional rows for the numeric targets listed in <target_values>, which is replaced
   * by one ? per target value. Prior rows are not part of this count, and no rownum limit applies.
   * The alias TOTAL_PROBABILTIES is read back by that exact spelling in
   * getTotalCountProbabilities.
   */
  private static final String _NB_MODEL_DETAILS_NUM_TARGET_TOTAL_COUNT_PROBS ="SELECT\n" +    
     "      count(*) TOTAL_PROBABILTIES \n" +
     "       FROM TABLE(DBMS_DATA_MINING.GET_MODEL_DETAILS_NB(:model_param)) T,\n" +                                      
     "      TABLE(T.conditionals) C\n" +
     "      WHERE T.TARGET_ATTRIBUTE_NUM_VALUE IN(<target_values>) " ;
  
  /**
   * Partition variant; :partitionId comes before the ? placeholders, which moves each of them one
   * position further on.
   */
  private static final String _NB_MODEL_DETAILS_NUM_TARGET_TOTAL_COUNT_PROBS_PARTITION ="SELECT\n" +    
   "      count(*) TOTAL_PROBABILTIES \n" +
   "       FROM TABLE(DBMS_DATA_MINING.GET_MODEL_DETAILS_NB(:model_param, :partitionId)) T,\n" +                                      
   "      TABLE(T.conditionals) C\n" +
   "      WHERE T.TARGET_ATTRIBUTE_NUM_VALUE IN(<target_values>) " ;  
  
  /**
   * String-target variant of the probability count, matching target_attribute_str_value.
   */
  private static final String _NB_MODEL_DETAILS_CAT_TARGET_TOTAL_COUNT_PROBS ="SELECT\n" +    
      "      count(*) TOTAL_PROBABILTIES \n" +
      "       FROM TABLE(DBMS_DATA_MINING.GET_MODEL_DETAILS_NB(:model_param)) T,\n" +                                      
      "      TABLE(T.conditionals) C\n" +
      "      WHERE T.TARGET_ATTRIBUTE_STR_VALUE IN(<target_values>) " ;
     
  /**
   * String-target probability count for one partition, with the same placeholder shift as the
   * numeric partition variant.
   */
  private static final String _NB_MODEL_DETAILS_CAT_TARGET_TOTAL_COUNT_PROBS_PARTITION ="SELECT\n" +    
   "      count(*) TOTAL_PROBABILTIES \n" +
   "       FROM TABLE(DBMS_DATA_MINING.GET_MODEL_DETAILS_NB(:model_param, :partitionId)) T,\n" +                                      
   "      TABLE(T.conditionals) C\n" +
   "      WHERE T.TARGET_ATTRIBUTE_STR_VALUE IN(<target_values>) " ;
  
  
  /**
   * Returns up to filterSetting.getFetchSize() rows for one target value, highest probability
   * first. The target's '<PRIOR>' row is included when it ranks within that limit. The fourth
   * CoefficientRowData argument is always null here, because each row holds only one probability.
   * On failure the gathered rows are cleared and the exception is logged and rethrown, so no
   * partial list is returned.
   */
  @Override
  public Vector<CoefficientRowData> getProbabilities(ConnectionManager conMgr,
    String userNameID,
    String modelName, FilterSetting filterSetting, String partitionId) throws SQLException
  {
      Vector<CoefficientRowData> coefficients = new Vector<CoefficientRowData>();
      SQLHelper sqlHelper = new SQLHelper();
      try
      {
          String attributeNameSubName;
          String attributeValue;
          BigDecimal probabilty;
          // Any Number subclass selects the numeric template; anything else is bound as text
          // through toString().
          boolean bNumericTargetValue = filterSetting.getTargetValue() instanceof Number;
          String query = null;
          // The same isNotEmpty test decides below whether partitionId is bound, so the template
          // choice and the binding must stay in step.
          if(StringUtils.isNotEmpty(partitionId))
          {
        	  query = (bNumericTargetValue ? _NB_MODEL_DETAILS_NUM_TARGET_PARTITION
                      : _NB_MODEL_DETAILS_CAT_TARGET_PARTITION);
          }
          else
          {
        	  query = (bNumericTargetValue ? _NB_MODEL_DETAILS_NUM_TARGET
                      : _NB_MODEL_DETAILS_CAT_TARGET);
          }
          
          try
          {
              sqlHelper.conn = conMgr.getConnection();
              sqlHelper.opstmt = (OraclePreparedStatement)sqlHelper.conn.prepareStatement(query);
              // Append the user name to the model name to obtain the
              // combined model name used in Oracle.
              sqlHelper.opstmt.setStringAtName("model_param",
                Model.getCombinedUserNameModelName(userNameID,
                  modelName, false));
              // Only the partition templates contain a :partitionId name to bind.
              if(StringUtils.isNotEmpty(partitionId))
            	  sqlHelper.opstmt.setStringAtName("partitionId",partitionId);
              // Pass in the target value for criteria.
              if (bNumericTargetValue)
              {
                  Number n = (Number)(filterSetting.getTargetValue());
                  // Integer, Float and BigDecimal keep their own JDBC type; every other Number,
                  // such as Long or Short, is bound through doubleValue().
                  if(n instanceof Integer)
                    sqlHelper.opstmt.setIntAtName("target_value_param",
                        n.intValue());
                  else if(n instanceof Float)
                    sqlHelper.opstmt.setFloatAtName("target_value_param",
                        n.floatValue());
                  else if(n instanceof BigDecimal)
                    sqlHelper.opstmt.setBigDecimalAtName("target_value_param",(BigDecimal)n);
                  else
                      sqlHelper.opstmt.setDoubleAtName("target_value_param",
                      n.doubleValue());
              }
              else
              {
                // String targets are compared with = against target_attribute_str_value, so the
                // text has to equal the stored class value.
                sqlHelper.opstmt.setStringAtName("target_value_param",
                    filterSetting.getTargetValue().toString());
              }

              // Negative fetch sizes are clamped to 0, and rownum <= 0 matches nothing; for
              // example -5 becomes 0 and an empty Vector is returned.
              int rowCount = Math.max(0, filterSetting.getFetchSize());
              
              sqlHelper.opstmt.setIntAtName("rownum_param", rowCount);
              // A JDBC row prefetch hint only; how many rows come back is set by rownum_param.
              sqlHelper.opstmt.setFetchSize(1000);
              
              sqlHelper.rs = sqlHelper.opstmt.executeQuery();

              // Rows arrive in the SQL order: probability descending with nulls last, then name
              // and value ascending.
              while (sqlHelper.rs.next())
              {
                attributeNameSubName = sqlHelper.rs.getString("attribute_name_subname");
                attributeValue = sqlHelper.rs.getString("attribute_value");
                probabilty = sqlHelper.rs.getBigDecimal("probability");
                // The probability column is read as BigDecimal and passed on as a double; the
                // second value slot stays null.
                coefficients.add(new CoefficientRowData(
                    attributeNameSubName, attributeValue, probabilty.doubleValue(), null));
              }

          }
          catch (Exception e)
          {
        	  // Logs with the stack trace and empties the gathered rows before rethrowing; the
        	  // finally block still closes the statement and connection first.
        	  LOGGER.log(Level.SEVERE, e.getMessage(), e);
              coefficients.clear();
              throw e;
          }
          finally
          {
              sqlHelper.close();
          }
      }
      catch (Exception e)
      {
          // Rethrows unchanged, since the inner handler has already logged the failure.
          throw e;
      }

      return coefficients;
  }

  /**
   * Compares two target values of the model. It returns one row per attribute value that has a
   * conditional for either target, ranked by absolute propensity and limited to the fetch size.
   * The target literals are written into the SQL text, while the model name, partition id and row
   * limit are bound. Only SQLException is logged. Other exceptions, such as a
   * NumberFormatException from a non-numeric target, leave without logging, though the helper is
   * still closed.
   */
  @Override
  public Vector<CoefficientRowData> getPropensities(ConnectionManager conMgr,
    String userNameID,
    String modelName, FilterSetting filterSetting,
    String partitionId) throws SQLException
  {
      Vector<CoefficientRowData> coefficients = new Vector<CoefficientRowData>();
      SQLHelper sqlHelper = new SQLHelper();
      String attributeNameSubName;
      String attributeValue;
      BigDecimal propensity1, propensity2;
      boolean bNumericTargetValue = filterSetting.getTargetValue() instanceof Number;
      String query = null;
      if(StringUtils.isNotEmpty(partitionId))
      {
    	  query = _NB_MODEL_COMPARE_PROPENSITIES_PARTITION;
      }
      else
      {
    	  query = _NB_MODEL_COMPARE_PROPENSITIES;
      }
      try
      {
          // The targets go into the PIVOT IN list, which Oracle accepts only as constants, so they
          // are written in as text instead of bound. Whether both are numeric is judged from the
          // first target alone.
          if (bNumericTargetValue)
          {
              // Numbers pass through BigDecimal, so only text that parses as a number reaches the
              // SQL; for example 3 stays 3 and 2.50 stays 2.50.
              query = StringUtils.getReplacedString(query, "<target_value_param_1>", 
                toNumericLiteral(filterSetting.getTargetValue()));
              query = StringUtils.getReplacedString(query, "<target_value_param_2>", 
                toNumericLiteral(filterSetting.getSecondTargetValue()));
          }
          else
          {
              // String targets are wrapped in single quotes after escapeSingleQuotesForSQL.
              // getTotalCountPropensities quotes them the same way, which keeps its count in line
              // with these rows.
              query = StringUtils.getReplacedString(query, "<target_value_param_1>", 
                "'" + StringUtils.escapeSingleQuotesForSQL(filterSetting.getTargetValue().toString()) + "'");
              query = StringUtils.getReplacedString(query, "<target_value_param_2>", 
                      "'" + StringUtils.escapeSingleQuotesForSQL(filterSetting.getSecondTargetValue().toString()) + "'");
          }

          sqlHelper.conn = conMgr.getConnection();
          sqlHelper.opstmt = (OraclePreparedStatement)sqlHelper.conn.prepareStatement(query);
          // Append the user name to the model name to obtain the
          // combined model name used in Oracle.
          sqlHelper.opstmt.setStringAtName("model_param",
          Model.getCombinedUserNameModelName(userNameID,
            modelName, false));
          // Only the partition template contains :partitionId.
          if(StringUtils.isNotEmpty(partitionId))
          {
        	  sqlHelper.opstmt.setStringAtName("partitionId", partitionId);
          }
          // Same clamping as in getProbabilities: a negative fetch size yields no rows.
          int rowCount = Math.max(0, filterSetting.getFetchSize());
          sqlHelper.opstmt.setIntAtName("rownum_param", rowCount);

          sqlHelper.opstmt.setFetchSize(1000);

          sqlHelper.rs = sqlHelper.opstmt.executeQuery();

          // propensity_target_one is set only where V > 0 and propensity_target_two only where V <
          // 0, so at most one is non-null per row, and V = 0 leaves both null.
          while (sqlHelper.rs.next())
          {
            attributeNameSubName = sqlHelper.rs.getString("attribute_name_subname");
            attributeValue = sqlHelper.rs.getString("attribute_value");
            propensity1 = sqlHelper.rs.getBigDecimal("propensity_target_one");
            propensity2 = sqlHelper.rs.getBigDecimal("propensity_target_two");
            // For binary class models the query fills in only one of the two
            // propensities per row; derive the missing one so that every
            // record shows both values.
            if (filterSetting.isBinaryClassModel())
            {
            	// For example, propensity1 = null and propensity2 = 0.5 give propensity1 = -0.5,
            	// so the derived value is negative on the side the row leans away from. Rows with
            	// both values null are left unchanged.
            	if (propensity1 == null && propensity2 != null)
            	{
            		// new BigDecimal(double) keeps the exact binary value of the product, and
            		// doubleValue() below turns it back into the same double.
            		propensity1 = new BigDecimal(-1.0 * propensity2.doubleValue());
            	}
            	else if (propensity2 == null && propensity1 != null)
            	{
            		propensity2 = new BigDecimal(-1.0 * propensity1.doubleValue());
            	}
            }
            
            // For non-binary models the absent side stays null and is passed as null.
            coefficients.add(new CoefficientRowData(
                attributeNameSubName, attributeValue,
                propensity1 != null ? propensity1.doubleValue() : null, propensity2 != null ? propensity2.doubleValue() : null));
          }
    }
    catch (SQLException e)
    {
  	  LOGGER.log(Level.SEVERE, e.getMessage(), e);
      coefficients.clear();
      throw e;
    }
    finally
    {
        sqlHelper.close();
    }

      return coefficients;
  }

  /**
   * Parses the value's text as a BigDecimal and returns its string form. Text that is not a number
   * throws NumberFormatException, and a null value throws NullPointerException.
   */
  private static String toNumericLiteral(Object value)
  {
      return new BigDecimal(value.toString()).toString();
  }

  /**
   * Returns an empty Vector without opening a connection or running any query.
   */
  @Override
  public Vector<CoefficientRowData> getAllProbabilities(ConnectionManager conMgr,                                                     
    String userNameID, String modelName, FilterSetting filterSetting) throws SQLException
  {
      return new Vector<CoefficientRowData>();
  }

  
  /**
   * Builds the count query text by choosing the template from the partition id and the first
   * target's type, then writing one ? per target in place of <target_values>; three targets give
   * ?,?,?. userNameID and modelName are not used here, because the caller binds them.
   */
  private String prepareTotalCountProbabilitiesQuery(String userNameID, String modelName, List<Object> targetValues, String partitionId)
  {
	  
      // Anything other than a String counts as numeric, so the caller later casts such elements to
      // Number. An empty list throws IndexOutOfBoundsException here.
      boolean bNumber = targetValues.get(0) instanceof String ? false : true;
      String query =null;
      if(StringUtils.isNotEmpty(partitionId))
      {
    	  query = bNumber ? _NB_MODEL_DETAILS_NUM_TARGET_TOTAL_COUNT_PROBS_PARTITION :   
              _NB_MODEL_DETAILS_CAT_TARGET_TOTAL_COUNT_PROBS_PARTITION;
      }
      else
      {
    	 query = bNumber ? _NB_MODEL_DETAILS_NUM_TARGET_TOTAL_COUNT_PROBS :   
             _NB_MODEL_DETAILS_CAT_TARGET_TOTAL_COUNT_PROBS;
      }
      StringBuilder params = new StringBuilder();
      boolean bFirstParam = true;
      

      // The comma is written before every placeholder except the first, so the list never ends
      // with a comma.
      for (Object curTargetObj : targetValues)
      {
          if (!bFirstParam)
          {
              params.append(",");
          }
          else
          {
              bFirstParam = false;
          }
          params.append("?");
      }
      
      query = StringUtils.getReplacedString(query, "<target_values>", params.toString());
      
      return query;
  }
  
  /**
   * Returns the number of conditional rows across the given target values, or null if the query
   * returns no row. The ? placeholders are bound by position after the named binds. model_param
   * holds position 1 and partitionId position 2, so the targets start at 2 without a partition and
   * at 3 with one.
   */
  @Override
  public Integer getTotalCountProbabilities(ConnectionManager conMgr,
    String userNameID, String modelName, List<Object> targetValues, String partitionId) throws SQLException
  {
      // These asserts run only when assertions are enabled; otherwise an empty list fails in
      // prepareTotalCountProbabilitiesQuery at get(0).
      assert targetValues != null : "Must provide a non null collection of target values.";
      assert targetValues != null && targetValues.size() > 0 : "Must provide at least one target value";
      int index = 0;
      Integer retInt = null;
      
      SQLHelper sqlHelper = new SQLHelper();
      String query = prepareTotalCountProbabilitiesQuery(userNameID, modelName, targetValues, partitionId);
      try
      {
          sqlHelper.conn = conMgr.getConnection();
          sqlHelper.opstmt = (OraclePreparedStatement)sqlHelper.conn.prepareStatement(query); 
          sqlHelper.opstmt.setStringAtName("model_param", Model.getCombinedUserNameModelName(userNameID, modelName, false));
          if (StringUtils.isNotEmpty(partitionId))
          {
        	  sqlHelper.opstmt.setStringAtName("partitionId", partitionId);
        	  // For example, with a partition and targets A and B, A binds at 3 and B at 4.
        	  index = 3;
          }
          else
          {
        	  index = 2;
          }

          // Uses the same rule as the query builder, so the bind types follow the template's
          // column: text for str_value, numbers for num_value.
          boolean bNumber =  !(targetValues.get(0) instanceof String);

          for (Object curTargetObj : targetValues)
          {
              if (!bNumber)
              {
                  sqlHelper.opstmt.setString(index++,
                          curTargetObj.toString());
              }
              else
              {
                  // Each element is cast to Number, so a list with a String after a number fails
                  // here with ClassCastException.
                  Number n = (Number)curTargetObj;
                  if(n instanceof Integer)
                        sqlHelper.opstmt.setInt(index++, n.intValue());
                  else if(n instanceof Float)
                        sqlHelper.opstmt.setFloat(index++, n.floatValue());
                  else if(n instanceof BigDecimal)
                      sqlHelper.opstmt.setBigDecimal(index++, (BigDecimal)n);
                  else 
                      sqlHelper.opstmt.setDouble(index++, n.doubleValue());
              }
          }
              
          sqlHelper.rs = sqlHelper.opstmt.executeQuery();

          // COUNT(*) returns a single row, so the loop assigns once; retInt stays null only if no
          // row comes back.
          while (sqlHelper.rs.next())
          {
              retInt = new Integer(sqlHelper.rs.getInt("TOTAL_PROBABILTIES"));
          }

      }
      catch (SQLException SQLe)
      {            
          throw SQLe;
      }
      finally
      {
          sqlHelper.close();
      }

      return retInt;
  }

	/**
	 * Counts the rows the propensity comparison would return without its fetch-size limit. It
	 * writes the two target literals into the SQL the same way getPropensities does, so both
	 * methods work on the same rows. Returns null if no row is read. A SQLException is logged and
	 * rethrown, and the helper is closed in every case.
	 */
	public Integer getTotalCountPropensities(ConnectionManager conMgr, String userNameID, String modelName,
			FilterSetting filterSetting, String partitionId) throws SQLException {
		Integer retInt = null;
		SQLHelper sqlHelper = new SQLHelper();
		String query;
	    // As in getPropensities, the first target's type decides how both targets are written.
	    boolean bNumericTargetValue = filterSetting.getTargetValue() instanceof Number;
	    if(StringUtils.isNotEmpty(partitionId))
	    {
	    	query = _NB_MODEL_COMPARE_PROPENSITIES_TOTAL_COUNT_PARTITION;
	    }
	    else
	    {
	    	query = _NB_MODEL_COMPARE_PROPENSITIES_TOTAL_COUNT;
	    }
		try
		{
			if (bNumericTargetValue)
			{
			   query = StringUtils.getReplacedString(query, "<target_value_param_1>",
			         toNumericLiteral(filterSetting.getTargetValue()));
			   query = StringUtils.getReplacedString(query, "<target_value_param_2>", 
					   toNumericLiteral(filterSetting.getSecondTargetValue()));
			}
			else
			{
			    query = StringUtils.getReplacedString(query, "<target_value_param_1>", 
			         "'" + StringUtils.escapeSingleQuotesForSQL(filterSetting.getTargetValue().toString()) + "'");
			    query = StringUtils.getReplacedString(query, "<target_value_param_2>", 
			            "'" + StringUtils.escapeSingleQuotesForSQL(filterSetting.getSecondTargetValue().toString()) + "'");
			}
			// Only model_param and, with a partition, partitionId are bound; the count template
			// has no rownum_param.
			sqlHelper.conn = conMgr.getConnection();
			sqlHelper.opstmt = (OraclePreparedStatement)sqlHelper.conn.prepareStatement(query);          
			sqlHelper.opstmt.setStringAtName("model_param", Model.getCombinedUserNameModelName(userNameID, modelName, false));
	        if(StringUtils.isNotEmpty(partitionId))
	        {
	        	sqlHelper.opstmt.setStringAtName("partitionId", partitionId);
	        }
			sqlHelper.rs = sqlHelper.opstmt.executeQuery(); 
			// COUNT(*) yields exactly one row, so retInt is set once.
			while (sqlHelper.rs.next())
			{
				  retInt = new Integer(sqlHelper.rs.getInt("TOTAL_PROPENSITIES"));
			}							        
		}
		catch (SQLException e)
		{
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw e;
		}
		finally
		{
			sqlHelper.close();
		}

		return retInt;
	}

}
