// Stand-in for the diagram library's link shape policy (ilog.views.graphic.linkpolicy).
package ilog.views.graphic.linkpolicy;

import ilog.views.IlvLinkImage;

/** Shapes a link: told when it is installed on a link, removed from it, and after any change. */
public interface IlvLinkShapePolicy {
  void onInstall(IlvLinkImage link);

  void onUninstall(IlvLinkImage link);

  void afterAny(IlvLinkImage link);
}
