/*
 * Builds the content panel for adding or editing one transformation and exposes the resulting
 * mapping. getDialogContent asks the subclass for candidate attributes through getXformAttributes,
 * drops XML, LOB and nested types, turns each remaining one into a TransformationSourceAttribute
 * and indexes it by name. It then builds a panel with statistics when the cached node type names
 * an input statistic table, and a panel without statistics otherwise. The field content is
 * assigned only there, so getTransformedAttribute and customizeDialog depend on getDialogContent
 * having run first.
 */
package oracle.dmt.dataminer.workflow.dialog.transformations;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.controls.TransformationPreferencesSettings;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.utils.AttributeTypeHelper;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.TransformationNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.MapTransformedSource;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationSourceAttribute;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.config.Preferences;
import oracle.javatools.dialogs.MessageDialog;

public abstract class AddEditTransformsDialogAbstract
  extends EditTransformationsAbtractDialog<TransformationNode> {
    /**
     * Set only by getDialogContent; it stays null before that call and when there were no usable
     * attributes.
     */
    protected AddEditTransformsPanelAbstract content;
    /**
     * Decides which panel variant is built, through its input statistic table.
     */
    protected TransformationNodeType _cachedTransformationNodeType;
    /**
     * Passed unchanged to whichever panel is built.
     */
    protected Map<String, Boolean> _mapAutoGenerate;
    protected List<TransformationSourceAttribute> _selectedSourceColumns;
    protected TransformationStatisticsState state;
    /**
     * Passed only to the statistics panel; the panel without statistics does not receive it.
     */
    protected boolean isPI;

    public AddEditTransformsDialogAbstract(Context context,
                                           TransformationNode nodeData,
                                           AbstractDataNode dataNode,
                                           TransformationNodeType proxy,
                                           TransformationStatisticsState state,
                                           List<TransformationSourceAttribute> selectedSourceColumn,
                                           boolean isPI,
                                           Map<String, Boolean> mapAutoGenerate) {
        super(context, nodeData, dataNode);
        _mapAutoGenerate = mapAutoGenerate;
        _cachedTransformationNodeType = proxy;
        this.state = state;
        this.isPI = isPI;
        _selectedSourceColumns = selectedSourceColumn;
    }

    /**
     * Supplies the candidate columns for the panel; a null or empty result makes getDialogContent
     * show an error instead of building a panel.
     */
    protected abstract List<AttributeType>
                            getXformAttributes(AbstractDataNode node);

    /**
     * Delegates to the panel, so content must already have been built.
     */
    public MapTransformedSource getTransformedAttribute() {
        return content.getTransformedAttribute();
    }

    /**
     * Read from the IDE preferences when the dialog is created.
     */
    private TransformationPreferencesSettings transformSettings =
        TransformationPreferencesSettings.getInstance(Preferences.getPreferences());

    /**
     * True only when the preference asks for an update and the statistics state also reports an
     * input statistics table; if either is false, the result is false.
     */
    public boolean isUpdateWhenFinished() {
        boolean isUpdate = transformSettings.isUpdateWhenFinished();
        // Only update when an input statistics table exists
        if (isUpdate)
            isUpdate = state.hasInputStatisticTable();
        return isUpdate;
    }

    protected JPanel getDialogContent() {
        List<AttributeType> xformSource =
            getXformAttributes(data);
        List<TransformationSourceAttribute> list =
            new ArrayList<TransformationSourceAttribute>();

        // Null and empty both fall through to the error message below.
        if (null != xformSource && !xformSource.isEmpty()) {
            Map<String, TransformationSourceAttribute> map =
                new HashMap<String, TransformationSourceAttribute>();

            for (final AttributeType type : xformSource) {
                // Attributes whose data type is XML, LOB or nested are left out of both the list
                // and the map, so the panel never offers them.
                if (!DatabaseMetadataUtils.isXMLType(type.getDataType()) &&
                    !DatabaseMetadataUtils.isLOBType(type.getDataType()) &&
                    !DatabaseMetadataUtils.isNestedType(type.getDataType())) {
                    TransformationSourceAttribute tAttr = null;

                    // Attributes that are already transformation attributes go through the
                    // helper's clone method rather than being placed in the list directly.
                    if (type instanceof TransformationSourceAttribute) {
                        tAttr =
                                AttributeTypeHelper.cloneTransformationAttribute(type);
                    } else {
                        // Plain attributes are copied into a new transformation attribute and
                        // marked as input only (not output).
                        tAttr = new TransformationSourceAttribute();
                        AttributeTypeHelper.copyAttribute(tAttr, type);
                        tAttr.setIsOutput(false);
                    }
                    list.add(tAttr);
                    // The list and the map hold the same objects; if two attributes share a name,
                    // the list keeps both but the map keeps only the later one.
                    map.put(tAttr.getName(), tAttr);
                }
            }
            // The table and its name must both be non-null for the statistics variant; a table
            // without a name gets the panel without statistics.
            if (null != _cachedTransformationNodeType.getInputStatisticTable() &&
                null !=
                _cachedTransformationNodeType.getInputStatisticTable().getName()) {
                content =
                        new AddEditTransformsPanelWithStats(context, _cachedTransformationNodeType,
                                                            state, map,
                                                            list, _selectedSourceColumns,
                                                            isPI,
                                                            _mapAutoGenerate);
            } else {
                content =
                        new AddEditTransformsPanelNoStats(context, state,
                        _cachedTransformationNodeType,
                        map, list, _selectedSourceColumns, _mapAutoGenerate);
            }
            return content;
        } else {
            // Nothing is built in this case: content keeps its previous value and the method
            // returns null after the error dialog.
            MessageDialog.error(Ide.getMainWindow(),
                                XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_ERROR_MSG"),
                                XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_ERROR_TITLE"),
                                null);
        }
        return null;
    }

    /**
     * Only the statistics variant gets a minimum size of 455 by 700; the other variant keeps the
     * dialog's default sizing.
     */
    protected void customizeDialog(JEWTDialog dialog) {
        if (content instanceof AddEditTransformsPanelWithStats) {
            dialog.setMinimumSize(455, 700);
        }
    }

}
