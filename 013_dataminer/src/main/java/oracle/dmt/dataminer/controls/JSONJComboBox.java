package oracle.dmt.dataminer.controls;

import javax.swing.JComboBox;

/**
 * JSONJComboBox - A JComboBox for JSON Query GUI Operator and Value
 **/
public class JSONJComboBox<E> extends JComboBox<E> {
	/**
	 * Override getSelectedItem() to return the first item if the selected item is null,
	 * or an empty string if there are no items.
	 */
	@Override
	public Object getSelectedItem() {
		// Never returns null. With no selection it falls back to the first item, and with no items
		// to an empty string.
		Object selectItem = super.getSelectedItem();
		
		if (selectItem != null) {
			return selectItem;
		} else if (getItemCount() > 0) {
				return getModel().getElementAt(0);
		} 
		
		return "";
	}
}
