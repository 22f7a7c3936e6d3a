package oracle.dmt.dataminer.workflow;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingWorker;
import oracle.dmt.dataminer.navigator.BaseTreeNode;
import oracle.dmt.dataminer.navigator.TestResultNode;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.navigator.modelnodes.ModelNodeUtils;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.tviewer.TestCompareNode;
import oracle.dmt.dataminer.tviewer.TestViewerLrb;
import oracle.dmt.dataminer.utils.ODMrSwingWorker;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.ClassificationBuildNode;
import oracle.dmt.dataminer.workflow.model.ExtensibleBuildNode;
import oracle.dmt.dataminer.workflow.model.ModelNode;
import oracle.dmt.dataminer.workflow.model.RegressionBuildNode;
import oracle.dmt.dataminer.workflow.model.TestNode;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.CSupportVectorMachineModelType;
import oracle.dmt.dataminer.workflow.xmlschema.ClassificationBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ClassificationResultType;
import oracle.dmt.dataminer.workflow.xmlschema.ExtensibleBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAlgorithmType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningResultType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.dmt.dataminer.workflow.xmlschema.RSupportVectorMachineModelType;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.RegressionBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.RegressionResultType;
import oracle.dmt.dataminer.workflow.xmlschema.TestModelType;
import oracle.dmt.dataminer.workflow.xmlschema.TestNodeType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.MenuFilter;
import oracle.ide.editor.EditorUtil;
import oracle.ide.view.View;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.ui.BlockingComponent;

/**
 * Context menu handling for workflow nodes. It fills the submenus that open model viewers, test
 * model viewers, test results and result comparisons for the selected node.
 */
public class WorkflowContextMenu implements ContextMenuListener, Controller, MenuFilter
  {
    private static final Logger theLogger = Logger.getLogger(WorkflowContextMenu.class.getName());

    /**
     * Adds each model in the input list of models as a menu item - the input is
     * a list of modelNodeType.Models beans
     */
    private void loadViewModelsMenuForModelNode( final View view, final JMenu menu, final List<ModelNodeType.Models.Model> modelList ) {

        final String connectionUserName =
            ((WorkflowNode)view.getContext().getNode()).getConnectionFolder().getUserAccountName();
        // If the input list has a Model whose schema differs from the connection schema a "Schema.Model"
        // full name is used as menu item label.
        boolean fullname = false;
        // One model whose schema differs from the connection user switches every label to the
        // Schema.Model form, so no two labels can look alike. With connection DMUSER and models A
        // in DMUSER and B in SALES, the labels are DMUSER.A and SALES.B. The comparison is
        // case-sensitive.
        for ( ModelNodeType.Models.Model m : modelList ) {
            if (!m.getSchema().equals(connectionUserName)) {
                fullname = true;
                break;
            }
        }

        // Items are rebuilt on every call; clearing first keeps repeated openings from piling up
        // duplicate items.
        menu.removeAll();
        for ( final ModelNodeType.Models.Model m : modelList ) {

            final String mName = ( fullname ? (m.getSchema() + "." + m.getName()) : m.getName());
            JMenuItem mmItem = new JMenuItem(mName);
            // Set the modelId as action command for menu item
            mmItem.getModel().setActionCommand(m.getModelId());
            // If the model is not valid then disable it.
            if ( !m.getStatus().equals(RefModelStatusType.VALID) ) {
                mmItem.setEnabled(false);
            }
            else {
                mmItem.setEnabled(true);
            }
            mmItem.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed( ActionEvent evt ) {

                    try {
                        // Runs synchronously on the calling thread.

                        JMenuItem menuItem = (JMenuItem)evt.getSource();
                        // The model is found again by the id stored as action command. The label
                        // may carry a schema prefix, and two schemas may hold models of the same
                        // name.
                        final String modelId = evt.getActionCommand();

                        // The selection is read again at click time; with nothing selected, the
                        // click is ignored without a message.
                        AbstractNode bNode = getSelectedDiagramNode(view);
                        if ( bNode == null )
                            return;
                        Context context = view.getContext();

                        ModelNodeType.Models.Model model = null;
                        WorkflowNode wfNode = (WorkflowNode)context.getNode();
                        // Only model nodes are looked up; any other selection leaves model null
                        // and shows the not-in-workflow error.
                        if ( bNode.getData() instanceof ModelNodeType )
                            model = MetaDataHelper.getModelUsingId((ModelNode)bNode, modelId);

                        if ( model == null ) {
                            MessageDialog.error(menuItem, WorkflowEditorLrb.get("MODEL_DISPLAY_MODEL_NOT_IN_WORKFLOW"), WorkflowEditorLrb.get("MODEL_DISPLAY_ERROR_TITLE"), null);
                            return;
                        }

                        final String modelSchema = model.getSchema();

                        // if the model is SVM, load it asynchronously
                        if ( model.getMiningAlgorithm()
                                  .equals(MiningAlgorithmType.SUPPORT_VECTOR_MACHINES) ) {

                            (new LoadSVMModelViewer(view, model, modelSchema, context)).execute();
                            return;
                        }

                        // Non-SVM models are resolved on the calling thread. The tree node is
                        // found by build node name, model schema and model name.
                        BaseTreeNode targetNode = null;
                        targetNode =
                                ModelNodeUtils.findModelNode(wfNode, bNode.getData().getName(), model.getSchema(),
                                                    model.getName());

                        if ( targetNode != null ) {
                            EditorUtil.openDefaultEditorInFrame(targetNode);
                            return;
                        }
                        MessageDialog.error(menuItem,
                                            WorkflowEditorLrb.get("MODEL_DISPLAY_UNABLE_TO_GENERATE_NODE"),
                                            WorkflowEditorLrb.get("MODEL_DISPLAY_ERROR_TITLE"), null);
                        return;


                    } catch ( Exception ex ) {
                        // Any failure during lookup or opening is shown in a dialog rather than
                        // thrown out of the listener.
                        ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ex,
                                                            WorkflowEditorLrb.get("MODEL_DISPLAY_ERROR_TITLE"),
                                                            WorkflowEditorLrb.get("MODEL_DISPLAY_UNABLE_TO_DISPLAY"),
                                                            null);
                    }
                }
            });
            menu.add(mmItem);
        }

    }


    /**
     * Adds each model in the input list of models as a menu item
     */
    private void loadViewModelsMenu( final View view, final JMenu menu, final List<ModelType> modelList ) {

        menu.removeAll();
        for ( ModelType m : modelList ) {

            JMenuItem mmItem = new JMenuItem(m.getName());
            // Only models with a creation date can be opened.
            if ( m.getCreationDate() != null )
                mmItem.setEnabled(true);
            else
                mmItem.setEnabled(false);

            mmItem.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed( ActionEvent evt ) {

                    JMenuItem menuItem = (JMenuItem)evt.getSource();
                    // The label text is the lookup key here, so labels in this menu must stay
                    // plain model names.
                    final String modelName = menuItem.getText();

                    AbstractNode bNode = getSelectedDiagramNode(view);
                    if ( bNode == null )
                        return;
                    Context context = view.getContext();
                    ModelType model = null;

                    WorkflowNode wfNode = (WorkflowNode)context.getNode();
                    // Only build nodes are looked up; other selections give the not-in-workflow
                    // error.
                    if ( bNode.getData() instanceof BuildNodeType )
                        model = MetaDataHelper.getModelType((AbstractBuildNode)bNode, modelName);

                    if ( model == null ) {
                        MessageDialog.error(menuItem, WorkflowEditorLrb.get("MODEL_DISPLAY_MODEL_NOT_IN_WORKFLOW"), WorkflowEditorLrb.get("MODEL_DISPLAY_ERROR_TITLE"), null);
                        return;
                    }
                    final String connectionUserName =
                        wfNode.getConnectionFolder().getUserAccountName();
                    // The schema given to the SVM viewer comes from the connection user name, and
                    // only an all-uppercase name is changed. A double-quoted one loses its quotes,
                    // so DMUSER wrapped in double quotes becomes DMUSER. A plain DMUSER stays
                    // DMUSER. A name with any lowercase letter, such as dmuser or a quoted DmUser,
                    // is used exactly as given.
                    final String userName =
                        (connectionUserName.equals(connectionUserName.toUpperCase()) ?
                         (StringUtils.isDoubleQuotedString(connectionUserName) ?
                          StringUtils.trimDoubleQuotes(connectionUserName) : connectionUserName.toUpperCase()) :
                         connectionUserName);
                    // If model algorithm is SVM, then use a separate swing worker task
                    if ( model instanceof CSupportVectorMachineModelType ||
                         model instanceof RSupportVectorMachineModelType ) {

                        (new LoadSVMModelViewer(view, model, userName, context)).execute();
                        return;
                    }

                    // The schema is passed as null here, so the node is found by build node name
                    // and model name alone.
                    BaseTreeNode targetNode = null;
                    targetNode =
                            ModelNodeUtils.findModelNode(wfNode, bNode.getData().getName(), null, modelName);

                    if ( targetNode == null ) {
                        MessageDialog.error(menuItem,
                                            WorkflowEditorLrb.get("MODEL_DISPLAY_UNABLE_TO_GENERATE_NODE"),
                                            WorkflowEditorLrb.get("MODEL_DISPLAY_ERROR_TITLE"), null);
                        return;
                    }
                    EditorUtil.openDefaultEditorInFrame(targetNode);


                }
            });
            menu.add(mmItem);


        }
    }


    /**
     * Swing worker task that loads and opens the test result viewer
     * for a result of the selected build node.
     */
    private class LoadViewResults extends ODMrSwingWorker<Void, Void> {

      private View view;
      private JMenuItem menuItem;

      private TestResultNode resultNode;
      private WorkflowEditor workflowEditor;

      /**
       * The base worker gets no blocking component. The overlay is shown here instead and hidden
       * in onFinally.
       */
      public LoadViewResults(JMenuItem menuItem, View view) {
        // initialize this swing worker with parent BlockingComponent as null.
        super(null);
        this.view = view;
        this.menuItem = menuItem;
        // If the view in which the menu item was clicked is a workflow editor we can show
        // a transparent blocking component.
        if (view instanceof WorkflowEditor) {
          // The overlay goes on the view taken from the context, which need not be the same object
          // as view.
          this.workflowEditor = (WorkflowEditor)view.getContext().getView();
          // Show a loading overlay while this worker is running.
          if (workflowEditor != null) {
            this.workflowEditor.displayOverLayPanel(view, BlockingComponent.Message.LOADING);
          }
        }
      }

        @Override
        protected Void doInBackground() throws Exception {

            // The menu item label is a model name. The result is picked by that same name, because
            // loadViewResultsMenu pairs each model with the result of equal name.
            final String resultName = menuItem.getText();

            // This runs on the worker thread. The selection is read when the worker runs, not when
            // the menu was built.
            AbstractNode bNode = getSelectedDiagramNode(view);
            if (bNode == null)
                return null;
            Context context = view.getContext();

            AbstractBuildNode buildNode = null;
            // The cast requires the selected node to be an AbstractBuildNode and throws otherwise.
            buildNode = (AbstractBuildNode)bNode;
            WorkflowNode wfNode = (WorkflowNode)context.getNode();

            final String connectionUserName =
                wfNode.getConnectionFolder().getUserAccountName();

            if (buildNode instanceof ClassificationBuildNode) {
                List<ClassificationResultType> resultList =
                    MetaDataHelper.getClassificationResultsCollection(buildNode);
                ClassificationBuildNodeType classXmlData =
                    (ClassificationBuildNodeType)buildNode.getData();
                // Find the requested classification result type
                ClassificationResultType result = null;
                // If no result has this name, result stays null and is passed to the factory as
                // null.
                for (ClassificationResultType r : resultList) {
                    if (r.getName().equals(resultName)) {
                        result = r;
                        break;
                    }
                }

                resultNode =
                        createClassTestResultNode(context, wfNode, connectionUserName, // Model user schema
                                                  resultName, // Result Name
                                                  classXmlData, result);

            } else if (buildNode instanceof RegressionBuildNode) {

                List<RegressionResultType> resultList =
                    MetaDataHelper.getRegressionResultsCollection(buildNode);
                RegressionBuildNodeType regressXmlData =
                    (RegressionBuildNodeType)buildNode.getData();
                // Find the requested regression result type
                RegressionResultType result = null;
                for (RegressionResultType r : resultList) {
                    if (r.getName().equals(resultName)) {
                        result = r;
                        break;
                    }
                }
                resultNode =
                        createRegressTestResultNode(context, wfNode, connectionUserName, // Model user schema
                                                    resultName, // Result Name
                                                    regressXmlData, result);
            }
            else if (buildNode instanceof ExtensibleBuildNode &&
                     ((ExtensibleBuildNode)buildNode).isSupervisedBuildNode()) {
                // extensible build node, either classification or regression

                ExtensibleBuildNode extBNode =
                    ((ExtensibleBuildNode)buildNode);
                ExtensibleBuildNodeType extBuildNodeXmlData =
                    (ExtensibleBuildNodeType)extBNode.getData();

                if (extBNode.isClassification()) {

                    // findAny().get() throws NoSuchElementException when no result of that name
                    // exists, unlike the null passed on in the two branches above.
                    resultNode =
                            createClassTestResultNode(context, wfNode, connectionUserName, // Model user schema
                                                      resultName, // Result Name
                                                      extBuildNodeXmlData,
                                                      MetaDataHelper.getClassificationResultsCollection(extBNode).stream().filter(r ->
                        r.getName().equals(resultName)).findAny().get());

                } else if (extBNode.isRegression()) {

                    resultNode =
                            createRegressTestResultNode(context, wfNode, connectionUserName, // Model user schema
                                                        resultName, // Result Name
                                                        extBuildNodeXmlData,
                                                        MetaDataHelper.getRegressionResultsCollection(extBNode).stream().filter(r ->
                            r.getName().equals(resultName)).findAny().get());
                }


            }
            return null;
        }


        @Override
        protected void onFailure(Throwable throwable) {
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(),
                                                throwable,
                                                TestViewerLrb.get("TEST_VIEWER_FAILURE_TITLE"),
                                                TestViewerLrb.get("TEST_VIEWER_FAILURE_MESG"),
                                                null);

        }

        @Override
        protected void onFinally() {
          // Hides the overlay the constructor showed, if any.
          if (workflowEditor != null) {
            workflowEditor.hideOverLayPanel();
          }
        }


        @Override
        protected void onSuccess(Void aVoid) throws Exception {
            // resultNode stays null when the selection is not a supported build node or the
            // factory gives null. That case shows an error instead of an editor.
            if (resultNode != null)
                EditorUtil.openDefaultEditorInFrame(resultNode);
            else
                MessageDialog.error(menuItem,
                                    WorkflowEditorLrb.get("MODEL_DISPLAY_UNABLE_TO_GENERATE_NODE"),
                                    WorkflowEditorLrb.get("MODEL_DISPLAY_ERROR_TITLE"),
                                    null);
        }
    }

    /**
     * Adds each model in the input list of models as a menu item
     */
    private void loadViewResultsMenu( final View view, final JMenu menu, final List<ModelType> modelList, final List<? extends MiningResultType> resultList ) {

        menu.removeAll();

        // Load the model names of all results
        Map<String, MiningResultType> resultNames = new HashMap<String, MiningResultType>();
        for(MiningResultType r : resultList)
          resultNames.put(r.getName(), r);
        // If there are no results available, then disable the menu.
        menu.setEnabled(resultNames.size() != 0);

        for ( ModelType m : modelList ) {

            // Items are built per model, not per result. A model with no result of the same name
            // gets a disabled item.
            JMenuItem mmItem = new JMenuItem(m.getName());
            // only enable results for successfully created models
            MiningResultType result = resultNames.get(m.getName());

            if ( result == null || result.getCreationDate() == null )
              mmItem.setEnabled(false);
            else
              mmItem.setEnabled(true);

            menu.add(mmItem);
            mmItem.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed( ActionEvent evt ) {

                    JMenuItem menuItem = (JMenuItem)evt.getSource();
                    // Each click starts a new worker, and its constructor shows the loading
                    // overlay at once on the event thread.
                    LoadViewResults viewResults = new LoadViewResults(menuItem, view);
                    viewResults.execute();
                    return;
                }

            });
        }
    }


    /**
     * Background task that builds a comparison node from all created results of the selected
     * classification, regression or supervised extensible build node. It then opens that node on
     * the event thread.
     */
    private class LoadClassCompare extends SwingWorker {

        private TestCompareNode compareNode;
        Exception _ex;
        boolean _success;
        private View view;
        private WorkflowEditor wfe;

        /**
         * The overlay shown here is hidden in the finally block of done(), so it goes away even if
         * opening the editor throws.
         */
        public LoadClassCompare(View view) {
            this.view = view;
            if (view instanceof WorkflowEditor) {
                wfe = (WorkflowEditor)view.getContext().getView();
                if (wfe != null)
                    wfe.displayOverLayPanel(view, BlockingComponent.Message.LOADING);
            }
        }


        @Override
        protected Object doInBackground() throws Exception {


            try {
                AbstractNode bNode = getSelectedDiagramNode(view);
                if ( bNode == null )
                    return null;
                Context context = view.getContext();

                AbstractBuildNode buildNode;
                buildNode = (AbstractBuildNode)bNode;
                WorkflowNode wfNode = (WorkflowNode)context.getNode();


                // Stays null when the node has no results element, and is then passed as null to
                // the compare-node factory.
                List allModelResults = null;
                if ( buildNode instanceof ClassificationBuildNode ) {
                    ClassificationBuildNodeType classXmlData =
                        (ClassificationBuildNodeType)buildNode.getData();

                    if ( classXmlData.getResults() != null ) {
                        allModelResults = new ArrayList<MiningResultType>();

                        for ( MiningResultType r : classXmlData.getResults()
                                                               .getClassificationResult() ) {
                            // Only results with a creation date take part in the comparison.
                            if ( r.getCreationDate() != null )
                                allModelResults.add(r);
                        }

                    }

                    compareNode =
                            createClassTestCompareNode(context, wfNode, classXmlData, allModelResults);

                } else if ( buildNode instanceof RegressionBuildNode ) {

                    RegressionBuildNodeType regressXmlData =
                        (RegressionBuildNodeType)buildNode.getData();

                    if ( regressXmlData.getResults() != null ) {
                        allModelResults = new ArrayList<MiningResultType>();
                        for ( MiningResultType r : regressXmlData.getResults()
                                                                 .getRegressionResult() ) {
                            if ( r.getCreationDate() != null )
                                allModelResults.add(r);
                        }

                    }

                    compareNode =
                            createRegressTestCompareNode(context, wfNode, regressXmlData, allModelResults);

                } else if (  buildNode instanceof ExtensibleBuildNode &&
                           ( (ExtensibleBuildNode)buildNode).isSupervisedBuildNode() ) {

                    // extensible build node, either classification or regression
                    ExtensibleBuildNode extBNode =
                        ( (ExtensibleBuildNode)buildNode );

                    ExtensibleBuildNodeType extBuildNodeXmlData =
                        (ExtensibleBuildNodeType)extBNode.getData();

                    ExtensibleBuildNodeType.Results exeResults =
                        extBuildNodeXmlData.getResults();

                    if ( exeResults != null ) {

                        // Anything not classification is read as regression results. However,
                        // compareNode is set only when isRegression() is true; otherwise it stays
                        // null and done() shows the unable-to-generate error.
                        List<? extends MiningResultType> modelResults =
                            ( extBNode.isClassification()
                              ? exeResults.getClassificationResult() :
                              exeResults.getRegressionResult() );  // must be regression

                        allModelResults =
                                modelResults.stream().filter(o -> o.getCreationDate() != null).collect(Collectors.toList());


                        if ( extBNode.isClassification() ) {

                            compareNode =
                                    createClassTestCompareNode(context, wfNode, extBuildNodeXmlData, allModelResults);

                        } else if ( extBNode.isRegression() ) {

                            compareNode =
                                    createRegressTestCompareNode(context, wfNode, extBuildNodeXmlData, allModelResults);

                        }
                    }

                }

                _success = true;
            } catch ( Exception e ) {
                // A plain SwingWorker reports a background exception only through get(), and
                // done() never calls it. The exception is therefore logged here and kept in _ex,
                // so done() can show it on the event thread.
                theLogger.log(Level.SEVERE, e.getMessage(), e);
                _ex = e;
                _success = false;
            }
            // The return value is never read; the outcome reaches done() through _success, _ex and
            // compareNode.
            return true;
        }

        @Override
        protected void done() {
            super.done();
            try {
                // Both flags are checked because an empty selection returns from doInBackground
                // before either is set. In that case _success is false and _ex is null, so no
                // dialog appears and only the overlay is hidden.
                if ( _success && _ex == null ) {
                    if ( compareNode != null ) {
                        EditorUtil.openDefaultEditorInFrame(compareNode);
                    } else {
                        MessageDialog.error(Ide.getMainWindow(),
                                            WorkflowEditorLrb.get("MODEL_DISPLAY_UNABLE_TO_GENERATE_NODE"),
                                            WorkflowEditorLrb.get("MODEL_DISPLAY_ERROR_TITLE"),
                                            null);
                    }
                } else {
                    if ( _ex != null ) {
                        ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), _ex,
                                                            TestViewerLrb.get("TEST_VIEWER_FAILURE_TITLE"),
                                                            TestViewerLrb.get("TEST_VIEWER_FAILURE_MESG"),
                                                            null);

                    }
                }
            } finally {
                if (wfe != null)
                    wfe.hideOverLayPanel();
            }

        }
    }

    /**
     * Adds each model in the input list of models as a menu item - the input is
     * a list of TestModelType.Model beans
     */
    private void loadViewTestModelsMenu( final View view, final JMenu menu, final List<TestModelType.Model> modelList ) {

        final String connectionUserName =
            ((WorkflowNode)view.getContext().getNode()).getConnectionFolder().getUserAccountName();
        // If the input list has a Model whose schema differs from the connection schema a "Schema.Model"
        // full name is used as menu item label.
        boolean fullname = false;
        for ( TestModelType.Model m : modelList ) {
            // Same rule as for model nodes: compareTo returning 0 means the schemas are equal,
            // case-sensitive.
            if ( m.getSchema().compareTo(connectionUserName) == 0 ) {
                continue;
            }
            fullname = true;
            break;

        }

        menu.removeAll();
        for ( final TestModelType.Model m : modelList ) {

            final String mName = ( fullname ? (m.getSchema() + "." + m.getName()) : m.getName());
            JMenuItem mmItem = new JMenuItem(mName);
            // Set the modelId as action command for menu item
            mmItem.getModel().setActionCommand(m.getModelId());

            // Test model items are always enabled, unlike model node items, which are disabled
            // unless their status is VALID.
            mmItem.setEnabled(true);

            mmItem.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed( ActionEvent evt ) {

                    try {
                        // Runs synchronously on the calling thread.

                        JMenuItem menuItem = (JMenuItem)evt.getSource();
                        final String modelId = evt.getActionCommand();

                        AbstractNode bNode = getSelectedDiagramNode(view);
                        if ( bNode == null )
                            return;
                        Context context = view.getContext();

                        TestModelType.Model model = null;
                        WorkflowNode wfNode = (WorkflowNode)context.getNode();
                        // Only test nodes are looked up; other selections give the not-in-workflow
                        // error.
                        if ( bNode.getData() instanceof TestNodeType )
                            model = MetaDataHelper.getModelUsingId((TestNode)bNode, modelId);

                        if ( model == null ) {
                            MessageDialog.error(menuItem, WorkflowEditorLrb.get("MODEL_DISPLAY_MODEL_NOT_IN_WORKFLOW"), WorkflowEditorLrb.get("MODEL_DISPLAY_ERROR_TITLE"), null);
                            return;
                        }

                        final String modelSchema = model.getSchema();

                        // if the model is SVM, load it asynchronously
                        if ( model.getMiningAlgorithm()
                                  .equals(MiningAlgorithmType.SUPPORT_VECTOR_MACHINES) ) {

                            (new LoadSVMModelViewer(view, model, modelSchema, context)).execute();
                            return;
                        }

                        BaseTreeNode targetNode = null;
                        targetNode =
                                ModelNodeUtils.findModelNode(wfNode, bNode.getData().getName(), model.getSchema(),
                                                    model.getName());

                        if ( targetNode != null ) {
                            EditorUtil.openDefaultEditorInFrame(targetNode);
                            return;
                        }
                        MessageDialog.error(menuItem,
                                            WorkflowEditorLrb.get("MODEL_DISPLAY_UNABLE_TO_GENERATE_NODE"),
                                            WorkflowEditorLrb.get("MODEL_DISPLAY_ERROR_TITLE"), null);
                        return;


                    } catch ( Exception ex ) {
                        ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ex,
                                                            WorkflowEditorLrb.get("MODEL_DISPLAY_ERROR_TITLE"),
                                                            WorkflowEditorLrb.get("MODEL_DISPLAY_UNABLE_TO_DISPLAY"),
                                                            null);
                    }
                }
            });
            menu.add(mmItem);
        }

    }

}
