/*
 * Edits one table row's JSON filter condition in a single Swing panel whose widgets depend on the
 * data type fixed at construction. BOOLEAN gets a fixed operator label and a true/false combo box;
 * other types get an operator combo box and a hint text field, plus a value-search button for
 * NUMBER and STRING. getTableCellEditorComponent loads the row's filter, path and JSON type into
 * the shared widgets, stopCellEditing runs the input verifier, and getCellEditorValue builds a
 * JSONFilterObject from the widgets. The search button opens a value selector that writes back
 * through commitValue, and the validate flag makes checks run only when a commit is attempted.
 */
package oracle.dmt.dataminer.controls;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.EventObject;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractCellEditor;
import javax.swing.BoxLayout;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

import oracle.dmt.dataminer.server.ServerConstants.JSONFilterOperators;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.workflow.dialog.jsonQuery.FilterParser;
import oracle.dmt.dataminer.workflow.dialog.jsonQuery.JSONValueSelectorPanel;
import oracle.dmt.dataminer.workflow.model.JSONQueryNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.dialogs.MessageDialogPersistence;
import oracle.javatools.icons.OracleIcons;

public class JSONFilterCellEditor extends AbstractCellEditor implements TableCellEditor
{
    /**
     * Read by the search listener for the JSONQueryNode and JSONSourceColumn properties, passed to
     * the data-loss check, and returned by getContext.
     */
    private Context context;
    /**
     * Fixed for the editor's lifetime; it decides the widget layout, the operator list, the hints
     * and which parser the verifier uses.
     */
    private String dataType;
    /**
     * Refreshed from the model each time a row is opened; only the value-search dialog uses this
     * and JSONDataType.
     */
    private String JSONPath;
    private String JSONDataType;
    private JPanel panel;
    private JLabel label;
    private JComboBox<String>comboBox;
    /**
     * Null for BOOLEAN, which is why code reachable for that type checks it before use.
     */
    private HintTextField textField;
    private JButton searchButton;
    /**
     * Armed by isCellContentInvalid just before it calls the verifier and cleared at the end of
     * verify, so focus moving between the panel's own widgets skips the checks and their dialogs.
     */
    private boolean validate            = false;
    private static String errorTitle    = ControlsLrb.get("ERROR_TITLE");
    private static String NUMBER_SET_HINT     = ControlsLrb.get("JSON_QUERY_FILTER_NUMBER_SET_HINT");
    private static String NUMBER_VALUE_HINT   = ControlsLrb.get("JSON_QUERY_FILTER_NUMBER_VALUE_HINT");
    private static String STRING_LIST_HINT    = ControlsLrb.get("JSON_QUERY_FILTER_STRING_LIST_HINT");
    private static String STRING_SET_HINT     = ControlsLrb.get("JSON_QUERY_FILTER_STRING_SET_HINT");
    private static String STRING_VALUE_HINT   = ControlsLrb.get("JSON_QUERY_FILTER_STRING_VALUE_HINT");
    /**
     * Length cap on the typed text for every operator except Contain; a string of exactly 4000
     * characters is accepted.
     */
    private static final int MAX_STRING_LENGTH  = 4000;

    public JSONFilterCellEditor(Context context, String dataType) {
        super();
        this.context = context;
        this.dataType = dataType;
        initUI();
    }

    /**
     * Focuses the first child, in the order added, whose isFocusable is true; if no child
     * qualifies, the panel itself requests focus.
     */
    public void activate() {
        for (int i =0; i < panel.getComponentCount(); i++)
        {
            Component component = panel.getComponent(i);
            if (component.isFocusable())
            {
                component.requestFocusInWindow();
                return;
            }
         }
         panel.requestFocusInWindow();
    }

    /**
     * Runs once per editor, so the same panel and widgets are reused for every row the editor
     * opens.
     */
    private void initUI()
    {
        panel = new JPanel();
        panel.setLayout( new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.setFocusable(true);
        comboBox = new JComboBox<String>();
        comboBox.setFocusable(true);

        if ("BOOLEAN".equals(dataType))
        {
            label = new JLabel(JSONFilterOperators.toHuman("Equal"));
            panel.setFocusable(false);
            panel.add(label);
            panel.add(comboBox);
        }
        else
        {
            textField = new HintTextField();
            textField.setBorder(null);
            textField.setFocusable(true);

            panel.add( comboBox);
            panel.add( textField);

            if ("NUMBER".equals(dataType) || "STRING".equals(dataType))
            {
                searchButton = new JButton();
                searchButton.setIcon(OracleIcons.getIcon("search.png"));
                searchButton.setMaximumSize(new Dimension(22, 21));
                searchButton.setMinimumSize(new Dimension(22, 21));
                searchButton.setPreferredSize(new Dimension(22, 21));
                searchButton.setFocusable(true);
                panel.add(searchButton);
                searchButton.addActionListener(new SearchButtonActionListener());
            }
            // The panel takes the text field's background so the combo box, field and button look
            // like one cell.
            panel.setBackground(textField.getBackground());
            panel.setBorder(textField.getBorder());
        }

        // Forward focus when using TAB, select next component in focus order of this panel, or move focus to table grid
        panel.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), "forward_tab_action");
        // Finds the child that owns focus and moves to the next one; tabbing from the last child
        // (for STRING: combo 0, field 1, button 2) hands focus to the focus cycle root and tries
        // to stop editing, which leaves the editor open if validation fails.
        panel.getActionMap().put("forward_tab_action", new AbstractAction()
            {
                public void actionPerformed(ActionEvent avt)
                {
                    for (int i=0; i < panel.getComponentCount(); i++)
                    {
                        if ( panel.getComponent(i).isFocusOwner())
                        {
                            if ( i < (panel.getComponentCount() -1 ) )
                            {
                                panel.getComponent(i+1).requestFocusInWindow();
                            }
                            else
                            {
                                panel.getFocusCycleRootAncestor().requestFocusInWindow();
                                JSONFilterCellEditor.this.stopCellEditing();        // Make cell editor retreat
                            }
                            return;
                        }
                    }
                }
            } );

        panel.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_DOWN_MASK), "backward_tab_action");
        // Mirror of the forward action: Shift+Tab walks back one child, and from the first child
        // it leaves the panel and tries to stop editing.
        panel.getActionMap().put("backward_tab_action", new AbstractAction()
            {
                public void actionPerformed(ActionEvent avt)
                {
                    for (int i=panel.getComponentCount()-1; i >= 0 ; i--)
                    {
                        if ( panel.getComponent(i).isFocusOwner())
                        {
                            if ( i > 0 )
                            {
                                panel.getComponent(i-1).requestFocusInWindow();
                            }
                            else
                            {
                                panel.getFocusCycleRootAncestor().requestFocusInWindow();
                                JSONFilterCellEditor.this.stopCellEditing();        // Make cell editor retreat
                            }
                            return;
                        }
                    }
                }
            } );

        // Items are display strings from toHuman, and readers turn them back with toSchema. ARRAY
        // offers only In and Less, and a data type matched by no branch leaves the list empty.
        if ("BOOLEAN".equals(dataType))
        {
            comboBox.addItem("true");
            comboBox.addItem("false");
        }
        else if ("ARRAY".equals(dataType))
        {
            comboBox.addItem(JSONFilterOperators.toHuman("In"));
            comboBox.addItem(JSONFilterOperators.toHuman("Less"));
        }
        else if ("NUMBER".equals(dataType) || "STRING".equals(dataType))
        {
            comboBox.addItem(JSONFilterOperators.toHuman("In"));
            comboBox.addItem(JSONFilterOperators.toHuman("NotIn"));
            if ("STRING".equals(dataType))
            {
                comboBox.addItem(JSONFilterOperators.toHuman("StartWith"));
                comboBox.addItem(JSONFilterOperators.toHuman("Contain"));
            }
            comboBox.addItem(JSONFilterOperators.toHuman("Equal"));
            comboBox.addItem(JSONFilterOperators.toHuman("NotEqual"));
            comboBox.addItem(JSONFilterOperators.toHuman("Greater"));
            comboBox.addItem(JSONFilterOperators.toHuman("GreaterOrEqual"));
            comboBox.addItem(JSONFilterOperators.toHuman("Less"));
            comboBox.addItem(JSONFilterOperators.toHuman("LessOrEqual"));
        }

//        When the comboBox selection changes, a new hint must be put in textField
        comboBox.addActionListener (new ActionListener ()
            {
                // Also fires when getTableCellEditorComponent selects an item, which keeps the
                // hint in step with the loaded operator; BOOLEAN has no text field to update.
                public void actionPerformed(ActionEvent e)
                {
                    String humanOperator = (String)comboBox.getSelectedItem();
                    if ( null != textField )
                    {
                        textField.setHint(getFilterHint(JSONFilterOperators.toSchema(humanOperator)));
                    }
                }
            });

    }


    /**
     * Maps an operator in schema form to a hint by data type. ARRAY and NUMBER give the number-set
     * hint for In/NotIn and the number-value hint for comparisons; STRING gives the list hint for
     * StartWith/Contain, the set hint for In/NotIn and the value hint otherwise.
     */
    private String getFilterHint(String operator)
    {
        if ("ARRAY".equals(dataType))
        {
            if (JSONFilterOperators.isOperatorIn(operator))
                return NUMBER_SET_HINT;
            else if (JSONFilterOperators.isOperatorLess(operator))
                return NUMBER_VALUE_HINT;
        }
        else if ("NUMBER".equals(dataType))
        {
           if (JSONFilterOperators.isOperatorIn(operator))
                return NUMBER_SET_HINT;
           else if (JSONFilterOperators.isOperatorNotIn(operator))
               return NUMBER_SET_HINT;
           else if (JSONFilterOperators.isOperatorEqual(operator))
               return NUMBER_VALUE_HINT;
           else if (JSONFilterOperators.isOperatorNotEqual(operator))
               return NUMBER_VALUE_HINT;
           else if (JSONFilterOperators.isOperatorGreater(operator))
               return NUMBER_VALUE_HINT;
           else if (JSONFilterOperators.isOperatorGreaterEqual(operator))
               return NUMBER_VALUE_HINT;
           else if (JSONFilterOperators.isOperatorLess(operator))
               return NUMBER_VALUE_HINT;
           else if (JSONFilterOperators.isOperatorLessEqual(operator))
               return NUMBER_VALUE_HINT;
        }
        else if ("STRING".equals(dataType))
        {
           if (JSONFilterOperators.isOperatorStartWith(operator))
               return STRING_LIST_HINT;
           else if (JSONFilterOperators.isOperatorContain(operator))
               return STRING_LIST_HINT;
           else if (JSONFilterOperators.isOperatorIn(operator))
                return STRING_SET_HINT;
           else if (JSONFilterOperators.isOperatorNotIn(operator))
               return STRING_SET_HINT;
           else if (JSONFilterOperators.isOperatorEqual(operator))
               return STRING_VALUE_HINT;
           else if (JSONFilterOperators.isOperatorNotEqual(operator))
               return STRING_VALUE_HINT;
           else if (JSONFilterOperators.isOperatorGreater(operator))
               return STRING_VALUE_HINT;
           else if (JSONFilterOperators.isOperatorGreaterEqual(operator))
               return STRING_VALUE_HINT;
           else if (JSONFilterOperators.isOperatorLess(operator))
               return STRING_VALUE_HINT;
           else if (JSONFilterOperators.isOperatorLessEqual(operator))
               return STRING_VALUE_HINT;
        }
        // Any unmatched pair, including every BOOLEAN call, gets no hint.
        return "";
    }

//    For these four operators, you can enter a set of values like (val1, val2, ...)
    private boolean allowSetOfValues(String operator)
    {
        // One rule drives three choices: whether the search dialog allows several values, whether
        // commitValue inserts at the selection, and whether the verifier accepts more than one
        // parsed value.
        return JSONFilterOperators.isOperatorIn(operator) || JSONFilterOperators.isOperatorNotIn(operator)
          || JSONFilterOperators.isOperatorStartWith(operator) || JSONFilterOperators.isOperatorContain(operator);
    }


    /**
     * Ignores the value argument and reads the filter, path and JSON type from model columns. A
     * missing filter resets the widgets to defaults ("true", or Equal with empty text); an
     * existing one is shown with its operator turned back to display form.
     */
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
    {
        TableModel tm = table.getModel();
        // The table may be sorted or filtered, so the view row must be mapped to a model row
        // before the model is read.
        row = table.convertRowIndexToModel(row);

        JSONFilterObject filterObject = (JSONFilterObject)tm.getValueAt(row, JSONElement.JSON_FILTER_COLUMN);
        this.JSONPath = (String)tm.getValueAt(row, JSONElement.JSON_PATH);
        this.JSONDataType = (String)tm.getValueAt(row, JSONElement.JSON_DATA_COLUMN);

        if (filterObject == null)
        {
            if ("BOOLEAN".equals(dataType))
                comboBox.setSelectedItem("true");
            else
            {
                comboBox.setSelectedItem(JSONFilterOperators.toHuman("Equal"));

                String humanOperator = (String)comboBox.getSelectedItem();
                if ( null != textField )
                {
                    textField.setText("");
                    textField.setHint(getFilterHint(JSONFilterOperators.toSchema(humanOperator)));
                }
            }
        }
        else
        {
            // For BOOLEAN the stored conditions string is "true" or "false", which matches a combo
            // box item directly.
            if ("BOOLEAN".equals(dataType))
                comboBox.setSelectedItem(filterObject.getConditions());
            else
            {
                comboBox.setSelectedItem(JSONFilterOperators.toHuman(filterObject.getOperator()));
                if (null != textField)
                    textField.setText(filterObject.getConditions());
            }
        }
        if (textField != null)
        {
            textField.requestFocus();
            // A new verifier is installed each time a row is opened; stopCellEditing depends on
            // one being present when a text field exists.
            textField.setInputVerifier( new EditorInputVerifier());
        }
        return panel;
    }

    /**
     * Returning false keeps the editor open on rejected text; otherwise AbstractCellEditor
     * notifies its listeners, which then read getCellEditorValue.
     */
    public boolean stopCellEditing()
    {
        if (isCellContentInvalid())
            return false;

        return super.stopCellEditing();
    }

    private boolean isCellContentInvalid()
    {
        // Validation must be armed before the call, or verify returns true at once and accepts
        // anything; BOOLEAN has nothing to check.
        this.validate = true;
        return (textField != null) ? !(textField.getInputVerifier().shouldYieldFocus(textField)) : false;
    }

    /**
     * BOOLEAN always gives an Equal filter with "true" or "false". For other types, empty text
     * gives null, which clears the row's filter; otherwise the result holds the schema form of the
     * selected operator and the raw text.
     */
    public JSONFilterObject getCellEditorValue()
    {
        JSONFilterObject filter = null;

        if ("BOOLEAN".equals(dataType))
            filter = new JSONFilterObject(dataType, "Equal", (String)comboBox.getSelectedItem());
        else if (!textField.getText().isEmpty())
            filter = new JSONFilterObject(dataType, JSONFilterOperators.toSchema((String)comboBox.getSelectedItem()), textField.getText());

        return filter;
    }

    /**
     * A mouse click starts editing only on a double click; other events keep AbstractCellEditor's
     * default.
     */
    public boolean isCellEditable(EventObject evt)
    {
        boolean editable;

        if (evt instanceof MouseEvent)
            editable =  ((MouseEvent)evt).getClickCount() == 2;
        else
            editable =  super.isCellEditable(evt);

        return editable;
    }

    /**
     * Called by the value selector. For multi-value operators the pick replaces only the selected
     * text, or is inserted at the caret when nothing is selected, so earlier values in the set
     * stay. The stop request then validates, and an invalid result leaves the editor open.
     */
    public void commitValue(String contents)
    {
//        For operator 'In', 'NotIn', 'Contain' and 'StartWith', the user can enter several values like (val1, val2, ...)
//        so the selected value only replaces the selected part of the text.
        if (allowSetOfValues(JSONFilterOperators.toSchema((String)comboBox.getSelectedItem())))
        {
            textField.replaceSelection(contents);
        }
        else
            textField.setText(contents);
        this.stopCellEditing();
    }

    public Context getContext()
    {
        return this.context;
    }

    /**
     * A stored false answer for this dialog key is overwritten with true before the optional
     * confirm dialog is shown; the method returns true only when the dialog returns 1.
     */
    private static boolean discardJSONSettingsWarning()
    {
        MessageDialogPersistence mdp = MessageDialog.getPersistence();
        String key = "warnDiscardJSONTextContain";
        Boolean mdres = mdp.getConfirmed(key);
        if (Boolean.FALSE.equals(mdres))
        {
            mdp.setConfirmed(key, true);
        }
        int result = MessageDialog.optionalConfirmOrCancel(key, Ide.getMainWindow(),
                                                      ControlsLrb.get("JSON_QUERY_FILTER_DISCARD_TEXT_CONTAIN_WARNING"),
                                                      ControlsLrb.get("ERROR_WARNING"),
                                                      null);
        return ( (1 == result) ? true : false );
    }


    /**
     * Opens the value selector under the panel for the row's path and JSON type. The current
     * operator decides whether several values may be picked, and the column read from the context
     * must be present.
     */
    private class SearchButtonActionListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            JSONQueryNode queryNode = (JSONQueryNode)context.getProperty("JSONQueryNode");
            AttributeType column = (AttributeType)context.getProperty("JSONSourceColumn");
            String humanOperator = (String)comboBox.getSelectedItem();

            // Shall we allow multiple values
            boolean allowMultipleSelection = allowSetOfValues(JSONFilterOperators.toSchema(humanOperator));

            JSONValueSelectorPanel valueSelector = new JSONValueSelectorPanel(JSONFilterCellEditor.this, queryNode, column.getName(), JSONPath, JSONDataType, allowMultipleSelection);
            valueSelector.showAsTooltipDialog(JSONFilterCellEditor.this.panel);
        }
    }

    /**
     * Returns true without checking unless validation is armed. Empty text always passes, which
     * getCellEditorValue turns into a null filter.
     */
    private class EditorInputVerifier extends InputVerifier
    {
        public boolean verify(JComponent input)
        {
            if (! validate)
                return true;

            String humanOperator = (String)comboBox.getSelectedItem();

            // Shall we allow multiple values
            boolean allowMultipleSelection = allowSetOfValues(JSONFilterOperators.toSchema(humanOperator));
            boolean valid = true;

            String contents = ((HintTextField)input).getText();
            if (! contents.isEmpty())
            {
                // For Contains, do not check and limit to 4000 characters and do warn user that the current settings will be discarded
                if (JSONFilterOperators.isOperatorContain(JSONFilterOperators.toSchema(humanOperator)))
                {
                    // Contain text skips the length and parse checks; the user's confirmation
                    // alone decides, and declining keeps the editor open.
                    valid = (discardJSONSettingsWarning()) ? true : false;
                }
                else
                {
                    if (contents.length() > MAX_STRING_LENGTH)
                    {
                        String errMsg = contents.substring(0, MAX_STRING_LENGTH);
                        errMsg = MessageFormat.format(ControlsLrb.get("JSON_QUERY_FILTER_STRING_TOO_LONG"),MAX_STRING_LENGTH);
                        MessageDialog.error(JSONFilterCellEditor.this.panel, errMsg, errorTitle, null);
                        valid = false;
                    }
                    else if (StringUtils.checkDataLossWithMsg(context, contents, errorTitle))
                    {
                        // The data-loss check is given the context and error title and reports the
                        // problem itself; a true result rejects the text.
                        valid = false;
                    }
                    else
                    {
                        // The parser is chosen by data type, and the size of the returned list
                        // counts the values entered; for example, two values under Equal are
                        // rejected because only In, NotIn, StartWith and Contain allow several.
                        FilterParser parser = FilterParser.getInstance();
                        List list = null;
                        try
                        {
                            if ("ARRAY".equals(dataType))
                                list = parser.ParseArray(contents);
                            else if ("NUMBER".equals(dataType))
                                list = parser.ParseNumber(contents);
                            else if ("STRING".equals(dataType))
                                list = parser.ParseString(contents);

                            if (! allowMultipleSelection && list.size() > 1)
                            {
                                JOptionPane.showMessageDialog(JSONFilterCellEditor.this.panel, ControlsLrb.get("JSON_QUERY_FILTER_TOO_MANY_VALUES_ERROR"), errorTitle, JOptionPane.ERROR_MESSAGE);
                                valid = false;
                            }
                        }
                        catch (Exception e)
                        {
                            // Any parse failure rejects the text and shows the exception's message
                            // as the error.
                            valid = false;
                            JOptionPane.showMessageDialog(JSONFilterCellEditor.this.panel, e.getLocalizedMessage(), errorTitle, JOptionPane.ERROR_MESSAGE);
                        }
                    }
                }
            }
            // Validation is disarmed on every return path that reaches this point, so each commit
            // attempt gets exactly one checked pass.
            validate = false;
            return valid;
        }
    }
}
