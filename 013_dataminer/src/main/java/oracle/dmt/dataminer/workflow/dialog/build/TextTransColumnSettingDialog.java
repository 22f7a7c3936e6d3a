/*
 * Shows a dialog for configuring a text transform on one source attribute of a build node, built
 * through the shared AbstractDialogDisplayable helpers. The constructor only stores the context,
 * node, node type and attribute name; the panel is created later in buildDialog each time invoke
 * runs. The button set depends on whether a node was supplied. On close, the panel's doWork must
 * succeed or the close is vetoed; exceptions are reported in an error dialog parented to
 * getParentDialogOrFrame, and invoke then returns false.
 */
package oracle.dmt.dataminer.workflow.dialog.build;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.controls.AbstractDialogDisplayable;
import oracle.dmt.dataminer.workflow.dialog.WorkflowDialogLrb;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.ide.Context;
import oracle.ide.dialogs.WizardLauncher;
import oracle.javatools.dialogs.ExceptionDialog;

public class TextTransColumnSettingDialog extends AbstractDialogDisplayable<TextTransColumnSettingPanel> {
    protected String wizName = "Add Text Transform";
    private Context context;
    private AbstractBuildNode node;
    private BuildNodeType nodeType;
    /**
     * Passed unchanged to the panel constructor each time the dialog is built.
     */
    private String sourceAttributeName;

    public TextTransColumnSettingDialog(Context context, AbstractBuildNode node, BuildNodeType nodeType,
                                        String sourceAttributeName) {
        this.context = context;
        this.node = node;
        this.nodeType = nodeType;
        this.sourceAttributeName = sourceAttributeName;
    }

    private JEWTDialog buildDialog(Component parent) {
        TextTransColumnSettingPanel panel = new TextTransColumnSettingPanel(context, node, nodeType, sourceAttributeName);
        // Flag 4 is always set; with a node, 2 and 1 are added, giving 7, and without one 0x10 is
        // added, giving 0x14 (20).
        int buttons = 4;
        if (node != null) {
            buttons |= 2 | 1;
        } else {
            buttons |= 0x10;
        }

        return createDialog(parent, panel,
                            DialogsLrb.get("ADD_BUILD_TEXT_TRANSFORM_DIALOG"), buttons);
    }

    @Override
    public boolean invoke(Component parent) {
        boolean performed = false;
        try {
            JEWTDialog dlg = buildDialog(parent);
            dlg.setResizable(true);
            dlg.addVetoableChangeListener(new VetoableChangeListener() {
                @Override
                public void vetoableChange(final PropertyChangeEvent evt) throws PropertyVetoException {
                    String name = evt.getPropertyName();
                    Object value = evt.getNewValue();
                    // Reads the inherited panel field; a false doWork throws PropertyVetoException
                    // so the dialog stays open.
                    if (name.equals("closed") && Boolean.TRUE.equals(value)) {
                        boolean success =
                            panel.doWork();
                        if (!success)
                            throw new PropertyVetoException("panel",
                                                            evt);
                    }
                }
            });
            // Reached only if building and configuring the dialog did not throw; otherwise
            // performed remains false.
            performed = WizardLauncher.runDialog(dlg);
        } catch (Exception e) {
            ExceptionDialog.showExceptionDialog(getParentDialogOrFrame(), e,
                                                DialogsLrb.get("ERROR_TITLE"),
                                                WorkflowDialogLrb.get("UNEXPECTED_ERROR_MESG"),
                                                null);
        }
        return performed;
    }
}
