package oracle.dmt.dataminer.mviewer.compare;

import java.awt.event.KeyEvent;

import oracle.dmt.dataminer.DataMinerEditorAddin;
import oracle.dmt.dataminer.navigator.modelnodes.ANModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.GLMCModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.ModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.NBModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.SVMCModelNode;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.Element;
import oracle.ide.util.MenuSpec;

/**
 * The model viewer addin is responsible for activating the compare coefficients panel of DataMiner.
 *
 * @see CompareEditor
 **/
public class CompareEditorAddin extends DataMinerEditorAddin {
    /** This is the menu specification for this editor. */
    private MenuSpec _mspec = null;


    /**
     * Specify the CompareEditor, which is located in this same package.
     *
     * @return CompareEditor.class is the class we are associating this addin to.
     */
    public Class getEditorClass() {
        return CompareEditor.class;
    }

    /**
     * Synchronized lazy creation, so every caller gets the same MenuSpec instance, even when
     * called from several threads.
     */
    public synchronized MenuSpec getMenuSpecification() {
        if (_mspec == null) {
            _mspec =
                new MenuSpec(CompareLrb.get("EDITOR_PANEL_NAME"), Integer.valueOf(KeyEvent.VK_C),
                             DataMinerIcons.get(Icons.BATMAN));
        }

        return _mspec;
    }

    /**
     *  Registers the editor with the editor manager.
     *
     *  this enables the Coefficients panel for various models
     *
     */
    @Override
    public void initialize() {
        EditorManager editorManager = EditorManager.getEditorManager();

        // register a preferred layout listener for SVMClassification model.
        editorManager.registerPreferredLayoutListener(SVMCModelNode.class, CompareEditor.class,
                                                      "dataminer.svmclassification", new MyPreferredLayoutListener());
        editorManager.registerDynamic(this);
        // register a preferred Listener for NaiveBayes model
        editorManager.registerPreferredLayoutListener(NBModelNode.class, CompareEditor.class,
                                                      "dataminer.nbclassification", new MyPreferredLayoutListener());
        // register a preferred Listener for GLM model
        editorManager.registerPreferredLayoutListener(GLMCModelNode.class, CompareEditor.class,
                                                      "dataminer.glmclassification", new MyPreferredLayoutListener());
        // Anomaly models get the Compare layout too, but getEditorWeight only offers this editor
        // for ones with a linear kernel.
        editorManager.registerPreferredLayoutListener(ANModelNode.class, CompareEditor.class,
                                                      "dataminer.anomalydetection", new MyPreferredLayoutListener());
    }

    /**
     * Specify on each element how strong this editor should be.
     *
     * Note: Need to check if the model exists.
     *
     * @param element is the element.
     *
     * @return a float indicating the editor strength.
     */
    @Override
    public float getEditorWeight(Element element) {
        // The base weight is not kept. Only the values returned below decide this editor's weight.
        super.getEditorWeight(element);

        // SVM models are offered at 0.5 only when they exist and report a linear kernel. A missing
        // model gives NaN, and so does a null or false kernel flag, by falling through.
        if (element instanceof SVMCModelNode) {
            // Need to check if the model exists.
            if (!((ModelNode) element).exists()) {
                return Float.NaN;
            }

            //enable for linear model only
            Boolean isLinear = ((SVMCModelNode) element).isLinearKernel();
            // The null check comes first so that unboxing a null Boolean cannot throw.
            if (isLinear != null && isLinear) {
                return 0.5f;
            }
        } else if (element instanceof ANModelNode) {


            // Need to check if the model exists.
            if (!((ModelNode) element).exists()) {
                return Float.NaN;
            }

            //enable for linear model only
            Boolean isLinear = ((ANModelNode) element).isLinearKernel();
            // This is the same rule as for SVM: a null or non-linear kernel falls through to NaN.
            if (isLinear != null && isLinear) {
                return 0.5f;
            }
        } else if (element instanceof GLMCModelNode) {
            // GLM gets the highest weight here, 0.8, and has no existence check.
            return 0.8f; // Always do comparison of GLM Coefficients.
        } else if (element instanceof NBModelNode) {
            return 0.5f;

        }

        // NaN is the same result that is given for a model that does not exist.
        return Float.NaN;
    }

}
