// Stand-in for the diagram library's label interface (ilog.views): a graphic carrying a text.
package ilog.views;

public interface IlvLabelInterface {
  String getLabel();

  void setLabel(String label);
}
