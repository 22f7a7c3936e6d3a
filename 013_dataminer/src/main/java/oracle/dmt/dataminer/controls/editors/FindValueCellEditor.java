/*
 * Table cell editor that shows the cell's text in a text field beside a search button. The button
 * opens a find-values panel built from the given query, and choosing OK there writes the selected
 * value into the field and stops editing. getCellEditorValue returns the field text, so typed
 * edits and values picked in the panel commit the same way. A custom panel sends Tab to the search
 * button, and keys the field has bindings for back to the field. Mouse events start editing only
 * on a double click.
 */
package oracle.dmt.dataminer.controls.editors;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.table.TableCellEditor;

import oracle.dmt.dataminer.controls.DataMinerFindValuesPanel;
import oracle.dmt.dataminer.core.dal.sql.queries.StringSearchQuery;
import oracle.ide.Context;
import oracle.javatools.icons.OracleIcons;

/**
 * Editor using find panel.
 */
public class FindValueCellEditor extends AbstractCellEditor implements TableCellEditor {

	private Context context;

	private boolean listMultipleSelection;

	private JPanel panel;
	private JTextField textField;
	private JButton searchButton;

	private DataMinerFindValuesPanel findPanel;

	/**
	 * Constructor.
	 * 
	 * @param aContext
	 *            context
	 * @param searchQuery
	 *            query used by the find panel
	 * @param aListMultipleSelection
	 *            if list should support multiple selection
	 */
	
	public FindValueCellEditor(Context aContext, StringSearchQuery searchQuery, boolean aListMultipleSelection) {
		findPanel = new DataMinerFindValuesPanel(aContext, searchQuery, 
				DataMinerFindValuesPanel.DisplayMode.GHOST);
		// Both fields are set before initUI because initUI reads listMultipleSelection; findPanel
		// is created first for the same reason.
		listMultipleSelection = aListMultipleSelection;
		context = aContext;
		initUI();
	}

	/**
	 * Init UI.
	 */
	private void initUI() {
		// create components
		textField = new JTextField();
		searchButton = new JButton();
		// A CustomEditorPanel rather than a plain JPanel, so Tab and the field's key bindings
		// route focus as below.
		panel = new CustomEditorPanel();

		// custom layout
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.add(textField);
		panel.add(searchButton);

		// custom panel visually
		panel.setBackground(textField.getBackground());
		// The panel takes over the field's background and border and the field drops its own, so
		// field and button look like one input box in the cell.
		panel.setBorder(textField.getBorder());
		textField.setBorder(null);

		// find panel
		findPanel.setMultiSelection(listMultipleSelection);
		// OK in the find panel goes through commitValue, which fills the field and ends editing.
		findPanel.addOKListener(e -> commitValue(findPanel.getSelectedValue()));

		// search button
		searchButton.setIcon(OracleIcons.getIcon("search.png"));
		searchButton.addActionListener(e -> findPanel.show(searchButton));
	}

	/**
	 * {@inheritDoc}
	 */
	public Component getTableCellEditorComponent(JTable aTable, Object aObj, boolean aIsSelected, int aRow, int aColumn) {
		// Each edit starts from the cell's current value as text, so the cell value must be
		// non-null.
		textField.setText(aObj.toString());
		textField.requestFocus();
		
		searchButton.setVisible(true);
		
		return panel;
	}

	public void clearFindPanel() {
		findPanel.clear();
	}
	
	@Override
	public boolean stopCellEditing() {
		if(isCellContentInvalid()) {
			return false;
		}
		return super.stopCellEditing();
	}
	
	private boolean isCellContentInvalid() {
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	public Object getCellEditorValue() {
		// The committed value is always the field's String text, whatever type the cell held
		// before.
		return textField.getText();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isCellEditable(EventObject anEvent) {
		boolean rv = true;

		if (anEvent instanceof MouseEvent) {
			MouseEvent lMouseEvent = (MouseEvent) anEvent;
			// Exactly two clicks start a mouse edit; other events use the inherited check, which
			// accepts them.
			rv = lMouseEvent.getClickCount() == 2;
		} else {
			rv = super.isCellEditable(anEvent);
		}
		return rv;
	}

	/**
	 * Commit value to cell.
	 * 
	 * @param aSelectedValue
	 *            selected value.
	 */
	public void commitValue(String aSelectedValue) {
		textField.setText(aSelectedValue);
		// Stopping fires editingStopped, so the table then reads the new text through
		// getCellEditorValue.
		stopCellEditing();
	}
	
	public void setQuery(StringSearchQuery searchQuery) {
		// The assert is checked only when assertions are enabled.
		assert searchQuery != null: "Query cannot be null.";
		findPanel.setQuery(searchQuery);
	}

	/**
	 * Custom panel for handling key stroke for tabbing from text field to button.
	 */
	private class CustomEditorPanel extends JPanel {

		/**
		 * Tab is always consumed and moves focus to the search button. Any other key is reported
		 * handled, with focus moved to the text field, only if the field's maps bind it to an
		 * action. Otherwise false is returned. super.processKeyBinding is not called, so the
		 * panel's own bindings are not processed here.
		 */
		protected boolean processKeyBinding(KeyStroke aKs, KeyEvent e, int aCondition, boolean aPressed) {
			return isTabKeyPressed(aKs) ? processTabKey() : processKeyPressed(aKs, aCondition);
		}

		private boolean isTabKeyPressed(KeyStroke aKs) {
			return aKs.getKeyCode() == KeyEvent.VK_TAB;
		}

		private boolean processTabKey() {
			searchButton.requestFocus();
			return true;

		}

		private boolean processKeyPressed(KeyStroke aKs, int aCondition) {
			return hasAssociatedAction(aKs, aCondition) ? setFocusOnTextField() : false;
		}

		private boolean hasAssociatedAction(KeyStroke aKs, int aCondition) {
			boolean rv = false;
			// The field's maps are looked up with the panel's condition, while isEnabled checks
			// the panel itself.
			InputMap lInputMap = textField.getInputMap(aCondition);
			ActionMap lActionMap = textField.getActionMap();
			if ((lInputMap != null) && (lActionMap != null) && isEnabled()) {
				Object lBinding = lInputMap.get(aKs);
				Action lAction = (lBinding == null) ? null : lActionMap.get(lBinding);
				rv = (lAction != null);
			}
			return rv;
		}

		private boolean setFocusOnTextField() {
			textField.requestFocus();
			return true;
		}
	}

}
