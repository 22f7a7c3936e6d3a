package oracle.dmt.dataminer.workflow.codegen;

import java.util.ArrayList;
import java.util.List;

import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.workflow.model.AbstractNode;

/**
 * The Java class version of the SQL language definition.
 * This class captures all the source definitions associated with
 * a SQL string, and performs bookkeeping as a string is
 * transformed to use Substitution Variables instead raw-identifiers.
 */
public class SQLDefinition {
  /**
   * counts the number of data sources in use<br>
   * numbers the Substitution Variable names.
   */
  private int _dsCount=0;
  /**
   * counts the number of models in use<br>
   * numbers the Substitution Variable names.
   */
  private int _modelCount=0;
  /**
   * counts the number of text settings in use<br>
   * numbers the Substitution Variable names.
   */
  private int _txtSettingCount=0;
  /**
   * counts everything else<br>
   * numbers the Substitution Variable names.
   */
  private int _otherCount=0;
  /**
   * a list of all the source definitions within the SQL obtained from other nodes
   */
  private List<ParameterizedSourceDefinition> _parmSourceDefinitions=new ArrayList<ParameterizedSourceDefinition>();
  /**
   * The SQL managed by this object.
   */
  private StringBuilder _sql=new StringBuilder(32000);
  /**
   * SQL*Plus commands required by the runtime SQL.
   */
  private static final String SQL_PLUS_COMMANDS="SET VERIFY ON\n"+
    "SET CONCAT .\n"+
    "SET TERMOUT ON\n";
  /**
   * The template for the header naming the node of the following Substitution Variable definitions.
   */
  private static final String DEFINE_COMMAND_HEADER=" -- From Node: \"<NODE_NAME>\"\n";  
  /**
   * The template for Substitution Variable definitions.
   */
  private static final String DEFINE_COMMAND="DEFINE <PARM_NAME> = '\"<USER_NAME>\".\"<OBJECT_NAME>\"'\n";
  /**
   * The header (comment) used in the generated SQL.
   */
  private final String DEFINE_SUBSTITUTION_HEADER="-- Subsitution Variable Definition Section: Override default object names here.\n";
  /**
   * The header (comment) used in the generated SQL.
   */
  private final String SQL_PLUS_COMMANDS_HEADER="-- SQL Plus Script Commands Section:\n";
  /**
   * Constant indicating a Substitution Variable/Source definition using Substitution Variable format
   * is a data source.
   */
  private static final String DATA_SOURCE="DATA_SOURCE";
  /**
   * Constant indicating a Substitution Variable/Source definition using Substitution Variable format
   * is an Oracle Data Miner model.
   */
  private static final String MODEL="MODEL";
  /**
   * Constant indicating a Substitution Variable/Source definition using Substitution Variable format
   * is an Text Setting.
   */
  private static final String TEXT_SETTING="TEXT_SETTING";
  /**
   * Constant indicating a Substitution Variable/Source definition using Substitution Variable format
   * is a something else.
   */
  private static final String OTHER="OTHER";
  /**
   * Constructor.
   * Provides default no parameter constructor.
   */
  public SQLDefinition() {
    super();
  }
  /**
   * Constructor.
   * Establishes the SQL and the associated source definitions.
   * @param sql
   * @param sourceDefinitions
   */
  public SQLDefinition(String sql,ArrayList<ParameterizedSourceDefinition> sourceDefinitions) {
    super();
    // The text is appended to the builder created with the field, so the 32000-character initial
    // capacity is kept; append returns that same builder.
    _sql=_sql.append(sql);
    // The caller's list is stored as is, not copied, so later addSourceDefinitions calls add to
    // that list.
    _parmSourceDefinitions=sourceDefinitions;
  }
  /**
   * Assigns the provided definitions to the list of definitions managed by this object.
   * @param sourceDefinitions
   */
  public void setSourceDefinitions(ArrayList<ParameterizedSourceDefinition> sourceDefinitions) {
    _parmSourceDefinitions=sourceDefinitions;    
  }
  /**
   * Provides the list of definitions managed by this object.
   * @return
   */
  public List<ParameterizedSourceDefinition> getSourceDefinitions() {
    return _parmSourceDefinitions;
  }
  /**
   * Adds to the list of parameterized source definitions the set of definitions provided.
   * @param sourceDefinitions
   */
  public void addSourceDefinitions(ArrayList<SourceDefinition> sourceDefinitions) {
    for (SourceDefinition aSourceDefinition:sourceDefinitions) {
      // Names are numbered per object type by counters that never reset, so a second call
      // continues the numbering: two tables, then one more, give DATA_SOURCE_1, DATA_SOURCE_2,
      // DATA_SOURCE_3.
      _parmSourceDefinitions.add(addParmName(aSourceDefinition));
    }
  }
  /**
   * Returns the SQL with source name replaced with a parameter name from a Source Definition that
   * matches the node passed in and the raw name that is either a table or text data source from this node.
   * The raw identifier is determined by looking through all source definitions to find one that is
   * associated with the specified node - all source definitions associated with this node are tried in order.
   * @param rawSql
   * @param nodeOnPage
   * @return
   */
  public String replaceSourceNamesWithParms(String rawSql, AbstractNode nodeOnPage) {
    String returnSQL=rawSql;
    for (ParameterizedSourceDefinition aSource: _parmSourceDefinitions) {
      // Nodes are matched by identity, so only the same node instance matches, not an equal one.
      if (aSource.getNode()==nodeOnPage) {
        // The fully qualified "USER"."OBJECT" form must be replaced before the bare "OBJECT".
        // prefix below. Otherwise "U1"."T1".COL would become "U1".&ref..COL with the user part
        // left behind.
        // A qualified column qualifier such as "U1"."T1".COL also needs the two dots described below.
        returnSQL=StringUtils.getReplacedString(returnSQL, createSearchUserAndName(aSource)+".",createReplaceName(aSource));
        returnSQL=StringUtils.getReplacedString(returnSQL, createSearchUserAndName(aSource),aSource.getParmNameWithAmpersand());
        if ((DatabaseObjectType.TABLE_OR_VIEW.compareTo(aSource.getDbObjectType())==0)||
            (DatabaseObjectType.TEXT_SETTING.compareTo(aSource.getDbObjectType())==0)) {
          // A column qualifier such as "T1".COL becomes the parameter reference followed by two
          // dots. With SET CONCAT . in the script header, SQL*Plus takes the first dot as the end
          // of the variable name and keeps the second one. With DATA_SOURCE_1 defined as
          // '"U1"."T1"', the column expands to "U1"."T1".COL.
          returnSQL=StringUtils.getReplacedString(returnSQL, createSearchName(aSource),createReplaceName(aSource));
        }
      }
    }
    return returnSQL;
  } 
  /**
   * Each node on the page may have multiple inputs, and many source definitions 
   * This method will examine the definitions looking for one that is associated with the specified node
   * and that has the same object type and raw-object name.
   * 
   * If one is found, the parameter name is returned with or without the leading ampersand.
   * 
   * @param node
   * @param objectName
   * @param dbObjectType
   * @param includeAmpersand
   * @return the parameter name that corresponds to the `table name' parameter provided
   */
  public String getParameterNameForObject(AbstractNode node,String objectName,DatabaseObjectType dbObjectType,boolean includeAmpersand) {
    // Returns the first definition that matches node identity, object name and object type, or
    // null if none does.
    String returnName=null;
    for (ParameterizedSourceDefinition aSourceDef: _parmSourceDefinitions) {
      if (aSourceDef.getNode()==node) { // same node
        if (aSourceDef.getObjectName().compareTo(objectName)==0) { // same object name
          if (aSourceDef.getDbObjectType().compareTo(dbObjectType)==0) { // same object type
            returnName=includeAmpersand?aSourceDef.getParmNameWithAmpersand():aSourceDef.getParmName();
            break; // we found what we were looking for we can leave
          }
        }
      }
    }
    return returnName;
  }
  /**
   * Returns the Source Definitions that are associated with the specified node.
   * @param node
   * @return
   */
  public ArrayList<ParameterizedSourceDefinition> getSourceDefinitionsForNode(AbstractNode node) {
    // Always returns a new list, which is empty when no definition belongs to the node.
    ArrayList<ParameterizedSourceDefinition> resultDefinitions=new ArrayList<ParameterizedSourceDefinition>();
    for (ParameterizedSourceDefinition aSource: _parmSourceDefinitions) {
      if (aSource.getNode()==node) {
        resultDefinitions.add(aSource);
      }
    }
    return resultDefinitions;    
  }
  /**
   * Creates the "USER"."OBJECT NAME" string from the specified Source Definition.
   * @param aSource
   * @return
   */
  private String createSearchUserAndName(ParameterizedSourceDefinition aSource) {
    // Quoted on both parts so that only the quoted, qualified spelling used in the generated SQL
    // is matched.
    return "\""+aSource.getUserName()+"\".\""+aSource.getObjectName()+"\"";
  }
 /**
   * Creates the "OBJECT NAME". string from the specified Source Definition.
   * @param aSource
   * @return
   */ 
  private String createSearchName(ParameterizedSourceDefinition aSource) {
    // The trailing dot limits the match to uses of the object name as a column qualifier.
    return "\""+aSource.getObjectName()+"\".";
  }
  /**
   * Creates the Substitution Variable reference followed by the concatenation character
   * and a dot from the specified Source Definition.
   * @param aSource
   * @return
   */
  private String createReplaceName(ParameterizedSourceDefinition aSource) {
    // Two dots: the first ends the variable name under SET CONCAT ., and the second is kept as the
    // qualifier separator.
    return aSource.getParmNameWithAmpersand()+"..";
  }
  /**
   * Every source is associated with a Substitution Variable name, the name is added
   * and the newly constructed ParameterizedSourceDefinition is returned.
   * @param sourceDefinition
   * @return the new definition created
   */
  private ParameterizedSourceDefinition addParmName(SourceDefinition sourceDefinition) {
    String thePrefix="";
    String theName="";
    // Any type other than table or view, text setting or model falls through to OTHER_n.
    if (sourceDefinition.getDbObjectType().compareTo(DatabaseObjectType.TABLE_OR_VIEW)==0) {
      theName=DATA_SOURCE+"_"+(++_dsCount);
    } else if (sourceDefinition.getDbObjectType().compareTo(DatabaseObjectType.TEXT_SETTING)==0) {
        theName=TEXT_SETTING+"_"+(++_txtSettingCount);
    } else if (sourceDefinition.getDbObjectType().compareTo(DatabaseObjectType.MODEL)==0) {
      theName=MODEL+"_"+(++_modelCount);
    } else {
      theName=OTHER+"_"+(++_otherCount);
    }
    return new ParameterizedSourceDefinition(sourceDefinition,theName);
  }
  /**
   * Sets the current SQL for this object.
   * @param sql
   */
  public void setSql(String sql) {
    _sql.setLength(0);
    // After clearing, this lets the builder drop the large initial capacity before the new SQL is
    // appended.
    _sql.trimToSize();
    _sql.append(sql);
  }
  /**
   * Returns the SQL managed by this object.
   * @return
   */
  public StringBuilder getSql() {
    // Returns the live builder, so a caller's changes alter the SQL that generateSQLScript emits.
    return _sql;
  }
  /**
   * Generates the SQL associated with the current SQL managed by this object.
   * @return sql script
   */
  public String generateSQLScript() {
    StringBuilder sb=new StringBuilder();
    // The DEFINE lines and SET commands come before the SQL, so SQL*Plus has the variables and the
    // concatenation character in place when it reads the statement.
    sb.append(getSQLScriptHeader());
    sb.append(getSql());
    // The semicolon ends the single SQL statement for SQL*Plus.
    sb.append(";");
    return sb.toString();
  }
  /**
   * Generates the header for the SQL script: the Substitution Variable definitions
   * followed by the SQL*Plus commands.
   */
  private String getSQLScriptHeader() {
    StringBuilder sb=new StringBuilder();
    sb.append("\n");
    sb.append(DEFINE_SUBSTITUTION_HEADER);
    sb.append(getDefineParameters());
    sb.append("\n");
    sb.append(SQL_PLUS_COMMANDS_HEADER);
    sb.append(getSQLPlusCommands());
    sb.append("\n");
    return sb.toString();
  }
  /**
   * Generates the all of the define statements used to perform the parameterized naming.
   * This is the Substitution Variable section of the scripted SQL.
   * @return
   */
  private String getDefineParameters() {
    StringBuilder sb=new StringBuilder();
    String currentNodeName="";
    String defineLine="";
    for (ParameterizedSourceDefinition aDef: _parmSourceDefinitions) {
      defineLine="";
      // A node header is written only when the node name differs from that of the previous
      // definition. Definitions from one node that are not adjacent therefore repeat the header,
      // and a definition with an empty node name gets no header at all.
      if(aDef.getNodeName().compareTo(currentNodeName)!=0) {
        currentNodeName=aDef.getNodeName();
        defineLine=StringUtils.getReplacedString(DEFINE_COMMAND_HEADER, "<NODE_NAME>", currentNodeName);
      }
      // += keeps any header already in defineLine. The result is a line such as DEFINE
      // DATA_SOURCE_1 = '"U1"."T1"'.
      defineLine+=StringUtils.getReplacedString(DEFINE_COMMAND,"<PARM_NAME>",aDef.getParmName());
      defineLine=StringUtils.getReplacedString(defineLine,"<USER_NAME>",aDef.getUserName());
      defineLine=StringUtils.getReplacedString(defineLine,"<OBJECT_NAME>",aDef.getObjectName());
      sb.append(defineLine);
    }
    return sb.toString();
  }
  /**
   * Generates the SQL*Plus commands that will be executed in each SQL statement
   * @return
   */
  private String getSQLPlusCommands() {
    return SQL_PLUS_COMMANDS;
  }
}
