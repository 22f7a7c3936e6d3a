/*
 * Plugs the attribute importance viewer into the IDE: initialize registers this addin with the
 * editor manager and adds a layout listener for column filter navigator nodes, and getEditorWeight
 * decides which elements the editor is offered for. The layout listener hides the property view
 * when the editor's layout is first set up. The menu entry is built once and reused.
 */
package oracle.dmt.dataminer.teditor.ai;

import oracle.dmt.dataminer.DataMinerEditorAddin;
import oracle.dmt.dataminer.navigator.wflownodes.ColumnFilterNavNode;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.workflow.xmlschema.ColumnFilterNodeType;
import oracle.ide.editor.EditorManager;
import oracle.ide.layout.PreferredLayoutEvent;
import oracle.ide.layout.PreferredLayoutListener;
import oracle.ide.model.Element;
import oracle.ide.util.MenuSpec;

/**
 * Attribute Importance results viewer.
 */
public class AIEditorAddin extends DataMinerEditorAddin
{
  private MenuSpec mspec;

  public AIEditorAddin()
  {
    super();
  }

  public Class getEditorClass()
  {
    return AIEditor.class;
  }

  /**
   * Synchronized so that concurrent first calls build only one MenuSpec; every later call returns
   * the cached one. The mnemonic character is 'I'.
   */
  public synchronized MenuSpec getMenuSpecification()
  {
    if (mspec == null)
      mspec =
          new MenuSpec(DialogsLrb.get(DialogsLrb.EDITOR_NAME), (int)'I', DataMinerIcons.get(Icons.EDITOR_ICON));
    return mspec;
  }

  public void initialize()
  {
    EditorManager editorManager = EditorManager.getEditorManager();

    editorManager.registerDynamic(this);

    // Register the preferred layout listener for column filter nodes.
    Class editorClass = getEditorClass();
    // Uses the class from getEditorClass, so the layout listener is tied to AIEditor for
    // ColumnFilterNavNode elements under the "dataminer.aieditor" key.
    editorManager.registerPreferredLayoutListener(ColumnFilterNavNode.class, editorClass,
                                                  "dataminer.aieditor",
                                                  new MyPropertyPreferredLayoutListener());
  }

  @Override
  public float getEditorWeight(Element elem)
  {
    // Only column filter nodes that generate importance output get weight 1.0. Every other
    // element, including filters without that output or not yet run (no results object), gets NaN.
    if (elem instanceof ColumnFilterNavNode) {
      ColumnFilterNavNode cfNavNode = (ColumnFilterNavNode)elem;
      // Relies on a column filter node's repository data being a ColumnFilterNodeType; any other
      // type makes this cast fail.
      ColumnFilterNodeType config = (ColumnFilterNodeType)cfNavNode.getRepositoryData();
      return config.getColumnFilterResults() != null &&
        config.getColumnFilterResults().isGenerateImportanceOutput() ? 1.0f : Float.NaN;
    }
    return Float.NaN;
  }

  private class MyPropertyPreferredLayoutListener implements PreferredLayoutListener
  {
    public MyPropertyPreferredLayoutListener()
    {
      super();
    }

    public void onPreferredLayoutActivate(PreferredLayoutEvent event)
    {
    }

    public void onInitializeLayout(PreferredLayoutEvent event)
    {
      // The flag is stored as the text "false", not as a Boolean; activation does nothing, so this
      // is the only layout change the listener makes.
      event.getLayout().setProperty("Layout.ShowProperty", Boolean.FALSE.toString());
    }
  }
}
