/*
 * Collects the choices an apply wizard makes: a node that provides models, a subset of that node's
 * output models, and which kinds of apply output to produce (most likely value, top N set,
 * specific values, partition name). generateOutputColumns then turns those choices into
 * OutputColumn entries and appends them to the ApplyOutputColumnsType passed to the constructor.
 * Every parameter getter resets its field and rebuilds a default from the selected models, so
 * calling a getter overwrites whatever the matching setter stored. generateOutputColumns reads the
 * fields directly, so the wizard must call each getter first, then any setters, and only then
 * generate the columns.
 */
package oracle.dmt.dataminer.workflow.dialog.apply;

import java.beans.PropertyChangeSupport;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import oracle.dmt.dataminer.server.ServerConstants;
import oracle.dmt.dataminer.wizard.WizardModel;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.ApplyNode;
import oracle.dmt.dataminer.workflow.model.ModelProvider;
import oracle.dmt.dataminer.workflow.xmlschema.ApplyOutputColumnsType;
import oracle.dmt.dataminer.workflow.xmlschema.ApplyOutputColumnsType.OutputColumn;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAlgorithmType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningFunctionType;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionNameType;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelType;
import oracle.ide.Context;

/**
 * Wizard model for choosing the models and output columns of an apply node.
 */
public class ApplyWizardModel extends WizardModel {
    /**
     * Written only by setWizardCancelled. Being volatile, a write from one thread is seen by reads
     * on other threads.
     */
    private           volatile boolean            _wizardIsCancelled;

    private           Context                     _context;
    private           ApplyModelsPanel            _parent;
    /**
     * Filled once in the constructor from the apply node. It is not refreshed if that node's
     * inputs change later.
     */
    private           List<AbstractNode>          _availModelNodes;
    private           AbstractNode                _selectedModelNode;
    /**
     * Lazily built cache of the selected node's models that are flagged for output. It is reset to
     * null whenever a different model node is selected.
     */
    private           List<RefModelType>          _availModels;
    /**
     * A null value means no models have been chosen yet. In that case generateOutputColumns falls
     * back to every available model. The getters that call get(0) need this list to be non-null
     * and non-empty.
     */
    private           List<RefModelType>          _selectedModels;
    private           ApplyOutputColumnsType      _applyOutputColumns;

    /**
     * A null value in this field or in any of the parameter fields below means that output is not
     * generated. A non-null value is reused as a template whose column name is overwritten for
     * each model.
     */
    private           ApplyNode.Parameters        _mostLikelyParam;
    private           ApplyNode.Parameters        _mostLikelyDetailsParam;
    private           ApplyNode.Parameters        _mostLikelyBoundsParam;
    private           ApplyNode.Parameters        _mostLikelyDistanceParam;

    private           ApplyNode.Parameters        _topNParam;

    private           ApplyNode.Parameters        _specificParam;
    /**
     * Holds the target values for the specific section of generateOutputColumns. Each model gets
     * one set of columns per value. This field has no default, so it must be set whenever
     * _specificParam is non-null.
     */
    private           List<Object>                _specificValues;
    private           ApplyNode.Parameters        _specificDetailsParam;
    private           ApplyNode.Parameters        _specificBoundsParam;
    private           ApplyNode.Parameters        _specificDistanceParam;
    
    /**
     * When true, generateOutputColumns adds a partition name column for each partitioned model. It
     * also stops the fallback to most-likely columns when nothing else is chosen.
     */
    private           boolean					  partitionNameSelected;


    /**
     * Source of the "wizardCancelled" event that setWizardCancelled fires.
     */
    private           final PropertyChangeSupport _changeSupport = new PropertyChangeSupport(this);
    /**
     * Default top N count, 2147483647 (Integer.MAX_VALUE), given to every set parameter built by
     * getTopNParam.
     */
    private static    final BigInteger            TOPN_VALUE = BigInteger.valueOf(Integer.MAX_VALUE);

    /**
     * The parent panel's data must be an ApplyNode, or the cast throws ClassCastException. The
     * candidate model nodes are looked up once, here.
     */
    public ApplyWizardModel(ApplyModelsPanel parent, Context context,  ApplyOutputColumnsType aoc) {
        _context = context;
        _parent = parent;
        _applyOutputColumns = aoc;
        
        ApplyNode node = (ApplyNode)_parent.getData();
        _availModelNodes = node.findApplyModelNodes();
    }

    /**
     * PropertyChangeSupport fires for booleans only when the old and new values differ. Cancelling
     * twice in a row therefore notifies listeners only once.
     */
    public void setWizardCancelled(boolean wizardCanceled) {
        boolean old = _wizardIsCancelled;
        _wizardIsCancelled = wizardCanceled;
        _changeSupport.firePropertyChange("wizardCancelled", old, wizardCanceled);
    }

    @Override
    public Context getContext() {
        return _context;
    }


    public ApplyModelsPanel getParent() {
        return _parent;
    }

    public ApplyOutputColumnsType getApplyOutputColumns() {
    	return _applyOutputColumns;
    }

    public List<AbstractNode> getAvailModelNodes() {

        return _availModelNodes;
    }

    /**
     * Both caches are cleared so that getAvailModels reads again from the new node. This also
     * stops a stale selection from referring to another node's models.
     */
    public void setSelectedModelNode(AbstractNode selModelNode) {
        _selectedModelNode = selModelNode;
        // Invalidate existing models
        _availModels = null;
        _selectedModels = null;
    }

    public AbstractNode getSelectedModelNode() {
        return _selectedModelNode;
    }

    /**
     * Builds the list only on the first call after a node change. It requires a selected node that
     * implements ModelProvider. Example: a node whose three output models include two with
     * isUseForOutput true yields a two-entry list. The cached list itself is returned, so a caller
     * that edits it changes the cache.
     */
    public List<RefModelType> getAvailModels() {

    	if (_availModels == null) {
    		_availModels = new ArrayList<RefModelType>();


 		   for (RefModelType refModel : ((ModelProvider)_selectedModelNode).getOutputModels()) {
 			   if (refModel.isUseForOutput()) {
 				   _availModels.add(refModel);
 			   }
 		   }
    	}

     	return _availModels;
    }

    /**
     * Stores the caller's list as given. The getters and generateOutputColumns iterate it later.
     */
    public void setSelectedModels(List<RefModelType> selModels) {
        _selectedModels = selModels;
    }

    public List<RefModelType> getSelectedModels() {
        return _selectedModels;
    }


    public void setMostLikelyParam(ApplyNode.Parameters mostLikelyParam) {
    	_mostLikelyParam = mostLikelyParam;
    }

    /**
     * Discards any earlier value, including one from the setter, and picks a default from the
     * first selected model's mining function. Classification, anomaly detection and regression get
     * a Prediction with cost type "None". Clustering gets ClusterId and feature extraction gets
     * FeatureId. Any other function leaves the result null. generateOutputColumns later adjusts
     * the cost type for each classification model.
     */
    public ApplyNode.Parameters getMostLikelyParam() {
    	_mostLikelyParam = null;

		RefModelType model = _selectedModels.get(0);

		// the first model's characteristics apply to all models
        if (model.getMiningFunction() == MiningFunctionType.CLASSIFICATION ||
        	model.getMiningFunction() == MiningFunctionType.ANOMALY_DETECTION ||
        	model.getMiningFunction() == MiningFunctionType.REGRESSION
        	) {
        	_mostLikelyParam = new ApplyNode.Prediction(null, "None", null);
        } else if (model.getMiningFunction() == MiningFunctionType.CLUSTERING) {
        	_mostLikelyParam = new ApplyNode.ClusterId(null);
        } else if (model.getMiningFunction() == MiningFunctionType.FEATURE_EXTRACTION) {
        	_mostLikelyParam = new ApplyNode.FeatureId(null);
        }

        return _mostLikelyParam;
    }

    public void setMostLikelyDetailsParam(ApplyNode.Parameters mostLikelyDetailsParam) {
    	_mostLikelyDetailsParam = mostLikelyDetailsParam;
    }

    /**
     * Rebuilds the details default. Before 12g, the first decision tree model found anywhere in
     * the selection yields a PredictionDetails without a top count. On 12g, the first model's
     * function decides, and a top count of 5 with the ABS sort option is used.
     */
    public ApplyNode.Parameters getMostLikelyDetailsParam() {
    	_mostLikelyDetailsParam = null;

    	// before 12g only decision tree models get details
    	if (!getParent().getData().is12gDB()) {
    		for (RefModelType model : _selectedModels)
    			if (model.getMiningAlgorithm() == MiningAlgorithmType.DECISION_TREE) {
    				_mostLikelyDetailsParam = new ApplyNode.PredictionDetails(false, null, null, true, null, null, null);
    				break;
    			}

    		return _mostLikelyDetailsParam;
    	}

    	// This 12g path requires a non-empty selection. A mining function outside the three
    	// branches below leaves the result null.
    	RefModelType model = _selectedModels.get(0);

		// the first model's characteristics apply to all models
    	if (model.getMiningFunction() == MiningFunctionType.CLASSIFICATION ||
        	model.getMiningFunction() == MiningFunctionType.ANOMALY_DETECTION ||
        	model.getMiningFunction() == MiningFunctionType.REGRESSION
        	)
			_mostLikelyDetailsParam = new ApplyNode.PredictionDetails(false, null, null, true,
					new BigInteger("5"),
					ServerConstants.ApplyPredictionDetailsSort.PREDICTION_DETAILS_SORT_OPTION.ABS.value(), null);
		else if (model.getMiningFunction() == MiningFunctionType.CLUSTERING) {
			_mostLikelyDetailsParam = new ApplyNode.ClusterDetails(null, null, true,
					new BigInteger("5"), ServerConstants.ApplyPredictionDetailsSort.PREDICTION_DETAILS_SORT_OPTION.ABS.value(), null);
		}
    	else if (model.getMiningFunction() == MiningFunctionType.FEATURE_EXTRACTION) {
			_mostLikelyDetailsParam = new ApplyNode.FeatureDetails(null, null, true,
					new BigInteger("5"), ServerConstants.ApplyPredictionDetailsSort.PREDICTION_DETAILS_SORT_OPTION.ABS.value(), null);
		}

        return _mostLikelyDetailsParam;
    }

    public void setMostLikelyBoundsParam(ApplyNode.Parameters mostLikelyBoundsParam) {
    	_mostLikelyBoundsParam = mostLikelyBoundsParam;
    }

    /**
     * The first generalized linear model in the selection decides the result, and the loop stops
     * there. Example: for [SVM classification, GLM regression], the result is
     * RegressPredictionBounds. If that GLM model is neither classification nor regression, the
     * result stays null. Unlike getSpecificBoundsParam, no database version is checked here.
     */
    public ApplyNode.Parameters getMostLikelyBoundsParam() {
    	_mostLikelyBoundsParam = null;

        for (RefModelType model : _selectedModels) {
            if (model.getMiningAlgorithm() == MiningAlgorithmType.GENERALIZED_LINEAR_MODEL) {
            	if (model.getMiningFunction() == MiningFunctionType.CLASSIFICATION)
            		_mostLikelyBoundsParam = new ApplyNode.ClassPredictionBounds(null, null, null, null, null);
            	if (model.getMiningFunction() == MiningFunctionType.REGRESSION)
            		_mostLikelyBoundsParam = new ApplyNode.RegressPredictionBounds(null, null, null);
                break;
            }
        }

        return _mostLikelyBoundsParam;
    }


    public void setTopNParam(ApplyNode.Parameters topNParam) {
    	_topNParam = topNParam;
    }

    /**
     * Chooses the kind of set from the first model's function. Value counts come only from the
     * first built model. Classification with one model uses cost type "Model" when that model has
     * a cost model. Classification with several models, and anomaly detection, use "None".
     * Clustering gives ClusterSet and feature extraction gives FeatureSet. Regression, and any
     * other function, leave the result null.
     */
    public ApplyNode.Parameters getTopNParam() {
    	_topNParam = null;

    	RefModelType builtModel = null;

		// Only the first built model is used to count values. Unbuilt models have nothing to
		// query.
		for (RefModelType model : _selectedModels) {
			if (model.isIsModelBuilt()) {
				builtModel = model;
				break;
			}
		}

    	// nValues stays 0 when no selected model is built. The set parameters are then created
    	// with a count of zero.
    	int nValues = 0;
    	BigInteger topNVal = TOPN_VALUE;

    	// the first model's characteristics apply to all models
		if (_selectedModels.get(0).getMiningFunction() == MiningFunctionType.CLASSIFICATION ||
				_selectedModels.get(0).getMiningFunction() == MiningFunctionType.ANOMALY_DETECTION ) {

        	if (builtModel != null) {
        		// The count is the size of the prediction value list that ApplyNode returns for
        		// the built model's schema and name.
        		nValues = ApplyNode.getPredictionValues(getContext(), builtModel.getSchema(), builtModel.getName()).size();
        	}

        	if (_selectedModels.get(0).getMiningFunction() == MiningFunctionType.CLASSIFICATION) {
        		// Assigned only in the single-model branch.
        		boolean isCostModel ;
	        	// The two size checks exclude each other. An empty selection never gets this far,
	        	// because get(0) above would throw first.
	        	if (_selectedModels.size() > 1)
	        		_topNParam = new ApplyNode.PredictionSet(true, topNVal, nValues, false, null, false, null, null,
	        				"None", null);
				if (_selectedModels.size() == 1) {
					isCostModel = ApplyNode.doesModelCostExist(_parent.getData(), _selectedModels.get(0));

					// cost type is "Model" only when a cost model exists for this model
					_topNParam = new ApplyNode.PredictionSet(true, topNVal, nValues, false, null, false, null, null,
							isCostModel ? "Model" : "None", null);
				}
        	}
        	// anomaly detection
        	else
        		_topNParam = new ApplyNode.PredictionSet(true, topNVal, nValues, false, null, false, null, null,
        				"None", null);
        }
        else if (_selectedModels.get(0).getMiningFunction() == MiningFunctionType.CLUSTERING) {
        	// For clustering, the count is the number of cluster ids that ApplyNode reports for
        	// the built model.
        	if (builtModel != null) {
        		nValues = ApplyNode.getClusterIds(getContext(), builtModel.getSchema(), builtModel.getName()).size();
        	}
        	_topNParam = new ApplyNode.ClusterSet(true, topNVal, nValues, false, null, null);
        }
        else if (_selectedModels.get(0).getMiningFunction() == MiningFunctionType.FEATURE_EXTRACTION) {
        	// For feature extraction, the count is the number of feature ids for the built model.
        	if (builtModel != null) {
        		nValues = ApplyNode.getFeatureIds(getContext(), builtModel).size();
        	}
        	_topNParam = new ApplyNode.FeatureSet(true, topNVal, nValues, false, null, null);
        }

        return _topNParam;
    }

    public void setSpecificParam(ApplyNode.Parameters specificParam) {
    	_specificParam = specificParam;
    }

    /**
     * Produces a default only when exactly one model is selected and that model is built. Example:
     * with two selected models the result is null, whatever their state. With one unbuilt model it
     * is also null. The loop has no break, so builtModel ends as the last built model, and
     * modelCount counts every model.
     */
    public ApplyNode.Parameters getSpecificParam() {
    	_specificParam = null;
    	RefModelType builtModel = null;
    	int modelCount = 0;

		for (RefModelType model : _selectedModels) {
			if (model.isIsModelBuilt()) {
				builtModel = model;
			}

			modelCount++;
		}

    	// Anomaly detection always gets the two fixed TYPICAL_STR and OUTLIER_STR labels.
    	// Classification, clustering and feature extraction fetch their values from the built
    	// model. Any other function leaves the result null.
    	if (builtModel != null && modelCount == 1) {	// only proceed with a single model
    		if (builtModel.getMiningFunction() == MiningFunctionType.ANOMALY_DETECTION) {
    			Vector<Object> values = new Vector<Object>();
    			values.add(ApplyNode.TYPICAL_STR);
    			values.add(ApplyNode.OUTLIER_STR);
    			_specificParam = new ApplyNode.PredictionProbability(null, values, null);
    		}
    		else if (builtModel.getMiningFunction() == MiningFunctionType.CLASSIFICATION) {
    			Vector<Object> values = ApplyNode.getPredictionValues(getContext(), builtModel.getSchema(), builtModel.getName());
    			_specificParam = new ApplyNode.PredictionProbability(null, values, null);
    		}
    		else if (builtModel.getMiningFunction() == MiningFunctionType.CLUSTERING) {
    			Vector<Object> values = ApplyNode.getClusterIds(getContext(), builtModel.getSchema(), builtModel.getName());
    			_specificParam = new ApplyNode.ClusterProbability(null, values, null);
    		}
    		else if (builtModel.getMiningFunction() == MiningFunctionType.FEATURE_EXTRACTION) {
    			Vector<Object> values = ApplyNode.getFeatureIds(getContext(), builtModel);
    			_specificParam = new ApplyNode.FeatureValue(null, values, null);
    		}
    	}

        return _specificParam;
    }

    public void setSpecificValues(List<Object> specificValues) {
        _specificValues = specificValues;
    }

    public List<Object> getSpecificValues() {
    	return _specificValues;
    }

    /**
     * Appends columns to the shared output column list without clearing what is already there.
     * Calling it twice therefore duplicates columns. The sections run in a fixed order: most
     * likely, top N, partition name, specific values. Within each section the columns are grouped
     * per model in selection order. The method always returns true.
     */
    public boolean generateOutputColumns() {

    	ApplyNode.ApplyOutputColumnNameGenerator gen = _parent.getOutputColumnNameGenerator();

      	// With no explicit selection, every available model is used. This needs a selected model
      	// node, and most-likely columns are seeded as the default.
      	if (_selectedModels == null) {
      		_selectedModels = getAvailModels();
    		getMostLikelyParam();	// set predictions by default
      	}
      	else if (_mostLikelyParam == null && _topNParam == null && _specificParam == null && !isPartitionNameSelected()) {
    		getMostLikelyParam();
       }

    	// Generate output columns

    	// most likely value
    	if (_mostLikelyParam != null) {
    		// For each model the columns are added in this order: id, probability or value, cost,
    		// details, distance, lower and upper bounds. Each column is added only when its case
    		// applies.
    		for (RefModelType model : _selectedModels) {

    			// prediction/cluster/feature id and its probability/value
    			OutputColumn idColumn = new OutputColumn();

    			idColumn.setModel((RefModelType)MetaDataHelper.copyMetadataObject(model));

    			OutputColumn probColumn = new OutputColumn();

    			probColumn.setModel((RefModelType)MetaDataHelper.copyMetadataObject(model));

    			String idColName = null;
    			String probColName = null;
    			String costColName = null;
    			ApplyNode.Parameters probParam = null;

    			ApplyNode.PredictionCost costParam = null;
    			OutputColumn costColumn = null;
    			boolean digestCostParam = false;

    			// Prefix table: classification and anomaly detection use PRED and PROB, plus PCST
    			// when a cost model exists. Clustering uses CLID and PROB. Feature extraction uses
    			// FEID and FVAL. Regression uses PRED only. Example: a regression model leaves
    			// probColName null and so gets a single id column.
    			if (model.getMiningFunction() == MiningFunctionType.CLASSIFICATION ||
    				model.getMiningFunction() == MiningFunctionType.ANOMALY_DETECTION) {
    				idColName = gen.GenerateColumnName("PRED", model.getName(), null, true);
    				probColName = gen.GenerateColumnName("PROB", model.getName(), null, true);
    				probParam = new ApplyNode.PredictionProbability(null, null, probColName);	// null target for most likely

		    		// add a cost column if a cost model exists for this model
    				digestCostParam = ApplyNode.doesModelCostExist(_parent.getData(), model);
    				if (digestCostParam) {
        				costColumn = new OutputColumn();
	        			costColumn.setModel((RefModelType)MetaDataHelper.copyMetadataObject(model));
    					costColName = gen.GenerateColumnName("PCST", model.getName(), null, true);
	    				costParam = new ApplyNode.PredictionCost(null, null, costColName, "Model", null);
    				}
    			}
    			else if (model.getMiningFunction() == MiningFunctionType.CLUSTERING) {
    				idColName = gen.GenerateColumnName("CLID", model.getName(), null, true);
    				probColName = gen.GenerateColumnName("PROB", model.getName(), null, true);
    				probParam = new ApplyNode.ClusterProbability(null, null, probColName);
    			}
    			else if (model.getMiningFunction() == MiningFunctionType.FEATURE_EXTRACTION) {
    				idColName = gen.GenerateColumnName("FEID", model.getName(), null, true);
    				probColName = gen.GenerateColumnName("FVAL", model.getName(), null, true);
    				probParam = new ApplyNode.FeatureValue(null, null, probColName);
    			}
    			else if (model.getMiningFunction() == MiningFunctionType.REGRESSION) {
    				idColName = gen.GenerateColumnName("PRED", model.getName(), null, true);
    			}

    			// The one shared parameter object is renamed for this model before it is handed
    			// on. Its column name is therefore the one for the last model processed.
    			_mostLikelyParam.setColumn(idColName);

    			// For classification this assumes _mostLikelyParam is a Prediction, as
    			// getMostLikelyParam builds it. The cast fails for any other parameter type that
    			// the setter might store.
    			if (model.getMiningFunction() == MiningFunctionType.CLASSIFICATION)
    				((ApplyNode.Prediction)_mostLikelyParam).setUseCostType(digestCostParam ? "Model" : "None");
    			ApplyNode.setPredictionFunctionParameters(idColumn, _mostLikelyParam);
    			_applyOutputColumns.getOutputColumn().add(idColumn);

    			// The regression probability column is created but never added, because
    			// probColName stays null for regression.
    			if (probColName != null) {
    				ApplyNode.setPredictionFunctionParameters(probColumn, probParam);
        			_applyOutputColumns.getOutputColumn().add(probColumn);
    			}

    			if (costColName != null) {
    				ApplyNode.setPredictionFunctionParameters(costColumn, costParam);
        			_applyOutputColumns.getOutputColumn().add(costColumn);
    			}

    			// The details prefix is PDET for classification, anomaly detection and regression,
    			// CDET for clustering and FDET for feature extraction. The same details object is
    			// renamed for each model.
    			if (_mostLikelyDetailsParam != null) {
        			OutputColumn detailsColumn = new OutputColumn();

        			detailsColumn.setModel((RefModelType)MetaDataHelper.copyMetadataObject(model));

        			String detailsColName = null;

        			if (model.getMiningFunction() == MiningFunctionType.CLASSIFICATION ||
        				model.getMiningFunction() == MiningFunctionType.ANOMALY_DETECTION ||
        				model.getMiningFunction() == MiningFunctionType.REGRESSION) {
        				detailsColName = gen.GenerateColumnName("PDET", model.getName(), null, true);
        			}
        			else if (model.getMiningFunction() == MiningFunctionType.CLUSTERING) {
        				detailsColName = gen.GenerateColumnName("CDET", model.getName(), null, true);
        			}
        			else if (model.getMiningFunction() == MiningFunctionType.FEATURE_EXTRACTION) {
        				detailsColName = gen.GenerateColumnName("FDET", model.getName(), null, true);
        			}

        			_mostLikelyDetailsParam.setColumn(detailsColName);
        			ApplyNode.setPredictionFunctionParameters(detailsColumn, _mostLikelyDetailsParam);
        			_applyOutputColumns.getOutputColumn().add(detailsColumn);
    			}

    			// Even when a distance parameter is set, only clustering models get a CDST column.
    			if (model.getMiningFunction() == MiningFunctionType.CLUSTERING && _mostLikelyDistanceParam != null) {
        			OutputColumn distColumn = new OutputColumn();

        			distColumn.setModel((RefModelType)MetaDataHelper.copyMetadataObject(model));

        			String distColName = gen.GenerateColumnName("CDST", model.getName(), null, true);

        			_mostLikelyDistanceParam.setColumn(distColName);
        			ApplyNode.setPredictionFunctionParameters(distColumn, _mostLikelyDistanceParam);
        			_applyOutputColumns.getOutputColumn().add(distColumn);
    			}


				// Only generalized linear models get bounds. The bounds field is tested only for
				// null; its own contents are not read, and fresh bound parameters are created for
				// each column. Functions other than classification and regression add nothing.
				if (model.getMiningAlgorithm() == MiningAlgorithmType.GENERALIZED_LINEAR_MODEL) {
    				if (_mostLikelyBoundsParam != null) {
    					if (model.getMiningFunction() == MiningFunctionType.CLASSIFICATION) {
    						OutputColumn lowerBoundColumn = new OutputColumn();
                			OutputColumn upperBoundColumn = new OutputColumn();

                			lowerBoundColumn.setModel((RefModelType)MetaDataHelper.copyMetadataObject(model));
                			upperBoundColumn.setModel((RefModelType)MetaDataHelper.copyMetadataObject(model));

                			String lowerBoundColName = gen.GenerateColumnName("PBLW", model.getName(), null, true);
                			String upperBoundColName = gen.GenerateColumnName("PBUP", model.getName(), null, true);

            				ApplyNode.setPredictionFunctionParameters(lowerBoundColumn,
                					new ApplyNode.ClassPredictionLowerBounds(null, null, null, lowerBoundColName));
            				ApplyNode.setPredictionFunctionParameters(upperBoundColumn,
                					new ApplyNode.ClassPredictionUpperBounds(null, null, null, upperBoundColName));

		    				_applyOutputColumns.getOutputColumn().add(lowerBoundColumn);
		    				_applyOutputColumns.getOutputColumn().add(upperBoundColumn);
    					}
    					else if (model.getMiningFunction() == MiningFunctionType.REGRESSION) {
    						OutputColumn lowerBoundColumn = new OutputColumn();
                			OutputColumn upperBoundColumn = new OutputColumn();

                			lowerBoundColumn.setModel((RefModelType)MetaDataHelper.copyMetadataObject(model));
                			upperBoundColumn.setModel((RefModelType)MetaDataHelper.copyMetadataObject(model));

                			String lowerBoundColName = gen.GenerateColumnName("PBLW", model.getName(), null, true);
                			String upperBoundColName = gen.GenerateColumnName("PBUP", model.getName(), null, true);

            				ApplyNode.setPredictionFunctionParameters(lowerBoundColumn,
                					new ApplyNode.RegressPredictionLowerBounds(null, lowerBoundColName));
            				ApplyNode.setPredictionFunctionParameters(upperBoundColumn,
                					new ApplyNode.RegressPredictionUpperBounds(null, upperBoundColName));

		    				_applyOutputColumns.getOutputColumn().add(lowerBoundColumn);
		    				_applyOutputColumns.getOutputColumn().add(upperBoundColumn);
    					}
    				}
				}

    		}
    	}


    	// top N
    	if (_topNParam != null) {
    		// Requires _topNParam to be a DefaultPredictionSet, or the cast throws. The cutoff and
    		// top N values are read once, before the loop, so every model is given the same
    		// values.
    		ApplyNode.DefaultPredictionSet topNParam = (ApplyNode.DefaultPredictionSet)_topNParam;

    		boolean userCutOff = topNParam.isUseCutOff();
    		Double cutOff = topNParam.getCutOff();
    		BigInteger topN = topNParam.getTopN();

	    	for (RefModelType model : _selectedModels) {
	    		// prediction/cluster/feature set
	    		OutputColumn modelColumn = new OutputColumn();

	    		modelColumn.setModel((RefModelType)MetaDataHelper.copyMetadataObject(model));

	    		String topNColName = null;
	    		boolean digestCostParam = false;

				// Classification and anomaly detection use PSET. The cost cutoff mirrors the user
				// cutoff only when this model has a cost model; otherwise it is switched off and
				// cleared. Here _topNParam must be a PredictionSet.
				if (model.getMiningFunction() == MiningFunctionType.CLASSIFICATION ||
					model.getMiningFunction() == MiningFunctionType.ANOMALY_DETECTION ) {

					digestCostParam = ApplyNode.doesModelCostExist(_parent.getData(), model);
					topNColName = gen.GenerateColumnName("PSET", model.getName(), null, true);

					if (digestCostParam) {
						((ApplyNode.PredictionSet)_topNParam).setUseCostType("Model");
			    		((ApplyNode.PredictionSet)_topNParam).setUseCostCutOff(userCutOff);
			    		((ApplyNode.PredictionSet)_topNParam).setCostCutOff(cutOff);
					}
					else {
						((ApplyNode.PredictionSet)_topNParam).setUseCostType("None");
						((ApplyNode.PredictionSet)_topNParam).setUseCostCutOff(false);
						((ApplyNode.PredictionSet)_topNParam).setCostCutOff(null);
					}

				} else if (model.getMiningFunction() == MiningFunctionType.CLUSTERING) {
					// Clustering uses CSET and feature extraction uses FSET. Any other function
					// leaves the column name null.
					topNColName = gen.GenerateColumnName("CSET", model.getName(), null, true);
				} else if (model.getMiningFunction() == MiningFunctionType.FEATURE_EXTRACTION) {
					topNColName = gen.GenerateColumnName("FSET", model.getName(), null, true);
				}

				// useTopN is derived from whether a top N count was present. Example: a null topN
				// disables top N filtering for every model.
				_topNParam.setColumn(topNColName);
				((ApplyNode.DefaultPredictionSet)_topNParam).setUseTopN(topN != null);
	    		((ApplyNode.DefaultPredictionSet)_topNParam).setTopN(topN);
				((ApplyNode.DefaultPredictionSet)_topNParam).setUseCutOff(userCutOff);
				((ApplyNode.DefaultPredictionSet)_topNParam).setCutOff(cutOff);

				ApplyNode.setPredictionFunctionParameters(modelColumn, _topNParam);
				_applyOutputColumns.getOutputColumn().add(modelColumn);
	    	}
    	}


    	// partition name
    	if(isPartitionNameSelected()) {
    		for (RefModelType model : _selectedModels) {
    			// Requires the selected model node's data to be a BuildNodeType. A column is added
    			// only when that build node holds the model and the model is partitioned. Unlike
    			// the other columns, the name is generated with false as its last argument.
    			ApplyNode.PartitionResult pResult = ApplyNode.isPartitionedModel((BuildNodeType)_selectedModelNode.getData(),model.getName());
    			
    			if (pResult.isModelFound() && pResult.isModelPartitioned()) {
    				OutputColumn modelColumn = new OutputColumn();
    	    		modelColumn.setModel((RefModelType)MetaDataHelper.copyMetadataObject(model));
    				String partitionNameName = _parent.getOutputColumnNameGenerator().GenerateColumnName("PARTNM", model.getName(), null,false);
    				PartitionNameType partitionName = new PartitionNameType();
    				PartitionNameType.Column c = new PartitionNameType.Column();
    				c.setName(partitionNameName);
    				
    				partitionName.setColumn(c);
    				modelColumn.setPartitionName(partitionName);
    				_applyOutputColumns.getOutputColumn().add(modelColumn);
    			}
    			
    		}
    	}
    	
    	// specific cases
    	if (_specificParam != null) {
    		// For each model and each value, the columns are added in this order: probability or
    		// value, details, distance (clustering only), cost (classification only), bounds.
    		// Example: one classification model, values "A" and "B", a cost model and no details
    		// or bounds gives PROB(A), PCST(A), PROB(B), PCST(B).
    		for (RefModelType model : _selectedModels) {
    			// iterate over values
    			for (Object value : _specificValues) {
		    		// probability/cluster probability/feature value
	    			OutputColumn modelColumn = new OutputColumn();
    				modelColumn.setModel((RefModelType)MetaDataHelper.copyMetadataObject(model));

		    		String specColName = null;

		    		// The value is part of the column name, so each target value gets its own
		    		// column. The single shared parameter object is re-targeted for each value
		    		// before it is passed on.
		    		if (model.getMiningFunction() == MiningFunctionType.CLASSIFICATION) {
		    			specColName = gen.GenerateColumnName("PROB", model.getName(), value.toString(), true);

                    	((ApplyNode.PredictionProbability)_specificParam).setSelectedTarget(value);
	    				((ApplyNode.PredictionProbability)_specificParam).setColumn(specColName);
					}
		    		else if (model.getMiningFunction() == MiningFunctionType.ANOMALY_DETECTION) {
		    			// The anomaly labels are replaced by the TYPICAL and OUTLIER constants.
		    			// The reassigned value is also what the details column below uses for its
		    			// name and target.
		    			if (ApplyNode.TYPICAL_STR.equals(value))
		    				value = ApplyNode.TYPICAL;
		    			if (ApplyNode.OUTLIER_STR.equals(value))
		    				value = ApplyNode.OUTLIER;
		    			specColName = gen.GenerateColumnName("PROB", model.getName(), value.toString(), true);

                    	((ApplyNode.PredictionProbability)_specificParam).setSelectedTarget(value);
	    				((ApplyNode.PredictionProbability)_specificParam).setColumn(specColName);
        			}
		    		else if (model.getMiningFunction() == MiningFunctionType.CLUSTERING) {
		    			specColName = gen.GenerateColumnName("PROB", model.getName(), value.toString(), true);

                    	((ApplyNode.ClusterProbability)_specificParam).setClusterId(value);
		    			((ApplyNode.ClusterProbability)_specificParam).setColumn(specColName);
        			}
		    		else if (model.getMiningFunction() == MiningFunctionType.FEATURE_EXTRACTION) {
		    			specColName = gen.GenerateColumnName("FVAL", model.getName(), value.toString(), true);

                    	((ApplyNode.FeatureValue)_specificParam).setFeatureId(value);
		    			((ApplyNode.FeatureValue)_specificParam).setColumn(specColName);
        			}

   					// For a regression model none of the branches above runs, so the parameter
   					// keeps the column name from the previous iteration.
   					ApplyNode.setPredictionFunctionParameters(modelColumn, _specificParam);
    	    		_applyOutputColumns.getOutputColumn().add(modelColumn);

    	    		// Requires _specificDetailsParam to be a DefaultPredictionDetails. A
    	    		// regression model gets a null details column name, because no branch below
    	    		// covers it.
    	    		if (_specificDetailsParam != null) {
    	    			OutputColumn detailsColumn = new OutputColumn();

    	    			detailsColumn.setModel((RefModelType)MetaDataHelper.copyMetadataObject(model));

	    	    		String detailsColName = null;

				    	if (model.getMiningFunction() == MiningFunctionType.CLASSIFICATION ||
				    		model.getMiningFunction() == MiningFunctionType.ANOMALY_DETECTION) {
	    	    			detailsColName = gen.GenerateColumnName("PDET", model.getName(), value.toString(), true);
	    	    		}
	    	    		else if (model.getMiningFunction() == MiningFunctionType.CLUSTERING) {
	    	    			detailsColName = gen.GenerateColumnName("CDET", model.getName(), value.toString(), true);
	    	    		}
	    	    		else if (model.getMiningFunction() == MiningFunctionType.FEATURE_EXTRACTION) {
	    	    			detailsColName = gen.GenerateColumnName("FDET", model.getName(), value.toString(), true);
	    	    		}

				    	((ApplyNode.DefaultPredictionDetails)_specificDetailsParam).setSelectedTarget(value);
				    	((ApplyNode.DefaultPredictionDetails)_specificDetailsParam).setColumn(detailsColName);
				    	ApplyNode.setPredictionFunctionParameters(detailsColumn, _specificDetailsParam);
	    	    		_applyOutputColumns.getOutputColumn().add(detailsColumn);
	    	    	}

    	    		// Only clustering models get a distance column per value. The shared
    	    		// ClusterDistance is retargeted to the current cluster id.
    	    		if (model.getMiningFunction() == MiningFunctionType.CLUSTERING && _specificDistanceParam != null) {
    	    			OutputColumn distanceColumn = new OutputColumn();

    	    			distanceColumn.setModel((RefModelType)MetaDataHelper.copyMetadataObject(model));

	    	    		String distanceColName = null;

	    	    		distanceColName = gen.GenerateColumnName("CDST", model.getName(), value.toString(), true);

	    	    		((ApplyNode.ClusterDistance)_specificDistanceParam).setClusterId(value);
	    	    		((ApplyNode.ClusterDistance)_specificDistanceParam).setColumn(distanceColName);
				    	ApplyNode.setPredictionFunctionParameters(distanceColumn, _specificDistanceParam);
	    	    		_applyOutputColumns.getOutputColumn().add(distanceColumn);
    	    		}


    	    		// n is 0 or 1, so the loop adds at most one cost column. Its class of interest
    	    		// is the current value.
    	    		if (model.getMiningFunction() == MiningFunctionType.CLASSIFICATION) {
    	    			ApplyOutputColumnsType.OutputColumn costColumn;
    						int n = ApplyNode.doesModelCostExist(_parent.getData(), model) ? 1 : 0;

    	    				for (int i=0; i < n; i++) {
    		    				Object classOfInterest;

    		    				classOfInterest = value;
    		    			// cost column
    		    			costColumn = new ApplyOutputColumnsType.OutputColumn();
	    	    				costColumn.setModel((RefModelType)MetaDataHelper.copyMetadataObject(model));

	    	    				specColName = gen.GenerateColumnName("PCST", model.getName(), value.toString(), true);
	    	    				ApplyNode.setPredictionFunctionParameters(costColumn,
	    	    										new ApplyNode.PredictionCost(classOfInterest.toString(), null, specColName, "Model", null));
	    	    				_applyOutputColumns.getOutputColumn().add(costColumn);
    	    				}

    	    				// bounds
	    	    			if (_specificBoundsParam != null) {
	    	    				if (model.getMiningAlgorithm() == MiningAlgorithmType.GENERALIZED_LINEAR_MODEL) {
	    	    		    		if (model.getMiningFunction() == MiningFunctionType.CLASSIFICATION) {
	    	    						    	    	   	OutputColumn lowerBoundColumn = new OutputColumn();
	    	    							        		OutputColumn upperBoundColumn = new OutputColumn();

	    	    						    	    			lowerBoundColumn.setModel((RefModelType)MetaDataHelper.copyMetadataObject(model));
	    	    						    	    			upperBoundColumn.setModel((RefModelType)MetaDataHelper.copyMetadataObject(model));

	    	    						    	    			String lowerBoundColName = gen.GenerateColumnName("PBLW", model.getName(), value.toString(), true);
	    	    						    	    			String upperBoundColName = gen.GenerateColumnName("PBUP", model.getName(), value.toString(), true);

	    	    						    	    			ApplyNode.setPredictionFunctionParameters(lowerBoundColumn,
	    	    						    					new ApplyNode.ClassPredictionLowerBounds(null, value.toString(),
	    	    						    							null, lowerBoundColName));
	    	    						    			ApplyNode.setPredictionFunctionParameters(upperBoundColumn,
	    	    						    					new ApplyNode.ClassPredictionUpperBounds(null, value.toString(),
	    	    						    							null, upperBoundColName));

	    	    					    	    	   	_applyOutputColumns.getOutputColumn().add(lowerBoundColumn);
	    	    					    	    	   	_applyOutputColumns.getOutputColumn().add(upperBoundColumn);
	    	    		    		}
	    	    				}
	    	    			}
    	    		}
    	    		else if (model.getMiningFunction() == MiningFunctionType.REGRESSION && _specificBoundsParam != null) {
    					OutputColumn lowerBoundColumn = new OutputColumn();
	            		OutputColumn upperBoundColumn = new OutputColumn();

	            		lowerBoundColumn.setModel((RefModelType)MetaDataHelper.copyMetadataObject(model));
	            		upperBoundColumn.setModel((RefModelType)MetaDataHelper.copyMetadataObject(model));

	            		String lowerBoundColName = gen.GenerateColumnName("PBLW", model.getName(), value.toString(), true);
	            		String upperBoundColName = gen.GenerateColumnName("PBUP", model.getName(), value.toString(), true);

	            		ApplyNode.setPredictionFunctionParameters(lowerBoundColumn,
				 					new ApplyNode.RegressPredictionLowerBounds(null, lowerBoundColName));
	            		ApplyNode.setPredictionFunctionParameters(upperBoundColumn,
				 					new ApplyNode.RegressPredictionUpperBounds(null, upperBoundColName));

    	    			_applyOutputColumns.getOutputColumn().add(lowerBoundColumn);
    	    			_applyOutputColumns.getOutputColumn().add(upperBoundColumn);
	    	    	}
    			}
    		}
    	}

		// No path returns false. Errors surface only as exceptions.
		return true;
    }


    public void setMostLikelyDistanceParam(ApplyNode.Parameters mostLikelyDistanceParam) {
    	_mostLikelyDistanceParam = mostLikelyDistanceParam;
    }

    /**
     * Builds a distance default only on a 12g database, and only when at least one selected model
     * is a clustering model.
     */
    public ApplyNode.Parameters getMostLikelyDistanceParam() {
    	_mostLikelyDistanceParam = null;
    	if (getParent().getData().is12gDB()) {
    		for (RefModelType model : _selectedModels) {
    			if (model.getMiningFunction() == MiningFunctionType.CLUSTERING) {
    				_mostLikelyDistanceParam = new ApplyNode.ClusterDistance(null, null, null);
    				break;
    			}
    		}
    	}

        return _mostLikelyDistanceParam;
    }

    public void setSpecificDetailsParam(ApplyNode.Parameters mostSpecificDetailsParam) {
    	_specificDetailsParam = mostSpecificDetailsParam;
    }

    /**
     * Used only on 12g, and decided by the first model. Each case uses a top count of 5 with the
     * ABS sort option. Regression has no branch here, so a regression selection yields null.
     */
    public ApplyNode.Parameters getSpecificDetailsParam() {
    	_specificDetailsParam = null;
    	if (getParent().getData().is12gDB()) {
    		// the first model's characteristics apply to all models
    		RefModelType model = _selectedModels.get(0);

		if (model.getMiningFunction() == MiningFunctionType.CLASSIFICATION ||
    		model.getMiningFunction() == MiningFunctionType.ANOMALY_DETECTION )
    		_specificDetailsParam =
    			new ApplyNode.PredictionDetails(false, null, null, true, new BigInteger("5"),
    							ServerConstants.ApplyPredictionDetailsSort.PREDICTION_DETAILS_SORT_OPTION.ABS.value(), null);
        else if (model.getMiningFunction() == MiningFunctionType.CLUSTERING) {
    		_specificDetailsParam = new ApplyNode.ClusterDetails(null, null, true, new BigInteger("5"),
    							ServerConstants.ApplyPredictionDetailsSort.PREDICTION_DETAILS_SORT_OPTION.ABS.value(), null);
    	}
    	else if (model.getMiningFunction() == MiningFunctionType.FEATURE_EXTRACTION) {
    		_specificDetailsParam = new ApplyNode.FeatureDetails(null, null, true, new BigInteger("5"),
    							ServerConstants.ApplyPredictionDetailsSort.PREDICTION_DETAILS_SORT_OPTION.ABS.value(), null);
    	}
    	}

        return _specificDetailsParam;
    }

    public void setSpecificBoundsParam(ApplyNode.Parameters specificBoundsParam) {
    	_specificBoundsParam = specificBoundsParam;
    }

    /**
     * Used only on 12g. The first generalized linear model decides the result and the loop stops
     * there. Example: a GLM classification model gives ClassPredictionBounds. A GLM model of any
     * other function yields null.
     */
    public ApplyNode.Parameters getSpecificBoundsParam() {
    	_specificBoundsParam = null;
    	if (getParent().getData().is12gDB()) {
    		for (RefModelType model : _selectedModels) {
				if (model.getMiningAlgorithm() == MiningAlgorithmType.GENERALIZED_LINEAR_MODEL)
				{
					if (model.getMiningFunction() == MiningFunctionType.CLASSIFICATION) {
						_specificBoundsParam = new ApplyNode.ClassPredictionBounds(null, null, null, null, null);
					}

                   	if (model.getMiningFunction() == MiningFunctionType.REGRESSION) {
        				_specificBoundsParam = new ApplyNode.RegressPredictionBounds(null, null, null);
        			}
					break;
				}
    		}
    	}

        return _specificBoundsParam;
    }

    public void setSpecificDistanceParam(ApplyNode.Parameters mostSpecificDistanceParam) {
    	_specificDistanceParam = mostSpecificDistanceParam;
    }

    /**
     * Same rule as getMostLikelyDistanceParam: the database must be 12g and the selection must
     * contain a clustering model.
     */
    public ApplyNode.Parameters getSpecificDistanceParam() {
    	_specificDistanceParam = null;
    	if (getParent().getData().is12gDB()) {
    		for (RefModelType model : _selectedModels) {
    			if (model.getMiningFunction() == MiningFunctionType.CLUSTERING) {
    				_specificDistanceParam = new ApplyNode.ClusterDistance(null, null, null);
    				break;
    			}
    		}
    	}

        return _specificDistanceParam;
    }

	/**
	 * Read by generateOutputColumns both for the partition name section and for the decision on
	 * the most-likely fallback.
	 */
	public boolean isPartitionNameSelected() {
		return partitionNameSelected;
	}

	public void setPartitionNameSelected(boolean partitionNameSelected) {
		this.partitionNameSelected = partitionNameSelected;
	}

}
