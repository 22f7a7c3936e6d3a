/*
 * Adds no members; the build panel implements it as its GUI type.
 */
package oracle.dmt.dataminer.workflow.inspect.efe;

import oracle.dmt.dataminer.workflow.inspect.GeneralBuildPIComponentGUI;

public abstract interface ExplicitFeatureExtractionBuildPIComponentGUI extends GeneralBuildPIComponentGUI
{
}
