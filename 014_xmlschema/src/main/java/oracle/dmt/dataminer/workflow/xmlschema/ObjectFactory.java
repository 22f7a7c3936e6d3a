package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java element interface
 * in the oracle.dmt.dataminer.workflow.xmlschema package.
 * <p>
 * JAXBContext.newInstance of the package reads this class; the classes of the workflow document
 * are reached from WorkflowProcess and the XmlSeeAlso lists of the base types.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived
     * classes for package: oracle.dmt.dataminer.workflow.xmlschema
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link WorkflowProcess }
     */
    public WorkflowProcess createWorkflowProcess() {
        return new WorkflowProcess();
    }

}
