/*
 * Shows a single partition's ID, name and a three-column table (column name, data type, value) of
 * its partition columns, and can display itself inside an info balloon anchored to another
 * component. The constructor builds the widgets with initComponents, then initRes sets the label
 * texts from the partition, then initUI hides the ID row when the partition has no ID and loads
 * the table. initUI also removes every mouse motion listener from the table and its header, so
 * mouse movement and dragging over the table or its header no longer reach any of those handlers.
 */
package oracle.dmt.dataminer.partition;

import java.awt.event.MouseMotionListener;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.LayoutStyle;

import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.DataminerGUIPanel;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.dmt.dataminer.core.model.common.build.partition.PartitionColumn;
import oracle.dmt.dataminer.partition.PartitionVO;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.infotip.InfoTip;
import oracle.javatools.ui.infotip.InfoTipStyles;
import oracle.javatools.ui.infotip.templates.BalloonTemplate;

/**
 * A panel showing the details of a partition, including the ID, name and values of the attributes of the partition.
 *
 */
public class PartitionDetailsPanel extends JPanel implements DataminerGUIPanel {

    /**
     * The partition whose values are shown; it is read by initRes and initUI, so it must not be
     * null.
     */
    private PartitionVO partition;

    public PartitionDetailsPanel(PartitionVO partition)
    {
        this.partition = partition;
        initComponents();
        initRes();
        initUI();
    }

    @Override
    public void initRes()
    {
        // The label texts come from the resource bundle with a colon appended; the ID and name
        // labels are passed along with their value labels.
        ResourceUtils.resLabel(jPartitionIDLbl, jPartitionIDValue, PartitionsLrb.get("PARTITIONS_TABLE_COL_ID") + ":");
        ResourceUtils.resLabel(jPartitionNameLbl, jPartitionNameValue, PartitionsLrb.get("PARTITIONS_TABLE_COL_NAME") + ":");
        ResourceUtils.resLabel(jPartitionIDValue, null, partition.getPartitionID());
        ResourceUtils.resLabel(jPartitionNameValue, null, partition.getPartitionName());
    }

    @Override
    public void initUI()
    {
        // When there is no partition ID the whole ID panel is hidden, including the separator
        // inside it, and the name row moves to the top.
        if (partition.getPartitionID() == null)
            jParitionIDPanel.setVisible(false);
        // The table lists the partition's columns through PartitionTableModel and gets no title.
        dataMinerTablePanel.setup(new PartitionTableModel(partition.getColumns()), null, 0, true);
        DataMinerTable table = dataMinerTablePanel.getTable();
        // The listener arrays are fetched before removal starts, so the loop never works through a
        // list while it is being changed.
        MouseMotionListener[] mouseMotionListeners = table.getMouseMotionListeners();
        for (MouseMotionListener listener: mouseMotionListeners) {
            table.removeMouseMotionListener(listener);
        }
        // The header keeps its own listeners, so they have to be removed separately from the
        // table's.
        mouseMotionListeners = table.getTableHeader().getMouseMotionListeners();
        for (MouseMotionListener listener: mouseMotionListeners) {
            table.getTableHeader().removeMouseMotionListener(listener);
        }
    }


    /**
     * Builds the widgets and their GroupLayouts. The texts set here are overwritten when initRes
     * runs next in the constructor.
     */
    private void initComponents() {

        jPartitionNameLbl = new javax.swing.JLabel();
        jPartitionNameValue = new javax.swing.JLabel();
        jParitionIDPanel = new javax.swing.JPanel();
        jPartitionIDValue = new javax.swing.JLabel();
        jPartitionIDLbl = new javax.swing.JLabel();
        jSeparator2 = new javax.swing.JSeparator();
        dataMinerTablePanel = new oracle.dmt.dataminer.controls.DataMinerTablePanel();

        jPartitionNameLbl.setText("Partition Name:");

        jPartitionNameValue.setText("MEX_JAL_FEM_23");

        jPartitionIDValue.setText("ODM$$_1");

        jPartitionIDLbl.setText("Partition ID:");

        // The ID panel puts the ID label and value on one baseline row with a 5-pixel-high
        // separator below, so hiding the panel hides all three.
        javax.swing.GroupLayout jParitionIDPanelLayout = new javax.swing.GroupLayout(jParitionIDPanel);
        jParitionIDPanel.setLayout(jParitionIDPanelLayout);
        jParitionIDPanelLayout.setHorizontalGroup(
            jParitionIDPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jParitionIDPanelLayout.createSequentialGroup()
                .addComponent(jPartitionIDLbl)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jPartitionIDValue)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addComponent(jSeparator2)
        );
        jParitionIDPanelLayout.setVerticalGroup(
            jParitionIDPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jParitionIDPanelLayout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addGroup(jParitionIDPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jPartitionIDLbl)
                    .addComponent(jPartitionIDValue))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSeparator2, javax.swing.GroupLayout.PREFERRED_SIZE, 5, javax.swing.GroupLayout.PREFERRED_SIZE))
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // Horizontally, the name row may stretch through its trailing gap, while the ID panel and
        // table fill the full width inside the container gaps.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jPartitionNameLbl)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jPartitionNameValue)
                        .addGap(0, 128, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(dataMinerTablePanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jParitionIDPanel, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addContainerGap())))
        );
        // Vertically, the ID panel keeps its preferred height, then comes the name row, and the
        // table takes all the extra space with a preferred height of 150.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jParitionIDPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jPartitionNameLbl)
                    .addComponent(jPartitionNameValue))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(dataMinerTablePanel, javax.swing.GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE)
                .addContainerGap())
        );
    }


    private javax.swing.JPanel jParitionIDPanel;
    private javax.swing.JLabel jPartitionIDLbl;
    private javax.swing.JLabel jPartitionIDValue;
    private oracle.dmt.dataminer.controls.DataMinerTablePanel dataMinerTablePanel;
    private javax.swing.JLabel jPartitionNameLbl;
    private javax.swing.JLabel jPartitionNameValue;
    private javax.swing.JSeparator jSeparator2;

    /**
     * Puts this panel into a balloon titled with an info icon and the details title from the
     * bundle, and shows it attached to the given component.
     */
    public void showAsTooltipDialog(JComponent component)
    {
        BalloonTemplate template = new BalloonTemplate();
        template.setContent(this);
        template.setTitle(OracleIcons.getIcon("info.png"), PartitionsLrb.get("PARTITION_DETAILS_TITLE"));
        new InfoTip(template, InfoTipStyles.DEFAULT).show(component);
    }


    /**
     * Fixed three-column model over the partition's columns, with one row per PartitionColumn.
     */
    private static class PartitionTableModel extends ODMrTableModel<PartitionColumn>
    {
        private static final int NAME = 0;
        private static final int DATA_TYPE = 1;
        private static final int VALUE = 2;

        /**
         * The header texts are read once, when the class is initialized, and shared by every
         * instance.
         */
        private static final String COLUMNS[] = new String[]{CommonLrb.get("NAME"), CommonLrb.get("DATA_TYPE"), CommonLrb.get("VALUE")};

        public PartitionTableModel(List<PartitionColumn> list)
        {
            super(COLUMNS, list);
        }

        @Override
        public Object getValueAt(int row, int column)
        {
            PartitionColumn partitionColumn = srcData.get(row);
            switch (column) {
                case NAME:
                    return partitionColumn.getColumnName();
                case DATA_TYPE:
                    return partitionColumn.getDataType();
                case VALUE:
                    return partitionColumn.getValue();
                default:
                    // An unknown column index fails only when assertions are enabled; otherwise
                    // the method falls through and returns null.
                    assert false : "Invalid column number " + column;
            }
            return null;
        }
    }
}
