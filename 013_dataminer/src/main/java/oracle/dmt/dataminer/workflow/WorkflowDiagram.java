package oracle.dmt.dataminer.workflow;

import ilog.views.IlvGraphic;
import ilog.views.IlvManagerView;
import ilog.views.IlvManagerViewInteractor;
import ilog.views.IlvPoint;
import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.IlvSDMModel;

import java.awt.event.MouseEvent;

import oracle.diagram.core.context.DiagramContext;
import oracle.diagram.framework.controller.ControllerPlugin;
import oracle.diagram.framework.controller.modular.ModularControllerPlugin;
import oracle.diagram.framework.inspector.DefaultInspectorPlugin;
import oracle.diagram.framework.palette.PalettePlugin;
import oracle.diagram.framework.palette.modular.ModularPalettePlugin;
import oracle.diagram.framework.palette.modular.PaletteItemTypeHandler;
import oracle.diagram.framework.readonly.DiagramReadOnlyPlugin;
import oracle.diagram.sdm.context.SDMDiagramContextUtil;
import oracle.diagram.sdm.editor.SDMDiagram;
import oracle.diagram.sdm.palette.interactor.MakeSDMNodeInteractor;
import oracle.diagram.sdm.undo.SDMUndoUtil;
import oracle.dmt.dataminer.navigator.AbstractSDMEngineNode;
import oracle.dmt.dataminer.workflow.inspect.WorkflowInspectorPlugin;
import oracle.dmt.dataminer.workflow.model.Node;
import oracle.ide.Context;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.palette2.PaletteItem;
import oracle.ide.palette2.PaletteManager;
import oracle.ide.view.View;

/**
 * The diagram of the workflow editor: the SDM engine of the workflow node, shown with the
 * workflow's plugins. The palette items make nodes where the user clicks (their tag names the
 * node class) and links between two nodes the user picks, when the target accepts a connection
 * from the source (Node.isAllowedConnectionFrom).
 */
public class WorkflowDiagram extends SDMDiagram {
    /**
     * Palette item types: the link item, and every node item.
     */
    public static final String LINK_ITEM_TYPE = "WorkflowLink";
    public static final String NODE_ITEM_TYPE = "WorkflowNode";

    private static boolean paletteConnected;

    public WorkflowDiagram() {
        super();
        DiagramContext dctx = getDiagramContext();
        dctx.addPlugin(ControllerPlugin.class, new ModularControllerPlugin());
        ModularPalettePlugin palette = new ModularPalettePlugin();
        palette.registerPaletteItemTypeHandler(LINK_ITEM_TYPE, new OdmrCreateLinkPaletteItemHandler());
        palette.registerPaletteItemTypeHandler(NODE_ITEM_TYPE, new OdmrCreateNodePaletteItemHandler());
        dctx.addPlugin(PalettePlugin.class, palette);
    }

    /**
     * The graph system is the engine of the context's workflow node.
     */
    @Override
    protected Object findOrCreateGraphSystemFromContext(Context ctx) throws Exception {
        return ((AbstractSDMEngineNode)ctx.getNode()).getEngine();
    }

    @Override
    public void open() {
        super.open();
        DiagramContext dctx = getDiagramContext();
        dctx.addPlugin(WorkflowSelectionPlugin.class, new WorkflowSelectionPlugin(dctx, getContext()));
        dctx.addPlugin(DefaultInspectorPlugin.class, new WorkflowInspectorPlugin());
        connectPalette();
    }

    /**
     * Offers the workflow palette pages, and hands the items chosen for a workflow editor to the
     * editor's diagram.
     */
    private static synchronized void connectPalette() {
        if (paletteConnected) {
            return;
        }
        paletteConnected = true;
        PaletteManager manager = PaletteManager.getPaletteManager();
        manager.registerPalettePageProvider(new WorkflowPalettePageProvider());
        manager.addPaletteListener(new PaletteManager.PaletteListener() {
            @Override
            public void itemSelected(View view, PaletteItem item) {
                if (view instanceof WorkflowEditor) {
                    DiagramContext dctx = ((WorkflowEditor)view).getDiagram().getDiagramContext();
                    PalettePlugin plugin = dctx.getPlugin(PalettePlugin.class);
                    if (plugin != null) {
                        plugin.paletteItemSelected(item);
                    }
                }
            }
        });
    }

    private static boolean isReadOnly(DiagramContext context) {
        DiagramReadOnlyPlugin ro = context.getPlugin(DiagramReadOnlyPlugin.class);
        return ro != null && ro.isReadOnly();
    }

    /**
     * Places a new node of the item's tag where the user clicks next.
     */
    public static class OdmrCreateNodePaletteItemHandler implements PaletteItemTypeHandler {
        @Override
        public boolean accepts(PaletteItem item) {
            return item instanceof WorkflowPaletteItem && !LINK_ITEM_TYPE.equals(((WorkflowPaletteItem)item).getType());
        }

        @Override
        public void itemSelected(DiagramContext context, PaletteItem item) {
            IlvManagerView view = context.getManagerView();
            IlvSDMEngine engine = SDMDiagramContextUtil.getSDMEngine(view);
            if (view == null || engine == null || isReadOnly(context)) {
                return;
            }
            view.pushInteractor(new MakeSDMNodeInteractor(engine, ((WorkflowPaletteItem)item).getTag()));
        }
    }

    /**
     * Links the next two nodes the user picks.
     */
    public static class OdmrCreateLinkPaletteItemHandler implements PaletteItemTypeHandler {
        private OdmrMakeLinkInteractor lastCreatedInteractor;

        @Override
        public boolean accepts(PaletteItem item) {
            return item instanceof WorkflowPaletteItem && LINK_ITEM_TYPE.equals(((WorkflowPaletteItem)item).getType());
        }

        @Override
        public void itemSelected(DiagramContext context, PaletteItem item) {
            IlvManagerView view = context.getManagerView();
            IlvSDMEngine engine = SDMDiagramContextUtil.getSDMEngine(view);
            if (view == null || engine == null || isReadOnly(context)) {
                return;
            }
            Context ideContext = context.getDiagram().getContext();
            lastCreatedInteractor = new OdmrMakeLinkInteractor(engine, ((WorkflowPaletteItem)item).getTag(), ideContext);
            view.pushInteractor(lastCreatedInteractor);
        }

        /**
         * The interactor made for the last link item chosen, or null.
         */
        public OdmrMakeLinkInteractor getLastCreatedInteractor() {
            return lastCreatedInteractor;
        }
    }

    /**
     * Makes a link: the first node picked is the source, the second the target. The link is made
     * only when the target accepts a connection from the source; then, or on a click beside the
     * nodes, the interactor leaves the view.
     */
    public static class OdmrMakeLinkInteractor extends IlvManagerViewInteractor {
        private final IlvSDMEngine engine;
        private final String tag;
        private final Context context;
        private Object from;

        public OdmrMakeLinkInteractor(IlvSDMEngine engine, String tag, Context context) {
            this.engine = engine;
            this.tag = tag;
            this.context = context;
        }

        /**
         * Starts the link at the node of the graphic; the next node picked is the target.
         */
        public void startConnectionFrom(IlvManagerView view, IlvGraphic graphic) {
            if (getManagerView() == null) {
                view.pushInteractor(this);
            }
            from = engine.getObject(graphic);
        }

        private Object nodeAt(MouseEvent event) {
            IlvManagerView view = getManagerView();
            IlvGraphic graphic = view.getManager().getObject(new IlvPoint(event.getX(), event.getY()), view);
            Object object = engine.getObject(graphic);
            return object instanceof Node ? object : null;
        }

        @Override
        protected void processMouseEvent(MouseEvent event) {
            if (event.getID() != MouseEvent.MOUSE_PRESSED || event.isPopupTrigger()) {
                return;
            }
            Object node = nodeAt(event);
            if (node == null) {
                getManagerView().popInteractor();
                return;
            }
            if (from == null) {
                from = node;
                return;
            }
            if (node != from && ((Node)node).isAllowedConnectionFrom((Node)from)) {
                connect(from, node);
            }
            getManagerView().popInteractor();
        }

        /**
         * Adds a link from the source to the target, as one undoable change.
         */
        private void connect(final Object source, final Object target) {
            final IlvSDMModel model = engine.getModel();
            CommandProcessor cp = CommandProcessor.getInstance();
            boolean own = !cp.isTransactionActive();
            if (own) {
                cp.beginTrans(WorkflowEditorLrb.get("CONNECT_NODE"));
            }
            try {
                SDMUndoUtil.captureModelUndo(context, model, new Runnable() {
                    @Override
                    public void run() {
                        Object link = model.createLink(tag);
                        if (link != null) {
                            model.setFrom(link, source);
                            model.setTo(link, target);
                            model.addObject(link, null, null);
                        }
                    }
                });
            } finally {
                if (own) {
                    cp.endTrans();
                }
            }
        }
    }
}
