/*
 * Supplies the itemset-specific parts of the generic detail viewer: a localized panel title, and a
 * formatter taken from the metric-details type currently selected in the combo box, which decides
 * how an ItemSet is rendered.
 */
package oracle.dmt.dataminer.mviewer.arrules.itemsets;

import oracle.dmt.dataminer.core.model.ar.ItemSet;
import oracle.dmt.dataminer.mviewer.arrules.ARMetricDetailsType;
import oracle.dmt.dataminer.mviewer.arrules.ARObjectDetailViewer;
import oracle.dmt.dataminer.mviewer.arrules.ARRulesLrb;
import oracle.dmt.dataminer.mviewer.arrules.formatters.ARItemSetAbstractFormatter;

/**
 * See base class.
 */
public class ARItemSetDetailViewer extends ARObjectDetailViewer<ItemSet> {

  @Override
  protected String getContainerPanelTitle() {
    return ARRulesLrb.get("ITEMSET_DETAILS_LABEL");
  }

  @Override
  protected ARItemSetAbstractFormatter getSelectedFormatter() {
    return ((ARMetricDetailsType)jMetricDetailsCmb.getSelectedItem()).
      getItemSetFormatter();
  }
}
