/*
 * Supplies each row's sub group-by JSON attributes and whether full paths are shown.
 */
package oracle.dmt.dataminer.controls;

import java.util.List;

import oracle.dmt.dataminer.workflow.xmlschema.JSONAttributeType;

public interface JSONSubGroupByRendererProvider {
    public List<JSONAttributeType> getSubGroupByJSONAttributes(int attribIndex);

    public boolean isShowPath();
}
