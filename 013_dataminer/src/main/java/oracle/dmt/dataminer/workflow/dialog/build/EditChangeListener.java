/*
 * Callback contract for build-dialog edits: target, case ID and partition key changes arrive as
 * string-keyed attribute maps, and the other two events carry no data.
 */
package oracle.dmt.dataminer.workflow.dialog.build;

import java.util.Map;

import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;

public interface EditChangeListener 
{
  public void targetsChanged(Map<String, AttributeType> targets);
  public void caseIdsChanged(Map<String, AttributeType> caseids);
  public void partitionKeysChanged(Map<String, AttributeType> partition_keys);
  public void textSettingsImported();
  public void modelsDataUsageChanged();  
}
