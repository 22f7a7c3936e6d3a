/*
 * Turns the diagram selection into one inspectable for the property inspector. The inspector
 * factory is asked for an inspectable for each selected element, and only the non-null results are
 * kept.
 */
package oracle.dmt.dataminer.workflow.inspect;

import java.util.Vector;

import oracle.diagram.framework.inspector.DefaultInspectorPlugin;
import oracle.ide.Context;
import oracle.ide.inspector.CompositeInspectable;
import oracle.ide.inspector.Inspectable;
import oracle.ide.inspector.Inspectable2;
import oracle.ide.inspector.InspectorFactory;
import oracle.ide.model.Element;

/**
 *  Workflow Inspector plugin.  Returns the inspectable of a single selected
 *  element directly when it supports custom dialogs.
 */
public class WorkflowInspectorPlugin extends DefaultInspectorPlugin {
    public Inspectable getInspectable(Context context) {
        CompositeInspectable inspectable = null;
        if (context != null) {
            Vector<Inspectable> vector = new Vector<Inspectable>();
            // An explicit inspector selection stored on the context, when present, overrides the
            // context's ordinary selection.
            Element elements[] = 
                context.getProperty("oracle.diagram.inspector.InspectorSelectionProperty") != null ? 
                (Element[])context.getProperty("oracle.diagram.inspector.InspectorSelectionProperty") :
                context.getSelection();
            if (elements != null) {
                for (int i = 0; i < elements.length; i++) {
                    Inspectable inspect = 
                        InspectorFactory.getInstance().getInspectable(context, elements[i]);
                    if (inspect != null) {
                        vector.addElement(inspect);
                    }
                }
            }
            // A result is produced only when exactly one inspectable was collected. An
            // Inspectable2 is returned as is, keeping its custom dialog available; anything else
            // is wrapped in a CompositeInspectable.
            if (vector.size() == 1) {
                if (vector.size() == 1 && vector.get(0) != null &&
                    vector.get(0) instanceof Inspectable2) {
                    return vector.get(0);
                }
                inspectable = new CompositeInspectable(vector);
            }
        }
        // A null context, no inspectables, or more than one inspectable all return null.
        return (Inspectable)inspectable;
    }
}
