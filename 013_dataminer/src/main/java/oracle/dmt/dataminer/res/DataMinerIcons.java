package oracle.dmt.dataminer.res;

import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.ide.nulls.NullIcon;

/**
 * This class is responsible for loading the relevant icon resources used in the
 * application.
 *
 */
public final class DataMinerIcons
{

  /**
   * The keys are enum constants, which stay strongly reachable, so cached entries are effectively
   * never dropped.
   */
  static private final Map<Icons, ImageIcon> iconsCache = new WeakHashMap<Icons, ImageIcon>();

  private static volatile NullIcon nullIcon;

  /**
   * Gets the ImageIcon for the argument passed in. It looks for standard OracleIcons first, and if it does not find 
   * it then it will look for it locally. If it finds the image locally once it will create and cache the ImageIcon.
   * 
   * @param icon
   *          to return
   * @return ImageIcon
   */
  public static ImageIcon get( Icons icon )
  {
    ImageIcon imageIcon = iconsCache.get( icon );
    if ( imageIcon == null )
    {
      // Platform icons are returned directly and are never cached. Only icons loaded from a file
      // go into the cache.
      imageIcon = (ImageIcon) icon.getOracleIcon();
      if ( imageIcon == null )
      {
        imageIcon = UIResourceHelper.getImageIcon( DataMinerIcons.class, icon.getFilePath() );
        iconsCache.put( icon, imageIcon );
      }
    }
    return imageIcon;
  }
  
  /**
   * Gets a null icon with the same size as one of the other icons
   * 
   * @return null icon
   */
  public static Icon getNullIcon()
  {
    // Double-checked locking: nullIcon must stay volatile so other threads never see a partly
    // built icon.
    if ( nullIcon == null )
    {
      synchronized ( DataMinerIcons.class )
      {
        if ( nullIcon == null )
        {
          // The null icon takes its size from PI_BUILD_GROUP_MODEL_BUILT. Changing that image
          // changes the size of every blank slot.
          nullIcon = new NullIcon( get( Icons.PI_BUILD_GROUP_MODEL_BUILT ).getIconWidth(), 
                                   get( Icons.PI_BUILD_GROUP_MODEL_BUILT ).getIconHeight() );
        }
      }
    }
    return nullIcon;
  }

}
