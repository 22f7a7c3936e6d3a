/*
 * Callback contract for a panel that handles data guide menu actions, mirrors menu selections to a
 * peer and exposes a busy flag.
 */
package oracle.dmt.dataminer.workflow.dialog.data;

import java.awt.event.ActionEvent;

import javax.swing.JCheckBoxMenuItem;

public interface JSONImportDataGuide {
  
   public void editDataGuide(ActionEvent evt);
   public void setPeerMenuSelection(JCheckBoxMenuItem XMItem);
   public void setBusy(boolean isRunning);
   public boolean isBusy();
}
