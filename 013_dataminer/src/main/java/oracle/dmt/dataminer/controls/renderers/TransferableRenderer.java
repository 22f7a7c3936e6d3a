/*
 * Renderers implementing this supply a string value for transfer.
 */
package oracle.dmt.dataminer.controls.renderers;

public interface TransferableRenderer
{
    String getTransferrableStringValue();
}
