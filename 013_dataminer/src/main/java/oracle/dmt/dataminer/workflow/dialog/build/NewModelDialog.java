/*
 * Lets the user define one new model for a build node and returns it with its properties filled
 * with defaults. The constructor is private, so the static addNewModel methods are the entry
 * point. They create a dialog that holds the node metadata and reserved names, run invoke, and on
 * confirmation post-process the model. buildDialog gathers the workflow's in-memory model names
 * plus the reserved names and gives them to a NewModelPanel. invoke's close listener validates the
 * panel and, only when it passes, stores the panel's model in newModel for getNewModel.
 */
package oracle.dmt.dataminer.workflow.dialog.build;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.WorkflowUtils;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.model.WorkflowModel;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.dmt.dataminer.workflow.xmlschema.SuperviseBuildNodeType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.dialogs.WizardLauncher;
import oracle.javatools.dialogs.ExceptionDialog;

public class NewModelDialog {
    private static final Logger theLogger =
        Logger.getLogger(NewModelDialog.class.getName());
    protected JEWTDialog _dlg;
    protected String wizName = "addModel";
    /**
     * Set only by the close listener after successful validation; stays null if the dialog is
     * cancelled or fails.
     */
    private ModelType newModel;
    private BuildNodeType metaData;
    private Collection<String> reservedNames;
    
    public ModelType getNewModel() {
        return newModel;
    }

    /**
     * Private, so instances come only from addNewModel. metaData and reservedNames are fixed here
     * and read later by buildDialog.
     */
    private NewModelDialog(BuildNodeType metaData,
                           Collection<String> reservedNames) {
        this.metaData = metaData;
        this.reservedNames = reservedNames;
    }



    protected JEWTDialog buildDialog(Context context,
                                     AbstractBuildNode node) {

        WorkflowModel model =null;
        // A failure to find the workflow model for the context node is logged at SEVERE, and the
        // build continues with model still null.
        try{
            model=
                    WorkflowUtils.getWorkflowModel((WorkflowNode)context.getNode());
        }
        catch(Exception e)
        {
            theLogger.log(Level.SEVERE,e.getMessage(),e);
          }

        // addAll changes the collection returned by getInMemoryModelNames, so the panel gets one
        // combined collection; for example, in-memory names A and B with reserved name C give A, B
        // and C. reservedNames must not be null, which is why the three-argument overload passes
        // an empty list.
        Collection<String> allModelNames = WorkflowUtils.getInMemoryModelNames(model,metaData);
        allModelNames.addAll(reservedNames);

        final NewModelPanel panel = new NewModelPanel(context, node,allModelNames);
        IdeMainWindow ideMW = Ide.getMainWindow();
        // OK, Cancel and Help buttons
        JEWTDialog dlg =
            new JEWTDialog(ideMW, wizName, 7);
        dlg.setContent(panel);
        dlg.setTitle(BuildEditorLrb.get("NEW_MODEL_DIALOG_TITLE"));
        return dlg;
    }

    /**
     * Call this method to invoke the Lightweight Dialog.
     */
    public boolean invoke(Context context, AbstractBuildNode node) {
        boolean status = false;
        try {
            JEWTDialog dlg = buildDialog(context, node);

            dlg.setResizable(true);
            // This is the panel buildDialog created, captured as a final local for the listener.
            final NewModelPanel panel = (NewModelPanel) dlg.getContent();
            dlg.addVetoableChangeListener(new VetoableChangeListener() {
                    public void vetoableChange(PropertyChangeEvent pce) throws PropertyVetoException {
                        String propName = pce.getPropertyName();
                        Object propValue = pce.getNewValue();
                        if ((propName.equals("closed")) && (Boolean.TRUE.equals(propValue))) {
                            //the dialog is closed through an OK or HELP button pressed
                            //invoke the validation in the panel
                            boolean panelIsValid = panel.doWork();
                            if (!panelIsValid) {
                                //any validation error-exit
                                throw new PropertyVetoException("panel", pce);
                            } else {
                                // The model is read only after doWork accepts the input, so
                                // newModel is set only for input that has validated.
                                newModel = panel.getNewModel();
                            }
                        }
                    }
                });
            _dlg = dlg;
            if (_dlg != null) {
                //Run the dialog
                status = WizardLauncher.runDialog(dlg);
            }
        } catch (Exception uoe) {
            // Failures here use the BuildEditorLrb data-usage failure messages. status stays
            // false, so cancel runs and addNewModel returns null.
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), uoe,
                                                BuildEditorLrb.get("DATA_USAGE_DIALOG_FAIL_TITLE"),
                                                BuildEditorLrb.get("DATA_USAGE_DIALOG_FAIL_MSG"),
                                                null);
        } finally {
            if (status == false) {
                cancel();
            }
        }
        return status;
    }


    /**
     * Call this method if cancelled
     */
    protected void cancel() {
    }

    
    /**
     * Returns null unless invoke reports confirmation. On confirmation the following steps run in
     * this order: target properties are set from the model's defaults, invalid inputs are
     * disabled, supervised build nodes get target properties for their target attribute, and
     * finally the node's case attributes are attached as the model's case IDs.
     */
    public static ModelType addNewModel(final BuildNodeType metaData,
                                        Context context,
                                        AbstractBuildNode node,
                                        Collection<String> reservedNames) {
        ModelType resultModel = null;
        NewModelDialog dialog =
            new NewModelDialog(metaData,reservedNames);
        if (dialog.invoke(context, node)) {
            resultModel = dialog.getNewModel();
                MetaDataHelper.setModelTargetPropertiesWithDefaultsFromModel(metaData,resultModel );
                MetaDataHelper.disableInvalidInputsInModel(resultModel);
            // Only supervised build node metadata carries a target attribute to apply.
            if(metaData instanceof SuperviseBuildNodeType)
            {
              MetaDataHelper.setModelTargetPropertiesWithDefaults(metaData, resultModel, ((SuperviseBuildNodeType)metaData).getTargetAttribute());
            }
                //associate the case ids with the new model
                MetaDataHelper.setModelCaseIDsPropertiesWithDefaults(metaData,resultModel,
                                                metaData.getCaseAttributes().getAttribute());
        }
        return resultModel;
    }
    
    /**
     * Passes an empty list, so no reserved names are added beyond those already in memory.
     */
    public static ModelType addNewModel(final BuildNodeType metaData,
                                        Context context,
                                        AbstractBuildNode node)
        {
        return NewModelDialog.addNewModel(metaData, context, node, new ArrayList<String>());
        }

}
