package oracle.dmt.dataminer.utils;

import java.awt.event.KeyEvent;

import java.net.URL;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import oracle.bali.share.nls.StringUtils;

/**
 * Static helpers for labeling Swing components and for building resource paths, icons and
 * shortened display strings.
 */
public class UIResourceHelper
{
  private static final Logger theLogger =
      Logger.getLogger(UIResourceHelper.class.getName());

  private UIResourceHelper()
  {
  }

  /**
   * Takes a map of label strings (which may contain mnemonic markers) to
   * components and sets the text, mnemonic and accessible name for each.
   *
   * @param componentTextList Label strings mapped to the labeled components
   */
  public static void setComponentText(Map<String, ?> componentTextList)
  {
    // Entries are applied in the map's iteration order; an unsupported component throws partway
    // through, leaving earlier entries already updated.
    for (Map.Entry<String, ?> entry : componentTextList.entrySet())
    {
      String labelString = entry.getKey();
      Object component = entry.getValue();

      // The stripped text goes both on screen and into the accessible name, so the mnemonic marker
      // is never shown or read aloud.
      String cleanString = StringUtils.stripMnemonic(labelString);
      // VK_UNDEFINED here means the label has no mnemonic marker, and the checks below then leave
      // the component's mnemonic untouched.
      int mnemonicLetter = StringUtils.getMnemonicKeyCode(labelString);

      // JLabel uses setDisplayedMnemonic, which shows the underline; the button types use
      // setMnemonic, which also activates the button.
      if (component instanceof JLabel)
      {
        ((JLabel)component).setText(cleanString);
        if (mnemonicLetter != KeyEvent.VK_UNDEFINED)
          ((JLabel)component).setDisplayedMnemonic(mnemonicLetter);
      }
      else if (component instanceof JCheckBox)
      {
        ((JCheckBox)component).setText(cleanString);
        if (mnemonicLetter != KeyEvent.VK_UNDEFINED)
          ((JCheckBox)component).setMnemonic(mnemonicLetter);
      }

      else if (component instanceof JButton)
      {
        ((JButton)component).setText(cleanString);
        if (mnemonicLetter != KeyEvent.VK_UNDEFINED)
          ((JButton)component).setMnemonic(mnemonicLetter);
      }

      else if (component instanceof JRadioButton)
      {
        ((JRadioButton)component).setText(cleanString);
        if (mnemonicLetter != KeyEvent.VK_UNDEFINED)
          ((JRadioButton)component).setMnemonic(mnemonicLetter);
      }
      else
        throw new RuntimeException("Unknown component type.  Please add a" +
          " new type handler as needed.");


      // Reached only by the four supported types, since any other type has already thrown.
      ((JComponent)component).getAccessibleContext().setAccessibleName(cleanString);
    }
  }

  /**
   * Takes a relative resource path (including filetype suffixes as necessary)
   * and returns an absolute resource path suitable for getResource() or forms
   * which perform similar resource lookup actions based on ROOT resource.
   *
   *
   * @param relativeResourcePath A relative resource path (including file
   * suffixes)
   *
   * @return Absolute resource path suitable for getResource() or forms
   */
  public static String getAbsoluteResourcePath(Class sourceClass, String relativeResourcePath)
  {
    // The leading slash makes Class.getResource resolve from the classpath root. For example, a
    // class in package a.b with "img/x.png" gives "/a/b/img/x.png".
    String absoluteResourcePath =
        "/" +
        sourceClass.getPackage().getName().replace('.', '/') +
        "/" +
        relativeResourcePath;

    theLogger.log(Level.FINEST, absoluteResourcePath);

    return absoluteResourcePath;
  }

  /**
   * Loads an ImageIcon for a resource resolved relative to the given class.
   *
   * @param relativeResourcePath Relative path to the resource
   * @return An ImageIcon for the supplied resource
   */
  public static ImageIcon getImageIcon(Class sourceClass, String relativeResourcePath)
  {
    // Class.getResource resolves a path without a leading slash against sourceClass's package, and
    // one with a leading slash from the classpath root. An image that is not there gives an empty icon.
    URL url = sourceClass.getResource(relativeResourcePath);
    return url == null ? new ImageIcon() : new ImageIcon(url);
  }

   /**
    * Truncates a String so that it fits in about a number of characters
    * (given). Trucations as inserted into the middle of the String. The
    * truncation string is "...".
    *
    * @param stringToTruncate String to be truncated
    * @param length Target length in characters for the truncated String
    * @return The truncated String
    */
   public static String trucateUIStringMiddle(String stringToTruncate,
                                              int length)
   {
     String truncatedString = stringToTruncate;

     // A string exactly length characters long still has its middle cut.
     if (stringToTruncate.length() >= length)
     {
       // For example, length 10 on a 20-character string keeps the first 3 and the last 4
       // characters around "...". A length below 3 can make an index negative and throw
       // StringIndexOutOfBoundsException.
       int frontLength = (length - 3) / 2;
       int backCutIndex = stringToTruncate.length() -
           (length - 3 - frontLength);
       truncatedString = stringToTruncate.substring(0, frontLength) +
           "..." +
           stringToTruncate.substring(backCutIndex,
                                      stringToTruncate.length());
     }

     return truncatedString;
   }

   /**
    * Truncates a String so that it fits in a number of characters (given).
    * Trucations as inserted into the end of the String. The truncation string
    * is "...".
    *
    * @param stringToTruncate String to be truncated
    * @param length Length in characters which the String should have
    *     post-truncation
    * @return The truncated String
    */
   public static String trucateUIStringEnd(String stringToTruncate,
                                           int length)
   {
     String truncatedString = stringToTruncate;

     // The result is always exactly length characters, including the "...". A string already
     // exactly that long is still cut. A length below 3 throws StringIndexOutOfBoundsException.
     if (stringToTruncate.length() >= length)
     {
       truncatedString = stringToTruncate.substring(0, length - 3) + "...";
     }

     return truncatedString;
   }
}
