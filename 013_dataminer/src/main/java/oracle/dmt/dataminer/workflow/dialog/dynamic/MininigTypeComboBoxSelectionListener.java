/*
 * Listener consulted before a mining-type selection change; returning false vetoes it.
 */
package oracle.dmt.dataminer.workflow.dialog.dynamic;

import java.util.EventListener;

public interface MininigTypeComboBoxSelectionListener extends EventListener{
  
  public boolean selectionChanged( MininigTypeChangeEvent evt );
  
}
