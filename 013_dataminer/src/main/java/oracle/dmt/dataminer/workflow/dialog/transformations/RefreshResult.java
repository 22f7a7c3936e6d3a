/*
 * Holds the outcome of a statistics refresh: the graph model and statistics data when it succeeds,
 * or the exception when it fails. isException tells the caller which case applies.
 */
package oracle.dmt.dataminer.workflow.dialog.transformations;

import oracle.dmt.dataminer.core.model.graph.GraphDataModel;
import oracle.dmt.dataminer.dprofiler.DataProfileStatisticsData;

public class RefreshResult {
	GraphDataModel grafDataModel;
	DataProfileStatisticsData statsData;
	Exception        exception;	
	
	boolean isException()
	{
		return exception != null;
	}
	
	Exception getException()
	{
		return exception;
	}
	
    public GraphDataModel getGrafDataModel() {
        return grafDataModel;
    }
	
    public DataProfileStatisticsData getStatsData() {
        return statsData;
    }	
}
