package oracle.dmt.dataminer.utils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import oracle.dmt.dataminer.workflow.inspect.WorkflowPIComponentPanel;
import oracle.ide.inspector.PropertyInspector;

/**
 * PIAncestorListener adjusts the size of a Property Inspector panel
 * <ul>
 *   <li>Expands the JPanel size to fill the height of the Property Inspector. </li>
 *   <li>Limits the preferred height when the window is small horizontally.
 * </ul>
 */
public class PIAncestorListener implements AncestorListener {
    /**
     * MAX_HEIGHT caps the preferred height when the inspector is narrow for its height. The cap
     * never goes above the panel's original preferred height.
     */
    private static final int MAX_HEIGHT = 220;
    private static final double RATIO = 2.85;
    private static final int PADDING = 28;

    private javax.swing.JPanel piComponentPanel;
    private java.awt.Container propertyInspector;
    /**
     * default dimension of piComponentPanel
     */
    protected Dimension defaultSize;
    /**
     * previous height value
     */
    private int previousHeight;

    /**
     * This listener is registered on the inspector, so every inspector resize recomputes the panel
     * height. invalidate() marks the layout stale once the new preferred size is set.
     */
    private ComponentListener listener = new ComponentAdapter(){

        @Override
        public void componentResized(ComponentEvent event) {
            resizeComponent(event.getComponent());
            piComponentPanel.invalidate();
        }
    };

    public PIAncestorListener(JPanel piComponentPanel) {
        this.piComponentPanel = piComponentPanel;
    }

    /**
     * Not used.
     *
     * @param event the incoming ancestor event
     */
    @Override
    public void ancestorMoved(final AncestorEvent event) {

    }

    /**
     * Called when the ancestor is added. piComponentPanel is being added to property inspector.
     *
     * @param event the incoming ancestor event
     */
    @Override
    public void ancestorAdded(AncestorEvent event) {
        // Runs once per addition. defaultSize is captured only once, before any resize, so the cap
        // is measured against the panel's original preferred height. The panel must already be
        // inside a PropertyInspector here.
        if (propertyInspector == null) {
            propertyInspector = SwingUtilities.getAncestorOfClass(PropertyInspector.class, piComponentPanel);
            if (defaultSize == null) {
                defaultSize = piComponentPanel.getPreferredSize();
            }
            resizeComponent(propertyInspector);
            propertyInspector.addComponentListener(listener);
        }
    }

    /**
     * Called when component is removed. piComponentPanel is being removed from property inspector.
     *
     * @param event the incoming ancestor event
     */
    @Override
    public void ancestorRemoved(AncestorEvent event) {
        if ( event.getAncestor().getClass().equals(piComponentPanel.getClass()) && propertyInspector != null) {
            propertyInspector.removeComponentListener(listener);
            propertyInspector = null;
        }
    }

    /**
     * Height follows the inspector minus PADDING. A 900x300 inspector has ratio 3.0 and gets 272.
     * A 400x300 inspector has ratio 1.33, under RATIO, so it gets min(220, default height). Only
     * the exact WorkflowPIComponentPanel class is exempt from the cap, not its subclasses.
     */
    private void resizeComponent(Component component) {
        int newHeight = component.getHeight() - PADDING;

        Dimension size = component.getSize();

        if ((size.getWidth()/size.getHeight()) < RATIO &&
        !WorkflowPIComponentPanel.class.equals(piComponentPanel.getClass())) {
            newHeight = Math.min(MAX_HEIGHT, (int)defaultSize.getHeight());
        }

        if(newHeight != previousHeight){
            // The current width is kept; only the height changes.
            Dimension dimension = new Dimension(piComponentPanel.getWidth(), newHeight);
            piComponentPanel.setPreferredSize(dimension);
        }

        // previousHeight records the last computed height, so later heights are compared
        // with that one.
        previousHeight = newHeight;
    }
}
