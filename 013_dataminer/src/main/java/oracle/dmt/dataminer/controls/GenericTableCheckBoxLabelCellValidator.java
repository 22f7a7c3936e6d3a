package oracle.dmt.dataminer.controls;

/**
 * Checks a label renamed in place in a GenericTableCheckBoxLabel; false keeps the editor open.
 */
public interface GenericTableCheckBoxLabelCellValidator
{
    boolean validate(String newName, String originalName);
}
