/*
 * Loads a workflow with one apply node whose supplemental attributes start with AutoSpec YES, on a
 * connection that reports database version 11.2.0.4.0. It builds ApplyDataPanel inside
 * TestWorkflows.inWorkflowEditor and clicks its first toggle button. The panel must then report
 * AutoSpec NO and be dirty.
 */
package oracle.dmt.dataminer.workflow.dialog.apply;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JToggleButton;

import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.workflow.WorkflowUtils;
import oracle.dmt.dataminer.workflow.model.ApplyNode;
import oracle.dmt.dataminer.workflow.model.TestWorkflows;
import oracle.dmt.dataminer.workflow.xmlschema.ApplyNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.AutoSpecType;
import oracle.dmt.dataminer.workflow.xmlschema.SupplementalAttributesType;
import oracle.dmt.dataminer.workflow.xmlschema.WorkflowProcess;
import oracle.ide.Context;

import org.junit.jupiter.api.Test;

/**
 * The additional output columns page of an apply node's dialog.
 */
class ApplyDataPanelTest {

    @Test
    void turningAutomaticOffIsAChangeToSave() throws Exception {
        WorkflowProcess doc = TestWorkflows.document();
        ApplyNodeType apply = TestWorkflows.node(new ApplyNodeType(), "10001", "Apply");
        apply.setSupplementalAttributes(new SupplementalAttributesType());
        // Automatic output columns start on (YES), so the click below turns them off.
        apply.getSupplementalAttributes().setAutoSpec(AutoSpecType.YES);
        doc.getNodes().getApply().add(apply);
        // a database before 12.1, whose apply output types need no look-up
        WorkflowNode wf = TestWorkflows.workflow();
        wf.setConnectionFolder(TestWorkflows.connection("11.2.0.4.0"));
        Context context = new Context();
        context.setNode(wf);
        // Loading ties the workflow model to this context, and the panel receives the same
        // context.
        WorkflowUtils.getWorkflowModel(wf).load(doc, context);
        ApplyNode node = (ApplyNode)TestWorkflows.get(WorkflowUtils.getWorkflowModel(wf), "10001");

        // A one-element array carries the panel out of the lambda run by inWorkflowEditor.
        ApplyDataPanel[] panel = new ApplyDataPanel[1];
        TestWorkflows.inWorkflowEditor(() -> {
            panel[0] = new ApplyDataPanel(context, node, null);
            // The panel's first toggle button is clicked, just as a user would click it.
            TestWorkflows.components(panel[0], JToggleButton.class).get(0).doClick();
        });
        assertEquals(AutoSpecType.NO, panel[0].getSupplementalAttributes().getAutoSpec());
        // isDirty being true means turning automatic off counts as a change to save.
        assertTrue(panel[0].isDirty());
    }
}
