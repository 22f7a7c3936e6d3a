/*
 * Runs a one-column statistics refresh as a progress task. doWork asks the shared
 * TransformationStatisticsState to recompute and reload statistics for the transformed attribute.
 * It then builds a brief graph model, attached to the statistics, and a detailed graph model, and
 * puts both into one RefreshResult. When the owning TransformationLoadGraphPanel says statistics
 * should be updated, the refreshed histogram and statistics are written back into the state.
 * Failures are stored in the result instead of being thrown, and getResults returns null once the
 * task has been cancelled.
 */
package oracle.dmt.dataminer.workflow.dialog.transformations;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oracle.dmt.dataminer.core.model.graph.GraphDataModel;
import oracle.dmt.dataminer.dprofiler.DataProfileStatisticsData;
import oracle.ide.dialogs.ProgressRunnable;

public class RefreshStatsProgressRunnable extends ProgressRunnable
{
    /**
     * Filled in by doWork; the same instance is returned from doWork and from getResults,
     * including any caught exception.
     */
    private volatile RefreshResult results=new RefreshResult();
    /**
     * Set only by doCancel; once true, getResults hides the results even if doWork completed.
     */
    private volatile boolean _cancelled=false;

  private TransformationStatisticsState _state;
  private String _xformedAttribute;
  private TransformationLoadGraphPanel _parent; // panel for update result back to


  public RefreshStatsProgressRunnable(TransformationStatisticsState state, TransformationLoadGraphPanel parent, String xformedAttribute)
  {
    this._state=state;
    this._parent=parent;
    this._xformedAttribute=xformedAttribute;
  }

  protected Object doWork() throws Exception
  {
      try
      {
          _state.refreshSingleColumnStatistics(_xformedAttribute);
  
      //retrieve column statistics
          HashMap statsData=new HashMap();
          HashMap graphData=new HashMap();
          List columnNames=new ArrayList();
          columnNames.add(_xformedAttribute);
          
          // Only one column is requested, so only the first returned statistics entry is used; the
          // call also fills statsData and graphData.
          List stats=_state.loadColumnRefreshedStatistics(statsData, graphData, columnNames);
          results.statsData=(DataProfileStatisticsData)stats.get(0);
          
          // Graph data is keyed by the quoted column name, and hist is null when that key is
          // missing.
          TransformationStatisticsState.AttributeHistogramArray hist= (TransformationStatisticsState.AttributeHistogramArray)graphData.get(TransformationStatisticsState.getQuotedName(_xformedAttribute));
          // Nulls are filtered only when the state hides them; a null hist is passed on unchanged
          // to both model builders.
          if(!_state.isShowNulls() && hist!=null){
              hist=_state.getNullsFilteredHistogram(hist);
          }
          
          // create brief model
          GraphDataModel briefModel=_state.createBriefRefreshedGraphModel(hist);
          results.statsData.setGraphDataModel(briefModel);
  
          // create detailed model
          results.grafDataModel=_state.createDetailedRefreshedGraphModel(_xformedAttribute, hist);
          
          if(_parent.isUpdateStatistics()){
              //update _state
              //Note:: when multiple columns supported, this needs to be updated.
              List values=new ArrayList(graphData.values());

              // The write-back takes the first graphData value, which is the unfiltered histogram,
              // not the null-filtered hist used for the models.
              _state.updateRefreshedData(_xformedAttribute,(TransformationStatisticsState.AttributeHistogramArray)values.get(0), results.statsData);

              // Note:: this needs to be updated when multiple transformed source columns support added.
              _state.setDataProfileStatisticsData(results.statsData);
          }
      }
      catch(Exception exc){
          // Any failure, including a failed cast or an empty list, ends up here, so callers must
          // check results.exception.
          results.exception=exc;
      }
    return results;
  }

  protected void finish(Object object)
  {
  }
  protected void doCancel(){
      super.doCancel();
      _cancelled=true;
  }
  
  public RefreshResult getResults(){
      return _cancelled ? null : this.results;
  }

}
