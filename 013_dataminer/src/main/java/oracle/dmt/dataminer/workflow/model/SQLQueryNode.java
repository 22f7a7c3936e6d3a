package oracle.dmt.dataminer.workflow.model;

import java.io.StringReader;
import java.net.URL;
import java.sql.Array;
import java.sql.SQLException;
import java.sql.Types;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;

import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.core.dal.sql.ConnectionProperties;
import oracle.dmt.dataminer.teditor.structure.ColumnDataRow;
import oracle.dmt.dataminer.expressionbuilder2.SQLContext;
import oracle.dmt.dataminer.expressionbuilder2.WithClauseNoInputException;
import oracle.dmt.dataminer.expressionbuilder2.WithClauseViewOutputException;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.OdmrSDMUndoFilter;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;
import oracle.dmt.dataminer.workflow.WorkflowUtils;
import oracle.dmt.dataminer.workflow.codegen.CodeTemplate;
import oracle.dmt.dataminer.workflow.codegen.DatabaseObjectType;
import oracle.dmt.dataminer.workflow.codegen.ParameterizedSourceDefinitions;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.Attributes;
import oracle.dmt.dataminer.workflow.xmlschema.MessageEnumType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.dmt.dataminer.workflow.xmlschema.SQLQueryNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.SQLQueryOutputColumnsType;
import oracle.ide.Context;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;

/**
 * Represents a SQL query node in the model. This is a Stack coded node.
 * The properties that drive the stack code construct are as follows:<br>
 * 
 * a. <em>{@link #SQLQUERY_EXPRESSION}</em> - the SQL query that this node represents.
 * Returned as a String.<br>
 * b. <em>{@link #SQLQUERY_OUTPUT_COLUMNS}</em> - the SQL query output column definitions
 * (Record type). Returned as an {@link SQLQueryOutputColumnsType} object.<br>
 * c. <em>{@link #HAS_WITH_CLAUSE}</em> - a boolean switch value to express whether
 * the Query has a WITH clause.<br>
 * d. <em>{@link #GENERATE_VIEW}</em> - a boolean value to express whether
 * the Query has a WITH clause and the output is materialized into a view.<br>
 * e. <em>{@link #VIEW_NAME}</em> - a String value to express the name of the view to be
 * created, if <code>GENERATE_VIEW</code> is <code>true</code>.<p> 
 * 
 * The above properties drive the creation of a stack code construct such as the following:<br> 
 * SELECT * FROM ( <code>SQLQUERY_EXPRESSION</code> );<br>
 * or<br>
 * CREATE VIEW <code>VIEW_NAME</code> AS SELECT &lt;output columns&gt; FROM ( <code>SQLQUERY_EXPRESSION</code> );
 */
public final class SQLQueryNode 
  extends AbstractTransformNode 
  implements DataConsumer, ApplyChainNode 
{
  private static final Logger theLogger = 
    Logger.getLogger(SQLQueryNode.class.getName());

  // Maximum view name length: without and with expanded object names.
  private static final int MAXIMUM = 30;
  private static final int MAXIMUM_EX = 128;

  /** {@value} denotes the model's SQL query String property key name.*/
  public static final String SQLQUERY_EXPRESSION = "SQLQueryExpression";
  /** {@value} denotes the model's SQL query output columns property key name.*/
  public static final String SQLQUERY_OUTPUT_COLUMNS = "SQLQueryOutputColumns";
  /** {@value} denotes the model's property key name to check if the SQL query
   *  has a WITH clause.*/
  public static final String HAS_WITH_CLAUSE = "HasWithClause";
  /** {@value} denotes the model's property key name to check if the SQL query that has
   *  WITH clause is output to a view.*/
  public static final String GENERATE_VIEW = "GenerateView";
  /** {@value} denotes the model's property key name for name of the view to generate. */
  public static final String VIEW_NAME = "viewName";

  /**
   * Constructs a new SQL Query node object.
   * 
   * @param name  the node's default name in the model.
   * @param nodeData  the {@link NodeType} object that represents this node's metadata.
   * @param context the context on which this node wants to operate.
   * @see #getDefaultName
   */
  public SQLQueryNode(String name, NodeType nodeData, Context context)
  {
    super(name, nodeData, context);
  } 

  protected void initNewInstance(Context context)
  {
    super.initNewInstance(context);
    SQLQueryNodeType data = (SQLQueryNodeType)this.getData();
    data.setSQLQueryOutputColumns(new SQLQueryOutputColumnsType());
    data.setHasWithClause(false);
    data.setGenerateView(false);
    data.setIncludeAllAvailableAttributes(false);
    // A new node stays INVALID until it is first validated.
    data.setStatus(NodeStatusType.INVALID);

    // Default view name is a new output table name derived from the workflow
     String uniqueName = "";
     // A failure is only logged. The node is still created, without a default view name.
     try
     {
       uniqueName = WorkflowUtils.getNewOutputTableNameWfid(context);
       
       data.setViewName(uniqueName);
     }
     catch (Exception e)
     {
       theLogger.log(java.util.logging.Level.SEVERE, e.getMessage(), e);
     }     
  }

  /** @see oracle.dmt.dataminer.workflow.model.Node#getDefaultName */
  public String getDefaultName()
  {
    return WorkflowEditorLrb.get("DEFAULT_SQL_QUERY_NODE_NAME");
  }

  /**
   * Returns the attributes defined in the output columns for this SQL query node. 
   * @return the attributes defined.
   * @see #getData
   * @see SQLQueryOutputColumnsType#getAttribute
   */
  public Attributes getAttributes()
  {
    Attributes outputs = new Attributes();

    List<AttributeType> outputColumnsList = 
      ((SQLQueryNodeType)this.getData()).getSQLQueryOutputColumns().getAttribute();
    for (AttributeType columnType : outputColumnsList)
    {
      AttributeType outputType = new AttributeType();

      // A non-blank alias replaces the column name, and the result carries no alias. Children
      // therefore see only the alias.
      String columnName = 
        columnType.getAlias() != null && !columnType.getAlias().trim().isEmpty() 
          ? columnType.getAlias() : columnType.getName();
      outputType.setName(columnName);
      outputType.setAlias(null);

      outputType.setDataType(columnType.getDataType());
      outputType.setStatus(columnType.getStatus());

      outputs.getAttribute().add(outputType);
    }

    return outputs;
  }

  /**
   * Finds the source nodes from which this SQL query Node is generated.
   * @return the <em>parent</em> data/model provider nodes.
   */
  public List<AbstractNode> findSourceNodes()
  {
    List<AbstractNode> nodes = new ArrayList<AbstractNode>();
    List<AbstractNode> parentNodes = this.findParentNodes();
    for (AbstractNode parentNode : parentNodes)
    {
      // Data or Model Provider Nodes
      if (parentNode instanceof DataProvider || 
          parentNode instanceof ModelProvider)
      {
        nodes.add(parentNode);
      }
    }

    return nodes;
  }

  /**
   * Validates this node after re-reading the output columns of the SQL query.
   * @param recurse whether the children of this node are validated as well.
   * @return validation status
   */
  public boolean validateOLD(boolean recurse) 
  {
    boolean valid = super.validate(recurse);
    SQLQueryNodeType data = (SQLQueryNodeType)this.getData();

    boolean generateCode = false;
    boolean validateSQL = false;
    Vector<ColumnDataRow> metaDataRows = new Vector<ColumnDataRow>();
    SQLQueryOutputColumnsType outputColumns = new SQLQueryOutputColumnsType();

    // First check if there is an SQL query expression defined
    // for the node
    if (data.getSQLQueryExpression() != null && 
        data.getSQLQueryExpression().length() > 0)
    {
      try
      {
        this.validateSQLExpression(
          data.getSQLQueryExpression(), metaDataRows);

        for (ColumnDataRow metaDataRow : metaDataRows)
        {
          String columnName = metaDataRow.getName(); 

          AttributeType attributeType = new AttributeType();
          attributeType.setName(columnName);
          attributeType.setDataType(metaDataRow.getDataType());
          attributeType.setStatus(AttributeStatus.VALID);

          outputColumns.getAttribute().add(attributeType);
        }

        generateCode = true;
      } 
      catch (WithClauseNoInputException e)
      {
        this.addMessage(
          "SQL_QUERY_WITH_CLAUSE_NO_INPUT", MessageEnumType.WARNING);

        generateCode = true;  // store what user entered
        valid = false;
      }
      catch (WithClauseViewOutputException e)
      {
        this.addMessage("SQL_QUERY_WITH_CLAUSE_NO_VIEW", MessageEnumType.WARNING);

        generateCode = true;  // store what user entered
        valid = false;
      }
      catch (Exception e)
      {
        this.addMessage("SQL_QUERY_INVAL_SQL", MessageEnumType.WARNING);

        generateCode = true;  // store what user entered
        valid = false;
      }

      validateSQL = true;
    }
    else if (data.getSQLQueryOutputColumns().getAttribute().size() > 0)
    {
      // Stored columns without an expression are replaced by an empty list.
      generateCode = true;
    }

    // Prepare the undo for the SQL expression and output column changes
    List<ComplexProperty> propertyList = new ArrayList<ComplexProperty>();
    if (validateSQL)
    {
      ComplexProperty expressionProp = 
        new ComplexProperty("SQL_EXPRESSION", "SQL_EXPRESSION_GENERATE");
      expressionProp.setOldData(this.getSQLExpression());
      propertyList.add(expressionProp); 
    }

    if (generateCode)
    {
      // Create a property change to set old and new output columns
      SQLQueryOutputColumnsType oldOutputColumns = 
       (SQLQueryOutputColumnsType)MetaDataHelper.copyMetadataObject(data.getSQLQueryOutputColumns());

      ComplexProperty outputColumnsProp =
        new ComplexProperty(SQLQUERY_OUTPUT_COLUMNS, outputColumns);     
      outputColumnsProp.setOldData(oldOutputColumns);      
      propertyList.add(outputColumnsProp);
    } 

    if (validateSQL || generateCode)
    {
      OdmrSDMUndoFilter undoFilter = (OdmrSDMUndoFilter)this.getUndoFilter();
      undoFilter.prepareUndoComplexPropertyList(this, this.getContext(), propertyList);
    }

    if (valid)
    {
      // Node checks run only when the SQL step and the inherited checks passed.
      valid = this.validateNode();
    } 

    // mark the SQL node's status
    this.setState(valid);

    if (recurse)
    {
      // recurse to children of this node, if any
      this.validateChildren();
    }

    // return node's validation status
    return valid;     
  }

  public boolean validate(boolean recurse) 
  {
    // Only the stored fields are checked here. The SQL is not described again, as it is in
    // getMetaData.
    boolean valid = super.validate(recurse);
    
    if (valid)
    {
      valid = this.validateNode();
    } 
    
    // mark the SQL node's status
    this.setState(valid);

    if (recurse)
    {
      // recurse to children of this node, if any
      this.validateChildren();
    }

    // return node's validation status
    return valid;     
  }
  
  public boolean validateNode()
  {
    boolean valid = true;
    SQLQueryNodeType data = (SQLQueryNodeType)this.getData();

    // Invalid - SQL expression is required
    String expression = data.getSQLQueryExpression();
    // All checks run, so several messages may be added in one pass.
    if (expression == null || expression.trim().isEmpty())
    {
      this.addMessage("SQL_QUERY_NO_SQL", MessageEnumType.WARNING);
      valid = false;
    }

    // Invalid - SQL expressions must have output columns
    if (data.getSQLQueryOutputColumns().getAttribute().size() == 0)
    {
      // An expression that could not be described leaves the column list empty, so it is reported
      // here.
      this.addMessage("SQL_QUERY_NO_OUTPUT", MessageEnumType.WARNING);
      valid = false;
    }

    // Invalid - if view creation check is True: Invalid view name
    if (data.isGenerateView())
    {
      String oViewName = data.getViewName();
      // The name is accepted when it is double-quoted or has no dot. "S.V" fails and "\"S.V\""
      // passes.
      if (!StringUtils.isDoubleQuotedString(oViewName) &&
          !StringUtils.containsNoDot(oViewName))
      {
        valid = false;
        this.addMessage("SQL_QUERY_INVALID_OUPUT_VIEW_NAME", 
          MessageEnumType.INCOMPLETE);
      }

      boolean isExpandedObjectsNameEnabled = 
        SQLHelper.isExpandedObjNameEnabled(this.getContext());
      // The length is checked on the raw string, quotes included. A 31-character name fails the 30
      // limit, and 128 is allowed only with expanded names.
      if (isExpandedObjectsNameEnabled)
      {
        // 128 for expanded object names
        if (oViewName.length() > MAXIMUM_EX)
        {
          valid = false;
          this.addMessage(
            "SQL_QUERY_VIEW_NAME_TOO_LONG_EX", MessageEnumType.INCOMPLETE);
        }
      }
      else
      {
        // 30 otherwise
        if (oViewName.length() > MAXIMUM)
        {
          valid = false;
          this.addMessage(
            "SQL_QUERY_VIEW_NAME_TOO_LONG", MessageEnumType.INCOMPLETE);
        }
      }
    }

    return valid;  
  }

  /**
   * Validates if this Node may have multiple input connections.
   * @return <code>true</code>
   */
  public boolean allowMoreThanOneInputNode()
  {
    // This node allows more than one input connection
    return true;
  }

  /** @see oracle.dmt.dataminer.workflow.model.AbstractNode#isAllowedConnectionFrom */
  public boolean isAllowedConnectionFrom(Node node) 
  {
    // Allowed connection sources to this node are DataProvider or
    // ModelProvider nodes other than this node
    boolean allowed = false;

    // A node cannot connect to itself. Only data or model providers pass on to the inherited
    // checks.
    if (!this.getMetadataId().equals(node.getMetadataId()) &&    
        ((node instanceof DataProvider) || 
        (node instanceof ModelProvider))) 
    {
      allowed = true;        
    }
    
    if (allowed)
    {
      allowed = super.isAllowedConnectionFrom(node);
    }
    
    return allowed;       
  }

  /** 
   * Handles a new input connection and validates this node.
   * @see #validate */
  public void handleNewConnectionFrom(Node sourceNode) 
  {
    super.handleNewConnectionFrom(sourceNode);

    // recursively validate this node and its children
    this.validate(true);   
  }

  /** @see oracle.dmt.dataminer.workflow.model.Node#handleRemoveConnectionFrom */
  public void handleRemoveConnectionFrom(Node sourceNode) 
  {
    super.handleRemoveConnectionFrom(sourceNode);

    // recursively validate this node and its children
    this.validateNodeRemoval(sourceNode, true);   
  }

  /** @see oracle.dmt.dataminer.workflow.model.AbstractNode#validate */
  public boolean validateNodeRemoval(Node sourceNode, boolean recurse) 
  { 
    // same as an input connection change
    return this.validate(recurse);
  } 

  /**
   * Generates an SQL expression that represents this node in the WITH clause.
   * @return the generated SQL expression.
   * @see oracle.dmt.dataminer.workflow.model.AbstractNode#getNodeNameForSQLExpression
   */
  public String generateSQLExpression()
  {
    StringBuffer result = new StringBuffer();
    StringBuffer nodeSql = new StringBuffer();
    SQLQueryNodeType data = (SQLQueryNodeType)this.getData();
    String queryExpression = data.getSQLQueryExpression();

    // ========================================
    // Clause 1 "<source alias>" as (SELECT * FROM {INPUT_SOURCE:<source id>}) 
    // ========================================
    // one entry for each source alias that is referenced in the SQL
    if (queryExpression != null && queryExpression.length() > 0)
    {
      // Alias clauses plus a named node clause are built unless the query both has its own WITH
      // clause and goes to a view. In that case the query text is emitted as is.
      if (!data.isHasWithClause() || !data.isGenerateView())
      {
        List<AbstractNode> srcNodes = this.findSourceNodes();
        // Only data nodes whose alias occurs in the query text are emitted. This is a plain
        // substring test, so an alias that is contained in a longer name also matches.
        for (AbstractNode srcNode : srcNodes)
        {
          // verify that clause refers to source name; could be a functional node 
          if ((srcNode instanceof AbstractDataNode) &&
              queryExpression.contains(srcNode.getAliasName()))
          {
            // An alias "SRC_N$101" yields "SRC_N$101" as (SELECT * FROM {INPUT_SOURCE:101}). The
            // placeholder is the form that refactor rewrites when a source id changes.
            String aliasName = "\"RefNodeName\" as (SELECT * FROM {INPUT_SOURCE:RefNodeId})";
            aliasName = StringUtils.getReplacedString(aliasName, "RefNodeName", srcNode.getAliasName());
            aliasName = StringUtils.getReplacedString(aliasName, "RefNodeId", srcNode.getMetadataId());
            nodeSql.append(aliasName + ",\n");        
          }
        }
     
        // ========================================
        // Clause 2.1 <xForm> as (sql expression)\n
        // ========================================
        result.append(nodeSql);
        result.append(this.getNodeNameForSQLExpression(true) + " as (" + queryExpression + ")\n");
      }
      else
      {
        // ========================================
        // Clause 2.2 SQL
        // ========================================
        // the query has its own WITH clause and is output to a view; append it as is
        result.append(queryExpression + "\n");
      }
    }
    
    return result.toString();
  }

  /**
   * Sets a property with the given name to the specified value.
   * This method is used typically for the SQL editor that has its 
   * property value set after it is edited.
   * @param propertyName  the property key to identify the value.
   * @param value  the value to set the property for.
   */
  public void setProperty(String propertyName, Object value)
  {
    SQLQueryNodeType data = (SQLQueryNodeType)this.getData();

    if (propertyName.equals(SQLQUERY_EXPRESSION))
    {
      data.setSQLQueryExpression((String)value);
    }
    else if (propertyName.equals(SQLQUERY_OUTPUT_COLUMNS))
    {
      data.setSQLQueryOutputColumns((SQLQueryOutputColumnsType)value);
    }
    else if (propertyName.equals("SQL_EXPRESSION"))
    {
      // regenerate the SQL expression on request
      if (value != null && value.equals("SQL_EXPRESSION_GENERATE"))
      {
        // The sentinel value regenerates the SQL from the current query. Any other value is stored
        // as given.
        data.setSQLExpression(this.generateSQLExpression());
      }
      else
      {
        data.setSQLExpression((String)value);
      }
    }
    else if (propertyName.equals(HAS_WITH_CLAUSE)) 
    {
      data.setHasWithClause((Boolean)value); 
    }
    else if (propertyName.equals(GENERATE_VIEW))
    {
      data.setGenerateView((Boolean)value);
    }
    else if (propertyName.equals(VIEW_NAME))
    {
      data.setViewName((String)value);
    }    
    else if ("INCLUDE_ALL_COLUMNS".equals(propertyName)) 
    {
      data.setIncludeAllAvailableAttributes((Boolean) value);
    }
    else
    {
      super.setProperty(propertyName, value);
    } 
  }

  /** 
   * To support a complex property undo/redo.
   * @see #setProperty 
   */
  public Object getProperty(ComplexProperty prop)
  {
    // return the old value recorded for the undo
    if (prop.getPropertyName().equals(SQLQUERY_EXPRESSION))
    {
      // For this node's keys the recorded old value is returned for undo. Other keys return the
      // current value by name.
      return prop.getOldData();    
    }
    else if (prop.getPropertyName().equals(SQLQUERY_OUTPUT_COLUMNS))
    {
      return prop.getOldData();
    }
    else if (prop.getPropertyName().equals("SQL_EXPRESSION"))
    {
      return prop.getOldData();
    }
    else if (prop.getPropertyName().equals(HAS_WITH_CLAUSE)) 
    {
      return prop.getOldData();
    }
    else if (prop.getPropertyName().equals(GENERATE_VIEW))
    {
      return prop.getOldData();
    }
    else if (prop.getPropertyName().equals(VIEW_NAME))
    {
      return prop.getOldData();
    }
    else if (prop.getPropertyName().equals("INCLUDE_ALL_COLUMNS"))
    {
      return prop.getOldData();
    }
    else
    {
      return super.getProperty(prop.getPropertyName());
    } 
  }    

  /**
   * Returns the property value for a specific property name.
   * @param propertyName  the property name varies depending on the node. 
   * For this node the property names {@link #SQLQUERY_EXPRESSION} and 
   * {@link #SQLQUERY_OUTPUT_COLUMNS} are simply the {@link NodeType}'s 
   * <code>SQLQuery</code> node element objects. 
   * @return the property value for the given property key.
   */
  public Object getProperty(String propertyName)
  {
    SQLQueryNodeType data = (SQLQueryNodeType)this.getData();

    if (propertyName.equals(SQLQUERY_EXPRESSION))
    {
      return data.getSQLQueryExpression();
    }
    else if (propertyName.equals(SQLQUERY_OUTPUT_COLUMNS))
    {
      return data.getSQLQueryOutputColumns();
    }
    else if (propertyName.equals("SQL_EXPRESSION"))
    {
      return data.getSQLExpression();
    }
    else if (propertyName.equals(HAS_WITH_CLAUSE)) 
    {
      return data.isHasWithClause();
    }
    else if (propertyName.equals(GENERATE_VIEW))
    {
      return data.isGenerateView();
    }    
    else if (propertyName.equals(VIEW_NAME))
    {
      return data.getViewName();      
    }
    else 
    {
      return super.getProperty(propertyName);
    } 
  }

  /** 
   * Returns the columns produced by this node's SQL query and prepares the
   * undo for the refreshed output columns. 
   * @return List<ColumnDataRow>.
   * @see #getData
   * @throws SQLException
   */
  public List<ColumnDataRow> getMetaData() throws SQLException
  {
    SQLQueryNodeType data = (SQLQueryNodeType)this.getData();

    Vector<ColumnDataRow> metaDataRows = new Vector<ColumnDataRow>();

    boolean generateCode = false;
    boolean validateSQL = false;
    SQLQueryOutputColumnsType outputColumns = new SQLQueryOutputColumnsType();

    // First check if there is an SQL query expression defined
    // for the node
    if (data.getSQLQueryExpression() != null && 
        data.getSQLQueryExpression().length() > 0)
    {
      try
      {
        this.validateSQLExpression(
          data.getSQLQueryExpression(), metaDataRows);

        // On any exception this loop is skipped, so an empty column list is recorded. The
        // expression text is still kept.
        for (ColumnDataRow metaDataRow : metaDataRows)
        {
          String columnName = metaDataRow.getName(); 

          AttributeType attributeType = new AttributeType();
          attributeType.setName(columnName);

          attributeType.setDataType(metaDataRow.getDataType());
          attributeType.setStatus(AttributeStatus.VALID);
          // clear any existing alias
          attributeType.setAlias(null);

          outputColumns.getAttribute().add(attributeType);
        }

        generateCode = true;
      } 
      catch (WithClauseNoInputException e)
      {
        this.addMessage("SQL_QUERY_WITH_CLAUSE_NO_INPUT", MessageEnumType.WARNING);

        generateCode = true;  // store what user entered
      }
      catch (WithClauseViewOutputException e)
      {
        this.addMessage("SQL_QUERY_WITH_CLAUSE_NO_VIEW", MessageEnumType.WARNING);

        generateCode = true;  // store what user entered
      }
      catch (Exception e)
      {
        this.addMessage("SQL_QUERY_INVAL_SQL", MessageEnumType.WARNING);

        generateCode = true;  // store what user entered
      }

      validateSQL = true;
    }
    else if (data.getSQLQueryOutputColumns().getAttribute().size() > 0)
    {
      // With no expression but stored columns, the columns are replaced by an empty list.
      generateCode = true;
    }

    // Prepare the undo for the SQL expression and output column changes
    List<ComplexProperty> propertyList = new ArrayList<ComplexProperty>();
    if (validateSQL)
    {
      // The new value is the sentinel that makes setProperty regenerate the SQL. The old value is
      // the SQL expression as it stands now.
      ComplexProperty expressionProp = 
        new ComplexProperty("SQL_EXPRESSION", "SQL_EXPRESSION_GENERATE");
      expressionProp.setOldData(this.getSQLExpression());
      propertyList.add(expressionProp); 
    }

    if (generateCode)
    {
      // Create a property change to set old and new output columns
      SQLQueryOutputColumnsType oldOutputColumns = 
       (SQLQueryOutputColumnsType)MetaDataHelper.copyMetadataObject(data.getSQLQueryOutputColumns());

      ComplexProperty outputColumnsProp =
        new ComplexProperty(SQLQUERY_OUTPUT_COLUMNS, outputColumns);     
      outputColumnsProp.setOldData(oldOutputColumns);      
      propertyList.add(outputColumnsProp);
    } 

    if (validateSQL || generateCode)
    {
      OdmrSDMUndoFilter undoFilter = (OdmrSDMUndoFilter)this.getUndoFilter();
      undoFilter.prepareUndoComplexPropertyList(this, this.getContext(), propertyList);
    }

    return metaDataRows;
  }

  /**
  * Returns the help topic of this node.
  * @return the help topic id.
  **/
  public String getHelpTopic()
  {
    return "sqlquery_node";
  }

  /** 
   * @return the URL of the node icon.
   * @see oracle.dmt.dataminer.workflow.model.Node#getNodeIcon 
   */
  public URL getNodeIcon()
  {
    return this.getClass().getClassLoader().
      getResource(WorkflowEditorLrb.get("WORKFLOW_SQL_QUERY_ICON"));
  }

  /** 
   * @return the explorer icon.
   * @see oracle.dmt.dataminer.workflow.model.Node#getExplorerIcon 
   */
  public Icon getExplorerIcon()
  {
    return UIResourceHelper.getImageIcon(
      this.getClass(), WorkflowEditorLrb.get("PALETTE_SQL_QUERY_ICON"));
  }

  /**
   * Does nothing for this node.
   * @see oracle.dmt.dataminer.workflow.model.Node#refactorForApply 
   */
  public void refactorForApply()
  {
  }

  /** 
   * Refactors the output view name, the source aliases and node ids used in
   * the SQL of this node.
   * @param parentNode contains changes to be refactored
   * @param selfOnlyIgnored  when <code>true</code> only this node's own id is refactored.
   */
  public void refactor(Node parentNode, boolean selfOnlyIgnored)
  {
    if (!selfOnlyIgnored)
    {
      /* 
       * Output view name, if any 
       */      
      String oldViewName = ((SQLQueryNodeType)this.getData()).getViewName();
      // A node without a view name skips view name refactoring.
      if (oldViewName != null)
      {
        String newViewName = this.getRefactorTableName(
          oldViewName, this.getContext());

        if (!oldViewName.equals(newViewName))
        {
          OdmrSDMUndoFilter undoFilter = (OdmrSDMUndoFilter)this.getUndoFilter();

          undoFilter.prepareUndo(
            this, this.getContext(), VIEW_NAME, newViewName);   
           
          // cache this information so it can be used consistently and centrally.
          this.getModel().addRefactoredTableName(oldViewName, newViewName);  
        }
      }

      /* 
       * Replace source alias and source id references in the SQL 
       */
      if (parentNode instanceof DataProvider)
      {
        String parentName = parentNode.getData().getName();
        // The query text still holds the alias built from the table name before refactoring. The
        // original name is taken from the model's map, whose values are the new names.
        if (parentNode instanceof CreateTableNode) 
        {
          // look up the table name it had before it was refactored
          String tableName = parentNode.getData().getName();
          Map<String, String> refactoredTableNames = 
            this.getModel().getRefactoredTableNames();
          String originalName = null;
          for (Map.Entry<String, String> entry : refactoredTableNames.entrySet())
          {
            if (tableName.equals(entry.getValue()))
            {
              originalName = entry.getKey();
              break;
            }
          }
          if (originalName != null)
          {
            parentName = originalName;
          }
        }
        // Rebuild the old alias: the name is truncated so that the
        // alias fits into 30 characters together with "_N$" and the old id.
        String sourceNodeId = ((AbstractNode)parentNode).getOldId();
        // Rebuilds the alias under the old id, capped at 30 characters. For an old id of "101" the
        // cap is 30 - (2 + 3) - 1 = 24 name characters, so the alias is at most 24 +
        // "_N$".length() (3) + 3 = 30 characters. Names up to the cap are kept whole.
        int truncationLen = 30 - ("N$".length() + sourceNodeId.length()) - 1;
        String oldSourceAlias = parentName.substring(0, parentName.length() > truncationLen 
          ? truncationLen : parentName.length()) + "_N$" + sourceNodeId;
        String newSourceAlias = ((AbstractNode)parentNode).getAliasName();

        // Only the user query text (SQLQueryExpression) holds the alias, so only it is rewritten
        // here.
        if (oldSourceAlias.compareTo(newSourceAlias) != 0)
        {
          String newSQLExpression = StringUtils.getReplacedString(
            ((SQLQueryNodeType)this.getData()).getSQLQueryExpression(), oldSourceAlias, newSourceAlias);

          OdmrSDMUndoFilter undoFilter = (OdmrSDMUndoFilter)this.getUndoFilter();
          undoFilter.prepareUndo(
            this, this.getContext(), SQLQueryNode.SQLQUERY_EXPRESSION, newSQLExpression);
        }

        String sourceMetadataId = parentNode.getMetadataId();
        // Both the "N$<id>" and the {INPUT_SOURCE:<id>} forms of the old source id are rewritten
        // in the generated SQL (SQL_EXPRESSION).
        if (!sourceNodeId.equals(sourceMetadataId))
        {
          // replace N$<id> and {INPUT_SOURCE:<id>} of the source
          String newSQLExpression = StringUtils.getReplacedString(
            this.getSQLExpression(), "N$" + sourceNodeId, "N$" + sourceMetadataId);
          newSQLExpression = StringUtils.getReplacedString(newSQLExpression,
            "{INPUT_SOURCE:<NodeId>}".replace("<NodeId>", sourceNodeId),
            "{INPUT_SOURCE:<NodeId>}".replace("<NodeId>", sourceMetadataId));

          OdmrSDMUndoFilter undoFilter = (OdmrSDMUndoFilter)this.getUndoFilter();
          undoFilter.prepareUndo(
            this, this.getContext(), "SQL_EXPRESSION", newSQLExpression);
        }
      }
    }

    // SQL Query Node: references to this node's own id must be refactored
    String oldNodeId = this.getOldId();
    // This node's own id is rewritten even when selfOnlyIgnored is true.
    if (!this.getMetadataId().equals(oldNodeId))
    {
      String oldSQLExpression = "N$" + oldNodeId;
      String newSQLExpression = "N$" + this.getMetadataId(); 
      newSQLExpression = StringUtils.getReplacedString(this.getSQLExpression(), oldSQLExpression, newSQLExpression);

      OdmrSDMUndoFilter undoFilter = (OdmrSDMUndoFilter)this.getUndoFilter();
      undoFilter.prepareUndo(
        this, this.getContext(), "SQL_EXPRESSION", newSQLExpression);
    }

    // The superclass refactor runs after this node's undo entries are prepared.
    super.refactor(parentNode, selfOnlyIgnored);
  }

  /** 
   * Refactors the output columns whose name or data type changed in the input
   * and passes the changes on to the children.
   * @param inputSourceNode  the input source node for this node.
   * @param newColumns the new columns to be refactored.
   */
  public void refactorAttributes(Node inputSourceNode, 
                                 Map<String, AttributeType> newColumns)
  {
    // columns whose name or data type changed
    Map<String, AttributeType> renamedColumns = new HashMap<String, AttributeType>();

    SQLQueryNodeType data = (SQLQueryNodeType)this.getData();

    // The comparison and renaming work on a copy, so the stored columns stay unchanged until the
    // copy is handed to the undo filter.
    SQLQueryOutputColumnsType oldColumns = (SQLQueryOutputColumnsType)
      MetaDataHelper.copyMetadataObject(data.getSQLQueryOutputColumns());  

    List<AttributeType> outputsList = oldColumns.getAttribute();
    for (AttributeType origColumn : outputsList)
    {
      String fKey = origColumn.getName();

      AttributeType newAttribute = newColumns.get(fKey);
      if (newAttribute != null)
      {
        // checking for a name and data type match
        boolean mismatchedCase = origColumn.getName().equals(newAttribute.getName()) == false;
        boolean mismatchedType = origColumn.getDataType().equals(newAttribute.getDataType()) == false;
        // Either a differing name or a differing data type counts as a change. Columns missing
        // from newColumns are left as they are.
        if (mismatchedCase || mismatchedType)
        {
          String oldOrigColumnName = origColumn.getName();

          // An aliased column reaches the children under its alias, as getAttributes exposes it.
          // Renaming the underlying column does not change that name, so the alias is the key and
          // only the data type is passed on. Without an alias, oldColumn is origColumn itself, so
          // the entry carries the new name and type set just below.
          AttributeType oldColumn = null;
          // an aliased column is passed on to the children under its alias
          if (origColumn.getAlias() != null && !origColumn.getAlias().trim().isEmpty()) 
          {
            oldColumn = new AttributeType();
            oldColumn.setName(origColumn.getAlias());
            oldColumn.setAlias(null);

            oldColumn.setDataType(newAttribute.getDataType());
            oldColumn.setStatus(AttributeStatus.VALID);

            oldOrigColumnName = origColumn.getAlias();
          }
          else
          {
            oldColumn = origColumn;
          } 

          origColumn.setName(newAttribute.getName());
          origColumn.setDataType(newAttribute.getDataType());
          // The key is the column name as the children knew it before this change.
          renamedColumns.put(oldOrigColumnName, oldColumn);
        }
      }
    }

    if (!renamedColumns.isEmpty()) 
    {
      // store the updated output columns and refactor the children
      OdmrSDMUndoFilter undoFilter = (OdmrSDMUndoFilter)this.getUndoFilter();
      // The modified copy becomes the new value through the undo filter, so the rename can be
      // undone. The children are refactored only after it is stored.
      undoFilter.prepareUndo(
        this, this.getContext(), SQLQueryNode.SQLQUERY_OUTPUT_COLUMNS, oldColumns);           

      this.refactorChildrenAttributes(this, renamedColumns);
    }
  }

  /**
   * Generates the stack SQL for a code construct that encloses the passed in SQL expr.
   * contained in an SQL query node in the model. 
   * @param context the context on which the stack code is generated.
   * @param sqlExpression the SQL expression to be enclosed.
   * @return the generated code.
   */
  public String getStackSQLExpression(SQLContext context, 
                                      String sqlExpression)
  {
    StringBuffer result = new StringBuffer();
    StringBuffer nodeSql = new StringBuffer();

    List<AbstractNode> srcNodes = this.findSourceNodes();
    for (AbstractNode srcNode : srcNodes)
    {
      // verify that clause refers to source name; could be a functional node 
      if ((srcNode instanceof AbstractDataNode) &&
          sqlExpression.contains(srcNode.getAliasName()))
      {
        AbstractDataNode dataNode = (AbstractDataNode)srcNode;
        // the source alias refers to the source's input SQL
        String aliasName = "\"RefNodeName\" as (SELECT * FROM \"N$RefNodeId\")";
        aliasName = StringUtils.getReplacedString(aliasName, "RefNodeName", srcNode.getAliasName());
        aliasName = StringUtils.getReplacedString(aliasName, "RefNodeId", srcNode.getMetadataId());
        nodeSql.append(aliasName + ",\n");
        // The source's input SQL is appended to result before the alias clauses, so in the WITH
        // list it precedes the "N$<id>" reference that the alias selects from.
        result.append(dataNode.getInputSQL(true, false) + ",\n");
      }
    }

    // ========================================
    // Clause 2.1 <xForm> as (sql expression)\n
    // ========================================
    result.append(nodeSql);
    result.append(this.getNodeNameForSQLExpression(true) + " as (" + sqlExpression + ")\n");

    result.append("SELECT * FROM " + this.getNodeNameForSQLExpression(true));

    // WITH is prepended last, giving: WITH <source SQL>, "alias" as (...), <node> as (query)
    // SELECT * FROM <node>.
    result.insert(0, "WITH ");

    return result.toString();     
  }

  /**
   * Validates the SQL expression passed in.
   * @param sqlExpression the SQL expression to be validated.
   * @param metaDataRows  the column data rows that is populated by the validation.
   * @throws java.lang.Exception when validation tasks run into any problems accessing 
   * or populating the data rows, or if the SQL expression is not valid.
   */
  public void validateSQLExpression(
    String sqlExpression, Vector<ColumnDataRow> metaDataRows) throws Exception
  {
    ConnectionManager connectionManager = 
      ConnectionFolder.getConnectionFolder(this.getContext());

    try
    {
      // Get metadata for the stack SQL query that includes the sources
      String initialSQL = this.getStackSQLExpression(null, sqlExpression);  
      // The stack SQL includes every referenced source, so the describe sees the aliases defined.
      // The context argument is not read by getStackSQLExpression.
      this.getMetaData(connectionManager, initialSQL, metaDataRows);
    }
    catch (SQLException e)
    {     
      // The stack SQL wraps the query inside a WITH list. A query that has its own WITH clause
      // fails there with this code, so it is described again on its own. Any other SQLException is
      // rethrown unchanged.
      if (e.getErrorCode() == 32034)     // 32034 = unsupported use of WITH clause
      {
        // The query has its own WITH clause; it must not refer to the sources
        List<AbstractNode> srcNodes = this.findSourceNodes();
        for (AbstractNode srcNode : srcNodes)
        {
          if ((srcNode instanceof AbstractDataNode) &&
              sqlExpression.contains(srcNode.getAliasName()))
          {
            // A query with its own WITH clause cannot see the source aliases, which only exist in
            // the generated WITH list. Any reference to one is rejected before the second
            // describe.
            throw new WithClauseNoInputException();
          }
        }

        // get the columns of the query on its own
        this.getMetaData(connectionManager, sqlExpression, metaDataRows);

        // Invalid - if WITH CLAUSE, then view must be generated
        SQLQueryNodeType data = (SQLQueryNodeType)this.getData();
        // The columns are already in metaDataRows when this is thrown, so getMetaData still
        // returns them. Only the view requirement is reported.
        if (!data.isGenerateView())
        {
          throw new WithClauseViewOutputException();          
        }
      }
      else
      {
        throw e;
      }
    } 
  }

  /**
   * Gets the metadata for an SQL statement, which returns the columns of
   * the SQL statement.
   * @param connectionManager the connection manager instance to be used.
   * @param sqlExpression  the SQL statement to be query for.
   * @param metaDataRows  the <code>Vector</code> of <code>ColumnDataRow</code> 
   * object that gets the column metadata.
   * @throws java.lang.Exception when validation tasks run into any problems accessing 
   * or populating the data rows, or if the SQL expression is not valid.
   */
  private void getMetaData(ConnectionManager connectionManager,
                           String sqlExpression,
                           Vector<ColumnDataRow> metaDataRows) throws Exception
  {
    if (sqlExpression == null)
      return;

    if (metaDataRows == null)
      return;

    // Clearing first lets the second describe in validateSQLExpression replace the rows of the
    // first instead of appending to them.
    metaDataRows.clear();

    // Every query is described as a subquery. "SELECT A FROM T" is sent as "SELECT * FROM ( SELECT
    // A FROM T)".
    StringBuilder buffer = new StringBuilder("SELECT * FROM ( ");
    buffer.append(sqlExpression);
    buffer.append(")");
    
    SQLHelper sqlHelper = new SQLHelper();
    try
    {
      sqlHelper.conn = connectionManager.getConnection(
        new ConnectionProperties[]{ConnectionProperties.ALTER_SESSION_FIXES});  
      
      OracleConnection oracleConn = (OracleConnection)sqlHelper.conn;
      // All five arrays are bound as in/out parameters and registered by their database type
      // names. Two of the arrays share the ODMR_OBJECT_IDS type.
      Array SQLArray = oracleConn.createOracleArray("ODMR_OBJECT_VALUES", new String[] {});
      Array attrNames = oracleConn.createOracleArray("ODMR_OBJECT_NAMES", new String[] {});
      Array attrTypes = oracleConn.createOracleArray("ODMR_OBJECT_IDS", null);
      Array attrLengths = oracleConn.createOracleArray("ODMR_OBJECT_IDS", null);
      Array attrScales = oracleConn.createOracleArray("ODMR_OBJECT_IDS", null);

      // call describe_sql_expression for the column metadata.
      sqlHelper.cstmt = 
        (OracleCallableStatement)sqlHelper.conn.prepareCall("{call ODMR_UTIL.DESCRIBE_SQL_EXPRESSION(?,?,?,?,?,?)}");
      // The full wrapped statement is passed as a character stream whose length is the buffer
      // length.
      sqlHelper.cstmt.setCharacterStream(1, new StringReader(buffer.toString()), buffer.length());
      sqlHelper.cstmt.setArray(2, SQLArray);
      sqlHelper.cstmt.setArray(3, attrNames);
      sqlHelper.cstmt.setArray(4, attrTypes);
      sqlHelper.cstmt.setArray(5, attrLengths);
      sqlHelper.cstmt.setArray(6, attrScales);
      sqlHelper.cstmt.registerOutParameter(2, Types.ARRAY, "ODMR_OBJECT_VALUES");
      sqlHelper.cstmt.registerOutParameter(3, Types.ARRAY, "ODMR_OBJECT_NAMES");
      sqlHelper.cstmt.registerOutParameter(4, Types.ARRAY, "ODMR_OBJECT_IDS");
      sqlHelper.cstmt.registerOutParameter(5, Types.ARRAY, "ODMR_OBJECT_IDS");
      sqlHelper.cstmt.registerOutParameter(6, Types.ARRAY, "ODMR_OBJECT_IDS");

      sqlHelper.cstmt.execute();

      // get the column names and types from the out parameters
      Array attrNames2 = sqlHelper.cstmt.getArray(2);
      Array attrTypes2 = sqlHelper.cstmt.getArray(3);
      // Out parameters 2 and 3 are read as the column names and the column types. They are paired
      // by index below, so both arrays must have the same length.
      String[] attrNamesArray = (String[])attrNames2.getArray();
      String[] attrTypesArray = (String[])attrTypes2.getArray();

      // Closing here releases the statement before the rows are built. The finally block closes
      // again on every path.
      sqlHelper.close();
      // now populate the rows
      StringBuilder invColumns = new StringBuilder();
      for (int i = 0; i < attrNamesArray.length; i++)
      {
        String attrName = attrNamesArray[i];
        String attrType = attrTypesArray[i];

        // populate name, type
        metaDataRows.add(new ColumnDataRow(attrName, attrType, null, null, null, null));
      }

      if (invColumns.length() > 0)
      {
        String message = MessageFormat.format(
          NodeMessagesLrb.get("SQL_QUERY_COL_INVALID"), invColumns.toString());

        throw new Exception(message);          
      }
    }
    catch (java.lang.Exception e)
    {
      throw e;
    }  
    finally
    {
      // The finally block releases the helper when prepareCall, execute or the array reads throw,
      // so no connection is left open on failure.
      sqlHelper.close();
    }
  }

  /** 
   * Generates the script text needed to create the view output, if needed, and 
   * returns the code generated body text.
   * @param context the context on which the code is generated.
   * @param sdmSrcDefs the source definitions.
   * @param pbody the template body. 
   * @return the body's code generated text.
   */
  public String generateCode(Context context, ParameterizedSourceDefinitions sdmSrcDefs, String pbody)
  {
    SQLQueryNodeType data = (SQLQueryNodeType)this.getData(); 

    boolean withClauseFlag = data.isHasWithClause();
    boolean generateViewFlag = data.isGenerateView();

    // Fill in the parallel hint
    pbody = CodeTemplate.updateBodyTemplate(pbody, "<PARALLEL_HINT>",
      this.getParallelHint(context, AbstractNode.HintType.HINT_TYPE_QUERY, true));
    
    String querySQL = null;
    String uniqueTableName = null;
    String oViewName = null;
    // Only a query with its own WITH clause that is output to a view selects its stored output
    // columns directly from the user query. Every other case wraps getCodeGenSQL.
    if (withClauseFlag && generateViewFlag)
    {
      // The query has its own WITH clause and is output to a view;
      // the existing view is dropped first if requested
      oViewName = data.getViewName();
      String oOwnerName = ConnectionFolder.getUserAccountName(context);

      sdmSrcDefs.addParameterizedSourceDefinition(this,
                                                  oOwnerName, 
                                                  oViewName,
                                                  DatabaseObjectType.CREATE_VIEW);

      // the view name as parameter name
      uniqueTableName = sdmSrcDefs.getParmNameWithAmpersand(this,
                                                                   oOwnerName, 
                                                                   oViewName,
                                                                   DatabaseObjectType.CREATE_VIEW);
        
      StringBuffer setAlias = new StringBuffer();

      // Create column names (Data types translated already)
      List<AttributeType> outputColsList = 
        data.getSQLQueryOutputColumns().getAttribute();
      
      for (AttributeType attributeType : outputColsList)
      {
        if (setAlias.length() > 0)
        {
          setAlias.append(",\n        ");
        }

        setAlias.append(
          StringUtils.addDoubleQuotes(attributeType.getName()));
      }

      // Column names are double-quoted so their case is kept. Single quotes in the user query are
      // escaped for embedding in SQL text.
      querySQL = "SELECT " + setAlias.toString() + "\n      FROM \n      ( \n        " +
                 StringUtils.escapeSingleQuotesForSQL(data.getSQLQueryExpression()) + "\n      )";

      // The view name is passed as an ampersand parameter inside single quotes, not as the literal
      // name.
      pbody = CodeTemplate.updateBodyTemplate(pbody, "<CREATE_VIEW_NAME>", 
        StringUtils.addSingleQuotes(uniqueTableName));

      // The drop runs only when v_drop is 'TRUE'. Any error from it, such as a view that does not
      // exist, is ignored so generation continues.
      String dropView =
        "\n" + 
        "  IF (v_drop = 'TRUE') THEN -- delete existing view created for the WITH clause? \n" +
        "    BEGIN \n" +
        "      v_sql := 'DROP VIEW '||v_view_name; \n" +
        "      execSQL(v_sql); \n" +
        "    EXCEPTION WHEN OTHERS THEN \n" +
        "      NULL; \n" +
        "    END; \n" +
        "  END IF; \n" +
        "\n";

      pbody = CodeTemplate.updateBodyTemplate(pbody, "<OPTIONAL_CODE>", dropView);
    }
    else
    {
      querySQL = 
        "SELECT * \n" + 
        "      FROM \n" + 
        "      ( \n        " + this.getCodeGenSQL() + "\n      )";

      // Without a view, the template gets the literal generateUniqueName, and the optional drop
      // code is removed.
      pbody = CodeTemplate.updateBodyTemplate(pbody, "<CREATE_VIEW_NAME>", "generateUniqueName"); 
 
      pbody = CodeTemplate.updateBodyTemplate(pbody, "<OPTIONAL_CODE>", null);      
    }

    // Fill in the query
    pbody = CodeTemplate.updateBodyTemplate(pbody, "<SQL_EXPRESSION>",    
      StringUtils.removeBlankLines(querySQL));

    return pbody;
  } 
}
