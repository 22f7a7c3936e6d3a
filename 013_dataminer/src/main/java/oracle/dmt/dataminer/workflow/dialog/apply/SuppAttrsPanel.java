/*
 * Shows a two-list shuttle panel for picking which attributes of a data provider are added as
 * supplemental attributes of an apply node. The constructor fills two caches from the results of
 * MetaDataHelper.copyMetadataObject, not from the provider's or node's own objects. It then calls
 * initComponents to build placeholder tables and the layout, initRes to set label text and icons,
 * and initUI to bind AttrTableModel instances over the caches. initUI also wires double-clicks and
 * the four shuttle buttons to moveItems. moveItems edits the lists the table models expose through
 * getSrcData and raises the dirty flag, which the hosting dialog reads through isDirty and
 * getSelectedAttrsCache.
 */
package oracle.dmt.dataminer.workflow.dialog.apply;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.common.model.AttrTableModel;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.dialog.AttributeNameCellRenderer;
import oracle.dmt.dataminer.workflow.dialog.data.DataDialogsLrb;
import oracle.dmt.dataminer.workflow.model.ApplyNode;
import oracle.dmt.dataminer.workflow.model.DataProvider;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.SupplementalAttributesType;
import oracle.ide.Context;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.table.GenericTable;

/**
 * Works on ApplyNode data handed to the DialogDisplayer superclass, and adds title, help topic and
 * minimum size through the overrides at the end.
 */
public class SuppAttrsPanel extends DialogDisplayer<ApplyNode> {

    /**
     * Set by every moveItems call, including a move with no rows selected, and never cleared in
     * this class.
     */
    private boolean _dirty = false;
    /**
     * Data provider attributes, minus those already selected once initUI has run; becomes the
     * source list of the available table's model.
     */
    private List<AttributeType> availAttrsCache;
    /**
     * Attribute list of the copied supplemental attributes object; becomes the source list of the
     * selected table's model and is what getSelectedAttrsCache returns.
     */
    private List<AttributeType> selectedAttrsCache;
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

    /**
     * di_panel is used only for its getData value, which the superclass receives as this
     * displayer's data.
     */
    public SuppAttrsPanel(Context ctx, ApplyDataPanel di_panel, DataProvider selDP, SupplementalAttributesType suppAttrs) {
        super(ctx, di_panel.getData());

        // Cache available attributes
        availAttrsCache = new ArrayList<AttributeType>();

        // The double cast through raw List retypes the provider's attribute list without a compile
        // error; the element check happens only at the loop's implicit cast.
        List<AttributeType> dataAttributes = (List<AttributeType>)(List)selDP.getAttributes().getAttribute();
        for (AttributeType dataAttribute : dataAttributes) {
            // The object returned by copyMetadataObject, not the provider's attribute, goes into
            // the cache, so moves here act on those returned objects.
            AttributeType tmp = (AttributeType)MetaDataHelper.copyMetadataObject(dataAttribute);
            availAttrsCache.add(tmp);
        }

        // Cache selected attributes
        SupplementalAttributesType tmp = (SupplementalAttributesType)MetaDataHelper.copyMetadataObject(suppAttrs);
        // Taken from the copy rather than from suppAttrs, so the cache holds whatever
        // copyMetadataObject produced for the node's settings.
        selectedAttrsCache = tmp.getAttribute();

        // The three init calls must stay in this order: initRes and initUI use the components that
        // initComponents creates, and initUI clears the button text only after initRes has set the
        // icons.
        initComponents();
        initRes();
        initUI();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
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
        // Placeholder model with one empty row and two read-only String columns; initUI replaces
        // it with an AttrTableModel before the panel is shown.
        jSelectedAttrs.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null}
            },
            new String [] {"Name", "Data Type"}
        )
        {
            // Per-column class and editability arrays indexed by columnIndex, so a column index of
            // 2 or more would throw.
            Class[] types = new Class[] {String.class, String.class};
            boolean[] canEdit = new boolean[] {false, false};

            public Class getColumnClass(int columnIndex) {
                return types[columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        jSelectedAttrsScrollPane.setViewportView(jSelectedAttrs);

        // Arrow text is temporary; initUI blanks it once initIcons has supplied shuttle icons.
        jSelectBtn.setText(">");
        jSelectAllBtn.setText(">>");
        jRemoveBtn.setText("<");
        jRemoveAllBtn.setText("<<");

        // Binds each label to its scroll pane here; initRes later pairs the labels with the tables
        // themselves.
        jAvailableLabel.setLabelFor(jAvailAttrsScrollPane);
        jAvailableLabel.setText("Available Attributes");

        jSelectedLabel.setLabelFor(jSelectedAttrsScrollPane);
        jSelectedLabel.setText("Selected Attributes");

        jAvailAttrs.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null}
            },
            new String [] {"Name", "Data Type"}
        )
        {
            Class[] types = new Class[] {String.class, String.class};
            boolean[] canEdit = new boolean[] {false, false};

            public Class getColumnClass(int columnIndex) {
                return types[columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        jAvailAttrsScrollPane.setViewportView(jAvailAttrs);

        // Three columns side by side: the available table, a fixed-width button stack (the false
        // flag stops it resizing), and the selected table. Preferred widths 277 + 49 + 289 add up
        // to 615 px before gaps.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                              .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                            .addComponent(jAvailableLabel, GroupLayout.DEFAULT_SIZE, 277,
                                                          Short.MAX_VALUE)
                                            .addComponent(jAvailAttrsScrollPane, GroupLayout.Alignment.TRAILING,
                                                          GroupLayout.DEFAULT_SIZE, 277, Short.MAX_VALUE))
                              .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                              .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                            .addComponent(jSelectBtn, GroupLayout.DEFAULT_SIZE, 49,
                                                          Short.MAX_VALUE)
                                            .addComponent(jSelectAllBtn, GroupLayout.DEFAULT_SIZE, 49,
                                                          Short.MAX_VALUE)
                                            .addComponent(jRemoveBtn, GroupLayout.DEFAULT_SIZE, 49, Short.MAX_VALUE)
                                            .addComponent(jRemoveAllBtn, GroupLayout.DEFAULT_SIZE, 49,
                                                          Short.MAX_VALUE))
                              .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                              .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                            .addComponent(jSelectedAttrsScrollPane, GroupLayout.DEFAULT_SIZE, 289,
                                                          Short.MAX_VALUE)
                                            .addComponent(jSelectedLabel, GroupLayout.DEFAULT_SIZE, 289,
                                                          Short.MAX_VALUE))));
        // Vertically, both tables start below a shared baseline-aligned label row. The button
        // stack starts 32 px lower, and each table prefers a height of 210 px.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                              .addContainerGap()
                              .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(jSelectedLabel)
                                            .addComponent(jAvailableLabel))
                              .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                              .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                            .addComponent(jSelectedAttrsScrollPane, GroupLayout.DEFAULT_SIZE, 210,
                                                          Short.MAX_VALUE)
                                            .addGroup(layout.createSequentialGroup()
                                                              .addGap(32, 32, 32)
                                                              .addComponent(jSelectBtn)
                                                              .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                              .addComponent(jSelectAllBtn)
                                                              .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                              .addComponent(jRemoveBtn)
                                                              .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                              .addComponent(jRemoveAllBtn))
                                            .addComponent(jAvailAttrsScrollPane, GroupLayout.DEFAULT_SIZE, 210,
                                                          Short.MAX_VALUE))
                              .addContainerGap()));
    }

    /**
     * Label text comes from the DataDialogsLrb keys, replacing the English defaults set in
     * initComponents.
     */
    public void initRes() {
        ResourceUtils.resLabel(jAvailableLabel, jAvailAttrs,
                               DataDialogsLrb.get("AVAILABLE_LABEL"));
        ResourceUtils.resLabel(jSelectedLabel, jSelectedAttrs,
                               DataDialogsLrb.get("SELECTED_LABEL"));

        initIcons();
    }

    private void initIcons() {
        jSelectBtn.setIcon(OracleIcons.getIcon("shuttle_right.png"));
        jSelectAllBtn.setIcon(OracleIcons.getIcon("shuttle_rightall.png"));
        jRemoveBtn.setIcon(OracleIcons.getIcon("shuttle_left.png"));
        jRemoveAllBtn.setIcon(OracleIcons.getIcon("shuttle_leftall.png"));
    }

    /**
     * Must run after initComponents, because it replaces the placeholder models and adds listeners
     * to the components created there.
     */
    public void initUI() {
        // Remove text from buttons
        jSelectBtn.setText("");
        jSelectAllBtn.setText("");
        jRemoveBtn.setText("");
        jRemoveAllBtn.setText("");

        // Exclude selected attributes from the Available attributes list
        removeSelectedAttrs(availAttrsCache, selectedAttrsCache);

        // Populate Available Attributes
        AttrTableModel attrModel = new AttrTableModel(availAttrsCache);
        jAvailAttrs.setModel(attrModel);
        // Sorting is enabled, so view rows can differ from model rows; moveItems therefore works
        // with model indices.
        jAvailAttrs.setSorted(true);

        TableColumn column = jAvailAttrs.getColumnModel().getColumn(0);
        // The Name column in each table gets an AttributeNameCellRenderer built from the attribute
        // icon and the warning icon.
        column.setCellRenderer(new AttributeNameCellRenderer(OracleIcons.getIcon("attribute.png"),
                                                             OracleIcons.getIcon("warning.png")));

        // Populate Selected Attributes
        attrModel = new AttrTableModel(selectedAttrsCache);
        jSelectedAttrs.setModel(attrModel);
        jSelectedAttrs.setSorted(true);

        column = jSelectedAttrs.getColumnModel().getColumn(0);
        column.setCellRenderer(new AttributeNameCellRenderer(OracleIcons.getIcon("attribute.png"),
                                                             OracleIcons.getIcon("warning.png")));

        // Sorts both tables by the Name column when they are first shown.
        jAvailAttrs.getRowSorter().toggleSortOrder(0);
        jSelectedAttrs.getRowSorter().toggleSortOrder(0);

        jAvailAttrs.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    // Only a left-button double-click moves items; it moves the current selection,
                    // which the first click has just set.
                    if (e.getClickCount() == 2
                        && SwingUtilities.isLeftMouseButton(e)) {
                        moveItems(jAvailAttrs, jSelectedAttrs, false);
                    }
                }
            });

        jSelectedAttrs.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    if (e.getClickCount() == 2
                        && SwingUtilities.isLeftMouseButton(e)) {
                        moveItems(jSelectedAttrs, jAvailAttrs, false);
                    }
                }
            });

        // Each shuttle button maps to moveItems. ">" and "<" move the selected rows, ">>" and "<<"
        // move every row, and the source and target tables swap for the remove direction.
        jSelectBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    moveItems(jAvailAttrs, jSelectedAttrs, false);
                }
            });

        jSelectAllBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    moveItems(jAvailAttrs, jSelectedAttrs, true);
                }
            });

        jRemoveBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    moveItems(jSelectedAttrs, jAvailAttrs, false);
                }
            });

        jRemoveAllBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    moveItems(jSelectedAttrs, jAvailAttrs, true);
                }
            });
    }

    /**
     * Move items between tables
     * @param srcTable
     * @param dstTable
     * @param all - if all items should be moved
     */
    private void moveItems(GenericTable srcTable,
                           GenericTable dstTable, boolean all) {

        // Selected rows as model indices, which index the source list directly whatever the sort
        // order.
        int[] selRows = srcTable.getSelectedRowsInModel();

        List<AttributeType> srcTableData = ((AttrTableModel)(srcTable.getModel())).getSrcData();
        List<AttributeType> attrToMove = new ArrayList<AttributeType>();

        // With all set, the selection is ignored and every entry of the source list is collected.
        if (!all) {
            for (int i = 0; i < selRows.length; i++) {
                attrToMove.add(srcTableData.get(selRows[i]));
            }
        } else {
            for (int i = 0; i < srcTableData.size(); i++) {
                attrToMove.add(srcTableData.get(i));
            }
        }
        // Removes by object rather than by stored index, because each removal shifts later
        // indices. For source [A, B, C] with rows 0 and 2 selected, attrToMove is [A, C]; removing
        // A and then C by indexOf leaves [B], whereas removing index 0 and then index 2 would go
        // past the end of the shortened list.
        for (AttributeType toMove : attrToMove) {
            int indexToDelete = srcTableData.indexOf(toMove);
            if (indexToDelete != -1) {
                srcTableData.remove(indexToDelete);
            }
        }

        List<AttributeType> dstTableData = ((AttrTableModel)(dstTable.getModel())).getSrcData();
        // Moved attributes are appended to the end of the target list; the row sorter decides
        // where they show.
        dstTableData.addAll(attrToMove);

        ((AttrTableModel)(dstTable.getModel())).setRowCount(dstTableData.size());
        ((AttrTableModel)(srcTable.getModel())).setRowCount(srcTableData.size());

        ((AbstractTableModel)(srcTable.getModel())).fireTableDataChanged();
        ((AbstractTableModel)(dstTable.getModel())).fireTableDataChanged();

        // Looks up each moved attribute's new model index in the target list so the moved rows end
        // up selected there. In the example, a target list [X] that receives [A, C] gives indexes
        // {1, 2}.
        int[] indexes = new int[attrToMove.size()];
        for (int i = 0; i < attrToMove.size(); i++) {
            int addedIndex = dstTableData.indexOf(attrToMove.get(i));
            // Checked only when assertions are enabled; otherwise a -1 would pass straight to
            // setSelectedRowsInModel.
            assert addedIndex !=
                   -1 : "Unexpected state - added item should be present and must have an index";

            indexes[i] = addedIndex;
        }

        // Runs after the data-changed events, so the selection applies to the rebuilt rows.
        dstTable.setSelectedRowsInModel(indexes);
        _dirty = true;
    }

    // Remove selected attrs from the list of available atters
    private void removeSelectedAttrs(List<AttributeType> availList,
                                     List<AttributeType> selectedList) {

        // Keyed by name, so if two selected attributes share a name only the later one is kept for
        // comparison.
        Map<String, AttributeType> names = new HashMap<String, AttributeType>();

        for (AttributeType selected : selectedList) {
            names.put(selected.getName(), selected);
        }

        Iterator<AttributeType> it = availList.iterator();

        while (it.hasNext()) {
            AttributeType curr = it.next();
            AttributeType tmp = names.get(curr.getName());

            // An available attribute is dropped only when both its name and its data type match a
            // selected one. An available attribute that shares a name but has a different data
            // type stays listed.
            if (tmp != null && tmp.getName().equals(curr.getName())
                && tmp.getDataType().equals(curr.getDataType())) {
                it.remove();
            }
        }
    }

    // Returns selected attributes cache
    public List<AttributeType> getSelectedAttrsCache() {return selectedAttrsCache;
    }

    public boolean isDirty() {
        return _dirty;
    }

    /**
     * Public so that SuppAttrsDialog, which hosts this panel in its own dialog, can run it on close.
     */
    @Override
    public boolean doWork() {
        return super.doWork();
    }

    @Override
    protected String getDialogTitle() {
        // Title text comes from DialogsLrb, not the DataDialogsLrb bundle used for the labels.
        return DialogsLrb.get("APPLY_DATA_SUPPL_DIALOG_TITLE");
    }

    @Override
    protected String getHelpTopic() {
        // Help topic id that the DialogDisplayer base uses for this dialog.
        return "apply_supplemental";
    }

    @Override
    protected void customizeDialogProperties(JEWTDialog dlg) {
        super.customizeDialogProperties(dlg);
        // A minimum of 650 x 300 px leaves room for the 615 px of preferred column widths plus the
        // gaps between them.
        dlg.setMinimumSize(new Dimension(650, 300));
    }
}
