// Stand-in for the diagram library's zoomable label (ilog.views.graphic): a text drawn at a point that scales with the view.
package ilog.views.graphic;

import ilog.views.IlvPoint;
import ilog.views.io.IlvInputStream;
import ilog.views.io.IlvReadFileException;

public class IlvZoomableLabel extends IlvLabel {
  public IlvZoomableLabel() {
  }

  /** Reads the fields "x", "y" and "label". */
  public IlvZoomableLabel(IlvInputStream stream) throws IlvReadFileException {
    super(new IlvPoint(stream.readFloat("x"), stream.readFloat("y")), stream.readString("label"));
  }

  public IlvZoomableLabel(IlvPoint point, String label) {
    super(point, label);
  }

  public IlvZoomableLabel(IlvPoint point, String label, boolean antialiasing) {
    super(point, label);
    setAntialiasing(antialiasing);
  }

  public IlvZoomableLabel(IlvZoomableLabel source) {
    super(source);
  }
}
