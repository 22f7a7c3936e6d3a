package oracle.dmt.dataminer.workflow.dialog.transformations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.sql.Connection;
import java.util.List;
import java.util.Locale;

import oracle.dmt.dataminer.SampleDatabaseTest;
import oracle.dmt.dataminer.core.dal.sql.OracleSqlOnH2Test;
import oracle.dmt.dataminer.utils.AttributeTypeHelper;
import oracle.dmt.dataminer.workflow.xmlschema.BinLabels;
import oracle.dmt.dataminer.workflow.xmlschema.MapTransformedSource;
import oracle.dmt.dataminer.workflow.xmlschema.NumericBin;
import oracle.dmt.dataminer.workflow.xmlschema.StringCollection;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationOutputAttribute;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationSourceAttribute;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformedAttributes;
import oracle.ide.Context;

import org.junit.jupiter.api.Test;

/**
 * The Transformation node's dialogs: a custom numeric binning, a custom transform edited with a
 * refused expression, and the apply wizard's output names.
 */
public class TransformationDialogsTest {

    /** A transformation node's data whose outputs are the given names, each of its source. */
    private static TransformationNodeType outputs(String... nameAndSource) {
        TransformationNodeType node = new TransformationNodeType();
        node.setTransformedAttributes(new TransformedAttributes());
        for (int i = 0; i < nameAndSource.length; i += 2) {
            TransformationOutputAttribute key = new TransformationOutputAttribute();
            key.setName(nameAndSource[i]);
            MapTransformedSource mts = new MapTransformedSource();
            mts.setKey(key);
            mts.setStringCollectionNames(new StringCollection());
            mts.getStringCollectionNames().getValue().add(nameAndSource[i + 1]);
            node.getTransformedAttributes().getMapTransformedSourceType().add(mts);
        }
        return node;
    }

    @Test
    void aBinIsAddedWhereTheLocaleWritesADecimalComma() {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            TransformationType.Binning.CustomNumeric bins = new TransformationType.Binning.CustomNumeric();
            bins.setBinLabels(new BinLabels());
            bins.getBinLabels().setRange(new BinLabels.Range());
            for (double bound : new double[] { 1.5, 1.5, 2.5 }) {
                NumericBin bin = new NumericBin();
                bin.setBinName("B" + bins.getNumericBin().size());
                bin.setLowerBound(bound);
                bins.getNumericBin().add(bin);
            }
            BinningCustomNumeric panel = new BinningCustomNumeric("AGE", "NUMBER", null,
                TransformationTypes.getTRANSFORMATION_TYPE_CUSTOM(), bins, 1, AttributeTypeHelper.cloneTransformNulls(null));
            panel._jAttributesTable.setRowSelectionInterval(2, 2);
            panel.addBtn.doClick();
            assertEquals(4, bins.getNumericBin().size());
            assertEquals(2.0, bins.getNumericBin().get(2).getLowerBound(), 1e-9);
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    void aRefusedExpressionLeavesTheEditedCustomColumnAsItWas() throws Exception {
        Connection conn = SampleDatabaseTest.open("xform");
        try {
            Context context = new Context();
            context.setNode(OracleSqlOnH2Test.folder(conn));
            TransformationNodeType node = outputs("AGE1", "AGE");
            TransformationOutputAttribute edited = node.getTransformedAttributes().getMapTransformedSourceType().get(0).getKey();
            EditCustomTransformsDialogEx dialog = new EditCustomTransformsDialogEx(context, null, null, node, null, edited, false);
            dialog._copyEditedColumn = edited;
            dialog._bEditingMode = true;
            dialog._inputSQL = "SELECT * FROM CUSTOMERS";
            dialog._filter = "AGE >> 1";
            dialog._outputColumnName = "AGE2";
            dialog._resultTransformationType = new TransformationType();
            dialog._resultTransformationType.setCustomTransformationEx(dialog._filter);

            assertNull(dialog.getTransformedAttribute());
            assertEquals("AGE1", edited.getName());
        } finally {
            conn.close();
        }
    }

    @Test
    void revertingSwappedNamesKeepsEachColumnsSource() {
        TransformationNodeType node = outputs("A", "SA", "B", "SB");
        List<TransformationSourceAttribute> selected = List.of(
            node.getTransformedAttributes().getMapTransformedSourceType().get(0).getKey(),
            node.getTransformedAttributes().getMapTransformedSourceType().get(1).getKey());
        ApplyTransformWizardModel model = new ApplyTransformWizardModel(null, new Context(), null, node, null, selected, false);
        model.setSelectedTransformation(TransformationTypes.getTRANSFORMATION_TYPE_NORM());
        EditAttributesTableModel table = new EditAttributesTableModel(model);
        table.replaceName("X", 0);
        table.replaceName("A", 1);
        table.replaceName("B", 0);

        table.revertNames();
        assertEquals("A", table.getValueAt(0, EditAttributesTableModel.NEW_COLUMN_NAME));
        assertEquals("SA", table.getValueAt(0, AbstractAttributesTableModel.SOURCE_COLUMN_NAME));
        assertEquals("SB", table.getValueAt(1, AbstractAttributesTableModel.SOURCE_COLUMN_NAME));
    }
}
