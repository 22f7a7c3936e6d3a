/*
 * Shows a table-structure view inside a BlockingComponent overlay. getGUI builds the panel and
 * overlay once and leaves the overlay blocked with a loading message. refresh blocks it again and
 * then reloads the panel.
 */
package oracle.dmt.dataminer.teditor.structure;

import java.awt.Component;

import oracle.dmt.dataminer.teditor.AbstractDataEditor;
import oracle.javatools.ui.BlockingComponent;

public class StructureEditor extends AbstractDataEditor {
	
    @Override
    public void close() {
        super.close();
    }
    
	@Override
	public void refresh() {
		// The overlay is blocked before reloading, and the panel's loaders set it back to
		// UNBLOCKED when they finish.
		if (_overLayPanel != null) {
			_overLayPanel.setState(BlockingComponent.State.BLOCKED);
		}
		super.refresh();
		if (_gui != null) {
			((StructureViewPanel) _gui).reload();
		}
	}

	@Override
	public Component getGUI() {
		if (_gui == null) {			
			_gui = new StructureViewPanel(this, getContext());
			_overLayPanel = new BlockingComponent(_gui);
			_overLayPanel.setState(BlockingComponent.State.BLOCKED);
			_overLayPanel.setMessage(BlockingComponent.Message.LOADING);
			_gui.setBlockingComponent(_overLayPanel);
		}
		// Callers receive the overlay's wrapped component rather than the bare panel, so the
		// blocked state is visible over it.
		return _overLayPanel.getBlockingComponent();
	}
}
