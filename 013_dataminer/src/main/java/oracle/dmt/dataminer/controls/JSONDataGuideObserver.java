/*
 * Declares callbacks, beyond those inherited from JSONPeerObserver, that an implementing component
 * receives about a data guide becoming available, loading, import, export and removal, menu reset
 * and peer combo or menu selections; only signatures are given, so each behaviour and the meaning
 * of the boolean result rest with implementers.
 */
package oracle.dmt.dataminer.controls;

import java.util.List;

import javax.swing.JCheckBoxMenuItem;

import oracle.dmt.dataminer.core.model.common.NameValuePair;
import oracle.dmt.dataminer.workflow.dialog.AbstractPanel;

public interface JSONDataGuideObserver extends JSONPeerObserver {

	public void dataGuideAvailable(List<NameValuePair> dataSourceList, String columns);

	public void setLoadingStatus();

	public void importDataGuide(String dataSourceQuery);

	public void exportDataGuide(List<NameValuePair> dataSourceList);

	public boolean  importDataGuideFromFile();

	public void removeDataGuide();

	public void setPeerComboSelection(AbstractPanel source, String peerDataGuide);

	public void resetMenu();

	public void setPeerMenuSelection(AbstractPanel source,
			JCheckBoxMenuItem peerDataGuide);


}
