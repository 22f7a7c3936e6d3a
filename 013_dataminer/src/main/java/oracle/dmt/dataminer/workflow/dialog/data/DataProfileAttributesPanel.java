package oracle.dmt.dataminer.workflow.dialog.data;

import java.util.ArrayList;
import java.util.List;

import oracle.dmt.dataminer.workflow.inspect.Property;
import oracle.dmt.dataminer.workflow.model.DataProfileNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.Attributes;
import oracle.dmt.dataminer.workflow.xmlschema.DataProfileInputType;
import oracle.dmt.dataminer.workflow.xmlschema.DataProfileNodeType;
import oracle.ide.Context;

/**
 * The input attributes tab of the data profile dialog: the inspector's panel, except that it
 * persists nothing itself: doWork collects the changed input as properties, which
 * DataProfileMainPanel commits together with the statistics selection.
 */
public class DataProfileAttributesPanel extends oracle.dmt.dataminer.workflow.inspect.profile.DataProfileAttributesPanel {

    private List<Property> _results = new ArrayList<Property>();

    public DataProfileAttributesPanel(Context context, DataProfileNode node, List<AttributeType> attrList) {
        super(context, node, attrList);
    }

    /**
     * Builds the new profile input from the selected attributes; the group by attribute
     * carries over.
     */
    @Override
    public boolean doWork() {
        DataProfileInputType curInput = ((DataProfileNodeType) getData().getData()).getDataProfileInput();

        DataProfileInputType newInput = new DataProfileInputType();
        Attributes newAttrs = new Attributes();
        newInput.setAttributes(newAttrs);
        newInput.setGroupByAttribute(curInput.getGroupByAttribute());
        newAttrs.getAttribute().addAll(selectedAttrsCache);

        _results = new ArrayList<Property>();
        _results.add(new Property(DataProfileNode.DATAPROFILE_INPUT, null, newInput, null, null));
        _results.add(new Property("SQL_EXPRESSION", null, "SQL_EXPRESSION_GENERATE", null, null));
        return true;
    }

    /**
     * The properties doWork collected, to be committed by the caller.
     */
    public List<Property> getResults() {
        return _results;
    }
}
