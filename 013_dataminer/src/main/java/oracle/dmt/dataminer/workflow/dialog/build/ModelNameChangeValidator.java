package oracle.dmt.dataminer.workflow.dialog.build;

/**
 * Encodes a Build node specific model name validation policy for the ModelNameCellEditor
 */
public interface ModelNameChangeValidator {
  /**
   * Validates a proposed change to an existing model's name.
   * @param proposedName
   * @param originalModelName
   * @return true if the proposed name is accepted
   */
  public boolean validateModelNameChange(String proposedName, String originalModelName);
}
