package oracle.dmt.dataminer.mviewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.mviewer.features.ESAFeatureFilterTableModel;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;

import org.junit.jupiter.api.Test;

/** Parts the model viewers build from the host's pieces. */
class ViewerPartsTest {

    /** The rules filter's antecedent button and the output column's renderer take the host's icons as images. */
    @Test
    void theHostsIconsServeAsImageIcons() {
        assertNotNull(DataMinerIcons.get(Icons.AR_ANTECEDENT).getImage());
        assertNotNull(DataMinerIcons.get(Icons.ATTR_INCLUDE).getImage());
    }

    /** The features viewer sets up its filter table with no search column, as FeatureFilterPanel does. */
    @Test
    void theFeatureFilterTableIsSetUpWithNoSearchColumn() {
        DataMinerTablePanel panel = new DataMinerTablePanel();
        ESAFeatureFilterTableModel model = new ESAFeatureFilterTableModel();
        panel.setup(model, "FILTER", -1);
        panel.removeSearchField();
        assertSame(model, panel.getTable().getModel());
        assertEquals(3, panel.getTable().getColumnModel().getColumnCount());
    }
}
