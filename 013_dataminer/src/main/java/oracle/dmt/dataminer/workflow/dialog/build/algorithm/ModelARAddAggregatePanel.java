/*
 * Dual-list shuttle dialog for choosing supplemental attributes: the left table holds the data
 * provider's attributes not yet chosen, and the right table holds the chosen ones. The constructor
 * fills two caches from copyMetadataObject results. initComponents then lays out placeholder
 * tables and buttons, and initRes and initUI add labels, icons, the real AttrTableModel models and
 * the listeners. Button presses and left double-clicks all go through moveItems, which shifts
 * attributes between the tables' backing lists and sets the dirty flag. Callers read the outcome
 * through getSelectedAttrsCache and isDirty.
 */
package oracle.dmt.dataminer.workflow.dialog.build.algorithm;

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
import javax.swing.table.DefaultTableModel;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.common.model.AttrTableModel;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.dialog.AttributeNameCellRenderer;
import oracle.dmt.dataminer.workflow.dialog.apply.ApplyDataPanel;
import oracle.dmt.dataminer.workflow.dialog.apply.DialogsLrb;
import oracle.dmt.dataminer.workflow.dialog.data.DataDialogsLrb;
import oracle.dmt.dataminer.workflow.model.ApplyNode;
import oracle.dmt.dataminer.workflow.model.DataProvider;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.SupplementalAttributesType;
import oracle.ide.Context;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.table.GenericTable;

public class ModelARAddAggregatePanel extends DialogDisplayer<ApplyNode> {
    /**
     * Attributes offered in the left table. It is a new list holding one copyMetadataObject result
     * per provider attribute, so adding to or removing from it never changes the provider's own
     * list.
     */
    private List<AttributeType> availAttrsCache;
    /**
     * Attribute list of the SupplementalAttributesType returned by copyMetadataObject. It is
     * handed to the right table's model and is what getSelectedAttrsCache returns.
     */
    private List<AttributeType> selectedAttrsCache; 
    /**
     * Set by moveItems once at least one attribute has moved, and never cleared in this class, so
     * moving an attribute out and straight back still reports dirty.
     */
    private boolean _dirty = false;
    private DataMinerTable jAvailAttrs;
    private JScrollPane jAvailAttrsScrollPane;
    private JLabel jAvailableLabel;
    private JButton jRemoveAllBtn;
    private JButton jRemoveBtn;
    private JButton jSelectAllBtn;
    private JButton jSelectBtn;
    private DataMinerTable jSelectedAttrs;
    private JScrollPane jSelectedAttrsScrollPane;
    private JLabel jSelectedLabel;

    public ModelARAddAggregatePanel(Context context, ApplyDataPanel panel, DataProvider provider, SupplementalAttributesType supplAttrs) {
        super(context, panel.getData());

        availAttrsCache = new ArrayList<>();
        List<AttributeType> availAttrs = provider.getAttributes().getAttribute();             
        for (AttributeType attrType : availAttrs) {
          AttributeType newObj = (AttributeType)MetaDataHelper.copyMetadataObject(attrType);
          availAttrsCache.add(newObj);
        }
        // The selected side takes the attribute list of the object that copyMetadataObject
        // returns, not the list of the supplAttrs argument.
        SupplementalAttributesType newSupplAttrs = (SupplementalAttributesType)MetaDataHelper.copyMetadataObject(supplAttrs);
        this.selectedAttrsCache = newSupplAttrs.getAttribute();

        // Order matters: initRes and initUI use the components that initComponents creates, and
        // initUI needs both caches already filled.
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

        jSelectedAttrsScrollPane.setName("jSelectedAttrsScrollPane");

        // Placeholder model with one empty row and two read-only String columns; initUI replaces
        // it with an AttrTableModel over selectedAttrsCache.
        jSelectedAttrs.setModel(new DefaultTableModel(
                new Object[][] {
                        { null, null },
                },
                new String[] {
                        "Name", "Data Type"
                }
        ) {
            Class[] types = new Class[]{
                    String.class, String.class
            };
            boolean[] canEdit = new boolean[]{
                    false, false
            };
            public Class getColumnClass(int columnIndex) {
                return types[columnIndex];
            }
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        jSelectedAttrs.setName("jSelectedAttrs");
        jSelectedAttrsScrollPane.setViewportView(jSelectedAttrs);

        jSelectBtn.setText(">");
        jSelectBtn.setName("jSelectBtn");

        jSelectAllBtn.setText(">>");
        jSelectAllBtn.setName("jSelectAllBtn");

        jRemoveBtn.setText("<");
        jRemoveBtn.setName("jRemoveBtn");

        jRemoveAllBtn.setText("<<");
        jRemoveAllBtn.setName("jRemoveAllBtn");

        jAvailableLabel.setText("Available Attributes");
        jAvailableLabel.setName("jAvailableLabel");

        jSelectedLabel.setText("Selected Attributes");
        jSelectedLabel.setName("jSelectedLabel");

        jAvailAttrsScrollPane.setName("jAvailAttrsScrollPane");

        // Same placeholder as the selected table; initUI replaces it with an AttrTableModel over
        // availAttrsCache.
        jAvailAttrs.setModel(new DefaultTableModel(
                new Object[][] {
                        { null, null },
                },
                new String[] {
                        "Name", "Data Type"
                }
        ) {
            Class[] types = new Class[]{
                    String.class, String.class
            };
            boolean[] canEdit = new boolean[]{
                    false, false
            };
            public Class getColumnClass(int columnIndex) {
                return types[columnIndex];
            }
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        jAvailAttrs.setName("jAvailAttrs");
        jAvailAttrsScrollPane.setViewportView(jAvailAttrs);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally, the available label and table sit on the left, the four shuttle buttons in
        // the middle, and the selected label and table on the right. The button column is a
        // non-resizable group and each button fills its width, while both table columns stretch
        // with the dialog.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jAvailableLabel, GroupLayout.DEFAULT_SIZE, 277, Short.MAX_VALUE)
                                        .addComponent(jAvailAttrsScrollPane, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 277, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(jSelectBtn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(jSelectAllBtn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(jRemoveBtn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(jRemoveAllBtn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jSelectedAttrsScrollPane, GroupLayout.DEFAULT_SIZE, 287, Short.MAX_VALUE)
                                        .addComponent(jSelectedLabel, GroupLayout.DEFAULT_SIZE, 287, Short.MAX_VALUE)))
        );
        // Vertically, both labels share a baseline row above the tables. The button stack starts
        // 32 pixels below the top of the tables, and both tables grow with the dialog's height.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jSelectedLabel)
                                        .addComponent(jAvailableLabel))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jSelectedAttrsScrollPane, GroupLayout.DEFAULT_SIZE, 253, Short.MAX_VALUE)
                                        .addGroup(layout.createSequentialGroup()
                                                .addGap(32, 32, 32)
                                                .addComponent(jSelectBtn)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(jSelectAllBtn)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(jRemoveBtn)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(jRemoveAllBtn))
                                        .addComponent(jAvailAttrsScrollPane, GroupLayout.DEFAULT_SIZE, 253, Short.MAX_VALUE))
                                .addContainerGap())
        );
    }

    public void initRes() {
        // Label text comes from the DataDialogsLrb resources, with each table passed as the
        // component the label belongs to.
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
    
    public void initUI() {
        // Clears the arrow text set in initComponents so that only the icons from initIcons show
        // on the buttons.
        jSelectBtn.setText("");
        jSelectAllBtn.setText("");
        jRemoveBtn.setText("");
        jRemoveAllBtn.setText("");

        // Must run before the models are built: it drops from the available cache any attribute
        // already selected, so the same attribute is not listed on both sides.
        removeSelectedAttrs(availAttrsCache, selectedAttrsCache);
        AttrTableModel availSortModel = new AttrTableModel(availAttrsCache);
        jAvailAttrs.setModel(availSortModel);
        jAvailAttrs.setSorted(true);
        jAvailAttrs.getColumnModel().getColumn(0).setCellRenderer(new AttributeNameCellRenderer(OracleIcons.getIcon("attribute.png"), OracleIcons.getIcon("warning.png")));
       
        AttrTableModel selectedSortModel = new AttrTableModel(selectedAttrsCache);
        jSelectedAttrs.setModel(selectedSortModel);
        jSelectedAttrs.setSorted(true);
        jSelectedAttrs.getColumnModel().getColumn(0).setCellRenderer(new AttributeNameCellRenderer(OracleIcons.getIcon("attribute.png"), OracleIcons.getIcon("warning.png")));

        // Toggling once on a column that is not yet sorted sorts it ascending, so both tables open
        // ordered by name.
        jAvailAttrs.getRowSorter().toggleSortOrder(0); 
        jSelectedAttrs.getRowSorter().toggleSortOrder(0); 
        
        // handler for mouse clicks
        jAvailAttrs.addMouseListener(new MouseAdapter() {
            // Only a left-button double-click moves rows. It moves the whole current selection,
            // which the first click of the double-click has normally set to the clicked row.
            public void mouseClicked(final MouseEvent event) {
                if ( (event.getClickCount() == 2) && SwingUtilities.isLeftMouseButton(event)) {
                    moveItems(jAvailAttrs, jSelectedAttrs, false);
                }
            }
        });
        
        jSelectedAttrs.addMouseListener(new MouseAdapter() {
            public void mouseClicked(final MouseEvent event) {
                if ( (event.getClickCount() == 2) && SwingUtilities.isLeftMouseButton(event)) {
                    moveItems(jSelectedAttrs, jAvailAttrs, false);
                }
            }
        });


      // The four buttons map onto moveItems: select and remove move only the selected rows, while
      // the two all variants move every row whatever is selected.
      jSelectBtn.addActionListener(
          new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
              moveItems(jAvailAttrs, jSelectedAttrs, false);
            }
          });

      jSelectAllBtn.addActionListener(
          new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
              moveItems(jAvailAttrs, jSelectedAttrs, true);
            }
          });

      jRemoveBtn.addActionListener(
          new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
              moveItems(jSelectedAttrs, jAvailAttrs, false);
            }
          });

      jRemoveAllBtn.addActionListener(
          new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
              moveItems(jSelectedAttrs, jAvailAttrs, true);
            }
          });
    }

  /**
   * Moves the selected rows, or every row when all is true, from source to target and reselects
   * them in the target. Selection is read in model indices because both tables are sorted views.
   * With no selection and all false nothing moves, yet the events still fire; the dialog is
   * not marked dirty.
   */
  private void moveItems(GenericTable source,
                         GenericTable target, boolean all) {
    // Used directly as indices into attrs below; they are ignored when all is true.
    int[] sels =
      source.getSelectedRowsInModel();
    AttrTableModel sourceModel =
      (AttrTableModel)source.getModel();
    List<AttributeType> attrs = sourceModel.getSrcData();
    
    List<AttributeType> moved =
      new ArrayList<AttributeType>();
    if (!all) {
      for (int s = 0; s < sels.length; s++) {
        AttributeType attr = attrs.get(sels[s]);
        moved.add(attr);
      }
    } else {
      for (int a = 0; a < attrs.size(); a++) {
        AttributeType attr = attrs.get(a);
        moved.add(attr);
      }
    }
    
    // Rows are removed by object lookup after collecting, not by index while walking sels, because
    // each removal shifts later rows. With model selection {1, 3}, removing row 1 first would move
    // the old row 3 to index 2.
    for (AttributeType m : moved) {
      int i = attrs.indexOf(m);
      if (i != -1) {
        attrs.remove(i);
      }
    }
    
    AttrTableModel targetModel =
      (AttrTableModel)target.getModel();
    List<AttributeType> targetAttrs =
      targetModel.getSrcData();
    // Moved attributes are appended after the target's existing rows, in the order they were
    // collected.
    targetAttrs.addAll(moved);
    // notify those model changes
    targetModel.setRowCount(targetAttrs.size());
    sourceModel.setRowCount(attrs.size());
    sourceModel.fireTableDataChanged();
    targetModel.fireTableDataChanged();
    
    // Indices are model positions in the target list. Moving two attributes into a target that
    // held 5 rows gives model rows 5 and 6, which are then selected wherever the sort shows them.
    int[] newSels = 
      new int[moved.size()];
    for (int m = 0; m < moved.size(); m++) {
      int d = targetAttrs.indexOf(moved.get(m));
      assert (d != -1):
             "Unexpected state - added item should be present and must have an index";
      newSels[m] = d;
    }
    target.setSelectedRowsInModel(newSels);
    
    // Set only when at least one attribute moved.
    if (!moved.isEmpty()) {
      _dirty = true;
    }
  }

  /**
   * Removes in place from objAttrs, through its iterator, each attribute whose name and data type
   * both match an entry in attrs. The match is found by name in a map, so for a selected AGE of
   * type A, an available AGE of type A is removed but an available AGE of type B stays. If attrs
   * holds two entries with the same name, only the last one put into the map is compared.
   */
  private void removeSelectedAttrs(List<AttributeType> objAttrs, 
                                                 List<AttributeType> attrs) {
    Map<String, AttributeType> attrMap = new HashMap<>();
    for (AttributeType a: attrs) {
      attrMap.put(a.getName(), a);
    }

    Iterator<AttributeType> itr = objAttrs.iterator();
    while (itr.hasNext()) {
        AttributeType attr = itr.next();
        AttributeType objAttr = attrMap.get(attr.getName());
      if (objAttr != null) {
          String attrName = attr.getName();
          String attrType = attr.getDataType();
        if (objAttr.getName().equals(attrName) &&
            objAttr.getDataType().equals(attrType)) {
          itr.remove();
        }
      }
    }
  }

  /**
   * Returns the field itself rather than a copy.
   */
  public List<AttributeType> getSelectedAttrsCache() {
    return selectedAttrsCache;
  }

  public boolean isDirty() {
    return this._dirty;
  }

  @Override
  protected String getDialogTitle() {
    return DialogsLrb.get("APPLY_DATA_SUPPL_DIALOG_TITLE");
  }
  
  @Override
  protected String getHelpTopic() {
      return "apply_supplemental";
  }
  @Override  
  protected void customizeDialogProperties(final JEWTDialog jeDlg) {
    super.customizeDialogProperties(jeDlg);
    // Set after the superclass setup, so this 650 by 300 pixel minimum overrides any minimum the
    // superclass applied. It keeps the three-column layout from being shrunk below that size.
    jeDlg.setMinimumSize(new Dimension(650, 300));
  }
}
