package oracle.dmt.dataminer.workflow.inspect.feature;

import oracle.dmt.dataminer.workflow.inspect.GeneralBuildPIComponentGUI;

/**
 * Gives these build node panels their own type name; everything else comes from the parent
 * interface.
 */
public interface FeatureExtractionBuildPIComponentGUI extends GeneralBuildPIComponentGUI {
}
