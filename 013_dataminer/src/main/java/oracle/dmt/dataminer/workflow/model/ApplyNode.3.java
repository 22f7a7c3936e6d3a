package oracle.dmt.dataminer.workflow.model;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dmt.dataminer.ValidationException;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.OdmrSDMUndoFilter;
import oracle.dmt.dataminer.workflow.codegen.CodeGenLrb;
import oracle.dmt.dataminer.workflow.codegen.DatabaseObjectType;
import oracle.dmt.dataminer.workflow.codegen.ParameterizedSourceDefinitions;
import oracle.dmt.dataminer.workflow.xmlschema.ApplyNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ApplyOutputColumnsType;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.Attributes;
import oracle.dmt.dataminer.workflow.xmlschema.AutoSpecType;
import oracle.dmt.dataminer.workflow.xmlschema.CaseAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.MessageEnumType;
import oracle.dmt.dataminer.workflow.xmlschema.RBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelType;
import oracle.dmt.dataminer.workflow.xmlschema.SupplementalAttributesType;
import oracle.ide.Context;
import oracle.javatools.util.Version;

/**
 * Scores the models of connected model nodes against the connected data node. Validation keeps the
 * output columns and supplemental attributes in step with those upstream nodes, and records its
 * changes as undoable complex properties.
 */
public class ApplyNode extends AbstractTransformNode implements ModelConsumer,
    DataConsumer
{
    private static final Logger theLogger =
        Logger.getLogger(ApplyNode.class.getName());


    /**
     * Settings of the prediction function for one output column. generateCode returns that
     * column's item of the select list.
     */
    public interface Parameters
    {

        /**
         * @throws ValidationException if the parameters are not valid.
         */
        public void validate() throws ValidationException;

        /**
         * A human-readable representation of these parameters.
         */
        public String toString();

        /**
         * Get the reference model value column if any.
         */
        public String getColumn();

        /**
         * Set the reference model value column.
         */
        public void setColumn(String column);

        /**
         * Generate the code for these parameters.
         */
        public String generateCode(ApplyNode node,
                                   RefModelType model);

        /**
         * Return the attributes (columns) corresponding to the model
         * output for these parameters.
         */
        public Attributes getAttributes(ApplyNode node, RefModelType model);
    }


    /**
     * Edits are made on copies of the output columns and supplemental attributes. The originals
     * are replaced only through the undo filter, so every change validation makes can be undone.
     */
    @Override
    public boolean validate(boolean recurse)
    {
        boolean isValid = super.validate(recurse);

        ApplyNodeType apply = (ApplyNodeType)getData();
        SupplementalAttributesType supplemental = (SupplementalAttributesType)
            MetaDataHelper.copyMetadataObject(apply.getSupplementalAttributes());

        ApplyOutputColumnNameGenerator nameGenerator =
            new ApplyOutputColumnNameGenerator(getContext(),
                                               apply.getOutputColumns());

        // Copy of the output columns, updated as required.
        ApplyOutputColumnsType outputColumns = (ApplyOutputColumnsType)
            MetaDataHelper.copyMetadataObject(apply.getOutputColumns());
        boolean autoSpec =
            (AutoSpecType.YES.equals(apply.getOutputColumns().getAutoSpec()));

        boolean updateOutputColumns = false;      // apply node specs updated?
        boolean updateSupplementalColumns = false;
        Map<String, Boolean> modelKeyMap = new HashMap();
        boolean notifyInvalidModels = false;
        boolean notifyInvalidData = false;

        Map<String, AbstractNode> nodeIdMap =
            new HashMap<String, AbstractNode>();
        Map<String, RefModelType> modelKeyMapMatches =
            new HashMap<String, RefModelType>();

        List staleOutputColumns = new ArrayList();

        // Validate the model references in the output prediction specs.
        Iterator<AbstractNode> it = findApplyModelNodes().iterator();
        while (it.hasNext())
        {
            ModelProvider provider = (ModelProvider)it.next();
            nodeIdMap.put(((AbstractNode)provider).getMetadataId(), (AbstractNode)provider);

            // If the cost-matrix lookup fails, the error is logged and the provider is treated as
            // having no such models, so validation carries on.
            List<RefModelType> modelsWithCostMatrix = null;
            try
            {
                modelsWithCostMatrix = provider.getModelsContainingCostMatrix();
            }
            catch (Exception e)
            {
                theLogger.log(Level.SEVERE, e.getMessage(), e);
            }
            if (modelsWithCostMatrix != null)
            {
                for (RefModelType model: modelsWithCostMatrix)
                {
                    // Only the presence of a key matters here; the value is always true. The key
                    // has the form nodeId.schema.name.algorithm, e.g. node "7", schema "SCH",
                    // model "M1", algorithm "GLM" gives "7.SCH.M1.GLM".
                    modelKeyMap.put(((AbstractNode)provider).getMetadataId() + "." +
                                    model.getSchema() + "." +
                                    model.getName() + "." +
                                    model.getMiningAlgorithm(), true);
                }
            }

            Iterator it2 = provider.getOutputModels().iterator();
            while (it2.hasNext())
            {
                RefModelType model = (RefModelType)it2.next();
                if (model.isUseForOutput())
                {
                    // Only models flagged for output can match a column. If two models give the
                    // same key, the later one replaces the earlier.
                    modelKeyMapMatches.put(((AbstractNode)provider).getMetadataId() + "." +
                                           model.getSchema() + "." +
                                           model.getName() + "." +
                                           model.getMiningAlgorithm(), model);
                }
                // Rename existing output columns if model name was changed.
                Iterator itColumns = outputColumns.getOutputColumn().iterator();
                while (itColumns.hasNext())
                {
                    ApplyOutputColumnsType.OutputColumn column =
                        ((ApplyOutputColumnsType.OutputColumn)itColumns.next());
                    // Columns are matched by model ID, which survives a rename, and the name is
                    // then synced. Columns whose IDs were cleared when they became INVALID are
                    // skipped. This loop runs over all columns once for every output model of
                    // every provider.
                    String modelId = column.getModel().getModelId();
                    if (modelId != null)
                    {
                        if (model.getModelId().equals(modelId) &&
                            !column.getModel().getName().equals(model.getName()))
                        {
                            column.getModel().setName(model.getName());
                            updateOutputColumns = true;
                        }
                    }
                }
            } // end while
        } // end while

        // Prediction specs and models need to be updated to AUTO_SPEC mode.
        if (autoSpec)
        {
            // AUTO_SPEC rebuilds the columns from scratch. The name generator was seeded with the
            // old columns, so its names are cleared together with them.
            outputColumns.getOutputColumn().clear();
            nameGenerator.removeAllUniqueNames();
            addModels(this, outputColumns, nameGenerator);

            // Forced so that children see the regenerated columns.
            recurse = true;
            updateOutputColumns = true;
        }
        else
        {
            List<ApplyOutputColumnsType.OutputColumn> newColumns =
                new ArrayList<ApplyOutputColumnsType.OutputColumn>();

            // Mark any invalid models, removing output columns without a match.
            Iterator itColumns = outputColumns.getOutputColumn().iterator();
            while (itColumns.hasNext())
            {
                ApplyOutputColumnsType.OutputColumn column =
                    ((ApplyOutputColumnsType.OutputColumn)itColumns.next());
                // Only VALID columns are checked against the current models here. INVALID columns
                // are handled by the rebinding pass further down.
                if (RefModelStatusType.VALID.equals(column.getModel().getStatus()))
                {
                    // Key of the model referenced by the column.
                    String modelKey = column.getModel().getNodeId() + "." +
                        column.getModel().getSchema() + "." +
                        column.getModel().getName() + "." +
                        column.getModel().getMiningAlgorithm();
                    RefModelType matchingModel =
                       modelKeyMapMatches.get(modelKey);

                    if (matchingModel == null)
                    {
                        // The model's node is still connected: remove the column.
                        if (nodeIdMap.get(column.getModel().getNodeId()) != null)
                        {
                            staleOutputColumns.add(column);
                            updateOutputColumns = true;
                            recurse = true;
                            continue;
                        } // end if
                        // The node is gone. The column is kept as INVALID with its node and model
                        // IDs cleared, so it can later be rebound by schema, name and algorithm.
                        // The warning is added at most once per validation.
                        column.getModel().setStatus(RefModelStatusType.INVALID);
                        column.getModel().setNodeId(null);
                        column.getModel().setModelId(null);
                        if (!notifyInvalidModels)
                        {
                            addMessage("APPLY_INVAL_MODEL",
                                       MessageEnumType.WARNING);
                            notifyInvalidModels = true;
                        }

                        isValid = false;
                        updateOutputColumns = true;
                        continue;
                    }
                    else
                    {
                        // Cost prediction output requires a cost matrix in the model.
                        if (modelKeyMap.containsKey(modelKey))
                        {
                            ApplyOutputColumnsType.OutputColumn modCol = null;
                            Iterator ito = outputColumns.getOutputColumn().iterator();
                            while (ito.hasNext())
                            {
                                ApplyOutputColumnsType.OutputColumn o =
                                    ((ApplyOutputColumnsType.OutputColumn)ito.next());
                                if (o.getPredictionCost() != null &&
                                    modelKey.equals(o.getModel().getNodeId() + "." +
                                        o.getModel().getSchema() + "." +
                                        o.getModel().getName() + "." +
                                        o.getModel().getMiningAlgorithm()))
                                {
                                    modCol = o;
                                    break;
                                }
                            }

                            if (!modelKeyMap.containsKey(modelKey) &&
                                modCol != null)
                            {
                                staleOutputColumns.add(modCol);
                                updateOutputColumns = true;
                            }
                        } // end if modelKeyMap modelKey exists
                    } // end if matchingModel not null
                } // end if
            } // end while

            if (newColumns.size() > 0)
            {
                outputColumns.getOutputColumn().addAll(newColumns);
            }

            // Removal happens after the iteration above for the same iterator reason.
            if (staleOutputColumns.size() > 0)
            {
                outputColumns.getOutputColumn().removeAll(staleOutputColumns);
            }

            // Drop the nodes already referenced by an output column.
            itColumns = outputColumns.getOutputColumn().iterator();
            while (itColumns.hasNext())
            {
                ApplyOutputColumnsType.OutputColumn column =
                    (ApplyOutputColumnsType.OutputColumn)itColumns.next();
                // After this loop, nodeIdMap holds only connected model nodes that no column
                // refers to. These are the only candidates for rebinding INVALID columns.
                String nodeId = column.getModel().getNodeId();
                if (nodeId != null)
                {
                    if (nodeIdMap.get(nodeId) != null)
                    {
                        nodeIdMap.remove(nodeId);
                    }
                }
            }

          if (nodeIdMap.size() > 0)
          {

            // Collect the output models of the remaining nodes.
            modelKeyMapMatches.clear();
            Iterator<AbstractNode> it2 = nodeIdMap.values().iterator();
            while (it2.hasNext())
            {
                ModelProvider p = (ModelProvider)it2.next();
                Iterator it3 = p.getOutputModels().iterator();
                while (it3.hasNext())
                {
                    RefModelType model = (RefModelType)it3.next();
                    if (model.isUseForOutput())
                    {
                        String modelKey = model.getSchema() + "." +
                            model.getName() + "." +
                            model.getMiningAlgorithm();
                        modelKeyMapMatches.put(modelKey, model);
                    }
                }
            }

            // Revalidate invalid output columns matching one of these models
            // by schema, name and algorithm.
            itColumns = outputColumns.getOutputColumn().iterator();
            while (itColumns.hasNext())
            {
                ApplyOutputColumnsType.OutputColumn column =
                    ((ApplyOutputColumnsType.OutputColumn)itColumns.next());
                if (RefModelStatusType.INVALID.equals(column.getModel().getStatus()))
                {
                    String modelKey = column.getModel().getSchema() + "." + column.getModel().getName() + "." +
                                      column.getModel().getMiningAlgorithm();
                    RefModelType matchingModel =
                        modelKeyMapMatches.get(modelKey);
                    if (matchingModel != null)
                    {
                        // Rebinding takes the node ID and model ID of the matching model. The
                        // column's name, schema and algorithm already match.
                        column.getModel().setStatus(RefModelStatusType.VALID);
                        column.getModel().setNodeId(matchingModel.getNodeId());
                        column.getModel().setModelId(matchingModel.getModelId());
                        updateOutputColumns = true;
                    } // end if
                } // end if
            } // end while

          }

            //---------------------------------
            // Display any invalid prediction specs as a warning.
            //---------------------------------

            itColumns = outputColumns.getOutputColumn().iterator();
            // Any column still INVALID at this point makes the node invalid. The warning is added
            // only if it was not already issued above.
            while (itColumns.hasNext())
            {
                ApplyOutputColumnsType.OutputColumn column =
                    ((ApplyOutputColumnsType.OutputColumn)itColumns.next());
                if (RefModelStatusType.INVALID.equals(column.getModel().getStatus()))
                {
                    if (!notifyInvalidModels)
                    {
                        addMessage("APPLY_INVAL_MODEL",
                                   MessageEnumType.WARNING);
                        notifyInvalidModels = true;
                        isValid = false;
                    }
                }
            } // end while
        } // end if-else autoSpec

        //---------------------------------
        // Validate the case id and supplemental attributes against the
        // attributes of the connected data node.
        //---------------------------------

        AbstractNode dataNode = findApplyDataNode(getModel());

        Map<String, AttributeType> attrInputValuesById =
            new HashMap<String, AttributeType>();

        if (dataNode != null)
        {
            Iterator it2 = ((DataProvider)dataNode).getAttributes().getAttribute().iterator();
            while (it2.hasNext())
            {
                AttributeType attr = (AttributeType)it2.next();
                // The key is the alias, or the name when the alias is null or blank, followed by
                // the data type. For example, alias "AGE2" of type NUMBER gives "AGE2.NUMBER".
                String key = (attr.getAlias() == null || attr.getAlias().trim().length() <= 0? attr.getName() : attr.getAlias()) + "." + attr.getDataType();
                attrInputValuesById.put(key, attr);
            }
        }


        if (apply.getCaseAttributes() != null && apply.getCaseAttributes().getAttribute() != null &&
            !apply.getCaseAttributes().getAttribute().isEmpty())
        {
            String caseAttrId = "";

            AttributeType dataColumn =
                (AttributeType)apply.getCaseAttributes().getAttribute().get(0);
            String alias = dataColumn.getAlias();
            caseAttrId += (alias != null? alias : dataColumn.getName());

            // Only the first case attribute is checked, by alias or name and data type. A missing
            // match is a warning and marks the node invalid.
            if (attrInputValuesById.get(caseAttrId + "." + dataColumn.getDataType()) == null)
            {
                addMessage("BUILD_INVALID_CASEIDS",
                           MessageEnumType.WARNING);
                isValid = false;
            }
        }


        List<AttributeType> emptyList2 = new ArrayList<AttributeType>();
        List<AttributeType> supplementalCols = supplemental.getAttribute();
        Iterator<AttributeType> it2 = supplementalCols.iterator();
        while (it2.hasNext())
        {
            AttributeType attr = (AttributeType)it2.next();
            // Supplemental attributes are looked up by name and data type against the keys built
            // above.
            String attrId = attr.getName() + "." + attr.getDataType();
            AttributeType matchingAttr =
                attrInputValuesById.get(attrId);
            if (matchingAttr == null)
            {
                // With no data node, unmatched attributes are kept as INVALID so they can become
                // valid again after reconnecting. With a data node, unmatched attributes are
                // dropped.
                if (dataNode == null)
                {
                    attr.setStatus(AttributeStatus.INVALID);
                    if (!notifyInvalidData)
                    {
                        addMessage("APPLY_INVAL_DATA",
                                   MessageEnumType.WARNING);
                        notifyInvalidData = true;
                    }
                    isValid = false;
                    updateSupplementalColumns = true;
                }
                else
                {
                    // remove attr later, can't remove here nor iterator explodes
                    emptyList2.add(attr);
                    updateSupplementalColumns = true;
                    recurse = true;
                }
            }
            else
            {
                // The status is reset to VALID on every validation, so supplemental attributes are
                // always recorded as updated when any of them match.
                attr.setStatus(AttributeStatus.VALID);
                updateSupplementalColumns = true;
                recurse = true;
            }
        } // end while
        // Remove the attributes not found in the connected data node.
        if (!emptyList2.isEmpty())
        {
            supplementalCols.removeAll(emptyList2);
        }

        // Record undoable modifications.
        List<ComplexProperty> complexProps = new ArrayList<ComplexProperty>();
        OdmrSDMUndoFilter undoFilter = (OdmrSDMUndoFilter)getUndoFilter();

        if (updateOutputColumns)
        {
            // The new value is the edited copy and the old data is the original object, so undo
            // restores the node exactly as it was.
            ComplexProperty cp =
                new ComplexProperty("applyScoreOutputColumns", outputColumns);
            cp.setOldData(apply.getOutputColumns());
            complexProps.add(cp);
        }
        if (updateSupplementalColumns)
        {
            ComplexProperty cp =
                new ComplexProperty("applySupplementalColumns", supplemental);
            cp.setOldData(apply.getSupplementalAttributes());
            complexProps.add(cp);
        }
        // update SQL expression
        {
            // Always recorded. The marker value makes setProperty regenerate the SQL instead of
            // storing the string. It is added after the column entries it is generated from.
            ComplexProperty cp =
                new ComplexProperty("SQL_EXPRESSION", "SQL_EXPRESSION_GENERATE");
            cp.setOldData(getSQLExpression());
            complexProps.add(cp);
        }
        undoFilter.prepareUndoComplexPropertyList(this, getContext(),
                                                  complexProps);

        // Validate the node itself (all output columns, etc, must be valid).
        if (isValid)
        {
            // validateNode runs even when the node is already invalid, so that its own warnings
            // are still added.
            isValid = validateNode();
        }
        else
        {
            // Still need to validate the node.
            validateNode();
        }

        // Update the node status.
        setState(isValid);

        // Validate the children, if necessary.
        if (recurse)
            validateChildren();

        return isValid;
    }

    /**
     * Validate the apply node.
     * @return the validation status.
     */
    public boolean validateNode()
    {
        boolean isValid = true;

        ApplyNodeType apply = (ApplyNodeType)getData();

        // Check each required attribute, and mark in error if not specified.
        AbstractNode dataNode = findApplyDataNode(getModel());
        if (dataNode == null)
        {
            addMessage("APPLY_NO_DATA",
                       MessageEnumType.WARNING);
            isValid = false;
        }
        // A node without any output column cannot produce a prediction and is reported as invalid.
        if (apply.getOutputColumns().getOutputColumn().isEmpty())
        {
            addMessage("APPLY_NO_OUTPUT",
                       MessageEnumType.WARNING);
            isValid = false;
        }

        // Every model of every connected R build node needs a non-empty primary score function for
        // scoring.
        List<RBuildNode> connectedRNodes = findConnectedRNodes();
        if (!connectedRNodes.isEmpty())
        {
            isValid =
                connectedRNodes.stream().
                    allMatch(aNode ->
            {
                RBuildNodeType aRBuildNodeType =
                    (RBuildNodeType)aNode.getData();
                return aRBuildNodeType.getModels().getRModel().stream().
                    allMatch(aRModelType ->
                             (aRModelType.getScoreFunctions() != null &&
                              StringUtils.isNotEmpty(aRModelType.getScoreFunctions().getPrimaryFunction())));
            });

            if (!isValid)
            {
                addMessage("APPLY_SCORING_FUNCTIONS_MISSING",
                           MessageEnumType.WARNING);
            }
        }

        return isValid;
    }

    @Override
    public void handleNewConnectionFrom(Node startsAtNode)
    {
        super.handleNewConnectionFrom(startsAtNode);
        // Revalidates with recursion so the output columns and attributes follow the new upstream
        // node, and children see the result.
        validate(true);
    }

    @Override
    public void handleRemoveConnectionFrom(Node startsAtNode)
    {
        super.handleRemoveConnectionFrom(startsAtNode);
        // Same as above after a disconnect, when columns may become INVALID and supplemental
        // attributes may be dropped.
        validate(true);
    }

    @Override
    public String getHelpTopic()
    {
        return "apply_node";
    }


    /**
     * Generate SQL source for the model's predictions.
     */
    @Override
    public String generateSQLExpression()
    {
        StringBuffer select = new StringBuffer(1000);
        StringBuffer columnBuf = new StringBuffer(1000);
        StringBuffer suppleBuf = new StringBuffer(1000);
        ApplyNodeType apply = (ApplyNodeType)getData();

        // Generate the name and functions to apply for each prediction.
        Iterator<ApplyOutputColumnsType.OutputColumn> it =
            apply.getOutputColumns().getOutputColumn().iterator();
        while (it.hasNext())
        {
            ApplyOutputColumnsType.OutputColumn column =
                it.next();

            // Generate the prediction function code for the output column.
            Parameters params = getPredictionFunctionParameters(column);
            String sql = params.generateCode(this, column.getModel());

            // Append the SQL for each column.
            if (columnBuf.length() > 0)
                columnBuf.append(", \n");
            columnBuf.append(sql);
        }

        // Add any supplemental columns.
        Iterator it3 = apply.getSupplementalAttributes().getAttribute()
            .iterator();
        while (it3.hasNext())
        {
            AttributeType suppleAttr = (AttributeType)it3.next();
            // Only VALID supplemental attributes are selected. Each is written as a quoted name
            // plus an optional quoted alias, e.g. name AGE and alias A2 give "AGE" "A2".
            if (suppleAttr.getStatus() == AttributeStatus.VALID)
            {
                if (suppleBuf.length() > 0)
                    suppleBuf.append(", \n");

                suppleBuf.append("\"" + suppleAttr.getName() + "\"");
                if (suppleAttr.getAlias() != null)
                    suppleBuf.append(" \"" + suppleAttr.getAlias() + "\"");
            }
        }

        // The value "SupplementalColumns" puts the supplemental columns first; any other value
        // puts the predictions first. The order must not be null, or compareTo throws.
        if (apply.getColumnOutputOrder().compareTo("SupplementalColumns") == 0)
        {
            if (suppleBuf.length() > 0)
            {
                select.append(suppleBuf);
            }

            // Generate the SQL expression to obtain the predictions.
            if (columnBuf.length() > 0)
            {
                // The separator is added only when both lists are non-empty, so the select list
                // never has a leading or doubled comma.
                if (suppleBuf.length() > 0)
                    select.append(", \n");
                select.append(columnBuf);
            }
        }
        else
        {
            // Generate the SQL expression to obtain the predictions.
            if (columnBuf.length() > 0)
            {
                select.append(columnBuf);
            }

            if (suppleBuf.length() > 0)
            {
                if (columnBuf.length() > 0)
                    select.append(", \n");
                select.append(suppleBuf);
            }
        }

        // Wrap the select list in a SELECT ... FROM the input source.
        select.append("\n");
        if (select.length() > 0)
        {
            // The optional inline hint is placed right after SELECT. The FROM clause names the
            // {INPUT_SOURCE} placeholder rather than a table.
            select.insert(0, "SELECT " +
                          (SQLHelper.generateSQLInlineHint(getContext()) ?
                           "/*+ inline */" : "") + "\n");
            select.append("FROM {INPUT_SOURCE}");
        }

        // Wrap the expression.
        return wrapExpressionInWithClause(select.toString());
    }


    @Override
    public String generateCode(Context context,
                               ParameterizedSourceDefinitions global,
                               String codeSnippet) throws Exception
    {
        codeSnippet = super.generateCode(context, global, codeSnippet);

        // Replace each qualified model name with its parameter name,
        // if one is defined.
        ApplyNodeType apply = (ApplyNodeType)getData();
        Iterator<ApplyOutputColumnsType.OutputColumn> it =
            apply.getOutputColumns().getOutputColumn().iterator();
        while (it.hasNext())
        {
            ApplyOutputColumnsType.OutputColumn column = it.next();
            // Every quoted "schema"."name" reference, e.g. "SCH"."M1", is replaced by the
            // parameter name of that model. Models without a parameter are left as written.
            String val = "\"" + column.getModel().getSchema() + "\"." +
                "\"" + column.getModel().getName() + "\"";
            String mappedName = global.getParmNameWithAmpersand(column.getModel().
                getNodeId(), column.getModel().getSchema(), column.getModel().
                getName(), DatabaseObjectType.MODEL);
            if (mappedName != null)
                codeSnippet = codeSnippet.replaceAll(val, mappedName);
        }

        return codeSnippet;
    }


    /**
    * Returns true if this node is supported by the source and target
    * database versions.
    *
    * @param context IDE context with SOURCE_DATABASE_VERSION and
    *        TARGET_DATABASE_VERSION set on the context.
    * @param sb StringBuffer to write if the node is not supported to
    *        display to the user.
    * @return true if the node is supported.
    */
    @Override
    public boolean isVersionSupported(Context context, StringBuffer sb)
    {
        // Cluster and feature functions are not supported when the source
        // database is 12.1 or later and the target database is older.
        ApplyNodeType apply = (ApplyNodeType)this.getData();
        Version dbVersion =
            (Version)context.getProperty("SOURCE_DATABASE_VERSION");
        Version buildTarget =
            (Version)context.getProperty("TARGET_DATABASE_VERSION");
        // The buffer is cleared so it holds only this call's message. Checking stops at the first
        // unsupported function, and only that function is reported.
        sb.setLength(0);
        for (ApplyOutputColumnsType.OutputColumn column : (List<ApplyOutputColumnsType.OutputColumn>)apply.getOutputColumns().getOutputColumn())
        {
            Parameters param = getPredictionFunctionParameters(column);

            // The check applies only when the source is 12.1 or later and the target is older.
            // Otherwise every function is accepted.
            if ((DbVersionHelper.isDB121Up(dbVersion)) &&
                (!DbVersionHelper.isDB121Up(buildTarget)))
            {
                if (param instanceof ClusterSet)
                {
                    Object[] errParam = {"CLUSTER_SET"};
                    sb.append(MessageFormat.format(CodeGenLrb.
                        get("VALIDATE_APPLY_FUNCTION_NOT_SUPPORTED"),
                        errParam));
                    return false;
                }
                else if (param instanceof ClusterDetails)
                {
                    Object[] errParam = {"CLUSTER_DETAILS"};
                    sb.append(MessageFormat.format(CodeGenLrb.
                        get("VALIDATE_APPLY_FUNCTION_NOT_SUPPORTED"),
                        errParam));
                    return false;
                }
                else if (param instanceof ClusterDistance)
                {
                    Object[] errParam = {"CLUSTER_DISTANCE"};
                    sb.append(MessageFormat.format(CodeGenLrb.
                        get("VALIDATE_APPLY_FUNCTION_NOT_SUPPORTED"),
                        errParam));
                    return false;
                }
                else if (param instanceof FeatureSet)
                {
                    Object[] errParam = {"FEATURE_SET"};
                    sb.append(MessageFormat.format(CodeGenLrb.
                        get("VALIDATE_APPLY_FUNCTION_NOT_SUPPORTED"),
                        errParam));
                    return false;
                }
                else if (param instanceof FeatureDetails)
                {
                    Object[] errParam = {"FEATURE_DETAILS"};
                    sb.append(MessageFormat.format(CodeGenLrb.
                        get("VALIDATE_APPLY_FUNCTION_NOT_SUPPORTED"),
                        errParam));
                    return false;
                }
            }
        }

        return true;
    }


    /**
     * Handles this node's own properties; all others go to the superclass.
     */
    @Override
    public void setProperty(String propertyName, Object value)
    {
        // Get the user data for this node.
        ApplyNodeType apply = (ApplyNodeType)getData();

        if (propertyName.equals("applyScoreOutputColumns"))
        {
            apply.setOutputColumns((ApplyOutputColumnsType)value);
        }
        else if (propertyName.equals("applySupplementalColumns"))
        {
            apply.setSupplementalAttributes((SupplementalAttributesType)value);
        }
        else if (propertyName.equals("SQL_EXPRESSION"))
        {
            // The marker value regenerates the expression from the current data instead of being
            // stored.
            if (value != null && value.equals("SQL_EXPRESSION_GENERATE"))
            {
                // Generate the SQL expression.
                apply.setSQLExpression(this.generateSQLExpression());
            }
            else
            {
                // Set it
                apply.setSQLExpression((String)value);
            }
        }
        else if (propertyName.equals("applyColumnOutputOrder"))
        {
            apply.setColumnOutputOrder((String)value);
        }
        else if (propertyName.equals("applyCaseIdColumn"))
        {
            apply.setCaseAttributes((CaseAttributes)value);
        }
        else
        {
            super.setProperty(propertyName, value);
        }
    }


    // Returns the old data of this node's own complex properties.
    @Override
    public Object getProperty(ComplexProperty complexProperty)
    {
        if (complexProperty.getPropertyName().equals("applyScoreOutputColumns"))
        {
            return complexProperty.getOldData();
        }
        else if (complexProperty.getPropertyName().equals("applySupplementalColumns"))
        {
            return complexProperty.getOldData();
        }
        else if (complexProperty.getPropertyName().equals("applyColumnOutputOrder"))
        {
            return complexProperty.getOldData();
        }
        else if (complexProperty.getPropertyName().equals("SQL_EXPRESSION"))
        {
            return complexProperty.getOldData();
        }
        else if (complexProperty.getPropertyName().equals("applyCaseIdColumn"))
        {
            return complexProperty.getOldData();
        }
        else
        {
            return super.getProperty(complexProperty);
        }
    }


    @Override
    public Object getProperty(String propertyName)
    {
        // Get the user data for this node.
        ApplyNodeType apply = (ApplyNodeType)getData();

        Object prop = null;
        if (propertyName.equals("applyScoreOutputColumns"))
        {
            prop = apply.getOutputColumns();
        }
        else if (propertyName.equals("applySupplementalColumns"))
        {
            prop = apply.getSupplementalAttributes();
        }
        else if (propertyName.equals("SQL_EXPRESSION"))
        {
            prop = apply.getSQLExpression();
        }
        else if (propertyName.equals("applyColumnOutputOrder"))
        {
            prop = apply.getColumnOutputOrder();
        }
        else if (propertyName.equals("applyCaseIdColumn"))
        {
            prop = apply.getCaseAttributes();
        }
        else
        {
            prop = super.getProperty(propertyName);
        }

        return prop;
    }

    /**
     * Returns the first parent, in findParentNodes order, that is a DataProvider, or null when
     * there is none.
     */
    public AbstractNode findApplyDataNode(WorkflowModel model)
    {
        AbstractNode dataNode = null;
        List<AbstractNode> nodes = this.findParentNodes();
        Iterator it = nodes.iterator();
        while (it.hasNext())
        {
            AbstractNode node = (AbstractNode)it.next();
            if (node instanceof DataProvider)
            {
                dataNode = node;
                break;
            }
        }

        return dataNode;
    }


}
