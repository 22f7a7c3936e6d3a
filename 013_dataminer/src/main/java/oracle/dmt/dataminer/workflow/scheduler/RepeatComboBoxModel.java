package oracle.dmt.dataminer.workflow.scheduler;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

/**
 * Repeat-option list that shows the edit-custom label in place of the Custom entry while Custom is
 * selected. The selection is still reported as Custom, not as the edit label.
 */
class RepeatComboBoxModel<E> extends DefaultComboBoxModel<E> {

   static String SCHEDULER_REPEAT_OPTION_NONE =
      DialogsLrb.get("SCHEDULER_REPEAT_OPTION_NONE");

   static String SCHEDULER_REPEAT_OPTION_EVERY_DAY =
      DialogsLrb.get("SCHEDULER_REPEAT_OPTION_EVERY_DAY");

   static String SCHEDULER_REPEAT_OPTION_EVERY_WEEK =
      DialogsLrb.get("SCHEDULER_REPEAT_OPTION_EVERY_WEEK");

   static String SCHEDULER_REPEAT_OPTION_CUSTOM =
      DialogsLrb.get("SCHEDULER_REPEAT_OPTION_CUSTOM");

   static String SCHEDULER_REPEAT_OPTION_EDIT_CUSTOM = DialogsLrb.get("SCHEDULER_REPEAT_OPTION_EDIT_CUSTOM");

   Vector<E> objects;

   Object    selectedObject;

   // Constructs a RepeatComboBoxModel object initialized
   // with an array of objects.
   public RepeatComboBoxModel(E items[]) {
      objects = new Vector<E>(items.length);

      int i, c;
      for (i = 0, c = items.length; i < c; i++)
         objects.addElement(items[i]);

      if (getSize() > 0) {
         // selectedObject is still null here, so the raw first item is selected rather than the
         // edit label.
         selectedObject = getElementAt(0);
      }
   }

   // Set the value of the selected item. The selected item may be null.
   // <p>
   // @param anObject The combo box value or null for no selection.
   @Override
   public void setSelectedItem(Object anObject) {
      if ((selectedObject != null && !selectedObject.equals(anObject)) ||
          selectedObject == null && anObject != null) {

          // Picking the edit label from the list selects Custom again, so reopening the custom
          // editor leaves the stored selection as Custom.
          if (SCHEDULER_REPEAT_OPTION_EDIT_CUSTOM.equals(anObject)) {
              selectedObject = SCHEDULER_REPEAT_OPTION_CUSTOM;
          }
          else {
              selectedObject = anObject;
          }

         // Index -1,-1 tells listeners that only the selection changed.
         fireContentsChanged(this, -1, -1);
      }
   }

   // Returns the selected item
   @Override
   public Object getSelectedItem() {
       if (SCHEDULER_REPEAT_OPTION_EDIT_CUSTOM.equals(selectedObject)) {
           return SCHEDULER_REPEAT_OPTION_CUSTOM;
       }
       else {
           return selectedObject;
       }
   }

   // Returns the length of the list.
   @Override
   public int getSize() {
      return objects.size();
   }

   // Returns the element at the specified index.
   @Override
   public E getElementAt(int index) {
      if (index >= 0 && index < objects.size())
         if (SCHEDULER_REPEAT_OPTION_CUSTOM.equals(selectedObject) && objects.elementAt(index).equals(SCHEDULER_REPEAT_OPTION_CUSTOM)) {
             return (E)SCHEDULER_REPEAT_OPTION_EDIT_CUSTOM;
         }
         else {
             return objects.elementAt(index);
         }

      else {
         return null;
      }
   }

}
