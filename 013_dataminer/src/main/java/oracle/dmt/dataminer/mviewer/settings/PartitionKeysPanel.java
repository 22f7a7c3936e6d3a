/*
 * Shows a table of partition model attributes above a text area that explains the selected row's
 * transformation, the two parts split vertically. Rows come in through setData, which replaces the
 * table model's source list. Selecting a row and toggling the reverse-expression checkbox both
 * call displayExpression. That method rebuilds the text from the selected attribute: the
 * expression under one title and, only when the checkbox is on, the reverse expression under
 * another.
 */
package oracle.dmt.dataminer.mviewer.settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.core.utils.StringUtils;
import oracle.dmt.dataminer.mviewer.partition.SettingsPartitionModelTableModel;
import oracle.dmt.dataminer.server.model.PartitionModelAttributeInfo;

/**
 * Panel for the partition keys and expressions.
 */
public class PartitionKeysPanel
    extends JPanel {
    // state
    private SettingsPartitionModelTableModel tableModel;
    // user interface elements
    private JLabel jExpressionLabel;
    private JPanel jExpressionPanel;
    private JScrollPane jScrollPane1;
    private JCheckBox jShowExpChk;
    private JSplitPane jSplitPane2;
    private JTextArea jTextArea2;
    private DataMinerTablePanel partitionsTablePanel;

    /**
     * Constructor.
     */
    public PartitionKeysPanel() {
        super();

        initComponents();
        initUI();
    }

    /**
     * Create GUI components.
     */
    private void initComponents() {
        jSplitPane2 = new JSplitPane();
        jExpressionPanel = new JPanel();
        jExpressionLabel = new JLabel();
        jScrollPane1 = new JScrollPane();
        jTextArea2 = new JTextArea();
        jShowExpChk = new JCheckBox();
        partitionsTablePanel = new DataMinerTablePanel();

        // In a vertical split the left component set below is the top pane (the table) and the
        // right component is the bottom pane (the expression details). Resize weight 0.5 shares
        // extra height evenly, and the divider starts 200 pixels down.
        jSplitPane2.setDividerLocation(200);
        jSplitPane2.setOrientation(JSplitPane.VERTICAL_SPLIT);
        jSplitPane2.setResizeWeight(0.5);
        jSplitPane2.setOneTouchExpandable(true);

        jExpressionPanel.setName("");

        jExpressionLabel.setText("Expression Details");
        jExpressionLabel.setVerticalAlignment(SwingConstants.BOTTOM);

        jTextArea2.setEditable(false);
        jTextArea2.setColumns(20);
        jTextArea2.setRows(5);
        jTextArea2.setWrapStyleWord(true);
        jScrollPane1.setViewportView(jTextArea2);

        jShowExpChk.setLabel("Show Reverse Expression");

        GroupLayout jExpressionPanelLayout = new GroupLayout(jExpressionPanel);
        jExpressionPanel.setLayout(jExpressionPanelLayout);
        // A gap that can grow without limit pushes the checkbox to the right edge, while the
        // scroll pane spans the full width.
        jExpressionPanelLayout.setHorizontalGroup(jExpressionPanelLayout
            .createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1,
                          GroupLayout.DEFAULT_SIZE,
                          520, Short.MAX_VALUE)
            .addGroup(jExpressionPanelLayout
            .createSequentialGroup()
            .addContainerGap()
            .addComponent(jExpressionLabel)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED,
                             GroupLayout.DEFAULT_SIZE,
                             Short.MAX_VALUE)
            .addComponent(jShowExpChk)
            .addContainerGap()));
        jExpressionPanelLayout.setVerticalGroup(jExpressionPanelLayout
            .createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jExpressionPanelLayout
            .createSequentialGroup()
            .addContainerGap()
            .addGroup(jExpressionPanelLayout
            .createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(jExpressionLabel)
            .addComponent(jShowExpChk))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jScrollPane1,
                          GroupLayout.DEFAULT_SIZE,
                          140, Short.MAX_VALUE)));

        jSplitPane2.setRightComponent(jExpressionPanel);
        jSplitPane2.setLeftComponent(partitionsTablePanel);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(jSplitPane2).addContainerGap()));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(jSplitPane2, GroupLayout.DEFAULT_SIZE, 454, Short.MAX_VALUE).addContainerGap()));
    }

    /**
     * Initialize UI.
     */
    private void initUI() {
        // Both triggers rebuild the whole text, so toggling the checkbox updates the current row
        // at once.
        jShowExpChk.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                displayExpression();
            }
        });

        tableModel = new SettingsPartitionModelTableModel();
        partitionsTablePanel.setup(tableModel, "", 0);
        // Single selection matches displayExpression, which reads only the first selected row.
        partitionsTablePanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        partitionsTablePanel.getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                displayExpression();
            }});
        
        
        // The first row is selected only when the model already has rows at this point.
        if (tableModel.getRowCount() > 0) {
            partitionsTablePanel.getTable().setSelectedRowInModel(0);
        }
    }

    /**
     * Display expression (and optionally the reverse expression) for selected attribute row.
     */
    private void displayExpression() {

        // These are model indexes, used directly as positions in the table model's source list.
        final int[] rows = partitionsTablePanel.getTable().getSelectedRowsInModel();
        PartitionModelAttributeInfo attrInfo = null;
        int row = 0;
        // With no selected row nothing changes, and the area keeps its earlier text.
        if (rows.length > 0) {
            row = rows[0];
            attrInfo = tableModel.getSrcData().get(row);

            jExpressionLabel.setText(SettingsLrb.get("PARTITION_EXPRESSION_DETAILS"));
            // Example: with expression X, reverse expression R and the checkbox on, the text is
            // the expression title, a newline and a tab, X, then a newline, the reverse title, a
            // newline and a tab, and R; with the checkbox off only the first part appears.
            // getExpression must return a non-null value here.
            StringBuilder expStr = new StringBuilder();

            // Create the text to be displayed
            if (StringUtils.isNotEmpty(attrInfo.getExpression().toString())) {
                expStr.append(SettingsLrb.get("MODEL_XFORM_TITLE"));
                expStr.append("\n\t");
                expStr.append(attrInfo.getExpression().toString());
            }

            String revExpStr = StringUtils.toString(attrInfo.getRevExpression());
            // The reverse part is added only when the checkbox is on and the reverse text is not
            // empty.
            if (jShowExpChk.isSelected() && StringUtils.isNotEmpty(revExpStr)) {
                expStr.append("\n");
                expStr.append(SettingsLrb.get("MODEL_REV_XFORM_TITLE"));
                expStr.append("\n\t");
                expStr.append(attrInfo.getRevExpression());
            }

            jTextArea2.setText(expStr.toString());
        }
    }

    /**
     * Populate table data with given PartitionModelAttributeInfo list.
     *
     * @param attrs
     */
    public void setData(List<PartitionModelAttributeInfo> attrs) {
        // Replaces the rows; the expression area changes only through selection or checkbox
        // events.
        tableModel.setSrcData(attrs);
    }
}
