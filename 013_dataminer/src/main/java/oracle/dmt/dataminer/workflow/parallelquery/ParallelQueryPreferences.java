/*
 * Keeps parallel-query settings as strings in one preferences hash, which findOrCreate returns for
 * DATA_KEY in the given property storage. Each setting's key is a caller-supplied name plus a
 * suffix picked by the PROPERTY value. The view-data methods add "V" to the suffix, so a name's
 * view-data settings and its workflow settings sit under different keys. Getters return null when
 * the property is null, and setters then write nothing.
 */
package oracle.dmt.dataminer.workflow.parallelquery;

import oracle.dmt.dataminer.DataMinerPreferenceSettings;
import oracle.ide.config.Preferences;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.PropertyStorage;

public class ParallelQueryPreferences extends DataMinerPreferenceSettings {
  public ParallelQueryPreferences(HashStructure _rootHash) {
    super(_rootHash);
  }

  public static ParallelQueryPreferences getInstance() {
    return getInstance(Preferences.getPreferences());
  }

  /**
   * Each call builds a new wrapper around the hash that findOrCreate returns for DATA_KEY, so
   * reads and writes go to that shared storage node rather than to the wrapper.
   */
  public static ParallelQueryPreferences getInstance(PropertyStorage props) {
    HashStructure _root = findOrCreate(props, DATA_KEY);
    return new ParallelQueryPreferences(_root);
  }

  private static final String DATA_KEY =
    "oracle.dmt.dataminer.workflow.parallelquery.ParallelQueryPreferences";

  protected String getValue(String propertyStr) {
    return _hash.getString(propertyStr);
  }

  protected void setValue(String key, String value) {
    _hash.putString(key, value, true);
  }

  /**
   * Picks which of the two keys for a name is read or written: the parallel on/off flag or the
   * degree value.
   */
  public enum PROPERTY {
    IS_PARALLEL,
    VALUE
  }
  
  /*=======================================================================
    APIs for Parallel Setting for viewing data
   ======================================================================*/
  public String getViewDataProperty(String modelName,
                                PROPERTY property) {
      // For example, name "M" with IS_PARALLEL reads key "M_isParallelV", and with VALUE it reads
      // "M_valueV".
      if (property == PROPERTY.IS_PARALLEL) {
          return getValue(modelName + "_isParallelV");
      } else if (property == PROPERTY.VALUE) {
          return getValue(modelName + "_valueV");
      }
    
      // Reached only when property is null, because both enum constants are handled above.
      return null;
  }

  public void setViewDataProperty(String key, PROPERTY property,
                             String newValue) {
    
      // A null property matches neither branch, so nothing is stored.
      if (property == PROPERTY.IS_PARALLEL) {
          setValue(key + "_isParallelV", newValue);
      } else if (property == PROPERTY.VALUE)  {
          setValue(key + "_valueV", newValue);
      }
  }
  
  /*=======================================================================
    APIs for Parallel Setting for workflow
   ======================================================================*/
  public String getProperty(String modelName,
                                PROPERTY property) {
        // These keys have no "V" suffix, so "M_isParallel" here and "M_isParallelV" in the
        // view-data methods never overwrite each other.
        if (property == PROPERTY.IS_PARALLEL) {
            return getValue(modelName + "_isParallel");
        } else if (property == PROPERTY.VALUE) {
            return getValue(modelName + "_value");
        }
    
      return null;
  }

  public void setProperty(String key, PROPERTY property,
                             String newValue) {

      if (property == PROPERTY.IS_PARALLEL) {
          // With key "M", this stores the flag under "M_isParallel", and VALUE stores under
          // "M_value".
          setValue(key + "_isParallel", newValue);
      } else if (property == PROPERTY.VALUE) {
          setValue(key + "_value", newValue);
      }
  }

}
