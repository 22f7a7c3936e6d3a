/*
 * Navigator manager base that keeps a static registry of element-to-filter bindings and applies it
 * to every manager instance. addFilter registers a binding on each manager already created and
 * also records it. Each manager registers all recorded bindings when initialize runs, so a binding
 * reaches a manager whichever comes first. Context menu listeners are added to and removed from
 * the menu returned by DataminerNavigatorWindow.getOrCreateContextMenu rather than one held by the
 * manager.
 */
package oracle.dmt.dataminer.navigator;

import java.util.ArrayList;
import java.util.List;

import oracle.dmt.dataminer.navigator.wflownodes.BuildNavNode;
import oracle.dmt.dataminer.navigator.wflownodes.BuildNavNodeFilter;
import oracle.dmt.dataminer.navigator.wflownodes.ModelRefNavNode;
import oracle.dmt.dataminer.navigator.wflownodes.ModelRefNavNodeFilter;
import oracle.dmt.dataminer.navigator.wflownodes.TestNavNode;
import oracle.dmt.dataminer.navigator.wflownodes.TestNavNodeFilter;
import oracle.ide.Context;
import oracle.ide.ExtensionRegistry;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.ContextMenuListenersHook;
import oracle.ide.docking.DockableFactory;
import oracle.ide.layout.ViewId;
import oracle.ide.navigator.NavigatorWindow;
import oracle.ide.net.URLFilter;
import oracle.ideri.navigator.DefaultNavigatorManager;
import oracle.ideri.navigator.DefaultNavigatorWindow;

public abstract class BaseNavigatorManager extends DefaultNavigatorManager {
    /**
     * Every constructed manager, in creation order, so later addFilter calls reach it; the shown
     * code only ever adds to this list.
     */
    private static List<BaseNavigatorManager> s_mgrs = new ArrayList<BaseNavigatorManager>();
    /**
     * Holds one addFilter call's arguments so initialize can replay them.
     */
    private static class FilterDesc {
        private Class m_elemClass;
        private Class m_filterClass;
        private URLFilter m_urlFilter;

        private FilterDesc(final Class _elemClass, final Class _filterClass,
                           final URLFilter _urlFilter) {
            m_elemClass = _elemClass;
            m_filterClass = _filterClass;
            m_urlFilter = _urlFilter;
        }
    }

    /**
     * Recorded bindings in the order added, replayed by each manager's initialize.
     */
    private static List<FilterDesc> s_filters = new ArrayList<FilterDesc>();

    public static final String DM_NAV_MENU_TAG =
        "dm_nav"; // NOI18N

    static {
        // These bindings are recorded when the class loads, before any manager exists, so they
        // reach managers only through initialize.
        addFilter(Connections.class, ConnectionsFilter.class, null);
        addFilter(ProjectFolder.class, ProjectFolderFilter.class, null);
        addFilter(ConnectionFolder.class, ConnectionFolderFilter.class, null);
        addFilter(WorkflowNode.class, WorkflowNodeFilter.class, null);
        addFilter(BuildNavNode.class, BuildNavNodeFilter.class, null);
        addFilter(ModelRefNavNode.class, ModelRefNavNodeFilter.class, null);
        addFilter(TestNavNode.class, TestNavNodeFilter.class, null);
    }

    public BaseNavigatorManager() {
        // The manager joins the list before initialize runs, so a filter added between
        // construction and initialize is registered once directly and again during replay.
        s_mgrs.add(this);
    }

    public static void addFilter(final Class elemClass, final Class filterClass,
                                 final URLFilter urlFilter) {
        for (BaseNavigatorManager mgr : s_mgrs) {
            mgr.registerFilter(elemClass, filterClass, urlFilter);
        }

        s_filters.add(new FilterDesc(elemClass, filterClass, urlFilter));

    }

    /**
     * Adds the listener for each tag from the extension registry's context menu hook; when no hook
     * is registered, the menu is left unchanged.
     */
    public static void populateDataminerNavigatorContextMenu(final ContextMenu menu, String... tags) {

        final ContextMenuListenersHook hook =
            (ContextMenuListenersHook)ExtensionRegistry.getExtensionRegistry()
                                                       .getHook(ContextMenuListenersHook.ELEMENT);
        if (hook != null) {
            for (String tag : tags) {
                menu.addContextMenuListener(hook.getListener(tag));
            }
        }
    }

    @Override
    public void initialize()
    {
        super.initialize();

        // Can be called at any time. Registers the action.
        getShowAction();

        // Replays every binding recorded so far, including those added before this manager was
        // constructed.
        for (FilterDesc fdesc : s_filters)
        {
            registerFilter(fdesc.m_elemClass, fdesc.m_filterClass, fdesc.m_urlFilter);
        }
    }

    @Override
    protected DefaultNavigatorWindow createNavigatorWindow(final Context context, final ViewId viewId) {
        return new DataminerNavigatorWindow(context, viewId.getId());
    }

    protected void configureNavigator(final NavigatorWindow window) {
    }

    protected DockableFactory createDockableFactory() {
        return null;
    }

    public void addContextMenuListener(final ContextMenuListener listener, final Class elementClass) {
        // The listener goes to the menu from DataminerNavigatorWindow rather than one held by this
        // manager, and applies only to elements of the given class.
        final ContextMenu menu = DataminerNavigatorWindow.getOrCreateContextMenu();
        menu.addContextMenuListener(listener, elementClass);
    }

    public ContextMenu getContextMenu() {
        return DataminerNavigatorWindow.getOrCreateContextMenu();
    }

    public void removeContextMenuListener(final ContextMenuListener listener) {
        final ContextMenu menu = DataminerNavigatorWindow.getOrCreateContextMenu();
        menu.removeContextMenuListener(listener);
    }
}
