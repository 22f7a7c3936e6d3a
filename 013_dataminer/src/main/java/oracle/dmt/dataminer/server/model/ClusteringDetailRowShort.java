package oracle.dmt.dataminer.server.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The short form of a cluster's detail row: its id, label, number of attributes, parent and
 * children. The viewers key these rows by cluster label.
 */
public class ClusteringDetailRowShort
{
  private Integer _id;
  private String _clusterId;
  private Integer _attributeCount;
  private Integer _parent;
  private List<Integer> _children;

  /**
   * The children list may be null for a leaf cluster.
   */
  public ClusteringDetailRowShort(Integer id, String clusterId, Integer attributeCount, Integer parent,
                                  List<Integer> children)
  {
    this._id = id;
    this._clusterId = clusterId;
    this._attributeCount = attributeCount;
    this._parent = parent;
    this._children = children;
  }

  /**
   * A copy of the row; the children list is copied too.
   */
  public ClusteringDetailRowShort(ClusteringDetailRowShort other)
  {
    this(other._id, other._clusterId, other._attributeCount, other._parent,
         other._children == null ? null : new ArrayList<Integer>(other._children));
  }

  public Integer getId()
  {
    return _id;
  }

  public String getClusterId()
  {
    return _clusterId;
  }

  public void setClusterId(String clusterId)
  {
    this._clusterId = clusterId;
  }

  public Integer getAttributeCount()
  {
    return _attributeCount;
  }

  public List<Integer> getChildren()
  {
    return _children;
  }

  public boolean hasChildren()
  {
    return _children != null && !_children.isEmpty();
  }
}
