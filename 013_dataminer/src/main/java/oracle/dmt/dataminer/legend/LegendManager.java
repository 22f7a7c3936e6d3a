/*
 * Adds a Legend entry to the View menu, binds this manager under a fixed name so getLegendManager
 * can find it, and registers the factory that builds the legend dockable. initialize must run
 * before other code calls getLegendManager; LegendWindow reads the manager through that lookup
 * when it is constructed. Choosing the menu item activates the dockable registered under the same
 * factory type. Consumer classes are kept as MetaClass entries and turned into new instances on
 * each getLegendConsumers call.
 */
package oracle.dmt.dataminer.legend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.ide.util.MetaClass;
import javax.swing.Icon;
import javax.swing.JMenuItem;

import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.ide.Addin;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuManager;
import oracle.ide.docking.DockStation;
import oracle.ide.docking.Dockable;
import oracle.ide.javaxide.Util;
import oracle.ide.layout.ViewId;
import oracle.javatools.jndi.Names;

public class LegendManager implements Controller, Addin {

  private static Icon _icon;
  /** Name of the Legend Manager */
  protected static final String LEGEND_MANAGER_NAME =
    "dataminer/legend-manager";
  /**
   * The same id links the action built in createActions to the check in handleEvent.
   */
  public static final int VIEW_LEGEND_ID =
    Ide.createCmdID("dataminer.legendViewLegend");

  public LegendManager() {
    super();
  }

  Legend legend = Legend.getInstance();
  LegendWindow legendWindow;

  public Legend getLegend() {
    return legend;
  }

  /**
   * Get the singleton Legend Manager.
   *
   * @return the LegendManager
   */
  public static LegendManager getLegendManager() {
    // Returns the instance that initialize bound under LEGEND_MANAGER_NAME, so all callers share
    // that one manager.
    LegendManager legendManager =
      (LegendManager)Names.lookup(Names.newInitialContext(), LEGEND_MANAGER_NAME);
    return legendManager;
  }

  public LegendWindow getLegendWindow() {
    // The window is fetched on first request and cached in the field after that.
    if (legendWindow == null) {
      legendWindow = LegendWindow.getInstance();
    }
    return legendWindow;
  }


  public boolean handleEvent(IdeAction ideAction, Context paramContext) {
    if (ideAction.getCommandId() == VIEW_LEGEND_ID) {
      DockStation dockStation = DockStation.getDockStation();
      // These two strings match LegendWindow's VIEW_TYPE and VIEW_NAME and the factory type
      // registered in initialize.
      ViewId vid = new ViewId("DATAMININGLEGENDFACTORY", "LEGEND");
      Dockable dockable = dockStation.findDockable(vid);
      dockStation.activateDockable(dockable);
    }
    return true;
  }

  public boolean update(IdeAction ideAction, Context paramContext) {
    return true;
  }

  public void initialize() {
    // Binding comes first so the lookup in getLegendManager already works when the factory creates
    // the legend window.
    Names.bind(Names.newInitialContext(), LEGEND_MANAGER_NAME, this);
    createActions();
    DockStation.getDockStation().registerDockableFactory("DATAMININGLEGENDFACTORY",
                                                         LegendDockableFactory.getInstance());
  }

  private void createActions() {
    IdeAction actLegendView =
      IdeAction.get(VIEW_LEGEND_ID, (String)null, "Legend",
                    IdeMainWindow.ACTION_CATEGORY_VIEW, (Integer)null,
                    DataMinerIcons.get(Icons.LEGEND),
                    (String)null, true);
    // Registering this object as the controller routes menu selections to handleEvent and
    // enablement checks to update.
    actLegendView.addController(this);
    JMenuItem menuItem = Ide.getMenubar().createMenuItem(actLegendView);
    MenuManager.getJMenu("View").add(menuItem);
  }

  /** The list of LegendConsumer classes. */
  private ArrayList<MetaClass> metaConsumers;

  /**
   * Adds a MetaClass that, when instantiated, is a LegendConsumer.
   *
   * @param mc A MetaClass of a LegendConsumer.
   * @see LegendConsumer
   */
  public void addLegendConsumerClass(MetaClass mc) {
    // The list is created on the first add, and duplicates are kept.
    if (metaConsumers == null)
      metaConsumers = new ArrayList<MetaClass>();
    metaConsumers.add(mc);
  }

  public void removeLegendConsumerClass(MetaClass mc) {
    // Only call this after at least one class was added, because the list exists only from then
    // on.
    metaConsumers.remove(mc);
  }

  /**
   * The list of all LegendConsumers in the system, or null if no
   * consumer class was registered.
   */
  protected List<LegendConsumer> getLegendConsumers() {
    List<LegendConsumer> returnValue = null;
    if (metaConsumers != null) {
      List<LegendConsumer> consumers = new ArrayList<LegendConsumer>();
      LegendConsumer consumer;
      // A class whose instantiation throws or returns null is skipped. The result can therefore be
      // shorter than metaConsumers, or even empty.
      for (final MetaClass mc : metaConsumers) {
        try {
          consumer = (LegendConsumer)Util.createInstance(mc, LegendConsumer.class);
        } catch (Exception exc) {
          consumer = null;
        }
        if (consumer != null)
          consumers.add(consumer);
      }
      // Callers get a read-only view of the newly built list.
      returnValue = Collections.unmodifiableList(consumers);
    }
    return returnValue;
  }


}
