/*
 * Picks the algorithm-specific build settings panel for a model from the mining function and
 * algorithm type held in the shared CommonSettingDataObject. addClientPanel registers this panel
 * with that state object as its algorithm panel. initializeFromState builds the matching child
 * panel and swaps it in through replaceContent. A function and algorithm pair that no branch
 * matches falls back to the panel from createMultipleSelection.
 */
package oracle.dmt.dataminer.workflow.dialog.build.algorithm;

import oracle.dmt.dataminer.server.ServerConstants.Algorithm;
import oracle.dmt.dataminer.server.ServerConstants.MiningFunction;
import oracle.dmt.dataminer.workflow.dialog.build.AbstractModelSettingsPanel;
import oracle.dmt.dataminer.workflow.dialog.build.AbstractPropertiesPanel;
import oracle.dmt.dataminer.workflow.dialog.build.AdvancedSettingsPanel;

public class MainAlgorithmSettingsPanel extends AbstractModelSettingsPanel {
    public MainAlgorithmSettingsPanel(AdvancedSettingsPanel parentPanel) {
        super(parentPanel);
    }

    protected void addClientPanel() {
        CommonSettingDataObject parentPanel = this.getPanelState();
        parentPanel.addAlgorithmPanel(this);
    }

    /**
     * Branches first on the function string and then on the algorithm string, and some panels are
     * shared. SVM under either classification or regression gets ModelSVCBuildSettingsPanel, and
     * SVD and PCA under feature extraction both get ModelSVDPCABuildSettingsPanel. Association
     * ignores the algorithm entirely.
     */
    public void initializeFromState(CommonSettingDataObject commonSettingData) {
      AbstractPropertiesPanel childPanel = null;
      String algorithm = commonSettingData.getAlgorithmType();
      String miningFunction = commonSettingData.getFunction().value();
      if (MiningFunction.isClassification(miningFunction)) {
       if (Algorithm.isSVM(algorithm))
          childPanel = new ModelSVCBuildSettingsPanel(this.parentPanel, this.getModelType());
        else if (Algorithm.isNB(algorithm))
        childPanel = new ModelNBBuildSettingsPanel(this.parentPanel, this.getModelType());
      else if (Algorithm.isDT(algorithm))
        childPanel = new ModelDTBuildSettingsPanel(this.parentPanel, this.getModelType());
      else if (Algorithm.isGLM(algorithm)) {
        childPanel = new ModelGLMBuildSettingsPanel(this.parentPanel, this.getModelType());
      }
    } else
      if (MiningFunction.isAnomaly(miningFunction)) {
      // Only SVM is handled for anomaly detection; any other algorithm leaves childPanel null.
      if (Algorithm.isSVM(algorithm)) {
        childPanel = new ModelSVOBuildSettingsPanel(this.parentPanel, this.getModelType());
      }

    } else
      if (MiningFunction.isRegression(miningFunction)) {
      if (Algorithm.isSVM(algorithm))
        childPanel = new ModelSVCBuildSettingsPanel(this.parentPanel, this.getModelType());
      else if (Algorithm.isGLM(algorithm)) {
        childPanel = new ModelGLMBuildSettingsPanel(this.parentPanel, this.getModelType());
      }
    } else
      if (MiningFunction.isClustering(miningFunction)) {
      if (Algorithm.isKM(algorithm))
        childPanel = new ModelKMBuildSettingsPanel(this.parentPanel, this.getModelType());
      else if (Algorithm.isOC(algorithm))
        childPanel = new ModelOCBuildSettingsPanel(this.parentPanel, this.getModelType());
      else if (Algorithm.isEM(algorithm)) {
        childPanel = new ModelEMBuildSettingsPanel(this.parentPanel, this.getModelType());
      }
    } else
      if (MiningFunction.isAssociation(miningFunction))
      childPanel = new ModelARBuildSettingsPanel(this.parentPanel, this.getModelType());
    else if (MiningFunction.isFeature(miningFunction)) {
      if (Algorithm.isSVD(algorithm))
        childPanel = new ModelSVDPCABuildSettingsPanel(this.parentPanel, this.getModelType());
      else if (Algorithm.isPCA(algorithm))
        childPanel = new ModelSVDPCABuildSettingsPanel(this.parentPanel, this.getModelType());
      else if (Algorithm.isESA(algorithm))
        childPanel = new ModelESABuildSettingsPanel(this.parentPanel, this.getModelType());
      else {
        // Reached by every feature-extraction algorithm other than SVD, PCA or ESA, so this branch
        // never leaves childPanel null.
        childPanel = new ModelNMFBuildSettingsPanel(this.parentPanel, this.getModelType());
      }
    }
    // Null means no branch matched, for example anomaly detection with GLM, regression with NB, or
    // a function none of the checks recognise; the fallback keeps replaceContent from ever
    // receiving null.
    if (null == childPanel) {
      childPanel = createMultipleSelection();
    }
    this.replaceContent(childPanel);
    }
}
