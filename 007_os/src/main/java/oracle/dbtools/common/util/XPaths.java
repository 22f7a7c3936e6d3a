package oracle.dbtools.common.util;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Helpers for reading XML documents.
 */
public abstract class XPaths {

    private XPaths() {
    }

    /**
     * Parses an XML document.
     *
     * @param in the document, read to its end but not closed
     * @return the document
     */
    public static Document parse(InputStream in) throws SAXException, ParserConfigurationException, IOException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        return factory.newDocumentBuilder().parse(in);
    }
}
