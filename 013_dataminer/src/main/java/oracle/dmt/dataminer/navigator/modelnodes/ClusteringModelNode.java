package oracle.dmt.dataminer.navigator.modelnodes;

import ilog.views.sdm.IlvSDMException;
import ilog.views.sdm.IlvSDMModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dmt.dataminer.core.model.clus.ClusteringDetailRow;
import oracle.dmt.dataminer.server.model.MiningModelSettings;
import oracle.dmt.dataminer.server.model.ModelGeneralDescription;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.mviewer.clustering.ClusterDetails;
import oracle.dmt.dataminer.mviewer.clustering.tree.ClusteringTreePreferencesSettings;
import oracle.dmt.dataminer.mviewer.clustering.tree.model.ClusterTreeSDMModel;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.server.model.Clustering;
import oracle.dmt.dataminer.server.model.ClusteringDetailRowShort;
import oracle.dmt.dataminer.server.model.ClusteringEM;
import oracle.dmt.dataminer.server.model.ClusteringKM;
import oracle.dmt.dataminer.server.model.ClusteringOC;
import oracle.dmt.dataminer.workflow.xmlschema.ModelNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.dmt.dataminer.workflow.xmlschema.TestModelType;
import oracle.javatools.util.Version;

/**
 *         Represents the model node in the navigator in the model browser tree,
 *         when user expands a clustering model.
 *         
 *         Uses components supplied by AbstractDiagramModelNode to support
 *         rendering of the tree diagram.
 */

public class ClusteringModelNode extends AbstractDiagramModelNode {
	/**
	 * Shared by all clustering node subclasses, because they are logged under this class name.
	 */
	private static final Logger theLogger   = Logger.getLogger(ClusteringModelNode.class.getName());
	
	//  keys used to store properties in the _hash hashtable
	private static final String CLUSTER_DETAILS_LOADED = "oracle.dmt.dataminer.navigator.modelnodes.ClusteringNodelNode.clusterdetails";
	private static final String CLUSTER_DETAILS        = "oracle.dmt.dataminer.navigator.modelnodes.ClusteringNodelNode.clusterdetailsloaded";
	
	//  stores the property keys and values of this node
	private Map<String, Object> _hash = new HashMap<String, Object>();
	
	//  details are loaded when the model is loaded. 
	private List<ClusteringDetailRow> clusterRowDetails;
	
	/**
	 * The number of top centroid attributes requested for each cluster when details are fetched.
	 * It starts from the tree preferences and returns to them on close.
	 */
	private int topNAttributes;
	
	/**
	 * The stats are enabled by default.
	 * KM and EM can change at runtime the presence of statistics
	 */
	private boolean statsEnabled = true;
	
	/**
	 * KM has the option of no statistics
	 */
	private boolean kmNoneOption = false;
	
	
	/**
	 * Model is empty
	 */
	private boolean modelEmpty;

	/**
	 * Constructor
	 */
	public ClusteringModelNode() {
		// Seeded from user preferences. setTopNAttributes can override it until the node is
		// closed.
		topNAttributes = ClusteringTreePreferencesSettings.getInstance().getTopNCentroidAttributes();
	}
	
	/**
	 * Returns a property described by {@code key}.
	 * 
	 * @param key the descriptor of the property we want to obtain
	 * @return a reference to the unknown object hashed by {@code key}
	 */
	public Object getProperty(String key) {
		return _hash.get(key);
	}
	
	/**
	 * It will set the {@code value} of a property hashed by {@code key}.
	 * @param key the key used to store the {@code value}
	 * @param value the object to store hashed by {@code key}
	 */
	public void setProperty(String key, Object value) {
		_hash.put(key, value);
	}
	
	/**
	 * Flags a cluster details as been loaded
	 */
	public void setClusterDetailsLoaded() {
		_hash.put(CLUSTER_DETAILS_LOADED, true);
	}
	
	/**
	 * Returns true if cluster details are loaded
	 * @return true if cluster details are loaded
	 */
	public boolean isClusterDetailsLoaded() {
		// A flag that was never set, or that closeImpl cleared, reads as false.
		Boolean b = (Boolean)_hash.get(CLUSTER_DETAILS_LOADED);
		if(b == null){
			return false;
		}
		return b.booleanValue();
	}
	
	/**
	 * Sets the cluster details associated to these cluster details object
	 * 
	 * @param details cluster details collections
	 */
	public void setClusterDetails(ClusterDetails details) {
		_hash.put(CLUSTER_DETAILS, details);
	}
	
	/**
	 * Gets the cluster details object loaded
	 * 
	 * @return a collection of cluster details 
	 */
	public ClusterDetails getClusterDetails() {
		return (ClusterDetails)_hash.get(CLUSTER_DETAILS);
	}
	
	/**
	 * The key is schema and model name joined by a dot. It shares the property map with the other
	 * keys, so closeImpl clears it with them.
	 */
	public void setClusterCountsMap(String schema, String modelName, Map<String,ClusteringDetailRowShort> map)
	{
		_hash.put(schema+"."+modelName, map);
	}
	
	public Map<String,ClusteringDetailRowShort> getClusterCountsMap(String schema, String modelName)
	{
		// This is an unchecked cast. It returns null when no map was stored for that schema and
		// model pair.
		return (Map<String,ClusteringDetailRowShort>)_hash.get(schema+"."+modelName);
	}
	
	public  Clustering getModelLoader() {
		return (Clustering)_odmModel;
	}

	/**
	 * Only the next load uses the new value. closeImpl restores the preference value.
	 */
	public void setTopNAttributes(int topNAttributes) {
		this.topNAttributes = topNAttributes;
	}

	@Override
	protected void closeImpl() throws IOException {
		super.closeImpl();
		
		// The preference is reset before the map is cleared, so a reopened node ignores any
		// earlier override.
		topNAttributes = ClusteringTreePreferencesSettings.getInstance().getTopNCentroidAttributes();
		if(_hash != null){
			_hash.clear();
		}
	}

	@Override
	protected void loadImpl() {
		// This lookup runs outside the try, so an exception here reaches the caller instead of
		// being logged.
		ConnectionFolder connectionFolder = (ConnectionFolder)getParent().getAncestor(ConnectionFolder.class, true);
		Version dbVersion = connectionFolder.getDbVersion();
		
		try {
			String schema                 = getSchema();
			Object xmlModel               = getRepositoryData();
			String modelName              = null;
			// The model name can come from three repository types. Any other type raises an
			// exception, which the catch below logs.
			if (xmlModel instanceof ModelType) {
				modelName = ((ModelType)xmlModel).getName();	
			} else if (xmlModel instanceof TestModelType.Model){
				modelName = ((TestModelType.Model)xmlModel).getName();						
			} else if (xmlModel instanceof ModelNodeType.Models.Model){
				modelName = ((ModelNodeType.Models.Model)xmlModel).getName();			
			} else {
				//this should not occur in any way, ever
				throw new RuntimeException("Invalid state detected");
			}
			
			// The concrete loader depends on the subclass. Any other subclass leaves _odmModel
			// unchanged.
			if(this instanceof OCModelNode){
				_odmModel = new ClusteringOC(connectionFolder, schema, modelName);
			}else if(this instanceof KMModelNode){
				_odmModel = new ClusteringKM(connectionFolder, schema, modelName);
			}else if(this instanceof EMClusterModelNode){
				_odmModel = new ClusteringEM(connectionFolder, schema, modelName);
			}
			
			_odmModel.load();
			
			// A general description of _NONE means the model was not found.
			_exists = _odmModel.getModelGeneralDescription().equals(ModelGeneralDescription._NONE) == false;
			
			if (_exists) {
				// The partition id is applied after load() and before the detail query below.
				_odmModel.setPartitionId(this.getPartitionId());
				if(this instanceof OCModelNode){
					this.statsEnabled = true;
				} else if(this instanceof KMModelNode){
					// For KM the stats depend on the detail level given to the model
					// That validation should be done only for DB12.2 or above
					if(DbVersionHelper.isDB122Up(dbVersion)){
						List<String> betanames = new ArrayList<String>(1);
						betanames.add("KMNS_DETAILS");
						
						List<?> settings = _odmModel.getModelSetting(betanames);
						// This expects the requested setting at index 0. An empty list throws, the
						// catch logs it, and clusterRowDetails is not loaded.
						MiningModelSettings kmsdetails = (MiningModelSettings)settings.get(0);
						
						if("KMNS_DETAILS_ALL".equals(kmsdetails.getSettingValue())){
							// full details are enabled
							statsEnabled = true;
							kmNoneOption = false;
						} else if("KMNS_DETAILS_HIERARCHY".equals(kmsdetails.getSettingValue())){
							// only the hierarchy was selected as detail level
							statsEnabled = false;
							kmNoneOption = false;
						} else if("KMNS_DETAILS_NONE".equals(kmsdetails.getSettingValue())){
							// None was selected as detail level
							kmNoneOption = true;
							// NONE skips the detail query. clusterRowDetails and statsEnabled keep
							// their previous values. Unrecognised values fall through and fetch
							// details with the current statsEnabled.
							return;
						}
						
					}
				} else if(this instanceof EMClusterModelNode){
					// For EM the stats depend on the "Statistics" setting
					List<String> betanames = new ArrayList<String>(1);
					betanames.add("EMCS_CLUSTER_STATISTICS");
					ClusteringEM emModel = (ClusteringEM)_odmModel;
					// Emptiness is recorded before the settings are read, so it is set even if the
					// setting lookup fails.
					this.modelEmpty = emModel.isModelEmpty();
					List<?> settings = _odmModel.getModelSetting(betanames);
					MiningModelSettings emsCLusStats = (MiningModelSettings)settings.get(0);
					this.statsEnabled = ("EMCS_CLUS_STATS_ENABLE".equals(emsCLusStats.getSettingValue()))?Boolean.TRUE:Boolean.FALSE;
				}
				
				Clustering clusterModelLoader=(Clustering)_odmModel;
				// The query uses the topNAttributes and statsEnabled values decided above.
				clusterRowDetails = clusterModelLoader.getClusterModelDetails(topNAttributes, statsEnabled);
			
			}
		} catch (Exception e) {
			// Every failure, including the invalid-state exception, is only logged. _exists and
			// clusterRowDetails keep whatever was set before the failure.
			theLogger.log( Level.SEVERE, e.getMessage(), e );
		}
	}

	/**
	 * This stays null until a load reaches the detail query.
	 */
	public List<ClusteringDetailRow> getClusterRowDetails() {
		return this.clusterRowDetails;
	}
	
	@Override
	protected IlvSDMModel createModel() {
		// The model is created once and reused on later calls.
		if(_model == null){
			_model = new ClusterTreeSDMModel();
		}
		return _model;
	}

	protected void loadEngine() {
		try {
			getEngine().setStyleSheets(new String[]{ this.getClass().getResource("/oracle/dmt/dataminer/navigator/css/clust.css").toString() });
		} catch (IlvSDMException e) {
			theLogger.log( Level.SEVERE, e.getMessage(), e );
		}
	}
	
	/**
	 * Returns if the model has the statistics enabled
	 */
	public boolean isStatsEnabled() {
		return statsEnabled;
	}
	
	/**
	 * Determines if the KM model has the "NONE" statistics
	 */
	public boolean isKMnoneOptionEnabled() {
		return kmNoneOption;
	}
	
	/**
	 * if EM clustering model is empty
	 */
	public boolean isModelEmpty() {
		return modelEmpty;
	}
}
