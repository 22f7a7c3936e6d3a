/*
 * Puts an image or an HTML string on the system clipboard, with this object registered as owner.
 * The copy happens inside the constructor, so creating an instance is the whole action. Two nested
 * Transferable classes hold the payload, list the data flavors they offer, and return the data
 * when a paste asks for one of them. Exceptions from getting the clipboard or setting its contents
 * are logged, not passed to the caller. Losing ownership only writes a FINE log entry.
 */
package oracle.dmt.dataminer.controls;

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

public class ClipboardImp implements ClipboardOwner {

    private static final Logger     theLogger = Logger.getLogger(ClipboardImp.class.getName());

    /**
     * Copies the image at once. Any failure, such as the HeadlessException the toolkit throws
     * without a display, is logged and the object is still created.
     */
    public ClipboardImp(Image anImage) {
        try {
            Transferable transferable = new TransferableImage(anImage);
            Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            clipboard.setContents(transferable, this);
        } catch (Exception e) {
            theLogger.log(Level.SEVERE, e.getMessage(), e);
        }
    }

    /**
     * Same flow as the image constructor, but with an HTML payload that offers three flavors.
     */
    public ClipboardImp(String anHTML) {
        try {
            Transferable transferable = new TransferableHTML(anHTML);
            Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            clipboard.setContents(transferable, this);
        } catch (Exception e) {
            theLogger.log(Level.SEVERE, e.getMessage(), e);
        }
    }

    /**
     * Called by the clipboard when other contents replace ours. Nothing is held to release, so it
     * only logs.
     */
    public void lostOwnership(Clipboard clipboard, Transferable contents) {
        theLogger.log(Level.FINE, "Lost Clipboard Ownership");
    }

    /**
     * Offers exactly one flavor, DataFlavor.imageFlavor.
     */
    private static class TransferableImage implements Transferable {
        Image image;

        public TransferableImage(Image image) {
            this.image = image;
        }

        public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
            // A null image fails every request, even though the flavor is still advertised.
            if (flavor.equals(DataFlavor.imageFlavor) && image != null) {
                return image;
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
        String html;

        public TransferableHTML(String anHTML) {
            this.html = anHTML;
        }

        public DataFlavor[] getTransferDataFlavors() {
            // A new array is built and the MIME strings are parsed again on every call, including
            // each isDataFlavorSupported check. If a parse throws, the later slots stay null.
            DataFlavor[] flavors = new DataFlavor[3];
            try {
                // basic flavor - HTML text as a java String
                flavors[0] = new DataFlavor("text/html;class=java.lang.String");
                // second choice - HTML as a Reader
                flavors[1] = new DataFlavor("text/html;class=java.io.Reader");
                // third choice - HTML as a stream which is assumed to have unicode encoding
                flavors[2] = new DataFlavor("text/html;charset=unicode;class=java.io.InputStream");
            } catch (Exception e) {
                theLogger.log(Level.SEVERE, e.getMessage(), e);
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

        /**
         * Chooses the form from the requested flavor's representation class. Reader gets a
         * StringReader, InputStream gets encoded bytes, and anything else, in practice the String
         * flavor, gets the string itself.
         */
        public Object getTransferData(DataFlavor aFlavor) throws UnsupportedFlavorException, IOException {
            if (!isDataFlavorSupported(aFlavor)) {
                throw new UnsupportedFlavorException(aFlavor);
            }
            if (Reader.class.equals(aFlavor.getRepresentationClass())) {
                return new StringReader(html);
            }
            if (InputStream.class.equals(aFlavor.getRepresentationClass())) {
                // Java's "UTF-16" encoding writes big-endian bytes preceded by a byte-order mark,
                // matching the charset=unicode flavor.
                return new ByteArrayInputStream(html.getBytes("UTF-16"));
            }
            return html;
        }
    }

}
