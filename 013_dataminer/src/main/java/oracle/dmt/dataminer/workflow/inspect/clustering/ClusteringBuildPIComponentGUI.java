package oracle.dmt.dataminer.workflow.inspect.clustering;

import oracle.dmt.dataminer.workflow.inspect.GeneralBuildPIComponentGUI;

/**
 * Gives these build node panels their own type name; everything else comes from the parent
 * interface.
 */
public interface ClusteringBuildPIComponentGUI extends GeneralBuildPIComponentGUI {
}
