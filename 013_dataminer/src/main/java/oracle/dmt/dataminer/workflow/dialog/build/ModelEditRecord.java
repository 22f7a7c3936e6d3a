/*
 * Records a pending edit to one model, of type NEW, CHANGE or DELETE. It holds the model metadata
 * and the name the model had when the record was created. toString returns that original name, and
 * the isNew flag can only be switched on.
 */
package oracle.dmt.dataminer.workflow.dialog.build;

import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;

public class ModelEditRecord {
  
  public static final int NEW = 0;
  public static final int CHANGE = 1;
  public static final int DELETE = 2;
  private int editType;
  private ModelType model;
  private String origName;
  private boolean isNew;
  
  public ModelEditRecord(int type, ModelType model) {
    editType = type;
    // The stored model is what copyMetadataObject returns, while the original name is read from
    // the argument itself.
    this.model = (ModelType) MetaDataHelper.copyMetadataObject(model);
    // setModel never updates origName, so both toString and getOrigName keep the name from
    // construction.
    origName = model.getName();
    isNew = false;
  }
  
  @Override
  public String toString() {
    return origName;
  }
  
  public ModelType getModel() {
    return model;
  }
  
  public void setModel(ModelType m) {
    this.model = m;
  }
  
  public int getEditType() {
    return editType;
  }
  
  public boolean isNew() {
    return isNew;
  }
  
  public void setIsNew() {
    isNew = true;
  }
  
  public String getOrigName() {
    return origName;
  }
}
