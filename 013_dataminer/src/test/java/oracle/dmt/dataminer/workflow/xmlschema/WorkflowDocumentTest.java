/*
 * Builds a small workflow in memory and round-trips it through the repository's JAXB context: a
 * data source node, a classification build node holding one Naive Bayes model, and a link from the
 * first to the second. The text written out must match a second marshalling of what was read back,
 * must validate against the workflow schema, and must keep table and model names, attribute
 * status, the target attribute and the link's endpoints. The reloaded build node is then
 * marshalled alone under a base-typed element and must come back as its concrete subclass.
 */
package oracle.dmt.dataminer.workflow.xmlschema;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigInteger;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Marshaller;
import javax.xml.namespace.QName;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;

import org.junit.jupiter.api.Test;

import oracle.dmt.dataminer.repository.Workflow;

class WorkflowDocumentTest {

    // The context the repository reads and writes workflow documents with.
    private static JAXBContext context() throws Exception {
        return Workflow.getJAXBContextInstance();
    }

    /**
     * Every call uses UTF-8 and formatted output, so the two strings the test compares are
     * produced with the same settings.
     */
    private static String marshal(JAXBContext ctx, Object o) throws Exception {
        Marshaller m = ctx.createMarshaller();
        m.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
        m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
        StringWriter sw = new StringWriter();
        m.marshal(o, sw);
        return sw.toString();
    }

    /**
     * Icon coordinates are BigInteger fields, so the long arguments are wrapped; for example,
     * icon(100, 120) gives an icon at x 100, y 120.
     */
    private static Icon icon(long x, long y) {
        Icon icon = new Icon();
        icon.setXCOORD(BigInteger.valueOf(x));
        icon.setYCOORD(BigInteger.valueOf(y));
        return icon;
    }

    @Test
    void workflowWithTwoNodesAndALinkComesBackEqual() throws Exception {
        DataSourceNodeType source = new DataSourceNodeType();
        source.setId("10001");
        source.setName("INSUR_CUST_LTV_SAMPLE");
        source.setStatus(NodeStatusType.COMPLETE);
        source.setIcon(icon(100, 120));
        // Empty CacheSettings and Attributes objects are set first; the next lines then add AGE to
        // the list that getAttribute() returns.
        source.setCacheSettings(new CacheSettings());
        source.setAttributes(new Attributes());
        AttributeType age = new AttributeType();
        age.setName("AGE");
        age.setDataType("NUMBER");
        age.setStatus(AttributeStatus.VALID);
        source.getAttributes().getAttribute().add(age);
        TableType table = new TableType();
        table.setSchema("DMUSER");
        table.setName("INSUR_CUST_LTV_SAMPLE");
        source.setSourceTable(table);

        ClassificationBuildNodeType build = new ClassificationBuildNodeType();
        build.setId("10002");
        build.setName("Class Build");
        build.setStatus(NodeStatusType.READY);
        build.setIcon(icon(300, 120));
        build.setModels(new ClassificationBuildNodeType.Models());
        NaiveBayesModelType nb = new NaiveBayesModelType();
        nb.setId("10003");
        nb.setName("CLAS_NB_1_1");
        nb.setStatus(ModelStatusType.READY);
        nb.setUseForOutput(true);
        NaiveBayesAlgoType algo = new NaiveBayesAlgoType();
        algo.setNABSPAIRWISETHRESHOLD(0.0);
        nb.setNaiveBayesAlgo(algo);
        build.getModels().getNaiveBayesModel().add(nb);
        build.setTargetAttribute(age);

        GeneralLinkType link = new GeneralLinkType();
        link.setId("10004");
        // The link names its ends by node id strings, not by object references. The test later
        // checks them against the reloaded nodes' ids.
        link.setFrom(source.getId());
        link.setTo(build.getId());

        WorkflowProcess wf = new WorkflowProcess();
        wf.setNodes(new WorkflowProcess.Nodes());
        wf.setLinks(new WorkflowProcess.Links());
        wf.getNodes().getDataSource().add(source);
        wf.getNodes().getClassificationBuild().add(build);
        wf.getLinks().getLink().add(link);

        JAXBContext ctx = context();
        String xml = marshal(ctx, wf);
        WorkflowProcess back = (WorkflowProcess) ctx.createUnmarshaller().unmarshal(new StringReader(xml));

        // Comparing two marshalled texts covers every element and attribute written, and their
        // order, without comparing the objects themselves.
        assertEquals(xml, marshal(ctx, back));
        // The schema the workflow is validated against before it is exported.
        SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI)
                     .newSchema(WorkflowDocumentTest.class.getResource("/XMLSchema.xsd"))
                     .newValidator().validate(new StreamSource(new StringReader(xml)));
        // Each list holds exactly one node, so index 0 is the node built above.
        DataSourceNodeType source2 = back.getNodes().getDataSource().get(0);
        ClassificationBuildNodeType build2 = back.getNodes().getClassificationBuild().get(0);
        assertEquals("INSUR_CUST_LTV_SAMPLE", source2.getSourceTable().getName());
        assertEquals(AttributeStatus.VALID, source2.getAttributes().getAttribute().get(0).getStatus());
        assertEquals("CLAS_NB_1_1", build2.getModels().getNaiveBayesModel().get(0).getName());
        assertEquals("AGE", build2.getTargetAttribute().getName());
        GeneralLinkType link2 = back.getLinks().getLink().get(0);
        assertEquals(source2.getId(), link2.getFrom());
        assertEquals(build2.getId(), link2.getTo());

        // A node on its own, as AbstractNode.metadataToXML writes it: under "local", typed by
        // xsi:type, read back through the base type.
        String nodeXml = marshal(ctx, new JAXBElement<NodeType>(new QName("", "local"), NodeType.class, build2));
        // The element is declared as NodeType, so unmarshalling returns a JAXBElement wrapper and
        // getValue() gives the node. The xsi:type written with it decides the concrete class
        // checked next.
        Object node = ((JAXBElement<?>) ctx.createUnmarshaller()
                                          .unmarshal(new StreamSource(new StringReader(nodeXml)))).getValue();
        assertInstanceOf(ClassificationBuildNodeType.class, node);
        assertEquals(build2.getId(), ((NodeType) node).getId());
    }
}
