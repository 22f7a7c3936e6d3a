/*
 * Maps a column data type name to the type names treated as compatible with it, filled once in the
 * static block. Lookups of unlisted types return null, and the relation is not symmetric: "NUMBER"
 * lists "INTEGER", but "INTEGER" has no entry.
 */
package oracle.dmt.dataminer.server;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Contains lists of data types that are compatible.
 */
public class Compatibles {
  public static final Map<String, List<String>> COLUMN_DATA_TYPES = new HashMap<>();

  static {
    COLUMN_DATA_TYPES.put("CHAR", Arrays.asList("CHAR", "VARCHAR2"));
    COLUMN_DATA_TYPES.put("VARCHAR2", Arrays.asList("CHAR", "VARCHAR2"));
    COLUMN_DATA_TYPES.put("NUMBER", Arrays.asList("NUMBER", "INTEGER", "FLOAT"));
    COLUMN_DATA_TYPES.put("DATE", Arrays.asList("DATE", "TIMESTAMP"));
    COLUMN_DATA_TYPES.put("TIMESTAMP", Arrays.asList("TIMESTAMP"));
  }
}
