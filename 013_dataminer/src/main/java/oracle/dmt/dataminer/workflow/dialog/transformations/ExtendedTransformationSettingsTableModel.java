/*
 * Shows one row per transformed column, with the five base settings columns followed by whichever
 * data-profile statistic columns the current statistics selection turns on. Headers are built
 * fresh from that selection, and cell values for the base columns come from the superclass.
 * Statistic cells are fetched from the row's profile data and turned into displayable values:
 * empty text for missing data, formatted strings for dates, timestamps and calendars, and a
 * labelled graph model for histograms. Numeric statistic columns sort with a number comparator.
 * setFailedStatus swaps all rows for a single failure row.
 */
package oracle.dmt.dataminer.workflow.dialog.transformations;

import java.sql.Timestamp;
import java.text.FieldPosition;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Vector;

import oracle.dmt.dataminer.controls.DefaultGraphDataModel;
import oracle.dmt.dataminer.utils.comparator.NumberComparator;
import oracle.dmt.dataminer.dprofiler.DataProfileStatisticsData;
import oracle.dmt.dataminer.dprofiler.DataProfileStatisticsLrb;
import oracle.dmt.dataminer.utils.TimeUtils;
import oracle.dmt.dataminer.workflow.inspect.transformations.StatisticSelectionDefinitions;
import oracle.dmt.dataminer.workflow.inspect.transformations.TransformationPIPropertyLrb;
import oracle.dmt.dataminer.workflow.inspect.transformations.TransformationSettingsTableModel;
import oracle.dmt.dataminer.workflow.xmlschema.StatsSelection;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationSourceAttribute;
import oracle.dmt.dataminer.workflow.xmlschema.TransformedAttributes;

public class ExtendedTransformationSettingsTableModel extends TransformationSettingsTableModel {

    /**
     * Headers always start with the five base settings columns, then add statistic headers in a
     * fixed order, each only when its flag in the statistics selection is set. For example, with
     * only average and maximum selected the result has seven entries: AVG at index 5 and MAX at
     * index 6.
     */
    private String[] getExtendedcolumnNames() {
        List headers = new ArrayList();
        headers.add(TransformationPIPropertyLrb.get("PI_TRANSFORMATION_SETTINGS_GRID_COLUMN"));
        headers.add(TransformationPIPropertyLrb.get("PI_TRANSFORMATION_SETTINGS_GRID_TYPE"));
        headers.add(TransformationPIPropertyLrb.get("PI_TRANSFORMATION_SETTINGS_GRID_SOURCE_COLUMN"));
        headers.add(TransformationPIPropertyLrb.get("PI_TRANSFORMATION_SETTINGS_GRID_TRANSFORM"));
        headers.add(TransformationPIPropertyLrb.get("PI_TRANSFORMATION_SETTINGS_GRID_OUTPUT"));
        if (this.getStatsSelection().isHistogram())
            headers.add(StatisticSelectionDefinitions.HISTOGRAM);
        if (this.getStatsSelection().isPercentnull())
            headers.add(StatisticSelectionDefinitions.PERCENT_NULL);
        if (this.getStatsSelection().isPercentdistinct())
            headers.add(StatisticSelectionDefinitions.DISTINCT);
        if (this.getStatsSelection().isMode())
            headers.add(StatisticSelectionDefinitions.MODE);
        if (this.getStatsSelection().isAvg())
            headers.add(StatisticSelectionDefinitions.AVG);
        if (this.getStatsSelection().isMedian())
            headers.add(StatisticSelectionDefinitions.MEDIAN);
        if (this.getStatsSelection().isMin())
            headers.add(StatisticSelectionDefinitions.MIN);
        if (this.getStatsSelection().isMax())
            headers.add(StatisticSelectionDefinitions.MAX);
        if (this.getStatsSelection().isStd())
            headers.add(StatisticSelectionDefinitions.STD);
        if (this.getStatsSelection().isVar())
            headers.add(StatisticSelectionDefinitions.VAR);
        if (this.getStatsSelection().isSkewness())
            headers.add(StatisticSelectionDefinitions.SKEWNESS);
        if (this.getStatsSelection().isKurtosis())
            headers.add(StatisticSelectionDefinitions.KURTOSIS);

        return (String[])headers.toArray(new String[headers.size()]);
    }

    /**
     * Extends the original class by adding the new table columns
     * 
     * @param statsSelection
     * @param transformedAttributes
     * @param sourceAttributes
     * @param dataProfileStatisticsDatas
     * @param prevNodeName
     * @param nodeNumber
     */
    public ExtendedTransformationSettingsTableModel(StatsSelection statsSelection, TransformedAttributes transformedAttributes, Vector<TransformationSourceAttribute> sourceAttributes, List<DataProfileStatisticsData> dataProfileStatisticsDatas, String prevNodeName, int nodeNumber) {
        super(statsSelection, transformedAttributes, sourceAttributes, dataProfileStatisticsDatas, prevNodeName, nodeNumber);
        setColumnNumer();
    }
    
    protected String[] getColumnNames() {
        return getExtendedcolumnNames();
    }

    /**
     * The header array is rebuilt from the current statistics selection on every call. An index at
     * or past its length throws ArrayIndexOutOfBoundsException.
     */
    public String getColumnName(int columnIndex) {
        return getExtendedcolumnNames()[columnIndex];
    }
    
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Columns up to and including OUTPUT are the base settings columns, so the superclass
        // supplies their values.
        if (columnIndex <= OUTPUT)
            return super.getValueAt(rowIndex, columnIndex);
        
        DataProfileStatisticsData dataProfileStatisticsData = getDataProfileStatisticsData(rowIndex);
        // A row with no profile statistics shows an empty cell in every statistic column.
        if (dataProfileStatisticsData == null)
            return "";

        // get the corresponding data profile statistics according to columnIndex
        Object dataProfileStatistics = null;
        // Each statistic's column position comes from a superclass getter, so the match does not
        // depend on where the header array placed that statistic.
        if (columnIndex == getPercentNullNumber()) { // PERCENTNULL
            dataProfileStatistics = dataProfileStatisticsData.getPercentNulls();
        } else if (columnIndex == getDistinctNumber()) { // DISTINCT
            dataProfileStatistics = dataProfileStatisticsData.getNumOfDistincts();
        } else if (columnIndex == getModeNumber()) { // MODE
            dataProfileStatistics = dataProfileStatisticsData.getMode();
        } else if (columnIndex == getAvgNumber()) { // AVG
            dataProfileStatistics = dataProfileStatisticsData.getAvg();
        } else if (columnIndex == getMedianNumber()) { // MEDIAN
            dataProfileStatistics = dataProfileStatisticsData.getMedian();
        } else if (columnIndex == getMinNumber()) { // MIN
            dataProfileStatistics = dataProfileStatisticsData.getMin();
        } else if (columnIndex == getMaxNumber()) { // MAX
            dataProfileStatistics = dataProfileStatisticsData.getMax();
        } else if (columnIndex == getStdNumber()) { // STDDEV
            dataProfileStatistics = dataProfileStatisticsData.getStd();
        } else if (columnIndex == getVarNumber()) { // Variance
            dataProfileStatistics = dataProfileStatisticsData.getVar();
        } else if (columnIndex == getSkewnessNumber()) { // Skewness
            dataProfileStatistics = dataProfileStatisticsData.getSkewness();
        } else if (columnIndex == getKurtosisNumber()) {
            dataProfileStatistics = dataProfileStatisticsData.getKurtosis();
        } else if (columnIndex == getHistogramNumber()) { // HISTOGRAM
            dataProfileStatistics = dataProfileStatisticsData.getGraphDataModel();
            // The histogram cell returns the graph model itself rather than text.
            if (dataProfileStatistics != null &&
                dataProfileStatistics instanceof DefaultGraphDataModel) {
                DefaultGraphDataModel ddm = (DefaultGraphDataModel)dataProfileStatistics;
                // For histogram there should not be data if there is no input.
                if (ddm.getGraphData() == null || ddm.getGraphData().length == 0)
                    return "";
                // The model's comment is set to a localized histogram tooltip that includes this
                // row's name, and it is reset each time the cell is read.
                ddm.setComment(MessageFormat.format(DataProfileStatisticsLrb.get("DETAIL_TABLE_TOOL_TIP_HISTOGRAM"),
                               dataProfileStatisticsData.getName()));
            }
        } else
            //Should not get here
            assert (false) : "Out of bounds column when accessing statistics";

        // convert time to a human readable format ( short RFC822* or ISO8601 with time zone )
        if (dataProfileStatistics instanceof Date ||
            dataProfileStatistics instanceof Timestamp) {
            SimpleDateFormat dateFormat = null;
            // Timestamp is a subclass of Date, so it must be tested first; otherwise timestamps
            // would get the date format without a zone.
            if (dataProfileStatistics instanceof Timestamp)
                dateFormat = TimeUtils.getShortSimpleDateFormatZone();
            else if (dataProfileStatistics instanceof Date)
                dateFormat = TimeUtils.getShortSimpleDateFormat();
                
            StringBuffer stringBuffer = new StringBuffer();
            // FieldPosition(0) only satisfies the format signature, and the returned position is
            // ignored.
            dateFormat.format((Date)dataProfileStatistics, stringBuffer, new FieldPosition(0));
            return stringBuffer.toString();
        } else if (dataProfileStatistics instanceof GregorianCalendar) {
            GregorianCalendar gregorianCalendar = (GregorianCalendar)dataProfileStatistics;
            SimpleDateFormat dateFormat = TimeUtils.getShortSimpleDateFormatZoneRFCTZ();
            // The formatter takes the calendar's own time zone, so the printed wall-clock time
            // matches the calendar rather than the JVM default zone.
            dateFormat.setTimeZone(gregorianCalendar.getTimeZone());
            Date date = gregorianCalendar.getTime();

            StringBuffer stringBuffer = new StringBuffer();
            dateFormat.format(date, stringBuffer, new FieldPosition(0));
            // The formatted text is passed through TimeUtils.removeGMT before it is returned.
            return new StringBuffer(TimeUtils.removeGMT(stringBuffer.toString())).toString();
        } else {
            // make sure we'll not return "null" string
            return (dataProfileStatistics != null) ? dataProfileStatistics  : "";
        }
    }

    /**
     * Percent null, distinct count, standard deviation, variance, skewness, average, median,
     * minimum and maximum compare as numbers. Every other column, including mode, kurtosis and
     * histogram, uses the superclass comparator.
     */
    public Comparator getColumnSortComparator(int columnNumber) {
        Object dataProfileStatistics = null;
        if (columnNumber == getPercentNullNumber() || // PERCENTNULL
            columnNumber == getDistinctNumber() ||    // DISTINCT
            columnNumber == getStdNumber() ||         // STDDEV
            columnNumber == getVarNumber() ||         // Variance
            columnNumber == getSkewnessNumber() ||    // Skewness
            columnNumber == getAvgNumber() ||         // AVG
            columnNumber == getMedianNumber() ||      // MEDIAN
            columnNumber == getMinNumber() ||         // MIN
            columnNumber == getMaxNumber()) {         // MAX
            return NumberComparator.getComparator();
        } else
            return super.getColumnSortComparator(columnNumber);
    }
    
    /**
     * Source Attribute has either failed to initialize or contains no attributes (columns).
     */
    public void setFailedStatus() {
        // Any existing rows are discarded, and the table is left with exactly one entry built from
        // the localized failed-to-load message.
        DataProfileStatisticsData dataProfileStatisticsData = 
            new DataProfileStatisticsData(XformDialogsLrb.get("TABLE_SUMMARY_EDITOR_FAILED_TO_LOAD_TABLE_SUMMARY"));
        clearRows();
        addDataItem(dataProfileStatisticsData);
        setRowCount(1);

        // Listeners are told the whole table changed, so views redraw from the single failure row.
        fireTableDataChanged();
    }    
}
