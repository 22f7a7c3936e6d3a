/*
 * Shared ContentType constants with no character set, so each one's header value is the bare media
 * type; charset(String) returns a new ContentType with one and leaves the constant unchanged.
 */
package oracle.dbtools.http;

/**
 * Frequently used content types.
 */
public final class ContentTypes {

    public static final ContentType JSON = new ContentType("application/json", null);
    public static final ContentType XML = new ContentType("application/xml", null);
    public static final ContentType TEXT = new ContentType("text/plain", null);
    public static final ContentType HTML = new ContentType("text/html", null);
    public static final ContentType STREAM = new ContentType("application/octet-stream", null);
    public static final ContentType FORM = new ContentType("application/x-www-form-urlencoded", null);

    private ContentTypes() {
    }
}
