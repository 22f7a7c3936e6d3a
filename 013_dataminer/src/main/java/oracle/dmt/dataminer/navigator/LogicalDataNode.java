package oracle.dmt.dataminer.navigator;

/**
 * Navigator node of a workflow node whose data is a query over its inputs rather than a table of
 * its own: it is viewed through its cache table or its stacked SQL.
 */
public abstract class LogicalDataNode extends DataNode {
  public LogicalDataNode() {
    super();
  }
}
