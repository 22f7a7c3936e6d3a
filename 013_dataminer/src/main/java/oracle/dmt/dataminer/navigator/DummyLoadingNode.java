/*
 * Placeholder tree node labelled with the loading text, shown with a folder icon and reporting no
 * children.
 */
package oracle.dmt.dataminer.navigator;

import java.net.URL;

import javax.swing.Icon;

import oracle.javatools.icons.OracleIcons;

public class DummyLoadingNode extends BaseTreeNode
{
  private static volatile DummyLoadingNode singletonInstance;

  public DummyLoadingNode(URL url)
  {
    super(url);
  }

  public DummyLoadingNode()
  {

  }

  /**
   * Lazily creates one shared instance with double-checked locking; the volatile field lets other
   * threads see the fully built instance.
   */
  public static DummyLoadingNode getInstance()
  {
    if (singletonInstance == null)
      synchronized (DummyLoadingNode.class) {
        if (singletonInstance == null)
          singletonInstance = new DummyLoadingNode();
      }
    return singletonInstance;
  }

  public Icon getIcon()
  {
    return OracleIcons.getIcon("folder.png");
  }

  public String getShortLabel()
  {
    return DataminerNavigatorLrb.get("NAV_LOADING");
  }

  public boolean mayHaveChildren()
  {
    return false;
  }
}
