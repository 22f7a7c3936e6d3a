/*
 * Base for transformation editors that are not dialogs themselves but can produce one. The
 * constructor stores the context, node and data for subclasses. asDialog wraps the editor in an
 * anonymous DialogableExecutableAdapter that forwards OK, title, help topic and content to the
 * abstract hooks declared here. A subclass therefore supplies those hooks plus the
 * TransformationInterface methods.
 */
package oracle.dmt.dataminer.workflow.dialog.transformations;

import javax.swing.JComponent;

import oracle.dmt.dataminer.controls.dialog.DialogDisplayable;
import oracle.dmt.dataminer.controls.dialog.DialogExecutionException;
import oracle.dmt.dataminer.controls.dialog.Dialogable;
import oracle.dmt.dataminer.controls.dialog.DialogableExecutableAdapter;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.TransformationNode;
import oracle.dmt.dataminer.workflow.xmlschema.MapTransformedSource;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationType;
import oracle.ide.Context;

public abstract class EditTransformationsAbtractDialogEx implements TransformationInterface, DialogDisplayable {
    protected Context _context;
    protected TransformationNode thisNode;
    protected AbstractDataNode data;

    /**
     * Left for subclasses to fill; nothing in this class assigns or reads it.
     */
    protected TransformationType _resultTransformationType;

    public EditTransformationsAbtractDialogEx(Context ctx,
                                              TransformationNode thisNode,
                                              AbstractDataNode data) {
        _context = ctx;
        this.thisNode = thisNode;
        this.data = data;
    }

    @Override
    public abstract MapTransformedSource getTransformedAttribute();

    @Override
    public abstract boolean isUpdateWhenFinished();

    protected abstract String getDialogTitle();

    /**
     * To be called by the dialog if OK button is pressed.
     */
    protected abstract void onDialogOK();


    protected abstract String getHelpId();

    /**
     * Gets the dialog content.
     *
     * @return dialog content
     */
    protected abstract JComponent getDialogContent();


    @Override
    public Dialogable asDialog() {
        // Each call builds a new adapter bound to this editor, so every dialog shown calls back
        // into the same instance.
        return new DialogableExecutableAdapter() {

            protected JComponent content;

            @Override
            public void onOK() throws DialogExecutionException {
                // OK is handled by this editor's onDialogOK, which declares no checked exception,
                // so only unchecked ones can escape here.
                EditTransformationsAbtractDialogEx.this.onDialogOK();
            }


            /**
             * Returns the dialog's title.
             * @return title.
             */
            @Override
            public String getTitle() {
                return EditTransformationsAbtractDialogEx.this.getDialogTitle();
            }

            @Override
            public String getHelpTopic() {
                return EditTransformationsAbtractDialogEx.this.getHelpId();
            }


            /**
             * Gets the dialog content.
             *
             * @return dialog content
             */
            @Override
            public JComponent getContent() {
                // Content is requested from the editor on every call and also kept in the
                // adapter's content field.
                content = EditTransformationsAbtractDialogEx.this.getDialogContent();
                return content;
            }


        };
    }
}
