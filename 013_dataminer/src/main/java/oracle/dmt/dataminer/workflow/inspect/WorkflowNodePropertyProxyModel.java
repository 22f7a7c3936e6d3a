package oracle.dmt.dataminer.workflow.inspect;

import ilog.views.IlvGrapher;
import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.IlvSDMModel;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.diagram.core.context.DiagramView;
import oracle.diagram.sdm.inspector.SDMDiagramContextPropertyModel;
import oracle.diagram.sdm.undo.SDMUndoUtil;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.ide.Context;
import oracle.ide.controller.CommandProcessor;

/**
 * <code>WorkflowNodePropertyProxyModel</code> distributes all model property
 * changes from the {@link WorkflowNodeInspectorElement} inspector element to
 * the «real» model.
 */
public class WorkflowNodePropertyProxyModel
    extends SDMDiagramContextPropertyModel {
    private static final Logger theLogger = Logger.getLogger(WorkflowNodePropertyProxyModel.class.getName());

    /**
     * Ids for getRowMapping. Only NAME, COMMENT and CACHE_SETTINGS resolve in this class; the rest
     * return -1 unless a subclass maps them.
     */
    public static final String NAME = "NAME";
    public static final String COMMENT = "COMMENT";

    public static final String CACHE_SETTINGS = "CACHE_SETTINGS";
    public static final String SAMPLE_SETTINGS = "SAMPLE_SETTINGS";
    public static final String PREDICTIONS_ONLY = "PREDICTIONS_ONLY";

    public static final String PARTITIONS_EXPRESSIONS = "PARTITIONS_EXPRESSIONS";
    public static final String PARTITIONS_EXPRESSION_EDIT = "PARTITIONS_EXPRESSION_EDIT";

    public static final String OUTPUT_SUPPLEMENTAL = "OUTPUT_SUPPLEMENTAL";
    public static final String CASE_ATTRIBUTE = "CASE_ATTRIBUTE";
    public static final String SQL_EXPRESSION = "SQL_EXPRESSION";

    public static final String NUMBER_OF_CLUSTERS = "NUMBER_OF_CLUSTERS";
    public static final String NUMBER_OF_FEATURES = "NUMBER_OF_FEATURES";

    public static final String STATS_SELECTION = "STATS_SELECTION";

    /**
     * Apply edits made to data source node's property table. If all values in
     * the row are valid, update it node instance. if any of the values in the
     * row is invalid, roll-back edits and log the error.
     * 
     * @param title edit transaction title
     * @param node data source node being edited
     * @param rowValue new row value
     * @param selectedColumn edited row index
     */
    public void setValueAt(String title,
                           AbstractNode node,
                           Object rowValue,
                           int selectedColumn) {
        CommandProcessor commandProcessor = CommandProcessor.getInstance();
        // Always opens its own transaction. The overloads below instead join one that is already
        // active.
        commandProcessor.beginTrans(title);

        try {
            // selectedColumn is used as the row index, and the value is always written to column
            // 0.
            setValueAt(rowValue, selectedColumn, 0);

            // Build nodes use their own post-edit validation. Other nodes skip validation when the
            // edited row is the cache settings row, as resolved by getRowMapping, which subclasses
            // may override.
            if (node instanceof AbstractBuildNode) {
                ((AbstractBuildNode)node).validateAfterEdit();
            } else {
                if (selectedColumn != getRowMapping(CACHE_SETTINGS)) {
                    node.validate(true);
                }
            }
        } catch (Exception e) {
            // Exceptions are logged, not rethrown. endTrans still runs from the finally block.
            commandProcessor.abortTrans();
            theLogger.log(Level.SEVERE, e.getMessage(), e);
        } finally {
            commandProcessor.endTrans();
        }
    }

    /**
     * Apply name of the model into  the mining workflow
     *
     * @param title edit transaction title
     * @param property Name property
     */
    public void setModelNameProperty(String title, Property property) {
        assert (property != null);

        // Joins an outer transaction if one is active. Only a transaction opened here is aborted
        // or ended here.
        boolean ownTrans = false;

        CommandProcessor commandProcessor = CommandProcessor.getInstance();
        if (!commandProcessor.isTransactionActive()) {
            ownTrans = true;
            commandProcessor.beginTrans(title);
        }
        try {
            // The property id must parse as a decimal row index. A NumberFormatException is caught
            // and logged like any other failure.
            int row = Integer.parseInt(property.getId());
            setValueAt(property.getValue(), row, 0);
        } catch (Exception e) {
            if (ownTrans) {
                commandProcessor.abortTrans();
            }
            theLogger.log(Level.SEVERE, e.getMessage(), e);
        } finally {
            if (ownTrans) {
                commandProcessor.endTrans();
            }
        }
    }

    /**
     * Apply edits made to data source node's property table. If all values in
     * the row are valid, update it node instance. if any of the values in the
     * row is invalid, roll-back edits and log the error.
     * 
     * @param title edit transaction title
     * @param node data source node being edited
     * @param propertyList list of properties associated with the node being
     * edited
     */
    public void setValueAt(String title,
                           AbstractNode node,
                           List<Property> propertyList) {
        // Checked only with assertions enabled. Otherwise an empty list writes nothing but still
        // validates the node.
        assert (propertyList != null && !propertyList.isEmpty());

        boolean ownTrans = false;

        CommandProcessor commandProcessor = CommandProcessor.getInstance();
        if (!commandProcessor.isTransactionActive()) {
            ownTrans = true;
            commandProcessor.beginTrans(title);
        }

        try {
            // All rows are written first, then the node is validated once. Intermediate
            // combinations of values are never validated.
            for (Property prop : propertyList) {
                int row = Integer.parseInt(prop.getId());
                setValueAt(prop.getValue(), row, 0);
            }

            if (node instanceof AbstractBuildNode) {
                ((AbstractBuildNode)node).validateAfterEdit();
            } else {
                node.validate(true);
            }
        } catch (Exception e) {
            if (ownTrans) {
                commandProcessor.abortTrans();
            }
            theLogger.log(Level.SEVERE, e.getMessage(), e);
        } finally {
            if (ownTrans) {
                commandProcessor.endTrans();
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setValueAt(final Object value,
                           final int row,
                           final int col) {
        // Requires the active inspected view in the context. The SDM engine is found through that
        // view's manager, cast to IlvGrapher.
        final Context ideContext = getContext();
        DiagramView diagramView =
            (DiagramView)ideContext.getProperty("oracle.diagram.inspector.ActiveInspectedView");
        IlvSDMEngine ilvSDMEngine =
            IlvSDMEngine.getSDMEngine((IlvGrapher)diagramView.getActiveManagerView().getManager());
        final IlvSDMModel sdmModel = ilvSDMEngine.getModel();

        boolean startedTransHere = false;
        CommandProcessor ideCommandProcessor = CommandProcessor.getInstance();
        // Opens a transaction, titled with the row's display name, only when none is active. Calls
        // from the overloads above therefore stay in their transaction.
        if (!ideCommandProcessor.isTransactionActive()) {
            startedTransHere = true;
            ideCommandProcessor.beginTrans("Edit " + getPropertyDisplayName(row));
        }
        try {
            // The write runs inside captureModelUndo so the model change is recorded for undo.
            SDMUndoUtil.captureModelUndo(ideContext, sdmModel,
                                         new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        invokePropertySetCommand(ideContext, value, row, col);
                                                    }
                                                });

            // Drops cached value data after the write.
            invalidateValueData();
        } finally {
            if (startedTransHere) {
                ideCommandProcessor.endTrans();
            }
        }
    }

    /**
     * @return the selection context
     */
    public Context getSelectionContext() {
        return super.getContext();
    }

    /**
     * Returns a table's row mapping for a node type
     * 
     * @param id property id
     * @return row index of a node
     */
    public int getRowMapping(String id) {
        // A null id throws NullPointerException. Unknown ids return -1.
        switch (id) {
        case NAME:
            return AbstractNodePropertyModel.PROP_NAME.index;
        case COMMENT:
            return AbstractNodePropertyModel.PROP_COMMENT.index;
        case CACHE_SETTINGS:
            return DataSourceNodePropertyModel.CACHE_SETTINGS.index;
        default:
            return -1;
        }
    }
}
