// Stand-in for the diagram library's SDM link (ilog.views.sdm.model).
package ilog.views.sdm.model;

public interface IlvSDMLink extends IlvSDMNode {
  IlvSDMNode getFrom();

  IlvSDMNode getTo();
}
