/*
 * A dual-list shuttle panel for choosing supplementary attributes, with an available table on the
 * left, a selected table on the right and four buttons between them that move rows across. The
 * constructor stores the available list as given and takes the selected list from a metadata copy,
 * then runs initComponents, initRes and initUI in that order. initUI drops already-selected
 * attributes from the available list, then wraps each list in an AttrTableModel sorted by name and
 * wires the buttons. moveItems moves entries between the two models' source lists and sets the
 * dirty flag, which callers read through isDirty alongside getSelectedAttrsCache.
 */
package oracle.dmt.dataminer.workflow.dialog.jsonQuery;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.common.model.AttrTableModel;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.dialog.AttributeNameCellRenderer;
import oracle.dmt.dataminer.workflow.dialog.data.DataDialogsLrb;
import oracle.dmt.dataminer.workflow.model.JSONQueryNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeExType;
import oracle.dmt.dataminer.workflow.xmlschema.RelationalAttributesType;
import oracle.ide.Context;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.table.GenericTable;

public class SuppAttrsPanel extends DialogDisplayer<JSONQueryNode> {

    /**
     * The caller's list itself, not a copy; initUI removes already-selected entries from it in
     * place, so the caller sees those removals.
     */
    private List<AttributeExType> availAttrsCache;
    /**
     * Taken from the object returned by MetaDataHelper.copyMetadataObject rather than from
     * selectedRelAttrs directly.
     */
    private List<AttributeExType> selectedAttrsCache;
    /**
     * Set by every button press, even one that moves no rows because nothing was selected.
     */
    private boolean _dirty = false;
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
     * The call order matters: initRes and initUI both use the widgets that initComponents creates.
     */
    public SuppAttrsPanel(Context context, AdditionalOutputPanel additionalOutputPanel, List<AttributeExType> availAttrs, RelationalAttributesType selectedRelAttrs) {
        super(context, additionalOutputPanel.getData());
        this.availAttrsCache = availAttrs;
        this.selectedAttrsCache = ((RelationalAttributesType)MetaDataHelper.copyMetadataObject(selectedRelAttrs)).getAttribute();

        initComponents();
        initRes();
        initUI();
    }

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
        // it with an AttrTableModel.
        jSelectedAttrs.setModel(new DefaultTableModel(
                new Object[][]{
                    {null, null}
                },
                new String[]{
                    "Name", "Data Type"
                }) {
            Class[] types = new Class[]{
                String.class, String.class
            };
            boolean[] canEdit = new boolean[]{
                false, false
            };

            @Override
            public Class getColumnClass(int columnIndex) {
                return types[columnIndex];
            }

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        jSelectedAttrsScrollPane.setViewportView(jSelectedAttrs);

        // Arrow text is only a fallback: initIcons sets shuttle icons and initUI clears this text.
        jSelectBtn.setText(">");

        jSelectAllBtn.setText(">>");

        jRemoveBtn.setText("<");

        jRemoveAllBtn.setText("<<");

        jAvailableLabel.setLabelFor(jAvailAttrsScrollPane);
        jAvailableLabel.setText("Available Attributes");

        jSelectedLabel.setLabelFor(jSelectedAttrsScrollPane);
        jSelectedLabel.setText("Selected Attributes");

        jAvailAttrs.setModel(new DefaultTableModel(
                new Object[][]{
                    {null, null}
                },
                new String[]{
                    "Name", "Data Type"
                }) {
            Class[] types = new Class[]{
                String.class, String.class
            };
            boolean[] canEdit = new boolean[]{
                false, false
            };

            @Override
            public Class getColumnClass(int columnIndex) {
                return types[columnIndex];
            }

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        jAvailAttrsScrollPane.setViewportView(jAvailAttrs);

        // The available table, the button column and the selected table sit side by side; a
        // maximum of 32767 lets the tables stretch, while the vertical group starts the buttons 32
        // pixels below the table tops.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jAvailableLabel, GroupLayout.DEFAULT_SIZE, 277, 32767).addComponent(jAvailAttrsScrollPane, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 277, 32767))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(jSelectBtn, GroupLayout.DEFAULT_SIZE, 49, 32767).addComponent(jSelectAllBtn, GroupLayout.DEFAULT_SIZE, 49, 32767).addComponent(jRemoveBtn, GroupLayout.DEFAULT_SIZE, 49, 32767).addComponent(jRemoveAllBtn, GroupLayout.DEFAULT_SIZE, 49, 32767))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jSelectedAttrsScrollPane, GroupLayout.DEFAULT_SIZE, 289, 32767).addComponent(jSelectedLabel, GroupLayout.DEFAULT_SIZE, 289, 32767))));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup()
                .addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jSelectedLabel).addComponent(jAvailableLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jSelectedAttrsScrollPane, GroupLayout.DEFAULT_SIZE, 210, 32767).addGroup(layout.createSequentialGroup().addGap(32, 32, 32).addComponent(jSelectBtn)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jSelectAllBtn)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jRemoveBtn)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jRemoveAllBtn)).addComponent(jAvailAttrsScrollPane, GroupLayout.DEFAULT_SIZE, 210, 32767)).
                addContainerGap()));
    }

    @Override
    public void initRes() {
        // Binds each label to its table with localized text, replacing the English text set in
        // initComponents.
        ResourceUtils.resLabel(jAvailableLabel, jAvailAttrs, DataDialogsLrb.get("AVAILABLE_LABEL"));
        ResourceUtils.resLabel(jSelectedLabel, jSelectedAttrs, DataDialogsLrb.get("SELECTED_LABEL"));
        initIcons();
    }

    private void initIcons() {
        jSelectBtn.setIcon(OracleIcons.getIcon("shuttle_right.png"));
        jSelectAllBtn.setIcon(OracleIcons.getIcon("shuttle_rightall.png"));
        jRemoveBtn.setIcon(OracleIcons.getIcon("shuttle_left.png"));
        jRemoveAllBtn.setIcon(OracleIcons.getIcon("shuttle_leftall.png"));

    }

    @Override
    public void initUI() {
        // Clears the arrow text so only the icons set in initIcons show.
        jSelectBtn.setText("");
        jSelectAllBtn.setText("");
        jRemoveBtn.setText("");
        jRemoveAllBtn.setText("");

        // Must run before the models are built, so the available table never lists an attribute
        // that is already selected.
        removeSelectedAttrs(availAttrsCache, selectedAttrsCache);


        AttrTableModel tm = new AttrTableModel<AttributeExType>(availAttrsCache);
        jAvailAttrs.setModel(tm);
        jAvailAttrs.setSorted(true);

        // Name column renderer gets both an attribute icon and a warning icon.
        jAvailAttrs.getColumnModel().getColumn(0).setCellRenderer(new AttributeNameCellRenderer(OracleIcons.getIcon("attribute.png"), OracleIcons.getIcon("warning.png")));

        AttrTableModel tm2 = new AttrTableModel<AttributeExType>(selectedAttrsCache);
        jSelectedAttrs.setModel(tm2);
        jSelectedAttrs.setSorted(true);
        jSelectedAttrs.getColumnModel().getColumn(0).setCellRenderer(new AttributeNameCellRenderer(OracleIcons.getIcon("attribute.png"), OracleIcons.getIcon("warning.png")));

        // After setSorted, toggling column 0 sorts each table by Name as soon as it opens.
        jAvailAttrs.getRowSorter().toggleSortOrder(0);
        jSelectedAttrs.getRowSorter().toggleSortOrder(0);


        // The > and >> buttons move rows from available to selected, and < and << move them back;
        // the boolean picks every row instead of only the highlighted ones.
        jSelectBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                moveItems(jAvailAttrs, jSelectedAttrs, false);
            }
        });
        jSelectAllBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                moveItems(jAvailAttrs, jSelectedAttrs, true);
            }
        });
        jRemoveBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                moveItems(jSelectedAttrs, jAvailAttrs, false);
            }
        });
        jRemoveAllBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                moveItems(jSelectedAttrs, jAvailAttrs, true);
            }
        });


    }

    /**
     * Because the tables are sorted, rows are read as model indexes so they index straight into
     * the source list. Rows are first collected and then removed by value, because removing by
     * index would shift later indexes. Example: source [A,B,C,D] with model rows 1 and 3 selected
     * collects B and D; removing B gives [A,C,D], and D is then found at index 2, leaving [A,C].
     * Removing index 3 directly would fail on the three-element list.
     */
    private void moveItems(GenericTable fromTbl, GenericTable toTbl, boolean selectAll) {
        int[] selRowModelIndexes = fromTbl.getSelectedRowsInModel();
        List<AttributeExType> fromTblDataSrcData = ((AttrTableModel)fromTbl.getModel()).getSrcData();
        List<AttributeExType> selectedAttrs = new ArrayList<AttributeExType>();
        if (!selectAll) {
            for (int i = 0; i < selRowModelIndexes.length; i++) {
                int index = selRowModelIndexes[i];
                selectedAttrs.add(fromTblDataSrcData.get(index));
            }
        } else {
            for (int i = 0; i < fromTblDataSrcData.size(); i++) {
                selectedAttrs.add(fromTblDataSrcData.get(i));
            }
        }
        for (AttributeExType attributeExType : selectedAttrs) {
            // indexOf matches by equals and removes only the first match.
            int idx = fromTblDataSrcData.indexOf(attributeExType);
            if (idx != -1) {
                fromTblDataSrcData.remove(idx);
            }
        }
        // Moved items are appended to the end of the target's source list; the row counts of both
        // models are then reset to their list sizes and both tables are refreshed.
        List<AttributeExType> toTblDataSrcData = ((AttrTableModel)toTbl.getModel()).getSrcData();
        toTblDataSrcData.addAll(selectedAttrs);

        ((AttrTableModel)toTbl.getModel()).setRowCount(toTblDataSrcData.size());
        ((AttrTableModel)fromTbl.getModel()).setRowCount(fromTblDataSrcData.size());
        ((AbstractTableModel)fromTbl.getModel()).fireTableDataChanged();
        ((AbstractTableModel)toTbl.getModel()).fireTableDataChanged();
        // Highlights the moved rows in the target by their model indexes, so the sorter maps them
        // to view rows. Example: target [X] receiving B and D becomes [X,B,D] and gets selection
        // {1,2}.
        int[] tblSelection = new int[selectedAttrs.size()];
        for (int j = 0; j < selectedAttrs.size(); j++) {
            int idx = toTblDataSrcData.indexOf(selectedAttrs.get(j));
            // Checked only when assertions are enabled at run time.
            assert idx != -1 : "Unexpected state - added item should be present and must have an index";
            tblSelection[j] = idx;
        }
        toTbl.setSelectedRowsInModel(tblSelection);
        _dirty = true;
    }

    /**
     * Indexes selected attributes by name, so if two share a name only the last one is kept in the
     * map. An available attribute is removed only when its name and its data type both match, so a
     * same-named attribute with another type stays available.
     */
    private void removeSelectedAttrs(List<AttributeExType> availAttrs, List<AttributeExType> selectedAttrs) {
        Map<String, AttributeExType> selectedMap = new HashMap<String, AttributeExType>();
        for (AttributeExType attributeExType : selectedAttrs) {
            selectedMap.put(attributeExType.getName(), attributeExType);
        }

        Iterator<AttributeExType> availAttrIt = availAttrs.iterator();
        while (availAttrIt.hasNext()) {
            AttributeExType attributeExType = availAttrIt.next();
            AttributeExType attributeExType1 = selectedMap.get(attributeExType.getName());
            if (attributeExType1 != null) {
                if (attributeExType1.getName().equals(attributeExType.getName()) && attributeExType1.getDataType().equals(attributeExType.getDataType())) {
                    availAttrIt.remove();
                }
            }
        }

    }

    /**
     * Returns the list taken in the constructor, the same one passed to the selected table's model
     * in initUI.
     */
    public List<AttributeExType> getSelectedAttrsCache() {
        return selectedAttrsCache;
    }

    /**
     * True once any shuttle button has been pressed.
     */
    public boolean isDirty() {
        return _dirty;
    }

    @Override
    protected String getDialogTitle() {
        return DialogsLrb.get("JSON_QUERY_ADDITIONAL_DIALOG_TITLE");
    }

    @Override
    protected String getHelpTopic() {
        // Help topic id for this dialog.
        return "json_additional_output";
    }

    @Override
    protected void customizeDialogProperties(JEWTDialog dialog) {
        super.customizeDialogProperties(dialog);
        // Stops the dialog from being shrunk below 650 by 300 pixels.
        dialog.setMinimumSize(new Dimension(650, 300));
    }

}
