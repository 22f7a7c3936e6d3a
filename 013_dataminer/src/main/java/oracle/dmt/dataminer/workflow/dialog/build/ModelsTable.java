package oracle.dmt.dataminer.workflow.dialog.build;

import java.awt.event.MouseEvent;
import java.util.Map;

import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.InputMiningDataType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;

/**
 * Table of models that shows the data usage of a model as tooltip on one column
 */
class ModelsTable extends DataMinerTable {
  
  private BuildNodeType metadataCopy;
  private int colIndex;
  private Map<String,ModelEditRecord> modelEditsCache;
  
  public ModelsTable(BuildNodeType metaDataCopy, int indexOfTooltipColumn){
    super();
    metadataCopy = metaDataCopy; // local copy of metadata
    colIndex = indexOfTooltipColumn;
  }
  
  public void setModelEditCache(Map<String,ModelEditRecord> c) {
    modelEditsCache = c;
  }
  
  @Override
  public String getToolTipText(MouseEvent event) {
      java.awt.Point p = event.getPoint();
      int col = this.columnAtPoint(p);
      // Only the configured column gets the data usage tooltip; other columns use the default
      // tooltip.
      if(col != colIndex){
        return super.getToolTipText(event);
      }
      int rowIndex = this.rowAtPoint(p);
      
      if (rowIndex < 0) {
          return null;  // not over a row
      }
      
      // Converts the view row to a model row so sorting or filtering does not select the wrong
      // model.
      int modelRowIndex = convertRowIndexToModel(rowIndex);
      BuildNodeTableModel model = (BuildNodeTableModel)this.getModel();
      ModelType modelType = model.getDataList().get(modelRowIndex);
      
      // if there is an edit cache, use the latest copy of this model from it,
      // otherwise look the model up in the metadata by its ID
      ModelType dataForModel = null;
      if(modelEditsCache != null){
        // The cache is keyed by model name. When a cache is set, the metadata lookup by ID is
        // skipped, so a model missing from the cache falls back to the table's own row.
        ModelEditRecord editRec = modelEditsCache.get(modelType.getName());
        if (editRec != null) {
          dataForModel = editRec.getModel();
        }
      }else{
        dataForModel = MetaDataHelper.findModelById(metadataCopy, modelType.getId());
      }
      
      // if model wasn't found pick up the table's model
      if(dataForModel == null){
        dataForModel = modelType;
      }
      
      // If the data usage is Auto then retrieve the auto usage string
      // else return the custom usage string for all other usages
      String ttString = null;
      // A null data usage throws here, and any usage other than AUTO gets the custom text.
      if (dataForModel.getInputMiningData().getDataUsage().equals(InputMiningDataType.AUTO)) {
        ttString = BuildEditorLrb.get("BUILD_DATA_USAGE_AUTO_MODEL");
      } else {
        ttString = BuildEditorLrb.get("BUILD_DATA_USAGE_CUST_MODEL");
      }
      return ttString;
  }
}
