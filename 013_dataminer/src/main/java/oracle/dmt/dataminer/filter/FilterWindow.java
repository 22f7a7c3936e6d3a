/*
 * Hosts the filter dockable: a scroll pane whose viewport shows either a placeholder panel or the
 * filter page GUI for the active editor or consumer view. Editor, view, active-view and dockable
 * events all route into _synchronizeFilter. It decides whether to keep, unload or replace the
 * current GUI, using the first FilterPageProvider whose filter type equals the consumer's. Each
 * page GUI is subscribed once to an inner handler that re-dispatches its FilterEvents to listeners
 * keyed by target view, and to untargeted listeners. The flags _isView, _dockableHidden and
 * editorListenerAdded are static, while the current editor, view and GUI are per-instance.
 */
package oracle.dmt.dataminer.filter;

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

public class FilterWindow extends DockableWindow implements EditorListener,
                                                            ViewListener,
                                                            DockableListener,
                                                            ActiveViewListener {

  private static final Logger theLogger = Logger.getLogger(FilterWindow.class.getName());
  private static Icon _icon = null;
  public static final String VIEW_TYPE = "DATAMININGFILTERFACTORY";
  public static final String VIEW_NAME = "FILTER";
  /**
   * A null key holds untargeted listeners, which receive every event.
   */
  protected HashMap<View, ArrayList<FilterListener>> _filterListenersByType;
  /**
   * Guards changes to the listener map and the copy taken before each dispatch.
   */
  private Object _filterListenerLock = new Object();
  
  /**
   * Page GUIs already subscribed to _guiEventHandler, kept so each is subscribed only once.
   */
  protected ArrayList<Component> _filterWindows;

  FilterGUIEventHandler _guiEventHandler;

  /**
   * Created during class initialization. Its _filterManager field initializer calls
   * FilterManager.getFilterManager, so the manager must already be bound.
   */
  private static final FilterWindow _singleton = new FilterWindow();
  private JScrollPane _rootContainer;
  private JPanel _emptyPanel;

  private final FilterManager _filterManager = FilterManager.getFilterManager();
  private final Filter _filter       = Filter.getInstance();
  private View           _currentEditor    = null;
  private View           _currentView      = null;
  private Component      _currentGUI       = null;
  /**
   * When true, getEditor returns the remembered _currentView instead of asking EditorManager.
   */
  private static boolean      _isView           = false;
  private static boolean _dockableHidden   = false;
  private static boolean      editorListenerAdded = false;

  /**
   * Stays null when the manager returns null, so getGUI retries consumerListeners on every call.
   */
  private Collection<FilterConsumer> _consumers = null;

  public static final String LAYOUT_SHOW_FILTER = "Layout.ShowFilter";
  public static final String LAYOUT_RAISE_FILTER = "Layout.RaiseFilter";

  public static String viewId() {
    return VIEW_TYPE + "." + VIEW_NAME;
  }

  public FilterWindow() {
    super(viewId());
    // Subscribes to dockable events, which drive dockableShown and dockableHidden.
    DockStation.getDockStation().addDockableListener(this, this);
    _filterListenersByType = new HashMap<View, ArrayList<FilterListener>>();
    _guiEventHandler       = new FilterGUIEventHandler();
  }

  private void initRootContainer(){
    _rootContainer = new JScrollPane();

    _emptyPanel = new JPanel();
    JLabel emptyLabel = new JLabel();
    emptyLabel.setText ("No Associated Editor");
    _emptyPanel.add(emptyLabel);

    loadRootContainer(_emptyPanel);
  }

  private void consumerListeners(){
    _consumers = _filterManager.getFilterConsumers();
    if ( _consumers == null){
      return;
    }
    for (FilterConsumer fc : _consumers){
      View v = fc.getConsumerView();
      // Subscribes to each consumer's view so viewActivated and viewClosed are called for it.
      v.addViewListener(this);
    }
  }

  public Component getGUI() {

    // The scroll pane and placeholder are built on the first getGUI call.
    if (_rootContainer == null ) {
      initRootContainer();
    }

    // With _isView false, this asks EditorManager. A found editor is then remembered as
    // _currentView, and _isView is set, so later getEditor calls return it until editorActivated
    // or a close clears the flag.
    View currentEditor = getEditor();
    if (currentEditor!=null) {
      _currentView = currentEditor;
      _isView = true;
      if ( _consumers == null ){
        consumerListeners();
      }
      // Passes false, so a newly built page is shown but not set up here. However, a page for the
      // same editor as before is still set up by the early branch in _synchronizeFilter.
      if ( _synchronizeFilter(getEditor(), false)) {
        return _rootContainer;
      }
      else {
        _currentGUI = null;
        return loadRootContainer(_emptyPanel);
      }
    }
    else {
      loadRootContainer(_emptyPanel);
      _currentGUI = null;
      return loadRootContainer(_emptyPanel);
    }
  }

  private Component loadRootContainer(Component gui){
    // A null component clears the viewport instead of setting it.
    if (gui != null ) {
      _rootContainer.setViewportView(gui);
    } else {
       _rootContainer.getViewport().removeAll();
    }
    return _rootContainer;
  }

  private Component getInternalGUI() {

    Component filterGUI=null;


    FilterConsumer fc=null;
    // Only views implementing FilterConsumer get a page. For any other view, null is returned.
    if (_currentEditor instanceof FilterConsumer) {
      fc = (FilterConsumer) _currentEditor;
    }

    FilterPageProvider provider = null;
    if (fc != null)
      provider = findFilterPageProvider(fc);

    if (fc != null) {
      // A provider with the consumer's filter type is required; the assertion checks this only
      // when assertions are enabled.
      assert (provider != null) : "Filter dockable received a request from a consumer, but there is no matching filter provider.";
      FilterPage page = provider.getFilterPage();
      filterGUI = page.getGUI();
      // Only FilterWindowGUI pages are subscribed and loaded here. Any other component is still
      // returned, and _synchronizeFilter loads it into the viewport anyway.
      if ( filterGUI instanceof FilterWindowGUI ) {
        addInternalGUIToListener(filterGUI);
        loadRootContainer(filterGUI);
      }
      else {
        assert(false) : "GUI provided by FilterPageProvider is not an instance of " +
                        "FilterWindowGUI";
      }
    }
    return filterGUI;
  }

  private void addInternalGUIToListener(Component gui) {
    if (_filterWindows == null)
      _filterWindows = new ArrayList<Component>();
    // The contains check stops a page GUI that is reused across activations from being subscribed
    // twice.
    if (!_filterWindows.contains(gui)) {
      ((FilterWindowGUI)gui).addFilterListener(_guiEventHandler);
      _filterWindows.add(gui);
    }
  }

 
  //need to determine the provider upon selecting another consumer.
  //assuming single provider/type
  private FilterPageProvider findFilterPageProvider(FilterConsumer fc) {
    // Returns the first provider whose type equals the consumer's type, or null if none matches.
    FilterPageProvider provider=null;
    for (FilterPageProvider fpp : _filter.getFilterPageProviders()){
      if ( (fpp.getFilterType()).equals(fc.getFilterType())) {
        provider=fpp;
        break;
      }
    }
   return provider;
  }

 
  public static FilterWindow getInstance() {
    return _singleton;
  }

  public void dockableShown(DockableEvent event) {
    // Cleared first, so the editor and view events that follow resynchronize again.
    _dockableHidden = false;
      super.dockableShown(event);
    Ide.getMainWindow().addActiveViewListener(this);
      // Passes true, so the page is set up when the dockable appears.
      _synchronizeFilter(getEditor(), true);
  }

  public void dockableHidden(DockableEvent event) {
    // Unloads while _currentGUI is still set. Because _currentEditor becomes null, the next
    // synchronization takes the replacement path instead of reusing the GUI.
    unloadUI();
    _dockableHidden = true;
    _currentEditor = null;
      super.dockableHidden(event);
    Ide.getMainWindow().removeActiveViewListener(this);
  }

  public void stateChange(int i) {
    // Every state change is simply passed to the superclass.
    switch (i) {
      default:
        super.stateChange(i);
      }
  }

  public View getEditor() {
    // Returns the remembered view, even when it is null.
    if (_isView )
      return _currentView;
    Editor editor = EditorManager.getEditorManager().getCurrentEditor();
    // An editor without a context or a node counts as no editor.
    if (editor == null ||
        editor.getContext() == null ||
        editor.getContext().getNode() == null) {
      editor = null;
    }
    return editor;
  }


  private boolean _synchronizeFilter(View view, boolean initialize) {

    //register as editor listener on first use
    if(!editorListenerAdded) {
     // Registered lazily, and only once for the whole class, because the flag is static.
     EditorManager.getEditorManager().addEditorListener(this);
     editorListenerAdded=true;
    }

    if (view == null) {
      loadRootContainer(_emptyPanel);
      return false;
    }

    // Same view as before: the GUI is kept and setup is ensured, whatever the initialize argument.
    if (_currentEditor != null) {
       if (view == _currentEditor) {
          initializeUI();
          return true;
       }
    }

    // Non-consumer views show the placeholder and return true. getGUI then returns the root
    // container, which already holds the placeholder.
    if ( ! (view instanceof FilterConsumer) ) {
      unloadUI();
      _currentEditor = view;
      _currentGUI = null;
      loadRootContainer(_emptyPanel);
      return true;
    }

    // at this point the current GUI must be replaced
    if ( _currentGUI != null ) {
      unloadUI();
    }
       
    _currentEditor = view;
    // getInternalGUI reads _currentEditor, so the assignment must come first.
    _currentGUI = getInternalGUI();

    if ( _currentGUI != null ) {
      loadRootContainer(_currentGUI);
      if (initialize)
        initializeUI();
      return true;
    }
    else {
      // Returns false only when a consumer got no GUI. getGUI then clears _currentGUI and shows
      // the placeholder.
      loadRootContainer(_emptyPanel);
    return false;
  }

  }

  private void initializeUI() {
    // Only FilterImplementer GUIs have a setup step. The isLoaded check makes setup run once per
    // load.
    if ( !(_currentGUI instanceof FilterImplementer) ) return;

    FilterImplementer fi=null;
    try {
          fi = (FilterImplementer) _currentGUI;
          if ( !fi.isLoaded() ) {
            fi.setupUI(_currentEditor);
          }
        }
        catch(Exception ouch) {
          MessageDialog.error(Ide. getMainWindow(),
                              FilterLrb.get(FilterLrb.FILTER_PROCESSING_MESG),
                              FilterLrb.get(FilterLrb.FILTER_PROCESSING_TITLE),
                              null);
          theLogger.log(Level.SEVERE,ouch.getMessage(),ouch);
        }
  }

  private void unloadUI() {
    if ( !(_currentGUI instanceof FilterImplementer) ) return;

    FilterImplementer fi=null;
    try {
          fi = (FilterImplementer) _currentGUI;
          // Unloads only a loaded GUI, so repeated calls from hide and close do not unload twice.
          if ( fi.isLoaded() ) {
            fi.unloadUI();
          }
        }
        catch(Exception ouch) {
          MessageDialog.error(Ide. getMainWindow(),
                              FilterLrb.get(FilterLrb.FILTER_PROCESSING_MESG),
                              FilterLrb.get(FilterLrb.FILTER_PROCESSING_TITLE),
                              null);
          theLogger.log(Level.SEVERE,ouch.getMessage(),ouch);
        }
  }
  

  /**
   * Add FilterListener. This will get notifications of all FilterEvents
   * @param listener
   */
  public void addFilterListener(FilterListener listener) {
    // A null target registers the listener for every event.
    addFilterListener(listener, null);
  }
  
  /**
   * Adds a FilterListener. This listener will only receive notifications
   * of FilterEvents with a matching target.
   * @param target
   */
  public void addFilterListener(FilterListener listener, View target) {
    synchronized (_filterListenerLock) {
      Object o = null;
      if (_filterListenersByType == null)
        _filterListenersByType = new HashMap<View, ArrayList<FilterListener>>();
      // Each target's list is created on first use. Adding the same listener twice makes it
      // receive each event twice.
      if (!_filterListenersByType.containsKey(target))
        _filterListenersByType.put(target, new ArrayList<FilterListener>());
      _filterListenersByType.get(target).add(listener);
    }
  }
  
  /**
   * Removes a FilterListener. This can be used with either of the addListener
   * methods.
   * @param listener
   */
  public void removeFilterListener(FilterListener listener) {
    synchronized (_filterListenerLock) {
      if (_filterListenersByType == null)
        return;
      // Removes one occurrence from every target's list. Empty lists stay in the map.
      for (ArrayList<FilterListener> listenerList : _filterListenersByType.values())
        listenerList.remove(listener);
    }
  }
  
  /**
   * An exception from any listener is logged here, and it ends delivery to the listeners after it.
   */
  private void fireFilterEvent(final FilterEvent optionsEvent) {
    try {
      fireEvent(new FilterListenerHandler() {
        public void handle(FilterListener optionsListener,
                           FilterEvent optionsEvent) {
          optionsListener.applyEvent(optionsEvent);
        }
      }, optionsEvent);
    } catch(Exception ouch) {
      theLogger.log(Level.SEVERE,ouch.getMessage(),ouch);
    }
  }
  
  private void fireEvent(FilterListenerHandler handler,
                         FilterEvent optionsEvent) {
    ArrayList<FilterListener> tmpArray;
    // Dispatch walks a copy of the map and of each per-target list.
    HashMap<View, ArrayList<FilterListener>> tmpMap = cloneToAvoidConcurrentModificationException(_filterListenersByType);
    
    // Listeners registered for the event's exact target are called first.
    tmpArray = tmpMap.get(optionsEvent.getTarget());
    if (tmpArray != null) {
      for (FilterListener fl : tmpArray)
        handler.handle(fl, optionsEvent);
    }
    
    // Targeted events also reach untargeted listeners. The null check keeps an untargeted event
    // from reaching that list twice: target V calls V's list and then the null list, while target
    // null calls only the null list.
    if (optionsEvent.getTarget() != null) {
      tmpArray = tmpMap.get(null);
      if (tmpArray != null) {
        for (FilterListener fl : tmpArray)
          handler.handle(fl, optionsEvent);
      }
    }
  }
  
  private interface FilterListenerHandler {
    void handle(FilterListener optionsListener, FilterEvent optionsEvent);
  }
  
  /**
   * Copies both the map and each list under the lock, so listeners may add or remove themselves
   * during dispatch without affecting the pass in progress.
   */
  private HashMap<View, ArrayList<FilterListener>> cloneToAvoidConcurrentModificationException(HashMap<View, ArrayList<FilterListener>> original) {
      synchronized (_filterListenerLock) {
        HashMap<View, ArrayList<FilterListener>> copy = new HashMap<View, ArrayList<FilterListener>>();
        for (View key : original.keySet())
          copy.put(key, new ArrayList<FilterListener>(original.get(key)));
        return copy;
      }
    }
    
  public void editorOpened(Editor editor) {}

  public void editorActivated(Editor editor) {
    // Activating an editor makes getEditor query EditorManager again instead of returning the
    // remembered view.
    _isView = false;

    // While the dockable is hidden, activations are ignored. dockableShown resynchronizes later.
    if (!_dockableHidden) {
      _synchronizeFilter(editor, true);
    }
  }

  public void editorDeactivated(Editor editor) { }

  public void editorClosed(Editor editor) {
    // Only closing the editor currently shown clears state.
    if ( (editor == null) || (editor != _currentEditor) )
      return;
    _currentEditor = null;
    _currentView = null;
    // Must run before _currentGUI is cleared, since unloadUI inspects it.
    unloadUI();
    _currentGUI= null;
    loadRootContainer(_emptyPanel);
    _isView=false;
  }

  public void viewActivated(ViewEvent event){
    _isView=true;
    View view=event.getView();

    if (!_dockableHidden) {
        _currentView = view;
        _synchronizeFilter(view, true);
    }

  }

  public void viewDeactivated(ViewEvent event) {
  }

  public void viewClosed(ViewEvent event) {
    View view = event.getView();
    // Compared against _currentView, not _currentEditor.
    if ( (view==null) || (view != _currentView) )
      return;
    _currentView = null;
    _currentEditor = null;
    unloadUI();
    _currentGUI= null;
    loadRootContainer(_emptyPanel);
    _isView=false;
  }

  public void activeViewChanged(ActiveViewEvent event) {
     // With no new view, the placeholder is shown but the remembered state is left unchanged.
     if (event.getNewView() == null) {
       loadRootContainer(_emptyPanel);
       return;
     }
    // May return the remembered consumer view when _isView is set.
    View editor=getEditor();
    if (editor==null) {
      loadRootContainer(_emptyPanel);
      return;
    }
    if (!_dockableHidden)
      _synchronizeFilter(editor, true);

  }

  public HelpInfo getHelpInfo() {
    final HelpInfo helpInfo =
      new HelpInfo("f1_dataminer_filter_html");
    return helpInfo;
  }

  public int getDefaultVisibility(Layout layout) {
    // A missing property gives Boolean.valueOf(null), which is false.
    boolean showByDefault = Boolean.valueOf(layout.getProperty(LAYOUT_SHOW_FILTER, null)).booleanValue();
    // Raise defaults to the show setting. For example, show "true" with no raise property gives
    // 1|4 = 5, and no properties at all gives 0.
    boolean raiseByDefault = Boolean.valueOf(layout.getProperty(LAYOUT_RAISE_FILTER, showByDefault ? "true" : "false")).booleanValue();
    // 1 = show, 4 = raise
    return (showByDefault ? 1 : 0) | (raiseByDefault ? 4 : 0);
  }

  public String getTabName() {
    return getTitleName();
  }

  public String getTitleName() {
    return FilterLrb.get(FilterLrb.FILTER_TAB_NAME);
  }

  public String getUniqueName() {
    return viewId();
  }
  
  /**
   * GUI changed event notification handler.
   */
  class FilterGUIEventHandler implements FilterListener {
    /**
     * Sends every event from a subscribed page GUI into this window's target-keyed dispatch.
     */
    public void applyEvent(FilterEvent optionsEvent) {
      fireFilterEvent(optionsEvent);
    }
  }


}
