/*
 * Declares one method that hands an implementer a node and string-keyed attributes.
 */
package oracle.dmt.dataminer.workflow.model;

import java.util.Map;

import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;

public interface DataConsumer {
    public void refactorAttributes(Node node, Map<String, AttributeType> attrs);
}
