/*
 * Shows the JSON structure of a data source column and adds a toolbar for generating, removing and
 * exporting its data guide. `setupControlBar` adds a drop-down generation menu and remove and
 * export buttons in front of the parent's controls. Menu actions arrive in `editDataGuide`, which
 * branches on the action command, updates the column's `DataGuideInfo` and mirrors the choice to a
 * peer through the shared `dataGuideObserver`. `initRes` must run before `setupControlBar`,
 * because the buttons only exist once `initRes` has called `initComponents`.
 */
package oracle.dmt.dataminer.workflow.dialog.data;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;

import oracle.dmt.dataminer.controls.ControlsLrb;
import oracle.dmt.dataminer.controls.JSONStructureDefaultTreeTableModel;
import oracle.dmt.dataminer.controls.JSONStructurePanel;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.DataSourceNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.DataGuideGenEnumType;
import oracle.dmt.dataminer.workflow.xmlschema.DataGuideInfoType;
import oracle.dmt.dataminer.workflow.xmlschema.DataGuideSettingsType;
import oracle.dmt.dataminer.workflow.xmlschema.DataSourceNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.JSONColumnsType;
import oracle.ide.Context;
import oracle.ide.controls.DropDownMenuButton;
import oracle.javatools.icons.OracleIcons;

/**
 * Implements `JSONImportDataGuide`, the interface through which this panel receives
 * `editDataGuide`, `setPeerMenuSelection` and the busy-flag calls.
 */
public class JSONDataSourceStructurePanel extends JSONStructurePanel implements JSONImportDataGuide 
{
  
  // buttons of the toolbar
  private DropDownMenuButton menuDatataGuideGen;
  private JButton removeBtn;
  private JButton exportBtn;
  
  // set while the combo selection is changed programmatically, suppresses editDataGuide
  private boolean peerInvocation;
  /**
   * When true, the remove button stays disabled and the export button follows only the flag passed
   * to `enableComponents`.
   */
  private boolean readOnlyMode;
  /**
   * Holds the menu item recorded after the last successful `editDataGuide` or given by a peer; it
   * must be set before `resetMenuSelection` reselects it.
   */
  private JCheckBoxMenuItem previousMenuSelectedItem;
  /**
   * True only while `setMenuSelectionFromPeer` is changing the menu.
   */
  private boolean busy;

  public JSONDataSourceStructurePanel(Context context, AbstractDataNode node,
                                      AttributeType attribute,
                                      JSONColumnsType.Attribute editedJSONColumn,
                                      boolean readOnlyMode) 
  {
    // The super constructor always gets false here; the caller's read-only flag is kept in this
    // class only.
    super(context, node, attribute, editedJSONColumn, false);
    this.readOnlyMode = readOnlyMode;
  }
    
  protected void setPanelTitle() 
  {
    titleLabel.setText("");
  }
    
  /**
   * Only creates the controls; icons and tooltips for the remove and export buttons are applied by
   * `initRes` right after.
   */
  private void initComponents() 
  {
    menuDatataGuideGen = new DropDownMenuButton();    
    menuDatataGuideGen.setIcon(DataMinerIcons.get(Icons.GENERATE_DATA_GUIDE));
    menuDatataGuideGen.setToolTipText(ControlsLrb.get("JSON_DATA_GUIDE_GENERATION_LABEL"));
    menuDatataGuideGen.setEnabled(false);

    removeBtn = new JButton();
    exportBtn = new JButton();   
  }

  public void initRes() 
  {
    initComponents();
    removeBtn.setIcon(OracleIcons
                        .getIcon("delete.png"));
    removeBtn.setToolTipText(ControlsLrb
                               .get("JSON_TOOLBAR_REMOVE_DATA_GUIDE_TOOLTIP"));
    exportBtn.setIcon(OracleIcons
                        .getIcon("export.png"));
    exportBtn.setToolTipText(ControlsLrb
                               .get("JSON_TOOLBAR_EXPORT_DATA_GUIDE_TOOLTIP"));
  }

  /**
   * Passes this panel as the source, so the observer can update the other side.
   */
  public void setComboSelection(String sItem)
  {
      dataGuideObserver.setPeerComboSelection(this, sItem);
  }

  /**
   * Ignores `sItem`; its only effect is clearing `peerInvocation`.
   */
  public void setComboSelectionFromPeer(String sItem)
  {     
    peerInvocation = false;      
  }
  
  
  @Override
  public void setupControlBar() {    
    // The generation menu is configured before it is added to the bar, and this panel's three
    // controls are added before the parent's controls.
    setUpDataGenerationCombo();                  

    controlBar.add(menuDatataGuideGen);
    controlBar.add(removeBtn);
    controlBar.add(exportBtn);

    // remove
    removeBtn.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          // Removing the guide switches generation back to ON. `peerInvocation` is raised around
          // `setComboSelection`, so any `editDataGuide` call fired during that update returns at
          // once instead of being handled as a user choice.
          dataGuideObserver.removeDataGuide(); 
          editedJSONColumn.getDataGuideInfo().setGenerate(DataGuideGenEnumType.ON);
          peerInvocation = true;
          
          setComboSelection(EditDataGuidePanel.on_data_gen);
          peerInvocation = false;
        }
      });

    // export
    exportBtn.addActionListener(new ActionListener() 
    {
      public void actionPerformed(ActionEvent e) 
      {
        dataGuideObserver.exportDataGuide(dataGuideInfo);
      }
    });
    
    // Starts disabled; `enableComponents` decides later whether a removable guide exists.
    removeBtn.setEnabled(false);
    
    super.setupControlBar();
      
  }

  
  /**
   * Returns true only when not read-only, the column has a `DataGuideInfo`, either a custom guide
   * or a system guide table is present, and there are no messages. Example: custom null, system
   * with a table, empty message list gives true; the same with one message gives false.
   */
  private boolean enableRemoveButton()
  {
    if (readOnlyMode)
      return false;
    DataGuideInfoType  dgInfo = editedJSONColumn.getDataGuideInfo();
    if (dgInfo == null)
      return false;
    // disable remove button unless a custom data guide
    // or a system data guide table exists
    if ((null == dgInfo.getCustom()) &&
        ((null == dgInfo.getSystem()) || (null == dgInfo.getSystem()
          .getDataGuideTable())))
      return false;
    
    // disable button if there are messages
    return ((dgInfo.getMessages() == null) || 
            (dgInfo.getMessages().getMessage().isEmpty()));
      
  }

  
  @Override
  protected int getMaxNumberOfDocuments() 
  {
    // Assumes the panel's data is a `DataSourceNode`. The stored row count is narrowed with
    // `intValue`, and the parent's limit is used when the node has no data guide settings.
    DataSourceNodeType dsNode = 
      (DataSourceNodeType)((DataSourceNode)getData()).getData();
    
    DataGuideSettingsType  settings = dsNode.getDataGuideSettings();
    if (settings != null)
    {
      return settings.getNumberOfRows().intValue();
    }
    else
    {
      return super.getMaxNumberOfDocuments();
    }
  }
  
  
  @Override
  protected int getMaxNumberOfValuesPerDocument() 
  {
    // Same lookup as `getMaxNumberOfDocuments`, but reads the per-document value count.
    DataSourceNodeType dsNode = 
      (DataSourceNodeType)((DataSourceNode)getData()).getData();
    
    DataGuideSettingsType  settings = dsNode.getDataGuideSettings();
    if (settings != null)
    {
      return settings.getNumberOfValues().intValue();
    }
    else
    {
      return super.getMaxNumberOfValuesPerDocument();
    }
  }
  
  
  /**
   * Outside read-only mode, export needs the same conditions as remove. Example: enabled true but
   * the guide has messages leaves both buttons off while the generation menu is on.
   */
  protected void enableComponents(boolean enabled)
  {
    if (readOnlyMode)
    {
      exportBtn.setEnabled(enabled);
      removeBtn.setEnabled(false);
    }
    else
    {
      boolean enableRemoveButton = enableRemoveButton();
      exportBtn.setEnabled(enabled && enableRemoveButton);
      removeBtn.setEnabled(enabled && enableRemoveButton);
    }
    menuDatataGuideGen.setEnabled(enabled);
  }
  
  /**
   * Puts the tree model and the observer into loading status before `reload`, then disables the
   * toolbar controls.
   */
  public void importDataGuide(String tableName) 
  {
    ((JSONStructureDefaultTreeTableModel) jsonTree
       .getTreeModel()).setLoadingStatus();
    dataGuideObserver.setLoadingStatus();
    reload(tableName);
    updateUI();

    enableComponents(false);
  }
  
  
  private void setUpDataGenerationCombo() {
    
    EditDataGuidePanel.setUpDataGenerationControl(menuDatataGuideGen, editedJSONColumn, this);

}

public void savePreviousMenuSelectionFromPeer(JCheckBoxMenuItem XMItem)
{
  previousMenuSelectedItem = XMItem;
}


/**
 * Does nothing when no observer is attached.
 */
public void setPeerMenuSelection(JCheckBoxMenuItem XMItem)
{
 
  if (dataGuideObserver!= null)
    dataGuideObserver.setPeerMenuSelection(this, XMItem);

}


public void setMenuSelectionFromPeer(JCheckBoxMenuItem XMItem)
{
  // The busy flag brackets the menu change, so code checking `isBusy` can tell that the selection
  // came from the peer.
  setBusy(true);
  EditDataGuidePanel.setMenuItemSelection(menuDatataGuideGen, XMItem); 
  setBusy(false);
  return;
  
}

public void resetMenuSelection()
{
  previousMenuSelectedItem.setSelected(true);
}

@Override
public void editDataGuide(java.awt.event.ActionEvent e) 
{
  // Set only by the remove button while it mirrors the ON selection.
  if (peerInvocation == true)
    return;
  
  boolean bDataGuideChanged = false; 
    
    String action = e.getActionCommand(); 
    // After a confirmed import from a workflow node, generation is shown as off; on cancel the
    // observer restores the menu.
    if (action.equals(EditDataGuidePanel.import_from_workflow)) // Node from Workflow
    {
      ImportDataGuidePanel  importDGPanel = new ImportDataGuidePanel(getContext(), getData());
            boolean bOk = importDGPanel.showAsDialog(this);
      if (bOk)
      {
          importDataGuide(importDGPanel.getDataGuideTableName());
          setComboSelection(EditDataGuidePanel.off_data_gen);
          bDataGuideChanged = true;
        }
      else
            dataGuideObserver.resetMenu();
    }
    else if (action.equals(EditDataGuidePanel.import_from_file)) // from File
    {
      // Same outcome as the workflow import, but the observer performs the file import itself.
      boolean bOk = dataGuideObserver.importDataGuideFromFile();
        if (bOk == true)
      {
          setComboSelection(EditDataGuidePanel.off_data_gen);
          bDataGuideChanged = true;
        }
        else
        {
            dataGuideObserver.resetMenu();
        }
    }

    else if (action.equals(EditDataGuidePanel.default_data_gen))
    {
      // Whether a custom guide existed is read before `overwriteCustom` runs, and the tree is
      // rebuilt only in that case. If `overwriteCustom` returns false, the method returns before
      // recording a menu selection.
      boolean bHasCustomDataGuide = EditDataGuidePanel.isCustom(editedJSONColumn.getDataGuideInfo());
      boolean bOk =  EditDataGuidePanel.overwriteCustom(editedJSONColumn.getDataGuideInfo(), DataGuideGenEnumType.DEFAULT);
      if ((bOk == false))
      {
        dataGuideObserver.resetMenu();
          return;
      }
      
      else
      {
        if (bHasCustomDataGuide == true)
        {
            updateTreeWithNewDataGuide();
            updateUI();
          }
      setComboSelection(EditDataGuidePanel.default_data_gen);
      // The generate setting is stored after the peer has been told of the new selection.
      editedJSONColumn.getDataGuideInfo().setGenerate(DataGuideGenEnumType.DEFAULT);
      bDataGuideChanged = true;
      }
    }
  else if (action.equals(EditDataGuidePanel.off_data_gen))
    {
    // Switching off needs no confirmation and is not mirrored to the peer.
    editedJSONColumn.getDataGuideInfo().setGenerate(DataGuideGenEnumType.OFF);
    bDataGuideChanged = true;
    }
  else if (action.equals(EditDataGuidePanel.on_data_gen))
    {
      // Same flow as the DEFAULT branch, but with ON.
      boolean bHasCustomDataGuide = EditDataGuidePanel.isCustom(editedJSONColumn.getDataGuideInfo());
      boolean bOk =  EditDataGuidePanel.overwriteCustom(editedJSONColumn.getDataGuideInfo(),DataGuideGenEnumType.ON);
      if (bOk == false) 
      {
        dataGuideObserver.resetMenu();
      return;
      }
        
    else
      {
        if (bHasCustomDataGuide == true)
        {
            updateTreeWithNewDataGuide();
            updateUI();
          }
      
      setComboSelection(EditDataGuidePanel.on_data_gen);
      editedJSONColumn.getDataGuideInfo().setGenerate(DataGuideGenEnumType.ON);
      bDataGuideChanged = true;
    }
    }
  
    // Only branches that completed a change record the current menu item; cancelled actions and
    // unrecognised commands keep the earlier one for `resetMenuSelection`.
    if (bDataGuideChanged == true)
      previousMenuSelectedItem = EditDataGuidePanel.getMenuItemSelection(menuDatataGuideGen);
  }

public boolean isBusy()
{
  return busy;
}

public void setBusy(boolean busy)
{
  this.busy = busy;
}
  
}
