/*
 * Combo box whose tooltip shows the text of the selected item. Each constructor registers the box
 * as its own item listener, and setModel reads the tooltip directly from the new model's
 * selection.
 */
package oracle.dmt.dataminer.controls;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 *Combo box with tooltip support
 *
 * @param <E> the type of the elements of this combo box
 */
public class DataMinerCombBox<E> extends JComboBox<E> implements ItemListener
{

    public DataMinerCombBox()
    {
        addItemListener(this);
    }

    public DataMinerCombBox(Vector<E> items)
    {
        super(items);
        addItemListener(this);
    }

    public DataMinerCombBox(E[] items)
    {
        super(items);
        addItemListener(this);
    }

    public DataMinerCombBox(ComboBoxModel<E> aModel)
    {
        super(aModel);
        addItemListener(this);
    }

    public void setModel(ComboBoxModel<E> model)
    {
        super.setModel(model);
        // With no selection, the previous tooltip is kept.
        if (model.getSelectedItem() != null)
        {
            setToolTipText(model.getSelectedItem().toString());
        }
    }

    @Override
    public void itemStateChanged(ItemEvent e)
    {
        // Deselect events are ignored, so the tooltip only changes when a non-null item becomes
        // selected.
        if (ItemEvent.SELECTED == e.getStateChange() && e.getItem() != null)
        {
            ((JComponent)e.getSource()).setToolTipText(e.getItem().toString());
        }
    }
}
