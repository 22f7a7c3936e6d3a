/*
 * Maps the item selected in the workflow diagram to the elements the IDE inspector should show,
 * and keeps the editor toolbar in step with that selection. getGraphicInspectorSelection resolves
 * the chosen graphic to its SDM engine and uses hasMultipleSelection to reject selections of more
 * than one object. Otherwise it wraps the selected workflow node in an inspector element made for
 * that node type, built from the diagram context, the SDM model and the node; when the diagram
 * itself is picked, it wraps the workflow's document object instead. Toolbar updates pass the job
 * of the current workflow editor, and every case not handled yields an empty element array.
 */
package oracle.dmt.dataminer.workflow;

import ilog.views.IlvGraphic;
import ilog.views.graphic.composite.IlvCompositeGraphic;
import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.IlvSDMModel;

import java.util.Enumeration;

import oracle.diagram.core.context.DiagramContext;
import oracle.diagram.core.manager.CoreGrapher;
import oracle.diagram.framework.selection.AbstractDiagramIdeSelectionPlugin;
import oracle.diagram.framework.toolbar.ToolbarPlugin;
import oracle.diagram.sdm.undo.SDMUndoFilter;
import oracle.dmt.dataminer.repository.WorkflowJob;
import oracle.dmt.dataminer.workflow.inspect.JSONQuery.WorkflowJSONQueryNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.SQLQuery.WorkflowSQLQueryNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.WorkflowApplyNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.WorkflowDataSourceNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.WorkflowDocumentInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.WorkflowExistingModelNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.WorkflowFeatureCompareNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.WorkflowJoinNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.WorkflowModelBuildNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.WorkflowModelDetailsNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.WorkflowTestNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.aggregate.WorkflowAggregationNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.anomaly.WorkflowAnomalyBuildNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.applyText.WorkflowApplyTextNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.association.WorkflowAssociationBuildNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.buildText.WorkflowBuildTextNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.clustering.WorkflowClusteringBuildNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.columnFilter.WorkflowColumnFilterNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.columnFilterDetails.WorkflowFilterDetailsDataNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.dynamic.anomaly.WorkflowDynamicAnomalyNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.dynamic.cluster.WorkflowDynamicClusterNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.dynamic.feature.WorkflowDynamicFeatureNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.dynamic.predict.WorkflowDynamicPredictNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.efe.WorkflowExplicitFeatureExtractionBuildNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.feature.WorkflowFeatureExtractionBuildNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.graph.WorkflowGraphNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.profile.WorkflowDataProfileNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.r.WorkflowRBuildNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.regression.WorkflowRegressionBuildNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.rowFilter.WorkflowRowFilterNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.sample.WorkflowSampleNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.table.WorkflowCreateTableNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.table.WorkflowUpdateTableNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.text.WorkflowTextNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.transformations.WorkflowTransformNodeInspectorElement;
import oracle.dmt.dataminer.workflow.model.AggregationNode;
import oracle.dmt.dataminer.workflow.model.AnomalyDetectionBuildNode;
import oracle.dmt.dataminer.workflow.model.ApplyNode;
import oracle.dmt.dataminer.workflow.model.ApplyTextNode;
import oracle.dmt.dataminer.workflow.model.AssociationBuildNode;
import oracle.dmt.dataminer.workflow.model.BuildTextNode;
import oracle.dmt.dataminer.workflow.model.BuildTextNodeRef;
import oracle.dmt.dataminer.workflow.model.ClassificationBuildNode;
import oracle.dmt.dataminer.workflow.model.ClusteringBuildNode;
import oracle.dmt.dataminer.workflow.model.ColumnFilterNode;
import oracle.dmt.dataminer.workflow.model.CreateTableNode;
import oracle.dmt.dataminer.workflow.model.DataMinerlLinkGraphic;
import oracle.dmt.dataminer.workflow.model.DataProfileNode;
import oracle.dmt.dataminer.workflow.model.DataSourceNode;
import oracle.dmt.dataminer.workflow.model.DynamicAnomalyNode;
import oracle.dmt.dataminer.workflow.model.DynamicClusterNode;
import oracle.dmt.dataminer.workflow.model.DynamicFeatureNode;
import oracle.dmt.dataminer.workflow.model.DynamicPredictionNode;
import oracle.dmt.dataminer.workflow.model.ExplicitFeatureExtractionBuildNode;
import oracle.dmt.dataminer.workflow.model.FeatureCompareNode;
import oracle.dmt.dataminer.workflow.model.FeatureExtractionBuildNode;
import oracle.dmt.dataminer.workflow.model.FilterDetailsDataNode;
import oracle.dmt.dataminer.workflow.model.GraphNode;
import oracle.dmt.dataminer.workflow.model.JSONQueryNode;
import oracle.dmt.dataminer.workflow.model.JoinNode;
import oracle.dmt.dataminer.workflow.model.ModelDetailsDataNode;
import oracle.dmt.dataminer.workflow.model.ModelNode;
import oracle.dmt.dataminer.workflow.model.RBuildNode;
import oracle.dmt.dataminer.workflow.model.RegressionBuildNode;
import oracle.dmt.dataminer.workflow.model.RowFilterNode;
import oracle.dmt.dataminer.workflow.model.SQLQueryNode;
import oracle.dmt.dataminer.workflow.model.SampleNode;
import oracle.dmt.dataminer.workflow.model.TestNode;
import oracle.dmt.dataminer.workflow.model.TransformationNode;
import oracle.dmt.dataminer.workflow.model.UpdateTableNode;
import oracle.dmt.dataminer.workflow.model.WorkflowModel;
import oracle.dmt.dataminer.workflow.xmlschema.WorkflowProcess;
import oracle.ide.Context;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.Element;

/**
 * Selection plugin for the workflow diagram; it overrides the two hooks of
 * AbstractDiagramIdeSelectionPlugin so that only inspector selection produces elements, while
 * general IDE selection stays empty.
 */
public class WorkflowSelectionPlugin extends AbstractDiagramIdeSelectionPlugin {
    /**
     * IDE context passed in at construction and stored next to the diagram context that the
     * superclass holds; the methods below read the diagram context through getDiagramContext()
     * instead.
     */
    private Context context;

    /**
     * Hands the diagram context to the superclass, which is what later getDiagramContext() calls
     * return when inspector elements are built.
     */
    public WorkflowSelectionPlugin(DiagramContext diagramContext, Context ideContext) {
        super(diagramContext);
        this.context = ideContext;
    }
    /**
     * Returns a new empty array for every graphic, so clicking in the diagram adds nothing to the
     * IDE's general selection; only getGraphicInspectorSelection turns selections into elements.
     */
    protected Element[] getGraphicSelection(IlvGraphic iLVGraphic) {
        return new Element[0];
    }

    /**
     * Derives the inspector contents in stages: find the SDM engine for the graphic, look up the
     * current editor's job, leave early on multiple selection, then match the model object behind
     * a node graphic against the known node types, or return the document element when the grapher
     * itself is the target. Each successful branch returns a one-element array right away; all
     * other paths return an empty array.
     */
    protected Element[] getGraphicInspectorSelection(IlvGraphic iLVGraphic) {
        // Each of these locals starts null and is assigned only inside the one branch whose type
        // matches, and that branch returns at once, so at most one of them is ever non-null in a
        // call.
        CoreGrapher grapher = null;
        DataSourceNode dataSourceNode = null;
        TransformationNode transformationNode = null;
        GraphNode graphNode = null;
        DataProfileNode dataProfileNode = null;
        ClassificationBuildNode classificationBuildNode = null;
        ModelNode modelNode = null;
        ApplyNode applyNode = null;
        ModelDetailsDataNode modelDetailsDataNode = null;
        RegressionBuildNode regressionBuildNode = null;
        ClusteringBuildNode clusteringBuildNode = null;
        AssociationBuildNode associationBuildNode = null;
        AnomalyDetectionBuildNode anomalyBuildNode = null;
        FeatureExtractionBuildNode featureExtractionBuildNode = null;
        ColumnFilterNode columnFilterNode = null;
        FilterDetailsDataNode filterDetailsDataNode = null;
        AggregationNode aggregationNode = null;
        CreateTableNode createTableNode = null;
        UpdateTableNode updateTableNode = null;
        JoinNode joinNode = null;
        FeatureCompareNode featureCompNode = null;
        TestNode testNode = null;
        SampleNode sampleNode = null;
        RowFilterNode rowFilterNode = null;
        BuildTextNode buildTextNode = null;
        ApplyTextNode applyTextNode = null;
        BuildTextNodeRef buildTextNodeRef = null;
        DynamicPredictionNode dynamicPredNode = null;
        DynamicClusterNode dynamicClusterNode = null;
        DynamicAnomalyNode dynamicAnomalyNode = null;
        DynamicFeatureNode dynamicFeatureNode = null;
        SQLQueryNode sqlQueryNode = null;
        JSONQueryNode jsonQueryNode = null;
        ExplicitFeatureExtractionBuildNode explicitFeatureExtractionBuildNode = null;
        RBuildNode r_buildNode = null;

        // The engine stays null for any graphic that is neither a composite node, a link graphic
        // nor the grapher, and a null engine sends the call straight to the final empty result
        // without touching the toolbar.
        IlvSDMEngine sdmEngine = null;
        // Composite graphics (nodes) and link graphics look up their engine directly from the
        // graphic; the Object cast lets the instanceof compile whatever the declared relation
        // between DataMinerlLinkGraphic and IlvGraphic is.
        if ((iLVGraphic instanceof IlvCompositeGraphic) ||
            ((Object)iLVGraphic instanceof DataMinerlLinkGraphic)) {
            sdmEngine = IlvSDMEngine.getSDMEngine(iLVGraphic);
        } else if ((Object)iLVGraphic instanceof CoreGrapher) {
            grapher = (CoreGrapher)(Object)iLVGraphic;
            sdmEngine = IlvSDMEngine.getSDMEngine(grapher);
        }
        // The job is taken only when the active editor is a WorkflowEditor; otherwise it stays
        // null and null is what reaches updateEditorToolbar in every branch below.
        WorkflowJob job = null;
        Object editor = EditorManager.getEditorManager().getCurrentEditor();
        if (editor instanceof WorkflowEditor) {
            job = ((WorkflowEditor)editor).getJob(false);
        }
        if (sdmEngine != null) {
            // Relies on the diagram context's ToolbarPlugin being an OdmrToolbarPlugin; the cast
            // runs for every call that found an engine, before any branch is chosen.
            WorkflowEditor.OdmrToolbarPlugin tool =
                (WorkflowEditor.OdmrToolbarPlugin)getDiagramContext().getPlugin(ToolbarPlugin.class);
            // Checked before the model is read, so a multi-object selection never builds an
            // inspector element even if the clicked graphic is a single node.
            if (hasMultipleSelection(sdmEngine)) {
                // reset toolbar buttons when selcting multiple objects
                tool.updateEditorToolbar(false, job);
                return new Element[0];
            }
            // The model is cast to SDMUndoFilter before the filtered WorkflowModel is taken; this
            // happens on every single-selection call, although workflowModel is read only in the
            // grapher branch.
            IlvSDMModel sdmModel = sdmEngine.getModel();
            WorkflowModel workflowModel =
                WorkflowUtils.getFilteredModel((SDMUndoFilter)sdmModel);
            if (iLVGraphic instanceof IlvCompositeGraphic) {
                // Maps the node graphic back to its model object; a null result skips both the
                // toolbar update and all type tests and ends in the empty array.
                Object objSelected = sdmEngine.getObject(iLVGraphic);
                if (objSelected != null) {
                    // The toolbar is switched on before the type tests, so it stays on even when
                    // the object matches none of the branches below and an empty array is
                    // returned.
                    tool.updateEditorToolbar(true, job);
                    // The instanceof chain is tried top to bottom and the first match wins; if one
                    // node class extends another, it must appear above its superclass here, or it
                    // would get the superclass's inspector.
                    if (objSelected instanceof DataSourceNode) {
                        dataSourceNode = (DataSourceNode)objSelected;

                        return new Element[] {
                            new WorkflowDataSourceNodeInspectorElement(getDiagramContext(),
                                                                       sdmModel,
                                                                       dataSourceNode)
                        };
                    } else if (objSelected instanceof GraphNode) {
                        graphNode = (GraphNode)objSelected;

                        return new Element[] {
                            new WorkflowGraphNodeInspectorElement(getDiagramContext(),
                                                                  sdmModel,
                                                                  graphNode)
                        };
                    } else if (objSelected instanceof DataProfileNode) {
                        dataProfileNode = (DataProfileNode)objSelected;

                        return new Element[] {
                            new WorkflowDataProfileNodeInspectorElement(getDiagramContext(),
                                                                        sdmModel,
                                                                        dataProfileNode)
                        };
                    } else if (objSelected instanceof ClassificationBuildNode) {
                        // Classification build nodes get the general model-build inspector,
                        // whereas regression, clustering, association, anomaly and
                        // feature-extraction builds each have a dedicated inspector further down.
                        classificationBuildNode =
                                (ClassificationBuildNode)objSelected;

                        return new Element[] {
                            new WorkflowModelBuildNodeInspectorElement(getDiagramContext(),
                                                                       sdmModel,
                                                                       classificationBuildNode)
                        };
                    } else if (objSelected instanceof ModelNode) {
                        // A ModelNode is shown through the existing-model inspector, not through a
                        // build inspector.
                        modelNode = (ModelNode)objSelected;

                        return new Element[] {
                            new WorkflowExistingModelNodeInspectorElement(getDiagramContext(),
                                                                          sdmModel,
                                                                          modelNode)
                        };
                    } else if (objSelected instanceof ApplyNode) {
                        applyNode = (ApplyNode)objSelected;

                        return new Element[] {
                            new WorkflowApplyNodeInspectorElement(getDiagramContext(),
                                                                  sdmModel,
                                                                  applyNode)
                        };
                    } else if (objSelected instanceof ModelDetailsDataNode) {
                        // Model-details data nodes get their own inspector, distinct from the one
                        // for ModelNode above.
                        modelDetailsDataNode =
                                (ModelDetailsDataNode)objSelected;

                        return new Element[] {
                            new WorkflowModelDetailsNodeInspectorElement(getDiagramContext(),
                                                                         sdmModel,
                                                                         modelDetailsDataNode)
                        };
                    } else if (objSelected instanceof RegressionBuildNode) {
                        regressionBuildNode =
                                (RegressionBuildNode)objSelected;

                        return new Element[] {
                            new WorkflowRegressionBuildNodeInspectorElement(getDiagramContext(),
                                                                            sdmModel,
                                                                            regressionBuildNode)
                        };
                    } else if (objSelected instanceof ClusteringBuildNode) {
                        clusteringBuildNode = (ClusteringBuildNode)objSelected;

                        return new Element[] {
                            new WorkflowClusteringBuildNodeInspectorElement(getDiagramContext(),
                                                                            sdmModel,
                                                                            clusteringBuildNode)
                        };
                    } else if (objSelected instanceof AssociationBuildNode) {
                        associationBuildNode = (AssociationBuildNode)objSelected;

                        return new Element[] {
                            new WorkflowAssociationBuildNodeInspectorElement(getDiagramContext(),
                                                                             sdmModel,
                                                                             associationBuildNode)
                        };
                    } else if (objSelected instanceof AnomalyDetectionBuildNode) {
                        anomalyBuildNode =
                                (AnomalyDetectionBuildNode)objSelected;

                        return new Element[] {
                            new WorkflowAnomalyBuildNodeInspectorElement(getDiagramContext(),
                                                                         sdmModel,
                                                                         anomalyBuildNode)
                        };
                    } else if (objSelected instanceof FeatureExtractionBuildNode) {
                        featureExtractionBuildNode =
                                (FeatureExtractionBuildNode)objSelected;

                        return new Element[] {
                            new WorkflowFeatureExtractionBuildNodeInspectorElement(getDiagramContext(),
                                                                                   sdmModel,
                                                                                   featureExtractionBuildNode)
                        };
                    } else if (objSelected instanceof CreateTableNode) {
                        createTableNode = (CreateTableNode)objSelected;

                        return new Element[] {
                            new WorkflowCreateTableNodeInspectorElement(getDiagramContext(),
                                                                        sdmModel,
                                                                        createTableNode)
                        };
                    } else if (objSelected instanceof UpdateTableNode) {
                        updateTableNode = (UpdateTableNode)objSelected;

                        return new Element[] {
                            new WorkflowUpdateTableNodeInspectorElement(getDiagramContext(),
                                                                        sdmModel,
                                                                        updateTableNode)
                        };
                    } else if (objSelected instanceof JoinNode) {
                        joinNode = (JoinNode)objSelected;

                        return new Element[] {
                            new WorkflowJoinNodeInspectorElement(getDiagramContext(),
                                                                 sdmModel,
                                                                 joinNode)
                        };
                    } else if (objSelected instanceof FeatureCompareNode) {
                        featureCompNode = (FeatureCompareNode)objSelected;

                        return new Element[] {
                            new WorkflowFeatureCompareNodeInspectorElement(getDiagramContext(),
                                                                           sdmModel,
                                                                           featureCompNode)
                        };
                    } else if (objSelected instanceof TestNode) {
                        testNode = (TestNode)objSelected;

                        return new Element[] {
                            new WorkflowTestNodeInspectorElement(getDiagramContext(),
                                                                 sdmModel,
                                                                 testNode)
                        };
                    } else if (objSelected instanceof AggregationNode) {
                        aggregationNode = (AggregationNode)objSelected;

                        return new Element[] {
                            new WorkflowAggregationNodeInspectorElement(getDiagramContext(),
                                                                        sdmModel,
                                                                        aggregationNode)
                        };
                    } else if (objSelected instanceof ColumnFilterNode) {
                        columnFilterNode = (ColumnFilterNode)objSelected;

                        return new Element[] {
                            new WorkflowColumnFilterNodeInspectorElement(getDiagramContext(),
                                                                         sdmModel,
                                                                         columnFilterNode)
                        };
                    } else if (objSelected instanceof FilterDetailsDataNode) {
                        // Filter-details data nodes use an inspector from the columnFilterDetails
                        // package, separate from the column filter inspector just above.
                        filterDetailsDataNode =
                                (FilterDetailsDataNode)objSelected;

                        return new Element[] {
                            new WorkflowFilterDetailsDataNodeInspectorElement(getDiagramContext(),
                                                                              sdmModel,
                                                                              filterDetailsDataNode)
                        };
                    } else if (objSelected instanceof SampleNode) {
                        sampleNode = (SampleNode)objSelected;
                        return new Element[] {
                            new WorkflowSampleNodeInspectorElement(getDiagramContext(),
                                                                   sdmModel,
                                                                   sampleNode)
                        };
                    } else if (objSelected instanceof TransformationNode) {
                        // TransformationNode is tested only after every type above it, so any of
                        // those types that were also a TransformationNode would never reach this
                        // branch.
                        transformationNode = (TransformationNode)objSelected;

                        return new Element[] {
                            new WorkflowTransformNodeInspectorElement(getDiagramContext(),
                                                                      sdmModel,
                                                                      transformationNode)
                        };
                    } else if (objSelected instanceof RowFilterNode) {
                        rowFilterNode = (RowFilterNode)objSelected;

                        return new Element[] {
                            new WorkflowRowFilterNodeInspectorElement(getDiagramContext(),
                                                                      sdmModel,
                                                                      rowFilterNode)
                        };
                    } else if (objSelected instanceof BuildTextNode) {
                        buildTextNode = (BuildTextNode)objSelected;
                        return new Element[] {
                            new WorkflowBuildTextNodeInspectorElement(getDiagramContext(),
                                                                      sdmModel,
                                                                      buildTextNode)
                        };
                    } else if (objSelected instanceof ApplyTextNode) {
                        applyTextNode = (ApplyTextNode)objSelected;
                        return new Element[] {
                            new WorkflowApplyTextNodeInspectorElement(getDiagramContext(),
                                                                      sdmModel,
                                                                      applyTextNode)
                        };
                    } else if (objSelected instanceof BuildTextNodeRef) {
                        // The build-text reference type is inspected by the general text
                        // inspector, not by the build-text or apply-text inspectors used for the
                        // two branches before it.
                        buildTextNodeRef = (BuildTextNodeRef)objSelected;
                        return new Element[] {
                            new WorkflowTextNodeInspectorElement(getDiagramContext(),
                                                                 sdmModel,
                                                                 buildTextNodeRef)
                        };
                    } else if (objSelected instanceof DynamicPredictionNode) {
                        // The four dynamic node types (prediction, cluster, anomaly, feature) each
                        // map to their own inspector from the matching dynamic package.
                        dynamicPredNode = (DynamicPredictionNode)objSelected;
                        return new Element[] {
                            new WorkflowDynamicPredictNodeInspectorElement(getDiagramContext(),
                                                                           sdmModel,
                                                                           dynamicPredNode)
                        };
                    } else if (objSelected instanceof DynamicClusterNode) {
                        dynamicClusterNode =
                                (DynamicClusterNode)objSelected;
                        return new Element[] {
                            new WorkflowDynamicClusterNodeInspectorElement(getDiagramContext(),
                                                                           sdmModel,
                                                                           dynamicClusterNode)
                        };
                    } else if (objSelected instanceof DynamicAnomalyNode) {
                        dynamicAnomalyNode =
                                (DynamicAnomalyNode)objSelected;
                        return new Element[] {
                            new WorkflowDynamicAnomalyNodeInspectorElement(getDiagramContext(),
                                                                           sdmModel,
                                                                           dynamicAnomalyNode)
                        };
                    } else if (objSelected instanceof DynamicFeatureNode) {
                        dynamicFeatureNode =
                                (DynamicFeatureNode)objSelected;
                        return new Element[] {
                            new WorkflowDynamicFeatureNodeInspectorElement(getDiagramContext(),
                                                                           sdmModel,
                                                                           dynamicFeatureNode)
                        };
                    } else if (objSelected instanceof SQLQueryNode) {
                        sqlQueryNode = (SQLQueryNode)objSelected;
                        return new Element[] {
                            new WorkflowSQLQueryNodeInspectorElement(getDiagramContext(),
                                                                     sdmModel,
                                                                     sqlQueryNode)
                        };
                    } else if (objSelected instanceof JSONQueryNode) {
                        jsonQueryNode = (JSONQueryNode)objSelected;
                        return new Element[] {
                            new WorkflowJSONQueryNodeInspectorElement(getDiagramContext(),
                                                                      sdmModel,
                                                                      jsonQueryNode)
                        };
                    } else if (objSelected instanceof ExplicitFeatureExtractionBuildNode) {
                        explicitFeatureExtractionBuildNode =
                                (ExplicitFeatureExtractionBuildNode)objSelected;
                        return new Element[] {
                            new WorkflowExplicitFeatureExtractionBuildNodeInspectorElement(getDiagramContext(),
                                                                                           sdmModel,
                                                                                           explicitFeatureExtractionBuildNode)
                        };
                    } else if (objSelected instanceof RBuildNode) {
                        // Last type tested; an object of any type not listed falls out of the
                        // chain with the toolbar already enabled and reaches the empty array
                        // below.
                        r_buildNode = (RBuildNode)objSelected;
                        return new Element[] {
                            new WorkflowRBuildNodeInspectorElement(getDiagramContext(),
                                                                   sdmModel,
                                                                   r_buildNode)
                        };
                    }
                }
            } else if ((Object)iLVGraphic instanceof CoreGrapher) {
                // the diagram itself is selected: reset toolbar buttons
                tool.updateEditorToolbar(false, job);
                if (sdmEngine != null) {
                    // The inspected object for a diagram-level selection is the WorkflowProcess
                    // document held by the filtered workflow model, not any single node.
                    WorkflowProcess workflowProcess =
                        workflowModel.getDocumentObject();

                    return new Element[] {
                        new WorkflowDocumentInspectorElement(getDiagramContext(),
                                                             sdmModel,
                                                             workflowProcess)
                    };
                }
            }
            // Reached when a node graphic has no model object or an unlisted type, and also by a
            // link graphic that is not an IlvCompositeGraphic: it finds an engine and passes the
            // multiple-selection check, but matches neither the composite nor the grapher branch.
            return new Element[0];
        } else
            return new Element[0];
    }

    /**
     * Reports whether the engine's selection holds more than one object, walking the enumeration
     * only as far as needed.
     */
    private boolean hasMultipleSelection(IlvSDMEngine engine) {
        Enumeration enSelection = engine.getSelectedObjects();
        int i = 0;
        while (enSelection.hasMoreElements()) {
            enSelection.nextElement();
            // Pre-increment makes the test fire on the second element: with three selected objects
            // the loop stops after two and returns true, while zero or one object exhausts the
            // enumeration and returns false.
            if (++i > 1)
                return true;
        }
        return false;
    }
}
