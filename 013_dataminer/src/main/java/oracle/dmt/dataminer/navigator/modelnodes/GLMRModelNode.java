/*
 * Navigator node for a GLM regression model; initModel supplies a GeneralizedLinearModelR loader
 * from the inherited connection manager, schema and model name. hasRowDiagnosticsTable mirrors the
 * classification node but reads RGeneralizedLinearModelType. It decides from repository data only,
 * by database version: 12.2 and later inspect the row diagnostics setting, and older versions
 * check for a diagnostics table name.
 */
package oracle.dmt.dataminer.navigator.modelnodes;

import java.util.logging.Logger;

import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.server.model.GeneralizedLinearModelR;
import oracle.dmt.dataminer.server.model.Model;
import oracle.dmt.dataminer.workflow.dialog.build.algorithm.CommonSettingDataObject;
import oracle.dmt.dataminer.workflow.xmlschema.ModelNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelSettingODMType;
import oracle.dmt.dataminer.workflow.xmlschema.RGeneralizedLinearModelType;
import oracle.javatools.util.Version;

public class GLMRModelNode extends AbstractModelNode {
    private static final Logger LOGGER   = Logger.getLogger(GLMCModelNode.class.getName());
    /**
     * Last result of hasRowDiagnosticsTable, recomputed on each call and left as it was when the
     * repository data is null.
     */
    private Boolean _hasRowDiagnosticsTable;

    public GLMRModelNode() {
        super();
    }
    
    

    @Override
    protected Model initModel() {
        return new GeneralizedLinearModelR(this.connManager, this._schema, this.modelName);
    }
    
    /**
     * @return true if this model has row diagnostics table
     */
    public boolean hasRowDiagnosticsTable() {
        Object repositoryData = this.getRepositoryData();
        
        // With no repository object the method cannot inspect settings, so it reports false.
        if (repositoryData == null) {
            LOGGER.info("No repository object loaded for node being opened.");
            return false;
        }
        
        //Check if the model has row diagnostics enabled. Note that the logic is different for 12.2 and above vs older versions
        Version dbVersion = this.connManager.getDbVersion();
        // Default answer, kept when the repository type is neither handled type or the setting is
        // absent.
        this._hasRowDiagnosticsTable = false;
        if (DbVersionHelper.isDB122Up(dbVersion)) {
            if(repositoryData instanceof RGeneralizedLinearModelType){
                //12.2 find if row diagnostics is explicitely enabled or disabled
                RGeneralizedLinearModelType glmrRepoObject = (RGeneralizedLinearModelType)repositoryData;
                // True only when the algorithm's row diagnostics value is exactly
                // GLMS_ROW_DIAG_ENABLE; null or any other value gives false.
                this._hasRowDiagnosticsTable = "GLMS_ROW_DIAG_ENABLE".equals(glmrRepoObject.getRGeneralizedLinearModelAlgo().getGLMSROWDIAGNOSTICS());
            } else if(repositoryData instanceof ModelNodeType.Models.Model){
                ModelNodeType.Models.Model modelRepoObject = (ModelNodeType.Models.Model)repositoryData;
                // The first setting named GLMS_ROW_DIAGNOSTICS decides; later duplicates are
                // ignored because the loop breaks.
                for (ModelSettingODMType setting : modelRepoObject.getModelSettingsODM().getModelSettingODM()) {
                    if("GLMS_ROW_DIAGNOSTICS".equals(setting.getName())){
                        this._hasRowDiagnosticsTable = "GLMS_ROW_DIAG_ENABLE".equals(setting.getValue());
                        break;
                    }
                }
            }
        }else {
            //before 12.2 check if GLMS_DIAGNOSTICS_TABLE_NAME has valid value
            String diagnosticTablename = null;
            // Other repository types leave the table name null.
            if(repositoryData instanceof RGeneralizedLinearModelType){
                //find the values in the RGLM object
                diagnosticTablename = ((RGeneralizedLinearModelType)repositoryData).getRGeneralizedLinearModelAlgo().getGLMSDIAGNOSTICSTABLENAME();
            } else if(repositoryData instanceof ModelNodeType.Models.Model){
                ModelNodeType.Models.Model modelRepoObject = (ModelNodeType.Models.Model)repositoryData;
                // Takes the value of the first GLMS_DIAGNOSTICS_TABLE_NAME setting and stops
                // scanning.
                for (ModelSettingODMType setting : modelRepoObject.getModelSettingsODM().getModelSettingODM()) {
                    if("GLMS_DIAGNOSTICS_TABLE_NAME".equals(setting.getName())){
                        diagnosticTablename = setting.getValue();
                        break;
                    }
                }
            }
            // The answer is the negation of CommonSettingDataObject.isValueNull, so a name never
            // found is checked as null.
            this._hasRowDiagnosticsTable = !CommonSettingDataObject.isValueNull(diagnosticTablename);
        }
        return this._hasRowDiagnosticsTable;
    }
}
