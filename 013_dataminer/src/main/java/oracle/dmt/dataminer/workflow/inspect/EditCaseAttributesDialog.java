/*
 * Builds the dialog that lets a user choose which attributes of a data node make up the case
 * attributes held in a CaseEditRecord. asDialog returns an adapter whose getContent creates a
 * SelectCaseAttributesPanel, fed with the node's attributes filtered by getAvailableAttributes.
 * The panel is seeded with the record's current case attributes through getSelectedAttributes. On
 * OK, doWork replaces the record's case attribute list with the panel's selectedAttrsCache.
 * getContent must run before onOK, because the panel reference is only set there.
 */
package oracle.dmt.dataminer.workflow.inspect;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import oracle.dmt.dataminer.controls.dialog.DialogDisplayable;
import oracle.dmt.dataminer.controls.dialog.DialogExecutionException;
import oracle.dmt.dataminer.controls.dialog.Dialogable;
import oracle.dmt.dataminer.controls.dialog.DialogableExecutableAdapter;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.dialog.build.CaseEditRecord;
import oracle.dmt.dataminer.workflow.dialog.data.DataDialogsLrb;
import oracle.dmt.dataminer.workflow.dialog.data.DataSourceAttributesPanel;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.DataProvider;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.ide.Context;

public class EditCaseAttributesDialog implements DialogDisplayable {
  private CaseEditRecord caseEdits;
  private Context context;
  private AbstractDataNode data;

  /**
   * Panel whose initial selection and final result both go through the case attribute list of the
   * enclosing dialog's caseEdits.
   */
  private class SelectCaseAttributesPanel extends DataSourceAttributesPanel {

    @Override
    protected List<AttributeType> getSelectedAttributes() {
      return caseEdits.getCaseAttributes().getAttribute();
    }

    /**
     * Always returns true, so OK processing never reports a failure from this step.
     */
    @Override
    public boolean doWork() {
      final boolean returnCode;
      returnCode = true;

      List<AttributeType> caseAttrs = caseEdits.getCaseAttributes().getAttribute();
      // Clears and refills the list returned by getAttribute instead of assigning a new one, so
      // the selection ends up in that same list object.
      caseAttrs.clear();
      caseAttrs.addAll(selectedAttrsCache);

      return returnCode;
    }

    private SelectCaseAttributesPanel(Context context, AbstractNode node, List<AttributeType> attributes) {
      super(context, node, attributes);
    }
  }


  public EditCaseAttributesDialog(Context context, AbstractDataNode data, CaseEditRecord caseRecord) {
    this.context = context;
    this.data = data;
    this.caseEdits = caseRecord;
  }

  /**
   * Returns copies of the node's attributes, leaving out those whose
   * data type is not supported as a key.
   */
  private List<AttributeType> getAvailableAttributes(AbstractDataNode node) {
    // A null node gives an empty list, so the panel opens with nothing to choose.
    if (node == null) {
      return new ArrayList<>();
    }
    // The node must also implement DataProvider; any other AbstractDataNode fails this cast with a
    // ClassCastException.
    List<AttributeType> origCols = ((DataProvider)node).getAttributes().getAttribute();
    List<AttributeType> clonedCols = new ArrayList<>(origCols.size());
    for (AttributeType attr: origCols) {
      // Add only if the datatype is supported.
      if(DatabaseMetadataUtils.isKeyDataTypeSupported(attr.getDataType())) {
        clonedCols.add((AttributeType)MetaDataHelper.copyMetadataObject(attr));
      }
    }

    return clonedCols;
  }

  public Dialogable asDialog() {
    return new DialogableExecutableAdapter() {

      // Null until getContent runs; onOK dereferences it, so the dialog must be shown before it
      // can be confirmed.
      private SelectCaseAttributesPanel content;

      @Override
      public void onOK() throws DialogExecutionException {
        content.doWork();
      }

      @Override
      public String getTitle() {
        return DataDialogsLrb.get("DIALOG_TITLE");
      }

      @Override
      public String getHelpTopic() {
        return "association_node_edit_cols";
      }

      public JComponent getContent() {
        // Each call builds a new panel and recomputes the available attributes, replacing any
        // earlier panel held in content.
        content = new SelectCaseAttributesPanel(context, data, getAvailableAttributes(data));
        return content;
      }
    };
  }
}
