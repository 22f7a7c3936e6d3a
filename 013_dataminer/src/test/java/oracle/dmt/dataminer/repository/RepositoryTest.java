/*
 * Exercises WorkflowProject and Workflow against a small H2 database in which
 * ODMR_USER_PROJECT_WORKFLOW is a plain table, and validates a marshalled workflow document
 * against its schema. repository() fills that table with project 1, which has two workflows, and
 * project 2, which has none. Each test passes its own database name.
 */
package oracle.dmt.dataminer.repository;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.StringWriter;
import java.math.BigDecimal;
import java.util.Set;

import oracle.dmt.dataminer.core.dal.sql.H2ConnectionManager;
import oracle.dmt.dataminer.workflow.xmlschema.DataSourceNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.WorkflowProcess;

import org.junit.jupiter.api.Test;
import org.xml.sax.SAXException;

class RepositoryTest {

    /** The repository view the project and workflow classes read: one row per workflow. */
    private static H2ConnectionManager repository(String name) throws Exception {
        // A separate name per test means the table is created fresh each time and the rows are
        // never inserted twice.
        H2ConnectionManager cm = new H2ConnectionManager(name);
        cm.execute("CREATE TABLE ODMR_USER_PROJECT_WORKFLOW (PROJECT_ID NUMBER, PROJECT_NAME VARCHAR2(30),"
                   + " PJ_CREATION_TIME TIMESTAMP, PJ_LAST_UPDATED_TIME TIMESTAMP, PJ_COMMENTS VARCHAR2(4000),"
                   + " WORKFLOW_ID NUMBER, WORKFLOW_NAME VARCHAR2(30))",
                   "INSERT INTO ODMR_USER_PROJECT_WORKFLOW VALUES (1, 'Churn', TIMESTAMP '2024-01-02 10:00:00',"
                   + " TIMESTAMP '2024-01-03 11:00:00', 'churn models', 11, 'Flow')",
                   "INSERT INTO ODMR_USER_PROJECT_WORKFLOW VALUES (1, 'Churn', TIMESTAMP '2024-01-02 10:00:00',"
                   + " TIMESTAMP '2024-01-03 11:00:00', 'churn models', 12, 'Flow1')",
                   "INSERT INTO ODMR_USER_PROJECT_WORKFLOW VALUES (2, 'Empty', TIMESTAMP '2024-02-01 09:00:00',"
                   + " NULL, NULL, NULL, NULL)");
        return cm;
    }

    @Test
    void projectsAreReadOncePerProjectAndLoadTheirProperties() throws Exception {
        H2ConnectionManager cm = repository("repository1");
        Set<WorkflowProject> projects = WorkflowProject.getProjects(cm);
        // Three rows give two projects, because project 1 has two workflow rows but counts once.
        assertEquals(2, projects.size());

        // This project is built from its id alone and then loaded; contains shows that it equals
        // the project getProjects returned.
        WorkflowProject churn = new WorkflowProject(null, new BigDecimal(1), null);
        churn.load(cm);
        assertEquals("Churn", churn.getName());
        assertEquals("churn models", churn.getComment());
        assertEquals(true, projects.contains(churn));
    }

    @Test
    void newWorkflowNamesAvoidTheWorkflowsOfTheSameProjectOnly() throws Exception {
        H2ConnectionManager cm = repository("repository2");
        // Flow and Flow1 are taken in project 1, so the next free name is Flow2. Project 2 has no
        // workflows, so Flow is kept there.
        assertEquals("Flow2", Workflow.createUniqueName(cm, new BigDecimal(1), "Flow"));
        assertEquals("Flow", Workflow.createUniqueName(cm, new BigDecimal(2), "Flow"));
    }

    @Test
    void workflowDocumentIsValidatedAgainstTheShippedSchema() throws Exception {
        DataSourceNodeType source = new DataSourceNodeType();
        source.setId("10001");
        source.setName("SALES");
        source.setStatus(NodeStatusType.READY);
        WorkflowProcess wf = new WorkflowProcess();
        wf.setNodes(new WorkflowProcess.Nodes());
        wf.setLinks(new WorkflowProcess.Links());
        wf.getNodes().getDataSource().add(source);
        StringWriter sw = new StringWriter();
        Workflow.createMarshaller().marshal(wf, sw);
        String xml = sw.toString();

        Workflow.validateWorkflowXML(xml);
        // Removing the empty Links element breaks the document, so Links is required, and
        // validation reports the problem as a SAXException.
        String broken = xml.replaceAll("<Links\\s*/>", "");
        assertThrows(SAXException.class, () -> Workflow.validateWorkflowXML(broken));
    }
}
