/*
 * Builds Oracle SQL and PL/SQL text as strings for data-mining workflow steps: SELECT queries,
 * CREATE TABLE/VIEW and INSERT statements, and the block fragments that call the ODMR_UTIL package
 * for explore statistics, sampling and histograms. Most methods are static and only assemble text.
 * Several return a map keyed by the public fragment-name constants, and the caller picks fragments
 * from it by key. PL/SQL templates carry angle-bracket placeholders that are filled with
 * StringUtils.getReplacedString, and some placeholders are left in the text for the caller to
 * fill. The target database version, read from the IDE context or its connection folder, decides
 * whether SELECT hints gain the inline keyword. An instance can hold open JDBC handles, which
 * close releases together.
 */
package oracle.dmt.dataminer.utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.DataProfileNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.DataProfileNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.MapTargetSourceType;
import oracle.dmt.dataminer.workflow.xmlschema.SampleSettings;
import oracle.ide.Context;
import oracle.javatools.util.Version;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;

public class SQLHelper 
{
  /**
   * Shared by every method here; failures when closing handles or reading connection flags are
   * logged at FINEST only and never reach the caller.
   */
  static final private Logger theLogger = Logger.getLogger( SQLHelper.class.getName() );
  
  /**
   * Four-space prefix put before each column, constraint and storage clause in the generated DDL,
   * so the text reads as an indented block.
   */
  private static final String INDENTATION = "    ";
  
  /**
   * Keys for the fragment maps returned by the build methods; each builder fills its own subset,
   * e.g. buildCreateTableSQL fills only CREATE_STATEMENT and CREATE_INDEX.
   */
  public static final String CREATE_STATEMENT = "CREATE_STATEMENT";
  public static final String CREATE_INDEX = "CREATE_INDEX";
  public static final String INSERT_STATEMENT = "INSERT_STATEMENT";
  public static final String PURGE_TABLE = "PURGE_TABLE";
  public static final String CREATE_SERVER_CALL = "CREATE_SERVER_CALL";
  public static final String CREATE_TEMP_INPUT_VIEW = "CREATE_TEMP_INPUT_VIEW";
  public static final String HISTOGRAM_API = "HISTOGRAM_API";
  public static final String HISTOGRAM_SAMPLE = "HISTOGRAM_SAMPLE";
  public static final String TEMP_INPUT_VIEW_NAME = "TEMP_INPUT_VIEW_NAME";
  public static final String TEMP_SAMPLED_HISTOGRAM_TABLE_NAME = "TEMP_SAMPLED_HISTOGRAM_TABLE_NAME";
  public static final String TEMP_SAMPLED_TABLE_NAME = "TEMP_SAMPLED_TABLE_NAME";
  public static final String DROP_EXPLORE_NODE_TABLE_NAME = "DROP_EXPLORE_NODE_TABLE_NAME";
  public static final String CREATE_SAMPLE_DATA = "CREATE_SAMPLE_DATA";
  
  
  /**
   * Open JDBC handles a caller may keep on an instance; close releases each non-null one and
   * clears the field only when its close succeeds.
   */
  public Connection conn;
  public PreparedStatement pstmt;
  public OraclePreparedStatement opstmt;
  public OracleCallableStatement cstmt;
  public Statement stmt;
  public ResultSet rs;
  public OracleResultSet ors;
  public String message;
  public boolean success;
  public static final String COMMA = ",";
  public static final String DOT = ".";
  public String owner;

  /**
   * One static, empty builder put into fragment maps wherever a fragment is not needed; the same
   * instance lands in many maps, so it must be treated as read-only or text appended to it would
   * appear in every map and every later call.
   */
  public final static StringBuilder _empty = new StringBuilder("");

  
/*--------------------------------------------------------------------------
                                DML Templates
-----------------------------------------------------------------------------*/
  
  private static String _sqlCalcHistograms = 
    "  ODMR_UTIL.CLIENT_CALCULATE_HISTOGRAMS (\n" +
    "     <p_input_table>,\n" +
    "      '<stats_table_name>',\n" +
    "     <p_num_bins>,\n" +
    "     <p_cat_bins>,\n" +
    "     <p_date_bins>,\n" +
    "     <p_grouping_column>,\n" +
    "     <p_grouping_column_type>,\n" +
    "     v_attributes,\n" +
    "     v_attrDataTypes,\n" +
    "     <p_nulls_label>,\n" +
    "     <p_other_label>,\n" +
    "     <p_sampled_mode>,\n" +
    "     <p_parallel_query_hint>,\n" +
    "     <p_parallel_insert_hint>,\n" +
    "     <p_parallel_table_hint>,\n" +
    "     <p_in_memory_on>,\n" +
    "     <p_compression>,\n" +
    "     <p_priority>);\n";

  /**
   * The histogram step reuses the explore sample instead of drawing a second one;
   * buildStatsTableSQL2 chooses this only when row-count sampling asks for at most 2000 rows.
   */
  private static String _sqlNonSampleData = 
    "  v_histogram_sampled_data := v_explore_sampled_data;\n";
  
  /**
   * Sampling call template; buildStatsTableSQL2 replaces each placeholder with 0/1 flags, the row
   * count or percent, the seed, quoted hint strings and the in-memory, compression and priority
   * options. Its result variable, v_explore_sampled_data, is the input view of the sampled
   * statistics call below.
   */
  private static String _sqlSampleData = 
    "  v_explore_sampled_data := ODMR_UTIL.CREATE_SAMPLE_DATA (\n" + 
    "     v_data_view_name,\n" + 
    "     <p_useNumberOfRows>,\n" + 
    "     <p_numberOfRows>,\n" + 
    "     <p_usePercentOfTotal>,\n" + 
    "     <p_percentOfTotal>,\n" + 
    "     <p_useRandom>,\n" + 
    "     <p_seed>,\n" + 
    "     <p_useStratified>,\n" + 
    "     <p_useTopN>,\n" +
    "     <p_parallel_query_hint>,\n" +
    "     <p_parallel_insert_hint>,\n" +
    "     <p_parallel_table_hint>,\n" +
    "     <p_in_memory_on>,\n"+
    "     <p_compression>,\n"+
    "     <p_priority>);\n";

  /**
   * Draws a separate histogram sample from the full input view; used whenever the reuse shortcut
   * above does not apply, including when sampling is off.
   */
  private static String _sqlSampleHistograms = 
    "  v_histogram_sampled_data := ODMR_UTIL.CREATE_HISTOGRAM_SAMPLE_DATA(v_data_view_name);\n";
  
  /**
   * Statistics call over the whole input view, chosen when sampling is off. buildStatsTableSQL2
   * fills only the table name, in-memory, compression and priority placeholders; the per-statistic
   * flags and the three parallel hint placeholders stay in the text and match the public constants
   * declared below.
   */
  private static String _odmrEngineCall_all_data = 
    "\n" +
    "  ODMR_UTIL.CREATE_EXPLORE_NODE_STATISTICS(\n" +
    "    p_input_view              => v_data_view_name,\n" + 
    "    p_statistics_table_name   => '<stats_table_name>',\n" +
    "    p_attributes              => v_attributes,\n" +
    "    p_attrDataTypes           => v_attrDataTypes,\n" +
    "    p_calc_percent_distinct   => <PERCENT_DISTINCT>,\n" +
    "    p_calc_percent_null       => <PERCENT_NULL>,\n" +
    "    p_calc_max                => <MAX_VALUE>,\n" +
    "    p_calc_min                => <MIN_VALUE>,\n" +
    "    p_calc_avg                => <AVG_VALUE>,\n" +
    "    p_calc_stddev             => <STDDEV_VALUE>,\n" +
    "    p_calc_variance           => <VAR_VALUE>, \n" +
    "    p_calc_kurtosis           => <KURT_VALUE>,\n" +
    "    p_calc_median             => <MEDIAN_VALUE>, \n" + 
    "    p_calc_skewness           => <SKEW_VALUE>,\n" +
    "    p_calc_mode               => <MODE_VALUE>, \n" + 
    "    p_calc_mode_sampled       => <MODE_SAMPLED>, \n" +
    "    p_calc_mode_all           => <MODE_ALL>,\n" +
    "    p_parallel_query_hint     => <p_parallel_query_hint>,\n" +
    "    p_parallel_insert_hint    => <p_parallel_insert_hint>,\n" +
    "    p_parallel_table_hint     => <p_parallel_table_hint>,\n" +
    "    p_in_memory               => <p_in_memory_on>,\n" +
    "    p_compression             => <p_compression>,\n" +
    "    p_priority                => <p_priority>);\n";
  
  /**
   * Same call as the full-data template, differing only in reading v_explore_sampled_data, the
   * view produced by the sampling call.
   */
  private static String _odmrEngineCall_sampled_data = 
    "\n" +
    "  ODMR_UTIL.CREATE_EXPLORE_NODE_STATISTICS(\n" + 
    "    p_input_view              => v_explore_sampled_data,\n" + 
    "    p_statistics_table_name   => '<stats_table_name>',\n" + 
    "    p_attributes              => v_attributes,\n" + 
    "    p_attrDataTypes           => v_attrDataTypes,\n" + 
    "    p_calc_percent_distinct   => <PERCENT_DISTINCT>,\n" + 
    "    p_calc_percent_null       => <PERCENT_NULL>,\n" + 
    "    p_calc_max                => <MAX_VALUE>,\n" + 
    "    p_calc_min                => <MIN_VALUE>,\n" + 
    "    p_calc_avg                => <AVG_VALUE>,\n" + 
    "    p_calc_stddev             => <STDDEV_VALUE>,\n" + 
    "    p_calc_variance           => <VAR_VALUE>, \n" + 
    "    p_calc_kurtosis           => <KURT_VALUE>,\n" + 
    "    p_calc_median             => <MEDIAN_VALUE>, \n" + 
    "    p_calc_skewness           => <SKEW_VALUE>,\n" + 
    "    p_calc_mode               => <MODE_VALUE>, \n" + 
    "    p_calc_mode_sampled       => <MODE_SAMPLED>, \n" + 
    "    p_calc_mode_all           => <MODE_ALL>,\n" + 
    "    p_parallel_query_hint     => <p_parallel_query_hint>,\n" +
    "    p_parallel_insert_hint    => <p_parallel_insert_hint>,\n" +
    "    p_parallel_table_hint     => <p_parallel_table_hint>,\n" + 
    "    p_in_memory               => <p_in_memory_on>,\n" +
    "    p_compression             => <p_compression>,\n" + 
    "    p_priority                => <p_priority>);\n";

  /**
   * Builds the attribute list the server calls read: at each position j the alias wins when set,
   * otherwise the column name. It relies on v_columns and v_aliases having equal length, which the
   * setup in buildStatsTableSQL2 keeps by extending both once per attribute.
   */
  private static String _columns_LOOP =
    "  FOR j IN 1..v_columns.COUNT LOOP\n" +
    "    v_attributes.EXTEND(1);\n" +
    "    IF ( v_aliases(j) IS NOT NULL ) THEN\n" + 
    "      v_attributes(v_attributes.COUNT) := v_aliases(j);\n" +
    "    ELSE \n" +
    "      v_attributes(v_attributes.COUNT) := v_columns(j);\n" +
    "    END IF;\n" +
    "  END LOOP;\n\n";
  
  /**
   * Each of these four recordOutput calls registers one database object the node creates, with its
   * kind and label; the WORKFLOW_NODE placeholders are not replaced anywhere in this class.
   */
  private static String _dropHistDataViewSQL =
    "  recordOutput('<WORKFLOW_NODE_ID>', '<WORKFLOW_NODE_NAME>', '<WORKFLOW_NODE_TYPE>', NULL, NULL, NULL, v_data_view_name, 'VIEW', NULL, 'Input Data');";
  
  private static String _dropHistSampledTableSQL =
    "  recordOutput('<WORKFLOW_NODE_ID>', '<WORKFLOW_NODE_NAME>', '<WORKFLOW_NODE_TYPE>', NULL, NULL, NULL, v_histogram_sampled_data, 'TABLE', NULL, 'Sampled Histogram Data');";

  private static String _dropSampledTableSQL =
    "  recordOutput('<WORKFLOW_NODE_ID>', '<WORKFLOW_NODE_NAME>', '<WORKFLOW_NODE_TYPE>', NULL, NULL, NULL, v_explore_sampled_data, 'TABLE', NULL, 'Sampled Data');";
  
  /**
   * Unlike the other three, this one names the statistics table through the stats_table_name
   * placeholder, replaced with the build table name, instead of through a PL/SQL variable.
   */
  private static String _dropExploreTableSQL =
    "  recordOutput('<WORKFLOW_NODE_ID>', '<WORKFLOW_NODE_NAME>', '<WORKFLOW_NODE_TYPE>', NULL, NULL, NULL, '<stats_table_name>', 'TABLE', NULL, 'Output Data');";

  /**
   * Placeholder left inside the CREATE_TEMP_INPUT_VIEW fragment; whatever replaces it must define
   * INPUT_DATA_VIEW as a WITH entry, since the generated view selects from that name.
   */
  public static final String INPUT_SQL = "<INPUT_SQL>";
  /**
   * Filled with the build table name for the PURGE_TABLE fragment; PURGE drops the table without
   * keeping it in the recycle bin.
   */
  private static String _purgeStatsTableSQL = "DROP TABLE <stats_table_name> PURGE";
  
  
  /**
   * Placeholder tokens that buildStatsTableSQL2 leaves unreplaced in the statistics call, exposed
   * so callers can substitute each flag.
   */
  public static final String PERCENT_DISTINCT = "<PERCENT_DISTINCT>";
  public static final String PERCENT_NULL = "<PERCENT_NULL>";
  public static final String MAX_VALUE = "<MAX_VALUE>";
  public static final String MIN_VALUE = "<MIN_VALUE>";
  public static final String AVG_VALUE = "<AVG_VALUE>";
  public static final String STDDEV_VALUE = "<STDDEV_VALUE>";
  public static final String VAR_VALUE = "<VAR_VALUE>";
  public static final String KURT_VALUE = "<KURT_VALUE>";
  public static final String MEDIAN_VALUE = "<MEDIAN_VALUE>";
  public static final String SKEW_VALUE = "<SKEW_VALUE>";
  public static final String MODE_VALUE = "<MODE_VALUE>";
  public static final String MODE_ALL = "<MODE_ALL>";
  public static final String MODE_SAMPLED = "<MODE_SAMPLED>";
  
  
  // Hint options
  public static final String p_parallel_query_hint = "<p_parallel_query_hint>";
  /**
   * Tokens for the parallel, in-memory, compression and priority arguments; some templates are
   * filled with these here, while others, such as the three hint slots of the statistics call, are
   * left holding the token.
   */
  public static final String p_parallel_insert_hint = "<p_parallel_insert_hint>";
  public static final String p_parallel_table_hint = "<p_parallel_table_hint>";
  public static final String p_in_memory_on = "<p_in_memory_on>";
  public static final String p_compression = "<p_compression>";
  public static final String p_priority = "<p_priority>";
  
  
  
/*--------------------------------------------------------------------------
                                 Joins
-----------------------------------------------------------------------------*/

  public static final String JOIN_LEFT_OUTER = " LEFT OUTER JOIN ";
  /**
   * Join keywords for formatJoinFromClause, padded with spaces on both sides so they can sit
   * directly between two table names.
   */
  public static final String JOIN_RIGHT_OUTER = " RIGHT OUTER JOIN ";
  public static final String JOIN = " JOIN ";

  
/*--------------------------------------------------------------------------
                             Constructors
-----------------------------------------------------------------------------*/
  
  public SQLHelper()
  {
  }
  
  
  /**
   * Releases handles in dependency order: result sets, then statements, then the connection last,
   * because closing the connection first would invalidate the others. Each close is tried on its
   * own, so one failure does not stop the rest; a handle whose close throws keeps its reference,
   * and calling close again retries only those handles.
   */
  public final void close()
  {
    if (null != rs)
    {
      try
      {
        rs.close();
        rs = null;
      }
      catch( SQLException e )
      {
        theLogger.log( Level.FINEST, e.getMessage(), e );
      }
    }
    
    if (null != ors)
    {
      try
      {
        ors.close();
        ors = null;
      }
      catch( SQLException e )
      {
        theLogger.log( Level.FINEST, e.getMessage(), e );
      }
    }
    
    if (null != stmt)
    {
      try
      {
        stmt.close();
        stmt = null;
      }
      catch( SQLException e )
      {
        theLogger.log( Level.FINEST, e.getMessage(), e );
      }
    }
    
    if (null != pstmt)
    {
      try
      {
        pstmt.close();
        pstmt = null;
      }
      catch( SQLException e )
      {
        theLogger.log( Level.FINEST, e.getMessage(), e );
      }
    }
    
    if (null != opstmt)
    {
      try
      {
        opstmt.close();
        opstmt = null;
      }
      catch( SQLException e )
      {
        theLogger.log( Level.FINEST, e.getMessage(), e );
      }
    }
    
    if (null != cstmt)
    {
      try
      {
        cstmt.close();
        cstmt = null;
      }
      catch( SQLException e )
      {
        theLogger.log( Level.FINEST, e.getMessage(), e );
      }
    }
    
    if (null != conn)
    {
      try
      {
        conn.close();
        conn = null;
      }
      catch( SQLException e )
      {
        theLogger.log( Level.FINEST, e.getMessage(), e );
      }
    } 
  }


  public static String buildSimpleQuery( Context context, String[] columns, String[] tables, String whereClause )
  {
    assert( columns != null && columns.length >= 0 ): "Columns array cannot be null";
    assert( tables != null && tables.length >= 0 ): "Tables array cannot be null";
    // A null clause means no WHERE line; an empty clause is rejected only when assertions are
    // enabled, and otherwise an empty string follows the where keyword.
    assert( whereClause == null || whereClause.length() > 0 ): "Where clause cannot be empty";
    
    StringBuffer sb = SQLHelper.formatSelectClause( context, columns );
    sb.append( SQLHelper.formatFromClause( tables ) );
    if ( whereClause != null )
    {
      sb.append( "\nwhere " + whereClause );
    }
    return sb.toString();
  }

  
  /**
   * Same assembly as buildSimpleQuery but with AS aliases from formatSelectClauseAlias, so aliases
   * needs an entry for every column.
   */
  public static String buildSimpleAliasQuery( Context context, String[] columns, String[] aliases, String[] tables, String whereClause )
  {
    assert( columns != null && columns.length >= 0 ): "Columns array cannot be null";
    assert( tables != null && tables.length >= 0 ): "Tables array cannot be null";
    assert( whereClause == null || whereClause.length() > 0 ): "Where clause cannot be empty";
    
    StringBuffer sb = SQLHelper.formatSelectClauseAlias( context, columns, aliases );
    sb.append( SQLHelper.formatFromClause( tables ) );
    if ( whereClause != null )
    {
      sb.append( "\nwhere " + whereClause );
    }
    return sb.toString();
  }

  
  /**
   * Builds a CREATE TABLE statement from column metadata and, when any column is marked for
   * indexing, a separate PL/SQL snippet that creates that index. Constraint and index names come
   * from DatabaseMetadataUtils helpers with the ODMR$ prefix and the context's connection folder.
   * Any exception replaces the CREATE text with a failure message, while CREATE_INDEX keeps
   * whatever had been built, so both keys are present either way.
   */
  public static Map<String, StringBuilder> buildCreateTableSQL( Context context, 
                                                                List<DatabaseMetadataUtils.ColumnInfo> attributes,
                                                                String buildTableName,
                                                                String sqlLogging,
                                                                String inMemoryClause,
                                                                String forensicData )
  {
    StringBuilder sc = new StringBuilder( "CREATE TABLE " + buildTableName + " (\n" );
    StringBuilder indexSQL = new StringBuilder();
    
    ConnectionFolder folder = ConnectionFolder.getConnectionFolder( context );

    try 
    {
      StringBuilder primaryKeyList = null;
      StringBuilder indexList = null;
      int index = 0;
      List<String> lobClauses = new ArrayList<String>();
      for (Iterator it = attributes.iterator(); it.hasNext(); )
      {
        DatabaseMetadataUtils.ColumnInfo info = (DatabaseMetadataUtils.ColumnInfo) it.next();
        
        // The alias, when present, becomes the column name in the new table.
        String columnName = (info.getColumnAlias() != null) ? info.getColumnAlias() : info.getColumnName();
        String quotedColumnName = "\"" + columnName + "\"";
        // Pads the name to a 30-character column so the types line up; e.g. "AGE" gets 27 spaces.
        // Names of 30 or more characters get none, since the loop does not run for a zero or
        // negative count.
        int spaceCount = 30 - columnName.length();
        StringBuilder columnNameBuffer = new StringBuilder();
        for (int i = 0; i < spaceCount; i++)
        {
          columnNameBuffer.append(" ");
        }
        String dataType = info.getDataType();
        // The separator goes before every column but the first, so the list never ends with a
        // comma.
        if (index > 0)
          sc.append(",\n");
        sc.append( INDENTATION + quotedColumnName + columnNameBuffer.toString() + info.getDataType() );
        // Only these four character types get a length suffix, e.g. VARCHAR2 with length 40
        // becomes VARCHAR2(40); other types are written bare. This match is case-sensitive, unlike
        // the LOB checks below.
        if ( (dataType.equals("VARCHAR2")) ||
             (dataType.equals("CHAR")) ||
             (dataType.equals("NVARCHAR2")) ||
             (dataType.equals("NCHAR")) )
          sc.append("(" + info.getDataLength() + ")");
        index++;
        // Primary-key columns are gathered into one comma-separated list so a single composite
        // constraint is emitted after the column loop.
        if ( "Yes".equals( info.getPrimaryKey() ) )
        {
          if ( null == primaryKeyList )
            primaryKeyList = new StringBuilder();
          if ( primaryKeyList.length() > 0 )
            primaryKeyList.append( "," );
          primaryKeyList.append( quotedColumnName );
        }
        // A column is indexed only when it is not a key: the primary-key flag must be exactly
        // "No", so a null flag also keeps the column out of the index list.
        if ( "Yes".equals( info.getIndex() ) && "No".equals( info.getPrimaryKey() ) )
        {
          if ( null == indexList )
            indexList = new StringBuilder();
          if ( indexList.length() > 0 )
            indexList.append( "," );
          indexList.append( quotedColumnName );
        }

        // CLOB, NCLOB and XMLTYPE columns get BASICFILE storage clauses; a column whose column
        // type is TABLE gets a nested-table clause with a freshly generated unique storage table
        // name. These clauses follow the closing parenthesis of the column list.
        if (0 == dataType.compareToIgnoreCase( "CLOB" ) ||
            0 == dataType.compareToIgnoreCase( "NCLOB" ))
        {
          lobClauses.add(String.format("LOB(%s) STORE AS BASICFILE", quotedColumnName));
        }
        else if (0 == dataType.compareToIgnoreCase( "XMLTYPE" ))
        {
          lobClauses.add(String.format( "XMLTYPE COLUMN %s STORE AS BASICFILE CLOB", quotedColumnName));
        }
        else if ((info.getColType() != null) && 
                 (0 == info.getColType().compareToIgnoreCase("TABLE")))
        {
          String nestedTableStorageTableName = DatabaseMetadataUtils.createUniqueTempTableName( "ODMR$", folder );
          lobClauses.add(String.format("NESTED TABLE %s STORE AS %s",
                                       quotedColumnName,
                                       nestedTableStorageTableName));
        }
      } // End of column loop
      // Emitted only if at least one column was flagged "Yes"; the constraint belongs inside the
      // column list, so it must precede the closing parenthesis appended next.
      if ( null != primaryKeyList && primaryKeyList.length() > 0 )
      {
        String primaryKeyName = DatabaseMetadataUtils.createUniquePKConstraintName( "ODMR$", folder );
        sc.append( ",\n" + INDENTATION + "CONSTRAINT " + primaryKeyName + " PRIMARY KEY (" + primaryKeyList + ")");
      }
      sc.append(")\n");

      int counter = 0;
      for (String lobClause : lobClauses)
      {
        // Storage clauses use the same separator rule as the columns, the first one without a
        // leading comma.
        if (counter++ > 0)
          sc.append(",\n");
        sc.append(INDENTATION + lobClause );
      }

      String tempSQLLogging = sqlLogging;
      
      // Drop the NOLOGGING clause and everything after it
      int noLogging = tempSQLLogging.indexOf("NOLOGGING");
      if (-1 != noLogging)
      {
        tempSQLLogging = tempSQLLogging.substring(0, noLogging);
      }
      // The truncated text serves both the table and the index; e.g. "PARALLEL 4 NOLOGGING"
      // becomes "PARALLEL 4 ".
      sc.append( INDENTATION + tempSQLLogging );
      sc.append( INDENTATION + forensicData );
      
      // The in-memory clause is appended unless it is exactly "No"; it is written as given, so it
      // must already be valid DDL text.
      if (!inMemoryClause.equals("No"))
        sc.append( INDENTATION + inMemoryClause );
      
      // The index statement is PL/SQL that assigns v_sql and calls execSQL, so it runs only inside
      // a block that declares both; the table name and logging text sit inside a single-quoted
      // literal and must not contain single quotes.
      if ( null != indexList && indexList.length() > 0 )
      {
        String indexName = DatabaseMetadataUtils.createUniqueConstraintNameUsinRandom( "ODMR$", folder );
        indexSQL.append( "v_sql := 'CREATE INDEX " );
        indexSQL.append( indexName );
        indexSQL.append( " ON " );
        indexSQL.append( buildTableName );
        indexSQL.append( " (" );
        indexSQL.append( indexList );
        indexSQL.append( ") " + tempSQLLogging + " ';" );
        indexSQL.append( "\n" );
        indexSQL.append( "  execSQL(v_sql);" );
      }
      
    } 
    catch (Exception e) 
    {
      // The failure text takes the place of the statement under the same key, with the exception
      // message filled into the format from UtilsLrb.
      sc = new StringBuilder( String.format( UtilsLrb.get( "FAILURE_CREATE_TABLE_SWL" ), e.getMessage()) ); 
    }
    
    Map<String, StringBuilder> resultMap = new HashMap<String, StringBuilder>();
    resultMap.put( CREATE_STATEMENT, sc );
    resultMap.put( CREATE_INDEX, indexSQL );
    return resultMap;
  }
  
  public static String alterTableInMemorySQL(Context context, String buildTableName, boolean inMemoryOn, String indent, String tempInMemoryOption)
  {
    if ((isDBVersion12102andUp(context)) && inMemoryOn)
    {
      StringBuilder retSQL = new StringBuilder("v_sql := 'ALTER TABLE " + buildTableName + " " + indent + " " + tempInMemoryOption + "';" );
      retSQL.append("\n");
      retSQL.append("  execSQL(v_sql);" );
      retSQL.append("\n");
      return retSQL.toString();
    }
    return "";
  }
  
  /**
   * Builds an INSERT ... SELECT that copies the listed columns into the table, with appendOrInsert
   * placed between INSERT and INTO. Columns use their source names, never the alias, in list
   * order.
   */
  public static String populateCreatedTableSQL(Context context, List<DatabaseMetadataUtils.ColumnInfo> attributes,
                                               String buildTableName,
                                               String selectSQL,
                                               AbstractNode workflowNode,
                                               String appendOrInsert,
                                               String hint)
  {
    int index = 0;
    StringBuilder sc = new StringBuilder("INSERT " + appendOrInsert + " INTO " + buildTableName + "\n");
    sc.append(INDENTATION + "SELECT " + ((SQLHelper.generateSQLInlineHint(context)) ? "/*+ inline " + hint + " */ " : "/*+ " + hint + " */ "));
    sc.append("\n");
    for (Iterator it = attributes.iterator(); it.hasNext(); )
    {
      DatabaseMetadataUtils.ColumnInfo info = (DatabaseMetadataUtils.ColumnInfo) it.next();
      String quotedColumnName = "\"" + info.getColumnName() + "\"";
      if (index > 0)
        sc.append(",\n");
      sc.append(INDENTATION + quotedColumnName);
      index++;
    } // End of column loop
    
    // A data profile node reads from the statistics table named in its node data and ignores
    // selectSQL; any other node selects from selectSQL wrapped as an inline view.
    if (workflowNode instanceof DataProfileNode)
    {
      DataProfileNode profileNode = (DataProfileNode) workflowNode;
      sc.append("\n" + INDENTATION + "FROM " + ((DataProfileNodeType) (Object) profileNode.getData()).getStatisticTable().getName());
    }
    else
    {
      sc.append("\n" + INDENTATION + "FROM (");
      sc.append(selectSQL);
      sc.append(")");
    }
    return sc.toString();
  }
  
  /**
   * Same SELECT shape as populateCreatedTableSQL but wrapped in CREATE VIEW; each column is
   * followed by its quoted alias, without AS, when one is set, so the view exposes the aliased
   * names. Example: column AGE with alias YEARS gives "AGE" "YEARS", each part double-quoted.
   */
  public static String buildCreateViewSQL(Context context, List<DatabaseMetadataUtils.ColumnInfo> attributes,
                                          String buildViewName,
                                          String selectSQL,
                                          String hint)
  {
    int index = 0;
    StringBuilder sc = new StringBuilder("CREATE VIEW " + buildViewName + " AS \n");
    sc.append(INDENTATION + "SELECT " + ((SQLHelper.generateSQLInlineHint(context)) ? "/*+ inline " + hint + " */ " : "/*+ " + hint + " */ "));
    sc.append("\n");
    for (Iterator it = attributes.iterator(); it.hasNext(); )
    {
      DatabaseMetadataUtils.ColumnInfo info = (DatabaseMetadataUtils.ColumnInfo) it.next();
      
      String quotedColumnName = "\"" + info.getColumnName() + "\"";
      String columnAlias = info.getColumnAlias();
      String quotedColumnAlias = (columnAlias != null) ? "\"" + columnAlias + "\"" : null;

      if (index > 0)
        sc.append(",\n");
      sc.append(INDENTATION + quotedColumnName);
      if (quotedColumnAlias != null)
        sc.append(" " + quotedColumnAlias);
      index++;
    } // End of column loop
    
    sc.append("\n" + INDENTATION + "FROM (");
    sc.append(selectSQL);
    sc.append(")");
    
    return sc.toString();
  }



  /**
   * Builds an INSERT into an existing target table, mapping columns by the order of mapConfigs:
   * the n-th key name is the n-th target and the n-th value name is the n-th source. Names already
   * in double quotes are kept; others are wrapped by StringUtils.addDoubleQuotes. PURGE_TABLE
   * holds a DELETE snippet only when overwriteOption is set, otherwise an empty builder, and for
   * an overwrite it must run before INSERT_STATEMENT.
   */
  public static Map<String, StringBuilder> buildUpdateTableSQL(List<MapTargetSourceType> mapConfigs, String tn, String alias, String srcTableName, String copyNodeOID, boolean overwriteOption, String appendOption, String hint)
  {
    String targetTableName = tn;
    StringBuilder retSQL  = new StringBuilder("INSERT " + appendOption + " INTO " + targetTableName + " (\n");
    StringBuilder targetPart = new StringBuilder();
    StringBuilder sourcePart = new StringBuilder();
    
    for(Iterator<MapTargetSourceType> it = mapConfigs.iterator(); it.hasNext();) 
    {
      MapTargetSourceType mapConfig = it.next();
      
      // Separators are added before each entry after the first, so neither list ends with a comma
      // and both stay aligned position by position.
      if (targetPart.length() > 0)
      {
        targetPart.append(",\n");
      }
      
      String targetName = mapConfig.getKey().getName();
      targetPart.append("              ");
      targetPart.append(StringUtils.isDoubleQuotedString(targetName) ? targetName : StringUtils.addDoubleQuotes(targetName));
      
      if (sourcePart.length() > 0)
      {
        sourcePart.append(",\n");
      }
      
      String sourceName = mapConfig.getValue().getName();
      sourcePart.append("              ");
      sourcePart.append(StringUtils.isDoubleQuotedString(sourceName) ? sourceName : StringUtils.addDoubleQuotes(sourceName));
    }

    // The source is a WITH query: alias is inserted verbatim after WITH and followed by a comma,
    // making it the first entry, then an entry named N$ plus copyNodeOID selects the mapped source
    // columns from the table named N$ plus srcTableName. For example, copyNodeOID 42 and
    // srcTableName 17 give entries built from N$42 and N$17.
    StringBuilder sourceBlockText = new StringBuilder("\n              WITH ");
    sourceBlockText.append(alias);
    sourceBlockText.append(",\n");

    String newTableQuoted = StringUtils.addDoubleQuotes("N$" + copyNodeOID);
    String sourceTableQuoted = StringUtils.addDoubleQuotes("N$" + srcTableName);
    sourceBlockText.append(newTableQuoted);
    sourceBlockText.append(" AS ( SELECT /*+ inline */ "); // hint
    sourceBlockText.append(sourcePart);
                                     
    sourceBlockText.append(" FROM " + sourceTableQuoted);
    sourceBlockText.append(")\n");
    sourceBlockText.append("SELECT * FROM " + newTableQuoted);
    sourceBlockText.append("\n");
    
    retSQL.append(targetPart);
    retSQL.append(")\n");
    retSQL.append("            SELECT ");    
    retSQL.append(hint);
    retSQL.append("\n");
    retSQL.append(sourcePart);
    
    retSQL.append("\n            FROM (");
    retSQL.append(sourceBlockText);
    retSQL.append(")\n");

    StringBuilder deleteStmtSQL = new StringBuilder();
    
    if (overwriteOption)
    {
      deleteStmtSQL.append("v_sql := 'DELETE FROM ");
      deleteStmtSQL.append(targetTableName);
      deleteStmtSQL.append("';");
      deleteStmtSQL.append("\n");
      deleteStmtSQL.append("  execSQL(v_sql);");
    }

    Map<String, StringBuilder> resultMap = new HashMap<String, StringBuilder>();
    resultMap.put(INSERT_STATEMENT, retSQL);
    resultMap.put(PURGE_TABLE, deleteStmtSQL);
    return resultMap;
  }



   
  public static StringBuffer formatSelectClauseAlias(Context context, String[] columns, String[] columnAlias) 
  {
    StringBuffer sb = new StringBuffer("select " + ((SQLHelper.generateSQLInlineHint(context)) ? "/*+ inline */ " : ""));
    for ( int i = 0; i < columns.length; i++ ) 
    {
      sb.append(columns[i]);
      if ( columnAlias[i] != null && columnAlias[i].trim().length() > 0) {
        sb.append(" AS ");
        sb.append(columnAlias[i]);
      }
      if ( i == columns.length - 1 )
        sb.append(" ");
      else 
      {
        sb.append(", ");
        sb.append("\n");
      }
    }
    return sb;
  }
  
  
  /**
   * Same joining rule without aliases; the inline hint appears only when generateSQLInlineHint
   * returns true.
   */
  public static StringBuffer formatSelectClause( Context context, String[] columns ) 
  {
    StringBuffer sb = new StringBuffer("select " + ((SQLHelper.generateSQLInlineHint(context)) ? "/*+ inline */ " : ""));
    for ( int i = 0; i < columns.length; i++ ) 
    {
      sb.append(columns[i]);
      if ( i == columns.length - 1 )
        sb.append(" ");
      else 
      {
        sb.append(", ");
        sb.append("\n");
      }
    }
    return sb;
  }
  
  
  /**
   * Starts on a new line and joins tables like the select list: {"T1","T2"} gives "\nfrom T1, \nT2
   * ". An empty array yields "\nfrom " with no table.
   */
  public static StringBuffer formatFromClause( String[] tables ) 
  {
    StringBuffer sb = new StringBuffer("\nfrom ");
    for ( int i = 0; i < tables.length; i++ ) 
    {
      sb.append(tables[i]);
      if ( i == tables.length - 1 )
        sb.append(" ");
      else 
      {
        sb.append(", ");
        sb.append("\n");
      }
    }
    return sb;
  }
  
  
  /**
   * Produces one two-table join, relying on joinName to carry its own spaces as the JOIN constants
   * do. Example: "A", "B", JOIN_LEFT_OUTER, "A.ID = B.ID" gives "\n from A LEFT OUTER JOIN B ON
   * A.ID = B.ID".
   */
  public static StringBuffer formatJoinFromClause( String leftTable, String rightTable, String joinName, String onClause )
  {
    StringBuffer sb = new StringBuffer("\n from ");
    sb.append(leftTable + joinName + rightTable);
    sb.append(" ON " + onClause);
    return sb;
  }
  

  /**
   * Convenience overload that builds the query with no WHERE clause.
   */
  public static String buildSimpleQuery( Context context, String[] columns, String[] tables )
  {
    return buildSimpleQuery(context, columns, tables, null);
  }
  
  
  /**
   * Qualifies every value with the same name, keeping input order, so the result has the same
   * length as values.
   */
  public static String[] delimit( String[] values, String name )
  {
    Vector vec = new Vector();
    for (int i = 0; i < values.length; i++)
    {
      vec.add(delimit(values[i], name));
    }
    return (String[]) vec.toArray( new String[0] );
  }
  
  
  /**
   * The second argument is the qualifier and comes first in the output: delimit("AGE", "CUST")
   * gives "CUST"."AGE", each part in double quotes.
   */
  public static String delimit( String column, String name )
  {
    return "\"" + name + "\"" + "." + "\"" + column + "\"";
  }
  
  
  /**
   * Same output shape as delimit, but the first argument comes first: delimitTable("SALES", "ID")
   * gives "SALES"."ID".
   */
  public static String delimitTable( String schematable, String column )
  {
    return "\"" + schematable + "\"" + "." + "\"" + column + "\"";
  }
  
  
  /**
   * Concatenates s1 then s2 into a new array, keeping order and duplicates, e.g. {"A"} and
   * {"A","B"} give {"A","A","B"}; a null array throws NullPointerException.
   */
  public static String[] combine( String[] s1, String[] s2 )
  {
    Vector vec = new Vector();        
    for (String s: s1)
      vec.add(s);
    for (String s: s2)
      vec.add(s);
    return (String[]) vec.toArray( new String[0] );
  }


  /**
   * Static counterpart for a connection held outside an instance; null is ignored and a close
   * failure is only logged.
   */
  public static void close( Connection conn )
  {
    try
    {
      if ( conn != null )
        conn.close();
    }
    catch( SQLException e )
    {
      theLogger.log( Level.FINEST, e.getMessage(), e );
    }
  }

  /*
   * Builds the PL/SQL fragments for an explore node statistics run,
   * keyed by the fragment name constants of this class.
   */
  public static Map<String, StringBuilder> buildStatsTableSQL2( List<AttributeType> attributes,
                                                                 String buildTableName,
                                                                 String binningColumn,
                                                                 String binningColumnType,
                                                                 SampleSettings sampleSettings,
                                                                 String nullsLabel,
                                                                 String otherLabel,
                                                                 boolean sampledMode,
                                                                 // parallel hints and in-memory options
                                                                 String  parallel_table_hint, 
                                                                 String  parallel_query_hint,
                                                                 String  parallel_insert_hint,
                                                                 boolean in_memory,
                                                                 String  compression, 
                                                                 String  prioritization )
  {
    // Every call fills the same ten keys, with the shared empty builder for fragments not needed.
    // The fragments use PL/SQL variables such as v_sql, v_data_view_name, v_columns, v_aliases,
    // v_attributes, v_attrDataTypes and the two sample variables, plus execSQL and recordOutput,
    // which the enclosing block must declare.
    Map<String, StringBuilder> resultMap = new HashMap<String, StringBuilder>();

    // PURGE_TABLE -- Remove any instance of the buildtable in the schema
    String purgeTableSQL = StringUtils.getReplacedString( _purgeStatsTableSQL, "<stats_table_name>", buildTableName );
    // A plain statement with no trailing semicolon and no execSQL wrapper, unlike the other
    // fragments.
    resultMap.put(PURGE_TABLE, new StringBuilder(purgeTableSQL) );
    
    
    // Sized at 32000 characters up front because several lines are added per attribute; it grows
    // past that when needed.
    StringBuilder attrInit = new StringBuilder(32000);
    
    // CREATE_TEMP_INPUT_VIEW -- Create a select statement view from the passed inputSQL
    StringBuilder inputSelectSQL = new StringBuilder("  v_sql := 'CREATE VIEW ");
    // v_data_view_name is concatenated into the dynamic SQL at run time, so the enclosing block
    // chooses the view name. The view wraps the INPUT_SQL placeholder in a WITH clause and selects
    // from INPUT_DATA_VIEW; parallel_query_hint is inserted as raw text.
    inputSelectSQL.append("'||v_data_view_name||'");
    inputSelectSQL.append(" AS SELECT " + parallel_query_hint + " * FROM (\n  WITH " + INPUT_SQL + "\n");
    inputSelectSQL.append("SELECT * FROM INPUT_DATA_VIEW)';");
    inputSelectSQL.append("\n");
    inputSelectSQL.append("  execSQL(v_sql);\n");
    resultMap.put(CREATE_TEMP_INPUT_VIEW, inputSelectSQL);

    // ATTRIBUTE_SETUP -- Initialize the arrays with the input Attributes
    for ( AttributeType attribute : attributes )
    {
      String name = attribute.getName();
      String alias = attribute.getAlias();
      String dataType = attribute.getDataType();
      // Each attribute extends v_columns, v_aliases and v_attrDataTypes by one, so the three
      // collections keep equal length and index j means the same attribute in all of them. Names,
      // aliases and types go inside single-quoted literals as given.
      attrInit.append("  v_columns.EXTEND(1);\n" +
                      "  v_columns(v_columns.COUNT) := '" + name + "';\n" +
                      "  v_aliases.EXTEND(1);\n");
      // A missing alias is stored as null so the column loop falls back to the column name.
      if( alias != null )
    	attrInit.append( "  v_aliases(v_aliases.COUNT) := '" + alias + "';\n" );
      else
        attrInit.append( "  v_aliases(v_aliases.COUNT) := null;\n" );

      attrInit.append( "  v_attrDataTypes.EXTEND(1);\n" +
                       "  v_attrDataTypes(v_attrDataTypes.COUNT) := '" + dataType + "';\n\n" );
    }
		
    // Appended after all setup lines so v_attributes is built from the complete lists.
    attrInit.append(_columns_LOOP);
    
	
    int sample_rows = 0;
    int sample_percent = 0;
    // Sampling is on only when settings exist and full data is not requested; a null
    // sampleSettings means all data.
    int sampling_enabled = ((null != sampleSettings) 
                              && !sampleSettings.isUseFullData()) ? 1 : 0;
    if(sampling_enabled==1){
      // Row count takes priority over percent when both are set; with neither set, both flags stay
      // 0.
      if ((null != sampleSettings) && (null != sampleSettings.getNumberOfRows()))
      {
        sample_rows = 1;
        sample_percent = 0;
      }
      else if( (null != sampleSettings) && (null != sampleSettings.getPercentOfTotal()) )
      {
        sample_rows = 0;
        sample_percent = 1;
      }
      else
      {
        sample_rows = 0;
        sample_percent = 0;
      }

      // 12345 is the seed passed when no random seed is configured, and then the top-N flag is set
      // instead of the random one; useStratified is 0 on both branches.
      int seedVal = 12345;
      int useRandom = 0;
      int useStratified = 0;
      int useTopN = 0;
      
      if ((null != sampleSettings) && (null != sampleSettings.getMethod()) &&
          (null != sampleSettings.getMethod().getRandom()) && 
          (null != sampleSettings.getMethod().getRandom().getSeed()))
      {
        useRandom = 1;
        seedVal = sampleSettings.getMethod().getRandom().getSeed().intValue();
        useStratified = 0;
        useTopN = 0;
      }
      else
      {
        useRandom = 0;
        useStratified = 0;
        useTopN = 1;
      }
		
      // TEMP_SAMPLED_TABLE_NAME + CREATE_SAMPLE_DATA -- Persist some sampled data to the database 
      String sampledSQL = StringUtils.getReplacedString( _sqlSampleData, "<p_useNumberOfRows>", String.valueOf(sample_rows) );
      // Unset settings reach the PL/SQL as the text null, since String.valueOf of a null reference
      // gives "null"; e.g. percent-only sampling passes null for the row count.
      sampledSQL = StringUtils.getReplacedString( sampledSQL, "<p_numberOfRows>", String.valueOf(sampleSettings.getNumberOfRows()) );
      sampledSQL = StringUtils.getReplacedString( sampledSQL, "<p_usePercentOfTotal>", String.valueOf(sample_percent) );
      sampledSQL = StringUtils.getReplacedString( sampledSQL, "<p_percentOfTotal>", String.valueOf(sampleSettings.getPercentOfTotal()) );
      sampledSQL = StringUtils.getReplacedString( sampledSQL, "<p_useRandom>", String.valueOf(useRandom) );
      sampledSQL = StringUtils.getReplacedString( sampledSQL, "<p_seed>", String.valueOf(seedVal) );
      sampledSQL = StringUtils.getReplacedString( sampledSQL, "<p_useStratified>", String.valueOf(useStratified) );
      // Hint, compression and priority values become string literals through
      // StringUtils.addSingleQuotes, while in_memory becomes true or false unquoted.
      sampledSQL = StringUtils.getReplacedString( sampledSQL, "<p_parallel_query_hint>", StringUtils.addSingleQuotes(String.valueOf(parallel_query_hint)) );
      sampledSQL = StringUtils.getReplacedString( sampledSQL, "<p_parallel_insert_hint>", StringUtils.addSingleQuotes(String.valueOf(parallel_insert_hint)) );
      sampledSQL = StringUtils.getReplacedString( sampledSQL, "<p_parallel_table_hint>", StringUtils.addSingleQuotes(String.valueOf(parallel_table_hint)) );
      sampledSQL = StringUtils.getReplacedString( sampledSQL, "<p_in_memory_on>", String.valueOf(in_memory) );
      sampledSQL = StringUtils.getReplacedString( sampledSQL, "<p_compression>", StringUtils.addSingleQuotes(compression) );
      sampledSQL = StringUtils.getReplacedString( sampledSQL, "<p_priority>", StringUtils.addSingleQuotes(prioritization) );
      //Place in the useTopN setting
      sampledSQL = StringUtils.getReplacedString( sampledSQL, "<p_useTopN>", String.valueOf(useTopN) );
      // The recordOutput fragment for the sampled table is paired with the sampling call: both
      // hold text when sampling is on, both are empty when it is off.
      resultMap.put(TEMP_SAMPLED_TABLE_NAME, new StringBuilder(_dropSampledTableSQL));
      resultMap.put(CREATE_SAMPLE_DATA, new StringBuilder(sampledSQL));
    }
    else
    {
      resultMap.put(TEMP_SAMPLED_TABLE_NAME, _empty);
      resultMap.put(CREATE_SAMPLE_DATA, _empty);
    }
    
    // DROP_EXPLORE_NODE_TABLE_NAME -- Records the statistics table as node output
    String dropTableSQL = StringUtils.getReplacedString( _dropExploreTableSQL, "<stats_table_name>", buildTableName );
    resultMap.put(DROP_EXPLORE_NODE_TABLE_NAME, new StringBuilder(dropTableSQL));
    
    // CREATE_SERVER_CALL -- The actual call to the ODMR_UTIL package for explore nodes
    StringBuilder sb = new StringBuilder(attrInit);
    
    // The nested replacements fill, innermost first, the table name, in-memory flag, compression
    // and priority in the template chosen by sampling_enabled; the statistic flags and parallel
    // hints remain as tokens. The attribute setup is prepended so the arrays are filled before the
    // call reads them.
    sb.append(StringUtils.getReplacedString(
                                          StringUtils.getReplacedString(
                                                                        StringUtils.getReplacedString(
                                                                                                      StringUtils.getReplacedString(
                                                                                                                                    (sampling_enabled==1? _odmrEngineCall_sampled_data:_odmrEngineCall_all_data), 
                                                                                                                                    "<stats_table_name>", buildTableName ), "<p_in_memory_on>", String.valueOf(in_memory) ), "<p_compression>", StringUtils.addSingleQuotes(compression) ), "<p_priority>", StringUtils.addSingleQuotes(prioritization) ) );

    
    resultMap.put(CREATE_SERVER_CALL, sb);

    
    // HISTOGRAM_SAMPLE -- Based on the sampling option set a different clause to execute
    if(1 == sample_rows && sampleSettings.getNumberOfRows() <= 2000)
    {
      // Row sampling of at most 2000 rows reuses the explore sample and records no extra table,
      // e.g. 1500 rows; any other case, such as 5000 rows, percent sampling or sampling off, draws
      // and records a histogram sample. The row count is read only when sample_rows is 1, which
      // guarantees it is non-null.
      resultMap.put(HISTOGRAM_SAMPLE, new StringBuilder(_sqlNonSampleData)); 
      resultMap.put(TEMP_SAMPLED_HISTOGRAM_TABLE_NAME, _empty);
    }
    else
    {
      resultMap.put(HISTOGRAM_SAMPLE, new StringBuilder(_sqlSampleHistograms)); 
      resultMap.put(TEMP_SAMPLED_HISTOGRAM_TABLE_NAME, new StringBuilder(_dropHistSampledTableSQL));
    }
    
    // HISTOGRAM_API -- The call to the ODMR_UTIL package for histograms
    String histSQL = StringUtils.getReplacedString( _sqlCalcHistograms, "<p_input_table>", "v_histogram_sampled_data" );
    // Labels and sampled mode go in as raw text via String.valueOf, so the caller supplies any
    // quoting; the three bin-count placeholders and three parallel hint placeholders are left
    // unreplaced.
    histSQL = StringUtils.getReplacedString( histSQL, "<stats_table_name>", buildTableName );
    histSQL = StringUtils.getReplacedString( histSQL, "<p_nulls_label>", String.valueOf(nullsLabel) );
    histSQL = StringUtils.getReplacedString( histSQL, "<p_other_label>", String.valueOf(otherLabel) );
    histSQL = StringUtils.getReplacedString( histSQL, "<p_sampled_mode>", String.valueOf(sampledMode) );
    histSQL = StringUtils.getReplacedString( histSQL, "<p_in_memory_on>", String.valueOf(in_memory) );
    histSQL = StringUtils.getReplacedString( histSQL, "<p_compression>", StringUtils.addSingleQuotes(compression) );
    histSQL = StringUtils.getReplacedString( histSQL, "<p_priority>", StringUtils.addSingleQuotes(prioritization) );


    
    // A grouping column yields quoted name and type literals, e.g. 'REGION' and 'VARCHAR2';
    // without one both arguments are the SQL NULL keyword. binningColumnType is quoted as given,
    // so it needs a value whenever binningColumn has one.
    if (null != binningColumn)
    {
      // Add a grouping column
      histSQL = StringUtils.getReplacedString( histSQL, "<p_grouping_column>", "'" + binningColumn + "'" );
      histSQL = StringUtils.getReplacedString( histSQL, "<p_grouping_column_type>", "'" + binningColumnType + "'" );
    }
    else
    {
      // Don't add a grouping column
      histSQL = StringUtils.getReplacedString( histSQL, "<p_grouping_column>", "NULL" );
      histSQL = StringUtils.getReplacedString( histSQL, "<p_grouping_column_type>", "NULL" );
    }
    
    // Trailing newline so the next fragment the caller appends starts on its own line.
    StringBuilder histSQLBuffer = new StringBuilder(histSQL);
    histSQLBuffer.append("\n");
    
    resultMap.put(HISTOGRAM_API, histSQLBuffer);
    
    // TEMP_INPUT_VIEW_NAME -- The temporary name of the input data for the ODMR engine
    resultMap.put(TEMP_INPUT_VIEW_NAME, new StringBuilder(_dropHistDataViewSQL));
    
    return resultMap;
  }
  

  /**
   * Reads the flag from the context's connection folder; any exception, including
   * NullPointerException from a null folder, is logged and false is returned.
   */
  public static boolean isExtendedTypeEnabled( Context context )
  {
    ConnectionFolder connFolder = ConnectionFolder.getConnectionFolder( context );
    boolean extendedTypeEnabled = false;
    try
    {
      extendedTypeEnabled = connFolder.isExtendedTypeEnabled();
    }
    catch (Exception ex)
    {
      theLogger.log( Level.FINEST, ex.getMessage(), ex );
    }
    return extendedTypeEnabled;
  }


  /**
   * Same lookup pattern as isExtendedTypeEnabled for the expanded object-name setting, defaulting
   * to false on any exception.
   */
  public static boolean isExpandedObjNameEnabled( Context context )
  {
    ConnectionFolder connFolder = ConnectionFolder.getConnectionFolder( context );
    boolean longIDsEnabled = false;
    try
    {
      longIDsEnabled = connFolder.isExpandedObjNameEnabled();
    }
    catch (Exception ex)
    {
      theLogger.log( Level.FINEST, ex.getMessage(), ex );
    }
    return longIDsEnabled;
  }

  
  /**
   * Prefers the TARGET_DATABASE_VERSION property of the context and asks the connection folder
   * only when that property is absent; the comparison itself is done by
   * DbVersionHelper.isDB12102Up.
   */
  public static boolean isDBVersion12102andUp(Context ideContext)
  {
    Version dbVersion = (Version) ideContext.getProperty("TARGET_DATABASE_VERSION");
    
    if (null == dbVersion)
    {
      ConnectionFolder connFolder = ConnectionFolder.getConnectionFolder(ideContext);
      dbVersion = connFolder.getDbVersion();
    }
    
    return DbVersionHelper.isDB12102Up(dbVersion);
  }

  
  /**
   * Returns the opposite of the version check, so true means emit the inline hint. It uses the
   * same lookup, but a null context skips it and yields true, so callers without a context always
   * get the hint.
   */
  public static boolean generateSQLInlineHint(Context ideContext)
  {
    boolean pvt_isDBVersion12102andUp = false;

    if (null != ideContext)
    {
      Version dbVersion = (Version) ideContext.getProperty("TARGET_DATABASE_VERSION");
      
      if (null == dbVersion)
      {
        ConnectionFolder connFolder = ConnectionFolder.getConnectionFolder(ideContext);
        dbVersion = connFolder.getDbVersion();
      }
      
      pvt_isDBVersion12102andUp = DbVersionHelper.isDB12102Up(dbVersion);
    }
    
    return (!pvt_isDBVersion12102andUp);
  }
}
