/*
 * Builds a two-table shuttle for choosing the attributes of one grouping element in an
 * aggregation, used either as a wizard page or inside a dialog. The constructor sorts the incoming
 * attributes, keeps those not already in the grouping element, and builds the widgets. In wizard
 * mode it creates the validation pane; otherwise it calls initUI directly. Buttons and double
 * clicks route through moveItems, which shifts AttributeType objects between the source lists of
 * the two AttrTableModels. doWork writes selectedAttrsCache back into the grouping element after a
 * long-running validation, and isValidExpression supplies the SQL check that validation runs.
 */
package oracle.dmt.dataminer.workflow.dialog.aggregate;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import oracle.bali.ewt.validate.ValidationMessage;
import oracle.bali.ewt.validate.ValidationMessageModelEvent;
import oracle.bali.ewt.validate.ValidationMessageModelListener;
import oracle.bali.ewt.validate.ValidationMessagePane;
import oracle.bali.ewt.validate.Validator;
import oracle.dmt.dataminer.DataminerGUIPanel;
import oracle.dmt.dataminer.common.model.AttrTableModel;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.GenericTableValidationComponent;
import oracle.dmt.dataminer.controls.renderers.AttributeNameCellRenderer;
import oracle.dmt.dataminer.utils.comparator.AttributeTypeComparator;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.utils.AttributeTypeHelper;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.dialog.data.DataConsumerPanel;
import oracle.dmt.dataminer.workflow.dialog.data.DataDialogsLrb;
import oracle.dmt.dataminer.workflow.model.DataProvider;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.Attributes;
import oracle.dmt.dataminer.workflow.xmlschema.GroupingElementType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controls.JMultiLineLabel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.table.GenericTable;

/**
 * Aggregate attributes selection panel
 */
public class AggregateEditAttributesPanel extends AbstractAggregationWizardPage
  implements DataminerGUIPanel, DataConsumerPanel, AggregateValidation {
  /**
   * Starts as the attributes that were not selected at construction; initSelectedAttributesCache
   * then appends any selected attribute whose name it lacks, so it ends up covering both sides.
   */
  protected List<AttributeType> availAttrsTotal;
  /**
   * Backs the available table; initializeTables strips unsupported data types from it in place,
   * and removeSelectedAttrs filters it again in initUI.
   */
  protected List<AttributeType> availAttrsCache;
  /**
   * Filled by initSelectedAttributesCache from the grouping element's attributes; doValidation,
   * doWork and isValidExpression all read it as the current selection.
   */
  protected List<AttributeType> selectedAttrsCache = new ArrayList<AttributeType>();

  private Context _context;
  private GroupingElementType _currentGroupByElement;
  /**
   * Switches between wizard behaviour (description text, validation pane, live warnings) and
   * dialog behaviour; initRes and initializeTables unbox it directly.
   */
  private Boolean _wizardMode = Boolean.FALSE;
  /**
   * Supplies the input SQL that isValidExpression wraps in its group-by count query.
   */
  private DataProvider _parentNode;

  /**
   * Returns a static string that uniquely identifies this page
   */
  public String getPageDirtyKey() {
    return "columnsDirty";
  }
  
  /**
   * Returns a string that describes the action performed by 
   * validation
   */
  protected String getValidationMessage() {
    return AggregateDialogsLrb.get("AGGREGATE_WIZ_COLUMNS_PAGE_VALIDATION_MESSAGE");
  }
  
  /**
   * Returns a string with the title of the wizard
   */
  protected String getValidationTitle() {
    return AggregateDialogsLrb.get("AGGREGATE_WIZ_COLUMNS_PAGE_VALIDATE_TITLE");
  }
  
  /**
   * Returns the string to display in the error message if validation fails
   */
  protected String getValidationFailedMessage() {
    return AggregateDialogsLrb.get("AGGREGATE_WIZ_COLUMNS_PAGE_VALIDATION_FAILED");
  }
  
  /**
   * Override to perform custom validation on exiting this page.
   * Return <code>true</code> if validation succeeds.
   */
  protected boolean doValidation(TraversableContext tContext) {
    // A traversal whose direction is 2 skips the check, so the page can be left that way with
    // nothing selected.
    if (tContext.getDirection() == 2)
      return true;
    
    // A null or empty selection fails and shows an error dialog, but execution continues below.
    boolean retVal = (null != selectedAttrsCache && !selectedAttrsCache.isEmpty());
    if (!retVal){
      // If no columns were selected notify the user
      MessageDialog.error(Ide.getMainWindow(), AggregateDialogsLrb.get("AGGREGATE_WIZ_FAILURE_NO_COLUMNS"), 
                          AggregateDialogsLrb.get("AGGREGATE_WIZ_FAILURE_TITLE"), null);
    } 
    
    // The selection is stored in the wizard model even when the check fails, so the model always
    // holds the panel's latest list.
    AggregationWizardModel model = (AggregationWizardModel)getModel(getTraversableContext());
    model.setSelectedAttrs(selectedAttrsCache);
    return retVal;
  }

  /**
   *  @param context The IDE context
   *
   *  @param dataNode The data provider node
   *  
   *  @param availAttrs The available Attributes
   *  
   *  @param currentGroupByElement The grouping element being edited 
   */
  public AggregateEditAttributesPanel(Context context, DataProvider dataNode, 
                             List<AttributeType> availAttrs, GroupingElementType currentGroupByElement) {
    this(context, dataNode, availAttrs, currentGroupByElement, Boolean.FALSE);
  }

  /**
   *  @param context The IDE context
   *
   *  @param dataNode The data provider node
   *  
   *  @param availAttrs The available Attributes
   *  
   *  @param currentGroupByElement The grouping element being edited
   *  
   *  @param wizardMode Indicates whether the panel was intantiated by the wizard or dialog
   * 
   */
  public AggregateEditAttributesPanel(Context context, DataProvider dataNode, List<AttributeType> availAttrs, GroupingElementType currentGroupByElement,
                             Boolean wizardMode) {
    // The grouping element must be non-null, because its getAttributes is called below without a
    // check; the caller's availAttrs list is also sorted in place.
    _parentNode = dataNode;
    _wizardMode = wizardMode;
    assert (availAttrs != null) : "Available attribute collection must not be null";

    // Sort the attributes
    Collections.sort(availAttrs, AttributeTypeComparator.getComparator());

    // Selected attributes are keyed by name only, so an available attribute is hidden whenever its
    // name matches, whatever its data type.
    _currentGroupByElement = currentGroupByElement;
    Map<String, AttributeType> selectedAttrsMap = new HashMap<String, AttributeType>();
    if (null != _currentGroupByElement.getAttributes())
    {
      List<AttributeType> selectedAttributes = _currentGroupByElement.getAttributes().getAttribute();
      if (!_currentGroupByElement.getAttributes().getAttribute().isEmpty()){
        for (AttributeType item : selectedAttributes)
        {
          selectedAttrsMap.put(item.getName(), item);
        }
      }
    }

    // Example: available A, B, C with B already selected gives tmp = A, C in sorted order.
    List<AttributeType> tmp = new ArrayList<AttributeType>();    
    for(int i = 0; i < availAttrs.size(); i++) {  
      // put the non selected guys in the availableAttrs list 
      if(null == selectedAttrsMap.get(availAttrs.get(i).getName())) {
        tmp.add(availAttrs.get(i));
      }
    }
    
    // availAttrsTotal is a separate list, so attributes appended to it later never appear in the
    // available table.
    availAttrsCache = tmp;
    availAttrsTotal = new ArrayList<AttributeType>();
    availAttrsTotal.addAll(tmp);

    _context = context;

    // initComponents must run first, because initRes sets icons on the buttons and fills the
    // description scroll pane it creates.
    initComponents();
    initRes();
    
    // Wizard mode only builds the validation pane here; dialog mode fills the tables and wires the
    // listeners at once through initUI.
    if (wizardMode != null && !wizardMode.equals(Boolean.FALSE)) {
      creatValidationMessagePane();
    } else {
      initUI();
    }
  }


  /**
   * Creates the buttons and both table panels, then lays out the available table, a column of four
   * shuttle buttons, the selected table, and a description strip above them.
   */
  private void initComponents() {
    jSelectBtn = new JButton();
    jSelectAllBtn = new JButton();
    jRemoveBtn = new JButton();
    jRemoveAllBtn = new JButton();
    _jDescriptionScrollPane = new JScrollPane();
    availableTablePanel = new DataMinerTablePanel();
    selectedTablePanel = new DataMinerTablePanel();

    jSelectBtn.setText(">");

    jSelectAllBtn.setText(">>");

    jRemoveBtn.setText("<");

    jRemoveAllBtn.setText("<<");

    _jDescriptionScrollPane.setBorder(null);

    // Both tables have a minimum width of 0 and can grow to Short.MAX_VALUE. The buttons sit in a
    // non-resizable parallel group; the first three stretch to the group width, while the last
    // keeps its preferred size with a 49-pixel minimum.
    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                          .addGroup(layout.createSequentialGroup()
                                    .addContainerGap()
                                    .addComponent(availableTablePanel, GroupLayout.PREFERRED_SIZE, 
                                                  0, Short.MAX_VALUE)
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                              .addComponent(jSelectBtn, GroupLayout.DEFAULT_SIZE, 
                                                            GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                              .addComponent(jSelectAllBtn, GroupLayout.DEFAULT_SIZE, 
                                                            GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                              .addComponent(jRemoveBtn, GroupLayout.DEFAULT_SIZE, 
                                                            GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                              .addComponent(jRemoveAllBtn, GroupLayout.PREFERRED_SIZE, 
                                                            49, GroupLayout.PREFERRED_SIZE))
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                    .addComponent(selectedTablePanel, GroupLayout.PREFERRED_SIZE, 
                                                  0, Short.MAX_VALUE))
                          .addGroup(layout.createSequentialGroup()
                                    .addGap(13, 13, 13)
                                    .addComponent(_jDescriptionScrollPane, GroupLayout.DEFAULT_SIZE, 
                                                  510, Short.MAX_VALUE)))
                .addContainerGap())
    );
    // The description strip is fixed at 23 pixels high, and the buttons begin 49 pixels below the
    // top of the table row.
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(_jDescriptionScrollPane, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                          .addGroup(layout.createSequentialGroup()
                                    .addGap(49, 49, 49)
                                    .addComponent(jSelectBtn)
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(jSelectAllBtn)
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(jRemoveBtn)
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(jRemoveAllBtn))
                          .addGroup(layout.createSequentialGroup()
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                              .addComponent(selectedTablePanel, GroupLayout.Alignment.TRAILING, 
                                                            GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                                              .addComponent(availableTablePanel, GroupLayout.DEFAULT_SIZE, 
                                                            216, Short.MAX_VALUE))))
                .addGap(6, 6, 6))
    );
  }

  // Variables declaration 
  private JMultiLineLabel  _jDescription = new JMultiLineLabel();
  /**
   * Created in initComponents; initRes either fills it with the description label or hides it.
   */
  private JScrollPane  _jDescriptionScrollPane;
  private DataMinerTablePanel  availableTablePanel;
  private JButton  jRemoveAllBtn;
  private JButton  jRemoveBtn;
  private JButton  jSelectAllBtn;
  private JButton  jSelectBtn;
  private DataMinerTablePanel  selectedTablePanel;
  // End of variables declaration 

  private ValidationMessagePane  _validationPanel;
  /**
   * Created only by creatValidationMessagePane, so it stays null in dialog mode, and every
   * validation call checks for null before using it.
   */
  private GenericTableValidationComponent  _validationComponent;

  /*
* Any logic that changes or sets UI values needs to be placed here, to remain
* locale sensitive, so when the locale is changed all values are automatically
* updated.
*/
  public void initRes() {
    // The description appears only in wizard mode; in dialog mode its scroll pane is hidden
    // instead.
    initIcons();
    
    if (_wizardMode.equals(Boolean.TRUE)) {
      _jDescription.setText(AggregateDialogsLrb.get("AGGREGATE_WIZ_COLUMNS_PAGE_DESCRIPTION"));
      _jDescriptionScrollPane.getViewport().add(_jDescription);
    } else {
      _jDescriptionScrollPane.setVisible(false);
    }
    
  }

  /*
    * Init the icons on some buttons.
    */
  private void initIcons() {
    jSelectBtn.setIcon(OracleIcons.getIcon("shuttle_right.png"));
    jSelectAllBtn.setIcon(OracleIcons.getIcon("shuttle_rightall.png"));
    jRemoveBtn.setIcon(OracleIcons.getIcon("shuttle_left.png"));
    jRemoveAllBtn.setIcon(OracleIcons.getIcon("shuttle_leftall.png"));
  }

  /**
   * Retrieve the Attributes that have already been selected
   *
   * @return the selected attributes, or an empty list if there are none
   */
  public List<AttributeType> getSelectedAttributes() {
    // Returns the element's own list rather than a fresh one when attributes exist, so initUI's
    // sort reorders the grouping element itself.
    return null != _currentGroupByElement.getAttributes() ? _currentGroupByElement.getAttributes().getAttribute() : 
           new ArrayList<AttributeType>();
  }


  /*
    * Initialize the Selected Attributes Cache.
    *
    * @param list
    */
  private void initSelectedAttributesCache(List<AttributeType> list) {
    // Each selected attribute is passed through MetaDataHelper.copyMetadataObject, and the result,
    // not the original, goes into the cache that the selected table shows.
    for (AttributeType attr: list) {
      AttributeType cpyAttr = (AttributeType)MetaDataHelper.copyMetadataObject(attr);
      selectedAttrsCache.add(cpyAttr);
    }
    //Now check if we are missing any new outputs in the avail list
    Map<String, AttributeType> tmp = new HashMap<String, AttributeType>(availAttrsTotal.size());
    // Names already known are indexed, and any selected name not yet present is appended. Example:
    // total A, C with selected B becomes A, C, B; adding to tmp as well stops a second B from
    // being appended.
    for (AttributeType attr: availAttrsTotal) {
      tmp.put(attr.getName(), attr);
    }
    for(AttributeType sref: selectedAttrsCache) {
      if(tmp.get(sref.getName()) == null) {

        // Add missing items to caches
        availAttrsTotal.add(sref);
        tmp.put(sref.getName(), sref);
      }
    }
  }

  /*
    * Initialize the UI.
    */
  public void initUI() {
    // Order matters here: the selection cache is filled before removeSelectedAttrs filters the
    // available list against it, and both lists exist before initializeTables wraps them in
    // models.
    List<AttributeType> accessList = getSelectedAttributes();
    Collections.sort(accessList, AttributeTypeComparator.getComparator());
    initSelectedAttributesCache(accessList);

    // This second filter removes an available attribute only when both its name and its data type
    // match a selected one.
    removeSelectedAttrs(availAttrsCache, selectedAttrsCache);

    // The arrow texts from initComponents are dropped because initRes has already given these
    // buttons shuttle icons.
    jSelectBtn.setText("");
    jSelectAllBtn.setText("");
    jRemoveBtn.setText("");
    jRemoveAllBtn.setText("");

    // A left double click moves the selected rows exactly as the single-arrow buttons do; the
    // selected table gets the reverse listener below.
    availableTablePanel.getTable().addMouseListener(new MouseAdapter(){
        public void mouseClicked(MouseEvent mouseEvent){
          if (mouseEvent.getClickCount() == 2 && 
              SwingUtilities.isLeftMouseButton(mouseEvent)){
            moveItems(availableTablePanel.getTable(), selectedTablePanel.getTable(),
                      false);
          }
        }
      });

    selectedTablePanel.getTable().addMouseListener(new MouseAdapter(){
        public void mouseClicked(MouseEvent mouseEvent){
          if (mouseEvent.getClickCount() == 2 &&
              SwingUtilities.isLeftMouseButton(mouseEvent)){
            moveItems(selectedTablePanel.getTable(),
                      availableTablePanel.getTable(), false);
          }
        }
      });

    jSelectBtn.addActionListener(new java.awt.event.ActionListener(){
        public void actionPerformed(ActionEvent ae){
          moveItems(availableTablePanel.getTable(),
                    selectedTablePanel.getTable(), false);
        }
      });

    jSelectAllBtn.addActionListener(new java.awt.event.ActionListener(){
        public void actionPerformed(ActionEvent ae){
          moveItems(availableTablePanel.getTable(),
                    selectedTablePanel.getTable(), true);
        }
      });

    jRemoveBtn.addActionListener(new java.awt.event.ActionListener(){
        public void actionPerformed(ActionEvent ae){
          moveItems(selectedTablePanel.getTable(),
                    availableTablePanel.getTable(), false);
        }
      });

    jRemoveAllBtn.addActionListener(new java.awt.event.ActionListener(){
        public void actionPerformed(ActionEvent ae){
          moveItems(selectedTablePanel.getTable(),
                    availableTablePanel.getTable(), true);
        }
      });

    // Initialize both the available and selected attribute lists
    initializeTables();
    // The single-move buttons start disabled, and the selection listeners below enable each one
    // only while its source table has rows selected; the move-all buttons are never disabled here.
    jSelectBtn.setEnabled(false);
    jRemoveBtn.setEnabled(false);

    availableTablePanel.getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener(){
        public void valueChanged(ListSelectionEvent e){
          ListSelectionModel lsm = (ListSelectionModel)e.getSource();
          jSelectBtn.setEnabled(!lsm.isSelectionEmpty());
        }
      });

    selectedTablePanel.getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener(){
        public void valueChanged(ListSelectionEvent e){
          ListSelectionModel lsm = (ListSelectionModel)e.getSource();
          jRemoveBtn.setEnabled(!lsm.isSelectionEmpty());
        }
      });
  }

  /*
    * Remove attributes with unsupported data types from the available list.
    *
    * @param list
    */
  private void removeInvalidDataTypes(List<AttributeType> list) {
    // Matches are collected first and removed afterwards, so the list is not changed while the
    // for-each loop iterates over it.
    List<AttributeType> removeList = new ArrayList<AttributeType>();
    for (AttributeType attr: list){
        if (!DatabaseMetadataUtils.isDataTypeSupported(attr.getDataType())){
            removeList.add(attr);
        }
    }
    list.removeAll(removeList);
  }

  /**
   * Initialize the two tables for this panel.
   */
  private void initializeTables() {

    // Only the available list is filtered, so a selected attribute with an unsupported type stays
    // selected until the user removes it.
    removeInvalidDataTypes(availAttrsCache);
    
    // Set up the available attrs
    
    final AttrTableModel tm1 = new AttrTableModel(availAttrsCache);
    
    setupAvialableTable(tm1);

    // Set up the selected attrs
    final AttrTableModel tm2 = new AttrTableModel(selectedAttrsCache);
    setupSelectedTable(tm2);

    // set up listener to validate on change in selected model
    if (!_wizardMode) {
      return;
    }
    if (_validationComponent != null) {
      validateAttributeSelection();
    }
    ListSelectionListener listener = new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent e) {
          // Intermediate events from an ongoing selection gesture are ignored, so validation runs
          // once when the selection settles.
          if (((ListSelectionModel)e.getSource()).getValueIsAdjusting()) {
            return;
          }
          if(_validationComponent != null) {
            validateAttributeSelection();
          }
        }
      };
    selectedTablePanel.getTable().getSelectionModel().addListSelectionListener(listener);
    
  }


  /*
    * Set up the Selected Attributes Table.
    *
    * @param tm2
    */
  private void setupSelectedTable(final AttrTableModel tm2) {
    // Column 0 renders each attribute with the attribute icon, with the warning icon also passed
    // to the renderer.
    selectedTablePanel.setup(tm2, DataDialogsLrb.get("SELECTED_LABEL"), 0, true);
    selectedTablePanel.getTable().getColumnModel().getColumn(0).setCellRenderer(new AttributeNameCellRenderer(OracleIcons.getIcon("attribute.png"),OracleIcons.getIcon("warning.png")));
  }


  /*
    * Set up the available attributes table.
    *
    * @param tm1
    */
  private void setupAvialableTable(AttrTableModel tm1) {
    // Same set-up as the selected table, using the available label and the same icons for column
    // 0.
    availableTablePanel.setup(tm1, DataDialogsLrb.get("AVAILABLE_LABEL"), 0, true);
    availableTablePanel.getTable().getColumnModel().getColumn(0).setCellRenderer( new AttributeNameCellRenderer(OracleIcons.getIcon("attribute.png"),OracleIcons.getIcon("warning.png")) );
  }

  /**
   * Move items from one table to another. Applies to single selected item and
   * all items.
   * 
   * @param fromTable 
   * @param toTable 
   * @param all 
   */
  private void moveItems(GenericTable fromTable, GenericTable toTable, boolean all) {
    // Row indices are taken in model coordinates, so they index the source list directly even if
    // the view is sorted.
    int[] sels = fromTable.getSelectedRowsInModel();

    List<AttributeType> fromList = ((AttrTableModel)fromTable.getModel()).getSrcData();
    List<AttributeType> moveItems = new ArrayList<AttributeType>();

    // Get the items that need moving

    if(!all) {
      for(int i = 0; i < sels.length; i++) {
        AttributeType ic = fromList.get(sels[i]);
        moveItems.add(ic);
      }
    } else {
      for(int i = 0; i < fromList.size(); i++) {
        AttributeType ic = fromList.get(i);
        moveItems.add(ic);
      }
    }


    // now move the items
    // remove from the source table
    for(int i = 0; i < moveItems.size(); i++) {
      AttributeType ic = moveItems.get(i);
      int index = fromList.indexOf(ic);
      if(index != -1) {
        fromList.remove(index);
      }
    }

    // Add to the destination table
    List<AttributeType> toList = ((AttrTableModel)toTable.getModel()).getSrcData();
    for(int i = 0; i < moveItems.size(); i++) {
      AttributeType ic = moveItems.get(i);
      toList.add(ic);
    }

    // Now inform the table
    ((AttrTableModel)toTable.getModel()).setRowCount(toList.size());
    ((AttrTableModel)fromTable.getModel()).setRowCount(fromList.size());
    ((AbstractTableModel)fromTable.getModel()).fireTableDataChanged();
    ((AbstractTableModel)toTable.getModel()).fireTableDataChanged();

    // now reset the selections
    int[] toSet = new int[moveItems.size()];
    for(int i = 0; i < moveItems.size(); i++) {
      int index = toList.indexOf(moveItems.get(i));
      assert (index != -1) : "Unexpected state - added item should be present and must have an index";
      toSet[i] = index;
    }
    toTable.setSelectedRowsInModel(toSet);
  }

  /**
   * Compare two lists and remove items in one list from another so that the
   * first list no longer contains items that are in the second list.
   * 
   * @param availItems 
   * @param selectedItems 
   */
  private void removeSelectedAttrs(List<AttributeType> availItems, List<AttributeType> selectedItems) {
    // An available item is removed only when a selected item has the same name and the same data
    // type. Example: available X NUMBER against selected X VARCHAR2 is kept.
    Map<String, AttributeType> tmp = new HashMap<String, AttributeType>();
    for(AttributeType attr: selectedItems) {
      tmp.put(attr.getName(), attr);
    }

    Iterator<AttributeType> attrItr = availItems.iterator();
    while(attrItr.hasNext()) {
      AttributeType acItem = attrItr.next();
      AttributeType acItem2 = tmp.get(acItem.getName());
      if (acItem2 != null && acItem2.getName().equals(acItem.getName()) && 
          acItem2.getDataType().equals(acItem.getDataType())) {
        attrItr.remove();
      }
    }
  }

  /**
   * Accessor method to return the context
   */
  public Context getContext() {
    return _context;
  }

  /**
   * Performs the generation of the attribute list from the user input.
   */
  public boolean doWork() {   
    // An empty selection needs no validation: it clears the attribute list, or, if there is none,
    // the expression, and then reports success.
    if (selectedAttrsCache.isEmpty()) {
      // Flush this element's attributes and expression
      if (_currentGroupByElement.getAttributes() != null) 
        _currentGroupByElement.getAttributes().getAttribute().clear();
      else if (_currentGroupByElement.getExpression() != null)
        _currentGroupByElement.setExpression(null);
      
      return true;
    }
    
    // The long-running validation is given this panel as its AggregateValidation. Only on TRUE
    // does the element receive a new Attributes holding the cache with its expression cleared; on
    // failure the element is left unchanged.
    Boolean result = AggregateValidationProgress.startLongRunningOperation(this, false);
    if (result.equals(Boolean.TRUE)){
      Attributes selectedAttrs = new Attributes();
      selectedAttrs.getAttribute().addAll(selectedAttrsCache);
      _currentGroupByElement.setAttributes(selectedAttrs);
      _currentGroupByElement.setExpression(null);
    }
    
    return result;
  }

  /** 
   *  Validate the the selected expression or attributes yield unique rows or not
   *  
   *  @return true if the grouping expression is valid
   */
  public boolean isValidExpression(boolean validateOnly) throws Exception {
    // With nothing selected, no SQL is built and the grouping is reported as not valid.
    if (selectedAttrsCache.isEmpty())
      return false;
    
    boolean isValid = false;
    // Construct new SQL to validate the group by expression
    StringBuilder groupByExpr = new StringBuilder();
    for (AttributeType attr : selectedAttrsCache){
      if (groupByExpr.length() > 1){
        groupByExpr.append(" || ").append("'").append(" - ").append("'").append(" || ");
      }
      groupByExpr.append(AttributeTypeHelper.processDoubleQuotedName(attr));
    }
    
    // Use the original data source as the FROM clause
    StringBuilder sql = new StringBuilder("(select count(*) from (");
    sql.append(_parentNode.getInputSQL());
    sql.append(")\n");
    sql.append("GROUP BY (").append(groupByExpr).append("))");    
    
    if (sql != null){
      isValid = AttributeTypeHelper.executeSQLAggregate(_context, sql.toString());
    }
    return isValid;
  }

  @Override
  protected void pageDeselected(TraversableContext tc) throws TraversalException {
    // The wizard-level validation pane is cleared on leaving, so this page's warnings do not carry
    // over to the next page.
    super.pageDeselected(tc);
    // Clear the validation pane of messages
    AggregationWizardModel model = (AggregationWizardModel)getModel(getTraversableContext());
    model.getWizard().setValidationMessagePane(null);
  }

  /**
   * Warns when numeric functions are chosen without a valid NUMBER attribute, or character
   * functions without a valid VARCHAR2 attribute; attributes whose status is not VALID are
   * ignored.
   */
  private void validateAttributeSelection() {  
    List<AttributeType> selectedAttrs = ((AttrTableModel)selectedTablePanel.getTable().getModel()).getSrcData();

    AggregationWizardModel model = (AggregationWizardModel)getModel(getTraversableContext());
    boolean isFnSelected = null != model.getSelectedNumericFunctions() && !model.getSelectedNumericFunctions().isEmpty() ? true : false;
    boolean isCharFnSelected = null != model.getSelectedCharFunctions() && !model.getSelectedCharFunctions().isEmpty() ? true : false;
    
    Vector<ValidationMessage> msgs = new Vector<ValidationMessage>();
    if (null != selectedAttrs && !selectedAttrs.isEmpty())
    {
      boolean hasNum = false;
      boolean hasChar = false;
      // The loop stops early once both kinds have been found. Example: selecting valid VARCHAR2
      // attribute C sets hasChar, and the continue skips the NUMBER test for it.
      for (AttributeType attrC : selectedAttrs){
        if (hasNum && hasChar)
          break;
        if (!attrC.getStatus().equals(AttributeStatus.VALID))
          continue;
        if (!hasChar && "VARCHAR2".equals(attrC.getDataType())){
          hasChar = true;
          continue;
        }
        if (!hasNum && "NUMBER".equals(attrC.getDataType())){
          hasNum = true;
        }
      } 
      
      // With a selection, at most one warning is produced and the numeric one takes priority; with
      // nothing selected, both warnings can appear together.
      if (isFnSelected && !hasNum){
        msgs.add(new ValidationMessage(2, warningNum));
      } else if (isCharFnSelected && !hasChar){
        msgs.add(new ValidationMessage(2, warningChar));
      }
    }else {
      if (isFnSelected){
        msgs.add(new ValidationMessage(2, warningNum));
      }
      if (isCharFnSelected){
        msgs.add(new ValidationMessage(2, warningChar));
      }
    }
    
    // Clearing before adding replaces the old warnings instead of piling them up;
    // MessageModelListener then shows or hides the pane.
    _validationComponent.getValidationMessageModel().clear();
    if (!msgs.isEmpty()) {
      ValidationMessage[] msgArray = new ValidationMessage[msgs.size()];
      msgs.toArray(msgArray);
      _validationComponent.getValidationMessageModel().addValidationMessages(msgArray);
    }
  }

  /**
   * On entry the selection is checked again against the model's current function choices, and the
   * component is attached to the pane again.
   */
  protected void onEntryAfterInit(TraversableContext tc) {
    if (isUiInitialized()) {
      if (_validationComponent != null) {
        validateAttributeSelection();
      }
      _validationPanel.addValidationComponent(_validationComponent);
    }
  }

  /**
   * Listens only for the pane's PANE_EMPTY property from a ValidationMessagePane and reacts by
   * updating the wizard's pane.
   */
  private class MessageListener implements PropertyChangeListener {
    public MessageListener() {
    }
    
    public void propertyChange(final PropertyChangeEvent evt) {
      // only interested in changes in Error Message Pane
      if (evt.getSource() instanceof ValidationMessagePane) {
        if (ValidationMessagePane.PANE_EMPTY.equals(evt.getPropertyName())) {
          hideOrShowMessagePane();
        }
      }
    }
  }

  /**
   * When messages exist, the component is attached and this page's pane is set on the wizard;
   * otherwise the wizard's pane is cleared.
   */
  private void hideOrShowMessagePane() {
    AggregationWizardModel model = (AggregationWizardModel)getModel(getTraversableContext());
    if (_validationComponent.getValidationMessageModel().getMessageCount() > 0) {
      _validationPanel.addValidationComponent(_validationComponent);
      model.getWizard().setValidationMessagePane(getWizardValidationPanel());
    } else {
      model.getWizard().setValidationMessagePane(null);
    }
  }

  
  /**
   * Creates the pane on first use, so callers never get null.
   */
  protected ValidationMessagePane getWizardValidationPanel() {
    if (_validationPanel == null) {
      creatValidationMessagePane();
    }

    return _validationPanel;
  }
  
  /**
   * The validator is registered against the selected table, while the validation component itself
   * wraps a separate new DataMinerTable. The model listener keeps the wizard pane in step with the
   * message count.
   */
  private void creatValidationMessagePane() {
    MessageListener msgListen = new MessageListener();
    _validationPanel = new ValidationMessagePane();
    _validationPanel.addPropertyChangeListener(msgListen);
    _validationComponent = new GenericTableValidationComponent(new DataMinerTable());
    
    AttributeSelectionValidator validator = new AttributeSelectionValidator();
    _validationComponent.addValidator(selectedTablePanel.getTable(), validator);
    _validationPanel.addValidationComponent(_validationComponent);

    
    // Add a listener to the validation component to
    // ensure the validation message pane is being displayed
    // or not
    _validationComponent.addValidationMessageModelListener(new MessageModelListener());
  }
  
  private class MessageModelListener implements ValidationMessageModelListener {
    
    public void messageAdded(ValidationMessageModelEvent vme) {
      hideOrShowMessagePane();
    }

    public void messageRemoved(ValidationMessageModelEvent vme) {
      hideOrShowMessagePane();
    }
  }
  
  /**
   * Delegates to AggregationWizardModel.validateSelectedAttributes, so the data passed in must be
   * that model, as the assertion enforces.
   */
  private static class AttributeSelectionValidator implements Validator {
    public AttributeSelectionValidator() {
      super();
    }
    
    public ValidationMessage[] validate(Component c, Object data) {
      assert(data instanceof AggregationWizardModel): "Data parameter must be a AggregationWizardModel";
      Vector<ValidationMessage> msgList = new Vector<ValidationMessage>();
      ((AggregationWizardModel)data).validateSelectedAttributes(msgList);
      
      return msgList.toArray(new ValidationMessage[msgList.size()]);
    }
  }

  /**
   * Both strings are looked up once when the class initialises, not in initRes with the other
   * texts.
   */
  private static String warningNum = AggregateDialogsLrb.get("AGGREGATE_WIZ_WARNING_NUMERIC");
  private static String warningChar = AggregateDialogsLrb.get("AGGREGATE_WIZ_WARNING_CHARACTER");

}
