/*
 * Holds the data behind the PCA scree plot for one model and partition: three parallel lists of
 * feature names, variances and cumulative variance percentages, plus the table model and graph
 * model built from them and the model's setting pairs. load fetches the settings and then the
 * scree values through getSvd(), and rejects lists that are empty or of different sizes. The
 * viewer panel reads the models after a load. A rename goes to the server through renameFeature,
 * after which updateFeature changes the local list and the graph labels.
 */
package oracle.dmt.dataminer.mviewer.pca;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import oracle.dmt.dataminer.controls.DefaultGraphDataModel;
import oracle.dmt.dataminer.core.model.common.NameValuePair;
import oracle.dmt.dataminer.core.model.common.build.ModelDescriptor;
import oracle.dmt.dataminer.core.model.fe.pca.PCACoefficient;
import oracle.dmt.dataminer.core.model.graph.GraphDataModel;
import oracle.dmt.dataminer.mviewer.BaseViewerState;
import oracle.dmt.dataminer.server.model.GlobalDetails;
import oracle.ide.Context;
import oracle.ide.help.HelpInfo;

/**
 * @see BaseViewerState
 **/

public class ScreePlotViewerState extends BaseViewerState {

  
    /**
     * One color per graph row, in the same order as the row labels: variance first, cumulative
     * percentage second.
     */
    private static final Color[] colors = { Color.RED, Color.BLUE } ;
    /**
     * Set to true only after both the settings and the scree data load without an exception.
     */
    private boolean                                 loaded;
    private  GraphDataModel                         graphDataModel  ;
    private  PCAValuesTableModel                    model           = new PCAValuesTableModel();
 
    /**
     * Index i in features, variances and pctCumVariances describes the same feature;
     * loadScreePlotData checks that the three sizes match.
     */
    private  List<String>                            features        = new ArrayList();
    private  List<Double>                            variances       = new ArrayList();
    private  List<Double>                            pctCumVariances = new ArrayList();
 

    private List<NameValuePair>          settings;



    public ScreePlotViewerState(Context ctx) {
        super(ctx);
    }


    public HelpInfo getHelpInfo() {
        return new HelpInfo("pca_viewer_scree");
    }


    public int getNumberOfFeatures() {
        return features.size();
    }

    /**
     * Searches the settings for the SUGGESTED_CUTOFF pair and returns its value as text, or an
     * empty string when the pair is absent or its value is null. The settings are assigned by
     * load, so call this after a load.
     */
    public String getSuggetsedCutofValue() {
        Object val = null;
        for (NameValuePair p : settings) {
            if ("SUGGESTED_CUTOFF".equals(p.getName())) {
                val = p.getValue();
                break;
            }
        }
        return val != null ? val.toString() : "";
    }


    public void load(String partitionId) throws Exception {
        loaded = false;
        ModelDescriptor desc =
            new ModelDescriptor(getUserName(), getModelName(), partitionId);
        settings =
                GlobalDetails.getModelDetailsGlobal(connectionManager, desc);
    // If either fetch throws, loaded stays false and the exception goes to the caller.
    loadScreePlotData(partitionId);
    loaded = true;
    }


    public void loadScreePlotData(String partitionId) throws Exception {
        try {
            // Clearing first means a failed reload cannot leave rows from the previous partition
            // behind.
            features.clear();
            variances.clear();
            pctCumVariances.clear();
            
            getSvd().setPartitionId(partitionId);
            getSvd().loadScreePlotValues(features, variances, pctCumVariances);
            
            // Any empty list counts as missing data and raises the same localised message as a
            // size mismatch.
            if (pctCumVariances.isEmpty() || variances.isEmpty()
                || features.isEmpty()) {
                throw new Exception(ScreePlotLrb.get("SCREE_PLOT_DATA_IS_NOTAVAILABLE"));
            } else {
               boolean allListsSame = (features.size() == variances.size() && features.size() == pctCumVariances.size());

               if (!allListsSame) {
                   throw new Exception(ScreePlotLrb.get("SCREE_PLOT_DATA_IS_NOTAVAILABLE"));
               }
               else {
                   int arraySize = features.size() ; 
                   Object[][] graphData =new Object[arraySize][2] ; // variance and cumulative variance per feature
                   Object[] columnNames = new Object[arraySize];
                   String[] rowLabels = { 
                                             ScreePlotLrb.get("SCREE_PLOT_VARIANCE") ,
                                             ScreePlotLrb.get("SCREE_PLOT_PCT_CUM_VARIANCE")
                                         } ;
                   Vector data = new Vector();
                   for(int i=0; i < features.size() ; i++) {
                       columnNames[i] = features.get(i) ;
                       graphData[i][0] = variances.get(i) ;
                       graphData[i][1] = pctCumVariances.get(i) ;
                       // The second argument is the variance squared. For a variance of 2.5 the
                       // coefficient gets 6.25, 2.5 and the cumulative percentage.
                       PCACoefficient coefficient = 
                           new PCACoefficient(features.get(i),  
                                              variances.get(i) * variances.get(i), 
                                              variances.get(i), 
                                              pctCumVariances.get(i)); 
                       data.add(coefficient) ;                       
                   }
                   // populate the tabular data
                   model = new PCAValuesTableModel(data);
                   // Create a new graph data model (graph type 43)
                   graphDataModel = new DefaultGraphDataModel(null, Integer.valueOf(43), null, null, null);
                   
                   // Add some row,column and graph data to the model
                   graphDataModel.addColumnLabels(columnNames);
                   // The two row labels name the two series, and each feature is one column label,
                   // so graphData is indexed by feature and then by series.
                   graphDataModel.addRowLabels(rowLabels);
                   graphDataModel.addGraphData(graphData);
                   graphDataModel.addRowColors(colors);
                   graphDataModel.setLegendVisible(true);
                   graphDataModel.setTitle(getModelName());
               }
            }
        } catch (Exception e) {
            throw e;

        }
    }
 
    public GraphDataModel getGraphDataModel() {
        return graphDataModel;
    }
 
 
    public PCAValuesTableModel getTableModel() {
        return model;
    }

    /**
     * Clears out all members of the table model.
     */
    public void clearRows() {
        model.clearRows();

    }


    /**
     * Checks whether the given feature label is unique.
     */
   public boolean  isFeatureLabelUnique(String featureName) {
      return getSvd().isFeatureLabelUnique(featureName);
    }
    
    public void renameFeature(String newFeatureName, String oldFeatureName) throws Exception {
        getSvd().renameFeature(newFeatureName, oldFeatureName);
    }
    
    public void updateFeature(String oldFeatureName,String newFeatureName) {

        // Only the first match of the old name is replaced. If the name is absent, neither the
        // list nor the graph model changes.
        int idx = features.indexOf(oldFeatureName);
        if (-1 != idx) {
                features.set(idx,newFeatureName);
        } else {
            return;
        }
        // Rebuilds the graph model from its own label and data arrays with one column label
        // swapped, then applies colors, legend and title again as loadScreePlotData does.
        Object[] columnNames = graphDataModel.getColumnLabels();
        Object[] rowLabels = graphDataModel.getRowLabels();
        Object[][] graphData = graphDataModel.getGraphData();
        columnNames[idx] = newFeatureName;
        graphDataModel.clear();
        graphDataModel.addColumnLabels(columnNames);
        graphDataModel.addRowLabels(rowLabels);
        graphDataModel.addGraphData(graphData);
        graphDataModel.addRowColors(colors);
        graphDataModel.setLegendVisible(true);
        graphDataModel.setTitle(getModelName());
    }
       
}
