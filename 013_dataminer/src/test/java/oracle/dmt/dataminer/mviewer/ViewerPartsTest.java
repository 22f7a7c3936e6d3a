package oracle.dmt.dataminer.mviewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Arrays;

import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.core.model.ar.Item;
import oracle.dmt.dataminer.core.model.ar.Rule;
import oracle.dmt.dataminer.core.model.ar.RuleAggregateData;
import oracle.dmt.dataminer.core.model.fe.svd.SVDCoefficient;
import oracle.dmt.dataminer.mviewer.arrules.rules.ARRulesViewerTableModel;
import oracle.dmt.dataminer.mviewer.coefficients.PCACoefViewerTableModel;
import oracle.dmt.dataminer.mviewer.features.ESAFeatureFilterTableModel;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.javatools.util.Version;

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

    /** A coefficient tab sorts by signed or absolute value as ABSOLUTE_VALUE is set after the table is shown. */
    @Test
    void theCoefficientColumnSortsAsTheAbsoluteValueFlagSays() {
        PCACoefViewerTableModel model = new PCACoefViewerTableModel(Arrays.asList(
            new SVDCoefficient(1, "REGION", "West", 0.19), new SVDCoefficient(1, "REGION", "East", -0.24),
            new SVDCoefficient(1, "REGION", "North", 0.004)));
        DataMinerTablePanel panel = new DataMinerTablePanel();
        panel.setup(model, null, 0, true);
        DataMinerTable table = panel.getTable();
        table.setSorted(true);
        table.setSortColumn(PCACoefViewerTableModel.COEFFICIENT, true);
        assertEquals(-0.24, table.getValueAt(0, PCACoefViewerTableModel.COEFFICIENT));
        model.setAbsoluteValueSort(true);
        table.reSort();
        assertEquals(0.004, table.getValueAt(0, PCACoefViewerTableModel.COEFFICIENT));
        assertEquals(-0.24, table.getValueAt(2, PCACoefViewerTableModel.COEFFICIENT));
    }

    /** Before 12.2 the rules table has no reverse confidence: column 9 shows the first aggregate's rule value. */
    @Test
    void beforeDatabase122TheRulesTableShowsTheFirstAggregateInColumn9() {
        Rule rule = new Rule(7, 0.2, 0.8, 0.5, 2.5, 0.25, 0.4, 2,
                             Arrays.asList(new Item("BREAD", null, "YES", null)), new Item("BUTTER", null, "YES", null));
        rule.addAggregateData("PRICE", new RuleAggregateData(12.0, 6.0, 8.0, 8.0, 4.0, 4.0, 8.0, 4.0));
        ARRulesViewerTableModel model = new ARRulesViewerTableModel(new Version("11.2.0.4"), Arrays.asList("PRICE"));
        model.setSrcData(Arrays.asList(rule));
        assertEquals(17, model.getColumnCount());
        assertEquals(12.0, model.getValueAt(0, 9));
    }
}
