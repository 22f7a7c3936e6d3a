/*
 * IDE add-in that sets up the data miner navigator at startup. It initializes the shared navigator
 * manager and registers a low-priority recognizer. When a navigation manager exists, it links the
 * workflow and test-compare navigation points to their editors. It then starts a background thread
 * that creates the workflow unmarshaller once, loading those classes ahead of first use.
 */
package oracle.dmt.dataminer.navigator;

import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dmt.dataminer.navigator.net.DMRecognizer;
import oracle.dmt.dataminer.repository.Workflow;
import oracle.dmt.dataminer.tviewer.AbstractTestEditor;
import oracle.dmt.dataminer.tviewer.TestCompareNavigationPoint;
import oracle.dmt.dataminer.workflow.WorkflowEditor;
import oracle.dmt.dataminer.workflow.WorkflowEditorNavigationPoint;
import oracle.ide.Addin;
import oracle.ide.model.Recognizer;
import oracle.ide.navigation.NavigationManager;

public class NavigatorAddin implements Addin
{
  private static final Logger theLogger =
    Logger.getLogger(NavigatorAddin.class.getName());
  /**
   * Set only by initialize; getNavigatorManager returns null before that.
   */
  DataminerNavigatorManager _navManager;

  public NavigatorAddin()
  {

  }

  public void initialize()
  {
    _navManager = (DataminerNavigatorManager)DataminerNavigatorManager.getInstance();
    _navManager.initialize();
    
    Recognizer.registerLowPriorityRecognizer(new DMRecognizer());
    
    
    NavigationManager navigationManager =
    NavigationManager.getNavigationManager();
    // Navigation points are skipped when no navigation manager is available.
    if (navigationManager != null)
    {
      navigationManager.registerEditorNavigationPoint(WorkflowEditorNavigationPoint.class,
                                                    WorkflowEditor.class);

      navigationManager.registerEditorNavigationPoint(TestCompareNavigationPoint.class,
                                                    AbstractTestEditor.class);
    }
                                    
    // Preloading classes
    ClassPreloader preloader = new ClassPreloader();
    new Thread(preloader).start();
  } 

  public DataminerNavigatorManager getNavigatorManager()
  {
    return _navManager;
  }
  
  private static class ClassPreloader implements Runnable
  {
    //Preloading classes
    @Override
    public void run()
    {
      try {
        Workflow.createUnmarshaller();
      } catch (Exception e) {
        // A failure is only logged and, running on its own thread, does not interrupt initialize.
        theLogger.log(Level.SEVERE, e.getMessage(), e);
      }
    }
  }
}
