package oracle.dmt.dataminer.workflow;

import java.util.List;

import oracle.dmt.dataminer.teditor.structure.ColumnDataRow;
import oracle.dmt.dataminer.workflow.model.SQLQueryNode;
import oracle.dmt.dataminer.workflow.xmlschema.DataNodeType;

/**
 * One row per node queued for refresh. It carries the node definition, the data source location,
 * and the table's current columns. Name and type label are what the results table shows.
 */
public class RefreshWFInputNodeRecord
{
  private String name;
  private String nodeType;

  /**
   * List of columns and data types of the data source table or SQL Query.
  */
  private List<ColumnDataRow> tableCurrentAtts;

  /**
   * Definition of the node (data source or SQL query) for this record.
   * */
  private DataNodeType dataNodeType;

  /**
   * Data source schema name for record.*/
  private String dataSourceSchema;
  /**
   * Data source name for record.*/
  private String dataSourceTableName;

  /**
   * The SQLQueryNode that corresponds to the type SQLQueryNodeType that have data for this record.
   * */
  private SQLQueryNode sqlQueryNode;

  /**
   * nodeType is a display label, not a class name; callers pass an empty string and set the label
   * afterwards.
   */
  public RefreshWFInputNodeRecord( String name, String nodeType)
  {
    this.name = name;
    this.nodeType = nodeType;
  }

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public String getNodeType()
  {
    return nodeType;
  }

  public void setNodeType(String nodeType)
  {
    this.nodeType = nodeType;
  }

  /**
   * The given list is held directly, not copied.
   */
  public void setTableCurrentAtts(List<ColumnDataRow> tableCurrentAtts)
  {
    this.tableCurrentAtts = tableCurrentAtts;
  }

  public List<ColumnDataRow> getTableCurrentAtts()
  {
    return tableCurrentAtts;
  }

  public void setDataSourceSchema(String dataSourceSchema)
  {
    this.dataSourceSchema = dataSourceSchema;
  }

  public String getDataSourceSchema()
  {
    return dataSourceSchema;
  }

  public void setDataSourceTableName(String dataSourceTableName)
  {
    this.dataSourceTableName = dataSourceTableName;
  }

  public String getDataSourceTableName()
  {
    return dataSourceTableName;
  }

  /**
   * Stays null for data source records, and for SQL query records whose model node is not a
   * SQLQueryNode.
   */
  public void setSQLQueryNode(SQLQueryNode sNode)
  {
    this.sqlQueryNode = sNode;
  }

  public SQLQueryNode getSQLQueryNode()
  {
    return sqlQueryNode;
  }

  public void setDataNodeType(DataNodeType dataNodeType)
  {
    this.dataNodeType = dataNodeType;
  }

  public DataNodeType getDataNodeType()
  {
    return dataNodeType;
  }
}
