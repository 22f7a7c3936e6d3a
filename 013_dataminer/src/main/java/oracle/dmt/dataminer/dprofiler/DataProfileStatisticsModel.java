/*
 * Supplies a Swing table model for data profile statistics, with one row per profiled column and
 * one table column per statistic the user selected in a StatsSelection. The statistics constructor
 * builds the column layout, then copies and sorts the rows. The string constructor instead shows a
 * single status column whose one row holds the given table name, and setFailedStatus swaps that
 * row for a failure message. The layout lives in three structures that are rebuilt together.
 * getValueAt and getColumnSortComparator turn a column index into a name to pick a getter or
 * comparator, and the public getColumn methods give the reverse lookup from name to index.
 */
package oracle.dmt.dataminer.dprofiler;

import java.sql.Timestamp;
import java.text.FieldPosition;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import oracle.dmt.dataminer.controls.DefaultGraphDataModel;
import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.dmt.dataminer.utils.comparator.NumberComparator;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.utils.TimeUtils;
import oracle.dmt.dataminer.workflow.inspect.transformations.StatisticSelectionDefinitions;
import oracle.dmt.dataminer.workflow.xmlschema.StatsSelection;

/**
 * Table model of the data profile statistics
 */
public class DataProfileStatisticsModel extends ODMrTableModel<DataProfileStatisticsData>
{
    // column names, shared with the strings in StatisticSelectionDefinitions
    private static final String TABLE_SUMMARY_EDITOR_STATUS = 
        DataProfileStatisticsLrb.get("TABLE_SUMMARY_EDITOR_LOADING_TITLE");
    public static final String TABLE_SUMMARY_EDITOR_COLUMN_NAME = 
        DataProfileStatisticsLrb.get("TABLE_SUMMARY_EDITOR_COLUMN_NAME");
    public static final String TABLE_SUMMARY_EDITOR_COLUMN_HISTOGRAM = StatisticSelectionDefinitions.HISTOGRAM;
    public static final String TABLE_SUMMARY_EDITOR_COLUMN_DATA_TYPE = 
        DataProfileStatisticsLrb.get("TABLE_SUMMARY_EDITOR_COLUMN_DATA_TYPE");
    public static final String TABLE_SUMMARY_EDITOR_COLUMN_PERCENT_NULL = StatisticSelectionDefinitions.PERCENT_NULL;
    public static final String TABLE_SUMMARY_EDITOR_COLUMN_DISTINCT = StatisticSelectionDefinitions.DISTINCT;
    public static final String TABLE_SUMMARY_EDITOR_PERCENT_DISTINCT = StatisticSelectionDefinitions.DISTINCT_PCNT;
    public static final String TABLE_SUMMARY_EDITOR_COLUMN_MODE = StatisticSelectionDefinitions.MODE;
    public static final String TABLE_SUMMARY_EDITOR_COLUMN_AVG = StatisticSelectionDefinitions.AVG;
    public static final String TABLE_SUMMARY_EDITOR_COLUMN_MEDIAN = StatisticSelectionDefinitions.MEDIAN;  
    public static final String TABLE_SUMMARY_EDITOR_COLUMN_MIN = StatisticSelectionDefinitions.MIN;
    public static final String TABLE_SUMMARY_EDITOR_COLUMN_MAX = StatisticSelectionDefinitions.MAX;
    public static final String TABLE_SUMMARY_EDITOR_COLUMN_STD = StatisticSelectionDefinitions.STD;  
    public static final String TABLE_SUMMARY_EDITOR_COLUMN_VAR = StatisticSelectionDefinitions.VAR;
    public static final String TABLE_SUMMARY_EDITOR_COLUMN_SKEWNESS = StatisticSelectionDefinitions.SKEWNESS;
    public static final String TABLE_SUMMARY_EDITOR_COLUMN_KURTOSIS = StatisticSelectionDefinitions.KURTOSIS; 
  
    
    /**
     * maintain the displayed columns in order
     */
    private Map<Integer, String> idtoName = new HashMap<Integer, String>();
    /**
     * nametoId is the inverse of idtoName, and columns holds the same names in index order. All
     * three are cleared and refilled together, so for any index i, columns.get(i), idtoName.get(i)
     * and the index nametoId gives for that name agree.
     */
    private Map<String, Integer> nametoId = new HashMap<String, Integer>();
    private Vector<String> columns = new Vector<String>();
    
    
    
    /**
     * 
     * @return the column vector showing the loading status
     */
    private Vector<String> createLoadingColumnVector(){
        // count is the next free column index. It is incremented only inside the nametoId put, so
        // each name is mapped to the position it was just added at in columns.
        int count = 0;
        // Both column builders share these fields, so building one layout discards the other;
        // after this the model knows only the status column.
        if(!idtoName.isEmpty()) idtoName.clear();
        if(!nametoId.isEmpty()) nametoId.clear();
        if(!columns.isEmpty()) columns.clear();
       
        
        columns.add(TABLE_SUMMARY_EDITOR_STATUS);
        idtoName.put(count, TABLE_SUMMARY_EDITOR_STATUS);
        // The only column gets index 0. getValueAt fills it with the row's name, which is the
        // table name here and the failure message after setFailedStatus.
        nametoId.put(TABLE_SUMMARY_EDITOR_STATUS, count++);
        return columns;
    }
    
    
    
    /**
     * create column vector for displaying. It only adds the statistics columns that have been 
     * selected by the user
     * 
     */
    private Vector<String> createColumnVector(StatsSelection selection) {
        // Name is always index 0, and Data Type always follows Name or Histogram. With only
        // histogram and mode selected, the layout is Name 0, Histogram 1, Data Type 2, Mode 3, and
        // every other getColumn getter then returns null.
        int count = 0;
        if(!idtoName.isEmpty()) idtoName.clear();
        if(!nametoId.isEmpty()) nametoId.clear();
        if(!columns.isEmpty()) columns.clear();
       
        
        columns.add(TABLE_SUMMARY_EDITOR_COLUMN_NAME);
        idtoName.put(count, TABLE_SUMMARY_EDITOR_COLUMN_NAME);
        nametoId.put(TABLE_SUMMARY_EDITOR_COLUMN_NAME, count++);
        
        if(selection.isHistogram()) {
            columns.add(TABLE_SUMMARY_EDITOR_COLUMN_HISTOGRAM);
            idtoName.put(count, TABLE_SUMMARY_EDITOR_COLUMN_HISTOGRAM);
            nametoId.put(TABLE_SUMMARY_EDITOR_COLUMN_HISTOGRAM, count++);
        }
        
        columns.add(TABLE_SUMMARY_EDITOR_COLUMN_DATA_TYPE);
        idtoName.put(count, TABLE_SUMMARY_EDITOR_COLUMN_DATA_TYPE);
        nametoId.put(TABLE_SUMMARY_EDITOR_COLUMN_DATA_TYPE, count++);
        
        if(selection.isPercentnull()){
            columns.add(TABLE_SUMMARY_EDITOR_COLUMN_PERCENT_NULL);
            idtoName.put(count, TABLE_SUMMARY_EDITOR_COLUMN_PERCENT_NULL);
            nametoId.put(TABLE_SUMMARY_EDITOR_COLUMN_PERCENT_NULL, count++);
        }
        
        // One flag adds two adjacent columns, the distinct count and the distinct percentage, so
        // they are shown or hidden together.
        if(selection.isPercentdistinct()) {
            columns.add(TABLE_SUMMARY_EDITOR_COLUMN_DISTINCT);
            idtoName.put(count, TABLE_SUMMARY_EDITOR_COLUMN_DISTINCT);
            nametoId.put(TABLE_SUMMARY_EDITOR_COLUMN_DISTINCT, count++);
            
            columns.add(TABLE_SUMMARY_EDITOR_PERCENT_DISTINCT);
            idtoName.put(count, TABLE_SUMMARY_EDITOR_PERCENT_DISTINCT);
            nametoId.put(TABLE_SUMMARY_EDITOR_PERCENT_DISTINCT, count++);
        }
        
        if(selection.isMode()) {
            columns.add(TABLE_SUMMARY_EDITOR_COLUMN_MODE);
            idtoName.put(count, TABLE_SUMMARY_EDITOR_COLUMN_MODE);
            nametoId.put(TABLE_SUMMARY_EDITOR_COLUMN_MODE, count++);
        }
        
        if(selection.isAvg()) {
            columns.add(TABLE_SUMMARY_EDITOR_COLUMN_AVG);
            idtoName.put(count, TABLE_SUMMARY_EDITOR_COLUMN_AVG);
            nametoId.put(TABLE_SUMMARY_EDITOR_COLUMN_AVG, count++);
        }
        
        if(selection.isMedian()) {
            columns.add(TABLE_SUMMARY_EDITOR_COLUMN_MEDIAN);
            idtoName.put(count, TABLE_SUMMARY_EDITOR_COLUMN_MEDIAN);
            nametoId.put(TABLE_SUMMARY_EDITOR_COLUMN_MEDIAN, count++);
        }
        
        if(selection.isMin()) {
            columns.add(TABLE_SUMMARY_EDITOR_COLUMN_MIN);
            idtoName.put(count, TABLE_SUMMARY_EDITOR_COLUMN_MIN);
            nametoId.put(TABLE_SUMMARY_EDITOR_COLUMN_MIN, count++);
        }
        
        if(selection.isMax()) {
            columns.add(TABLE_SUMMARY_EDITOR_COLUMN_MAX);
            idtoName.put(count, TABLE_SUMMARY_EDITOR_COLUMN_MAX);
            nametoId.put(TABLE_SUMMARY_EDITOR_COLUMN_MAX, count++);
        }
        
        if(selection.isStd()) {
            columns.add(TABLE_SUMMARY_EDITOR_COLUMN_STD);
            idtoName.put(count, TABLE_SUMMARY_EDITOR_COLUMN_STD);
            nametoId.put(TABLE_SUMMARY_EDITOR_COLUMN_STD, count++);
        }
       
        if(selection.isVar()){
            columns.add(TABLE_SUMMARY_EDITOR_COLUMN_VAR);
            idtoName.put(count, TABLE_SUMMARY_EDITOR_COLUMN_VAR);
            nametoId.put(TABLE_SUMMARY_EDITOR_COLUMN_VAR, count++);
        }
        
        if(selection.isSkewness()){
            columns.add(TABLE_SUMMARY_EDITOR_COLUMN_SKEWNESS);
            idtoName.put(count, TABLE_SUMMARY_EDITOR_COLUMN_SKEWNESS);
            nametoId.put(TABLE_SUMMARY_EDITOR_COLUMN_SKEWNESS, count++);
        }
        if(selection.isKurtosis()){
            columns.add(TABLE_SUMMARY_EDITOR_COLUMN_KURTOSIS);
            idtoName.put(count, TABLE_SUMMARY_EDITOR_COLUMN_KURTOSIS);
            nametoId.put(TABLE_SUMMARY_EDITOR_COLUMN_KURTOSIS, count++);
        }     
        
        
        // Returns the field itself rather than a copy; the constructors hand it straight to
        // setColumnIdentifiers.
        return columns;
    }
    
    
    
    // getters for the columns
    public Integer getColumnColumnName(){
        // Each getter returns null when its statistic is not in the current layout, for example
        // getColumnHistogram when histogram is unselected, or any getter on a loading model.
        // Callers must check for null before unboxing.
        return nametoId.get(TABLE_SUMMARY_EDITOR_COLUMN_NAME);
    }
    
    public Integer getColumnHistogram(){
        return nametoId.get(TABLE_SUMMARY_EDITOR_COLUMN_HISTOGRAM);
    }
    
    public Integer getColumnDataType(){
        return nametoId.get(TABLE_SUMMARY_EDITOR_COLUMN_DATA_TYPE);
    }
    
    public Integer getColumnPercentNull(){
        return nametoId.get(TABLE_SUMMARY_EDITOR_COLUMN_PERCENT_NULL);
    }
    
    public Integer getColumnDistinct(){
        return nametoId.get(TABLE_SUMMARY_EDITOR_COLUMN_DISTINCT);
    }
    
    public Integer getColumnPercentDistinct(){
        return nametoId.get(TABLE_SUMMARY_EDITOR_PERCENT_DISTINCT);
    }
    
    public Integer getColumnMode(){
        return nametoId.get(TABLE_SUMMARY_EDITOR_COLUMN_MODE);
    }
    
    public Integer getColumnAvg(){
        return nametoId.get(TABLE_SUMMARY_EDITOR_COLUMN_AVG);
    }
    
    public Integer getColumnMedian(){
        return nametoId.get(TABLE_SUMMARY_EDITOR_COLUMN_MEDIAN);
    }
    
    public Integer getColumnMin(){
        return nametoId.get(TABLE_SUMMARY_EDITOR_COLUMN_MIN);
    }
    
    public Integer getColumnMax(){
        return nametoId.get(TABLE_SUMMARY_EDITOR_COLUMN_MAX);
    }
    
    public Integer getColumnStd(){
        return nametoId.get(TABLE_SUMMARY_EDITOR_COLUMN_STD);
    }
    
    public Integer getColumnVar(){
        return nametoId.get(TABLE_SUMMARY_EDITOR_COLUMN_VAR);
    }
    
    public Integer getColumnSkewness(){
        return nametoId.get(TABLE_SUMMARY_EDITOR_COLUMN_SKEWNESS);
    }
    
    public Integer getColumnKurtosis(){
        return nametoId.get(TABLE_SUMMARY_EDITOR_COLUMN_KURTOSIS);
    }
    
    /**
     * The model
     * @param statsList
     *            The list of data
     * @param selection
     *            The statistics selected for display
     */
    public DataProfileStatisticsModel(List<DataProfileStatisticsData> statsList, StatsSelection selection)
    {
        super();
        // The layout must exist before any getValueAt call, because getValueAt resolves columns
        // through idtoName. The selection must be non-null because its flags are read.
        setColumnIdentifiers(createColumnVector(selection));
        //sets the data
        for(DataProfileStatisticsData s : statsList) {
            // Rows are added one by one to the inherited srcData and the passed list is not kept.
            // Collections.sort then orders srcData by the natural ordering of
            // DataProfileStatisticsData, so row indices follow that sorted order, not the order of
            // statsList.
            srcData.add(s);
        }
        //sorting the data
        Collections.sort(srcData);
       
    }
    
    // model for status loading
    public DataProfileStatisticsModel(String table){
        super();
        setColumnIdentifiers(createLoadingColumnVector());
        // The table string becomes the single row's name, which the status column displays with
        // surrounding double quotes trimmed.
        DataProfileStatisticsData data = new DataProfileStatisticsData(table);
        srcData.add(data);
    }
    
    //overrides getValueAt
    @Override
    public Object getValueAt(int row, int column) {
        assert (column >= 0 && column < getColumnCount()) : "column out of bounds!";
        assert (row >= 0 && row < getRowCount()) : "row out of bounds!";
        
        
        
        //the statistics shown in this row
        DataProfileStatisticsData profileData = srcData.get(row);
        // data stays null when a getter returns null or no branch matches, and the final return
        // turns that into an empty cell.
        Object data = null;
        
        
        // Dispatching on the column name rather than the index keeps each getter tied to its
        // statistic whichever columns are hidden. The name column and the status column both show
        // the row name with double quotes trimmed.
        String col = idtoName.get(column);
        if (col.equals(TABLE_SUMMARY_EDITOR_COLUMN_NAME))
        {
            data =  StringUtils.trimDoubleQuotes(profileData.getName());  
        } else if(col.equals(TABLE_SUMMARY_EDITOR_STATUS)){
            data = StringUtils.trimDoubleQuotes(profileData.getName());
        } else if (col.equals(TABLE_SUMMARY_EDITOR_COLUMN_DATA_TYPE)){
            data = profileData.getDataType();
        } else if (col.equals(TABLE_SUMMARY_EDITOR_COLUMN_PERCENT_NULL)){
            data = profileData.getPercentNulls();
        } else if (col.equals(TABLE_SUMMARY_EDITOR_COLUMN_DISTINCT)) {
            data = profileData.getNumOfDistincts();
        } else if (col.equals(TABLE_SUMMARY_EDITOR_PERCENT_DISTINCT)){
            data = profileData.getPercentOfDistincts();
        } else if (col.equals(TABLE_SUMMARY_EDITOR_COLUMN_MODE)) {
            data = profileData.getMode();
        } else if (col.equals(TABLE_SUMMARY_EDITOR_COLUMN_AVG)) {
            data = profileData.getAvg();
        } else if (col.equals(TABLE_SUMMARY_EDITOR_COLUMN_MEDIAN)) {
            data = profileData.getMedian();
        } else if (col.equals(TABLE_SUMMARY_EDITOR_COLUMN_MIN)) {
            data = profileData.getMin();
        } else if (col.equals(TABLE_SUMMARY_EDITOR_COLUMN_MAX)) {
            data = profileData.getMax();
        } else if (col.equals(TABLE_SUMMARY_EDITOR_COLUMN_STD)){
            data = profileData.getStd();
        } else if (col.equals(TABLE_SUMMARY_EDITOR_COLUMN_VAR)) {
            data = profileData.getVar();
        }  else if (col.equals(TABLE_SUMMARY_EDITOR_COLUMN_SKEWNESS)) {
            data = profileData.getSkewness();
        } else if(col.equals(TABLE_SUMMARY_EDITOR_COLUMN_KURTOSIS)){
            data = profileData.getKurtosis();
        } else if(col.equals(TABLE_SUMMARY_EDITOR_COLUMN_HISTOGRAM) ){
            data = profileData.getGraphDataModel();
            // The histogram model's comment is reset on every fetch of this cell. It is built from
            // a resource pattern with the untrimmed row name.
            if(data instanceof DefaultGraphDataModel)           
                ((DefaultGraphDataModel)data).setComment(
                        MessageFormat.format(DataProfileStatisticsLrb.get("DETAIL_TABLE_TOOL_TIP_HISTOGRAM"), 
                                             profileData.getName() ));
        } else {
            // This assert only fires when assertions are enabled; otherwise data stays null and
            // the cell shows an empty string.
            assert false: "Out of bounds column when accessing statistics"; 
        }
        
        // Format the date/time values
        if (data instanceof Date ||
            data instanceof Timestamp || 
            data instanceof GregorianCalendar)
        {
            SimpleDateFormat formatter;
            StringBuffer dateString = new StringBuffer();
            StringBuffer formattedDateBuffer = null;
            
            // Timestamp is tested before Date because Timestamp is a subclass of Date and would
            // otherwise take the Date branch and its format.
            if (data instanceof Timestamp)
            {
                formatter = TimeUtils.getExplorerNodeTimestampFormat();        
                formattedDateBuffer = formatter.format((Timestamp)data, dateString, new FieldPosition(0));
            }
            else if (data instanceof Date)
            {
                formatter = TimeUtils.getExplorerNodeDateFormat();
                
                formattedDateBuffer = formatter.format((Date)data, dateString, new FieldPosition(0));
            }
            else if (data instanceof GregorianCalendar)
            {
                formatter = TimeUtils.getExplorerNodeFormatTimestampTimeZone();
                
                // get the date and timezone from the calendar value
                GregorianCalendar calDate = (GregorianCalendar)data;
                
                // The formatter is switched to the calendar's own time zone, so the printed
                // wall-clock time matches the stored calendar rather than the default zone.
                formatter.setTimeZone(calDate.getTimeZone());
                
                formatter.format(calDate.getTime(), dateString, new FieldPosition(0));
                
                // remove the GMT+xx:xx part
                String tmp = TimeUtils.removeGMT(dateString.toString());
                formattedDateBuffer = new StringBuffer(tmp);
            }
            
            // Every date-like value leaves as an upper-cased String. Because none of these columns
            // are in the numeric list of getColumnSortComparator, they sort through the superclass
            // comparator.
            return formattedDateBuffer.toString().toUpperCase();
        }
        
        // Null statistics are shown as an empty string instead of null.
        return (data != null) ? data : "";
    }

    /**
     * override getColumnSortComparator
     */
    @Override
    @SuppressWarnings("unchecked")
    public Comparator getColumnSortComparator(int modelColumnIndex) 
    {        
        // Numeric statistic columns sort with NumberComparator. Name, Data Type, Mode, Histogram
        // and the status column fall through to the superclass comparator.
        String col = idtoName.get(modelColumnIndex);
        
        if(    col.equals(TABLE_SUMMARY_EDITOR_COLUMN_PERCENT_NULL)
            || col.equals(TABLE_SUMMARY_EDITOR_COLUMN_DISTINCT) 
            || col.equals(TABLE_SUMMARY_EDITOR_PERCENT_DISTINCT)
            || col.equals(TABLE_SUMMARY_EDITOR_COLUMN_AVG) 
            || col.equals(TABLE_SUMMARY_EDITOR_COLUMN_MEDIAN)
            || col.equals(TABLE_SUMMARY_EDITOR_COLUMN_MIN)
            || col.equals(TABLE_SUMMARY_EDITOR_COLUMN_MAX)
            || col.equals(TABLE_SUMMARY_EDITOR_COLUMN_STD)
            || col.equals(TABLE_SUMMARY_EDITOR_COLUMN_VAR)
            || col.equals(TABLE_SUMMARY_EDITOR_COLUMN_SKEWNESS)
            || col.equals(TABLE_SUMMARY_EDITOR_COLUMN_KURTOSIS))
        {
            return NumberComparator.getComparator();
        }
        else
        {
            return super.getColumnSortComparator(modelColumnIndex);
        }
    }
   
    
    public void setFailedStatus(){
        // The failure text is stored as the row's name, so under the loading layout the status
        // column displays it. Columns are not rebuilt. Clearing srcData first leaves this as the
        // only row, and it is added through the superclass addRow.
        DataProfileStatisticsData data = new DataProfileStatisticsData(DataProfileStatisticsLrb.get("TABLE_SUMMARY_EDITOR_FAILED_TO_LOAD_TABLE_SUMMARY"));
        srcData.clear();
        this.addRow(data);
    }
}
