/*
 * A Swing panel that stacks a combo box for the Y attribute above a labeled combo box for the
 * aggregation statistic. The constructor builds and lays out the widgets, fills the statistics
 * combo from localized labels, and preselects the label matching the given function, or a hint
 * entry when none is given. A listener keeps aggregateFunction in step with later user choices,
 * and callers read it through getAggregateFunction. The Y-attribute combo is handed out unchanged
 * through getSelectorCombo, still holding the placeholder items set here.
 */
package oracle.dmt.dataminer.teditor.graph;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import oracle.dmt.dataminer.workflow.xmlschema.GraphAggregationFunctionType;
import oracle.ide.util.ResourceUtils;

class YSingleSelectContainer extends JPanel {
    /**
     * The chosen statistic; null means nothing chosen yet, shown as the hint entry.
     */
    private GraphAggregationFunctionType aggregateFunction;
    private JLabel statFunctionLabel;
    private JComboBox statFunctionSelector;
    private JComboBox yAttrSelector;

    /**
     * The order matters: initComponents creates the combos and label that initUI and initRes work
     * on.
     */
    public YSingleSelectContainer(GraphAggregationFunctionType aggregateFunction) {
        this.aggregateFunction = aggregateFunction;
        this.initComponents();
        this.initUI();
        this.initRes();
    }

    private void initComponents() {
        this.yAttrSelector = new JComboBox();
        this.statFunctionLabel = new JLabel();
        this.statFunctionSelector = new JComboBox();
        this.yAttrSelector.setModel(new DefaultComboBoxModel(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        this.statFunctionLabel.setText("Statistics:");
        // These placeholder items are cleared by removeAllItems in initUI.
        this.statFunctionSelector.setModel(new DefaultComboBoxModel(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Short.MAX_VALUE lets the combos stretch horizontally; the label's minimum and maximum are
        // its preferred size, so the label stays fixed at 59.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.yAttrSelector, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(this.statFunctionLabel, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.statFunctionSelector, 0, 169, Short.MAX_VALUE)));
        // The Y combo sits on top; the label and statistics combo share a baseline below it.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(this.yAttrSelector, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.statFunctionLabel).addComponent(this.statFunctionSelector, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))));
    }

    private void initUI() {
        this.statFunctionSelector.removeAllItems();
        // The hint is only offered when no function was given, so a non-null argument yields just
        // the six statistics.
        if (this.aggregateFunction == null) {
            this.statFunctionSelector.addItem(GraphLrb.get("SELECT_HINT"));
        }

        this.statFunctionSelector.addItem(GraphLrb.get("AVERAGE"));
        this.statFunctionSelector.addItem(GraphLrb.get("MIN"));
        this.statFunctionSelector.addItem(GraphLrb.get("MAX"));
        this.statFunctionSelector.addItem(GraphLrb.get("MEDIAN"));
        this.statFunctionSelector.addItem(GraphLrb.get("SUM"));
        this.statFunctionSelector.addItem(GraphLrb.get("COUNT"));
        // The selection is matched by localized display text, and MEAN is shown under the AVERAGE
        // label.
        if (this.aggregateFunction == null) {
            this.statFunctionSelector.setSelectedItem(GraphLrb.get("SELECT_HINT"));
        } else if (this.aggregateFunction.equals(GraphAggregationFunctionType.MEAN)) {
            this.statFunctionSelector.setSelectedItem(GraphLrb.get("AVERAGE"));
        } else if (this.aggregateFunction.equals(GraphAggregationFunctionType.MIN)) {
            this.statFunctionSelector.setSelectedItem(GraphLrb.get("MIN"));
        } else if (this.aggregateFunction.equals(GraphAggregationFunctionType.MAX)) {
            this.statFunctionSelector.setSelectedItem(GraphLrb.get("MAX"));
        } else if (this.aggregateFunction.equals(GraphAggregationFunctionType.MEDIAN)) {
            this.statFunctionSelector.setSelectedItem(GraphLrb.get("MEDIAN"));
        } else if (this.aggregateFunction.equals(GraphAggregationFunctionType.SUM)) {
            this.statFunctionSelector.setSelectedItem(GraphLrb.get("SUM"));
        } else if (this.aggregateFunction.equals(GraphAggregationFunctionType.COUNT)) {
            this.statFunctionSelector.setSelectedItem(GraphLrb.get("COUNT"));
        }

        // The listener is added after the preselection above, so that initial setSelectedItem call
        // neither fires it nor removes the hint.
        this.statFunctionSelector.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                JComboBox source = (JComboBox)event.getSource();
                // The cast holds because only GraphLrb strings are added to this combo.
                String selectedItem = (String)source.getSelectedItem();
                // Each branch reverses a mapping in the chain above; text matching no label leaves
                // the field unchanged.
                if (selectedItem.equals(GraphLrb.get("SELECT_HINT"))) {
                    YSingleSelectContainer.this.aggregateFunction = null;
                } else if (selectedItem.equals(GraphLrb.get("AVERAGE"))) {
                    YSingleSelectContainer.this.aggregateFunction = GraphAggregationFunctionType.MEAN;
                } else if (selectedItem.equals(GraphLrb.get("MIN"))) {
                    YSingleSelectContainer.this.aggregateFunction = GraphAggregationFunctionType.MIN;
                } else if (selectedItem.equals(GraphLrb.get("MAX"))) {
                    YSingleSelectContainer.this.aggregateFunction = GraphAggregationFunctionType.MAX;
                } else if (selectedItem.equals(GraphLrb.get("MEDIAN"))) {
                    YSingleSelectContainer.this.aggregateFunction = GraphAggregationFunctionType.MEDIAN;
                } else if (selectedItem.equals(GraphLrb.get("SUM"))) {
                    YSingleSelectContainer.this.aggregateFunction = GraphAggregationFunctionType.SUM;
                } else if (selectedItem.equals(GraphLrb.get("COUNT"))) {
                    YSingleSelectContainer.this.aggregateFunction = GraphAggregationFunctionType.COUNT;
                }

                // Once a real function is chosen, the hint entry is no longer offered
                if (!selectedItem.equals(GraphLrb.get("SELECT_HINT"))) {
                    // For example, starting from null the list holds the hint plus six statistics;
                    // picking SUM sets SUM and drops the hint, leaving six, so "no choice" can't
                    // be reselected. Later calls find no hint and remove nothing.
                    source.removeItem(GraphLrb.get("SELECT_HINT"));
                }

            }
        });
    }

    private void initRes() {
        ResourceUtils.resLabel(this.statFunctionLabel, this.statFunctionSelector, GraphLrb.get("STATISTICS"));
    }

    public JComboBox getSelectorCombo() {
        return this.yAttrSelector;
    }

    /**
     * Returns null while the hint is still selected.
     */
    public GraphAggregationFunctionType getAggregateFunction() {
        return this.aggregateFunction;
    }
}
