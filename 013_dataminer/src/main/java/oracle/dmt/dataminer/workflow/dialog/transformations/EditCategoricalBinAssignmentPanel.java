/*
 * Dialog panel that edits which category values belong to one bin, named by editedBin, and
 * optionally renames that bin. Each table row pairs a checked flag with a category value; the
 * constructor records every row's flag so that doWork can tell whether anything changed. In doWork
 * the edited bin receives exactly the checked values, every other entry in binAssignment loses
 * those values, and the rebuilt entries are appended to results. When the flags or the name
 * changed, the answer comes from binRessignmentConfirmation; otherwise the edit is accepted
 * directly.
 */
package oracle.dmt.dataminer.workflow.dialog.transformations;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.core.model.common.NameValuePair;
import oracle.dmt.dataminer.utils.ConverterHelper;
import oracle.ide.Ide;
import oracle.javatools.dialogs.MessageDialog;

/**
 * Edit Categorical Bin Assignment
 */

public class EditCategoricalBinAssignmentPanel extends CustomCategoricalBinnAssignmentPanel 
{
  /**
   * editedBin is set before initUI because the table model and the name field are built from it.
   */
  public EditCategoricalBinAssignmentPanel( Vector<NameValuePair> bins, List<String> binNames, List<Integer> binIds, 
                                            String name, String title)
  {
    super(bins, binNames, binIds, title);
    this.editedBin = name;
    initComponents();
    initRes();
    initUI();
    
    //
    // remember the original assignment map
    //
    List dataList =((BinAssignmentTableModel)jBinAssignmentPanel.getTable().getModel()).getDataList();
    // Snapshot of each row's checked flag taken right after initUI fills the table; doWork
    // compares against it.
    this.originalAssignmentMap = new HashMap<String, Boolean>();
    for (int i=0; i< dataList.size(); i++)
    {
       // Each row is a Vector with the checked flag at index 0 and the category value at index 1.
       Vector v = (Vector)dataList.get(i);   
       Boolean value = (Boolean)v.get(0);
       String binName = (String)v.get(1);       
       originalAssignmentMap.put(binName, value);
    }    
  }
 
 /**
  * Init GUI strings
  */
  @Override
  public void initRes()
  {
    jLabelTop.setText(XformDialogsLrb.get("CUSTOM_CATEGORIC_EDIT_BIN_ASSIGNEMENT_LABEL_TITLE"));
    jLabelTop.setLabelFor(jTextFieldEditedBin);
  }  
    
    
  /**
   * Init UI
   */
  @Override
  public void initUI()
  {
     // The table model is built for editedBin, and two of the inherited column titles are shown.
     this.jBinAssignmentPanel.setup(new BinAssignmentTableModel(editedBin), XformDialogsLrb.get("CUSTOM_CATEGORIC_EDIT_BIN_ASSIGNEMENT_TABLE_TITLE"), new String[] {_columns[1], _columns[2]}, 1);  
     this.jBinAssignmentPanel.getTable().setSortColumn(2, true); 
     this.jTextFieldEditedBin.setText(editedBin); 
  }
  
    
  /** 
   * @return true if the edited assignment is accepted
   */
  @Override
  public boolean doWork()
  {
     String newTabName = jTextFieldEditedBin.getText();
     // A null or empty bin name shows an error and returns false, which keeps the dialog open.
     if (newTabName == null || newTabName.length() == 0)
     {
        String message = XformDialogsLrb.get("CUSTOM_CATEGORIC_NEW_BIN_ERROR_MSG"); 
	    String title = XformDialogsLrb.get("CUSTOM_CATEGORIC_EDIT_BIN_ERROR_TITLE");
	    MessageDialog.error(Ide.getMainWindow(), message, title, null); 
	    return false;	   
     }
     
     List dataList =((BinAssignmentTableModel)jBinAssignmentPanel.getTable().getModel()).getDataList();
     // Records every row's flag keyed by category value for the change test further down.
     Map<String,Boolean> tempMap1 = new HashMap<String,Boolean>();
     // Holds the checked values keyed by themselves so the loop below can test membership with a
     // lookup.
     Map<String,String> tempMap2 = new HashMap<String,String>();
     List<String> binsListTemp = new ArrayList<String>();
     for (int i=0; i< dataList.size(); i++)
     {
       Vector v = (Vector)dataList.get(i);   
       Boolean value = (Boolean)v.get(0);
       String binName = (String)v.get(1);
       tempMap1.put(binName, value);
       if (true == value)
       {
          tempMap2.put(binName, binName);
          binsListTemp.add(binName);
       }
     }     
      
     //
     // update results
     //
      
     for (int i=0; i< binAssignment.size(); i++)
     {     
         //
         // update assignment
         //
         NameValuePair value = binAssignment.get(i);         
         NameValuePair newValue = null;
         // The edited bin takes exactly the checked values, so any value it held that is now
         // unchecked is dropped from it.
         if (value.getName().equals(editedBin))
         {  
            newValue = new NameValuePair(value.getName(), binsListTemp);
         }
         else
         {
             // Other bins keep only values that are not checked here; for example, with x checked
             // for the edited bin, a bin holding [x, z] becomes [z].
             List binsList = ConverterHelper.objectToStringList(value.getValue());
            List<String> newBinList = new ArrayList<String>();
            for (String item: (List<String>)binsList)
            {
                 if (null == tempMap2.get(item))
                 {                        	       
                    newBinList.add(item);
                 }
              }
              newValue = new NameValuePair(value.getName(), newBinList);
          }
          // Appends one new pair per binAssignment entry to results; the loop does not clear
          // results first.
          this.results.add(newValue);
      }
      
      //
      // has there been a change at the assigmentToBin structure? the id value?     
      //
      boolean valueChanged = false;
      for (Map.Entry<String,Boolean> entry : tempMap1.entrySet()) 
      {
          String key = entry.getKey();
          // A row missing from the original snapshot, or a null flag, counts as a change.
          if (entry.getValue() == null || this.originalAssignmentMap.get(key) == null)
          {
             valueChanged = true;
             break;
          }
          else if (entry.getValue().booleanValue() != this.originalAssignmentMap.get(key).booleanValue())
          {
             valueChanged = true;
             break;
          }
       }
                
       // Renaming the bin counts as a change even when no flags differ.
       if (!newTabName.equals(editedBin))
       {         
             // tab name does not match
           NameValuePair newValue = null;
           for (int i=0; i< this.results.size(); i++)
           {
              newValue = this.results.get(i);         
              if (newValue.getName().equals(editedBin))
              {  
                  // Renames the pair already appended to results, so the rebuilt assignment
                  // carries the new bin name.
                  newValue.setName(newTabName);
                  break;
                  
              }
           }
           valueChanged = true;
       }
                     
       if(valueChanged)
       {
    	  // The boolean returned by binRessignmentConfirmation decides whether the edit is
    	  // accepted.
    	  return binRessignmentConfirmation();  
       }
       else
       {
          // Nothing changed, so the edit is accepted without a confirmation.
          return true;       
       }                                                        
  } 
  
 /** 
  * Generated code
  */
  private void initComponents() 
  {
    jLabelTop = new JLabel();
    jBinAssignmentPanel = new DataMinerTablePanel();
    jTextFieldEditedBin = new JTextField();

    jLabelTop.setText("Edit bin assignments for ");

    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
          .addContainerGap()
          .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jBinAssignmentPanel, GroupLayout.DEFAULT_SIZE, 500, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
              .addComponent(jLabelTop, GroupLayout.PREFERRED_SIZE, 134, GroupLayout.PREFERRED_SIZE)
              .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
              .addComponent(jTextFieldEditedBin)))
          .addContainerGap())
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(layout.createSequentialGroup()
          .addContainerGap()
          .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(jLabelTop)
            .addComponent(jTextFieldEditedBin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
          .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
          .addComponent(jBinAssignmentPanel, GroupLayout.DEFAULT_SIZE, 362, Short.MAX_VALUE)
          .addContainerGap())
    );
  }

    /////////////////////////////////////// DATA //////////////////////////////////////////
  

  private String editedBin;
  /**
   * Category value to checked flag as shown when the panel was built.
   */
  private Map<String,Boolean> originalAssignmentMap;  
  
  private DataMinerTablePanel jBinAssignmentPanel;  
  private JLabel jLabelTop;
  private JTextField jTextFieldEditedBin;
}
