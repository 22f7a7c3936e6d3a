/*
 * A snippet list panel tied to a SQL query editor panel: choosing a snippet inserts its code into
 * that editor through insertSQLExpression. The shared SnippetController installs its snippet
 * editing commands on this panel's toolbar.
 */
package oracle.dmt.dataminer.workflow.dialog.sqlQuery;

import java.awt.event.MouseEvent;

import oracle.dbtools.raptor.snippet.Snippet;
import oracle.dbtools.raptor.snippet.SnippetController;
import oracle.dbtools.raptor.snippet.SnippetPanel;

public class MySnippetPanel extends SnippetPanel 
{    
   private SQLQueryEditorPanel _parent; 
   
  transient private SQLContext _context;
    
   /**
    * Create a new MySnippetPanel.
    * @param parent
    * @param context
    */
   public MySnippetPanel( SQLQueryEditorPanel parent, SQLContext context ) 
   {
	   super( null);
       _parent = parent;
       _context = context;

       // init UI 
       init();

        // setup toolbar commands for edition of snippets
        SnippetController.getInstance().installToolbar( getToolbar() );
   }

    /**
     * With nothing selected the call does nothing; otherwise the selection is cast to Snippet and
     * its code text is handed to the parent editor.
     */
    protected void insertSelectedSnippet()
    {
        Object val = _snippets.getSelectedValue();
        
        if( val != null ) 
        {
            Snippet sni = (Snippet)val;

            _parent.insertSQLExpression(sni.getCode());
        }
    } // insertSelectedSnippet()
   
    /**
     * Mouse presses and releases are ignored by this panel.
     */
    public void mousePressed( MouseEvent mouseEvent ) 
   {
       // nothing
   }
   
    public void mouseReleased( MouseEvent mouseEvent ) 
   {
       // nothing
   }

}
