package oracle.dmt.dataminer.workflow;

import ilog.views.IlvGrapher;
import ilog.views.IlvGraphic;
import ilog.views.IlvLinkImage;
import ilog.views.graphlayout.IlvGraphLayout;
import ilog.views.graphlayout.IlvGraphModel;
import ilog.views.graphlayout.IlvGrapherAdapter;
import ilog.views.graphlayout.IlvLayoutGraphicFilter;
import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.renderer.IlvSDMRenderer;
import ilog.views.sdm.renderer.graphlayout.IlvGraphLayoutRenderer;

import oracle.diagram.framework.graphic.FakeNode;

/**
 * Edge2EdgeGraphLayoutRenderer is a renderer that defines the layout of a workflow that should
 * contain FakeNode to provide an Edge to Edge layout.
 */
public class Edge2EdgeGraphLayoutRenderer extends IlvGraphLayoutRenderer {

    /**
     * Creates a default Edge2EdgeGraphLayoutRenderer.
     */
    public Edge2EdgeGraphLayoutRenderer() {

        super();
    }

    public Edge2EdgeGraphLayoutRenderer(IlvSDMRenderer renderer) {
        super(renderer);
    }

    /**
     * Constructs and returns a layout for the current graph.
     * 
     * @return A graph layout, for the current graph.
     */
    @Override
    public IlvGraphLayout getGraphLayout() {
        // Every getGraphLayout overload installs the FakeNode filter on the layout it returns, so
        // any layout handed out by this renderer skips FakeNode objects.
        IlvGraphLayout ilv = super.getGraphLayout();
        setFilter(ilv);
        return ilv;
    }

    /**
     * Constructs and returns a layout for the specified SDM model and grapher.
     * 
     * @param engine The SDM model for which you want to construct and return a layout.
     * @param root The grapher for which you want to construct and return a layout.
     * @return A graph layout, for the specified SDM model and grapher.
     */
    @Override
    public IlvGraphLayout getGraphLayout(IlvSDMEngine engine, IlvGrapher root) {
        IlvGraphLayout ilv = super.getGraphLayout(engine, root);
        setFilter(ilv);
        return ilv;
    }

    /**
     * Constructs and returns a layout for the specified SDM model and root.
     * 
     * @param engine The SDM model for which you want to construct and return a layout.
     * @param root The graphic for which you want to construct and return a layout.
     * @return A graph layout, for the specified SDM model and root.
     */
    @Override
    public IlvGraphLayout getGraphLayout(IlvSDMEngine engine, IlvGraphic root) {
        IlvGraphLayout ilv = super.getGraphLayout(engine, root);
        setFilter(ilv);
        return ilv;
    }

    //----------------------------------------------------------------------------------

    static void setFilter(IlvGraphLayout ilv) {
        // Only layouts whose graph model is an IlvGrapherAdapter get the filter, and other models
        // are left untouched. An existing Edge2EdgeLayoutGraphicFilter is kept, so calling this on
        // every getGraphLayout call does not stack or replace it. Any other filter is replaced.
        IlvGraphModel gm = ilv.getGraphModel();
        if (gm != null && gm instanceof IlvGrapherAdapter) {
            IlvGrapherAdapter gma = (IlvGrapherAdapter) gm;
            IlvLayoutGraphicFilter filter = gma.getFilter();
            if (filter == null || !(filter instanceof Edge2EdgeLayoutGraphicFilter)) {
                gma.setFilter(new Edge2EdgeLayoutGraphicFilter());
            }
        }
    }

    //----------------------------------------------------------------------------------

    static class Edge2EdgeLayoutGraphicFilter extends IlvLayoutGraphicFilter {
        /**
         * FakeNode objects and every link with a FakeNode at either end are excluded from the
         * layout. All other graphics are accepted.
         */
        @Override
        public boolean accept(IlvGraphic object) {
            if (object instanceof IlvLinkImage) {
                IlvLinkImage link = (IlvLinkImage) object;
                IlvGraphic source = link.getFrom();
                IlvGraphic dest = link.getTo();
                // A link whose end is a FakeNode is dropped as well, because the layout would
                // otherwise hold a link to a node it does not place.
                if (source instanceof FakeNode || dest instanceof FakeNode)
                    return false;
                else
                    return true;
            } else if (object instanceof FakeNode) {
                return false;
            }
            return true;
        }

    }
}
