package oracle.dmt.dataminer.teditor.graph;

import javax.swing.Icon;

import oracle.dmt.dataminer.DataMinerEditorAddin;
import oracle.dmt.dataminer.navigator.wflownodes.GraphNavNode;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.ide.cmd.ExitCommand;
import oracle.ide.cmd.ShutdownHook;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.Element;
import oracle.ide.util.MenuSpec;

/**
 *  GraphEditorAddin
 *
 *  A plug-in for the GraphEditor. The plug-in determines the relative
 *  interest of accepting nodes that needs editing. For graph editor,
 *  it looks for the GraphNavNode and accepts it at 70% weight.
 *
 *  See:
 *  - EditorManager
 */
public class GraphEditorAddin extends DataMinerEditorAddin implements ShutdownHook {
    // Used to cache menu spec instance.
    private MenuSpec _mspec    = null;
    Icon             _largeIcon = null;
    
    public GraphEditorAddin() {
        super();
    }

    @Override
    public Class getEditorClass() {
        return GraphEditor.class;
    }
    
    // Provide access to the Menu
    public synchronized MenuSpec getMenuSpecification() {
        // Created lazily once and shared. synchronized prevents a second instance under concurrent
        // calls.
        if(_mspec == null)
            _mspec = new MenuSpec("Graph", Integer.valueOf(68),
            DataMinerIcons.get(Icons.EDITOR_ICON));
        return _mspec;
    }

    @Override
    public void initialize() {
        EditorManager em = EditorManager.getEditorManager();
        em.registerDynamic(this);
        ExitCommand.addShutdownHook(this);
    }

    @Override
    public float getEditorWeight(Element n) {
        // The superclass result is ignored.
        super.getEditorWeight(n);
        // Only GraphNavNode gets a weight; every other element gets NaN.
        if((n instanceof GraphNavNode))
            return 0.7f;
        else
            return Float.NaN;
    }

    @Override
    public boolean canShutdown() {
        return true;
    }

    @Override
    public void shutdown() {
        // Closes every open GraphEditor at exit so each one removes its run-manager listener.
        // canShutdown never blocks exit.
        for(Object obj : EditorManager.getEditorManager().getAllEditors()) {
            if(obj instanceof GraphEditor)
                ((GraphEditor)obj).close();
        }
    }
}
