/*
 * Supplies the coefficient viewer editor for data mining model nodes and decides which model node
 * types it applies to. On startup, initialize registers the addin with the IDE's editor manager
 * and attaches a layout listener for each supported model node class. For a given element,
 * getEditorWeight returns a fixed weight by node type, or NaN for elements it does not handle or
 * that fail its checks. The menu label, and whether this editor is the default, depend on the
 * element field inherited from the base addin.
 */
package oracle.dmt.dataminer.mviewer.coefficients;

import oracle.dmt.dataminer.DataMinerEditorAddin;
import oracle.dmt.dataminer.navigator.modelnodes.ANModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.ESAModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.GLMCModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.GLMRModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.NBModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.NMFModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.PCAModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.SVDModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.SVMCModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.SVMRModelNode;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.Element;
import oracle.ide.util.MenuSpec;

public class CoefficientEditorAddin extends DataMinerEditorAddin {

    /**
     * These static weights are not final. Naive Bayes gets 0.7 and every other type gets 0.9. SVM
     * regression and anomaly detection nodes reuse SVMC_WEIGHT, and GLM regression nodes reuse
     * GLMC_WEIGHT.
     */
    private static float SVMC_WEIGHT = 0.9f;
    private static float GLMC_WEIGHT = 0.9f;
    private static float NMF_WEIGHT = 0.9f;
    private static float ESA_WEIGHT = 0.9f;
    private static float NB_WEIGHT = 0.7f;
    private static float SVD_WEIGHT = 0.9f;    
    private static float PCA_WEIGHT = 0.9f;  
    
    /**
     * Rebuilt on every call to getMenuSpecification, so it only holds the most recently built
     * spec.
     */
    private MenuSpec menuSpec;
    /**
     * Holds the result of the last getEditorWeight call that reached the end of the method. The
     * early NaN returns for missing nodes leave it unchanged.
     */
    private float weight;

    /**
     * The same class is passed as the editor type to every layout listener registration in
     * initialize.
     */
    public Class getEditorClass() {
        return CoefficientEditor.class;
    }
    public CoefficientEditorAddin() {
        super();
    }

    /**
     * Synchronized because it overwrites the shared menuSpec field. The label uses the Naive Bayes
     * resource key when the inherited element is an NBModelNode, and the generic key otherwise.
     */
    public synchronized MenuSpec getMenuSpecification() {
        final String displayName = isNB() ? 
            CoefficientsLrb.get("EDITOR_PANEL_NAME_NB") : CoefficientsLrb.get("EDITOR_PANEL_NAME");
        menuSpec =
                new MenuSpec(displayName,
                             Integer.valueOf(67),
                             DataMinerIcons.get(Icons.BATMAN));
        return menuSpec;
    }

    /**
     * Registers a PreferredLayoutChangeListener which will be asked to change the editor layout
     * type when the current editor is removed from / added to the editor stack. 
     */
    @Override public void initialize() {

        // The addin registers itself with the editor manager before any layout listeners are
        // added.
        EditorManager editorManager = EditorManager.getEditorManager();
        editorManager.registerDynamic(this);


        // Each registration pairs one model node class with CoefficientEditor under its own string
        // key, with a separate listener instance per node type. There are ten such registrations.
        editorManager.registerPreferredLayoutListener(SVMCModelNode.class,
                                                      CoefficientEditor.class,
                                                      "dataminer.svmclassification",
                                                      new MyPreferredLayoutListener());

        editorManager.registerPreferredLayoutListener(GLMCModelNode.class,
                                                      CoefficientEditor.class,
                                                      "dataminer.glmclassification",
                                                      new MyPreferredLayoutListener());

        editorManager.registerPreferredLayoutListener(NBModelNode.class,
                                                      CoefficientEditor.class,
                                                      "dataminer.nbclassification",
                                                      new MyPreferredLayoutListener());

        editorManager.registerPreferredLayoutListener(SVMRModelNode.class,
                                                      CoefficientEditor.class,
                                                      "dataminer.svmregression",
                                                      new MyPreferredLayoutListener());

        editorManager.registerPreferredLayoutListener(GLMRModelNode.class,
                                                      CoefficientEditor.class,
                                                      "dataminer.glmregression",
                                                      new MyPreferredLayoutListener());

        editorManager.registerPreferredLayoutListener(ANModelNode.class,
                                                      CoefficientEditor.class,
                                                      "dataminer.anomalydetection",
                                                      new MyPreferredLayoutListener());

        editorManager.registerPreferredLayoutListener(NMFModelNode.class,
                                                      CoefficientEditor.class,
                                                      "dataminer.featureextraction",
                                                      new MyPreferredLayoutListener());
        
        editorManager.registerPreferredLayoutListener(SVDModelNode.class,
                                                      CoefficientEditor.class,
                                                      "dataminer.singularvaluesdecomp",
                                                      new MyPreferredLayoutListener());

        editorManager.registerPreferredLayoutListener(PCAModelNode.class,
                                                      CoefficientEditor.class,
                                                      "dataminer.principalcomponentanalysis",
                                                      new MyPreferredLayoutListener());
        
        editorManager.registerPreferredLayoutListener(ESAModelNode.class,
                                                      CoefficientEditor.class,
                                                      "dataminer.explicitfeatureextraction",
                                                      new MyPreferredLayoutListener());

    }


    @Override
    public float getEditorWeight(Element element) {
        super.getEditorWeight(element);

        // An SVM classification node that does not exist returns NaN at once. Otherwise it gets
        // 0.9 only if isLinearKernel returns TRUE; both FALSE and null give NaN.
        if (element instanceof SVMCModelNode) {
            SVMCModelNode node = (SVMCModelNode)element;
            if (!node.exists()) {
                return Float.NaN;
            }

            Boolean linearKernel = node.isLinearKernel();
            // The null check comes first so that a null Boolean is treated as non-linear instead
            // of being unboxed and throwing.
            if (linearKernel != null && linearKernel) {
                weight = SVMC_WEIGHT;
            } else {
                weight = Float.NaN;
            }
        } 

        else
        if (element instanceof ANModelNode) {
            // Anomaly detection nodes follow the same existence and linear-kernel rules as SVM
            // classification.
            ANModelNode node = (ANModelNode)element;
            if (!node.exists()) {
                return Float.NaN;
            }

            Boolean linearKernel = node.isLinearKernel();
            if (linearKernel != null && linearKernel) {
                weight = SVMC_WEIGHT;
            } else {
                weight = Float.NaN;
            }
        }  

        else if (element instanceof GLMCModelNode) {
            // GLM classification has no existence check, so it gets 0.9 even for a node whose
            // exists() would be false. GLM regression, SVD and PCA behave the same way.
            weight = GLMC_WEIGHT;
        }

        else if (element instanceof NBModelNode) {
            // Naive Bayes is always weighted 0.7, with no existence or kernel check.
            weight = NB_WEIGHT;
        }
        
        else if (element instanceof SVMRModelNode) {
            // SVM regression uses the same existence and linear-kernel rules as SVM
            // classification.
            SVMRModelNode node = (SVMRModelNode)element;
            if (!node.exists()) {
                return Float.NaN;
            }

            Boolean linearKernel = node.isLinearKernel();
            if (linearKernel != null && linearKernel) {
                weight = SVMC_WEIGHT;
            } else {
                weight = Float.NaN;
            }
        }

        else if (element instanceof GLMRModelNode) {
            weight = GLMC_WEIGHT;
        }

        else if (element instanceof NMFModelNode) {
            // NMF nodes need only an existing node; no kernel is checked. ESA follows the same
            // rule.
            NMFModelNode node = (NMFModelNode)element;
            if (!node.exists()) {
                return Float.NaN;
            }
            weight = NMF_WEIGHT;
        }
        
        else if (element instanceof SVDModelNode) {
            weight = SVD_WEIGHT;
        }
            
        else if (element instanceof PCAModelNode) {
            weight = PCA_WEIGHT;
        }
        
        else if (element instanceof ESAModelNode) {
            ESAModelNode node = (ESAModelNode)element;
            if (!node.exists()) {
                return Float.NaN;
            }
            weight = ESA_WEIGHT;
        }
        
        else    
            weight = Float.NaN;

        return weight;
    }

    /**
     * Reads the inherited element field, not the argument given to getEditorWeight.
     */
    private boolean isNB()   { return element instanceof NBModelNode; }

    /**
     * Returns true for GLM classification, GLM regression and ESA nodes. For every other element
     * it defers to the base addin.
     */
    @Override public boolean isDefault() {
        if ((element instanceof GLMCModelNode) || 
            (element instanceof GLMRModelNode) ||
            
            (element instanceof ESAModelNode) 
           ) {
            return true;
        } else {
            return super.isDefault();
        }
    }
}
