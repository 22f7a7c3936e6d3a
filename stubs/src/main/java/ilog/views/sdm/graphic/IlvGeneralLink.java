// Stand-in for the diagram library's general link (ilog.views.sdm.graphic): a link with a label and decorations.
package ilog.views.sdm.graphic;

import ilog.views.IlvGraphic;
import ilog.views.IlvLabelInterface;
import ilog.views.IlvLinkImage;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;
import ilog.views.graphic.IlvZoomableLabel;
import ilog.views.io.IlvInputStream;
import ilog.views.io.IlvReadFileException;

import java.awt.Graphics;

/** Decoration 0 is the label, drawn at the middle of the link. */
public class IlvGeneralLink extends IlvLinkImage implements IlvLabelInterface {
  private IlvGraphic[] decorations = new IlvGraphic[0];
  private String label;

  public IlvGeneralLink() {
    setOriented(true);
  }

  public IlvGeneralLink(IlvGeneralLink source) {
    super(source);
    label = source.label;
    decorations = source.decorations.clone();
  }

  public IlvGeneralLink(IlvGraphic from, IlvGraphic to) {
    this(from, to, true);
  }

  public IlvGeneralLink(IlvGraphic from, IlvGraphic to, boolean oriented) {
    super(from, to, oriented);
  }

  public IlvGeneralLink(IlvGraphic from, IlvGraphic to, boolean oriented, IlvPoint[] points) {
    super(from, to, oriented);
    setIntermediateLinkPoints(points);
  }

  public IlvGeneralLink(IlvGraphic from, IlvGraphic to, boolean oriented, boolean fixedAttachment, IlvPoint[] points) {
    this(from, to, oriented, points);
  }

  /** Reads the field "label". */
  public IlvGeneralLink(IlvInputStream stream) throws IlvReadFileException {
    this();
    setLabel(stream.readString("label"));
  }

  public IlvGraphic[] getDecorations() {
    return decorations.clone();
  }

  public void setDecorations(IlvGraphic[] graphics) {
    decorations = graphics == null ? new IlvGraphic[0] : graphics.clone();
  }

  public void setDecorations(int index, IlvGraphic graphic) {
    if (index >= decorations.length) {
      IlvGraphic[] grown = new IlvGraphic[index + 1];
      System.arraycopy(decorations, 0, grown, 0, decorations.length);
      decorations = grown;
    }
    decorations[index] = graphic;
  }

  public String getLabel() {
    return label;
  }

  public void setLabel(String label) {
    this.label = label;
    if (decorations.length == 0 || decorations[0] == null)
      setDecorations(0, createDefaultLabelGraphic(label));
    else if (decorations[0] instanceof IlvLabelInterface)
      ((IlvLabelInterface) decorations[0]).setLabel(label);
  }

  protected IlvGraphic createDefaultLabelGraphic(String label) {
    return new IlvZoomableLabel(new IlvPoint(), label);
  }

  @Override
  public void draw(Graphics g, IlvTransformer t) {
    super.draw(g, t);
    IlvPoint[] pts = getLinkPoints(null);
    int mid = (pts.length - 1) / 2;
    IlvPoint m = new IlvPoint((pts[mid].x + pts[mid + 1].x) / 2, (pts[mid].y + pts[mid + 1].y) / 2);
    for (IlvGraphic d : decorations) {
      if (d == null || !d.isVisible())
        continue;
      IlvRect r = d.boundingBox();
      d.move(m.x - r.width / 2, m.y - r.height - 2);
      d.draw(g, t);
    }
  }
}
