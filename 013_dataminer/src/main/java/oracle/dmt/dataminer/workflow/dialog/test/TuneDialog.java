package oracle.dmt.dataminer.workflow.dialog.test;

import java.util.List;
import java.util.Locale;

import javax.swing.JComponent;

import oracle.dmt.dataminer.controls.dialog.DialogDisplayable;
import oracle.dmt.dataminer.controls.dialog.DialogExecutionException;
import oracle.dmt.dataminer.controls.dialog.Dialogable;
import oracle.dmt.dataminer.controls.dialog.DialogableExecutableAdapter;
import oracle.dmt.dataminer.workflow.dialog.AbstractPropertiesDialog;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.xmlschema.ClassificationResultType;
import oracle.ide.Context;

/**
 * This class is used to start the tune dialog.
 * 
 */
public class TuneDialog extends AbstractPropertiesDialog implements DialogDisplayable {

    private TuneState state;

    public TuneDialog(Context context, List<ClassificationResultType> modelList, AbstractBuildNode node) {

        // The locale is read once, when the dialog is built.
        state = new TuneState(context, modelList, node, Locale.getDefault());

        // Add the state to the data model.
        _data.put("dialogBoxState", state);
    }

    // Create the dialog that can be displayed in a Dialogable.Dialog
    public Dialogable asDialog() {

        // This DialogableExecutableAdapter contains the methods that adhere to 
        // the interfaces used by the Dialogable dialog
        // (getTitle, getHelpTopic, getContent, and onOK).
        return new DialogableExecutableAdapter() {
            private TunePanel contentPanel;

            /**
             * Returns the title of the dialog box
             * @return  the title of the dialog box
             */
            public String getTitle() {
                return DialogsLrb.get("TUNE_DIALOG_TITLE");
            }

            /**
             * Returns the help topic
             * @return  the help topic to display
             */
            public String getHelpTopic() {
                // This is the same help topic that TunePanel registers with HelpUtils; keep the
                // two in step.
                return "class_tune_select";
            }

            /**
             * Returns the content of the dialog
             * @return  the component to display in the dialog
             */
            public JComponent getContent() {
                // Builds a new panel on every call and keeps only the latest one, which is the one
                // onOK hands on.
                contentPanel = new TunePanel(state.getContext(), TuneDialog.this.getTraversableContext());
                return contentPanel;
            }

            /**
             * Called when the OK button is pressed in the dialog
             * @throws DialogExecutionException
             */
            public void onOK() throws DialogExecutionException {
                // Relies on getContent having run first; before that, contentPanel is still null.
                TuneDialog.this.processUserInput(contentPanel);
            }
        };
    }
}
