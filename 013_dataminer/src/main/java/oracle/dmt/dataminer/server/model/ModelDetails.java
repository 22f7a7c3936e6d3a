/*
 * Shared string constants for model-detail fields (attribute name, subname, value, coefficients,
 * confidence and support), kept as interface fields so implementers can use them unqualified.
 */
package oracle.dmt.dataminer.server.model;

public interface ModelDetails {
    
    String ATTRIBUTE_NAME = "attribute_name"; 
    String ATTRIBUTE_SUBNAME = "attribute_subname";
    String ATTRIBUTE_NAME_SUBNAME = "attribute_name_subname"; 
    String ATTRIBUTE_VALUE = "attribute_value";
    String VALUE = "value";
    String COEFFICIENT = "coefficient";
    String STD_COEFFICIENT = "std_coefficient";
    String ATTRIBUTE_CONFIDENCE = "attribute_confidence"; 
    String ATTRIBUTE_SUPPPORT = "attribute_support";

    
}
