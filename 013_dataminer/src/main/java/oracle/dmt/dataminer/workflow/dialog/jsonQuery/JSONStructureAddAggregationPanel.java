/*
 * This panel shows the JSON structure of a source column as a tree table. In it the user picks
 * primitive elements, gives them aggregate functions, edits their sub-group-by attributes and
 * clears their definitions. Each choice is written into newAggregationElements, and a tree row is
 * matched to its entry by comparing the path the tree model reports for the row's element ID with
 * the entry's stored JSON attribute path. selectionChanged runs on every tree selection change: it
 * collects the primitive selections, rebuilds the function popup and enables the toolbar buttons.
 * Popup items, the toolbar buttons and the cell editors then change the list. Each change is
 * followed by updateWarning and, in most paths, updatePanelTitle.
 */
package oracle.dmt.dataminer.workflow.dialog.jsonQuery;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.MenuElement;
import javax.swing.table.TableColumn;
import javax.swing.tree.TreePath;

import oracle.dmt.dataminer.controls.JSONAggregationFunctionCellEditor;
import oracle.dmt.dataminer.controls.JSONAggregationFunctionProvider;
import oracle.dmt.dataminer.controls.JSONElement;
import oracle.dmt.dataminer.controls.JSONStructureDefaultTreeTableModel;
import oracle.dmt.dataminer.controls.JSONStructurePanel;
import oracle.dmt.dataminer.controls.JSONSubGroupByEditorProvider;
import oracle.dmt.dataminer.controls.JSONSubGroupByTableCellEditor;
import oracle.dmt.dataminer.controls.JSONSubGroupByTreeTableCelRenderer;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.utils.AttributeTypeHelper;
import oracle.dmt.dataminer.workflow.dialog.aggregate.AggregateDialogsLrb;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.xmlschema.AggregationElementsExType;
import oracle.dmt.dataminer.workflow.xmlschema.AggregationElementsExType.AggregationElement;
import oracle.dmt.dataminer.workflow.xmlschema.AggregationElementsExType.AggregationElement.SubGroupBy;
import oracle.dmt.dataminer.workflow.xmlschema.AggregationElementsExType.AggregationElement.SubGroupBy.Attributes;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.JSONAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.JSONColumnsType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controls.DropDownMenuButton;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;

@SuppressWarnings("serial")
public class JSONStructureAddAggregationPanel extends JSONStructurePanel 
             implements JSONAddAggregationSelectionChange, JSONSubGroupByEditorProvider,
             			JSONAggregationFunctionProvider
{
	/**
	 * The "none" entry, always placed first in the function menu. When its text comes back as the
	 * chosen function, the function and output are cleared instead of set.
	 */
	protected static final String _EMPTY_ELEMENT = DialogsLrb.get("JSON_ADD_AGGREGATION_DLG_EMPTY_COLUMN");

	/**
	 * Key handed to MessageDialog.optionalInformation by both warning dialogs below.
	 */
	protected static final String MIXED_TYPE = "MIXED_TYPE";
	protected static final String WARNING_AGGREGATION_MIXED_TYPES = DialogsLrb.get("JSON_ADD_AGGREGATION_MIXED_TYPE_WARNING");
	protected static final String WARNING_AGGREGATION_MIXED_SUB_GROUP_BY = DialogsLrb.get("JSON_ADD_AGGREGATION_MIXED_SUB_GROUP_BY_WARNING");
	/**
	 * Prefix placed before the element count in the panel title.
	 */
	protected static final String AGGREGATION_COUNT = DialogsLrb.get("JSON_ADD_AGGREGATION_COUNT");
	
	/**
	 * Null until setEnclosingPanel runs; warnings, the query editor panel and column name
	 * generation all go through it.
	 */
	private AddAggregationColumnPanel enclosingPanel;

	/**
	 * The entries edited here. They are matched, added and removed in place, so the caller sees
	 * every change in the object it passed in.
	 */
	private AggregationElementsExType newAggregationElements;
	/**
	 * Only read: merged with the new entries for the warning check and for output name uniqueness.
	 */
	private AggregationElementsExType previousAggregationElements;
	private	DropDownMenuButton aggrfunction;
	private JButton removeBtn;
	private JButton btnSubGroupBy;

	/**
	 * Static and shared by every instance; the static block sorts these returned lists themselves,
	 * so the menu shows functions in alphabetical order.
	 */
	private static List<String> catAggregateFunctions = DatabaseMetadataUtils.AggregateFunctions.listCategoricFunctions();
	private static List<String> numAggregateFunctions = DatabaseMetadataUtils.AggregateFunctions.listNumericFunctions();
	/**
	 * Used when a selection mixes mining types, so only functions valid for both kinds are
	 * offered.
	 */
	private static List<String> mixedFunctions 		  = DatabaseMetadataUtils.AggregateFunctions.listCommonCategoricAndNumericFunctions();
	
	/**
	 * The primitive JSON elements in the current selection. selectionChanged rebuilds it, and
	 * changeAggregationFunction applies the chosen function to each of its entries.
	 */
	private List<JSONAggregationElement> currentJSONSelectionList = new ArrayList<JSONAggregationElement>();
	 
	static {
    	Collections.sort(catAggregateFunctions);
    	Collections.sort(numAggregateFunctions);
    	Collections.sort(mixedFunctions);
    }
	
	/**
	 * Only stores the two lists; the tree model and editors are bound to newAggregationElements
	 * later, in setEnclosingPanel.
	 */
	public JSONStructureAddAggregationPanel(Context context, 
											AbstractDataNode dataSourceNode,
			                                AttributeType sourceAttributeTable,
			                                JSONColumnsType.Attribute jsonAttribute,
			                                AggregationElementsExType newJSONAggregationElements,
			                                AggregationElementsExType previousJSONAggregationElements,
			                                boolean showSchemaAsSourceTable) 
	{
		super(context,dataSourceNode,sourceAttributeTable,jsonAttribute,showSchemaAsSourceTable);		
		this.newAggregationElements = newJSONAggregationElements;
		this.previousAggregationElements = previousJSONAggregationElements;
	}

	/**
	 * Needs enclosingPanel, so it works only after setEnclosingPanel.
	 */
	public JSONQueryEditorPanel getJSONQueryEditorPanel() {
		return  enclosingPanel.getJSONQueryEditorPanel();
	}

	@Override
	public boolean isShowPath() {
		return true;
	}
	
	/**
	 * Builds a fresh container holding the new entries followed by the previous ones, so neither
	 * list is altered, and hands it to the enclosing panel for its warning check.
	 */
	private void updateWarning() {
		AggregationElementsExType allAggregationElements = new AggregationElementsExType();
		allAggregationElements.getAggregationElement().addAll(newAggregationElements.getAggregationElement());
		allAggregationElements.getAggregationElement().addAll(previousAggregationElements.getAggregationElement());
        enclosingPanel.updateWarning(allAggregationElements);
	}
	
	@Override
	public Context getContext() {
		return _context;
	}
	
	/**
	 * Besides storing the panel, binds the tree model to newAggregationElements so rows can show
	 * their definitions. It also installs the sub-group-by editor and renderer and the function
	 * combo editor. Each of these gets this panel as its provider, so their edits come back
	 * through getSubGroupByJSONAttributes, getAggregationElement and setAggregationFunction.
	 */
	public void setEnclosingPanel(AddAggregationColumnPanel enclosingPanel) {
		this.enclosingPanel = enclosingPanel;
		
		((JSONStructureAddAggregationTreeTableModel)jsonTree.getTreeModel()).setAggregationElements(newAggregationElements); 
	
		TableColumn modelColumn = jsonTree.getColumnModel().getColumn(JSONAggregationElement.JSON_SUBGROUP_BY_COLUMN);
		
		modelColumn.setCellEditor(new JSONSubGroupByTableCellEditor(this.getContext(), this, this.getJSONQueryEditorPanel()));
		modelColumn.setCellRenderer(new JSONSubGroupByTreeTableCelRenderer(this));
		
		// Define the Aggregate function function editor.
		modelColumn = jsonTree.getColumnModel().getColumn(JSONAggregationElement.JSON_FUNCTION_COLUMN);
		// The combo starts empty; the editor calls back to this panel as its
		// JSONAggregationFunctionProvider.
		modelColumn.setCellEditor(new JSONAggregationFunctionCellEditor(new JComboBox(), this));
		
	}
	
	/**
	 * Registering this panel as the selection listener is what makes selectionChanged run for
	 * every selection change.
	 */
	protected void createJSONTree() {
		jsonTree = new JSONStructureAddAggregationTreeTable();
		((JSONStructureAddAggregationTreeTable)jsonTree).addSelectionChangeListener(this);
	}
	
	/**
	 * Keeps only primitive elements and checks whether their default mining types agree. From that
	 * it picks the function list, marks the function in force, and enables remove and sub-group-by
	 * only when every primitive selection already has an entry.
	 */
	public void selectionChanged() {
	
		currentJSONSelectionList.clear();

		int selectedRows[] = jsonTree.getSelectedRows();
		
		// With no rows selected there is nothing to remove or group, so both buttons go off and
		// the menu is left untouched.
		if(selectedRows == null || 0 == selectedRows.length) {
			btnSubGroupBy.setEnabled(false);
			removeBtn.setEnabled(false);
			return;
		}
		
		String currentMiningType = null;
		boolean showWarning = false;
		boolean atLeastOnePrimitiveElement = false;
		
		for(int counter = 0; counter < selectedRows.length; counter++) {
			// The cast relies on every tree node being a JSONAggregationElement.
			JSONAggregationElement good = (JSONAggregationElement)jsonTree.getTree().getPathForRow(selectedRows[counter]).getLastPathComponent();
			String dbDataType = good.getDataType();
			// Non-primitive elements such as objects are skipped entirely; they never join the
			// selection list and never affect the mining type.
			if(true == DatabaseMetadataUtils.isPrimitiveJSONType(dbDataType)) {
				atLeastOnePrimitiveElement = true;
				currentJSONSelectionList.add(good);
			} else {
				continue;				
			}
			
			String miningAttributeType = 
				DatabaseMetadataUtils.getDefaultMiningType(DatabaseMetadataUtils.convertJSONAttrType(dbDataType));
			
			// The first primitive element only sets the type. Any later one of a different type
			// sets showWarning, which stays set; e.g. a Numerical element then a Categorical one
			// switches the menu to the mixed list.
			if(null != currentMiningType) {
				if(false == showWarning && false == miningAttributeType.equals(currentMiningType)) {
					showWarning = true;
				}
			}
					
			currentMiningType = miningAttributeType;
		}
		
		// Reached when every selected row was non-primitive, so no function can apply.
		if(currentMiningType == null || currentJSONSelectionList.isEmpty()) {
			removeBtn.setEnabled(false);
			aggrfunction.setEnabled(false);
			btnSubGroupBy.setEnabled(false);
			return;
		}
		
		aggrfunction.setEnabled(atLeastOnePrimitiveElement);

		// Step 0 get possible function
		List<String> possibleFunctions = null;
		
		if(showWarning) {
			possibleFunctions = mixedFunctions;
		}
		else {
			if(currentMiningType.equalsIgnoreCase("Categorical")) {
				possibleFunctions = catAggregateFunctions;
			} 
			if(currentMiningType.equalsIgnoreCase("Numerical")) {
				possibleFunctions = numAggregateFunctions;
			}
		}
		
		JSONStructureDefaultTreeTableModel treeModel = (JSONStructureDefaultTreeTableModel)jsonTree.getTreeModel();

		// Step 1 add the NONE function
		Vector<String> components = new Vector<String>(possibleFunctions);		
		// Copies the shared static list before inserting, so the "none" entry at index 0 never
		// leaks into the sorted lists.
		components.insertElementAt(_EMPTY_ELEMENT, 0);
		
		String currentFunction = null;		
		// Step 2 check if there is already a function.
		if(currentJSONSelectionList.size() > 1) {
			currentFunction = _EMPTY_ELEMENT;
		} else {
			// A single selection shows its stored function, or "none" when it has no entry or no
			// function yet.
			String path = treeModel.getJSONElementPathByID(currentJSONSelectionList.get(0).getElementID());
			AggregationElement ae = findMatchingAggregationElement(path);
			if(ae != null && ae.getAggregationFunction() != null) {
				currentFunction = ae.getAggregationFunction();
			} else {
				currentFunction = _EMPTY_ELEMENT;
			}
		}
		
		// The popup is rebuilt from scratch on each selection change, so stale items and check
		// marks never survive.
		aggrfunction.removeAllPopupItems();
		for(String attrTypeStr : components) {
			boolean set = currentFunction.equals(attrTypeStr);			
			JCheckBoxMenuItem menuItem = new JCheckBoxMenuItem(new AbstractAction(attrTypeStr)
			{
				public void actionPerformed(ActionEvent e)
				{
					// The actual check mark stuff is handled in the listener below
					changeAggregationFunction(e);
				}
			});

			// Keeps the menu single-choice: when an item becomes selected, every popup item is
			// re-checked by text, so only items whose text matches stay ticked.
			menuItem.addItemListener(new ItemListener() {
		        public void itemStateChanged(ItemEvent e) {
		          String selectedText = ((AbstractButton)e.getItem()).getText();
		          if (e.getStateChange() == ItemEvent.SELECTED) {
		            for(MenuElement me : aggrfunction.getPopupMenu().getSubElements()) {
		              JCheckBoxMenuItem c = (JCheckBoxMenuItem)me;
		              boolean match = selectedText.equals(c.getText());
		              c.setSelected(match);
		            }
		          }
		        }
		      });			
			// Preset before the item is added, so the listener's sweep covers only items already
			// in the popup.
			menuItem.setSelected(set);
			aggrfunction.addPopupItem(menuItem);
		}
		
		// Check if all the json elements are in the list so that the remove button can be used.
		boolean allInList = false;
		// The size test is a shortcut: if more elements are selected than entries exist, they
		// cannot all have one.
		if(!currentJSONSelectionList.isEmpty() && 
			 newAggregationElements != null &&
			 !newAggregationElements.getAggregationElement().isEmpty() && 
			 currentJSONSelectionList.size() <= newAggregationElements.getAggregationElement().size()) {

			allInList = true; 
			
			// An element counts as listed when its tree path equals some entry's JSON attribute
			// path; the first unlisted element ends the check.
			for(JSONAggregationElement current : currentJSONSelectionList) {
				String currentPath = treeModel.getJSONElementPathByID(current.getElementID());
				boolean inList = false;
				for(AggregationElement existing : newAggregationElements.getAggregationElement()) {
					if(currentPath.equals(existing.getJSONAttribute().getPath())) {
						inList = true;
						break;
					} else {
						continue;
					}
				}
				if(!inList) {
					allInList = false;
					break;
				}
			}
			
		}
		
		// Remove and sub-group-by both act on existing entries, so they are enabled only when
		// every primitive selection has one.
		removeBtn.setEnabled(allInList);
		btnSubGroupBy.setEnabled(allInList);
		
	}
		
	protected JSONStructureDefaultTreeTableModel loadJSONPanel(String schemaName) {
		// Fills the aggregation tree model from the data guide and the edited JSON columns for the
		// given schema, and returns it.
		JSONStructureAddAggregationTreeTableModel treeModel = (JSONStructureAddAggregationTreeTableModel)jsonTree.getTreeModel();
		treeModel.loadJSONPanel(dataGuideInfo, editedJSONColumns, schemaName);
		return treeModel;
	}

	/**
	 * set the preferred column width for some of the columns.
	 */
	protected void setPreferredColumnWidth() {

		// Widths are only preferences; the attribute path column gets most of the space.
		jsonTree.getColumnModel().getColumn(JSONAggregationElement.JSON_ATTRIBUTE_COLUMN).setPreferredWidth(300);
		jsonTree.getColumnModel().getColumn(JSONAggregationElement.JSON_DATA_COLUMN).setPreferredWidth(10);
		jsonTree.getColumnModel().getColumn(JSONAggregationElement.JSON_FUNCTION_COLUMN).setPreferredWidth(10);
		jsonTree.getColumnModel().getColumn(JSONAggregationElement.JSON_OUTPUT_COLUMN).setPreferredWidth(40);
		jsonTree.getColumnModel().getColumn(JSONAggregationElement.JSON_SUBGROUP_BY_COLUMN).setPreferredWidth(60);
	}

	/**
	 * Create the UI components individually for this panel.
	 */
	private void createComponents() {
		//
		// Aggregation Function Dropdown
		aggrfunction = new DropDownMenuButton();
		aggrfunction.setIcon(DataMinerIcons.get(Icons.AGGREGATION_FUNCTION));
		aggrfunction.setToolTipText(
				   AggregateDialogsLrb.get("ADD_AGGREGATION_DLG_FUNCTION"));
		
		aggrfunction.setEnabled(false);
		//
		// Remove selection
		removeBtn = new JButton();
		removeBtn.setEnabled(false);
		
		//
		// GroupBy
		btnSubGroupBy = new JButton();
		btnSubGroupBy.setEnabled(false);
	}

	/**
	 * Initialize The UI components resource properties.
	 */
	public void initRes() {
		
		// The super call runs first and createComponents second, so the buttons exist before their
		// icons and tooltips are set.
		super.initRes();
		createComponents();

		removeBtn.setIcon(OracleIcons.getIcon("clear.png"));
		removeBtn.setToolTipText(DialogsLrb.get("JSON_TOOLBAR_CLEAR_AGG_DEFINITON_TOOLTIP"));
	 
		btnSubGroupBy.setIcon(DataMinerIcons.get(Icons.SUB_GROUP_BY_EDIT));
		btnSubGroupBy.setToolTipText(DialogsLrb.get("JSON_TOOLBAR_EDIT_SUBGROUP_BY_TOOLTIP"));
	}
	
	protected void updatePanelTitle() {
		
		if(null != newAggregationElements) {
			// E.g. with three new entries the title is the schema title, ". ", the count prefix
			// and "3"; previous entries are not counted.
			String title = JSON_SCHEMA_TITLE +". " + AGGREGATION_COUNT + newAggregationElements.getAggregationElement().size();
			titleLabel.setText(title);
		}
	}
	
	public void setupControlBar() {
		
		// Control order: function menu, sub-group-by, then remove, then whatever the superclass
		// adds.
		controlBar.add(aggrfunction);
		controlBar.add(btnSubGroupBy);
		//
		// Keep the remove to last before closings
		btnSubGroupBy.setEnabled(false);
		// Collects the entries for the selected rows, opens the sub-group-by dialog on one shared
		// SubGroupBy, and on OK applies the result to every collected entry.
		btnSubGroupBy.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				
				int selectedRows[] = jsonTree.getSelectedRows();
				
				if(selectedRows == null || 0 == selectedRows.length) {
					btnSubGroupBy.setEnabled(false);
					removeBtn.setEnabled(false);
					return;
				}
				
				List<AggregationElement> selected = new ArrayList<AggregationElement>();
				
				// The labeled continue moves to the next row at the first matching entry, so each
				// row adds at most one entry.
				rowLoop: for(int counter = 0; counter < selectedRows.length; counter++) {
					TreePath tp = jsonTree.getTree().getPathForRow(selectedRows[counter]);
					
					if(tp == null) 
						continue ;
					
					JSONAggregationElement good = (JSONAggregationElement)tp.getLastPathComponent();
					String currentPath = ((JSONStructureAddAggregationTreeTableModel)jsonTree
							.getTreeModel()).getJSONElementPathByID(good.getElementID());
					
					if(null == currentPath) 
						continue ;
				
					for(AggregationElement ae : newAggregationElements.getAggregationElement()) {
						if(currentPath.equals(ae.getJSONAttribute().getPath())) {
							selected.add(ae);
							continue rowLoop;
						} else {
							continue;
						}
					}
					
				}

				if(selected.isEmpty()) {
					return;
				} 
				
				// Some selected rows had no entry (undefined or skipped), so an optional notice is
				// shown, but the edit still goes ahead for the matched entries.
				if(selected.size() < selectedRows.length ) {
					MessageDialog.optionalInformation(MIXED_TYPE, 
                            Ide.getMainWindow(), 
                            WARNING_AGGREGATION_MIXED_SUB_GROUP_BY,
					        DialogsLrb.get("WARNING_TITLE"), null);					
				}
				
				AggregationElement.SubGroupBy sgb = null;
				
				// At this point there is at least 1 AggregationElement				
				if(selected.size() == 1) {
					// With several elements no single existing sub-group-by applies. A new empty
					// one is used instead, and on OK each selected element gets its own copy of it.
					sgb = selected.get(0).getSubGroupBy();
				}
				
				// Used when several entries are selected, or when the single entry has no
				// sub-group-by yet.
				if(null == sgb) {
					sgb = new SubGroupBy();
					sgb.setAttributes(new Attributes());
				}
				
				AddSubGroupByColumnPanel subGroup = 
						new AddSubGroupByColumnPanel(JSONStructureAddAggregationPanel.this.getContext(),
								enclosingPanel.getJSONQueryEditorPanel().getData(), 
								enclosingPanel.getJSONQueryEditorPanel(),
								sgb);
				
				// Only when the dialog returns true are the attributes now held in sgb applied;
				// otherwise the entries are left as they were.
				if(subGroup.showAsDialog(JSONStructureAddAggregationPanel.this)) {
					// Get the item from the sub group by dialog.
					for(AggregationElement ae : selected) {
						// Each entry gets its own SubGroupBy and attribute list, so later edits to
						// one cannot change another; e.g. three entries receive three copies
						// holding the same attributes.
						if(selected.size() > 1) {
							SubGroupBy copy = new SubGroupBy();
							copy.setAttributes(new Attributes());
							copy.getAttributes().getJSONAttribute().addAll(sgb.getAttributes().getJSONAttribute());
							ae.setSubGroupBy(copy);
						} else {
							ae.setSubGroupBy(sgb);
						}
						// Entries that already have an output get their output attribute type set
						// again through AttributeTypeHelper, under the same output name.
						if(ae.getOutput() != null) {
							AttributeTypeHelper.setJSONOutputAttributeType(getContext(), ae.getOutput().getName(), ae);
						}
						// Entries here already come from the list, so this normally only refreshes
						// the warning.
						addNewAggregationElement(ae);
					}
					updateWarning();
				}
				
				// Every originally selected row is added back to the selection, whether or not the
				// dialog was confirmed.
				for(int counter = 0; counter < selectedRows.length; counter++) {
					jsonTree.getSelectionModel().addSelectionInterval(selectedRows[counter], 
							                                          selectedRows[counter]);
				}

			}
		});
		
		//
		// Set the action listener for Remove button
		removeBtn.addActionListener(new ActionListener() {
		        //
		        // Do the removal of the selected row
		        //
		        public void actionPerformed(ActionEvent e)
		        {
					// Removes the entries of the selected rows from the new list and clears
					// function, output and sub-group-by on their tree nodes, so the rows show as
					// undefined.
					int selectedRows[] = jsonTree.getSelectedRows();
		            
		            if(selectedRows == null || 0 == selectedRows.length)
                      return;
                    
                    List<AggregationElement> selected = new ArrayList<AggregationElement>();
                    
                    rowLoop: for(int counter = 0; counter < selectedRows.length; counter++) {
                        TreePath tp = jsonTree.getTree().getPathForRow(selectedRows[counter]);
                        
                        if(tp == null) 
                            continue ;
                        
                        JSONAggregationElement good = (JSONAggregationElement)tp.getLastPathComponent();
                        String currentPath = ((JSONStructureAddAggregationTreeTableModel)jsonTree
                                .getTreeModel()).getJSONElementPathByID(good.getElementID());
                        
                        if(null == currentPath) 
                            continue ;
                    
                        for(AggregationElement ae : newAggregationElements.getAggregationElement()) {
                            //
                            // If it is in the new list remove it.
                            if(currentPath.equals(ae.getJSONAttribute().getPath())) {
                                // Clearing happens on the tree node, while the entry itself is
                                // taken out of the list by removeAll below.
                                selected.add(ae);
                                //
                                // Remove the output information from the element
                                // since the function and group by are no longer applicable.
                                good.setSubGroupBy(null);
                                good.setFunction(null);
                                good.setOutput(null);
                                continue rowLoop;
                            } else {
                                continue;
                            }
                        }
                        
                    }

                    if(selected.isEmpty()) {
                        return;
                    } 
                    
                    // removeAll matches by equals on AggregationElement; previous entries are
                    // never touched.
                    newAggregationElements.getAggregationElement().removeAll(selected);
                    // Update the warning 
                    updateWarning();
                    // Update the title based on the number of elements found.
                    updatePanelTitle();
                    // Repaints the tree so the cleared rows show no function or output.
                    jsonTree.updateUI();
                    removeBtn.setEnabled(false);
                    btnSubGroupBy.setEnabled(false);
                    //
                    // Clear the tick marks on the aggregation function popup menu
                    Component[] menuitems = aggrfunction.getPopupMenu().getComponents();
                    if (menuitems != null && menuitems.length > 0)
                      for (Component c : menuitems)
                      {
                        ((JCheckBoxMenuItem)c).setSelected(false);
                      }
		        }
			}
				);
		
		controlBar.add(removeBtn);
		
		// Call the super to add its controls
		super.setupControlBar(); 

	}
	
	@SuppressWarnings("boxing")
	private void changeAggregationFunction(ActionEvent e) {
		
		if(currentJSONSelectionList == null) {
			return ;
		} else if(!currentJSONSelectionList.isEmpty()) {
			
		String actionCommand = e.getActionCommand();
		
		if(actionCommand == null)  {
			return ;
		}
		
		// We do not want to mix datatype.
		int selectedRows[] = jsonTree.getSelectedRows();
		boolean warning = false;
		
		for(int counter = 0; counter < selectedRows.length; counter++) {
			TreePath tp = jsonTree.getTree().getPathForRow(selectedRows[counter]);
			JSONAggregationElement good = (JSONAggregationElement)tp.getLastPathComponent();
			String dbDataType = good.getDataType();
			if(false == DatabaseMetadataUtils.isPrimitiveJSONType(dbDataType)) {
				warning = true;
				break;
			} else {
				continue;
			}
		}
		
		if(warning) {
			MessageDialog.optionalInformation(MIXED_TYPE, 
					                         Ide.getMainWindow(), 
						                     WARNING_AGGREGATION_MIXED_TYPES,
						                     DialogsLrb.get("WARNING_TITLE"), null);
		}
				
		JSONStructureDefaultTreeTableModel treeModel = 
			(JSONStructureDefaultTreeTableModel)jsonTree.getTreeModel();
		
	
		// If here the user selected a function so worry about list is needed.
		for(JSONAggregationElement goodToGo :  currentJSONSelectionList) {
			// Check to see if it is new one to be added.
			String path = treeModel.getJSONElementPathByID(goodToGo.getElementID());
			
			AggregationElement currentAE = findMatchingAggregationElement(path);
		
			// Check to see if we have a none.
			if(actionCommand.equals(_EMPTY_ELEMENT)) {
				if(currentAE != null) {
					currentAE.setAggregationFunction(null);
					goodToGo.setFunction(null);
					goodToGo.setOutput(null);
				}
				continue;
			}
			
			JSONAttributeType jAttr = new JSONAttributeType();
			jAttr.setPath(path);
			// Takes the segment after the last dot (the whole path when there is none), passes it
			// through StringUtils.trimDoubleQuotes, uppercases it and strips all whitespace; e.g.
			// a last segment "unit price" yields UNITPRICE.
			String columnName = StringUtils.trimDoubleQuotes(path.substring(path.lastIndexOf(".") + 1, path.length())).
				                    toUpperCase().replaceAll("\\s+", "");
			jAttr.setDataType((String)goodToGo.getValue(JSONElement.JSON_DATA_COLUMN));
			// ARRAY elements are flagged for unnesting.
			if(jAttr.getDataType().compareToIgnoreCase("ARRAY") == 0) {
				jAttr.setUnnest(Boolean.TRUE);
			}
			jAttr.setDBDataType(DatabaseMetadataUtils.convertJSONAttrType((String)goodToGo.getValue(JSONElement.JSON_DATA_COLUMN)));
			// The DB name comes from the query editor's name generator, fed with the column name
			// and the full path.
			jAttr.setDBName(enclosingPanel.getJSONQueryEditorPanel().getNameGenerator().GenerateName(columnName, 
					                                               jAttr.getPath()));
			jAttr.setStatus(AttributeStatus.VALID);
			
			AggregationElementsExType.AggregationElement ae = null;
			// An existing entry is reused with its sub-group-by kept; a new one gets an empty
			// sub-group-by and is appended at once, so it takes part in the uniqueness check
			// below.
			if(null != currentAE) {
				ae = currentAE;
			} else {
				ae = new AggregationElement();
				AggregationElement.SubGroupBy sgb = new SubGroupBy();
				sgb.setAttributes(new Attributes());
				ae.setSubGroupBy(sgb);
				newAggregationElements.getAggregationElement().add(ae);
			}
			
			ae.setJSONAttribute(jAttr);
			ae.setAggregationFunction(actionCommand);
			
			// Rebuilt on every loop pass, so the uniqueness check sees names given to earlier
			// elements in the same selection.
			AggregationElementsExType holdBothLists = new AggregationElementsExType();
			holdBothLists.getAggregationElement().addAll(newAggregationElements.getAggregationElement());
			holdBothLists.getAggregationElement().addAll(previousAggregationElements.getAggregationElement());

			
			// Built from the column name and the function's aggregate name, and made unique
			// against both lists, new and previous.
			String newOutput = AttributeTypeHelper.createUniqueJSONAggregationOutputName(_context,
					                               columnName, 
					                               DatabaseMetadataUtils.AggregateFunctions.toAggregateName(actionCommand), 
					                               holdBothLists.getAggregationElement());
			
			AttributeTypeHelper.setJSONOutputAttributeType(getContext(), newOutput, ae);
			goodToGo.setOutput(newOutput);
			goodToGo.setFunction(actionCommand);
		}
		updatePanelTitle();
		// Each selected element now has an entry unless "none" was chosen, so remove and
		// sub-group-by are enabled.
		btnSubGroupBy.setEnabled(true);
		removeBtn.setEnabled(true);
		jsonTree.getTree().updateUI();
		
		// Every originally selected row is added back to the selection.
		for(int counter = 0; counter < selectedRows.length; counter++) {
			jsonTree.getSelectionModel().addSelectionInterval(selectedRows[counter], 
	                                                          selectedRows[counter]);
		}

	  }
		
	}
	
	
	@Override
	public List<JSONAttributeType> getSubGroupByJSONAttributes(int row) 
	{
		// Returns null when the row has no tree path, no path string or no entry.
		List<JSONAttributeType> subGroupByList = null;
		
		TreePath tp = jsonTree.getTree().getPathForRow(row);
		if(tp == null) 
			return subGroupByList;
		JSONAggregationElement good = (JSONAggregationElement)tp.getLastPathComponent();
		String currentPath = ((JSONStructureAddAggregationTreeTableModel)jsonTree
				.getTreeModel()).getJSONElementPathByID(good.getElementID());
		
		if(null == currentPath) 
			return subGroupByList;
	
		if(null == newAggregationElements) {
			return subGroupByList;
		}
		
		for(AggregationElement ae : newAggregationElements.getAggregationElement()) {
			if(currentPath.equals(ae.getJSONAttribute().getPath())) {
				// Returns the entry's own attribute list, not a copy, so the editor's changes land
				// directly in the entry; this relies on the entry having a sub-group-by.
				subGroupByList =  ae.getSubGroupBy().getAttributes().getJSONAttribute();
			 	break ;		
		  } else {
			  continue;
		  }
	  }
		
		return subGroupByList;
	}

	@Override
	public JPanel getParentPanel() {
		return this;
	}

	@Override
	public AggregationElement getAggregationElement(int row) {
		// A row outside the tree yields a null path and so a null result.
		return getAggregationElement(jsonTree.getTree().getPathForRow(row));
	}

	@Override
	public AggregationElement getAggregationElement() {
		
		AggregationElement ae = null;
		
		int selectedRows[] = jsonTree.getSelectedRows();
		
		// Only a single selected row has an element; none or several give null.
		if(selectedRows == null || 1 != selectedRows.length) {
			return ae; 
		}
		
		return getAggregationElement(jsonTree.getTree().getPathForRow(selectedRows[0]));			
	}
	
	/**
	 * Finds the entry for a primitive row. If there is none, it builds one that is returned but
	 * not added to the list, so the caller decides whether to keep it (for example through
	 * addNewAggregationElement).
	 */
	private AggregationElement getAggregationElement(TreePath tp) {
		
		AggregationElement ae = null;
		
		if(tp == null) 
			return ae;
		
		JSONAggregationElement good = (JSONAggregationElement)tp.getLastPathComponent();
		// Non-primitive nodes cannot be aggregated, so they never get an entry.
		if(false == DatabaseMetadataUtils.isPrimitiveJSONType(good.getDataType())) {
			return ae;
		}
		
		String currentPath = ((JSONStructureAddAggregationTreeTableModel)jsonTree
				.getTreeModel()).getJSONElementPathByID(good.getElementID());
		
		if(null == currentPath) 
			return ae;
	
		for(AggregationElement current : newAggregationElements.getAggregationElement()) {
			if(currentPath.equals(current.getJSONAttribute().getPath())) {
				ae =  current;
			 	break ;		
		  } else {
			  continue;
		  }
	  }
		
		//
		// If it is not in the list then this may be a new selection
		// so temporarily create an aggregation element for it.
		if(ae == null) {
			// The attribute is filled exactly as in changeAggregationFunction, but no function or
			// output is set.
			ae  = new AggregationElement();

			JSONAttributeType jAttr = new JSONAttributeType();
			jAttr.setPath(currentPath);
			String columnName = StringUtils.trimDoubleQuotes(currentPath.substring(currentPath.lastIndexOf(".") + 1, currentPath.length())).
				                    toUpperCase().replaceAll("\\s+", "");
			jAttr.setDataType((String)good.getValue(JSONElement.JSON_DATA_COLUMN));
			if(jAttr.getDataType().compareToIgnoreCase("ARRAY") == 0) {
				jAttr.setUnnest(Boolean.TRUE);
			}
			jAttr.setDBDataType(DatabaseMetadataUtils.convertJSONAttrType((String)good.getValue(JSONElement.JSON_DATA_COLUMN)));
			jAttr.setDBName(enclosingPanel.getJSONQueryEditorPanel().getNameGenerator().GenerateName(columnName, jAttr.getPath()));
			
			
			jAttr.setStatus(AttributeStatus.VALID);
			ae.setJSONAttribute(jAttr);
	 	
			SubGroupBy sgb = new SubGroupBy();
			sgb.setAttributes(new Attributes());
			ae.setSubGroupBy(sgb);
			
		} else if (null == ae.getSubGroupBy()){
			SubGroupBy sgb = new SubGroupBy();
			sgb.setAttributes(new Attributes());
			ae.setSubGroupBy(sgb);
		}
		
		return ae;		
	}
	

	public AggregationElement getTableAggregationElement(int row) {
		return null;
	}

	@Override
	public boolean isOutputNameUnique(String outputName) {
			return true;
	}

	@Override
	public void addNewAggregationElement(AggregationElement ae) {
		
		// contains uses equals, so an entry already present is not added twice; the warning still
		// refreshes.
		if(newAggregationElements.getAggregationElement().contains(ae)) {
			// Update the warning, in case the function was changed.
			updateWarning();
			return;
		}
		
		// Only a new addition changes the count, so only this path updates the title.
		newAggregationElements.getAggregationElement().add(ae);
		updateWarning();
		
		updatePanelTitle();
		
	}

	// Finds matching new aggregation element or returns null.
	private AggregationElement findMatchingAggregationElement(String currentPath) {
		
		// Returns the first entry whose attribute path equals currentPath. The call is made on the
		// stored path, so a null currentPath matches nothing, and a null list also gives null.
		AggregationElement ae = null;

		if(null == newAggregationElements) {
			return ae;
		}
		
		for(AggregationElement current : newAggregationElements.getAggregationElement()) {
			if(current.getJSONAttribute().getPath().equals(currentPath)) {
				ae = current;
				break ;
			}
		}
		
		return ae;
	}

	@Override
	public void setOutputName(String outputName, int row) {
	}

	/**
	 * Called with one row and the chosen text. Unlike changeAggregationFunction, a row with no
	 * entry gets one appended before the "none" check; when "none" is chosen that entry is kept
	 * with no function and no output.
	 */
	public void setAggregationFunction(String actionCommand, int row) {
		
			JSONStructureDefaultTreeTableModel treeModel = 
				(JSONStructureDefaultTreeTableModel)jsonTree.getTreeModel();
			
			// getPathForRow must find a path for this row; the result is used without a null
			// check.
			JSONAggregationElement tp = (JSONAggregationElement)jsonTree.getTree().getPathForRow(row).getLastPathComponent();
	
			JSONAggregationElement goodToGo = tp;
				String path = treeModel.getJSONElementPathByID(goodToGo.getElementID());
				
				AggregationElement currentAE = findMatchingAggregationElement(path);
			
					JSONAttributeType jAttr = new JSONAttributeType();
					jAttr.setPath(path);
					String columnName = StringUtils.trimDoubleQuotes(path.substring(path.lastIndexOf(".") + 1, path.length())).
						                    toUpperCase().replaceAll("\\s+", "");
					jAttr.setDataType((String)goodToGo.getValue(JSONElement.JSON_DATA_COLUMN));
					if(jAttr.getDataType().compareToIgnoreCase("ARRAY") == 0) {
						jAttr.setUnnest(Boolean.TRUE);
					}
					jAttr.setDBDataType(DatabaseMetadataUtils.convertJSONAttrType((String)goodToGo.getValue(JSONElement.JSON_DATA_COLUMN)));
					jAttr.setDBName(enclosingPanel.getJSONQueryEditorPanel().getNameGenerator().GenerateName(columnName, 
							                                               jAttr.getPath()));
					jAttr.setStatus(AttributeStatus.VALID);
					
					AggregationElementsExType.AggregationElement ae = null;
					if(null != currentAE) {
						ae = currentAE;
					} else {
						ae = new AggregationElement();
						AggregationElement.SubGroupBy sgb = new SubGroupBy();
						sgb.setAttributes(new Attributes());
						ae.setSubGroupBy(sgb);
						newAggregationElements.getAggregationElement().add(ae);
					}
					

					ae.setJSONAttribute(jAttr);
									
					// Check to see if we have a none.
					if(actionCommand.equals(_EMPTY_ELEMENT) == true) {
						ae.setAggregationFunction(null);
						ae.setOutput(null);
						goodToGo.setFunction(null);
						goodToGo.setOutput(null);
					} else {
						ae.setAggregationFunction(actionCommand);
			
						AggregationElementsExType holdBothLists = new AggregationElementsExType();
						holdBothLists.getAggregationElement().addAll(newAggregationElements.getAggregationElement());
						holdBothLists.getAggregationElement().addAll(previousAggregationElements.getAggregationElement());

						
						String newOutput = AttributeTypeHelper.createUniqueJSONAggregationOutputName(_context,
								                               columnName, 
								                               DatabaseMetadataUtils.AggregateFunctions.toAggregateName(actionCommand), 
								                               holdBothLists.getAggregationElement());
						
						AttributeTypeHelper.setJSONOutputAttributeType(getContext(), newOutput, ae);
						goodToGo.setOutput(newOutput);
						goodToGo.setFunction(actionCommand);
					}
			// Enables all three controls for the current row and repaints the tree so the row
			// shows its new function and output.
			updatePanelTitle();
			removeBtn.setEnabled(true);
			aggrfunction.setEnabled(true);
			btnSubGroupBy.setEnabled(true);
			jsonTree.updateUI();
}
}
