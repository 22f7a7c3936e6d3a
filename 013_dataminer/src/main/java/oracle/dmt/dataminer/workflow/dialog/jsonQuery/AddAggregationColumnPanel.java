/*
 * Dialog panel for adding aggregation columns to a JSON query. It shows the current group-by
 * columns in a label, embeds a JSON structure panel built from the source column's data guide, and
 * checks the new aggregations in doWork. The constructor stores the parent editor, enclosing table
 * panel, and new and previous aggregation lists before building the layout, filling the label and
 * creating the structure panel, in that order, because initRes and initUI read those fields. The
 * new aggregation list is given to the structure panel, and doWork rejects the first element that
 * has no output or no function.
 */
package oracle.dmt.dataminer.workflow.dialog.jsonQuery;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.DataGuideProvider;
import oracle.dmt.dataminer.workflow.model.JSONQueryNode;
import oracle.dmt.dataminer.workflow.xmlschema.AggregationElementsExType;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeExType;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.DataGuideInfoType;
import oracle.dmt.dataminer.workflow.xmlschema.GroupingElementExType;
import oracle.dmt.dataminer.workflow.xmlschema.JSONAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.JSONColumnsType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.javatools.dialogs.MessageDialog;

/**
 * Panel to add aggregation columns to a JSON Query
 */
public class AddAggregationColumnPanel extends  DialogDisplayer<AbstractNode> {

    /**
     * Localized prefix for the group-by label; the label stays empty when there are no grouping
     * columns.
     */
    private static String     GROUP_BY_TITLE  =   DialogsLrb.get("JSON_ADD_AGGREGATION_GROUP_BY_TITLE");
    private JSONQueryEditorPanel _parent;
    private JSONStructureAddAggregationPanel jsonStructurePanel;
    private AggregationAttributesTablePanel _enclosingPanel;
    /**
     * Aggregations being added; passed to the structure panel and checked element by element in
     * doWork.
     */
    private AggregationElementsExType newAggregationElements;
    /**
     * Aggregations that already exist; passed to the structure panel and to updateWarning.
     */
    private AggregationElementsExType previousAggregationElements;
    
      
    public AddAggregationColumnPanel(Context context, AbstractDataNode data, JSONQueryEditorPanel parent,
                               AggregationAttributesTablePanel enclosingPanel, AggregationElementsExType newAggregationElements,
        AggregationElementsExType previousAggregationElements) {
        super (context, data);
        // Only checked when assertions are enabled, after the super call has already received the
        // context.
        assert context != null : "Context must not be null.";
        _parent = parent;
        _enclosingPanel = enclosingPanel; 
        this.newAggregationElements = newAggregationElements;
        this.previousAggregationElements = previousAggregationElements;
        
        // Order matters: initComponents creates the labels and container that initRes and initUI
        // fill.
        initComponents();
        initRes();
        initUI();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jPanelContainer = new JPanel();
        jLabelGroupBy = new JLabel();
        jLblWarning = new JLabel();

        // BorderLayout lets the structure panel added in initUI fill the whole container.
        jPanelContainer.setLayout(new BorderLayout());

        jLabelGroupBy.setText("Group By: ");

        jLblWarning.setText("Warning:");

        // Group-by label on top, then the structure container, which takes the extra height, then
        // a warning label fixed at 25 pixels high.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addComponent(jPanelContainer, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addComponent(jLabelGroupBy, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 748, Short.MAX_VALUE)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(jLblWarning, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(jLabelGroupBy)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanelContainer, GroupLayout.DEFAULT_SIZE, 258, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLblWarning, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
        );
    }// </editor-fold>

    private JLabel jLabelGroupBy;
    private JLabel jLblWarning;

    private JPanel jPanelContainer;
 

    @Override
    protected String getDialogTitle() {
        return DialogsLrb.get("JSON_QUERY_AGGREGATION_EDIT_AGGREGATIONS_TITLE");
    }

    @Override
    protected String getHelpTopic() {
        return "jsqon_query_aggregation_add_aggregation";
    }

    /**
     * Builds the label from the parent's grouping element, plain attribute names first, then JSON
     * attribute database names. JSON attributes are read only when the plain attribute list is
     * non-null. Example: attributes A and B with JSON attribute J give the prefix, a space, then
     * "A, B,J".
     */
    @Override
    public void initRes() {
        String labelText = "";
        GroupingElementExType groupingElement = _parent.getGroupingElement();
        if (  groupingElement != null && groupingElement.getAttributes() != null) {
            StringBuilder sb = new StringBuilder();
            if (groupingElement.getAttributes().getAttribute() != null) {
                for (AttributeExType attr : (List<AttributeExType>) (List) groupingElement.getAttributes().getAttribute()) {
                    if (sb.length() > 0) {
                        sb.append(", ");
                    }
                    sb.append(attr.getName());
                }
                
                for (JSONAttributeType jsonattr : (List<JSONAttributeType>) (List) groupingElement.getAttributes().getJSONAttribute()) {
                    if (sb.length() > 0) {
                        sb.append(",");
                    }
                    sb.append(jsonattr.getDBName());
                }
                
                // If no names were collected, the label text stays empty rather than showing the
                // bare prefix.
                if (sb.length() > 0) {
                    labelText = GROUP_BY_TITLE + " " + sb.toString();
                }
            }
        } 
        
        jLabelGroupBy.setText(labelText);
        updateWarning(previousAggregationElements );
        
        
    }

    public JSONQueryEditorPanel getJSONQueryEditorPanel() {
        return _parent;
    }

    /**
     * Hides the warning label; the argument is not read.
     */
    public void updateWarning(AggregationElementsExType aggregationElements) {
        jLblWarning.setVisible(false);

    }

 

    /**
     * Finds the data guide for the parent's JSON source column through the query node's parent,
     * which is cast to DataGuideProvider. It then wraps the column name and data guide in a new
     * JSONColumnsType.Attribute for the structure panel.
     */
    public void initUI() {

        JSONQueryNode jsonNode = _parent.getData();
        DataGuideProvider dgProvider = (DataGuideProvider)jsonNode.findParentNode();
        AttributeType sourceColumn = _parent.getJSONSourceColumn();
        DataGuideInfoType dataGuideInfo = dgProvider.getJSONAttrDataGuideInfoType(sourceColumn);
        JSONColumnsType.Attribute jsonSourceCol = new  JSONColumnsType.Attribute();
        jsonSourceCol.setName(sourceColumn.getName());
        jsonSourceCol.setDataGuideInfo(dataGuideInfo);
       
        
        jsonStructurePanel = new JSONStructureAddAggregationPanel(this.getContext(), jsonNode, sourceColumn, jsonSourceCol, newAggregationElements,
            previousAggregationElements, true);
        jPanelContainer.add(jsonStructurePanel, BorderLayout.CENTER);

        // Gives the structure panel a reference back to this dialog.
        jsonStructurePanel.setEnclosingPanel(this);

    }
    
    /**
     * For each element, output is checked before function. On the first failure it reports the
     * matching error in a dialog on the IDE main window and returns false. An empty list passes
     * and returns true.
     */
    protected boolean doWork() {
        boolean result = true;
        String errorMsg = null;
        for (AggregationElementsExType.AggregationElement element : (List<AggregationElementsExType.AggregationElement>) (List) newAggregationElements.getAggregationElement()) {
            if (element.getOutput() == null) {
                errorMsg = JSONQueryEditorPanel.AGGREGATION_ERROR_OUTPUT;
                result = false;
                break;
            } else if (element.getAggregationFunction() == null) {
                errorMsg = JSONQueryEditorPanel.AGGREGATION_ERROR_FUNCTION;
                result = false;
                break;
            } 
            
        }

        if (null != errorMsg) {
            MessageDialog.error(Ide.getMainWindow(), errorMsg, JSONQueryEditorPanel.ERROR_TITLE, null);
        }
        return result;
    }
}
