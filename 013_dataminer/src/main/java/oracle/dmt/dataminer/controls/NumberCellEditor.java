/*
 * Edits table cells through a NumberTextField and hands the table a value built for the column's
 * type. getTableCellEditorComponent finds the column class's one-String constructor and fills the
 * field. stopCellEditing, which also runs when the field loses focus, builds the value from the
 * field text with that constructor, and getCellEditorValue then returns it. Rejected text turns
 * the border red and keeps the edit open. Only the no-argument and locale-only constructors run
 * the field setup and the custom delegate; the constructor taking a field runs neither.
 */
package oracle.dmt.dataminer.controls;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.lang.reflect.Constructor;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import oracle.bali.ewt.text.NumberTextField;

public class NumberCellEditor extends DefaultCellEditor {
  private static final Logger theLogger =
    Logger.getLogger(NumberCellEditor.class.getName());
  /**
   * Signature of the single-String constructor looked up on the column class.
   */
  Class[] argTypes = new Class[] { java.lang.String.class };
  Constructor constructor;
  /**
   * Value built by stopCellEditing for the current edit; it is cleared each time editing starts.
   */
  Object value;
  private Locale _locale;

  public NumberCellEditor(Locale locale) {
    super(new NumberTextField());
    _locale = locale;
    commonConstructor();
  }

  public NumberCellEditor() {
    this(null);
  }

  public NumberCellEditor(Locale locale, NumberTextField ntf) {
    super(ntf);
    _locale = locale;
  }


  private void commonConstructor() {
    setup();

    delegate = new EditorDelegate() {
        public void setValue(Object value) {
          Number number = null;
          String str = "";

          if (value instanceof String) {
            str = (String)value;

            try {
              // Parsed with the JVM default locale's format; if parsing fails, the raw text is
              // shown instead.
              number = NumberFormat.getInstance().parse(str);

            } catch (final ParseException e) {
              theLogger.log(Level.SEVERE, e.getMessage());
              number = null;
            }

          } else if (value instanceof Number) {
            number = (Number)value;
          }

          if (number != null) {
            ((NumberTextField)editorComponent).setNumber(number);

          } else {
            ((JTextField)editorComponent).setText(str);
          }
        }

        public Object getCellEditorValue() {
          // Returns the raw text, which stopCellEditing reads back through
          // super.getCellEditorValue.
          return ((NumberTextField)editorComponent).getText();
        }
      };
  }

  private void setup() {
    ((NumberTextField)editorComponent).setDataType(Double.class);
    ((NumberTextField)editorComponent).setSigned(false);

    // A null locale, as from the no-argument constructor, falls back to the JVM default.
    if (_locale == null) {
      _locale = Locale.getDefault();
    }

    ((NumberTextField)editorComponent).setLocale(_locale);

    // If you leave the cell it will save the value
    editorComponent.addFocusListener(new FocusListener() {
        public void focusGained(FocusEvent e) {
        }

        public void focusLost(FocusEvent e) {
          stopCellEditing();
        }
      });
  }

  public boolean stopCellEditing() {
    String s = (String)super.getCellEditorValue();

    // Empty text ends the edit without calling the constructor. The value becomes the empty string
    // only for String columns; other columns leave it null.
    if ("".equals(s)) {
      if (constructor.getDeclaringClass() == String.class) {
        value = s;
      }

      return super.stopCellEditing();
    }

    try {
      // E.g. for a BigDecimal column, text 12.5 gives new BigDecimal("12.5"). Text the constructor
      // rejects throws, the border turns red, and returning false keeps the editor open.
      value = constructor.newInstance(s);
    } catch (Exception e) {
      ((JComponent)getComponent()).setBorder(new LineBorder(Color.red));

      return false;
    }

    return super.stopCellEditing();
  }

  @Override
  public Component getTableCellEditorComponent(JTable table, Object value,
                                               boolean isSelected, int row,
                                               int column) {
    this.value = null;
    ((JComponent)getComponent()).setBorder(new LineBorder(Color.black));

    try {
      Class type = table.getColumnClass(column);

      // Object columns fall back to String, whose String constructor accepts any text.
      if (type == Object.class) {
        type = String.class;
      }

      constructor = type.getConstructor(argTypes);
    } catch (Exception e) {
      // A column class without a String constructor gets no editor component.
      return null;
    }

    return super.getTableCellEditorComponent(table, value, isSelected, row,
                                             column);
  }

  public Object getCellEditorValue() {
    // The table receives a BigDecimal: the one built in stopCellEditing for a BigDecimal column,
    // otherwise one made from the field's number, or null when the field holds no number.
    if (value instanceof BigDecimal) {
      return value;
    }

    Number number = ((NumberTextField)getComponent()).getNumber();

    if (number != null) {
      // Built from the number's text, so 0.1 stays 0.1.
      return new BigDecimal(number.toString());

    } else {
      return null;
    }
  }
}
