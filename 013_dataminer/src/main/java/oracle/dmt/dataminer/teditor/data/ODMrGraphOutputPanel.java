/*
 * Shows a chart image carried in an XML string, scaled to fill the panel, with a popup menu and
 * Ctrl+C/Ctrl+S keys that copy it to the system clipboard or save it to an image file. A
 * LoadXMLString worker parses the XML and decodes the image off the event thread. Its done() step,
 * back on the event thread, keeps the decoded original in _imageSrc and shows a scaled copy. Every
 * resize rescales from _imageSrc, and copy and save both use the scaled copy in _image. reset()
 * only stores a new string and marks the panel dirty, so refresh() must follow to start a new
 * load.
 */
package oracle.dmt.dataminer.teditor.data;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingWorker;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.xml.bind.DatatypeConverter;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import oracle.dbtools.raptor.ui.URLFileChooser;
import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.utils.FileHelper;
import oracle.dmt.dataminer.workflow.codegen.CodeGenLrb;
import oracle.dmt.dataminer.workflow.codegen.CodeGenPreferences;
import oracle.ide.Ide;
import oracle.ide.config.Preferences;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class ODMrGraphOutputPanel extends JPanel implements
		ClipboardOwner {

	/**
	 * Source XML for the next load; reset replaces it.
	 */
	private String _xmlString=null;
	/**
	 * Decoded image at its own size and the source for every rescale; it keeps the last loaded
	 * image until a newer load finishes.
	 */
	private BufferedImage _imageSrc=null;
	/**
	 * Copy of _imageSrc scaled to the panel, shown in the label and used by copy and save; null
	 * until a load has been shown, and again after reset.
	 */
	private BufferedImage _image=null;
	/**
	 * Set by reset so that refresh starts a new load instead of only repainting.
	 */
	private boolean _isDirty=false;
	/**
	 * Most recently started worker; done() compares itself with this field so that an older worker
	 * finishing late cannot replace a newer image.
	 */
	private LoadXMLString _loader=null;

	private static String BITMAP_FILTER_DESC = "Bitmap (*.bmp)";
	private static String BITMAP_FILTER_EXT = "bmp";
	private static String JPEG_FILTER_DESC = "JPEG (*.jpeg; *.jpg)";
	private static String JPEG_FILTER_EXT = "jpeg";
	private static String JPEG_FILTER_EXT2 = "jpg";
	private static String PNG_FILTER_DESC = "PNG (*.png)";
	private static String PNG_FILTER_EXT = "png";
	private static String IMAGE_FILTER_DESC = "Image File";

	/**
	 * Creates new form ODMrGraphOutputPanel
	 */
	public ODMrGraphOutputPanel(String s) {
		super();
		// initComponents must run first, because it creates jLabel, which the next lines use.
		initComponents();
		_xmlString = s;
		jLabel.setText(DataLrb.get("DATA_VIEWER_EDITOR_LOADING"));
		// The load starts at once; if the panel has no size yet when it finishes, nothing is drawn
		// until the first resize event rescales _imageSrc.
		_loader = new LoadXMLString(_xmlString);
		_loader.execute();
	}
	
	/**
	 * Clears only the scaled image, so copy and save do nothing until the new load is shown;
	 * _imageSrc stays, so a resize before refresh still draws the previous image.
	 */
	public void reset(String s)
	{
		jLabel.setText(DataLrb.get("DATA_VIEWER_EDITOR_LOADING"));
		_xmlString = s;
		_image = null;
		_isDirty=true;
	}

	/**
	 * Starts a new worker when reset has marked the panel dirty; otherwise it only reinstalls the
	 * look-and-feel delegate via updateUI.
	 */
	public void refresh()
	{
		if (_isDirty) 
		{
			_loader = new LoadXMLString(_xmlString);
			_loader.execute();
		}
		else
		{
			updateUI();
		}
	}
	
    /**
     * Losing ownership needs no action, since no state here tracks the clipboard.
     */
    @Override
    public void lostOwnership(Clipboard clipboard, Transferable transferable) {
    }

    /**
     * Puts the scaled image, at the panel's current size rather than its decoded size, on the
     * system clipboard with this panel as owner; does nothing before an image is shown.
     */
    public void setClipboardContents() {
        if (_image == null)
            return;
        TransferableImage trans = new TransferableImage( _image );
        Clipboard c = Toolkit.getDefaultToolkit().getSystemClipboard();
        c.setContents(trans, this);
    }
    
    /**
     * Returns true when the file is written, and also when the dialog is cancelled or an overwrite
     * is declined. Returns false when no scaled image is held, or after an exception, which is
     * shown in a dialog.
     */
    public boolean saveToFile()
    {
    	if (_image == null)
    		return false;
    	String mySuffix = "png";
    	boolean theRet = false;
    	boolean isCancel = false;
    	String codeLocation;
    	
        try {
            CodeGenPreferences prefs = 
                                CodeGenPreferences.getInstance(Preferences.getPreferences());
        	String defaultBaseFileName = "Untitled";
        	 
            URLFileChooser uFileChooser = new URLFileChooser();

            // Starts the chooser in the folder last saved to, a setting shared with the code
            // generator's preferences; a null or empty setting leaves the chooser's default
            // folder.
            codeLocation = prefs.getCodeLocation();
            if ((codeLocation != null) && (!codeLocation.equals(""))) {                    
                uFileChooser.setCurrentDirectory(new File(codeLocation));
            }
            uFileChooser.setSelectedFile(new File(defaultBaseFileName+"."+mySuffix));

            uFileChooser.setFileFilter(new FileNameExtensionFilter(IMAGE_FILTER_DESC,BITMAP_FILTER_EXT,JPEG_FILTER_EXT,JPEG_FILTER_EXT2,PNG_FILTER_EXT));

            boolean saveResult = false;
            String codeLoc = "";
            
            // After an approved but blank path the error is shown and the dialog reopens; the loop
            // ends on a real path, whose parent folder is saved back as the shared location, or on
            // cancel.
            while (!saveResult) {
                if (uFileChooser.showSaveDialog(Ide.getMainWindow()) == URLFileChooser.APPROVE_OPTION) {
                    codeLoc = uFileChooser.getSelectedFile().getAbsolutePath();
                	if (codeLoc.trim().length() == 0) {
                        MessageDialog.error(Ide.getMainWindow(),
                                            CodeGenLrb.get("GENERATE_CODE_EMPTY_FILE_NAME"),
                                            CodeGenLrb.get("GENERATE_CODE_TITLE"),
                                            null);
                    } else {
                        saveResult = true;
                        prefs.setCodeLocation((new File(codeLoc).getParent()));
                    }
                }
                else
                {
                	saveResult = true;
                	isCancel = true;
                }
            }

            if (isCancel)
                return true;

            File exportFile = null;
            File checkFile = new File(codeLoc);
            
            // When FileHelper reports no suffix, ".jpg" is appended, so "chart" is saved as
            // chart.jpg even though the chooser proposed a png name.
            if (!FileHelper.isFileNameWithSuffix(checkFile.getName()))
            {
            	codeLoc += ".jpg";
                exportFile = new File(codeLoc);
            }
            else
            	exportFile = checkFile;
            

            if (exportFile != null ) {
                if (exportFile.exists()) {
                	// Declining the overwrite is treated as a handled outcome and returns true
                	// without writing.
                	if (MessageDialog.confirm(Ide.getMainWindow(), DataLrb.get("DATA_VIEWER_SAVE_FILE_OVERWRITE"), DataLrb.get("DATA_VIEWER_SAVE_DLG_TITLE"), null, true) == false)
                	{
                		theRet = true;
                		return theRet;
                	}
                }
        		String name = exportFile.getName();
        		// The format is the lower-cased text after the last dot, so "Chart.JPG" gives
        		// "jpg"; when ImageIO has no writer by that name, png data is written under the
        		// chosen name, e.g. chart.xyz.
        		String format = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        		if (!ImageIO.getImageWritersByFormatName(format).hasNext())
        			format = mySuffix;
        		// ImageIO.write returns false when no writer of that format accepts the image's
        		// type; the retry paints onto an RGB image over white, so transparent pixels come
        		// out white.
        		if (!ImageIO.write(_image, format, exportFile)) {
        			// Formats without alpha, such as jpg and bmp, need an opaque copy.
        			BufferedImage rgb = new BufferedImage(_image.getWidth(), _image.getHeight(), BufferedImage.TYPE_INT_RGB);
        			Graphics2D rg = rgb.createGraphics();
        			rg.drawImage(_image, 0, 0, Color.WHITE, null);
        			rg.dispose();
        			ImageIO.write(rgb, format, exportFile);
        		}
        		theRet = true;
            }
        } catch (Exception aExc) {
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(),
                                                aExc,
                                                CommonLrb.get("MSG_EXCEPTION"));
        }
     
    	return  theRet;
    }
	
	   // This method returns a buffered image with the contents of an image
    private BufferedImage scaleBufferedImage(BufferedImage image, int newWidth, int newHeight) {
    	// Stretches to exactly newWidth by newHeight with bicubic interpolation and does not keep
    	// the aspect ratio: a 400x300 image in an 800x300 panel is doubled in width only.
    	// TYPE_CUSTOM is replaced by TYPE_INT_ARGB because the BufferedImage constructor rejects
    	// it.
    	BufferedImage newImage = new BufferedImage(newWidth, newHeight,
    			image.getType() == BufferedImage.TYPE_CUSTOM ? BufferedImage.TYPE_INT_ARGB : image.getType());
		Graphics2D g = newImage.createGraphics();
        try {
        	g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                               RenderingHints.VALUE_INTERPOLATION_BICUBIC);
	    	g.clearRect(0, 0, newWidth, newHeight);
	        g.drawImage(image, 0, 0, newWidth, newHeight, null);
        }
        finally {
            g.dispose();            
        }
        return newImage;
    }

    /**
     * Replaces _image with a fresh scaled copy on each call, shows it in place of the loading
     * text, and gives the label focus so that its key listener receives Ctrl+C and Ctrl+S.
     */
    private void showBufferedImage(BufferedImage image, int newWidth, int newHeight) {
    	_image = scaleBufferedImage(image, newWidth, newHeight);
    	jLabel.setIcon(new ImageIcon(_image));
    	jLabel.setText(null);
    	jLabel.setFocusable(true);
    	jLabel.requestFocusInWindow();
    }
    
    /**
     * Decodes one XML string on a background thread and installs the result on the event thread; a
     * new instance is made for each load, since a SwingWorker runs only once.
     */
    private class LoadXMLString extends SwingWorker {
	    private Exception _ex = null;
	    private boolean _success = false;
	    /**
	     * The worker holds its own reference to the string, so a later reset of the outer
	     * _xmlString does not change what it decodes.
	     */
	    private String _xmlString = null;
	    private BufferedImage _result = null;
	    
	    public LoadXMLString(String s)
	    {
	    	super();
	    	_xmlString = s;
	    }
	    
	    /**
	     * Reads only the first img element: its src attribute must contain a marker such as
	     * pngbase64 or jpegbase64, and the element's text, not the attribute, holds the base64
	     * image. Returns null for null input, XML that fails to parse, no img element, an unmarked
	     * src, or bytes that ImageIO cannot read.
	     */
	    private BufferedImage getBufferedImage(String s) {
			BufferedImage theRet = null;

			try {
				if (s != null) {

					InputSource is = new InputSource(new StringReader(s));
					DocumentBuilderFactory myFactory = DocumentBuilderFactory.newInstance();
					// Keep the parser from resolving external entities
					try {
						myFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
						myFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					} catch (ParserConfigurationException pce) {
						// Parser does not support these features
					}
					myFactory.setExpandEntityReferences(false);
					Document myDoc = myFactory.newDocumentBuilder().parse(is);

					// With no img element item(0) is null and the next line throws, which the
					// outer catch turns into a null result.
					Element img = (Element)myDoc.getElementsByTagName("img").item(0);
					String imgData = img.getAttributes().getNamedItem("src").getNodeValue();
					boolean isBase64Image=false;

					if ((imgData.contains("pngbase64"))||(imgData.contains("gifbase64")) ||
							(imgData.contains("jpegbase64"))||(imgData.contains("bmpbase64")) ||
							(imgData.contains("wbmpbase64"))) isBase64Image=true;

					if (isBase64Image) 
					{
						byte [] imageBytes = DatatypeConverter.parseBase64Binary(img.getTextContent()); 
						InputStream imgStream = new ByteArrayInputStream(imageBytes);    				    				
						theRet = ImageIO.read(imgStream);  
					}
				}
			} catch (Exception ex) {// Bad/no XML Simply return null
			}

			return theRet;
		}
	    
		@Override
		protected Object doInBackground() throws Exception {
			// getBufferedImage catches its own exceptions, so a failed decode arrives here as a
			// null result, not as an exception.
			try {
				_result = getBufferedImage(_xmlString);
				_success = true;
			} catch (Exception ex) {
				_ex = ex;
				_success = false;
			}
			// done() does not read this return value; it takes the image from _result.
			return _xmlString;
		}
		
	    @Override
	    protected void done() {
	        super.done();
	        // A newer load supersedes this one, so only the latest result is installed.
	        if (this != _loader)
	            return;
	        // When decoding gave null, showBufferedImage fails while scaling, and the failure
	        // dialog below is shown instead of an image.
	        _imageSrc = _result;
	        try {
	            int w = getWidth();
	            int h = getHeight();
	          	// A zero width or height, as before the panel is laid out, skips drawing; the next
	          	// componentResized event then draws from _imageSrc.
	          	if ((h>0)&&(w>0)) {
		   			showBufferedImage(_imageSrc,w,h);		
		   		}
	        } catch (Exception e) {
	            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(),
	                                                e,
	                                                    DataLrb.get("DATA_VIEWER_FAILURE_TITLE"),
	                                                    DataLrb.get("DATA_VIEWER_FAILURE_MESG"),
	                                                    null);            
	        }		
	    }
	}
    
	// This class is used to hold an image while on the clipboard.
    private static class TransferableImage implements Transferable {
        Image image;
        public TransferableImage( Image image ) {
          this.image = image;
        }

        /**
         * Hands out the image only as DataFlavor.imageFlavor, the one flavor listed by
         * getTransferDataFlavors; any other flavor, or a null image, throws
         * UnsupportedFlavorException.
         */
        public Object getTransferData( DataFlavor flavor )
          throws UnsupportedFlavorException, IOException {
          if ( flavor.equals( DataFlavor.imageFlavor ) && image != null ) {
            return image;
          }
          else {
            throw new UnsupportedFlavorException( flavor );
          }
        }

        public DataFlavor[] getTransferDataFlavors() {
          DataFlavor[] flavors = new DataFlavor[ 1 ];
          flavors[ 0 ] = DataFlavor.imageFlavor;
          return flavors;
        }

        public boolean isDataFlavorSupported( DataFlavor flavor ) {
          DataFlavor[] flavors = getTransferDataFlavors();
          for ( int i = 0; i < flavors.length; i++ ) {
            if ( flavor.equals( flavors[ i ] ) ) {
              return true;
            }
          }

          return false;
        }
    }
    
    /**
     * Builds the label, its popup menu, its mouse and key listeners, and the panel's resize
     * listener; this must run before anything touches jLabel.
     */
    private void initComponents() {

    	jLabel = new javax.swing.JLabel();

    	jLabel.setText(null); // NOI18N
    	jLabel.setFocusable(true);
    	jLabel.requestFocusInWindow();
    	
		final JPopupMenu pop = new JPopupMenu( "Option" );
		JMenuItem copy = new JMenuItem( DataLrb.get("DATA_VIEWER_RDATA_GRAPH_COPY"));
		// The key listener below also handles Ctrl+C and Ctrl+S while the label has focus, without
		// the menu being open.
		copy.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK));
		copy.addActionListener( new ActionListener() {
	        public void actionPerformed( ActionEvent e ) {
	            setClipboardContents();
	        }
	    });
		pop.add( copy );
		JMenuItem save = new JMenuItem( DataLrb.get("DATA_VIEWER_RDATA_GRAPH_SAVE"));
		save.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK));
		save.addActionListener( new ActionListener() {
	        public void actionPerformed( ActionEvent e ) {
	            saveToFile();
	        }
	    });
		pop.add( save );

		jLabel.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseEntered(java.awt.event.MouseEvent evt) {
				// The blue border goes on the panel, not on the label, and focus moves to the
				// label so that the shortcut keys work while the pointer is over the chart.
				setBorder(BorderFactory.createLineBorder(Color.BLUE));
				jLabel.setFocusable(true);
				jLabel.requestFocusInWindow();
			}
						
			public void mouseExited(java.awt.event.MouseEvent evt) {
					
				// The exit point is in label coordinates, bounded by the panel's size. The border
				// is removed only when the pointer leaves within 10 pixels of an edge: for a
				// 300x200 panel, an exit at (150,100) keeps the border, while one at (5,100)
				// removes it.
				int width = ODMrGraphOutputPanel.this.getWidth();
				int height = ODMrGraphOutputPanel.this.getHeight();
				int xpos = evt.getPoint().x;
				int ypos = evt.getPoint().y;
					
				if ((xpos >= 10) && (xpos <= width - 10) && (ypos >= 10) && (ypos <= height - 10))
					return;
				setBorder(BorderFactory.createEmptyBorder());
				jLabel.setFocusable(true);
			}
			
			public void mousePressed(java.awt.event.MouseEvent evt) {
				// The popup trigger is checked on both press and release because platforms differ
				// on which of the two events reports it.
				if (evt.isPopupTrigger())
				{
					doPop(evt);
				}
			}
			
			public void mouseReleased(java.awt.event.MouseEvent evt) {
				if (evt.isPopupTrigger())
				{
					doPop(evt);
				}
			}
		    
		    private void doPop(MouseEvent e){
		    	pop.show(e.getComponent(), e.getX(), e.getY());
		    }
		}	    
				
		);
		jLabel.addKeyListener(new java.awt.event.KeyAdapter() {	
			public void keyPressed(java.awt.event.KeyEvent evt) {
				if (KeyEvent.VK_C == evt.getKeyCode() && evt.isControlDown()) {
					setClipboardContents();
				}
				if (KeyEvent.VK_S == evt.getKeyCode() && evt.isControlDown()) {
					saveToFile();
				}				
			}
		});
			
        // Each resize rescales from the decoded original, not from the last scaled copy, so
        // repeated resizing does not degrade the image.
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentResized(java.awt.event.ComponentEvent evt) {
                formComponentResized(evt);
            }
        });

    	setLayout(new BorderLayout());

        jLabel.setText(DataLrb.get("DATA_VIEWER_EDITOR_LOADING"));
        // A 0x0 size keeps the label's icon from setting the panel's preferred size, so the
        // panel's size comes from its container and the image follows it.
        jLabel.setMaximumSize(new Dimension(0, 0));
        jLabel.setMinimumSize(new Dimension(0, 0));
        jLabel.setPreferredSize(new Dimension(0, 0));
        
        add(jLabel, BorderLayout.CENTER);
    }

    private void formComponentResized(java.awt.event.ComponentEvent evt) {
		// Does nothing until a load has finished with an image, or when either side is zero.
		if (_imageSrc != null) {
			int h = evt.getComponent().getHeight();
			int w = evt.getComponent().getWidth();
			
			if ((h>0)&&(w>0)) {

				showBufferedImage(_imageSrc,w,h);
			}
		}
    }
       
    // Variables declaration - do not modify
    private javax.swing.JLabel jLabel;
    // End of variables declaration
}
