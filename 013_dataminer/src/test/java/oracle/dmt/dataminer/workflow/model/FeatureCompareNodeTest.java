/*
 * Builds a workflow whose model node holds one valid feature extraction model, links it to a new
 * feature compare node, and opens it on a connection built from a database name and SQL
 * statements. After validate, the node's model signature and its two custom data inputs are
 * checked. With a dictionary table listing the model's attributes, each list gets one entry per
 * attribute. With no dictionary, what was already there is left as it was.
 */
package oracle.dmt.dataminer.workflow.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;

import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.repository.Workflow;
import oracle.dmt.dataminer.tviewer.TestViewers;
import oracle.dmt.dataminer.workflow.WorkflowUtils;
import oracle.dmt.dataminer.workflow.xmlschema.FeatureCompareNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.InputSourceType.Custom;
import oracle.dmt.dataminer.workflow.xmlschema.MiningFunctionType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelInfoType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.WorkflowProcess;
import oracle.ide.Context;

import org.junit.jupiter.api.Test;

/**
 * A new feature compare node fed by a model node holding the feature model FEAT_1 of TESTER.
 */
class FeatureCompareNodeTest {

    /** The new feature compare node, its model FEAT_1 chosen, over a database of the statements. */
    private static FeatureCompareNode node(String db, String... statements) throws Exception {
        // Model node 10001 carries FEAT_1 of TESTER with status VALID and marked for output, so
        // the compare node linked below it has a feature model to offer.
        WorkflowProcess doc = TestWorkflows.document();
        ModelNodeType m = TestWorkflows.node(new ModelNodeType(), "10001", "M");
        m.setMiningFunction(MiningFunctionType.FEATURE_EXTRACTION);
        m.setModels(new ModelNodeType.Models());
        ModelNodeType.Models.Model model = new ModelNodeType.Models.Model();
        model.setModelId("1");
        model.setName("FEAT_1");
        model.setSchema("TESTER");
        model.setMiningFunction(MiningFunctionType.FEATURE_EXTRACTION);
        model.setStatus(RefModelStatusType.VALID);
        model.setUseForOutput(true);
        m.getModels().getModel().add(model);
        doc.getNodes().getModel().add(m);
        doc.getNodes().getFeatureCompare().add(TestWorkflows.node(new FeatureCompareNodeType(), "10002", "FC"));
        TestWorkflows.link(doc, "10003", "10001", "10002");

        // These are the same steps as TestWorkflows.open, except that the workflow node's
        // connection comes from TestViewers with the given database and statements instead of the
        // fixed SCOTT connection.
        WorkflowNode wf = new WorkflowNode();
        wf.setConnectionFolder(TestViewers.connection(db, statements));
        wf.setRepositoryData(new Workflow("WF", BigDecimal.ONE, BigDecimal.ONE));
        wf.setWorkflowModel(new WorkflowModel());
        wf.ensureOpen();
        Context context = new Context();
        context.setNode(wf);
        WorkflowModel workflow = WorkflowUtils.getWorkflowModel(wf);
        workflow.load(doc, context);

        FeatureCompareNode fc = (FeatureCompareNode)TestWorkflows.get(workflow, "10002");
        // initNewInstance must run first, since the next line reads the model signature and its
        // model object without creating them. The chosen model is then pointed at FEAT_1 of
        // TESTER, the same id, name and schema the model node holds.
        fc.initNewInstance(context);
        ModelInfoType chosen = ((FeatureCompareNodeType)fc.getData()).getModelSignature().getModel();
        chosen.setModelId("1");
        chosen.setName("FEAT_1");
        chosen.setSchema("TESTER");
        return fc;
    }

    @Test
    void eachCustomInputGetsOneRowPerModelAttribute() throws Exception {
        // The dictionary table gets two rows for TESTER.FEAT_1, AGE and REGION, so each of the
        // three lists checked below is expected to hold 2 entries; their other columns stay null.
        FeatureCompareNode fc = node("fcompare",
            "CREATE TABLE ALL_MINING_MODEL_ATTRIBUTES (OWNER VARCHAR2(30), MODEL_NAME VARCHAR2(30), "
            + "ATTRIBUTE_NAME VARCHAR2(30), ATTRIBUTE_TYPE VARCHAR2(30), DATA_TYPE VARCHAR2(30), DATA_LENGTH NUMBER, "
            + "DATA_PRECISION NUMBER, DATA_SCALE NUMBER, USAGE_TYPE VARCHAR2(30), TARGET VARCHAR2(3))",
            "INSERT INTO ALL_MINING_MODEL_ATTRIBUTES (OWNER, MODEL_NAME, ATTRIBUTE_NAME, DATA_TYPE) VALUES "
            + "('TESTER', 'FEAT_1', 'AGE', 'NUMBER'), ('TESTER', 'FEAT_1', 'REGION', 'VARCHAR2')");
        fc.validate(false);

        FeatureCompareNodeType data = (FeatureCompareNodeType)fc.getData();
        assertEquals(2, data.getModelSignature().getAttributes().getAttribute().size());
        assertEquals(2, data.getDataInput1().getCustom().getAttributes().getAttribute().size());
        assertEquals(2, data.getDataInput2().getCustom().getAttributes().getAttribute().size());
    }

    @Test
    void aFailedModelLookupKeepsTheSignature() throws Exception {
        // no mining-model dictionary to read the model's attributes from
        FeatureCompareNode fc = node("fcompareNoDictionary");
        // The signature and inputs are filled by hand, AGE with values 30 and 40, so the
        // assertions can tell whether validate cleared them when the lookup fails.
        FeatureCompareNodeType data = (FeatureCompareNodeType)fc.getData();
        data.getModelSignature().getAttributes().getAttribute().addAll(TestWorkflows.attributes("AGE").getAttribute());
        data.getDataInput1().getCustom().getAttributes().getAttribute().add(value("30"));
        data.getDataInput2().getCustom().getAttributes().getAttribute().add(value("40"));
        fc.validate(false);

        assertEquals(1, data.getModelSignature().getAttributes().getAttribute().size());
        // Input 2's first value still being 40 shows the custom rows were kept as well, not
        // rebuilt empty.
        assertEquals("40", data.getDataInput2().getCustom().getAttributes().getAttribute().get(0).getValue());
    }

    /**
     * A custom input row with only its value set; no name is given.
     */
    private static Custom.Attributes.Attribute value(String value) {
        Custom.Attributes.Attribute a = new Custom.Attributes.Attribute();
        a.setValue(value);
        return a;
    }
}
