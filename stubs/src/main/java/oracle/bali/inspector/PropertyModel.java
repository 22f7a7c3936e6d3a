// Stand-in for the IDE host's API: the rows (properties) and named columns the property inspector
// shows.
package oracle.bali.inspector;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import oracle.ide.Context;

public abstract class PropertyModel {
  public static final String COLUMN_ID = "id";
  public static final String COLUMN_VALUE = "value";
  public static final String COLUMN_VALUE_CLASS = "valueClass";
  public static final String COLUMN_GROUP = "group";
  public static final String COLUMN_DISPLAY_NAME = "displayName";
  public static final String COLUMN_NAME = "name";
  public static final String COLUMN_DESCRIPTION = "description";
  public static final String COLUMN_EDITOR_FACTORY = "editorFactory";
  public static final String COLUMN_EDITOR_FACTORY_2 = "editorFactory2";
  public static final String COLUMN_IS_READABLE = "isReadable";
  public static final String COLUMN_IS_WRITABLE = "isWritable";
  public static final String COLUMN_DISPLAY_VALUE = "displayValue";
  public static final String COLUMN_ACTIONS = "actions";
  public static final String COLUMN_IS_HIDDEN = "isHidden";
  /** The value of a cell the model does not have. */
  public static final Object DOES_NOT_EXIST = new Object() {
    public String toString() {
      return "DOES_NOT_EXIST";
    }
  };

  /** Told when the model's values or structure change. */
  public interface UpdateListener {
    void modelUpdated(PropertyModel model, PropertyModelUpdateEvent event);
  }

  private final List<UpdateListener> listeners = new CopyOnWriteArrayList<UpdateListener>();

  public abstract int getRowCount();

  /** The column ids; column indexes are positions in this array. */
  public abstract Object[] getColumnMapping();

  public abstract Object getValueAt(int rowIndex, int columnIndex);

  public void setValueAt(Object value, int rowIndex, int columnIndex) {
  }

  /** Drops values the model keeps, so they are read again. */
  public abstract void invalidateValueData();

  public String getTargetDisplayName() {
    return "";
  }

  /** Called by the inspector with the context and the object it inspects. */
  public void setInspected(Context context, Object target) {
  }

  public int getColumnIndex(Object columnId) {
    Object[] columns = getColumnMapping();
    for (int i = 0; i < columns.length; i++) {
      if (columns[i].equals(columnId)) {
        return i;
      }
    }
    return -1;
  }

  public Object getValueAt(int rowIndex, Object columnId) {
    int column = getColumnIndex(columnId);
    return column < 0 ? DOES_NOT_EXIST : getValueAt(rowIndex, column);
  }

  /** The value column of the row. */
  public Object getPropertyValue(int rowIndex) {
    return getValueAt(rowIndex, COLUMN_VALUE);
  }

  public void addUpdateListener(UpdateListener listener) {
    listeners.add(listener);
  }

  public void fireModelUpdated(PropertyModelUpdateEvent event) {
    for (UpdateListener l : listeners) {
      l.modelUpdated(this, event);
    }
  }
}
