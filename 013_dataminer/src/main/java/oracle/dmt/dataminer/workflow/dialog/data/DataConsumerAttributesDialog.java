package oracle.dmt.dataminer.workflow.dialog.data;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.controls.dialog.DialogDisplayable;
import oracle.dmt.dataminer.controls.dialog.DialogExecutionException;
import oracle.dmt.dataminer.controls.dialog.Dialogable;
import oracle.dmt.dataminer.controls.dialog.DialogableExecutableAdapter;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.CreateTableNode;
import oracle.dmt.dataminer.workflow.model.DataProvider;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.CreateTableNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DBColumnType;
import oracle.ide.Context;
import oracle.ide.dialogs.ProgressException;
import oracle.ide.dialogs.ProgressRunnable;

/**
 * Base for dialogs that pick attributes of an upstream data node for a consumer node; subclasses
 * supply the title, help id and content panel.
 */
public abstract class DataConsumerAttributesDialog<T extends AbstractDataNode>
    implements DialogDisplayable
{
  private static final Logger theLogger =
    Logger.getLogger(DataConsumerAttributesDialog.class.getName());

  public static String JSON_SETTINGS_TEXT =
    DataDialogsLrb.get("DATA_SOURCE_WZD_JSON_SETTINGS_BUTTON");
  protected Context context = null;

  protected String errorMessage = null;

  protected T thisNode = null;
  protected AbstractDataNode data = null;

  public DataConsumerAttributesDialog(Context context, T forNode,
                                      AbstractDataNode toData)
  {
    this.context = context;
    thisNode = forNode;
    data = toData;
  }


  /**
   * Method gets the available columns.
   *
   * @param dataNode
   * @return
   */
  protected List<AttributeType> getAvailableAttributes(final AbstractDataNode dataNode)
  {
    // Never null: stays empty when the node is not a DataProvider, has no DB attributes, or
    // loading fails.
    List<AttributeType> cols = new ArrayList<AttributeType>();

    //retrieve the columns in a progress dialog
    class GetAttrs extends ProgressRunnable
    {
      private List<AttributeType> cols;

      public List<AttributeType> getColumns()
      {
        return cols;
      }

      @Override
      protected Object doWork() throws Exception
      {
        // Only DataProvider nodes yield columns; other nodes make doWork return false and leave
        // the list empty.
        if (dataNode instanceof DataProvider)
        {
          if (dataNode instanceof CreateTableNode)
          {
            // The cast goes through Object so it compiles; data that is not a CreateTableNodeType
            // throws ClassCastException here.
            CreateTableNodeType createData =
              (CreateTableNodeType)(Object)(dataNode.getData());
            // If either level is null, cols stays null and the caller adds nothing.
            if (null != createData.getDBAttributes() &&
                null !=
                createData.getDBAttributes().getDBAttribute())
              cols =
                  DataConsumerAttributesDialog.
                  getCreateColumnDetails(createData.getDBAttributes().getDBAttribute());
          }
          else
            cols =
              getColumnDetails(dataNode.getAttributes().getAttribute());
          return true;
        }

        return false;
      }
    }
    GetAttrs getAttrs = new GetAttrs();

    getAttrs.setTitle(WorkflowEditorLrb.get("LOAD_AVAIL_ATTRS"));
    getAttrs.setMessage(WorkflowEditorLrb.get("LOAD_AVAIL_ATTRS_DESCR"));
    getAttrs.setCancelable(false); //Note: cancel not supported.

    try
    {
      getAttrs.start(true);
      if (null != getAttrs.getColumns())
        cols.addAll(getAttrs.getColumns());
    }
    catch (ProgressException e)
    {
      // The failure is only logged; the caller still gets the list, empty in this case.
      theLogger.log(Level.SEVERE, e.getMessage(), e);
    }

    return cols;
  }


  /**
   * Static utility routine that copies columns with their detailed information.
   *
   * @param cols
   * @return
   */
  public static List<AttributeType> getColumnDetails(List<AttributeType> cols)
  {
    // Each entry is a new AttributeType, so changing the result leaves the source entries
    // unchanged. A null list throws NullPointerException.
    List<AttributeType> newCols = new ArrayList<AttributeType>(cols.size());

    for (AttributeType col : cols)
    {
      AttributeType attr = new AttributeType();
      attr.setName(col.getName());
      attr.setDataType(col.getDataType());
      attr.setDataTypeQualifier(col.getDataTypeQualifier());
      attr.setAlias(col.getAlias());
      attr.setAnnotation(col.getAnnotation());
      attr.setStatus(col.getStatus());

      newCols.add(attr);
    }

    return newCols;
  }

  /**
   * Copies DB columns, using the alias as the name where one is set.
   */
  public static List<AttributeType> getCreateColumnDetails(List<DBColumnType> cols)
  {
    List<AttributeType> newCols = new ArrayList<AttributeType>(cols.size());

    for (DBColumnType col : cols)
    {
      // A DBColumnType goes into a List<AttributeType>, which keeps the index and key fields for
      // later use.
      DBColumnType attr = new DBColumnType();
      // A blank or whitespace-only alias counts as unset, so the alias "  " falls back to the
      // column name.
      if (col.getAlias() == null || col.getAlias().trim().isEmpty())
        attr.setName(col.getName());
      else
        attr.setName(col.getAlias()); //For DB Columns, display alias
      attr.setDataType(col.getDataType());
      attr.setDataTypeQualifier(col.getDataTypeQualifier());
      attr.setStatus(col.getStatus());
      attr.setAnnotation(col.getAnnotation());
      attr.setIndex(col.getIndex());
      attr.setKey(col.getKey());

      newCols.add(attr);
    }

    return newCols;
  }

  public String getErrorMessage()
  {
    return errorMessage;
  }


  /**
   * Method returns the title of the dialog.
   *
   * @return
   */
  protected String getDialogTitle()
  {
    return DataDialogsLrb.get("DIALOG_TITLE");
  }

  /**
   * A customization hook that allows extending classes to do any dialog work
   * such as setting the default button before display
   */
  protected void customizeDialog(JEWTDialog dialog)
  {
  }

  /**
   * Method allows extending classes to do any post-close work.
   */
  protected void onDialogClose()
  {
  }

  /**
   * Returns the UI help id associated with the dialog
   */
  protected abstract String getHelpId();


  /**
   * Method returns the panel to embed in the dialog.
   *
   * @return
   */
  protected abstract JComponent getDialogContent();


  /**
   * Method returns this dialog as a Dialogable interface.
   *
   * @return
   */
  @Override
  public Dialogable asDialog()
  {
    return new DialogableExecutableAdapter()
           {
             // Set only by getContent, and onOK casts it to DataConsumerPanel. Content must
             // therefore be built before OK, and getDialogContent must return a DataConsumerPanel.
             protected JComponent content;

             @Override
             public void onOK() throws DialogExecutionException
             {
               // A panel refusing its edits (false) has told the user why: the dialog stays open.
               if (!((DataConsumerPanel)content).doWork())
                 throw new DialogExecutionException(null, null, null);
             }

             @Override
             public void onFailure(DialogExecutionException e, JEWTDialog dialog)
             {
               // The panel's refusal has been shown by the panel itself.
               if (e.getCause() != null)
                 super.onFailure(e, dialog);
             }

             @Override
             public String getTitle()
             {
               return DataConsumerAttributesDialog.this.getDialogTitle();
             }

             @Override
             public String getHelpTopic()
             {
               return DataConsumerAttributesDialog.this.getHelpId();
             }

             @Override
             public JComponent getContent()
             {
               content = DataConsumerAttributesDialog.this.getDialogContent();
               return content;
             }

             @Override
             public void customizeDialogProperties(JEWTDialog dialog)
             {
               // The adapter defaults are applied first so the subclass hook can override them.
               super.customizeDialogProperties(dialog);
               DataConsumerAttributesDialog.this.customizeDialog(dialog);
             }
             
             @Override
             public void onWindowClose() 
             {
               DataConsumerAttributesDialog.this.onDialogClose();
             }
           };
  }
}
