package oracle.dmt.dataminer.controls;

import javax.swing.JComboBox;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Popup listener of a property inspector combo box: when the popup closes on another item than
 * the one selected when it opened, updatePropertyModel receives the new selection. Browsing the
 * list with the popup open changes nothing.
 */
public abstract class CustomPIPopupListener implements PopupMenuListener
{
    private Object _selectedOnOpen;

    /**
     * Called with the combo box's new selected item.
     */
    public abstract void updatePropertyModel(Object newValue);

    public void popupMenuWillBecomeVisible(PopupMenuEvent e)
    {
        _selectedOnOpen = ((JComboBox)e.getSource()).getSelectedItem();
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
    {
        Object selected = ((JComboBox)e.getSource()).getSelectedItem();
        if (selected == null ? _selectedOnOpen != null : !selected.equals(_selectedOnOpen))
        {
            _selectedOnOpen = selected;
            updatePropertyModel(selected);
        }
    }

    public void popupMenuCanceled(PopupMenuEvent e)
    {
    }
}
