/*
 * Builds and runs a two-step wizard in which the user picks a table and then its columns for a
 * workflow data node, and writes the choices back onto the node as one undoable transaction.
 * runWizard sets the shared fields _context, _parent and _node and the wizard model inside a task
 * run under a progress bar, builds a state machine from the table chooser step to the final
 * columns step, and then shows the dialog. When the wizard commits, the model is closed and commit
 * runs on a progress runnable. It gathers the table, JSON data guide settings, JSON columns,
 * include-all flag and SQL expression marker as complex properties, gives them to the node's undo
 * filter, and renames the node. Cancelling only flags the model as cancelled and closes it.
 */
package oracle.dmt.dataminer.workflow.dialog.data;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;

import oracle.bali.ewt.wizard.WizardDialog;
import oracle.dmt.dataminer.controls.JSONHelper;
import oracle.dmt.dataminer.core.model.ds.Table;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.OdmrSDMUndoFilter;
import oracle.dmt.dataminer.workflow.WorkflowEditor;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.DataSourceNode;
import oracle.dmt.dataminer.workflow.model.UpdateTableNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.DataSourceNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.JSONColumnsType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.dialogs.DialogUtil;
import oracle.ide.dialogs.ProgressBar;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ide.panels.ApplyEvent;
import oracle.ide.panels.CommitListener;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.Namespace;
import oracle.ide.wizard.FSM;
import oracle.ide.wizard.FSMBuilder;
import oracle.ide.wizard.FSMInvalidException;
import oracle.ide.wizard.FSMWizard;
import oracle.ide.wizard.Step;
import oracle.javatools.dialogs.ExceptionDialog;

public class DataSourceWizard {
  
  private static final Logger theLogger = Logger.getLogger(DataSourceWizard.class.getName());

  /**
   * Names of the states given to the FSMBuilder in runWizard; STATE_COLUMNS is also the final
   * state.
   */
  protected static final String STATE_TABLE = "table";
  protected static final String STATE_COLUMNS = "columns";
  protected static final String KEY_TABLE_PAGE_DIRTY = "tableDirty";
  public static final String KEY_COLUMNS_PAGE_DIRTY = "columnsDirty";
  
  protected Context _context;
  protected DataSourceWizardModel _wizModel;
  protected Component _parent;
  protected AbstractDataNode _node;
  private ProgressBar progressBar;
  private Editor _editor;
  /**
   * Copied into the model by initWizardModel, so setTableExists takes effect only if it is called
   * before runWizard.
   */
  protected boolean _tableExists = true;
  private JButton jsonSettingBtn;
  
  protected String getWizardTitle() {
      return DataDialogsLrb.get("DATA_SOURCE_WIZ_NAME");
  }
				    
  /**
   * Creates a new model from _parent, _context and _node, so those fields must already be set, as
   * runWizard's task does. It also creates the JSON settings button, which the model and the
   * wizard share, and stores in the model the result of the version check on the connection's
   * database.
   */
  protected void initWizardModel() {
	// The assert is checked only when assertions are enabled; otherwise other node kinds get
	// through, and the guarded block below skips them.
	assert (_node instanceof DataSourceNode);
    _wizModel = new DataSourceWizardModel(_parent, _context, _node);
    _wizModel.setTableExists(this._tableExists);
    jsonSettingBtn = new JButton(DataDialogsLrb.get("DATA_SOURCE_WZD_JSON_SETTINGS_BUTTON"));
    _wizModel.setJsonSettingBtn(jsonSettingBtn);
    boolean isDatabaseVersion12andUp = DbVersionHelper.isDB12102Up(ConnectionFolder.getConnectionFolder(_context).getDbVersion());
   _wizModel.setDatabaseVersion12andUp(isDatabaseVersion12andUp);

	
    if ((_node instanceof DataSourceNode) && (_node.getData() != null)) {

      DataSourceNodeType dataSouceNodetype =
          (DataSourceNodeType) ((DataSourceNode) _node).getData();

      // The node's flag is a Boolean that may be null, and null is stored as false.
      if (dataSouceNodetype.isIncludeAllAvailableAttributes()!=null) {
			_wizModel.setIncludeAllAvailableAttributes(dataSouceNodetype.isIncludeAllAvailableAttributes());
       } else {
			_wizModel.setIncludeAllAvailableAttributes(false);
      }
    }

  }
  

  /**
   * Returns the result of WizardLauncher.runDialog. It returns false if the user cancels the
   * progress bar, and also if any exception is thrown, which is logged.
   */
  public boolean runWizard(final Component parent, final Context context, AbstractDataNode node) {
        
    try {
     
        // builds the wizard while the progress bar is shown
        final class CreateWizardTask implements Runnable {
            
            private FSMWizard wizard;
            private WizardDialog wd;
            
            public FSMWizard getWizard() {
                return wizard;
            }

            public WizardDialog getWizardDialog() {
                return wd;
            }
            
            /**
             * Runs under the progress bar, and it must reach setDoneStatus so that waitUntilDone
             * in runWizard returns.
             */
            @Override
                public void run() {
            _context = context;
            _parent = parent;
            _node = node;
            initWizardModel();

            // build the FSM
            FSMBuilder builder = new FSMBuilder();
            
            // add the table chooser step
            Step tableChooserStep =
              new Step(DataDialogsLrb.get("DATA_SOURCE_WIZ_TABLE_TITLE"),
                       TableChooserAndViewerPane.class, "dm_datasourcetable_html");
            // The start state and STATE_TABLE both show the table chooser step and lead to
            // STATE_COLUMNS, whose columns step is the final one.
            builder.newStartState(tableChooserStep,STATE_COLUMNS);
            builder.newState(STATE_TABLE,
                             tableChooserStep,
                             STATE_COLUMNS);
            builder.newFinalState(STATE_COLUMNS,
                                  new Step(DataDialogsLrb.get("DATA_SOURCE_WIZ_COLUMNS_TITLE"),
                                           DataSourceAttributesPanel.class,"dm_datasource_edit_columns"));
            try { 
              FSM fsm = builder.getFSM();
                  
              // create the wizard
              Namespace namespace = new Namespace();
              
              namespace.put("wizardModel",_wizModel);
              
              // The wizard gets a namespace holding the model under the key wizardModel, and the
              // model gets the wizard back, so each refers to the other.
              wizard = new FSMWizard(fsm,namespace);
              _wizModel.setWizard(wizard);
              wizard.setWelcomePageAdded(false);
              wizard.setFinishPageAdded(false);
              wizard.setWizardTitle(getWizardTitle());
                  
              wizard.updateImage(DataMinerIcons.get(Icons.WIZARD_IMAGE).getImage());             
              wizard.setDefaultWizardSize(1);
              // The button is added hidden; it is created by initWizardModel.
              if (jsonSettingBtn != null) {
                wizard.addCustomButton(jsonSettingBtn);
                jsonSettingBtn.setVisible(false);
              }
              // The wizard is parented to the nearest dialog that encloses parent, or to its frame
              // when there is no such dialog.
              Dialog dialog =
                DialogUtil.getAncestorDialog(parent);
              if (dialog != null) {
                wd = wizard.getDialog(dialog);
              } else {
                Frame frame =
                  DialogUtil.getAncestorFrame(parent);
                wd = wizard.getDialog(frame);
              }

              // Keeps the preferred height but sets the minimum width to 900, so a preferred
              // 700x500 gives a minimum of 900x500.
              Dimension wizDimension = wd.getPreferredSize();
              wizDimension.width = 900;
              wd.setMinimumSize(wizDimension);
            } catch (FSMInvalidException e) {
              // An invalid state machine is reported here, and wizard and wd keep whatever value
              // they had, null if getFSM failed.
              ExceptionDialog.showExceptionDialog(Ide.getMainWindow(),e,DataDialogsLrb.get("DATA_SOURCE_FAILURE_TITLE"),
                                                  DataDialogsLrb.get("DATA_SOURCE_FAILURE_MSG")); 
            }
                // This is reached after an FSMInvalidException as well, since that is caught
                // above.
                progressBar.setDoneStatus();
            }
        }
        
        final CreateWizardTask r = new CreateWizardTask();
        
        progressBar = new ProgressBar(Ide.getMainWindow(), "", r, false);
        progressBar.setCancelable(true);
        progressBar.start(DataDialogsLrb.get("INIT_WIZARD_MSG"), "");

        // Blocks until the task reports done or the user cancels; on a cancel the wizard is never
        // shown.
        progressBar.waitUntilDone();
        if ( progressBar.hasUserCancelled() ) {
            return false;
        }
        
      WizardDialog wizardDialog = r.getWizardDialog();
      
      // On commit the model first closes the table step and then commit runs. On cancel the model
      // is flagged as cancelled, which fires a wizardCancelled change, and is then closed.
      // checkCommit and rollback do nothing.
      r.getWizard().addCommitListener(new CommitListener() {
            public void commit(ApplyEvent event) throws TraversalException {
                getModel().close();
                DataSourceWizard.this.commit();
            }
            
            public void checkCommit(ApplyEvent event) throws TraversalException {
            }
            
            public void rollback(ApplyEvent event) {
            }
            
            public void cancel(ApplyEvent event) {
                getModel().setWizardCancelled(true);
                getModel().close();
            }
        }); // add CommitListener
      
      // The editor current at launch is kept for isDuplicateName; if it is not a WorkflowEditor,
      // no name is treated as a duplicate.
      _editor = EditorManager.getEditorManager().getCurrentEditor();
      
      boolean retValue = WizardLauncher.runDialog(wizardDialog);
      
      return retValue;
       
    } catch (Exception e) {
        theLogger.log(Level.SEVERE, e.getMessage(),e);
    }
    return false;
  }
  
  
  DataSourceWizardModel getModel() {
      return _wizModel;
  }
  
  /**
   * Cuts the name to 50 characters, replaces each '/' with '_' and trims. If the result is already
   * used, it tries the name cut to 27 characters plus k = 1, 2, … until one is free. For example,
   * "SALES/Q1" becomes "SALES_Q1"; if that is taken, "SALES_Q11" is tried next.
   */
  private String generateNodeName(String str) {
      String maxName = 
          (str.length() > 50) ? str.substring(0,50) : str;
      maxName = StringUtils.getReplacedString(maxName, "/", "_").trim();
      boolean searchNewName = true;
      if (isDuplicateName(maxName)) {
          StringBuffer newNodeName = new StringBuffer(maxName);
          int k = 1;
          while (searchNewName) {
              newNodeName.setLength(0);
              newNodeName.append(maxName);
              // The cut is made before appending k so that the base stays the same for every
              // attempt; trimToSize only shrinks capacity.
              if (newNodeName.length() > 27) {
                  newNodeName.setLength(27);
                  newNodeName.trimToSize();
              }
              newNodeName.append(String.valueOf(k));
              if (!isDuplicateName(newNodeName.toString())) {
                  searchNewName = false;
                  maxName = newNodeName.toString();
              }
              k++;
          }
      }
      return maxName;
      
  }

  /**
   * Returns true only when the current editor is a WorkflowEditor that reports the name as already
   * present.
   */
  private boolean isDuplicateName(String name) {
      boolean retVal = false;
      if (_editor instanceof WorkflowEditor) {
          retVal = ((WorkflowEditor)_editor).doesNodeNameAlreadyExist(name);
      }
      return retVal;
  }

  /**
   * Applies the wizard's choices on a ProgressRunnable started with start(true). All node changes
   * happen inside one CommandProcessor transaction, which is ended in finally even when an
   * exception has been shown. doWork returns true in every case.
   */
  protected void commit() 
  {
      final DataSourceWizardModel wizModel = getModel();
      
      class CommitThread extends ProgressRunnable {
            
          @Override
          protected Object doWork() throws Exception {
            Map<String, JSONColumnsType.Attribute> jsonAttributesMap = null;
              boolean retVal = true;
              // Groups the undoable changes below as one transaction; endTrans in finally closes
              // it.
              CommandProcessor.getInstance().beginTrans(DataDialogsLrb.get("TABLE_CHOOSER_TRANSACTION_NAME"));
              try {
            OdmrSDMUndoFilter undoFilter = (OdmrSDMUndoFilter)_node.getUndoFilter();

              // collect default data guide info for the selected JSON columns
              Map selectedColumns = wizModel.getSelectedColumnsHash();
              // Each selected JSON column gets a default data guide entry, keyed by its alias if
              // it has one and otherwise by its name. The map stays null when no JSON column is
              // selected.
              for (AttributeType item : ((Collection<AttributeType>) selectedColumns.values())) {
                  if (DatabaseMetadataUtils.isJSONDataType(item)) {
                      JSONColumnsType.Attribute attr = new JSONColumnsType.Attribute();
                      attr.setName((item.getAlias() != null) ? item.getAlias() : item.getName());
                      attr.setDataGuideInfo(JSONHelper.getDefaultDataGuideInfo());
                      
                      final String columnName = attr.getName();
                      if (jsonAttributesMap == null) {
                          jsonAttributesMap = new HashMap<>();
                      }
                      jsonAttributesMap.put(columnName, attr);
                  }
              }
              
              Table transientTable = wizModel.getSelectedTable();
              
              //set all currently selected columns in the table
              transientTable.setColumns(selectedColumns);
              
              // add the data source table as a ComplexProperty for commit/undo
              // support
              List<ComplexProperty> complexPropertyList = 
                  new ArrayList<>();
              ComplexProperty cp0 = 
                  new ComplexProperty("dataSourceTable", 
                                      transientTable);
              complexPropertyList.add(cp0);
                          
              // For a DataSourceNode, the data guide settings and the JSON columns become
              // properties, each paired with the node's current value as old data for undo.
              if(_node instanceof DataSourceNode){
            	  ComplexProperty cp1 = 
            			  new ComplexProperty("jsonDataGuideSettings",
            					  wizModel.getDataGuideSettings());
            	 cp1.setOldData(((DataSourceNodeType)_node.getData()).getDataGuideSettings());
            	  complexPropertyList.add(cp1);
            	  Map <String, JSONColumnsType.Attribute> modifiedColumns = wizModel.getModifiedJSONColumns();
            	  // On databases that pass the version check, when the user edited no JSON
            	  // columns, the defaults collected above are used instead.
            	  if(wizModel.isDatabaseVersion12andUp()) {
            	      if (null == modifiedColumns && (jsonAttributesMap != null && !jsonAttributesMap.isEmpty())) {
            	          modifiedColumns= jsonAttributesMap;
            	      }
            	  }
            	  
            	  JSONColumnsType jsonColumns = ((DataSourceNodeType)_node.getData()).getJSONColumns();
                  JSONColumnsType	jsoncolumns1 = new JSONColumnsType();
            		  // If modifiedColumns is still null, an empty JSONColumnsType is stored.
            		  if (null != modifiedColumns) {
            			  Iterator<String> iter  = modifiedColumns.keySet().iterator();
            			  while (iter.hasNext())
            			  {
            				  String name = iter.next();
            				 JSONColumnsType.Attribute attr = modifiedColumns.get(name);
                        	  // The attribute objects from the map are added as they are, not
                        	  // copied.
                        	  JSONColumnsType.Attribute	attr1 = attr;
                        	  jsoncolumns1.getAttribute().add(attr1);
                			
            			  }
            		  }

                  	  ComplexProperty cp2 = new ComplexProperty("JSONColumnsType",
                              jsoncolumns1);
                  	cp2.setOldData(jsonColumns);             
                  	complexPropertyList.add(cp2);                    
              }
              
              if(_node.getData() instanceof DataSourceNodeType){
            	  DataSourceNodeType dataSourceNodeTypedata = (DataSourceNodeType)_node.getData();
            	  ComplexProperty cp3 = 
            			  new ComplexProperty("INCLUDE_ALL_COLUMNS",
            					  wizModel.isIncludeAllAvailableAttributes());
            	  // The old value is the node's Boolean and may be null.
            	  cp3.setOldData(dataSourceNodeTypedata.isIncludeAllAvailableAttributes());
            	  complexPropertyList.add(cp3);
              }
             
              if(_node instanceof DataSourceNode || _node instanceof UpdateTableNode){
            	  // Stores the marker string "SQL_EXPRESSION_GENERATE", with the node's current
            	  // SQL expression kept as old data so that undo can restore it.
            	  ComplexProperty cp4 = 
            			  new ComplexProperty("SQL_EXPRESSION",
            					  "SQL_EXPRESSION_GENERATE");
            	  cp4.setOldData(_node.getSQLExpression());
            	  complexPropertyList.add(cp4);
              }   
              
              // All complex properties are prepared for undo together, before the separate name
              // change.
              undoFilter.prepareUndoComplexPropertyList(_node,
                      _context,
                      complexPropertyList);   
              
              //update name
              
              String nodeName = generateNodeName(wizModel.getSelectedTable().getName());
              // Renames the node to a name derived from the selected table that no other node in
              // the current editor uses.
              undoFilter.prepareUndo(_node,_context,
       				  "name",nodeName);
              
              
              
              _node.validate(true);
              
              }
              catch (Exception e)
              {
                // The failure is shown, the transaction is still ended in finally, and doWork
                // still returns true.
                ExceptionDialog.showExceptionDialog(Ide.getMainWindow(),e,DataDialogsLrb.get("DATA_SOURCE_FAILURE_TITLE"),
                                                    DataDialogsLrb.get("DATA_SOURCE_FAILURE_MSG"),null); 
              } 
              finally {
                  CommandProcessor.getInstance().endTrans();
              }
              return retVal;
              
          }
      }
      
      
      CommitThread commitThr = new CommitThread();
      commitThr.setTitle(this.getWizardTitle());      
      commitThr.setMessage(DataDialogsLrb.get("DATA_SOURCE_WIZ_UPDATE"));
      try {
          // start(true) runs doWork, and any exception it throws is shown with the same failure
          // dialog.
          commitThr.start(true);
      } catch (Exception e) {
          ExceptionDialog.showExceptionDialog(Ide.getMainWindow(),e,DataDialogsLrb.get("DATA_SOURCE_FAILURE_TITLE"),
                                              DataDialogsLrb.get("DATA_SOURCE_FAILURE_MSG")); 
      }
  }
  
  /**
   * Must be called before runWizard, because initWizardModel copies this value into the model.
   */
  public void setTableExists(boolean tableExists){
	  this._tableExists = tableExists;
  }
}
