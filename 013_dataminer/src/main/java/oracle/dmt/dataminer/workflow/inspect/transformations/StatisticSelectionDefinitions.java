/*
 * Supplies localized display labels for thirteen column statistics, from histogram through
 * kurtosis, each fetched once from the data-profile statistics bundle when the interface is first
 * initialized. As interface fields they are implicitly public, static and final, so a label never
 * changes after that first load.
 */
package oracle.dmt.dataminer.workflow.inspect.transformations;

import oracle.dmt.dataminer.dprofiler.DataProfileStatisticsLrb;

public interface StatisticSelectionDefinitions
{
    /**
     * These constants hold translated text rather than keys, so any code that compares strings
     * against them depends on the active locale's wording.
     */
    String HISTOGRAM = DataProfileStatisticsLrb.get("TABLE_SUMMARY_EDITOR_COLUMN_HISTOGRAM");
    String PERCENT_NULL = DataProfileStatisticsLrb.get("TABLE_SUMMARY_EDITOR_COLUMN_PERCENT_NULL");
    String DISTINCT = DataProfileStatisticsLrb.get("TABLE_SUMMARY_EDITOR_COLUMN_DISTINCT");
    /**
     * Unlike its neighbours, this key has no COLUMN_ segment.
     */
    String DISTINCT_PCNT = DataProfileStatisticsLrb.get("TABLE_SUMMARY_EDITOR_PERCENT_DISTINCT");
    String MODE = DataProfileStatisticsLrb.get("TABLE_SUMMARY_EDITOR_COLUMN_MODE");
    String AVG = DataProfileStatisticsLrb.get("TABLE_SUMMARY_EDITOR_COLUMN_AVG");
    String MEDIAN = DataProfileStatisticsLrb.get("TABLE_SUMMARY_EDITOR_COLUMN_MEDIAN");
    String MIN = DataProfileStatisticsLrb.get("TABLE_SUMMARY_EDITOR_COLUMN_MIN");
    String MAX = DataProfileStatisticsLrb.get("TABLE_SUMMARY_EDITOR_COLUMN_MAX");
    String STD = DataProfileStatisticsLrb.get("TABLE_SUMMARY_EDITOR_COLUMN_STD");
    String VAR = DataProfileStatisticsLrb.get("TABLE_SUMMARY_EDITOR_COLUMN_VAR");
    String SKEWNESS = DataProfileStatisticsLrb.get("TABLE_SUMMARY_EDITOR_COLUMN_SKEWNESS");
    String KURTOSIS = DataProfileStatisticsLrb.get("TABLE_SUMMARY_EDITOR_COLUMN_KURTOSIS");
}
