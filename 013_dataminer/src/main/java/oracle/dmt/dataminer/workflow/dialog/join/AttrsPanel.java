/*
 * Builds a two-table shuttle panel for choosing which columns a join outputs. The constructor
 * turns each attribute of every DataProvider among the referenced nodes into a RefDBColumnType in
 * the available list. It takes the selected list from the refDBColumn entries of the object that
 * MetaDataHelper.copyMetadataObject returns for the current output columns. initUI then drops
 * available entries that are already selected and puts each list behind a sorted table with a
 * status-icon renderer. The four shuttle buttons call moveItems, which moves entries between the
 * two tables' lists and marks the panel dirty; callers read the result through
 * getSelectedAttrsCache and isDirty.
 */
package oracle.dmt.dataminer.workflow.dialog.join;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.ewt.help.HelpUtils;
import oracle.dmt.dataminer.common.model.AttrTableModel;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.dialog.data.DataDialogsLrb;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.DataProvider;
import oracle.dmt.dataminer.workflow.model.JoinNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.JoinOutputColumnsType;
import oracle.dmt.dataminer.workflow.xmlschema.RefDBColumnType;
import oracle.ide.Context;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.table.GenericTable;

/**
 * A panel that displays a shuttle table thru which attributes from the parent
 * referenced nodes of a join can be selected.
 */
public class AttrsPanel extends DialogDisplayer<JoinNode> {

    /**
     * @param context 
     * @param parent 
     * @param refNodes referable nodes
     * @param currOutputColumns parent's currently assigned output columns
    */
    public AttrsPanel(Context context, OutputColumnPanel parent, List<AbstractNode> refNodes, JoinOutputColumnsType currOutputColumns) {
        // The dialog base is given the join node held by the parent output-column panel, the same
        // object RefAttrTableModel later uses to resolve node names.
        super(context, parent.getData());
        this._parent = parent;

        // Reset cache
        availAttrsCache = new ArrayList<RefDBColumnType>();

        // Loop thru the node list, create RefDBColumn objects from the
        // attributes of each data provider and push them to the available list
        for (AbstractNode node : refNodes) {
            // Only DataProvider nodes add attributes; any other referenced node is skipped, so an
            // empty or provider-less list leaves the available table empty.
            if (node instanceof DataProvider) {
                   final DataProvider provider = (DataProvider) node;
                // The double cast through raw List gives the attribute list the element type
                // AttributeType without a check; an element of another type would throw
                // ClassCastException in this loop.
                for (AttributeType attr : (List<AttributeType>) (List) provider.getAttributes().getAttribute()) {
                    RefDBColumnType ref = new RefDBColumnType();
                       // An alias, when present, replaces the attribute name, so the alias becomes
                       // part of the node-id-plus-name key used in removeSelectedAttrs; an
                       // attribute AGE aliased CUST_AGE is matched as CUST_AGE.
                       ref.setName((attr.getAlias() == null) ? attr.getName()
                               : attr.getAlias());
                    // The node id is the value shown rows resolve back to a display name, and half
                    // of the identity key for matching selected columns.
                    ref.setNodeId(node.getMetadataId());
                    
                    ref.setNodeName(node.getData().getName());
                    
                    ref.setDataType(attr.getDataType());
                    ref.setDataTypeQualifier(attr.getDataTypeQualifier());
                    
                    // The status copied here decides which icon AttributeNameCellRenderer draws
                    // for the row.
                    ref.setStatus(attr.getStatus());
                    availAttrsCache.add(ref);
                }
             }
        }

        // Populate selected list from outputColumns.refDBColumn
        this.selectedAttrsCache =
                ((JoinOutputColumnsType) MetaDataHelper.copyMetadataObject(currOutputColumns))
                .getRefDBColumn();

        // Order matters: initComponents must create the widgets before initRes and initUI
        // configure them, and initUI registers the button listeners, so calling it again would add
        // a second listener to each button.
        initComponents();
        initRes();
        initUI();
    }

    /**
     * Populate with static UI elements
     */
    public void initUI() {
        // Registers the topic from getHelpTopic, "join_attributes", as this panel's help id.
        HelpUtils.setHelpID(this, getHelpTopic());
        
        // Remove initial texts from shuttle buttons
        jSelectBtn.setText("");  
        jSelectAllBtn.setText("");
        jRemoveBtn.setText("");
        jRemoveAllBtn.setText("");

        // Remove from available attrs the already selected attrs
        removeSelectedAttrs(availAttrsCache, selectedAttrsCache);

        // Initializes available and selected attributes list
        RefAttrTableModel availModel =
            new RefAttrTableModel(_parent, availAttrsCache);
        // Replaces the one-row placeholder model set in initComponents with a model over the
        // available entries.
        jAvailAttrs.setModel(availModel);
        // With sorting on, view rows no longer match model rows, which is why moveItems works
        // through the InModel selection methods and the renderer converts its row index.
        jAvailAttrs.setSorted(true);
        // Only the name column gets the icon renderer; it is built on availAttrsCache, so it
        // relies on that list's order matching the model's rows.
        jAvailAttrs.getColumnModel().getColumn(0).setCellRenderer(new AttributeNameCellRenderer(availAttrsCache,
            OracleIcons.getIcon("attribute.png"),
            OracleIcons.getIcon("warning.png")));
        
        // Same setup as the available table, but over the entries the join already outputs.
        RefAttrTableModel selectedModel =
            new RefAttrTableModel(_parent, selectedAttrsCache);
        jSelectedAttrs.setModel(selectedModel);
        jSelectedAttrs.setSorted(true);
        jSelectedAttrs.getColumnModel().getColumn(0).setCellRenderer(new AttributeNameCellRenderer(selectedAttrsCache,
            OracleIcons.getIcon("attribute.png"),
            OracleIcons.getIcon("warning.png")));

        // Initialize action handlers for buttons
        jSelectBtn.addActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent e) {
                // Moves only the highlighted rows from available to selected.
                moveItems(jAvailAttrs, jSelectedAttrs, false);
            }
        });
        
        jSelectAllBtn.addActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent e) {
                // Moves every available entry to selected, whatever is highlighted.
                moveItems(jAvailAttrs, jSelectedAttrs, true);
            }
        });
        
        jRemoveBtn.addActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent e) {
                // Moves only the highlighted rows back from selected to available.
                moveItems(jSelectedAttrs, jAvailAttrs, false);
            }
        });
        
        jRemoveAllBtn.addActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent e) {
                // Moves every selected entry back to available.
                moveItems(jSelectedAttrs, jAvailAttrs, true);
            }
        });

    }

    /**
     * Move items from one table to the other
     * @param source source table
     * @param target target table
     * @param selectAll if true will move all items from source table to
     *        destination table, otherwise move only those items selected in
     *        source table.
     */
    @SuppressWarnings("unchecked")
    private void moveItems(final GenericTable source,
                           final GenericTable target,
                           final boolean selectAll) {

        // Get the selected items from source
        int[] selRows = source.getSelectedRowsInModel();
        // srcData is the list the source model reads its rows from, so the removals below change
        // what the table shows.
        List<RefDBColumnType> srcData =
            ((RefAttrTableModel) source.getModel()).getSrcData();

        // Collects the entries to move before anything is removed, so the indexes in selRows stay
        // valid while it is filled.
        List<RefDBColumnType> tobeAdded = new ArrayList<RefDBColumnType>();

        // With nothing highlighted and selectAll false, tobeAdded stays empty; the tables are
        // still refreshed and the target selection is cleared.
        if (!selectAll) {
            // Move selected items to target and maintain the order of movement
            // on the new target
            for (int i = 0; i < selRows.length; i++) {
                // selRows are model indexes, so they index srcData directly even when the table is
                // sorted.
                tobeAdded.add(srcData.get(selRows[i]));
            }
        } else {
            // Move all items found in the source table
            for (int i = 0; i < srcData.size(); i++) {
                tobeAdded.add(srcData.get(i));
            }
        }

        // Remove moved items from source
        for (RefDBColumnType obj : tobeAdded) {
            // Each item is looked up again rather than removed at its original selRows position,
            // because each removal shifts later positions: removing rows {1,3} by index would
            // delete old row 4 as the second item, since old row 3 has moved to 2.
            int index = srcData.indexOf(obj);
            if (index != -1) {
                srcData.remove(index);
            }
        }

        // Add new items to target
        List<RefDBColumnType> targetData =
            ((RefAttrTableModel) target.getModel()).getSrcData();
        // Moved entries are appended at the end of the target list, in the order they were
        // collected.
        targetData.addAll(tobeAdded);

        // Update of source and target table contents
        ((RefAttrTableModel) target.getModel()).setRowCount(targetData.size());
        ((RefAttrTableModel) source.getModel()).setRowCount(srcData.size());
        ((AbstractTableModel) source.getModel()).fireTableDataChanged();
        ((AbstractTableModel) target.getModel()).fireTableDataChanged();

        // Get the item's new position in the model and make it the selected set of rows
        // for the table
        int newIndexes[] = new int[tobeAdded.size()];
        // After the refresh, works out where each moved entry now sits in the target model so it
        // can be highlighted.
        for (int i = 0; i < tobeAdded.size(); i++) {
            // indexOf returns the first equal element, so if the target already held an equal
            // entry, that earlier position is the one highlighted.
            int index = targetData.indexOf(tobeAdded.get(i));
            // The assert only runs when assertions are enabled; otherwise a missing item would put
            // -1 into newIndexes.
            assert (index != -1) : "Unexpected state - added item should be present and must have an index";
            newIndexes[i] = index;
        }
        
        // Highlights the moved rows in the target table; the dirty flag set next becomes true even
        // when nothing moved, for example on > with no rows highlighted.
        target.setSelectedRowsInModel(newIndexes);

        // Set the state as dirty
        _dirty = true;
    }

    /**
     * Drops from the available list every entry the join already outputs, matched by node id, name
     * and data type. For example, a selected N1.AGE NUMBER removes an available N1.AGE NUMBER but
     * keeps an available N1.AGE VARCHAR2.
     */
    private void removeSelectedAttrs(List<RefDBColumnType> availAttrsCache,
                                     List<RefDBColumnType> selectedAttrsCache) {

        // Populate a map with the new candidates which are the currently
        // selected attributes
        Map<String, RefDBColumnType> selAttrsMap =
            new HashMap<String, RefDBColumnType>();

        for (RefDBColumnType ref : selectedAttrsCache) {
             // If two selected entries share a key, the later one replaces the earlier in the map.
             selAttrsMap.put(ref.getNodeId() + "." + ref.getName(), ref);
        }

        // Loop through each ref in availAttrsCache and remove from list those
        // that are present in selAttrsMap
        Iterator<RefDBColumnType> it = availAttrsCache.iterator();
        // The iterator's remove is used because removing from the list directly while looping over
        // it would throw ConcurrentModificationException.
        while (it.hasNext()) {
            RefDBColumnType refToTest = it.next();
            RefDBColumnType mappedRef =
                selAttrsMap.get(refToTest.getNodeId() + "." +  refToTest.getName());

            if (mappedRef != null) {
                // The joined key can coincide for different pairs when an id or name contains a
                // dot, so the name is compared again before removing.
                if (mappedRef.getName().equals(refToTest.getName())) {
                    // An available entry stays listed if its data type differs from the selected
                    // one with the same key.
                    if (mappedRef.getDataType().equals(refToTest.getDataType())) {
                        it.remove();
                    }
                }
            }
        }
    }

    /**
     * Return the attributes selected through this panel.
     */
    public List<RefDBColumnType> getSelectedAttrsCache() {
        // Returns the list passed to the selected table's model in initUI, which callers read to
        // get the chosen columns.
        return selectedAttrsCache;
    }

    /**
     * Always succeeds; the panel commits nothing itself, and callers read the selection through
     * getSelectedAttrsCache.
     */
    public boolean doWork() {
        // Nothing to do, just return true
        return true;
    }

    /**
     * Returns true if the panel contents has been changed.
     */
    public boolean isDirty() {
        // Only moveItems sets the flag, and nothing here resets it, so any shuttle action leaves
        // the panel dirty.
        return _dirty;
    }

    /**
     * Creates every widget and the GroupLayout; the table models set here are placeholders that
     * initUI replaces.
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
        jAvailAttrs = new
        DataMinerTable();
        jSelectedAttrsScrollPane.setName("jSelectedAttrsScrollPane");

        // Placeholder model with one empty row and two read-only String columns, Name and Data
        // Type.
        jSelectedAttrs.setModel(new DefaultTableModel(new Object[][] {
                                                      { null, null }
        }, new String[] { "Name", "Data Type" }) {
            Class[] types = new Class[] { String.class, String.class };
            boolean[] canEdit = new boolean[] { false, false };

            public Class getColumnClass(int columnIndex) {
                return types[columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });

        jSelectedAttrs.setName("jSelectedAttrs");
        jSelectedAttrsScrollPane.setViewportView(jSelectedAttrs);

        // These arrow texts are cleared in initUI, where the buttons show only the icons set by
        // initIcons.
        jSelectBtn.setText(">");
        jSelectBtn.setName("jSelectBtn");

        jSelectAllBtn.setText(">>");
        jSelectAllBtn.setName("jSelectAllBtn");

        jRemoveBtn.setText("<");
        jRemoveBtn.setName("jRemoveBtn");

        jRemoveAllBtn.setText("<<");
        jRemoveAllBtn.setName("jRemoveAllBtn");

        // Fixed label texts, replaced by the localized strings applied in initRes.
        jAvailableLabel.setText("Available Attributes");
        jAvailableLabel.setName("jAvailableLabel");

        jSelectedLabel.setText("Selected Attributes");
        jSelectedLabel.setName("jSelectedLabel");

        jAvailAttrsScrollPane.setName("jAvailAttrsScrollPane");

        jAvailAttrs.setModel(new DefaultTableModel(new Object[][] {
                                                   { null, null }
        }, new String[] { "Name", "Data Type" }) {
            Class[] types = new Class[] { String.class, String.class };
            boolean[] canEdit = new boolean[] { false, false };

            public Class getColumnClass(int columnIndex) {
                return types[columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });

        jAvailAttrs.setName("jAvailAttrs");
        jAvailAttrsScrollPane.setViewportView(jAvailAttrs);

        // Horizontally the layout has three columns: the available label and table, a fixed-width
        // column of shuttle buttons (preferred width 49), and the selected label and table. The
        // two outer columns start at 375 and 383 pixels and can grow without limit.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).
                                  addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).
                                                                                   addComponent(jAvailableLabel,
                                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                                375,
                                                                                                Short.MAX_VALUE).
                                                                                   addComponent(jAvailAttrsScrollPane,
                                                                                                GroupLayout.Alignment.TRAILING,
                                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                                375,
                                                                                                Short.MAX_VALUE)).
                                                                       addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
                                                                       addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING,
                                                                                                           false).
                                                                                addComponent(jSelectBtn,
                                                                                             GroupLayout.DEFAULT_SIZE,
                                                                                             49,
                                                                                             Short.MAX_VALUE).
                                                                                addComponent(jSelectAllBtn,
                                                                                             GroupLayout.DEFAULT_SIZE,
                                                                                             49,
                                                                                             Short.MAX_VALUE).
                                                                                addComponent(jRemoveBtn,
                                                                                             GroupLayout.DEFAULT_SIZE,
                                                                                             49,
                                                                                             Short.MAX_VALUE).
                                                                                addComponent(jRemoveAllBtn,
                                                                                             GroupLayout.DEFAULT_SIZE,
                                                                                             49,
                                                                                             Short.MAX_VALUE)).
                                                                       addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
                                                                       addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).
                                                                                addComponent(jSelectedAttrsScrollPane,
                                                                                             GroupLayout.DEFAULT_SIZE,
                                                                                             383,
                                                                                             Short.MAX_VALUE).
                                                                                addComponent(jSelectedLabel,
                                                                                             GroupLayout.DEFAULT_SIZE,
                                                                                             383,
                                                                                             Short.MAX_VALUE))));

        // Vertically the two labels share a baseline above a row where both tables start 275
        // pixels high and stretch. The four buttons are stacked after a fixed 32-pixel gap.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).
                                                                                                                                                addComponent(jSelectedLabel).
                                                                                                                                                addComponent(jAvailableLabel))
                                                                                       .
                                                                                       addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
                                                                                       addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).
                                                                                                addComponent(jSelectedAttrsScrollPane,
                                                                                                             GroupLayout.DEFAULT_SIZE,
                                                                                                             275,
                                                                                                             Short.MAX_VALUE).
                                                                                                addGroup(layout.createSequentialGroup().addGap(32,
                                                                                                                                               32,
                                                                                                                                               32).
                                                                                                         addComponent(jSelectBtn).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jSelectAllBtn).
                                                                                                         addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
                                                                                                         addComponent(jRemoveBtn).
                                                                                                         addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
                                                                                                         addComponent(jRemoveAllBtn)).
                                                                                                addComponent(jAvailAttrsScrollPane,
                                                                                                             GroupLayout.DEFAULT_SIZE,
                                                                                                             275,
                                                                                                             Short.MAX_VALUE)).
                                                                                       addContainerGap()));
    }


    /**
     * Gives each shuttle button a direction icon matching its action: single or all, right to
     * select and left to remove.
     */
    private void initIcons() {
        jSelectBtn.setIcon(OracleIcons.getIcon("shuttle_right.png"));
        jSelectAllBtn.setIcon(OracleIcons.getIcon("shuttle_rightall.png"));
        jRemoveBtn.setIcon(OracleIcons.getIcon("shuttle_left.png"));
        jRemoveAllBtn.setIcon(OracleIcons.getIcon("shuttle_leftall.png"));
    }

    public void initRes() {
        // Each label gets a resource string and is tied to the table it names; the icons are
        // applied after the labels.
        ResourceUtils.resLabel(jAvailableLabel, jAvailAttrs,
                               DataDialogsLrb.get("AVAILABLE_LABEL"));
        ResourceUtils.resLabel(jSelectedLabel, jSelectedAttrs,
                               DataDialogsLrb.get("SELECTED_LABEL"));
        initIcons();
    }

    /**
     * Form specific table model that reuses the main parts of AttrTableModel.
     */
    private static class RefAttrTableModel
        extends AttrTableModel<RefDBColumnType> {

        /**
         * Used to turn a row's node id into the display name shown in the first column.
         */
        private OutputColumnPanel parent;

        public RefAttrTableModel(OutputColumnPanel parent,
                                 List<RefDBColumnType> data) {
            super(data);
            this.parent = parent;
        }

        /**
         * Column 0 shows the node's current display name, looked up by node id, joined to the
         * column name, so node id 5 named CUSTOMERS with column AGE shows CUSTOMERS.AGE. The
         * nodeName stored on the entry is not used. Column 1 uses the base class's data type text,
         * and any other column index returns null.
         */
        public Object getValueAt(int rowIndex, int columnIndex) {
            Object cellValue = null;
            RefDBColumnType refColType = srcData.get(rowIndex);
            switch (columnIndex) {
                case 0:
                    String nodeName = parent.getData().getDataNodeName(refColType.getNodeId());
                    cellValue = nodeName + "." + refColType.getName();
                    break;
                case 1:
                    cellValue = getDataType(refColType);
                    break;
                default:
                    super.getValueAt(rowIndex, columnIndex);
            }
            
            return cellValue;
        }

    }
    
    /**
     * Draws the name cell with a status icon taken from the list it was built with, read at the
     * row's model index, so that list must line up with the table model's rows.
     */
    private static class AttributeNameCellRenderer extends DefaultTableCellRenderer {
        
        private Icon validIcon;
        private Icon invalidIcon;
        /**
         * The same list object the panel passed in when creating the renderer, not a snapshot.
         */
        private List<RefDBColumnType> _cache;
        
        public AttributeNameCellRenderer(final List<RefDBColumnType> cache, Icon valid,
            Icon invalid)
        {
            this._cache = cache;
            this.validIcon = valid;
            this.invalidIcon = invalid;
        }
        
        public Component getTableCellRendererComponent(JTable table,
                                                       Object value,
                                                       boolean selectedCol,
                                                       boolean hasFocus,
                                                       int left,
                                                       int top)
        {
            // The row argument, named left here, is a view index and is converted to a model
            // index before reading _cache. Any status other than VALID, null included, gets the
            // warning icon.
            Component comp = 
                super.getTableCellRendererComponent(table, value, selectedCol,
                                                    hasFocus, left, top);
              
            // Get status of column and set corresponding icon
            if (_cache.get(table.convertRowIndexToModel(left)).getStatus() == AttributeStatus.VALID) {
                setIcon(validIcon);
            } else {
                setIcon(invalidIcon);
            }
            
            // DefaultTableCellRenderer returns itself as the component, so the icon set above is
            // on the returned component.
            return comp;
        }
    }

    // Variable declarations
    private javax.swing.JScrollPane jSelectedAttrsScrollPane;
    /**
     * Table of columns the join will output, backed by selectedAttrsCache once initUI runs.
     */
    private DataMinerTable jSelectedAttrs;
    private JButton jSelectBtn;
    private JButton jSelectAllBtn;
    private JButton jRemoveBtn;
    private JButton jRemoveAllBtn;
    private JLabel jAvailableLabel;
    private JLabel jSelectedLabel;
    private javax.swing.JScrollPane jAvailAttrsScrollPane;
    /**
     * Table of columns that can still be added, backed by availAttrsCache once initUI runs.
     */
    private DataMinerTable jAvailAttrs;
    /**
     * Filled in the constructor from the referenced data providers and pruned of selected entries
     * in initUI.
     */
    private List<RefDBColumnType> availAttrsCache;
    /**
     * Starts as the join's current output columns and is the list returned by
     * getSelectedAttrsCache.
     */
    private List<RefDBColumnType> selectedAttrsCache;
    /**
     * Source of the join node, used both for the dialog data and for resolving node names in the
     * table models.
     */
    private OutputColumnPanel _parent;
    /**
     * False until the first shuttle action.
     */
    private boolean _dirty = false;

    // End of variable declarations

    @Override
    protected String getDialogTitle() {
       // Title shown on the dialog that hosts this panel.
       return DialogsLrb.get("JOIN_DATA_DIALOG_TITLE");
    }

    @Override
    protected String getHelpTopic() {
       // The help topic initUI registers on the panel.
       return "join_attributes";
    }

   @Override
   protected void customizeDialogProperties(JEWTDialog dlg) {
      super.customizeDialogProperties(dlg);
      // Applied after the base customization so that the dialog cannot shrink below 650 by 300,
      // which keeps both tables and the button column visible.
      dlg.setMinimumSize(new Dimension(650, 300));
   }
}
