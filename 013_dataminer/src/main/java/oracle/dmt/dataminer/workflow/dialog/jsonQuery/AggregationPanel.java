/*
 * Hosts a group-by table panel above an aggregation-attributes table panel for a JSON query node,
 * with a warning label below them, and reloads both tables when the panel is shown if the parent
 * editor has changed since the last reload. It also handles name-change callbacks by rewriting
 * aliases, JSON DB names and aggregation output names directly in the grouping and aggregation
 * elements held by the parent editor. The two tables and all three callbacks work on objects
 * returned by the parent, so edits made here are seen by the parent's model without any copying
 * back.
 */
package oracle.dmt.dataminer.workflow.dialog.jsonQuery;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;

import oracle.dmt.dataminer.workflow.dialog.AbstractPanel;
import oracle.dmt.dataminer.workflow.model.JSONQueryNode;
import oracle.dmt.dataminer.workflow.xmlschema.AggregationElementsExType;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeExType;
import oracle.dmt.dataminer.workflow.xmlschema.GroupingElementExType;
import oracle.dmt.dataminer.workflow.xmlschema.JSONAttributeType;
import oracle.ide.Context;

public class AggregationPanel extends AbstractPanel<JSONQueryNode> implements NameChangeListener {
    private JSONQueryEditorPanel _parent;
    /**
     * Time of the last reload of the two tables; null means they have never been reloaded, so the
     * first show always triggers a reload.
     */
    private Date last_updated = null;

    public AggregationPanel(Context context, JSONQueryEditorPanel parent) {
        super(context, null);
        assert context != null : "Context must not be null.";

        initComponents();
        addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent evt) {
                formComponentShown(evt);
            }
        });

        _parent = parent;
        // The child panels exist only after initComponents, so this wiring and the initRes and
        // initUI calls below must follow it; this panel is passed along with the parent editor.
        aggregationAttributesTablePanel.setParent(context, parent, this);
        gropuByAggregationTablePanel.setParent(context, parent, this);

        initRes();
        initUI();
    }

    @Override
    public void initRes() {

        this.gropuByAggregationTablePanel.initRes();
        this.aggregationAttributesTablePanel.initRes();

    }

    @Override
    public void initUI() {

        this.gropuByAggregationTablePanel.initUI();
        this.aggregationAttributesTablePanel.initUI();

    }

    public void updateStatus(AggregationElementsExType element) {
    }

    private void formComponentShown(ComponentEvent evt) {
        // Reloads on first show, or when the parent is dirty and its timestamp is strictly later
        // than ours. For example, with last_updated at t1 and a dirty parent stamped t2 after t1,
        // both tables reload; a clean parent stamped t2 causes no reload.
        if (last_updated == null || (this._parent.isDirty() && this._parent.getLastUpdatedTime().after(last_updated))) {

                this.gropuByAggregationTablePanel.reload();
                this.aggregationAttributesTablePanel.reload();

                // Falls back to the current time when the parent has no timestamp, so last_updated
                // is always non-null after a reload and later shows depend on the dirty check.
                last_updated = this._parent.getLastUpdatedTime() == null ? new Date() : this._parent.getLastUpdatedTime();

        }
    }

    private void initComponents() {

        gropuByAggregationTablePanel = new GroupByAggregationTablePanel();
        aggregationAttributesTablePanel = new AggregationAttributesTablePanel();
        jLblWarning = new javax.swing.JLabel();

        gropuByAggregationTablePanel.setName("gropuByAggregationTablePanel"); // NOI18N

        aggregationAttributesTablePanel.setName("aggregationAttributesTablePanel"); // NOI18N

        jLblWarning.setName("jLblWarning"); // NOI18N

        // Horizontally the group-by table fills the width with a 10-pixel right gap, while the
        // warning label and attributes table share a right-aligned column with a preferred width
        // of 777; vertically the group-by table is fixed at 186 high, the attributes table grows
        // from 277, and the label sits at the bottom with a 5-pixel gap.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);


        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup().addComponent(gropuByAggregationTablePanel,
                                GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                                Short.MAX_VALUE).addGap(10, 10, 10))
                        .addGroup(GroupLayout.Alignment.TRAILING,
                                layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(
                                        jLblWarning, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(aggregationAttributesTablePanel,
                                        GroupLayout.DEFAULT_SIZE,
                                        777, Short.MAX_VALUE)).addContainerGap()));

        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup().addComponent(
                        gropuByAggregationTablePanel,
                        GroupLayout.PREFERRED_SIZE,
                        186, GroupLayout.PREFERRED_SIZE).addPreferredGap(
                        LayoutStyle.ComponentPlacement.RELATED).addComponent(aggregationAttributesTablePanel,
                        GroupLayout.DEFAULT_SIZE,
                        277, Short.MAX_VALUE).addPreferredGap(
                        LayoutStyle.ComponentPlacement.UNRELATED).addComponent(jLblWarning).addGap(5, 5, 5)));

    }

    /**
     * The warning label gets only a component name here; no text is set in this class.
     */
    private javax.swing.JLabel jLblWarning;
    private oracle.dmt.dataminer.workflow.dialog.jsonQuery.AggregationAttributesTablePanel
            aggregationAttributesTablePanel;
    private oracle.dmt.dataminer.workflow.dialog.jsonQuery.GroupByAggregationTablePanel gropuByAggregationTablePanel;


    /**
     * Monitor the change on Attribute Alas (relational)
     */
    @Override
    public void relColNameChanged(String old_name,
                                  String new_name) {

        // group by

        GroupingElementExType groupByElement_ori = this._parent.getGroupingElement();

        // Matches each relational group-by attribute by its alias, or by its name when it has no
        // alias, using an exact case-sensitive comparison, and renames every match rather than
        // just the first. Only the alias is set, so the name stays unchanged: an attribute named A
        // with no alias, renamed from A to B, gets alias B and keeps name A.
        if (groupByElement_ori != null && groupByElement_ori.getAttributes() != null) {
            for (AttributeExType at : groupByElement_ori.getAttributes().getAttribute()) {

                String at_name = at.getAlias() != null ? at.getAlias() : at.getName();

                if (at_name.compareTo(old_name) == 0) {
                    at.setAlias(new_name);
                }

            }
        }

    }

    /**
     * Monitor chang on JSON Attribute Path & Name
     */
    @Override
    public void jsonColNameChanged(String path,
                                   String jsonDBName,
                                   String new_name) {

        // aggregation

        AggregationElementsExType aggregationElement_ori = this._parent.getAggregationElements();

        if (aggregationElement_ori != null) {

            // An attribute matches only when both its path and its DB name equal the given values;
            // the aggregated attribute and each attribute in the element's sub-group-by list are
            // checked separately.
            for (AggregationElementsExType.AggregationElement aggregationItem_ori : aggregationElement_ori.getAggregationElement()) {

                JSONAttributeType at_ori = aggregationItem_ori.getJSONAttribute();

                if (at_ori.getPath().compareTo(path) == 0 && at_ori.getDBName().compareTo(jsonDBName) == 0) {
                    at_ori.setDBName(new_name);
                }

                if (aggregationItem_ori.getSubGroupBy() != null && aggregationItem_ori.getSubGroupBy().getAttributes() != null) {

                    for (JSONAttributeType at_ori1 : aggregationItem_ori.getSubGroupBy().getAttributes().getJSONAttribute()) {

                        if (at_ori1.getPath().compareTo(path) == 0 && at_ori1.getDBName().compareTo(jsonDBName) == 0) {
                            at_ori1.setDBName(new_name);
                        }

                    }

                }

            }

        }

        // group by

        GroupingElementExType groupByElement_ori = this._parent.getGroupingElement();

        // Group-by JSON attributes use the same path-plus-DB-name match as the aggregation
        // attributes above.
        if (groupByElement_ori != null && groupByElement_ori.getAttributes() != null) {
            for (JSONAttributeType at : groupByElement_ori.getAttributes().getJSONAttribute()) {

                if (at.getPath().compareTo(path) == 0 && at.getDBName().compareTo(jsonDBName) == 0) {
                    at.setDBName(new_name);
                }

            }
        }

    }


    @Override
    public void aggColNameChanged(String path,
                                  String aggregation_function,
                                  List<String> subPaths,
                                  String alia_name,
                                  String new_name) {

        // aggregation

        AggregationElementsExType aggregationElement_ori = this._parent.getAggregationElements();

        if (aggregationElement_ori != null) {

            // An aggregation element is identified by its attribute path, aggregation function,
            // output name and, when subPaths is given, its sub-group-by paths; only the output
            // name of a match is changed.
            for (AggregationElementsExType.AggregationElement aggregationItem_ori : aggregationElement_ori.getAggregationElement()) {

                String path_ori = aggregationItem_ori.getJSONAttribute().getPath();
                String agg_f = aggregationItem_ori.getAggregationFunction();
                String alias_ori = aggregationItem_ori.getOutput().getName();
                // Holds the sub-group-by paths in their stored order, and stays empty when the
                // element has no sub-group-by attributes.
                List<String> subPaths_ori = new ArrayList<String>();

                if (aggregationItem_ori.getSubGroupBy() != null && aggregationItem_ori.getSubGroupBy().getAttributes() != null) {

                    for (JSONAttributeType sub_at_ori : aggregationItem_ori.getSubGroupBy().getAttributes().getJSONAttribute()) {
                        subPaths_ori.add(sub_at_ori.getPath());
                    }

                }

                boolean flag_updated = false;

                // An element with a null aggregation function never matches.
                if (path_ori.compareTo(path) == 0
                    && agg_f != null && agg_f.compareTo(aggregation_function) == 0 && alias_ori.compareTo(alia_name) == 0) {

                    flag_updated = true;

                    // subPaths_ori is never null, so this test depends only on subPaths; when
                    // subPaths is null the sub-paths are ignored and the first three keys decide.
                    // List equality depends on order, so stored paths a, b do not match given
                    // paths b, a.
                    if (subPaths != null && subPaths_ori != null) {
                        flag_updated = subPaths_ori.equals(subPaths) ? true : false;
                    }

                }

                if (flag_updated) {
                    aggregationItem_ori.getOutput().setName(new_name);
                }

            }

        }

    }
}
