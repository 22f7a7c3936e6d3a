package oracle.dmt.dataminer.workflow.dialog.dynamic;

import javax.swing.event.ChangeEvent;

/** 
 * event used in MiningTypeComboBoxSelectionListener.
 * Besides the getSource() method inherited form ChangeEvent,
 * it also provides another method to get new selected value.
 */
  public class MininigTypeChangeEvent
      extends ChangeEvent {
    
    /**
     * The value the user is trying to select, not yet applied to the model.
     */
    private Object newValue;
      
    /**
     * The source is the combo box model that raised the event.
     */
    public MininigTypeChangeEvent(Object source, Object newValue) {
      super(source);
      this.newValue = newValue;
    }
    
    public Object getNewValue() {
      return newValue;
    }
  }
