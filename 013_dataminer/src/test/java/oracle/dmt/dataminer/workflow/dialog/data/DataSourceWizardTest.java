/*
 * Commits a DataSourceWizard whose fields are set directly, without showing its pages, and checks
 * that the include-all-columns choice reaches the data source node's data. The node starts with
 * include-all false while the wizard model has the same table and columns with include-all true.
 * Dialogs the commit shows are disposed by a 100 ms timer.
 */
package oracle.dmt.dataminer.workflow.dialog.data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.Timer;

import oracle.dmt.dataminer.core.model.ds.Table;
import oracle.dmt.dataminer.workflow.model.DataSourceNode;
import oracle.dmt.dataminer.workflow.model.TestWorkflows;
import oracle.dmt.dataminer.workflow.model.WorkflowModel;
import oracle.dmt.dataminer.workflow.xmlschema.DataSourceNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.WorkflowProcess;
import oracle.ide.Context;

import org.junit.jupiter.api.Test;

/**
 * The data source wizard's Finish: what the user chose in the wizard is what the node keeps.
 */
class DataSourceWizardTest {

    @Test
    void theIncludeAllColumnsChoiceIsSaved() throws Exception {
        WorkflowProcess doc = TestWorkflows.document();
        DataSourceNodeType data = TestWorkflows.dataSource("10001", "S1", "SCOTT", "T1", "A", "B");
        data.setIncludeAllAvailableAttributes(false);
        doc.getNodes().getDataSource().add(data);
        WorkflowModel model = TestWorkflows.open(doc);
        DataSourceNode node = (DataSourceNode)TestWorkflows.get(model, "10001");
        Context context = new Context();
        context.setNode(TestWorkflows.connection());

        // the wizard holds the user's choices: the same table and columns, include-all ticked
        DataSourceWizard wizard = new DataSourceWizard();
        // The wizard's node, context and model fields are assigned directly, so commit works on
        // this node without the wizard being shown.
        wizard._node = node;
        wizard._context = context;
        wizard._wizModel = new DataSourceWizardModel(null, context, node);
        wizard._wizModel.setSelectedTable(new Table("SCOTT", "T1"));
        // The model gets its own list holding the node's attributes, not the node's list itself.
        wizard._wizModel.setSelectedColumns(new ArrayList<>(data.getAttributes().getAttribute()));
        wizard._wizModel.setIncludeAllAvailableAttributes(true);
        Timer closer = new Timer(100, e -> {
            for (Window w : Window.getWindows()) if (w instanceof JDialog && w.isShowing()) w.dispose();
        });
        closer.start();
        // commit runs on the test thread, while closer disposes any dialog it shows.
        wizard.commit();
        closer.stop();

        // Comparing with Boolean.TRUE means a null value fails as well as false.
        assertEquals(Boolean.TRUE, data.isIncludeAllAvailableAttributes());
    }
}
