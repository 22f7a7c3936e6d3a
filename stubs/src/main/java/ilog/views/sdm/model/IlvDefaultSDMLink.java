// Stand-in for the diagram library's default SDM link (ilog.views.sdm.model): a node with two ends.
package ilog.views.sdm.model;

public class IlvDefaultSDMLink extends IlvDefaultSDMNode implements IlvMutableSDMLink {
  private IlvSDMNode from;
  private IlvSDMNode to;

  public IlvDefaultSDMLink(String tag) {
    super(tag);
  }

  public IlvDefaultSDMLink(String tag, String id, IlvSDMNode from, IlvSDMNode to) {
    super(tag, id);
    this.from = from;
    this.to = to;
  }

  public IlvSDMNode getFrom() {
    return from;
  }

  public void setFrom(IlvSDMNode from) {
    this.from = from;
  }

  public IlvSDMNode getTo() {
    return to;
  }

  public void setTo(IlvSDMNode to) {
    this.to = to;
  }
}
