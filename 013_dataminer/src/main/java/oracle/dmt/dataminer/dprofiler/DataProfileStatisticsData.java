/*
 * Holds one column's profile statistics as values fixed at construction, plus a chart model
 * attached afterwards through setGraphDataModel. Instances order by name through compareTo.
 */
package oracle.dmt.dataminer.dprofiler;

import oracle.dmt.dataminer.core.model.graph.GraphDataModel;

public class DataProfileStatisticsData implements Comparable
{
    private String _name;
    private String _dataType;
    private Double _percentNulls;
    private Integer _numOfDistincts;    //num of distincts
    private Double _percentOfDistincts; //ratio of distincts
    private String _mode;               //most frequent value
    /**
     * Average and median are held as plain Objects while min, max and mode are Strings, so a
     * caller has to check the runtime type before using them as numbers.
     */
    private Object _avg;
    private Object _median;
    private String _min;
    private String _max;
    private Double _std;                //standard deviation
    private Double _var;
    private Double _skewness;
    private Double _kurtosis;
    /**
     * Neither constructor sets this; it stays null until setGraphDataModel is called.
     */
    private GraphDataModel _graphDataModel;

    public DataProfileStatisticsData(String name, String dataType, Double percentNulls,
                                     Integer numOfDistincts,
                                     Double percentOfDistincts, String mode,
                                     Object avg, Object median,
                                     String min, String max,
                                     Double std, Double var, Double skewness,
                                     Double kurtosis)
    {
        this._name = name;
        this._dataType = dataType;
        this._percentNulls = percentNulls;
        this._numOfDistincts = numOfDistincts;
        this._percentOfDistincts = percentOfDistincts;
        this._mode = mode;
        this._avg = avg;
        this._median = median;
        this._min = min;
        this._max = max;
        this._std = std;
        this._var = var;
        this._skewness = skewness;
        this._kurtosis = kurtosis;
    }

    /**
     * Leaves every statistic null, so each getter other than getName returns null for such an
     * instance.
     */
    public DataProfileStatisticsData(String name)
    {
        this._name = name;
    }

    public String getName()
    {
        return _name;
    }

    public String getDataType()
    {
        return _dataType;
    }

    public Double getPercentNulls()
    {
        return _percentNulls;
    }

    public Integer getNumOfDistincts()
    {
        return _numOfDistincts;
    }

    public Double getPercentOfDistincts()
    {
        return _percentOfDistincts;
    }

    public String getMode()
    {
        return _mode;
    }

    public Object getAvg()
    {
        return _avg;
    }

    public Object getMedian()
    {
        return _median;
    }

    public String getMin()
    {
        return _min;
    }

    public String getMax()
    {
        return _max;
    }

    public Double getStd()
    {
        return _std;
    }

    public Double getVar()
    {
        return _var;
    }

    public Double getSkewness()
    {
        return _skewness;
    }

    public Double getKurtosis()
    {
        return _kurtosis;
    }

    public void setGraphDataModel(GraphDataModel graphDataModel)
    {
        _graphDataModel = graphDataModel;
    }

    public GraphDataModel getGraphDataModel()
    {
        return _graphDataModel;
    }

    public int compareTo(Object o)
    {
        DataProfileStatisticsData odpsd =
            (DataProfileStatisticsData)o;
        // Compares names with String.compareTo, which is case-sensitive: "Zeta" sorts before "age"
        // because uppercase letters have lower code values. The argument must be a
        // DataProfileStatisticsData and both names must be non-null, or the cast or call throws.
        return this._name.compareTo(odpsd._name);
    }
}
