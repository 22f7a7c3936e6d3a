/*
 * Registers the Features editor with the IDE for ESA, NMF, SVD and PCA model nodes, gives it a
 * menu entry, and ranks it against other editors by node type. initialize registers the addin
 * dynamically and pairs each of the four node classes with this editor and a layout name.
 * getEditorWeight then picks a weight for each element it is asked about.
 */
package oracle.dmt.dataminer.mviewer.features;

import oracle.dmt.dataminer.DataMinerEditorAddin;
import oracle.dmt.dataminer.mviewer.ModelViewerLrb;
import oracle.dmt.dataminer.navigator.modelnodes.ESAModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.NMFModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.PCAModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.SVDModelNode;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.Element;
import oracle.ide.util.MenuSpec;

/**
 * Extension for displaying a Features editor for ESA, PCA, SVD and NMF models.
 */
public class FeatureEditorAddin extends DataMinerEditorAddin {

  /**
   * ESA nodes get this 0.8, which is above the 0.5 given to PCA, SVD and NMF nodes.
   */
  private static float ESA_WEIGHT = 0.8f;
  private float _fWeight;

  @Override
  public Class getEditorClass() {
    return FeatureEditor.class;
  }

  @Override
  public MenuSpec getMenuSpecification() {
    // The label comes from the viewer bundle and the icon from the data miner icon set, and 70 is
    // passed as the menu spec's numeric argument.
    return new MenuSpec(ModelViewerLrb.get("MODEL_VIEWER_FEATURES"),
                        Integer.valueOf(70),
                        DataMinerIcons.get(Icons.BATMAN));
  }
  
  @Override
  public void initialize() {
    EditorManager em = EditorManager.getEditorManager();
    em.registerDynamic(this);
    
    // Each model node class gets its own layout name and a fresh listener instance, all bound to
    // FeatureEditor.
    em.registerPreferredLayoutListener(ESAModelNode.class, FeatureEditor.class, "dataminer.explicitfeatureextraction",
                                       new DataMinerEditorAddin.MyPreferredLayoutListener());
    em.registerPreferredLayoutListener(NMFModelNode.class, FeatureEditor.class, "dataminer.featureextraction",
                                       new DataMinerEditorAddin.MyPreferredLayoutListener());
    em.registerPreferredLayoutListener(SVDModelNode.class, FeatureEditor.class, "dataminer.singularvaluesdecomp",
                                       new DataMinerEditorAddin.MyPreferredLayoutListener());
    em.registerPreferredLayoutListener(PCAModelNode.class, FeatureEditor.class, "dataminer.principalcomponentanalysis",
                                       new DataMinerEditorAddin.MyPreferredLayoutListener());
  }

  @Override
  public float getEditorWeight(Element element) {
    super.getEditorWeight(element);
    
    // instanceof is false for null, so a null element, like any other unlisted element type, gets
    // NaN. For example, an ESA node returns 0.8 and an SVD node returns 0.5.
    if (element instanceof ESAModelNode)
      _fWeight = ESA_WEIGHT;
    else if (element instanceof PCAModelNode || element instanceof SVDModelNode || element instanceof NMFModelNode)
      _fWeight = 0.5f;
    else
      _fWeight = Float.NaN;
    
    // The chosen weight is also kept in _fWeight, which every call overwrites.
    return _fWeight;
  }
}
