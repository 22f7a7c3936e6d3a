/*
 * Drives several Transformation node dialogs through their panels, tables and fields directly;
 * only message boxes are shown, and timers answer them. One test adds a custom numeric bin under a
 * German locale. Another checks that a quantile panel with its null options off returns the null
 * settings it was given. The categorical bin editor must refuse an emptied name and stay open. A
 * custom transform dialog given an expression the database refuses must return nothing and leave
 * the edited column's name alone. The apply wizard's name table must restore each row's own name
 * and source after names are swapped.
 */
package oracle.dmt.dataminer.workflow.dialog.transformations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import oracle.dmt.dataminer.SampleDatabaseTest;
import oracle.dmt.dataminer.controls.dialog.DialogExecutionException;
import oracle.dmt.dataminer.controls.dialog.DialogableExecutableAdapter;
import oracle.dmt.dataminer.core.dal.sql.OracleSqlOnH2Test;
import oracle.dmt.dataminer.core.model.common.NameValuePair;
import oracle.dmt.dataminer.utils.AttributeTypeHelper;
import oracle.dmt.dataminer.workflow.model.TestWorkflows;
import oracle.dmt.dataminer.workflow.xmlschema.BinLabels;
import oracle.dmt.dataminer.workflow.xmlschema.MapTransformedSource;
import oracle.dmt.dataminer.workflow.xmlschema.NumericBin;
import oracle.dmt.dataminer.workflow.xmlschema.StringCollection;
import oracle.dmt.dataminer.workflow.xmlschema.TransformNulls;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationOutputAttribute;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationSourceAttribute;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformedAttributes;
import oracle.ide.Context;

import org.junit.jupiter.api.Test;

/**
 * The Transformation node's dialogs: a custom numeric binning, a custom categorical bin edited
 * with an emptied name, a custom transform edited with a refused expression, and the apply
 * wizard's output names.
 */
public class TransformationDialogsTest {

    /** A transformation node's data whose outputs are the given names, each of its source. */
    private static TransformationNodeType outputs(String... nameAndSource) {
        // Arguments come in name, source pairs; each pair becomes one entry whose key is an output
        // attribute with that name and whose name collection holds that source, so ("A", "SA")
        // maps A to SA.
        TransformationNodeType node = new TransformationNodeType();
        node.setTransformedAttributes(new TransformedAttributes());
        for (int i = 0; i < nameAndSource.length; i += 2) {
            TransformationOutputAttribute key = new TransformationOutputAttribute();
            key.setName(nameAndSource[i]);
            MapTransformedSource mts = new MapTransformedSource();
            mts.setKey(key);
            mts.setStringCollectionNames(new StringCollection());
            // The source is added to the collection's value list as returned by getValue.
            mts.getStringCollectionNames().getValue().add(nameAndSource[i + 1]);
            node.getTransformedAttributes().getMapTransformedSourceType().add(mts);
        }
        return node;
    }

    @Test
    void aBinIsAddedWhereTheLocaleWritesADecimalComma() {
        // The default locale is saved and restored in finally, so the German setting does not leak
        // into later tests.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            TransformationType.Binning.CustomNumeric bins = new TransformationType.Binning.CustomNumeric();
            bins.setBinLabels(new BinLabels());
            bins.getBinLabels().setRange(new BinLabels.Range());
            // Three bins B0, B1 and B2 are made with lower bounds 1.5, 1.5 and 2.5, so the first
            // two bins share a start.
            for (double bound : new double[] { 1.5, 1.5, 2.5 }) {
                NumericBin bin = new NumericBin();
                bin.setBinName("B" + bins.getNumericBin().size());
                bin.setLowerBound(bound);
                bins.getNumericBin().add(bin);
            }
            BinningCustomNumeric panel = new BinningCustomNumeric("AGE", "NUMBER", null,
                TransformationTypes.getTRANSFORMATION_TYPE_CUSTOM(), bins, 1, AttributeTypeHelper.cloneTransformNulls(null));
            // Row 2 is B2 at 2.5; Add puts a new bin at index 2 with lower bound 2.0, halfway
            // between 1.5 and 2.5, and pushes B2 to index 3. Under the German default that bound
            // is written 2,0.
            panel._jAttributesTable.setRowSelectionInterval(2, 2);
            panel.addBtn.doClick();
            assertEquals(4, bins.getNumericBin().size());
            assertEquals(2.0, bins.getNumericBin().get(2).getLowerBound(), 1e-9);
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    void aNumericBinningWithoutNullOptionsKeepsItsNullSettings() {
        // cloneTransformNulls(null) supplies the null settings; the final false turns the panel's
        // null options off, yet its result must still carry the same label.
        TransformNulls nulls = AttributeTypeHelper.cloneTransformNulls(null);
        BinningPanelSimpleNumeric panel = new BinningPanelSimpleNumeric(
            TransformationTypes.getTRANSFORMATION_TYPE_BINNING_QUANTILE(), 5, null, new BinLabels(), nulls, false);
        assertEquals(nulls.getLabel(), panel.getResultTransformNulls().getLabel());
    }

    @Test
    void anEmptiedBinNameIsRefusedAndTheBinEditorStaysOpen() throws Exception {
        // Two bins named East and West, each holding the one value of the same name.
        Vector<NameValuePair> bins = new Vector<NameValuePair>();
        bins.add(new NameValuePair<Object>("East", new ArrayList<String>(List.of("East"))));
        bins.add(new NameValuePair<Object>("West", new ArrayList<String>(List.of("West"))));
        // built on the event thread, as the program builds it, since its table sorts there too
        AddEditCategoricalBinAssignmentDlg[] built = new AddEditCategoricalBinAssignmentDlg[1];
        SwingUtilities.invokeAndWait(() -> built[0] =
            new AddEditCategoricalBinAssignmentDlg(new Context(), bins, List.of("East", "West"), List.of(3, 2), "East", "Other"));
        AddEditCategoricalBinAssignmentDlg dlg = built[0];

        // the user clears the bin's name and presses OK; a message box that asks is answered Yes
        Timer answer = new Timer(100, e -> {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing())
                    for (JOptionPane pane : TestWorkflows.components((JDialog)w, JOptionPane.class)) pane.setValue(JOptionPane.YES_OPTION);
        });
        answer.start();
        // Set to true when onOK throws DialogExecutionException, which is what keeps the dialog
        // open.
        boolean[] staysOpen = new boolean[1];
        try {
            SwingUtilities.invokeAndWait(() -> {
                DialogableExecutableAdapter dialog = (DialogableExecutableAdapter)dlg.asDialog();
                JComponent content = dialog.getContent();
                // Any text field showing East is cleared, which empties the bin name.
                for (JTextField field : TestWorkflows.components(content, JTextField.class))
                    if ("East".equals(field.getText())) field.setText("");
                try {
                    dialog.onOK();
                } catch (DialogExecutionException e) {
                    staysOpen[0] = true;
                }
            });
        } finally {
            answer.stop();
        }
        assertTrue(staysOpen[0]);
        // A refused OK leaves the dialog with no results.
        assertEquals(List.of(), dlg.getResults());
    }

    @Test
    void aRefusedExpressionLeavesTheEditedCustomColumnAsItWas() throws Exception {
        // The sample database named xform backs the dialog's checks and is closed in finally.
        Connection conn = SampleDatabaseTest.open("xform");
        try {
            Context context = new Context();
            context.setNode(OracleSqlOnH2Test.folder(conn));
            // The single output AGE1, computed from AGE, is the column being edited.
            TransformationNodeType node = outputs("AGE1", "AGE");
            TransformationOutputAttribute edited = node.getTransformedAttributes().getMapTransformedSourceType().get(0).getKey();
            EditCustomTransformsDialogEx dialog = new EditCustomTransformsDialogEx(context, null, null, node, null, edited, false);
            // The dialog's fields are set directly, as if the user had edited the column: editing
            // mode on, CUSTOMERS as input, the new name AGE2 and the expression AGE >> 1, which
            // the database refuses.
            dialog._copyEditedColumn = edited;
            dialog._bEditingMode = true;
            dialog._inputSQL = "SELECT * FROM CUSTOMERS";
            dialog._filter = "AGE >> 1";
            dialog._outputColumnName = "AGE2";
            dialog._resultTransformationType = new TransformationType();
            dialog._resultTransformationType.setCustomTransformationEx(dialog._filter);

            // The refused expression yields null, and the edited key keeps AGE1 rather than taking
            // AGE2.
            assertNull(dialog.getTransformedAttribute());
            assertEquals("AGE1", edited.getName());
        } finally {
            conn.close();
        }
    }

    @Test
    void revertingSwappedNamesKeepsEachColumnsSource() {
        // Two outputs: A from SA and B from SB.
        TransformationNodeType node = outputs("A", "SA", "B", "SB");
        List<TransformationSourceAttribute> selected = List.of(
            node.getTransformedAttributes().getMapTransformedSourceType().get(0).getKey(),
            node.getTransformedAttributes().getMapTransformedSourceType().get(1).getKey());
        // The NORM transformation is chosen on the wizard model before the table model is built
        // from it.
        ApplyTransformWizardModel model = new ApplyTransformWizardModel(null, new Context(), null, node, null, selected, false);
        model.setSelectedTransformation(TransformationTypes.getTRANSFORMATION_TYPE_NORM());
        EditAttributesTableModel table = new EditAttributesTableModel(model);
        // Row 0 becomes X, row 1 takes A, then row 0 takes B, so the two names end up swapped.
        table.replaceName("X", 0);
        table.replaceName("A", 1);
        table.replaceName("B", 0);

        // revertNames must put A back in row 0, and each row must keep its own source: SA in row 0
        // and SB in row 1.
        table.revertNames();
        assertEquals("A", table.getValueAt(0, EditAttributesTableModel.NEW_COLUMN_NAME));
        assertEquals("SA", table.getValueAt(0, AbstractAttributesTableModel.SOURCE_COLUMN_NAME));
        assertEquals("SB", table.getValueAt(1, AbstractAttributesTableModel.SOURCE_COLUMN_NAME));
    }
}
