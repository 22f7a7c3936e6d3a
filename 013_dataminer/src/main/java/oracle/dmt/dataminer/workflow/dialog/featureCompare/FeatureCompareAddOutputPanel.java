/*
 * Builds the panel that edits which attributes a feature-compare node passes to its output, shown
 * as a table of output rows with add, remove and reset buttons. The table always lists each
 * input's case id and partitioned attributes, followed by the additional outputs stored in the
 * shared editor state. Adding goes through a shuttle dialog whose two lists are built from copies
 * of each valid input's attributes. Every change goes into the state maps, after which setTable
 * and initShuttle rebuild the views. A listener on the state rebuilds both views again on each
 * property change. The static dirty flag records whether anything was edited.
 */
package oracle.dmt.dataminer.workflow.dialog.featureCompare;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.controls.DBObjectNameEditor;
import oracle.dmt.dataminer.controls.DataMinerShuttlePanel;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.dialog.DialogExecutionException;
import oracle.dmt.dataminer.controls.dialog.DialogHelper;
import oracle.dmt.dataminer.controls.dialog.DialogOkExecutor;
import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.dmt.dataminer.controls.renderers.AttributeNameCellRenderer;
import oracle.dmt.dataminer.utils.comparator.AttributeTypeComparator;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.workflow.dialog.dynamic.DynamicNodesLrb;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.FeatureCompareNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeStatusType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;

/**
 * provide interface to add outputs
 */
public class FeatureCompareAddOutputPanel extends JPanel {

  private Context context;
  private JButton addItemBtn;
  private JButton autoItemBtn;
  private JButton removeItemBtn;
  private DataMinerTablePanel outputTablePanel;
  private FeatureCompareOutputTableModel tableModel;

  private DataMinerShuttlePanel shuttle;
  /**
   * Static, so all instances of this panel share it. It is reset by each constructor and set by
   * the buttons and by alias edits in the nested table model.
   */
  private static boolean dirty = false;

  private FeatureCompareNode node;
  private PropertyModel model;

  private FeatureCompareEditorState state;

  /**
   * Used for the name column, whose cells hold whole AttributeType objects rather than strings.
   */
  private AttributeNameCellRenderer modelCellRenderer;


  public FeatureCompareAddOutputPanel(Context context, FeatureCompareNode node,
                                      FeatureCompareEditorState state,
                                      PropertyModel model) {
    super();

    this.node = node;
    this.context = context;
    this.model = model;
    this.state = state;
    // Clears any dirty flag left by an earlier panel, because the field is static.
    dirty = false;

    modelCellRenderer = new AttributeNameCellRenderer(OracleIcons.getIcon("attribute.png"),
            OracleIcons.getIcon("warning.png"));

    // The order matters: initComponents creates outputTablePanel, which initRes configures.
    // initRes creates tableModel and fills it, and initShuttle reads those rows through
    // isInAdditionalOutput.
    initComponents();

    initRes();
    initShuttle();
    initTableBarComponents();
  }


  /**
   * Check if a AttributeType with the same name is already available as output
   * @param check The AttributeType to check
   * @param source It is possible for two datanodes to have the same attributes so the data node source should also be checked
   * @return if it is in the output already
   */
  private boolean isInAdditionalOutput(AttributeType check, AbstractDataNode source) {
    // Scans every table row, including case ids and partitioned attributes. Callers first filter
    // with isInDefaultOutput, so in practice only additional outputs match here. Example: if AGE
    // is an output of input 1, then AGE from input 2 still returns false because the source ids
    // differ.
    for(FeatureCompareOutputEntry entry : this.tableModel.getSrcData()) {
      if(entry.getAttribute().getName().equals(check.getName()) &&
          entry.getSource().getData().getId().equals(source.getData().getId())) {
          return true;
      }
    }
    return false;
  }

  /**
   * Check if a AttributeType with the same name is already available as mandatory output
   * @param check The AttributeType to check
   * @param input_val Input1 or Input2
   * @return if it is in the output already
   */
  private boolean isInDefaultOutput(AttributeType check, FeatureCompareNode.DataInput input_val) {
    // Only the case id and partitioned attributes of the given input count. A name that is default
    // for input 1 is still offered from input 2.
    switch(input_val) {
        case INPUT_1:
            return (state.getCaseId1() != null && state.getCaseId1().getName().equals(check.getName())) ||
                    (state.getPartitionedAttrsInput1().containsKey(check.getName()));
        case INPUT_2:
            return (state.getCaseId2() != null && state.getCaseId2().getName().equals(check.getName())) ||
                    (state.getPartitionedAttrsInput2().containsKey(check.getName()));
        default:
          return false;
    }
  }


  private void initShuttle() {

    // Each non-default attribute of a usable source goes into exactly one of these lists. It is
    // selected if it is already an additional output and available otherwise.
    List<FeatureCompareOutputEntry> availableData = new ArrayList<FeatureCompareOutputEntry>();
    List<FeatureCompareOutputEntry> selectedData = new ArrayList<FeatureCompareOutputEntry>();

    // An input is skipped when it is missing, has INVALID status, has the id "-1" or has no
    // attribute list. Its attributes then appear in neither shuttle list.
    if(state.getSource1() != null &&
        !state.getSource1().getData().getStatus().equals(NodeStatusType.INVALID) &&
        !state.getSource1().getData().getId().equals("-1") &&
        state.getSource1().getAttributes() != null) {
        for (AttributeType attr : (List<AttributeType>) (List) state.getSource1().getAttributes().getAttribute()) {
            if (!isInDefaultOutput(attr, FeatureCompareNode.DataInput.INPUT_1)) {
                // copy the attribute so that alias edits do not change the source node's attribute
                AttributeType oldAtt = new AttributeType();
                oldAtt.setName(attr.getName());
                oldAtt.setAlias(attr.getAlias());
                oldAtt.setDataType(attr.getDataType());
                oldAtt.setStatus(attr.getStatus());
                oldAtt.setDataTypeQualifier(attr.getDataTypeQualifier());
                oldAtt.setAnnotation(attr.getAnnotation());

                // The copy still has the original name, and the source node is the same, so the
                // lookup by name and source id still finds existing outputs.
                if (isInAdditionalOutput(oldAtt, state.getSource1()))
                    selectedData.add(new FeatureCompareOutputEntry(oldAtt, state.getSource1()));
                else
                    availableData.add(new FeatureCompareOutputEntry(oldAtt, state.getSource1()));
            }
        }
    }

    if(state.getSource2() != null &&
        !state.getSource2().getData().getStatus().equals(NodeStatusType.INVALID) &&
        !state.getSource2().getData().getId().equals("-1") &&
        state.getSource2().getAttributes() != null) {
        for (AttributeType attr : (List<AttributeType>) (List) state.getSource2().getAttributes().getAttribute()) {
                if (!isInDefaultOutput(attr, FeatureCompareNode.DataInput.INPUT_2)) {
                    // copy the attribute so that alias edits do not change the source node's attribute
                    AttributeType oldAtt = new AttributeType();
                    oldAtt.setName(attr.getName());
                    oldAtt.setAlias(attr.getAlias());
                    oldAtt.setDataType(attr.getDataType());
                    oldAtt.setStatus(attr.getStatus());
                    oldAtt.setDataTypeQualifier(attr.getDataTypeQualifier());
                    oldAtt.setAnnotation(attr.getAnnotation());

                    // Same split as for input 1, checked against source 2's id.
                    if (isInAdditionalOutput(oldAtt, state.getSource2()))
                        selectedData.add(new FeatureCompareOutputEntry(oldAtt, state.getSource2()));
                    else
                        availableData.add(new FeatureCompareOutputEntry(oldAtt, state.getSource2()));
                }
        }
    }

    // Replaces the shuttle field on every call. The add button reads this.shuttle when it is
    // clicked, so it always opens the most recently built lists.
    this.shuttle = new DataMinerShuttlePanel(DialogsLrb.get("EDIT_OUTPUT_DATA"),
        "help_topic", new DataMinerShuttlePanel.ShuttleData(
            DialogsLrb.get("AVAILABLE_ATTRIBUTES"),
            new FeatureCompareShuttleModel(availableData)
        ),
                new DataMinerShuttlePanel.ShuttleData(
                        DialogsLrb.get("SELECTED_ATTRIBUTES"),
                        new FeatureCompareShuttleModel(selectedData)
                )
    );

  }


  private void initRes() {
    // From here on, every property change on the shared state rebuilds the table and the shuttle
    // through StateChanged.
    state.addPropertyChangeListener(new StateChanged());

    this.tableModel = new FeatureCompareOutputTableModel(new ArrayList<FeatureCompareOutputEntry>());

    setTable();
    outputTablePanel.setup(this.tableModel, DialogsLrb.get("OUTPUT_TABLE_NAME"), 0, true);
    // Lets the remove button act only on additional outputs. Rows for a case id or partitioned
    // attribute disable it, because setTable always puts them back. A result of -1 means nothing
    // is selected, and the button is left as it is.
    outputTablePanel.getTable().getSelectionModel().addListSelectionListener(event -> {
      int row = outputTablePanel.getTable().getSelectedRow();
      if(row != -1) {
        // The view row can differ from the model row once the table is sorted, so it is converted
        // before indexing the model.
        row = outputTablePanel.getTable().convertRowIndexToModel(row);

        // The name column returns the AttributeType itself, so it is cast here rather than read as
        // text.
        String name = ((AttributeType)outputTablePanel.getTable().getModel().getValueAt(row,
                FeatureCompareOutputTableModel.ATTRIBUTE_NAME)).getName();

        if((state.getCaseId1() != null && state.getCaseId1().getName().equals(name)) ||
                (state.getCaseId2() != null && state.getCaseId2().getName().equals(name)) ||
                (state.getPartitionedAttrsInput1().containsKey(name)) ||
                (state.getPartitionedAttrsInput2().containsKey(name)))
          removeItemBtn.setEnabled(false);
        else
          removeItemBtn.setEnabled(true);
      }
    });

    // Alias is the only editable column. The editor accepts database object names, and setValueAt
    // then upper-cases the text.
    outputTablePanel.getTable().getFullColumnModel().getColumn(FeatureCompareOutputTableModel.ATTRIBUTE_ALIAS)
            .setCellEditor(new DBObjectNameEditor(context));

    outputTablePanel.getTable().getFullColumnModel().getColumn(FeatureCompareOutputTableModel.ATTRIBUTE_NAME)
            .setCellRenderer(modelCellRenderer);


  }

  private void setTable() {
    // Rebuilt from scratch each time and handed to the model whole, so the table always mirrors
    // the current state maps. Row order is: case ids, then the partitioned attributes of input 1
    // and input 2, then the additional outputs of input 1 and input 2.
    List<FeatureCompareOutputEntry> model = new ArrayList<FeatureCompareOutputEntry>();

    // The case ids should always be included in the output
    if(state.getSource1() != null && state.getCaseId1() != null)
      model.add(new FeatureCompareOutputEntry(state.getCaseId1(), state.getSource1()));
    if(state.getSource2() != null && state.getCaseId2() != null)
      model.add(new FeatureCompareOutputEntry(state.getCaseId2(), state.getSource2()));

    // Add the partitioned attributes, then the additional outputs
    for(String key : state.getPartitionedAttrsInput1().keySet()){
      model.add(new FeatureCompareOutputEntry(state.getPartitionedAttrsInput1().get(key), state.getSource1()));
    }
    for(String key : state.getPartitionedAttrsInput2().keySet()){
      model.add(new FeatureCompareOutputEntry(state.getPartitionedAttrsInput2().get(key), state.getSource2()));
    }
    for(String key : state.getAdditionalOutput1().keySet()){
      model.add(new FeatureCompareOutputEntry(state.getAdditionalOutput1().get(key), state.getSource1()));
    }
    for(String key : state.getAdditionalOutput2().keySet()){
      model.add(new FeatureCompareOutputEntry(state.getAdditionalOutput2().get(key), state.getSource2()));
    }

    this.tableModel.setSrcData(model);
  }


  /**
   * Wires the three table-bar buttons. Each one changes the state, then rebuilds the table, the
   * shuttle or both, and then sets dirty.
   */
  private void initTableBarComponents() {

    addItemBtn = new JButton(OracleIcons.getIcon("add.png"));
    addItemBtn.setToolTipText(DialogsLrb.get("ADD_ITEM_ICON_ADA"));
    addItemBtn.getAccessibleContext().
        setAccessibleName(CommonLrb.get("COMMON_ADD"));
    addItemBtn.getAccessibleContext().
        setAccessibleDescription(DialogsLrb.get("ADD_ITEM_ICON_ADA"));
    addItemBtn.addActionListener(event -> {
      // The dialog wraps the shuttle built by the latest initShuttle call.
      DialogHelper helper = new DialogHelper(FeatureCompareAddOutputPanel.this.shuttle);

      helper.setDialogOkExecutor(new DialogOkExecutor() {
        @Override
        public void onOK() throws DialogExecutionException {

          // OK replaces the whole additional-output selection with the shuttle's selected list, so
          // items the user moved back to available are dropped.
          FeatureCompareAddOutputPanel.this.state.getAdditionalOutput1().clear();
          FeatureCompareAddOutputPanel.this.state.getAdditionalOutput2().clear();

          for(FeatureCompareOutputEntry entry : (List<FeatureCompareOutputEntry>) FeatureCompareAddOutputPanel.this.shuttle.getSelected()) {
            // Each entry is routed by comparing its source node id with the ids of sources 1 and
            // 2. Source 1 is checked first.
            if(FeatureCompareAddOutputPanel.this.state.getSource1() != null &&
                  FeatureCompareAddOutputPanel.this.state.getSource1().getData().getId().equals(entry.getSource().getData().getId())) {
              // Handles a name selected from both inputs when the input 2 copy was processed
              // first. Example: AGE from input 2 was stored earlier, so when AGE from input 1
              // arrives, the stored input 2 attribute gets the alias AGE_2.
              if (FeatureCompareAddOutputPanel.this.state.getAdditionalOutput2().containsKey(entry.getAttribute().getName())) {
                // same name selected from both inputs: give the input 2 attribute a "_2" alias
                FeatureCompareAddOutputPanel.this.state.getAdditionalOutput2().get(entry.getAttribute().getName()).setAlias(entry.getAttribute().getName() + "_2");
              }
              FeatureCompareAddOutputPanel.this.state.addAdditionalOutput1(entry.getAttribute().getName(), entry.getAttribute());

            }
            else if (FeatureCompareAddOutputPanel.this.state.getSource2() != null &&
                  FeatureCompareAddOutputPanel.this.state.getSource2().getData().getId().equals(entry.getSource().getData().getId())) {

              // The mirror case: AGE from input 1 is already stored, so this input 2 entry gets
              // the alias AGE_2 before it is stored. Either way, the input 1 attribute keeps its
              // own alias.
              if (FeatureCompareAddOutputPanel.this.state.getAdditionalOutput1().containsKey(entry.getAttribute().getName())) {
                // same name selected from both inputs: give the input 2 attribute a "_2" alias
                entry.getAttribute().setAlias(entry.getAttribute().getName() + "_2");
              }
              FeatureCompareAddOutputPanel.this.state.addAdditionalOutput2(entry.getAttribute().getName(), entry.getAttribute());

            }
          }
          // Refreshes the table from the new state. The shuttle is left as the user set it.
          setTable();
        }
      });
      helper.showAsDialog();
      // Runs once showAsDialog returns, whether or not onOK was called.
      dirty = true;
    });

    removeItemBtn = new JButton(OracleIcons.getIcon("delete.png"));
    removeItemBtn.setToolTipText(DialogsLrb.get("REMOVE_ITEM_ICON_ADA"));
    removeItemBtn.getAccessibleContext().
        setAccessibleName(CommonLrb.get("COMMON_REMOVE"));
    removeItemBtn.getAccessibleContext().
        setAccessibleDescription(DialogsLrb.get("REMOVE_ITEM_ICON_ADA"));
    // Stays disabled until the selection listener in initRes finds a row that is not a case id or
    // partitioned attribute.
    removeItemBtn.setEnabled(false);
    removeItemBtn.addActionListener(event -> {

      int rowIndex = outputTablePanel.getTable().getSelectedRow();

      if(rowIndex != -1) {
        // Converted from the view index to the model index, as in the selection listener, so that
        // getRow returns the right entry.
        rowIndex = outputTablePanel.getTable().convertRowIndexToModel(rowIndex);
        FeatureCompareOutputEntry entry = tableModel.getRow(rowIndex);

        // Rows whose source is not source 1 are removed from input 2's map. The key is the
        // attribute name, as when it was added.
        if(state.getSource1() != null &&
            entry.getSource().getData().getId().equals(state.getSource1().getData().getId())) {
          state.rmvAdditionalOutput1(entry.getAttribute().getName());
        }
        else {
          state.rmvAdditionalOutput2(entry.getAttribute().getName());
        }

        // Rebuilds the shuttle so that the removed attribute is listed as available again.
        initShuttle();
      }

      dirty = true;
    });

    autoItemBtn = new JButton(DataMinerIcons.get(Icons.AUTO_USAGE));
    autoItemBtn.setText(CommonLrb.get("COMMON_RESET"));
    autoItemBtn.setToolTipText(DialogsLrb.get("AUTO_ITEM_ICON_ADA"));
    autoItemBtn.getAccessibleContext().
        setAccessibleName(CommonLrb.get("COMMON_RESET"));
    autoItemBtn.getAccessibleContext().
        setAccessibleDescription(DialogsLrb.get("AUTO_ITEM_ICON_ADA"));
    autoItemBtn.addActionListener(event ->
    {
      // Clears the additional outputs only when the confirmation call returns 1. Any other result
      // leaves the state and dirty untouched.
      if (1 == MessageDialog.optionalConfirmOrCancel("DATA_MINER_ADDITIONAL_OUTPUT_WARNING_ID",
              Ide.getMainWindow(),
              DynamicNodesLrb.get("SUPPLEMENTAL_SETTINGS_WARNING"), DynamicNodesLrb.get("SUPPLEMENTAL_SETTINGS_WARNING_TITLE"),
              null)) {
        state.clearAdditionalOutput1();
        state.clearAdditionalOutput2();
        setTable();
        // After clearing, both views are rebuilt. The table keeps only case ids and partitioned
        // attributes, and the shuttle offers every other attribute as available.
        initShuttle();
        dirty = true;
      }
    }
    );

    this.outputTablePanel.addControlBarComponents(addItemBtn, removeItemBtn,autoItemBtn);
  }

  public boolean isDirty() {
    return dirty;
  }

  /**
   * Table model for the output rows. Its column constants are the indices used by the outer panel
   * for editors, renderers and the selection listener.
   */
  public static class FeatureCompareOutputTableModel extends ODMrTableModel<FeatureCompareOutputEntry> {

    private static final int ATTRIBUTE_NAME = 0;
    private static final int ATTRIBUTE_SOURCE = 1;
    private static final int ATTRIBUTE_ALIAS = 2;
    private static final int ATTRIBUTE_TYPE = 3;

    private static final String [] _columns = {
            CommonLrb.get("NAME"),
            CommonLrb.get("COMMON_SOURCE"),
            CommonLrb.get("COMMON_ALIAS"),
            CommonLrb.get("DATA_TYPE")};

    public FeatureCompareOutputTableModel(List<FeatureCompareOutputEntry> data) {
      super(_columns, data);
    }

    @Override
    public Object getValueAt(int row, int col) {
      Object value = null;

      FeatureCompareOutputEntry pair = this.srcData.get(row);

      switch(col) {
        case ATTRIBUTE_NAME:
          // Returns the attribute object rather than its name, so the name renderer and the
          // remove-button listener can read more than the text.
          value = pair.getAttribute();
          break;
        case ATTRIBUTE_SOURCE:
          value = pair.getSource().getData().getName();
          break;
        case ATTRIBUTE_ALIAS:
          value = pair.getAttribute().getAlias();
          break;
        case ATTRIBUTE_TYPE:
          value = pair.getAttribute().getDataType();
          break;
        default:
          assert (false) : "Out of bounds column";
      }

      return value;
    }

    @Override
    public String getStringValueAt(int row, int col) {
      // Gives the text form of each cell. The name column returns the plain name here, unlike
      // getValueAt.
      String value = "";

      FeatureCompareOutputEntry pair = this.srcData.get(row);

      switch(col) {
        case ATTRIBUTE_NAME:
          value = pair.getAttribute().getName();
          break;
        case ATTRIBUTE_SOURCE:
          value = pair.getSource().getData().getName();
          break;
        case ATTRIBUTE_ALIAS:
          value = pair.getAttribute().getAlias();
          break;
        case ATTRIBUTE_TYPE:
          value = pair.getAttribute().getDataType();
          break;
        default:
          assert (false) : "Out of bounds column";
      }

      return value;
    }

    @Override
    public void setValueAt(Object value, int row, int col) {

      switch(col) {
        case ATTRIBUTE_ALIAS:
          // Aliases are stored in upper case; for example, entering age_2 stores AGE_2. The change
          // goes straight into the entry's AttributeType, which is the object held in the state
          // maps. It also sets the outer class's static dirty flag.
          this.srcData.get(row).getAttribute().setAlias(((String) value).toUpperCase());
          dirty = true;
          break;
        default:
          break;
      }
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
      switch (columnIndex) {
        case ATTRIBUTE_ALIAS:
          return true;
        default:
          return false;
      }
    }

    public Comparator getColumnSortComparator(int column) {
      switch(column) {
        case ATTRIBUTE_NAME:
          // Name cells hold AttributeType objects, so they need a comparator for that type. Every
          // other column uses the default comparator of the base model.
          return AttributeTypeComparator.getComparator();
        case ATTRIBUTE_SOURCE:
          break;
        case ATTRIBUTE_ALIAS:
          break;
        case ATTRIBUTE_TYPE:
          break;
        default:
          assert (false) : "Out of bounds column";
      }
      return super.getColumnSortComparator(column);
    }
  }

  /**
   * Pairs an attribute with the data node it comes from. The node's id tells apart attributes with
   * the same name from the two inputs.
   */
  public static class FeatureCompareOutputEntry{

    private AttributeType attribute;
    private AbstractDataNode source;

    public FeatureCompareOutputEntry(AttributeType attribute, AbstractDataNode source) {
      this.attribute = attribute;
      this.source = source;
    }

    public void setAttribute(AttributeType attribute) {
      this.attribute = attribute;
    }

    public AttributeType getAttribute() {
      return this.attribute;
    }

    public void setSource(AbstractDataNode source) {
      this.source = source;
    }

    public AbstractDataNode getSource() {
      return this.source;
    }
  }

  /**
   * Shuttle model listing attribute name, source and data type
   */
  public static class FeatureCompareShuttleModel extends ODMrTableModel<FeatureCompareOutputEntry>{

    /**
     * The shuttle lists have no alias column, so their indices differ from those of the output
     * table.
     */
    private static final int ATTRIBUTE_NAME = 0;
    private static final int ATTRIBUTE_SOURCE = 1;
    private static final int ATTRIBUTE_TYPE = 2;

    private static final String [] _columns = {
            CommonLrb.get("NAME"),
            CommonLrb.get("COMMON_SOURCE"),
            CommonLrb.get("DATA_TYPE")
    };

    public FeatureCompareShuttleModel(List<FeatureCompareOutputEntry> data) {
      super(_columns, data);
    }

    @Override
    public Object getValueAt(int row, int col) {
      Object value = null;

      FeatureCompareOutputEntry entry = this.srcData.get(row);

      switch(col) {
        case ATTRIBUTE_NAME:
          // Unlike the output table, the shuttle's name column returns a plain string.
          value = entry.getAttribute().getName();
          break;
        case ATTRIBUTE_SOURCE:
          value = entry.getSource().getData().getName();
          break;
        case ATTRIBUTE_TYPE:
          value = entry.getAttribute().getDataType();
          break;
        default:
          assert (false) : "Out of bounds column";
      }

      return value;
    }
  }

  private void initComponents() {

    // Must exist before initRes and initTableBarComponents, which set up this panel and add
    // buttons to it.
    this.outputTablePanel = new DataMinerTablePanel();

    setPreferredSize(new java.awt.Dimension(800, 500));

    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    // The table panel fills the panel, with standard container gaps on each side. It has a
    // preferred size of 380 by 278 and no upper limit when the panel grows.
    layout.setHorizontalGroup(
        layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(
                layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(this.outputTablePanel, GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)
                    .addContainerGap()
            )

    );

    layout.setVerticalGroup(
        layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(
                layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(this.outputTablePanel, GroupLayout.DEFAULT_SIZE, 278, Short.MAX_VALUE)
                    .addContainerGap()
            )
    );
  }



  public class StateChanged implements PropertyChangeListener {
    public void propertyChange(PropertyChangeEvent e) {

      // A new case id becomes a default output. If it was also an additional output of that input,
      // it is removed so it is not listed twice.
      if(e.getPropertyName().equals("newCaseId1") &&
          e.getNewValue() != null) {
        // The new case id is now a default output, so drop it from the additional output
        if(isInAdditionalOutput((AttributeType)e.getNewValue(), state.getSource1())){
          state.getAdditionalOutput1().remove(((AttributeType) e.getNewValue()).getName());
        }
      } else if(e.getPropertyName().equals("newCaseId2") &&
          e.getNewValue() != null) {
        if(isInAdditionalOutput((AttributeType)e.getNewValue(), state.getSource2())){
          state.getAdditionalOutput2().remove(((AttributeType) e.getNewValue()).getName());
        }
      }

      // Runs for every property change on the state, including names other than the two handled
      // above, so that both views always match the state.
      setTable();
      initShuttle();
    }
  }

}
