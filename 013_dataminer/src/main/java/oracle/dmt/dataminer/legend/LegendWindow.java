package oracle.dmt.dataminer.legend;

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

/**
 * An Implementation of the DockableWindow to display Legend information.  There is only one
 * instance of the Legend.  The Legend Instance changes depending upon which LegendConsumer
 * is currently active.  If there is no active LegendConsumer, then no Legend is displayed.
 * The LegendWindow gets the current window from the LegendPageProvider matching the
 * LegendConsumer's legend type.
 *
 */
public class LegendWindow extends DockableWindow
  implements EditorListener, ViewListener, DockableListener,
             ActiveViewListener {
    private static final Logger theLogger = Logger.getLogger(LegendWindow.class.getName());
  private static Icon _icon;

  public final static String VIEW_TYPE = "DATAMININGLEGENDFACTORY";
  public final static String VIEW_NAME = "LEGEND";

  /** Map with all legend listeners */
  protected HashMap<View, ArrayList<LegendListener>> _legendListenersByType;
  /**
   * Held while _legendListenersByType is changed.
   */
  private Object _legendListenerLock = new Object();

  /** List with all legend windows */
  protected ArrayList<Component> _legendWindows;

  /** Event handler for GUI events */
  LegendGUIEventHandler _guiEventHandler;

  /**
   * Created at class initialisation. Its field initialiser calls LegendManager.getLegendManager,
   * so the manager must already be bound.
   */
  private static final LegendWindow _singleton = new LegendWindow();
  private JScrollPane _rootContainer;
  private JPanel _emptyPanel;
  private final LegendManager _legendManager = LegendManager.getLegendManager();
  private final Legend _legend = Legend.getInstance();

  /** the current editor */
  private View _currentEditor = null;
  // added for support of view-based legend
  private View _currentView = null;

  /**
   * The current LegendWindowGUI that representes the
   * Window of the LegendGroup to be displayed.
   */
  private Component _currentGUI = null;
  /**
   * Static mode flag. While true, getEditor returns _currentView instead of asking the
   * EditorManager. View activation and getGUI set it; editorActivated and the close handlers clear
   * it.
   */
  private static boolean _isView = false;

  /**
   * Indicates whether this docking window is hidden
   */
  private static boolean _dockableHidden = false;

  /**
   * Indicates whether the LegendWindow has registered itself with the editor manager
   * as an instance of the EditorListener interface.
   */
  private static boolean editorListenerAdded = false;

  /**
   * The result is "DATAMININGLEGENDFACTORY.LEGEND"; it is also the unique name returned by
   * getUniqueName.
   */
  public static String viewId() {
    return VIEW_TYPE + "." + VIEW_NAME;
  }

  public LegendWindow() {
    super(viewId());

    // Receives the show and hide callbacks that attach and detach the active-view listener.
    DockStation.getDockStation().addDockableListener(this, this);
    _legendListenersByType = new HashMap<View, ArrayList<LegendListener>>();
    _guiEventHandler = new LegendGUIEventHandler();
  }

  /**
   * Initialize the Root container
   *
   */
  private void initRootContainer() {
    // The empty panel is built once and reused whenever no legend can be shown.
    _rootContainer = new JScrollPane();
    _emptyPanel = new JPanel();
    JLabel noAssociatedEditor = new JLabel();
    noAssociatedEditor.setText("No Associated Editor");
    _emptyPanel.add(noAssociatedEditor);
    loadRootContainer(_emptyPanel);
  }

  // a list containing all legend consumers
  private Collection<LegendConsumer> _consumers = null;

  /**
   * If no consumer class is registered, _consumers stays null and getGUI retries on each call.
   * Otherwise each consumer's view reports viewActivated and viewClosed to this window.
   */
  private void consumerListeners() {
    _consumers = _legendManager.getLegendConsumers();
    if (_consumers == null)
      return;
    for (LegendConsumer consumer : _consumers) {
      consumer.getConsumerView().addViewListener(this);
    }

  }

  /**
   * Implement the DockableWindow method getGUI.
   * This method is called by the DockableWindow to get the Legend Content.
   * If there is a current editor, its legend is loaded into the root container;
   * otherwise the root container shows the empty panel.
   *
   * @return The Component to be loaded into the dock
   */
  public Component getGUI() {
    // Created on first use because loadRootContainer needs the scroll pane.
    if (_rootContainer == null)
      initRootContainer();
    View editor = getEditor();
    if (editor != null) {
      // Any editor found here is pinned as the current view and switches getEditor into view mode.
      _currentView = editor;
      _isView = true;
      if (_consumers == null)
        consumerListeners();
      // Passes false, so the page is loaded but not set up; dockableShown and the activation
      // events do the setup.
      if ((_synchronizeLegend(getEditor(), false)))
        return _rootContainer;
      else {
        _currentGUI = null;
        return loadRootContainer(_emptyPanel);
      }
    }
    // With no editor, the viewport ends up showing the empty panel.
    loadRootContainer(_emptyPanel);
    _currentGUI = null;
    return loadRootContainer(_emptyPanel);
  }

  /**
   * A null comp clears the viewport. Either way the same scroll pane is returned.
   */
  private Component loadRootContainer(Component comp) {
    if (comp != null) {
      _rootContainer.setViewportView(comp);
    } else {
      _rootContainer.getViewport().removeAll();
    }
    return _rootContainer;
  }

  /**
   * Get the internal GUI for the current context.  The following steps are being done here:
   *
   * 1. Check if the current editor is a LegendConsumer, otherwise return null
   * 2. Find the first legend page provider for the consumer's legend type
   * 3. Get the current page from the LegendPageProvider -- returns Component
   *
   * @return A Component representing the GUI.
   */
  private Component getInternalGUI() {
    Component objGUI = null;
    // See if there is an internal GUI, otherwise return null
    LegendConsumer editor = null;
    // Only LegendConsumer views have a legend page; any other view yields null.
    if (_currentEditor instanceof LegendConsumer) {
      editor = (LegendConsumer)_currentEditor;
    }
    LegendPageProvider legendPageProvider = null;
    // editor or view null
    if (editor != null) {
      // Iterate over all of the registered mappings.
      legendPageProvider = findLegendPageProvider(editor);
      // need to have one
      assert legendPageProvider != null : "Legend dockable received a request from a consumer, " +
          "but there is no matching legend provider.";
      // With assertions off, this call still assumes a provider matching the consumer's legend
      // type exists.
      objGUI = legendPageProvider.getLegendPage().getGUI();
      // Only a LegendWindowGUI gets the event handler; the component is returned either way.
      if (objGUI instanceof LegendWindowGUI) {
        addInternalGUIToListener(objGUI);
        loadRootContainer(objGUI);
      } else {
        assert false : "GUI provided by LegendPageProvider is not an instance of LegendWindowGUI";
      }
    }

    return objGUI;
  }

  /**
   * Each page gets the GUI handler at most once, so returning to an editor adds no duplicate
   * handler. Entries are never removed.
   */
  private void addInternalGUIToListener(Component objComponent) {
    if (_legendWindows == null)
      _legendWindows = new ArrayList<Component>();
    if (_legendWindows.contains(objComponent)) {
      /* Component is already contained in the list  */
    } else {
      ((LegendWindowGUI)objComponent).addLegendListener(_guiEventHandler);
      _legendWindows.add(objComponent);
    }
  }

  /**
   * The first provider whose type equals the consumer's type wins; order follows
   * Legend.getLegendPageProviders().
   */
  private LegendPageProvider findLegendPageProvider(LegendConsumer editor) {
    LegendPageProvider returnValue = null;
    for (LegendPageProvider pageProvider : _legend.getLegendPageProviders()) {
      if (pageProvider.getLegendType().equals(editor.getLegendType())) {
        returnValue = pageProvider;
        break;
      }
    }
    return returnValue;
  }

  /**
   * @return the singleton LegendWindow
   */
  public static LegendWindow getInstance() {
    return _singleton;
  }

  /**
   * When the Legend Dockable is shown, we must register a listener on the
   * Active View so that we can change the Legend when the Active View changes.
   *
   */
  public void dockableShown(DockableEvent dockableEvent) {
    // Cleared so editor and view events update the legend again.
    _dockableHidden = false;
    super.dockableShown(dockableEvent);
    // add the active view listener.

    Ide.getMainWindow().addActiveViewListener(this);
    // Passes true so that a newly loaded page is set up immediately.
    _synchronizeLegend(getEditor(), true);
  }

  /**
   * When the Legend Dockable is hidden, we must remove the registersed listener
   * on the Active View.
   *
   */
  public void dockableHidden(DockableEvent dockableEvent) {
    // Unloads the page before the reference is dropped. Clearing _currentEditor forces the next
    // sync to reload, even for the same view.
    this.unloadUI();
    _dockableHidden = true;
    _currentEditor = null;
    super.dockableHidden(dockableEvent);
    Ide.getMainWindow().removeActiveViewListener(this);
  }

  @Override
  public void stateChange(int state) {
    switch (state) {
      default:
        super.stateChange(state);
        break;
    }
  }

  /**
   * In view mode this returns _currentView even when it is null. An editor with no context or node
   * counts as none.
   */
  public View getEditor() {

    if (_isView)
      return _currentView;

    Editor editor = EditorManager.getEditorManager().getCurrentEditor();
    if (editor == null ||
        editor.getContext() == null ||
        editor.getContext().getNode() == null)
      editor = null;
    return editor;
  }

  /**
   * If the view is a LegendConsumer, load its legend page,
   * else show the empty panel in the legend dockable.
   * If the passed view is null, then don't display any legend.
   *
   * @param view instance of View
   * @param initializeUi whether to set up a newly loaded legend
   * @return false if no legend could be shown for the view
   */
  private boolean _synchronizeLegend(View view, boolean initializeUi) {
    // The EditorListener is added once, on the first sync; the flag is static.
    if (!editorListenerAdded) {
      EditorManager.getEditorManager().addEditorListener(this);
      editorListenerAdded = true;
    }

    if (view == null) {
      loadRootContainer(_emptyPanel);
      return false;
    }

    /*
    * Simple case, its a already loaded Editor
    */
    if ((_currentEditor != null) && (view == _currentEditor)) {
      // Same view again: no reload, only the setup that initializeUI skips if already loaded.
      initializeUI();
      return true;
    } else {
      // A non-consumer still returns true, so getGUI returns the root container showing the empty
      // panel.
      if (!(view instanceof LegendConsumer)) {
        /*
        * Not a LegendConsumer: show the empty panel.
        */
        this.unloadUI();
        _currentEditor = view;
        _currentGUI = null;
        loadRootContainer(_emptyPanel);
        return true;
      }
      // The previous page is unloaded before it is replaced.
      if (_currentGUI != null) {
        this.unloadUI();
      }

      _currentEditor = view;
      _currentGUI = this.getInternalGUI();
      if (_currentGUI != null) {
        loadRootContainer(_currentGUI);
      } else {
        loadRootContainer(_emptyPanel); // in case things were drawn on the temp panel
        // A consumer whose page cannot be built returns false, so getGUI clears _currentGUI.
        return false;
      }
      if (initializeUi)
        initializeUI();
    }
    return true;
  }

  private void initializeUI() {
    // setupUI runs only while isLoaded is false. Failures are shown in a dialog and logged, never
    // rethrown.
    if (_currentGUI instanceof LegendImplementer) {
      try {
        LegendImplementer li =
          (LegendImplementer)_currentGUI;
        if (!li.isLoaded()) {
          li.setupUI(_currentEditor);
        }
      } catch (Exception e) {
        MessageDialog.error(Ide.getMainWindow(),
                            LegendLrb.get(LegendLrb.LEGEND_PROCESSING_MESG),
                            LegendLrb.get(LegendLrb.LEGEND_PROCESSING_TITLE),
                            null);
          theLogger.log(Level.SEVERE, e.getMessage(), e);
      }
    }
  }

  private void unloadUI() {
    // Mirrors initializeUI: unloadUI runs only on a loaded page, and failures are reported, not
    // rethrown.
    if (_currentGUI instanceof LegendImplementer) {
      try {
        LegendImplementer li =
          (LegendImplementer)_currentGUI;
        if (li.isLoaded()) {
          li.unloadUI();
        }
      } catch (Exception e) {

        MessageDialog.error(Ide.getMainWindow(),
                            LegendLrb.get(LegendLrb.LEGEND_PROCESSING_MESG),
                            LegendLrb.get(LegendLrb.LEGEND_PROCESSING_TITLE),
                            null);
          theLogger.log(Level.SEVERE, e.getMessage(), e);
      }
    }
  }

  /**
   * A null view means the listener receives events for every target.
   */
  public void addLegendListener(LegendListener listener) {
    addLegendListener(listener, null);
  }


  /**
   * Listeners are keyed by view. Adding the same listener twice makes it called twice per event.
   */
  public void addLegendListener(LegendListener listener, View view) {
    synchronized (_legendListenerLock) {
      ArrayList<LegendListener> listener_list;
      if (_legendListenersByType == null)
        _legendListenersByType = new HashMap<View, ArrayList<LegendListener>>();
      if (!(_legendListenersByType.containsKey(view))) {
        listener_list = new ArrayList<LegendListener>();
        _legendListenersByType.put(view, listener_list);
      }
      listener_list = _legendListenersByType.get(view);
      listener_list.add(listener);
    }
  }

  /**
   * Remove the specified listener from the internal listener
   * list.
   *
   * @param listener the listener to remove
   * @see #addLegendListener
   */
  public void removeLegendListener(LegendListener listener) {
    // Removes the listener from every view's list; emptied lists stay in the map.
    synchronized (_legendListenerLock) {
      if (_legendListenersByType == null)
        return;
      for (ArrayList<LegendListener> listeners :
           _legendListenersByType.values())
        listeners.remove(listener);
    }
  }

  private interface LegendListenerHandler {
    void handle(LegendListener listener, LegendEvent event);
  }

  /**
   * An exception from one listener is logged and the remaining listeners still get the event.
   */
  private void fireLegendEvent(final LegendEvent event) {
    // exceptions thrown by listeners are logged
    try {
    fireEvent(new LegendListenerHandler() {
                    public void handle(LegendListener listener,
                                       LegendEvent event) {
                      try {
                        listener.addEvent(event);
                      } catch (Exception exc) {
                        theLogger.log(Level.SEVERE, exc.getMessage(), exc);
                      }
                    }
                  },
              event);
    } catch (Exception exc) {
      theLogger.log(Level.SEVERE, exc.getMessage(), exc);
    }
  }

  private void fireEvent(LegendListenerHandler handler,
                         LegendEvent event) {
    // The map and the per-view lists inside are copied, so listeners may change registrations
    // during dispatch.
    HashMap<View, ArrayList<LegendListener>> theListenerList =
      cloneToAvoidConcurrentModificationException(_legendListenersByType);

    ArrayList<LegendListener> listeners =
      theListenerList.get(event.getTarget());
    if (listeners != null) {
      for (LegendListener aListener : listeners) {
        handler.handle(aListener, event);
      }
    }
    // ... and still need to handle listeners who registered with
    // a null view, they'd handle all events
    if (event.getTarget() != null) {
      // Catch-all listeners run after the target's own listeners. When the target is null they
      // already ran above, so this avoids calling them twice.
      listeners = theListenerList.get(null);
      if (listeners != null) {
        for (LegendListener aListener : listeners) {
          handler.handle(aListener, event);
        }
      }
    }
  }

  private HashMap<View, ArrayList<LegendListener>> cloneToAvoidConcurrentModificationException(HashMap<View, ArrayList<LegendListener>> theMap) {
    synchronized (_legendListenerLock) {
      HashMap<View, ArrayList<LegendListener>> copy =
        new HashMap<View, ArrayList<LegendListener>>();
      for (View key : theMap.keySet())
        copy.put(key, new ArrayList<LegendListener>(theMap.get(key)));
      return copy;
    }
  }

  public void editorOpened(Editor editor) {

  }

  public void editorActivated(Editor editor) {
    // An editor activation leaves view mode even while hidden; the legend only changes when the
    // dock is visible.
    _isView = false;
    if (!_dockableHidden) {
      _synchronizeLegend(editor, true);
    }
  }

  public void editorDeactivated(Editor editor) {

  }

  public void editorClosed(Editor editor) {
    // Compared by identity; closing any other editor leaves the legend untouched.
    if (editor != null &&
        editor ==
        _currentEditor) {
      // only reset if the current editor is being closed
      _currentEditor = null;
      _currentView = null;

      unloadUI();
      _currentGUI = null;
      loadRootContainer(_emptyPanel);

      _isView = false;
    }
  }

  public void viewActivated(ViewEvent evt) {
    // View mode is set even while hidden, but _currentView only changes when the dock is visible.
    _isView = true;
    View view = evt.getView();
    if (!_dockableHidden) {
      _currentView = view;
      _synchronizeLegend(view, true);
    }
  }

  public void viewDeactivated(ViewEvent evt) {

  }

  public void viewClosed(ViewEvent evt) {
    View view = evt.getView();
    // Only closing the current view resets the legend.
    if (view != null &&
        view ==
        _currentView) {
      _currentView = null;
      _currentEditor = null;
      unloadUI();
      _currentGUI = null;
      loadRootContainer(_emptyPanel);
      _isView = false;
    }
  }

  //    Handle events for the listener
  class LegendGUIEventHandler implements LegendListener {
    /**
     * When the LegendWindowEvent occurs then pass it on to the registered listeners.
     *
     * @param event LegendEvent instance
     */
    public void addEvent(LegendEvent event) {
      fireLegendEvent(event);
    }
  }

    /**
     * @see oracle.ide.view.ActiveViewListener#activeViewChanged(oracle.ide.view.ActiveViewEvent)
     */
    public void activeViewChanged(ActiveViewEvent evt) {
        // With no active view the empty panel is shown, but _currentEditor is kept, so returning
        // to it skips the reload.
        if (evt.getNewView() == null){
            loadRootContainer(_emptyPanel);
            return;
        }
        // Syncs to getEditor(), not the event's new view; in view mode that is _currentView.
        View view = getEditor();
        if (view != null) {
            if(!_dockableHidden)
                _synchronizeLegend(view, true);
        } else {
            loadRootContainer(_emptyPanel);
            return;
        }
    }

    public HelpInfo getHelpInfo() {
        return new HelpInfo("f1_dataminer_legend_html");
    }

    /**
      * Customizes the view's state where: VISIBLE = 1; RAISE = 4.
      * @return an int with flags
      */
     public int getDefaultVisibility(Layout paramLayout) {
         // Raise defaults to the show setting. With ShowLegend "true" and RaiseLegend unset, this
         // gives 1|4 = 5. With ShowLegend absent, RaiseLegend defaults to "false", giving 0.
         boolean isSet = Boolean.valueOf(paramLayout.getProperty(LAYOUT_SHOW_LEGEND, null));
         return ((isSet ? 1 : 0) | (Boolean.valueOf(paramLayout.getProperty(LAYOUT_RAISE_LEGEND,
                                                                                              (isSet ? "true" : "false")))? 4 : 0));
     }

     public String getTabName() {
         return this.getTitleName();
     }
     public String getTitleName() {
         return LegendLrb.get(LegendLrb.LEGEND_TAB_NAME);
     }

         /** The viewlet's unique non-localized name */
         public String getUniqueName() {
             // Matches the id passed to the DockableWindow constructor.
             return viewId();
         }

     public static final String LAYOUT_SHOW_LEGEND = "Layout.ShowLegend";
     public static final String LAYOUT_RAISE_LEGEND =
         "Layout.RaiseLegend";
}
