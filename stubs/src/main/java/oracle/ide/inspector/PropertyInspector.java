// Stand-in for the IDE host's API: shows a property model: the inspector components laid out for
// its class, then a table of its visible properties, whose writable values can be edited.
package oracle.ide.inspector;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import oracle.bali.inspector.PropertyModel;
import oracle.ide.inspector.layout.CustomGUIComponent;

public class PropertyInspector extends JPanel {
  private static final Logger LOG = Logger.getLogger(PropertyInspector.class.getName());

  private final JPanel components = new JPanel();
  private final List<CustomGUIComponent> parts = new ArrayList<CustomGUIComponent>();
  private final List<Integer> rows = new ArrayList<Integer>();
  private PropertyModel model;

  private final AbstractTableModel table = new AbstractTableModel() {
    public int getRowCount() {
      return rows.size();
    }

    public int getColumnCount() {
      return 2;
    }

    public String getColumnName(int column) {
      return column == 0 ? "Property" : "Value";
    }

    public Object getValueAt(int row, int column) {
      Object v = model.getValueAt(rows.get(row), column == 0 ? PropertyModel.COLUMN_DISPLAY_NAME
                                                             : PropertyModel.COLUMN_DISPLAY_VALUE);
      return v == PropertyModel.DOES_NOT_EXIST ? null : v;
    }

    /** A value the model marks writable is edited as text. */
    public boolean isCellEditable(int row, int column) {
      return column == 1 && Boolean.TRUE.equals(model.getValueAt(rows.get(row), PropertyModel.COLUMN_IS_WRITABLE));
    }

    public void setValueAt(Object value, int row, int column) {
      model.setValueAt(value, rows.get(row), model.getColumnIndex(PropertyModel.COLUMN_VALUE));
    }
  };

  public PropertyInspector() {
    super(new BorderLayout());
    components.setLayout(new BoxLayout(components, BoxLayout.Y_AXIS));
    JPanel all = new JPanel(new BorderLayout());
    all.add(components, BorderLayout.NORTH);
    all.add(new JTable(table), BorderLayout.CENTER);
    add(new JScrollPane(all), BorderLayout.CENTER);
  }

  public PropertyModel getPropertyModel() {
    return model;
  }

  /** Shows the model; null shows nothing. */
  public void setPropertyModel(PropertyModel model) {
    for (CustomGUIComponent c : parts) {
      if (this.model != null) {
        c.onApply(this.model);
      }
    }
    this.model = model;
    parts.clear();
    components.removeAll();
    if (model != null) {
      for (Class<? extends CustomGUIComponent> cls : InspectorFactory.getInstance().getLayout(model.getClass())) {
        try {
          CustomGUIComponent c = cls.getDeclaredConstructor().newInstance();
          c.onInitialize(model);
          c.onUpdate(model);
          Component gui = c.getGUIPanel().getComponent();
          if (gui != null) {
            components.add(gui);
          }
          parts.add(c);
        } catch (ReflectiveOperationException | RuntimeException e) {
          LOG.log(Level.WARNING, "Cannot show " + cls.getName(), e);
        }
      }
    }
    updatePropertyEditors(model);
    revalidate();
    repaint();
  }

  /** Shows the model's current values. */
  public void updatePropertyEditors(PropertyModel model) {
    if (model != this.model) {
      return;
    }
    rows.clear();
    if (model != null) {
      for (int r = 0; r < model.getRowCount(); r++) {
        if (!Boolean.TRUE.equals(model.getValueAt(r, PropertyModel.COLUMN_IS_HIDDEN))) {
          rows.add(r);
        }
      }
      for (CustomGUIComponent c : parts) {
        c.onUpdate(model);
      }
    }
    table.fireTableDataChanged();
  }
}
