/*
 * Base inspector property model for one selected workflow node, with common name and comment rows
 * plus rows that subclasses supply through getNodeProperties. The constructor builds one row per
 * node property from the node's data, and getValueAt maps each column to a field of its row.
 * setValueAt routes edits in two ways. Value edits on the common rows go through a background
 * worker that checks the text for data loss, validates it and writes it to the row and the node.
 * Id edits on later rows apply a ComplexProperty directly.
 */
package oracle.dmt.dataminer.workflow.inspect;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.PreferencesLrb;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.WorkflowEditor;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ide.inspector.IdePropertyModel;
import oracle.ide.model.Node;
import oracle.javatools.dialogs.MessageDialog;

public abstract class AbstractNodePropertyModel extends PropertyModel {

  /**
   * Column order gives the meaning of each columnIndex in getValueAt and setValueAt.
   */
  protected final static Object[] COLUMNS = {COLUMN_ID, COLUMN_VALUE,
    COLUMN_VALUE_CLASS, COLUMN_GROUP, COLUMN_DISPLAY_NAME, COLUMN_NAME, COLUMN_DESCRIPTION, COLUMN_EDITOR_FACTORY,
    COLUMN_EDITOR_FACTORY_2, COLUMN_IS_READABLE, COLUMN_IS_WRITABLE,
    COLUMN_DISPLAY_VALUE, COLUMN_ACTIONS, COLUMN_IS_HIDDEN, IdePropertyModel.COLUMN_HELP};

  /**
   * Static and shared by every instance and subclass; it holds only the name and comment entries,
   * and its size marks where subclass rows begin.
   */
  protected static List<NodeProperty> properties = new ArrayList<NodeProperty>();
  protected static NodeProperty PROP_NAME;
  protected static NodeProperty PROP_COMMENT;

  static {
    // The counter gives name index 0 and comment index 1; the worker compares row indexes with
    // these, so getNodeProperties must put name and comment at positions 0 and 1 for their edits
    // to be handled.
    int i = 0;
    PROP_NAME =
        new NodeProperty("name", PropertyLrb.get("PI_COMMON_GROUP_NODE_NAME"),
          PropertyLrb.get("PI_COMMON_GROUP_NODE_NAME_DESCRIPTION"), Groups.COMMON, i++);
    properties.add(PROP_NAME);

    PROP_COMMENT =
        new NodeProperty("comment", PropertyLrb.get("PI_COMMON_GROUP_NODE_COMMENT"),
          PropertyLrb.get("PI_COMMON_GROUP_NODE_COMMENT_DESCRIPTION"), Groups.COMMON, i++);
    properties.add(PROP_COMMENT);
  }

  private static class Groups {
    private static final PropertyGroupImpl COMMON =
      new PropertyGroupImpl(PreferencesLrb.get("PI_COMMON_GROUP_TITLE"));
  }

  private Context context;
  protected WorkflowNodeInspectorElement workflowElement;
  /**
   * Filled once in the constructor; stays empty unless exactly one element is selected.
   */
  protected final List<Property> rows;

  public AbstractNodePropertyModel(Context context) {
    this.context = context;
    rows = new ArrayList<Property>();
    // Node properties are only shown for a single selection
    if (this.context.getSelection().length != 1)
      return;
    // Past the early return the selection has exactly one element; otherwise workflowElement stays
    // null.
    setInspector();
    NodeType type = workflowElement.getNode().getData();

    for (NodeProperty prop : this.getNodeProperties()) {
      String id = prop.id;
      // Every row starts with the node name as its value; only the comment row switches to the
      // annotation, and only name and comment get a class-qualified id.
      String value = type.getName();
      if (prop == PROP_NAME || prop == PROP_COMMENT) {
        id = propertyId(prop.id);
        if (prop == PROP_COMMENT) {
          value = type.getAnnotation();
        }
      }
      Property p = new Property(id, prop.displayName, //displayName
        value, prop.description, prop.group);
      rows.add(p);
    }
  }

  public void setContext(Context context) {

    this.context = context;
    // Re-reads the inspected element, so the new selection must be non-empty and its first data
    // item must be a WorkflowNodeInspectorElement.
    setInspector();
  }

  private void setInspector() {

    workflowElement = (WorkflowNodeInspectorElement)getContext().getSelection()[0].getData();
  }
  
  /**
   * Ignores row and column: editing is allowed only when the IDE's current editor shows a
   * WorkflowNode that is not read-only, and any other node gives false.
   */
  public boolean isCellEditable(int rowIndex, int columnIndex) {
      Editor currentEditor = EditorManager.getEditorManager().getCurrentEditor();
      Context currentContext = currentEditor.getContext();
      Node node = currentContext.getNode();
      if (node instanceof WorkflowNode) {
          WorkflowNode workflowNode = (WorkflowNode)node;          
          return !workflowNode.isReadOnly();
      } else {
          return false;
      }
  }

  public void invalidateValueData() {

  }

  public Context getContext() {
    return context;
  }

  public Object[] getColumnMapping() {
    return COLUMNS;
  }

  public List<Property> getRows() {
    return rows;
  }

  public String getTargetDisplayName() {
    return this.context.getElement().getShortLabel();
  }

  public int getRowCount() {
    return rows.size();
  }


  protected String propertyId(String selector) {
    return this.getClass().getName() + "." + selector;
  }

   

  public Object getValueAt(int rowIndex, int columnIndex) {
    Object[] columnMapping = getColumnMapping();
    Object column = null;
    Object value = null;

    // Indexes outside the rows or the column mapping return DOES_NOT_EXIST instead of throwing.
    boolean outOfBounds =
      rowIndex < 0 || rowIndex >= getRowCount() || columnIndex < 0 || columnIndex >= columnMapping.length;
    if (outOfBounds) {
      value = PropertyModel.DOES_NOT_EXIST;
    } else {
      Property property = getRows().get(rowIndex);
      column = columnMapping[columnIndex];
      // Display value and value both give the raw value, name and id both give the id, writability
      // comes from isCellEditable, and rows are never hidden.
      if (COLUMN_ID.equals(column)) {
        value = property.getId();
      } else if (COLUMN_GROUP.equals(column)) {
        value = property.getGroup();
      } else if (COLUMN_DISPLAY_NAME.equals(column)) {
        value = property.getDisplayName();
      } else if (COLUMN_DISPLAY_VALUE.equals(column)) {
        value = property.getValue();
      } else if (COLUMN_DESCRIPTION.equals(column)) {
        value = property.getDescription();
      } else if (COLUMN_NAME.equals(column)) {
        value = property.getId();
      } else if (COLUMN_VALUE.equals(column)) {
        value = property.getValue();
      } else if (COLUMN_IS_WRITABLE.equals(column)) {
        value = isCellEditable(rowIndex, columnIndex);
      } else if (COLUMN_IS_HIDDEN.equals(column)) {
        value = false;
      } else if (IdePropertyModel.COLUMN_HELP.equals(column)) {
          value = getHelpTopic();
      } else  {
          // Mapped columns not read here, such as value class, editor factories and actions,
          // report DOES_NOT_EXIST.
          value = PropertyModel.DOES_NOT_EXIST;
      }
    }

    return value;
  }
  public abstract String getHelpTopic();
  
  @Override
  public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    Object column = getColumnMapping()[columnIndex];

    // A null old or new value counts as empty text, so setting an empty value over a null one
    // starts no worker.
    if (COLUMN_VALUE.equals(column)) {
      Object res = rows.get(rowIndex).getValue();
      String strOldValue = res != null ? res.toString() : "";
      String strNewValue = aValue != null ? aValue.toString() : "";
      // Only indexes below the common list size (0 and 1) start the worker, and the change is
      // applied later, when the worker finishes.
      boolean isValidRowIndex = rowIndex >= 0 && rowIndex < properties.size();
      if (isValidRowIndex) {
        String propName = properties.get(rowIndex).id;
        if (!strOldValue.equals(strNewValue)) {
          new ProcessTextWorker(rowIndex, propName, strNewValue, context).execute();
        }
      }
    } else if (COLUMN_ID.equals(column)) {
      // Applies a ComplexProperty to rows from the end of the common list to the last node
      // property, e.g. with five node properties rows 2 to 4; aValue must be a ComplexProperty.
      if (rowIndex >= getPropertyStartIndex() && rowIndex <= getPropertyEndIndex()) {
        ComplexProperty value = (ComplexProperty)aValue;
        rows.get(rowIndex).setValue(value.getData());
        workflowElement.updateNode(value);
      } else {
        // Outside that range the write only trips an assertion, which does nothing unless
        // assertions are enabled.
        assert false : "Property not handled";
      }
    }
  }

  protected int getPropertyStartIndex() {
    return properties.size();
  }

  protected int getPropertyEndIndex() {
    return getNodeProperties().size() - 1;
  }

  protected abstract List<NodeProperty> getNodeProperties();

  /**
   * Runs the data-loss check off the event thread while an overlay covers the view, then validates
   * and applies the text on the event thread in done.
   */
  private class ProcessTextWorker extends SwingWorker<String, Void> {
    private int propIndex;
    private String propName;
    private String text;
    private Context context;

    public ProcessTextWorker(int propIndex, String propName, String text, Context context) {
      this.text = text;
      this.propName = propName;
      this.context = context;
      this.propIndex = propIndex;
      // The overlay is shown when the worker is created and hidden in done's finally block, so
      // each worker must be executed or the overlay stays up.
      StringUtils.displayOverLayPanel(context);
    }

    @Override
    protected String doInBackground() throws Exception {
      return StringUtils.checkDataLossWithNoMsg(context, text, false);
    }

    @Override
    protected void done() {
      try {
        // A passing check returns an empty message; any other text is shown as an error and
        // nothing is applied.
        String errorMessage = get();
        if ("".equals(errorMessage)) {
          // processText may shorten or reject the text; the result goes into the row and then to
          // the node under the property's id.
          text = processText(text);
          getRows().get(propIndex).setValue(text);
          workflowElement.updateNode(propName, text);
        } else {
          MessageDialog.error(Ide.getMainWindow(), errorMessage,
            PropertyLrb.get("PI_COMMON_GROUP_NODE_SETTING_ERROR_TITLE"), null);
        }
      } catch (ExecutionException | InterruptedException | IllegalArgumentException ex) {
        // Validation failures from processText arrive as IllegalArgumentException and are shown
        // with their message, leaving row and node unchanged.
        MessageDialog.error(Ide.getMainWindow(), ex.getMessage(),
          PropertyLrb.get("PI_COMMON_GROUP_NODE_SETTING_ERROR_TITLE"), null);
      } finally {
        StringUtils.hideOverLayPanel(context);
      }
    }

    public String processText(String text) throws IllegalArgumentException {
      ConnectionFolder connFolder = ConnectionFolder.getConnectionFolder(context);
      // Name rules, checked in order: not blank, within the database length check for 50, no
      // slash, no ampersand, and not already used in the current workflow editor.
      if (propIndex == PROP_NAME.index) {
        String name = text;
        if (name.trim().length() == 0) {
          throw new IllegalArgumentException(PropertyLrb.get("PI_COMMON_GROUP_NODE_NAME_SPACES"));
        } else if (!StringUtils.checkStringDBLengthMax(name, connFolder, 50, true)) {
          String errorMsg =
            MessageFormat.format(PropertyLrb.get("PI_COMMON_GROUP_NODE_NAME_TOO_LONG"), Integer.valueOf(50));
          throw new IllegalArgumentException(errorMsg);
        } else if (containsForwardSlash(name)) {
          throw new IllegalArgumentException(PropertyLrb.get("PI_COMMON_GROUP_NODE_NAME_SLASH"));
        } else if (containsAmpersand(name)) {
          throw new IllegalArgumentException(PropertyLrb.get("PI_COMMON_GROUP_NODE_NAME_AMPERSAND"));
        } else if (isDuplicateName(name)) {
          throw new IllegalArgumentException(WorkflowEditorLrb.get("NODE_NAME_NOT_UNIQUE_MSG"));
        }
        text = name;
      } else if (propIndex == PROP_COMMENT.index) {
        String comment = text;
        StringBuffer nonSupportedChracters = new StringBuffer();
        // An over-long comment is cut to its first 4000 characters and the user is told, but
        // processing goes on with the shortened text.
        if (comment.length() > 4000) {
          comment = comment.substring(0, 4000);
          String errorMsg =
            MessageFormat.format(PropertyLrb.get("PI_COMMON_GROUP_NODE_COMMENT_TOO_LONG"), Integer.valueOf(4000));
          MessageDialog.error(Ide.getMainWindow(), errorMsg,
            PropertyLrb.get("PI_COMMON_GROUP_NODE_SETTING_ERROR_TITLE"), null);
        }
        // The shortened comment must still pass the database length check for 4000; characters the
        // connection can't store are collected and reported.
        if (!StringUtils.checkStringDBLengthMaxLong(comment, connFolder, 4000)) {
          String errorMsg =
            MessageFormat.format(PropertyLrb.get("PI_COMMON_GROUP_NODE_COMMENT_MAX_BYTES"), Integer.valueOf(4000));
          throw new IllegalArgumentException(errorMsg);
        } else if (StringUtils.checkDataLoss(connFolder, comment, nonSupportedChracters)) {
          // Format the message
          StringBuffer dataLoss = new StringBuffer();
          // Separates the unsupported characters with spaces, e.g. a buffer holding "xy" gives "x
          // y".
          for (int i = 0; i < nonSupportedChracters.length(); ++i) {
            if (dataLoss.length() > 0)
              dataLoss.append(" ");
            dataLoss.append(nonSupportedChracters.charAt(i));
          }
          String errorMsg =
            MessageFormat.format(PropertyLrb.get("PI_COMMON_GROUP_NODE_COMMENT_DATA_LOSS"), dataLoss);
          throw new IllegalArgumentException(errorMsg);
        }
        text = comment;
      }
      return text;
    }

    private boolean isDuplicateName(String name) {
      boolean isDup = false;
      // When the current editor is not a WorkflowEditor, no name counts as a duplicate.
      Editor editor = EditorManager.getEditorManager().getCurrentEditor();
      if (editor instanceof WorkflowEditor) {
        WorkflowEditor wfEditor = (WorkflowEditor)editor;
        isDup = wfEditor.doesNodeNameAlreadyExist(name);
      }
      return isDup;
    }

    private boolean containsForwardSlash(String name) {
      return (name.indexOf("/")) >= 0;
    }

    private boolean containsAmpersand(String name) {
      return (name.indexOf("&")) >= 0;
    }


  }
}
