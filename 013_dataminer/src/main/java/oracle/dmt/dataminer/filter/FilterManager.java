/*
 * Acts as the IDE add-in and the command controller for the filter dockable window. initialize
 * binds this instance under a fixed naming-context name, so getFilterManager can only find it
 * after that binding. It then adds a Filter item to the View menu and registers the dockable
 * factory. Its command handler brings the dockable to the front. Consumer classes registered
 * through addFilterConsumerClass are instantiated again on every getFilterConsumers call, which
 * the filter window uses to find the views it must listen to.
 */
package oracle.dmt.dataminer.filter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.ide.util.MetaClass;
import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import oracle.ide.Addin;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuManager;
import oracle.ide.docking.DockStation;
import oracle.ide.javaxide.Util;
import oracle.ide.layout.ViewId;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.jndi.Names;

public class FilterManager implements Controller, Addin {
  private static Icon _icon = null;

  protected static final String FILTER_MANAGER_NAME = "dataminer/filter-manager";
  /**
   * The same command ID is used by the menu action built in createActions and by the check in
   * handleEvent.
   */
  public static final int VIEW_FILTER_ID = Ide.createCmdID("dataminer.filterViewFilter");

  Filter filter = Filter.getInstance();
  /**
   * Stays null until the first addFilterConsumerClass call. This is what makes getFilterConsumers
   * return null instead of an empty list.
   */
  private ArrayList<MetaClass> metaConsumers;
  FilterWindow filterWindow;

  /**
   * Retrieves the singleton instance where all filter applicable information is stored and managed.
   * 
   * @return the singleton instance of Filter.
   */
  public Filter getFilter() {
    return filter;
  }

 
  /**
   * Returns a singleton instance of FilterManager.
   * 
   * @return the singleton instance of FilterManager 
   */
  public static FilterManager getFilterManager() {
    javax.naming.Context ctx = Names.newInitialContext();
    return (FilterManager)Names.lookup(ctx, FILTER_MANAGER_NAME);
  }
  
  public FilterWindow getFilterWindow() {
      // Cached after the first call, so later calls return the same FilterWindow singleton.
      if (filterWindow == null)
          filterWindow = FilterWindow.getInstance();
      return filterWindow;
    }
  
  public boolean handleEvent(final IdeAction action, final Context context) {
    int vid = action.getCommandId();
    // Any other command is ignored, but handleEvent still returns true.
    if (vid == VIEW_FILTER_ID) {
      DockStation ds = DockStation.getDockStation();
      // Finds the dockable by the view type and name that FilterWindow itself declares.
      ds.activateDockable( ds.findDockable(new ViewId(FilterWindow.VIEW_TYPE, FilterWindow.VIEW_NAME)));
    }
    return true;
  }

  public boolean update(IdeAction action, Context context) {
    // Reports every action as handled, whatever the context, without changing the action's state.
    return true;
  }

  public void initialize() {
    javax.naming.Context ctx = Names.newInitialContext();
    // The binding must happen before anything calls getFilterManager. Building the FilterWindow
    // singleton is one such call, since its field initializer looks the manager up.
    Names.bind(ctx, FILTER_MANAGER_NAME, this);
    createActions();
    DockStation dockstation = DockStation.getDockStation();
    dockstation.registerDockableFactory(FilterWindow.VIEW_TYPE,
                                        FilterDockableFactory.getInstance());
  }

  
  private void createActions() {
    IdeAction filterAction =
      IdeAction.get(VIEW_FILTER_ID, (String)null, "Filter",
                    IdeMainWindow.ACTION_CATEGORY_VIEW, (Integer)null,
                    OracleIcons.getIcon(FilterWindow.VIEW_NAME.toLowerCase() + ".png"), null, true);
    // Registering as controller routes the action's command to handleEvent.
    filterAction.addController(this);
    JMenuItem filterMenuItem = Ide.getMenubar().createMenuItem(filterAction);
    JMenu viewMenu = MenuManager.getJMenu("View");
    viewMenu.add(filterMenuItem);
  }
  
  public void addFilterConsumerClass(MetaClass mc) {
   if (metaConsumers == null)
       metaConsumers = new ArrayList<MetaClass>();
   // Duplicates are kept, so a class added twice yields two consumer instances per call.
   metaConsumers.add(mc);
  }
  
  public void removeFilterConsumerClass(MetaClass mc) {
    metaConsumers.remove(mc);
  }
  
  /**
   * 	Returns an instance of each of the added classes that implement 
   *        the FilterConsumer interface. Classes that cannot be instantiated are skipped.
   * 
   * 	@return an unmodifiable list of consumers, or null if no classes were added
   */
  protected List<FilterConsumer> getFilterConsumers() {
    if (metaConsumers != null) {
      List<FilterConsumer> consumers = new ArrayList<FilterConsumer>();
      for (MetaClass mc : metaConsumers) {
        FilterConsumer fc;
        try{
          // Any exception during instantiation is swallowed, and that class is skipped for this
          // call.
          fc = (FilterConsumer) Util.createInstance(mc,FilterConsumer.class);
        } catch (Exception e) { fc = null; }
        if (fc != null) 
          consumers.add(fc);
      }
      // If classes were added but none could be created, this is an empty list, whereas null means
      // none were ever added.
      return Collections.unmodifiableList(consumers);
    }
    return null;
  }

}
