/*
 * Diagram editor for a tree view built on SDMDiagram. The constructor installs a modular
 * controller plugin. The graph system is taken from the engine of the context's node. Each manager
 * view gets a tree-specific select interactor that allows single selection and editing but no
 * moves. Opening the diagram adds a light gray 10-by-10 grid with print-area decoration behind it.
 */
package oracle.dmt.dataminer.mviewer;

import ilog.views.IlvManager;
import ilog.views.IlvManagerView;
import ilog.views.IlvPoint;
import ilog.views.interactor.IlvSelectInteractor;

import java.awt.Color;

import oracle.diagram.core.context.DiagramContext;
import oracle.diagram.framework.controller.ControllerPlugin;
import oracle.diagram.framework.controller.modular.ModularControllerPlugin;
import oracle.diagram.framework.print.PrintAreaGridDecoration;
import oracle.diagram.framework.view.DecoratedGrid;
import oracle.diagram.sdm.editor.SDMDiagram;
import oracle.dmt.dataminer.navigator.AbstractSDMEngineNode;
import oracle.ide.Context;

public class TreeDiagram extends SDMDiagram {

    public TreeDiagram() {
        super();
        
        // register a modular controller plugin as the ControllerPlugin
        {
            // The plugin is registered under the ControllerPlugin class key, so lookups of that
            // key in the diagram context return this modular controller.
            DiagramContext dctx = getDiagramContext();
            ModularControllerPlugin controller = new ModularControllerPlugin();
            dctx.addPlugin(ControllerPlugin.class, controller);
        }
    }

    protected Object findOrCreateGraphSystemFromContext(Context ctx) throws Exception {
        // This requires the context node to be an AbstractSDMEngineNode; any other node type
        // throws ClassCastException, which the method's throws clause lets propagate.
        return ((AbstractSDMEngineNode)ctx.getNode()).getEngine();
    }
    
    @Override
    public void open() {
        // The grid is set after super.open, which must already have made the diagram context's
        // manager view available.
        super.open();
        
        IlvManagerView view = getDiagramContext().getManagerView();
        
        // display a grid behind the diagram. 
        DecoratedGrid grid = new DecoratedGrid(Color.LIGHT_GRAY, new IlvPoint(0, 0), 10, 10, false, false);
        // The print-area decoration is drawn with the grid, and it is built against this view.
        grid.addGridDecoration(new PrintAreaGridDecoration(view));
        view.setGrid(grid);
    }
    
    @Override
    protected IlvManagerView createManagerView(IlvManager manager) {
        IlvManagerView view = super.createManagerView(manager);
        
        // The interactor is configured before it is pushed, so it takes effect with these
        // settings: single selection, editing allowed, moving disallowed, and non-opaque resize
        // without an XOR ghost.
        IlvSelectInteractor interactor = new TreeSelectInteractor();
        interactor.setOpaqueMove(false);
        interactor.setEditionAllowed(true);
        interactor.setMoveAllowed(false);
        interactor.setMultipleSelectionMode(false);
        interactor.setXORGhost(false);
        interactor.setOpaqueResize(false);
        // The interactor is pushed onto the view's interactor stack, making it the view's current
        // interactor for mouse input over the diagram.
        view.pushInteractor(interactor);
        
        return view;
    }
}
