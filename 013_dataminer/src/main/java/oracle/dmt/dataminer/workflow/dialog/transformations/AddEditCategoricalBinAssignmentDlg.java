/*
 * Wraps the categorical bin-assignment panel as a dialog for adding or editing a bin. The
 * constructor only stores its inputs, and the panel is built when the dialog asks for its content.
 * A set editedBin selects the edit panel and matching title; otherwise the add panel and title are
 * used. On OK the panel's doWork runs; a false answer clears the panel's results and throws, so
 * the dialog stays open. getResults reads the panel afterwards and so depends on getContent having
 * run.
 */
package oracle.dmt.dataminer.workflow.dialog.transformations;

import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.controls.dialog.DialogDisplayable;
import oracle.dmt.dataminer.controls.dialog.DialogExecutionException;
import oracle.dmt.dataminer.controls.dialog.Dialogable;
import oracle.dmt.dataminer.controls.dialog.DialogableExecutableAdapter;
import oracle.dmt.dataminer.core.model.common.NameValuePair;
import oracle.ide.Context;

public class AddEditCategoricalBinAssignmentDlg implements DialogDisplayable {
    private String otherValue;
    
    private Context _context;
    
    private CustomCategoricalBinnAssignmentPanel content;
    private Vector<NameValuePair> binAssignment;
    private List<String> distinctValues;
    private List<Integer> frequencies;
    private String editedBin;    
        
    public AddEditCategoricalBinAssignmentDlg(Context context, Vector<NameValuePair> binAssignment, List<String> distinctValues,
            List<Integer> frequencies, String editedBin, String otherValue) {
            this._context = context;
            this.binAssignment = binAssignment;
            this.distinctValues = distinctValues;
            this.frequencies = frequencies;
            this.editedBin = editedBin;
            this.otherValue = otherValue;
    }

    /**
     * content is null until getContent has run.
     */
    public Vector<NameValuePair> getResults()
    {
        return content.getResults();
    }
    
    @Override
    public Dialogable asDialog() {
        return new DialogableExecutableAdapter() {
            @Override
            public void onOK() throws DialogExecutionException
            {
                // A panel refusing its edits (false) has told the user why: the dialog stays open,
                // and the results of the refused attempt are dropped.
                if (!content.doWork()) {
                    content.getResults().clear();
                    // An exception with no cause marks a refusal rather than a failure, and
                    // onFailure below skips the default handling on that basis.
                    throw new DialogExecutionException(null, null, null);
                }
            }

            @Override
            public void onFailure(DialogExecutionException e, JEWTDialog dialog)
            {
                // The panel's refusal has been shown by the panel itself.
                if (e.getCause() != null)
                    super.onFailure(e, dialog);
            }

            @Override
            public String getTitle() {
                return (editedBin != null) ? XformDialogsLrb.get("CUSTOM_CATEGORIC_EDIT_BIN_ASSIGNEMENT_DIALOG_TITLE") :
                    XformDialogsLrb.get("CUSTOM_TRANSFORMATION_ADD_BIN_ASSIGNEMENT_DIALOG_TITLE");
            }

            @Override
            public String getHelpTopic() {
                return "dm_transform_edit_custom_bins";
            }                   

            @Override
            public JComponent getContent() {
                if (editedBin != null) {
                    // A new panel is made on each call and replaces content, so getResults only
                    // ever reads the latest panel.
                    content = new EditCategoricalBinAssignmentPanel(binAssignment, distinctValues, frequencies, editedBin, otherValue);
                } else {
                    content = new AddCategoricalBinAssignmentPanel(binAssignment, distinctValues, frequencies, otherValue, _context);
                }
               return content;
            }
        };
    }
}
