/*
 * Holds the data behind the component view of an EM clustering model. It fetches every component's
 * attribute rows for a partition, tracks which component is selected, and feeds three table models
 * from that data. load must run before loadTableModel. load fills _allComponentData through the
 * model's getModelDetailsComp and picks the first component when none is selected. loadTableModel
 * then puts the selected component's rows into the component table and builds one graph per row.
 * Numeric attributes get a Gaussian curve from their mean and variance, and categorical ones get a
 * bar per frequency value. The projection and frequency tables are filled on request.
 */
package oracle.dmt.dataminer.mviewer.clustering.component;

import java.awt.Color;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.dmt.dataminer.controls.DefaultGraphDataModel;
import oracle.dmt.dataminer.controls.GraphModelProvider;
import oracle.dmt.dataminer.core.dal.ODMrDAOException;
import oracle.dmt.dataminer.core.model.common.NameValuePair;
import oracle.dmt.dataminer.core.model.graph.GraphDataModel;
import oracle.dmt.dataminer.mviewer.BaseViewerState;
import oracle.dmt.dataminer.server.model.ClusteringEM;
import oracle.dmt.dataminer.server.model.ClusteringFilterSetting;
import oracle.ide.Context;
import oracle.ide.help.HelpInfo;
import oracle.javatools.ui.table.GenericBaseTableModel;

public class ClusterComponentViewerState extends BaseViewerState implements GraphModelProvider {
    
	/**
	 * Fetch size given to the filter setting at construction and passed to both model queries in
	 * loadData.
	 */
	private static final int INITIAL_FETCH_SIZE = 2000;
	/**
	 * Number of x positions sampled on each numeric attribute's Gaussian curve.
	 */
	private static final int NUMERIC_NUMBER_OF_POINTS = 20;
	private static final Color BASE_CHART_COLOR = new Color (255,255,153);

    private boolean _loaded;
	private ClusteringFilterSetting _filterSetting;
    private Map<Integer, List<ClusterComponentModelRow>> _allComponentData = new  HashMap<Integer, List<ClusterComponentModelRow>>(); // <componentnumber, table rows in that component>
    /**
     * Filled only while empty, so the order from the first load is kept on later loads.
     */
    private List <Integer> _componentList; // list of ordered numbers of components
    /**
     * Maps an attribute name to its nested name. It is loaded in loadData, read by
     * getEMModelNestedAttributeName, and null until the first load.
     */
    private Map<String,String> modelProjectionsMap;  
    
    // The current model
	private ClusterComponentTableModel _tableComponentModel;
	/**
	 * Null until loadData defaults it to the first component. The current value is also passed to
	 * getModelDetailsComp.
	 */
	private Integer _selectedComponent; //current component
	private int _totalComponents;
	private String _attributeNameFilter;
	
	
    private ClusterComponentProjectionsTableModel _tableProjectionModel;
    private ClusterComponentDataTableModel _tableDataModel;

	/**
	 * Applied only to graphs built with displayDepth set; the background graphs always use 0.
	 */
	private int _depthRadius = 0;
	private String _styleSelection;
	
	public ClusterComponentViewerState (Context context) 
	{
		super (context);
		
	    _totalComponents = 0;
	    _styleSelection = DefaultGraphDataModel.DEFAULT_GRAPH_STYLE; // default depth color, style etc.    
	    
 		_tableComponentModel = new ClusterComponentTableModel (new ArrayList<ClusterComponentModelRow>());
 		
 		_tableProjectionModel = new ClusterComponentProjectionsTableModel();
 		_tableDataModel = new ClusterComponentDataTableModel (new ArrayList<NameValuePair>());
	    
	    _componentList = new ArrayList<Integer>();      
	    _filterSetting = new ClusteringFilterSetting();
	    _filterSetting.setFetchSize(INITIAL_FETCH_SIZE);
	}
	
	public HelpInfo getHelpInfo () 
	{
		return new HelpInfo ("em_model_view_component");
	}
    
	public int getInitialFetchSize() 
	{
		return INITIAL_FETCH_SIZE;
	}
	
	// Get current prior stat for selected component
	public Double getSelectedPrior () 
	{
	        // Returns the first non-null prior among the selected component's rows. It returns
	        // null when nothing is selected, when the component has no rows, or when no row has a
	        // prior.
	        if (_selectedComponent==null)
	        	return null;
	        
	        Double prior = null;
	        List <ClusterComponentModelRow> rowItems = _allComponentData.get(_selectedComponent);
	        
	        if (rowItems == null)
		        return null;

	        for (Iterator<ClusterComponentModelRow> itr = rowItems.iterator(); itr.hasNext();) 
	        {
	        	ClusterComponentModelRow rowItem = itr.next();
	        	prior = rowItem.getPriorValue();
	        	if (prior != null)
	        		break;
	        }
	        
	        return prior;
	}
	
	// Get NV pairs frequency value for attrtibute in selected component (categorical attributes)
	public List<NameValuePair> getSelectedFrequency (String attributeName) 
	{
        // No selection gives an empty list, but a component without rows, or an attribute name
        // with no matching row, gives null.
        if (_selectedComponent==null)
        	return new ArrayList <NameValuePair>(0);
        
        List<NameValuePair> frequencies = null;
        List <ClusterComponentModelRow> rowItems = _allComponentData.get(_selectedComponent);
        
        if (rowItems == null)
        	return frequencies;
        
        for (Iterator<ClusterComponentModelRow> itr = rowItems.iterator(); itr.hasNext();) 
        {
        	ClusterComponentModelRow rowItem = itr.next();
        	
        	if (rowItem.getAttributeName().equals(attributeName))
        	{
        		frequencies = rowItem.getFrequencyValues();
        		break;
        	}
        }
        
		return frequencies;
	}
	@Override
	public GraphDataModel getGraphDataModel(int selectedRow) 
	{
		if (_tableComponentModel == null) 
		{
			return null;
		}

		// Returns the graph that loadTableModel attached to that row of the component table, so it
		// is only set once loadTableModel has run.
		ClusterComponentModelRow rowItem = _tableComponentModel.getSrcData().get(selectedRow);
		
		return rowItem.getGraphDataModel();
	}
	
    @Override
    public String getStyleSelection()
    {
        return _styleSelection;
    }
	
	public GenericBaseTableModel getComponentTableModel() 
	{
		return  _tableComponentModel;
	}
	
	public GenericBaseTableModel getProjectionTableModel() 
	{
		return  _tableProjectionModel;
	}
	
	public void setSelectedComponent(Integer componentNum) 
	{
		_selectedComponent = componentNum;
	}
	
	public Integer getSelectedComponent() {
		return _selectedComponent;
	}
	
	public void setTotalComponents(Integer total) 
	{
		_totalComponents = total;
	}
	
	public int getTotalComponents() 
	{
		return _totalComponents;
	}
	
	public boolean isLoaded() 
	{
	    return _loaded;
    }
    
	public ClusterComponentViewerState load(String partitionName) throws ODMrDAOException, SQLException
	{
        // _loaded is reset first and set again only after loadData returns, so if the fetch
        // throws, isLoaded reports false.
        _loaded = false;
        loadData(partitionName);   

        _loaded = true;
		
   
    	return this;
	}

	public void loadProjectionStatus() {
		_tableProjectionModel.loadStatus();
	}

	private void loadData(String partitionName) throws ODMrDAOException 	{
	
		// Rows from a previous load are dropped before the model refills the map.
		if (!_allComponentData.isEmpty())
			_allComponentData.clear();
	    
		List<Integer> orderedComponents = new ArrayList<Integer>(); //retrieve component numbers and order
		
		// The partition is set on the model before each query, as getModelDetailsProjDetails also
		// does.
		getModel().setPartitionId(partitionName);
		// getModelDetailsComp fills both _allComponentData and orderedComponents, which are read
		// right after. It is passed the fetch size, the attribute name filter and the current
		// selection.
		getModel().getModelDetailsComp(_filterSetting.getFetchSize(), getAttributeNameFilter(), _allComponentData, orderedComponents, _selectedComponent);

		// Only the first load sets the component order; later loads keep the existing list.
		if (_componentList.isEmpty())
			_componentList.addAll(orderedComponents);
		
	    if (_selectedComponent==null && !_componentList.isEmpty()) //default component shown is first one
	    {
	    	_selectedComponent = _componentList.get(0);
	    }

	    // The total is the size of the kept list, e.g. 5 components from the first load stay 5
	    // even if a later load reports fewer.
	    setTotalComponents(_componentList.size());
	    
	    // get model features
	    modelProjectionsMap = getModel().getEMModelProjectionFeatureNameMap(_filterSetting.getFetchSize());
	}
		
	public void loadTableModel() throws Exception {
		List<ClusterComponentModelRow> classificationData = _allComponentData.get(_selectedComponent);
		// A component missing from the map shows as an empty table rather than failing.
		if (classificationData == null)
	    	classificationData = new ArrayList<ClusterComponentModelRow>();
		
		// Rows go into the table model first because the graph builder iterates the table's source
		// data.
		_tableComponentModel.setSrcData(classificationData);
		
		createAllGraphDataModelsTotalPopulation();	}
	
	public void loadProjectionData(List<ClusterComponentProjectionItem> details) {
		_tableProjectionModel.loadData(details);
	}

	public void loadProjectionErrorStatus() {
		_tableProjectionModel.loadErrorStatus();
	}	 
	
	public void setFilterSetting(ClusteringFilterSetting _filterSetting) {
		this._filterSetting = _filterSetting;
	}
	
  public ClusteringFilterSetting getFilterSetting() {
		return _filterSetting;
	}
  
  public List<Integer> getComponentList() {
		return _componentList;
	}
  

	/**
	 * Gives every row of the component table a background graph with no title, no legend, no line
	 * and depth radius 0, whatever _depthRadius holds.
	 */
	private void createAllGraphDataModelsTotalPopulation() throws Exception {

        for (ClusterComponentModelRow rowItem : _tableComponentModel.getSrcData()) 
        {

        	// This graph is used for normal background population.  The depth attribute is not set in this graph.
            GraphDataModel model = createGraphDataModelComponent(rowItem, false); 
            model.setTitle(null); // same for all
            model.setLegendVisible (false);
            model.setDepthRadius(0);     
            model.setLineDataLineDisplayed (false);
            
            rowItem.setGraphDataModel(model);
        }      
	
	}
	
    /**
     * Builds a fresh graph for one attribute with displayDepth true, so _depthRadius is applied;
     * the row's stored graph is left unchanged.
     */
    public GraphDataModel createGraphDataModelForAttribute(ClusterComponentModelRow rowItem) throws Exception 
    {
        GraphDataModel emptyGraph = createGraphDataModelComponent(rowItem, true);
        return emptyGraph;
    }

	private GraphDataModel createGraphDataModelComponent(ClusterComponentModelRow rowItem, boolean displayDepth) throws Exception {
	
		List<NameValuePair> freqValues = rowItem.getFrequencyValues();
		Double meanValue = rowItem.getMeanValue();
		Double variValue = rowItem.getCovarianceValue();
		GraphDataModel model = null;
		// Numeric means no frequencies plus both mean and variance. Categorical means frequencies
		// and neither statistic. A row with, say, a mean but no variance falls through to the
		// plain empty graph.
		if ( (freqValues==null || freqValues.isEmpty()) && meanValue!=null && variValue!=null ) //attribute is numeric, display attribute values vs gaussian
		{
			model = createGraphDataModelComponentNumeric (rowItem, displayDepth);
		} else if (freqValues!=null && !freqValues.isEmpty() && meanValue==null && variValue==null ) // attribute is categorial
		{
			model = createGraphDataModelComponentCategoric (rowItem, displayDepth);
		} else { // should not occur, just display basic graph
			model = new DefaultGraphDataModel (null, Integer.valueOf(20), null, null, null);
		}
		return model;
	}

	private GraphDataModel createGraphDataModelComponentCategoric (ClusterComponentModelRow rowItem, boolean displayDepth) throws Exception {
		
		GraphDataModel model = new DefaultGraphDataModel (null, Integer.valueOf(20), null, null, null);
		List<NameValuePair> freqValues = rowItem.getFrequencyValues();//put data vs intervals
		// One series with one column per value. For pairs (A, 0.3) and (B, 0.7), the categories
		// are A and B and the data is {{0.3},{0.7}}.
		int seriesCount = freqValues.size();
		Object[][] seriesItemsData = new Object[seriesCount][1];
		Object[] categories = new Object[seriesCount];
        String[] rowLabels = {ComponentLrb.get(ComponentLrb.CLUSTER_COMPONENT_SERIES)};

		for (int i=0; i<seriesCount; i++)
		{
			NameValuePair freqItem = freqValues.get(i);

			String value = freqItem.getName();
			// Each frequency must be a Double; any other value type fails this cast.
			Double frequency = (Double)freqItem.getValue();
			seriesItemsData[i][0] = frequency;
			categories[i] = value;
		}
		
        model.addRowColors (new Color[]{BASE_CHART_COLOR});
        model.addColumnLabels (categories);
        model.addRowLabels (rowLabels);
        model.addGraphData (seriesItemsData);
        if (displayDepth)
            model.setDepthRadius(_depthRadius);
        model.setLineDataLineDisplayed (false);
        model.setTitle(rowItem.getAttributeName());
		return model;
	}

	private GraphDataModel createGraphDataModelComponentNumeric (ClusterComponentModelRow rowItem, boolean displayDepth) throws Exception {
		
		GraphDataModel model = new DefaultGraphDataModel (null, Integer.valueOf(31), null, null, null);
		Double meanValue = rowItem.getMeanValue();
		Double variValue = rowItem.getCovarianceValue();
		
		int resolution = NUMERIC_NUMBER_OF_POINTS;  // number of data points on graph
		// x values start at half the mean and advance by a twentieth of the mean per point
		Double ybase = meanValue/2.0;
		Double xstep = meanValue/resolution;
		
		Object[][] seriesItemsData = new Object[resolution][1];
		Object[] categories = new Object[resolution];
        String[] rowLabels = {ComponentLrb.get(ComponentLrb.CLUSTER_COMPONENT_SERIES)};
        
		for (int i=0; i<resolution; i++)
		{
			// With mean 10, ybase is 5.0 and xstep 0.5, giving x = 5.0, 5.5, …, 14.5, and the
			// curve peaks at the column labelled "10.0". A mean of 0 makes every x 0.0.
			Double itemDouble = ybase + i * xstep;
			String value = String.valueOf(itemDouble);
			
			Double result = getGaussionValue (itemDouble, meanValue, variValue);
			
			seriesItemsData[i][0] = result;
			categories[i] = value;

		}
        model.addRowColors (new Color[]{BASE_CHART_COLOR});
        model.addColumnLabels (categories);
        model.addRowLabels (rowLabels);
        model.addGraphData (seriesItemsData);
        if (displayDepth)
            model.setDepthRadius(_depthRadius);
        model.setLineDataLineDisplayed (false);
        model.setTitle(rowItem.getAttributeName());
		return model;
	}

	/**
	 * Evaluates the normal density with covar as the variance: exp(-(x-m)²/(2v)) / sqrt(2πv). For
	 * x = m and v = 1 this is 1/sqrt(2π) ≈ 0.3989. A variance of 0 yields NaN, and so does a
	 * negative one, through the square root.
	 */
	public double getGaussionValue(double observation, double mean, double covar) {
		
		double num =(observation-mean)*(observation-mean);
		double denom = 2*covar;
		double quot = num/denom;
		double eTo = Math.exp(-quot);
		
		double i2PiCovar = (2*Math.PI*covar);
		double denom2 = Math.sqrt(i2PiCovar);
		double num2 = 1;
		double gaussian = (num2/denom2) * eTo;
		return gaussian;
	}

	public int getDepthRadius() {
		return _depthRadius;
	}
	public void setAttributeNameFilter(String attributeFilter) {
		this._attributeNameFilter = attributeFilter;
	}

	public String getAttributeNameFilter() {
		return _attributeNameFilter;
	}
	
	public String getEMModelNestedAttributeName(String attr) {
		String nested = null;
		// Null before the first load or for an attribute without an entry.
		if (this.modelProjectionsMap!=null)
			nested = this.modelProjectionsMap.get(attr);
		return nested;
	}
	
	public List<ClusterComponentProjectionItem> getModelDetailsProjDetails(String name, String value, String partitionName) throws ODMrDAOException {
		// The partition is set on the model before the query, as in loadData.
		getModel().setPartitionId(partitionName);

    	return getModel().getModelDetailsProjDetails(name, value);
	}

	public ClusterComponentDataTableModel getTableDataModel() {
		return _tableDataModel;
	}
	
	public void setClusterComponentDataTableModel(ClusterComponentDataTableModel tableDataModel) {
		this._tableDataModel = tableDataModel;
	}
	
	public void loadFrequencyTable(String attributeName) {
		// Passes on whatever getSelectedFrequency returns, which may be an empty list or null.
		List<NameValuePair> datalist = getSelectedFrequency(attributeName);		
		_tableDataModel.setSrcData(datalist);
	}
	
	// Gets the EM clustering model
	@Override
	public ClusteringEM getModel() {
		// Casts the viewer's model, so a model that is not a ClusteringEM fails here.
		return (ClusteringEM)super.modelViewerState.getOdmModel();
	}
}
