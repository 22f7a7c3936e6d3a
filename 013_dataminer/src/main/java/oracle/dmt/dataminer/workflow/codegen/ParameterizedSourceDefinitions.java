/*
 * Assigns one unique parameter name to each distinct source object reference and looks those names
 * up again. References are keyed by node metadata id, user name, object name and object type
 * joined with dots. Names are the type category followed by a running counter, so the first table
 * or view becomes DATA_SOURCE_1. Adding a key that is already present keeps the existing name and
 * uses up no counter value.
 */
package oracle.dmt.dataminer.workflow.codegen;

import java.util.ArrayList;
import java.util.HashMap;

import oracle.dmt.dataminer.workflow.model.AbstractNode;

public class ParameterizedSourceDefinitions
{
  /**
   * Counters for the numeric suffixes. _dsCount is shared by TABLE_OR_VIEW, CREATE_TABLE and
   * CREATE_VIEW.
   */
  private int _dsCount;
  private int _modelCount;
  private int _txtSettingCount;
  private int _otherCount;
  private static final String DATA_SOURCE = "DATA_SOURCE";
  private static final String MODEL = "MODEL";
  private static final String TEXT_SETTING = "TEXT_SETTING";
  private static final String OTHER = "OTHER";
  private static final String CREATE_TABLE = "CREATE_TABLE";
  private static final String CREATE_VIEW = "CREATE_VIEW";
  private HashMap<String, ParameterizedSourceDefinition> _map;

  public ParameterizedSourceDefinitions()
  {
    this._dsCount = 0;
    this._modelCount = 0;
    this._txtSettingCount = 0;
    this._otherCount = 0;
    this._map = new HashMap();
  }

  public void addParameterizedSourceDefinition(AbstractNode node, String userName, String objectName, DatabaseObjectType dbObjectType)
  {
    // Key format: metadataId.user.object.type. The lookups below must build exactly the same
    // string to find the entry.
    String key = node.getMetadataId() + "." + userName + '.' + objectName + '.' + dbObjectType.toString();
    ParameterizedSourceDefinition psd = this._map.get(key);
    if (psd == null) {
      String parmName = null;
      // Because these categories share _dsCount, adding a TABLE_OR_VIEW and then a CREATE_TABLE
      // gives DATA_SOURCE_1 and CREATE_TABLE_2.
      if (dbObjectType.compareTo(DatabaseObjectType.TABLE_OR_VIEW) == 0)
        parmName = "DATA_SOURCE" + '_' + ++this._dsCount;
      else if (dbObjectType.compareTo(DatabaseObjectType.TEXT_SETTING) == 0)
        parmName = "TEXT_SETTING" + '_' + ++this._txtSettingCount;
      else if (dbObjectType.compareTo(DatabaseObjectType.MODEL) == 0)
        parmName = "MODEL" + '_' + ++this._modelCount;
      else if (dbObjectType.compareTo(DatabaseObjectType.CREATE_TABLE) == 0)
        parmName = "CREATE_TABLE" + '_' + ++this._dsCount;
      else if (dbObjectType.compareTo(DatabaseObjectType.CREATE_VIEW) == 0)
        parmName = "CREATE_VIEW" + '_' + ++this._dsCount;
      else {
        // Any other type uses its own counter, for example OTHER_1.
        parmName = "OTHER" + '_' + ++this._otherCount;
      }
      psd = new ParameterizedSourceDefinition(node, userName, objectName, dbObjectType, parmName);

      this._map.put(key, psd);
    }
  }

  public String getParmName(AbstractNode node, String userName, String objectName, DatabaseObjectType type)
  {
    // Returns null when this reference was never added.
    String key = node.getMetadataId() + "." + userName + '.' + objectName + '.' + type.toString();
    ParameterizedSourceDefinition pDef = this._map.get(key);
    if (pDef != null) {
      return pDef.getParmName();
    }
    return null;
  }

  public String getParmNameWithAmpersand(AbstractNode node, String userName, String objectName, DatabaseObjectType type)
  {
    String key = node.getMetadataId() + "." + userName + '.' + objectName + '.' + type.toString();
    ParameterizedSourceDefinition pDef = this._map.get(key);
    if (pDef != null) {
      return pDef.getParmNameWithAmpersand();
    }
    return null;
  }

  public String getParmNameWithAmpersand(String nodeId, String userName, String objectName, DatabaseObjectType type)
  {
    // Matches entries added through the node overload only when nodeId equals the string form of
    // that node's metadata id.
    String key = nodeId + '.' + userName + '.' + objectName + '.' + type.toString();
    ParameterizedSourceDefinition pDef = this._map.get(key);
    if (pDef != null) {
      return pDef.getParmNameWithAmpersand();
    }
    return null;
  }

  public ArrayList<ParameterizedSourceDefinition> getParameterizedSourceDefinitions()
  {
    // Returns a fresh list, so changing it does not change the map. The order follows HashMap
    // iteration order, not the order in which entries were added.
    return new ArrayList(this._map.values());
  }
}
