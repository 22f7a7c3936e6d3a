package oracle.dbtools.http;

import java.util.Objects;

/**
 * A media type, optionally with a character set, as sent in a {@code Content-Type} header.
 */
public final class ContentType {

    private final String mediaType;

    private final String charset;

    public ContentType(String mediaType, String charset) {
        this.mediaType = Objects.requireNonNull(mediaType);
        this.charset = charset;
    }

    /**
     * The media type without parameters, e.g. {@code application/json}.
     */
    public String mediaType() {
        return mediaType;
    }

    /**
     * The character set, or null.
     */
    public String charset() {
        return charset;
    }

    /**
     * The same media type with another character set.
     */
    public ContentType charset(String charset) {
        return new ContentType(mediaType, charset);
    }

    /**
     * The content type of a header value; null for a null value.
     */
    public static ContentType parse(String header) {
        if (header == null) {
            return null;
        }
        String[] parts = header.split(";");
        String charset = null;
        for (int i = 1; i < parts.length; i++) {
            String p = parts[i].trim();
            if (p.toLowerCase(java.util.Locale.ROOT).startsWith("charset=")) {
                charset = p.substring("charset=".length()).replace("\"", "").trim();
            }
        }
        return new ContentType(parts[0].trim().toLowerCase(java.util.Locale.ROOT), charset);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ContentType)) {
            return false;
        }
        ContentType o = (ContentType) obj;
        return mediaType.equalsIgnoreCase(o.mediaType) && Objects.equals(charset, o.charset);
    }

    @Override
    public int hashCode() {
        return mediaType.toLowerCase(java.util.Locale.ROOT).hashCode();
    }

    /**
     * The header value.
     */
    @Override
    public String toString() {
        return charset == null ? mediaType : mediaType + "; charset=" + charset;
    }
}
