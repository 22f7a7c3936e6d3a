package oracle.dmt.dataminer.navigator;

import oracle.dmt.dataminer.workflow.xmlschema.CreateTableNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DataSourceNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.UpdateTableNodeType;

/**
 * Navigator node of a workflow node that stands for a database table: a data source, a created or
 * an updated table.
 */
public abstract class PhysicalDataNode extends DataNode {
  public PhysicalDataNode() {
    super();
  }

  /**
   * The name of the table the node stands for, or null when its data names none.
   */
  public String getTableName() {
    Object data = getRepositoryData();
    if (data instanceof DataSourceNodeType) {
      return ((DataSourceNodeType)data).getSourceTable().getName();
    } else if (data instanceof UpdateTableNodeType) {
      return ((UpdateTableNodeType)data).getUpdateTargetTable().getName();
    } else if (data instanceof CreateTableNodeType) {
      return ((CreateTableNodeType)data).getTableName();
    }
    return null;
  }
}
