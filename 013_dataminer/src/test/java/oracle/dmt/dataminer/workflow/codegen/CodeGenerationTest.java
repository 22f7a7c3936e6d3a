/*
 * Checks code generation on the workflow built by TestWorkflows.sourceAndFilter: data source node
 * 10001 feeding row filter node 10002. The model and both nodes are opened once in a static
 * @BeforeAll and shared by all three tests. One test runs the filter's stacked SQL on an H2
 * database in Oracle mode. The others inspect the lineage script and the node scripts filled from
 * CodeTemplate with one shared ParameterizedSourceDefinitions.
 */
package oracle.dmt.dataminer.workflow.codegen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.TestWorkflows;
import oracle.dmt.dataminer.workflow.model.WorkflowModel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Code generation for a small workflow: a data source S1 of SCOTT.T1 and a row filter F keeping
 * the rows with A > 1.
 */
class CodeGenerationTest {
    private static WorkflowModel model;
    private static AbstractDataNode source;
    private static AbstractDataNode filter;

    @BeforeAll
    static void openWorkflow() throws Exception {
        model = TestWorkflows.sourceAndFilter("A > 1");
        source = (AbstractDataNode)model.findNodeByMetadataId("10001");
        filter = (AbstractDataNode)model.findNodeByMetadataId("10002");
    }

    @Test
    void stackedSqlReadsTheLineage() throws Exception {
        // The SQL is generated before any database exists, then run against a SCOTT.T1 created
        // below.
        String sql = filter.getStackedSQL(model);
        try (Connection c = DriverManager.getConnection("jdbc:h2:mem:codegen;MODE=Oracle");
             Statement s = c.createStatement()) {
            s.execute("CREATE SCHEMA SCOTT");
            s.execute("CREATE TABLE SCOTT.T1 (A NUMBER, B NUMBER)");
            s.execute("INSERT INTO SCOTT.T1 VALUES (1, 10), (2, 20), (3, 30)");
            List<Integer> bs = new ArrayList<Integer>();
            try (ResultSet rs = s.executeQuery(sql)) {
                while (rs.next()) {
                    bs.add(rs.getInt("B"));
                }
            }
            // Only rows with A of 2 and 3 pass A > 1, giving B values 20 and 30.
            assertEquals(List.of(20, 30), bs);
        }
    }

    @Test
    void lineageScriptNamesItsSourcesBySubstitutionVariables() throws Exception {
        String script = filter.getLineageSQLDefinition().generateSQLScript();
        assertTrue(script.contains("DEFINE DATA_SOURCE_1 = '\"SCOTT\".\"T1\"'"), script);
        assertTrue(script.contains("&DATA_SOURCE_1"), script);
        // The quoted table name never appears followed by a space, so the script body refers to
        // the table only through &DATA_SOURCE_1.
        assertFalse(script.contains("\"SCOTT\".\"T1\" "), script);
        // The script ends by selecting from the filter node's view, named after its id 10002.
        assertTrue(script.trim().endsWith("SELECT * FROM \"N$10002\";"), script);
    }

    @Test
    void nodeScriptsFillTheirTemplates() throws Exception {
        // Both nodes' code is generated with this one definitions object, which is then asked for
        // the name the source's table got.
        ParameterizedSourceDefinitions definitions = new ParameterizedSourceDefinitions();
        CodeTemplate templates = CodeTemplate.getInstance();
        String sourceCode = source.generateCode(source.getContext(), definitions, templates.getTemplate(source));
        String filterCode = filter.generateCode(filter.getContext(), definitions, templates.getTemplate(filter));

        assertEquals("&DATA_SOURCE_1", definitions.getParmNameWithAmpersand(source, "SCOTT", "T1",
                                                                          DatabaseObjectType.TABLE_OR_VIEW));
        assertTrue(sourceCode.contains("&DATA_SOURCE_1 \"T1\""), sourceCode);
        // The filter reads its input through getInputSource for node 10001 instead of naming the
        // table.
        assertTrue(filterCode.contains("'||getInputSource('10001')||'"), filterCode);
        for (String code : new String[] { sourceCode, filterCode }) {
            // The SQL_EXPRESSION and PARALLEL_HINT placeholders are filled in, while
            // WORKFLOW_NODE_ID stays in the recordOutput call.
            assertFalse(code.contains("<SQL_EXPRESSION>") || code.contains("<PARALLEL_HINT>"), code);
            assertTrue(code.contains("recordOutput('<WORKFLOW_NODE_ID>'"), code);
        }
    }
}
