// Stand-in for the IDE's diagram framework: the interactor placing a new SDM node where the user clicks.
package oracle.diagram.sdm.palette.interactor;

import ilog.views.IlvDirection;
import ilog.views.IlvManagerView;
import ilog.views.IlvManagerViewInteractor;
import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.IlvSDMModel;

import java.awt.event.MouseEvent;

/** A click makes a node of the tag through the engine's model, centred on the click; then the interactor leaves the view. */
public class MakeSDMNodeInteractor extends IlvManagerViewInteractor {
  private final IlvSDMEngine engine;
  private final String tag;

  public MakeSDMNodeInteractor(IlvSDMEngine engine, String tag) {
    this.engine = engine;
    this.tag = tag;
  }

  @Override
  protected void processMouseEvent(MouseEvent event) {
    if (event.getID() != MouseEvent.MOUSE_PRESSED || event.isPopupTrigger())
      return;
    IlvManagerView view = getManagerView();
    IlvSDMModel model = engine.getModel();
    Object node = model.createNode(tag);
    if (node != null) {
      model.addObject(node, null, null);
      engine.moveObject(node, view, event.getX(), event.getY(), false, IlvDirection.Center, true);
    }
    view.popInteractor();
  }
}
