package oracle.dmt.dataminer.workflow.inspect;

/**
 * Gives these build node panels their own type name; everything else comes from the parent
 * interface.
 */
public interface ClassificationBuildPIComponentGUI extends GeneralBuildPIComponentGUI {
}
