/*
 * Holds the editing state for a feature node's dialog. The constructor takes the apply output
 * columns from the base settings, maps input mining attributes by name, makes sure the node type
 * has a feature id, and builds a table model over the columns and the feature ids. The feature
 * count is kept as a string in the feature id's column name. getNodeSpecificTargetValues turns
 * that count into a cached list of ids, and the setters clear the cache.
 */
package oracle.dmt.dataminer.workflow.dialog.dynamic.feature;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import oracle.dmt.dataminer.workflow.dialog.dynamic.DynamicNodeEditorState;
import oracle.dmt.dataminer.workflow.model.DynamicFeatureNode;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicApplyOutputColumnType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicFeatureNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.FeatureIdType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributeType;
import oracle.ide.Context;

public class FeatureEditorState extends DynamicNodeEditorState
{

  private FeaturePredictionsTableModel _tableModelFeatureOutputs;
  private FeatureIdType featureId;
  /**
   * Cache filled by getNodeSpecificTargetValues; null means the list is rebuilt on its next call.
   */
  private Vector<Object> featureIds;
  
  public FeatureEditorState(Context context, DynamicFeatureNode featureNode, DynamicFeatureNodeType featureNodeType) 
  {
    super(context, featureNode, featureNodeType.getDynamicNodeBaseSettings());
    
    _dynamicApplyOutputColumns = getBaseSettings().getDynamicApplyOutputColumns();
    _mapInputMiningAttributes = new HashMap<String, MiningAttributeType>();
    // Later attributes with a name already in the map replace the earlier ones.
    for (MiningAttributeType miningAttr : (List<MiningAttributeType>) (List) getMiningAttributes().getMiningAttribute()) 
    {
        _mapInputMiningAttributes.put(miningAttr.getName(), miningAttr);
    }
    // A node type with no feature id gets one whose column name is "10", so getFeatures returns
    // 10. The new object is also set on the node type, so later edits reach it.
    if (null==featureNodeType.getFeatureId()) {
      featureId = new FeatureIdType();
      FeatureIdType.Column col = new FeatureIdType.Column();
      col.setName(String.valueOf(10));
      featureId.setColumn(col);
      featureNodeType.setFeatureId(featureId);
    } else {
      featureId = featureNodeType.getFeatureId();
    }
    _tableModelFeatureOutputs =
            new FeaturePredictionsTableModel(_dynamicApplyOutputColumns, getNodeSpecificTargetValues(null));
  }
  
  @Override
  public DynamicApplyOutputColumnType generateDynamicApplyOutputColumn(
          String functionString,
          String columnName) {
      return ColumnGeneratorHelper.generateDynamicApplyOutputColumn(functionString, _outputColumnNameGenerator,
          columnName);

  }
  /**
   * The count is stored as the column name, so 5 becomes "5". A table model built earlier keeps
   * its old id vector until updatePredictionOutputsModel builds a new one.
   */
  public void setFeatureId(int featureId) {
    this.featureId.getColumn().setName(String.valueOf(featureId));
    featureIds = null;
  }
  
  /**
   * After this, getFeatures throws NumberFormatException because Integer.parseInt rejects null.
   * getNodeSpecificTargetValues treats the null name as a count of 0.
   */
  public void setNullFeatureId() {
    this.featureId.getColumn().setName(null);
    featureIds = null;
  }
  public int getFeatures() {
    return Integer.parseInt(featureId.getColumn().getName());
  }
  
  public FeaturePredictionsTableModel getTableModelFeatureOutputs() {
      return _tableModelFeatureOutputs;
  }
  
  @Override
  public void updatePredictionOutputsModel() {
    _tableModelFeatureOutputs =
        new FeaturePredictionsTableModel(_dynamicApplyOutputColumns, getNodeSpecificTargetValues(null));

  }
  /**
   * The table model copies the rows when it is built, so it is rebuilt here to show the new
   * column.
   */
  public void addApplyOutputColumn(DynamicApplyOutputColumnType dynamicApplyOutputColumn) {
    _dynamicApplyOutputColumns.getDynamicApplyOutputColumn().add(dynamicApplyOutputColumn);
    updatePredictionOutputsModel();
  }
  
  @Override
  public Vector<Object> getNodeSpecificTargetValues(final String targetAttributeName) {
    // Ids are built from the count at first use; a later setFeatureId makes them rebuild.
    // The argument is ignored. For example, a count of 3 gives [1, 2, 3], and no count none.
    if (featureIds != null) return featureIds;
    featureIds = new Vector<Object>();
    int features = featureId.getColumn().getName() != null ? getFeatures() : 0;
    for (int i = 0; i < features; i++) {
      featureIds.add(Integer.valueOf(i + 1));
    }
    return featureIds;
  }
  
}
