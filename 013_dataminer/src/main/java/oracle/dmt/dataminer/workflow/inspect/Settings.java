/*
 * Declares read and write access to sampling choices (method, row count, percentage, full-data
 * flag) taken from a node passed to setSettings.
 */
package oracle.dmt.dataminer.workflow.inspect;

public interface Settings<N> {
    void setSettings(N node);

    Object getRandom();

    Object getStratified();

    Long getNumberOfRows();

    Double getPercentOfTotal();

    void setNumberRows(Integer row);

    void setPercentOfTotal(Double percentOfTotal);

    boolean isUseFullData();
}
