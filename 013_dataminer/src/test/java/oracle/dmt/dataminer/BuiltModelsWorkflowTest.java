/*
 * Checks that every model held by the build nodes of the sample's "Built models" workflow has a
 * creation date, and that there are sixteen such models in all. builtModels scans the workflows of
 * every project through the connection manager built from the test's connection, keeps the one
 * named "Built models", and loads it under a read lock on that same connection. The test then
 * gathers the build nodes of eight build kinds from the loaded process and counts the models that
 * MetaDataHelper returns for each of them.
 */
package oracle.dmt.dataminer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.repository.Workflow;
import oracle.dmt.dataminer.repository.WorkflowProject;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.dmt.dataminer.workflow.xmlschema.WorkflowProcess;

import org.junit.jupiter.api.Test;

/**
 * The sample's workflow "Built models" as the editor loads it: a build node's VIEW_MODELS menu
 * offers only the models with a creation date, so each of its sixteen built models carries one.
 */
public class BuiltModelsWorkflowTest {

    @Test
    void everyBuiltModelHasTheCreationDateThatEnablesItsViewer() throws Exception {
        // The connection closes when the test ends; the project lookup, the workflow lookup and
        // the load all go through it.
        try (Connection conn = SampleDatabaseTest.open()) {
            ConnectionManager connections = SampleDatabaseTest.lending(conn);
            WorkflowProcess.Nodes nodes = builtModels(conn, connections).getWorkflowProcess().getNodes();
            List<BuildNodeType> builds = new ArrayList<>();
            builds.addAll(nodes.getClassificationBuild());
            builds.addAll(nodes.getRegressionBuild());
            builds.addAll(nodes.getClusteringBuild());
            builds.addAll(nodes.getFeatureExtractionBuild());
            builds.addAll(nodes.getExplicitFeatureExtractionBuild());
            builds.addAll(nodes.getAnomalyDetectionBuild());
            builds.addAll(nodes.getAssociationBuild());
            builds.addAll(nodes.getRBuild());
            // The count runs across every build kind, so the final check also fails when models
            // are dropped or added anywhere, not only when a date is missing.
            int models = 0;
            for (BuildNodeType build : builds) {
                for (ModelType model : MetaDataHelper.getModelsCollection(build)) {
                    // The model's name is the failure message, so a failure names the model that
                    // has no date.
                    assertNotNull(model.getCreationDate(), model.getName());
                    models++;
                }
            }
            assertEquals(16, models);
        }
    }

    /** The workflow "Built models" of the sample, loaded as the editor loads it. */
    static Workflow builtModels(Connection conn, ConnectionManager connections) throws Exception {
        Workflow built = null;
        for (WorkflowProject project : WorkflowProject.getProjects(connections)) {
            for (Workflow w : Workflow.getWorkflows(connections, project.getId())) {
                // The loop does not break, so if two workflows share the name, the last one
                // scanned wins.
                if ("Built models".equals(w.getName())) {
                    built = w;
                }
            }
        }
        // A missing workflow fails here, not with a NullPointerException inside the load.
        assertNotNull(built);
        // The workflow is loaded before it is returned, so the caller reads its process from the
        // loaded document.
        built.loadReadLock(conn, null);
        return built;
    }
}
