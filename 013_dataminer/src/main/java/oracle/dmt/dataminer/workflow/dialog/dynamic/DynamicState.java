/*
 * Contract for editor state shared by dynamic node dialogs: it exposes the node, target values
 * overall and per target attribute, a registry of unique names with creation and lookup, and
 * building of dynamic apply output columns. The constants hold a partition expression name
 * template read from resources, and its length.
 */
package oracle.dmt.dataminer.workflow.dialog.dynamic;

import java.util.Map;
import java.util.Vector;

import oracle.dmt.dataminer.workflow.dialog.dynamic.partition.PartitionLrb;
import oracle.dmt.dataminer.workflow.model.AbstractTransformNode;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicApplyOutputColumnType;

public interface DynamicState {
  String PARTITION_EXPRESSION_TEMPLATE =
      PartitionLrb.get("PARTITION_EXPRESSION_NAME_TEMPLATE");
  int TEMPLATE_LENGTH = PARTITION_EXPRESSION_TEMPLATE.length();
  
  public Map<String, Vector<Object>> getAllTargetValues();
  public DynamicApplyOutputColumnType generateDynamicApplyOutputColumn(
      String targetAttribute, String dataType);
  public boolean doesNameExist(String name);
  public void removeUniqueName(String name);
  public void addUniqueName(String name);
  public AbstractTransformNode getNode();
  public Vector<Object> getNodeSpecificTargetValues(String targetAttributeName);
  public String createUniqueName(String baseName, String prefix, boolean numbered);
}
