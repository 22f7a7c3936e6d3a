/**
 * The JAXB classes of the workflow document: the workflow process, its nodes and links, and the
 * models, settings and results the nodes hold.
 */
@XmlSchema(namespace = "http://xmlns.oracle.com/bi/dmp/Workflow", elementFormDefault = XmlNsForm.QUALIFIED)
package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
