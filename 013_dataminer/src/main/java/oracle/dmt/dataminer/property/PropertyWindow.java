/*
 * Runs the dockable Property panel, which shows a property page for whichever editor or consumer
 * view is active. Editor activation and close, view activation and close, active-view changes and
 * the dockable being shown or hidden all end in _synchronizeProperty. When the active view is a
 * PropertyConsumer, that method asks the provider of the matching property type for a page GUI and
 * places it in a scroll pane. In every other case it shows an empty placeholder. Each page GUI
 * passes its selection events to one shared handler, which forwards them to listeners registered
 * for a target view or for all targets. Pages are set up when they are shown or activated and
 * unloaded when they are replaced, closed or hidden.
 */
package oracle.dmt.dataminer.property;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import oracle.ide.Ide;
import oracle.ide.docking.DockStation;
import oracle.ide.docking.DockableEvent;
import oracle.ide.docking.DockableListener;
import oracle.ide.docking.DockableWindow;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorListener;
import oracle.ide.editor.EditorManager;
import oracle.ide.help.HelpInfo;
import oracle.ide.layout.Layout;
import oracle.ide.view.ActiveViewEvent;
import oracle.ide.view.ActiveViewListener;
import oracle.ide.view.View;
import oracle.ide.view.ViewEvent;
import oracle.ide.view.ViewListener;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;

/**
 * The Property dockable window.
 * When available the Property Window will show the Property Page information about the
 * active editor or view.
 */
public class PropertyWindow extends DockableWindow implements EditorListener,
                                                              ViewListener,
                                                              DockableListener,
                                                              ActiveViewListener {
    private static final Logger theLogger =
        Logger.getLogger(PropertyWindow.class.getName());

    public static final String VIEW_TYPE = "DATAMININGPROPERTYFACTORY";
    public static final String VIEW_NAME = "PROPERTY";

    /**
     * Listeners keyed by target view; the null key holds listeners that
     * receive events for every target.
     */
    protected HashMap<View, ArrayList<PropertyListener>> _propertyListenersByType;

    private Object _propertyListenerLock =
        new Object(); // guards adding and removing listeners

    /**
     * Page GUIs that already have _guiEventHandler attached. Checking this list keeps a GUI that
     * is shown again from being registered twice.
     */
    protected ArrayList<Component> _propertyWindows;
    /**
     * One listener shared by all page GUIs; each selection event it receives is rebroadcast
     * through firePropertyEvent.
     */
    PropertyGUIEventHandler _guiEventHandler;

    // Single shared instance returned by getInstance().
    private static final PropertyWindow _singleton = new PropertyWindow();

    // The top-level component that this dockable provides to the IDE. It is ordinarily
    // loaded with an ancillary view from the PropertyPageProvider associated
    // with the current front-most Editor that is a PropertyConsumer.
    private JScrollPane _rootContainer;

    /**
     * This placeholder is shown whenever no page applies. It is created together with
     * _rootContainer in initRootContainer.
     */
    private JPanel _emptyPanel;

    private final PropertyManager _propertyManager;
    private final Property _property;
    // _currentEditor can also be a View since a view can be an instance of
    // PropertyConsumer as well.
    private View _currentEditor = null;
    private View _currentView = null;
    // the GUI provided by the PropertyPageProvider 'opposite' _currentEditor
    // or null if there is no active editor or one that's not a
    // PropertyConsumer
    private Component _currentGUI = null;
    /**
     * This flag decides whether getEditor reports _currentView or the editor manager's current
     * editor. It and the two flags below are static, so every instance shares them.
     */
    private static boolean _isView = false;
    private static boolean _dockableHidden = false;
    private static boolean editorListenerAdded = false;
    /**
     * Set on the first getGUI call that sees an editor. If it comes back null, the lookup is tried
     * again on a later getGUI.
     */
    private Collection<PropertyConsumer> _consumers = null;

    public static final String LAYOUT_SHOW_PROPERTY = "Layout.ShowProperty";
    public static final String LAYOUT_RAISE_PROPERTY = "Layout.RaiseProperty";

    public static String viewId() {
        // Evaluates to "DATAMININGPROPERTYFACTORY.PROPERTY". It serves as both the dockable id and
        // the unique name.
        return VIEW_TYPE + "." + VIEW_NAME;
    }

    public PropertyWindow() {
        super(viewId());
        // This looks the manager up by its bound name, so PropertyManager.initialize must already
        // have run when the first instance, the static singleton, is built.
        _propertyManager = PropertyManager.getPropertyManager();
        _property = Property.getInstance();
        // Registers this window as a listener for its own dockable, so it receives the
        // dockableShown and dockableHidden calls.
        DockStation.getDockStation().addDockableListener(this,
                                                         this); // add self to listener

        _propertyListenersByType =
                new HashMap<View, ArrayList<PropertyListener>>();
        _guiEventHandler = new PropertyGUIEventHandler();
    }

    /**
     * Builds the scroll pane and placeholder once and starts with the placeholder in view.
     */
    private void initRootContainer() {
        _rootContainer = new JScrollPane();
        _emptyPanel = new JPanel();
        JLabel nothing = new JLabel();
        nothing.setText("No Associated Editor");
        _emptyPanel.add(nothing);
        loadRootContainer(_emptyPanel);
    }

    /**
     * Listens to the view of each freshly built consumer, so that the activation or closing of
     * those views reaches viewActivated and viewClosed.
     */
    private void consumerListeners() {

        _consumers = _propertyManager.getPropertyConsumers();

        if (_consumers == null) {
            return;
        }
        for (PropertyConsumer consumer: _consumers) {
            View pView = consumer.getConsumerView();

            pView.addViewListener(this);
        }
    }

    /**
     * When an editor or view is available, this enters view mode and syncs without setting up the
     * page. It returns the scroll pane holding either the page or the placeholder.
     */
    public Component getGUI() {
        if (_rootContainer == null) {
            initRootContainer();
        }

        View view = getEditor();
        if (view != null) {
            _currentView = view;
            _isView = true;
            if (_consumers == null) {
                consumerListeners();
            }
            if (_synchronizeProperty(getEditor(), false)) {
                return _rootContainer;
            } else {
                _currentGUI = null;
                return loadRootContainer(_emptyPanel);
            }

        } else {
            // With no editor this branch ends with the placeholder in the viewport.
            loadRootContainer(_emptyPanel);
            _currentGUI = null;
            return loadRootContainer(_emptyPanel);
        }
    }


    /**
     * A null gui empties the viewport. The scroll pane is always returned, so callers can pass the
     * result straight back.
     */
    private Component loadRootContainer(Component gui) {
        if (gui != null) {
            _rootContainer.setViewportView(gui);
        } else {
            _rootContainer.getViewport().removeAll();
        }
        return _rootContainer;
    }

    /**
     * Returns null when the current editor is not a PropertyConsumer or no provider matches. Only
     * a PropertyWindowGUI gets the event handler attached and is placed in view here.
     */
    private Component getInternalGUI() {
        PropertyConsumer adapter = null;
        Component result = null;

        if (_currentEditor instanceof PropertyConsumer) {
            adapter = (PropertyConsumer)_currentEditor;
        }

        PropertyPageProvider pageProvider = null;

        if (adapter != null) {
            pageProvider = findPropertyPageProvider(adapter);
            assert pageProvider != null : "Property dockable received a request from a consumer, but there is no matching property provider.";
            if (pageProvider != null) {
                PropertyPage propertyPage = pageProvider.getPropertyPage();
                result = propertyPage.getGUI();
                if (result instanceof PropertyWindowGUI) {
                    addInternalGUIToListener(result);
                    loadRootContainer(result);
                } else {
                    assert false : "GUI provided by PropertyPageProvider is not an instance of PropertyWindowGUI";
                }
            }
        }
        return result;
    }

    /**
     * Attaches the shared handler at most once for each component, however often the page is
     * shown.
     */
    private void addInternalGUIToListener(Component internalGUI) {
        if (_propertyWindows == null) {
            _propertyWindows = new ArrayList<Component>();
        }
        if (!(_propertyWindows.contains(internalGUI))) {

            PropertyListener pListener = _guiEventHandler;
            PropertyWindowGUI pwGUI = (PropertyWindowGUI)internalGUI;
            pwGUI.addPropertyListener(pListener);
            _propertyWindows.add(internalGUI);
        }
    }

    /**
     * Picks the first provider whose property type equals the consumer's, in the order the
     * providers are listed, or returns null.
     */
    private PropertyPageProvider findPropertyPageProvider(PropertyConsumer adapter) {
        PropertyPageProvider pageProvider = null;

        for (PropertyPageProvider provider: _property.getPropertyPageProviders()) {
            if (provider.getPropertyType().equals(adapter.getPropertyType())) {
                //Found the provider and it has a PropertyPage
                pageProvider = provider;
                break;
            }
        }
        return pageProvider;
    }

    public static PropertyWindow getInstance() {
        return _singleton;
    }

    // DockableListener requirements

    public void dockableShown(DockableEvent e) {
        // The hidden flag is cleared first because editor and view events only sync while it is
        // false. Active-view changes are followed only while the panel is shown.
        _dockableHidden = false;
        super.dockableShown(e);
        Ide.getMainWindow().addActiveViewListener(this);
        _synchronizeProperty(getEditor(), true);
    }

    public void dockableHidden(DockableEvent e) {
        // Clearing _currentEditor after the unload makes the next sync rebuild the page, instead
        // of taking the shortcut for an unchanged editor.
        unloadUI();
        _dockableHidden = true;
        _currentEditor = null;
        super.dockableHidden(e);
        Ide.getMainWindow().removeActiveViewListener(this);
    }

    // Dockable
    public void stateChange(int state) {
        // Every state goes to the superclass unchanged.
        switch (state) {
        default:
            super.stateChange(state);
        }
    }

    /**
     * @return the current view when a view is active, otherwise the current
     *         editor. Null if there is no current editor with a context node.
     */
    public View getEditor() {
        // In view mode this returns _currentView even when that is null. In editor mode an editor
        // with no context or no node counts as no editor.
        if (_isView) {
            return _currentView;
        } else {
            Editor active =
                EditorManager.getEditorManager().getCurrentEditor();

            if (active == null || active.getContext() == null ||
                active.getContext().getNode() == null) {
                active = null;
            }

            return (View)active;
        }
    }

    /**
     *
     * @param editor
     * @param initialize - true will call initializeUI.  If the UI is not yet loaded, this always
     *                   done, otherwise it is not done.
     * @return  - True if synchronize is successful
     */
    private boolean _synchronizeProperty(final View editor,
                                         boolean initialize) {
        // The editor listener is added lazily on the first sync, and the static flag means it is
        // added once across all instances.
        if (!editorListenerAdded) {
            EditorManager.getEditorManager().addEditorListener(this);
            editorListenerAdded = true;
        }
        if (editor == null) {
            loadRootContainer(_emptyPanel); // no associated editor. fall back to empty panel
            return false;
        } else if (_currentEditor != null && editor == _currentEditor) {
            initializeUI();
            return true;
        } else if (!(editor instanceof PropertyConsumer)) {
            _currentEditor = editor;
            unloadUI();
            _currentGUI = null;
            loadRootContainer(_emptyPanel);
            return true;
        } else {
            // The previous page is unloaded before it is replaced.
            if (_currentGUI != null) {
                unloadUI();
            }

            _currentEditor = editor;
            _currentGUI = getInternalGUI();
            if (_currentGUI != null) {
                loadRootContainer(_currentGUI);
                // getGUI passes false, and event handlers pass true to set the page up at once.
                if (initialize) {
                    initializeUI();
                }
                return true;
            } else {
                loadRootContainer(_emptyPanel);
                return false;
            }
        }
    }

    /**
     * Call the property implementer to setupUI.
     */
    private void initializeUI() {
        // setupUI runs only if the page reports it is not loaded, so repeated syncs do not set it
        // up twice. Failures are shown in a dialog with bundle texts and logged, not rethrown.
        if (_currentGUI instanceof PropertyImplementer) {
            try {
                PropertyImplementer current =
                    (PropertyImplementer)_currentGUI;
                if (!current.isLoaded()) {
                    current.setupUI(_currentEditor);
                }
            } catch (Exception ex) {
                MessageDialog.error(Ide.getMainWindow(),
                                    PropertyLrb.get(PropertyLrb.PROPERTY_PROCESSING_MESG),
                                    PropertyLrb.get(PropertyLrb.PROPERTY_PROCESSING_TITLE),
                                    null);
                theLogger.log(Level.SEVERE, ex.getMessage(), ex);
            }
        }
    }

    /**
     * Tell the property implementer to unload it's gui components.
     */
    private void unloadUI() {
        // This mirrors initializeUI: only a loaded page is unloaded, and errors are reported the
        // same way.
        if (_currentGUI instanceof PropertyImplementer) {
            try {
                PropertyImplementer current =
                    (PropertyImplementer)_currentGUI;
                if (current.isLoaded()) {
                    current.unloadUI();
                }
            } catch (Exception ex) {
                MessageDialog.error(Ide.getMainWindow(),
                                    PropertyLrb.get(PropertyLrb.PROPERTY_PROCESSING_MESG),
                                    PropertyLrb.get(PropertyLrb.PROPERTY_PROCESSING_TITLE),
                                    null);
                theLogger.log(Level.SEVERE, ex.getMessage(), ex);
            }
        }
    }


    /**
     * Add a PropertyListener to get rebroadcast events of any events
     * originating with properties from properties provided by
     * PropertyPageProviders.
     */
    public void addPropertyListener(PropertyListener eventListener) {
        // The null key files the listener under every target.
        addPropertyListener(eventListener, null);
    }

    public void addPropertyListener(PropertyListener eventListener,
                                    View node) {
        // Duplicates are not checked. A listener added twice for the same view is called twice per
        // event.
        synchronized (_propertyListenerLock) {
            ArrayList<PropertyListener> pListeners = null;

            if (_propertyListenersByType == null) {
                _propertyListenersByType =
                        new HashMap<View, ArrayList<PropertyListener>>();
            }
            if (!_propertyListenersByType.containsKey(node)) {
                _propertyListenersByType.put(node,
                                             new ArrayList<PropertyListener>());
            }
            pListeners = _propertyListenersByType.get(node);

            pListeners.add(eventListener);
        }
    }

    /**
     * Removes the listener from every target's list. Only one occurrence is removed per list, so a
     * listener added twice for one view stays once.
     */
    public void removePropertyListener(PropertyListener eventListener) {
        synchronized (_propertyListenerLock) {
            if (_propertyListenersByType == null) {
                return;
            }
            for (ArrayList<PropertyListener> pListeners: _propertyListenersByType.values()) {
                pListeners.remove(eventListener);
            }
        }
    }

    private void firePropertyEvent(final PropertyEvent event) {
        // An exception from any listener is logged here, and the listeners after it in that pass
        // are skipped.
        try {
            fireEvent(new PropertyListenerHandler() {
                public void handle(PropertyListener l, PropertyEvent event) {
                    l.selectionEvent(event);
                }
            }, event);
        } catch (Exception ex) {
            theLogger.log(Level.SEVERE, ex.getMessage(), ex);
        }
    }

    /**
     * Target listeners are called first, then the null-key listeners. For example, an event for
     * view A reaches A's list and then the global list. An event with a null target reads only the
     * global list in the first loop, and the check below keeps it from being called a second time.
     */
    private void fireEvent(PropertyListenerHandler h, PropertyEvent event) {
        HashMap<View, ArrayList<PropertyListener>> safeListenersByType =
            cloneToAvoidConcurrentModificationException(_propertyListenersByType);
        ArrayList<PropertyListener> pListeners =
            safeListenersByType.get(event.getTarget());
        if (pListeners != null) {
            for (PropertyListener l: pListeners) {
                h.handle(l, event);
            }
        }
        if (event.getTarget() != null) {
            ArrayList<PropertyListener> pGlobalListeners =
                safeListenersByType.get(null);
            if (pGlobalListeners != null) {
                for (PropertyListener l: pGlobalListeners) {
                    h.handle(l, event);
                }
            }
        }


    }

    /**
     * Each call snapshots the map, so a listener that adds or removes listeners during delivery
     * does not disturb the loops in fireEvent.
     */
    private HashMap<View, ArrayList<PropertyListener>> cloneToAvoidConcurrentModificationException(HashMap<View, ArrayList<PropertyListener>> map) {

        // Both the map and each listener list are copied, so nothing is shared with the live
        // map.
        HashMap<View, ArrayList<PropertyListener>> separateCopy =
            new HashMap<View, ArrayList<PropertyListener>>();
        for (View key: map.keySet()) {
            separateCopy.put(key, new ArrayList<PropertyListener>(map.get(key)));
        }
        return separateCopy;
    }


    // EditorListener
    public void editorOpened(Editor editor) {
    }

    public void editorActivated(Editor editor) {
        // Editor mode is set even while the panel is hidden, but the sync only happens when it is
        // shown.
        _isView = false;
        if (!_dockableHidden) {
            _synchronizeProperty(editor, true);
        }


    }

    public void editorDeactivated(Editor editor) {

    }

    public void editorClosed(Editor editor) {
        // Only closing the editor currently shown resets the panel, and it returns to editor mode.
        if (editor == null) {
            return;
        }
        if (editor == _currentEditor) {
            _currentEditor = null;
            _currentView = null;
            unloadUI();
            _currentGUI = null;
            loadRootContainer(_emptyPanel);
            _isView = false;
        }
    }

    public void viewActivated(ViewEvent e) {
        // _isView is set even while hidden, but _currentView is only replaced when the panel is
        // shown.
        _isView = true;
        View pView = e.getView();
        // the view is only synchronized while the dockable is shown
        if (!_dockableHidden) {
            _currentView = pView;
            _synchronizeProperty(pView, true);

        }

    }

    public void viewDeactivated(ViewEvent e) {


    }

    public void viewClosed(ViewEvent e) {
        View pView = e.getView();
        if (pView == null) {
            return;
        }
        // Closing the current consumer view clears both current fields and falls back to editor
        // mode and the placeholder.
        if (pView == _currentView) {
            _currentView = null;
            _currentEditor = null;
            unloadUI();
            _currentGUI = null;
            loadRootContainer(_emptyPanel);
            _isView = false;
        }
    }

    public void activeViewChanged(ActiveViewEvent e) {
        if (e.getNewView() == null) {
            // no active view. either there are no open views or the active
            // editor/view was since closed
            loadRootContainer(_emptyPanel);
            return;
        }

        // Syncs with getEditor rather than the event's new view, so the placeholder shows when
        // that yields nothing.
        View validView = getEditor();
        if (validView == null) {
            loadRootContainer(_emptyPanel);
            return;
        }
        if (!_dockableHidden) {
            _synchronizeProperty(validView, true);
        }
    }

    public HelpInfo getHelpInfo() {
        return new HelpInfo("f1_dataminer_property_html");
    }

    public int getDefaultVisibility(Layout layout) {
        // A missing show property reads as false, and raise defaults to the show value. For
        // example, show "true" with no raise entry gives 1|4 = 5, while no entries at all give 0.
        boolean show = Boolean.valueOf(layout.getProperty(LAYOUT_SHOW_PROPERTY, null)).booleanValue();
        boolean raise = Boolean.valueOf(layout.getProperty(LAYOUT_RAISE_PROPERTY, show ? "true" : "false")).booleanValue();
        int flags = 0;

        // 1 = shown, 4 = raised
        if (show) flags |= 1;
        if (raise) flags |= 4;
        return flags;
    }

    public String getTabName() {
        // The tab and title both use the localized PROPERTY_TAB_NAME text.
        return getTitleName();
    }

    public Icon getTabIcon() {
        return OracleIcons.getIcon("settings.png");
    }

    public String getTitleName() {
        return PropertyLrb.get(PropertyLrb.PROPERTY_TAB_NAME);
    }

    public String getUniqueName() {
        return PropertyWindow.viewId();
    }

    /**
     * Tells fireEvent which listener method to invoke for each listener.
     */
    private interface PropertyListenerHandler {
        public void handle(PropertyListener l, PropertyEvent event);
    }

    /**
     * Being an inner class lets it call the enclosing window's firePropertyEvent, so page
     * selection events reach the registered listeners.
     */
    class PropertyGUIEventHandler implements PropertyListener {
        public void selectionEvent(oracle.dmt.dataminer.property.PropertyEvent propertyEvent) {
            firePropertyEvent(propertyEvent);
        }
    }
    
}
