package oracle.dmt.dataminer.teditor.data;

/**
 * The source a data viewer reads from: the node's actual data, or the cached sample table of the
 * node. The combo box in the data editor's toolbar shows these by their resource text.
 */
public enum DataSourceViewOption {
  ACTUAL(DataLrb.DATA_VIEWER_DATASOURCE_ACTUAL),
  CACHE(DataLrb.DATA_VIEWER_DATASOURCE_CACHE);

  private final String key;

  private DataSourceViewOption(String key) {
    this.key = key;
  }

  @Override
  public String toString() {
    return DataLrb.get(key);
  }
}
