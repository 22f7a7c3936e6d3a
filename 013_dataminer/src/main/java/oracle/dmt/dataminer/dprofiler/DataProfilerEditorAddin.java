package oracle.dmt.dataminer.dprofiler;

import javax.swing.Icon;

import oracle.dmt.dataminer.DataMinerEditorAddin;
import oracle.dmt.dataminer.navigator.DataProfilePhysicalNode;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.ide.cmd.ExitCommand;
import oracle.ide.cmd.ShutdownHook;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.Element;
import oracle.ide.util.MenuSpec;

/**
 * The Class for the Data Profiler Editor Addin
 * 
 * This adds the data profiler editor to the IDE. 
 * 1. The editor class is associated to this class 
 * 2. A menu spec describes the editor 
 * 3. Implements Shutdown Hook for closing the editors when the IDE is closed. 
 * 
 * 
 */
public class DataProfilerEditorAddin extends DataMinerEditorAddin implements ShutdownHook {
    
    private MenuSpec _mspec = null;            
    Icon _largeIcon = null;
       
    public DataProfilerEditorAddin()
    {
        super();
    }
    
    /**
     * This gets the user interface class of the data profiler editor
     */
    public Class getEditorClass() {
        return DataProfilerEditor.class;
    }
    
    /**
     * Returns the Menu Specification for this Editor Addin, creating it on first use
     */
    public synchronized MenuSpec getMenuSpecification() {    
        
        // Created lazily and once per addin; synchronized so concurrent callers get the same
        // instance.
        if (_mspec == null)
        {
            _mspec = new MenuSpec(    DataProfileStatisticsLrb.get("EDITOR_NAME"),
                                    Integer.valueOf( 83 ),
                                    DataMinerIcons.get(Icons.EDITOR_ICON)
                                  );                                    
        }        
        return _mspec;
    }
    
    /**
     * Register the Addin with the Editor Manager
     * and add the shutdown hook
     */
    
    @Override
    public void initialize() 
    {
        EditorManager em = EditorManager.getEditorManager();
        em.registerDynamic(this);
        // Ties data profile nodes to this editor's preferred layout under the
        // "dataminer.dprofiler" key.
        em.registerPreferredLayoutListener(
                                            DataProfilePhysicalNode.class,
                                            DataProfilerEditor.class,
                                            "dataminer.dprofiler",
                                            new MyPreferredLayoutListener()
                                          );
        // Registers this addin so canShutdown and shutdown are called when the IDE exits.
        ExitCommand.addShutdownHook(this);        
    }    
    
    /**
     * Provides weight for the Editor Addin
     */
    @Override
    public float getEditorWeight(Element element) {
        // The result of the base class is ignored.
        super.getEditorWeight(element);
        // Only data profile nodes get a weight; every other element gets NaN.
        if (element instanceof DataProfilePhysicalNode)
        {
            return 0.90f;
        }
        else
        {
            return Float.NaN;
        }
    }
    
    /**
     * The IDE may always shut down
     */
    public boolean canShutdown()
    {
        // Open profiler editors never block the IDE from exiting.
        return true;
    }
    
    /**
     * On IDE close, call the close method of every open data profiler editor
     */
    public void shutdown()
    {
        // Only open editors of this type are closed, so their view panels are cleared; all other
        // editors are left alone.
        for (Object editor : EditorManager.getEditorManager().getAllEditors()) {
            if (editor instanceof DataProfilerEditor) {
                ((DataProfilerEditor)editor).close();
            }
        }
    }
}
