/*
 * Adapts a dynamic anomaly node and an output-column name generator to the DynamicState interface
 * that the apply-output dialog works against. The target-value queries return new empty
 * collections, so no target values are ever offered for anomaly outputs. Name lookups,
 * reservations, releases and unique-name creation all go straight to the generator. Every state
 * built over the same generator therefore shares one set of taken names.
 */
package oracle.dmt.dataminer.workflow.inspect.dynamic.anomaly;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import oracle.dmt.dataminer.workflow.dialog.dynamic.DynamicApplyOutputColumnNameGenerator;
import oracle.dmt.dataminer.workflow.dialog.dynamic.DynamicState;
import oracle.dmt.dataminer.workflow.dialog.dynamic.anomaly.ColumnGeneratorHelper;
import oracle.dmt.dataminer.workflow.model.AbstractTransformNode;
import oracle.dmt.dataminer.workflow.model.DynamicAnomalyNode;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicApplyOutputColumnType;

public class DynamicAnomalyInspectorState implements DynamicState
{
  private DynamicAnomalyNode _node;
  DynamicApplyOutputColumnNameGenerator _outputColumnNameGenerator;
  
  public DynamicAnomalyInspectorState(DynamicAnomalyNode node, 
      DynamicApplyOutputColumnNameGenerator ng )
  {
    _node = node;
    _outputColumnNameGenerator = ng;
  }

  @Override
  public Map<String, Vector<Object>> getAllTargetValues()
  {
    // A new map on each call, so a caller can fill it without affecting later calls.
    return new HashMap<String, Vector<Object>>();
  }

  @Override
  public Vector<Object> getNodeSpecificTargetValues(String target)
  {
    return new Vector<Object>();
  }

  @Override
  public DynamicApplyOutputColumnType generateDynamicApplyOutputColumn(
      String first, String second)
  {
    // The helper takes the generator between the two strings, so the argument order differs from
    // this method's signature.
    return ColumnGeneratorHelper.generateDynamicApplyOutputColumn(first, _outputColumnNameGenerator, second);
  }

  @Override
  public boolean doesNameExist(String name)
  {
    return _outputColumnNameGenerator.doesNameExist(name);
  }

  @Override
  public void removeUniqueName(String name)
  {
    _outputColumnNameGenerator.removeUniqueName(name);
  }

  @Override
  public void addUniqueName(String name)
  {
    _outputColumnNameGenerator.addUniqueName(name);
  }

  @Override
  public String createUniqueName(String first, String second, boolean flag)
  {
    // The flag is passed through unchanged as the third argument of generateColumnName.
    return _outputColumnNameGenerator.generateColumnName(first, second, flag);
  }

  @Override
  public AbstractTransformNode getNode()
  {
    return _node;
  }
}
