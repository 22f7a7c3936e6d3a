/*
 * Implements a two-list shuttle dialog for picking supplemental attributes. The constructor fills
 * two private caches from the caller's lists, then runs three steps in order: initComponents
 * builds the Swing widgets, initRes applies localized labels and icons, and initUI binds each
 * cache to an AttrTableModel and wires the four buttons. Attributes already in the selected cache
 * are first stripped from the available cache, so none starts out in both tables. Each button
 * calls moveItems, which edits the source lists behind the two table models, refreshes both
 * tables, reselects the moved rows and sets the dirty flag. After the dialog closes, callers read
 * the outcome through getSelectedAttrsCache and isDirty.
 */
package oracle.dmt.dataminer.workflow.dialog.dynamic;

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
import oracle.bali.ewt.help.HelpUtils;
import oracle.dmt.dataminer.common.model.AttrTableModel;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.dialog.AttributeNameCellRenderer;
import oracle.dmt.dataminer.workflow.dialog.data.DataDialogsLrb;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.SupplementalAttributesType;
import oracle.ide.Context;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.table.GenericTable;

public class AddSupplementalPanel extends DialogDisplayer<AbstractNode> {
    /**
     * Holds one object per available attribute, returned by MetaDataHelper.copyMetadataObject and
     * kept in input order; initUI hands this list, not the caller's, to the available table's
     * model.
     */
    private List<MiningAttributeType> availAttrsCache;

    /**
     * Holds MiningAttributeType objects built from the supplemental attributes passed in;
     * getSelectedAttrsCache returns this same list.
     */
    private List<MiningAttributeType> selectedAttrsCache;

    /**
     * Set to true by every call to moveItems and never reset, so one button press marks the panel
     * dirty even if no row moved.
     */
    private boolean _dirty = false;

    /** Creates new form AddSupplemental */
    @SuppressWarnings("unchecked")
    public AddSupplementalPanel(Context ideContext, AbstractNode curNode,
                                List<MiningAttributeType> availableAttrs, SupplementalAttributesType selectedAttrs) {
        super(ideContext, curNode);

        // clone objects, so we don't affect original copies
        // these copies will be used to populate tables
        availAttrsCache = new ArrayList<MiningAttributeType>();
        // Produces exactly one cache entry for each input attribute, in the same order.
        for (MiningAttributeType curMetadata : availableAttrs) {
            MiningAttributeType colMetadata =
                (MiningAttributeType)MetaDataHelper.copyMetadataObject(curMetadata);
            availAttrsCache.add(colMetadata);
        }

        selectedAttrsCache = new ArrayList<MiningAttributeType>();
        // The double cast through the raw List lets the attribute list be walked as AttributeType;
        // the unchecked warning it raises is what the constructor's annotation covers, and an
        // element of another type would fail with ClassCastException inside this loop.
        for (AttributeType curMetadata : (List<AttributeType>)(List)selectedAttrs.getAttribute()) {
            // Each plain attribute is turned into a MiningAttributeType so that both caches share
            // one element type, which moveItems needs because it moves objects from one list into
            // the other.
            MiningAttributeType colMetadata =
                MetaDataHelper.createMiningAttributeFrom(curMetadata);
            selectedAttrsCache.add(colMetadata);
        }

        // The order is required: initRes and initUI use the widget fields, which stay null until
        // initComponents has created them.
        initComponents();
        initRes();
        initUI();
    }

    private void initComponents() {
        jSelectedAttrsScrollPane = new javax.swing.JScrollPane();
        jSelectedAttrs = new oracle.dmt.dataminer.controls.DataMinerTable();
        jSelectBtn = new javax.swing.JButton();
        jSelectAllBtn = new javax.swing.JButton();
        jRemoveBtn = new javax.swing.JButton();
        jRemoveAllBtn = new javax.swing.JButton();
        jAvailableLabel = new javax.swing.JLabel();
        jSelectedLabel = new javax.swing.JLabel();
        jAvailAttrsScrollPane = new javax.swing.JScrollPane();
        jAvailAttrs = new oracle.dmt.dataminer.controls.DataMinerTable();

        // Placeholder model with one empty row and two read-only String columns; initUI later
        // replaces it with an AttrTableModel, so it only lasts during construction.
        jSelectedAttrs.setModel(new DefaultTableModel(new Object[][] { { null, null } },
                                                      new String[] { "Name", "Data Type" }) {
                Class[] types = new Class[] { String.class, String.class };
                boolean[] canEdit = new boolean[] { false, false };

                public Class getColumnClass(int columnIndex) {
                    return types[columnIndex];
                }

                public boolean isCellEditable(int rowIndex, int columnIndex) {
                    return canEdit[columnIndex];
                }
            });
        jSelectedAttrsScrollPane.setViewportView(jSelectedAttrs);

        // These arrow texts are temporary; initUI clears all four so that the buttons show only
        // the icons set in initIcons.
        jSelectBtn.setText(">");

        jSelectAllBtn.setText(">>");

        jRemoveBtn.setText("<");

        jRemoveAllBtn.setText("<<");

        // The label is linked here to the scroll pane, but initRes later passes the table itself
        // as the target to ResourceUtils.resLabel.
        jAvailableLabel.setLabelFor(jAvailAttrsScrollPane);
        jAvailableLabel.setText("Available Attributes");

        jSelectedLabel.setLabelFor(jSelectedAttrsScrollPane);
        jSelectedLabel.setText("Selected Attributes");

        jAvailAttrs.setModel(new DefaultTableModel(new Object[][] { { null, null } },
                                                   new String[] { "Name", "Data Type" }) {
                Class[] types = new Class[] { String.class, String.class };
                boolean[] canEdit = new boolean[] { false, false };

                public Class getColumnClass(int columnIndex) {
                    return types[columnIndex];
                }

                public boolean isCellEditable(int rowIndex, int columnIndex) {
                    return canEdit[columnIndex];
                }
            });
        jAvailAttrsScrollPane.setViewportView(jAvailAttrs);

        // Horizontally, three columns sit side by side: the available label and table at a
        // preferred width of 277, the four buttons, and the selected label and table at 289. The
        // button group is created with resizable set to false, and each button may grow to
        // Short.MAX_VALUE, so all four take the width of the widest one (preferred 49).
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).
                                  addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).
                                                                                   addComponent(jAvailableLabel,
                                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                                277,
                                                                                                Short.MAX_VALUE).
                                                                                   addComponent(jAvailAttrsScrollPane,
                                                                                                GroupLayout.Alignment.TRAILING,
                                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                                277,
                                                                                                Short.MAX_VALUE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING,
                                                                                                                                                                                                              false).addComponent(jSelectBtn,
                                                                                                                                                                                                                                  GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                  49,
                                                                                                                                                                                                                                  Short.MAX_VALUE).addComponent(jSelectAllBtn,
                                                                                                                                                                                                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                                                49,
                                                                                                                                                                                                                                                                Short.MAX_VALUE).addComponent(jRemoveBtn,
                                                                                                                                                                                                                                                                                              GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                                                                              49,
                                                                                                                                                                                                                                                                                              Short.MAX_VALUE).addComponent(jRemoveAllBtn,
                                                                                                                                                                                                                                                                                                                            GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                                                                                                            49,
                                                                                                                                                                                                                                                                                                                            Short.MAX_VALUE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).
                                                                                                                                                                                                                                                                                                                                                                                                               addComponent(jSelectedAttrsScrollPane,
                                                                                                                                                                                                                                                                                                                                                                                                                            GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                                                                                                                                                                                                            289,
                                                                                                                                                                                                                                                                                                                                                                                                                            Short.MAX_VALUE).addComponent(jSelectedLabel,
                                                                                                                                                                                                                                                                                                                                                                                                                                                          GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                                                                                                                                                                                                                                          289,
                                                                                                                                                                                                                                                                                                                                                                                                                                                          Short.MAX_VALUE))));
        // Vertically, the two labels share a baseline, and both tables below them start at a
        // preferred height of 210 and may stretch. The buttons are stacked with a fixed 32-pixel
        // gap above the first one, and container gaps are added at the top and bottom.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).
                                addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).
                                                                                                   addComponent(jSelectedLabel).addComponent(jAvailableLabel)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).
                                                                                                                                                                                                                 addComponent(jSelectedAttrsScrollPane,
                                                                                                                                                                                                                              GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                              210,
                                                                                                                                                                                                                              Short.MAX_VALUE).addGroup(layout.createSequentialGroup().addGap(32,
                                                                                                                                                                                                                                                                                              32,
                                                                                                                                                                                                                                                                                              32).addComponent(jSelectBtn).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jSelectAllBtn).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jRemoveBtn).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jRemoveAllBtn)).addComponent(jAvailAttrsScrollPane,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        210,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        Short.MAX_VALUE)).addContainerGap()));
    }

    /**
     * Replaces the hard-coded label texts with strings from DataDialogsLrb, then sets the button
     * icons; it must run after initComponents.
     */
    public void initRes() {
        ResourceUtils.resLabel(jAvailableLabel, jAvailAttrs,
                               DataDialogsLrb.get("AVAILABLE_LABEL"));
        ResourceUtils.resLabel(jSelectedLabel, jSelectedAttrs,
                               DataDialogsLrb.get("SELECTED_LABEL"));
        initIcons();
    }

    // Icons from JDev
    private void initIcons() {
        // Each button gets the icon that matches its direction: right arrows move items to the
        // selected table, left arrows move them back, and the double arrows move every row.
        jSelectBtn.setIcon(OracleIcons.getIcon("shuttle_right.png"));
        jSelectAllBtn.setIcon(OracleIcons.getIcon("shuttle_rightall.png"));
        jRemoveBtn.setIcon(OracleIcons.getIcon("shuttle_left.png"));
        jRemoveAllBtn.setIcon(OracleIcons.getIcon("shuttle_leftall.png"));
    }


    /**
     * Finishes the panel: it clears button texts, filters the available cache, installs the real
     * table models and renderers, and attaches the button listeners.
     */
    public void initUI() {

        // Activate Online Help
        HelpUtils.setHelpID(this, "apply_supplemental");

        // Buttons show icons only
        jSelectBtn.setText("");
        jSelectAllBtn.setText("");
        jRemoveBtn.setText("");
        jRemoveAllBtn.setText("");

        // Remove selected attributes
        removeSelectedAttrs(availAttrsCache, selectedAttrsCache);

        // Available items
        AttrTableModel tableModel = new AttrTableModel(availAttrsCache);
        // The AttrTableModel built on availAttrsCache replaces the placeholder model; sorting is
        // switched on after it is installed.
        jAvailAttrs.setModel(tableModel);
        jAvailAttrs.setSorted(true);
        // The name column gets a renderer that is given two icons, the normal attribute icon and a
        // warning icon.
        jAvailAttrs.getColumnModel().getColumn(0).setCellRenderer(new AttributeNameCellRenderer(OracleIcons.getIcon("attribute.png"),
                                                                                                OracleIcons.getIcon("warning.png")));

        // Selected items
        tableModel = new AttrTableModel(selectedAttrsCache);
        // The variable tableModel is reused for the selected table's model, which is built on
        // selectedAttrsCache.
        jSelectedAttrs.setModel(tableModel);
        jSelectedAttrs.setSorted(true);
        jSelectedAttrs.getColumnModel().getColumn(0).setCellRenderer(new AttributeNameCellRenderer(OracleIcons.getIcon("attribute.png"),
                                                                                                   OracleIcons.getIcon("warning.png")));

        // The four listeners differ only in direction and in the selectAll flag: the select
        // buttons move from available to selected, and the remove buttons move back.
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

    @SuppressWarnings("unchecked")
    private void moveItems(GenericTable source, GenericTable target,
                           boolean selectAll) {
        // These row numbers are used directly as positions in the model's source list, so they
        // must be model positions, not positions in the sorted view.
        int[] selectedRows = source.getSelectedRowsInModel();
        // This is the list returned by the model's getSrcData, and it is edited in place below, so
        // the model and this method share it.
        List<MiningAttributeType> sourceRef =
            ((AttrTableModel)source.getModel()).getSrcData();
        List<MiningAttributeType> itemsToMove =
            new ArrayList<MiningAttributeType>();
        // Find the items to move
        if (!selectAll) {
            // With nothing selected, itemsToMove stays empty and the rest of the method only
            // refreshes the tables.
            for (int i = 0; i < selectedRows.length; i++) {
                itemsToMove.add(sourceRef.get(selectedRows[i]));
            }
        } else {
            for (int i = 0; i < sourceRef.size(); i++) {
                // With selectAll set, every row moves in list order, whatever the selection.
                itemsToMove.add(sourceRef.get(i));
            }
        }

        // Remove items from the source
        for (MiningAttributeType col : itemsToMove) {
            // Each item is found again by indexOf instead of by its saved row number, because
            // every removal shifts the later rows. For example, with [A,B,C,D] and rows 1 and 3
            // selected, removing index 1 leaves [A,C,D], and index 3 would then be out of range;
            // indexOf finds D at 2.
            int index = sourceRef.indexOf(col);
            if (index != -1) {
                sourceRef.remove(index);
            }
        }

        // Add items to the target
        List<MiningAttributeType> targetRef =
            ((AttrTableModel)target.getModel()).getSrcData();
        // Moved items are appended to the end of the target list in the order they were collected.
        targetRef.addAll(itemsToMove);


        ((AttrTableModel)target.getModel()).setRowCount(targetRef.size());
        ((AttrTableModel)source.getModel()).setRowCount(sourceRef.size());

        // Update table
        ((AbstractTableModel)source.getModel()).fireTableDataChanged();
        ((AbstractTableModel)target.getModel()).fireTableDataChanged();

        // Select the added items
        int[] targetIndexes = new int[itemsToMove.size()];
        // Finds where each moved item now sits in the target list: with target [X] and moved
        // [B,D], the indexes are 1 and 2. The assert is checked only when assertions are enabled.
        for (int i = 0; i < itemsToMove.size(); ++i) {
            int index = targetRef.indexOf(itemsToMove.get(i));
            assert (index != -1) : "Unexpected state - added item should be present and must have an index";
            targetIndexes[i] = index;
        }
        // Selecting the moved rows in the target table shows the user what arrived there.
        target.setSelectedRowsInModel(targetIndexes);
        // The flag is set unconditionally, even when nothing moved.
        this._dirty = true;
    }

    /**
     * Removes from a list of attributes those that are already selected.
     * Two attributes are the same if they have same name and data type.
     *
     * @param attrs a list of attributes.
     * @param selected the selected attributes.
     */
    @SuppressWarnings("unchecked")
    private void removeSelectedAttrs(List<MiningAttributeType> attrs,
                                     List<MiningAttributeType> selected) {
        // Put selected attributes into map
        Map<String, MiningAttributeType> attrMap =
            new HashMap<String, MiningAttributeType>();
        // The map is keyed by name only, so if two selected attributes share a name, the later one
        // replaces the earlier.
        for (MiningAttributeType attr : selected) {
            attrMap.put(attr.getName(), attr);
        }

        // Iterate thru list of attributes
        // and remove items from a list if they have same name and data type
        for (Iterator it = attrs.iterator(); it.hasNext(); ) {
            // The removal goes through the iterator, which is how an element is deleted during the
            // walk without breaking it. For example, with AGE:NUMBER selected, an available
            // AGE:NUMBER is removed but AGE:VARCHAR2 is kept.
            MiningAttributeType attr = (MiningAttributeType)it.next();
            // Find selected attribute
            MiningAttributeType selectedAttr =
                attrMap.get(attr.getName());

            // If found and attributes are equals - remove attribute
            if (selectedAttr != null &&
                selectedAttr.getName().equals(attr.getName()) &&
                selectedAttr.getDataType().equals(attr.getDataType()))
                it.remove();
        }
    }

    /**
     * Accepts the dialog without any check; the outcome is read afterwards through
     * getSelectedAttrsCache and isDirty.
     */
    public boolean doWork() {
        return (true);
    }

    /**
     * Returns the list field itself, so the caller sees the same list object the panel built.
     */
    public List<MiningAttributeType> getSelectedAttrsCache() {
        return selectedAttrsCache;
    }

    /**
     * True once any shuttle button has been pressed.
     */
    public boolean isDirty() {
        return _dirty;
    }

    /**
     * The title comes from DynamicNodesLrb, while the labels come from DataDialogsLrb.
     */
    protected String getDialogTitle() {
        return DynamicNodesLrb.get("ADD_SUPPLEMENTAL_DIALOG_TITLE");
    }

    /**
     * This help topic is separate from the "apply_supplemental" help ID that initUI sets on the
     * panel.
     */
    protected String getHelpTopic() {
        return "dynamic_prediction_node_add_supplemental";
    }

    protected void customizeDialogProperties(JEWTDialog dialog) {
        super.customizeDialogProperties(dialog);
        // The base settings are applied first, then the minimum size. A width of 650 leaves room
        // for the preferred widths 277 + 49 + 289 = 615 plus the gaps.
        dialog.setMinimumSize(new Dimension(650, 300));
    }

    /**
     * Shows availAttrsCache through an AttrTableModel once initUI has run.
     */
    private oracle.dmt.dataminer.controls.DataMinerTable jAvailAttrs;

    private javax.swing.JScrollPane jAvailAttrsScrollPane;

    private javax.swing.JLabel jAvailableLabel;

    private javax.swing.JLabel jSelectedLabel;

    private javax.swing.JButton jRemoveAllBtn;

    private javax.swing.JButton jRemoveBtn;

    private javax.swing.JButton jSelectAllBtn;

    private javax.swing.JButton jSelectBtn;

    /**
     * Shows selectedAttrsCache through an AttrTableModel once initUI has run.
     */
    private oracle.dmt.dataminer.controls.DataMinerTable jSelectedAttrs;

    private javax.swing.JScrollPane jSelectedAttrsScrollPane;
}
