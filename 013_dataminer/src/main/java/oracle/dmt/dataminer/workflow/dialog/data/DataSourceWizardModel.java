/*
 * Holds the state that the data source wizard's steps share with the wizard's commit: the chosen
 * table, the selected and available column lists, JSON data guide settings and edited JSON
 * columns, and flags for table existence, database version, include-all and cancellation.
 * DataSourceWizard creates one model per run and fills its flags in initWizardModel. At commit it
 * reads the selected columns as a name map, the data guide settings and the modified JSON columns.
 * loadDefaultSelectedColumns splits availableColumns into supported selected columns and
 * unsupported ones marked invalid. close shuts the registered table step, if any.
 */
package oracle.dmt.dataminer.workflow.dialog.data;

import java.awt.Component;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;

import oracle.dmt.dataminer.core.model.ds.Table;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.wizard.WizardModel;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.DataGuideSettingsType;
import oracle.dmt.dataminer.workflow.xmlschema.JSONColumnsType;
import oracle.ide.Context;

public class DataSourceWizardModel extends WizardModel {
     private static final Logger LOGGER = Logger.getLogger(DataSourceWizardModel.class.getName());
  /**
   * PropertyChangeSupport 
   */
  private final PropertyChangeSupport propertyChangeSupport;
  /**
   * Whether the table exists
   */
  protected boolean tableExists;
  
  private boolean isDbVersion12andUp;
  
  private boolean includeAllAvailableAttributes;
  
  /**
   * Set to true if the wizard have been cancelled.
   */
  private volatile boolean wizardIsCancelled;
    
  
  /**
   * Selected table
   */
  protected Table selectedTable;
  
  /**
   * Table selected columns 
   */
  protected List<AttributeType> selectedColumns;
  
/**
   * Table available columns 
   */
  protected List<AttributeType> availableColumns;
      
  private Context context;
    
  private Component parent;

  private AbstractDataNode node;
  
  private TableChooserAndViewerPane tableSelectionStep;
  
  private JButton jsonSettingBtn;
	         
  private List<String> isJSONConstraintColumns;
  
  private DataGuideSettingsType dataGuideSettings;
  
  /**
   * Keyed by column name and null until set; commit treats null as no edits.
   */
  private Map <String,JSONColumnsType.Attribute> modifiedJSONColumns;
  
  /**
   * Constructor
   */ 
  public DataSourceWizardModel(Component parent,Context context, AbstractDataNode node) {
    super();
    this.context= context;
    this.parent = parent;
    this.node = node;
    // The lists start empty rather than null, so loadDefaultSelectedColumns and
    // getSelectedColumnsHash work before any setter is called.
    tableExists =true;
    selectedColumns = new ArrayList<AttributeType>();
    availableColumns = new ArrayList<AttributeType>();
    propertyChangeSupport = new PropertyChangeSupport(this);
  }
  
  public boolean isDatabaseVersion12andUp() {
	  return isDbVersion12andUp;
  }
  
  public void setJsonSettingBtn(JButton jsonSettingBtn) {
	  this.jsonSettingBtn = jsonSettingBtn;
  }
  
  public void setDatabaseVersion12andUp(boolean isDbVersion12andUp) {
	  this.isDbVersion12andUp = isDbVersion12andUp;
  }
  public JButton getJsonSettingBtn() {
	  return jsonSettingBtn;
  }
  
  public void setModifiedJSONColumns( Map<String,JSONColumnsType.Attribute> modifiedJSONColumns){
	  this.modifiedJSONColumns = modifiedJSONColumns;
  }
  
  public Map <String,JSONColumnsType.Attribute> getModifiedJSONColumns(){
		  return modifiedJSONColumns;
  }
  
  public void setDataGuideSettings( DataGuideSettingsType dataGuideSettings){
	  this.dataGuideSettings = dataGuideSettings;
  }
  
  public DataGuideSettingsType getDataGuideSettings(){
		  return dataGuideSettings;
  }
  
  /**
   * PropertyChangeSupport fires only when the old and new values differ, so setting the same value
   * twice fires once.
   */
  public void setWizardCancelled(boolean cancelled) {
        boolean oldValue = wizardIsCancelled;
        this.wizardIsCancelled = cancelled;
       
        propertyChangeSupport.firePropertyChange(
                "wizardCancelled",oldValue,cancelled);     
  }
  
  public void setTableSelectionStep(TableChooserAndViewerPane step) {
      tableSelectionStep = step;
  }
  
  @Override
  public Context getContext()
    {
      return context;
    }
  
  public AbstractDataNode getNode() {
      return node;
  }
     
  public Component getParent() {
      return parent;
  }
  
  public void setSelectedTable(Table table) {
      this.selectedTable = table;
  }
  
  public Table getSelectedTable() {
      return selectedTable;
  }
	
  public List<AttributeType> getSelectedColumns() {
		return selectedColumns;
	  }
  
  /**
   * A failure while closing the step is logged and not rethrown, so the commit or cancel path
   * continues.
   */
  public void close() {
     if (tableSelectionStep != null){
          try {
              tableSelectionStep.close();
          } catch (Exception e) {
             LOGGER.log(Level.SEVERE, e.getMessage(), e);
          }
         
      }
  }

	public void setSelectedColumns(List<AttributeType> selectedColumns) {
		this.selectedColumns = selectedColumns;
	}

	public List<AttributeType> getAvailableColumns() {
		return availableColumns;
	}

	public void setAvailableColumns(List<AttributeType> availableColumns) {
		this.availableColumns = availableColumns;
	}

	/**
	 * Clears selectedColumns and adds each available column whose type is supported, either as a
	 * plain type or as a JSON type. Any other column is marked INVALID and stays in
	 * availableColumns. Finally the selected columns are removed from availableColumns.
	 */
	public void loadDefaultSelectedColumns() {
	    
		selectedColumns.clear();
		
		for (AttributeType attr : availableColumns) {
		    if( DatabaseMetadataUtils.isDataTypeSupported(attr.getDataType()) )
            {
		        selectedColumns.add(attr);
		    }
		    else if( DatabaseMetadataUtils.isJSONTypeSupported(attr.getDataType()) )
            {
                selectedColumns.add(attr);             
            }
		    else
            {
                attr.setStatus(AttributeStatus.INVALID);
            }
		}
		
		// remove from available Columns columns already selected 
		removeSelectedAttrs(availableColumns, selectedColumns);
	}
			
	// removes from availableAttrs all attrs that have
    // been selected and are already in selectedAttrs
    protected void removeSelectedAttrs(List<AttributeType> availableAttrs, List<AttributeType> selectedAttrs) {
    
        // Builds a map of the selected attributes by name, where a later duplicate name replaces
        // an earlier one. An available attribute is removed only if both its name and its data
        // type match. For example, a selected AGE NUMBER removes an available AGE NUMBER but keeps
        // an available AGE VARCHAR2.
        Map<String, AttributeType> nameToAttrHash = new HashMap<String,AttributeType>();
        
        for (AttributeType attr: selectedAttrs) {
            nameToAttrHash.put(attr.getName(),attr);
        }
        
        Iterator<AttributeType> it = availableAttrs.iterator();
        AttributeType attrTmp;
        AttributeType selectedAttr;
        
        while (it.hasNext()) {
            attrTmp = it.next();
            selectedAttr = nameToAttrHash.get(attrTmp.getName());
            if (selectedAttr != null) {
                if (selectedAttr.getName().equals(attrTmp.getName()) && 
                    selectedAttr.getDataType().equals(attrTmp.getDataType())) {
                    it.remove();
                }
            }
        }
    }
    
    /**
     * Builds a new map on each call, keyed by column name, so if two columns share a name the
     * later one wins. commit uses this map as the table's columns.
     */
    public Map<String, AttributeType> getSelectedColumnsHash() {
        Map<String, AttributeType> map = new HashMap<String, AttributeType>();
        for (AttributeType attribute: selectedColumns) {
            map.put(attribute.getName(), attribute);
        }
        
        return map;
    }
	
	public boolean isTableExists() {
		return tableExists;
	}

	public void setTableExists(boolean tableExists) {
		this.tableExists = tableExists;
	}
	
	public void setJsonColumns(List<String> isJSONConstraintColumns ){
		this.isJSONConstraintColumns = isJSONConstraintColumns;
	}
	
	public List<String> getJsonColumns(){
		return isJSONConstraintColumns;
	}

	public boolean isIncludeAllAvailableAttributes() {
		return includeAllAvailableAttributes;
	}

	public void setIncludeAllAvailableAttributes(
			boolean includeAllAvailableAttributes) {
		this.includeAllAvailableAttributes = includeAllAvailableAttributes;
	}


 
}
