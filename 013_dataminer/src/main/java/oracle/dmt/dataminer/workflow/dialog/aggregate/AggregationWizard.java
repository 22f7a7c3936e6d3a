/*
 * Builds and runs the four-step aggregation wizard (functions, columns, sub group by, output) on
 * an IDE finite-state-machine wizard, then writes the result back to the aggregation node.
 * runWizard builds the wizard model and FSM inside a task run under a progress bar and waits for
 * it. It then shows the dialog with a commit listener attached. A finish closes the model and
 * calls commit, which either copies the aggregation elements straight into the node data or, when
 * _fromPI is set, wraps an undoable property change and node validation in a command transaction.
 * The fields assigned during runWizard are read later by commit, so commit depends on a preceding
 * runWizard.
 */
package oracle.dmt.dataminer.workflow.dialog.aggregate;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.bali.ewt.wizard.WizardDialog;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.workflow.OdmrSDMUndoFilter;
import oracle.dmt.dataminer.workflow.inspect.Property;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.AggregationNode;
import oracle.dmt.dataminer.workflow.model.DataProvider;
import oracle.dmt.dataminer.workflow.xmlschema.AggregationElementType;
import oracle.dmt.dataminer.workflow.xmlschema.AggregationElements;
import oracle.dmt.dataminer.workflow.xmlschema.AggregationNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.GroupingElementType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.dialogs.DialogUtil;
import oracle.ide.dialogs.ProgressBar;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.ide.dialogs.WizardLauncher;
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

/**
 *
 * Aggregation wizard is created and handles the flow of the wizard pages e.g 
 * AggregationWizardFunctionsPage, AggregateEditAttributesPanel, AggregateEditMainPanel and 
 * AggregationWizardOutputNamesPage
 */
public class AggregationWizard
{

   /**
    * Handle to the instance of the logger for this class.
    */
   private static final Logger theLogger =
         Logger.getLogger(AggregationWizard.class.getName()) ;
   
   // Steps
   protected static final String STATE_FUNCTIONS  = "functions" ;
   /**
    * State names double as the prefixes for the page dirty keys below.
    */
   protected static final String STATE_COLUMNS    = "columns" ;
   protected static final String STATE_SUB_GROUP_BY = "subGroupBy";
   protected static final String STATE_OUTPUT   = "output" ;

   protected static final String dirty            = "Dirty" ;

   /**
    * Each key is the state name plus the Dirty suffix; for example, columns gives columnsDirty.
    * AggregateEditMainPanel returns the sub group by key as its dirty key.
    */
   protected static final String KEY_FUNCTIONS_PAGE_DIRTY  = 
         STATE_FUNCTIONS + dirty ;
   protected static final String KEY_COLUMNS_PAGE_DIRTY  = 
         STATE_COLUMNS + dirty ;
   protected static final String KEY_SUB_GROUP_BY_PAGE_DIRTY  = 
         STATE_SUB_GROUP_BY + dirty ;
   protected static final String KEY_OUTPUT_PAGE_DIRTY   =
         STATE_OUTPUT + dirty ;
   
   protected Context _context;
   // The actual model
   protected AggregationWizardModel _wizModel ;

   protected Component _parent;
   private AggregationNode _thisNode;
   private AggregationNodeType _nodedata;
   private AbstractDataNode _parentNode; 
   private ProgressBar progressBar;
   
   /**
    * Overwritten by every runWizard call; when false, commit skips the transaction and undo
    * handling.
    */
   private boolean _fromPI = true;

  /**
   * Reads _parent, _context, _nodedata and _parentNode, so it must run after runWizard's task has
   * assigned them.
   */
  protected void initWizardModel() {
     _wizModel = new AggregationWizardModel( _parent, _context, _nodedata, _parentNode);
  }
   
  /**
   * Keeps only columns whose data type isKeyDataTypeSupported accepts, copying name, type, alias,
   * annotation and status into new AttributeType objects. Example: three columns with one
   * unsupported type yield a two-element list, and an empty input yields an empty list.
   */
  private List<AttributeType>  getColumnDetails (List<AttributeType> availableAttrs) {
     List<AttributeType> columnDetals = new ArrayList<AttributeType>(availableAttrs.size());
     for ( AttributeType attrTypeInfo : availableAttrs ) {
        AttributeType attrInfo = new AttributeType();
        if ( DatabaseMetadataUtils.isKeyDataTypeSupported(attrTypeInfo.getDataType()) ) {
           attrInfo.setName( attrTypeInfo.getName() );
           attrInfo.setDataType( attrTypeInfo.getDataType() );
           attrInfo.setAlias( attrTypeInfo.getAlias() );
           attrInfo.setAnnotation(attrTypeInfo.getAnnotation());
           attrInfo.setStatus(attrTypeInfo.getStatus());
           columnDetals.add( attrInfo );
        }
     }
     return columnDetals;
  }
  
  /**
   * Returns false when the user cancels the progress bar or when an exception is logged; otherwise
   * it returns the result of WizardLauncher.runDialog.
   */
  public boolean runWizard ( final Component parent,
          final Context context,
          final AggregationNode thisNode,
          final AggregationNodeType nodedata,
          final AbstractDataNode parentNode, final boolean fromPI) {
     boolean bResult = false ;
     try {

       // Local task run by the progress bar; it builds the FSMWizard and its dialog and exposes
       // both for use after waitUntilDone.
       class CreateWizardTask  implements Runnable  {

            private WizardDialog wd;
            private FSMWizard wizard;
            public FSMWizard getWizard() {
               return wizard;
            }
            
            public WizardDialog getWizardDialog() {
               return wd;
            }
            
            @Override
            public void run() {
              // The fields are assigned here, inside the task, before initWizardModel reads them.
              _context = context;
              _parent = parent;
              _thisNode=thisNode;
              _nodedata=nodedata;
              _parentNode=parentNode;
              _fromPI = fromPI;
              initWizardModel() ;
                 FSMBuilder b = new FSMBuilder() ;

                 Step stepFunction =
                            new Step(AggregateDialogsLrb.get( "AGGREGATE_WIZ_FUNCTIONS_TITLE" ),
                                     AggregationWizardFunctionsPage.class,
                                     "aggregation_wiz_functions") ;

                 // The start state and the named functions state use the same step, and both lead
                 // to columns.
                 b.newStartState(stepFunction, STATE_COLUMNS) ;
                 b.newState(STATE_FUNCTIONS, stepFunction, STATE_COLUMNS) ;

                 // State Columns
                 Step attributesPanel = new Step( AggregateDialogsLrb.get( "AGGREGATE_WIZ_COLUMNS_TITLE" ), 
                                                  AggregateEditAttributesPanel.class, 
                                                  new Class[] {Context.class, DataProvider.class, List.class, 
                                                             GroupingElementType.class, Boolean.class},
                                                             new Object[] {_context, _parentNode, 
                                                           getColumnDetails(_parentNode.getAttributes().getAttribute()) , new GroupingElementType(),Boolean.TRUE },
                                                  "aggregation_wiz_functions");
                 // The columns page gets its own filtered copy of the parent's attributes, an
                 // empty GroupingElementType and TRUE as its last constructor argument.
                 b.newState(STATE_COLUMNS,attributesPanel, STATE_SUB_GROUP_BY) ;
                 
                 // Sub Group By page
                 final Step step = new Step( AggregateDialogsLrb.get( "AGGREGATE_WIZ_SUB_GROUP_BY_TITLE" ), 
                         AggregateEditMainPanel.class, 
                         new Class[] {Context.class, DataProvider.class, AggregationElementType.class, 
                                      GroupingElementType.class, List.class, Boolean.class },
                                      new Object[] {_context,_parentNode,new AggregationElementType(),_nodedata.getGroupingElement(), getColumnDetails(_parentNode.getAttributes().getAttribute()), Boolean.TRUE },
                                      "aggregation_wiz_functions");
                 // The argument types and values above line up with AggregateEditMainPanel's
                 // six-argument constructor: a new empty AggregationElementType, the node's main
                 // grouping element, a second filtered column list, and wizard TRUE.
                 b.newState(STATE_SUB_GROUP_BY, step, STATE_OUTPUT ) ;

                 // The output page is the final state, so our FSM is done
                 b.newFinalState(STATE_OUTPUT,
                                 new Step(AggregateDialogsLrb.get( "AGGREGATE_WIZ_OUT_NAMES_TITLE" ),
                                          AggregationWizardOutputNamesPage.class,
                                          "aggregation_wiz_functions")) ;

                 FSM fsm = null ;
                 try {
                    fsm = b.getFSM() ;

                    Namespace fsmVariables = new Namespace() ;
                    // Publishes the shared model to the FSM under the name wizardModel.
                    fsmVariables.put( "wizardModel", _wizModel ) ;

                    wizard = new FSMWizard(fsm, fsmVariables) ;
                    // The model keeps a reference to the wizard it belongs to.
                    _wizModel.setWizard( wizard );
                    wizard.setWelcomePageAdded(false) ;
                    wizard.setFinishPageAdded(false) ;
                    wizard.setWizardTitle(AggregateDialogsLrb.get( "AGGREGATE_WIZ_NAME" )) ;
                    wizard.updateImage(DataMinerIcons.get(Icons.WIZARD_IMAGE).getImage()) ;
                    wizard.setDefaultWizardSize(1) ;
                    wizard.setMustFinish(true) ;

                    // The dialog is parented to the nearest enclosing dialog of parent, or to its
                    // frame when there is none.
                    Dialog dialog = DialogUtil.getAncestorDialog(parent) ;
                    if (dialog != null) {
                       wd= wizard.getDialog(dialog) ;
                    }
                    else {
                       Frame frame = DialogUtil.getAncestorFrame(parent) ;
                       wd= wizard.getDialog(frame) ;
                    }
                 }
                 catch (FSMInvalidException fsmie) {
                     ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), fsmie,
                             AggregateDialogsLrb.get( "AGGREGATE_WIZ_FAILURE_TITLE" ),
                             AggregateDialogsLrb.get("AGGREGATE_WIZ_FAILURE_MSG"));

                 }
                 // This call sits outside the try, so the progress bar is marked done even when
                 // the FSM is invalid, which releases waitUntilDone.
                 progressBar.setDoneStatus();
             }
       } 
       
       CreateWizardTask task = new CreateWizardTask();
       // The progress bar runs the task; making it cancelable lets the user abort before the
       // wizard appears.
       progressBar = new ProgressBar(Ide.getMainWindow(), "", task, true);
       progressBar.setCancelable(true);
       progressBar.start(AggregateDialogsLrb.get( "AGGREGATE_WIZ_INIT_MSG" ), "");
        progressBar.waitUntilDone();
        bResult = false;

        if (progressBar.hasUserCancelled()) {
            return false;
        }

        final WizardDialog wd = task.getWizardDialog();
        // Of the four callbacks, only commit and cancel act, and both close the model.
        task.getWizard().addCommitListener(new CommitListener() {
            
            @Override
            public void checkCommit(ApplyEvent applyEvent) throws TraversalException {
                
            }

            @Override
            public void commit(ApplyEvent applyEvent) throws TraversalException {
                // The model is closed before commit updates the node.
                getModel().close();
                AggregationWizard.this.commit();
            }

            @Override
            public void rollback(ApplyEvent applyEvent) {
                
            }

            @Override
            public void cancel(ApplyEvent applyEvent) {
                // Records the cancellation on the model before closing it.
                getModel().setWizardCancelled(true);
                getModel().close();
            }
        });
        bResult = WizardLauncher.runDialog(wd);

    } catch (Exception ex) {
        theLogger.log(Level.SEVERE, ex.getMessage(), ex);
    }

     return bResult ;
  }

 
 /**
  * Model object for this wizard.
  * 
  * @return The wizard model.
  */
  AggregationWizardModel getModel() {
     return _wizModel ;
  }
  
  /**
   * Runs the node update as a ProgressRunnable that reads _fromPI, _nodedata, _thisNode and
   * _context, so it relies on the fields runWizard assigned.
   */
  protected void commit(  ) {
   
      class CommitThread extends ProgressRunnable {

         @Override
       protected Object doWork() throws Exception
       {
           boolean isActionSuccess = true;
           // Without _fromPI, the wizard's elements replace the node data's aggregation elements
           // directly, with no transaction, undo entry or validation.
           if(!_fromPI ) {
              AggregationElements aggrElements = new AggregationElements();
               aggrElements.getAggregationElement().addAll(_wizModel.getAggregationElements()) ;
               _nodedata.setAggregationElements(aggrElements);
               return isActionSuccess;
           }
           
         CommandProcessor.getInstance().beginTrans(AggregateDialogsLrb.get("AGGREGATE_NODE_PROPERTIES_TRANSACTION_NAME"));
       
           // Only auto spec, the aggregation elements and the existing grouping element are set on
           // this new node type; nothing else is carried over from _nodedata.
           AggregationNodeType modifiedAggNodeType = new AggregationNodeType();
           // Retain the auto spec setting
           modifiedAggNodeType.setAutoSpec( _nodedata.getAutoSpec() );

           AggregationElements aggrElements = new AggregationElements();
           aggrElements.getAggregationElement().addAll(_wizModel.getAggregationElements()) ;
           modifiedAggNodeType.setAggregationElements(aggrElements) ;
           modifiedAggNodeType.setGroupingElement( _nodedata.getGroupingElement() );
           
           
           // Integrate with command model which will validate the item.
           try {
             List<Property> properties = new ArrayList<Property>();
             // The whole node type travels as one property, alongside a SQL_EXPRESSION property
             // whose value is SQL_EXPRESSION_GENERATE, and the undo filter prepares both on
             // _thisNode.
             Property prop = new Property("allAggregateNodeProperies",
                               null,
                               modifiedAggNodeType,
                               null,
                               null);
             properties.add(prop);
             prop = new Property ("SQL_EXPRESSION",null,"SQL_EXPRESSION_GENERATE", null, null);
             properties.add(prop);
             ( (OdmrSDMUndoFilter)_thisNode.getUndoFilter() ).prepareUndoPropertyList( _thisNode,_context,
                     properties );
             _thisNode.validate( true );

           }
           catch (Exception ex){
                     ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ex,
                             AggregateDialogsLrb.get("EDIT_AGGREGATE_ELEMENTS_DIALOG_FAILURE_TITLE"),
                             AggregateDialogsLrb.get("EDIT_AGGREGATE_ELEMENTS_DIALOG_FAILURE_MSG"),
                             null);
          }finally {
                     // endTrans runs in finally so the beginTrans above is always closed, even
                     // when preparation or validation throws.
                     CommandProcessor.getInstance().endTrans();
                    
           }
           return isActionSuccess;
       }
       
         
      }  ;

      CommitThread thread = new CommitThread();
      thread.setTitle( AggregateDialogsLrb.get( "AGGREGATE_WIZ_NAME" ) ) ;
      thread.setMessage( AggregateDialogsLrb.get( "AGGREGATE_WIZ_UPDATE" ) ) ;

    try {
      // Exceptions thrown by start are shown in an error dialog rather than passed to the caller.
      thread.start( true ) ;
   }
   catch (Exception rex) {
      ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), rex,
              AggregateDialogsLrb.get( "AGGREGATE_WIZ_FAILURE_TITLE" ),
              AggregateDialogsLrb.get( "AGGREGATE_WIZ_FAILURE_MSG" ) );
   }
   
  }
}
