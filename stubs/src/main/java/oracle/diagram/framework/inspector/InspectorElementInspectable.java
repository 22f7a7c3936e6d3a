// Stand-in for the IDE's diagram framework: what the property inspector shows for a diagram inspector element (its target).
package oracle.diagram.framework.inspector;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.Icon;

import oracle.bali.inspector.PropertyModel;
import oracle.diagram.sdm.inspector.AbstractSDMModelObjectInspectorElement;
import oracle.diagram.sdm.inspector.SDMDiagramContextPropertyModel;
import oracle.ide.Context;
import oracle.ide.inspector.Inspectable;
import oracle.ide.inspector.InspectorFactory;
import oracle.ide.model.Element;

/** By default there is no custom dialog and no link action. */
public class InspectorElementInspectable implements Inspectable {
  private Object target;
  private Context context;

  public InspectorElementInspectable() {
  }

  public InspectorElementInspectable(Context context, Object target) {
    this.context = context;
    this.target = target;
  }

  /** The inspector element inspected. */
  public Object getTarget() {
    return target;
  }

  public void setTarget(Object target) {
    this.target = target;
  }

  public Context getContext() {
    return context;
  }

  public void setContext(Context context) {
    this.context = context;
  }

  /**
   * The model registered for the inspected element, told of a context whose selection is the
   * element. An SDM element may register its model only as it makes its component models: when
   * none is registered yet, they are made first.
   */
  public PropertyModel getPropertyModel() {
    Context selection = new Context(context);
    if (target instanceof Element)
      selection.setSelection(new Element[] { (Element) target });
    PropertyModel model = InspectorFactory.getInstance().createPropertyModel(this, selection);
    if (model == null && target instanceof AbstractSDMModelObjectInspectorElement) {
      SDMDiagramContextPropertyModel components = new SDMDiagramContextPropertyModel(selection) {
      };
      components.setInspected(selection, target);
      components.getRowCount();
      model = InspectorFactory.getInstance().createPropertyModel(this, selection);
    }
    return model;
  }

  public boolean hasCustomDialog() {
    return false;
  }

  public void showCustomDialog(Component parent) {
  }

  public Icon getCustomDialogIcon() {
    return null;
  }

  public String getCustomDialogToolTipText() {
    return null;
  }

  public Action[] getLinkActions() {
    return new Action[0];
  }
}
