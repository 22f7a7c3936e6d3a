package oracle.dmt.dataminer.workflow.dialog.dynamic;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

/**
 * MininigTypeComboBoxModel extends DeafultComboBoxModel, and
 * is re-emplemented setSelectedItem mrthod. 
* 
 * @param <E>
 */
public class MininigTypeComboBoxModel<E> extends DefaultComboBoxModel<E> {
  
  private List<MininigTypeComboBoxSelectionListener> selectionListeners 
        = new ArrayList<MininigTypeComboBoxSelectionListener>();
  
  public MininigTypeComboBoxModel(E[] os) {
    super(os);
  }
  
  public MininigTypeComboBoxModel(Vector<E> vector) {
    super(vector);
  }
  
  public void addVetoableSelectionListener(
            MininigTypeComboBoxSelectionListener listener) {
    selectionListeners.add( listener );
  }
  
  public void removeVetoableSelectionListener(
            MininigTypeComboBoxSelectionListener listener) {
    selectionListeners.remove( listener );
  }
  
  /**
   * Notifies all registered MiningTypeComboBoxSelectionListeners
   * about selection change. The return value of this function
   * indicates if the selection changed should be approved by all 
   * the registed listeners.
   * 
   * @return Returns false if the selection should be unchanged.
   */
  protected boolean fireVetoableSelectionChange(Object pNewValue) {
    boolean isChangeAllowed = true;
    MininigTypeChangeEvent evt = new MininigTypeChangeEvent(this, pNewValue);
    
    for( MininigTypeComboBoxSelectionListener aListener: selectionListeners ) {
        // The non-short-circuit & calls every listener, even after an earlier one has vetoed.
        isChangeAllowed = isChangeAllowed & aListener.selectionChanged( evt );
    }
    
    return isChangeAllowed;
  }
  
  @Override
  public void setSelectedItem( Object pNewValue ) {

    Object oldValue = getSelectedItem();

    // When there is no current selection the new value is applied directly, without notifying
    // the listeners.
    if( oldValue == null ){
        super.setSelectedItem(pNewValue);
        return; 
    }

    // Reselecting an equal value notifies no one. A null new value still reaches the listeners.
    if (!oldValue.equals(pNewValue)) {
      // Listeners run before the change, so getSelectedItem still returns the old value during
      // their callback.
      if( !fireVetoableSelectionChange( pNewValue ) ) {
        // control rejected the change -> "reset" selection
        super.setSelectedItem(oldValue);
      } else {
        super.setSelectedItem(pNewValue);
      }
    }
  }
}
