/*
 * Drives HTML generation for association-rule objects with a fixed skeleton: every page is wrapped
 * in html and body tags preceded by the shared style block, and each object is rendered as
 * formatHeader output followed by formatBody output. Subclasses supply those two parts plus the
 * two messages used when a single-object view gets no object or more than one. formatOne serves a
 * single-selection view, while formatAll concatenates every object for a multi-object view.
 */
package oracle.dmt.dataminer.mviewer.arrules.formatters;

import java.util.List;

public abstract class ARObjectAbstractFormatter<O> {

    /**
     * Style rules for the table markup that subclasses write; the trOdd and trEven classes give
     * the alternating row backgrounds used by the row builders.
     */
    private static final String STYLE = 
          "<style type=\"text/css\">"
        + "\n"
        + "\n.MetricTable {"
        + "\n\t margin:0px;"
        + "\n\t padding:0px;"
        + "\n\t width:33%;"
        + "\n  border:1px solid #555555;"
        + "\n  color:#000000; "
        + "\n}"
        + "\n"
        + "\n.MetricTable table{"
        + "\n  border-collapse: collapse;"
        + "\n  border-spacing: 0;"
        + "\n\t width:100%;"
        + "\n\t margin:0px;"
        + "\n\t padding:0px;"
        + "\n}"
        + "\n"
        + "\n.trOdd  { background-color:#ffffff; }"
        + "\n.trEven { background-color:#e5e5e5; }"
        + "\n"
        + "\n.MetricTable td{"
        + "\n\t vertical-align:middle;"
        + "\n\t border:1px solid #cccccc;"
        + "\n\t border-width:0px 1px 1px 0px;"
        + "\n\t text-align:left;"
        + "\n  padding: 3px;"
        + "\n}"
        + "\n"
        + "\n.MetricTable .header {"
        + "\n  background-color:#BFBFBF;"
        + "\n  font-weight: bold;"
        + "\n}"
        + "\n"
        + "\n </style> ";

    private static final String HTML_HEADER = 
        "<html>\n " + STYLE + " \n<body>";
    
    private static final String HTML_FOOTER = "</body>\n \n</html>";
    
    public String formatOne(List<O> listObjects) {
        String html;
        // Chooses by list size: zero shows the no-item message, exactly one renders that object,
        // and two or more show the single-selection message instead of any object.
        boolean noItems = listObjects.size() == 0;
        boolean singleItem = listObjects.size() == 1;
        if (noItems) {
            html = getHtmlForMessage(getNoItemSelectedMessage());
        } else if (singleItem) {
            html = format(listObjects.get(0));
        } else {
            html = getHtmlForMessage(getSingleSelectionMessage());
        }
        return encloseInHtml(html);
    }
    
    public String formatAll(List<O> listObjects) {
        // The assertion only fires when assertions are enabled; otherwise an empty list yields
        // just the wrapper with no content.
        assert listObjects.size() > 0 : "No object selected";
        StringBuilder buffer = new StringBuilder();
        for (O object : listObjects) {
            buffer.append(format(object));
            // Each rendered object, including the last, is followed by a line break.
            buffer.append("<br />");
        }
        return encloseInHtml(buffer.toString());
    }
    
    
    private String encloseInHtml(String content) {
        StringBuilder htmlBuf = new StringBuilder();
        htmlBuf.append(HTML_HEADER);
        htmlBuf.append(content);
        htmlBuf.append(HTML_FOOTER);
        return htmlBuf.toString();
    }

    private String getHtmlForMessage(String message) {
        StringBuilder msgHtmlBuf = new StringBuilder();
        msgHtmlBuf.append("<div>");
        msgHtmlBuf.append("<h1 style='text-align: center; color:gray;'>");
        msgHtmlBuf.append(message);
        msgHtmlBuf.append("</h1></div>");
        return msgHtmlBuf.toString();
    }
    
    protected abstract String getNoItemSelectedMessage();

    protected abstract String getSingleSelectionMessage();
    
    protected String format(O object) {
        // The full formatters call only formatBody on their inner formatters, so the header
        // written here appears once per object.
        assert object != null : "Argument can not be null";
        StringBuilder bodyBuf = new StringBuilder();
        bodyBuf.append(formatHeader(object));
        bodyBuf.append(formatBody(object));
        return bodyBuf.toString();
    }
    
    protected abstract String formatBody(O object);
    
    protected abstract String formatHeader(O object);
}
