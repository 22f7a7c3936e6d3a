// Stand-in for the diagram library's direction constants (ilog.views).
package ilog.views;

public interface IlvDirection {
  int Left = 1;
  int Right = 2;
  int Top = 4;
  int Bottom = 8;
  int Center = 16;
}
