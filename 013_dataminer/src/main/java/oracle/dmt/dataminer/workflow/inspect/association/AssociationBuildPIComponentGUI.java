package oracle.dmt.dataminer.workflow.inspect.association;

import oracle.dmt.dataminer.workflow.inspect.GeneralBuildPIComponentGUI;

/**
 * Gives these build node panels their own type name; everything else comes from the parent
 * interface.
 */
public interface AssociationBuildPIComponentGUI extends GeneralBuildPIComponentGUI {
}
