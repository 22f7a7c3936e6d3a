package oracle.dmt.dataminer.workflow.migration;

import java.io.StringReader;

import javax.xml.bind.UnmarshalException;

import oracle.dmt.dataminer.repository.Workflow;
import oracle.dmt.dataminer.workflow.xmlschema.WorkflowProcess;
import oracle.ide.Context;

import org.xml.sax.SAXException;

/**
 * Brings a serialized workflow document to the current workflow schema. Documents of the current
 * schema are read as they are; a document that is not a workflow document is refused.
 */
public final class Migration {
    private static final Migration INSTANCE = new Migration();

    private Migration() {
    }

    public static Migration getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the workflow of the document, or null when the document holds no nodes. A document
     * that is not well formed raises its SAXException; one that is no workflow document raises an
     * exception with the message "INVALID_WORKFLOW_XML".
     */
    public WorkflowProcess migrate(Context context, String serializationXML) throws Exception {
        Object document;
        try {
            document = Workflow.createUnmarshaller().unmarshal(new StringReader(serializationXML));
        } catch (UnmarshalException e) {
            if (e.getLinkedException() instanceof SAXException) {
                throw (SAXException)e.getLinkedException();
            }
            throw e;
        }
        if (!(document instanceof WorkflowProcess)) {
            throw new Exception("INVALID_WORKFLOW_XML");
        }
        WorkflowProcess workflow = (WorkflowProcess)document;
        if (workflow.getNodes() == null) {
            return null;
        }
        if (workflow.getLinks() == null) {
            workflow.setLinks(new WorkflowProcess.Links());
        }
        return workflow;
    }
}
