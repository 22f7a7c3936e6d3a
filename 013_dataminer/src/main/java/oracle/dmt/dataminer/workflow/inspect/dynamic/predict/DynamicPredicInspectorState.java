/*
 * Adapts a DynamicPredictionNode and an output column name generator to the DynamicState interface
 * for the prediction inspector. Target values are read from the node, while every column-name
 * query and change goes to the generator, which keeps the record of names already in use. Both are
 * given at construction and kept for the life of the object.
 */
package oracle.dmt.dataminer.workflow.inspect.dynamic.predict;

import java.util.Map;
import java.util.Vector;

import oracle.dmt.dataminer.workflow.dialog.dynamic.DynamicApplyOutputColumnNameGenerator;
import oracle.dmt.dataminer.workflow.dialog.dynamic.DynamicState;
import oracle.dmt.dataminer.workflow.dialog.dynamic.prediction.ColumnGeneratorHelper;
import oracle.dmt.dataminer.workflow.model.AbstractTransformNode;
import oracle.dmt.dataminer.workflow.model.DynamicPredictionNode;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicApplyOutputColumnType;

public class DynamicPredicInspectorState
  implements DynamicState
{
  private DynamicPredictionNode _node;
  /**
   * The generator is package-private and shared with ColumnGeneratorHelper, so names made here and
   * there go into one record.
   */
  DynamicApplyOutputColumnNameGenerator _outputColumnNameGenerator;
  
  public DynamicPredicInspectorState(DynamicPredictionNode node, DynamicApplyOutputColumnNameGenerator nameGenerator)
  {
    this._node = node;
    this._outputColumnNameGenerator = nameGenerator;
  }
  
  public Map<String, Vector<Object>> getAllTargetValues()
  {
    return this._node.getAllTargetValues();
  }
  
  /**
   * Each call asks the node again for the full target map, then lets the static helper pick out
   * the entry for targetName.
   */
  public Vector<Object> getNodeSpecificTargetValues(String targetName)
  {
    return DynamicPredictionNode.getTargetValues(getAllTargetValues(), targetName);
  }
  
  public DynamicApplyOutputColumnType generateDynamicApplyOutputColumn(String targetName, String modelName)
  {
    // The helper receives the same generator, so generated output columns draw on the same name
    // record as createUniqueName.
    return ColumnGeneratorHelper.generateDynamicApplyOutputColumn(targetName, this._outputColumnNameGenerator, modelName);
  }
  
  public boolean doesNameExist(String columnName)
  {
    return this._outputColumnNameGenerator.doesNameExist(columnName);
  }
  
  public void removeUniqueName(String originalColumnName)
  {
    this._outputColumnNameGenerator.removeUniqueName(originalColumnName);
  }
  
  public void addUniqueName(String originalColumnName)
  {
    this._outputColumnNameGenerator.addUniqueName(originalColumnName);
  }
  
  /**
   * The new name is recorded through addUniqueName straight after it is generated, so the
   * generator counts it as in use before the name is returned.
   */
  public String createUniqueName(String target, String application, boolean maxlength)
  {
    String uniqueName = this._outputColumnNameGenerator.generateColumnName(target, application, maxlength);
    this._outputColumnNameGenerator.addUniqueName(uniqueName);
    return uniqueName;
  }
  
  /**
   * The node is returned as its supertype AbstractTransformNode.
   */
  public AbstractTransformNode getNode()
  {
    return this._node;
  }
}
