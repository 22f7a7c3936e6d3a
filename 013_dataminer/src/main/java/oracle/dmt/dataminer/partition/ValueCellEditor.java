/*
 * Edits a rule's value cell in a partition table as a text field with a search button beside it,
 * wrapped in one panel that the table shows while editing. getTableCellEditorComponent loads the
 * rule for the edited row and installs a verifier. stopCellEditing consults that verifier, so a
 * numeric rule stays in editing until its text is a number. The search button opens
 * ValueSelectorPanel, which reads the context, model list and column name back from this editor
 * and returns the chosen value through commitValue.
 */
package oracle.dmt.dataminer.partition;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.regex.Pattern;

import javax.swing.AbstractCellEditor;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.table.TableCellEditor;

import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.dmt.dataminer.partition.Rule;
import oracle.ide.Context;
import oracle.javatools.icons.OracleIcons;

/**
 * Custom Editor used for cells in the column Value
 */
class ValueCellEditor extends AbstractCellEditor implements TableCellEditor{
  private Context context;
  private String modelSqlList;
  private JPanel panel;
  private JTextField textField;
  private JButton searchButton;
  /**
   * Rule of the row being edited, set by getTableCellEditorComponent. The verifier, the button's
   * visibility and getPartitionColumName all read it, so they only work after that call.
   */
  private Rule editingRule;
  
  /**
   * @param modelSqlList must be formatted for using in sql
   */
  public ValueCellEditor(Context context, String modelSqlList) {
    this.context = context;
    this.modelSqlList = modelSqlList;
    initUI();
  }
  
  private void initUI() {
    textField = new JTextField();
    searchButton = new JButton();
    panel = new CustomEditorPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
    panel.add(textField);
    panel.add(searchButton);
    // The panel takes the text field's background and border, and the field drops its own, so
    // field and button look like one input.
    panel.setBackground(textField.getBackground());
    panel.setBorder(textField.getBorder());
    textField.setBorder(null);
    searchButton.setIcon(OracleIcons.getIcon("search.png"));
    searchButton.addActionListener(new SearchButtonActionListener());
  }

  @Override
  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
    ODMrTableModel tableModel = ((ODMrTableModel) table.getModel());
    // The table's row index is looked up directly in the model's source list, so view rows must
    // line up with model rows.
    editingRule = (Rule)tableModel.getSrcData().get(row);
    textField.setText(value.toString());
    textField.requestFocus();
    textField.setInputVerifier(new EditorInputVerifier());
    // For any other operator the button is hidden and the value can only be typed.
    searchButton.setVisible(editingRule.getOperator() == Rule.OPERATORS.IS || editingRule.getOperator() == Rule.OPERATORS.IS_NOT);
    return panel;
  }
  
  @Override
  public boolean stopCellEditing() {
    // A failed check keeps the editor open after the verifier has shown its message. This needs
    // the verifier installed by getTableCellEditorComponent.
    if (isCellContentInvalid()){       
      return false;
    } else {
      return super.stopCellEditing();
    } 
  }

  private boolean isCellContentInvalid() {
    return !textField.getInputVerifier().shouldYieldFocus(textField);
  }

  @Override
  public Object getCellEditorValue() {
    return textField.getText();
  }
  
  @Override
  public boolean isCellEditable(EventObject object) {
    // Mouse edits start only on a double click; keyboard and other events follow the default,
    // which allows editing.
    if (object instanceof MouseEvent)
      return (((MouseEvent)object).getClickCount() == 2);
    else
      return super.isCellEditable(object);
  }
  
  /**
   * Called by the value selector: the chosen text goes through the same check as typed text, so an
   * invalid value keeps the editor open.
   */
  public void commitValue(String value) {
    textField.setText(value);
    stopCellEditing();
  }
  
  Context getContext() {
    return context;
  }
  
  String getModelSqlList() {
    return modelSqlList;
  }
  
  String getPartitionColumName() {
    return editingRule.getPartitionKey().getColumnName();
  }
  
  private class EditorInputVerifier extends InputVerifier {
    @Override
    public boolean verify(JComponent component) {
      // String operators on string columns accept any text. Every other combination must look like
      // an unsigned decimal: 42, 3.75 or .5 pass, while -3 or 4. fail.
      boolean valid = isStringType() ? true: isNumber();
      if (!valid)
        JOptionPane.showMessageDialog(panel, PartitionsLrb.get("FILTER_VALIDATION_NUMBER"));
      return valid;
    }
    
    private boolean isStringType(){
      return editingRule.getOperator().isStringOperator() && editingRule.getPartitionKey().isStringDataType();
    }
    
    private boolean isNumber() {
      return Pattern.matches("\\d*(\\.\\d+)?", textField.getText());
    }
  }
  
  
  private class CustomEditorPanel extends JPanel {
    @Override
    protected boolean processKeyBinding(KeyStroke stroke, KeyEvent event, int condition, boolean pressed) {
      // Tab moves focus to the search button and is consumed. Other keys count as handled only
      // when the text field binds them, and then they only move focus to the text field.
      return isTabKeyPressed(stroke) ? processTabKey(): processKeyPressed(stroke,condition);
    }
    
    private boolean isTabKeyPressed(KeyStroke stroke) {
      return stroke.getKeyCode() == KeyEvent.VK_TAB;
    }

    private boolean processTabKey() {
      searchButton.requestFocus();
      return true;
    }
    
    private boolean processKeyPressed(KeyStroke stroke, int condition) {
      return hasAssociatedAction(stroke, condition) ? setFocusOnTextField(): false;
    }

    private boolean hasAssociatedAction(KeyStroke stroke, int condition) {
      boolean found = false;
      InputMap inputMap = textField.getInputMap(condition);
      ActionMap actionMap = textField.getActionMap();      
      if (inputMap != null && actionMap != null && isEnabled()) {
          Object binding = inputMap.get(stroke);
          Action action = (binding == null ? null : actionMap.get(binding));
          found = (action != null);
      }      
      return found;
    }

    private boolean setFocusOnTextField() {
      textField.requestFocus();
      return true;
    }
  }
  
  private class SearchButtonActionListener implements ActionListener {
    @Override
    public void actionPerformed(ActionEvent event) {
      ValueSelectorPanel selector = new ValueSelectorPanel(ValueCellEditor.this);
      selector.showAsTooltipDialog(panel);
    }
  }
}
