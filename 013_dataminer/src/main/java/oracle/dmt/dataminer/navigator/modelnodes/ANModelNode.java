/*
 * Navigator node for an anomaly detection model: initModel creates a SupportVectorMachinesAnomaly
 * server model and then works out whether that model uses a linear kernel, caching the answer in
 * _isLinear until unload clears it. The kernel comes from the workflow's model descriptor when the
 * build finished, and otherwise from the server's model settings.
 */
package oracle.dmt.dataminer.navigator.modelnodes;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dmt.dataminer.core.dal.ODMrDAOException;
import oracle.dmt.dataminer.server.model.MiningModelSettings;
import oracle.dmt.dataminer.server.model.Model;
import oracle.dmt.dataminer.server.model.SupportVectorMachinesAnomaly;
import oracle.dmt.dataminer.workflow.xmlschema.AnomalyDetectionModelType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;

public class ANModelNode 
    extends AbstractModelNode
{
    private static final Logger theLogger = Logger.getLogger(ANModelNode.class.getName());
  
    /**
     * null means not yet known or the lookup failed; once known, true for SVMS_LINEAR and false
     * otherwise.
     */
    private Boolean _isLinear;
    
    /*
     * Denote, if anomaly model is linear
     */
    public Boolean isLinearKernel()
    {
        return _isLinear;
    }
   
    public void unload()
    {
        super.unload();
        // Cleared so the next load reads the kernel again.
        _isLinear = null;
    }
    
    protected Model initModel()
    {
        SupportVectorMachinesAnomaly model = new SupportVectorMachinesAnomaly(connManager, _schema, modelName);
        // Relies on connManager, which AbstractModelNode.loadImpl sets before calling initModel.
        loadLinearKernel();       
        return model;
    }
       
    /*
     * Need to know, if model has linear kernel
     */
    private void loadLinearKernel()
    {
        if (null == _isLinear)
        {
            Object nodeData = getRepositoryData();
            
            String modelNodeName = null;
            
            if (nodeData instanceof ModelType)
            {
                AnomalyDetectionModelType model = (AnomalyDetectionModelType)nodeData;
                
                String kernel = model.getAnomalyDetectionAlgo().getSVMSKERNELFUNCTION();
                
                // Example: a COMPLETE model with kernel SVMS_GAUSSIAN sets false and returns
                // without a database call; any other status, or an unrecognised kernel, falls
                // through to the settings query.
                if (model.getStatus().equals(ModelStatusType.COMPLETE) || model.getStatus().equals(ModelStatusType.WARNING))
                {
                    if (kernel != null && kernel.equals("SVMS_LINEAR"))
                    {
                        _isLinear = true;
                    }
                    else if (kernel != null && kernel.equals("SVMS_GAUSSIAN"))
                    {
                        _isLinear = false;
                    }
                    
                    if (_isLinear != null)
                    {
                        return;
                    }
                }
                
                modelNodeName = model.getName();
            }
            else if (nodeData instanceof ModelNodeType.Models.Model)
            {
                modelNodeName = ((ModelNodeType.Models.Model)nodeData).getName();
            }
            
            try
            {  
                String schema = getSchema();
                Model model = new Model(connManager, schema, modelNodeName);
                List names = new ArrayList();
                names.add("SVMS_KERNEL_FUNCTION");
                
                // Reads the SVMS_KERNEL_FUNCTION setting and takes the first entry; linear only
                // when its value is exactly SVMS_LINEAR.
                _isLinear = ((MiningModelSettings)model.getModelSetting(names).get(0)).getSettingValue().equals("SVMS_LINEAR");

            }
            catch (ODMrDAOException odme)
            {
                // On a lookup failure _isLinear stays null, so the next initModel call tries
                // again.
                theLogger.log(Level.SEVERE, odme.getMessage(), odme);
            }
        }
    }
}
