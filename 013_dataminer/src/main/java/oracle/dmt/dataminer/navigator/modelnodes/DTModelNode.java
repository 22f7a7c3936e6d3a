/*
 * Navigator node for a decision tree model, drawn as a diagram through AbstractDiagramModelNode.
 * loadImpl resolves the model name from the repository data and creates a DecisionTree loader. On
 * a first load it looks the partition up in the database; when reloading it reuses a partition the
 * caller supplied. It then loads the model and records whether it exists. createModel and
 * loadEngine supply the diagram model and its stylesheet.
 */
package oracle.dmt.dataminer.navigator.modelnodes;

import ilog.views.sdm.IlvSDMException;
import ilog.views.sdm.IlvSDMModel;

import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dmt.dataminer.core.dal.ODMrDAOException;
import oracle.dmt.dataminer.server.model.ModelGeneralDescription;
import oracle.dmt.dataminer.partition.PartitionVO;
import oracle.dmt.dataminer.mviewer.dtree.model.DecisionTreeSDMModel;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.server.model.DecisionTree;
import oracle.dmt.dataminer.workflow.xmlschema.DecisionTreeModelType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.TestModelType;

/**
 * Represents the model node in the navigator in the model browser tree, when
 * user expands such a model
 */
public class DTModelNode extends AbstractDiagramModelNode {
    private static final Logger theLogger   = Logger.getLogger(DTModelNode.class.getName());
    
    /**
     * Set only by a non-reloading loadImpl, from the database partition lookup, and false until
     * then.
     */
    private boolean modelPartitioned = false;
    /**
     * When true, loadImpl skips the database partition lookup and takes the partition from the
     * partitionVO field instead.
     */
    private boolean reloading = false;
    /**
     * Partition used on reload. It must be set through setPartitionVO before a load with reloading
     * true, because that branch dereferences it; a first load never writes it.
     */
    private PartitionVO partitionVO;

    public DTModelNode() {
    }
    
    public void setReloading(boolean abReload)
    {
    	reloading = abReload;
    }
    
    public void setPartitionVO(PartitionVO partitionVO)
    {
    	this.partitionVO = partitionVO;
    }
    
    public boolean isModelPartitioned()
    {
    	return modelPartitioned;
    }
    
    public DecisionTree getModelLoader() {
        return (DecisionTree)_odmModel;
    }

    /**
     * True once the node has been loaded, i.e. loadImpl has created the model loader.
     */
    public boolean isLoaded() {
        return _odmModel != null;
    }

	protected void loadEngine() {
		try {
			// A stylesheet failure is logged and not rethrown.
			getEngine().setStyleSheets(new String[]{ this.getClass().getResource("/oracle/dmt/dataminer/navigator/css/dt.css").toString() });
		} catch (IlvSDMException e) {
			theLogger.log( Level.SEVERE, e.getMessage(), e );
		}
	}

	@Override
	protected IlvSDMModel createModel() {
		// Created lazily once and reused, so repeated calls return the same diagram model
		// instance.
		if(_model == null){
			_model = new DecisionTreeSDMModel();
		}
		return _model;
	}

	@Override
	protected void loadImpl() {
		try {
			ConnectionFolder connectionFolder = (ConnectionFolder)getParent().getAncestor(ConnectionFolder.class, true);
			Object xmlModel               = getRepositoryData();
			String modelName              = null;
			if (xmlModel instanceof DecisionTreeModelType) {
				modelName = ((DecisionTreeModelType)xmlModel).getName();	
			} else if (xmlModel instanceof TestModelType.Model){
				modelName = ((TestModelType.Model)xmlModel).getName();						
			} else if (xmlModel instanceof ModelNodeType.Models.Model){
				modelName = ((ModelNodeType.Models.Model)xmlModel).getName();			
			}

			// The loader is replaced on every load, so isLoaded becomes true here even if a later
			// step of this method throws.
			_odmModel = new DecisionTree(connectionFolder, getSchema(), modelName);
			
			if( reloading == false)
			{
				String userName = _odmModel.getUserName();
				String currentModelName = _odmModel.getModelName();
				// Passed to the lookup and read back afterward. This local shadows the field, so a
				// first load leaves the field partitionVO untouched.
				PartitionVO partitionVO = new PartitionVO("","");
				modelPartitioned = DatabaseMetadataUtils.isModelPartitioned(
					connectionFolder, userName, currentModelName, partitionVO);
				
				String partitionID = partitionVO.getPartitionID();
				// For a partitioned model the ID and name go on both the node and the loader, and
				// the loader gets its ID ahead of load() below.
				if(modelPartitioned == true)
				{
		            setPartitionId(partitionID);
		            setPartitionName(partitionVO.getPartitionName());		            
		            _odmModel.setPartitionId(partitionID);		            
				}
			}
			else
			{
				setPartitionId(partitionVO.getPartitionID());
				setPartitionName(partitionVO.getPartitionName());		            
				_odmModel.setPartitionId(partitionVO.getPartitionID());		            
			}
			// Runs with whatever partition ID was applied above; a first load of an unpartitioned
			// model sets none.
			_odmModel.load();
			// _exists is true unless the loaded general description equals
			// ModelGeneralDescription._NONE. Only ODMrDAOException is caught below, so unchecked
			// exceptions propagate to the caller.
			_exists = _odmModel.getModelGeneralDescription().equals(ModelGeneralDescription._NONE) == false;
			
		} catch (ODMrDAOException e) {
			// ORA-01403 marks the model as absent. Other SQL error codes leave _exists unchanged
			// and are logged. Non-SQL causes are logged.
			if(e.getCause() instanceof SQLException){
				if(((SQLException)e.getCause()).getErrorCode() == 1403){
					/*
			ORA-01403: no data found
			Cause: No data was found from the objects.
			Action: There was no data from the objects which may be due to end of fetch.
					 */
					_exists = false;
				}else{
					theLogger.log( Level.SEVERE, e.getMessage(), e );
				}
			}else{
				theLogger.log( Level.SEVERE, e.getMessage(), e );
			}
		}

	}
}
