// Stand-in for the IDE's diagram framework: a property model of the objects of an SDM diagram, tied to an IDE context.
package oracle.diagram.sdm.inspector;

import oracle.ide.Context;
import oracle.ide.inspector.IdePropertyModel;

public abstract class SDMDiagramContextPropertyModel extends IdePropertyModel {
  private Context context;

  protected SDMDiagramContextPropertyModel() {
  }

  protected SDMDiagramContextPropertyModel(Context context) {
    this.context = context;
  }

  public Context getContext() {
    return context;
  }

  public void setContext(Context context) {
    this.context = context;
  }

  /** Drops values read from the model and kept; this base keeps none. */
  public void invalidateValueData() {
  }
}
