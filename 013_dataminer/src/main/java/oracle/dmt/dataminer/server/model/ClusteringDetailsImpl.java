/*
 * Reads clustering-model details from the database through DBMS_DATA_MINING table functions, for
 * k-means, O-cluster and EM models named by a schema, a model name and an optional partition id. A
 * caller builds one instance with a ConnectionManager, may call setPartitionId, and then calls the
 * readers, which all share the connection manager and model descriptor. Two readers hand Query
 * objects to SqlDataAccessObject. The others pick algorithm-specific function-call text and splice
 * it into SQL templates at angle-bracket markers, bind positional or named parameters in the order
 * those markers appear, and map result rows into viewer row objects. In every reader that uses
 * SQLHelper, the helper is closed in a finally block. The database version reported by the
 * connection manager decides between the 11.x template and the later one, and whether partition
 * arguments are added.
 */
package oracle.dmt.dataminer.server.model;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.core.dal.ODMrDAOException;
import oracle.dmt.dataminer.core.dal.Query;
import oracle.dmt.dataminer.core.dal.sql.SqlDataAccessObject;
import oracle.dmt.dataminer.core.dal.sql.queries.clus.common.GetClusterModelDetailsQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.clus.common.GetDivergenceHistogramCentroidQuery;
import oracle.dmt.dataminer.core.model.clus.ClusteringAlgorithm;
import oracle.dmt.dataminer.core.model.clus.ClusteringDetailRow;
import oracle.dmt.dataminer.core.model.clus.compare.CompareClustersModelRow;
import oracle.dmt.dataminer.core.model.common.NameValuePair;
import oracle.dmt.dataminer.core.model.common.build.ModelDescriptor;
import oracle.dmt.dataminer.core.model.filter.SortSpec;
import oracle.dmt.dataminer.generated.server.DmHistograms;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.mviewer.clustering.ClusterDetailsModelRow;
import oracle.dmt.dataminer.mviewer.clustering.component.ClusterComponentData;
import oracle.dmt.dataminer.mviewer.clustering.component.ClusterComponentModelRow;
import oracle.dmt.dataminer.mviewer.clustering.component.ClusterComponentProjectionItem;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;

/**
 * Each instance serves one model: the descriptor holds schema, name and partition id, and every
 * reader reads them when it runs, so a setPartitionId call affects all later calls.
 */
public class ClusteringDetailsImpl {
  
        private static final Logger theLogger = Logger.getLogger(ClusteringDetailsImpl.class.getName());
        
        private ConnectionManager connManager;
        /**
         * Built in the constructor from schema and name; partitioning is checked through
         * isPartitioned() at call time, and the partition id is bound wrapped in double quotes.
         */
        private ModelDescriptor modelDesc;
        private SqlDataAccessObject dao;
        /**
         * Only the two Query-object readers use this field; the template-based readers take the
         * algorithm as an argument instead.
         */
        private ClusteringAlgorithm algorithmType;

        /**
         * Column labels read from the result of both attribute-detail templates; JDBC matches
         * labels without regard to case, so these uppercase names find the lowercase aliases in
         * the SQL.
         */
        public static class ODM_DM_CLUSTER_ATTRIBUTES {
            public static final String ATTRIBUTE_NAME                 = "ATTRIBUTE_NAME";
            public static final String ATTRIBUTE_SUBNAME              = "ATTRIBUTE_SUBNAME";
            public static final String ATTRIBUTE_SUPPORT              = "ATTRIBUTE_SUPPORT";
            public static final String ATTRIBUTE_CONFIDENCE           = "ATTRIBUTE_CONFIDENCE";
            public static final String MEAN                           = "MEAN";
            public static final String MODE_VALUE                     = "MODE_VALUE";
            public static final String VARIANCE                       = "VARIANCE";
            public static final String HISTOGRAM                      = "HISTOGRAM";
        };
        
        /**
         * Aliases of the outer select in _compare_sql; changing an alias there needs a matching
         * change here.
         */
        public static class ODM_DM_CLUSTER_COMPARE {
            public static final String ATTRIBUTE_NAME        = "aname";
            public static final String ATTRIBUTE_SUBNAME     = "subname";
            public static final String CENTROID1             = "centroid1";
            public static final String CENTROID2             = "centroid2";
            public static final String RANK                  = "rnk";
            public static final String DIVERGENCE            = "sym_kld";
        };
        
        // constructor
        public ClusteringDetailsImpl(ConnectionManager connManager, String schema, String name, ClusteringAlgorithm algorithmType) {
            // The partition id is not set here; readers that check isPartitioned() and bind a
            // partition id depend on a later setPartitionId call.
            this.connManager = connManager;
            this.modelDesc = new ModelDescriptor(schema, name);
            this.algorithmType = algorithmType;

            // The DAO shares the same connection manager, so both access styles use connections
            // from the same source.
            this.dao = new SqlDataAccessObject(connManager);                
        }

        /**
         * Stored on the shared descriptor, so it changes the partition bound by every later reader
         * call on this instance.
         */
        public void setPartitionId(String partitionId) {
            this.modelDesc.setPartitionId(partitionId);
        }
        
        /**
         * Returns model details for limited number of attributes
         * @param clusterId
         * @return 
         */
        public List<ClusteringDetailRow> getClusterModelDetails(int clusterId,
                                                                boolean fullDetails) throws ODMrDAOException {
            Query query = null;
            // The query object gets the database version so it can shape its SQL for it;
            // fullDetails is passed through unchanged, and readItems runs the query and returns
            // the mapped rows.
            query = new GetClusterModelDetailsQuery(connManager.getDbVersion(), 
                                                    modelDesc, clusterId, 
                                                    algorithmType, fullDetails);
            return dao.readItems(query);
        }
        
        /**
         * Compares two clusters through a query object; rowLimit caps the rows returned, and the
         * names and ids go to the query unchanged.
         */
        public List<CompareClustersModelRow> getDivergenceHistogramCentroid(Integer clusterId1, String name1,
                                                                            Integer clusterId2, String name2, 
                                                                            int rowLimit)
            throws ODMrDAOException {
            Query query = null;
            query = new GetDivergenceHistogramCentroidQuery(connManager.getDbVersion(), 
                                                            modelDesc, clusterId1, name1, 
                                                            clusterId2, name2, rowLimit,
                                                            algorithmType);
            return dao.readItems(query);
        }

        public List<ClusterDetailsModelRow> getModelAttributeDetailsKM(ClusteringFilterSetting temp)
                                                        throws Exception {
            if (connManager.getDbVersion().toCanonicalString().startsWith("11.")) {
                return getModelAttributeDetails(temp, ClusteringAlgorithm.KMEANS);
            }
            return getModelAttributeDetails12_1(temp, ClusteringAlgorithm.KMEANS);
        }

        public List<ClusterDetailsModelRow> getModelAttributeDetailsEM(ClusteringFilterSetting temp)
                                                        throws Exception {
            // EM has no 11.x branch: every version goes to the newer template.
            return getModelAttributeDetails12_1(temp, ClusteringAlgorithm.EMCLUSTER);
        }
        
        public List<ClusterDetailsModelRow> getModelAttributeDetailsOC(ClusteringFilterSetting temp)
                                                        throws Exception {
            // Same version split as k-means: 11.x releases use the older template, later ones the
            // newer.
            if (connManager.getDbVersion().toCanonicalString().startsWith("11.")) {
                return getModelAttributeDetails(temp, ClusteringAlgorithm.OCLUSTER);
            }
            return getModelAttributeDetails12_1(temp, ClusteringAlgorithm.OCLUSTER);
        }
                
        /**
         * Returns model cluster details for list of attributes, subset of the 
         * model's attributes (database 12.1 and later).
         */
         private static String    CLUSTER_DETAILS_QUERY_NEW = 
                   
             "WITH dup_attributes AS\n" +
            "  (SELECT a.id            ,\n" +
            "    a.cluster_id          ,\n" +
            "    a.rule.rule_id        ,\n" +
            "    r.attribute_name      ,\n" +
            "    r.attribute_subname   ,\n" +
            "    r.attribute_support   ,\n" +
            "    r.attribute_confidence,\n" +
            "    NVL2(r.attribute_subname, r.attribute_name\n" +
            "    || '.'\n" +
            "    || r.attribute_subname, r.attribute_name) attribute_name_subname\n" +
            "     FROM TABLE(DBMS_DATA_MINING.<GET_MODEL_DETAILS1>)a,\n" +
            "    TABLE(a.rule.antecedent) r\n" +
            "  ),\n" +
            "  rule_attributes AS\n" +
            "  ( SELECT DISTINCT * FROM dup_attributes d\n" +
            "  ),\n" +
            "  all_attributes AS\n" +
            "  (SELECT b.attribute_name,\n" +
            "    b.attribute_Subname   ,\n" +
            "    NVL2(b.attribute_subname, b.attribute_name\n" +
            "    || '.'\n" +
            "    || b.attribute_subname, b.attribute_name) attribute_name_subname\n" +
            "     FROM TABLE(DBMS_DATA_MINING.<GET_MODEL_DETAILS2>)a,\n" +
            "     TABLE(a.centroid) b),\n" +
            "  join_attributes AS\n" +
            "    (SELECT a.attribute_name,\n" +
            "      a.attribute_subname   ,\n" +
            "      a.attribute_name_subname ,\n" +
            "      b.attribute_support   ,\n" +
            "      b.attribute_confidence\n" +
            "       FROM all_attributes a,\n" +
            "      rule_attributes b\n" +
            "      WHERE a.attribute_name_subname = b.attribute_name_subname(+)\n" +
            "      <ORDER_BY1>\n" +
            "    ),\n" +
            "    filtered_attributes AS\n" +
            "    (SELECT * FROM join_attributes <FETCH_CONDITION>\n" +
            "      <WHERE_CONFIDENCE> \n" +
            "    ),\n" +
            "    centroids AS\n" +
            "    (SELECT b.attribute_name,\n" +
            "      b.attribute_subname   ,\n" +
            "      NVL2(b.attribute_subname, b.attribute_name\n" +
            "        || '.'\n" +
            "        || b.attribute_subname, b.attribute_name) attribute_name_subname,  \n" +
            "      b.mean                ,\n" +
            "      b.mode_value          ,\n" +
            "      b.variance            ,\n" +
            "      CAST(MULTISET\n" +
            "      (SELECT e.*\n" +
            "         FROM TABLE(a.histogram)e\n" +
            "        WHERE NVL2(e.attribute_subname, e.attribute_name\n" +
            "        || '.'\n" +
            "        || e.attribute_subname, e.attribute_name) = NVL2(b.attribute_subname, b.attribute_name\n" +
            "        || '.'\n" +
            "        || b.attribute_subname, b.attribute_name)\n" +
            "      ) AS DM_HISTOGRAMS) AS histogram\n" +
            "       FROM TABLE(DBMS_DATA_MINING.<GET_MODEL_DETAILS3>)a,\n" +
            "      TABLE(a.centroid) b\n" +
            "    )\n" +
            "   SELECT a.attribute_name                 ,\n" +
            "    a.attribute_subname                    ,\n" +
            "    a.attribute_name_subname AS attribute_name_subname, \n" +
            "    nvl(a.attribute_support,0) attribute_support, \n" +
            "    nvl(a.attribute_confidence,0)  attribute_confidence, \n" +
            "    b.attribute_name    AS centroid_name   ,\n" +
            "    b.attribute_subname AS centroid_subname, \n" +
            "    b.attribute_name_subname AS centroid_name_subname, \n" +
            "    b.mean                                 ,\n" +
            "    b.mode_value                           ,\n" +
            "    b.variance                             ,\n" +
            "    b.histogram\n" +
            "     FROM filtered_attributes a,\n" +
            "    centroids b\n" +
            "    WHERE a.attribute_name_subname = b.attribute_name_subname \n" +
            "    <ORDER_BY2>\n";

         /**
          * Fills the three markers of CLUSTER_DETAILS_QUERY_NEW; each call starts with ? for the
          * combined model name and cluster id, k-means and EM add a ? bound to the fetch size, and
          * partitioned forms end with a ? for the quoted partition id, so the three calls differ
          * only in their fixed literal arguments.
          */
         private static String KM_DBMS_API_1_12_1 = "GET_MODEL_DETAILS_KM(?,?,NULL,0,0,2,NULL, ?)";
         /**
          * Chosen only when the database is 12.2 or later and the model is partitioned; it carries
          * four placeholders against three in the plain form.
          */
         private static String KM_DBMS_API_1_12_1_PARTITIONED = "GET_MODEL_DETAILS_KM(?,?,NULL,0,0,2,NULL, ?, ?)";
         /**
          * O-cluster calls carry no fetch-size placeholder, which is why the binding code skips
          * the fetch size for OCLUSTER and O-cluster instead limits rows with rownum.
          */
         private static String OC_DBMS_API_1    = "GET_MODEL_DETAILS_OC(?,?,NULL,0,0,2)";
         private static String OC_DBMS_API_1_PARTITIONED    = "GET_MODEL_DETAILS_OC(?,?,NULL,0,0,2,NULL,?)";
         private static String EM_DBMS_API_1    = "GET_MODEL_DETAILS_EM(?,?,NULL,0,0,2,NULL, ?)";
         private static String EM_DBMS_API_1_PARTITIONED    = "GET_MODEL_DETAILS_EM(?,?,NULL,0,0,2,NULL, ?, ? )";
         /**
          * Second call feeds all_attributes, the full attribute list of the cluster that the rule
          * attributes are outer-joined onto.
          */
         private static String KM_DBMS_API_2_12_1 = "GET_MODEL_DETAILS_KM(?,?,NULL,1,0,0,NULL, ?)";
         private static String KM_DBMS_API_2_12_1_PARTITIONED = "GET_MODEL_DETAILS_KM(?,?,NULL,1,0,0,NULL, ?, ? )";
         private static String OC_DBMS_API_2    = "GET_MODEL_DETAILS_OC(?,?,NULL,1,0,0)";
         private static String OC_DBMS_API_2_PARTITIONED    = "GET_MODEL_DETAILS_OC(?,?,NULL,1,0,0,NULL,?)";
         private static String EM_DBMS_API_2    = "GET_MODEL_DETAILS_EM(?,?,NULL,1,0,0,NULL, ?)";
         private static String EM_DBMS_API_2_PARTITIONED    = "GET_MODEL_DETAILS_EM(?,?,NULL,1,0,0,NULL, ?, ? )";
         /**
          * Third call feeds the centroids block, whose histograms are regrouped per attribute into
          * a DM_HISTOGRAMS collection.
          */
         private static String KM_DBMS_API_3_12_1 = "GET_MODEL_DETAILS_KM(?,?,NULL,1,1,0,NULL, ?)";
         private static String KM_DBMS_API_3_12_1_PARTITIONED = "GET_MODEL_DETAILS_KM(?,?,NULL,1,1,0,NULL, ?, ?)";
         private static String OC_DBMS_API_3    = "GET_MODEL_DETAILS_OC(?,?,NULL,1,1,0)";
         private static String OC_DBMS_API_3_PARTITIONED    = "GET_MODEL_DETAILS_OC(?,?,NULL,1,1,0,NULL,?)";
         private static String EM_DBMS_API_3    = "GET_MODEL_DETAILS_EM(?,?,NULL,1,1,0,NULL, ?)";
         private static String EM_DBMS_API_3_PARTITIONED    = "GET_MODEL_DETAILS_EM(?,?,NULL,1,1,0,NULL, ?,?)";
         /**
          * Starts with AND because for O-cluster it is appended after " WHERE rownum <= n" inside
          * filtered_attributes.
          */
         private static String CONFIDENCE_DBMS_API_RANGE_OC = "AND attribute_confidence >= ?  AND attribute_confidence <= ?";
         /**
          * Has no leading AND: for k-means and EM there is no rownum condition, so the code
          * prefixes " WHERE " itself.
          */
         private static String CONFIDENCE_DBMS_API_RANGE_KM_EM = " attribute_confidence >= ?  AND attribute_confidence <= ?";
         /**
          * Only O-cluster limits rows this way; the size is written into the text, so 50 yields
          * "rownum <= 50".
          */
         private static String FETCH_SIZE_OC = "rownum <= <FETCH_SIZE>";
   /**
    * Returns one row per attribute of a cluster, joining rule support and confidence with centroid
    * mean, mode, variance and histogram on 12.1 and later databases. It fills the template's
    * markers, validates and builds the sort clause, adds the optional confidence range, then binds
    * parameters in the exact order their ? appear in the final text. A null filter or null cluster
    * id gives an empty list without touching the database. Errors are logged and rethrown; the
    * precise rethrow keeps the throws SQLException clause valid.
    */
   public List<ClusterDetailsModelRow> getModelAttributeDetails12_1(
                                                       ClusteringFilterSetting temp,
                                                       ClusteringAlgorithm type
                                                      ) throws SQLException
         {
        
                 List<ClusterDetailsModelRow> detailsRows = new ArrayList<ClusterDetailsModelRow>();
                 if(  temp == null  || temp.getClusterId() == null )
                 {
                         return detailsRows;
                 }       
                 // When this is false, the plain call text and no partition bind are used even for
                 // a partitioned model; the same flag guards the partition binds below, so text
                 // and binds stay in step.
                 boolean isDB122 = DbVersionHelper.isDB122Up(connManager.getDbVersion());
                 String sql = CLUSTER_DETAILS_QUERY_NEW;
                         
                 SQLHelper db = new SQLHelper();
                 StringBuffer orderByCondition = new StringBuffer();
                 // Percent bounds become fractions for comparison with attribute_confidence: 25
                 // and 80 become 0.25 and 0.8.
                 Double conf1 = temp.getMinConfidence() / 100.0;
                 Double conf2 = temp.getMaxConfidence() / 100.0;
                 
                 // Stays empty for k-means and EM; whether it is empty later decides how the
                 // confidence range is joined in.
                 String fetchCondition = "";

                 try {
                         if( type ==  ClusteringAlgorithm.KMEANS ) {
                            if( isDB122 && modelDesc.isPartitioned() ) {
                               sql =  StringUtils.getReplacedString( sql, "<GET_MODEL_DETAILS1>", KM_DBMS_API_1_12_1_PARTITIONED );
                               sql =  StringUtils.getReplacedString( sql, "<GET_MODEL_DETAILS2>", KM_DBMS_API_2_12_1_PARTITIONED );               
                               sql =  StringUtils.getReplacedString( sql, "<GET_MODEL_DETAILS3>", KM_DBMS_API_3_12_1_PARTITIONED );               
                            } else {
                               sql =  StringUtils.getReplacedString( sql, "<GET_MODEL_DETAILS1>", KM_DBMS_API_1_12_1 );
                               sql =  StringUtils.getReplacedString( sql, "<GET_MODEL_DETAILS2>", KM_DBMS_API_2_12_1 );               
                               sql =  StringUtils.getReplacedString( sql, "<GET_MODEL_DETAILS3>", KM_DBMS_API_3_12_1 );               
                            }
                         }
                         else if (  type ==  ClusteringAlgorithm.OCLUSTER  ){
                            if( isDB122 && modelDesc.isPartitioned() ) {
                               sql =  StringUtils.getReplacedString( sql, "<GET_MODEL_DETAILS1>", OC_DBMS_API_1_PARTITIONED );
                               sql =  StringUtils.getReplacedString( sql, "<GET_MODEL_DETAILS2>", OC_DBMS_API_2_PARTITIONED );               
                               sql =  StringUtils.getReplacedString( sql, "<GET_MODEL_DETAILS3>", OC_DBMS_API_3_PARTITIONED );               
                            } else {
                               sql =  StringUtils.getReplacedString( sql, "<GET_MODEL_DETAILS1>", OC_DBMS_API_1 );
                               sql =  StringUtils.getReplacedString( sql, "<GET_MODEL_DETAILS2>", OC_DBMS_API_2 );               
                               sql =  StringUtils.getReplacedString( sql, "<GET_MODEL_DETAILS3>", OC_DBMS_API_3 );               
                            }
                            // For O-cluster with fetch size 50 this becomes "rownum <= 50",
                            // applied to join_attributes after ORDER_BY1, so the first 50 rows in
                            // sort order are kept.
                            fetchCondition = StringUtils.getReplacedString( FETCH_SIZE_OC, 
                                             "<FETCH_SIZE>",
                                             "" + temp.getFetchSize() );
                         }
                         else if (  type ==  ClusteringAlgorithm.EMCLUSTER  ){
                            if( isDB122 && modelDesc.isPartitioned() ) {
                               sql =  StringUtils.getReplacedString( sql, "<GET_MODEL_DETAILS1>", EM_DBMS_API_1_PARTITIONED );
                               sql =  StringUtils.getReplacedString( sql, "<GET_MODEL_DETAILS2>", EM_DBMS_API_2_PARTITIONED );               
                               sql =  StringUtils.getReplacedString( sql, "<GET_MODEL_DETAILS3>", EM_DBMS_API_3_PARTITIONED );               
                            } else {
                               sql =  StringUtils.getReplacedString( sql, "<GET_MODEL_DETAILS1>", EM_DBMS_API_1 );
                               sql =  StringUtils.getReplacedString( sql, "<GET_MODEL_DETAILS2>", EM_DBMS_API_2 );               
                               sql =  StringUtils.getReplacedString( sql, "<GET_MODEL_DETAILS3>", EM_DBMS_API_3 );               
                            }
                         }
                         
                 
                         // Empty for k-means and EM, so <FETCH_CONDITION> disappears and
                         // filtered_attributes takes every joined row.
                         if( ! fetchCondition.isEmpty()  ) fetchCondition = " WHERE " + fetchCondition;
                         sql =  StringUtils.getReplacedString( sql, "<FETCH_CONDITION>", fetchCondition );
                         
                         // A null or empty sort list leaves orderByCondition empty, so neither
                         // ORDER BY marker gets a clause.
                         List<SortSpec> sortSpec =  temp.getSortSpecification();
                         if( sortSpec == null || sortSpec.size() <= 0 ) {
                         } else {
                               orderByCondition.append( "order by " );
                                 // Every active sort name is validated before any clause text is
                                 // built, so a bad name throws IllegalArgumentException before a
                                 // connection is opened; the catch below logs it and rethrows it.
                                 for( SortSpec spec : sortSpec )
                                 {
                                         if( spec.isUseIt() )
                                                 checkSortColumn( spec.getAttributeName() );
                                 }
                                 // A comma follows an active spec whenever any element follows it,
                                 // even an inactive one, so the clause can end in one stray comma:
                                 // specs A active and B inactive give "order by A ASC ,".
                                 for( Iterator<SortSpec> sortSpecItty = sortSpec.iterator(); sortSpecItty.hasNext(); )
                                 {
                                         SortSpec Ispec = sortSpecItty.next();
                                         if( ! Ispec.isUseIt()  )
                                         {
                                                 continue;
                                         }
                                         else {
                                                orderByCondition.append( Ispec.getAttributeName() + " " );
                                                // Descending sorts place nulls last; ascending ones
                                                // keep the database default for nulls.
                                                if( Ispec.isAscending() ) orderByCondition.append( "ASC ");
                                                else orderByCondition.append( "DESC NULLS LAST ");
                                 
                                                 if( sortSpecItty.hasNext() ) orderByCondition.append( "," );;
                                         }
                                 }
                                 
                                 //remove last comma
                                 String t = orderByCondition.substring( orderByCondition.length() - 1, orderByCondition.length() ); 
                                 // Drops the stray trailing comma from the example above, leaving
                                 // "order by A ASC ".
                                 if( t.equalsIgnoreCase(",")  )
                                    orderByCondition.setLength( orderByCondition.length() - 1 );
                                 // When no spec is active only "order by " was written, and it is
                                 // cleared so that no bare ORDER BY reaches the SQL.
                                 if( orderByCondition.toString().trim().equalsIgnoreCase( "order by" ) )
                                    orderByCondition.setLength( 0 );
                                 
                         }
                         
                         // The same clause orders join_attributes, before O-cluster's rownum cut,
                         // and the final result, so each sort name must resolve in both places.
                         sql =  StringUtils.getReplacedString( sql, "<ORDER_BY1>", orderByCondition.toString() );
                         sql =  StringUtils.getReplacedString( sql, "<ORDER_BY2>", orderByCondition.toString() );
                         
                         // The range is used only when the filter specification is on; O-cluster
                         // gets the AND form because a rownum condition precedes it.
                         String confidenceDBMS_API_RANGE = "";
                         if( temp.isUseFilterSpecification( ) == true ) {
                            if( type ==  ClusteringAlgorithm.OCLUSTER  )
                               confidenceDBMS_API_RANGE = CONFIDENCE_DBMS_API_RANGE_OC;
                            else
                               confidenceDBMS_API_RANGE = CONFIDENCE_DBMS_API_RANGE_KM_EM;
                         }
                         
                         // For k-means or EM with the filter on, the result is " WHERE
                         // attribute_confidence >= ? AND attribute_confidence <= ?"; for O-cluster
                         // it is appended after " WHERE rownum <= n".
                         if( fetchCondition.isEmpty() ){
                            if( confidenceDBMS_API_RANGE.isEmpty() ) 
                               sql = StringUtils.getReplacedString( sql, "<WHERE_CONFIDENCE>", "" );
                            else 
                               sql = StringUtils.getReplacedString( sql, "<WHERE_CONFIDENCE>",
                                                               " WHERE " + confidenceDBMS_API_RANGE );
                         } else {
                            if( confidenceDBMS_API_RANGE.isEmpty() ) 
                               sql = StringUtils.getReplacedString( sql, "<WHERE_CONFIDENCE>", "" );
                            else 
                                              sql = StringUtils.getReplacedString( sql, "<WHERE_CONFIDENCE>",
                                                        confidenceDBMS_API_RANGE );                               
                         }

                         // The statement is prepared only after every marker is replaced, so the ?
                         // count is fixed from here on.
                         db.conn = connManager.getConnection();
                         db.pstmt = db.conn.prepareStatement(sql);
                         
                         // Binds follow the order of the text: first call's arguments, second
                         // call's, the confidence pair inside filtered_attributes, then the third
                         // call's. A partitioned k-means model on 12.2 with the filter on needs
                         // 4+4+2+4 = 14 values; a plain O-cluster model without the filter needs
                         // 2+2+2 = 6.
                         int idx = 1;
                         
                         // Each of the three calls gets the model name built by
                         // Model.getCombinedUserNameModelName from schema and name, with the same
                         // flag each time.
                         db.pstmt.setString( idx++,
                                             Model.getCombinedUserNameModelName( modelDesc.getSchema(), modelDesc.getName(),false ) );
                         db.pstmt.setInt( idx++, temp.getClusterId()  );
                         // Skipped for O-cluster, whose call text has no fetch-size placeholder.
                         if( type !=  ClusteringAlgorithm.OCLUSTER  )
                             db.pstmt.setInt( idx++, temp.getFetchSize() );
                         if( isDB122 && modelDesc.isPartitioned() == true ) {
                            // The partition id is bound wrapped in double quotes, and only under
                            // the same condition that chose the partitioned call text.
                            db.pstmt.setString( idx++, "\"" + modelDesc.getPartitionId() + "\"" );
                         }
                         
                         db.pstmt.setString( idx++,
                                             Model.getCombinedUserNameModelName( modelDesc.getSchema(), modelDesc.getName(),false ) );
                         db.pstmt.setInt( idx++, temp.getClusterId()  );
                         if( type !=  ClusteringAlgorithm.OCLUSTER  )
                             db.pstmt.setInt( idx++, temp.getFetchSize() );
                         if( isDB122 && modelDesc.isPartitioned() == true ) {
                             db.pstmt.setString( idx++, "\"" + modelDesc.getPartitionId() + "\"" );
                         }                         
                         // The confidence pair comes between the second and third call's binds
                         // because <WHERE_CONFIDENCE> sits in filtered_attributes, which comes
                         // before the centroids block in the text.
                         if( temp.isUseFilterSpecification(  ) == true )
                         {
                                 db.pstmt.setDouble( idx++, conf1);
                                 db.pstmt.setDouble( idx++, conf2);
                         }
                         
                         db.pstmt.setString( idx++,
                                             Model.getCombinedUserNameModelName( modelDesc.getSchema(), modelDesc.getName(),false ) );
                         db.pstmt.setInt( idx++, temp.getClusterId()  );
                         if( type !=  ClusteringAlgorithm.OCLUSTER  )
                             db.pstmt.setInt( idx++, temp.getFetchSize() );
                         if( isDB122 && modelDesc.isPartitioned() == true ) {
                             db.pstmt.setString( idx++, "\"" + modelDesc.getPartitionId() + "\"" );
                         }                         
                                 
                         db.pstmt.execute();                  
               db.rs = db.pstmt.getResultSet();
                         
               // JDBC getDouble yields 0 for SQL NULL, so a missing mean or variance arrives as
               // 0.0; support and confidence are already set to 0 by nvl in the SQL.
               while( db.rs.next( ) )
               {
                 String attributeName = db.rs.getString( ODM_DM_CLUSTER_ATTRIBUTES.ATTRIBUTE_NAME );
                 String attributeSubName = db.rs.getString( ODM_DM_CLUSTER_ATTRIBUTES.ATTRIBUTE_SUBNAME );
                 Double attributeSupport = db.rs.getDouble( ODM_DM_CLUSTER_ATTRIBUTES.ATTRIBUTE_SUPPORT );
                 Double attributeConfidence = db.rs.getDouble( ODM_DM_CLUSTER_ATTRIBUTES.ATTRIBUTE_CONFIDENCE );
                 Double mean = db.rs.getDouble(ODM_DM_CLUSTER_ATTRIBUTES.MEAN);
                 Double variance =  db.rs.getDouble(ODM_DM_CLUSTER_ATTRIBUTES.VARIANCE);
                 String mode_value = db.rs.getString(ODM_DM_CLUSTER_ATTRIBUTES.MODE_VALUE);
                 // The histogram column is an object collection, read through the generated
                 // DmHistograms factory; the cast needs a result set from the Oracle JDBC driver.
                 DmHistograms dmHistograms = (DmHistograms) ((OracleResultSet) db.rs).getORAData(ODM_DM_CLUSTER_ATTRIBUTES.HISTOGRAM,
                                              DmHistograms.getORADataFactory());
                 ClusterDetailsModelRow modelRow = new ClusterDetailsModelRow( attributeName, attributeSubName,
                                                                             dmHistograms, attributeConfidence,
                                                                             attributeSupport, mean, mode_value,variance );
                                 // Rows keep result-set order, which follows ORDER_BY2 when a sort
                                 // was given.
                                 detailsRows.add(modelRow);
                 
               }
                         
                 }
                 catch (Exception e) {
               // Logs with the stack trace and rethrows the same exception, so callers see the
               // original failure.
               theLogger.log(Level.SEVERE, e.getMessage(), e); 
               throw e;
                 }
                 catch(OutOfMemoryError err){
               theLogger.log(Level.SEVERE, err.getMessage(), err);
               throw err;
                 }
                 finally {
                  // Runs on success, exception and error alike, so the helper is closed on every
                  // path.
                  db.close();
                 }
               return detailsRows;     
      }

         
      /**
       * 11.x template: filtered_attributes always carries "WHERE rownum <= <FETCH_SIZE>", so every
       * algorithm is cut by rownum and the confidence range has to start with AND.
       */
      private static String    CLUSTER_DETAILS_QUERY = 
         
         "WITH dup_attributes AS\n" +
         "  (SELECT a.id            ,\n" +
         "    a.cluster_id          ,\n" +
         "    a.rule.rule_id        ,\n" +
         "    r.attribute_name      ,\n" +
         "    r.attribute_subname   ,\n" +
         "    r.attribute_support   ,\n" +
         "    r.attribute_confidence,\n" +
         "    NVL2(r.attribute_subname, r.attribute_name\n" +
         "    || '.'\n" +
         "    || r.attribute_subname, r.attribute_name) attribute_name_subname\n" +
         "     FROM TABLE(DBMS_DATA_MINING.<GET_MODEL_DETAILS1>)a,\n" +
         "    TABLE(a.rule.antecedent) r\n" +
         "  ),\n" +
         "  rule_attributes AS\n" +
         "  ( SELECT DISTINCT * FROM dup_attributes d\n" +
         "  ),\n" +
         "  all_attributes AS\n" +
         "  (SELECT b.attribute_name,\n" +
         "    b.attribute_Subname   ,\n" +
         "    NVL2(b.attribute_subname, b.attribute_name\n" +
         "    || '.'\n" +
         "    || b.attribute_subname, b.attribute_name) attribute_name_subname\n" +
         "     FROM TABLE(DBMS_DATA_MINING.<GET_MODEL_DETAILS2>)a,\n" +
         "     TABLE(a.centroid) b),\n" +
         "  join_attributes AS\n" +
         "    (SELECT a.attribute_name,\n" +
         "      a.attribute_subname   ,\n" +
         "      a.attribute_name_subname ,\n" +
         "      b.attribute_support   ,\n" +
         "      b.attribute_confidence\n" +
         "       FROM all_attributes a,\n" +
         "      rule_attributes b\n" +
         "      WHERE a.attribute_name_subname = b.attribute_name_subname(+)\n" +
         "      <ORDER_BY1>\n" +
         "    ),\n" +
         "    filtered_attributes AS\n" +
         "    (SELECT * FROM join_attributes WHERE rownum <= <FETCH_SIZE>\n" +
         "      <WHERE_CONFIDENCE> \n" +
         "    ),\n" +
         "    centroids AS\n" +
         "    (SELECT b.attribute_name,\n" +
         "      b.attribute_subname   ,\n" +
         "      NVL2(b.attribute_subname, b.attribute_name\n" +
         "        || '.'\n" +
         "        || b.attribute_subname, b.attribute_name) attribute_name_subname,  \n" +
         "      b.mean                ,\n" +
         "      b.mode_value          ,\n" +
         "      b.variance            ,\n" +
         "      CAST(MULTISET\n" +
         "      (SELECT e.*\n" +
         "         FROM TABLE(a.histogram)e\n" +
         "        WHERE NVL2(e.attribute_subname, e.attribute_name\n" +
         "        || '.'\n" +
         "        || e.attribute_subname, e.attribute_name) = NVL2(b.attribute_subname, b.attribute_name\n" +
         "        || '.'\n" +
         "        || b.attribute_subname, b.attribute_name)\n" +
         "      ) AS DM_HISTOGRAMS) AS histogram\n" +
         "       FROM TABLE(DBMS_DATA_MINING.<GET_MODEL_DETAILS3>)a,\n" +
         "      TABLE(a.centroid) b\n" +
         "    )\n" +
         "   SELECT a.attribute_name                 ,\n" +
         "    a.attribute_subname                    ,\n" +
         "    a.attribute_name_subname AS attribute_name_subname, \n" +
         "    nvl(a.attribute_support,0) attribute_support, \n" +
         "    nvl(a.attribute_confidence,0)  attribute_confidence, \n" +
         "    b.attribute_name    AS centroid_name   ,\n" +
         "    b.attribute_subname AS centroid_subname, \n" +
         "    b.attribute_name_subname AS centroid_name_subname, \n" +
         "    b.mean                                 ,\n" +
         "    b.mode_value                           ,\n" +
         "    b.variance                             ,\n" +
         "    b.histogram\n" +
         "     FROM filtered_attributes a,\n" +
         "    centroids b\n" +
         "    WHERE a.attribute_name_subname = b.attribute_name_subname \n" +
         "    <ORDER_BY2>\n";
                                 
   /**
    * The 11.x k-means calls take only the model name and cluster id as placeholders, with no fetch
    * size or partition id.
    */
   private static String KM_DBMS_API_1    = "GET_MODEL_DETAILS_KM(?,?,NULL,0,0,2,NULL)";
   private static String KM_DBMS_API_2    = "GET_MODEL_DETAILS_KM(?,?,NULL,1,0,0,NULL)";
   private static String KM_DBMS_API_3    = "GET_MODEL_DETAILS_KM(?,?,NULL,1,1,0,NULL)";
   /**
    * AND-prefixed because it follows the rownum condition that is always present in the 11.x
    * template.
    */
   private static String CONFIDENCE_DBMS_API_RANGE = "AND attribute_confidence >= ?  AND attribute_confidence <= ?";
   
   
         /**
         * Returns model cluster details for list of attributes, subset of the 
         * model's attributes (database 11).
          */
   public List<ClusterDetailsModelRow> getModelAttributeDetails(
                                                       ClusteringFilterSetting temp,
                                                       ClusteringAlgorithm type
                                                      ) throws Exception
         {
                 // These checks run only with assertions enabled; without them a null filter fails
                 // with NullPointerException at the confidence read below, unlike the newer
                 // reader, which returns an empty list.
                 assert( temp != null ) : "Condition can not be null.";
                 assert(  temp.getClusterId() != null ) : "Cluster id can not be null. Will cause join problems.";
                 assert( temp.getClusterId() >= 1 ) : "Cluster id can not be zero or less than one. Will cause join problems.";
                 String sql = CLUSTER_DETAILS_QUERY;
                         
                 SQLHelper db = new SQLHelper();
                 List<ClusterDetailsModelRow> detailsRows = new ArrayList<ClusterDetailsModelRow>();
                 StringBuffer orderByCondition = new StringBuffer();
                 Double conf1 = temp.getMinConfidence() / 100.0;
                 Double conf2 = temp.getMaxConfidence() / 100.0;
                 
                 try {
                         // k-means uses the 11.x call texts above, while O-cluster and EM reuse
                         // the shared call constants declared for the newer template.
                         if( type ==  ClusteringAlgorithm.KMEANS  ) {
                            sql =  StringUtils.getReplacedString( sql, "<GET_MODEL_DETAILS1>", KM_DBMS_API_1 );
                            sql =  StringUtils.getReplacedString( sql, "<GET_MODEL_DETAILS2>", KM_DBMS_API_2 );               
                            sql =  StringUtils.getReplacedString( sql, "<GET_MODEL_DETAILS3>", KM_DBMS_API_3 );               
                         }
                         else if (  type ==  ClusteringAlgorithm.OCLUSTER  ){
                            sql =  StringUtils.getReplacedString( sql, "<GET_MODEL_DETAILS1>", OC_DBMS_API_1 );
                            sql =  StringUtils.getReplacedString( sql, "<GET_MODEL_DETAILS2>", OC_DBMS_API_2 );               
                            sql =  StringUtils.getReplacedString( sql, "<GET_MODEL_DETAILS3>", OC_DBMS_API_3 );               
                         }
                         else if (  type ==  ClusteringAlgorithm.EMCLUSTER  ){
                            sql =  StringUtils.getReplacedString( sql, "<GET_MODEL_DETAILS1>", EM_DBMS_API_1 );
                            sql =  StringUtils.getReplacedString( sql, "<GET_MODEL_DETAILS2>", EM_DBMS_API_2 );               
                            sql =  StringUtils.getReplacedString( sql, "<GET_MODEL_DETAILS3>", EM_DBMS_API_3 );               
                         }
                         
                 
                // The fetch size goes into the text as digits, so 50 gives "rownum <= 50" for
                // every algorithm on this path.
                sql =  StringUtils.getReplacedString( sql, "<FETCH_SIZE>", "" + temp.getFetchSize() );
                         
                         // Same sort handling as the newer reader: validate active names, join
                         // them with commas, trim a trailing comma, and drop a clause with no
                         // active spec.
                         List<SortSpec> sortSpec =  temp.getSortSpecification();
                         if( sortSpec == null || sortSpec.size() <= 0 ) {
                         }else {
                               
                               orderByCondition.append( "order by " );
                                 for( SortSpec spec : sortSpec )
                                 {
                                         if( spec.isUseIt() )
                                                 checkSortColumn( spec.getAttributeName() );
                                 }
                                 for( Iterator<SortSpec> sortSpecItty = sortSpec.iterator(); sortSpecItty.hasNext(); )
                                 {
                                         SortSpec Ispec = sortSpecItty.next();
                                         if( ! Ispec.isUseIt()  )
                                         {
                                                 continue;
                                         }
                                         else {
                                                orderByCondition.append( Ispec.getAttributeName() + " " );
                                                if( Ispec.isAscending() ) orderByCondition.append( "ASC ");
                                                else orderByCondition.append( "DESC NULLS LAST ");
                                 
                                                 if( sortSpecItty.hasNext() ) orderByCondition.append( "," );;
                                         }
                                 }
                                 
                                 //remove last comma
                                 String t = orderByCondition.substring( orderByCondition.length() - 1, orderByCondition.length() ); 
                                 if( t.equalsIgnoreCase(",")  )
                                    orderByCondition.setLength( orderByCondition.length() - 1 );
                                 if( orderByCondition.toString().trim().equalsIgnoreCase( "order by" ) )
                                    orderByCondition.setLength( 0 );
                                 
                         }
                         
                         sql =  StringUtils.getReplacedString( sql, "<ORDER_BY1>", orderByCondition.toString() );
                         sql =  StringUtils.getReplacedString( sql, "<ORDER_BY2>", orderByCondition.toString() );
                                 
                         // Only one form is needed here because the range always follows the
                         // rownum condition.
                         if( temp.isUseFilterSpecification( ) == true )
                                 sql = StringUtils.getReplacedString( sql, "<WHERE_CONFIDENCE>",
                                                                                                                CONFIDENCE_DBMS_API_RANGE );
                         else
                                   sql = StringUtils.getReplacedString( sql, "<WHERE_CONFIDENCE>", "" );

                         db.conn = connManager.getConnection();
                         db.pstmt = db.conn.prepareStatement(sql);
                         
                         // Bind order matches the text: name and cluster id for each of the first
                         // two calls, the optional confidence pair, then name and cluster id for
                         // the third call.
                         int idx = 1;
                         db.pstmt.setString( idx++,
                                             Model.getCombinedUserNameModelName( modelDesc.getSchema(), modelDesc.getName(),false ) );
                         db.pstmt.setInt( idx++, temp.getClusterId()  );
                         db.pstmt.setString( idx++,
                                             Model.getCombinedUserNameModelName( modelDesc.getSchema(), modelDesc.getName(),false ) );
                         db.pstmt.setInt( idx++, temp.getClusterId()  );
                         
                         if( temp.isUseFilterSpecification(  ) == true )
                         {
                                 db.pstmt.setDouble( idx++, conf1);
                                 db.pstmt.setDouble( idx++, conf2);
                         }
                         
                         db.pstmt.setString( idx++,
                                             Model.getCombinedUserNameModelName( modelDesc.getSchema(), modelDesc.getName(),false ) );
                         // idx is not advanced after the last bind because nothing follows it.
                         db.pstmt.setInt( idx, temp.getClusterId()  );
                                 
                         db.pstmt.execute();
                  db.rs = db.pstmt.getResultSet();
                         
               // Rows map the same way as in the newer reader; getDouble gives 0.0 for NULL
               // centroid statistics.
               while( db.rs.next( ) )
               {
                 String attributeName = db.rs.getString( ODM_DM_CLUSTER_ATTRIBUTES.ATTRIBUTE_NAME );
                 String attributeSubName = db.rs.getString( ODM_DM_CLUSTER_ATTRIBUTES.ATTRIBUTE_SUBNAME );
                 Double attributeSupport = db.rs.getDouble( ODM_DM_CLUSTER_ATTRIBUTES.ATTRIBUTE_SUPPORT );
                 Double attributeConfidence = db.rs.getDouble( ODM_DM_CLUSTER_ATTRIBUTES.ATTRIBUTE_CONFIDENCE );
                 Double mean = db.rs.getDouble(ODM_DM_CLUSTER_ATTRIBUTES.MEAN);
                 Double variance =  db.rs.getDouble(ODM_DM_CLUSTER_ATTRIBUTES.VARIANCE);
                 String mode_value = db.rs.getString(ODM_DM_CLUSTER_ATTRIBUTES.MODE_VALUE);
                 DmHistograms dmHistograms = (DmHistograms) ((OracleResultSet) db.rs).getORAData(ODM_DM_CLUSTER_ATTRIBUTES.HISTOGRAM,
                                              DmHistograms.getORADataFactory());
                 ClusterDetailsModelRow modelRow = new ClusterDetailsModelRow( attributeName, attributeSubName,
                                                                             dmHistograms, attributeConfidence,
                                                                             attributeSupport, mean, mode_value,variance );
                                 detailsRows.add(modelRow);
                 
               }
                         
                 }
                 catch (Exception e) {
               theLogger.log(Level.SEVERE, e.getMessage(), e); 
               throw e;
                 }
                 catch(OutOfMemoryError err){
               theLogger.log(Level.SEVERE, err.getMessage(), err);
               throw err;
                 }
                 finally {
                  db.close();
                 }
               return detailsRows;     
     }
         
         /**
          * Counts the centroid attributes of one k-means cluster.
          */
         public Integer getTotalNumberOfModelAttributesKM( Integer clusterId ) throws SQLException
         {
                 return getTotalNumberOfModelAttributes( clusterId,
                                                         ClusteringAlgorithm.KMEANS );
         }
         
         /**
          * Counts the centroid attributes of one O-cluster cluster.
          */
         public Integer getTotalNumberOfModelAttributesOC(      Integer clusterId ) throws SQLException
         {
                 return getTotalNumberOfModelAttributes(    clusterId,
                                                                                                                 ClusteringAlgorithm.OCLUSTER );
         }
         
         /*
    * Gets the total number of attributes available for the cluster
    * @pre: Value of clusterId >=  1
    */
   private Integer getTotalNumberOfModelAttributes(   int clusterId,
                                                     ClusteringAlgorithm type) throws SQLException
         {
                 // The check runs only with assertions enabled; without them any int is bound as
                 // the cluster id.
                 assert( clusterId >= 1 ) : "Cluster id can not be zero or less than one. Will cause join problems.";
                 // Counts the centroid entries of one cluster; count(*) without GROUP BY returns
                 // exactly one row, 0 when the cluster has no entries.
                 String sql = 
         "with all_attributes AS\n" +
         "  (SELECT b.attribute_name,\n" +
         "    b.attribute_Subname   ,\n" +
         "    NVL2(b.attribute_subname, b.attribute_name\n" +
         "    || '.'\n" +
         "    || b.attribute_subname, b.attribute_name) attribute_name_subname\n" +
         "     FROM TABLE(DBMS_DATA_MINING.<GET_MODEL_DETAILS>)a,\n" +
         "     TABLE(a.centroid) b)\n" +
         " select count(*)TOTAL_ATTRIBUTE_COUNT  from all_attributes\n";
                         
                 SQLHelper db = new SQLHelper();
                 Integer totalNumberATts = null;
                 
                 try {
                         // Any type other than KMEANS gets the O-cluster call, EM included.
                         if( type ==  ClusteringAlgorithm.KMEANS  )
                                 sql =  StringUtils.getReplacedString( sql, 
                                                                                                         "<GET_MODEL_DETAILS>", 
                                                                                                         "GET_MODEL_DETAILS_KM(?,?,NULL,1,0,0,NULL)" );
                         else
                                 sql =  StringUtils.getReplacedString( sql, 
                                                                                                           "<GET_MODEL_DETAILS>", 
                                                                                                            "GET_MODEL_DETAILS_OC(?,?,NULL,1,0,0)" );                               
                  
                         db.conn = connManager.getConnection();
                         db.pstmt = db.conn.prepareStatement(sql);
                         
            int idx = 1;
                 
                 // Two binds match the two ? of the chosen call: the combined model name, then the
                 // cluster id.
                 db.pstmt.setString( idx++,
                                 Model.getCombinedUserNameModelName( modelDesc.getSchema(), modelDesc.getName(),false ) );
                 db.pstmt.setInt( idx++, clusterId  );
            
                 db.pstmt.execute();
                 db.rs = db.pstmt.getResultSet();
            // totalNumberATts stays null only if no row arrives, which the single-row count query
            // does not produce on success.
            if(db.rs.next()){
                    totalNumberATts = db.rs.getInt( "TOTAL_ATTRIBUTE_COUNT" );
            }

                 }
                 finally {
                         // There is no catch, so a SQLException propagates after the helper is
                         // closed.
                         db.close();
                 }
                 return totalNumberATts;
         }
         
         /**
          * Per-cluster attribute counts with parent and child ids for k-means; errors come back as
          * a partial or empty map rather than an exception.
          */
         public Map<String, ClusteringDetailRowShort> getTotalNumberOfModelAttributesPerClusterKM2()
         {
                 return getTotalNumberOfModelAttributesPerCluster2(
                                                                           ClusteringAlgorithm.KMEANS );
         }
         
         /**
          * Same per-cluster summary for EM models.
          */
         public Map<String, ClusteringDetailRowShort> getTotalNumberOfModelAttributesPerClusterEM()
         {
                 return getTotalNumberOfModelAttributesPerCluster2(
                                                                           ClusteringAlgorithm.EMCLUSTER );
         }
         
         /**
          * Same per-cluster summary for O-cluster models.
          */
         public Map<String, ClusteringDetailRowShort> getTotalNumberOfModelAttributesPerClusterOC2() 
         {
                 return getTotalNumberOfModelAttributesPerCluster2(
                                                                           ClusteringAlgorithm.OCLUSTER );
         }
         
         /**
          * Fills centroids, divergence and rank into the caller's rows in place; only rows whose
          * full attribute name comes back from the query change.
          */
         public void getCompareClusterDetailsKM( int clusterId1, int clusterId2,
                                                 List<CompareClustersModelRow> table2read) throws SQLException {
                 getCompareClusterDetails( clusterId1,
                                                                   clusterId2,
                                                                   table2read,
                                           ClusteringAlgorithm.KMEANS );
         }

         /**
          * The O-cluster form of the in-place cluster comparison.
          */
         public void getCompareClusterDetailsOC( int clusterId1, int clusterId2,
                                                 List<CompareClustersModelRow> table2read) throws SQLException {
                 getCompareClusterDetails( clusterId1,
                                           clusterId2,
                                           table2read,
                                           ClusteringAlgorithm.OCLUSTER );
         }
         
  /**
   * Compares two clusters attribute by attribute. Each histogram bin becomes a probability, count
   * divided by the cluster's record count; the two distributions are averaged bin by bin into M,
   * and sym_kld is (KLD(A,M)+KLD(B,M))/2, the Jensen-Shannon divergence with natural logs. With
   * bins (0.8,0.2) against (0.2,0.8), M is (0.5,0.5), each KLD is 0.8·ln1.6+0.2·ln0.4 ≈ 0.193, and
   * sym_kld ≈ 0.193. Rank 1 is the largest divergence. Each centroid shows the mode when present,
   * else the mean as text; an attribute missing from one cluster shows "0".
   */
  private static String    _compare_sql =
  
            
  "select aname, subname, \n"+
  "  CASE WHEN mean_val1 IS NULL THEN mode_val1 ELSE TO_CHAR(mean_val1) END centroid1,\n"+
  "  CASE WHEN mean_val2 IS NULL THEN mode_val2 ELSE TO_CHAR(mean_val2) END centroid2,\n"+ 
  "  rnk,\n"+
  "  sym_kld\n"+
  "FROM (WITH\n"+
  "node1 AS (\n"+
  "  SELECT t.record_count rec_cnt, histogram, centroid\n"+
  "  FROM TABLE(DBMS_DATA_MINING.<GET_MODEL_DETAILS>(?,?,NULL,1,1)) t),\n"+   // table 1
  "node2 AS (\n"+
  "  SELECT t. record_count rec_cnt, histogram, centroid\n"+
  "  FROM TABLE(DBMS_DATA_MINING.<GET_MODEL_DETAILS>(?,?,NULL,1,1)) t),\n"+   // table 2
  "cent1 AS (\n"+
  "  SELECT c.attribute_name aname, \n"+
  "         c.attribute_subname subname,\n"+
  "         c.mean mean_val,\n"+
  "         c.mode_value mode_val\n"+
  "  FROM node1 t, TABLE(centroid) c),\n"+                      // table 1
  "cent2 AS (\n"+
  "  SELECT c.attribute_name aname, \n"+
  "         c.attribute_subname subname,\n"+
  "         c.mean mean_val,\n"+
  "         c.mode_value mode_val\n"+
  "  FROM node2 t, TABLE(centroid) c), \n"+                     // table 2
  "cent AS (\n"+                                                // merge cent1 and cent2
  "  SELECT nvl(c1.aname, c2.aname) aname,\n"+
  "         nvl(c1.subname, c2.subname) subname,\n"+
  "         nvl(c1.mean_val, 0)  mean_val1, \n"+               // table 1 mean value
  "         c1.mode_val mode_val1,\n"+                         // table 1 mode value
  "         nvl(c2.mean_val, 0) mean_val2, \n"+                // table 2 mean value
  "         c2.mode_val mode_val2\n"+                          // table 2 mode value
  "  FROM cent1 c1 full outer join cent2 c2\n"+
  "    ON c1.aname = c2.aname AND \n"+
  "       nvl(c1.subname, c1.aname) = nvl(c2.subname, c2.aname)),\n"+
  "hist1 AS (\n"+
  "  SELECT h.attribute_name aname,\n"+
  "         h.attribute_subname subname,\n" +
  "         h.bin_id bin_id,\n"+                                // bin id
  "         h.count/t.rec_cnt prob\n"+                          // bin probability 1
  "  FROM node1 t, TABLE(t.histogram) h),\n"+                   // table 1
  "hist2 AS (\n"+
  "  SELECT h.attribute_name aname,\n"+
  "       h.attribute_subname subname,\n"+
  "       h.bin_id bin_id,\n"+                                  // bin id
  "       h.count/rec_cnt prob\n"+                              // bin probability 2
  "  FROM node2 t, TABLE(t.histogram) h),\n"+                   // table 2
  "hist_av AS(\n"+                                              // combine hist1 and hist2 and average
  "  SELECT nvl(h1.aname, h2.aname) aname,\n"+
  "          nvl(h1.subname, h2.subname) subname, \n"+
  "          nvl(h1.bin_id, h2.bin_id) bin_id,\n"+
  "          (nvl(h1.prob,0) + nvl(h2.prob,0))/2 prob \n"+      // bin probability for the mean probability density function
  "  FROM hist1 h1 full outer join hist2 h2 \n"+
  "      ON h1.aname = h2.aname AND\n"+
  "         nvl(h1.subname,h1.aname)=nvl(h2.subname, h2.aname) AND \n"+
  "         h1.bin_id = h2.bin_id),\n"+
  "kld AS (\n"+
  "  SELECT aname, subname, sum(kld)/2 sym_kld FROM \n"+        // KLD(A,B)=sum[ p(n)*log(p(n)/q(n)) ]
  "  (SELECT h2.aname aname, h2.subname subname, \n"+
  "         sum(h1.prob*ln(h1.prob/h2.prob)) kld\n"+
  "  FROM hist1 h1, hist_av h2\n"+
  "  WHERE h1.prob > 0 \n"+
  "  AND h1.aname = h2.aname \n"+
  "  AND nvl(h1.subname, h1.aname)=nvl(h2.subname, h2.aname) \n"+
  "  AND h1.bin_id=h2.bin_id \n"+
  "  GROUP BY h2.aname, h2.subname\n"+
  "  UNION all\n"+
  "  SELECT h2.aname aname, h2.subname subname, \n"+
  "         sum(h1.prob*ln(h1.prob/h2.prob)) kld\n"+
  "  FROM hist2 h1, hist_av h2\n"+
  "  WHERE h1.prob > 0 \n"+
  "  AND h1.aname = h2.aname \n"+
  "  AND nvl(h1.subname, h1.aname)=nvl(h2.subname, h2.aname) \n"+
  "  AND h1.bin_id=h2.bin_id \n"+
  "  GROUP BY h2.aname, h2.subname)\n"+                          // sym_kld=(KLD(A,M)+KLD(B,M))/2, M = averaged histogram
  "  GROUP BY aname, subname)\n"+
  "SELECT k.aname, k.subname, \n"+
  "  CASE WHEN c.mode_val1 IS NULL THEN c.mean_val1 ELSE NULL END mean_val1,\n"+
                 "  c.mode_val1, \n"+
  "  CASE WHEN c.mode_val2 IS NULL THEN c.mean_val2 ELSE NULL END mean_val2,    \n"+
                 "  c.mode_val2, \n"+
                 "  rank() over (order by sym_kld desc) rnk, sym_kld \n"+
                 "FROM kld k, cent c\n"+
  "WHERE k.aname=c.aname \n"+
  "    AND nvl(k.subname, k.aname)=nvl(c.subname, c.aname) \n"+
                 " ORDER BY rnk)";

  /**
   * Runs the comparison for two clusters and copies the results into matching rows of table2read;
   * the algorithm picks the KM or OC table function, and anything but KMEANS gets OC.
   */
  private void getCompareClusterDetails( int clusterId1, int clusterId2,
                                         List<CompareClustersModelRow> table2read,
                                         ClusteringAlgorithm type) throws SQLException {

         SQLHelper db = new SQLHelper();
         String sql = "";
                 
         if( type ==  ClusteringAlgorithm.KMEANS  )
           sql =  StringUtils.getReplacedString( _compare_sql, "<GET_MODEL_DETAILS>", "GET_MODEL_DETAILS_KM" );
         else
           sql =  StringUtils.getReplacedString( _compare_sql, "<GET_MODEL_DETAILS>", "GET_MODEL_DETAILS_OC" );
         
         // Rows are keyed by their full attribute name; if two rows share a name, only the last
         // one put is updated.
         Map<String, CompareClustersModelRow> row_map = 
           new HashMap<String, CompareClustersModelRow>();
         for( CompareClustersModelRow crow:table2read ) {
           row_map.put(crow.getFullAttributeName(), crow);
         }
         
         String name = 
            Model.getCombinedUserNameModelName( modelDesc.getSchema(), 
                                                modelDesc.getName(),false );
         try {
           db.conn = connManager.getConnection();
           
           db.pstmt = db.conn.prepareStatement( sql );

           // The four binds match the two table-function calls of node1 and node2: name and first
           // cluster id, then name and second cluster id.
           db.pstmt.setString( 1, name );
           db.pstmt.setInt( 2, clusterId1  );
           db.pstmt.setString( 3, name );
           db.pstmt.setInt( 4, clusterId2  );

           db.pstmt.execute( );

           db.rs = db.pstmt.getResultSet();
           while( db.rs.next() ) {
             String aname = db.rs.getString( ODM_DM_CLUSTER_COMPARE.ATTRIBUTE_NAME );
             String subname = db.rs.getString( ODM_DM_CLUSTER_COMPARE.ATTRIBUTE_SUBNAME );
             String centroid1 = db.rs.getString( ODM_DM_CLUSTER_COMPARE.CENTROID1 );
             String centroid2 = db.rs.getString( ODM_DM_CLUSTER_COMPARE.CENTROID2 );
             int rank = db.rs.getInt( ODM_DM_CLUSTER_COMPARE.RANK );
             double divergence = db.rs.getDouble( ODM_DM_CLUSTER_COMPARE.DIVERGENCE );
             
             // Lookup succeeds only when CompareClustersModelRow.getFullAttributeName produces the
             // same "name.subname" text as the helper below; query rows with no match are ignored,
             // and unmatched caller rows keep their earlier values.
             CompareClustersModelRow cmg_row = row_map.get(getFullAttributeName(aname, subname));
             if( null != cmg_row ) {
               cmg_row.setCentroid1(centroid1);
               cmg_row.setCentroid2(centroid2);
               cmg_row.setDivergence(divergence);
               cmg_row.setRank(rank);
             }
           }           
         } catch (SQLException e) {
           // Rethrown unchanged; the finally block still closes the helper first.
           throw e;
         } finally {
           db.close();
         }
       
   }
         
  /**
   * Accepts one or more dot-joined parts, each either double-quoted text with no inner quote or a
   * letter followed by letters, digits, _, $ or #. So attribute_support, a.attribute_name and "My
   * Col" pass, while "x desc" or "1abc" throw. The check trims, but the name is returned
   * untrimmed, and callers append the spec's own name rather than this result.
   */
  private static String checkSortColumn(String name) {
    String part = "(\"[^\"]+\"|[A-Za-z][A-Za-z0-9_$#]*)";
    if (name == null || !name.trim().matches(part + "(\\." + part + ")*")) {
      throw new IllegalArgumentException("Invalid sort attribute: " + name);
    }
    return name;
  }

  /**
   * Builds the key used to match query rows with caller rows: ("COLOR","RED") gives "COLOR.RED"
   * and ("AGE", null) gives "AGE".
   */
  private String getFullAttributeName(String aname, String subname) {
    String fullName;
    if (subname != null) {
      fullName = aname + "." + subname;
    } else {
      fullName = aname;
    }
    return fullName;
  }

  
         /**
          * Attribute count per cluster, with parent and child cluster ids.
          */
         static String    ALL_CLUSTERS_ATTRIBUTE_COUNT_QUERY_2 = 
                 " with all_attributes AS\n" +
                     "  (SELECT a.id ID, a.cluster_id CLUSTER_ID, a.parent CLUSTER_PARENT, ch.id CHILD_ID \n" +
         "     FROM TABLE(DBMS_DATA_MINING.<GET_MODEL_DETAILS>)a,\n" +
                         "     TABLE(a.centroid) b, TABLE(A.CHILD) (+) ch)\n" +         
         " select id, cluster_id, cluster_parent, child_id, count(*) TOTAL_ATTRIBUTE_COUNT from all_attributes\n" +
                 " group by id, cluster_id, cluster_parent, child_id\n" +
                 " order by id" ;
         
         /**
          * Returns one summary per cluster id from a query that groups centroid entries by
          * cluster, parent and child. A cluster with children 6 and 7 and five centroid entries
          * yields two rows, both counted 5, which merge into one entry with children [6,7]. The
          * outer join on the child collection keeps childless clusters as one row with a null
          * child. Partition arguments are added whenever the model is partitioned, with no
          * database-version check, unlike the attribute-detail reader.
          */
         private Map<String, ClusteringDetailRowShort>
         getTotalNumberOfModelAttributesPerCluster2( ClusteringAlgorithm type )
         {
                 // The second argument is NULL here where the single-cluster readers bind a
                 // cluster id; the model name is the only bind in the plain forms.
                 String kmDetails = "GET_MODEL_DETAILS_KM(?,NULL,NULL,1,0,0,NULL)";
                 String ocDetails = "GET_MODEL_DETAILS_OC(?,NULL,NULL,1,0,0)";
                 String emDetails = "GET_MODEL_DETAILS_EM(?,NULL,NULL,1,0,0,NULL)";
                 if( modelDesc.isPartitioned() == true ) {
                    // The partitioned forms end with a ? that takes the quoted partition id as the
                    // second bind.
                    kmDetails = "GET_MODEL_DETAILS_KM(?,NULL,NULL,1,0,0,NULL,NULL,?)";
                    ocDetails = "GET_MODEL_DETAILS_OC(?,NULL,NULL,1,0,0,NULL,?)";
                    emDetails = "GET_MODEL_DETAILS_EM(?,NULL,NULL,1,0,0,NULL,NULL,?)";
                 }                 
                 
                 String sql = ALL_CLUSTERS_ATTRIBUTE_COUNT_QUERY_2;
                         
                 Map<String, ClusteringDetailRowShort> cluster_rows = new HashMap<String, ClusteringDetailRowShort>();                                 
                 SQLHelper db = new SQLHelper();
                 
                 try
           {
                         if( type ==  ClusteringAlgorithm.KMEANS  )
                            sql =  StringUtils.getReplacedString( sql, 
                                             "<GET_MODEL_DETAILS>", 
                                             kmDetails
                                                                                      );
                         else {
                     if (  type == ClusteringAlgorithm.OCLUSTER  )
                       sql =  StringUtils.getReplacedString( sql, 
                                                             "<GET_MODEL_DETAILS>", 
                                       ocDetails  );
                     else if (  type == ClusteringAlgorithm.EMCLUSTER  )
                       sql =  StringUtils.getReplacedString( sql, 
                                                             "<GET_MODEL_DETAILS>", 
                                     emDetails
                                                                                          );
                 }
                          
                         db.conn = connManager.getConnection();
                                 
                         db.pstmt = db.conn.prepareStatement(sql);
        String name = 
          Model.getCombinedUserNameModelName( modelDesc.getSchema(), 
                                              modelDesc.getName(),false );
                                 // The name is bound first and the partition id second, matching
                                 // the one or two ? in the chosen call.
                                 db.pstmt.setString( 1, name ); 
                                 if( modelDesc.isPartitioned() == true ) {
                                    db.pstmt.setString( 2, "\"" + modelDesc.getPartitionId() + "\"" );
                                 }                                   

                                 db.pstmt.execute( );
                                 
                         db.rs = db.pstmt.getResultSet();
                         
                         while( db.rs.next() )
                         {
                            Integer id = db.rs.getInt( "ID" );
                            
                            // getInt returns 0 for NULL, so wasNull tells a missing parent apart
                            // from id 0; the child id below uses the same check.
                            int tempParentId = db.rs.getInt( "CLUSTER_PARENT" );
                            Integer clusterParentId = null;
                            if( ! db.rs.wasNull( ) )
                                clusterParentId = tempParentId;
                  
                  int tempChildId = db.rs.getInt( "CHILD_ID" );
                  Integer childId = null;
                  if( ! db.rs.wasNull( ) )
                    childId = tempChildId;
                  
                            // The cluster id is read as a string and serves as the map key, so
                            // rows of one cluster merge by its text value.
                            String clusterId  = db.rs.getString( "CLUSTER_ID" );
                            Integer totalNumberATts = db.rs.getInt( "TOTAL_ATTRIBUTE_COUNT" );
                  
                            ClusteringDetailRowShort cdrs = cluster_rows.get(clusterId);
                  List<Integer> childrenIds = null;
                  
                            // The first row of a cluster fixes its id, count and parent; a
                            // childless first row leaves the children list null.
                            if( cdrs == null ) {
                      if( childId != null ) {
                        childrenIds = new ArrayList<Integer>();
                        childrenIds.add( childId );
                      }
                                  cluster_rows.put( clusterId, 
                                                    new ClusteringDetailRowShort(   id, clusterId, 
                                                      totalNumberATts, clusterParentId, childrenIds) );
                            } else {
                      // Later rows of the same cluster only add their child id; their count and
                      // parent are not read again.
                      if( childId != null )
                        cdrs.getChildren().add( childId );
                            }                           
                         }
                 } 
                 catch (SQLException e)
           {
                         // A failure is logged and whatever was read so far is returned, so
                         // callers cannot tell an error from a model with fewer clusters.
                         theLogger.log(Level.SEVERE, e.getMessage(), e);
                         return cluster_rows;
                 }
                 finally
           {
                        db.close();
                 }
                 return cluster_rows;
         }

  /**
   * The EM component templates use named binds set with the Oracle JDBC AtName calls; ROWNUM <
   * :fetch_size keeps at most fetch_size − 1 rows, so 100 returns 99.
   */
  private static String _get_model_details_comp_no_condition = 
    "SELECT * FROM TABLE(DBMS_DATA_MINING.GET_MODEL_DETAILS_EM_COMP(:model_name)) " +
    "WHERE ROWNUM < :fetch_size <component_condition>";
  
  private static String _get_model_details_comp_no_condition_partition = 
    "SELECT * FROM TABLE(DBMS_DATA_MINING.GET_MODEL_DETAILS_EM_COMP(:model_name, :partitionId)) " +
    "WHERE ROWNUM < :fetch_size <component_condition>";

  /**
   * Unites rows whose attribute name matches the pattern with every Prior and Cluster row, orders
   * them by type and component, and only then applies the row limit and optional component filter.
   */
  private static String _get_model_details_comp_condition = 
    "SELECT * FROM (\nSELECT INFO_TYPE, COMPONENT_ID, CLUSTER_ID, ATTRIBUTE_NAME, COVARIATE_NAME, ATTRIBUTE_VALUE, VALUE\n" +
    "FROM TABLE(DBMS_DATA_MINING.GET_MODEL_DETAILS_EM_COMP(:model_name)) \n" +
    "WHERE <where_conditon_name>" + 
    "UNION ALL\n" +
    "SELECT INFO_TYPE, COMPONENT_ID, CLUSTER_ID, NULL, NULL, NULL, VALUE FROM TABLE(DBMS_DATA_MINING.GET_MODEL_DETAILS_EM_COMP(:model_name)) \n" +
    "WHERE INFO_TYPE IN ( 'Prior', 'Cluster') \n" +
    "ORDER BY INFO_TYPE, COMPONENT_ID\n) where ROWNUM < :fetch_size <component_condition>";

  private static String _get_model_details_comp_condition_partition = 
    "SELECT * FROM (\nSELECT INFO_TYPE, COMPONENT_ID, CLUSTER_ID, ATTRIBUTE_NAME, COVARIATE_NAME, ATTRIBUTE_VALUE, VALUE\n" +
    "FROM TABLE(DBMS_DATA_MINING.GET_MODEL_DETAILS_EM_COMP(:model_name, :partitionId)) \n" +
    "WHERE <where_conditon_name>" + 
    "UNION ALL\n" +
    "SELECT INFO_TYPE, COMPONENT_ID, CLUSTER_ID, NULL, NULL, NULL, VALUE FROM TABLE(DBMS_DATA_MINING.GET_MODEL_DETAILS_EM_COMP(:model_name, :partitionId)) \n" +
    "WHERE INFO_TYPE IN ( 'Prior', 'Cluster') \n" +
    "ORDER BY INFO_TYPE, COMPONENT_ID\n) where ROWNUM < :fetch_size <component_condition>";
  
  /**
   * Matches the pattern anywhere in ATTRIBUTE_NAME; the trailing space separates it from the UNION
   * ALL that follows in the template.
   */
  private static String _where_conditon_name = "ATTRIBUTE_NAME LIKE '%' || :pattern || '%' ";
  /**
   * Added after the ROWNUM condition, so it filters rows that already passed the row limit.
   */
  private static String _component_condition  = "AND COMPONENT_ID = :component";
  
  /**
   * INFO_TYPE values are compared with equals, so a match needs this exact case.
   */
  private static String _cluster  = "Cluster";
  private static String _prior    = "Prior";
  private static String _mean     = "Mean";
  private static String _covariance = "Covariance";
  private static String _frequency = "Frequency";

       /**
        * Reads EM component details and fills two caller-owned structures: table2return gets each
        * component id in first-seen order, and table2read maps each id to its rows. A first pass
        * groups result rows into one ClusterComponentData per component by INFO_TYPE. A second
        * pass emits one row per attribute that has frequencies, and one per attribute that has
        * both a mean and a covariance. A database failure becomes ODMrDAOException.
        */
       public void getModelDetailsComp( int fetchSize, String where_condition, 
    Map<Integer, List<ClusterComponentModelRow>> table2read, 
    List<Integer> table2return, Integer componentId )
    throws  ODMrDAOException
  {
      
    SQLHelper db = new SQLHelper();
      
    Map<Integer, ClusterComponentData> mapComponentid2Data = 
      new HashMap<Integer,ClusterComponentData>();

    String _get_disti_none_sql = null;
    String likePattern = null;
    // A null or empty condition picks the template without the name filter and leaves likePattern
    // null, so no pattern is bound.
    if( where_condition != null &&  where_condition.length() > 0)
    {
      String condtion_name = 
        ( modelDesc.isPartitioned() == true ) ? 
        _get_model_details_comp_condition_partition :
        _get_model_details_comp_condition;
      // Double-quoted input keeps its case, with the enclosing quotes removed. Other input is
      // uppercased first, since LIKE compares case-sensitively.
      if( StringUtils.isDoubleQuotedString(where_condition) )
      {
        likePattern = where_condition.substring( 1, where_condition.length() - 1 );
        _get_disti_none_sql = 
              StringUtils.getReplacedString( condtion_name,
                "<where_conditon_name>", _where_conditon_name);
      }
      else
      {      
        // Both branches insert the same LIKE clause; only the bound pattern differs, so "age" is
        // searched as %AGE%.
        where_condition = where_condition.toUpperCase();
        likePattern = where_condition;
        _get_disti_none_sql = 
              StringUtils.getReplacedString( condtion_name,
                "<where_conditon_name>", _where_conditon_name);
      }
    }
    else
    {
      String condtion_name = 
        ( modelDesc.isPartitioned() == true ) ? 
        _get_model_details_comp_no_condition_partition :
        _get_model_details_comp_no_condition;
      
      // The no-condition templates contain no <where_conditon_name> marker, so this replacement
      // leaves the text as it is.
      _get_disti_none_sql = 
        StringUtils.getReplacedString( condtion_name, "<where_conditon_name>","");
    }
    // Both templates end in <component_condition>, so the marker is always replaced, either with
    // the component filter or with nothing.
    if( componentId != null )
      _get_disti_none_sql = 
        StringUtils.getReplacedString( _get_disti_none_sql, "<component_condition>",                                  
        _component_condition);
    
    else
      _get_disti_none_sql = 
        StringUtils.getReplacedString( _get_disti_none_sql, "<component_condition>","");
    

    try {
      db.conn = connManager.getConnection();
      db.opstmt = (OraclePreparedStatement) db.conn.prepareStatement( _get_disti_none_sql );
      
      // Named binds use getQualifiedName rather than the combined name used by the positional
      // readers; one AtName call sets every occurrence of a name, which covers model_name
      // appearing twice in the union.
      db.opstmt.setStringAtName( "model_name", modelDesc.getQualifiedName() );
      db.opstmt.setIntAtName( "fetch_size", fetchSize  );
      if( modelDesc.isPartitioned() == true ) {
        db.opstmt.setStringAtName( "partitionId", "\"" + modelDesc.getPartitionId() + "\"" );
      } 
      // The pattern and component binds are made only when their clauses were put into the text,
      // so no name is bound that the SQL lacks.
      if( likePattern != null )
        db.opstmt.setStringAtName( "pattern", likePattern );
      if( componentId != null )
        db.opstmt.setIntAtName( "component", componentId  );

      db.opstmt.execute( );
      db.rs = db.opstmt.getResultSet();

      ClusterComponentData data = null;
      // The first row of a component creates its data object and records its id, so table2return
      // follows the query's row order.
      while( db.rs.next() )
      {
        String info_type = db.rs.getString( "INFO_TYPE" );
        int component_id = db.rs.getInt( "COMPONENT_ID" );
        
        data = mapComponentid2Data.get(component_id);

        if( data == null )
        {
          data = new ClusterComponentData( component_id );
          mapComponentid2Data.put(component_id,data);
          table2return.add(Integer.valueOf(component_id));
        }

        // INFO_TYPE sends each row to one field: Cluster sets the cluster id, Prior the prior,
        // Mean and Covariance fill per-attribute maps, and Frequency appends value and frequency
        // pairs per attribute.
        if( info_type.equals( _cluster ))
          data.setClusterId( db.rs.getInt( "CLUSTER_ID" ) );
        else if( info_type.equals( _prior ))
          data.setPriorValue( db.rs.getDouble( "VALUE" ) );
        else if( info_type.equals( _mean))
        {
          double value = db.rs.getDouble( "VALUE" );
          String attribute_name = db.rs.getString( "ATTRIBUTE_NAME" );

          Map<String, Double> mapAtt2Mean = data.getMeanValues();
          if( mapAtt2Mean == null )
          {
            mapAtt2Mean = new HashMap<String,Double>();
            data.setMeanValues(mapAtt2Mean);
          }
          
          // A repeated attribute name replaces the earlier mean; covariances below behave the same
          // way.
          mapAtt2Mean.put(attribute_name,value);
          
        }
        else if( info_type.equals( _covariance ))
        {
          double value = db.rs.getDouble( "VALUE" );
          String attribute_name = db.rs.getString( "ATTRIBUTE_NAME" );
          
          Map<String, Double> mapAtt2Cova = data.getCovarianceValues();
          if( mapAtt2Cova == null )
          {
            mapAtt2Cova = new HashMap<String,Double>();
            data.setCovarianceValues(mapAtt2Cova);
          }
          
             mapAtt2Cova.put(attribute_name,value);
        }
        else if( info_type.equals( _frequency  ))
        {
          String attribute_name = db.rs.getString( "ATTRIBUTE_NAME" );
          String attribute_value = db.rs.getString( "ATTRIBUTE_VALUE" );
          double value = db.rs.getDouble( "VALUE" );

          Map<String,List<NameValuePair>> mapAname2Freq = data.getFrequencyValues();
          if( mapAname2Freq == null )
          {
            mapAname2Freq = new HashMap<String,List<NameValuePair>>();
            data .setFrequencyValues(mapAname2Freq);
          }
          List<NameValuePair> freqForAtt = mapAname2Freq.get(attribute_name);
          if(freqForAtt == null )
          {
            freqForAtt = new ArrayList<NameValuePair>();
            mapAname2Freq.put(attribute_name, freqForAtt);
          }
          // Frequencies keep result-set order within each attribute's list.
          freqForAtt.add(new NameValuePair<Double>(attribute_value, value));

        } else {
          // Fires only with assertions enabled; otherwise a row of any other type is skipped.
          assert(false) : "this should never happen";
        }
      }
    } catch (SQLException e) {
      throw new ODMrDAOException(e);
    } finally {
      db.close();
    }

    // Second pass: each recorded component becomes zero or more model rows, all carrying the
    // component's cluster id and prior.
    for( Integer id : table2return )
    {
      ClusterComponentData data = mapComponentid2Data.get(id);
      Integer clusterId = data.getClusterId();
      Double priorValue = data.getPriorValue();

      Map<String, Double> mapName2VarianceValue = data.getCovarianceValues();
      Map<String, Double> mapName2MeanValue = data.getMeanValues();

      Map<String,List<NameValuePair>> mapName2Freq = data.getFrequencyValues();

      List<ClusterComponentModelRow> rowsPerComponent = 
        new ArrayList<ClusterComponentModelRow>();
        
      // One row per attribute with a non-empty frequency list; map iteration order is unspecified,
      // so row order among attributes is too.
      if( !mapName2Freq.isEmpty() )
      {
        for( Map.Entry<String,List<NameValuePair>> entry : mapName2Freq.entrySet() )
        {
          String attributeName = entry.getKey();
          List<NameValuePair> freqValues = entry.getValue();

          if( freqValues != null && ! freqValues.isEmpty())
          {
            ClusterComponentModelRow row = new 
              ClusterComponentModelRow( id, clusterId, attributeName, priorValue );
            row.setFrequencyValues(freqValues);
            rowsPerComponent.add(row);            
          }
        }
      }
      
      // A mean produces a row only when the same attribute has a covariance: means {X:1.2, Y:3.0}
      // with covariance {X:0.4} give one row, X.
      if( !mapName2MeanValue.isEmpty() && !mapName2VarianceValue.isEmpty())
      {

        //## for each entry in mapName2MeanValue need to look up covariance
        for( Map.Entry<String,Double> entry : mapName2MeanValue.entrySet())
        {
          String attributeName = entry.getKey();
          Double meanValue = entry.getValue();
          Double covarianceValue = mapName2VarianceValue.get(attributeName);

          if( meanValue != null && covarianceValue != null )
          {
            ClusterComponentModelRow row = new 
              ClusterComponentModelRow(id, clusterId, attributeName, priorValue );
            row.setMeanValue(meanValue);
            row.setCovarianceValue(covarianceValue);
            rowsPerComponent.add(row);
          }
        }
      }

      // Replaces any list the caller already held under this id.
      table2read.put(id, rowsPerComponent );
    }    
  }
  
  //## for component projection
  private static String _get_model_details_proj_details = 
    "SELECT * FROM TABLE(DBMS_DATA_MINING.GET_MODEL_DETAILS_EM_PROJ(:model_name)) " +
    "WHERE FEATURE_NAME = :feature_name AND ATTRIBUTE_NAME = :attribute_name";
  /**
   * Both projection templates filter on exact feature and attribute names; the partitioned one
   * also passes the quoted partition id.
   */
  private static String _get_model_details_proj_details_partition = 
    "SELECT * FROM TABLE(DBMS_DATA_MINING.GET_MODEL_DETAILS_EM_PROJ(:model_name, :partitionId)) " +
    "WHERE FEATURE_NAME = :feature_name AND ATTRIBUTE_NAME = :attribute_name";
  
  /**
   * Returns one projection item per row for the given feature and attribute, in result-set order;
   * a NULL coefficient arrives as 0.0 through getDouble, and failures become ODMrDAOException.
   */
  public List<ClusterComponentProjectionItem> getModelDetailsProjDetails(
                                                       String attribute_name, 
                                                String feature_name ) 
                                                         throws ODMrDAOException
    {
    SQLHelper db = new SQLHelper();
      
    List<ClusterComponentProjectionItem> toReturn = new ArrayList<ClusterComponentProjectionItem>();
    
    String _sql = ( modelDesc.isPartitioned() == true ) ?  
      _get_model_details_proj_details_partition :
      _get_model_details_proj_details;
    
    try {
      db.conn = connManager.getConnection();
      
      db.opstmt = (OraclePreparedStatement) db.conn.prepareStatement( _sql );
            
      db.opstmt.setStringAtName( "model_name", modelDesc.getQualifiedName() );
      if( modelDesc.isPartitioned() == true ) {
        db.opstmt.setStringAtName( "partitionId", "\"" + modelDesc.getPartitionId() + "\"" );
      }
      db.opstmt.setStringAtName( "feature_name", feature_name );
      db.opstmt.setStringAtName( "attribute_name", attribute_name );

      db.opstmt.execute( );
      db.rs = db.opstmt.getResultSet();

      while( db.rs.next() )
      {
        String attributeSubname = db.rs.getString("ATTRIBUTE_SUBNAME");
        String attributeValue = db.rs.getString("ATTRIBUTE_VALUE");
        Double coefficient = db.rs.getDouble("COEFFICIENT");

        ClusterComponentProjectionItem item = new ClusterComponentProjectionItem();
        item.setFeatureName(feature_name);
        item.setAttributName(attribute_name);
        item.setAttributeSubname(attributeSubname);
        
        // The attribute value is set only when present, leaving the item's own default otherwise.
        if(attributeValue!=null)
          item.setAttributeValue(attributeValue);
        item.setCoefficient(coefficient);
        toReturn.add(item);
      }

    } catch (SQLException e) {
      throw new ODMrDAOException(e);
    } finally {
      db.close();
    }
    
    return toReturn;
  }

  /*
   * A model counts as empty when NUM_COMPONENTS is missing, null or equal to one.
   */
  public boolean isModelEmpty() throws ODMrDAOException
  {
    
    List<NameValuePair<Object>> details = 
      (List) GlobalDetails.getModelDetailsGlobal(connManager, modelDesc );
    // binarySearch needs the list in the ordering NameValuePair's compareTo defines, which this
    // sort provides; the probe carries a null value, so it relies on that ordering looking at
    // names.
    Collections.sort( details );

    int search = Collections.binarySearch( details, 
                                           new NameValuePair<Object>("NUM_COMPONENTS", null ) );    
    if( search >= 0 )
    {
      // A found value is cast to Double and truncated: 1.0 means empty, 3.0 does not, and 1.9
      // truncates to 1 and also counts as empty.
      Object value = details.get(search).getValue();
      if( value == null )
        return true;
      else
      {
        Double num  = (Double) value;
        return num.intValue() == 1;
      }
    }
    else
    {      
      return true;
    }
  }
  
  /**
   * Maps EM projection features to attribute names, considering only feature names among the first
   * fetch_size − 1 component attribute names; count(ATTRIBUTE_NAME) skips NULLs, so NUM > 0 drops
   * groups whose attribute name is NULL.
   */
  private static String _get_model_details_proj_names_counts = 
    "SELECT FEATURE_NAME, ATTRIBUTE_NAME FROM (" +
    "  SELECT FEATURE_NAME, ATTRIBUTE_NAME, count(ATTRIBUTE_NAME) NUM FROM TABLE(DBMS_DATA_MINING.GET_MODEL_DETAILS_EM_PROJ(:model_name) )" +
    "    WHERE FEATURE_NAME IN (" +
    "     SELECT ATTRIBUTE_NAME FROM TABLE(DBMS_DATA_MINING.GET_MODEL_DETAILS_EM_COMP(:model_name)) WHERE ROWNUM < :fetch_size" +
    "   ) GROUP BY FEATURE_NAME, ATTRIBUTE_NAME" +
    " ) WHERE NUM > 0";
  
  private static String _get_model_details_proj_names_counts_partition = 
    "SELECT FEATURE_NAME, ATTRIBUTE_NAME FROM (" +
    "  SELECT FEATURE_NAME, ATTRIBUTE_NAME, count(ATTRIBUTE_NAME) NUM FROM TABLE(DBMS_DATA_MINING.GET_MODEL_DETAILS_EM_PROJ(:model_name, :partitionId) )" +
    "    WHERE FEATURE_NAME IN (" +
    "     SELECT ATTRIBUTE_NAME FROM TABLE(DBMS_DATA_MINING.GET_MODEL_DETAILS_EM_COMP(:model_name, :partitionId)) WHERE ROWNUM < :fetch_size" +
    "   ) GROUP BY FEATURE_NAME, ATTRIBUTE_NAME" +
    " ) WHERE NUM > 0";

  /**
   * Builds a feature-to-attribute map from the projection query; a feature listed with several
   * attributes keeps whichever row comes last, and with no ORDER BY that row is not fixed.
   */
  public Map<String,String> getEMModelProjectionFeatureNameMap(int fetchSize) 
    throws ODMrDAOException
  {
    SQLHelper db = new SQLHelper();
      
    Map<String,String> map_name2pName = new HashMap<String,String>();
    
    String _sql = (modelDesc.isPartitioned() == true) ?
      _get_model_details_proj_names_counts_partition : _get_model_details_proj_names_counts;
    
    try {
      db.conn = connManager.getConnection();
      
      db.opstmt = (OraclePreparedStatement) db.conn.prepareStatement( _sql );
            
      db.opstmt.setStringAtName( "model_name", modelDesc.getQualifiedName() );
      if( modelDesc.isPartitioned() == true ) {
        // The partition id is bound wrapped in double quotes, under the same check that chose the
        // partitioned template.
        db.opstmt.setStringAtName( "partitionId", "\"" + modelDesc.getPartitionId() + "\"" );
      }
      // The fetch size limits only the inner component subquery, not the number of map entries
      // returned.
      db.opstmt.setIntAtName( "fetch_size", fetchSize  );
      
      db.opstmt.execute( );
      db.rs = db.opstmt.getResultSet();

      while( db.rs.next() )
      {
        String FNAME = db.rs.getString("FEATURE_NAME");
        String attribute_name = db.rs.getString("ATTRIBUTE_NAME");
        
        map_name2pName.put(FNAME, attribute_name);     
      }
    } catch (SQLException e) {
      throw new ODMrDAOException(e);
    } finally {
      db.close();
    }
    
    return map_name2pName;
  }

  
}
