// Stand-in for the IDE's diagram framework: the property model of an SDM diagram's inspector element, joining the rows of the element's component property models.
package oracle.diagram.sdm.inspector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import oracle.bali.inspector.PropertyModel;
import oracle.ide.Context;
import oracle.ide.inspector.IdePropertyModel;
import oracle.ide.model.Element;

/**
 * The inspected target is an AbstractSDMModelObjectInspectorElement; its component property
 * models (made with a context selecting the element) give the rows, one model after the other.
 * Columns are matched by id. A value is set through invokePropertySetCommand.
 */
public abstract class SDMDiagramContextPropertyModel extends IdePropertyModel {
  private Context context;
  private Object target;
  private List<PropertyModel> components;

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
    components = null;
  }

  /** Keeps the context the inspector gives, if any, and the inspected element. */
  @Override
  public void setInspected(Context context, Object target) {
    if (context != null)
      this.context = context;
    this.target = target;
    components = null;
  }

  public Object getTarget() {
    return target;
  }

  /** The component models of the inspected element, made on first use. */
  protected List<PropertyModel> getComponentModels() {
    if (components == null) {
      components = new ArrayList<PropertyModel>();
      if (target instanceof AbstractSDMModelObjectInspectorElement) {
        Context c = new Context(context);
        c.setSelection(new Element[] { (Element) target });
        Collection<PropertyModel> made = ((AbstractSDMModelObjectInspectorElement) target).createComponentPropertyModels(c);
        if (made != null)
          components.addAll(made);
      }
    }
    return components;
  }

  public int getRowCount() {
    int n = 0;
    for (PropertyModel m : getComponentModels())
      n += m.getRowCount();
    return n;
  }

  /** The column ids of the component models, each once. */
  public Object[] getColumnMapping() {
    List<Object> ids = new ArrayList<Object>();
    for (PropertyModel m : getComponentModels())
      for (Object id : m.getColumnMapping())
        if (!ids.contains(id))
          ids.add(id);
    if (ids.isEmpty())
      Collections.addAll(ids, COLUMN_ID, COLUMN_VALUE, COLUMN_DISPLAY_NAME);
    return ids.toArray();
  }

  public Object getValueAt(int rowIndex, int columnIndex) {
    Object[] columns = getColumnMapping();
    if (columnIndex < 0 || columnIndex >= columns.length)
      return DOES_NOT_EXIST;
    int row = rowIndex;
    for (PropertyModel m : getComponentModels()) {
      if (row < m.getRowCount()) {
        int col = m.getColumnIndex(columns[columnIndex]);
        return col < 0 ? DOES_NOT_EXIST : m.getValueAt(row, col);
      }
      row -= m.getRowCount();
    }
    return DOES_NOT_EXIST;
  }

  /** Values may be set while the node of the context is not read-only. */
  public boolean isCellEditable(int rowIndex, int columnIndex) {
    return context != null && context.getNode() != null && !context.getNode().isReadOnly();
  }

  @Override
  public void setValueAt(Object value, int rowIndex, int columnIndex) {
    invokePropertySetCommand(getContext(), value, rowIndex, columnIndex);
  }

  /** Sets the value in the component model holding the row. */
  protected void invokePropertySetCommand(Context context, Object value, int rowIndex, int columnIndex) {
    Object[] columns = getColumnMapping();
    if (columnIndex < 0 || columnIndex >= columns.length)
      return;
    int row = rowIndex;
    for (PropertyModel m : getComponentModels()) {
      if (row < m.getRowCount()) {
        int col = m.getColumnIndex(columns[columnIndex]);
        if (col >= 0)
          m.setValueAt(value, row, col);
        return;
      }
      row -= m.getRowCount();
    }
  }

  /** The display name of the row, or "" when there is none. */
  public String getPropertyDisplayName(int rowIndex) {
    int col = getColumnIndex(COLUMN_DISPLAY_NAME);
    Object name = col < 0 ? null : getValueAt(rowIndex, col);
    return name == null || name == DOES_NOT_EXIST ? "" : name.toString();
  }

  @Override
  public String getTargetDisplayName() {
    return target instanceof Element ? ((Element) target).getShortLabel() : super.getTargetDisplayName();
  }

  /** Drops the values the component models keep. */
  public void invalidateValueData() {
    if (components != null)
      for (PropertyModel m : components)
        m.invalidateValueData();
  }
}
