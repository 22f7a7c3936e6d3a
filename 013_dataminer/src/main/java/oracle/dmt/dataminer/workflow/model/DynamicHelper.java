/*
 * Carries the four attribute collections a dynamic node works on (mining attributes, supplemental
 * attributes, case attributes and partition expressions) as one unit. It is either built empty or
 * wrapped around existing objects, and subclasses read the fields directly.
 */
package oracle.dmt.dataminer.workflow.model;

import oracle.dmt.dataminer.workflow.xmlschema.CaseAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressions;
import oracle.dmt.dataminer.workflow.xmlschema.SupplementalAttributesType;

public class DynamicHelper {

    protected MiningAttributes                     newInputAttributes;
    protected SupplementalAttributesType           newSupplAttributes;
    protected CaseAttributes                       newCaseAttributes;
    protected PartitionExpressions                 newPartExpressions;

    /**
     * Creates empty containers and calls each list getter once so every list exists before it is
     * read.
     */
    public DynamicHelper() {
        newInputAttributes         = new MiningAttributes();               newInputAttributes         .getMiningAttribute();
        newSupplAttributes         = new SupplementalAttributesType();     newSupplAttributes         .getAttribute();
        newCaseAttributes          = new CaseAttributes();                 newCaseAttributes          .getAttribute();
        newPartExpressions         = new PartitionExpressions();           newPartExpressions         .getPartitionExpression();
    }
    /**
     * Keeps the given references without copying, so edits through the helper change the caller's
     * objects.
     */
    public DynamicHelper(MiningAttributes                       miningAttributes,
                         SupplementalAttributesType             supplAttributes,
                         CaseAttributes                         caseAttributes,
                         PartitionExpressions                   partExpressions) {
        this.newInputAttributes         = miningAttributes;
        this.newSupplAttributes         = supplAttributes;
        this.newCaseAttributes          = caseAttributes;
        this.newPartExpressions         = partExpressions;
    }
}
