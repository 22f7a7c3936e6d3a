/*
 * Opens a workflow in which a source 10001 at (100, 50) is linked to a row filter 10002 at (250,
 * 50) that has a filter condition and two output columns. The workflow is placed in a diagram
 * whose manager view shows the engine's grapher, and the diagram's copy-paste plugin is built on
 * that diagram context. Both nodes are selected, copied and pasted. The test then collects the
 * nodes whose ids are neither 10001 nor 10002 and checks their names, settings, link, position and
 * selection. Finally it checks that the copied filter kept its name.
 */
package oracle.dmt.dataminer.workflow.model;

import static oracle.dmt.dataminer.workflow.model.TestWorkflows.dataSource;
import static oracle.dmt.dataminer.workflow.model.TestWorkflows.get;
import static oracle.dmt.dataminer.workflow.model.TestWorkflows.link;
import static oracle.dmt.dataminer.workflow.model.TestWorkflows.node;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ilog.views.IlvManagerView;
import ilog.views.sdm.IlvSDMEngine;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import oracle.diagram.core.context.DiagramContext;
import oracle.diagram.core.editor.Diagram;
import oracle.diagram.framework.copypaste.CopyPastePlugin;
import oracle.diagram.framework.copypaste.DefaultCopyPastePlugin;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.workflow.xmlschema.DataSourceNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.Icon;
import oracle.dmt.dataminer.workflow.xmlschema.RowFilterNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.RowFilterOutputColumnsType;
import oracle.dmt.dataminer.workflow.xmlschema.WorkflowProcess;

import org.junit.jupiter.api.Test;

/**
 * Nodes copied in a workflow diagram and pasted come back as new nodes of the workflow: their
 * settings kept, new ids and names, placed below and to the right of the copied ones and linked as
 * they were.
 */
class CopyPasteTest {

    @Test
    void pastedNodesKeepTheirSettingsAndLinks() throws Exception {
        WorkflowProcess doc = TestWorkflows.document();
        DataSourceNodeType s = dataSource("10001", "Source1", "SCOTT", "T1", "A", "B");
        doc.getNodes().getDataSource().add(s);
        RowFilterNodeType f = node(new RowFilterNodeType(), "10002", "Filter");
        s.setIcon(icon(100, 50));
        f.setIcon(icon(250, 50));
        f.setFilter("A > 1");
        f.setOutputColumns(new RowFilterOutputColumnsType());
        f.getOutputColumns().getAttribute().addAll(TestWorkflows.attributes("A", "B").getAttribute());
        doc.getNodes().getRowFilter().add(f);
        link(doc, "10003", "10001", "10002");
        WorkflowModel model = TestWorkflows.open(doc);
        IlvSDMEngine engine = ((WorkflowNode)model.getContext().getNode()).getEngine();
        // as the workflow editor does once the model is loaded: the engine shows the loaded content
        engine.setModel(engine.getModel());
        Diagram diagram = new Diagram();
        diagram.setContext(model.getContext());
        DiagramContext dc = diagram.getDiagramContext();
        // Gives the diagram context a view of the engine's grapher; the copy-paste plugin below is
        // built on this context.
        dc.setManagerView(new IlvManagerView(engine.getGrapher()));
        CopyPastePlugin copyPaste = new DefaultCopyPastePlugin(dc);

        // Both ends of the link are selected. The pasted filter's single link is later expected to
        // come from the pasted source.
        engine.setSelected(new Object[] { get(model, "10001"), get(model, "10002") }, true);
        copyPaste.copy();
        copyPaste.paste();

        List<AbstractNode> pasted = new ArrayList<AbstractNode>();
        for (Object o : model.getObjectsCollection()) {
            // matches needs the whole id to fit the pattern, so only ids exactly 10001 or 10002
            // are skipped as originals.
            if (o instanceof AbstractNode && !((AbstractNode)o).getMetadataId().matches("1000[12]")) {
                pasted.add((AbstractNode)o);
            }
        }
        assertEquals(2, pasted.size());
        // The order of the pasted nodes is not relied on; they are told apart by type.
        AbstractNode filter = pasted.get(0) instanceof RowFilterNode ? pasted.get(0) : pasted.get(1);
        AbstractNode source = pasted.get(0) == filter ? pasted.get(1) : pasted.get(0);
        assertEquals("Filter 1", filter.getData().getName());
        assertEquals("Source 2", source.getData().getName());
        assertEquals("A > 1", ((RowFilterNodeType)filter.getData()).getFilter());
        assertNotEquals(filter.getMetadataId(), source.getMetadataId());
        assertEquals(1, model.findLinksToNode(filter).size());
        assertEquals(source, model.findLinksToNode(filter).get(0).getFrom());
        // Each pasted node is offset by 30 on both axes: the filter copied at (250, 50) lands at
        // (280, 80).
        assertEquals(280f, filter.getProperty("x"));
        assertEquals(80f, filter.getProperty("y"));
        // The pasted filter is left selected in the engine.
        assertTrue(engine.isSelected(filter));
        // The copied filter keeps its name, so only the new node was renamed.
        assertEquals("Filter", get(model, "10002").getData().getName());
    }

    /**
     * Builds a diagram icon whose x and y coordinates are stored as BigInteger.
     */
    private static Icon icon(int x, int y) {
        Icon icon = new Icon();
        icon.setXCOORD(BigInteger.valueOf(x));
        icon.setYCOORD(BigInteger.valueOf(y));
        return icon;
    }
}
