/*
 * Keeps the editing state for an anomaly node's editor. The constructor takes the apply-output
 * column list from the node's base settings, indexes the input mining attributes by name, and
 * wraps the output columns in a table model. Adding an output column appends it to that list and
 * then rebuilds the table model, so a view holding the older model must fetch the new one through
 * the getter.
 */
package oracle.dmt.dataminer.workflow.dialog.dynamic.anomaly;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import oracle.dmt.dataminer.workflow.dialog.dynamic.DynamicNodeEditorState;
import oracle.dmt.dataminer.workflow.model.DynamicAnomalyNode;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicAnomalyNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicApplyOutputColumnType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributeType;
import oracle.ide.Context;

public class AnomalyEditorState extends DynamicNodeEditorState
{
  private AnomalyPredictionsTableModel _tableModelAnomalyOutputs;

  public AnomalyEditorState(Context ctx,
                            DynamicAnomalyNode thisNode,
                            DynamicAnomalyNodeType dynamicAnomalyNodeType)
  {
    super(ctx, thisNode, dynamicAnomalyNodeType.getDynamicNodeBaseSettings());

    _dynamicApplyOutputColumns = getBaseSettings().getDynamicApplyOutputColumns();

    _mapInputMiningAttributes = new HashMap<String, MiningAttributeType>();
    // The raw List cast lets the untyped schema list be iterated as MiningAttributeType; if two
    // attributes share a name, the later one replaces the earlier in the map.
    for (MiningAttributeType miningAttr : (List<MiningAttributeType>) (List) getMiningAttributes().getMiningAttribute()) {
        _mapInputMiningAttributes.put(miningAttr.getName(), miningAttr);
    }
    _tableModelAnomalyOutputs = new AnomalyPredictionsTableModel(_dynamicApplyOutputColumns);
  }

  @Override
  public DynamicApplyOutputColumnType generateDynamicApplyOutputColumn(String index,
                                                                       String func)
  {
      // New columns are named through the inherited generator; the index is passed on as the
      // attribute, and it becomes the target attribute name of the column.
      return ColumnGeneratorHelper.generateDynamicApplyOutputColumn(index, _outputColumnNameGenerator, func);
  }

  public AnomalyPredictionsTableModel getTableModelAnomalyOutputs()
  {
    return _tableModelAnomalyOutputs;
  }

  @Override
  public void updatePredictionOutputsModel()
  {
    // A new model is built rather than the old one changed, because the model copies the list's
    // elements into its own vector when it is made and sees only columns present then.
    _tableModelAnomalyOutputs = new AnomalyPredictionsTableModel(_dynamicApplyOutputColumns);
  }

  public void addApplyOutputColumn(DynamicApplyOutputColumnType outputColumnType)
  {
    _dynamicApplyOutputColumns.getDynamicApplyOutputColumn().add(outputColumnType);
    updatePredictionOutputsModel();
  }

  @Override
  public Vector<Object> getNodeSpecificTargetValues(String sAttributeName)
  {
    Vector<Object> vRes = new Vector<Object>();
    // The loop runs once, so the result is always a vector holding the single Integer 1, whatever
    // attribute name is passed.
    for (int i = 0; i < 1; i++) {
        vRes.add(i + 1);
    }
    return vRes;
  }
}
