// Stand-in for the diagram library's mutable SDM link (ilog.views.sdm.model).
package ilog.views.sdm.model;

public interface IlvMutableSDMLink extends IlvSDMLink, IlvMutableSDMNode {
  void setFrom(IlvSDMNode from);

  void setTo(IlvSDMNode to);
}
