/*
 * Shows a custom-expression editor (a CustomPanel) above a Validate button and turns the edited
 * expression into a result for the enclosing dialog. Pressing Validate runs
 * CustomPanel.validateExpression inside a non-cancelable progress runnable and then shows either
 * the error text it produced or a success message. getResults and getResultsEx run the second
 * validation routine, validateExpression2, keep the data type it returns for getDataType, and hand
 * back the expression. Output-name requests from the embedded panel are forwarded to the
 * AddEditCustomTransformsPanelNoStats parent.
 */
package oracle.dmt.dataminer.workflow.dialog.transformations;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import oracle.dmt.dataminer.DataMinerDiagramEditor;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationOutputAttribute;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.dialogs.ProgressException;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.javatools.dialogs.MessageDialog;

/**
 * CustomTransformationPanel
 */
public class CustomTransformationPanel  extends javax.swing.JPanel
{
  /**
   * customPanel is built before initComponents, but initUI adds it to jPanel1, which
   * initComponents creates, so initComponents must run before initUI.
   */
  public CustomTransformationPanel(Context context,
  					TransformationStatisticsState  state, 
  					TransformationOutputAttribute parentNode, 
  					AddEditCustomTransformsPanelNoStats parent, 
  					boolean enableNameInput)
  {
     customPanel = new CustomPanel(context, this, state,  parentNode, enableNameInput);
     _parent = parent;
     initComponents();
     initRes();
     initUI();    
  }
  
  /** @return custom transformation holding the validated expression */
  public TransformationType.CustomTransformation getResults() throws Exception
  {
		// If validateExpression2 throws, the exception reaches the caller, no result is built and
		// _dataType keeps its previous value.
		_dataType =  customPanel.validateExpression2();
		TransformationType.CustomTransformation t= new TransformationType.CustomTransformation(); 
		t.setValue(customPanel.getExpression());
	  	return t;
  }
  
  
  
  /** @return the validated expression */
  public String getResultsEx() throws Exception
  {
		// Runs the same validation as getResults and records the data type the same way, but
		// returns the bare expression text instead of a CustomTransformation.
		_dataType =  customPanel.validateExpression2();
		return customPanel.getExpression();
  }
  
  /**
   * Stays null until getResults or getResultsEx has completed a validation at least once.
   */
  public String getDataType(){
  	return this._dataType;
  }
   
  public void setEnableNameInput(boolean enable)
  {
     customPanel.setEnableNameInput(enable);
  }
  
  /**
   * Only forwards to the parent panel; this panel keeps no copy of the output name.
   */
  public void updateOutputName(String name)
  {
     _parent.setOutputName(name);
  }
  
  public String getCustomOutputName()
  {
     return _parent.getCustomOutputName();
  } 
 
  public void setOutputColumnName(String name)
  {
     customPanel.setOutputColumnName(name);
  }
  
  
  public boolean isExpressionEmpty()
  {     
  	return customPanel.isExpressionEmpty();
  }
      
   /** init UI */
   public void initUI()
   {
     // The button starts disabled and is enabled again only through enableValidateBtn.
     enableValidateBtn(false);
     // Replaces the GroupLayout that initComponents put on jPanel1, so customPanel fills the whole
     // area above the button.
     jPanel1.setLayout(new BorderLayout());
     
     jPanel1.add(customPanel, BorderLayout.CENTER);
     
  	 jBtnValidate.addActionListener(
  	      new ActionListener()
  	      {
  	        public void actionPerformed(ActionEvent evt)
  	        {
  	   	       Validator r = new Validator();
  	   	       // The user cannot cancel the progress dialog, so the error message is read only
  	   	       // after start returns.
  	   	       r.setCancelable(false);
  	   	       r.setTitle(XformDialogsLrb.get("CUSTOM_VALIDATE_BUTTON_DIALOG_TITLE"));
  	   	       r.setMessage(XformDialogsLrb.get("CUSTOM_VALIDATE_BUTTON_DIALOG"));
  	   	       try {
  	   	         r.start(true);
  		   	   } catch (ProgressException e) {
  		   		 // A ProgressException is only logged; the code below still reads whatever error
  		   		 // message the runnable stored.
  		   		 theLogger.log(Level.SEVERE, e.getMessage(), e);
  		   	   }
                                    
                   String error = r.getErrorMessage();
                                     
                   // A null message counts as success: doWork stores null when validateExpression
                   // returns null and no exception was thrown.
                   if (error != null)                                    
                   {                                       
                     MessageDialog.information(Ide.getMainWindow(), error, XformDialogsLrb.get("CUSTOM_TRANSFORMATION_VALIDATION_TITLE"), null);
                   }                                  
                   else
                   { 
                     MessageDialog.information(Ide.getMainWindow(), XformDialogsLrb.get("CUSTOM_TRANSFORMATION_VALIDATION_SUCCESS"), XformDialogsLrb.get("CUSTOM_TRANSFORMATION_VALIDATION_TITLE"), null);
                     // After a successful validation the button is disabled until
                     // enableValidateBtn(true) is called again.
                     enableValidateBtn(false);                                       
                   }
				 }
    		       });
   }
  
  /** init GUI strings */
  public void initRes()
  {
	// main panel
   jBtnValidate.setText(XformDialogsLrb.get("CUSTOM_VALIDATE_BUTTON"));
  }

  public void enableValidateBtn(boolean enable)
  {
     jBtnValidate.setEnabled(enable);
  }
    
  /** Implement validation */ 
  class Validator extends ProgressRunnable
  {
      /**
       * Holds the text the listener displays: the value returned by validateExpression, or the
       * text of the exception it threw.
       */
      private String errorMessage;
      private Exception ex;
      
      public String getErrorMessage()
      {
      	return this.errorMessage;
      }
      
      public Exception getEx()
      {
      	return this.ex;
      }
      
	  @Override
	  protected Object doWork() throws Exception 
	  {
		try {
        	  // The string returned here is treated as the error text, so a non-null return is
        	  // reported as a failed validation.
        	  errorMessage = customPanel.validateExpression(); 
		  }
		  catch (Exception e)
		  {
		  	ex = e;
		  	// Some exceptions carry no message; toString then supplies at least the exception
		  	// class name.
		  	errorMessage = e.getMessage() != null ? e.getMessage() : e.toString();
		  }
        // Returns the runnable itself; callers read the outcome through getErrorMessage and getEx.
        return this;
      }
   }
  
  /** generated */
  private void initComponents()
  {
    jBtnValidate = new JButton();
    jPanel1 = new JPanel();

    // Placeholder label; initRes replaces it with the resource string.
    jBtnValidate.setText("Validate");

    GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
    jPanel1.setLayout(jPanel1Layout);
    jPanel1Layout.setHorizontalGroup(
      jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGap(0, 317, Short.MAX_VALUE)
    );
    jPanel1Layout.setVerticalGroup(
      jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGap(0, 155, Short.MAX_VALUE)
    );

    GroupLayout layout = new GroupLayout(this);
    setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
          .addContainerGap(236, Short.MAX_VALUE)
          .addComponent(jBtnValidate)
          .addContainerGap())
        .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
          .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
          .addComponent(jBtnValidate))
    );
  }

  // ========================= data ===========================
  private CustomPanel customPanel; 
  private String _dataType;
  
  private AddEditCustomTransformsPanelNoStats _parent;
  
  /**
   * Logs under the DataMinerDiagramEditor class name rather than this class's.
   */
  private static final Logger theLogger = Logger.getLogger(DataMinerDiagramEditor.class.getName());
  
  private JButton jBtnValidate;
  private JPanel jPanel1;

}
