/*
 * Reapplies a saved enabled state to each button under a global switch; btns and bstates are
 * parallel arrays.
 */
package oracle.dmt.dataminer.workflow.inspect;

import javax.swing.AbstractButton;

public class AbstractButtonState
{
    AbstractButton[] btns;
    boolean[] bstates;
    
    public AbstractButtonState(AbstractButton[] btns, boolean[] bstates)
    {
        this.btns = btns;
        this.bstates = bstates;
    }
    
    public void setState(boolean isEnabled)
    {
        for (int i = 0; i < btns.length; ++i)
        {
            // Enabled only when isEnabled and the saved state are both true; bstates must be at
            // least as long as btns.
            btns[i].setEnabled(isEnabled && bstates[i]);
        }
    }
}
