// Stand-in for the diagram library's enumeration of graphic objects (ilog.views).
package ilog.views;

public interface IlvGraphicEnumeration {
  boolean hasMoreElements();

  IlvGraphic nextElement();
}
