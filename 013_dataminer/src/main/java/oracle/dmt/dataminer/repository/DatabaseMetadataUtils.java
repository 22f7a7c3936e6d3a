package oracle.dmt.dataminer.repository;

import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.core.dal.ODMrDAOException;
import oracle.dmt.dataminer.core.dal.Query;
import oracle.dmt.dataminer.core.dal.sql.SqlDataAccessObject;
import oracle.dmt.dataminer.core.dal.sql.queries.common.build.GetModelPartitionsQuery;
import oracle.dmt.dataminer.core.model.common.NameValuePair;
import oracle.dmt.dataminer.core.model.common.build.partition.ModelPartitions;
import oracle.dmt.dataminer.core.model.common.build.partition.PartitionColumn;
import oracle.dmt.dataminer.partition.PartitionVO;
import oracle.dmt.dataminer.core.model.ds.Table;
import oracle.dmt.dataminer.core.utils.Arrays;
import oracle.dmt.dataminer.core.utils.db.DbMetadataUtils;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.teditor.data.ODMrDataTypesUtil;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.DataGuideType;
import oracle.ide.Context;
import oracle.javatools.util.Version;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OraclePreparedStatement;

public class DatabaseMetadataUtils
{
  private static final Logger LOGGER = Logger.getLogger(DatabaseMetadataUtils.class.getName());
  private static final String NUMERICAL_MINING_TYPE = RepositoryLrb.get("MINING_ATTRIBUTE_TYPE_NUMERICAL");
  private static final String CATEGORICAL_MINING_TYPE = RepositoryLrb.get("MINING_ATTRIBUTE_TYPE_CATEGORICAL");
  private static final String TEXT_MINING_TYPE = RepositoryLrb.get("MINING_ATTRIBUTE_TYPE_TEXT");
  private static final String NOT_APPLICABLE_MINING_TYPE = RepositoryLrb.get("NOT_APPLICABLE");
  /**
   * The first CTE joins each partition key to its attribute data type. NVL turns a null key value
   * into '(null)' so that LISTAGG, which skips nulls, still keeps one slot per key column. The
   * top_partition CTE takes ROWNUM = 1 from a subquery that is already sorted, so only the first
   * partition by name and position is described. The owner and model name are bound twice because
   * both CTEs filter on them.
   */
  private static final String PARTITION_INFORMATION_QUERY = 
    "WITH model_partitions AS \n" + 
    "   (SELECT p.model_name, p.partition_name, p.position, p.column_name, \n" + 
    "           NVL(p.column_value, '(null)') AS column_value, a.data_type \n" + 
    "    FROM all_mining_model_partitions p, all_mining_model_attributes a \n" + 
    "    WHERE p.owner = ? and p.model_name = ? \n" + 
    "      AND p.owner = a.owner and p.model_name = a.model_name \n" + 
    "      AND p.column_name = a.attribute_name) ,\n" + 
    "       top_partition AS \n" + 
    "    ( select * from (select * from all_mining_model_partitions \n" + 
    "                     WHERE owner = ? and model_name = ? \n" + 
    "                     order by partition_name, position )\n" + 
    "      where rownum = 1)\n" + 
    " SELECT * FROM \n" + 
    "  (SELECT \n" + 
    "    mp.partition_name as id,\n" + 
    "    LISTAGG(mp.column_value, '_') WITHIN GROUP(ORDER BY mp.partition_name, mp.position) as name, \n" + 
    "    LISTAGG(mp.column_name, ',')  WITHIN GROUP(ORDER BY mp.partition_name, mp.position) as keys, \n" + 
    "    LISTAGG(mp.data_type   , ',') WITHIN GROUP(ORDER BY mp.partition_name, mp.position) as data_types, \n" + 
    "    LISTAGG(mp.column_value, CHR(31)) WITHIN GROUP(ORDER BY mp.partition_name, mp.position) as key_values \n" + 
    "  FROM model_partitions mp, top_partition tp\n" + 
    "  WHERE mp.partition_name = tp.partition_name\n" + 
    "  GROUP BY mp.partition_name)\n";   
  
  /**
   * These object types are listed by USER_OBJECTS in the shared name space, and the unique-name
   * generators check new names against them.
   */
  private static String[] m_TableSpaceObjectTypes = 
  {
    "SYNONYM", "TABLE", "VIEW", "SEQUENCE", "PROCEDURE", "PACKAGE",
    "PACKAGE_BODY", "PROGRAM", "TYPE BODY", "TYPE", "FUNCTION", "JOB",
    "UNDEFINED", "INDEX PARTITION", "TABLE PARTITION", "MATERIALIZE VIEW"
  };
  public static final String COLUMN_NAME = "COLUMN_NAME";
  public static final String DATA_TYPE = "DATA_TYPE";
  public static final String DATA_QUALIFIER = "DATA_QUALIFIER";
  public static final String DATA_LENGTH = "DATA_LENGTH";
  public static final String MININIG_TYPE = "MININIG_TYPE";
  
  public static final String TEMP_TABLE_PREFIX = "ODMR$TMP";
  public static final String HIDDEN_TABLE_PREFIX = "ODMR$";
  static final int RANDOM_RANGE = 999999999;
  static final int INDEX_RANDOM_RANGE = 999999;
  
  /**
   * A ready-made SQL list of quoted schema names, meant to follow IN or NOT IN.
   */
  public static final String EXCLUDE_SCHEMAS = "'SELECT_CATALOG_ROLE', 'PUBLIC', 'SYS', 'MDSYS', 'ODMRSYS', 'MDSYS', 'TSMSYS', " + 
  "'CTXSYS', 'OLAPSYS', 'EXFSYS', 'SYSTEM', 'DBSNMP', 'SYSMAN', 'IX', 'XDB', 'WMSYS', 'ORDSYS'";
  public static final String ESCAPE_STRING = " ESCAPE '@' ";
  private static final String GET_TABLE_COLUMNS="SELECT c.COLUMN_NAME,\n" +
  "  c.DATA_TYPE, c.DATA_LENGTH\n" +
  "FROM all_tab_columns c\n" + 
  "WHERE c.OWNER     = ? \n" + 
  "AND c.TABLE_NAME  = ? \n" +
  "ORDER BY column_name ASC";
  
  public static final String JSON_QUALIFIER = "JSON";
  
  private static final String JSON_COLUMNS = "SELECT COLUMN_NAME FROM ALL_JSON_COLUMNS WHERE  TABLE_NAME=? AND OWNER=?";
  public static final String JSON_TYPE_TEMPLATE = "JSON(<datatype>)";
  
  private static final String GET_ACCESSIBLE_SCHEMAS_QUERY = "select SCHEMA FROM (\n" +
                                                             "select DISTINCT(OWNER) SCHEMA from all_tables\n" +
                                                             " where OWNER NOT IN (:owner_schema_param)\n" +
                                                             "UNION \n" +
                                                             "select DISTINCT(OWNER) SCHEMA from all_views\n" +
                                                             " where OWNER NOT IN (:owner_schema_param))\n" +
                                                             " ORDER BY SCHEMA";
  private static final String GET_SYNONYM_INFO = "SELECT TABLE_OWNER, TABLE_NAME FROM ALL_SYNONYMS\n" +
                                             "WHERE OWNER = ? AND SYNONYM_NAME = ?";       
  
  public static final String ATTRIBUTE_TYPE_CATEGORICAL = "Categorical";
  public static final String ATTRIBUTE_TYPE_NUMERICAL = "Numerical";
  public static final String ATTRIBUTE_TYPE_TEXT = "Text";
  public static final String ATTRIBUTE_TYPE_TEXT_CUSTOM = "TextCustom";
  public static final String ATTRIBUTE_TYPE_NESTED_NUMERICALS = "Numerical";
  public static final String ATTRIBUTE_TYPE_NESTED_CATEGORICALS = "Categorical";
  public static final String ATTRIBUTE_TYPE_ODMR_HISTOGRAMS = "Categorical";
  public static final String ATTRIBUTE_TYPE_NOT_APPLICABLE = "NotApplicable";
  
  public static final String ORACLE_VARCHAR2 = "VARCHAR2";
  public static final String ORACLE_CHAR = "CHAR";
  public static final String ORACLE_NVARCHAR2 = "NVARCHAR2";
  public static final String ORACLE_NCHAR = "NCHAR";
  public static final String ORACLE_FLOAT = "FLOAT";
  public static final String ORACLE_NUMBER = "NUMBER";
  public static final String ORACLE_INTEGER = "INTEGER";
  public static final String ORACLE_BINARY_DOUBLE = "BINARY_DOUBLE";
  public static final String ORACLE_BINARY_FLOAT = "BINARY_FLOAT";
  public static final String ORACLE_DATE = "DATE";
  public static final String ORACLE_BFILE = "BFILE";
  /**
   * Matched by getDefaultMiningType as a text source, in place of the BFILE name.
   */
  public static final String ORACLE_BFILE_MINING_DATA_TYPE = "114";
  public static final String ORACLE_XMLTYPE = "XMLTYPE";
  public static final String ORACLE_URITYPE = "URITYPE";
  public static final String ORACLE_BLOB = "BLOB";
  public static final String ORACLE_CLOB = "CLOB";
  public static final String ORACLE_NCLOB = "NCLOB";
  public static final String ORACLE_LONG = "LONG";
  public static final String ORACLE_RAW = "RAW";
  public static final String ORACLE_LONG_RAW = "LONG RAW";
  public static final String ORACLE_ROWID = "ROWID";
  public static final String ORACLE_ROWID_DATA_TYPE_CODE = "11";
  public static final String ORACLE_UROWID = "UROWID";
  public static final String ORACLE_UROWID_DATA_TYPE_CODE = "208";
  public static final String ORACLE_NESTED_NUMERICALS = "DM_NESTED_NUMERICALS";
  public static final String ORACLE_NESTED_CATEGORICALS = "DM_NESTED_CATEGORICALS";
  
  public static final String ORACLE_NESTED_BINARY_DOUBLES = "DM_NESTED_BINARY_DOUBLES";
  public static final String ORACLE_NESTED_BINARY_FLOATS = "DM_NESTED_BINARY_FLOATS";
  
  
  public static final String ODMR_HISTOGRAMS = "ODMR_HISTOGRAMS";
  
  public static final String ORACLE_NESTED_VARCHAR2 = "ODMR_NESTED_VARCHAR2";
  public static final String ORACLE_NESTED_NVARCHAR2 = "ODMR_NESTED_NVARCHAR2";
  
  public static final String ODMR_HISTOGRAMS_EX = "ODMR_HISTOGRAMS_EX";
  public static final String ORACLE_NESTED_VARCHAR2_EX = "ODMR_NESTED_VARCHAR2_EX";
  public static final String ORACLE_NESTED_NVARCHAR2_EX = "ODMR_NESTED_NVARCHAR2_EX";
  
  public static final String ORACLE_NESTED_CHAR = "ODMR_NESTED_CHAR";
  public static final String ORACLE_NESTED_NCHAR = "ODMR_NESTED_NCHAR";
  public static final String ORACLE_NESTED_TABLE = "NESTED TABLE";
  
  public static final String ORACLE_NUMBER_TX = "DM_NESTED_NUMERICALS";
  public static final String ORACLE_VARCHAR2_TX = "DM_NESTED_CATEGORICALS";
  public static final String ORACLE_TIMESTAMP = "TIMESTAMP";
  public static final String ORACLE_TIMSTAMP_WITH_TIME_ZONE = "TIMESTAMP WITH TIME ZONE";
  public static final String ORACLE_TIMSTAMP_WITH_LOCAL_TIME_ZONE = "TIMESTAMP WITH LOCAL TIME ZONE";
  private static final String _WITH_TIMEZONE = "WITH TIME ZONE";
  private static final String _WITH_LOCAL_TIMEZONE = "WITH LOCAL TIME ZONE";
  
  /**
   * Replaces every occurrence of sTemplateText, scanning left to right without re-scanning
   * inserted text. For example, ("a\"b", "\"", "\"\"") gives a""b. An empty template returns sText
   * unchanged, because the loop is skipped and offset stays 0. A null sText or template throws
   * NullPointerException.
   */
  public static String getReplacedString(String sText, String sTemplateText, 
                                         String sData)
  {
    int offset = 0;
    int index = 0;
    String result;
    StringBuilder result2;
    
    result2 = new StringBuilder();
    if (sTemplateText.length() > 0)
    {
      // After each match the scan resumes past the matched template, so inserted data is never
      // searched again and a template contained in sData cannot loop.
      for (index=0; (index=sText.indexOf(sTemplateText, offset))>=0; offset = index + sTemplateText.length() )
      {
        result2.append( sText.substring( offset , index ) );
        result2.append(sData);
      }
    }
    result2.append(sText.substring( offset ) );
    result = result2.toString();
    return result;
  }
  
  /**
   * Doubles the double quotes of a name placed inside a quoted identifier.
   */
  private static String escapeIdentifier(String name)
  {
    return getReplacedString(name, "\"", "\"\"");
  }
  
  /**
   * Doubles the double quotes and the single quotes of a name placed inside
   * a quoted identifier that is itself part of an SQL string literal.
   */
  private static String escapeIdentifierInLiteral(String name)
  {
    return getReplacedString(escapeIdentifier(name), "'", "''");
  }
  
  /**
   * Returns the name as a quoted identifier.
   */
  private static String quoteIdentifier(String name)
  {
    return "\"" + escapeIdentifier(name) + "\"";
  }
  
  private static void dropTableOrView(ConnectionManager conn, 
                                      String schema, String targetTableName, 
                                      final boolean asTable) throws SQLException
  {
    SQLHelper sqlHelper = new SQLHelper();
    
    try
    {
      String tablename = null;
      String query = "";
      
      // With a null schema the object is resolved in the current user's schema. Otherwise schema
      // and name are joined as "schema"."name" inside the outer quotes added below.
      if( null==schema )
      {
        tablename = escapeIdentifier( StringUtils.trimDoubleQuotes( targetTableName ) );
      }
      else
      {
        tablename = escapeIdentifier( StringUtils.trimDoubleQuotes( schema ) ) + "\".\"" + escapeIdentifier( StringUtils.trimDoubleQuotes( targetTableName ) );
      }

      if( asTable )
      {
        // PURGE removes the table at once instead of leaving it in the recycle bin.
        query = "DROP TABLE \"" + tablename + "\" PURGE";
      }
      else
      {
        query = "DROP VIEW \"" + tablename + "\"";
      }
                        
      sqlHelper.conn = conn.getConnection();
      
      sqlHelper.pstmt = sqlHelper.conn.prepareStatement(query);
      
      sqlHelper.rs = sqlHelper.pstmt.executeQuery();
    }
    finally
    {
      sqlHelper.close();
    }
  }
  
  public static String getCreateTableAsSQL(String datasetSchema, 
                                    String datasetName, 
                                    String[] columns,
                                    String outputSchema,
                                    String outputTable ) throws Exception
  {
    String sql;
    // The whole CREATE TABLE sits inside an EXECUTE IMMEDIATE string literal, so every identifier
    // is escaped for both a literal and a quoted identifier. The result is a PL/SQL statement
    // ending in a newline, meant to be placed inside a block. A null columns array selects every
    // column with *.
    sql = " execute immediate 'create table \"<outputSchemaName>\".\"<outputTableName>\" as select <selectedColumns> from \"<inputSchemaName>\".\"<inputTableName>\"'; \n";
    String selectedColumns;
    if( null==columns )
    {
      sql = StringUtils.getReplacedString( sql, "<selectedColumns>", "*" );
    }
    else
    {
      StringBuilder sb = new StringBuilder();
      
      for(int i = 0; i<columns.length; i++)
      {
        sb.append("\"");
        sb.append( escapeIdentifierInLiteral( columns[i] ));
        sb.append("\"");
        
        if( i!=columns.length-1)
        {
          sb.append(",");
        }
      }
      
      selectedColumns = sb.toString();
      
      sql = StringUtils.getReplacedString( sql, "<selectedColumns>", selectedColumns);
      
    }
    
    // Surrounding double quotes are removed before escaping, because the template already supplies
    // the quotes. Without this a quoted name would end up with doubled quotes inside the
    // identifier.
    outputSchema = StringUtils.trimDoubleQuotes(outputSchema);
    
    outputTable = StringUtils.trimDoubleQuotes(outputTable);
    
    datasetSchema = StringUtils.trimDoubleQuotes(datasetSchema);
    
    datasetName = StringUtils.trimDoubleQuotes(datasetName);
    
    String inputTable = escapeIdentifierInLiteral( datasetName );
    
    sql = StringUtils.getReplacedString( sql, "<outputSchemaName>", escapeIdentifierInLiteral( outputSchema ) ); 
    
    sql = StringUtils.getReplacedString( sql, "<outputTableName>", escapeIdentifierInLiteral( outputTable ) ); 
    
    sql = StringUtils.getReplacedString( sql, "<inputSchemaName>", escapeIdentifierInLiteral( datasetSchema ) ); 
    
    sql = StringUtils.getReplacedString( sql, "<inputTableName>", inputTable ); 
    
    return sql;
  }
  
  public static String getCreateTableAsSQL(String datasetSchema, 
                                    String datasetName, 
                                    String outputSchema,
                                    String outputTable ) throws Exception
  {
    return getCreateTableAsSQL(datasetSchema, 
                        datasetName, 
                        null,
                        outputSchema,
                        outputTable );
  }
  
  public static void createViewAs( ConnectionManager conn, String sql, 
                                   String tableSchema, String tableName ) throws SQLException 
  {
    SQLHelper sqlHelper = new SQLHelper();
    
    // Schema and view name are passed to MessageFormat as arguments, not pattern text, so quotes
    // inside them are not read as MessageFormat quoting. The caller's SELECT text is appended
    // unchanged after "as ".
    sql = MessageFormat.format( "create view \"{0}\".\"{1}\" as ", 
                                  escapeIdentifier(StringUtils.trimDoubleQuotes(tableSchema)),  
                                  escapeIdentifier(StringUtils.trimDoubleQuotes(tableName)) )+sql;
    
    try
    {
      sqlHelper.conn = conn.getConnection();
      sqlHelper.pstmt = sqlHelper.conn.prepareStatement( sql );
      sqlHelper.pstmt.execute();
    }
    finally
    {
      sqlHelper.close();
    }
  }
  
  public static String getCreateContextIndexSQL(String contextIndexName,
                                           String tableSchema,
                                           String tableName,
                                           String columnName,
                                           String parameters) throws Exception
  {
    // Schema and table have outer double quotes removed, but the index name is only upper-cased
    // and the column name is used as given. All four go inside the EXECUTE IMMEDIATE literal with
    // quotes doubled.
    String sql = " execute immediate '" +
    "CREATE INDEX \"" +
    escapeIdentifierInLiteral(StringUtils.trimDoubleQuotes(tableSchema)) + "\".\"" +
    escapeIdentifierInLiteral(contextIndexName.toUpperCase()) + "\" ON \"" +
    escapeIdentifierInLiteral(StringUtils.trimDoubleQuotes(tableSchema)) + "\".\"" +
    escapeIdentifierInLiteral(StringUtils.trimDoubleQuotes (tableName)) + "\" (\"" +
    escapeIdentifierInLiteral(columnName) + "\") INDEXTYPE IS CTXSYS.CONTEXT PARAMETERS(''<settings>'')'; \n";

    // parameters is inserted as given into the nested literal ''<settings>''. That literal is
    // itself inside the outer EXECUTE IMMEDIATE literal.
    return StringUtils.getReplacedString(sql, "<settings>", parameters);
  }
  
  public static String getDropContextIndexSQL(String tableSchema,
                                                String indexName) throws Exception
  {
    String sql =  " execute immediate 'DROP INDEX \"" +
    escapeIdentifierInLiteral(StringUtils.trimDoubleQuotes(tableSchema)) + "\".\"" +
    escapeIdentifierInLiteral(indexName.toUpperCase()) + "\"'; \n";
    
    return sql;
  }
  
  public static void dropTable( ConnectionManager conn, String schema, 
                                String targetTableName ) throws SQLException
  {
    dropTableOrView(conn, schema, targetTableName, true );
  } 
  
  public static void dropView( ConnectionManager conn, String schema, 
                                String targetViewName ) throws SQLException
  {
    dropTableOrView(conn, schema, targetViewName, false );
  } 
  
  /**
   * UNION merges owners of tables and of views and removes duplicates. Results are sorted by
   * schema name.
   */
  public static List<String> getAccessibleSchemas( ConnectionManager conn, String schemaParam ) throws SQLException
  {
    String schemaName = null;
    List<String> models = new ArrayList<String>();
    SQLHelper sqlHelper = new SQLHelper();
    
    try
    {
      sqlHelper.conn = conn.getConnection();
      sqlHelper.opstmt = (OraclePreparedStatement)sqlHelper.conn
                            .prepareStatement( GET_ACCESSIBLE_SCHEMAS_QUERY );
      
      // Oracle JDBC binds every occurrence of a named parameter, so both NOT IN lists get the same
      // value. schemaParam is bound as one string, so each NOT IN compares against that single
      // value.
      sqlHelper.opstmt.setStringAtName("owner_schema_param", schemaParam);
      sqlHelper.opstmt.setFetchSize(100);
      sqlHelper.rs = sqlHelper.opstmt.executeQuery();
      
      while ( sqlHelper.rs.next() )
      {
        schemaName = sqlHelper.rs.getString("SCHEMA");

        models.add(schemaName);
      }
      
    }
    finally
    {
      sqlHelper.close();
    }

    return models;
  }
  
  public static Collection<String> getUserTablesAndViews( ConnectionManager conn ) throws SQLException
  {
    final List<String> tableNames = new ArrayList<String>( );
    // UNION lists once a name that is both a table and a view. Only the current user's objects are
    // read.
    final String sql = 
      "select TABLE_NAME from USER_TABLES " + 
      "union " + 
      "select VIEW_NAME as TABLE_NAME from USER_VIEWS ";
    
    SQLHelper sqlHelper = new SQLHelper();
    
    try
    {
      sqlHelper.conn = conn.getConnection();
      
      sqlHelper.pstmt = sqlHelper.conn.prepareStatement(sql);
      sqlHelper.pstmt.setFetchSize(5000);
      sqlHelper.rs = sqlHelper.pstmt.executeQuery();

      while( sqlHelper.rs.next() )
      {
        tableNames.add( sqlHelper.rs.getString("TABLE_NAME") );
      }
    }
    catch( SQLException sqle )
    {
      throw sqle;
    }
    finally
    {
      sqlHelper.close();
    }

    return tableNames;
  }
  
  public static Map<String, String> getPrimaryObjectNamespaceHashMap( ConnectionManager conn ) throws SQLException
  {
    return getNamespaceHashMap( conn, m_TableSpaceObjectTypes);
  }
  
  /**
   *  This routine returns all the constraint names belonging to 
   *  the current user as a Hashmap
   * @param conn
   * @return
   * @exception SQLException
   */
  public static Map<String, String> getUserConstraintNamespaceHashMap( ConnectionManager conn ) throws SQLException
  {
    final String sql = 
      "select CONSTRAINT_NAME from USER_CONSTRAINTS " + 
      "order by CONSTRAINT_NAME";
    
    // The map works as a name set, with key and value equal. The 1000 capacity and the fetch size
    // only tune performance.
    Map<String, String> result = new HashMap<String, String>(1000);
    SQLHelper sqlHelper = new SQLHelper();
    final int size_limit = 1000;
    
    try
    {
      sqlHelper.conn = conn.getConnection();
      sqlHelper.pstmt = sqlHelper.conn.prepareStatement( sql );
      sqlHelper.pstmt.setFetchSize( size_limit );
      sqlHelper.rs = sqlHelper.pstmt.executeQuery();
      while( sqlHelper.rs.next() )
      {
        String value = sqlHelper.rs.getString( 1 );
        result.put( value, value );
      }
    }
    catch( SQLException sqle )
    {
      throw sqle;
    }
    finally
    {
      sqlHelper.close();
    }
 
    return result;
  }
  
  public static String[] getPrimaryObjectNamespace( ConnectionManager conn ) throws SQLException
  {
    return getNamespace( conn, m_TableSpaceObjectTypes);
  }
  
  /**
   * Returns an sql list of comma separated table 
   * types in strings. The following is an example of the content
   * of objectTypes:
   * TABLE, VIEW ...
   * @param objectTypes
   * @return
   */
  private static String addObjectTypes( String[] objectTypes )
  {
    StringBuilder sb = new StringBuilder();
    
    for( int i=0; i<objectTypes.length; i++)
    {
      sb.append("'").append(objectTypes[i]).append("',");
    }
    
    sb.deleteCharAt(sb.length()-1);
    
    return sb.toString();
  }
  
  /**
   * The map stores each object name as both key and value and serves as a fast lookup set for the
   * unique-name generators.
   */
  public static Map<String, String> getNamespaceHashMap( ConnectionManager conn, String[] types ) throws SQLException
  {
    Map<String, String> result = new HashMap<String, String>(1000);
    final String sql = 
      "select OBJECT_NAME from USER_OBJECTS where OBJECT_TYPE in (" + addObjectTypes(types) + ") " + 
      "order by OBJECT_NAME";
    SQLHelper sqlHelper = new SQLHelper();

    try
    {
      sqlHelper.conn = conn.getConnection();
      sqlHelper.pstmt = sqlHelper.conn.prepareStatement( sql );
      sqlHelper.pstmt.setFetchSize( 1000 );
      sqlHelper.rs = sqlHelper.pstmt.executeQuery();

      while( sqlHelper.rs.next() )
      {
        String value = sqlHelper.rs.getString(1);
        result.put( value, value);
      }
    }
    finally
    {
      sqlHelper.close();
    }
    
    return result;
  }
  
  /**
   * Returns the names as an array sorted by name, with an empty array when nothing matches.
   */
  public static String[] getNamespace( ConnectionManager conn, String[] types ) throws SQLException
  {
    String[] result = null;
    final List<String> tableNames = new ArrayList<String>( 1000 );
    
    final String sql = 
      "select OBJECT_NAME from USER_OBJECTS where OBJECT_TYPE in (" + addObjectTypes(types) + ") " + 
      "order by OBJECT_NAME";
    
    SQLHelper sqlHelper = new SQLHelper();
    
    try
    {
      sqlHelper.conn = conn.getConnection();
      
      sqlHelper.pstmt = sqlHelper.conn.prepareStatement(sql);
      sqlHelper.pstmt.setFetchSize(1000);
      sqlHelper.rs = sqlHelper.pstmt.executeQuery();

      while( sqlHelper.rs.next() )
      {
        tableNames.add( sqlHelper.rs.getString(1) );
      }
    
      result = new String[ tableNames.size() ];
      
      for( int i=0; i<tableNames.size(); i++)
      {
        result[i] = tableNames.get(i);
      }
    }
    catch( SQLException sqle )
    {
      throw sqle;
    }
    finally
    {
      sqlHelper.close();
    }

    return result;
  }
  
  /**
   * This routine reads JSON columns from the paratmeter table
   * @param conn
   * @param tableName
   * @param tableSchema
   * @return  - JSON column names if this table contains any otherwise an 
   * empty list is returned indicating that the table does not contain 
   * JSON column(s). This routine will make sure that this list in never 
   * null.
   * @throws SQLException
   */
  public static List<String> getJSONColumns(ConnectionManager conn, String tableName, String tableSchema) throws SQLException
  {
    return getJSONColumns(conn.getConnection(), tableName, tableSchema);
  }
    
  /**
   * This routine reads JSON columns from the paratmeter table
   * @param conn
   * @param tableName
   * @param tableSchema
   * @return  - JSON column names if this table contains any otherwise an 
   * empty list is returned indicating that the table does not contain 
   * JSON column(s). This routine will make sure that this list in never 
   * null.
   * @throws SQLException
   */
  public static List<String> getJSONColumns(Connection conn, String tableName, String tableSchema) throws SQLException
  {
    SQLHelper sqlHelper = new SQLHelper();
    List<String> jsonColumns = new ArrayList<String>();
    
    try
    {
      sqlHelper.conn = conn;
      sqlHelper.pstmt = sqlHelper.conn.prepareStatement(JSON_COLUMNS);
      // The bind order matches the query: table name first, then owner.
      sqlHelper.pstmt.setString(1, tableName);
      sqlHelper.pstmt.setString(2, tableSchema);
      sqlHelper.pstmt.setFetchSize(1000);

      sqlHelper.pstmt.execute();
      sqlHelper.rs = sqlHelper.pstmt.getResultSet();
      
      while( sqlHelper.rs.next() )
      {
        jsonColumns.add( sqlHelper.rs.getString("COLUMN_NAME") );
      }
    }
    catch(SQLException sqle )
    {
      LOGGER.log(Level.SEVERE, sqle.getMessage(), sqle);
      throw sqle;
    }
    finally
    {
      sqlHelper.close();
    }

    return jsonColumns;
  }
  
  /**
   * This routine formats the JSON data type so it can be used in create tables 
   * or views.
   * @param typeInfo
   * @return
   */
  public static String getJSONColumnTypeInfo(final String typeInfo)
  {
    // For example, VARCHAR2 gives JSON(VARCHAR2).
    return StringUtils.getReplacedString( JSON_TYPE_TEMPLATE, "<datatype>", typeInfo);
  }
  
  /**
   * This routine reads the column information from the table columns and determines the data type and data type length
   * information about them. The names of the JSON columns are added to jsonColumns and such columns get the JSON qualifier.
   * @param conn
   * @param table
   * @param jsonColumns
   * @return A list of maps holding the name, data type, qualifier, length and default mining type of each column.
   * @throws SQLException
   */
  public static List<Map<String, Object>> getColumnDetails(final ConnectionManager conn, final Table table, 
                                                           List<String> jsonColumns) throws SQLException
  {
    final List<Map<String, Object>> columns = new ArrayList<Map<String, Object>>();
    
    // If table type is synonym, then retrive the actual table owner and table name.
    Table synonymTableInfo = getSynonymTableInfo(conn, table);
    String tableSchema = synonymTableInfo.getSchema();
    String tableName = synonymTableInfo.getName();
    
    SQLHelper sqlHelper = new SQLHelper();
    
    try
    {
      if( DbVersionHelper.isDB12102Up(conn.getDbVersion()) )
      {
        jsonColumns.addAll( getJSONColumns(conn, tableName, tableSchema) );
      }

      sqlHelper.conn = conn.getConnection();
      sqlHelper.pstmt = sqlHelper.conn.prepareStatement(GET_TABLE_COLUMNS);
      sqlHelper.pstmt.setString(1, tableSchema);
      sqlHelper.pstmt.setString(2, tableName);
      sqlHelper.pstmt.setFetchSize(500);

      sqlHelper.rs = sqlHelper.pstmt.executeQuery();
      
      while ( sqlHelper.rs.next() ) 
      {
        final Map<String, Object> column = new HashMap<String, Object>();
        
        String columnName = sqlHelper.rs.getString("COLUMN_NAME");
        
        column.put(COLUMN_NAME, columnName);
        String dataType = sqlHelper.rs.getString("DATA_TYPE");
        
        String dataQualifier = null;
        
        if( jsonColumns != null )
        {
          if( jsonColumns.contains(columnName))
          {
            dataQualifier = JSON_QUALIFIER;
          }
        }
        
        column.put(DATA_TYPE, dataType);
        column.put(DATA_QUALIFIER, dataQualifier);
        column.put(DATA_LENGTH, sqlHelper.rs.getString("DATA_LENGTH"));
        column.put(MININIG_TYPE, getDefaultMiningType(dataType) );
        columns.add(column);
      }
      
    }
    catch(SQLException sqle )
    {
      throw sqle;
    }
    finally
    {
      sqlHelper.close();
    }

    return columns;
  }
    
  /**
   * Each row holds, in this order: column name, data type, data length as text, and default mining
   * type. Rows are sorted by column name.
   */
  public static List<List<String>> getColumnDetails(final ConnectionManager conn, final Table table ) throws SQLException
  {
    final List<List<String>> columns = new ArrayList<List<String>>( 50 );
    
    // If table type is synonym, then retrive the actual table owner and table name.
    Table synonymTableInfo = getSynonymTableInfo(conn, table);
    
    SQLHelper sqlHelper = new SQLHelper();
    
    try
    {
      sqlHelper.conn = conn.getConnection();
      
      sqlHelper.pstmt = sqlHelper.conn.prepareStatement(GET_TABLE_COLUMNS);
      sqlHelper.pstmt.setString(1, synonymTableInfo.getSchema());
      sqlHelper.pstmt.setString(2, synonymTableInfo.getName());
      sqlHelper.pstmt.setFetchSize(500);
      sqlHelper.rs = sqlHelper.pstmt.executeQuery();
      
      while ( sqlHelper.rs.next() ) 
      {
        List<String> row = new ArrayList<String>( 4 );
        row.add( sqlHelper.rs.getString("COLUMN_NAME") );
        final String dataType = sqlHelper.rs.getString("DATA_TYPE");
        row.add( dataType );
        row.add( sqlHelper.rs.getString("DATA_LENGTH") );
        row.add( getDefaultMiningType(dataType) );
        columns.add( row );
      }
      
    }
    catch(SQLException sqle )
    {
      throw sqle;
    }
    finally
    {
      sqlHelper.close();
    }

    return columns;
  }
  
  
  
  /**
   * Get the actual table owner and table name if table object represents a synonym.  
   *
   */
  public static Table getSynonymTableInfo(final ConnectionManager conn, final Table table)
  {
    Table tableObj = table;
    if(table.isSynonym())
    {
      SQLHelper sqlHelper = new SQLHelper();
      
      try
      {
        sqlHelper.conn = conn.getConnection();
        sqlHelper.pstmt = sqlHelper.conn.prepareStatement(GET_SYNONYM_INFO);
        sqlHelper.pstmt.setString(1, table.getSchema());
        sqlHelper.pstmt.setString(2, table.getName());
        sqlHelper.rs = sqlHelper.pstmt.executeQuery();
        
        if ( sqlHelper.rs.next() ) 
        {
          String owner = sqlHelper.rs.getString("TABLE_OWNER");
          String name  = sqlHelper.rs.getString("TABLE_NAME");
          tableObj = new Table(owner, name);
        }
      }
      catch(SQLException sqle )
      {
        LOGGER.log(Level.SEVERE, sqle.getMessage(), sqle);
      }
      finally
      {
        sqlHelper.close();
      }
    }
  
    return tableObj;
  }
  
  private static final String[] _INTERVAL_YEAR_TO_MONTH = {
                                                            "INTERVAL YEAR",
                                                            "TO MONTH"
                                                          };
  private static final String[] _INTERVAL_DAY_TO_SECOND = {
                                                            "INTERVAL DAY",
                                                            "TO SECOND"
                                                          };
  public static final String JSON_OBJECT = "OBJECT";
  public static final String JSON_ARRAY = "ARRAY";
  public static final String JSON_NUMBER = "NUMBER";
  public static final String JSON_STRING = "STRING";
  public static final String JSON_BOOLEAN = "BOOLEAN";
  public static final String JSON_NULL = "NULL";
  public static final String JSON_BOOLEAN_TRUE = "true";
  public static final String JSON_BOOLEAN_FALSE = "false";
  public static final String JSON_NULL_VALUE = "null";
  private static final String[] JSON_DATA_TYPES_SUPPORTED = {
                                                   "JSON(VARCHAR2)",
                                                   "JSON(NVARCHAR2)",
                                                   "JSON(CHAR)",
                                                   "JSON(NCHAR)",
                                                   "JSON(CLOB)",
                                                   "JSON(NCLOB)",
                                                   "JSON(BLOB)",
                                                   "JSON(RAW)"
                                                             };
  
  public static final String JSON_VARCHAR2 = "JSON(VARCHAR2)",
                             JSON_NVARCHAR2 = "JSON(NVARCHAR2)",
                             JSON_CHAR = "JSON(CHAR)",
                             JSON_NCHAR = "JSON(NCHAR)",
                             JSON_CLOB = "JSON(CLOB)",
                             JSON_NCLOB = "JSON(NCLOB)",
                             JSON_BLOB = "JSON(BLOB)",
                             JSON_RAW = "JSON(RAW)";
  
  /*
   * The list of the supported Oracle data types by the
   * data mining engine
   */
  private static final String[] ORACLE_DATA_TYPES_SUPPORTED = {
                                                      ORACLE_VARCHAR2,
                                                      ORACLE_CHAR,
                                                      ORACLE_NVARCHAR2,
                                                      ORACLE_NCHAR,
                                                      ORACLE_FLOAT,
                                                      ORACLE_NUMBER,
                                                      ORACLE_BINARY_DOUBLE,
                                                      ORACLE_BINARY_FLOAT,
                                                      ORACLE_DATE,
                                                      ORACLE_BLOB,
                                                      ORACLE_CLOB,
                                                      ORACLE_NCLOB,
                                                      ORACLE_BFILE,
                                                      ORACLE_NESTED_NUMERICALS,
                                                      ORACLE_NESTED_CATEGORICALS,
                                                      ORACLE_TIMESTAMP,
                                                      ORACLE_TIMSTAMP_WITH_TIME_ZONE,
                                                      ORACLE_TIMSTAMP_WITH_LOCAL_TIME_ZONE,
                                                      ORACLE_NESTED_BINARY_DOUBLES,
                                                      ORACLE_NESTED_BINARY_FLOATS,
                                                      ORACLE_XMLTYPE, 
                                                      ORACLE_RAW, 
                                                      ORACLE_ROWID, 
                                                      ORACLE_UROWID,
                                                      ORACLE_URITYPE
                                                     };
  
  /**
   * Maps each JSON storage form to its underlying Oracle type. For example, JSON(BLOB) maps to
   * BLOB.
   */
  private static final Map<String, String> JSON_DATA_TYPES_MAP;
  
  static
  {
    JSON_DATA_TYPES_MAP = new HashMap<String, String>();
    
    JSON_DATA_TYPES_MAP.put( JSON_VARCHAR2, ORACLE_VARCHAR2);
    JSON_DATA_TYPES_MAP.put( JSON_NVARCHAR2, ORACLE_NVARCHAR2);
    JSON_DATA_TYPES_MAP.put( JSON_CHAR, ORACLE_CHAR);
    JSON_DATA_TYPES_MAP.put( JSON_NCHAR, ORACLE_NCHAR);
    JSON_DATA_TYPES_MAP.put( JSON_CLOB, ORACLE_CLOB);
    JSON_DATA_TYPES_MAP.put( JSON_NCLOB, ORACLE_NCLOB);
    JSON_DATA_TYPES_MAP.put( JSON_BLOB, ORACLE_BLOB);
    JSON_DATA_TYPES_MAP.put( JSON_RAW, ORACLE_RAW);
  }
  
  private static final String[] ORACLE_COMPATIBLE_CHARACTER_TYPES = {
                                                          ORACLE_VARCHAR2,
                                                          ORACLE_CHAR,
                                                          ORACLE_NVARCHAR2,
                                                          ORACLE_NCHAR,
                                                          ORACLE_BLOB,
                                                          ORACLE_CLOB,
                                                          ORACLE_NCLOB
                                                         };
  
  private static final String[] ORACLE_COMPATIBLE_NUMBER_TYPES = {
                                                    ORACLE_NUMBER,
                                                    ORACLE_BINARY_DOUBLE,
                                                    ORACLE_BINARY_FLOAT,
                                                    ORACLE_FLOAT
                                                   };
  
  private static final String[] ORACLE_NESTED_TYPES_SUPPORTED = {
                                                   ORACLE_NESTED_NUMERICALS,
                                                   ORACLE_NESTED_CATEGORICALS
                                                  };
  
  private static final String[] ORACLE_NESTED_TYPES_SUPPORTED_12 = {
                                                   ORACLE_NESTED_NUMERICALS,
                                                   ORACLE_NESTED_CATEGORICALS,
                                                   ORACLE_NESTED_BINARY_DOUBLES, 
                                                   ORACLE_NESTED_BINARY_FLOATS};
  
 
  
  /*
   * The list of supported Oracle numeric types
   */
  private static final String[] ORACLE_NUMERIC_DATA_TYPES_SUPPORTED = {
                                                         ORACLE_FLOAT,
                                                         ORACLE_NUMBER
                                                       };
  
  private static final String[] ORACLE_NUMERIC_DATA_TYPES_SUPPORTED_12 = {
                                                              ORACLE_FLOAT,
                                                              ORACLE_NUMBER,
                                                              ORACLE_BINARY_DOUBLE,
                                                              ORACLE_BINARY_FLOAT
                                                             };
  /*
   * The list of supported target data types for the categorical dynamic binning feature
   */  
  private static final String[] ORACLE_DYNAMIC_CATEGORICAL_TARGETS_DATA_TYPES_SUPPORTED_12 = {
                                                                                ORACLE_VARCHAR2,
                                                                                ORACLE_NVARCHAR2,
                                                                                ORACLE_NUMBER,
                                                                                ORACLE_FLOAT,
                                                                                ORACLE_CHAR,
                                                                                ORACLE_NCHAR,
                                                                                ORACLE_BINARY_DOUBLE,
                                                                                ORACLE_BINARY_FLOAT
                                                                               };
  /*
   * The list of supported key column data types
   */
  private static final String[] ORACLE_KEY_DATA_TYPES_SUPPORTED = {
                                                     ORACLE_VARCHAR2,
                                                     ORACLE_CHAR,
                                                     ORACLE_NVARCHAR2,
                                                     ORACLE_NCHAR,
                                                     ORACLE_FLOAT,
                                                     ORACLE_NUMBER,
                                                     ORACLE_BINARY_DOUBLE,
                                                     ORACLE_BINARY_FLOAT,
                                                     ORACLE_DATE,
                                                     ORACLE_TIMESTAMP,
                                                     ORACLE_TIMSTAMP_WITH_TIME_ZONE,
                                                     ORACLE_TIMSTAMP_WITH_LOCAL_TIME_ZONE
                                                   };
  
  
  private static final String[] ORACLE_CASE_DATA_TYPES_SUPPORTED = {
                                                     ORACLE_VARCHAR2,
                                                     ORACLE_CHAR,
                                                     ORACLE_FLOAT,
                                                     ORACLE_NUMBER,
                                                     ORACLE_RAW,
                                                     ORACLE_ROWID, 
                                                     ORACLE_UROWID
                                                   };
  
  private static final String[] ORACLE_CASE_DATA_TYPES_SUPPORTED_12 = {
                                                     ORACLE_VARCHAR2,
                                                     ORACLE_CHAR,
                                                     ORACLE_FLOAT,
                                                     ORACLE_NUMBER,
                                                     ORACLE_BINARY_DOUBLE,
                                                     ORACLE_BINARY_FLOAT,
                                                     ORACLE_RAW, 
                                                     ORACLE_ROWID, 
                                                     ORACLE_UROWID
                                                   };
  
  /*
  * The list of supported dynamic case id column data types
  */
 private static final String[] ORACLE_DYNAMIC_CASE_DATA_TYPES_SUPPORTED_12 = {
                                                    ORACLE_VARCHAR2,
                                                    ORACLE_NVARCHAR2,
                                                    ORACLE_CHAR,
                                                    ORACLE_NCHAR,
                                                    ORACLE_FLOAT,
                                                    ORACLE_NUMBER,
                                                    ORACLE_BINARY_DOUBLE,
                                                    ORACLE_BINARY_FLOAT
                                                  };
  
  /*
   * The list of the key that does not support indexes
   */
  private static final String[] ORACLE_INDEX_NOT_SUPPORTED = {
                                                    ORACLE_XMLTYPE,
                                                    ORACLE_CLOB,
                                                    ORACLE_BLOB,
                                                    ORACLE_NCLOB,
                                                    ORACLE_NESTED_NUMERICALS,
                                                    ORACLE_NESTED_CATEGORICALS
                                                   };
  /*
   * The list of the data types that can be used as textual data
   */
  private static final String[] ORACLE_TEXT_DATA_TYPES_SUPPORTED = {
                                                      ORACLE_VARCHAR2,
                                                      ORACLE_CHAR,
                                                      ORACLE_NVARCHAR2,
                                                      ORACLE_NCHAR,
                                                      ORACLE_CLOB,
                                                      ORACLE_BLOB,
                                                      ORACLE_NCLOB,
                                                      ORACLE_BFILE
                                                     };
  /*
   * The list of supported partition key column data types
   */
  private static final String[] ORACLE_PARTITION_KEY_DATA_TYPES_SUPPORTED = {
                                                               ORACLE_VARCHAR2,
                                                               ORACLE_CHAR,
                                                               ORACLE_NUMBER
                                                              };
  
  
  /** This routine checks whether the passed parameter can be used either 
   * as textual data or not.
   * @param oracleDataType
   * @return true if it can be used as textual data otherwise false.
   */
  public static boolean isTypeSupportedAsText( String oracleDataType )
  {
    return Arrays.contains( ORACLE_TEXT_DATA_TYPES_SUPPORTED, oracleDataType );
  }
  /**
   * This routine is used to determine if the passed data type 
   * can be used as a column key.
   * @param Oracle_Data_Type
   * @return true if the data type can be a column key otherwise false
   */
  public static boolean isTypeSupportedAsTableKey( final String Oracle_Data_Type )
  {
    // Any type not in the index-unsupported list answers true, including unknown type names.
    return !Arrays.contains( ORACLE_INDEX_NOT_SUPPORTED, Oracle_Data_Type );
  }
  
  
  /**
   * Returns the list of different key column data types 
   * supported by the system.
   * @return the ORACLE_KEY_DATA_TYPES_SUPPORTED
   */
  public static String[] getOracleKeyDataTypesSupported() 
  {
    return ORACLE_KEY_DATA_TYPES_SUPPORTED;
  }
  
  /**
   * Returns the list of different data types 
   * supported by the system.
   * @return the ORACLE_DATA_TYPES_SUPPORTED
   */
  public static String[] getOracleDataTypesSupported() 
  {
    return ORACLE_DATA_TYPES_SUPPORTED;
  }
  
  public static boolean isIntervalYearToMonth( final String data )
  {
    boolean result = false;
    
    // Both fragments must be present but need not be next to each other, so a precision between
    // them still matches. For example, "INTERVAL YEAR(2) TO MONTH" answers true.
    if( ( -1 != data.indexOf( _INTERVAL_YEAR_TO_MONTH[ 0 ] ) ) &&
        ( -1 != data.indexOf( _INTERVAL_YEAR_TO_MONTH[ 1 ] ) ) )
    {
      result = true;
    }
    
    return result;
  }
  
  public static boolean isIntervalDayToSeconds( final String data )
  {
    boolean result = false;
    
    if( ( -1 != data.indexOf( _INTERVAL_DAY_TO_SECOND[ 0 ] ) ) &&
        ( -1 != data.indexOf( _INTERVAL_DAY_TO_SECOND[ 1 ] ) ) )
    {
      result = true;
    }
    
    return result;
  }
  
  /**
   * This routine determines if the passed can be used as a nested data type
   * @param dataType
   * @return true if the dataType can be used as nest data type otherwise false
   */
  public static boolean isSupportedNestedType( final Version version, final String dataType )
  {
    boolean result = false;
    
    // Only versions starting with "11." use the shorter 11g list. Every other version, older or
    // newer, uses the 12 list, which adds the binary double and binary float nested types.
    if( version.toCanonicalString().startsWith("11."))
    {
      result = Arrays.contains( ORACLE_NESTED_TYPES_SUPPORTED, dataType );
    }
    else
    {
      result = Arrays.contains( ORACLE_NESTED_TYPES_SUPPORTED_12, dataType );
    }
    
    return result;
  }
  
  /**
   * This routine determines if the passed can be used as a nested data type 
   * @param dataType
   * @return true if the dataType can be used as nest data type otherwise false
   */
  public static boolean isSupportedNestedType( final Context context, final String dataType )
  {
    // The version comes from the connection folder bound to the context.
    final Version version = ConnectionFolder.getConnectionFolder(context).getDbVersion();

    return isSupportedNestedType(version, dataType);
  }
  
  /**
   *  Determines if the passed parameter is presented as a nested type. The nested numericals
   *  represent numeric data transformed in the raw mining format.
   * @param dataType
   */
  public static boolean isNestedType(String dataType)
  {
    // Binary nested types are already covered by isNestedNumericType, so that second test adds
    // nothing new.
    return( isNestedNumericType(dataType) || isNestedBinaryNumericType(dataType) || isNestedCategoricalType(dataType));
  }
  
  /**
   * Determines if the passed parameter is numerical 
   * @param dataType
   * @return true if it is numeric otherwise false
   */
  public static boolean isNestedNumericType(String dataType)
  {
    return( dataType.equals( ORACLE_NESTED_NUMERICALS) || isNestedBinaryNumericType(dataType) );
  }
  
  /**
   * Determines if the passed parameter is binary numerical 
   * @param dataType
   * @return true if it is numeric otherwise false
   */
  public static boolean isNestedBinaryNumericType(String dataType)
  {
    return( dataType.equals(ORACLE_NESTED_BINARY_DOUBLES) || dataType.equals(ORACLE_NESTED_BINARY_FLOATS));
  }
  
  /**
   *  Determines if the passed parameter is categorical  
   * @param dataType
   * @return true if it is categorical otherwise false
   */
  public static boolean isNestedCategoricalType(String dataType)
  {
    return( dataType.equals(ORACLE_NESTED_CATEGORICALS));
  }
  
  /**
   * Determines if the passed parameter is binary numerical 
   * @param dataType
   * @return true if it is numeric otherwise false
   */
  public static boolean isBinaryNumericType(String dataType)
  {
    return( dataType.equals(ORACLE_BINARY_DOUBLE) || dataType.equals(ORACLE_BINARY_FLOAT) );
  }
  
  /**
   * Determines if the passed parameter is NUMBER or FLOAT 
   * @param dataType
   * @return true if it is numeric otherwise false
   */
  public static boolean isNumericType(String dataType)
  {
    return( dataType.equals(ORACLE_NUMBER) || dataType.equals(ORACLE_FLOAT));
  }
  
  public static boolean isDateType(String dataType)
  {
    boolean result = false;
    
    if( dataType.equals(ORACLE_DATE))
    {
      result = true;
    }
    else
    {
      result = ( dataType.equals( ORACLE_TIMESTAMP ) ||
                 dataType.equals( ORACLE_TIMSTAMP_WITH_LOCAL_TIME_ZONE ) ||
                 dataType.equals( ORACLE_TIMSTAMP_WITH_TIME_ZONE) );
    }
    
    return result;
  }
  
  /**
   * Returns true if the passed data type is supported otherwise false
   * @param dataType
   * @return true
   */
  public static boolean isDataTypeSupported( final String dataType )
  {
    boolean result = false;
    
    // Exact list membership is tried first. Then any TIMESTAMP form is accepted by substring, and
    // finally the custom types are checked.
    result = Arrays.contains( ORACLE_DATA_TYPES_SUPPORTED, dataType );
    
    if( !result )
    {
      result = isTimestampDerived(dataType);
    }
    
    if( !result )
    {
      result = isODMrCustom_TypeSupported(dataType);
    }
    
    return result;
  }
  
  /**
   * This routine determines if a JSON data type is supported.
   * @param dataType
   * @return
   */
  public static boolean isJSONTypeSupported(String dataType)
  {
    // The comparison ignores case, so "json(clob)" matches.
    boolean b = false;
    
    for( int i = 0; i<JSON_DATA_TYPES_SUPPORTED.length; i++ )
    {
      if( dataType.compareToIgnoreCase(JSON_DATA_TYPES_SUPPORTED[i])==0)
      {
        b = true;
        break;
      }
    }
    
    return b;
  }
  
  /**
   * Returns TRUE for ARRAY, BOOLEAN, STRING or NUMBER
   * @param predicateType
   * @return
   */
  public static boolean isJSONPredicateSupported( final String predicateType )
  {
    boolean b = false;
    
    if( predicateType!=null && 
       ( predicateType.equals(JSON_ARRAY) ||
         predicateType.equals(JSON_BOOLEAN) ||
         predicateType.equals(JSON_STRING) ||
         predicateType.equals(JSON_NUMBER) ) )
    {
      b = true;
    }
    
    return b;
  }
  
  /**
   * The lookup is case-sensitive and expects a form such as JSON(CLOB). Unknown input returns
   * null.
   */
  public static String getDataTypeCorresponsingToJSONType( String jsonDataType )
  {
    return JSON_DATA_TYPES_MAP.get(jsonDataType);
  }
  
  
  /**
   * This routine lists the partition of a partitioned model specified by
   * the the model name.
   * @param conn
   * @param owner
   * @param modelName
   * @return
   */
  public static List<PartitionVO> getModelPartitions( final ConnectionManager conn, final String owner, String modelName )
  {
    // This starts as an empty list, so a DAO failure is logged and returns an empty list instead
    // of null.
    List<PartitionVO> columns = null;
    
    final SqlDataAccessObject sqlDao = new SqlDataAccessObject( conn );
    
    GetModelPartitionsQuery query = (GetModelPartitionsQuery)
    new GetModelPartitionsQuery(conn.getDbVersion(), new String[]{modelName}).setOwner(owner);
    
    
    columns = Collections.emptyList();
    
    try
    {
      columns = ((ModelPartitions)sqlDao.readItem( (Query) query ).orElse( new ModelPartitions() )).getRows();
    }
    catch( ODMrDAOException se )
    {
      LOGGER.log(Level.SEVERE, se.getMessage(), se);
    }
    
    return columns;
  }
    
  /**
   * Return true model partitions (partitioned modes) otherwise false.
   * @param conn
   * @param owner
   * @param modelName
   * @return
   */
  public static boolean isModelPartitioned( final ConnectionManager conn, 
                                            final String owner, 
                                            final String modelName,
                                            PartitionVO vo)
  {
    // Answers false without a query for databases older than 12.2. An SQL error is logged and also
    // gives false. vo is filled only when a partition row is found, and it may be null when only
    // the answer is wanted.
    boolean b = false;
    
    if(!DbVersionHelper.isDB122Up(conn.getDbVersion()))
    {
      return false;
    }
    
    SQLHelper sqlHelper = new SQLHelper();
    
    try
    {
      sqlHelper.conn = conn.getConnection();
      sqlHelper.pstmt = sqlHelper.conn.prepareStatement(PARTITION_INFORMATION_QUERY);
      sqlHelper.pstmt.setString(1, owner);
      sqlHelper.pstmt.setString(2, modelName);
      sqlHelper.pstmt.setString(3, owner);
      sqlHelper.pstmt.setString(4, modelName);
      sqlHelper.rs = sqlHelper.pstmt.executeQuery();
      
      // There is at most one row: name is the key values joined with '_', and keys and data_types
      // are joined with ','. For example, keys REGION and YEAR with values EAST and 2024 give name
      // "EAST_2024", keys "REGION,YEAR" and data_types "VARCHAR2,NUMBER".
      if ( sqlHelper.rs.next() ) 
      {
        String modelName_ = sqlHelper.rs.getString(2);
        String partitionNo = sqlHelper.rs.getString(1);
        
        String[] keys = sqlHelper.rs.getString(3).split(",");
        String[] datatypes = sqlHelper.rs.getString(4).split(",");
        List<PartitionColumn> partitions = new ArrayList<PartitionColumn>(); 
        // The value parts drive the loop. The i-th key and data type are paired with the i-th key
        // value, read from the separately joined values so an underscore inside a value stays whole.
        String[] parts = sqlHelper.rs.getString(5).split("\\u001F");
        for( int i = 0; i<parts.length; i++)
        {
          partitions.add(new PartitionColumn(keys[i], datatypes[i],
              parts[i]));
        }
        
        if(vo!=null)
        {
          vo.setPartitionName(modelName_);
          vo.setPartitionID(partitionNo);
          vo.setColumns(partitions);
        }
        
        b = true;
      }
    }
    catch(SQLException sqle )
    {
      LOGGER.log(Level.SEVERE, sqle.getMessage(), sqle);
    }
    finally
    {
      sqlHelper.close();
    }
    
    return b;
  }
    
  final static private String sql = "SELECT TYPE_NAME FROM all_coll_types WHERE  COLL_TYPE = 'TABLE' AND ELEM_TYPE_NAME='VARCHAR2'";
  
  static private List<String> allowedDynamicTypes = new ArrayList<String>();

  
    
  /**
   * The type list is read once and cached in a static list. A failed query clears it, and an empty
   * result also leaves it empty, so in both cases the next call queries again. The query lists
   * collection types that are tables of VARCHAR2.
   */
  public static void buildAllowedDynamicNodeTypes( Context context )
  {
    SQLHelper sqlHelper = null;
    String type;
    
    if( !allowedDynamicTypes.isEmpty() )
    {
      return;
    }
    
    sqlHelper = new SQLHelper();
    
    try
    {
      sqlHelper.conn = ConnectionFolder.getConnection(context);
      
      sqlHelper.stmt = sqlHelper.conn.createStatement();
            
      sqlHelper.rs = sqlHelper.stmt.executeQuery(sql);
      
      while ( sqlHelper.rs.next() ) 
      {
        type = sqlHelper.rs.getString(1);
        
        allowedDynamicTypes.add(type);
      }
    }
    catch (SQLException sqle)
    {
      allowedDynamicTypes.clear();
    }
    finally
    {
      sqlHelper.close();
    }
  }
  
  /**
   * Returns true if the passed node type is one of the allowed dynamic prediction types
   * @param context
   */
  public static boolean isDynamicPredictionNodeTypeSupported( Context context, String nodeType )
  {
    // Initialize the list:
    if(allowedDynamicTypes.isEmpty())
    {
      buildAllowedDynamicNodeTypes(context);
    }
    
    return (allowedDynamicTypes.contains(nodeType));
  }
  
  
  
  /**
   * This routine determines is a data type is a custom Oracle type or not
   * @param dataType
   * @return true if a data type is custom data type otherwise false
   * @throws Exception
   */
  public static boolean isACustomDataType( final Context context, final String dataType ) throws Exception
  {
    return( 
          DatabaseMetadataUtils.isSupportedNestedType( context, dataType ) ||
          DatabaseMetadataUtils.isODMrCustom_TypeSupported( dataType )
          );
  }
  
  /**
   * @return true if the data type is one of the character characters such VARCHAR2, CHAR, etc.
   */
  public static boolean isACharacterOracleDataType( final String oracleDataType )
  {
    return( 
          Arrays.contains( ORACLE_COMPATIBLE_CHARACTER_TYPES, oracleDataType )
          );
  }
  
  /**
   * @return true if the data type is one of the standard Oracle numeric types such 
   * 	NUMBER etc.
   */
  public static boolean isANumberOracleDataType( final String oracleDataType )
  {
    return( 
          Arrays.contains( ORACLE_COMPATIBLE_NUMBER_TYPES, oracleDataType )
          );
  }
  
  /**
   * @return true if the data type is one of the time stamp family of
   * 	types  
   */
  public static boolean isATimeStampOracleDataType( final String oracleDataType )
  {
    boolean result = false;
    
    if( !result )
    {
      result = isTimestampDerived(oracleDataType);
    }
    
    return result;
  }
  
  /**
   * This routine determines if the passed data type can be used as
   * a numeric type. In 11g only FLOAT and NUMBER are supported.
   * @param dataType
   * @return true if the passed type can be used as a numeric type otherwise false. 
   */
  public static boolean isNumericTypeSupported( final Context context, final String dataType )
  {
    boolean result = false;
    
    Version version = ConnectionFolder.getConnectionFolder(context).getDbVersion();
    
    // The 11g list holds only FLOAT and NUMBER. Other versions also accept BINARY_DOUBLE and
    // BINARY_FLOAT.
    if( version.toCanonicalString().startsWith("11."))
    {
      result = Arrays.contains( ORACLE_NUMERIC_DATA_TYPES_SUPPORTED, dataType );
    }
    else
    {
      result = Arrays.contains( ORACLE_NUMERIC_DATA_TYPES_SUPPORTED_12, dataType );
    }
    
    return result;
    
  }
  
  /**
   * Returns dataType itself when it is a supported numeric type for the connection's version, and
   * null otherwise.
   */
  public static String mapNumericSupportedType( final Context context, final String dataType )
  {
    String str = null;
    
    Version version = ConnectionFolder.getConnectionFolder(context).getDbVersion();
    
    if( version.toCanonicalString().startsWith("11."))
    {
      for(int i = 0; i<ORACLE_NUMERIC_DATA_TYPES_SUPPORTED.length;i++ )
      {
        if( dataType.compareTo(ORACLE_NUMERIC_DATA_TYPES_SUPPORTED[i])==0 )
        {
          return dataType;
        }
      }
    }
    else
    {
      for( int i = 0; i<ORACLE_NUMERIC_DATA_TYPES_SUPPORTED_12.length;i++ )
      {
        if( dataType.compareTo(ORACLE_NUMERIC_DATA_TYPES_SUPPORTED_12[i])==0 )
        {
          str = dataType;
          break;
        }
      }
    }
    
    return str;
    
  }
  
  /**
   * This routine determines id the data type is timestamp from the family of types.
   * @param dataType
   * @return
   */
  public static boolean isTimestampDerived( final String dataType )
  {
    boolean result = false;
    
    // This is a substring test, so precision and zone forms such as "TIMESTAMP(6) WITH TIME ZONE"
    // also match.
    if( -1!=dataType.indexOf(ORACLE_TIMESTAMP) )
    {
      result = true;
    }
    
    return result;
  }
  
  
  /**
   * This routine determines id the data type is timestamp from the family of types.
   * @param dataType
   * @return
   */
  public static boolean isTimestamp( final String dataType )
  {
    boolean result = false;
    
    if( -1!=dataType.indexOf(ORACLE_TIMESTAMP) )
    {
      if( -1==dataType.indexOf(_WITH_TIMEZONE) )
      {
        result = true;
      }
    }
    
    return result;
  }
  
  /**
   * This routine determines id the data type is timestamp with time zone.
   * @param dataType
   * @return
   */
  public static boolean isTimestampWithTimeZone( final String dataType )
  {
    boolean result = false;
    
    // "WITH LOCAL TIME ZONE" does not contain "WITH TIME ZONE" as one piece, so the local variant
    // answers false here.
    if( -1!=dataType.indexOf(ORACLE_TIMESTAMP) )
    {
      if( -1!=dataType.indexOf(_WITH_TIMEZONE) )
      {
        result = true;
      }
    }
    
    return result;
  }
  
  /**
   * This routine determines id the data type is timestamp with local time zone.
   * @param dataType
   * @return
   */
  public static boolean isTimestampWithLocalTimeZone( final String dataType )
  {
    boolean result = false;
    
    if( -1!=dataType.indexOf(ORACLE_TIMESTAMP) )
    {
      if( -1!=dataType.indexOf(_WITH_LOCAL_TIMEZONE) )
      {
        result = true;
      }
    }
    
    return result;
  }
  
  
  /**
   * Returns true if the passed data type is supported as a key 
   * @param dataType
   * @return true if the data type is supported otherwise false
   */
  public static boolean isKeyDataTypeSupported( final String dataType )
  {
    boolean result = Arrays.contains( ORACLE_KEY_DATA_TYPES_SUPPORTED, dataType );
    
    if( !result )
    {
      result = isTimestampDerived(dataType);
    }
    
    return result;
  }
  
  
  /**
   * Returns true if the passed data type is supported as a case id 
   * @param dataType
   * @return true if the data type is supported otherwise false
   */
  public static boolean isCaseIdDataTypeSupported( final Version version, final String dataType )
  {
    boolean result = false;
    
    // A null version falls back to the 11g case id list, which lacks BINARY_DOUBLE and
    // BINARY_FLOAT.
    if( version!=null
        && !version.toCanonicalString().startsWith("11.") )
    {
      result = Arrays.contains( ORACLE_CASE_DATA_TYPES_SUPPORTED_12, dataType );
    }
    else
    {
      result = Arrays.contains( ORACLE_CASE_DATA_TYPES_SUPPORTED, dataType );
    }
    
    return result;
  }
  
  /**
   * Returns true if the passed data type is supported as a case id 
   * @param dataType
   * @return true if the data type is supported otherwise false
   */
  public static boolean isCaseIdDataTypeSupported( final Context context, final String dataType )
  {
    final Version version = ConnectionFolder.getConnectionFolder(context).getDbVersion();

    return isCaseIdDataTypeSupported(version, dataType);
  }
  
  /**
   * Returns true if the passed data type is supported as a case id 
   * @param dataType
   * @return true if the data type is supported otherwise false
   */
  public static boolean isCaseIdDataTypeSupported( final String dataType )
  {
    return Arrays.contains( ORACLE_CASE_DATA_TYPES_SUPPORTED_12, dataType );
  }
  
  
  
  /**
   * Returns true if the passed data type is supported as a partition key 
   * @param dataType
   * @return true if the data type is supported otherwise false
   */
  public static boolean isPartitionKeyDataTypeSupported( final String dataType )
  {
    return Arrays.contains( ORACLE_PARTITION_KEY_DATA_TYPES_SUPPORTED, dataType );
  }
  
  /**
   * Returns true if the passed data type is supported as a dynamic case id
   * @param dataType
   * @return
   */
  public static boolean isDynamicCaseIdDataTypeSupported( final String dataType )
  {
    return Arrays.contains( ORACLE_DYNAMIC_CASE_DATA_TYPES_SUPPORTED_12, dataType );
  }
  
  
  /**
   * This routine determines if the passed target type is supported by the
   * backed database when used as a categorical attribute.
   * @param jdeveloper context
   * @param oracleDataType an oracle supported data type such as VARCHAR2, etc.
   * @return true if it supported otherwise false
   */
  public static boolean isTargetCategoricalDataTypeSupported( final Context context, final String oracleDataType )
  {
    final Version version = ConnectionFolder.getConnectionFolder(context).getDbVersion();
    
    return DbMetadataUtils.isTargetCategoricalDataTypeSupported( version, oracleDataType );
  }
  
  /**
   * This routine returns true if the passed data type is one of the ODMr custom types.
   * @param oracleDataType
   * @return
   */
  public static boolean isODMrCustom_TypeSupported( final String oracleDataType )
  {
    // The 12.1 apply types are checked first, then the miscellaneous custom types.
    boolean result = Arrays.contains( ODMrDataTypesUtil.getApply_12_1_Types(), oracleDataType );
    
    if( !result )
    {
      result = Arrays.contains( ODMrDataTypesUtil.getODMr_Misc_Types(), oracleDataType );
    }
    
    return result;
  }
  
  /**
   * This routine determines if the passed target type is supported by the
   * backed database when used as a numeric atribute.
   * @param jdeveloper context
   * @param oracleDataType an oracle supported data type such as VARCHAR2, etc.
   * @return true if it supported otherwise false
   */
  public static boolean isTargetNumericalDataTypeSupported( final Context context, final String oracleDataType )
  {
    final Version version = ConnectionFolder.getConnectionFolder(context).getDbVersion();
    
    return DbMetadataUtils.isTargetNumericalDataTypeSupported(version, oracleDataType);
  }
  
  /**
   * This routine determines if the passed data type is supported for binning.
   * @param oracleDataType an oracle supported data type such as VARCHAR2, etc.
   * @return true if it supported otherwise false
   */
  public static boolean isBinningDataTypeSupported( final String oracleDataType )
  {
    // The 12 list is used whatever the database version.
    return Arrays.contains( ORACLE_DYNAMIC_CATEGORICAL_TARGETS_DATA_TYPES_SUPPORTED_12, oracleDataType );
  }
  
  /**
   * 
   * @param version
   * @param oracleDataType Returns true if the passed data type can be
   * used for supervised binning. Supervised binning uses the partitioning
   * key data types and the supported nested types.
   * 
   */
  public static boolean isSupervisedBinningDataTypeSupported( final Version version, final String oracleDataType )
  {
    // Accepts VARCHAR2, CHAR and NUMBER, plus the nested types valid for the given version.
    boolean result = Arrays.contains( ORACLE_PARTITION_KEY_DATA_TYPES_SUPPORTED, oracleDataType );
    
    if( !result )
    {
      result = isSupportedNestedType( version, oracleDataType );
    }
    
    return result;
  }
  
  /**
   * This routine returns true if second data data type can be implicitly
   * converted to the first data type
   * @param firstOracleDataType a data type e.g. VARCHAR2
   * @param secondOracleDataType a data type e.g. CHAR
   * @return true if a data type supported on the first column can also be supported on the second columm
   */
  public static boolean canDataBeImplicitlyConverted( String firstOracleDataType, String secondOracleDataType )
  {
    // The test is symmetric: both types must belong to the same family. BLOB counts as a character
    // type here.
    boolean result = false;
    
    if( DatabaseMetadataUtils.isACharacterOracleDataType( firstOracleDataType ) 
        && 
        DatabaseMetadataUtils.isACharacterOracleDataType( secondOracleDataType ) )
    {
      result = true;
    }
    else if( ( DatabaseMetadataUtils.isANumberOracleDataType( firstOracleDataType ) 
              && 
              (DatabaseMetadataUtils.isANumberOracleDataType( secondOracleDataType )))
              ||
              ( DatabaseMetadataUtils.isATimeStampOracleDataType( firstOracleDataType ) 
                  && 
                  (DatabaseMetadataUtils.isATimeStampOracleDataType( secondOracleDataType )))
            )
    {
      result = true;
    }
    
    return result;
  }
  
  /**
   * Gets the default UI mining type for a data type
   * @param datatype
   * @return
   */
  public static String getDefaultUIMiningType(String dataType)
  {
    return getDefaultMiningType(dataType, true);
  }
  
  /**
   * Gets the default mining type for a data type
   * @param dataType
   * @return
   */
  public static String getDefaultMiningType(String dataType)
  {
    return getDefaultMiningType(dataType, false);
  }
  
  public static  boolean isXMLType(String dataType)
  {
    return dataType.equals(ORACLE_XMLTYPE);
  }
  
  public static  boolean isLOBType(String dataType)
  {
    return (dataType.equals(ORACLE_CLOB)) || (dataType.equals(ORACLE_NCLOB)) || (dataType.equals(ORACLE_BLOB));
  }
  
  public static  boolean isBFILEype(String dataType)
  {
    return (dataType.equals(ORACLE_BFILE));
  }
  
  /**
   * Gets default mining type depending on whether we are in the UI or not
   */
  public static String getDefaultMiningType(String dataType, boolean isForUI)
  {
    String miningType = null;
    
    if( dataType.equals(ORACLE_NUMBER) || 
        dataType.equals(ORACLE_FLOAT) ||
        dataType.equals(ORACLE_DATE) ||
        dataType.equals(ORACLE_BINARY_DOUBLE) ||
        dataType.equals(ORACLE_BINARY_FLOAT) ||
        isTimestampDerived(dataType) )
    {
      miningType = (isForUI )? NUMERICAL_MINING_TYPE : ATTRIBUTE_TYPE_NUMERICAL;
    }
    else if( dataType.equals(ORACLE_VARCHAR2) ||
             dataType.equals(ORACLE_CHAR)||
             dataType.equals(ORACLE_NVARCHAR2) ||
             dataType.equals(ORACLE_NCHAR)
            )
    {
      miningType = ( isForUI )? CATEGORICAL_MINING_TYPE : ATTRIBUTE_TYPE_CATEGORICAL;
    }
    else if( dataType.equals(ORACLE_NESTED_NUMERICALS) )
    {
      miningType = (isForUI )? NUMERICAL_MINING_TYPE : ATTRIBUTE_TYPE_NESTED_NUMERICALS;
    }
    else if( dataType.equals( ORACLE_NESTED_CATEGORICALS) )
    {
      miningType = ( isForUI )? CATEGORICAL_MINING_TYPE : ATTRIBUTE_TYPE_NESTED_CATEGORICALS;
    }
    else if( dataType.equals( ODMR_HISTOGRAMS) ||
             dataType.equals( ODMR_HISTOGRAMS_EX))                       
    {
      miningType = ( isForUI )? CATEGORICAL_MINING_TYPE : ATTRIBUTE_TYPE_ODMR_HISTOGRAMS;
    }
    else
    {
      // The text branch matches the code "114", not the name BFILE, so the name BFILE falls
      // through to not applicable.
      if( dataType.equals( ORACLE_BFILE_MINING_DATA_TYPE ) || 
          dataType.equals( ORACLE_BLOB ) || 
          dataType.equals( ORACLE_CLOB ) || 
          dataType.equals( ORACLE_NCLOB )
        )
      {
        miningType = (isForUI )? TEXT_MINING_TYPE : ATTRIBUTE_TYPE_TEXT;
      }
      else
      {
        miningType = ( isForUI )? NOT_APPLICABLE_MINING_TYPE : ATTRIBUTE_TYPE_NOT_APPLICABLE; 
      }
    }
    
    return miningType;
  }
  
  /**
   * Determines whether a data source exists by the names specified.
   * @param conn
   * @param schema
   * @param name
   * @exception SQLException
   * @return true if the table or the view exists otherwise false.
   */
  public static boolean dataSourceExists(ConnectionManager conn, String schema, String name)
    throws SQLException
  {
    // The table check and the view check run as two separate queries. The early return after a
    // table hit still runs the finally block, which closes the first helper before the method
    // leaves.
    String checkSQLTable = "select table_name from all_tables where owner = :owner_param and table_name = :table_param";
    String checkSQLView = "select view_name from all_views where owner = :owner_param and view_name = :table_param";
    boolean result = false;
    SQLHelper sqlHelper = new SQLHelper();
    String schemaParam;
    String tableViewParam;
    
    try
    {
      // Create the owner name
      schemaParam = StringUtils.isDoubleQuotedString(schema)
                      ? StringUtils.trimDoubleQuotes(schema) 
                      : schema.toUpperCase();

      // Create the data source name
      tableViewParam = StringUtils.isDoubleQuotedString(name)
                         ? StringUtils.trimDoubleQuotes(name) 
                         : name.toUpperCase();
      
      sqlHelper.conn = conn.getConnection();
      sqlHelper.opstmt = (OraclePreparedStatement)sqlHelper.conn.prepareStatement(checkSQLTable);
      sqlHelper.opstmt.setStringAtName("owner_param", schemaParam);
      sqlHelper.opstmt.setStringAtName("table_param", tableViewParam);
      sqlHelper.rs = sqlHelper.opstmt.executeQuery();
      
      if (sqlHelper.rs.next() && sqlHelper.rs.getString(1) != null)
      {
        result = true;
        // done with the method!
        return result;
      }
    }
    finally
    {
      sqlHelper.close();
    }
    
    // This is reached only when no table matched. A fresh helper is used because the first one was
    // closed in the finally block above.
    try
    {
      sqlHelper = new SQLHelper();
      sqlHelper.conn = conn.getConnection();
      sqlHelper.opstmt = (OraclePreparedStatement)sqlHelper.conn.prepareStatement(checkSQLView);
      sqlHelper.opstmt.setStringAtName("owner_param", schemaParam);
      sqlHelper.opstmt.setStringAtName("table_param", tableViewParam);
      sqlHelper.rs = sqlHelper.opstmt.executeQuery();
      
      if ((sqlHelper.rs.next()) && (sqlHelper.rs.getString(1) != null))
      {
        result = true;
      }
    }
    finally
    {
      sqlHelper.close();
    }
    
    return result;
  }
  
  public static boolean isTable(ConnectionManager conn, String schema, String name)
    throws ODMrDAOException
  {
    String checkSQLTable = "select table_name from all_tables where owner = :owner_param and table_name = :table_param";
    boolean result = false;
    SQLHelper sqlHelper = new SQLHelper();
    String schemaParam;
    String tableViewParam;
    
    // A null or empty name answers false without a query. Unlike dataSourceExists, unquoted names
    // keep their case here.
    if( null==name || name.length()==0  )
    {
      return false;
    }
    
    try
    {
      // Create the owner name
      schemaParam = StringUtils.isDoubleQuotedString(schema)
                      ? StringUtils.trimDoubleQuotes(schema) 
                      : schema;
      
      // Create the data source name
      tableViewParam = StringUtils.isDoubleQuotedString(name)
                         ? StringUtils.trimDoubleQuotes(name) 
                         : name;
      
      sqlHelper.conn = conn.getConnection();
      sqlHelper.opstmt = (OraclePreparedStatement)sqlHelper.conn.prepareStatement(checkSQLTable);
      sqlHelper.opstmt.setStringAtName("owner_param", schemaParam);
      sqlHelper.opstmt.setStringAtName("table_param", tableViewParam);
      sqlHelper.rs = sqlHelper.opstmt.executeQuery();
      
      if (sqlHelper.rs.next() && sqlHelper.rs.getString(1) != null)
      {
        result = true;
        // done with the method!
        return result;
      }
    }
    catch( SQLException e )
    {
      throw new ODMrDAOException(e);
    }
    finally
    {
      sqlHelper.close();
    }
    
    return result;
  }
    
  /**
   * The routine checks id the passed table or view was os the tables owner granted directly
   * to the grantee (models owner) or to PUBLIC.
   * @param conn
   * @param dataModelSchema
   * @param dataSetName
   * @param owner
   * @return
   */
  public static boolean isTableOrViewGrantedDirectly( ConnectionManager conn, 
                                                      String dataModelSchema,
                                                      String dataSetName,
                                                      String owner)
    throws SQLException
  {
    // SELECT granted to PUBLIC counts as well as a grant made directly to the owner. Grants
    // received through roles are not listed in this view as direct rows for the owner.
    String checkSQLTable = "select grantor, grantee, table_schema, table_name, privilege from ALL_TAB_PRIVS \n" +
    "WHERE TABLE_SCHEMA = :schema_param AND TABLE_NAME = :table_param \n" +
    "AND GRANTEE IN (:owner_param, 'PUBLIC') AND PRIVILEGE = 'SELECT'";

    boolean result = false;
    SQLHelper sqlHelper = new SQLHelper();
    String ownerName = null;
    
    try
    {
      // Create the owner name should not be capitalized
      ownerName = StringUtils.isDoubleQuotedString(owner)
                  ? StringUtils.trimDoubleQuotes(owner) 
                  : owner;

      // Create the table or view name
      dataSetName = StringUtils.isDoubleQuotedString(dataSetName)
                    ? StringUtils.trimDoubleQuotes(dataSetName) 
                    : dataSetName;
      
      dataModelSchema = StringUtils.isDoubleQuotedString(dataModelSchema)
                    ? StringUtils.trimDoubleQuotes(dataModelSchema) 
                    : dataModelSchema;
      
      
      sqlHelper.conn = conn.getConnection();
      sqlHelper.opstmt = (OraclePreparedStatement)sqlHelper.conn.prepareStatement(checkSQLTable);
      sqlHelper.opstmt.setStringAtName("owner_param", ownerName);
      sqlHelper.opstmt.setStringAtName("table_param", dataSetName);
      sqlHelper.opstmt.setStringAtName("schema_param", dataModelSchema);
      sqlHelper.rs = sqlHelper.opstmt.executeQuery();

      if( sqlHelper.rs.next() && sqlHelper.rs.getString( 1 ) != null )
      {
        result = true;
      }
    }
    finally
    {
      sqlHelper.close();
    }

    return result;
  }  
  
  public static String createUniquePKConstraintName(String targetOject, ConnectionManager conn) throws SQLException
  {
    return createUniquePKConstraintNameUsinRandom(targetOject, conn);
  }
  
  /**
   *  This routine creates a constraint name by appending a random number and the suffix _PK just to make sure
   *  that it will not clash with an existing constraint name. 
   * @param targetOject the base name
   * @param conn Database Connection Exception 
   * @return A unique constraint name in the database e.g. targetOject999_PK
   */
  public static String createUniquePKConstraintNameUsinRandom(String targetOject, ConnectionManager conn) throws SQLException
  {
    String newTargetOject;
    String targetOj;
    
    Map<String, String> names = DatabaseMetadataUtils.getUserConstraintNamespaceHashMap( conn );
    
    // The base is cut to 16 characters. With at most 6 random digits (nextInt(999999) tops out at
    // 999998) and the 3-character suffix, the result is at most 25 characters.
    if( targetOject.length()> 16 )
    {
      targetOj = targetOject.substring(0, 16);
    }
    else
    {
      targetOj = targetOject;
    }
    
    newTargetOject = DatabaseMetadataUtils.createUniqueDBObjNameUsingRandom(targetOj, names, INDEX_RANDOM_RANGE, "_PK" );
    
    return newTargetOject;
  }
  
  public static String createUniqueConstraintNameUsinRandom(String targetOject, ConnectionManager conn) throws SQLException
  {
    String newTargetOject;
    String targetOj;
    
    Map<String, String> names = DatabaseMetadataUtils.getUserConstraintNamespaceHashMap( conn );
    
    // Same 16-character cut as the PK variant but with no suffix, so the result is at most 22
    // characters.
    if( targetOject.length()> 16 )
    {
      targetOj = targetOject.substring(0, 16);
    }
    else
    {
      targetOj = targetOject;
    }
    
    newTargetOject = DatabaseMetadataUtils.createUniqueDBObjNameUsingRandom(targetOj, names, INDEX_RANDOM_RANGE, "" );
    
    return newTargetOject;
  }
  
  /**
   * One shared generator serves every unique-name request in this class.
   */
  static Random randNumberGen = new Random( );
  
  /**
   * This routine returns a new databases object name by appending 
   * a random number below maxRandomNum and the suffix, so that it does not
   * clash with an existing name.
   * @param baseName  the base name for all the names generated.
   * @param names It should be an instance of HashMap.
   * @return A unique name in the database. The search for a unique name is 
   * done using iterations.
   */
  private static String createUniqueDBObjNameUsingRandom(String baseName, Map<String, String> names, int maxRandomNum, String suffix )
  {
    boolean lookMore = true;
    String newName = null;
    
    String valueOnHash = null;
    
    while( lookMore )
    {
      newName = baseName + String.valueOf(randNumberGen.nextInt(maxRandomNum)) + suffix;
      
      if( names!=null )
      {
        valueOnHash = names.get(newName);
      }
      
      if( valueOnHash==null )
      {
        // This is an unused name.
        lookMore = false;
      }
    }
    
    return newName;
  }
    
  /**
   * This routine returns a unique databases object name which by embedding 
   * an integer sequence just to make sure that it will not clash with an existing 
   * name
   * @param baseName  an existing name like table name in the context
   * @param names It should be an instance of HashMap.
   * @return A unique name in the database. The search for a unique name is 
   * done using iterations.
   */
  private static String createUniqueDBObjNameUsingSequence(String baseName, Map<String, String> names )
  {
    boolean lookMore = true;
    int i = 1;
    String newName = baseName;
    String valueOnHash = null;
    
    while( lookMore )
    {
      if( names!=null )
      {
        valueOnHash = names.get(newName);
      }
      
      if( valueOnHash==null )
      {
        // This is an unused name.
        lookMore = false;
      }
      else
      {
        i++;
        newName = baseName + i;
      }
    }
    
    return newName;
  }
  
  /**
   * Checks whether a Java SQL data type is a numebr or not
   * @param sqlType The Java SQL data type
   * @return true if the data type is a number otherwise false.
   */
  public static boolean isSQLDataTypeNumeric( final int sqlType )
  {
    boolean result = false;
    
    switch(sqlType)
    {
      // All listed cases fall through to the one block that sets result. Any other type code
      // answers false.
      case java.sql.Types.TINYINT :
      case java.sql.Types.BIGINT :
      case java.sql.Types.NUMERIC :
      case java.sql.Types.DECIMAL :
      case java.sql.Types.INTEGER :
      case java.sql.Types.SMALLINT :
      case java.sql.Types.FLOAT :
      case java.sql.Types.REAL :
      case java.sql.Types.DOUBLE : 
      {
        result = true;
      }
    }
    return result;
  }
  
  /**
   * This routine checks if a Java SQL data type is String or not
   * @param sqlType
   * @return true if the data type is a String otherwise false.
   */
  public static boolean isSQLDataTypeString( final int sqlType )
  {
    boolean result = false;
    
    switch(sqlType)
    {
      case java.sql.Types.NCHAR :
      case java.sql.Types.NVARCHAR :
      case java.sql.Types.LONGVARCHAR :
      case java.sql.Types.CHAR :
      case java.sql.Types.VARCHAR : 
      {
        result = true;
      }
    }
    return result;
  }
  
  /**
   * This routine checks if a Java SQL data type is a DATE type are not
   * @param sqlType
   * @return true if the data type is a DATE type otherwise false.
   */
  public static boolean isSQLDataTypeDate( final int sqlType )
  {
    boolean result = false;
    
    switch(sqlType)
    {
      // TIME and TIMESTAMP count as date types here, not only DATE.
      case java.sql.Types.DATE:
      case java.sql.Types.TIME:
      case java.sql.Types.TIMESTAMP:
      {
        result = true;
      }
    }
    return result;
  }
  
  /**
   * This routine emplys the Java pseudorandom number generator to create a table name
   * @param baseName the base name to be used for this table
   * @param conn Database Connection
   * @param maxRandomNumber the pseudorandom number generator range
   * @param suffix the additon suffix catenated to name
   * @return Returns a unique table name.
   */
  public static String createUniqueTableNameUsingRandom( final String baseName, 
                                         ConnectionManager conn, 
                                         int maxRandomNumber, 
                                         String suffix ) throws SQLException
  {
    String newTargetOject;
    String targetOj;
    int cut;
    
    Map<String, String> names = DatabaseMetadataUtils.getPrimaryObjectNamespaceHashMap( conn );
    
    final boolean isDoubleQuoteString = StringUtils.isDoubleQuotedString(baseName);
    
    // A double-quoted base keeps one character fewer. A quoted name loses its closing quote, in
    // the cut or when kept whole, and that quote is appended again after the random number and suffix.
    if( isDoubleQuoteString )
    {
      cut = 15;
    }
    else
    {
      cut = 16;
    }
    
    if( baseName.length()> cut )
    {
      targetOj = baseName.substring(0, cut );
    }
    else
    {
      targetOj = isDoubleQuoteString ? baseName.substring(0, baseName.length() - 1) : baseName;
    }
    
    newTargetOject = DatabaseMetadataUtils.createUniqueDBObjNameUsingRandom(targetOj, names, maxRandomNumber, suffix );
    
    if( isDoubleQuoteString )
    {
      newTargetOject += "\"";
    }
    
    return newTargetOject;
  }
  
  /**
   * This routine generates a unique Oracle table name using a random number
   * @param baseName  The base name of the table
   * @param conn A connection to the database.
   * @param opt_suffix A new name suffix
   * @return A unique table name.
   * @exception SQLException
   */
  public static String createUniqueTableName( final String baseName, 
                                         ConnectionManager conn, 
                                         String opt_suffix ) throws SQLException
  {
    return createUniqueTableNameUsingRandom( baseName, conn, RANDOM_RANGE , opt_suffix);
  }
  
  /**
   * This routine generates a unique Oracle table name using a numeric sequence
   * @param baseName Database table/view name
   * @param conn A connection to the database.
   * @return A unique database name.
   * @exception SQLException
   */
  public static String createUniqueTableName( final String baseName, 
                                         ConnectionManager conn ) throws SQLException
  {
    int cut = 0;
    
    Map<String, String> names = DatabaseMetadataUtils.getPrimaryObjectNamespaceHashMap( conn );
    
    final boolean isDoubleQuotedString = StringUtils.isDoubleQuotedString(baseName);

    // The sequence variant cuts at 26, or 24 when quoted, leaving room for the numeric suffix and,
    // for quoted names, for the closing quote appended at the end.
    if( isDoubleQuotedString )
    {
      cut = 24;
    }
    else
    {
      cut = 26;
    }
    
    String newTargetOject;
    String targetOj;
    
    if( baseName.length()> cut )
    {
      targetOj = baseName.substring(0, cut);
    }
    else
    {
      targetOj = baseName;
    }
    
    newTargetOject = DatabaseMetadataUtils.createUniqueDBObjNameUsingSequence( targetOj, names );
    
    if( isDoubleQuotedString )
    {
      newTargetOject += "\"";
    }
    
    return newTargetOject;
  }
  
  /**
   * This routines creates the name of a temporary Oracle table in the database, using ODMR$TMP
   * as the name suffix.
   * @param targetOject the name of the expected copy
   * @param conn Datbabae Connection
   * @return A database table name.
   * @exception SQLException
   */
  public static String createUniqueTempTableName( final String targetOject, ConnectionManager conn ) throws SQLException
  {
    // TEMP_TABLE_PREFIX is passed as the suffix, so it is appended after the random digits. For
    // example, SALES may become SALES7310442ODMR$TMP.
    return createUniqueTableNameUsingRandom( targetOject, conn, RANDOM_RANGE, TEMP_TABLE_PREFIX );
  }

  
  /**
   * This routine returns the constraint columns if any including primary key columns and the
   * NOT NULL columns for a this table or an empty list ir not
   * @param conn Datbaase Connection (Uses the ALL_CONSTRAINTS and ALL_TAB_COLUMNS views)
   * @param schema The schema of the table
   * @param table The table name
   * @return A list of required column names.
   */
  public static List<String> getRequiredColumns( ConnectionManager conn, String schema, String table )
  {
    // Two passes share one list: constraint columns in constraint position order first, then NOT
    // NULL columns not already listed.
    List<String> result = new ArrayList<String>();
    getRequiredColumnsInternal(conn, COLUMNS_WITH_CONSTRAINTS, schema, table, result);
    getRequiredColumnsInternal(conn, NOT_NULL, schema, table, result);
    return result;
  }

  /**
   * Appends to constraintTypes and skips names already present, so a column that is both
   * constrained and NOT NULL is listed once. An SQL error is logged and not thrown, which leaves
   * whatever rows were read before the failure. A null owner or table is passed to MessageFormat
   * as null and is rendered as the text "null".
   */
  private static void getRequiredColumnsInternal( ConnectionManager conn, String template, String owner, String table, List<String> constraintTypes )
  {
    String sql;
    SQLHelper sqlHelper;
    
    sqlHelper = new SQLHelper();
    // The names are placed inside SQL string literals, so single quotes are doubled
    sql = MessageFormat.format( template,
                                owner == null ? null : getReplacedString( owner, "'", "''" ),
                                table == null ? null : getReplacedString( table, "'", "''" ),
                                "'" );
    try
    {
      sqlHelper.conn = conn.getConnection();
      sqlHelper.pstmt = sqlHelper.conn.prepareStatement( sql );
      sqlHelper.rs = sqlHelper.pstmt.executeQuery();
      String constraint;
      
      while( sqlHelper.rs.next() )
      {
        constraint = sqlHelper.rs.getString(1);
        
        if( constraint!=null )
        {
          if(! constraintTypes.contains(constraint)) // reduction 
          {
            constraintTypes.add(constraint);
          }
        }
      }
    }
    catch( SQLException sqle )
    {
      LOGGER.log(Level.SEVERE, sqle.getMessage(), sqle);
    }
    finally
    {
      sqlHelper.close();
    }
  }
  
  /**
   * Takes the columns of primary key (P), foreign key (R), unique (U) and check (C) constraints.
   * The two views are joined on both constraint name and owner, because constraint names are
   * unique only within an owner.
   */
  private static String COLUMNS_WITH_CONSTRAINTS = "SELECT cols.COLUMN_NAME " +
    "FROM all_constraints cons, all_cons_columns cols " +
    "WHERE cols.owner = {2}{0}{2} AND cols.table_name = {2}{1}{2} " +
    "AND cons.constraint_type IN ( {2}P{2}, {2}R{2}, {2}U{2}, {2}C{2} ) " +
    "AND cons.constraint_name = cols.constraint_name " +
    "AND cons.owner = cols.owner " +
    "ORDER BY cols.table_name, cols.position";
  
  /**
   * Takes the columns declared NOT NULL. It runs after the constraint query, so constraint columns
   * come first in the combined list.
   */
  private static String NOT_NULL = "SELECT column_name FROM all_tab_columns " + 
  "where OWNER = {2}{0}{2} AND TABLE_NAME = {2}{1}{2} " +
  "AND NULLABLE = {2}N{2}";
  /**
   * The [SQL_EXPRESSION] marker sits inside a PL/SQL string literal, so the caller must double any
   * single quotes in the text first. The loop reassigns ret_value for every column, so the value
   * returned is the type of the last column that has a mapping. A column whose code is not listed
   * keeps the previous value, or NULL if it is the only column. Code 109 returns the type name
   * reported by the describe call instead of a fixed name. The statement is executed and one fetch
   * is made, so the expression really runs. On any error the cursor is closed and the error is
   * raised again to the JDBC caller.
   */
  private static String DBMS_SQL_PARSE_TYPE = "DECLARE " +
  "  curid      INTEGER;\n" + 
  "  colcnt     NUMBER;\n" + 
  "  desctab    dbms_sql.desc_tab3;\n" + 
  "  r_value    INTEGER;\n" + 
  "  ret_value  VARCHAR2(200);\n" + 
  "BEGIN\n" + 
  "  curid := DBMS_SQL.OPEN_CURSOR;\n" + 
  "  DBMS_SQL.PARSE(curid, '[SQL_EXPRESSION]', DBMS_SQL.NATIVE);\n" + 
  "  dbms_sql.describe_columns3(curid, colcnt, desctab);\n" + 
  "       FOR i IN 1 .. colcnt LOOP\n" + 
  "         if (desctab(i).col_type = 1) then\n" + 
  "           ret_value := 'VARCHAR2';\n" + 
  "         elsif (desctab(i).col_type = 2) then\n" + 
  "           ret_value := 'NUMBER';\n" +
  "         ELSIF (desctab(i).col_type = 100) THEN -- BINARY_FLOAT\n" + 
  "           ret_value := 'NUMBER';\n" + 
  "         ELSIF (desctab(i).col_type = 101) THEN -- BINARY_DOUBLE\n" + 
  "           ret_value := 'NUMBER';\n" + 
  "         elsif (desctab(i).col_type = 11) then\n" + 
  "           ret_value := 'ROWID';\n" + 
  "         elsif (desctab(i).col_type = 12) then\n" + 
  "           ret_value := 'DATE';\n" + 
  "         elsif (desctab(i).col_type = 23) then\n" + 
  "           ret_value := 'RAW';\n" + 
  "         elsif (desctab(i).col_type = 180) then\n" +
  "           ret_value := 'TIMESTAMP';\n" + 
  "         elsif (desctab(i).col_type = 181) then \n" + 
  "           ret_value := 'TIMESTAMP WITH TIME ZONE';\n" + 
  "         elsif (desctab(i).col_type = 231) then\n" + 
  "           ret_value := 'TIMESTAMP WITH LOCAL TIME ZONE';\n" + 
  "         elsif (desctab(i).col_type = 182) then \n" + 
  "           ret_value := 'INTERVAL YEAR() TO MONTH';\n" + 
  "         elsif (desctab(i).col_type = 183) then\n" + 
  "           ret_value := 'INTERVAL DAY() TO SECOND()';\n" + 
  "         elsif (desctab(i).col_type = 96) then\n" + 
  "           ret_value := 'CHAR';\n" + 
  "         elsif (desctab(i).col_type = 8) then\n" + 
  "           ret_value := 'LONG';\n" + 
  "         elsif (desctab(i).col_type = 112) then\n" + 
  "           ret_value := 'CLOB';\n" + 
  "         elsif (desctab(i).col_type = 113) then\n" + 
  "           ret_value := 'BLOB';\n" + 
  "         elsif (desctab(i).col_type = 114) then \n" + 
  "           ret_value := 'BFILE';\n" + 
  "         elsif (desctab(i).col_type = 208) then \n" +
  "           ret_value := 'UROWID';\n" +
  "         elsif (desctab(i).col_type = 109) then\n" +
  "           ret_value := desctab(i).col_type_name;\n" +
  "         END IF;\n" + 
  "       end loop;\n" + 
  "  r_value := DBMS_SQL.EXECUTE(curid);\n" + 
  "  r_value := DBMS_SQL.FETCH_ROWS(curid);\n" + 
  "  dbms_sql.close_cursor(curid);\n" + 
  "  ? := ret_value;\n" + 
  "  EXCEPTION WHEN OTHERS THEN\n" + 
  "    DBMS_SQL.CLOSE_CURSOR(curid);\n" + 
  "    ret_value := NULL;" + 
  "    RAISE;" + 
  "  \n" + 
  "END;\n";
  
  /**
   * Any error from the parameter lookup is swallowed inside the block, so intval stays 0 and the
   * Java method reports false.
   */
  private static String DBMS_SQL_PARSE_LEGACY_APPLY_TYPE = "DECLARE " +
  "  intval INTEGER := 0;\n" + 
  "  strval VARCHAR2(256);\n" + 
  "  partyp BINARY_INTEGER;\n" +
  "BEGIN\n" + 
  "  BEGIN\n" + 
  "    partyp := dbms_utility.get_parameter_value('_dm_enable_legacy_dmf_output_types', intval, strval);\n" + 
  "  EXCEPTION WHEN OTHERS THEN\n" + 
  "    NULL;\n" + 
  "  END;\n" + 
  "  ? := intval;\n" +
  "END;\n";
  
  /**
   * Each constant carries an SQL template in which "()" marks where the argument goes. toString
   * returns that template and fromString looks it up by the same text, not by the constant name.
   */
  public enum AggregateFunctions
  {
    MAX("MAX()"),
    AVG("AVG()"),
    MIN("MIN()"),
    MEDIAN("MEDIAN()"),
    MODE("STATS_MODE()"),
    SUM("SUM()"),
    VARIANCE("VARIANCE()"),
    STDDEV("STDDEV()"),
    COUNT("COUNT()"),
    COUNT_DISTINCT("COUNT(DISTINCT())"),
    CAST_COLLECT("CAST(COLLECT())");
    
    private final String sql;
    private static final Map<String, AggregateFunctions> stringToEnum;
    
    static
    {
      stringToEnum = new HashMap<String, AggregateFunctions>();
      for( AggregateFunctions function : values() )
      {
        stringToEnum.put( function.toString(), function );
      }
    }
    
    public static AggregateFunctions fromString( String sqlText )
    {
      return stringToEnum.get( sqlText );
    }
    
    AggregateFunctions( String sql )
    {
      this.sql = sql;
    }
    
    /**
     * Turns a function text such as COUNT(DISTINCT()) into a name such as COUNT_DISTINCT
     */
    public static String toAggregateName( String function )
    {
      return function.substring( 0, function.indexOf("()") ).replace( '(', '_' );
    }
    
    @Override
    public String toString()
    {
      return sql;
    }
    
    public static List<String> listNumericFunctions()
    {
      // The map's key order is unspecified, so callers get no fixed ordering. CAST_COLLECT is the
      // only function removed.
      List<String> list = new ArrayList<String>( stringToEnum.keySet() );
      list.remove( CAST_COLLECT.toString() );
      return list;
    }
    
    public static List<String> listCategoricFunctions()
    {
      List<String> list = new ArrayList<String>();
      list.add( CAST_COLLECT.toString() );
      list.add( COUNT.toString() );
      list.add( COUNT_DISTINCT.toString() );
      list.add( MAX.toString() );
      list.add( MIN.toString() );
      list.add( MODE.toString() );
      return list;
    }
    
    public static List<String> listDateTimestampFunctions()
    {
      List<String> list = new ArrayList<String>();
      list.add( COUNT.toString() );
      list.add( COUNT_DISTINCT.toString() );
      list.add( MAX.toString() );
      list.add( MEDIAN.toString() );
      list.add( MIN.toString() );
      list.add( MODE.toString() );
      return list;
    }
    
    public static List<String> listCommonCategoricAndNumericFunctions()
    {
      List<String> list = new ArrayList<String>();
      list.add( COUNT.toString() );
      list.add( COUNT_DISTINCT.toString() );
      list.add( MAX.toString() );
      list.add( MIN.toString() );
      list.add( MODE.toString() );
      return list;
    }
    
    /**
     * Returns false for the functions whose result type differs from the input type
     */
    public static boolean isTypeTransparentFunction( String function )
    {
      if( function.equals( MODE.toString() ) )
      {
        return false;
      }
      if( function.equals( COUNT.toString() ) )
      {
        return false;
      }
      if( function.equals( COUNT_DISTINCT.toString() ) )
      {
        return false;
      }
      if( function.equals( CAST_COLLECT.toString() ) )
      {
        return false;
      }
      return true;
    }
  }
  
  /**
   * Parses the passed SQL expression in the database and returns the data type of its column
   * @param context
   * @param expression
   * @return the data type name
   * @throws SQLException
   */
  public static String getColumnType( Context context, String expression ) throws SQLException
  {
    // Fills the one OUT bind ("? := ret_value") with the type name. An SQLException from parsing
    // or running the expression reaches the caller.
    SQLHelper sqlHelper = new SQLHelper();
    
    try
    {
      // This must come before the template substitution, because the expression lands inside a
      // quoted PL/SQL literal. For example, name = 'X' becomes name = ''X''.
      String escapedExpression = StringUtils.escapeSingleQuotesForSQL( expression );
      String block = StringUtils.getReplacedString( DBMS_SQL_PARSE_TYPE, "[SQL_EXPRESSION]", escapedExpression );
      
      sqlHelper.conn = ConnectionFolder.getConnection(context);
      sqlHelper.cstmt = (OracleCallableStatement)sqlHelper.conn.prepareCall( block );
      sqlHelper.cstmt.registerOutParameter( 1, java.sql.Types.VARCHAR );
      sqlHelper.cstmt.execute();
      
      return sqlHelper.cstmt.getString( 1 );
    }
    catch( SQLException sqle )
    {
      throw sqle;
    }
    finally
    {
      sqlHelper.close();
    }
  }
  
  /**
   * Returns true if the database parameter _dm_enable_legacy_dmf_output_types is set to 1
   * @param context
   * @return
   */
  public static boolean isEnableLegacyApplyOutputTypes( Context context )
  {
    // A failed call is logged and leaves value at 0, so the method never throws and answers false
    // when the parameter cannot be read.
    SQLHelper sqlHelper = new SQLHelper();
    int value = 0;
    
    try
    {
      sqlHelper.conn = ConnectionFolder.getConnection(context);
      sqlHelper.cstmt = (OracleCallableStatement)sqlHelper.conn.prepareCall( DBMS_SQL_PARSE_LEGACY_APPLY_TYPE );
      sqlHelper.cstmt.registerOutParameter( 1, java.sql.Types.INTEGER );
      sqlHelper.cstmt.execute();
      value = sqlHelper.cstmt.getInt( 1 );
    }
    catch( SQLException sqle )
    {
      LOGGER.log(Level.SEVERE, sqle.getMessage(), sqle);
    }
    finally
    {
      sqlHelper.close();
    }
    
    return value == 1;
  }
  
  public static class ColumnInfo
  {
    private String columnName;
    private String columnAlias;
    private String dataType;
    private int dataLength;
    private String colType;
    public void setColumnAlias(String columnAlias)
    {
      this.columnAlias = columnAlias;
    }
    
    public String getColumnAlias()
    {
      return columnAlias;
    }
    private String primaryKey="No",index="No";
    
    public ColumnInfo(String fname,String ftype, int flen, String ftypeName)
    {
      columnName = fname;
      dataType = ftype;
      dataLength = flen;
      colType = ftypeName;
    }
    
    /**
     * The two-argument constructor leaves dataLength at 0 and colType null. primaryKey and index
     * default to "No".
     */
    public ColumnInfo(String fname,String ftype, int flen)
    {
      this( fname, ftype );
      dataLength=flen;
    }
    
    public ColumnInfo(String fname,String ftype)
    {
      columnName=fname;
      dataType=ftype;
    }
    
    public String getColumnName()
    {
      return columnName;
    }
    
    public String getDataType()
    {
      return dataType;
    }
    
    public int getDataLength()
    {
      return dataLength;
    }
    
    public String getColType()
    {
      return colType;
    }
    
    public void setColumnName(String s)
    {
      columnName = s;
    }
    
    public void setPrimaryKey(String s)
    {
      primaryKey = s;
    }
    
    public String getPrimaryKey()
    {
      return primaryKey;
    }
    
    public void setIndex(String s)
    {
      index = s;
    }
    
    public String getIndex()
    {
      return index;
    }
  }
  
  /**
   * The outer join (+) keeps columns whose type is not a collection; their COLL_TYPE is null. Only
   * the table name is filtered, not the owner.
   */
  static String sql_col_types = "SELECT tabs.COLUMN_NAME, tabs.DATA_TYPE, tabs.DATA_LENGTH, tpes.COLL_TYPE \n" +
    "FROM all_tab_columns tabs, all_coll_types tpes\n" +
    "WHERE tabs.TABLE_NAME=? AND tabs.DATA_TYPE = tpes.TYPE_NAME(+)";

  public static Map<String, ColumnInfo> getColumnInfo(Context context, String dbTable)
  {
    // The extended-type flag is read from the context and computed when the context has no value.
    // The computed value is not stored back.
    Boolean extended = (Boolean)context.getProperty("EXTENDED_TYPE_STATUS");
    if (extended == null)
    {
      extended = Boolean.valueOf(SQLHelper.isExtendedTypeEnabled(context));
    }
    Map<String, ColumnInfo> columnInfo = new HashMap<>();
    SQLHelper sqlHelper = new SQLHelper();
    String columnName = null;
    String columnType = null;
    int columnLength = 0;
    String collType = null;
    
    try
    {
      sqlHelper.conn = ConnectionFolder.getConnection(context);
      
      sqlHelper.pstmt = sqlHelper.conn.prepareStatement(sql_col_types);
  
      sqlHelper.pstmt.setString(1, dbTable);
      
      sqlHelper.rs = sqlHelper.pstmt.executeQuery();
      
      while ( sqlHelper.rs.next() ) 
      {
        columnName = sqlHelper.rs.getString("COLUMN_NAME");
        
        columnType = sqlHelper.rs.getString("DATA_TYPE");
        
        columnLength = sqlHelper.rs.getInt("DATA_LENGTH");

        // NVARCHAR2 lengths are capped: 16383 when extended types are enabled, 2000 otherwise. For
        // example, a reported 4000 becomes 2000 without extended types.
        if (columnType.equals("NVARCHAR2"))
        {
          if (extended)
          {
            if (columnLength > 16383)
            {
              columnLength = 16383;
            }
          }
          else if (columnLength > 2000)
          {
            columnLength = 2000;
          }
        }
        
        collType = sqlHelper.rs.getString("COLL_TYPE");
        
        // The map is keyed by column name, so a later row with the same name replaces an earlier
        // one.
        columnInfo.put(columnName, new ColumnInfo(columnName, columnType,
            columnLength, collType));
      }
    }
    catch(SQLException e)
    {
      // Any SQL error returns an empty map instead of partial results.
      columnInfo.clear();
    }
    finally
    {
      sqlHelper.close();
    }
    
    return columnInfo;
  }

  /**
   * Answers true or throws. Missing access surfaces as the SQLException from the probe query,
   * never as false.
   */
  public static boolean hasDataAccess(ConnectionManager conn, String schemaName, String tableName)
    throws SQLException
  {
    SQLHelper sqlHelper = null;
    String sql = null;
    
    sqlHelper = new SQLHelper();
    
    try
    {
      // PUBLIC is tested on the raw name before quoting, so only the unquoted string PUBLIC
      // matches. For PUBLIC the table name is left unqualified so that the name resolves through a
      // public synonym.
      final boolean isPublicSchema = schemaName.equals("PUBLIC");
      
      schemaName = quoteIdentifier(StringUtils.isDoubleQuotedString(schemaName)
                      ? StringUtils.trimDoubleQuotes(schemaName)
                      : schemaName);
      
      tableName = quoteIdentifier(StringUtils.isDoubleQuotedString(tableName)
                    ? StringUtils.trimDoubleQuotes(tableName)
                    : tableName);
      
      
       
      if( isPublicSchema )
      {
        // ROWNUM < 2 limits the probe to one row. An empty table still succeeds, because only the
        // access check matters.
        sql = "SELECT ROWNUM FROM " + tableName + " WHERE ROWNUM < 2";
      }
      else
      {
        sql = "SELECT ROWNUM FROM " + schemaName + "." + tableName + " WHERE ROWNUM < 2";
      }
                        
      sqlHelper.conn = conn.getConnection();
      
      sqlHelper.pstmt = sqlHelper.conn.prepareStatement(sql);
      
      sqlHelper.pstmt.execute();        
    }
    catch(SQLException e)
    {
      throw e;
    }
    finally
    {
      sqlHelper.close();
    }
    return true;
  }
  
  /**
   * Switches a nested VARCHAR2 data type between its extended and its standard form
   * @param attr
   * @param extended
   */
  public static void convertExtendedTypes(AttributeType attr, boolean extended)
  {
    if (attr.getDataType().equals(ORACLE_NESTED_VARCHAR2) || 
        attr.getDataType().equals(ORACLE_NESTED_VARCHAR2_EX))
    {
      if (extended)
      {
        attr.setDataType(ORACLE_NESTED_VARCHAR2_EX);
      }
      else
      {
        attr.setDataType(ORACLE_NESTED_VARCHAR2);
      }
    }
  }
  
  public static void convertExtendedTypes(List<AttributeType> attrList, boolean extended)
  {
    for (AttributeType attr : attrList)
    {
      if (attr.getDataType().equals(ORACLE_NESTED_VARCHAR2) || 
          attr.getDataType().equals(ORACLE_NESTED_VARCHAR2_EX))
      {
        if (extended)
        {
          attr.setDataType(ORACLE_NESTED_VARCHAR2_EX);
        }
        else
        {
          attr.setDataType(ORACLE_NESTED_VARCHAR2);
        }
      }
    }
  }
  
  /**
   * The result mixes Oracle type names (NUMBER, VARCHAR2) with the NotApplicable attribute type.
   * OBJECT, ARRAY and unknown names give NotApplicable, and BOOLEAN maps to NUMBER. Matching
   * ignores case.
   */
  public static String convertJSONAttrType( String jsonAttrType )
  {
    if( jsonAttrType.compareToIgnoreCase(JSON_OBJECT)==0)
    {
      return ATTRIBUTE_TYPE_NOT_APPLICABLE;
    }
    else if( jsonAttrType.compareToIgnoreCase(JSON_ARRAY)==0)
    {
      return ATTRIBUTE_TYPE_NOT_APPLICABLE;
    }
    else if( jsonAttrType.compareToIgnoreCase(JSON_NUMBER)==0)
    {
      return ORACLE_NUMBER;
    }
    else if( jsonAttrType.compareToIgnoreCase(JSON_STRING)==0)
    {
      return ORACLE_VARCHAR2;
    }
    else if( jsonAttrType.compareToIgnoreCase(JSON_NULL)==0)
    {
      // Use ORACLE_VARCHAR2 instead of ATTRIBUTE_TYPE_NOT_APPLICABLE
      // because if you try to switch from
      // VARCHAR2 to NotApplicable (which must be 
      // what whatever value represents json null)
      // then all operations that calle getDefaultMiningType()
      // effectively fail
      return ORACLE_VARCHAR2;
    }
    else if( jsonAttrType.compareToIgnoreCase(JSON_BOOLEAN)==0)
    {
      return ORACLE_NUMBER;
    }
    
    return ATTRIBUTE_TYPE_NOT_APPLICABLE;
  }
  
  /*
   * Types can be "OBJECT","ARRAY","NUMBER","STRING","BOOLEAN","NULL"
   */
  public static boolean isPrimitiveJSONType( String jsonType )
  {
    if( ATTRIBUTE_TYPE_NOT_APPLICABLE.equals(convertJSONAttrType(jsonType)))
    {
      return false;
    }
    
    return true;
  }
  
  private static String _load_data_guide = "SELECT PATH, NAME, TYPE " +
                                           "FROM \"{0}\"";
    
  public static DataGuideType loadDataGuide( final Context context, List<NameValuePair> list, String table ) throws SQLException
  {
    Object[] objects;
    SQLHelper sqlHelper;
    String sql;
    
    final DataGuideType dgt = new DataGuideType();
    final List<DataGuideType.Item> items = dgt.getItem();

    sqlHelper = new SQLHelper();
      
    try
    {    
      // The table name is passed as a MessageFormat argument, so its quotes are not read as
      // pattern syntax. It is escaped for use inside the quoted identifier of the template.
      objects = new Object[1];
      objects[0] = escapeIdentifier(StringUtils.trimDoubleQuotes(table));
      sql = MessageFormat.format( _load_data_guide, objects );      

      sqlHelper.conn = ConnectionFolder.getConnection(context);
      sqlHelper.pstmt = sqlHelper.conn.prepareStatement(sql);
      sqlHelper.rs = sqlHelper.pstmt.executeQuery();

      while( sqlHelper.rs.next() )
      {
        final String path = sqlHelper.rs.getString("PATH");
        final String name = sqlHelper.rs.getString("NAME");
        final String type = sqlHelper.rs.getString("TYPE");

        final NameValuePair nvp = new NameValuePair(name, type);
        final NameValuePair nvpFinal = new NameValuePair(path, nvp);
        
        list.add(nvpFinal);     
        
        final DataGuideType.Item item = new DataGuideType.Item();
        item.setPath(path);
        item.setType(type);
        items.add(item);
      }
    }
    catch ( SQLException e )
    {
      LOGGER.log(Level.SEVERE, e.getMessage(), e);
      items.clear();
      throw e;
    }
    finally
    {
      sqlHelper.close();
    }
    
    return dgt;
  }
  
  /**
   * This routine spits the path using the . delimeter
   * @param path The path
   * @return
   */
  public static String[] getJSONPathElements(final String path)
  {
    // The dot is escaped because split takes a regular expression. For example, "$.a.b" gives
    // ["$", "a", "b"], and trailing empty parts are dropped.
    return path.split("\\.");
  }
  
  /**
   * Returns the JSON data type for a cell in the node property view.
   * @param dataType
   * @param dataQualifier
   * @return
   */
  public static String getJSONDataType( final String dataType, final String dataQualifier )
  {
    // A null qualifier or any qualifier other than JSON returns the plain type. For example, CLOB
    // with the JSON qualifier gives JSON(CLOB).
    if( dataQualifier==null ) return dataType;
    
    if( dataQualifier.equals(JSON_QUALIFIER) )
    {
      return getJSONColumnTypeInfo(dataType);
    }
    
    return dataType;
  }
  
  public static boolean isJSONDataType(final AttributeType attribute)
  {
    assert(attribute!=null);
    
    final String dataQualifier = attribute.getDataTypeQualifier();
    
    if( dataQualifier!=null )
    {
      if( dataQualifier.equals(JSON_QUALIFIER) )
      {
        return true;
      }
    }
    
    return false;
  }
  
  /**
   * The attribute name literal holds the quoted identifier itself. For example, column AGE yields
   * the value "AGE", double quotes included, in the output list.
   */
  private static String column_count_distincts = 
    "  select '<quoted_column_name>' as attr_name, count (distinct <quoted_column_name> ) distincts from <input_data>\n";
  
  /**
   * input_sql must be a named subquery definition such as name AS (...), because it is placed
   * straight after WITH and followed by a comma. The outer query keeps only columns with fewer
   * than two distinct values.
   */
  private static String count_distincts = 
    "WITH <input_sql>,distinct_counts_view as (\n" +
    "  <union_template>)\n" +
    "select attr_name from distinct_counts_view where distincts < 2";
  
  /** This routine checks if the data set selected qualifies for quantile b inning while it is sliced by the selected columns
   * @param conn JDT database connection
   * @param columnNames The columns to be checked for disinct cases
   * @param columnListOutput the output columns e.g. the columns to be used as conditions
   * @param input_sql The input SQL
   * @param input_data The input data
   * @return true if all the columns if there are enough distinct cases
   */
  public static boolean isQuantileBinningValid(final ConnectionManager conn, List<String> columnNames, List<String> columnListOutput, String input_sql, String input_data)
  {
    // An empty or null column list answers false without a query. After a successful query, true
    // means no column was constant, since the output list is then empty. On an SQL error, result
    // becomes false and the answer depends on whether the output list is empty.
    boolean result = true;
    
    if( columnNames==null || columnNames.isEmpty() )
    {
      return false;
    }
    // One SELECT per column is joined with UNION ALL, so each column contributes exactly one row
    // of name and distinct count.
    final StringBuilder union_template = new StringBuilder();
    for( String columnName : columnNames )
    {
      if( !union_template.toString().isEmpty() )
      {
        union_template.append("  UNION ALL\n");
      }
      
      columnName = quoteIdentifier(StringUtils.isDoubleQuotedString(columnName) ? 
                   StringUtils.trimDoubleQuotes(columnName) : columnName);
      
      String subquery = DatabaseMetadataUtils.column_count_distincts;
      subquery = StringUtils.getReplacedString(subquery, "<quoted_column_name>", columnName);
      subquery = StringUtils.getReplacedString(subquery, "<input_data>", input_data);
      union_template.append(subquery);
    }
    
    // The union is inserted before input_sql, so markers inside the caller's SQL text are left
    // untouched.
    String input_union_sql = count_distincts;
    input_union_sql = StringUtils.getReplacedString(input_union_sql, "<union_template>", union_template.toString() );
    input_union_sql = StringUtils.getReplacedString(input_union_sql, "<input_sql>", input_sql );

    final SQLHelper sqlHelper = new SQLHelper();
    
    try
    {    
      sqlHelper.conn = conn.getConnection();
      sqlHelper.pstmt = sqlHelper.conn.prepareStatement(input_union_sql);
      sqlHelper.rs = sqlHelper.pstmt.executeQuery();
      // During execution it also collect the columns columns that qualify. These columns will
      // be used as conditions later.
      while( sqlHelper.rs.next() )
      {
        String s = sqlHelper.rs.getString(1);
        columnListOutput.add(s);
      }
    }
    catch ( final SQLException e )
    {
      LOGGER.log(Level.SEVERE, e.getMessage(), e);
      result = false;
    }
    finally
    {
      sqlHelper.close();
    }
    
    return (result==columnListOutput.isEmpty());
  }
}
