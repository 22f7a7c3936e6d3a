package oracle.dmt.dataminer.mviewer.svd;

import oracle.dmt.dataminer.DataMinerViewGUI;
import oracle.dmt.dataminer.mviewer.AbstractModelEditor;

/**
 * This is the Singular Values editor class.  This class    
 * manages the life cycle of the Singular Values Viewer.
 */
public class SingularValuesEditor extends AbstractModelEditor {

  public SingularValuesEditor() {
    super();
  }

  @Override
  public void refresh() {
    super.refresh();
    // _gui is null until the viewer has been created, so an earlier refresh only runs the base
    // refresh.
    if (_gui != null) {
      _gui.load();
    }
  }

  @Override
  protected DataMinerViewGUI getViewer() {
    return new SingularValuesPanel(this, getContext());
  }


  /**
   * Reloads the viewer for another model. It does nothing before the viewer exists and expects
   * _gui to be the SingularValuesPanel from getViewer.
   */
  public void refresh(String modelOwner, String modelName) {
    if (_gui != null) {
      ((SingularValuesPanel)_gui).reload(modelOwner, modelName);
    }      
  }
}
