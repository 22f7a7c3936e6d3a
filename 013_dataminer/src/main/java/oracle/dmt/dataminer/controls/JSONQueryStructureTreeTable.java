/*
 * Tree table for the JSON aggregation query editor that shows JSON structure nodes with checkboxes
 * and, when filter support is on, a filter column whose editor and renderer are chosen by each
 * row's JSON data type. The constructor turns on checkboxes, which installs the custom renderer
 * and editor. Installing the renderer runs initialize, which captures the default tree icons and
 * colours and builds the filter editors. Lock and invalid states are read from JSONElement nodes,
 * and left-clicks that change the selection are passed to one optional listener.
 */
package oracle.dmt.dataminer.controls;

import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

import oracle.dmt.dataminer.controls.renderers.JSONFilterCellRenderer;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.workflow.dialog.jsonQuery.JSONAddAggregationSelectionChange;
import oracle.ide.Context;
import oracle.javatools.ui.checktree.TriStateNode;

/**
 * JSON Structure Tree Table for JSONAggregationQueryEditorPanel
 */
public class  JSONQueryStructureTreeTable extends JSONStructureTreeTable {
	
	/**
	 * Filter-column editors keyed by the data type string in the JSON data column; created only
	 * when filter support is on, so null otherwise.
	 */
	private Map<String, TableCellEditor> editors;

	private JSONFilterCellRenderer renderer;
	
	/**
	 * True only for the aggregation editor; when false, every column uses the superclass editor
	 * and renderer.
	 */
	private boolean filterSupport = false;
	
	private JSONAddAggregationSelectionChange listener;
	
	public JSONQueryStructureTreeTable(Context context, boolean isJSONAggregtionEditor) {
		super(context, true, isJSONAggregtionEditor);
		// Assigned before enableCheckBoxes so that initialize, reached through
		// setCheckboxCellRenderer, sees the flag and builds the filter editors and renderer.
		this.filterSupport = isJSONAggregtionEditor;
		enableCheckBoxes();
	}
	
	@Override
	public void enableCheckBoxes() {
		setCheckBoxesEnabled(true);
		setCheckboxCellRenderer();
		setCheckboxCellEditor();
		getTree().setEditable(true);
	}
	
    protected void initialize() {
		DefaultTreeCellRenderer treeCellRenderer;
		
		// The default icons and colours are read from the tree's current renderer only once, while
		// it is still the default one; later calls keep the captured values.
		if (closedIcon == null) {
			treeCellRenderer = (DefaultTreeCellRenderer) getTree().getCellRenderer();
			closedIcon = treeCellRenderer.getDefaultClosedIcon();
			openIcon = treeCellRenderer.getDefaultOpenIcon();

			textSelectionColor = treeCellRenderer.getTextSelectionColor();
			textNonSelectionColor = treeCellRenderer.getTextNonSelectionColor();
		}
		
		// One editor per listed data type; a row whose type is none of these four gets the
		// superclass editor in getCellEditor.
		if (filterSupport) {
			editors = new HashMap<String, TableCellEditor>();
	        editors.put("BOOLEAN", new JSONFilterCellEditor(getContext(), "BOOLEAN"));
	        editors.put("ARRAY", new JSONFilterCellEditor(getContext(), "ARRAY"));
	        editors.put("NUMBER", new JSONFilterCellEditor(getContext(), "NUMBER"));
	        editors.put("STRING", new JSONFilterCellEditor(getContext(), "STRING"));
	        
	        renderer = new JSONFilterCellRenderer();
		}
    }

    @Override
	public boolean isCellEditable( int row, int col ) {
		// The filter cell is editable only when the row's data type supports JSON predicates,
		// whether or not filter support is on.
		if (col == JSONElement.JSON_FILTER_COLUMN) {
			return DatabaseMetadataUtils.isJSONPredicateSupported((String)getValueAt(row, JSONElement.JSON_DATA_COLUMN));
		} else {
			return super.isCellEditable(row, col);
		}
    }
    
    @Override
    public TableCellEditor getCellEditor(int row, int col) {
    	// Checked first because editors and renderer are null without filter support.
    	if (!filterSupport) {
    		return super.getCellEditor(row, col);
    	} else if (col == JSONElement.JSON_FILTER_COLUMN) {
        	
    		// The view row is mapped to the model row before the data type is read, so a sorted
    		// view still picks the right editor; for example, a NUMBER row gets the NUMBER filter
    		// editor.
    		String dataType = (String) getValueAt((convertRowIndexToModel(row)), JSONElement.JSON_DATA_COLUMN);
        	
        	TableCellEditor editor = editors.get(dataType);
        	
        	return editor != null ? editor : super.getCellEditor(row, col);
        } else {
        	return super.getCellEditor(row, col);
        }
    }
    
    @Override
    public TableCellRenderer getCellRenderer(int row, int col) {
    	if (!filterSupport) {
    		return super.getCellRenderer(row, col);
    	} else if (col == JSONElement.JSON_FILTER_COLUMN) {
	    	// Rows whose type does not support JSON predicates keep the default renderer in the
	    	// filter column.
	    	if (DatabaseMetadataUtils.isJSONPredicateSupported((String)getValueAt(convertRowIndexToModel(row), JSONElement.JSON_DATA_COLUMN))) {
	    		return renderer;
	    	}
	    	return super.getCellRenderer(row, col);
    	} else {
    		return super.getCellRenderer(row, col);
    	}
    }
    
    public void addSelectionChangeListener(JSONAddAggregationSelectionChange listener) {
    	// Only one listener is held; a later call replaces the earlier one.
    	this.listener = listener;
    }
    
    @Override
    protected void selectionChanged(MouseEvent mouseEvent) {
        // If has not the left button do nothing.
        if(!SwingUtilities.isLeftMouseButton(mouseEvent)) {
            return;
        }
        
        if (listener == null) {
        	return;
        }
        
        // Reached only for left-button clicks and only when a listener has been registered.
        listener.selectionChanged();
    }

	/**
	 * Set the value and refresh the tree.
	 * 
	 * @param aValue
	 * @param aRow
	 * @param aColumn
	 */
	@Override
	public void setValueAt(Object aValue, int aRow, int aColumn) {
		// After the model update the tree is refreshed through updateUI so the tree column shows
		// the new value; this is skipped when no tree is set.
		super.setValueAt(aValue, aRow, aColumn);
		
		if (tree != null) {
			tree.updateUI();
		}
	}
	
	@Override
	protected void setCheckboxCellRenderer() {
		initialize();
		// initialize must run before the renderer is replaced so that it reads the defaults from
		// the tree's original renderer.
		getTree().setCellRenderer(new CheckboxCellRendererGroupBy());
	}
	
	@Override
	protected void setCheckboxCellEditor() {
		getTree().setCellEditor(new CheckboxCellEditorGroupBy());
	}

	/**
	 * Check if the node is locked
	 * 
	 * @param val
	 * @return true if val is a locked JSONElement
	 */
	private boolean isNodeLocked(Object val) {
		boolean isLocked = false;

		if (val instanceof JSONElement) {
			// Values that are not JSONElement count as unlocked; isInvalid treats them as valid in
			// the same way.
			isLocked = ((JSONElement) val).isNodeLocked();
		}
		return isLocked;
	}
	
	private boolean isInvalid(Object val) {
		boolean isInvalid = false;

		if (val instanceof JSONElement) {
			isInvalid = ((JSONElement) val).isElementInvalid();
		}
		return isInvalid;
	}
	
	/**
	 * CheckboxCellEditor - Return if the checkbox is locked and make it non-editable
	 */
	protected class CheckboxCellEditorGroupBy extends BaseTreeTable.CheckboxCellEditor {
		
		protected CheckboxCellEditorGroupBy() {
			super();
		}
		
		@Override
		public boolean isCellEditable(EventObject eventObject) {
			// Non-mouse events use the tree's current selection.
			TreePath path = JSONQueryStructureTreeTable.this.getTree().getSelectionPath();
			
			if (eventObject instanceof MouseEvent) {
				MouseEvent mouseEvent = (MouseEvent) eventObject;
				if (mouseEvent.getSource() == JSONQueryStructureTreeTable.this) {
					int row = JSONQueryStructureTreeTable.this.rowAtPoint(mouseEvent.getPoint());
					// A click below the last row gives row -1, which leaves no path and makes the
					// cell non-editable.
					path = row < 0 ? null : JSONQueryStructureTreeTable.this.getTree().getPathForRow(row);
				} else if (mouseEvent.getSource() == JSONQueryStructureTreeTable.this.getTree()) {
					path = JSONQueryStructureTreeTable.this.getTree().getPathForLocation(mouseEvent.getX(), mouseEvent.getY());
				}
			}
			
			if (path == null) {
				return false;
			}
			
	    	// Editability follows the clicked node for mouse events, otherwise the tree's current
	    	// selection. A locked node cannot be edited.
	    	TriStateNode node = (TriStateNode) path.getLastPathComponent();
	    	
	    	return !JSONQueryStructureTreeTable.this.isNodeLocked(node);
		}
		
		@Override
		protected boolean isInvalidElement(Object value) {
			return JSONQueryStructureTreeTable.this.isInvalid(value);
		}
	}
	
	protected class CheckboxCellRendererGroupBy extends BaseTreeTable.CheckboxCellRendererHideShowCheckBox {
		
		protected CheckboxCellRendererGroupBy() {
			super();
		}

		@Override
		protected boolean isCheckBoxVisible(Object val) {
			// The checkbox is shown only for nodes whose JSONElement reports itself locked; any
			// other value returns false.
			return JSONQueryStructureTreeTable.this.isNodeLocked(val);
		}
		
		@Override
		protected boolean isInvalidElement(Object value) {
			return JSONQueryStructureTreeTable.this.isInvalid(value);
		}
	}
}
