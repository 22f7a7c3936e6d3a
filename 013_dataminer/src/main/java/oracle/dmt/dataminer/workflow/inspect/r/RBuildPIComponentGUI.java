/*
 * Marker type for R build inspector panels; it adds no members to GeneralBuildPIComponentGUI.
 */
package oracle.dmt.dataminer.workflow.inspect.r;

import oracle.dmt.dataminer.workflow.inspect.GeneralBuildPIComponentGUI;

public interface RBuildPIComponentGUI extends GeneralBuildPIComponentGUI
{
  // No differences for implementation.
}
