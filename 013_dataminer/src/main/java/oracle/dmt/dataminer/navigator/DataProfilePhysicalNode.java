package oracle.dmt.dataminer.navigator;

import oracle.dmt.dataminer.workflow.xmlschema.DataNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DataProfileNodeType;

/**
 * Navigator node of a data profile: its data is the statistics table the profile run writes.
 */
public abstract class DataProfilePhysicalNode extends DataNode {
  public DataProfilePhysicalNode() {
    super();
  }

  @Override
  public DataNodeType getRepositoryData() {
    return (DataNodeType)super.getRepositoryData();
  }

  /**
   * The name of the statistics table, or null while the profile has none.
   */
  public String getStatsTableName() {
    DataNodeType data = getRepositoryData();
    if (data instanceof DataProfileNodeType && ((DataProfileNodeType)data).getStatisticTable() != null) {
      return ((DataProfileNodeType)data).getStatisticTable().getName();
    }
    return null;
  }
}
