/*
 * Lets callers set and query statistic selections by name, reach the owning table panel, and check
 * read-only.
 */
package oracle.dmt.dataminer.workflow.dialog.data;

import oracle.dmt.dataminer.controls.DataMinerTablePanel;

public interface StatsisticSelection {

    public void setSelectedStatistic(String stats, Boolean selected);

    public boolean isStatsSelected(String stats);
    
    public DataMinerTablePanel getDataMinerTablePanel();
    
    public boolean isReadOnly();
}
