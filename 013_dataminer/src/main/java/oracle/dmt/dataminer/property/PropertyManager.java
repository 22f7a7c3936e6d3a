/*
 * Plugs the data-mining Property window into the IDE and holds the list of property consumer
 * classes. When the IDE calls initialize, the manager binds itself under a fixed name so that
 * other code can fetch it with getPropertyManager. It then adds a View menu action whose command
 * it handles itself by raising the dockable, and registers the dockable factory under the same
 * view type that command looks for. Consumer classes registered here are turned into fresh
 * instances on each call to getPropertyConsumers, and PropertyWindow reads that list.
 */
package oracle.dmt.dataminer.property;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.ide.util.MetaClass;

import javax.swing.JMenu;

import oracle.ide.Addin;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuConstants;
import oracle.ide.controller.MenuManager;
import oracle.ide.controller.Menubar;
import oracle.ide.docking.DockStation;
import oracle.ide.docking.Dockable;
import oracle.ide.javaxide.Util;
import oracle.ide.layout.ViewId;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.jndi.Names;

/**
 * The PropertyManager is the main controller of the property windows.
 *
 * The Property menu item is not context sensitive.
 */

public class PropertyManager implements Controller, Addin {
	
    /**
     * The same name is used by the bind in initialize and the lookup in getPropertyManager.
     */
    protected final static String PROPERTY_MANAGER_NAME =
        "dataminer/property-manager";
    /**
     * This id is shared by the menu action built in createActions and the check in handleEvent.
     */
    public static final int VIEW_PROPERTY_ID =
        Ide.createCmdID("dataminer.propertyViewProperty");
    Property property = Property.getInstance();
    PropertyWindow propertyWindow;
    /**
     * Stays null until the first consumer class is added. The same class may be added more than
     * once.
     */
    private ArrayList<MetaClass> metaConsumers;

    public PropertyManager() {
    }

    public Property getProperty() {
        return property;
    }

    /**
     * This finds the manager only after initialize has bound it under PROPERTY_MANAGER_NAME, and
     * the cast relies on that bound object.
     */
    public static PropertyManager getPropertyManager() {
        return (PropertyManager)Names.lookup(Names.newInitialContext(),
                                             PROPERTY_MANAGER_NAME);
    }

    public PropertyWindow getPropertyWindow() {
        if (propertyWindow == null) {
            propertyWindow = PropertyWindow.getInstance();
        }
        return propertyWindow;
    }

    //Controller methods

    public boolean handleEvent(IdeAction ideAction, Context context) {
        // The ViewId type and name must match the factory key registered in initialize and
        // PropertyWindow's VIEW_TYPE and VIEW_NAME. Otherwise no dockable is found.
        if (ideAction.getCommandId() == VIEW_PROPERTY_ID) {
            DockStation dockStation = DockStation.getDockStation();
            Dockable dockable =
                dockStation.findDockable(new ViewId("DATAMININGPROPERTYFACTORY",
                                                    "PROPERTY"));
            dockStation.activateDockable(dockable);
        }

        // Returns true whether or not the command was the view command.
        return true;
    }

    public boolean update(IdeAction ideAction, Context context) {
        // Returns true for every action and context, so the state does not depend on the
        // selection.
        return true;
    }


    //Addin methods
    public void initialize() {
        // Binding comes before the factory registration, so a PropertyWindow built afterwards can
        // find this manager when its constructor does the lookup.
        Names.bind(Names.newInitialContext(),
                   PROPERTY_MANAGER_NAME, this);
        createActions();
        DockStation dockStation = DockStation.getDockStation();

        PropertyDockableFactory dockableFactory =
            PropertyDockableFactory.getInstance();
        dockStation.registerDockableFactory("DATAMININGPROPERTYFACTORY",
                                            dockableFactory);
    }

    private void createActions() {
        // The action gets no accelerator and uses the settings icon. Adding this manager as its
        // controller routes its invocations to handleEvent.
        IdeAction ideAction =
            IdeAction.get(VIEW_PROPERTY_ID, (String)null, "Property",
                          IdeMainWindow.ACTION_CATEGORY_VIEW, (Integer)null,
                          OracleIcons.getIcon("settings.png"), null, true);
        ideAction.addController(this);
        Menubar menuBar = Ide.getMenubar();
        JMenu jMenu = MenuManager.getJMenu("View");
        // The item goes into the add-ins section of the View menu.
        menuBar.add(menuBar.createMenuItem(ideAction), jMenu,
                    MenuConstants.SECTION_VIEW_ADDINS);
    }

    public void addPropertyConsumerClass(MetaClass consumerClass) {
        if (metaConsumers == null) {
            metaConsumers = new ArrayList<MetaClass>();
        }
        metaConsumers.add(consumerClass);
    }

    public void removePropertyConsumerClass(MetaClass consumerClass) {
        if (metaConsumers != null) {
            // Removes only the first equal entry. This does nothing if no class was ever added.
            metaConsumers.remove(consumerClass);
        }
    }

    /**
     * Each call builds new consumer instances. A class whose instantiation throws is silently
     * dropped. Returns null when no class was ever registered, but an empty read-only list when
     * every class was registered yet none could be built.
     */
    protected List<PropertyConsumer> getPropertyConsumers() {
        if (metaConsumers != null) {
            List<PropertyConsumer> consumers =
                new ArrayList<PropertyConsumer>();
            for (MetaClass metaClass: metaConsumers) {
                PropertyConsumer c = null;
                try {
                    c = (PropertyConsumer)Util.createInstance(metaClass, PropertyConsumer.class);
                }
                catch (Exception e) {
                    c = null;
                }

                if (c != null) {
                    consumers.add(c);
                }

            }
            return Collections.unmodifiableList(consumers);
        } else {
            return null;
        }

    }
}
