/*
 * Places a single object on the system clipboard and registers this instance as the clipboard
 * owner. setContentToClipboard wraps an Image in a transferable that offers only the image flavor.
 * Any other object is wrapped in a transferable that offers its toString text as HTML in three
 * forms: a String, a Reader and a UTF-16 InputStream. The content is fixed at construction, and
 * losing ownership is only logged.
 */
package oracle.dmt.dataminer.utils;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 *  ClipboardUtils is an utility class that can be used to set content on system clipboard.
 *  The class supports Image, and String contents. To set the content to the clipboard, the method 
 *  <code>setContentToClipboard()</code> must be called. 
 */
public class ClipboardUtils implements ClipboardOwner {
    private static final Logger theLogger = Logger.getLogger(ClipboardUtils.class.getName());
    
    /**
     * The content must be non-null, because the non-image path calls toString on it.
     */
    private Object content;
    
    public ClipboardUtils(Object aContent) {
        content = aContent;
    }

    /*
     * Transferable object for handling Images.  All other objects 
     * are broken down to a String, and handed over as an HTML string.
     */
    private static class TransferableImage implements Transferable {
        private Image i;
        
        private TransferableImage (Image image) {
            assert image != null:"Image can't be null";
            i = image;
        }
        
        /**
         * Only DataFlavor.imageFlavor is served, which matches the single flavor listed below; any
         * other flavor throws UnsupportedFlavorException.
         */
        public Object getTransferData(DataFlavor flavor) 
            throws UnsupportedFlavorException, IOException {
            
            if (flavor.equals(DataFlavor.imageFlavor)) {
                return i;
            } else {
                throw new UnsupportedFlavorException(flavor);
            }
        }
        
        public DataFlavor[] getTransferDataFlavors() {
            DataFlavor[] flavors = new DataFlavor[1];
            
            flavors[0] = DataFlavor.imageFlavor;
            return flavors;
        }
        
        public boolean isDataFlavorSupported(DataFlavor flavor) {
            DataFlavor[] flavors = getTransferDataFlavors();
            
            for (int i = 0; i < flavors.length; i++) {
                if (flavor.equals(flavors[i])) {
                    return true;
                }
            }
            
            return false;
        }
    }
    
    private static class TransferableHTML implements Transferable {
        private String html;
        
        private TransferableHTML (String html) {
            this.html = html;
        }
        
        /**
         * A new array is built on each call; if a flavor cannot be created, its entry stays null
         * and never matches in isDataFlavorSupported.
         */
        public DataFlavor[] getTransferDataFlavors() {
            DataFlavor[] flavors = new DataFlavor[3];
            
            try {
                flavors[0] = new DataFlavor("text/html;class=java.lang.String");
                flavors[1] = new DataFlavor("text/html;class=java.io.Reader");
                flavors[2] = new DataFlavor("text/html;charset=unicode;class=java.io.InputStream");
                
            } catch (ClassNotFoundException cle) {
                //We should never get inside this block
                theLogger.log(Level.SEVERE, cle.getMessage(), cle);
            }
            
            return flavors;
        }
        
        public boolean isDataFlavorSupported(DataFlavor flavor) {
            DataFlavor[] flavors = getTransferDataFlavors();
            
            for (int i = 0; i < flavors.length; i++) {
                if (flavor.equals(flavors[i])) {
                    return true;
                }
            }
            
            return false;
        }
        
        public Object getTransferData(DataFlavor flavor) 
          throws UnsupportedFlavorException, IOException {
            // The support check runs first, so only the three HTML flavors reach the
            // representation tests below.
            if (!isDataFlavorSupported(flavor)) {
                throw new UnsupportedFlavorException(flavor);
            }
            // The flavor's representation class selects the form: Reader gets a StringReader,
            // InputStream gets encoded bytes, and the String flavor falls through to the text
            // itself.
            if (Reader.class.equals(flavor.getRepresentationClass())) {
                return new StringReader(html);
            }
            if (InputStream.class.equals(flavor.getRepresentationClass())) {
                // Java's "UTF-16" encoder writes big-endian bytes that begin with a byte-order
                // mark.
                return new ByteArrayInputStream(html.getBytes("UTF-16"));
            }
            return html;
       }
       
    }
    
    /**
     * An Image gets the image transferable and every other object is sent as HTML text. Passing
     * this as the owner means lostOwnership is called when another owner replaces the contents.
     */
    public void setContentToClipboard() {
        Transferable t = null;
        
        if (content instanceof Image) {
            t = new TransferableImage((Image) content);
        } else {
            t = new TransferableHTML(content.toString());
        }
        
        Clipboard  c = Toolkit.getDefaultToolkit().getSystemClipboard();
        c.setContents(t, this);
    }
    
    /**
     * Only writes a FINE log entry; no state changes.
     */
    public void lostOwnership(Clipboard aClipboard, Transferable aContents) {
        theLogger.log(Level.FINE, "Lost Clipboard Ownership");
    }
}
