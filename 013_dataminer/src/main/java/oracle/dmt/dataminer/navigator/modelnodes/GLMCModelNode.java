/*
 * Navigator node for a GLM classification model; initModel supplies a GeneralizedLinearModelC
 * loader from the inherited connection manager, schema and model name. hasRowDiagnosticsTable
 * answers from the repository data alone, without querying the model. It chooses its test by
 * database version: on 12.2 and later it reads the row diagnostics setting, and earlier it checks
 * whether a diagnostics table name was given.
 */
package oracle.dmt.dataminer.navigator.modelnodes;

import java.util.logging.Logger;

import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.server.model.GeneralizedLinearModelC;
import oracle.dmt.dataminer.server.model.Model;
import oracle.dmt.dataminer.workflow.dialog.build.algorithm.CommonSettingDataObject;
import oracle.dmt.dataminer.workflow.xmlschema.CGeneralizedLinearModelType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelSettingODMType;
import oracle.javatools.util.Version;

public class GLMCModelNode extends AbstractModelNode {
    private static final Logger LOGGER   = Logger.getLogger(GLMCModelNode.class.getName());
    /**
     * Holds the last result of hasRowDiagnosticsTable. It is recomputed on every call and left
     * untouched when the repository data is null.
     */
    private Boolean _hasRowDiagnosticsTable;

    public GLMCModelNode() {
        super();
    }

    @Override
    protected Model initModel() {
        return new GeneralizedLinearModelC(this.connManager, this._schema, this.modelName);
    }
    
    /**
     * @return true if this model has row diagnostics table
     */
    public boolean hasRowDiagnosticsTable() {
        Object repositoryData = this.getRepositoryData();
        
        // Without repository data there is nothing to inspect, so the answer is false.
        if (repositoryData == null) {
            LOGGER.info("No repository object loaded for node being opened.");
            return false;
        }
        
        //Check if the model has row diagnostics enabled. Note that the logic is different for 12.2 and above vs older versions
        Version dbVersion = this.connManager.getDbVersion();
        // Starts false, so a repository type not handled below, or a missing setting, yields
        // false.
        this._hasRowDiagnosticsTable = Boolean.FALSE;
        if (DbVersionHelper.isDB122Up(dbVersion)) {
            if(repositoryData instanceof CGeneralizedLinearModelType){
                //12.2 find if row diagnostics is explicitely enabled or disabled
                CGeneralizedLinearModelType glmcRepoObject = (CGeneralizedLinearModelType)repositoryData;
                // Only the exact value GLMS_ROW_DIAG_ENABLE counts; any other value, including
                // null, gives false.
                this._hasRowDiagnosticsTable = "GLMS_ROW_DIAG_ENABLE".equals(glmcRepoObject.getCGeneralizedLinearAlgo().getGLMSROWDIAGNOSTICS());
            } else if(repositoryData instanceof ModelNodeType.Models.Model){
                ModelNodeType.Models.Model modelRepoObject = (ModelNodeType.Models.Model)repositoryData;
                // Scans the generic model's setting list; the first setting named
                // GLMS_ROW_DIAGNOSTICS decides, and the loop stops there.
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
            // For any other repository type the table name stays null.
            if(repositoryData instanceof CGeneralizedLinearModelType){
                //find the values in the CGLM object
                diagnosticTablename = ((CGeneralizedLinearModelType)repositoryData).getCGeneralizedLinearAlgo().getGLMSDIAGNOSTICSTABLENAME();
            } else if(repositoryData instanceof ModelNodeType.Models.Model){
                ModelNodeType.Models.Model modelRepoObject = (ModelNodeType.Models.Model)repositoryData;
                for (ModelSettingODMType setting : modelRepoObject.getModelSettingsODM().getModelSettingODM()) {
                    if("GLMS_DIAGNOSTICS_TABLE_NAME".equals(setting.getName())){
                        diagnosticTablename = setting.getValue();
                        break;
                    }
                }
            }
            // Result is the negation of CommonSettingDataObject.isValueNull on the name. For
            // example, with no GLMS_DIAGNOSTICS_TABLE_NAME setting, diagnosticTablename stays null
            // and that null is what the check receives.
            this._hasRowDiagnosticsTable = !CommonSettingDataObject.isValueNull(diagnosticTablename);
        }
        return this._hasRowDiagnosticsTable;
    }
}
