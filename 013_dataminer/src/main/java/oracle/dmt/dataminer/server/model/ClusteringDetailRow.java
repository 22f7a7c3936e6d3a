/*
 * Holds one node of a cluster tree as plain Java values, filled either directly or by converting
 * the generated Dm* database types. Nested collections are turned into vectors of row objects by
 * the static factories of PredicateRowData, CentroidRowData and HistogramRowData, and by
 * createChildrenFromDmChildren here. Rows built from Dm* objects keep null for any absent piece,
 * while the no-argument constructor uses zeros, an empty label and empty vectors, so callers must
 * allow for both. createMappedClusterLabelToID then indexes a list of rows by cluster label,
 * optionally keeping only rows that have no child ids.
 */
package oracle.dmt.dataminer.server.model;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dmt.dataminer.generated.server.DmCentroids;
import oracle.dmt.dataminer.generated.server.DmChild;
import oracle.dmt.dataminer.generated.server.DmChildren;
import oracle.dmt.dataminer.generated.server.DmCluster;
import oracle.dmt.dataminer.generated.server.DmHistograms;
import oracle.dmt.dataminer.generated.server.DmPredicates;
import oracle.dmt.dataminer.generated.server.DmRule;

public class ClusteringDetailRow
{
  /**
   * Used only to log conversion failures in the constructor that takes separate Dm* collections.
   */
  private static final Logger theLogger = Logger.getLogger(ClusteringDetailRow.class.getName());

  private Integer _id;
  private String _cluster_id;
  private Integer _count;
  private Integer _parent;
  private Integer _tree_level;
  private Double _dispersion;
  private Vector<PredicateRowData> _split_predicate;
  /**
   * Ids of child nodes; createMappedClusterLabelToID treats a null or empty vector as a leaf.
   */
  private Vector<Integer> _child;
  private Vector<CentroidRowData> _centroid;
  private Vector<HistogramRowData> _histogram;
  private RuleRowData _rule;

  /**
   * Starts with zero numbers, an empty label, empty vectors and no rule, so every getter except
   * getRule returns non-null.
   */
  public ClusteringDetailRow()
  {
    super();
    _id = 0;
    _cluster_id = "";
    _count = 0;
    _parent = 0;
    _tree_level = 0;
    _dispersion = 0.0;

    _split_predicate = new Vector<PredicateRowData>();
    _child = new Vector<Integer>();
    _centroid = new Vector<CentroidRowData>();
    _histogram = new Vector<HistogramRowData>();
    
    _rule = null;
  }

  /**
   * Stores the given vectors themselves, not copies, so later changes made by the caller show in
   * this row.
   */
  public ClusteringDetailRow(Integer id, String clusterId, Integer count, Integer parent, Integer tree_level, 
                             Double dispersion, Vector<PredicateRowData> split_predicate,
                             Vector<Integer> child, Vector<CentroidRowData> centroid, 
                             Vector<HistogramRowData> histogram, RuleRowData rule)
  {
    super();
    _id = id;
    _cluster_id = clusterId;
    _count = count;
    _parent = parent;
    _tree_level = tree_level;
    _dispersion = dispersion;
    _split_predicate = split_predicate;
    _child = child;
    _centroid = centroid;
    _histogram = histogram;
    _rule = rule;
  }

  /**
   * Converts each generated collection into a vector of row objects; a null argument leaves the
   * matching field null instead of an empty vector. A SQLException from any conversion is logged
   * at SEVERE and rethrown, so the caller never receives a partly built row.
   */
  public ClusteringDetailRow(Integer id, String clusterId, Integer count, Integer parent, Integer tree_level, 
                             Double dispersion, DmPredicates split_predicate,
                             DmChildren child, DmCentroids centroid, 
                             DmHistograms histogram, DmRule rule) throws SQLException
  {
    super();
    
    try
    {
      _id = id;
      _cluster_id = clusterId;
      _count = count;
      _parent = parent;
      _tree_level = tree_level;
      _dispersion = dispersion;
      if(split_predicate != null)
        _split_predicate = PredicateRowData.createPredicatesFromDmPredicates(split_predicate);
      else
        _split_predicate = null;

      if(child != null)
        _child = createChildrenFromDmChildren(child);
      else
        _child = null;
        
      if(centroid != null)
        _centroid = CentroidRowData.createCentroidsFromDmCentroids(centroid);
      else
         _centroid = null;
         
      if(histogram != null)
        _histogram = HistogramRowData.createHistogramsFromDmHistograms(histogram);
      else
        _histogram = null;

      if(rule != null)
        _rule = new RuleRowData(rule);
      else
        _rule = null;
    }
    catch(SQLException sqlex)
    {
      theLogger.log(Level.SEVERE, sqlex.getMessage(), sqlex);
      throw sqlex;
    }
  }

  /**
   * Reads every field from the cluster's getters, unboxing numbers through intValue or doubleValue
   * and keeping null wherever the cluster has no value. Exceptions from the getters or the
   * conversions are passed on unchanged.
   */
  public ClusteringDetailRow(DmCluster cluster) throws Exception
  {
    super();

    try
    {
      if(cluster.getId() != null)
        _id = cluster.getId().intValue();
      else
        _id = null;
        
      if(cluster.getClusterId() != null)
        _cluster_id = cluster.getClusterId();
      else
        _cluster_id = null;
      if(cluster.getRecordCount() != null)
        _count = cluster.getRecordCount().intValue();
      else
        _count = null;
      if(cluster.getParent() != null)
        _parent = cluster.getParent().intValue();
      else
        _parent = null;
      if(cluster.getTreeLevel() != null)
        _tree_level = cluster.getTreeLevel().intValue();
      else
        _tree_level = null;
      if(cluster.getDispersion() != null)
        _dispersion = cluster.getDispersion().doubleValue();
      else
        _dispersion = null;
        
      if(cluster.getSplitPredicate() != null)
        _split_predicate = PredicateRowData.createPredicatesFromDmPredicates(cluster.getSplitPredicate());
      else
        _split_predicate = null;
        
      if(cluster.getChild() != null)
        _child = createChildrenFromDmChildren(cluster.getChild());
      else
        _child = null;
        
      if(cluster.getCentroid() != null)
        _centroid = CentroidRowData.createCentroidsFromDmCentroids(cluster.getCentroid());
      else
         _centroid = null;
         
      if(cluster.getHistogram() != null)
        _histogram = HistogramRowData.createHistogramsFromDmHistograms(cluster.getHistogram());
      else
        _histogram = null;

      if(cluster.getRule() != null)
        _rule = new RuleRowData(cluster.getRule());
      else
        _rule = null;
    }
    catch(java.lang.Exception ex)
    {
      throw ex;
    }
  }

  /**
   * Collects child ids in order and stops at the first child whose id is null, dropping everything
   * after it: ids 3, 4, null, 5 give [3, 4]. An empty input gives an empty vector.
   */
  public static Vector<Integer> createChildrenFromDmChildren(DmChildren out) throws SQLException
  {
    Vector<Integer> theChildren = new Vector<Integer>();
    
    DmChild next = null;
    for(int i = 0; i < out.length(); i++)
    {
      next = out.getElement(i);
      if(next.getId() == null)
        break;
        
      theChildren.add(next.getId().intValue());
    }

    return theChildren;
  }

  /**
   * Indexes rows by their cluster label. Rows that share a label overwrite earlier ones, so the
   * last one wins, and a null label becomes the null key that HashMap allows.
   */
  public static HashMap<String, ClusteringDetailRow> createMappedClusterLabelToID(Vector<ClusteringDetailRow> clusters, boolean get_leaf_nodes_only)
  {
    HashMap<String, ClusteringDetailRow> theMap = new HashMap<String, ClusteringDetailRow>();
    for(ClusteringDetailRow next : clusters)
    {
      if(get_leaf_nodes_only)
      {
        // A null child vector, as the Dm* constructors leave it when there are no children, counts
        // as a leaf just like an empty one.
        if((next.getChild() != null) && (next.getChild().size() != 0))
          continue;
          
        theMap.put(next.getCluster_id(), next);
      }
      else
      {
        theMap.put(next.getCluster_id(), next);
      }
    }
    
    return theMap;
  }



  //
  // set- get- methods
  //
  public void setId(Integer id)
  {
    this._id = id;
  }

  public Integer getId()
  {
    return _id;
  }

  public void setCount(Integer count)
  {
    this._count = count;
  }

  public Integer getCount()
  {
    return _count;
  }

  public void setParent(Integer parent)
  {
    this._parent = parent;
  }

  public Integer getParent()
  {
    return _parent;
  }

  public void setTree_level(Integer tree_level)
  {
    this._tree_level = tree_level;
  }

  public Integer getTree_level()
  {
    return _tree_level;
  }

  public void setDispersion(Double dispersion)
  {
    this._dispersion = dispersion;
  }

  public Double getDispersion()
  {
    return _dispersion;
  }

  public void setSplit_predicate(Vector<PredicateRowData> split_predicate)
  {
    this._split_predicate = split_predicate;
  }

  public Vector<PredicateRowData> getSplit_predicate()
  {
    return _split_predicate;
  }

  public void setChild(Vector<Integer> child)
  {
    this._child = child;
  }

  public Vector<Integer> getChild()
  {
    return _child;
  }

  public void setCentroid(Vector<CentroidRowData> centroid)
  {
    this._centroid = centroid;
  }

  public Vector<CentroidRowData> getCentroid()
  {
    return _centroid;
  }

  public void setHistogram(Vector<HistogramRowData> histogram)
  {
    this._histogram = histogram;
  }

  public Vector<HistogramRowData> getHistogram()
  {
    return _histogram;
  }

  public void setRule(RuleRowData rule)
  {
    this._rule = rule;
  }

  public RuleRowData getRule()
  {
    return _rule;
  }

  public void setCluster_id(String cluster_id)
  {
    this._cluster_id = cluster_id;
  }

  public String getCluster_id()
  {
    return _cluster_id;
  }

}
