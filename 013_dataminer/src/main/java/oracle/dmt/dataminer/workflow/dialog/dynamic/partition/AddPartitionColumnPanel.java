/*
 * Lets the user pick which plain attributes become partition columns, using two read-only tables
 * with shuttle buttons between them. The constructor builds the available list from the given
 * mining attributes. It drops data types that DbMetadataUtils rejects and names found in the cases
 * table or the excluded list. It builds the selected list from the existing partition expressions
 * that have no SQL expression. It then runs initComponents, initRes and initUI in that order,
 * since each step uses widgets or models set up by the one before. Each shuttle button calls
 * moveItems, which edits the tables' backing lists and marks the panel dirty; the result is
 * exposed through getSelectedAttrsCache and isDirty.
 */
package oracle.dmt.dataminer.workflow.dialog.dynamic.partition;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;

import oracle.bali.ewt.help.HelpUtils;
import oracle.dmt.dataminer.common.model.AttrTableModel;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.utils.comparator.AttributeTypeComparator;
import oracle.dmt.dataminer.core.utils.db.DbMetadataUtils;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.dialog.AttributeNameCellRenderer;
import oracle.dmt.dataminer.workflow.dialog.data.DataDialogsLrb;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.CaseAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressionType;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressions;
import oracle.ide.Context;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.table.GenericTable;

public class AddPartitionColumnPanel extends DialogDisplayer<AbstractNode> {

    /**
     * Attributes offered as partition columns, sorted by AttributeTypeComparator when built;
     * initUI drops entries that are already selected and hands this list to the available table's
     * AttrTableModel.
     */
    private List<MiningAttributeType> availAttrsCache;
    /**
     * Plain partition columns already chosen, built from the expressions without SQL; it backs the
     * selected table's model and is what getSelectedAttrsCache returns.
     */
    private List<MiningAttributeType> selectedAttrsCache;

    /**
     * Starts false and is set only by moveItems, so it reports whether any shuttle button was
     * used, even one that moved nothing, such as a single-step button with no row selected.
     */
    private boolean _dirty;

    public AddPartitionColumnPanel(Context context, AbstractNode outputNodeIn, MiningAttributes attributes,
                                   PartitionExpressions partitionExpressions,
                                   List<MiningAttributeType> exclutedMiningAttributesList,
                                   CaseAttributes attributesFromCasesTable) {
        super(context, outputNodeIn);

        // Attributes that must not be offered as partition columns
        Map<String, Object> temp = new HashMap<String, Object>();
        // Names are the keys and the stored values are never read, so the map acts as one name set
        // for case-table columns and explicitly excluded attributes; a name in both counts once.
        if (attributesFromCasesTable != null && !attributesFromCasesTable.getAttribute().isEmpty()) {
            for(AttributeType attrFromCaseTbl : attributesFromCasesTable.getAttribute()) {
                temp.put(attrFromCaseTbl.getName(), attrFromCaseTbl);
            }
        }
        if(null != exclutedMiningAttributesList && !exclutedMiningAttributesList.isEmpty()) {
            for(MiningAttributeType exclutedAttribute : exclutedMiningAttributesList) {
                temp.put(exclutedAttribute.getName(), exclutedAttribute);
            }
        }

        //Cloning Available Attributes List
        availAttrsCache = new ArrayList<MiningAttributeType>();
        // The attributes argument is dereferenced without a null check. An attribute is kept only
        // if its data type passes isDynamicTargetDataTypeSupported and its name is not in the
        // exclusion map.
        for(MiningAttributeType attr : attributes.getMiningAttribute()) {
            if(!DbMetadataUtils.isDynamicTargetDataTypeSupported(attr.getDataType())) {
                continue;
            }
            // The isEmpty test only short-circuits the lookup; matching is by exact String key, so
            // a name that differs only in letter case is not excluded.
            if(!temp.isEmpty() && null != temp.get(attr.getName())) {
                continue;
            }
            // The cached entry is the object returned by copyMetadataObject, not the caller's
            // attribute, and moves between tables act on these cached entries.
            MiningAttributeType attrcopy = (MiningAttributeType)MetaDataHelper.copyMetadataObject(attr);
            availAttrsCache.add(attrcopy);
        }
        Collections.sort(availAttrsCache, AttributeTypeComparator.getComparator());
        
        //Cloning Selected Attributes List
        selectedAttrsCache = new ArrayList<MiningAttributeType>();
        // partitionExpressions is dereferenced without a null check, so one must be passed even
        // when there are no partitions.
        for(PartitionExpressionType expr : partitionExpressions.getPartitionExpression()) {
            //We are allowed to add regular not-SQL partition columns
            if (null != expr.getSQLExpression())
                continue;
            // Each remaining expression's partition attribute is turned into a MiningAttributeType
            // by createMiningAttributeFrom and passed through copyMetadataObject, so both lists
            // hold the same type and moveItems can shift entries either way.
            MiningAttributeType partitionCol = (MiningAttributeType)
                MetaDataHelper.copyMetadataObject(MetaDataHelper.createMiningAttributeFrom(expr.getPartitionAttribute()));
            selectedAttrsCache.add(partitionCol);
        }
        Collections.sort(selectedAttrsCache, AttributeTypeComparator.getComparator());

        // Order matters: initRes and initUI set labels, icons and models on widgets that exist
        // only after initComponents, and initUI filters the two caches filled above.
        initComponents();
        initRes();
        initUI();
    }

    @Override
    protected String getDialogTitle() {
        return PartitionLrb.get("PARTITION_ADD_PARTITION_COLUMN_DIALOG_TITLE");
    }

    @Override
    protected String getHelpTopic() {
        return "dynamic_prediction_node_add_partition";
    }

    /** Initialize form components. */
    private void initComponents() {

        jSelectedAttrsScrollPane = new JScrollPane();
        jSelectedAttrs = new DataMinerTable();
        jSelectBtn = new JButton();
        jSelectAllBtn = new JButton();
        jRemoveBtn = new JButton();
        jRemoveAllBtn = new JButton();
        jAvailableLabel = new JLabel();
        jSelectedLabel = new JLabel();
        jAvailAttrsScrollPane = new JScrollPane();
        jAvailAttrs = new DataMinerTable();

        // This two-column model with one empty row is only a placeholder; initUI replaces it with
        // an AttrTableModel over selectedAttrsCache.
        jSelectedAttrs.setModel(new DefaultTableModel(
            new Object[][] {
                {null, null},
            },
            new String[] {
                "Name", "Data Type"
            }
        ) {
            // Both columns report String and are read-only; the arrays are indexed directly by
            // column index, so only indexes 0 and 1 are valid.
            Class[] types = new Class[] {
                String.class, String.class
            };
            boolean[] canEdit = new boolean[] {
                false, false
            };

            @Override
            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        jSelectedAttrsScrollPane.setViewportView(jSelectedAttrs);

        jSelectBtn.setText(">");

        jSelectAllBtn.setText(">>");

        jRemoveBtn.setText("<");

        jRemoveAllBtn.setText("<<");

        jAvailableLabel.setLabelFor(jAvailAttrsScrollPane);
        jAvailableLabel.setText("Available Attributes");

        jSelectedLabel.setLabelFor(jSelectedAttrsScrollPane);
        jSelectedLabel.setText("Selected Attributes");

        // Same placeholder shape as the selected table, later replaced by an AttrTableModel over
        // availAttrsCache.
        jAvailAttrs.setModel(new DefaultTableModel(
            new Object[][] {
                {null, null},
            },
            new String[] {
                "Name", "Data Type"
            }
        ) {
            Class[] types = new Class[] {
                String.class, String.class
            };
            boolean[] canEdit = new boolean[] {
                false, false
            };

            @Override
            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        jAvailAttrsScrollPane.setViewportView(jAvailAttrs);

        // Horizontally there are three columns: the available label and table, a column of the
        // four shuttle buttons whose group is created non-resizable by the false argument, and the
        // selected label and table; both table columns grow with the dialog.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(jAvailableLabel, GroupLayout.DEFAULT_SIZE, 277, Short.MAX_VALUE)
                        .addComponent(jAvailAttrsScrollPane, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 277, Short.MAX_VALUE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(Alignment.LEADING, false)
                        .addComponent(jSelectBtn, GroupLayout.DEFAULT_SIZE, 49, Short.MAX_VALUE)
                        .addComponent(jSelectAllBtn, GroupLayout.DEFAULT_SIZE, 49, Short.MAX_VALUE)
                        .addComponent(jRemoveBtn, GroupLayout.DEFAULT_SIZE, 49, Short.MAX_VALUE)
                        .addComponent(jRemoveAllBtn, GroupLayout.DEFAULT_SIZE, 49, Short.MAX_VALUE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(jSelectedAttrsScrollPane, GroupLayout.DEFAULT_SIZE, 289, Short.MAX_VALUE)
                        .addComponent(jSelectedLabel, GroupLayout.DEFAULT_SIZE, 289, Short.MAX_VALUE)))
        );
        // Vertically the labels share a baseline row and both scroll panes start below it at 210
        // pixels preferred height, while the buttons stack in the middle column after a 32-pixel
        // gap so they start below the top edge of the tables.
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jSelectedLabel)
                        .addComponent(jAvailableLabel))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(jSelectedAttrsScrollPane, GroupLayout.DEFAULT_SIZE, 210, Short.MAX_VALUE)
                        .addGroup(layout.createSequentialGroup()
                            .addGap(32, 32, 32)
                            .addComponent(jSelectBtn)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(jSelectAllBtn)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(jRemoveBtn)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(jRemoveAllBtn))
                        .addComponent(jAvailAttrsScrollPane, GroupLayout.DEFAULT_SIZE, 210, Short.MAX_VALUE))
                    .addContainerGap())
        );

    }

    /**
     * Widgets created in initComponents; none of them exists before that call.
     */
    private DataMinerTable jAvailAttrs;
    private JScrollPane jAvailAttrsScrollPane;
    private JLabel jAvailableLabel;
    private JLabel jSelectedLabel;
    private JButton jRemoveAllBtn;
    private JButton jRemoveBtn;
    private JButton jSelectAllBtn;
    private JButton jSelectBtn;
    private DataMinerTable jSelectedAttrs;
    private JScrollPane jSelectedAttrsScrollPane;

    @Override
    public void initRes() {
        // Label texts come from DataDialogsLrb keys, replacing the English text set in
        // initComponents; each call pairs a label with its table.
        ResourceUtils.resLabel(jAvailableLabel, jAvailAttrs, DataDialogsLrb.get("AVAILABLE_LABEL"));
        ResourceUtils.resLabel(jSelectedLabel, jSelectedAttrs, DataDialogsLrb.get("SELECTED_LABEL"));
        initIcons();
    }

    private void initIcons() {
        // Icons are looked up by file name through OracleIcons.
        jSelectBtn.setIcon(OracleIcons.getIcon("shuttle_right.png"));
        jSelectAllBtn.setIcon(OracleIcons.getIcon("shuttle_rightall.png"));
        jRemoveBtn.setIcon(OracleIcons.getIcon("shuttle_left.png"));
        jRemoveAllBtn.setIcon(OracleIcons.getIcon("shuttle_leftall.png"));
    }

    @Override
    public void initUI() {
        HelpUtils.setHelpID(this, "apply_supplemental");
        // The arrow text set in initComponents is cleared here, leaving icon-only buttons.
        jSelectBtn.setText("");
        jSelectAllBtn.setText("");
        jRemoveBtn.setText("");
        jRemoveAllBtn.setText("");

        //Remove Double Rows from Available List
        removeSelectedAttrs(availAttrsCache, selectedAttrsCache);
        
        //Setup Available
        AttrTableModel availAttrsModel = new AttrTableModel<MiningAttributeType>(availAttrsCache);
        // The table now shows availAttrsCache through AttrTableModel; moveItems later reads and
        // edits the model's getSrcData list rather than the cache field.
        jAvailAttrs.setModel(availAttrsModel);
        jAvailAttrs.setSorted(true);
        // Column 0 is drawn by AttributeNameCellRenderer, given an attribute icon and a warning
        // icon to choose between.
        jAvailAttrs.getColumnModel().getColumn(0).setCellRenderer(new AttributeNameCellRenderer(OracleIcons.getIcon("attribute.png"), OracleIcons.getIcon("warning.png")));

        //Setup Selected
        AttrTableModel selectedAttrsModel = new AttrTableModel<MiningAttributeType>(selectedAttrsCache);
        jSelectedAttrs.setModel(selectedAttrsModel);
        jSelectedAttrs.setSorted(true);
        jSelectedAttrs.getColumnModel().getColumn(0).setCellRenderer(new AttributeNameCellRenderer(OracleIcons.getIcon("attribute.png"), OracleIcons.getIcon("warning.png")));

        //Add Listeners

        jSelectBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                // Single-step buttons pass false and move only the selected rows; the all-buttons
                // pass true and move every row regardless of selection.
                moveItems(jAvailAttrs, jSelectedAttrs, false);
            }
        });

        jSelectAllBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                moveItems(jAvailAttrs, jSelectedAttrs, true);
            }
        });

        jRemoveBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                moveItems(jSelectedAttrs, jAvailAttrs, false);
            }
        });

        jRemoveAllBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                moveItems(jSelectedAttrs, jAvailAttrs, true);
            }
        });

    }

    /**
     * Move item(s) from source to target tables.
     *
     * @param source source table
     * @param target target table
     * @param all all items
     */
    private void moveItems(GenericTable source, GenericTable target, boolean all) {

        // Selection is read as model indexes, so the tables' sorted display order does not change
        // which backing-list entries are picked.
        int[] indexes = source.getSelectedRowsInModel();

        // Both models must be AttrTableModel or the cast fails, so moveItems works only after
        // initUI has installed them.
        List sourceList = ((AttrTableModel)source.getModel()).getSrcData();

        //Mark Rows To Move
        List<MiningAttributeType> movedRows = new ArrayList<MiningAttributeType>();
        // Example: source [A, B, C] with rows 0 and 2 selected gives movedRows [A, C]; with all
        // set, the selection is ignored and movedRows is [A, B, C].
        if(!all) {
            for(int i = 0; i < indexes.length; i++) {
                movedRows.add((MiningAttributeType)sourceList.get(indexes[i]));
            }
        }
        else {
            for(int i = 0; i < sourceList.size(); i++) {
                movedRows.add((MiningAttributeType)sourceList.get(i));
            }
        }
        //Remove Selected Rows from Source
        for(MiningAttributeType attr : movedRows) {
            // Rows are removed by indexOf, i.e. by equals, only after all were collected, so
            // removing one does not shift the indexes used to collect the others; in the example
            // the source ends as [B].
            int index = sourceList.indexOf(attr);
            if(-1 != index) {
                sourceList.remove(index);
            }
        }

        // Moved rows are appended to the end of the target list in their source order.
        List targetList = ((AttrTableModel)target.getModel()).getSrcData();

        //Add Marked Rows to Target
        targetList.addAll(movedRows);

        ((AttrTableModel)target.getModel()).setRowCount(targetList.size());
        ((AttrTableModel)source.getModel()).setRowCount(sourceList.size());

        ((AbstractTableModel)source.getModel()).fireTableDataChanged();
        ((AbstractTableModel)target.getModel()).fireTableDataChanged();

        //Set Selection To Moved Rows
        int[] newSelectionIndexesInSourceList = new int[movedRows.size()];
        // Row counts are updated before the change events so the tables read the new sizes. Each
        // moved row's new position is found with indexOf; in the example a target [X] becomes [X,
        // A, C] and the new selection is {1, 2}.
        for(int i = 0; i < movedRows.size(); i++) {
            int idx = targetList.indexOf(movedRows.get(i));
            assert idx != -1 : "Unexpected state - added item should be present and must have an index";
            newSelectionIndexesInSourceList[i] = idx;
        }

        // Selection is set in model indexes, matching how it was read; the source table's
        // selection is left as the models report it.
        target.setSelectedRowsInModel(newSelectionIndexesInSourceList);

        _dirty = true;
    }

    /**
     * Remove Selected Attributes From Available Attributes
     * @param availableList
     * @param selectedList
     */
    private void removeSelectedAttrs(List<MiningAttributeType> availableList, List<MiningAttributeType> selectedList) {

        // Names index the selected list; for duplicate names the last entry wins.
        Map<String, MiningAttributeType> temp = new HashMap<String, MiningAttributeType>();

        for(MiningAttributeType attr : selectedList) {
            temp.put(attr.getName(), attr);
        }

        Iterator<MiningAttributeType> it = availableList.iterator();
        while(it.hasNext()) {
            MiningAttributeType availAttr = it.next();
            MiningAttributeType selectedAttr = temp.get(availAttr.getName());
            // An available entry is dropped only when the selected entry of that name also has an
            // equal data type: available NAME and AGE with a selected AGE of the same data type
            // leaves only NAME, but a selected AGE of another data type leaves both. Selected
            // entries need a non-null data type here.
            if(null != selectedAttr
                    && selectedAttr.getName().equals(availAttr.getName())
                    && selectedAttr.getDataType().equals(availAttr.getDataType())
               ) {
                it.remove();
            }
        }
    }

    @Override
    public boolean doWork() {
        // Nothing is validated or saved when the dialog is accepted; the chosen columns stay in
        // the caches and are read through the getters below.
        return true;
    }

    public List<MiningAttributeType> getSelectedAttrsCache() {
        // Returns the field itself, so any change made through the returned list affects this
        // panel's state.
        return selectedAttrsCache;
    }

    public boolean isDirty() {
        return _dirty;
    }
}
