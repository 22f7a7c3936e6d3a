package oracle.dmt.dataminer.teditor.data;

import javax.swing.Icon;

import oracle.dmt.dataminer.DataMinerEditorAddin;
import oracle.dmt.dataminer.navigator.DataProfilePhysicalNode;
import oracle.dmt.dataminer.navigator.LogicalDataNode;
import oracle.dmt.dataminer.navigator.PhysicalDataNode;
import oracle.dmt.dataminer.navigator.wflownodes.GraphNavNode;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.ide.cmd.ExitCommand;
import oracle.ide.cmd.ShutdownHook;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.Element;
import oracle.ide.util.MenuSpec;

/**
 * Addin that registers the data editor and closes its editors on shutdown.
 */
public class DataEditorAddin extends DataMinerEditorAddin implements ShutdownHook {

  private MenuSpec _mspec = null;
  Icon _largeIcon = null;

  /**
   * Get the editor class that this addin is instantiating.
   */
  public Class getEditorClass() {
    return DataEditor.class;
  }

  /**
   * Get the menu specification for DataEditor
   */
  public synchronized MenuSpec getMenuSpecification() {
    // The spec is built lazily, once, under the lock.
    if (_mspec == null) {
      _mspec =
          new MenuSpec(DataLrb.get("EDITOR_NAME"), Integer.valueOf(68),
              DataMinerIcons.get(Icons.EDITOR_ICON));
    }
    return _mspec;
  }

  /**
   * Initialize the data view.
   */
  public void initialize() {
    EditorManager em = EditorManager.getEditorManager();
    em.registerDynamic(this);
    // Physical and logical data nodes share one preferred-layout key.
    em.registerPreferredLayoutListener(PhysicalDataNode.class, DataEditor.class,
                                       "dataminer.dataeditor", new MyPreferredLayoutListener());
    em.registerPreferredLayoutListener(LogicalDataNode.class, DataEditor.class,
                                       "dataminer.dataeditor", new MyPreferredLayoutListener());
    //Close the open data editors when the IDE exits
    ExitCommand.addShutdownHook(this);
  }

  /**
   * Get the wight of the editor to be used.
   * @param obj - Element in model.
   */
  public float getEditorWeight(Element obj) {
    // The superclass weight is discarded; only the checks below decide.
    super.getEditorWeight(obj);
    // GraphNavNode is checked first so it is never handled by this editor
    if (obj instanceof GraphNavNode) {
      return Float.NaN;
    } else if (obj instanceof PhysicalDataNode||obj instanceof LogicalDataNode) {
      // Physical, logical and data-profile nodes get the same weight; any other element gets NaN,
      // like GraphNavNode.
      return 0.8f;
    } else if (obj instanceof DataProfilePhysicalNode) {
      return 0.8f;
    } else {
      return Float.NaN;
    }
  }

  @Override
  public boolean canShutdown() {
    // Shutdown is never vetoed by this addin.
    return true;
  }

  @Override
  public void shutdown() {
    //Close all the open data editors.
    for(Object o: EditorManager.getEditorManager().getAllEditors()){
      // getAllEditors returns editors of every kind, so only DataEditor instances are closed.
      if(o instanceof DataEditor){
        ((DataEditor)o).close();
      }
    }
  }
}
