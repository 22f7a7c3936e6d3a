package oracle.dmt.dataminer.core.model.ar.filter;

import oracle.dmt.dataminer.core.model.filter.SortDirection;

/**
 * How to search the distinct items of an association build's data: the item column and text to
 * search, whether to read the data itself or the preprocessed table, the sample and fetch sizes,
 * and the sort (column position and order).
 */
public class ModelARAddFilterSettingsBean {

    private String columnToSearch;
    private String searchText;
    private boolean fetchFromActual = true;
    private String preprocessedTableName;
    private Integer fetchSize = 0;
    private Integer sampleSize = 0;
    private boolean useAllData;
    private int sortByColumn;
    private SortDirection order = SortDirection.ASCENDING;

    public String getColumnToSearch() {
        return columnToSearch;
    }

    public void setColumnToSearch(String columnToSearch) {
        this.columnToSearch = columnToSearch;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public boolean isFetchFromActual() {
        return fetchFromActual;
    }

    public void setFetchFromActual(boolean fetchFromActual) {
        this.fetchFromActual = fetchFromActual;
    }

    public String getPreprocessedTableName() {
        return preprocessedTableName;
    }

    public void setPreprocessedTableName(String preprocessedTableName) {
        this.preprocessedTableName = preprocessedTableName;
    }

    public Integer getFetchSize() {
        return fetchSize;
    }

    public void setFetchSize(Integer fetchSize) {
        this.fetchSize = fetchSize;
    }

    public Integer getSampleSize() {
        return sampleSize;
    }

    public void setSampleSize(Integer sampleSize) {
        this.sampleSize = sampleSize;
    }

    public boolean isUseAllData() {
        return useAllData;
    }

    public void setUseAllData(boolean useAllData) {
        this.useAllData = useAllData;
    }

    /**
     * The position of the sort column among item, count and support.
     */
    public int getSortByColumn() {
        return sortByColumn;
    }

    public void setSortByColumn(int sortByColumn) {
        this.sortByColumn = sortByColumn;
    }

    public SortDirection getOrder() {
        return order;
    }

    public void setOrder(SortDirection order) {
        this.order = order;
    }
}
