/*
 * Builds a new supplemental attribute set for a dynamic node from its current settings. When auto
 * spec is NO, the result is copies of the existing supplemental attributes and keeps NO. Otherwise
 * the list is rebuilt from copies of the target mining attributes, the case attributes and the
 * partition attributes, in that order, and marked YES. The prediction panel calls it when the case
 * ID changes, passing null targets.
 */
package oracle.dmt.dataminer.workflow.inspect.dynamic;

import java.util.List;

import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.AutoSpecType;
import oracle.dmt.dataminer.workflow.xmlschema.CaseAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressionType;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressions;
import oracle.dmt.dataminer.workflow.xmlschema.SupplementalAttributesType;
import oracle.dmt.dataminer.workflow.xmlschema.TargetAttributes;

public class DynamicNodeUtility {

    /**
     * supplementalAttributes and its auto spec must be non-null. In the rebuild branch,
     * caseAttributes and partitionsExprs must be non-null too, while targetAttributes may be null.
     * With NO, the other three arguments are not read.
     */
    public static SupplementalAttributesType getUpdatedAutoSupplementals(SupplementalAttributesType supplementalAttributes,
                                                                            TargetAttributes targetAttributes,
                                                                            CaseAttributes caseAttributes,
                                                                            PartitionExpressions partitionsExprs) {

        SupplementalAttributesType newSupplementalAttributes = new SupplementalAttributesType();

        //not auto specified: keep a copy of the current attributes
        if (supplementalAttributes.getAutoSpec().equals(AutoSpecType.NO)) {
            for (AttributeType attribute : supplementalAttributes.getAttribute()) {
                AttributeType newAttr = (AttributeType)MetaDataHelper.copyMetadataObject(attribute);
                newSupplementalAttributes.getAttribute().add(newAttr);
            }

            newSupplementalAttributes.setAutoSpec(AutoSpecType.NO);
            return newSupplementalAttributes;
        } else {
            //add target attributes

            if (null !=
                targetAttributes) { //may be null, e.g. when called for a case id change
                // Targets go first, so they come before case and partition columns. Duplicates are
                // not removed, so a column that is both case ID and partition appears twice.
                for (MiningAttributeType ma : targetAttributes.getMiningAttribute()) {
                    MiningAttributeType newMA = (MiningAttributeType)MetaDataHelper.copyMetadataObject(ma);
                    newSupplementalAttributes.getAttribute().add(newMA);
                }
            }

            //add case attributes
            for (AttributeType attribute : caseAttributes.getAttribute()) {
                AttributeType newAttr = (AttributeType)MetaDataHelper.copyMetadataObject(attribute);
                newSupplementalAttributes.getAttribute().add(newAttr);
            }

            //add partitions
            for (PartitionExpressionType partitionExpression : partitionsExprs.getPartitionExpression()) {
                // Only each expression's partition attribute is kept; the expression itself does
                // not enter the result.
                AttributeType partitionAttribute = partitionExpression.getPartitionAttribute();

                AttributeType newPartitionAttr = (AttributeType)MetaDataHelper.copyMetadataObject(partitionAttribute);
                newSupplementalAttributes.getAttribute().add(newPartitionAttr);
            }

            // The result is marked YES even when the input held some other value that was not NO.
            newSupplementalAttributes.setAutoSpec(AutoSpecType.YES);
        }

        return newSupplementalAttributes;
    }


}
