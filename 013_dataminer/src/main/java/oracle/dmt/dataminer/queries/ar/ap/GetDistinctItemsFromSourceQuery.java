/*
 * Supplies the SQL and the row mapping for a parameterless query that returns filter items for an
 * association build node. getSQLCommand asks the node for its stacked SQL, passing the workflow
 * model, the filter settings bean and the node's build data node. Mapper turns each result row
 * into a ModelARAddFilterItem. When the model or data node is missing, or the node is another
 * build type, the command is an empty string.
 */
package oracle.dmt.dataminer.queries.ar.ap;

import java.sql.ResultSet;

import oracle.dmt.dataminer.core.dal.sql.SqlMapper;
import oracle.dmt.dataminer.core.dal.sql.queries.ParameterlessQuery;
import oracle.dmt.dataminer.core.model.ar.filter.ModelARAddFilterItem;
import oracle.dmt.dataminer.core.model.ar.filter.ModelARAddFilterSettingsBean;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.AssociationBuildNode;
import oracle.dmt.dataminer.workflow.model.WorkflowModel;
import oracle.jdbc.OraclePreparedStatement;

public class GetDistinctItemsFromSourceQuery
  extends ParameterlessQuery<ModelARAddFilterItem, OraclePreparedStatement>
{
  private AbstractBuildNode node;
  private ModelARAddFilterSettingsBean bean;
  
  /**
   * The mapper is fixed at construction, so every instance reads rows the same way; node and bean
   * are kept until the SQL is built.
   */
  public GetDistinctItemsFromSourceQuery(AbstractBuildNode node, ModelARAddFilterSettingsBean settingsBean)
  {
    super(new Mapper());
    this.node = node;
    this.bean = settingsBean;
  }
  
  protected String getSQLCommand()
  {
    return getStackedSQL();
  }
  
  private String getStackedSQL()
  {
    String sql = "";
    WorkflowModel model = this.node.getModel();
    if (model == null) {
      return sql;
    }
    AbstractDataNode dataNode = this.node.findBuildDataNode(model);
    if ((dataNode == null) || (dataNode == null)) {
      return sql;
    }
    if (!(this.node instanceof AssociationBuildNode)) {
      return sql;
    }
    // The flag and the settings bean are passed straight through, so the association node alone
    // decides what SQL they produce.
    sql = ((AssociationBuildNode)this.node).getStackedSQL(model, false, this.bean, 
      dataNode);
    
    return sql;
  }
  
  private static class Mapper
    extends SqlMapper<ModelARAddFilterItem>
  {
    /**
     * Columns are read by position: 1 is the item name, 2 its count and 3 its support, so the SQL
     * must select them in that order.
     */
    public ModelARAddFilterItem map(ResultSet resultSet)
      throws Exception
    {
      ModelARAddFilterItem data = new ModelARAddFilterItem();
      data.setName(resultSet.getString(1));
      data.setCount(resultSet.getInt(2));
      data.setSupport(resultSet.getDouble(3));
      return data;
    }
  }
}
