/*
 * Popup cell editor for long text values that shows either a plain text area or, when the value is
 * XML with a root element, tabs built from its parts. setValue parses the value with getRData,
 * which fills _textData with serialized child elements of the first root and _imageData with every
 * serialized img element. Each entry becomes an ODMrXMLOutputPanel or ODMrGraphOutputPanel tab.
 * Otherwise a label, a wrap checkbox and a scrolled text area are laid out. In both cases the text
 * area holds the value, and getValue returns it with line breaks converted to the terminator
 * chosen in the IDE's environment options.
 */
package oracle.dmt.dataminer.teditor.data;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.StringReader;
import java.io.StringWriter;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.controls.ControlsArb;
import oracle.dbtools.raptor.controls.celleditor.popups.AbstractPopupCellEditor;
import oracle.ide.Ide;
import oracle.ide.config.EnvironOptions;
import oracle.ide.config.IdeSettings;
import oracle.ide.util.ResourceUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ODMrLongCharEditPanel extends AbstractPopupCellEditor {

	IdeSettings settings = Ide.getSettings();
	/**
	 * Line terminator that getText writes, set by getEOLSettings from the IDE options.
	 */
	String  _EOLChars = null;
	EnvironOptions envopts;
	protected Object value = null;
	protected boolean canChange = false;

	/**
	 * Serialized XML fragments, refilled by getRData on each call, one tab per entry.
	 */
	protected ArrayList<String> _textData = new ArrayList<String>();
	protected ArrayList<String> _imageData = new ArrayList<String>();

	private JTabbedPane _viewerTabPane = new JTabbedPane();
	protected JTextArea jtaEditValue = new JTextArea();
	protected JScrollPane jspEditValue;

	private static String DATA_TAB = DataLrb.get("DATA_VIEWER_RDATA_DATA_TAB");
	private static String GRAPH_TAB = DataLrb.get("DATA_VIEWER_RDATA_GRAPH_TAB");

	private JCheckBox wrapCheckbox = new JCheckBox(DataLrb.get("DATA_VIEWER_WRAP"));
	/**
	 * Matches each kind of line break: CRLF as one unit, tried before a single CR, then LF and the
	 * Unicode line, paragraph and next-line separators.
	 */
	private static final String LINE_SEPARATOR_PATTERN
	    = "\r\n|[\n\r\u2028\u2029\u0085]";

	// Constructor
	public ODMrLongCharEditPanel() {
		settings = Ide.getSettings();
        envopts = (EnvironOptions) settings.getData("environment-options");
		getEOLSettings();
		getODMrLongCharEditPanel();
	}

	//Constructor
	public ODMrLongCharEditPanel(Object value,boolean canChange) {
		// This constructor does not call setValue, so the text area stays empty and no controls
		// are shown until setValue runs.
		this();
		this.value = value;
		this.canChange = canChange;
	}

	/**
	 * Only wires the wrap checkbox; the visible controls are added later by setValue.
	 */
	protected void getODMrLongCharEditPanel() {

		setLayout(new GridBagLayout());

		wrapCheckbox.addChangeListener(new ChangeListener()
		{
			@Override
			public void stateChanged(ChangeEvent e) 
			{
				// Line and word wrapping are switched together, so wrapped lines break between
				// words where possible.
				if(wrapCheckbox.isSelected())
				{
					jtaEditValue.setLineWrap(true);
					jtaEditValue.setWrapStyleWord(true);
				}
				else
				{
					jtaEditValue.setLineWrap(false);
					jtaEditValue.setWrapStyleWord(false);
				}
			}
		});		
	}

	/////////////////////////////////////////////////
	// getEOLSettings
	// Description: Determine EOL settings from prefs
	/////////////////////////////////////////////////
	protected void getEOLSettings()
	{
		settings = Ide.getSettings();
        envopts = (EnvironOptions) settings.getData("environment-options");
		// Maps the IDE option: 1 gives CRLF, 2 gives LF, 3 gives CR, and any other value gives the
		// JVM's line.separator.
		int lineTerm = envopts.getLineTerminator();
		if (lineTerm == 1) {
			_EOLChars = "\r\n";
		}
		else if (lineTerm == 3) {
			_EOLChars = "\r";
		}
		else if (lineTerm == 2) {
			_EOLChars =  "\n";
		}
		else {  // Use default by undefined
			_EOLChars = System.getProperty("line.separator");
		}

	}

	public String getEOLChars() {

		return _EOLChars;
	}
	
	public EnvironOptions getEnvopts() {
		return envopts;
	}

	public void setText(String s)
	{
		// Any mix of breaks becomes the platform separator: on a system using LF, "a\r\nb\rc"
		// becomes "a\nb\nc". A null argument throws here, which setValue avoids.
		String myS = s.replaceAll(LINE_SEPARATOR_PATTERN, System.getProperty("line.separator"));

		jtaEditValue.setText(myS);		
	}

	public String getText() {
		// Reverses setText: platform separators become _EOLChars, so "a\nb" with terminator option
		// 1 returns "a\r\nb". The separator is used as a regex, which matches CRLF, LF and CR
		// literally.
		return jtaEditValue.getText().replaceAll(System.getProperty("line.separator"), _EOLChars);
	}

	public JComponent getDefaultComponent() {
		return jtaEditValue;
	}

	public void dismissPopupEditor() {
		super.dismissPopupEditor();
	}

	public JComponent getComponent() {
		return this;
	}

	public String getHelpTopicId ()
	{
		return "f1_extendeddataedit_html";		
	}
	/**
	 * Returns the text area content even when the tabbed view is shown, since setValue loads the
	 * text before choosing the view.
	 */
	public Object getValue()
	{
		return getText();
	}

	public boolean isEditable()
	{
		return this.canChange;
	}

	public boolean isNULL()
	{
		return false;
	}

	/**
	 * A null value leaves the previous text in the text area and shows the plain editor. The panel
	 * is emptied and rebuilt on every call, so the view follows the latest value.
	 */
	public void setValue(Object value)
	{
		String theVal = null;

		if (value != null) {
			theVal = value.toString();
			setText(theVal);
		}
		
		boolean isRData = value != null && getRData(value.toString());
		this.removeAll();

		if (isRData) {
			_viewerTabPane.removeAll();

			// All data tabs share one title, and graph tabs after the first are numbered:
			// GRAPH_TAB, GRAPH_TAB~1, GRAPH_TAB~2.
			Iterator<String> myIterator = _textData.iterator();
			// Treat Text Data First
			while (myIterator.hasNext()) {
				ODMrXMLOutputPanel dataOuput = new ODMrXMLOutputPanel(myIterator.next());
				_viewerTabPane.addTab(DATA_TAB, dataOuput);
			}
			for (int i = 0; i < _imageData.size(); i++) {
				ODMrGraphOutputPanel graphOutput = new ODMrGraphOutputPanel(_imageData.get(i));
				if (i > 0)
					_viewerTabPane.addTab(GRAPH_TAB + "~" + i, graphOutput);
				else
					_viewerTabPane.addTab(GRAPH_TAB, graphOutput);
			}

			GridBagConstraints gridBagConstraints = new GridBagConstraints();

			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.gridwidth = 1;
			gridBagConstraints.gridheight = 1;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;

			gridBagConstraints.gridwidth = 3;
			gridBagConstraints.weightx = 1;
			gridBagConstraints.weighty = 1;
			gridBagConstraints.fill = GridBagConstraints.BOTH;

			// Only the last settings matter here: the tab pane takes the whole panel and grows in
			// both directions.
			this.add(_viewerTabPane, gridBagConstraints);
		}
		else { // Default display editor

			JLabel jLabel3 = new JLabel();
			ResourceUtils.resLabel(jLabel3, jtaEditValue, ControlsArb.getString("RESULTSET_EDIT_VALUE"));

			// A new scroll pane wraps the same text area on each call, so the area keeps its text
			// and wrap setting across rebuilds.
			jspEditValue = new JScrollPane(jtaEditValue);

			jspEditValue.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jspEditValue.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

			jtaEditValue.setRows(5);
			jtaEditValue.setEditable(this.canChange);
			GridBagConstraints gridBagConstraints = new GridBagConstraints();

			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.gridwidth = 1;
			gridBagConstraints.gridheight = 1;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;

			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy++;
			gridBagConstraints.gridwidth = 3;
			gridBagConstraints.weightx = 1;
			gridBagConstraints.insets = new Insets(0, 0, 0, 0);

			// The label spans columns 0 to 2 of row 1, and the wrap checkbox below shares that
			// row, anchored at the end of column 2; the text area takes row 2 and all spare space.
			add(jLabel3, gridBagConstraints);

			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 2;
			gridBagConstraints2.gridy = 1;
			gridBagConstraints2.gridwidth = 1;
			gridBagConstraints2.gridheight = 1;
			gridBagConstraints2.insets = new Insets(0, 0, 0, 0);
			gridBagConstraints2.anchor = GridBagConstraints.FIRST_LINE_END;
			add(wrapCheckbox, gridBagConstraints2);

			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy++;
			gridBagConstraints.weightx = 1;
			gridBagConstraints.weighty = 1;
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			add(jspEditValue, gridBagConstraints);

		}
	}

	public String validateValue()
	{
		return null;
	}

	public void setEditable(boolean editable)
	{
		this.canChange = editable;
		this.jtaEditValue.setEditable(this.canChange);
	}

	@Override
	public void setConnection(Connection connection) {
		// do nothing
	}

	@Override
	public void setPopupDialog(JEWTDialog popupDialog) {
		// do nothing
	}

	/**
	 * Returns true only when the string parses as XML and contains a root element; without one,
	 * item(0) is null and reading its children throws, which the catch turns into false. Img
	 * elements are collected from anywhere in the document, text parts only from direct children
	 * of the first root.
	 */
	private boolean getRData(String xmlString) {
		boolean theRet = false;

		_imageData.clear();
		_textData.clear();

        try {
			InputSource is = new InputSource(new StringReader(xmlString));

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
            // One transformer with default output settings serializes every fragment; each result
            // is a standalone XML string that the output panels parse again.
            Transformer myTransformer = TransformerFactory.newInstance().newTransformer();

            if (myDoc.getElementsByTagName("root") != null) {

            	NodeList imgTags = myDoc.getElementsByTagName("img");
            	for (int i = 0; i < imgTags.getLength(); i++)
            	{
                    Element node = (Element)imgTags.item(i);

            		DOMSource source = new DOMSource(node);
                    StreamResult result = new StreamResult(new StringWriter());
                    myTransformer.transform(source, result);
            		
                    String imageXML = result.getWriter().toString(); 
            		_imageData.add(imageXML);
            	}
            	
                NodeList rootNodeList =  ((Element)myDoc.getElementsByTagName("root").item(0)).getChildNodes();
                for (int i=0; i < rootNodeList.getLength(); i++) {
                	// Text and comment nodes between elements are skipped, as are the images
                	// element and elements with no child nodes.
                	if (!(rootNodeList.item(i) instanceof Element)) continue;
                    Element node = (Element)rootNodeList.item(i);
                    if (node.getTagName().equals("images")) continue;
                    if (node.hasChildNodes()) {
                        DOMSource source = new DOMSource(node);
                        StreamResult result = new StreamResult(new StringWriter());
                        myTransformer.transform(source, result);
                		
                        String textXML = result.getWriter().toString(); 
                		_textData.add(textXML);
                    }
                }
                theRet = true;
            }

		} catch (Exception noRData) {
			theRet = false;
		}       
		
		return theRet;
	}
}
