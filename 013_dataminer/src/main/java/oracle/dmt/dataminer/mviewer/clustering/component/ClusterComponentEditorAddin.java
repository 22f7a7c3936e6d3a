package oracle.dmt.dataminer.mviewer.clustering.component;

import oracle.dmt.dataminer.DataMinerEditorAddin;
import oracle.dmt.dataminer.navigator.modelnodes.EMClusterModelNode;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.Element;
import oracle.ide.util.MenuSpec;

/**
 * Registers the cluster component editor as a dynamic editor for EM cluster model nodes.
 */
public class ClusterComponentEditorAddin extends DataMinerEditorAddin {
  /** the MenuSpecification used by the menu system for registering
   * this Editor as an Option Plugin. */
  private MenuSpec _mspec = null;

  public ClusterComponentEditorAddin() {
      super();
  }

  /**
   * Supply the Editor class
   * @return the Editor class
   */
  public Class getEditorClass() {
    return ClusterComponentEditor.class;
  }

  /**
   * Supply a MenuSpecification to allow this Editor to be displayed in the 
   * Options dialog
   * @return the MenuSpecification
   */
  public MenuSpec getMenuSpecification() {
      // Built on first request and the same instance is returned afterwards.
      if (_mspec == null) {
              _mspec =
                new MenuSpec(ComponentLrb.get("DETAIL_PANEL_NAME"), 77, DataMinerIcons.get(Icons.BATMAN));
      }

      return _mspec;
  }

  /**
   * Approximately, when the extension is loaded
   */
  public void initialize() {
      // first register the Editor as a dynamic Editor
      EditorManager em = EditorManager.getEditorManager();

      em.registerDynamic(this);

      // Tell the LayoutManager where to place it
      em.registerPreferredLayoutListener(EMClusterModelNode.class, ClusterComponentEditor.class, "dataminer.emclustercomponentss",
                                         new MyPreferredLayoutListener());
  }

  /**
   * Return a weight if one wants to control what Editors appear in what 
   * higher level Editor
   * @return the weight for EM cluster model nodes, otherwise NaN
   */
  public float getEditorWeight(Element elem) {
      // The superclass result is not used. Only the checks below decide the weight.
      super.getEditorWeight(elem);

      if (elem instanceof EMClusterModelNode)
              return 0.4F;

      // NaN is unequal to every value, including itself, so callers must test it with Float.isNaN.
      return Float.NaN;
  }
}
