/*
 * Builds a workflow with one source feeding a classification build node whose test settings
 * already save the target values 0 and 1 as specific targets. It opens that workflow over a
 * connection whose table holds exactly those two BUYER values, and selects the build node for the
 * build-node property proxy model. The panel is created on the Swing event thread. The test thread
 * then polls, for about five seconds at most, until every JButton among the panel's direct
 * children is enabled.
 */
package oracle.dmt.dataminer.workflow.inspect;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.math.BigDecimal;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.repository.Workflow;
import oracle.dmt.dataminer.tviewer.TestViewers;
import oracle.dmt.dataminer.workflow.WorkflowUtils;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.TestWorkflows;
import oracle.dmt.dataminer.workflow.model.WorkflowModel;
import oracle.dmt.dataminer.workflow.xmlschema.BuildDataSource;
import oracle.dmt.dataminer.workflow.xmlschema.ClassificationBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ClassificationTestSettingsType;
import oracle.dmt.dataminer.workflow.xmlschema.WorkflowProcess;
import oracle.ide.Context;
import oracle.ide.model.Element;

import org.junit.jupiter.api.Test;

/**
 * The lift and profit target values of a classification build node, reopened after every target
 * value was saved as a specific target.
 */
class TestLiftProfitDialogPanelTest {

    @Test
    void savedTargetsCanBeMovedBackWhenNoneIsLeftToPick() throws Exception {
        WorkflowProcess doc = TestWorkflows.document();
        doc.getNodes().getDataSource().add(TestWorkflows.dataSource("10001", "S1", "PUBLIC", "T1", "A", "BUYER"));
        ClassificationBuildNodeType build = TestWorkflows.node(new ClassificationBuildNodeType(), "10002", "Class Build");
        build.setBuildDataSource(new BuildDataSource());
        build.getBuildDataSource().setSourceId("10001");
        build.setTargetAttribute(TestWorkflows.attributes("BUYER").getAttribute().get(0));
        build.setTestSettings(new ClassificationTestSettingsType());
        build.getTestSettings().setSpecificTargets(new ClassificationTestSettingsType.SpecificTargets());
        // Both values the table holds are saved, so no value remains on the available side.
        for (String value : new String[] { "0", "1" }) {
            ClassificationTestSettingsType.SpecificTargets.TargetValue tv =
                new ClassificationTestSettingsType.SpecificTargets.TargetValue();
            tv.setValue(value);
            build.getTestSettings().getSpecificTargets().getTargetValue().add(tv);
        }
        doc.getNodes().getClassificationBuild().add(build);
        // Links source 10001 to build node 10002 under link id 10003.
        TestWorkflows.link(doc, "10003", "10001", "10002");

        WorkflowNode wf = new WorkflowNode();
        // BUYER holds 0 and 1, the same two values saved as specific targets above.
        wf.setConnectionFolder(TestViewers.connection("liftprofit", "CREATE TABLE T1 (A NUMBER, BUYER NUMBER)",
                                                      "INSERT INTO T1 VALUES (1, 0), (2, 1)"));
        wf.setRepositoryData(new Workflow("WF", BigDecimal.ONE, BigDecimal.ONE));
        wf.setWorkflowModel(new WorkflowModel());
        // The node is opened and set on the context before the workflow model is fetched from it
        // and loaded with the document.
        wf.ensureOpen();
        Context context = new Context();
        context.setNode(wf);
        WorkflowModel model = WorkflowUtils.getWorkflowModel(wf);
        model.load(doc, context);
        AbstractDataNode source = (AbstractDataNode)TestWorkflows.get(model, "10001");
        // Stores the source's generated SQL expression on the source node.
        source.setSQLExpression(source.generateSQLExpression());
        context.setSelection(new Element[] {
            new WorkflowModelBuildNodeInspectorElement(null, null, TestWorkflows.get(model, "10002")) });
        WorkflowModelBuildNodePropertyProxyModel properties = new WorkflowModelBuildNodePropertyProxyModel();
        properties.setContext(context);

        // A one-element array lets the lambda, which can capture only effectively final locals,
        // pass the panel back.
        TestLiftProfitDialogPanel[] panel = new TestLiftProfitDialogPanel[1];
        SwingUtilities.invokeAndWait(() -> panel[0] = new TestLiftProfitDialogPanel(context, properties));
        // the target values load in the background; the shuttle buttons (the panel's own buttons)
        // are set once they are in
        boolean enabled = false;
        // At most 50 rounds of 100 ms each.
        for (int i = 0; i < 50 && !enabled; i++) {
            Thread.sleep(100);
            boolean[] all = { true };
            // Components are read on the event thread. getComponents lists only direct children,
            // so buttons inside nested containers are not checked.
            SwingUtilities.invokeAndWait(() -> {
                for (Component c : panel[0].getComponents()) {
                    // A non-button passes, and a button passes only when it is enabled. With no
                    // buttons at all, the result stays true.
                    all[0] &= !(c instanceof JButton) || c.isEnabled();
                }
            });
            enabled = all[0];
        }
        // Fails if some button was still disabled after the last poll.
        assertTrue(enabled);
    }
}
