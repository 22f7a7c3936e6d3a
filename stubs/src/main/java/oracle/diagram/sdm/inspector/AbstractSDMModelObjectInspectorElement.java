// Stand-in for the IDE's diagram framework: an element for the property inspector standing for an object of an SDM model.
package oracle.diagram.sdm.inspector;

import ilog.views.sdm.IlvSDMModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

import javax.swing.Icon;

import oracle.bali.inspector.PropertyModel;
import oracle.diagram.core.context.DiagramContext;
import oracle.ide.Context;
import oracle.ide.model.Attributes;
import oracle.ide.model.Element;

public abstract class AbstractSDMModelObjectInspectorElement implements Element {
  private final DiagramContext diagramContext;
  private final IlvSDMModel model;
  private final Object object;
  private final Attributes attributes = new Attributes();

  protected AbstractSDMModelObjectInspectorElement(DiagramContext context, IlvSDMModel model, Object object) {
    this.diagramContext = context;
    this.model = model;
    this.object = object;
  }

  public DiagramContext getDiagramContext() {
    return diagramContext;
  }

  public IlvSDMModel getModel() {
    return model;
  }

  public Object getObject() {
    return object;
  }

  /** The element itself: the selection of an inspector context holds inspector elements. */
  public Object getData() {
    return this;
  }

  /**
   * The property models of the object's properties, for the context (whose selection is this
   * element); SDMDiagramContextPropertyModel joins their rows. None here.
   */
  protected Collection<PropertyModel> createComponentPropertyModels(Context context) {
    return new ArrayList<PropertyModel>();
  }

  /** The object's model tag. */
  public String getShortLabel() {
    return model.getTag(object);
  }

  public String getLongLabel() {
    return getShortLabel();
  }

  public String getToolTipText() {
    return getLongLabel();
  }

  public Icon getIcon() {
    return null;
  }

  public boolean mayHaveChildren() {
    return false;
  }

  public Iterator<Element> getChildren() {
    return Collections.<Element>emptyList().iterator();
  }

  public Attributes getAttributes() {
    return attributes;
  }
}
