/*
 * Reads association model results through the DBMS_DATA_MINING table functions and turns them into
 * maps and vectors of row objects. Each public method builds its SQL text, either by replacing
 * placeholder tokens or by choosing a variant with one more bind when a non-empty partition id is
 * given. It binds the combined user/model name as parameter 1 and runs the statement through an
 * SQLHelper whose close() is called in a finally block. The rows are then copied into maps or into
 * Item, FilterItemSet, ItemSet or RuleRowData objects. getGlobalMetrics merges three private
 * queries into one map: the global details, the single-item metrics and the top lift. The nested
 * classes hold the column and detail names that the queries and row readers depend on.
 */
package oracle.dmt.dataminer.server.model;

import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import oracle.dmt.dataminer.generated.server.DmItem;
import oracle.dmt.dataminer.generated.server.DmItems;
import oracle.dmt.dataminer.generated.server.DmPredicate;
import oracle.dmt.dataminer.generated.server.DmPredicates;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.ide.Context;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;

/**
 * Base model for various AR global and item view data.
 * Item, view data, itemset view data, rule view data
 *
 *
 */
public class ARModelDetails
{   
    /**
     * The DM dictionary view fields for rules
     *
     */
    public static class ODM_DM_RULE
    {
        /**
         * Column aliases of association rule rows; getRules reads the consequent and antecedent
         * predicate collections by CONSEQUENT and ANTECDENT, so these values must match the
         * aliases in its SELECT list.
         */
        public static final String RULE_ID = "RULE_ID";
        public static final String ANTECDENT = "ANTECEDENT";
        public static final String CONSEQUENT = "CONSEQUENT";
        public static final String RULE_SUPPORT = "RULE_SUPPORT";
        public static final String RULE_CONFIDENCE = "RULE_CONFIDENCE";
        public static final String RULE_LIFT = "RULE_LIFT";
        public static final String ANTECDENT_SUPPORT = "ANTECEDENT_SUPPORT";
        public static final String CONSEQUENT_SUPPORT = "CONSEQUENT_SUPPORT";
        public static final String NUMBER_OF_ITEMS = "NUMBER_OF_ITEMS";
    }
    
    /**
     * The DM dictionary view fields for itemsets
     *
     */
    public static class ODM_DM_ITEMSET
    {
        /**
         * Column names of GET_FREQUENT_ITEMSETS rows, the same four columns the
         * ItemSetsFilterSetting overload of getItemSets selects.
         */
        public static final String ITEMSET_ID = "ITEMSET_ID";
        public static final String ITEMS = "ITEMS";
        public static final String SUPPORT = "SUPPORT";
        public static final String NUMBER_OF_ITEMS = "NUMBER_OF_ITEMS";
    }
    /**
     * The Dm Item sort class
     */
    public static class ODM_DM_ITEM_SORT
    {
        /**
         * Names matching columns in scope where getItemSets inserts its ORDER BY; FULL_NAME is the
         * joined name/subname key built in base_query, and for result types 1 and 2
         * ATTRIBUTE_VALUE and SUPPORT are NULL there.
         */
        public static final String ATTRIBUTE = "FULL_NAME";
        public static final String VALUE = "ATTRIBUTE_VALUE";
        public static final String SUPPORT = "SUPPORT";
    }
    /**
     * The Dm global detail class
     */
    public static class ODM_DM_GLOBAL_DETAIL
    {
        /**
         * Column names of get_model_details_global rows; each row is one name/value pair, and
         * getGlobalDetails both selects and reads by these names.
         */
        public static final String GLOBAL_DETAIL_NAME = "GLOBAL_DETAIL_NAME";
        public static final String GLOBAL_DETAIL_VALUE = "GLOBAL_DETAIL_VALUE";
    }
    /**
     * Detail names getGlobalDetails looks for in the GLOBAL_DETAIL_NAME column; each match is
     * stored under a different map key (RULE_COUNT as TOTAL_RULES_COUNT, ITEMSET_COUNT as
     * TOTAL_ITEMSET_COUNT, MAX_SUPPORT as MAXIMUM_SUPPORT_VALUE), and rows with other names are
     * skipped.
     */
    public static class ODM_DM_GLOBAL_METRICS{
        public static final String RULE_COUNT = "RULE_COUNT";
        public static final String ITEMSET_COUNT = "ITEMSET_COUNT";
        public static final String MAX_SUPPORT = "MAX_SUPPORT";
    }
    
    // Highest rule lift, read from the top rule when rules are sorted by lift
    private Number getMaxLiftValue(Context context, String userName, String modelName,String partitionId) throws SQLException
    {
        // These asserts are checked only when the JVM runs with assertions enabled; without that,
        // nulls pass straight on to the query binds.
        assert (modelName != null) : "Model name can not be null";
        assert (userName != null) : "User name can not be null";

        // Positional arguments of get_association_rules: the model name; topn 1, so at most one
        // rule returns; five NULLs for rule id, minimum confidence, minimum support, maximum and
        // minimum rule length; the sort list putting the highest lift first; then three NULLs for
        // the antecedent and consequent item filters and the minimum lift.
        String query = "SELECT t.rule_lift MAX_LIFT_VALUE   FROM TABLE(dbms_data_mining.get_association_rules(?, " + 
                       "             1, NULL, NULL, NULL, NULL, NULL, " +
                       "            ORA_MINING_VARCHAR2_NT('RULE_LIFT DESC'), NULL, NULL, NULL)) t";
        // A non-null, non-empty partition id switches to the form with a twelfth argument, which
        // is bound as parameter 2 below; otherwise the whole model is queried.
        if(partitionId!=null&&(!"".equals(partitionId)))
             query = "SELECT t.rule_lift MAX_LIFT_VALUE   FROM TABLE(dbms_data_mining.get_association_rules(?, " + 
                       "             1, NULL, NULL, NULL, NULL, NULL, " +
                       "            ORA_MINING_VARCHAR2_NT('RULE_LIFT DESC'), NULL, NULL, NULL,?)) t";
        
        SQLHelper helper = new SQLHelper();
        // Default result when the query yields no rule, so a model without rules gives 0.0 rather
        // than null.
        Number ret = 0.0d;
        try
        {
            helper.conn = ConnectionFolder.getConnection(context);
            helper.pstmt = helper.conn.prepareStatement(query);
            helper.pstmt.setString(1, Model.getCombinedUserNameModelName(userName, modelName, false));
            if((partitionId!=null)&&!("".equals(partitionId)))
                helper.pstmt.setString(2, partitionId); 
            
            helper.pstmt.execute();
            helper.rs = helper.pstmt.getResultSet();
            
            // With topn 1 the loop body runs at most once; getDouble reports a SQL NULL lift as
            // 0.0.
            while (helper.rs.next())
            {
                ret = helper.rs.getDouble("MAX_LIFT_VALUE");
            }
        }
        catch (SQLException sqlex)
        {
            throw sqlex;
        }
        finally
        {
            // Runs on every exit path, including when the SQLException is rethrown.
            helper.close();
        }

        return ret;
    }

    // AR model uses the new style of get_global_details
    protected Map<String,Object> getGlobalDetails(Context context, String userName, String modelName,String partitionId)
        throws Exception
    {
        assert (modelName != null) : "Model name can not be null";
        assert (userName != null) : "User name can not be null";

        // this query is using get_global_details
        String query = "SELECT  " + 
        ODM_DM_GLOBAL_DETAIL.GLOBAL_DETAIL_NAME    + ", " + 
        ODM_DM_GLOBAL_DETAIL.GLOBAL_DETAIL_VALUE  +" " +
        "FROM TABLE(dbms_data_mining.get_model_details_global(?))";
        // With a non-empty partition id the two-argument form is used, and the partition is bound
        // as parameter 2.
        if(partitionId!=null&& (!"".equals(partitionId)))
         query = "SELECT  " + 
        ODM_DM_GLOBAL_DETAIL.GLOBAL_DETAIL_NAME    + ", " + 
        ODM_DM_GLOBAL_DETAIL.GLOBAL_DETAIL_VALUE  +" " +
        "FROM TABLE(dbms_data_mining.get_model_details_global(?, ?))";
        
        SQLHelper helper = new SQLHelper();
        Integer totalRulesCount=0;
        Integer  totalItemSetCount=0;
        Double  maximumSupportValue=0.0d;
        String globalDetailName="";
        // Only the metrics actually found become keys, so a missing detail row leaves its key
        // absent rather than zero; getGlobalMetrics later adds more keys to this same map.
        Map<String,Object> ret = new HashMap<String,Object> ();
        try
        {
            helper.conn = ConnectionFolder.getConnection(context);
            helper.pstmt = helper.conn.prepareStatement(query);
            helper.pstmt.setString(1, Model.getCombinedUserNameModelName(userName, modelName, false));
            if((partitionId!=null)&&!("".equals(partitionId)))
                helper.pstmt.setString(2, partitionId); 
            helper.pstmt.execute();
            helper.rs = helper.pstmt.getResultSet();
            
            // Each row is one name/value pair, and the value column is read as int or double
            // depending on which name matched; e.g. a RULE_COUNT row with value 42 is stored as
            // TOTAL_RULES_COUNT -> 42.
            while (helper.rs.next())
            {
              globalDetailName = helper.rs.getString(ODM_DM_GLOBAL_DETAIL.GLOBAL_DETAIL_NAME);
              // String equals is exact and case-sensitive, so a detail name spelled in other case
              // falls through all three branches and is ignored.
              if (globalDetailName.equals(ODM_DM_GLOBAL_METRICS.RULE_COUNT))
              {
                  totalRulesCount = helper.rs.getInt(ODM_DM_GLOBAL_DETAIL.GLOBAL_DETAIL_VALUE);
                  ret.put("TOTAL_RULES_COUNT", totalRulesCount);
              }
              else if (globalDetailName.equals(ODM_DM_GLOBAL_METRICS.ITEMSET_COUNT))
              {
                totalItemSetCount = helper.rs.getInt(ODM_DM_GLOBAL_DETAIL.GLOBAL_DETAIL_VALUE);
                ret.put("TOTAL_ITEMSET_COUNT", totalItemSetCount);
              }
              else if (globalDetailName.equals(ODM_DM_GLOBAL_METRICS.MAX_SUPPORT))
              {
                maximumSupportValue = helper.rs.getDouble(ODM_DM_GLOBAL_DETAIL.GLOBAL_DETAIL_VALUE);
                ret.put("MAXIMUM_SUPPORT_VALUE", maximumSupportValue);
              }
            }          
        }
        catch (SQLException sqlex)
        {
            throw sqlex;
        }
        finally
        {
            helper.close();
        }
        
        return ret;
    }
    
    // Get the global details about an AR model 
    // based on frequent itemsets named attribute name/value of all itemsets having length one
    protected Map<String,Object> getItemGlobalMetrics(Context context, String userName, String modelName,String partitionId)
        throws Exception
    {
        assert (modelName != null) : "Model name can not be null";
        assert (userName != null) : "User name can not be null";

        // The third argument 1 is the maximum itemset length, so only single-item itemsets are
        // listed, and joining TABLE(t.items) gives one row per item. Values are compared as text:
        // TO_CHAR of the numeric value is used when present, else the string value. So MIN/MAX
        // follow string order, where "10" sorts before "9".
        String query = 
        "SELECT count(itemset_id) SINGLE_ITEMSET_COUNT,\n"
        +"  MIN(item.attribute_name) MIN_ATTRIBUTE_NAME,\n"
        +"  MAX(item.attribute_name) MAX_ATTRIBUTE_NAME,\n"
        +"  COUNT(item.attribute_subname) ATTRIBUTE_SUBNAME_COUNT,\n"
        + "  MIN(item.attribute_subname) MIN_ATTRIBUTE_SUBNAME,\n"
        + "  MAX(item.attribute_subname) MAX_ATTRIBUTE_SUBNAME,\n"
        + "  MIN(nvl(TO_CHAR(item.attribute_num_value), item.attribute_str_value)) MIN_ATTRIBUTE_VALUE,\n"
        + "  MAX(nvl(TO_CHAR(item.attribute_num_value), item.attribute_str_value)) MAX_ATTRIBUTE_VALUE \n"
        + "FROM TABLE(dbms_data_mining.get_frequent_itemsets(?,   NULL,   1)) t, TABLE(t.items) item";
        // The partition variant passes a fourth argument to get_frequent_itemsets, bound as
        // parameter 2.
        if(partitionId!=null&& (!"".equals(partitionId)))
         query = "SELECT count(itemset_id) SINGLE_ITEMSET_COUNT,\n"
        +"  MIN(item.attribute_name) MIN_ATTRIBUTE_NAME,\n"
        +"  MAX(item.attribute_name) MAX_ATTRIBUTE_NAME,\n"
        +"  COUNT(item.attribute_subname) ATTRIBUTE_SUBNAME_COUNT,\n"
        + "  MIN(item.attribute_subname) MIN_ATTRIBUTE_SUBNAME,\n"
        + "  MAX(item.attribute_subname) MAX_ATTRIBUTE_SUBNAME,\n"
        + "  MIN(nvl(TO_CHAR(item.attribute_num_value), item.attribute_str_value)) MIN_ATTRIBUTE_VALUE,\n"
        + "  MAX(nvl(TO_CHAR(item.attribute_num_value), item.attribute_str_value)) MAX_ATTRIBUTE_VALUE \n"
        + "FROM TABLE(dbms_data_mining.get_frequent_itemsets(?,   NULL,   1, ?)) t, TABLE(t.items) item";
        
        SQLHelper helper = new SQLHelper();
       Map<String,Object> ret =  new HashMap<String,Object>();
        try
        {
            helper.conn = ConnectionFolder.getConnection(context);
            helper.pstmt = helper.conn.prepareStatement(query);
            helper.pstmt.setString(1, Model.getCombinedUserNameModelName(userName, modelName, false));
            if((partitionId!=null)&&!("".equals(partitionId)))
                helper.pstmt.setString(2, partitionId); 
            helper.pstmt.execute();
            helper.rs = helper.pstmt.getResultSet();
            // An aggregate query without GROUP BY returns one row even when nothing matches; the
            // counts are then 0 and the MIN/MAX columns are null, so every key is present, some
            // with null values.
            if (helper.rs.next())
            {
                ret.put("MIN_ATTRIBUTE_NAME", helper.rs.getString("MIN_ATTRIBUTE_NAME"));
                ret.put("MAX_ATTRIBUTE_NAME", helper.rs.getString("MAX_ATTRIBUTE_NAME"));
                ret.put("MIN_ATTRIBUTE_SUBNAME", helper.rs.getString("MIN_ATTRIBUTE_SUBNAME"));
                ret.put("MAX_ATTRIBUTE_SUBNAME", helper.rs.getString("MAX_ATTRIBUTE_SUBNAME"));
                ret.put("SINGLE_ITEMSET_COUNT", helper.rs.getInt("SINGLE_ITEMSET_COUNT"));
                // COUNT(item.attribute_subname) counts only items whose subname is not null, so
                // this can be lower than SINGLE_ITEMSET_COUNT.
                ret.put("ATTRIBUTE_SUBNAME_COUNT", helper.rs.getInt("ATTRIBUTE_SUBNAME_COUNT"));
                // getObject returns the VARCHAR2 result of the NVL/TO_CHAR expression as a String,
                // or null when no items were aggregated.
                ret.put("MIN_ATTRIBUTE_VALUE", helper.rs.getObject("MIN_ATTRIBUTE_VALUE"));
                ret.put("MAX_ATTRIBUTE_VALUE", helper.rs.getObject("MAX_ATTRIBUTE_VALUE"));

            }
            else
            {
                throw new Exception("No result when querying model itemset.");
            }
            
        }
        catch (Exception sqlex)
        {
            throw sqlex;
        }
        finally
        {
            helper.close();
        }
        
        return ret;
    }
    
    
    
    
    /**
     * Get the data about global details about an AR model by querying for lift, itemset metrics and global details data.
     * @param context
     * @param userName
     * @param modelName
     * @param partitionId
     * @return attribute details data model
     * @throws Exception
     */
    public Map<String,Object> getGlobalMetrics(Context context, String userName, String modelName,String partitionId) throws Exception
    {
        assert (modelName != null) : "Model name can not be null";
        assert (userName != null) : "User name can not be null";
        
        // LoadGlobalDetails is an inner class, so its run() calls getGlobalDetails on this
        // instance and keeps the result or the exception in its own fields instead of throwing.
        LoadGlobalDetails loadgd = new LoadGlobalDetails(context, userName, modelName,partitionId);
        // Calling run() directly executes the query on the current thread, so it has finished
        // before the next line; no separate thread is started.
        loadgd.run();
        
        LoadItemMetrics loadip = new LoadItemMetrics(context, userName, modelName,partitionId);
        loadip.run();
        
        // Unlike the loaders, a failure here propagates at once, before either stored loader
        // exception is examined.
        Number maximumLiftValue =  getMaxLiftValue(context, userName, modelName,partitionId);
        
        // join() on a thread that was never started returns immediately. The checks below turn a
        // stored failure back into a thrown exception, and a global-details error takes precedence
        // over an item-metrics error.
        loadgd.join();
        if (loadgd.getException() != null)
            throw loadgd.getException();
        // The map built by getGlobalDetails is the one returned, so the lift and the item metrics
        // are added to it in place.
        Map globalDetails = loadgd.getGlobalDetailsResult();
        
        loadip.join();
        if (loadip.getException() != null)
            throw loadip.getException();
        Map itemGlobalProperties = loadip.getItemMetrics();
        
        globalDetails.put("MAXIMUM_LIFT_VALUE", maximumLiftValue);
        
        // None of the item-metric keys (MIN_/MAX_ attribute name, subname and value,
        // SINGLE_ITEMSET_COUNT, ATTRIBUTE_SUBNAME_COUNT) equals a global-detail key, so this copy
        // never overwrites an earlier entry.
        for (Map.Entry itemGlobalMetrics: (Set<Map.Entry>) itemGlobalProperties.entrySet())
        {
            globalDetails.put(itemGlobalMetrics.getKey(), itemGlobalMetrics.getValue());
        }
        
        return globalDetails;
    }
    
    /**
     * Wraps getGlobalDetails in a Thread subclass whose run() never throws: any Exception goes to
     * _ex for the caller to rethrow, and _globalDetails stays null on failure.
     */
    private class LoadGlobalDetails extends Thread
    {
        Exception          _ex      = null;
        boolean            _success = false;
        boolean            _reload  = false;
        String             _userName;
        String             _modelName;
        Context            _context;
        Map<String,Object> _globalDetails    = null;
        String              _partitionId;
      
        
        public LoadGlobalDetails(Context context, String userName, String modelName, String partitionId)
        {
            _userName     = userName;
            _modelName    = modelName;
            _context      = context;
            _partitionId = partitionId;
            
        }
        
        public void run()
        {
            try
            {
                _globalDetails =  getGlobalDetails(_context, _userName, _modelName,_partitionId);
                _success = true;
            }
            catch (Exception ex)
            {
                _ex = ex;
                _success = false;
            }
        }
        
        /**
         * Null both after a successful run() and before run() is called, so a null here alone does
         * not prove the query ran.
         */
        public Exception getException()
        {
            return _ex;
        }
        
        public Map<String,Object> getGlobalDetailsResult()
        {
            return _globalDetails;
        }
    }
    
    /**
     * Same pattern as LoadGlobalDetails, around getItemGlobalMetrics: run() stores either the
     * metrics map or the exception, and getItemMetrics returns null after a failure.
     */
    private class LoadItemMetrics extends Thread
    {
        Exception          _ex      = null;
        boolean            _success = false;
        boolean            _reload  = false;
        String             _userName;
        String             _modelName;
        Context            _context;
        Number             _totalRulesCount    = null;
        Map<String,Object> _itemMetrics = null;
        String             _partitionId;
      
        
        public LoadItemMetrics(Context context, String userName, String modelName, String partitionId)
        {
            _userName     = userName;
            _modelName    = modelName;
            _context      = context;
            _partitionId  = partitionId;
        }
        
        public void run()
        {
            try
            {
                _itemMetrics = getItemGlobalMetrics(_context, _userName, _modelName,_partitionId);
                _success = true;
            }
            catch (Exception ex)
            {
                _ex = ex;
                _success = false;
            }
        }
        
        public Exception getException()
        {
            return _ex;
        }
        
        public Map<String,Object> getItemMetrics()
        {
            return _itemMetrics;
        }
    }
    
    /**
     * Counts every frequent itemset of the model and takes the highest support, with no partition
     * argument. The aggregate returns one row even for a model without itemsets, giving
     * TOTAL_ITEMSETS_COUNT 0 and MAXIMUM_SUPPORT_VALUE 0.0, because getDouble maps the NULL
     * maximum to 0.0.
     */
    public Map<String,Object>  getItemSetsGlobalMetrics(Context context, String userName, String modelName) throws SQLException
    {
        assert (context != null) : "Context can not be null";
        assert (modelName != null) : "Model name can not be null";
        assert (userName != null) : "User name can not be null";

        Map<String,Object> ret = new HashMap<String,Object>();
        String query = "";

        SQLHelper helper = new SQLHelper();
        try
        {
            query = "SELECT count(*) TOTAL_ITEMSETS_COUNT, max(support) MAXIMUM_SUPPORT_VALUE " + 
              "  FROM TABLE(DBMS_DATA_MINING.GET_FREQUENT_ITEMSETS(?)) ";

            helper.conn = ConnectionFolder.getConnection(context);
            helper.pstmt = helper.conn.prepareStatement(query);
            helper.pstmt.setString(1, Model.getCombinedUserNameModelName(userName, modelName, false));

            helper.pstmt.execute();
            helper.rs = helper.pstmt.getResultSet();

            if (helper.rs.next())
            {
                Integer rowCount = helper.rs.getInt("TOTAL_ITEMSETS_COUNT");
                Double maxValue  = helper.rs.getDouble("MAXIMUM_SUPPORT_VALUE");
                
                ret.put("TOTAL_ITEMSETS_COUNT", rowCount);
                ret.put("MAXIMUM_SUPPORT_VALUE", maxValue);
            }
            
        }
        catch (SQLException sqlex)
        {
            throw sqlex;
        }        
        finally
        {
            helper.close();
        }
                
        return ret;
    }
    
    
    /**
     * Get the data about frequent item sets from an Association Model
     * @param connectionManager
     * @param userName
     * @param modelName
     * @param filter
     * @return vector of item set
     */
    public Vector<FilterItemSet> getItemSets(ConnectionManager connectionManager, String userName, String modelName,
                                                ItemSetFilterSetting filter, String partitionId)
                                              throws Exception
    {
        assert (modelName != null) : "Model name can not be null";
        assert (userName != null) : "User name can not be null";

        Vector<FilterItemSet> ret = new Vector<FilterItemSet>();
        String query = "";
        
        // Sort entries apply in list order, and only those whose isUseIt is true contribute to the
        // ORDER BY.
        Vector sortSpec = filter.getSortSpecification();
        // Records whether the LIKE placeholder was added, because that moves the bind index of the
        // row limit up by one.
        boolean hasFilterByName = false;
        
        SQLHelper helper = new SQLHelper();
        try
        {
            String baseQuery = "";
            
            // The result type picks the query shape. 1 gives distinct attribute names, 2 gives
            // distinct name/subname pairs, and 3 gives one row per item occurrence with its value
            // and support. Any other value throws before a connection is taken.
            switch(filter.getResultType())
            {
            //ITEM NAME ONLY
            case 1:
                // full_name joins name and subname with a double quote so that one DISTINCT can
                // dedupe pairs, and final_query splits it again at the first run of quotes; e.g.
                // 'CART"milk' gives attribute_name CART and subname milk. The outer SELECT applies
                // ROWNUM after the ORDER BY inside final_query, so the limit keeps the first rows
                // in sorted order.
                baseQuery = "With base_query as (<BASE_SELECT_CLAUSE> FROM TABLE(dbms_data_mining.get_frequent_itemsets(?"
                          + ",   ?,   ?)) t, TABLE(t.items) item), final_query as ("
                          + "Select SUBSTR(full_name,1,REGEXP_INSTR(full_name,'[\"]+',1, 1)-1)"+
                          " attribute_name, SUBSTR(full_name, REGEXP_INSTR(full_name,'[\"]+',1, 1)+1) "+
                          "attribute_subname, NULL support, NULL attribute_value FROM (Select distinct(full_name)"+
                          "full_name       FROM base_query) a <WHERE_CLAUSE> <ORDER_BY_CLAUSE> ) Select * from final_query where rownum <= ? ";
                // The partition form passes a fourth argument to get_frequent_itemsets, which
                // moves the name filter and row limit binds one place later.
                if(partitionId!=null&& (!"".equals(partitionId)))
                    baseQuery = "With base_query as (<BASE_SELECT_CLAUSE> FROM TABLE(dbms_data_mining.get_frequent_itemsets(?"
                              + ",   ?,   ?, ?)) t, TABLE(t.items) item), final_query as ("
                              + "Select SUBSTR(full_name,1,REGEXP_INSTR(full_name,'[\"]+',1, 1)-1)"+
                              " attribute_name, SUBSTR(full_name, REGEXP_INSTR(full_name,'[\"]+',1, 1)+1) "+
                              "attribute_subname, NULL support, NULL attribute_value FROM (Select distinct(full_name)"+
                              "full_name       FROM base_query) a <WHERE_CLAUSE> <ORDER_BY_CLAUSE> ) Select * from final_query where rownum <= ? ";
                
                // Type 1 appends the quote to the name alone, so DISTINCT collapses every subname
                // of an attribute into one row; splitting 'AGE"' gives AGE with nothing after the
                // quote as subname.
                baseQuery = StringUtils.getReplacedString(baseQuery, "<BASE_SELECT_CLAUSE>"
                                                          ,"SELECT CONCAT(item.attribute_name,'\"') full_name ");
                break;
                
            //ITEM name and subname only
            case 2:
                baseQuery = "With base_query as (<BASE_SELECT_CLAUSE> FROM TABLE(dbms_data_mining.get_frequent_itemsets(?"
                                          + ",   ?,   ?)) t, TABLE(t.items) item), final_query as ("
                                          + "Select SUBSTR(full_name,1,REGEXP_INSTR(full_name,'[\"]+',1, 1)-1)"+
                                          " attribute_name, SUBSTR(full_name, REGEXP_INSTR(full_name,'[\"]+',1, 1)+1) "+
                                          "attribute_subname, NULL support,"+
                                          " NULL attribute_value FROM (Select distinct(full_name)"+
                                          "full_name       FROM base_query) a <WHERE_CLAUSE> <ORDER_BY_CLAUSE> ) Select * from final_query where rownum <= ? ";
                if(partitionId!=null&& (!"".equals(partitionId)))
                     baseQuery = "With base_query as (<BASE_SELECT_CLAUSE> FROM TABLE(dbms_data_mining.get_frequent_itemsets(?"
                                          + ",   ?,   ?, ?)) t, TABLE(t.items) item), final_query as ("
                                          + "Select SUBSTR(full_name,1,REGEXP_INSTR(full_name,'[\"]+',1, 1)-1)"+
                                          " attribute_name, SUBSTR(full_name, REGEXP_INSTR(full_name,'[\"]+',1, 1)+1) "+
                                          "attribute_subname, NULL support,"+
                                          " NULL attribute_value FROM (Select distinct(full_name)"+
                                          "full_name       FROM base_query) a <WHERE_CLAUSE> <ORDER_BY_CLAUSE> ) Select * from final_query where rownum <= ? ";
                
                // NVL2 builds name"subname when a subname exists and name" otherwise, so both
                // shapes split the same way in final_query.
                baseQuery = StringUtils.getReplacedString(baseQuery, "<BASE_SELECT_CLAUSE>"
                ,"SELECT NVL2(item.attribute_subname, item.attribute_name || '\"' || "+
                  "item.attribute_subname, CONCAT(item.attribute_name,'\"')) full_name ");
                break;
            //ITEM ATTR_NAME,ATTR_VALUE and support
            case 3:
                // Type 3 has no DISTINCT, so an item appears once for each itemset containing it,
                // with that itemset's support; attribute_value is the numeric value as text when
                // present, else the string value.
                baseQuery = "With base_query as (<BASE_SELECT_CLAUSE> FROM TABLE(dbms_data_mining.get_frequent_itemsets(?"
                + ",   ?,   ?)) t, TABLE(t.items) item), final_query as ("
                + "Select SUBSTR(full_name,1,REGEXP_INSTR(full_name,'[\"]+',1, 1)-1)"
                +" attribute_name, SUBSTR(full_name, REGEXP_INSTR(full_name,'[\"]+',1, 1)+1) attribute_subname,"
                +" attribute_num_value, attribute_str_value, support,"
                +" NVL2( attribute_num_value, TO_CHAR(attribute_num_value), attribute_str_value) attribute_value "
                +" FROM base_query <WHERE_CLAUSE> <ORDER_BY_CLAUSE> )"
                +" Select * from final_query where rownum <= ? ";
                if(partitionId!=null&& (!"".equals(partitionId)))
                    baseQuery = "With base_query as (<BASE_SELECT_CLAUSE> FROM TABLE(dbms_data_mining.get_frequent_itemsets(?"
                    + ",   ?,   ?, ?)) t, TABLE(t.items) item), final_query as ("
                    + "Select SUBSTR(full_name,1,REGEXP_INSTR(full_name,'[\"]+',1, 1)-1)"
                    +" attribute_name, SUBSTR(full_name, REGEXP_INSTR(full_name,'[\"]+',1, 1)+1) attribute_subname,"
                    +" attribute_num_value, attribute_str_value, support,"
                    +" NVL2( attribute_num_value, TO_CHAR(attribute_num_value), attribute_str_value) attribute_value "
                    +" FROM base_query <WHERE_CLAUSE> <ORDER_BY_CLAUSE> )"
                    +" Select * from final_query where rownum <= ? ";
                
                baseQuery = StringUtils.getReplacedString(baseQuery, "<BASE_SELECT_CLAUSE>"
                   ,"SELECT NVL2(item.attribute_subname, item.attribute_name || '\"' || item.attribute_subname, "
                   +"CONCAT(item.attribute_name,'\"')) full_name, item.attribute_num_value attribute_num_value,"
                   +" item.attribute_str_value attribute_str_value, support ");
                
                break;
            default:
                // Unknown result types fail here, before any connection is opened.
                throw new Exception("Invalid query result type request for itemsets.");
            }
            
            /** 
             * Start adding additional clauses and filters here.
             */
            
            //WHERE CONDITION
            String whereClause = "";
            // Matching runs on full_name with each quote replaced by a dot, so the filter sees
            // name.subname; e.g. 'CART"milk' is tested as 'CART.milk'. The value is wrapped in %
            // below, so any substring matches.
            if ((filter.getNameFilter() != null) && (filter.getNameFilter().length() > 0))
            {
                whereClause += " WHERE REPLACE(full_name,'\"','.') like (?)";
                hasFilterByName = true;
            }
            baseQuery=StringUtils.getReplacedString(baseQuery, "<WHERE_CLAUSE>",whereClause);
            
            //begin order by
            StringBuffer sortClause = new StringBuffer();

            // Builds a comma-separated list of double-quoted column names. Quoted identifiers are
            // case-sensitive in Oracle, so attribute names must match the upper-case column names
            // of the query, such as SUPPORT.
            if ((sortSpec != null) && (sortSpec.size() > 0))
            {
                sortClause.append("order by ");
                for (Iterator it = sortSpec.iterator(); it.hasNext(); )
                {
                    SortSpec sortItem = (SortSpec)it.next();
                    
                    if (sortItem.isUseIt())
                    {
                         sortClause.append("\"" +  sortItem.getAttributeName() + "\" ");
                         
                         // Oracle already sorts NULLs last in ascending order, and NULLS LAST on
                         // descending keeps them at the end in both directions.
                         if (sortItem.isAscending())
                            sortClause.append("ASC ");
                        else
                            sortClause.append("DESC NULLS LAST ");
                        
                        // A comma is added whenever any entry follows, even one that will be
                        // skipped, so a trailing comma can remain. E.g. [SUPPORT used descending,
                        // FULL_NAME unused] gives 'order by "SUPPORT" DESC NULLS LAST ,' before
                        // the check below trims the comma.
                        if (it.hasNext())
                             sortClause.append(",");
                    }
                }
                
                if (sortClause.substring(sortClause.length()-1, sortClause.length()).equalsIgnoreCase(","))
                            sortClause.setLength(sortClause.length()-1); // resize the sort clause
                
                // No entry was used, so no ORDER BY is added.
                if (sortClause.toString().equals("order by "))
                    sortClause.setLength(0);
                
            }
            // Ending order by

            
            // HANDLING THE ORDER BY CLAUSE
            
            baseQuery = StringUtils.getReplacedString(baseQuery, "<ORDER_BY_CLAUSE>",sortClause.toString());
            
            // The connection comes from the given ConnectionManager, not from the IDE context used
            // by the global metric queries.
            helper.conn = connectionManager.getConnection();
            helper.pstmt = helper.conn.prepareStatement(baseQuery);
            // Binds follow the ? positions in the text: model name, topn, maximum itemset length,
            // then the optional partition, the optional LIKE pattern, and the row limit last.
            helper.pstmt.setString(1, Model.getCombinedUserNameModelName(userName, modelName, false));
            
            // When a limit is not in use, SQL NULL is bound typed as INTEGER so the function's own
            // default applies; the number of items goes to the maximum itemset length argument.
            if (filter.isUseTopN())
                helper.pstmt.setInt(2, filter.getTopNBySupport());
            else
                helper.pstmt.setNull(2, Types.INTEGER);
            
            if (filter.isUseNumberOfItems())
                 helper.pstmt.setInt(3, filter.getNumberOfItems());
            else
                helper.pstmt.setNull(3, Types.INTEGER);
 
            // Trace with a partition and a name filter: 4 is the partition, 5 is '%filter%' and 6
            // is the fetch size. Each argument the call omits moves the later binds down one
            // index.
            if (hasFilterByName)
            {
                if(partitionId!=null&& (!"".equals(partitionId)))
                {
                    helper.pstmt.setString(4, partitionId);
                    helper.pstmt.setString(5, "%" + filter.getNameFilter() + "%");
                    helper.pstmt.setInt(6, filter.getFetchSize());
                }
                else
                {
                    helper.pstmt.setString(4, "%" + filter.getNameFilter() + "%");
                    helper.pstmt.setInt(5, filter.getFetchSize());
                }
            }
            else
            {
                 if(partitionId!=null&& (!"".equals(partitionId)))
                 {
                    helper.pstmt.setString(4, partitionId);
                    helper.pstmt.setInt(5, filter.getFetchSize());
                 }
                 else
                    helper.pstmt.setInt(4, filter.getFetchSize());
            }

            // Only the driver's row prefetch size; the number of rows returned is set by the
            // ROWNUM bind.
            helper.pstmt.setFetchSize(1000);
            helper.pstmt.execute();
            helper.rs = helper.pstmt.getResultSet();
            
            //Used to populate a new item.
            String attrName = "";
            String attrSubname = "";
            Double support = null;
            String attrValue = "";
            Double attrNumValue = null;
             String discoveredAttrName="";
             String discoveredAttrSubName="";
            // Reading mirrors the query switch, since the same result type decides which columns
            // the result set has.
            switch(filter.getResultType())
            {
            case 1: //retrieving an ITEM name only
            case 2: //retrieving an ITEM name and subname pair.
                while (helper.rs.next())
                {
                    discoveredAttrName  = helper.rs.getString("ATTRIBUTE_NAME");
                    discoveredAttrSubName   = helper.rs.getString("ATTRIBUTE_SUBNAME");
                    // Types 1 and 2 carry no value or support, so those Item and FilterItemSet
                    // fields are null.
                    Item item = new Item(discoveredAttrName, discoveredAttrSubName,null,null);
                 
                    
                    // Each FilterItemSet gets the filter's number of items, even when
                    // isUseNumberOfItems was false.
                    ret.add(new FilterItemSet(null, item, null, filter.getNumberOfItems()));
                }
                break;
            case 3: //retrieving an ITEM, value and support
                
                while (helper.rs.next())
                {
                    discoveredAttrName  = helper.rs.getString("ATTRIBUTE_NAME");
                    discoveredAttrSubName   = helper.rs.getString("ATTRIBUTE_SUBNAME");
                    // getDouble turns a NULL support into 0.0.
                    support    = helper.rs.getDouble("SUPPORT");
                    // The string value comes from ATTRIBUTE_STR_VALUE, not the combined
                    // ATTRIBUTE_VALUE column, so a numeric item keeps its number and its null
                    // string apart.
                    attrValue  = helper.rs.getString("ATTRIBUTE_STR_VALUE");
                    
                    // getObject is checked first because getDouble would report a NULL numeric
                    // value as 0.0, which could not be told from a real zero.
                    if (helper.rs.getObject("ATTRIBUTE_NUM_VALUE") !=null)
                        attrNumValue  = helper.rs.getDouble("ATTRIBUTE_NUM_VALUE");
                    else
                        attrNumValue = null;
                    Item item = new Item(discoveredAttrName, discoveredAttrSubName, attrNumValue, attrValue);
                    
                    ret.add(new FilterItemSet(null, item, support, filter.getNumberOfItems()));
                }
                break;
            default:
                throw new Exception("Invalid query result type request for itemsets.");
            }
            

        }
        catch (Exception ex)
        {
            throw ex;
        }
        finally
        {
            helper.close();
        }

        return ret;
    }
        
    /**
     * Get the data about frequent item sets from an Association Model
     * @param connectionManager
     * @param userName
     * @param modelName
     * @param filter
     * @return vector of item set
     * @throws SQLException
     */
    public Vector<ItemSet> getItemSets(ConnectionManager connectionManager, String userName, String modelName,
                                                ItemSetsFilterSetting filter, String partitionId)
                                              throws SQLException
    {
        assert (modelName != null) : "Model name can not be null";
        assert (userName != null) : "User name can not be null";
        assert (filter != null) : "Filter setting can not be null";

        Vector<ItemSet> ret = new Vector<ItemSet>();
        String query = "";
        
        // In either query text the placeholders run: model name, topn, maximum itemset length,
        // optional partition, ROWNUM limit, then the minimum support from
        // <SUPPORT_WHERE_CONSTRAINT> when the filter is on; the binds below follow this order.
        SQLHelper helper = new SQLHelper();
        try
        {
            //main query
            if(partitionId!=null&& (!"".equals(partitionId)))
                 query = "SELECT ITEMSET_ID, ITEMS, SUPPORT, NUMBER_OF_ITEMS" +
                         " FROM TABLE(DBMS_DATA_MINING.GET_FREQUENT_ITEMSETS(?,?,?,?)) "+
                         "WHERE ROWNUM <= ? <SUPPORT_WHERE_CONSTRAINT> <ORDER_BY_CLAUSE> ";
            else
                query = "SELECT ITEMSET_ID, ITEMS, SUPPORT, NUMBER_OF_ITEMS" +
                       " FROM TABLE(DBMS_DATA_MINING.GET_FREQUENT_ITEMSETS(?,?,?)) "+
                       "WHERE ROWNUM <= ? <SUPPORT_WHERE_CONSTRAINT> <ORDER_BY_CLAUSE> ";
            
            //filter clause
            if (filter.isUseFilterSpecification())
                query = StringUtils.getReplacedString(query, "<SUPPORT_WHERE_CONSTRAINT>", "AND SUPPORT >= ?  ");
            else
                query = StringUtils.getReplacedString(query, "<SUPPORT_WHERE_CONSTRAINT>", "");
            
            // The sort string is inserted verbatim after ORDER BY; null or blank leaves the query
            // unsorted.
            String sortString = filter.getSortString();
            
            if(sortString != null)
            {
                if(sortString.trim().length()!=0)
                    query = StringUtils.getReplacedString(query, "<ORDER_BY_CLAUSE>","ORDER BY "+sortString);
                else
                    query = StringUtils.getReplacedString(query, "<ORDER_BY_CLAUSE>","");
            }
            else{
                query = StringUtils.getReplacedString(query, "<ORDER_BY_CLAUSE>","");
            }
            
            helper.conn = connectionManager.getConnection();
            helper.pstmt = helper.conn.prepareStatement(query);
            helper.pstmt.setString(1, Model.getCombinedUserNameModelName(userName, modelName, false));
            
            // topn is passed only when support is the first sort column, since
            // GET_FREQUENT_ITEMSETS ranks its topn itemsets by support; otherwise NULL is bound
            // and only the ROWNUM limit caps the rows.
            if(filter.isFirstSortColumnSupport())
                helper.pstmt.setInt(2, filter.getFetchSize());
            else
                helper.pstmt.setNull(2, Types.INTEGER);
            
            
            // With the filter on, the support placeholder follows the ROWNUM bind: parameter 6
            // with a partition (4 partition, 5 limit), 5 without (4 limit). With it off, no
            // support placeholder exists and only the length is bound as NULL.
            if (filter.isUseFilterSpecification())
            {
                helper.pstmt.setInt(3, filter.getMaxItemSetLength());
                if(partitionId!=null&& (!"".equals(partitionId)))
                    helper.pstmt.setDouble(6, filter.getMinSupport());
                else
                    helper.pstmt.setDouble(5, filter.getMinSupport());
            }
            else
                helper.pstmt.setNull(3, Types.INTEGER);
           
            if(partitionId!=null&& (!"".equals(partitionId)))
            {
                helper.pstmt.setString(4, partitionId);
                helper.pstmt.setInt(5, filter.getFetchSize());
            }
            else
                helper.pstmt.setInt(4, filter.getFetchSize());
                

            // Prefetch size only; the row count is bounded by the ROWNUM bind.
            helper.pstmt.setFetchSize(1000); 
            helper.pstmt.execute();
            helper.rs = helper.pstmt.getResultSet();

            while (helper.rs.next())
            {
                // getInt and getDouble map NULL columns to 0.
                Integer itemSetId = helper.rs.getInt("ITEMSET_ID");
                Integer numberOfItems = helper.rs.getInt("NUMBER_OF_ITEMS");
                Double support = helper.rs.getDouble("SUPPORT");
                // ITEMS is an Oracle object collection, so it is read through the OracleResultSet
                // getORAData call with the generated DmItems factory.
                DmItems items = (DmItems)(((OracleResultSet)helper.rs).getORAData("ITEMS", 
                                                                                  DmItems.getORADataFactory()));
                
                Vector<Item> vecItems = new Vector<Item>();
                // Each collection element becomes an Item in collection order; an empty collection
                // yields an ItemSet with no items.
                for (int i=0; i<items.length(); i++)
                {
                    DmItem   dmItem  = items.getElement(i);
                    vecItems.add(new Item(dmItem));
                }
                
                ret.add(new ItemSet(itemSetId, vecItems, support, numberOfItems));
            }
        }
        catch (SQLException sqlex)
        {
            throw sqlex;
        }        
        finally
        {
            helper.close();
        }

        return ret;
    }
    
    /**
     * Get the data about association rules from an Association Model
     * @param connectionManager
     * @param userName
     * @param modelName
     * @param filter
     *
     *
     * @exception SQLException
     */
    public Vector<RuleRowData> getRules(ConnectionManager connectionManager, String userName, String modelName, 
                                                 ARRulesFilterSetting filter, String partitionId)
        throws SQLException
    {
        assert (modelName != null) : "Model name can not be null";
        assert (userName != null) : "User name can not be null";
        assert (filter != null) : "Requires a filter setting to query for AR rules";

        //main select clause
        String selectClause =       "SELECT t.rule_id rule_id,\n" +
                                     "  t.rule_support rule_support,\n" +
                                     "  t.rule_confidence rule_confidence,\n" +
                                     "  t.rule_lift rule_lift,\n" +
                                     "  t.antecedent antecedent,\n" +
                                     "  t.consequent consequent,\n" +
                                     "  t.number_of_items number_of_items,\n" +
                                     "  t.antecedent_support antecedent_support,\n" +
                                     "  t.consequent_support consequent_support\n" +
                                     "FROM TABLE(dbms_data_mining.get_association_rules(?, " + 
                                     " ?,"+ 
                                     "   NULL,"+
                                     "  ?,"+
                                     "  ?,"+
                                     "?,"+
                                     
                                     " ?,"+
                                     " ?,";//contains sorting information
        
        // The select clause binds positionally to get_association_rules: 1 model name, 2 topn, a
        // literal NULL rule id, 3 minimum confidence, 4 minimum support, 5 maximum rule length, 6
        // minimum rule length, 7 sort order.
        String query = "";
        
        // The filter decides the tail: three placeholders for antecedent items, consequent items
        // and minimum lift, or NULL, NULL and a single placeholder for minimum lift.
        if (filter.isUseFilterSpecification())
            query = selectClause +
                    "?, ?, ?" + 
                     ")) t ";
        else
            query = selectClause +
                    " NULL, NULL, ?" + 
                     ")) t ";

        // Same select text; only the tail built below differs, adding a partition placeholder at
        // the end.
        String selectClauseForPartition =       "SELECT t.rule_id rule_id,\n" +
                                                 "  t.rule_support rule_support,\n" +
                                                 "  t.rule_confidence rule_confidence,\n" +
                                                 "  t.rule_lift rule_lift,\n" +
                                                 "  t.antecedent antecedent,\n" +
                                                 "  t.consequent consequent,\n" +
                                                 "  t.number_of_items number_of_items,\n" +
                                                 "  t.antecedent_support antecedent_support,\n" +
                                                 "  t.consequent_support consequent_support\n" +
                                                 "FROM TABLE(dbms_data_mining.get_association_rules(?, " + 
                                                 " ?,"+ 
                                                 "   NULL,"+
                                                 "  ?,"+
                                                 "  ?,"+
                                                 "?,"+
                                                 
                                                 " ?,"+
                                                 " ?,";//contains sorting information
        
        String queryForPartition = "";
        
        // The partition placeholder lands at parameter 11 with the filter and 9 without it.
        if (filter.isUseFilterSpecification())
            queryForPartition = selectClauseForPartition +
                                "?, ?, ?, ?" + 
                                 ")) t ";
        else
            queryForPartition = selectClauseForPartition +
                                " NULL, NULL, ?, ?" + 
                                 ")) t ";
        
        // A null or empty partition id keeps the form without the trailing partition argument.
        String finalQuery = query;
        if(partitionId!=null&& (!"".equals(partitionId)))
         finalQuery=queryForPartition;

        SQLHelper helper = new SQLHelper();
        Vector ret = new Vector();
        try
        {
            helper.conn = connectionManager.getConnection();
            helper.pstmt = helper.conn.prepareStatement(finalQuery);
            helper.pstmt.setString(1, Model.getCombinedUserNameModelName(userName, modelName, false));
           
            // topn is always the fetch size, so the function itself caps the number of rules; this
            // query has no ROWNUM limit.
            helper.pstmt.setInt(2, filter.getFetchSize());
           
           
            // With the filter off the four thresholds are bound as SQL NULL so they do not
            // restrict the rules.
            if (filter.isUseFilterSpecification())
            {
                helper.pstmt.setDouble(3, filter.getMinConfidence());
                helper.pstmt.setDouble(4, filter.getMinSupport());
                helper.pstmt.setInt(5, filter.getMaxRuleLength());
                helper.pstmt.setInt(6, filter.getMinRuleLength());
            }   
            else
            {
                helper.pstmt.setNull(3, Types.DOUBLE);
                helper.pstmt.setNull(4, Types.DOUBLE);
                helper.pstmt.setNull(5, Types.INTEGER);
                helper.pstmt.setNull(6, Types.INTEGER);
            }

            ((OraclePreparedStatement)helper.pstmt).setORAData(7, filter.getSortCollection());
            
            // Parameter 7 above takes the sort list as an Oracle collection, which needs the
            // Oracle-specific setter. In the filtered form condition items fill the antecedent
            // slot (8), association items the consequent slot (9), and 10 is the minimum lift.
            if (filter.isUseFilterSpecification())
            {
                DmItems conditionItems =  filter.getConditionItemFilters();
                ((OraclePreparedStatement)helper.pstmt).setORAData(8, conditionItems);
                
                DmItems associationItems = filter.getAssociationItemFilters();
                ((OraclePreparedStatement)helper.pstmt).setORAData(9, associationItems);
                helper.pstmt.setDouble(10, filter.getMinLift());
                if(partitionId!=null && (!"".equals(partitionId)))
                    helper.pstmt.setString(11, partitionId);
            }
            else
            {
                // In the unfiltered form the only placeholder left before the partition is the
                // minimum lift, so parameter 8 is a NULL lift and the partition becomes 9.
                helper.pstmt.setNull(8, Types.DOUBLE);
                if(partitionId!=null && (!"".equals(partitionId)))
                    helper.pstmt.setString(9, partitionId);
            }

            helper.pstmt.setFetchSize(1000);
            helper.pstmt.execute();
            RuleRowData next = null;
            helper.rs = helper.pstmt.getResultSet();
           
            while (helper.rs.next())
            {
                // Each row becomes one RuleRowData keyed by rule id; NULL numeric columns come
                // back as 0 from getInt and getDouble.
                Integer ruleId = helper.rs.getInt("RULE_ID");
                next = new RuleRowData(ruleId);
                
                next.setRule_support(helper.rs.getDouble("RULE_SUPPORT"));
                next.setRule_lift(helper.rs.getDouble("RULE_LIFT"));
                next.setRule_confidence(helper.rs.getDouble("RULE_CONFIDENCE"));
                next.setNumber_of_items(helper.rs.getInt("NUMBER_OF_ITEMS"));
                next.setConsequent_support(helper.rs.getDouble("CONSEQUENT_SUPPORT"));
                next.setAntecedent_support(helper.rs.getDouble("ANTECEDENT_SUPPORT"));
                // CONSEQUENT and ANTECEDENT are predicate collections read with the generated
                // DmPredicates factory, and each element becomes a PredicateRowData in collection
                // order.
                DmPredicates items = (DmPredicates)(((OracleResultSet)helper.rs).getORAData(ODM_DM_RULE.CONSEQUENT, 
                                                                                            DmPredicates.getORADataFactory()));
                
                Vector<PredicateRowData> vecPredicates = new Vector<PredicateRowData>();
                
                for (int i=0; i<items.length(); i++)
                {
                    DmPredicate current =  items.getElement(i);
                    PredicateRowData predicateRow = new PredicateRowData(current);
                    vecPredicates.add(predicateRow);
                }
                next.setConsequent(vecPredicates);
                
                items = (DmPredicates)(((OracleResultSet)helper.rs).getORAData(ODM_DM_RULE.ANTECDENT, 
                                                                               DmPredicates.getORADataFactory()));
                
                 vecPredicates = new Vector<PredicateRowData>();
                
                for (int i=0; i<items.length(); i++)
                {
                    DmPredicate current = items.getElement(i);
                    PredicateRowData predicateRow = new PredicateRowData(current);
                    vecPredicates.add(predicateRow);
                }
                next.setAntecedent(vecPredicates);
                
                ret.add(next);
            }

        }
        catch (SQLException sqlex)
        {
            throw sqlex;
        }        
        finally
        {
            helper.close();
        }

        // Rules stay in the order the function returns them, which follows the sort collection
        // bound as parameter 7.
        return ret;
    }
}
