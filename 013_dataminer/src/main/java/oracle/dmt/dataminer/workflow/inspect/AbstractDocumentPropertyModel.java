/*
 * Base inspector property model for a whole workflow diagram, tied to a context whose node is a
 * WorkflowNode. It fixes the column layout and keeps a row list that starts empty and is handed
 * out as-is through getRows. Reading cells is left to subclasses, while writes through setValueAt
 * are ignored. The nested PropertyEditorFactory2 is an inline editor that only holds a value and
 * reports no tags, painting or listeners.
 */
package oracle.dmt.dataminer.workflow.inspect;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import oracle.bali.inspector.ActionGroup;
import oracle.bali.inspector.CustomEditorAction;
import oracle.bali.inspector.InspectorPropertyEditor;
import oracle.bali.inspector.PropertyModel;
import oracle.diagram.sdm.inspector.SDMDiagramContextPropertyModel;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.ide.Context;
import oracle.ide.inspector.IdePropertyModel;

public abstract class AbstractDocumentPropertyModel extends SDMDiagramContextPropertyModel
{
  
  interface RowIndex {
  }

  protected static class Groups {
  }

  /**
   * Array order defines column indexes, so the columnIndex passed to getValueAt is a position in
   * this array; reordering changes what each index means.
   */
  protected static final Object[] COLUMNS = {
        // Column information: define the set of columns displayed in our model
        COLUMN_ID, COLUMN_VALUE,
        PropertyModel.COLUMN_VALUE_CLASS,
        PropertyModel.COLUMN_GROUP,
        PropertyModel.COLUMN_DISPLAY_NAME,
        COLUMN_NAME, COLUMN_DESCRIPTION,
        COLUMN_EDITOR_FACTORY, COLUMN_EDITOR_FACTORY_2, COLUMN_IS_READABLE,
        COLUMN_IS_WRITABLE,
        COLUMN_DISPLAY_VALUE,
        PropertyModel.COLUMN_ACTIONS,
        PropertyModel.COLUMN_IS_HIDDEN,
        IdePropertyModel.COLUMN_HELP};
  
  private Context context;

  /**
   * Nothing is added here; subclasses fill the live list returned by getRows, and getRowCount
   * reports its size.
   */
  private final List<Property> ROWS = new ArrayList<Property>();

  public AbstractDocumentPropertyModel(Context context)
  {
     this.context = context;
      
  }
    
  @Override
  public void invalidateValueData() {

  }

  @Override
  public Context getContext() {
      return context;
  }

  public Object[] getColumnMapping() {
      return COLUMNS;
  }

  public List<Property> getRows() {
      return ROWS;
  }

  public String getTargetDisplayName() {
      // Casts the context node to WorkflowNode, so any other node type throws ClassCastException.
      return ((WorkflowNode)context.getNode()).getShortLabel();
  }

  public int getRowCount() {
      return ROWS.size();
  }

  /**
   * Makes ids unique per model class, e.g. selector "name" on class a.b.MyModel gives
   * "a.b.MyModel.name".
   */
  protected String propertyId(String selector) {
      return this.getClass().getName() + "." + selector;
  }

    /**
     * Fetches the value at the specified table cell. This should be
     * overridden by subclasses.
     *
     */
  abstract public Object getValueAt(int rowIndex, int columnIndex);
    
  /**
   * Writes from the inspector are dropped, so cell values can't be changed through this model.
   */
  @Override
  public void setValueAt(Object aValue, int rowIndex, int columnIndex)
  {
     //do nothing
  }
  
  public static class PropertyEditorFactory2 extends InspectorPropertyEditor {

      final private Property property;
      /**
       * Starts null; getAsText calls toString on it, so a value must be set first or it throws
       * NullPointerException.
       */
      private Object value;

      public PropertyEditorFactory2(Property property) {
          this.property = property;
      }

      public void setValue(Object value) {
          this.value = value;
      }

      public Object getValue() {
          return value;
      }

      public void setAsText(String text) throws IllegalArgumentException {
          // Text is stored as a String with no conversion or validation.
          value = text;
      }

      public String getAsText() {
          return value.toString();
      }

      public boolean isPaintable() {
          return false;
      }

      public void paintValue(Graphics gfx, Rectangle box) {
          
      }

      public boolean hasInlineEditor() {
          return true;
      }

      protected Property getProperty() {
          return property;
      }

      /**
       * A new empty list on each call.
       */
      public List<ActionGroup> getActionGroups() {
          return new ArrayList<ActionGroup>();
      }

      public boolean hasActionGroups() {
          return true;
      }

      public String[] getTags() {
          return new String[0];
      }

      /**
       * Registration is ignored, so no change events are ever sent.
       */
      public void addPropertyChangeListener(PropertyChangeListener listener) {

      }

      public void removePropertyChangeListener(PropertyChangeListener listener) {

      }

      public void applyValueFrom(Component editorHost) {

      }

      public CustomEditorAction customEditorAction() {
          // Null means no custom editor action.
          return null;
      }
    }

}
