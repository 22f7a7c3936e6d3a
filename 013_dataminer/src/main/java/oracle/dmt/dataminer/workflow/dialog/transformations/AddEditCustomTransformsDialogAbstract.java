/*
 * Base for the dialogs that add or edit a custom transformation on a transformation node.
 * Subclasses choose the input attributes through getXformAttributes. getDialogContent copies each
 * attribute into a TransformationSourceAttribute and builds an AddEditCustomTransformsPanelNoStats
 * from the copies and a name lookup, and that panel then answers getTransformedAttribute.
 * Statistics are recomputed on finish only if the user preference asks for it and the statistics
 * state has an input table. With no input attributes, the user sees an error and no content is
 * built.
 */
package oracle.dmt.dataminer.workflow.dialog.transformations;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.controls.TransformationPreferencesSettings;
import oracle.dmt.dataminer.utils.AttributeTypeHelper;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.TransformationNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.MapTransformedSource;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationOutputAttribute;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationSourceAttribute;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.config.Preferences;
import oracle.javatools.dialogs.MessageDialog;

public abstract class AddEditCustomTransformsDialogAbstract extends EditTransformationsAbtractDialog<TransformationNode> {
    /**
     * Transformation preferences, read once at construction from the IDE preferences.
     */
    private TransformationPreferencesSettings transformSettings  ;
    /**
     * Set by getDialogContent; getTransformedAttribute reads it and so needs that call to have
     * built the panel.
     */
    protected AddEditTransformsPanelAbstract content;
    protected  TransformationNodeType  _cachedTransformationNodeType;    
    protected TransformationStatisticsState state;
    
    protected TransformationOutputAttribute _editedColumn;
    
    public  AddEditCustomTransformsDialogAbstract(Context context, TransformationNode transformNode,
                                                AbstractDataNode xformInDataNode, TransformationNodeType cachedTransformationNodeType, 
                                                TransformationStatisticsState state, TransformationOutputAttribute editedColumn) {
        super(context, transformNode, xformInDataNode);
        transformSettings = TransformationPreferencesSettings.getInstance(Preferences.getPreferences());
        this._cachedTransformationNodeType = cachedTransformationNodeType;
        this._editedColumn = editedColumn;
        this.state  = state;    
    }
    
    protected abstract List<AttributeType> getXformAttributes(AbstractDataNode data);
    

    @Override
    public MapTransformedSource getTransformedAttribute()
    {
     return content.getTransformedAttribute();      
    }

    @Override
    public boolean isUpdateWhenFinished() {
        // True only when the preference asks for an update and the state reports an input
        // statistics table.
        boolean calculateStats =  transformSettings.isUpdateWhenFinished();
        if (true == calculateStats) {
            calculateStats = state.hasInputStatisticTable();
        }        
        return calculateStats;
    }
    
    @Override
    protected JPanel getDialogContent() {
        List<AttributeType> xformAttributes = getXformAttributes(data);
        List<TransformationSourceAttribute> inputAttrib = new ArrayList<TransformationSourceAttribute>();
        if ((null != xformAttributes) && (!xformAttributes.isEmpty())) {
            Map<String,TransformationSourceAttribute> nameToInputAttrMap = new HashMap<String,TransformationSourceAttribute>();
            // Attributes that are already TransformationSourceAttribute are cloned through
            // AttributeTypeHelper; any other attribute is copied into a new source attribute
            // marked as not an output.
            for (AttributeType pAttrib : xformAttributes) {
                TransformationSourceAttribute cAttr = null;
                if (pAttrib instanceof TransformationSourceAttribute) {
                    cAttr =  AttributeTypeHelper.cloneTransformationAttribute(pAttrib);                      
                } else {
                    cAttr =  new TransformationSourceAttribute(); 
                    AttributeTypeHelper.copyAttribute(cAttr, pAttrib);    
                    cAttr.setIsOutput(false);
                }
                inputAttrib.add(cAttr);
                // Keyed by name, so when two attributes share a name only the later one stays in
                // the map, while both stay in inputAttrib.
                nameToInputAttrMap.put(cAttr.getName(), cAttr);
            }
        
        content = new AddEditCustomTransformsPanelNoStats(context, state, _editedColumn, _cachedTransformationNodeType, nameToInputAttrMap, inputAttrib);
        } else {
            // A null or empty attribute list shows an error dialog and returns null without
            // building a new panel.
            MessageDialog.error(Ide.getMainWindow(), 
                                XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_ERROR_MSG"), 
                                XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_ERROR_TITLE"), null);
            return null;
        }
        return content;
    }
    
    @Override
    protected void customizeDialog(JEWTDialog dlg) {
        // Only the no-stats panel gets a 520 by 520 minimum size and a resizable dialog; when no
        // panel was built, content fails this test and the dialog keeps its defaults.
        if (content instanceof AddEditCustomTransformsPanelNoStats) {
            dlg.setMinimumSize(520, 520);
            dlg.setResizable(true);    
        }
    }
}
