/*
 * Declares two lookups that each take an attribute and return JSON data guide objects; the first
 * also takes an Integer level.
 */
package oracle.dmt.dataminer.workflow.model;

import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.DataGuideInfoType;
import oracle.dmt.dataminer.workflow.xmlschema.DataGuideType;

public interface DataGuideProvider {
    public DataGuideType getJSONAttrDataGuide(AttributeType attr, Integer level);
    public DataGuideInfoType getJSONAttrDataGuideInfoType(AttributeType attr);
}
