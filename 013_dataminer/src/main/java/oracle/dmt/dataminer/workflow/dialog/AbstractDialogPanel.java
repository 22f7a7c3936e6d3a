package oracle.dmt.dataminer.workflow.dialog;

import java.awt.Dialog;

import javax.swing.JPanel;

import oracle.dmt.dataminer.DataminerGUIPanel;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.ide.Context;

/**
 * Base class for dialog panels. It provides a reference to the
 * data object that should be the target of the dialog, as well as the
 * context in which the dialog is being invoked.
 */
public abstract class AbstractDialogPanel
  extends JPanel
  implements DataminerGUIPanel {
    
    /**
     * The context from which the dialog is being invoked.
     */
    protected Context _context;

    /**
     * The data object that the dialog will work on.
     */
    protected AbstractNode _data;
    
    /**
     * Null until setParentDialog is called.
     */
    protected Dialog parentDialog;
    
    /**
     * This constructor receives the context in which the dialog
     * is being invoked, along with the data object.
     */
    public AbstractDialogPanel( Context context, AbstractNode data) {
        super();
        this._context = context;
        // Subclasses may pass null here, and GenerateScriptsPanel does, so getData can return
        // null.
        this._data = data;
        
    }

    /**
     * @see DataminerGUIPanel#getData
     */
    public AbstractNode getData() {
        return this._data;
    }

    /**
     * @see DataminerGUIPanel#getContext
     */
    public Context getContext() {
        return _context;
    }

    /**
     * @see DataminerGUIPanel#cleanUp
     */
    public void cleanUp() { }

    /**
     * @see DataminerGUIPanel#isWritable
     */
    public boolean isWritable() {
        // the context's node is expected to be a WorkflowNode
        return !((WorkflowNode)_context.getNode()).isReadOnly();
        
    }
    
    /**
     * Stores the reference only; this class never reads it.
     */
    public void setParentDialog(Dialog pDialog){
        parentDialog = pDialog;
    }
    
}
