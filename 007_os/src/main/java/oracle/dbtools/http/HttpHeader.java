package oracle.dbtools.http;

/**
 * Names of HTTP headers.
 */
public enum HttpHeader {
    CONTENT_DISPOSITION("Content-Disposition");

    private final String text;

    HttpHeader(String text) {
        this.text = text;
    }

    /**
     * The header name as sent.
     */
    public String text() {
        return text;
    }
}
