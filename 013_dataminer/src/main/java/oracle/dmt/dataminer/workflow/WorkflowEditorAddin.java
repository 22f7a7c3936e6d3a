package oracle.dmt.dataminer.workflow;

import java.awt.event.KeyEvent;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import oracle.dmt.dataminer.DataMinerDiagramEditor;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.cmd.ExitCommand;
import oracle.ide.cmd.ShutdownHook;
import oracle.ide.controller.DynamicMenuListener;
import oracle.ide.controller.IdeAction;
import oracle.ide.docking.DockStation;
import oracle.ide.docking.Dockable;
import oracle.ide.docking.DockingParam;
import oracle.ide.editor.EditorAddin;
import oracle.ide.editor.EditorManager;
import oracle.ide.explorer.ExplorerManager;
import oracle.ide.inspector.InspectorManager;
import oracle.ide.layout.Layout;
import oracle.ide.layout.PreferredLayoutEvent;
import oracle.ide.layout.PreferredLayoutListener;
import oracle.ide.model.Element;
import oracle.ide.thumbnail.ThumbnailDockable;
import oracle.ide.util.MenuSpec;

/**
 * WorkflowEditorAddin activates the Oracle Data Miner Workflow Editor functionality
 * by registering the WorkflowEditor class
 * and whatever else is special in the workflow editor
 * <p>
 * The WorkflowEditor is registered to work with WorkflowNode.
 * </p>
 * */
public class WorkflowEditorAddin extends EditorAddin implements ShutdownHook
{
  /**
   * The logger is named after DataMinerDiagramEditor, so records from this add-in appear under
   * that logger name.
   */
  private static final Logger theLogger = Logger.getLogger(DataMinerDiagramEditor.class.getName());

  private MenuSpec m_menuSpec = null;

  public boolean isDefault()
  {
    return true;
  }

  public Class getEditorClass()
  {
    return WorkflowEditor.class;
  }

  public MenuSpec getMenuSpecification()
  {
    if (m_menuSpec == null)
    {
      // The char 'S' widens to its code, so the mnemonic passed is Integer 83.
      m_menuSpec = new MenuSpec("Workflow Editor", Integer.valueOf("S".charAt(0)), null);
    }
    return m_menuSpec;
  }

  /**
   * Initialization method for the WorkflowEditorAddin
   * see the oracle.ide.Addin interface
   */
  @Override
  public void initialize()
  {
    super.initialize();
    EditorManager editorManager = EditorManager.getEditorManager();
    // This editor is registered only for WorkflowNode elements.
    editorManager.register(this, new Class[]
                             {
                             WorkflowNode.class
                             });

    // -- This code will set the preferred layout.
    editorManager.registerPreferredLayoutListener(WorkflowNode.class, WorkflowEditor.class,
        "Workflow Layout", new WorkflowPreferredLayoutListener());

    // Accelerators for the Workflow Editor
    ClassLoader loader = this.getClass().getClassLoader();
    String resourceName = "oracle/dmt/dataminer/accelerators.xml";
    // The file is resolved through this add-in's class loader, so the path must be on this
    // add-in's class path.
    Ide.getKeyStrokeContextRegistry().addAcceleratorDefinitionFile(loader, resourceName);
    WorkflowMainMenuController controller = new WorkflowMainMenuController();

    // Methods for 'Connect' default shortcut and context menu
    IdeAction connectAction = IdeAction.get(WorkflowContextMenu.CONNECT_ACTION_ID, null, "Connect",
                                            IdeMainWindow.ACTION_CATEGORY_EDIT, KeyEvent.VK_N, null, null, false);
    connectAction.addController(controller);

    // Standard IDE actions also handled by the workflow controller
    IdeAction.find(17).addController(controller);
    IdeAction.find(20).addController(controller);
    IdeAction.find(19).addController(controller);
    IdeAction.find(22).addController(controller);
    IdeAction.find(78).addController(controller);
    // Adds the Connect item and a separator only when the active view is a WorkflowEditor. Other
    // views get an empty array, never null.
    Ide.getMainWindow().addDynamicMenuListener(new DynamicMenuListener()
      {
        public JComponent[] gatherDynamicActions(Context context)
        {
          if (context.getView() instanceof WorkflowEditor)
          {
            // A fresh menu item is created each time the dynamic actions are gathered.
            JComponent menuItem = Ide.getMenubar().createMenuItem(connectAction, 0.0f);
            return new JComponent[]
              {
              menuItem, new JPopupMenu.Separator()
              };
          }
          else
          {
            return new JComponent[0];
          }
        }
      });
    // Lets shutdown close open workflow editors when the IDE exits.
    ExitCommand.addShutdownHook(this);
  }


  /**
   * Determines whether multiple key editors can be opened on the same
   * <code>Element</code>
   * @return false; multiple editors will not be opened on the same
   * <code>Element</code>
   */
  public boolean isDuplicable()
  {
    return false;
  }

  /**
   * Returns the Editor weight. The weight determines whether this Addin should
   * be selected to open a specified node
   * @param element The Element to be attached to the Editor
   * @return 0.5, the default WorkflowEditor Addin weight.
   */
  public float getEditorWeight(Element element)
  {
    if (element instanceof WorkflowNode)
    {
      return 0.5F;
    }

    // NaN for any element that is not a WorkflowNode; every comparison with NaN is false.
    return Float.NaN;
  }

  // -- Register a preferred layout listener
  private static class WorkflowPreferredLayoutListener implements PreferredLayoutListener
  {
    /**
     * Initialize the layout
     * @param preferredLayoutEvent event
     */
    public void onInitializeLayout(PreferredLayoutEvent preferredLayoutEvent)
    {

      // -- Perform special manipulation to the standard layout.
      Layout standardLayout = preferredLayoutEvent.getLayout();

      // Layout properties take string values, so "true" is stored.
      standardLayout.setProperty("Layout.ShowPalette2", Boolean.TRUE.toString());
      standardLayout.setProperty("Layout.ShowUnifiedThumbnail", Boolean.TRUE.toString());
      standardLayout.setProperty("Layout.ShowInspector", Boolean.TRUE.toString());
      // This needs to be set to force the Structure Window to open. 
      standardLayout.setProperty("Layout.ShowStructure", Boolean.TRUE.toString());      
    }

    /**
     * Activate the current layout
     * @param preferredLayoutEvent event
     */
    public void onPreferredLayoutActivate(PreferredLayoutEvent preferredLayoutEvent)
    {

      // Dock the inspector window
      DockStation station = DockStation.getDockStation();
      Dockable inspector =
        station.getDockable(InspectorManager.getInspectorManager().getDefaultViewId());

      // The inspector and thumbnail are docked only when they already have a site; the navigator
      // needs only to exist.
      if (inspector != null && inspector.getSite() != null)
      {
        DockingParam param = new DockingParam();
        param.setPosition(3);
        station.dock(inspector, param);
        station.activateDockable(inspector);
      }

      // Dock the thumbnail window
      ThumbnailDockable tumbnail = (ThumbnailDockable)station.getDockable(ThumbnailDockable.VIEW_ID);

      if (tumbnail != null && tumbnail.getSite() != null)
      {
        DockingParam param = new DockingParam();
        param.setPosition(1);
        station.dock(tumbnail, param);
        station.activateDockable(tumbnail);
      }

      // Dock the explorer window
      Dockable navigator =
        station.getDockable(ExplorerManager.getExplorerManager().getDefaultViewId());

      if (navigator != null)
      {
        DockingParam param = new DockingParam();
        param.setPosition(0);
        station.dock(navigator, param);
        station.activateDockable(navigator);
      }
    }
  }

  /**
   * Never blocks IDE exit.
   */
  public boolean canShutdown()
  {
    return true;
  }

  public void shutdown()
  {
    // The editor list is read on the calling thread and the editors are closed on the event
    // thread. invokeAndWait waits until every workflow editor is closed, and it throws an Error if
    // shutdown itself is called on the event thread.
    final List editors = EditorManager.getEditorManager().getAllEditors();

    try
    {
      SwingUtilities.invokeAndWait(new Runnable()
        {
          public void run()
          {
            Iterator edIter = editors.iterator();

            while (edIter.hasNext())
            {
              Object editor = edIter.next();

              if (editor instanceof WorkflowEditor)
              {
                WorkflowEditor esE = (WorkflowEditor)editor;

                esE.close();
              }
            }
          }
        });
    }
    catch (InvocationTargetException invocationtargetexception)
    {
      // Failures are only logged; shutdown still returns normally.
      theLogger.log(Level.SEVERE, invocationtargetexception.getMessage(), invocationtargetexception);
    }
    catch (InterruptedException interruptedexception)
    {
      theLogger.log(Level.SEVERE, interruptedexception.getMessage(), interruptedexception);
    }
  }
}
