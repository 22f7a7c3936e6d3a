/*
 * Supplies the property inspector with a cost matrix view for the editor that is showing when a
 * single test result or test compare node is selected. The constructor registers
 * ROCDataInspectable as the inspectable for both node types. getInspectable checks which editor is
 * current (ROC, lift or profit) and reads that editor's cached tab state. It labels the editor's
 * data element, stores it in the context under RESULT_DATA, and wraps the context and state in a
 * ROCDataInspectable. It returns null when there is a multiple selection, another node type, a
 * performance editor, no selected test result or an unmatched editor.
 */
package oracle.dmt.dataminer.tviewer.roc;

import oracle.dmt.dataminer.navigator.TestResultNode;
import oracle.dmt.dataminer.tviewer.TestCompareNode;
import oracle.dmt.dataminer.tviewer.lift.LiftEditor;
import oracle.dmt.dataminer.tviewer.lift.LiftTabState;
import oracle.dmt.dataminer.tviewer.performance.PerformanceEditor;
import oracle.dmt.dataminer.tviewer.profit.ProfitData;
import oracle.dmt.dataminer.tviewer.profit.ProfitEditor;
import oracle.dmt.dataminer.tviewer.profit.ProfitTabState;
import oracle.ide.Context;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ide.inspector.Inspectable;
import oracle.ide.inspector.InspectableFactory;
import oracle.ide.inspector.InspectorFactory;
import oracle.ide.model.Element;
import oracle.ide.model.Node;

public class ROCCostMatrixInspectorFactory implements InspectableFactory
{
    /**
     * Context property key for the one-element Element array built here;
     * ROCDataInspectable.getTarget and ROCCostMatrixPropertyModel.getTargetDisplayName read it
     * back.
     */
    public static final String _RESULT_DATA = "RESULT_DATA";

    public ROCCostMatrixInspectorFactory()
    {
        // Registration runs each time an instance is constructed, not once per class.
        InspectorFactory.getInstance().registerInspectable(TestResultNode.class, ROCDataInspectable.class);
        InspectorFactory.getInstance().registerInspectable(TestCompareNode.class, ROCDataInspectable.class);
    }

    public Inspectable getInspectable(Context context)
    {
        Inspectable inspectable = null;
        // don't attempt to inspect multiple selections
        if (context.getSelection().length > 1)
        {
            return inspectable;
        }
        Node node = context.getNode();
        if (node instanceof TestResultNode || node instanceof TestCompareNode)
        {
            Editor currEditor = EditorManager.getEditorManager().getCurrentEditor();
            if (currEditor instanceof ROCEditor)
            {
                ROCEditor rocEditor = (ROCEditor)currEditor;
                // The cast relies on ROCEditor.getCachedPropertyState returning a
                // ROCTabPanelState; that method builds the GUI first if needed.
                ROCTabPanelState state = (ROCTabPanelState)rocEditor.getCachedPropertyState();
                // With no selected test result there is nothing to label, so the method returns
                // null and the inspector shows nothing.
                if (state.getSelectedTestResult() == null)
                {
                    return inspectable;
                }
                ROCData ingredient = rocEditor.getROCData();
                // With target value "1" and test result "T1" the label becomes "1:T1", which the
                // property model later shows as the target display name.
                ingredient.setLabel( state.getSelectedTargetValue() + ":" + state.getSelectedTestResult());

                // The element goes in as a one-element array because getTargetDisplayName only
                // uses the property when its length is exactly 1.
                context.setProperty(_RESULT_DATA, new Element[]{ingredient});
                inspectable = new ROCDataInspectable( context, state );
                inspectable.setContext(context);
                // The context selection is put back to the navigator node, so the data element
                // reaches the inspector only through the RESULT_DATA property.
                context.setSelection(new Element[]{node});
            }
            // A performance editor gets no cost matrix; inspectable is still null at this point
            // unless the ROC branch above set it.
            if (currEditor instanceof PerformanceEditor)
            {
                return inspectable;
            }
            if (currEditor instanceof LiftEditor)
            {
                LiftEditor liftEditor = (LiftEditor)currEditor;
                LiftTabState state = (LiftTabState)liftEditor.getCachedPropertyState();
                if (state.getSelectedTestResult() == null)
                {
                    return inspectable;
                }
                LiftTabState.LiftData ingredient = liftEditor.getLiftData();
                ingredient.setLabel( state.getSelectedTargetValue() + ":" + state.getSelectedTestResult());

                context.setProperty(_RESULT_DATA, new Element[]{ingredient});
                // Lift and profit states reuse the same inspectable class through its overloaded
                // constructors.
                inspectable = new ROCDataInspectable( context, state );
                inspectable.setContext(context);
                context.setSelection(new Element[]{node});
            }
            else if (currEditor instanceof ProfitEditor)
            {
                ProfitEditor profitEditor = (ProfitEditor)currEditor;
                ProfitTabState state = (ProfitTabState)profitEditor.getCachedPropertyState();
                if (state.getSelectedTestResult() == null)
                {
                    return inspectable;
                }
                ProfitData ingredient = profitEditor.getProfitData();
                ingredient.setLabel( state.getSelectedTargetValue() + ":" + state.getSelectedTestResult());
                
                context.setProperty(_RESULT_DATA, new Element[]{ingredient});
                inspectable = new ROCDataInspectable( context, state );
                inspectable.setContext(context);
                context.setSelection(new Element[]{node});    
            }
        }
        return inspectable;
    }
}
